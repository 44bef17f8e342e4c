-- Purchase and lots: purchase bills and their records, lots, purchase estimates (old/pure metal
-- bought over the counter) and their records.
-- Master tables (tb_customer, tb_dealer, tb_mainproduct, tb_product, tb_model, tb_hsn_code) come
-- from 02_masters.sql, tb_users from 01_start.sql, tb_stock_data from 04_stock.sql.

-- ---------------------------------------------------------------------------------------------
-- Tables
-- ---------------------------------------------------------------------------------------------

-- One row per purchase bill. typeof_bill: 1 invoice, 2 approval, 3 customer.
-- dir_bill_type: 1 both, 2 audit only, 3 stock only. sid marks the bills saved with / or F10.
CREATE TABLE IF NOT EXISTS `tb_purchasebill` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `typeof_bill` INT NOT NULL DEFAULT 1,
    `dir_bill_type` INT NOT NULL DEFAULT 1,
    `status` VARCHAR(45) NOT NULL DEFAULT 'Created',
    `fn_year` VARCHAR(45) NULL,
    `trans_date` DATE NOT NULL,
    `billno` VARCHAR(45) NOT NULL,
    `remarks` VARCHAR(255) NULL,
    `qty` INT NOT NULL DEFAULT 0,
    `gwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `swt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `dia` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `nwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `gold_fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `silver_fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `platinum_fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `mc_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `st_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `cash_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `round_off` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `tax_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `gst_per` DECIMAL(6,2) NOT NULL DEFAULT 0,
    `gst_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `igst_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `net_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `sid` TINYINT NOT NULL DEFAULT 0,
    `tb_customer_id` INT NOT NULL DEFAULT 0,
    `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
    `tb_users_id` VARCHAR(45) NULL,
    `tb_branch_id` VARCHAR(45) NULL,
    `system_name` VARCHAR(100) NULL,
    `active` TINYINT NOT NULL DEFAULT 1,
    `created_at` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`),
    KEY `ix_purchasebill_date` (`trans_date`),
    KEY `ix_purchasebill_customer` (`tb_customer_id`)
);

-- The product rows of a purchase bill.
CREATE TABLE IF NOT EXISTS `tb_pur_records` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_purchasebill_id` INT NOT NULL,
    `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
    `tb_product_id` INT NOT NULL DEFAULT 0,
    `tb_model_id` INT NOT NULL DEFAULT 0,
    `tb_hsn_code_id` INT NOT NULL DEFAULT 0,
    `description` VARCHAR(255) NULL,
    `pcs` INT NOT NULL DEFAULT 0,
    `gwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `swt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `dia` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `nwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tounch` DECIMAL(8,2) NOT NULL DEFAULT 0,
    `fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `mcpg` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `total_mc` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `st_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `round_off` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `tax_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `gst_per` DECIMAL(6,2) NOT NULL DEFAULT 0,
    `gst_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `net_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `mc_gwt` TINYINT NOT NULL DEFAULT 0,
    `mc_kg` TINYINT NOT NULL DEFAULT 0,
    `sid` TINYINT NOT NULL DEFAULT 0,
    `active` TINYINT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    KEY `ix_pur_records_bill` (`tb_purchasebill_id`)
);

-- A lot: stock received from a dealer for one main product, tagged later against its lot number
-- (tb_stock_data.tb_lotno_id).
CREATE TABLE IF NOT EXISTS `tb_lotinfo` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_dealer_id` INT NOT NULL,
    `tb_mainproduct_id` INT NOT NULL,
    `pcs` INT NOT NULL DEFAULT 0,
    `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tounch` DECIMAL(8,2) NOT NULL DEFAULT 0,
    `mc` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `st_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `status` VARCHAR(45) NOT NULL DEFAULT 'Created',
    `tb_users_id` INT NOT NULL DEFAULT 0,
    `created_at` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`)
);

-- A purchase estimate (voucher): the totals of old/pure metal bought from a customer. Its id is
-- the voucher number the payment screen takes for the OLD/PURE pay modes.
CREATE TABLE IF NOT EXISTS `tb_est_pur` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `status` VARCHAR(45) NOT NULL DEFAULT 'Created',
    `metal_type` VARCHAR(45) NOT NULL,
    `tot_qty` INT NOT NULL DEFAULT 0,
    `tot_gwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tot_dwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tot_nwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tot_fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tot_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `fn_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `sm_name` VARCHAR(45) NULL,
    `tb_users_id` VARCHAR(45) NULL,
    `tb_branch_id` VARCHAR(45) NULL,
    `system_name` VARCHAR(100) NULL,
    `active` TINYINT NOT NULL DEFAULT 1,
    `created_at` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `tb_est_pur_records` (
    `id` INT NOT NULL AUTO_INCREMENT,
    `tb_est_pur_id` INT NOT NULL,
    `status` VARCHAR(45) NOT NULL DEFAULT 'Created',
    `purchase_type` VARCHAR(45) NOT NULL,
    `description` VARCHAR(255) NULL,
    `sm_name` VARCHAR(45) NULL,
    `gwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `dwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `nwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `tounch` DECIMAL(8,2) NOT NULL DEFAULT 0,
    `fwt` DECIMAL(12,3) NOT NULL DEFAULT 0,
    `rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `fn_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `tb_branch_id` VARCHAR(45) NULL,
    `active` TINYINT NOT NULL DEFAULT 1,
    PRIMARY KEY (`id`),
    KEY `ix_est_pur_records_est` (`tb_est_pur_id`)
);

-- ---------------------------------------------------------------------------------------------
-- Purchase bill (dao.soft.PurchaseDao)
-- ---------------------------------------------------------------------------------------------

DROP PROCEDURE IF EXISTS `soft_purchasebill`;
DELIMITER $$
-- key 1 creates the bill, 2 rewrites it (its records are dropped, the caller adds them again),
-- 3 cancels it. The bill id comes back in p_out_id; the records use it as their parent.
CREATE PROCEDURE `soft_purchasebill`(
    IN p_key INT, IN p_id INT, IN p_typeof_bill INT, IN p_dir_bill_type INT,
    IN p_status VARCHAR(45), IN p_fn_year VARCHAR(45), IN p_trans_date DATE,
    IN p_billno VARCHAR(45), IN p_remarks VARCHAR(255),
    IN p_qty INT, IN p_gwt DECIMAL(12,3), IN p_swt DECIMAL(12,3), IN p_dia DECIMAL(12,3),
    IN p_nwt DECIMAL(12,3), IN p_gold_fwt DECIMAL(12,3), IN p_silver_fwt DECIMAL(12,3),
    IN p_platinum_fwt DECIMAL(12,3), IN p_rate DECIMAL(14,2), IN p_mc_amount DECIMAL(14,2),
    IN p_st_amount DECIMAL(14,2), IN p_cash_amount DECIMAL(14,2), IN p_amount DECIMAL(14,2),
    IN p_round_off DECIMAL(14,2), IN p_tax_amount DECIMAL(14,2), IN p_gst_per DECIMAL(6,2),
    IN p_gst_amount DECIMAL(14,2), IN p_igst_amount DECIMAL(14,2), IN p_net_amount DECIMAL(14,2),
    IN p_sid TINYINT, IN p_customer_id INT, IN p_user_id VARCHAR(45), IN p_branch_id VARCHAR(45),
    IN p_system_name VARCHAR(100), IN p_mainproduct VARCHAR(100),
    OUT p_out_id INT)
BEGIN
    DECLARE v_mp_id INT DEFAULT 0;
    SELECT IFNULL((SELECT `id` FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1), 0)
      INTO v_mp_id;
    SET p_out_id = 0;
    IF p_key = 1 THEN
        INSERT INTO `tb_purchasebill` (`typeof_bill`, `dir_bill_type`, `status`, `fn_year`,
            `trans_date`, `billno`, `remarks`, `qty`, `gwt`, `swt`, `dia`, `nwt`, `gold_fwt`,
            `silver_fwt`, `platinum_fwt`, `rate`, `mc_amount`, `st_amount`, `cash_amount`, `amount`,
            `round_off`, `tax_amount`, `gst_per`, `gst_amount`, `igst_amount`, `net_amount`, `sid`,
            `tb_customer_id`, `tb_mainproduct_id`, `tb_users_id`, `tb_branch_id`, `system_name`)
        VALUES (p_typeof_bill, p_dir_bill_type, p_status, p_fn_year, p_trans_date, p_billno,
            IFNULL(p_remarks, ''), p_qty, p_gwt, p_swt, p_dia, p_nwt, p_gold_fwt, p_silver_fwt,
            p_platinum_fwt, p_rate, p_mc_amount, p_st_amount, p_cash_amount, p_amount, p_round_off,
            p_tax_amount, p_gst_per, p_gst_amount, p_igst_amount, p_net_amount, IFNULL(p_sid, 0),
            IFNULL(p_customer_id, 0), v_mp_id, p_user_id, p_branch_id, p_system_name);
        SET p_out_id = LAST_INSERT_ID();
    ELSEIF p_key = 2 THEN
        UPDATE `tb_purchasebill` SET `typeof_bill` = p_typeof_bill,
            `dir_bill_type` = p_dir_bill_type, `status` = p_status, `fn_year` = p_fn_year,
            `trans_date` = p_trans_date, `billno` = p_billno, `remarks` = IFNULL(p_remarks, ''),
            `qty` = p_qty, `gwt` = p_gwt, `swt` = p_swt, `dia` = p_dia, `nwt` = p_nwt,
            `gold_fwt` = p_gold_fwt, `silver_fwt` = p_silver_fwt, `platinum_fwt` = p_platinum_fwt,
            `rate` = p_rate, `mc_amount` = p_mc_amount, `st_amount` = p_st_amount,
            `cash_amount` = p_cash_amount, `amount` = p_amount, `round_off` = p_round_off,
            `tax_amount` = p_tax_amount, `gst_per` = p_gst_per, `gst_amount` = p_gst_amount,
            `igst_amount` = p_igst_amount, `net_amount` = p_net_amount, `sid` = IFNULL(p_sid, 0),
            `tb_customer_id` = IFNULL(p_customer_id, 0), `tb_mainproduct_id` = v_mp_id,
            `tb_users_id` = p_user_id, `tb_branch_id` = p_branch_id, `system_name` = p_system_name
        WHERE `id` = p_id AND `active` = 1;
        IF ROW_COUNT() > 0 THEN
            DELETE FROM `tb_pur_records` WHERE `tb_purchasebill_id` = p_id;
            SET p_out_id = p_id;
        END IF;
    ELSEIF p_key = 3 THEN
        UPDATE `tb_purchasebill` SET `active` = 0, `status` = p_status
        WHERE `id` = p_id AND `active` = 1;
        IF ROW_COUNT() > 0 THEN
            UPDATE `tb_pur_records` SET `active` = 0 WHERE `tb_purchasebill_id` = p_id;
            SET p_out_id = p_id;
        END IF;
    END IF;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_pur_records`;
DELIMITER $$
-- One product row of bill p_pur_id (keys 1 and 2 add it; key 2 follows a rewrite of the bill).
-- The names are resolved to master ids within the bill's main product.
CREATE PROCEDURE `soft_pur_records`(
    IN p_key INT, IN p_pur_id INT, IN p_pcs INT, IN p_gwt DECIMAL(12,3), IN p_swt DECIMAL(12,3),
    IN p_dia DECIMAL(12,3), IN p_nwt DECIMAL(12,3), IN p_tounch DECIMAL(8,2),
    IN p_fwt DECIMAL(12,3), IN p_rate DECIMAL(14,2), IN p_mcpg DECIMAL(14,2),
    IN p_total_mc DECIMAL(14,2), IN p_st_amount DECIMAL(14,2), IN p_amount DECIMAL(14,2),
    IN p_round_off DECIMAL(14,2), IN p_tax_amount DECIMAL(14,2), IN p_gst_per DECIMAL(6,2),
    IN p_gst_amount DECIMAL(14,2), IN p_net_amount DECIMAL(14,2), IN p_mc_gwt TINYINT,
    IN p_mc_kg TINYINT, IN p_sid TINYINT, IN p_description VARCHAR(255),
    IN p_product_name VARCHAR(100), IN p_model_name VARCHAR(100), IN p_hsn_code VARCHAR(45),
    IN p_mainproduct VARCHAR(100),
    OUT p_out_id INT, OUT p_message VARCHAR(100))
BEGIN
    DECLARE v_mp_id INT DEFAULT 0;
    DECLARE v_pr_id INT DEFAULT 0;
    DECLARE v_md_id INT DEFAULT 0;
    DECLARE v_hsn_id INT DEFAULT 0;
    SET p_out_id = 0;
    SET p_message = 'Not Saved';
    IF p_key IN (1, 2) AND EXISTS (SELECT 1 FROM `tb_purchasebill` WHERE `id` = p_pur_id) THEN
        SELECT IFNULL((SELECT `id` FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1), 0)
          INTO v_mp_id;
        SELECT IFNULL((SELECT `id` FROM `tb_product` WHERE `product_name` = p_product_name
                        AND `tb_mainproduct_id` = v_mp_id LIMIT 1), 0) INTO v_pr_id;
        SELECT IFNULL((SELECT `id` FROM `tb_model` WHERE `model` = p_model_name
                        AND `tb_mainproduct_id` = v_mp_id LIMIT 1), 0) INTO v_md_id;
        SELECT IFNULL((SELECT `id` FROM `tb_hsn_code` WHERE `hsn_code` = p_hsn_code LIMIT 1), 0)
          INTO v_hsn_id;
        INSERT INTO `tb_pur_records` (`tb_purchasebill_id`, `tb_mainproduct_id`, `tb_product_id`,
            `tb_model_id`, `tb_hsn_code_id`, `description`, `pcs`, `gwt`, `swt`, `dia`, `nwt`,
            `tounch`, `fwt`, `rate`, `mcpg`, `total_mc`, `st_amount`, `amount`, `round_off`,
            `tax_amount`, `gst_per`, `gst_amount`, `net_amount`, `mc_gwt`, `mc_kg`, `sid`)
        VALUES (p_pur_id, v_mp_id, v_pr_id, v_md_id, v_hsn_id, IFNULL(p_description, ''), p_pcs,
            p_gwt, p_swt, p_dia, p_nwt, p_tounch, p_fwt, p_rate, p_mcpg, p_total_mc, p_st_amount,
            p_amount, p_round_off, p_tax_amount, p_gst_per, p_gst_amount, p_net_amount,
            IFNULL(p_mc_gwt, 0), IFNULL(p_mc_kg, 0), IFNULL(p_sid, 0));
        SET p_out_id = LAST_INSERT_ID();
        SET p_message = 'Saved Successful';
    END IF;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_purchase_history`;
DELIMITER $$
-- Active bills with their dealer. p_is_date 1 keeps the bills dated from p_from to p_to; the text
-- filters arrive as LIKE patterns. p_sid 1 shows every bill, 0 only the bills saved with sid 0.
CREATE PROCEDURE `report_purchase_history`(
    IN p_is_date INT, IN p_sid INT, IN p_from DATE, IN p_to DATE,
    IN p_billno VARCHAR(100), IN p_phone VARCHAR(100), IN p_gst VARCHAR(100),
    IN p_dealer VARCHAR(300))
BEGIN
    SELECT pb.`id`, pb.`billno`, pb.`trans_date`, IFNULL(cu.`name`, '') AS `name`,
           IFNULL(cu.`gst_number`, '') AS `gst_number`, IFNULL(cu.`state`, '') AS `state`,
           IFNULL(mp.`mainproduct`, '') AS `mainproduct`, pb.`qty`, pb.`gwt`, pb.`tax_amount`,
           pb.`gst_amount`, pb.`igst_amount`, pb.`net_amount`
      FROM `tb_purchasebill` pb
      LEFT JOIN `tb_customer` cu ON cu.`id` = pb.`tb_customer_id`
      LEFT JOIN `tb_mainproduct` mp ON mp.`id` = pb.`tb_mainproduct_id`
     WHERE pb.`active` = 1
       AND (p_sid = 1 OR pb.`sid` = 0)
       AND (p_is_date = 0 OR pb.`trans_date` BETWEEN p_from AND p_to)
       AND pb.`billno` LIKE p_billno
       AND IFNULL(cu.`phone_number`, '') LIKE p_phone
       AND IFNULL(cu.`gst_number`, '') LIKE p_gst
       AND IFNULL(cu.`name`, '') LIKE p_dealer
     ORDER BY pb.`trans_date`, pb.`id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Lots (dao.soft.LotinfoDao)
-- ---------------------------------------------------------------------------------------------

DROP PROCEDURE IF EXISTS `soft_lotinfo`;
DELIMITER $$
-- key 1 creates a lot, 2 updates it, 3 deletes it. The message says "Successful" when done and
-- "Already" when refused: a lot whose tags are already added (counted as in soft_get_lotinfo)
-- can't be deleted, nor cut below the pieces already tagged.
CREATE PROCEDURE `soft_lotinfo`(
    IN p_key INT, IN p_id INT, IN p_pcs INT, IN p_weight DECIMAL(12,3), IN p_tounch DECIMAL(8,2),
    IN p_mc DECIMAL(14,2), IN p_st_amount DECIMAL(14,2), IN p_status VARCHAR(45),
    IN p_mainproduct VARCHAR(100), IN p_dealer VARCHAR(100), IN p_user_id INT,
    OUT p_out_id INT, OUT p_message VARCHAR(100))
BEGIN
    DECLARE v_dealer_id INT DEFAULT 0;
    DECLARE v_mp_id INT DEFAULT 0;
    DECLARE v_tagged INT DEFAULT 0;
    SELECT IFNULL((SELECT `id` FROM `tb_dealer` WHERE `dealer_code` = p_dealer LIMIT 1), 0)
      INTO v_dealer_id;
    SELECT IFNULL((SELECT `id` FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1), 0)
      INTO v_mp_id;
    SET p_out_id = p_id;
    SET p_message = ' Not Found';
    IF p_key IN (2, 3) THEN
        SELECT IFNULL(SUM(`pcs`), 0) INTO v_tagged
          FROM (SELECT `pcs` FROM `tb_stock_data` WHERE `tb_lotno_id` = p_id
                UNION ALL
                SELECT `pcs` FROM `tb_stock_data_delete`
                 WHERE `tb_lotno_id` = p_id AND `status` <> 'DELETED') tg;
    END IF;
    IF p_key IN (1, 2) AND (v_dealer_id = 0 OR v_mp_id = 0) THEN
        SET p_message = ' Dealer or Main Product Not Found';
    ELSEIF p_key = 1 THEN
        INSERT INTO `tb_lotinfo` (`tb_dealer_id`, `tb_mainproduct_id`, `pcs`, `weight`, `tounch`,
            `mc`, `st_amount`, `status`, `tb_users_id`)
        VALUES (v_dealer_id, v_mp_id, p_pcs, p_weight, IFNULL(p_tounch, 0), IFNULL(p_mc, 0),
            IFNULL(p_st_amount, 0), p_status, IFNULL(p_user_id, 0));
        SET p_out_id = LAST_INSERT_ID();
        SET p_message = ' Lot Created Successful';
    ELSEIF p_key = 2 AND EXISTS (SELECT 1 FROM `tb_lotinfo` WHERE `id` = p_id) THEN
        IF v_tagged > p_pcs THEN
            SET p_message = CONCAT(' Lot Already has ', v_tagged, ' pcs tagged');
        ELSE
            UPDATE `tb_lotinfo` SET `tb_dealer_id` = v_dealer_id, `tb_mainproduct_id` = v_mp_id,
                `pcs` = p_pcs, `weight` = p_weight, `tounch` = IFNULL(p_tounch, 0),
                `mc` = IFNULL(p_mc, 0), `st_amount` = IFNULL(p_st_amount, 0), `status` = p_status,
                `tb_users_id` = IFNULL(p_user_id, 0)
            WHERE `id` = p_id;
            SET p_message = ' Lot Updated Successful';
        END IF;
    ELSEIF p_key = 3 AND EXISTS (SELECT 1 FROM `tb_lotinfo` WHERE `id` = p_id) THEN
        IF v_tagged > 0 THEN
            SET p_message = CONCAT(' Lot Already has ', v_tagged, ' pcs tagged');
        ELSE
            DELETE FROM `tb_lotinfo` WHERE `id` = p_id;
            SET p_message = ' Lot Deleted Successful';
        END IF;
    END IF;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_show_lotinfo`;
DELIMITER $$
-- Lots whose dealer code and main product start as given (the callers append the %).
CREATE PROCEDURE `soft_show_lotinfo`(IN p_dealer VARCHAR(100), IN p_mainproduct VARCHAR(100))
BEGIN
    SELECT lt.`id`, IFNULL(de.`dealer_code`, '') AS `dealer_code`,
           IFNULL(mp.`mainproduct`, '') AS `mainproduct`, lt.`pcs`, lt.`weight`, lt.`tounch`,
           lt.`mc`, lt.`st_amount`, lt.`status`, IFNULL(us.`username`, '') AS `username`
      FROM `tb_lotinfo` lt
      LEFT JOIN `tb_dealer` de ON de.`id` = lt.`tb_dealer_id`
      LEFT JOIN `tb_mainproduct` mp ON mp.`id` = lt.`tb_mainproduct_id`
      LEFT JOIN `tb_users` us ON us.`id` = lt.`tb_users_id`
     WHERE IFNULL(de.`dealer_code`, '') LIKE p_dealer
       AND IFNULL(mp.`mainproduct`, '') LIKE p_mainproduct
     ORDER BY lt.`id` DESC;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_get_lotinfo`;
DELIMITER $$
-- One lot with what is tagged from it so far (tg_: tags in stock and tags that left it other than
-- by deletion) and what is left (ls_).
CREATE PROCEDURE `soft_get_lotinfo`(IN p_lotno VARCHAR(45))
BEGIN
    SELECT lt.`id` AS `i`, IFNULL(de.`dealer_code`, '') AS `dealer_code`,
           IFNULL(mp.`mainproduct`, '') AS `mainproduct`,
           lt.`pcs` AS `lt_pcs`, lt.`weight` AS `lt_wt`,
           IFNULL(tg.`pcs`, 0) AS `tg_pcs`, IFNULL(tg.`gwt`, 0) AS `tg_wt`,
           lt.`pcs` - IFNULL(tg.`pcs`, 0) AS `ls_pcs`, lt.`weight` - IFNULL(tg.`gwt`, 0) AS `ls_wt`
      FROM `tb_lotinfo` lt
      LEFT JOIN `tb_dealer` de ON de.`id` = lt.`tb_dealer_id`
      LEFT JOIN `tb_mainproduct` mp ON mp.`id` = lt.`tb_mainproduct_id`
      LEFT JOIN (SELECT `tb_lotno_id`, SUM(`pcs`) AS `pcs`, SUM(`gwt`) AS `gwt`
                   FROM (SELECT `tb_lotno_id`, `pcs`, `gwt` FROM `tb_stock_data`
                         UNION ALL
                         SELECT `tb_lotno_id`, `pcs`, `gwt` FROM `tb_stock_data_delete`
                          WHERE `status` <> 'DELETED') sd
                  GROUP BY `tb_lotno_id`) tg ON tg.`tb_lotno_id` = lt.`id`
     WHERE lt.`id` = p_lotno;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Purchase estimate (dao.soft.EstPurDao)
-- ---------------------------------------------------------------------------------------------

DROP PROCEDURE IF EXISTS `soft_est_pur`;
DELIMITER $$
-- key 1 creates the voucher, 2 updates its totals, 3 cancels it. Returns its id, a message and
-- its time.
CREATE PROCEDURE `soft_est_pur`(
    IN p_key INT, IN p_id INT, IN p_status VARCHAR(45), IN p_metal_type VARCHAR(45),
    IN p_tot_qty INT, IN p_tot_gwt DECIMAL(12,3), IN p_tot_dwt DECIMAL(12,3),
    IN p_tot_nwt DECIMAL(12,3), IN p_tot_fwt DECIMAL(12,3), IN p_tot_amount DECIMAL(14,2),
    IN p_fn_amount DECIMAL(14,2), IN p_user_id VARCHAR(45), IN p_branch_id VARCHAR(45),
    IN p_system_name VARCHAR(100), IN p_sm_name VARCHAR(45),
    OUT p_out_id INT, OUT p_message VARCHAR(100), OUT p_created TIMESTAMP)
BEGIN
    SET p_out_id = 0;
    SET p_message = 'Not Found';
    IF p_key = 1 THEN
        INSERT INTO `tb_est_pur` (`status`, `metal_type`, `tot_qty`, `tot_gwt`, `tot_dwt`,
            `tot_nwt`, `tot_fwt`, `tot_amount`, `fn_amount`, `sm_name`, `tb_users_id`,
            `tb_branch_id`, `system_name`)
        VALUES (p_status, p_metal_type, p_tot_qty, p_tot_gwt, p_tot_dwt, p_tot_nwt, p_tot_fwt,
            p_tot_amount, p_fn_amount, p_sm_name, p_user_id, p_branch_id, p_system_name);
        SET p_out_id = LAST_INSERT_ID();
        SET p_message = 'Saved Successful';
    ELSEIF p_key = 2 THEN
        UPDATE `tb_est_pur` SET `status` = p_status, `metal_type` = p_metal_type,
            `tot_qty` = p_tot_qty, `tot_gwt` = p_tot_gwt, `tot_dwt` = p_tot_dwt,
            `tot_nwt` = p_tot_nwt, `tot_fwt` = p_tot_fwt, `tot_amount` = p_tot_amount,
            `fn_amount` = p_fn_amount, `sm_name` = p_sm_name, `tb_users_id` = p_user_id,
            `tb_branch_id` = p_branch_id, `system_name` = p_system_name
        WHERE `id` = p_id AND `active` = 1;
        IF ROW_COUNT() > 0 THEN
            DELETE FROM `tb_est_pur_records` WHERE `tb_est_pur_id` = p_id;
            SET p_out_id = p_id;
            SET p_message = 'Updated Successful';
        END IF;
    ELSEIF p_key = 3 THEN
        UPDATE `tb_est_pur` SET `active` = 0, `status` = p_status WHERE `id` = p_id AND `active` = 1;
        IF ROW_COUNT() > 0 THEN
            UPDATE `tb_est_pur_records` SET `active` = 0 WHERE `tb_est_pur_id` = p_id;
            SET p_out_id = p_id;
            SET p_message = 'Deleted Successful';
        END IF;
    END IF;
    SET p_created = IFNULL((SELECT `created_at` FROM `tb_est_pur` WHERE `id` = p_out_id),
                           CURRENT_TIMESTAMP);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `soft_est_pur_records`;
DELIMITER $$
-- One row of voucher p_est_pur_id (keys 1 and 2 add it). Returns the row id, 0 when not saved.
CREATE PROCEDURE `soft_est_pur_records`(
    IN p_key INT, IN p_id INT, IN p_status VARCHAR(45), IN p_purchase_type VARCHAR(45),
    IN p_description VARCHAR(255), IN p_sm_name VARCHAR(45), IN p_gwt DECIMAL(12,3),
    IN p_dwt DECIMAL(12,3), IN p_nwt DECIMAL(12,3), IN p_tounch DECIMAL(8,2),
    IN p_fwt DECIMAL(12,3), IN p_rate DECIMAL(14,2), IN p_amount DECIMAL(14,2),
    IN p_fn_amount DECIMAL(14,2), IN p_branch_id VARCHAR(45), IN p_est_pur_id INT,
    OUT p_out_id INT)
BEGIN
    SET p_out_id = 0;
    IF p_key IN (1, 2) AND EXISTS (SELECT 1 FROM `tb_est_pur` WHERE `id` = p_est_pur_id AND `active` = 1) THEN
        INSERT INTO `tb_est_pur_records` (`tb_est_pur_id`, `status`, `purchase_type`, `description`,
            `sm_name`, `gwt`, `dwt`, `nwt`, `tounch`, `fwt`, `rate`, `amount`, `fn_amount`,
            `tb_branch_id`)
        VALUES (p_est_pur_id, p_status, p_purchase_type, IFNULL(p_description, ''), p_sm_name,
            p_gwt, p_dwt, p_nwt, p_tounch, p_fwt, p_rate, p_amount, p_fn_amount, p_branch_id);
        SET p_out_id = LAST_INSERT_ID();
    END IF;
END$$
DELIMITER ;
