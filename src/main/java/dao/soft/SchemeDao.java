/*
 * Reads scheme definitions for combo boxes and a table, looks up one member's closing figures, and
 * writes schemes and imported collection rows through stored procedures. Each public method gets
 * its own connection from JewelTalkUtils, runs one query or procedure call, reports any
 * SQLException through findErrorThenShowException instead of throwing it, and returns whatever it
 * has built so far. The static rs, cs and con fields are reassigned by each call rather than
 * carried from one call to the next. The import path uses its own local connection and a fresh
 * statement per row, and gathers the outcome into an ImportSummary.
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
import javafx.scene.control.TextField;

import pojo.soft.Scheme;
import pojo.soft.SchemeClose;
import pojo.soft.SchemeImports;

import suport.DateSelector;

public class SchemeDao {
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static ObservableList<Scheme> list;
    
    /**
     * Binds scheme names in id order to the combo and selects the first. When no connection is
     * returned, the combo gets an empty list. When a SQLException is thrown, the combo is not
     * updated, but the returned list still holds any names read before the failure.
     */
    public static ObservableList<String> schemeDaoCombo(ComboBox<String> cob){
        ObservableList<String> s_list = FXCollections.observableArrayList();
        String q = "SELECT `scheme` FROM "
                + " `" + JewelTalkUtils.dbName() + "`.`tb_scheme` ORDER BY `id`;";
        PreparedStatement ps = null;
        try {
            con = JewelTalkUtils.getDbConnection();           
            if(con != null){
                ps = con.prepareStatement(q);
                rs = ps.executeQuery();
                while(rs.next()){
                    s_list.add(rs.getString("scheme"));
                }
            }
            cob.setItems(s_list);
            cob.getSelectionModel().selectFirst();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, con);
        }
        return s_list;
    }
    
    /**
     * Runs the same ordered query as the ComboBox overload but only sets the items, so no entry is
     * preselected. The result set and connection are closed before the combo is bound.
     */
    public static ObservableList<String> schemeDaoCombo1(ComboBox<String> cob){
        ObservableList<String> s_list = FXCollections.observableArrayList();
        String q = "SELECT `scheme` FROM "
                + " `" + JewelTalkUtils.dbName() + "`.`tb_scheme` ORDER BY `id`;";
        try {
            con = JewelTalkUtils.getDbConnection();           
            if(con != null){
                rs = con.prepareStatement(q).executeQuery();
                while(rs.next()){
                    s_list.add(rs.getString("scheme"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(s_list);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return s_list;
    }
    
    /**
     * Returns names without touching any control; with no ORDER BY, the list follows the
     * database's row order.
     */
    public static ObservableList<String> schemeDaoCombo(){
        ObservableList<String> s_list = FXCollections.observableArrayList();
        String q = "SELECT `scheme` FROM "
                + " `" + JewelTalkUtils.dbName() + "`.`tb_scheme` ;";
        try {
            con = JewelTalkUtils.getDbConnection();           
            if(con != null){
                rs = con.prepareStatement(q).executeQuery();
                while(rs.next()){
                    s_list.add(rs.getString("scheme"));
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return s_list;
    }
    
    /**
     * A new list is assigned to the static field on every call, so a list returned by an earlier
     * call is not changed by a later one. Rows are sorted by scheme name.
     */
    public static ObservableList<Scheme> schemeDaoTable(){
        list = FXCollections.observableArrayList();
        String q = "SELECT * FROM "
                + " `" + JewelTalkUtils.dbName() + "`.`tb_scheme` ORDER BY scheme;";
        PreparedStatement ps = null;
        try {
            con = JewelTalkUtils.getDbConnection();           
            if(con != null){
                ps = con.prepareStatement(q);
                rs = ps.executeQuery();
                while(rs.next()){
                    Scheme mp = new Scheme(rs.getInt("id"), 
                            rs.getInt("active"), 
                            rs.getString("scheme"), 
                            rs.getInt("members_limit"), 
                            rs.getInt("terms"),
                            rs.getDouble("amount"),
                            rs.getString("status"));
                    list.add(mp);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, con);
        }
        return list;
    }
    
    /**
     * The aggregates have no GROUP BY, so the query always yields exactly one row. The purity rate
     * falls back to 0 when the member has no matching tb_purity row. Weight and amount are the
     * largest weight_upto and amount_upto among the member's collections. The int mid is appended
     * directly into the SQL text.
     */
    private static String querySchemeClosePayment(String db, int mid) {
        return "SELECT `mid`,concat('Member Id: ',`mid`,', Name on Card: ',`cust_name`) AS matter,\n" +
                "MAX(`weight_upto`) AS weight, IF(pu.rate is null,0,pu.rate) AS purate, MAX(`amount_upto`) AS amount \n" +
                "FROM `" + db + "`.`tb_scheme_collection` sc\n" +
                "INNER JOIN `" + db + "`.`tb_scheme_members` sm ON sm.`id` = sc.`tb_scheme_members_id`\n" +
                "LEFT  JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sm.`tb_purity_id`\n" +
                "WHERE sm.`active` = 1 AND `mid` = " + mid + ";";
    }
    
    /**
     * If an active member matches, the result holds one SchemeClose. Otherwise the four fields are
     * cleared, an information alert is shown, and an empty list is returned.
     */
    public static ObservableList<SchemeClose> getSchemeClosePaymentData(int vno, 
            TextField tb_vno, 
            TextField tb_wt,
            TextField tb_desc,
            TextField tb_amt){
        ObservableList<SchemeClose> close = FXCollections.observableArrayList();
        PreparedStatement ps = null;
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null){
                ps = con.prepareStatement(querySchemeClosePayment(JewelTalkUtils.dbName(), vno));
                rs = ps.executeQuery();
                // MAX without GROUP BY gives one row of nulls when no member matches.
                if(!rs.next() || rs.getObject("mid") == null){
                    tb_vno.clear();
                    tb_wt.clear();
                    tb_desc.clear();
                    tb_amt.clear();
                    MakeAlert.information("Record Not Found...!");
                }else{
                    // A do-while is used because the rs.next() in the check above has already
                    // moved onto the first row; a plain while loop would skip that row.
                    do {
                        SchemeClose oa = new SchemeClose(rs.getInt("mid"),
                                rs.getString("matter"), 
                                rs.getDouble("weight"), 
                                rs.getDouble("purate"), 
                                rs.getDouble("amount"));
                        close.add(oa);
                    } while (rs.next());
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, con);
        }
        return close;
    }
    
    /**
     * Passes seven IN values and reads the new or affected id from OUT parameter 8. On a
     * SQLException the caller gets back the id it passed in, unchanged.
     */
    public static int saveSchemeDao(int key, int id, int active, String scheme, int limit, int terms, double amount){
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_scheme", 8));
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setInt(3, active);
            cs.setString(4, scheme);
            cs.setInt(5, limit);
            cs.setInt(6, terms);
            cs.setDouble(7, amount);
            cs.registerOutParameter(8, Types.INTEGER);
            cs.executeUpdate();
            id = cs.getInt(8);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        
        return id;
    }
    
    public static ImportSummary saveImportSchemeDao(ObservableList<SchemeImports> list) {
    long lastId = 0L;
    int saved = 0, duplicates = 0, failed = 0;

    Connection con = null;
    try {
        con = JewelTalkUtils.getDbConnection();
        // With autocommit on, each procedure call commits by itself, so a row that fails later
        // does not undo rows saved earlier.
        con.setAutoCommit(true);

        // Example: five rows where three succeed, one is a duplicate and one raises another error
        // give saved 3, duplicates 1, failed 1. lastId then comes from the last successful row, or
        // stays 0 when no row succeeds.
        for (SchemeImports si : list) {
            // A statement is prepared per row and closed by try-with-resources. If prepareCall
            // itself throws, control leaves the loop through the outer catch and the remaining
            // rows are not tried.
            try (CallableStatement cs = con.prepareCall(
                    JewelTalkUtils.callStoredProcedures("soft_scheme_imports", 15))) {

                // IN parameters
                cs.setString(1, si.getPlanName());
                cs.setString(2, si.getMemberId());
                cs.setString(3, si.getCustomerName());
                cs.setString(4, si.getMobileNumber());
                cs.setString(5, si.getReceiptNo());
                cs.setDate  (6, DateSelector.toSqlDate(si.getDate()));
                cs.setInt   (7, si.getTermNo());
                cs.setDouble(8, si.getAmount());
                cs.setDouble(9, si.getMetalRate());
                cs.setDouble(10, si.getMetalLocked());
                cs.setString(11, si.getPaymentMode());
                cs.setString(12, si.getTransactionId());
                cs.setDouble(13, si.getBalAmount());
                cs.setDouble(14, si.getBalWeight());

                // OUT parameter (last)
                cs.registerOutParameter(15, java.sql.Types.BIGINT);

                // The inner try keeps one bad row from stopping the import. Each row lands in
                // exactly one counter, unless the outer catch ends the loop early.
                try {
                    cs.executeUpdate();
                    lastId = cs.getLong(15);
                    saved++;
                } catch (SQLException ex) {
                    // Duplicates are reported with SQLSTATE 45000
                    if (isDuplicateCollection(ex)) {
                        duplicates++;
                    } else {
                        failed++;
                        JewelTalkUtils.findErrorThenShowException(ex);
                    }
                }
            }
        }
    } catch (SQLException outer) {
        JewelTalkUtils.findErrorThenShowException(outer);
    } finally {
        if (con != null) { try { con.close(); } catch (SQLException ignore) {} }
    }

    return new ImportSummary(lastId, saved, duplicates, failed);
}

/**
 * A 45000 error whose message lacks the phrase is counted as failed and shown to the user.
 * Lowercasing the message lets the phrase match whatever letter case the procedure uses.
 */
private static boolean isDuplicateCollection(SQLException ex) {
    String state = ex.getSQLState();
    String msg   = ex.getMessage();
        // Requires SQLSTATE 45000 and the duplicate message text
        return "45000".equals(state) && msg != null &&
               msg.toLowerCase().contains("duplicate collection for member and term");
}

/**
 * Summary of a saveImportSchemeDao() run.
 *  - lastId: last id returned by the stored procedure
 *  - saved:  number of successful inserts (via SP call)
 *  - duplicates: number of rows rejected as duplicates
 *  - failed: non-duplicate exceptions
 */
public static final class ImportSummary {
    public final long lastId;
    public final int saved;
    public final int duplicates;
    public final int failed;

    /**
     * When the loop runs to the end, saved plus duplicates plus failed equals the number of rows
     * in the input list.
     */
    public ImportSummary(long lastId, int saved, int duplicates, int failed) {
        this.lastId = lastId;
        this.saved = saved;
        this.duplicates = duplicates;
        this.failed = failed;
    }
}

    
}
