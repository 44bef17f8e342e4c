/*
 * Reads expense and income records for display and saves a new or edited record together with its
 * payments. The listing picks one of three joined queries by a numeric type, binds that query's
 * search values, and maps each row to an Expenses object, showing an information alert when
 * nothing matches. Saving first calls the expense procedure to get the record's id, then calls the
 * payments procedure once per payment with that id. Both methods reuse the class's static
 * connection, statement and result set fields, and report SQL errors through
 * findErrorThenShowException.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getBranchId;
import static com.logics.JewelTalkUtils.getDbConnection;
import static com.logics.JewelTalkUtils.getSystemName;
import static com.logics.JewelTalkUtils.getUserId;

import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Expenses;
import pojo.soft.Payment;

public class ExpenseDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Type 1 matches phone numbers by prefix, type 2 needs an exact phone and expense group, and
     * type 3 matches the transaction date with LIKE and lists newest ids first; the other two
     * queries have no ORDER BY.
     */
    public static ObservableList<Expenses> expenseListTable(int type, String phone, String group, String date) {
        ObservableList<Expenses> list = FXCollections.observableArrayList();
        String db_name = dbName();
        String q = "";
        // INNER JOIN drops expenses without a matching group, and LEFT JOIN keeps those without a
        // customer. The phone filter of types 1 and 2 still excludes them, since a NULL phone
        // never satisfies LIKE or =.
        String q1 = "SELECT * FROM `" + db_name + "`.`tb_expenses` ex\n"
                + "INNER JOIN(SELECT * FROM `" + db_name + "`.`tb_expense_group`) eg ON eg.`id` = ex.`tb_expense_group_id`\n"
                + "LEFT JOIN(SELECT * FROM `" + db_name + "`.`tb_customer`) cu ON cu.`id` = ex.`tb_customer_id`\n"
                + "WHERE `phone_number` LIKE ?;";
        String q2 = "SELECT * FROM `" + db_name + "`.`tb_expenses` ex\n"
                + "INNER JOIN(SELECT * FROM `" + db_name + "`.`tb_expense_group`) eg ON eg.`id` = ex.`tb_expense_group_id`\n"
                + "LEFT JOIN(SELECT * FROM `" + db_name + "`.`tb_customer`) cu ON cu.`id` = ex.`tb_customer_id`\n"
                + "WHERE `phone_number` = ? AND `expense_group` = ?;";
        String q3 = "SELECT * FROM `" + db_name + "`.`tb_expenses` ex\n"
                + "INNER JOIN(SELECT * FROM `" + db_name + "`.`tb_expense_group`) eg ON eg.`id` = ex.`tb_expense_group_id`\n"
                + "LEFT JOIN(SELECT * FROM `" + db_name + "`.`tb_customer`) cu ON cu.`id` = ex.`tb_customer_id`\n"
                + "WHERE `trans_date` LIKE ? ORDER BY ex.`id` DESC;";

        switch (type) {
            case 1:
                q = q1;
                break;
            case 2:
                q = q2;
                break;
            case 3:
                q = q3;
                break;
            default:
                break;
        }
        try {
            con = getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                // bind the search values of the chosen query
                switch (type) {
                    case 1:
                        ps.setString(1, phone + "%");
                        break;
                    case 2:
                        ps.setString(1, phone);
                        ps.setString(2, group);
                        break;
                    case 3:
                        ps.setString(1, date);
                        break;
                    default:
                        break;
                }
                rs = ps.executeQuery();
                // The first next() both tests for an empty result and moves to the first row,
                // which is why the loop below is do-while: a while loop would skip that row.
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        Expenses oa = new Expenses(
                                rs.getInt("ex.id"),
                                rs.getString("fn_year"),
                                rs.getInt("vno"),
                                rs.getDate("trans_date"),
                                rs.getString("name"),
                                rs.getString("phone_number"),
                                rs.getString("expense_group"),
                                rs.getString("description"),
                                rs.getDouble("income"),
                                rs.getDouble("expense"));
                        list.add(oa);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Saves one expense or income record and its payments on the same connection. key and id go
     * straight to the procedure, along with the current user, branch and system name.
     */
    public static void saveExpenseIncome(boolean sid, int key, int id, int cust_id, String group_name, String description,
            double expense_amount, double income_amount, ObservableList<Payment> collect_payments, int ex_type) {
        int last_id = 0;
        int pay_id = 0;
        try {
            con = getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_expense", 13));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setInt(3, cust_id);
            cs.setString(4, group_name);
            cs.setString(5, description);
            cs.setDouble(6, expense_amount);
            cs.setDouble(7, income_amount);
            cs.setBoolean(8, sid);
            cs.setString(9, getUserId());
            cs.setString(10, getBranchId());
            cs.setString(11, getSystemName());
            // OUT 12 carries the record id used to link payments; OUT 13 is registered so that the
            // call matches the procedure's 13 parameters, but it is not read.
            cs.registerOutParameter(12, Types.INTEGER);
            cs.registerOutParameter(13, Types.VARCHAR);
            cs.executeUpdate();
            last_id = cs.getInt(12);
            // Payments are written only when the procedure returned a positive id; with 0 or less,
            // none of collect_payments is saved.
            if (last_id > 0) {
                for (Payment pay : collect_payments) {
                    // The previous statement is closed before each new call, so at most one
                    // statement is open and the finally block closes the last one.
                    cs.close();
                    cs = con.prepareCall(callStoredProcedures("soft_expense_payments", 10));
                    // The first argument is fixed at 1 for every payment, and the second ties the
                    // payment to the saved record; ex_type and sid go to each payment as given by
                    // the caller.
                    cs.setInt(1, 1);
                    cs.setInt(2, last_id);
                    cs.setInt(3, pay.getVno());
                    cs.setInt(4, ex_type);
                    cs.setString(5, pay.getPayment_mode());
                    cs.setString(6, pay.getDescription());
                    cs.setDouble(7, pay.getRec_amount());
                    cs.setDouble(8, pay.getWeight());
                    cs.setBoolean(9, sid);
                    cs.registerOutParameter(10, Types.INTEGER);
                    cs.executeUpdate();
                    // Overwritten on each pass, so after the loop it holds the OUT value of the
                    // last payment call only.
                    pay_id = cs.getInt(10);
                }
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            closeQuietly(cs, con);
        }
    }
}
