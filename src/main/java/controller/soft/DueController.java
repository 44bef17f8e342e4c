/*
 * Drives a screen where a customer's outstanding dues are looked up, paid off in part or in full,
 * or started with an opening balance, and where receipts are printed. A customer is found by phone
 * or GST number, or picked from a table of all customers with dues. showDueList then loads that
 * customer's rows into the main table, and calculateData sums them into the total due, total paid
 * and payable fields. Add checks the payable amount against the outstanding balance, opens a
 * payment popup and copies its rows into the shared DashBoardController.static_payments list. Save
 * turns those payments into a text summary, works out the remaining due and hands everything to
 * DueDao.saveDueBill; clear then reloads the same customer.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.DueDao;
import dao.soft.PaymodeDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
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
import javafx.util.Callback;

import jrxml.bill.DueReceiptPrint;
import jrxml.due.DueJrxml;

import pojo.soft.DueList;
import pojo.soft.Payment;
import pojo.soft.SalebillSettings;

/**
 * Two tables sit in the same place and are swapped with toFront and toBack: tbl_table holds one
 * customer's due rows and tbl_due_list holds one summary row per customer. Both are filled from
 * the shared list field.
 */
public class DueController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;

    @FXML
    private JFXButton btn_history;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_payable_amount;
    @FXML
    private TextField tb_total_due_amount;
    @FXML
    private TextField tb_total_paid_amount;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_billno;

    @FXML
    private TableView<DueList> tbl_table;
    @FXML
    private TableColumn<DueList, DueList> col_print;
    @FXML
    private TableColumn<DueList, String> col_id;
    @FXML
    private TableColumn<DueList, String> col_sb_id;
    @FXML
    private TableColumn<DueList, String> col_fn_year;
    @FXML
    private TableColumn<DueList, String> col_vno;
    @FXML
    private TableColumn<DueList, String> col_billno;
    @FXML
    private TableColumn<DueList, String> col_trans_date;
    @FXML
    private TableColumn<DueList, String> col_description;
    @FXML
    private TableColumn<DueList, String> col_due_payment;
    @FXML
    private TableColumn<DueList, String> col_paid_amount;

    @FXML
    private TableView<DueList> tbl_due_list;
    @FXML
    private TableColumn<DueList, DueList> col_view;
    @FXML
    private TableColumn<DueList, String> col_cust_id;
    @FXML
    private TableColumn<DueList, String> col_customer_name;
    @FXML
    private TableColumn<DueList, String> col_phone_number;
    @FXML
    private TableColumn<DueList, String> col_due_amount;
    @FXML
    private JFXButton btn_due_list;
    @FXML
    private JFXButton btn_print;
    
    @FXML
    private JFXButton btn_op_bal;

    /**
     * The branch details are filled from the sale bill settings in initialize. They are passed to
     * every save and every receipt print.
     */
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;
    private String br_pincode;
    private Date trans_date;

    /**
     * Holds the rows last loaded into whichever table was filled most recently. The same list is
     * passed to saveDueBill and to the receipt printer.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<DueList> list = FXCollections.observableArrayList();
    ScreenLoader sl = new ScreenLoader();

    /**
     * Holds 0 when no customer is selected. It is set by the phone and GST lookups, by the eye
     * button in the customer table, and by the id that saveDueBill returns.
     */
    private int cus_id;
    private int his;
    /**
     * Set to 1 only after the user accepts the opening-balance prompt in noRecordsFound. While it
     * is 1, Enter in the payable field moves focus to btn_op_bal instead of btn_add.
     */
    private int op_create;
    
    /**
     * These fields are gathered by saveDueData from the form. name, address, phone_no and gst_no
     * are only overwritten when their text field is non-empty, so otherwise they keep the "" that
     * clear or clearAll left.
     */
    private String billno;
    private double due_amount;
    private double payable_amount;
    private String description;
    private String name;
    private String address;
    private String phone_no;
    private String gst_no;
    private String pay_mode;

    /**
     * Runs once when the FXML loads. It wires up the shared buttons and caches the branch details,
     * then resets the form through clearAll.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //buttons Functionality
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_history, btn_due_list, btn_print, btn_save, btn_add,
                btn_refresh, btn_exit, lb_head_text, "Due Payment Receipt", 0);
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // When the settings list holds more than one row, each row overwrites the previous
            // one, so the last row's branch details are kept.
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
            // If the settings load fails, the branch fields stay null and initialize still goes on
            // to clearAll.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        clearAll();
    }    
    
    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onShowHistory(ActionEvent event) {
        // The list this call returns is not shown in any table here.
        DueDao.showTodaysDueList(JewelTalkUtils.getBranchSqlTransDate());
    }

    @FXML
    private void onShowDueList(ActionEvent event) {
        // Empties the per-customer table before bringing the customer summary table to the front,
        // so the old rows don't show under the new view.
        tbl_table.getItems().clear();
        tbl_table.toBack();
        tbl_due_list.toFront();
        customerDueList();
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Prints only when the customer summary table has rows, and prints the rows currently
        // loaded in it.
        if (!(tbl_due_list.getItems().size() == 0)) {
            DueJrxml.printDueHistory(tbl_due_list.getItems(), br_name, "Order History");
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Reformats the field on every key press, before the Enter check runs.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {
                // The lookup fills the name, address and GST fields and returns the customer id; a
                // result of 0 or less is treated as not found.
                cus_id = CustomerDao.getCustomerDataByPhoneno(tb_phone_number.getText(), tb_customer_name, tb_customer_address, tb_customer_gst);
                if (cus_id > 0) {
                    tbl_due_list.getItems().clear();
                    tbl_due_list.toBack();
                    tbl_table.toFront();
                    showDueList(cus_id, "");
                    // calculateData, reached through showDueList, leaves the payable field empty
                    // when the customer has no due rows. An empty field here therefore means the
                    // customer was found but owes nothing, which leads to the opening-balance
                    // prompt.
                    if (tb_payable_amount.getText().length() != 0) {
                        tb_billno.requestFocus();
                    } else {
                        noRecordsFound();
                        tb_payable_amount.requestFocus();
                    }
                } else {
                    noRecordsFound();
                    tb_customer_name.requestFocus();
                }
            } else {
                // Enter on an empty phone field moves focus to the GST field, so either key can be
                // used to look up the customer.
                tb_customer_gst.requestFocus();
            }
        }
    }

    /**
     * Asks whether to start an opening balance. Accepting switches the form into opening-balance
     * mode: op_create becomes 1, the description is preset, and btn_op_bal replaces btn_add.
     * Declining wipes the form through clearAll.
     */
    private void noRecordsFound() {
        Optional<ButtonType> result = MakeAlert.confirmation("No Records Found...! \n Do you want to create Op Balance");
        if (result.get() == ButtonType.OK) {
            op_create = 1;
            tb_description.setText("OP Balance");
            btn_op_bal.setVisible(true);
            btn_add.setVisible(false);
        } else {
            clearAll();
        }
    }

    @FXML
    private void onKeyGstNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_customer_gst.getText().length() != 0) {
                // Works the same way as the phone lookup, but here the lookup fills the phone
                // field. The tables are not swapped, so whichever table was in front stays in
                // front.
                cus_id = CustomerDao.getCustomerDataByGstno(tb_customer_gst.getText(), tb_customer_name, tb_customer_address, tb_phone_number);
                if (cus_id > 0) {
                    showDueList(cus_id, "");
                    if (tb_payable_amount.getText().length() != 0) {
                        tb_billno.requestFocus();
                    } else {
                        noRecordsFound();
                        tb_payable_amount.requestFocus();
                    }
                } else {
                    noRecordsFound();
                    tb_customer_name.requestFocus();
                }
            } else {
                tb_phone_number.requestFocus();
            }
        }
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
    private void onKeyBillno(KeyEvent event) {
        Support.numberFormat(tb_billno);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_billno.getText().length() != 0) {
                // A non-empty bill number reloads the table for the current cus_id, filtered by
                // that bill number, which also recalculates the totals.
                showDueList(cus_id, tb_billno.getText().trim());
            }
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_payable_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyPayableAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In opening-balance mode Enter leads to the opening-balance button, and otherwise to
            // Add.
            if (op_create == 1) {
                btn_op_bal.requestFocus();
            } else {
                btn_add.requestFocus();
            }
        }
    }

    /**
     * Does the same as onAdd when Enter is pressed on the Add button.
     */
    @FXML
    private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                if (validateDueAmount() == 1) {
                    // Passes the payable text to JewelTalkUtils before the payment popup opens.
                    // getPaymentData runs after popupOpenWindow returns and copies whatever rows
                    // the payment table then holds.
                    JewelTalkUtils.sendNetTotal(tb_payable_amount.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    getPaymentData();
                    btn_save.requestFocus();
                }
            } catch (IOException ex) {
                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @FXML
    private void onAdd(ActionEvent event) {
        try {
            if (validateDueAmount() == 1) {
                JewelTalkUtils.sendNetTotal(tb_payable_amount.getText());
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
        // Enter saves through the plain confirmation and passes false as the third saveDueData
        // argument. Slash and F12 use confirmation1 and pass true. All three use key 1, the
        // due-payment save.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for Save Due Payment");
                    if (result.get() == ButtonType.OK) {
                        saveDueData(1,0,false);
                    }
                    break;
                case SLASH:
                    Optional<ButtonType> result1 = MakeAlert.confirmation1("Are You Sure for Save Due Payment 1");
                    if (result1.get() == ButtonType.OK) {
                        saveDueData(1,0,true);
                    }
                    break;
                case F12:
                    Optional<ButtonType> result2 = MakeAlert.confirmation1("Are You Sure for Save Due Payment 1");
                    if (result2.get() == ButtonType.OK) {
                        saveDueData(1,0,true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for Save Due Payment");
        if (result.get() == ButtonType.OK) {
            saveDueData(1,0,false);
        }
    }

    @FXML
    private void onKeyOpBalance(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for Save OP Amount");
                    if (result.get() == ButtonType.OK) {
                        // Clearing the shared payments before the save means saveDueData builds no
                        // payment-mode text for an opening balance; pay_mode keeps the "" left by
                        // clear or clearAll.
                        DashBoardController.static_payments = null;
                        // Key 2 marks an opening-balance save, in contrast to key 1 used by the
                        // due-payment handlers.
                        saveDueData(2,0,false);
                    }
                    break;
                case SLASH:
                    Optional<ButtonType> result1 = MakeAlert.confirmation1("Are You Sure for Save OP Amount 1");
                    if (result1.get() == ButtonType.OK) {
                        DashBoardController.static_payments = null;
                        saveDueData(2,0,true);
                    }
                    break;
                case F12:
                    Optional<ButtonType> result2 = MakeAlert.confirmation1("Are You Sure for Save OP Amount 1");
                    if (result2.get() == ButtonType.OK) {
                        DashBoardController.static_payments = null;
                        saveDueData(2,0,true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onOpBalance(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for Save OP Amount");
        if (result.get() == ButtonType.OK) {
            DashBoardController.static_payments = null;
            saveDueData(2,0,false);
        }
    }

    /**
     * Gathers the form into fields, builds the payment summary and works out the remaining due
     * before calling DueDao.saveDueBill. key and sid are passed through unchanged. Nothing is
     * saved when the payable field is empty.
     */
    private void saveDueData(int key,int id,boolean sid) {
        if (tb_billno.getText().length() != 0) {
            billno = tb_billno.getText();
        } else {
            // An empty bill number is saved as "0". That value stays in billno, and clear later
            // uses it to reload the table.
            billno = "0";
        }
        // For a known customer the description is reset first, so an empty description field saves
        // as "" rather than as text left from an earlier save.
        if (cus_id > 0) {
            description = "";
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText();
        }
        if (tb_customer_name.getText().length() != 0) {
            name = tb_customer_name.getText();
        }
        if (tb_customer_address.getText().length() != 0) {
            address = tb_customer_address.getText();
        }
        if (tb_phone_number.getText().length() != 0) {
            phone_no = tb_phone_number.getText();
        }
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText();
        }
        
        if (DashBoardController.static_payments != null) {
            pay_mode = "";
            for (Payment pay : DashBoardController.static_payments) {
                String pa_dis = "";
                if (!pay.getDescription().isEmpty()) {
                    pa_dis = "(" + pay.getDescription() + ")";
                }
                // Each payment adds " MODE:amount/-(description),", with the bracket part only
                // when the payment has a description, onto pay_mode, which is reset to "" first
                // so one save sees only its own payments.
                pay_mode = pay_mode + " " + pay.getPayment_mode() + ":" + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",";
            }
            // Trimming removes the space in front of the first entry, and deleteCharAt then
            // removes the final comma. For example, " CASH:X/-, CARD:Y/-(ref)," becomes "CASH:X/-,
            // CARD:Y/-(ref)". An empty builder is left as "".
            StringBuilder sb = new StringBuilder(pay_mode.trim());
            pay_mode = sb.length() > 0 ? String.valueOf(sb.deleteCharAt(sb.length() - 1)) : "";
        }
        if (tb_payable_amount.getText().length() != 0) {
            payable_amount = Double.valueOf(tb_payable_amount.getText());
            if (tb_total_due_amount.getText().length() != 0) {
                // The remaining due is the outstanding balance minus this payment. For example, a
                // total due of 1000, total paid of 300 and payable of 500 give 200. When the total
                // due field is empty, as for an opening balance with no rows, the remaining due is
                // 0.
                due_amount = (Double.valueOf(tb_total_due_amount.getText()) - Double.valueOf(tb_total_paid_amount.getText())) - payable_amount;
            } else {
                due_amount = 0d;
            }
            // The remaining balance is appended to the description, so it is saved as part of the
            // description text.
            description = description + "\nRemaining Due Balance: " + due_amount;
            // A zero or negative amount, or one above the outstanding due, is not saved; the table
            // is reloaded instead. The id returned by saveDueBill replaces cus_id, and clear()
            // uses it to reload the table.
            if (payable_amount > 0 && due_amount >= 0) {
                cus_id = DueDao.saveDueBill(key,id,sid,payable_amount, due_amount, billno, cus_id, name, address, phone_no, gst_no, pay_mode, description,
                        br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, br_pincode, DashBoardController.static_payments, list);
                clear();
            } else {
                // When the amount is too high, due_amount is negative and the message says so.
                // When the amount is zero or negative, the other message is shown.
                MakeAlert.error(due_amount < 0 ? "Amount should not exceed the due" : "Amount should not NEGATIVE");
                showDueList(cus_id, "");
            }
        }
    }

    /**
     * Loads one customer's due rows, optionally filtered by bill number, and binds them to
     * tbl_table. It sets up every column and then recalculates the totals. The third argument
     * hands the payable field to DueDao.
     */
    private void showDueList(int cust_id, String billno) {
        if (his == 1) {
            list = DueDao.showTodaysDueList(JewelTalkUtils.getBranchSqlTransDate());
        } else {
            list = DueDao.dueDaoTable(cust_id, billno, tb_payable_amount);
        }

        list = DueDao.dueDaoTable(cust_id, billno, tb_payable_amount);
        tbl_table.setItems(list);
        // The print column's value is the whole row object, so each cell can read any field of its
        // row.
        col_print.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_print.setCellFactory(new Callback<TableColumn<DueList, DueList>, TableCell<DueList, DueList>>() {
            @Override
            public TableCell<DueList, DueList> call(TableColumn<DueList, DueList> param) {
                return new TableCell<DueList, DueList>() {
                    FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                    private final JFXButton printButton = new JFXButton("", fa_print);

                    @Override
                    protected void updateItem(DueList tl, boolean empty) {
                        super.updateItem(tl, empty);
                        // Rows with no item get no graphic, so empty table rows show no print
                        // button.
                        if (tl == null) {
                            setGraphic(null);
                            return;
                        }

                        // The icon is red and turns black while the mouse is over the button.
                        fa_print.setFill(Color.RED);
                        printButton.setOnMouseEntered(event -> fa_print.setFill(Color.BLACK));
                        printButton.setOnMouseExited(event -> fa_print.setFill(Color.RED));
                        fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                        setGraphic(printButton);
                        printButton.setOnAction(event -> {
                            // The row is looked up by the cell's index at click time, so the
                            // receipt follows whatever row the cell currently shows.
                            DueList view = getTableView().getItems().get(getIndex());

                            // Everything except the due figure comes from the clicked row. The due
                            // figure is the controller's due_amount field as it stands at click
                            // time.
                            DueReceiptPrint.sendDataToDueReceiptPrint(br_name, br_address, br_gstin, br_pan_id, br_phone2, br_phone1,
                                    view.getVno(), view.getName(), view.getPhone_number(), view.getAddress(), view.getPaid_amount(),
                                    due_amount, view.getPay_mode(), view.getDescription(), view.getTrans_date(), list);

                        });
                    }
                };
            }
        });

        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_sb_id.setCellValueFactory(new PropertyValueFactory<>("sb_id"));
        col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_due_payment.setCellValueFactory(new PropertyValueFactory<>("due_payment"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<>("paid_amount"));

        // Totals are recalculated after every reload, so the three amount fields always match the
        // rows just loaded.
        calculateData();
    }

    /**
     * Fills the customer summary table. It reuses DueList fields: id holds the customer id,
     * fn_year the customer name, description the phone number and due_payment the due amount, as
     * the column bindings below show.
     */
    private void customerDueList() {
        list = DueDao.customerDueDaoTable();
        tbl_due_list.setItems(list);
        col_view.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_view.setCellFactory(new Callback<TableColumn<DueList, DueList>, TableCell<DueList, DueList>>() {
            @Override
            public TableCell<DueList, DueList> call(TableColumn<DueList, DueList> param) {
                return new TableCell<DueList, DueList>() {
                    FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                    private final JFXButton eyeButton = new JFXButton("", fa_eye);

                    @Override
                    protected void updateItem(DueList tl, boolean empty) {
                        super.updateItem(tl, empty);
                        if (tl == null) {
                            setGraphic(null);
                            return;
                        }

                        fa_eye.setFill(Color.RED);
                        eyeButton.setOnMouseEntered(event -> fa_eye.setFill(Color.BLACK));
                        eyeButton.setOnMouseExited(event -> fa_eye.setFill(Color.RED));
                        fa_eye.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                        setGraphic(eyeButton);
                        eyeButton.setOnAction(event -> {
                            DueList view = getTableView().getItems().get(getIndex());
                            // Selecting a customer here sets cus_id, so a later Add or Save works
                            // on this customer. The address and GST fields are not filled.
                            cus_id = view.getId();
                            showDueList(cus_id, "");
                            if (!view.getDescription().isEmpty()) {
                                // The phone number comes from the row's description and the name
                                // from fn_year, matching how this table's columns are bound.
                                tb_phone_number.setText(view.getDescription());
                            } else {
                                tb_phone_number.setText("");
                            }
                            if (!view.getFn_year().isEmpty()) {
                                tb_customer_name.setText(view.getFn_year());
                            } else {
                                tb_customer_name.setText("");
                            }

                            // The summary table is emptied and moved behind the per-customer table
                            // that showDueList has just filled.
                            tbl_due_list.getItems().clear();
                            tbl_due_list.toBack();
                            tbl_table.toFront();
                        });
                    }
                };
            }
        });

        col_cust_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_due_amount.setCellValueFactory(new PropertyValueFactory<>("due_payment"));
    }

    /**
     * Get some value from the table.
     *
     * @param table The table to check.
     * @param column The column to check.
     * @param row The row to check.
     * @return The value as string.
     */
    private String getValueAt(TableView<DueList> table, int column, int row) {
        // A null cell value makes toString throw a NullPointerException; calculateData catches it.
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Adds up the due and paid columns of tbl_table and writes the totals and their difference
     * into the three amount fields. For example, rows with due 1000 and paid 0, and due 0 and paid
     * 300, give 1000, 300 and a payable amount of 700.
     */
    private void calculateData() {
        double due = 0.00;
        double paid = 0.00;
        double tot_due = 0.00;
        double tot_paid = 0.00;
        double payable = 0.00;
        try {
            //table 1 calculation
            int qty = tbl_table.getItems().size();
            // With no rows the three amount fields are emptied. The phone and GST handlers read an
            // empty payable field as "no dues found".
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    // Reads the columns at positions 8 and 9, which are summed as the due and paid
                    // amounts. Reordering the table's columns changes what is added up here.
                    due = Double.valueOf(getValueAt(tbl_table, 8, row));
                    paid = Double.valueOf(getValueAt(tbl_table, 9, row));
                    tot_due += due;
                    tot_paid += paid;
                }
                payable = tot_due - tot_paid;
                tb_total_due_amount.setText(Support.amount(tot_due));
                tb_total_paid_amount.setText(Support.amount(tot_paid));
                tb_payable_amount.setText(Support.amountFinal(payable));
            } else {
                tb_total_due_amount.clear();
                tb_total_paid_amount.clear();
                tb_payable_amount.clear();
            }            
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }        
    }

    /**
     * Returns 1 only when there is a non-zero total due and the entered amount is no more than the
     * outstanding balance. For example, with a total due of 1000, paid 300 and 800 entered, the
     * outstanding 700 is less than 800: the field is reset to 700 and 0 is returned.
     */
    private int validateDueAmount() {
        int validate = 0;
        double tot_due = 0.00;
        double tot_paid = 0.00;
        double payable = 0.00;
        double entered = 0.00;
        tot_due = Double.valueOf(tb_total_due_amount.getText());
        tot_paid = Double.valueOf(tb_total_paid_amount.getText());
        payable = tot_due - tot_paid;
        entered = Double.valueOf(tb_payable_amount.getText());
        // When the total due is 0, the payable field is reset and the table is reloaded for
        // cus_id, and 0 is returned.
        if (tot_due != 0) {
            if (payable >= entered) {
                validate = 1;
            } else {
                System.out.println("came2");
                tb_payable_amount.setText(Support.amountFinal(payable));
                tb_payable_amount.requestFocus();
            }
        } else {
            tb_payable_amount.setText(Support.amountFinal(payable));
            tb_payable_amount.requestFocus();
            showDueList(cus_id, "");
        }
        return validate;
    }

    /**
     * Copies the payment popup's table rows into a new list and stores it in
     * DashBoardController.static_payments, where saveDueData reads it. The callers ignore the
     * returned list.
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
     * Resets the form after a save but keeps the customer fields and cus_id. This lets showDueList
     * reload the same customer's rows, filtered by the billno from the last save, with the payable
     * field focused.
     */
    private void clear() {
        tb_billno.clear();
        tb_total_due_amount.clear();
        tb_total_paid_amount.clear();
        tb_description.clear();
        tbl_table.getItems().clear();
        tbl_due_list.getItems().clear();
        tb_payable_amount.clear();
        btn_op_bal.setVisible(false);
        btn_add.setVisible(true);
        due_amount = 0.00;
        his = 0;
        payable_amount = 0.00;
        description = "";
        op_create = 0;
        name = "";
        address = "";
        phone_no = "";
        gst_no = "";
        pay_mode = "";
        // Dropping the shared payments stops them from being counted again in the next save.
        DashBoardController.static_payments = null;
        showDueList(cus_id,billno);
        tb_payable_amount.requestFocus();
    }
    
    /**
     * Fully resets the screen: all fields are emptied, cus_id and op_create go back to 0, the
     * per-customer table is brought to the front, and focus moves to the phone field.
     */
    private void clearAll() {
        tb_billno.clear();
        tb_description.clear();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_payable_amount.clear();
        tb_total_due_amount.clear();
        tb_total_paid_amount.clear();
        tbl_due_list.toBack();
        tbl_table.toFront();
        tbl_table.getItems().clear();
        tbl_due_list.getItems().clear();
        btn_op_bal.setVisible(false);
        btn_add.setVisible(true);
        his = 0;
        cus_id = 0;
        op_create = 0;
        due_amount = 0;
        payable_amount = 0.00;
        description = "";
        name = "";
        address = "";
        phone_no = "";
        gst_no = "";
        billno = "";
        pay_mode = "";
        DashBoardController.static_payments = null;
        // The shared payMethods list is reloaded before the four modes are removed and DISCOUNT is
        // added. Because of that reload, repeated calls don't add DISCOUNT more than once.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.payMethods.removeAll("DUE", "SCHEME", "ORDER", "ADVANCE");
        DashBoardController.payMethods.addAll("DISCOUNT");
        tb_phone_number.requestFocus();
    }
    
    
}
