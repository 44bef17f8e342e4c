/*
 * Shows a two-table stock report for a chosen main product and date range. getData reads the
 * product combo and both date pickers and passes the product with two start-of-day dates to
 * StockOpCloseDao. One result list fills the category table and the other fills the tray table.
 * Pressing Enter on each input moves focus forward, ending on the report button, whose key press
 * or click runs getData. initialize resets the inputs through clearAll and reads the branch name
 * from the sale bill settings; onActionPrint hands both tables' current items, that branch name
 * and the picker dates to StockOpCloseJrxml.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.StockOpCloseDao;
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
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import jrxml.stock.StockOpCloseJrxml;

import pojo.report.OpClose1;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class StockOpClose1Controller implements Initializable {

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
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private TableView<OpClose1> tbl_table;
    @FXML
    private TableColumn<OpClose1, String> col_category_name;
    @FXML
    private TableColumn<OpClose1, String> col_op_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_as_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_ss_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_ds_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_cs_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_op_display;
    @FXML
    private TableColumn<OpClose1, String> col_op_boxes;
    @FXML
    private TableColumn<OpClose1, String> col_op_balance;
    @FXML
    private TableColumn<OpClose1, String> col_cs_display;
    @FXML
    private TableColumn<OpClose1, String> col_cs_boxes;
    @FXML
    private TableColumn<OpClose1, String> col_cs_balance;
    @FXML
    private TableView<OpClose1> tbl_tray_table;
    @FXML
    private TableColumn<OpClose1, String> col_tray_category;
    @FXML
    private TableColumn<OpClose1, String> col_tray_op_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_tray_op_gwt;
    @FXML
    private TableColumn<OpClose1, String> col_tray_as_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_tray_as_gwt;
    @FXML
    private TableColumn<OpClose1, String> col_tray_ss_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_tray_ss_gwt;
    @FXML
    private TableColumn<OpClose1, String> col_tray_ds_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_tray_ds_gwt;
    @FXML
    private TableColumn<OpClose1, String> col_tray_cs_pcs;
    @FXML
    private TableColumn<OpClose1, String> col_tray_cs_gwt;
    @FXML
    private ComboBox<String> cob_main_product;

    /**
     * Branch name printed on the report; it is set only in initialize and stays null when the
     * settings list is empty or fails to load.
     */
    private String br_name;
    /**
     * Start of the range last sent to the DAO, as a java.sql.Date at local midnight; onActionPrint
     * reads the pickers instead of this.
     */
    private Date from_date;
    private Date to_date;
    /**
     * Main product last sent to the DAO; clearAll resets it to an empty string.
     */
    private String mainproduct;

    //Salebill SETTINGS
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Acme Gold Special Stock Report", 0);
        // The ids let a stylesheet style these buttons through id selectors.
        btn_get_report.setId("get-button");
        btn_print.setId("print-button");
        // clearAll must run before any report so that both pickers hold a date, because getData
        // and onActionPrint dereference their values.
        clearAll();

        //get Salebill Settings all details
        try {
            // Each settings row overwrites br_name, so with several rows the last one wins.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();

            }
        } catch (Exception ex) {
            // A failed settings load only shows an alert; the screen still opens with br_name
            // unset.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionPrint(ActionEvent event) {

        // The pattern gives a two-digit day and month, then a four-digit year, so day 5 of month 3
        // prints as 05/03 followed by the year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // The LocalDate becomes an Instant at the start of that day in the system zone so
        // SimpleDateFormat, which formats java.util.Date, can print it; formatting in the same
        // zone gives the picked day back.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String from_date1 = sdf.format(date1);

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date1 = sdf.format(date2);

        // The header dates come from the pickers as they are now, not from the range last loaded
        // into the tables.
        StockOpCloseJrxml.printOpeningClosing(tbl_table.getItems(), tbl_tray_table.getItems(), br_name, "Opening Closing Stock Report", "Date From: " + from_date1 + " To: " + to_date1);
    }

    @FXML
    private void onClear(ActionEvent event) {
    }

    @FXML
    private void onKeyMainProduct(KeyEvent event) {
        // Enter jumps to the report button, where a second Enter runs getData.
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();

        }
    }

    @FXML
    private void onActionMainProduct(ActionEvent event) {
        // Builds a FilterComboBox around the combo on each action event; the instance is not kept
        // in a field.
        new FilterComboBox(cob_main_product);
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {

        // Enter moves focus along the chain: from date, then to date, then the report button.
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
        // A click goes through onActionGetReport instead, so keyboard and mouse both end in
        // getData.
        if (event.getCode() == KeyCode.ENTER) {

            getData();

        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData();

    }

    private void getData() {

        // A null or empty selection is passed on unchanged; StockOpCloseDao decides what it means.
        mainproduct = cob_main_product.getValue();

        // atStartOfDay in the system zone gives local midnight, and new Date(getTime()) keeps that
        // instant as the java.sql.Date the DAO takes.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // Both queries take the same product and range and fill separate tables, the first the
        // category table and the second the tray table.
        addDataToTable(StockOpCloseDao.getStockDataSantosh(mainproduct, from_date, to_date));
        addTrayDataToTable(StockOpCloseDao.getTrayStockData(mainproduct, from_date, to_date));
    }

    private void addDataToTable(ObservableList<OpClose1> list) {

        // setItems puts the DAO's list itself into the table rather than copying into the existing
        // one.
        tbl_table.setItems(list);
        // PropertyValueFactory finds each value by reflection on OpClose1: "op_pcs" needs
        // op_pcsProperty() or getOp_pcs(), and a misspelled name leaves the column blank.
        // Reassigning the factories on each load gives the same result.
        col_category_name.setCellValueFactory(new PropertyValueFactory<>("category_name"));

        col_op_pcs.setCellValueFactory(new PropertyValueFactory<>("op_pcs"));
        col_op_display.setCellValueFactory(new PropertyValueFactory<>("op_display"));
        col_op_boxes.setCellValueFactory(new PropertyValueFactory<>("op_boxes"));
        col_op_balance.setCellValueFactory(new PropertyValueFactory<>("op_balance"));
        col_as_pcs.setCellValueFactory(new PropertyValueFactory<>("as_pcs"));
        col_ss_pcs.setCellValueFactory(new PropertyValueFactory<>("ss_pcs"));
        col_ds_pcs.setCellValueFactory(new PropertyValueFactory<>("ds_pcs"));
        col_cs_pcs.setCellValueFactory(new PropertyValueFactory<>("cs_pcs"));
        col_cs_display.setCellValueFactory(new PropertyValueFactory<>("cs_display"));
        col_cs_boxes.setCellValueFactory(new PropertyValueFactory<>("cs_boxes"));
        col_cs_balance.setCellValueFactory(new PropertyValueFactory<>("cs_balance"));

    }

    private void addTrayDataToTable(ObservableList<OpClose1> list) {

        tbl_tray_table.setItems(list);

        // Same lookup against the tray_ prefixed properties, so one row type, OpClose1, serves
        // both tables.
        col_tray_category.setCellValueFactory(new PropertyValueFactory<>("tray_category"));
        col_tray_op_pcs.setCellValueFactory(new PropertyValueFactory<>("tray_op_pcs"));
        col_tray_op_gwt.setCellValueFactory(new PropertyValueFactory<>("tray_op_gwt"));
        col_tray_as_pcs.setCellValueFactory(new PropertyValueFactory<>("tray_as_pcs"));
        col_tray_as_gwt.setCellValueFactory(new PropertyValueFactory<>("tray_as_gwt"));
        col_tray_ss_pcs.setCellValueFactory(new PropertyValueFactory<>("tray_ss_pcs"));
        col_tray_ss_gwt.setCellValueFactory(new PropertyValueFactory<>("tray_ss_gwt"));
        col_tray_ds_pcs.setCellValueFactory(new PropertyValueFactory<>("tray_ds_pcs"));
        col_tray_ds_gwt.setCellValueFactory(new PropertyValueFactory<>("tray_ds_gwt"));
        col_tray_cs_pcs.setCellValueFactory(new PropertyValueFactory<>("tray_cs_pcs"));
        col_tray_cs_gwt.setCellValueFactory(new PropertyValueFactory<>("tray_cs_gwt"));
    }

    private void clearAll() {
        // Both pickers start on the date that DateBlocker.LOCAL_DATE returns, giving a one-day
        // range until the user changes them.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        MainproductDao.mainproductDaoCombo(cob_main_product);
        // Empties the category table's current item list.
        tbl_table.getItems().clear();
        mainproduct = "";

    }

}
