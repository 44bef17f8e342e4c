/*
 * Runs a JavaFX stock report screen. The user picks a date range, a stock mode and a grouping, and
 * the screen fetches rows through StockReportsDao into the static stockdata list. Those rows are
 * shown regrouped in tbl_table, with per-main-product totals in tbl_totals. getData stores the
 * rows and dates, fills the totals table, then calls filteredReportTypeByAction, which takes a
 * type string from one radio group and a table builder from another. Each builder merges rows in a
 * HashMap under a concatenated string key, sorts the result and calls showTable, so changing a
 * radio regroups the stored rows without a new query. Printing sends whatever both tables hold to
 * StockJrxml, and the filter combos load their choices from DAOs or from the rows on screen.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;

import dao.Get;
import dao.report.StockReportsDao;
import dao.soft.CategoryDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.PieChart;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import jrxml.stock.StockJrxml;

import pojo.report.StockData;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class StockReportsController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private RadioButton rb_stock;
    @FXML
    private RadioButton rb_adding;
    @FXML
    private RadioButton rb_delete;
    @FXML
    private RadioButton rb_exhibition;
    @FXML
    private VBox vb_from_date;
    @FXML
    private VBox vb_to_date;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private RadioButton rb_product_type;
    @FXML
    private RadioButton rb_counter_type;
    @FXML
    private RadioButton rb_dealer_type;
    @FXML
    private RadioButton rb_purity_type;
    @FXML
    private RadioButton rb_model_type;
    @FXML
    private RadioButton rb_maincounter_type;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private TableView<StockData> tbl_table;
    @FXML
    private TableColumn<StockData, StockData> col_action;
    @FXML
    private TableColumn<StockData, String> col_trans_date;
    @FXML
    private TableColumn<StockData, String> col_tag_id;
    @FXML
    private TableColumn<StockData, String> col_sort_by;
    @FXML
    private TableColumn<StockData, String> col_mp;
    @FXML
    private TableColumn<StockData, String> col_description;
    @FXML
    private TableColumn<StockData, String> col_pcs;
    @FXML
    private TableColumn<StockData, String> col_gwt;
    @FXML
    private TableColumn<StockData, String> col_swt;
    @FXML
    private TableColumn<StockData, String> col_nwt;
    @FXML
    private TableColumn<StockData, String> col_rate;
    @FXML
    private TableColumn<StockData, String> col_amount;
    @FXML
    private TableColumn<StockData, String> col_display;
    @FXML
    private TableColumn<StockData, String> col_boxes;
    @FXML
    private TableColumn<StockData, String> col_balance;
    @FXML
    private TableColumn<StockData, String> col_sort;
    @FXML
    private TableView<StockData> tbl_totals;
    @FXML
    private TableColumn<StockData, String> col_tot_mp;
    @FXML
    private TableColumn<StockData, String> col_tot_qty;
    @FXML
    private TableColumn<StockData, String> col_tot_pcs;
    @FXML
    private TableColumn<StockData, String> col_tot_gwt;
    @FXML
    private TableColumn<StockData, String> col_tot_swt;
    @FXML
    private TableColumn<StockData, String> col_tot_nwt;
    @FXML
    private TableColumn<StockData, String> col_tot_amount;
    @FXML
    private RadioButton rb_tag_wise;
    @FXML
    private RadioButton rb_pr_wise;
    @FXML
    private RadioButton rb_md_wise;
    @FXML
    private RadioButton rb_pu_ct;
    @FXML
    private RadioButton rb_ct_wise;
    @FXML
    private RadioButton rb_mains_wise;

    /**
     * Start-of-day dates of the last getData call; they stay null until the first fetch, and
     * getPrintData checks for that before falling back to the pickers.
     */
    private Date from_date;
    private Date to_date;
    private double from_wt;
    private double to_wt;
    /**
     * Branch name passed to the printout; initialize sets it from the settings rows, and it stays
     * null if that list is empty or fails to load.
     */
    private String br_name;
    /**
     * Type string sent to the DAO, one of PRODUCT, COUNTER, DEALER, PURITY, MODEL or MAINCOUNTER;
     * only getReportType assigns it.
     */
    private String report_type;
    private String type_name;
    private String mp, ct, pr;
    /**
     * Stock mode sent to the DAO, one of STOCK, ADDING, DELETE or EXHIBITION; getReportBy keeps it
     * in step with the stock radios.
     */
    private String report_by;
    private String report_wise;
    /**
     * Filled in initialize; only the branch name is read from it.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Raw rows of the last fetch, shared by every instance because the field is static. Every
     * builder regroups from this list without changing it, and getData replaces the reference
     * rather than the contents.
     */
    public static ObservableList<StockData> stockdata = FXCollections.observableArrayList();
    @FXML
    private Label lb_records;
    /**
     * Used by the action column to open the filter popup.
     */
    ScreenLoader sl = new ScreenLoader();
    @FXML
    private ComboBox<String> cob_sort_name;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ToggleGroup tg_stock;
    @FXML
    private ToggleGroup tg_reports;
    @FXML
    private ToggleGroup tg_type;
    @FXML
    private JFXButton btn_print2;
    @FXML
    private PieChart pc_adding_stock;
    @FXML
    private Label lb_pie_click;

    /**
     * Sets up the header and buttons, resets the form through clearAll, then reads the sale bill
     * settings for the branch name. The loop overwrites br_name each time, so with several
     * settings rows the last one wins. Any exception while loading is shown as an alert and the
     * screen stays open.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Reports", 0);
        // Must run before any fetch, because it sets report_type and report_by, which getData
        // sends to the DAO.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    /**
     * Enter steps through the form: from date, to date, then the report button through
     * onKeyToDate.
     */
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

    /**
     * Fired by the stock-mode radios. It only updates report_by, so the table changes on the next
     * fetch, not now.
     */
    @FXML
    private void onActionStock(ActionEvent event) {
        getReportBy();
    }

    /**
     * Both this handler and onActionFilterStock regroup the stored stockdata with the current
     * radios; neither makes a database call.
     */
    @FXML
    private void onActionReportType(ActionEvent event) {
        filteredReportTypeByAction();
    }

    @FXML
    private void onActionFilterStock(ActionEvent event) {
        filteredReportTypeByAction();
    }

    /**
     * Enter fetches with sid false, while slash and F10 both fetch with sid true. The null check
     * comes first because a switch on a null enum throws a NullPointerException.
     */
    @FXML
    private void onKeyGetReport(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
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
        getData(false);
    }

    /**
     * The two print buttons differ only in the code "1" or "2", which StockJrxml receives as its
     * last argument.
     */
    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintData("1");
    }

    @FXML
    private void onActionPrint2(ActionEvent event) {
        getPrintData("2");
    }

    /**
     * Formats the date range for the print header and passes the current items of both tables to
     * StockJrxml. Before any fetch, each picker must hold a value, or atStartOfDay is called on
     * null and throws.
     */
    private void getPrintData(String report) {
        String fr_date;
        // Prints whatever the table holds right now, including any grouping or sort-name filter.
        // The header dates are those of the last fetch, or the pickers' before any fetch.
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        fr_date = DateBlocker.getStringDate(date1);

        // This local to_date shadows the field, so the next line reads the field through
        // this.to_date.
        String to_date;
        java.util.Date date2 = this.to_date != null ? this.to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = DateBlocker.getStringDate(date2);

        // The type argument is the fixed text r_type.
        StockJrxml.printStockReports(tbl_table.getItems(), tbl_totals.getItems(), br_name, "r_type", "From Date: " + fr_date + " To: " + to_date, report);
    }

    /**
     * Maps the selected type radio to its string and rebuilds the table. If none is selected,
     * nothing is redrawn; clearAll selects the product type, so a selection exists after startup.
     */
    private void filteredReportTypeByAction() {
        if (rb_product_type.isSelected()) {
            filteredReportByAction("PRODUCT");
        } else if (rb_counter_type.isSelected()) {
            filteredReportByAction("COUNTER");
        } else if (rb_dealer_type.isSelected()) {
            filteredReportByAction("DEALER");
        } else if (rb_purity_type.isSelected()) {
            filteredReportByAction("PURITY");
        } else if (rb_model_type.isSelected()) {
            filteredReportByAction("MODEL");
        } else if (rb_maincounter_type.isSelected()) {
            filteredReportByAction("MAINCOUNTER");
        }

    }

    /**
     * Chooses the builder from the second radio group. Every builder replaces tbl_table's items,
     * so an earlier sort-name filter is dropped. showModelTable takes no type and groups the same
     * way for every type.
     */
    private void filteredReportByAction(String type) {
        if (rb_mains_wise.isSelected()) {
            showMainsTable(stockdata, type);
        } else if (rb_ct_wise.isSelected()) {
            showCategoryTable(stockdata, type);
        } else if (rb_pu_ct.isSelected()) {
            showPurityCategoryTable(stockdata, type);;
        } else if (rb_pr_wise.isSelected()) {
            showProductTable(stockdata, type);
        } else if (rb_md_wise.isSelected()) {
            showModelTable(stockdata);
        } else if (rb_tag_wise.isSelected()) {
            showTagTable(stockdata, type);
        }
    }

    /**
     * Converts both picker dates to midnight in the system time zone and stores them as
     * java.sql.Date for the DAO and for printing. The DAO also gets report_type and report_by as
     * last set by getReportType and getReportBy. The totals table is filled from the raw rows
     * before the grouped table, and both read the same list.
     */
    private void getData(boolean sid) {
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());

        // This local mp shadows the field; after clearAll the combo holds an empty string, not
        // null.
        String mp = cob_mainproduct.getValue();
        report_wise = "";
        type_name = getTypeName();

        // Every stock-mode branch makes the same call, because report_by already carries the mode.
        // With no stock radio selected, stockdata keeps the previous rows.
        if (rb_stock.isSelected()) {
            stockdata = StockReportsDao.getNewStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp);
        } else if (rb_adding.isSelected()) {
            stockdata = StockReportsDao.getNewStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp);
        } else if (rb_delete.isSelected()) {
            stockdata = StockReportsDao.getNewStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp);
        } else if (rb_exhibition.isSelected()) {
            stockdata = StockReportsDao.getNewStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp);
        }
        // Totals are built from the raw rows, so later regrouping or sort-name filtering never
        // changes them.
        showTotalsTable(stockdata);
        filteredReportTypeByAction();

    }

    /**
     * Collapses rows to one per main product, or per type value plus main product for the other
     * types, with that value as the description. On a repeated key only pcs, the three weights and
     * amount add up; rate, dia, dcount, bsize, boxs and sort keep the first row's values. For
     * example, two GOLD rows with pcs 2 and 3 and gwt 10.5 and 4.0 give one row with pcs 5 and gwt
     * 14.5.
     */
    private void showMainsTable(ObservableList<StockData> list, String type) {
        Map<String, StockData> totals = new HashMap<>();
        for (StockData item : list) {
            String key = "";
            String description = "";

            // A null name becomes the text null in the key under Java string concatenation, so
            // rows with a null name group together.
            if (type.equals("PRODUCT")) {
                key = item.getMain_product();
                description = key;
            } else if (type.equals("COUNTER")) {
                key = item.getCounter_name() + item.getMain_product();
                description = item.getCounter_name();
            } else if (type.equals("DEALER")) {
                key = item.getDealer_name() + item.getMain_product();
                description = item.getDealer_name();
            } else if (type.equals("PURITY")) {
                key = item.getPurity_name() + item.getMain_product();
                description = item.getPurity_name();
            } else if (type.equals("MODEL")) {
                key = item.getModel_name() + item.getMain_product();
                description = item.getModel_name();
            } else if (type.equals("MAINCOUNTER")) {
                key = item.getMain_counter() + item.getMain_product();
                description = item.getMain_counter();
            }

            String sort_name = "";
            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double dia = item.getDia();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double amount = item.getAmount();
            int dcount = item.getDcount();
            int bsize = item.getBsize();
            int boxs = item.getBoxs();
            int sort = item.getSort();

            // The first row for a key is copied into a new StockData, so the summing below changes
            // only the copy and never the rows in stockdata; that is why regrouping can repeat.
            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new StockData(sort_name, mainProduct, description, pcs, gwt, swt, dia, nwt, rate, amount, dcount, bsize, boxs, sort));
            }
        }
        // HashMap values have no defined order, so the sort below sets the order shown.
        tbl_table.setItems(FXCollections.observableArrayList(totals.values()));

        // The sort name passed in is empty for every row here, so in effect rows sort by main
        // product and then description, with nulls first at each level.
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Groups by main product and category, prefixed by the type value for the other types, and
     * passes that value, or TAG STOCK for PRODUCT, as the sort name. Unlike the other builders, it
     * recomputes boxes and balance on each merge and sorts by the integer sort field alone.
     */
    private void showCategoryTable(ObservableList<StockData> list, String type) {
        Map<String, StockData> totals = new HashMap<>();
        for (StockData item : list) {
            String key = "";
            String description = "";
            String sort_name = "";

            if (type.equals("PRODUCT")) {
                key = item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = "TAG STOCK";
            } else if (type.equals("COUNTER")) {
                key = item.getCounter_name() + item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getCounter_name();
            } else if (type.equals("DEALER")) {
                key = item.getDealer_name() + item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getDealer_name();
            } else if (type.equals("PURITY")) {
                key = item.getPurity_name() + item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getPurity_name();
            } else if (type.equals("MODEL")) {
                key = item.getModel_name() + item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getModel_name();
            } else if (type.equals("MAINCOUNTER")) {
                key = item.getMain_counter() + item.getMain_product() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getMain_counter();
            }

            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double dia = item.getDia();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double amount = item.getAmount();
            int dcount = item.getDcount();
            int bsize = item.getBsize();
            int boxs = item.getBoxs();
            int sort = item.getSort();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);

                // Both boxs and dcount come from the incoming row, not from the running sum. For
                // example, running pcs 17, dcount 5 and boxs 5 give (17-5)/5 = 2 boxes by integer
                // division and a balance of 12-10 = 2. A zero boxs skips the division, and every
                // piece beyond the display count becomes balance.
                if (boxs != 0) {
                    existingSum.setBoxs((existingSum.getPcs() - dcount) / boxs);
                    // Balance is computed only on a merge; a key seen once keeps whatever the
                    // constructor set.
                    existingSum.setBalance((existingSum.getPcs() - dcount) - (existingSum.getBoxs() * boxs));
                } else {
                    existingSum.setBoxs(0);
                    existingSum.setBalance((existingSum.getPcs() - dcount) - (0));
                }

                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new StockData(sort_name, mainProduct, description, pcs, gwt, swt, dia, nwt, rate, amount, dcount, bsize, boxs, sort));
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(totals.values()));
        // Order depends on sort alone, so rows with equal sort values keep the HashMap's undefined
        // order.
        Comparator<StockData> c = Comparator.comparing(StockData::getSort, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Groups by purity and category, prefixed by the type value for the other types. The purity
     * name goes into the slot the other builders use for main product, so the mp column shows
     * purity. For PURITY the key repeats the purity name, which groups the same way as purity plus
     * category.
     */
    private void showPurityCategoryTable(ObservableList<StockData> list, String type) {
        Map<String, StockData> totals = new HashMap<>();
        for (StockData item : list) {
            String key = "";
            String description = "";
            String sort_name = "";

            if (type.equals("PRODUCT")) {
                key = item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = "TAG STOCK";
            } else if (type.equals("COUNTER")) {
                key = item.getCounter_name() + item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getCounter_name();
            } else if (type.equals("DEALER")) {
                key = item.getDealer_name() + item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getDealer_name();
            } else if (type.equals("PURITY")) {
                key = item.getPurity_name() + item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getPurity_name();
            } else if (type.equals("MODEL")) {
                key = item.getModel_name() + item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getModel_name();
            } else if (type.equals("MAINCOUNTER")) {
                key = item.getMain_counter() + item.getPurity_name() + item.getCategory_name();
                description = item.getCategory_name();
                sort_name = item.getMain_counter();
            }

            String purity = item.getPurity_name();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double dia = item.getDia();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double amount = item.getAmount();
            int dcount = item.getDcount();
            int bsize = item.getBsize();
            int boxs = item.getBoxs();
            int sort = item.getSort();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                // Here purity takes the argument position that holds main product in the other
                // builders.
                totals.put(key, new StockData(sort_name, purity, description, pcs, gwt, swt, dia, nwt, rate, amount, dcount, bsize, boxs, sort));
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(totals.values()));
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Merges the same way as showMainsTable, but gives one row per main product and product name,
     * with the type value, or TAG STOCK for PRODUCT, as the sort name.
     */
    private void showProductTable(ObservableList<StockData> list, String type) {
        Map<String, StockData> totals = new HashMap<>();
        for (StockData item : list) {
            String key = "";
            String description = "";
            String sort_name = "";

            if (type.equals("PRODUCT")) {
                key = item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = "TAG STOCK";
            } else if (type.equals("COUNTER")) {
                key = item.getCounter_name() + item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = item.getCounter_name();
            } else if (type.equals("DEALER")) {
                key = item.getDealer_name() + item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = item.getDealer_name();
            } else if (type.equals("PURITY")) {
                key = item.getPurity_name() + item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = item.getPurity_name();
            } else if (type.equals("MODEL")) {
                key = item.getModel_name() + item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = item.getModel_name();
            } else if (type.equals("MAINCOUNTER")) {
                key = item.getMain_counter() + item.getMain_product() + item.getProduct_name();
                description = item.getProduct_name();
                sort_name = item.getMain_counter();
            }

            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double dia = item.getDia();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double amount = item.getAmount();
            int dcount = item.getDcount();
            int bsize = item.getBsize();
            int boxs = item.getBoxs();
            int sort = item.getSort();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new StockData(sort_name, mainProduct, description, pcs, gwt, swt, dia, nwt, rate, amount, dcount, bsize, boxs, sort));
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(totals.values()));
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Groups by main product, model and product whatever type is selected. Each description joins
     * model and product with a space, so model M1 and product RING give "M1 RING". The sort name
     * passed in is empty, so rows order by main product and then description.
     */
    private void showModelTable(ObservableList<StockData> list) {
        Map<String, StockData> totals = new HashMap<>();
        for (StockData item : list) {
            String key = item.getMain_product() + item.getModel_name() + item.getProduct_name();

            String sort_name = "";
            String mainProduct = item.getMain_product();
            String description = item.getModel_name() + " " + item.getProduct_name();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double dia = item.getDia();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double amount = item.getAmount();
            int dcount = item.getDcount();
            int bsize = item.getBsize();
            int boxs = item.getBoxs();
            int sort = item.getSort();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new StockData(sort_name, mainProduct, description, pcs, gwt, swt, dia, nwt, rate, amount, dcount, bsize, boxs, sort));
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(totals.values()));
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Lists every fetched row without merging, one table row per source row, each carrying its
     * date and tag id and a sort name chosen by type. Pcs, weights, dia, rate and amount are
     * copied, and the last four constructor arguments are zero.
     */
    private void showTagTable(ObservableList<StockData> list, String type) {
        ObservableList<StockData> tag = FXCollections.observableArrayList();
        for (StockData t : list) {
            String sort_name = "";
            if (type.equals("PRODUCT")) {
                sort_name = "TAG STOCK";
            } else if (type.equals("COUNTER")) {
                sort_name = t.getCounter_name();
            } else if (type.equals("DEALER")) {
                sort_name = t.getDealer_name();
            } else if (type.equals("PURITY")) {
                sort_name = t.getPurity_name();
            } else if (type.equals("MODEL")) {
                sort_name = t.getModel_name();
            } else if (type.equals("MAINCOUNTER")) {
                sort_name = t.getMain_counter();
            }
            t.getMain_product();
            tag.add(
                    new StockData(
                            t.getTrans_date(),
                            t.getTag_id(),
                            sort_name,
                            t.getMain_product(),
                            t.getProduct_name(),
                            t.getPcs(),
                            t.getGwt(),
                            t.getSwt(),
                            t.getDia(),
                            t.getNwt(),
                            t.getRate(),
                            t.getAmount(),
                            0, 0, 0, 0
                    ));
        }
        // FXCollections.sort reorders the list in place and fires a single change notification to
        // the table.
        tbl_table.setItems(tag);
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Updates the record count and sets every column factory on the main table. It runs after each
     * builder, and each call replaces the previous factories, so every redraw ends with the same
     * bindings.
     */
    private void showTable() {
        lb_records.setText("Records Found:- " + tbl_table.getItems().size());
        // The action column's value is the whole row, so updateItem receives the StockData, or
        // null for an empty row.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        // Each cell owns one button and one icon, reused as the cell is recycled; the hover and
        // click handlers are attached again on every update.
        col_action.setCellFactory(param -> new TableCell<StockData, StockData>() {
            FontAwesomeIconView fa_filter = new FontAwesomeIconView(FontAwesomeIcon.FILTER);
            private final JFXButton button = new JFXButton("", fa_filter);

            @Override
            protected void updateItem(StockData tl, boolean empty
            ) {
                super.updateItem(tl, empty);
                // Empty rows have a null item, so their graphic is cleared and no button shows.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                fa_filter.setFill(Color.RED);
                button.setOnMouseEntered(event -> {
                    fa_filter.setFill(Color.BLACK);
                });
                button.setOnMouseExited(event -> {
                    fa_filter.setFill(Color.RED);
                });
                fa_filter.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                // A new HBox wraps the same button on each update.
                setGraphic(new HBox(button));

                // The popup opens with an empty second argument, and the row is not passed to it.
                // An IOException from loading it is only printed.
                button.setOnAction(event -> {
                    try {
                        sl.popupOpenWindow("report/FilterPopUp", "");
                    } catch (IOException ex) {
                        System.out.println(ex);
                    }
                });
            }
        });
        // Each string must match a StockData property. PropertyValueFactory looks it up by
        // reflection and leaves the cell empty when it finds no match.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_sort_by.setCellValueFactory(new PropertyValueFactory<>("sort_name"));
        col_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        // Weights use three decimals and money uses two. new BigDecimal(double) takes the exact
        // binary value, so the rounding is left to the JewelTalkUtils formatters.
        col_gwt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt())))));
        col_swt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt())))));
        col_nwt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt())))));
        col_rate.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getRate())))));
        col_amount.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount())))));
        col_display.setCellValueFactory(new PropertyValueFactory<>("dcount"));
        col_boxes.setCellValueFactory(new PropertyValueFactory<>("boxs"));
        col_balance.setCellValueFactory(new PropertyValueFactory<>("balance"));
        col_sort.setCellValueFactory(new PropertyValueFactory<>("sort"));
    }

    /**
     * Sums the raw rows by main product for the footer table, regardless of the grouping radios.
     * For example, GOLD rows with qty 1 and pcs 2 and with qty 1 and pcs 3 give GOLD with qty 2
     * and pcs 5. HashMap accepts a null key, so rows with no main product form their own group.
     */
    private void showTotalsTable(ObservableList<StockData> list) {
        Map<String, StockData> totals = new HashMap<>();
        // qty is the sum of the rows' tag counts per main product.
        for (StockData item : list) {
            String mainProduct = item.getMain_product();
            int qty = item.getQty();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            // Only qty, pcs, gwt, swt, nwt and amount are summed on a merge. Everything else stays as
            // the first row of the group had it.
            if (totals.containsKey(mainProduct)) {
                StockData existingSum = totals.get(mainProduct);
                existingSum.setQty(existingSum.getQty() + qty);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(mainProduct, new StockData(mainProduct, qty, pcs, gwt, swt, nwt, amount));
            }
        }
        // Totals rows appear in HashMap order; no sort is applied.
        ObservableList<StockData> totals_list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(totals_list);
        col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt())))));
        col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt())))));
        col_tot_nwt.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt())))));
        col_tot_amount.setCellValueFactory(cellData -> new SimpleStringProperty((JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount())))));
    }

    /**
     * Returns the field as it stands; getReportType and clearAll both reset it to an empty string.
     */
    private String getTypeName() {
        return type_name;
    }

    /**
     * Resets type_name, mp, ct and pr, then stores and returns the type of the selected radio,
     * falling back to PRODUCT when none is selected.
     */
    private String getReportType() {
        type_name = "";
        mp = "";
        ct = "";
        pr = "";

        if (rb_product_type.isSelected()) {
            report_type = "PRODUCT";
        } else if (rb_counter_type.isSelected()) {
            report_type = "COUNTER";
        } else if (rb_dealer_type.isSelected()) {
            report_type = "DEALER";
        } else if (rb_purity_type.isSelected()) {
            report_type = "PURITY";
        } else if (rb_model_type.isSelected()) {
            report_type = "MODEL";
        } else if (rb_maincounter_type.isSelected()) {
            report_type = "MAINCOUNTER";
        } else {
            report_type = "PRODUCT";
        }

        return report_type;
    }

    /**
     * Stores the selected stock mode in report_by and returns it, falling back to STOCK when no
     * radio is selected.
     */
    private String getReportBy() {
        if (rb_stock.isSelected()) {
            report_by = "STOCK";
        } else if (rb_adding.isSelected()) {
            report_by = "ADDING";
        } else if (rb_delete.isSelected()) {
            report_by = "DELETE";
        } else if (rb_exhibition.isSelected()) {
            report_by = "EXHIBITION";
        } else {
            report_by = "STOCK";
        }
        return report_by;
    }

    //stock Filteration
    private void sortNameDaoCombo(ComboBox<String> cob_sort) {
        // Fills the combo with the distinct, non-empty sort names of the rows now in the table, in
        // alphabetical order. The HashSet drops repeats, so ten rows under one counter give a
        // single entry.
        Set<String> sort = new HashSet<>();
        for (StockData data : tbl_table.getItems()) {
            if (data.getSort_name() != null && !data.getSort_name().isEmpty()) {
                sort.add(data.getSort_name());
            }
        }
        List<String> sortedName = new ArrayList<>(sort);
        Collections.sort(sortedName);
        cob_sort.setItems(FXCollections.observableArrayList(sortedName));
    }

    /**
     * Returns the combo's text or an empty string; both branches give the same result. length()
     * throws if the value is null, so this depends on the combo holding a value, which clearAll
     * sets to an empty string.
     */
    private String getFilterSortName() {
        String sn = "";
        if (cob_sort_name.getValue().length() != 0) {
            sn = cob_sort_name.getValue();
        } else {
            sn = "";
        }
        return sn;
    }

    /**
     * Rebuilds the grouped table from stockdata first, so the filter applies to a fresh grouping
     * rather than to an earlier filtered result. It then keeps the rows whose sort name equals the
     * key exactly. An empty key keeps only rows with an empty sort name, such as those from the
     * mains and model builders, and rows with a null sort name never match.
     */
    private void showFilteredSortName() {
        List<StockData> filteredList = new ArrayList<>();
        String key = getFilterSortName();
        filteredReportTypeByAction();
        for (StockData item : tbl_table.getItems()) {
            String filter = item.getSort_name();
            if (key.equals(filter)) {
                filteredList.add(item);
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(filteredList));
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Same pattern as getFilterSortName for the main product combo; this local mp shadows the
     * field.
     */
    private String getFilterMainProduct() {
        String mp = "";
        if (cob_mainproduct.getValue().length() != 0) {
            mp = cob_mainproduct.getValue();
        } else {
            mp = "";
        }
        return mp;
    }

    /**
     * Reads the sort-name combo and filters on sort name, following the same steps as
     * showFilteredSortName; cob_mainproduct is not read here.
     */
    private void showFilteredMainProduct() {
        List<StockData> filteredList = new ArrayList<>();
        String key = getFilterSortName();
        filteredReportTypeByAction();
        for (StockData item : tbl_table.getItems()) {
            String filter = item.getSort_name();
            if (key.equals(filter)) {
                filteredList.add(item);
            }
        }
        tbl_table.setItems(FXCollections.observableArrayList(filteredList));
        Comparator<StockData> c = Comparator.comparing(StockData::getSort_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getMain_product, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(StockData::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
        FXCollections.sort(tbl_table.getItems(), c);
        showTable();
    }

    /**
     * Same pattern as getFilterSortName for the category combo.
     */
    private String getFilterCategory() {
        String ct = "";
        if (cob_category.getValue().length() != 0) {
            ct = cob_category.getValue();
        } else {
            ct = "";
        }
        return ct;
    }

    /**
     * Same pattern as getFilterSortName for the product combo.
     */
    private String getFilterProductName() {
        String pn = "";
        if (cob_product.getValue().length() != 0) {
            pn = cob_product.getValue();
        } else {
            pn = "";
        }
        return pn;
    }

    /**
     * Resets both pickers to today, reloads the main product list, selects the product type and
     * stock mode, and blanks the four filter combos and the selection fields. The grouping radio
     * group and both tables are left as they were.
     */
    private void clearAll() {
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);

        MainproductDao.mainproductDaoCombo1(cob_mainproduct);

        rb_product_type.setSelected(true);
        rb_stock.setSelected(true);
        cob_sort_name.setValue("");
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");

        report_type = "";
        report_by = "";
        report_wise = "";
        type_name = "";
        mp = "";
        ct = "";
        pr = "";

        // Must come after the radio selections above, because both methods read the radios; the
        // result is PRODUCT and STOCK.
        getReportType();
        getReportBy();

    }

    /**
     * Enter moves to the main product combo. Down rebuilds the choices from the table's current
     * rows before opening the list, so they match the grouping on screen.
     */
    @FXML
    private void onKeySortName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            sortNameDaoCombo(cob_sort_name);
            cob_sort_name.show();
        }
    }

    /**
     * Every action event wraps the same combo in a new FilterComboBox.
     */
    @FXML
    private void onActionSortName(ActionEvent event) {
        new FilterComboBox(cob_sort_name);
    }

    @FXML
    private void onClickedSortName(MouseEvent event) {
        sortNameDaoCombo(cob_sort_name);
    }

    /**
     * Enter loads the categories for the chosen main product before moving on, so the category
     * list follows the main product chosen first.
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    /**
     * A click reloads the main product list from the database and opens it.
     */
    @FXML
    private void onClickedMainproduct(MouseEvent event) {
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        cob_mainproduct.show();
    }

    /**
     * Enter loads the products for both the chosen main product and the chosen category, then
     * moves to the last combo.
     */
    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    /**
     * A click reloads the categories for the current main product; unlike the main product combo,
     * it does not open the list.
     */
    @FXML
    private void onClickedCategory(MouseEvent event) {
        CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // last filter field: Enter does nothing here
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    /**
     * A click reloads the products for the current main product and category without opening the
     * list.
     */
    @FXML
    private void onClickedProduct(MouseEvent event) {
        ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
    }
}
