/*
 * Reads and writes purity records, their rates and the main product each belongs to, for JavaFX
 * screens. Lookup methods run plain SQL or a stored procedure built by
 * JewelTalkUtils.callStoredProcedures, copy one column or whole rows into an observable list, and
 * some load that list straight into a ComboBox, TextField or Text. Rate writers call stored
 * procedures that report a status through an out parameter, and a status containing "Successful"
 * sets DashBoardController.rate_update to 1. Every method keeps its connection, statement and
 * result set in the shared static fields, hands them to JewelTalkUtils.closeQuietly in its finally
 * block, and routes SQLException to JewelTalkUtils.findErrorThenShowException instead of throwing.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import controller.DashBoardController;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import pojo.soft.Purity;
import pojo.soft.RateUpdation;

public class PurityDao {

    /**
     * Shared by all methods: each call overwrites them and passes them to closeQuietly when done,
     * so they carry no meaning from one call to the next.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Only getPurityList assigns this, replacing it with a fresh list on each call before filling
     * and returning it.
     */
    private static ObservableList<Purity> ctList;

    /**
     * Fills the combo with the purities of one main product and selects the first. When mp is
     * "DIAMOND" the first WHERE branch matches rows of both GOLD and DIAMOND; for any other value
     * only the second branch can match, so mp "SILVER" yields only SILVER purities.
     */
    public static ObservableList<String> purityDaoCombo(ComboBox<String> cob, String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        // DIAMOND also lists the GOLD purities
        String q1 = "SELECT p.purity FROM `" + db + "`.`tb_purity` p\n"
                + "JOIN `" + db + "`.`tb_mainproduct` m ON p.`tb_mainproduct_id` = m.`id`\n"
                + "WHERE (? = 'DIAMOND' AND m.`mainproduct` IN ('GOLD', 'DIAMOND'))\n"
                + "OR (? != 'DIAMOND' AND m.`mainproduct` = ?);";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The query tests mp twice and compares it once, so the same value is bound to all
                // three placeholders.
                PreparedStatement ps = con.prepareStatement(q1);
                ps.setString(1, mp);
                ps.setString(2, mp);
                ps.setString(3, mp);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("purity"));

                }
            }

            // The combo is reset even when no connection was obtained, leaving it empty, and
            // selectFirst on an empty list selects nothing.
            cob.getItems().clear();
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Same query and combo loading as purityDaoCombo(cob, mp), but no item is selected afterwards,
     * so the combo starts without a value.
     */
    public static ObservableList<String> purityDaoCombo1(ComboBox<String> cob, String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q1 = "SELECT p.purity FROM `" + db + "`.`tb_purity` p\n"
                + "JOIN `" + db + "`.`tb_mainproduct` m ON p.`tb_mainproduct_id` = m.`id`\n"
                + "WHERE (? = 'DIAMOND' AND m.`mainproduct` IN ('GOLD', 'DIAMOND'))\n"
                + "OR (? != 'DIAMOND' AND m.`mainproduct` = ?);";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q1);
                ps.setString(1, mp);
                ps.setString(2, mp);
                ps.setString(3, mp);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("purity"));

                }
            }

            cob.getItems().clear();
            cob.setItems(list);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    public static ObservableList<String> showPurityRates() {
        ObservableList<String> list = FXCollections.observableArrayList();
        // Each entry joins purity and rate with a newline inside SQL, so a purity "22K" with rate
        // 5000 becomes the two-line string "22K\n5000"; only rows with visible = 1 appear, in sort
        // order.
        String q = "SELECT CONCAT(`purity`,'\n',`rate`) AS pu FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity`\n"
                + "WHERE `visible` = 1\n"
                + "ORDER BY `sort`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("pu"));
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Looks up the purity currently chosen in cob, shows its rate in tb_rate and returns it. With
     * no matching row the field is cleared and 0 is returned; 0 is also returned when no
     * connection was obtained.
     */
    public static double getPurityRate(ComboBox<String> cob, TextField tb_rate) {
        double store_rate = 0;
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity` WHERE `purity` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, cob.getValue());
                rs = ps.executeQuery();
                if (rs.next() == false) {
                    store_rate = 0;
                    tb_rate.setText("");
                } else {
                    // If several rows share the purity, each pass overwrites the field, so the
                    // last row's rate is the one shown and returned.
                    do {
                        tb_rate.setText(rs.getString("rate"));
                        // The rate is parsed back from the field's text, so the returned number
                        // matches exactly what the user sees.
                        store_rate = Double.valueOf(tb_rate.getText());
                    } while (rs.next());
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return store_rate;
    }

    /**
     * Loads the purities of every main product, selects the first and copies that selection into
     * txt so the label matches the combo.
     */
    public static ObservableList<String> purityDaoCombo(ComboBox<String> cob, Text txt) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("purity"));
                }
            }
            cob.getItems().clear();
            cob.getItems().addAll(list);
            cob.getSelectionModel().selectFirst();
            txt.setText(cob.getValue());
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Loads all purities behind a leading blank entry; selecting first picks the blank, so no
     * purity starts chosen, and the returned list does not contain the blank.
     */
    public static ObservableList<String> purityDaoCombo(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("purity"));
                }
            }
            cob.getItems().clear();
            cob.getItems().addAll("");
            cob.getItems().addAll(list);
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Groups purities under their main product using the show_purities procedure, with "%" as its
     * one argument. Rows (GOLD,22K), (GOLD,18K), (SILVER,925) give {GOLD=[22K,18K], SILVER=[925]}.
     * With no connection an empty map is returned.
     */
    public static Map<String, List<String>> getPurityByMainproductMap() {
        Map<String, List<String>> purityMap = new HashMap<>();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return purityMap;
            }
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("show_purities", 1));
            cs.setString(1, "%");
            rs = cs.executeQuery();

            while (rs.next()) {
                String mainproduct = rs.getString("mainproduct");
                String purity = rs.getString("purity");
                // The list is created the first time a main product appears, so each list keeps
                // the result-set order, while key order follows HashMap and is not defined.
                purityMap.computeIfAbsent(mainproduct, k -> new ArrayList<>()).add(purity);
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }

        return purityMap;
    }

    /**
     * Returns the purities of exactly the named main product without touching any control; unlike
     * purityDaoCombo(cob, mp), "DIAMOND" does not pull in GOLD purities here.
     */
    public static ObservableList<String> purityDaoCombo(String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_purity` pu\n"
                + "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_mainproduct`) mp ON mp.`id` = pu.`mp_id`\n"
                + "WHERE `mainproduct` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                rs = ps.executeQuery();

                while (rs.next()) {
                    list.add(rs.getString("purity"));
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Builds RateUpdation rows for main products matching a prefix: "GOLD" is sent to
     * soft_show_rates as "GOLD%".
     */
    public static ObservableList<RateUpdation> getPurityRateList(String mainproduct) {
        ObservableList<RateUpdation> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_rates", 1));
            cs.setString(1, mainproduct + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                // The id column is read by the label "pu.id", so the procedure's result must
                // expose that label.
                RateUpdation sp = new RateUpdation(
                        rs.getInt("pu.id"),
                        rs.getString("mainproduct"),
                        rs.getString("purity"),
                        rs.getInt("ce"),
                        rs.getDouble("cal"),
                        rs.getString("rate")
                );
                list.add(sp);
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Calls soft_show_purity with the main product as given and the purity as a prefix, so
     * ("GOLD", "2") sends "GOLD" and "2%", and returns the rows as Purity objects in ctList.
     */
    public static ObservableList<Purity> getPurityList(String mainproduct, String purity) {
        ctList = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_purity", 2));
            cs.setString(1, mainproduct);
            cs.setString(2, purity + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                Purity sp = new Purity(
                        rs.getInt("pu.id"),
                        rs.getInt("sort"),
                        rs.getString("mainproduct"),
                        rs.getString("purity"),
                        rs.getDouble("cal"),
                        rs.getDouble("rate"),
                        rs.getInt("ce"),
                        rs.getInt("visible")
                );
                ctList.add(sp);
            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return ctList;
    }

    /**
     * Sets the rate of one purity row by id through soft_singlerate, reading a text status from
     * the third parameter; unlike rateDao it shows no alert on success.
     */
    public static void updateSingleRateDao(int id, double rate) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_singlerate", 3));
            cs.setInt(1, id);
            cs.setDouble(2, rate);
            cs.registerOutParameter(3, Types.VARCHAR);
            cs.executeUpdate();
            String status = cs.getString(3);

            // Only a status containing "Successful" raises the dashboard flag; any other status
            // leaves rate_update unchanged.
            if (status.contains("Successful")) {
                DashBoardController.rate_update = 1;
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
    }

    /**
     * Sends a main product, a new rate and the rounded flag to soft_rates, then reads the status
     * from the fourth parameter. On success it raises the dashboard flag and shows an alert built
     * from product and rate, so "GOLD" with 5000 reads "GOLD 5000.0" because a double prints with
     * a decimal part.
     */
    public static void rateDao(String mainproduct, double rate, boolean rounded) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_rates", 4));
            cs.setString(1, mainproduct);
            cs.setDouble(2, rate);
            cs.setBoolean(3, rounded);
            cs.registerOutParameter(4, Types.VARCHAR);
            cs.executeUpdate();
            String status = cs.getString(4);

            if (status.contains("Successful")) {
                DashBoardController.rate_update = 1;
                MakeAlert.information(mainproduct + " " + rate);
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
    }

    /**
     * Passes all purity fields to soft_purity, with key first and the main product ninth, and
     * returns whatever rows the procedure yields. Positions do not follow the Java parameter
     * order: sort goes to the sixth slot and ce to the seventh, though ce comes before sort in the
     * signature.
     */
    public static ObservableList<Purity> purityDao(int key, int id, String purity, double cal, double rate, int ce, int sort, int visible, String mainproduct) {
        ObservableList<Purity> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_purity", 10));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, purity);
            cs.setDouble(4, cal);
            cs.setDouble(5, rate);
            cs.setInt(6, sort);
            cs.setInt(7, ce);
            cs.setInt(8, visible);
            cs.setString(9, mainproduct);
            cs.registerOutParameter(10, Types.INTEGER);

            // Rows are mapped into Purity with the same field order as getPurityList, but the id
            // is read by the plain label "id" rather than "pu.id".
            rs = cs.executeQuery();
            while (rs.next()) {
                Purity sp = new Purity(
                        rs.getInt("id"),
                        rs.getInt("sort"),
                        rs.getString("mainproduct"),
                        rs.getString("purity"),
                        rs.getDouble("cal"),
                        rs.getDouble("rate"),
                        rs.getInt("ce"),
                        rs.getInt("visible")
                );
                list.add(sp);
            }
        } catch (SQLException e) {
            JewelTalkUtils.findErrorThenShowException(e);

        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

}
