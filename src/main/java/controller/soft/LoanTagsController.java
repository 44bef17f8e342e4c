/*
 * Shows loan records for one date in a table and prints tags for them. The date picker drives
 * getTableData, which loads the rows through LoanTagsDao and binds each column. clearAll resets
 * the picker to the stored start date and reloads; it runs at initialize and on clear. Printing
 * goes through LoanTagPrint with paths held on DashBoardController, either for every row shown or,
 * from the button in each row, for that row alone.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;

import controller.DashBoardController;

import dao.Get;
import dao.soft.LoanTagsDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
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
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.LoanTags;

import suport.DateSelector;
import suport.LoanTagPrint;

public class LoanTagsController implements Initializable {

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
    private JFXButton btn_print_all;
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
     * Fixed when the controller is created. clearAll always resets the picker to this value, so a
     * reset later in the session returns to the same date rather than reading DateBlocker again.
     */
    private final LocalDate date = DateBlocker.LOCAL_DATE();
    /**
     * Overwritten from the picker on each getTableData call, so this first value only lasts until
     * initialize runs clearAll.
     */
    private Date trans_date = DateSelector.getSqlDate(date);

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds(
                ap_root_pane,
                ap_head_pane,
                btn_refresh,
                btn_exit,
                lb_head_text, "Loan Tags", 0);

        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionPrintAll(ActionEvent event) {
       // Prints exactly the rows now in the table, which are the last date fetched, not a date
       // changed in the picker without pressing get data.
       LoanTagPrint.printLoanTags(0, DashBoardController.software_path, DashBoardController.barcode_path, tbl_table.getItems());
    }

    @FXML
    private void onKeyLoanId(KeyEvent event) {
    }

    @FXML
    private void onKeyPrint(KeyEvent event) {
    }

    @FXML
    private void onPrint(ActionEvent event) {
    }

    /**
     * Reloads rows for the picker's date and binds every column. The factories are set again on
     * each call, which leaves the result the same.
     */
    private void getTableData() {
       trans_date = DateSelector.getSqlDate(dp_date);

        tbl_table.setItems(LoanTagsDao.getLoanTags(trans_date));

        // The action column's value is the row object itself, wrapped read-only, so each cell
        // receives the whole LoanTags it must print.
        col_action.setCellValueFactory(param
                -> new ReadOnlyObjectWrapper<>(
                        param.getValue()
                ));

        col_action.setCellFactory(param -> new TableCell<LoanTags, LoanTags>() {
            @Override
            protected void updateItem(LoanTags item, boolean empty) {
                super.updateItem(item, empty);
                // Cells are reused as the table scrolls, so empty rows must drop their graphic or
                // they would keep a print button from an earlier row.
                if (empty || item == null) {
                    setGraphic(null);
                    return;
                }

                // A new icon and button are built on every update, so each button's handler
                // captures the item bound to this cell at that moment.
                FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                fa.setFill(Color.RED);
                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                JFXButton btn = new JFXButton("", fa);
                btn.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                btn.setOnMouseExited(event -> fa.setFill(Color.RED));

                // Wraps the single row in a one-element list so the same printLoanTags call used
                // for printing all rows prints only this tag.
                btn.setOnAction(event -> {
                    ObservableList<LoanTags> tagList = FXCollections.observableArrayList();
                    tagList.add(item);

                    LoanTagPrint.printLoanTags(0, DashBoardController.software_path, DashBoardController.barcode_path, tagList);
                });

                HBox actionBox = new HBox(10, btn);
                actionBox.setAlignment(Pos.CENTER_LEFT);

                setGraphic(actionBox);
            }
        });

        col_loan_id.setCellValueFactory(cell -> cell.getValue().loan_idProperty());
        col_loan_date.setCellValueFactory(cell -> cell.getValue().loan_dateProperty());
        col_pawner_name.setCellValueFactory(cell -> cell.getValue().pawner_nameProperty());
        col_phone_no.setCellValueFactory(cell -> cell.getValue().phone_noProperty());
        col_mainproduct.setCellValueFactory(cell -> cell.getValue().mainproductProperty());
        // pcs and the weight and amount columns read numeric properties. asObject turns them into
        // object properties that match the column's Integer or Double type.
        col_pcs.setCellValueFactory(cell -> cell.getValue().pcsProperty().asObject());
        col_gwt.setCellValueFactory(cell -> cell.getValue().gwtProperty().asObject());
        col_nwt.setCellValueFactory(cell -> cell.getValue().nwtProperty().asObject());
        col_loan_amount.setCellValueFactory(cell -> cell.getValue().loan_amountProperty().asObject());
    }

    private void clearAll() {
        // The picker must be set before getTableData, because getTableData reads its date from the
        // picker.
        dp_date.setValue(date);
        tb_loan_id.clear();
        getTableData();
    }

    @FXML
    private void onKeyGetData(KeyEvent event) {
    }

    @FXML
    private void onGetData(ActionEvent event) {
        // Fetches for whatever date the picker now holds.
        getTableData();
    }

}
