/*
 * Runs the daily sales register screen: it loads sales rows for a date range, shows them in a
 * table and prints them. On startup it sets up the shared header and buttons, reads the branch
 * values from the sale-bill settings and resets both date pickers to today. A report request turns
 * the two pickers into start-of-day SQL dates. It turns the selected radio button of each toggle
 * group into an integer code and passes all of these, with an sid flag, to
 * SalesAuditReportDao.getDailySalesData. Changing the first filter only reformats the rows already
 * loaded and does not query again. Printing sends the rows currently in the table to a jrxml
 * report chosen by the first filter.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.SalesAuditReportDao;
import dao.soft.SalebillDao;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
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

import jrxml.sale.SalesAuditJrxml;

import pojo.report.DailySales;
import pojo.soft.SalebillSettings;

/**
 * FXML Controller class
 *
 */
public class DailySalesController implements Initializable {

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
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private TableView<DailySales> tbl_table;
    @FXML
    private TableColumn<DailySales, String> col_filter1;
    @FXML
    private TableColumn<DailySales, String> col_filter2;
    @FXML
    private TableColumn<DailySales, String> col_fn_year;
    @FXML
    private TableColumn<DailySales, String> col_trans_date;
    @FXML
    private TableColumn<DailySales, String> col_billno;
    @FXML
    private TableColumn<DailySales, String> col_name;
    @FXML
    private TableColumn<DailySales, String> col_gstno;
    @FXML
    private TableColumn<DailySales, String> col_mainproduct;
    @FXML
    private TableColumn<DailySales, String> col_tag_id;
    @FXML
    private TableColumn<DailySales, String> col_product_name;
    @FXML
    private TableColumn<DailySales, String> col_hsnc;
    @FXML
    private TableColumn<DailySales, String> col_purity;
    @FXML
    private TableColumn<DailySales, String> col_huid;
    @FXML
    private TableColumn<DailySales, String> col_counter;
    @FXML
    private TableColumn<DailySales, String> col_sm_name;
    @FXML
    private TableColumn<DailySales, String> col_pcs;
    @FXML
    private TableColumn<DailySales, String> col_gwt;
    @FXML
    private TableColumn<DailySales, String> col_swt;
    @FXML
    private TableColumn<DailySales, String> col_nwt;
    @FXML
    private TableColumn<DailySales, String> col_w_per;
    @FXML
    private TableColumn<DailySales, String> col_mcpg;
    @FXML
    private TableColumn<DailySales, String> col_dir_mc;
    @FXML
    private TableColumn<DailySales, String> col_discount_per;
    @FXML
    private TableColumn<DailySales, String> col_discount;
    @FXML
    private TableColumn<DailySales, String> col_tax_amount;
    @FXML
    private TableColumn<DailySales, String> col_gst_amount;
    @FXML
    private TableColumn<DailySales, String> col_igst_amount;
    @FXML
    private TableColumn<DailySales, String> col_net_amount;
    @FXML
    private TableColumn<DailySales, String> col_cash;
    @FXML
    private TableColumn<DailySales, String> col_card;
    @FXML
    private TableColumn<DailySales, String> col_online;
    @FXML
    private TableColumn<DailySales, String> col_cheque;
    @FXML
    private TableColumn<DailySales, String> col_advance;
    @FXML
    private TableColumn<DailySales, String> col_scheme;
    @FXML
    private TableColumn<DailySales, String> col_metal;
    @FXML
    private TableColumn<DailySales, String> col_due;
    @FXML
    private TableColumn<DailySales, String> col_cr;
    @FXML
    private ToggleGroup filter1;
    @FXML
    private RadioButton rb_fn_year;
    @FXML
    private RadioButton rb_month;
    @FXML
    private RadioButton rb_date;
    @FXML
    private ToggleGroup filter2;
    @FXML
    private RadioButton rb_tag;
    @FXML
    private RadioButton rb_bill;
    @FXML
    private RadioButton rb_product;
    @FXML
    private RadioButton rb_mainproduct;
    @FXML
    private RadioButton rb_purity;
    @FXML
    private RadioButton rb_counter;
    @FXML
    private RadioButton rb_hsnc;
    @FXML
    private RadioButton rb_sm;

    /**
     * Start-of-day bounds of the last report request, written by getData just before the DAO call.
     */
    private Date from_date;
    private Date to_date;

    /**
     * Last computed filter codes; if no radio button in a group is selected, the getter returns
     * the previous value, which starts at 0.
     */
    private int int_filter1;
    private int int_filter2;

    private String report_type;
    /**
     * Copied from the sale-bill settings in initialize; only br_name is read later, as the branch
     * heading of the printed report.
     */
    private String api_key;
    private String otp_phone;
    private String br_code;
    private String br_name;

    /**
     * Holds the settings list read in initialize and stays null if that read throws.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    DailySales ds = new DailySales();

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the common header, title text and action buttons of the screen.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_refresh, btn_print, btn_exit, lb_head_text, "Daily Sales Register", 0);

        try {
            // Each settings row overwrites the four fields, so with several rows the last row's
            // values remain, and with no rows they stay null.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failure here only shows an alert, and initialization goes on to clearAll with the
            // branch fields left as they were.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        // Fills both pickers with today's date, so the first report or print request has dates to
        // read.
        clearAll();
    }

    /**
     * Re-derives the filter1 text of every loaded row from its trans_date in the mode picked by
     * the first toggle group, without reloading from the database; with no button selected the
     * mode is an empty string.
     */
    @FXML
    private void onActionFilterOne(ActionEvent event) {
        ObservableList<DailySales> list = FXCollections.observableArrayList();
        String filter1_mode = "";

        // Reformat the first filter column of every row and set the rows again
        for (DailySales ss : tbl_table.getItems()) {
            if (rb_month.isSelected()) {
                filter1_mode = "MONTH";
            } else if (rb_date.isSelected()) {
                filter1_mode = "DATE";
            } else if (rb_fn_year.isSelected()) {
                filter1_mode = "FN_YEAR";
            }
            try {
                ss.formatFilter1(filter1_mode, ss.getTrans_date());
                list.add(ss);
            } catch (NullPointerException e) {
                System.err.println("Error processing DailySales: " + e.getMessage());
            }
        }
        // Replacing the items with a new list makes the table read every cell again and show the
        // changed filter1 values.
        tbl_table.setItems(list);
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
    private void onKeyFromDate(KeyEvent event) {
        // Enter moves focus from the from-date to the to-date and then to the report button, so a
        // report can be run from the keyboard alone.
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
        // The null check keeps the switch from being run on a null key code, which would throw;
        // keys other than the listed ones do nothing.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER -> {
                    // Enter loads with sid false, and slash or F12 load with sid true; what the
                    // flag changes is decided by the DAO.
                    getData(false);
                }
                case SLASH -> {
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
     * Prints the rows already in the table without querying again, under a heading built from the
     * two picker dates. Only the financial-year and date selections lead to a print call; with the
     * month filter selected nothing happens.
     */
    private void getPrintData() {
        // Both dates are taken as midnight at the start of the chosen day in the system time zone
        // before formatting with DateBlocker.getStringDate.
        java.util.Date utilStartDate = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date utilEndDate = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());

        if (rb_fn_year.isSelected()) {
            SalesAuditJrxml.printDailySalesRegisterFnYeareReport(tbl_table.getItems(), br_name, "SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(utilStartDate) + " To: " + DateBlocker.getStringDate(utilEndDate));
        } else if (rb_date.isSelected()) {
            SalesAuditJrxml.printDailySalesRegisterDateReport(tbl_table.getItems(), br_name, "SALE REGISTER",
                    "From Date: " + DateBlocker.getStringDate(utilStartDate) + " To: " + DateBlocker.getStringDate(utilEndDate));
        }

    }

    /**
     * Converts each picked LocalDate to midnight in the system zone and then to java.sql.Date. For
     * example, picking the same day in both pickers gives from_date equal to to_date.
     */
    private void getData(boolean sid) {
        java.util.Date utilStartDate = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(utilStartDate.getTime());
        java.util.Date utilEndDate = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(utilEndDate.getTime());

        // Both filter codes are read at call time, so the radio buttons selected now decide the
        // grouping of the loaded rows.
        addDataToTable(SalesAuditReportDao.getDailySalesData(sid, from_date, to_date, getFilter1Data(), getFilter2Data()));
    }

    /**
     * Replaces the table rows and binds every column again on each call. The PropertyValueFactory
     * names must match the DailySales property or getter names, or those cells stay empty.
     */
    private void addDataToTable(ObservableList<DailySales> list) {
        tbl_table.setItems(list);
        col_filter1.setCellValueFactory(new PropertyValueFactory("filter1"));
        col_filter2.setCellValueFactory(new PropertyValueFactory("filter2"));
        col_fn_year.setCellValueFactory(new PropertyValueFactory("fn_year"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory("billno"));
        col_name.setCellValueFactory(new PropertyValueFactory("cust_name"));
        col_gstno.setCellValueFactory(new PropertyValueFactory("gst_or_phone"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory("tagno"));
        col_product_name.setCellValueFactory(new PropertyValueFactory("product_name"));
        col_hsnc.setCellValueFactory(new PropertyValueFactory("hsn_code"));
        col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
        col_huid.setCellValueFactory(new PropertyValueFactory("huid"));
        col_counter.setCellValueFactory(new PropertyValueFactory("counter"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory("sm_name"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory("swt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_w_per.setCellValueFactory(new PropertyValueFactory("w_per"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory("dir_mc"));
        col_discount_per.setCellValueFactory(new PropertyValueFactory("disc_per"));
        col_discount.setCellValueFactory(new PropertyValueFactory("discount"));
        // These amount columns wrap the row's value in a BigDecimal and show it rounded to two
        // decimals via JewelTalkUtils.formatToTwoDecimals; the online column reads the transfer
        // value.
        col_tax_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));
        col_gst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));
        col_igst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getIgst_amount()))));
        col_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));
        col_cash.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCash()))));
        col_card.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCard()))));
        col_online.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTransfer()))));
        col_cheque.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCheque()))));
        col_advance.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAdvance()))));
        col_metal.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getMetal_amount()))));
        // Scheme, due and cash-return values are shown as stored, without the two-decimal
        // formatting used above.
        col_scheme.setCellValueFactory(new PropertyValueFactory("scheme"));
        col_due.setCellValueFactory(new PropertyValueFactory("due"));
        col_cr.setCellValueFactory(new PropertyValueFactory("cash_return"));
    }

    /**
     * Maps the first toggle group to the DAO code: financial year 1, month 2, date 3.
     */
    private int getFilter1Data() {
        if (rb_fn_year.isSelected()) {
            int_filter1 = 1;
        } else if (rb_month.isSelected()) {
            int_filter1 = 2;
        } else if (rb_date.isSelected()) {
            int_filter1 = 3;
        }
        return int_filter1;
    }

    /**
     * Maps the second toggle group to the DAO code: tag 1, bill 2, product 3, main product 4,
     * purity 5, counter 6, HSN code 7, salesman 8.
     */
    private int getFilter2Data() {
        if (rb_tag.isSelected()) {
            int_filter2 = 1;
        } else if (rb_bill.isSelected()) {
            int_filter2 = 2;
        } else if (rb_product.isSelected()) {
            int_filter2 = 3;
        } else if (rb_mainproduct.isSelected()) {
            int_filter2 = 4;
        } else if (rb_purity.isSelected()) {
            int_filter2 = 5;
        } else if (rb_counter.isSelected()) {
            int_filter2 = 6;
        } else if (rb_hsnc.isSelected()) {
            int_filter2 = 7;
        } else if (rb_sm.isSelected()) {
            int_filter2 = 8;
        }
        return int_filter2;
    }

    /**
     * Resets both pickers to today and applies the shared date format to them; the table rows are
     * left as they are.
     */
    private void clearAll() {
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());

        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);

        report_type = "";
    }

}
