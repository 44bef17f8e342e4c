/*
 * Shows an OB sheet for a picked date range: rows from ObSheetDao fill a table of receipt and
 * payment columns, and the shown rows can be printed under the branch name. Pressing Enter moves
 * focus from report name to report type, to the two dates, then to the get-report button. On that
 * button Enter or a click loads with a false flag, while F10, F12 or slash load with true. Sale
 * bill settings are read once at start, and a separate button opens a denominations popup.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;

import dao.Get;
import dao.report.ObSheetDao;
import dao.soft.SalebillDao;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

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

import jrxml.sale.ObSheetJrxml;

import pojo.report.ObSheet;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class ObSheetController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_report_name;
    @FXML
    private ComboBox<String> cob_report_type;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private TableView<ObSheet> tbl_table;
    @FXML
    private TableColumn<ObSheet, String> col_type;
    @FXML
    private TableColumn<ObSheet, String> col_description;
    @FXML
    private TableColumn<ObSheet, String> col_rec_amount;
    @FXML
    private TableColumn<ObSheet, String> col_rec_gold;
    @FXML
    private TableColumn<ObSheet, String> col_rec_silver;
    @FXML
    private TableColumn<ObSheet, String> col_rec_plt;
    @FXML
    private TableColumn<ObSheet, String> col_pay_gold;
    @FXML
    private TableColumn<ObSheet, String> col_pay_silver;
    @FXML
    private TableColumn<ObSheet, String> col_pay_plt;
    @FXML
    private TableColumn<ObSheet, String> col_pay_amount;

    /**
     * Set by each load to the picked dates at local midnight.
     */
    private Date from_date, to_date;
    private String report_type;
    private String api_key, otp_phone, br_code, br_name;

    /**
     * Opens popup windows such as the denominations screen.
     */
    ScreenLoader sl = new ScreenLoader();

    /**
     * Sale bill settings loaded in initialize; stays null if that load fails.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    @FXML
    private JFXButton btn_denominations;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_denominations, btn_get_report, btn_refresh, btn_print, btn_exit, lb_head_text, "OB Sheet Report", 0);
        // The name choices are added once, before clearAll, which leaves them untouched.
        cob_report_name.getItems().addAll("FULL_OB", "SALES");
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();

            // If several settings rows come back, each overwrites the fields, so the last row
            // wins; with none, all four fields stay null.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failed settings load is shown to the user but not rethrown, so the screen still
            // opens.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionAddDenominations(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/DenominationsOB", "Denominations");
        } catch (IOException ex) {
            // A popup that fails to load is only logged; this screen stays as it was.
            Logger.getLogger(ObSheetController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeyReportName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_report_type.requestFocus();
        }
    }

    @FXML
    private void onActionReportName(ActionEvent event) {
        // A new FilterComboBox is built around the same combo on every action event.
        new FilterComboBox(cob_report_name);
    }

    @FXML
    private void onKeyReportType(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_from_date.requestFocus();
        }
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
        new FilterComboBox(cob_report_type);
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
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
        // The null check is needed because switching on a null enum throws NullPointerException.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    getData(false);
                    break;
                // F10, F12 and slash all load with the flag set to true.
                case F10:
                    getData(true);
                    break;
                case F12:
                    getData(true);
                    break;
                case SLASH:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData(false);
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        // Each picked date becomes a java.util.Date at local midnight for DateBlocker's formatter;
        // an empty picker throws NullPointerException here.
        java.util.Date fdate = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date tdate = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Prints the table's current items, with the branch name from the settings in the heading.
        ObSheetJrxml.printObSheetReport(tbl_table.getItems(), br_name, "OB Sheet", "From Date: " + DateBlocker.getStringDate(fdate) + " To: " + DateBlocker.getStringDate(tdate));
    }

    private void getData(boolean sid) {
        // The sql Date keeps the epoch milliseconds of local midnight on the picked day, in the
        // system time zone.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // The flag from the key or button handler is passed through unchanged to the DAO.
        ObservableList<ObSheet> list = ObSheetDao.getObSheetData(sid, from_date, to_date);
        addDataToTable(list);
    }

    private void addDataToTable(ObservableList<ObSheet> list) {
        tbl_table.setItems(list);
        // PropertyValueFactory finds each value by name: "rec_gold" looks for rec_goldProperty()
        // and then getRec_gold() on ObSheet, so renaming those leaves the column blank without an
        // error.
        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_rec_amount.setCellValueFactory(new PropertyValueFactory<>("rec_amount"));
        col_rec_gold.setCellValueFactory(new PropertyValueFactory<>("rec_gold"));
        col_rec_silver.setCellValueFactory(new PropertyValueFactory<>("rec_silver"));
        col_rec_plt.setCellValueFactory(new PropertyValueFactory<>("rec_plt"));
        col_pay_gold.setCellValueFactory(new PropertyValueFactory<>("pay_gold"));
        col_pay_silver.setCellValueFactory(new PropertyValueFactory<>("pay_silver"));
        col_pay_plt.setCellValueFactory(new PropertyValueFactory<>("pay_plt"));
        col_pay_amount.setCellValueFactory(new PropertyValueFactory<>("pay_amount"));
    }

    private void clearAll() {
        // Both dates go back to DateBlocker's current date; table rows and combo choices are left
        // as they are.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        report_type = "";
    }
}
