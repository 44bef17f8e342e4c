/*
 * Manages the list of sizes, using a name and description form above a table loaded from SizesDao.
 * Clicking a row copies it into the form and switches Save to Update. Saving sends the form to
 * SizesDao.sizesDao with code 1 and id 0 when no row is selected, or code 2 with the selected id
 * when one is. Delete sends code 3 after a confirmation. After each write the table is reloaded
 * and the form reset. The edit_access flag, kept by the selection listener and the clear methods,
 * decides which code is sent.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.SizesDao;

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
import javafx.stage.Stage;

import pojo.soft.Sizes;

/**
 * FXML Controller class
 */
public class SizeController implements Initializable {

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
    private TextField tb_size_name;
    @FXML
    private TextField tb_description;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Sizes> tbl_table;
    @FXML
    private TableColumn<Sizes, String> col_id;
    @FXML
    private TableColumn<Sizes, String> col_size_name;
    @FXML
    private TableColumn<Sizes, String> col_description;

    private String size_name = "";
    private String description = "";
    /**
     * Set by the selection listener, so when this is true a selected row exists for save and
     * delete to read its id from.
     */
    private boolean edit_access = false;
    private ObservableList<Sizes> mpList;
    Stage window;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "MainProduct Creation", 1);
        clearAll();
        showData();
        addListenerForTable();
    }

    @FXML
    private void onKeySizeName(KeyEvent event) {
        // The 50-character limit is applied on every key event in the name box. Enter moves on to
        // the description.
        Support.textUppercaseAndLimiter(tb_size_name, 50);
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
            // Takes the same branch as onSave, so pressing Enter on the focused button and
            // clicking it behave alike.
            if (!edit_access) {
                dataSaveUpdate(1, 0);
            } else {
                Sizes mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, mp.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (!edit_access) {
            dataSaveUpdate(1, 0);
        } else {
            Sizes mp = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, mp.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // Any answer other than OK clears the form and the selection instead of deleting.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
                Sizes mp = tbl_table.getSelectionModel().getSelectedItem();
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

    /**
     * key is the operation code passed straight to SizesDao.sizesDao: 1 for new, 2 for update and
     * 3 for delete, as called in this class. id is 0 for new rows. Both fields are trimmed, and
     * the DAO is called only when both are non-empty after trimming, which holds for delete too.
     * For example, a name of "  XL " is sent as "XL", while an all-space description blocks the
     * write and leaves the form as it was.
     */
    private void dataSaveUpdate(int key, int id) {
        if (tb_size_name.getText().length() != 0) {
            size_name = tb_size_name.getText().trim();
        } else {
            size_name = "";
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText().trim();
        } else {
            description = "";
        }

        if (!size_name.equals("") && !description.equals("")) {
            SizesDao.sizesDao(key, id, size_name, description);
            clearAfterSave();
        }
    }

    /**
     * Fetches a fresh list from SizesDao on each call and replaces the table's items. The column
     * names must match the Sizes getters, such as "size_name" for getSize_name.
     */
    private void showData() {
        mpList = SizesDao.sizesDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_size_name.setCellValueFactory(new PropertyValueFactory<>("size_name"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        tbl_table.setItems(mpList);
    }

    private void addListenerForTable() {
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                tb_size_name.setText(newSelection.getSize_name());
                tb_description.setText(newSelection.getDescription());
                tb_size_name.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /**
     * Reloads the table so the write shows at once, then puts the form back into new-entry mode
     * with focus on the name.
     */
    private void clearAfterSave() {
        showData();
        edit_access = false;
        btn_save.setText("Save");
        size_name = "";
        description = "";
        tb_size_name.clear();
        tb_description.clear();
        tb_size_name.requestFocus();
    }

    /**
     * Clearing the selection also fires the listener. The flag and label are then set here as
     * well.
     */
    private void clearAll() {
        tbl_table.getSelectionModel().clearSelection();
        edit_access = false;
        btn_save.setText("Save");
        size_name = "";
        description = "";
        tb_size_name.clear();
        tb_description.clear();
        tb_size_name.requestFocus();
    }

}
