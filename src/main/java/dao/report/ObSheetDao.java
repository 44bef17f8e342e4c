/*
 * Loads report_ob_sheet rows for a date range into a JavaFX observable list of ObSheet objects.
 * Each object carries a head, a payment mode, a received amount and received metal weights, issued
 * metal weights, and a paid amount. The connection and statement are static fields shared across
 * calls.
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

import pojo.report.ObSheet;

public class ObSheetDao {

    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    public static ObservableList<ObSheet> getObSheetData(boolean sid, Date from_date, Date to_date) {
        ObservableList<ObSheet> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_ob_sheet", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                // executeUpdate runs the call once, and then executeQuery runs it again to produce
                // the rows read below.
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    ObSheet sa = new ObSheet(rs.getString("head"),rs.getString("payment_mode"),rs.getDouble("rec_amount"), rs.getDouble("rec_gld_wt"),
                        rs.getDouble("rec_sil_wt"),rs.getDouble("rec_plt_wt"), 
                        rs.getDouble("gld_wt"),rs.getDouble("sil_wt"),rs.getDouble("plt_wt"),
                            rs.getDouble("pay_amount"));
                            
                    list.add(sa);
                }
                // The result set is closed only on this success path. Finally closes the statement
                // and connection, and reports any close failure through the error handler.
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
           JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            try {
                if (cs != null) {
                    cs.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }

        return list;
    }
}
