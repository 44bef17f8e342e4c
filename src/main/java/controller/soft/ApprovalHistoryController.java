package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.Support;

import dao.Get;
import dao.soft.ApprovalDao;
import dao.soft.CategoryDao;
import dao.soft.CustomerDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;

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
import javafx.scene.control.ComboBox;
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
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.ApprovalHistory;

import suport.FilterComboBox;

public class ApprovalHistoryController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_date_range;
    @FXML
    private ToggleGroup wise;
    @FXML
    private ToggleGroup inActive;
    @FXML
    private HBox hb_filter2;
    @FXML
    private HBox hb_dates;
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
    private RadioButton rb_pending_stock;
    @FXML
    private RadioButton rb_received_stock;
    @FXML
    private RadioButton rb_tag_wise;
    @FXML
    private RadioButton rb_product_wise;
    @FXML
    private RadioButton rb_customer_wise;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category_name;
    @FXML
    private ComboBox<String> cob_product_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TableView<ApprovalHistory> tbl_table;
    @FXML
    private TableColumn<ApprovalHistory, ApprovalHistory> col_action;
    @FXML
    private TableColumn<ApprovalHistory, String> col_vno;
    @FXML
    private TableColumn<ApprovalHistory, String> col_issued_date;
    @FXML
    private TableColumn<ApprovalHistory, String> col_customer_name;
    @FXML
    private TableColumn<ApprovalHistory, String> col_phone_number;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tag_number;
    @FXML
    private TableColumn<ApprovalHistory, String> col_mainproduct;
    @FXML
    private TableColumn<ApprovalHistory, String> col_product_name;
    @FXML
    private TableColumn<ApprovalHistory, String> col_pcs;
    @FXML
    private TableColumn<ApprovalHistory, String> col_gwt;
    @FXML
    private TableColumn<ApprovalHistory, String> col_nwt;
    @FXML
    private TableColumn<ApprovalHistory, String> col_status;
    @FXML
    private TableColumn<ApprovalHistory, String> col_received_date;
    @FXML
    private TableColumn<ApprovalHistory, String> col_active;
    @FXML
    private TableView<ApprovalHistory> tbl_sum_table;
    @FXML
    private TableColumn<ApprovalHistory, String> col_mainproduct1;
    @FXML
    private TableColumn<ApprovalHistory, String> col_description1;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_pcs1;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_gwt1;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_nwt1;
    @FXML
    private TableView<ApprovalHistory> tbl_totals;
    @FXML
    private TableColumn<ApprovalHistory, String> col_description;
    @FXML
    private TableColumn<ApprovalHistory, String> col_qty;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_pcs;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_gwt;
    @FXML
    private TableColumn<ApprovalHistory, String> col_tot_nwt;

    /**
     * The filter fields are overwritten from the controls on every search and only keep meaning
     * between searches.
     */
    private Date from_date, to_date;
    private int date_range, filter2, filter3, cus_id;
    private String cust_id, mainproduct, category_name, product_name;

    /**
     * Lifecycle after window load
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // open screen basic needs
        Get.openFxBasicNeeds(
                ap_root_pane, ap_head_pane,
                btn_search, btn_refresh,
                btn_print, btn_exit,
                lb_head_text,
                "Approval Stock History", 0);

        clearAll();
    }

    /**
     * Only reorders rows. Tag-wise sorts the detail table; the other two views sort the sum table.
     */
    @FXML
    private void onPrint(ActionEvent event) {

        if (rb_tag_wise.isSelected()) {
            Comparator<ApprovalHistory> c = Comparator.comparing(ApprovalHistory::getMainproduct)
                    .thenComparing(ApprovalHistory::getTag_number);
            FXCollections.sort(tbl_table.getItems(), c);

        } else if (rb_product_wise.isSelected()) {

            Comparator<ApprovalHistory> c = Comparator.comparing(ApprovalHistory::getMainproduct)
                    .thenComparing(ApprovalHistory::getProduct_name);
            FXCollections.sort(tbl_sum_table.getItems(), c);

        } else if (rb_customer_wise.isSelected()) {

            // Customer-wise rows may carry null mainproduct or customer name; nullsFirst puts them
            // on top.
            Comparator<ApprovalHistory> c = Comparator.comparing(ApprovalHistory::getMainproduct,
                    Comparator.nullsFirst(Comparator.naturalOrder()))
                    .thenComparing(ApprovalHistory::getProduct_name,
                            Comparator.nullsFirst(Comparator.naturalOrder()));
            FXCollections.sort(tbl_sum_table.getItems(), c);
        }
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    /**
     * Ticking the box enables the dates and the status filter and resets status to all. Unticking
     * disables both and forces pending stock.
     */
    @FXML
    private void onActionDateRange(ActionEvent event) {
        if (cb_date_range.isSelected()) {
            hb_dates.setDisable(false);
            hb_filter2.setDisable(false);
            rb_all.setSelected(true);
        } else {
            hb_dates.setDisable(true);
            hb_filter2.setDisable(true);
            rb_pending_stock.setSelected(true);
        }
    }

    /**
     * Enter loads categories for the chosen mainproduct and moves on. Focus runs mainproduct,
     * category, product, phone, then search.
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            CategoryDao.categoryDaoCombo(cob_category_name, cob_mainproduct.getValue());
            cob_category_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyCategoryName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            ProductDao.productDaoCombo1(
                    cob_product_name, cob_mainproduct.getValue(),
                    cob_category_name.getValue());
            cob_product_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category_name.show();
        }
    }

    @FXML
    private void onActionCategoryName(ActionEvent event) {

        new FilterComboBox(cob_category_name);
    }

    /**
     * A click reloads the categories, so the list matches the current mainproduct even when Enter
     * was skipped.
     */
    @FXML
    private void onMouseCategory(MouseEvent event) {
        CategoryDao.categoryDaoCombo(cob_category_name, cob_mainproduct.getValue());
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone_number.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_name.show();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {

        new FilterComboBox(cob_product_name);
    }

    /**
     * A click reloads the products for the current mainproduct and category.
     */
    @FXML
    private void onMouseProduct(MouseEvent event) {
        ProductDao.productDaoCombo1(
                cob_product_name, cob_mainproduct.getValue(),
                cob_category_name.getValue());
    }

    /**
     * Input is limited to digits and 10 characters on every key, before Enter is checked.
     */
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {
                cus_id = CustomerDao.getCustomerDataByPhoneno(
                        tb_phone_number.getText(),
                        tb_customer_name,
                        tb_customer_address,
                        tb_customer_gst);
                // A positive id means a customer was found. Anything else clears the fields,
                // including the typed phone number.
                if (cus_id > 0) {
                    cust_id = String.valueOf(cus_id);
                } else {
                    clearCustomerInfo();
                }
            } else {
                clearCustomerInfo();
            }
            // Focus goes to search whether or not a customer was found.
            btn_search.requestFocus();
        }
    }

    /**
     * An empty cust_id is the value clearAll also sets before a search.
     */
    private void clearCustomerInfo() {
        cust_id = "";
        tb_phone_number.setText("");
        tb_customer_name.setText("");
        tb_customer_address.setText("");
        tb_customer_gst.setText("");
    }

    @FXML
    private void onKeySearch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            showData();
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        showData();
    }

    /**
     * Switches the front table to match the grouping. The sum table is rebuilt from tbl_table on
     * every switch, so it always reflects the last search.
     */
    @FXML
    private void onActionFilter3(ActionEvent event) {

        if (rb_tag_wise.isSelected()) {
            tbl_sum_table.toBack();
            tbl_table.toFront();
            showTotalsTable(tbl_table);
        } else if (rb_product_wise.isSelected()) {
            tbl_table.toBack();
            tbl_sum_table.toFront();
            showSumTable(0);
            showTotalsTable(tbl_sum_table);
        } else if (rb_customer_wise.isSelected()) {
            tbl_table.toBack();
            tbl_sum_table.toFront();
            showSumTable(1);
            showTotalsTable(tbl_sum_table);
        }
    }

    /**
     * Collapses the detail rows of tbl_table into one row per name: customer name when type is 1,
     * otherwise product name, within each mainproduct. The key is the mainproduct with the name
     * and is case-sensitive. Rows come out in HashMap order, not in table order.
     */
    private void showSumTable(int type) {

        Map<String, ApprovalHistory> productSumsMap = new HashMap<>();

        // Iterate over the table items and calculate sums
        for (ApprovalHistory item : tbl_table.getItems()) {

            String name = type == 1 ? item.getCustomer_name() : item.getProduct_name();
            String mainProduct = item.getMainproduct();
            String key = mainProduct + "\u0000" + name;
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();

            // Check if ApprovalHistory object already exists in the map (case-sensitive)
            if (productSumsMap.containsKey(key)) {
                // ApprovalHistory object found, update totals
                ApprovalHistory existingSum = productSumsMap.get(key);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
            } else {
                // ApprovalHistory object not found, create a new one
                productSumsMap.put(key, new ApprovalHistory(
                        mainProduct, name, pcs, gwt, nwt
                ));
            }
        }

        // Convert map values to ApprovalHistory list
        ObservableList<ApprovalHistory> list = FXCollections.observableArrayList(productSumsMap.values());
        tbl_sum_table.setItems(list);

        col_mainproduct1.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_description1.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_tot_pcs1.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt1.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_tot_nwt1.setCellValueFactory(new PropertyValueFactory<>("nwt"));
    }

    /**
     * Builds the single "Grand Totals" row from whichever table is passed. vno counts rows, so two
     * rows with pcs 2 and 5 give vno 2 and pcs 7. An empty table yields no totals row at all.
     */
    private void showTotalsTable(TableView<ApprovalHistory> table) {

        Map<String, ApprovalHistory> totals = new HashMap<>();

        // Iterate over the table items and calculate sums
        for (ApprovalHistory item : table.getItems()) {

            // Each row adds one to the count. In product-wise or customer-wise view this counts
            // groups, not detail rows, while pcs, gwt and nwt stay the same as in tag-wise view.
            int vno = 1;
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double nwt = item.getNwt();

            // Check if ApprovalHistory object already exists in the map
            if (totals.containsKey("Grand Totals")) {
                // ApprovalHistory object found, update totals
                ApprovalHistory existingSum = totals.get("Grand Totals");
                existingSum.setVno(existingSum.getVno() + vno);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
            } else {
                // ApprovalHistory object not found, create a new one
                totals.put("Grand Totals", new ApprovalHistory(
                        "Grand Totals", vno, pcs, gwt, nwt
                ));
            }
        }

        // Convert map values to ApprovalHistory list
        ObservableList<ApprovalHistory> list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(list);

        col_description.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_tot_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_tot_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
    }

    /**
     * Runs the query with the current filters, then always returns the view to tag-wise.
     */
    private void showData() {

        // Each picked date becomes midnight in the system zone, then a java.sql.Date for the
        // query.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        mainproduct = cob_mainproduct.getValue();
        category_name = cob_category_name.getValue();
        product_name = cob_product_name.getValue();

        // Both filters are read before tag-wise is forced below, so the query gets the grouping
        // selected when the search ran.
        filter2 = getFilter2();
        filter3 = getFilter3();

        // 1 when the date range box is ticked, otherwise 0.
        date_range = cb_date_range.isSelected() ? 1 : 0;

        ObservableList<ApprovalHistory> data
                = ApprovalDao.getApprovalHistoryData(
                        date_range, filter2, filter3,
                        from_date, to_date, cust_id,
                        mainproduct, category_name, product_name);
        tbl_table.setItems(data);

        // Each action cell receives the whole row object, not one property.
        col_action.setCellValueFactory((TableColumn.CellDataFeatures<ApprovalHistory, ApprovalHistory> features)
                -> new ReadOnlyObjectWrapper(features.getValue()));

        col_action.setCellFactory((TableColumn<ApprovalHistory, ApprovalHistory> features) -> {
            return new TableCell<ApprovalHistory, ApprovalHistory>() {

                FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                private final JFXButton eyeButton = new JFXButton("", fa_eye);

                @Override
                protected void updateItem(ApprovalHistory item, boolean empty) {
                    super.updateItem(item, empty);
                    // Empty and reused cells have a null item; the graphic must be cleared or a
                    // stale button stays visible.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    // Red is the resting colour; the hover handlers toggle it to black and back.
                    fa_eye.setFill(Color.RED);

                    eyeButton.setOnMouseEntered(event -> {
                        fa_eye.setFill(Color.BLACK);
                    });
                    eyeButton.setOnMouseExited(event -> {
                        fa_eye.setFill(Color.RED);
                    });

                    fa_eye.setStyle(
                            "-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;"
                    );
                    setGraphic(new HBox(eyeButton));

                    eyeButton.setOnAction(event -> {
                        tb_phone_number.requestFocus();
                    });
                }
            };
        });
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_issued_date.setCellValueFactory(new PropertyValueFactory<>("issued_date"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_tag_number.setCellValueFactory(new PropertyValueFactory<>("tag_number"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_received_date.setCellValueFactory(new PropertyValueFactory<>("received_date"));
        col_active.setCellValueFactory(new PropertyValueFactory<>("active"));

        // The sum table was not rebuilt for the new data, so tag-wise view with totals from the
        // detail rows is the only consistent state here.
        rb_tag_wise.setSelected(true);
        tbl_sum_table.toBack();
        tbl_table.toFront();
        showTotalsTable(tbl_table);
    }

    /**
     * Maps the status radios to 1 = all, 2 = pending, 3 = received. If none is selected, the
     * previous value is returned (0 after clearAll).
     */
    private int getFilter2() {

        if (rb_all.isSelected()) {
            filter2 = 1;
        } else if (rb_pending_stock.isSelected()) {
            filter2 = 2;
        } else if (rb_received_stock.isSelected()) {
            filter2 = 3;
        }
        return filter2;
    }

    /**
     * Maps the grouping radios to 1 = tag-wise, 2 = product-wise, 3 = customer-wise, keeping the
     * previous value when none is selected.
     */
    private int getFilter3() {

        if (rb_tag_wise.isSelected()) {
            filter3 = 1;
        } else if (rb_product_wise.isSelected()) {
            filter3 = 2;
        } else if (rb_customer_wise.isSelected()) {
            filter3 = 3;
        }
        return filter3;
    }

    /**
     * Restores the screen's defaults: no customer, empty combos, today's dates, date range on with
     * status all, and all three tables empty. The mainproduct list is reloaded after its value is
     * blanked.
     */
    private void clearAll() {
        date_range = 0;
        filter2 = 0;
        filter3 = 0;
        cus_id = 0;
        cust_id = "";
        mainproduct = "";
        category_name = "";
        product_name = "";
        cob_mainproduct.setValue("");
        cob_category_name.setValue("");
        cob_product_name.setValue("");
        tb_phone_number.setText("");
        tb_customer_name.setText("");
        tb_customer_address.setText("");
        tb_customer_gst.setText("");
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_to_date);
        // Ticking the box here does not fire onActionDateRange, so the enabled state and status
        // radio are set by hand below.
        cb_date_range.setSelected(true);
        hb_dates.setDisable(false);
        hb_filter2.setDisable(false);
        rb_all.setSelected(true);
        tbl_table.getItems().clear();
        tbl_sum_table.getItems().clear();
        tbl_totals.getItems().clear();
    }
}
