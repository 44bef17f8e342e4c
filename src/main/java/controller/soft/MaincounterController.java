/*
 * Drives a form-plus-table screen for maincounter records. Two text boxes hold a name and a
 * description, and a table lists the rows loaded from MaincounterDao. Selecting a row puts the
 * form into edit mode through a selection listener, which fills the boxes and relabels the save
 * button Update; with nothing selected the button inserts a new row. Save, update and delete all
 * pass through dataSaveUpdate with an action key, and a write that goes through reloads the table
 * and empties the form. The edit_access flag, the selected row and the maincounter and description
 * fields are the state these handlers share.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.MaincounterDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Maincounter;

public class MaincounterController implements Initializable {

    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_save;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private TextField tb_maincounter;
    @FXML
    private TextField tb_description;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Maincounter> tbl_table;
    @FXML
    private TableColumn<Maincounter, String> col_id;
    @FXML
    private TableColumn<Maincounter, String> col_maincounter;
    @FXML
    private TableColumn<Maincounter, String> col_description;

    /**
     * Trimmed copies of the two boxes, filled by dataSaveUpdate and reset to empty by clearAll and
     * clearAfterSave; a blank box leaves its copy unchanged.
     */
    private String maincounter = "";
    private String description = "";
    /**
     * Set true only by the table listener when a row is selected; save and delete read it to
     * choose between inserting and acting on the selected row's id.
     */
    private boolean edit_access = false;
    private ObservableList<Maincounter> mpList;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // clearAll runs before the listener is attached, so its clearSelection call here runs no
        // listener code.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "MainProduct Creation", 1);
        clearAll();
        showData();
        addListenerForTable();
    }

    @FXML
    private void onKeyMaincounter(KeyEvent event) {
        // Runs on every key in the box with a limit of 50 (500 for description); Enter then moves
        // focus along the path name, description, save button.
        Support.textUppercaseAndLimiter(tb_maincounter, 50);
        if (event.getCode() == KeyCode.ENTER) {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description, 500);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter on the focused save button acts like a click: key 1 with id 0 inserts, key 2
            // updates the selected row by its id.
            if (edit_access == false) {
                dataSaveUpdate(1, 0);
            } else {
                Maincounter mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, mp.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access == false) {
            dataSaveUpdate(1, 0);
        } else {
            Maincounter mp = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, mp.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Delete only acts in edit mode; any answer other than OK drops the edit by clearing the
        // form and the selection.
        if (edit_access == true) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE 🙃");
            if (result.get() == ButtonType.OK) {
                Maincounter mp = tbl_table.getSelectionModel().getSelectedItem();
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

    // key: 1 = save, 2 = update, 3 = delete
    private void dataSaveUpdate(int key, int id) {
        // Boxes are trimmed before the check, so " X " becomes "X", while a box of only spaces has
        // nonzero length but trims to "" and the write is skipped.
        if (tb_maincounter.getText().length() != 0) {
            maincounter = tb_maincounter.getText().trim();
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText().trim();
        }

        // Every key, delete included, needs both values non-empty; when either is empty nothing is
        // sent and the form stays as it is.
        if (!maincounter.equals("") && !description.equals("")) {
            MaincounterDao.maincounterDao(key, id, maincounter, description);
            clearAfterSave();
        }
    }

    private void showData() {
        // Reloads the list from the DAO and replaces the table items; clearAfterSave calls this
        // after each write so the table shows the stored rows.
        mpList = MaincounterDao.maincounterDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_maincounter.setCellValueFactory(new PropertyValueFactory("maincounter"));
        col_description.setCellValueFactory(new PropertyValueFactory("description"));
        tbl_table.setItems(mpList);
    }

    private void addListenerForTable() {
        // Keeps edit_access and the button label in step with the selection; the null branch
        // leaves the text boxes untouched.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                tb_maincounter.setText(newSelection.getMaincounter());
                tb_description.setText(newSelection.getDescription());
                tb_maincounter.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /**
     * Used after a write: reloads the table and resets the form state, but unlike clearAll it does
     * not call clearSelection.
     */
    private void clearAfterSave() {
        showData();
        edit_access = false;
        btn_save.setText("Save");
        maincounter = "";
        description = "";
        tb_maincounter.clear();
        tb_description.clear();
        tb_maincounter.requestFocus();
    }

    private void clearAll() {
        edit_access = false;
        btn_save.setText("Save");
        maincounter = "";
        description = "";
        tb_maincounter.clear();
        tb_description.clear();
        // Once the listener is attached, clearing the selection runs its null branch, which
        // repeats the edit_access and label reset done above.
        tbl_table.getSelectionModel().clearSelection();
        tb_maincounter.requestFocus();
    }
}
