/*
 * Drives a loan repayment screen. A bill number is looked up through LoanMasterDao, which receives
 * the customer labels and amount fields and returns the repayment rows shown in the table. The
 * user edits the interest and payment, and findClosingBalance recomputes the closing amount as
 * loan plus interest minus payment. onSavePayment stores the entry and shows the returned list.
 * After a save or a delete, refreshTable takes the last row's balance and rate and charges
 * interest for the days since that row's date, so the amount fields describe the next payment.
 * Enter and Tab move focus forward through the fields, Shift moves it back, and only rows dated on
 * trdate get action buttons.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.LoanMasterDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import pojo.soft.LoanMaster;

import suport.GiriviUtils;
import suport.TextFieldFormatter;

public class LoanPaymentsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_reprint;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TextField tb_search_phone;
    @FXML
    private TextField tb_bill_no;
    @FXML
    private JFXButton btn_get;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private HBox hb_box;
    @FXML
    private VBox vb_box;
    @FXML
    private Label lb_name;
    @FXML
    private Label lb_care_off;
    @FXML
    private Label lb_phone;
    @FXML
    private Label lb_address;
    @FXML
    private Label lb_area;
    @FXML
    private Label lb_aadhaar;
    @FXML
    private TextField tb_loan_amount;
    @FXML
    private TextField tb_interest_amount;
    @FXML
    private TextField tb_payment_amount;
    @FXML
    private TextField tb_closing_amount;
    @FXML
    private JFXButton btn_save;
    @FXML
    private ImageView img_pic;
    @FXML
    private TableView<LoanMaster> tbl_table;
    @FXML
    private TableColumn<LoanMaster, LoanMaster> col_action;
    @FXML
    private TableColumn<LoanMaster, String> col_trans_date;
    @FXML
    private TableColumn<LoanMaster, Integer> col_days;
    @FXML
    private TableColumn<LoanMaster, Double> col_roi;
    @FXML
    private TableColumn<LoanMaster, Double> col_loan_amount;
    @FXML
    private TableColumn<LoanMaster, Double> col_interest;
    @FXML
    private TableColumn<LoanMaster, Double> col_paid_amount;
    @FXML
    private TableColumn<LoanMaster, Double> col_closing_amount;
    @FXML
    private JFXButton btn_product_details;
    /**
     * Holds the loan id that onSavePayment parses and sends with each repayment.
     */
    @FXML
    private Label lb_loan_id;
    /**
     * Holds the yearly rate; refreshTable sets it from the last row, and onSavePayment sends it
     * with the repayment.
     */
    @FXML
    private Label lb_per;

    /**
     * The date from DateBlocker.LOCAL_DATE, read once in initialize and not re-read while the
     * screen stays open. It is the default date clearAll restores and the date a row must match to
     * get edit and delete buttons.
     */
    private LocalDate trdate;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Loan RePayments", 0);

        // The four amount fields get the amount format, and the phone and bill-number fields get
        // limiters capped at 10.
        TextFieldFormatter.applyAmountFormat(tb_loan_amount);
        TextFieldFormatter.applyAmountFormat(tb_interest_amount);
        TextFieldFormatter.applyAmountFormat(tb_payment_amount);
        TextFieldFormatter.applyAmountFormat(tb_closing_amount);
        TextFieldFormatter.numberFieldLimiter(tb_search_phone, 10);
        TextFieldFormatter.textFieldLimiterAllowDotNumber(tb_bill_no, 10);

        trdate = DateBlocker.LOCAL_DATE();
        // trdate must be set before this call, because clearAll writes it into the date picker.
        clearAll();
    }

    @FXML
    private void onReprintCopy(ActionEvent event) {
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyBillNo(KeyEvent event) {
        // Enter and Tab both advance, and with Shift held they go back. Consuming the event stops
        // JavaFX's own Tab traversal from moving focus a second time.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_search_phone.requestFocus();
            } else {
                btn_get.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyGetDetails(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_bill_no.requestFocus();
            } else {
                // Enter or Tab on the Get button loads the bill, the same as clicking it.
                getData();
            }
            event.consume();
        }
    }

    @FXML
    private void onGetDetails(ActionEvent event) {
        getData();
    }

    private void getData() {
        // The DAO gets the bill-number field together with the customer labels, the loan-id and
        // rate labels and the amount fields. The list it returns becomes the table's items, and
        // onSavePayment later reads the loan id and rate back from those labels.
        showItemTable(LoanMasterDao.getLoanRepayments(
                tb_bill_no, lb_phone, lb_name, lb_care_off,
                lb_address, lb_area, lb_aadhaar, lb_loan_id, lb_per,
                tb_loan_amount, tb_interest_amount, tb_closing_amount
        ));
    }

    @FXML
    private void onKeyInterestAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_bill_no.requestFocus();
            } else {
                // Recomputing before leaving the interest field makes the closing amount reflect
                // the edited interest.
                findClosingBalance();
                tb_payment_amount.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPaymentAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_interest_amount.requestFocus();
            } else {
                // The same recompute runs when leaving the payment field, so an overpayment is
                // blanked before focus reaches Save.
                findClosingBalance();
                btn_save.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_payment_amount.requestFocus();
            } else {
                onSavePayment();
            }
            event.consume();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        onSavePayment();
    }

    @FXML
    private void onActionProductDetails(ActionEvent event) {
    }

    /*
     * ================== LOGIC ==================
     */
    private void findClosingBalance() {
        // Example: loan 1000, interest 50 and payment 200 give a closing amount of 850, and the
        // payment is rewritten as "200.0". A payment of 1200 would give -150, so the payment field
        // is emptied, payment is taken as 0 and the closing amount becomes 1050.
        try {
            double loan = TextFieldFormatter.safeDouble(tb_loan_amount);
            double interest = TextFieldFormatter.safeDouble(tb_interest_amount);
            double payment = TextFieldFormatter.safeDouble(tb_payment_amount);

            double closing = loan + interest - payment;

            if (closing < 0) {
                tb_payment_amount.setText("");
                payment = 0;
            } else {
                tb_payment_amount.setText(String.valueOf(payment));
            }

            // Recomputed because payment may just have been forced to 0.
            closing = loan + interest - payment;

            tb_closing_amount.setText(String.valueOf(closing));

        } catch (NumberFormatException e) {
            // On a parse failure the closing field is emptied rather than left showing a stale
            // value.
            tb_closing_amount.setText("");
            JewelTalkUtils.findErrorThenShowException(e);
        }
    }

    /*
     * ================== DB ACTIONS ==================
     */
    private void onSavePayment() {
        try {
            // Checked first, so nothing is computed or saved without a date.
            if (dp_trans_date.getValue() == null) {
                MakeAlert.error("Please select a date.");
                return;
            }
            // The picked date at midnight in the system time zone becomes the java.sql.Date passed
            // to the DAO.
            Date date1 = Date.from(dp_trans_date.getValue()
                    .atStartOfDay(ZoneId.systemDefault()).toInstant());
            java.sql.Date trans_date = new java.sql.Date(date1.getTime());

            int loan_id = TextFieldFormatter.safeIntLabel(lb_loan_id);
            double per = TextFieldFormatter.safeDoubleLabel(lb_per);

            // Running this first blanks an overpayment, which then reads back as 0, so the check
            // below refuses it with "Payment amount is required."
            findClosingBalance();
            double interest = TextFieldFormatter.safeDouble(tb_interest_amount);
            double payment = TextFieldFormatter.safeDouble(tb_payment_amount);
            // The saved balance is read from the closing field, which findClosingBalance has just
            // recomputed from the current amounts.
            double balance = TextFieldFormatter.safeDouble(tb_closing_amount);

            if (payment == 0) {
                MakeAlert.error("Payment amount is required.");
                tb_interest_amount.requestFocus();
                return;
            }

            // The list returned by the save replaces the table's items before refreshTable reads
            // its last row.
            showItemTable(LoanMasterDao.saveLoanRepayment(
                    trans_date, loan_id, per, interest, payment, balance));
            // Only the amount fields are cleared and then recomputed from the new last row; the
            // customer labels, loan id and table stay, so the next payment goes to the same loan.
            clearAfterSave();
            refreshTable();

        } catch (NumberFormatException e) {
            JewelTalkUtils.findErrorThenShowException(e);
        }
    }

    private void refreshTable() {
        // Prepares the amount fields for the next payment from the last table row: its balance
        // becomes the loan amount, and interest is charged on that balance at its yearly rate for
        // the days from its date to DateBlocker.LOCAL_DATE. The payment field is left as it is
        // when rows exist.
        ObservableList<LoanMaster> items = tbl_table.getItems();

        if (!items.isEmpty()) {
            LoanMaster latest = items.get(items.size() - 1);

            int days = GiriviUtils.calculateDays(
                    latest.getTransDate(),
                    java.sql.Date.valueOf(DateBlocker.LOCAL_DATE())
            );

            // The day count is stored on the row, whose days property feeds the Days column.
            latest.setDays(days);

            double per = latest.getYearlyROI();
            double balance = latest.getBalanceAmount();

            // Example: a balance of 10000 with interest of 250 from GiriviUtils.calculateInterest,
            // passed through Support.amountFinalDouble, shows a closing amount of 10250. With 0
            // days, as for a row dated today, interest is 0 and the closing amount equals the
            // balance.
            if (days > 0) {

                double interest = Support.amountFinalDouble(GiriviUtils
                        .calculateInterest(balance, per, days)
                );

                tb_loan_amount.setText(String.valueOf(balance));
                tb_interest_amount.setText(String.valueOf(interest));
                tb_closing_amount.setText(String.valueOf(balance + interest));
                lb_per.setText(String.valueOf(per));

            } else {
                tb_loan_amount.setText(String.valueOf(balance));
                tb_interest_amount.setText("0");
                tb_closing_amount.setText(String.valueOf(balance + 0d));
                lb_per.setText(String.valueOf(per));
            }

        } else {
            // An empty table, for example after deleting the only row, zeroes every amount and the
            // rate.
            tb_loan_amount.setText("0");
            tb_interest_amount.setText("0");
            tb_payment_amount.setText("0");
            tb_closing_amount.setText("0");
            lb_per.setText("0");
        }
    }

    /*
     * ================== TABLE ==================
     */
    private void showItemTable(ObservableList<LoanMaster> list) {
        tbl_table.setItems(list);

        // Each action cell's value is the whole row, so the buttons can reach its id and date.
        col_action.setCellValueFactory(cell -> new ReadOnlyObjectWrapper<>(cell.getValue()));
        // Edit/delete buttons are shown only for entries dated today
        col_action.setCellFactory(column -> new TableCell<>() {
            @Override
            protected void updateItem(LoanMaster item, boolean empty) {
                super.updateItem(item, empty);

                if (empty || item == null) {
                    setGraphic(null);
                } else {
                    // LocalDate.parse expects ISO yyyy-MM-dd text; any other format throws
                    // DateTimeParseException here.
                    LocalDate rowDate = LocalDate.parse(item.getTransDate());
                    if (!rowDate.equals(trdate)) {
                        setGraphic(null);
                    } else {
                        FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                        fa_edit.setFill(Color.RED);
                        fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                        FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                        fa_trash.setFill(Color.RED);
                        fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                        JFXButton btn_edit = new JFXButton("", fa_edit);
                        btn_edit.setOnMouseEntered(e -> fa_edit.setFill(Color.BLACK));
                        btn_edit.setOnMouseExited(e -> fa_edit.setFill(Color.RED));
                        JFXButton btn_delete = new JFXButton("", fa_trash);
                        btn_delete.setOnMouseEntered(e -> fa_trash.setFill(Color.BLACK));
                        btn_delete.setOnMouseExited(e -> fa_trash.setFill(Color.RED));

                        btn_edit.setOnAction(event -> System.out.println("Edit clicked for: " + item.getTransDate()));
                        btn_delete.setOnAction(event -> {
                            // The delete counts as done only when the DAO returns 1. The row is
                            // then removed from the current list, and refreshTable recomputes the
                            // amounts from whichever row is now last.
                            if (LoanMasterDao.deleteLoanRepayment(item.getId()) == 1) {
                                tbl_table.getItems().remove(item);
                                refreshTable();
                                MakeAlert.confirmation("Delete Success ... !");
                            } else {
                                MakeAlert.error("Error Occurred ... !");
                            }
                        });

                        HBox actionBox = new HBox(10, btn_edit, btn_delete);
                        actionBox.setAlignment(Pos.CENTER_LEFT);
                        setGraphic(actionBox);

                    }
                }
            }
        });

        // The remaining columns bind to the row's properties; asObject adapts the primitive
        // properties to the columns' Integer and Double types.
        col_trans_date.setCellValueFactory(cell -> cell.getValue().transDateProperty());
        col_days.setCellValueFactory(cell -> cell.getValue().daysProperty().asObject());
        col_roi.setCellValueFactory(cell -> cell.getValue().yearlyROIProperty().asObject());
        col_loan_amount.setCellValueFactory(cell -> cell.getValue().loanAmountProperty().asObject());
        col_interest.setCellValueFactory(cell -> cell.getValue().interestProperty().asObject());
        col_paid_amount.setCellValueFactory(cell -> cell.getValue().paidAmountProperty().asObject());
        col_closing_amount.setCellValueFactory(cell -> cell.getValue().balanceAmountProperty().asObject());

    }

    /*
     * ================== CLEAR ==================
     */
    private void clearAfterSave() {
        tb_loan_amount.clear();
        tb_interest_amount.clear();
        tb_payment_amount.clear();
        tb_closing_amount.clear();
        // Focus returns to the interest field, so the next entry for the same loan starts there.
        tb_interest_amount.requestFocus();
    }

    private void clearAll() {
        // Resets the date to trdate and reapplies the picker's display format.
        dp_trans_date.setValue(trdate);
        DateBlocker.changeFormatDatePicker(dp_trans_date);

        tb_search_phone.clear();
        tb_bill_no.clear();
        tb_loan_amount.clear();
        tb_interest_amount.clear();
        tb_payment_amount.clear();
        tb_closing_amount.clear();

        lb_phone.setText("");
        lb_name.setText("");
        lb_care_off.setText("");
        lb_address.setText("");
        lb_area.setText("");
        lb_aadhaar.setText("");
        lb_per.setText("");
        lb_loan_id.setText("");
        // Empties the list currently shown, which is the one the last lookup, save or delete left
        // in the table.
        tbl_table.getItems().clear();

        // Bill-number editing is turned back on so a new bill can be looked up.
        tb_bill_no.setEditable(true);
        tb_bill_no.requestFocus();
    }

}
