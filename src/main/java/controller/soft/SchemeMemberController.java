/*
 * Drives a JavaFX form for enrolling customers as members of a plan, with a table listing the
 * members of the chosen plan. Enter in each field moves focus to the next one. Enter on the plan
 * name loads that plan's card numbers and members, and Enter on the first phone looks up the
 * customer. Save, update and delete all go through dataSaveUpdate, which copies the form into
 * instance fields, calls SchemeMemberDao.saveSchemeMemberDao and reloads the table. Selecting a
 * row switches the form into edit mode through edit_access. clearAll resets every cached field,
 * the form and the combos.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.PurityDao;
import dao.soft.SchemeDao;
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
import javafx.beans.value.ObservableValue;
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

import jrxml.scheme.SchemeJrxml;

import pojo.soft.SchemeMember;

import suport.FilterComboBox;

public class SchemeMemberController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private Text txt_paid_terms;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_search;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private RadioButton rb_amount_plan;
    @FXML
    private RadioButton rb_weight_plan;
    @FXML
    private ToggleGroup plan_type;
    @FXML
    private ComboBox<String> cob_plan_name;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private ComboBox<String> cob_cardno;
    @FXML
    private TextField tb_member_id;
    @FXML
    private TextField tb_phone1;
    @FXML
    private TextField tb_phone2;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_surname;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_amount;
    @FXML
    private TextField tb_terms;
    @FXML
    private TextField tb_sm_name;
    @FXML
    private TableView<SchemeMember> tbl_table;
    @FXML
    private TableColumn<SchemeMember, SchemeMember> col_action;
    @FXML
    private TableColumn<SchemeMember, String> col_member_id;
    @FXML
    private TableColumn<SchemeMember, String> col_trans_date;
    @FXML
    private TableColumn<SchemeMember, String> col_plan_name;
    @FXML
    private TableColumn<SchemeMember, String> col_cardno;
    @FXML
    private TableColumn<SchemeMember, String> col_amount;
    @FXML
    private TableColumn<SchemeMember, String> col_terms;
    @FXML
    private TableColumn<SchemeMember, String> col_surname;
    @FXML
    private TableColumn<SchemeMember, String> col_customer_name;
    @FXML
    private TableColumn<SchemeMember, String> col_phone1;
    @FXML
    private TableColumn<SchemeMember, String> col_phone2;
    @FXML
    private TableColumn<SchemeMember, String> col_address;
    @FXML
    private TableColumn<SchemeMember, String> col_purity;
    @FXML
    private TableColumn<SchemeMember, String> col_sm_name;
    @FXML
    private TableColumn<SchemeMember, String> col_paid_term;



    //global field...
    public static ComboBox<String> static_cob_plan_name;
    /**
     * One loader instance is kept for the life of the controller and opens the plan-name popup
     * window.
     */
    ScreenLoader sl = new ScreenLoader();
    /**
     * Customer id found by the phone lookup; 0 after clearAll, and passed unchanged to the save
     * call.
     */
    private int cus_id;
    /**
     * True only while a table row is selected; it makes Save send key 2 and lets Delete run.
     */
    private boolean edit_access;
    /**
     * Cached form values that dataSaveUpdate fills. Each is overwritten only when its field is
     * non-empty, so clearAll must reset them to "" before a new entry.
     */
    private String plan_name, phone1, phone2, gst_number, cust_name, surname, sm_name, address, purity, member_id;
    private int cardno;
    private int terms;
    /**
     * 1 for a weight plan and 0 for an amount plan, set in dataSaveUpdate from the radio buttons.
     */
    private int plan;
    private double amount;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //Set static cob_plan_name
        static_cob_plan_name = cob_plan_name;
        // The shared window setup receives the panes, the five action buttons and the heading
        // text. clearAll then fills the combos and resets state before the row-selection listener
        // is attached.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Add Member", 0);
        clearAll();
        addListenerForTable();
    }

    @FXML
    private void onSearch(ActionEvent event) {
    }

    @FXML
    private void onKeyMemberId(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The member id is checked by the DAO before focus moves on to the first phone.
            SchemeMemberDao.validateMemberId(tb_member_id);
            tb_phone1.requestFocus();
        }
    }

    @FXML
    private void onPopupPlanName(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/Scheme", "Advance Purchase Plan Name");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeyPlanName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter reloads the card-number combo for the chosen plan and refills the table with
            // that plan's members. The amount and terms fields are handed to the DAO as well.
            SchemeMemberDao.availableCardnos(cob_cardno, cob_plan_name.getValue());
            showData(SchemeMemberDao.schemeMembersList(cob_plan_name.getValue(), tb_amount, tb_terms));
            cob_cardno.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_plan_name.show();
        }
    }

    @FXML
    private void onActionPlanName(ActionEvent event) {
        // A new FilterComboBox wraps the combo on every action event from it.
        new FilterComboBox(cob_plan_name);
    }

    @FXML
    private void onKeyCardno(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone1.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_cardno.show();
        }
    }

    @FXML
    private void onActionCardno(ActionEvent event) {
        new FilterComboBox(cob_cardno);
    }

    @FXML
    private void onKeyPhone1(KeyEvent event) {
        // Digits and the 10-character limit are enforced on every key, before the Enter check.
        Support.numberAndLimitFormat(tb_phone1, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone1.getText().length() != 0) {
                // A result above 0 means a customer with this phone exists and the lookup filled
                // name, address and GST. Focus then skips the manual fields and goes to purity for
                // a weight plan or to amount otherwise. Otherwise the user continues to the second
                // phone and types the details. An empty phone keeps focus in place.
                cus_id = CustomerDao.getCustomerDataByPhoneno(tb_phone1.getText(), tb_customer_name, tb_customer_address, tb_customer_gst);
                if (cus_id > 0) {
                    if (rb_weight_plan.isSelected()) {
                        cob_purity.requestFocus();
                    } else {
                        tb_amount.requestFocus();
                    }
                } else {
                    tb_phone2.requestFocus();
                }
            } else {
                tb_phone1.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPhone2(KeyEvent event) {
        Support.numberAndLimitFormat(tb_phone2, 10);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_name.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        // The name is upper-cased and capped at 245 characters. The surname and staff-name fields
        // use 45, and the address uses 545.
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_surname.requestFocus();
        }
    }

    @FXML
    private void onKeySurname(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_surname, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        }
    }

    @FXML
    private void onKeyAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            // A weight plan needs a purity first. An amount plan goes straight to the staff name
            // when an amount is already filled, for example after selecting a row.
            if (rb_weight_plan.isSelected()) {
                cob_purity.requestFocus();
            } else {
                if (tb_amount.getText().length() != 0) {
                    tb_sm_name.requestFocus();
                } else {
                    tb_amount.requestFocus();
                }
            }
        }
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_amount.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // If formatting the amount throws NumberFormatException, the field is shaken,
                // cleared and refocused instead of moving on to terms.
                Support.amountFormat(tb_amount);
                tb_terms.requestFocus();
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_amount);
            }
        }
    }

    @FXML
    private void onKeyTerms(KeyEvent event) {
        // Terms accept at most 4 digits.
        Support.numberAndLimitFormat(tb_terms, 4);
        if (event.getCode() == KeyCode.ENTER) {
            // The staff-name field is made editable again here because Enter in it locks it.
            tb_sm_name.setEditable(true);
            tb_sm_name.requestFocus();
        }
    }

    @FXML
    private void onKeySmName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_sm_name, 45);
        if (event.getCode() == KeyCode.ENTER) {
            // After Enter the staff name is locked and replaced by whatever
            // JewelTalkUtils.getSm_name returns for the typed text. clearAll unlocks it.
            tb_sm_name.setEditable(false);
            tb_sm_name.setText(JewelTalkUtils.getSm_name(tb_sm_name.getText()));
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // With no row selected, the call is key 1 with id 0. In edit mode, it is key 2 with
            // the selected row's id.
            if (!edit_access) {
                dataSaveUpdate(1, 0);
            } else {
                SchemeMember mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, mp.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        // Same choice as onKeySave, for a click or other action on the button.
        if (!edit_access) {
            dataSaveUpdate(1, 0);
        } else {
            SchemeMember mp = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, mp.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Delete does nothing unless a row is selected. It asks for confirmation and sends key 3
        // with the row's id. Any other answer just clears the form.
        if (edit_access) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \uD83D\uDE43");
            if (result.get() == ButtonType.OK) {
                SchemeMember mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, mp.getId());
            } else {
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    private void dataSaveUpdate(int key, int id) {
        // The picked LocalDate is taken at midnight in the system time zone and converted to a
        // java.sql.Date for the DAO.
        Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        // Each value is copied only when non-empty. An empty field leaves the cached value from
        // clearAll, "" or 0, which the check below then rejects.
        if (!cob_plan_name.getValue().isEmpty()) {
            plan_name = cob_plan_name.getValue();
        }
        if (!cob_cardno.getValue().isEmpty()) {
            // cob_cardno holds "0" after clearAll, so this parse yields 0 when no card is chosen.
            cardno = Integer.valueOf(cob_cardno.getValue());
        }
        if (!cob_purity.getValue().isEmpty()) {
            purity = cob_purity.getValue();
        }
        if (tb_phone1.getText().length() != 0) {
            phone1 = tb_phone1.getText().trim();
        }
        if (tb_phone2.getText().length() != 0) {
            phone2 = tb_phone2.getText().trim();
        }
        if (tb_surname.getText().length() != 0) {
            surname = tb_surname.getText().trim();
        }
        if (tb_customer_name.getText().length() != 0) {
            cust_name = tb_customer_name.getText().trim();
        }
        if (tb_customer_address.getText().length() != 0) {
            address = tb_customer_address.getText().trim();
        }
        if (tb_customer_gst.getText().length() != 0) {
            gst_number = tb_customer_gst.getText().trim();
        }
        if (tb_sm_name.getText().length() != 0) {
            sm_name = tb_sm_name.getText().trim();
        }
        if (tb_member_id.getText().length() != 0) {
            member_id = tb_member_id.getText().trim();
        }
        if (tb_amount.getText().length() != 0) {
            // The amount text is expected in the form Support.amountFormat leaves it in.
            amount = Double.valueOf(tb_amount.getText());
        }
        if (tb_terms.getText().length() != 0) {
            terms = Integer.valueOf(tb_terms.getText());
        }

        plan = rb_weight_plan.isSelected() ? 1 : 0;

        // Nothing is saved and the form stays filled unless name, first phone and member id are
        // non-empty and amount and terms are non-zero. For example, amount 5000 with terms left
        // empty gives terms 0, so no call is made. A successful call's returned list replaces the
        // table and the form is cleared.
        if (!cust_name.isEmpty() && !phone1.isEmpty() && !member_id.isEmpty() && amount != 0 && terms != 0) {
            // The final argument is always 0 here. The lock toggle in the action column passes 0
            // or 1 in that position with key 4.
            showData(SchemeMemberDao.saveSchemeMemberDao(key, id, member_id, cardno, plan, terms, amount, sm_name, purity, plan_name, cus_id, phone1, phone2, surname, cust_name, address, gst_number, trans_date, 0));
            clearAll();
        }
    }

    private void showData(ObservableList<SchemeMember> list) {
        // The columns are reconfigured on every call, not only the first time.
        tbl_table.setItems(list);
        // The action column's value is the whole row object, so each cell gets the SchemeMember it
        // shows.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<SchemeMember, SchemeMember>() {

                // Each cell keeps its own two icons and buttons across updateItem calls. The hover
                // and click handlers are reattached every time the cell is reused for another row.
                FontAwesomeIconView fa1 = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                FontAwesomeIconView fa2 = new FontAwesomeIconView(FontAwesomeIcon.UNLOCK);

                private final JFXButton b1 = new JFXButton("", fa1);
                private final JFXButton b2 = new JFXButton("", fa2);

                @Override
                protected void updateItem(SchemeMember tl, boolean empty) {
                    super.updateItem(tl, empty);
                    // Empty rows get no buttons.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    fa1.setFill(Color.RED);
                    b1.setOnMouseEntered(event -> {
                        fa1.setFill(Color.BLACK);
                    });
                    b1.setOnMouseExited(event -> {
                        {
                            fa1.setFill(Color.RED);
                        }
                    });

                    // Set up initial state based on status
                    if ("open".equalsIgnoreCase(tl.getStatus())) {
                        // Status "open", in any letter case, shows an unlocked icon; any other
                        // status shows a lock. Both start red.
                        fa2.setIcon(FontAwesomeIcon.UNLOCK);
                        fa2.setFill(Color.RED);
                    } else {
                        fa2.setIcon(FontAwesomeIcon.LOCK);
                        fa2.setFill(Color.RED);
                    }

                    b2.setOnMouseEntered(event -> {
                        fa2.setFill(Color.BLACK);
                    });
                    b2.setOnMouseExited(event -> {
                        if ("open".equalsIgnoreCase(tl.getStatus())) {
                            fa2.setFill(Color.RED);
                        } else {
                            fa2.setFill(Color.RED);
                        }
                    });

                    fa1.setStyle("-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;");

                    fa2.setStyle("-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;");

                    setGraphic(new HBox(10, b1, b2));

                    // Add event handler for print button
                    b1.setOnAction(event -> {
                        // The row is read by the cell's index. The whole table list and the fixed
                        // branch text "branch" go to the name-card print together with the
                        // member's details.
                        SchemeMember sm = getTableView().getItems().get(getIndex());
                        if (sm != null) {
                            SchemeJrxml.printSchemeNameCard(list, "branch", sm.getCust_name(), sm.getPhone1(), sm.getAddress(), sm.getTrans_date(), sm.getMid(), sm.getCardno(), sm.getPlan_name(), sm.getAmount());
                            tb_phone1.requestFocus();
                        }
                    });
                    // Toggle the member's status and reload the table
                    b2.setOnAction(event -> {
                        SchemeMember sm = getTableView().getItems().get(getIndex());
                        // An "open" member is sent with key 4 and final flag 0, and any other
                        // status with flag 1. Either way, the table is then reloaded for the plan
                        // currently in the combo.
                        if ("open".equalsIgnoreCase(tl.getStatus())) {
                            SchemeMemberDao.saveSchemeMemberDao(4, sm.getId(), String.valueOf(sm.getMid()), 0, 0, 0, 0, "", "", "", 0, "", "", "", "",
                                    "", "", sm.getTrans_date(), 0);
                            showData(SchemeMemberDao.schemeMembersList(cob_plan_name.getValue(), tb_amount, tb_terms));
                        } else {
                            SchemeMemberDao.saveSchemeMemberDao(4, sm.getId(), String.valueOf(sm.getMid()), 0, 0, 0, 0, "", "", "", 0, "", "", "", "",
                                    "", "", sm.getTrans_date(), 1);
                            showData(SchemeMemberDao.schemeMembersList(cob_plan_name.getValue(), tb_amount, tb_terms));
                        }

                    });
                }
            };
        });
        // Each name must match a property or getter of SchemeMember, for example "mid" resolves to
        // getMid; a mismatch leaves the column blank.
        col_member_id.setCellValueFactory(new PropertyValueFactory<>("mid"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_plan_name.setCellValueFactory(new PropertyValueFactory<>("plan_name"));
        col_cardno.setCellValueFactory(new PropertyValueFactory<>("cardno"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_terms.setCellValueFactory(new PropertyValueFactory<>("terms"));
        col_surname.setCellValueFactory(new PropertyValueFactory<>("surname"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<>("cust_name"));
        col_phone1.setCellValueFactory(new PropertyValueFactory<>("phone1"));
        col_phone2.setCellValueFactory(new PropertyValueFactory<>("phone2"));
        col_address.setCellValueFactory(new PropertyValueFactory<>("address"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        col_paid_term.setCellValueFactory(new PropertyValueFactory<>("paid_term"));
    }

    private void addListenerForTable() {
        // Selecting a row fills the form and switches to Update. Clearing the selection returns to
        // Save without clearing the fields.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((
                ObservableValue<? extends SchemeMember> obs, SchemeMember oldSelection, SchemeMember newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                cob_plan_name.setValue(newSelection.getPlan_name());
                // A missing purity is shown as an empty string, so the combo never holds null.
                if (newSelection.getPurity() == null) {
                    cob_purity.setValue("");
                } else {
                    cob_purity.setValue(newSelection.getPurity());
                }
                tb_member_id.setText(String.valueOf(newSelection.getMid()));
                cob_cardno.setValue(String.valueOf(newSelection.getCardno()));
                // GST is cleared first because the lookup by the row's phone only writes what it
                // finds. The name and address it fills are then replaced by the row's own values
                // below.
                tb_customer_gst.clear();
                cus_id = CustomerDao.getCustomerDataByPhoneno(newSelection.getPhone1(), tb_customer_name, tb_customer_address, tb_customer_gst);
                tb_phone1.setText(newSelection.getPhone1());
                tb_phone2.setText(newSelection.getPhone2());
                tb_surname.setText(newSelection.getSurname());
                tb_customer_name.setText(newSelection.getCust_name());
                tb_customer_address.setText(newSelection.getAddress());
                // The stored amount is formatted back to text through Support.amount.
                tb_amount.setText(Support.amount(newSelection.getAmount()));
                tb_terms.setText(String.valueOf(newSelection.getTerms()));
                tb_sm_name.setText(newSelection.getSm_name());
                // Paid terms are only displayed and are not read back by dataSaveUpdate.
                txt_paid_terms.setText(String.valueOf(newSelection.getPaid_term()));

                cob_plan_name.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    private void clearAll() {
        // The transaction date is reset to today from DateBlocker, and the picker's display format
        // is applied.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        cob_cardno.setValue("0");
        // edit_access is reset directly, because the table selection itself is left as it is.
        edit_access = false;
        cus_id = 0;
        cardno = 0;
        plan_name = "";
        phone1 = "";
        phone2 = "";
        gst_number = "";
        cust_name = "";
        surname = "";
        address = "";
        purity = "";
        amount = 0.00;
        terms = 0;
        plan = 0;
        sm_name = "";
        member_id = "";
        tb_sm_name.setEditable(true);
        SchemeDao.schemeDaoCombo(cob_plan_name);
        // The member-id field is refilled through this overload of schemeMembersList, while the
        // table keeps its current rows.
        SchemeMemberDao.schemeMembersList(tb_member_id);
        tb_phone1.clear();
        tb_phone2.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_surname.clear();
        tb_customer_address.clear();
        // The purity combo is reloaded after the text fields are cleared, as is the plan combo
        // above.
        PurityDao.purityDaoCombo(cob_purity);
        tb_amount.clear();
        tb_terms.setText("");
        tb_sm_name.clear();
    }

}
