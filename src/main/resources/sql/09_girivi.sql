-- Girivi (pledge loans): lenders, loans with their pledged items, the loan statement
-- (repayments), creditor records (an item re-pledged with a lender) and payment modes.
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
--
-- One set of tables serves both the loan screens (LoanMasterDao, LoanTagsDao) and the girivi
-- screens (GiriviDao): a "girivi id" is a tb_loan id and a bill is book_no followed by bill_no
-- ("A" and "42" make "A42"). The customer is a tb_customer row (02_masters.sql: name,
-- careof_name, address, village, aadhaar, phone_number).
--
-- tb_loan_history is the loan's statement in date order. entry_type LOAN adds principal,
-- PAYMENT adds its interest and takes off what was paid, CHARGES (interest taken in advance when
-- the loan is made) leaves the balance as it is. The balance after each row (closing) and the
-- balance a payment starts from (its principal) are worked out in that order when read, so a
-- deleted or back-dated row never leaves a stale balance behind.

CREATE TABLE IF NOT EXISTS tb_lenders (
    id INT AUTO_INCREMENT PRIMARY KEY,
    sno INT NOT NULL DEFAULT 0,
    lender_name VARCHAR(100) NOT NULL,
    description VARCHAR(100) NOT NULL DEFAULT ''
);

-- active 1 open, 0 closed (status CLOSED, close_date set). roi is the yearly rate in percent,
-- charges the interest taken in advance.
CREATE TABLE IF NOT EXISTS tb_loan (
    id INT AUTO_INCREMENT PRIMARY KEY,
    book_no VARCHAR(10) NOT NULL DEFAULT '',
    bill_no VARCHAR(10) NOT NULL DEFAULT '',
    trans_date DATE NOT NULL,
    remarks VARCHAR(2045) NOT NULL DEFAULT '',
    tb_customer_id INT NOT NULL DEFAULT 0,
    is_old_bill TINYINT NOT NULL DEFAULT 0,
    active TINYINT NOT NULL DEFAULT 1,
    status VARCHAR(20) NOT NULL DEFAULT 'OPEN',
    close_date DATE NULL,
    roi DOUBLE NOT NULL DEFAULT 0,
    charges DECIMAL(14,2) NOT NULL DEFAULT 0,
    ts TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uq_loan_bill (book_no, bill_no),
    KEY ix_loan_date (trans_date)
);

-- The pledged items. product_name and description are the girivi screens' description1 and
-- description2.
CREATE TABLE IF NOT EXISTS tb_loan_products (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_loan_id INT NOT NULL,
    mainproduct VARCHAR(50) NOT NULL DEFAULT '',
    product_name VARCHAR(100) NOT NULL DEFAULT '',
    purity VARCHAR(50) NOT NULL DEFAULT '',
    description VARCHAR(545) NOT NULL DEFAULT '',
    pcs INT NOT NULL DEFAULT 0,
    gwt DECIMAL(12,3) NOT NULL DEFAULT 0,
    nwt DECIMAL(12,3) NOT NULL DEFAULT 0,
    rate_pg DECIMAL(14,2) NOT NULL DEFAULT 0,
    va_amount DECIMAL(14,2) NOT NULL DEFAULT 0,
    loan_amount DECIMAL(14,2) NOT NULL DEFAULT 0,
    KEY ix_loan_products (tb_loan_id)
);

CREATE TABLE IF NOT EXISTS tb_loan_history (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_loan_id INT NOT NULL,
    trans_date DATE NOT NULL,
    entry_type VARCHAR(10) NOT NULL DEFAULT 'LOAN',
    percentage DOUBLE NOT NULL DEFAULT 0,
    principal DECIMAL(14,2) NOT NULL DEFAULT 0,
    interest DECIMAL(14,2) NOT NULL DEFAULT 0,
    paid DECIMAL(14,2) NOT NULL DEFAULT 0,
    closing DECIMAL(14,2) NOT NULL DEFAULT 0,
    KEY ix_loan_history (tb_loan_id, trans_date)
);

-- The item re-pledged with a lender: PRINCIPAL rows borrow from the lender, PAYMENT rows repay.
CREATE TABLE IF NOT EXISTS tb_loan_creditors (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_loan_id INT NOT NULL,
    tb_lenders_id INT NOT NULL DEFAULT 0,
    creditor VARCHAR(100) NOT NULL DEFAULT '',
    trans_date DATE NOT NULL,
    entry_type VARCHAR(10) NOT NULL DEFAULT 'PRINCIPAL',
    principal DECIMAL(14,2) NOT NULL DEFAULT 0,
    roi DOUBLE NOT NULL DEFAULT 0,
    interest DECIMAL(14,2) NOT NULL DEFAULT 0,
    paid DECIMAL(14,2) NOT NULL DEFAULT 0,
    charges DECIMAL(14,2) NOT NULL DEFAULT 0,
    remarks VARCHAR(245) NOT NULL DEFAULT '',
    KEY ix_loan_creditors (tb_loan_id)
);

-- How a statement or creditor row was paid (the PaymentView rows). record_id is a
-- tb_loan_history row (record_table 0) or a tb_loan_creditors row (record_table 1).
CREATE TABLE IF NOT EXISTS tb_loan_payments (
    id INT AUTO_INCREMENT PRIMARY KEY,
    record_id INT NOT NULL,
    record_table INT NOT NULL DEFAULT 0,
    tb_loan_id INT NOT NULL,
    pay_type INT NOT NULL DEFAULT 1,
    vno INT NOT NULL DEFAULT 0,
    payment_mode VARCHAR(50) NOT NULL DEFAULT '',
    description VARCHAR(245) NOT NULL DEFAULT '',
    amount DECIMAL(14,2) NOT NULL DEFAULT 0,
    weight DECIMAL(12,3) NOT NULL DEFAULT 0,
    cancelled TINYINT NOT NULL DEFAULT 0,
    KEY ix_loan_payments (tb_loan_id)
);

DELIMITER $$

-- ---------------------------------------------------------------- lenders

-- key 1 insert, 2 update by id, 3 delete by id, 4 list. The lenders come back after every key but
-- 3, and only when there are any (LendersDao alerts "No Data" on an empty result).
DROP PROCEDURE IF EXISTS soft_lenders $$
CREATE PROCEDURE soft_lenders(IN p_key INT, IN p_id INT, IN p_sno INT,
                              IN p_lender_name VARCHAR(100), IN p_description VARCHAR(100))
BEGIN
    IF p_key = 1 THEN
        INSERT INTO tb_lenders (sno, lender_name, description)
        VALUES (IFNULL(p_sno, 0), p_lender_name, IFNULL(p_description, ''));
    ELSEIF p_key = 2 THEN
        UPDATE tb_lenders SET sno = IFNULL(p_sno, 0), lender_name = p_lender_name,
               description = IFNULL(p_description, '')
         WHERE id = p_id;
    ELSEIF p_key = 3 THEN
        DELETE FROM tb_lenders WHERE id = p_id;
    END IF;
    IF p_key <> 3 AND EXISTS (SELECT 1 FROM tb_lenders) THEN
        SELECT id, sno, lender_name, description FROM tb_lenders ORDER BY sno, id;
    END IF;
END $$

-- ---------------------------------------------------------------- shared helpers

-- The statement of one loan in date order with the principal each row starts from and the
-- closing balance after it.
DROP PROCEDURE IF EXISTS loan_statement_rows $$
CREATE PROCEDURE loan_statement_rows(IN p_loan_id INT)
BEGIN
    SELECT id, trans_date, percentage,
           IF(entry_type = 'PAYMENT', run - interest + paid, principal) AS principal,
           interest, paid, run AS closing
      FROM (SELECT h.id, h.trans_date, h.entry_type, h.percentage, h.principal, h.interest,
                   h.paid,
                   SUM(CASE h.entry_type WHEN 'LOAN' THEN h.principal
                                         WHEN 'PAYMENT' THEN h.interest - h.paid
                                         ELSE 0 END) OVER (ORDER BY h.trans_date, h.id) AS run
              FROM tb_loan_history h
             WHERE h.tb_loan_id = p_loan_id) x
     ORDER BY trans_date, id;
END $$

-- Closes a loan whose balance is paid off (on the date given) and reopens one that owes again.
DROP PROCEDURE IF EXISTS loan_update_state $$
CREATE PROCEDURE loan_update_state(IN p_loan_id INT, IN p_date DATE)
BEGIN
    DECLARE v_balance DECIMAL(14,2);
    SELECT IFNULL(SUM(CASE entry_type WHEN 'LOAN' THEN principal
                                      WHEN 'PAYMENT' THEN interest - paid ELSE 0 END), 0)
      INTO v_balance FROM tb_loan_history WHERE tb_loan_id = p_loan_id;
    IF v_balance <= 0 THEN
        UPDATE tb_loan SET active = 0, status = 'CLOSED', close_date = IFNULL(p_date, CURDATE())
         WHERE id = p_loan_id AND active = 1;
    ELSE
        UPDATE tb_loan SET active = 1, status = 'OPEN', close_date = NULL
         WHERE id = p_loan_id AND active = 0 AND status = 'CLOSED';
    END IF;
END $$

-- The loan a typed bill number names: book and bill together ("A42"), with a dot ("A.42"), or
-- the bill number alone; an open loan before a closed one, the latest first.
DROP PROCEDURE IF EXISTS loan_find $$
CREATE PROCEDURE loan_find(IN p_bill VARCHAR(30), OUT p_loan_id INT)
BEGIN
    SET p_loan_id = 0;
    SELECT id INTO p_loan_id FROM tb_loan
     WHERE CONCAT(book_no, bill_no) = p_bill OR CONCAT(book_no, '.', bill_no) = p_bill
        OR bill_no = p_bill
     ORDER BY CONCAT(book_no, bill_no) = p_bill DESC, active DESC, id DESC LIMIT 1;
END $$

-- The customer with this phone number and name, created when there is none.
DROP PROCEDURE IF EXISTS loan_customer $$
CREATE PROCEDURE loan_customer(IN p_phone VARCHAR(15), IN p_name VARCHAR(100),
    IN p_care_of VARCHAR(100), IN p_address VARCHAR(255), IN p_village VARCHAR(100),
    IN p_aadhaar VARCHAR(20), OUT p_cust_id INT)
BEGIN
    SET p_cust_id = 0;
    SELECT id INTO p_cust_id FROM tb_customer
     WHERE phone_number = IFNULL(p_phone, '') AND name = IFNULL(p_name, '')
     ORDER BY id DESC LIMIT 1;
    IF p_cust_id = 0 THEN
        INSERT INTO tb_customer (name, careof_name, address, phone_number, aadhaar, village)
        VALUES (IFNULL(p_name, ''), IFNULL(p_care_of, ''), IFNULL(p_address, ''),
                IFNULL(p_phone, ''), IFNULL(p_aadhaar, ''), IFNULL(p_village, ''));
        SET p_cust_id = LAST_INSERT_ID();
    ELSE
        UPDATE tb_customer SET careof_name = IFNULL(p_care_of, careof_name),
               address = IFNULL(p_address, address), village = IFNULL(p_village, village),
               aadhaar = IFNULL(p_aadhaar, aadhaar)
         WHERE id = p_cust_id;
    END IF;
END $$

-- Removes a loan with everything recorded against it.
DROP PROCEDURE IF EXISTS loan_remove $$
CREATE PROCEDURE loan_remove(IN p_loan_id INT)
BEGIN
    DELETE FROM tb_loan_payments WHERE tb_loan_id = p_loan_id;
    DELETE FROM tb_loan_creditors WHERE tb_loan_id = p_loan_id;
    DELETE FROM tb_loan_history WHERE tb_loan_id = p_loan_id;
    DELETE FROM tb_loan_products WHERE tb_loan_id = p_loan_id;
    DELETE FROM tb_loan WHERE id = p_loan_id;
END $$

-- ---------------------------------------------------------------- new loan (LoanMasterDao)

-- The book of the latest new (not old) bill, else of the latest old one, and the highest bill
-- number in that book; the caller adds one. No row for no loans: the caller starts at "A" and
-- "1".
DROP PROCEDURE IF EXISTS soft_loan_id $$
CREATE PROCEDURE soft_loan_id(IN p_mode INT)
BEGIN
    DECLARE v_book VARCHAR(10) DEFAULT NULL;
    SELECT book_no INTO v_book FROM tb_loan ORDER BY is_old_bill, id DESC LIMIT 1;
    SELECT book_no, MAX(CAST(bill_no AS UNSIGNED)) AS bill_no
      FROM tb_loan WHERE book_no = v_book GROUP BY book_no;
END $$

DROP PROCEDURE IF EXISTS soft_loan_customer_data $$
CREATE PROCEDURE soft_loan_customer_data(IN p_phone VARCHAR(15))
BEGIN
    SELECT id, name, careof_name, address, village, aadhaar
      FROM tb_customer WHERE phone_number = p_phone ORDER BY id DESC LIMIT 1;
END $$

-- A new loan's header. OUT p_id is 0 when the book and bill number are already taken.
DROP PROCEDURE IF EXISTS soft_loan_master $$
CREATE PROCEDURE soft_loan_master(IN p_is_old_bill INT, IN p_trans_date DATE,
    IN p_book_no VARCHAR(10), IN p_bill_no VARCHAR(10), IN p_remarks VARCHAR(2045),
    IN p_cust_id INT, OUT p_id INT)
BEGIN
    SET p_id = 0;
    IF NOT EXISTS (SELECT 1 FROM tb_loan WHERE book_no = p_book_no AND bill_no = p_bill_no) THEN
        INSERT INTO tb_loan (book_no, bill_no, trans_date, remarks, tb_customer_id, is_old_bill)
        VALUES (p_book_no, p_bill_no, p_trans_date, IFNULL(p_remarks, ''), IFNULL(p_cust_id, 0),
                IFNULL(p_is_old_bill, 0));
        SET p_id = LAST_INSERT_ID();
    END IF;
END $$

-- One statement row of a new loan: the loan amount of a main product (LOAN), or the charges
-- taken in advance (CHARGES: no principal, paid the charges).
DROP PROCEDURE IF EXISTS soft_loan_history $$
CREATE PROCEDURE soft_loan_history(IN p_trans_date DATE, IN p_roi DOUBLE, IN p_principal DOUBLE,
    IN p_interest DOUBLE, IN p_paid DOUBLE, IN p_balance DOUBLE, IN p_loan_id INT)
BEGIN
    INSERT INTO tb_loan_history (tb_loan_id, trans_date, entry_type, percentage, principal,
                                 interest, paid, closing)
    VALUES (p_loan_id, p_trans_date, IF(p_principal > 0, 'LOAN', 'CHARGES'), IFNULL(p_roi, 0),
            IFNULL(p_principal, 0), IFNULL(p_interest, 0), IFNULL(p_paid, 0),
            IFNULL(p_balance, 0));
    IF p_roi > 0 THEN
        UPDATE tb_loan SET roi = p_roi WHERE id = p_loan_id;
    END IF;
    IF p_principal <= 0 AND p_paid > 0 THEN
        UPDATE tb_loan SET charges = charges + p_paid WHERE id = p_loan_id;
    END IF;
END $$

DROP PROCEDURE IF EXISTS soft_loan_products $$
CREATE PROCEDURE soft_loan_products(IN p_mainproduct VARCHAR(50), IN p_product_name VARCHAR(100),
    IN p_purity VARCHAR(50), IN p_description VARCHAR(545), IN p_pcs INT, IN p_gwt DOUBLE,
    IN p_nwt DOUBLE, IN p_rate_pg DOUBLE, IN p_va_amount DOUBLE, IN p_loan_amount DOUBLE,
    IN p_loan_id INT)
BEGIN
    INSERT INTO tb_loan_products (tb_loan_id, mainproduct, product_name, purity, description,
                                  pcs, gwt, nwt, rate_pg, va_amount, loan_amount)
    VALUES (p_loan_id, IFNULL(p_mainproduct, ''), IFNULL(p_product_name, ''),
            IFNULL(p_purity, ''), IFNULL(p_description, ''), IFNULL(p_pcs, 0),
            IFNULL(p_gwt, 0), IFNULL(p_nwt, 0), IFNULL(p_rate_pg, 0), IFNULL(p_va_amount, 0),
            IFNULL(p_loan_amount, 0));
END $$

-- ---------------------------------------------------------------- repayment

-- First result: the customer of the loan (ln.id is the loan id), or a single status column
-- when the bill is unknown or closed. Second result: the loan's statement.
DROP PROCEDURE IF EXISTS soft_loanid_customer_data $$
CREATE PROCEDURE soft_loanid_customer_data(IN p_bill VARCHAR(30))
BEGIN
    DECLARE v_loan_id INT DEFAULT 0;
    CALL loan_find(TRIM(IFNULL(p_bill, '')), v_loan_id);
    IF v_loan_id = 0 THEN
        SELECT 'Loan Not Found' AS status;
    ELSEIF (SELECT active FROM tb_loan WHERE id = v_loan_id) = 0 THEN
        SELECT 'Loan Status: Closed' AS status;
    ELSE
        SELECT ln.id, cus.name, cus.careof_name, cus.address, cus.village, cus.aadhaar,
               cus.phone_number
          FROM tb_loan ln
          LEFT JOIN tb_customer cus ON cus.id = ln.tb_customer_id
         WHERE ln.id = v_loan_id;
        CALL loan_statement_rows(v_loan_id);
    END IF;
END $$

-- A repayment on an open loan: the interest due and the amount paid. Returns the statement; OUT
-- p_id is the new row. A loan paid off is closed.
DROP PROCEDURE IF EXISTS soft_loan_repayment $$
CREATE PROCEDURE soft_loan_repayment(IN p_loan_id INT, IN p_trans_date DATE, IN p_per DOUBLE,
    IN p_interest DOUBLE, IN p_payment DOUBLE, IN p_balance DOUBLE, OUT p_id INT)
BEGIN
    IF NOT EXISTS (SELECT 1 FROM tb_loan WHERE id = p_loan_id) THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Loan Not Found';
    END IF;
    IF (SELECT active FROM tb_loan WHERE id = p_loan_id) = 0 THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Loan Status: Closed';
    END IF;
    INSERT INTO tb_loan_history (tb_loan_id, trans_date, entry_type, percentage, principal,
                                 interest, paid, closing)
    VALUES (p_loan_id, p_trans_date, 'PAYMENT', IFNULL(p_per, 0),
            IFNULL(p_balance, 0) + IFNULL(p_payment, 0) - IFNULL(p_interest, 0),
            IFNULL(p_interest, 0), IFNULL(p_payment, 0), IFNULL(p_balance, 0));
    SET p_id = LAST_INSERT_ID();
    CALL loan_update_state(p_loan_id, p_trans_date);
    CALL loan_statement_rows(p_loan_id);
END $$

-- Deletes one repayment row. OUT p_count is 1 when a repayment was deleted.
DROP PROCEDURE IF EXISTS soft_loan_deletepayment $$
CREATE PROCEDURE soft_loan_deletepayment(IN p_id INT, OUT p_count INT)
BEGIN
    DECLARE v_loan_id INT DEFAULT 0;
    SELECT tb_loan_id INTO v_loan_id FROM tb_loan_history
     WHERE id = p_id AND entry_type = 'PAYMENT';
    DELETE FROM tb_loan_history WHERE id = p_id AND entry_type = 'PAYMENT';
    SET p_count = ROW_COUNT();
    IF p_count > 0 THEN
        CALL loan_update_state(v_loan_id, NULL);
    END IF;
END $$

-- Deletes the loan a bill number names ("A42"). OUT p_count is 1 when it was deleted.
DROP PROCEDURE IF EXISTS soft_loan_delete $$
CREATE PROCEDURE soft_loan_delete(IN p_bill VARCHAR(30), OUT p_count INT)
BEGIN
    DECLARE v_loan_id INT DEFAULT 0;
    CALL loan_find(TRIM(IFNULL(p_bill, '')), v_loan_id);
    SET p_count = 0;
    IF v_loan_id > 0 THEN
        CALL loan_remove(v_loan_id);
        SET p_count = 1;
    END IF;
END $$

-- ---------------------------------------------------------------- loan tags

-- The loans made on a date (mode 1), one tag each.
DROP PROCEDURE IF EXISTS soft_loan_tags $$
CREATE PROCEDURE soft_loan_tags(IN p_trans_date DATE, IN p_mode INT)
BEGIN
    SELECT CONCAT(ln.book_no, ln.bill_no) AS loan_id, ln.trans_date AS loan_date,
           cus.name AS pawaner_name, cus.phone_number AS phone_no,
           GROUP_CONCAT(DISTINCT lp.mainproduct ORDER BY lp.mainproduct) AS mainproduct,
           SUM(lp.pcs) AS pcs, SUM(lp.gwt) AS gwt, SUM(lp.nwt) AS nwt,
           SUM(lp.loan_amount) AS loan_amount
      FROM tb_loan ln
      LEFT JOIN tb_customer cus ON cus.id = ln.tb_customer_id
      JOIN tb_loan_products lp ON lp.tb_loan_id = ln.id
     WHERE ln.trans_date = p_trans_date
     GROUP BY ln.id, ln.book_no, ln.bill_no, ln.trans_date, cus.name, cus.phone_number
     ORDER BY ln.id;
END $$

-- ---------------------------------------------------------------- girivi screens (GiriviDao)

DROP PROCEDURE IF EXISTS get_girivi_book_id $$
CREATE PROCEDURE get_girivi_book_id(IN p_mode INT)
BEGIN
    DECLARE v_book VARCHAR(10) DEFAULT NULL;
    SELECT book_no INTO v_book FROM tb_loan ORDER BY is_old_bill, id DESC LIMIT 1;
    SELECT IFNULL(v_book, 'A') AS bookno,
           IFNULL((SELECT MAX(CAST(bill_no AS UNSIGNED)) FROM tb_loan
                    WHERE book_no = IFNULL(v_book, 'A')), 0) AS billno;
END $$

-- One row per loan for the girivi history: the statement totals as of now and the creditor the
-- item is pledged with. p_is_date 1 limits to loan dates in the range; p_data_type 1 all loans,
-- 0 only those pledged with a creditor; the text filters come wrapped in %; p_active 1 open,
-- 0 closed, 2 both.
DROP PROCEDURE IF EXISTS report_girivi_data $$
CREATE PROCEDURE report_girivi_data(IN p_is_date INT, IN p_data_type INT, IN p_from DATE,
    IN p_to DATE, IN p_customer VARCHAR(250), IN p_phone VARCHAR(20), IN p_village VARCHAR(250),
    IN p_creditor VARCHAR(110), IN p_vno VARCHAR(30), IN p_active INT)
BEGIN
    SELECT gb.id AS tb_girivi_id, gb.active, gb.status, gb.billno, gr.trans_date,
           gb.customer_name, gb.phone_number, gb.village, it.mainproduct, it.item_description,
           it.pcs, it.weight, gr.principal, gb.roi, gr.interest, gr.paid, gr.balance,
           cr.creditor, cr.lrtrans_date, IFNULL(cr.c_principal, 0) AS c_principal,
           IFNULL(cr.c_interest, 0) AS c_interest
      FROM (SELECT l.id, l.active, l.status, CAST(l.bill_no AS UNSIGNED) AS billno,
                   CONCAT(l.book_no, l.bill_no) AS vno, l.trans_date,
                   CAST(ROUND(l.roi) AS SIGNED) AS roi, IFNULL(c.name, '') AS customer_name,
                   IFNULL(c.phone_number, '') AS phone_number, IFNULL(c.village, '') AS village,
                   IFNULL(c.address, '') AS address
              FROM tb_loan l LEFT JOIN tb_customer c ON c.id = l.tb_customer_id) gb
      JOIN (SELECT h.tb_loan_id, MIN(h.trans_date) AS trans_date,
                   SUM(IF(h.entry_type = 'LOAN', h.principal, 0)) AS principal,
                   SUM(h.interest) AS interest, SUM(h.paid) AS paid,
                   SUM(CASE h.entry_type WHEN 'LOAN' THEN h.principal
                                         WHEN 'PAYMENT' THEN h.interest - h.paid
                                         ELSE 0 END) AS balance
              FROM tb_loan_history h GROUP BY h.tb_loan_id) gr ON gr.tb_loan_id = gb.id
      LEFT JOIN (SELECT p.tb_loan_id, GROUP_CONCAT(DISTINCT p.mainproduct) AS mainproduct,
                        GROUP_CONCAT(p.product_name SEPARATOR ', ') AS item_description,
                        SUM(p.pcs) AS pcs, SUM(p.gwt) AS weight
                   FROM tb_loan_products p GROUP BY p.tb_loan_id) it ON it.tb_loan_id = gb.id
      LEFT JOIN (SELECT c.tb_loan_id,
                        (SELECT c2.creditor FROM tb_loan_creditors c2
                          WHERE c2.tb_loan_id = c.tb_loan_id AND c2.entry_type = 'PRINCIPAL'
                          ORDER BY c2.trans_date DESC, c2.id DESC LIMIT 1) AS creditor,
                        MAX(c.trans_date) AS lrtrans_date,
                        SUM(c.principal) - SUM(c.paid) AS c_principal,
                        (SELECT c3.roi FROM tb_loan_creditors c3
                          WHERE c3.tb_loan_id = c.tb_loan_id AND c3.entry_type = 'PRINCIPAL'
                          ORDER BY c3.trans_date DESC, c3.id DESC LIMIT 1) AS c_interest
                   FROM tb_loan_creditors c GROUP BY c.tb_loan_id) cr ON cr.tb_loan_id = gb.id
     WHERE (p_is_date = 0 OR gr.trans_date BETWEEN p_from AND p_to)
       AND (p_data_type = 1 OR cr.creditor IS NOT NULL)
       AND (p_active = 2 OR gb.active = p_active)
       AND gb.customer_name LIKE IFNULL(p_customer, '%')
       AND gb.phone_number LIKE IFNULL(p_phone, '%')
       AND (gb.village LIKE IFNULL(p_village, '%') OR gb.address LIKE IFNULL(p_village, '%'))
       AND IFNULL(cr.creditor, '') LIKE IFNULL(p_creditor, '%')
       AND gb.vno LIKE IFNULL(p_vno, '%')
     ORDER BY gb.id;
END $$

-- A loan's statement (p_table 0) or its creditor records (p_table 1); c_principal is the amount
-- paid on the row.
DROP PROCEDURE IF EXISTS report_girivi_account $$
CREATE PROCEDURE report_girivi_account(IN p_girivi_id INT, IN p_table INT)
BEGIN
    IF p_table = 1 THEN
        SELECT gr.id, gr.trans_date, gr.principal, CAST(ROUND(gr.roi) AS SIGNED) AS roi,
               gr.interest, gr.paid, gr.balance, gr.paid AS c_principal
          FROM (SELECT c.id, c.trans_date, c.principal, c.roi, c.interest, c.paid,
                       SUM(c.principal + c.interest - c.paid)
                           OVER (ORDER BY c.trans_date, c.id) AS balance
                  FROM tb_loan_creditors c WHERE c.tb_loan_id = p_girivi_id) gr
         ORDER BY gr.trans_date, gr.id;
    ELSE
        SELECT gr.id, gr.trans_date,
               IF(gr.entry_type = 'PAYMENT', gr.run - gr.interest + gr.paid, gr.principal)
                   AS principal,
               CAST(ROUND(gr.percentage) AS SIGNED) AS roi, gr.interest, gr.paid,
               gr.run AS balance, gr.paid AS c_principal
          FROM (SELECT h.id, h.trans_date, h.entry_type, h.percentage, h.principal, h.interest,
                       h.paid,
                       SUM(CASE h.entry_type WHEN 'LOAN' THEN h.principal
                                             WHEN 'PAYMENT' THEN h.interest - h.paid
                                             ELSE 0 END) OVER (ORDER BY h.trans_date, h.id)
                           AS run
                  FROM tb_loan_history h WHERE h.tb_loan_id = p_girivi_id) gr
         ORDER BY gr.trans_date, gr.id;
    END IF;
END $$

-- Statement rows (p_table 0) and creditor rows (p_table 1) of a loan: key 1 insert, 2 update
-- row p_id, 3 delete row p_id. A row with a principal (or rate) lends more (statement) or
-- borrows from the creditor; a row with only a paid amount is a payment. OUT p_last_id is the
-- row saved, 0 when none.
DROP PROCEDURE IF EXISTS soft_giri_lend_records $$
CREATE PROCEDURE soft_giri_lend_records(IN p_key INT, IN p_id INT, IN p_girivi_id INT,
    IN p_lender_id INT, IN p_active TINYINT, IN p_trans_date DATE, IN p_remarks VARCHAR(245),
    IN p_principal DOUBLE, IN p_charges DOUBLE, IN p_roi DOUBLE, IN p_paid DOUBLE,
    IN p_table INT, IN p_creditor VARCHAR(100), OUT p_last_id INT)
BEGIN
    DECLARE v_lender INT DEFAULT 0;
    DECLARE v_is_principal INT DEFAULT 0;
    SET p_last_id = 0;
    -- soft_girivi_payments, called next on this connection, files its lines under this table
    SET @girivi_record_table = IF(p_table = 1, 1, 0);
    SET v_is_principal = (IFNULL(p_principal, 0) + IFNULL(p_roi, 0)) <> 0;
    IF NOT EXISTS (SELECT 1 FROM tb_loan WHERE id = p_girivi_id) THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Girivi account not found';
    END IF;

    IF p_table = 1 THEN
        SET v_lender = IFNULL(NULLIF(p_lender_id, 0),
                              (SELECT id FROM tb_lenders WHERE lender_name = p_creditor LIMIT 1));
        IF p_key IN (1, 2) AND v_is_principal AND IFNULL(p_creditor, '') = '' THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a creditor';
        END IF;
        IF p_key = 1 THEN
            INSERT INTO tb_loan_creditors (tb_loan_id, tb_lenders_id, creditor, trans_date,
                   entry_type, principal, roi, paid, charges, remarks)
            VALUES (p_girivi_id, IFNULL(v_lender, 0), IFNULL(p_creditor, ''), p_trans_date,
                    IF(v_is_principal, 'PRINCIPAL', 'PAYMENT'), IFNULL(p_principal, 0),
                    IFNULL(p_roi, 0), IF(v_is_principal, 0, IFNULL(p_paid, 0)),
                    IFNULL(p_charges, 0), IFNULL(p_remarks, ''));
            SET p_last_id = LAST_INSERT_ID();
        ELSEIF p_key = 2 THEN
            UPDATE tb_loan_creditors
               SET trans_date = p_trans_date,
                   tb_lenders_id = IF(v_is_principal, IFNULL(v_lender, 0), tb_lenders_id),
                   creditor = IF(v_is_principal, IFNULL(p_creditor, ''), creditor),
                   principal = IF(v_is_principal, IFNULL(p_principal, 0), principal),
                   roi = IF(v_is_principal, IFNULL(p_roi, 0), roi),
                   paid = IF(v_is_principal, paid, IFNULL(p_paid, 0))
             WHERE id = p_id AND tb_loan_id = p_girivi_id;
            IF ROW_COUNT() > 0 THEN
                SET p_last_id = p_id;
                -- the row's payment lines are saved again after it
                DELETE FROM tb_loan_payments WHERE record_table = 1 AND record_id = p_id;
            END IF;
        ELSEIF p_key = 3 THEN
            DELETE FROM tb_loan_payments WHERE record_table = 1 AND record_id = p_id;
            DELETE FROM tb_loan_creditors WHERE id = p_id AND tb_loan_id = p_girivi_id;
        END IF;
    ELSE
        IF p_key = 1 THEN
            INSERT INTO tb_loan_history (tb_loan_id, trans_date, entry_type, percentage,
                                         principal, paid)
            VALUES (p_girivi_id, p_trans_date, IF(v_is_principal, 'LOAN', 'PAYMENT'),
                    IF(v_is_principal, IFNULL(p_roi, 0),
                       (SELECT roi FROM tb_loan WHERE id = p_girivi_id)),
                    IF(v_is_principal, IFNULL(p_principal, 0), 0),
                    IF(v_is_principal, 0, IFNULL(p_paid, 0)));
            SET p_last_id = LAST_INSERT_ID();
        ELSEIF p_key = 2 THEN
            UPDATE tb_loan_history
               SET trans_date = p_trans_date,
                   principal = IF(v_is_principal, IFNULL(p_principal, 0), principal),
                   percentage = IF(v_is_principal, IFNULL(p_roi, 0), percentage),
                   paid = IF(v_is_principal, paid, IFNULL(p_paid, 0))
             WHERE id = p_id AND tb_loan_id = p_girivi_id;
            IF ROW_COUNT() > 0 THEN
                SET p_last_id = p_id;
                DELETE FROM tb_loan_payments WHERE record_table = 0 AND record_id = p_id;
            END IF;
        ELSEIF p_key = 3 THEN
            DELETE FROM tb_loan_payments WHERE record_table = 0 AND record_id = p_id;
            DELETE FROM tb_loan_history WHERE id = p_id AND tb_loan_id = p_girivi_id;
        END IF;
        CALL loan_update_state(p_girivi_id, p_trans_date);
    END IF;
END $$

-- A payment-mode line of the statement or creditor row soft_giri_lend_records just saved on this
-- connection (key 1 insert). OUT p_id is the line.
DROP PROCEDURE IF EXISTS soft_girivi_payments $$
CREATE PROCEDURE soft_girivi_payments(IN p_key INT, IN p_record_id INT, IN p_girivi_id INT,
    IN p_pay_type INT, IN p_vno INT, IN p_payment_mode VARCHAR(50),
    IN p_description VARCHAR(245), IN p_amount DOUBLE, IN p_weight DOUBLE,
    IN p_cancelled TINYINT, OUT p_id INT)
BEGIN
    SET p_id = 0;
    IF p_key = 1 THEN
        INSERT INTO tb_loan_payments (record_id, record_table, tb_loan_id, pay_type, vno,
                                      payment_mode, description, amount, weight, cancelled)
        VALUES (p_record_id, IFNULL(@girivi_record_table, 0), p_girivi_id, IFNULL(p_pay_type, 1),
                IFNULL(p_vno, 0),
                IFNULL(p_payment_mode, ''), IFNULL(p_description, ''), IFNULL(p_amount, 0),
                IFNULL(p_weight, 0), IFNULL(p_cancelled, 0));
        SET p_id = LAST_INSERT_ID();
    END IF;
END $$

-- p_active 1 reopens the account, 0 closes it.
DROP PROCEDURE IF EXISTS soft_girivi_close_reopen $$
CREATE PROCEDURE soft_girivi_close_reopen(IN p_girivi_id INT, IN p_active TINYINT)
BEGIN
    UPDATE tb_loan
       SET active = IF(p_active, 1, 0), status = IF(p_active, 'OPEN', 'CLOSED'),
           close_date = IF(p_active, NULL, CURDATE())
     WHERE id = p_girivi_id;
END $$

-- Renames a village (type 1) or a customer name (type 2) on the customers of girivi loans.
DROP PROCEDURE IF EXISTS soft_girivi_address $$
CREATE PROCEDURE soft_girivi_address(IN p_type INT, IN p_old VARCHAR(250), IN p_new VARCHAR(250))
BEGIN
    IF p_type = 1 THEN
        UPDATE tb_customer SET village = p_new
         WHERE village = p_old AND id IN (SELECT tb_customer_id FROM tb_loan);
    ELSEIF p_type = 2 THEN
        UPDATE tb_customer SET name = p_new
         WHERE name = p_old AND id IN (SELECT tb_customer_id FROM tb_loan);
    END IF;
END $$

-- Mode 1: the open loan with this bill ("A42"); mode 2: the closed one.
DROP PROCEDURE IF EXISTS soft_girivi_get_data $$
CREATE PROCEDURE soft_girivi_get_data(IN p_bill VARCHAR(30), IN p_mode INT)
BEGIN
    SELECT ln.id, ln.trans_date, ln.remarks, cus.phone_number, cus.name AS customer_name,
           cus.careof_name AS care_of, cus.address, cus.village, cus.aadhaar
      FROM tb_loan ln
      LEFT JOIN tb_customer cus ON cus.id = ln.tb_customer_id
     WHERE CONCAT(ln.book_no, ln.bill_no) = p_bill AND ln.active = IF(p_mode = 1, 1, 0)
     ORDER BY ln.id DESC LIMIT 1;
END $$

-- A loan's pledged items, then its payments, each with the balance after it.
DROP PROCEDURE IF EXISTS soft_girivi_get_records $$
CREATE PROCEDURE soft_girivi_get_records(IN p_girivi_id INT)
BEGIN
    SELECT trans_date, mainproduct, description1, description2, purity, pcs, gwt, nwt, roi,
           loan_amount, interest, paid_amount,
           SUM(loan_amount + interest - paid_amount) OVER (ORDER BY sort_date, kind, id)
               AS closing
      FROM (SELECT p.id, 0 AS kind, l.trans_date, l.trans_date AS sort_date, p.mainproduct,
                   p.product_name AS description1, p.description AS description2, p.purity,
                   p.pcs, p.gwt, p.nwt, l.roi, p.loan_amount, 0 AS interest, 0 AS paid_amount
              FROM tb_loan_products p JOIN tb_loan l ON l.id = p.tb_loan_id
             WHERE p.tb_loan_id = p_girivi_id
            UNION ALL
            SELECT h.id, 1, h.trans_date, h.trans_date, '', '', '', '', 0, 0, 0, h.percentage,
                   0, h.interest, h.paid
              FROM tb_loan_history h
             WHERE h.tb_loan_id = p_girivi_id AND h.entry_type = 'PAYMENT') r
     ORDER BY sort_date, kind, id;
END $$

-- A payment on the loan of a book and bill number. OUT p_last_id the payment row, p_girivi_id
-- the loan (both 0 for an unknown or closed bill).
DROP PROCEDURE IF EXISTS soft_girivi_loan_payments $$
CREATE PROCEDURE soft_girivi_loan_payments(IN p_key INT, IN p_id INT, IN p_trans_date DATE,
    IN p_book_no VARCHAR(10), IN p_bill_no VARCHAR(10), IN p_interest DOUBLE,
    IN p_payment DOUBLE, IN p_closing DOUBLE, OUT p_last_id INT, OUT p_girivi_id INT)
BEGIN
    SET p_last_id = 0;
    SET p_girivi_id = 0;
    SELECT id INTO p_girivi_id FROM tb_loan
     WHERE book_no = p_book_no AND bill_no = p_bill_no AND active = 1 LIMIT 1;
    IF p_key = 1 AND p_girivi_id > 0 THEN
        INSERT INTO tb_loan_history (tb_loan_id, trans_date, entry_type, percentage, principal,
                                     interest, paid, closing)
        VALUES (p_girivi_id, p_trans_date, 'PAYMENT',
                (SELECT roi FROM tb_loan WHERE id = p_girivi_id),
                IFNULL(p_closing, 0) + IFNULL(p_payment, 0) - IFNULL(p_interest, 0),
                IFNULL(p_interest, 0), IFNULL(p_payment, 0), IFNULL(p_closing, 0));
        SET p_last_id = LAST_INSERT_ID();
        CALL loan_update_state(p_girivi_id, p_trans_date);
    END IF;
END $$

-- A girivi bill header: key 1 creates the loan (OUT p_id, 0 when the book and bill number are
-- taken), key 2 updates the loan of that book and bill number, whose items are then saved again.
DROP PROCEDURE IF EXISTS soft_girivibill $$
CREATE PROCEDURE soft_girivibill(IN p_key INT, IN p_id INT, IN p_old_bill TINYINT,
    IN p_status VARCHAR(20), IN p_trans_date DATE, IN p_book_no VARCHAR(10),
    IN p_bill_no VARCHAR(10), IN p_remarks VARCHAR(2045), IN p_phone VARCHAR(15),
    IN p_name VARCHAR(100), IN p_care_of VARCHAR(100), IN p_address VARCHAR(255),
    IN p_area VARCHAR(100), IN p_aadhaar VARCHAR(20), OUT p_bill_id INT)
BEGIN
    DECLARE v_cust INT DEFAULT 0;
    SET p_bill_id = 0;
    CALL loan_customer(p_phone, p_name, p_care_of, p_address, p_area, p_aadhaar, v_cust);
    IF p_key = 1 THEN
        IF NOT EXISTS (SELECT 1 FROM tb_loan WHERE book_no = p_book_no AND bill_no = p_bill_no)
        THEN
            INSERT INTO tb_loan (book_no, bill_no, trans_date, remarks, tb_customer_id,
                                 is_old_bill)
            VALUES (p_book_no, p_bill_no, p_trans_date, IFNULL(p_remarks, ''), v_cust,
                    IFNULL(p_old_bill, 0));
            SET p_bill_id = LAST_INSERT_ID();
        END IF;
    ELSEIF p_key = 2 THEN
        SELECT id INTO p_bill_id FROM tb_loan
         WHERE (id = p_id OR (book_no = p_book_no AND bill_no = p_bill_no)) LIMIT 1;
        IF p_bill_id > 0 THEN
            UPDATE tb_loan SET trans_date = p_trans_date, remarks = IFNULL(p_remarks, ''),
                   tb_customer_id = v_cust
             WHERE id = p_bill_id;
            DELETE FROM tb_loan_products WHERE tb_loan_id = p_bill_id;
            DELETE FROM tb_loan_history WHERE tb_loan_id = p_bill_id AND entry_type = 'LOAN';
        END IF;
    END IF;
END $$

-- One item of a girivi bill, with its loan amount as a LOAN statement row. p_less_interest is
-- the interest taken in advance on the bill.
DROP PROCEDURE IF EXISTS soft_girivi_records $$
CREATE PROCEDURE soft_girivi_records(IN p_mainproduct VARCHAR(50),
    IN p_description1 VARCHAR(100), IN p_description2 VARCHAR(545), IN p_purity VARCHAR(50),
    IN p_pcs INT, IN p_gwt DOUBLE, IN p_nwt DOUBLE, IN p_loan_amount DOUBLE,
    IN p_less_interest DOUBLE, IN p_roi DOUBLE, IN p_paid DOUBLE, IN p_bill_id INT,
    IN p_key INT, IN p_flag INT)
BEGIN
    DECLARE v_date DATE;
    SELECT trans_date INTO v_date FROM tb_loan WHERE id = p_bill_id;
    INSERT INTO tb_loan_products (tb_loan_id, mainproduct, product_name, description, purity,
                                  pcs, gwt, nwt, loan_amount)
    VALUES (p_bill_id, IFNULL(p_mainproduct, ''), IFNULL(p_description1, ''),
            IFNULL(p_description2, ''), IFNULL(p_purity, ''), IFNULL(p_pcs, 0),
            IFNULL(p_gwt, 0), IFNULL(p_nwt, 0), IFNULL(p_loan_amount, 0));
    INSERT INTO tb_loan_history (tb_loan_id, trans_date, entry_type, percentage, principal,
                                 paid, closing)
    VALUES (p_bill_id, v_date, 'LOAN', IFNULL(p_roi, 0), IFNULL(p_loan_amount, 0),
            IFNULL(p_paid, 0), IFNULL(p_loan_amount, 0));
    UPDATE tb_loan SET roi = IFNULL(p_roi, roi), charges = IFNULL(p_less_interest, 0)
     WHERE id = p_bill_id;
END $$

-- Mode 1: the items of the loans made on p_date; mode 0: those of the bill p_bill ("A42").
DROP PROCEDURE IF EXISTS soft_girivi_data $$
CREATE PROCEDURE soft_girivi_data(IN p_date DATE, IN p_bill VARCHAR(30), IN p_mode INT)
BEGIN
    SELECT ln.id, ln.trans_date, CONCAT(ln.book_no, ln.bill_no) AS billno, ln.remarks,
           ln.status, cus.name AS customer_name, cus.phone_number, cus.address, cus.village,
           cus.careof_name AS care_of, cus.aadhaar, lp.id AS gr_id, lp.mainproduct,
           lp.product_name AS description1, lp.description AS description2, lp.purity, lp.pcs,
           lp.gwt, lp.nwt, ln.roi, lp.loan_amount
      FROM tb_loan ln
      JOIN tb_loan_products lp ON lp.tb_loan_id = ln.id
      LEFT JOIN tb_customer cus ON cus.id = ln.tb_customer_id
     WHERE (p_mode = 1 AND ln.trans_date = p_date)
        OR (p_mode <> 1 AND CONCAT(ln.book_no, ln.bill_no) = p_bill)
     ORDER BY ln.id DESC, lp.id;
END $$

-- Deletes the loan of a book and bill number; OUT p_count 1 when deleted.
DROP PROCEDURE IF EXISTS soft_girivi_delete_data $$
CREATE PROCEDURE soft_girivi_delete_data(IN p_book_no VARCHAR(10), IN p_bill_no VARCHAR(10),
                                         OUT p_count INT)
BEGIN
    DECLARE v_loan_id INT DEFAULT 0;
    SET p_count = 0;
    SELECT id INTO v_loan_id FROM tb_loan
     WHERE book_no = p_book_no AND bill_no = p_bill_no LIMIT 1;
    IF v_loan_id > 0 THEN
        CALL loan_remove(v_loan_id);
        SET p_count = 1;
    END IF;
END $$

DELIMITER ;
