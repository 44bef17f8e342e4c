/*
 * Runs an order-entry screen for product orders. Product lines are typed into the upper combos and
 * fields and appended to tbl_product, with tbl_totals recomputed by OrderDao after every change.
 * Customer details are looked up by phone or GST number, and an advance amount is taken through a
 * payment popup whose rows are copied into DashBoardController.static_payments. An optional
 * advance weight gets its own main product and purity choosers. Saving hands every totals row,
 * together with the customer and advance data, to OrderDao.saveOrderAdvance and then resets the
 * screen. Typing an order number instead reloads an existing order for printing.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.CustomerDao;
import dao.soft.MainproductDao;
import dao.soft.OrderDao;
import dao.soft.PaymodeDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import jrxml.bill.OrderReceipt;

import pojo.soft.GetProductInfo;
import pojo.soft.OrderBill;
import pojo.soft.OrderRecords;
import pojo.soft.Payment;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class OrderBillController implements Initializable {

    @FXML
    private VBox vb_mp;
    @FXML
    private VBox vb_pu;
    @FXML
    private Label lb_head_text;
    @FXML
    private ToggleGroup tg_product;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private DatePicker dp_delivery_date;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private RadioButton rb_category;
    @FXML
    private RadioButton rb_product;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_cancel_bill;
    @FXML
    private JFXButton btn_save_bill;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private ComboBox<String> cob_mainproduct1;
    @FXML
    private ComboBox<String> cob_purity1;
    @FXML
    private TextField tb_orderno;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_weight;
    @FXML
    private TextField tb_size;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_advance_amount;
    @FXML
    private TextField tb_advance_weight;
    @FXML
    private TextField tb_order_rate;
    @FXML
    private TextField tb_sm_name;

    /**
     * Holds one row per entered product line; saveData passes the whole list to OrderDao for every
     * totals row.
     */
    @FXML
    private TableView<OrderRecords> tbl_product;
    @FXML
    private TableColumn<OrderRecords, OrderRecords> col_action;
    @FXML
    private TableColumn<OrderRecords, String> col_mainproduct;
    @FXML
    private TableColumn<OrderRecords, String> col_product;
    @FXML
    private TableColumn<OrderRecords, String> col_purity;
    @FXML
    private TableColumn<OrderRecords, String> col_description;
    @FXML
    private TableColumn<OrderRecords, String> col_pcs;
    @FXML
    private TableColumn<OrderRecords, String> col_weight;
    @FXML
    private TableColumn<OrderRecords, String> col_size;

    /**
     * Filled only by OrderDao.calculateTotalsOfOrderTableData from tbl_product. saveData loops
     * over these rows, so an empty table blocks saving.
     */
    @FXML
    private TableView<OrderBill> tbl_totals;
    @FXML
    private TableColumn<OrderBill, String> col_tot_qty;
    @FXML
    private TableColumn<OrderBill, String> col_tot_pcs;
    @FXML
    private TableColumn<OrderBill, String> col_tot_from_wt;

    /**
     * Used by paymentNumberWork to open the payment popup.
     */
    ScreenLoader sl = new ScreenLoader();
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<GetProductInfo> product_info;
    /**
     * Holds the rows returned by getOrderReprint and is handed to OrderReceipt on print. clearAll
     * replaces it with an empty list, so printing after a clear sends no order rows.
     */
    ObservableList<OrderBill> order = FXCollections.observableArrayList();

    /**
     * Branch details from the sales-bill settings. They are copied into every OrderBill and save
     * call, and stay null if the settings query returns no rows.
     */
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;
    private String br_pincode;

    /**
     * Customer and salesman values captured at save time. A blank text field leaves the previous
     * value in place, which after clearAll is an empty string.
     */
    private String phone_no;
    private String gst_no;
    private String sm_name;
    private String name;
    private String address;
    /**
     * Staging values for the product line being typed; clearAfterSave resets them once the line is
     * added.
     */
    private String mainproduct;
    private String product;
    private String purity;
    private String size;
    private String description;
    /**
     * Main product and purity of the advance weight, read from the second pair of combos only when
     * an advance weight is entered.
     */
    private String mainproduct1;
    private String purity1;
    /**
     * Text summary of how the advance was paid, built in saveData and sent with the order.
     */
    private String pay_mode;

    private Date delivery_date;
    private Date trans_date;

    /**
     * Customer id returned by the phone or GST lookup; values above zero mean an existing customer
     * was found, and clearAll sets it back to 0.
     */
    private int cus_id;
    private int pcs;
    private int prid;

    private double advance_amount;
    private double advance_weight;
    private double order_rate;

    /**
     * Set to true by the SLASH and F10 keys on the order number field, and false by ENTER.
     */
    private boolean sid;
    private boolean bill_mode;

    /**
     * Weight of the line being typed; onAddProduct refuses the line unless it is above zero.
     */
    private double from_wt;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Screen setup is delegated before any data is loaded.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save_bill, btn_refresh, btn_print, btn_exit, lb_head_text, "Create Order", 0);

        try {
            sb_settings = SalebillDao.getSalebillSettings();

            // If several settings rows come back, the branch fields end up holding the last row's
            // values.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
                br_pincode = ss.getPincode();
            }
        } catch (Exception ex) {
            // A settings failure is only reported, and clearAll below still runs, so the screen
            // opens with null branch fields.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

        // clearAll also fills the main product combo and sets both dates, so it must run before
        // any entry.
        clearAll();
    }

    @FXML
    private void onKeyOrderNo(KeyEvent event) {

        // Runs on every key press, before the key is checked, so the order number text is
        // formatted and length-limited to 5 as it is typed.
        Support.numberAndLimitFormat(tb_orderno, 5);

        if (null != event.getCode()) {
            // ENTER loads with sid false, while SLASH and F10 load with sid true. Every branch
            // then moves focus to the print button.
            switch (event.getCode()) {
                case ENTER:
                    sid = false;
                    bill_mode = false;
                    getOrderReprint(sid);
                    btn_print.requestFocus();
                    break;
                case SLASH:
                    sid = true;
                    bill_mode = false;
                    getOrderReprint(sid);
                    btn_print.requestFocus();
                    break;
                case F10:
                    sid = true;
                    bill_mode = false;
                    getOrderReprint(sid);
                    btn_print.requestFocus();
                    break;
            }
        }
    }

    private void getOrderReprint(boolean sid) {
        // OrderDao fills the customer, advance, rate and date fields and the product table from
        // the order number, and returns the bill rows kept in order for printing.
        order = OrderDao.getOrderDetails(tb_orderno, tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address,
                tb_advance_amount, tb_advance_weight, tb_order_rate, dp_delivery_date, dp_trans_date, tbl_product);
        // Mode 0 adds no row; it only rebinds the product columns and action cells and recomputes
        // totals for the loaded rows.
        addOrderProduct(0);
        // The loaded advance weight is cleared from the field after the reload.
        tb_advance_weight.clear();
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Prints from the bill rows of the last reprint, the current product rows and the typed
        // order number, then resets the screen for the next order.
        OrderReceipt.sendDataToOrderBill(order, tbl_product.getItems(), Integer.valueOf(tb_orderno.getText()));
        clearAll();
    }

    @FXML
    private void onCancelBill(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation(" \ud83d\ude43 Are You Sure for Cancel Bill No:");
        // Only an OK answer resets the screen; in this method cancelling means nothing more than
        // clearAll.
        if (result.get() == ButtonType.OK) {
            clearAll();
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeySmName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Pressing ENTER in the salesman field preselects the first main product, so entry can
            // continue straight into the product lines.
            cob_mainproduct.getSelectionModel().selectFirst();
            cob_mainproduct.requestFocus();
        }
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Loads the products of the chosen main product with an empty filter, then preselects
            // the first one.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
            cob_product.getSelectionModel().selectFirst();
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onRbActionProduct(ActionEvent event) {
        // The radio buttons switch cob_product between a product list and a category list.
        // productWork reads the same choice to decide what ENTER does next.
        if (rb_product.isSelected()) {
            cob_product.getItems().clear();
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
            cob_product.requestFocus();
        } else if (rb_category.isSelected()) {
            cob_product.getItems().clear();
            CategoryDao.categoryDaoCombo(cob_product, cob_mainproduct.getValue());
            cob_product.requestFocus();
        }
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    productWork();
                    break;
                case TAB:
                    productWork();
                    break;
                case DOWN:
                    cob_product.show();
                    break;
            }
        }
    }

    private void productWork() {
        // In category mode the chosen category is used as a filter to reload products. The mode
        // then flips to product, so the next ENTER goes on to purity.
        if (rb_category.isSelected()) {
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_product.getValue());
            rb_product.setSelected(true);
        } else {
            // Once tbl_totals has at least one row, confirming an empty product ends line entry
            // and jumps to the customer phone. Otherwise purities for the main product are loaded.
            int next = tbl_totals.getItems().size();
            if (next != 0 && cob_product.getValue().isEmpty()) {
                tb_phone_number.requestFocus();
            } else {
                PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
                cob_purity.requestFocus();
            }
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The pieces field is prefilled with 1 on the way in.
            tb_pcs.setText("1");
            tb_pcs.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_weight.requestFocus();
        }
    }

    @FXML
    private void onKeyWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_size.requestFocus();
        }
    }

    @FXML
    private void onKeySize(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            onAddProduct();
        }
    }

    @FXML
    private void onActionAdd(ActionEvent event) {
        onAddProduct();
    }

    private void onAddProduct() {
        // Each input is copied only when it is non-empty. A blank input keeps the reset value (""
        // or 0), which then fails the check below.
        if (!cob_mainproduct.getValue().isEmpty()) {
            mainproduct = cob_mainproduct.getValue();
        }

        if (!cob_product.getValue().isEmpty()) {
            product = cob_product.getValue();
        }

        if (!cob_purity.getValue().isEmpty()) {
            purity = cob_purity.getValue();
        }

        if (tb_pcs.getText().length() != 0) {
            // Integer.valueOf and Double.valueOf below parse the raw text, so the fields must hold
            // plain numbers.
            pcs = Integer.valueOf(tb_pcs.getText());
        }

        if (tb_weight.getText().length() != 0) {
            from_wt = Double.valueOf(tb_weight.getText());
        }

        if (tb_size.getText().length() != 0) {
            size = tb_size.getText();
        }

        if (tb_description.getText().length() != 0) {
            description = tb_description.getText();
        }

        // Main product, product and purity are required, with pcs and weight above zero. For
        // example, pcs 1 and weight 2.5 add the line, while weight 0 leaves it in the form. Size
        // and description are optional.
        if (!mainproduct.isEmpty() && !product.isEmpty()
                && !purity.isEmpty() && pcs > 0 && from_wt > 0) {
            addOrderProduct(1);
            clearAfterSave();
        }

    }

    private void addOrderProduct(int mode) {
        // Only mode 1 appends the staged line. Both modes rebuild the action cells and totals.
        if (mode == 1) {
            OrderDao.addOrderProductTable(tbl_product, mainproduct, product, purity, size, description, pcs, from_wt);
        }

        // The action column's value is the row object itself, so each cell knows which record it
        // is showing.
        col_action.setCellValueFactory((TableColumn.CellDataFeatures<OrderRecords, OrderRecords> p) -> new ReadOnlyObjectWrapper(p.getValue()));
        // Every cell made by this factory owns its own edit and delete buttons and icons.
        // updateItem only rewires them to the current row.
        col_action.setCellFactory((final TableColumn<OrderRecords, OrderRecords> param) -> new TableCell<OrderRecords, OrderRecords>() {

            FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
            private final JFXButton deleteButton = new JFXButton("", fa_trash);
            FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
            private final JFXButton editButton = new JFXButton("", fa_edit);

            @Override
            protected void updateItem(OrderRecords tl, boolean empty) {
                super.updateItem(tl, empty);
                // Empty rows get no buttons.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }

                fa_trash.setFill(Color.RED);
                deleteButton.setOnMouseEntered(event -> {
                    fa_trash.setFill(Color.BLACK);
                });
                deleteButton.setOnMouseExited(event -> {
                    fa_trash.setFill(Color.RED);
                });

                fa_edit.setFill(Color.RED);
                editButton.setOnMouseEntered(event -> {
                    fa_edit.setFill(Color.BLACK);
                });
                editButton.setOnMouseExited(event -> {
                    fa_edit.setFill(Color.RED);
                });

                fa_trash.setStyle("-fx-font-family: FontAwesome;"
                        + " -fx-font-size: 1.5em;"
                );
                fa_edit.setStyle("-fx-font-family: FontAwesome;"
                        + " -fx-font-size: 1.5em;"
                );
                setGraphic(new HBox(editButton, deleteButton));

                // Edit removes the row from the table, rebinds the columns, recomputes totals and
                // returns focus to main product entry.
                editButton.setOnAction(event -> {
                    // getIndex is this cell's row position in the table's item list, so the record
                    // removed is the one on the clicked row.
                    final OrderRecords edit_tag = getTableView().getItems().get(getIndex());
                    tbl_product.getItems().remove(edit_tag);
                    OrderDao.orderProductTable(col_mainproduct, col_product, col_purity, col_pcs, col_weight, col_size, col_description);
                    totalsOfProduct();
                    cob_mainproduct.requestFocus();
                });

                // Delete removes the row and recomputes totals, so tbl_totals and the save loop
                // match the remaining rows.
                deleteButton.setOnAction(event -> {
                    final OrderRecords remove_tag = getTableView().getItems().get(getIndex());
                    tbl_product.getItems().remove(remove_tag);
                    totalsOfProduct();
                    cob_mainproduct.requestFocus();
                });
            }
        });

        // Rebinding runs after any append, so new and reloaded rows both display before totals are
        // derived.
        OrderDao.orderProductTable(col_mainproduct, col_product, col_purity, col_pcs, col_weight, col_size, col_description);
        totalsOfProduct();
    }

    private void totalsOfProduct() {
        // tbl_totals is rebuilt from tbl_product each time; the row count that saveData and
        // productWork read comes from here.
        OrderDao.calculateTotalsOfOrderTableData(tbl_product, tbl_totals, col_tot_qty, col_tot_pcs, col_tot_from_wt);
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Formats the phone text and limits it to 10 characters on every key press.
        Support.numberAndLimitFormat(tb_phone_number, 10);

        if (event.getCode() == KeyCode.ENTER) {
            phoneNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            phoneNumberWork();
        }
    }

    private void phoneNumberWork() {
        if (tb_phone_number.getText().length() != 0) {
            // The lookup fills name, address and GST when a customer matches. A positive id skips
            // straight to the advance amount, and anything else sends focus to the name field.
            cus_id = CustomerDao.getCustomerDataByPhoneno(tb_phone_number.getText(), tb_customer_name, tb_customer_address, tb_customer_gst);
            if (cus_id > 0) {
                tb_advance_amount.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
        } else {
            tb_customer_gst.requestFocus();
        }

        // Records a GST number that is already present after the phone step, such as one filled in
        // by the lookup.
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
        }

    }

    @FXML
    private void onKeyCustomerGst(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {
            gstNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            gstNumberWork();
        }
    }

    private void gstNumberWork() {
        if (tb_customer_gst.getText().length() != 0) {
            // GST lookup runs only when no phone number was given; with a phone present, focus
            // simply moves to the name field.
            if (tb_phone_number.getText().length() == 0) {
                cus_id = CustomerDao.getCustomerDataByGstno(tb_customer_gst.getText(), tb_customer_name,
                        tb_customer_address, tb_phone_number);
                if (cus_id > 0) {
                    tb_advance_amount.requestFocus();
                } else {
                    tb_customer_name.requestFocus();
                }
            } else {
                tb_customer_name.requestFocus();
            }

            if (tb_customer_gst.getText().length() != 0) {
                gst_no = tb_customer_gst.getText().trim();
            }
        } else {
            tb_customer_name.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        // Name input is uppercased and limited to 245 characters, and address input below to 545.
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_customer_address.requestFocus();
        }

    }

    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            tb_advance_amount.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_advance_amount.requestFocus();
        }

    }

    @FXML
    private void onKeyAdvanceWeight(KeyEvent event) {

        // Plain TAB or ENTER moves forward, while Ctrl+TAB steps back to the advance amount.
        if (event.getCode() == KeyCode.ENTER) {
            weightWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isControlDown()) {
            weightWork();
        } else if (event.isControlDown() && event.getCode() == KeyCode.TAB) {
            tb_advance_amount.requestFocus();
        }

    }

    private void weightWork() {
        if (tb_advance_weight.getText().length() != 0) {
            // The advance-weight main product and purity choosers are shown only when a weight is
            // entered; saveData reads their values into mainproduct1 and purity1.
            vb_mp.setVisible(true);
            vb_pu.setVisible(true);
            MainproductDao.mainproductDaoCombo(cob_mainproduct1);
            cob_mainproduct1.requestFocus();
        } else {
            btn_save_bill.requestFocus();
        }
    }

    @FXML
    private void onKeyMp(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Loads purities for the chosen advance main product and preselects the first.
            PurityDao.purityDaoCombo(cob_purity1, cob_mainproduct1.getValue());
            cob_purity1.getSelectionModel().selectFirst();
            cob_purity1.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct1.show();
        }
    }

    @FXML
    private void onActionMp(ActionEvent event) {
        new FilterComboBox(cob_mainproduct1);
    }

    @FXML
    private void onKeyPurity1(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_save_bill.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity1.show();
        }
    }

    @FXML
    private void onActionPurity1(ActionEvent event) {
        new FilterComboBox(cob_purity1);
    }

    @FXML
    private void onKeyAdvanceAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            paymentNumberWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isControlDown()) {
            paymentNumberWork();
        } else if (event.isControlDown() && event.getCode() == KeyCode.TAB) {
            tb_customer_address.requestFocus();
        }
    }

    private void paymentNumberWork() {
        try {
            if (tb_advance_amount.getText().length() != 0) {
                // The amount is handed to JewelTalkUtils before the popup opens. After it returns,
                // the popup's payment rows are copied into static_payments for saveData.
                JewelTalkUtils.sendNetTotal(tb_advance_amount.getText());
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                getPaymentData();

                // Focus moves on to the rate only when DashBoardController.check_bal equals 1.
                // clearAll sets it to 0, so its value here depends on what sets it while the popup
                // runs.
                if (DashBoardController.check_bal == 1) {
                    tb_order_rate.requestFocus();
                } else {
                    tb_advance_amount.requestFocus();
                }
            } else {
                tb_advance_amount.requestFocus();
            }
        } catch (IOException ex) {
            if (DashBoardController.check_bal == 1) {
                tb_order_rate.requestFocus();
            } else {
                tb_advance_amount.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyOrderRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            rateWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isControlDown()) {
            rateWork();
        } else if (event.isControlDown() && event.getCode() == KeyCode.TAB) {
            tb_advance_amount.requestFocus();
        }
    }

    private void rateWork() {
        try {
            // A NumberFormatException from the formatting keeps focus in the rate field instead of
            // moving on to save.
            Support.amountFormat(tb_order_rate);
            btn_save_bill.requestFocus();
        } catch (NumberFormatException ex) {
            tb_order_rate.requestFocus();
        }
    }

    @FXML
    private void onKeySaveBill(KeyEvent event) {
        Optional<ButtonType> result;
        if (null != event.getCode()) {
            switch (event.getCode()) {
                // ENTER and TAB confirm through confirmation and save with sid false; SLASH and
                // F10 use confirmation1 and save with sid true.
                case ENTER:
                    result = MakeAlert.confirmation("Are you sure for Save Data");
                    if (result.get() == ButtonType.OK) {
                        saveData(false);
                    }
                    break;
                case SLASH:
                    result = MakeAlert.confirmation1("Are you sure for Save Data 1");
                    if (result.get() == ButtonType.OK) {
                        saveData(true);
                    }
                    break;
                case F10:
                    result = MakeAlert.confirmation1("Are you sure for Save Data 1");
                    if (result.get() == ButtonType.OK) {
                        saveData(true);
                    }
                    break;
                case TAB:
                    result = MakeAlert.confirmation("Are you sure for Save Data");
                    if (result.get() == ButtonType.OK) {
                        saveData(false);
                    }
                    break;
            }
        }
    }

    @FXML
    private void onActionSaveBill(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
        if (result.get() == ButtonType.OK) {
            saveData(false);
        }
    }

    private void saveData(boolean sid) {
        try {
            // Each picker's LocalDate is taken at the start of that day in the system zone and
            // turned into a java.sql.Date for the DAO.
            java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue()
                    .atStartOfDay(ZoneId.systemDefault())
                    .toInstant());
            trans_date = new Date(date1.getTime());

            java.util.Date date = java.util.Date.from(dp_delivery_date.getValue()
                    .atStartOfDay(ZoneId.systemDefault())
                    .toInstant());
            delivery_date = new Date(date.getTime());

            // At least one totals row is required; with none, the user is told to add a product
            // and nothing is saved.
            int products = tbl_totals.getItems().size();

            if (products != 0) {
                // saveOrderAdvance is called once per totals row, each time with the same
                // customer, advance and payment data and the full product list.
                for (OrderBill ob : tbl_totals.getItems()) {

                    if (tb_customer_name.getText().trim().length() != 0) {
                        name = tb_customer_name.getText().trim();
                    }

                    if (tb_customer_address.getText().trim().length() != 0) {
                        address = tb_customer_address.getText().trim();
                    }

                    if (tb_phone_number.getText().trim().length() != 0) {
                        phone_no = tb_phone_number.getText().trim();
                    }

                    if (tb_customer_gst.getText().trim().length() != 0) {
                        gst_no = tb_customer_gst.getText().trim();
                    }

                    if (tb_sm_name.getText().trim().length() != 0) {
                        sm_name = tb_sm_name.getText().trim();
                    }

                    if (tb_order_rate.getText().trim().length() != 0) {
                        order_rate = Double.valueOf(tb_order_rate.getText().trim());
                    }

                    if (tb_advance_amount.getText().trim().length() != 0) {
                        // Blank advance amount or weight counts as 0, so an advance-only or
                        // weight-only case can be told apart below.
                        advance_amount = Double.valueOf(tb_advance_amount.getText().trim());
                    } else {
                        advance_amount = 0;
                    }

                    if (tb_advance_weight.getText().trim().length() != 0) {
                        advance_weight = Double.valueOf(tb_advance_weight.getText().trim());
                        mainproduct1 = cob_mainproduct1.getValue();
                        purity1 = cob_purity1.getValue();
                    } else {
                        advance_weight = 0;
                    }

                    // With amount and weight both 0, the order has no advance, so stored payments
                    // are dropped and the pay mode is empty.
                    if ((advance_amount + advance_weight) == 0) {
                        DashBoardController.static_payments = null;
                        pay_mode = "";
                    } else {
                        if (advance_weight != 0 && advance_amount == 0) {
                            // A weight-only advance is described by its metal. For example, weight
                            // 2.5 gives "Order Advance Weight:2.5 (main product-purity)".
                            pay_mode = "Order Advance Weight:" + advance_weight + " (" + mainproduct1 + "-" + purity1 + ")";
                        } else if (advance_amount != 0 && advance_weight == 0) {
                            // Uses static_payments as filled by getPaymentData when the advance
                            // amount was entered; with no payments the pay mode stays empty.
                            for (Payment pay : DashBoardController.static_payments != null ? DashBoardController.static_payments : FXCollections.<Payment>observableArrayList()) {
                                String pa_dis = "";
                                if (!pay.getDescription().isEmpty()) {
                                    pa_dis = "(" + pay.getDescription() + ")";
                                }

                                // Each payment adds " MODE:amount/-" plus its description in
                                // brackets when it has one, then a comma. Trimming and deleting
                                // the last character drops the trailing comma, and an empty string
                                // stays empty.
                                pay_mode += " " + pay.getPayment_mode() + ":" + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",";
                            }
                            StringBuilder sb = new StringBuilder(pay_mode.trim());
                            pay_mode = sb.length() > 0 ? String.valueOf(sb.deleteCharAt(sb.length() - 1)) : "";
                        }
                    }

                    // One OrderBill carries this totals row's qty, pcs and weight along with the
                    // shared advance, customer and branch data; remarks is fixed text.
                    OrderBill orderBill = new OrderBill(0, 0, ob.getQty(), ob.getPcs(), ob.getWt(), advance_amount, advance_weight, order_rate,
                            purity1, mainproduct1, br_name, br_gstin, br_pan_id, br_phone1, br_phone2, br_address, name, phone_no,
                            gst_no, address, pay_mode, "remarks", delivery_date, trans_date, sm_name);

                    // The single bill is wrapped in a list because saveOrderAdvance takes a list.
                    ObservableList<OrderBill> list = FXCollections.observableArrayList();
                    list.add(orderBill);

                    OrderDao.saveOrderAdvance(list, tbl_product.getItems(), DashBoardController.static_payments, sid, 0, "desc",
                            advance_amount, advance_weight, mainproduct1, purity1, cus_id, phone_no, gst_no, name, address, br_name,
                            br_phone1, br_phone2, br_gstin, br_pan_id, br_address, br_pincode, pay_mode, sm_name, 0, false);
                }
                // The screen is cleared only after every totals row has been sent.
                clearAll();
            } else {
                MakeAlert.error("Please add at least one product..!");
            }
        } catch (NumberFormatException ex) {
            clearAll();
            MakeAlert.error("Critical ERROR! Please contact Admin!");
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Copies the popup table's rows into a new list and publishes it as static_payments, which
     * saveData reads to build the pay mode and passes to OrderDao.
     */
    private static ObservableList<Payment> getPaymentData() {
        ObservableList<Payment> sv = FXCollections.observableArrayList();
        for (Payment view : PaymentController.static_payment_tbl_table.getItems()) {
            sv.add(view);
        }

        DashBoardController.static_payments = sv;

        return sv;
    }

    /**
     * Only the line fields are reset; main product keeps its value and is disabled, so later lines
     * stay under the same main product until clearAll.
     */
    private void clearAfterSave() {
        cob_product.setValue("");
        cob_purity.setValue("");
        tb_pcs.clear();
        tb_weight.clear();
        tb_size.clear();
        tb_description.clear();
        mainproduct = "";
        product = "";
        purity = "";
        size = "";
        description = "";
        pcs = 0;
        prid = 0;
        from_wt = 0;
        cob_mainproduct.setDisable(true);
        // Focus and the dropdown go back to product for the next line.
        cob_product.requestFocus();
        cob_product.show();
    }

    private void clearAll() {
        // The main product combo is re-enabled first, undoing the lock set by clearAfterSave.
        cob_mainproduct.setDisable(false);

        cob_mainproduct.setValue("");
        cob_product.setValue("");
        cob_purity.setValue("");
        tb_orderno.clear();
        tb_order_rate.clear();
        tb_phone_number.clear();
        tb_pcs.clear();
        tb_weight.clear();
        tb_size.clear();
        tb_description.clear();
        tb_sm_name.clear();
        // The main product list is reloaded for every new order.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        bill_mode = true;
        // Resetting check_bal and static_payments keeps a previous order's payment state from
        // reaching the next save.
        DashBoardController.check_bal = 0.0;
        DashBoardController.static_payments = null;
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_advance_amount.clear();
        tb_advance_weight.clear();
        tbl_product.getItems().clear();
        tbl_totals.getItems().clear();
        advance_amount = 0;
        advance_weight = 0;
        cus_id = 0;
        phone_no = "";
        gst_no = "";
        sm_name = "";
        name = "";
        address = "";
        mainproduct = "";
        product = "";
        purity = "";
        size = "";
        description = "";
        mainproduct1 = "";
        purity1 = "";
        pay_mode = "";
        pcs = 0;
        prid = 0;
        from_wt = 0;
        sid = false;
        // The pay method list is reloaded, and the fixed extra entries are appended afterwards.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.static_products = FXCollections.observableArrayList();
        DashBoardController.static_stones = FXCollections.observableArrayList();
        order = FXCollections.observableArrayList();
        DashBoardController.payMethods.addAll("ADVANCE", "DUE", "OLD GOLD", "OLD SILVER", "SALES RETURN");
        // Transaction date and delivery date get their defaults from DateBlocker.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        dp_delivery_date.setValue(DateBlocker.dueLOCAL_DATE(10));
        // Entry starts again at main product with its list already open.
        cob_mainproduct.requestFocus();
        cob_mainproduct.show();
    }
}
