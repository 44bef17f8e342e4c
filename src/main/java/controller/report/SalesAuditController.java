/*
 * A JavaFX screen that fetches sales register rows for a date range and report type, shows them in
 * a table, and sends them to a printed report. Branch settings are read once in initialize, and
 * the shop register layout file name is read from a YAML file each time the inputs are cleared.
 * getData turns the pickers into SQL dates, keeps them in fields and fills the table from one of
 * several DAO queries picked by the combo box text. getPrintData then prints whatever rows the
 * table holds, with a title and date line matched to the same combo box choice.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.SalesAuditReportDao;
import dao.soft.SalebillDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.Map;
import java.util.ResourceBundle;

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

import org.yaml.snakeyaml.Yaml;

import pojo.report.SalesAudit;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class SalesAuditController implements Initializable {

    @FXML
    private Label lb_head_text;

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private JFXButton btn_get_report, btn_print, btn_refresh, btn_exit;
    @FXML
    private ComboBox<String> cob_report_name;
    @FXML
    private DatePicker dp_from_date, dp_to_date;
    @FXML
    private TableView<SalesAudit> tbl_table;
    @FXML
    private TableColumn<SalesAudit, String> col_report_type,
            col_trans_date,
            col_billno,
            col_name,
            col_gstno,
            col_phoneno,
            col_qty,
            col_pcs,
            col_gwt,
            col_swt,
            col_dia,
            col_gold_wt,
            col_sil_wt,
            col_plt_wt,
            col_net_amount,
            col_gst_amount,
            col_igst_amount,
            col_total_amount,
            col_cash,
            col_card,
            col_online,
            col_cheque,
            col_cash_return,
            col_advance,
            col_due,
            col_scheme,
            col_bonus,
            col_metal_amount,
            col_old_gold_wt,
            col_old_sil_w,
            col_old_plt_wt,
            col_sr_gold_wt,
            col_sr_sil_wt,
            col_sr_plt_wt;

    /**
     * Set by getData on every fetch and read by getPrintData, so a printout shows the range of the
     * last fetch even if the pickers have changed since; both stay null until the first fetch.
     */
    private Date from_date, to_date;
    private String report_type, api_key, otp_phone, br_code, br_name;
    /**
     * Static, so the value is shared by every instance of this controller and keeps its previous
     * value if a later read of the properties file fails.
     */
    private static String shop_reg_file_name;

    /**
     * Holds the rows returned by SalebillDao.getSalebillSettings; only the loop in initialize
     * reads it.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Header title and button wiring are handed to the shared helper in Get; the screen title
        // passed here is fixed and does not follow the combo box choice.
        Get.openFxBasicNeeds(ap_root_pane,
                ap_head_pane,
                btn_get_report,
                btn_print,
                btn_print,
                btn_get_report,
                btn_refresh,
                btn_exit,
                lb_head_text,
                "Sale Register",
                0);

        // The item texts matter: getData and getPrintData pick their branch by substring match on
        // these strings, so renaming one means changing both methods.
        cob_report_name.getItems().addAll("Shop Register",
                "Sale Register",
                "Day Register",
                "Monthly Register",
                "Yearly Register");
        // Selecting the first item ensures getValue() is non-null before any fetch or print, since
        // both methods call contains on it without a null check.
        cob_report_name.getSelectionModel().selectFirst();

        /*    -------------- TAKE API KEY & OTP SMS NUMBER FROM SOFTWARE SETTING TABLE -------------- */
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Every row overwrites the four fields, so when several settings rows exist the last
            // one in the list wins; with an empty list the fields stay null.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // After a failure the branch fields stay null, and br_name is then passed as-is to
            // every print call.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

        // Besides resetting the pickers, this also loads shop_reg_file_name, which the shop
        // register print needs.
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

    /**
     * Enter key handlers form a focus chain: report name to Get Report, from-date to to-date,
     * to-date to Get Report.
     */
    @FXML
    private void onKeyReportName(KeyEvent event) {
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

        // Enter fetches with the flag false; Slash and F12 both fetch with it true. The flag is
        // only passed through to the DAO methods.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER: {
                    getData(false);
                    break;
                }
                case SLASH: {
                    getData(true);
                    break;
                }
                case F12: {
                    getData(true);
                    break;
                }
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        // A mouse click or button action always fetches with the flag false; the true variant is
        // only reachable through the key handler.
        getData(false);
    }

    /**
     * get report name from properties.yaml file
     */
    private static void getReportFileName() {
        try {
            Yaml yaml = new Yaml();
            // The path is relative, so it resolves against the process working directory, not the
            // application jar.
            try (FileInputStream fis = new FileInputStream(new File("app_data/properties.yaml"))) {
                Map<String, String> get_properties_data = yaml.load(fis);

                // If the key is absent, get returns null and the shop register print receives a
                // null file name.
                shop_reg_file_name = get_properties_data.get("SHOP_REG");
            }
        } catch (FileNotFoundException ex) {
            // Errors are only reported; the static field keeps whatever value it had before, which
            // is null on a first failure.
            JewelTalkUtils.findErrorThenShowException(ex);
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Rows come from the table as last loaded, and the date line from the range of that fetch.
     * Before any fetch the date line comes from the pickers.
     */
    private void getPrintData() {
        // Before any fetch the fields are null and the pickers are used instead; the pickers must
        // then hold a value, or getValue().atStartOfDay throws.
        java.util.Date fdt = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date tdt = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Branches are tried in order by substring; only the Shop register print takes the
        // external layout file name as an extra argument.
        if (cob_report_name.getValue().contains("Shop")) {
            SalesAuditJrxml.printShopRegisterReport(tbl_table.getItems(),
                    br_name,
                    "SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt),
                    shop_reg_file_name);
        } else if (cob_report_name.getValue().contains("Sale")) {
            SalesAuditJrxml.printSaleRegisterReport(tbl_table.getItems(),
                    br_name,
                    "SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt));
        } else if (cob_report_name.getValue().contains("Day")) {
            SalesAuditJrxml.printSaleRegisterDayReport(tbl_table.getItems(),
                    br_name,
                    "DAY SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt));
        } else if (cob_report_name.getValue().contains("Monthly")) {
            SalesAuditJrxml.printSaleRegisterMonthReport(tbl_table.getItems(),
                    br_name,
                    "MONTH SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt));
        } else if (cob_report_name.getValue().contains("Yearly")) {
            // Yearly reuses the month print layout and only changes the title text. The next
            // branch tests the same text, so it is never reached.
            SalesAuditJrxml.printSaleRegisterMonthReport(tbl_table.getItems(),
                    br_name,
                    "YEAR SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt));
        } else if (cob_report_name.getValue().contains("Yearly")) {
            SalesAuditJrxml.printSaleRegisterMonthReport(tbl_table.getItems(),
                    br_name,
                    "MONTH SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(fdt) + " To: " + DateBlocker.getStringDate(tdt));
        }
    }

    private void getData(boolean sid) {
        // The local date is taken at midnight in the system time zone, then wrapped as
        // java.sql.Date with the same milliseconds. For example, a picker date becomes that day at
        // 00:00 local time, and both from_date and to_date carry midnight values.
        java.util.Date fdt = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(fdt.getTime());
        java.util.Date tdt = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(tdt.getTime());

        // Each report type has its own DAO query; if no branch matches, the table keeps its
        // previous rows while the stored dates are already updated.
        if (cob_report_name.getValue().contains("Shop")) {
            ObservableList<SalesAudit> list = SalesAuditReportDao.getAuditReportData(sid, from_date, to_date);
            addDataToTable(list);
        } else if (cob_report_name.getValue().contains("Sale")) {
            ObservableList<SalesAudit> list = SalesAuditReportDao.getSaleRegisterReport(sid, from_date, to_date);
            addDataToTable(list);
        } else if (cob_report_name.getValue().contains("Day")) {
            ObservableList<SalesAudit> list = SalesAuditReportDao.getSaleRegisterDayReport(sid, from_date, to_date);
            addDataToTable(list);
        } else if (cob_report_name.getValue().contains("Monthly")) {
            ObservableList<SalesAudit> list = SalesAuditReportDao.getSaleRegisterMonthReport(sid, from_date, to_date);
            addDataToTable(list);
        } else if (cob_report_name.getValue().contains("Yearly")) {
            ObservableList<SalesAudit> list = SalesAuditReportDao.getSaleRegisterYearReport(sid, from_date, to_date);
            addDataToTable(list);
        }
    }

    private void addDataToTable(ObservableList<SalesAudit> list) {
        // The list object from the DAO becomes the table's backing list, replacing any earlier
        // rows rather than adding to them.
        tbl_table.setItems(list);

        // Cell factories are rebound on every fetch. PropertyValueFactory looks up each name
        // reflectively on SalesAudit, so a misspelled name gives blank cells, not a compile error.
        col_report_type.setCellValueFactory(new PropertyValueFactory<>("sa"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_name.setCellValueFactory(new PropertyValueFactory<>("name"));
        col_gstno.setCellValueFactory(new PropertyValueFactory<>("gst_no"));
        col_phoneno.setCellValueFactory(new PropertyValueFactory<>("phone_no"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gross_wt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("stone_wt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia_ct"));
        col_gold_wt.setCellValueFactory(new PropertyValueFactory<>("gold_wt"));
        col_sil_wt.setCellValueFactory(new PropertyValueFactory<>("silver_wt"));
        col_plt_wt.setCellValueFactory(new PropertyValueFactory<>("platinum_wt"));
        // Column and property names differ here: the net amount column shows tax_amount, while the
        // total amount column below shows net_amount.
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_gst_amount.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
        col_igst_amount.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
        col_total_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        col_cash.setCellValueFactory(new PropertyValueFactory<>("cash"));
        col_card.setCellValueFactory(new PropertyValueFactory<>("card"));
        col_online.setCellValueFactory(new PropertyValueFactory<>("online"));
        col_cheque.setCellValueFactory(new PropertyValueFactory<>("cheque"));
        col_cash_return.setCellValueFactory(new PropertyValueFactory<>("cash_return"));
        col_advance.setCellValueFactory(new PropertyValueFactory<>("advance"));
        col_due.setCellValueFactory(new PropertyValueFactory<>("due"));
        col_scheme.setCellValueFactory(new PropertyValueFactory<>("scheme"));
        col_bonus.setCellValueFactory(new PropertyValueFactory<>("bonus"));
        // The metal amount column reads old_sr_amount; the next six columns split old and returned
        // metal weights by gold, silver and platinum.
        col_metal_amount.setCellValueFactory(new PropertyValueFactory<>("old_sr_amount"));
        col_old_gold_wt.setCellValueFactory(new PropertyValueFactory<>("old_gold_wt"));
        col_old_sil_w.setCellValueFactory(new PropertyValueFactory<>("old_silver_wt"));
        col_old_plt_wt.setCellValueFactory(new PropertyValueFactory<>("old_platinum_wt"));
        col_sr_gold_wt.setCellValueFactory(new PropertyValueFactory<>("sr_gold_wt"));
        col_sr_sil_wt.setCellValueFactory(new PropertyValueFactory<>("sr_silver_wt"));
        col_sr_plt_wt.setCellValueFactory(new PropertyValueFactory<>("sr_platinum_wt"));
    }

    /**
     * clear all inputs
     */
    private void clearAll() {
        // Both pickers get the same date from DateBlocker. The table rows and the stored from_date
        // and to_date are not cleared, so a print after a refresh still uses the last fetched rows
        // and range.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        report_type = "";

        // The YAML file is read again on every clear, so changes to the shop register layout name
        // take effect after a refresh without reopening the screen.
        getReportFileName();
    }

}
