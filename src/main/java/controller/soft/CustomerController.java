/*
 * Runs the customer and dealer master form: a table of Customer rows and a set of text boxes
 * holding one record. Picking a row copies it into the boxes and puts the form in edit mode, so
 * Save updates that row and Delete removes it by id. With nothing picked, Save creates a record.
 * Key handlers pass each box through a Support formatter with a length cap and move focus from box
 * to box. The phone and GST boxes can fill the form from stored data on ENTER or TAB, and the
 * string and int fields stage box values only inside dataSaveUpdate.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import jrxml.sale.SaleJrxml;

import pojo.soft.Customer;
import pojo.soft.SalebillSettings;

public class CustomerController implements Initializable {

    @FXML
    private ToggleGroup type;
    @FXML
    private Label lb_head_text;
    @FXML
    private RadioButton rb_customer;
    @FXML
    private RadioButton rb_dealer;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_print;
    @FXML
    private TableView<Customer> tbl_table;
    @FXML
    private TableColumn<Customer, Customer> col_action;
    @FXML
    private TableColumn<Customer, String> col_phone_number;
    @FXML
    private TableColumn<Customer, String> col_gst_number;
    @FXML
    private TableColumn<Customer, String> col_name;
    @FXML
    private TableColumn<Customer, String> col_careof_name;
    @FXML
    private TableColumn<Customer, String> col_address;
    @FXML
    private TableColumn<Customer, String> col_state;
    @FXML
    private TableColumn<Customer, String> col_pincode;
    @FXML
    private TableColumn<Customer, String> col_email;
    @FXML
    private TextField tb_name;
    @FXML
    private TextField tb_careof_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_address;
    @FXML
    private TextField tb_gst_number;
    @FXML
    private TextField tb_state;
    @FXML
    private TextField tb_pincode;
    @FXML
    private TextField tb_email;
    /**
     * Record type sent to CustomerDao: 0 for customer and 1 for dealer. This matches the radio
     * buttons and the getType() check in the table listener, and neither clear method resets it.
     */
    private int datatype= 0;
    /**
     * Holds the id returned by the last phone or GST lookup.
     */
    private int cus_id= 0;
    /**
     * Staging values for the record being sent. dataSaveUpdate copies non-blank boxes into them,
     * and both clear methods reset them to "" and 0.
     */
    private String name= "";
    private String careof_name= "";
    private String phone_number= "";
    private String address= "";
    private String gst_number= "";
    private String state= "";
    private int pincode= 0;
    private String email= "";
    
    /**
     * Branch name passed to the customer report when printing, set in initialize from the sale
     * bill settings.
     */
    private String br_name;
    /**
     * True while the table listener has a non-null selected row. It decides whether Save updates
     * that row (key 2) or creates one (key 1), and whether Delete does anything.
     */
    private boolean edit_access= false;
    private ObservableList<Customer> list;
    ObservableList<SalebillSettings> sb_settings = null;
    @FXML
    private Text txt_balance;
    
    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_print, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Customer Info", DashBoardController.customer_popup);
        /**Get company branch name*/
        sb_settings= SalebillDao.getSalebillSettings();
        // Each settings row overwrites br_name, so the last row's branch wins. If the settings
        // call returned null, the for-each throws and the catch shows an error alert instead of
        // stopping initialization.
        try {
            for(SalebillSettings ss: sb_settings)       br_name= ss.getBranch_name();
        }
        catch (Exception ex) {MakeAlert.error("Critical ERROR! Please contact Admin!\n"+ex);}
        
        // The boxes are emptied and the table filled before the selection listener is attached, so
        // this setup never copies a row into the form.
        clearAll();
        showData();
        addListenerForTable();
    }
    
    //      FUNCTION TO CHECK DATA TYPE
    @FXML
    private void onActionType(ActionEvent event) {
        // Only records the choice. dataSaveUpdate reads the radio buttons again before sending, so
        // the value is refreshed there as well.
        if(rb_customer.isSelected())    datatype= 0;
        else if(rb_dealer.isSelected()) datatype= 1;
    }
    //      ON KEY PHONE_NUMBER
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Reformats the box on each key event with a cap of 10, and both ENTER and TAB start the
        // phone lookup.
        Support.numberAndLimitFormat(tb_phone_number,10);
        if(event.getCode()== KeyCode.ENTER)             phoneNumberWork();
        else if(event.getCode()== KeyCode.TAB)          phoneNumberWork();
    }
    //      ON KEY GST NUMBER
    @FXML
    private void onKeyGstNumber(KeyEvent event) {
        // GST is upper-cased and capped at 15. ENTER or TAB tries a lookup by GST.
        Support.textUppercaseAndLimiter(tb_gst_number, 15);
        if(event.getCode()== KeyCode.ENTER)             gstNumberWork();
        else if(event.getCode()== KeyCode.TAB)          gstNumberWork();
    }
    //      ON KEY NAME
    @FXML
    private void onKeyName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_name,145);
        if(event.getCode()== KeyCode.ENTER)             tb_careof_name.requestFocus();
    }
    //      ON KEY CAREOF NAME
    @FXML
    private void onKeyCareofName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_careof_name,45);
        if(event.getCode()== KeyCode.ENTER)             tb_address.requestFocus();
    }
    //      ON KEY ADDRESS
    @FXML
    private void onKeyAddress(KeyEvent event) {
        // Address, state and email share the same cap of 1045.
        Support.textUppercaseAndLimiter(tb_address,1045);
        if(event.getCode()== KeyCode.ENTER)             tb_state.requestFocus();
    }
    //      ON KEY STATE
    @FXML
    private void onKeyState(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_state,1045);
        if(event.getCode()== KeyCode.ENTER)             tb_pincode.requestFocus();
        else if(event.getCode()== KeyCode.TAB)          tb_pincode.requestFocus();
        
    }
    //      ON KEY PINCODE
    @FXML
    private void onKeyPincode(KeyEvent event) {
        Support.numberAndLimitFormat(tb_pincode, 6);
        if(event.getCode()== KeyCode.ENTER)             tb_email.requestFocus();
        else if(event.getCode()== KeyCode.TAB)          tb_email.requestFocus();
        
    }
    //      ON KEY EMAIL
    @FXML
    private void onKeyEmail(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_email,1045);
        if(event.getCode()== KeyCode.ENTER)             btn_save.requestFocus();
        else if(event.getCode()== KeyCode.TAB)          btn_save.requestFocus();
    }
    //      ON KEY SAVE BUTTON
    @FXML
    private void onKeySave(KeyEvent event) {
        // Only ENTER saves, so moving focus onto the button does not submit by itself.
        if(event.getCode()== KeyCode.ENTER) {
            if(edit_access) {
                // edit_access is true only after the listener saw a non-null row, so selected is
                // that row and its id is the update target.
                Customer selected= tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            }
            else dataSaveUpdate(1, 0, "Created");
        }
    }
    //      FUNCTION FOR SAVE BUTTON
    @FXML
    private void onSave(ActionEvent event) {
        if(edit_access) {
            Customer selected= tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
            System.out.println("id.getId() "+selected.getId());
        }
        else dataSaveUpdate(1, 0, "Created");
    }
    //      FUNCTION FOR DELETE BUTTON
    @FXML
    private void onDelete(ActionEvent event) {
        // Delete does nothing while no row is selected.
        if(edit_access) {
            // The alert result is unwrapped directly. OK deletes with key 3, and any other button
            // empties the form and drops the selection.
            Optional<ButtonType> result= MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if(result.get()== ButtonType.OK) {
                Customer selected= tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, selected.getId(), "Deleted");
            }
            else clearAll();
        }
    }
    //      FUNCTION FOR REFRESH BUTTON
    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }
    //      FUNCTION FOR PRINT BUTTON
    @FXML
    private void onPrint(ActionEvent event) {
        // if table data is not empty then can print else nothing
        if(tbl_table.getItems().size()!= 0)     SaleJrxml.printCustomerDataReport(tbl_table.getItems(), br_name);
    }
    //      PHONENUMBER EVENT WORK=> HOW THE PHONE NUMBER WORKS 
    private void phoneNumberWork() {
        // With a phone number, CustomerDao receives the name, address and GST boxes and the
        // balance text, and returns an id kept in cus_id. An empty box just moves focus to GST.
        if(tb_phone_number.getText().length()!= 0)     cus_id= CustomerDao.getCustomerDataByPhonenoDue(tb_phone_number.getText(), tb_name, tb_address, tb_gst_number,txt_balance);
        else tb_gst_number.requestFocus();
    }
    //      GST NUMBER EVENT WORK=> HOW THE GST NUMBER WORKS
    private void gstNumberWork() {
        // The GST lookup runs only when GST is filled and phone is still blank, since it is handed
        // the phone box to fill. In the other cases focus moves on to the name box.
        if(tb_gst_number.getText().length()!= 0) {
            if(tb_phone_number.getText().length()== 0) {
                cus_id= CustomerDao.getCustomerDataByGstno(tb_gst_number.getText(), tb_name, tb_address, tb_phone_number);
            }
            else tb_name.requestFocus();
        }
        else tb_name.requestFocus();
    }
    
    // SAVE AND UPDATE DATA OR DELETE THE DATA BEFORE GET ALL VALUES
    private void dataSaveUpdate(int key, int id, String status) {
        // key picks the DAO action: 1 creates with id 0, 2 updates and 3 deletes; status is not
        // read here. A blank box leaves its staging field unchanged, which is "" or 0 after a
        // clear. For example, a pincode of " 560001 " trims to 560001, while non-digit text makes
        // Integer.valueOf throw.
        if(tb_name.getText().length()!= 0)                  name= tb_name.getText().trim();
        if(tb_careof_name.getText().length()!= 0)           careof_name= tb_careof_name.getText().trim();
        if(tb_address.getText().length()!= 0)               address= tb_address.getText().trim();
        if(tb_phone_number.getText().length()!= 0)          phone_number= tb_phone_number.getText().trim();
        if(tb_gst_number.getText().length()!= 0)            gst_number= tb_gst_number.getText().trim();
        if(tb_state.getText().length()!= 0)                 state= tb_state.getText().trim();
        if(tb_pincode.getText().length()!= 0)               pincode= Integer.valueOf(tb_pincode.getText().trim());
        if(tb_email.getText().length()!= 0)                 email= tb_email.getText().trim();
        
        // The type is taken from the radio buttons at send time, so it follows what the form
        // shows.
        if(rb_customer.isSelected())    datatype= 0;
        else if(rb_dealer.isSelected()) datatype= 1;
        
        // Name and phone are required for all three actions, deletes included. If either is
        // missing, nothing is sent and the boxes keep their text.
        if(!name.equals("") && !phone_number.equals("")) {
            CustomerDao.cudCustomerDao(key, id, name, careof_name, address, phone_number, gst_number, state, pincode, email, datatype);
            clearAfterSave();
        }
    }
    // TABLE COLUMNS SHOW
    private void showData() {
        // Re-reads every row from CustomerDao on each call, so it also serves as the refresh after
        // a save. PropertyValueFactory resolves each name against Customer; for example,
        // "careof_name" needs careof_nameProperty() or getCareof_name().
        list = CustomerDao.customerDaoTable();
        col_action.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_name.setCellValueFactory(new PropertyValueFactory<>("name"));
        col_careof_name.setCellValueFactory(new PropertyValueFactory<>("careof_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_address.setCellValueFactory(new PropertyValueFactory<>("address"));
        col_gst_number.setCellValueFactory(new PropertyValueFactory<>("gst_number"));
        col_state.setCellValueFactory(new PropertyValueFactory<>("state"));
        col_pincode.setCellValueFactory(new PropertyValueFactory<>("pincode"));
        col_email.setCellValueFactory(new PropertyValueFactory<>("email"));
        tbl_table.setItems(list);
    }
    //  ADD LISTENER FOR TABLE
    private void addListenerForTable() {
        // A non-null selection fills every box and relabels Save to Update. A null selection, as
        // caused by clearAll, only resets edit mode and the label and leaves the boxes as they
        // are.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) ->
        {if(newSelection != null){
            edit_access= true;
            btn_save.setText("Update");
            tb_name.setText(newSelection.getName());
            tb_careof_name.setText(newSelection.getCareof_name());
            tb_phone_number.setText(newSelection.getPhone_number());
            tb_address.setText(newSelection.getAddress());
            tb_gst_number.setText(newSelection.getGst_number());
            tb_state.setText(newSelection.getState());
            // Pincode is an int, so a stored 0 shows as "0" in the box.
            tb_pincode.setText(String.valueOf(newSelection.getPincode()));
            tb_email.setText(newSelection.getEmail());
            // Type 1 selects dealer, and any other value falls back to customer.
            if(newSelection.getType() == 1)    rb_dealer.setSelected(true);
            else                               rb_customer.setSelected(true);
            tb_name.requestFocus();
        }
        else{
            edit_access= false;
            btn_save.setText("Save");
        }});
    }
    // FUNCTION FOR CLEAR DATA AFTER SAVED
    private void clearAfterSave() {
        // Unlike clearAll, this neither clears the table selection nor resets the button label.
        // Instead it reloads the table through showData so the change appears.
        name= "";
        careof_name= "";
        phone_number= "";
        address= "";
        gst_number= "";
        state= "";
        pincode= 0;
        email= "";
        edit_access= false;
        tb_name.clear();
        tb_careof_name.clear();
        tb_phone_number.clear();
        tb_address.clear();
        tb_gst_number.clear();
        tb_state.clear();
        tb_pincode.clear();
        tb_email.clear();
        tb_name.requestFocus();
        showData();
    }
    //  CLEAR ALL THE DATA IN THE TEXTFIELDS AND OTHER THINGS
    private void clearAll() {
        // Resets the staging fields and boxes, then clears the selection. If a row was picked, the
        // listener's null branch then sets edit_access false and the label back to Save.
        name= "";
        careof_name= "";
        phone_number= "";
        address= "";
        gst_number= "";
        state= "";
        pincode= 0;
        email= "";
        edit_access= false;
        tb_name.clear();
        tb_careof_name.clear();
        tb_phone_number.clear();
        tb_address.clear();
        tb_gst_number.clear();
        tb_state.clear();
        tb_pincode.clear();
        tb_email.clear();
        tb_name.requestFocus();
        tbl_table.getSelectionModel().clearSelection();
    }
}
