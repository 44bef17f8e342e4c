/*
 * Drives an expense and income entry screen: the user picks expense or income, may identify a
 * customer by phone or GST number, chooses a group, types a description and amount, collects
 * payment rows from a popup, then saves, updates or deletes an entry through ExpenseDao. Key
 * handlers move focus from field to field on ENTER, and several reload the group combo for
 * whichever radio button is selected. Per-entry state such as cus_id, amount and description sits
 * in fields until saveData uses it. Payment rows travel through the shared
 * DashBoardController.static_payments list, which the Add step must fill before a save. clearAll
 * resets this state and reloads the table for the branch transaction date.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.BanksDao;
import dao.soft.CustomerDao;
import dao.soft.ExpenseDao;
import dao.soft.ExpenseGroupDao;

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
import javafx.scene.control.ComboBox;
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

import pojo.soft.Expenses;
import pojo.soft.Payment;

import suport.FilterComboBox;

public class ExpenceController implements Initializable
{

    @FXML
    private Label lb_head_text;
    @FXML
    private ToggleGroup payment;
    @FXML
    private RadioButton rb_expense;
    @FXML
    private RadioButton rb_income;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private ComboBox<String> cob_expense_group;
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
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_payable_amount;
    @FXML
    private TableView<Expenses> tbl_table;
    @FXML
    private TableColumn<Expenses, Expenses> col_action;
    @FXML
    private TableColumn<Expenses, String> col_fn_year;
    @FXML
    private TableColumn<Expenses, String> col_vno;
    @FXML
    private TableColumn<Expenses, String> col_trans_date;
    @FXML
    private TableColumn<Expenses, String> col_customer_name;
    @FXML
    private TableColumn<Expenses, String> col_phone_number;
    @FXML
    private TableColumn<Expenses, String> col_group_name;
    @FXML
    private TableColumn<Expenses, String> col_description;
    @FXML
    private TableColumn<Expenses, String> col_income_amount;
    @FXML
    private TableColumn<Expenses, String> col_expense_amount;

    /*-----------------------------------------------*/
    public static ComboBox<String> static_cob_expense_group;
    ScreenLoader sl = new ScreenLoader();
    /**
     * Chooses between insert and update in the save handlers: false sends key 1 with id 0, true
     * sends key 2 with the selected row's id.
     */
    private boolean edit_access = false;
    /**
     * Customer id found by a phone or GST lookup, or created in saveData; 0 means no customer is
     * known yet, and clearAll puts it back to 0.
     */
    private int cus_id;
    private String group_name;
    private String description;
    private String db;
    private double amount;
    /**
     * Branch transaction date read once in initialize; the trash button in each table row compares
     * the row's date against it.
     */
    private Date trans_date;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        // clearAll needs db to reload the visible bank list, so db must be set before clearAll
        // runs at the end of this method.
        db = JewelTalkUtils.dbName();
        trans_date = JewelTalkUtils.getBranchSqlTransDate();
        static_cob_expense_group = cob_expense_group;

        Get.openFxBasicNeeds(
                ap_root_pane,
                ap_head_pane,
                btn_save,
                btn_add,
                btn_refresh,
                btn_delete,
                btn_exit,
                lb_head_text,
                "Expense & Income", 0);
        // Clearing last selects the expense radio, lists the day's entries, loads the expense
        // groups and puts focus on the phone field.
        clearAll();
    }

    /*-----------------------------------------------*/
    @FXML
    private void onActionExpense(ActionEvent event)
    {
        ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, "EXPENSE");
        cob_expense_group.requestFocus();
    }

    /*-----------------------------------------------*/
    @FXML
    private void onActionIncome(ActionEvent event)
    {
        ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, "INCOME");
        cob_expense_group.requestFocus();
    }

    /*-----------------------------------------------*/
    @FXML
    private void onPopupExpenseGroup(ActionEvent event)
    {
        try
        {
            // Opens the group editor, which writes back into this screen's combo through
            // static_cob_expense_group.
            sl.popupOpenWindow("soft/ExpenseGroup", "Expense and Income");
        }
        catch (IOException ex)
        {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyPhoneNumber(KeyEvent event)
    {
        // The formatter with a limit of 10 runs on every key event, before ENTER is checked.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER)
        {
            if (tb_phone_number.getText().length() != 0)
            {
                // The lookup fills the name, address and GST fields and returns the customer id.
                // Above 0 means a match, so that customer's entries are listed (type 1). A result
                // of 0 sends focus to the name field so a new customer can be typed.
                cus_id = CustomerDao.getCustomerDataByPhoneno(
                        tb_phone_number.getText(), tb_customer_name, tb_customer_address, tb_customer_gst);

                if (cus_id > 0)
                {
                    showList(1, tb_phone_number.getText(), "", "");
                    ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, rb_income.isSelected() ? "INCOME" : "EXPENSE");
                    cob_expense_group.requestFocus();
                }
                else
                {
                    tb_customer_name.requestFocus();
                }
            }
            else
            {
                // An empty phone skips the lookup, so the entry can be saved with no customer;
                // cus_id stays 0 unless a name is typed before saving.
                ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, rb_income.isSelected() ? "INCOME" : "EXPENSE");
                cob_expense_group.requestFocus();
            }
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyExpenseGroup(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            // List type 2 filters by the phone text and the chosen group; an empty phone field is
            // passed as an empty string.
            showList(2, tb_phone_number.getText(), cob_expense_group.getValue(), "");
            tb_description.requestFocus();
        }
        else if (event.getCode() == KeyCode.DOWN)
        {
            cob_expense_group.show();
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onActionExpenseGroup(ActionEvent event)
    {
        new FilterComboBox(cob_expense_group);
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyGstNumber(KeyEvent event)
    {
        // Upper-cases the GST text and limits it to 15 characters on each key event.
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER)
        {
            if (tb_customer_gst.getText().length() != 0)
            {
                // The GST lookup runs only when the phone field is empty, because a phone lookup
                // already fills the GST field. On a match it also fills the phone field.
                if (tb_phone_number.getText().length() == 0)
                {
                    cus_id = CustomerDao.getCustomerDataByGstno(
                            tb_customer_gst.getText(), tb_customer_name, tb_customer_address, tb_phone_number);

                    if (cus_id > 0)
                    {
                        ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, rb_income.isSelected() ? "INCOME" : "EXPENSE");
                        cob_expense_group.requestFocus();
                    }
                    else
                    {
                        tb_customer_name.requestFocus();
                    }
                }
                else
                {
                    tb_customer_name.requestFocus();
                }
            }
            else
            {
                tb_customer_name.requestFocus();
            }
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyCustomerName(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_customer_name, 245);

        if (event.getCode() == KeyCode.ENTER)
        {
            tb_customer_address.requestFocus();
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyAddress(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_customer_address, 545);

        if (event.getCode() == KeyCode.ENTER)
        {
            // Address is the last customer field, so ENTER moves on to the group combo after
            // refilling it for the selected radio.
            ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, rb_income.isSelected() ? "INCOME" : "EXPENSE");
            cob_expense_group.requestFocus();
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyDescription(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_description, 545);
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_payable_amount.requestFocus();
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyPayableAmount(KeyEvent event)
    {
        // Limits the amount with the same formatter as the phone field; ENTER moves to Add only
        // when some amount has been typed.
        Support.numberAndLimitFormat(tb_payable_amount, 10);
        if (event.getCode() == KeyCode.ENTER)
        {
            if (tb_payable_amount.getText().length() != 0)
            {
                btn_add.requestFocus();
            }
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeyAdd(KeyEvent event)
    {
        // Same steps as onAdd for ENTER. The amount goes to the payment popup through sendNetTotal
        // and the popup opens. After it returns, getPaymentData copies the popup's rows into
        // DashBoardController.static_payments, which saveData hands to the DAO.
        if (event.getCode() == KeyCode.ENTER)
        {
            try
            {
                if (tb_payable_amount.getText().length() != 0)
                {
                    JewelTalkUtils.sendNetTotal(tb_payable_amount.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    getPaymentData();
                    btn_save.requestFocus();
                }
            }
            catch (IOException ex)
            {
                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onAdd(ActionEvent event)
    {
        try
        {
            // An empty amount does nothing here, so no payment list is built and static_payments
            // stays as clearAll left it.
            if (tb_payable_amount.getText().length() != 0)
            {
                JewelTalkUtils.sendNetTotal(tb_payable_amount.getText());
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                getPaymentData();
                btn_save.requestFocus();
            }
        }
        catch (IOException ex)
        {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onKeySave(KeyEvent event)
    {
        // ENTER uses the plain confirmation with sid false, while SLASH and F12 use confirmation1
        // with sid true; saveData passes sid unchanged to ExpenseDao. Other keys match no case and
        // do nothing.
        if (null != event.getCode())
        {
            switch (event.getCode())
            {
                case ENTER:
                    if (!edit_access)
                    {
                        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
                        if (result.get() == ButtonType.OK)
                            saveData(false, 1, 0);
                    }
                    else
                    {
                        // In edit mode the update targets the row selected in the table, sending
                        // key 2 with its id.
                        Expenses ct = tbl_table.getSelectionModel().getSelectedItem();
                        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Update Data");
                        if (result.get() == ButtonType.OK)
                            saveData(false, 2, ct.getId());
                    }
                    break;

                case SLASH: // Slash key
                    if (!edit_access)
                    {
                        Optional<ButtonType> result = MakeAlert.confirmation1("Are you sure for Save Data 1");
                        if (result.get() == ButtonType.OK)
                            saveData(true, 1, 0);
                    }
                    else
                    {
                        Expenses ct = tbl_table.getSelectionModel().getSelectedItem();
                        Optional<ButtonType> result = MakeAlert.confirmation1("Are you sure for Update Data");
                        if (result.get() == ButtonType.OK)
                            saveData(true, 2, ct.getId());
                    }
                    break;

                case F12: // Keyboard F12
                    if (!edit_access)
                    {
                        Optional<ButtonType> result = MakeAlert.confirmation1("Are you sure for Save Data 1");
                        if (result.get() == ButtonType.OK)
                            saveData(true, 1, 0);
                    }
                    else
                    {
                        Expenses ct = tbl_table.getSelectionModel().getSelectedItem();
                        Optional<ButtonType> result = MakeAlert.confirmation1("Are you sure for Update Data");
                        if (result.get() == ButtonType.OK)
                            saveData(true, 2, ct.getId());
                    }
                    break;
            }
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onSave(ActionEvent event)
    {
        // Button form of the ENTER branch in onKeySave, with the same confirmation text and sid
        // false.
        if (!edit_access)
        {
            Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
            if (result.get() == ButtonType.OK)
                saveData(false, 1, 0);
        }
        else
        {
            Expenses ct = tbl_table.getSelectionModel().getSelectedItem();
            Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Update Data");
            if (result.get() == ButtonType.OK)
                saveData(false, 2, ct.getId());
        }
    }

    /*-----------------------------------------------*/
    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll();
    }

    /*-----------------------------------------------*/
    @FXML
    private void onDelete(ActionEvent event)
    {
        // Delete acts only in edit mode; cancelling the confirmation clears the form.
        if (edit_access)
        {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK)
            {
                Expenses ct = tbl_table.getSelectionModel().getSelectedItem();
                // Key 3 with the selected id requests a delete, but saveData still calls the DAO
                // only when the amount field is not empty.
                saveData(false, 3, ct.getId());
            }
            else
            {
                clearAll();
            }
        }
    }

    /*-----------------------------------------------*/
    private void saveData(boolean sid, int key, int id)
    {
        // Shared by save, update and delete: sid, key and id go straight to ExpenseDao. The group
        // is read as it stands, even when nothing is selected. With an empty amount field nothing
        // is sent and the form is not cleared.
        group_name = cob_expense_group.getValue();

        // An empty description field leaves description at the value clearAll last set.
        if (tb_description.getText().length() != 0)
            description = tb_description.getText();
        if (tb_payable_amount.getText().length() != 0)
        {
            // The amount text is parsed with Double.valueOf, so "1250.50" gives 1250.5.
            amount = Double.valueOf(tb_payable_amount.getText());
            // A phone that matched no customer, with a name typed, saves the new customer first.
            if (cus_id == 0 && tb_customer_name.getText().length() != 0)
            {
                cus_id = CustomerDao.cudCustomerDao(1, 0, tb_customer_name.getText(), "", tb_customer_address.getText(),
                        tb_phone_number.getText(), tb_customer_gst.getText(), "state", 0, "email", 0);
            }

            // An expense puts the amount in the first amount slot with flag 2, and an income puts
            // it in the second with flag 1. For 500 as income the call carries 0.00, 500.0 and 1.
            // If neither radio is selected nothing is saved, but the form is still cleared.
            if (rb_expense.isSelected())
            {
                ExpenseDao.saveExpenseIncome(
                        sid, key, id, cus_id, group_name, description, amount, 0.00, DashBoardController.static_payments, 2);
            }
            else if (rb_income.isSelected())
            {
                ExpenseDao.saveExpenseIncome(
                        sid, key, id, cus_id, group_name, description, 0.00, amount, DashBoardController.static_payments, 1);
            }
            clearAll();
        }
    }

    /*-----------------------------------------------*/
    private void showList(int type, String phone, String group, String date)
    {
        // Replaces the table items with the DAO result for the given type: 1 filters by phone, 2
        // by phone and group, 3 by the date text. The cell factories are installed again on each
        // call.
        tbl_table.setItems(ExpenseDao.expenseListTable(type, phone, group, date));

        // The action column takes the whole row as its value so the cell can reach the row's id
        // and date.
        col_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(param.getValue()));
        col_action.setCellFactory((TableColumn<Expenses, Expenses> column) ->
        {
            return new TableCell<Expenses, Expenses>()
            {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton button = new JFXButton("", fa_trash);

                @Override
                protected void updateItem(Expenses tl, boolean empty)
                {
                    super.updateItem(tl, empty);
                    // Empty rows must drop the graphic, because cells are reused and would
                    // otherwise keep a button from an earlier row.
                    if (tl == null)
                    {
                        setGraphic(null);
                        return;
                    }
                    // Colour and hover handlers are set on each update; the icon is red at rest
                    // and black while the pointer is over the button.
                    fa_trash.setFill(Color.RED);
                    button.setOnMouseEntered(event ->
                    {
                        fa_trash.setFill(Color.BLACK);
                    });
                    button.setOnMouseExited(event ->
                    {
                        fa_trash.setFill(Color.RED);
                    });
                    fa_trash.setStyle("-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;");
                    setGraphic(new HBox(button));
                    // deleting is allowed only for the current transaction date
                    button.setOnAction((ActionEvent event) ->
                    {
                        // The row is fetched by the cell's index at click time, so it follows cell
                        // reuse.
                        Expenses remove = getTableView().getItems().get(getIndex());
                        if (trans_date.equals(remove.getTransDate()))
                        {
                            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
                            if (result.get() == ButtonType.OK)
                            {
                                // Deletes through the DAO with key 3 and the row id, bypassing
                                // saveData so no amount or customer is needed, then removes the
                                // row from the table without reloading it.
                                ExpenseDao.saveExpenseIncome(false, 3, remove.getId(), 0, "", "", 0.00, 
                                        0.00, null, 1);
                                getTableView().getItems().remove(remove);
                            }
                        }
                        else
                        {
                            MakeAlert.error("Delete possible only Today's Transaction");
                        }
                    });
                }
            };
        });
        // Each property name must match the Expenses accessors, e.g. "fnYear" reads getFnYear();
        // if the name doesn't match, that column shows blank cells.
        col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fnYear"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("transDate"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("customerName"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phoneNumber"));
        col_group_name.setCellValueFactory(new PropertyValueFactory<>("groupName"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_income_amount.setCellValueFactory(new PropertyValueFactory<>("incomeAmount"));
        col_expense_amount.setCellValueFactory(new PropertyValueFactory<>("expenseAmount"));
    }

    /*-----------------------------------------------*/
    private static ObservableList<Payment> getPaymentData()
    {
        // Copies the payment popup's table rows into a new list and publishes it as
        // DashBoardController.static_payments; this depends on the popup having set
        // PaymentController.static_payment_tbl_table.
        ObservableList<Payment> sv
                = FXCollections.observableArrayList();
        for (Payment view : PaymentController.static_payment_tbl_table.getItems())
        {
            sv.add(view);
        }
        DashBoardController.static_payments = sv;
        return sv;

    }
    /*-----------------------------------------------*/

    private void clearAll()
    {
        // Resets the inputs and forgets the customer id and payment list. It then reloads the
        // visible bank list for db into DashBoardController.payMethods, lists entries for the
        // dashboard's transaction date text (type 3) and loads expense groups to match the expense
        // radio it just selected.
        rb_expense.setSelected(true);
        cob_expense_group.getSelectionModel().clearSelection();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_description.clear();
        tb_payable_amount.clear();
        tbl_table.getItems().clear();
        cus_id = 0;
        amount = 0.00;
        description = "";
        // With the payment list dropped, the next save carries payments only after a new Add step.
        DashBoardController.static_payments = null;
        DashBoardController.payMethods = BanksDao.banksDaoComboVisible(db);
        showList(3, "", "", DashBoardController.static_lb_trans_date.getText());
        ExpenseGroupDao.expenseGroupDaoCombo(cob_expense_group, "EXPENSE");
        tb_phone_number.requestFocus();
    }
}
