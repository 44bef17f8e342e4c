/*
 * Reads expense groups from the database for combo boxes and tables, and saves a group through a
 * stored procedure that reports its outcome as a status string. The combo methods return only
 * group names; the first overload also fills and selects a ComboBox, and only it sorts by name.
 * The table method fills the static ctList, which each call replaces. All methods share the static
 * connection, statement and result set fields and send SQL errors to findErrorThenShowException.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getDbConnection;

import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.ExpenseGroup;

public class ExpenseGroupDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static ObservableList<ExpenseGroup> ctList;

    /**
     * Fills cob with groups whose type is 'BOTH' or equals type, sorted by name, then selects the
     * first. An empty result leaves nothing selected. The same list is also returned.
     */
    public static ObservableList<String> expenseGroupDaoCombo(ComboBox<String> cob, String type) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + dbName() + "`.`tb_expense_group` WHERE `type` = 'BOTH' OR `type` = ? ORDER BY `expense_group`;";
        try {
            con = getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, type);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("expense_group"));
                }
            }
            // Runs even when no connection was obtained, so the combo still receives the list,
            // which is then empty, and selectFirst leaves nothing selected.
            closeQuietly(rs, con);
            cob.setItems(list);

            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Returns every group name in database order, with no type filter.
     */
    public static ObservableList<String> expenseGroupDaoCombo() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + dbName() + "`.`tb_expense_group`;";
        try {
            con = getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("expense_group"));
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Same filter as the ComboBox overload, but leaves sorting and the control to the caller; row
     * order is whatever the database returns.
     */
    public static ObservableList<String> expenseGroupDaoCombo(String type) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + dbName() + "`.`tb_expense_group` WHERE `type` = 'BOTH' OR `type` = ?;";
        try {
            con = getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, type);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("expense_group"));
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Each filter gets a trailing % for prefix matching, so "" for both returns every group the
     * procedure yields. ctList is replaced rather than cleared, so a list from an earlier call
     * keeps its old rows.
     */
    public static ObservableList<ExpenseGroup> getExpenseGroupList(String type, String expense_group) {
        ctList = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_show_expense_group", 2));
            cs.setString(1, type + "%");
            cs.setString(2, expense_group + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                ExpenseGroup sp = new ExpenseGroup(
                        rs.getInt("id"),
                        rs.getString("type"),
                        rs.getString("expense_group"));
                ctList.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return ctList;
    }

    /**
     * Sends key, id, type and name to the save procedure and returns the id from OUT parameter 5.
     * If the call throws before that point, the id passed in comes back unchanged.
     */
    public static int expenseGroupDao(int key, int id, String type, String expense_group) {
        try {
            con = getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_expense_group", 6));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, type);
            cs.setString(4, expense_group);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.VARCHAR);

            cs.executeUpdate();
            id = cs.getInt(5);
            String status = cs.getString(6);
            cs.close();
            con.close();
            // The alert text is the group name followed directly by the status, e.g. "Rent" +
            // status; a status with neither "Successful" nor "Already" shows no alert.
            if (status.contains("Successful")) {
                MakeAlert.information(expense_group + status);
            } else if (status.contains("Already")) {
                MakeAlert.error(expense_group + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return id;
    }

}
