/*
 * Loads and saves product categories and financial years for JavaFX forms in the database named by
 * JewelTalkUtils.dbName(). The combo-box helpers query tb_fn_year, or tb_category joined to
 * tb_mainproduct for one main product, and some of them also put the list into the given ComboBox
 * and select its first item. getCategoryList fetches Category rows through the soft_show_category
 * procedure with a prefix match. categoryDao writes one category through soft_category and shows a
 * status alert. The methods reuse the class's static connection, statement and result-set fields,
 * and SQLExceptions go to findErrorThenShowException instead of propagating.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.Category;

public class CategoryDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static ObservableList<Category> ctList;

    /**
     * Fills cob with financial years sorted by the active column descending and selects the first
     * one. Returns the same list that was set on the combo. When no connection is obtained, the
     * combo is left untouched and an empty list is returned.
     */
    public static ObservableList<String> getFnYear(ComboBox cob) {

        ObservableList<String> fn_year = FXCollections.observableArrayList();
        try {

            String q1 = "SELECT `fn_year` FROM `" + JewelTalkUtils.dbName() + "`.`tb_fn_year` ORDER BY `active` DESC;";

            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // try-with-resources closes both the connection held in con and the statement when
                // the block ends, including when an exception is thrown.
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q1)) {
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        fn_year.add(rs.getString("fn_year"));
                    }
                    rs.close();
                }
                // Only reached after the query succeeds; an SQLException jumps to the catch block
                // and leaves the combo's items as they were.
                cob.setItems(fn_year);
                cob.getSelectionModel().selectFirst();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return fn_year;
    }

    /**
     * Lists the category names of the given main product in alphabetical order, sets them into cob
     * and selects the first one. The main product is bound as a parameter, while the schema name
     * is concatenated into the SQL text.
     */
    public static ObservableList<String> categoryDaoCombo(ComboBox<String> cob, String mp) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_category` ct\n"
                + "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_mainproduct`) mp ON mp.id = ct.tb_mainproduct_id\n"
                + "WHERE mainproduct = ? ORDER BY category;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q)) {
                    ps.setString(1, mp);
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        list.add(rs.getString("category"));
                    }
                    rs.close();
                }
            }
            // This sits outside the null-connection check, so a missing connection still replaces
            // the combo's items with an empty list.
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Variant with no combo box and no ORDER BY, so the names arrive in whatever order the
     * database returns them.
     */
    public static ObservableList<String> categoryDaoCombo(String mp) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_category` ct\n"
                + "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_mainproduct`) mp ON mp.id = ct.tb_mainproduct_id\n"
                + "WHERE mainproduct = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("category"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Searches categories through soft_show_category. mainproduct is passed as given, while
     * category gets a trailing % so it works as a prefix: "Ri" becomes "Ri%". Each row becomes a
     * Category whose id is read from the column labelled ct.id.
     */
    public static ObservableList<Category> getCategoryList(String mainproduct, String category) {

        ctList = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_category", 2));
            cs.setString(1, mainproduct);
            cs.setString(2, category + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                Category sp = new Category(
                        rs.getInt("ct.id"),
                        rs.getString("mainproduct"),
                        rs.getString("category"),
                        rs.getInt("display_count"),
                        rs.getInt("box_size"),
                        rs.getInt("sort"));
                ctList.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return ctList;
    }

    /**
     * Saves one category through soft_category. Inputs are parameters 1 to 7, parameter 8 returns
     * the id and parameter 9 the status text. The connection and statement are stored both in the
     * shared fields and in try-with-resources variables, so they are closed when the block ends.
     * Returns the procedure's id, or the id passed in if an exception occurs first.
     */
    public static int categoryDao(int key, int id, String category, String mainproduct, int display_count, int box_size, int sort) {
        try (Connection c = con = JewelTalkUtils.getDbConnection();
                CallableStatement s = cs = c.prepareCall(JewelTalkUtils.callStoredProcedures("soft_category", 9))) {
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, category);
            cs.setString(4, mainproduct);
            cs.setInt(5, display_count);
            cs.setInt(6, box_size);
            cs.setInt(7, sort);
            cs.registerOutParameter(8, java.sql.Types.INTEGER);
            cs.registerOutParameter(9, java.sql.Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(8);
            String status = cs.getString(9);
            // Closed before any alert is shown, so the database handles are not held while the
            // alert is on screen.
            cs.close();
            con.close();
            // Only a status containing "Successful" or "Already" produces an alert, prefixed with
            // the category name; any other status is silent.
            if (status.contains("Successful")) {
                MakeAlert.information(category + status);
            } else {
                if (status.contains("Already")) {
                    MakeAlert.error(category + status);
                }
            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return id;
    }
}
