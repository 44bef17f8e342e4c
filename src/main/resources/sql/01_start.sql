-- Start path: branch, terminals, transaction date, settings, system paths, financial years,
-- tag-id generator, users and their sessions, menus, menu items, shortcuts and the access tables,
-- label types and tag-print keys.
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
-- Column names are the ones the Java code reads and writes (BranchDao, MenusDao, UserInfoDao,
-- UserAccessDao, DayendDao, LabelDao, SalebillDao.getSalebillSettings, GetPaths).

-- ---------------------------------------------------------------------------------------------
-- Tables
-- ---------------------------------------------------------------------------------------------

-- Branches. BranchDao writes every column; a branch is never deleted, only set active = 0.
CREATE TABLE IF NOT EXISTS `tb_branch` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `active` INT NOT NULL DEFAULT 1,
    `branch_code` VARCHAR(10) NOT NULL,
    `branch_name` VARCHAR(100) NOT NULL,
    `phone1` VARCHAR(20) NULL,
    `phone2` VARCHAR(20) NULL,
    `landline` VARCHAR(20) NULL,
    `gstin` VARCHAR(20) NULL,
    `pan_id` VARCHAR(20) NULL,
    `shopno` VARCHAR(45) NULL,
    `street` VARCHAR(100) NULL,
    `city` VARCHAR(100) NULL,
    `dist` VARCHAR(100) NULL,
    `state` VARCHAR(100) NULL,
    `pincode` VARCHAR(10) NULL,
    `address` VARCHAR(500) NULL,
    `description` VARCHAR(255) NULL,
    `ts_i` DATETIME NULL,
    `ts_m` DATETIME NULL,
    `ts_d` DATETIME NULL,
    `status` VARCHAR(45) NULL,
    `logo` LONGBLOB NULL,
    PRIMARY KEY (`id`)
);

-- Registered terminals (computers). sp_validateUser counts them.
CREATE TABLE IF NOT EXISTS `tb_terminal` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `system_name` VARCHAR(100) NOT NULL,
    `ts` DATETIME NULL,
    `branch_id` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`)
);

-- The branch's current transaction date; moved on by soft_update_trans_date (day end).
CREATE TABLE IF NOT EXISTS `tb_trans` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `trans_date` DATE NOT NULL,
    `branch_id` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_trans_branch` (`branch_id`)
);

-- Sale settings, one row per branch (SalebillDao.getSalebillSettings joins it to tb_branch and
-- filters on the branch's unqualified `active`, so this table has no `active` column).
-- BranchDao seeds the row with only otp_sms_api and otp_mobile; everything else takes its default.
CREATE TABLE IF NOT EXISTS `tb_settings` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_branch_id` INT NOT NULL DEFAULT 1,
    `get_wastages` INT NOT NULL DEFAULT 0,
    `print_stone_style` INT NOT NULL DEFAULT 0,
    `bill_print_show` INT NOT NULL DEFAULT 0,
    `est_print_show` INT NOT NULL DEFAULT 0,
    `stone_less` INT NOT NULL DEFAULT 0,
    `show_dia` INT NOT NULL DEFAULT 0,
    `zero_discount` INT NOT NULL DEFAULT 0,
    `va_discount` INT NOT NULL DEFAULT 0,
    `mc_discount` INT NOT NULL DEFAULT 0,
    `emp_discount` INT NOT NULL DEFAULT 0,
    `admin_discount` INT NOT NULL DEFAULT 0,
    `rate_status` INT NOT NULL DEFAULT 0,
    `rate_update` INT NOT NULL DEFAULT 0,
    `offer` INT NOT NULL DEFAULT 0,
    `is_pc` INT NOT NULL DEFAULT 0,
    `flat_rate` DOUBLE NOT NULL DEFAULT 0,
    `otp_sms_api` VARCHAR(255) NULL,
    `otp_mobile` VARCHAR(20) NULL,
    `greetings` VARCHAR(255) NOT NULL DEFAULT '',
    `lock_nettotal` INT NOT NULL DEFAULT 0,
    `lock_phoneno` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`id`)
);

-- Folders per terminal, read by com.logics.GetPaths.getSystemPaths (SELECT * ... WHERE
-- system_name = ?). No row for a terminal means est_open 0 and empty paths.
CREATE TABLE IF NOT EXISTS `tb_system_paths` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `system_name` VARCHAR(100) NOT NULL,
    `est_open` INT NOT NULL DEFAULT 0,
    `est_path` VARCHAR(255) NOT NULL DEFAULT '',
    `file_path` VARCHAR(255) NOT NULL DEFAULT '',
    `barcode_path` VARCHAR(255) NOT NULL DEFAULT '',
    `backup_path` VARCHAR(255) NOT NULL DEFAULT '',
    `software_path` VARCHAR(255) NOT NULL DEFAULT '',
    `path_type` VARCHAR(45) NOT NULL DEFAULT '0',
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_system_paths` (`system_name`)
);

-- A terminal that the first start registers (BranchDao.saveBranchInsertData) gets its folders:
-- the picture chooser (file_path) and the label and estimate files (software_path) in the
-- working folder, as FILE_PATH and SOFTWARE_PATH of app_data/properties.yaml, and Day End's
-- backups in backup/. The README tells how to change them.
DROP TRIGGER IF EXISTS `tb_terminal_paths`;
CREATE TRIGGER `tb_terminal_paths` AFTER INSERT ON `tb_terminal` FOR EACH ROW
    INSERT IGNORE INTO `tb_system_paths` (`system_name`, `file_path`, `software_path`, `backup_path`)
    VALUES (NEW.`system_name`, '.', '.', 'backup');

-- Financial years (CategoryDao.getFnYear: the active one first).
CREATE TABLE IF NOT EXISTS `tb_fn_year` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `fn_year` VARCHAR(20) NOT NULL,
    `active` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_fn_year` (`fn_year`)
);

-- The financial year (April to March) the schema is loaded in, so the bill screens have one to
-- offer; nothing in the program adds years.
INSERT IGNORE INTO `tb_fn_year` (`fn_year`, `active`)
VALUES (IF(MONTH(CURDATE()) >= 4, CONCAT(YEAR(CURDATE()), '-', YEAR(CURDATE()) + 1),
           CONCAT(YEAR(CURDATE()) - 1, '-', YEAR(CURDATE()))), 1);

-- Tag number generators; BranchDao seeds ids 1 to 4, the active row is the one in use.
CREATE TABLE IF NOT EXISTS `tb_tagid_gen` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `active` INT NOT NULL DEFAULT 0,
    `description` VARCHAR(45) NOT NULL,
    `changeable` INT NOT NULL DEFAULT 0,
    `next_tag_id` BIGINT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`)
);

-- Users. The password is the one-way hash JewelTalkUtils.encrypt makes, stored and compared as
-- it arrives (binary collation, so the comparison is exact).
CREATE TABLE IF NOT EXISTS `tb_users` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `active` INT NOT NULL DEFAULT 1,
    `username` VARCHAR(45) NOT NULL,
    `password` VARCHAR(255) COLLATE utf8mb4_bin NOT NULL,
    `hint` VARCHAR(100) NULL,
    `admin` INT NOT NULL DEFAULT 0,
    `accountant` INT NOT NULL DEFAULT 0,
    `staff` INT NOT NULL DEFAULT 0,
    `status` VARCHAR(45) NULL,
    `branch_id` INT NOT NULL DEFAULT 1,
    `ts_i` DATETIME NULL,
    `ts_m` DATETIME NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_users_username` (`username`)
);

-- One row per login (sp_validateUser); sp_sessionout stamps logout_ts when the program closes.
CREATE TABLE IF NOT EXISTS `tb_sessions` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_users_id` INT NOT NULL,
    `branch_id` INT NOT NULL DEFAULT 1,
    `system_name` VARCHAR(100) NULL,
    `login_ts` DATETIME NOT NULL,
    `logout_ts` DATETIME NULL,
    PRIMARY KEY (`id`),
    KEY `ix_sessions_user` (`tb_users_id`)
);

-- Menus: menu_type 0 = dashboard menu, 1 = report menu, 2 = report sub-groups.
CREATE TABLE IF NOT EXISTS `tb_menus` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `menu` VARCHAR(45) NOT NULL,
    `menu_type` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_menus` (`menu`)
);

CREATE TABLE IF NOT EXISTS `tb_menu_items` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `menus_id` INT NOT NULL,
    `menu_item` VARCHAR(45) NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_menu_items` (`menus_id`, `menu_item`)
);

-- Dashboard shortcut buttons; shortcut_type is the row they sit in (1, 2 or 3).
CREATE TABLE IF NOT EXISTS `tb_shortcuts` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `shortcuts` VARCHAR(45) NOT NULL,
    `shortcut_type` INT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_shortcuts` (`shortcuts`)
);

CREATE TABLE IF NOT EXISTS `tb_menu_access` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `menus_id` INT NOT NULL,
    `users_id` INT NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_menu_access` (`menus_id`, `users_id`)
);

CREATE TABLE IF NOT EXISTS `tb_menu_item_access` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `menu_items_id` INT NOT NULL,
    `users_id` INT NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_menu_item_access` (`menu_items_id`, `users_id`)
);

CREATE TABLE IF NOT EXISTS `tb_shortcut_access` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_shortcuts_id` INT NOT NULL,
    `tb_users_id` INT NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_shortcut_access` (`tb_shortcuts_id`, `tb_users_id`)
);

-- Label types (Label-1 ... Label-Half) and the tag-print keys (LANDING_PER ... STONE8), seeded
-- by LabelDesign's Load button; tb_tag_print_access holds the printer commands of a key on a
-- label type (LabelDao.saveValueData / loadKeyValueList).
CREATE TABLE IF NOT EXISTS `tb_label` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `label_name` VARCHAR(45) NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_label` (`label_name`)
);

CREATE TABLE IF NOT EXISTS `tb_tag_print` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `key_name` VARCHAR(45) NOT NULL,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_tag_print` (`key_name`)
);

CREATE TABLE IF NOT EXISTS `tb_tag_print_access` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_tag_print_id` INT NOT NULL,
    `tb_label_id` INT NOT NULL,
    `printer_key1` VARCHAR(255) NOT NULL DEFAULT '',
    `printer_key2` VARCHAR(255) NOT NULL DEFAULT '',
    `is_check` INT NOT NULL DEFAULT 0,
    `need` INT NOT NULL DEFAULT 0,
    PRIMARY KEY (`id`),
    UNIQUE KEY `uq_tag_print_access` (`tb_tag_print_id`, `tb_label_id`)
);

-- ---------------------------------------------------------------------------------------------
-- Procedures
-- ---------------------------------------------------------------------------------------------

DELIMITER $$

-- MenusDao.saveMenuList(name, type): adds a menu once; a second call with the same name only
-- sets its type.
DROP PROCEDURE IF EXISTS `sp_insertMenu`$$
CREATE PROCEDURE `sp_insertMenu`(IN p_menu VARCHAR(45), IN p_type INT)
BEGIN
    INSERT INTO `tb_menus` (`menu`, `menu_type`) VALUES (p_menu, p_type)
        ON DUPLICATE KEY UPDATE `menu_type` = p_type;
END$$

-- MenusDao.saveShortcutList(name, type)
DROP PROCEDURE IF EXISTS `sp_insertShortcut`$$
CREATE PROCEDURE `sp_insertShortcut`(IN p_shortcut VARCHAR(45), IN p_type INT)
BEGIN
    INSERT INTO `tb_shortcuts` (`shortcuts`, `shortcut_type`) VALUES (p_shortcut, p_type)
        ON DUPLICATE KEY UPDATE `shortcut_type` = p_type;
END$$

-- MenusDao.saveMenuItemList(menu, item): adds the item under the named menu once (createMenuItemList
-- sends the StockReports items twice). An unknown menu adds nothing.
DROP PROCEDURE IF EXISTS `sp_insertMenuItem`$$
CREATE PROCEDURE `sp_insertMenuItem`(IN p_menu VARCHAR(45), IN p_item VARCHAR(45))
BEGIN
    INSERT IGNORE INTO `tb_menu_items` (`menus_id`, `menu_item`)
        SELECT m.`id`, p_item FROM `tb_menus` m WHERE m.`menu` = p_menu;
END$$

-- Gives the named user every menu, menu item and shortcut (rows already held are kept).
DROP PROCEDURE IF EXISTS `sp_admin_access`$$
CREATE PROCEDURE `sp_admin_access`(IN p_username VARCHAR(45))
BEGIN
    INSERT IGNORE INTO `tb_menu_access` (`menus_id`, `users_id`)
        SELECT m.`id`, u.`id` FROM `tb_menus` m JOIN `tb_users` u ON u.`username` = p_username;
    INSERT IGNORE INTO `tb_menu_item_access` (`menu_items_id`, `users_id`)
        SELECT mi.`id`, u.`id` FROM `tb_menu_items` mi JOIN `tb_users` u ON u.`username` = p_username;
    INSERT IGNORE INTO `tb_shortcut_access` (`tb_shortcuts_id`, `tb_users_id`)
        SELECT s.`id`, u.`id` FROM `tb_shortcuts` s JOIN `tb_users` u ON u.`username` = p_username;
END$$

-- UserInfoDao.saveUserInfoInsertData.
-- p_key 1: save by username: a new name is inserted (an admin gets every menu, item and shortcut
--          through sp_admin_access), an existing one gets the new password, hint, roles, branch.
-- p_key 2: update the row p_id.  p_key 3: deactivate the row p_id.
-- p_out_id: the user's id (0 when nothing was saved).
DROP PROCEDURE IF EXISTS `sp_InsertUpdateUser`$$
CREATE PROCEDURE `sp_InsertUpdateUser`(IN p_key INT, IN p_id INT, IN p_active INT,
    IN p_username VARCHAR(45), IN p_password VARCHAR(255), IN p_hint VARCHAR(100),
    IN p_admin INT, IN p_accountant INT, IN p_staff INT, IN p_status VARCHAR(45),
    IN p_branch_id INT, OUT p_out_id INT)
BEGIN
    DECLARE v_id INT DEFAULT 0;
    SET p_out_id = 0;
    IF p_key = 1 THEN
        SET v_id = IFNULL((SELECT `id` FROM `tb_users` WHERE `username` = p_username), 0);
        IF v_id = 0 THEN
            INSERT INTO `tb_users` (`active`, `username`, `password`, `hint`, `admin`, `accountant`,
                    `staff`, `status`, `branch_id`, `ts_i`, `ts_m`)
                VALUES (p_active, p_username, p_password, p_hint, p_admin, p_accountant, p_staff,
                    p_status, p_branch_id, NOW(), NOW());
            SET v_id = LAST_INSERT_ID();
            IF p_admin = 1 THEN
                CALL sp_admin_access(p_username);
            END IF;
        ELSE
            UPDATE `tb_users` SET `active` = p_active, `password` = p_password, `hint` = p_hint,
                    `admin` = p_admin, `accountant` = p_accountant, `staff` = p_staff,
                    `status` = p_status, `branch_id` = p_branch_id, `ts_m` = NOW()
                WHERE `id` = v_id;
        END IF;
        SET p_out_id = v_id;
    ELSEIF p_key = 2 THEN
        UPDATE `tb_users` SET `active` = p_active, `username` = p_username, `password` = p_password,
                `hint` = p_hint, `admin` = p_admin, `accountant` = p_accountant, `staff` = p_staff,
                `status` = p_status, `branch_id` = p_branch_id, `ts_m` = NOW()
            WHERE `id` = p_id;
        IF ROW_COUNT() > 0 THEN
            SET p_out_id = p_id;
        END IF;
    ELSEIF p_key = 3 THEN
        UPDATE `tb_users` SET `active` = 0, `status` = p_status, `ts_m` = NOW() WHERE `id` = p_id;
        IF ROW_COUNT() > 0 THEN
            SET p_out_id = p_id;
        END IF;
    END IF;
END$$

-- UserInfoDao.validateLogin. p_user_id: the id of the active user of that branch with that name
-- and password hash, else 0; a successful login opens a session row. p_count: registered
-- terminals. p_gstin, p_phone, p_desc: the branch's GSTIN, first phone and description.
DROP PROCEDURE IF EXISTS `sp_validateUser`$$
CREATE PROCEDURE `sp_validateUser`(IN p_username VARCHAR(45), IN p_password VARCHAR(255),
    IN p_branch_id INT, IN p_system_name VARCHAR(100), OUT p_user_id INT, OUT p_count INT,
    OUT p_gstin VARCHAR(20), OUT p_phone VARCHAR(20), OUT p_desc VARCHAR(255))
BEGIN
    SET p_count = (SELECT COUNT(*) FROM `tb_terminal`);
    SET p_gstin = (SELECT `gstin` FROM `tb_branch` WHERE `id` = p_branch_id);
    SET p_phone = (SELECT `phone1` FROM `tb_branch` WHERE `id` = p_branch_id);
    SET p_desc = (SELECT `description` FROM `tb_branch` WHERE `id` = p_branch_id);
    SET p_user_id = IFNULL((SELECT `id` FROM `tb_users`
        WHERE `username` = p_username AND `password` = p_password AND `active` = 1
          AND `branch_id` = p_branch_id LIMIT 1), 0);
    IF p_user_id > 0 THEN
        INSERT INTO `tb_sessions` (`tb_users_id`, `branch_id`, `system_name`, `login_ts`)
            VALUES (p_user_id, p_branch_id, p_system_name, NOW());
    END IF;
END$$

-- UserInfoDao.sessionClose: ends the user's open sessions.
DROP PROCEDURE IF EXISTS `sp_sessionout`$$
CREATE PROCEDURE `sp_sessionout`(IN p_user_id INT)
BEGIN
    UPDATE `tb_sessions` SET `logout_ts` = NOW()
        WHERE `tb_users_id` = p_user_id AND `logout_ts` IS NULL;
END$$

-- UserInfoDao.passwordUpdatee: sets the new password hash of user p_user_id when p_username is
-- that user's name. p_out: rows changed (1 or 0).
DROP PROCEDURE IF EXISTS `sp_password_update`$$
CREATE PROCEDURE `sp_password_update`(IN p_username VARCHAR(45), IN p_password VARCHAR(255),
    IN p_user_id INT, OUT p_out INT)
BEGIN
    UPDATE `tb_users` SET `password` = p_password, `ts_m` = NOW()
        WHERE `id` = p_user_id AND `username` = p_username;
    SET p_out = ROW_COUNT();
END$$

-- UserAccessDao.cudMenuAccessDao: p_key 1 gives the user the menu, 3 takes it away.
-- p_out: the access row's id (0 when nothing matched).
DROP PROCEDURE IF EXISTS `soft_menu_access`$$
CREATE PROCEDURE `soft_menu_access`(IN p_key INT, IN p_username VARCHAR(45),
    IN p_menu VARCHAR(45), OUT p_out INT)
BEGIN
    DECLARE v_user INT DEFAULT 0;
    DECLARE v_menu INT DEFAULT 0;
    SET p_out = 0;
    SET v_user = IFNULL((SELECT `id` FROM `tb_users` WHERE `username` = p_username), 0);
    SET v_menu = IFNULL((SELECT `id` FROM `tb_menus` WHERE `menu` = p_menu), 0);
    IF v_user > 0 AND v_menu > 0 THEN
        SET p_out = IFNULL((SELECT `id` FROM `tb_menu_access`
            WHERE `menus_id` = v_menu AND `users_id` = v_user), 0);
        IF p_key = 1 AND p_out = 0 THEN
            INSERT INTO `tb_menu_access` (`menus_id`, `users_id`) VALUES (v_menu, v_user);
            SET p_out = LAST_INSERT_ID();
        ELSEIF p_key = 3 THEN
            DELETE FROM `tb_menu_access` WHERE `menus_id` = v_menu AND `users_id` = v_user;
        END IF;
    END IF;
END$$

-- UserAccessDao.cudMenuItemAccessDao: p_key 1 gives the user the item, 3 takes it away. Only the
-- item name arrives, so every item of that name is given or taken.
DROP PROCEDURE IF EXISTS `soft_menu_item_access`$$
CREATE PROCEDURE `soft_menu_item_access`(IN p_key INT, IN p_username VARCHAR(45),
    IN p_menu_item VARCHAR(45), OUT p_out INT)
BEGIN
    DECLARE v_user INT DEFAULT 0;
    SET p_out = 0;
    SET v_user = IFNULL((SELECT `id` FROM `tb_users` WHERE `username` = p_username), 0);
    IF v_user > 0 THEN
        IF p_key = 1 THEN
            INSERT IGNORE INTO `tb_menu_item_access` (`menu_items_id`, `users_id`)
                SELECT mi.`id`, v_user FROM `tb_menu_items` mi WHERE mi.`menu_item` = p_menu_item;
            SET p_out = IFNULL((SELECT MAX(a.`id`) FROM `tb_menu_item_access` a
                JOIN `tb_menu_items` mi ON mi.`id` = a.`menu_items_id`
                WHERE mi.`menu_item` = p_menu_item AND a.`users_id` = v_user), 0);
        ELSEIF p_key = 3 THEN
            SET p_out = IFNULL((SELECT MAX(a.`id`) FROM `tb_menu_item_access` a
                JOIN `tb_menu_items` mi ON mi.`id` = a.`menu_items_id`
                WHERE mi.`menu_item` = p_menu_item AND a.`users_id` = v_user), 0);
            DELETE a FROM `tb_menu_item_access` a
                JOIN `tb_menu_items` mi ON mi.`id` = a.`menu_items_id`
                WHERE mi.`menu_item` = p_menu_item AND a.`users_id` = v_user;
        END IF;
    END IF;
END$$

-- UserAccessDao.cudShortcutAccessDao. The shortcut buttons of the UserAccess screen always send
-- p_key 1 and then redraw the ticks from the table, so 1 switches the shortcut: given when the
-- user lacks it, taken away when the user has it. p_key 3 takes it away.
DROP PROCEDURE IF EXISTS `soft_menu_shortcut_access`$$
CREATE PROCEDURE `soft_menu_shortcut_access`(IN p_key INT, IN p_username VARCHAR(45),
    IN p_shortcut VARCHAR(45), OUT p_out INT)
BEGIN
    DECLARE v_user INT DEFAULT 0;
    DECLARE v_shortcut INT DEFAULT 0;
    SET p_out = 0;
    SET v_user = IFNULL((SELECT `id` FROM `tb_users` WHERE `username` = p_username), 0);
    SET v_shortcut = IFNULL((SELECT `id` FROM `tb_shortcuts` WHERE `shortcuts` = p_shortcut), 0);
    IF v_user > 0 AND v_shortcut > 0 THEN
        SET p_out = IFNULL((SELECT `id` FROM `tb_shortcut_access`
            WHERE `tb_shortcuts_id` = v_shortcut AND `tb_users_id` = v_user), 0);
        IF p_out = 0 AND p_key = 1 THEN
            INSERT INTO `tb_shortcut_access` (`tb_shortcuts_id`, `tb_users_id`)
                VALUES (v_shortcut, v_user);
            SET p_out = LAST_INSERT_ID();
        ELSEIF p_out > 0 THEN
            DELETE FROM `tb_shortcut_access` WHERE `id` = p_out;
        END IF;
    END IF;
END$$

-- DayendDao.saveTransDateDao: the branch's transaction date moves to p_next_date.
DROP PROCEDURE IF EXISTS `soft_update_trans_date`$$
CREATE PROCEDURE `soft_update_trans_date`(IN p_trans_date DATE, IN p_next_date DATE,
    IN p_branch_id VARCHAR(45))
BEGIN
    INSERT INTO `tb_trans` (`trans_date`, `branch_id`) VALUES (p_next_date, p_branch_id)
        ON DUPLICATE KEY UPDATE `trans_date` = p_next_date;
END$$

-- LabelDao.saveLabelKeyList: adds a tag-print key once.
DROP PROCEDURE IF EXISTS `soft_label`$$
CREATE PROCEDURE `soft_label`(IN p_key_name VARCHAR(45))
BEGIN
    INSERT IGNORE INTO `tb_tag_print` (`key_name`) VALUES (p_key_name);
END$$

-- LabelDao.saveLabelList: adds a label type once.
DROP PROCEDURE IF EXISTS `soft_label_type`$$
CREATE PROCEDURE `soft_label_type`(IN p_label_name VARCHAR(45))
BEGIN
    INSERT IGNORE INTO `tb_label` (`label_name`) VALUES (p_label_name);
END$$

-- LabelDao.saveValueData: stores the printer commands of key p_kid on label type p_label.
-- p_out: the new row's id; 0 when that key already has commands on that label (or the label is
-- unknown), which the caller reports as "Data Already Exists".
DROP PROCEDURE IF EXISTS `soft_valuekey`$$
CREATE PROCEDURE `soft_valuekey`(IN p_kid INT, IN p_check INT, IN p_need INT,
    IN p_value1 VARCHAR(255), IN p_value2 VARCHAR(255), IN p_label VARCHAR(45), OUT p_out INT)
BEGIN
    DECLARE v_label INT DEFAULT 0;
    SET p_out = 0;
    SET v_label = IFNULL((SELECT `id` FROM `tb_label` WHERE `label_name` = p_label), 0);
    IF v_label > 0 AND NOT EXISTS (SELECT 1 FROM `tb_tag_print_access`
            WHERE `tb_tag_print_id` = p_kid AND `tb_label_id` = v_label) THEN
        INSERT INTO `tb_tag_print_access` (`tb_tag_print_id`, `tb_label_id`, `printer_key1`,
                `printer_key2`, `is_check`, `need`)
            VALUES (p_kid, v_label, IFNULL(p_value1, ''), IFNULL(p_value2, ''), p_check, p_need);
        SET p_out = LAST_INSERT_ID();
    END IF;
END$$

-- LabelDao.loadKeyValueList: the commands stored on the label types matching the LIKE pattern
-- (the caller sends "%name%"). The id is read as "tpa.id".
DROP PROCEDURE IF EXISTS `show_key_values`$$
CREATE PROCEDURE `show_key_values`(IN p_label VARCHAR(50))
BEGIN
    SELECT tpa.`id`, lb.`label_name`, tp.`key_name`, tpa.`printer_key1`, tpa.`printer_key2`,
            tpa.`is_check`, tpa.`need`
        FROM `tb_tag_print_access` tpa
        JOIN `tb_tag_print` tp ON tp.`id` = tpa.`tb_tag_print_id`
        JOIN `tb_label` lb ON lb.`id` = tpa.`tb_label_id`
        WHERE lb.`label_name` LIKE p_label
        ORDER BY tpa.`id`;
END$$

-- LabelDao.deleteValueData
DROP PROCEDURE IF EXISTS `delete_valuekey`$$
CREATE PROCEDURE `delete_valuekey`(IN p_id INT)
BEGIN
    DELETE FROM `tb_tag_print_access` WHERE `id` = p_id;
END$$

DELIMITER ;
