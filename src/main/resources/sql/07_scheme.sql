-- Plans (schemes): the plans (tb_scheme), their members (tb_scheme_members), the instalments a
-- member pays (tb_scheme_collection) and the payment lines of each instalment
-- (tb_scheme_payments).
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
--
-- SchemeMemberDao and SchemeHistoryDao join these tables with SELECT * (members with plan and
-- purity; collections with members; collections, members and tb_customer) and read or filter
-- unqualified labels: mid, rate, purity, terms, cust_name, sm_name, phone_no1, schemeno,
-- claim_billno, ts_close, amount_upto, weight_upto, phone_number. Each of those lives in one table
-- only: `rate` and `purity` are the purity's, tb_scheme_collection has no mid, tb_scheme has no
-- member columns and tb_scheme_members has no phone_number (tb_customer's).

-- A plan. status OPEN while active is 1, CLOSED after it is locked. members_limit is the number
-- of cards (card numbers 1 to members_limit); amount and terms, when both above 0, fix the
-- instalment and the number of terms of every member.
CREATE TABLE IF NOT EXISTS `tb_scheme` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `active` TINYINT NOT NULL DEFAULT 1,
  `scheme` VARCHAR(50) NOT NULL,
  `members_limit` INT NOT NULL DEFAULT 0,
  `terms` INT NOT NULL DEFAULT 0,
  `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `status` VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uq_scheme` (`scheme`)
);

-- A member of a plan. mid is the member id the screens use; schemeno is the card number;
-- plan_type is the plan kind the member screen passes. status: OPEN (active 1), DROPED (locked
-- from the member screen, active 0) or CLOSED (claimed in a sale bill: active 0, claim_billno set).
-- ts_close is when the member was dropped or closed.
CREATE TABLE IF NOT EXISTS `tb_scheme_members` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `mid` INT NOT NULL,
  `schemeno` INT NOT NULL DEFAULT 0,
  `plan_type` INT NOT NULL DEFAULT 0,
  `tb_scheme_id` INT NOT NULL,
  `terms` INT NOT NULL DEFAULT 0,
  `plan_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `sm_name` VARCHAR(100) NOT NULL DEFAULT '',
  `phone_no1` VARCHAR(15) NOT NULL DEFAULT '',
  `phone_no2` VARCHAR(15) NOT NULL DEFAULT '',
  `surname` VARCHAR(50) NOT NULL DEFAULT '',
  `cust_name` VARCHAR(250) NOT NULL DEFAULT '',
  `address` VARCHAR(550) NOT NULL DEFAULT '',
  `tb_purity_id` INT NOT NULL DEFAULT 0,
  `tb_customer_id` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `active` TINYINT NOT NULL DEFAULT 1,
  `status` VARCHAR(10) NOT NULL DEFAULT 'OPEN',
  `claim_billno` INT NOT NULL DEFAULT 0,
  `ts_close` DATETIME NULL,
  `username` VARCHAR(50) NOT NULL DEFAULT '',
  `tb_branch_id` INT NOT NULL DEFAULT 0,
  `system_name` VARCHAR(100) NOT NULL DEFAULT '',
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  UNIQUE KEY `uq_scheme_members_mid` (`mid`),
  KEY `ix_scheme_members_scheme` (`tb_scheme_id`),
  KEY `ix_scheme_members_phone` (`phone_no1`)
);

-- One instalment (term) of a member. vno is the receipt number, counted within the financial year
-- (fn_year: the active tb_fn_year row, else April to March of the date, e.g. 2024-2025).
-- amount_upto and weight_upto are the member's totals up to this term. cash, card, online,
-- advance and bonus split the amount by the payment lines.
-- part_payment is the sid flag of the save. receipt_no and transaction_id come from imports.
-- active: 1 for every saved instalment (the screens and reports list active rows; a deleted
-- instalment is removed, so SchemeHistoryDao, which counts all rows, sees the same ones).
CREATE TABLE IF NOT EXISTS `tb_scheme_collection` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_scheme_members_id` INT NOT NULL,
  `fn_year` VARCHAR(20) NOT NULL DEFAULT '',
  `vno` INT NOT NULL DEFAULT 0,
  `term` INT NOT NULL DEFAULT 0,
  `trans_date` DATE NULL,
  `paid_date` DATE NULL,
  `description` VARCHAR(550) NOT NULL DEFAULT '',
  `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `amount_upto` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `weight_upto` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `cash` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `card` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `online` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `advance` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `bonus` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `part_payment` TINYINT NOT NULL DEFAULT 0,
  `receipt_no` VARCHAR(50) NOT NULL DEFAULT '',
  `transaction_id` VARCHAR(100) NOT NULL DEFAULT '',
  `username` VARCHAR(50) NOT NULL DEFAULT '',
  `tb_branch_id` INT NOT NULL DEFAULT 0,
  `system_name` VARCHAR(100) NOT NULL DEFAULT '',
  `active` TINYINT NOT NULL DEFAULT 1,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_scheme_collection_member` (`tb_scheme_members_id`, `term`),
  KEY `ix_scheme_collection_trans_date` (`trans_date`)
);

-- The payment lines (pay mode and amount) of one instalment.
CREATE TABLE IF NOT EXISTS `tb_scheme_payments` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `tb_scheme_collection_id` INT NOT NULL,
  `vno` INT NOT NULL DEFAULT 0,
  `payment_mode` VARCHAR(50) NOT NULL DEFAULT '',
  `description` VARCHAR(255) NOT NULL DEFAULT '',
  `rec_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
  `weight` DECIMAL(12,3) NOT NULL DEFAULT 0,
  `sid` TINYINT NOT NULL DEFAULT 0,
  `ts` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`),
  KEY `ix_scheme_payments_collection` (`tb_scheme_collection_id`)
);

-- Plans (SchemeDao.saveSchemeDao). key 1 adds a plan (a name already used is refused), 2 updates
-- one, 3 deletes one that has no members, 4 sets active (1 OPEN, 0 CLOSED).
-- OUT: the plan's id.
DROP PROCEDURE IF EXISTS soft_scheme;
DELIMITER $$
CREATE PROCEDURE soft_scheme(
  IN p_key INT,
  IN p_id INT,
  IN p_active INT,
  IN p_scheme VARCHAR(50),
  IN p_limit INT,
  IN p_terms INT,
  IN p_amount DOUBLE,
  OUT p_out_id INT)
BEGIN
  DECLARE v_msg VARCHAR(200);
  SET p_out_id = p_id;
  IF p_key IN (1, 2) AND EXISTS (SELECT 1 FROM tb_scheme WHERE scheme = p_scheme AND id <> IFNULL(p_id, 0)) THEN
    SET v_msg = CONCAT('Plan Name ', p_scheme, ' Already Exist');
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
  END IF;
  CASE p_key
    WHEN 1 THEN
      INSERT INTO tb_scheme (active, scheme, members_limit, terms, amount, status)
      VALUES (1, p_scheme, IFNULL(p_limit, 0), IFNULL(p_terms, 0), IFNULL(p_amount, 0), 'OPEN');
      SET p_out_id = LAST_INSERT_ID();
    WHEN 2 THEN
      UPDATE tb_scheme SET scheme = p_scheme, members_limit = IFNULL(p_limit, 0), terms = IFNULL(p_terms, 0),
             amount = IFNULL(p_amount, 0)
       WHERE id = p_id;
    WHEN 3 THEN
      IF EXISTS (SELECT 1 FROM tb_scheme_members WHERE tb_scheme_id = p_id) THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'This plan has members, lock it instead of deleting';
      END IF;
      DELETE FROM tb_scheme WHERE id = p_id;
    WHEN 4 THEN
      UPDATE tb_scheme SET active = IF(p_active = 1, 1, 0), status = IF(p_active = 1, 'OPEN', 'CLOSED')
       WHERE id = p_id;
    ELSE
      BEGIN END;
  END CASE;
END$$
DELIMITER ;

-- The members of one plan, as show_scheme_data and soft_scheme_member return them (the caller
-- reads sm.active and sm.status by table alias). paid_term is the last active term paid.
DROP PROCEDURE IF EXISTS show_scheme_members;
DELIMITER $$
CREATE PROCEDURE show_scheme_members(IN p_scheme_id INT)
BEGIN
  SELECT sm.trans_date, sm.id, sm.mid, sm.schemeno, sm.active, sm.plan_amount, sm.terms,
         IFNULL(pc.paid_term, 0) AS paid_term, s.scheme, sm.surname, sm.cust_name, sm.phone_no1,
         sm.phone_no2, sm.address, pu.purity, sm.sm_name, sm.status
    FROM tb_scheme_members sm
    INNER JOIN tb_scheme s ON s.id = sm.tb_scheme_id
    LEFT JOIN tb_purity pu ON pu.id = sm.tb_purity_id
    LEFT JOIN (SELECT tb_scheme_members_id, MAX(term) AS paid_term FROM tb_scheme_collection
                WHERE active = 1 GROUP BY tb_scheme_members_id) pc ON pc.tb_scheme_members_id = sm.id
   WHERE sm.tb_scheme_id = p_scheme_id
   ORDER BY sm.mid;
END$$
DELIMITER ;

-- The members of a plan by name (SchemeMemberDao.schemeMembersList). OUT: 1 when the plan is open
-- and fixes both the instalment and the terms (the screen then takes them from the plan), else 0;
-- the plan's terms and instalment.
DROP PROCEDURE IF EXISTS show_scheme_data;
DELIMITER $$
CREATE PROCEDURE show_scheme_data(
  IN p_plan_name VARCHAR(50),
  OUT p_active INT,
  OUT p_terms INT,
  OUT p_amount DOUBLE)
BEGIN
  DECLARE v_id INT DEFAULT 0;
  SET p_active = 0;
  SET p_terms = 0;
  SET p_amount = 0;
  SELECT IFNULL(MAX(id), 0) INTO v_id FROM tb_scheme WHERE scheme = p_plan_name;
  IF v_id > 0 THEN
    SELECT IF(active = 1 AND terms > 0 AND amount > 0, 1, 0), terms, amount
      INTO p_active, p_terms, p_amount
      FROM tb_scheme WHERE id = v_id;
  END IF;
  CALL show_scheme_members(v_id);
END$$
DELIMITER ;

-- Members (SchemeMemberDao.saveSchemeMemberDao). key 1 adds a member to the plan named p_scheme,
-- 2 updates the member p_id (empty optional texts keep their stored values), 3 deletes a member
-- that has no instalments, 4 drops (p_active 0: status DROPED) or reopens (1: OPEN) a member; a
-- member claimed in a sale bill stays CLOSED. The join date is the branch's transaction date.
-- OUT p_success 1 and a message holding "Successful" when a member was added (the caller then
-- prints the name card); a refusal the caller shows holds "Already". Returns the plan's members.
DROP PROCEDURE IF EXISTS soft_scheme_member;
DELIMITER $$
CREATE PROCEDURE soft_scheme_member(
  IN p_key INT,
  IN p_id INT,
  IN p_mid VARCHAR(20),
  IN p_cardno INT,
  IN p_plan_type INT,
  IN p_terms INT,
  IN p_plan_amount DOUBLE,
  IN p_sm_name VARCHAR(100),
  IN p_phone1 VARCHAR(15),
  IN p_phone2 VARCHAR(15),
  IN p_surname VARCHAR(50),
  IN p_cust_name VARCHAR(250),
  IN p_address VARCHAR(550),
  IN p_purity VARCHAR(50),
  IN p_scheme VARCHAR(50),
  IN p_customer_id INT,
  IN p_username VARCHAR(50),
  IN p_branch_id VARCHAR(20),
  IN p_system_name VARCHAR(100),
  IN p_active INT,
  OUT p_success INT,
  OUT p_msg VARCHAR(200))
BEGIN
  DECLARE v_scheme_id INT DEFAULT 0;
  DECLARE v_scheme_active INT DEFAULT 0;
  DECLARE v_limit INT DEFAULT 0;
  DECLARE v_purity_id INT DEFAULT 0;
  DECLARE v_cardno INT DEFAULT 0;
  DECLARE v_status VARCHAR(10) DEFAULT '';
  DECLARE v_claim INT DEFAULT 0;
  DECLARE v_mid INT DEFAULT 0;
  DECLARE v_date DATE DEFAULT NULL;
  DECLARE v_branch INT DEFAULT CAST(IFNULL(p_branch_id, '0') AS SIGNED);
  DECLARE v_msg VARCHAR(200);
  SET p_success = 0;
  SET p_msg = '';

  IF p_key = 1 THEN
    SELECT IFNULL(MAX(id), 0) INTO v_scheme_id FROM tb_scheme WHERE scheme = p_scheme;
    IF v_scheme_id = 0 THEN
      SET v_msg = CONCAT('Plan ', IFNULL(p_scheme, ''), ' not found, choose a plan');
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
    END IF;
    SELECT active, members_limit INTO v_scheme_active, v_limit FROM tb_scheme WHERE id = v_scheme_id;
    IF v_scheme_active <> 1 THEN
      SET v_msg = CONCAT('Plan ', p_scheme, ' is locked');
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
    END IF;
    IF IFNULL(p_mid, '') NOT REGEXP '^[0-9]+$' THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Member Id must be a number';
    END IF;
    SET v_mid = CAST(p_mid AS SIGNED);
    IF EXISTS (SELECT 1 FROM tb_scheme_members WHERE mid = v_mid) THEN
      SET p_msg = CONCAT('Member Id ', v_mid, ' Already Exist');
    ELSEIF IFNULL(p_cardno, 0) > 0 AND EXISTS (SELECT 1 FROM tb_scheme_members
             WHERE tb_scheme_id = v_scheme_id AND schemeno = p_cardno AND active = 1) THEN
      SET p_msg = CONCAT('Card No ', p_cardno, ' Already Allotted');
    ELSEIF v_limit > 0 AND (SELECT COUNT(*) FROM tb_scheme_members
             WHERE tb_scheme_id = v_scheme_id AND active = 1) >= v_limit THEN
      SET p_msg = CONCAT('Members Limit ', v_limit, ' Already Reached');
    ELSE
      BEGIN
        DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET v_date = NULL;
        SELECT DATE(trans_date) INTO v_date FROM tb_trans WHERE branch_id = v_branch ORDER BY id DESC LIMIT 1;
      END;
      SELECT IFNULL(MAX(id), 0) INTO v_purity_id FROM tb_purity WHERE purity = IFNULL(p_purity, '');
      INSERT INTO tb_scheme_members (mid, schemeno, plan_type, tb_scheme_id, terms, plan_amount, sm_name,
          phone_no1, phone_no2, surname, cust_name, address, tb_purity_id, tb_customer_id, trans_date,
          active, status, username, tb_branch_id, system_name)
      VALUES (v_mid, IFNULL(p_cardno, 0), IFNULL(p_plan_type, 0), v_scheme_id, IFNULL(p_terms, 0),
          IFNULL(p_plan_amount, 0), IFNULL(p_sm_name, ''), IFNULL(p_phone1, ''), IFNULL(p_phone2, ''),
          IFNULL(p_surname, ''), IFNULL(p_cust_name, ''), IFNULL(p_address, ''), v_purity_id,
          IFNULL(p_customer_id, 0), IFNULL(v_date, CURDATE()), 1, 'OPEN', IFNULL(p_username, ''), v_branch,
          IFNULL(p_system_name, ''));
      SET p_success = 1;
      SET p_msg = CONCAT('Member Id ', v_mid, ' Saved Successful');
    END IF;
  ELSE
    SELECT IFNULL(MAX(tb_scheme_id), 0), IFNULL(MAX(schemeno), 0), IFNULL(MAX(status), ''), IFNULL(MAX(claim_billno), 0)
      INTO v_scheme_id, v_cardno, v_status, v_claim
      FROM tb_scheme_members WHERE id = p_id;
    IF v_scheme_id = 0 THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Member not found';
    END IF;
    IF p_key = 2 THEN
      SELECT IFNULL(MAX(id), v_scheme_id) INTO v_scheme_id FROM tb_scheme WHERE scheme = p_scheme;
      IF IFNULL(p_cardno, 0) > 0 AND EXISTS (SELECT 1 FROM tb_scheme_members
               WHERE tb_scheme_id = v_scheme_id AND schemeno = p_cardno AND active = 1 AND id <> p_id) THEN
        SET p_msg = CONCAT('Card No ', p_cardno, ' Already Allotted');
      ELSE
        SELECT IFNULL(MAX(id), 0) INTO v_purity_id FROM tb_purity WHERE purity = IFNULL(p_purity, '');
        UPDATE tb_scheme_members
           SET tb_scheme_id = v_scheme_id,
               schemeno = IF(IFNULL(p_cardno, 0) > 0, p_cardno, schemeno),
               terms = IF(IFNULL(p_terms, 0) > 0, p_terms, terms),
               plan_amount = IF(IFNULL(p_plan_amount, 0) > 0, p_plan_amount, plan_amount),
               sm_name = IF(IFNULL(p_sm_name, '') = '', sm_name, p_sm_name),
               phone_no1 = IF(IFNULL(p_phone1, '') = '', phone_no1, p_phone1),
               phone_no2 = IF(IFNULL(p_phone2, '') = '', phone_no2, p_phone2),
               surname = IF(IFNULL(p_surname, '') = '', surname, p_surname),
               cust_name = IF(IFNULL(p_cust_name, '') = '', cust_name, p_cust_name),
               address = IF(IFNULL(p_address, '') = '', address, p_address),
               tb_purity_id = IF(v_purity_id > 0, v_purity_id, tb_purity_id),
               tb_customer_id = IF(IFNULL(p_customer_id, 0) > 0, p_customer_id, tb_customer_id)
         WHERE id = p_id;
        SET p_success = 1;
        SET p_msg = 'Member Updated';
      END IF;
    ELSEIF p_key = 3 THEN
      IF EXISTS (SELECT 1 FROM tb_scheme_collection WHERE tb_scheme_members_id = p_id AND active = 1) THEN
        SET p_msg = 'Instalments Already Collected, Member Not Deleted';
      ELSE
        DELETE FROM tb_scheme_members WHERE id = p_id;
        SET p_success = 1;
        SET p_msg = 'Member Deleted';
      END IF;
    ELSEIF p_key = 4 THEN
      IF v_status = 'CLOSED' THEN
        SET p_msg = CONCAT('Already Claimed in Bill No ', v_claim);
      ELSEIF p_active = 1 THEN
        IF v_cardno > 0 AND EXISTS (SELECT 1 FROM tb_scheme_members
                 WHERE tb_scheme_id = v_scheme_id AND schemeno = v_cardno AND active = 1 AND id <> p_id) THEN
          SET p_msg = CONCAT('Card No ', v_cardno, ' Already Allotted');
        ELSE
          UPDATE tb_scheme_members SET active = 1, status = 'OPEN', ts_close = NULL WHERE id = p_id;
          SET p_success = 1;
          SET p_msg = 'Member Reopened';
        END IF;
      ELSE
        UPDATE tb_scheme_members SET active = 0, status = 'DROPED', ts_close = NOW() WHERE id = p_id;
        SET p_success = 1;
        SET p_msg = 'Member Dropped';
      END IF;
    END IF;
  END IF;
  CALL show_scheme_members(v_scheme_id);
END$$
DELIMITER ;

-- Claim figures (SchemeMemberDao.claimSchemeMemberIdInfo) of the open members whose member id
-- matches the LIKE pattern: the weight and amount paid so far and the purity's rate.
DROP PROCEDURE IF EXISTS claim_scheme_id;
DELIMITER $$
CREATE PROCEDURE claim_scheme_id(IN p_mid VARCHAR(25))
BEGIN
  SELECT CAST(sm.mid AS CHAR) AS memberId, sm.phone_no1 AS phoneNo1, sm.cust_name, sm.address,
         CONCAT(s.scheme, ' Card No: ', sm.schemeno, ' Terms: ', IFNULL(c.paid, 0), '/', sm.terms) AS Description,
         IFNULL(c.weight, 0) AS weight, 0 AS wPer, 0 AS wastage, IFNULL(c.weight, 0) AS totWeight,
         IFNULL(pu.rate, 0) AS claimRate, IFNULL(c.amount, 0) AS amount
    FROM tb_scheme_members sm
    INNER JOIN tb_scheme s ON s.id = sm.tb_scheme_id
    LEFT JOIN tb_purity pu ON pu.id = sm.tb_purity_id
    LEFT JOIN (SELECT tb_scheme_members_id, COUNT(*) AS paid, SUM(weight) AS weight, SUM(amount) AS amount
                 FROM tb_scheme_collection WHERE active = 1 GROUP BY tb_scheme_members_id) c
           ON c.tb_scheme_members_id = sm.id
   WHERE sm.active = 1 AND CAST(sm.mid AS CHAR) LIKE p_mid
   ORDER BY sm.mid;
END$$
DELIMITER ;

-- The card numbers still free in a plan (SchemeMemberDao.availableCardnos): 1 to the plan's
-- members_limit, less the cards of its open members. OUT: how many are free.
DROP PROCEDURE IF EXISTS soft_availableCardnos;
DELIMITER $$
CREATE PROCEDURE soft_availableCardnos(IN p_plan_name VARCHAR(50), OUT p_count INT)
BEGIN
  DECLARE v_id INT DEFAULT 0;
  DECLARE v_limit INT DEFAULT 0;
  SELECT IFNULL(MAX(id), 0), IFNULL(MAX(members_limit), 0) INTO v_id, v_limit FROM tb_scheme WHERE scheme = p_plan_name;
  DROP TEMPORARY TABLE IF EXISTS tmp_scheme_cards;
  CREATE TEMPORARY TABLE tmp_scheme_cards (cardno INT NOT NULL PRIMARY KEY);
  INSERT INTO tmp_scheme_cards (cardno)
    WITH RECURSIVE n (c) AS (SELECT 1 UNION ALL SELECT c + 1 FROM n WHERE c < v_limit)
    SELECT c FROM n WHERE c <= v_limit
       AND c NOT IN (SELECT schemeno FROM tb_scheme_members WHERE tb_scheme_id = v_id AND active = 1);
  SELECT COUNT(*) INTO p_count FROM tmp_scheme_cards;
  SELECT cardno FROM tmp_scheme_cards ORDER BY cardno;
  DROP TEMPORARY TABLE IF EXISTS tmp_scheme_cards;
END$$
DELIMITER ;

-- One instalment (SchemeMemberDao.saveMemberCollectionDao). key 1 records term p_term of the open
-- member whose row id comes as text in slot 11: a term beyond the member's terms or one already
-- paid is refused. key 3 deletes the instalment p_id with its payment lines. The receipt number is
-- the next of the current financial year.
-- OUT: the new instalment's id (0 after a delete) and its receipt number.
DROP PROCEDURE IF EXISTS soft_scheme_collection;
DELIMITER $$
CREATE PROCEDURE soft_scheme_collection(
  IN p_key INT,
  IN p_id INT,
  IN p_term INT,
  IN p_amount DOUBLE,
  IN p_amount_upto DOUBLE,
  IN p_rate DOUBLE,
  IN p_weight DOUBLE,
  IN p_weight_upto DOUBLE,
  IN p_description VARCHAR(550),
  IN p_part_payment BOOLEAN,
  IN p_member_row VARCHAR(20),
  IN p_username VARCHAR(50),
  IN p_branch_id VARCHAR(20),
  IN p_system_name VARCHAR(100),
  IN p_trans_date DATE,
  IN p_paid_date DATE,
  OUT p_out_id INT,
  OUT p_vno INT)
BEGIN
  DECLARE v_member_id INT DEFAULT 0;
  DECLARE v_terms INT DEFAULT 0;
  DECLARE v_fn_year VARCHAR(20);
  DECLARE v_msg VARCHAR(200);
  SET p_out_id = 0;
  SET p_vno = 0;
  IF p_key = 1 THEN
    IF IFNULL(p_member_row, '') REGEXP '^[0-9]+$' THEN
      SELECT IFNULL(MAX(id), 0), IFNULL(MAX(terms), 0) INTO v_member_id, v_terms
        FROM tb_scheme_members WHERE id = CAST(p_member_row AS SIGNED) AND active = 1;
    END IF;
    IF v_member_id = 0 THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select Any Member First Then Add Payment';
    END IF;
    IF IFNULL(p_amount, 0) <= 0 THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Enter an instalment amount above 0';
    END IF;
    IF IFNULL(p_term, 0) < 1 OR p_term > v_terms THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Terms Completed, claim process available in SALEBILL';
    END IF;
    IF EXISTS (SELECT 1 FROM tb_scheme_collection
                WHERE tb_scheme_members_id = v_member_id AND term = p_term AND active = 1) THEN
      SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Duplicate collection for member and term';
    END IF;
    BEGIN
      DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET v_fn_year = NULL;
      SELECT fn_year INTO v_fn_year FROM tb_fn_year ORDER BY active DESC, id DESC LIMIT 1;
    END;
    IF IFNULL(v_fn_year, '') = '' THEN
      SET v_fn_year = IF(MONTH(p_trans_date) >= 4, CONCAT(YEAR(p_trans_date), '-', YEAR(p_trans_date) + 1),
                         CONCAT(YEAR(p_trans_date) - 1, '-', YEAR(p_trans_date)));
    END IF;
    SELECT IFNULL(MAX(vno), 0) + 1 INTO p_vno FROM tb_scheme_collection WHERE fn_year = v_fn_year;
    INSERT INTO tb_scheme_collection (tb_scheme_members_id, fn_year, vno, term, trans_date, paid_date,
        description, amount, amount_upto, rate, weight, weight_upto, part_payment, username, tb_branch_id,
        system_name, active)
    VALUES (v_member_id, v_fn_year, p_vno, p_term, p_trans_date, IFNULL(p_paid_date, p_trans_date),
        IFNULL(p_description, ''), p_amount, IFNULL(p_amount_upto, 0), IFNULL(p_rate, 0),
        IFNULL(p_weight, 0), IFNULL(p_weight_upto, 0), IF(p_part_payment, 1, 0), IFNULL(p_username, ''),
        CAST(IFNULL(p_branch_id, '0') AS SIGNED), IFNULL(p_system_name, ''), 1);
    SET p_out_id = LAST_INSERT_ID();
  ELSEIF p_key = 3 THEN
    SELECT IFNULL(MAX(vno), 0) INTO p_vno FROM tb_scheme_collection WHERE id = p_id;
    DELETE FROM tb_scheme_payments WHERE tb_scheme_collection_id = p_id;
    DELETE FROM tb_scheme_collection WHERE id = p_id;
  END IF;
END$$
DELIMITER ;

-- One payment line of an instalment (SchemeMemberDao, key 1 inserts). The amount is added to the
-- instalment's bonus (pay mode BONUS), cash, card or advance column by the pay mode's type in
-- tb_paymode (or its name), and to online for any other mode. OUT: the new line's id.
DROP PROCEDURE IF EXISTS soft_scheme_payments;
DELIMITER $$
CREATE PROCEDURE soft_scheme_payments(
  IN p_key INT,
  IN p_collection_id INT,
  IN p_vno INT,
  IN p_payment_mode VARCHAR(50),
  IN p_description VARCHAR(255),
  IN p_rec_amount DOUBLE,
  IN p_weight DOUBLE,
  IN p_sid BOOLEAN,
  OUT p_out_id INT)
BEGIN
  DECLARE v_kind VARCHAR(20);
  DECLARE v_amount DOUBLE DEFAULT IFNULL(p_rec_amount, 0);
  SET p_out_id = 0;
  IF p_key = 1 THEN
    SELECT UPPER(IFNULL(MAX(type), '')) INTO v_kind FROM tb_paymode WHERE paymode = p_payment_mode;
    IF UPPER(IFNULL(p_payment_mode, '')) = 'BONUS' THEN
      SET v_kind = 'BONUS';
    ELSEIF v_kind = '' THEN
      SET v_kind = UPPER(IFNULL(p_payment_mode, ''));
    END IF;
    INSERT INTO tb_scheme_payments (tb_scheme_collection_id, vno, payment_mode, description, rec_amount, weight, sid)
    VALUES (p_collection_id, IFNULL(p_vno, 0), IFNULL(p_payment_mode, ''), IFNULL(p_description, ''), v_amount,
        IFNULL(p_weight, 0), IF(p_sid, 1, 0));
    SET p_out_id = LAST_INSERT_ID();
    UPDATE tb_scheme_collection
       SET cash = cash + IF(v_kind = 'CASH', v_amount, 0),
           card = card + IF(v_kind = 'CARD', v_amount, 0),
           advance = advance + IF(v_kind = 'ADVANCE', v_amount, 0),
           bonus = bonus + IF(v_kind = 'BONUS', v_amount, 0),
           online = online + IF(v_kind IN ('CASH', 'CARD', 'ADVANCE', 'BONUS'), 0, v_amount)
     WHERE id = p_collection_id;
  END IF;
END$$
DELIMITER ;

-- One row of an imported instalment file (SchemeDao.saveImportSchemeDao). The plan is found by
-- name or added; the member is found by member id or added with a customer found by mobile
-- number or added. An instalment already recorded for that member and term is refused with
-- SQLSTATE 45000 'Duplicate collection for member and term'. The amount goes to cash, card,
-- online, advance or bonus as soft_scheme_payments splits it.
-- OUT: the new instalment's id.
DROP PROCEDURE IF EXISTS soft_scheme_imports;
DELIMITER $$
CREATE PROCEDURE soft_scheme_imports(
  IN p_plan_name VARCHAR(50),
  IN p_member_id VARCHAR(20),
  IN p_customer_name VARCHAR(250),
  IN p_mobile VARCHAR(15),
  IN p_receipt_no VARCHAR(50),
  IN p_date DATE,
  IN p_term INT,
  IN p_amount DOUBLE,
  IN p_metal_rate DOUBLE,
  IN p_metal_locked DOUBLE,
  IN p_payment_mode VARCHAR(50),
  IN p_transaction_id VARCHAR(100),
  IN p_bal_amount DOUBLE,
  IN p_bal_weight DOUBLE,
  OUT p_out_id BIGINT)
BEGIN
  DECLARE v_scheme_id INT DEFAULT 0;
  DECLARE v_terms INT DEFAULT 0;
  DECLARE v_member_id INT DEFAULT 0;
  DECLARE v_customer_id INT DEFAULT 0;
  DECLARE v_mid INT DEFAULT 0;
  DECLARE v_fn_year VARCHAR(20);
  DECLARE v_vno INT DEFAULT 0;
  DECLARE v_kind VARCHAR(20);
  DECLARE v_amount DOUBLE DEFAULT IFNULL(p_amount, 0);
  DECLARE v_amount_upto DOUBLE;
  DECLARE v_weight_upto DOUBLE;
  DECLARE v_plan VARCHAR(50) DEFAULT UPPER(TRIM(IFNULL(p_plan_name, '')));
  DECLARE v_msg VARCHAR(200);
  SET p_out_id = 0;
  IF v_plan = '' THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Plan name missing';
  END IF;
  IF TRIM(IFNULL(p_member_id, '')) NOT REGEXP '^[0-9]+$' THEN
    SET v_msg = CONCAT('Member Id ', IFNULL(p_member_id, ''), ' is not a number');
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = v_msg;
  END IF;
  IF p_date IS NULL THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Date missing or unreadable';
  END IF;
  IF IFNULL(p_term, 0) < 1 THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Term number missing';
  END IF;
  SET v_mid = CAST(TRIM(p_member_id) AS SIGNED);

  SELECT IFNULL(MAX(id), 0), IFNULL(MAX(terms), 0) INTO v_scheme_id, v_terms FROM tb_scheme WHERE scheme = v_plan;
  IF v_scheme_id = 0 THEN
    INSERT INTO tb_scheme (active, scheme, members_limit, terms, amount, status)
    VALUES (1, v_plan, 0, 0, 0, 'OPEN');
    SET v_scheme_id = LAST_INSERT_ID();
  END IF;

  SELECT IFNULL(MAX(id), 0) INTO v_member_id FROM tb_scheme_members WHERE mid = v_mid;
  IF v_member_id = 0 THEN
    SELECT IFNULL(MAX(id), 0) INTO v_customer_id FROM tb_customer WHERE phone_number = IFNULL(p_mobile, '') AND IFNULL(p_mobile, '') <> '';
    IF v_customer_id = 0 THEN
      INSERT INTO tb_customer (name, phone_number) VALUES (UPPER(IFNULL(p_customer_name, '')), IFNULL(p_mobile, ''));
      SET v_customer_id = LAST_INSERT_ID();
    END IF;
    INSERT INTO tb_scheme_members (mid, schemeno, plan_type, tb_scheme_id, terms, plan_amount, phone_no1,
        cust_name, tb_customer_id, trans_date, active, status)
    VALUES (v_mid, 0, 0, v_scheme_id, GREATEST(v_terms, p_term), v_amount, IFNULL(p_mobile, ''),
        UPPER(IFNULL(p_customer_name, '')), v_customer_id, p_date, 1, 'OPEN');
    SET v_member_id = LAST_INSERT_ID();
  ELSE
    UPDATE tb_scheme_members SET terms = p_term WHERE id = v_member_id AND terms < p_term;
  END IF;

  IF EXISTS (SELECT 1 FROM tb_scheme_collection
              WHERE tb_scheme_members_id = v_member_id AND term = p_term AND active = 1) THEN
    SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Duplicate collection for member and term';
  END IF;

  SELECT IFNULL(SUM(amount), 0) + v_amount, IFNULL(SUM(weight), 0) + IFNULL(p_metal_locked, 0)
    INTO v_amount_upto, v_weight_upto
    FROM tb_scheme_collection WHERE tb_scheme_members_id = v_member_id AND active = 1;
  BEGIN
    DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET v_fn_year = NULL;
    SELECT fn_year INTO v_fn_year FROM tb_fn_year ORDER BY active DESC, id DESC LIMIT 1;
  END;
  IF IFNULL(v_fn_year, '') = '' THEN
    SET v_fn_year = IF(MONTH(p_date) >= 4, CONCAT(YEAR(p_date), '-', YEAR(p_date) + 1),
                       CONCAT(YEAR(p_date) - 1, '-', YEAR(p_date)));
  END IF;
  SELECT IFNULL(MAX(vno), 0) + 1 INTO v_vno FROM tb_scheme_collection WHERE fn_year = v_fn_year;
  SELECT UPPER(IFNULL(MAX(type), '')) INTO v_kind FROM tb_paymode WHERE paymode = p_payment_mode;
  IF UPPER(TRIM(IFNULL(p_payment_mode, ''))) = 'BONUS' THEN
    SET v_kind = 'BONUS';
  ELSEIF v_kind = '' THEN
    SET v_kind = UPPER(TRIM(IFNULL(p_payment_mode, '')));
  END IF;
  INSERT INTO tb_scheme_collection (tb_scheme_members_id, fn_year, vno, term, trans_date, paid_date,
      description, amount, amount_upto, rate, weight, weight_upto, cash, card, online, advance, bonus,
      receipt_no, transaction_id, active)
  VALUES (v_member_id, v_fn_year, v_vno, p_term, p_date, p_date,
      CONCAT('IMPORTED RECEIPT ', IFNULL(p_receipt_no, '')), v_amount,
      IF(IFNULL(p_bal_amount, 0) > 0, p_bal_amount, v_amount_upto), IFNULL(p_metal_rate, 0),
      IFNULL(p_metal_locked, 0), IF(IFNULL(p_bal_weight, 0) > 0, p_bal_weight, v_weight_upto),
      IF(v_kind = 'CASH', v_amount, 0), IF(v_kind = 'CARD', v_amount, 0),
      IF(v_kind IN ('CASH', 'CARD', 'ADVANCE', 'BONUS'), 0, v_amount),
      IF(v_kind = 'ADVANCE', v_amount, 0), IF(v_kind = 'BONUS', v_amount, 0),
      IFNULL(p_receipt_no, ''), IFNULL(p_transaction_id, ''), 1);
  SET p_out_id = LAST_INSERT_ID();
END$$
DELIMITER ;
