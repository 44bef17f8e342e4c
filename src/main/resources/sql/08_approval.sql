-- Approvals (tags sent out to a customer on approval and received back) and employees.
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
--
-- An approval issue takes its tags out of saleable stock by setting tb_stock_data.approval_state
-- to 1 (StockDao finds tags for billing with approval_state 0 and warns on 1); receiving them
-- back sets it to 0 again. ApprovalDao reads the issue and receive records joined with
-- tb_purity, tb_product, tb_mainproduct and tb_dealer and filters on the unqualified `active`,
-- so those masters carry no column of that name.
-- Employees are the salesmen of tb_sm_list (02_masters.sql): sm_id is the employee code.

CREATE TABLE IF NOT EXISTS tb_approval_issue (
    id INT AUTO_INCREMENT PRIMARY KEY,
    trans_date DATE NOT NULL,
    status VARCHAR(20) NOT NULL DEFAULT 'ISSUE',
    remarks VARCHAR(1545) NOT NULL DEFAULT '',
    cust_id INT NOT NULL DEFAULT 0,
    phone VARCHAR(15) NOT NULL DEFAULT '',
    name VARCHAR(245) NOT NULL DEFAULT '',
    tb_users_id INT NOT NULL DEFAULT 0,
    tb_branch_id INT NOT NULL DEFAULT 0,
    system_name VARCHAR(100) NOT NULL DEFAULT '',
    ts TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- One row per tag issued. active 1 while the tag is out on approval, 0 once received back
-- (status RECEIVED, close_date the receive date).
CREATE TABLE IF NOT EXISTS tb_approval_issue_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_approval_issue_id INT NOT NULL,
    trans_date DATE NOT NULL,
    close_date DATE NULL,
    active TINYINT NOT NULL DEFAULT 1,
    status VARCHAR(20) NOT NULL DEFAULT 'ISSUE',
    tagno VARCHAR(30) NOT NULL,
    pcs INT NOT NULL DEFAULT 0,
    gwt DOUBLE NOT NULL DEFAULT 0,
    swt DOUBLE NOT NULL DEFAULT 0,
    dia DOUBLE NOT NULL DEFAULT 0,
    nwt DOUBLE NOT NULL DEFAULT 0,
    rate DOUBLE NOT NULL DEFAULT 0,
    w_per DOUBLE NOT NULL DEFAULT 0,
    dir_w DOUBLE NOT NULL DEFAULT 0,
    tot_w DOUBLE NOT NULL DEFAULT 0,
    w_amount DOUBLE NOT NULL DEFAULT 0,
    mcpg DOUBLE NOT NULL DEFAULT 0,
    dir_mc DOUBLE NOT NULL DEFAULT 0,
    tot_mc DOUBLE NOT NULL DEFAULT 0,
    st_amount DOUBLE NOT NULL DEFAULT 0,
    amount DOUBLE NOT NULL DEFAULT 0,
    is_pc TINYINT NOT NULL DEFAULT 0,
    is_tray TINYINT NOT NULL DEFAULT 0,
    counter VARCHAR(50) NOT NULL DEFAULT '',
    tb_purity_id INT NOT NULL DEFAULT 0,
    tb_product_id INT NOT NULL DEFAULT 0,
    tb_mainproduct_id INT NOT NULL DEFAULT 0,
    tb_dealer_id INT NOT NULL DEFAULT 0,
    KEY ix_air_issue (tb_approval_issue_id),
    KEY ix_air_tagno (tagno)
);

CREATE TABLE IF NOT EXISTS tb_approval_receive (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_approval_issue_id INT NOT NULL,
    trans_date DATE NOT NULL,
    status VARCHAR(20) NOT NULL DEFAULT 'RECEIVE',
    remarks VARCHAR(1545) NOT NULL DEFAULT '',
    cust_id INT NOT NULL DEFAULT 0,
    phone VARCHAR(15) NOT NULL DEFAULT '',
    name VARCHAR(245) NOT NULL DEFAULT '',
    tb_users_id INT NOT NULL DEFAULT 0,
    tb_branch_id INT NOT NULL DEFAULT 0,
    system_name VARCHAR(100) NOT NULL DEFAULT '',
    ts TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS tb_approval_receive_records (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_approval_receive_id INT NOT NULL,
    tb_approval_issue_id INT NOT NULL DEFAULT 0,
    trans_date DATE NOT NULL,
    active TINYINT NOT NULL DEFAULT 1,
    status VARCHAR(20) NOT NULL DEFAULT 'RECEIVE',
    tagno VARCHAR(30) NOT NULL,
    pcs INT NOT NULL DEFAULT 0,
    gwt DOUBLE NOT NULL DEFAULT 0,
    swt DOUBLE NOT NULL DEFAULT 0,
    dia DOUBLE NOT NULL DEFAULT 0,
    nwt DOUBLE NOT NULL DEFAULT 0,
    rate DOUBLE NOT NULL DEFAULT 0,
    w_per DOUBLE NOT NULL DEFAULT 0,
    dir_w DOUBLE NOT NULL DEFAULT 0,
    tot_w DOUBLE NOT NULL DEFAULT 0,
    w_amount DOUBLE NOT NULL DEFAULT 0,
    mcpg DOUBLE NOT NULL DEFAULT 0,
    dir_mc DOUBLE NOT NULL DEFAULT 0,
    tot_mc DOUBLE NOT NULL DEFAULT 0,
    st_amount DOUBLE NOT NULL DEFAULT 0,
    amount DOUBLE NOT NULL DEFAULT 0,
    is_pc TINYINT NOT NULL DEFAULT 0,
    is_tray TINYINT NOT NULL DEFAULT 0,
    counter VARCHAR(50) NOT NULL DEFAULT '',
    tb_purity_id INT NOT NULL DEFAULT 0,
    tb_product_id INT NOT NULL DEFAULT 0,
    tb_mainproduct_id INT NOT NULL DEFAULT 0,
    tb_dealer_id INT NOT NULL DEFAULT 0,
    KEY ix_arr_receive (tb_approval_receive_id)
);

DELIMITER $$

-- key 1 saves an issue header, key 2 a receive header for issue p_billno. OUT p_id is the new
-- header id, 0 when nothing was saved (a receive of an unknown issue).
DROP PROCEDURE IF EXISTS soft_approval_issue $$
CREATE PROCEDURE soft_approval_issue(
    IN p_key INT, IN p_billno INT, IN p_trans_date DATE, IN p_status VARCHAR(20),
    IN p_remarks VARCHAR(1545), IN p_cust_id INT, IN p_phone VARCHAR(15), IN p_name VARCHAR(245),
    IN p_user_id INT, IN p_branch_id INT, IN p_system VARCHAR(100), OUT p_id INT)
BEGIN
    SET p_id = 0;
    IF p_key = 1 THEN
        INSERT INTO tb_approval_issue (trans_date, status, remarks, cust_id, phone, name,
                                       tb_users_id, tb_branch_id, system_name)
        VALUES (p_trans_date, p_status, IFNULL(p_remarks, ''), IFNULL(p_cust_id, 0),
                IFNULL(p_phone, ''), IFNULL(p_name, ''), IFNULL(p_user_id, 0),
                IFNULL(p_branch_id, 0), IFNULL(p_system, ''));
        SET p_id = LAST_INSERT_ID();
    ELSEIF p_key = 2 AND EXISTS (SELECT 1 FROM tb_approval_issue WHERE id = p_billno) THEN
        INSERT INTO tb_approval_receive (tb_approval_issue_id, trans_date, status, remarks, cust_id,
                                         phone, name, tb_users_id, tb_branch_id, system_name)
        VALUES (p_billno, p_trans_date, p_status, IFNULL(p_remarks, ''), IFNULL(p_cust_id, 0),
                IFNULL(p_phone, ''), IFNULL(p_name, ''), IFNULL(p_user_id, 0),
                IFNULL(p_branch_id, 0), IFNULL(p_system, ''));
        SET p_id = LAST_INSERT_ID();
    END IF;
END $$

-- One tag of an issue (key 1, p_bill_id the issue id) or of a receive (key 2, p_bill_id the
-- receive id). The master ids come from the tag's stock row, else from the names passed.
DROP PROCEDURE IF EXISTS soft_approval_issue_records $$
CREATE PROCEDURE soft_approval_issue_records(
    IN p_key INT, IN p_bill_id INT, IN p_tagno VARCHAR(30), IN p_pcs INT,
    IN p_gwt DOUBLE, IN p_swt DOUBLE, IN p_dia DOUBLE, IN p_nwt DOUBLE, IN p_rate DOUBLE,
    IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_tot_w DOUBLE, IN p_w_amount DOUBLE,
    IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE, IN p_tot_mc DOUBLE, IN p_st_amount DOUBLE,
    IN p_amount DOUBLE, IN p_is_pc INT, IN p_is_tray INT, IN p_status VARCHAR(20),
    IN p_counter VARCHAR(50), IN p_purity VARCHAR(50), IN p_product VARCHAR(50),
    IN p_mainproduct VARCHAR(50), IN p_dealer VARCHAR(20))
BEGIN
    DECLARE v_mp, v_pr, v_pu, v_de, v_issue INT DEFAULT NULL;
    DECLARE v_date DATE;

    SELECT tb_mainproduct_id, tb_product_id, tb_purity_id, tb_dealer_id
      INTO v_mp, v_pr, v_pu, v_de
      FROM tb_stock_data WHERE tag_id = p_tagno ORDER BY id DESC LIMIT 1;
    IF v_mp IS NULL THEN
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct LIMIT 1;
        SELECT id INTO v_pr FROM tb_product
         WHERE product_name = p_product AND tb_mainproduct_id = IFNULL(v_mp, 0) LIMIT 1;
        SELECT id INTO v_pu FROM tb_purity WHERE purity = p_purity LIMIT 1;
        SELECT id INTO v_de FROM tb_dealer WHERE dealer_code = p_dealer LIMIT 1;
    END IF;

    IF p_key = 1 THEN
        SELECT trans_date INTO v_date FROM tb_approval_issue WHERE id = p_bill_id;
        INSERT INTO tb_approval_issue_records (tb_approval_issue_id, trans_date, status, tagno,
            pcs, gwt, swt, dia, nwt, rate, w_per, dir_w, tot_w, w_amount, mcpg, dir_mc, tot_mc,
            st_amount, amount, is_pc, is_tray, counter, tb_purity_id, tb_product_id,
            tb_mainproduct_id, tb_dealer_id)
        VALUES (p_bill_id, IFNULL(v_date, CURDATE()), p_status, p_tagno, p_pcs, p_gwt, p_swt,
            p_dia, p_nwt, p_rate, p_w_per, p_dir_w, p_tot_w, p_w_amount, p_mcpg, p_dir_mc,
            p_tot_mc, p_st_amount, p_amount, p_is_pc, p_is_tray, IFNULL(p_counter, ''),
            IFNULL(v_pu, 0), IFNULL(v_pr, 0), IFNULL(v_mp, 0), IFNULL(v_de, 0));
        UPDATE tb_stock_data SET approval_state = 1 WHERE tag_id = p_tagno;
    ELSEIF p_key = 2 THEN
        SELECT tb_approval_issue_id, trans_date INTO v_issue, v_date
          FROM tb_approval_receive WHERE id = p_bill_id;
        INSERT INTO tb_approval_receive_records (tb_approval_receive_id, tb_approval_issue_id,
            trans_date, status, tagno, pcs, gwt, swt, dia, nwt, rate, w_per, dir_w, tot_w,
            w_amount, mcpg, dir_mc, tot_mc, st_amount, amount, is_pc, is_tray, counter,
            tb_purity_id, tb_product_id, tb_mainproduct_id, tb_dealer_id)
        VALUES (p_bill_id, IFNULL(v_issue, 0), IFNULL(v_date, CURDATE()), p_status, p_tagno,
            p_pcs, p_gwt, p_swt, p_dia, p_nwt, p_rate, p_w_per, p_dir_w, p_tot_w, p_w_amount,
            p_mcpg, p_dir_mc, p_tot_mc, p_st_amount, p_amount, p_is_pc, p_is_tray,
            IFNULL(p_counter, ''), IFNULL(v_pu, 0), IFNULL(v_pr, 0), IFNULL(v_mp, 0),
            IFNULL(v_de, 0));
        UPDATE tb_approval_issue_records
           SET active = 0, status = 'RECEIVED', close_date = IFNULL(v_date, CURDATE())
         WHERE tb_approval_issue_id = IFNULL(v_issue, 0) AND tagno = p_tagno AND active = 1;
        UPDATE tb_stock_data SET approval_state = 0 WHERE tag_id = p_tagno;
    END IF;
END $$

-- Undoes a saved issue (key 1) or receive (key 2) with all its records, putting the tags back in
-- the state they had before it.
DROP PROCEDURE IF EXISTS soft_approval_remove $$
CREATE PROCEDURE soft_approval_remove(IN p_key INT, IN p_id INT)
BEGIN
    IF p_key = 1 THEN
        UPDATE tb_stock_data sd
          JOIN tb_approval_issue_records air ON air.tagno = sd.tag_id
           SET sd.approval_state = 0
         WHERE air.tb_approval_issue_id = p_id AND air.active = 1;
        DELETE FROM tb_approval_issue_records WHERE tb_approval_issue_id = p_id;
        DELETE FROM tb_approval_issue WHERE id = p_id;
    ELSEIF p_key = 2 THEN
        UPDATE tb_approval_issue_records air
          JOIN tb_approval_receive_records arr
            ON arr.tb_approval_issue_id = air.tb_approval_issue_id AND arr.tagno = air.tagno
           SET air.active = 1, air.status = 'ISSUE', air.close_date = NULL
         WHERE arr.tb_approval_receive_id = p_id;
        UPDATE tb_stock_data sd
          JOIN tb_approval_receive_records arr ON arr.tagno = sd.tag_id
           SET sd.approval_state = 1
         WHERE arr.tb_approval_receive_id = p_id;
        DELETE FROM tb_approval_receive_records WHERE tb_approval_receive_id = p_id;
        DELETE FROM tb_approval_receive WHERE id = p_id;
    END IF;
END $$

-- Issued tags with their customer. p_date_range 1 limits to issue dates in the range;
-- p_filter2 1 all, 2 still out (pending), 3 received; p_filter3 (tag, product or customer wise)
-- only groups on screen. The text filters come with a trailing %: an empty one matches all, a
-- customer id matches that customer.
DROP PROCEDURE IF EXISTS report_approval_history $$
CREATE PROCEDURE report_approval_history(
    IN p_date_range INT, IN p_filter2 INT, IN p_filter3 INT, IN p_from DATE, IN p_to DATE,
    IN p_cust_id VARCHAR(20), IN p_mainproduct VARCHAR(60), IN p_category VARCHAR(60),
    IN p_product VARCHAR(60))
BEGIN
    SELECT ai.id, ar.active, ar.trans_date, ai.name, ai.phone, ar.tagno, mp.mainproduct,
           pr.product_name, ar.pcs, ar.gwt, ar.nwt, ar.status, ar.close_date
      FROM tb_approval_issue_records ar
      JOIN tb_approval_issue ai ON ai.id = ar.tb_approval_issue_id
      LEFT JOIN tb_mainproduct mp ON mp.id = ar.tb_mainproduct_id
      LEFT JOIN tb_product pr ON pr.id = ar.tb_product_id
      LEFT JOIN tb_category ca ON ca.id = pr.tb_category_id
     WHERE (p_date_range = 0 OR ar.trans_date BETWEEN p_from AND p_to)
       AND (p_filter2 NOT IN (2, 3) OR (p_filter2 = 2 AND ar.active = 1)
            OR (p_filter2 = 3 AND ar.active = 0))
       AND (IFNULL(p_cust_id, '%') = '%'
            OR CAST(ai.cust_id AS CHAR) = TRIM(TRAILING '%' FROM p_cust_id))
       AND IFNULL(mp.mainproduct, '') LIKE IFNULL(p_mainproduct, '%')
       AND IFNULL(ca.category, '') LIKE IFNULL(p_category, '%')
       AND IFNULL(pr.product_name, '') LIKE IFNULL(p_product, '%')
     ORDER BY ai.id, ar.id;
END $$

-- Employees (tb_sm_list). p_filter "" lists everyone.
DROP PROCEDURE IF EXISTS get_emp_data $$
CREATE PROCEDURE get_emp_data(IN p_filter VARCHAR(100))
BEGIN
    SELECT id, date_of_join, sm_id, sm_name, phone, email, designation, basic_salary, contractor
      FROM tb_sm_list
     WHERE IFNULL(p_filter, '') = '' OR sm_name LIKE CONCAT(p_filter, '%')
     ORDER BY id;
END $$

-- key 1 insert, 2 update by id, 3 delete by id; returns the employees as get_emp_data does.
DROP PROCEDURE IF EXISTS soft_employee $$
CREATE PROCEDURE soft_employee(
    IN p_key INT, IN p_id INT, IN p_code VARCHAR(20), IN p_name VARCHAR(100),
    IN p_phone VARCHAR(15), IN p_email VARCHAR(100), IN p_designation VARCHAR(50),
    IN p_salary DOUBLE, IN p_contractor TINYINT, IN p_join_date DATE)
BEGIN
    IF p_key IN (1, 2) AND TRIM(IFNULL(p_name, '')) = '' THEN
        SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Employee name is required';
    END IF;
    IF p_key = 1 THEN
        INSERT INTO tb_sm_list (sm_id, sm_name, phone, email, designation, basic_salary,
                                contractor, date_of_join)
        VALUES (IFNULL(p_code, ''), p_name, IFNULL(p_phone, ''), IFNULL(p_email, ''),
                IFNULL(p_designation, ''), IFNULL(p_salary, 0), IFNULL(p_contractor, 0),
                p_join_date);
    ELSEIF p_key = 2 THEN
        UPDATE tb_sm_list
           SET sm_id = IFNULL(p_code, ''), sm_name = p_name, phone = IFNULL(p_phone, ''),
               email = IFNULL(p_email, ''), designation = IFNULL(p_designation, ''),
               basic_salary = IFNULL(p_salary, 0), contractor = IFNULL(p_contractor, 0),
               date_of_join = p_join_date
         WHERE id = p_id;
    ELSEIF p_key = 3 THEN
        DELETE FROM tb_sm_list WHERE id = p_id;
    END IF;
    CALL get_emp_data('');
END $$

DELIMITER ;
