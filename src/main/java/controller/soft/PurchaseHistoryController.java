/*
 * Runs the purchase history screen: it loads purchase rows for the entered filters, shows them in
 * a main table, groups them into per-product totals in a second table, and prints them as a
 * report. On initialize the screen is set up through Get.openFxBasicNeeds, reset by clearAll, and
 * given a branch name from the salebill settings. A search, started by button or key, goes
 * searchData, then showData, then PurchaseDao, and then on to showTotalsTable. Printing sorts the
 * rows in place and passes them to PurchaseReports. showData and onPrint read the date pickers
 * directly, so they rely on clearAll having filled the pickers with today's date first.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.PurchaseDao;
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
import javafx.scene.paint.Color;

import jrxml.purchase.PurchaseReports;

import pojo.soft.PurchaseHistory;
import pojo.soft.SalebillSettings;

public class PurchaseHistoryController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_print, btn_refresh, btn_exit;
    @FXML
    private CheckBox cb_date_range;
    @FXML
    private HBox hb_dates;
    @FXML
    private DatePicker dp_from_date, dp_to_date;
    @FXML
    private ToggleGroup wise;
    @FXML
    private RadioButton rb_billno, rb_dealer_purchase, rb_customer_purchase, rb_state;
    @FXML
    private TextField tb_billno, tb_phone_number, tb_gst_number, tb_customer_name;
    //================to Search============================
    @FXML
    private JFXButton btn_search;
    @FXML
    private Label lb_table_count;
    /**
     * Apart from the shared setup, the code here only clears this table and sends it behind
     * tbl_table.
     */
    @FXML
    private TableView<PurchaseHistory> tbl_table1;
    @FXML
    private TableColumn<PurchaseHistory, PurchaseHistory> col_action1;
    @FXML
    private TableColumn<PurchaseHistory, String> col_mainproduct1, col_description1, col_qty1, col_weight1,
            col_tax_amount1, col_gst_amount1, col_igst_amount1, col_total_amount1;
    /**
     * Main result table holding one row per record returned by the DAO; its item list is what
     * onPrint sorts and prints and what showTotalsTable sums.
     */
    @FXML
    private TableView<PurchaseHistory> tbl_table;
    @FXML
    private TableColumn<PurchaseHistory, PurchaseHistory> col_action;
    @FXML
    private TableColumn<PurchaseHistory, String> col_billno, col_trans_date, col_customer_name, col_gst_number, col_state,
            col_mainproduct, col_qty, col_weight, col_tax_amount, col_gst_amount, col_igst_amount, col_net_amount;
    /**
     * Summary table with one row per main product, built by showTotalsTable from tbl_table's
     * items.
     */
    @FXML
    private TableView<PurchaseHistory> tbl_table2;
    @FXML
    private TableColumn<PurchaseHistory, String> col_description2, col_qty2, col_weight2,
            col_tax_amount2, col_gst_amount2, col_igst_amount2, col_total_amount2;
    ScreenLoader sl = new ScreenLoader();
    //Salebill info===================================
    ObservableList<SalebillSettings> sb_settings = null;
    private Date from_date;
    private Date to_date;
    /**
     * Set by showData to 1 when the date range box is ticked and 0 otherwise, then passed to the
     * DAO.
     */
    private int date_range;
    /**
     * Holds the branch name of the last settings row; stays null if there are no rows or loading
     * fails, and is passed to the printed report.
     */
    private String br_name;
    private String mainproduct;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_refresh, btn_print, btn_exit, lb_head_text, "Purchase History", 0);
        // Runs before the settings load so the pickers hold a date even if that load fails.
        clearAll();
        try {
            //SalebillSettings :: =======================
            sb_settings = SalebillDao.getSalebillSettings();
            // Each pass overwrites br_name, so with several settings rows the last one wins.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }

        } catch (Exception ex) {
            // Any failure while loading settings shows an alert and leaves br_name unset.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Each picker date is turned into a java.util.Date at local midnight so DateBlocker can
        // format it; both pickers are read even when the range box is off, in which case the label
        // is just "No DATE".
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String string_fr_date = DateBlocker.getStringDate(date1);
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String string_to_date = DateBlocker.getStringDate(date2);
        String date_rg = cb_date_range.isSelected() ? "From Date: " + string_fr_date + " To: " + string_to_date : "No DATE";

        // Orders by main product and then by bill number, with nulls first; for example rows
        // (B,2), (A,5), (A,1) come out as (A,1), (A,5), (B,2).
        Comparator<PurchaseHistory> c = Comparator.comparing(PurchaseHistory::getMainproduct, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparing(PurchaseHistory::getBillno, Comparator.nullsFirst(Comparator.naturalOrder()));

        // Sorts the table's own item list, so the on-screen table is reordered too, not just the
        // printout.
        FXCollections.sort(tbl_table.getItems(), c);

        PurchaseReports.printPurchaseHistory(tbl_table.getItems(), br_name, "Purchase History", date_rg);
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionDateRange(ActionEvent event) {
        // The pickers can only be edited while the range box is ticked; when it is unticked they
        // keep their values and only the flag changes.
        if (cb_date_range.isSelected()) {
            hb_dates.setDisable(false);
        } else {
            hb_dates.setDisable(true);
        }
    }

    @FXML
    private void onActionFilter3(ActionEvent event) {
    }

    /**
     * Enter moves focus bill number, then phone, then GST number, then customer name, and finally
     * the search button.
     */
    @FXML
    private void onKeyBillNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_gst_number.requestFocus();
        }
    }

    @FXML
    private void onKeyGstNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_name.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_search.requestFocus();
        }
    }

    /**
     * On the search button, Enter searches with sid 0, while slash and F10 both search with sid 1;
     * sid is passed unchanged to the DAO.
     */
    @FXML
    private void onKeySearch(KeyEvent event) {
        // Guards the switch, since switching on a null enum would throw a NullPointerException.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    searchData(0);
                    break;
                case SLASH:
                    searchData(1);
                    break;
                case F10:
                    searchData(1);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        searchData(0);
    }

    /**
     * Each field's text is copied as is, and an empty field gives "" either way, so every filter
     * reaches the DAO as a non-null string.
     */
    private void searchData(int sid) {
        String billno = "";
        String phone = "";
        String gst = "";
        String dealer = "";
        if (tb_billno.getText().length() != 0) {
            billno = tb_billno.getText();
        }
        if (tb_phone_number.getText().length() != 0) {
            phone = tb_phone_number.getText();
        }
        if (tb_gst_number.getText().length() != 0) {
            gst = tb_gst_number.getText();
        }
        if (tb_customer_name.getText().length() != 0) {
            dealer = tb_customer_name.getText();
        }
        showData(sid, billno, phone, gst, dealer);
    }

    private void showData(int sid, String billno, String phone_number, String gst_number, String dealer_name) {

        // Both dates become java.sql.Date values at local midnight and are sent even when
        // date_range is 0.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());
        //0=false 1=true
        date_range = cb_date_range.isSelected() ? 1 : 0;
        // The returned list replaces the table's items, and the count label reflects its size,
        // e.g. "12 Records Found".
        ObservableList<PurchaseHistory> data = PurchaseDao.getPurchaseHistoryData(date_range, sid, from_date, to_date,
                billno, phone_number, gst_number, dealer_name);
        tbl_table.setItems(data);

        lb_table_count.setText(tbl_table.getItems().size() + " Records Found");

        // The action column's value is the whole row object, so each cell receives the
        // PurchaseHistory itself.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(column -> {
            // Every cell owns its two icon buttons, and updateItem reassigns their colours and
            // handlers each time the cell is reused for another row.
            return new TableCell<PurchaseHistory, PurchaseHistory>() {
                FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                FontAwesomeIconView fa_plus = new FontAwesomeIconView(FontAwesomeIcon.PLUS);
                private final JFXButton button = new JFXButton("", fa_eye);
                private final JFXButton button1 = new JFXButton("", fa_plus);

                @Override
                protected void updateItem(PurchaseHistory item, boolean empty) {
                    super.updateItem(item, empty);
                    // Empty rows, and cells reused for empty rows, drop their buttons.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }
                    // Icons are red at rest and turn black while the mouse is over their button.
                    fa_eye.setFill(Color.RED);
                    button.setOnMouseEntered(event -> fa_eye.setFill(Color.BLACK));
                    button.setOnMouseExited(event -> fa_eye.setFill(Color.RED));

                    fa_plus.setFill(Color.RED);
                    button1.setOnMouseEntered(event -> fa_plus.setFill(Color.BLACK));
                    button1.setOnMouseExited(event -> fa_plus.setFill(Color.RED));

                    fa_eye.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    fa_plus.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    setGraphic(new HBox(button, button1));

                    // The eye button moves focus to the phone field and the plus button moves it
                    // to the bill number field.
                    button.setOnAction(event -> {
                        tb_phone_number.requestFocus();
                    });
                    button1.setOnAction(event -> {
                        tb_billno.requestFocus();
                    });
                }
            };
        });

        // PropertyValueFactory finds the value through the matching getter, e.g. "billno" reads
        // getBillno().
        col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customer_name"));
        col_gst_number.setCellValueFactory(new PropertyValueFactory<>("gst_number"));
        col_state.setCellValueFactory(new PropertyValueFactory<>("state"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_tax_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_gst_amount.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
        col_igst_amount.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

        // Each search resets the selection to the bill number option.
        rb_billno.setSelected(true);

        // Raises tbl_table above tbl_table1 in drawing order.
        tbl_table1.toBack();
        tbl_table.toFront();

        // Totals are rebuilt from the rows just loaded.
        showTotalsTable(tbl_table);

    }

    /**
     * Groups rows by main product in a HashMap: the first row for a product creates its total, and
     * later rows add into it. For example A(qty 2, weight 1.5, net 100) plus A(qty 3, weight 0.25,
     * net 50) gives A(qty 5, weight weightDouble(1.75), net 150). Rows with a null product share
     * one null key, and rows appear in HashMap order rather than table order.
     */
    private void showTotalsTable(TableView<PurchaseHistory> table) {

        // sum the rows per main product
        Map<String, PurchaseHistory> totals = new HashMap<>();
        for (PurchaseHistory item : table.getItems()) {
            String mainProduct = item.getMainproduct();
            int pcs = item.getQty();
            double weight = item.getWeight();
            double tax_amount = item.getTax_amount();
            double gst_amount = item.getGst_amount();
            double igst_amount = item.getIgst_amount();
            double net_amount = item.getNet_amount();
            if (totals.containsKey(mainProduct)) {
                PurchaseHistory existingSum = totals.get(mainProduct);
                existingSum.setQty(existingSum.getQty() + pcs);
                // Only added weights pass through Support.weightDouble; a product's first weight
                // is stored as it came.
                existingSum.setWeight(Support.weightDouble(existingSum.getWeight() + weight));
                existingSum.setTax_amount(existingSum.getTax_amount() + tax_amount);
                existingSum.setGst_amount(existingSum.getGst_amount() + gst_amount);
                existingSum.setIgst_amount(existingSum.getIgst_amount() + igst_amount);
                existingSum.setNet_amount(existingSum.getNet_amount() + net_amount);

            } else {
                // A new object is created instead of reusing the row, so summing never alters rows
                // shown in tbl_table.
                totals.put(mainProduct, new PurchaseHistory(mainProduct, pcs, weight, tax_amount,
                        gst_amount, igst_amount, net_amount));
            }

        }

        ObservableList<PurchaseHistory> list = FXCollections.observableArrayList(totals.values());
        tbl_table2.setItems(list);
        col_description2.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_qty2.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_weight2.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_tax_amount2.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_gst_amount2.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
        col_igst_amount2.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
        col_total_amount2.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

    }

    /**
     * Resets filters, flag and dates to today, formats both pickers, disables the date box and
     * empties all three tables; it is called from initialize and refresh.
     */
    private void clearAll() {

        date_range = 0;
        mainproduct = "";

        tb_billno.setText("");

        tb_phone_number.setText("");
        tb_customer_name.setText("");
        tb_gst_number.setText("");
        tb_customer_name.setText("");

        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_to_date);
        cb_date_range.setSelected(false);
        hb_dates.setDisable(true);

        // Clears whatever list the table currently holds, which after a search is the list
        // returned by the DAO.
        tbl_table.getItems().clear();
        tbl_table1.getItems().clear();
        tbl_table2.getItems().clear();
    }
}
