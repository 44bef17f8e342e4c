/*
 * Keeps the list of bank accounts: a table shows every bank from BanksDao, and a form below it
 * creates, updates or deletes one record. Selecting a row copies it into the form and sets
 * edit_access, which decides whether saving sends key 2 with the row's id or key 1 with id 0. Each
 * DAO call is followed by clearAfterSave, which reloads the table. ENTER moves focus through the
 * fields in order, so the keyboard alone can reach save.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.BanksDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Banks;

public class BanksController implements Initializable {
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_save;
    @FXML
    private CheckBox cb_visible;
    @FXML
    private TableView<Banks> tbl_table;
    @FXML
    private TableColumn<Banks, String> col_id;
    @FXML
    private TableColumn<Banks, String> col_bank_name;
    @FXML
    private TableColumn<Banks, String> col_account_number;
    @FXML
    private TableColumn<Banks, String> col_ifsc_number;
    @FXML
    private TableColumn<Banks, String> col_branch_name;
    @FXML
    private TableColumn<Banks, String> col_sort;
    @FXML
    private TableColumn<Banks, String> col_visible;
    @FXML
    private TextField tb_bank_name;
    @FXML
    private TextField tb_account_number;
    @FXML
    private TextField tb_ifsc_number;
    @FXML
    private TextField tb_branch_name;
    @FXML
    private TextField tb_sort;

    /**
     * Copies of the form values, read in dataSaveUpdate and reset to "" by both clearing methods.
     * A box left empty keeps whatever its field already held.
     */
    private String bank_name;
    private String account_number;
    private String ifsc_number;
    private String branch_name;
    /**
     * Neither clearing method resets sort, so an empty sort box reuses the last number parsed.
     */
    private int sort = 0;
    /**
     * True only while the listener reports a selected row; it chooses update over create and gates
     * delete.
     */
    private boolean edit_access;

    private ObservableList<Banks> list;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Banks Creation", 1);
        // The form is reset before the table loads and the listener is added last, so the first
        // clearSelection runs with no listener attached.
        clearAll();
        showData();
        addListenerForTable();
    }    

    @FXML
    private void onKeyBankName(KeyEvent event) {
        // Each field handler applies the shared text helper with its own length figure (45 here)
        // and passes focus to the next field on ENTER.
        Support.textUppercaseAndLimiter(tb_bank_name, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_account_number.requestFocus();
        }
    }

    @FXML
    private void onKeyAccountNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_account_number, 30);
        if (event.getCode() == KeyCode.ENTER) {
            tb_ifsc_number.requestFocus();
        }
    }
    
    @FXML
    private void onKeyIfscNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_ifsc_number, 100);
        if (event.getCode() == KeyCode.ENTER) {
            tb_branch_name.requestFocus();
        }
    }

    @FXML
    private void onKeyBranchName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_branch_name, 500);
        if (event.getCode() == KeyCode.ENTER) {
            tb_sort.requestFocus();
        }
    }

    @FXML
    private void onKeySort(KeyEvent event) {
        // The sort box gets the number helper instead, because dataSaveUpdate parses it with
        // Integer.valueOf.
        Support.numberFormat(tb_sort);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }    
    
    @FXML
    private void onKeySave(KeyEvent event) {
        // Pressing ENTER on the focused save button does the same as clicking it.
        if (event.getCode() == KeyCode.ENTER) {
            if (edit_access) {
                Banks selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }   

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access) {
            Banks selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }   

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // Only a selected row can be deleted. OK sends key 3 with that row's id, and any other
            // answer just resets the form.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
                Banks selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, selected.getId(), "Deleted");
            } else {
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }    
    
    /**
     * The key selects the DAO action: 1 create, 2 update, 3 delete. Each text is trimmed after the
     * length check, so a box holding "  " passes the check but yields "".
     */
    private void dataSaveUpdate(int key, int id, String status) {
        if (tb_bank_name.getText().length() != 0) {
            bank_name = tb_bank_name.getText().trim();
        }
        if (tb_account_number.getText().length() != 0) {
            account_number = tb_account_number.getText().trim();
        }
        if (tb_ifsc_number.getText().length() != 0) {
            ifsc_number = tb_ifsc_number.getText().trim();
        }
        if (tb_branch_name.getText().length() != 0) {
            branch_name = tb_branch_name.getText().trim();
        }
        
        if (tb_sort.getText().length() != 0) {
            sort = Integer.valueOf(tb_sort.getText().trim());
        }
                
        // If bank name or account number is empty, neither the DAO nor clearAfterSave runs, and
        // the typed input stays in the form.
        if (!bank_name.equals("") && !account_number.equals("")) {
            // Visibility is read straight from the checkbox rather than from a field.
            BanksDao.cudBanksDao(key, id, bank_name, account_number, ifsc_number, branch_name, sort, cb_visible.isSelected());
            clearAfterSave();
        }
    } 

    private void showData() {
        // Reloads every row and binds the columns by property name. Each name must match a getter
        // on Banks, for example "bank_name" matches getBank_name.
        list = BanksDao.banksDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_bank_name.setCellValueFactory(new PropertyValueFactory("bank_name"));
        col_account_number.setCellValueFactory(new PropertyValueFactory("account_number"));
        col_ifsc_number.setCellValueFactory(new PropertyValueFactory("ifsc_number"));
        col_branch_name.setCellValueFactory(new PropertyValueFactory("branch_name"));
        col_sort.setCellValueFactory(new PropertyValueFactory("sort"));
        col_visible.setCellValueFactory(new PropertyValueFactory("visible"));
        tbl_table.setItems(list);
    }    
    
    private void addListenerForTable() {
        // A row selection fills all inputs and relabels the button "Update". A null selection,
        // such as the one from clearSelection in clearAll, returns to create mode and "Save".
        tbl_table.getSelectionModel().selectedItemProperty().addListener(
            (ObservableValue<? extends Banks> obs, Banks oldSelection, Banks newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                tb_bank_name.setText(newSelection.getBank_name());
                tb_account_number.setText(newSelection.getAccount_number());
                tb_ifsc_number.setText(newSelection.getIfsc_number());
                tb_branch_name.setText(newSelection.getBranch_name());
                tb_sort.setText(String.valueOf(newSelection.getSort()));
                cb_visible.setSelected(newSelection.isVisible());
                tb_bank_name.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }    

    /**
     * Resets the text fields and edit mode, then reloads the table. It does not touch the sort box
     * or the checkbox, and it does not call clearSelection.
     */
    private void clearAfterSave() {
        bank_name = "";
        account_number = "";
        ifsc_number = "";
        branch_name = "";
        edit_access = false;
        tb_bank_name.clear();
        tb_account_number.clear();
        tb_ifsc_number.clear();
        tb_branch_name.clear();
        tb_bank_name.requestFocus();
        showData();
    }    

    /**
     * The full reset used at start-up, by Clear and by a cancelled delete. Its clearSelection
     * fires the listener's null branch, which restores the "Save" label.
     */
    private void clearAll() {
        bank_name = "";
        account_number = "";
        ifsc_number = "";
        branch_name = "";
        edit_access = false;
        tb_bank_name.clear();
        tb_account_number.clear();
        tb_ifsc_number.clear();
        tb_branch_name.clear();
        tb_bank_name.requestFocus();
        tbl_table.getSelectionModel().clearSelection();
    }

}
