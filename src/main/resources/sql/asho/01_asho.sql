-- Head-office database ("asho", setting db.asho): stock sent by the branches (tb_stock_data_ho)
-- waiting to be taken into a branch, and the masters its queries join by id. HoToBranch:
-- branch -> HO with soft_save_stock_branch_2_ho, HO -> branch with the branch database's
-- soft_save_stock_ho_2_branch followed by soft_delete_ho here.

CREATE TABLE IF NOT EXISTS `tb_mainproduct` (
  `id` INT AUTO_INCREMENT PRIMARY KEY,
  `mainproduct` VARCHAR(50) NOT NULL,
  UNIQUE KEY `uq_mainproduct` (`mainproduct`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_product` (
  `id` INT AUTO_INCREMENT PRIMARY KEY,
  `product_name` VARCHAR(50) NOT NULL,
  `tb_mainproduct_id` INT NOT NULL,
  UNIQUE KEY `uq_product` (`tb_mainproduct_id`, `product_name`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `tb_counter` (
  `id` INT AUTO_INCREMENT PRIMARY KEY,
  `counter` VARCHAR(50) NOT NULL,
  UNIQUE KEY `uq_counter` (`counter`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Same columns as the branch's tb_stock_data; the master ids are this database's.
CREATE TABLE IF NOT EXISTS `tb_stock_data_ho` (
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
  UNIQUE KEY `uk_stock_ho_tag` (`tag_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- A branch sends one tag to the head office (replacing an earlier copy of the same tag). The
-- main product, product and counter come by name (positions 49-51) and are added here when new.
DROP PROCEDURE IF EXISTS `soft_save_stock_branch_2_ho`;
DELIMITER $$
CREATE PROCEDURE `soft_save_stock_branch_2_ho`(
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
  IN p_mainproduct VARCHAR(50), IN p_product VARCHAR(50), IN p_counter VARCHAR(50))
BEGIN
  DECLARE v_mp, v_pr, v_cn INT DEFAULT NULL;
  INSERT IGNORE INTO `tb_mainproduct` (`mainproduct`) VALUES (p_mainproduct);
  SELECT `id` INTO v_mp FROM `tb_mainproduct` WHERE `mainproduct` = p_mainproduct;
  INSERT IGNORE INTO `tb_product` (`product_name`, `tb_mainproduct_id`) VALUES (p_product, v_mp);
  SELECT `id` INTO v_pr FROM `tb_product` WHERE `product_name` = p_product AND `tb_mainproduct_id` = v_mp;
  INSERT IGNORE INTO `tb_counter` (`counter`) VALUES (p_counter);
  SELECT `id` INTO v_cn FROM `tb_counter` WHERE `counter` = p_counter;
  DELETE FROM `tb_stock_data_ho` WHERE `tag_id` = p_tag_id;
  INSERT INTO `tb_stock_data_ho` (`tag_id`, `pr_tag_id`, `tb_lotno_id`, `is_pc`, `trans_date`, `qty`, `pcs`,
    `gwt`, `swt`, `dia`, `nwt`, `w_per`, `dir_w`, `tot_w`, `mcpg`, `dir_mc`, `tot_mc`, `tounch`, `st_amount`,
    `pr_rate`, `pr_disc`, `pr_amount`, `pr_gst`, `pr_net_amount`, `huid1`, `huid2`, `style_name`,
    `description`, `size`, `orderno`, `tb_mp_id2`, `tb_pu_id2`, `nwt2`, `w_per2`, `dir_w2`, `tot_w2`,
    `mcpg2`, `dir_mc2`, `tot_mc2`, `img`, `status`, `tb_product_id`, `tb_mainproduct_id`, `tb_purity_id`,
    `tb_model_id`, `tb_counter_id`, `tb_dealer_id`, `tb_hsn_code_id`, `tb_users_id`, `tb_terminal_id`,
    `tb_branch_id`)
  VALUES (p_tag_id, IFNULL(p_pr_tag_id, 0), IFNULL(p_lotno, 0), IFNULL(p_is_pc, 0), CURDATE(), 1, p_pcs,
    p_gwt, p_swt, p_dia, p_nwt, p_w_per, p_dir_w, p_tot_w, p_mcpg, p_dir_mc, p_tot_mc, p_tounch, p_st_amount,
    p_pr_rate, p_pr_disc, p_pr_amount, p_pr_gst, p_pr_net_amount, IFNULL(p_huid1, ''), IFNULL(p_huid2, ''),
    IFNULL(p_style, ''), IFNULL(p_description, ''), IFNULL(p_size, ''), IFNULL(p_orderno, 0),
    IFNULL(p_mp_id2, 0), IFNULL(p_pu_id2, 0), p_nwt2, p_w_per2, p_dir_w2, p_tot_w2, p_mcpg2, p_dir_mc2,
    p_tot_mc2, p_img, 'SENT', v_pr, v_mp, IFNULL(p_purity_id, 0), IFNULL(p_model_id, 0), v_cn,
    IFNULL(p_dealer_id, 0), IFNULL(p_hsn_code_id, 0), IFNULL(p_users_id, 0), IFNULL(p_terminal_id, 0),
    IFNULL(p_branch_id, 1));
END$$
DELIMITER ;

-- A tag taken into a branch leaves the head-office stock.
DROP PROCEDURE IF EXISTS `soft_delete_ho`;
DELIMITER $$
CREATE PROCEDURE `soft_delete_ho`(IN p_tag_id VARCHAR(30))
BEGIN
  DELETE FROM `tb_stock_data_ho` WHERE `tag_id` = p_tag_id;
END$$
DELIMITER ;
