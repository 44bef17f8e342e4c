/*
 * Builds SQL text for the order advance, order bill record and related lookup tables, runs it over
 * a connection from JewelTalkUtils, and maps each row into OrderAdvance, OrderBill, OrderRecords,
 * OrderCollection or OrderHistory objects collected in ObservableLists for JavaFX tables and text
 * fields. Read methods open a connection, walk the ResultSet and then pass rs and con to
 * closeQuietly. saveOrderAdvance writes through stored procedures: first the order rows, then
 * payments and item records keyed by the id the procedure hands back, and then it passes the saved
 * data to a print class. Every method uses the same static rs, cs and con fields, so each call
 * replaces what the previous call left in them.
 */
package dao.soft;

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

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.util.Callback;

import jrxml.bill.AdvanceBill;
import jrxml.bill.OrderCollectionPrint;
import jrxml.bill.OrderReceipt;

import pojo.soft.OrderAdvance;
import pojo.soft.OrderBill;
import pojo.soft.OrderCollection;
import pojo.soft.OrderHistory;
import pojo.soft.OrderRecords;
import pojo.soft.Payment;

public class OrderDao {

    /**
     * Shared by all methods as the current result set; nested calls such as orderAdvancePrint from
     * saveOrderAdvance reassign it.
     */
    private static ResultSet rs;
    /**
     * Holds the latest prepared procedure call; saveOrderAdvance replaces it once for each row it
     * writes.
     */
    private static CallableStatement cs;
    /**
     * Shared connection field; any method that opens a connection overwrites the one a caller may
     * still be using.
     */
    private static Connection con;

    /**
     * Returns the 50 newest advance rows of one customer, ordered by descending id, with the id
     * concatenated straight into the text.
     */
    private static String getQuery(int id) {
        return "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_order_advance` "
                + "WHERE `tb_customer_id` = " + id + " ORDER BY `id` DESC LIMIT 50;";
    }

    /**
     * java.sql.Date.toString yields yyyy-mm-dd, which is the form placed inside the quoted
     * literal, so only rows on exactly that day match.
     */
    private static String getTodaysHistory(Date trans_date) {
        return "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_order_advance` "
                + "WHERE `trans_date` = '" + trans_date + "' ORDER BY `id` DESC;";
    }

    /**
     * Filters on order_no rather than customer and joins tb_customer so the name, phone_number and
     * address columns read by orderIdAdvanceTable are present.
     */
    private static String getQueryOrderPayments(int id) {
        return "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_order_advance` oa\n"
                + "INNER JOIN `" + JewelTalkUtils.dbName() + "`.`tb_customer` cu ON cu.id = oa.tb_customer_id\n"
                + "WHERE `order_no` = " + id + " ORDER BY oa.`id` DESC LIMIT 50;";
    }

    /**
     * Takes the schema name as an argument and selects by vno with the customer joined, for
     * orderAdvancePrint.
     */
    private static String getQuery1(String db, int id) {
        return "SELECT * FROM `" + db + "`.`tb_order_advance` oa\n"
                + "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = oa.`tb_customer_id`\n"
                + "where `vno` = " + id;
    }

    /**
     * Selects only active rows of one order and has no ORDER BY, so the row order is whatever the
     * database returns.
     */
    private static String getOrderCollection(String db, int order_no) {
        return "SELECT * FROM `" + db + "`.`tb_order_advance` WHERE `active` = 1 AND `order_no` = " + order_no;
    }

    /**
     * The inner joins drop any record whose model, hsn, purity, product, mainproduct or dealer id
     * has no match, while the second mainproduct and purity use left joins so mp_id2 and pu_id2
     * may be empty; rows are sorted by other_id.
     */
    public static String getOrderProductListQuery(int sb_id) {
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_orderbill_records` sr\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_model`) md ON md.`id` = sr.`tb_model_id`\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_hsn_code`) hsn ON hsn.`id` = sr.`tb_hsn_code_id`\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_purity`) pu ON pu.`id` = sr.`tb_purity_id`\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_product`) pr ON pr.`id` = sr.`tb_product_id`\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_mainproduct`) mp ON mp.`id` = sr.`tb_mainproduct_id`\n"
                + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_dealer`) de ON de.`id` = sr.`tb_dealer_id`\n"
                + "LEFT  JOIN (SELECT * FROM `" + db + "`.`tb_mainproduct`) mpt ON mpt.`id` = sr.`mp_id2`\n"
                + "LEFT  JOIN (SELECT * FROM `" + db + "`.`tb_purity`) put ON put.`id` = sr.`pu_id2`\n"
                + "WHERE `tb_orderbill_id` = " + sb_id + " ORDER BY `other_id`;";
    }

    /**
     * Adds a row to the table only, with no database write; 1 fills the seventh constructor slot,
     * the one getOrderDetails fills from other_id.
     */
    public static void addOrderProductTable(TableView tbl_product, String mp, String pr, String pu, String size, String desc, int pcs, double weight) {
        OrderRecords record = new OrderRecords(mp, pr, pu, size, desc, pcs, 1, weight);
        tbl_product.getItems().add(record);
    }

    /**
     * PropertyValueFactory looks up a getter or property by each given name on the row type, so a
     * name that does not match OrderRecords leaves that column blank instead of raising an error.
     */
    public static void orderProductTable(TableColumn col_mp, TableColumn col_pr, TableColumn col_pu,
            TableColumn col_pcs, TableColumn col_weight, TableColumn col_size, TableColumn col_desc) {
        col_mp.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_pr.setCellValueFactory(new PropertyValueFactory<>("product"));
        col_pu.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
        col_desc.setCellValueFactory(new PropertyValueFactory<>("description"));
    }

    /**
     * Reads the value the column displays, not a field of the item, so the result depends on where
     * the column sits in the table; a column without a value factory gives null here and the call
     * throws NullPointerException.
     */
    private static String getValueAt(TableView<OrderRecords> table, int column, int row)
    {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Sums pieces and weight over every row and puts one OrderBill into the totals table; for
     * example rows with pcs 2 and 3 and weights 4.5 and 1.25 give qty 2, pcs 5, weight 5.75. With
     * no rows the totals table is left as it was.
     */
    public static void calculateTotalsOfOrderTableData(TableView tbl_table, TableView tbl_totals,
            TableColumn col_qty, TableColumn col_pcs, TableColumn col_weight) {
        int qty = tbl_table.getItems().size();
        int tot_pcs = 0;
        double tot_weight = 0.0;
        try {
            // Skipping an empty table keeps the totals from being replaced by a row of zeros.
            if (qty != 0) {
                for(int row = 0; row < qty; row++){
                    // Column 4 must hold pieces and column 5 weight; Integer.valueOf on the cell
                    // text means a value such as 2.0 throws NumberFormatException, which the catch
                    // below shows and which leaves the totals table unchanged.
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 4, row));
                    double weight = Double.valueOf(getValueAt(tbl_table, 5, row));
                    tot_pcs += pcs;
                    tot_weight += weight;
                }
                OrderBill ob = new OrderBill(qty, tot_pcs, tot_weight);
                ObservableList<OrderBill> list = FXCollections.observableArrayList();
                list.add(ob);
                tbl_totals.setItems(list);
                // The names qty, pcs and wt must match properties of OrderBill, the row type of
                // the totals list.
                col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
                col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
                col_weight.setCellValueFactory(new PropertyValueFactory<>("wt"));
            }
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Returns every advance row dated tr_date, newest first; when there are none it shows an alert
     * and returns an empty list, and the finally block hands rs and con to closeQuietly whether or
     * not the query fails.
     */
    public static ObservableList<OrderAdvance> orderAdvanceHistory(Date tr_date) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getTodaysHistory(tr_date)).executeQuery();
                // The first next() both tests for an empty result and moves onto the first row,
                // which is why the loop below is do-while: a plain while would call next() again
                // and skip that row.
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        // Eleven-argument form without customer details, the same mapping
                        // orderAdvanceTable uses.
                        OrderAdvance oa = new OrderAdvance(rs.getInt("id"), rs.getInt("order_no"),
                                rs.getInt("vno"), rs.getInt("claim_billno"), rs.getDate("trans_date"), rs.getString("description"),
                                rs.getDouble("adv_weight"), rs.getDouble("claim_weight"), rs.getDouble("adv_amount"),
                                rs.getDouble("claim_amount"), rs.getTimestamp("ts"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return list;
    }

    /**
     * Same row mapping as orderAdvanceHistory but limited to one customer's 50 newest rows.
     */
    public static ObservableList<OrderAdvance> orderAdvanceTable(int cust_id) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getQuery(cust_id)).executeQuery();
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        OrderAdvance oa = new OrderAdvance(rs.getInt("id"), rs.getInt("order_no"),
                                rs.getInt("vno"), rs.getInt("claim_billno"), rs.getDate("trans_date"), rs.getString("description"),
                                rs.getDouble("adv_weight"), rs.getDouble("claim_weight"), rs.getDouble("adv_amount"),
                                rs.getDouble("claim_amount"), rs.getTimestamp("ts"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Reads one order's payments with order_rate and the joined customer's name, phone_number and
     * address, using the fifteen-argument constructor.
     */
    public static ObservableList<OrderAdvance> orderIdAdvanceTable(int order_id) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getQueryOrderPayments(order_id)).executeQuery();
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        OrderAdvance oa = new OrderAdvance(rs.getInt("id"), rs.getInt("order_no"),
                                rs.getInt("vno"), rs.getInt("claim_billno"), rs.getDate("trans_date"), rs.getString("description"),
                                rs.getDouble("order_rate"), rs.getDouble("adv_weight"), rs.getDouble("claim_weight"),
                                rs.getDouble("adv_amount"), rs.getDouble("claim_amount"), rs.getTimestamp("ts"),
                                rs.getString("name"), rs.getString("phone_number"), rs.getString("address"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Loads the rows of one vno with customer details and pay_mode; saveOrderAdvance calls it to
     * feed the single advance bill.
     */
    public static ObservableList<OrderAdvance> orderAdvancePrint(int vno_id) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getQuery1(JewelTalkUtils.dbName(), vno_id)).executeQuery();
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        // The id column is qualified as oa.id because the customer join also has
                        // an id; note that oa.id fills both of the first two slots and order_no
                        // goes into the fourth, a different order from the other mappings.
                        OrderAdvance oa = new OrderAdvance(rs.getInt("oa.id"), rs.getInt("oa.id"), rs.getInt("vno"),
                                rs.getInt("order_no"), rs.getDate("trans_date"), rs.getString("description"),
                                rs.getDouble("adv_weight"), rs.getDouble("claim_weight"), rs.getDouble("adv_amount"),
                                rs.getDouble("claim_amount"), rs.getTimestamp("ts"), rs.getString("name"),
                                rs.getString("phone_number"), rs.getString("address"), rs.getString("pay_mode"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Looks up active rows by vno and returns them; the text fields are only cleared when nothing
     * matches and are not filled here on a match.
     */
    public static ObservableList<OrderAdvance> getOrderAdvanceDetails(int vno, TextField tb_vno, TextField tb_wt, TextField tb_desc, TextField tb_amt) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_order_advance` oa\n"
                + "LEFT JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity`) pu ON pu.`id` = oa.`tb_purity_id`\n"
                + "WHERE `active`=1 AND `vno`=" + vno;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                if (!rs.next()) {
                    tb_vno.clear();
                    tb_wt.clear();
                    tb_desc.clear();
                    tb_amt.clear();
                    MakeAlert.information("Record Not Found...!");
                } else {
                    do {
                        // rate comes from the left-joined purity row; when no purity matches,
                        // getDouble returns 0 for the SQL NULL.
                        OrderAdvance oa = new OrderAdvance(rs.getInt("vno"), rs.getDate("trans_date"),
                                rs.getDouble("adv_weight"), rs.getDouble("adv_amount"), rs.getDouble("rate"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * An aggregate without GROUP BY returns one row even when nothing matches, holding NULL sums;
     * for rows with adv_weight 2.5 and 1.5 it gives adv_weight 4.0.
     */
    private static String getQuery(String db, int vno) {
        return "SELECT order_no, SUM(adv_weight) as adv_weight,SUM(adv_amount) AS adv_amount\n"
                + "FROM `" + db + "`.`tb_order_advance` oa\n"
                + "LEFT JOIN(SELECT * FROM `" + db + "`.`tb_purity`) pu ON pu.`id` = oa.`tb_purity_id`\n"
                + "WHERE `active`=1 AND `order_no` = " + vno + ";";
    }

    /**
     * Because the aggregate always produces a row, an unknown order number still yields one
     * OrderAdvance in which getInt and getDouble turn the NULLs into 0.
     */
    public static ObservableList<OrderAdvance> getOrderPaymentDetails(int vno) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getQuery(JewelTalkUtils.dbName(), vno)).executeQuery();
                if (rs.next()) {
                    do {
                        OrderAdvance oa = new OrderAdvance(rs.getInt("order_no"), rs.getDouble("adv_weight"), rs.getDouble("adv_amount"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Overload that treats an unknown order as not found: it clears the four fields and shows an
     * alert instead of returning a zero-filled row.
     */
    public static ObservableList<OrderAdvance> getOrderPaymentDetails(int vno,
            TextField tb_vno, TextField tb_wt, TextField tb_desc, TextField tb_amt) {
        ObservableList<OrderAdvance> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(getQuery(JewelTalkUtils.dbName(), vno)).executeQuery();
                // Checking order_no for NULL catches the aggregate row produced when no record
                // matches, since rs.next() alone is true in that case.
                if (!rs.next() || rs.getObject("order_no") == null) {
                    tb_vno.clear();
                    tb_wt.clear();
                    tb_desc.clear();
                    tb_amt.clear();
                    MakeAlert.information("Record Not Found...!");
                } else {
                    do {
                        OrderAdvance oa = new OrderAdvance(rs.getInt("order_no"), rs.getDouble("adv_weight"), rs.getDouble("adv_amount"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Item records are tied to an order through tb_order_advance_id, and a record drops out of the
     * result if its purity, product or mainproduct has no match.
     */
    private static String queryOrderRecords(String db, int order_id) {
        return "SELECT * FROM `" + db + "`.`tb_orderbill_records` re\n"
                + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_purity`) pu ON pu.`id` = re.`tb_purity_id`\n"
                + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_product`) pr ON pr.`id` = re.`tb_product_id`\n"
                + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_mainproduct`) mp ON mp.`id` = re.`tb_mainproduct_id`\n"
                + "WHERE `tb_order_advance_id` = " + order_id;
    }

    /**
     * Looks up the order number typed in tb_orderno, bound as a parameter, fills the customer and
     * amount fields and date pickers, then loads its item rows into tbl_products; the returned
     * list holds at most one OrderBill. When nothing matches it clears the inputs, resets both
     * pickers through DateBlocker and empties the table.
     */
    public static ObservableList<OrderBill> getOrderDetails(TextField tb_orderno, TextField tb_phone, TextField tb_gstno,
            TextField tb_name, TextField tb_address, TextField tb_adv_amount, TextField tb_adv_weight,
            TextField tb_order_rate, DatePicker dp_delivery_date, DatePicker dp_trans_date, TableView tbl_products) {
        ObservableList<OrderBill> order = FXCollections.observableArrayList();
        ObservableList<OrderRecords> records = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `" + db + "`.`tb_order_advance` oa\n"
                + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_customer`) cu ON cu.`id` = oa.`tb_customer_id`\n"
                + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_branch`) br ON br.`id` = oa.`tb_branch_id`\n"
                + "LEFT  JOIN(SELECT * FROM `" + db + "`.`tb_purity`) pu ON pu.`id` = oa.`tb_purity_id`\n"
                + "LEFT  JOIN(SELECT * FROM `" + db + "`.`tb_mainproduct`) mp ON mp.`id` = pu.`tb_mainproduct_id`\n"
                + "WHERE oa.`active`=1 AND `order_no`=?";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, tb_orderno.getText());
                rs = ps.executeQuery();
                if (!rs.next()) {
                    tb_orderno.clear();
                    tb_phone.clear();
                    tb_gstno.clear();
                    tb_name.clear();
                    tb_address.clear();
                    tb_adv_amount.clear();
                    tb_adv_weight.clear();
                    tb_order_rate.clear();
                    dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
                    dp_delivery_date.setValue(DateBlocker.dueLOCAL_DATE(7));
                    tbl_products.getItems().clear();
                    MakeAlert.information("Record Not Found...!");
                } else {
                    // Each pass overwrites oa, so if several active rows share the order number,
                    // the fields and the item lookup use the last one.
                    OrderBill oa;
                    do {
                        oa = new OrderBill(rs.getInt("id"), rs.getInt("order_no"), rs.getInt("qty"),
                                rs.getInt("pcs"), rs.getDouble("from_wt"), rs.getDouble("adv_amount"),
                                rs.getDouble("adv_weight"), rs.getDouble("order_rate"), rs.getString("purity"),
                                rs.getString("mainproduct"), rs.getString("branch_name"), rs.getString("gstin"),
                                rs.getString("pan_id"), rs.getString("phone1"), rs.getString("phone2"),
                                rs.getString("br.address"), rs.getString("name"), rs.getString("phone_number"),
                                rs.getString("gst_number"), rs.getString("cu.address"), rs.getString("pay_mode"),
                                rs.getString("description"), rs.getDate("delivery_date"), rs.getDate("trans_date"),
                                rs.getString("sm_name"));
                    } while (rs.next());
                    // tb_orderno is not rewritten, so it keeps the text the user entered.
                    tb_phone.setText(oa.getPhone());
                    tb_gstno.setText(oa.getGst_no());
                    tb_name.setText(oa.getName());
                    tb_address.setText(oa.getAddress());
                    tb_adv_amount.setText(Support.amount(oa.getAmount()));
                    tb_adv_weight.setText(Support.amount(oa.getWeight()));
                    tb_order_rate.setText(Support.amount(oa.getRate()));
                    dp_delivery_date.setValue(DateBlocker.sqlDateToLocalDate(oa.getDelivery_date()));
                    dp_trans_date.setValue(DateBlocker.sqlDateToLocalDate(oa.getTrans_date()));
                    order.add(oa);
                    // The item query runs on the same connection with the id of that last row, and
                    // rs now refers to these item rows.
                    rs = con.prepareStatement(queryOrderRecords(db, oa.getId())).executeQuery();
                    if (!rs.next()) {
                        // An order with no item records leaves the product table empty rather than
                        // showing the previous order's lines.
                        tbl_products.getItems().clear();
                    } else {
                        do {
                            OrderRecords or = new OrderRecords(rs.getString("mainproduct"),
                                    rs.getString("product_name"), rs.getString("purity"), rs.getString("size"),
                                    rs.getString("description"), rs.getInt("pcs"),
                                    rs.getInt("other_id"), rs.getDouble("weight"));
                            records.add(or);
                            tbl_products.setItems(records);
                        } while (rs.next());
                    }
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return order;
    }

    /**
     * Saves an order or advance: each OrderBill becomes one call to soft_order_advance, whose
     * outputs supply last_id, vno and a replacement order_no; payments and item records are then
     * written against last_id, and finally the matching print class receives the data. With total
     * null or empty, last_id stays 0, so nothing else is written or printed.
     */
    public static String saveOrderAdvance(ObservableList<OrderBill> total, ObservableList<OrderRecords> records,
            ObservableList<Payment> payments, boolean sid, int order_no, String description, double amount,
            double weight, String mainproduct1, String purity1, int cust_id, String phone_no, String gst_no,
            String name, String address, String br_name, String br_phone1, String br_phone2,
            String br_gstin, String br_pan_id, String br_address, String br_pincode,
            String pay_mode, String sm_name, int multiple, boolean isAdvance) {

        ObservableList<OrderCollection> list = FXCollections.observableArrayList();
        int last_id = 0;
        int vno = 0;
        String desc = "";
        Date tr_date = null;
        // Keeps its own reference to this method's connection, because orderAdvancePrint reassigns
        // the shared con field before the finally block runs.
        Connection saveCon = null;
        try {
            con = JewelTalkUtils.getDbConnection();
            saveCon = con;
            // A cust_id of 0 first creates a customer through CustomerDao with fixed strings for
            // state and email, and the id it returns is what parameter 14 receives.
            if (cust_id == 0) { // NEW CUSTOMER
                cust_id = CustomerDao.cudCustomerDao(1, 0, name, "", address, phone_no, gst_no, "state", 0, "email", 0);
            }

            if (total != null) {
                for (OrderBill t : total) {
                    // The 25 passed here matches the 25 parameters set below, three of them
                    // outputs.
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_order_advance", 25));
                    cs.setInt(1, 1);
                    cs.setInt(2, 0);
                    cs.setInt(3, order_no);
                    cs.setInt(4, t.getQty());
                    cs.setInt(5, t.getPcs());
                    cs.setDouble(6, t.getWt());
                    cs.setDouble(7, t.getRate());
                    cs.setString(8, description);
                    cs.setString(9, purity1);
                    cs.setString(10, mainproduct1);
                    cs.setDouble(11, weight);
                    cs.setDouble(12, amount);
                    cs.setBoolean(13, sid);
                    cs.setInt(14, cust_id);
                    cs.setString(15, JewelTalkUtils.getUserId());
                    cs.setString(16, JewelTalkUtils.getBranchId());
                    cs.setString(17, JewelTalkUtils.getSystemName());
                    cs.setString(18, sm_name);
                    cs.setString(19, t.getPay_mode());
                    cs.setDate(20, t.getDelivery_date());
                    cs.setDate(21, t.getTrans_date());
                    cs.setBoolean(22, isAdvance);
                    // Outputs 23 to 25 are read after executeUpdate as last_id, vno and order_no,
                    // so later loop passes and the printing use the order number the procedure
                    // returned rather than the one passed in.
                    cs.registerOutParameter(23, Types.INTEGER);
                    cs.registerOutParameter(24, Types.INTEGER);
                    cs.registerOutParameter(25, Types.INTEGER);
                    cs.executeUpdate();
                    last_id = cs.getInt(23);
                    vno = cs.getInt(24);
                    order_no = cs.getInt(25);
                    // Only the last bill's transaction date survives the loop, and payments and
                    // records below are stamped with it.
                    tr_date = t.getTrans_date();
                }
            }
            if (last_id > 0) {
                if (payments != null) {
                    for (Payment pay : payments) {
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_order_payments", 10));
                        cs.setInt(1, 1);
                        // Every payment is linked to the id returned by the last
                        // soft_order_advance call.
                        cs.setInt(2, last_id);
                        cs.setInt(3, pay.getVno());
                        cs.setString(4, pay.getPayment_mode());
                        cs.setString(5, pay.getDescription());
                        cs.setDouble(6, pay.getRec_amount());
                        cs.setDouble(7, pay.getWeight());
                        cs.setBoolean(8, sid);
                        cs.setDate(9, tr_date);
                        cs.registerOutParameter(10, Types.INTEGER);
                        cs.executeUpdate();
                    }
                }
                if (records != null) {
                    for (OrderRecords record : records) {
                        // Thirteen parameters, the last registered as an output that is not read
                        // afterwards.
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_orderbill_records", 13));
                        cs.setInt(1, 1);
                        cs.setInt(2, last_id);
                        cs.setInt(3, record.getPrid());
                        cs.setInt(4, record.getPcs());
                        cs.setDouble(5, record.getWeight());
                        // The sixth value is always sent as 0 for every record saved here.
                        cs.setDouble(6, 0);
                        cs.setString(7, record.getDescription());
                        cs.setString(8, record.getSize());
                        cs.setString(9, record.getPurity());
                        cs.setString(10, record.getProduct());
                        cs.setString(11, record.getMainproduct());
                        cs.setDate(12, tr_date);
                        cs.registerOutParameter(13, Types.INTEGER);
                        cs.executeUpdate();
                    }
                }
                // Advances print a receipt; anything else prints the order receipt with the
                // totals, records and returned order_no.
                if (isAdvance) // IF IS ADVANCE
                {
                    if (multiple == 1)// MULTIPLE
                    {
                        // For the multiple case, every active row of the order, including the one
                        // just saved, is read back into OrderCollection objects for the collection
                        // print.
                        rs = con.prepareStatement(getOrderCollection(JewelTalkUtils.dbName(), order_no)).executeQuery();
                        while (rs.next()) {
                            OrderCollection sc = new OrderCollection(rs.getInt("order_no"), rs.getInt("vno"),
                                    rs.getDate("trans_date"), rs.getString("description"), rs.getString("pay_mode"),
                                    rs.getDouble("adv_amount"), rs.getDouble("order_rate"), rs.getDouble("adv_weight"));
                            list.add(sc);
                        }
                        OrderCollectionPrint.sendDataToOrderCollectionPrint(br_name, br_phone1, br_phone2, br_address, br_gstin, br_pan_id,
                                order_no, name, phone_no, address, gst_no, sm_name, list, tr_date);
                    } else // SINGLE
                    {
                        // orderAdvancePrint opens a connection of its own and reassigns the shared
                        // con and rs, which is why the finally block closes saveCon rather than
                        // con.
                        AdvanceBill.sendDataToAdvanceBill(br_name, br_address, br_gstin, br_pan_id, br_phone2, br_phone1, orderAdvancePrint(vno));
                    }
                } else { // IF IS ORDER
                    OrderReceipt.sendDataToOrderBill(total, records, order_no);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(saveCon);
        }
        return desc;
    }

    /**
     * Runs the report_order_data procedure and maps each returned row to an OrderHistory; is_date,
     * filter1 and the two dates are passed through unchanged.
     */
    public static ObservableList<OrderHistory> getOrderHistory(boolean is_date, int filter1, Date fr_date, Date to_date,
            String name, String phone, String sm_name, String dealer, String order_no) {
        ObservableList<OrderHistory> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_order_data", 9));
                cs.setBoolean(1, is_date);
                cs.setInt(2, filter1);
                cs.setDate(3, fr_date);
                cs.setDate(4, to_date);
                // Each text filter is wrapped in % for a substring match, so name ram becomes
                // %ram%; a null argument becomes the literal %null% through string concatenation.
                cs.setString(5, "%" + name + "%");
                cs.setString(6, "%" + phone + "%");
                cs.setString(7, "%" + sm_name + "%");
                cs.setString(8, "%" + dealer + "%");
                cs.setString(9, "%" + order_no + "%");

                cs.executeUpdate();
                // Rows are read from the executeQuery call on the procedure.
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Labels qualified as sr. and sb. must match the aliases in the procedure's
                    // result set, or getString and getInt throw SQLException, which ends the loop
                    // and shows the error.
                    OrderHistory sh = new OrderHistory(rs.getString("status"), rs.getInt("order_no"), rs.getString("name"),
                            rs.getString("phone_number"), rs.getString("mainproduct"), rs.getString("product_name"),
                            rs.getString("sr.description"), rs.getInt("sr.pcs"), rs.getDouble("weight"), rs.getString("size"),
                            rs.getDate("sb.trans_date"), rs.getDouble("order_rate"), rs.getDouble("adv_amount"), rs.getString("pay_mode"),
                            rs.getString("sm_name"), rs.getString("worker"), rs.getDate("delivery_date"));
                    list.add(sh);
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
}
