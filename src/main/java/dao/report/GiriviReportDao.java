/*
 * Fetches rows from the report_girivi_history stored procedure for a date range and turns each
 * into a GiriviReports object in a JavaFX observable list. The connection and statement are static
 * fields shared across calls. The method opens them, reads all rows, closes them inside the try,
 * and then closes them again in finally.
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

import pojo.report.GiriviReports;

public class GiriviReportDao {

    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * date_range and data_type are passed through unchanged as the first two integer arguments,
     * and the procedure decides their meaning. A null connection returns the empty list at once,
     * though finally still runs.
     */
    public static ObservableList<GiriviReports> getGriviReportData( int date_range,int data_type,Date from_date, Date to_date) {
        ObservableList<GiriviReports> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return list;
            }
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_girivi_history",4));
            cs.setInt(1, date_range);
            cs.setInt(2, data_type);
            cs.setDate(3, from_date);
            cs.setDate(4, to_date);
            rs = cs.executeQuery();
            while (rs.next()) {
                // Columns go positionally into the GiriviReports constructor, so this order must
                // match its parameters; vno is read as a string here.
                GiriviReports tp = new GiriviReports(
                rs.getInt("tb_girivi_id"),
                rs.getInt("active"),
                rs.getDate("loan_date"),
                rs.getDate("close_date"),
                rs.getString("vno"),
                rs.getString("status"),
                rs.getString("customer_name"),
                rs.getString("phone_number"),
                rs.getString("mainproduct"),
                rs.getInt("pcs"),
                rs.getDouble("gwt"),
                rs.getDouble("nwt"),
                rs.getString("description1"),
                rs.getString("description2"),
                rs.getString("purity"),
                rs.getDouble("loan_amount"),
                rs.getDouble("interest"),
                rs.getDouble("paid_amount"));

                list.add(tp);
            }
            cs.close();
            con.close();
        } catch (SQLException ex) {
           // After a failure the list is still returned, keeping any rows added before it.
           JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return list;
    } 
}
