/*
 * Totals, loads and saves estimated purchase vouchers. calculateEstPurTotalTableData reads the
 * table's displayed cells by column position and sums weights and amounts into one EstPurTotals
 * row. saveEstPur sends each totals row to soft_est_pur, sends every product row to
 * soft_est_pur_records linked to the new voucher id, then prints and confirms the voucher.
 * getPurVoucherDetails looks up an active voucher by id and clears the caller's input fields when
 * none exists. The methods share static connection, statement and result-set fields.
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
import java.text.DateFormat;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import pojo.soft.EstPur;
import pojo.soft.EstPurTotals;

import printers.PurEstDesigns;

public class EstPurDao {

    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    // Get Value at TableColumn  Of Value...
    private static String getValueAt(TableView<EstPur> table, int column, int row) {
        // Reads a cell's value through the column's cell value binding and converts it to text. A
        // null value throws NullPointerException, which calculateEstPurTotalTableData catches.
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    // calculate Estimated Purchase Total Table data...
    public static ObservableList<EstPurTotals> calculateEstPurTotalTableData(TableView<EstPur> tbl_table) {
        ObservableList<EstPurTotals> list = FXCollections.observableArrayList();

        // Under Table 
        String metal_type = "";
        double tot_gwt = 0.0;
        double tot_dwt = 0.0;
        double tot_nwt = 0.0;
        double tot_fwt = 0.0;
        double tot_amount = 0.0;
        double tot_fn_amount = 0.0;

        try {
            // Get Estimate Purchase Table Data...
            int qty = tbl_table.getItems().size();
            // An empty table returns an empty list rather than a totals row with zero quantity.
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    // The metal type is overwritten on every row, so the totals carry the last
                    // row's metal type.
                    metal_type = getValueAt(tbl_table, 1, row); // get metal type...
                    // Columns 3, 4, 5, 7, 9 and 10 are parsed as numbers. The value read as swt is
                    // added to tot_dwt, and columns 0, 2, 6 and 8 are not summed.
                    double gwt = Double.valueOf(getValueAt(tbl_table, 3, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 4, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 5, row));
                    double fwt = Double.valueOf(getValueAt(tbl_table, 7, row));
                    double amount = Double.valueOf(getValueAt(tbl_table, 9, row));
                    double fn_amount = Double.valueOf(getValueAt(tbl_table, 10, row));

                    tot_gwt += gwt;
                    tot_dwt += swt;
                    tot_nwt += nwt;
                    tot_fwt += fwt;
                    tot_amount += amount;
                    tot_fn_amount += fn_amount;
                }

                // qty is the row count. Weights are rounded by Support.weightDouble, the amount by
                // amountDouble and the final amount by amountFinalDouble. For example, gross
                // weights 10.5 and 4.25 give tot_gwt 14.75 before rounding.
                EstPurTotals totals
                        = new EstPurTotals(metal_type, qty,
                                Support.weightDouble(tot_gwt),
                                Support.weightDouble(tot_dwt),
                                Support.weightDouble(tot_nwt),
                                Support.weightDouble(tot_fwt),
                                Support.amountDouble(tot_amount),
                                Support.amountFinalDouble(tot_fn_amount));
                list.add(totals);
            }

        } catch (NullPointerException | NumberFormatException ex) {
            // Any cell that is null or not numeric stops the whole calculation: the error is shown
            // and the list stays empty, because the totals row is added only after the loop.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // Get purchase Voucher details... 
    public static ObservableList<EstPurTotals> getPurVoucherDetails(int vno, TextField tb_vno, TextField tb_wt, TextField tb_desc, TextField tb_amt) {
        ObservableList<EstPurTotals> list = FXCollections.observableArrayList();
        // Only an active voucher whose id equals vno matches; vno is appended to the query as an
        // int.
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_est_pur` WHERE `active` = 1 AND `id` =" + vno;

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                // When no voucher matches, the four input fields are cleared, an alert is shown,
                // and the list stays empty.
                if (!rs.next()) {
                    tb_vno.clear();
                    tb_wt.clear();
                    tb_desc.clear();
                    tb_amt.clear();
                    MakeAlert.information("Record Not Found...!");
                } else {
                    do {
                        // This constructor keeps only the voucher id, metal type, total gross
                        // weight and final amount.
                        EstPurTotals oa
                                = new EstPurTotals(rs.getInt("id"), //Voucher no.
                                        rs.getString("metal_type"),
                                        rs.getDouble("tot_gwt"),
                                        rs.getDouble("fn_amount"));
                        list.add(oa);
                    } while (rs.next());
                }
            }
            // Close the connection...
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // Save Estimate Purchase Database Method...
    public static int saveEstPur(ObservableList<EstPurTotals> collect_totals,
            ObservableList<EstPur> collect_products, String head_name, String branch_name, String branch_phone,
            String sm_name, String image_path, String printer_name, int print_style, int copies,
            int print_logo, int print_brname, int print_phone, int print_rate, int br_size, int qr_size, DateFormat df) {
        int pur_id = 0;
        int pr_id = 0;
        try {
            // Each totals row gets its own connection and soft_est_pur call;
            // calculateEstPurTotalTableData produces at most one such row.
            for (EstPurTotals total : collect_totals) {

                con = JewelTalkUtils.getDbConnection();
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_est_pur", 18));

                //1 Under keys...       
                cs.setInt(1, 1);
                cs.setInt(2, 0);
                cs.setString(3, "Created"); // status
                // Under field Data...       
                cs.setString(4, total.getMetal_type());
                cs.setInt(5, total.getTot_qty());
                cs.setDouble(6, total.getTot_gwt());
                cs.setDouble(7, total.getTot_dwt());
                cs.setDouble(8, total.getTot_nwt());
                cs.setDouble(9, total.getTot_fwt());
                cs.setDouble(10, total.getTot_amount());
                cs.setDouble(11, total.getTot_fn_amount());

                // 12 is User ID
                cs.setString(12, JewelTalkUtils.getUserId());
                // 13 is Branch ID
                cs.setString(13, JewelTalkUtils.getBranchId());
                // 14 is System Name
                cs.setString(14, JewelTalkUtils.getSystemName());

                // 15 is Salesman Name ID
                cs.setString(15, sm_name);

                // Output 16 returns the new voucher id, which links the product rows below and is
                // printed and shown in the confirmation.
                cs.registerOutParameter(16, Types.INTEGER);
                cs.registerOutParameter(17, Types.VARCHAR);
                cs.registerOutParameter(18, Types.TIMESTAMP);

                cs.executeUpdate();
                pur_id = cs.getInt(16);
                cs.getTimestamp(18);

                // Check if Purchase save successfully...
                if (pur_id > 0) {
                    // Purchase Items...
                    for (EstPur ep : collect_products) {
                        // Each product gets a fresh soft_est_pur_records call with its type,
                        // description, salesman id, weights, touch, rate and amounts, plus the
                        // branch id and pur_id linking it to the voucher.
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_est_pur_records", 17));
                        // 1 Under keys...       
                        cs.setInt(1, 1);
                        cs.setInt(2, 0);
                        cs.setString(3, "Created"); // status
                        // Under field Data...       
                        cs.setString(4, ep.getPurchase_type());
                        cs.setString(5, ep.getDescription());
                        cs.setString(6, ep.getSm_name()); // sm_name is salesman id...
                        cs.setDouble(7, ep.getGwt());
                        cs.setDouble(8, ep.getDwt());
                        cs.setDouble(9, ep.getNwt());
                        cs.setDouble(10, ep.getTounch());
                        cs.setDouble(11, ep.getFwt());
                        cs.setDouble(12, ep.getRate());
                        cs.setDouble(13, ep.getAmount());
                        cs.setDouble(14, ep.getFn_amount());
                        // 15 is Branch ID
                        cs.setString(15, JewelTalkUtils.getBranchId());
                        cs.setInt(16, pur_id);
                        cs.registerOutParameter(17, Types.INTEGER);

                        cs.executeUpdate();
                    }
                    // Output 17 is read once after the loop, from the last statement executed. A
                    // nonzero value allows printing and the confirmation.
                    pr_id = cs.getInt(17);
                    // Checking purchase records saved or not..
                    if (pr_id != 0) {
                        // Print Estimated Purchase Voucher...
                        PurEstDesigns.printPurEstData(pur_id, collect_products, head_name, branch_name, branch_phone,
                                sm_name, image_path, printer_name, print_style, copies, print_logo, print_brname, print_phone,
                                print_rate, br_size, qr_size, df);
                        // The confirmation shows the voucher id, for example "Vno: 25 Saved
                        // Success...!", after the voucher has been sent to the printer.
                        MakeAlert.confirmation("Vno: " + pur_id + " Saved Success...!");
                    }
                }
            }
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        // Returns the id from the last soft_est_pur call, or 0 when collect_totals is empty or no
        // id was returned.
        return pur_id;
    }
}
