-- Sale: sale bills (records, stones, payments), dues and their collections, estimations,
-- sales returns, expenses and expense groups.
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
-- Column names are the ones the Java code reads and writes (SalebillDao, GetBill, SaleReturnDao,
-- DueDao, ExpenseDao, ExpenseGroupDao, EstimationDao, CustomerDao, PurchaseDao). Those queries
-- join these tables to the masters with SELECT * and read some columns unqualified (rate,
-- description, name, address, trans_date, ts, active ...), so each table carries only the
-- columns its readers expect to find first.
--
-- Selling a tag takes it out of stock: soft_salebill_records marks the tb_stock_data row SOLD and
-- deletes it, and 04_stock.sql's delete trigger keeps the row in tb_stock_data_delete. A tray
-- item (is_tray 1, tag number = tray id) is taken off the tray with a minus movement instead.
-- Cancelling or removing a bill puts its tags back; a sales return copies the sold tag into
-- tb_stock_data_sr, from where ReturnStock (soft_return_stock) puts it back into stock.

-- ---------------------------------------------------------------------------------------------
-- Tables
-- ---------------------------------------------------------------------------------------------

-- One row per bill. billno runs per fn_year and sid. active 0 = cancelled.
CREATE TABLE IF NOT EXISTS `tb_salebill` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `fn_year` VARCHAR(20) NOT NULL DEFAULT '',
  `billno` INT NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `status` VARCHAR(30) NOT NULL DEFAULT 'Created',
  `bill_type` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `qty` INT NOT NULL DEFAULT 0,
  `gross_wt` DOUBLE NOT NULL DEFAULT 0,
  `stone_wt` DOUBLE NOT NULL DEFAULT 0,
  `net_wt` DOUBLE NOT NULL DEFAULT 0,
  `dia_ct` DOUBLE NOT NULL DEFAULT 0,
  `gold_wt` DOUBLE NOT NULL DEFAULT 0,
  `silver_wt` DOUBLE NOT NULL DEFAULT 0,
  `platinum_wt` DOUBLE NOT NULL DEFAULT 0,
  `avg_rate` DOUBLE NOT NULL DEFAULT 0,
  `va_amount` DOUBLE NOT NULL DEFAULT 0,
  `mc_amount` DOUBLE NOT NULL DEFAULT 0,
  `st_amount` DOUBLE NOT NULL DEFAULT 0,
  `hm_amount` DOUBLE NOT NULL DEFAULT 0,
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `disc_per` DOUBLE NOT NULL DEFAULT 0,
  `discount` DOUBLE NOT NULL DEFAULT 0,
  `tax_amount` DOUBLE NOT NULL DEFAULT 0,
  `gst_per` DOUBLE NOT NULL DEFAULT 0,
  `gst_amount` DOUBLE NOT NULL DEFAULT 0,
  `igst_amount` DOUBLE NOT NULL DEFAULT 0,
  `net_amount` DOUBLE NOT NULL DEFAULT 0,
  `anet_amount` DOUBLE NOT NULL DEFAULT 0,
  -- the payments as text, e.g. "CASH:5000/-,CARD:2000/-(ref)"
  `description` VARCHAR(1000) NOT NULL DEFAULT '',
  `cust_id` INT NOT NULL DEFAULT 0,
  `phone_no` VARCHAR(15) NOT NULL DEFAULT '',
  `gst_no` VARCHAR(20) NOT NULL DEFAULT '',
  `name` VARCHAR(250) NOT NULL DEFAULT '',
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `terminal` VARCHAR(100) NOT NULL DEFAULT '',
  `active` TINYINT(1) NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  `ts_m` TIMESTAMP NULL DEFAULT NULL ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_salebill_no` (`fn_year`, `sid`, `billno`),
  KEY `ix_salebill_date` (`trans_date`),
  KEY `ix_salebill_cust` (`cust_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- One row per item of a bill. other_id is the item's row number in the bill (the stones' pr_id).
-- sm_id holds the salesman as given (SalebillDao reads it back as the row's salesman).
-- returned 1 once the item has been taken back by a sales return.
CREATE TABLE IF NOT EXISTS `tb_salebill_records` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salebill_id` INT NOT NULL,
  `other_id` INT NOT NULL DEFAULT 0,
  `tagno` VARCHAR(30) NOT NULL DEFAULT '0',
  `pcs` INT NOT NULL DEFAULT 0,
  `gwt` DOUBLE NOT NULL DEFAULT 0,
  `swt` DOUBLE NOT NULL DEFAULT 0,
  `dia` DOUBLE NOT NULL DEFAULT 0,
  `nwt` DOUBLE NOT NULL DEFAULT 0,
  `tounch` DOUBLE NOT NULL DEFAULT 0,
  `fwt` DOUBLE NOT NULL DEFAULT 0,
  `rate` DOUBLE NOT NULL DEFAULT 0,
  `w_per` DOUBLE NOT NULL DEFAULT 0,
  `dir_w` DOUBLE NOT NULL DEFAULT 0,
  `tot_w` DOUBLE NOT NULL DEFAULT 0,
  `w_amount` DOUBLE NOT NULL DEFAULT 0,
  `mcpg` DOUBLE NOT NULL DEFAULT 0,
  `dir_mc` DOUBLE NOT NULL DEFAULT 0,
  `tot_mc` DOUBLE NOT NULL DEFAULT 0,
  `st_amount` DOUBLE NOT NULL DEFAULT 0,
  `nwt2` DOUBLE NOT NULL DEFAULT 0,
  `rate2` DOUBLE NOT NULL DEFAULT 0,
  `w_per2` DOUBLE NOT NULL DEFAULT 0,
  `dir_w2` DOUBLE NOT NULL DEFAULT 0,
  `tot_w2` DOUBLE NOT NULL DEFAULT 0,
  `w_amount2` DOUBLE NOT NULL DEFAULT 0,
  `mcpg2` DOUBLE NOT NULL DEFAULT 0,
  `dir_mc2` DOUBLE NOT NULL DEFAULT 0,
  `tot_mc2` DOUBLE NOT NULL DEFAULT 0,
  `hm_amount` DOUBLE NOT NULL DEFAULT 0,
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `disc_per` VARCHAR(20) NOT NULL DEFAULT '0',
  `discount` DOUBLE NOT NULL DEFAULT 0,
  `tax_amount` DOUBLE NOT NULL DEFAULT 0,
  `gst_per` DOUBLE NOT NULL DEFAULT 0,
  `gst_amount` DOUBLE NOT NULL DEFAULT 0,
  `igst_amount` DOUBLE NOT NULL DEFAULT 0,
  `net_amount` DOUBLE NOT NULL DEFAULT 0,
  `anet_amount` DOUBLE NOT NULL DEFAULT 0,
  `huid` VARCHAR(30) NOT NULL DEFAULT '',
  `size` VARCHAR(30) NOT NULL DEFAULT '',
  `counter` VARCHAR(50) NOT NULL DEFAULT '',
  `style` VARCHAR(100) NOT NULL DEFAULT '',
  `description` VARCHAR(200) NOT NULL DEFAULT '',
  `sm_id` VARCHAR(100) NOT NULL DEFAULT '',
  `cust_id` INT NOT NULL DEFAULT 0,
  `is_pc` INT NOT NULL DEFAULT 0,
  `is_tray` INT NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `returned` TINYINT(1) NOT NULL DEFAULT 0,
  `tb_model_id` INT NOT NULL DEFAULT 0,
  `tb_hsn_code_id` INT NOT NULL DEFAULT 0,
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_dealer_id` INT NOT NULL DEFAULT 0,
  `tb_counter_id` INT NOT NULL DEFAULT 0,
  `mp_id2` INT NOT NULL DEFAULT 0,
  `pu_id2` INT NOT NULL DEFAULT 0,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_salebill_rec_bill` (`tb_salebill_id`),
  KEY `ix_salebill_rec_tag` (`tagno`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Stones of the billed items; pr_id is the item's other_id in the same bill. rate is text as the
-- callers pass it.
CREATE TABLE IF NOT EXISTS `tb_salebill_stones` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salebill_id` INT NOT NULL,
  `pr_id` INT NOT NULL DEFAULT 0,
  `tag_id` VARCHAR(30) NOT NULL DEFAULT '',
  `tb_stones_id` INT NOT NULL DEFAULT 0,
  `uom` VARCHAR(20) NOT NULL DEFAULT '',
  `weight` DOUBLE NOT NULL DEFAULT 0,
  `dia` DOUBLE NOT NULL DEFAULT 0,
  `carets` DOUBLE NOT NULL DEFAULT 0,
  `grams` DOUBLE NOT NULL DEFAULT 0,
  `pcs` INT NOT NULL DEFAULT 0,
  `rate` VARCHAR(30) NOT NULL DEFAULT '0',
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `ix_salebill_st_bill` (`tb_salebill_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Payments of a bill. received_amount + payment_amount is the amount (a cash return is a negative
-- payment_amount). Old metal and sales-return weights go to the column of their metal.
CREATE TABLE IF NOT EXISTS `tb_salebill_payments` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salebill_id` INT NOT NULL,
  `vno` INT NOT NULL DEFAULT 0,
  `payment_mode` VARCHAR(50) NOT NULL DEFAULT '',
  `description` VARCHAR(250) NOT NULL DEFAULT '',
  `received_amount` DOUBLE NOT NULL DEFAULT 0,
  `payment_amount` DOUBLE NOT NULL DEFAULT 0,
  `old_gold_wt` DOUBLE NOT NULL DEFAULT 0,
  `old_silver_wt` DOUBLE NOT NULL DEFAULT 0,
  `old_platinum_wt` DOUBLE NOT NULL DEFAULT 0,
  `sr_gold_wt` DOUBLE NOT NULL DEFAULT 0,
  `sr_silver_wt` DOUBLE NOT NULL DEFAULT 0,
  `sr_platinum_wt` DOUBLE NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `active` TINYINT(1) NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_salebill_pay_bill` (`tb_salebill_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The customer due ledger: a bill paid with DUE or an opening balance adds due_amount (vno 0); a
-- due collection adds payment_amount under its own receipt number vno (per fn_year).
CREATE TABLE IF NOT EXISTS `tb_salebill_dues` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salebill_id` INT NOT NULL DEFAULT 0,
  `fn_year` VARCHAR(20) NOT NULL DEFAULT '',
  `vno` INT NOT NULL DEFAULT 0,
  `billno` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `description` VARCHAR(500) NOT NULL DEFAULT '',
  `due_amount` DOUBLE NOT NULL DEFAULT 0,
  `payment_amount` DOUBLE NOT NULL DEFAULT 0,
  `pay_mode` VARCHAR(500) NOT NULL DEFAULT '',
  `tb_customer_id` INT NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `terminal` VARCHAR(100) NOT NULL DEFAULT '',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_dues_cust` (`tb_customer_id`),
  KEY `ix_dues_bill` (`tb_salebill_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Payments of a due collection (soft_save_due_payments).
CREATE TABLE IF NOT EXISTS `tb_salebill_due_payments` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salebill_dues_id` INT NOT NULL,
  `vno` INT NOT NULL DEFAULT 0,
  `payment_mode` VARCHAR(50) NOT NULL DEFAULT '',
  `description` VARCHAR(250) NOT NULL DEFAULT '',
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `weight` DOUBLE NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_due_pay_due` (`tb_salebill_dues_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Estimations: the estimation number is the id.
CREATE TABLE IF NOT EXISTS `tb_estimation` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `cust_id` INT NOT NULL DEFAULT 0,
  `name` VARCHAR(250) NOT NULL DEFAULT '',
  `phone` VARCHAR(15) NOT NULL DEFAULT '',
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `trans_date` DATE NULL,
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `terminal` VARCHAR(100) NOT NULL DEFAULT '',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_estimation_records` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_estimation_id` INT NOT NULL,
  `other_id` INT NOT NULL DEFAULT 0,
  `tagno` VARCHAR(30) NOT NULL DEFAULT '0',
  `pcs` INT NOT NULL DEFAULT 0,
  `gwt` DOUBLE NOT NULL DEFAULT 0,
  `swt` DOUBLE NOT NULL DEFAULT 0,
  `dia` DOUBLE NOT NULL DEFAULT 0,
  `nwt` DOUBLE NOT NULL DEFAULT 0,
  `rate` DOUBLE NOT NULL DEFAULT 0,
  `w_per` DOUBLE NOT NULL DEFAULT 0,
  `dir_w` DOUBLE NOT NULL DEFAULT 0,
  `tot_w` DOUBLE NOT NULL DEFAULT 0,
  `w_amount` DOUBLE NOT NULL DEFAULT 0,
  `mcpg` DOUBLE NOT NULL DEFAULT 0,
  `dir_mc` DOUBLE NOT NULL DEFAULT 0,
  `tot_mc` DOUBLE NOT NULL DEFAULT 0,
  `st_amount` DOUBLE NOT NULL DEFAULT 0,
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `is_pc` INT NOT NULL DEFAULT 0,
  `is_tray` INT NOT NULL DEFAULT 0,
  `counter` VARCHAR(50) NOT NULL DEFAULT '',
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `status` VARCHAR(30) NOT NULL DEFAULT 'EST',
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_model_id` INT NOT NULL DEFAULT 0,
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_dealer_id` INT NOT NULL DEFAULT 0,
  `active` TINYINT(1) NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_est_rec_est` (`tb_estimation_id`),
  KEY `ix_est_rec_tag` (`tagno`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_estimation_stones` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_estimation_id` INT NOT NULL,
  `pr_id` INT NOT NULL DEFAULT 0,
  `tag_id` VARCHAR(30) NOT NULL DEFAULT '',
  `tb_stones_id` INT NOT NULL DEFAULT 0,
  `uom` VARCHAR(20) NOT NULL DEFAULT '',
  `weight` DOUBLE NOT NULL DEFAULT 0,
  `dia` DOUBLE NOT NULL DEFAULT 0,
  `carets` DOUBLE NOT NULL DEFAULT 0,
  `grams` DOUBLE NOT NULL DEFAULT 0,
  `pcs` INT NOT NULL DEFAULT 0,
  `rate` VARCHAR(30) NOT NULL DEFAULT '0',
  `amount` DOUBLE NOT NULL DEFAULT 0,
  PRIMARY KEY (`id`),
  KEY `ix_est_st_est` (`tb_estimation_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Print options of the estimate slip (soft_est_settings). One row.
CREATE TABLE IF NOT EXISTS `tb_est_settings` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `print_logo` INT NOT NULL DEFAULT 1,
  `print_branch_name` INT NOT NULL DEFAULT 1,
  `print_phone_no` INT NOT NULL DEFAULT 1,
  `print_rate` INT NOT NULL DEFAULT 1,
  `print_stones` INT NOT NULL DEFAULT 1,
  `branch_size` INT NOT NULL DEFAULT 1,
  `qr_size` INT NOT NULL DEFAULT 1,
  `copies` INT NOT NULL DEFAULT 1,
  `offer` INT NOT NULL DEFAULT 0,
  `flat_rate` DOUBLE NOT NULL DEFAULT 0,
  `greetings` VARCHAR(250) NOT NULL DEFAULT '',
  `head_name` VARCHAR(100) NOT NULL DEFAULT 'ESTIMATION',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Sales returns. vno runs per fn_year; the id is the voucher a bill's SALES RETURN payment
-- names. active 1 = not yet adjusted in a bill. discription is spelled as the readers read it.
CREATE TABLE IF NOT EXISTS `tb_salereturn` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `fn_year` VARCHAR(20) NOT NULL DEFAULT '',
  `vno` INT NOT NULL DEFAULT 0,
  `billno` VARCHAR(20) NOT NULL DEFAULT '',
  `tb_salebill_id` INT NOT NULL DEFAULT 0,
  `tb_cust_id` INT NOT NULL DEFAULT 0,
  `name` VARCHAR(250) NOT NULL DEFAULT '',
  `phone` VARCHAR(15) NOT NULL DEFAULT '',
  `trans_date` DATE NULL,
  `tot_qty` INT NOT NULL DEFAULT 0,
  `tot_gwt` DOUBLE NOT NULL DEFAULT 0,
  `discount` DOUBLE NOT NULL DEFAULT 0,
  `gold_wt` DOUBLE NOT NULL DEFAULT 0,
  `silver_wt` DOUBLE NOT NULL DEFAULT 0,
  `plt_wt` DOUBLE NOT NULL DEFAULT 0,
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `tax_amount` DOUBLE NOT NULL DEFAULT 0,
  `gst_amount` DOUBLE NOT NULL DEFAULT 0,
  `net_amount` DOUBLE NOT NULL DEFAULT 0,
  `discription` VARCHAR(250) NOT NULL DEFAULT '',
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `status` VARCHAR(30) NOT NULL DEFAULT 'CREATED',
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `terminal` VARCHAR(100) NOT NULL DEFAULT '',
  `active` TINYINT(1) NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_salereturn_vno` (`fn_year`, `vno`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_salereturn_records` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_salereturn_id` INT NOT NULL,
  `tagno` VARCHAR(30) NOT NULL DEFAULT '0',
  `pcs` INT NOT NULL DEFAULT 0,
  `gwt` DOUBLE NOT NULL DEFAULT 0,
  `nwt` DOUBLE NOT NULL DEFAULT 0,
  `tax_amount` DOUBLE NOT NULL DEFAULT 0,
  `gst_amount` DOUBLE NOT NULL DEFAULT 0,
  `net_amount` DOUBLE NOT NULL DEFAULT 0,
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `status` VARCHAR(30) NOT NULL DEFAULT 'CREATED',
  `tb_salebill_records_id` INT NOT NULL DEFAULT 0,
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_dealer_id` INT NOT NULL DEFAULT 0,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_sr_rec_sr` (`tb_salereturn_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Expense and income groups; type is EXPENSE, INCOME or BOTH.
CREATE TABLE IF NOT EXISTS `tb_expense_group` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `type` VARCHAR(20) NOT NULL DEFAULT 'EXPENSE',
  `expense_group` VARCHAR(50) NOT NULL,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uq_expense_group` (`expense_group`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Expenses and incomes; vno runs per fn_year.
CREATE TABLE IF NOT EXISTS `tb_expenses` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `fn_year` VARCHAR(20) NOT NULL DEFAULT '',
  `vno` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `tb_customer_id` INT NOT NULL DEFAULT 0,
  `tb_expense_group_id` INT NOT NULL DEFAULT 0,
  `description` VARCHAR(550) NOT NULL DEFAULT '',
  `expense` DOUBLE NOT NULL DEFAULT 0,
  `income` DOUBLE NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `tb_users_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 1,
  `terminal` VARCHAR(100) NOT NULL DEFAULT '',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_expenses_date` (`trans_date`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Payments of an expense or income; ex_type 2 expense, 1 income.
CREATE TABLE IF NOT EXISTS `tb_expense_payments` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_expenses_id` INT NOT NULL,
  `vno` INT NOT NULL DEFAULT 0,
  `ex_type` INT NOT NULL DEFAULT 0,
  `payment_mode` VARCHAR(100) NOT NULL DEFAULT '',
  `description` VARCHAR(250) NOT NULL DEFAULT '',
  `amount` DOUBLE NOT NULL DEFAULT 0,
  `weight` DOUBLE NOT NULL DEFAULT 0,
  `sid` TINYINT(1) NOT NULL DEFAULT 0,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_exp_pay_exp` (`tb_expenses_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------------------------------------
-- Helpers
-- ---------------------------------------------------------------------------------------------

-- The current financial year: the active tb_fn_year row, else April-to-March of the date given.
DROP FUNCTION IF EXISTS `sale_fn_year`;
DELIMITER $$
CREATE FUNCTION `sale_fn_year`(p_date DATE) RETURNS VARCHAR(20)
READS SQL DATA
BEGIN
  DECLARE v_fy VARCHAR(20) DEFAULT NULL;
  DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET v_fy = NULL;
  SELECT `fn_year` INTO v_fy FROM `tb_fn_year` ORDER BY `active` DESC, `id` DESC LIMIT 1;
  IF v_fy IS NULL OR v_fy = '' THEN
    SET v_fy = IF(MONTH(p_date) >= 4, CONCAT(YEAR(p_date), '-', YEAR(p_date) + 1),
                  CONCAT(YEAR(p_date) - 1, '-', YEAR(p_date)));
  END IF;
  RETURN v_fy;
END$$
DELIMITER ;

-- Puts a sold tag back into stock: the newest SOLD copy in tb_stock_data_delete goes back to
-- tb_stock_data. A tray item goes back on its tray (an add movement; a tray's balance is the sum
-- of its movements).
DROP PROCEDURE IF EXISTS `sale_restore_item`;
DELIMITER $$
CREATE PROCEDURE `sale_restore_item`(IN p_tagno VARCHAR(30), IN p_is_tray INT, IN p_pcs INT,
    IN p_gwt DOUBLE, IN p_swt DOUBLE, IN p_nwt DOUBLE)
BEGIN
  DECLARE v_del_ts TIMESTAMP DEFAULT NULL;
  IF p_tagno IS NOT NULL AND p_tagno <> '' AND p_tagno <> '0' THEN
    IF p_is_tray = 1 THEN
      INSERT INTO `tb_stock_tray_records` (`tb_stock_tray_id`, `trans_date`, `add_pcs`, `add_gweight`,
             `add_swt`, `add_weight`, `status`)
      VALUES (p_tagno, CURDATE(), p_pcs, p_gwt, p_swt, p_nwt, 'SALE CANCEL');
    ELSEIF NOT EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tagno) THEN
      SELECT MAX(`ts_m`) INTO v_del_ts FROM `tb_stock_data_delete`
       WHERE `tag_id` = p_tagno AND `status` = 'SOLD';
      IF v_del_ts IS NOT NULL THEN
        INSERT INTO `tb_stock_data`
        SELECT * FROM `tb_stock_data_delete`
         WHERE `tag_id` = p_tagno AND `status` = 'SOLD' AND `ts_m` = v_del_ts LIMIT 1;
        DELETE FROM `tb_stock_data_delete`
         WHERE `tag_id` = p_tagno AND `status` = 'SOLD' AND `ts_m` = v_del_ts;
        UPDATE `tb_stock_data` SET `active` = 1, `sid` = 0, `status` = 'ADDED', `trans_date_less` = NULL
         WHERE `tag_id` = p_tagno;
      END IF;
    END IF;
  END IF;
END$$
DELIMITER ;

-- Frees the orders, advances and plans that the payments of bill p_sb_id claimed, so another bill
-- can take them.
DROP PROCEDURE IF EXISTS `sale_release_claims`;
DELIMITER $$
CREATE PROCEDURE `sale_release_claims`(IN p_sb_id INT)
BEGIN
  DECLARE v_billno INT DEFAULT NULL;
  SELECT `billno` INTO v_billno FROM `tb_salebill` WHERE `id` = p_sb_id;
  UPDATE `tb_order_advance` SET `claim_billno` = 0, `claim_amount` = 0, `claim_weight` = 0, `active` = 1
   WHERE `claim_billno` = v_billno
     AND ((`order_no` IN (SELECT `vno` FROM `tb_salebill_payments` WHERE `tb_salebill_id` = p_sb_id AND `payment_mode` LIKE '%ORDER%'))
       OR (`vno` IN (SELECT `vno` FROM `tb_salebill_payments` WHERE `tb_salebill_id` = p_sb_id
                      AND `payment_mode` LIKE '%ADVANCE%' AND `payment_mode` NOT LIKE '%ORDER%')));
  UPDATE `tb_scheme_members` SET `active` = 1, `status` = 'OPEN', `claim_billno` = 0, `ts_close` = NULL
   WHERE `claim_billno` = v_billno
     AND `mid` IN (SELECT `vno` FROM `tb_salebill_payments` WHERE `tb_salebill_id` = p_sb_id AND `payment_mode` LIKE '%SCHEME%');
END$$
DELIMITER ;

-- Undoes what the payments of a bill did (DUE rows, adjusted sales returns, claimed orders,
-- advances and plans) and deletes them.
DROP PROCEDURE IF EXISTS `sale_remove_payments`;
DELIMITER $$
CREATE PROCEDURE `sale_remove_payments`(IN p_sb_id INT)
BEGIN
  CALL `sale_release_claims`(p_sb_id);
  UPDATE `tb_salereturn` SET `active` = 1
   WHERE `id` IN (SELECT `vno` FROM `tb_salebill_payments`
                   WHERE `tb_salebill_id` = p_sb_id AND `payment_mode` LIKE '%SALES RETURN%');
  DELETE FROM `tb_salebill_dues` WHERE `tb_salebill_id` = p_sb_id AND `vno` = 0;
  DELETE FROM `tb_salebill_payments` WHERE `tb_salebill_id` = p_sb_id;
END$$
DELIMITER ;

-- Puts every item of a bill back into stock and deletes the bill's items, stones and payments.
DROP PROCEDURE IF EXISTS `sale_remove_items`;
DELIMITER $$
CREATE PROCEDURE `sale_remove_items`(IN p_sb_id INT)
BEGIN
  DECLARE v_done INT DEFAULT 0;
  DECLARE v_tag VARCHAR(30);
  DECLARE v_tray, v_pcs INT;
  DECLARE v_gwt, v_swt, v_nwt DOUBLE;
  DECLARE cur CURSOR FOR SELECT `tagno`, `is_tray`, `pcs`, `gwt`, `swt`, `nwt`
                           FROM `tb_salebill_records` WHERE `tb_salebill_id` = p_sb_id AND `returned` = 0;
  DECLARE CONTINUE HANDLER FOR NOT FOUND SET v_done = 1;
  OPEN cur;
  items: LOOP
    FETCH cur INTO v_tag, v_tray, v_pcs, v_gwt, v_swt, v_nwt;
    IF v_done = 1 THEN
      LEAVE items;
    END IF;
    CALL `sale_restore_item`(v_tag, v_tray, v_pcs, v_gwt, v_swt, v_nwt);
  END LOOP;
  CLOSE cur;
  DELETE FROM `tb_salebill_stones` WHERE `tb_salebill_id` = p_sb_id;
  DELETE FROM `tb_salebill_records` WHERE `tb_salebill_id` = p_sb_id;
  CALL `sale_remove_payments`(p_sb_id);
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Sale bill (SalebillDao)
-- ---------------------------------------------------------------------------------------------

-- p_key 1 creates a bill with the next number of its fn_year and sid; p_key 2 (bill edit) rewrites
-- bill p_billno of that fn_year and sid: its items go back into stock and its items, stones and
-- payments are deleted, so the caller's records and payments replace them. Returns the bill id,
-- the user's name, the bill number, the fn_year, the average rate and the transaction date.
DROP PROCEDURE IF EXISTS `soft_salebill`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill`(
    IN p_key INT, IN p_billno INT, IN p_status VARCHAR(30), IN p_qty INT,
    IN p_gross_wt DOUBLE, IN p_stone_wt DOUBLE, IN p_net_wt DOUBLE, IN p_dia_ct DOUBLE,
    IN p_gold_wt DOUBLE, IN p_silver_wt DOUBLE, IN p_platinum_wt DOUBLE, IN p_avg_rate DOUBLE,
    IN p_va_amount DOUBLE, IN p_mc_amount DOUBLE, IN p_st_amount DOUBLE, IN p_hm_amount DOUBLE,
    IN p_amount DOUBLE, IN p_disc_per DOUBLE, IN p_discount DOUBLE, IN p_tax_amount DOUBLE,
    IN p_gst_per DOUBLE, IN p_gst_amount DOUBLE, IN p_igst_amount DOUBLE, IN p_net_amount DOUBLE,
    IN p_anet_amount DOUBLE, IN p_description VARCHAR(1000), IN p_bill_type INT, IN p_cust_id INT,
    IN p_phone_no VARCHAR(15), IN p_gst_no VARCHAR(20), IN p_name VARCHAR(250), IN p_sid BOOLEAN,
    IN p_user VARCHAR(20), IN p_branch VARCHAR(20), IN p_terminal VARCHAR(100),
    IN p_mainproduct VARCHAR(50), IN p_sm_name VARCHAR(100), IN p_fn_year VARCHAR(20),
    IN p_trans_date DATE,
    OUT o_id INT, OUT o_user VARCHAR(100), OUT o_billno INT, OUT o_fn_year VARCHAR(20),
    OUT o_avg_rate DOUBLE, OUT o_trans_date DATE)
BEGIN
  DECLARE v_mp_id INT DEFAULT NULL;
  DECLARE v_fy VARCHAR(20);
  DECLARE v_date DATE;
  SET v_date = IFNULL(p_trans_date, stock_trans_date(p_branch));
  SET v_fy = IF(p_fn_year IS NULL OR p_fn_year = '', sale_fn_year(v_date), p_fn_year);
  SELECT `id` INTO v_mp_id FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
  IF v_mp_id IS NULL THEN
    SELECT MIN(`id`) INTO v_mp_id FROM `tb_mainproduct`;
  END IF;
  SET o_id = 0;

  IF p_key = 1 THEN
    SELECT IFNULL(MAX(`billno`), 0) + 1 INTO o_billno FROM `tb_salebill`
     WHERE `fn_year` = v_fy AND `sid` = p_sid;
    INSERT INTO `tb_salebill` (`fn_year`, `billno`, `sid`, `status`, `bill_type`, `trans_date`, `qty`,
        `gross_wt`, `stone_wt`, `net_wt`, `dia_ct`, `gold_wt`, `silver_wt`, `platinum_wt`, `avg_rate`,
        `va_amount`, `mc_amount`, `st_amount`, `hm_amount`, `amount`, `disc_per`, `discount`,
        `tax_amount`, `gst_per`, `gst_amount`, `igst_amount`, `net_amount`, `anet_amount`,
        `description`, `cust_id`, `phone_no`, `gst_no`, `name`, `sm_name`, `tb_mainproduct_id`,
        `tb_users_id`, `tb_branch_id`, `terminal`)
    VALUES (v_fy, o_billno, p_sid, IFNULL(p_status, 'Created'), p_bill_type, v_date, p_qty,
        p_gross_wt, p_stone_wt, p_net_wt, p_dia_ct, p_gold_wt, p_silver_wt, p_platinum_wt, p_avg_rate,
        p_va_amount, p_mc_amount, p_st_amount, p_hm_amount, p_amount, p_disc_per, p_discount,
        p_tax_amount, p_gst_per, p_gst_amount, p_igst_amount, p_net_amount, p_anet_amount,
        IFNULL(p_description, ''), IFNULL(p_cust_id, 0), IFNULL(p_phone_no, ''), IFNULL(p_gst_no, ''),
        IFNULL(p_name, ''), IFNULL(p_sm_name, ''), IFNULL(v_mp_id, 0),
        IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
  ELSEIF p_key = 2 THEN
    SELECT `id` INTO o_id FROM `tb_salebill`
     WHERE `fn_year` = v_fy AND `sid` = p_sid AND `billno` = p_billno AND `active` = 1
     ORDER BY `id` DESC LIMIT 1;
    IF o_id IS NULL OR o_id = 0 THEN
      SET @sale_msg = CONCAT('Bill No ', IFNULL(p_billno, ''), ' of ', v_fy, ' not found for update');
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = @sale_msg;
    END IF;
    CALL `sale_remove_items`(o_id);
    UPDATE `tb_salebill` SET `status` = IFNULL(p_status, 'Updated'), `bill_type` = p_bill_type,
        `trans_date` = v_date, `qty` = p_qty, `gross_wt` = p_gross_wt, `stone_wt` = p_stone_wt,
        `net_wt` = p_net_wt, `dia_ct` = p_dia_ct, `gold_wt` = p_gold_wt, `silver_wt` = p_silver_wt,
        `platinum_wt` = p_platinum_wt, `avg_rate` = p_avg_rate, `va_amount` = p_va_amount,
        `mc_amount` = p_mc_amount, `st_amount` = p_st_amount, `hm_amount` = p_hm_amount,
        `amount` = p_amount, `disc_per` = p_disc_per, `discount` = p_discount,
        `tax_amount` = p_tax_amount, `gst_per` = p_gst_per, `gst_amount` = p_gst_amount,
        `igst_amount` = p_igst_amount, `net_amount` = p_net_amount, `anet_amount` = p_anet_amount,
        `description` = IFNULL(p_description, ''), `cust_id` = IFNULL(p_cust_id, 0),
        `phone_no` = IFNULL(p_phone_no, ''), `gst_no` = IFNULL(p_gst_no, ''), `name` = IFNULL(p_name, ''),
        `sm_name` = IFNULL(p_sm_name, ''), `tb_mainproduct_id` = IFNULL(v_mp_id, 0),
        `tb_users_id` = IFNULL(p_user, 0), `terminal` = IFNULL(p_terminal, '')
     WHERE `id` = o_id;
    SET o_billno = p_billno;
  END IF;

  SET o_fn_year = v_fy;
  SET o_avg_rate = p_avg_rate;
  SET o_trans_date = v_date;
  SELECT `username` INTO o_user FROM `tb_users` WHERE `id` = p_user LIMIT 1;
  SET o_user = IFNULL(o_user, '');
END$$
DELIMITER ;

-- One item of a bill. A stock tag (not "0") leaves stock: the tb_stock_data row is marked SOLD and
-- deleted (the delete trigger keeps it in tb_stock_data_delete). A tray item (is_tray 1, tag =
-- tray id) is taken off the tray with a minus movement. Names are turned into master ids.
-- Returns the row id and the salesman.
DROP PROCEDURE IF EXISTS `soft_salebill_records`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill_records`(
    IN p_mode INT, IN p_sb_id INT, IN p_tagno VARCHAR(30), IN p_pcs INT,
    IN p_gwt DOUBLE, IN p_swt DOUBLE, IN p_dia DOUBLE, IN p_nwt DOUBLE, IN p_tounch DOUBLE, IN p_fwt DOUBLE,
    IN p_rate DOUBLE, IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_tot_w DOUBLE, IN p_w_amount DOUBLE,
    IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE, IN p_tot_mc DOUBLE, IN p_st_amount DOUBLE,
    IN p_nwt2 DOUBLE, IN p_rate2 DOUBLE, IN p_w_per2 DOUBLE, IN p_dir_w2 DOUBLE, IN p_tot_w2 DOUBLE,
    IN p_w_amount2 DOUBLE, IN p_mcpg2 DOUBLE, IN p_dir_mc2 DOUBLE, IN p_tot_mc2 DOUBLE,
    IN p_amount DOUBLE, IN p_disc_per VARCHAR(20), IN p_discount DOUBLE, IN p_tax_amount DOUBLE,
    IN p_gst_per DOUBLE, IN p_gst_amount DOUBLE, IN p_igst_amount DOUBLE, IN p_net_amount DOUBLE,
    IN p_anet_amount DOUBLE, IN p_huid VARCHAR(30), IN p_size VARCHAR(30), IN p_counter VARCHAR(50),
    IN p_style VARCHAR(100), IN p_description VARCHAR(200), IN p_mainproduct2 VARCHAR(50),
    IN p_purity2 VARCHAR(50), IN p_sm_name VARCHAR(100), IN p_other_id INT, IN p_cust_id INT,
    IN p_is_pc INT, IN p_is_tray INT, IN p_sid BOOLEAN, IN p_model VARCHAR(50), IN p_hsn_code VARCHAR(45),
    IN p_purity VARCHAR(50), IN p_product VARCHAR(50), IN p_mainproduct VARCHAR(50),
    IN p_dealer VARCHAR(100), IN p_hm_amount DOUBLE,
    OUT o_id INT, OUT o_sm_name VARCHAR(100))
BEGIN
  DECLARE v_mp, v_pr, v_pu, v_md, v_hsn, v_de, v_co, v_mp2, v_pu2 INT DEFAULT NULL;
  DECLARE v_date DATE DEFAULT NULL;

  SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
  SELECT `id`, `tb_hsn_code_id`, `tb_model_id` INTO v_pr, v_hsn, v_md FROM `tb_product`
   WHERE `product_name` = p_product ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
  IF v_mp IS NULL THEN
    SELECT `tb_mainproduct_id` INTO v_mp FROM `tb_product` WHERE `id` = v_pr;
  END IF;
  SELECT `id` INTO v_pu FROM `tb_purity` WHERE `purity` = p_purity LIMIT 1;
  IF EXISTS (SELECT 1 FROM `tb_model` WHERE `model` = p_model) THEN
    SELECT `id` INTO v_md FROM `tb_model` WHERE `model` = p_model
     ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
  END IF;
  IF EXISTS (SELECT 1 FROM `tb_hsn_code` WHERE `hsn_code` = p_hsn_code) THEN
    SELECT `id` INTO v_hsn FROM `tb_hsn_code` WHERE `hsn_code` = p_hsn_code LIMIT 1;
  END IF;
  SELECT `id` INTO v_de FROM `tb_dealer` WHERE `dealer_code` = p_dealer OR `dealer_name` = p_dealer
   ORDER BY (`dealer_code` = p_dealer) DESC LIMIT 1;
  IF v_de IS NULL THEN
    SELECT MIN(`id`) INTO v_de FROM `tb_dealer`;
  END IF;
  SELECT `id` INTO v_co FROM `tb_counter` WHERE `counter` = p_counter LIMIT 1;
  SELECT `id` INTO v_mp2 FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct2 LIMIT 1;
  SELECT `id` INTO v_pu2 FROM `tb_purity` WHERE `purity` = p_purity2 LIMIT 1;
  SELECT `trans_date` INTO v_date FROM `tb_salebill` WHERE `id` = p_sb_id;

  INSERT INTO `tb_salebill_records` (`tb_salebill_id`, `other_id`, `tagno`, `pcs`, `gwt`, `swt`, `dia`,
      `nwt`, `tounch`, `fwt`, `rate`, `w_per`, `dir_w`, `tot_w`, `w_amount`, `mcpg`, `dir_mc`, `tot_mc`,
      `st_amount`, `nwt2`, `rate2`, `w_per2`, `dir_w2`, `tot_w2`, `w_amount2`, `mcpg2`, `dir_mc2`,
      `tot_mc2`, `hm_amount`, `amount`, `disc_per`, `discount`, `tax_amount`, `gst_per`, `gst_amount`,
      `igst_amount`, `net_amount`, `anet_amount`, `huid`, `size`, `counter`, `style`, `description`,
      `sm_id`, `cust_id`, `is_pc`, `is_tray`, `sid`, `tb_model_id`, `tb_hsn_code_id`, `tb_purity_id`,
      `tb_product_id`, `tb_mainproduct_id`, `tb_dealer_id`, `tb_counter_id`, `mp_id2`, `pu_id2`)
  VALUES (p_sb_id, IFNULL(p_other_id, 0), IFNULL(p_tagno, '0'), p_pcs, p_gwt, p_swt, p_dia,
      p_nwt, p_tounch, p_fwt, p_rate, p_w_per, p_dir_w, p_tot_w, p_w_amount, p_mcpg, p_dir_mc, p_tot_mc,
      p_st_amount, p_nwt2, p_rate2, p_w_per2, p_dir_w2, p_tot_w2, p_w_amount2, p_mcpg2, p_dir_mc2,
      p_tot_mc2, p_hm_amount, p_amount, IFNULL(p_disc_per, '0'), p_discount, p_tax_amount, p_gst_per,
      p_gst_amount, p_igst_amount, p_net_amount, p_anet_amount, IFNULL(p_huid, ''), IFNULL(p_size, ''),
      IFNULL(p_counter, ''), IFNULL(p_style, ''), IFNULL(p_description, ''), IFNULL(p_sm_name, ''),
      IFNULL(p_cust_id, 0), IFNULL(p_is_pc, 0), IFNULL(p_is_tray, 0), p_sid, IFNULL(v_md, 0),
      IFNULL(v_hsn, 0), IFNULL(v_pu, 0), IFNULL(v_pr, 0), IFNULL(v_mp, 0), IFNULL(v_de, 0),
      IFNULL(v_co, 0), IFNULL(v_mp2, 0), IFNULL(v_pu2, 0));
  SET o_id = LAST_INSERT_ID();
  SET o_sm_name = IFNULL(p_sm_name, '');

  IF p_tagno IS NOT NULL AND p_tagno <> '' AND p_tagno <> '0' THEN
    IF p_is_tray = 1 THEN
      INSERT INTO `tb_stock_tray_records` (`tb_stock_tray_id`, `trans_date`, `minus_pcs`, `minus_gweight`,
             `minus_swt`, `minus_weight`, `status`)
      VALUES (p_tagno, IFNULL(v_date, CURDATE()), p_pcs, p_gwt, p_swt, p_nwt, 'SOLD');
    ELSE
      UPDATE `tb_stock_data` SET `status` = 'SOLD', `sid` = 1, `reason` = 'SALE',
             `remarks` = CONCAT('Sale bill id ', p_sb_id), `trans_date_less` = IFNULL(v_date, CURDATE())
       WHERE `tag_id` = p_tagno;
      DELETE FROM `tb_stock_data` WHERE `tag_id` = p_tagno;
    END IF;
  END IF;
END$$
DELIMITER ;

-- One stone of a billed item; pr_id is the item's row number (other_id).
DROP PROCEDURE IF EXISTS `soft_salebill_stones`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill_stones`(
    IN p_name VARCHAR(50), IN p_uom VARCHAR(20), IN p_weight DOUBLE, IN p_dia DOUBLE, IN p_carets DOUBLE,
    IN p_grams DOUBLE, IN p_pcs INT, IN p_rate VARCHAR(30), IN p_amount DOUBLE, IN p_sid BOOLEAN,
    IN p_tag_id VARCHAR(30), IN p_pr_id INT, IN p_sb_id INT)
BEGIN
  DECLARE v_st INT DEFAULT NULL;
  SELECT `id` INTO v_st FROM `tb_stones` WHERE `stone_name` = p_name OR `stone_code` = p_name
   ORDER BY (`stone_name` = p_name) DESC LIMIT 1;
  INSERT INTO `tb_salebill_stones` (`tb_salebill_id`, `pr_id`, `tag_id`, `tb_stones_id`, `uom`, `weight`,
      `dia`, `carets`, `grams`, `pcs`, `rate`, `amount`, `sid`)
  VALUES (p_sb_id, IFNULL(p_pr_id, 0), IFNULL(p_tag_id, ''), IFNULL(v_st, 0), IFNULL(p_uom, ''), p_weight,
      p_dia, p_carets, p_grams, p_pcs, IFNULL(p_rate, '0'), p_amount, p_sid);
END$$
DELIMITER ;

-- One payment of a bill (mode 1 adds it). DUE puts the amount on the customer's due ledger; a
-- SALES RETURN payment (vno = the return's id) uses that return up and takes its weights; old
-- metal (OLD/PURE) weights go to the metal's column; a cash return is a payment_amount.
DROP PROCEDURE IF EXISTS `soft_salebill_payments`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill_payments`(
    IN p_mode INT, IN p_sb_id INT, IN p_vno INT, IN p_payment_mode VARCHAR(50),
    IN p_description VARCHAR(250), IN p_amount DOUBLE, IN p_weight DOUBLE, IN p_sid BOOLEAN,
    OUT o_id INT)
BEGIN
  DECLARE v_og, v_os, v_op, v_sg, v_ss, v_sp DOUBLE DEFAULT 0;
  DECLARE v_date DATE DEFAULT NULL;
  DECLARE v_fy VARCHAR(20) DEFAULT '';
  DECLARE v_billno, v_cust INT DEFAULT 0;
  DECLARE v_mode VARCHAR(50);
  SET o_id = 0;
  SET v_mode = UPPER(IFNULL(p_payment_mode, ''));
  IF p_mode = 1 THEN
    SELECT `trans_date`, `fn_year`, `billno`, `cust_id` INTO v_date, v_fy, v_billno, v_cust
      FROM `tb_salebill` WHERE `id` = p_sb_id;
    IF v_mode LIKE '%SALES RETURN%' THEN
      SELECT `gold_wt`, `silver_wt`, `plt_wt` INTO v_sg, v_ss, v_sp FROM `tb_salereturn` WHERE `id` = p_vno;
      UPDATE `tb_salereturn` SET `active` = 0 WHERE `id` = p_vno;
    ELSEIF v_mode LIKE '%OLD%' OR v_mode LIKE '%PURE%' THEN
      IF v_mode LIKE '%SILVER%' THEN
        SET v_os = IFNULL(p_weight, 0);
      ELSEIF v_mode LIKE '%PLATINUM%' THEN
        SET v_op = IFNULL(p_weight, 0);
      ELSE
        SET v_og = IFNULL(p_weight, 0);
      END IF;
    END IF;
    INSERT INTO `tb_salebill_payments` (`tb_salebill_id`, `vno`, `payment_mode`, `description`,
        `received_amount`, `payment_amount`, `old_gold_wt`, `old_silver_wt`, `old_platinum_wt`,
        `sr_gold_wt`, `sr_silver_wt`, `sr_platinum_wt`, `sid`, `trans_date`)
    VALUES (p_sb_id, IFNULL(p_vno, 0), IFNULL(p_payment_mode, ''), IFNULL(p_description, ''),
        IF(v_mode LIKE '%CASHRETURN%' OR v_mode LIKE '%CASH RETURN%', 0, p_amount),
        IF(v_mode LIKE '%CASHRETURN%' OR v_mode LIKE '%CASH RETURN%', p_amount, 0),
        v_og, v_os, v_op, IFNULL(v_sg, 0), IFNULL(v_ss, 0), IFNULL(v_sp, 0), p_sid, v_date);
    SET o_id = LAST_INSERT_ID();
    -- an order, an advance or a plan taken as payment is claimed by this bill
    IF v_mode LIKE '%ORDER%' THEN
      UPDATE `tb_order_advance` SET `claim_billno` = v_billno, `claim_amount` = `adv_amount`,
             `claim_weight` = `adv_weight`, `active` = 0
       WHERE `order_no` = p_vno AND `active` = 1;
    ELSEIF v_mode LIKE '%ADVANCE%' THEN
      UPDATE `tb_order_advance` SET `claim_billno` = v_billno, `claim_amount` = `adv_amount`,
             `claim_weight` = `adv_weight`, `active` = 0
       WHERE `vno` = p_vno AND `active` = 1;
    ELSEIF v_mode LIKE '%SCHEME%' THEN
      UPDATE `tb_scheme_members` SET `active` = 0, `status` = 'CLOSED', `claim_billno` = v_billno, `ts_close` = NOW()
       WHERE `mid` = p_vno AND `active` = 1;
    END IF;
    IF v_mode = 'DUE' THEN
      INSERT INTO `tb_salebill_dues` (`tb_salebill_id`, `fn_year`, `vno`, `billno`, `trans_date`,
          `description`, `due_amount`, `payment_amount`, `pay_mode`, `tb_customer_id`, `sid`)
      VALUES (p_sb_id, IFNULL(v_fy, ''), 0, IFNULL(v_billno, 0), v_date,
          CONCAT('Bill No: ', IFNULL(v_billno, 0), IF(IFNULL(p_description, '') = '', '', CONCAT(' ', p_description))),
          p_amount, 0, 'DUE', IFNULL(v_cust, 0), p_sid);
    END IF;
  END IF;
END$$
DELIMITER ;

-- Cancels bill p_billno of p_fn_year and p_sid: its tags go back into stock, its dues are removed
-- and the sales returns, orders, advances and plans it used become usable again. o_status 1 when a
-- bill was cancelled, else 0.
DROP PROCEDURE IF EXISTS `soft_salebill_cancel`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill_cancel`(
    IN p_fn_year VARCHAR(20), IN p_billno VARCHAR(20), IN p_sid BOOLEAN, IN p_user VARCHAR(20),
    IN p_branch VARCHAR(20), IN p_terminal VARCHAR(100), OUT o_status INT)
BEGIN
  DECLARE v_done INT DEFAULT 0;
  DECLARE v_id INT DEFAULT NULL;
  DECLARE v_tag VARCHAR(30);
  DECLARE v_tray, v_pcs INT;
  DECLARE v_gwt, v_swt, v_nwt DOUBLE;
  DECLARE cur CURSOR FOR SELECT `tagno`, `is_tray`, `pcs`, `gwt`, `swt`, `nwt`
                           FROM `tb_salebill_records` WHERE `tb_salebill_id` = v_id AND `returned` = 0;
  DECLARE CONTINUE HANDLER FOR NOT FOUND SET v_done = 1;
  SET o_status = 0;
  SELECT `id` INTO v_id FROM `tb_salebill`
   WHERE `fn_year` = p_fn_year AND `sid` = p_sid AND `billno` = p_billno AND `active` = 1
   ORDER BY `id` DESC LIMIT 1;
  SET v_done = 0;
  IF v_id IS NOT NULL THEN
    OPEN cur;
    items: LOOP
      FETCH cur INTO v_tag, v_tray, v_pcs, v_gwt, v_swt, v_nwt;
      IF v_done = 1 THEN
        LEAVE items;
      END IF;
      CALL `sale_restore_item`(v_tag, v_tray, v_pcs, v_gwt, v_swt, v_nwt);
    END LOOP;
    CLOSE cur;
    UPDATE `tb_salereturn` SET `active` = 1
     WHERE `id` IN (SELECT `vno` FROM `tb_salebill_payments`
                     WHERE `tb_salebill_id` = v_id AND `payment_mode` LIKE '%SALES RETURN%');
    CALL `sale_release_claims`(v_id);
    DELETE FROM `tb_salebill_dues` WHERE `tb_salebill_id` = v_id AND `vno` = 0;
    UPDATE `tb_salebill_payments` SET `active` = 0 WHERE `tb_salebill_id` = v_id;
    UPDATE `tb_salebill` SET `active` = 0, `status` = 'Cancelled', `tb_users_id` = IFNULL(p_user, `tb_users_id`),
           `terminal` = IFNULL(p_terminal, `terminal`)
     WHERE `id` = v_id;
    SET o_status = ROW_COUNT();
  END IF;
END$$
DELIMITER ;

-- Removes a partly saved bill (SalebillDao's rollback): tags back into stock, everything deleted.
DROP PROCEDURE IF EXISTS `soft_salebill_remove`;
DELIMITER $$
CREATE PROCEDURE `soft_salebill_remove`(IN p_id INT)
BEGIN
  IF p_id IS NOT NULL AND p_id > 0 THEN
    CALL `sale_remove_items`(p_id);
    DELETE FROM `tb_salebill` WHERE `id` = p_id;
  END IF;
END$$
DELIMITER ;

-- The bill header that the customer-info edit screen loads (GetBill).
DROP PROCEDURE IF EXISTS `soft_get_bill`;
DELIMITER $$
CREATE PROCEDURE `soft_get_bill`(IN p_fn_year VARCHAR(20), IN p_billno VARCHAR(20), IN p_sid BOOLEAN)
BEGIN
  SELECT sb.`id` AS `id`, sb.`fn_year` AS `fn_year`, sb.`billno` AS `billno`, sb.`sid` AS `sid`,
         sb.`cust_id` AS `cust_id`, sb.`phone_no` AS `phone_no`, sb.`name` AS `name`,
         sb.`gst_no` AS `gst_no`, IFNULL(cu.`aadhaar`, '') AS `aadhaar`, IFNULL(cu.`address`, '') AS `address`,
         sb.`net_amount` AS `net_amount`
    FROM `tb_salebill` sb
    LEFT JOIN `tb_customer` cu ON cu.`id` = sb.`cust_id`
   WHERE sb.`fn_year` = p_fn_year AND sb.`billno` = p_billno AND sb.`sid` = p_sid AND sb.`active` = 1;
END$$
DELIMITER ;

-- Customer-info edit of a bill: updates the bill's customer fields and payment text and the
-- customer (created when the bill had none and a phone number is given). The bill's payments are
-- deleted (their dues and used returns undone) because the caller sends them all again.
DROP PROCEDURE IF EXISTS `soft_edit_bill`;
DELIMITER $$
CREATE PROCEDURE `soft_edit_bill`(
    IN p_cust_id BIGINT, IN p_sb_id BIGINT, IN p_name VARCHAR(250), IN p_address VARCHAR(550),
    IN p_phone VARCHAR(15), IN p_gst VARCHAR(20), IN p_aadhaar VARCHAR(20), IN p_desc VARCHAR(1000))
BEGIN
  DECLARE v_cust BIGINT DEFAULT 0;
  SET v_cust = IFNULL(p_cust_id, 0);
  IF v_cust > 0 THEN
    UPDATE `tb_customer` SET `name` = IFNULL(p_name, ''), `address` = IFNULL(p_address, ''),
           `phone_number` = IFNULL(p_phone, ''), `gst_number` = IFNULL(p_gst, ''), `aadhaar` = IFNULL(p_aadhaar, '')
     WHERE `id` = v_cust;
  ELSEIF IFNULL(p_phone, '') <> '' THEN
    INSERT INTO `tb_customer` (`name`, `address`, `phone_number`, `gst_number`, `aadhaar`)
    VALUES (IFNULL(p_name, ''), IFNULL(p_address, ''), p_phone, IFNULL(p_gst, ''), IFNULL(p_aadhaar, ''));
    SET v_cust = LAST_INSERT_ID();
  END IF;
  UPDATE `tb_salebill` SET `cust_id` = v_cust, `name` = IFNULL(p_name, ''), `phone_no` = IFNULL(p_phone, ''),
         `gst_no` = IFNULL(p_gst, ''), `description` = IFNULL(p_desc, ''), `status` = 'Edited'
   WHERE `id` = p_sb_id;
  UPDATE `tb_salebill_records` SET `cust_id` = v_cust WHERE `tb_salebill_id` = p_sb_id;
  CALL `sale_remove_payments`(p_sb_id);
  UPDATE `tb_salebill_dues` SET `tb_customer_id` = v_cust WHERE `tb_salebill_id` = p_sb_id;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Sales return (SaleReturnDao)
-- ---------------------------------------------------------------------------------------------

-- Read only (the caller runs it twice). The items of bill p_billno that are not yet returned,
-- with the bill's discount factor (bill net / item nets), customer, phone, customer id and bill id.
DROP PROCEDURE IF EXISTS `soft_sale_return`;
DELIMITER $$
CREATE PROCEDURE `soft_sale_return`(
    IN p_fn_year VARCHAR(20), IN p_billno VARCHAR(20), IN p_sid INT,
    OUT o_disc DOUBLE, OUT o_name VARCHAR(250), OUT o_phone VARCHAR(15), OUT o_cust_id INT, OUT o_sale_id INT)
BEGIN
  DECLARE v_items DOUBLE DEFAULT 0;
  DECLARE v_net DOUBLE DEFAULT 0;
  SET o_sale_id = NULL;
  SELECT `id`, `name`, `phone_no`, `cust_id`, `net_amount` INTO o_sale_id, o_name, o_phone, o_cust_id, v_net
    FROM `tb_salebill` WHERE `fn_year` = p_fn_year AND `billno` = p_billno AND `sid` = p_sid AND `active` = 1
   ORDER BY `id` DESC LIMIT 1;
  SELECT IFNULL(SUM(`net_amount`), 0) INTO v_items FROM `tb_salebill_records` WHERE `tb_salebill_id` = o_sale_id;
  SET o_disc = IF(v_items > 0, ROUND(v_net / v_items, 4), 1);
  SELECT sr.`tagno` AS `tagno`, de.`dealer_code` AS `dealer_code`, sr.`sm_id` AS `sm_id`,
         mp.`mainproduct` AS `mainproduct`, pr.`product_name` AS `product_name`, pu.`purity` AS `purity`,
         sr.`pcs` AS `pcs`, sr.`gwt` AS `gwt`, sr.`nwt` AS `nwt`, sr.`tax_amount` AS `tax_amount`,
         (sr.`gst_amount` + sr.`igst_amount`) AS `gst_amount`, sr.`net_amount` AS `net_amount`
    FROM `tb_salebill_records` sr
    LEFT JOIN `tb_dealer` de ON de.`id` = sr.`tb_dealer_id`
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = sr.`tb_product_id`
    LEFT JOIN `tb_purity` pu ON pu.`id` = sr.`tb_purity_id`
   WHERE sr.`tb_salebill_id` = o_sale_id AND sr.`returned` = 0
   ORDER BY sr.`other_id`, sr.`id`;
END$$
DELIMITER ;

-- Header of a sales return (key 1 creates it with the next vno of its fn_year). Returns the id.
DROP PROCEDURE IF EXISTS `soft_salereturn`;
DELIMITER $$
CREATE PROCEDURE `soft_salereturn`(
    IN p_key INT, IN p_id INT, IN p_fn_year VARCHAR(20), IN p_billno VARCHAR(20), IN p_name VARCHAR(250),
    IN p_phone VARCHAR(15), IN p_qty INT, IN p_gwt DOUBLE, IN p_discount DOUBLE, IN p_gold DOUBLE,
    IN p_silver DOUBLE, IN p_platinum DOUBLE, IN p_amount DOUBLE, IN p_tax_amount DOUBLE,
    IN p_gst_amount DOUBLE, IN p_net_amount DOUBLE, IN p_sid BOOLEAN, IN p_status VARCHAR(30),
    IN p_cust_id INT, IN p_sale_id INT, IN p_user VARCHAR(20), IN p_branch VARCHAR(20),
    IN p_terminal VARCHAR(100), OUT o_id INT)
BEGIN
  DECLARE v_vno INT DEFAULT 0;
  DECLARE v_date DATE;
  DECLARE v_fy VARCHAR(20);
  SET o_id = 0;
  SET v_date = stock_trans_date(p_branch);
  SET v_fy = IF(p_fn_year IS NULL OR p_fn_year = '', sale_fn_year(v_date), p_fn_year);
  IF p_key = 1 THEN
    SELECT IFNULL(MAX(`vno`), 0) + 1 INTO v_vno FROM `tb_salereturn` WHERE `fn_year` = v_fy;
    INSERT INTO `tb_salereturn` (`fn_year`, `vno`, `billno`, `tb_salebill_id`, `tb_cust_id`, `name`, `phone`,
        `trans_date`, `tot_qty`, `tot_gwt`, `discount`, `gold_wt`, `silver_wt`, `plt_wt`, `amount`,
        `tax_amount`, `gst_amount`, `net_amount`, `discription`, `sid`, `status`, `tb_users_id`,
        `tb_branch_id`, `terminal`)
    VALUES (v_fy, v_vno, IFNULL(p_billno, ''), IFNULL(p_sale_id, 0), IFNULL(p_cust_id, 0), IFNULL(p_name, ''),
        IFNULL(p_phone, ''), v_date, p_qty, p_gwt, p_discount, p_gold, p_silver, p_platinum, p_amount,
        p_tax_amount, p_gst_amount, p_net_amount,
        CONCAT('SR against Bill No ', IFNULL(p_billno, ''), ' (', v_fy, ')'),
        p_sid, IFNULL(p_status, 'CREATED'), IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
  ELSEIF p_key = 2 THEN
    UPDATE `tb_salereturn` SET `tot_qty` = p_qty, `tot_gwt` = p_gwt, `discount` = p_discount,
           `gold_wt` = p_gold, `silver_wt` = p_silver, `plt_wt` = p_platinum, `amount` = p_amount,
           `tax_amount` = p_tax_amount, `gst_amount` = p_gst_amount, `net_amount` = p_net_amount,
           `status` = IFNULL(p_status, `status`)
     WHERE `id` = p_id;
    SET o_id = p_id;
  END IF;
END$$
DELIMITER ;

-- One returned item: marks the bill's item returned and copies the sold tag into
-- tb_stock_data_sr, where ReturnStock finds it. Returns the row id.
DROP PROCEDURE IF EXISTS `soft_salereturn_records`;
DELIMITER $$
CREATE PROCEDURE `soft_salereturn_records`(
    IN p_key INT, IN p_sr_id INT, IN p_tagno VARCHAR(30), IN p_pcs INT, IN p_gwt DOUBLE, IN p_nwt DOUBLE,
    IN p_tax_amount DOUBLE, IN p_gst_amount DOUBLE, IN p_net_amount DOUBLE, IN p_sid BOOLEAN,
    IN p_status VARCHAR(30), IN p_sm_name VARCHAR(100), IN p_purity VARCHAR(50), IN p_product VARCHAR(50),
    IN p_mainproduct VARCHAR(50), IN p_dealer VARCHAR(100), OUT o_id INT)
BEGIN
  DECLARE v_sale_id INT DEFAULT 0;
  DECLARE v_rec_id INT DEFAULT NULL;
  DECLARE v_mp, v_pr, v_pu, v_de INT DEFAULT NULL;
  DECLARE v_date DATE DEFAULT NULL;
  DECLARE v_del_ts TIMESTAMP DEFAULT NULL;
  SET o_id = 0;
  SELECT `tb_salebill_id`, `trans_date` INTO v_sale_id, v_date FROM `tb_salereturn` WHERE `id` = p_sr_id;
  SELECT `id`, `tb_mainproduct_id`, `tb_product_id`, `tb_purity_id`, `tb_dealer_id`
    INTO v_rec_id, v_mp, v_pr, v_pu, v_de
    FROM `tb_salebill_records`
   WHERE `tb_salebill_id` = v_sale_id AND `tagno` = p_tagno AND `returned` = 0
   ORDER BY `id` LIMIT 1;
  IF v_rec_id IS NULL THEN
    SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
    SELECT `id` INTO v_pr FROM `tb_product` WHERE `product_name` = p_product
     ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC LIMIT 1;
    SELECT `id` INTO v_pu FROM `tb_purity` WHERE `purity` = p_purity LIMIT 1;
    SELECT `id` INTO v_de FROM `tb_dealer` WHERE `dealer_code` = p_dealer LIMIT 1;
  ELSE
    UPDATE `tb_salebill_records` SET `returned` = 1 WHERE `id` = v_rec_id;
  END IF;

  INSERT INTO `tb_salereturn_records` (`tb_salereturn_id`, `tagno`, `pcs`, `gwt`, `nwt`, `tax_amount`,
      `gst_amount`, `net_amount`, `sm_name`, `sid`, `status`, `tb_salebill_records_id`, `tb_purity_id`,
      `tb_product_id`, `tb_mainproduct_id`, `tb_dealer_id`)
  VALUES (p_sr_id, IFNULL(p_tagno, '0'), p_pcs, p_gwt, p_nwt, p_tax_amount, p_gst_amount, p_net_amount,
      IFNULL(p_sm_name, ''), p_sid, IFNULL(p_status, 'CREATED'), IFNULL(v_rec_id, 0), IFNULL(v_pu, 0),
      IFNULL(v_pr, 0), IFNULL(v_mp, 0), IFNULL(v_de, 0));
  SET o_id = LAST_INSERT_ID();

  IF p_tagno IS NOT NULL AND p_tagno <> '' AND p_tagno <> '0' THEN
    SELECT MAX(`ts_m`) INTO v_del_ts FROM `tb_stock_data_delete` WHERE `tag_id` = p_tagno AND `status` = 'SOLD';
    IF v_del_ts IS NOT NULL AND NOT EXISTS (SELECT 1 FROM `tb_stock_data` WHERE `tag_id` = p_tagno)
       AND NOT EXISTS (SELECT 1 FROM `tb_stock_data_sr` WHERE `tag_id` = p_tagno AND `active` = 1) THEN
      INSERT INTO `tb_stock_data_sr` (`tag_id`, `pr_tag_id`, `tb_lotno_id`, `active`, `approval_state`,
          `is_pc`, `is_tray`, `tb_stock_tray_id`, `trans_date`, `trans_date_less`, `qty`, `pcs`, `gwt`,
          `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`,
          `st_amount`, `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`, `huid1`, `huid2`,
          `style_name`, `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`, `nwt2`, `w_per2`,
          `dir_w2`, `tot_w2`, `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, `sid`, `sc`, `sc_system`, `es`,
          `status`, `reason`, `remarks`, `tb_product_id`, `tb_mainproduct_id`, `tb_purity_id`,
          `tb_model_id`, `tb_counter_id`, `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`,
          `tb_terminal_id`, `tb_branch_id`)
      SELECT `tag_id`, `pr_tag_id`, `tb_lotno_id`, 1, 0,
          `is_pc`, `is_tray`, `tb_stock_tray_id`, `trans_date`, IFNULL(v_date, CURDATE()), `qty`, `pcs`, `gwt`,
          `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`,
          `st_amount`, `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`, `huid1`, `huid2`,
          `style_name`, `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`, `nwt2`, `w_per2`,
          `dir_w2`, `tot_w2`, `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, 0, 0, '', 0,
          'RETURNED', 'SALES RETURN', CONCAT('Sales return id ', p_sr_id), `tb_product_id`, `tb_mainproduct_id`,
          `tb_purity_id`, `tb_model_id`, `tb_counter_id`, `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`,
          `tb_terminal_id`, `tb_branch_id`
        FROM `tb_stock_data_delete` WHERE `tag_id` = p_tagno AND `status` = 'SOLD' AND `ts_m` = v_del_ts
       LIMIT 1;
    END IF;
  END IF;
END$$
DELIMITER ;

-- Removes a sales return that failed half way: its items count as not returned again and leave
-- tb_stock_data_sr.
DROP PROCEDURE IF EXISTS `soft_salereturn_delete`;
DELIMITER $$
CREATE PROCEDURE `soft_salereturn_delete`(IN p_id INT)
BEGIN
  IF p_id IS NOT NULL AND p_id > 0 THEN
    UPDATE `tb_salebill_records` SET `returned` = 0
     WHERE `id` IN (SELECT `tb_salebill_records_id` FROM `tb_salereturn_records` WHERE `tb_salereturn_id` = p_id);
    DELETE FROM `tb_stock_data_sr` WHERE `active` = 1 AND `remarks` = CONCAT('Sales return id ', p_id);
    DELETE FROM `tb_salereturn_records` WHERE `tb_salereturn_id` = p_id;
    DELETE FROM `tb_salereturn` WHERE `id` = p_id;
  END IF;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Dues (DueDao)
-- ---------------------------------------------------------------------------------------------

-- p_key 1: a due collection of p_amount (next receipt vno of the fn_year); p_key 2: an opening
-- balance due of p_amount (vno 0). Returns the row id, vno, fn_year and transaction date.
DROP PROCEDURE IF EXISTS `soft_save_due`;
DELIMITER $$
CREATE PROCEDURE `soft_save_due`(
    IN p_key INT, IN p_id INT, IN p_amount DOUBLE, IN p_sid BOOLEAN, IN p_cust_id INT, IN p_billno VARCHAR(20),
    IN p_user VARCHAR(20), IN p_branch VARCHAR(20), IN p_paymode VARCHAR(500), IN p_terminal VARCHAR(100),
    IN p_description VARCHAR(500),
    OUT o_id INT, OUT o_vno INT, OUT o_fn_year VARCHAR(20), OUT o_trans_date DATE)
BEGIN
  DECLARE v_billno INT DEFAULT 0;
  DECLARE v_sb_id INT DEFAULT 0;
  SET o_id = 0;
  SET o_vno = 0;
  SET o_trans_date = stock_trans_date(p_branch);
  SET o_fn_year = sale_fn_year(o_trans_date);
  SET v_billno = IF(IFNULL(p_billno, '') REGEXP '^[0-9]+$', CAST(p_billno AS UNSIGNED), 0);
  IF v_billno > 0 THEN
    SELECT IFNULL(MAX(`tb_salebill_id`), 0) INTO v_sb_id FROM `tb_salebill_dues`
     WHERE `tb_customer_id` = p_cust_id AND `billno` = v_billno;
  END IF;
  IF p_key = 1 THEN
    SELECT IFNULL(MAX(`vno`), 0) + 1 INTO o_vno FROM `tb_salebill_dues` WHERE `fn_year` = o_fn_year;
    INSERT INTO `tb_salebill_dues` (`tb_salebill_id`, `fn_year`, `vno`, `billno`, `trans_date`, `description`,
        `due_amount`, `payment_amount`, `pay_mode`, `tb_customer_id`, `sid`, `tb_users_id`, `tb_branch_id`, `terminal`)
    VALUES (v_sb_id, o_fn_year, o_vno, v_billno, o_trans_date, IFNULL(p_description, ''), 0, p_amount,
        IFNULL(p_paymode, ''), IFNULL(p_cust_id, 0), p_sid, IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
  ELSEIF p_key = 2 THEN
    INSERT INTO `tb_salebill_dues` (`tb_salebill_id`, `fn_year`, `vno`, `billno`, `trans_date`, `description`,
        `due_amount`, `payment_amount`, `pay_mode`, `tb_customer_id`, `sid`, `tb_users_id`, `tb_branch_id`, `terminal`)
    VALUES (v_sb_id, o_fn_year, 0, v_billno, o_trans_date, IFNULL(p_description, ''), p_amount, 0,
        IFNULL(p_paymode, ''), IFNULL(p_cust_id, 0), p_sid, IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- One payment of a due collection (mode 1 adds it). Returns the row id.
DROP PROCEDURE IF EXISTS `soft_save_due_payments`;
DELIMITER $$
CREATE PROCEDURE `soft_save_due_payments`(
    IN p_mode INT, IN p_due_id INT, IN p_vno INT, IN p_payment_mode VARCHAR(50), IN p_description VARCHAR(250),
    IN p_amount DOUBLE, IN p_weight DOUBLE, IN p_sid BOOLEAN, OUT o_id INT)
BEGIN
  SET o_id = 0;
  IF p_mode = 1 THEN
    INSERT INTO `tb_salebill_due_payments` (`tb_salebill_dues_id`, `vno`, `payment_mode`, `description`,
        `amount`, `weight`, `sid`)
    VALUES (p_due_id, IFNULL(p_vno, 0), IFNULL(p_payment_mode, ''), IFNULL(p_description, ''), p_amount,
        IFNULL(p_weight, 0), p_sid);
    SET o_id = LAST_INSERT_ID();
    IF UPPER(IFNULL(p_payment_mode, '')) LIKE '%SALES RETURN%' THEN
      UPDATE `tb_salereturn` SET `active` = 0 WHERE `id` = p_vno;
    END IF;
  END IF;
END$$
DELIMITER ;

-- Customers whose dues are not settled: id, name, phone_number and balance (due minus paid).
-- p_cust_id 0 lists all of them, any other value that customer alone.
DROP PROCEDURE IF EXISTS `report_due_history`;
DELIMITER $$
CREATE PROCEDURE `report_due_history`(IN p_cust_id INT)
BEGIN
  SELECT cu.`id` AS `id`, cu.`name` AS `name`, cu.`phone_number` AS `phone_number`,
         SUM(sd.`due_amount` - sd.`payment_amount`) AS `balance`
    FROM `tb_salebill_dues` sd
    INNER JOIN `tb_customer` cu ON cu.`id` = sd.`tb_customer_id`
   WHERE p_cust_id = 0 OR sd.`tb_customer_id` = p_cust_id
   GROUP BY cu.`id`, cu.`name`, cu.`phone_number`
  HAVING `balance` <> 0
   ORDER BY MAX(sd.`id`) DESC;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Expenses and expense groups (ExpenseDao, ExpenseGroupDao)
-- ---------------------------------------------------------------------------------------------

-- p_key 1 adds an expense or income (next vno of the fn_year), 2 updates entry p_id, 3 deletes it
-- with its payments. Returns the id (0 after a delete, so no payments follow) and a status text.
DROP PROCEDURE IF EXISTS `soft_expense`;
DELIMITER $$
CREATE PROCEDURE `soft_expense`(
    IN p_key INT, IN p_id INT, IN p_cust_id INT, IN p_group VARCHAR(50), IN p_description VARCHAR(550),
    IN p_expense DOUBLE, IN p_income DOUBLE, IN p_sid BOOLEAN, IN p_user VARCHAR(20), IN p_branch VARCHAR(20),
    IN p_terminal VARCHAR(100), OUT o_id INT, OUT o_status VARCHAR(50))
BEGIN
  DECLARE v_group INT DEFAULT NULL;
  DECLARE v_date DATE;
  DECLARE v_fy VARCHAR(20);
  DECLARE v_vno INT DEFAULT 0;
  SET o_id = 0;
  SET o_status = '';
  SELECT `id` INTO v_group FROM `tb_expense_group` WHERE `expense_group` = p_group LIMIT 1;
  IF p_key = 1 THEN
    IF v_group IS NULL THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Please select an Expense Group';
    END IF;
    SET v_date = stock_trans_date(p_branch);
    SET v_fy = sale_fn_year(v_date);
    SELECT IFNULL(MAX(`vno`), 0) + 1 INTO v_vno FROM `tb_expenses` WHERE `fn_year` = v_fy;
    INSERT INTO `tb_expenses` (`fn_year`, `vno`, `trans_date`, `tb_customer_id`, `tb_expense_group_id`,
        `description`, `expense`, `income`, `sid`, `tb_users_id`, `tb_branch_id`, `terminal`)
    VALUES (v_fy, v_vno, v_date, IFNULL(p_cust_id, 0), v_group, IFNULL(p_description, ''), IFNULL(p_expense, 0),
        IFNULL(p_income, 0), p_sid, IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
    SET o_status = 'Saved Successful';
  ELSEIF p_key = 2 THEN
    UPDATE `tb_expenses` SET `tb_customer_id` = IFNULL(p_cust_id, 0),
           `tb_expense_group_id` = IFNULL(v_group, `tb_expense_group_id`), `description` = IFNULL(p_description, ''),
           `expense` = IFNULL(p_expense, 0), `income` = IFNULL(p_income, 0), `sid` = p_sid
     WHERE `id` = p_id;
    DELETE FROM `tb_expense_payments` WHERE `tb_expenses_id` = p_id;
    SET o_id = p_id;
    SET o_status = 'Updated Successful';
  ELSEIF p_key = 3 THEN
    DELETE FROM `tb_expense_payments` WHERE `tb_expenses_id` = p_id;
    DELETE FROM `tb_expenses` WHERE `id` = p_id;
    SET o_status = 'Deleted Successful';
  END IF;
END$$
DELIMITER ;

-- One payment of an expense or income (mode 1 adds it). Returns the row id.
DROP PROCEDURE IF EXISTS `soft_expense_payments`;
DELIMITER $$
CREATE PROCEDURE `soft_expense_payments`(
    IN p_mode INT, IN p_ex_id INT, IN p_vno INT, IN p_ex_type INT, IN p_payment_mode VARCHAR(100),
    IN p_description VARCHAR(250), IN p_amount DOUBLE, IN p_weight DOUBLE, IN p_sid BOOLEAN, OUT o_id INT)
BEGIN
  SET o_id = 0;
  IF p_mode = 1 THEN
    INSERT INTO `tb_expense_payments` (`tb_expenses_id`, `vno`, `ex_type`, `payment_mode`, `description`,
        `amount`, `weight`, `sid`)
    VALUES (p_ex_id, IFNULL(p_vno, 0), IFNULL(p_ex_type, 0), IFNULL(p_payment_mode, ''), IFNULL(p_description, ''),
        p_amount, IFNULL(p_weight, 0), p_sid);
    SET o_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- p_key 1 adds a group (refused with " Already Exists" when the name is taken), 2 renames group
-- p_id / changes its type, 3 deletes it. The status text follows the group name in the caller's
-- message.
DROP PROCEDURE IF EXISTS `soft_expense_group`;
DELIMITER $$
CREATE PROCEDURE `soft_expense_group`(
    IN p_key INT, IN p_id INT, IN p_type VARCHAR(20), IN p_group VARCHAR(50), OUT o_id INT, OUT o_status VARCHAR(60))
BEGIN
  SET o_id = IFNULL(p_id, 0);
  SET o_status = '';
  IF p_key = 1 THEN
    IF EXISTS (SELECT 1 FROM `tb_expense_group` WHERE `expense_group` = p_group) THEN
      SET o_status = ' Already Exists';
    ELSE
      INSERT INTO `tb_expense_group` (`type`, `expense_group`) VALUES (p_type, p_group);
      SET o_id = LAST_INSERT_ID();
      SET o_status = ' Saved Successful';
    END IF;
  ELSEIF p_key = 2 THEN
    IF EXISTS (SELECT 1 FROM `tb_expense_group` WHERE `expense_group` = p_group AND `id` <> p_id) THEN
      SET o_status = ' Already Exists';
    ELSE
      UPDATE `tb_expense_group` SET `type` = p_type, `expense_group` = p_group WHERE `id` = p_id;
      SET o_status = ' Updated Successful';
    END IF;
  ELSEIF p_key = 3 THEN
    DELETE FROM `tb_expense_group` WHERE `id` = p_id;
    SET o_status = ' Deleted Successful';
  END IF;
END$$
DELIMITER ;

-- Groups whose type and name match the patterns (the caller appends %): id, type, expense_group.
DROP PROCEDURE IF EXISTS `soft_show_expense_group`;
DELIMITER $$
CREATE PROCEDURE `soft_show_expense_group`(IN p_type VARCHAR(30), IN p_group VARCHAR(60))
BEGIN
  SELECT `id`, `type`, `expense_group` FROM `tb_expense_group`
   WHERE `type` LIKE p_type AND `expense_group` LIKE p_group
   ORDER BY `type`, `expense_group`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Estimation (EstimationDao)
-- ---------------------------------------------------------------------------------------------

-- Header of an estimation (key 1 adds it). Returns its id, which is the estimation number.
DROP PROCEDURE IF EXISTS `soft_estimation`;
DELIMITER $$
CREATE PROCEDURE `soft_estimation`(
    IN p_key INT, IN p_cust_id INT, IN p_phone VARCHAR(15), IN p_name VARCHAR(250), IN p_sm_name VARCHAR(100),
    IN p_user VARCHAR(20), IN p_branch VARCHAR(20), IN p_terminal VARCHAR(100), OUT o_id INT)
BEGIN
  SET o_id = 0;
  IF p_key = 1 THEN
    INSERT INTO `tb_estimation` (`cust_id`, `name`, `phone`, `sm_name`, `trans_date`, `tb_users_id`,
        `tb_branch_id`, `terminal`)
    VALUES (IFNULL(p_cust_id, 0), IFNULL(p_name, ''), IFNULL(p_phone, ''), IFNULL(p_sm_name, ''),
        stock_trans_date(p_branch), IFNULL(p_user, 0), IFNULL(p_branch, 1), IFNULL(p_terminal, ''));
    SET o_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- One item of an estimation; names become master ids. The tag stays in stock.
DROP PROCEDURE IF EXISTS `soft_estimation_records`;
DELIMITER $$
CREATE PROCEDURE `soft_estimation_records`(
    IN p_key INT, IN p_est_id INT, IN p_tagno VARCHAR(30), IN p_pcs INT, IN p_gwt DOUBLE, IN p_swt DOUBLE,
    IN p_dia DOUBLE, IN p_nwt DOUBLE, IN p_rate DOUBLE, IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_tot_w DOUBLE,
    IN p_w_amount DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE, IN p_tot_mc DOUBLE, IN p_st_amount DOUBLE,
    IN p_amount DOUBLE, IN p_is_pc INT, IN p_is_tray INT, IN p_other_id INT, IN p_counter VARCHAR(50),
    IN p_purity VARCHAR(50), IN p_model VARCHAR(50), IN p_product VARCHAR(50), IN p_mainproduct VARCHAR(50),
    IN p_dealer VARCHAR(100), IN p_sm_name VARCHAR(100))
BEGIN
  DECLARE v_mp, v_pr, v_pu, v_md, v_de INT DEFAULT NULL;
  IF p_key = 1 THEN
    SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct LIMIT 1;
    SELECT `id`, `tb_model_id` INTO v_pr, v_md FROM `tb_product` WHERE `product_name` = p_product
     ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    IF v_mp IS NULL THEN
      SELECT `tb_mainproduct_id` INTO v_mp FROM `tb_product` WHERE `id` = v_pr;
    END IF;
    SELECT `id` INTO v_pu FROM `tb_purity` WHERE `purity` = p_purity LIMIT 1;
    IF EXISTS (SELECT 1 FROM `tb_model` WHERE `model` = p_model) THEN
      SELECT `id` INTO v_md FROM `tb_model` WHERE `model` = p_model
       ORDER BY (`tb_mainproduct_id` = IFNULL(v_mp, 0)) DESC, `id` LIMIT 1;
    END IF;
    SELECT `id` INTO v_de FROM `tb_dealer` WHERE `dealer_code` = p_dealer OR `dealer_name` = p_dealer
     ORDER BY (`dealer_code` = p_dealer) DESC LIMIT 1;
    IF v_de IS NULL THEN
      SELECT MIN(`id`) INTO v_de FROM `tb_dealer`;
    END IF;
    INSERT INTO `tb_estimation_records` (`tb_estimation_id`, `other_id`, `tagno`, `pcs`, `gwt`, `swt`, `dia`,
        `nwt`, `rate`, `w_per`, `dir_w`, `tot_w`, `w_amount`, `mcpg`, `dir_mc`, `tot_mc`, `st_amount`,
        `amount`, `is_pc`, `is_tray`, `counter`, `sm_name`, `tb_purity_id`, `tb_model_id`, `tb_product_id`,
        `tb_mainproduct_id`, `tb_dealer_id`)
    VALUES (p_est_id, IFNULL(p_other_id, 0), IFNULL(p_tagno, '0'), p_pcs, p_gwt, p_swt, p_dia,
        p_nwt, p_rate, p_w_per, p_dir_w, p_tot_w, p_w_amount, p_mcpg, p_dir_mc, p_tot_mc, p_st_amount,
        p_amount, IFNULL(p_is_pc, 0), IFNULL(p_is_tray, 0), IFNULL(p_counter, ''), IFNULL(p_sm_name, ''),
        IFNULL(v_pu, 0), IFNULL(v_md, 0), IFNULL(v_pr, 0), IFNULL(v_mp, 0), IFNULL(v_de, 0));
  END IF;
END$$
DELIMITER ;

-- One stone of an estimated item; pr_id is the item's row number.
DROP PROCEDURE IF EXISTS `soft_estimation_stones`;
DELIMITER $$
CREATE PROCEDURE `soft_estimation_stones`(
    IN p_name VARCHAR(50), IN p_uom VARCHAR(20), IN p_weight DOUBLE, IN p_dia DOUBLE, IN p_carets DOUBLE,
    IN p_grams DOUBLE, IN p_pcs INT, IN p_rate VARCHAR(30), IN p_amount DOUBLE, IN p_tag_id VARCHAR(30),
    IN p_pr_id INT, IN p_est_id INT)
BEGIN
  DECLARE v_st INT DEFAULT NULL;
  SELECT `id` INTO v_st FROM `tb_stones` WHERE `stone_name` = p_name OR `stone_code` = p_name
   ORDER BY (`stone_name` = p_name) DESC LIMIT 1;
  INSERT INTO `tb_estimation_stones` (`tb_estimation_id`, `pr_id`, `tag_id`, `tb_stones_id`, `uom`, `weight`,
      `dia`, `carets`, `grams`, `pcs`, `rate`, `amount`)
  VALUES (p_est_id, IFNULL(p_pr_id, 0), IFNULL(p_tag_id, ''), IFNULL(v_st, 0), IFNULL(p_uom, ''), p_weight,
      p_dia, p_carets, p_grams, p_pcs, IFNULL(p_rate, '0'), p_amount);
END$$
DELIMITER ;

-- Estimate print options: key 1 adds a row, 2 updates row p_id, 3 reads (a first read creates the
-- row from the values given). Every key returns the rows.
DROP PROCEDURE IF EXISTS `soft_est_settings`;
DELIMITER $$
CREATE PROCEDURE `soft_est_settings`(
    IN p_key INT, IN p_id INT, IN p_logo INT, IN p_name INT, IN p_phone INT, IN p_rate INT, IN p_stones INT,
    IN p_br_size INT, IN p_qr_size INT, IN p_copies INT, IN p_offer INT, IN p_flat_rate DOUBLE,
    IN p_greetings VARCHAR(250))
BEGIN
  IF p_key = 1 OR (p_key = 3 AND NOT EXISTS (SELECT 1 FROM `tb_est_settings`)) THEN
    INSERT INTO `tb_est_settings` (`print_logo`, `print_branch_name`, `print_phone_no`, `print_rate`,
        `print_stones`, `branch_size`, `qr_size`, `copies`, `offer`, `flat_rate`, `greetings`)
    VALUES (p_logo, p_name, p_phone, p_rate, p_stones, p_br_size, p_qr_size, p_copies, p_offer,
        IFNULL(p_flat_rate, 0), IFNULL(p_greetings, ''));
  ELSEIF p_key = 2 THEN
    UPDATE `tb_est_settings` SET `print_logo` = p_logo, `print_branch_name` = p_name, `print_phone_no` = p_phone,
           `print_rate` = p_rate, `print_stones` = p_stones, `branch_size` = p_br_size, `qr_size` = p_qr_size,
           `copies` = p_copies, `offer` = p_offer, `flat_rate` = IFNULL(p_flat_rate, 0),
           `greetings` = IFNULL(p_greetings, '')
     WHERE `id` = p_id;
  END IF;
  SELECT `id`, `print_logo`, `print_branch_name`, `print_phone_no`, `print_rate`, `print_stones`,
         `branch_size`, `qr_size`, `copies`, `offer`, `flat_rate`, `greetings`, `head_name`
    FROM `tb_est_settings` ORDER BY `id`;
END$$
DELIMITER ;
