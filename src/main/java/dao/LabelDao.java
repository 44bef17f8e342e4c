/*
 * Reads and writes label-printing setup through JDBC. Key names and label names come from plain
 * SELECTs on tb_tag_print and tb_label, key/value rows come from the show_key_values procedure,
 * and saves and deletes go through stored procedures whose call strings come from
 * callStoredProcedures. Each method opens its own connection from JewelTalkUtils.getDbConnection,
 * keeps it in the static fields shared by every method, and closes it in a finally block.
 * createLabelKeyList and createLabelTypes seed the database by passing each name from the fixed
 * lists in insertLabelKeyData and insertLabelData to a save procedure, one connection per name.
 * SQL errors go to findErrorThenShowException instead of being thrown, so callers get an empty or
 * partial list or nothing.
 */
package dao;

import com.logics.JewelTalkUtils;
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

import pojo.KeyValue;
import pojo.Label;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;

public class LabelDao {
    
    /**
     * Shared by every method; each query replaces the result set left by the previous call.
     */
    private static ResultSet rs;
    /**
     * Public and reassigned by every procedure call, so it holds whichever statement ran last.
     */
    public static CallableStatement cs;
    private static Connection con;
    
    /**
     * Returns every tb_tag_print row in id order as a Label of id and key_name. An empty table
     * raises an "Invalid Data" alert and returns an empty list. A null connection returns an empty
     * list without any alert.
     */
    public static ObservableList<Label> loadKeyDataList(){
        ObservableList<Label> list = FXCollections.observableArrayList();
        String db = dbName();
        // The database name is joined into the SQL text because a JDBC parameter can't stand for a
        // schema or table name.
        String q = "SELECT * FROM `"+db+"`.`tb_tag_print` ORDER BY `id`;";
        Label label;
        PreparedStatement ps = null;
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                ps = con.prepareStatement(q);
                rs = ps.executeQuery();
                // This next() already moves to the first row, so the do-while reads that row
                // before it advances again.
                if(!rs.next()){
                    MakeAlert.error("Invalid Data");
                }else {
                    do{
                        label = new Label(rs.getInt("id"),
                                rs.getString("key_name"));
                        list.add(label);
                    }while(rs.next());
                }
                rs.close();
                con.close();
            }
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            // Per JDBC, closing an already closed connection has no effect, so this runs after the
            // explicit close above without changing the outcome.
            JewelTalkUtils.closeQuietly(ps, con);
        }
        return list;
    }
    
    /**
     * Wraps the name in % wildcards before calling show_key_values, so "Label-1" is sent as
     * "%Label-1%" and matches any label name containing that text. Empty results raise the same
     * "Invalid Data" alert as loadKeyDataList.
     */
    public static ObservableList<KeyValue> loadKeyValueList(String label_name){
        ObservableList<KeyValue> list = FXCollections.observableArrayList();
        KeyValue kv;
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null){
                cs = con.prepareCall(callStoredProcedures("show_key_values", 1));
                cs.setString(1, "%"+label_name+"%");
                rs = cs.executeQuery();
                if(!rs.next()){
                    MakeAlert.error("Invalid Data");
                }else{
                    do{
                        // The id column is read by its table-qualified name, as the procedure
                        // returns it.
                        kv = new KeyValue(rs.getInt("tpa.id"),
                                rs.getString("label_name"),
                                rs.getString("key_name"),
                                rs.getString("printer_key1"),
                                rs.getString("printer_key2"),
                                rs.getInt("is_check"),
                                rs.getInt("need"));
                        list.add(kv);
                    }while(rs.next());
                }
                rs.close();
                con.close();
            }
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return list;
    }
    
    /**
     * Replaces the combo box items with the label_name of each tb_label row in id order and
     * selects the first. If the table is empty, selectFirst finds no item to select. If the
     * connection is null, the box is still cleared and given an empty list.
     */
    public static void loadDataList(ComboBox<String> cob){
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `"+dbName()+"`.`tb_label` ORDER BY `id`;";
        PreparedStatement ps = null;
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                ps = con.prepareStatement(q);
                rs = ps.executeQuery();
                while(rs.next()){
                    list.add(rs.getString("label_name"));
                }
                rs.close();
                con.close();
            }
            // Clearing the items and setting the value to "" first drops the old selection before
            // the new list is set.
            cob.getItems().clear();
            cob.setValue("");
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(ps, con);
        }
    }
    
    /**
     * Stores the 43 fixed print-key names one by one through saveLabelKeyList. Each name opens and
     * closes its own connection.
     */
    public static void createLabelKeyList(){
        ObservableList<Label> list = insertLabelKeyData();
        for(Label key : list){
            saveLabelKeyList(key.getKey_name());
        }
    }
    
    /**
     * Stores the six fixed label types one by one through saveLabelList.
     */
    public static void createLabelTypes(){
        ObservableList<Label> list = insertLabelData();
        for(Label key : list){
            saveLabelList(key.getKey_name());
        }
    }
    
    /**
     * Sends one key name to the soft_label procedure.
     */
    public static void saveLabelKeyList(String key_name){
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_label", 1));
            cs.setString(1, key_name);
            cs.executeUpdate();
            cs.close(); 
            con.close();
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
    /**
     * Sends one label type name to the soft_label_type procedure.
     */
    public static void saveLabelList(String label_name) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_label_type", 1));
            cs.setString(1, label_name);
            cs.executeUpdate();
            cs.close(); 
            con.close();
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
    /**
     * Calls soft_valuekey with six inputs, bound in the order the procedure takes them, and an
     * integer output in slot 7.
     */
    public static void saveValueData(int kid, int check, int need, String value1, String value2, String label_type){
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_valuekey", 7));
            cs.setInt(1, kid);
            cs.setInt(2, check);
            cs.setInt(3, need);
            cs.setString(4, value1);
            cs.setString(5, value2);
            cs.setString(6, label_type);
            // The output slot must be registered before execution, or getInt(7) can't read it.
            cs.registerOutParameter(7, Types.INTEGER);
            cs.executeUpdate();
            int id = cs.getInt(7);
            // An output of 0 raises the "Data Already Exists" alert. Any other value ends the call
            // with no message.
            if(id == 0){
                MakeAlert.error("Data Already Exists...!");
            }
            cs.close(); 
            con.close();
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
    /**
     * Deletes one key/value row by its id through the delete_valuekey procedure.
     */
    public static void deleteValueData(int id){
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("delete_valuekey", 1));
            cs.setInt(1, id);
            cs.executeUpdate();
            cs.close(); 
            con.close();
        }catch(SQLException ex) {
            findErrorThenShowException(ex);
        }finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }
    
    /**
     * Builds a new list on each call, holding only the key names; createLabelKeyList uses these as
     * seed values.
     */
    public static ObservableList<Label> insertLabelKeyData() {
        ObservableList<Label> list = FXCollections.observableArrayList();
        list.addAll(
                new Label("LANDING_PER"),
                new Label("DATE"),
                new Label("BRANCH_NAME"),
                new Label("DEALRCODE"),
                new Label("MAINPRODUCT1"),
                new Label("MAINPRODUCT2"),
                new Label("PRODUCT_CODE"),
                new Label("PRODUCT_NAME"),
                new Label("PURITY1"),
                new Label("PURITY2"),
                new Label("HUID1"),
                new Label("HUID2"),
                new Label("COUNTER"),
                new Label("MODEL"),
                new Label("STYLE"),
                new Label("DESCRIPTION"),
                new Label("SIZE"),
                new Label("ORDERNO"),
                new Label("BARCODE"),
                new Label("QRCODE"),
                new Label("QRCODE1"),
                new Label("TAG_NUMBER"),
                new Label("PCS"),
                new Label("GWT"),
                new Label("SWT"),
                new Label("DIA"),
                new Label("NWT"),
                new Label("W_PER"),
                new Label("DIR_W"),
                new Label("TOTAL_W"),
                new Label("TOTAL_WT"),
                new Label("MCPG"),
                new Label("DIR_MC"),
                new Label("TOTAL_MC"),
                new Label("STONE_AMOUNT"),
                new Label("STONE1"),
                new Label("STONE2"),
                new Label("STONE3"),
                new Label("STONE4"),
                new Label("STONE5"),
                new Label("STONE6"),
                new Label("STONE7"),
                new Label("STONE8"));
        return list;
    }
    
    /**
     * Builds the six label type names that createLabelTypes seeds.
     */
    public static ObservableList<Label> insertLabelData() {
        ObservableList<Label> list = FXCollections.observableArrayList();
        list.addAll(
                new Label("Label-1"),
                new Label("Label-2"),
                new Label("Label-3"),
                new Label("Label-4"),
                new Label("Label-MRP"),
                new Label("Label-Half"));
        return list;
    }
}
