/*
 * Builds lists of distinct values from single columns: phone numbers, names, addresses and
 * villages from the customer table, and remarks from the loan table. Each method runs a GROUP BY
 * query on the schema from JewelTalkUtils.dbName() over a new connection and adds each value to an
 * observable list. An SQLException is shown through JewelTalkUtils, and the values gathered before
 * it are still returned.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class AutoFiltersDao {

    /**
     * rs is pointed at the live result set while reading. The try-with-resources blocks close
     * everything, so these fields end up holding closed objects.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * GROUP BY yields one entry per distinct phone number, and a null column can add one null
     * entry. No ORDER BY is used, so the order is whatever the database returns. A null connection
     * gives an empty list.
     */
    public static ObservableList<String> getPhoneNumber() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db_name = JewelTalkUtils.dbName();
        String q = "SELECT `phone_number` FROM `" + db_name + "`.`tb_customer` GROUP BY `phone_number`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Binding con to c makes the try block close the connection on exit, together with
                // the statement and result set, even when reading throws.
                try (Connection c = con; PreparedStatement p = c.prepareStatement(q); ResultSet r = p.executeQuery()) {
                    rs = r;
                    while (rs.next()) {
                        list.add(rs.getString("phone_number"));
                    }
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Same pattern as getPhoneNumber, over distinct customer names.
     */
    public static ObservableList<String> getCustomerNames() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db_name = JewelTalkUtils.dbName();
        String q = "SELECT `name` FROM `" + db_name + "`.`tb_customer` GROUP BY `name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement p = c.prepareStatement(q); ResultSet r = p.executeQuery()) {
                    rs = r;
                    while (rs.next()) {
                        list.add(rs.getString("name"));
                    }
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Same pattern, over distinct customer addresses.
     */
    public static ObservableList<String> getCustomerAddress() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db_name = JewelTalkUtils.dbName();
        String q = "SELECT `address` FROM `" + db_name + "`.`tb_customer` GROUP BY `address`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement p = c.prepareStatement(q); ResultSet r = p.executeQuery()) {
                    rs = r;
                    while (rs.next()) {
                        list.add(rs.getString("address"));
                    }
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Same pattern, over distinct values of the customer village column.
     */
    public static ObservableList<String> getCustomerArea() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db_name = JewelTalkUtils.dbName();
        String q = "SELECT `village` FROM `" + db_name + "`.`tb_customer` GROUP BY `village`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement p = c.prepareStatement(q); ResultSet r = p.executeQuery()) {
                    rs = r;
                    while (rs.next()) {
                        list.add(rs.getString("village"));
                    }
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Same pattern, but over distinct remarks in the loan table.
     */
    public static ObservableList<String> getLoanRemarks() {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db_name = JewelTalkUtils.dbName();
        String q = "SELECT `remarks` FROM `" + db_name + "`.`tb_loan` GROUP BY `remarks`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement p = c.prepareStatement(q); ResultSet r = p.executeQuery()) {
                    rs = r;
                    while (rs.next()) {
                        list.add(rs.getString("remarks"));
                    }
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
   
}
