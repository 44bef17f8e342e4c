/*
 * Loads loan report rows for pending or closed loans, optionally limited to a date range, lets the
 * user narrow them by typed text, keeps a one-row totals table in step and prints what is shown. A
 * search pulls rows from LoanReportsDao into the shared data list, wraps it in a FilteredList and
 * then a SortedList tied to the table's column sorting, and shows that in the main table. The
 * search-text listener then only swaps the filter predicate and recounts. Each time the visible
 * rows change, sumTable rebuilds the totals row. clearAll resets the inputs and drops
 * filteredData, so typing does nothing until the next load.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;

import dao.Get;
import dao.report.LoanReportsDao;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

import jrxml.sale.Print;

import pojo.report.LoanReports;
import pojo.soft.LoanItem;

import suport.DateSelector;

public class LoanReportsController implements Initializable {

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
    private CheckBox cb_date_range;
    @FXML
    private HBox hb_filter2;
    @FXML
    private ToggleGroup inActive;
    @FXML
    private RadioButton rb_pending_loans;
    @FXML
    private RadioButton rb_closed_loans;
    @FXML
    private HBox hb_dates;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private TextField tb_search;
    @FXML
    private JFXButton btn_search;
    @FXML
    private Text txt_count;
    @FXML
    private TableView<LoanItem> tbl_sum_table;
    @FXML
    private TableColumn<LoanItem, String> col_mainproduct;
    @FXML
    private TableColumn<LoanItem, String> col_product_name;
    @FXML
    private TableColumn<LoanItem, String> col_purity;
    @FXML
    private TableColumn<LoanItem, Integer> col_pcs;
    @FXML
    private TableColumn<LoanItem, Double> col_gwt;
    @FXML
    private TableColumn<LoanItem, Double> col_nwt;
    @FXML
    private TableColumn<LoanItem, Double> col_ln_amount;
    @FXML
    private TableColumn<LoanItem, Double> col_rate;
    @FXML
    private TableColumn<LoanItem, Double> col_va_amount;
    @FXML
    private TableView<LoanReports> tbl_table;
    @FXML
    private TableColumn<LoanReports, LoanReports> col_action;
    @FXML
    private TableColumn<LoanReports, String> col_loan_id;
    @FXML
    private TableColumn<LoanReports, String> col_date;
    @FXML
    private TableColumn<LoanReports, String> col_status;
    @FXML
    private TableColumn<LoanReports, String> col_customer_name;
    @FXML
    private TableColumn<LoanReports, String> col_phone_number;
    @FXML
    private TableColumn<LoanReports, Double> col_loan_amount;
    @FXML
    private TableColumn<LoanReports, Double> col_paid_amount;
    @FXML
    private TableColumn<LoanReports, Double> col_profit;
    @FXML
    private TableView<LoanReports> tbl_table1;
    @FXML
    private TableColumn<LoanReports, Double> col_loan_amount1;
    @FXML
    private TableColumn<LoanReports, Double> col_paid_amount1;
    @FXML
    private TableColumn<LoanReports, Double> col_profit1;
    /**
     * Today's date as DateBlocker gives it, fixed when the controller is built; clearAll puts it
     * into both date pickers.
     */
    private final LocalDate date = DateBlocker.LOCAL_DATE();
    /**
     * Rows from the latest load; each search replaces this list rather than refilling it, so the
     * filtered and sorted views are rebuilt around the new one.
     */
    ObservableList<LoanReports> data = FXCollections.observableArrayList();
    /**
     * View over data that the search box filters; null before the first load and after clearAll,
     * which the search listener checks.
     */
    private FilteredList<LoanReports> filteredData;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Loan Reports", 0);
        // Runs before the listener below is added, so the search box clear inside clearAll does
        // not reach the listener here.
        clearAll();
        // Filter the loaded rows as the search text changes
        tb_search.textProperty().addListener((observable, oldValue, newValue) -> {
            // Nothing is built until a search, so typing before then has no effect.
            if (filteredData == null) {
                return;
            }
            filteredData.setPredicate(report -> {
                // An empty or null search shows every loaded row.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                // Text fields match case-insensitively; amounts are matched on their
                // Double.toString form, so a loan of 1500.0 matches a search for "1500" and also
                // for "500.0".
                String filter = newValue.toLowerCase();
                return report.getLoanId().toLowerCase().contains(filter) || report.getTrans_date().toLowerCase().contains(filter)
                        || report.getName().toLowerCase().contains(filter) || report.getPhone_number().toLowerCase().contains(filter)
                        || String.valueOf(report.getLoanAmount()).contains(filter) || String.valueOf(report.getPaidAmount()).contains(filter)
                        || String.valueOf(report.getProfit()).contains(filter);
            });
            // Count and totals follow the filtered rows, not the whole load.
            txt_count.setText("Records Fetched : " + filteredData.size());
            // A copy of the filtered rows is summed, so the totals ignore the column sort.
            sumTable(FXCollections.observableArrayList(filteredData));
        });
    }

    @FXML
    private void onPrint(ActionEvent event) {
        printReportData();
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionLoans(ActionEvent event) {
        getReportData();
    }

    @FXML
    private void onActionDateRange(ActionEvent event) {
        boolean dateRangeSelected = cb_date_range.isSelected();
        // The date pickers can be used only while the range box is ticked.
        hb_dates.setDisable(!dateRangeSelected);
    }

    @FXML
    private void onSearch(ActionEvent event) {
        getReportData();
    }

    /**
     * Print Report Data
     */
    private void printReportData() {
        String from_to_date = DateSelector.formatStringFromToDate(dp_from_date, dp_to_date);
        // Any state other than pending is titled closed, matching the data_type choice in
        // getReportData.
        String sub_head = rb_pending_loans.isSelected() ? "Loan Pending Accounts" : "Loan Closed Accounts";

        // Prints the table's current items, so the search filter and column sort carry into the
        // report.
        Print.loanReport(tbl_table.getItems(), "Branch Name", sub_head, from_to_date, "1");
    }

    /**
     * Get Loan Report Data
     */
    private void getReportData() {
        Date from_date = DateSelector.getSqlDate(dp_from_date);
        Date to_date = DateSelector.getSqlDate(dp_to_date);
        // 1 asks the DAO to apply the from and to dates, 0 not; the picker values are passed
        // either way.
        int date_range = cb_date_range.isSelected() ? 1 : 0;
        // 1 selects pending loans and 2 is sent whenever pending is not selected.
        int data_type = rb_pending_loans.isSelected() ? 1 : 2;
        data = LoanReportsDao.getLoanReportData(date_range, data_type, from_date, to_date);
        // Every row starts visible; text already in the search box is not applied until it next
        // changes.
        filteredData = new FilteredList<>(data, p -> true);
        SortedList<LoanReports> sortedData = new SortedList<>(filteredData);
        // Binding lets header clicks reorder the shown rows without touching the underlying list.
        sortedData.comparatorProperty().bind(tbl_table.comparatorProperty());
        txt_count.setText("Records Fetched : " + sortedData.size());
        showItemTable(sortedData);
        tb_search.requestFocus();
    }

    /**
     * Loan Report table
     *
     * @param list
     */
    private void showItemTable(ObservableList<LoanReports> list) {
        // Cell factories are set again on each load; asObject wraps each double property so it
        // fits the Double column type.
        tbl_table.setItems(list);
        col_loan_id.setCellValueFactory(cell -> cell.getValue().loanIdProperty());
        col_date.setCellValueFactory(cell -> cell.getValue().trans_dateProperty());
        col_status.setCellValueFactory(cell -> cell.getValue().statusProperty());
        col_customer_name.setCellValueFactory(cell -> cell.getValue().nameProperty());
        col_phone_number.setCellValueFactory(cell -> cell.getValue().phone_numberProperty());
        col_loan_amount.setCellValueFactory(cell -> cell.getValue().loanAmountProperty().asObject());
        col_paid_amount.setCellValueFactory(cell -> cell.getValue().paidAmountProperty().asObject());
        col_profit.setCellValueFactory(cell -> cell.getValue().profitProperty().asObject());
        // At load time the filter is open, so these totals cover every fetched row.
        sumTable(tbl_table.getItems());
    }

    /**
     * Sum Loan Report table
     *
     * @param list
     */
    private void sumTable(ObservableList<LoanReports> list) {
        double totalLoan = 0.0;
        double totalPaid = 0.0;
        double totalProfit = 0.0;
        // An empty list gives a totals row of zeros rather than no totals row.
        for (LoanReports item : list) {
            totalLoan += item.getLoanAmount();
            totalPaid += item.getPaidAmount();
            totalProfit += item.getProfit();
        }
        // The totals row is a fresh LoanReports with only the three amount properties set.
        LoanReports summary = new LoanReports();
        summary.loanAmountProperty().set(totalLoan);
        summary.paidAmountProperty().set(totalPaid);
        summary.profitProperty().set(totalProfit);
        // A new one-element list replaces the totals row each time rather than updating it in
        // place.
        tbl_table1.setItems(FXCollections.observableArrayList(summary));

        col_loan_amount1.setCellValueFactory(cell -> cell.getValue().loanAmountProperty().asObject());
        col_paid_amount1.setCellValueFactory(cell -> cell.getValue().paidAmountProperty().asObject());
        col_profit1.setCellValueFactory(cell -> cell.getValue().profitProperty().asObject());
    }

    /**
     * Clear All
     */
    private void clearAll() {
        dp_from_date.setValue(date);
        DateBlocker.changeFormatDatePicker(dp_from_date);
        dp_to_date.setValue(date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        cb_date_range.setSelected(true);
        hb_dates.setDisable(false);
        rb_closed_loans.setSelected(false);
        rb_pending_loans.setSelected(true);
        // With the filter gone, the search listener returns early for the clear below and for any
        // typing until the next load.
        filteredData = null;
        tb_search.clear();
        // the table may hold an unmodifiable SortedList, so replace it instead of clearing it
        tbl_table.setItems(FXCollections.observableArrayList());
        // The totals list from sumTable is modifiable, so it can be cleared in place.
        tbl_table1.getItems().clear();
        tbl_sum_table.getItems().clear();
        btn_search.requestFocus();
    }
}
