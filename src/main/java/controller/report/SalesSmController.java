/*
 * JavaFX screen for a salesman register report over a chosen date range. The report button turns
 * both picked dates into SQL dates and fetches rows from SalesAuditReportDao. It groups those rows
 * by salesman and report type into a summary table. Each summary row has a search button that
 * filters the fetched rows down to one salesman and shows them in a detail table. Whichever table
 * is shown also feeds a one-row grand total table. The shared isSumTableInFront flag records which
 * of the two tables was last brought to the front.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.report.SalesAuditReportDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.report.SmReport;
import pojo.soft.SalebillSettings;

public class SalesSmController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TableView<SmReport> tbl_table;
    @FXML
    private TableColumn<SmReport, String> col_report_type;
    @FXML
    private TableColumn<SmReport, String> col_trans_date;
    @FXML
    private TableColumn<SmReport, String> col_sm_name;
    @FXML
    private TableColumn<SmReport, String> col_purity;
    @FXML
    private TableColumn<SmReport, String> col_product_name;
    @FXML
    private TableColumn<SmReport, String> col_pcs;
    @FXML
    private TableColumn<SmReport, String> col_gwt;
    @FXML
    private TableColumn<SmReport, String> col_nwt;
    @FXML
    private TableColumn<SmReport, String> col_tax_amount;
    @FXML
    private TableColumn<SmReport, String> col_net_amount;
    @FXML
    private TableView<SmReport> tbl_totals;
    @FXML
    private TableColumn<SmReport, String> col_tot_qty;
    @FXML
    private TableColumn<SmReport, String> col_tot_pcs;
    @FXML
    private TableColumn<SmReport, String> col_tot_gwt;
    @FXML
    private TableColumn<SmReport, String> col_tot_nwt;
    @FXML
    private TableColumn<SmReport, String> col_tot_tax_amount;
    @FXML
    private TableColumn<SmReport, String> col_tot_net_amount;
    @FXML
    private TableView<SmReport> tbl_sum_totals;
    @FXML
    private TableColumn<SmReport, SmReport> col_sum_action;
    @FXML
    private TableColumn<SmReport, String> col_sum_sale_type;
    @FXML
    private TableColumn<SmReport, String> col_sum_sm_name;
    @FXML
    private TableColumn<SmReport, String> col_sum_pcs;
    @FXML
    private TableColumn<SmReport, String> col_sum_gwt;
    @FXML
    private TableColumn<SmReport, String> col_sum_nwt;
    @FXML
    private TableColumn<SmReport, String> col_sum_tax_amount;
    @FXML
    private TableColumn<SmReport, String> col_sum_net_amount;

    /**
     * Start-of-day bounds of the last query, rebuilt by getData on every run.
     */
    private Date from_date;
    private Date to_date;
    private String report_type;
    private String sm_name;
    /**
     * Set in initialize from the salebill settings rows.
     */
    private String api_key;
    private String otp_phone;
    private String br_code;
    private String br_name;
    /**
     * True after getData brings the summary table forward, false after a drill-down or clearAll.
     */
    private boolean isSumTableInFront;
    /**
     * Holds the settings list loaded in initialize; stays null if that load throws.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_print, btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "SM Register", 0);
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each row overwrites the four fields, so the last row's values are the ones kept. An
            // empty list leaves them null.
            for (SalebillSettings ss : sb_settings) {
                api_key = ss.getOtp_sms_api();
                otp_phone = ss.getOtp_mobile();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // On failure the settings fields keep their earlier values and the screen stays open.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        if (isSumTableInFront) {
            System.out.println("print table");
        } else {
            System.out.println("print sum table");
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    /**
     * The Enter key walks focus from the from-date to the to-date, then to the report button,
     * where it runs the query. This lets the report be run from the keyboard alone.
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

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            getData();
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData();
    }

    private void getData() {
        // Both pickers must hold a date, which clearAll ensures at start. The LocalDate is taken
        // at midnight in the system zone, turned into an Instant and then into epoch milliseconds,
        // so a pick of the 5th becomes a java.sql.Date at 00:00 local time on the 5th.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());
        // The summary table is raised over the detail table before its data is built, and the flag
        // is set to match.
        isSumTableInFront = true;
        tbl_sum_totals.toFront();
        tbl_table.toBack();
        showSumTotalsTable(SalesAuditReportDao.getSaleSmRegisterReport(from_date, to_date));
    }

    /**
     * The sm_name parameter hides the field of the same name. It must not be null, because equals
     * is called on it. Rows whose name is null never match.
     */
    private void addDataToTable(ObservableList<SmReport> list, String sm_name) {
        // A new list is built on each drill-down, so the fetched list passed in stays whole for
        // later searches.
        ObservableList<SmReport> filteredList = FXCollections.observableArrayList();
        // Keep only the rows of the chosen salesman
        for (SmReport item : list) {
            String key = item.getSm_name();
            if (sm_name.equals(key)) {
                filteredList.add(item);
            }
        }
        //hide sum table and show table
        isSumTableInFront = false;
        tbl_sum_totals.toBack();
        tbl_table.toFront();
        tbl_table.setItems(filteredList);
        col_report_type.setCellValueFactory(new PropertyValueFactory<>("report_type"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_tax_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        // Recomputes the grand totals from only this salesman's rows.
        showTotalsTable(tbl_table);
    }

    private void showSumTotalsTable(ObservableList<SmReport> sm_list) {

        // Map to store summed objects
        Map<String, SmReport> totals = new HashMap<>();

        // Iterate through the list and merge values for common keys
        for (SmReport item : sm_list) {
            // Grouping key is the salesman name joined to the report type. For example, two rows
            // for salesman "X" of type "SALE" with pcs 2 and 3 end up as one row with pcs 5.
            String key = item.getSm_name()+item.getReport_type();

            // The first row of a group is copied into a new SmReport, so the running sums below
            // change only that copy. The rows in sm_list stay untouched, which matters because the
            // search button later filters them again. Each running weight or amount sum goes back
            // through Support.weightDouble or Support.amountDouble after every addition.
            if (totals.containsKey(key)) {
                // If key exists, update the existing object
                SmReport existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + item.getPcs());
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + item.getGwt()));
                existingSum.setNwt(Support.weightDouble(existingSum.getNwt() + item.getNwt()));
                existingSum.setTax_amount(Support.amountDouble(existingSum.getTax_amount() + item.getTax_amount()));
                existingSum.setNet_amount(Support.amountDouble(existingSum.getNet_amount() + item.getNet_amount()));
            } else {
                // If key does not exist, add the object to the map
                totals.put(key, new SmReport(item.getReport_type(), item.getSm_name(), item.getPcs(), Support.weightDouble(item.getGwt()), Support.weightDouble(item.getNwt()), Support.amountDouble(item.getTax_amount()), Support.amountDouble(item.getNet_amount())));
            }
        }
        // Convert the map values to an ObservableList
        ObservableList<SmReport> list = FXCollections.observableArrayList(totals.values());
        tbl_sum_totals.setItems(list);

        // HashMap values have no set order, so the summary is sorted by salesman name and then by
        // report type. Null values sort first.
        Comparator<SmReport> c = Comparator
                .comparing(SmReport::getSm_name, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(SmReport::getReport_type, Comparator.nullsFirst(Comparator.naturalOrder()));
        // Sorts the same list object that was just set as the items, in place.
        FXCollections.sort(tbl_sum_totals.getItems(), c);

        tbl_sum_totals.setItems(list);
        // Hands the whole row object to the action column, so each cell's item is the SmReport
        // itself rather than one of its properties.
        col_sum_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper(param.getValue()));
        // Every cell built here has its own button and icon, and table cells are reused as rows
        // scroll.
        col_sum_action.setCellFactory(column -> new TableCell<SmReport, SmReport>() {
            FontAwesomeIconView fa_search = new FontAwesomeIconView(FontAwesomeIcon.SEARCH);
            private final JFXButton button = new JFXButton("", fa_search);

            @Override
            protected void updateItem(SmReport tl, boolean empty) {
                super.updateItem(tl, empty);

                // Cells with no row have their graphic cleared and get no button.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                // The icon shows red at rest and black while the mouse is over the button. The
                // setOn calls replace earlier handlers, so repeated updateItem calls do not pile
                // them up.
                fa_search.setFill(Color.RED);
                button.setOnMouseEntered(event -> {
                    fa_search.setFill(Color.BLACK);
                });
                button.setOnMouseExited(event -> {
                    fa_search.setFill(Color.RED);
                });
                fa_search.setStyle(
                        "-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                 
                HBox hbox = new HBox(button);
                hbox.setAlignment(Pos.CENTER);
                setGraphic(hbox);
                button.setOnAction(event -> {

                    // The row is read by the cell's index at click time, not taken from tl. A
                    // reused cell therefore drills into the row it shows now. It filters the full,
                    // unsummed list from the last query, which this lambda captured.
                    SmReport sr = getTableView().getItems().get(getIndex());
                    addDataToTable(sm_list, sr.getSm_name());
                });

            }
        });
        col_sum_sale_type.setCellValueFactory(new PropertyValueFactory<>("report_type"));
        col_sum_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        col_sum_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_sum_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_sum_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_sum_tax_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_sum_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        // Grand totals here are sums over the summary rows. They come to the same pcs and weight
        // sums as over the raw rows.
        showTotalsTable(tbl_sum_totals);
    }

    /**
     * Every row goes under one empty-string key, so the result is at most one row. Its qty is the
     * row count of the given table, and pcs, weights and amounts are summed. For example, three
     * rows with pcs 1, 2 and 4 give qty 3 and pcs 7. An empty table leaves the map empty, so
     * tbl_totals shows no row.
     */
    private void showTotalsTable(TableView<SmReport> table) {
        Map<String, SmReport> totals = new HashMap<>();
        // Row count taken once before the loop. Every branch stores this same count as qty.
        int size = table.getItems().size();

        // Iterate through the list and merge values for common keys
        for (SmReport item : table.getItems()) {
            String key = ""; // Single group for all items

            if (totals.containsKey(key)) {
                // If key exists, update the existing object
                SmReport existingSum = totals.get(key);
                existingSum.setQty(size);
                existingSum.setPcs(existingSum.getPcs() + item.getPcs());
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + item.getGwt()));
                existingSum.setNwt(Support.weightDouble(existingSum.getNwt() + item.getNwt()));
                existingSum.setTax_amount(Support.amountDouble(existingSum.getTax_amount() + item.getTax_amount()));
                existingSum.setNet_amount(Support.amountDouble(existingSum.getNet_amount() + item.getNet_amount()));
            } else {
                // If key does not exist, add the object to the map
                totals.put(key, new SmReport(size, item.getPcs(), Support.weightDouble(item.getGwt()), Support.weightDouble(item.getNwt()), Support.amountDouble(item.getTax_amount()), Support.amountDouble(item.getNet_amount())));
            }
        }
        // Convert the map values to an ObservableList
        ObservableList<SmReport> list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(list);
        col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_tot_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_tot_tax_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_tot_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

    }

    /**
     * Resets both pickers to DateBlocker.LOCAL_DATE() and applies its date format. The rows
     * already in the three tables are left as they are.
     */
    private void clearAll() {
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        report_type = "";
        sm_name = "";
        isSumTableInFront = false;
    }

}
