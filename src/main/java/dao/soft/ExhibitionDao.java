/*
 * Moves exhibition stock tags between scanned and unscanned states through stored procedures. It
 * also lists the tags in each state as StockScan rows, filtered by four prefix patterns, and
 * totals a table of those rows. The database methods share the static connection, statement and
 * result set fields: each call reassigns them and closes them in finally through closeQuietly, so
 * every row is read before that close. On an SQLException the error goes to
 * findErrorThenShowException and the method returns its default, status 0 or the list filled so
 * far. The totals method reads only what the TableView holds, not the database.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getDbConnection;
import static com.logics.Support.weightDouble;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import pojo.soft.StockScan;
import pojo.soft.StockScanTotal;

public class ExhibitionDao {

    /**
     * Shared by every method of the class; each call overwrites them, so no value here carries
     * meaning from one call to the next.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Runs the scan procedure for one tag and returns its INTEGER OUT value, or 0 when no
     * connection is available or the call throws.
     */
    public static int changeExhibitionScanedTagStatus(final String tag_id) {
        int status = 0;
        try {
            con = getDbConnection();
            if (con != null) {
                // The count given with the procedure name matches the two parameters bound below;
                // parameter 2 must be registered as OUT before executeUpdate so that getInt(2) can
                // read it.
                cs = con.prepareCall(callStoredProcedures("soft_show_exhibition_scan_tag", 2));
                cs.setString(1, tag_id);
                cs.registerOutParameter(2, Types.INTEGER);

                cs.executeUpdate();
                status = cs.getInt(2);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            closeQuietly(rs, cs, con);
        }
        return status;
    }

    /**
     * Same flow as the scan method, calling the unscan procedure instead; the procedure name is
     * the only difference.
     */
    public static int changeExhibitionUnScanedTagStatus(final String tag_id) {
        int status = 0;
        try {
            con = getDbConnection();
            if (con != null) {
                cs = con.prepareCall(callStoredProcedures("soft_show_exhibition_unscan_tag", 2));
                cs.setString(1, tag_id);
                cs.registerOutParameter(2, Types.INTEGER);

                cs.executeUpdate();
                status = cs.getInt(2);
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            closeQuietly(rs, cs, con);
        }
        return status;
    }

    /**
     * Returns the unscanned tags as StockScan rows, in the order the procedure yields them; the
     * list is empty when there is no connection or no matching row.
     */
    public static ObservableList<StockScan> getUnScanedExhibitionTagsList(String cn, String mp, String ct, String pr) {
        ObservableList<StockScan> list = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            if (con != null) {
                cs = con.prepareCall(callStoredProcedures("soft_show_exhibition_unscanned", 4));
                // Each filter gets a trailing % so the procedure receives a prefix pattern: cn
                // "AB" becomes "AB%", and an empty filter becomes "%" alone; a null filter becomes
                // the text "null%" by string concatenation.
                cs.setString(1, cn + "%");
                cs.setString(2, mp + "%");
                cs.setString(3, ct + "%");
                cs.setString(4, pr + "%");
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // Column labels must match the procedure's result set exactly, or
                    // getString/getInt/getDouble throw and the list stops at the rows already
                    // read.
                    StockScan sp = new StockScan(rs.getString("tag_id"),
                            rs.getString("product_name"),
                            rs.getInt("pcs"),
                            rs.getDouble("gwt"),
                            rs.getDouble("nwt"),
                            rs.getDouble("pr_rate"),
                            rs.getDouble("pr_net_amount"));
                    list.add(sp);
                }
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Mirror of the unscanned list, calling the scanned procedure with the same four prefix
     * filters and the same row mapping.
     */
    public static ObservableList<StockScan> getScanedExhibitionTagsList(String cn, String mp, String ct, String pr) {
        ObservableList<StockScan> list = FXCollections.observableArrayList();
        try {
            con = getDbConnection();
            if (con != null) {
                cs = con.prepareCall(callStoredProcedures("soft_show_exhibition_scanned", 4));
                cs.setString(1, cn + "%");
                cs.setString(2, mp + "%");
                cs.setString(3, ct + "%");
                cs.setString(4, pr + "%");
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    StockScan sp = new StockScan(rs.getString("tag_id"),
                            rs.getString("product_name"),
                            rs.getInt("pcs"),
                            rs.getDouble("gwt"),
                            rs.getDouble("nwt"),
                            rs.getDouble("pr_rate"),
                            rs.getDouble("pr_net_amount"));
                    list.add(sp);
                }
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        } finally {
            closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Reads a cell by column index and row index and turns its value into text; an empty cell
     * value makes toString throw NullPointerException, which the caller catches.
     */
    private static String getValueAt(TableView<StockScan> table, int column, int row) {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Sums pieces, gross weight and net weight over every row of the table and returns one
     * StockScanTotal, or an empty list when the table has no rows or a cell cannot be read.
     */
    public static ObservableList<StockScanTotal> calculateExhibitionUnscanData(TableView<StockScan> tbl_table) {
        ObservableList<StockScanTotal> list = FXCollections.observableArrayList();
        int tot_pcs = 0;
        double tot_gwt = 0;
        double tot_nwt = 0;
        try {
            // Selects the first row as a side effect, before any reading.
            tbl_table.getSelectionModel().selectFirst();
            int qty = tbl_table.getItems().size();
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    // Columns are read by position, so the table must show pcs at index 2, gwt at
                    // 3 and nwt at 4; reordering columns breaks the parse.
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 2, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 3, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 4, row));
                    tot_pcs += pcs;
                    tot_gwt += gwt;
                    tot_nwt += nwt;
                }
                // Example: rows (pcs 1, gwt 3.5, nwt 3.0) and (pcs 2, gwt 4.25, nwt 4.0) give qty
                // 2, tot_pcs 3, and weights 7.75 and 7.0 passed through weightDouble.
                StockScanTotal tags = new StockScanTotal(qty, tot_pcs, weightDouble(tot_gwt), weightDouble(tot_nwt));
                list.add(tags);
            }
        } catch (NullPointerException | NumberFormatException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

}
