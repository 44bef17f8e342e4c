/*
 * Reports stock added between two dates. The user picks a date range, the sort-name, main product,
 * category and product filters and a grouping radio button. The report then loads rows from
 * StockDataReportsDao into a main table and a totals table with one row per main product. Key
 * handlers move focus along the fields and fill the combo lists in a cascade: the main product
 * chosen drives the category list, and both drive the product list. Each load stores its date
 * range in fields that the print actions reuse, so a print sends the rows on screen with the range
 * they were loaded for.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.StockDataReportsDao;
import dao.soft.CategoryDao;
import dao.soft.DealerDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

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

public class StockAddingReportController1 implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_tray_stock;
    @FXML
    private ToggleGroup tg_type;
    @FXML
    private Label lb_records;
    @FXML
    private VBox vb_from_date;
    @FXML
    private VBox vb_to_date;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private RadioButton rb_mains_wise;
    @FXML
    private RadioButton rb_ct_wise;
    @FXML
    private RadioButton rb_pu_ct;
    @FXML
    private RadioButton rb_pr_wise;
    @FXML
    private RadioButton rb_md_wise;
    @FXML
    private RadioButton rb_tag_wise;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_print2;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_sort_by;
    @FXML
    private ComboBox<String> cob_sort_name;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private TableView<StockData> tbl_table;
    @FXML
    private TableColumn<StockData, StockData> col_action;
    @FXML
    private TableColumn<StockData, String> col_trans_date;
    @FXML
    private TableColumn<StockData, String> col_tag_id;
    @FXML
    private TableColumn<StockData, String> col_mp;
    @FXML
    private TableColumn<StockData, String> col_sort_by;
    @FXML
    private TableColumn<StockData, String> col_description;
    @FXML
    private TableColumn<StockData, String> col_qty;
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

    /**
     * Range of the last load, as SQL dates at local midnight. It stays null until getData first
     * runs, which is how getPrintData knows to fall back to the pickers.
     */
    private Date from_date;
    private Date to_date;
    private double from_wt, to_wt;
    /**
     * Branch name used in printed headings, taken from the sale bill settings in initialize.
     */
    private String br_name;

    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Adding Stock Reports", 0);
        // Sort-by choices for the reportType argument; clearAll selects the first, so a fresh
        // screen reports with PRODUCT.
        cob_sort_by.getItems().addAll("PRODUCT", "COUNTER", "DEALER", "PURITY", "MODEL");
        // Runs before the settings lookup, so the date pickers and filter combos are filled even
        // if that lookup fails.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // With several settings rows the loop keeps the last branch name; with none, br_name
            // stays null and prints receive null.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failed settings read is shown but not rethrown, so the screen still opens, only
            // without a branch name.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onClickedSortBy(MouseEvent event) {
    }

    @FXML
    private void onActionSortBy(ActionEvent event) {
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        // Enter walks focus from the from-date to the to-date and then to the report button, so a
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
    private void onActionFilterStock(ActionEvent event) {
        new FilterComboBox(cob_sort_name);
    }

    @FXML
    private void onKeySortName(KeyEvent event) {
        // Enter moves on to the main product; Down opens this list.
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_sort_name.show();
        }
    }

    @FXML
    private void onClickedSortName(MouseEvent event) {
    }

    @FXML
    private void onActionSortName(ActionEvent event) {
        new FilterComboBox(cob_sort_name);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The category list depends on the chosen main product, so it is reloaded here before
            // focus moves on. A later change of main product keeps the old categories until Enter
            // here or a click on the category box reloads them.
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onClickedMainproduct(MouseEvent event) {
        // Refills the list on every click before opening it.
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
            // Products are loaded for the current main product and category pair, the last step of
            // the cascade.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onClickedCategory(MouseEvent event) {
        // Same reload as Enter on the main product, so clicking straight into categories still
        // gets a list for the chosen main product.
        CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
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
    private void onClickedProduct(MouseEvent event) {
        // Uses whatever main product and category text is present, including the blanks left by
        // clearAll.
        ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // ENTER loads with sid false, while SLASH and F10 both load with sid true, a flag passed
        // unchanged to the DAO. Other keys do nothing.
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
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        filteredReportByAction(false);
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        // Tag-wise rows print with report code 44 and every other grouping with code 1. The second
        // print button below always uses code 3.
        if(rb_tag_wise.isSelected()){
            getPrintData("44");
        }else{
            getPrintData("1");
        }
    }

    @FXML
    private void onActionPrint2(ActionEvent event) {
        getPrintData("3");
    }

    /**
     * Prints the rows already in the main table without querying again. The date range in the
     * heading is the range those rows were loaded with; before any load it is read from the
     * pickers, which must then hold a date, or getValue() returns null and this throws.
     */
    private void getPrintData(String report) {
        // Convert LocalDate to java.util.Date
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);

        java.util.Date date2 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String too_date = DateBlocker.getStringDate(date2);

        // Passes the table's current items, so the rows shown are the rows printed. The third
        // argument is the fixed text r_type whatever grouping is selected.
        StockJrxml.printStockTagReports(tbl_table.getItems(), br_name, "r_type", "From Date: " + fr_date + " To: " + too_date, report);
    }

    private void filteredReportByAction(boolean sid) {
        // Radio buttons are checked in this order, and the first selected one sets the filter
        // type. If none is selected, no query runs and the table keeps its rows.
        if (rb_mains_wise.isSelected()) {
            getData("MAINS", sid);
        } else if (rb_ct_wise.isSelected()) {
            getData("CATEGORY", sid);
        } else if (rb_pu_ct.isSelected()) {
            getData("PUCATEGORY", sid);
        } else if (rb_pr_wise.isSelected()) {
            getData("PRODUCT", sid);
        } else if (rb_md_wise.isSelected()) {
            getData("MODEL", sid);
        } else if (rb_tag_wise.isSelected()) {
            getData("TAG", sid);
        }
    }

    /*
     * Loads stock additions between the chosen dates, filtered by the
     * sort name, main product, category and product selections.
     */
    private void getData(String filterType, boolean sid) {
        // Convert LocalDate to java.util.Date
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Kept in fields so a later print heading shows the range of the rows actually loaded,
        // even if the pickers change afterwards. Both pickers must hold a date, or getValue()
        // returns null and this throws.
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // filter values:
        String reportType = cob_sort_by.getValue();
        String sortby = cob_sort_name.getValue();
        String mainproduct = cob_mainproduct.getValue();
        String category = cob_category.getValue();
        String product = cob_product.getValue();

        // Tag-wise uses the per-tag query; every other filter type shares getNewAddingStockData
        // and differs only by filterType.
        if (rb_tag_wise.isSelected()) {
            showTable(StockDataReportsDao.getNewAddingStockTagsData(sid, reportType, filterType, sortby, mainproduct, category, product, from_date, to_date));
        }
        else {
            showTable(StockDataReportsDao.getNewAddingStockData(sid, reportType, filterType, sortby, mainproduct, category, product, from_date, to_date));
        }
    }

    private void showTable(ObservableList<StockData> list) {
        tbl_table.setItems(list);
        // The list must be non-null, since its size is read here before anything else.
        lb_records.setText("Records Found:- " + list.size());

        // The action column's value is the whole row, so the cell below receives the StockData
        // itself.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        // All cell factories are installed again on each load and replace the previous ones.
        col_action.setCellFactory(column -> new TableCell<StockData, StockData>() {
            FontAwesomeIconView fa_filter = new FontAwesomeIconView(FontAwesomeIcon.FILTER);
            private final JFXButton button = new JFXButton("", fa_filter);

            @Override
            protected void updateItem(StockData tl, boolean empty) {
                super.updateItem(tl, empty);
                // Empty rows have a null item, so the button is removed for them and for cells
                // reused after scrolling.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                // The icon rests red and turns black while the pointer is over the button. The
                // hover handlers are set again on each update and replace the earlier ones.
                fa_filter.setFill(Color.RED);
                button.setOnMouseEntered((MouseEvent event) -> {
                    fa_filter.setFill(Color.BLACK);
                });

                button.setOnMouseExited((MouseEvent event) -> {
                    fa_filter.setFill(Color.RED);
                });

                fa_filter.setStyle(
                        "-fx-font-family: FontAwesome; "
                        + "-fx-font-size: 1.5em;"
                );
                setGraphic(new HBox(button));

                button.setOnAction(event -> {
                });
            }
        });
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_sort_by.setCellValueFactory(new PropertyValueFactory<>("sort_name"));
        col_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));

        // Weights are doubles wrapped in BigDecimal only for display with three decimals; rate and
        // amount below use two.
        col_gwt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))
                ));

        col_swt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))
                ));

        col_nwt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))
                ));

        col_rate.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getRate()))
                ));

        col_amount.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))
                ));

        // Totals are rebuilt from the same items just shown, so the two tables stay in step after
        // every load.
        showTotalsTable(tbl_table.getItems());
    }

    private void showTotalsTable(ObservableList<StockData> list) {
        // Keyed by main product in a HashMap, so totals rows come out in hash order, not
        // main-table order. A null main product is a valid key and groups those rows together.
        Map<String, StockData> totals = new HashMap<>();
        // qty (the rows' tag counts), pcs, weights and amount are summed per main product.

        // Iterate through the StockData list
        for (StockData item : list) {
            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            // Check if the main product is already in the map
            if (totals.containsKey(mainProduct)) {
                StockData existingSum = totals.get(mainProduct);
                existingSum.setQty(existingSum.getQty() + item.getQty());
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } // If not in the map, create a new StockData object and add it to the map
            else {
                // A new StockData holds each running sum, so the additions above never change the
                // rows in the main table. Example: two rows of main product A with pcs 2 and 3 and
                // gwt 10.5 and 4.25 give one A total with pcs 5 and gwt 14.75.
                totals.put(mainProduct, new StockData(mainProduct, item.getQty(), pcs, gwt, swt, nwt, amount));
            }
        }

        // An empty list gives an empty totals table.
        ObservableList<StockData> totals_list = FXCollections.observableArrayList(totals.values());

        tbl_totals.setItems(totals_list);
        col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));

        col_tot_gwt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))
                ));

        col_tot_swt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))
                ));

        col_tot_nwt.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))
                ));

        col_tot_amount.setCellValueFactory(
                cellData -> new SimpleStringProperty(
                        JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))
                ));
    }

    private void clearAll() {
        // Both pickers restart at today's date, giving a one-day range.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());

        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);

        // Combo lists are refilled from the database on each clear: main products here, and the
        // sort-name list from DealerDao.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        DealerDao.dealerDaoCombo(cob_sort_name);

        // clear filters
        cob_sort_by.getSelectionModel().selectFirst();
        // Filter texts are reset to blank strings rather than null; the category and product lists
        // are not reloaded here.
        cob_sort_name.setValue("");
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
    }

}
