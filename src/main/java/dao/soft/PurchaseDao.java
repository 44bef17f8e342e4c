/*
 * Keeps a jewellery purchase bill in step between JavaFX tables and the database. Line items are
 * appended as PurchaseRecords to a product table, and calculateTotalPurTableData folds that table
 * into a single PurchaseBill totals row. savePurchaseBill then sends each totals row, and under it
 * every record, to stored procedures. The two ledger methods and getPurchaseHistoryData read
 * reports back into observable lists. All methods share one set of static JDBC handles, reassigned
 * on each call.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import pojo.report.LedgerPojo;
import pojo.soft.PurchaseBill;
import pojo.soft.PurchaseHistory;
import pojo.soft.PurchaseRecords;

public class PurchaseDao {

    /**
     * Static JDBC handles shared by every method here; each call overwrites them, so one call's
     * connection or result set replaces another's.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Builds a PurchaseRecords from the entered values and appends it to the table's item list,
     * which updates the table on screen; the value order must match the PurchaseRecords
     * constructor.
     */
    public static void addPurProductTable(TableView tbl_product, String mainproduct,
            String product_name, String model_name, String hsn_code, String description,
            int pcs, double gwt, double swt, double dia, double nwt,
            double tounch, double fwt, double rate, double mcpg,
            double total_mc, double st_amount, double amount,
            double round_off, double tax_amount, double gst_per, double gst_amount,
            double net_amount, boolean mc_gwt, boolean mc_kg) {
        PurchaseRecords records = new PurchaseRecords(mainproduct, product_name, model_name, hsn_code,
                description, pcs, gwt, swt, dia, nwt, tounch, fwt, rate, mcpg, total_mc, st_amount,
                amount, round_off, tax_amount, gst_per, gst_amount, net_amount, mc_gwt, mc_kg);
        tbl_product.getItems().add(records);
    }

    /**
     * Binds each product column to a PurchaseRecords property by name; PropertyValueFactory looks
     * up a matching xProperty(), getX() or, for the two boolean flags, isX() method, so a misspelt
     * name leaves that column empty rather than failing.
     */
    public static void purProductTable(TableColumn col_mainproduct, TableColumn col_product_name,
            TableColumn col_model_name, TableColumn col_hsn_code,
            TableColumn col_pcs, TableColumn col_gwt, TableColumn col_swt,
            TableColumn col_dia, TableColumn col_nwt, TableColumn col_tounch,
            TableColumn col_fwt, TableColumn col_rate, TableColumn col_mcpg,
            TableColumn col_total_mc, TableColumn col_st_amount, TableColumn col_amount,
            TableColumn col_round_off, TableColumn col_tax_amount, TableColumn col_gst_per,
            TableColumn col_gst_amount, TableColumn col_net_amount, TableColumn col_mc_gwt,
            TableColumn col_mc_kg) {
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_product_name.setCellValueFactory(new PropertyValueFactory("product_name"));
        col_model_name.setCellValueFactory(new PropertyValueFactory("model_name"));
        col_hsn_code.setCellValueFactory(new PropertyValueFactory("hsn_code"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_tounch.setCellValueFactory(new PropertyValueFactory("tounch"));
        col_fwt.setCellValueFactory(new PropertyValueFactory("fwt"));
        col_rate.setCellValueFactory(new PropertyValueFactory("rate"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg"));
        col_total_mc.setCellValueFactory(new PropertyValueFactory("total_mc"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory("st_amount"));
        col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
        col_round_off.setCellValueFactory(new PropertyValueFactory("round_off"));
        col_tax_amount.setCellValueFactory(new PropertyValueFactory("tax_amount"));
        col_gst_per.setCellValueFactory(new PropertyValueFactory("gst_per"));
        col_gst_amount.setCellValueFactory(new PropertyValueFactory("gst_amount"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory("net_amount"));
        col_mc_gwt.setCellValueFactory(new PropertyValueFactory("mc_gwt"));
        col_mc_kg.setCellValueFactory(new PropertyValueFactory("mc_kg"));
    }

    /**
     * Reads a cell by column index and row through the column's cell value and its toString; a
     * cell whose value is null throws NullPointerException, which calculateTotalPurTableData
     * catches.
     */
    private static String getValueAt(TableView<PurchaseRecords> table, int column, int row) {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Walks every row of the product table, sums pieces, weights and amounts, and shows the result
     * as a single PurchaseBill row in the totals table with its columns bound; an empty product
     * table clears the totals instead.
     */
    public static void calculateTotalPurTableData(TableView tbl_table, TableView tbl_totals,
            TableColumn col_qty, TableColumn col_gwt, TableColumn col_swt, TableColumn col_dia,
            TableColumn col_nwt, TableColumn col_gold, TableColumn col_silver, TableColumn col_platinum,
            TableColumn col_avg_rate, TableColumn col_mc_amount, TableColumn col_st_amount,
            TableColumn col_amount, TableColumn col_round_off, TableColumn col_tax_amount,
            TableColumn col_gst_amount, TableColumn col_igst_amount, TableColumn col_net_amount,
            int is_igst) {

        int tot_pcs = 0;
        double tot_gwt = 0, tot_swt = 0, tot_dia = 0, tot_nwt = 0,
                tot_gold_fwt = 0, tot_silver_fwt = 0, tot_platinum_fwt = 0,
                avg_rate = 0, tot_mc_amount = 0,
                tot_st_amount = 0, tot_amount = 0, tot_round_off = 0,
                avg_gst_per = 0, tot_tax_amount = 0, tot_gst_amount = 0,
                tot_igst_amount = 0, tot_net_amount = 0;

        try {
            // The row count serves as both the loop bound and the divisor for the two averages, so
            // the non-zero check also guards those divisions.
            int qty = tbl_table.getItems().size();
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {

                    double gold_fwt = 0, silver_fwt = 0, platinum_fwt = 0;

                    // Column indices here line up with the purProductTable binding order if one
                    // column precedes mainproduct: mainproduct at 1, pcs at 5 through net_amount
                    // at 21, with tounch at 10 and mcpg at 13 skipped; reordering the table's
                    // columns changes what is summed.
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 5, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 6, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 7, row));
                    double dia = Double.valueOf(getValueAt(tbl_table, 8, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 9, row));

                    // fine weight goes to the metal named by the main product (diamond counts as gold)
                    if (getValueAt(tbl_table, 1, row).contains("GOLD")) {
                        gold_fwt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    } else if (getValueAt(tbl_table, 1, row).contains("DIAMOND")) {
                        gold_fwt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    } else if (getValueAt(tbl_table, 1, row).contains("SILVER")) {
                        silver_fwt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    } else if (getValueAt(tbl_table, 1, row).contains("PLATINUM")) {
                        platinum_fwt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    }

                    double rate = Double.valueOf(getValueAt(tbl_table, 12, row));
                    double tot_mc = Double.valueOf(getValueAt(tbl_table, 14, row));
                    double st_amount = Double.valueOf(getValueAt(tbl_table, 15, row));
                    double amount = Double.valueOf(getValueAt(tbl_table, 16, row));
                    double round_off = Double.valueOf(getValueAt(tbl_table, 17, row));
                    double tax_amount = Double.valueOf(getValueAt(tbl_table, 18, row));
                    double gst_per = Double.valueOf(getValueAt(tbl_table, 19, row));
                    double gst_amount = Double.valueOf(getValueAt(tbl_table, 20, row));
                    double net_amount = Double.valueOf(getValueAt(tbl_table, 21, row));

                    tot_pcs += pcs;
                    tot_gwt += gwt;
                    tot_swt += swt;
                    tot_dia += dia;
                    tot_nwt += nwt;
                    tot_gold_fwt += gold_fwt;
                    tot_silver_fwt += silver_fwt;
                    tot_platinum_fwt += platinum_fwt;
                    // Rates and GST percentages are summed here and divided by the row count
                    // later, giving a plain unweighted mean: rates 5000 and 6000 on two rows give
                    // 5500 whatever their weights.
                    avg_rate += rate;
                    tot_mc_amount += tot_mc;
                    tot_st_amount += st_amount;
                    tot_amount += amount;
                    tot_round_off += round_off;
                    tot_tax_amount += tax_amount;
                    avg_gst_per += gst_per;

                    // Only one tax column survives: with is_igst 1 every row's gst_amount goes to
                    // the IGST total and the GST total is reset to 0 each row, and otherwise the
                    // reverse. Two rows of 90 and 60 give IGST 150 and GST 0.
                    if (is_igst == 1) {
                        tot_igst_amount += gst_amount;
                        tot_gst_amount = 0;
                    } else {
                        tot_gst_amount += gst_amount;
                        tot_igst_amount = 0;
                    }
                    tot_net_amount += net_amount;
                }

                // Cash amount is making charges plus stone amounts, e.g. 1200 + 300 = 1500; it is
                // stored on the bill but no totals column is bound to it here.
                double cash_amount = tot_mc_amount + tot_st_amount;

                // Weights go through Support.weightDouble, money through amountDouble, and the net
                // total through amountFinalDouble; the argument order must match the PurchaseBill
                // constructor.
                PurchaseBill totals = new PurchaseBill(
                        tot_pcs,
                        Support.weightDouble(tot_gwt),
                        Support.weightDouble(tot_swt),
                        Support.weightDouble(tot_dia),
                        Support.weightDouble(tot_nwt),
                        Support.weightDouble(tot_gold_fwt),
                        Support.weightDouble(tot_silver_fwt),
                        Support.weightDouble(tot_platinum_fwt),
                        Support.amountDouble(avg_rate / qty),
                        Support.amountDouble(tot_mc_amount),
                        Support.amountDouble(tot_st_amount),
                        Support.amountDouble(cash_amount),
                        Support.amountDouble(tot_amount),
                        Support.amountDouble(tot_round_off),
                        Support.amountDouble(tot_tax_amount),
                        Support.amountDouble(avg_gst_per / qty),
                        Support.amountDouble(tot_gst_amount),
                        Support.amountDouble(tot_igst_amount),
                        Support.amountFinalDouble(tot_net_amount)
                );

                // A fresh one-element list replaces the totals table's items, so each
                // recalculation shows exactly one totals row.
                ObservableList<PurchaseBill> list = FXCollections.observableArrayList();
                list.add(totals);
                tbl_totals.setItems(list);

                col_qty.setCellValueFactory(new PropertyValueFactory("qty"));
                col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
                col_swt.setCellValueFactory(new PropertyValueFactory("swt"));
                col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
                col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
                col_gold.setCellValueFactory(new PropertyValueFactory("gold_fwt"));
                col_silver.setCellValueFactory(new PropertyValueFactory("silver_fwt"));
                col_platinum.setCellValueFactory(new PropertyValueFactory("platinum_fwt"));
                // The average-rate column is bound to the bill's rate property, which holds the
                // averaged rate computed above.
                col_avg_rate.setCellValueFactory(new PropertyValueFactory("rate"));
                col_mc_amount.setCellValueFactory(new PropertyValueFactory("mc_amount"));
                col_st_amount.setCellValueFactory(new PropertyValueFactory("st_amount"));
                col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
                col_round_off.setCellValueFactory(new PropertyValueFactory("round_off"));
                col_tax_amount.setCellValueFactory(new PropertyValueFactory("tax_amount"));
                col_gst_amount.setCellValueFactory(new PropertyValueFactory("gst_amount"));
                col_igst_amount.setCellValueFactory(new PropertyValueFactory("igst_amount"));
                col_net_amount.setCellValueFactory(new PropertyValueFactory("net_amount"));

            } else {
                tbl_totals.getItems().clear();
            }
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Builds a query for advance-order rows on one transaction date, newest id first; the date is
     * written into the SQL text through Date.toString, which gives yyyy-mm-dd.
     */
    private static String purchaseBillHistory1(Date trans_date) {
        return "SELECT * FROM  `" + JewelTalkUtils.dbName()
                + "`.`tb_order_advance`WHERE `trans_date` = '" + trans_date + "' ORDER BY `id` DESC;";
    }

    /**
     * Builds the ledger query text: one opening row summing all active bills before from_date,
     * then each purchase and each sale inside the range, all ordered by transaction date.
     */
    private static String ledgerDataHistory(String db, boolean sid, Date from_date, Date to_date) {

        String secure = "";

        // When sid is false every part is restricted to rows with sid 0; when true no sid
        // condition is added.
        if (sid) {
            secure = "";
        } else {
            secure = "AND `sid` = 0";
        }

        // Purchases add and sales subtract in the opening sums, so opening gold is purchase fine
        // gold plus stone weight minus sold gold, stone and diamond weight, e.g. 100 in minus 40
        // out gives 60. Column a is 1 for the opening and purchase rows and 0 for sales. The
        // opening part aggregates without GROUP BY, so it yields one row even when no earlier
        // bills match, with NULL sums. BETWEEN includes both range dates.
        return "SELECT * FROM (\n"
                + "    -- Part 1: Opening Balances Before the Date Range\n"
                + "    SELECT \n"
                + "        '1' AS a,\n"
                + "        'OPENING' AS `type`,\n"
                + "        '2022-01-01' AS trans_date,   -- No specific transaction date for opening balances\n"
                + "        'Opening Balance' AS remarks,\n"
                + "        SUM(gold_wt) AS gold_wt, \n"
                + "        SUM(silver_wt) AS silver_wt, \n"
                + "        SUM(platinum_wt) AS platinum_wt, \n"
                + "        SUM(tax) AS tax, \n"
                + "        SUM(net_amount) AS net_amount\n"
                + "    FROM (\n"
                + "        -- Subquery 1: Opening Balance from Purchases\n"
                + "        SELECT \n"
                + "            (`gold_fwt` + `swt`) AS gold_wt, \n"
                + "            `silver_fwt` AS silver_wt, \n"
                + "            `platinum_fwt` AS platinum_wt,\n"
                + "            (`gst_amount` + `igst_amount`) AS tax, \n"
                + "            `net_amount` \n"
                + "        FROM `" + db + "`.`tb_purchasebill` \n"
                + "        WHERE `active` = 1 " + secure + "\n"
                + "        AND `trans_date` < '" + from_date + "'\n"
                + "        \n"
                + "        UNION ALL\n"
                + "        \n"
                + "        -- Subquery 2: Opening Balance from Sales\n"
                + "        SELECT \n"
                + "            -(`gold_wt` + `stone_wt` + `dia_ct`) AS gold_wt, \n"
                + "            -`silver_wt` AS silver_wt, \n"
                + "            -`platinum_wt` AS platinum_wt, \n"
                + "            -(`gst_amount` + `igst_amount`) AS tax, \n"
                + "            -`net_amount` \n"
                + "        FROM `" + db + "`.`tb_salebill` \n"
                + "        WHERE `active` = 1 " + secure + "\n"
                + "        AND `trans_date` < '" + from_date + "'\n"
                + "    ) AS opening_balance\n"
                + "\n"
                + "    UNION ALL\n"
                + "\n"
                + "    -- Part 2: Purchase Transactions Within the Date Range\n"
                + "    SELECT \n"
                + "        '1' AS a,\n"
                + "        'PURCHASE' AS `type`, \n"
                + "        `trans_date`, \n"
                + "        `remarks`, \n"
                + "        (`gold_fwt` + `swt`) AS gold_wt, \n"
                + "        `silver_fwt` AS silver_wt, \n"
                + "        `platinum_fwt` AS platinum_wt,\n"
                + "        (`gst_amount` + `igst_amount`) AS tax, \n"
                + "        `net_amount` \n"
                + "    FROM `" + db + "`.`tb_purchasebill` \n"
                + "    WHERE `active` = 1 " + secure + "\n"
                + "    AND `trans_date` BETWEEN '" + from_date + "' AND '" + to_date + "'\n"
                + "\n"
                + "    UNION ALL\n"
                + "\n"
                + "    -- Part 3: Sale Transactions Within the Date Range\n"
                + "    SELECT \n"
                + "        '0' AS a,\n"
                + "        'SALE' AS `type`, \n"
                + "        `trans_date`, \n"
                + "        CONCAT(`name`, ' - ', `phone_no`) AS remarks, \n"
                + "        (`gold_wt` + `stone_wt` + `dia_ct`) AS gold_wt, \n"
                + "        `silver_wt` AS silver_wt, \n"
                + "        `platinum_wt` AS platinum_wt, \n"
                + "        (`gst_amount` + `igst_amount`) AS tax, \n"
                + "        `net_amount` \n"
                + "    FROM `" + db + "`.`tb_salebill` \n"
                + "    WHERE `active` = 1 " + secure + "\n"
                + "    AND `trans_date` BETWEEN '" + from_date + "' AND '" + to_date + "'\n"
                + ") AS combined_results\n"
                + "ORDER BY trans_date;";

    }

    /**
     * Runs the ledger query for the configured database and maps each row to a LedgerPojo; returns
     * an empty list when no connection is available or a SQLException is reported.
     */
    public static ObservableList<LedgerPojo> ledgerDataHistory(boolean sid, Date from_date, Date to_date) {
        ObservableList<LedgerPojo> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(
                        ledgerDataHistory(JewelTalkUtils.dbName(), sid, from_date, to_date))
                        .executeQuery();
                // The first next() both tests for rows and moves onto the first one, so the
                // do-while maps that row before advancing; an empty result only raises an
                // information alert.
                if (!rs.next()) {
                    MakeAlert.information("There's no existing records found...!");
                } else {
                    do {
                        LedgerPojo oa = new LedgerPojo(
                                rs.getInt("a"),
                                rs.getString("type"),
                                rs.getDate("trans_date"),
                                rs.getString("remarks"),
                                Support.weightDouble(rs.getDouble("gold_wt")),
                                Support.weightDouble(rs.getDouble("silver_wt")),
                                Support.weightDouble(rs.getDouble("platinum_wt")),
                                Support.amountDouble(rs.getDouble("tax")),
                                Support.amountDouble(rs.getDouble("net_amount"))
                        );
                        list.add(oa);
                    } while (rs.next());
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
     * Calls the report_purchase_history procedure with eight parameters and maps its result rows
     * into PurchaseHistory objects.
     */
    public static ObservableList<PurchaseHistory> getPurchaseHistoryData(int isDate, int sid, Date from_date,
            Date to_date, String billno,
            String phone_number, String gst_number, String dealer_name) {
        ObservableList<PurchaseHistory> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_purchase_history", 8));
            cs.setInt(1, isDate);
            cs.setInt(2, sid);
            cs.setDate(3, from_date);
            cs.setDate(4, to_date);
            // The four text filters are wrapped in % so the procedure can match them anywhere in
            // the field with LIKE; a null argument is concatenated as the text null.
            cs.setString(5, "%" + billno + "%");
            cs.setString(6, "%" + phone_number + "%");
            cs.setString(7, "%" + gst_number + "%");
            cs.setString(8, "%" + dealer_name + "%");
            cs.executeUpdate();
            // Rows are read from the result set returned by the call's executeQuery.
            rs = cs.executeQuery();
            while (rs.next()) {
                PurchaseHistory tp = new PurchaseHistory(
                        rs.getInt("id"),
                        rs.getString("billno"),
                        rs.getDate("trans_date"),
                        rs.getString("name"),
                        rs.getString("gst_number"),
                        rs.getString("state"),
                        rs.getString("mainproduct"),
                        rs.getInt("qty"),
                        rs.getDouble("gwt"),
                        rs.getDouble("tax_amount"),
                        rs.getDouble("gst_amount"),
                        rs.getDouble("igst_amount"),
                        rs.getDouble("net_amount")
                );
                list.add(tp);
            }
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Saves each totals row as a purchase bill through soft_purchasebill and, when the procedure
     * returns a positive bill id, saves every line record under that id through soft_pur_records.
     */
    public static void savePurchaseBill(
            int key, int id, int typeof_bill, int dir_bill_type,
            int customer_id, String status, String fn_year, Date trans_date,
            String billno, String mp, String remarks,
            String phone_number, String gst_number, String dealer_name,
            String dealer_address, String dealer_state, int dealer_pincode, String dealer_email,
            boolean sid, ObservableList<PurchaseBill> totals, ObservableList<PurchaseRecords> records) {
        int pur_id = 0;
        try {
            for (PurchaseBill total : totals) {
                // A new connection is opened for each totals row, and only the last one is closed
                // after the loop.
                con = JewelTalkUtils.getDbConnection();
                // With no customer id, the id is taken from CustomerDao.cudCustomerDao using the
                // dealer fields; customer_id is reassigned, so later totals rows reuse it.
                if (customer_id == 0) {
                    customer_id = CustomerDao.cudCustomerDao(1, 0, dealer_name, "",
                            dealer_address, phone_number, gst_number,
                            dealer_state, dealer_pincode,
                            dealer_email, 0);
                }
                // Parameter positions 1 to 34 must match the procedure's order; position 35 is an
                // INTEGER out parameter that returns the new or affected bill id.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_purchasebill", 35));
                cs.setInt(1, key);
                cs.setInt(2, id);
                cs.setInt(3, typeof_bill);
                cs.setInt(4, dir_bill_type);
                cs.setString(5, status);
                cs.setString(6, fn_year);
                cs.setDate(7, trans_date);
                cs.setString(8, billno);
                cs.setString(9, remarks);
                cs.setInt(10, total.getQty());
                cs.setDouble(11, total.getGwt());
                cs.setDouble(12, total.getSwt());
                cs.setDouble(13, total.getDia());
                cs.setDouble(14, total.getNwt());
                cs.setDouble(15, total.getGold_fwt());
                cs.setDouble(16, total.getSilver_fwt());
                cs.setDouble(17, total.getPlatinum_fwt());
                cs.setDouble(18, total.getRate());
                cs.setDouble(19, total.getMc_amount());
                cs.setDouble(20, total.getSt_amount());
                cs.setDouble(21, total.getCash_amount());
                cs.setDouble(22, total.getAmount());
                cs.setDouble(23, total.getRound_off());
                cs.setDouble(24, total.getTax_amount());
                cs.setDouble(25, total.getGst_per());
                cs.setDouble(26, total.getGst_amount());
                cs.setDouble(27, total.getIgst_amount());
                cs.setDouble(28, total.getNet_amount());
                cs.setBoolean(29, sid);
                cs.setInt(30, customer_id);
                cs.setString(31, JewelTalkUtils.getUserId());
                cs.setString(32, JewelTalkUtils.getBranchId());
                cs.setString(33, JewelTalkUtils.getSystemName());
                cs.setString(34, mp);
                cs.registerOutParameter(35, Types.INTEGER);
                cs.executeUpdate();
                pur_id = cs.getInt(35);

                // Records are written only for a positive bill id, so a zero or negative result
                // skips the records and the confirmation silently.
                if (pur_id > 0) {
                    for (PurchaseRecords pr : records) {
                        // Every record carries the same key and the parent bill id; out parameters
                        // 28 and 29 are registered so the call matches the procedure's signature,
                        // but their values are not read.
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_pur_records", 29));
                        cs.setInt(1, key);
                        cs.setInt(2, pur_id);
                        cs.setInt(3, pr.getPcs());
                        cs.setDouble(4, pr.getGwt());
                        cs.setDouble(5, pr.getSwt());
                        cs.setDouble(6, pr.getDia());
                        cs.setDouble(7, pr.getNwt());
                        cs.setDouble(8, pr.getTounch());
                        cs.setDouble(9, pr.getFwt());
                        cs.setDouble(10, pr.getRate());
                        cs.setDouble(11, pr.getMcpg());
                        cs.setDouble(12, pr.getTotal_mc());
                        cs.setDouble(13, pr.getSt_amount());
                        cs.setDouble(14, pr.getAmount());
                        cs.setDouble(15, pr.getRound_off());
                        cs.setDouble(16, pr.getTax_amount());
                        cs.setDouble(17, pr.getGst_per());
                        cs.setDouble(18, pr.getGst_amount());
                        cs.setDouble(19, pr.getNet_amount());
                        cs.setBoolean(20, pr.isMc_gwt());
                        cs.setBoolean(21, pr.isMc_kg());
                        cs.setBoolean(22, sid);
                        cs.setString(23, pr.getDescription());
                        cs.setString(24, pr.getProduct_name());
                        cs.setString(25, pr.getModel_name());
                        cs.setString(26, pr.getHsn_code());
                        cs.setString(27, pr.getMainproduct());
                        cs.registerOutParameter(28, Types.INTEGER);
                        cs.registerOutParameter(29, Types.VARCHAR);
                        cs.executeLargeUpdate();
                    }
                    // The confirmation appears once per saved bill, after all its records have
                    // been sent.
                    MakeAlert.confirmation("Purchase Bill Saved Successfully");
                }
            }
            // Only the last statement prepared in the loop is closed here; a SQLException skips
            // both closes and is reported through JewelTalkUtils.
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

}
