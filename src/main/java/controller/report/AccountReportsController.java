/*
 * Builds a sales register screen: two date pickers set a range, a DAO query returns sale rows, and
 * the selected radio button groups those rows by bill, date, month or financial year before they
 * fill the main table. getData stores the fetched rows in the list field and hands them to
 * dataFilter, which gives each row a key and lets aggregateData sum rows that share a key into new
 * AccountReport objects. addDataToTable then binds the columns, orders the groups by sno and calls
 * addDataToTotalsTable, which collapses every shown row into a single totals row.
 * onActionFilterData regroups the stored rows without a new query. getPrint sends the grouped
 * table rows to the report, with a file name read from a YAML file.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.AccountReportsDao;
import dao.soft.SalebillDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import jrxml.sale.AccountsReport;

import org.yaml.snakeyaml.Yaml;

import pojo.report.AccountReport;
import pojo.soft.SalebillSettings;

public class AccountReportsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private JFXButton btn_print1;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    /**
     * Shows the grouped rows built by dataFilter, not the raw rows returned by the DAO; printing
     * reads its items directly.
     */
    @FXML
    private TableView<AccountReport> tbl_table;
    @FXML
    private TableColumn<AccountReport, String> col_sno;
    @FXML
    private TableColumn<AccountReport, String> col_fn_year;
    @FXML
    private TableColumn<AccountReport, String> col_trans_date;
    @FXML
    private TableColumn<AccountReport, String> col_date;
    @FXML
    private TableColumn<AccountReport, String> col_billno;
    @FXML
    private TableColumn<AccountReport, String> col_mp;
    @FXML
    private TableColumn<AccountReport, String> col_name;
    @FXML
    private TableColumn<AccountReport, String> col_gstno;
    @FXML
    private TableColumn<AccountReport, String> col_phoneno;
    @FXML
    private TableColumn<AccountReport, String> col_qty;
    @FXML
    private TableColumn<AccountReport, String> col_pcs;
    @FXML
    private TableColumn<AccountReport, String> col_gwt;
    @FXML
    private TableColumn<AccountReport, String> col_nwt;
    @FXML
    private TableColumn<AccountReport, String> col_taxable_amount;
    @FXML
    private TableColumn<AccountReport, String> col_gst_amount;
    @FXML
    private TableColumn<AccountReport, String> col_igst_amount;
    @FXML
    private TableColumn<AccountReport, String> col_final_amount;
    @FXML
    private TableColumn<AccountReport, String> col_cash;
    @FXML
    private TableColumn<AccountReport, String> col_card;
    @FXML
    private TableColumn<AccountReport, String> col_online;
    @FXML
    private TableColumn<AccountReport, String> col_cheque;
    @FXML
    private TableColumn<AccountReport, String> col_advance;
    @FXML
    private TableColumn<AccountReport, String> col_due;
    @FXML
    private TableColumn<AccountReport, String> col_scheme;
    @FXML
    private TableColumn<AccountReport, String> col_cash_return;
    @FXML
    private TableColumn<AccountReport, String> col_metal_amount;
    @FXML
    private TableColumn<AccountReport, String> col_old_gold_wt;
    @FXML
    private TableColumn<AccountReport, String> col_old_sil_w;
    @FXML
    private TableColumn<AccountReport, String> col_sr_gold_wt;
    @FXML
    private TableColumn<AccountReport, String> col_sr_sil_wt;
    @FXML
    private TableColumn<AccountReport, String> col_gold_wt;
    @FXML
    private TableColumn<AccountReport, String> col_silver_wt;
    /**
     * Holds at most one row, the grand total of the main table, and is empty when the main table
     * is empty.
     */
    @FXML
    private TableView<AccountReport> tbl_totals;
    @FXML
    private TableColumn<AccountReport, String> col_qty1;
    @FXML
    private TableColumn<AccountReport, String> col_taxable_amount1;
    @FXML
    private TableColumn<AccountReport, String> col_gst_amount1;
    @FXML
    private TableColumn<AccountReport, String> col_igst_amount1;
    @FXML
    private TableColumn<AccountReport, String> col_final_amount1;
    @FXML
    private TableColumn<AccountReport, String> col_cash1;
    @FXML
    private TableColumn<AccountReport, String> col_card1;
    @FXML
    private TableColumn<AccountReport, String> col_online1;
    @FXML
    private TableColumn<AccountReport, String> col_cheque1;
    @FXML
    private TableColumn<AccountReport, String> col_advance1;
    @FXML
    private TableColumn<AccountReport, String> col_due1;
    @FXML
    private TableColumn<AccountReport, String> col_scheme1;
    @FXML
    private TableColumn<AccountReport, String> col_cash_return1;
    @FXML
    private TableColumn<AccountReport, String> col_metal_amount1;
    @FXML
    private TableColumn<AccountReport, String> col_old_gold_wt1;
    @FXML
    private TableColumn<AccountReport, String> col_old_sil_w1;
    @FXML
    private TableColumn<AccountReport, String> col_sr_gold_wt1;
    @FXML
    private TableColumn<AccountReport, String> col_sr_sil_wt1;
    /**
     * The selected button decides the grouping key in dataFilter, the columns shown in
     * addDataToTable, and the title and file name used by getPrint.
     */
    @FXML
    private ToggleGroup tg_data;
    @FXML
    private RadioButton rb_bill_wise;
    @FXML
    private RadioButton rb_date_wise;
    @FXML
    private RadioButton rb_month_wise;
    @FXML
    private RadioButton rb_fn_year_wise;
    @FXML
    private RadioButton rb_mp_wise;
    /**
     * Counts grouped rows, so three sale lines on one bill count as one in bill-wise mode.
     */
    @FXML
    private Label lb_count;

    /**
     * Filled from the sale bill settings in initialize; br_name becomes the branch header of every
     * printed report.
     */
    private String api_key;
    private String otp_phone;
    private String br_code;
    private String br_name;
    /**
     * Raw rows from the last fetch, empty after clearAll. dataFilter overwrites each row's
     * formattedDate on every run, but the sums go into separate group objects, so this list can be
     * regrouped any number of times.
     */
    private ObservableList<AccountReport> list;
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_data, btn_print1, btn_print1, btn_get_data, btn_refresh, btn_exit, lb_head_text, "Sale Register", 0);
        try {
            // If several settings rows come back, each one overwrites the four fields, so the
            // values of the last row remain; with no rows the fields stay null.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // The error is only shown; initialization still goes on to clearAll, so the screen
            // opens with the settings fields left as they were.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

        // Puts the pickers on the DateBlocker date and empties both tables, giving the same start
        // state as the Clear action.
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        // ENTER moves focus from the From picker to the To picker, so a range can be keyed in
        // without the mouse.
        if (event.getCode() == KeyCode.ENTER) {
            dp_to_date.requestFocus();
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        // ENTER on the To picker moves focus to the fetch button, whose key handler then fetches
        // on the next ENTER.
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_data.requestFocus();
        }
    }

    @FXML
    private void onKeyGetData(KeyEvent event) {
        // The guard keeps the switch from running on a null key code.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER -> {
                    // ENTER passes false, the same value the button click passes; SLASH and F12
                    // both pass true.
                    getData(false);
                }
                case SLASH -> {
                    getData(true);
                }
                case F12 -> {
                    getData(true);
                }
                default -> {
                }
            }
        }
    }

    @FXML
    private void onActionGetData(ActionEvent event) {
        getData(false);
    }

    @FXML
    private void onActionPrint1(ActionEvent event) {
        getPrint();
    }

    @FXML
    private void onActionFilterData(ActionEvent event) {
        // Regroups the rows already fetched under the newly selected mode without querying again;
        // after clearAll the list is empty, so both tables end up empty.
        dataFilter(list);
    }

    /**
     * Both pickers must hold a date, else an error is shown and nothing is fetched. Each date is
     * taken at midnight in the system zone. sid goes straight to the DAO: false from ENTER and the
     * button, true from SLASH and F12.
     */
    private void getData(boolean sid) {
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // Each LocalDate is turned into the instant of 00:00 in the system zone on that day and
        // then into a java.sql.Date for the query; a range of 5 Mar to 5 Mar therefore passes the
        // same value twice.
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date from_date = new java.sql.Date(date1.getTime());
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date to_date = new java.sql.Date(date2.getTime());
        // Mode-wise uses its own DAO method with an extra empty string argument; the other four
        // modes share one query and differ only in how dataFilter groups the result.
        if (rb_mp_wise.isSelected()) {
            list = AccountReportsDao.getAuditReportDataMp(sid, from_date, to_date, "");
        } else {
            list = AccountReportsDao.getAuditReportData2(sid, from_date, to_date);
        }

        // The fetched rows are kept in the field before grouping, so a later change of radio
        // button can regroup them.
        dataFilter(list);
    }

    /**
     * Walks the rows once, builds a grouping key from the selected mode, and lets aggregateData
     * merge rows with equal keys. With no button selected the key stays empty and type stays 0, so
     * every row falls into one group. On an empty list type also stays 0 and the table is cleared.
     */
    private void dataFilter(ObservableList<AccountReport> list) {
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM-yy");
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // Maps each grouping key to its running group; the first row of a key creates the group
        // and later rows add into it.
        Map<String, AccountReport> billsSum = new HashMap<>();
        // All rows take the same branch because the selection does not change during the loop, so
        // the value left after the loop holds for the whole list.
        int type = 0;
        // Counts input rows from 1; a group keeps the sno of its first row, which later restores
        // the order in which groups first appeared.
        int sno = 0;
        for (AccountReport item : list) {
            sno++;

            String key = "";
            if (rb_bill_wise.isSelected()) {
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                // Bill-wise groups all lines of one bill; rows for bills 5, 5 and 7 with sno 1, 2
                // and 3 give two groups, bill 5 with sno 1 and bill 7 with sno 3.
                key = String.valueOf(item.getBillno());
                type = 1;
            } else if (rb_date_wise.isSelected()) {
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                // The key joins the dd-MM-yyyy date with the mp value, so a date such as
                // 05-03-2024 yields one group per mp value on that day.
                key = item.getTrans_date().toLocalDate().format(dateFormatter) + item.getMp();
                type = 2;
            } else if (rb_month_wise.isSelected()) {
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(monthFormatter));
                // The month text comes from the default locale and is upper-cased before joining
                // with mp, so a March 2024 row gets the key MAR-24 followed by its mp value; the
                // displayed formattedDate keeps the original case.
                key = item.getTrans_date().toLocalDate().format(monthFormatter).toUpperCase()
                        + item.getMp();
                type = 2;
            } else if (rb_fn_year_wise.isSelected()) {
                // No formattedDate is set here, so the groups carry whatever value the rows
                // already had from the DAO or an earlier grouping; the date column is hidden for
                // type 3.
                key = item.getFn_year() + item.getMp();
                type = 3;
            } else if (rb_mp_wise.isSelected()) {
                // Groups the same way as bill-wise; only the query in getData differs.
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                key = String.valueOf(item.getBillno());
                type = 1;
            }

            aggregateData(billsSum, item, key, type, sno);
        }

        // HashMap order is arbitrary; addDataToTable sorts by sno afterwards to give a stable
        // order.
        ObservableList<AccountReport> list1 = FXCollections.observableArrayList(billsSum.values());

        addDataToTable(list1, type);
    }

    /**
     * Adds a row into the group for its key, or starts a new group. The new group is a fresh
     * AccountReport built from the row's values, so the sums change only the group and never the
     * fetched row. Discount, bonus and old platinum weight are summed as well, though no column
     * here shows them.
     */
    private void aggregateData(Map<String, AccountReport> billsSum, AccountReport item, String key, int type, int sno) {
        if (billsSum.containsKey(key)) {
            AccountReport existingSum = billsSum.get(key);
            existingSum.setQty(existingSum.getQty() + item.getQty());
            existingSum.setPcs(existingSum.getPcs() + item.getPcs());
            existingSum.setGwt(existingSum.getGwt() + item.getGwt());
            existingSum.setNwt(existingSum.getNwt() + item.getNwt());
            existingSum.setGold_wt(existingSum.getGold_wt() + item.getGold_wt());
            existingSum.setSilver_wt(existingSum.getSilver_wt() + item.getSilver_wt());
            existingSum.setDiscount(existingSum.getDiscount() + item.getDiscount());
            existingSum.setTax_amount(existingSum.getTax_amount() + item.getTax_amount());
            existingSum.setGst_amount(existingSum.getGst_amount() + item.getGst_amount());
            existingSum.setIgst_amount(existingSum.getIgst_amount() + item.getIgst_amount());
            existingSum.setNet_amount(existingSum.getNet_amount() + item.getNet_amount());
            existingSum.setCash(existingSum.getCash() + item.getCash());
            existingSum.setCard(existingSum.getCard() + item.getCard());
            existingSum.setOnline(existingSum.getOnline() + item.getOnline());
            existingSum.setCheque(existingSum.getCheque() + item.getCheque());
            existingSum.setAdvance(existingSum.getAdvance() + item.getAdvance());
            existingSum.setDue(existingSum.getDue() + item.getDue());
            existingSum.setScheme(existingSum.getScheme() + item.getScheme());
            existingSum.setBonus(existingSum.getBonus() + item.getBonus());
            existingSum.setCash_return(existingSum.getCash_return() + item.getCash_return());
            existingSum.setOld_sr_amount(existingSum.getOld_sr_amount() + item.getOld_sr_amount());
            existingSum.setOld_gold_wt(existingSum.getOld_gold_wt() + item.getOld_gold_wt());
            existingSum.setOld_silver_wt(existingSum.getOld_silver_wt() + item.getOld_silver_wt());
            existingSum.setOld_platinum_wt(existingSum.getOld_platinum_wt() + item.getOld_platinum_wt());
            existingSum.setSr_gold_wt(existingSum.getSr_gold_wt() + item.getSr_gold_wt());
            existingSum.setSr_silver_wt(existingSum.getSr_silver_wt() + item.getSr_silver_wt());
        } else {
            // Bill-wise groups keep the bill number, customer name, GST number and phone of the
            // first row, since every row of one bill is expected to share them.
            if (type == 1) {
                billsSum.put(key,
                        new AccountReport(sno, item.getFn_year(), item.getFormattedDate(), item.getBillno(), item.getMp(), item.getCustname(),
                                item.getGst_no(), item.getPhone_no(), item.getQty(), item.getPcs(), item.getGwt(), item.getNwt(),
                                item.getGold_wt(), item.getSilver_wt(), item.getDiscount(), item.getTax_amount(), item.getGst_amount(),
                                item.getIgst_amount(), item.getNet_amount(), item.getCash(), item.getCard(), item.getOnline(), item.getCheque(),
                                item.getAdvance(), item.getDue(), item.getScheme(), item.getBonus(), item.getCash_return(), item.getOld_sr_amount(),
                                item.getOld_gold_wt(), item.getOld_silver_wt(), item.getOld_platinum_wt(), item.getSr_gold_wt(), item.getSr_silver_wt(),
                                item.getSr_platinum_wt(), item.getDescription()));
            } else {
                // For the date, month and year modes, and for type 0, the group keeps the row's
                // bill count instead of bill and customer details, and the summed fields start
                // from the first row's values.
                billsSum.put(key,
                        new AccountReport(sno, item.getFn_year(), item.getFormattedDate(), item.getMp(), item.getBills(), item.getQty(), item.getPcs(),
                                item.getGwt(), item.getNwt(), item.getGold_wt(), item.getSilver_wt(), item.getDiscount(), item.getTax_amount(),
                                item.getGst_amount(), item.getIgst_amount(), item.getNet_amount(), item.getCash(), item.getCard(), item.getOnline(),
                                item.getCheque(), item.getAdvance(), item.getDue(), item.getScheme(), item.getBonus(), item.getCash_return(), item.getOld_sr_amount(),
                                item.getOld_gold_wt(), item.getOld_silver_wt(), item.getOld_platinum_wt(), item.getSr_gold_wt(), item.getSr_silver_wt(),
                                item.getSr_platinum_wt(), item.getDescription()));
            }

        }
    }

    /**
     * Prints the rows now in the main table, so the output follows the last grouping shown, not
     * the raw fetch. The date check is repeated because the pickers can change after fetching; the
     * dates appear only as header text.
     */
    private void getPrint() {
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Bill-wise uses the SHOP_REG file name as is; with no button selected nothing is printed.
        if (rb_bill_wise.isSelected()) {
            AccountsReport.printAccountsReport(tbl_table.getItems(), br_name, "Bill Wise Sales Register",
                    "From Date: " + DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2), getReportFileName());
        } else if (rb_date_wise.isSelected()) {
            // Date-wise and month-wise share a file name built as "DM" plus the SHOP_REG_DM value;
            // only the title differs.
            AccountsReport.printAccountsReport(tbl_table.getItems(), br_name, "Date Wise Sales Register",
                    "From Date: " + DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2), "DM" + getReportFileNameDM());
        } else if (rb_month_wise.isSelected()) {
            AccountsReport.printAccountsReport(tbl_table.getItems(), br_name, "Month Wise Sales Register",
                    "From Date: " + DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2), "DM" + getReportFileNameDM());
        } else if (rb_fn_year_wise.isSelected()) {
            // The financial-year report uses "FN" plus the SHOP_REG_FN value.
            AccountsReport.printAccountsReport(tbl_table.getItems(), br_name, "Financial Year Wise Sales Register",
                    "From Date: " + DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2), "FN" + getReportFileNameFN());
        } else if (rb_mp_wise.isSelected()) {
            // Mode-wise prints under the bill-wise title and file name, since its rows have the
            // same bill-level shape.
            AccountsReport.printAccountsReport(tbl_table.getItems(), br_name, "Bill Wise Sales Register",
                    "From Date: " + DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2), getReportFileName());
        }

    }

    /**
     * Puts the groups into the main table, sets the count, rebinds every column on each call,
     * switches column visibility by type, sorts by sno and then rebuilds the totals row. Type 0
     * matches no case, so column visibility stays as the last grouping left it.
     */
    private void addDataToTable(ObservableList<AccountReport> list, int type) {

        tbl_table.setItems(list);
        // The count is taken right after setItems, before sorting, which changes only order, not
        // size.
        lb_count.setText("Count : " + tbl_table.getItems().size());
        col_sno.setCellValueFactory(new PropertyValueFactory<>("sno"));
        col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
        col_mp.setCellValueFactory(new PropertyValueFactory<>("mp"));
        // The trans-date column reads the raw trans_date property, while the date column below
        // shows the formatted text from dataFilter.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        switch (type) {
            case 1 -> {
                // Type 1 is a bill-level row, so the bill, customer, GST and phone columns are
                // shown again after a date- or year-wise view hid them.
                col_billno.setVisible(true);
                col_name.setVisible(true);
                col_gstno.setVisible(true);
                col_phoneno.setVisible(true);
                col_date.setVisible(true);
                col_date.setCellValueFactory(new PropertyValueFactory<>("formattedDate"));
                col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
                col_name.setCellValueFactory(new PropertyValueFactory<>("custname"));
                col_gstno.setCellValueFactory(new PropertyValueFactory<>("gst_no"));
                col_phoneno.setCellValueFactory(new PropertyValueFactory<>("phone_no"));
            }
            case 2 -> {
                // Type 2 groups span several bills, so the per-bill columns are hidden and only
                // the formatted day or month is shown.
                col_date.setVisible(true);
                col_date.setCellValueFactory(new PropertyValueFactory<>("formattedDate"));
                col_billno.setVisible(false);
                col_name.setVisible(false);
                col_gstno.setVisible(false);
                col_phoneno.setVisible(false);
            }
            case 3 -> {
                // Type 3 groups by financial year alone, so the date column is hidden too.
                col_date.setVisible(false);
                col_billno.setVisible(false);
                col_name.setVisible(false);
                col_gstno.setVisible(false);
                col_phoneno.setVisible(false);
            }
        }
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        // Weight columns are shown with three decimals, amount columns below with two, each value
        // passed through BigDecimal first.
        col_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_gold_wt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGold_wt()))));
        col_silver_wt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSilver_wt()))));
        col_taxable_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));
        col_gst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));
        col_igst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getIgst_amount()))));
        col_final_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));
        col_cash.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCash()))));
        col_card.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCard()))));
        col_online.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getOnline()))));
        col_cheque.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCheque()))));
        col_cash_return.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCash_return()))));
        col_advance.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAdvance()))));
        col_due.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDue()))));
        col_scheme.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getScheme()))));
        // The metal amount column shows the summed old_sr_amount value.
        col_metal_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getOld_sr_amount()))));
        col_old_gold_wt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getOld_gold_wt()))));
        col_old_sil_w.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getOld_silver_wt()))));
        col_sr_gold_wt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSr_gold_wt()))));
        col_sr_sil_wt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSr_silver_wt()))));
        // Groups keep the sno of their first row, so sorting by it lists groups in the order the
        // DAO returned them; a null sno sorts first.
        Comparator<AccountReport> c = Comparator.comparing(AccountReport::getSno, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        // The totals row is rebuilt from the table items after they are set, so it always matches
        // what is shown.
        addDataToTotalsTable();
    }

    /**
     * Collapses every row of the main table into one totals row and binds the totals columns.
     * Three rows with cash 100, 200 and 50 give one row with cash 350.
     */
    private void addDataToTotalsTable() {
        Map<String, AccountReport> billsSum = new HashMap<>();
        for (AccountReport item : tbl_table.getItems()) {

            // The key is the same for every row, so the first row creates the single total and
            // every later row adds into it.
            String key = "";
            if (billsSum.containsKey(key)) {
                AccountReport existingSum = billsSum.get(key);
                existingSum.setQty(existingSum.getQty() + item.getQty());
                existingSum.setPcs(existingSum.getPcs() + item.getPcs());
                existingSum.setGwt(existingSum.getGwt() + item.getGwt());
                existingSum.setNwt(existingSum.getNwt() + item.getNwt());
                existingSum.setGold_wt(existingSum.getGold_wt() + item.getGold_wt());
                existingSum.setSilver_wt(existingSum.getSilver_wt() + item.getSilver_wt());
                existingSum.setDiscount(existingSum.getDiscount() + item.getDiscount());
                existingSum.setTax_amount(existingSum.getTax_amount() + item.getTax_amount());
                existingSum.setGst_amount(existingSum.getGst_amount() + item.getGst_amount());
                existingSum.setIgst_amount(existingSum.getIgst_amount() + item.getIgst_amount());
                existingSum.setNet_amount(existingSum.getNet_amount() + item.getNet_amount());
                existingSum.setCash(existingSum.getCash() + item.getCash());
                existingSum.setCard(existingSum.getCard() + item.getCard());
                existingSum.setOnline(existingSum.getOnline() + item.getOnline());
                existingSum.setCheque(existingSum.getCheque() + item.getCheque());
                existingSum.setAdvance(existingSum.getAdvance() + item.getAdvance());
                existingSum.setDue(existingSum.getDue() + item.getDue());
                existingSum.setScheme(existingSum.getScheme() + item.getScheme());
                existingSum.setBonus(existingSum.getBonus() + item.getBonus());
                existingSum.setCash_return(existingSum.getCash_return() + item.getCash_return());
                existingSum.setOld_sr_amount(existingSum.getOld_sr_amount() + item.getOld_sr_amount());
                existingSum.setOld_gold_wt(existingSum.getOld_gold_wt() + item.getOld_gold_wt());
                existingSum.setOld_silver_wt(existingSum.getOld_silver_wt() + item.getOld_silver_wt());
                existingSum.setOld_platinum_wt(existingSum.getOld_platinum_wt() + item.getOld_platinum_wt());
                existingSum.setSr_gold_wt(existingSum.getSr_gold_wt() + item.getSr_gold_wt());
                existingSum.setSr_silver_wt(existingSum.getSr_silver_wt() + item.getSr_silver_wt());
            } else {
                // The total is a new object built from the first row's values, so adding later
                // rows into it leaves the table rows unchanged.
                billsSum.put(key,
                        new AccountReport(item.getQty(), item.getDiscount(), item.getTax_amount(),
                                item.getGst_amount(), item.getIgst_amount(), item.getNet_amount(), item.getCash(), item.getCard(), item.getOnline(), item.getCheque(),
                                item.getAdvance(), item.getDue(), item.getScheme(), item.getBonus(), item.getCash_return(), item.getOld_sr_amount(),
                                item.getOld_gold_wt(), item.getOld_silver_wt(), item.getOld_platinum_wt(), item.getSr_gold_wt(), item.getSr_silver_wt(),
                                item.getSr_platinum_wt(), item.getDescription()));
            }

        }

        // Holds one row, or none when the main table is empty.
        ObservableList<AccountReport> list = FXCollections.observableArrayList(billsSum.values());
        tbl_totals.setItems(list);
        col_qty1.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_taxable_amount1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));
        col_gst_amount1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));
        col_igst_amount1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getIgst_amount()))));
        col_final_amount1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));
        col_cash1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCash()))));
        col_card1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCard()))));
        col_online1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getOnline()))));
        col_cheque1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCheque()))));
        col_cash_return1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCash_return()))));
        col_advance1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAdvance()))));
        col_due1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDue()))));
        col_scheme1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getScheme()))));
        col_metal_amount1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getOld_sr_amount()))));
        col_old_gold_wt1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getOld_gold_wt()))));
        col_old_sil_w1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getOld_silver_wt()))));
        col_sr_gold_wt1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSr_gold_wt()))));
        col_sr_sil_wt1.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSr_silver_wt()))));

    }

    /**
     * Reads app_data/properties.yaml relative to the working directory and returns the SHOP_REG
     * value; a missing key gives null. On an IOException the error is shown and the empty starting
     * value is returned.
     */
    private static String getReportFileName() {
        String file_name = "";
        try (FileInputStream in = new FileInputStream(new File("app_data/properties.yaml"))) {
            Yaml yaml = new Yaml();
            Map<String, String> get_properties_data = yaml.load(in);
            file_name = get_properties_data.get("SHOP_REG");
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return file_name;
    }

    /**
     * Same lookup as getReportFileName, for the SHOP_REG_DM key.
     */
    private static String getReportFileNameDM() {
        String file_name = "";
        try (FileInputStream in = new FileInputStream(new File("app_data/properties.yaml"))) {
            Yaml yaml = new Yaml();
            Map<String, String> get_properties_data = yaml.load(in);
            file_name = get_properties_data.get("SHOP_REG_DM");
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return file_name;
    }

    /**
     * Same lookup as getReportFileName, for the SHOP_REG_FN key.
     */
    private static String getReportFileNameFN() {
        String file_name = "";
        try (FileInputStream in = new FileInputStream(new File("app_data/properties.yaml"))) {
            Yaml yaml = new Yaml();
            Map<String, String> get_properties_data = yaml.load(in);
            file_name = get_properties_data.get("SHOP_REG_FN");
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return file_name;
    }

    /**
     * Resets the screen: empties the stored rows, sets both pickers to the DateBlocker date in its
     * display format, and clears both tables.
     */
    private void clearAll() {
        // A new empty list replaces the old one, so a regroup after clearing shows nothing until
        // the next fetch.
        list = FXCollections.observableArrayList();
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        getReportFileName();
        // reset tables
        tbl_table.getItems().clear();
        // Clearing the items lists also clears the lists the tables hold, which are the latest
        // group and total lists.
        tbl_totals.getItems().clear();
    }
}
