-- Stock reports (StockReportsDao, StockDataReportsDao, StockOpCloseDao, SalesReportsDao's stock
-- lists). Read only: every procedure here builds its figures from the stock tables of
-- 04_stock.sql, the sale bills of 05_sale.sql and the masters of 02_masters.sql.
--
-- A tag's life: tb_stock_data holds it from its trans_date (the day it was added). When it leaves
-- stock (deleted, sold, sent away) the row moves to tb_stock_data_delete with trans_date_less as
-- the day it left; a sold tag has sid 1 and status SOLD there. So the stock on a day D is every
-- row of either table added on or before D that had not left by D; opening, adding, sold,
-- deleted and closing figures all follow from those two dates.
--
-- The callers pass text filters as LIKE patterns ("GOLD%", "%" for all). report_type names the
-- dimension a report is sorted by (PRODUCT, COUNTER, DEALER, PURITY, MODEL, MAINCOUNTER);
-- report_by / the stock option says which tags (STOCK on the to-date, ADDING and DELETE within
-- the dates, EXHIBITION the tags scanned for an exhibition).

-- ---------------------------------------------------------------------------------------------
-- Helpers
-- ---------------------------------------------------------------------------------------------

-- The value of a tag for the report_type dimension.
DROP FUNCTION IF EXISTS `report_stock_dim`;
DELIMITER $$
CREATE FUNCTION `report_stock_dim`(p_type VARCHAR(20), p_product VARCHAR(100), p_counter VARCHAR(100),
    p_dealer VARCHAR(100), p_purity VARCHAR(100), p_model VARCHAR(100), p_maincounter VARCHAR(100))
RETURNS VARCHAR(100) DETERMINISTIC
BEGIN
  RETURN CASE UPPER(IFNULL(p_type, ''))
    WHEN 'COUNTER' THEN p_counter
    WHEN 'DEALER' THEN p_dealer
    WHEN 'PURITY' THEN p_purity
    WHEN 'MODEL' THEN p_model
    WHEN 'MAINCOUNTER' THEN p_maincounter
    ELSE p_product END;
END$$
DELIMITER ;

-- The sort label of a grouped row: the dimension's value, or "TAG STOCK" when sorted by product
-- (the product then shows in the details).
DROP FUNCTION IF EXISTS `report_stock_label`;
DELIMITER $$
CREATE FUNCTION `report_stock_label`(p_type VARCHAR(20), p_product VARCHAR(100), p_counter VARCHAR(100),
    p_dealer VARCHAR(100), p_purity VARCHAR(100), p_model VARCHAR(100), p_maincounter VARCHAR(100))
RETURNS VARCHAR(100) DETERMINISTIC
BEGIN
  IF UPPER(IFNULL(p_type, '')) IN ('COUNTER', 'DEALER', 'PURITY', 'MODEL', 'MAINCOUNTER') THEN
    RETURN report_stock_dim(p_type, p_product, p_counter, p_dealer, p_purity, p_model, p_maincounter);
  END IF;
  RETURN 'TAG STOCK';
END$$
DELIMITER ;

-- Fills the session table tmp_report_stock with the tags of one kind, their master names
-- resolved:
--   STOCK       tags in stock at the end of p_to (added by then, not yet gone by then)
--   LIVE        tags in stock now
--   ADDING      tags added between p_from and p_to (still in stock or gone since)
--   DELETE      tags that left stock between p_from and p_to: deleted ones (sid 0) or, with
--               p_sid 1, sold ones
--   EXHIBITION  tags in stock scanned for an exhibition
DROP PROCEDURE IF EXISTS `report_stock_rows`;
DELIMITER $$
CREATE PROCEDURE `report_stock_rows`(IN p_by VARCHAR(20), IN p_sid BOOLEAN, IN p_from DATE, IN p_to DATE)
BEGIN
  DECLARE v_by VARCHAR(20) DEFAULT UPPER(IFNULL(p_by, 'STOCK'));
  DECLARE v_from DATE DEFAULT IFNULL(p_from, '1000-01-01');
  DECLARE v_to DATE DEFAULT IFNULL(p_to, CURDATE());
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_stock`;
  CREATE TEMPORARY TABLE `tmp_report_stock` (
    `trans_date` DATE NULL,
    `out_date` DATE NULL,
    `tag_id` VARCHAR(30) NOT NULL DEFAULT '',
    `status` VARCHAR(30) NOT NULL DEFAULT '',
    `is_pc` INT NOT NULL DEFAULT 0,
    `qty` INT NOT NULL DEFAULT 0,
    `pcs` INT NOT NULL DEFAULT 0,
    `gwt` DECIMAL(14,3) NOT NULL DEFAULT 0,
    `swt` DECIMAL(14,3) NOT NULL DEFAULT 0,
    `dia` DECIMAL(14,3) NOT NULL DEFAULT 0,
    `nwt` DECIMAL(14,3) NOT NULL DEFAULT 0,
    `rate` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `tounch` DECIMAL(10,3) NOT NULL DEFAULT 0,
    `pr_amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `amount` DECIMAL(14,2) NOT NULL DEFAULT 0,
    `style_name` VARCHAR(100) NOT NULL DEFAULT '',
    `mainproduct` VARCHAR(50) NOT NULL DEFAULT '',
    `mpsort` INT NOT NULL DEFAULT 0,
    `category` VARCHAR(50) NOT NULL DEFAULT '',
    `display_count` INT NOT NULL DEFAULT 0,
    `box_size` INT NOT NULL DEFAULT 0,
    `ctsort` INT NOT NULL DEFAULT 0,
    `product_name` VARCHAR(50) NOT NULL DEFAULT '',
    `model` VARCHAR(50) NOT NULL DEFAULT '',
    `purity` VARCHAR(50) NOT NULL DEFAULT '',
    `counter` VARCHAR(50) NOT NULL DEFAULT '',
    `maincounter` VARCHAR(50) NOT NULL DEFAULT '',
    `dealer_code` VARCHAR(20) NOT NULL DEFAULT '',
    `dealer_name` VARCHAR(100) NOT NULL DEFAULT ''
  ) DEFAULT CHARSET=utf8mb4;
  INSERT INTO `tmp_report_stock`
  SELECT s.`trans_date`, s.`out_date`, s.`tag_id`, s.`status`, s.`is_pc`, s.`qty`, s.`pcs`, s.`gwt`, s.`swt`,
         s.`dia`, s.`nwt`, s.`pr_rate`, s.`tounch`, s.`pr_amount`, s.`pr_net_amount`, s.`style_name`,
         IFNULL(mp.`mainproduct`, ''), IFNULL(mp.`sort`, 0), IFNULL(ct.`category`, ''),
         IFNULL(ct.`display_count`, 0), IFNULL(ct.`box_size`, 0), IFNULL(ct.`sort`, 0),
         IFNULL(pr.`product_name`, ''), IFNULL(md.`model`, ''), IFNULL(pu.`purity`, ''),
         IFNULL(co.`counter`, ''), IFNULL(mc.`maincounter`, ''), IFNULL(de.`dealer_code`, ''),
         IFNULL(de.`dealer_name`, '')
    FROM (
      SELECT 'L' AS `src`, sd.`trans_date`, NULL AS `out_date`, sd.`tag_id`, sd.`status`, sd.`is_pc`, sd.`qty`,
             sd.`pcs`, sd.`gwt`, sd.`swt`, sd.`dia`, sd.`nwt`, sd.`pr_rate`, sd.`tounch`, sd.`pr_amount`,
             sd.`pr_net_amount`, sd.`style_name`, sd.`es`, sd.`sid`, sd.`tb_product_id`, sd.`tb_mainproduct_id`,
             sd.`tb_purity_id`, sd.`tb_model_id`, sd.`tb_counter_id`, sd.`tb_dealer_id`
        FROM `tb_stock_data` sd
      UNION ALL
      SELECT 'D', dd.`trans_date`, IFNULL(dd.`trans_date_less`, DATE(IFNULL(dd.`ts_m`, dd.`ts_i`))), dd.`tag_id`,
             dd.`status`, dd.`is_pc`, dd.`qty`, dd.`pcs`, dd.`gwt`, dd.`swt`, dd.`dia`, dd.`nwt`, dd.`pr_rate`,
             dd.`tounch`, dd.`pr_amount`, dd.`pr_net_amount`, dd.`style_name`, dd.`es`, dd.`sid`,
             dd.`tb_product_id`, dd.`tb_mainproduct_id`, dd.`tb_purity_id`, dd.`tb_model_id`,
             dd.`tb_counter_id`, dd.`tb_dealer_id`
        FROM `tb_stock_data_delete` dd
    ) s
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = s.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = s.`tb_product_id`
    LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
    LEFT JOIN `tb_model` md ON md.`id` = s.`tb_model_id`
    LEFT JOIN `tb_purity` pu ON pu.`id` = s.`tb_purity_id`
    LEFT JOIN `tb_counter` co ON co.`id` = s.`tb_counter_id`
    LEFT JOIN `tb_maincounter` mc ON mc.`id` = co.`tb_maincounter_id`
    LEFT JOIN `tb_dealer` de ON de.`id` = s.`tb_dealer_id`
   WHERE CASE v_by
           WHEN 'LIVE' THEN s.`src` = 'L'
           WHEN 'ADDING' THEN s.`trans_date` BETWEEN v_from AND v_to
           WHEN 'DELETE' THEN s.`src` = 'D' AND s.`out_date` BETWEEN v_from AND v_to
                              AND s.`sid` = IF(IFNULL(p_sid, 0), 1, 0)
           WHEN 'EXHIBITION' THEN s.`src` = 'L' AND s.`es` = 1
           ELSE IFNULL(s.`trans_date`, v_to) <= v_to AND (s.`src` = 'L' OR s.`out_date` > v_to)
         END;
END$$
DELIMITER ;

-- One row per group of the tags in tmp_report_stock (the StockData shape of the adding, delete
-- and stock lists): group1 the main product, group2 the report_type label, details the grouping
-- level p_filter names (MAINS, CATEGORY, PUCATEGORY, PRODUCT, MODEL). The category's display
-- count and box size come with the category groupings.
DROP PROCEDURE IF EXISTS `report_stock_grouped`;
DELIMITER $$
CREATE PROCEDURE `report_stock_grouped`(IN p_type VARCHAR(20), IN p_filter VARCHAR(20), IN p_sort VARCHAR(100),
    IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100))
BEGIN
  DECLARE v_filter VARCHAR(20) DEFAULT UPPER(IFNULL(p_filter, 'MAINS'));
  SELECT x.`group1`, x.`group2`, x.`details`, SUM(x.`qty`) AS `qty`, SUM(x.`pcs`) AS `pcs`,
         ROUND(SUM(x.`gwt`), 3) AS `gwt`, ROUND(SUM(x.`swt`), 3) AS `swt`, ROUND(SUM(x.`dia`), 3) AS `dia`,
         ROUND(SUM(x.`nwt`), 3) AS `nwt`, ROUND(AVG(x.`rate`), 2) AS `rate`, ROUND(SUM(x.`amount`), 2) AS `amount`,
         MAX(x.`dcount`) AS `dcount`, MAX(x.`bsize`) AS `bsize`
    FROM (
      SELECT t.*, t.`mainproduct` AS `group1`,
             report_stock_label(p_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) AS `group2`,
             CASE v_filter
               WHEN 'MAINS' THEN t.`mainproduct`
               WHEN 'CATEGORY' THEN t.`category`
               WHEN 'PUCATEGORY' THEN CONCAT(t.`purity`, ' ', t.`category`)
               WHEN 'MODEL' THEN t.`model`
               ELSE t.`product_name` END AS `details`,
             IF(v_filter IN ('CATEGORY', 'PUCATEGORY'), t.`display_count`, 0) AS `dcount`,
             IF(v_filter IN ('CATEGORY', 'PUCATEGORY'), t.`box_size`, 0) AS `bsize`
        FROM `tmp_report_stock` t
       WHERE t.`mainproduct` LIKE IFNULL(p_mp, '%') AND t.`category` LIKE IFNULL(p_ct, '%')
         AND t.`product_name` LIKE IFNULL(p_pr, '%')
         AND (report_stock_dim(p_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) LIKE IFNULL(p_sort, '%')
              OR (UPPER(IFNULL(p_type, '')) = 'DEALER' AND t.`dealer_code` LIKE IFNULL(p_sort, '%')))
    ) x
   GROUP BY x.`group1`, x.`group2`, x.`details`
   ORDER BY MIN(x.`mpsort`), x.`group1`, x.`group2`, MIN(x.`ctsort`), x.`details`;
END$$
DELIMITER ;

-- One row per tag of tmp_report_stock, same filters as report_stock_grouped.
DROP PROCEDURE IF EXISTS `report_stock_tags`;
DELIMITER $$
CREATE PROCEDURE `report_stock_tags`(IN p_type VARCHAR(20), IN p_sort VARCHAR(100), IN p_mp VARCHAR(100),
    IN p_ct VARCHAR(100), IN p_pr VARCHAR(100))
BEGIN
  SELECT t.`trans_date`, t.`tag_id`, t.`mainproduct` AS `group1`,
         report_stock_label(p_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) AS `group2`,
         t.`product_name` AS `details`, t.`purity`, t.`maincounter`, t.`style_name`, t.`qty`, t.`pcs`,
         t.`gwt`, t.`swt`, t.`dia`, t.`nwt`, t.`rate`, t.`amount`
    FROM `tmp_report_stock` t
   WHERE t.`mainproduct` LIKE IFNULL(p_mp, '%') AND t.`category` LIKE IFNULL(p_ct, '%')
     AND t.`product_name` LIKE IFNULL(p_pr, '%')
     AND (report_stock_dim(p_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) LIKE IFNULL(p_sort, '%')
          OR (UPPER(IFNULL(p_type, '')) = 'DEALER' AND t.`dealer_code` LIKE IFNULL(p_sort, '%')))
   ORDER BY t.`mpsort`, t.`mainproduct`, t.`trans_date`, LENGTH(t.`tag_id`), t.`tag_id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Stock report screen (StockReportsController / StockDataReportsDao): the tags of one kind
-- with every master name, grouped on the screen. p_main_product is matched as given ('' or NULL
-- for all main products, else one main product or a LIKE pattern).
-- Both DAO methods that call it with 5 placeholders read the same columns. (StockReportsDao's
-- 10-placeholder form, getNewStockReportByTagsData1, has no caller; MariaDB keeps one procedure
-- per name, so it is not served.)
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_new_stock_tag`;
DELIMITER $$
CREATE PROCEDURE `report_new_stock_tag`(IN p_sid BOOLEAN, IN p_report_by VARCHAR(20), IN p_from DATE,
    IN p_to DATE, IN p_main_product VARCHAR(100))
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  SELECT t.`trans_date`, t.`tag_id`, t.`mainproduct`, t.`category`, t.`product_name`, t.`model`, t.`purity`,
         t.`maincounter`, t.`counter`, t.`dealer_name`, t.`qty`, t.`pcs`, t.`gwt`, t.`swt`, t.`dia`, t.`nwt`,
         t.`rate`, t.`tounch`, t.`amount` AS `pr_net_amount`, t.`display_count`, t.`box_size`, t.`ctsort`
    FROM `tmp_report_stock` t
   WHERE IFNULL(p_main_product, '') = '' OR t.`mainproduct` LIKE p_main_product
   ORDER BY t.`mpsort`, t.`mainproduct`, t.`ctsort`, t.`category`, LENGTH(t.`tag_id`), t.`tag_id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- StockDataReportsDao: stock, adding and delete lists. p_report_type is the sort dimension,
-- p_filter_type the grouping level (MAINS, CATEGORY, PUCATEGORY, PRODUCT, MODEL; the _tag forms
-- list tags), p_sortby a pattern on the sort dimension. OUT: the number of rows listed.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_new_stockdata`;
DELIMITER $$
CREATE PROCEDURE `report_new_stockdata`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_grouped(p_report_type, p_filter_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), ' Tags In Stock');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_new_stockdata_tag`;
DELIMITER $$
CREATE PROCEDURE `report_new_stockdata_tag`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_tags(p_report_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), ' Tags In Stock');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_adding_stockdata`;
DELIMITER $$
CREATE PROCEDURE `report_adding_stockdata`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_from DATE, IN p_to DATE, OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('ADDING', p_sid, p_from, p_to);
  CALL report_stock_grouped(p_report_type, p_filter_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), ' Tags Added');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_adding_stockdata_tag`;
DELIMITER $$
CREATE PROCEDURE `report_adding_stockdata_tag`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_from DATE, IN p_to DATE, OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('ADDING', p_sid, p_from, p_to);
  CALL report_stock_tags(p_report_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), ' Tags Added');
END$$
DELIMITER ;

-- Deleted tags (p_sid 0) or, with p_sid 1, sold tags that left stock within the dates.
DROP PROCEDURE IF EXISTS `report_delete_stockdata`;
DELIMITER $$
CREATE PROCEDURE `report_delete_stockdata`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_from DATE, IN p_to DATE, OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('DELETE', p_sid, p_from, p_to);
  CALL report_stock_grouped(p_report_type, p_filter_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), IF(p_sid, ' Tags Sold', ' Tags Deleted'));
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_delete_stockdata_tag`;
DELIMITER $$
CREATE PROCEDURE `report_delete_stockdata_tag`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_filter_type VARCHAR(20),
    IN p_sortby VARCHAR(100), IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100),
    IN p_from DATE, IN p_to DATE, OUT p_message VARCHAR(100))
BEGIN
  CALL report_stock_rows('DELETE', p_sid, p_from, p_to);
  CALL report_stock_tags(p_report_type, p_sortby, p_mp, p_ct, p_pr);
  SET p_message = CONCAT((SELECT COUNT(*) FROM `tmp_report_stock`), IF(p_sid, ' Tags Sold', ' Tags Deleted'));
END$$
DELIMITER ;

-- Tags added between the dates from dealers matching p_dealer (code or name), one row each.
DROP PROCEDURE IF EXISTS `report_adding_sangvi`;
DELIMITER $$
CREATE PROCEDURE `report_adding_sangvi`(IN p_dealer VARCHAR(100), IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_stock_rows('ADDING', 0, p_from, p_to);
  SELECT t.`trans_date`, t.`tag_id`, t.`dealer_name`, t.`pcs`, t.`gwt`, t.`nwt`, t.`amount`
    FROM `tmp_report_stock` t
   WHERE t.`dealer_name` LIKE IFNULL(p_dealer, '%') OR t.`dealer_code` LIKE IFNULL(p_dealer, '%')
   ORDER BY t.`trans_date`, t.`dealer_name`, LENGTH(t.`tag_id`), t.`tag_id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- StockReportsDao (StockReportController): StockReport rows, group1 the report_type label,
-- group2 the main product. p_type is a pattern on the report_type dimension.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_stock_level`;
DELIMITER $$
CREATE PROCEDURE `report_stock_level`(IN p_level VARCHAR(20), IN p_report_type VARCHAR(20), IN p_mp VARCHAR(100),
    IN p_ct VARCHAR(100), IN p_pr VARCHAR(100), IN p_type VARCHAR(100))
BEGIN
  SELECT x.`group1`, x.`group2`, '' AS `tag_id`, x.`details`, SUM(x.`qty`) AS `qty`, SUM(x.`pcs`) AS `pcs`,
         ROUND(SUM(x.`gwt`), 3) AS `gwt`, ROUND(SUM(x.`swt`), 3) AS `swt`, ROUND(SUM(x.`dia`), 3) AS `dia`,
         ROUND(SUM(x.`nwt`), 3) AS `nwt`, ROUND(AVG(x.`rate`), 2) AS `rate`, ROUND(SUM(x.`amount`), 2) AS `amount`,
         MAX(x.`dcount`) AS `dcount`, MAX(x.`bsize`) AS `bsize`
    FROM (
      SELECT t.*,
             report_stock_label(p_report_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) AS `group1`,
             t.`mainproduct` AS `group2`,
             CASE p_level WHEN 'CATEGORY' THEN t.`category` WHEN 'PRODUCT' THEN t.`product_name`
                          WHEN 'MODEL' THEN t.`model` ELSE t.`mainproduct` END AS `details`,
             IF(p_level = 'CATEGORY', t.`display_count`, 0) AS `dcount`,
             IF(p_level = 'CATEGORY', t.`box_size`, 0) AS `bsize`
        FROM `tmp_report_stock` t
       WHERE t.`mainproduct` LIKE IFNULL(p_mp, '%') AND t.`category` LIKE IFNULL(p_ct, '%')
         AND t.`product_name` LIKE IFNULL(p_pr, '%')
         AND report_stock_dim(p_report_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) LIKE IFNULL(p_type, '%')
    ) x
   GROUP BY x.`group1`, x.`group2`, x.`details`
   ORDER BY x.`group1`, MIN(x.`mpsort`), x.`group2`, MIN(x.`ctsort`), x.`details`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_stock_mains`;
DELIMITER $$
CREATE PROCEDURE `report_stock_mains`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_report_by VARCHAR(20),
    IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  CALL report_stock_level('MAINS', p_report_type, '%', '%', '%', '%');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_stock_category`;
DELIMITER $$
CREATE PROCEDURE `report_stock_category`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_report_by VARCHAR(20),
    IN p_from DATE, IN p_to DATE, IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100), IN p_type VARCHAR(100))
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  CALL report_stock_level('CATEGORY', p_report_type, p_mp, p_ct, p_pr, p_type);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_stock_product`;
DELIMITER $$
CREATE PROCEDURE `report_stock_product`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_report_by VARCHAR(20),
    IN p_from DATE, IN p_to DATE, IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100), IN p_type VARCHAR(100))
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  CALL report_stock_level('PRODUCT', p_report_type, p_mp, p_ct, p_pr, p_type);
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_stock_model`;
DELIMITER $$
CREATE PROCEDURE `report_stock_model`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_report_by VARCHAR(20),
    IN p_from DATE, IN p_to DATE, IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100), IN p_type VARCHAR(100))
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  CALL report_stock_level('MODEL', p_report_type, p_mp, p_ct, p_pr, p_type);
END$$
DELIMITER ;

-- One row per tag whose gross weight lies between p_from_wt and p_to_wt.
DROP PROCEDURE IF EXISTS `report_stock_tag`;
DELIMITER $$
CREATE PROCEDURE `report_stock_tag`(IN p_sid BOOLEAN, IN p_report_type VARCHAR(20), IN p_report_by VARCHAR(20),
    IN p_from DATE, IN p_to DATE, IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100), IN p_type VARCHAR(100),
    IN p_from_wt DOUBLE, IN p_to_wt DOUBLE)
BEGIN
  CALL report_stock_rows(p_report_by, p_sid, p_from, p_to);
  SELECT report_stock_label(p_report_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) AS `group1`,
         t.`mainproduct` AS `group2`, t.`tag_id`, t.`product_name` AS `details`, t.`trans_date`, t.`qty`, t.`pcs`,
         t.`gwt`, t.`swt`, t.`dia`, t.`nwt`, t.`rate`, t.`amount`, t.`display_count` AS `dcount`, t.`box_size` AS `bsize`
    FROM `tmp_report_stock` t
   WHERE t.`mainproduct` LIKE IFNULL(p_mp, '%') AND t.`category` LIKE IFNULL(p_ct, '%')
     AND t.`product_name` LIKE IFNULL(p_pr, '%')
     AND report_stock_dim(p_report_type, t.`product_name`, t.`counter`, t.`dealer_name`, t.`purity`, t.`model`, t.`maincounter`) LIKE IFNULL(p_type, '%')
     AND t.`gwt` BETWEEN IFNULL(p_from_wt, 0) AND IFNULL(p_to_wt, 10000000)
   ORDER BY `group1`, t.`mpsort`, t.`mainproduct`, t.`trans_date`, LENGTH(t.`tag_id`), t.`tag_id`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Stock in hand lists (SalesReportsDao): the tags in stock now, em is a blank first column.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_stock_in_hand`;
DELIMITER $$
CREATE PROCEDURE `report_stock_in_hand`(IN p_first VARCHAR(20), IN p_second VARCHAR(20))
BEGIN
  SELECT '' AS `em`, x.`k1` AS `mainproduct`, x.`k1` AS `counter`, x.`k2` AS `category`,
         x.`k2` AS `product_name`, SUM(x.`qty`) AS `qty`, SUM(x.`pcs`) AS `pcs`, ROUND(SUM(x.`gwt`), 3) AS `gwt`,
         ROUND(SUM(x.`swt`), 3) AS `swt`, ROUND(SUM(x.`dia`), 3) AS `dia`, ROUND(SUM(x.`nwt`), 3) AS `nwt`,
         ROUND(AVG(x.`rate`), 2) AS `rate`, ROUND(SUM(x.`amount`), 2) AS `amount`, MAX(x.`dcount`) AS `dcount`,
         MAX(x.`bsize`) AS `bsize`
    FROM (
      SELECT t.*, IF(p_first = 'COUNTER', t.`counter`, t.`mainproduct`) AS `k1`,
             CASE p_second WHEN 'CATEGORY' THEN t.`category` WHEN 'PRODUCT' THEN t.`product_name`
                           ELSE t.`mainproduct` END AS `k2`,
             IF(p_second = 'CATEGORY', t.`display_count`, 0) AS `dcount`,
             IF(p_second = 'CATEGORY', t.`box_size`, 0) AS `bsize`
        FROM `tmp_report_stock` t
    ) x
   GROUP BY x.`k1`, x.`k2`
   ORDER BY MIN(x.`mpsort`), x.`k1`, MIN(x.`ctsort`), x.`k2`;
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_product_mains`;
DELIMITER $$
CREATE PROCEDURE `report_product_mains`(IN p_sid BOOLEAN)
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_in_hand('MAINPRODUCT', 'MAINS');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_product_category`;
DELIMITER $$
CREATE PROCEDURE `report_product_category`(IN p_sid BOOLEAN)
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_in_hand('MAINPRODUCT', 'CATEGORY');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_product_product`;
DELIMITER $$
CREATE PROCEDURE `report_product_product`(IN p_sid BOOLEAN)
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_in_hand('MAINPRODUCT', 'PRODUCT');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_counter_category`;
DELIMITER $$
CREATE PROCEDURE `report_counter_category`(IN p_sid BOOLEAN)
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_in_hand('COUNTER', 'CATEGORY');
END$$
DELIMITER ;

DROP PROCEDURE IF EXISTS `report_counter_product`;
DELIMITER $$
CREATE PROCEDURE `report_counter_product`(IN p_sid BOOLEAN)
BEGIN
  CALL report_stock_rows('LIVE', p_sid, NULL, NULL);
  CALL report_stock_in_hand('COUNTER', 'PRODUCT');
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Opening and closing stock (StockOpCloseDao). For each tag row: opening when added before
-- p_from and not gone before p_from; added when added within the dates; sold (sid 1) or
-- deleted (sid 0) when it left within the dates. The closing (op + ad - sl - de) is worked out
-- by the row object. Counter and main product filters are LIKE patterns.
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_opclose_rows`;
DELIMITER $$
CREATE PROCEDURE `report_opclose_rows`(IN p_from DATE, IN p_to DATE)
BEGIN
  DECLARE v_from DATE DEFAULT IFNULL(p_from, CURDATE());
  DECLARE v_to DATE DEFAULT IFNULL(p_to, CURDATE());
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_opclose`;
  CREATE TEMPORARY TABLE `tmp_report_opclose` DEFAULT CHARSET=utf8mb4
  SELECT IFNULL(co.`counter`, '') AS `counter`, IFNULL(mp.`mainproduct`, '') AS `mainproduct`,
         IFNULL(mp.`sort`, 0) AS `mpsort`, IFNULL(ct.`category`, '') AS `category`, IFNULL(ct.`sort`, 0) AS `ctsort`,
         IFNULL(ct.`display_count`, 0) AS `display_count`, IFNULL(ct.`box_size`, 0) AS `box_size`,
         IFNULL(pr.`product_name`, '') AS `product_name`,
         IF(s.`trans_date` < v_from AND (s.`out_date` IS NULL OR s.`out_date` >= v_from), 1, 0) AS `is_op`,
         IF(s.`trans_date` BETWEEN v_from AND v_to, 1, 0) AS `is_ad`,
         IF(s.`out_date` BETWEEN v_from AND v_to AND s.`sid` = 1, 1, 0) AS `is_sl`,
         IF(s.`out_date` BETWEEN v_from AND v_to AND s.`sid` <> 1, 1, 0) AS `is_de`,
         s.`qty`, s.`pcs`, s.`gwt`
    FROM (
      SELECT IFNULL(sd.`trans_date`, '1000-01-01') AS `trans_date`, NULL AS `out_date`, sd.`sid`, sd.`qty`,
             sd.`pcs`, sd.`gwt`, sd.`tb_product_id`, sd.`tb_mainproduct_id`, sd.`tb_counter_id`
        FROM `tb_stock_data` sd
      UNION ALL
      SELECT IFNULL(dd.`trans_date`, '1000-01-01'), IFNULL(dd.`trans_date_less`, DATE(IFNULL(dd.`ts_m`, dd.`ts_i`))),
             dd.`sid`, dd.`qty`, dd.`pcs`, dd.`gwt`, dd.`tb_product_id`, dd.`tb_mainproduct_id`, dd.`tb_counter_id`
        FROM `tb_stock_data_delete` dd
    ) s
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = s.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = s.`tb_product_id`
    LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
    LEFT JOIN `tb_counter` co ON co.`id` = s.`tb_counter_id`
   WHERE s.`trans_date` <= v_to AND (s.`out_date` IS NULL OR s.`out_date` >= v_from);
END$$
DELIMITER ;

-- The movement figures of tmp_report_opclose grouped by two of its columns (p_k1: COUNTER or
-- MAINPRODUCT; p_k2: COUNTER, CATEGORY or PRODUCT). The first key comes as counter and
-- mainproduct, the second as category and product_name, so each caller reads the names it knows.
DROP PROCEDURE IF EXISTS `report_opclose_grouped`;
DELIMITER $$
CREATE PROCEDURE `report_opclose_grouped`(IN p_k1 VARCHAR(20), IN p_k2 VARCHAR(20), IN p_counter VARCHAR(100),
    IN p_mp VARCHAR(100))
BEGIN
  SELECT x.`k1` AS `counter`, x.`k1` AS `mainproduct`, x.`k2` AS `category`, x.`k2` AS `product_name`,
         SUM(x.`qty` * x.`is_op`) AS `op_qty`, SUM(x.`pcs` * x.`is_op`) AS `op_pcs`, ROUND(SUM(x.`gwt` * x.`is_op`), 3) AS `op_gwt`,
         SUM(x.`qty` * x.`is_ad`) AS `ad_qty`, SUM(x.`pcs` * x.`is_ad`) AS `ad_pcs`, ROUND(SUM(x.`gwt` * x.`is_ad`), 3) AS `ad_gwt`,
         SUM(x.`qty` * x.`is_sl`) AS `sl_qty`, SUM(x.`pcs` * x.`is_sl`) AS `sl_pcs`, ROUND(SUM(x.`gwt` * x.`is_sl`), 3) AS `sl_gwt`,
         SUM(x.`qty` * x.`is_de`) AS `de_qty`, SUM(x.`pcs` * x.`is_de`) AS `de_pcs`, ROUND(SUM(x.`gwt` * x.`is_de`), 3) AS `de_gwt`
    FROM (
      SELECT t.*,
             IF(p_k1 = 'MAINPRODUCT', t.`mainproduct`, t.`counter`) AS `k1`,
             CASE p_k2 WHEN 'CATEGORY' THEN t.`category` WHEN 'PRODUCT' THEN t.`product_name`
                       ELSE t.`counter` END AS `k2`
        FROM `tmp_report_opclose` t
       WHERE t.`counter` LIKE IFNULL(p_counter, '%') AND t.`mainproduct` LIKE IFNULL(p_mp, '%')
    ) x
   GROUP BY x.`k1`, x.`k2`
   ORDER BY IF(p_k1 = 'MAINPRODUCT', MIN(x.`mpsort`), 0), x.`k1`, MIN(x.`ctsort`), x.`k2`;
END$$
DELIMITER ;

-- Per counter.
DROP PROCEDURE IF EXISTS `report_op_counter_stock`;
DELIMITER $$
CREATE PROCEDURE `report_op_counter_stock`(IN p_from DATE, IN p_to DATE, IN p_counter VARCHAR(100))
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('COUNTER', 'COUNTER', p_counter, '%');
END$$
DELIMITER ;

-- Per counter and category of the main products matching p_mp.
DROP PROCEDURE IF EXISTS `report_op_category_stock`;
DELIMITER $$
CREATE PROCEDURE `report_op_category_stock`(IN p_from DATE, IN p_to DATE, IN p_counter VARCHAR(100), IN p_mp VARCHAR(100))
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('COUNTER', 'CATEGORY', p_counter, p_mp);
END$$
DELIMITER ;

-- Per counter and product.
DROP PROCEDURE IF EXISTS `report_op_product_stock`;
DELIMITER $$
CREATE PROCEDURE `report_op_product_stock`(IN p_from DATE, IN p_to DATE, IN p_counter VARCHAR(100))
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('COUNTER', 'PRODUCT', p_counter, '%');
END$$
DELIMITER ;

-- Per main product and category.
DROP PROCEDURE IF EXISTS `report_opmp_category_stock`;
DELIMITER $$
CREATE PROCEDURE `report_opmp_category_stock`(IN p_from DATE, IN p_to DATE, IN p_counter VARCHAR(100), IN p_mp VARCHAR(100))
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('MAINPRODUCT', 'CATEGORY', p_counter, p_mp);
END$$
DELIMITER ;

-- Per main product and product.
DROP PROCEDURE IF EXISTS `report_opmp_product_stock`;
DELIMITER $$
CREATE PROCEDURE `report_opmp_product_stock`(IN p_from DATE, IN p_to DATE, IN p_counter VARCHAR(100), IN p_mp VARCHAR(100))
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('MAINPRODUCT', 'PRODUCT', p_counter, p_mp);
END$$
DELIMITER ;

-- Detailed: per counter and product (counter pattern first, then the dates).
DROP PROCEDURE IF EXISTS `report_op_stock`;
DELIMITER $$
CREATE PROCEDURE `report_op_stock`(IN p_counter VARCHAR(100), IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  CALL report_opclose_grouped('COUNTER', 'PRODUCT', p_counter, '%');
END$$
DELIMITER ;

-- Pieces per category of one main product ('' or NULL: all): opening (op), added (as), sold
-- (ss), deleted (ds) and closing (cs), with the opening and closing pieces split into the
-- category's display count, full boxes of its box size and the balance left over.
DROP PROCEDURE IF EXISTS `report_op_stock1`;
DELIMITER $$
CREATE PROCEDURE `report_op_stock1`(IN p_mp VARCHAR(100), IN p_from DATE, IN p_to DATE)
BEGIN
  CALL report_opclose_rows(p_from, p_to);
  SELECT y.`category`, y.`op_pcs`, y.`as_pcs`, y.`ss_pcs`, y.`ds_pcs`, y.`cs_pcs`,
         LEAST(y.`op_pcs`, y.`dcount`) AS `op_display`,
         IF(y.`bsize` > 0, FLOOR(GREATEST(y.`op_pcs` - y.`dcount`, 0) / y.`bsize`), 0) AS `op_boxes`,
         GREATEST(y.`op_pcs` - y.`dcount`, 0)
           - IF(y.`bsize` > 0, FLOOR(GREATEST(y.`op_pcs` - y.`dcount`, 0) / y.`bsize`) * y.`bsize`, 0) AS `op_balance`,
         LEAST(y.`cs_pcs`, y.`dcount`) AS `cs_display`,
         IF(y.`bsize` > 0, FLOOR(GREATEST(y.`cs_pcs` - y.`dcount`, 0) / y.`bsize`), 0) AS `cs_boxes`,
         GREATEST(y.`cs_pcs` - y.`dcount`, 0)
           - IF(y.`bsize` > 0, FLOOR(GREATEST(y.`cs_pcs` - y.`dcount`, 0) / y.`bsize`) * y.`bsize`, 0) AS `cs_balance`
    FROM (
      SELECT x.`category`, MIN(x.`mpsort`) AS `mpsort`, MIN(x.`ctsort`) AS `ctsort`,
             MAX(x.`display_count`) AS `dcount`, MAX(x.`box_size`) AS `bsize`,
             SUM(x.`pcs` * x.`is_op`) AS `op_pcs`, SUM(x.`pcs` * x.`is_ad`) AS `as_pcs`,
             SUM(x.`pcs` * x.`is_sl`) AS `ss_pcs`, SUM(x.`pcs` * x.`is_de`) AS `ds_pcs`,
             SUM(x.`pcs` * (x.`is_op` + x.`is_ad` - x.`is_sl` - x.`is_de`)) AS `cs_pcs`
        FROM `tmp_report_opclose` x
       WHERE IFNULL(p_mp, '') = '' OR x.`mainproduct` LIKE p_mp
       GROUP BY x.`category`
    ) y
   ORDER BY y.`mpsort`, y.`ctsort`, y.`category`;
END$$
DELIMITER ;

-- Tray stock per category of the trays' products of one main product ('' or NULL: all):
-- pieces and gross weight opening (op), added (as), sold (ss), taken off otherwise (ds: tagged
-- or removed) and closing (cs), from the tray movements.
DROP PROCEDURE IF EXISTS `report_tray_stock1`;
DELIMITER $$
CREATE PROCEDURE `report_tray_stock1`(IN p_mp VARCHAR(100), IN p_from DATE, IN p_to DATE)
BEGIN
  DECLARE v_from DATE DEFAULT IFNULL(p_from, CURDATE());
  DECLARE v_to DATE DEFAULT IFNULL(p_to, CURDATE());
  SELECT y.`tray_category`,
         y.`op_pcs` AS `tray_op_pcs`, ROUND(y.`op_gwt`, 3) AS `tray_op_gwt`,
         y.`as_pcs` AS `tray_as_pcs`, ROUND(y.`as_gwt`, 3) AS `tray_as_gwt`,
         y.`ss_pcs` AS `tray_ss_pcs`, ROUND(y.`ss_gwt`, 3) AS `tray_ss_gwt`,
         y.`ds_pcs` AS `tray_ds_pcs`, ROUND(y.`ds_gwt`, 3) AS `tray_ds_gwt`,
         y.`op_pcs` + y.`as_pcs` - y.`ss_pcs` - y.`ds_pcs` AS `tray_cs_pcs`,
         ROUND(y.`op_gwt` + y.`as_gwt` - y.`ss_gwt` - y.`ds_gwt`, 3) AS `tray_cs_gwt`
    FROM (
      SELECT IFNULL(ct.`category`, IFNULL(pr.`product_name`, '')) AS `tray_category`,
             MIN(IFNULL(mp.`sort`, 0)) AS `mpsort`, MIN(IFNULL(ct.`sort`, 0)) AS `ctsort`,
             SUM(IF(r.`trans_date` < v_from, r.`add_pcs` - r.`minus_pcs`, 0)) AS `op_pcs`,
             SUM(IF(r.`trans_date` < v_from, r.`add_gweight` - r.`minus_gweight`, 0)) AS `op_gwt`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to, r.`add_pcs`, 0)) AS `as_pcs`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to, r.`add_gweight`, 0)) AS `as_gwt`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to AND r.`status` = 'SOLD', r.`minus_pcs`, 0)) AS `ss_pcs`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to AND r.`status` = 'SOLD', r.`minus_gweight`, 0)) AS `ss_gwt`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to AND r.`status` <> 'SOLD', r.`minus_pcs`, 0)) AS `ds_pcs`,
             SUM(IF(r.`trans_date` BETWEEN v_from AND v_to AND r.`status` <> 'SOLD', r.`minus_gweight`, 0)) AS `ds_gwt`
        FROM `tb_stock_tray_records` r
        JOIN `tb_stock_tray` t ON t.`id` = r.`tb_stock_tray_id`
        LEFT JOIN `tb_mainproduct` mp ON mp.`id` = t.`tb_mainproduct_id`
        LEFT JOIN `tb_product` pr ON pr.`id` = t.`tb_product_id`
        LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
       WHERE IFNULL(r.`trans_date`, v_from) <= v_to
         AND (IFNULL(p_mp, '') = '' OR IFNULL(mp.`mainproduct`, '') LIKE p_mp)
       GROUP BY `tray_category`
    ) y
   ORDER BY y.`mpsort`, y.`ctsort`, y.`tray_category`;
END$$
DELIMITER ;

-- ---------------------------------------------------------------------------------------------
-- Stock profit (StockDataReportsDao.getStockProfitData): the sold tags of the bills of series
-- p_sid dated within the range, their purchase cost (the tag's purchase amount, else its
-- purchase rate by piece or net weight) against the sale: sell_price before discount,
-- sell_amount after discount and before GST, profit = sell_amount - buy_amount. p_filter_type
-- TAG lists the tags, CATEGORY and PRODUCT add them up per category or product (shown in
-- product_name).
-- ---------------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS `report_stockprofit_data`;
DELIMITER $$
CREATE PROCEDURE `report_stockprofit_data`(IN p_sid BOOLEAN, IN p_filter_type VARCHAR(20), IN p_from DATE,
    IN p_to DATE, IN p_mp VARCHAR(100), IN p_ct VARCHAR(100), IN p_pr VARCHAR(100))
BEGIN
  DECLARE v_filter VARCHAR(20) DEFAULT UPPER(IFNULL(p_filter_type, 'TAG'));
  DROP TEMPORARY TABLE IF EXISTS `tmp_report_profit`;
  CREATE TEMPORARY TABLE `tmp_report_profit` DEFAULT CHARSET=utf8mb4
  SELECT sr.`is_pc`, sb.`trans_date`, sr.`tagno` AS `tag_id`, IFNULL(mp.`mainproduct`, '') AS `mainproduct`,
         IFNULL(mp.`sort`, 0) AS `mpsort`, IFNULL(ct.`category`, '') AS `category`, IFNULL(ct.`sort`, 0) AS `ctsort`,
         IFNULL(pr.`product_name`, '') AS `product_name`, sr.`pcs`, sr.`gwt`, sr.`nwt`,
         IFNULL(dd.`pr_rate`, 0) AS `buy_rate`, sr.`rate` AS `sell_rate`,
         ROUND(IF(IFNULL(dd.`pr_amount`, 0) > 0, dd.`pr_amount`,
                  IFNULL(dd.`pr_rate`, 0) * IF(sr.`is_pc` = 1, sr.`pcs`, sr.`nwt`)), 2) AS `buy_amount`,
         sr.`amount` AS `sell_price`, sr.`discount`, sr.`tax_amount` AS `sell_amount`
    FROM `tb_salebill_records` sr
    JOIN `tb_salebill` sb ON sb.`id` = sr.`tb_salebill_id`
    LEFT JOIN (
      SELECT d.`tag_id`, d.`remarks`, MAX(d.`pr_rate`) AS `pr_rate`, MAX(d.`pr_amount`) AS `pr_amount`
        FROM `tb_stock_data_delete` d
       WHERE d.`sid` = 1
       GROUP BY d.`tag_id`, d.`remarks`
    ) dd ON dd.`tag_id` = sr.`tagno` AND dd.`remarks` = CONCAT('Sale bill id ', sr.`tb_salebill_id`)
    LEFT JOIN `tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`
    LEFT JOIN `tb_product` pr ON pr.`id` = sr.`tb_product_id`
    LEFT JOIN `tb_category` ct ON ct.`id` = pr.`tb_category_id`
   WHERE sb.`active` = 1 AND sb.`sid` = IF(IFNULL(p_sid, 0), 1, 0)
     AND sb.`trans_date` BETWEEN p_from AND p_to AND sr.`tagno` NOT IN ('', '0') AND sr.`is_tray` = 0
     AND IFNULL(mp.`mainproduct`, '') LIKE IFNULL(p_mp, '%') AND IFNULL(ct.`category`, '') LIKE IFNULL(p_ct, '%')
     AND IFNULL(pr.`product_name`, '') LIKE IFNULL(p_pr, '%');
  IF v_filter IN ('CATEGORY', 'PRODUCT') THEN
    SELECT MAX(x.`is_pc`) AS `is_pc`, MAX(x.`trans_date`) AS `trans_date`, CAST(COUNT(*) AS CHAR) AS `tag_id`,
           x.`mainproduct`, IF(v_filter = 'CATEGORY', x.`category`, x.`product_name`) AS `product_name`,
           SUM(x.`pcs`) AS `pcs`, ROUND(SUM(x.`gwt`), 3) AS `gwt`, ROUND(SUM(x.`nwt`), 3) AS `nwt`,
           ROUND(AVG(x.`buy_rate`), 2) AS `buy_rate`, ROUND(AVG(x.`sell_rate`), 2) AS `sell_rate`,
           ROUND(SUM(x.`buy_amount`), 2) AS `buy_amount`, ROUND(SUM(x.`sell_price`), 2) AS `sell_price`,
           ROUND(SUM(x.`discount`), 2) AS `discount`, ROUND(SUM(x.`sell_amount`), 2) AS `sell_amount`,
           ROUND(SUM(x.`sell_amount`) - SUM(x.`buy_amount`), 2) AS `profit`
      FROM `tmp_report_profit` x
     GROUP BY x.`mainproduct`, IF(v_filter = 'CATEGORY', x.`category`, x.`product_name`)
     ORDER BY MIN(x.`mpsort`), x.`mainproduct`, MIN(x.`ctsort`), `product_name`;
  ELSE
    SELECT x.`is_pc`, x.`trans_date`, x.`tag_id`, x.`mainproduct`, x.`product_name`, x.`pcs`, x.`gwt`, x.`nwt`,
           x.`buy_rate`, x.`sell_rate`, x.`buy_amount`, x.`sell_price`, x.`discount`, x.`sell_amount`,
           ROUND(x.`sell_amount` - x.`buy_amount`, 2) AS `profit`
      FROM `tmp_report_profit` x
     ORDER BY x.`mpsort`, x.`mainproduct`, x.`trans_date`, LENGTH(x.`tag_id`), x.`tag_id`;
  END IF;
END$$
DELIMITER ;
