/*
 * Moves sale-return data between JavaFX controls, the database and the bill printer. It totals the
 * rows of a return table into labels, a field and a one-entry totals list. It loads a sale's
 * returnable items through a stored procedure and loads one saved return for display. It saves a
 * return header and its item records through stored procedures and then prints the bill, and it
 * can reprint a saved return found by fn_year and vno. Every database method uses the same four
 * static JDBC fields, so each call replaces the connection, statement and result set left by the
 * previous one. JDBC and parsing errors are passed to JewelTalkUtils.findErrorThenShowException
 * instead of being thrown.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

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
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import jrxml.bill.SaleReturnBill;

import pojo.soft.SaleReturn;
import pojo.soft.SaleReturnTotal;

/**
 * Has only static members and keeps no per-instance state, so callers use the class directly.
 */
public class SaleReturnDao {

    /**
     * Shared by all database methods; saveSalesReturn depends on con still holding its open
     * connection when deleteSalesReturnWhenFailed runs after an error.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    private static String getValueAt(TableView<SaleReturn> table, int column, int row) {
        // Reads a cell by column position and row index through the column's observable value and
        // turns it into text; a cell whose value is null raises NullPointerException, which
        // calculateSRTotalTableData catches.
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * **********************************************************************************
     *                                  CALCULATE SR TOTAL
     * **********************************************************************************
     */
    public static ObservableList<SaleReturnTotal> calculateSRTotalTableData(TableView<SaleReturn> tbl_table, 
        Text txt_disc, Text txt_amount, Text txt_taxable, TextField tb_net_total) {
        // Gets at most one entry, and stays empty when the table has no rows or a cell or the
        // discount text cannot be parsed.
        ObservableList<SaleReturnTotal> list = FXCollections.observableArrayList();
        double tot_gross_wt = 0, tot_gold_wt = 0, tot_silver_wt = 0, tot_platinum_wt = 0;
        double tot_tax_amount = 0, tot_gst_amount = 0, tot_net_amount = 0, disc = 0;
        try {
            // Counts table rows, not pieces, and this count becomes the first field of the totals
            // record.
            int qty = tbl_table.getItems().size();
            // With no rows, the labels and the net total field keep their old text and an empty
            // list is returned.
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    double gold_wt = 0, silver_wt = 0, platinum_wt = 0;
                    // Column 8 is read as gross weight for every row, whatever its metal.
                    double gwt = Double.valueOf(getValueAt(tbl_table, 8, row));
                    // Column 4 text picks which metal total receives the column 9 weight. Checks
                    // run in the order GOLD, DIAMOND, SILVER, PLATINUM and the first match wins,
                    // so DIAMOND rows add to gold weight and a text such as "GOLD SILVER" counts
                    // as gold. A row matching none adds only to gross weight and the amounts.
                    if (getValueAt(tbl_table, 4, row).contains("GOLD")) {
                        gold_wt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    } else if (getValueAt(tbl_table, 4, row).contains("DIAMOND")) {
                        gold_wt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    } else if (getValueAt(tbl_table, 4, row).contains("SILVER")) {
                        silver_wt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    } else if (getValueAt(tbl_table, 4, row).contains("PLATINUM")) {
                        platinum_wt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    }
                    // Columns 10, 11 and 12 hold the taxable, GST and net amounts, and each is
                    // summed over all rows.
                    double amount = Double.valueOf(getValueAt(tbl_table, 10, row));
                    double gst_amount = Double.valueOf(getValueAt(tbl_table, 11, row));
                    double net_amount = Double.valueOf(getValueAt(tbl_table, 12, row));
                    tot_gross_wt += gwt;
                    tot_gold_wt += gold_wt;
                    tot_silver_wt += silver_wt;
                    tot_platinum_wt += platinum_wt;
                    tot_tax_amount += amount;
                    tot_gst_amount += gst_amount;
                    tot_net_amount += net_amount;
                }
                double gst_cal = Support.amountDouble(tot_net_amount/tot_tax_amount);
                // The discount text is used as a factor on both totals. With 0.9, net 1030 becomes
                // 927, the amount label shows 900, and taxable becomes 927 / 1.03 = 900 before
                // formatting. Empty or non-numeric text raises NumberFormatException, which is
                // caught below.
                disc = Double.valueOf(txt_disc.getText());
                double net_amount = Support.amountFinalDouble(tot_net_amount * disc);
                tb_net_total.setText(Support.amountFinal(net_amount));
                txt_amount.setText(Support.amount(tot_tax_amount * disc));
                txt_taxable.setText(Support.amount(net_amount/gst_cal));
                // Holds the unscaled sums rounded by the weight and amount helpers; only the
                // labels and the net total field show figures multiplied by the discount factor.
                SaleReturnTotal totals = new SaleReturnTotal(qty,
                    Support.weightDouble(tot_gross_wt),
                    Support.weightDouble(tot_gold_wt),
                    Support.weightDouble(tot_silver_wt),
                    Support.weightDouble(tot_platinum_wt),
                    Support.amountDouble(tot_tax_amount),
                    Support.amountDouble(tot_gst_amount),
                    Support.amountFinalDouble(tot_net_amount)
                );
                list.add(totals);
            }
        } catch (NullPointerException | NumberFormatException ex) {
            // The error is shown and the list is returned empty; any labels already set before the
            // failure keep their new text.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /****************************************************************************
     *                                 ALL MY QUERYS
     ****************************************************************************
     */
    
    private static String sqlQuery(int sr_id) {
        // Loads one return header by its id, joined to its customer and branch. Both sqlQuery
        // variants select the same joined columns, so the same getter labels work at 149 and 433.
        String db = JewelTalkUtils.dbName();
        // Inner joins mean a return whose customer or branch row is missing yields no row and is
        // reported as not found.
        return "SELECT * FROM `" + db + "`.`tb_salereturn`  sr"
            + "\nINNER JOIN `" + db + "`.`tb_customer`    cu ON cu.id = sr.tb_cust_id"
            + "\nINNER JOIN `" + db + "`.`tb_branch`      br ON br.id = sr.tb_branch_id"
            + "\nWHERE sr.id = " + sr_id + ";";
    }
   
    // Parameters: 1 = fn_year, 2 = vno
    private static String sqlQuery() {
        // Takes fn_year and vno as bind parameters and is used only by reprintSalesReturnBill.
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_salereturn`  sr"
            + "\nINNER JOIN `" + db + "`.`tb_customer`    cu ON cu.id = sr.tb_cust_id"
            + "\nINNER JOIN `" + db + "`.`tb_branch`      br ON br.id = sr.tb_branch_id"
            + "\nWHERE `fn_year` = ? AND `vno` = ?;";
    }   
    
    private static String sqlQueryRecords(int sr_id) {
        // Loads the item records of one return header, joined to product, purity, main product and
        // dealer; a record missing any of these rows is left out by the inner joins.
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_salereturn_records` srr"
            + "\nINNER JOIN `" + db + "`.`tb_product` pr ON pr.id = srr.tb_product_id"
            + "\nINNER JOIN `" + db + "`.`tb_purity` pu ON pu.id = srr.tb_purity_id"
            + "\nINNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.id = srr.tb_mainproduct_id"
            + "\nINNER JOIN `" + db + "`.`tb_dealer` de ON de.id = srr.tb_dealer_id"
            + "\nWHERE `tb_salereturn_id` = " + sr_id + ";";
    }
    
    /**
     * **********************************************************************************
     * R E P R I N T   S R
     **********************************************************************************
     */
    public static void reprintSalesReturnBill(String fn_year, int vno) {
        // Gets every header row that matches fn_year and vno; the bill receives all of them.
        ObservableList<SaleReturnTotal> sr_totals = FXCollections.observableArrayList();
        ObservableList<SaleReturn> sr_records = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                ps = con.prepareStatement(sqlQuery());
                ps.setString(1, fn_year);
                ps.setInt(2, vno);
                rs = ps.executeQuery();
                // With no matching header, only the alert is shown and nothing is printed.
                if (!rs.next()) {
                    MakeAlert.error("Billno Not Found");
                } else {
                    SaleReturnTotal sr;
                    // Adds each matching header, and sr ends as the last one read, whose id
                    // selects the items at 179.
                    do {
                        sr = new SaleReturnTotal(
                            rs.getInt("sr.id"),
                            rs.getInt("tot_qty"), 
                            rs.getDouble("tot_gwt"), 
                            rs.getDouble("gold_wt"), 
                            rs.getDouble("silver_wt"), 
                            rs.getDouble("plt_wt"), 
                            rs.getDouble("discount"),
                            rs.getDouble("tax_amount"),
                            rs.getDouble("gst_amount"), 
                            rs.getDouble("net_amount"),
                            rs.getInt("sid"), 
                            rs.getInt("vno"), 
                            rs.getString("fn_year"),
                            rs.getDate("trans_date"), 
                            rs.getTimestamp("ts"),
                            rs.getString("sr.discription"),
                            rs.getString("name"),
                            rs.getString("phone_number"), 
                            rs.getString("cu.address"), 
                            rs.getString("gst_number"),
                            rs.getString("branch_name"),
                            rs.getString("br.address"), 
                            rs.getString("br.gstin"),
                            rs.getString("pan_id"),
                            rs.getString("phone2"),
                            rs.getString("phone1")
                        );
                        sr_totals.add(sr);
                    } while (rs.next());
                    // Replaces rs with the item query for the last header only, on a statement
                    // built inline from the shared connection.
                    rs = con.prepareStatement(sqlQueryRecords(sr.getId())).executeQuery();
                    // When the header exists but has no items, the alert is shown and the bill is
                    // still printed below with an empty records list.
                    if (!rs.next()) {
                        MakeAlert.error("Billno Not Found");
                    } else {
                        SaleReturn srr;
                        do {
                            srr = new SaleReturn(
                                rs.getString("tagno"), 
                                rs.getString("dealer_code"),
                                rs.getString("sm_name"), 
                                rs.getString("mainproduct"),
                                rs.getString("product_name"), 
                                rs.getString("purity"),
                                rs.getInt("pcs"),
                                rs.getDouble("gwt"), 
                                rs.getDouble("nwt"),
                                rs.getDouble("tax_amount"),
                                rs.getDouble("gst_amount"), 
                                rs.getDouble("net_amount")
                            );
                            sr_records.add(srr);
                        } while (rs.next());
                    }
                    /**
                    * **********************************************************************************
                    *                            Print Data To Sales RetuRn Bill
                    * **********************************************************************************
                    * @param 1st Object is => ObservableList<SaleReturnTotal>
                    * @param 2nd Object is => ObservableList<SaleReturn>   
                    */
                    SaleReturnBill.sendDataToSrBill(sr_totals, sr_records);
                }
            }
            // Closes the shared result set and connection after both queries have finished.
            rs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    /**
     * **********************************************************************************
     * L O A D   S A L E S   R E T U R N
     **********************************************************************************
     */
    public static ObservableList<SaleReturn> getSaleBillRecords (
        Text cust_id, Text sale_id, Text disc,
        TextField tb_name, TextField tb_phone, String fn_year, 
        String billno, int sid) {

        // Returned to the caller; it stays empty when the procedure returns no rows.
        ObservableList<SaleReturn> list = FXCollections.observableArrayList();
        SaleReturn ts;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Calls the procedure with eight parameters: fn_year, billno and sid as inputs,
                // and five outputs registered below.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_sale_return", 8));
                cs.setString(1, fn_year);
                cs.setString(2, billno);
                cs.setInt(3, sid);
                cs.registerOutParameter(4, Types.DOUBLE);
                cs.registerOutParameter(5, Types.VARCHAR);
                cs.registerOutParameter(6, Types.VARCHAR);
                cs.registerOutParameter(7, Types.INTEGER);
                cs.registerOutParameter(8, Types.INTEGER);
                // executeUpdate runs the call once, and executeQuery runs it again; the item rows
                // come from the second run's result set.
                cs.executeUpdate();
                rs = cs.executeQuery();
                // No rows means nothing on the bill is left to return, so all five controls are
                // cleared before the alert.
                if (!rs.next()) {
                    disc.setText("");
                    tb_name.setText("");
                    tb_phone.setText("");
                    cust_id.setText("");
                    sale_id.setText("");
                    MakeAlert.error("Billno: " + billno + " All Items Are In Sales Return State");
                } else {
                    // Each output is read as text and null becomes an empty string. Outputs 7 and
                    // 8 are integers shown as their string form in the two id Text nodes.
                    if (cs.getString(4) != null) {
                        disc.setText(cs.getString(4));
                    } else {
                        disc.setText("");
                    }
                    if (cs.getString(5) != null) {
                        tb_name.setText(cs.getString(5));
                    } else {
                        tb_name.setText("");
                    }
                    if (cs.getString(6) != null) {
                        tb_phone.setText(cs.getString(6));
                    } else {
                        tb_phone.setText("");
                    }
                    if (cs.getString(7) != null) {
                        cust_id.setText(cs.getString(7));
                    } else {
                        cust_id.setText("");
                    }
                    if (cs.getString(8) != null) {
                        sale_id.setText(cs.getString(8));
                    } else {
                        sale_id.setText("");
                    }
                    // Builds one SaleReturn per row in the same argument order as the reprint
                    // path, but the third argument here comes from the sm_id column instead of
                    // sm_name.
                    do {
                        ts = new SaleReturn(
                            rs.getString("tagno"),
                            rs.getString("dealer_code"),
                            rs.getString("sm_id"),
                            rs.getString("mainproduct"),
                            rs.getString("product_name"),
                            rs.getString("purity"),
                            rs.getInt("pcs"),
                            rs.getDouble("gwt"),
                            rs.getDouble("nwt"),
                            rs.getDouble("tax_amount"),
                            rs.getDouble("gst_amount"),
                            rs.getDouble("net_amount")
                        );
                        list.add(ts);
                    } while (rs.next());
                }
            }
            // Releases the shared result set and connection after the rows have been read.
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
    
    /**
     * **********************************************************************************
     *                                   L O A D   S R
     * **********************************************************************************
    */
    public static void getSalesReturnDetails (int vno, TextField tb_vno,
       TextField tb_wt, TextField tb_desc, TextField tb_amt) {
        try {
            // The vno argument is matched against the id column, and only rows with active = 1 are
            // found; it is concatenated into the text as an int.
            String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_salereturn`\n"
                + "WHERE `active`=1 AND `id`=" + vno;
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                // On a miss, tb_vno and the three detail fields are cleared before the information
                // alert.
                if (!rs.next()) {
                    tb_vno.clear();
                    tb_wt.clear();
                    tb_amt.clear();
                    tb_desc.clear();
                    MakeAlert.information("Record Not Found...!");
                } else {
                    // On a hit only the description and net amount are filled; tb_vno and tb_wt
                    // are left as they are. If several rows matched, the last one's values would
                    // remain.
                    do {
                        tb_desc.setText(rs.getString("discription"));
                        tb_amt.setText(rs.getString("net_amount"));
                    } while (rs.next());
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    /******************************************************************************
     *                                  DELETE FUNCTION
     ******************************************************************************
    */
    private static int deleteSalesReturnWhenFailed(int sr_id) {
        try {
            // Writes the id being removed to standard output before the delete call.
            System.out.println("last_id " + sr_id);
            // Uses the connection saveSalesReturn opened, calls the one-parameter delete procedure
            // with the id, and then closes that connection. It runs even when the id is still 0.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salereturn_delete",1));
            cs.setInt(1, sr_id);
            cs.executeUpdate();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        // Always returns 0, and saveSalesReturn stores that as its result after a failure.
        return 0;
    }
    
    /**
     * **********************************************************************************
     *                                  S A V E   S R
     * **********************************************************************************
     */
    public static int saveSalesReturn (
            int key, int id, int cust_id, int sale_id,
            double amount, double tax_amount, double gst_amount, double net_amount,
            String fn_year, String billno, String name, String phone,
            String status, boolean sid, ObservableList<SaleReturn> sr_records, 
            ObservableList<SaleReturnTotal> sr_totals) {

        // last_id receives the header id from output 24, and sr_id receives output 17 of the last
        // record call; each stays 0 until its procedure returns.
        int last_id = 0;
        int sr_id = 0;
        
        try {
            con = JewelTalkUtils.getDbConnection();
            // Each totals entry makes one procedure call, but only the id from the last call is
            // kept, by the read after the loop. The method therefore expects exactly one entry in sr_totals.
            for (SaleReturnTotal tot : sr_totals) {
                // Twenty-three inputs and one integer output; parameter 9 is always sent as 0.00.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salereturn", 24));
                cs.setInt(1, key);
                cs.setInt(2, id);
                cs.setString(3, fn_year);
                cs.setString(4, billno);
                cs.setString(5, name);
                cs.setString(6, phone);
                cs.setInt(7, tot.getQty());
                cs.setDouble(8, tot.getGwt());
                cs.setDouble(9, 0.00);
                cs.setDouble(10, tot.getGold());
                cs.setDouble(11, tot.getSilver());
                cs.setDouble(12, tot.getPlatinum());
                // The four amounts come from the method arguments and not from the totals entry.
                cs.setDouble(13, amount);
                cs.setDouble(14, tax_amount);
                cs.setDouble(15, gst_amount);
                cs.setDouble(16, net_amount);
                cs.setBoolean(17, sid);
                cs.setString(18, status);
                cs.setInt(19, cust_id);
                cs.setInt(20, sale_id);
                // User, branch and system name are taken from JewelTalkUtils, not from the caller.
                cs.setString(21, JewelTalkUtils.getUserId());
                cs.setString(22, JewelTalkUtils.getBranchId());
                cs.setString(23, JewelTalkUtils.getSystemName());
                cs.registerOutParameter(24, Types.INTEGER);
                cs.executeUpdate();
            }
            // Read from the statement left by the loop. A value of zero or less skips saving
            // records and printing, but the resources are still closed below.
            last_id = cs.getInt(24);
            if (last_id > 0) {
                // Each record is a separate procedure call that links it to the new header through
                // last_id.
                for (SaleReturn sr : sr_records) {
                    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salereturn_records", 17));
                    cs.setInt(1, key);
                    cs.setInt(2, last_id);
                    cs.setString(3, sr.getTagno());
                    cs.setInt(4, sr.getPcs());
                    cs.setDouble(5, sr.getGwt());
                    cs.setDouble(6, sr.getNwt());
                    cs.setDouble(7, sr.getTax_amount());
                    cs.setDouble(8, sr.getGst_amount());
                    cs.setDouble(9, sr.getNet_amount());
                    cs.setBoolean(10, sid);
                    cs.setString(11, status);
                    cs.setString(12, sr.getSm_name());
                    cs.setString(13, sr.getPurity());
                    cs.setString(14, sr.getProduct());
                    cs.setString(15, sr.getMainproduct());
                    cs.setString(16, sr.getDealer());
                    cs.registerOutParameter(17, Types.INTEGER);
                    cs.executeUpdate();
                }
                // Only the output of the last record call is checked. Zero or less skips reloading
                // the header, but the bill is still printed with the caller's lists.
                sr_id = cs.getInt(17);
                if (sr_id > 0) {
                    // This reloads the saved header by its new id, using the joined query in a
                    // statement of its own. The result is appended to the caller's
                    // sr_totals, so the bill receives the input totals first and the saved header
                    // last.
                    rs = con.prepareStatement(sqlQuery(last_id)).executeQuery();
                    // Stays an empty SaleReturnTotal when the reload finds no row, and it is
                    // appended either way.
                    SaleReturnTotal sr = new SaleReturnTotal();
                    if (rs.next()) {
                        sr = new SaleReturnTotal(
                            rs.getInt("sr.id"),
                            rs.getInt("tot_qty"), 
                            rs.getDouble("tot_gwt"), 
                            rs.getDouble("gold_wt"), 
                            rs.getDouble("silver_wt"), 
                            rs.getDouble("plt_wt"), 
                            rs.getDouble("discount"),
                            rs.getDouble("tax_amount"),
                            rs.getDouble("gst_amount"), 
                            rs.getDouble("net_amount"),
                            rs.getInt("sid"), 
                            rs.getInt("vno"), 
                            rs.getString("fn_year"),
                            rs.getDate("trans_date"), 
                            rs.getTimestamp("ts"),
                            rs.getString("sr.discription"),
                            rs.getString("name"),
                            rs.getString("phone_number"), 
                            rs.getString("cu.address"), 
                            rs.getString("gst_number"),
                            rs.getString("branch_name"),
                            rs.getString("br.address"), 
                            rs.getString("br.gstin"),
                            rs.getString("pan_id"),
                            rs.getString("phone2"),
                            rs.getString("phone1")
                        );
                    }
                    sr_totals.add(sr);
                }
                /**
                * **********************************************************************************
                *                       Print Data To Sales RetuRn Bill
                * **********************************************************************************
                * @param 1st Object is => ObservableList<SaleReturnTotal>
                * @param 2nd Object is => ObservableList<SaleReturn>   
                */
                SaleReturnBill.sendDataToSrBill(sr_totals, sr_records);
            }
            // Closes the shared result set, statement and connection in that order.
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException ex) {
            // Any SQLException removes the header through the delete procedure and sets the result
            // to 0. For example, if the header is stored as id 57 and a record call then fails, id
            // 57 is deleted and the method returns 0.
            last_id = deleteSalesReturnWhenFailed(last_id);
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        // Returns the header id read from output 24 on success, or 0 after an error.
        return last_id;
    }

}
