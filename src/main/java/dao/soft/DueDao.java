/*
 * Reads and records customer dues from sale bills. It builds SQL for tb_salebill_dues joined to
 * tb_customer and fills JavaFX lists of DueList rows for per-customer, per-day and
 * outstanding-balance views. It also saves a due payment through stored procedures and then prints
 * a receipt. The read methods map rows through either a four-field summary constructor or a
 * thirteen-field detail constructor, and return an empty list when nothing matches or no
 * connection is obtained. saveDueBill creates a customer first when none is given, then calls
 * soft_save_due, and saves payments and prints only when that call reports a new id. All methods
 * share the static connection, statement and result-set fields.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TextField;

import jrxml.bill.DueReceiptPrint;

import pojo.soft.DueList;
import pojo.soft.Payment;

public class DueDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;

    // Parameters: 1 = customer id, 2 = bill number prefix pattern
    private static String dueList() {
        // Bill numbers are matched with LIKE; dueDaoTable appends % to the caller's value, so it
        // acts as a prefix. The newest due rows come first because of the descending id order.
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM  `" + db + "`.`tb_salebill_dues` sd\n"
                + "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sd.`tb_customer_id`\n"
                + "WHERE `tb_customer_id` = ? AND `billno` LIKE ? ORDER BY sd.`id` DESC;";
    }

    private static String historyDueList(Date tr_date) {
        String db = JewelTalkUtils.dbName();
        // Selects due rows dated on tr_date whose vno is greater than zero, newest first. A
        // java.sql.Date prints as yyyy-mm-dd, and that text is placed between the quotes.
        return "SELECT * FROM  `" + db + "`.`tb_salebill_dues` sd\n"
                + "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sd.`tb_customer_id`\n"
                + "WHERE sd.`trans_date` = '" + tr_date + "' AND `vno` > 0 ORDER BY sd.`id` DESC;";
    }

    private static String customerDueList() {
        String db = JewelTalkUtils.dbName();
        // Produces one row per customer, where balance is the sum of due_amount minus
        // payment_amount over all their due rows. For example, rows (5000, 0) and (0, 3000) give
        // 5000 - 3000 = 2000. HAVING drops customers whose balance is exactly zero.
        return "SELECT cu.`id` as id, `name`, `phone_number`, SUM(`due_amount` - `payment_amount`) AS balance\n"
                + "FROM `" + db + "`.`tb_salebill_dues` sd\n"
                + "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sd.`tb_customer_id`\n"
                + "GROUP BY `tb_customer_id`\n"
                + "HAVING balance != 0\n"
                + "ORDER BY sd.id desc;";
    }

    private static String findDueByPhoneNumber(String phoneno) {
        String db = JewelTalkUtils.dbName();
        // Uses the same balance aggregation as customerDueList, limited to one phone number and
        // without ordering.
        return "SELECT cu.`id` as id, `name`, `phone_number`, SUM(`due_amount` - `payment_amount`) AS balance\n"
                + "FROM `" + db + "`.`tb_salebill_dues` sd\n"
                + "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sd.`tb_customer_id`\n"
                + "WHERE `phone_number` = '" + phoneno + "'\n"
                + "GROUP BY `tb_customer_id`\n"
                + "HAVING balance != 0;";
    }

    public static ObservableList<DueList> customerDueDaoTable() {
        ObservableList<DueList> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The summary rows come from the report_due_history procedure with its single
                // parameter set to 0. Each row is read through its id, name, phone_number and
                // balance columns.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_due_history", 1));
                cs.setInt(1, 0);
                rs = cs.executeQuery();
                // The if-test already moves to the first row, and the do-while processes that row
                // before advancing, so no row is skipped.
                if (rs.next()) {
                    do {
                        DueList dl = new DueList(rs.getInt("id"),
                                rs.getString("name"),
                                rs.getString("phone_number"),
                                rs.getDouble("balance"));
                        list.add(dl);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    public static ObservableList<DueList> showTodaysDueList(Date tr_date) {
        ObservableList<DueList> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(historyDueList(tr_date)).executeQuery();
                // With no rows the user sees an information alert and gets an empty list;
                // otherwise the loop starts on the row the test already reached.
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        // The detail constructor takes the due row's fields followed by the joined
                        // customer's name, phone number and address.
                        DueList dl = new DueList(rs.getInt("id"),
                                rs.getInt("tb_salebill_id"),
                                rs.getString("fn_year"),
                                rs.getInt("vno"),
                                rs.getInt("billno"),
                                rs.getDate("trans_date"),
                                rs.getString("description"),
                                rs.getDouble("due_amount"),
                                rs.getDouble("payment_amount"),
                                rs.getString("pay_mode"),
                                rs.getString("name"),
                                rs.getString("phone_number"),
                                rs.getString("address"));
                        list.add(dl);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    public static ObservableList<DueList> dueDaoTable(int cust_id, String billno, TextField payable) {
        ObservableList<DueList> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The two placeholders take the customer id and the prefix pattern. For example,
                // billno "12" becomes "12%", which matches bill numbers 12 and 125 for that
                // customer.
                PreparedStatement ps = con.prepareStatement(dueList());
                ps.setInt(1, cust_id);
                ps.setString(2, billno + "%");
                rs = ps.executeQuery();
                if (!rs.next()) {
                    // When this customer has no dues under that prefix, the payable field is
                    // cleared and the list stays empty.
                    payable.clear();
                } else {
                    do {
                        DueList dl = new DueList(rs.getInt("id"),
                                rs.getInt("tb_salebill_id"),
                                rs.getString("fn_year"),
                                rs.getInt("vno"),
                                rs.getInt("billno"),
                                rs.getDate("trans_date"),
                                rs.getString("description"),
                                rs.getDouble("due_amount"),
                                rs.getDouble("payment_amount"),
                                rs.getString("pay_mode"),
                                rs.getString("name"),
                                rs.getString("phone_number"),
                                rs.getString("address"));
                        list.add(dl);
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    public static int saveDueBill(int key, int id, boolean sid, double amount, double due_amount, String billno,
            int cust_id, String name, String address, String phone_no, String gst_no, String paymode,
            String description, String br_name, String br_phone1, String br_phone2, String br_gstin,
            String br_pan_id, String br_address, String br_pincode,
            ObservableList<Payment> collect_payments, ObservableList<DueList> list) {

        // last_id, vno and the transaction date come back from soft_save_due. last_id stays 0
        // unless the procedure reports a positive id, and that value decides whether payments are
        // saved.
        int last_id = 0;
        int pay_id = 0;
        int vno = 0;

        try {
            con = JewelTalkUtils.getDbConnection();

            // A cust_id of 0 creates the customer first through cudCustomerDao with key 1 and the
            // literal strings "state" and "email". The returned id is then used for the due and
            // returned to the caller.
            if (cust_id == 0) {
                cust_id = CustomerDao.cudCustomerDao(1, 0, name, "", address, phone_no, gst_no, "state", 0, "email", 0);
            }

            // soft_save_due takes eleven inputs: key, id, amount, the sid flag, customer, bill
            // number, user, branch, pay mode, system name and description. It also has four output
            // parameters, registered as 12 to 15.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_save_due", 15));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setDouble(3, amount);
            cs.setBoolean(4, sid);
            cs.setInt(5, cust_id);
            cs.setString(6, billno);
            cs.setString(7, JewelTalkUtils.getUserId());
            cs.setString(8, JewelTalkUtils.getBranchId());
            cs.setString(9, paymode);
            cs.setString(10, JewelTalkUtils.getSystemName());
            cs.setString(11, description);
            cs.registerOutParameter(12, Types.INTEGER);
            cs.registerOutParameter(13, Types.INTEGER);
            cs.registerOutParameter(14, Types.VARCHAR);
            cs.registerOutParameter(15, Types.DATE);
            cs.executeUpdate();
            // Outputs can be read only after executeUpdate: 12 is the new due id, 13 the voucher
            // number passed to the receipt, and 15 the transaction date.
            last_id = cs.getInt(12);
            vno = cs.getInt(13);
            Date trans_date = cs.getDate(15);

            // Payments are saved and the receipt is printed only when a due row was created and
            // collect_payments is not null. An empty payment list saves nothing but still prints
            // the receipt.
            if (last_id > 0) {
                if (collect_payments != null) {
                    for (Payment pay : collect_payments) {
                        // Each payment gets its own soft_save_due_payments call with key 1, linked
                        // to last_id and carrying its vno, mode, description, received amount,
                        // weight and the same sid flag. pay_id keeps only the id from the last
                        // call.
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_save_due_payments", 9));
                        cs.setInt(1, 1);
                        cs.setInt(2, last_id);
                        cs.setInt(3, pay.getVno());
                        cs.setString(4, pay.getPayment_mode());
                        cs.setString(5, pay.getDescription());
                        cs.setDouble(6, pay.getRec_amount());
                        cs.setDouble(7, pay.getWeight());
                        cs.setBoolean(8, sid);
                        cs.registerOutParameter(9, Types.INTEGER);
                        cs.executeUpdate();
                        pay_id = cs.getInt(9);
                    }
                    // The receipt combines the branch details, the voucher number and date
                    // returned by soft_save_due, the customer details, and the list of due rows
                    // supplied by the caller.
                    DueReceiptPrint.sendDataToDueReceiptPrint(br_name, br_address, br_gstin, br_pan_id, br_phone2, br_phone1,
                            vno, name, phone_no, address, amount, due_amount, paymode, description, trans_date, list);
                }
            }
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        // The customer id is returned even when an SQL error occurred, including the id of a
        // customer created above.
        return cust_id;
    }
}
