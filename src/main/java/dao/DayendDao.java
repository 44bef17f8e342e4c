/*
 * Moves the business transaction date by calling the soft_update_trans_date stored procedure with
 * the current date, the next date and the current branch id. Returns 1 when the call completes and
 * 0 after a reported SQLException, and the finally block runs closeQuietly on both paths.
 */
package dao;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DayendDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;

    public static int saveTransDateDao(Date trans_date, Date next_date) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_update_trans_date", 3));
            cs.setDate(1, trans_date);
            cs.setDate(2, next_date);
            cs.setString(3, JewelTalkUtils.getBranchId());
            
            cs.executeUpdate();
            cs.close();
            con.close();
            return 1;
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
            return 0;
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
}
