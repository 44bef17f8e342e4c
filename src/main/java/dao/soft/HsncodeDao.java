/*
 * Reads HSN codes with their descriptions and GST rates for combo boxes, tables and single-rate
 * lookups, and saves a code through a stored procedure that reports its outcome as a status
 * string. The read methods use prepared statements on the static connection and result set fields,
 * which every call reassigns. The table method fills the static vList, while the combo methods
 * build local lists of the same name that hide it. SQL errors go to findErrorThenShowException.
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

import pojo.soft.Hsncode;

public class HsncodeDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static ObservableList<Hsncode> vList;

    /**
     * Fills cob with every code in database order and selects the first; with no connection the
     * combo gets an empty list and nothing is selected.
     */
    public static ObservableList<String> hsn_codeDaoCombo(ComboBox<String> cob) {
        // This local list hides the static vList, so the combo methods never touch the list the
        // table method returns.
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `hsn_code` FROM  `" + dbName() + "`.`tb_hsn_code` ;";
        try {
            con = getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("hsn_code"));
                }
                rs.close();
                con.close();
            }
            cob.setItems(vList);
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }
    
    public static ObservableList<String> hsn_codeDaoCombo() {
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `hsn_code` FROM  `" + dbName() + "`.`tb_hsn_code` ;";
        try {
            con = getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("hsn_code"));
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * Replaces the static vList with a new list of every code, with its description and GST rate.
     */
    public static ObservableList<Hsncode> hsn_codeDaoTable() {
        vList = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `" + dbName() + "`.`tb_hsn_code`;";
        try {
            con = getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Hsncode mp = new Hsncode(
                            rs.getInt("id"),
                            rs.getString("hsn_code"),
                            rs.getString("description"),
                            rs.getDouble("gst")
                    );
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
     * Returns the code's gst column as text, or "0" when no row matches; if several rows share the
     * code, the last one read wins.
     */
    public static String gstGstPer(String hsnc) {
        String gst_per = "0";
        String q = "SELECT `gst` FROM  `" + dbName() + "`.`tb_hsn_code` WHERE `hsn_code` = ?;";
        try {
            con = getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, hsnc);
                rs = ps.executeQuery();
                while (rs.next()) {
                    gst_per = rs.getString("gst");
                }
            }
            closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return gst_per;
    }

    /**
     * Sends key, id, code, description and rate to the save procedure and returns the id from OUT
     * parameter 6, or the id passed in if the call throws first.
     */
    public static int hsn_codeDao(
            int key,
            int id,
            String hsn_code,
            String description,
            double gst) {
        try {
            con = getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_hsn_code", 7));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, hsn_code);
            cs.setString(4, description);
            cs.setDouble(5, gst);
            cs.registerOutParameter(6, Types.INTEGER);
            cs.registerOutParameter(7, Types.VARCHAR);

            cs.executeUpdate();
            id = cs.getInt(6);
            String status = cs.getString(7);
            cs.close();
            con.close();
            // Both outcomes show an information alert, with the code followed directly by the
            // status text; any other status shows nothing.
            if (status.contains("Successful")) {
                MakeAlert.information(hsn_code + status);
            } else if (status.contains("Already")) {
                MakeAlert.information(hsn_code + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
            // On failure the statement and connection are closed here instead, since this method
            // has no finally block.
            closeQuietly(cs, con);
        }
        return id;
    }
}
