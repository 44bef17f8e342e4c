-- Masters: main products, categories, purities (and their rate history), HSN codes, models,
-- products, counters and main counters, stones, dealers, salesmen, customers, pay modes, banks,
-- sizes, wastages, wastage categories, currency denominations.
-- Idempotent: loads into any database (no USE, no database prefixes), no foreign keys.
-- Column names are the ones the Java code reads and writes. Queries elsewhere join these tables
-- with SELECT * and filter on unqualified columns (active, trans_date, billno, vno, fn_year, sid,
-- tb_branch_id, mid ...), so no table joined that way carries such a column.

CREATE TABLE IF NOT EXISTS tb_mainproduct (
    id INT AUTO_INCREMENT PRIMARY KEY,
    mainproduct VARCHAR(50) NOT NULL,
    description VARCHAR(100) NOT NULL DEFAULT '',
    sort INT NOT NULL DEFAULT 0,
    UNIQUE KEY uq_mainproduct (mainproduct)
);

CREATE TABLE IF NOT EXISTS tb_category (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_mainproduct_id INT NOT NULL,
    category VARCHAR(50) NOT NULL,
    display_count INT NOT NULL DEFAULT 0,
    box_size INT NOT NULL DEFAULT 0,
    sort INT NOT NULL DEFAULT 0,
    UNIQUE KEY uq_category (tb_mainproduct_id, category)
);

-- mp_id mirrors tb_mainproduct_id: PurityDao.purityDaoCombo(String) joins on pu.mp_id while the
-- other queries use tb_mainproduct_id.
CREATE TABLE IF NOT EXISTS tb_purity (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_mainproduct_id INT NOT NULL,
    mp_id INT AS (tb_mainproduct_id) VIRTUAL,
    purity VARCHAR(50) NOT NULL,
    cal DOUBLE NOT NULL DEFAULT 0,
    rate DOUBLE NOT NULL DEFAULT 0,
    ce INT NOT NULL DEFAULT 0,
    sort INT NOT NULL DEFAULT 0,
    visible TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uq_purity (purity)
);

-- One row per rate change (soft_rates, soft_singlerate, soft_purity); read by trans_date and
-- purity_name (SchemeMemberDao.findPaidDateRate).
CREATE TABLE IF NOT EXISTS tb_rates_history (
    id INT AUTO_INCREMENT PRIMARY KEY,
    trans_date DATE NOT NULL,
    tb_purity_id INT NOT NULL DEFAULT 0,
    purity_name VARCHAR(50) NOT NULL,
    rate DOUBLE NOT NULL DEFAULT 0,
    ts TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY ix_rates_history (trans_date, purity_name)
);

CREATE TABLE IF NOT EXISTS tb_hsn_code (
    id INT AUTO_INCREMENT PRIMARY KEY,
    hsn_code VARCHAR(45) NOT NULL,
    description VARCHAR(100) NOT NULL DEFAULT '',
    gst DOUBLE NOT NULL DEFAULT 0,
    UNIQUE KEY uq_hsn_code (hsn_code)
);

CREATE TABLE IF NOT EXISTS tb_model (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_mainproduct_id INT NOT NULL,
    model VARCHAR(50) NOT NULL,
    UNIQUE KEY uq_model (tb_mainproduct_id, model)
);

CREATE TABLE IF NOT EXISTS tb_product (
    id INT AUTO_INCREMENT PRIMARY KEY,
    product_code VARCHAR(20) NOT NULL DEFAULT '',
    product_name VARCHAR(50) NOT NULL,
    pc INT NOT NULL DEFAULT 0,
    w_per DOUBLE NOT NULL DEFAULT 0,
    dir_w DOUBLE NOT NULL DEFAULT 0,
    mcpg DOUBLE NOT NULL DEFAULT 0,
    dir_mc DOUBLE NOT NULL DEFAULT 0,
    price DOUBLE NOT NULL DEFAULT 0,
    discount DOUBLE NOT NULL DEFAULT 0,
    tb_mainproduct_id INT NOT NULL,
    tb_category_id INT NOT NULL,
    tb_purity_id INT NOT NULL,
    tb_model_id INT NOT NULL,
    tb_counter_id INT NOT NULL,
    tb_hsn_code_id INT NOT NULL,
    w_at_gwt INT NOT NULL DEFAULT 0,
    mc_at_gwt INT NOT NULL DEFAULT 0,
    UNIQUE KEY uq_product (tb_mainproduct_id, product_name)
);

CREATE TABLE IF NOT EXISTS tb_maincounter (
    id INT AUTO_INCREMENT PRIMARY KEY,
    maincounter VARCHAR(50) NOT NULL,
    description VARCHAR(100) NOT NULL DEFAULT '',
    UNIQUE KEY uq_maincounter (maincounter)
);

CREATE TABLE IF NOT EXISTS tb_counter (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_maincounter_id INT NOT NULL,
    counter VARCHAR(50) NOT NULL,
    c_limit INT NOT NULL DEFAULT 0,
    sid TINYINT(1) NOT NULL DEFAULT 0,
    UNIQUE KEY uq_counter (counter)
);

CREATE TABLE IF NOT EXISTS tb_stones (
    id INT AUTO_INCREMENT PRIMARY KEY,
    stone_code VARCHAR(20) NOT NULL,
    stone_name VARCHAR(50) NOT NULL,
    carets_rate DOUBLE NOT NULL DEFAULT 0,
    grams_rate DOUBLE NOT NULL DEFAULT 0,
    pcs_rate DOUBLE NOT NULL DEFAULT 0,
    cents_rate DOUBLE NOT NULL DEFAULT 0,
    dia TINYINT(1) NOT NULL DEFAULT 0,
    UNIQUE KEY uq_stone_code (stone_code)
);

CREATE TABLE IF NOT EXISTS tb_dealer (
    id INT AUTO_INCREMENT PRIMARY KEY,
    dealer_code VARCHAR(20) NOT NULL,
    dealer_name VARCHAR(100) NOT NULL,
    phone_number VARCHAR(15) NOT NULL DEFAULT '',
    company_name VARCHAR(100) NOT NULL DEFAULT '',
    address VARCHAR(255) NOT NULL DEFAULT '',
    gst_number VARCHAR(20) NOT NULL DEFAULT '',
    pan_number VARCHAR(20) NOT NULL DEFAULT '',
    UNIQUE KEY uq_dealer_code (dealer_code)
);

-- Salesmen. The salesman combos read sm_name; the employee screen (get_emp_data/soft_employee)
-- reads id, sm_id, sm_name, phone, email, designation, basic_salary, contractor, date_of_join.
CREATE TABLE IF NOT EXISTS tb_sm_list (
    id INT AUTO_INCREMENT PRIMARY KEY,
    sm_id VARCHAR(20) NOT NULL DEFAULT '',
    sm_name VARCHAR(100) NOT NULL,
    phone VARCHAR(15) NOT NULL DEFAULT '',
    email VARCHAR(100) NOT NULL DEFAULT '',
    designation VARCHAR(50) NOT NULL DEFAULT '',
    basic_salary DOUBLE NOT NULL DEFAULT 0,
    contractor TINYINT(1) NOT NULL DEFAULT 0,
    date_of_join DATE NULL
);

-- type: 0 customer, 1 dealer (CustomerController's radio buttons).
CREATE TABLE IF NOT EXISTS tb_customer (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100) NOT NULL DEFAULT '',
    careof_name VARCHAR(100) NOT NULL DEFAULT '',
    address VARCHAR(255) NOT NULL DEFAULT '',
    phone_number VARCHAR(15) NOT NULL DEFAULT '',
    gst_number VARCHAR(20) NOT NULL DEFAULT '',
    state VARCHAR(50) NOT NULL DEFAULT '',
    pincode INT NOT NULL DEFAULT 0,
    email VARCHAR(100) NOT NULL DEFAULT '',
    aadhaar VARCHAR(20) NOT NULL DEFAULT '',
    village VARCHAR(100) NOT NULL DEFAULT '',
    type INT NOT NULL DEFAULT 0,
    KEY ix_customer_phone (phone_number),
    KEY ix_customer_gst (gst_number)
);

CREATE TABLE IF NOT EXISTS tb_banks (
    id INT AUTO_INCREMENT PRIMARY KEY,
    bank_name VARCHAR(100) NOT NULL,
    account_number VARCHAR(30) NOT NULL DEFAULT '',
    ifsc_number VARCHAR(20) NOT NULL DEFAULT '',
    branch_name VARCHAR(100) NOT NULL DEFAULT '',
    sort INT NOT NULL DEFAULT 0,
    visible TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uq_bank_name (bank_name)
);

CREATE TABLE IF NOT EXISTS tb_paymode (
    id INT AUTO_INCREMENT PRIMARY KEY,
    paymode VARCHAR(50) NOT NULL,
    type VARCHAR(20) NOT NULL DEFAULT '',
    tb_banks_id INT NOT NULL DEFAULT 0,
    sort INT NOT NULL DEFAULT 0,
    visible TINYINT(1) NOT NULL DEFAULT 1,
    UNIQUE KEY uq_paymode (paymode)
);

CREATE TABLE IF NOT EXISTS tb_sizes (
    id INT AUTO_INCREMENT PRIMARY KEY,
    size_name VARCHAR(50) NOT NULL,
    description VARCHAR(100) NOT NULL DEFAULT '',
    UNIQUE KEY uq_size_name (size_name)
);

-- Dealer-wise wastage and making charges by weight range for a product and purity.
CREATE TABLE IF NOT EXISTS tb_wastages (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_dealer_id INT NOT NULL,
    tb_mainproduct_id INT NOT NULL,
    tb_product_id INT NOT NULL,
    tb_purity_id INT NOT NULL,
    from_wt DOUBLE NOT NULL DEFAULT 0,
    to_wt DOUBLE NOT NULL DEFAULT 0,
    w_per DOUBLE NOT NULL DEFAULT 0,
    dir_w DOUBLE NOT NULL DEFAULT 0,
    mcpg DOUBLE NOT NULL DEFAULT 0,
    dir_mc DOUBLE NOT NULL DEFAULT 0,
    w_at_gwt INT NOT NULL DEFAULT 0,
    m_at_gwt INT NOT NULL DEFAULT 0
);

-- Named wastage categories by weight range for a product and purity (get_wastage reads the row
-- whose range holds a weight).
CREATE TABLE IF NOT EXISTS tb_wastage_category (
    id INT AUTO_INCREMENT PRIMARY KEY,
    tb_mainproduct_id INT NOT NULL,
    tb_product_id INT NOT NULL,
    tb_purity_id INT NOT NULL,
    wastage_category VARCHAR(50) NOT NULL,
    from_wt DOUBLE NOT NULL DEFAULT 0,
    to_wt DOUBLE NOT NULL DEFAULT 0,
    w_per DOUBLE NOT NULL DEFAULT 0,
    dir_w DOUBLE NOT NULL DEFAULT 0,
    mcpg DOUBLE NOT NULL DEFAULT 0,
    dir_mc DOUBLE NOT NULL DEFAULT 0
);

-- Currency denominations (cash count screens).
CREATE TABLE IF NOT EXISTS tb_currency (
    id INT AUTO_INCREMENT PRIMARY KEY,
    active INT NOT NULL DEFAULT 1,
    sort INT NOT NULL DEFAULT 0,
    remarks VARCHAR(50) NOT NULL DEFAULT '',
    amount DOUBLE NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------------------------------------
-- Procedures. The create/update/delete ones take the DAO's mode flag first: 1 creates, 2 updates
-- the row with the given id, 3 deletes it. The status text goes straight after the name in the
-- DAO's alert, so it starts with a space; "Successful" shows an information alert and "Already"
-- an error alert. Names that must match a master row (a category of the main product, a bank ...)
-- raise an error with a plain message when they do not, which the DAO shows.
-- ---------------------------------------------------------------------------------------------

DELIMITER $$

-- The date a rate change is filed under: the branch's transaction date (tb_trans), else today.
DROP PROCEDURE IF EXISTS soft_rates_history_add$$
CREATE PROCEDURE soft_rates_history_add(IN p_purity_id INT)
BEGIN
    DECLARE v_date DATE DEFAULT NULL;
    BEGIN
        DECLARE CONTINUE HANDLER FOR SQLEXCEPTION SET v_date = NULL;
        SELECT DATE(`trans_date`) INTO v_date FROM tb_trans ORDER BY `id` DESC LIMIT 1;
    END;
    INSERT INTO tb_rates_history (trans_date, tb_purity_id, purity_name, rate)
    SELECT IFNULL(v_date, CURDATE()), pu.id, pu.purity, pu.rate FROM tb_purity pu WHERE pu.id = p_purity_id;
END$$

-- Main products ------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_mainproduct$$
CREATE PROCEDURE soft_mainproduct(IN p_key INT, IN p_id INT, IN p_mainproduct VARCHAR(50),
        IN p_description VARCHAR(100), IN p_sort INT, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 1 THEN
        IF EXISTS (SELECT 1 FROM tb_mainproduct WHERE mainproduct = p_mainproduct) THEN
            SET p_out_id = 0, p_status = ' Already Exists';
        ELSE
            INSERT INTO tb_mainproduct (mainproduct, description, sort) VALUES (p_mainproduct, p_description, p_sort);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        END IF;
    ELSEIF p_key = 2 THEN
        IF EXISTS (SELECT 1 FROM tb_mainproduct WHERE mainproduct = p_mainproduct AND id <> p_id) THEN
            SET p_status = ' Already Exists';
        ELSE
            UPDATE tb_mainproduct SET mainproduct = p_mainproduct, description = p_description, sort = p_sort WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        END IF;
    ELSEIF p_key = 3 THEN
        DELETE FROM tb_mainproduct WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Categories ---------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_category$$
CREATE PROCEDURE soft_category(IN p_key INT, IN p_id INT, IN p_category VARCHAR(50), IN p_mainproduct VARCHAR(50),
        IN p_display_count INT, IN p_box_size INT, IN p_sort INT, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_mp INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_category WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        IF v_mp IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main product that exists';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_category WHERE tb_mainproduct_id = v_mp AND category = p_category
                   AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_category (tb_mainproduct_id, category, display_count, box_size, sort)
            VALUES (v_mp, p_category, p_display_count, p_box_size, p_sort);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_category SET tb_mainproduct_id = v_mp, category = p_category, display_count = p_display_count,
                   box_size = p_box_size, sort = p_sort WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

-- The categories of one main product whose name starts as given (the DAO adds the %).
DROP PROCEDURE IF EXISTS soft_show_category$$
CREATE PROCEDURE soft_show_category(IN p_mainproduct VARCHAR(50), IN p_category VARCHAR(51))
BEGIN
    SELECT ct.id, mp.mainproduct, ct.category, ct.display_count, ct.box_size, ct.sort
    FROM tb_category ct
    INNER JOIN tb_mainproduct mp ON mp.id = ct.tb_mainproduct_id
    WHERE mp.mainproduct = p_mainproduct AND ct.category LIKE p_category
    ORDER BY ct.sort, ct.category;
END$$

-- Purities and rates -------------------------------------------------------------------------
-- Parameter 6 is sort and 7 is ce (the DAO binds them in that order). Returns the purities of
-- the main product as the table shows them.
DROP PROCEDURE IF EXISTS soft_purity$$
CREATE PROCEDURE soft_purity(IN p_key INT, IN p_id INT, IN p_purity VARCHAR(50), IN p_cal DOUBLE, IN p_rate DOUBLE,
        IN p_sort INT, IN p_ce INT, IN p_visible INT, IN p_mainproduct VARCHAR(50), OUT p_out_id INT)
BEGIN
    DECLARE v_mp INT DEFAULT NULL;
    DECLARE v_old_rate DOUBLE DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_purity WHERE id = p_id;
    ELSEIF p_key IN (1, 2) THEN
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        IF v_mp IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main product that exists';
        END IF;
        IF p_purity IS NULL OR p_purity = '' THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Enter the purity';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_purity WHERE purity = p_purity AND (p_key = 1 OR id <> p_id)) THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'This purity Already Exists';
        END IF;
        IF p_key = 1 THEN
            INSERT INTO tb_purity (tb_mainproduct_id, purity, cal, rate, ce, sort, visible)
            VALUES (v_mp, p_purity, p_cal, p_rate, p_ce, p_sort, p_visible);
            SET p_out_id = LAST_INSERT_ID();
            CALL soft_rates_history_add(p_out_id);
        ELSE
            SELECT rate INTO v_old_rate FROM tb_purity WHERE id = p_id;
            UPDATE tb_purity SET tb_mainproduct_id = v_mp, purity = p_purity, cal = p_cal, rate = p_rate, ce = p_ce,
                   sort = p_sort, visible = p_visible WHERE id = p_id;
            IF v_old_rate IS NULL OR v_old_rate <> p_rate THEN
                CALL soft_rates_history_add(p_id);
            END IF;
        END IF;
    END IF;
    SELECT pu.id, pu.sort, mp.mainproduct, pu.purity, pu.cal, pu.rate, pu.ce, pu.visible
    FROM tb_purity pu
    INNER JOIN tb_mainproduct mp ON mp.id = pu.tb_mainproduct_id
    WHERE mp.mainproduct = p_mainproduct
    ORDER BY pu.sort, pu.purity;
END$$

DROP PROCEDURE IF EXISTS soft_show_purity$$
CREATE PROCEDURE soft_show_purity(IN p_mainproduct VARCHAR(50), IN p_purity VARCHAR(51))
BEGIN
    SELECT pu.id, pu.sort, mp.mainproduct, pu.purity, pu.cal, pu.rate, pu.ce, pu.visible
    FROM tb_purity pu
    INNER JOIN tb_mainproduct mp ON mp.id = pu.tb_mainproduct_id
    WHERE mp.mainproduct = p_mainproduct AND pu.purity LIKE p_purity
    ORDER BY pu.sort, pu.purity;
END$$

-- Main product and purity names, for the main product -> purities maps.
DROP PROCEDURE IF EXISTS show_purities$$
CREATE PROCEDURE show_purities(IN p_mainproduct VARCHAR(51))
BEGIN
    SELECT mp.mainproduct, pu.purity
    FROM tb_purity pu
    INNER JOIN tb_mainproduct mp ON mp.id = pu.tb_mainproduct_id
    WHERE mp.mainproduct LIKE p_mainproduct
    ORDER BY mp.sort, mp.mainproduct, pu.sort, pu.purity;
END$$

-- The rate updation list: main products whose name starts as given.
DROP PROCEDURE IF EXISTS soft_show_rates$$
CREATE PROCEDURE soft_show_rates(IN p_mainproduct VARCHAR(51))
BEGIN
    SELECT pu.id, mp.mainproduct, pu.purity, pu.ce, pu.cal, pu.rate
    FROM tb_purity pu
    INNER JOIN tb_mainproduct mp ON mp.id = pu.tb_mainproduct_id
    WHERE mp.mainproduct LIKE p_mainproduct
    ORDER BY mp.sort, mp.mainproduct, pu.sort, pu.purity;
END$$

-- Sets the rate of every purity of the main product that follows the calculation (ce = 1) to
-- the given rate times its calculation percentage (cal), rounded to rupees when asked.
DROP PROCEDURE IF EXISTS soft_rates$$
CREATE PROCEDURE soft_rates(IN p_mainproduct VARCHAR(50), IN p_rate DOUBLE, IN p_rounded TINYINT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_done INT DEFAULT 0;
    DECLARE v_id INT;
    DECLARE cur CURSOR FOR
        SELECT pu.id FROM tb_purity pu INNER JOIN tb_mainproduct mp ON mp.id = pu.tb_mainproduct_id
        WHERE mp.mainproduct = p_mainproduct AND pu.ce = 1;
    DECLARE CONTINUE HANDLER FOR NOT FOUND SET v_done = 1;
    IF NOT EXISTS (SELECT 1 FROM tb_mainproduct WHERE mainproduct = p_mainproduct) THEN
        SET p_status = ' Main product not found';
    ELSE
        OPEN cur;
        read_loop: LOOP
            FETCH cur INTO v_id;
            IF v_done = 1 THEN
                LEAVE read_loop;
            END IF;
            UPDATE tb_purity
               SET rate = IF(p_rounded, ROUND(p_rate * cal / 100, 0), ROUND(p_rate * cal / 100, 2))
             WHERE id = v_id;
            CALL soft_rates_history_add(v_id);
        END LOOP;
        CLOSE cur;
        SET p_status = ' Rates Updated Successfully';
    END IF;
END$$

DROP PROCEDURE IF EXISTS soft_singlerate$$
CREATE PROCEDURE soft_singlerate(IN p_id INT, IN p_rate DOUBLE, OUT p_status VARCHAR(100))
BEGIN
    IF EXISTS (SELECT 1 FROM tb_purity WHERE id = p_id) THEN
        UPDATE tb_purity SET rate = p_rate WHERE id = p_id;
        CALL soft_rates_history_add(p_id);
        SET p_status = ' Rate Updated Successfully';
    ELSE
        SET p_status = ' Purity not found';
    END IF;
END$$

-- HSN codes ----------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_hsn_code$$
CREATE PROCEDURE soft_hsn_code(IN p_key INT, IN p_id INT, IN p_hsn_code VARCHAR(45), IN p_description VARCHAR(100),
        IN p_gst DOUBLE, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_hsn_code WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_hsn_code WHERE hsn_code = p_hsn_code AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_hsn_code (hsn_code, description, gst) VALUES (p_hsn_code, p_description, p_gst);
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_hsn_code SET hsn_code = p_hsn_code, description = p_description, gst = p_gst WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Models -------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_model$$
CREATE PROCEDURE soft_model(IN p_key INT, IN p_id INT, IN p_model VARCHAR(50), IN p_mainproduct VARCHAR(50),
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_mp INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_model WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        IF v_mp IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main product that exists';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_model WHERE tb_mainproduct_id = v_mp AND model = p_model AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_model (tb_mainproduct_id, model) VALUES (v_mp, p_model);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_model SET tb_mainproduct_id = v_mp, model = p_model WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

DROP PROCEDURE IF EXISTS soft_show_model$$
CREATE PROCEDURE soft_show_model(IN p_mainproduct VARCHAR(50), IN p_model VARCHAR(51))
BEGIN
    SELECT md.id, mp.mainproduct, md.model
    FROM tb_model md
    INNER JOIN tb_mainproduct mp ON mp.id = md.tb_mainproduct_id
    WHERE mp.mainproduct = p_mainproduct AND md.model LIKE p_model
    ORDER BY md.model;
END$$

-- Products -----------------------------------------------------------------------------------
-- The main product, category, purity, model, counter and HSN code come by name; the queries that
-- read products join every one of them, so each must name an existing row.
DROP PROCEDURE IF EXISTS soft_product$$
CREATE PROCEDURE soft_product(IN p_key INT, IN p_id INT, IN p_product_code VARCHAR(20), IN p_product_name VARCHAR(50),
        IN p_pc INT, IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE, IN p_price DOUBLE,
        IN p_discount DOUBLE, IN p_mainproduct VARCHAR(50), IN p_category VARCHAR(50), IN p_purity VARCHAR(50),
        IN p_model VARCHAR(50), IN p_counter VARCHAR(50), IN p_hsn_code VARCHAR(45), IN p_w_at_gwt INT,
        IN p_mc_at_gwt INT, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_mp, v_ct, v_pu, v_md, v_cn, v_hs INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_product WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        IF v_mp IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main product that exists';
        END IF;
        SELECT id INTO v_ct FROM tb_category WHERE tb_mainproduct_id = v_mp AND category = p_category;
        IF v_ct IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a category of the main product';
        END IF;
        SELECT id INTO v_pu FROM tb_purity WHERE purity = p_purity;
        IF v_pu IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a purity';
        END IF;
        SELECT id INTO v_md FROM tb_model WHERE model = p_model ORDER BY (tb_mainproduct_id = v_mp) DESC, id LIMIT 1;
        IF v_md IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a model';
        END IF;
        SELECT id INTO v_cn FROM tb_counter WHERE counter = p_counter;
        IF v_cn IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a counter';
        END IF;
        SELECT id INTO v_hs FROM tb_hsn_code WHERE hsn_code = p_hsn_code;
        IF v_hs IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select an HSN code';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_product WHERE tb_mainproduct_id = v_mp AND product_name = p_product_name
                   AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_product (product_code, product_name, pc, w_per, dir_w, mcpg, dir_mc, price, discount,
                   tb_mainproduct_id, tb_category_id, tb_purity_id, tb_model_id, tb_counter_id, tb_hsn_code_id,
                   w_at_gwt, mc_at_gwt)
            VALUES (IFNULL(p_product_code, ''), p_product_name, p_pc, p_w_per, p_dir_w, p_mcpg, p_dir_mc, p_price,
                   p_discount, v_mp, v_ct, v_pu, v_md, v_cn, v_hs, p_w_at_gwt, p_mc_at_gwt);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_product SET product_code = IFNULL(p_product_code, ''), product_name = p_product_name, pc = p_pc,
                   w_per = p_w_per, dir_w = p_dir_w, mcpg = p_mcpg, dir_mc = p_dir_mc, price = p_price,
                   discount = p_discount, tb_mainproduct_id = v_mp, tb_category_id = v_ct, tb_purity_id = v_pu,
                   tb_model_id = v_md, tb_counter_id = v_cn, tb_hsn_code_id = v_hs, w_at_gwt = p_w_at_gwt,
                   mc_at_gwt = p_mc_at_gwt
             WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

-- The product list: main product by prefix, product name by substring (the DAO adds the %).
DROP PROCEDURE IF EXISTS soft_show_product$$
CREATE PROCEDURE soft_show_product(IN p_mainproduct VARCHAR(51), IN p_product_name VARCHAR(52))
BEGIN
    SELECT pr.id, mp.mainproduct, ct.category, pr.product_code, pr.product_name, pr.pc, pr.w_per, pr.dir_w,
           pr.mcpg, pr.dir_mc, pr.price, pr.discount, pu.purity, md.model, cn.counter, hs.hsn_code,
           pr.w_at_gwt, pr.mc_at_gwt
    FROM tb_product pr
    INNER JOIN tb_mainproduct mp ON mp.id = pr.tb_mainproduct_id
    LEFT JOIN tb_category ct ON ct.id = pr.tb_category_id
    LEFT JOIN tb_purity pu ON pu.id = pr.tb_purity_id
    LEFT JOIN tb_model md ON md.id = pr.tb_model_id
    LEFT JOIN tb_counter cn ON cn.id = pr.tb_counter_id
    LEFT JOIN tb_hsn_code hs ON hs.id = pr.tb_hsn_code_id
    WHERE mp.mainproduct LIKE p_mainproduct AND pr.product_name LIKE p_product_name
    ORDER BY mp.sort, mp.mainproduct, pr.product_name;
END$$

-- Main product and product names, for the main product -> products maps.
DROP PROCEDURE IF EXISTS show_products$$
CREATE PROCEDURE show_products(IN p_mainproduct VARCHAR(51))
BEGIN
    SELECT mp.mainproduct, pr.product_name
    FROM tb_product pr
    INNER JOIN tb_mainproduct mp ON mp.id = pr.tb_mainproduct_id
    WHERE mp.mainproduct LIKE p_mainproduct
    ORDER BY mp.sort, mp.mainproduct, pr.product_name;
END$$

-- Counters -----------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_maincounter$$
CREATE PROCEDURE soft_maincounter(IN p_key INT, IN p_id INT, IN p_maincounter VARCHAR(50), IN p_description VARCHAR(100),
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_maincounter WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_maincounter WHERE maincounter = p_maincounter AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_maincounter (maincounter, description) VALUES (p_maincounter, p_description);
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_maincounter SET maincounter = p_maincounter, description = p_description WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

DROP PROCEDURE IF EXISTS soft_counter$$
CREATE PROCEDURE soft_counter(IN p_key INT, IN p_id INT, IN p_counter VARCHAR(50), IN p_maincounter VARCHAR(50),
        IN p_limit INT, IN p_sid TINYINT, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_mc INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_counter WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_mc FROM tb_maincounter WHERE maincounter = p_maincounter;
        IF v_mc IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main counter that exists';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_counter WHERE counter = p_counter AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_counter (tb_maincounter_id, counter, c_limit, sid) VALUES (v_mc, p_counter, p_limit, p_sid);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_counter SET tb_maincounter_id = v_mc, counter = p_counter, c_limit = p_limit, sid = p_sid WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

-- The counters of one main counter whose name starts as given (the DAO adds the %).
DROP PROCEDURE IF EXISTS soft_show_counter$$
CREATE PROCEDURE soft_show_counter(IN p_maincounter VARCHAR(50), IN p_counter VARCHAR(51))
BEGIN
    SELECT cn.id, mc.maincounter, cn.counter, cn.c_limit, cn.sid
    FROM tb_counter cn
    INNER JOIN tb_maincounter mc ON mc.id = cn.tb_maincounter_id
    WHERE mc.maincounter = p_maincounter AND cn.counter LIKE p_counter
    ORDER BY cn.counter;
END$$

-- Stones -------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_stones$$
CREATE PROCEDURE soft_stones(IN p_key INT, IN p_id INT, IN p_stone_code VARCHAR(20), IN p_stone_name VARCHAR(50),
        IN p_carets_rate DOUBLE, IN p_grams_rate DOUBLE, IN p_pcs_rate DOUBLE, IN p_cents_rate DOUBLE, IN p_dia TINYINT,
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_stones WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_stones WHERE stone_code = p_stone_code AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_stones (stone_code, stone_name, carets_rate, grams_rate, pcs_rate, cents_rate, dia)
        VALUES (p_stone_code, p_stone_name, p_carets_rate, p_grams_rate, p_pcs_rate, p_cents_rate, p_dia);
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_stones SET stone_code = p_stone_code, stone_name = p_stone_name, carets_rate = p_carets_rate,
               grams_rate = p_grams_rate, pcs_rate = p_pcs_rate, cents_rate = p_cents_rate, dia = p_dia
         WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Dealers ------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_dealer$$
CREATE PROCEDURE soft_dealer(IN p_key INT, IN p_id INT, IN p_dealer_code VARCHAR(20), IN p_dealer_name VARCHAR(100),
        IN p_phone_number VARCHAR(15), IN p_company_name VARCHAR(100), IN p_address VARCHAR(255),
        IN p_gst_number VARCHAR(20), IN p_pan_number VARCHAR(20), OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_dealer WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_dealer WHERE dealer_code = p_dealer_code AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_dealer (dealer_code, dealer_name, phone_number, company_name, address, gst_number, pan_number)
        VALUES (p_dealer_code, p_dealer_name, IFNULL(p_phone_number, ''), IFNULL(p_company_name, ''),
                IFNULL(p_address, ''), IFNULL(p_gst_number, ''), IFNULL(p_pan_number, ''));
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_dealer SET dealer_code = p_dealer_code, dealer_name = p_dealer_name,
               phone_number = IFNULL(p_phone_number, ''), company_name = IFNULL(p_company_name, ''),
               address = IFNULL(p_address, ''), gst_number = IFNULL(p_gst_number, ''),
               pan_number = IFNULL(p_pan_number, '')
         WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Customers ----------------------------------------------------------------------------------
-- Key 1 with a phone number already on file updates that customer (every lookup is by phone
-- number) and returns its id. CustomerDao.cudCustomerDao sends the fixed texts 'aadhaar' and
-- 'village' for the two fields it does not know; they leave the stored values alone.
-- Parameter 16 reports what was done.
DROP PROCEDURE IF EXISTS soft_customer$$
CREATE PROCEDURE soft_customer(IN p_key INT, IN p_id INT, IN p_name VARCHAR(100), IN p_careof_name VARCHAR(100),
        IN p_address VARCHAR(255), IN p_phone_number VARCHAR(15), IN p_gst_number VARCHAR(20), IN p_state VARCHAR(50),
        IN p_pincode INT, IN p_email VARCHAR(100), IN p_aadhaar VARCHAR(20), IN p_village VARCHAR(100), IN p_type INT,
        OUT p_out_id INT, OUT p_status VARCHAR(100), OUT p_action VARCHAR(20))
BEGIN
    DECLARE v_id INT DEFAULT NULL;
    DECLARE v_aadhaar VARCHAR(20) DEFAULT IF(p_aadhaar = 'aadhaar', NULL, p_aadhaar);
    DECLARE v_village VARCHAR(100) DEFAULT IF(p_village = 'village', NULL, p_village);
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_customer WHERE id = p_id;
        SET p_status = ' Deleted Successfully', p_action = 'DELETED';
    ELSEIF p_key IN (1, 2) THEN
        IF p_key = 2 THEN
            SET v_id = p_id;
        ELSEIF IFNULL(p_phone_number, '') <> '' THEN
            SELECT id INTO v_id FROM tb_customer WHERE phone_number = p_phone_number ORDER BY id DESC LIMIT 1;
        END IF;
        IF v_id IS NULL THEN
            INSERT INTO tb_customer (name, careof_name, address, phone_number, gst_number, state, pincode, email,
                   aadhaar, village, type)
            VALUES (IFNULL(p_name, ''), IFNULL(p_careof_name, ''), IFNULL(p_address, ''), IFNULL(p_phone_number, ''),
                   IFNULL(p_gst_number, ''), IFNULL(p_state, ''), IFNULL(p_pincode, 0), IFNULL(p_email, ''),
                   IFNULL(v_aadhaar, ''), IFNULL(v_village, ''), IFNULL(p_type, 0));
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully', p_action = 'CREATED';
        ELSE
            UPDATE tb_customer SET name = IFNULL(p_name, ''), careof_name = IFNULL(p_careof_name, ''),
                   address = IFNULL(p_address, ''), phone_number = IFNULL(p_phone_number, ''),
                   gst_number = IFNULL(p_gst_number, ''), state = IFNULL(p_state, ''), pincode = IFNULL(p_pincode, 0),
                   email = IFNULL(p_email, ''), aadhaar = IFNULL(v_aadhaar, aadhaar),
                   village = IFNULL(v_village, village), type = IFNULL(p_type, 0)
             WHERE id = v_id;
            SET p_out_id = v_id, p_status = ' Updated Successfully', p_action = 'UPDATED';
        END IF;
    ELSE
        SET p_status = ' Nothing done', p_action = '';
    END IF;
END$$

-- The girivi (loan) form's customer details for a phone number.
DROP PROCEDURE IF EXISTS soft_girivi_customer_data$$
CREATE PROCEDURE soft_girivi_customer_data(IN p_phone_number VARCHAR(15))
BEGIN
    SELECT name AS customer_name, address, village, careof_name AS care_of, aadhaar
    FROM tb_customer
    WHERE phone_number = p_phone_number
    ORDER BY id DESC
    LIMIT 1;
END$$

-- Phone numbers starting as given (the DAO adds the %).
DROP PROCEDURE IF EXISTS sp_mas_phone_book$$
CREATE PROCEDURE sp_mas_phone_book(IN p_phone_number VARCHAR(16))
BEGIN
    SELECT DISTINCT phone_number
    FROM tb_customer
    WHERE phone_number LIKE p_phone_number AND phone_number <> ''
    ORDER BY phone_number;
END$$

-- Banks and pay modes ------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_banks$$
CREATE PROCEDURE soft_banks(IN p_key INT, IN p_id INT, IN p_bank_name VARCHAR(100), IN p_account_number VARCHAR(30),
        IN p_ifsc_number VARCHAR(20), IN p_branch_name VARCHAR(100), IN p_sort INT, IN p_visible TINYINT,
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_banks WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_banks WHERE bank_name = p_bank_name AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_banks (bank_name, account_number, ifsc_number, branch_name, sort, visible)
        VALUES (p_bank_name, IFNULL(p_account_number, ''), IFNULL(p_ifsc_number, ''), IFNULL(p_branch_name, ''),
                p_sort, p_visible);
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_banks SET bank_name = p_bank_name, account_number = IFNULL(p_account_number, ''),
               ifsc_number = IFNULL(p_ifsc_number, ''), branch_name = IFNULL(p_branch_name, ''), sort = p_sort,
               visible = p_visible
         WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Parameter 5 is the bank name and 6 the sort (the DAO binds them in that order).
DROP PROCEDURE IF EXISTS soft_paymode$$
CREATE PROCEDURE soft_paymode(IN p_key INT, IN p_id INT, IN p_paymode VARCHAR(50), IN p_type VARCHAR(20),
        IN p_bank_name VARCHAR(100), IN p_sort INT, IN p_visible TINYINT, OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_bank INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_paymode WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_bank FROM tb_banks WHERE bank_name = p_bank_name;
        IF v_bank IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a bank that exists';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_paymode WHERE paymode = p_paymode AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_paymode (paymode, type, tb_banks_id, sort, visible)
            VALUES (p_paymode, IFNULL(p_type, ''), v_bank, p_sort, p_visible);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_paymode SET paymode = p_paymode, type = IFNULL(p_type, ''), tb_banks_id = v_bank, sort = p_sort,
                   visible = p_visible
             WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

-- Sizes --------------------------------------------------------------------------------------
DROP PROCEDURE IF EXISTS soft_sizes$$
CREATE PROCEDURE soft_sizes(IN p_key INT, IN p_id INT, IN p_size_name VARCHAR(50), IN p_description VARCHAR(100),
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_sizes WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSEIF EXISTS (SELECT 1 FROM tb_sizes WHERE size_name = p_size_name AND (p_key = 1 OR id <> p_id)) THEN
        SET p_status = ' Already Exists';
    ELSEIF p_key = 1 THEN
        INSERT INTO tb_sizes (size_name, description) VALUES (p_size_name, p_description);
        SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
    ELSEIF p_key = 2 THEN
        UPDATE tb_sizes SET size_name = p_size_name, description = p_description WHERE id = p_id;
        SET p_status = ' Updated Successfully';
    ELSE
        SET p_status = ' Nothing done';
    END IF;
END$$

-- Wastages -----------------------------------------------------------------------------------
-- One row per dealer, product, purity and weight range; a range that overlaps another of the
-- same dealer, product and purity is refused.
DROP PROCEDURE IF EXISTS soft_wastages$$
CREATE PROCEDURE soft_wastages(IN p_key INT, IN p_id INT, IN p_from_wt DOUBLE, IN p_to_wt DOUBLE, IN p_w_per DOUBLE,
        IN p_dir_w DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE, IN p_w_gwt INT, IN p_mc_gwt INT,
        IN p_mainproduct VARCHAR(50), IN p_product VARCHAR(50), IN p_purity VARCHAR(50), IN p_dealer VARCHAR(20),
        OUT p_out_id INT, OUT p_status VARCHAR(100))
BEGIN
    DECLARE v_mp, v_pr, v_pu, v_de INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 3 THEN
        DELETE FROM tb_wastages WHERE id = p_id;
        SET p_status = ' Deleted Successfully';
    ELSE
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        SELECT id INTO v_pr FROM tb_product WHERE tb_mainproduct_id = v_mp AND product_name = p_product;
        SELECT id INTO v_pu FROM tb_purity WHERE purity = p_purity;
        SELECT id INTO v_de FROM tb_dealer WHERE dealer_code = p_dealer;
        IF v_mp IS NULL OR v_pr IS NULL OR v_pu IS NULL OR v_de IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a dealer, main product, product and purity that exist';
        END IF;
        IF p_to_wt < p_from_wt THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Make sure ''To Weight'' should not less than ''From Weight''';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_wastages WHERE tb_dealer_id = v_de AND tb_product_id = v_pr AND tb_purity_id = v_pu
                   AND from_wt <= p_to_wt AND to_wt >= p_from_wt AND (p_key = 1 OR id <> p_id)) THEN
            SET p_status = ' Already Exists for this weight range';
        ELSEIF p_key = 1 THEN
            INSERT INTO tb_wastages (tb_dealer_id, tb_mainproduct_id, tb_product_id, tb_purity_id, from_wt, to_wt, w_per,
                   dir_w, mcpg, dir_mc, w_at_gwt, m_at_gwt)
            VALUES (v_de, v_mp, v_pr, v_pu, p_from_wt, p_to_wt, p_w_per, p_dir_w, p_mcpg, p_dir_mc, p_w_gwt, p_mc_gwt);
            SET p_out_id = LAST_INSERT_ID(), p_status = ' Created Successfully';
        ELSEIF p_key = 2 THEN
            UPDATE tb_wastages SET tb_dealer_id = v_de, tb_mainproduct_id = v_mp, tb_product_id = v_pr, tb_purity_id = v_pu,
                   from_wt = p_from_wt, to_wt = p_to_wt, w_per = p_w_per, dir_w = p_dir_w, mcpg = p_mcpg,
                   dir_mc = p_dir_mc, w_at_gwt = p_w_gwt, m_at_gwt = p_mc_gwt
             WHERE id = p_id;
            SET p_status = ' Updated Successfully';
        ELSE
            SET p_status = ' Nothing done';
        END IF;
    END IF;
END$$

-- Wastage categories -------------------------------------------------------------------------
-- Key 1 adds a weight range that overlaps no other of the product and purity; key 2 changes what
-- the edit form shows: the category name and the wastage and making charges.
DROP PROCEDURE IF EXISTS soft_wastage_category$$
CREATE PROCEDURE soft_wastage_category(IN p_key INT, IN p_id INT, IN p_mainproduct VARCHAR(50),
        IN p_product_name VARCHAR(50), IN p_purity VARCHAR(50), IN p_category_name VARCHAR(50), IN p_from_wt DOUBLE,
        IN p_to_wt DOUBLE, IN p_w_per DOUBLE, IN p_dir_w DOUBLE, IN p_mcpg DOUBLE, IN p_dir_mc DOUBLE,
        OUT p_out_id INT)
BEGIN
    DECLARE v_mp, v_pr, v_pu INT DEFAULT NULL;
    SET p_out_id = p_id;
    IF p_key = 1 THEN
        SELECT id INTO v_mp FROM tb_mainproduct WHERE mainproduct = p_mainproduct;
        SELECT id INTO v_pr FROM tb_product WHERE tb_mainproduct_id = v_mp AND product_name = p_product_name;
        SELECT id INTO v_pu FROM tb_purity WHERE purity = p_purity;
        IF v_mp IS NULL OR v_pr IS NULL OR v_pu IS NULL THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Select a main product, product and purity that exist';
        END IF;
        IF p_category_name IS NULL OR p_category_name = '' THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'Enter the category name';
        END IF;
        IF EXISTS (SELECT 1 FROM tb_wastage_category WHERE tb_product_id = v_pr AND tb_purity_id = v_pu
                   AND from_wt <= p_to_wt AND to_wt >= p_from_wt) THEN
            SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'This weight range Already Exists for the product and purity';
        END IF;
        INSERT INTO tb_wastage_category (tb_mainproduct_id, tb_product_id, tb_purity_id, wastage_category, from_wt,
               to_wt, w_per, dir_w, mcpg, dir_mc)
        VALUES (v_mp, v_pr, v_pu, p_category_name, p_from_wt, p_to_wt, p_w_per, p_dir_w, p_mcpg, p_dir_mc);
        SET p_out_id = LAST_INSERT_ID();
    ELSEIF p_key = 2 THEN
        UPDATE tb_wastage_category SET wastage_category = p_category_name, w_per = p_w_per, dir_w = p_dir_w,
               mcpg = p_mcpg, dir_mc = p_dir_mc
         WHERE id = p_id;
    ELSEIF p_key = 3 THEN
        DELETE FROM tb_wastage_category WHERE id = p_id;
    END IF;
END$$

-- The wastage category list: rows whose main product or product matches the pattern.
DROP PROCEDURE IF EXISTS get_wastage_data$$
CREATE PROCEDURE get_wastage_data(IN p_mainproduct VARCHAR(52), IN p_product VARCHAR(52))
BEGIN
    SELECT wc.id, mp.mainproduct, pr.product_name, pu.purity, wc.wastage_category, wc.from_wt, wc.to_wt AS tot_wt,
           wc.w_per, wc.dir_w, wc.mcpg, wc.dir_mc
    FROM tb_wastage_category wc
    INNER JOIN tb_mainproduct mp ON mp.id = wc.tb_mainproduct_id
    INNER JOIN tb_product pr ON pr.id = wc.tb_product_id
    INNER JOIN tb_purity pu ON pu.id = wc.tb_purity_id
    WHERE mp.mainproduct LIKE p_mainproduct OR pr.product_name LIKE p_product
    ORDER BY mp.mainproduct, pr.product_name, pu.purity, wc.from_wt;
END$$

-- The wastage category whose weight range holds the weight, for a product and purity.
DROP PROCEDURE IF EXISTS get_wastage$$
CREATE PROCEDURE get_wastage(IN p_mainproduct VARCHAR(50), IN p_product VARCHAR(50), IN p_purity VARCHAR(50), IN p_wt DOUBLE)
BEGIN
    SELECT wc.id, mp.mainproduct, pr.product_name, pu.purity, wc.wastage_category, wc.from_wt, wc.to_wt AS tot_wt,
           wc.w_per, wc.dir_w, wc.mcpg, wc.dir_mc
    FROM tb_wastage_category wc
    INNER JOIN tb_mainproduct mp ON mp.id = wc.tb_mainproduct_id
    INNER JOIN tb_product pr ON pr.id = wc.tb_product_id
    INNER JOIN tb_purity pu ON pu.id = wc.tb_purity_id
    WHERE mp.mainproduct = p_mainproduct AND pr.product_name = p_product AND pu.purity = p_purity
      AND p_wt BETWEEN wc.from_wt AND wc.to_wt
    ORDER BY wc.from_wt;
END$$

-- Currency denominations ---------------------------------------------------------------------
-- Key 1 adds, 2 changes sort, remarks and amount, 3 deletes, 4 sets active. Returns them all.
DROP PROCEDURE IF EXISTS soft_currency$$
CREATE PROCEDURE soft_currency(IN p_key INT, IN p_id INT, IN p_active INT, IN p_sort INT, IN p_remarks VARCHAR(50),
        IN p_amount DOUBLE)
BEGIN
    IF p_key = 1 THEN
        INSERT INTO tb_currency (active, sort, remarks, amount) VALUES (p_active, p_sort, IFNULL(p_remarks, ''), p_amount);
    ELSEIF p_key = 2 THEN
        UPDATE tb_currency SET sort = p_sort, remarks = IFNULL(p_remarks, ''), amount = p_amount WHERE id = p_id;
    ELSEIF p_key = 3 THEN
        DELETE FROM tb_currency WHERE id = p_id;
    ELSEIF p_key = 4 THEN
        UPDATE tb_currency SET active = p_active WHERE id = p_id;
    END IF;
    SELECT id, active, sort, remarks, amount FROM tb_currency ORDER BY sort;
END$$

DELIMITER ;
