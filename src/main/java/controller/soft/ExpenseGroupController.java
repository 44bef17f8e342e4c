/*
 * Maintains the expense and income group names: the user picks a type, types a name and saves, and
 * selecting a table row switches the screen to update mode for that group. Saves, updates and
 * deletes go through ExpenseGroupDao with key 1, 2 or 3. After each one the expense screen's group
 * combo is refreshed through ExpenceController.static_cob_expense_group. The table selection
 * listener sets edit_access and clearAll resets it, and it decides whether a save inserts or
 * updates.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.ExpenseGroupDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.ExpenseGroup;

import suport.FilterComboBox;

public class ExpenseGroupController implements Initializable
{

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_type;
    @FXML
    private TextField tb_group_name;
    @FXML
    private JFXButton btn_save;
    @FXML
    private TableView<ExpenseGroup> tbl_table;
    @FXML
    private TableColumn<ExpenseGroup, String> col_id;
    @FXML
    private TableColumn<ExpenseGroup, String> col_type;
    @FXML
    private TableColumn<ExpenseGroup, String> col_group_name;

/*-----------------------------------------------------------*/
    private String type = "";
    private String group_name = "";
    /**
     * True while a table row is selected; the selection listener and clearAll keep it in step with
     * the Save/Update button text.
     */
    private boolean edit_access = false;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        Get.openFxBasicNeeds(
                ap_root_pane,
                ap_head_pane,
                btn_save,
                btn_refresh,
                btn_delete,
                btn_exit,
                lb_head_text,
                "Create Group Name", 1);
        // Fixed type choices; the chosen type filters the table and decides which groups are sent
        // to the expense screen's combo.
        cob_type.getItems().addAll("EXPENSE", "INCOME", "BOTH");
        clearAll();
        // The listener is attached after the first clearAll, so that call's clearSelection reaches
        // no listener.
        addListenerForTable();
    }

    /*-----------------------------------------------------------*/
    @FXML
    private void onKeyType(KeyEvent event)
    {
        // ENTER lists the existing groups of the chosen type before moving to the name field.
        if(event.getCode()==KeyCode.ENTER)
        {
            showData("");
            tb_group_name.requestFocus();
        }
    }
    /*-----------------------------------------------------------*/
    @FXML
    private void onActionType(ActionEvent event)
    {
        new FilterComboBox(cob_type);
    }
    /*-----------------------------------------------*/
    @FXML
    private void onKeyGroupName(KeyEvent event)
    {
        // Upper-cases the name and limits it to 45 characters on every key event.
        Support.textUppercaseAndLimiter(tb_group_name, 45);
        if(event.getCode()==KeyCode.ENTER)
        {
            btn_save.requestFocus();
        }
    }
    /*-----------------------------------------------------------*/
    @FXML
    private void onKeySave(KeyEvent event)
    {
        // ENTER saves at once, with no confirmation; in edit mode the selected row's id is sent
        // with key 2.
        if (event.getCode() == KeyCode.ENTER)
        {
            if(!edit_access)
                dataSaveUpdate(1, 0);
            else
            {
                ExpenseGroup eg = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, eg.getId());
            }
        }
    }
    /*-----------------------------------------------------------*/
    @FXML
    private void onSave(ActionEvent event)
    {
        if(!edit_access)
            dataSaveUpdate(1, 0);
        else
        {
            ExpenseGroup ct = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, ct.getId());
        }
    }

 /*-----------------------------------------------------------*/
    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll(); 
    }

    /*-----------------------------------------------------------*/
    @FXML
    private void onDelete(ActionEvent event)
    {
        if (edit_access)
        {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK)
            {
                ExpenseGroup ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, ct.getId());
                // Runs after dataSaveUpdate, which set the expense combo to the deleted name, so
                // this blanks it again.
                ExpenceController.static_cob_expense_group.setValue("");
            }
            else
            {
                clearAll();
            }
        }
    }

    /*-----------------------------------------------------------*/
    private void dataSaveUpdate(int key, int id)
    {
        // Both the type and the trimmed name must be non-empty, or nothing happens and the form
        // keeps its input. INCOME with " RENT " sends "RENT", while a name of spaces only trims to
        // empty and is rejected.
        type = cob_type.getValue();
        if(tb_group_name.getText().length() != 0)
          group_name  = tb_group_name.getText().trim();
        else
          group_name = "";
        if(type != null && !type.equals("") && !group_name.equals(""))
        {
            ExpenseGroupDao.expenseGroupDao(key, id, type, group_name);
            // Must run before clearAll, because it reads cob_type and clearAll clears it.
            populateExpenseGroupCombo(group_name);
            clearAll();
        }
    }
  
    /*-----------------------------------------------------------*/
    public void populateExpenseGroupCombo(String expense)
    {
        // Loads the groups for this type into the expense screen's combo and selects the given
        // name. The static combo is set only in ExpenceController.initialize, so that screen must
        // already be open.
        type = cob_type.getValue();
        ObservableList<String> coblist = ExpenseGroupDao.expenseGroupDaoCombo(type);
        ExpenceController.static_cob_expense_group.setItems(coblist);
        ExpenceController.static_cob_expense_group.setValue(expense);
    }

    /*-----------------------------------------------------------*/
    private void showData(String group)
    {
        // Reads the type afresh, so after clearAll the DAO gets whatever the cleared combo holds.
        // Column factories are installed again on each call, and col_group_name reads the
        // group_name property.
        type = cob_type.getValue();
        ObservableList<ExpenseGroup> list = ExpenseGroupDao.getExpenseGroupList(
                type, group);
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_group_name.setCellValueFactory(new PropertyValueFactory<>("group_name"));
        tbl_table.setItems(list);
    }
    /*-----------------------------------------------------------*/
    private void addListenerForTable()
    {
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) ->
        {
            // Selecting a row enters edit mode and copies its type and name into the inputs; a
            // cleared selection returns to insert mode.
            if (newSelection != null)
            {
                edit_access = true;
                btn_save.setText("Update");
                cob_type.setValue(newSelection.getType());
                tb_group_name.setText(newSelection.getGroup_name());
                tb_group_name.requestFocus();
            }
            else
            {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }
 /*-----------------------------------------------------------*/
    private void clearAll()
    {
        // Clearing the table selection below also fires the listener with null, which matches the
        // edit_access reset here.
        btn_save.setText("Save");
        edit_access = false;
        type = "";
        group_name = "";
        cob_type.getSelectionModel().clearSelection();
        tbl_table.getSelectionModel().clearSelection();
        tb_group_name.clear();
        showData("");
        cob_type.requestFocus();
    }
}
