-- Stock: tagged items (tb_stock_data) and their copies for deleted/sold tags, sales returns and
-- head-office transfers, tag stones, tray tags, exhibition and stock-check scanning.
-- tb_tagid_gen (next tag number) is created in 01_start.sql.

-- Live stock, one row per tag. Other areas read it joined to the masters by the tb_*_id columns.
-- approval_state: 0 in stock, 1 out on approval. sc: scanned in the stock check, es: scanned at
-- an exhibition. sid: 1 once sold (the sale moves the row out of this table).
-- tb_stock_data_delete and tb_stock_data_sr are made from it, so the three have the same columns in
-- the same order: StockDao's tag history reads SELECT * of tb_stock_data UNION ALL tb_stock_data_delete.
CREATE TABLE IF NOT EXISTS `tb_stock_data` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tag_id` VARCHAR(30) NOT NULL,
  `pr_tag_id` INT NOT NULL DEFAULT 0,
  `tb_lotno_id` INT NOT NULL DEFAULT 0,
  `active` TINYINT NOT NULL DEFAULT 1,
  `approval_state` TINYINT NOT NULL DEFAULT 0,
  `is_pc` TINYINT NOT NULL DEFAULT 0,
  `is_tray` TINYINT NOT NULL DEFAULT 0,
  `tb_stock_tray_id` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `trans_date_less` DATE NULL,
  `qty` INT NOT NULL DEFAULT 1,
  `pcs` INT NOT NULL DEFAULT 0,
  `gwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `swt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `dia` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `nwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `w_per` DECIMAL(10,3) NOT NULL DEFAULT 0,
  `dir_w` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `tot_w` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `mcpg` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `dir_mc` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `tot_mc` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `tounch` DECIMAL(10,3) NOT NULL DEFAULT 0,
  `st_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pr_rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pr_disc` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pr_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pr_gst` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pr_net_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `huid1` VARCHAR(30) NOT NULL DEFAULT '',
  `huid2` VARCHAR(30) NOT NULL DEFAULT '',
  `style_name` VARCHAR(100) NOT NULL DEFAULT '',
  `description` VARCHAR(200) NOT NULL DEFAULT '',
  `size` VARCHAR(30) NOT NULL DEFAULT '',
  `orderno` VARCHAR(30) NOT NULL DEFAULT '0',
  `tb_mp_id2` INT NOT NULL DEFAULT 0,
  `tb_pu_id2` INT NOT NULL DEFAULT 0,
  `nwt2` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `w_per2` DECIMAL(10,3) NOT NULL DEFAULT 0,
  `dir_w2` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `tot_w2` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `mcpg2` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `dir_mc2` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `tot_mc2` DECIMAL(12,2) NOT NULL DEFAULT 0,
  `img` LONGBLOB NULL,
  `sid` TINYINT NOT NULL DEFAULT 0,
  `sc` TINYINT NOT NULL DEFAULT 0,
  `sc_system` VARCHAR(100) NOT NULL DEFAULT '',
  `es` TINYINT NOT NULL DEFAULT 0,
  `status` VARCHAR(30) NOT NULL DEFAULT 'ADDED',
  `reason` VARCHAR(100) NOT NULL DEFAULT '',
  `remarks` VARCHAR(200) NOT NULL DEFAULT '',
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_model_id` INT NOT NULL DEFAULT 0,
  `tb_counter_id` INT NOT NULL DEFAULT 0,
  `tb_dealer_id` INT NOT NULL DEFAULT 0,
  `tb_hsn_code_id` INT NOT NULL DEFAULT 0,
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_terminal_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `ts_i` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  `ts_m` TIMESTAMP NULL DEFAULT NULL ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uk_stock_tag` (`tag_id`),
  KEY `ix_stock_lot` (`tb_lotno_id`),
  KEY `ix_stock_date` (`trans_date`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tags that left stock (deleted, sold, sent to head office): the AFTER DELETE trigger below copies
-- every row removed from tb_stock_data here; StockDao.deleteTags then marks it DELETED.
CREATE TABLE IF NOT EXISTS `tb_stock_data_delete` AS SELECT * FROM `tb_stock_data` WHERE 0;
ALTER TABLE `tb_stock_data_delete` MODIFY `ts_m` TIMESTAMP NULL DEFAULT NULL,
  ADD KEY IF NOT EXISTS `ix_stock_del_tag` (`tag_id`), ADD KEY IF NOT EXISTS `ix_stock_del_date` (`trans_date_less`);

-- Items taken back on a sales return, waiting to be put back into stock (ReturnStock:
-- soft_return_stock). active 1 = waiting, 0 = returned to stock. Same columns as tb_stock_data.
CREATE TABLE IF NOT EXISTS `tb_stock_data_sr` LIKE `tb_stock_data`;
ALTER TABLE `tb_stock_data_sr` DROP INDEX IF EXISTS `uk_stock_tag`, ADD KEY IF NOT EXISTS `ix_stock_sr_tag` (`tag_id`),
  ALTER COLUMN `status` SET DEFAULT 'RETURNED';

-- Stones of a tag (soft_save_stock_stones). rate is text as the callers pass it.
CREATE TABLE IF NOT EXISTS `tb_stock_stone_data` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tag_id` VARCHAR(30) NOT NULL,
  `tb_stones_id` INT NOT NULL DEFAULT 0,
  `uom` VARCHAR(20) NOT NULL DEFAULT '',
  `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `dia_ct` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `carets` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `grams` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `pcs` INT NOT NULL DEFAULT 0,
  `rate` VARCHAR(30) NOT NULL DEFAULT '0',
  `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `ts_i` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_stock_stone_tag` (`tag_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Tray tags: a tray holds untagged pieces of one product at one counter. Its balance is the sum
-- of its movement rows (tb_stock_tray_records): added less removed.
CREATE TABLE IF NOT EXISTS `tb_stock_tray` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_counter_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `ts_i` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_stock_tray_records` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_stock_tray_id` INT NOT NULL,
  `trans_date` DATE NULL,
  `add_pcs` INT NOT NULL DEFAULT 0,
  `add_gweight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `add_swt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `add_weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `minus_pcs` INT NOT NULL DEFAULT 0,
  `minus_gweight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `minus_swt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `minus_weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `status` VARCHAR(30) NOT NULL DEFAULT 'ADDED',
  `size` VARCHAR(30) NOT NULL DEFAULT '',
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `ts_i` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_tray_rec_tray` (`tb_stock_tray_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Copy every row that leaves tb_stock_data into tb_stock_data_delete (its history).
DROP TRIGGER IF EXISTS `trg_stock_data_ad`;
DELIMITER $$
CREATE TRIGGER `trg_stock_data_ad` AFTER DELETE ON `tb_stock_data` FOR EACH ROW
BEGIN
  INSERT INTO `tb_stock_data_delete` VALUES (OLD.`id`, OLD.`tag_id`, OLD.`pr_tag_id`, OLD.`tb_lotno_id`,
    0, OLD.`approval_state`, OLD.`is_pc`, OLD.`is_tray`, OLD.`tb_stock_tray_id`, OLD.`trans_date`,
    COALESCE(OLD.`trans_date_less`, CURDATE()), OLD.`qty`, OLD.`pcs`, OLD.`gwt`, OLD.`swt`, OLD.`dia`, OLD.`nwt`,
    OLD.`w_per`, OLD.`dir_w`, OLD.`tot_w`, OLD.`mcpg`, OLD.`dir_mc`, OLD.`tot_mc`, OLD.`tounch`, OLD.`st_amount`,
    OLD.`pr_rate`, OLD.`pr_disc`, OLD.`pr_amount`, OLD.`pr_gst`, OLD.`pr_net_amount`, OLD.`huid1`, OLD.`huid2`,
    OLD.`style_name`, OLD.`description`, OLD.`size`, OLD.`orderno`, OLD.`tb_mp_id2`, OLD.`tb_pu_id2`, OLD.`nwt2`,
    OLD.`w_per2`, OLD.`dir_w2`, OLD.`tot_w2`, OLD.`mcpg2`, OLD.`dir_mc2`, OLD.`tot_mc2`, OLD.`img`, OLD.`sid`,
    OLD.`sc`, OLD.`sc_system`, OLD.`es`, OLD.`status`, OLD.`reason`, OLD.`remarks`, OLD.`tb_product_id`,
    OLD.`tb_mainproduct_id`, OLD.`tb_purity_id`, OLD.`tb_model_id`, OLD.`tb_counter_id`, OLD.`tb_dealer_id`,
    OLD.`tb_hsn_code_id`, OLD.`tb_users_id`, OLD.`tb_terminal_id`, OLD.`tb_branch_id`, OLD.`ts_i`, NOW());
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Helpers
-- ---------------------------------------------------------------------------------------------

-- The branch's working date: its latest tb_trans row (as JewelTalkUtils.getBranchSqlTransDate
-- reads it), today when there is none.
DROP FUNCTION IF EXISTS `stock_trans_date`;
DELIMITER $$
CREATE FUNCTION `stock_trans_date`(p_branch VARCHAR(20)) RETURNS DATE
READS SQL DATA
BEGIN
  DECLARE v_date DATE DEFAULT NULL;
  SELECT DATE(`trans_date`) INTO v_date FROM `tb_trans` WHERE `branch_id` = p_branch ORDER BY `id` DESC LIMIT 1;
  IF v_date IS NULL THEN
    SELECT DATE(`trans_date`) INTO v_date FROM `tb_trans` ORDER BY `id` DESC LIMIT 1;
  END IF;
  RETURN IFNULL(v_date, CURDATE());
END$$
DELIMITER ;

-- Next free tag number from the active row of tb_tagid_gen (GENRAL / REPEAT: a running number,
-- DATE TAG: yymmdd + 4 digits, YEAR TAG: yyyy + 5 digits), which it advances. Without an active
-- row: one more than the highest numeric tag ever used.
DROP PROCEDURE IF EXISTS `stock_next_tag_id`;
DELIMITER $$
CREATE PROCEDURE `stock_next_tag_id`(IN p_date DATE, OUT p_tag VARCHAR(30))
BEGIN
  DECLARE v_id INT DEFAULT NULL;
  DECLARE v_desc VARCHAR(50);
  DECLARE v_next VARCHAR(30);
  DECLARE v_prefix VARCHAR(10) DEFAULT '';
  SELECT `id`, UPPER(`description`), CAST(`next_tag_id` AS CHAR) INTO v_id, v_desc, v_next
    FROM `tb_tagid_gen` WHERE `active` = 1 ORDER BY `id` LIMIT 1 FOR UPDATE;
  IF v_id IS NULL THEN
    SELECT IFNULL(MAX(CAST(`tag_id` AS UNSIGNED)), 0) + 1 INTO v_next
      FROM (SELECT `tag_id` FROM `tb_stock_data` UNION ALL SELECT `tag_id` FROM `tb_stock_data_delete`) t
     WHERE `tag_id` REGEXP '^[0-9]+$';
  ELSEIF v_desc LIKE 'DATE%' THEN
    SET v_prefix = DATE_FORMAT(p_date, '%y%m%d');
    IF v_next IS NULL OR LEFT(v_next, 6) <> v_prefix OR LENGTH(v_next) < 10 THEN
      SET v_next = CONCAT(v_prefix, '0001');
    END IF;
  ELSEIF v_desc LIKE 'YEAR%' THEN
    SET v_prefix = DATE_FORMAT(p_date, '%Y');
    IF v_next IS NULL OR LEFT(v_next, 4) <> v_prefix OR LENGTH(v_next) < 9 THEN
      SET v_next = CONCAT(v_prefix, '00001');
    END IF;
  ELSEIF v_next IS NULL OR v_next NOT REGEXP '^[0-9]+$' THEN
    SET v_next = '1';
  END IF;
  -- skip numbers already in use (live, deleted or sold)
  WHILE EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = v_next)
     OR EXISTS (SELECT 1 FROM `tb_stock_data_delete` WHERE `tag_id` = v_next) DO
    SET v_next = CAST(CAST(v_next AS UNSIGNED) + 1 AS CHAR);
  END WHILE;
  SET p_tag = v_next;
  IF v_id IS NOT NULL THEN
    UPDATE `tb_tagid_gen` SET `next_tag_id` = CAST(v_next AS UNSIGNED) + 1 WHERE `id` = v_id;
  END IF;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Stock adding (StockDao.cudStockDao): p_key 1 creates a tag, 2 updates p_tag_id, 3 deletes
-- p_tag_id (the removed row goes to tb_stock_data_delete). Masters come by name. OUT: the tag id
-- (or '0') and a message ("... Successful" / "... Already ...").
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `soft_save_stock`;
DELIMITER $$
CREATE PROCEDURE `soft_save_stock`(
  IN p_key INT, IN p_tag_id VARCHAR(30), IN p_status VARCHAR(30),
  IN p_lotno INT, IN p_tagno VARCHAR(30), IN p_dealer VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_product VARCHAR(100), IN p_purity VARCHAR(100), IN p_pcs INT,
  IN p_gwt DOUBLE, IN p_swt DOUBLE, IN p_dia DOUBLE, IN p_nwt DOUBLE,
  IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE,
  IN p_st_amount DOUBLE, IN p_huid1 VARCHAR(30), IN p_huid2 VARCHAR(30),
  IN p_counter VARCHAR(100), IN p_model VARCHAR(100), IN p_style VARCHAR(100),
  IN p_description VARCHAR(200), IN p_size VARCHAR(30),
  IN p_orderno VARCHAR(30), IN p_mainproduct2 VARCHAR(100), IN p_purity2 VARCHAR(100), IN p_nwt2 DOUBLE,
  IN p_w_per2 DOUBLE, IN p_dir_w2 DOUBLE, IN p_mcpg2 DOUBLE, IN p_dir_mc2 DOUBLE,
  IN p_tot_w DOUBLE, IN p_tot_mc DOUBLE, IN p_tot_w2 DOUBLE, IN p_tot_mc2 DOUBLE,
  IN p_pr_rate DOUBLE, IN p_pr_disc DOUBLE, IN p_pr_amount DOUBLE, IN p_pr_gst DOUBLE,
  IN p_pr_net_amount DOUBLE, IN p_tounch DOUBLE, IN p_is_pc INT,
  IN p_user VARCHAR(45), IN p_system VARCHAR(100), IN p_img LONGBLOB,
  IN p_is_tray BOOLEAN, IN p_trayno INT,
  OUT p_out_tag VARCHAR(30), OUT p_msg VARCHAR(200))
BEGIN
  DECLARE v_date DATE;
  DECLARE v_tag VARCHAR(30);
  DECLARE v_branch INT DEFAULT 1;
  DECLARE v_terminal INT DEFAULT 0;
  DECLARE v_mp, v_pr, v_pu, v_md, v_cn, v_de, v_hsn, v_mp2, v_pu2 INT DEFAULT NULL;
  DECLARE v_tray_pcs INT DEFAULT 0;
  DECLARE v_tray_gwt, v_tray_swt, v_tray_nwt DOUBLE DEFAULT 0;

  SET p_out_tag = '0';
  SET p_msg = '';
  SELECT `id`, IFNULL(`branch_id`, 1) INTO v_terminal, v_branch FROM `tb_terminal`
   WHERE `system_name` = p_system ORDER BY `id` LIMIT 1;
  SET v_date = stock_trans_date(v_branch);

  IF p_key = 3 THEN
    IF NOT EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag_id) THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Tag Number Invalid';
    END IF;
    UPDATE `tb_stock_data` SET `status` = IFNULL(NULLIF(p_status, ''), 'Deleted'), `trans_date_less` = v_date
     WHERE `tag_id` = p_tag_id;
    DELETE FROM `tb_stock_stone_data` WHERE `tag_id` = p_tag_id;
    DELETE FROM `tb_stock_data` WHERE `tag_id` = p_tag_id;
    SET p_out_tag = p_tag_id;
    SET p_msg = 'Tag Deleted Successful';
  ELSE
    SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
    SELECT `id`, `tb_hsn_code_id` INTO v_pr, v_hsn FROM `tb_product`
     WHERE `product_name` = p_product ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    SELECT `id` INTO v_pu FROM `tb_purity`
     WHERE `purity` = p_purity ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    SELECT `id` INTO v_md FROM `tb_model`
     WHERE `model` = p_model ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    SELECT `id` INTO v_cn FROM `tb_counter` WHERE `counter` = p_counter LIMIT 1;
    -- the dealer comes as its code (stock adding) or its name (stock edit lists names)
    SELECT `id` INTO v_de FROM `tb_dealer` WHERE `dealer_code` = p_dealer OR `dealer_name` = p_dealer
     ORDER BY (`dealer_code` = p_dealer) DESC LIMIT 1;
    SELECT `id` INTO v_mp2 FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct2 LIMIT 1;
    SELECT `id` INTO v_pu2 FROM `tb_purity` WHERE `purity` = p_purity2 LIMIT 1;
    IF v_mp IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Main Product Invalid'; END IF;
    IF v_pr IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Product Invalid'; END IF;
    IF v_pu IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Purity Invalid'; END IF;
    IF v_md IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Model Invalid'; END IF;
    IF v_cn IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Counter Invalid'; END IF;
    IF v_de IS NULL THEN SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Dealer Invalid'; END IF;

    IF p_key = 2 THEN
      IF NOT EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag_id) THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Tag Number Invalid';
      END IF;
      UPDATE `tb_stock_data` SET `tb_lotno_id` = IFNULL(p_lotno, 0), `is_pc` = IFNULL(p_is_pc, 0),
        `pcs` = p_pcs, `gwt` = p_gwt, `swt` = p_swt, `dia` = p_dia, `nwt` = p_nwt,
        `w_per` = p_w_per, `dir_w` = p_dir_w, `tot_w` = p_tot_w, `mcpg` = p_mcpg, `dir_mc` = p_dir_mc,
        `tot_mc` = p_tot_mc, `tounch` = p_tounch, `st_amount` = p_st_amount,
        `pr_rate` = p_pr_rate, `pr_disc` = p_pr_disc, `pr_amount` = p_pr_amount, `pr_gst` = p_pr_gst,
        `pr_net_amount` = p_pr_net_amount, `huid1` = IFNULL(p_huid1, ''), `huid2` = IFNULL(p_huid2, ''),
        `style_name` = IFNULL(p_style, ''), `description` = IFNULL(p_description, ''), `size` = IFNULL(p_size, ''),
        `orderno` = IFNULL(NULLIF(p_orderno, ''), '0'), `tb_mp_id2` = IFNULL(v_mp2, 0), `tb_pu_id2` = IFNULL(v_pu2, 0),
        `nwt2` = p_nwt2, `w_per2` = p_w_per2, `dir_w2` = p_dir_w2, `tot_w2` = p_tot_w2,
        `mcpg2` = p_mcpg2, `dir_mc2` = p_dir_mc2, `tot_mc2` = p_tot_mc2,
        `img` = IFNULL(p_img, `img`), `status` = IFNULL(NULLIF(p_status, ''), 'Updated'),
        `tb_product_id` = v_pr, `tb_mainproduct_id` = v_mp, `tb_purity_id` = v_pu, `tb_model_id` = v_md,
        `tb_counter_id` = v_cn, `tb_dealer_id` = v_de, `tb_hsn_code_id` = IFNULL(v_hsn, 0),
        `tb_users_id` = IFNULL(CAST(p_user AS UNSIGNED), 0), `tb_terminal_id` = IFNULL(v_terminal, 0)
       WHERE `tag_id` = p_tag_id;
      -- the caller saves the tag's stone list again after this call
      DELETE FROM `tb_stock_stone_data` WHERE `tag_id` = p_tag_id;
      SET p_out_tag = p_tag_id;
      SET p_msg = 'Tag Updated Successful';
    ELSE
      IF IFNULL(p_tagno, '') NOT IN ('', '0') THEN
        SET v_tag = p_tagno;
        IF EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = v_tag) THEN
          SET p_msg = CONCAT('Tag Number ', v_tag, ' Already Exists');
          SET v_tag = NULL;
        END IF;
      ELSE
        CALL stock_next_tag_id(v_date, v_tag);
      END IF;
      IF v_tag IS NOT NULL THEN
        INSERT INTO `tb_stock_data` (`tag_id`, `tb_lotno_id`, `is_pc`, `is_tray`, `tb_stock_tray_id`,
          `trans_date`, `qty`, `pcs`, `gwt`, `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`,
          `tot_mc`, `tounch`, `st_amount`, `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`,
          `huid1`, `huid2`, `style_name`, `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`,
          `nwt2`, `w_per2`, `dir_w2`, `tot_w2`, `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, `status`,
          `tb_product_id`, `tb_mainproduct_id`, `tb_purity_id`, `tb_model_id`, `tb_counter_id`,
          `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`, `tb_terminal_id`, `tb_branch_id`)
        VALUES (v_tag, IFNULL(p_lotno, 0), IFNULL(p_is_pc, 0), IF(p_is_tray AND p_trayno > 0, 1, 0),
          IF(p_is_tray, IFNULL(p_trayno, 0), 0), v_date, 1, p_pcs, p_gwt, p_swt, p_dia, p_nwt,
          p_w_per, p_dir_w, p_tot_w, p_mcpg, p_dir_mc, p_tot_mc, p_tounch, p_st_amount,
          p_pr_rate, p_pr_disc, p_pr_amount, p_pr_gst, p_pr_net_amount,
          IFNULL(p_huid1, ''), IFNULL(p_huid2, ''), IFNULL(p_style, ''), IFNULL(p_description, ''),
          IFNULL(p_size, ''), IFNULL(NULLIF(p_orderno, ''), '0'), IFNULL(v_mp2, 0), IFNULL(v_pu2, 0),
          p_nwt2, p_w_per2, p_dir_w2, p_tot_w2, p_mcpg2, p_dir_mc2, p_tot_mc2, p_img,
          IFNULL(NULLIF(p_status, ''), 'Created'),
          v_pr, v_mp, v_pu, v_md, v_cn, v_de, IFNULL(v_hsn, 0),
          IFNULL(CAST(p_user AS UNSIGNED), 0), IFNULL(v_terminal, 0), IFNULL(v_branch, 1));
        -- a tag made from a tray takes its weight out of the tray
        IF p_is_tray AND p_trayno > 0 THEN
          INSERT INTO `tb_stock_tray_records` (`tb_stock_tray_id`, `trans_date`, `minus_pcs`,
            `minus_gweight`, `minus_swt`, `minus_weight`, `status`, `size`, `tb_branch_id`)
          VALUES (p_trayno, v_date, p_pcs, p_gwt, p_swt, p_nwt, 'TAGGED', IFNULL(p_size, ''), IFNULL(v_branch, 1));
        END IF;
        SET p_out_tag = v_tag;
        SET p_msg = 'Tag Created Successful';
      END IF;
    END IF;
  END IF;
END$$
DELIMITER ;

-- One stone of a tag (called after soft_save_stock for each stone). The stone is found by name or
-- code in tb_stones and added there when missing.
DROP PROCEDURE IF EXISTS `soft_save_stock_stones`;
DELIMITER $$
CREATE PROCEDURE `soft_save_stock_stones`(IN p_name VARCHAR(50), IN p_uom VARCHAR(20), IN p_weight DOUBLE,
  IN p_dia DOUBLE, IN p_carets DOUBLE, IN p_grams DOUBLE, IN p_pcs INT, IN p_rate VARCHAR(30),
  IN p_amount DOUBLE, IN p_tag VARCHAR(30))
BEGIN
  DECLARE v_stone INT DEFAULT NULL;
  SELECT `id` INTO v_stone FROM `tb_stones` WHERE `stone_name` = p_name OR `stone_code` = p_name
   ORDER BY (`stone_name` = p_name) DESC LIMIT 1;
  IF v_stone IS NULL THEN
    INSERT INTO `tb_stones` (`stone_code`, `stone_name`) VALUES (LEFT(p_name, 20), p_name);
    SET v_stone = LAST_INSERT_ID();
  END IF;
  INSERT INTO `tb_stock_stone_data` (`tag_id`, `tb_stones_id`, `uom`, `weight`, `dia_ct`, `carets`,
    `grams`, `pcs`, `rate`, `amount`)
  VALUES (p_tag, v_stone, IFNULL(p_uom, ''), IFNULL(p_weight, 0), IFNULL(p_dia, 0), IFNULL(p_carets, 0),
    IFNULL(p_grams, 0), IFNULL(p_pcs, 0), IFNULL(p_rate, '0'), IFNULL(p_amount, 0));
END$$
DELIMITER ;

-- Stock check: new product, model and size of a tag. A NULL model and a size of '.' (blank on the
-- screen) keep the tag's own.
DROP PROCEDURE IF EXISTS `update_product1`;
DELIMITER $$
CREATE PROCEDURE `update_product1`(IN p_tag VARCHAR(30), IN p_product VARCHAR(100), IN p_model VARCHAR(100),
  IN p_size VARCHAR(30))
BEGIN
  DECLARE v_mp INT DEFAULT 0;
  DECLARE v_pr, v_hsn, v_md INT DEFAULT NULL;
  SELECT `tb_mainproduct_id` INTO v_mp FROM `tb_stock_data` WHERE `tag_id` = p_tag;
  SELECT `id`, `tb_hsn_code_id` INTO v_pr, v_hsn FROM `tb_product`
   WHERE `product_name` = p_product ORDER BY (`tb_mainproduct_id` = v_mp) DESC, `id` LIMIT 1;
  SELECT `id` INTO v_md FROM `tb_model`
   WHERE `model` = p_model ORDER BY (`tb_mainproduct_id` = v_mp) DESC, `id` LIMIT 1;
  UPDATE `tb_stock_data` SET
    `tb_product_id` = IFNULL(v_pr, `tb_product_id`),
    `tb_hsn_code_id` = IFNULL(v_hsn, `tb_hsn_code_id`),
    `tb_model_id` = IFNULL(v_md, `tb_model_id`),
    `size` = IF(p_size IS NULL OR p_size = '.', `size`, p_size)
   WHERE `tag_id` = p_tag;
END$$
DELIMITER ;

-- Return Stock: puts the listed sales-returned tags (comma separated) back into stock.
-- OUT: the number of tags put back.
DROP PROCEDURE IF EXISTS `soft_return_stock`;
DELIMITER $$
CREATE PROCEDURE `soft_return_stock`(IN p_key INT, IN p_tags TEXT, IN p_branch VARCHAR(20), OUT p_status INT)
BEGIN
  DECLARE v_date DATE;
  SET v_date = stock_trans_date(p_branch);
  SET p_status = 0;
  IF p_key = 1 THEN
    INSERT INTO `tb_stock_data` (`tag_id`, `pr_tag_id`, `tb_lotno_id`, `active`, `approval_state`, `is_pc`,
      `is_tray`, `tb_stock_tray_id`, `trans_date`, `qty`, `pcs`, `gwt`, `swt`, `dia`, `nwt`, `w_per`, `dir_w`,
      `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`, `st_amount`, `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`,
      `pr_net_amount`, `huid1`, `huid2`, `style_name`, `description`, `size`, `orderno`, `tb_mp_id2`,
      `tb_pu_id2`, `nwt2`, `w_per2`, `dir_w2`, `tot_w2`, `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, `status`,
      `tb_product_id`, `tb_mainproduct_id`, `tb_purity_id`, `tb_model_id`, `tb_counter_id`, `tb_dealer_id`,
      `tb_hsn_code_id`, `tb_users_id`, `tb_terminal_id`, `tb_branch_id`)
    SELECT `tag_id`, `pr_tag_id`, `tb_lotno_id`, 1, 0, `is_pc`, `is_tray`, `tb_stock_tray_id`, v_date, `qty`,
      `pcs`, `gwt`, `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`,
      `st_amount`, `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`, `huid1`, `huid2`,
      `style_name`, `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`, `nwt2`, `w_per2`, `dir_w2`,
      `tot_w2`, `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, 'RETURNED', `tb_product_id`, `tb_mainproduct_id`,
      `tb_purity_id`, `tb_model_id`, `tb_counter_id`, `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`,
      `tb_terminal_id`, `tb_branch_id`
      FROM `tb_stock_data_sr` sr
     WHERE sr.`active` = 1 AND FIND_IN_SET(sr.`tag_id`, p_tags) > 0
       AND NOT EXISTS (SELECT 1 FROM `tb_stock_data` sd WHERE sd.`tag_id` = sr.`tag_id`);
    SET p_status = ROW_COUNT();
    UPDATE `tb_stock_data_sr` sr SET sr.`active` = 0, sr.`status` = 'STOCKED', sr.`trans_date_less` = v_date
     WHERE sr.`active` = 1 AND FIND_IN_SET(sr.`tag_id`, p_tags) > 0
       AND EXISTS (SELECT 1 FROM `tb_stock_data` sd WHERE sd.`tag_id` = sr.`tag_id`);
  END IF;
END$$
DELIMITER ;

-- Counter Transfer: moves the listed tags (comma separated) to a counter. OUT: tags moved.
DROP PROCEDURE IF EXISTS `soft_counter_transfer`;
DELIMITER $$
CREATE PROCEDURE `soft_counter_transfer`(IN p_key INT, IN p_tags TEXT, IN p_counter VARCHAR(100),
  IN p_maincounter VARCHAR(100), IN p_branch VARCHAR(20), OUT p_status INT)
BEGIN
  DECLARE v_cn INT DEFAULT NULL;
  SET p_status = 0;
  SELECT c.`id` INTO v_cn FROM `tb_counter` c
    LEFT JOIN `tb_maincounter` m ON m.`id` = c.`tb_maincounter_id`
   WHERE c.`counter` = p_counter
   ORDER BY (m.`maincounter` <=> p_maincounter) DESC LIMIT 1;
  IF v_cn IS NULL THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Counter Invalid';
  END IF;
  IF p_key = 1 THEN
    UPDATE `tb_stock_data` SET `tb_counter_id` = v_cn WHERE FIND_IN_SET(`tag_id`, p_tags) > 0;
    SET p_status = ROW_COUNT();
  END IF;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Tray tags (TrayTagDao)
-- ---------------------------------------------------------------------------------------------

-- Balance of one tray: added less removed.
DROP PROCEDURE IF EXISTS `getTrayTagData`;
DELIMITER $$
CREATE PROCEDURE `getTrayTagData`(IN p_tray VARCHAR(20))
BEGIN
  SELECT t.`id` AS tb_stock_tray_id, co.`counter`, mp.`mainproduct`, pr.`product_name`,
         IFNULL(SUM(r.`add_pcs` - r.`minus_pcs`), 0) AS pcs,
         IFNULL(SUM(r.`add_gweight` - r.`minus_gweight`), 0) AS gwt,
         IFNULL(SUM(r.`add_weight` - r.`minus_weight`), 0) AS nwt
    FROM `tb_stock_tray` t
    LEFT JOIN `tb_stock_tray_records` r ON r.`tb_stock_tray_id` = t.`id`
    LEFT JOIN `tb_counter` co ON co.`id` = t.`tb_counter_id`
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = t.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = t.`tb_product_id`
   WHERE t.`id` = p_tray
   GROUP BY t.`id`, co.`counter`, mp.`mainproduct`, pr.`product_name`;
END$$
DELIMITER ;

-- Balances of all trays, filtered by counter, main product and product (LIKE patterns).
DROP PROCEDURE IF EXISTS `soft_loadall_traytags`;
DELIMITER $$
CREATE PROCEDURE `soft_loadall_traytags`(IN p_counter VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_product VARCHAR(100))
BEGIN
  SELECT t.`id` AS tb_stock_tray_id, co.`counter`, mp.`mainproduct`, pr.`product_name`,
         IFNULL(SUM(r.`add_pcs` - r.`minus_pcs`), 0) AS pcs,
         IFNULL(SUM(r.`add_gweight` - r.`minus_gweight`), 0) AS gwt,
         IFNULL(SUM(r.`add_weight` - r.`minus_weight`), 0) AS nwt
    FROM `tb_stock_tray` t
    LEFT JOIN `tb_stock_tray_records` r ON r.`tb_stock_tray_id` = t.`id`
    LEFT JOIN `tb_counter` co ON co.`id` = t.`tb_counter_id`
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = t.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = t.`tb_product_id`
   WHERE IFNULL(co.`counter`, '') LIKE IFNULL(p_counter, '%')
     AND IFNULL(mp.`mainproduct`, '') LIKE IFNULL(p_mainproduct, '%')
     AND IFNULL(pr.`product_name`, '') LIKE IFNULL(p_product, '%')
   GROUP BY t.`id`, co.`counter`, mp.`mainproduct`, pr.`product_name`
   ORDER BY t.`id`;
END$$
DELIMITER ;

-- Movements of one tray.
DROP PROCEDURE IF EXISTS `soft_traytag_history`;
DELIMITER $$
CREATE PROCEDURE `soft_traytag_history`(IN p_tray INT)
BEGIN
  SELECT r.`id`, r.`tb_stock_tray_id`, r.`trans_date`, co.`counter`, mp.`mainproduct`, pr.`product_name`,
         r.`add_pcs`, r.`add_gweight`, r.`add_swt`, r.`add_weight`,
         r.`minus_pcs`, r.`minus_gweight`, r.`minus_swt`, r.`minus_weight`, r.`status`, r.`size`
    FROM `tb_stock_tray_records` r
    JOIN `tb_stock_tray` t ON t.`id` = r.`tb_stock_tray_id`
    LEFT JOIN `tb_counter` co ON co.`id` = t.`tb_counter_id`
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = t.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = t.`tb_product_id`
   WHERE r.`tb_stock_tray_id` = p_tray
   ORDER BY r.`id`;
END$$
DELIMITER ;

-- Tray movement: p_key 1 adds an ADDED or MINUS movement to the tray of that counter, main product
-- and product (made on first use); 3 deletes movement p_id. Returns the tray's movements.
-- OUT: the tray id (its label number) and a message.
DROP PROCEDURE IF EXISTS `soft_tray_tag`;
DELIMITER $$
CREATE PROCEDURE `soft_tray_tag`(IN p_key INT, IN p_id INT,
  IN p_add_pcs INT, IN p_add_gwt DOUBLE, IN p_add_swt DOUBLE, IN p_add_nwt DOUBLE,
  IN p_minus_pcs INT, IN p_minus_gwt DOUBLE, IN p_minus_swt DOUBLE, IN p_minus_nwt DOUBLE,
  IN p_status VARCHAR(30), IN p_size VARCHAR(30), IN p_product VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_counter VARCHAR(100), IN p_branch VARCHAR(20), OUT p_tray INT, OUT p_msg VARCHAR(200))
BEGIN
  DECLARE v_mp, v_pr, v_cn INT DEFAULT NULL;
  SET p_tray = 0;
  IF p_key = 3 THEN
    SELECT `tb_stock_tray_id` INTO p_tray FROM `tb_stock_tray_records` WHERE `id` = p_id;
    DELETE FROM `tb_stock_tray_records` WHERE `id` = p_id AND `status` IN ('ADDED', 'MINUS');
    SET p_msg = 'Tray Entry Deleted Successful';
  ELSE
    SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
    SELECT `id` INTO v_pr FROM `tb_product` WHERE `product_name` = p_product
     ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    SELECT `id` INTO v_cn FROM `tb_counter` WHERE `counter` = p_counter LIMIT 1;
    IF v_mp IS NULL OR v_pr IS NULL THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Main Product / Product Invalid';
    END IF;
    SELECT `id` INTO p_tray FROM `tb_stock_tray`
     WHERE `tb_counter_id` = IFNULL(v_cn, 0) AND `tb_mainproduct_id` = v_mp AND `tb_product_id` = v_pr
     ORDER BY `id` LIMIT 1;
    IF p_tray = 0 THEN
      INSERT INTO `tb_stock_tray` (`tb_counter_id`, `tb_mainproduct_id`, `tb_product_id`, `tb_branch_id`)
      VALUES (IFNULL(v_cn, 0), v_mp, v_pr, IFNULL(NULLIF(p_branch, ''), 1));
      SET p_tray = LAST_INSERT_ID();
    END IF;
    INSERT INTO `tb_stock_tray_records` (`tb_stock_tray_id`, `trans_date`, `add_pcs`, `add_gweight`,
      `add_swt`, `add_weight`, `minus_pcs`, `minus_gweight`, `minus_swt`, `minus_weight`, `status`, `size`,
      `tb_branch_id`)
    VALUES (p_tray, stock_trans_date(p_branch), IFNULL(p_add_pcs, 0), IFNULL(p_add_gwt, 0),
      IFNULL(p_add_swt, 0), IFNULL(p_add_nwt, 0), IFNULL(p_minus_pcs, 0), IFNULL(p_minus_gwt, 0),
      IFNULL(p_minus_swt, 0), IFNULL(p_minus_nwt, 0), IFNULL(p_status, 'ADDED'), IFNULL(p_size, ''),
      IFNULL(NULLIF(p_branch, ''), 1));
    SET p_msg = 'Tray Entry Saved Successful';
  END IF;
  CALL soft_traytag_history(p_tray);
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Stock check (StockScanDao, flag sc) and exhibition (ExhibitionDao, flag es). The list
-- procedures take LIKE patterns for counter, main product, category and product. The scan /
-- unscan procedures return 1 when the tag is in stock.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `stock_scan_list`;
DELIMITER $$
CREATE PROCEDURE `stock_scan_list`(IN p_flag VARCHAR(2), IN p_value INT, IN p_counter VARCHAR(100),
  IN p_mainproduct VARCHAR(100), IN p_category VARCHAR(100), IN p_product VARCHAR(100))
BEGIN
  SELECT sd.`tag_id`, pr.`product_name`, sd.`pcs`, sd.`gwt`, sd.`nwt`, sd.`pr_rate`, sd.`pr_net_amount`
    FROM `tb_stock_data` sd
    JOIN `tb_product` pr ON pr.`id` = sd.`tb_product_id`
    JOIN `tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`
    LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
    LEFT JOIN `tb_counter` co ON co.`id` = sd.`tb_counter_id`
   WHERE IF(p_flag = 'es', sd.`es`, sd.`sc`) = p_value
     AND IFNULL(co.`counter`, '') LIKE IFNULL(p_counter, '%')
     AND mp.`mainproduct` LIKE IFNULL(p_mainproduct, '%')
     AND IFNULL(ct.`category`, '') LIKE IFNULL(p_category, '%')
     AND pr.`product_name` LIKE IFNULL(p_product, '%')
   ORDER BY sd.`tag_id`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_stock_unscanned`;
DELIMITER $$
CREATE PROCEDURE `soft_show_stock_unscanned`(IN p_counter VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_category VARCHAR(100), IN p_product VARCHAR(100))
BEGIN
  CALL stock_scan_list('sc', 0, p_counter, p_mainproduct, p_category, p_product);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_stock_scanned`;
DELIMITER $$
CREATE PROCEDURE `soft_show_stock_scanned`(IN p_counter VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_category VARCHAR(100), IN p_product VARCHAR(100))
BEGIN
  CALL stock_scan_list('sc', 1, p_counter, p_mainproduct, p_category, p_product);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_stock_scan_tag`;
DELIMITER $$
CREATE PROCEDURE `soft_show_stock_scan_tag`(IN p_tag VARCHAR(30), IN p_system VARCHAR(100), OUT p_status INT)
BEGIN
  UPDATE `tb_stock_data` SET `sc` = 1, `sc_system` = IFNULL(p_system, '') WHERE `tag_id` = p_tag;
  SET p_status = IF(EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag), 1, 0);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_stock_unscan_tag`;
DELIMITER $$
CREATE PROCEDURE `soft_show_stock_unscan_tag`(IN p_tag VARCHAR(30), OUT p_status INT)
BEGIN
  UPDATE `tb_stock_data` SET `sc` = 0, `sc_system` = '' WHERE `tag_id` = p_tag;
  SET p_status = IF(EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag), 1, 0);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_stock_unscan_all`;
DELIMITER $$
CREATE PROCEDURE `soft_show_stock_unscan_all`(OUT p_status INT)
BEGIN
  UPDATE `tb_stock_data` SET `sc` = 0, `sc_system` = '' WHERE `sc` <> 0;
  SET p_status = 1;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_exhibition_unscanned`;
DELIMITER $$
CREATE PROCEDURE `soft_show_exhibition_unscanned`(IN p_counter VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_category VARCHAR(100), IN p_product VARCHAR(100))
BEGIN
  CALL stock_scan_list('es', 0, p_counter, p_mainproduct, p_category, p_product);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_exhibition_scanned`;
DELIMITER $$
CREATE PROCEDURE `soft_show_exhibition_scanned`(IN p_counter VARCHAR(100), IN p_mainproduct VARCHAR(100),
  IN p_category VARCHAR(100), IN p_product VARCHAR(100))
BEGIN
  CALL stock_scan_list('es', 1, p_counter, p_mainproduct, p_category, p_product);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_exhibition_scan_tag`;
DELIMITER $$
CREATE PROCEDURE `soft_show_exhibition_scan_tag`(IN p_tag VARCHAR(30), OUT p_status INT)
BEGIN
  UPDATE `tb_stock_data` SET `es` = 1 WHERE `tag_id` = p_tag;
  SET p_status = IF(EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag), 1, 0);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_exhibition_unscan_tag`;
DELIMITER $$
CREATE PROCEDURE `soft_show_exhibition_unscan_tag`(IN p_tag VARCHAR(30), OUT p_status INT)
BEGIN
  UPDATE `tb_stock_data` SET `es` = 0 WHERE `tag_id` = p_tag;
  SET p_status = IF(EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag), 1, 0);
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Head office -> branch (HoToBranch): one tag from the head-office stock into this branch's
-- stock. Parameters as asho's soft_save_stock_branch_2_ho; main product, product and counter are
-- matched here by name (positions 49-51), the other ids are kept. OUT 1 when the tag was taken
-- in, 0 when this branch already holds it.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `soft_save_stock_ho_2_branch`;
DELIMITER $$
CREATE PROCEDURE `soft_save_stock_ho_2_branch`(
  IN p_tag_id VARCHAR(30), IN p_pr_tag_id INT, IN p_is_pc INT, IN p_pcs INT,
  IN p_gwt DOUBLE, IN p_swt DOUBLE, IN p_dia DOUBLE, IN p_nwt DOUBLE,
  IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_tot_w DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE,
  IN p_tot_mc DOUBLE, IN p_tounch DOUBLE, IN p_st_amount DOUBLE,
  IN p_pr_rate DOUBLE, IN p_pr_disc DOUBLE, IN p_pr_amount DOUBLE, IN p_pr_gst DOUBLE,
  IN p_pr_net_amount DOUBLE, IN p_huid1 VARCHAR(30), IN p_huid2 VARCHAR(30), IN p_style VARCHAR(100),
  IN p_description VARCHAR(200), IN p_size VARCHAR(30),
  IN p_nwt2 DOUBLE, IN p_w_per2 DOUBLE, IN p_dir_w2 DOUBLE, IN p_tot_w2 DOUBLE, IN p_mcpg2 DOUBLE,
  IN p_dir_mc2 DOUBLE, IN p_tot_mc2 DOUBLE,
  IN p_orderno INT, IN p_mp_id2 INT, IN p_pu_id2 INT, IN p_lotno INT, IN p_img LONGBLOB,
  IN p_product_id INT, IN p_mainproduct_id INT, IN p_purity_id INT, IN p_model_id INT, IN p_counter_id INT,
  IN p_dealer_id INT, IN p_hsn_code_id INT, IN p_users_id INT, IN p_terminal_id INT, IN p_branch_id INT,
  IN p_mainproduct VARCHAR(100), IN p_product VARCHAR(100), IN p_counter VARCHAR(100), OUT p_status INT)
BEGIN
  DECLARE v_mp, v_pr, v_cn INT DEFAULT NULL;
  SET p_status = 0;
  IF NOT EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tag_id) THEN
    SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
    SELECT `id` INTO v_pr FROM `tb_product` WHERE `product_name` = p_product
     ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    SELECT `id` INTO v_cn FROM `tb_counter` WHERE `counter` = p_counter LIMIT 1;
    INSERT INTO `tb_stock_data` (`tag_id`, `pr_tag_id`, `tb_lotno_id`, `is_pc`, `trans_date`, `qty`, `pcs`,
      `gwt`, `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`, `st_amount`,
      `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`, `huid1`, `huid2`, `style_name`,
      `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`, `nwt2`, `w_per2`, `dir_w2`, `tot_w2`,
      `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, `status`, `tb_product_id`, `tb_mainproduct_id`, `tb_purity_id`,
      `tb_model_id`, `tb_counter_id`, `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`, `tb_terminal_id`,
      `tb_branch_id`)
    VALUES (p_tag_id, IFNULL(p_pr_tag_id, 0), IFNULL(p_lotno, 0), IFNULL(p_is_pc, 0),
      stock_trans_date(p_branch_id), 1, p_pcs, p_gwt, p_swt, p_dia, p_nwt, p_w_per, p_dir_w, p_tot_w,
      p_mcpg, p_dir_mc, p_tot_mc, p_tounch, p_st_amount, p_pr_rate, p_pr_disc, p_pr_amount, p_pr_gst,
      p_pr_net_amount, IFNULL(p_huid1, ''), IFNULL(p_huid2, ''), IFNULL(p_style, ''),
      IFNULL(p_description, ''), IFNULL(p_size, ''), IFNULL(p_orderno, 0), IFNULL(p_mp_id2, 0),
      IFNULL(p_pu_id2, 0), p_nwt2, p_w_per2, p_dir_w2, p_tot_w2, p_mcpg2, p_dir_mc2, p_tot_mc2, p_img,
      'RECEIVED', IFNULL(v_pr, p_product_id), IFNULL(v_mp, p_mainproduct_id), IFNULL(p_purity_id, 0),
      IFNULL(p_model_id, 0), IFNULL(v_cn, p_counter_id), IFNULL(p_dealer_id, 0), IFNULL(p_hsn_code_id, 0),
      IFNULL(p_users_id, 0), IFNULL(p_terminal_id, 0), IFNULL(p_branch_id, 1));
    SET p_status = 1;
  END IF;
END$$
DELIMITER ;
