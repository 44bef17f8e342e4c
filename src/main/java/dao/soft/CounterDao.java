/*
 * Reads counter names and counter records, and writes counter changes, for JavaFX screens using
 * the database from JewelTalkUtils.dbName(). Several combo helpers run the same tb_counter query
 * and differ only in what they do with the controls: set the items, also select the first item and
 * copy it to a Text, or touch no control at all. One helper filters by main counter through a join
 * with tb_maincounter. getCounterList searches through soft_show_counter, counterDao writes a
 * counter through soft_counter with a status alert, and counterTransferDao passes tag ids and the
 * current branch to soft_counter_transfer. On SQLException, each method passes the shared static
 * handles to closeQuietly and then shows the error.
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
import javafx.scene.text.Text;

import pojo.soft.Counter;

public class CounterDao {

    /**
     * Shared handles that each call overwrites; every catch block passes all three to
     * closeQuietly, whichever ones that method used.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static ObservableList<Counter> ctList;

    /**
     * Loads all counter names in database order, because there is no ORDER BY. Sets them into cob,
     * selects the first one and writes that value into txt. When the table is empty, txt receives
     * whatever cob.getValue() returns.
     */
    public static ObservableList<String> counterDaoCombo(ComboBox<String> cob, Text txt) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` ;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
            // Runs even when no connection was obtained, so the combo then shows an empty list.
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();
            txt.setText(cob.getValue());
        } catch (SQLException ex) {
            // Covers failures in the middle of reading; on the success path, rs and con are
            // already closed directly above.
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Runs the same query as the other counter helpers but only sets the items and leaves the
     * selection alone.
     */
    public static ObservableList<String> counterDaoCombo1(ComboBox<String> cob) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` ;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
            cob.setItems(list);
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Behaves the same as counterDaoCombo1: it sets the items without selecting one.
     */
    public static ObservableList<String> counterDaoCombo(ComboBox<String> cob) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` ;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
            cob.setItems(list);
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Also behaves the same as counterDaoCombo1: it sets the items only.
     */
    public static ObservableList<String> counterDaoComboUnload(ComboBox<String> cob) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` ;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
            cob.setItems(list);
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Limits the list to counters whose tb_maincounter row has the given maincounter, which is
     * bound as a parameter. Sets the result into cob without selecting an item.
     */
    public static ObservableList<String> counterDaoComboFiltered(ComboBox<String> cob, String main) {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` cn\n"
                + "INNER JOIN `" + JewelTalkUtils.dbName() + "`.`tb_maincounter` mc ON mc.`id` = cn.`tb_maincounter_id`\n"
                + "WHERE `maincounter` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, main);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
            cob.setItems(list);
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Returns all counter names without touching any control, for callers that only need the list.
     */
    public static ObservableList<String> counterDaoCombo() {

        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `counter` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_counter` ;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("counter"));
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Prefix search through soft_show_counter: counter gets a trailing %, so "A" matches names
     * starting with A, while maincounter is passed unchanged. Each row becomes a Counter built
     * from id, maincounter, counter, c_limit and the boolean sid column.
     */
    public static ObservableList<Counter> getCounterList(String maincounter, String counter) {

        ctList = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_counter", 2));
            cs.setString(1, maincounter);
            cs.setString(2, counter + "%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                Counter sp = new Counter(
                        rs.getInt("id"),
                        rs.getString("maincounter"),
                        rs.getString("counter"),
                        rs.getInt("c_limit"),
                        rs.getBoolean("sid")
                );
                ctList.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return ctList;
    }

    /**
     * Passes key, the tag_ids string, the counter and the main counter as parameters 1 to 4, and
     * the branch id from JewelTalkUtils.getBranchId() as parameter 5. Parameter 6 returns an
     * integer status. Returns that status, or 0 if an exception occurs before it is read.
     */
    public static int counterTransferDao(int key, String tag_ids, String counter, String maincounter) {

        int status = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_counter_transfer", 6));
            cs.setInt(1, key);
            cs.setString(2, tag_ids);
            cs.setString(3, counter);
            cs.setString(4, maincounter);
            cs.setString(5, JewelTalkUtils.getBranchId());
            cs.registerOutParameter(6, java.sql.Types.INTEGER);
            cs.executeUpdate();
            status = cs.getInt(6);
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return status;
    }

    /**
     * Writes one counter through soft_counter. Parameters 1 to 6 are key, id, counter, main
     * counter, limit and sid; parameter 7 returns the id and parameter 8 the status text. Returns
     * the procedure's id, or the id passed in after an exception.
     */
    public static int counterDao(int key, int id, String counter, String maincounter, int limit, boolean sid) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_counter", 8));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, counter);
            cs.setString(4, maincounter);
            cs.setInt(5, limit);
            cs.setBoolean(6, sid);
            cs.registerOutParameter(7, java.sql.Types.INTEGER);
            cs.registerOutParameter(8, java.sql.Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(7);
            String status = cs.getString(8);
            // Closed before alerting, so no database handle stays open while an alert is
            // displayed.
            cs.close();
            con.close();
            // A status containing "Successful" gives an information alert and one containing
            // "Already" an error alert, each prefixed with the counter name; other statuses show
            // nothing.
            if (status.contains("Successful")) {
                MakeAlert.information(counter + status);
            } else {
                if (status.contains("Already")) {
                    MakeAlert.error(counter + status);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.closeQuietly(rs, cs, con);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return id;
    }
}
