/*
 * Fetches stock, tag, tray and profit report rows from stored procedures and turns each result row
 * into a StockData or StockProfit item in a JavaFX observable list. Every method follows the same
 * path: get a connection from JewelTalkUtils, prepare a call for a named procedure, bind the
 * filters, read the rows in order and return the list. The connection, statement and result set
 * are kept in shared static fields that each call reassigns. A missing connection gives an empty
 * list. An SQLException is passed to findErrorThenShowException, and then the rows read so far are
 * returned.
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

import pojo.report.StockData;
import pojo.report.StockProfit;

/**
 * Has only static members, so callers use it without creating an instance. The methods differ
 * mainly in the procedure name, the positions they bind and which StockData constructor the row
 * columns feed.
 */
public class StockDataReportsDao {

    /**
     * These are shared handles that each method reassigns for its own call instead of using
     * locals. The closeQuietly calls in the finally blocks receive whatever these fields hold at
     * that moment.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Calls report_new_stockdata with seven inputs and one output. Each row is mapped to the
     * grouped StockData form built from group1, group2, details and the quantity, weight, rate and
     * amount columns.
     */
    public static ObservableList<StockData> getNewStockData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product) {
        // Each call makes a new list. It is returned even on failure, empty or partly filled, and
        // never null.
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The count of 8 passed with the name matches the positions used below: seven
                // bound inputs followed by the output registered at position 8.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stockdata", 8));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                // A trailing percent sign is added to each of the four filter strings. An empty
                // sortby becomes "%" and "Gold" becomes "Gold%", which match any text, or any text
                // starting with Gold, if the procedure compares them with LIKE. A null argument
                // becomes the literal text "null%" through Java string concatenation, not a
                // wildcard.
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                // JDBC requires output parameters to be registered before execution, and this one
                // counts among the eight positions in the call.
                cs.registerOutParameter(8, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                // Rows are added in the order the procedure returns them. No sorting happens here,
                // so sortby takes effect only inside the procedure.
                while (rs.next()) {
                    // A NULL column reads as 0 from getInt, as 0.0 from getDouble and as null from
                    // getString, so the row object never sees a SQL NULL for the numeric fields.
                    StockData ts = new StockData(rs.getString("group1"), rs.getString("group2"), rs.getString("details"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"),
                            rs.getInt("dcount"), rs.getInt("bsize"), rs.getInt("dcount"), rs.getInt("bsize"));
                    list.add(ts);
                }
            }
        } catch (SQLException ex) {
            // Rows added before a failure stay in the list. A call that fails partway through
            // reading returns a partial list, and one that fails before executeQuery returns an
            // empty list.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Runs on success, on failure and on the null-connection path alike, passing the
            // shared fields as they stand.
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Same call shape as getNewStockData, against report_new_stockdata_tag, but reads tag-level
     * columns such as trans_date, tag_id, purity, maincounter and style_name.
     */
    public static ObservableList<StockData> getNewStockTagsData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Only the procedure name and the row mapping differ from getNewStockData; the
                // eight positions are bound the same way.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stockdata_tag", 8));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                cs.registerOutParameter(8, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    // getDate returns a java.sql.Date, or null when trans_date is NULL. The
                    // sixteen values feed the tag form of the StockData constructor.
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"), rs.getString("group1"),
                            rs.getString("group2"), rs.getString("details"), rs.getString("purity"),
                            rs.getString("maincounter"), rs.getString("style_name"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"));
                    list.add(ts);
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
     * Extends the getNewStockData pattern with a date range. from_date and to_date take positions
     * 8 and 9, which moves the output to position 10, so the count passed to callStoredProcedures
     * is 10.
     */
    public static ObservableList<StockData> getNewAddingStockData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product, Date from_date, Date to_date) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_adding_stockdata", 10));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                // The dates are bound as the given java.sql.Date values with no adjustment here.
                // Any inclusive or exclusive handling of the range happens in the procedure.
                cs.setDate(8, from_date);
                cs.setDate(9, to_date);
                cs.registerOutParameter(10, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockData ts = new StockData(rs.getString("group1"), rs.getString("group2"), rs.getString("details"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"),
                            rs.getInt("dcount"), rs.getInt("bsize"), rs.getInt("dcount"), rs.getInt("bsize"));
                    list.add(ts);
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
     * Tag-level counterpart of getNewAddingStockData. It uses the same ten-position binding
     * against report_adding_stockdata_tag and maps rows the same way as getNewStockTagsData.
     */
    public static ObservableList<StockData> getNewAddingStockTagsData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product, Date from_date, Date to_date) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_adding_stockdata_tag", 10));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                cs.setDate(8, from_date);
                cs.setDate(9, to_date);
                cs.registerOutParameter(10, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"), rs.getString("group1"),
                            rs.getString("group2"), rs.getString("details"), rs.getString("purity"),
                            rs.getString("maincounter"), rs.getString("style_name"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"));
                    list.add(ts);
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
     * Takes only a date range. The first procedure parameter is fixed to "%" and there is no
     * output parameter, so the count is 3.
     */
    public static ObservableList<StockData> getSangviAddingStockTagsData(Date from_date, Date to_date) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_adding_sangvi", 3));
                cs.setString(1, "%");
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Maps each row to the short seven-value StockData form, with dealer_name in
                    // the third slot and no weight columns other than gwt and nwt.
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"), rs.getString("dealer_name"),
                            rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("nwt"), rs.getDouble("amount"));
                    list.add(ts);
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
     * Uses the same ten-position binding and grouped row mapping as getNewAddingStockData, but
     * against report_delete_stockdata.
     */
    public static ObservableList<StockData> getNewDeleteStockData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product, Date from_date, Date to_date) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_delete_stockdata", 10));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                cs.setDate(8, from_date);
                cs.setDate(9, to_date);
                cs.registerOutParameter(10, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockData ts = new StockData(rs.getString("group1"), rs.getString("group2"), rs.getString("details"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"),
                            rs.getInt("dcount"), rs.getInt("bsize"), rs.getInt("dcount"), rs.getInt("bsize"));
                    list.add(ts);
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
     * Tag-level counterpart for report_delete_stockdata_tag. It is bound and mapped the same way
     * as getNewAddingStockTagsData.
     */
    public static ObservableList<StockData> getNewDeleteStockTagsData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product, Date from_date, Date to_date) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_delete_stockdata_tag", 10));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                cs.setDate(8, from_date);
                cs.setDate(9, to_date);
                cs.registerOutParameter(10, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"), rs.getString("group1"),
                            rs.getString("group2"), rs.getString("details"), rs.getString("purity"),
                            rs.getString("maincounter"), rs.getString("style_name"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"));
                    list.add(ts);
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
     * Reads tray rows from soft_loadall_traytags filtered by three strings, each given a trailing
     * percent sign. Each row is mapped to the eight-value tray form of StockData. A null counter,
     * mp or pr becomes the text "null%".
     */
    public static ObservableList<StockData> loadAllTrayStockData(String counter, String mp, String pr) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            // Returns the empty list at once, without calling the procedure, when no connection is
            // available.
            if (con == null) {
                return list;
            }
            // The count of 3 matches the three inputs bound below; this procedure has no output
            // parameter.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loadall_traytags", 3));
            cs.setString(1, counter + "%");
            cs.setString(2, mp + "%");
            cs.setString(3, pr + "%");
            rs = cs.executeQuery();
            // The first next() both checks that there is at least one row and moves onto it, so
            // the do-while reads that first row before advancing. With no rows the list stays
            // empty.
            if (rs.next()) {
                do {
                    StockData sp = new StockData(rs.getString("tb_stock_tray_id"), rs.getString("counter"),
                            rs.getString("mainproduct"), rs.getString("product_name"), rs.getInt("pcs"),
                            rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("nwt"));
                    list.add(sp);
                } while (rs.next());
            }
            rs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Issues the same report_new_stockdata call with the same eight positions and builds rows the
     * same way as getNewStockData.
     */
    public static ObservableList<StockData> getNewAddingData(boolean sid, String reportType, String filterType,
            String sortby, String main_product, String category, String product) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stockdata", 8));
                cs.setBoolean(1, sid);
                cs.setString(2, reportType);
                cs.setString(3, filterType);
                cs.setString(4, sortby + "%");
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                cs.registerOutParameter(8, java.sql.Types.VARCHAR);
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockData ts = new StockData(rs.getString("group1"), rs.getString("group2"), rs.getString("details"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"),
                            rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("amount"),
                            rs.getInt("dcount"), rs.getInt("bsize"), rs.getInt("dcount"), rs.getInt("bsize"));
                    list.add(ts);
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
     * Issues the same soft_loadall_traytags call and row mapping as loadAllTrayStockData,
     * including the early empty return when there is no connection.
     */
    public static ObservableList<StockData> loadAllTrayAddingData(String counter, String mp, String pr) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return list;
            }
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loadall_traytags", 3));
            cs.setString(1, counter + "%");
            cs.setString(2, mp + "%");
            cs.setString(3, pr + "%");
            rs = cs.executeQuery();
            if (rs.next()) {
                do {
                    StockData sp = new StockData(rs.getString("tb_stock_tray_id"), rs.getString("counter"),
                            rs.getString("mainproduct"), rs.getString("product_name"), rs.getInt("pcs"),
                            rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("nwt"));
                    list.add(sp);
                } while (rs.next());
            }
            rs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Binds seven inputs and no output parameter. Unlike the stock methods, the date range sits at
     * positions 3 and 4, before the three filter strings at positions 5 to 7.
     */
    public static ObservableList<StockProfit> getStockProfitData(boolean sid, String filterType, Date from_date,
            Date to_date, String main_product, String category, String product) {
        ObservableList<StockProfit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The count of 7 covers the inputs only, because nothing is registered as an
                // output for this procedure.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_stockprofit_data", 7));
                cs.setBoolean(1, sid);
                cs.setString(2, filterType);
                cs.setDate(3, from_date);
                cs.setDate(4, to_date);
                cs.setString(5, main_product + "%");
                cs.setString(6, category + "%");
                cs.setString(7, product + "%");
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Each row becomes a StockProfit built from is_pc, the date and tag, the
                    // weights, the buy and sell figures, the discount and the profit, all read as
                    // stored. No arithmetic is done here, so profit is exactly the procedure's own
                    // column, and a NULL reads as 0.0.
                    StockProfit ts = new StockProfit(rs.getInt("is_pc"), rs.getDate("trans_date"), rs.getString("tag_id"),
                            rs.getString("mainproduct"), rs.getString("product_name"), rs.getInt("pcs"),
                            rs.getDouble("gwt"), rs.getDouble("nwt"), rs.getDouble("buy_rate"),
                            rs.getDouble("sell_rate"), rs.getDouble("buy_amount"), rs.getDouble("sell_price"),
                            rs.getDouble("discount"), rs.getDouble("sell_amount"), rs.getDouble("profit"));
                    list.add(ts);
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
     * Calls report_new_stock_tag with five inputs: sid, report_by, the date range and
     * main_product. Unlike the other filters, main_product is bound as given, with no percent sign
     * added.
     */
    public static ObservableList<StockData> getNewStockReportByTagsData(boolean sid, String report_type,
            String report_by, Date from_date, Date to_date, String main_product) {
        ObservableList<StockData> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The count of 5 matches the five inputs set below; nothing is registered as
                // output.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_stock_tag", 5));
                cs.setBoolean(1, sid);
                cs.setString(2, report_by);
                cs.setDate(3, from_date);
                cs.setDate(4, to_date);
                cs.setString(5, main_product);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Fills the widest StockData form with twenty-three values. Besides the tag
                    // columns, these include category, model, counter, dealer_name, tounch,
                    // pr_net_amount, display_count, box_size and ctsort.
                    StockData ts = new StockData(rs.getDate("trans_date"), rs.getString("tag_id"),
                            rs.getString("mainproduct"), rs.getString("category"), rs.getString("product_name"),
                            rs.getString("model"), rs.getString("purity"), rs.getString("maincounter"),
                            rs.getString("counter"), rs.getString("dealer_name"),
                            rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"),
                            rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
                            rs.getDouble("rate"), rs.getDouble("tounch"), rs.getDouble("pr_net_amount"),
                            rs.getInt("display_count"), rs.getInt("box_size"), rs.getInt("box_size"), rs.getInt("ctsort"));
                    list.add(ts);
                }
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // As in the other report methods, cleanup runs whether the rows were read fully,
            // partly or not at all.
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

}
