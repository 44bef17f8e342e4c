/*
 * Manages model names under a main product: a combo picks the main product, a text box holds the
 * model, and the table lists matching rows. Selecting a table row puts the screen into edit mode
 * through a listener. Save then updates that row by its id and Delete removes it; with no
 * selection, Save inserts. After each change dataSaveUpdate refreshes ProductController's static
 * model combo and calls clear, which keeps the chosen main product and reloads the table. clearAll
 * runs at start and on Clear; it reloads the main product list and selects its first entry.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;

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

import pojo.soft.Model;

public class ModelController implements Initializable {

    // Main Buttons
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_save;
    @FXML
    private AnchorPane ap_head_pane,
            ap_root_pane;
    @FXML
    private ComboBox<String> cob_mainproduct;

    // TextFields
    @FXML
    private TextField tb_model;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Model> tbl_table;
    @FXML
    private TableColumn<Model, String> col_id,
            col_mainproduct,
            col_model;

    // Value
    private String mainproduct = "",
            model = "";
    /**
     * True only between a non-null table selection and the next deselect, clear or clearAll; Save
     * and Delete use it to choose update or delete over insert.
     */
    private boolean edit_access = false;

    private ObservableList<Model> ctList;

    /**
     * --------------------------------------------------------------
     * ************************
     * INITIALIZE!!!
     * ***********************
     * --------------------------------------------------------------
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // BACKGROUND
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Model Creation", 1);

        // CALL
        clearAll();
        // clearAll runs first so the main product combo already has its first entry selected when
        // showData filters by it.
        showData();
        addListenerForTable();

    }

    /**
     * --------------------------------------------------------------
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     * KEY EVENTS
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     * --------------------------------------------------------------
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {

//        KEY
        if (event.getCode() == KeyCode.ENTER) {

//         CALL
            showData();
            tb_model.requestFocus();

        }

    }

    @FXML
    private void onKeyModel(KeyEvent event) {

        // Applied on every key event, so the model text is uppercased and limited to 50 characters
        // while it is typed.
        Support.textUppercaseAndLimiter(tb_model, 50);

        if (event.getCode() == KeyCode.ENTER) {

            btn_save.requestFocus();
        }

    }

    @FXML
    private void onKeySave(KeyEvent event) {

//          EDITABLE
        if (event.getCode() == KeyCode.ENTER) {

            // Key 1 inserts with id 0; in edit mode key 2 updates the selected row by its id.
            // edit_access is only set true by the listener for a non-null selection, and a null
            // selection sets it false, so the selected item is the row shown in the form.
            if (!edit_access) {

//                  SAVE
                dataSaveUpdate(1, 0);

            } else {

//                  GET DETAILS
                Model ct = tbl_table.getSelectionModel().getSelectedItem();
//                  UPDATE
                dataSaveUpdate(2, ct.getId());

            }
        }

    }

    @FXML
    private void onSave(ActionEvent event) {
        // Same choice between insert and update as the Enter handler on the Save button.
        if (!edit_access) {

//                  SAVE
            dataSaveUpdate(1, 0);

        } else {

//                  GET DETAILS
            Model ct = tbl_table.getSelectionModel().getSelectedItem();
//                  UPDATE
            dataSaveUpdate(2, ct.getId());

        }

    }

    @FXML
    private void onDelete(ActionEvent event) {

        // Delete does nothing outside edit mode; cancelling the confirmation resets the whole
        // screen through clearAll instead of keeping the selection.
        if (edit_access) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
//              GET DETAILS
                Model ct = tbl_table.getSelectionModel().getSelectedItem();
//              DELETE
                dataSaveUpdate(3, ct.getId());
            } else {
//             CALL
                clearAll();
            }

        }
    }

    @FXML
    private void onClear(ActionEvent event) {

        clearAll();
    }

    /**
     * --------------------------------------------------------------
     * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
     * NORMAL FUNCTION
     * <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
     * --------------------------------------------------------------
     */
    private void dataSaveUpdate(int key, int id) {

        // key is 1 for insert, 2 for update and 3 for delete, with id 0 on insert. The DAO is
        // called only when a main product is chosen and the trimmed model is not empty; otherwise
        // nothing is saved and no message is shown.
        mainproduct = cob_mainproduct.getValue();

        if (tb_model.getText().length() != 0) {
            model = tb_model.getText().trim();
        } else {
            model = "";
        }

        // After a delete, null is passed so the product screen's model combo shows no value
        // instead of the removed name; clear then refreshes the table with the main product kept.
        if (mainproduct != null && !mainproduct.equals("") && !model.equals("")) {
            ModelDao.modelDao(key, id, model, mainproduct);
//       MODEL COMBO
            populateModelCombo(key == 3 ? null : model);

//       CLEAR
            clear();
        }

    }

    /**
     * Loads the main product names and selects the first, so the combo has a value whenever the
     * list has entries.
     */
    private void populateMainproductCombo() {

//       LIST
        ObservableList<String> coblist = MainproductDao.mainproductDaoCombo();

//       ADD
        cob_mainproduct.setItems(coblist);

//       SELECT
        cob_mainproduct.getSelectionModel().selectFirst();

    }

    /**
     * Writes into ProductController's static model combo, so that field must be set before any
     * save here. model_name becomes the selected value there.
     */
    public void populateModelCombo(String model_name) {

        // TOGET
        mainproduct = cob_mainproduct.getValue();

//       LIST
        ObservableList<String> coblist = ModelDao.modelDaoCombo(mainproduct);

//       PRODUCT SCREEN MODEL COMBO
        ProductController.static_cob_model.setItems(coblist);
        // The list just set was loaded for this screen's current main product, and model_name is
        // selected in it; null leaves that combo with no value.
        ProductController.static_cob_model.setValue(model_name);

    }

    /**
     * ************************
     * SHOW DATA!!!
     * ***********************
     */
    private void showData() {

        // TO GET
        mainproduct = cob_mainproduct.getValue();

        // An empty box leaves model at its previous value, so clear and clearAll set model to ""
        // before they refresh the table.
        if (tb_model.getText().length() != 0) {
            model = tb_model.getText().trim();
        }

        ctList = ModelDao.getModelList(mainproduct, model);

        // SHOW TABLE
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_model.setCellValueFactory(new PropertyValueFactory<>("model"));

        tbl_table.setItems(ctList);
    }

    /**
     * ************************
     * TABLE LIST ADD
     * LISTENER
     * *************************
     */
    private void addListenerForTable() {

        // Selecting a row fills the form and switches Save to Update; a null selection only resets
        // the mode and the button text, leaving the form as it was.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");

                //  SHOW
                cob_mainproduct.setValue(newSelection.getMainproduct());
                tb_model.setText(newSelection.getModel());

                tb_model.requestFocus();

            } else {

                edit_access = false;
                btn_save.setText("Save");
            }
        });

    }

    /**
     * Used after each save, update or delete: unlike clearAll it keeps the main product selection
     * and the combo list, so several models can be entered for one main product in a row.
     */
    private void clear() {

        // BUTTON SAVE
        btn_save.setText("Save");

        // STATUS
        edit_access = false;
       
        // VALUE
        model = "";

        // CLEAR
        tb_model.clear();

        // SHOW TABLE REFRESH
        showData();

        // FOCUS
        tb_model.requestFocus();

    }

    /**
     * ************************
     * CLEAR ALL!!!
     * ***********************
     */
    private void clearAll() {

        // STATUS
        edit_access = false;

        // BUTTON SAVE
        btn_save.setText("Save");

        // VALUE
        mainproduct = model = ""; 

        // SELECTION
        tbl_table.getSelectionModel().clearSelection();
        // The cleared combo is then refilled by populateMainproductCombo with its first entry
        // selected, so after clearAll the main product is the first one, not empty.
        cob_mainproduct.getSelectionModel().clearSelection();

        // POPULATE
        populateMainproductCombo();

        tb_model.clear();

        // FOCUS
        cob_mainproduct.requestFocus();

    }
    
}
