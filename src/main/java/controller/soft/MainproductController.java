/*
 * Drives the mainproduct screen: three boxes for a name, a description and a numeric sort value,
 * plus a table loaded from MainproductDao. A selection listener turns a chosen row into edit mode
 * by copying its values into the boxes and relabelling the save button Update; with no selection
 * the button inserts. Save, update and delete pass through dataSaveUpdate with an action key. That
 * method writes through the DAO, refreshes the mainproduct combo that ProductController exposes as
 * a static field, then reloads the table and empties the form. The edit_access flag and the
 * selected row decide which key and id are used.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.MainproductDao;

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

import pojo.soft.Mainproduct;

public class MainproductController implements Initializable {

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
    private TextField tb_mainproduct;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_sort;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Mainproduct> tbl_table;
    @FXML
    private TableColumn<Mainproduct, String> col_id;
    @FXML
    private TableColumn<Mainproduct, String> col_mainproduct;
    @FXML
    private TableColumn<Mainproduct, String> col_description;
    @FXML
    private TableColumn<Mainproduct, String> col_sort;

    /**
     * Values read from the boxes on each save; dataSaveUpdate overwrites all three, and the clear
     * methods reset them to empty text and 0.
     */
    private String mainproduct = "";
    private String description = "";
    private int sort = 0;
    /**
     * Set true only by the table listener for a non-null selection; the save and delete handlers
     * read the selected row's id whenever it is true.
     */
    private boolean edit_access = false;
    private ObservableList<Mainproduct> mpList;
    Stage window;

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
    private void onKeyMainproduct(KeyEvent event) {
        // Applied on each key with a limit of 50 (500 for description); Enter then moves focus
        // along name, description, sort, save button.
        Support.textUppercaseAndLimiter(tb_mainproduct, 50);
        if (event.getCode() == KeyCode.ENTER) {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description, 500);
        if (event.getCode() == KeyCode.ENTER) {
            tb_sort.requestFocus();
        }
    }

    @FXML
    private void onKeySort(KeyEvent event) {
        // Support.numberFormat is applied to the sort box on every key; the parse in
        // dataSaveUpdate still needs text that Integer.valueOf accepts.
        Support.numberFormat(tb_sort);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter on the save button matches a click: key 1 with id 0 inserts, key 2 updates
            // using the selected row's id.
            if (edit_access == false) {
                dataSaveUpdate(1, 0);
            } else {
                Mainproduct mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, mp.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access == false) {
            dataSaveUpdate(1, 0);
        } else {
            Mainproduct mp = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, mp.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Delete only acts in edit mode; cancelling the confirmation clears the form and the table
        // selection.
        if (edit_access == true) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE 🙃");
            if (result.get() == ButtonType.OK) {
                Mainproduct mp = tbl_table.getSelectionModel().getSelectedItem();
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
        // A blank box sets the value to "" (sort to 0). Text is trimmed, so "  AB " becomes "AB".
        if (tb_mainproduct.getText().length() != 0) {
            mainproduct = tb_mainproduct.getText().trim();
        } else {
            mainproduct = "";
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText().trim();
        } else {
            description = "";
        }

        if (tb_sort.getText().length() != 0) {
            // The trimmed text must parse as an int. Integer.valueOf throws NumberFormatException
            // otherwise. For example, " 12 " gives 12. A blank box gives sort 0.
            sort = Integer.valueOf(tb_sort.getText().trim());
        } else {
            sort = 0;
        }
        // Every key, delete included, needs name and description non-empty, while sort may be 0;
        // when either is empty nothing is written and the form is kept.
        if (!mainproduct.equals("") && !description.equals("")) {
            MainproductDao.mainproductDao(key, id, mainproduct, description, sort);
            // After a delete the combo's value is set to null so the removed name is not left
            // selected; after a save or update the combo selects the name just written, such as
            // "AB".
            populateMainproductCombo(key == 3 ? null : mainproduct);
            clearAfterSave();
        }
    }

    /**
     * Reloads the combo items from the DAO into ProductController's static combo box, then sets
     * its value; ProductController.static_cob_mainproduct must be non-null when this runs.
     */
    public void populateMainproductCombo(String mainproduct_name) {
        ObservableList<String> coblist = MainproductDao.mainproductDaoCombo();
        ProductController.static_cob_mainproduct.setItems(coblist);
        ProductController.static_cob_mainproduct.setValue(mainproduct_name);
    }

    private void showData() {
        // Replaces the table items with a fresh list from the DAO; the cell factories read the id,
        // mainproduct, description and sort properties of each row.
        mpList = MainproductDao.mainproductDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_description.setCellValueFactory(new PropertyValueFactory("description"));
        col_sort.setCellValueFactory(new PropertyValueFactory("sort"));
        tbl_table.setItems(mpList);
    }

    private void addListenerForTable() {
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                tb_mainproduct.setText(newSelection.getMainproduct());
                tb_description.setText(newSelection.getDescription());
                // The int sort is turned into text for the box, so a row with sort 5 shows "5" and
                // a later save parses it back to 5.
                tb_sort.setText(String.valueOf(newSelection.getSort()));
                tb_mainproduct.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /**
     * Called only after a write goes through; resets the form and reloads the table but does not
     * call clearSelection.
     */
    private void clearAfterSave() {
        showData();
        edit_access = false;
        btn_save.setText("Save");
        mainproduct = "";
        description = "";
        sort = 0;
        tb_mainproduct.clear();
        tb_description.clear();
        tb_sort.clear();
        tb_mainproduct.requestFocus();
    }

    private void clearAll() {
        // Selection is cleared first, so the listener's null branch runs before the fields below
        // are reset.
        tbl_table.getSelectionModel().clearSelection();
        edit_access = false;
        btn_save.setText("Save");
        mainproduct = "";
        description = "";
        sort = 0;
        tb_mainproduct.clear();
        tb_description.clear();
        tb_sort.clear();
        tb_mainproduct.requestFocus();
    }

}
