/*
 * Shows the loans for a chosen date and deletes loans, either from a typed loan id or from a row's
 * trash button. The print button and its key handler both go to deleteLoanId, which calls
 * LoanMasterDao and, on success, runs clearAll. clearAll resets the picker to the screen's
 * starting date and reloads the table through getTableData, so a deleted loan disappears from the
 * list. Enter or Tab moves focus forward between the id box and the button, and Shift reverses the
 * direction.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.soft.LoanMasterDao;
import dao.soft.LoanTagsDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.LoanTags;

import suport.DateSelector;
import suport.TextFieldFormatter;

public class LoanEditController implements Initializable {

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
    private JFXButton btn_print;
    @FXML
    private DatePicker dp_date;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private TextField tb_loan_id;
    @FXML
    private TableView<LoanTags> tbl_table;
    @FXML
    private TableColumn<LoanTags, LoanTags> col_action;
    @FXML
    private TableColumn<LoanTags, String> col_loan_id;
    @FXML
    private TableColumn<LoanTags, String> col_loan_date;
    @FXML
    private TableColumn<LoanTags, String> col_pawner_name;
    @FXML
    private TableColumn<LoanTags, String> col_phone_no;
    @FXML
    private TableColumn<LoanTags, String> col_mainproduct;
    @FXML
    private TableColumn<LoanTags, Integer> col_pcs;
    @FXML
    private TableColumn<LoanTags, Double> col_gwt;
    @FXML
    private TableColumn<LoanTags, Double> col_nwt;
    @FXML
    private TableColumn<LoanTags, Double> col_loan_amount;

    /**
     * Captured once when the controller is created; clearAll always returns the picker to this
     * date rather than the current day.
     */
    private final LocalDate date = DateBlocker.LOCAL_DATE();
    /**
     * Replaced in getTableData from the picker before each query.
     */
    private Date trans_date = DateSelector.getSqlDate(date);
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        TextFieldFormatter.textFieldLimiterAllowDot(tb_loan_id, 6);
        
        Get.openFxBasicNeeds(
                ap_root_pane, 
                ap_head_pane, 
                btn_refresh, 
                btn_exit, 
                lb_head_text, 
                "Loan Edit/Delete", 
                0);
        
        clearAll();
    }    

    @FXML
    private void onClear(ActionEvent event) {
        
        clearAll();
    }

    @FXML
    private void onKeyLoanId(KeyEvent event) {
        
        // Enter and Tab both move forward to the button and Shift moves back to the date picker;
        // consuming the event stops the default Tab traversal from moving focus a second time.
        if(event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if(event.isShiftDown())
                dp_date.requestFocus();
            else    
                btn_print.requestFocus();
            event.consume();
        }
        
    }

    @FXML
    private void onKeyPrint(KeyEvent event) {
        
        if(event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            // Read before the branch but used only when moving forward, where it triggers the
            // delete.
            String loan_id = tb_loan_id.getText().trim();
            if(event.isShiftDown())
                tb_loan_id.requestFocus();
            else    
                deleteLoanId(loan_id);
            event.consume();
        }
    }

    @FXML
    private void onPrint(ActionEvent event) {
        
        deleteLoanId(tb_loan_id.getText().trim());
    }
    
    private void deleteLoanId(String loan_id) {
        
        // A blank id makes no DAO call and only returns focus to the box.
        if(loan_id == null || loan_id.isEmpty()) {
            tb_loan_id.requestFocus();
        } else {
            // A result of exactly 1 counts as success; any other value shows the error dialog and
            // leaves the form and table as they are.
            if(LoanMasterDao.deleteLoanId(loan_id) == 1) {
                MakeAlert.confirmation("Deleted Successfully");
                clearAll();
            } else {
                MakeAlert.confirmation("Error: Accourd");
            }
        }
    }
    
    private void getTableData() {
        trans_date = DateSelector.getSqlDate(dp_date);
        tbl_table.setItems(LoanTagsDao.getLoanTags(trans_date));
        
        col_action.setCellValueFactory(cell -> new ReadOnlyObjectWrapper(cell.getValue()));
        col_action.setCellFactory(param -> {
            // Unlike the row's data, the icon and button are rebuilt on every updateItem call, so
            // each shown row gets fresh handlers bound to its own item.
            return new TableCell<LoanTags, LoanTags>() {

                @Override
                protected void updateItem(LoanTags item, boolean empty) {
                    super.updateItem(item, empty); 
                    if (!empty && item != null) {
                        FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                        fa.setFill(Color.RED);
                        fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                        
                        JFXButton btn = new JFXButton("", fa);
                        btn.setOnMouseEntered(e -> fa.setFill(Color.BLACK));
                        btn.setOnMouseExited(e -> fa.setFill(Color.RED));
                        // Deletes by the item's loan id straight away, with no confirmation
                        // prompt, then follows the same success and error handling as a typed id.
                        btn.setOnAction(event -> {
                            deleteLoanId(item.getLoan_id());
                        });

                        HBox actionBox = new HBox(10, btn);
                        actionBox.setAlignment(Pos.CENTER_LEFT); 
                        setGraphic(actionBox);
                    } else {
                        setGraphic(null); 
                    }
                }
            };
        });
        
        col_loan_id.setCellValueFactory(cell -> cell.getValue().loan_idProperty());
        col_loan_date.setCellValueFactory(cell -> cell.getValue().loan_dateProperty());
        col_pawner_name.setCellValueFactory(cell -> cell.getValue().pawner_nameProperty());
        col_phone_no.setCellValueFactory(cell -> cell.getValue().phone_noProperty());
        col_mainproduct.setCellValueFactory(cell -> cell.getValue().mainproductProperty());
        // The numeric LoanTags properties are primitive-based, so asObject wraps them to match the
        // Integer and Double column types.
        col_pcs.setCellValueFactory(cell -> cell.getValue().pcsProperty().asObject());
        col_gwt.setCellValueFactory(cell -> cell.getValue().gwtProperty().asObject());
        col_nwt.setCellValueFactory(cell -> cell.getValue().nwtProperty().asObject());
        col_loan_amount.setCellValueFactory(cell -> cell.getValue().loan_amountProperty().asObject());
    }
    
    private void clearAll() {
        // Sets the picker first because getTableData reads its date for the query.
        dp_date.setValue(date);
        getTableData();
        tb_loan_id.clear();
        tb_loan_id.requestFocus();
    }

    @FXML
    private void onKeyGetData(KeyEvent event) {
    }

    @FXML
    private void onGetData(ActionEvent event) {
        // Reloads the table for whatever date is currently in the picker, without clearing the
        // loan id box.
        getTableData();
    }

}
