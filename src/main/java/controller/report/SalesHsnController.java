/*
 * A JavaFX screen for an HSN sales register: the user picks a date range, fetches rows, sees them
 * in a detail table, and gets a second table that sums them per type and HSN code. getData turns
 * both pickers into midnight-local java.sql.Date values, stores them in from_date and to_date, and
 * passes them to SalesAuditReportDao. addDataToTable binds the rows and hands the same list to
 * showTotalsTable for grouping. getPrintData sends the current items of both tables, the branch
 * name loaded in initialize and a date header to SalesAuditJrxml. The stored dates are shared
 * between fetching and printing, so a print always describes the last fetch.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.report.SalesAuditReportDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import jrxml.sale.SalesAuditJrxml;

import pojo.report.SalesHsn;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class SalesHsnController implements Initializable {


    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_report_name;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private TableView<SalesHsn> tbl_table;
    @FXML
    private TableColumn<SalesHsn, String> col_trans_date;
    @FXML
    private TableColumn<SalesHsn, String> col_billno;
    @FXML
    private TableColumn<SalesHsn, String> col_gwt;
    @FXML
    private TableColumn<SalesHsn, String> col_swt;
    @FXML
    private TableColumn<SalesHsn, String> col_dia;
    @FXML
    private TableColumn<SalesHsn, String> col_gold_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_silver_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_plt_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_hsnc;
    @FXML
    private TableColumn<SalesHsn, String> col_gst_per;
    @FXML
    private TableColumn<SalesHsn, String> col_type;
    @FXML
    private TableColumn<SalesHsn, String> col_taxable;
    @FXML
    private TableColumn<SalesHsn, String> col_cgst;
    @FXML
    private TableColumn<SalesHsn, String> col_sgst;
    @FXML
    private TableColumn<SalesHsn, String> col_igst;
    @FXML
    private TableColumn<SalesHsn, String> col_net_amount;
    @FXML
    private TableView<SalesHsn> tbl_totals;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_type;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_hsnc;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_gwt;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_swt;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_dia;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_gold_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_silver_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_plt_wt;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_taxable;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_cgst;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_sgst;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_igst;
    @FXML
    private TableColumn<SalesHsn, String> col_tot_total_amount;

    /**
     * Null until the first successful getData, then only getData reassigns it; neither clearing
     * nor a failed date check resets it.
     */
    private Date from_date;
    private Date to_date;
    private String report_type;
    private String api_key;
    private String otp_phone;
    private String br_code;
    /**
     * Printed as the report heading; stays null if the settings list is empty or fails to load.
     */
    private String br_name;

    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit,
                lb_head_text, "Accounts Report", 0);
        // The combo holds a single entry and selects it, so it is never left without a selection.
        cob_report_name.getItems().addAll("HSN Register");
        cob_report_name.getSelectionModel().selectFirst();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each row overwrites the branch fields, so with several settings rows the last one
            // wins; with none the fields keep their null defaults.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // The screen still opens after a load failure; printing then runs with whatever branch
            // fields were set before the exception.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        // Both date pickers get a value before the first fetch. getPrintData calls getValue()
        // without a null check.
        clearAll();
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintData();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyReportName(KeyEvent event) {
        // Enter moves focus to the fetch button, part of a keyboard chain that lets the user run
        // the report without the mouse.
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        }
    }

    @FXML
    private void onActionReportName(ActionEvent event) {
        new FilterComboBox(cob_report_name);
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter steps from the From picker to the To picker, and from there onKeyToDate moves
            // on to the fetch button.
            dp_to_date.requestFocus();
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        }
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // The null check keeps the switch safe, because switching on a null enum value throws.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    // Enter passes false while Slash and F12 both pass true; the flag goes to the
                    // DAO unchanged.
                    getData(false);
                    break;
                case SLASH:
                    getData(true);
                    break;
                case F12:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        // A mouse click fetches with the same false flag as pressing Enter.
        getData(false);
    }

    /**
     * Prints whatever the two tables hold at this moment, so before the first fetch both lists are
     * empty and only the header is filled.
     */
    private void getPrintData() {
        // The header dates are those of the last fetch, matching the rows in tbl_table and
        // tbl_totals. Before any fetch they are taken from the pickers.
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date date2 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());

        // Rows, totals, branch name, a fixed title and the From/To line are handed over in one
        // call; the dates are formatted by DateBlocker.getStringDate.
        SalesAuditJrxml.printHsncReport(tbl_table.getItems(),tbl_totals.getItems(),br_name, "HSNC SALES REGISTER", "From Date: "+ DateBlocker.getStringDate(date1) + " To: " + DateBlocker.getStringDate(date2));
    }

    private void getData(boolean sid) {
        // Returning here leaves from_date, to_date and both tables from the previous fetch
        // untouched.
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // atStartOfDay in the system zone gives midnight local time, so choosing the same day in
        // both pickers yields equal from and to values; whether that covers the whole day is
        // decided by the DAO.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());
        // The stored dates are set before this call, so they change even if the query returns no
        // rows.
        ObservableList<SalesHsn> list = SalesAuditReportDao.getHsnReportData(sid,from_date, to_date);
        addDataToTable(list);
    }

    /**
     * The factories are reassigned on every fetch. PropertyValueFactory looks up a matching
     * property method or getter on SalesHsn by name, such as getGold_wt for "gold_wt", and a name
     * that matches nothing leaves the column blank without an error.
     */
    private void addDataToTable(ObservableList<SalesHsn> list) {
        tbl_table.setItems(list);
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_gold_wt.setCellValueFactory(new PropertyValueFactory<>("gold_wt"));
        col_silver_wt.setCellValueFactory(new PropertyValueFactory<>("silver_wt"));
        col_plt_wt.setCellValueFactory(new PropertyValueFactory<>("plt_wt"));
        col_hsnc.setCellValueFactory(new PropertyValueFactory<>("hsnc"));
        col_gst_per.setCellValueFactory(new PropertyValueFactory<>("gst_per"));
        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_taxable.setCellValueFactory(new PropertyValueFactory<>("taxable"));
        col_cgst.setCellValueFactory(new PropertyValueFactory<>("cgst"));
        col_sgst.setCellValueFactory(new PropertyValueFactory<>("sgst"));
        col_igst.setCellValueFactory(new PropertyValueFactory<>("igst"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

        // Totals are rebuilt from scratch from the same list, so they always match the detail
        // table after a fetch.
        showTotalsTable(list);
    }

    private void showTotalsTable(ObservableList<SalesHsn> list){
        // Group rows by type and HSN code, summing weights and amounts per group
        Map<String, SalesHsn> totals = new HashMap<>();
        for (SalesHsn i : list) {
            // The key joins type and HSN code with no separator, for example type "G" and code
            // "7113" give "G7113"; a null part becomes the text "null".
            String key = i.getType() + i.getHsnc();

            if (totals.containsKey(key)) {
                // existingSum is the copy made below, not a detail row, so adding into it leaves
                // tbl_table's rows unchanged.
                SalesHsn existingSum = totals.get(key);
                // Rounding is applied to each running sum, so for gwt values 10.5 and 2.25 the
                // stored total is weightDouble(12.75), and the next row is added to that rounded
                // figure.
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + i.getGwt()));
                existingSum.setSwt(Support.weightDouble(existingSum.getSwt() + i.getSwt()));
                existingSum.setDia(Support.weightDouble(existingSum.getDia() + i.getDia()));
                existingSum.setGold_wt(Support.weightDouble(existingSum.getGold_wt() + i.getGold_wt()));
                existingSum.setSilver_wt(Support.weightDouble(existingSum.getSilver_wt() + i.getSilver_wt()));
                existingSum.setPlt_wt(Support.weightDouble(existingSum.getPlt_wt() + i.getPlt_wt()));
                // Money fields go through amountDouble while weights use weightDouble, so each
                // kind keeps its own rounding.
                existingSum.setTaxable(Support.amountDouble(existingSum.getTaxable() + i.getTaxable()));
                existingSum.setCgst(Support.amountDouble(existingSum.getCgst() + i.getCgst()));
                existingSum.setSgst(Support.amountDouble(existingSum.getSgst() + i.getSgst()));
                existingSum.setIgst(Support.amountDouble(existingSum.getIgst() + i.getIgst()));
                existingSum.setNet_amount(Support.amountDouble(existingSum.getNet_amount() + i.getNet_amount()));
            } else {
                // The first row of a group is copied into a new SalesHsn with only the summed
                // fields plus type and HSN code, so date, bill number and GST percent stay unset
                // in the totals.
                totals.put(key, new SalesHsn(i.getType(),i.getHsnc(),i.getGwt(),i.getSwt(),i.getDia(),i.getGold_wt(),i.getSilver_wt(),i.getPlt_wt(),i.getTaxable(),i.getCgst(),i.getSgst(),i.getIgst(),i.getNet_amount()));
            }
        }
        // HashMap gives no defined order, so totals rows can appear in any order from one fetch to
        // the next.
        ObservableList<SalesHsn> hsn_list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(hsn_list);
        col_tot_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_tot_hsnc.setCellValueFactory(new PropertyValueFactory<>("hsnc"));
        col_tot_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_tot_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_tot_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_tot_gold_wt.setCellValueFactory(new PropertyValueFactory<>("gold_wt"));
        col_tot_silver_wt.setCellValueFactory(new PropertyValueFactory<>("silver_wt"));
        col_tot_plt_wt.setCellValueFactory(new PropertyValueFactory<>("plt_wt"));
        col_tot_taxable.setCellValueFactory(new PropertyValueFactory<>("taxable"));
        col_tot_cgst.setCellValueFactory(new PropertyValueFactory<>("cgst"));
        col_tot_sgst.setCellValueFactory(new PropertyValueFactory<>("sgst"));
        col_tot_igst.setCellValueFactory(new PropertyValueFactory<>("igst"));
        col_tot_total_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
    }

    private void clearAll() {
        // Both pickers get the value DateBlocker.LOCAL_DATE returns, so the default range is a
        // single day.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        report_type = "";
    }
}
