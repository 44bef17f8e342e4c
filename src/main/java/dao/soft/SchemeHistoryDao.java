/*
 * Loads scheme member history for display, producing one row per member id by aggregating that
 * member's collection rows joined to member and customer data. getSchemeHistory picks one of two
 * query builders, with or without a date window, binds the prefix filters in the order the chosen
 * query expects, and maps each row into a SchemeHistory. The static rs, ps and con fields are
 * reassigned on every call. A SQLException is shown through findErrorThenShowException, and the
 * list is returned with whatever rows were read.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.SchemeHistory;

public class SchemeHistoryDao {
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    // Parameters: from date, to date, phone, plan amount, name, status prefixes
    private static String sqlQuerySchemeHistoryByDate(boolean active){
        String db = JewelTalkUtils.dbName();
        String date = "sc.`trans_date`";
        if(!active){
            date = "DATE(sm.`ts_close`)";
        }
        // pending_terms counts whole months from the last payment to today: two months and one day
        // later gives 2, one day short of two months gives 1. Each filter is a prefix match, so
        // "98" matches phone numbers starting with 98; plan_amount is compared as text. A null
        // argument makes CONCAT return NULL, and that condition then excludes every row.
        return "SELECT sm.`status`, mid, claim_billno, cust_name, phone_number, MIN(sc.trans_date) AS join_date,\n" +
                "plan_amount,terms,(plan_amount*terms) AS total_amount, MAX(sc.trans_date) AS last_paid,\n" +
                "MAX(sc.term) AS paid_terms, MAX(amount_upto) AS paid_amount, \n" +
                "TIMESTAMPDIFF(MONTH,MAX(sc.trans_date), CURDATE()) AS pending_terms,\n" +
                "sm_name, DATE(`ts_close`) AS close_date FROM `" + db + "`.`tb_scheme_collection` sc\n" +
                "INNER JOIN `" + db + "`.`tb_scheme_members` sm ON sm.`id` = sc.`tb_scheme_members_id`\n" +
                "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sm.`tb_customer_id`\n" +
                "WHERE " + date + " BETWEEN ? AND ? AND sm.`active` = " + active + "\n" +
                "AND `phone_number` LIKE CONCAT(?, '%') AND `plan_amount` LIKE CONCAT(?, '%') AND `sm_name` LIKE CONCAT(?, '%') AND sm.`status` LIKE CONCAT(?, '%')\n" +
                "GROUP BY `mid` ORDER BY `sm_name`,`plan_amount`,`mid`;";
    }
    
    // Parameters: phone, plan amount, name, status prefixes
    private static String sqlQuerySchemeHistory(boolean active){
        String db = JewelTalkUtils.dbName();
        return "SELECT sm.`status`, mid, claim_billno, cust_name, phone_number, MIN(sc.trans_date) AS join_date,\n" +
                "plan_amount,terms,(plan_amount*terms) AS total_amount, MAX(sc.trans_date) AS last_paid,\n" +
                "MAX(sc.term) AS paid_terms, MAX(amount_upto) AS paid_amount, \n" +
                "TIMESTAMPDIFF(MONTH,MAX(sc.trans_date), CURDATE()) AS pending_terms,\n" +
                "sm_name, DATE(ts_close) AS close_date FROM `" + db + "`.`tb_scheme_collection` sc\n" +
                "INNER JOIN `" + db + "`.`tb_scheme_members` sm ON sm.`id` = sc.`tb_scheme_members_id`\n" +
                "INNER JOIN `" + db + "`.`tb_customer` cu ON cu.`id` = sm.`tb_customer_id`\n" +
                "WHERE sm.`active` = " + active + " AND `phone_number` LIKE CONCAT(?, '%')\n" +
                "AND `plan_amount` LIKE CONCAT(?, '%') AND `sm_name` LIKE CONCAT(?, '%') AND sm.`status` LIKE CONCAT(?, '%')\n" +
                "GROUP BY `mid` ORDER BY `sm_name`,`plan_amount`,`mid`;";
    }
    
    /**
     * fr_date and to_date are inclusive bounds because the query uses BETWEEN, and they are
     * ignored when date_range is false.
     */
    public static ObservableList<SchemeHistory> getSchemeHistory(boolean date_range,
            Date fr_date, 
            Date to_date, 
            boolean active,
            String pn,
            String pa,
            String sm,
            String status){
        ObservableList<SchemeHistory> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null){
                // The two date placeholders come first in the dated query, which shifts the four
                // prefix filters from indexes 1 to 4 up to 3 to 6.
                if(date_range){
                    ps = con.prepareStatement(sqlQuerySchemeHistoryByDate(active));
                    ps.setDate(1, fr_date);
                    ps.setDate(2, to_date);
                    ps.setString(3, pn);
                    ps.setString(4, pa);
                    ps.setString(5, sm);
                    ps.setString(6, status);
                }else{
                    ps = con.prepareStatement(sqlQuerySchemeHistory(active));
                    ps.setString(1, pn);
                    ps.setString(2, pa);
                    ps.setString(3, sm);
                    ps.setString(4, status);
                }
                rs = ps.executeQuery();
                
                while(rs.next()){
                    SchemeHistory sh = new SchemeHistory(rs.getString("status"), 
                            rs.getInt("mid"), 
                            rs.getInt("claim_billno"), 
                            rs.getString("cust_name"), 
                            rs.getString("phone_number"), 
                            rs.getDate("join_date"), 
                            rs.getDouble("plan_amount"), 
                            rs.getInt("terms"), 
                            rs.getDouble("total_amount"), 
                            rs.getDate("last_paid"), 
                            rs.getInt("paid_terms"), 
                            rs.getDouble("paid_amount"), 
                            rs.getInt("pending_terms"), 
                            rs.getString("sm_name"), 
                            rs.getDate("close_date"));
                    list.add(sh);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, ps, con);
        }
        return list;
    }
}
