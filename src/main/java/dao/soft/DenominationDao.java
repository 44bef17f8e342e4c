/*
 * Loads currency denominations from the tb_currency table into JavaFX observable lists, and runs
 * the soft_currency stored procedure to save, update or delete one. Each static method gets a
 * connection from JewelTalkUtils, maps every result row into Denominations with the same five
 * columns, and returns the list. The methods share the static result set, statement, connection
 * and list fields, so each call overwrites what the previous call left there. SQL errors go to
 * JewelTalkUtils.findErrorThenShowException, and whatever rows were read before the error are
 * returned.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Denominations;

public class DenominationDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Each method assigns a fresh list here before filling it, so a list returned by an earlier
     * call is not emptied by a later one.
     */
    private static ObservableList<Denominations> list;

    public static ObservableList<Denominations> denominationsDaoTable() {

        list = FXCollections.observableArrayList();
        // Returns every row, active or not, ordered by the sort column; the database name from
        // JewelTalkUtils.dbName() is wrapped in backticks before the table name.
        String q = "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_currency` ORDER BY `sort`";

        try {
            con = JewelTalkUtils.getDbConnection();
            // When no connection is obtained the query is skipped and the empty list is returned.
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Denominations ct
                            = new Denominations(rs.getInt("id"),
                                    rs.getInt("active"),
                                    rs.getInt("sort"),
                                    rs.getString("remarks"),
                                    rs.getDouble("amount"));
                    list.add(ct);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Close the connection...
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return list;
    }

    public static ObservableList<Denominations> denominationsDBDaoTable() {

        list = FXCollections.observableArrayList();
        // Same mapping as denominationsDaoTable, restricted to rows whose active flag is 1.
        String q = "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_currency` WHERE `active` = 1 ORDER BY `sort`";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Denominations ct
                            = new Denominations(rs.getInt("id"),
                                    rs.getInt("active"),
                                    rs.getInt("sort"),
                                    rs.getString("remarks"),
                                    rs.getDouble("amount"));
                    list.add(ct);
                }
            }
            // Close the connection...
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // Currency Save Update Delete Method...
    public static ObservableList<Denominations> cudCurrencyDao(int key, int id, int active, int sortid, String remarks, double amount) {

        list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            // callStoredProcedures builds the call text for soft_currency with six placeholders,
            // bound below in order: key, id, active flag, sort order, remarks and amount.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_currency", 6));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setInt(3, active);
            cs.setInt(4, sortid);

            cs.setString(5, remarks);
            cs.setDouble(6, amount);

            // The procedure answers with a result set that is read with the same column names as
            // the table queries, so its rows map into Denominations the same way.
            rs = cs.executeQuery();
            while (rs.next()) {
                Denominations sp
                        = new Denominations(rs.getInt("id"),
                                rs.getInt("active"),
                                rs.getInt("sort"),
                                rs.getString("remarks"),
                                rs.getDouble("amount"));
                list.add(sp);
            }
            // These closes run only on success; the finally block also passes the statement and
            // connection to closeQuietly, which covers the exception path.
            cs.close();
            con.close();

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return list;
    }
}
