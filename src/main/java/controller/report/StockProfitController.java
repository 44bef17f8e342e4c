/*
 * Drives a JavaFX stock profit report screen where the user picks a date range, narrows main
 * product, category and product through chained combo boxes, and chooses category, product or tag
 * grouping. Running the report turns the picked dates into SQL dates and passes them, the combo
 * values and a flag to StockDataReportsDao. The returned rows fill the detail table and are then
 * regrouped per main product into the totals table. Printing sends the detail rows, a formatted
 * date range and the branch name read in initialize to StockJrxml, while clearAll resets inputs
 * and both tables at start-up and on clear.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.StockDataReportsDao;
import dao.soft.CategoryDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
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
import javafx.scene.paint.Color;

import jrxml.stock.StockJrxml;

import pojo.report.StockProfit;
import pojo.soft.SalebillSettings;

import suport.DateSelector;
import suport.FilterComboBox;

public class StockProfitController implements Initializable {
    
    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_refresh, btn_exit;
    @FXML
    private DatePicker dp_from_date, dp_to_date;
    @FXML
    private RadioButton rb_sale_data, rb_stock_data, rb_ct_wise, rb_pr_wise, rb_tag_wise;
    @FXML
    private ToggleGroup tg_stock_type, tg_type;
    @FXML
    private ComboBox<String> cob_mainproduct, cob_category, cob_product;
    @FXML
    private JFXButton btn_get_report, btn_print;
    @FXML
    private Label lb_records;
    @FXML
    private PieChart pc_adding_stock;
    @FXML
    private Label lb_pie_click;
    @FXML
    private TableView<StockProfit> tbl_table;
    @FXML
    private TableColumn<StockProfit, StockProfit> col_action;
    @FXML
    private TableColumn<StockProfit, String> col_trans_date, col_tag_id, col_mp, col_description, col_pcs, col_gwt,
            col_nwt, col_buy_rate, col_sell_rate, col_buying, col_discount, col_selling, col_profit;
    @FXML
    private TableView<StockProfit> tbl_totals;
    @FXML
    private TableColumn<StockProfit, String> col_tot_mp, col_tot_pcs, col_tot_gwt,
            col_tot_nwt, col_tot_buying, col_tot_discount, col_tot_selling, col_tot_profit;
    /**
     * Set by getData on each run from the two date pickers; both hold local midnight of the picked
     * day.
     */
    private Date from_date, to_date;
    private double from_wt, to_wt;
    /**
     * Branch name passed to printing; stays null if the settings query fails or returns no rows.
     */
    private String br_name;

    /**
     * Sale bill settings loaded once in initialize; only the branch name is read from them here.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print,
                btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Profit Report", 0);
        // Resetting here selects tag-wise grouping and fills the main product list, so a report
        // can be run straight after the screen opens.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each pass overwrites br_name, so with several settings rows only the last row's
            // branch name is kept.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        }catch(Exception ex) {
            // A failure is only reported; the screen stays open and printing then goes ahead with
            // a null branch name.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n"+ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionStockType(ActionEvent event) {
    }

    @FXML
    private void onActionFilterStock(ActionEvent event) {
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // Enter loads the categories for the chosen main product and moves focus on, so the
        // filters can be filled main product, category, product, then report, by keyboard alone;
        // Down opens the list.
        if (event.getCode() == KeyCode.ENTER) {
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onClickedMainproduct(MouseEvent event) {
        // The main product list is reloaded on every click before it is shown, so it reflects the
        // data at that moment.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        cob_mainproduct.show();
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Products are filtered by both the current main product and category values, which
            // may still be the empty strings set by clearAll.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onClickedCategory(MouseEvent event) {
        // A click refreshes the categories for whatever main product is currently chosen, which
        // may still be the empty string set by clearAll.
        CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter moves focus to the report button, whose key handler then runs the report.
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onClickedProduct(MouseEvent event) {
        ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // Enter runs the report with sid false; Slash and F10 both run it with sid true. The flag
        // reaches the DAO unchanged through getData.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    filteredReportByAction(false);
                    break;
                case SLASH:
                    filteredReportByAction(true);
                    break;
                case F10:
                    filteredReportByAction(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        filteredReportByAction(false);
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        printReportData();
    }

    private void filteredReportByAction(boolean sid) {
        // Only the grouping radio buttons choose filterType ("CATEGORY", "PRODUCT" or "TAG"); the
        // sale/stock data buttons play no part, and if no grouping button were selected nothing
        // would run.
        if (rb_ct_wise.isSelected()) {
            getData("CATEGORY", sid);
        } else if (rb_pr_wise.isSelected()) {
            getData("PRODUCT", sid);
        } else if (rb_tag_wise.isSelected()) {
            getData("TAG", sid);
        }
    }

    private void printReportData() {
        // Prints the rows currently in the table, so the output reflects the last run, not filters
        // changed since; the date text comes from the pickers as they are now.
        String from_to_date = DateSelector.formatStringFromToDate(dp_from_date, dp_to_date);
        StockJrxml.printSaleProfitReports(tbl_table.getItems(), from_to_date, br_name);
    }
    
    private void getData(String filterType, boolean sid) {
        // Each LocalDate is taken to the start of that day in the system zone, turned into an
        // Instant and then a java.util.Date, whose milliseconds seed the java.sql.Date; to_date is
        // therefore the start of the last day, not its end.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue()
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue()
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());
        String mainproduct = cob_mainproduct.getValue();
        String category = cob_category.getValue();
        String product = cob_product.getValue();
        // Combo values go to the DAO as they stand, including empty strings when a filter was left
        // blank.
        showTable(StockDataReportsDao.getStockProfitData(sid, filterType, from_date, to_date,
                mainproduct, category, product));
    }
    
    private void showTable(ObservableList<StockProfit> list) {
        tbl_table.setItems(list);
        // The record count is the size of the list just returned.
        lb_records.setText("Records Found:- " + list.size());

        //set Action Column
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        // The cell value is the whole row, so this cell factory receives the StockProfit itself;
        // each cell owns one filter icon button that turns black while hovered and red otherwise.
        col_action.setCellFactory(column -> new TableCell<StockProfit, StockProfit>() {
            FontAwesomeIconView fa_filter = new FontAwesomeIconView(FontAwesomeIcon.FILTER);
            private final JFXButton button = new JFXButton("", fa_filter);

            @Override
            protected void updateItem(StockProfit tl, boolean empty) {
                super.updateItem(tl, empty);

                // Empty or reused cells with no item show no graphic, so blank rows carry no
                // button.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }

                fa_filter.setFill(Color.RED);
                button.setOnMouseEntered(event -> fa_filter.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa_filter.setFill(Color.RED));

                fa_filter.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(button));

                button.setOnAction(event -> {
                });
            }
        });

        // PropertyValueFactory looks up values by property name, so these strings must match the
        // getters of StockProfit, for example trans_date reads getTrans_date.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_mp.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));

        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        // Weights are shown with three decimals and money with two; each double passes through new
        // BigDecimal(double), which keeps the double's exact binary value before formatting.
        col_gwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_nwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_buy_rate.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getBuy_rate()))));
        col_sell_rate.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getSell_rate()))));
        col_buying.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getBuy_amount()))));
        col_discount.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDiscount()))));
        col_selling.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getSell_amount()))));
        col_profit.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getProfit()))));
        
        // Totals are computed from the same list just placed in the detail table, so both tables
        // always come from one fetch.
        showTotalsTable(tbl_table.getItems());
    }

    private void showTotalsTable(ObservableList<StockProfit> list) {
        // Sum the rows per main product
        Map<String, StockProfit> totals = new HashMap<>();
        // Rows are grouped by main product: the first row for a key creates a fresh total, later
        // rows add into it. For example, two rows for one main product with pcs 2 and 3 and gwt
        // 1.5 and 2.25 become one total with pcs 5 and gwt 3.75.
        for (StockProfit item : list) {
            String mainProduct = item.getMainproduct();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();
            double buy_amount = item.getBuy_amount();
            double sell_price = item.getSell_price();
            double discount = item.getDiscount();
            double sell_amount = item.getSell_amount();
            double profit = item.getProfit();
            if (totals.containsKey(mainProduct)) {
                StockProfit existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setBuy_amount(existingSum.getBuy_amount() + buy_amount);
                existingSum.setSell_price(existingSum.getSell_price() + sell_price);
                existingSum.setDiscount(existingSum.getDiscount() + discount);
                existingSum.setSell_amount(existingSum.getSell_amount() + sell_amount);
                existingSum.setProfit(existingSum.getProfit() + profit);
            } else {
                // A new object is stored rather than the row itself, so the later additions never
                // change the rows shown in the detail table.
                totals.put(mainProduct, new StockProfit(mainProduct, pcs, gwt, nwt, buy_amount, 
                        sell_price, discount, sell_amount, profit));
            }
        }
        // HashMap keeps no order, so the totals rows can appear in a different order from the
        // detail table.
        ObservableList<StockProfit> totals_list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(totals_list);
        col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        
        col_tot_gwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_tot_nwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_tot_buying.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getBuy_amount()))));
        col_tot_discount.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDiscount()))));
        col_tot_selling.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getSell_amount()))));
        col_tot_profit.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getProfit()))));
    }

    private void clearAll() {
        // Both pickers get the same DateBlocker value, so the default range covers a single day.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        rb_sale_data.setSelected(true);
        rb_tag_wise.setSelected(true);
        // Filters are reset to empty strings rather than null, so DAO calls made before a choice
        // receive "".
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
        // Clears the current item lists of both tables; the next report replaces them with new
        // lists through setItems.
        tbl_table.getItems().clear();
        tbl_totals.getItems().clear();
    }
}
