/*
 * Drives a loan report screen with a detail table, a per-main-product totals table and a live text
 * search. Search, by clicking or by pressing Enter, runs loadData. loadData turns the date pickers
 * and the checkbox and radio choices into parameters for GiriviReportDao, then wraps the returned
 * rows in a FilteredList and a SortedList tied to the table's sort order. Each change to the
 * search text replaces the filter predicate, updates the record count and recomputes the totals
 * from the rows that still pass. The search listener does nothing until loadData has created
 * filteredData, and clearAll sets both date pickers to today so that loadData has dates to
 * convert.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.Support;

import dao.Get;
import dao.report.GiriviReportDao;

import java.net.URL;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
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
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

import pojo.report.GiriviReports;

/**
 * FXML Controller class
 */
public class GiriviReportsController implements Initializable {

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
    private RadioButton rb_all;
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
    private TableView<GiriviReports> tbl_sum_table;
    @FXML
    private TableColumn<GiriviReports, String> col_mainproduct2;
    @FXML
    private TableColumn<GiriviReports, String> col_description12;
    @FXML
    private TableColumn<GiriviReports, String> col_description22;
    @FXML
    private TableColumn<GiriviReports, String> col_pcs2;
    @FXML
    private TableColumn<GiriviReports, String> col_gwt2;
    @FXML
    private TableColumn<GiriviReports, String> col_nwt2;
    @FXML
    private TableColumn<GiriviReports, String> col_loan_amount2;
    @FXML
    private TableColumn<GiriviReports, String> col_interest2;
    @FXML
    private TableColumn<GiriviReports, String> col_paid_amount2;
    @FXML
    private TableView<GiriviReports> tbl_table;
    @FXML
    private TableColumn<GiriviReports, String> col_action;
    @FXML
    private TableColumn<GiriviReports, String> col_loan_date;
    @FXML
    private TableColumn<GiriviReports, String> col_closed_date;
    @FXML
    private TableColumn<GiriviReports, String> col_vno;
    @FXML
    private TableColumn<GiriviReports, String> col_status;
    @FXML
    private TableColumn<GiriviReports, String> col_customer_name;
    @FXML
    private TableColumn<GiriviReports, String> col_phone_number;
    @FXML
    private TableColumn<GiriviReports, String> col_mainproduct;
    @FXML
    private TableColumn<GiriviReports, String> col_pcs;
    @FXML
    private TableColumn<GiriviReports, String> col_gwt;
    @FXML
    private TableColumn<GiriviReports, String> col_nwt;
    @FXML
    private TableColumn<GiriviReports, String> col_descripton1;
    @FXML
    private TableColumn<GiriviReports, String> col_descripton2;
    @FXML
    private TableColumn<GiriviReports, String> col_loan_amount;
    @FXML
    private TableColumn<GiriviReports, String> col_interest;
    @FXML
    private TableColumn<GiriviReports, String> col_paid_amount;
    @FXML
    private TableView<GiriviReports> tbl_totals;
    @FXML
    private TableColumn<GiriviReports, String> col_mainproduct1;
    @FXML
    private TableColumn<GiriviReports, String> col_qty1;
    @FXML
    private TableColumn<GiriviReports, String> col_pcs1;
    @FXML
    private TableColumn<GiriviReports, String> col_gwt1;
    @FXML
    private TableColumn<GiriviReports, String> col_nwt1;
    @FXML
    private TableColumn<GiriviReports, String> col_loan_amount1;
    @FXML
    private TableColumn<GiriviReports, String> col_interest1;
    @FXML
    private TableColumn<GiriviReports, String> col_paid_amount1;

    /**
     * Replaced by the DAO result on each loadData; filteredData is built over the newest list.
     */
    ObservableList<GiriviReports> masterData = FXCollections.observableArrayList();

    private java.sql.Date from_date;
    private java.sql.Date to_date;
    /**
     * Sent to the DAO: date_range is 1 when the date-range checkbox is ticked and 0 otherwise.
     */
    private int date_range;
    /**
     * Set to 1 for all, 2 for pending and 3 for closed. If no radio is selected, it keeps its
     * previous value, which starts at 0.
     */
    private int data_type;
    private int filter2;
    private int filter3;
    /**
     * Null until the first loadData, which is why the search listener returns early before that.
     */
    private FilteredList<GiriviReports> filteredData;
    @FXML
    private Text txt_count;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs the shared window setup with the title "Girivi Reports" and then resets the dates.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_refresh, btn_print, btn_exit, lb_head_text, "Girivi Reports", 0);
        //load data
        clearAll();

        tb_search.textProperty().addListener((observable, oldValue, newValue) -> {
            if (filteredData == null) {
                return;
            }
            // Only the filter text is lowercased. Text fields are compared in lowercase as
            // substrings, and numbers through String.valueOf, so a loan_amount of 1500.0 becomes
            // "1500.0" and matches "500". Closed date is checked for null first because not every
            // row has one.
            filteredData.setPredicate(report -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true; // If filter text is empty, display all data
                }

                String lowerCaseFilter = newValue.toLowerCase();

                // Match against multiple fields
                return report.getLoan_date().toString().toLowerCase().contains(lowerCaseFilter)
                        || (report.getClosed_date() != null && report.getClosed_date().toString().toLowerCase().contains(lowerCaseFilter))
                        || report.getVno().toLowerCase().contains(lowerCaseFilter)
                        || report.getStatus().toLowerCase().contains(lowerCaseFilter)
                        || report.getCustomer_name().toLowerCase().contains(lowerCaseFilter)
                        || report.getPhone_number().toLowerCase().contains(lowerCaseFilter)
                        || report.getMainproduct().toLowerCase().contains(lowerCaseFilter)
                        || String.valueOf(report.getPcs()).contains(lowerCaseFilter)
                        || String.valueOf(report.getGwt()).contains(lowerCaseFilter)
                        || String.valueOf(report.getNwt()).contains(lowerCaseFilter)
                        || report.getDescripton1().toLowerCase().contains(lowerCaseFilter)
                        || report.getDescripton2().toLowerCase().contains(lowerCaseFilter)
                        || String.valueOf(report.getLoan_amount()).contains(lowerCaseFilter)
                        || String.valueOf(report.getInterest()).contains(lowerCaseFilter)
                        || String.valueOf(report.getPaid_amount()).contains(lowerCaseFilter);
            });

            // The count and the totals both follow the filtered rows, so the totals table shows
            // sums only for rows that pass the current search.
            txt_count.setText("Records Fetched : " + filteredData.size());
            showTotalsTable(filteredData);
        });
    }

    @FXML
    private void onPrint(ActionEvent event) {
        getPrint();
    }

    private void getPrint() {

    }

    @FXML
    private void onRefresh(ActionEvent event) {

    }

    @FXML
    private void onActionDateRange(ActionEvent event) {
        // Ticking the checkbox enables the date pickers and selects all loans. Unticking disables
        // them and selects pending loans, so each state comes with a default status choice.
        if (cb_date_range.isSelected()) {
            hb_dates.setDisable(false);
            rb_all.setSelected(true);
        } else {
            hb_dates.setDisable(true);
            rb_pending_loans.setSelected(true);
        }
    }

    @FXML
    private void onKeyButtonSearch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            loadData();
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        loadData();
    }

    private void loadData() {
        // Each LocalDate becomes the start of that day in the system time zone, then a
        // java.util.Date, then a java.sql.Date built from the same milliseconds. Both pickers must
        // hold a value.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());

        if (cb_date_range.isSelected()) {
            date_range = 1;
        } else {
            date_range = 0;
        }

        if (rb_all.isSelected()) {
            data_type = 1;
        } else if (rb_pending_loans.isSelected()) {
            data_type = 2;
        } else if (rb_closed_loans.isSelected()) {
            data_type = 3;
        }
        masterData = GiriviReportDao.getGriviReportData(date_range, data_type, from_date, to_date);
        // A fresh list is shown in full through p -> true. Any text already in the search box is
        // not reapplied to it until that text changes.
        filteredData = new FilteredList<>(masterData, p -> true);
        SortedList<GiriviReports> sortedData = new SortedList<>(filteredData);
        // Binding to the table's comparator lets clicks on column headers re-sort the view while
        // filteredData and masterData keep their order.
        sortedData.comparatorProperty().bind(tbl_table.comparatorProperty());
        showLoanTable(sortedData);
    }

    private void showLoanTable(ObservableList<GiriviReports> list) {
        tbl_table.setItems(list);

        // Set column visibility based on radio button selection
        if (rb_pending_loans.isSelected()) {
            col_loan_date.setVisible(true);
            col_closed_date.setVisible(false);
            col_loan_date.setCellValueFactory(new PropertyValueFactory<>("loan_date"));  // Bind loan_date column
        } else if (rb_closed_loans.isSelected()) {
            col_loan_date.setVisible(false);
            col_closed_date.setVisible(true);
            col_closed_date.setCellValueFactory(new PropertyValueFactory<>("closed_date")); // Bind closed_date column
        } else if (rb_all.isSelected()) {
            col_loan_date.setVisible(true);
            col_closed_date.setVisible(false);
            col_loan_date.setCellValueFactory(new PropertyValueFactory<>("loan_date"));  // Bind loan_date column
        }

        // Each PropertyValueFactory finds its getter by property name, for example "vno" maps to
        // getVno(), so these strings must match the GiriviReports getters.
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_descripton1.setCellValueFactory(new PropertyValueFactory<>("descripton1"));
        col_descripton2.setCellValueFactory(new PropertyValueFactory<>("descripton2"));
        col_loan_amount.setCellValueFactory(new PropertyValueFactory<>("loan_amount"));
        col_interest.setCellValueFactory(new PropertyValueFactory<>("interest"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<>("paid_amount"));

        // Totals are first computed from the full sorted list just set; the search listener later
        // recomputes them from filtered rows.
        showTotalsTable(tbl_table.getItems());
    }

    /**
     * Groups rows by main product in a HashMap, creates a new GiriviReports for each first
     * occurrence and adds each later row into it, so the source rows are never changed. For
     * example, Gold rows with pcs 2 and gwt 10.5, and pcs 1 and gwt 4.25, give pcs 3 and gwt
     * weightDouble(14.75). The first row's weights are stored without weightDouble.
     */
    private void showTotalsTable(ObservableList<GiriviReports> list1) {
        // Map to store the sums by main product
        Map<String, GiriviReports> totals = new HashMap<>();

        // Loop through the report data and sum it by main product
        for (GiriviReports item : list1) {
            String mainProduct = item.getMainproduct();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();
            double loan = item.getLoan_amount();
            double interest = item.getInterest();
            double paid = item.getPaid_amount();

            // Check if the main product already exists in the map
            if (totals.containsKey(mainProduct)) {
                // If the product exists, update the quantities by summing
                GiriviReports existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + gwt));
                existingSum.setNwt(Support.weightDouble(existingSum.getNwt() + nwt));
                existingSum.setLoan_amount(existingSum.getLoan_amount() + loan);
                existingSum.setInterest(existingSum.getInterest() + interest);
                existingSum.setPaid_amount(existingSum.getPaid_amount() + paid);
            } else {
                // If the product doesn't exist, add it to the map
                totals.put(mainProduct, new GiriviReports(mainProduct, pcs, gwt, nwt, loan, interest, paid));
            }
        }

        // Populate the totals table with the summarized data
        ObservableList<GiriviReports> list = FXCollections.observableArrayList(totals.values());
        // HashMap values come back in no defined order, so the rows of the totals table are not
        // sorted by main product.
        tbl_totals.setItems(list);

        // Set up the columns for the totals table
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_pcs1.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt1.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_nwt1.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_loan_amount1.setCellValueFactory(new PropertyValueFactory<>("loan_amount"));
        col_interest1.setCellValueFactory(new PropertyValueFactory<>("interest"));
        col_paid_amount1.setCellValueFactory(new PropertyValueFactory<>("paid_amount"));
    }

    private void clearAll() {
        // Both pickers start at today's date from DateBlocker, and each one is then passed to
        // DateBlocker.changeFormatDatePicker.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
    }

}
