/*
 * Maintains lot records, each made of a dealer, a main product, piece count, weight, tounch, mc
 * and st amount. Enter keys move focus field by field and check numbers on the way. Save or update
 * goes to dataSaveUpdate, which parses the fields into the instance fields and calls LotinfoDao
 * with an action key and status text. Selecting a table row copies it into the form and sets
 * edit_access, which turns save into update and enables delete; clearing the selection turns it
 * back. The table is loaded through showData, either with empty filters after a reset or with the
 * search combos.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.DealerDao;
import dao.soft.LotinfoDao;
import dao.soft.MainproductDao;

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

import pojo.soft.Lotinfo;

import suport.FilterComboBox;

public class LotinfoController implements Initializable {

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
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_search;
    @FXML
    private ComboBox<String> cob_dealer;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_weight;
    @FXML
    private TextField tb_tounch;
    @FXML
    private TextField tb_mc;
    @FXML
    private TextField tb_st_amount;
    @FXML
    private TableView<Lotinfo> tbl_table;
    @FXML
    private TableColumn<Lotinfo, String> col_id;
    @FXML
    private TableColumn<Lotinfo, String> col_dealer;
    @FXML
    private TableColumn<Lotinfo, String> col_mainproduct;
    @FXML
    private TableColumn<Lotinfo, String> col_pcs;
    @FXML
    private TableColumn<Lotinfo, String> col_weight;
    @FXML
    private TableColumn<Lotinfo, String> col_tounch;
    @FXML
    private TableColumn<Lotinfo, String> col_mc;
    @FXML
    private TableColumn<Lotinfo, String> col_st_amount;
    @FXML
    private TableColumn<Lotinfo, String> col_status;
    @FXML
    private TableColumn<Lotinfo, String> col_username;

    /**
     * Working copies of the form. dataSaveUpdate and onSearch fill them, and clearAll and
     * clearAfterSave reset them. A blank optional field reuses whatever its copy already holds.
     */
    private String dealer;
    private String mainproduct;
    private int pcs;
    private double weight;
    private double tounch;
    private double mc;
    private double st_amount;

    /**
     * True only while a table row is selected, as set by the selection listener. It picks update
     * over create in save and gates delete.
     */
    private boolean edit_access;

    /**
     * The list last loaded by showData and shown in the table.
     */
    ObservableList<Lotinfo> list;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds(
                ap_root_pane,
                ap_head_pane,
                btn_search,
                btn_save,
                btn_refresh,
                btn_delete,
                btn_exit,
                lb_head_text, "Lot Creation", 0);

        // clearAll runs before the listener is attached, so clearing the selection here fires no
        // listener. The combo lists are filled after the reset.
        clearAll();

        addListenerForTable();

        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        DealerDao.dealerDaoCombo(cob_dealer);
    }

    @FXML
    private void onKeyDealer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        }
    }

    @FXML
    private void onActionDealer(ActionEvent event) {
        new FilterComboBox(cob_dealer);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_pcs.requestFocus();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        // Checks the text on every key, not just Enter. A value Support.numberFormat rejects
        // shakes the field, clears it and keeps focus there.
        try {

            Support.numberFormat(tb_pcs);

            if (event.getCode() == KeyCode.ENTER) {
                tb_weight.requestFocus();
            }

        } catch (NumberFormatException ex) {
            Support.textFieldShakePlayClearAndRefocus(tb_pcs);
        }
    }

    @FXML
    private void onKeyWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                
                Support.weightFormat(tb_weight);
                
                tb_tounch.requestFocus();
                
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_weight);
            }
        }
    }

    @FXML
    private void onKeyTounch(KeyEvent event) {
        // Unlike pcs and weight, a bad tounch value still moves focus on, and the same holds for
        // mc and st amount below. dataSaveUpdate parses the text again and returns without saving
        // if it is still not a number.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                
                Support.amountFormat(tb_tounch);
                
                tb_mc.requestFocus();
                
            } catch (NumberFormatException ex) {
                tb_mc.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyMc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                
                Support.amountFormat(tb_mc);
                
                tb_st_amount.requestFocus();
                
            } catch (NumberFormatException ex) {
                tb_st_amount.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyStAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                
                Support.amountFormat(tb_st_amount);
                
                btn_save.requestFocus();
                
            } catch (NumberFormatException ex) {
                btn_save.requestFocus();
            }
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        // Same branch as onSave, for the Enter key on the button.
        if (event.getCode() == KeyCode.ENTER) {
            if (edit_access) {
                Lotinfo selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        // edit_access is only true while a row is selected, so selected is not null here. Key 2
        // with the row's id updates that lot; key 1 with id 0 creates a new one.
        if (edit_access) {
            Lotinfo selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Does nothing unless a row is selected. Cancelling the confirmation resets the whole form
        // instead.
        if (edit_access) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE 🙃");
            if (result.get() == javafx.scene.control.ButtonType.OK) {
                Lotinfo selected = tbl_table.getSelectionModel().getSelectedItem();
                // The delete goes through the same dataSaveUpdate checks, so it also needs dealer,
                // main product, pcs and weight in the form, which the selection listener filled
                // from the row.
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

    @FXML
    private void onSearch(ActionEvent event) {
        // A combo with no value leaves its filter as last set. For example, choosing only a dealer
        // searches with the main product kept from the last reset, save or search.
        if (cob_dealer.getValue() != null) {
            dealer = cob_dealer.getValue();
        }
        if (cob_mainproduct.getValue() != null) {
            mainproduct = cob_mainproduct.getValue();
        }

        showData(dealer, mainproduct);
    }

    /**
     * key and status go to LotinfoDao together: 1 with "Created", 2 with "Updated", 3 with
     * "Deleted". id is the selected row's id, or 0 for a new lot.
     */
    private void dataSaveUpdate(
            int key, int id, String status) {
        dealer = cob_dealer.getValue();
        mainproduct = cob_mainproduct.getValue();

        // A blank pcs or weight counts as zero and therefore stops the save. Other blank fields
        // keep the value from the last parse or reset. A value that is not a number also stops
        // the save.
        try {
            if (tb_pcs.getText().length() != 0) {
                pcs = Integer.valueOf(tb_pcs.getText().trim());
            } else {
                pcs = 0;
            }

            if (tb_weight.getText().length() != 0) {
                weight = Double.valueOf(tb_weight.getText().trim());
            } else {
                weight = 0.0d;
            }

            if (tb_tounch.getText().length() != 0) {
                tounch = Double.valueOf(tb_tounch.getText().trim());
            }

            if (tb_mc.getText().length() != 0) {
                mc = Double.valueOf(tb_mc.getText().trim());
            }

            if (tb_st_amount.getText().length() != 0) {
                st_amount = Double.valueOf(tb_st_amount.getText().trim());
            }
        } catch (NumberFormatException ex) {
            return;
        }

        // Example: dealer and main product are chosen, pcs is "4" and weight is blank. Weight
        // becomes 0.0, so nothing is saved and the form stays as typed.
        if (dealer != null && !dealer.equals("") && mainproduct != null && !mainproduct.equals("")
                && pcs != 0 && weight != 0) {

            LotinfoDao.lotinfoDao(
                    key, id, pcs, weight,
                    tounch, mc, st_amount, status, mainproduct, dealer);
            
            // Only a call that passes the checks resets the form. A rejected call leaves every
            // field as entered.
            clearAfterSave();
        }

    }

    private void showData(String dealer, String mp) {

        // dealer and mp go straight to LotinfoDao as filters. PropertyValueFactory finds each
        // named property on Lotinfo by reflection, so the strings must match its property names.
        list = LotinfoDao.getLotinfoList(dealer, mp);

        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
        col_tounch.setCellValueFactory(new PropertyValueFactory<>("tounch"));
        col_mc.setCellValueFactory(new PropertyValueFactory<>("mc"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_username.setCellValueFactory(new PropertyValueFactory<>("username"));

        tbl_table.setItems(list);
    }

    private void addListenerForTable() {
        // Fires on every selection change, including clearSelection in the reset methods, which is
        // why both branches set edit_access and the button text.
        tbl_table.getSelectionModel().selectedItemProperty().addListener(
                (obs, oldSelection, newSelection) -> {
                    if (newSelection != null) {
                        edit_access = true;
                        btn_save.setText("Update");
                        cob_dealer.setValue(newSelection.getDealer());
                        cob_mainproduct.setValue(newSelection.getMainproduct());
                        // Numbers are written back with String.valueOf, so a weight of 12.5 shows
                        // as "12.5" and pcs 3 as "3", text that dataSaveUpdate can parse again.
                        tb_pcs.setText(String.valueOf(newSelection.getPcs()));
                        tb_weight.setText(String.valueOf(newSelection.getWeight()));
                        tb_tounch.setText(String.valueOf(newSelection.getTounch()));
                        tb_mc.setText(String.valueOf(newSelection.getMc()));
                        tb_st_amount.setText(String.valueOf(newSelection.getSt_amount()));

                        cob_dealer.requestFocus();
                    } else {
                        edit_access = false;
                        btn_save.setText("Save");
                    }
                });

    }

    /**
     * Same reset as clearAll, plus it opens the dealer list so the next lot can be entered at
     * once.
     */
    private void clearAfterSave() {
        dealer = "";
        mainproduct = "";
        pcs = 0;
        weight = 0.0d;
        tounch = 0.0d;
        mc = 0.0d;
        st_amount = 0.0d;

        edit_access = false;
        btn_save.setText("Save");

        tb_pcs.clear();
        tb_weight.clear();
        tb_tounch.clear();
        tb_mc.clear();
        tb_st_amount.clear();

        // Reloads the table so a created, updated or deleted lot shows at once, before the
        // selection is cleared.
        showData("", "");

        tbl_table.getSelectionModel().clearSelection();

        cob_dealer.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();

        cob_dealer.requestFocus();
        cob_dealer.show();
    }

    /**
     * Used at start, on clear and on a cancelled delete. It resets the fields, the edit state and
     * the table.
     */
    private void clearAll() {
        dealer = "";
        mainproduct = "";
        pcs = 0;
        weight = 0.0d;
        tounch = 0.0d;
        mc = 0.0d;
        st_amount = 0.0d;

        edit_access = false;
        btn_save.setText("Save");

        tb_pcs.clear();
        tb_weight.clear();
        tb_tounch.clear();
        tb_mc.clear();
        tb_st_amount.clear();

        showData("", "");

        tbl_table.getSelectionModel().clearSelection();

        cob_dealer.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();

        cob_dealer.requestFocus();
    }

}
