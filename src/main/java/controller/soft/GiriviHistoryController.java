/*
 * Lets a user search girivi history records and view them either bill by bill or grouped, and
 * print what is shown. Search fields and date pickers feed searchData, which calls showData;
 * showData loads rows from GiriviDao into the bill table tbl_table and always switches back to the
 * bill view. The grouping radio buttons call actionFilter3, which folds the rows already in
 * tbl_table into the summary table tbl_table1, so a search must run first. showTotalsTable adds up
 * the visible table per main product into tbl_table2. Row buttons open popups, putting the clicked
 * row or address data into static fields first, and search again once the popup returns.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.GiriviDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Paint;

import jrxml.girivi.GiriviJrxml;

import pojo.soft.GiriviHistory;
import pojo.soft.SalebillSettings;

public class GiriviHistoryController implements Initializable {

    @FXML
    private Label lb_table_count;
    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_date_range;
    @FXML
    private HBox hb_filter2;
    @FXML
    private HBox hb_dates;
    @FXML
    private ToggleGroup account;
    @FXML
    private ToggleGroup wise;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_search;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private RadioButton rb_all;
    @FXML
    private RadioButton rb_active;
    @FXML
    private RadioButton rb_closed;
    @FXML
    private RadioButton rb_bill;
    @FXML
    private RadioButton rb_customer;
    @FXML
    private RadioButton rb_creditor;
    @FXML
    private RadioButton rb_village;
    @FXML
    private TextField tb_bill_number;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TableView<GiriviHistory> tbl_table1;
    @FXML
    private TableColumn<GiriviHistory, GiriviHistory> col_action1;
    @FXML
    private TableColumn<GiriviHistory, String> col_mainproduct1;
    @FXML
    private TableColumn<GiriviHistory, String> col_description1;
    @FXML
    private TableColumn<GiriviHistory, String> col_qty1;
    @FXML
    private TableColumn<GiriviHistory, String> col_weight1;
    @FXML
    private TableColumn<GiriviHistory, String> col_principal1;
    @FXML
    private TableColumn<GiriviHistory, String> col_intrest1;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_amount1;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_paid1;
    @FXML
    private TableColumn<GiriviHistory, String> col_balance1;
    @FXML
    private TableView<GiriviHistory> tbl_table;
    @FXML
    private TableColumn<GiriviHistory, GiriviHistory> col_action;
    @FXML
    private TableColumn<GiriviHistory, String> col_active;
    @FXML
    private TableColumn<GiriviHistory, String> col_status;
    @FXML
    private TableColumn<GiriviHistory, String> col_vno;
    @FXML
    private TableColumn<GiriviHistory, String> col_trans_date;
    @FXML
    private TableColumn<GiriviHistory, String> col_customer_name;
    @FXML
    private TableColumn<GiriviHistory, String> col_phone_number;
    @FXML
    private TableColumn<GiriviHistory, String> col_village;
    @FXML
    private TableColumn<GiriviHistory, String> col_mainproduct;
    @FXML
    private TableColumn<GiriviHistory, String> col_description;
    @FXML
    private TableColumn<GiriviHistory, String> col_qty;
    @FXML
    private TableColumn<GiriviHistory, String> col_weight;
    @FXML
    private TableColumn<GiriviHistory, String> col_principal;
    @FXML
    private TableColumn<GiriviHistory, String> col_per;
    @FXML
    private TableColumn<GiriviHistory, String> col_intrest;
    @FXML
    private TableColumn<GiriviHistory, String> col_paid_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_balance;
    @FXML
    private TableColumn<GiriviHistory, String> col_creditor_name;
    @FXML
    private TableColumn<GiriviHistory, String> col_c_date;
    @FXML
    private TableColumn<GiriviHistory, String> col_c_principal;
    @FXML
    private TableColumn<GiriviHistory, String> col_c_intrest;
    @FXML
    private TableColumn<GiriviHistory, String> col_c_total;
    @FXML
    private TableView<GiriviHistory> tbl_table2;
    @FXML
    private TableColumn<GiriviHistory, String> col_description2;
    @FXML
    private TableColumn<GiriviHistory, String> col_qty2;
    @FXML
    private TableColumn<GiriviHistory, String> col_weight2;
    @FXML
    private TableColumn<GiriviHistory, String> col_principal2;
    @FXML
    private TableColumn<GiriviHistory, String> col_intrest2;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_paid_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_bal_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_cprincipal;
    @FXML
    private TableColumn<GiriviHistory, String> col_cinterest;
    @FXML
    private HBox hb_filter21;
    @FXML
    private RadioButton rb_customer_data;
    @FXML
    private ToggleGroup account1;
    @FXML
    private RadioButton rb_creditor_data;

    /**
     * Tells the address-update popup which kind of value it is editing: 1 when opened from the
     * village summary, 2 from the customer summary, and 0 after clearAll.
     */
    public static int name_address = 0;
    /**
     * Holds the bill row whose eye or plus button was clicked last. It is public static and is set
     * just before the popup window opens.
     */
    public static GiriviHistory gh = null;
    /**
     * Start of the searched period, at the start of that day in the system time zone. showData
     * sets it on each search.
     */
    private Date from_date;
    private Date to_date;
    /**
     * Sent to GiriviDao as 1 when the date-range box is ticked and 0 otherwise.
     */
    private int date_range;
    /**
     * Sent to GiriviDao as 1 when rb_customer_data is selected and 0 otherwise.
     */
    private int data_type;
    /**
     * Branch name printed on reports. It is read from the sale-bill settings in initialize and
     * stays null if that load fails or returns no rows.
     */
    private String br_name;
    private String mainproduct;
    ScreenLoader sl = new ScreenLoader();

    /**
     * Sale-bill settings rows loaded once in initialize. Only the branch name is taken from them.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the shared screen chrome (panes, the four buttons and the heading text) before
        // any fields are reset.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_refresh, btn_print, btn_exit, lb_head_text, "Girivi History", 0);
        // clearAll runs first because it puts today's date into both pickers. Printing and
        // searching fall back to today's date when a picker is cleared.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // When several settings rows come back, each one overwrites br_name, so the branch
            // name comes from the last row.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Both date pickers are read even when the date range is unchecked. A cleared picker is
        // read as today's date. cb_date_range only decides the label text.
        java.util.Date date1 = java.util.Date.from(pickerDate(this.dp_from_date).atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Both dates are turned into strings in DateBlocker's format only so they can go into the
        // report heading.
        String fr_date = DateBlocker.getStringDate(date1);
        java.util.Date date2 = java.util.Date.from(pickerDate(dp_to_date).atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date = DateBlocker.getStringDate(date2);
        // With the box ticked the heading reads "From Date: <from> To: <to>". Otherwise it is the
        // fixed text "No DATE", even though the dates were still read.
        String date_rg = cb_date_range.isSelected() ? "From Date: " + fr_date + " To: " + to_date : "No DATE";
        // The radio button that is selected picks both the table to print and the report title.
        // The bill view prints tbl_table, and the three grouped views print tbl_table1.
        if (rb_bill.isSelected()) {
            // Orders rows by main product and then by description. A null in either field sorts
            // before any text.
            Comparator<GiriviHistory> c = Comparator.comparing(GiriviHistory::getMainproduct, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(GiriviHistory::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
            // The sort happens in place on the table's own items, so the on-screen order changes
            // to match the printed order.
            FXCollections.sort(tbl_table.getItems(), c);
            // The last argument tells the report whether the "all" status filter was on, as
            // opposed to active-only or closed-only.
            GiriviJrxml.printGiriviHistory(tbl_table.getItems(), br_name, "Girivi History", date_rg, rb_all.isSelected());
        } else if (rb_customer.isSelected()) {
            Comparator<GiriviHistory> c = Comparator.comparing(GiriviHistory::getMainproduct, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(GiriviHistory::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
            FXCollections.sort(tbl_table1.getItems(), c);
            GiriviJrxml.printGiriviHistory(tbl_table1.getItems(), br_name, "Girivi Customer History", date_rg, rb_all.isSelected());
        } else if (rb_village.isSelected()) {
            Comparator<GiriviHistory> c = Comparator.comparing(GiriviHistory::getMainproduct, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(GiriviHistory::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
            FXCollections.sort(tbl_table1.getItems(), c);
            GiriviJrxml.printGiriviHistory(tbl_table1.getItems(), br_name, "Girivi Village History", date_rg, rb_all.isSelected());
        } else if (rb_creditor.isSelected()) {
            Comparator<GiriviHistory> c = Comparator.comparing(GiriviHistory::getMainproduct, Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(GiriviHistory::getDescription, Comparator.nullsFirst(Comparator.naturalOrder()));
            FXCollections.sort(tbl_table1.getItems(), c);
            GiriviJrxml.printGiriviHistory(tbl_table1.getItems(), br_name, "Girivi Creditor History", date_rg, rb_all.isSelected());
        }
    }

    @FXML
    private void onRefresh(ActionEvent event) {
    }

    @FXML
    private void onActionDateRange(ActionEvent event) {
    }

    @FXML
    private void onActionFilter3(ActionEvent event) {
        actionFilter3();
    }

    @FXML
    private void onKeyBillNumber(KeyEvent event) {
        // Runs on each key press. The field is kept to digits and cut to 10 characters before the
        // ENTER check.
        Support.numberAndLimitFormat(tb_bill_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            // ENTER moves the cursor along the search fields: bill number or phone, then name,
            // then address, then the search button.
            tb_customer_name.requestFocus();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_name.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        // Upper-cases the name and caps it at 245 characters on each key press.
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        }
    }

    @FXML
    private void onKeyAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_address, 245);
        if (event.getCode() == KeyCode.ENTER) {
            btn_search.requestFocus();
        }
    }

    @FXML
    private void onKeySearch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Pressing ENTER on the focused search button runs the same search as clicking it.
            searchData();
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        searchData();
    }

    /**
     * Collects the text fields into filter strings and runs showData. An empty field passes an
     * empty string, which is the same value the variable starts with.
     */
    private void searchData() {
        String phone = "";
        String name = "";
        String address = "";
        String creditor = "";
        String vno = "";

        if (tb_phone_number.getText().length() != 0) {
            phone = tb_phone_number.getText();
        }
        if (tb_customer_name.getText().length() != 0) {
            name = tb_customer_name.getText();
        }
        if (tb_customer_address.getText().length() != 0) {
            address = tb_customer_address.getText();
        }
        if (tb_bill_number.getText().length() != 0) {
            vno = tb_bill_number.getText();
        }
        // The address field is passed as the village filter. The creditor filter is always empty
        // from here; only the creditor summary's search button supplies one.
        showData(name, phone, address, "", vno);
    }


    /**
     * Runs one query and rebuilds the bill table, its action column and the totals table. Each
     * argument is a filter, and an empty string passes that filter as empty to GiriviDao. Callers:
     * searchData, with the text fields, and the summary table's search button, with a single group
     * name.
     */
    private void showData(String customer, String phone, String village, String creditor, String vno) {
        // A cleared picker is read as today's date via pickerDate, so the query always gets two
        // real dates.
        java.util.Date date1 = java.util.Date.from(pickerDate(this.dp_from_date).atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(pickerDate(this.dp_to_date).atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());
        date_range = this.cb_date_range.isSelected() ? 1 : 0;
        data_type = rb_customer_data.isSelected() ? 1 : 0;
        // 1 = active only, 0 = closed only, 2 = all
        int active = rb_active.isSelected() ? 1 : rb_closed.isSelected() ? 0 : 2;
        // Filters are passed in a fixed order: the date flag, the data type, both dates, customer,
        // phone, village, creditor, bill number, then the active flag.
        ObservableList<GiriviHistory> data = GiriviDao.getGriviHistoryData(date_range, data_type, from_date, to_date, customer, phone, village, creditor, vno, active);
        tbl_table.setItems(data);

        // The count label always shows the size of whichever table was filled last. Here that is
        // the bill table.
        lb_table_count.setText(tbl_table.getItems().size() + " Records Found");

        // Each cell in the action column receives the whole row object, not a single property, so
        // the buttons can reach the row.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        // The cell factory is set again on every search. Each cell keeps its own two buttons and
        // icons and reuses them as it scrolls onto different rows.
        col_action.setCellFactory((TableColumn<GiriviHistory, GiriviHistory> param) -> new TableCell<GiriviHistory, GiriviHistory>() {
            FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
            FontAwesomeIconView fa_plus = new FontAwesomeIconView(FontAwesomeIcon.PLUS);

            private final JFXButton button = new JFXButton("", fa_eye);
            private final JFXButton button1 = new JFXButton("", fa_plus);

            @Override
            protected void updateItem(GiriviHistory item, boolean empty) {
                super.updateItem(item, empty);

                // Empty and spare rows have a null item. They get no buttons, and no handlers are
                // attached to them.
                if (item == null) {
                    setGraphic(null);
                    return;
                }

                // Icons are red at rest and turn black while the mouse is over their button.
                fa_eye.setFill(Paint.valueOf("RED"));
                button.setOnMouseEntered(event -> {
                    fa_eye.setFill(Paint.valueOf("BLACK"));
                });
                button.setOnMouseExited(event -> {
                    fa_eye.setFill(Paint.valueOf("RED"));
                });
                
                fa_plus.setFill(Paint.valueOf("RED"));
                button1.setOnMouseEntered(event -> {
                    fa_plus.setFill(Paint.valueOf("BLACK"));
                });
                button1.setOnMouseExited(event -> {
                    fa_plus.setFill(Paint.valueOf("RED"));
                });
                
                fa_eye.setStyle(
                        "-fx-font-family: FontAwesome; "
                        + "-fx-font-size: 1.5em;"
                );
                
                fa_plus.setStyle(
                        "-fx-font-family: FontAwesome; "
                        + "-fx-font-size: 1.5em;"
                );
                setGraphic(new HBox(button, button1));

                // The row is looked up by the cell's index when the button is clicked, not when
                // the cell was built. This keeps the right row after cells have been reused.
                button.setOnAction(event -> {
                    try {
                        // The row is stored in the static gh before the account-statement popup
                        // opens. searchData then reloads the table once the popup returns.
                        gh = getTableView().getItems().get(getIndex());
                        sl.popupOpenWindow("soft/GiriviAccountStmt", "");
                        searchData();
                    } catch (IOException ex) {
                        Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // The IOException is only logged, and focus still returns to the phone field.
                    tb_phone_number.requestFocus();
                });
                
                button1.setOnAction(event -> {
                    try {
                        // Same pattern as the eye button, but it opens the creditor-entry popup
                        // for this row.
                        gh = getTableView().getItems().get(getIndex());
                        sl.popupOpenWindow("soft/GiriviCreditorEntry", "");
                        searchData();
                    } catch (IOException ex) {
                        Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    tb_bill_number.requestFocus();
                });

            }
        });
        // Each PropertyValueFactory name must match a getter on GiriviHistory. For example,
        // "trans_date" reads getTrans_date, and a wrong name leaves the column blank.
        col_active.setCellValueFactory(new PropertyValueFactory<>("active"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_village.setCellValueFactory(new PropertyValueFactory<>("village"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_principal.setCellValueFactory(new PropertyValueFactory<>("principal"));
        col_per.setCellValueFactory(new PropertyValueFactory<>("per"));
        col_intrest.setCellValueFactory(new PropertyValueFactory<>("intrest"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<>("paid"));
        col_balance.setCellValueFactory(new PropertyValueFactory<>("balance"));
        col_creditor_name.setCellValueFactory(new PropertyValueFactory<>("creditor_name"));
        col_c_principal.setCellValueFactory(new PropertyValueFactory<>("c_principal"));
        col_c_date.setCellValueFactory(new PropertyValueFactory<>("c_date"));
        col_c_intrest.setCellValueFactory(new PropertyValueFactory<>("c_intrest"));
        col_c_total.setCellValueFactory(new PropertyValueFactory<>("c_total"));

        // Every search ends in the bill view with the bill radio selected, whichever grouping was
        // chosen before.
        rb_bill.setSelected(true);
        tbl_table1.toBack();
        tbl_table.toFront();
        // Totals are built from the fresh bill rows, so tbl_table2 always matches the search just
        // run.
        showTotalsTable(tbl_table);
    }

    // Groups the bill rows by main product and village (0), customer (1) or creditor (2)
    private void showSumTable(int type) {
        // Rows are grouped by the text key main product + "-" + group name. For example, product
        // GOLD with village RAMPUR gives "GOLD-RAMPUR". A null name turns into the text "null" in
        // the key.
        Map<String, GiriviHistory> productSumsMap = new HashMap<>();
        // Reads the bill table's current rows, so the result depends on the last search and not on
        // a new query.
        for (GiriviHistory item : tbl_table.getItems()) {
            String mainProduct = item.getMainproduct();
            String name;
            switch (type) {
                case 0:
                    name = item.getVillage();
                    break;
                case 1:
                    name = item.getCustomer_name();
                    break;
                case 2:
                    name = item.getCreditor_name();
                    break;
                default:
                    // Any other type groups by main product alone, because the name part of the
                    // key is empty.
                    name = "";
                    break;
            }
            String key = mainProduct + "-" + name;
            int pcs = item.getQty();
            double weight = item.getWeight();
            double principal = item.getPrincipal();
            double interest = item.getIntrest();
            double paid = item.getPaid();
            double balance = item.getBalance();
            double c_principal = item.getC_principal();
            double c_intrest = item.getC_intrest();
            // The first row seen for a key becomes a new sum object. Later rows with the same key
            // add their quantity, weight, principal, interest, paid, balance, creditor principal
            // and creditor interest to it. For example, two GOLD-RAMPUR rows with principal 1000
            // and 500 give one row with principal 1500.
            if (productSumsMap.containsKey(key)) {
                GiriviHistory existingSum = productSumsMap.get(key);
                existingSum.setQty(existingSum.getQty() + pcs);
                existingSum.setWeight(existingSum.getWeight() + weight);
                existingSum.setPrincipal(existingSum.getPrincipal() + principal);
                existingSum.setIntrest(existingSum.getIntrest() + interest);
                existingSum.setPaid(existingSum.getPaid() + paid);
                existingSum.setBalance(existingSum.getBalance() + balance);
                existingSum.setC_principal(existingSum.getC_principal() + c_principal);
                existingSum.setC_intrest(existingSum.getC_intrest() + c_intrest);
            } else {
                productSumsMap.put(key, new GiriviHistory(mainProduct, name, pcs, weight, principal, interest, paid, balance, c_principal, c_intrest));
            }
        }

        // A HashMap does not keep insertion order, so the summary rows appear in no fixed order
        // until sorted, for example by printing.
        ObservableList<GiriviHistory> list = FXCollections.observableArrayList(productSumsMap.values());
        tbl_table1.setItems(list);
        // The count label now shows the number of groups, not the number of bills.
        lb_table_count.setText(tbl_table1.getItems().size() + " Records Found");

        col_action1.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        col_action1.setCellFactory((TableColumn<GiriviHistory, GiriviHistory> param) -> new TableCell<GiriviHistory, GiriviHistory>() {
            FontAwesomeIconView fa_upload = new FontAwesomeIconView(FontAwesomeIcon.UPLOAD);
            private final JFXButton button = new JFXButton("", fa_upload);
            FontAwesomeIconView fa_search = new FontAwesomeIconView(FontAwesomeIcon.SEARCH);
            private final JFXButton button1 = new JFXButton("", fa_search);

            @Override
            protected void updateItem(GiriviHistory tl, boolean empty) {
                super.updateItem(tl, empty);

                // Spare rows with no summary object get no buttons.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }

                fa_upload.setFill(Paint.valueOf("RED"));
                button.setOnMouseEntered(event -> {
                    fa_upload.setFill(Paint.valueOf("BLACK"));
                });
                button.setOnMouseExited(event -> {
                    fa_upload.setFill(Paint.valueOf("RED"));
                });
                
                fa_search.setFill(Paint.valueOf("RED"));
                button1.setOnMouseEntered(event -> {
                    fa_search.setFill(Paint.valueOf("BLACK"));
                });
                button1.setOnMouseExited(event -> {
                    fa_search.setFill(Paint.valueOf("RED"));
                });
                fa_upload.setStyle(
                        "-fx-font-family: FontAwesome; "
                        + "-fx-font-size: 1.5em;"
                );
                fa_search.setStyle(
                        "-fx-font-family: FontAwesome; "
                        + "-fx-font-size: 1.5em;"
                );
                setGraphic(new HBox(button,button1));

                button.setOnAction(event -> {
                    // This local gh is the clicked summary row and hides the static field of the
                    // same name. The static bill row is not touched here.
                    GiriviHistory gh = getTableView().getItems().get(getIndex());
                    if (gh != null) {
                        // In the village and customer views, the row's description is the value to
                        // edit. It is stored in DashBoardController.girivi_address and
                        // name_address is set before the address-update popup opens. Other views
                        // do nothing on this button.
                        if (rb_village.isSelected()) {
                            try {
                                DashBoardController.girivi_address = gh.getDescription();
                                name_address = 1;
                                sl.popupOpenWindow("soft/GiriviAddressUpdate", "");
                                // searchData switches back to the bill view. The radio button is
                                // re-selected and actionFilter3 is run so the user comes back to
                                // the same grouped view, now with the updated data.
                                searchData();
                                rb_village.setSelected(true);
                                actionFilter3();
                            } catch (IOException ex) {
                                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        } else if (rb_customer.isSelected()) {
                            try {
                                DashBoardController.girivi_address = gh.getDescription();
                                name_address = 2;
                                sl.popupOpenWindow("soft/GiriviAddressUpdate", "");
                                searchData();
                                rb_customer.setSelected(true);
                                actionFilter3();
                            } catch (IOException ex) {
                                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                    tb_phone_number.requestFocus();
                });
                
                // Runs a new query limited to this group: the description goes into the customer,
                // village or creditor filter, matching the view. The dates and other filters come
                // from the current screen.
                button1.setOnAction(event -> {
                    GiriviHistory gh = getTableView().getItems().get(getIndex());
                    if (gh != null){
                        if (rb_customer.isSelected()){
                            showData(gh.getDescription(),"","","","");
                        }else if (rb_village.isSelected()){
                            showData("","",gh.getDescription(),"","");
                        }else if (rb_creditor.isSelected()){
                            showData("","","",gh.getDescription(),"");
                        }else
                            showData("","","","","");
                    }
                    tb_phone_number.requestFocus();
                });

            }
        });

        // The description column shows the group name, which is the value the two action buttons
        // use.
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_description1.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_qty1.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_weight1.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_principal1.setCellValueFactory(new PropertyValueFactory<>("principal"));
        col_intrest1.setCellValueFactory(new PropertyValueFactory<>("intrest"));
        col_total_amount1.setCellValueFactory(new PropertyValueFactory<>("total"));
        col_total_paid1.setCellValueFactory(new PropertyValueFactory<>("c_principal"));
        col_balance1.setCellValueFactory(new PropertyValueFactory<>("c_intrest"));
    }

    /**
     * Sums the given table per main product alone. Unlike showSumTable it has no group name in the
     * key, so for example all GOLD rows become one row. The result goes into tbl_table2.
     */
    private void showTotalsTable(TableView<GiriviHistory> table) {
        Map<String, GiriviHistory> totals = new HashMap<>();
        for (GiriviHistory item : table.getItems()) {
            String mainProduct = item.getMainproduct();
            int pcs = item.getQty();
            double weight = item.getWeight();
            double principal = item.getPrincipal();
            double interest = item.getIntrest();
            double paid = item.getPaid();
            double balance = item.getBalance();
            double c_principal = item.getC_principal();
            double c_intrest = item.getC_intrest();
            if (totals.containsKey(mainProduct)) {
                GiriviHistory existingSum = totals.get(mainProduct);
                existingSum.setQty(existingSum.getQty() + pcs);
                // From the second row of a product on, the running weight is passed through
                // Support.weightDouble. The first row's weight is stored as read.
                existingSum.setWeight(Support.weightDouble(existingSum.getWeight() + weight));
                existingSum.setPrincipal(existingSum.getPrincipal() + principal);
                existingSum.setIntrest(existingSum.getIntrest() + interest);
                existingSum.setPaid(existingSum.getPaid() + paid);
                existingSum.setBalance(existingSum.getBalance() + balance);
                existingSum.setC_principal(existingSum.getC_principal() + c_principal);
                existingSum.setC_intrest(existingSum.getC_intrest() + c_intrest);
            } else {
                totals.put(mainProduct, new GiriviHistory(mainProduct, pcs, weight, principal, interest, paid, balance, c_principal, c_intrest));
            }
        }
        ObservableList<GiriviHistory> list = FXCollections.observableArrayList(totals.values());
        tbl_table2.setItems(list);
        col_description2.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_qty2.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_weight2.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_principal2.setCellValueFactory(new PropertyValueFactory<>("principal"));
        col_intrest2.setCellValueFactory(new PropertyValueFactory<>("intrest"));
        col_total_paid_amount.setCellValueFactory(new PropertyValueFactory<>("paid"));
        col_total_bal_amount.setCellValueFactory(new PropertyValueFactory<>("balance"));
        col_total_cprincipal.setCellValueFactory(new PropertyValueFactory<>("c_principal"));
        col_cinterest.setCellValueFactory(new PropertyValueFactory<>("c_intrest"));
    }

    /**
     * Switches the visible table to match the grouping radio buttons. The bill view runs a new
     * search. The grouped views only regroup the rows already loaded, then total the grouped
     * table.
     */
    private void actionFilter3() {
        if (rb_bill.isSelected()) {
            tbl_table1.toBack();
            tbl_table.toFront();
            searchData();
            showTotalsTable(tbl_table);
        } else if (rb_customer.isSelected()) {
            tbl_table.toBack();
            tbl_table1.toFront();
            showSumTable(1);
            // Totals are taken from the grouped rows. Each group carries its rows' sums, so the
            // product totals come out the same as from the bill rows.
            showTotalsTable(tbl_table1);
        } else if (rb_village.isSelected()) {
            tbl_table.toBack();
            tbl_table1.toFront();
            showSumTable(0);
            showTotalsTable(tbl_table1);
        } else if (rb_creditor.isSelected()) {
            tbl_table.toBack();
            tbl_table1.toFront();
            showSumTable(2);
            showTotalsTable(tbl_table1);
        }
    }

    /**
     * Resets filters and tables to a blank state. The date-range box ends up ticked and both
     * pickers show today's date.
     */
    private void clearAll() {
        name_address = 0;
        date_range = 0;
        data_type = 0;
        mainproduct = "";
        tb_phone_number.setText("");
        tb_customer_name.setText("");
        tb_customer_address.setText("");
        tb_customer_gst.setText("");
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_to_date);
        cb_date_range.setSelected(true);
        hb_dates.setDisable(false);
        hb_filter2.setDisable(false);
        rb_all.setSelected(true);
        // All three tables are emptied, so printing or grouping before a search works on no rows.
        tbl_table.getItems().clear();
        tbl_table1.getItems().clear();
        tbl_table2.getItems().clear();
    }

    /**
     * Returns the picker's date, or today's date when the picker has been cleared and holds null.
     */
    private LocalDate pickerDate(DatePicker dp) {
        LocalDate value = dp.getValue();
        return value != null ? value : DateBlocker.LOCAL_DATE();
    }
}
