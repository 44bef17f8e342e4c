/*
 * Loads audit-report rows for a date range from stored procedures and returns them as a JavaFX
 * observable list of AccountReport objects, one per result row. Both methods follow the same
 * steps: open a connection, bind the arguments to a callable statement, read every row into the
 * list, and close resources in finally. The connection, statement and result set are static fields
 * shared by both methods and across all calls, so each call overwrites what the previous one left
 * there. A missing connection or an SQLException yields whatever the list held at that point,
 * possibly nothing.
 */
package dao.report;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.AccountReport;

public  class AccountReportsDao {

    /**
     * Shared static handles that each method call reassigns; the finally blocks close whatever
     * these hold at that moment.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;
  

    /**
     * Returns audit rows between from_date and to_date, with sid bound as the procedure's first
     * argument; the parameter count of three matches the three values bound below.
     */
    public static ObservableList<AccountReport> getAuditReportData2(boolean sid, Date from_date, Date to_date) {
        ObservableList<AccountReport> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_audit_report2", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                // The call is executed here once through executeUpdate, then executeQuery runs it
                // again, and that second run's result set is what fills the list.
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Columns are passed positionally to the AccountReport constructor, so the
                    // order of these getter calls must match the constructor's parameter order; a
                    // new column has to be inserted at the same position in both.
                    AccountReport sa = new AccountReport(rs.getString("fn_year"), rs.getDate("trans_date"), rs.getInt("vno"),
                            rs.getString("mainproduct"), rs.getString("name"), rs.getString("gst_no"),
                            rs.getString("phone_no"), rs.getInt("coun"), rs.getInt("qty"), rs.getDouble("gwt"),
                            rs.getDouble("nwt"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"), rs.getDouble("discount"),
                            rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"),
                            rs.getDouble("net_amount"), rs.getDouble("cash"), rs.getDouble("card"),
                            rs.getDouble("online"), rs.getDouble("cheque"), rs.getDouble("advance"), rs.getDouble("due"),
                            rs.getDouble("scheme"), rs.getDouble("bonus"), rs.getDouble("cash_return"), rs.getDouble("old_sr_amount"),
                            rs.getDouble("old_gold_wt"), rs.getDouble("old_silver_wt"), rs.getDouble("old_platinum_wt"),
                            rs.getDouble("sr_gold_wt"), rs.getDouble("sr_silver_wt"), rs.getDouble("sr_platinum_wt"),rs.getString("descri"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
           // On an SQLException the error goes to the shared handler, and the method still returns
           // the list with any rows added before the failure.
           JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }

        return list;
    }
    
    
    /**
     * Works like getAuditReportData2 but binds a fourth argument built from mp, and has no
     * executeUpdate step, so the procedure runs once.
     */
    public static ObservableList<AccountReport> getAuditReportDataMp(boolean sid, Date from_date, Date to_date, String mp) {
        ObservableList<AccountReport> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_audit_report_mp", 4));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                // A percent sign is appended, so an mp of "GO" is sent as "GO%", and a null mp
                // becomes the string "null%".
                cs.setString(4, mp+"%");
                rs = cs.executeQuery();
                while (rs.next()) {
                    AccountReport sa = new AccountReport(rs.getString("fn_year"), rs.getDate("trans_date"), rs.getInt("vno"),
                            rs.getString("mainproduct"), rs.getString("name"), rs.getString("gst_no"),
                            rs.getString("phone_no"), rs.getInt("coun"), rs.getInt("qty"), rs.getDouble("gwt"),
                            rs.getDouble("nwt"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"), rs.getDouble("discount"),
                            rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"),
                            rs.getDouble("net_amount"), rs.getDouble("cash"), rs.getDouble("card"),
                            rs.getDouble("online"), rs.getDouble("cheque"), rs.getDouble("advance"), rs.getDouble("due"),
                            rs.getDouble("scheme"), rs.getDouble("bonus"), rs.getDouble("cash_return"), rs.getDouble("old_sr_amount"),
                            rs.getDouble("old_gold_wt"), rs.getDouble("old_silver_wt"), rs.getDouble("old_platinum_wt"),
                            rs.getDouble("sr_gold_wt"), rs.getDouble("sr_silver_wt"), rs.getDouble("sr_platinum_wt"),rs.getString("descri"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
           JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }

        return list;
    }

}
