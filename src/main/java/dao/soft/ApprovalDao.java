/*
 * Loads, shows and saves jewellery approval slips (issue and receive) in the database schema named
 * by JewelTalkUtils.dbName(). getApprovalIssueDetails reads a slip header by number and fills the
 * form fields. It then reads the stock rows linked to that slip and hands them to
 * addTag2ApprovalTable, which turns each tag into a product row with tax figures and attaches its
 * stones. saveApprovalBill writes a header and one record per product through stored procedures,
 * reads the saved records back and passes them to the printed bill. The database methods share the
 * static JDBC fields below and close them in their finally blocks.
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
import java.util.Comparator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import jrxml.bill.ApprovalBill;

import pojo.soft.ApprovalHistory;
import pojo.soft.TagLabel;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

public class ApprovalDao {

    /**
     * JDBC handles shared by every database method in the class. Each call reassigns them and
     * closes them when it ends, so one call must finish before the next begins.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Builds SQL listing the active record rows of one slip, joined with purity, product, main
     * product and dealer, in record id order. send_to 1 reads issue records by
     * tb_approval_issue_id and send_to 2 reads receive records by tb_approval_receive_id. The
     * record table carries no schema prefix, so it resolves in the connection's default schema,
     * while the joined tables use db.
     */
    public static String getApprovalListQuery(String db, int sb_id, int send_to) {
        if (send_to == 1) {
            return ("SELECT * FROM `tb_approval_issue_records` sr\n"
                    + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sr.`tb_purity_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sr.`tb_product_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sr.`tb_dealer_id`\n"
                    + "WHERE `active` = 1 AND sr.`tb_approval_issue_id` = " + sb_id + "  ORDER BY sr.`id`;");
        } else if (send_to == 2) {
            return ("SELECT * FROM `tb_approval_receive_records` sr\n"
                    + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sr.`tb_purity_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sr.`tb_product_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sr.`tb_mainproduct_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sr.`tb_dealer_id`\n"
                    + "WHERE `active` = 1 AND sr.`tb_approval_receive_id` = " + sb_id + "  ORDER BY sr.`id`;");
        }
        // Reached for any send_to other than 1 or 2.
        return "";
    }

    /**
     * Builds the query for every stock item issued on slip aid: stock data joined to dealer, main
     * product, product, purity, model, counter and HSN code, and matched to issue records by tag
     * number. The second main product and purity are left joins, so a tag without them still
     * appears, with nulls in those columns.
     */
    private static String sqlQuery(int aid) {
        String db = JewelTalkUtils.dbName();
        return ("SELECT sd.*,de.*,mp.*,pr.*,pu.*,md.*,co.*,hsn.*,mpt.*,put.*,air.`status`,\n"
                + "`tb_approval_issue_id` FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "INNER JOIN `" + db + "`.`tb_approval_issue_records` air ON air.`tagno` = sd.`tag_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE `tb_approval_issue_id` = " + aid + ";");
    }

    /**
     * Returns one more than the sb_id of the last row, or 1 for an empty table. Only the final row
     * counts, not the largest value: rows with sb_id 1, 5, 2 in that order give 3. The items are
     * read as TagProducts, so the table must hold that type.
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
     * Appends one product row per tag and copies that tag's stones, then sorts both tables. disc
     * stays 0, so taxable = amount, gst = taxable × gst_per / 100 and net = taxable + gst, each
     * passed through Support rounding. For example, amount 10000 with gst_per 3 gives taxable
     * 10000, gst 300 and net 10300. Rows are only appended, never cleared.
     */
    public static void addTag2ApprovalTable(TableView tbl_product, TableView tbl_stones, ObservableList<TagLabel> tag, ComboBox cob_mainproduct, String sm_name) {
        ObservableList<TagStones> stones = FXCollections.observableArrayList();
        double disc = 0;
        double tax_amount = 0;
        double gst_amount = 0;
        double net_amount = 0;
        double hm_amount = 0;
        String disc_per = "0";
        for (TagLabel t : tag) {
            // Read before this tag's row is added. All stones of this tag get this value as pr_id,
            // and the stone table is later sorted by it.
            int pr_id = findLastColumnValue(tbl_product);
            tax_amount = Support.amountDouble(t.getAmount()-disc);
            gst_amount = Support.amountDouble(tax_amount * t.getGst_per() * 0.01);
            net_amount = Support.amountFinalDouble(tax_amount + gst_amount);

            // The argument after net_amount is recomputed from the tag's raw amount plus GST. It
            // matches net_amount only while disc is 0.
            TagProducts product = new TagProducts(t.getTag_id(), t.getDealer(), t.getMainproduct(), t.getProduct(), t.getHsn_code(), t.getHuid1(), t.getPurity(), t.getPcs(),
                                t.getGwt(), t.getSwt(), t.getDia(), t.getNwt(), 100, t.getNwt(), t.getRate(), t.getW_per(),
                                t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), t.getTot_mc(), t.getSt_amount(),
                                t.getSize(), t.getCounter(), t.getModel(), t.getStyle(), t.getDescription(), t.getMainproduct2(),
                                t.getPurity2(), t.getNwt2(), t.getRate2(), t.getW_per2(), t.getDir_w2(), t.getTot_w2(), t.getW_amount2(),
                                t.getMcpg2(), t.getDir_mc2(), t.getTot_mc2(), sm_name, t.getLotno(), t.getPc(), 0,
                                hm_amount, t.getAmount(), disc_per, disc, tax_amount, t.getGst_per(), gst_amount, 0,
                                net_amount, Support.amountFinalDouble(t.getAmount()+(t.getAmount() * t.getGst_per() * 0.01)), t.getStatus(), t.getProduct_code());
            tbl_product.getItems().add(product);
            // Set on every tag, so the combo box ends on the last tag's main product.
            cob_mainproduct.setValue(t.getMainproduct());

            // Stones are looked up only when the tag has a stone amount or stone weight. Each
            // stone is copied with this tag's id and the pr_id computed above.
            if ((t.getSt_amount() != 0 || t.getSwt() != 0)) {
                stones = StockDao.getTagStonesData(t.getTag_id());
                for (TagStones ts : stones) {
                    TagStones ts_obj = new TagStones(t.getTag_id(), ts.getCode(), ts.getName(),
                                                ts.getUom(), ts.getWeight(), ts.getDia(), ts.getRate(), ts.getAmount(),
                                                ts.getCarets(), ts.getGrams(), ts.getPcs(), pr_id);
                    tbl_stones.getItems().add(ts_obj);
                }
            }
        }
        // Both tables are re-sorted after all appends, so products follow sb_id and stones follow
        // pr_id.
        Comparator<TagProducts> pr = Comparator.comparing(TagProducts::getSb_id);
        FXCollections.sort(tbl_product.getItems(), pr);
        Comparator<TagStones> st = Comparator.comparing(TagStones::getPr_id);
        FXCollections.sort(tbl_stones.getItems(), st);
    }

    /**
     * Returns the integer typed in tb_billno, or 0 when the text is not an integer. An empty field
     * skips the lookup entirely. When no header matches, the customer fields are cleared, the date
     * is reset to today, and the bill number field is shaken and refocused. Otherwise the header
     * fills the fields, and each matching stock tag is added to the tables through
     * addTag2ApprovalTable.
     */
    public static int getApprovalIssueDetails(TableView tbl_product, TableView tbl_stones, ComboBox cob_mainproduct, TextField tb_billno, TextField tb_phone, TextField tb_gstno,
            TextField tb_name, TextField tb_address, TextField tb_remarks, JFXButton btn_print, DatePicker dp) {
        int billno = 0;
        try {
            // Non-numeric text such as "A12" becomes 0 here, but the lookup still runs with 0
            // because the text is not empty.
            billno = Integer.valueOf(tb_billno.getText());
        } catch (NumberFormatException nfe) {
            billno = 0;
        }
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        if (tb_billno.getText().length() != 0) {
            String db = JewelTalkUtils.dbName();
            // The customer is a left join, so a header whose cust_id matches no customer still
            // loads, with a null address.
            String q = "SELECT * FROM `" + db + "`.`tb_approval_issue` sb\n"
                    + "INNER JOIN `" + db + "`.`tb_users`    usr ON usr.`id` = sb.`tb_users_id`\n"
                    + "INNER JOIN `" + db + "`.`tb_branch`   brn ON brn.`id` = sb.`tb_branch_id`\n"
                    + "LEFT  JOIN `" + db + "`.`tb_customer` cus ON cus.`id` = sb.`cust_id`\n"
                    + "WHERE sb.`id` = ?;";
            TotalProducts ct;
            try {
                con = JewelTalkUtils.getDbConnection();
                if (con != null) {
                    ps = con.prepareStatement(q);
                    ps.setInt(1, billno);
                    rs = ps.executeQuery();
                    if (!rs.next()) {
                        MakeAlert.error("Approval Number Invalid");
                        tb_phone.clear();
                        tb_gstno.clear();
                        tb_name.clear();
                        tb_address.clear();
                        tb_remarks.clear();
                        dp.setValue(DateBlocker.LOCAL_DATE());
                        DateBlocker.changeFormatDatePicker(dp);
                        Support.textFieldShakePlayClearAndRefocus(tb_billno);
                    } else {
                        btn_print.requestFocus();
                        // If several header rows match, the fields keep the last row's values.
                        do {
                            ct = new TotalProducts(rs.getInt("id"), rs.getInt("cust_id"), rs.getString("sb.name"), rs.getString("sb.phone"),
                                                rs.getString("cus.address"), rs.getString("remarks"), rs.getDate("trans_date"),
                                                rs.getTimestamp("ts"), rs.getString("usr.username"));
                            tb_phone.setText(ct.getPhone());
                            // Always blanked, because the header query reads no GST number.
                            tb_gstno.setText("");
                            tb_name.setText(ct.getName());
                            tb_address.setText(ct.getAddress());
                            tb_remarks.setText(ct.getDescription());
                            dp.setValue(DateBlocker.sqlDateToLocalDate(ct.getTrans_date()));
                            DateBlocker.changeFormatDatePicker(dp);
                        } while (rs.next());
                        // ct was set inside the do-loop, so it is non-null here. The stock lookup
                        // runs only for a positive slip id.
                        if (ct.getSb_id() > 0) {
                            // The first statement is closed before ps is reused, which also closes
                            // its result set.
                            ps.close();
                            ps = con.prepareStatement(sqlQuery(ct.getSb_id()));
                            rs = ps.executeQuery();
                            if (!rs.next()) {
                                MakeAlert.error("Tag Number Invalid");
                            } else {
                                do {
                                    // Column labels carry table aliases such as sd, mp and pu
                                    // because several joined tables share column names.
                                    TagLabel sp = new TagLabel(rs.getInt("tb_approval_issue_id"), rs.getString("sd.tag_id"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"),
                                                        rs.getString("product_name"), rs.getString("pu.purity"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"),
                                                        rs.getDouble("nwt"), rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"),
                                                        rs.getDouble("tot_mc"), rs.getDouble("st_amount"), rs.getDouble("gst"), rs.getDouble("pu.rate"), rs.getString("hsn_code"), rs.getString("huid1"), 
                                                        rs.getString("huid2"), rs.getString("counter"), rs.getString("model"), rs.getString("style_name"), rs.getString("description"), 
                                                        rs.getString("size"), rs.getString("orderno"), rs.getString("mpt.mainproduct"), rs.getString("put.purity"), rs.getDouble("nwt2"),
                                                        rs.getDouble("put.rate"), rs.getDouble("w_per2"), rs.getDouble("dir_w2"), rs.getDouble("tot_w2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"),
                                                        rs.getDouble("tot_mc2"), rs.getString("product_code"), rs.getInt("is_pc"), rs.getDouble("pr_rate"), rs.getDouble("pr_disc"), rs.getDouble("pr_amount"), rs.getDouble("tounch"), 
                                                        rs.getBytes("img"), rs.getDouble("pr_net_amount"), rs.getDate("sd.trans_date"), rs.getString("air.status"));
                                    list.add(sp);
                                } while (rs.next());
                                // The rows are added with sm_name "NA".
                                addTag2ApprovalTable(tbl_product, tbl_stones, list, cob_mainproduct, "NA");
                            }
                        }
                    }
                }
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            } finally {
                JewelTalkUtils.closeQuietly(rs, ps, con);
            }
        }
        return billno;
    }

    /**
     * key 1 saves an issue and key 2 a receive, as the comment at the first setInt notes. The
     * header procedure's 12th, output parameter returns the new slip id. Only when that id is
     * positive are the product records written, read back and sent to the printed bill, titled
     * "APPROVAL " plus status. If the error handler returns "1", soft_approval_remove is called
     * with key and last_bill_id. That id is still 0 if the header call itself failed.
     */
    public static void saveApprovalBill(ObservableList<TotalProducts> totals, ObservableList<TagProducts> products, int key, 
                                    int billno, String status, int cust_id, String phone_no, String gst_no, String name, 
                                    String address, String remarks, String mp, String br_name, String br_address,String br_gstin, 
                                    String br_pan, String br_phone, String br_email, String fn_year, java.sql.Date trans_date) {
        ObservableList<TagProducts> collect_pro = FXCollections.observableArrayList();
        int last_bill_id = 0;
        String db = JewelTalkUtils.dbName();
        String pick = "";
        // pick names the slip id column of the record table that key selects. It is read from each
        // row read back below.
        if(key == 1){pick = "tb_approval_issue_id";}else if(key == 2){pick = "tb_approval_receive_id";}
        try {
            con = JewelTalkUtils.getDbConnection();
            // A walk-in customer (cust_id 0) is first created with the form's name, address, phone
            // and GST number. The id returned is then stored on the slip.
            if(cust_id == 0){cust_id = CustomerDao.cudCustomerDao(1, 0, name, "", address, phone_no, gst_no, "state", 0, "email", 0);}
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_approval_issue",12));
            cs.setInt(1, key);//appr issue = 1, approval receive = 2
            cs.setInt(2, billno);
            cs.setDate(3, trans_date);
            cs.setString(4, status);
            cs.setString(5, remarks);
            cs.setInt(6, cust_id);
            cs.setString(7, phone_no);
            cs.setString(8, name);
            cs.setString(9, JewelTalkUtils.getUserId());
            cs.setString(10, JewelTalkUtils.getBranchId());
            cs.setString(11, JewelTalkUtils.getSystemName());
            cs.registerOutParameter(12, java.sql.Types.INTEGER);
            cs.executeLargeUpdate();
            // The output parameter is read only after the call has run.
            last_bill_id = cs.getInt(12);//approval_issue_id
            if(last_bill_id > 0){
                for(TagProducts pr:products){
                    // The previous callable statement, the header's on the first pass, is closed
                    // before the next is prepared. The last records call stays in cs until the
                    // finally block.
                    cs.close();
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_approval_issue_records",26));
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
                    cs.setString(21, status);
                    cs.setString(22, pr.getCounter());
                    cs.setString(23, pr.getPurity());
                    cs.setString(24, pr.getProduct());
                    cs.setString(25, pr.getMainproduct());
                    cs.setString(26, pr.getDealer());
                    cs.executeLargeUpdate();
                }
                // The rows are read back from the database, so the bill prints stored values
                // rather than the on-screen table.
                ps = con.prepareStatement(ApprovalDao.getApprovalListQuery(db, last_bill_id, key));
                rs = ps.executeQuery();
                while(rs.next()){
                    // nwt is passed for three constructor arguments, and pick supplies the slip
                    // id.
                    TagProducts tp = new TagProducts(rs.getString("tagno"), rs.getString("dealer_code"),rs.getString("mp.mainproduct"),rs.getString("product_name"),rs.getString("pu.purity"),
                        rs.getString("counter"),rs.getString("sr.status"),rs.getInt("pcs"),rs.getDouble("gwt"), rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("nwt"),
                        rs.getDouble("nwt"),rs.getDouble("rate"),rs.getDouble("w_per"),rs.getDouble("dir_w"),rs.getDouble("tot_w"),rs.getDouble("w_amount"),rs.getDouble("mcpg"),rs.getDouble("dir_mc"),
                        rs.getDouble("tot_mc"),rs.getDouble("st_amount"),rs.getInt(pick),rs.getInt("is_pc"),rs.getInt("is_tray"),rs.getDouble("amount"), rs.getString("product_code"));
                    collect_pro.add(tp);
                }
                ApprovalBill.sendDataToApprovalBill(totals, collect_pro, phone_no, gst_no, name, address, br_name, br_address, br_gstin, br_pan, br_phone, br_email, ("APPROVAL "+status), remarks, last_bill_id, trans_date);
            }
        } catch (SQLException ex) {
            // The handler's return value decides whether the partly saved slip is removed.
            if(JewelTalkUtils.findErrorThenShowException(ex).equals("1")){//soft_approval_remove
                try {
                    // The failed statement is closed before cs is reused for the remove call.
                    JewelTalkUtils.closeQuietly(cs);
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_approval_remove",2));
                    cs.setInt(1, key);
                    cs.setInt(2, last_bill_id);
                    cs.executeUpdate();
                } catch (SQLException ex1) {
                    JewelTalkUtils.findErrorThenShowException(ex1);
                }
            }
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, cs, con);
        }
    }

    /**
     * Runs report_approval_history with the range mode, two numeric filters and the date bounds,
     * and returns one ApprovalHistory per result row. Each text filter gets a trailing % appended.
     * The list comes back empty when there is no connection or a SQLException occurs.
     */
    public static ObservableList<ApprovalHistory> getApprovalHistoryData(int date_range, int filter2, int filter3, java.sql.Date from_date, java.sql.Date to_date,
                                    String cust_id, String mainproduct, String category_name, String product_name) {
        ObservableList<ApprovalHistory> list = FXCollections.observableArrayList();
            try {
                con = JewelTalkUtils.getDbConnection();
                if(con != null){
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_approval_history", 9));
                    cs.setInt(1, date_range);
                    cs.setInt(2, filter2);
                    cs.setInt(3, filter3);
                    cs.setDate(4, from_date);
                    cs.setDate(5, to_date);
                    cs.setString(6, cust_id+"%");
                    cs.setString(7, mainproduct+"%");
                    cs.setString(8, category_name+"%");
                    cs.setString(9, product_name+"%");
                    cs.executeUpdate();
                    // Columns are read by alias labels such as ai, ar, mp and pr.
                    rs = cs.executeQuery();
                    while(rs.next()){
                        ApprovalHistory sa = new ApprovalHistory(
                                rs.getInt("ai.id"),rs.getInt("ar.active"),rs.getDate("ar.trans_date"),rs.getString("ai.name"),rs.getString("ai.phone"),rs.getString("ar.tagno"),
                                rs.getString("mp.mainproduct"), rs.getString("pr.product_name"), rs.getInt("ar.pcs"), rs.getDouble("ar.gwt"), rs.getDouble("ar.nwt"),
                                rs.getString("ar.status"), rs.getDate("ar.close_date"));
                        list.add(sa);
                    }
                }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }
}
