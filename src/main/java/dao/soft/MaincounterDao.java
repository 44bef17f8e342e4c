/*
 * Loads and saves main counter records from tb_maincounter. Three loaders read the table directly
 * for combo boxes, returning either Maincounter objects or plain names, and a fourth builds full
 * Maincounter rows for a table. maincounterDao sends one stored-procedure call and shows an alert
 * based on its status output. Each call asks getDbConnection for a connection and stores it, the
 * result set and the callable statement in shared static fields that the next call overwrites. SQL
 * errors go to findErrorThenShowException, and the method returns what it had built so far.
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

import pojo.soft.Maincounter;

public class MaincounterDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Replaced with a new list on every maincounterDaoTable call; both maincounterDaoCombo
     * overloads declare a local of the same name that hides this field.
     */
    private static ObservableList<Maincounter> vList;

    public static ObservableList<Maincounter> maincounterDaoComboObject() {
        ObservableList<Maincounter> mplist = FXCollections.observableArrayList();
        // Only id and the name are selected, and there is no ORDER BY, so rows come in whatever
        // order the database returns.
        String q = "SELECT `id`,`maincounter` FROM  `"+dbName()+"`.`tb_maincounter` ;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Maincounter b=new Maincounter(rs.getInt("id"),rs.getString("maincounter"));
                    mplist.add(b);
                }
                // These closes sit inside the null check, so a missing connection skips them and
                // yields an empty list.
                rs.close();
                con.close();
            }

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mplist;
    }

    /**
     * For Combo
     *
     * @param cob
     * @return
     */
    public static ObservableList<String> maincounterDaoCombo(ComboBox<String> cob) {
        // This local hides the static vList, leaving the field untouched.
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `maincounter` FROM  `"+dbName()+"`.`tb_maincounter` ;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("maincounter"));
                }
            }
            closeQuietly(rs, con);
            // The combo's items are replaced, but no entry is selected, unlike the lot and main
            // product combo loaders.
            cob.setItems(vList);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return vList;
    }

    /**
     * For Combo
     *
     * @return
     */
    public static ObservableList<String> maincounterDaoCombo() {
        // Same query as the overload above, but the names are only returned and no control is
        // touched.
        ObservableList<String> vList = FXCollections.observableArrayList();
        String q = "SELECT `maincounter` FROM  `"+dbName()+"`.`tb_maincounter` ;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    vList.add(rs.getString("maincounter"));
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
    public static ObservableList<Maincounter> maincounterDaoTable() {
        vList = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `"+dbName()+"`.`tb_maincounter`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    // Table rows also carry the description column, which the combo loaders leave
                    // out.
                    Maincounter mp = new Maincounter(rs.getInt("id"),rs.getString("maincounter"), rs.getString("description"));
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
     * @param maincounter
     * @param description
     * @return
     */
    public static int maincounterDao(int key, int id, String maincounter, String description) {
        try {
            con = getDbConnection();
            // Six placeholders: key, id, name and description as inputs, then the resulting id and
            // a status message as outputs.
            cs = con.prepareCall(callStoredProcedures("soft_maincounter", 6));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, maincounter);
            cs.setString(4, description);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.VARCHAR);
            cs.executeUpdate();
            // Output 5 replaces the argument in the return value; if an SQLException occurs first,
            // the caller's id is returned.
            id = cs.getInt(5);
            String status = cs.getString(6);
            cs.close();
            con.close();
            // The alert text is the counter name followed directly by the status; a status
            // containing neither Successful nor Already shows no alert.
            if (status.contains("Successful")) {
                information(maincounter + status);
            } else if (status.contains("Already")) {
                error(maincounter + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            // On success this closes objects already closed above; when an exception skipped those
            // closes, it is the only close.
            closeQuietly(cs, con);
        }
        return id;
    }
}
