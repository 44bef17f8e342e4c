/*
 * Reads tb_dealer and tb_sm_list for JavaFX combo boxes and tables, and saves dealers through the
 * soft_dealer stored procedure. The combo loaders query one ordered column into a fresh list and
 * return it. Depending on the overload, they also install the list in the given ComboBox, select
 * its first item and copy that item into a Text node. The table and detail loaders build Dealer
 * objects from full rows, and cudDealerDao sends all dealer fields and reports the procedure's
 * status through MakeAlert. Each method opens its own connection into static fields shared with
 * the others and hands any SQLException to findErrorThenShowException.
 */
package dao.soft;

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
import javafx.scene.text.Text;

import pojo.soft.Dealer;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.findErrorThenShowException;

public class DealerDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Reassigned to a new list by getDealerData and dealerDaoTable on every call.
     */
    private static ObservableList<Dealer> list;

    /**
     * Fills the combo with dealer codes in ascending order, selects the first and mirrors it into
     * txt. Returns the same list the combo now shows.
     */
    public static ObservableList<String> dealerDaoCombo(ComboBox<String> cob, Text txt) {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `dealer_code` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_code`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Try-with-resources closes the statement and the connection (through the alias c)
                // when the block ends, even on exception; the result set is closed by hand inside.
                try (Connection c = con; PreparedStatement ps = c.prepareStatement(q)) {
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        mpList.add(rs.getString("dealer_code"));
                    }
                    rs.close();
                }
            }
            // Clearing first empties the list object the combo held before, which may be a list an
            // earlier call returned; the new list is then installed. These UI steps also run
            // without a connection, leaving an empty combo.
            cob.getItems().clear();
            cob.setItems(mpList);
            cob.getSelectionModel().selectFirst();
            // With no codes, nothing gets selected and the combo's value is null.
            txt.setText(cob.getValue());

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mpList;
    }

    /**
     * Same as dealerDaoCombo(cob, txt), but lists dealer names sorted by name.
     */
    public static ObservableList<String> dealerNameDaoCombo(ComboBox<String> cob, Text txt) {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `dealer_name` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("dealer_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.getItems().clear();
            cob.setItems(mpList);
            cob.getSelectionModel().selectFirst();
            txt.setText(cob.getValue());

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mpList;
    }

    /**
     * Names variant that installs the list without selecting an item or setting a Text node.
     */
    public static ObservableList<String> dealerNameDaoCombo1(ComboBox<String> cob) {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `dealer_name` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("dealer_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.getItems().clear();
            cob.setItems(mpList);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mpList;
    }

    /**
     * Installs the codes and selects the first, without clearing the old items or touching a Text
     * node.
     */
    public static ObservableList<String> dealerDaoCombo(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `dealer_code` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_code`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("dealer_code"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Codes variant with no default selection.
     */
    public static ObservableList<String> dealerDaoCombo1(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `dealer_code` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_code`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("dealer_code"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(list);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Loads the sm_name values of tb_sm_list, sorted, into the combo without selecting one.
     */
    public static ObservableList<String> smDaoCombo(ComboBox<String> cob) {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `sm_name` FROM `" + JewelTalkUtils.dbName() + "`.`tb_sm_list` ORDER BY `sm_name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("sm_name"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(mpList);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mpList;
    }

    /**
     * Returns the sorted dealer codes without touching any control.
     */
    public static ObservableList<String> dealerDaoCombo() {
        ObservableList<String> mpList = FXCollections.observableArrayList();
        String q = "SELECT `dealer_code` FROM `" + JewelTalkUtils.dbName() + "`.`tb_dealer` ORDER BY `dealer_code`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    mpList.add(rs.getString("dealer_code"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return mpList;
    }

    /**
     * Returns the dealers whose code matches exactly. An unknown code shows an Invalid Data error
     * alert and yields an empty list.
     */
    public static ObservableList<Dealer> getDealerData(String code) {
        list = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_dealer`"
                + " WHERE `dealer_code` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            // Returns early with the empty list, and no alert, when no connection is available.
            if (con == null) {
                return list;
            }
            PreparedStatement ps = con.prepareStatement(q);
            ps.setString(1, code);
            rs = ps.executeQuery();
            if (!rs.next()) {
                MakeAlert.error("Invalid Data");
            } else {
                do {
                    Dealer ct = new Dealer(rs.getInt("id"),
                            rs.getString("dealer_code"),
                            rs.getString("dealer_name"),
                            rs.getString("phone_number"),
                            rs.getString("company_name"),
                            rs.getString("address"),
                            rs.getString("gst_number"),
                            rs.getString("pan_number"));
                    list.add(ct);
                } while (rs.next());
            }
            rs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Loads every dealer row into a new list; the query has no ORDER BY, so rows come in whatever
     * order the database returns.
     */
    public static ObservableList<Dealer> dealerDaoTable() {
        list = FXCollections.observableArrayList();
        String q = "SELECT * FROM  `" + JewelTalkUtils.dbName() + "`.`tb_dealer`";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Dealer ct = new Dealer(rs.getInt("id"),
                            rs.getString("dealer_code"),
                            rs.getString("dealer_name"),
                            rs.getString("phone_number"),
                            rs.getString("company_name"),
                            rs.getString("address"),
                            rs.getString("gst_number"),
                            rs.getString("pan_number"));
                    list.add(ct);
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Sends the dealer fields to soft_dealer (9 inputs, 2 outputs) and returns output 10 as the
     * id. Output 11 becomes an alert prefixed with the dealer name. If the call throws, the given
     * id is returned.
     */
    public static int cudDealerDao(int key, int id, String dealer_code,
            String dealer_name, String phone_number, String company_name,
            String address, String gst_number, String pan_number) {

        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_dealer", 11));
            cs.setInt(1, key);//1
            cs.setInt(2, id);
            cs.setString(3, dealer_code);
            cs.setString(4, dealer_name);
            cs.setString(5, phone_number);
            cs.setString(6, company_name);
            cs.setString(7, address);
            cs.setString(8, gst_number);//8
            cs.setString(9, pan_number);
            cs.registerOutParameter(10, Types.INTEGER);
            cs.registerOutParameter(11, Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(10);
            String status = cs.getString(11);

            cs.close();
            con.close();

            // Matching uses case-sensitive substrings. A status containing Successful gives an
            // information alert, one containing Already gives an error alert, and any other status
            // shows nothing.
            if (status.contains("Successful")) {
                MakeAlert.information(dealer_name + status);
            } else if (status.contains("Already")) {
                MakeAlert.error(dealer_name + status);
            }

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return id;
    }
}
