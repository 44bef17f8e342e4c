-- Sale and account reports (SalesReportsDao, SalesAuditReportDao, AccountReportsDao, ObSheetDao).
-- Read only: every figure comes from the sale bills of 05_sale.sql (tb_salebill, its records and
-- payments, sales returns, due collections, expenses), the order and scheme receipts of
-- 06_order.sql and 07_scheme.sql, and the masters of 02_masters.sql.
--
-- p_sid picks the bill series (tb_salebill.sid): the screens pass 0 for the normal key and 1 for
-- the hidden one. Cancelled bills (active 0) count nowhere. Text filters come as LIKE patterns.
-- A bill's payments are split by the kind of their pay mode: the type given on the Paymode
-- screen (CASH, ONLINE, CARD, CHEQUE, SCHEME, ADVANCE, DUE, METAL), else read from the name.

-- ---------------------------------------------------------------------------------------------
-- Helpers
-- ---------------------------------------------------------------------------------------------

-- Kind of a pay mode: SR (a sales return adjusted), CASHRETURN (cash given back), the pay mode's
-- type, or by its name METAL (old/pure metal), BONUS, SCHEME, ADVANCE, DUE, CHEQUE, CARD, CASH,
-- else ONLINE.
DROP FUNCTION IF EXISTS `report_pay_kind`;
DELIMITER $$
CREATE FUNCTION `report_pay_kind`(p_mode VARCHAR(100)) RETURNS VARCHAR(20)
READS SQL DATA
BEGIN
  DECLARE v_mode VARCHAR(100) DEFAULT UPPER(TRIM(IFNULL(p_mode, '')));
  DECLARE v_type VARCHAR(20) DEFAULT NULL;
  IF v_mode LIKE '%SALES RETURN%' THEN RETURN 'SR'; END IF;
  IF v_mode LIKE '%CASHRETURN%' OR v_mode LIKE '%CASH RETURN%' THEN RETURN 'CASHRETURN'; END IF;
  SELECT UPPER(`type`) INTO v_type FROM `tb_paymode` WHERE UPPER(`paymode`) = v_mode AND `type` <> '' LIMIT 1;
  IF v_type IS NOT NULL THEN RETURN v_type; END IF;
  RETURN CASE
    WHEN v_mode LIKE '%OLD%' OR v_mode LIKE '%PURE%' OR v_mode LIKE '%METAL%' THEN 'METAL'
    WHEN v_mode LIKE '%BONUS%' THEN 'BONUS'
    WHEN v_mode LIKE '%SCHEME%' THEN 'SCHEME'
    WHEN v_mode LIKE '%ADVANCE%' OR v_mode LIKE '%ORDER%' THEN 'ADVANCE'
    WHEN v_mode = 'DUE' OR v_mode LIKE 'DUE %' THEN 'DUE'
    WHEN v_mode LIKE '%CHEQUE%' THEN 'CHEQUE'
    WHEN v_mode LIKE '%CARD%' THEN 'CARD'
    WHEN v_mode LIKE '%CASH%' THEN 'CASH'
    ELSE 'ONLINE' END;
END$$
DELIMITER ;

-- Metal of a main product by its name: GOLD, SILVER, PLATINUM or OTHER.
DROP FUNCTION IF EXISTS `report_metal`;
DELIMITER $$
CREATE FUNCTION `report_metal`(p_mainproduct VARCHAR(100)) RETURNS VARCHAR(20) DETERMINISTIC
BEGIN
  DECLARE v_mp VARCHAR(100) DEFAULT UPPER(IFNULL(p_mainproduct, ''));
  RETURN CASE WHEN v_mp LIKE '%GOLD%' THEN 'GOLD' WHEN v_mp LIKE '%SILVER%' THEN 'SILVER'
              WHEN v_mp LIKE '%PLAT%' THEN 'PLATINUM' ELSE 'OTHER' END;
END$$
DELIMITER ;

-- Fills tmp_report_bills with the active bills of series p_sid dated p_from..p_to (p_phone set:
-- all dates of that phone number instead), each with its payments added up by kind.
DROP PROCEDURE IF EXISTS `report_bill_rows`;
DELIMITER $$
CREATE PROCEDURE `report_bill_rows`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE, IN p_phone VARCHAR(20))
BEGIN
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_bills`;
  CREATE TEMPORARY TABLE `tmp_report_bills` DEFAULT CHARSET=utf8mb4
  SELECT sb.`id`, sb.`fn_year`, sb.`billno`, sb.`trans_date`, sb.`name`, sb.`gst_no`, sb.`phone_no`, sb.`cust_id`,
         sb.`sm_name`, sb.`qty`, sb.`gross_wt`, sb.`stone_wt`, sb.`net_wt`, sb.`dia_ct`, sb.`gold_wt`, sb.`silver_wt`,
         sb.`platinum_wt`, sb.`amount`, sb.`discount`, sb.`tax_amount`, sb.`gst_amount`, sb.`igst_amount`,
         sb.`net_amount`, sb.`description`, IFNULL(mp.`mainproduct`, '') AS `mainproduct`,
         IFNULL(p.`cash`, 0) AS `cash`, IFNULL(p.`card`, 0) AS `card`, IFNULL(p.`online`, 0) AS `online`,
         IFNULL(p.`cheque`, 0) AS `cheque`, IFNULL(p.`advance`, 0) AS `advance`, IFNULL(p.`due`, 0) AS `due`,
         IFNULL(p.`scheme`, 0) AS `scheme`, IFNULL(p.`bonus`, 0) AS `bonus`, IFNULL(p.`cash_return`, 0) AS `cash_return`,
         IFNULL(p.`old_sr_amount`, 0) AS `old_sr_amount`, IFNULL(p.`old_gold_wt`, 0) AS `old_gold_wt`,
         IFNULL(p.`old_silver_wt`, 0) AS `old_silver_wt`, IFNULL(p.`old_platinum_wt`, 0) AS `old_platinum_wt`,
         IFNULL(p.`sr_gold_wt`, 0) AS `sr_gold_wt`, IFNULL(p.`sr_silver_wt`, 0) AS `sr_silver_wt`,
         IFNULL(p.`sr_platinum_wt`, 0) AS `sr_platinum_wt`
    FROM `tb_salebill` sb
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = sb.`tb_mainproduct_id`
    LEFT JOIN (
      SELECT k.`tb_salebill_id`,
             SUM(IF(k.`kind` = 'CASH', k.`received_amount`, 0)) AS `cash`,
             SUM(IF(k.`kind` = 'CARD', k.`received_amount`, 0)) AS `card`,
             SUM(IF(k.`kind` = 'ONLINE', k.`received_amount`, 0)) AS `online`,
             SUM(IF(k.`kind` = 'CHEQUE', k.`received_amount`, 0)) AS `cheque`,
             SUM(IF(k.`kind` = 'ADVANCE', k.`received_amount`, 0)) AS `advance`,
             SUM(IF(k.`kind` = 'DUE', k.`received_amount`, 0)) AS `due`,
             SUM(IF(k.`kind` = 'SCHEME', k.`received_amount`, 0)) AS `scheme`,
             SUM(IF(k.`kind` = 'BONUS', k.`received_amount`, 0)) AS `bonus`,
             SUM(k.`payment_amount`) AS `cash_return`,
             SUM(IF(k.`kind` IN ('METAL', 'SR'), k.`received_amount`, 0)) AS `old_sr_amount`,
             SUM(k.`old_gold_wt`) AS `old_gold_wt`, SUM(k.`old_silver_wt`) AS `old_silver_wt`,
             SUM(k.`old_platinum_wt`) AS `old_platinum_wt`, SUM(k.`sr_gold_wt`) AS `sr_gold_wt`,
             SUM(k.`sr_silver_wt`) AS `sr_silver_wt`, SUM(k.`sr_platinum_wt`) AS `sr_platinum_wt`
        FROM (SELECT pa.*, report_pay_kind(pa.`payment_mode`) AS `kind` FROM `tb_salebill_payments` pa) k
       GROUP BY k.`tb_salebill_id`
    ) p ON p.`tb_salebill_id` = sb.`id`
   WHERE sb.`active` = 1 AND sb.`sid` = IF(IFNULL(p_sid, 0), 1, 0)
     AND IF(IFNULL(p_phone, '') <> '', sb.`phone_no` = p_phone, sb.`trans_date` BETWEEN p_from AND p_to);
END$$
DELIMITER ;

-- Fills tmp_report_items with the items of the active bills of series p_sid (NULL: both series)
-- dated p_from..p_to, with their master names and bill details.
DROP PROCEDURE IF EXISTS `report_item_rows`;
DELIMITER $$
CREATE PROCEDURE `report_item_rows`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_items`;
  CREATE TEMPORARY TABLE `tmp_report_items` DEFAULT CHARSET=utf8mb4
  SELECT sb.`id` AS `bill_id`, sb.`fn_year`, sb.`billno`, sb.`trans_date`, sb.`name` AS `cust_name`, sb.`gst_no`,
         sb.`phone_no`, sb.`cust_id`, sr.`other_id`, sr.`tagno`, sr.`pcs`, sr.`gwt`, sr.`swt`, sr.`dia`, sr.`nwt`,
         sr.`fwt`, sr.`rate`, sr.`w_per`, sr.`w_amount`, sr.`mcpg`, sr.`dir_mc`, sr.`tot_mc`, sr.`st_amount`,
         sr.`amount`, sr.`discount`, sr.`tax_amount`, sr.`gst_per`, sr.`gst_amount`, sr.`igst_amount`,
         sr.`net_amount`, sr.`huid`, sr.`sm_id`, sr.`is_tray`,
         IF(IFNULL(sr.`disc_per`, '') REGEXP '^-?[0-9]+(\\.[0-9]+)?$', CAST(sr.`disc_per` AS DECIMAL(10,2)), 0) AS `disc_per`,
         IF(sr.`counter` <> '', sr.`counter`, IFNULL(co.`counter`, '')) AS `counter`,
         IFNULL(mp.`mainproduct`, '') AS `mainproduct`, IFNULL(mp.`sort`, 0) AS `mpsort`,
         IFNULL(ct.`category`, '') AS `category`, IFNULL(pr.`product_name`, '') AS `product_name`,
         IFNULL(pu.`purity`, '') AS `purity`, IFNULL(hs.`hsn_code`, '') AS `hsn_code`,
         IFNULL(hs.`gst`, sr.`gst_per`) AS `hsn_gst`
    FROM `tb_salebill_records` sr
    JOIN `tb_salebill` sb ON sb.`id` = sr.`tb_salebill_id`
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = sr.`tb_product_id`
    LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
    LEFT JOIN `tb_purity` pu ON pu.`id` = sr.`tb_purity_id`
    LEFT JOIN `tb_hsn_code` hs ON hs.`id` = sr.`tb_hsn_code_id`
    LEFT JOIN `tb_counter` co ON co.`id` = sr.`tb_counter_id`
   WHERE sb.`active` = 1 AND (p_sid IS NULL OR sb.`sid` = IF(p_sid, 1, 0))
     AND sb.`trans_date` BETWEEN p_from AND p_to;
END$$
DELIMITER ;

-- Item figures of tmp_report_items added up by the columns k1..k3 of the caller's choice.
-- p_k: MAINS_COUNTER, COUNTER_PRODUCT or SM_PURITY. p_type is a pattern on the counter (the
-- counter reports) or the salesman (SM_PURITY).
DROP PROCEDURE IF EXISTS `report_items_grouped`;
DELIMITER $$
CREATE PROCEDURE `report_items_grouped`(IN p_k VARCHAR(20), IN p_type VARCHAR(100), IN p_mp VARCHAR(100),
    IN p_ct VARCHAR(100), IN p_pr VARCHAR(100))
BEGIN
  SELECT '' AS `em`, x.`k1` AS `mainproduct`, x.`k1` AS `sm_id`, x.`k2` AS `counter`, x.`k2` AS `purity`,
         x.`k3` AS `product_name`, COUNT(*) AS `qty`, SUM(x.`pcs`) AS `pcs`, ROUND(SUM(x.`gwt`), 3) AS `gwt`,
         ROUND(SUM(x.`swt`), 3) AS `swt`, ROUND(SUM(x.`dia`), 3) AS `dia`, ROUND(SUM(x.`nwt`), 3) AS `nwt`,
         ROUND(AVG(x.`rate`), 2) AS `rate`, ROUND(AVG(x.`w_per`), 2) AS `va_per`, ROUND(SUM(x.`w_amount`), 2) AS `vaa`,
         ROUND(AVG(x.`mcpg`), 2) AS `mcpg`, ROUND(SUM(x.`tot_mc`), 2) AS `mc`, ROUND(SUM(x.`st_amount`), 2) AS `st_amount`,
         ROUND(SUM(x.`amount`), 2) AS `amount`,
         ROUND(IFNULL(SUM(x.`discount`) * 100 / NULLIF(SUM(x.`amount`), 0), 0), 2) AS `disc_per`,
         ROUND(SUM(x.`discount`), 2) AS `discount`, ROUND(SUM(x.`tax_amount`), 2) AS `tax_amount`,
         ROUND(AVG(x.`gst_per`), 2) AS `gst_per`, ROUND(SUM(x.`gst_amount`), 2) AS `gst_amount`,
         ROUND(SUM(x.`igst_amount`), 2) AS `igst_amount`, ROUND(SUM(x.`net_amount`), 2) AS `net_amount`
    FROM (
      SELECT t.*,
             CASE p_k WHEN 'SM_PURITY' THEN t.`sm_id` ELSE t.`mainproduct` END AS `k1`,
             CASE p_k WHEN 'SM_PURITY' THEN t.`purity` ELSE t.`counter` END AS `k2`,
             CASE p_k WHEN 'MAINS_COUNTER' THEN t.`counter` ELSE t.`product_name` END AS `k3`
        FROM `tmp_report_items` t
       WHERE IF(p_k = 'SM_PURITY', t.`sm_id`, t.`counter`) LIKE IFNULL(p_type, '%')
         AND t.`mainproduct` LIKE IFNULL(p_mp, '%') AND t.`category` LIKE IFNULL(p_ct, '%')
         AND t.`product_name` LIKE IFNULL(p_pr, '%')
    ) x
   GROUP BY x.`k1`, x.`k2`, x.`k3`
   ORDER BY IF(p_k = 'SM_PURITY', 0, MIN(x.`mpsort`)), x.`k1`, x.`k2`, x.`k3`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Sale reports screen (SalesReportsDao)
-- ---------------------------------------------------------------------------------------------

-- Drops from tmp_report_items the items outside p_lo..p_hi: by gross weight (p_by WEIGHT), amount
-- (AMOUNT) or tag number (TAG). Any other p_by, such as '', keeps every item.
DROP PROCEDURE IF EXISTS `report_items_in_range`;
DELIMITER $$
CREATE PROCEDURE `report_items_in_range`(IN p_by VARCHAR(10), IN p_lo DOUBLE, IN p_hi DOUBLE)
BEGIN
  DELETE FROM `tmp_report_items`
   WHERE (CASE p_by WHEN 'WEIGHT' THEN `gwt` WHEN 'AMOUNT' THEN `amount`
          WHEN 'TAG' THEN IF(`tagno` REGEXP '^[0-9]+$', CAST(`tagno` AS UNSIGNED), -1) END) NOT BETWEEN p_lo AND p_hi;
END$$
DELIMITER ;

-- Sales per main product and counter.
DROP PROCEDURE IF EXISTS `report_sales_counter_mains`;
DELIMITER $$
CREATE PROCEDURE `report_sales_counter_mains`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE,
    IN p_type VARCHAR(100), IN p_mp VARCHAR(100),
    IN p_by VARCHAR(10), IN p_lo DOUBLE, IN p_hi DOUBLE)
BEGIN
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  CALL report_items_in_range(p_by, p_lo, p_hi);
  CALL report_items_grouped('MAINS_COUNTER', p_type, p_mp, '%', '%');
END$$
DELIMITER ;

-- Sales per main product, counter and product.
DROP PROCEDURE IF EXISTS `report_sales_counter_product`;
DELIMITER $$
CREATE PROCEDURE `report_sales_counter_product`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE,
    IN p_type VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_by VARCHAR(10), IN p_lo DOUBLE, IN p_hi DOUBLE)
BEGIN
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  CALL report_items_in_range(p_by, p_lo, p_hi);
  CALL report_items_grouped('COUNTER_PRODUCT', p_type, p_mp, p_ct, p_pr);
END$$
DELIMITER ;

-- Sales per salesman, purity and product (p_type: the salesman).
DROP PROCEDURE IF EXISTS `report_sales_sm_purity`;
DELIMITER $$
CREATE PROCEDURE `report_sales_sm_purity`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE,
    IN p_type VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_by VARCHAR(10), IN p_lo DOUBLE, IN p_hi DOUBLE)
BEGIN
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  CALL report_items_in_range(p_by, p_lo, p_hi);
  CALL report_items_grouped('SM_PURITY', p_type, p_mp, p_ct, p_pr);
END$$
DELIMITER ;

-- Every item sold, with its bill, salesman and tag.
DROP PROCEDURE IF EXISTS `report_sales_counter_tag`;
DELIMITER $$
CREATE PROCEDURE `report_sales_counter_tag`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE,
    IN p_type VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_by VARCHAR(10), IN p_lo DOUBLE, IN p_hi DOUBLE)
BEGIN
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  CALL report_items_in_range(p_by, p_lo, p_hi);
  SELECT t.`trans_date`, CAST(t.`billno` AS CHAR) AS `billno`, t.`sm_id`, t.`tagno`, t.`mainproduct`, t.`counter`,
         t.`product_name`, 1 AS `qty`, t.`pcs`, t.`gwt`, t.`swt`, t.`dia`, t.`nwt`, t.`rate`, t.`w_per` AS `va_per`,
         t.`w_amount` AS `vaa`, t.`mcpg`, t.`tot_mc` AS `mc`, t.`st_amount`, t.`amount`, t.`disc_per`, t.`discount`,
         t.`tax_amount`, t.`gst_per`, t.`gst_amount`, t.`igst_amount`, t.`net_amount`
    FROM `tmp_report_items` t
   WHERE t.`counter` LIKE IFNULL(p_type, '%') AND t.`mainproduct` LIKE IFNULL(p_mp, '%')
     AND t.`category` LIKE IFNULL(p_ct, '%') AND t.`product_name` LIKE IFNULL(p_pr, '%')
   ORDER BY t.`trans_date`, t.`billno`, t.`other_id`;
END$$
DELIMITER ;

-- Customer purchases: one row per bill with its customer, salesman and totals; metal_type is
-- the bill's main product.
DROP PROCEDURE IF EXISTS `report_sales_cp`;
DELIMITER $$
CREATE PROCEDURE `report_sales_cp`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  SELECT IFNULL(mp.`mainproduct`, '') AS `metal_type`, sb.`name`, sb.`phone_no`, sb.`sm_name`, sb.`billno`,
         sb.`qty` AS `tot_qty`, ROUND(sb.`gross_wt`, 3) AS `tot_gwt`, ROUND(sb.`net_wt`, 3) AS `tot_nwt`,
         ROUND(IFNULL((SELECT SUM(r.`fwt`) FROM `tb_salebill_records` r WHERE r.`tb_salebill_id` = sb.`id`), 0), 3) AS `tot_fwt`,
         ROUND(sb.`net_amount`, 2) AS `fn_amount`
    FROM `tb_salebill` sb
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = sb.`tb_mainproduct_id`
   WHERE sb.`active` = 1 AND sb.`sid` = IF(IFNULL(p_sid, 0), 1, 0) AND sb.`trans_date` BETWEEN p_from AND p_to
   ORDER BY `metal_type`, sb.`name`, sb.`billno`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Shop register and bill lists (SalesAuditReportDao.getAuditReportData, also the sale screen's
-- list of the day's bills): one row per bill with its payments by kind.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_audit_rows_out`;
DELIMITER $$
CREATE PROCEDURE `report_audit_rows_out`()
BEGIN
  SELECT 'SALES' AS `sa`, b.`trans_date`, b.`billno` AS `vno`, b.`name`, b.`gst_no`, b.`phone_no`, 1 AS `coun`,
         b.`qty`, ROUND(b.`gross_wt`, 3) AS `gross_wt`, ROUND(b.`stone_wt`, 3) AS `stone_wt`,
         ROUND(b.`dia_ct`, 3) AS `dia_ct`, ROUND(b.`gold_wt`, 3) AS `gold_wt`, ROUND(b.`silver_wt`, 3) AS `silver_wt`,
         ROUND(b.`platinum_wt`, 3) AS `platinum_wt`, ROUND(b.`discount`, 2) AS `discount`,
         ROUND(b.`tax_amount`, 2) AS `tax_amount`, ROUND(b.`gst_amount`, 2) AS `gst_amount`,
         ROUND(b.`igst_amount`, 2) AS `igst_amount`, ROUND(b.`net_amount`, 2) AS `net_amount`,
         b.`cash`, b.`card`, b.`online`, b.`cheque`, b.`advance`, b.`due`, b.`scheme`, b.`bonus`, b.`cash_return`,
         b.`old_sr_amount`, b.`old_gold_wt`, b.`old_silver_wt`, b.`old_platinum_wt`, b.`sr_gold_wt`,
         b.`sr_silver_wt`, b.`sr_platinum_wt`
    FROM `tmp_report_bills` b
   ORDER BY b.`trans_date`, b.`billno`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_audit_report`;
DELIMITER $$
CREATE PROCEDURE `report_audit_report`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_bill_rows(p_sid, p_from, p_to, NULL);
  CALL report_audit_rows_out();
END$$
DELIMITER ;

-- The bills of one phone number, all dates.
DROP PROCEDURE IF EXISTS `report_audit_phone`;
DELIMITER $$
CREATE PROCEDURE `report_audit_phone`(IN p_sid BOOLEAN, IN p_phone VARCHAR(20))
BEGIN
  CALL report_bill_rows(p_sid, NULL, NULL, IFNULL(NULLIF(TRIM(p_phone), ''), '-'));
  CALL report_audit_rows_out();
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Sales register (AccountReportsDao): one row per bill (report_audit_report2) or per bill and
-- main product of its items (report_audit_report_mp, p_mp a pattern; the bill's payments go
-- with its first main product). coun is the number of bills (1), descri the payment text.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_audit_report2`;
DELIMITER $$
CREATE PROCEDURE `report_audit_report2`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_bill_rows(p_sid, p_from, p_to, NULL);
  SELECT b.`fn_year`, b.`trans_date`, b.`billno` AS `vno`, b.`mainproduct`, b.`name`, b.`gst_no`, b.`phone_no`,
         1 AS `coun`, b.`qty`, ROUND(b.`gross_wt`, 3) AS `gwt`, ROUND(b.`net_wt`, 3) AS `nwt`,
         ROUND(b.`gold_wt`, 3) AS `gold_wt`, ROUND(b.`silver_wt`, 3) AS `silver_wt`, ROUND(b.`discount`, 2) AS `discount`,
         ROUND(b.`tax_amount`, 2) AS `tax_amount`, ROUND(b.`gst_amount`, 2) AS `gst_amount`,
         ROUND(b.`igst_amount`, 2) AS `igst_amount`, ROUND(b.`net_amount`, 2) AS `net_amount`,
         b.`cash`, b.`card`, b.`online`, b.`cheque`, b.`advance`, b.`due`, b.`scheme`, b.`bonus`, b.`cash_return`,
         b.`old_sr_amount`, b.`old_gold_wt`, b.`old_silver_wt`, b.`old_platinum_wt`, b.`sr_gold_wt`,
         b.`sr_silver_wt`, b.`sr_platinum_wt`, b.`description` AS `descri`
    FROM `tmp_report_bills` b
   ORDER BY b.`trans_date`, b.`billno`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_audit_report_mp`;
DELIMITER $$
CREATE PROCEDURE `report_audit_report_mp`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE, IN p_mp VARCHAR(100))
BEGIN
  CALL report_bill_rows(p_sid, p_from, p_to, NULL);
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  SELECT b.`fn_year`, b.`trans_date`, b.`billno` AS `vno`, g.`mainproduct`, b.`name`, b.`gst_no`, b.`phone_no`,
         IF(g.`rn` = 1, 1, 0) AS `coun`, g.`qty`, g.`gwt`, g.`nwt`,
         IF(report_metal(g.`mainproduct`) = 'GOLD', g.`gwt`, 0) AS `gold_wt`,
         IF(report_metal(g.`mainproduct`) = 'SILVER', g.`gwt`, 0) AS `silver_wt`,
         g.`discount`, g.`tax_amount`, g.`gst_amount`, g.`igst_amount`, g.`net_amount`,
         IF(g.`rn` = 1, b.`cash`, 0) AS `cash`, IF(g.`rn` = 1, b.`card`, 0) AS `card`,
         IF(g.`rn` = 1, b.`online`, 0) AS `online`, IF(g.`rn` = 1, b.`cheque`, 0) AS `cheque`,
         IF(g.`rn` = 1, b.`advance`, 0) AS `advance`, IF(g.`rn` = 1, b.`due`, 0) AS `due`,
         IF(g.`rn` = 1, b.`scheme`, 0) AS `scheme`, IF(g.`rn` = 1, b.`bonus`, 0) AS `bonus`,
         IF(g.`rn` = 1, b.`cash_return`, 0) AS `cash_return`, IF(g.`rn` = 1, b.`old_sr_amount`, 0) AS `old_sr_amount`,
         IF(g.`rn` = 1, b.`old_gold_wt`, 0) AS `old_gold_wt`, IF(g.`rn` = 1, b.`old_silver_wt`, 0) AS `old_silver_wt`,
         IF(g.`rn` = 1, b.`old_platinum_wt`, 0) AS `old_platinum_wt`, IF(g.`rn` = 1, b.`sr_gold_wt`, 0) AS `sr_gold_wt`,
         IF(g.`rn` = 1, b.`sr_silver_wt`, 0) AS `sr_silver_wt`, IF(g.`rn` = 1, b.`sr_platinum_wt`, 0) AS `sr_platinum_wt`,
         b.`description` AS `descri`
    FROM (
      SELECT t.`bill_id`, t.`mainproduct`, MIN(t.`mpsort`) AS `mpsort`, COUNT(*) AS `qty`,
             ROUND(SUM(t.`gwt`), 3) AS `gwt`, ROUND(SUM(t.`nwt`), 3) AS `nwt`, ROUND(SUM(t.`discount`), 2) AS `discount`,
             ROUND(SUM(t.`tax_amount`), 2) AS `tax_amount`, ROUND(SUM(t.`gst_amount`), 2) AS `gst_amount`,
             ROUND(SUM(t.`igst_amount`), 2) AS `igst_amount`, ROUND(SUM(t.`net_amount`), 2) AS `net_amount`,
             ROW_NUMBER() OVER (PARTITION BY t.`bill_id` ORDER BY MIN(t.`mpsort`), t.`mainproduct`) AS `rn`
        FROM `tmp_report_items` t
       WHERE t.`mainproduct` LIKE IFNULL(p_mp, '%')
       GROUP BY t.`bill_id`, t.`mainproduct`
    ) g
    JOIN `tmp_report_bills` b ON b.`id` = g.`bill_id`
   ORDER BY b.`trans_date`, b.`billno`, g.`rn`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Sale registers (SalesAuditReportDao): the bills (SALES) and the sales returns (SALES RETURN,
-- with negative figures so the totals are net) of series p_sid, per bill, day, month or
-- financial year.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_register_rows`;
DELIMITER $$
CREATE PROCEDURE `report_register_rows`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_register`;
  CREATE TEMPORARY TABLE `tmp_report_register` DEFAULT CHARSET=utf8mb4
  SELECT 'SALES' AS `sa`, sb.`fn_year`, sb.`trans_date`, sb.`billno` AS `vno`, sb.`name`, sb.`gst_no`, sb.`phone_no`,
         sb.`qty`, sb.`dia_ct`, sb.`gold_wt`, sb.`silver_wt`, sb.`platinum_wt`, sb.`tax_amount`, sb.`gst_amount`,
         sb.`igst_amount`, sb.`net_amount`
    FROM `tb_salebill` sb
   WHERE sb.`active` = 1 AND sb.`sid` = IF(IFNULL(p_sid, 0), 1, 0) AND sb.`trans_date` BETWEEN p_from AND p_to
  UNION ALL
  SELECT 'SALES RETURN', sr.`fn_year`, sr.`trans_date`, sr.`vno`, sr.`name`, '', sr.`phone`,
         -sr.`tot_qty`, 0, -sr.`gold_wt`, -sr.`silver_wt`, -sr.`plt_wt`, -sr.`tax_amount`, -sr.`gst_amount`, 0,
         -sr.`net_amount`
    FROM `tb_salereturn` sr
   WHERE sr.`sid` = IF(IFNULL(p_sid, 0), 1, 0) AND sr.`trans_date` BETWEEN p_from AND p_to;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_sale_register`;
DELIMITER $$
CREATE PROCEDURE `report_sale_register`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_register_rows(p_sid, p_from, p_to);
  SELECT r.`sa`, r.`trans_date`, r.`vno`, r.`name`, r.`gst_no`, r.`phone_no`, r.`qty`, ROUND(r.`dia_ct`, 3) AS `dia_ct`,
         ROUND(r.`gold_wt`, 3) AS `gold_wt`, ROUND(r.`silver_wt`, 3) AS `silver_wt`,
         ROUND(r.`platinum_wt`, 3) AS `platinum_wt`, ROUND(r.`tax_amount`, 2) AS `tax_amount`,
         ROUND(r.`gst_amount`, 2) AS `gst_amount`, ROUND(r.`igst_amount`, 2) AS `igst_amount`,
         ROUND(r.`net_amount`, 2) AS `net_amount`
    FROM `tmp_report_register` r
   ORDER BY r.`trans_date`, r.`sa`, r.`vno`;
END$$
DELIMITER ;

-- Per register period: p_period DAY, MONTH or YEAR. vno tells the bills or returns of the
-- period (first-last number and their count).
DROP PROCEDURE IF EXISTS `report_register_period`;
DELIMITER $$
CREATE PROCEDURE `report_register_period`(IN p_period VARCHAR(10))
BEGIN
  SELECT x.`sa`, MIN(x.`trans_date`) AS `trans_date`, x.`trans`,
         CONCAT(MIN(x.`vno`), IF(MIN(x.`vno`) = MAX(x.`vno`), '', CONCAT('-', MAX(x.`vno`))), ' (', COUNT(*), ')') AS `vno`,
         SUM(x.`qty`) AS `qty`, ROUND(SUM(x.`dia_ct`), 3) AS `dia_ct`, ROUND(SUM(x.`gold_wt`), 3) AS `gold_wt`,
         ROUND(SUM(x.`silver_wt`), 3) AS `silver_wt`, ROUND(SUM(x.`platinum_wt`), 3) AS `platinum_wt`,
         ROUND(SUM(x.`tax_amount`), 2) AS `tax_amount`, ROUND(SUM(x.`gst_amount`), 2) AS `gst_amount`,
         ROUND(SUM(x.`igst_amount`), 2) AS `igst_amount`, ROUND(SUM(x.`net_amount`), 2) AS `net_amount`
    FROM (
      SELECT r.*, CASE p_period WHEN 'MONTH' THEN DATE_FORMAT(r.`trans_date`, '%b-%Y')
                                WHEN 'YEAR' THEN r.`fn_year`
                                ELSE DATE_FORMAT(r.`trans_date`, '%d-%m-%Y') END AS `trans`,
             CASE p_period WHEN 'MONTH' THEN DATE_FORMAT(r.`trans_date`, '%Y-%m')
                           WHEN 'YEAR' THEN r.`fn_year`
                           ELSE DATE_FORMAT(r.`trans_date`, '%Y-%m-%d') END AS `pkey`
        FROM `tmp_report_register` r
    ) x
   GROUP BY x.`pkey`, x.`trans`, x.`sa`
   ORDER BY x.`pkey`, x.`sa`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_sale_register_day`;
DELIMITER $$
CREATE PROCEDURE `report_sale_register_day`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_register_rows(p_sid, p_from, p_to);
  CALL report_register_period('DAY');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_sale_register_month`;
DELIMITER $$
CREATE PROCEDURE `report_sale_register_month`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_register_rows(p_sid, p_from, p_to);
  CALL report_register_period('MONTH');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_sale_register_year`;
DELIMITER $$
CREATE PROCEDURE `report_sale_register_year`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_register_rows(p_sid, p_from, p_to);
  CALL report_register_period('YEAR');
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Daily sales register (SalesAuditReportDao.getDailySalesData): one row per item sold.
-- filter1 is the period the row falls in (p_filter1 1 financial year, 2 month "MM-yyyy", 3 date
-- "dd-MM-yyyy"), filter2 the column rows are grouped by (p_filter2 1 tag, 2 bill, 3 product,
-- 4 main product, 5 purity, 6 counter, 7 HSN code, 8 salesman). The bill's payments and metal
-- received are on its first item's row.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_daily_sales`;
DELIMITER $$
CREATE PROCEDURE `report_daily_sales`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE, IN p_filter1 INT,
    IN p_filter2 INT)
BEGIN
  CALL report_bill_rows(p_sid, p_from, p_to, NULL);
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  SELECT CASE p_filter1 WHEN 2 THEN DATE_FORMAT(t.`trans_date`, '%m-%Y')
                        WHEN 3 THEN DATE_FORMAT(t.`trans_date`, '%d-%m-%Y')
                        ELSE t.`fn_year` END AS `filter1`,
         CASE p_filter2 WHEN 1 THEN t.`tagno` WHEN 2 THEN CAST(t.`billno` AS CHAR) WHEN 3 THEN t.`product_name`
                        WHEN 4 THEN t.`mainproduct` WHEN 5 THEN t.`purity` WHEN 6 THEN t.`counter`
                        WHEN 7 THEN t.`hsn_code` WHEN 8 THEN t.`sm_id` ELSE t.`mainproduct` END AS `filter2`,
         t.`fn_year`, IF(t.`gst_no` <> '', 'B2B', 'B2C') AS `bill_category`, t.`trans_date`, t.`billno`,
         t.`cust_name`, IF(t.`gst_no` <> '', t.`gst_no`, t.`phone_no`) AS `gst_or_phone`, t.`mainproduct`, t.`tagno`,
         t.`product_name`, t.`hsn_code`, t.`purity`, t.`huid`, t.`counter`, t.`sm_id` AS `sm_name`, t.`pcs`,
         t.`gwt`, t.`swt`, t.`dia`, t.`nwt`, t.`w_per`, t.`mcpg`, t.`dir_mc`, t.`disc_per`, t.`discount`,
         t.`tax_amount`, t.`gst_per`, t.`gst_amount`, t.`igst_amount`, t.`net_amount`,
         IF(t.`rn` = 1, b.`cash`, 0) AS `cash`, IF(t.`rn` = 1, b.`card`, 0) AS `card`,
         IF(t.`rn` = 1, b.`online`, 0) AS `transfer`, IF(t.`rn` = 1, b.`cheque`, 0) AS `cheque`,
         IF(t.`rn` = 1, b.`due`, 0) AS `due`, IF(t.`rn` = 1, b.`advance`, 0) AS `advance`,
         IF(t.`rn` = 1, b.`scheme` + b.`bonus`, 0) AS `scheme`, IF(t.`rn` = 1, b.`cash_return`, 0) AS `cash_return`,
         IF(t.`rn` = 1, b.`old_sr_amount`, 0) AS `metal_amount`
    FROM (SELECT i.*, ROW_NUMBER() OVER (PARTITION BY i.`bill_id` ORDER BY i.`other_id`, i.`tagno`) AS `rn`
            FROM `tmp_report_items` i) t
    JOIN `tmp_report_bills` b ON b.`id` = t.`bill_id`
   ORDER BY CASE p_filter1 WHEN 2 THEN DATE_FORMAT(t.`trans_date`, '%Y-%m')
                           WHEN 3 THEN DATE_FORMAT(t.`trans_date`, '%Y-%m-%d') ELSE t.`fn_year` END,
            `filter2`, t.`trans_date`, t.`billno`, t.`other_id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- HSN register (SalesAuditReportDao.getHsnReportData): per bill and HSN code of its items;
-- business_type B2B when the bill has a GST number, else B2C; CGST and SGST are half the GST.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_hsn_report`;
DELIMITER $$
CREATE PROCEDURE `report_hsn_report`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_item_rows(IFNULL(p_sid, 0), p_from, p_to);
  SELECT MIN(t.`trans_date`) AS `trans_date`, CAST(t.`billno` AS CHAR) AS `billno`,
         ROUND(SUM(t.`gwt`), 3) AS `gross_wt`, ROUND(SUM(t.`swt`), 3) AS `stone_wt`, ROUND(SUM(t.`dia`), 3) AS `dia_ct`,
         ROUND(SUM(IF(report_metal(t.`mainproduct`) = 'GOLD', t.`gwt`, 0)), 3) AS `gold_wt`,
         ROUND(SUM(IF(report_metal(t.`mainproduct`) = 'SILVER', t.`gwt`, 0)), 3) AS `silver_wt`,
         ROUND(SUM(IF(report_metal(t.`mainproduct`) = 'PLATINUM', t.`gwt`, 0)), 3) AS `plt_wt`,
         t.`hsn_code`, ROUND(MAX(t.`gst_per`), 2) AS `gst`, IF(MAX(t.`gst_no`) <> '', 'B2B', 'B2C') AS `business_type`,
         ROUND(SUM(t.`tax_amount`), 2) AS `tax_amount`, ROUND(SUM(t.`gst_amount`) / 2, 2) AS `cgst`,
         ROUND(SUM(t.`gst_amount`) / 2, 2) AS `sgst`, ROUND(SUM(t.`igst_amount`), 2) AS `igst`,
         ROUND(SUM(t.`net_amount`), 2) AS `net_amount`
    FROM `tmp_report_items` t
   GROUP BY t.`bill_id`, t.`billno`, t.`hsn_code`
   ORDER BY `trans_date`, t.`billno`, t.`hsn_code`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Salesman register (SalesAuditReportDao.getSaleSmRegisterReport): every item sold (SALES) and
-- returned (SALES RETURN) between the dates, both bill series, with its salesman.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_sm_register`;
DELIMITER $$
CREATE PROCEDURE `report_sm_register`(IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_item_rows(NULL, p_from, p_to);
  SELECT 'SALES' AS `sa`, t.`trans_date`, IF(t.`sm_id` <> '', t.`sm_id`, 'NO SALESMAN') AS `sm_name`, t.`purity`,
         t.`product_name`, t.`pcs`, t.`gwt`, t.`nwt`, t.`tax_amount`, t.`net_amount`
    FROM `tmp_report_items` t
  UNION ALL
  SELECT 'SALES RETURN', sr.`trans_date`, IF(rr.`sm_name` <> '', rr.`sm_name`, 'NO SALESMAN'), IFNULL(pu.`purity`, ''),
         IFNULL(pr.`product_name`, ''), -rr.`pcs`, -rr.`gwt`, -rr.`nwt`, -rr.`tax_amount`, -rr.`net_amount`
    FROM `tb_salereturn_records` rr
    JOIN `tb_salereturn` sr ON sr.`id` = rr.`tb_salereturn_id`
    LEFT JOIN `tb_purity` pu ON pu.`id` = rr.`tb_purity_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = rr.`tb_product_id`
   WHERE sr.`trans_date` BETWEEN p_from AND p_to
   ORDER BY `sm_name`, `sa`, `trans_date`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Tally export (SalesAuditReportDao.getTallyExportData): the bills of the normal series as
-- sales vouchers. Each item is a row under the party ledger (the customer, "Cash" without one)
-- debited with the bill total; the GST of the bill follows as CGST, SGST and IGST ledger rows
-- credited. quantity is the pieces, item_rate the rate per gram, item_amount the taxable value.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_tally_exporter`;
DELIMITER $$
CREATE PROCEDURE `report_tally_exporter`(IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_item_rows(0, p_from, p_to);
  SELECT x.`trans_date`, x.`type_name`, x.`billno`, x.`address`, x.`pincode`, x.`ledger_name`, x.`ledger_amount`,
         x.`dr_cr`, x.`item_name`, x.`quantity`, x.`item_rate`, x.`uom`, x.`item_amount`, x.`change_mode`
    FROM (
      SELECT t.`trans_date`, 'Sales' AS `type_name`, CONCAT(t.`fn_year`, '/', t.`billno`) AS `billno`,
             IFNULL(cu.`address`, '') AS `address`, IF(IFNULL(cu.`pincode`, 0) = 0, '', CAST(cu.`pincode` AS CHAR)) AS `pincode`,
             IF(t.`cust_name` <> '', t.`cust_name`, 'Cash') AS `ledger_name`, ROUND(sb.`net_amount`, 2) AS `ledger_amount`,
             'Dr' AS `dr_cr`, t.`product_name` AS `item_name`, t.`pcs` AS `quantity`, ROUND(t.`rate`, 2) AS `item_rate`,
             'Gms' AS `uom`, ROUND(t.`tax_amount`, 2) AS `item_amount`, 'Item Invoice' AS `change_mode`,
             t.`billno` AS `sort_bill`, 0 AS `sort_line`, t.`other_id` AS `sort_item`
        FROM `tmp_report_items` t
        JOIN `tb_salebill` sb ON sb.`id` = t.`bill_id`
        LEFT JOIN `tb_customer` cu ON cu.`id` = t.`cust_id`
      UNION ALL
      SELECT sb.`trans_date`, 'Sales', CONCAT(sb.`fn_year`, '/', sb.`billno`), '', '', l.`ledger`,
             ROUND(CASE l.`ledger` WHEN 'IGST' THEN sb.`igst_amount` ELSE sb.`gst_amount` / 2 END, 2),
             'Cr', '', 0, 0, '', 0, 'Accounting Invoice', sb.`billno`, l.`n`, 0
        FROM `tb_salebill` sb
        JOIN (SELECT 1 AS `n`, 'CGST' AS `ledger` UNION ALL SELECT 2, 'SGST' UNION ALL SELECT 3, 'IGST') l
       WHERE sb.`active` = 1 AND sb.`sid` = 0 AND sb.`trans_date` BETWEEN p_from AND p_to
         AND CASE l.`ledger` WHEN 'IGST' THEN sb.`igst_amount` ELSE sb.`gst_amount` END <> 0
    ) x
   ORDER BY x.`trans_date`, x.`sort_bill`, x.`sort_line`, x.`sort_item`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- OB sheet (ObSheetDao): the day book of series p_sid between the dates. Money and metal
-- received (rec_*) and paid out (pay_amount, metal issued in gld/sil/plt_wt) per head and pay
-- mode: SALES (bill payments; the metal of the bills sold as METAL ISSUED), DUE COLLECTION,
-- ORDER ADVANCE, SCHEME, INCOME and EXPENSE, framed by the cash in hand before the first day
-- (OPENING) and after the last (CLOSING), from the CASH kind pay modes.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_ob_sheet`;
DELIMITER $$
CREATE PROCEDURE `report_ob_sheet`(IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  DECLARE v_sid INT DEFAULT IF(IFNULL(p_sid, 0), 1, 0);
  DECLARE v_open, v_close DOUBLE DEFAULT 0;
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_ob`;
  CREATE TEMPORARY TABLE `tmp_report_ob` (
    `sort` INT NOT NULL DEFAULT 0,
    `head` VARCHAR(50) NOT NULL DEFAULT '',
    `payment_mode` VARCHAR(100) NOT NULL DEFAULT '',
    `trans_date` DATE NULL,
    `rec_amount` DOUBLE NOT NULL DEFAULT 0,
    `rec_gld_wt` DOUBLE NOT NULL DEFAULT 0,
    `rec_sil_wt` DOUBLE NOT NULL DEFAULT 0,
    `rec_plt_wt` DOUBLE NOT NULL DEFAULT 0,
    `gld_wt` DOUBLE NOT NULL DEFAULT 0,
    `sil_wt` DOUBLE NOT NULL DEFAULT 0,
    `plt_wt` DOUBLE NOT NULL DEFAULT 0,
    `pay_amount` DOUBLE NOT NULL DEFAULT 0
  ) DEFAULT CHARSET=utf8mb4;
  -- bill payments (received, and cash given back)
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `rec_amount`, `rec_gld_wt`, `rec_sil_wt`,
      `rec_plt_wt`, `pay_amount`)
  SELECT 1, 'SALES', pa.`payment_mode`, sb.`trans_date`, pa.`received_amount`,
         pa.`old_gold_wt` + pa.`sr_gold_wt`, pa.`old_silver_wt` + pa.`sr_silver_wt`,
         pa.`old_platinum_wt` + pa.`sr_platinum_wt`, pa.`payment_amount`
    FROM `tb_salebill_payments` pa
    JOIN `tb_salebill` sb ON sb.`id` = pa.`tb_salebill_id`
   WHERE sb.`active` = 1 AND sb.`sid` = v_sid AND sb.`trans_date` <= p_to;
  -- metal sold
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `gld_wt`, `sil_wt`, `plt_wt`)
  SELECT 2, 'SALES', 'METAL ISSUED', sb.`trans_date`, sb.`gold_wt`, sb.`silver_wt`, sb.`platinum_wt`
    FROM `tb_salebill` sb
   WHERE sb.`active` = 1 AND sb.`sid` = v_sid AND sb.`trans_date` BETWEEN p_from AND p_to;
  -- due collections
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `rec_amount`, `rec_gld_wt`)
  SELECT 3, 'DUE COLLECTION', dp.`payment_mode`, du.`trans_date`, dp.`amount`, dp.`weight`
    FROM `tb_salebill_due_payments` dp
    JOIN `tb_salebill_dues` du ON du.`id` = dp.`tb_salebill_dues_id`
   WHERE dp.`sid` = v_sid AND du.`trans_date` <= p_to;
  -- order advances
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `rec_amount`, `rec_gld_wt`)
  SELECT 4, 'ORDER ADVANCE', op.`payment_mode`, IFNULL(op.`trans_date`, oa.`trans_date`), op.`rec_amount`, op.`weight`
    FROM `tb_order_payments` op
    JOIN `tb_order_advance` oa ON oa.`id` = op.`tb_order_advance_id`
   WHERE op.`sid` = v_sid AND IFNULL(op.`trans_date`, oa.`trans_date`) <= p_to;
  -- scheme instalments
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `rec_amount`, `rec_gld_wt`)
  SELECT 5, 'SCHEME', sp.`payment_mode`, sc.`trans_date`, sp.`rec_amount`, sp.`weight`
    FROM `tb_scheme_payments` sp
    JOIN `tb_scheme_collection` sc ON sc.`id` = sp.`tb_scheme_collection_id`
   WHERE sc.`active` = 1 AND sp.`sid` = v_sid AND sc.`trans_date` <= p_to;
  -- incomes (ex_type 1) and expenses (ex_type 2) per group
  INSERT INTO `tmp_report_ob` (`sort`, `head`, `payment_mode`, `trans_date`, `rec_amount`, `pay_amount`)
  SELECT IF(ep.`ex_type` = 1, 6, 7), CONCAT(IF(ep.`ex_type` = 1, 'INCOME', 'EXPENSE'),
         IF(IFNULL(eg.`expense_group`, '') = '', '', CONCAT(' - ', eg.`expense_group`))),
         ep.`payment_mode`, ex.`trans_date`, IF(ep.`ex_type` = 1, ep.`amount`, 0), IF(ep.`ex_type` = 1, 0, ep.`amount`)
    FROM `tb_expense_payments` ep
    JOIN `tb_expenses` ex ON ex.`id` = ep.`tb_expenses_id`
    LEFT JOIN `tb_expense_group` eg ON eg.`id` = ex.`tb_expense_group_id`
   WHERE ep.`sid` = v_sid AND ex.`trans_date` <= p_to;
  -- cash in hand before the first day and after the last
  SELECT IFNULL(SUM(IF(report_pay_kind(o.`payment_mode`) = 'CASH', o.`rec_amount`, 0)
                    - IF(report_pay_kind(o.`payment_mode`) IN ('CASH', 'CASHRETURN') OR o.`sort` = 1, o.`pay_amount`, 0)), 0)
    INTO v_open
    FROM `tmp_report_ob` o WHERE o.`trans_date` < p_from;
  SELECT v_open + IFNULL(SUM(IF(report_pay_kind(o.`payment_mode`) = 'CASH', o.`rec_amount`, 0)
                    - IF(report_pay_kind(o.`payment_mode`) IN ('CASH', 'CASHRETURN') OR o.`sort` = 1, o.`pay_amount`, 0)), 0)
    INTO v_close
    FROM `tmp_report_ob` o WHERE o.`trans_date` BETWEEN p_from AND p_to;
  SELECT 'OPENING' AS `head`, 'CASH IN HAND' AS `payment_mode`, ROUND(v_open, 2) AS `rec_amount`, 0 AS `rec_gld_wt`,
         0 AS `rec_sil_wt`, 0 AS `rec_plt_wt`, 0 AS `gld_wt`, 0 AS `sil_wt`, 0 AS `plt_wt`, 0 AS `pay_amount`, 0 AS `sort`
  UNION ALL
  SELECT o.`head`, o.`payment_mode`, ROUND(SUM(o.`rec_amount`), 2), ROUND(SUM(o.`rec_gld_wt`), 3),
         ROUND(SUM(o.`rec_sil_wt`), 3), ROUND(SUM(o.`rec_plt_wt`), 3), ROUND(SUM(o.`gld_wt`), 3),
         ROUND(SUM(o.`sil_wt`), 3), ROUND(SUM(o.`plt_wt`), 3), ROUND(SUM(o.`pay_amount`), 2), MIN(o.`sort`)
    FROM `tmp_report_ob` o
   WHERE o.`trans_date` BETWEEN p_from AND p_to
   GROUP BY o.`head`, o.`payment_mode`
  UNION ALL
  SELECT 'CLOSING', 'CASH IN HAND', 0, 0, 0, 0, 0, 0, 0, ROUND(v_close, 2), 99
   ORDER BY `sort`, `head`, `payment_mode`;
END$$
DELIMITER ;
