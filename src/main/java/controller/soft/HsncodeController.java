/*
 * Maintains the list of HSN codes with their description and GST rate through one form that
 * creates, updates or deletes. Picking a row in the table loads it into the form and switches to
 * edit mode. Save then updates that row's id instead of inserting, and delete asks for
 * confirmation first. Every successful write goes through dataSaveUpdate, which calls HsncodeDao
 * with an action key, refills the product screen's HSN combo, and reloads the table. The field
 * edit_access, set only by the selection listener and the two clear methods, decides between
 * insert and update.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.HsncodeDao;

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

import pojo.soft.Hsncode;

public class HsncodeController implements Initializable
{
    //<editor-fold defaultstate="collapsed" desc=" Variable ">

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
    private TextField tb_hsn_code;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_gst;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Hsncode> tbl_table;
    @FXML
    private TableColumn<Hsncode, String> col_id;
    @FXML
    private TableColumn<Hsncode, String> col_hsn_code;
    @FXML
    private TableColumn<Hsncode, String> col_description;
    @FXML
    private TableColumn<Hsncode, String> col_gst;

    /**
     * Scratch copies of the form values, reset at the start of each save so nothing from a
     * previous entry leaks into the next one.
     */
    private String hsn_code = "";
    private String description = "";
    private double gst = 0;
    /**
     * True while a table row is selected; onSave, onKeySave and onDelete rely on it to know a
     * selected item exists.
     */
    private boolean edit_access = false;
    private ObservableList<Hsncode> mpList;

    //</editor-fold>
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane,
                btn_save, btn_refresh, btn_delete, btn_exit,
                lb_head_text, "HSN Code Creation", 1);
        clearAll();
        showData();
        // The listener is added after the first showData, so loading the table does not go through
        // it.
        addListenerForTable();
    }

    @FXML
    private void onKeyHsncode(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_hsn_code, 45);
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onKeyDescription(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_description, 45);
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_gst.requestFocus();
        }
    }

    @FXML
    private void onKeyGst(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            try
            {
                // Support.amountFormat throws NumberFormatException on input it cannot format.
                // With a code already typed the GST box is cleared, shaken and refocused for
                // another try. With no code typed, focus simply moves on to save.
                Support.amountFormat(tb_gst);
                btn_save.requestFocus();
            }
            catch (NumberFormatException ex)
            {
                if (tb_hsn_code.getText().length() != 0)
                {
                    tb_gst.clear();
                    Support.shakePlay(tb_gst);
                    tb_gst.requestFocus();
                }
                else
                {
                    btn_save.requestFocus();
                }
            }
        }
    }

    @FXML
    private void onKeySave(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            // Key 1 with id 0 inserts a new row; key 2 updates the selected row's id. onSave makes
            // the same choice for clicks.
            if (!edit_access)
            {
                dataSaveUpdate(1, 0);
            }
            else
            {
                Hsncode mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, mp.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event)
    {
        if (!edit_access)
        {
            dataSaveUpdate(1, 0);
        }
        else
        {
            Hsncode mp = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, mp.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event)
    {
        // Delete does nothing outside edit mode; cancelling the confirmation clears the form and
        // the selection instead.
        if (edit_access)
        {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE 🙃");
            if (result.get() == ButtonType.OK)
            {
                Hsncode mp = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, mp.getId());
            }
            else
            {
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll();
    }

    private void dataSaveUpdate(int key, int id)
    {
        hsn_code = "";
        description = "";
        gst = 0;
        // A field of only spaces has non-zero length but trims to empty, so it still counts as
        // missing and blocks the save below.
        if (tb_hsn_code.getText().length() != 0)
        {
            hsn_code = tb_hsn_code.getText().trim();
        }
        if (tb_description.getText().length() != 0)
        {
            description = tb_description.getText().trim();
        }
        if (tb_gst.getText().length() != 0)
        {
            try
            {
                // Blank GST stays 0, and "18" becomes 18.0. Text such as "1a" clears the field and
                // returns before any DAO call, so nothing is written.
                gst = Double.valueOf(tb_gst.getText().trim());
            }
            catch (NumberFormatException ex)
            {
                tb_gst.clear();
                Support.shakePlay(tb_gst);
                tb_gst.requestFocus();
                return;
            }
        }

        // Code and description are both required; if either is empty the call does nothing and the
        // form is left as typed.
        if (!hsn_code.equals("") && !description.equals(""))
        {
            HsncodeDao.hsn_codeDao(key, id, hsn_code, description, gst);
            // Reloads the product screen's HSN combo and selects this code in it, or none after a
            // delete.
            populateHsnCodeCombo(key == 3 ? null : hsn_code);
            clearAfterSave();
        }
    }

    /**
     * Writes straight into ProductController's static combo: it replaces the items with a fresh
     * list from the DAO, then sets the shown value.
     */
    public void populateHsnCodeCombo(String saved_hsn_code)
    {
        ObservableList<String> coblist = HsncodeDao.hsn_codeDaoCombo();
        ProductController.static_cob_hsnc.setItems(coblist);
        ProductController.static_cob_hsnc.setValue(saved_hsn_code);
    }

    private void showData()
    {
        // Fetches a new list each time, so the table always reflects what is stored after an
        // insert, update or delete.
        mpList = HsncodeDao.hsn_codeDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_hsn_code.setCellValueFactory(new PropertyValueFactory<>("hsn_code"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_gst.setCellValueFactory(new PropertyValueFactory<>("gst"));

        tbl_table.setItems(mpList);
    }

    private void addListenerForTable()
    {
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) ->
        {
            // A null selection, as from clearAll, leaves the boxes as they are and only drops back
            // to insert mode.
            if (newSelection != null)
            {
                edit_access = true;
                btn_save.setText("Update");
                tb_hsn_code.setText(newSelection.getHsn_code());
                tb_description.setText(newSelection.getDescription());
                tb_gst.setText(String.valueOf(newSelection.getGst()));
                tb_hsn_code.requestFocus();
            }
            else
            {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /**
     * Unlike clearAll, this reloads the table from the DAO so the saved change appears in it.
     */
    private void clearAfterSave()
    {
        edit_access = false;
        btn_save.setText("Save");
        hsn_code = "";
        description = "";
        gst = 0;

        tb_hsn_code.clear();
        tb_description.clear();
        tb_gst.clear();
        tb_hsn_code.requestFocus();
        showData();
    }

    private void clearAll()
    {
        edit_access = false;
        btn_save.setText("Save");
        hsn_code = "";
        description = "";
        gst = 0;

        tb_hsn_code.clear();
        tb_description.clear();
        tb_gst.clear();

        tb_hsn_code.requestFocus();
        // Clearing the selection fires the listener with null, which keeps edit_access false to
        // match the cleared form.
        tbl_table.getSelectionModel().clearSelection();
    }

}
