/*
 * Takes a payment against a loan identified by a book number and a bill number. getGiriviDetails
 * passes the concatenated numbers and the form's text fields to GiriviDao.getPaymentGiriviDetails
 * and shows the returned records. calculatePaymentAmount and calculateClosingAmount derive amounts
 * from the loan, interest and payment boxes. onSave sends the date, numbers and amounts to
 * GiriviDao.giriviLoanPayment, shows the records it returns, and clears only the amounts, so
 * further payments on the same bill can follow. book_no and bill_no are shared between fetching
 * and saving, and clearAll empties them.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.GiriviDao;

import java.net.URL;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import pojo.soft.GiriviRecords;

public class GiriviPaymentsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_get;
    @FXML
    private JFXButton btn_reprint;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private TextField tb_book_no, tb_bill_no, tb_phone_number, tb_customer_name, tb_care_off, tb_address, tb_area, tb_aadhaar, tb_search_phone;
    @FXML
    private TextField tb_loan_amount, tb_interest_amount, tb_payment_amount, tb_closing_amount;
    @FXML
    private ImageView img_pic;
    @FXML
    private TableView<GiriviRecords> tbl_table;
    @FXML
    private TableColumn<GiriviRecords, String> col_trans_date, col_days, col_roi, col_loan_amount, col_interest, col_paid_amount, col_closing_amount;

    ScreenLoader sl = new ScreenLoader();

    private java.sql.Date trans_date;
    /**
     * book_no and bill_no are set only by getGiriviDetails and emptied by clearAll, so a save
     * needs a fetch since the last clear.
     */
    private String book_no;
    private String bill_no;
    /**
     * Each amount is reparsed from its box only when the box is non-empty; an empty box leaves the
     * last value, which clearAll and clearOnSave reset to 0.
     */
    private double loan_amount, interest_amount, payment_amount, closing_amount;
    @FXML
    private VBox vb_box;
    @FXML
    private HBox hb_box;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs the shared header setup with the title "Loan Payments", then clearAll prepares an
        // empty form.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Loan Payments", 0);
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onReprintCopy(ActionEvent event) {

    }

    @FXML
    private void onKeyBookNo(KeyEvent event) {
        // ENTER moves focus from the book number to the bill number and then to the get button,
        // where ENTER fetches the details.
        if (event.getCode() == KeyCode.ENTER) {
            tb_bill_no.requestFocus();
        }
    }

    @FXML
    private void onKeyBillNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get.requestFocus();
        }
    }

    @FXML
    private void onKeyGetDetails(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            getGiriviDetails();
        }
    }

    @FXML
    private void onGetDetails(ActionEvent event) {
        getGiriviDetails();
    }

    @FXML
    private void onKeyInterestAmount(KeyEvent event) {
        Support.numberFormat(tb_interest_amount);
        // ENTER recomputes the payment from loan plus interest before moving to the payment box,
        // so a typed interest shows up in the payment right away.
        if (event.getCode() == KeyCode.ENTER) {
            calculatePaymentAmount();
            tb_payment_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyPaymentAmount(KeyEvent event) {
        Support.numberFormat(tb_payment_amount);
        if (event.getCode() == KeyCode.ENTER) {
            calculateClosingAmount();
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            onSave();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        onSave();
    }

    private void onSave() {
        // Without a date, the date field takes focus and nothing is sent.
        if (dp_trans_date.getValue() == null) {
            dp_trans_date.requestFocus();
            return;
        }
        java.util.Date date = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new java.sql.Date(date.getTime());
        if (tb_interest_amount.getText().length() != 0) {
            interest_amount = Double.valueOf(tb_interest_amount.getText().trim());
        }
        if (tb_payment_amount.getText().length() != 0) {
            payment_amount = Double.valueOf(tb_payment_amount.getText().trim());
        }
        // An empty closing box keeps the last computed or reset closing_amount.
        if (tb_closing_amount.getText().length() != 0) {
            closing_amount = Double.valueOf(tb_closing_amount.getText().trim());
        }

        // Saving needs both numbers and a non-zero payment; otherwise nothing is sent and the form
        // is left as it is.
        if (!book_no.isEmpty() && !bill_no.isEmpty() && payment_amount != 0) {
            showGriviRecordsTable(GiriviDao.giriviLoanPayment(1, 0, trans_date, book_no, bill_no, interest_amount, payment_amount, closing_amount));
            // Only the amounts are cleared; book_no, bill_no and the customer fields stay in place
            // for another payment.
            clearOnSave();
        }
    }

    private void getGiriviDetails() {
        // Empty boxes do not clear book_no or bill_no, so a number from an earlier fetch stays in
        // use until clearAll runs.
        if (tb_book_no.getText().length() != 0) {
            book_no = tb_book_no.getText().trim();
        }
        if (tb_bill_no.getText().length() != 0) {
            bill_no = tb_bill_no.getText().trim();
        }
        if (!book_no.isEmpty() && !bill_no.isEmpty()) {
            // The key is the plain concatenation with no separator; for example, book "A" and bill
            // "12" give "A12".
            showGriviRecordsTable(GiriviDao.getPaymentGiriviDetails(book_no + bill_no, tb_bill_no, tb_phone_number, tb_customer_name, tb_care_off, tb_address, tb_area, tb_aadhaar, tb_loan_amount, tb_interest_amount, tb_payment_amount));
        }
    }

    /**
     * Property names must match getters of GiriviRecords; for example, "days" reads getDays().
     */
    private void showGriviRecordsTable(ObservableList<GiriviRecords> list) {
        tbl_table.setItems(list);
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_days.setCellValueFactory(new PropertyValueFactory<>("days"));
        col_roi.setCellValueFactory(new PropertyValueFactory<>("roi"));
        col_loan_amount.setCellValueFactory(new PropertyValueFactory<>("loan_amount"));
        col_interest.setCellValueFactory(new PropertyValueFactory<>("interest_amount"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<>("paid_amount"));
        col_closing_amount.setCellValueFactory(new PropertyValueFactory<>("closing_amount"));
    }

    private void calculatePaymentAmount() {
        if (tb_loan_amount.getText().length() != 0) {
            loan_amount = Double.valueOf(tb_loan_amount.getText().trim());
        }
        if (tb_interest_amount.getText().length() != 0) {
            interest_amount = Double.valueOf(tb_interest_amount.getText().trim());
        }
        // Example: loan 10000 and interest 250 put 10250 in the payment box, formatted by
        // Support.amountFinal.
        tb_payment_amount.setText(Support.amountFinal(loan_amount + interest_amount));
    }

    private void calculateClosingAmount() {
        if (tb_loan_amount.getText().length() != 0) {
            loan_amount = Double.valueOf(tb_loan_amount.getText().trim());
        }
        if (tb_interest_amount.getText().length() != 0) {
            interest_amount = Double.valueOf(tb_interest_amount.getText().trim());
        }
        if (tb_payment_amount.getText().length() != 0) {
            payment_amount = Double.valueOf(tb_payment_amount.getText().trim());
        }
        // Example: loan 10000, interest 250 and payment 4000 give a closing amount of 6250; a
        // payment above the total gives a negative result.
        tb_closing_amount.setText(Support.amountFinal(loan_amount + interest_amount - payment_amount));
    }

    private void clearOnSave() {
        loan_amount = 0;
        interest_amount = 0;
        payment_amount = 0;
        closing_amount = 0;
        // The loan box is cleared too, so a later calculation uses loan 0 until the details are
        // fetched again or the box is refilled.
        tb_loan_amount.clear();
        tb_interest_amount.clear();
        tb_payment_amount.clear();
        tb_closing_amount.clear();
        tb_payment_amount.requestFocus();
    }

    private void clearAll() {
        // hb_box is hidden and sent behind vb_box.
        hb_box.setVisible(false);
        hb_box.toBack();
        vb_box.toFront();
        book_no = "";
        bill_no = "";
        loan_amount = 0;
        interest_amount = 0;
        payment_amount = 0;
        closing_amount = 0;

        tb_loan_amount.clear();
        tb_interest_amount.clear();
        tb_payment_amount.clear();
        tb_closing_amount.clear();
        tb_book_no.clear();
        tb_phone_number.clear();
        tb_customer_name.clear();
        tb_care_off.clear();
        tb_address.clear();
        tb_area.clear();
        tb_aadhaar.clear();

        // The book box is emptied before getGiriviBookId receives both boxes, while the bill box
        // is emptied only after that call and then takes focus.
        GiriviDao.getGiriviBookId(tb_book_no, tb_bill_no);
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        tb_bill_no.clear();
        tb_bill_no.requestFocus();
    }

}
