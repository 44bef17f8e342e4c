/*
 * A JavaFX screen for editing the customer details of an existing sale bill. The user picks a
 * financial year and a bill number, and getBillData loads the bill id, customer id, customer
 * fields and net total from SalebillDao. The payment popup then fills
 * DashBoardController.static_payments, and onUpdate sends those payments, the edited fields, the
 * lookup flag sid and both ids to SalebillDao.editSaleBill. Saving needs a lookup followed by the
 * popup: until the popup runs, the payment list is null, the loop in onUpdate throws, and the
 * catch reports Update Failed. Enter or Tab moves focus forward through the fields, and Shift with
 * either key moves it back.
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
import dao.soft.GetBill;
import dao.soft.PaymodeDao;
import dao.soft.SalebillDao;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Payment;

import suport.FilterComboBox;
import suport.TextFieldFormatter;

public class SaleBillEditController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save_bill;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_fn_year;
    @FXML
    private TextField tb_bill_number;
    @FXML
    private TextField tb_phone_no_search;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private JFXButton btn_payment_preview;
    @FXML
    private TextField tb_net_total;
    @FXML
    private TextField tb_customer_aadhaar;
    
    
    /**
     * Rows returned by the last bill lookup; only the last row's values stay in the fields.
     */
    private ObservableList<GetBill> billList = FXCollections.observableArrayList();

    /**
     * Ids of the bill and of its customer from the last lookup row; zero means no bill is loaded,
     * and that zero is what editSaleBill receives.
     */
    private long sbid = 0, cuid = 0;

    /**
     * Lookup mode of the last bill-number search, true for F10 or slash and false for Enter or
     * Tab; onUpdate passes it on to editSaleBill.
     */
    private boolean sid = false;
    /**
     * Payment summary text rebuilt by onUpdate on every save.
     */
    private String description;

    ScreenLoader sl = new ScreenLoader();

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Wires the root and head panes, the refresh and exit buttons and the heading label with
        // this screen's title.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "BILL EDIT Only Customer Info", 0);
        //make it allowable numbers with limit always
        TextFieldFormatter.numberFieldLimiter(tb_bill_number, 10);
        TextFieldFormatter.numberFieldLimiter(tb_phone_no_search, 10);
        TextFieldFormatter.numberFieldLimiter(tb_phone_number, 10);
        // An Aadhaar number gets 12 digits; the bill and phone fields get 10.
        TextFieldFormatter.numberFieldLimiter(tb_customer_aadhaar, 12);

        //make it allowable text and numbers with limit always
        TextFieldFormatter.textFieldAllowNumberLimiter(tb_customer_gst, 15);
        TextFieldFormatter.textFieldAllowNumberLimiter(tb_customer_name, 145);
        TextFieldFormatter.textFieldAllowNumberLimiter(tb_customer_address, 545);

        //Allow number with dot...
        TextFieldFormatter.safeDouble(tb_net_total);
        // The first clear fills the year list, sets today's date and loads the payment methods.
        onClear();
    }

    @FXML
    private void onClear(ActionEvent event) {
        onClear();
    }

    @FXML
    private void onKeyFnYear(KeyEvent event) {
        // This is the first field, so Shift+Enter or Shift+Tab keeps focus here, and Down opens
        // the year list.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_fn_year.requestFocus();
            } else {
                tb_bill_number.requestFocus();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_fn_year.show();
            event.consume();
        }
    }

    @FXML
    private void onActionFnYear(ActionEvent event) {
        new FilterComboBox(cob_fn_year);
    }

    @FXML
    private void onKeyBillNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_fn_year.requestFocus();
            } else {
                // The lookup takes the mode as a parameter, so sid is set afterwards only to
                // remember the mode for the later save. It is set even when getBillData stops
                // early because the year or number is missing.
                getBillData(false);
                sid = false;
            }
            event.consume();
        } else if (event.getCode() == KeyCode.F10 || event.getCode() == KeyCode.SLASH) {
            getBillData(true);
            sid = true;
            event.consume();
        }
    }

    @FXML
    private void onKeyPhoneNumberSearch(KeyEvent event) {
        // Moving forward skips straight to the payment preview button, past the date and customer
        // fields.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_bill_number.requestFocus();
            } else {
                btn_payment_preview.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        // Moving back goes to the phone search field, the same as from the phone number field.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_no_search.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_no_search.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_number.requestFocus();
            } else {
                tb_customer_address.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_number.requestFocus();
            } else {
                tb_customer_gst.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCustomerGst(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_customer_address.requestFocus();
            } else {
                tb_customer_aadhaar.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCustomerAadhaar(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_customer_gst.requestFocus();
            } else {
                btn_save_bill.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onPaymentPreview(ActionEvent event) {
        paymentNumberWork();
    }

    private void paymentNumberWork() {
        // An empty net total means no bill is loaded, so the payment popup does not open.
        if (tb_net_total.getText().length() != 0) {
            JewelTalkUtils.sendNetTotal(tb_net_total.getText());
            try {
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                // Reads the popup's payment table after popupOpenWindow returns and stores a copy
                // as the shared payment list.
                getPaymentData(PaymentController.static_payment_tbl_table.getItems());

                // A check_bal of 1 from the popup moves focus to save; any other value returns
                // focus to the preview button so the payments can be opened again.
                if (DashBoardController.check_bal == 1) {
                    btn_save_bill.requestFocus();
                } else {
                    btn_payment_preview.requestFocus();
                }

            } catch (IOException ex) {
                // If the popup fails to load, static_payments keeps its earlier value and only the
                // focus choice runs.
                if (DashBoardController.check_bal == 1) {
                    btn_save_bill.requestFocus();
                } else {
                    btn_payment_preview.requestFocus();
                }
            }
        }
    }

    /**
     * Copies the rows into a new list, so later edits to the popup table's list do not change the
     * saved list, though both lists hold the same Payment objects. For example, a table with two
     * rows gives a two-element list that is also stored in static_payments.
     */
    private static ObservableList<Payment> getPaymentData(ObservableList<Payment> payee) {
        ObservableList<Payment> sv = FXCollections.observableArrayList();
        for (Payment view : payee) {
            sv.add(view);
        }
        DashBoardController.static_payments = sv;
        return sv;
    }

    @FXML
    private void onKeyNetTotal(KeyEvent event) {

    }

    @FXML
    private void onKeySaveBill(KeyEvent event) {
        // Unlike the other fields, Tab here also saves, because only Shift moves focus back.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_customer_aadhaar.requestFocus();
            } else {
                onUpdate();
            }
            event.consume();
        }
    }

    @FXML
    private void onActionSaveBill(ActionEvent event) {
        onUpdate();
    }

    /**
     * The parameter shadows the field, so the query uses the caller's mode, not the mode
     * remembered from the previous lookup.
     */
    private void getBillData(boolean sid) {
        String fn_year = cob_fn_year.getValue();
        String bill_no = tb_bill_number.getText();
        if (fn_year == null || fn_year.trim().isEmpty()) {
            MakeAlert.warning("Please select a financial year.");
            cob_fn_year.requestFocus();
            return;
        }

        if (bill_no == null || bill_no.trim().isEmpty()) {
            MakeAlert.warning("Please enter a bill number.");
            tb_bill_number.requestFocus();
            return;
        }

        // Every returned row overwrites the ids and fields, so the last row wins. An empty result
        // leaves sbid, cuid, the payments and the fields empty.
        sbid = 0;
        // Resets the ids, the payments and the fields before the query, so nothing from a previous
        // bill survives a lookup that finds nothing.
        cuid = 0;
        DashBoardController.static_payments = null;
        tb_phone_number.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_customer_gst.clear();
        tb_customer_aadhaar.clear();
        tb_net_total.clear();
        billList = SalebillDao.getBillData(fn_year, bill_no, sid);
        for (GetBill b : billList) {
            sbid = b.getId();
            cuid = b.getCust_id();
            tb_phone_number.setText(b.getPhone_no());
            tb_customer_name.setText(b.getName());
            tb_customer_address.setText(b.getAddress());
            tb_customer_gst.setText(b.getGst_no());
            tb_customer_aadhaar.setText(b.getAadhaar());
            tb_net_total.setText(String.valueOf(b.getNet_amount()));
        }
        // Focus moves to the first editable customer field whether or not a row was found.
        tb_phone_number.requestFocus();
    }

    private void onUpdate() {
        // Values are read before the try, so a failure inside it does not change what the fields
        // show.
        String phone_no  = TextFieldFormatter.safeText(tb_phone_number);
        String name      = TextFieldFormatter.safeText(tb_customer_name);
        String gst       = TextFieldFormatter.safeText(tb_customer_gst);
        String address   = TextFieldFormatter.safeText(tb_customer_address);
        String aadhaar   = TextFieldFormatter.safeText(tb_customer_aadhaar);

        try {
            // Reset so each save builds the summary from scratch instead of appending to the last
            // one.
            description = "";
            for (Payment pay : DashBoardController.static_payments) {
                String pa_dis = "";
                if (!pay.getDescription().isEmpty()) {
                    pa_dis = "(" + pay.getDescription() + ")";
                }
                // Each payment adds mode, colon, the amount as formatted by amountFinal, "/-", an
                // optional bracketed description and a comma. For example, CASH with no
                // description followed by CARD with description xyz gives
                // CASH:amount/-,CARD:amount/-(xyz), and the trailing comma is kept.
                description += (pay.getPayment_mode() + ":" + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",");
            }
            System.out.println("description " + description);
            // Uses the ids and mode from the last lookup, not values read from the screen.
            SalebillDao.editSaleBill(DashBoardController.static_payments, sid, cuid, sbid, phone_no, name, address, gst, aadhaar, description);
            // The form is cleared only after editSaleBill returns; any exception skips the clear,
            // leaves the form as typed and shows Update Failed.
            onClear();
            MakeAlert.confirmation("Update Successful");
        } catch (Exception ex) {
            MakeAlert.error("Update Failed");
        }
    }

    private void onClear() {
        // The date picker is set to today on each clear; onUpdate does not read it.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        // Reloads the financial years into the combo on each clear.
        CategoryDao.getFnYear(cob_fn_year);

        tb_bill_number.clear();
        tb_phone_no_search.clear();
        tb_phone_number.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_customer_gst.clear();
        tb_customer_aadhaar.clear();
        tb_net_total.clear();

        sid = false;
        sbid = 0;
        cuid = 0;
        // Dropping the payments forces the payment popup to run again before the next save.
        DashBoardController.static_payments = null;
        description = "";
        // The payment methods are fetched again on each clear, and SALES RETURN is added to the
        // fetched list for the popup to offer.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.payMethods.addAll("SALES RETURN");

        // Focus returns to the bill number, ready for the next lookup.
        tb_bill_number.requestFocus();
    }

}
