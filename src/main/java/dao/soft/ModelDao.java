/*
 * Reads and saves models, each linked to a main product through tb_mainproduct_id. The combo
 * loaders either list every model name or join tb_model to tb_mainproduct and keep only the models
 * of the named main product. getModelList calls a stored procedure for table rows, and modelDao
 * sends one save-style call whose status output decides the alert. The main product name is always
 * bound as a statement parameter; the only value spliced into the SQL text is the database name
 * from dbName. Each method uses the shared static connection, statement and result-set fields,
 * which the next call overwrites, and SQL errors end at findErrorThenShowException.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.Model;

public class ModelDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Rebuilt by each getModelList call and returned from it.
     */
    private static ObservableList<Model> ctList;

    /**
     * For Combo
     *
     * @param cob
     * @param mp
     */
    public static ObservableList<String> modelDaoCombo(ComboBox<String> cob, String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        // The derived table selects all of tb_mainproduct, so the join gives the same rows as
        // joining the table directly, as the later overloads do. There is no ORDER BY, so models
        // come in whatever order the database returns.
        String q = "SELECT * FROM `"+dbName()+"`.`tb_model` md\n"
                + "INNER JOIN(SELECT * FROM `"+dbName()+"`.`tb_mainproduct`) mp ON mp.id = md.tb_mainproduct_id\n"
                + "WHERE `mainproduct` = ?;";
        try {
            con = getDbConnection();
            if (con != null) {         
                // try-with-resources closes ps and then c, the alias of con, when the block ends,
                // including after an exception; rs is closed by hand inside the block.
                try (Connection c = con; PreparedStatement ps = con.prepareStatement(q)) {
                    ps.setString(1, mp);
                    rs = ps.executeQuery();
                    while (rs.next()) {
                        list.add(rs.getString("model"));
                    }
                    rs.close();
                }
            }
            // Runs even when no connection was obtained, leaving the combo with an empty list and
            // no selection.
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();            
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For Other Class Combo
     *
     */
    public static ObservableList<String> modelDaoCombo(ComboBox<String> cob) {
        ObservableList<String> list = FXCollections.observableArrayList();
        // No filter: every model across all main products, sorted alphabetically by name.
        String q = "SELECT * FROM `"+dbName()+"`.`tb_model` ORDER BY `model`;";
        try {
            con = getDbConnection();
            if (con != null) {         
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("model"));
                }
            }
            closeQuietly(rs, con);
            cob.setItems(list);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For Other Class Combo
     *
     * @param mp
     * @return
     */
    public static ObservableList<String> modelDaoCombo(String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `"+dbName()+"`.`tb_model` md\n"
                + "INNER JOIN `"+dbName()+"`.`tb_mainproduct` mp ON mp.id = md.tb_mainproduct_id\n"
                + "WHERE mainproduct = ?;";
        try {
            con = getDbConnection();
            if (con != null) {         
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("model"));
                }
            }
            closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For Combo
     *
     * @param cob
     * @param mp
     * @return list
     */
    public static ObservableList<String> modelDaoCombo1(ComboBox<String> cob, String mp) {
        // Same query as modelDaoCombo(String), plus filling cob and selecting its first model.
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `"+dbName()+"`.`tb_model` md\n"
                + "INNER JOIN `"+dbName()+"`.`tb_mainproduct` mp ON mp.id = md.tb_mainproduct_id\n"
                + "WHERE mainproduct = ?;";
        try {
            con = getDbConnection();
            if (con != null) {         
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                rs = ps.executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("model"));
                }
            }
            closeQuietly(rs, con);
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();            
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * For model Table View
     *
     * @param mainproduct
     * @param model
     * @return
     */
    public static ObservableList<Model> getModelList(String mainproduct, String model) {
        ctList = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            // The CallableStatement is opened as a resource and also copied into the shared cs
            // field; the explicit closes below run first, and the resources are closed again when
            // the block exits.
            try (Connection c = con; CallableStatement s = con.prepareCall(callStoredProcedures("soft_show_model", 2))) {
                cs = s;
                cs.setString(1, mainproduct);
                // Only model gets a trailing % wildcard, so "R" is sent as "R%"; mainproduct is
                // sent exactly as given.
                cs.setString(2, model + "%");
                // executeUpdate runs the procedure once and executeQuery runs it again; only the
                // second run's rows are read.
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    Model sp = new Model(rs.getInt("id"), rs.getString("mainproduct"),
                            rs.getString("model"));
                    ctList.add(sp);
                }
                rs.close();
                cs.close();
                con.close();
            }

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return ctList;
    }

    /**
     * For Table View ActionEvent
     *
     * @param key
     * @param id
     * @param model
     * @param mainproduct
     * @return
     */
    public static int modelDao(int key, int id, String model, String mainproduct) {
        try {
            con = getDbConnection();
            // Six placeholders: key, id, model and main product name as inputs, then the resulting
            // id and a status message as outputs.
            cs = con.prepareCall(callStoredProcedures("soft_model", 6));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, model);
            cs.setString(4, mainproduct);
            cs.registerOutParameter(5, Types.INTEGER);
            cs.registerOutParameter(6, Types.VARCHAR);
            cs.executeUpdate();
            // Output 5 replaces the caller's id in the return value; an SQLException before this
            // line returns the id passed in.
            id = cs.getInt(5);
            String status = cs.getString(6);
            cs.close();
            con.close();
            // The alert text is the model name joined directly to the status; status text
            // containing neither keyword shows no alert.
            if (status.contains("Successful")) {
                information(model + status);
            } else if (status.contains("Already")) {
                error(model + status);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return id;
    }
}
