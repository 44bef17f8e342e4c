/*
 * Runs a screen for recording instalment payments against a member's plan, keyed by member id or
 * phone number. A lookup through SchemeMemberDao fills the customer fields and shows the member's
 * past collection rows. onAdd or Enter on the add button opens a payment popup and publishes its
 * rows in DashBoardController.static_payments. The save handlers refuse to run until that static
 * list is set, then store the next term and show the refreshed list. Branch details loaded in
 * initialize and the cached customer fields go to every save, print and delete call.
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
import dao.soft.PaymodeDao;
import dao.soft.SalebillDao;
import dao.soft.SchemeMemberDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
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
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import jrxml.bill.SchemeBill;

import pojo.soft.Payment;
import pojo.soft.SalebillSettings;
import pojo.soft.SchemeCollection;

/**
 * Keyboard flow runs member id or phone, then description, paid date, the add button and finally
 * save, each Enter moving focus to the next step.
 */
public class SchemeCollectionController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_print;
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
    private TextField tb_member_id;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_payable_amount;
    @FXML
    private Text txt_purity;
    @FXML
    private Text txt_rate;
    @FXML
    private Text txt_mid;
    @FXML
    private Text txt_sm_name;
    @FXML
    private Text txt_terms;
    @FXML
    private Text txt_plan_name;
    @FXML
    private Text txt_cardno;
    @FXML
    private TableView<SchemeCollection> tbl_table;
    @FXML
    private TableColumn<SchemeCollection, SchemeCollection> col_action;
    @FXML
    private TableColumn<SchemeCollection, String> col_member_id;
    @FXML
    private TableColumn<SchemeCollection, String> col_fn_year;
    @FXML
    private TableColumn<SchemeCollection, String> col_vno;
    @FXML
    private TableColumn<SchemeCollection, String> col_term;
    @FXML
    private TableColumn<SchemeCollection, String> col_trans_date;
    @FXML
    private TableColumn<SchemeCollection, String> col_paid_date;
    @FXML
    private TableColumn<SchemeCollection, String> col_description;
    @FXML
    private TableColumn<SchemeCollection, String> col_amount;
    @FXML
    private TableColumn<SchemeCollection, String> col_rate;
    @FXML
    private TableColumn<SchemeCollection, String> col_weight;
    @FXML
    private TableColumn<SchemeCollection, String> col_cash;
    @FXML
    private TableColumn<SchemeCollection, String> col_card;
    @FXML
    private TableColumn<SchemeCollection, String> col_online;
    @FXML
    private TableColumn<SchemeCollection, String> col_advance;
    @FXML
    private TableColumn<SchemeCollection, String> col_bonus;

    /**
     * Set by the table selection listener installed in addListenerForTable.
     */
    private boolean edit_access = false;
    private double rate;
    /**
     * Branch details copied from the salebill settings in initialize; they stay null if that load
     * fails or returns no rows.
     */
    private String br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address;
    /**
     * Opens the payment popup in paymentOpen.
     */
    ScreenLoader sl = new ScreenLoader();
    @FXML
    private DatePicker dp_trans_date;
    /**
     * Payable amount parsed at save time, reset to 0.0 by clearAfterSave and clearAll, and passed
     * to the passbook print.
     */
    private double amount;
    ObservableList<SalebillSettings> sb_settings;
    @FXML
    private DatePicker dp_paid_date;
    /**
     * Customer and plan values cached for print and save; each is overwritten only when its
     * on-screen field is non-empty, so a blank field keeps the last cached value.
     */
    private String name, phone, address, gstin, sm_name, plan_name;
    private int cardno;
    /**
     * Static handle to the phone field, assigned in initialize so code outside this controller can
     * reach it.
     */
    public static TextField phone_number;
    private int next;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the shared root, header and button layout with the title "Plan Collections".
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_add, btn_refresh, btn_print, btn_exit,
                lb_head_text, "Plan Collections", 0);
        phone_number = tb_phone_number;
        Get.setButtonActions(btn_print, btn_save);
        addListenerForTable();
        // clearAll runs before the settings load, so the empty sb_settings list it assigns is
        // replaced just below.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each row overwrites the branch fields, so with several settings rows the last one
            // wins.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_address = ss.getAddress();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
            }
            System.out.println("br_name :" + br_name);
        } catch (Exception ex) {
            // Any failure while loading settings is shown as an error alert, and the branch fields
            // keep their earlier values.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionTransDate(ActionEvent event) {
        // Changing the transaction date also moves the paid date to the same day, so the two agree
        // unless the paid date is edited afterwards.
        dp_paid_date.setValue(dp_trans_date.getValue());
        DateBlocker.changeFormatDatePicker(dp_paid_date);
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // Printing does nothing for an empty table, because the member id is read from the first
        // row.
        int size = tbl_table.getItems().size();
        if (size > 0) {
            // Converts the picker's LocalDate to local midnight and then to java.sql.Date, which
            // is the form the bill methods take.
            Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
            java.sql.Date trans_date = new java.sql.Date(date1.getTime());
            if (tb_customer_name.getText().length() != 0) {
                name = tb_customer_name.getText();
            }
            if (tb_phone_number.getText().length() != 0) {
                phone = tb_phone_number.getText();
            }
            if (tb_customer_address.getText().length() != 0) {
                address = tb_customer_address.getText();
            }
            if (tb_customer_gst.getText().length() != 0) {
                gstin = tb_customer_gst.getText();
            }
            if (txt_sm_name.getText().length() != 0) {
                sm_name = txt_sm_name.getText();
            }
            if (txt_plan_name.getText().length() != 0) {
                plan_name = txt_plan_name.getText();
            }
            if (txt_cardno.getText().length() != 0) {
                // The card number text is parsed as an int, so "12" gives 12.
                cardno = Integer.valueOf(txt_cardno.getText());
            }
            // Prints the member bill first and then the passbook, both from all rows currently in
            // the table.
            SchemeBill.sendDataToSchemeMemberBill(br_name, br_phone1,
                    br_phone2, br_address, br_gstin, br_pan_id,
                    tbl_table.getItems().get(0).getMemberId(),
                    name, phone, address, gstin, sm_name, plan_name, cardno, tbl_table.getItems());
            SchemeBill.sendDataToSchemePassbook(1, 0, 0, trans_date, amount, tbl_table.getItems());
        }

    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyMemberId(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            if (tb_member_id.getText().length() != 0) {
                // The DAO fills the passed fields from the member record and returns that member's
                // collection rows, which showList puts in the table.
                showList(SchemeMemberDao.getSchemeMemberInfo(tb_member_id, tb_payable_amount, tb_customer_name,
                        tb_customer_address, tb_phone_number, tb_customer_gst, tb_description, txt_mid, txt_sm_name,
                        txt_rate, txt_terms, txt_purity, txt_plan_name, txt_cardno));
            } else {
                // Enter on an empty member id clears the customer fields and moves focus to the
                // phone field, the other way to look a member up.
                tb_customer_name.clear();
                tb_phone_number.clear();
                tb_customer_gst.clear();
                tb_customer_address.clear();
                tb_payable_amount.clear();
                txt_sm_name.setText("");
                txt_rate.setText("");
                txt_mid.setText("");
                txt_terms.setText("");
                tb_phone_number.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event
    ) {

        // Runs on every key release, so the field is kept to digits and at most 10 characters
        // before Enter is checked.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {
                // Same lookup as onKeyMemberId, but it finds the member by phone number and fills
                // tb_member_id.
                showList(SchemeMemberDao.getMemberIdByPhoneNumber(tb_member_id, tb_payable_amount, tb_customer_name,
                        tb_customer_address, tb_phone_number, tb_customer_gst, tb_description, txt_mid, txt_sm_name,
                        txt_rate, txt_terms, txt_purity, txt_plan_name, txt_cardno));
            } else {
                tb_customer_name.clear();
                tb_phone_number.clear();
                tb_customer_gst.clear();
                tb_customer_address.clear();
                tb_payable_amount.clear();
                txt_sm_name.setText("");
                txt_rate.setText("");
                txt_mid.setText("");
                txt_terms.setText("");
                tb_member_id.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyGstNumber(KeyEvent event
    ) {

        // Forces the GST text to upper case and caps it at 15 characters; Enter leaves focus where
        // it is.
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {

        }

    }

    @FXML
    private void onKeyDescription(KeyEvent event
    ) {
        // Upper-cases the description and caps it at 545 characters.
        Support.textUppercaseAndLimiter(tb_description, 545);
        if (event.getCode() == KeyCode.ENTER) {
            dp_paid_date.requestFocus();
        }
    }

    @FXML
    private void onActionPaidDate(ActionEvent event) {
        // The rate for the chosen paid date and the member's purity is looked up and written into
        // txt_rate, which saveDueData later parses.
        Date date1 = Date.from(dp_paid_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        SchemeMemberDao.findPaidDateRate(txt_rate, new java.sql.Date(date1.getTime()),
                txt_purity.getText());
    }

    @FXML
    private void onKeyPaidDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event
    ) {

        if (event.getCode() == KeyCode.ENTER) {
            paymentOpen();
        }
    }

    @FXML
    private void onAdd(ActionEvent event
    ) {

        paymentOpen();
    }

    private void paymentOpen() {
        try {
            // The row count stands for the terms already paid; with 11 terms and 10 rows, 11 >= 11
            // lets one more payment through, while with 11 rows it is refused.
            int term = tbl_table.getItems().size();
            if (tb_payable_amount.getText().length() != 0) {
                // txt_terms must hold an integer, which the member lookup puts there.
                int terms = Integer.valueOf(txt_terms.getText());
                if (terms >= term + 1) {
                    // The payable amount is sent as the net total before the popup opens, so the
                    // payment view starts from this figure.
                    JewelTalkUtils.sendNetTotal(tb_payable_amount.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    // Reads the payment view's rows right after popupOpenWindow returns and
                    // publishes them for the save handlers.
                    getPaymentData();
                    btn_save.requestFocus();
                } else {
                    MakeAlert.error("Terms Completed, claim process available in SALEBILL");
                }
            } else {
                MakeAlert.error("Select Any Member First Then Add Payment");
            }
        } catch (IOException ex) {
            // Only IOException from opening the popup is caught, and it is logged rather than
            // shown.
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        Optional<ButtonType> result;
        if (null != event.getCode()) {
            switch (event.getCode()) {
                // Slash and F12 both ask for confirmation and save with true.
                case SLASH:
                    if (DashBoardController.static_payments != null) {
                        result = MakeAlert.confirmation("Are You Sure for Save Data 1");
                        if (result.get() == ButtonType.OK) {
                            saveDueData(true);
                        }
                    } else {
                        MakeAlert.error("Add Payment First Then Save");
                    }
                    break;
                case F12:
                    if (DashBoardController.static_payments != null) {
                        result = MakeAlert.confirmation("Are You Sure for Save Data 1");
                        if (result.get() == ButtonType.OK) {
                            saveDueData(true);
                        }
                    } else {
                        MakeAlert.error("Add Payment First Then Save");
                    }
                    break;
                // Enter saves with false and asks for no confirmation.
                case ENTER:
                    if (DashBoardController.static_payments != null) {
                        saveDueData(false);
                    } else {
                        MakeAlert.error("Add Payment First Then Save");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event
    ) {
        Optional<ButtonType> result;
        // Saving needs payment rows from paymentOpen; clearAfterSave and clearAll set the list
        // back to null, so each save needs a fresh payment.
        if (DashBoardController.static_payments != null) {
            result = MakeAlert.confirmation("Are You Sure for Save Data");
            if (result.get() == ButtonType.OK) {
                saveDueData(false);
            }
        } else {
            MakeAlert.error("Add Payment First Then Save");
        }
    }

    private void saveDueData(boolean sid) {
        // Both date pickers must hold a value here, since each is converted to java.sql.Date at
        // local midnight.
        Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        Date date2 = Date.from(dp_paid_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date paid_date = new java.sql.Date(date2.getTime());

        // The next term comes from the highest term in the table, or 0 when it is empty; with rows
        // for terms 1, 2 and 3 the new entry is term 4.
        int term = tbl_table.getItems().stream().mapToInt((item) -> item.getTerm()).max().orElse(0);
        int terms = Integer.valueOf(txt_terms.getText());
        if (tb_customer_name.getText().length() != 0) {
            name = tb_customer_name.getText();
        }
        if (tb_phone_number.getText().length() != 0) {
            phone = tb_phone_number.getText();
        }
        if (tb_customer_address.getText().length() != 0) {
            address = tb_customer_address.getText();
        }
        if (tb_customer_gst.getText().length() != 0) {
            gstin = tb_customer_gst.getText();
        }
        if (txt_sm_name.getText().length() != 0) {
            sm_name = txt_sm_name.getText();
        }
        if (txt_plan_name.getText().length() != 0) {
            plan_name = txt_plan_name.getText();
        }
        if (txt_cardno.getText().length() != 0) {
            cardno = Integer.valueOf(txt_cardno.getText());
        }
        // Same term limit as in paymentOpen, checked against the highest stored term.
        if (terms >= term + 1) {

            // With no payable amount or no txt_mid value nothing is saved and no message is shown.
            if (tb_payable_amount.getText().length() != 0) {
                if (txt_mid.getText().length() != 0) {
                    amount = Double.valueOf(tb_payable_amount.getText());
                    rate = Double.valueOf(txt_rate.getText());
                    // The DAO gets the new term, the amount, the rate, the payment rows, and the
                    // branch and customer details; the list it returns replaces the table's items.
                    showList(SchemeMemberDao.saveMemberCollectionDao(1, 0, term + 1, amount, rate,
                            tb_description.getText(), sid, txt_mid.getText(), tb_member_id.getText(),
                            DashBoardController.static_payments, br_name, br_phone1, br_phone2,
                            br_address, br_gstin, br_pan_id, name, phone, address, gstin, sm_name,
                            plan_name, cardno, trans_date, paid_date));
                    // Resets the inputs and the payment list but keeps the refreshed table rows on
                    // screen.
                    clearAfterSave();
                }
            }
        } else {
            MakeAlert.error("Terms Completed, claim process available in SALEBILL");
        }
    }

    /**
     * Each call swaps the table's items and installs the cell factories again, including the calls
     * made from the delete button.
     */
    private void showList(ObservableList<SchemeCollection> list) {
        tbl_table.setItems(list);

        // The action column's value is the whole row object, so the cell has the row it belongs
        // to.
        col_action.setCellValueFactory((TableColumn.CellDataFeatures<SchemeCollection, SchemeCollection> p) -> {
            return new ReadOnlyObjectWrapper(p.getValue());
        });

        col_action.setCellFactory((final TableColumn<SchemeCollection, SchemeCollection> p) -> {
            return new TableCell<SchemeCollection, SchemeCollection>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);

                @Override
                protected void updateItem(SchemeCollection item, boolean empty) {
                    super.updateItem(item, empty);

                    // Rows with no item get no delete button.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }
                    fa_trash.setFill(Color.RED);
                    // The trash icon turns black while the mouse is over it and back to red when
                    // it leaves.
                    deleteButton.setOnMouseEntered((event) -> {
                        fa_trash.setFill(Color.BLACK);
                    });
                    deleteButton.setOnMouseExited((event) -> {
                        fa_trash.setFill(Color.RED);
                    });
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    setGraphic(new HBox(deleteButton));
                    deleteButton.setOnAction((ActionEvent event) -> {

                        // The row is taken by this cell's index in the table's current items.
                        SchemeCollection remove = getTableView().getItems().get(getIndex());
                        // only entries of the current transaction date may be deleted
                        if (DashBoardController.static_lb_trans_date.getText().equals(remove.getTrans_date().toString())) {
                            // Passes 3 with the row's id, term, member id and dates to the same
                            // DAO call used for saving, and shows the list it returns.
                            showList(SchemeMemberDao.saveMemberCollectionDao(3, remove.getId(), remove.getTerm(),
                                    0.0, 0.0, "", false, "0", String.valueOf(remove.getMemberId()), null, br_name,
                                    br_phone1, br_phone2, br_address, br_gstin, br_pan_id, "", "", "", "",
                                    "", "", 0, remove.getTrans_date(), remove.getPaid_date()));
                            // The deleted row object is then removed from whatever list the table
                            // now holds.
                            tbl_table.getItems().remove(remove);
                        } else {
                            MakeAlert.error("Recent Entry Only");
                        }
                        // Focus returns to the member id field whether or not the delete went
                        // ahead.
                        tb_member_id.requestFocus();
                    });
                }
            };
        }
        );

        // PropertyValueFactory finds values by reflection, so each string must match a getter on
        // SchemeCollection, for example "memberId" needs getMemberId.
        col_member_id.setCellValueFactory(new PropertyValueFactory<>("memberId"));
        col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fnYear"));
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_paid_date.setCellValueFactory(new PropertyValueFactory<>("paid_date"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_term.setCellValueFactory(new PropertyValueFactory<>("term"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_cash.setCellValueFactory(new PropertyValueFactory<>("cash"));
        col_card.setCellValueFactory(new PropertyValueFactory<>("card"));
        col_online.setCellValueFactory(new PropertyValueFactory<>("online"));
        col_advance.setCellValueFactory(new PropertyValueFactory<>("advance"));
        col_bonus.setCellValueFactory(new PropertyValueFactory<>("bonus"));

    }

    /**
     * Copies the rows of PaymentController's static payment table into a new list and stores it in
     * DashBoardController.static_payments, the value every save path checks for null.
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
     * edit_access follows the table selection: true while a row is selected, false otherwise. The
     * listener is added once, from initialize.
     */
    private void addListenerForTable() {
        tbl_table.getSelectionModel()
                .selectedItemProperty()
                .addListener((obs, oldSelection, newSelection) -> {
                    if (newSelection != null) {
                        edit_access = true;
                    } else {
                        edit_access = false;
                    }
                });
    }

    /**
     * Unlike clearAll, this keeps the table rows, the pay methods and the cached customer strings,
     * and only resets the entry fields, the numbers, the payment list and both dates.
     */
    private void clearAfterSave() {
        sb_settings = FXCollections.observableArrayList();
        amount = 0.0;
        rate = 0.0;
        DashBoardController.static_payments = null;
        tb_member_id.clear();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_description.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_payable_amount.clear();
        txt_sm_name.setText("");
        txt_plan_name.setText("");
        txt_cardno.setText("");

        txt_rate.setText("");
        txt_mid.setText("");
        txt_terms.setText("");
        // Both pickers go back to the date from DateBlocker.LOCAL_DATE and are reformatted.
        this.dp_paid_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_paid_date);
        this.dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        tb_member_id.requestFocus();
    }

    /**
     * Full reset, used by initialize and by the clear button.
     */
    private void clearAll() {
        sb_settings = FXCollections.observableArrayList();
        amount = 0.0;
        next = 0;
        rate = 0.0;

        //String
        name = "";
        phone = "";
        address = "";
        gstin = "";
        sm_name = "";
        plan_name = "";

        tb_member_id.clear();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_description.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tb_payable_amount.clear();
        txt_sm_name.setText("");
        txt_plan_name.setText("");
        txt_cardno.setText("");
        txt_rate.setText("");
        txt_mid.setText("");
        txt_terms.setText("");
        // Clearing the table's items also resets the term count that paymentOpen works from.
        tbl_table.getItems().clear();
        DashBoardController.static_payments = null;
        // Reloads the payment modes and removes "DUE", "SCHEME" and "ADVANCE" from the shared
        // list.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.payMethods.remove("DUE");
        DashBoardController.payMethods.remove("SCHEME");
        DashBoardController.payMethods.remove("ADVANCE");
        // Focus goes to the member id field before the dates are reset, so lookup by id is the
        // default starting point.
        tb_member_id.requestFocus();
        this.dp_paid_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_paid_date);
        this.dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
    }

}
