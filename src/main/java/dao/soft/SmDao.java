/*
 * Loads every sm_name value from tb_sm_list into one static list and binds it to the given combo
 * box. Because the list is shared, each call clears and refills the same object, so any combo box
 * or caller holding an earlier result sees the new contents.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

public class SmDao {
    
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * This list is static and is cleared on every call before all sm_name rows are loaded into the
     * same list the combo box shows.
     */
    private static ObservableList<String> list = FXCollections.observableArrayList();
    
    public static ObservableList<String> smDaoCombo(ComboBox<String> cob) {
        String q = "SELECT * FROM "
                + " `"+JewelTalkUtils.dbName()+"`.`tb_sm_list`;";
        // Clearing before the query means a null connection leaves the box empty rather than
        // showing old names.
        list.clear();
        try {
			con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("sm_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(list);
        } catch (SQLException ex) {
        	JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return list;
    }
}
