/*
 * Runs the due reports screen: it sets up the shared header and buttons, resets the inputs and
 * reads the branch values from the sale-bill settings. A report request, by button or key, checks
 * that both date pickers hold a value. It then turns them into start-of-day SQL dates kept in
 * fields and binds the table to a new, empty list. Clearing resets both dates to today, empties
 * the table and selects the total dues report.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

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

import pojo.report.DueReport;
import pojo.soft.SalebillSettings;

/**
 * FXML Controller class
 *
 */
public class DueReportsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private ToggleGroup tg_reports;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private RadioButton rb_total_dues;
    @FXML
    private RadioButton rb_customer_due;
    @FXML
    private RadioButton rb_customer_due_history;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private TableView<DueReport> tbl_table;
    @FXML
    private TableColumn<DueReport, String> col_trans_date;
    @FXML
    private TableColumn<DueReport, String> col_billno;
    @FXML
    private TableColumn<DueReport, String> col_customer_name;
    @FXML
    private TableColumn<DueReport, String> col_phone_number;
    @FXML
    private TableColumn<DueReport, String> col_due_amount;
    @FXML
    private TableColumn<DueReport, String> col_paid_amount;
    @FXML
    private TableColumn<DueReport, String> col_mainproduct;
    @FXML
    private TableColumn<DueReport, String> col_product_name;
    @FXML
    private TableColumn<DueReport, String> col_pcs;
    @FXML
    private TableColumn<DueReport, String> col_gwt;
    @FXML
    private TableColumn<DueReport, String> col_nwt;
    @FXML
    private TableColumn<DueReport, String> col_net_amount;

    /**
     * Start-of-day bounds of the last report request that passed the date check, written only by
     * getData.
     */
    private Date from_date;
    private Date to_date;

    private String report_type;
    /**
     * Copied from the sale-bill settings in initialize.
     */
    private String api_key;
    private String otp_phone;
    private String br_code;
    private String br_name;

    /**
     * Holds the settings list read in initialize and stays null if that read throws.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the common header, title text and action buttons of the screen.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_refresh, btn_print, btn_exit, lb_head_text, "Due Reports", 0);

        // Runs before the settings are read, so the dates, the empty table and the default report
        // type are in place even if that read fails.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites the four fields, so the last row's values remain; with
            // no rows they stay null.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failure only shows an alert; the controller stays usable with the branch fields
            // unset.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
        }
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER -> {
                    // Enter loads with sid false, and slash, F10 and F12 load with sid true; any
                    // other key does nothing.
                    getData(false);
                }
                case SLASH -> {
                    getData(true);
                }
                case F10 -> {
                    getData(true);
                }
                case F12 -> {
                    getData(true);
                }
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData(false);
    }

    /**
     * Both bounds are midnight at the start of the chosen day in the system zone. A cleared picker
     * returns null, and the report is then not loaded.
     */
    private void getData(boolean sid) {
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            // Returning here leaves the table with whatever rows it showed before.
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // Both dates are taken as midnight at the start of the picked day in the system zone, so
        // picking the same day twice gives equal bounds.
        java.util.Date utilStartDate = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(utilStartDate.getTime());
        java.util.Date utilEndDate = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(utilEndDate.getTime());

        // The table is bound to a new empty list, so after a request that passes the date check it
        // shows no rows.
        ObservableList<DueReport> list = FXCollections.observableArrayList();

        addDataToTable(list);
    }

    /**
     * Replaces the table rows and binds every column again on each call; the PropertyValueFactory
     * names must match the DueReport property or getter names, and amounts are shown as stored,
     * with no rounding.
     */
    private void addDataToTable(ObservableList<DueReport> list) {
        tbl_table.setItems(list);
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory("billno"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory("phone_number"));
        col_due_amount.setCellValueFactory(new PropertyValueFactory("due_amount"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory("paid_amount"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_product_name.setCellValueFactory(new PropertyValueFactory("product_name"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory("net_amount"));
    }

    private void clearAll() {
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());

        // Empties the list the table currently holds in place instead of setting a new one.
        tbl_table.getItems().clear();

        // Makes total dues the default selection of the report-type group.
        rb_total_dues.setSelected(true);
    }

}
