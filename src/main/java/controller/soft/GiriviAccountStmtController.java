/*
 * Shows and edits the transaction rows of one girivi account, taken from the record that
 * GiriviHistoryController.gh holds when the window opens. The header texts are filled from that
 * record, and the rows are loaded with GiriviDao.getGriviAccountData, using type 0 for the
 * customer view or 1 for the creditor view as chosen by the radio buttons. A row is entered either
 * as principal plus rate or as a paid amount. A payment popup can first fill
 * DashBoardController.static_payments, and saveData then sends key 1, 2 or 3 to
 * GiriviDao.giriviAccountData and shows the list it returns. Fields such as active, edit_access,
 * vno, table and creditor are shared by the handlers, and clearAll resets the entry state after
 * each save.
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
import dao.soft.BanksDao;
import dao.soft.GiriviDao;
import dao.soft.LendersDao;
import dao.soft.PaymodeDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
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
import javafx.scene.text.Text;
import javafx.stage.Stage;

import pojo.soft.GiriviHistory;
import pojo.soft.Payment;

/**
 * Controller for the account statement window; it works only when GiriviHistoryController.gh was
 * set before the FXML was loaded.
 */
public class GiriviAccountStmtController implements Initializable {

    //Default Requirement
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;

    //Head Section Bar
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_close_account;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_payment;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    @FXML
    private Text txt_vno;
    @FXML
    private Text txt_name;
    @FXML
    private Text txt_phone;
    @FXML
    private Text txt_address;
    @FXML
    private Text txt_ref;
    @FXML
    private Text txt_item;
    @FXML
    private Text txt_pcs;
    @FXML
    private Text txt_weight;
    @FXML
    private Text txt_camount;
    @FXML
    private Text txt_croi;

    //Table Section
    @FXML
    private TableView<GiriviHistory> tbl_table;
    @FXML
    private TableColumn<GiriviHistory, GiriviHistory> col_action;
    @FXML
    private TableColumn<GiriviHistory, String> col_vno;
    @FXML
    private TableColumn<GiriviHistory, String> col_trans_date;
    @FXML
    private TableColumn<GiriviHistory, String> col_principal_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_per;
    @FXML
    private TableColumn<GiriviHistory, String> col_intrest_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_amount;
    @FXML
    private TableColumn<GiriviHistory, String> col_paid_amount;
    //Readonly Table Data
    @FXML
    private TableView<GiriviHistory> tbl_table2;
    @FXML
    private TableColumn<GiriviHistory, String> col_principal2;
    @FXML
    private TableColumn<GiriviHistory, String> col_intrest2;
    @FXML
    private TableColumn<GiriviHistory, String> col_total_amount2;
    @FXML
    private TableColumn<GiriviHistory, String> col_paid_amount2;
    @FXML
    private TableColumn<GiriviHistory, String> col_balance2;

    @FXML
    private ToggleGroup type;
    @FXML
    private RadioButton rb_customer;
    @FXML
    private RadioButton rb_creditor;
    @FXML
    private DatePicker dp_trans_date;

    @FXML
    private TextField tb_principal;
    @FXML
    private TextField tb_roi;
    @FXML
    private TextField tb_paid_amount;

    /**
     * Opens the PaymentView popup from both payment handlers.
     */
    ScreenLoader sl = new ScreenLoader();

    /**
     * Filled by clearAll from JewelTalkUtils.dbName and passed to BanksDao.banksDaoComboVisible
     * when the bank list is built for a payment.
     */
    private String db;
    /**
     * active 0 makes the close button read "ReOpen Account" and blocks saving, while 1 allows
     * saves. vno is the row picked with the edit button. table is 0 for the customer view and 1
     * for the creditor view. girivi_id is copied from gh.
     */
    private int vno, active, table, girivi_id, lender_id;
    /**
     * True from the edit button until clearAll runs; it makes a save call saveData(2, vno) instead
     * of saveData(1, 0).
     */
    private boolean edit_access;
    /**
     * Set only inside saveData from the date picker, and reused by the delete button.
     */
    private Date trans_date;
    private String remarks, creditor;
    /**
     * Parsed from the text fields in saveData and set back to zero by clearAll, so a value from
     * one save cannot carry into the next.
     */
    private double principal, charges, roi, paid_amount;
    @FXML
    private ComboBox<String> cob_creditor;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //Fill Basic Needs
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_close_account, btn_save, btn_print, btn_payment, btn_refresh, btn_exit, lb_head_text, "Girivi Voucher History", 1);

        // Without a selected record nothing is filled and the table stays empty.
        if (GiriviHistoryController.gh != null) {

            // Read before clearAll because clearAll sets the close button's id and text from
            // active.
            active = GiriviHistoryController.gh.getActive();

            // Resets the entry fields, sets the date to today and reloads the table for whichever
            // radio button is selected.
            clearAll();
            if (active == 0) {

                btn_close_account.setId("button-db-connected");
                btn_close_account.setText("ReOpen Account");

            } else {

                btn_close_account.setId("button-db-disconnected");
                btn_close_account.setText("Close Account");

            }

            // Kept for the close, save and delete calls, which send it to GiriviDao.
            girivi_id = GiriviHistoryController.gh.getTb_girivi_id();
            txt_vno.setText(String.valueOf(GiriviHistoryController.gh.getVno()));
            txt_name.setText(GiriviHistoryController.gh.getCustomer_name());
            txt_phone.setText(GiriviHistoryController.gh.getPhone_number());
            txt_address.setText(GiriviHistoryController.gh.getVillage());
            txt_ref.setText("");
            txt_item.setText(GiriviHistoryController.gh.getDescription());
            //Girivi do not have refcode
            txt_pcs.setText(String.valueOf(GiriviHistoryController.gh.getQty()));
            txt_weight.setText(String.valueOf(GiriviHistoryController.gh.getWeight()));
            // The combo only shows the record's creditor name here; it is filled with lenders when
            // the creditor view is picked.
            cob_creditor.setValue(GiriviHistoryController.gh.getCreditor_name());
            txt_camount.setText(String.valueOf(GiriviHistoryController.gh.getC_principal()));
            txt_croi.setText(String.valueOf(GiriviHistoryController.gh.getC_intrest()));

            //Default Send Giri id, Type 1 for CreditorName, 0 for CustomerName
            showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 0));

        }

    }

    @FXML
    private void onPrint(ActionEvent event) {


    }

    /**
     * Any half-done edit is dropped. A row taken out of the table for editing shows again because
     * clearAll reloads the list from GiriviDao.
     */
    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionCloseAccount(ActionEvent event) {

        // The confirmation text repeats the button's current label, so it asks about either
        // closing or reopening.
        if (MakeAlert.confirmation("Are you sure for " + btn_close_account.getText()).get() == ButtonType.OK) {
            // The account is closed, so true goes with the reopen action; an open account sends
            // false. The window closes in both cases, so active is not updated here.
            if (active == 0) {
                GiriviDao.closeReOpenGiriviAccount(girivi_id, true);
                Get.window = (Stage) ap_root_pane.getScene().getWindow();
                Get.window.close();
            } else {
                GiriviDao.closeReOpenGiriviAccount(girivi_id, false);
                Get.window = (Stage) ap_root_pane.getScene().getWindow();
                Get.window.close();
            }
        }

    }

    //Action For Radio Button 
    @FXML
    private void onActionRbType(ActionEvent event) {

        // The customer view loads type 0 rows. The creditor view first fills the combo with
        // lenders and then loads type 1 rows. The combo is disabled in both views until a row is
        // edited.
        if (rb_customer.isSelected()) {
            //Default Send Giri id, Type 1 for CreditorName, 0 for CustomerName
            showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 0));
            cob_creditor.setDisable(true);
        } else if (rb_creditor.isSelected()) {
            LendersDao.lendersDaoCombo(cob_creditor);
            //Default Send Giri id, Type 1 for CreditorName, 0 for CustomerName
             showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 1));
            cob_creditor.setDisable(true);
        }

        
    }

    //Key Section
    @FXML
    private void onKeyPrincipal(KeyEvent event) {

        // Support.numberFormat runs on every key in the field, not only on Enter.
        Support.numberFormat(tb_principal);

        // A row holds either principal and rate or a paid amount, so moving on from the principal
        // clears the paid amount.
        if (event.getCode() == KeyCode.ENTER) {
            tb_paid_amount.clear();
            tb_roi.requestFocus();
        }

    }

    @FXML
    private void onKeyRoi(KeyEvent event) {

        Support.numberFormat(tb_roi);

        // Enter skips straight to the payment button after clearing the paid amount.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                tb_paid_amount.clear();
                btn_payment.requestFocus();
            } catch (NumberFormatException ex) {

                Support.shakePlay(tb_roi);
            }
        }

    }

    @FXML
    private void onKeyPaidAmount(KeyEvent event) {

        Support.numberFormat(tb_paid_amount);

        // Clears principal and rate because saveData checks principal + roi first, so values left
        // there would be saved instead of the paid amount.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                tb_principal.clear();
                tb_roi.clear();
                btn_payment.requestFocus();
            } catch (NumberFormatException ex) {

                Support.shakePlay(tb_paid_amount);
            }
        }

    }

    @FXML
    private void onKeyPayment(KeyEvent event) {

        // Nothing opens if both fields are empty, but focus still moves to the save button.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A paid amount uses PaymodeDao's list in the customer view and the banks of db in
                // the creditor view. A principal entry always uses the bank list, and the popup
                // receives the principal text as its net total.
                if (tb_paid_amount.getText().length() != 0) {

                    if (rb_customer.isSelected()) {
                        // Cleared first so that payments from an earlier popup are not sent with
                        // this row.
                        DashBoardController.static_payments = null;
                        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
                        JewelTalkUtils.sendNetTotal(tb_paid_amount.getText());
                        sl.popupOpenWindow("soft/PaymentView", "Payment View");
                        // Copies whatever PaymentController's table holds once popupOpenWindow
                        // returns into DashBoardController.static_payments, which saveData passes
                        // on.
                        getPaymentData();
                    } else if (rb_creditor.isSelected()) {
                        DashBoardController.static_payments = null;
                        DashBoardController.payMethods = BanksDao.banksDaoComboVisible(db);
                        JewelTalkUtils.sendNetTotal(tb_paid_amount.getText());
                        sl.popupOpenWindow("soft/PaymentView", "Payment View");
                        getPaymentData();
                    }

                } else if (tb_principal.getText().length() != 0) {

                    DashBoardController.static_payments = null;
                    DashBoardController.payMethods = BanksDao.banksDaoComboVisible(db);
                    JewelTalkUtils.sendNetTotal(tb_principal.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    getPaymentData();
                }
                btn_save.requestFocus();
            } catch (IOException ex) {
                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    @FXML
    private void onPayment(ActionEvent event) {

        // Unlike the Enter handler, a paid amount here always uses PaymodeDao's list, whichever
        // radio button is selected.
        try {
            if (tb_paid_amount.getText().length() != 0) {

                DashBoardController.static_payments = null;
                DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
                JewelTalkUtils.sendNetTotal(tb_paid_amount.getText());
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                getPaymentData();

            } else if (tb_principal.getText().length() != 0) {

                DashBoardController.static_payments = null;
                DashBoardController.payMethods = BanksDao.banksDaoComboVisible(db);
                JewelTalkUtils.sendNetTotal(tb_principal.getText());
                sl.popupOpenWindow("soft/PaymentView", "Payment View");
                getPaymentData();
            }
            btn_save.requestFocus();
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    //Save Section
    @FXML
    private void onKeySave(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            // Only an open account, with active 1, can be saved. An edit updates the stored vno,
            // and anything else is an insert with id 0.
            if (active == 1) {

                if (edit_access) {
                    saveData(2, vno);
                } else {
                    saveData(1, 0);
                }

            } else {
                MakeAlert.error("Account is Closed, View Only");
            }
        }

    }

    @FXML
    private void onActionSave(ActionEvent event) {

        // The same rules as onKeySave, for a mouse click.
        if (active == 1) {

            if (edit_access) {
                saveData(2, vno);
            } else {
                saveData(1, 0);
            }

        } else {
            MakeAlert.error("Account is Closed, View Only");

        }

    }

    /**
     * Every call replaces the table's items and installs all column factories again, so it can be
     * called repeatedly with each list that GiriviDao returns.
     */
    private void showData(ObservableList<GiriviHistory> data) {

        tbl_table.setItems(data);

        // The action column's value is the row object itself, so its cells get the whole
        // GiriviHistory entry.
        col_action.setCellValueFactory((param) -> {
            return new ReadOnlyObjectWrapper(param.getValue());
        });

        col_action.setCellFactory(param -> {

            //set up the columns
            return new TableCell<GiriviHistory, GiriviHistory>() {
                FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton edit_button = new JFXButton("", fa_edit);
                private final JFXButton trash_button = new JFXButton("", fa_trash);

                @Override
                protected void updateItem(GiriviHistory tl, boolean empty) {

                    super.updateItem(tl, empty);
                    // Empty or padding rows show no buttons.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }

                    //Styling the button Skin
                    fa_edit.setFill(Color.RED);
                    // The set handlers replace earlier ones on these buttons, so refilling a
                    // reused cell does not stack them.
                    edit_button.setOnMouseEntered(event -> {
                        fa_edit.setFill(Color.BLACK);
                    });
                    edit_button.setOnMouseExited(event -> {
                        fa_edit.setFill(Color.RED);
                    });
                    fa_trash.setFill(Color.RED);
                    trash_button.setOnMouseEntered(event -> {
                        fa_trash.setFill(Color.BLACK);
                    });
                    trash_button.setOnMouseExited(event -> {
                        fa_trash.setFill(Color.RED);
                    });

                    fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    setGraphic(new HBox(edit_button, trash_button));

                    // Reads the row by the cell's index in the list, so it acts on the row the
                    // cell shows at the time of the click.
                    edit_button.setOnAction((ActionEvent r) -> {

                        //Get the Data From clicking row
                        GiriviHistory edit = getTableView().getItems().get(getIndex());
                        if (edit != null) {

                            vno = 0;
                            edit_access = true;
                            btn_save.setText("Update");
                            // Taken out of the list while it is being edited, and the reload after
                            // the save shows the updated version.
                            tbl_table.getItems().remove(edit);
                            vno = edit.getVno();

                            if (rb_customer.isSelected()) {
                                cob_creditor.setDisable(true);
                            } else if (rb_creditor.isSelected()) {
                                cob_creditor.setDisable(false);
                            }

                            dp_trans_date.setValue(DateBlocker.sqlDateToLocalDate(edit.getTrans_date()));
                            DateBlocker.changeFormatDatePicker(dp_trans_date);

                            // Picks the entry mode from the stored row. For example, principal
                            // 5000 and per 2 fill the principal and rate fields, while principal
                            // 0, per 0 and c_principal 1000 put 1000 in the paid field. A row with
                            // all three at zero leaves the fields unchanged.
                            if (edit.getPrincipal() + edit.getPer() != 0) {

                                tb_principal.setText(Support.amountFinal(edit.getPrincipal()));
                                tb_roi.setText(Support.amountFinal(edit.getPer()));
                                tb_paid_amount.setText("");

                            } else if (edit.getC_principal() != 0) {
                                tb_principal.setText("");
                                tb_roi.setText("");
                                tb_paid_amount.setText(Support.amountFinal(edit.getC_principal()));

                            }

                        }

                    });

                    trash_button.setOnAction((ActionEvent t) -> {
                        GiriviHistory delete = getTableView().getItems().get(getIndex());

                        if (MakeAlert.confirmation("Are you sure for Delete Data").get() == ButtonType.OK) {

                            // creditor is read from the combo only in the creditor view, and in
                            // the customer view it keeps its last value.
                            if (rb_customer.isSelected()) {
                                table = 0;
                            } else if (rb_creditor.isSelected()) {
                                table = 1;
                                creditor = cob_creditor.getValue();
                            }

                           // Key 3 deletes by the row's vno. The amounts are zero, payments are
                           // null, and trans_date is whatever the last saveData set.
                           showData(GiriviDao.giriviAccountData(3, delete.getVno(), girivi_id, lender_id, true, trans_date, "", 0, 0, 0, 0, null, table, creditor));
                            // Also drops the row from the list that was just shown.
                            tbl_table.getItems().remove(delete);

                        }

                    });

                }

            };

        });

        // Each name is looked up as a property on GiriviHistory; the paid column shows
        // c_principal.
        col_vno.setCellValueFactory(new PropertyValueFactory("vno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_principal_amount.setCellValueFactory(new PropertyValueFactory("principal"));
        col_per.setCellValueFactory(new PropertyValueFactory("per"));
        col_intrest_amount.setCellValueFactory(new PropertyValueFactory("intrest"));
        col_total_amount.setCellValueFactory(new PropertyValueFactory("total"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory("c_principal"));

    }

    /**
     * key is 1 for insert, 2 for update and 3 for delete. id is the row's vno, or 0 for an insert.
     * Afterwards clearAll runs, even when nothing was sent, unless no date was picked.
     */
    private void saveData(int key, int id) {

        // The picked LocalDate becomes midnight in the system zone and is then stored as
        // java.sql.Date. A cleared picker shows an error and the form is kept.
        if (dp_trans_date.getValue() == null) {
            MakeAlert.error("Please select a date.");
            return;
        }
        java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new Date(date1.getTime());

        // In the customer view the creditor is sent as an empty string.
        if (rb_customer.isSelected()) {
            table = 0;
            creditor = "";
        } else if (rb_creditor.isSelected()) {
            table = 1;
            creditor = cob_creditor.getValue();
        }

        // Double.valueOf throws NumberFormatException on text that is not a number, and nothing
        // here catches it. The rate is read only when a principal was typed.
        if (tb_principal.getText().length() != 0) {

            principal = Double.valueOf(tb_principal.getText().trim());
            if (tb_roi.getText().length() != 0) {
                roi = Double.valueOf(tb_roi.getText().trim());
            }

        }

        if (tb_paid_amount.getText().length() != 0) {
            paid_amount = Double.valueOf(tb_paid_amount.getText().trim());
        }

        // A principal row is sent with a paid amount of 0. For example, principal 10000 and roi 2
        // with key 1 in the customer view send 10000, charges 0, roi 2, paid 0. An insert in the
        // creditor view is refused with a warning.
        if (principal + roi != 0) {

            if (key == 1 && table == 1) {
                MakeAlert.warning("Insert not possible only edit...!");
            } else {
                showData(GiriviDao.giriviAccountData(key, id, girivi_id, lender_id, true, trans_date, remarks, principal, charges, roi, 0, DashBoardController.static_payments, table, creditor));
            }

        } else if (paid_amount != 0) {
            showData(GiriviDao.giriviAccountData(key, id, girivi_id, lender_id, true, trans_date, remarks, 0, 0, 0, paid_amount, DashBoardController.static_payments, table, creditor));
        }
        
        

        clearAll();

    }

    /**
     * Copies the rows into a new list, so later changes to the popup's table do not change the
     * list kept in DashBoardController.static_payments.
     */
    private static ObservableList<Payment> getPaymentData() {
        ObservableList<Payment> sv = FXCollections.observableArrayList();
        for (Payment view : PaymentController.static_payment_tbl_table.getItems()) {
            sv.add(view);
        }
        DashBoardController.static_payments = sv;
        return sv;
    }

    private void clearAll() {

        // Keeps the close button in line with active, since clearAll also runs after every save
        // and refresh.
        if (active == 0) {
            btn_close_account.setId("button-db-connected");
            btn_close_account.setText("ReOpen Account");
        } else {

            btn_close_account.setId("button-db-disconnected");
            btn_close_account.setText("Close Account");

        }

        // Reloads the table by view. Unlike onActionRbType, the creditor view leaves the combo
        // enabled here.
        if (rb_customer.isSelected()) {
            showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 0));
            cob_creditor.setDisable(true);
        } else if (rb_creditor.isSelected()) {
            showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 1));
            cob_creditor.setDisable(false);
        }

        // saveData changes principal, roi and paid_amount only when their fields have text, so
        // zeroing them here stops an old amount from being sent with the next row.
        edit_access = false;
        btn_save.setText("Save");
        db = JewelTalkUtils.dbName();
        remarks = "";
        principal = 0;
        charges = 0;
        roi = 0;
        paid_amount = 0;

        tb_principal.clear();
        tb_roi.clear();
        tb_paid_amount.clear();

        // Each new entry starts at today's date.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);

        tb_principal.requestFocus();

    }

}
