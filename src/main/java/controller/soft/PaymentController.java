/*
 * Runs a payment-entry popup that splits a bill's total across several payment modes. The user
 * picks a mode, may enter a voucher number that a lookup in EstPurDao, OrderDao, SchemeDao or
 * SaleReturnDao turns into weight, description and amount, and then adds the row to the table.
 * Each add or delete recomputes the balance as the total minus the received amounts. A negative
 * balance narrows the modes to CASHRETURN, and a balance text equal to "0" sets
 * DashBoardController.check_bal and closes the window. The row being built is held in five fields
 * that dataSaveUpdate fills and that addAfterClear and clearAll reset.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.EstPurDao;
import dao.soft.OrderDao;
import dao.soft.SaleReturnDao;
import dao.soft.SchemeDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import pojo.soft.EstPurTotals;
import pojo.soft.OrderAdvance;
import pojo.soft.Payment;
import pojo.soft.SchemeClose;

import suport.FilterComboBox;

public class PaymentController implements Initializable
{

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_payment_mode;
    @FXML
    private Text txt_tot_amount;
    @FXML
    private Text txt_bal_amount;
    @FXML
    private TextField tb_vno;
    @FXML
    private TextField tb_weight;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_amount;
    @FXML
    private TableView<Payment> tbl_table;
    @FXML
    private TableColumn<Payment, Payment> col_action;
    @FXML
    private TableColumn<Payment, String> col_payment_mode;
    @FXML
    private TableColumn<Payment, String> col_vno;
    @FXML
    private TableColumn<Payment, String> col_weight;
    @FXML
    private TableColumn<Payment, String> col_description;
    @FXML
    private TableColumn<Payment, String> col_received_amount;
    // -------------STATIC DATAS--------------//
    public static TableView<Payment> static_payment_tbl_table;
    /**
     * Set in initialize, so they always point at the most recently loaded screen's table, total
     * text and mode combo.
     */
    public static Text static_txt_tot_amount;
    public static ComboBox<String> static_cob_payment_mode;
    //--------------METHOD DATAS--------------//
    private String payment_mode;
    /**
     * Filled from the text fields by dataSaveUpdate. vno is also set by onKeyVno and keeps that
     * value until addAfterClear or clearAll resets it.
     */
    private int vno;
    private double weight;
    private String description;
    private double rec_amount;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // The static references are published before openFxBasicNeeds and clearAll run.
        static_payment_tbl_table = tbl_table;
        static_txt_tot_amount = txt_tot_amount;
        static_cob_payment_mode = cob_payment_mode;
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_add, btn_refresh, btn_exit, lb_head_text, "Payment Details", 1);
        // The total comes from JewelTalkUtils.getNetAmount and falls back to "0" when that is
        // empty. It must be set before clearAll, because clearAll copies it into the balance text.
        if (!JewelTalkUtils.getNetAmount().isEmpty())
        {
            txt_tot_amount.setText(JewelTalkUtils.getNetAmount());
        }
        else
        {
            txt_tot_amount.setText("0");
        }

        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll();
    }

    @FXML
    private void onKeyPaymentMode(KeyEvent event)
    {

        // ENTER makes the three fields editable again, because an earlier voucher lookup may have
        // locked them.
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_weight.setEditable(true);
            tb_description.setEditable(true);
            tb_amount.setEditable(true);

            String paymentMode = cob_payment_mode.getValue();

            // Check if payment mode is selected
            if (paymentMode == null)
            {
                MakeAlert.error("Please select a Payment Mode before proceeding.");
                return;
            }

            // Check if payment mode contains keywords
            if (paymentMode.contains("CA")
                    || paymentMode.contains("PE")
                    || paymentMode.contains("PAY")
                    || paymentMode.contains("UPI"))
            {
                tb_description.requestFocus();
            }
            else
            {

                tb_vno.requestFocus();
            }
            // The amount is prefilled with the current balance, so the default payment covers
            // whatever is still owed.
            tb_amount.setText(txt_bal_amount.getText());

        }
        else if (event.getCode() == KeyCode.DOWN)
        {
            // DOWN opens the dropdown list.
            cob_payment_mode.show();
        }
    }

    @FXML
    private void onActionPaymentMode(ActionEvent event)
    {

        // A new FilterComboBox is built around the mode combo on every action event of the combo.
        new FilterComboBox(cob_payment_mode);
    }

    @FXML
    private void onKeyVno(KeyEvent event)
    {
        // Runs on every key event, before the ENTER check, with 5 as its limit argument.
        Support.numberAndLimitFormat(tb_vno, 5);
        if (event.getCode() == KeyCode.ENTER)
        {

            // A blank voucher number becomes 0, and a vno of 0 skips every lookup below and only
            // moves focus.
            if (tb_vno.getText().trim().length() != 0)
            {
                vno = Integer.valueOf(tb_vno.getText().trim());
            }
            else
            {
                vno = 0;
            }

            // Branches are tested in order, so a mode containing several keywords takes the first
            // match. For example "ORDER ADVANCE" takes the ORDER branch.
            if (cob_payment_mode.getValue().contains("OLD") || cob_payment_mode.getValue().contains("PURE"))
            {
                if (vno > 0)
                {
                    // For each returned record with a positive final amount, the three fields are
                    // locked and filled. Otherwise focus goes to weight for manual entry. If
                    // several records come back, the last one decides the text and focus. An empty
                    // result changes nothing and moves no focus.
                    for (EstPurTotals oa : EstPurDao.getPurVoucherDetails(vno, tb_vno, tb_weight, tb_description, tb_amount))
                    {
                        if (oa.getTot_fn_amount() > 0)
                        {
                            tb_weight.setEditable(false);
                            tb_description.setEditable(false);
                            tb_amount.setEditable(false);

                            // The mode is replaced with the record's metal type, which need not be
                            // one of the combo's items.
                            cob_payment_mode.setValue(oa.getMetal_type());
                            tb_weight.setText(String.valueOf(oa.getTot_gwt()));
                            tb_amount.setText(Support.amount(oa.getTot_fn_amount()));
                            btn_add.requestFocus();
                        }
                        else
                        {
                            tb_weight.requestFocus();
                        }
                    }

                }
                else
                {
                    tb_weight.requestFocus();
                }

            }
            else if (cob_payment_mode.getValue().contains("ORDER"))
            {
                if (vno > 0)
                {
                    for (OrderAdvance oa : OrderDao.getOrderPaymentDetails(vno, tb_vno, tb_weight, tb_description, tb_amount))
                    {
                        if (oa.getAdv_amount() > 0)
                        {
                            tb_weight.setEditable(false);
                            tb_description.setEditable(false);
                            tb_amount.setEditable(false);

                            // A weight-based order advance is valued as weight × rate, for example
                            // 2.5 × 6000 = 15000, formatted by Support.amountFinal. An amount-only
                            // advance shows its date and the stored amount instead.
                            if (oa.getAdv_weight() != 0)
                            {
                                tb_weight.setText(String.valueOf(oa.getAdv_weight()));
                                tb_description.setText("");
                                tb_amount.setText(Support.amountFinal((oa.getAdv_weight() * oa.getRate())));

                            }
                            else
                            {
                                tb_description.setText("Dated on: " + String.valueOf(oa.getTrans_date()));
                                tb_amount.setText(String.valueOf(oa.getAdv_amount()));
                            }
                            btn_add.requestFocus();
                        }
                        else
                        {
                            tb_description.requestFocus();
                        }
                    }

                }
                else
                {
                    tb_description.requestFocus();
                }

            }
            else if (cob_payment_mode.getValue().contains("ADVANCE"))
            {
                if (vno > 0)
                {
                    for (OrderAdvance oa : OrderDao.getOrderAdvanceDetails(vno, tb_vno, tb_weight, tb_description, tb_amount))
                    {
                        if (oa.getAdv_amount() > 0)
                        {
                            tb_weight.setEditable(false);
                            tb_description.setEditable(false);
                            tb_amount.setEditable(false);

                            if (oa.getAdv_weight() != 0)
                            {
                                tb_weight.setText(String.valueOf(oa.getAdv_weight()));
                                // Unlike the ORDER branch, the description here carries the rate
                                // followed by the date in parentheses.
                                tb_description.setText("Dated on: " + oa.getRate() + "(" + oa.getTrans_date() + ")");
                                tb_amount.setText(Support.amountFinal((oa.getAdv_weight() * oa.getRate())));

                            }
                            else
                            {
                                tb_description.setText("Dated on: " + String.valueOf(oa.getTrans_date()));
                                tb_amount.setText(String.valueOf(oa.getAdv_amount()));
                            }
                            btn_add.requestFocus();
                        }
                        else
                        {
                            tb_description.requestFocus();
                        }
                    }

                }
                else
                {
                    tb_description.requestFocus();
                }

            }
            else if (cob_payment_mode.getValue().contains("SCHEME"))
            {
                if (vno > 0)
                {
                    // Same pattern as the advances: a weighted scheme is valued as weight ×
                    // puRate, otherwise its stored amount is used. Both cases take the scheme's
                    // own description.
                    for (SchemeClose oa : SchemeDao.getSchemeClosePaymentData(vno, tb_vno, tb_weight, tb_description, tb_amount))
                    {
                        if (oa.getAmount() > 0)
                        {
                            tb_weight.setEditable(false);
                            tb_description.setEditable(false);
                            tb_amount.setEditable(false);

                            if (oa.getWeight() != 0)
                            {
                                tb_weight.setText(String.valueOf(oa.getWeight()));
                                tb_description.setText(String.valueOf(oa.getDesc()));
                                tb_amount.setText(Support.amountFinal((oa.getWeight() * oa.getPuRate())));

                            }
                            else
                            {
                                tb_description.setText(String.valueOf(oa.getDesc()));
                                tb_amount.setText(String.valueOf(oa.getAmount()));
                            }
                            btn_add.requestFocus();
                        }
                        else
                        {
                            tb_description.requestFocus();
                        }
                    }

                }
                else
                {
                    tb_description.requestFocus();
                }

            }
            else if (cob_payment_mode.getValue().contains("SALES RETURN"))
            {
                if (vno > 0)
                {
                    // The fields are handed to the DAO call itself. This branch sets no text or
                    // focus here.
                    SaleReturnDao.getSalesReturnDetails(vno, tb_vno, tb_weight, tb_description, tb_amount);
                }
                else
                {
                    tb_description.requestFocus();
                }

            }
            else
            {
                // Any other mode takes no voucher lookup and goes to the description.
                tb_description.requestFocus();
            }

        }
    }

    @FXML
    private void onKeyWeight(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyAmount(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            dataSaveUpdate();
        }
    }

    @FXML
    private void onAdd(ActionEvent event)
    {
        dataSaveUpdate();
    }

    private void dataSaveUpdate()
    {

        double bal_amount = Double.valueOf(txt_bal_amount.getText().trim());
        payment_mode = cob_payment_mode.getValue();
        // Each field overwrites its member only when the text is non-empty. An empty field leaves
        // the value already there: 0 or "" after a reset, or the vno from onKeyVno.
        if (tb_vno.getText().length() != 0)
        {
            vno = Integer.valueOf(tb_vno.getText());
        }
        if (tb_weight.getText().length() != 0)
        {
            weight = Double.valueOf(tb_weight.getText());
        }
        if (tb_description.getText().length() != 0)
        {
            description = tb_description.getText();
            // The amount is read here when a description exists. The check below reads it again
            // whenever it is non-empty, with or without a description.
            if (tb_amount.getText().length() != 0)
            {
                rec_amount = Double.valueOf(tb_amount.getText()); // Manual Added amount
            }
        }

        if (tb_amount.getText().length() != 0)
        {
            rec_amount = Double.valueOf(tb_amount.getText());
        }
        // A row is added only with a non-empty mode and a non-zero amount, so negative amounts
        // such as a cash return pass. Both branches build the same Payment.
        if (!payment_mode.isEmpty() && rec_amount != 0)
        {
            if (vno > 0)
            {
                showData(new Payment(payment_mode, vno, weight, description, rec_amount));
            }
            else
            {
                showData(new Payment(payment_mode, vno, weight, description, rec_amount));
            }
        }
    }

    /**
     * Appends the row, then installs every cell factory again on each call. The
     * PropertyValueFactory names must match Payment's property accessors, or the cells stay empty.
     */
    private void showData(Payment pay)
    {
        tbl_table.getItems().add(pay);
        col_payment_mode.setCellValueFactory(new PropertyValueFactory<>("payment_mode"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_received_amount.setCellValueFactory(new PropertyValueFactory<>("rec_amount"));

        // The action column's value is the row's Payment itself, so the delete cell receives the
        // whole item.
        col_action.setCellValueFactory(
                (TableColumn.CellDataFeatures<Payment, Payment> param)
                -> new ReadOnlyObjectWrapper<>(param.getValue())
        );

        col_action.setCellFactory(column ->
        {
            return new TableCell<Payment, Payment>()
            {

                // One button per cell, reused each time the cell is updated.
                private final Button deleteButton = new Button("X");

                @Override
                protected void updateItem(Payment item, boolean empty)
                {
                    super.updateItem(item, empty);
                    // Empty rows have a null item and get no button.
                    if (item == null)
                    {
                        setGraphic(null);
                        return;
                    }

                    setGraphic(deleteButton);
                    Get.actionButton(deleteButton);
                    deleteButton.setOnAction(event ->
                    {
                        // The row is resolved by the cell's index at click time, so it removes
                        // whatever item the cell shows at that moment.
                        Payment t = getTableView().getItems().get(getIndex());
                        tbl_table.getItems().remove(t);
                        cob_payment_mode.requestFocus();
                        // Removing the last row resets the balance to the full total.
                        calculateTotalTableData();
                    });
                }
            };

        });
        // Order matters: addAfterClear empties the amount field first, then
        // calculateTotalTableData refills it with the new balance.
        addAfterClear();
        calculateTotalTableData();

    }

    private String getValueAt(TableView<Payment> table, int column, int row)
    {
        // Reads a cell's value by column index through its toString(). A null cell value throws
        // NullPointerException, which the caller catches.
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    private void calculateTotalTableData()
    {
        try
        {
            // With no rows, the balance and the amount both reset to the full total.
            int qty = tbl_table.getItems().size();
            if (qty != 0)
            {

                double rec = 0.0;
                double bal_amount = 0.0;
                double tot_amount = Double.valueOf(txt_tot_amount.getText());
                double tot_rec_amount = 0.0;

                for (int row = 0; row < qty; row++)
                {
                    // Sums column index 4 as the received amount, so the sum depends on the
                    // table's column order.
                    rec = Double.valueOf(getValueAt(tbl_table, 4, row));
                    tot_rec_amount = tot_rec_amount + rec;
                }
                // Example: a total of 10000 and rows of 6000 and 5000 give 10000 − 11000 = −1000.
                // That is negative, so the CASHRETURN branch runs.
                bal_amount = Support.amountFinalDouble(tot_amount - tot_rec_amount);
                txt_bal_amount.setText(Support.amountFinal(bal_amount));
                tb_amount.setText(Support.amountFinal(bal_amount));

                // After Cash Received If Add Cash than go for Cash Return Screen
                if (bal_amount < 0)
                {
                    // When the customer has overpaid, the mode list is narrowed to CASHRETURN
                    // alone. The full list returns once the balance is no longer negative.
                    cob_payment_mode.getItems().clear();
                    cob_payment_mode.getItems().add("CASHRETURN");
                    cob_payment_mode.getSelectionModel().selectFirst();
                    tb_amount.requestFocus();
                }
                else
                {
                    // A zero or positive balance brings back the full mode list if it had been
                    // narrowed.
                    restorePaymentModes();
                }

                // Runs after every recalculation on a non-empty table, including a negative
                // balance.
                closePaymentScreen();
            }
            else
            {
                txt_bal_amount.setText(txt_tot_amount.getText());
                tb_amount.setText(txt_tot_amount.getText());
                restorePaymentModes();
            }
        }
        catch (NullPointerException | NumberFormatException ex)
        {
            // Failures in parsing or in reading a cell are reported through JewelTalkUtils. The
            // balance may be left from the previous calculation.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private void restorePaymentModes()
    {
        // Reloads only when the list is exactly the single CASHRETURN entry, so a normal list
        // keeps its selection on every add.
        if (cob_payment_mode.getItems().size() == 1 && "CASHRETURN".equals(cob_payment_mode.getItems().get(0)))
        {
            cob_payment_mode.getItems().clear();
            cob_payment_mode.getItems().addAll(DashBoardController.payMethods);
            cob_payment_mode.getSelectionModel().selectFirst();
        }
    }

    //Insert Payment Data from Dash Board Controller
    public void insertPaymentData()
    {
        // Each stored payment is copied into a new Payment and passed through showData. Each
        // showData call recalculates the balance and may close the screen.
        if (DashBoardController.static_payments != null)
        {
            for (Payment s : DashBoardController.static_payments)
            {

                showData(new Payment(s.getPayment_mode(), s.getVno(), s.getWeight(), s.getDescription(), s.getRec_amount()));

            }
        }
    }

    private void closePaymentScreen()
    {
        try
        {
            // This is a string comparison against "0", so closing depends on how
            // Support.amountFinal formats a zero balance.
            if (txt_bal_amount.getText().equals("0"))
            {

                DashBoardController.check_bal = 1;

                Get.popupCloseWindow(ap_root_pane);
            }

        }
        catch (NullPointerException ex)
        {
            // Even when closing throws a NullPointerException, check_bal is still set to 1.
            DashBoardController.check_bal = 1;
        }

    }

    private void addAfterClear()
    {
        // Resets the input row after an add. The table and the current mode list are kept, and the
        // first mode is selected again.
        payment_mode = "";
        vno = 0;
        weight = 0.0;
        description = "";
        rec_amount = 0.0;

        cob_payment_mode.getSelectionModel().selectFirst();
        tb_vno.clear();
        tb_weight.clear();
        tb_description.clear();
        tb_amount.clear();
        cob_payment_mode.requestFocus();
    }

    private void clearAll()
    {
        // A full reset: clears the table, sets the balance to the total, reloads modes from
        // DashBoardController.payMethods, then replays the stored payments.
        payment_mode = "";
        vno = 0;
        weight = 0.0;
        description = "";
        rec_amount = 0.0;

        cob_payment_mode.getItems().clear();
        tb_vno.clear();
        tb_weight.clear();
        tb_description.clear();
        tb_amount.clear();
        tbl_table.getItems().clear();
        // The balance is reset before insertPaymentData, so the replayed rows recalculate from the
        // full total.
        txt_bal_amount.setText(txt_tot_amount.getText());

        cob_payment_mode.getItems().addAll(DashBoardController.payMethods);
        cob_payment_mode.getSelectionModel().selectFirst();
        insertPaymentData();
        cob_payment_mode.requestFocus();
    }

}
