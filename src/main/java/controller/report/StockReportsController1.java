/*
 * Drives a JavaFX stock-report screen where radio buttons pick a grouping (product, counter,
 * dealer, purity, model or main counter) and a detail level (mains, category, purity-category,
 * product, model or tag). Cascading combo boxes narrow the rows by sort name, main product,
 * category and product. A fetch runs filteredReportTypeByAction, then filteredReportByAction, then
 * getData, which turns both radio choices into keyword strings for StockDataReportsDao and passes
 * the result to showTable; showTable in turn builds the per-main-product totals table, and a
 * checked tray box also fills the tray table. The fields from_date, to_date and br_name are shared
 * with getPrintData, which sends the rows already on screen to StockJrxml, and clearAll restores
 * the default filters from both initialize and onClear.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;

import dao.Get;
import dao.report.StockDataReportsDao;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.MaincounterDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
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
import suport.TableColumnUtil;

public class StockReportsController1 implements Initializable {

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
    private TableColumn<StockData, Double> col_gwt;
    @FXML
    private TableColumn<StockData, Double> col_swt;
    @FXML
    private TableColumn<StockData, Double> col_nwt;
    @FXML
    private TableColumn<StockData, Double> col_rate;
    @FXML
    private TableColumn<StockData, Double> col_amount;
    @FXML
    private TableView<StockData> tbl_tray;
    @FXML
    private TableColumn<StockData, String> col_tray_number;
    @FXML
    private TableColumn<StockData, String> col_tray_pcs;
    @FXML
    private TableColumn<StockData, String> col_tray_gwt;
    @FXML
    private TableColumn<StockData, String> col_tray_swt;
    @FXML
    private TableColumn<StockData, String> col_tray_nwt;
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
     * The dates of the last fetch, as java.sql.Date at local midnight; both are null until getData
     * first runs, and getPrintData checks for that.
     */
    private Date from_date;
    private Date to_date;
    private double from_wt;
    private double to_wt;
    /**
     * Branch name printed on the report, set in initialize; it stays null if the settings list is
     * empty or loading it fails.
     */
    private String br_name;
    
    /**
     * Read once in initialize and used only there, to derive br_name.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    public static ObservableList<StockData> stockdata = FXCollections.observableArrayList();
    
    @FXML
    private Label lb_records;
    
    /**
     * Used by the action column's buttons to open the filter popup.
     */
    ScreenLoader sl = new ScreenLoader();
    @FXML
    private CheckBox cb_tray_stock;
    @FXML
    private TableColumn<?, ?> col_tray_cn;
    @FXML
    private TableColumn<?, ?> col_tray_mp;
    @FXML
    private TableColumn<?, ?> col_tray_pr;
    @FXML
    private JFXButton btn_print3;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Header setup comes first and clearAll second, so the pickers and combos hold their
        // defaults before the settings query runs; a failed query only shows an alert and leaves
        // br_name unset.
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Reports", 0);
        clearAll();

        try {
            sb_settings = SalebillDao.getSalebillSettings();

            // Every settings row overwrites br_name, so the last row wins; for example, rows for
            // branch A and then branch B leave B.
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

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        // Enter moves focus from the from-date picker to the to-date picker and then, in
        // onKeyToDate, to the get-report button, so a range can be set and fetched by keyboard
        // alone.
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
    private void onActionStock(ActionEvent event) {
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
        // Reloads the sort-name choices to match the chosen grouping. Items are cleared first so
        // the previous grouping's names are gone before the DAO fills the box; product grouping
        // has no list, so its value is also blanked and an empty sort name reaches the query.
        if (rb_product_type.isSelected()) {
            cob_sort_name.getItems().clear();
            cob_sort_name.setValue("");

        } else if (rb_counter_type.isSelected()) {
            cob_sort_name.getItems().clear();
            CounterDao.counterDaoCombo(cob_sort_name);

        } else if (rb_dealer_type.isSelected()) {
            cob_sort_name.getItems().clear();
            DealerDao.dealerDaoCombo1(cob_sort_name);

        } else if (rb_purity_type.isSelected()) {
            cob_sort_name.getItems().clear();
            PurityDao.purityDaoCombo(cob_sort_name);

        } else if (rb_model_type.isSelected()) {
            cob_sort_name.getItems().clear();
            ModelDao.modelDaoCombo(cob_sort_name);

        } else if (rb_maincounter_type.isSelected()) {
            cob_sort_name.getItems().clear();
            MaincounterDao.maincounterDaoCombo(cob_sort_name);

        }
    }

    @FXML
    private void onActionFilterStock(ActionEvent event) {
        // Runs the same normal fetch as the get-report button, with the sid flag set to false.
        filteredReportTypeByAction(false);
    }

    @FXML
    private void onKeySortName(KeyEvent event) {
        // Enter moves on to the main product box and Down opens the list; the main product,
        // category and product boxes follow the same pattern.
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_sort_name.show();
        }
    }

    @FXML
    private void onActionSortName(ActionEvent event) {
        new FilterComboBox(cob_sort_name);
    }

    @FXML
    private void onClickedSortName(MouseEvent event) {
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Categories are loaded for the main product chosen when Enter is pressed, so the main
            // product must be picked first; the category list in turn feeds the product list.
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

    @FXML
    private void onClickedMainproduct(MouseEvent event) {
        // Reloads the main products on every click before opening the list, so the choices reflect
        // current data.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        cob_mainproduct.show();
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Products depend on both the main product and the category, read from their boxes at
            // the moment Enter is pressed.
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

    @FXML
    private void onClickedCategory(MouseEvent event) {
        // A click reloads the categories for whatever main product is currently shown, even a
        // blank one.
        CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onClickedProduct(MouseEvent event) {
        // Like onKeyCategory, a click reloads the products for the current main product and
        // category pair.
        ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // Switching on a null enum reference throws NullPointerException, so the check guards the
        // switch. Enter fetches with sid false, slash and F10 both fetch with sid true, and any
        // other key does nothing.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    filteredReportTypeByAction(false);

                    break;
                case SLASH:
                    filteredReportTypeByAction(true);

                  
                    break;
                case F10:
                    filteredReportTypeByAction(true);

                  
                    break;

            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        filteredReportTypeByAction(false);
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        // Tag-wise detail prints with code 44 and every other detail level with code 1, while
        // print2 and print3 pass 2 and 3; each code goes to StockJrxml unchanged.
        if(rb_tag_wise.isSelected()){
          getPrintData("44");
        }else{
        getPrintData("1");}
    }

    @FXML
    private void onActionPrint2(ActionEvent event) {
      getPrintData("2");
    }
    
    /**
     * Both dates are formatted by DateBlocker.getStringDate into the "From Date: … To: …" header
     * text. Before the first fetch, each picker's value is converted at local midnight, so both
     * pickers must hold a date because getValue() is dereferenced.
     */
    private void getPrintData(String report){
        // The header dates are those of the last fetch, or the pickers' before any fetch.
        java.util.Date date = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date);
        java.util.Date date1 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String too_date = DateBlocker.getStringDate(date1);
        // Printing uses the rows already in the main and tray tables, not a new query.
        StockJrxml.printStockReports(tbl_table.getItems(),tbl_tray.getItems(),br_name, "r_type", "From Date: " + fr_date + " To: " + too_date,report);
    }
    
    @FXML
    private void onActionPrint3(ActionEvent event) {
      getPrintData("3");
    }

    /**
     * Maps the grouping radio to its keyword; for example, counter grouping gives COUNTER. If no
     * grouping radio is selected, nothing is fetched and the tables keep their current rows.
     */
    private void filteredReportTypeByAction(boolean sid) {
        if (rb_product_type.isSelected()) {
            filteredReportByAction("PRODUCT", sid);

        } else if (rb_counter_type.isSelected()) {
            filteredReportByAction("COUNTER", sid);

        } else if (rb_dealer_type.isSelected()) {
            filteredReportByAction("DEALER", sid);

        } else if (rb_purity_type.isSelected()) {
            filteredReportByAction("PURITY", sid);

        } else if (rb_model_type.isSelected()) {
            filteredReportByAction("MODEL", sid);

        } else if (rb_maincounter_type.isSelected()) {
            filteredReportByAction("MAINCOUNTER", sid);

        }
    }

    /**
     * Maps the detail radio to a filter keyword, checking mains first and tag last; with none
     * selected, no fetch runs. The TAG keyword still reaches getData, but getData chooses the tag
     * query by re-reading rb_tag_wise rather than by this string.
     */
    private void filteredReportByAction(String reportType, boolean sid) {
        if (rb_mains_wise.isSelected()) {
            getData("MAINS", reportType, sid);
         } else if (rb_ct_wise.isSelected()) {
            getData("CATEGORY", reportType, sid);
        } else if (rb_pu_ct.isSelected()) {
            getData("PUCATEGORY", reportType, sid);
        } else if (rb_pr_wise.isSelected()) {
            getData("PRODUCT", reportType, sid);
        } else if (rb_md_wise.isSelected()) {
            getData("MODEL", reportType, sid);
        } else if (rb_tag_wise.isSelected()) {
            getData("TAG", reportType, sid);
        } 
    }

    private void getData(String filterType, String reportType, boolean sid) {
        // Each fetch re-reads both pickers, converts them at the start of the day in the system
        // time zone and stores them for later printing.
        java.util.Date date = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date.getTime());

        java.util.Date date1 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date1.getTime());

        // Combo values are read as they are shown and passed to the DAO unchanged; after clearAll
        // they are empty strings.
        String sortby = cob_sort_name.getValue();
        String mainproduct = cob_mainproduct.getValue();
        String category = cob_category.getValue();
        String product = cob_product.getValue(); 

        // Only stock mode loads the main table. Tag detail uses the per-tag query and every other
        // level uses the grouped query; both results go through showTable, which also refreshes
        // the totals.
        if (rb_stock.isSelected()) {
            if (rb_tag_wise.isSelected()) {
                showTable(StockDataReportsDao.getNewStockTagsData(sid, reportType, filterType, sortby, mainproduct, category, product));
            } else {
                showTable(StockDataReportsDao.getNewStockData(sid, reportType, filterType, sortby, mainproduct, category, product));
            }
        } else if (rb_exhibition.isSelected()) {
        }
        // Tray rows load only when the box is checked. Under counter grouping the selected sort
        // name is passed as the tray filter, under any other grouping an empty string is passed,
        // and the category is never part of the tray query.
        if(cb_tray_stock.isSelected()){
            if(rb_counter_type.isSelected()){
                 showTrayTable(StockDataReportsDao.loadAllTrayStockData(sortby, mainproduct, product));
            }else{
                showTrayTable(StockDataReportsDao.loadAllTrayStockData("", mainproduct, product));
            }
           
        }
    }

    /**
     * Puts the list in the main table, shows its record count and rebinds every column, setting
     * the cell factories again on each call. It ends by building the totals from the same items,
     * so the totals match the rows just shown.
     */
    private void showTable(ObservableList<StockData> list) {
                
        tbl_table.setItems(list);
        lb_records.setText("Records Found:- " + list.size());

        // The action column's value is the whole row object, so each cell receives its StockData
        // as its item.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));

        col_action.setCellFactory(column -> {

            return new TableCell<StockData, StockData>() {
                FontAwesomeIconView fa_filter = new FontAwesomeIconView(FontAwesomeIcon.FILTER);

                private final JFXButton button = new JFXButton("", fa_filter);

                @Override
                protected void updateItem(StockData item, boolean empty) {
                    super.updateItem(item, empty);
                    // Cells are recycled as the table scrolls, so an empty row receives a null
                    // item and must drop any button left over from an earlier row.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }
                    // The icon is red normally and turns black while the pointer hovers over the
                    // button.
                    fa_filter.setFill(Color.RED);

                    button.setOnMouseEntered(event -> {
                        fa_filter.setFill(Color.BLACK);
                    });

                    button.setOnMouseExited(event -> {
                        fa_filter.setFill(Color.RED);
                    });

                    fa_filter.setStyle("-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;");

                    setGraphic(new HBox(button));

                    button.setOnAction(event -> {
                        try {
                            // The popup is opened without the row being passed to it; an
                            // IOException is only printed to the console.
                            sl.popupOpenWindow("report/FilterPopUp", "");

                        } catch (IOException ex) {
                            System.out.println(ex);
                        }

                    });
                }
            };
        });

        // PropertyValueFactory looks up the property by name; for example, trans_date resolves to
        // trans_dateProperty() or getTrans_date(), so each string must match an accessor on
        // StockData.
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_sort_by.setCellValueFactory(new PropertyValueFactory("sort_name"));
        col_mp.setCellValueFactory(new PropertyValueFactory("main_product"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory("tag_id"));
        col_description.setCellValueFactory(new PropertyValueFactory("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        // TableColumnUtil shows the weights with three decimals, and rate and amount below with
        // two.
        TableColumnUtil.setThreeDecimalCellFactory(col_gwt);
        col_swt.setCellValueFactory(new PropertyValueFactory("swt"));
        TableColumnUtil.setThreeDecimalCellFactory(col_swt);
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        TableColumnUtil.setThreeDecimalCellFactory(col_nwt);
        col_rate.setCellValueFactory(new PropertyValueFactory("rate"));
        TableColumnUtil.setTwoDecimalCellFactory(col_rate);
        col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
        TableColumnUtil.setTwoDecimalCellFactory(col_amount);
        
        showTotalsTable(tbl_table.getItems());

    }

    private void showTrayTable(ObservableList<StockData> list) {
        tbl_tray.setItems(list);
        // Overwrites the count that showTable set, so after a fetch with tray stock checked the
        // label shows the number of tray rows, not main rows.
        lb_records.setText("Records Found:- " + list.size());
        col_tray_number.setCellValueFactory(new PropertyValueFactory("tag_id"));
        col_tray_cn.setCellValueFactory(new PropertyValueFactory("sort_name"));
        col_tray_mp.setCellValueFactory(new PropertyValueFactory("main_product"));
        col_tray_pr.setCellValueFactory(new PropertyValueFactory("description"));
        col_tray_pcs.setCellValueFactory(new PropertyValueFactory("tray_pcs"));
        col_tray_gwt.setCellValueFactory(cellData -> {
            // new BigDecimal(double) takes the exact binary value, so 0.1 arrives as
            // 0.1000000000000000055…, and the cut to three places is left to the formatter.
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getTray_gwt()));
            return new SimpleStringProperty(ft);
        });
        col_tray_swt.setCellValueFactory(cellData ->{
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getTray_swt()));
            return new SimpleStringProperty(ft);
        });
        col_tray_nwt.setCellValueFactory(cellData ->{
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getTray_nwt()));
            return new SimpleStringProperty(ft);
        });
        
    }

    /**
     * Groups the main rows by main product in a HashMap, which accepts a null key, so rows with no
     * main product form a single group. For example, rows (GOLD, qty 1, pcs 2, gwt 10.5), (GOLD,
     * qty 1, pcs 1, gwt 4.25) and (SILVER, qty 1, pcs 5, gwt 20.0) give GOLD qty 2, pcs 3, gwt
     * 14.75, and SILVER unchanged. An empty list gives an empty totals table.
     */
    private void showTotalsTable(ObservableList<StockData> list){

        // Aggregate the sums for each main_product
        Map<String, StockData> totals = new HashMap<>();

        // qty (the rows' tag counts), pcs, weights and amount are summed per main product.
        for (StockData item : list) {
            String mainProduct = item.getMain_product();
            int qty = item.getQty();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            // Check if the key exists in the map
            if (totals.containsKey(mainProduct)) {
                // Update the sums for the existing key
                StockData existingSum = totals.get(mainProduct);
                // The first row of each group seeds a new StockData, so adding later rows changes
                // only that totals object and never the rows in the main table.
                existingSum.setQty(existingSum.getQty() + qty);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                // Add a new key-value pair to the map
                totals.put(mainProduct, new StockData(mainProduct, qty, pcs, gwt, swt, nwt, amount));
            }
        }                                                                                
        
        // HashMap gives no iteration order, so the totals rows appear in no defined order.
        ObservableList<StockData> totals_list = FXCollections.observableArrayList(totals.values());
        
        // The totals table gets a fresh list on every fetch, so old groups never linger.
        tbl_totals.setItems(totals_list);
        
        // Qty and pcs are shown as raw ints, while the weights and amount below are formatted
        // text, with three and two decimals respectively.
        col_tot_mp.setCellValueFactory(new PropertyValueFactory("main_product"));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory("qty"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_tot_gwt.setCellValueFactory(cellData -> {
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()));
            return new SimpleStringProperty(ft);
        });
        col_tot_swt.setCellValueFactory(cellData ->{
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()));
            return new SimpleStringProperty(ft);
        });
        col_tot_nwt.setCellValueFactory(cellData ->{
            String ft = JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()));
            return new SimpleStringProperty(ft);
        });
        col_tot_amount.setCellValueFactory(cellData ->{
            String ft = JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()));
            return new SimpleStringProperty(ft);
        });
        
      
    }

    /**
     * Resets the filters but leaves the tables, from_date and to_date as they are, so a print
     * after clearing still uses the last fetch's rows and dates.
     */
    private void clearAll() {

        // Both pickers get the same DateBlocker.LOCAL_DATE() value, so the default range covers a
        // single day.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        // The main product list is loaded here once, and each click on that box reloads it again.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);

        // Product grouping is selected here with a blank sort name, matching what
        // onActionReportType sets for that grouping.
        rb_product_type.setSelected(true);
        rb_stock.setSelected(true);

        // Blank strings, not nulls, are what getData passes on to the DAO after a reset.
        cob_sort_name.setValue("");
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");

    }

}
