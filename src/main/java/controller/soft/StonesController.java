/*
 * A JavaFX form for creating, updating and deleting Stones records, with a table of existing
 * records loaded from StonesDao. Enter moves focus from box to box, and the rate boxes are
 * formatted on the way. Choosing a table row fills the boxes and sets edit_access, which makes
 * save call StonesDao.cudStonesDao with key 2 and the row's id instead of key 1 and id 0. Delete
 * uses key 3. Box values pass through the private buffer fields, which clearAll and clearAfterSave
 * reset before the next save.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.StonesDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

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

import pojo.soft.Stones;

public class StonesController implements Initializable {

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
    private TableView<Stones> tbl_table;
    @FXML
    private TableColumn<Stones, String> col_id;
    @FXML
    private TableColumn<Stones, String> col_stone_code;
    @FXML
    private TableColumn<Stones, String> col_stone_name;
    @FXML
    private TableColumn<Stones, String> col_carets_rate;
    @FXML
    private TableColumn<Stones, String> col_grams_rate;
    @FXML
    private TableColumn<Stones, String> col_pcs_rate;
    @FXML
    private TableColumn<Stones, String> col_cents_rate;
    @FXML
    private TableColumn<Stones, String> col_dia;

    @FXML
    private TextField tb_stone_code;
    @FXML
    private TextField tb_stone_name;
    @FXML
    private TextField tb_carets_rate;
    @FXML
    private TextField tb_grams_rate;
    @FXML
    private TextField tb_pcs_rate;
    @FXML
    private TextField tb_cents_rate;

    @FXML
    private CheckBox cb_dia;

    /**
     * Buffers read from the boxes by dataSaveUpdate and passed to StonesDao; they keep their
     * previous value whenever the matching box is empty.
     */
    private String stone_code;
    private String stone_name;
    private double carets_rate;
    private double grams_rate;
    private double pcs_rate;
    private double cents_rate;
    private boolean dia;

    /**
     * True only while a table row is selected; onSave, onKeySave and onDelete use it to choose
     * between create and update or delete.
     */
    private boolean edit_access;
    private ObservableList<Stones> list;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Receives the panes, the four buttons, the header label, the title "Stones Creation" and
        // 0 before the form state is set up.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Stones Creation", 0);
        // clearAll must run first: it sets stone_code and stone_name to "", so the equals check in
        // dataSaveUpdate never meets null when a box is left empty.
        clearAll();
        showData();
        // The listener is added after the table is filled, so later selection changes drive the
        // form.
        addListenerForTable();
    }

    @FXML
    private void onKeyStoneCode(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Seven or more characters raise an error and keep focus on the box, so "ABCDEFG" is
            // refused and "ABCDEF" moves on to the name box.
            if (tb_stone_code.getText().length() >= 7) {
                MakeAlert.error("Stone Code Allowed Only 6 Characters");
            } else {
                tb_stone_name.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyStoneName(KeyEvent event) {
        // Runs on every key event, not only Enter, with 45 as its limit argument.
        Support.textUppercaseAndLimiter(tb_stone_name, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_carets_rate.requestFocus();
        }
    }

    /**
     * The rate boxes form one Enter chain: carets, grams, pcs, cents, then the save button. If
     * Support.amountFormat throws NumberFormatException, the box is set to "0" and focus still
     * moves on, so a bad entry never stops the chain.
     */
    @FXML
    private void onKeyCaretsRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_carets_rate);
                tb_grams_rate.requestFocus();
            } catch (NumberFormatException ex) {
                tb_carets_rate.setText("0");
                tb_grams_rate.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyGramsRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_grams_rate);
                tb_pcs_rate.requestFocus();
            } catch (NumberFormatException ex) {
                tb_grams_rate.setText("0");
                tb_pcs_rate.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPcsRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_pcs_rate);
                tb_cents_rate.requestFocus();
            } catch (NumberFormatException ex) {
                tb_pcs_rate.setText("0");
                tb_cents_rate.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyCentsRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_cents_rate);
                btn_save.requestFocus();
            } catch (NumberFormatException ex) {
                tb_cents_rate.setText("0");
                btn_save.requestFocus();
            }
        }
    }

    /**
     * Handles Enter while the save button has focus, so the keyboard path reaches the same save or
     * update as a click.
     */
    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (edit_access) {
                Stones selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access) {
            Stones selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // Only reached with a row selected; cancelling clears the form and the selection
            // instead of deleting.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE 🙃");
            if (result.get() == ButtonType.OK) {
                Stones selected = tbl_table.getSelectionModel().getSelectedItem();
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
     * A field is overwritten only when its box is non-empty; an empty box keeps the value left by
     * the last clearAll or clearAfterSave ("" or 0.0). A rate box that does not parse as a number
     * shows an error and saves nothing.
     */
    private void dataSaveUpdate(int key, int id, String status) {

        // Untouched boxes keep the buffered value. In create mode after clearAll, an empty name
        // box leaves stone_name as "", and the check below then skips the save without a message.
        if (tb_stone_code.getText().length() != 0) {
            stone_code = tb_stone_code.getText().trim();
        }
        if (tb_stone_name.getText().length() != 0) {
            stone_name = tb_stone_name.getText().trim();
        }
        // All rates are parsed before anything is saved, so one bad rate such as "12a" stops the
        // whole save; rates parsed before it stay in the buffers.
        try {
            if (tb_carets_rate.getText().length() != 0) {
                carets_rate = Double.valueOf(tb_carets_rate.getText().trim());
            }
            if (tb_grams_rate.getText().length() != 0) {
                grams_rate = Double.valueOf(tb_grams_rate.getText().trim());
            }
            if (tb_pcs_rate.getText().length() != 0) {
                pcs_rate = Double.valueOf(tb_pcs_rate.getText().trim());
            }
            if (tb_cents_rate.getText().length() != 0) {
                cents_rate = Double.valueOf(tb_cents_rate.getText().trim());
            }
        } catch (NumberFormatException ex) {
            MakeAlert.error("Rates Must Be Numbers");
            return;
        }
        // dia follows the check box on every call.
        dia = cb_dia.isSelected();

        // Counts the raw, untrimmed text, so "ABCDEF " (six letters and a space) is refused even
        // though the trimmed code has six characters.
        if (tb_stone_code.getText().length() >= 7) {
            MakeAlert.error("Stone Code Allowed Only 6 Characters");
        } else {
            // An empty code or name saves nothing and shows no alert; the boxes keep their text
            // for correction.
            if (stone_code.equals("") || stone_name.equals("")) {
            } else {
                // key is 1, 2 or 3 and id is 0 when creating. Only after this call are the buffers
                // and boxes reset and the table reloaded.
                StonesDao.cudStonesDao(key, id, stone_code, stone_name, carets_rate, grams_rate, pcs_rate, cents_rate, dia);
                clearAfterSave();
            }
        }

    }

    private void showData() {
        // Replaces the table items with a fresh list from StonesDao.
        list = StonesDao.stonesDaoTable();
        // PropertyValueFactory finds each value by reflection on Stones, e.g. "stone_code" looks
        // for stone_codeProperty() and then getStone_code().
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_stone_code.setCellValueFactory(new PropertyValueFactory("stone_code"));
        col_stone_name.setCellValueFactory(new PropertyValueFactory("stone_name"));
        col_carets_rate.setCellValueFactory(new PropertyValueFactory("carets_rate"));
        col_grams_rate.setCellValueFactory(new PropertyValueFactory("grams_rate"));
        col_pcs_rate.setCellValueFactory(new PropertyValueFactory("pcs_rate"));
        col_cents_rate.setCellValueFactory(new PropertyValueFactory("cents_rate"));
        col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
        tbl_table.setItems(list);
    }

    private void addListenerForTable() {
        // A non-null selection copies the row into the boxes, writing doubles with String.valueOf
        // (1500 shows as "1500.0"). A null selection, as after clearAll clears it, switches back
        // to create mode.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                tb_stone_code.setText(newSelection.getStone_code());
                tb_stone_name.setText(newSelection.getStone_name());
                tb_carets_rate.setText(String.valueOf(newSelection.getCarets_rate()));
                tb_grams_rate.setText(String.valueOf(newSelection.getGrams_rate()));
                tb_pcs_rate.setText(String.valueOf(newSelection.getPcs_rate()));
                tb_cents_rate.setText(String.valueOf(newSelection.getCents_rate()));
                if (newSelection.isDia()) {
                    cb_dia.setSelected(true);
                } else {
                    cb_dia.setSelected(false);
                }

                // Focus returns to the code box so the Enter chain can be walked again to edit the
                // row.
                tb_stone_code.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /**
     * Unlike clearAll, this reloads the table through showData and does not itself reset the
     * button label or clear the selection.
     */
    private void clearAfterSave() {
        edit_access = false;
        stone_code = "";
        stone_name = "";
        carets_rate = 0.0;
        grams_rate = 0.0;
        pcs_rate = 0.0;
        cents_rate = 0.0;
        dia = false;

        tb_stone_code.clear();
        tb_stone_name.clear();
        tb_carets_rate.clear();
        tb_grams_rate.clear();
        tb_pcs_rate.clear();
        tb_cents_rate.clear();
        // Uses the dia value just reset to false, so the check box always ends up unticked.
        cb_dia.setSelected(dia);

        showData();
        tb_stone_code.requestFocus();
    }

    /**
     * A full reset used at start-up, by onClear and by a cancelled delete. Every buffer returns to
     * "" or 0.0 so that stale values cannot leak into the next save.
     */
    private void clearAll() {
        btn_save.setText("Save");
        edit_access = false;
        stone_code = "";
        stone_name = "";
        carets_rate = 0.0;
        grams_rate = 0.0;
        pcs_rate = 0.0;
        cents_rate = 0.0;
        dia = false;

        tb_stone_code.clear();
        tb_stone_name.clear();
        tb_carets_rate.clear();
        tb_grams_rate.clear();
        tb_pcs_rate.clear();
        tb_cents_rate.clear();
        cb_dia.setSelected(dia);

        // Clearing the selection fires the table listener with null, which again sets edit_access
        // to false and the label to "Save".
        tbl_table.getSelectionModel().clearSelection();
        tb_stone_code.requestFocus();
    }
}
