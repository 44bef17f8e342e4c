/*
 * Drives a JavaFX screen that lists deleted stock for a date range. The user picks a grouping
 * radio button, a sort type and sort name, and optional main product, category and product
 * filters, then fetches rows from StockDataReportsDao. The rows fill a detail table and a
 * per-main-product totals table, and both print buttons send the shown rows to StockJrxml. The
 * three product combos cascade: each one's items are loaded from the values already chosen above
 * it. getData stores the fetched date range in fields, and printing reuses them so the printed
 * header matches the rows on screen.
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

import jrxml.stock.StockJrxml;

import pojo.report.StockData;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class StockDeleteReportController1 implements Initializable {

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
     * Written only by getData when a report is fetched; getPrintData prefers these over the
     * pickers, so editing the pickers after a fetch does not change the printed date header.
     */
    private Date from_date;
    private Date to_date;
    private double from_wt;
    private double to_wt;
    /**
     * Branch name shown on printouts; it stays null if the settings list is empty or fails to
     * load.
     */
    private String br_name;
    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Delete Stock Reports", 0);
        // PRODUCT is listed first, so clearAll's selectFirst makes it the default sort type sent
        // to the DAO.
        cob_sort_by.getItems().addAll("PRODUCT", "COUNTER", "DEALER", "PURITY", "MODEL");
        // Must run after the sort items are added, otherwise selectFirst would have nothing to
        // select.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites br_name, so only the last row's branch name is kept.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A load failure only raises an alert; the screen still opens, and printing then
            // passes a null branch name.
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
        // Enter moves focus from the from-date picker to the to-date picker, and from there to the
        // Get Report button, so a report can be run from the keyboard alone.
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
    }

    @FXML
    private void onKeySortName(KeyEvent event) {
        // Enter moves on to the main product combo, and Down opens this combo's dropdown; other
        // keys keep their normal behaviour.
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
        // Enter reloads the category items for the main product now chosen before moving on, so
        // the category list always follows the current main product.
        if (event.getCode() == KeyCode.ENTER) {
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onClickedMainproduct(MouseEvent event) {
        // A click reloads the main product items from the DAO before opening the list, so it
        // reflects current data rather than the list loaded by clearAll.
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
            // The product list is filtered by both the main product and the category. Changing the
            // main product later does not clear values already picked in category or product.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onClickedCategory(MouseEvent event) {
        // Like the Enter path, a click reloads categories for whatever main product value is set,
        // including the empty string left by clearAll.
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
        ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // Only Enter, slash and F10 fetch data. Enter passes false and the other two pass true for
        // the sid flag, which getData forwards unchanged to the DAO. Any other key is ignored.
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
        // Tag-wise results use report id "44" and every other grouping uses "1"; the id is passed
        // straight through to StockJrxml.
        if (rb_tag_wise.isSelected()) {
            getPrintData("44");
        } else {
            getPrintData("1");
        }
    }

    @FXML
    private void onActionPrint2(ActionEvent event) {
        getPrintData("3");
    }

    /**
     * Prints the rows already in the table without fetching again. Before any fetch, from_date and
     * to_date are null, so the header falls back to the current picker values taken at local
     * midnight.
     */
    private void getPrintData(String report) {
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);

        java.util.Date date2 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String too_date = DateBlocker.getStringDate(date2);

        // The rows, branch name, a fixed type string, the date header and the report id all go to
        // StockJrxml, which builds the printout.
        StockJrxml.printStockTagReports(tbl_table.getItems(), br_name, "r_type", "From Date: " + fr_date + " To: " + too_date, report);
    }

    /**
     * The first selected radio button in this chain decides the filter type. If none is selected,
     * nothing is fetched and the table keeps its previous rows.
     */
    private void filteredReportByAction(boolean sid) {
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

    /**
     * Each picker's LocalDate becomes midnight of that day in the system default zone, and then a
     * java.sql.Date with those milliseconds. A from and to of the same day therefore give two
     * equal values, and the DAO decides whether that day counts as included.
     */
    private void getData(String filterType, boolean sid) {
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        String reportType = cob_sort_by.getValue();
        String sortby = cob_sort_name.getValue();
        String mainproduct = cob_mainproduct.getValue();
        String category = cob_category.getValue();
        String product = cob_product.getValue();

        // Tag-wise listing has its own DAO query. The other five groupings share
        // getNewDeleteStockData and are told apart only by filterType.
        if (rb_tag_wise.isSelected()) {
            showTable(StockDataReportsDao.getNewDeleteStockTagsData(sid, reportType, filterType, sortby, mainproduct, category, product, from_date, to_date));
        } else {
            showTable(StockDataReportsDao.getNewDeleteStockData(sid, reportType, filterType, sortby, mainproduct, category, product, from_date, to_date));
        }
    }

    private void showTable(ObservableList<StockData> list) {
        // Replaces the table's list rather than adding to it, so each fetch shows only its own
        // rows, and the record count matches the new list.
        tbl_table.setItems(list);

        lb_records.setText("Records Found:- " + list.size());

        // The action column's value is the whole row object, so each cell gets its StockData
        // through updateItem.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<StockData, StockData>() {
                FontAwesomeIconView fa_filter = new FontAwesomeIconView(FontAwesomeIcon.FILTER);
                private final JFXButton button = new JFXButton("", fa_filter);

                @Override
                protected void updateItem(StockData tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Cells are reused while the user scrolls; a null row must clear the graphic,
                    // or an empty row would keep the button from an earlier row.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }

                    // The filter icon is red at rest and turns black while the mouse is over the
                    // button.
                    fa_filter.setFill(javafx.scene.paint.Color.RED);
                    button.setOnMouseEntered(e -> {
                        fa_filter.setFill(javafx.scene.paint.Color.BLACK);
                    });
                    button.setOnMouseExited(e -> {
                        fa_filter.setFill(javafx.scene.paint.Color.RED);
                    });
                    fa_filter.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    setGraphic(new HBox(button));
                    button.setOnAction(e -> {

                    });
                }
            };
        });

        // PropertyValueFactory looks up accessors by these property names, for example trans_date
        // via getTrans_date, so each string has to match a StockData accessor.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_sort_by.setCellValueFactory(new PropertyValueFactory<>("sort_name"));
        col_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        // Weights are shown with three decimals and rate and amount with two. Each double is first
        // wrapped in new BigDecimal, which keeps its exact binary value before formatting.
        col_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_swt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))));
        col_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_rate.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getRate()))));
        col_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));

        // Totals are rebuilt from the same list just set on the detail table, so the two tables
        // always match.
        showTotalsTable(tbl_table.getItems());
    }

    /**
     * qty (the rows' tag counts), pcs, weights and amount are summed per main product.
     */
    private void showTotalsTable(ObservableList<StockData> list) {
        // Sums pieces, weights and amounts per main product
        Map<String, StockData> totals = new HashMap<>();

        // Example: rows GOLD pcs 2, gwt 10.5 and GOLD pcs 1, gwt 4.25 become one totals row GOLD
        // with pcs 3 and gwt 14.75. Rows whose main product is null are grouped together, because
        // HashMap accepts a null key.
        for (StockData item : list) {
            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            // The first row of a main product seeds its entry, and later rows add their values to
            // it.
            if (totals.containsKey(mainProduct)) {
                StockData existingSum = totals.get(mainProduct);
                existingSum.setQty(existingSum.getQty() + item.getQty());
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                // A new StockData is created instead of storing the row itself, so adding later
                // rows never changes the numbers shown in the detail table.
                totals.put(mainProduct, new StockData(mainProduct, item.getQty(), pcs, gwt, swt, nwt, amount));
            }
        }

        // HashMap iteration order is not defined, so the totals rows are not sorted by main
        // product or by first appearance.
        ObservableList<StockData> totals_list = FXCollections.observableArrayList(totals.values());

        tbl_totals.setItems(totals_list);

        // These columns are formatted the same way as the detail table, so subtotals and detail
        // rows line up visually.
        col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))));
        col_tot_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_tot_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));
    }

    private void clearAll() {
        // Both pickers are reset to the date DateBlocker supplies. from_date, to_date and both
        // tables are left unchanged, so printing after a clear still uses the last fetched rows
        // and dates.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        // Reloads the main product items, then blanks every filter combo's value. The sort type
        // goes back to its first item, PRODUCT.
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        cob_sort_by.getSelectionModel().selectFirst();
        cob_sort_name.setValue("");
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
    }

}
