/*
 * Reads and writes bank records in the tb_banks table for JavaFX screens. Two methods return bank
 * names in sort order for combo boxes, and one of them keeps only rows whose visible flag is true.
 * Another builds full Banks objects for a table from the database named by
 * JewelTalkUtils.dbName(), and cudBanksDao sends one record to the soft_banks stored procedure and
 * reports its status with alerts. Every method reassigns the shared static connection and result
 * handles and passes them to JewelTalkUtils.closeQuietly in a finally block. SQL errors go to
 * findErrorThenShowException instead of being thrown.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Banks;

public class BanksDao {

    /**
     * Shared by the methods below; each call overwrites these handles, so they only ever refer to
     * the most recent call's objects.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Holds the list built by the latest banksDaoTable call, which replaces it and returns that
     * same instance.
     */
    private static ObservableList<Banks> list;

    /**
     * Lists every bank name regardless of the visible flag, using a schema name supplied by the
     * caller rather than dbName(). If no connection is obtained or the query fails, the caller
     * gets an empty or partly filled list instead of an exception.
     */
    public static ObservableList<String> banksDaoComboVisibleAll(String db) {

        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `bank_name` FROM `" + db + "`.`tb_banks` ORDER BY `sort`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            // A null connection skips the query, so the returned list stays empty.
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("bank_name"));
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }

        return mpList;
    }

    /**
     * Same as banksDaoComboVisibleAll but adds visible = true, so hidden banks stay out of the
     * combo box while the rest keep their sort order.
     */
    public static ObservableList<String> banksDaoComboVisible(String db) {

        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `bank_name` FROM `" + db + "`.`tb_banks` WHERE `visible` = true ORDER BY `sort`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("bank_name"));
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }

        return mpList;
    }

    /**
     * Maps each tb_banks row, in sort order, to a Banks object holding id, name, account number,
     * IFSC number, branch, sort and visible flag.
     */
    public static ObservableList<Banks> banksDaoTable() {

        list = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_banks` ORDER BY `sort`";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Banks ct = new Banks(rs.getInt("id"),
                            rs.getString("bank_name"),
                            rs.getString("account_number"),
                            rs.getString("ifsc_number"),
                            rs.getString("branch_name"),
                             rs.getInt("sort"),
                            rs.getBoolean("visible"));
                    list.add(ct);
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
     * Sends one bank record to soft_banks, where key selects what the procedure does with id.
     * Parameters 1 to 8 are inputs in the order set below, 9 returns an integer id and 10 a status
     * text. Returns the id from parameter 9, or the id passed in if an SQLException occurs before
     * it is read.
     */
    public static int cudBanksDao(int key, int id, String bank_name, String account_number, String ifsc_number,
            String branch_name, int sort, boolean visible) {

        String status = "";
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_banks", 10));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, bank_name);
            cs.setString(4, account_number);
            cs.setString(5, ifsc_number);
            cs.setString(6, branch_name);
            cs.setInt(7, sort);
            cs.setBoolean(8, visible);
            cs.registerOutParameter(9, java.sql.Types.INTEGER);
            cs.registerOutParameter(10, java.sql.Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(9);
            status = cs.getString(10);

            // The status text picks the alert: text containing "Successful" gives an information
            // alert and text containing "Already" an error alert, each prefixed with the bank
            // name, while any other status shows nothing.
            if (status.contains("Successful")) {
                MakeAlert.information(bank_name + status);
            } else {
                if (status.contains("Already")) {
                    MakeAlert.error(bank_name + status);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Runs after an SQLException as well, so the statement and connection reach
            // closeQuietly on both paths.
            JewelTalkUtils.closeQuietly(cs, con);
        }

        return id;
    }
}
