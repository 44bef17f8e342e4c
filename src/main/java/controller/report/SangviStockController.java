/*
 * Shows a stock report of tags added over a date range. The user can narrow it to one dealer, roll
 * it up by date and dealer or by dealer alone, and print whatever the main table currently holds.
 * getData fetches rows into the list field, and every later view is built from that field, so
 * filtering or grouping never changes the fetched rows and can be redone from them. Each view goes
 * through showTable, which resets the row count and cell bindings and then recomputes the totals
 * table from the rows just shown. clearAll resets the dates, the dealer choice and the grouping
 * buttons but leaves both tables as they are.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.StockDataReportsDao;
import dao.soft.DealerDao;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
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
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import jrxml.stock.StockJrxml;

import pojo.report.StockData;

public class SangviStockController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private VBox vb_from_date;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private VBox vb_to_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private ToggleGroup tg_type;

    @FXML
    private ComboBox<String> cob_sort_name;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private Label lb_records;
    @FXML
    private TableView<StockData> tbl_table;

    @FXML
    private TableColumn<StockData, Date> col_trans_date;
    @FXML
    private TableColumn<StockData, String> col_tag_id;
    @FXML
    private TableColumn<StockData, String> col_sort_by;
    @FXML
    private TableColumn<StockData, Integer> col_pcs;
    @FXML
    private TableColumn<StockData, String> col_gwt;
    @FXML
    private TableColumn<StockData, String> col_nwt;
    @FXML
    private TableColumn<StockData, String> col_amount;
    @FXML
    private TableView<StockData> tbl_totals;

    @FXML
    private TableColumn<StockData, Double> col_tot_pcs;
    @FXML
    private TableColumn<StockData, String> col_tot_gwt;
    @FXML
    private TableColumn<StockData, String> col_tot_nwt;
    @FXML
    private TableColumn<StockData, String> col_tot_amount;
    /**
     * Set only by getData, as java.sql.Date values at local midnight of the picked days; they are
     * the bounds handed to the DAO.
     */
    private Date from_date;
    private Date to_date;

    @FXML
    private RadioButton rb_date_wise;
    @FXML
    private RadioButton rb_dealer_wise;

    /**
     * Rows of the last fetch. It starts empty, so filtering or grouping before any fetch shows
     * zero records. Filtered and grouped views are separate lists, and only getData reassigns this
     * field, so it keeps the unfiltered result.
     */
    private ObservableList<StockData> list = FXCollections.observableArrayList();

    @Override

    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Sangvi Adding Stock Dealer Reports", 0);
        // Starts the screen with both dates on DateBlocker.LOCAL_DATE(), the dealer combo loaded
        // and no grouping chosen.
        clearAll();

    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionFilterStock(ActionEvent event) {

        // Groups the fetched list, limited to the selected dealer when one is chosen. With
        // neither button selected, nothing changes.
        String dealerName = cob_sort_name.getValue();
        // filtered returns a live FilteredList view over list rather than a copy; the grouping
        // methods only read from it.
        ObservableList<StockData> source = (dealerName == null || dealerName.isEmpty()) ? list
                : list.filtered(data -> dealerName.equals(data.getDealer_name()));
        if (rb_date_wise.isSelected()) {
            sumDateTotalsTable(source);
        } else if (rb_dealer_wise.isSelected()) {
            sumDealerTotalsTable(source);
        }
    }

    @FXML
    private void onActionSortName(ActionEvent event) {
        filterTableByDealerName(cob_sort_name.getValue());
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData();
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        // Prints the rows currently shown, so a dealer filter or grouping applied before printing
        // is what gets printed.
        StockJrxml.printStockDataSangviReports(tbl_table.getItems());
    }

    private void getData() {
        // Both pickers must hold a date; otherwise nothing is fetched and the previous table stays
        // on screen.
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }

        // Each LocalDate becomes the instant of its start of day in the system zone, so picking
        // one day for both gives two equal bounds.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        // Replaces the stored rows, so later filters and groupings work on this fetch.
        list = StockDataReportsDao.getSangviAddingStockTagsData(from_date, to_date);

        showTable(list);
    }

    private void showTable(ObservableList<StockData> list) {

        tbl_table.setItems(list);
        // The count is the size of whatever list was passed, so after grouping it counts groups,
        // not tags.
        lb_records.setText("Records Found :- " + list.size());

        // Bindings are set again on every call, but to the same properties each time, so repeated
        // calls give the same columns.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_sort_by.setCellValueFactory(new PropertyValueFactory<>("dealer_name"));

        // Grouped rows are built with an empty tag id, so this column shows blanks after grouping.
        col_tag_id.setVisible(true);
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));

        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        // new BigDecimal(double) keeps the double's exact binary value, for example 1.1 becomes
        // 1.100000000000000088…, so the JewelTalkUtils formatter decides the digits that are
        // shown.
        col_gwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_nwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_amount.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));

        // Totals follow the rows just shown, so they shrink with a dealer filter and stay the same
        // after a grouping of the same rows.
        showTotalsTable(tbl_table.getItems());

    }

    private void filterTableByDealerName(String dealerName) {

        ObservableList<StockData> allData = list;

        // A null or empty name restores every fetched row, with its count and totals.
        if (dealerName != null && !dealerName.isEmpty()) {

            // Matching is exact and case-sensitive, and rows with a null dealer name never match;
            // the result is a new list, and the stored rows are left alone.
            ObservableList<StockData> filteredList = allData.stream()
                    .filter(data -> dealerName.equals(data.getDealer_name()))
                    .collect(Collectors.toCollection(FXCollections::observableArrayList));

            showTable(filteredList);
        } else {
            showTable(allData);
        }
    }

    /**
     * Sums rows that share a date and a dealer into one new row per pair. The key is the date's
     * text joined to the dealer name, so two rows for one dealer on one day with 2 and 3 pcs give
     * a single row of 5 pcs, and a null date or dealer adds the text null to the key.
     */
    private void sumDateTotalsTable(ObservableList<StockData> list) {

        Map<String, StockData> totals = new HashMap<>();

        for (StockData item : list) {

            Date trans_date = item.getTrans_date();
            String dealer = item.getDealer_name();
            String key = trans_date + dealer;

            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                // A fresh StockData carries each running sum, so adding into it never alters the
                // source rows.
                totals.put(key, new StockData(trans_date, "", dealer, pcs, gwt, nwt, amount));
            }
        }

        // HashMap values come in no defined order, so grouped rows are not sorted by date or
        // dealer.
        ObservableList<StockData> grouped_list = FXCollections.observableArrayList(totals.values());
        showTable(grouped_list);
    }

    /**
     * Same summing as sumDateTotalsTable but keyed by dealer only, so a dealer's rows across all
     * dates collapse into one row that keeps the date of the first row seen for that dealer.
     */
    private void sumDealerTotalsTable(ObservableList<StockData> list) {

        Map<String, StockData> totals = new HashMap<>();

        for (StockData item : list) {

            Date trans_date = item.getTrans_date();
            String dealer = item.getDealer_name();
            String key = dealer;

            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            if (totals.containsKey(key)) {
                StockData existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new StockData(trans_date, "", dealer, pcs, gwt, nwt, amount));
            }
        }

        ObservableList<StockData> grouped_list = FXCollections.observableArrayList(totals.values());
        showTable(grouped_list);
    }

    /**
     * Fills the totals table with one row per distinct main product among the given rows, summing
     * into fresh rows as above; a null product is a valid HashMap key and forms its own row.
     */
    private void showTotalsTable(ObservableList<StockData> list) {

        Map<String, StockData> totals = new HashMap<>();

        for (StockData item : list) {
            String mainProduct = item.getMain_product();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();
            double amount = item.getAmount();

            if (totals.containsKey(mainProduct)) {
                StockData existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(mainProduct, new StockData(pcs, gwt, nwt, amount));
            }
        }

        ObservableList<StockData> totals_list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(totals_list);

        // Pieces show as numbers; weights are formatted to three decimals and amounts to two, like
        // the main table.
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
        col_tot_nwt.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
        col_tot_amount.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));
    }

    /**
     * Resets the inputs only. Dealer is set to an empty string, which both filters treat as no
     * dealer.
     */
    private void clearAll() {

        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        DealerDao.dealerDaoCombo(cob_sort_name);

        rb_date_wise.setSelected(false);
        rb_dealer_wise.setSelected(false);

        cob_sort_name.setValue("");
    }

}
