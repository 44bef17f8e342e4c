/*
 * Drives a JavaFX form for creating, updating and deleting pay modes, each holding a bank name, a
 * type picked from eight radio buttons, a sort number and a visible flag. initialize loads the
 * bank combo and the table. Picking a table row copies that row into the form and sets
 * edit_access, which makes save send key 2 with the row's id to PaymodeDao instead of key 1 with
 * id 0. Delete sends key 3 after a confirmation. After each write, clearAfterSave empties the text
 * fields and reloads the table, while clearAll also resets the bank combo and the selection.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.BanksDao;
import dao.soft.PaymodeDao;

import java.io.IOException;
import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Paymode;

public class PaymodeController implements Initializable {

                                                                  @FXML // fx:id="ap_root_pane"
  private AnchorPane ap_root_pane;                               // Value injected by FXMLLoader

  @FXML                                                          // fx:id="ap_head_pane"
  private AnchorPane ap_head_pane;                               // Value injected by FXMLLoader

  @FXML                                                          // fx:id="lb_head_text"
  private Label lb_head_text;                                    // Value injected by FXMLLoader

  @FXML                                                          // fx:id="cb_visible"
  private CheckBox cb_visible;                                   // Value injected by FXMLLoader

                                                                  // fx:id="btn_exit"
  @FXML private JFXButton btn_exit;                               // Value injected by FXMLLoader

  @FXML                                                          // fx:id="btn_delete"
  private JFXButton btn_delete;                                  // Value injected by FXMLLoader

  @FXML                                                          // fx:id="btn_refresh"
  private JFXButton btn_refresh;                                 // Value injected by FXMLLoader

  @FXML                                                          // fx:id="btn_save"
  private JFXButton btn_save;                                    // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_cash"
  private RadioButton rb_cash;                                   // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_online"
  private RadioButton rb_online;                                 // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_card"
  private RadioButton rb_card;                                   // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_cheque"
  private RadioButton rb_cheque;                                 // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_scheme"
  private RadioButton rb_scheme;                                 // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_advance"
  private RadioButton rb_advance;                                // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_due"
  private RadioButton rb_due;                                    // Value injected by FXMLLoader

  @FXML                                                          // fx:id="rb_metal"
  private RadioButton rb_metal;                                  // Value injected by FXMLLoader

  @FXML                                                          // fx:id="modes"
  private ToggleGroup modes;                                     // Value injected by FXMLLoader

  @FXML                                                          // fx:id="tbl_table"
  private TableView<Paymode> tbl_table;                           // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_id"
  private TableColumn<Paymode, String> col_id;                     // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_bank_name"
  private TableColumn<Paymode, String> col_bank_name;              // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_paymode"
  private TableColumn<Paymode, String> col_paymode;                // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_type"
  private TableColumn<Paymode, String> col_type;                   // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_sort"
  private TableColumn<Paymode, String> col_sort;                  // Value injected by FXMLLoader

  @FXML                                                          // fx:id="col_visible"
  private TableColumn<Paymode, String> col_visible;                // Value injected by FXMLLoader

  @FXML                                                          // fx:id="cob_bank_name"
  private ComboBox<String> cob_bank_name;                        // Value injected by FXMLLoader

  @FXML                                                          // fx:id="tb_pay_mode"
  private TextField tb_pay_mode;                                 // Value injected by FXMLLoader

  @FXML                                                          // fx:id="tb_sort"
  private TextField tb_sort;                                     // Value injected by FXMLLoader

    /**
     * Staging values that dataSaveUpdate reads from the form before passing them to PaymodeDao; db
     * is read once in initialize and is used only to load the bank combo.
     */
    private String bank_name, pay_mode, type, db;
    private int sort;
    /**
     * True while a table row's values are loaded in the form; it makes save update that row and is
     * the only way onDelete does anything.
     */
    private boolean edit_access;
    /**
     * showData runs again after every save, so this flag keeps the selection listener from being
     * added more than once.
     */
    private boolean table_listener_added;
    ScreenLoader sl = new ScreenLoader();
    private ObservableList<Paymode> list;

                                                                  // Handler for Initializable interface
  public void initialize(URL url, ResourceBundle rb) {

        // Must be set before clearAll, because clearAll passes db to populateBankCombo.
        db = JewelTalkUtils.dbName();

        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Pay modes Creation", 0);


        // clearAll runs before showData, so the selection listener does not exist yet and clearing
        // the selection here only resets the fields directly.
        clearAll();
        showData();
  }

    @FXML
    private void onKeyBankName(KeyEvent event) {

        // Enter moves focus down the form in this order: bank combo, pay mode, sort, save button.
        if (event.getCode() == KeyCode.ENTER) {
            tb_pay_mode.requestFocus();
        }
    }

    @FXML
    private void onPopupBanks(ActionEvent event) {

        try {
            sl.popupOpenWindow("soft/Banks", "Banks");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeyPayMode(KeyEvent event) {

        // Runs on every key event, not only on Enter, with 45 as the limit passed for the pay mode
        // text.
        Support.textUppercaseAndLimiter(tb_pay_mode, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_sort.requestFocus();
        }
    }

    @FXML
    private void onKeySort(KeyEvent event) {
        
        // Like the pay mode field, the sort field goes through the number helper on every key
        // event before the Enter check.
        Support.numberFormat(tb_sort);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }        
    }

    @FXML
    private void onKeySave(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            // Enter on the save button takes the same branch as onSave: update the selected row
            // when editing, or create with id 0.
            if (edit_access) {
                Paymode selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {

        if (edit_access) {
            Paymode selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {

        if (edit_access) {
            // The write happens only when the dialog returns OK; any other button clears the form.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
                Paymode selected = tbl_table.getSelectionModel().getSelectedItem();

                dataSaveUpdate(3, selected.getId(), "Deleted");
            } else {
                // Clearing the table selection fires the listener with null, which also drops
                // edit_access and puts the button text back to "Save".
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }
    
        /**
         * Reads the form and writes through PaymodeDao only when a bank is chosen and the pay mode
         * is non-empty. A blank field leaves pay_mode or sort at its earlier value, which clearAll
         * and clearAfterSave reset to "" and 0. For example, a sort field of " 07 " gives
         * Integer.valueOf("07") = 7.
         */
        private void dataSaveUpdate(int key, int id, String status) {
        
        bank_name = cob_bank_name.getValue();
            
        if (tb_pay_mode.getText().length() != 0) pay_mode = tb_pay_mode.getText().trim();
        if (tb_sort.getText().length() != 0) sort = Integer.valueOf(tb_sort.getText().trim());
        
        // The radios share the modes ToggleGroup, so at most one is selected and this chain picks
        // it; with none selected, type is stored as "".
        if (rb_cash.isSelected()) type = "CASH";
        else if (rb_online.isSelected()) type = "ONLINE";
        else if (rb_card.isSelected()) type = "CARD";
        else if (rb_cheque.isSelected()) type = "CHEQUE";
        else if (rb_scheme.isSelected()) type = "SCHEME";
        else if (rb_advance.isSelected()) type = "ADVANCE";
        else if (rb_due.isSelected()) type = "DUE";
        else if (rb_metal.isSelected()) type = "METAL";
        else type = "";
            
        // When the check fails nothing is written and the form keeps its values, with no message
        // shown.
        if (bank_name != null && !bank_name.equals("") && !pay_mode.equals("")) {
            
            PaymodeDao.cudPaymodeDao(key, id, pay_mode, type, sort, bank_name, cb_visible.isSelected());
            // Only the text fields are cleared after a write; the bank combo keeps its choice for
            // the next entry.
            clearAfterSave();
            
        }
    }

    /**
     * Replaces the combo items with the bank list for db and selects the first one, so a non-empty
     * list always leaves a bank chosen.
     */
    private void populateBankCombo(String db) {

        ObservableList<String> coblist = BanksDao.banksDaoComboVisibleAll(db);

        cob_bank_name.setItems(coblist);
        cob_bank_name.getSelectionModel().selectFirst();

    }

    private void showData() {

        // Reloads every row from the DAO on each call, so the table shows the state after the last
        // write.
        list = PaymodeDao.paymodeDaoTable();

        // The string keys name Paymode properties read by PropertyValueFactory; they must match
        // the Paymode getters (for example "bank_name" reads getBank_name) or the cells stay
        // empty.
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_bank_name.setCellValueFactory(new PropertyValueFactory<>("bank_name"));
        col_paymode.setCellValueFactory(new PropertyValueFactory<>("paymode"));
        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_sort.setCellValueFactory(new PropertyValueFactory<>("sort"));
        col_visible.setCellValueFactory(new PropertyValueFactory<>("visible"));

        tbl_table.setItems(list);
        if (!table_listener_added) {
            addListenerForTable();
            table_listener_added = true;
        }

    }
    
        private void addListenerForTable() {

        tbl_table
                .getSelectionModel()
                .selectedItemProperty()
                .addListener((obs, oldSelection, newSelection) -> {
                    // A null selection comes from clearSelection or from the items being replaced,
                    // and it takes the form back to create mode.
                    if (newSelection != null) {
                        edit_access = true;
                        btn_save.setText("Update");

                        // Setting the combo value directly lets a row show its bank even if that
                        // bank is missing from the combo's visible list.
                        cob_bank_name.setValue(newSelection.getBank_name());
                        tb_pay_mode.setText(newSelection.getPaymode());
                        tb_sort.setText(String.valueOf(newSelection.getSort()));
                        cb_visible.setSelected(newSelection.isVisible());
                        // A type string that matches none of the eight names leaves the radio
                        // selection unchanged from before.
                        if(newSelection.getType().equals("CASH")) {
                            rb_cash.setSelected(true);
                        } else if(newSelection.getType().equals("ONLINE")) {
                            rb_online.setSelected(true);
                        } else if(newSelection.getType().equals("CARD")) {
                            rb_card.setSelected(true);
                        } else if(newSelection.getType().equals("CHEQUE")) {
                            rb_cheque.setSelected(true);
                        } else if(newSelection.getType().equals("SCHEME")) {
                            rb_scheme.setSelected(true);
                        } else if(newSelection.getType().equals("ADVANCE")) {
                            rb_advance.setSelected(true);
                        } else if(newSelection.getType().equals("DUE")) {
                            rb_due.setSelected(true);
                        } else if(newSelection.getType().equals("METAL")) {
                            rb_metal.setSelected(true);
                        } 

                        // Focus moves to the pay mode field so the loaded row can be edited right
                        // away.
                        tb_pay_mode.requestFocus();
                    } else {
                        edit_access = false;
                        btn_save.setText("Save");
                    }
                });

    }

    /**
     * Resets the staged values and edit mode but leaves bank_name and the combo alone; showData
     * then reloads the table.
     */
    private void clearAfterSave() {

        pay_mode = "";
        type = "";
        sort = 0;
        edit_access = false;
        btn_save.setText("Save");
        tb_pay_mode.clear();
        tb_sort.clear();
        showData();
        tb_pay_mode.requestFocus();
    }

    private void clearAll() {

        btn_save.setText("Save");
        // Clearing the selection first lets the listener run with null before the fields below are
        // reset.
        tbl_table.getSelectionModel().clearSelection();
        cob_bank_name.getSelectionModel().clearSelection();
        // Reloading the combo selects its first bank again, so the bank_name reset below is
        // replaced on the next save by the combo's value.
        populateBankCombo(db);
        bank_name = "";
        pay_mode = "";
        type = "";
        sort = 0;
        edit_access = false;
        tb_pay_mode.clear();
        tb_sort.clear();
        tb_pay_mode.requestFocus();
    }
}
