/*
 * Runs an advance receipt screen on which a customer's advance on an order is recorded either as a
 * cash amount or as a metal weight with a purity. A lookup by phone, GST number or order number
 * fills the customer fields and loads that customer's or order's advance rows into the table.
 * Total advance, claim and balance figures are then recomputed from the table's columns. For an
 * amount, the Add step opens a payment popup and copies its rows into the shared
 * DashBoardController.static_payments list; saving builds a pay mode summary, wraps the entry in
 * an OrderBill and hands everything to OrderDao.saveOrderAdvance. Branch details read once from
 * the sales bill settings head every printed or reprinted receipt, and each save ends with a reset
 * of the form and the shared payment state.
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
import dao.soft.CustomerDao;
import dao.soft.OrderDao;
import dao.soft.PaymodeDao;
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
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import jrxml.bill.AdvanceBill;

import pojo.soft.OrderAdvance;
import pojo.soft.OrderBill;
import pojo.soft.Payment;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

/**
 * JavaFX controller whose instance fields carry the receipt being entered from one key handler to
 * the next; the lookup handlers set cus_id and multiple, and saveAdvanceData later reads them
 * together with values copied from the text fields.
 */
public class AdvanceController implements Initializable {

    /**
     * Receipt date; clear and clearAll reset it to DateBlocker.LOCAL_DATE(), and saveAdvanceData
     * converts it to a java.sql.Date.
     */
    @FXML
    private DatePicker dp_trans_date;

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_show;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;

    /**
     * A voucher number typed here reprints an existing advance receipt on Enter.
     */
    @FXML
    private TextField tb_reprint;

    @FXML
    private TextField tb_order_number;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_advance_weight;
    @FXML
    private TextField tb_advance_amount;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;

    /**
     * Totals written by calculateData from the table rows; each balance field holds advance minus
     * claim.
     */
    @FXML
    private TextField tb_total_advance_weight;
    @FXML
    private TextField tb_total_claim_weight;
    @FXML
    private TextField tb_balance_weight;

    @FXML
    private TextField tb_total_advance_amount;
    @FXML
    private TextField tb_total_claim_amount;
    @FXML
    private TextField tb_balance_amount;

    @FXML
    private ComboBox<String> cob_purity;

    /**
     * Advance history for the selected customer or order; calculateData reads its columns by
     * position, so the column order matters.
     */
    @FXML
    private TableView<OrderAdvance> tbl_table;
    @FXML
    private TableColumn<OrderAdvance, OrderAdvance> col_print;
    @FXML
    private TableColumn<OrderAdvance, String> col_id;
    @FXML
    private TableColumn<OrderAdvance, String> col_order_id;
    @FXML
    private TableColumn<OrderAdvance, String> col_vno;
    @FXML
    private TableColumn<OrderAdvance, String> col_billno;
    @FXML
    private TableColumn<OrderAdvance, String> col_trans_date;
    @FXML
    private TableColumn<OrderAdvance, String> col_description;
    @FXML
    private TableColumn<OrderAdvance, String> col_advance_weight;
    @FXML
    private TableColumn<OrderAdvance, String> col_claim_weight;
    @FXML
    private TableColumn<OrderAdvance, String> col_advance_amount;
    @FXML
    private TableColumn<OrderAdvance, String> col_claim_amount;

    /**
     * Branch details printed on receipts, copied from the sales bill settings in initialize; if
     * several settings rows come back, the last one wins because each loop pass overwrites these
     * fields.
     */
    private String br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, br_pincode;
    private Date trans_date;
    ObservableList<SalebillSettings> sb_settings = null;
    /**
     * Opens the payment popup in the two Add handlers.
     */
    ScreenLoader sl = new ScreenLoader();

    /**
     * Only a positive cus_id from a lookup loads a history. multiple becomes 1 after an order
     * number lookup that returned rows, 0 after a phone lookup with rows, and it is passed through
     * to OrderDao.saveOrderAdvance.
     */
    private int cus_id, order_no, multiple;
    /**
     * Working copies of the form values; saveAdvanceData overwrites each one only when its text
     * field is non-empty, so an empty field keeps whatever the last reset or entry left there.
     */
    private double advance_amount, advance_weight;
    private String description, name, phone, address, gst_no, pay_mode;

    /**
     * Sets up the shared header and buttons, loads the branch details, then resets the form; a
     * failure while reading the settings shows an error but still lets the reset and the purity
     * list load run, which may leave the branch fields null.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_show, btn_save, btn_delete, btn_add, btn_refresh,
                btn_exit, lb_head_text, "Advance Payment Receipt", 0);
        try {
            sb_settings = SalebillDao.getSalebillSettings();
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
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        // Besides emptying the form, clearAll rebuilds DashBoardController.payMethods and clears
        // static_payments.
        clearAll();
        PurityDao.purityDaoCombo(cob_purity);

    }

    /**
     * Replaces the table with the branch's advance history for the transaction date supplied by
     * JewelTalkUtils, then rebinds the columns and recomputes the totals.
     */
    @FXML
    private void onShow(ActionEvent event) {
        tbl_table.setItems(OrderDao.orderAdvanceHistory(JewelTalkUtils.getBranchSqlTransDate()));
        tableColumnShow();
        calculateData();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onDelete(ActionEvent event) {
    }

    /**
     * GST entry is uppercased and capped at 15 characters; Enter with a value looks up the
     * customer and fills name, address and phone, while an empty Enter moves focus to the phone
     * field.
     */
    @FXML
    private void onKeyGstNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_customer_gst.getText().length() != 0) {
                cus_id = CustomerDao.getCustomerDataByGstno(tb_customer_gst.getText(), tb_customer_name,
                        tb_customer_address, tb_phone_number);
                // Only a positive id loads the history; otherwise focus stays here and the table
                // is unchanged.
                if (cus_id > 0) {
                    showOrderAdvanceList(cus_id);
                    tb_description.requestFocus();
                }
            } else {
                tb_phone_number.requestFocus();
            }
        } // if enter close
    }

    @FXML
    private void onKeyReprint(KeyEvent event) {
        Support.numberAndLimitFormat(tb_reprint, 10);
        // Enter with a voucher number fetches that receipt and prints it under the branch header
        // loaded in initialize.
        if (event.getCode() == KeyCode.ENTER && tb_reprint.getText().length() != 0) {
            AdvanceBill.sendDataToAdvanceBill(br_name, br_address, br_gstin, br_pan_id, br_phone2, br_phone1,
                    OrderDao.orderAdvancePrint(Integer.valueOf(tb_reprint.getText())));
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onKeyOrderNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_order_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            // A non-blank order number loads that order's advance rows, and those rows also fill
            // the phone, name and address fields.
            if (tb_order_number.getText().trim().length() != 0) {
                order_no = Integer.valueOf(tb_order_number.getText());
                if (order_no > 0) {
                    showOrderIdAdvanceList(order_no);
                    // multiple is set to 1 only when rows were found; with no rows it keeps its
                    // previous value.
                    if (tbl_table.getItems().size() != 0) {
                        multiple = 1;
                    }
                    tb_description.requestFocus();
                }
            } else {
                tb_phone_number.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Entry is limited by Support.numberAndLimitFormat to ten characters; Enter with a number
        // looks up the customer and fills name, address and GST, while an empty Enter moves on to
        // the GST field.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {
                cus_id = CustomerDao.getCustomerDataByPhoneno(tb_phone_number.getText(), tb_customer_name,
                        tb_customer_address, tb_customer_gst);
                if (cus_id > 0) {
                    showOrderAdvanceList(cus_id);
                    // Resets multiple to 0 only when the customer has rows; otherwise an earlier
                    // order lookup's 1 survives.
                    if (tbl_table.getItems().size() != 0) {
                        multiple = 0;
                    }
                    tb_description.requestFocus();
                }
            } else {
                tb_customer_gst.requestFocus();
            }
        } // if enter close
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        }

    }

    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_advance_amount.requestFocus();
        } // if enter close
    }

    @FXML
    private void onKeyAdvanceAmount(KeyEvent event) {
        Support.numberAndLimitFormat(tb_advance_amount, 10);
        if (event.getCode() == KeyCode.ENTER) {
            // Amount and weight exclude each other: Enter with an amount clears the weight and
            // goes to Add, while an empty amount sends focus to purity and from there to weight.
            if (tb_advance_amount.getText().length() != 0) {
                tb_advance_weight.clear();
                btn_add.requestFocus();
            } else {
                cob_purity.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        // Enter moves on to the weight; the Down key opens the purity list.
        if (event.getCode() == KeyCode.ENTER) {
            tb_advance_weight.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        // Each action wraps the combo in a new FilterComboBox.
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyAdvanceWeight(KeyEvent event) {
        // Enter formats the weight and clears the amount, the mirror of onKeyAdvanceAmount, then
        // focuses Add.
        if (event.getCode() == KeyCode.ENTER) {
           Support.weightFormat(tb_advance_weight);
            tb_advance_amount.clear();
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        // Passes the amount to the payment popup through JewelTalkUtils.sendNetTotal, opens it,
        // then copies its table into the shared payment list; a weight-only receipt skips all of
        // this because the amount field is empty.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                if (tb_advance_amount.getText().length() != 0) {
                    JewelTalkUtils.sendNetTotal(tb_advance_amount.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    // getPaymentData reads the popup's table once popupOpenWindow returns; its
                    // return value is unused, and only the shared field it sets matters.
                    getPaymentData();
                    btn_save.requestFocus();
                }
            } catch (IOException ex) {
                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @FXML
    private void onActionAdd(ActionEvent event) {
        // Button version of onKeyAdd with the same steps.
        try {
            if (tb_advance_amount.getText().length() != 0) {
                JewelTalkUtils.sendNetTotal(tb_advance_amount.getText());
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                getPaymentData();
                btn_save.requestFocus();
            }
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        // Enter saves after the standard confirmation with sid false; Slash and F12 use
        // confirmation1 and save with sid true, which is forwarded to OrderDao.saveOrderAdvance.
        if (null != event.getCode()) 
            switch (event.getCode()) {
                case ENTER:
                    Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
                    if (result.get() == ButtonType.OK) {
                        saveAdvanceData(false);
                    }       
                    break;
                case SLASH:
                    Optional<ButtonType> result1 = MakeAlert.confirmation1("Are you sure for Save Data 1");
                    if (result1.get() == ButtonType.OK) {
                        saveAdvanceData(true);
                    }       
                    break;
                case F12:
                    Optional<ButtonType> result11 = MakeAlert.confirmation1("Are you sure for Save Data 1");
                    if (result11.get() == ButtonType.OK) {
                        saveAdvanceData(true);
                    }       
                    break;
                default:
                    break;
            }
    }

    @FXML
    private void onActionSave(ActionEvent event) {
        // A click on Save always takes the sid false path.
        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
        if (result.get() == ButtonType.OK) {
            saveAdvanceData(false);
        }
    }

    /**
     * Copies the form into the working fields, builds the pay mode text, then saves through one of
     * two branches chosen by which of weight or amount is filled; sid is only passed on to the
     * DAO.
     */
    private void saveAdvanceData(boolean sid) {
        // The picked LocalDate becomes midnight in the system zone and then a java.sql.Date; the
        // same value fills both date arguments of the OrderBill.
        java.util.Date date1 = java.util.Date.from(
                (dp_trans_date.getValue()).atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new Date(date1.getTime());
        if (tb_order_number.getText().length() != 0) {
            order_no = Integer.valueOf(tb_order_number.getText());
        }
        if (tb_customer_name.getText().length() != 0) {
            name = tb_customer_name.getText();
        }
        if (tb_customer_address.getText().length() != 0) {
            address = tb_customer_address.getText();
        }
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText();
        }
        if (tb_phone_number.getText().length() != 0) {
            phone = tb_phone_number.getText();
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText();
        }
        if (tb_advance_amount.getText().length() != 0) {
            advance_amount = Double.valueOf(tb_advance_amount.getText());
        }
        if (tb_advance_weight.getText().length() != 0) {
            advance_weight = Double.valueOf(tb_advance_weight.getText());
        }

        // Pay mode depends on which value is non-zero; for example weight 12.5 with amount 0 gives
        // Order Advance Weight:12.5, and both zero drops any copied payments. When both are
        // non-zero no case matches and pay_mode keeps its current value.
        if (advance_amount + advance_weight == 0) {
            DashBoardController.static_payments = null;
            pay_mode = "";
        } else if ((advance_weight != 0) && (advance_amount == 0)) {
            pay_mode = "Order Advance Weight:" + advance_weight; 

        } else if ((advance_amount != 0) && (advance_weight == 0)) {
            // Build the pay mode summary from the entered payments
            if (DashBoardController.static_payments == null) {
                // An amount receipt needs the payments from the Add step; without them the method
                // returns before anything is saved.
                MakeAlert.error("Please add the payment details");
                return;
            }
            // Each payment appends a space, its mode, the formatted amount, /-, its bracketed
            // description if any, and a comma; for CASH without a description followed by CARD
            // described as ref this gives CASH:<amount>/-, CARD:<amount>/-(ref).
            for (Payment pay : DashBoardController.static_payments) {
                String pa_dis = "";
                if (!pay.getDescription().isEmpty()) {
                    pa_dis = "(" + pay.getDescription() + ")";
                }
                pay_mode = pay_mode + " " + pay.getPayment_mode() + ":"
                        + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",";
            }
            // Trimming first means the character removed is the trailing comma and not a space.
            StringBuilder sb = new StringBuilder(pay_mode.trim());
            if (sb.length() > 0) {
                pay_mode = String.valueOf(sb.deleteCharAt(sb.length() - 1));
            }
        }

        // The weight path saves with the purity and resets the form through clear(). That method
        // reloads the customer's list while cus_id is still set.
        if (tb_advance_weight.getText().length() != 0 && cob_purity.getValue() != null
                && !cob_purity.getValue().isEmpty()) {
            // Weight wins when both a weight and a purity are present: the amount field is cleared
            // and saved as 0, and no payment list is passed. A weight without a purity falls
            // through to the amount branch, and if the amount is empty too, nothing is saved and
            // no message is shown.
            advance_weight = Double.valueOf(tb_advance_weight.getText());
            tb_advance_amount.clear();
            advance_amount = 0;
            // The first argument wraps a single OrderBill; the purity and cus_id go in as separate
            // arguments.
            OrderDao.saveOrderAdvance(FXCollections.observableArrayList(new OrderBill(0, 0, 0, 0, 0, advance_amount, advance_weight, 0,
                    "", "", br_name, br_gstin, br_pan_id, br_phone1, br_phone2, br_address,
                    name, phone, gst_no, address, pay_mode, description, trans_date, trans_date, "")), null, null, sid,
                    order_no, description, advance_amount, advance_weight, "", cob_purity.getValue(),
                    cus_id, phone, gst_no, name, address,
                    br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, br_pincode, pay_mode, "NA",
                    multiple, true);
            clear();

        } else if (tb_advance_amount.getText().length() != 0) {
            // Amount branch: the weight is zeroed, and an empty description gets a default, so an
            // entered 1500 gives Advance Amount Received : 1500.0 because the double is
            // concatenated.
            advance_amount = Double.valueOf(tb_advance_amount.getText());
            tb_advance_weight.clear();
            advance_weight = 0;
            if (description.isEmpty()) {
                description = "Advance Amount Received : " + advance_amount;
            }

            OrderBill orderBill = new OrderBill(0, 0, 0, 0, 0, advance_amount, advance_weight, 0,
                    "", "", br_name, br_gstin, br_pan_id, br_phone1, br_phone2, br_address,
                    name, phone, gst_no, address, pay_mode, description, trans_date, trans_date, "");
            ObservableList<OrderBill> list = FXCollections.observableArrayList();
            list.add(orderBill);

            // Passes the payment rows collected at Add together with the order bill; the purity
            // argument is an empty string here.
            OrderDao.saveOrderAdvance(list, null, DashBoardController.static_payments, sid,
                    order_no, description, advance_amount, advance_weight, "", "",
                    cus_id, phone, gst_no, name, address,
                    br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, br_pincode, pay_mode, "NA",
                    multiple, true);
            // clearAll() resets the customer fields and static_payments so the next receipt starts
            // empty. It also resets multiple.
            clearAll();
        }
    }

    /**
     * Loads a customer's advance rows, then rebinds the columns and recomputes the totals; every
     * table load follows these three steps.
     */
    private void showOrderAdvanceList(int cust_id) {
        tbl_table.setItems(OrderDao.orderAdvanceTable(cust_id));
        tableColumnShow();
        calculateData();
    }

    /**
     * Each row overwrites the phone, name and address fields, so the last row's customer is the
     * one shown.
     */
    private void showOrderIdAdvanceList(int order_id) {
        ObservableList<OrderAdvance> list = OrderDao.orderIdAdvanceTable(order_id);
        for (OrderAdvance oa : list) {
            tb_phone_number.setText(oa.getCust_phone());
            tb_customer_name.setText(oa.getCust_name());
            tb_customer_address.setText(oa.getCust_address());
        }
        tbl_table.setItems(list);
        tableColumnShow();
        calculateData();
    }

    /**
     * Binds each column to an OrderAdvance property by name through PropertyValueFactory; it runs
     * after every load and sets the factories again each time.
     */
    private void tableColumnShow() {
        // The print column's value is the row object itself, so each cell receives the whole
        // OrderAdvance.
        col_print.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        col_print.setCellFactory(column -> {
            return new TableCell<OrderAdvance, OrderAdvance>() {
                // Each cell owns one icon and one button, reused as the cell is given different
                // rows.
                FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                private final JFXButton printButton = new JFXButton("", fa_print);

                @Override
                protected void updateItem(OrderAdvance tl, boolean empty) {
                    super.updateItem(tl, empty);
                    // Empty rows get no button.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    // The icon is red at rest and black while the pointer is over the button.
                    fa_print.setFill(Color.RED);
                    printButton.setOnMouseEntered(event -> {
                        fa_print.setFill(Color.BLACK);
                    });
                    printButton.setOnMouseExited(event -> {
                        fa_print.setFill(Color.RED);
                    });
                    fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    setGraphic(printButton);
                    // Prints the receipt for the clicked row's voucher number under the branch
                    // header.
                    printButton.setOnAction(event -> {
                        OrderAdvance view = getTableView().getItems().get(getIndex());
                        AdvanceBill.sendDataToAdvanceBill(br_name, br_address, br_gstin, br_pan_id, br_phone2, br_phone1,
                                OrderDao.orderAdvancePrint(view.getVno()));
                    });

                }
            };
        });

        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_order_id.setCellValueFactory(new PropertyValueFactory<>("or_id"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("order_no"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_advance_weight.setCellValueFactory(new PropertyValueFactory<>("adv_weight"));
        col_claim_weight.setCellValueFactory(new PropertyValueFactory<>("claim_weight"));
        col_advance_amount.setCellValueFactory(new PropertyValueFactory<>("adv_amount"));
        col_claim_amount.setCellValueFactory(new PropertyValueFactory<>("claim_amount"));
    }

    /**
     * Reads a cell value by column position and row index and returns it as text; a null value
     * throws NullPointerException, which calculateData catches.
     */
    private String getValueAt(TableView<OrderAdvance> table, int column, int row) {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Sums advance and claim weights and amounts over all rows and writes the totals and balances;
     * for example rows with advance weights 10 and 5 and a claim weight of 3 give 15, 3 and a
     * balance of 12.
     */
    private void calculateData() {
        double tot_adv_wt = 0, tot_clm_wt = 0, bal_wt = 0, adv_wt, clm_wt, tot_adv_amount = 0, tot_clm_amount = 0,
                bal_amount = 0,
                adv_amount, clm_amount;
        try {
            int qty = tbl_table.getItems().size();
            // An empty table writes nothing, so the total fields keep their previous text unless a
            // reset cleared them.
            if (qty != 0) {
                // columns 7 to 10 hold advance weight, claim weight, advance amount and claim amount
                for (int row = 0; row < qty; row++) {
                    adv_wt = Double.valueOf(getValueAt(tbl_table, 7, row));
                    clm_wt = Double.valueOf(getValueAt(tbl_table, 8, row));
                    adv_amount = Double.valueOf(getValueAt(tbl_table, 9, row));
                    clm_amount = Double.valueOf(getValueAt(tbl_table, 10, row));
                    tot_adv_wt = tot_adv_wt + adv_wt;
                    tot_clm_wt = tot_clm_wt + clm_wt;
                    tot_adv_amount = tot_adv_amount + adv_amount;
                    tot_clm_amount = tot_clm_amount + clm_amount;
                }
                bal_wt = tot_adv_wt - tot_clm_wt;
                bal_amount = tot_adv_amount - tot_clm_amount;
                tb_total_advance_weight.setText(Support.amountFinal(tot_adv_wt));
                tb_total_claim_weight.setText(Support.amountFinal(tot_clm_wt));
                tb_balance_weight.setText(Support.amountFinal(bal_wt));
                tb_total_advance_amount.setText(Support.amountFinal(tot_adv_amount));
                tb_total_claim_amount.setText(Support.amountFinal(tot_clm_amount));
                tb_balance_amount.setText(Support.amountFinal(bal_amount));
            } // if qty close
        } catch (NullPointerException | NumberFormatException ex) {
            // The totals are written only after the loop, so a null or non-numeric cell leaves all
            // six fields unchanged.
            JewelTalkUtils.findErrorThenShowException(ex);

        }
    }

    /**
     * Copies the payment popup's table rows into a new list and publishes it as
     * DashBoardController.static_payments, the list that saveAdvanceData checks and forwards.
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
     * Reset used after a weight save. Unlike clearAll it leaves the table rows as they are when no
     * customer is set, and it does not reset the name, phone, address or GST working fields.
     */
    private void clear() {
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_order_number.clear();
        tb_description.clear();
        tb_advance_weight.clear();
        tb_advance_amount.clear();

        // Totals are cleared before the reload below so that calculateData can refill them.
        tb_total_advance_weight.clear();
        tb_total_claim_weight.clear();
        tb_balance_weight.clear();

        tb_total_advance_amount.clear();
        tb_total_claim_amount.clear();
        tb_balance_amount.clear();
        if(cus_id>0)
        showOrderAdvanceList(cus_id);

        // Must follow the reload, which is called with cus_id.
        cus_id = 0;
        order_no = 0;
        multiple = 0;
        advance_amount = 0;
        advance_weight = 0;
        description = "";
        pay_mode = "";

        DashBoardController.static_payments = null;
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        tb_phone_number.requestFocus();
    }

    /**
     * Full reset used at start, by the Clear button and after an amount save: empties every field
     * and the table and sets every working value to zero or empty.
     */
    private void clearAll() {
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        tb_order_number.clear();
        tb_phone_number.clear();
        tb_description.clear();
        tb_advance_weight.clear();
        tb_advance_amount.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_total_advance_weight.clear();
        tb_total_claim_weight.clear();
        tb_balance_weight.clear();
        tb_total_advance_amount.clear();
        tb_total_claim_amount.clear();
        tb_balance_amount.clear();
        tbl_table.getItems().clear();

        cus_id = 0;
        order_no = 0;
        multiple = 0;
        advance_amount = 0;
        advance_weight =0;
        description = "";
        name = "";
        phone = "";
        address = "";
        gst_no = "";
        pay_mode = "";

        DashBoardController.static_payments = null;
        // The shared payment-method list is rebuilt from PaymodeDao on each reset, with OLD GOLD
        // and OLD SILVER added after the stored modes.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.payMethods.addAll("OLD GOLD", "OLD SILVER");
        tb_phone_number.requestFocus();

    }
}
