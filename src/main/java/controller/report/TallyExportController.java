/*
 * Drives a JavaFX screen that loads rows for a chosen date range into a table and sends those rows
 * to a printed report. The initialize method sets up the panes, buttons and heading, resets both
 * date pickers, empties the table, and reads sale bill settings to fill br_name. Get Data turns
 * both picked dates into start-of-day java.sql.Date values, fetches rows from SalesAuditReportDao
 * and binds them to the table. Print reuses whatever rows the table holds, so it reflects the last
 * fetch rather than the current picker values.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.SalesAuditReportDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import jrxml.sale.SalesAuditJrxml;

import pojo.report.TallyExporter;
import pojo.soft.SalebillSettings;

public class TallyExportController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private TableView<TallyExporter> tbl_table;
    @FXML
    private TableColumn<TallyExporter, String> col_voucher_date;
    @FXML
    private TableColumn<TallyExporter, String> col_voucher_type_name;
    @FXML
    private TableColumn<TallyExporter, String> col_voucher_number;
    @FXML
    private TableColumn<TallyExporter, String> col_address;
    @FXML
    private TableColumn<TallyExporter, String> col_pincode;
    @FXML
    private TableColumn<TallyExporter, String> col_ledger_name;
    @FXML
    private TableColumn<TallyExporter, String> col_ledger_amount;
    @FXML
    private TableColumn<TallyExporter, String> col_dr_cr;
    @FXML
    private TableColumn<TallyExporter, String> col_item_name;
    @FXML
    private TableColumn<TallyExporter, String> col_quantity;
    @FXML
    private TableColumn<TallyExporter, String> col_item_rate;
    @FXML
    private TableColumn<TallyExporter, String> col_uom;
    @FXML
    private TableColumn<TallyExporter, String> col_item_amount;
    @FXML
    private TableColumn<TallyExporter, String> col_change_mode;

    /**
     * Branch name from the last settings row read in initialize; it stays null if the settings are
     * empty or loading fails.
     */
    private String br_name;
    /**
     * Start-of-day bounds of the picked range, overwritten on each fetch.
     */
    private java.sql.Date from_date;
    private java.sql.Date to_date;
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_data, btn_print, btn_print, btn_get_data, btn_refresh, btn_exit, lb_head_text, "Tally Exporter", 0);
        clearAll();

        try {
            // The loop keeps only the last row's branch name, so with two settings rows the second
            // one wins.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // Any failure while reading settings only shows an alert, so the screen stays open
            // with br_name unchanged.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        // Enter steps the focus from the from-date picker to the to-date picker and then to Get
        // Data, giving a keyboard-only flow.
        if (event.getCode() == KeyCode.ENTER) {
            dp_to_date.requestFocus();
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_data.requestFocus();
        }

    }

    @FXML
    private void onActionGetData(ActionEvent event) {
        getData(false);
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintData();
    }

    private void getPrintData() {
        // Both pickers must hold a value here; clearAll fills them, and an empty picker would make
        // getValue() return null.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());

        // The report is built from the table's current items, with no new query, so an empty table
        // prints an empty report.
        SalesAuditJrxml.printTallyExportReport(tbl_table.getItems());

    }

    private void getData(boolean sid) {
        // Each date is taken at midnight in the system time zone, so picking the same day for both
        // gives equal from and to values.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());

        // The fetched list replaces whatever the table showed before.
        addDataToTable(SalesAuditReportDao.getTallyExportData(from_date, to_date));
    }

    private void addDataToTable(ObservableList<TallyExporter> list) {
        tbl_table.setItems(list);

        // PropertyValueFactory finds each value by property name, so "trans_date" needs a
        // trans_dateProperty() or getTrans_date() method on TallyExporter, and a missing one
        // leaves that cell empty. The factories are set again on every fetch, which is harmless
        // because they are the same each time.
        col_voucher_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_voucher_type_name.setCellValueFactory(new PropertyValueFactory<>("type_name"));
        col_voucher_number.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_address.setCellValueFactory(new PropertyValueFactory<>("address"));
        col_pincode.setCellValueFactory(new PropertyValueFactory<>("pincode"));

        col_ledger_name.setCellValueFactory(new PropertyValueFactory<>("ledger_name"));
        col_ledger_amount.setCellValueFactory(new PropertyValueFactory<>("ledger_amount"));
        col_dr_cr.setCellValueFactory(new PropertyValueFactory<>("dr_cr"));

        col_item_name.setCellValueFactory(new PropertyValueFactory<>("item_name"));
        col_quantity.setCellValueFactory(new PropertyValueFactory<>("quantity"));
        col_item_rate.setCellValueFactory(new PropertyValueFactory<>("item_rate"));
        col_uom.setCellValueFactory(new PropertyValueFactory<>("uom"));
        col_item_amount.setCellValueFactory(new PropertyValueFactory<>("item_amount"));
        col_change_mode.setCellValueFactory(new PropertyValueFactory<>("change_mode"));
    }

    private void clearAll() {
        // Both pickers go back to the value DateBlocker.LOCAL_DATE() returns before their display
        // format is applied.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        // This clears the list object bound to the table, which after a fetch is the list the DAO
        // returned.
        tbl_table.getItems().clear();
    }
}
