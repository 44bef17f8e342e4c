/*
 * Reads payment modes from `tb_paymode` in the database named by `JewelTalkUtils.dbName()`, and
 * writes changes to them through the `soft_paymode` stored procedure. The modes come back either
 * as plain names for a combo box or as `Paymode` rows joined with their bank. Every method gets a
 * new connection from `JewelTalkUtils.getDbConnection()` and keeps it in the static `con` field.
 * An `SQLException` is passed to `JewelTalkUtils.findErrorThenShowException` instead of being
 * thrown, so callers always get a value back, possibly empty.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.Paymode;

public class PaymodeDao {
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    
    /**
     * Replaced by a new list on each `paymodeDaoTable` call, so an earlier returned list is not
     * refilled by a later call.
     */
    private static ObservableList<Paymode> list;
   
    // Paymode Controller ComboBox
    
    public static ObservableList<String> paymodeDaoCombo(ComboBox cob) {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        // Ordering by `sort` sets the combo order, so `selectFirst` below picks the mode with the
        // lowest sort value.
        String q = "SELECT `paymode` FROM `"+JewelTalkUtils.dbName()+"`.`tb_paymode` ORDER BY `sort`;";       
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // `c` is the same object as the static `con`, so the explicit close below and the
                // automatic close at the block's end act on one connection.
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q)) {
                    rs = ps.executeQuery();
                    while (rs.next()) mpList.add(rs.getString("paymode"));
                    rs.close();
                    con.close();
                }
            }
            // When there is no connection or no rows, the box gets an empty list and nothing is
            // selected; an `SQLException` skips these two lines, so the box keeps its old items.
            cob.setItems(mpList);
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex);}
        return mpList;
    } 
    
    /**
     * Runs the same query as the overload above but leaves every combo box untouched.
     */
    public static ObservableList<String> paymodeDaoCombo() {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `paymode` FROM `"+JewelTalkUtils.dbName()+"`.`tb_paymode` ORDER BY `sort`;";       
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q)) {
                    rs = ps.executeQuery();
                    while (rs.next()) mpList.add(rs.getString("paymode"));
                    rs.close();
                    con.close();
                }
            }
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex);}
        return mpList;
    }   
    
    // List Of Table View
   
    public static ObservableList<Paymode> paymodeDaoTable() {        
        list = FXCollections.observableArrayList();
        // The inner join leaves out any paymode whose `tb_banks_id` matches no bank row.
        String q = "SELECT * FROM `"+JewelTalkUtils.dbName()+"`.tb_paymode pm\n" +
                   "INNER JOIN(SELECT * FROM `"+JewelTalkUtils.dbName()+"`.tb_banks) bn \n"+
                   "ON bn.id = pm.tb_banks_id ORDER BY pm.`sort`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q)) {
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        // Both joined tables have an `id` column. JDBC returns the first column
                        // with a matching label, and the `pm` columns come first, so this reads
                        // the paymode's own id.
                        Paymode ct = new Paymode(rs.getInt("id"), rs.getString("bank_name"), rs.getString("paymode"), rs.getString("type"),
                                rs.getInt("sort"), rs.getBoolean("visible"));
                        list.add(ct);
                    }
                    rs.close();
                    con.close();
                }
            }
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex); }
        return list;
    }
   
    // Create, Update And Delete

    public static int cudPaymodeDao(int key, int id, String paymode, String type, int sort, String bank_name, boolean visible) {
        String status = "";
        try {
            con = JewelTalkUtils.getDbConnection();
            try (Connection c = con; CallableStatement s = c.prepareCall(JewelTalkUtils.callStoredProcedures("soft_paymode",9))) {
            cs = s;
            
            cs.setInt(1,key);
            cs.setInt(2, id);
            cs.setString(3, paymode);
            cs.setString(4, type);
            // The bank name goes at slot 5 and the sort value at slot 6. This follows the
            // procedure's parameter order, not the order of the method's arguments.
            cs.setString(5, bank_name);
            cs.setInt(6, sort);
            cs.setBoolean(7, visible);
            cs.registerOutParameter(8, Types.INTEGER);
            cs.registerOutParameter(9, Types.VARCHAR);
                
            cs.executeUpdate();
            id = cs.getInt(8);
            status = cs.getString(9);
            cs.close();    
            con.close();
            }
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex); }
        return id;
    }    

}
