/*
 * Loads, builds and saves jewellery estimations for a JavaFX screen, using hand-built SQL and
 * stored procedures through JDBC. getEstimationDetails reads an estimation header by the number
 * typed in a field and fills the customer fields and date picker. It then runs the line query from
 * sqlQuery(int, String), turns each row into a TagLabel and passes the list to addTag2EstTable,
 * which makes the product rows and pulls each tag's stones from StockDao. saveEstimationData
 * writes the header first, then uses the id returned by that call to write each product row and
 * each stone row. All methods share four static JDBC handles that each one reassigns, so a call
 * relies on no other call using them at the same time.
 */
package dao.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Comparator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import pojo.soft.ApprovalHistory;
import pojo.soft.EstSettings;
import pojo.soft.TagLabel;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

public class EstimationDao {

    /**
     * The static connection, statement and result set fields are reassigned by the methods below
     * and handed to JewelTalkUtils.closeQuietly. Because they are static, a method that never sets
     * one of them passes whatever an earlier call left there. For example, getEstSettings never
     * sets ps, and getEstimationDetails never sets cs.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Builds the read-back query that saveEstimationData runs after saving. It joins purity,
     * product, main product and dealer rows to the estimation records, keeps only active rows of
     * estimation sb_id, and orders them by record id. The joined tables are qualified with schema
     * db, but tb_estimation_records is not, so it resolves in the connection's current schema.
     * INNER JOINs drop any record whose purity, product, main product or dealer row is missing.
     */
    public static String getEstimationListQuery(String db, int sb_id) {
        return "SELECT * FROM `tb_estimation_records` sr\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sr.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sr.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sr.`tb_dealer_id`\n"
                + "WHERE `active` = 1 AND sr.`tb_estimation_id` = " + sb_id + "  ORDER BY sr.`id`;";
    }

    /**
     * Builds the line query for one estimation, starting from the estimation records, so LEFT
     * JOINs keep a record even when its stock, model or second main product or purity row is
     * missing. The IF(... is null, ...) wrappers turn those gaps into empty strings or zeros, and
     * style_name falls back to 'tray'. Every alias here must match a column label read in
     * getEstimationDetails, or getString/getDouble throws SQLException for an unknown column.
     */
    private static String sqlQuery(int est_id, String db) {
        return "SELECT \n"
                + "    er.`tb_estimation_id` AS tb_estimation_id,er.`tagno` AS tag_id,de.`dealer_code` AS dealer_code,\n"
                + "    mp.`mainproduct` AS mainproduct,pr.`product_name` AS product_name,pu.`purity` AS purity,\n"
                + "    er.`pcs` AS pcs,er.`gwt` AS gwt,er.`swt` AS swt,er.`dia` AS dia,er.`nwt` AS nwt,er.`w_per` AS w_per,\n"
                + "    er.`dir_w` AS dir_w,er.`tot_w` AS tot_w,er.`mcpg` AS mcpg,er.`dir_mc` AS dir_mc,er.`tot_mc` AS tot_mc,\n"
                + "    er.`st_amount` AS st_amount,hsn.`gst` AS gst,pu.`rate` AS rate,hsn.`hsn_code` AS hsn_code,\n"
                + "    IF(sd.`huid1` is null,'',sd.`huid1`) AS huid1,IF(sd.`huid2` is null,'',sd.`huid2`) AS huid2,\n"
                + "    er.`counter` AS counter,IF(md.`model` is null,'',md.`model`) AS model,IF(`style_name` is null,'tray',`style_name`) AS style_name,\n"
                + "    IF(sd.`size` is null,'',sd.`size`) AS size,IF(sd.`orderno` is null,'',sd.`orderno`) AS orderno,\n"
                + "    IF(sd.`description` is null,'',sd.`description`) AS `description`,\n"
                + "    IF(mpt.`mainproduct` is null,'',mpt.`mainproduct`) AS mpt_mainproduct,\n"
                + "    IF(put.`purity` is null,'',put.`purity`) AS put_purity,IF(sd.`nwt2` is null,0,sd.`nwt2`) AS nwt2,\n"
                + "    IF(put.`rate` is null,0,put.`rate`) AS put_rate,IF(sd.`w_per2` is null,0,sd.`w_per2`) AS w_per2,\n"
                + "    IF(sd.`dir_w2` is null,0,sd.`dir_w2`) AS dir_w2,IF(sd.`tot_w2` is null,0,sd.`tot_w2`) AS tot_w2,\n"
                + "    IF(sd.`mcpg2` is null,0,sd.`mcpg2`) AS mcpg2,IF(sd.`dir_mc2` is null,0,sd.`dir_mc2`) AS dir_mc2,\n"
                + "    IF(sd.`tot_mc2` is null,0,sd.`tot_mc2`) AS tot_mc2,pr.`product_code` AS product_code,\n"
                + "    sd.`is_pc` AS is_pc,er.`is_tray` AS is_tray,IF(sd.`pr_rate` is null,0,sd.`pr_rate`) AS pr_rate,\n"
                + "    IF(sd.`pr_disc` is null,0,sd.`pr_disc`) AS pr_disc,IF(sd.`pr_amount` is null,0,sd.`pr_amount`) AS pr_amount,\n"
                + "    IF(sd.`tounch` is null,0,sd.`tounch`) AS tounch,IF(sd.`pr_net_amount` is null,0,sd.`pr_net_amount`) AS pr_net_amount,\n"
                + "    sd.`img` AS img,sd.`trans_date` AS trans_date,er.`status` AS `status`,er.`sm_name` AS sm_name\n"
                + "FROM `" + db + "`.`tb_estimation_records` er\n"
                + "LEFT JOIN `" + db + "`.`tb_dealer` de ON de.`id` = er.`tb_dealer_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_product` pr ON pr.`id` = er.`tb_product_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = er.`tb_purity_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_model` md ON md.`id` = er.`tb_model_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = pr.`tb_mainproduct_id`\n"
                + "LEFT JOIN `" + db + "`.`tb_stock_data` sd ON sd.`tag_id` = er.`tagno`\n"
                + "LEFT JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "LEFT JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "WHERE er.`tb_estimation_id` = " + est_id + ";";
    }

    /**
     * Builds a variant of the line query that starts from stock data, with the schema taken from
     * JewelTalkUtils.dbName(). Its INNER JOINs drop a tag when any of its dealer, main product,
     * product, purity, model, counter, HSN or estimation record rows is absent. Only the second
     * main product and second purity are LEFT JOINed.
     */
    private static String sqlQuery(int est_id) {
        String db = JewelTalkUtils.dbName();
        return "SELECT sd.*,de.*,mp.*,pr.*,pu.*,md.*,co.*,hsn.*,mpt.*,put.*,air.`status`,air.`sm_name`,\n"
                + "`tb_estimation_id` FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "INNER JOIN `" + db + "`.`tb_estimation_records` air ON air.`tagno` = sd.`tag_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE `tb_estimation_id` = " + est_id + ";";
    }

    /**
     * Returns one more than the sb_id of the last row in the table, or 1 when the table is empty.
     * For example, rows with sb_id 1, 2 and 5 leave i at 5 and return 6. It reads the last row,
     * not the largest value, so it relies on addTag2EstTable keeping the items sorted by sb_id.
     */
    private static int findLastColumnValue(TableView tableView) {
        ObservableList<TagProducts> items = tableView.getItems();
        int i = 0;
        if (!items.isEmpty()) {
            for (TagProducts ta : items) {
                i = ta.getSb_id();
            }
        }
        return (i + 1);
    }

    /**
     * Turns each TagLabel into a TagProducts row with taxable, GST and net amounts, adds it only
     * when checkTagNumber returns false for its tag id, then copies that tag's stones into
     * tbl_stones. Both tables are re-sorted after every tag.
     */
    public static void addTag2EstTable(TableView tbl_product, TableView tbl_stones,
            ObservableList<TagLabel> tag, ComboBox cob_mainproduct, String sm_name) {
        // Replaced by the StockDao result for each tag that has stones. It starts empty so the
        // loop works when no tag has stones.
        ObservableList<TagStones> stones = FXCollections.observableArrayList();
        // The discount stays 0 for every tag, so tax_amount is the tag amount rounded by
        // Support.amountDouble.
        double disc = 0;
        double tax_amount = 0;
        double gst_amount = 0;
        double net_amount = 0;
        double hm_amount = 0;
        String disc_per = "0";
        for (TagLabel t : tag) {
            // Taken before the new row is added, so the value is the last row's sb_id plus 1 at
            // that moment, and it is stamped on every stone of this tag.
            int pr_id = findLastColumnValue(tbl_product);
            tax_amount = Support.amountDouble(t.getAmount() - disc);
            // Worked example: amount 10000 and GST 3 give tax_amount 10000, gst_amount 10000 × 3 ×
            // 0.01 = 300, and net_amount 10300.
            gst_amount = Support.amountDouble(tax_amount * t.getGst_per() * 0.01);
            net_amount = Support.amountFinalDouble(tax_amount + gst_amount);
            // The arguments are positional and must stay in the TagProducts constructor's exact
            // order. The fixed 100d, hm_amount, disc_per, disc and 0d fill slots that TagLabel
            // does not supply, and the second-to-last computed value repeats amount plus GST
            // without any discount.
            TagProducts product = new TagProducts(
                    t.getTag_id(), t.getDealer(), t.getMainproduct(), t.getProduct(), t.getHsn_code(), t.getHuid1(), t.getPurity(), t.getPcs(), t.getGwt(), t.getSwt(), t.getDia(), t.getNwt(),
                    100d, t.getNwt(), t.getRate(), t.getW_per(), t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), t.getTot_mc(), t.getSt_amount(), t.getSize(),
                    t.getCounter(), t.getModel(), t.getStyle(), t.getDescription(), t.getMainproduct2(), t.getPurity2(), t.getNwt2(), t.getRate2(), t.getW_per2(), t.getDir_w2(), t.getTot_w2(),
                    t.getW_amount2(), t.getMcpg2(), t.getDir_mc2(), t.getTot_mc2(), t.getSm_name(), t.getLotno(), t.getPc(), t.getIs_tray(),
                    hm_amount, t.getAmount(), disc_per, disc, tax_amount,
                    t.getGst_per(), gst_amount, 0d, net_amount, Support.amountFinalDouble(t.getAmount() + (t.getAmount() * t.getGst_per()) * 0.01), t.getStatus(), t.getProduct_code()
            );
            // When checkTagNumber returns anything but false, the whole tag is skipped, stones
            // included, but the sorts below still run.
            if (SalebillDao.checkTagNumber(tbl_product, t.getTag_id()) == false) {
                tbl_product.getItems().add(product);
                // With several tags, the combo box ends up showing the main product of the last
                // tag that was added.
                cob_mainproduct.setValue(t.getMainproduct());
                // Stones are fetched only when the tag has a nonzero stone amount or stone weight,
                // which avoids a lookup for plain items.
                if (t.getSt_amount() != 0 || t.getSwt() != 0) {
                    stones = StockDao.getTagStonesData(t.getTag_id());
                    for (TagStones ts : stones) {
                        // Each stone is rebuilt with this tag's id and pr_id so it can be grouped
                        // with the product row it came in with.
                        TagStones ts_obj = new TagStones(t.getTag_id(), ts.getCode(), ts.getName(), ts.getUom(), ts.getWeight(), ts.getDia(), ts.getRate(), ts.getAmount(), ts.getCarets(), ts.getGrams(), ts.getPcs(), pr_id);
                        tbl_stones.getItems().add(ts_obj);
                    }
                }
            }
            // Sorting inside the loop keeps the row with the highest sb_id last, which
            // findLastColumnValue depends on in the next pass. Sorting stones by pr_id keeps them
            // in the same order as their products.
            Comparator<TagProducts> pr = Comparator.comparing(TagProducts::getSb_id);
            FXCollections.sort(tbl_product.getItems(), pr);
            Comparator<TagStones> st = Comparator.comparing(TagStones::getPr_id);
            FXCollections.sort(tbl_stones.getItems(), st);
        }
    }

    /**
     * Returns the estimation number parsed from tb_billno, even when no estimation with that
     * number is found, or 0 after a warning when the field is empty. Text that is not a number
     * makes Integer.valueOf throw NumberFormatException, which is not caught here.
     */
    public static int getEstimationDetails(TableView tbl_product, TableView tbl_stones, ComboBox cob_mainproduct,
            TextField tb_billno, TextField tb_phone, TextField tb_gstno, TextField tb_name, TextField tb_address, TextField tb_sm, JFXButton btn_print, DatePicker dp) {
        if (tb_billno.getText().length() != 0) {
            int billno = Integer.valueOf(tb_billno.getText());
            ObservableList<TagLabel> list = FXCollections.observableArrayList();
            if (tb_billno.getText().length() != 0) {
                String db = JewelTalkUtils.dbName();
                // The typed text goes into the WHERE clause as it is. The users and branch rows
                // are INNER JOINed, so a header is found only when both exist, while the customer
                // is optional.
                String q = "SELECT * FROM `" + db + "`.`tb_estimation` sb\n"
                        + "INNER JOIN `" + db + "`.`tb_users`    usr ON usr.`id` = sb.`tb_users_id`\n"
                        + "INNER JOIN `" + db + "`.`tb_branch`   brn ON brn.`id` = sb.`tb_branch_id`\n"
                        + "LEFT  JOIN `" + db + "`.`tb_customer` cus ON cus.`id` = sb.`cust_id`\n"
                        + "WHERE sb.`id` = " + tb_billno.getText() + ";";

                try {
                    con = JewelTalkUtils.getDbConnection();
                    if (con != null) {
                        ps = con.prepareStatement(q);
                        rs = ps.executeQuery();
                        // When no header row is found, every customer field is cleared, the date
                        // is reset through DateBlocker.LOCAL_DATE(), and the bill field is shaken
                        // and cleared for a new entry.
                        if (!rs.next()) {
                            MakeAlert.error("Estimation Number Invalid");
                            tb_phone.setText("");
                            tb_gstno.setText("");
                            tb_name.setText("");
                            tb_address.setText("");
                            tb_sm.setText("");
                            dp.setValue(DateBlocker.LOCAL_DATE());
                            DateBlocker.changeFormatDatePicker(dp);
                            Support.textFieldShakePlayClearAndRefocus(tb_billno);
                        } else {
                            tb_billno.requestFocus();
                            TotalProducts ct;
                            // The first row was already consumed by the rs.next() test above, so a
                            // do-while reads it. If several rows came back, each one overwrites
                            // the fields and ct ends as the last.
                            do {
                                // Name and phone come from the estimation row (sb), while the
                                // customer's address is passed for both address arguments.
                                ct = new TotalProducts(
                                        rs.getInt("id"), rs.getInt("cust_id"), rs.getString("sb.name"),
                                        rs.getString("sb.phone"), rs.getString("cus.address"), rs.getString("cus.address"),
                                        rs.getDate("trans_date"), rs.getTimestamp("ts"),
                                        rs.getString("sm_name")
                                );
                                ct.setGst_no(rs.getString("cus.gst_number"));
                                // Phone Number
                                if (ct.getPhone() != null) {
                                    tb_phone.setText(ct.getPhone());
                                } else {
                                    tb_phone.setText("");
                                }
                                // GST Number
                                if (ct.getGst_no() != null) {
                                    tb_gstno.setText(ct.getGst_no());
                                } else {
                                    tb_gstno.setText("");
                                }
                                // Name
                                if (ct.getName() != null) {
                                    tb_name.setText(ct.getName());
                                } else {
                                    tb_name.setText("");
                                }
                                // Address
                                if (ct.getAddress() != null) {
                                    tb_address.setText(ct.getAddress());
                                } else {
                                    tb_address.setText("");
                                }
                                //Sales named
                                if (ct.getSm_name() != null) {
                                    tb_sm.setText(ct.getSm_name());
                                } else {
                                    // A missing salesman name shows "NA" rather than an empty
                                    // field.
                                    tb_sm.setText("NA");
                                }
                                dp.setValue(DateBlocker.sqlDateToLocalDate(ct.getTrans_date()));
                                DateBlocker.changeFormatDatePicker(dp);
                            } while (rs.next());
                            // Lines are loaded only for a header with a positive id. The header's
                            // result set and statement are closed first, because the shared fields
                            // are about to be reused for the line query.
                            if (ct.getSb_id() > 0) {
                                rs.close();
                                ps.close();
                                ps = con.prepareStatement(sqlQuery(ct.getSb_id(), db));
                                rs = ps.executeQuery();
                                if (!rs.next()) {
                                    // A header with no lines still keeps the filled-in customer
                                    // fields; only this alert is shown.
                                    MakeAlert.error("Tag Number Invalid");
                                } else {
                                    TagLabel sp;
                                    do {
                                        // Every label read here must match an alias in
                                        // sqlQuery(int, String). Nulls that the query did not wrap
                                        // come back as 0 from getDouble/getInt and as null from
                                        // getString.
                                        sp = new TagLabel(
                                                rs.getInt("tb_estimation_id"), rs.getString("tag_id"), rs.getString("dealer_code"),
                                                rs.getString("mainproduct"), rs.getString("product_name"), rs.getString("purity"), rs.getInt("pcs"),
                                                rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("w_per"),
                                                rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"),
                                                rs.getDouble("tot_mc"), rs.getDouble("st_amount"), rs.getDouble("gst"), rs.getDouble("rate"), rs.getString("hsn_code"),
                                                rs.getString("huid1"), rs.getString("huid2"), rs.getString("counter"), rs.getString("model"), rs.getString("style_name"), rs.getString("description"), rs.getString("size"),
                                                rs.getString("orderno"), rs.getString("mpt_mainproduct"), rs.getString("put_purity"), rs.getDouble("nwt2"), rs.getDouble("put_rate"), rs.getDouble("w_per2"),
                                                rs.getDouble("dir_w2"), rs.getDouble("tot_w2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"), rs.getDouble("tot_mc2"),
                                                rs.getString("product_code"), rs.getInt("is_pc"), rs.getInt("is_tray"), rs.getDouble("pr_rate"), rs.getDouble("pr_disc"),
                                                rs.getDouble("pr_amount"), rs.getDouble("tounch"), rs.getBytes("img"), rs.getDouble("pr_net_amount"), rs.getDate("trans_date"), rs.getString("status"),
                                                rs.getString("sm_name")
                                        );
                                        list.add(sp);
                                    } while (rs.next());

                                    // Each collected line becomes a product row, with its stones,
                                    // through the same path used when tags are added one by one.
                                    addTag2EstTable(tbl_product, tbl_stones, list, cob_mainproduct, "NA");
                                }
                            }

                        }

                        // Closes resources on the normal path. The finally block runs on both
                        // paths and also hands the leftover cs to closeQuietly.
                        rs.close();
                        con.close();
                    }
                } catch (SQLException ex) {
                    // SQL errors are shown to the user instead of being thrown, so the caller
                    // still receives billno.
                    JewelTalkUtils.findErrorThenShowException(ex);
                } finally {
                    JewelTalkUtils.closeQuietly(rs, ps, cs, con);
                }
            }
            return billno;
        } else {
            MakeAlert.warning("Please Enter Estimation Number");
            return 0;
        }
    }

    /**
     * Sends all 13 values to the soft_est_settings procedure and maps each returned row to an
     * EstSettings object. The list comes back empty when there is no connection, when no rows are
     * returned, or when an SQLException is shown instead of thrown.
     */
    public static ObservableList<EstSettings> getEstSettings(int key, int id, int logo, int name, int phone,
            int rate, int stones, int br_size, int qr_size, int copies, int offer, double flat_rate, String greetings) {
        ObservableList<EstSettings> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The count 13 given to callStoredProcedures must stay equal to the number of
                // parameters set below.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_est_settings", 13));
                cs.setInt(1, key);
                cs.setInt(2, id);
                cs.setInt(3, logo);
                cs.setInt(4, name);
                cs.setInt(5, phone);
                cs.setInt(6, rate);
                cs.setInt(7, stones);
                cs.setInt(8, br_size);
                cs.setInt(9, qr_size);
                cs.setInt(10, copies);
                cs.setInt(11, offer);
                cs.setDouble(12, flat_rate);
                cs.setString(13, greetings);
                rs = cs.executeQuery();
                while (rs.next()) {
                    EstSettings sa = new EstSettings(
                            rs.getInt("id"), rs.getInt("print_logo"), rs.getInt("print_branch_name"), rs.getInt("print_phone_no"),
                            rs.getInt("print_rate"), rs.getInt("print_stones"), rs.getInt("branch_size"), rs.getInt("qr_size"), rs.getInt("copies"), rs.getInt("offer"),
                            rs.getDouble("flat_rate"), rs.getString("greetings"),
                            rs.getString("head_name")
                    );
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, cs, con);
        }
        return list;
    }

    /**
     * Saves a whole estimation and returns its new id. It returns 0 when there is no connection,
     * when the header call returns no positive id, or when an error occurs before the id is read.
     * An error after that point still returns the id, even though some product or stone rows may
     * not have been written.
     */
    public static int saveEstimationData(ObservableList<TotalProducts> totals, ObservableList<TagProducts> products, ObservableList<TagStones> stones,
            int key, int cust_id, String sm_name, String phone_no, String gst_no, String name, String address,
            String mp, String br_name, String br_phone) {
        ObservableList<TagProducts> collect_pro = FXCollections.observableArrayList();
        int last_bill_id = 0;
        String db = JewelTalkUtils.dbName();
        String pick = "";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return last_bill_id;
            }
            // A cust_id of 0 creates a new customer from the typed name, address, phone and GST
            // number, plus fixed filler values. The id it returns is stored with the estimation.
            if (cust_id == 0) {
                cust_id = CustomerDao.cudCustomerDao(1, 0, name, "", address, phone_no, gst_no, "state", 0, "email", 0);
            }
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_estimation", 9));
            cs.setInt(1, key);
            cs.setInt(2, cust_id);
            cs.setString(3, phone_no);
            cs.setString(4, name);
            cs.setString(5, sm_name);
            cs.setString(6, JewelTalkUtils.getUserId());
            cs.setString(7, JewelTalkUtils.getBranchId());
            cs.setString(8, JewelTalkUtils.getSystemName());
            // The out parameter must be registered before execution so that getInt(9) can read the
            // new header id afterwards.
            cs.registerOutParameter(9, Types.INTEGER);
            cs.executeLargeUpdate();
            last_bill_id = cs.getInt(9);
            // Product and stone rows are written only under a valid header id, because each one
            // carries last_bill_id.
            if (last_bill_id > 0) {
                for (TagProducts pr : products) {
                    // The previous call is closed before a new one is prepared. On the first pass
                    // this closes the header call, whose out value has already been read.
                    cs.close();
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_estimation_records", 28));
                    cs.setInt(1, key);
                    cs.setInt(2, last_bill_id);
                    cs.setString(3, pr.getTagno());
                    cs.setInt(4, pr.getPcs());
                    cs.setDouble(5, pr.getGwt());
                    cs.setDouble(6, pr.getSwt());
                    cs.setDouble(7, pr.getDia());
                    cs.setDouble(8, pr.getNwt());
                    cs.setDouble(9, pr.getRate());
                    cs.setDouble(10, pr.getW_per());
                    cs.setDouble(11, pr.getDir_w());
                    cs.setDouble(12, pr.getTot_w());
                    cs.setDouble(13, pr.getW_amount());
                    cs.setDouble(14, pr.getMcpg());
                    cs.setDouble(15, pr.getDir_mc());
                    cs.setDouble(16, pr.getTot_mc());
                    cs.setDouble(17, pr.getSt_amount());
                    cs.setDouble(18, pr.getAmount());
                    cs.setInt(19, pr.getIs_pc());
                    cs.setInt(20, pr.getIs_tray());
                    // Position 21 carries the row's sb_id, and the stone calls below send their
                    // pr_id at position 11 along with the same last_bill_id.
                    cs.setInt(21, pr.getSb_id());
                    cs.setString(22, pr.getCounter());
                    cs.setString(23, pr.getPurity());
                    cs.setString(24, pr.getModel());
                    cs.setString(25, pr.getProduct());
                    cs.setString(26, pr.getMainproduct());
                    cs.setString(27, pr.getDealer());
                    cs.setString(28, pr.getSm_name());
                    cs.executeLargeUpdate();
                }
                for (TagStones ts : stones) {
                    cs.close();
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_estimation_stones", 12));
                    cs.setString(1, ts.getName());
                    cs.setString(2, ts.getUom());
                    cs.setDouble(3, ts.getWeight());
                    cs.setDouble(4, ts.getDia());
                    cs.setDouble(5, ts.getCarets());
                    cs.setDouble(6, ts.getGrams());
                    cs.setInt(7, ts.getPcs());
                    cs.setString(8, ts.getRate());
                    cs.setDouble(9, ts.getAmount());
                    // The stone's numeric id is sent as text in slot 10.
                    cs.setString(10, String.valueOf(ts.getId()));
                    cs.setInt(11, ts.getPr_id());
                    cs.setInt(12, last_bill_id);
                    cs.executeUpdate();
                }

                // The saved records are read back by estimation id into collect_pro through the
                // statement created inline here.
                rs = con.prepareStatement(getEstimationListQuery(db, last_bill_id)).executeQuery();
                while (rs.next()) {
                    // Net weight is read into three consecutive constructor slots, matching the
                    // positional order that TagProducts expects.
                    TagProducts tp = new TagProducts(
                            rs.getString("tagno"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"), rs.getString("product_name"),
                            rs.getString("pu.purity"), rs.getString("counter"), rs.getString("sr.status"), rs.getInt("pcs"),
                            rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
                            rs.getDouble("nwt"), rs.getDouble("nwt"), rs.getDouble("rate"),
                            rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"),
                            rs.getDouble("w_amount"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), rs.getDouble("tot_mc"),
                            rs.getDouble("st_amount"), rs.getInt("other_id"), rs.getInt("is_pc"), rs.getInt("is_tray"),
                            rs.getDouble("amount"), rs.getString("product_code")
                    );
                    collect_pro.add(tp);
                }
            }
            // When there are no products and no stones, this closes the header call itself.
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, cs, con);
        }
        return last_bill_id;
    }

    /**
     * Runs the approval history report procedure with a date range and filter codes, and maps each
     * returned row to ApprovalHistory. On SQLException, the error is shown and the rows gathered
     * so far are returned.
     */
    public static ObservableList<ApprovalHistory> getApprovalHistoryData(int date_range, int filter2, int filter3, Date from_date, Date to_date,
            String cust_id, String mainproduct, String category_name, String product_name) {
        ObservableList<ApprovalHistory> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_approval_history", 9));
                cs.setInt(1, date_range);
                cs.setInt(2, filter2);
                cs.setInt(3, filter3);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                // Each text filter gets a trailing % appended; for example, cust_id "12" is sent
                // as "12%".
                cs.setString(6, cust_id + "%");
                cs.setString(7, mainproduct + "%");
                cs.setString(8, category_name + "%");
                cs.setString(9, product_name + "%");
                // executeUpdate and executeQuery each execute the call, so the procedure runs
                // twice and only the second run's rows are read.
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // The labels are qualified with table aliases (ai, ar, mp, pr), so the
                    // procedure's result set must expose columns under those names.
                    ApprovalHistory sa = new ApprovalHistory(
                            rs.getInt("ai.id"), rs.getInt("ar.active"), rs.getDate("ar.trans_date"), rs.getString("ai.name"), rs.getString("ai.phone"),
                            rs.getString("ar.tagno"), rs.getString("mp.mainproduct"), rs.getString("pr.product_name"), rs.getInt("ar.pcs"),
                            rs.getDouble("ar.gwt"), rs.getDouble("ar.nwt"), rs.getString("ar.status"), rs.getDate("ar.close_date")
                    );
                    list.add(sa);
                }
            }
            // Placed after the if block, so it also runs when con was null. Only rs and con are
            // passed, so cs stays in the shared field.
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);

        }
        return list;
    }
}
