/*
 * Reads and writes lot records through JDBC. The combo loaders run a direct SELECT over tb_lotinfo
 * and fill a JavaFX ComboBox, while the two list loaders call stored procedures and map each row
 * into GetLot or Lotinfo objects for tables. lotinfoDao sends one save-style procedure call, and
 * its output parameters decide which alert is shown. Each method asks getDbConnection for a
 * connection and keeps it, the statement and the result set in shared static fields that the next
 * call overwrites. SQL errors are never rethrown: they go to findErrorThenShowException, and the
 * method returns whatever it had built, such as an empty list or the unchanged id.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getDbConnection;
import static com.logics.JewelTalkUtils.getUserId;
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

import pojo.soft.GetLot;
import pojo.soft.Lotinfo;

public class LotinfoDao {

    /**
     * Shared by all methods; each call reassigns these, so they only hold the objects of the most
     * recent call.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Replaced with a new list by each call of the two-argument getLotinfoList, which also returns
     * that same object.
     */
    private static ObservableList<Lotinfo> list;

    /**
     * For Combo,TextField
     *
     * @param cob
     * @param txt
     * @return
     */
    public static ObservableList<String> lotinfoDaoCombo(ComboBox<String> cob, Text txt) {
        ObservableList<String> list = FXCollections.observableArrayList();
        // Sorting by id descending puts the highest id first; for ids 3, 7 and 5 the combo shows
        // 7, 5, 3 and selectFirst picks 7.
        String q = "SELECT * FROM `"+dbName()+"`.`tb_lotinfo` ORDER BY `id` DESC;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    // The id is read as text so it fits a ComboBox of String.
                    list.add(rs.getString("id"));
                }
            }
            // The closes are guarded by the same null check because rs is only assigned when a
            // connection was obtained.
            if (con != null) {
                rs.close();
                con.close();
            }
            // Clearing the current items list also empties the list returned by an earlier call,
            // since that same object was given to setItems.
            cob.getItems().clear();
            cob.setItems(list);
            // On an empty list nothing is selected and getValue returns null, so txt is set from
            // null.
            cob.getSelectionModel().selectFirst();
            txt.setText(cob.getValue());
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    public static ObservableList<String> lotinfoDaoCombo(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `"+dbName()+"`.`tb_lotinfo` ORDER BY `id` DESC;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("id"));
                }
            }
            // closeQuietly is reached whether or not a connection was obtained, so no null guard
            // is written here.
            closeQuietly(rs, con);
            cob.getItems().clear();
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();           
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For TableView
     *
     * @param lotno
     * @return
     */
    public static ObservableList<GetLot> getLotinfoList(String lotno) {
        ObservableList<GetLot> get_list = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            // The count passed with the procedure name matches the one parameter bound below.
            cs = con.prepareCall(callStoredProcedures("soft_get_lotinfo", 1));
            cs.setString(1, lotno);
            // executeUpdate runs the procedure once and executeQuery runs it again; only the
            // second run's result set is read.
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                // Each row becomes one GetLot; the lt, tg and ls column pairs are read as an int
                // piece count and a double weight.
                GetLot sp = new GetLot(rs.getInt("i"), rs.getString("dealer_code"),
                        rs.getString("mainproduct"), rs.getInt("lt_pcs"), rs.getDouble("lt_wt"),
                        rs.getInt("tg_pcs"), rs.getDouble("tg_wt"),
                        rs.getInt("ls_pcs"), rs.getDouble("ls_wt"));
                get_list.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return get_list;
    }

    /**
     * For Table View
     *
     * @param dealer
     * @param mainproduct
     * @return
     */
    public static ObservableList<Lotinfo> getLotinfoList(String dealer, String mainproduct) {
        list = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_show_lotinfo", 2));
            // A % is appended to both filters, % being the SQL LIKE wildcard; dealer "AB" is sent
            // as "AB%" and an empty dealer as "%".
            cs.setString(1, dealer + "%");
            cs.setString(2, mainproduct + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                Lotinfo sp = new Lotinfo(rs.getInt("id"), rs.getString("dealer_code"),
                        rs.getString("mainproduct"), rs.getInt("pcs"), rs.getDouble("weight"),
                        rs.getDouble("tounch"), rs.getDouble("mc"),
                        rs.getDouble("st_amount"), rs.getString("status"),
                        rs.getString("username"));
                list.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For Table View
     *
     * @param key
     * @param id
     * @param pcs
     * @param weight
     * @param tounch
     * @param mc
     * @param st_amount
     * @param status
     * @param mainproduct
     * @param dealer
     * @return
     */
    public static int lotinfoDao(int key, int id, int pcs, double weight, double tounch, double mc,
            double st_amount, String status, String mainproduct, String dealer) {
        try {
            con = getDbConnection();
            // Thirteen placeholders: ten inputs from the arguments, the current user id at 11, and
            // outputs at 12 and 13.
            cs = con.prepareCall(callStoredProcedures("soft_lotinfo", 13));
            cs.setInt(1, key);            
            cs.setInt(2, id);            
            cs.setInt(3, pcs);
            cs.setDouble(4, weight);
            cs.setDouble(5, tounch);
            cs.setDouble(6, mc);            
            cs.setDouble(7, st_amount);
            cs.setString(8, status);
            cs.setString(9, mainproduct);
            cs.setString(10, dealer);
            // The value from getUserId is converted with Integer.valueOf before it is bound as
            // input 11.
            cs.setInt(11, Integer.valueOf(getUserId()));
            cs.registerOutParameter(12, Types.INTEGER);
            cs.registerOutParameter(13, Types.VARCHAR);
            cs.executeUpdate();
            // The procedure's output replaces the caller's id, so the return value is the id it
            // reports; an SQLException before this line returns the id passed in.
            id = cs.getInt(12);
            // status is reused to hold the procedure's message; the argument value only served as
            // input 8.
            status = cs.getString(13);
            cs.close();
            con.close();
            // Only messages containing Successful or Already raise an alert, and any other text
            // shows nothing. The alert text is the id followed directly by the message, with no
            // separator.
            if (status.contains("Successful")) {
                information(id + status);
            } else if (status.contains("Already")) {
                error(id + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            // Runs on both paths: after success it closes objects already closed above, and after
            // an exception it is the only close.
            closeQuietly(cs, con);
        }
        return id;
    }
}
