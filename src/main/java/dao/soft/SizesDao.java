/*
 * Reads size names and full size rows from the tb_sizes table of the database named by
 * JewelTalkUtils.dbName(), and sends size writes through the soft_sizes stored procedure. The
 * three sizesDaoCombo overloads run the same query. They differ only in what they do with the
 * names: fill a combo box and copy its first choice into a Text, fill a combo box only, or just
 * return the list. Each method opens its own connection and stores it, with the result set or
 * callable statement, in static fields that every call reassigns. An SQLException goes to
 * findErrorThenShowException, and the method returns what it had built so far.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.text.Text;

import pojo.soft.Sizes;

public class SizesDao {
    
    private static ResultSet rs;
	private static CallableStatement cs;
	private static Connection con;
    /**
     * Replaced by a new list on every sizesDaoTable call, so a list returned earlier is not
     * changed by later loads; sizesDaoCombo() declares a local of the same name that hides this
     * field.
     */
    private static ObservableList<Sizes> vList;
    
    public static ObservableList<String> sizesDaoCombo(
    		ComboBox<String> cob, Text txt) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `size_name` FROM "
                + " `"+JewelTalkUtils.dbName()+"`.`tb_sizes` ;";

        try {
			con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                // The query has no ORDER BY, so the names, and the one selected first below,
                // follow whatever order the database returns.
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("size_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            // Clearing empties the list the box showed until now, which is the same object an
            // earlier call returned to its caller, before setItems swaps in the new list.
            cob.getItems().clear();
            cob.setItems(list);
            // Selection happens before txt is set so that the Text mirrors the name just selected.
            cob.getSelectionModel().selectFirst();
            txt.setText(cob.getValue());
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    public static ObservableList<String> sizesDaoCombo(
    		ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `size_name` FROM "
                + " `"+JewelTalkUtils.dbName()+"`.`tb_sizes` ;";

        try {
			con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("size_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.getItems().clear();
            cob.setItems(list);
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    public static ObservableList<String> sizesDaoCombo() {
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `size_name` FROM "
                + " `"+JewelTalkUtils.dbName()+"`.`tb_sizes` ;";

        try {
			con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("size_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
        return vList;
    }
    
    public static ObservableList<Sizes> sizesDaoTable() {
        vList = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `"+JewelTalkUtils.dbName()+"`.`tb_sizes`;";

        try {
			con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Sizes mp = new Sizes(
                            rs.getInt("id"),
                            rs.getString("size_name"),
                            rs.getString("description")
                    );
                    vList.add(mp);
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
        return vList;
    }
        
    public static int sizesDao(int key,int id,String size_name,
            String description) {
        try {
			con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_sizes", 6));
            cs.setInt(1,key);
            cs.setInt(2,id);
            cs.setString(3,size_name);
            cs.setString(4,description);
            cs.registerOutParameter(5,Types.INTEGER);
            cs.registerOutParameter(6,Types.VARCHAR);
            cs.executeUpdate();
            // The out parameter replaces the id passed in; if an SQLException happens before this
            // line, the caller gets its own id back.
            id = cs.getInt(5);
            String status = cs.getString(6);
            cs.close();
            con.close();
            // A status containing "Successful" gives an information alert and one containing
            // "Already" gives an error alert, each showing size_name directly followed by the
            // status with nothing between; any other status shows no alert.
            if(status.contains("Successful")) {
            	MakeAlert.information(size_name+""+status);
            }
            else if(status.contains("Already")) {
            	MakeAlert.error(size_name+""+status);
            }
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
        return id;
    }
    
    
}
