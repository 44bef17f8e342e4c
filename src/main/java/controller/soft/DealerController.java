/*
 * Runs the dealer master form: a table of Dealer rows and seven text boxes for one dealer.
 * Selecting a row copies it into the boxes and enters edit mode, so Save updates that row and
 * Delete removes it by id. With nothing selected, Save creates a dealer. Each key handler
 * upper-cases and caps its box and moves focus to the next box on ENTER, ending at Save, and the
 * string fields stage box values for DealerDao.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.DealerDao;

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

import pojo.soft.Dealer;

public class DealerController implements Initializable {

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
    private TableView<Dealer> tbl_table;
    @FXML
    private TableColumn<Dealer, String> col_id;
    @FXML
    private TableColumn<Dealer, String> col_dealer_code;
    @FXML
    private TableColumn<Dealer, String> col_dealer_name;
    @FXML
    private TableColumn<Dealer, String> col_phone_number;
    @FXML
    private TableColumn<Dealer, String> col_company_name;
    @FXML
    private TableColumn<Dealer, String> col_address;
    @FXML
    private TableColumn<Dealer, String> col_gst_number;
    @FXML
    private TableColumn<Dealer, String> col_pan_number;
    @FXML
    private TextField tb_dealer_code;
    @FXML
    private TextField tb_dealer_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_company_name;
    @FXML
    private TextField tb_address;
    @FXML
    private TextField tb_gst_number;
    @FXML
    private TextField tb_pan_number;
    
    /**
     * Staging copies of the boxes, filled in dataSaveUpdate and reset to "" by both clear methods.
     */
    private String dealer_code= "";
    private String dealer_name= "";
    private String phone_number= "";
    private String company_name= "";
    private String address= "";
    private String gst_number= "";
    private String pan_number= "";
    /**
     * True only while the listener holds a selected row. It picks update (key 2) over create (key
     * 1) and enables Delete.
     */
    private boolean edit_access= false;
    
    private ObservableList<Dealer> list;
    
    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Dealer Creation", 0);
        
        // The boxes are cleared and the table filled before the listener is attached, so this
        // setup never copies a row into the form.
        clearAll();
        showData();
        addListenerForTable();
    }
    @FXML
    private void onKeyDealerCode(KeyEvent event) {
        // Caps differ per box: code 5, name and company 100, address 500, GST 15, phone and PAN
        // 10.
        Support.textUppercaseAndLimiter(tb_dealer_code, 5);
        if(event.getCode()== KeyCode.ENTER)     tb_dealer_name.requestFocus();
    }
    @FXML
    private void onKeyDealerName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_dealer_name, 100);
        if(event.getCode()== KeyCode.ENTER)     tb_phone_number.requestFocus();
    }
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // The phone box goes through the same upper-case limiter as the text boxes, capped at 10.
        Support.textUppercaseAndLimiter(tb_phone_number, 10);
        if(event.getCode()== KeyCode.ENTER)     tb_company_name.requestFocus();
    }
    @FXML
    private void onKeyCompanyName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_company_name, 100);
        if(event.getCode()== KeyCode.ENTER)     tb_address.requestFocus();
    }
    @FXML
    private void onKeyAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_address, 500);
        if(event.getCode()== KeyCode.ENTER)     tb_gst_number.requestFocus();
    }
    @FXML
    private void onKeyGstNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_gst_number, 15);
        if(event.getCode()== KeyCode.ENTER)     tb_pan_number.requestFocus();
    }
    @FXML
    private void onKeyPanNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_pan_number, 10);
        if(event.getCode()== KeyCode.ENTER)     btn_save.requestFocus();
    }
    @FXML
    private void onKeySave(KeyEvent event) {
        // Only ENTER acts, so tabbing onto Save does not submit.
        if(event.getCode()== KeyCode.ENTER) {
            if(edit_access) {
                // selected is the row the listener last reported, and its id is the target of the
                // update.
                Dealer selected= tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            }
            else dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if(edit_access) {
            Dealer selected= tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        }
        else dataSaveUpdate(1, 0, "Created");
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Delete does nothing unless a row is selected.
        if(edit_access) {
            // OK deletes the selected dealer with key 3. Any other button empties the form and
            // clears the selection.
            Optional<ButtonType> result= MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if(result.get()== ButtonType.OK) {
                Dealer selected= tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, selected.getId(), "Deleted");
            }
            else clearAll();
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }
    
    /**
     * key selects the DAO action: 1 creates with id 0, 2 updates and 3 deletes; status is not
     * read. All seven boxes are read on every call, so no value carries over from an earlier
     * attempt.
     */
    private void dataSaveUpdate(int key, int id, String status) {
        // A blank text box sets its field to "".
        dealer_code= tb_dealer_code.getText().trim();
        dealer_name= tb_dealer_name.getText().trim();
        phone_number= tb_phone_number.getText().trim();
        company_name= tb_company_name.getText().trim();
        address= tb_address.getText().trim();
        gst_number= tb_gst_number.getText().trim();
        pan_number= tb_pan_number.getText().trim();
        // Code, name and phone must all be non-empty, for deletes too; otherwise nothing is sent
        // and the boxes keep their text. For example, a code of "  " trims to "" and blocks the
        // call.
        if(!dealer_code.equals("") && !dealer_name.equals("") && !phone_number.equals("")) {
            DealerDao.cudDealerDao(key, id, dealer_code, dealer_name, phone_number, company_name, address, gst_number, pan_number);
            clearAfterSave();
        }
    }
    private void showData() {
        // Reloads all dealers on each call, so clearAfterSave uses it as the refresh. Each column
        // name must match a Dealer property or getter; for example, "pan_number" needs
        // getPan_number() or pan_numberProperty().
        list = DealerDao.dealerDaoTable();
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_dealer_code.setCellValueFactory(new PropertyValueFactory<>("dealer_code"));
        col_dealer_name.setCellValueFactory(new PropertyValueFactory<>("dealer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_company_name.setCellValueFactory(new PropertyValueFactory<>("company_name"));
        col_address.setCellValueFactory(new PropertyValueFactory<>("address"));
        col_gst_number.setCellValueFactory(new PropertyValueFactory<>("gst_number"));
        col_pan_number.setCellValueFactory(new PropertyValueFactory<>("pan_number"));
        tbl_table.setItems(list);
    }
    private void addListenerForTable() {
        // A non-null selection fills all seven boxes, relabels Save to Update and focuses the code
        // box. A null selection, as after clearAll, only resets edit mode and the label.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) ->
        {if(newSelection != null){
            edit_access= true;
            btn_save.setText("Update");
            tb_dealer_code.setText(newSelection.getDealer_code());
            tb_dealer_name.setText(newSelection.getDealer_name());
            tb_phone_number.setText(newSelection.getPhone_number());
            tb_company_name.setText(newSelection.getCompany_name());
            tb_address.setText(newSelection.getAddress());
            tb_gst_number.setText(newSelection.getGst_number());
            tb_pan_number.setText(newSelection.getPan_number());
            tb_dealer_code.requestFocus();
        }
        else{
            edit_access= false;
            btn_save.setText("Save");
        }});
    }
    /**
     * Unlike clearAll, this reloads the table rather than clearing the selection, and it resets
     * the Save label directly.
     */
    private void clearAfterSave() {
        btn_save.setText("Save");
        edit_access= false;
        dealer_code= "";
        dealer_name= "";
        phone_number= "";
        company_name= "";
        address= "";
        gst_number= "";
        pan_number= "";
        tb_dealer_code.clear();
        tb_dealer_name.clear();
        tb_phone_number.clear();
        tb_company_name.clear();
        tb_address.clear();
        tb_gst_number.clear();
        tb_pan_number.clear();
        showData();
        tb_dealer_code.requestFocus();
    }
    /**
     * Clearing the selection fires the listener's null branch if a row was picked, then focus
     * returns to the code box.
     */
    private void clearAll() {
        btn_save.setText("Save");
        edit_access= false;
        dealer_code= "";
        dealer_name= "";
        phone_number= "";
        company_name= "";
        address= "";
        gst_number= "";
        pan_number= "";
        tb_dealer_code.clear();
        tb_dealer_name.clear();
        tb_phone_number.clear();
        tb_company_name.clear();
        tb_address.clear();
        tb_gst_number.clear();
        tb_pan_number.clear();
        tbl_table.getSelectionModel().clearSelection();
        tb_dealer_code.requestFocus();
    }
}
