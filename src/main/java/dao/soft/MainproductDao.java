/*
 * Reads and saves main product records from tb_mainproduct. Five combo loaders select the
 * mainproduct column ordered by sort and differ only in how they update the controls they are
 * given, if any. A table loader maps full rows into Mainproduct objects, and mainproductDao sends
 * one stored-procedure call and reports its status in an alert. Because every query orders by
 * sort, combo and table entries appear in the same sequence. Each method keeps its connection,
 * result set and statement in shared static fields that the next call overwrites, and SQL errors
 * end at findErrorThenShowException with whatever list or id was built.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getDbConnection;
import static com.logics.MakeAlert.error;
import static com.logics.MakeAlert.information;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.text.Text;

import pojo.soft.Mainproduct;

public class MainproductDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Used only by mainproductDaoTable; the combo loaders declare locals of the same name that
     * hide it.
     */
    private static ObservableList<Mainproduct> vList;

    /**
     * For Combo and TextField
     *
     * @param cob
     * @param txt
     * @return vList = combo list, txt = empty is OK
     */
    public static ObservableList<String> mainproductDaoCombo(ComboBox<String> cob, Text txt) {
        ObservableList<String> vList = FXCollections.observableArrayList();
        // Ascending sort order puts the entry with the lowest sort value first, and that entry
        // becomes the selection below.
        String q = "SELECT `mainproduct` FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("mainproduct"));
                }
            }
            closeQuietly(rs, con);
            // Clearing the old items list also empties the list an earlier call returned, because
            // that object is what setItems installed.
            cob.getItems().clear();
            cob.setItems(vList);
            cob.getSelectionModel().selectFirst();
            // txt takes the first entry's text; with no rows, getValue returns null and txt is set
            // from that.
            txt.setText(cob.getValue());
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Combo
     *
     * @param cob
     * @return
     */
    public static ObservableList<String> mainproductDaoCombo(ComboBox<String> cob) {
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `mainproduct` FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("mainproduct"));
                }
            }
            closeQuietly(rs, con);
            cob.setItems(vList);
            // Selects the first entry but, unlike the overload above, does not clear the previous
            // items list first.
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Combo
     *
     * @param cob
     * @return
     */
    public static ObservableList<String> mainproductDaoComboUnload(ComboBox<String> cob) {
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `mainproduct` FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("mainproduct"));
                }
            }
            closeQuietly(rs, con);
            // Items are replaced and no entry is selected, in contrast to
            // mainproductDaoCombo(cob).
            cob.setItems(vList);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Combo
     *
     * @param cob
     * @return
     */
    public static ObservableList<String> mainproductDaoCombo1(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `mainproduct` FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("mainproduct"));
                }
            }
            closeQuietly(rs, con);
            // Same effect as mainproductDaoComboUnload: the items are replaced and no selection is
            // made.
            cob.setItems(list);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For Other Class Combo
     *
     * @return
     */
    public static ObservableList<String> mainproductDaoCombo() {
        // Returns the names without touching any control.
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `mainproduct` FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("mainproduct"));
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Table View
     *
     * @return
     */
    public static ObservableList<Mainproduct> mainproductDaoTable() {
        vList = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `"+dbName()+"`.`tb_mainproduct` ORDER BY `sort`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    // Each table row keeps its sort value alongside id, name and description.
                    Mainproduct mp = new Mainproduct(rs.getInt("id"), rs.getString("mainproduct"),
                            rs.getString("description"), rs.getInt("sort"));
                    vList.add(mp);
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Table View
     *
     * @param key
     * @param id
     * @param mainproduct
     * @param description
     * @param sort
     * @return
     */
    public static int mainproductDao(int key, int id, String mainproduct, String description, int sort) {
        try {
            con = getDbConnection();
            // Seven placeholders: key, id, name, description and sort as inputs, then the
            // resulting id and a status message as outputs.
            cs = con.prepareCall(callStoredProcedures("soft_mainproduct", 7));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, mainproduct);
            cs.setString(4, description);
            cs.setInt(5, sort);
            cs.registerOutParameter(6, Types.INTEGER);
            cs.registerOutParameter(7, Types.VARCHAR);
            cs.executeUpdate();
            // Output 6 replaces the passed id in the return value; when an SQLException occurs
            // earlier, the caller's id comes back unchanged.
            id = cs.getInt(6);
            String status = cs.getString(7);
            cs.close();
            con.close();
            // The alert text is the product name joined directly to the status; status text
            // containing neither keyword shows nothing.
            if (status.contains("Successful")) {
                information(mainproduct + status);
            } else if (status.contains("Already")) {
                error(mainproduct + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return id;
    }
}
