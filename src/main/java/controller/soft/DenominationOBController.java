/*
 * Shows the denominations from DenominationDao.denominationsDBDaoTable in a table whose quantity
 * column is editable, and keeps a running total in tb_total_amount. Each committed quantity edit
 * is validated and stored on the row, then the table is refreshed and the total recomputed; clear
 * sets every quantity to "0" and follows the same refresh and total steps. The total sums each
 * row's getAmount() rather than its quantity.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import dao.Get;
import dao.soft.DenominationDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Denominations;

public class DenominationOBController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;

    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    @FXML
    private TableView<Denominations> tbl_table;
    @FXML
    private TableColumn<Denominations, String> col_denominations;
    @FXML
    private TableColumn<Denominations, String> col_quantity;
    @FXML
    private TableColumn<Denominations, String> col_amount;
    @FXML
    private TableColumn<Denominations, String> col_in_words;

    @FXML
    private TextField tb_total_amount;
    @FXML
    private JFXButton btn_save;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Denomination", 1);
        // showData installs the edit-commit handler before the items and cell factories are set.
        showData();
    }

    @FXML
    private void onClear(ActionEvent event) {
        setAllQuantitiesZero();
    }

    @FXML
    private void onSave(ActionEvent event) {
    }

    private void showData() {
        ObservableList<Denominations> list = DenominationDao.denominationsDBDaoTable();
        col_quantity.setOnEditCommit(event -> {
            Denominations row = event.getRowValue();
            String newValue = event.getNewValue();
            // Only text of digits with an optional decimal part is kept, such as "12" or "2.5";
            // null, "", "abc" or "-1" become "0".
            if (newValue != null && !newValue.isEmpty()) {
                if (newValue.matches("\\d+(\\.\\d+)?")) {
                    row.setQuantity(newValue);
                } else {
                    row.setQuantity("0");
                }
            } else {
                row.setQuantity("0");
            }
            // The row changed through a setter, so refresh redraws its cells before the total is
            // recomputed.
            tbl_table.refresh();
            showTotalsTable();
        });
        tbl_table.setItems(list);
        col_denominations.setCellValueFactory(new PropertyValueFactory<>("currency"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_in_words.setCellValueFactory(new PropertyValueFactory<>("in_words"));
        col_quantity.setCellValueFactory(new PropertyValueFactory<>("quantity"));
        // TextFieldTableCell turns the quantity cells into text editors whose commits reach the
        // handler above.
        col_quantity.setCellFactory(TextFieldTableCell.forTableColumn());
    }

    private void setAllQuantitiesZero() {
        for (Denominations item : tbl_table.getItems()) {
            item.setQuantity("0");
        }
        tbl_table.refresh();
        showTotalsTable();
    }

    /**
     * An empty table gives a total of 0.00; Support.amount formats the sum for display.
     */
    private void showTotalsTable() {
        double total_amount = 0.00;
        for (Denominations item : tbl_table.getItems()) {
            total_amount += item.getAmount();
        }
        tb_total_amount.setText(Support.amount(total_amount));
    }
}
