/*
 * Loads stock report rows from the database for the report screens and returns each result as a
 * JavaFX ObservableList of report objects. One method runs an inline SQL query that totals gross
 * weight per main product. The others call stored procedures through JewelTalkUtils and bind their
 * arguments by position. Every method follows the same steps: get a connection, bind the
 * parameters, read each row into a new object, then close the connection. The static statement,
 * result set and connection fields are shared by all methods, and each call overwrites them. A
 * null connection yields an empty list, and an SQLException is passed to
 * JewelTalkUtils.findErrorThenShowException.
 */
package dao.report;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.MainproductData;
import pojo.report.StockData;
import pojo.report.StockReport;

public class StockReportsDao {
    
    /**
     * Every method reassigns these shared handles, so at any moment they hold only the most recent
     * call's connection, statement and result set.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    
    private static Connection con;
    
    // The two placeholders are the from and to dates of the BETWEEN range
    private static String sqlQuery() {
        // The database name is read from JewelTalkUtils.dbName() each time this is called. The
        // query joins stock rows to tb_mainproduct to get the product name, then gives one row per
        // tb_mainproduct_id. Each row's summed gwt is rounded to three decimals, so stock rows of
        // 1.2345 and 2.0001 give 3.235. BETWEEN includes both end dates.
        return 
        "SELECT `mainproduct`,ROUND(SUM(`gwt`),3) AS gwt FROM `" + JewelTalkUtils.dbName() + "`.`tb_stock_data` sd\n" +
        "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_mainproduct`) mp ON mp.`id` = sd.`tb_mainproduct_id`\n" +
        "WHERE `trans_date` BETWEEN ? AND ?\n" +
        "GROUP BY `tb_mainproduct_id`;";
    }
    
    /**
     * Returns one MainproductData per main product that has stock dated within the range. The
     * dates arrive as strings and are bound as text rather than java.sql.Date, so their format
     * must suit the comparison with trans_date.
     */
    public static ObservableList<MainproductData> getMainproductData(String from_date, String to_date) {
        final ObservableList<MainproductData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if(con != null) {
                // The statement is prepared again on every call, so a change in dbName() takes
                // effect on the next report.
                ps = con.prepareStatement(sqlQuery());
                ps.setString(1, from_date);
                ps.setString(2, to_date);
                rs = ps.executeQuery();
                while(rs.next()) {
                    // The aliases mainproduct and gwt must match the column names produced by
                    // sqlQuery(). A NULL gwt is read as 0.0 by getDouble.
                    MainproductData ts = new MainproductData(rs.getString("mainproduct"), rs.getDouble("gwt"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Calls report_stock_mains with the flag, report type, grouping and date range, and builds one
     * StockReport per returned row.
     */
    public static ObservableList<StockReport> getStockReportByMainsData(boolean sid,String report_type,String report_by,Date from_date,Date to_date) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                // The placeholder count given to callStoredProcedures must equal the number of
                // parameters bound below, which is five here.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stock_mains",5));
                cs.setBoolean(1, sid);
                cs.setString(2, report_type);
                cs.setString(3, report_by);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                // The procedure runs once through executeUpdate and again through executeQuery.
                // Only the result set from the second run is read.
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    // The column names group1, group2, tag_id, details, qty, pcs, gwt, swt, dia,
                    // nwt, rate, amount, dcount and bsize must all be present in the procedure's
                    // output. Under JDBC, SQL NULLs in the numeric columns are read as 0.
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),rs.getInt("qty"),
                            rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate")
                            ,rs.getDouble("amount"),rs.getInt("dcount"), rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Calls report_stock_category with the same five leading arguments as the mains report, plus
     * four filter strings.
     */
    public static ObservableList<StockReport> getStockReportByCategoryData(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String mp,String ct,String pr,String type) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stock_category",9));
                cs.setBoolean(1, sid);
                cs.setString(2, report_type);
                cs.setString(3, report_by);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                // Each filter gets the SQL wildcard % appended. So "GO" becomes "GO%" and an empty
                // string becomes "%", which matches any value. A null argument becomes the text
                // "null%" through Java string concatenation.
                cs.setString(6, mp+"%");
                cs.setString(7, ct+"%");
                cs.setString(8, pr+"%");
                cs.setString(9, type+"%");
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),rs.getInt("qty"),
                            rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate")
                            ,rs.getDouble("amount"),rs.getInt("dcount"),rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Works like the category report, with the same nine parameters in the same order, but calls
     * report_stock_product.
     */
    public static ObservableList<StockReport> getStockReportByProductData(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String mp,String ct,String pr,String type) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stock_product",9));
                cs.setBoolean(1, sid);
                cs.setString(2, report_type);
                cs.setString(3, report_by);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                cs.setString(6, mp+"%");
                cs.setString(7, ct+"%");
                cs.setString(8, pr+"%");
                cs.setString(9, type+"%");
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),rs.getInt("qty"),
                            rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate")
                            ,rs.getDouble("amount"),rs.getInt("dcount"),rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Tag-level report with eleven parameters. The first nine are bound as in the category report,
     * and a weight range follows as the tenth and eleventh parameters.
     */
    public static ObservableList<StockReport> getStockReportByTagsData(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String mp,String ct,String pr,String type,double fr_wt,double to_wt) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stock_tag",11));
                cs.setBoolean(1, sid);
                cs.setString(2, report_type);
                cs.setString(3, report_by);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                cs.setString(6, mp+"%");
                cs.setString(7, ct+"%");
                cs.setString(8, pr+"%");
                cs.setString(9, type+"%");
                // The weights are bound as doubles in from-then-to order at positions 10 and 11.
                // Swapping them changes which bound the procedure receives as the lower one.
                cs.setDouble(10, fr_wt);
                cs.setDouble(11, to_wt);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    // Tag rows also carry trans_date, so the StockReport constructor that takes a
                    // Date after details is used here.
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),rs.getDate("trans_date"),rs.getInt("qty"),
                            rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate"),
                            rs.getDouble("amount"),rs.getInt("dcount"),rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    public static ObservableList<StockReport> getStockReportByModelData(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String mp,String ct,String pr,String type) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stock_model",9));
                cs.setBoolean(1, sid);
                cs.setString(2, report_type);
                cs.setString(3, report_by);
                cs.setDate(4, from_date);
                cs.setDate(5, to_date);
                cs.setString(6, mp+"%");
                cs.setString(7, ct+"%");
                cs.setString(8, pr+"%");
                cs.setString(9, type+"%");
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),rs.getInt("qty"),
                            rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate")
                            ,rs.getDouble("amount"),rs.getInt("dcount"),rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Calls report_new_stock_tag with five parameters: sid, report_by, the two dates and
     * main_product. report_type is not bound, so from report_by onward the positions are one lower
     * than in the other methods.
     */
    public static ObservableList<StockData> getNewStockReportByTagsData(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String main_product) {
        final ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stock_tag",5));
                cs.setBoolean(1, sid);
                cs.setString(2, report_by);
                cs.setDate(3, from_date);
                cs.setDate(4, to_date);
                // main_product gets no % suffix, unlike the filter arguments in the other methods.
                cs.setString(5, main_product);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    // Each row becomes a StockData holding the full tag detail: date, tag, main
                    // product, category, product, model, purity, counters, dealer, the counts,
                    // weights, rate, tounch, pr_net_amount, display_count, box size and ctsort.
                    // These columns must exist in the procedure's output.
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"), rs.getString("mainproduct"), 
                    rs.getString("category"),rs.getString("product_name"),rs.getString("model"),rs.getString("purity"),
                    rs.getString("maincounter"),rs.getString("counter"),rs.getString("dealer_name"),rs.getInt("qty"),rs.getInt("pcs"),
                    rs.getDouble("gwt"),rs.getDouble("swt"),rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate"),
                    rs.getDouble("tounch"),rs.getDouble("pr_net_amount"),rs.getInt("display_count"),
                    rs.getInt("box_size"),rs.getInt("box_size"),rs.getInt("ctsort"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * Uses the report_new_stock_tag procedure name with ten placeholders. The four filter strings
     * and a weight range replace the single main_product argument, and report_type is again not
     * bound.
     */
    public static ObservableList<StockReport> getNewStockReportByTagsData1(boolean sid,String report_type,String report_by,Date from_date,Date to_date,String mp,String ct,String pr,String type,double fr_wt,double to_wt) {
        final ObservableList<StockReport> list = FXCollections.observableArrayList();
        try {
            con  = JewelTalkUtils.getDbConnection();
            if(con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stock_tag",10));
                cs.setBoolean(1, sid);
                cs.setString(2, report_by);
                cs.setDate(3, from_date);
                cs.setDate(4, to_date);
                // Filters take positions 5 to 8 with a % suffix, so an empty filter matches
                // everything. The weight range follows at positions 9 and 10.
                cs.setString(5, mp+"%");
                cs.setString(6, ct+"%");
                cs.setString(7, pr+"%");
                cs.setString(8, type+"%");
                cs.setDouble(9, fr_wt);
                cs.setDouble(10, to_wt);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while(rs.next()) {
                    // Rows are mapped exactly as in getStockReportByTagsData, with trans_date
                    // after details, so the output must use the group1, group2, dcount and bsize
                    // aliases.
                    StockReport ts = new StockReport(rs.getString("group1"),rs.getString("group2"), rs.getString("tag_id"),rs.getString("details"),
                            rs.getDate("trans_date"),rs.getInt("qty"), rs.getInt("pcs"),rs.getDouble("gwt"),rs.getDouble("swt"),
                            rs.getDouble("dia"),rs.getDouble("nwt"),rs.getDouble("rate"), rs.getDouble("amount"),rs.getInt("dcount"),rs.getInt("bsize"));
                    list.add(ts);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
}
