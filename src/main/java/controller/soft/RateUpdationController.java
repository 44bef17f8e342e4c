/*
 * Changes purity rates for a main product, either all at once or one row at a time. Choosing a
 * product reloads the table from PurityDao.getPurityRateList. A value typed into the new-rate box
 * is sent with PurityDao.rateDao together with the round check box state, and then the table is
 * reloaded. The rate column is editable, and each committed cell is saved on its own with
 * PurityDao.updateSingleRateDao. Every write ends with DashBoardController.displayMetalRates.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import controller.DashBoardController;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.PurityDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.RateUpdation;

import suport.FilterComboBox;

public class RateUpdationController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_update;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private TextField tb_new_rate;
    @FXML
    private TableView<RateUpdation> tbl_table;
    @FXML
    private TableColumn<RateUpdation, String> col_id;
    @FXML
    private TableColumn<RateUpdation, String> col_mainproduct;
    @FXML
    private TableColumn<RateUpdation, String> col_purity_name;
    @FXML
    private TableColumn<RateUpdation, String> col_cal_effect;
    @FXML
    private TableColumn<RateUpdation, String> col_cal_per;
    @FXML
    private TableColumn<RateUpdation, String> col_rate;

    /**
     * Last product and rate accepted by saveData; they keep their values between calls, so an
     * empty box reuses the earlier rate.
     */
    private String mainproduct;
    private double rate;
    @FXML
    private CheckBox cb_round;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_update, btn_refresh, btn_exit, lb_head_text, "Update Rates", 1);
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        // Loads the table with the combo's current value, which is still unset before any choice.
        showData();
    }

    @FXML
    private void onClear(ActionEvent event) {
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_new_rate.clear();
            tb_new_rate.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            // DOWN opens the list so it can be browsed from the keyboard.
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        // A FilterComboBox is built around the combo on each choice, then the table reloads for
        // the selected product.
        new FilterComboBox(cob_mainproduct);
        showData();
    }

    @FXML
    private void onKeyNewRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_update.requestFocus();
        }
    }

    @FXML
    private void onActionRound(ActionEvent event) {
        // Toggling rounding writes at once with the remembered rate, without pressing Update.
        saveData();
    }

    @FXML
    private void onKeyUpdate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            saveData();
        }
    }

    @FXML
    private void onActionUpdate(ActionEvent event) {
        saveData();
    }

    private void saveData() {
        // An empty combo leaves mainproduct at its earlier value.
        if (cob_mainproduct.getValue() != null && !cob_mainproduct.getValue().isEmpty()) {
            mainproduct = cob_mainproduct.getValue();
        }
        if (tb_new_rate.getText().length() != 0) {
            try {
                rate = Double.valueOf(tb_new_rate.getText().trim());
            } catch (NumberFormatException e) {
                // Text that is not a number stops the write; "12a" leaves rate unchanged and sends
                // nothing.
                return;
            }
        }
        // A rate of 0 counts as not entered, so nothing is sent until a non-zero rate has been
        // typed.
        if (mainproduct != null && !mainproduct.isEmpty() && rate != 0) {
            PurityDao.rateDao(mainproduct, rate, cb_round.isSelected());
            showData();
            DashBoardController.displayMetalRates();
        }
    }

    private void showData() {
        ObservableList<RateUpdation> list = PurityDao.getPurityRateList(cob_mainproduct.getValue());
        // inline edits of a single rate are saved immediately; invalid input resets it to 0
         col_rate.setOnEditCommit((TableColumn.CellEditEvent<RateUpdation, String> event)->{
            RateUpdation rate = event.getRowValue();
            String newValue = event.getNewValue();
            // The pattern takes digits with an optional fraction, so "4500" and "4500.50" pass,
            // while "4500.", "-10" and ".5" go to the else branch.
            if (newValue != null && !newValue.isEmpty() && newValue.matches("\\d+(\\.\\d+)?")) {
                rate.setRate(newValue);
                PurityDao.updateSingleRateDao(rate.getId(), Double.valueOf(rate.getRate()));
                DashBoardController.displayMetalRates();
            } else {
                // Rejected text sets the row's rate to "0" in the table only; no DAO call is made.
                rate.setRate("0");
            }
            // Redraws the rows so the stored or reset value replaces the edited text.
            tbl_table.refresh();
        });
        tbl_table.setItems(list);
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_purity_name.setCellValueFactory(new PropertyValueFactory<>("purity_name"));
        col_cal_effect.setCellValueFactory(new PropertyValueFactory<>("cal_effect"));
        col_cal_per.setCellValueFactory(new PropertyValueFactory<>("cal_per"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        // TextFieldTableCell makes the rate cells editable as text, and committing such an edit
        // fires the handler above.
        col_rate.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void clearAll() {
        mainproduct = "";
        rate = 0;
        tb_new_rate.clear();
        cob_mainproduct.requestFocus();
    }

}
