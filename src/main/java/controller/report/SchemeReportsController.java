/*
 * Fetches scheme (advance purchase plan) transactions for a date range, groups them by the
 * selected radio option, and shows the groups in a main table with a one-row totals table beneath.
 * The path is getData, which stores the dates and the fetched rows, then dataFilter, which picks a
 * group key per row and sums rows via aggregateData, then addDataToTable, which sets column
 * visibility and value factories and calls showTotalsTable. The static data list holds the last
 * fetch, so a regroup or a plan drill-down works from it without another query. The plan_wise
 * flag, set by a drill-down and cleared by a fetch or regroup, picks the plan layout in getPrint.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import dao.Get;
import dao.report.SchemeReportsDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import pojo.report.SchemeReport;
import pojo.soft.SalebillSettings;

/**
 * FXML Controller class
 */
public class SchemeReportsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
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
    private TableView<SchemeReport> tbl_table;
    @FXML
    private TableColumn<SchemeReport, SchemeReport> col_action;
    @FXML
    private TableColumn<SchemeReport, String> col_sno;
    @FXML
    private TableColumn<SchemeReport, String> col_fn_year;
    @FXML
    private TableColumn<SchemeReport, String> col_vno;
    @FXML
    private TableColumn<SchemeReport, String> col_trans_date;
    @FXML
    private TableColumn<SchemeReport, String> col_date;
    @FXML
    private TableColumn<SchemeReport, String> col_member_id;
    @FXML
    private TableColumn<SchemeReport, String> col_member_name;
    @FXML
    private TableColumn<SchemeReport, String> col_phone_no;
    @FXML
    private TableColumn<SchemeReport, String> col_plan_name;
    @FXML
    private TableColumn<SchemeReport, String> col_card_no;
    @FXML
    private TableColumn<SchemeReport, String> col_weight;
    @FXML
    private TableColumn<SchemeReport, String> col_amount;
    @FXML
    private TableColumn<SchemeReport, String> col_cash;
    @FXML
    private TableColumn<SchemeReport, String> col_card;
    @FXML
    private TableColumn<SchemeReport, String> col_online;
    @FXML
    private TableColumn<SchemeReport, String> col_advance;
    /**
     * Filled in initialize from the sale bill settings; only its branch name is read, into
     * br_name.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    @FXML
    private TableColumn<SchemeReport, String> col_bonus;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private JFXButton btn_print_preview;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TableView<SchemeReport> tbl_totals;
    @FXML
    private TableColumn<SchemeReport, String> col_weight1;
    @FXML
    private TableColumn<SchemeReport, String> col_amount1;
    @FXML
    private TableColumn<SchemeReport, String> col_cash1;
    @FXML
    private TableColumn<SchemeReport, String> col_card1;
    @FXML
    private TableColumn<SchemeReport, String> col_online1;
    @FXML
    private TableColumn<SchemeReport, String> col_advance1;
    @FXML
    private TableColumn<SchemeReport, String> col_bonus1;
    /**
     * Last fetched rows in their ungrouped form; regrouping and the plan drill-down both read from
     * it, so it must not be replaced by the grouped list shown in the table.
     */
    public static ObservableList<SchemeReport> data;
    // Whether data came from the closed source.
    private static boolean closed_data;
    /**
     * Stay null until the first successful fetch, and after that hold the dates of that fetch as
     * local-midnight instants.
     */
    private Date from_date, to_date;
    /**
     * Stays null if the settings list is empty or its load throws, and is then passed as is to the
     * print header.
     */
    private String br_name;
    /**
     * Set to 1 by the plan-wise eye button and back to 0 by getData and onActionFilterData, so
     * only a drill-down view prints with the member layout.
     */
    private int plan_wise = 0;
    @FXML
    private RadioButton rb_bill_wise;
    @FXML
    private RadioButton rb_date_wise;
    @FXML
    private RadioButton rb_month_wise;
    @FXML
    private RadioButton rb_fn_year_wise;
    @FXML
    private RadioButton rb_plan_wise;
    @FXML
    private RadioButton rb_mid_wise;
    @FXML
    private ToggleGroup data_tg;
    @FXML
    private RadioButton rb_closed;

    /*
    * @desc     sets up the screen, loads the branch name and resets the date pickers
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The print preview and get data buttons are each passed twice, in the order the helper
        // expects.
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_data, btn_print_preview,
                btn_print_preview, btn_get_data, btn_refresh, btn_exit, lb_head_text, "Advance Purchase Plan Reports", 0);

        System.out.println("OKAY");

        try {

            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites br_name, so with several rows the last one's branch
            // name wins.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }

        } catch (Exception ex) {
            // The alert shows the exception text, and the screen still opens with br_name left as
            // it was.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

        // getPrint reads the date pickers' values without a null check, so the pickers must hold
        // a date before it is used.
        clearAll();
    }

    /**
     * @desc Clear All method to reset all components into initial state
     *
     *
     */
    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    /**
     * Enter in the from picker moves focus to the to picker, and Enter there moves it to the get
     * data button, so the whole form can be filled from the keyboard.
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
            btn_get_data.requestFocus();
        }

    }

    @FXML
    private void onKeyGetData(KeyEvent event) {

        // Keys with no case below, such as Tab, do nothing here.
        if (null != event.getCode()) {

            switch (event.getCode()) {
                // Enter fetches with the flag false, the same as a mouse click on the button.
                case ENTER:

                    getData(false);

                    break;

                // Slash and F10 both fetch with the flag true, which getData passes unchanged to
                // the DAO.
                case SLASH:
                    getData(true);

                    break;

                case F10:
                    getData(true);
                    break;
            }

        }

    }

    @FXML
    private void onActionGetData(ActionEvent event) {

        getData(false);
    }

    @FXML
    private void onKeyPrintPreview(KeyEvent event) {
    }

    @FXML
    private void onActionPrintPreview(ActionEvent event) {
        // Prints the rows as they are now shown in the table, so a drill-down or a regroup is
        // printed as displayed.
        getPrint();
    }

    private void getPrintData(String report) {

        getPrint();
    }

    /**
     * Picks a report title and a layout code from the selected radio button and sends the
     * displayed rows, the branch name and a date-range header to the report printer.
     */
    private void getPrint() {

        // The header dates are those of the last fetch, or the pickers' before any fetch.
        java.util.Date date_1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.util.Date date_2 = to_date != null ? to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());

        // The branches are checked in this order and the first selected one is used.
        if (rb_bill_wise.isSelected()) {

            jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Vno Wise Scheme Report",
                    "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "2");

        } else if (rb_date_wise.isSelected()) {

            // Date wise and month wise pass the same layout code and differ only in title.
            jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Date Wise Scheme Report",
                    "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "DM2");

        } else if (rb_month_wise.isSelected()) {

            jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Month Wise Scheme Report",
                    "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "DM2");

        } else if (rb_fn_year_wise.isSelected()) {

            jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Financial Year Wise Scheme Report",
                    "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "FN2");

        } else {

            // When the closed option or member-id wise is selected, none of the inner branches
            // match and nothing is printed.
            if (!rb_closed.isSelected()) {

                if (rb_plan_wise.isSelected()) {

                    // After a drill-down the table holds member rows of one plan, so the member
                    // layout code is used instead of the plan-level one.
                    if (plan_wise == 1) {
                        jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Plan Wise Scheme Report",
                                "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "PWV");
                    } else {

                        jrxml.scheme.SchemeReport.printSchemeReport(tbl_table.getItems(), br_name, "Plan Wise Scheme Report",
                                "From Date: " + DateBlocker.getStringDate(date_1) + " To: " + DateBlocker.getStringDate(date_2), "PW");
                    }

                }
            }

        }

    }

    /**
     * Checks both pickers, stores the range, fetches from the closed or the open source, then
     * regroups the fresh rows; the flag is passed to the DAO unchanged.
     */
    private void getData(boolean sid) {
        // Without this check the atStartOfDay calls below would throw on an empty picker.
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // Each picked day becomes its start in the system time zone, then a java.sql.Date with the
        // same millisecond value, for the DAO query.
        java.util.Date date = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date.getTime());
        date = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date.getTime());
        // Recorded so onActionFilterData can tell whether the closed option changed since this
        // fetch and a new query is needed.
        closed_data = rb_closed.isSelected();
        if (closed_data) {
            data = SchemeReportsDao.getSchemeCloseData(sid, from_date, to_date);
        } else {
            data = SchemeReportsDao.getSchemeData(sid, from_date, to_date);
        }
        // A new fetch always starts at the plan-level view, not a drill-down.
        plan_wise = 0;
        dataFilter(data);
    }

    /**
     * Groups the given rows by a key chosen by the selected radio button, sums the weight and
     * payment fields of each group, and passes the groups with a view type to addDataToTable.
     * Types are 1 bill, 2 date or month, 3 financial year, 4 plan, 5 member id and 6 closed. An
     * empty list leaves type at 0, so the table is emptied and column visibility is left
     * unchanged.
     */
    private void dataFilter(ObservableList<SchemeReport> list) {
        // Formatter for month-wise (Dec-22 format)
        DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM-yy");
// Formatter for daily (dd-MM-yyyy format)
        DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");

// Store aggregated data per group key
        Map<String, SchemeReport> billsSum = new HashMap<>();
        int type = 0;
        int sno = 0;
// Iterate through scheme data
        for (SchemeReport item : list) {
            // Counts every input row, so each group gets the position of its first row in the
            // fetched list as its serial number. Rows with vno 5, 7, 5 give group "5" with sno 1
            // holding the sum of rows 1 and 3, and group "7" with sno 2.
            sno++;
            String key = "";

            // The first selected option in this chain decides the key; if none matches, every row
            // shares the empty key and they all add up into one group of type 0.
            if (rb_bill_wise.isSelected()) {
                // Format trans_date as "dd-MM-yyyy" for grouping by bill
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                key = String.valueOf(item.getVno());
                type = 1;
            } else if (rb_date_wise.isSelected()) {
                // Format trans_date as "dd-MM-yyyy" for grouping by date
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                key = item.getTrans_date().toLocalDate().format(dateFormatter);
                type = 2;
            } else if (rb_month_wise.isSelected()) {
                // Format trans_date as "MMM-yy" for grouping by month
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(monthFormatter));
                // The key is uppercased while the shown date keeps the formatter's own case, so
                // two rows of one month always share a key.
                key = item.getTrans_date().toLocalDate().format(monthFormatter).toUpperCase();
                type = 2;
            } else if (rb_fn_year_wise.isSelected()) {
                // Group by financial year
                key = String.valueOf(item.getFn_year());
                type = 3;
            } else if (rb_plan_wise.isSelected()) {
                // Group by plan name
                key = String.valueOf(item.getPlan_name());
                type = 4;
            } else if (rb_mid_wise.isSelected()) {
                // Group by member id
                key = String.valueOf(item.getMember_id());
                type = 5;
            } else if (rb_closed.isSelected()) {
                // Format trans_date as "dd-MM-yyyy" for grouping by bill
                item.setFormattedDate(item.getTrans_date().toLocalDate().format(dateFormatter));
                key = String.valueOf(item.getVno());
                type = 6;

            }

            // Aggregate the row under its group key
            aggregateData(billsSum, item, key, type, sno);
        }

        // HashMap values come out in no set order; addDataToTable restores the first-seen order by
        // sorting on sno.
        ObservableList<SchemeReport> list1 = FXCollections.observableArrayList(billsSum.values());

        // The type from the last row is passed on; it is the same for every row, since the
        // selected option cannot change during the loop.
        addDataToTable(list1, type);

    }

    /**
     * Adds the row's seven weight and payment fields to the group already stored under the key, or
     * stores a new summary row built from this row. The constructor used for a new group copies
     * only the fields its view type shows, so later rows of a group never change those descriptive
     * fields.
     */
    private void aggregateData(Map<String, SchemeReport> billsSum, SchemeReport item, String key, int type, int sno) {
        if (billsSum.containsKey(key)) {
            // Update the existing summary
            SchemeReport existingSum = billsSum.get(key);
            // The first row's values become the start of the summary, and each later row of the
            // same key adds its own.
            existingSum.setWeight(existingSum.getWeight() + item.getWeight());
            existingSum.setAmount(existingSum.getAmount() + item.getAmount());
            existingSum.setCash(existingSum.getCash() + item.getCash());
            existingSum.setCard(existingSum.getCard() + item.getCard());
            existingSum.setOnline(existingSum.getOnline() + item.getOnline());
            existingSum.setAdvance(existingSum.getAdvance() + item.getAdvance());
            existingSum.setBonus(existingSum.getBonus() + item.getBonus());

        } else {
            // Create a new summary entry
            switch (type) {
                // Bill-wise keeps voucher, member and card details of the first row for the bill.
                case 1:
                    billsSum.put(key, new SchemeReport(sno, item.getFn_year(), item.getVno(), item.getTerm(),
                            item.getFormattedDate(), item.getMember_id(), item.getSurname(), item.getMember_name(),
                            item.getPhone_no(), item.getPlan_name(), item.getCard_no(), item.getWeight(),
                            item.getAmount(), item.getCash(), item.getCard(), item.getOnline(), item.getAdvance(), item.getBonus()));
                    break;

                // Plan-wise keeps only the plan name beside the sums.
                case 4:
                    billsSum.put(key, new SchemeReport(sno, item.getPlan_name(), item.getWeight(), item.getAmount(), item.getCash(), item.getCard(), item.getOnline(), item.getAdvance(), item.getBonus()));

                    break;
                // Member-wise keeps the member, plan and card details of the member's first row.
                case 5:
                    billsSum.put(key, new SchemeReport(sno, item.getMember_id(), item.getSurname(), item.getMember_name(),
                            item.getPhone_no(), item.getPlan_name(), item.getTerm(), item.getCard_no(), item.getWeight(), item.getAmount(), item.getCash(), item.getCard(), item.getOnline(), item.getAdvance(), item.getBonus()));

                    break;
                // Types 2, 3 and 6, and 0, keep the financial year, formatted date, plan and card
                // number of the group's first row.
                default:
                    billsSum.put(key, new SchemeReport(sno, item.getFn_year(),
                            item.getFormattedDate(), item.getPlan_name(), item.getCard_no(), item.getWeight(), item.getAmount(), item.getCash(), item.getCard(), item.getOnline(), item.getAdvance(), item.getBonus()));

                    break;
            }

        }
    }

    /**
     * Builds the member-wise view of one plan from the full fetched rows, for the plan-wise eye
     * button. The plan name must not be null, since equals is called on it; rows whose plan
     * differs are skipped.
     */
    private void dataFilterPlanData(ObservableList<SchemeReport> list, String plan_name) {
        // Create a map to aggregate the given plan's data per member
        Map<String, SchemeReport> billsSum = new HashMap<>();
        int type = 0;
        int sno = 0;

        // Iterate through the scheme data
        for (SchemeReport item : list) {
            // Keep only rows of the given plan

            if (!(plan_name.equals(item.getPlan_name()))) {
                continue;  // Skip rows of other plans
            }
            // Counts only matching rows, so serial numbers follow the order of this plan's rows
            // within the fetch.
            sno = sno + 1;
            String key = "";

            // All kept rows share the plan name, so this key groups by member id within the plan.
            key = plan_name + item.getMember_id();
            type = 5;

            if (billsSum.containsKey(key)) {
                // Update the existing summary
                SchemeReport existingSum = billsSum.get(key);
                existingSum.setWeight(existingSum.getWeight() + item.getWeight());
                existingSum.setAmount(existingSum.getAmount() + item.getAmount());
                existingSum.setCash(existingSum.getCash() + item.getCash());
                existingSum.setCard(existingSum.getCard() + item.getCard());
                existingSum.setOnline(existingSum.getOnline() + item.getOnline());
                existingSum.setAdvance(existingSum.getAdvance() + item.getAdvance());
                existingSum.setBonus(existingSum.getBonus() + item.getBonus());

            } else {
                // Create a new summary entry
                billsSum.put(key, new SchemeReport(sno, item.getMember_id(), item.getSurname(), item.getMember_name(),
                        item.getPhone_no(), item.getPlan_name(), item.getTerm(), item.getCard_no(), item.getWeight(),
                        item.getAmount(), item.getCash(), item.getCard(), item.getOnline(), item.getAdvance(), item.getBonus()));
            }

        }

        // Convert the map values to an ObservableList for display
        ObservableList<SchemeReport> list1 = FXCollections.observableArrayList(billsSum.values());

        // Always type 5, so the table switches to the member columns while the print layout is
        // chosen by plan_wise.
        addDataToTable(list1, type);
    }

    /**
     * Puts the list in the main table, sets the count label and replaces every column factory for
     * the given view type, then sorts by serial number and rebuilds the totals. It runs again on
     * each fetch, regroup and drill-down, so any column whose factory is set only for some types
     * keeps its last factory otherwise.
     */
    private void addDataToTable(ObservableList<SchemeReport> list, int type) {

        tbl_table.setItems(list);

        lb_records.setText("Count : " + tbl_table.getItems().size());

        // The action column's value is the whole row object, so the cell receives the SchemeReport
        // it shows.
        col_action.setCellValueFactory((cellData) -> {
            return new ReadOnlyObjectWrapper(cellData.getValue());
        });
        // Each cell owns one icon and one button, reused across updates; the lambda captures this
        // call's type, so the button acts only in the table built with that type.
        col_action.setCellFactory(param -> new TableCell<SchemeReport, SchemeReport>() {

            FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
            private final JFXButton button = new JFXButton("", fa_eye);

            @Override
            protected void updateItem(SchemeReport tl, boolean empty) {
                super.updateItem(tl, empty);

                // Empty rows hold a null item and show no button.
                if (tl == null) {
                    setGraphic(null);
                    return;
                } else {

                    fa_eye.setFill(Color.RED);
                    // The icon is red at rest and black while the pointer is over the button.
                    button.setOnMouseEntered((event) -> {

                        fa_eye.setFill(Color.BLACK);

                    });

                    button.setOnMouseExited((event) -> {

                        fa_eye.setFill(Color.RED);

                    });
                    fa_eye.setStyle(
                            "-fx-font-family: FontAwesome;"
                            + " -fx-font-size: 1.5em;"
                    );
                    setGraphic(new HBox(button));

                    // Outside the plan-wise view the button does nothing.
                    button.setOnAction((ActionEvent event) -> {

                        // In plan wise view, drill down into the members of the clicked plan
                        if (type == 4) {
                            plan_wise = 1;
                            // The row is read by the cell's current index, so it is the plan shown
                            // on this line at the moment of the click.
                            SchemeReport row = getTableView().getItems().get(getIndex());
                            dataFilterPlanData(data, row.getPlan_name());
                        }
                    });

                }

            }

        });

        // sno and trans_date are bound for every type; the date column used by the grouped views
        // is col_date, bound only for types 1 and 2.
        col_sno.setCellValueFactory(new PropertyValueFactory<>("sno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        // Types 1 to 6 set column visibility here. Type 0 matches no branch, so columns keep the
        // visibility left by the previous call. Only the closed view (type 6) hides the weight and
        // payment columns.
        if (type != 0) {
            for (TableColumn<SchemeReport, String> col : List.of(col_weight, col_cash, col_card, col_online, col_advance, col_bonus)) {
                col.setVisible(type != 6);
            }
        }
        // Each branch sets visibility for the descriptive columns it uses and binds only the
        // visible ones to their properties.
        if (type == 1) { // bill wise
            col_fn_year.setVisible(true);
            col_date.setVisible(true);
            col_vno.setVisible(true);
            col_member_id.setVisible(true);
            col_member_name.setVisible(true);
            col_phone_no.setVisible(true);

            col_card_no.setVisible(true);
            col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
            col_date.setCellValueFactory(new PropertyValueFactory<>("formattedDate"));

            col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
            col_member_id.setCellValueFactory(new PropertyValueFactory<>("member_id"));
            col_member_name.setCellValueFactory(new PropertyValueFactory<>("member_name"));
            col_phone_no.setCellValueFactory(new PropertyValueFactory<>("phone_no"));

            col_card_no.setCellValueFactory(new PropertyValueFactory<>("card_no"));
        } else if (type == 2) { // date / month wise
            // The date or month and its financial year are the only descriptive columns left
            // shown.
            col_vno.setVisible(false);

            col_member_id.setVisible(false);
            col_member_name.setVisible(false);
            col_phone_no.setVisible(false);

            col_card_no.setVisible(false);
            col_fn_year.setVisible(true);
            col_date.setVisible(true);

            col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
            col_date.setCellValueFactory(new PropertyValueFactory<>("formattedDate"));
        } else if (type == 3) { // fn year wise
            col_date.setVisible(false);
            col_vno.setVisible(false);

            col_member_id.setVisible(false);
            col_member_name.setVisible(false);
            col_phone_no.setVisible(false);

            col_card_no.setVisible(false);
            col_fn_year.setVisible(true);

            col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
        } else if (type == 4) { // plan wise
            // Only the plan name stays shown among the descriptive columns, together with the
            // sums.
            col_fn_year.setVisible(false);
            col_date.setVisible(false);
            col_vno.setVisible(false);
            col_member_id.setVisible(false);
            col_member_name.setVisible(false);
            col_phone_no.setVisible(false);

            col_card_no.setVisible(false);

        } else if (type == 5) { // mid wise
            col_fn_year.setVisible(false);
            col_date.setVisible(false);
            col_vno.setVisible(false);
            col_member_id.setVisible(true);
            col_member_name.setVisible(true);
            col_phone_no.setVisible(true);

            col_card_no.setVisible(true);

            col_member_id.setCellValueFactory(new PropertyValueFactory<>("member_id"));
            col_member_name.setCellValueFactory(new PropertyValueFactory<>("member_name"));
            col_phone_no.setCellValueFactory(new PropertyValueFactory<>("phone_no"));
            col_card_no.setCellValueFactory(new PropertyValueFactory<>("card_no"));
        } else if (type == 6) {
            // The weight and payment columns are hidden here again, as they already are from the
            // loop above.
            col_vno.setVisible(false);

            col_weight.setVisible(false);
            col_cash.setVisible(false);
            col_card.setVisible(false);
            col_online.setVisible(false);
            col_advance.setVisible(false);
            col_bonus.setVisible(false);

            col_member_id.setVisible(true);
            col_member_name.setVisible(true);
            col_phone_no.setVisible(true);

            col_card_no.setVisible(true);

            col_member_id.setCellValueFactory(new PropertyValueFactory<>("member_id"));
            col_member_name.setCellValueFactory(new PropertyValueFactory<>("member_name"));
            col_phone_no.setCellValueFactory(new PropertyValueFactory<>("phone_no"));
            col_card_no.setCellValueFactory(new PropertyValueFactory<>("card_no"));
        }
        // Bound for every type, so the plan column stays filled in all views.
        col_plan_name.setCellValueFactory(new PropertyValueFactory<>("plan_name"));

        // Each amount-type value is turned from a double into a BigDecimal and then formatted by
        // the utility, weight with three decimals and the rest with two.
        col_weight.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(
                                new BigDecimal(cellData.getValue().getWeight()))));

        col_amount.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getAmount()))));

        col_cash.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getCash()))));
        col_card.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getCard()))));
        col_online.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getOnline()))));
        col_advance.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getAdvance()))));
        col_bonus.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getBonus()))));
        // With nullsFirst, a row with a null serial number goes to the top rather than throwing
        // during the sort.
        Comparator<SchemeReport> c = Comparator.comparing(SchemeReport::getSno,
                Comparator.nullsFirst(Comparator.naturalOrder()));
        // Sorting the table's own list restores the order in which groups first appeared in the
        // fetched rows.
        FXCollections.sort(tbl_table.getItems(), c);

        // Must run after setItems, since the totals are read from the table's current rows.
        showTotalsTable();
    }

    /**
     * Sums the seven weight and payment fields of the table's current rows into one totals row and
     * shows it in the totals table. Since groups are sums of raw rows, the totals match the whole
     * filtered list; an empty table gives an empty totals table, not a row of zeros.
     */
    private void showTotalsTable() {

        Map<String, SchemeReport> totals = new HashMap<>();

        // Iterate through each row of the table
        for (SchemeReport item : tbl_table.getItems()) {
            // Single key, so all rows add up into one totals row
            String key = "";

            // Hidden columns are still summed, so in the closed view the totals include weight and
            // payments not shown above.
            double weight = item.getWeight();

            double amount = item.getAmount();
            double cash = item.getCash();
            double card = item.getCard();
            double online = item.getOnline();
            double advance = item.getAdvance();

            double bonus = item.getBonus();

            // Update or put in the totals map
            if (totals.containsKey(key)) {
                // Update existing entry
                SchemeReport existingSum = totals.get(key);
                existingSum.setWeight(existingSum.getWeight() + weight);

                existingSum.setAmount(existingSum.getAmount() + amount);
                existingSum.setCash(existingSum.getCash() + cash);
                existingSum.setCard(existingSum.getCard() + card);
                existingSum.setOnline(existingSum.getOnline() + online);
                existingSum.setAdvance(existingSum.getAdvance() + advance);

                existingSum.setBonus(existingSum.getBonus() + bonus);

            } else {
                // Add new entry
                totals.put(key, new SchemeReport(weight, amount, cash, card, online, advance, bonus));
            }
        }

        // Convert the totals map to ObservableList and set it to tbl_totals
        ObservableList<SchemeReport> totals_list = FXCollections.observableArrayList(totals.values());
        // Its value factories are set after the items each time, with the same formatting as the
        // main table.
        tbl_totals.setItems(totals_list);

        col_weight1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(
                                new BigDecimal(cellData.getValue().getWeight()))));

        col_amount1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getAmount()))));

        col_cash1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getCash()))));
        col_card1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getCard()))));
        col_online1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getOnline()))));
        col_advance1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getAdvance()))));
        col_bonus1.setCellValueFactory(cellData
                -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(
                                new BigDecimal(cellData.getValue().getBonus()))));

    }

    /**
     * @desc resets both date pickers to today's date and applies the date format
     *
     *
     */
    private void clearAll() {

        // Both pickers are set to today, so a fetch right after opening or clearing covers a
        // single day.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
    }

    /**
     * Handles the grouping radio buttons. It regroups the stored rows when the data source is
     * unchanged and fetches again when the closed option was toggled.
     */
    @FXML
    private void onActionFilterData(ActionEvent event) {

        // A change of grouping regroups the last fetched rows without a database call. Turning
        // the closed option on or off changes the data source, so that fetches again.
        if (data != null && !data.isEmpty()) {
            // Regrouping leaves any drill-down view, so printing uses the plan-level layout again.
            plan_wise = 0;
            // The new fetch uses the flag false, whatever key started the previous fetch.
            if (rb_closed.isSelected() != closed_data) {
                getData(false);
            } else {
                dataFilter(data); // Call the actual data filtering logic
            }
        } else {
            MakeAlert.error("No data loaded. Please click 'Get Data' first.");
        }

    }

}
