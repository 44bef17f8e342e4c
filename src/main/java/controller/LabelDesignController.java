package controller;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.LabelDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import pojo.KeyValue;

import suport.DirectTagPrint;
import suport.FilterComboBox;

/**
 * Builds printer command strings for each label type. A key is picked from the default list, its
 * value strings are composed and saved, and saved entries are listed with a delete button.
 */
public class LabelDesignController implements Initializable {

    @FXML private AnchorPane ap_root_pane,ap_head_pane;
    @FXML private JFXButton btn_load,btn_refresh,btn_exit,btn_test_print,btn_add;
    @FXML private TextField tb_printer_name,tb_value1,tb_value2,tb_file_name;
    @FXML private Label lb_head_text;
    @FXML private Text txt_default_table,txt_user_table;
    @FXML private TableView<pojo.Label> tbl_key_table;
    @FXML private TableColumn<pojo.Label, String> col_key_name;
    @FXML private TableColumn<pojo.Label, pojo.Label> col_key_action;
    @FXML private TableView<KeyValue> tbl_access_table;
    @FXML private TableColumn<KeyValue, String> col_access_key,col_access_value1,col_access_value2,col_access_check;
    @FXML private TableColumn<KeyValue, KeyValue> col_access_delete;
    @FXML private ComboBox<String> cob_labels;
    @FXML private CheckBox cb_is_check;

    /**
     * kid holds the id of the key chosen with a row's arrow button. While it is 0, onSaveData
     * stores nothing.
     */
    private int kid,access_id;
    private String value1,value2,bt1,bt2,label_type;
    @FXML private Text txt_key_name,txt_key;
    @FXML private TextField tb_bt1,tb_bt2;
    @FXML private CheckBox cb_need;


    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_add, btn_load, btn_refresh, btn_exit, lb_head_text, "User Access", 0);
        clearAll();
    }


    @FXML private void onLoad(ActionEvent event) {

        // The two create calls run before the loads below, which then read the lists they
        // prepared.
        LabelDao.createLabelKeyList();
        LabelDao.createLabelTypes();

        LabelDao.loadDataList(cob_labels);
        showDefaultList(LabelDao.loadKeyDataList());
    }


    @FXML private void onActionRefresh(ActionEvent event) {
        clearAll();
    }

    @FXML private void onKeyPrinterName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_file_name.requestFocus();
        }
    }

    @FXML private void onKeyFileName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_test_print.requestFocus();
        }
    }


    @FXML private void onKeyTestPrint(KeyEvent event) {
        // Print only on ENTER when both printer name and file name are filled
        if (event.getCode() == KeyCode.ENTER && tb_printer_name.getText().trim().length() != 0 && tb_file_name.getText().trim().length() != 0) {
            // Call the method to print the tag with printer name and file name
            DirectTagPrint.printTag(tb_printer_name.getText(), tb_file_name.getText());
        }
    }

    /**
     * The check is done on trimmed text, but the untrimmed text is what gets passed to printTag.
     */
    @FXML private void onActionTestPrint(ActionEvent event) {
        // Check if both printer name and file name are not empty
        if (tb_printer_name.getText().trim().length() != 0 && tb_file_name.getText().trim().length() != 0) {
            // Call the method to print the tag with printer name and file name
            DirectTagPrint.printTag(tb_printer_name.getText(), tb_file_name.getText());
        }
    }

    @FXML private void onKeyLabels(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_value1.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) { // Check if the DOWN arrow key is pressed
            cob_labels.show(); // Show the list of items
        }
    }

    @FXML private void onActionLabels(ActionEvent event) {
        // Load key-value list based on the selected label
        showAccessList(LabelDao.loadKeyValueList(cob_labels.getValue()));

        // Create a new FilterComboBox for the cob_labels ComboBox
        new FilterComboBox(cob_labels);
    }


    @FXML private void onKeyValue1(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_bt1.requestFocus();
        }
    }
    @FXML private void onKeyBeforeText1(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_value2.requestFocus();
        }
    }
    @FXML private void onKeyValue2(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_bt2.requestFocus();
        }
    }
    @FXML private void onKeyBeforeText2(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_add.requestFocus();
        }
    }
    @FXML private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            onSaveData();
        }
    }

    @FXML private void onActionAdd(ActionEvent event) {
        onSaveData();
    }

    /**
     * Each value is the key prefix, the typed value, an optional quote and the before-text. With
     * "TEXT ", 530,115,"2",180,1,1,N, , need checked and before-text Rs., the result is TEXT
     * 530,115,"2",180,1,1,N,"Rs. . A blank value gives "" whatever the other fields hold.
     */
    private void onSaveData() {
        String need;
        int nneed;
        if (cb_need.isSelected()){
            need = "\"";
            // nneed records, as 1 or 0, whether the quote was appended.
            nneed = 1;
        } else {
            need = "";
            nneed = 0;
        }

        if (tb_bt1.getText().trim().length() != 0){
            bt1 = tb_bt1.getText().trim();
        }else {
            bt1 = "";
        }

        if (tb_bt2.getText().trim().length() != 0){
            bt2 = tb_bt2.getText().trim();
        }else {
            bt2 = "";
        }
        if (tb_value1.getText().trim().length() != 0){
            value1 = txt_key.getText() + tb_value1.getText().trim() + need + bt1;
        }else {
            value1 = "";
        }

        if (tb_value2.getText().trim().length() != 0){
            value2 = txt_key.getText() + tb_value2.getText().trim() + need + bt2;
        }else {
            value2 = "";
        }

        // The value is passed on as is; with no selection it is null.
        label_type = cob_labels.getValue();


        int check;
        if (cb_is_check.isSelected()){
            check = 1;
        }else {
            check = 0;
        }

        // kid is reset after a save, so a further save needs another row to be picked.
        if (kid != 0){
            LabelDao.saveValueData(kid,check,nneed,value1,value2,label_type);
            onSaveClearAll();
        }

    }

    /**
     * Clears only the value inputs and the picked key. cb_need, the label selection and the
     * printer fields are kept.
     */
    private void onSaveClearAll() {
        kid = 0;
        value1 = "";
        value2 = "";
        txt_key_name.setText("");
        txt_key.setText("");
        tb_value1.clear();
        tb_value2.clear();
        tb_bt1.clear();
        tb_bt2.clear();
        cb_is_check.setSelected(false);
        // Load key-value list based on the selected label
        showAccessList(LabelDao.loadKeyValueList(cob_labels.getValue()));
    }


    /************************************* GENERAL FUNCTIONS *****************************************/

    private void clearAll() {
        // kid is reset here too, so after a refresh a save needs another key to be picked.
        kid = 0;
        txt_key_name.setText("");
        txt_key.setText("");
        tb_bt1.clear();
        tb_bt2.clear();
        // Default printer and file names used by the test print.
        tb_printer_name.setText("TVSE");
        tb_file_name.setText("label");
        // The access list below reads whatever value the combo holds after this reload.
        LabelDao.loadDataList(cob_labels);
        // Load default key list
        showDefaultList(LabelDao.loadKeyDataList());
        // Load key-value list based on the selected label
        showAccessList(LabelDao.loadKeyValueList(cob_labels.getValue()));
    }

    /**
     * Called again on each refresh, so the cell factories are replaced every time.
     */
    private void showDefaultList(ObservableList<pojo.Label> list) {

        // Set the items of the TableView to the default key list
        tbl_key_table.setItems(list);

        // Update the count of items in the table
        txt_default_table.setText("Count : " + tbl_key_table.getItems().size());

        // Set up cell value factories for the action column
        col_key_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(param.getValue()));

        // Define cell factory for the action column
        col_key_action.setCellFactory(param -> new TableCell<pojo.Label, pojo.Label>() {
            // A cell keeps one icon and one button while being reused for other rows. Because of
            // that, the handlers are set again on every update.
            FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT);
            private final JFXButton button = new JFXButton("", fa);

            @Override
            protected void updateItem(pojo.Label tl, boolean empty) {
                super.updateItem(tl, empty);

                // If the row has no label, set the cell graphic to null
                if (tl == null) {
                    // The value factory wraps the row itself, so an empty row arrives here as
                    // null.
                    setGraphic(null);
                    return;
                }

                // Set the fill color of the icon to red
                fa.setFill(Color.RED);


                // Set up mouse event handlers for the button
                button.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa.setFill(Color.RED));

                // Set the style for the icon
                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                // Set the graphic of the cell to contain the button
                setGraphic(new HBox(button));

                // Define action for the button
                button.setOnAction(event -> {
                    // Retrieve the label of this row
                    pojo.Label row = getTableView().getItems().get(getIndex());

                    // Storing the id lets the next save write to this key.
                    kid = row.getId();

                    // Load label data into text fields for updating
                    txt_key_name.setText(row.getKey_name());

                    // Depending on the key name, populate the text fields with default values
                    if (row.getKey_name().contains("BARCODE")) {
                        txt_key.setText("BARCODE ");
                        tb_value2.setText("100,50,\"28\",100,1,0,2,4,");
                        tb_bt1.setText("");
                        tb_bt2.setText("");
                    } else if (row.getKey_name().contains("QRCODE")) {
                        txt_key.setText("QRCODE ");
                        tb_value2.setText("400,30,L,3,A,0,M2,S7,");
                        tb_bt1.setText("");
                        tb_bt2.setText("");
                    } else {
                        txt_key.setText("TEXT ");
                        tb_value2.setText("530,115,\"2\",180,1,1,N,");
                        tb_bt1.setText("");
                        tb_bt2.setText("");
                    }
                });
            }
        });

        // Set the cell value factory for the key name column
        col_key_name.setCellValueFactory(new PropertyValueFactory<>("key_name"));
    }

    private void showAccessList(ObservableList<KeyValue> list) {

        tbl_access_table.setItems(list);

        txt_user_table.setText("Count : " + tbl_access_table.getItems().size());

        col_access_delete.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(param.getValue()));

        col_access_delete.setCellFactory(param -> new TableCell<KeyValue, KeyValue>() {

            FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
            private final JFXButton button = new JFXButton("", fa);

            @Override
            protected void updateItem(KeyValue tl, boolean empty) {
                super.updateItem(tl, empty);

                // If the row has no key value, set the cell graphic to null
                if (tl == null) {
                    setGraphic(null);
                    return;
                }

                // Set the fill color of the icon to red
                fa.setFill(Color.RED);


                // Set up mouse event handlers for the button
                button.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa.setFill(Color.RED));

                // Set the style for the icon
                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                // Set the graphic of the cell to contain the button
                setGraphic(new HBox(button));

                // Define action for the button
                button.setOnAction(event -> {
                    // Retrieve the key value of this row
                    KeyValue row = getTableView().getItems().get(getIndex());

                    // Deletes at once, with no confirmation, then reloads the list for the label
                    // currently selected.
                    LabelDao.deleteValueData(row.getId());

                    // Refresh access list based on the selected label
                    showAccessList(LabelDao.loadKeyValueList(cob_labels.getValue()));
                });
            }
        });
        // Set the cell value factories for the columns
        col_access_key.setCellValueFactory(new PropertyValueFactory<>("key_name"));
        // The property names must match KeyValue's getters, such as getValue1. A mismatch leaves
        // the column blank and raises no error.
        col_access_value1.setCellValueFactory(new PropertyValueFactory<>("value1"));
        col_access_value2.setCellValueFactory(new PropertyValueFactory<>("value2"));
        col_access_check.setCellValueFactory(new PropertyValueFactory<>("check"));

    }



}
