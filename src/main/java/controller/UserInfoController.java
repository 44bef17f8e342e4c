/*
 * Form for creating user logins, made up of a branch combo, a username, a password, a hint and a
 * radio group that picks one role among admin, accounts and staff. Enter in each field moves focus
 * on toward the save button. A click on it, or Enter while it has focus, calls onSave with key 1,
 * id 0, active 1 and status "CREATED". A valid save then runs clearAll, which resets the form and
 * reloads the branch list and the table. Picking a table row copies its values into the form and
 * relabels the button "Update", but the save handlers pass the same fixed arguments in both cases.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXRadioButton;
import com.logics.JewelTalkUtils;

import dao.BranchDao;
import dao.Get;
import dao.UserInfoDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import pojo.Branch;
import pojo.User;

public class UserInfoController implements Initializable {

    @FXML
    private TableView<User> tbl_table;
    @FXML
    private TableColumn<User, String> col_branch_code;
    @FXML
    private TableColumn<User, String> col_username;
    @FXML
    private TableColumn<User, String> col_hint;
    @FXML
    private TableColumn<User, String> col_admin;
    @FXML
    private TableColumn<User, String> col_accounts;
    @FXML
    private TableColumn<User, String> col_est;
    @FXML
    private ToggleGroup tg_user_rb_group;
    @FXML
    private JFXRadioButton rb_admin;
    @FXML
    private JFXRadioButton rb_accounts;
    @FXML
    private JFXRadioButton rb_est;
    @FXML
    private ComboBox<Branch> cob_branch_code;
    @FXML
    private TextField tb_username;
    @FXML
    private TextField tb_hint;
    @FXML
    private PasswordField tb_password;
    @FXML
    private JFXButton btn_save_update;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;

    /**
     * The instance DAOs supply the branch combo and the table rows; saving goes through a static
     * UserInfoDao call instead.
     */
    BranchDao bdao = new BranchDao();
    UserInfoDao uidao = new UserInfoDao();
    /**
     * clearAll resets the strings to "" and the role ints to 0. onSave sets brid and the role
     * flags again on each save, and it overwrites a text value only when its box is non-empty.
     */
    private String branch_code, username, password, hint;
    /**
     * addListener becomes 1 when a table row is selected and 0 in clearAll.
     */
    private int brid, admin, account, staff, addListener;

    /**
     * clearAll runs before the selection listener is attached, so the first table load happens
     * without the listener. The two ids give the header its style hooks.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save_update, btn_refresh, btn_delete, btn_exit, lb_head_text, "Customer Info", 0);
        clearAll();
        addListenerForTable();
        lb_head_text.setId("head-text");
        ap_head_pane.setId("head-pane");
    }

    /**
     * Enter stores the selected branch's id and moves to the username. onSave reads the id again
     * from the combo, so this value is not the one that gets saved.
     */
    @FXML
    private void onKeyBranchCode(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            Branch branch = cob_branch_code.getSelectionModel().getSelectedItem();
            brid = branch.getId();
            System.out.println("brid " + brid);
            tb_username.requestFocus();
        }
    }

    @FXML
    private void onKeyUsername(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_password.requestFocus();
        }
    }

    @FXML
    private void onKeyPassword(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_hint.requestFocus();
        }
    }

    @FXML
    private void onKeyHint(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_save_update.requestFocus();
        }
    }

    /**
     * Uses the same fixed arguments as the mouse handler.
     */
    @FXML
    private void onKeySaveUpdate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            onSave(1, 0, 1, "CREATED");
        }
    }

    @FXML
    private void onSaveUpdate(MouseEvent event) {
        onSave(1, 0, 1, "CREATED");
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onDelete(ActionEvent event) {
    }

    /**
     * Selecting the first branch means onSave finds a branch after clearAll, which has just
     * cleared the selection.
     */
    private void populateBranchCombo() {
        ObservableList<Branch> coblist = bdao.getBranchCombo();
        cob_branch_code.setItems(coblist);
        cob_branch_code.getSelectionModel().selectFirst();
    }

    /**
     * A field keeps its earlier value when its text box is empty. After clearAll that value is "",
     * so the check below blocks the save. The role flags are set from the radio picked.
     */
    private void onSave(int key, int id, int active, String status) {
        Branch branch = cob_branch_code.getSelectionModel().getSelectedItem();
        brid = branch.getId();

        if (tb_username.getText().length() != 0) {
            username = tb_username.getText().trim();
        }
        if (tb_password.getText().length() != 0) {
            password = tb_password.getText().trim();
        }
        if (tb_hint.getText().length() != 0) {
            hint = tb_hint.getText().trim();
        }
        // Clearing all three flags first keeps at most one of them at 1. For example, with
        // rb_accounts picked the values are admin 0, account 1, staff 0.
        admin = account = staff = 0;
        if (rb_admin.isSelected()) {
            admin = 1;
        } else if (rb_accounts.isSelected()) {

            account = 1;
        } else if (rb_est.isSelected()) {
            staff = 1;
        }
        // A box holding only spaces passes the length check, trims to "", and so blocks the save
        // just as an empty field after clearAll does.
        if (!(username.isEmpty()) && !(password.isEmpty()) && !(hint.isEmpty())) {
            UserInfoDao.saveUserInfoInsertData(key, id, active, username, password, hint, admin, account, staff, status, brid);
            clearAll();
        }

    }

    /**
     * Loads the rows and reinstalls the column factories on every call. Each PropertyValueFactory
     * finds its value through the getter of the named property.
     */
    public void showTable() {
        ObservableList<User> userList = uidao.getTableList();
        JewelTalkUtils.getDbConnection();
        col_branch_code.setCellValueFactory(new PropertyValueFactory<>("username"));
        col_username.setCellValueFactory(new PropertyValueFactory<>("password"));
        col_hint.setCellValueFactory(new PropertyValueFactory<>("hint"));
        col_admin.setCellValueFactory(new PropertyValueFactory<>("admin"));
        col_accounts.setCellValueFactory(new PropertyValueFactory<>("accounts"));
        col_est.setCellValueFactory(new PropertyValueFactory<>("staff"));

        tbl_table.setItems(userList);
    }

    /**
     * A new row fills the username and hint from the row and empties the password box. Each role
     * radio is then set from its flag. Because they share a toggle group, a later
     * setSelected(true) unselects an earlier one; with both admin and staff at 1, staff ends up
     * selected. With no flag at 1, all three end up unselected. A null selection sets the label
     * back to "Save".
     */
    private void addListenerForTable() {
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                btn_save_update.setText("Update");
                addListener = 1;

                tb_username.setText(newSelection.getPassword());
                tb_password.clear();
                tb_hint.setText(newSelection.getHint());
                if (newSelection.getAdmin() == 1) {
                    rb_admin.setSelected(true);
                } else {
                    rb_admin.setSelected(false);
                }
                if (newSelection.getAccounts() == 1) {
                    rb_accounts.setSelected(true);
                } else {
                    rb_accounts.setSelected(false);
                }
                if (newSelection.getStaff() == 1) {
                    rb_est.setSelected(true);
                } else {
                    rb_est.setSelected(false);
                }

            } else {
                btn_save_update.setText("Save");

            }
        });

    }

    /**
     * The cached values are reset to "", admin is made the default role, and the text boxes are
     * emptied. Branches and table rows are then reloaded, and focus returns to the branch combo
     * for the next entry.
     */
    private void clearAll() {
        branch_code = username = password = hint = "";
        admin = account = staff = 0;
        addListener = 0;
        cob_branch_code.getSelectionModel().clearSelection();
        rb_admin.setSelected(true);
        tb_username.clear();
        tb_password.clear();
        tb_hint.clear();
        populateBranchCombo();
        showTable();
        cob_branch_code.requestFocus();

    }
}
