/*
 * Shows one opening/closing stock summary table, grouped according to the selected radio button:
 * by counter, counter category, counter product, main-product category or main-product product.
 * getData reads the date pickers, the report type combo and the main product combo, calls the
 * matching StockOpCloseDao query and hands the list to addDataToTable. initialize resets the
 * inputs through clearAll and reads branch details from the sale bill settings. onActionPrint
 * sends the table's items, the branch name and a date header to StockOpCloseJrxml. Pressing Enter
 * moves focus from the report type to the dates and on to the report button.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.StockOpCloseDao;
import dao.soft.CounterDao;
import dao.soft.MainproductDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import jrxml.stock.StockOpCloseJrxml;

import pojo.report.OpClose;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

/**
 * FXML controller; from_date and to_date stay null until the first getData, which onActionPrint
 * checks before choosing its header dates.
 */
public class StockOpCloseController implements Initializable {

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
    private ComboBox<String> cob_report_type;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private ToggleGroup stock_type;
    @FXML
    private RadioButton rb_counter;
    @FXML
    private RadioButton rb_counter_category;
    @FXML
    private RadioButton rb_counter_product;
    @FXML
    private RadioButton rb_mp_category;
    @FXML
    private RadioButton rb_mp_product;
    @FXML
    private TableView<OpClose> tbl_table;
    @FXML
    private TableColumn<OpClose, String> col_counter_name;
    @FXML
    private TableColumn<OpClose, String> col_product_name;
    @FXML
    private TableColumn<OpClose, String> col_op_qty;
    @FXML
    private TableColumn<OpClose, String> col_op_pcs;
    @FXML
    private TableColumn<OpClose, String> col_op_weight;
    @FXML
    private TableColumn<OpClose, String> col_as_qty;
    @FXML
    private TableColumn<OpClose, String> col_as_pcs;
    @FXML
    private TableColumn<OpClose, String> col_as_weight;
    @FXML
    private TableColumn<OpClose, String> col_ss_qty;
    @FXML
    private TableColumn<OpClose, String> col_ss_pcs;
    @FXML
    private TableColumn<OpClose, String> col_ss_weight;
    @FXML
    private TableColumn<OpClose, String> col_ds_qty;
    @FXML
    private TableColumn<OpClose, String> col_ds_pcs;
    @FXML
    private TableColumn<OpClose, String> col_ds_weight;
    @FXML
    private TableColumn<OpClose, String> col_cs_qty;
    @FXML
    private TableColumn<OpClose, String> col_cs_pcs;
    @FXML
    private TableColumn<OpClose, String> col_cs_weight;

    /**
     * Range last queried, as java.sql.Date at local midnight, kept so the printed header matches
     * the loaded rows.
     */
    private Date from_date;
    private Date to_date;
    private int type;
    /**
     * Value of cob_report_type at the last query, passed to every summary query; clearAll resets
     * it to an empty string.
     */
    private String report_type;
    private String api_key;
    private String otp_phone;
    private String br_code;
    /**
     * Branch name for the printed report; when the settings list is empty or fails to load it
     * stays null.
     */
    private String br_name;

    //Salebill SETTINGS
    ObservableList<SalebillSettings> sb_settings = null;
    /**
     * Main product filter; its choices are loaded when the combo is clicked, not at start.
     */
    @FXML
    private ComboBox<String> cob_mainproduct;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Opening Closing Report", 0);
        clearAll();
        // The ids let a stylesheet style these buttons through id selectors.
        btn_get_report.setId("get-button");
        btn_print.setId("print-button");

        //get Salebill Settings all details
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites the branch fields, so with several rows the last one
            // wins.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();

            }
        } catch (Exception ex) {
            // A failed settings load only shows an alert; the screen still opens.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        // Clearing resets the pickers, both combos and the table through clearAll.
        clearAll();
    }

    @FXML
    private void onKeyReportType(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            // Enter moves on to the from date, and Down opens the list so the report type can be
            // picked from the keyboard.
            dp_from_date.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {

            cob_report_type.show();

        }
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
        // Builds a FilterComboBox around the report type combo on each action event; the instance
        // is not kept.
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
        if (event.getCode() == KeyCode.ENTER) {
            getData();
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData();
    }

    @FXML
    private void onActionPrint(ActionEvent event) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // java.sql.Date extends java.util.Date, so the stored range can be formatted directly; the
        // pickers are read only when no report has been loaded yet.
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String from_date1 = sdf.format(date1);

        java.util.Date date2 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date1 = sdf.format(date2);

        // The header dates come from the range last queried, or from the pickers if none has been.
        StockOpCloseJrxml.printStockOpClosingSummaryReport(tbl_table.getItems(), br_name, "Op Close Stock Summary Report", "Date From: " + from_date1 + " To: " + to_date1);

    }

    private void getData() {

        // atStartOfDay in the system zone gives local midnight; both pickers must hold a date,
        // which clearAll provides.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // Read once and passed only to the three queries that filter by main product.
        String mainproduct = cob_mainproduct.getValue();

        report_type = cob_report_type.getValue();

        // If no radio button is selected, list stays null and the table is given null items.
        ObservableList<OpClose> list = null;
        if (rb_counter.isSelected()) {

            // The counter and counter-product summaries take only the report type and the dates,
            // so the main product choice does not change them.
            list = StockOpCloseDao.getCounterStockOpCloseSummaryData(report_type, from_date, to_date);

        } else if (rb_counter_category.isSelected()) {

            // The category and main-product groupings also receive the main product, which
            // clearAll leaves as an empty string.
            list = StockOpCloseDao.getCategoryStockOpCloseSummaryData(report_type, mainproduct, from_date, to_date);

        } else if (rb_counter_product.isSelected()) {

            list = StockOpCloseDao.getProductStockOpCloseSummaryData(report_type, from_date, to_date);

        } else if (rb_mp_category.isSelected()) {

            list = StockOpCloseDao.getMpCategoryStockOpCloseSummaryData(report_type, mainproduct, from_date, to_date);

        } else if (rb_mp_product.isSelected()) {

            list = StockOpCloseDao.getMpProductStockOpCloseSummaryData(report_type, mainproduct, from_date, to_date);
        }

        addDataToTable(list);
    }

    private void addDataToTable(ObservableList<OpClose> list) {

        // setItems puts the DAO's list itself into the table rather than copying into the existing
        // one.
        tbl_table.setItems(list);
        // Column and property names differ: the as, ss, ds and cs columns read the ad_, sl_, de_
        // and cl_ properties of OpClose, and the weight columns read the _gwt ones.
        // PropertyValueFactory finds them by reflection, so a misspelled name leaves the column
        // blank.
        col_counter_name.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));

        col_op_qty.setCellValueFactory(new PropertyValueFactory<>("op_qty"));
        col_op_pcs.setCellValueFactory(new PropertyValueFactory<>("op_pcs"));
        col_op_weight.setCellValueFactory(new PropertyValueFactory<>("op_gwt"));
        col_as_qty.setCellValueFactory(new PropertyValueFactory<>("ad_qty"));
        col_as_pcs.setCellValueFactory(new PropertyValueFactory<>("ad_pcs"));
        col_as_weight.setCellValueFactory(new PropertyValueFactory<>("ad_gwt"));
        col_ss_qty.setCellValueFactory(new PropertyValueFactory<>("sl_qty"));
        col_ss_pcs.setCellValueFactory(new PropertyValueFactory<>("sl_pcs"));
        col_ss_weight.setCellValueFactory(new PropertyValueFactory<>("sl_gwt"));
        col_ds_qty.setCellValueFactory(new PropertyValueFactory<>("de_qty"));
        col_ds_pcs.setCellValueFactory(new PropertyValueFactory<>("de_pcs"));
        col_ds_weight.setCellValueFactory(new PropertyValueFactory<>("de_gwt"));
        col_cs_qty.setCellValueFactory(new PropertyValueFactory<>("cl_qty"));
        col_cs_pcs.setCellValueFactory(new PropertyValueFactory<>("cl_pcs"));
        col_cs_weight.setCellValueFactory(new PropertyValueFactory<>("cl_gwt"));

    }

    private void clearAll() {

        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        // Old entries are removed before CounterDao.counterDaoCombo fills the list again, and the
        // value is then blanked so no report type stays selected.
        cob_report_type.getItems().clear();
        CounterDao.counterDaoCombo(cob_report_type);
        cob_report_type.setValue("");
        // Blanks the main product without reloading its choices; the next click reloads them.
        cob_mainproduct.setValue("");
        type = 0;
        report_type = "";
        // Empties the table's current item list.
        tbl_table.getItems().clear();

    }

    @FXML
    private void onActionStockType(ActionEvent event) {
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
    }

    @FXML
    private void onClickedMainproduct(MouseEvent event) {

        // The main product list is reloaded on every click and then opened.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        cob_mainproduct.show();

    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
    }

}
