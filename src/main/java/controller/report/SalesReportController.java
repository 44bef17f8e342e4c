/*
 * Runs a sales-report screen where the user picks a salesman, a report name and type, a date
 * range, and filters held in three shared combo boxes. Radio buttons decide what each box loads
 * and which Text label receives the choice, and those labels are the filter state that getData
 * reads alongside the dates. Enter walks focus from salesman to report name to report type to the
 * get-report button. initialize loads branch settings, and br_name goes into printed headers.
 * clearAll sets the default dates that getData and getPrintData convert. getPrintData sends the
 * table's current rows to SaleJrxml printers, and rows set through addDataToTable are summed into
 * the total fields.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.DealerDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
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
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import jrxml.sale.SaleJrxml;

import pojo.report.SaleReport;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class SalesReportController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private ComboBox<String> cob_sm_name;
    @FXML
    private ComboBox<String> cob_report_name;
    @FXML
    private ComboBox<String> cob_report_type;
    @FXML
    private ComboBox<String> cob_combo1;
    @FXML
    private ComboBox<String> cob_combo2;
    @FXML
    private ComboBox<String> cob_combo3;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private RadioButton rb_dealer;
    @FXML
    private RadioButton rb_mainproduct;
    @FXML
    private RadioButton rb_categories;
    @FXML
    private RadioButton rb_products;
    @FXML
    private RadioButton rb_counters;
    @FXML
    private RadioButton rb_models;
    @FXML
    private ToggleGroup tg_mainproduct;
    @FXML
    private ToggleGroup tg_products;
    @FXML
    private ToggleGroup tg_products1;
    @FXML
    private Text txt_dealer;
    @FXML
    private Text txt_mainproduct;
    @FXML
    private Text txt_category;
    @FXML
    private Text txt_products;
    @FXML
    private Text txt_counters;
    @FXML
    private Text txt_models;
    @FXML
    private TextField tb_from_wt;
    @FXML
    private TextField tb_to_wt;
    @FXML
    private TextField tb_qty;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_swt;
    @FXML
    private TextField tb_dia;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_amount;
    @FXML
    private TableView<SaleReport> tbl_table;
    @FXML
    private TableColumn<SaleReport, String> col_sno;
    @FXML
    private TableColumn<SaleReport, String> col_tag_id;
    @FXML
    private TableColumn<SaleReport, String> col_dealer;
    @FXML
    private TableColumn<SaleReport, String> col_mains;
    @FXML
    private TableColumn<SaleReport, String> col_purity;
    @FXML
    private TableColumn<SaleReport, String> col_products;
    @FXML
    private TableColumn<SaleReport, String> col_qty;
    @FXML
    private TableColumn<SaleReport, String> col_pcs;
    @FXML
    private TableColumn<SaleReport, String> col_gwt;
    @FXML
    private TableColumn<SaleReport, String> col_swt;
    @FXML
    private TableColumn<SaleReport, String> col_dia;
    @FXML
    private TableColumn<SaleReport, String> col_nwt;
    @FXML
    private TableColumn<SaleReport, String> col_amount;

    /**
     * Filter values taken from the Text labels; getData fills dealer and counter, and clearAll
     * resets dealer, mainproduct, category and products to empty strings.
     */
    private String counter, dealer, mainproduct, category, products;
    /**
     * Start-of-day conversions of the two date pickers, rebuilt by getData on every report
     * request.
     */
    private Date from_date, to_date;
    private double from_wt, to_wt;
    /**
     * Copied from the branch settings in initialize; br_name becomes the heading of every printed
     * report, and sm_name is read from the salesman box only when the report name is "SM".
     */
    private String api_key, otp_phone, br_code, br_name, sm_name;

    /**
     * Settings rows loaded once in initialize; only the last row's values survive in the fields
     * above.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Shared screen setup from Get; the controls, the header label and the heading text are
        // handed over as they are.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Reports", 0);
        try {
            // Each settings row overwrites api_key, otp_phone, br_code and br_name, so with
            // several rows the last one wins. With no rows these fields stay null and printed
            // headings get a null branch name.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failed settings load only raises an alert; setup goes on to clearAll and the combo
            // boxes, so the screen still opens without branch values.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

        // Must run before any report request: it gives both date pickers a value, which getData
        // and getPrintData dereference without a null check.
        clearAll();

        // These exact strings are the case labels matched in getData and getPrintData, so renaming
        // one here silently stops its branch from matching.
        cob_report_name.getItems().addAll("Product", "Counter", "MainCounter", "Purity", "Dealer", "SM");
        cob_report_name.getSelectionModel().selectFirst();

        // Lower-case "product" is matched literally by the inner switches in getData and
        // getPrintData. selectFirst makes Product/Mains the default pair, so neither box starts
        // with a null value.
        cob_report_type.getItems().addAll("Mains", "Category", "product", "Tag", "Counter");
        cob_report_type.getSelectionModel().selectFirst();

    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintData();
    }

    @FXML
    private void onClear(ActionEvent event) {
    }

    /**
     * Enter moves on to the report name box; Down opens the salesman list so it can be browsed
     * from the keyboard.
     */
    @FXML
    private void onKeySmName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_report_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_sm_name.show();
        }
    }

    @FXML
    private void onActionSmName(ActionEvent event) {
        // A new FilterComboBox is built around the salesman box on every selection action.
        new FilterComboBox(cob_sm_name);
    }

    @FXML
    private void onKeyReportName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_report_type.requestFocus();
        }
    }

    @FXML
    private void onActionReportName(ActionEvent event) {
    }

    /**
     * Last step of the keyboard chain: Enter puts focus on the get-report button, whose key
     * handler then runs the report.
     */
    @FXML
    private void onKeyReportType(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        }
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
    }

    /**
     * Switches the first filter box to main products. The list is cleared first so dealer entries
     * don't mix with main products; the DAO call also receives txt_mainproduct.
     */
    @FXML
    private void onRbMainproduct(ActionEvent event) {
        cob_combo1.getItems().clear();
        MainproductDao.mainproductDaoCombo(cob_combo1, txt_mainproduct);
        cob_combo1.requestFocus();
    }

    /**
     * Same pattern as the main-product radio, but loads dealers into the first filter box and
     * passes the dealer label.
     */
    @FXML
    private void onRbDealer(ActionEvent event) {
        cob_combo1.getItems().clear();
        DealerDao.dealerDaoCombo(cob_combo1, txt_dealer);
        cob_combo1.requestFocus();
    }

    @FXML
    private void onKeyCombo1(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In main-product mode, Enter fixes the chosen main product in its label and then
            // loads the second box with products of that main product. The empty category and 0
            // are passed unchanged to the product DAO, and focus moves on to the second box.
            if (rb_mainproduct.isSelected()) {
                MainproductDao.mainproductDaoCombo(cob_combo1, txt_mainproduct);
                rb_mainproduct.setSelected(true);
                txt_mainproduct.setText(cob_combo1.getValue());
                ProductDao.productDaoCombo(cob_combo2, txt_mainproduct.getText(), "", 0);
                cob_combo2.requestFocus();
            } else if (rb_dealer.isSelected()) {
                // In dealer mode, Enter flips the first box over to main products so the same box
                // is reused for the next filter. setSelected does not fire the radio button's
                // action handler, so the loading is done here directly, without the clear that
                // onRbMainproduct performs.
                rb_mainproduct.setSelected(true);
                MainproductDao.mainproductDaoCombo(cob_combo1, txt_mainproduct);
                cob_combo1.requestFocus();
            }
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_combo1.show();
        }
    }

    /**
     * Wraps the box in a new FilterComboBox, then stores the current pick in the label that
     * matches the selected radio. getData later reads txt_dealer from here.
     */
    @FXML
    private void onActionCombo1(ActionEvent event) {
        new FilterComboBox(cob_combo1);
        if (rb_mainproduct.isSelected()) {
            txt_mainproduct.setText(cob_combo1.getValue());
        } else if (rb_dealer.isSelected()) {
            txt_dealer.setText(cob_combo1.getValue());
        }
    }

    @FXML
    private void onRbProducts(ActionEvent event) {
        cob_combo2.getItems().clear();
        // Products are looked up by the main product label's text, so picking a main product in
        // the first box beforehand narrows this list. The empty category and 0 are the same
        // arguments used after a main-product Enter.
        ProductDao.productDaoCombo(cob_combo2, txt_mainproduct.getText(), "", 0);
        cob_combo2.requestFocus();
    }

    @FXML
    private void onRbCategories(ActionEvent event) {
        cob_combo2.getItems().clear();
        // Categories are looked up by the text in the main product label, so the first box's
        // choice drives this list.
        CategoryDao.categoryDaoCombo(cob_combo2, txt_mainproduct.getText());
        cob_combo2.requestFocus();
    }

    @FXML
    private void onKeyCombo2(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In category mode, Enter replaces the second box's items with products of the chosen
            // main product and category and switches the radio to products. The category value is
            // read before the reload because the reload replaces the box contents.
            if (rb_categories.isSelected()) {
                String cat_value = cob_combo2.getValue();
                ProductDao.productDaoCombo(cob_combo2, txt_mainproduct.getText(), cat_value, 0);
                rb_products.setSelected(true);
                // txt_category keeps the chosen category; txt_products takes the product that the
                // reload selected first.
                txt_category.setText(cat_value);
                txt_products.setText(cob_combo2.getValue());
            } else if (rb_products.isSelected()) {

                // In product mode, Enter just advances to the third filter box.
                cob_combo3.requestFocus();
            }
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_combo2.show();
        }
    }

    /**
     * Copies the current pick into txt_products or txt_category, depending on which radio in this
     * group is selected.
     */
    @FXML
    private void onActionCombo2(ActionEvent event) {
        new FilterComboBox(cob_combo2);
        if (rb_products.isSelected()) {
            txt_products.setText(cob_combo2.getValue());
        } else if (rb_categories.isSelected()) {
            txt_category.setText(cob_combo2.getValue());
        }
    }

    @FXML
    private void onRbCounters(ActionEvent event) {
        cob_combo3.getItems().clear();
        cob_combo3.requestFocus();
    }

    @FXML
    private void onRbModels(ActionEvent event) {
        cob_combo3.getItems().clear();
        cob_combo3.requestFocus();
    }

    /**
     * Enter in model mode records the model; in counter mode it moves focus to the from-weight
     * field. Down opens the list.
     */
    @FXML
    private void onKeyCombo3(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (rb_models.isSelected()) {
                txt_models.setText(cob_combo3.getValue());
            } else if (rb_counters.isSelected()) {
                tb_from_wt.requestFocus();
            }

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_combo3.show();
        }
    }

    /**
     * Stores the pick in txt_counters or txt_models; getData reads txt_counters into counter.
     */
    @FXML
    private void onActionCombo3(ActionEvent event) {
        new FilterComboBox(cob_combo3);
        if (rb_counters.isSelected()) {
            txt_counters.setText(cob_combo3.getValue());
        } else if (rb_models.isSelected()) {
            txt_models.setText(cob_combo3.getValue());
        }
    }

    @FXML
    private void onKeyFromWeight(KeyEvent event) {
    }

    @FXML
    private void onKeyToWeight(KeyEvent event) {
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {

        // getCode is checked for null because switching on a null enum would throw a
        // NullPointerException.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                // Enter requests the report with false; slash and F10 both request it with true.
                case ENTER:
                    getData(false);
                    break;
                case SLASH:
                    getData(true);
                    break;
                case F10:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {

        // A mouse click on the button behaves like pressing Enter on it, passing false.
        getData(false);

    }

    /**
     * Rebuilds the request state from the screen: the two dates, the dealer and counter filters,
     * and, for the SM report, the salesman name. It then branches on the report name and the
     * report type strings set in initialize.
     */
    private void getData(boolean sid) {
        // Each picker's LocalDate becomes midnight in the system default zone, then a
        // java.util.Date, then a java.sql.Date with the same milliseconds. For example, a picked
        // date of March 5 turns into March 5 at 00:00 local time. Both pickers must hold a value
        // here.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // An empty label turns into an empty string so the filter is never null; the same is done
        // for the counter below.
        if (txt_dealer.getText().length() != 0) {
            dealer = txt_dealer.getText();
        } else {
            dealer = "";
        }

        if (txt_counters.getText().length() != 0) {
            counter = txt_counters.getText();
        } else {
            counter = "";
        }
        // A null report name skips all branching; initialize selects "Product", so this only
        // happens if the selection is cleared.
        if (cob_report_name.getValue() != null) {
            String rp_name = cob_report_name.getValue();
            switch (rp_name) {
                case "Product":
                    String rp_type = cob_report_type.getValue();
                    switch (rp_type) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Counter":
                    String rp_type1 = cob_report_type.getValue();
                    switch (rp_type1) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "MainCounter":
                    String rp_type2 = cob_report_type.getValue();
                    switch (rp_type2) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Purity":
                    String rp_type3 = cob_report_type.getValue();
                    switch (rp_type3) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Dealer":
                    String rp_type4 = cob_report_type.getValue();
                    switch (rp_type4) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "SM":
                    // The salesman is only read for the SM report, so sm_name keeps its previous
                    // value for every other report name.
                    sm_name = cob_sm_name.getValue();
                    String rp_type5 = cob_report_type.getValue();
                    switch (rp_type5) {
                        case "Mains":

                            break;
                        case "Category":

                            break;
                        case "product":

                            break;
                        case "Tag":

                            break;
                        case "Counter":

                            break;
                    }
                    break;
            }

        }
    }

    /**
     * Prints the rows currently shown in the table rather than querying again, so the report
     * should be fetched before printing. The heading is br_name from initialize, plus a report
     * title and a date-range subtitle.
     */
    private void getPrintData() {

        // Same midnight conversion as getData, then formatted by DateBlocker into the text used in
        // the "Date From: … To: …" subtitle.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String tr_date = DateBlocker.getStringDate(date2);

        // The dealer filter is refreshed here too; the printing calls below take only rows, branch
        // name, title and subtitle.
        if (txt_dealer.getText().length() != 0) {
            dealer = txt_dealer.getText();
        } else {
            dealer = "";
        }

        if (cob_report_name.getValue() != null) {
            String rp_name = cob_report_name.getValue();
            switch (rp_name) {
                case "Product":
                    String rp_type = cob_report_type.getValue();
                    switch (rp_type) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Counter":
                    String rp_type1 = cob_report_type.getValue();
                    switch (rp_type1) {
                        case "Mains":
                            // Counter report with type Mains goes to the main-level sale layout,
                            // titled "Counter Report".
                            SaleJrxml.printSaleMainReport(tbl_table.getItems(), br_name, "Counter Report", "Date From: " + fr_date + " To: " + tr_date);
                            break;
                        case "Category":
                            break;
                        case "product":
                            // Counter report with type product uses the general sale layout.
                            SaleJrxml.printSaleReport(tbl_table.getItems(), br_name, "Counter Report", "Date From: " + fr_date + " To: " + tr_date);
                            break;
                        case "Tag":
                            // Counter report with type Tag uses the per-tag layout. All three
                            // Counter layouts share the same title and subtitle format.
                            SaleJrxml.printSaleTagReport(tbl_table.getItems(), br_name, "Counter Report", "Date From: " + fr_date + " To: " + tr_date);
                            break;
                        case "Counter":

                            break;
                    }
                    break;
                case "MainCounter":
                    String rp_type2 = cob_report_type.getValue();
                    switch (rp_type2) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Purity":
                    String rp_type3 = cob_report_type.getValue();
                    switch (rp_type3) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "Dealer":
                    String rp_type4 = cob_report_type.getValue();
                    switch (rp_type4) {
                        case "Mains":
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
                case "SM":
                    String rp_type5 = cob_report_type.getValue();
                    switch (rp_type5) {
                        case "Mains":
                            // SM report with type Mains prints with the general sale layout,
                            // titled "SM Report".
                            SaleJrxml.printSaleReport(tbl_table.getItems(), br_name, "SM Report", "Date From: " + fr_date + " To: " + tr_date);
                            break;
                        case "Category":
                            break;
                        case "product":
                            break;
                        case "Tag":
                            break;
                        case "Counter":
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Puts the rows into the table, binds each column to a SaleReport property by name, then
     * refreshes the totals. The totals must come after setItems because calculateTableData reads
     * values back through the columns.
     */
    private void addDataToTable(ObservableList<SaleReport> list) {

        // The list is shown directly, so later changes to it appear in the table without another
        // call.
        tbl_table.setItems(list);
        col_sno.setCellValueFactory(new PropertyValueFactory<>("sno"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer"));
        col_mains.setCellValueFactory(new PropertyValueFactory<>("mains"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_products.setCellValueFactory(new PropertyValueFactory<>("products"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));

        calculateTableData();//calculate the table data and fill to textfields
    }

    /**
     * Reads a cell through the column's cell value factory and returns its text. column is an
     * index into getColumns, so it follows the table's current column order. A null cell value
     * throws a NullPointerException, which calculateTableData catches.
     */
    private String getValueAt(TableView<SaleReport> table, int column, int row) {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    // for table data calculation
    private void calculateTableData() {

        // The numbers in these comments are column indexes read through getValueAt: 6 and 7 for
        // quantity and pieces, 8 to 12 for the three weights, diamond and amount. They match the
        // order in which the columns are declared, and moving a column changes which value is
        // summed.
        int tot_qty = 0, tot_pcs = 0;//get 6, 7
        double tot_gwt = 0.000, tot_swt = 0.000, tot_dia = 0.000, tot_nwt = 0.000, tot_amount = 0.00;//get 8, 9, 10, 11, 12

        int qty, pcs;//get 6, 7
        double gwt, swt, dia, nwt, amount;//get 8, 9, 10, 11, 12
        //get table data
        try {
            // With an empty table the loop and the setText calls are skipped, so the total fields
            // keep whatever they showed before.
            int tot = tbl_table.getItems().size();
            if (tot != 0) {

                for (int row = 0; row < tot; row++) {
                    // Each cell's text is parsed and added to its running total. For example, two
                    // rows with qty 1 and 2 and gwt 5.250 and 3.100 give tot_qty 3 and tot_gwt
                    // 8.35 before formatting.
                    qty = Integer.valueOf(getValueAt(tbl_table, 6, row));
                    pcs = Integer.valueOf(getValueAt(tbl_table, 7, row));
                    gwt = Double.valueOf(getValueAt(tbl_table, 8, row));
                    swt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    dia = Double.valueOf(getValueAt(tbl_table, 10, row));
                    nwt = Double.valueOf(getValueAt(tbl_table, 11, row));

                    amount = Double.valueOf(getValueAt(tbl_table, 12, row));

                    tot_qty = tot_qty + qty;
                    tot_pcs = tot_pcs + pcs;
                    tot_gwt = tot_gwt + gwt;
                    tot_swt = tot_swt + swt;
                    tot_dia = tot_dia + dia;
                    tot_nwt = tot_nwt + nwt;

                    tot_amount = tot_amount + amount;
                }
                // The totals are written only after every row parses. Counts go through
                // Support.amountFinal, weights through Support.weight and the amount through
                // Support.amount.
                tb_qty.setText(Support.amountFinal(tot_qty));
                tb_pcs.setText(Support.amountFinal(tot_pcs));
                tb_gwt.setText(Support.weight(tot_gwt));
                tb_swt.setText(Support.weight(tot_swt));
                tb_dia.setText(Support.weight(tot_dia));
                tb_nwt.setText(Support.weight(tot_nwt));

                tb_amount.setText(Support.amount(tot_amount));
            }
        } catch (NullPointerException | NumberFormatException ex) {
            // A null cell or unparseable text aborts the whole sum, so none of the total fields
            // are updated; the error goes to the shared handler.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private void clearAll() {
        // Both pickers start on DateBlocker.LOCAL_DATE(), which gives getData and getPrintData a
        // non-null date to convert.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());

        DealerDao.smDaoCombo(cob_sm_name);//add sm names to combo box
        // Resets the filter strings to empty rather than null, matching what getData assigns when
        // a label is blank.
        dealer = "";
        mainproduct = "";
        category = "";
        products = "";

    }

}
