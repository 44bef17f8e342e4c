-- Orders and customer ledgers: customer orders and their advances (tb_order_advance), the product
-- lines of an order (tb_orderbill_records), the payments taken with an order or an advance
-- (tb_order_payments), and the money ledger book (tb_khata_book).
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
--
-- OrderDao joins tb_order_advance with SELECT * to tb_customer, tb_branch, tb_purity and
-- tb_mainproduct and reads unqualified labels (id, description, trans_date, rate, name, address,
-- phone_number), so tb_order_advance carries none of the customer or purity columns: `rate` is the
-- purity's rate, the order's own rate is order_rate.

-- One row per order (is_advance 0) and per advance receipt (is_advance 1). order_no groups an
-- order with the advances taken against it; vno is the receipt number of every row.
-- A sale that claims an order or an advance sets claim_billno, claim_weight, claim_amount and
-- active 0 (OrderDao only offers rows with active 1).
CREATE TABLE IF NOT EXISTS `tb_order_advance` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `order_no` INT NOT NULL DEFAULT 0,
  `vno` INT NOT NULL DEFAULT 0,
  `is_advance` TINYINT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `delivery_date` DATE NULL,
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `qty` INT NOT NULL DEFAULT 0,
  `pcs` INT NOT NULL DEFAULT 0,
  `from_wt` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `order_rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `adv_weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `adv_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `claim_billno` INT NOT NULL DEFAULT 0,
  `claim_weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `claim_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `pay_mode` VARCHAR(1000) NOT NULL DEFAULT '',
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `sid` TINYINT NOT NULL DEFAULT 0,
  `tb_customer_id` INT NOT NULL DEFAULT 0,
  `tb_branch_id` INT NOT NULL DEFAULT 0,
  `username` VARCHAR(50) NOT NULL DEFAULT '',
  `system_name` VARCHAR(100) NOT NULL DEFAULT '',
  `active` TINYINT NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_order_advance_order_no` (`order_no`),
  KEY `ix_order_advance_vno` (`vno`),
  KEY `ix_order_advance_customer` (`tb_customer_id`),
  KEY `ix_order_advance_trans_date` (`trans_date`)
);

-- Product lines of an order. OrderDao reads them by tb_order_advance_id (the order's row) and, in
-- getOrderProductListQuery, by tb_orderbill_id ordered by other_id with the model, HSN code and
-- dealer (the worker the line is given to) joined; tb_orderbill_id is the same order row.
CREATE TABLE IF NOT EXISTS `tb_orderbill_records` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_order_advance_id` INT NOT NULL,
  `tb_orderbill_id` INT AS (`tb_order_advance_id`) VIRTUAL,
  `other_id` INT NOT NULL DEFAULT 0,
  `tb_mainproduct_id` INT NOT NULL DEFAULT 0,
  `tb_product_id` INT NOT NULL DEFAULT 0,
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_model_id` INT NOT NULL DEFAULT 0,
  `tb_hsn_code_id` INT NOT NULL DEFAULT 0,
  `tb_dealer_id` INT NOT NULL DEFAULT 0,
  `mp_id2` INT NOT NULL DEFAULT 0,
  `pu_id2` INT NOT NULL DEFAULT 0,
  `pcs` INT NOT NULL DEFAULT 0,
  `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `size` VARCHAR(30) NOT NULL DEFAULT '',
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `trans_date` DATE NULL,
  PRIMARY KEY (`id`),
  KEY `ix_orderbill_records_order` (`tb_order_advance_id`)
);

-- The payment lines (pay mode and amount) taken with an order's advance or an advance receipt.
CREATE TABLE IF NOT EXISTS `tb_order_payments` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_order_advance_id` INT NOT NULL,
  `vno` INT NOT NULL DEFAULT 0,
  `payment_mode` VARCHAR(50) NOT NULL DEFAULT '',
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `rec_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `sid` TINYINT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  PRIMARY KEY (`id`),
  KEY `ix_order_payments_order` (`tb_order_advance_id`)
);

-- The ledger book (JAMA NAMA): money paid out of (debit) or received into (credit) an account
-- (bank_name, a tb_banks name) for a recipient. ledger_type 1 debit/credit, 2 a self transfer,
-- which is kept as two rows: a debit of the from-account and a credit of the to-account.
CREATE TABLE IF NOT EXISTS `tb_khata_book` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `active` TINYINT NOT NULL DEFAULT 1,
  `ledger_type` INT NOT NULL DEFAULT 1,
  `trans_date` DATE NOT NULL,
  `bank_name` VARCHAR(100) NOT NULL,
  `recipient_name` VARCHAR(150) NOT NULL,
  `particulars` VARCHAR(550) NOT NULL DEFAULT '',
  `debit` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `credit` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `username` VARCHAR(50) NOT NULL DEFAULT '',
  `tb_branch_id` INT NOT NULL DEFAULT 0,
  `system_name` VARCHAR(100) NOT NULL DEFAULT '',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_khata_book_bank` (`bank_name`, `trans_date`),
  KEY `ix_khata_book_recipient` (`recipient_name`)
);

-- OrderDao.saveOrderAdvance: saves an order (p_is_advance 0) or an advance receipt (1).
-- key 1 inserts. A new order (order number 0) takes the next order number; an advance keeps the
-- order number it is given (0 for an advance that belongs to no order) and is refused when that
-- order has no active row. Every row takes the next receipt number (vno).
-- OUT: the new row's id, its vno and its order number.
DROP PROCEDURE IF EXISTS soft_order_advance;
DELIMITER $$
CREATE PROCEDURE soft_order_advance(
  IN p_key INT,
  IN p_id INT,
  IN p_order_no INT,
  IN p_qty INT,
  IN p_pcs INT,
  IN p_from_wt DOUBLE,
  IN p_order_rate DOUBLE,
  IN p_description VARCHAR(255),
  IN p_purity VARCHAR(50),
  IN p_mainproduct VARCHAR(50),
  IN p_adv_weight DOUBLE,
  IN p_adv_amount DOUBLE,
  IN p_sid BOOLEAN,
  IN p_customer_id INT,
  IN p_username VARCHAR(50),
  IN p_branch_id VARCHAR(20),
  IN p_system_name VARCHAR(100),
  IN p_sm_name VARCHAR(100),
  IN p_pay_mode VARCHAR(1000),
  IN p_delivery_date DATE,
  IN p_trans_date DATE,
  IN p_is_advance BOOLEAN,
  OUT p_last_id INT,
  OUT p_vno INT,
  OUT p_out_order_no INT)
BEGIN
  DECLARE v_purity_id INT DEFAULT 0;
  DECLARE v_msg VARCHAR(200);
  SET p_last_id = 0;
  SET p_vno = 0;
  SET p_out_order_no = IFNULL(p_order_no, 0);
  IF p_key = 1 THEN
    IF p_is_advance AND p_out_order_no > 0
       AND NOT EXISTS (SELECT 1 FROM tb_order_advance WHERE order_no = p_out_order_no AND active = 1) THEN
      SET v_msg = CONCAT('Order No: ', p_out_order_no, ' is not an open order');
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
    END IF;
    SELECT IFNULL(MAX(id), 0) INTO v_purity_id FROM tb_purity WHERE purity = IFNULL(p_purity, '');
    IF NOT p_is_advance AND p_out_order_no = 0 THEN
      SELECT IFNULL(MAX(order_no), 0) + 1 INTO p_out_order_no FROM tb_order_advance;
    END IF;
    SELECT IFNULL(MAX(vno), 0) + 1 INTO p_vno FROM tb_order_advance;
    INSERT INTO tb_order_advance (order_no, vno, is_advance, trans_date, delivery_date, description, qty,
        pcs, from_wt, order_rate, tb_purity_id, adv_weight, adv_amount, pay_mode, sm_name, sid,
        tb_customer_id, tb_branch_id, username, system_name, active)
    VALUES (p_out_order_no, p_vno, IF(p_is_advance, 1, 0), p_trans_date, p_delivery_date,
        IFNULL(p_description, ''), IFNULL(p_qty, 0), IFNULL(p_pcs, 0), IFNULL(p_from_wt, 0),
        IFNULL(p_order_rate, 0), v_purity_id, IFNULL(p_adv_weight, 0), IFNULL(p_adv_amount, 0),
        IFNULL(p_pay_mode, ''), IFNULL(p_sm_name, ''), IF(p_sid, 1, 0), IFNULL(p_customer_id, 0),
        CAST(IFNULL(p_branch_id, '0') AS SIGNED), IFNULL(p_username, ''), IFNULL(p_system_name, ''), 1);
    SET p_last_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- One payment line of an order or advance row (key 1 inserts). OUT: the new line's id.
DROP PROCEDURE IF EXISTS soft_order_payments;
DELIMITER $$
CREATE PROCEDURE soft_order_payments(
  IN p_key INT,
  IN p_order_advance_id INT,
  IN p_vno INT,
  IN p_payment_mode VARCHAR(50),
  IN p_description VARCHAR(255),
  IN p_rec_amount DOUBLE,
  IN p_weight DOUBLE,
  IN p_sid BOOLEAN,
  IN p_trans_date DATE,
  OUT p_out_id INT)
BEGIN
  SET p_out_id = 0;
  IF p_key = 1 THEN
    INSERT INTO tb_order_payments (tb_order_advance_id, vno, payment_mode, description, rec_amount,
        weight, sid, trans_date)
    VALUES (p_order_advance_id, IFNULL(p_vno, 0), IFNULL(p_payment_mode, ''), IFNULL(p_description, ''),
        IFNULL(p_rec_amount, 0), IFNULL(p_weight, 0), IF(p_sid, 1, 0), p_trans_date);
    SET p_out_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- One product line of an order (key 1 inserts). The main product, product and purity come by
-- name; the product's model and HSN code are copied to the line. A name that matches no master
-- row is refused. Slot 6 is passed as 0 by its only caller and is not stored.
-- OUT: the new line's id.
DROP PROCEDURE IF EXISTS soft_orderbill_records;
DELIMITER $$
CREATE PROCEDURE soft_orderbill_records(
  IN p_key INT,
  IN p_order_advance_id INT,
  IN p_other_id INT,
  IN p_pcs INT,
  IN p_weight DOUBLE,
  IN p_slot6 DOUBLE,
  IN p_description VARCHAR(255),
  IN p_size VARCHAR(30),
  IN p_purity VARCHAR(50),
  IN p_product VARCHAR(50),
  IN p_mainproduct VARCHAR(50),
  IN p_trans_date DATE,
  OUT p_out_id INT)
BEGIN
  DECLARE v_mp_id INT DEFAULT 0;
  DECLARE v_pr_id INT DEFAULT 0;
  DECLARE v_pu_id INT DEFAULT 0;
  DECLARE v_model_id INT DEFAULT 0;
  DECLARE v_hsn_id INT DEFAULT 0;
  DECLARE v_msg VARCHAR(200);
  SET p_out_id = 0;
  IF p_key = 1 THEN
    SELECT IFNULL(MAX(id), 0) INTO v_mp_id FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
    SELECT IFNULL(MAX(id), 0) INTO v_pu_id FROM tb_purity WHERE purity = p_purity;
    SELECT IFNULL(MAX(id), 0), IFNULL(MAX(tb_model_id), 0), IFNULL(MAX(tb_hsn_code_id), 0)
      INTO v_pr_id, v_model_id, v_hsn_id
      FROM tb_product WHERE product_name = p_product AND tb_mainproduct_id = v_mp_id;
    IF v_mp_id = 0 OR v_pr_id = 0 OR v_pu_id = 0 THEN
      SET v_msg = CONCAT('Unknown product line: ', IFNULL(p_mainproduct, ''), ' / ', IFNULL(p_product, ''),
                         ' / ', IFNULL(p_purity, ''));
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
    END IF;
    INSERT INTO tb_orderbill_records (tb_order_advance_id, other_id, tb_mainproduct_id, tb_product_id,
        tb_purity_id, tb_model_id, tb_hsn_code_id, pcs, weight, size, description, trans_date)
    VALUES (p_order_advance_id, IFNULL(p_other_id, 0), v_mp_id, v_pr_id, v_pu_id, v_model_id, v_hsn_id,
        IFNULL(p_pcs, 0), IFNULL(p_weight, 0), IFNULL(p_size, ''), IFNULL(p_description, ''), p_trans_date);
    SET p_out_id = LAST_INSERT_ID();
  END IF;
END$$
DELIMITER ;

-- Order history (OrderDao.getOrderHistory): one row per order line, and per advance receipt.
-- p_is_date limits to trans_date between the two dates. p_filter1: 1 order lines only, 2 advance
-- receipts only, any other value both. The five texts are LIKE patterns (the caller wraps them in
-- %). status: PENDING while the row is active and unclaimed, else CLOSED. worker: the dealer the
-- line is given to.
-- The caller reads sr.description, sr.pcs and sb.trans_date by table alias, so sr is the line and
-- sb the order row.
DROP PROCEDURE IF EXISTS report_order_data;
DELIMITER $$
CREATE PROCEDURE report_order_data(
  IN p_is_date BOOLEAN,
  IN p_filter1 INT,
  IN p_from_date DATE,
  IN p_to_date DATE,
  IN p_name VARCHAR(150),
  IN p_phone VARCHAR(50),
  IN p_sm_name VARCHAR(150),
  IN p_worker VARCHAR(150),
  IN p_order_no VARCHAR(50))
BEGIN
  SELECT IF(sb.active = 1 AND sb.claim_billno = 0, 'PENDING', 'CLOSED') AS status,
         sb.order_no, cu.name, cu.phone_number, mp.mainproduct, pr.product_name,
         sr.description, sr.pcs, sr.weight, sr.size, sb.trans_date, sb.order_rate,
         -- the advance stands on the order's first line only, so the screen's sums count it once
         IF(sr.id IS NULL OR NOT EXISTS (SELECT 1 FROM tb_orderbill_records r2
                                          WHERE r2.tb_order_advance_id = sb.id
                                            AND (r2.other_id < sr.other_id OR (r2.other_id = sr.other_id AND r2.id < sr.id))),
            sb.adv_amount, 0) AS adv_amount,
         sb.pay_mode, sb.sm_name, IFNULL(de.dealer_name, '') AS worker, sb.delivery_date
    FROM tb_order_advance sb
    INNER JOIN tb_customer cu ON cu.id = sb.tb_customer_id
    LEFT JOIN tb_orderbill_records sr ON sr.tb_order_advance_id = sb.id
    LEFT JOIN tb_mainproduct mp ON mp.id = sr.tb_mainproduct_id
    LEFT JOIN tb_product pr ON pr.id = sr.tb_product_id
    LEFT JOIN tb_dealer de ON de.id = sr.tb_dealer_id
   WHERE (NOT p_is_date OR sb.trans_date BETWEEN p_from_date AND p_to_date)
     AND (p_filter1 <> 1 OR sr.id IS NOT NULL)
     AND (p_filter1 <> 2 OR sb.is_advance = 1)
     AND cu.name LIKE IFNULL(p_name, '%')
     AND cu.phone_number LIKE IFNULL(p_phone, '%')
     AND sb.sm_name LIKE IFNULL(p_sm_name, '%')
     AND IFNULL(de.dealer_name, '') LIKE IFNULL(p_worker, '%')
     AND CAST(sb.order_no AS CHAR) LIKE IFNULL(p_order_no, '%')
   ORDER BY sb.order_no, sb.id, sr.other_id, sr.id;
END$$
DELIMITER ;

-- Ledger book (KhataBookDao.saveLedgerDao). key 1 saves an entry: ledger_type 2 (self transfer)
-- moves the amount from p_from_account to p_to_account as two rows, any other type saves one row
-- of p_from_account. Returns the from-account's rows of that day with the account's running
-- balance (credits less debits, in date order). OUT: the id of the (first) saved row.
DROP PROCEDURE IF EXISTS soft_khata_book;
DELIMITER $$
CREATE PROCEDURE soft_khata_book(
  IN p_key INT,
  IN p_id INT,
  IN p_active INT,
  IN p_type INT,
  IN p_trans_date DATE,
  IN p_recipient VARCHAR(150),
  IN p_particulars VARCHAR(550),
  IN p_debit DOUBLE,
  IN p_credit DOUBLE,
  IN p_username VARCHAR(50),
  IN p_branch_id VARCHAR(20),
  IN p_system_name VARCHAR(100),
  IN p_from_account VARCHAR(100),
  IN p_to_account VARCHAR(100),
  OUT p_out_id INT)
BEGIN
  DECLARE v_branch INT DEFAULT CAST(IFNULL(p_branch_id, '0') AS SIGNED);
  SET p_out_id = 0;
  IF p_key = 1 THEN
    IF IFNULL(p_from_account, '') = '' THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Pleace Select From Account';
    END IF;
    IF IFNULL(p_recipient, '') = '' THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Pleace Enter Recipient name';
    END IF;
    IF IFNULL(p_debit, 0) + IFNULL(p_credit, 0) <= 0 THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Enter an amount above 0';
    END IF;
    IF p_type = 2 THEN
      IF IFNULL(p_to_account, '') = '' OR p_to_account = p_from_account THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a To Account other than the From Account';
      END IF;
      INSERT INTO tb_khata_book (active, ledger_type, trans_date, bank_name, recipient_name, particulars,
          debit, credit, username, tb_branch_id, system_name)
      VALUES (1, 2, p_trans_date, p_from_account, p_recipient, IFNULL(p_particulars, ''),
          IFNULL(p_debit, 0), 0, IFNULL(p_username, ''), v_branch, IFNULL(p_system_name, ''));
      SET p_out_id = LAST_INSERT_ID();
      INSERT INTO tb_khata_book (active, ledger_type, trans_date, bank_name, recipient_name, particulars,
          debit, credit, username, tb_branch_id, system_name)
      VALUES (1, 2, p_trans_date, p_to_account, p_recipient, IFNULL(p_particulars, ''),
          0, IFNULL(p_credit, 0), IFNULL(p_username, ''), v_branch, IFNULL(p_system_name, ''));
    ELSE
      INSERT INTO tb_khata_book (active, ledger_type, trans_date, bank_name, recipient_name, particulars,
          debit, credit, username, tb_branch_id, system_name)
      VALUES (IFNULL(p_active, 1), IFNULL(p_type, 1), p_trans_date, p_from_account, p_recipient,
          IFNULL(p_particulars, ''), IFNULL(p_debit, 0), IFNULL(p_credit, 0), IFNULL(p_username, ''),
          v_branch, IFNULL(p_system_name, ''));
      SET p_out_id = LAST_INSERT_ID();
    END IF;
  END IF;
  SELECT id, active, ledger_type, trans_date, bank_name, recipient_name, particulars, debit, credit, balance
    FROM (SELECT k.*, SUM(k.credit - k.debit) OVER (PARTITION BY k.bank_name ORDER BY k.trans_date, k.id) AS balance
            FROM tb_khata_book k
           WHERE k.active = 1 AND k.bank_name = p_from_account) x
   WHERE trans_date = p_trans_date
   ORDER BY trans_date, id;
END$$
DELIMITER ;

-- Ledger rows (KhataBookDao.getKhataBookList): account and recipient are LIKE patterns, p_type 0
-- any type, p_date_range 1 limits to the two dates. balance is the account's running balance.
DROP PROCEDURE IF EXISTS soft_show_khatabook;
DELIMITER $$
CREATE PROCEDURE soft_show_khatabook(
  IN p_from_date DATE,
  IN p_to_date DATE,
  IN p_bank_name VARCHAR(110),
  IN p_recipient VARCHAR(160),
  IN p_type INT,
  IN p_date_range INT)
BEGIN
  SELECT id, active, ledger_type, trans_date, bank_name, recipient_name, particulars, debit, credit, balance
    FROM (SELECT k.*, SUM(k.credit - k.debit) OVER (PARTITION BY k.bank_name ORDER BY k.trans_date, k.id) AS balance
            FROM tb_khata_book k
           WHERE k.active = 1) x
   WHERE bank_name LIKE p_bank_name
     AND recipient_name LIKE p_recipient
     AND (IFNULL(p_type, 0) = 0 OR ledger_type = p_type)
     AND (IFNULL(p_date_range, 0) = 0 OR trans_date BETWEEN p_from_date AND p_to_date)
   ORDER BY trans_date, id;
END$$
DELIMITER ;
