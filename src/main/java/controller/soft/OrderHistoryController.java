/*
 * Shows a searchable order history. A search reads the date pickers, the date-range check box and
 * the phone and order-number fields, loads matching rows from OrderDao into db_data and binds them
 * to the main table. Totals per main product then fill a third table. The status radio buttons
 * narrow db_data to pending or closed rows. The grouping radio buttons either restore the main
 * table or bring a second table to the front with rows summed by product, customer, sm_name or
 * worker name. db_data is the shared source for both views, so filtering and grouping only show
 * rows after a search, and printing sends the main table's rows to a report headed with the branch
 * name read at startup.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.OrderDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import jrxml.order.OrderJrxml;

import pojo.soft.OrderHistory;
import pojo.soft.SalebillSettings;

public class OrderHistoryController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private ToggleGroup order_advance;
    @FXML
    private ToggleGroup order_advance1;
    @FXML
    private ToggleGroup defualt;
    @FXML
    private JFXButton btn_search;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private CheckBox cb_date_range;
    @FXML
    private RadioButton rb_f1_all;
    @FXML
    private RadioButton rb_f1_order;
    @FXML
    private RadioButton rb_f1_advance;
    @FXML
    private RadioButton rb_f2_all;
    @FXML
    private RadioButton rb_f2_pending;
    @FXML
    private RadioButton rb_f2_closed;
    @FXML
    private RadioButton rb_defualt;
    @FXML
    private RadioButton rb_product_name;
    @FXML
    private RadioButton rb_customer_name;
    @FXML
    private RadioButton rb_sm_name;
    @FXML
    private RadioButton rb_worker_name;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_order_no;
    @FXML
    private TableView<OrderHistory> tbl_table;
    @FXML
    private TableColumn<OrderHistory, OrderHistory> col_action;
    @FXML
    private TableColumn<OrderHistory, String> col_status;
    @FXML
    private TableColumn<OrderHistory, String> col_order_no;
    @FXML
    private TableColumn<OrderHistory, String> col_customer_name;
    @FXML
    private TableColumn<OrderHistory, String> col_phone_number;
    @FXML
    private TableColumn<OrderHistory, String> col_main_product;
    @FXML
    private TableColumn<OrderHistory, String> col_product_name;
    @FXML
    private TableColumn<OrderHistory, String> col_description;
    @FXML
    private TableColumn<OrderHistory, String> col_pcs;
    @FXML
    private TableColumn<OrderHistory, String> col_weight;
    @FXML
    private TableColumn<OrderHistory, String> col_size;
    @FXML
    private TableColumn<OrderHistory, String> col_order_date;
    @FXML
    private TableColumn<OrderHistory, String> col_order_rate;
    @FXML
    private TableColumn<OrderHistory, String> col_amount;
    @FXML
    private TableColumn<OrderHistory, String> col_payment_mode;
    @FXML
    private TableColumn<OrderHistory, String> col_sm_name;
    @FXML
    private TableColumn<OrderHistory, String> col_worker_name;
    @FXML
    private TableColumn<OrderHistory, String> col_delivery_date;
    @FXML
    private TableView<OrderHistory> tbl_sum_table;
    @FXML
    private TableColumn<OrderHistory, OrderHistory> col_sum_action;
    @FXML
    private TableColumn<OrderHistory, String> col_sum_desc;
    @FXML
    private TableColumn<OrderHistory, String> col_sum_pcs;
    @FXML
    private TableColumn<OrderHistory, String> col_sum_weight;
    @FXML
    private TableColumn<OrderHistory, String> col_sum_amount;
    @FXML
    private TableView<OrderHistory> tbl_totals;
    @FXML
    private TableColumn<OrderHistory, String> col_totals_mp;
    @FXML
    private TableColumn<OrderHistory, String> col_totals_pcs;
    @FXML
    private TableColumn<OrderHistory, String> col_totals_weight;
    @FXML
    private TableColumn<OrderHistory, String> col_totals_amount;

    /**
     * Rows of the last search; showSelectedData and showSumTable always start from this list
     * rather than from what a table currently shows, so switching filters never stacks one filter
     * on another.
     */
    ObservableList<OrderHistory> db_data = FXCollections.observableArrayList();

    /**
     * Filled in initialize; stays null if loading the settings fails.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    private String ph_number;
    private String order_no;
    /**
     * Branch name used in the print header, taken from the settings rows in initialize; stays null
     * if they are empty or fail to load.
     */
    private String br_name;
    /**
     * Set to true by clearAll and passed unchanged to the report.
     */
    private boolean isActive;
    /**
     * Mirrors the date-range check box; it is refreshed from the box on each search, so toggling
     * the box takes effect only at the next search.
     */
    private boolean isDateSelected;
    private int filter1;
    private int filter2;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_refresh, btn_print, btn_exit, lb_head_text, "Order History", 0);
        // clearAll runs first so both date pickers hold a date and the main table is in front
        // before the user can search.
        clearAll();

        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // The loop leaves br_name at the branch of the last settings row.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // The catch keeps a settings failure from propagating out of initialize and shows it
            // as an alert instead.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Both dates are required even when the date-range box is unchecked, because they are
        // always written into the report subtitle.
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // from date
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // The picked day is taken at midnight in the system zone and turned into a Date so
        // DateBlocker can format it.
        String fr_date = DateBlocker.getStringDate(date1);

        // to date
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date = DateBlocker.getStringDate(date2);

        // Prints tbl_table's current items, so a status filter applied by showSelectedData carries
        // into the report.
        OrderJrxml.printOrderHistory(tbl_table.getItems(), br_name, "Order History", "From Date: " + fr_date + " To: " + to_date, isActive);
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        // Refresh only resets the inputs and the table; it does not run a new search.
        clearAll();
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
    }

    @FXML
    private void onKeyOrderNo(KeyEvent event) {
    }

    @FXML
    private void onKeySearch(KeyEvent event) {
        // Only Enter triggers a search; other keys are ignored.
        if (event.getCode() == KeyCode.ENTER) {
            addOrderHistoryTable("", "", "");
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        // Both search paths pass empty name, sm_name and worker values, so only the dates,
        // date-range flag, phone and order number reach the query from here.
        addOrderHistoryTable("", "", "");
    }

    @FXML
    private void onActionFilter2(ActionEvent event) {
        // Re-applies the status filter to db_data.
        showSelectedData();
    }

    @FXML
    private void onActionFilter3(ActionEvent event) {
        // Re-applies the grouping choice to db_data.
        showSumTable();
    }

    private void addOrderHistoryTable(String name, String sm_name, String worker) {

        // Dates are checked first; returning here leaves db_data and the tables as they were.
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // from date
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Each picked day becomes midnight in the system zone and then a java.sql.Date for the
        // DAO; picking the same day in both pickers gives equal bounds.
        java.sql.Date from_date = new java.sql.Date(date1.getTime());

        // to date
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date to_date = new java.sql.Date(date2.getTime());

        isDateSelected = cb_date_range.isSelected();

        // An empty box sends an empty string rather than null; other text is trimmed, so a box
        // holding only spaces also ends up as an empty string.
        if (tb_phone_number.getText().length() != 0) {
            ph_number = tb_phone_number.getText().trim();
        } else {
            ph_number = "";
        }
        if (tb_order_no.getText().length() != 0) {
            order_no = tb_order_no.getText().trim();
        } else {
            order_no = "";
        }
        // db_data is replaced by a new list, so later status and grouping choices work on this
        // result; the table shows it unfiltered whatever radio buttons are selected.
        db_data = OrderDao.getOrderHistory(isDateSelected, 1, from_date, to_date, name, ph_number, sm_name, worker, order_no);
        tbl_table.setItems(db_data);

        // Column bindings and the totals table are rebuilt after the items change.
        addDataTable();
    }

    private void addDataTable() {

        // The action column receives the whole row object, so the cell can tell a filled row from
        // an empty one.
        col_action.setCellValueFactory((cellData) -> {
            return new ReadOnlyObjectWrapper(cellData.getValue());
        });

        col_action.setCellFactory((TableColumn<OrderHistory, OrderHistory> column) -> {
            return new TableCell<OrderHistory, OrderHistory>() {
                // The icon and button are created once per cell and reused as JavaFX recycles the
                // cell for different rows.
                FontAwesomeIconView fa_view = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                private final JFXButton viewButton = new JFXButton("", fa_view);
                @Override
                protected void updateItem(OrderHistory item, boolean empty) {
                    super.updateItem(item, empty);
                    // Empty rows get no button; without clearing the graphic, a recycled cell
                    // would keep showing the button from its previous row.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    // Red is the resting colour; the hover handlers switch it to black while the
                    // pointer is over the button and back to red on exit.
                    fa_view.setFill(Color.RED);

                    viewButton.setOnMouseEntered((MouseEvent event) -> {
                        fa_view.setFill(Color.BLACK);
                    });

                    viewButton.setOnMouseExited((MouseEvent event) -> {
                        fa_view.setFill(Color.RED);
                    });

                    fa_view.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    setGraphic(viewButton);

                    viewButton.setOnAction((ActionEvent event) -> {
                    });
                }
            };

        });

        // Each PropertyValueFactory looks up the OrderHistory property or getter with the given
        // name; a name that matches none leaves that column blank instead of failing.
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_order_no.setCellValueFactory(new PropertyValueFactory<>("order_no"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_main_product.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
        col_order_date.setCellValueFactory(new PropertyValueFactory<>("order_date"));
        col_order_rate.setCellValueFactory(new PropertyValueFactory<>("order_rate"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_payment_mode.setCellValueFactory(new PropertyValueFactory<>("payment_mode"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        col_worker_name.setCellValueFactory(new PropertyValueFactory<>("worker_name"));
        col_delivery_date.setCellValueFactory(new PropertyValueFactory<>("delivery_date"));

        // Totals are built from tbl_table's current items, so after a status filter they cover
        // only the filtered rows.
        showTotalsTable(tbl_table);
    }

    private void addDataSumTable() {
        // Same action column as the main table, with a search icon, for the grouped rows.
        col_sum_action.setCellValueFactory((cellData) -> {
            return new ReadOnlyObjectWrapper(cellData.getValue());
        });

        col_sum_action.setCellFactory((TableColumn<OrderHistory, OrderHistory> column) -> {
            return new TableCell<OrderHistory, OrderHistory>() {
                FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.SEARCH);
                private final JFXButton button = new JFXButton("", fa);
                @Override
                protected void updateItem(OrderHistory item, boolean empty) {
                    super.updateItem(item, empty);
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }
                    fa.setFill(Color.RED);

                    button.setOnMouseEntered((MouseEvent event) -> {
                        fa.setFill(Color.BLACK);
                    });
                    button.setOnMouseExited((MouseEvent event) -> {
                        fa.setFill(Color.RED);
                    });

                    fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    setGraphic(button);

                    button.setOnAction((ActionEvent event) -> {
                    });
                }
            };

        });

        // Grouped rows show only description, pcs, weight and amount.
        col_sum_desc.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_sum_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_sum_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_sum_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));

        // Totals are recomputed from the grouped rows, each counted under the main product stored
        // in its summary row.
        showTotalsTable(tbl_sum_table);
    }

    private void showSelectedData() {
        // "All" restores the full search result; otherwise a fresh list is built so db_data itself
        // is never changed.
        if (rb_f2_all.isSelected()) {
            tbl_table.setItems(db_data);
        } else {
            ObservableList<OrderHistory> filteredData = FXCollections.observableArrayList();
            for (OrderHistory i : db_data) {
                String status = i.getStatus();
                // Status must equal PENDING or CLOSED exactly; rows with any other status appear
                // only under "All".
                if (rb_f2_pending.isSelected() && status.equals("PENDING")) {
                    filteredData.add(i);
                } else if (rb_f2_closed.isSelected() && status.equals("CLOSED")) {
                    filteredData.add(i);
                }
            }
            tbl_table.setItems(filteredData);
        }
        // Rebinding the columns also recomputes the totals from the rows just shown.
        addDataTable();
    }

    private void showSumTable() {
        // The default choice brings the main table back to the front with the full db_data, which
        // drops any status filter.
        if (rb_defualt.isSelected()) {
            tbl_sum_table.toBack();
            tbl_table.toFront();
            tbl_table.setItems(db_data);
            addDataTable();
        } else {
            // group rows by the selected name and add up pcs, weight and amount
            Map<String, OrderHistory> sum = new HashMap<>();
            ObservableList<OrderHistory> filteredData = FXCollections.observableArrayList();
            for (OrderHistory i : db_data) {
                // The key starts as an empty string, so if no grouping button is selected, every
                // row falls into one group under that empty key.
                String key = "";
                if (rb_product_name.isSelected()) {
                    key = i.getProduct_name();
                } else if (rb_customer_name.isSelected()) {
                    key = i.getCustomer_name();
                } else if (rb_sm_name.isSelected()) {
                    key = i.getSm_name();
                } else if (rb_worker_name.isSelected()) {
                    key = i.getWorker_name();
                }
                // The first row of each group creates a new summary OrderHistory and later rows
                // add into that copy, so the rows in db_data keep their values; for example pcs 2
                // and 3 with weight 4.5 and 5.25 under one key give pcs 5 and weight 9.75, passed
                // through Support.weightDouble.
                if (sum.containsKey(key)) {
                    OrderHistory existingSum = sum.get(key);
                    existingSum.setPcs(existingSum.getPcs() + i.getPcs());
                    existingSum.setWeight(Support.weightDouble(existingSum.getWeight() + i.getWeight()));
                    existingSum.setAmount(Support.amountDouble(existingSum.getAmount() + i.getAmount()));
                } else {
                    // The summary row takes the main product of the group's first row together
                    // with the key.
                    sum.put(key, new OrderHistory(i.getMain_product(), key, i.getPcs(), i.getWeight(), i.getAmount()));
                }
            }
            // A HashMap keeps no fixed order, so grouped rows can appear in any order.
            filteredData = FXCollections.observableArrayList(sum.values());
            // Moving the sum table to the front hides the main table, which keeps its items
            // underneath.
            tbl_table.toBack();
            tbl_sum_table.toFront();
            tbl_sum_table.setItems(filteredData);
            addDataSumTable();
        }
    }

    /**
     * Groups the given table's rows by main product and sums pcs, weight and amount; rows with
     * main product X of 1 pc, weight 2.5 and 2 pcs, weight 3.0 become one X row with 3 pcs and
     * weight 5.5 after Support.weightDouble.
     */
    private void showTotalsTable(TableView<OrderHistory> table) {
        Map<String, OrderHistory> totals = new HashMap<>();
        for (OrderHistory item : table.getItems()) {
            String key = item.getMain_product();
            int pcs = item.getPcs();
            double weight = item.getWeight();
            double amount = item.getAmount();

            if (totals.containsKey(key)) {
                OrderHistory existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setWeight(Support.weightDouble(existingSum.getWeight() + weight));
                existingSum.setAmount(existingSum.getAmount() + amount);
            } else {
                totals.put(key, new OrderHistory(key, pcs, weight, amount));
            }
        }

        ObservableList<OrderHistory> list = FXCollections.observableArrayList(totals.values());
        // The totals list is replaced on every call and the column bindings are set again each
        // time.
        tbl_totals.setItems(list);
        col_totals_mp.setCellValueFactory(new PropertyValueFactory<>("main_product"));
        col_totals_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_totals_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_totals_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
    }

    /**
     * Returns the screen to its starting state: main table in front, both dates set to
     * DateBlocker.LOCAL_DATE(), the date-range box checked and both text fields empty.
     */
    private void clearAll() {
        tbl_sum_table.toBack();
        tbl_table.toFront();

        // tbl_table is bound to db_data first, so clearing the table's items below also empties
        // db_data, and status or grouping choices show nothing until the next search.
        tbl_table.setItems(db_data);
        filter1 = 0;
        filter2 = 0;
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        isDateSelected = true;
        isActive = true;
        order_no = "";
        ph_number = "";
        cb_date_range.setSelected(isDateSelected);
        tbl_table.getItems().clear();
        tb_phone_number.clear();
        tb_order_no.clear();
    }
}
