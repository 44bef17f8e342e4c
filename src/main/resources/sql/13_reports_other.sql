-- Reports of the other areas: plans (SchemeReportsDao), loans (LoanReportsDao) and girivi
-- (GiriviReportDao). The purchase report's procedure (report_purchase_history) is in
-- 03_purchase.sql and the customer purchase report's (report_sales_cp) in 12_reports_sale.sql.
-- Tables: tb_scheme, tb_scheme_members, tb_scheme_collection (07_scheme.sql), tb_salebill
-- (05_sale.sql), tb_fn_year (01_start.sql), tb_loan, tb_loan_products, tb_loan_history
-- (09_girivi.sql), tb_customer (02_masters.sql).
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.

-- ---------------------------------------------------------------------------------------------
-- Plans
-- ---------------------------------------------------------------------------------------------

-- The instalments collected from p_from to p_to, one row each, for the plan register. The DAO
-- reads the instalment's own columns by the labels sc.fn_year, sc.vno, sc.term and
-- sc.trans_date. p_sid 1 takes every instalment, 0 only those saved without the sid flag
-- (part_payment 0). Deleted instalments (active 0) are left out.
DROP PROCEDURE IF EXISTS `report_new_scheme_data`;
DELIMITER $$
CREATE PROCEDURE `report_new_scheme_data`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
    SELECT sc.`fn_year` AS `sc.fn_year`, sc.`vno` AS `sc.vno`, sc.`term` AS `sc.term`,
           sc.`trans_date` AS `sc.trans_date`,
           CAST(sm.`mid` AS CHAR) AS `mid`, sm.`surname`, sm.`cust_name`, sm.`phone_no1`,
           IFNULL(s.`scheme`, '') AS `scheme`, sm.`schemeno`,
           sc.`weight`, sc.`amount`, sc.`cash`, sc.`card`, sc.`online`, sc.`advance`, sc.`bonus`
      FROM `tb_scheme_collection` sc
      JOIN `tb_scheme_members` sm ON sm.`id` = sc.`tb_scheme_members_id`
      LEFT JOIN `tb_scheme` s ON s.`id` = sm.`tb_scheme_id`
     WHERE sc.`active` = 1
       AND (p_sid = 1 OR sc.`part_payment` = 0)
       AND sc.`trans_date` BETWEEN p_from AND p_to
     ORDER BY sc.`trans_date`, sc.`fn_year`, sc.`vno`, sc.`id`;
END$$
DELIMITER ;

-- The instalments of the members closed from p_from to p_to (claimed in a sale bill, status
-- CLOSED, or dropped, status DROPED: the date is ts_close), with the same labels as
-- report_new_scheme_data. p_sid as there.
DROP PROCEDURE IF EXISTS `report_new_scheme_closedata`;
DELIMITER $$
CREATE PROCEDURE `report_new_scheme_closedata`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
    SELECT sc.`fn_year` AS `sc.fn_year`, sc.`vno` AS `sc.vno`, sc.`term` AS `sc.term`,
           sc.`trans_date` AS `sc.trans_date`,
           CAST(sm.`mid` AS CHAR) AS `mid`, sm.`surname`, sm.`cust_name`, sm.`phone_no1`,
           IFNULL(s.`scheme`, '') AS `scheme`, sm.`schemeno`,
           sc.`weight`, sc.`amount`, sc.`cash`, sc.`card`, sc.`online`, sc.`advance`, sc.`bonus`
      FROM `tb_scheme_members` sm
      JOIN `tb_scheme_collection` sc ON sc.`tb_scheme_members_id` = sm.`id`
      LEFT JOIN `tb_scheme` s ON s.`id` = sm.`tb_scheme_id`
     WHERE sm.`status` IN ('CLOSED', 'DROPED')
       AND sm.`ts_close` IS NOT NULL
       AND DATE(sm.`ts_close`) BETWEEN p_from AND p_to
       AND sc.`active` = 1
       AND (p_sid = 1 OR sc.`part_payment` = 0)
     ORDER BY sm.`ts_close`, sm.`mid`, sc.`term`, sc.`id`;
END$$
DELIMITER ;

-- One row per member closed from p_from to p_to (status CLOSED: claimed in a sale bill, or
-- DROPED), for the close plan report. p_plan and p_phone arrive as LIKE patterns (text then %);
-- p_member_id is the member id as typed, empty for every member. billno is the claiming sale
-- bill (0 for a dropped member) and fn_year that bill's financial year, else the year of the
-- member's last instalment; terms is the number of terms paid; weight and amount what was paid.
-- p_sid 1 counts every instalment, 0 only those saved without the sid flag.
DROP PROCEDURE IF EXISTS `report_close_scheme_data`;
DELIMITER $$
CREATE PROCEDURE `report_close_scheme_data`(
    IN p_sid BOOLEAN, IN p_plan VARCHAR(100), IN p_member_id VARCHAR(20), IN p_phone VARCHAR(20),
    IN p_from DATE, IN p_to DATE)
BEGIN
    SELECT sm.`ts_close`, sm.`status`,
           COALESCE((SELECT sb.`fn_year` FROM `tb_salebill` sb
                      WHERE sm.`claim_billno` > 0 AND sb.`billno` = sm.`claim_billno`
                        AND sb.`trans_date` <= DATE(sm.`ts_close`)
                      ORDER BY sb.`trans_date` DESC, sb.`id` DESC LIMIT 1),
                    (SELECT c2.`fn_year` FROM `tb_scheme_collection` c2
                      WHERE c2.`tb_scheme_members_id` = sm.`id` AND c2.`active` = 1
                      ORDER BY c2.`trans_date` DESC, c2.`id` DESC LIMIT 1),
                    '') AS `fn_year`,
           CAST(sm.`claim_billno` AS CHAR) AS `billno`,
           CAST(sm.`mid` AS CHAR) AS `member_id`, sm.`surname`, sm.`cust_name`, sm.`phone_no1`,
           IFNULL(s.`scheme`, '') AS `plan_name`, CAST(sm.`schemeno` AS CHAR) AS `card_no`,
           IFNULL(c.`terms`, 0) AS `terms`, IFNULL(c.`weight`, 0) AS `weight`,
           IFNULL(c.`amount`, 0) AS `amount`
      FROM `tb_scheme_members` sm
      LEFT JOIN `tb_scheme` s ON s.`id` = sm.`tb_scheme_id`
      LEFT JOIN (SELECT `tb_scheme_members_id`, COUNT(*) AS `terms`, SUM(`weight`) AS `weight`,
                        SUM(`amount`) AS `amount`
                   FROM `tb_scheme_collection`
                  WHERE `active` = 1 AND (p_sid = 1 OR `part_payment` = 0)
                  GROUP BY `tb_scheme_members_id`) c ON c.`tb_scheme_members_id` = sm.`id`
     WHERE sm.`status` IN ('CLOSED', 'DROPED')
       AND sm.`ts_close` IS NOT NULL
       AND DATE(sm.`ts_close`) BETWEEN p_from AND p_to
       AND IFNULL(s.`scheme`, '') LIKE IFNULL(p_plan, '%')
       AND (IFNULL(p_member_id, '') = '' OR CAST(sm.`mid` AS CHAR) = p_member_id)
       AND sm.`phone_no1` LIKE IFNULL(p_phone, '%')
     ORDER BY sm.`ts_close`, sm.`mid`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Loans (girivi)
-- ---------------------------------------------------------------------------------------------

-- One row per loan for the loan report. p_data_type 1 the open loans, 2 the closed ones.
-- p_date_range 1 keeps the open loans made from p_from to p_to and the closed loans closed in
-- that range; 0 takes every date. From the loan's statement: debit is the amount lent (LOAN
-- rows), credit what the customer paid (repayments and the charges taken in advance), profit the
-- interest earned (the repayments' interest and those charges).
DROP PROCEDURE IF EXISTS `report_loan_history`;
DELIMITER $$
CREATE PROCEDURE `report_loan_history`(IN p_date_range INT, IN p_data_type INT, IN p_from DATE,
    IN p_to DATE)
BEGIN
    SELECT l.`id`, l.`active`, l.`status`, l.`trans_date`,
           CONCAT(l.`book_no`, l.`bill_no`) AS `loan_id`,
           IFNULL(cu.`phone_number`, '') AS `phone_number`, IFNULL(cu.`name`, '') AS `name`,
           IFNULL(cu.`careof_name`, '') AS `careof_name`, IFNULL(cu.`aadhaar`, '') AS `aadhaar`,
           IFNULL(cu.`village`, '') AS `village`,
           IFNULL(h.`debit`, 0) AS `debit`, IFNULL(h.`credit`, 0) AS `credit`,
           IFNULL(h.`profit`, 0) AS `profit`
      FROM `tb_loan` l
      LEFT JOIN `tb_customer` cu ON cu.`id` = l.`tb_customer_id`
      LEFT JOIN (SELECT `tb_loan_id`,
                        SUM(IF(`entry_type` = 'LOAN', `principal`, 0)) AS `debit`,
                        SUM(`paid`) AS `credit`,
                        SUM(IF(`entry_type` = 'PAYMENT', `interest`, 0))
                          + SUM(IF(`entry_type` = 'CHARGES', `paid`, 0)) AS `profit`
                   FROM `tb_loan_history` GROUP BY `tb_loan_id`) h ON h.`tb_loan_id` = l.`id`
     WHERE ((p_data_type = 2 AND l.`active` = 0) OR (p_data_type <> 2 AND l.`active` = 1))
       AND (p_date_range = 0
            OR IF(p_data_type = 2, IFNULL(l.`close_date`, l.`trans_date`), l.`trans_date`)
               BETWEEN p_from AND p_to)
     ORDER BY l.`trans_date`, l.`id`;
END$$
DELIMITER ;

-- One row per loan for the girivi report: the pledged items summed (main products, item names,
-- descriptions and purities listed), loan_amount the amount lent, interest the interest earned
-- and paid_amount what was paid, worked out as in report_loan_history. p_data_type 1 every loan,
-- 2 the open ones, 3 the closed ones. p_date_range 1 keeps the loans made from p_from to p_to
-- (for closed loans: closed in that range); 0 takes every date.
DROP PROCEDURE IF EXISTS `report_girivi_history`;
DELIMITER $$
CREATE PROCEDURE `report_girivi_history`(IN p_date_range INT, IN p_data_type INT,
    IN p_from DATE, IN p_to DATE)
BEGIN
    SELECT l.`id` AS `tb_girivi_id`, l.`active`, l.`trans_date` AS `loan_date`, l.`close_date`,
           CONCAT(l.`book_no`, l.`bill_no`) AS `vno`, l.`status`,
           IFNULL(cu.`name`, '') AS `customer_name`, IFNULL(cu.`phone_number`, '') AS `phone_number`,
           IFNULL(it.`mainproduct`, '') AS `mainproduct`, IFNULL(it.`pcs`, 0) AS `pcs`,
           IFNULL(it.`gwt`, 0) AS `gwt`, IFNULL(it.`nwt`, 0) AS `nwt`,
           IFNULL(it.`description1`, '') AS `description1`,
           IFNULL(it.`description2`, '') AS `description2`, IFNULL(it.`purity`, '') AS `purity`,
           IFNULL(h.`debit`, 0) AS `loan_amount`, IFNULL(h.`profit`, 0) AS `interest`,
           IFNULL(h.`credit`, 0) AS `paid_amount`
      FROM `tb_loan` l
      LEFT JOIN `tb_customer` cu ON cu.`id` = l.`tb_customer_id`
      LEFT JOIN (SELECT `tb_loan_id`,
                        GROUP_CONCAT(DISTINCT `mainproduct` ORDER BY `mainproduct`) AS `mainproduct`,
                        SUM(`pcs`) AS `pcs`, SUM(`gwt`) AS `gwt`, SUM(`nwt`) AS `nwt`,
                        GROUP_CONCAT(NULLIF(`product_name`, '') ORDER BY `id` SEPARATOR ', ')
                          AS `description1`,
                        GROUP_CONCAT(NULLIF(`description`, '') ORDER BY `id` SEPARATOR ', ')
                          AS `description2`,
                        GROUP_CONCAT(DISTINCT NULLIF(`purity`, '') ORDER BY `purity`) AS `purity`
                   FROM `tb_loan_products` GROUP BY `tb_loan_id`) it ON it.`tb_loan_id` = l.`id`
      LEFT JOIN (SELECT `tb_loan_id`,
                        SUM(IF(`entry_type` = 'LOAN', `principal`, 0)) AS `debit`,
                        SUM(`paid`) AS `credit`,
                        SUM(IF(`entry_type` = 'PAYMENT', `interest`, 0))
                          + SUM(IF(`entry_type` = 'CHARGES', `paid`, 0)) AS `profit`
                   FROM `tb_loan_history` GROUP BY `tb_loan_id`) h ON h.`tb_loan_id` = l.`id`
     WHERE (p_data_type = 1 OR (p_data_type = 2 AND l.`active` = 1)
            OR (p_data_type = 3 AND l.`active` = 0))
       AND (p_date_range = 0
            OR IF(p_data_type = 3, IFNULL(l.`close_date`, l.`trans_date`), l.`trans_date`)
               BETWEEN p_from AND p_to)
     ORDER BY l.`trans_date`, l.`id`;
END$$
DELIMITER ;
