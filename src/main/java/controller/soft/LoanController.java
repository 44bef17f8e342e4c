/*
 * Runs a loan entry screen whose mode comes from DashBoardController.girivi_screen: 1 opens it for
 * editing existing loans, and any other value opens it for new loans. Enter-key handlers move
 * focus from field to field. When interest is entered, addRecord turns the item fields into a
 * GiriviRecords entry in girivi_records and adds its amount to a running loan total. Saving reads
 * the customer fields and sends one Girivi header plus girivi_records to GiriviDao.giriviBill,
 * then clearAll resets every field and reloads the day's loans into tbl_table. A per-product
 * totals table is rebuilt from whichever list is shown. initialize must call onStart before
 * clearAll, because clearAll reads the date picker value that onStart sets.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.GiriviDao;
import dao.soft.MainproductDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

import pojo.soft.Girivi;
import pojo.soft.GiriviHistory;
import pojo.soft.GiriviRecords;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;
import suport.GiriviTagPrint;

/**
 * Besides the FXML-injected controls, the controller keeps plain fields that hold copies of the
 * form values between key events; clearAll and clearRecord are the only places that reset them.
 */
public class LoanController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private ImageView img_pic;
    @FXML
    private ImageView img_pic1;
    @FXML
    private ComboBox<String> cob_mainproduct;

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_web_cam;
    @FXML
    private JFXButton btn_goto_folder;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_get;
    @FXML
    private JFXButton btn_reprint;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_add_loan;
    @FXML
    private Label lb_record;
    @FXML
    private TextField tb_book_no;
    @FXML
    private TextField tb_bill_no;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_address;
    @FXML
    private TextField tb_area;
    @FXML
    private TextField tb_care_off;
    @FXML
    private TextField tb_aadhaar;
    @FXML
    private TextField tb_description1;
    @FXML
    private TextField tb_description2;
    @FXML
    private TextField tb_purity;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_amount;
    @FXML
    private TextField tb_loan_amount;
    @FXML
    private TextField tb_interest;
    @FXML
    private TextField tb_remarks;
   
    @FXML
    private TableView<Girivi> tbl_table;
    @FXML
    private TableColumn<Girivi, Girivi> col_action;
    @FXML
    private TableColumn<Girivi, String> col_billno;
    @FXML
    private TableColumn<Girivi, String> col_trans_date;
    @FXML
    private TableColumn<Girivi, String> col_name;
    @FXML
    private TableColumn<Girivi, String> col_phone_no;
    @FXML
    private TableColumn<Girivi, String> col_mainproduct;
    @FXML
    private TableColumn<Girivi, String> col_description1;
    @FXML
    private TableColumn<Girivi, String> col_description2;
    @FXML
    private TableColumn<Girivi, String> col_purity;
    @FXML
    private TableColumn<Girivi, String> col_pcs;
    @FXML
    private TableColumn<Girivi, String> col_gwt;
    @FXML
    private TableColumn<Girivi, String> col_nwt;
    @FXML
    private TableColumn<Girivi, String> col_loan_amount;
    @FXML
    private TableColumn<Girivi, String> col_roi;
    @FXML
    private TableView<GiriviRecords> tbl_table2;
    @FXML
    private TableColumn<GiriviRecords, String> col_trans_date2;
    @FXML
    private TableColumn<GiriviRecords, String> col_mainproduct2;
    @FXML
    private TableColumn<GiriviRecords, String> col_description12;
    @FXML
    private TableColumn<GiriviRecords, String> col_description22;
    @FXML
    private TableColumn<GiriviRecords, String> col_purity2;
    @FXML
    private TableColumn<GiriviRecords, String> col_pcs2;
    @FXML
    private TableColumn<GiriviRecords, String> col_gwt2;
    @FXML
    private TableColumn<GiriviRecords, String> col_nwt2;
    @FXML
    private TableColumn<GiriviRecords, String> col_loan_amount2;
    @FXML
    private TableColumn<GiriviRecords, String> col_roi2;
    @FXML
    private TableColumn<GiriviRecords, String> col_paid_amount2;
    
    @FXML
    private TableView<Girivi> tbl_totals;
    @FXML
    private TableColumn<Girivi, String> col_billno1;
    @FXML
    private TableColumn<Girivi, String> col_mainproduct1;
    @FXML
    private TableColumn<Girivi, String> col_pcs1;
    @FXML
    private TableColumn<Girivi, String> col_gwt1;
    @FXML
    private TableColumn<Girivi, String> col_nwt1;
    @FXML
    private TableColumn<Girivi, String> col_loan_amount1;
    @FXML
    private TableColumn<Girivi, String> col_paid_amount1;

    /**
     * Used only by the plus button's action in showList(ObservableList) to open the creditor entry
     * popup.
     */
    ScreenLoader sl = new ScreenLoader();    
    /**
     * Holds every autocompletion binding made by onStart, so the next onStart can dispose of them
     * before binding fresh suggestion lists. Without this, each clear would stack another
     * suggestion popup on the same fields.
     */
    private final List<AutoCompletionBinding<?>> ac_bindings = new ArrayList<>();
    /**
     * Filled by loadDefaults; only the branch fields copied from its rows are used afterwards.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    /**
     * Items of the loan being built. addRecord appends to it, saveData passes it to
     * GiriviDao.giriviBill, and clearAll replaces it with a new empty list instead of clearing it,
     * so a list handed on earlier keeps its contents.
     */
    ObservableList<GiriviRecords> girivi_records = FXCollections.observableArrayList();
    
    public static GiriviHistory gh = null;
    /**
     * Chooses between create (false) and update (true) in onSave and onKeySave. fillBillDetails
     * sets it to true and clearAll sets it back to false.
     */
    private boolean edit_access;

    /**
     * The form-mirror fields below are overwritten only when their text field is non-empty. A
     * blank field therefore leaves the last value in place until clearRecord or clearAll resets
     * it.
     */
    private Date trans_date;
    private String db, book_no, mainproduct, description1, description2, purity, remarks, phone_no, name, address, area, care_off, aadhaar;
    private String br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address;
    private String bill_no;
    private int  cus_id, pcs;
    /**
     * roi holds a yearly rate: a monthly entry is multiplied by 12 in addRecord and addMoreLoan.
     * loan_amount is the running sum of item amounts in the current loan.
     */
    private double gwt, nwt, amount, loan_amount, interest_less, roi, creditor_amount, creditor_roi;
    @FXML
    private HBox hb_add_loan;
    @FXML
    private CheckBox cb_add_loan;
    @FXML
    private TextField tb_before_interest;
     @FXML
    private ToggleGroup interest;
    @FXML
    private RadioButton rb_month;
    @FXML
    private RadioButton rb_year;
    @FXML
    private CheckBox cb_old_bill;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The header text depends on the mode: "Edit Loan" for girivi_screen 1 and "New Loan"
        // otherwise.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, (DashBoardController.girivi_screen == 1) ? "Edit Loan" : "New Loan", 0);      
        loadDefaults();       
        onStart();
        clearAll();
        
        // In edit mode the get, reprint and delete buttons and the add-loan checkbox row are
        // shown, and the records table is brought in front of the day list. The totals table is
        // emptied because clearAll has just filled it from the day list.
        if (DashBoardController.girivi_screen == 1) {
            btn_get.setVisible(true);
            btn_reprint.setVisible(true);
            btn_delete.setVisible(true);
            JewelTalkUtils.showAndRestore(hb_add_loan);
            JewelTalkUtils.hideAndCollapse(btn_add_loan);
            btn_save.setText("Update Loan");
            tbl_table2.toFront();
            tbl_table.toBack();
            tbl_totals.getItems().clear();
            tb_book_no.requestFocus();
        } else {
            btn_get.setVisible(false);
            btn_reprint.setVisible(false);
            btn_delete.setVisible(false);
            JewelTalkUtils.hideAndCollapse(hb_add_loan);
            JewelTalkUtils.hideAndCollapse(btn_add_loan);
            btn_save.setText("Save Loan");
            tbl_table.toFront();
            tbl_table2.toBack();
        }
    }  
    
    /**
     * Reads the database name and the sale bill settings into the branch fields that bills and
     * prints use. If several settings rows come back, the last row's values win. On failure an
     * alert is shown and the branch fields keep their previous values, which are the blanks set by
     * clearAll when it is the caller.
     */
    private void loadDefaults() {
        db = JewelTalkUtils.dbName();
        
         //load salebill settings
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n"+ ex);
        }
    }

    /**
     * Keeps exactly one of the two action buttons visible. With the checkbox ticked, the add-loan
     * button replaces save and focus goes to the amount field. Unticked, save comes back and
     * add-loan is hidden.
     */
    private void loadCheckbox() {
        if (cb_add_loan.isSelected()) {
            JewelTalkUtils.showAndRestore(btn_add_loan);
            JewelTalkUtils.hideAndCollapse(btn_save);
            tb_amount.requestFocus();
        } else {
            JewelTalkUtils.showAndRestore(btn_save);
            JewelTalkUtils.hideAndCollapse(btn_add_loan);
        }
    }

    @FXML
    private void onCheckBoxAddLoan(ActionEvent event) {
        loadCheckbox();
    }

    /**
     * Resets the date and suggestions, clears the form, then unticks add-loan and calls
     * loadCheckbox so the save button is visible again.
     */
    @FXML
    private void onClear(ActionEvent event) {
        onStart();
        clearAll();
        cb_add_loan.setSelected(false);
        loadCheckbox();
    }

    /**
     * The date is reset to DateBlocker.LOCAL_DATE() on every call. Suggestion lists are fetched
     * again each time, so phone numbers, names, addresses, areas and remarks saved since the last
     * call appear in the autocompletion.
     */
    private void onStart() {
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        ac_bindings.forEach(AutoCompletionBinding::dispose);
        ac_bindings.clear();
        ac_bindings.add(TextFields.bindAutoCompletion(tb_phone_number, GiriviDao.getPhoneNumber()));
        ac_bindings.add(TextFields.bindAutoCompletion(tb_customer_name, GiriviDao.getCustomerNames()));
        ac_bindings.add(TextFields.bindAutoCompletion(tb_address, GiriviDao.getCustomerAddress()));
        ac_bindings.add(TextFields.bindAutoCompletion(tb_area, GiriviDao.getCustomerArea()));
        ac_bindings.add(TextFields.bindAutoCompletion(tb_remarks, GiriviDao.getLoanRemarks()));
    }

    @FXML
    private void onReprintCopy(ActionEvent event) {

    }

    /**
     * After confirmation, the loan is deleted by the book and bill numbers exactly as typed.
     * clearAll then reloads the day's list without it.
     */
    @FXML
    private void onDeleteLoan(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation(" \ud83d\ude43 Are You Sure for Delete Loan");
        if (result.get() == ButtonType.OK) {
            GiriviDao.deleteGiriviLoan(tb_book_no.getText(), tb_bill_no.getText());
            clearAll();
        }
    }
    
    @FXML
    private void onKeyBookNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_bill_no.requestFocus();
        }
    }

    /**
     * In edit mode Enter only moves focus to the Get button. In new mode it looks up bill details
     * by the book text joined directly to the bill text; for example, book "A" and bill "12" give
     * "A12".
     */
    @FXML
    private void onKeyBillNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if(DashBoardController.girivi_screen == 1) {
                btn_get.requestFocus();
            } else {
                GiriviDao.getGiriviBillDetails(tb_book_no.getText()+tb_bill_no.getText(), tb_bill_no, br_name, br_address, br_phone1, br_phone2);
            }
        }
    }
    
    @FXML
    private void onKeyGetDetails(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            getGiriviDetails();
        }
    }
    
    @FXML
    private void onGetDetails(ActionEvent event) {
        getGiriviDetails();
    }
   
    @FXML
    private void onKeyTransDate(KeyEvent event) {
         if (event.getCode() == KeyCode.ENTER) {
             tb_bill_no.requestFocus();
         }
    }
    
    /**
     * Each key press keeps the field numeric and at most 10 characters. On Enter with a number
     * present, the customer lookup fills the name, address, area, care-of and Aadhaar fields and
     * returns an id. An id above 0 means a known customer, so focus skips to the product;
     * otherwise it goes to the name for typing. An empty field shakes instead.
     */
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {  
            cus_id = CustomerDao.getGiriviCustomerDataByPhoneno(tb_phone_number.getText(), tb_customer_name, tb_address, tb_area, tb_care_off, tb_aadhaar);
                 if(cus_id > 0) {
                      cob_mainproduct.requestFocus();
                 } else {
                    tb_customer_name.requestFocus();
                 }
            } else {
                Support.shakePlay(tb_phone_number);
            }
        }
    }
    
    /**
     * Customer text fields are uppercased and capped on each key (name 245, care-of 45, address
     * 545, area 45). Enter walks them in the order name, care-of, address, area, Aadhaar, product.
     */
    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_care_off.requestFocus();
        }
    }
    
    @FXML
    private void onKeyCareOff(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_care_off, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_address.requestFocus();
        }
    }

    @FXML
    private void onKeyAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            tb_area.requestFocus();
        }
    }

    @FXML
    private void onKeyArea(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_area, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_aadhaar.requestFocus();
        }
    }
    
    /**
     * Aadhaar is kept numeric and capped at 12 characters, and Enter moves to the product choice.
     */
    @FXML
    private void onKeyAadhaar(KeyEvent event) {
        Support.numberAndLimitFormat(tb_aadhaar, 12);
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        }
    }
    
    /**
     * When at least one item is already in girivi_records and no product is chosen, Enter jumps to
     * remarks to finish the loan. Otherwise it starts a new item at the first description. The
     * Down key opens the product list.
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            int record = girivi_records.size();
            mainproduct = cob_mainproduct.getValue();
            
            if(record > 0 && mainproduct.isEmpty()) {
                tb_remarks.requestFocus();
            } else {
                tb_description1.requestFocus();
            }
        } else if(event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }
    
    /**
     * Wraps the product combo in a FilterComboBox every time the combo fires an action.
     */
    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }
    
    /**
     * Enter is accepted only when the first description has at least 5 characters; "RING" (4)
     * raises an alert, and "CHAIN" (5) passes. On success the piece count is set to 1 as a default
     * before moving on.
     */
    @FXML
    private void onKeyDescription1(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description1, 35);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_description1.getText().length() >= 5) {
                tb_pcs.setText("1");
                tb_description2.requestFocus();
            } else {
                MakeAlert.error("Item Description Minimum 5 Letters...");
            }
        }
    }
    
    @FXML
    private void onKeyDescription2(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_description2, 35);
        if (event.getCode() == KeyCode.ENTER) {
            tb_purity.requestFocus();
        }
    }
    
    @FXML
    private void onKeyPurity(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_purity, 7);
        if (event.getCode() == KeyCode.ENTER) {
            tb_pcs.requestFocus();
        }
    }
    
    @FXML
    private void onKeyPcs(KeyEvent event) {
        Support.numberFormat(tb_pcs);
        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();
        }
    }

    /**
     * If weight formatting throws NumberFormatException, the field shakes and focus stays.
     * Otherwise the gross weight is copied into net weight as its default, so the user only
     * changes net when it differs.
     */
    @FXML
    private void onKeyGrossWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_gwt);
                tb_nwt.setText(tb_gwt.getText());
                tb_nwt.requestFocus();
            } catch (NumberFormatException ex) {
                Support.shakePlay(tb_gwt);
            }
        }
    }

    @FXML
    private void onKeyNetWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_nwt);
                tb_amount.requestFocus();
                
            } catch (NumberFormatException ex) {
                Support.shakePlay(tb_nwt);
            }
        }
    }

    /**
     * In add-loan mode the amount is also copied into the loan amount field, since that path does
     * not sum items through addRecord.
     */
    @FXML
    private void onKeyAmount(KeyEvent event) {
        Support.numberFormat(tb_amount);
        if (event.getCode() == KeyCode.ENTER) {
            try {
                if(cb_add_loan.isSelected()) {
                    tb_loan_amount.setText(tb_amount.getText());
                }             
                tb_interest.requestFocus();
            } catch (NumberFormatException ex) {
                Support.shakePlay(tb_amount);
                tb_amount.requestFocus();
            }
        }
    }
    
    /**
     * Enter here ends an item. In add-loan mode it only moves focus to the add button. Otherwise
     * addRecord stores the item and clears the item fields for the next one.
     */
    @FXML
    private void onKeyInterest(KeyEvent event) {
        Support.numberFormat(tb_interest);
        if (event.getCode() == KeyCode.ENTER) {
            try {
                if (cb_add_loan.isSelected()) {
                    btn_add_loan.requestFocus();
                } else {
                    addRecord();
                }
            } catch (NumberFormatException ex) {
                Support.shakePlay(tb_interest);
                tb_interest.requestFocus();
            }
        }
    }
    
    /**
     * Shift+Tab is redirected back to the interest field. Consuming the event stops JavaFX from
     * also running its own focus traversal.
     */
    @FXML
    private void onKeyRemarks(KeyEvent event) {
         Support.textUppercaseAndLimiter(tb_remarks, 2045);
        if (event.getCode() == KeyCode.ENTER) {
            tb_before_interest.requestFocus();
        } else if (event.getCode() == KeyCode.TAB && event.isShiftDown()) {
            tb_interest.requestFocus();
            event.consume(); // Consume the event to prevent default focus traversal
        }
    }
    
     /**
      * Enter moves to the save button; Shift+Tab goes back to remarks, with the same consume
      * reason as in onKeyRemarks.
      */
     @FXML
    private void onKeyBeforeInterest(KeyEvent event) {
        Support.numberFormat(tb_before_interest);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        } else if (event.getCode() == KeyCode.TAB && event.isShiftDown()) {
            tb_remarks.requestFocus();
            event.consume(); // Consume the event to prevent default focus traversal
        }
    }

    /**
     * Enter on the add-loan button and a click on it both call addMoreLoan with key 1 and id 0.
     */
    @FXML
    private void onKeyAddLoan(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            addMoreLoan(1, 0);
        }
    }

    @FXML
    private void onAddLoan(ActionEvent event) {
        addMoreLoan(1, 0);
    }
    
     /**
      * Only Enter acts. In new mode a confirmation leads to saveData with key 1 and "Created". In
      * edit mode an empty bill field stops with an error; otherwise bill_no is set from the book
      * text joined to the bill text before confirming and calling saveData with key 2 and
      * "Updated".
      */
     @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() != null) {
        switch (event.getCode()) {
            case ENTER:
                if (!edit_access) {
                    Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
                    if (result.get() == ButtonType.OK) {
                        saveData(1, "Created");
                    }
                } else {
                    if (tb_bill_no.getText().length() != 0) {
                        bill_no = tb_book_no.getText() + tb_bill_no.getText();
                        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Update Data");
                        if (result.get() == ButtonType.OK) {
                            saveData(2, "Updated");
                        }
                    } else {
                        MakeAlert.error("Billno Error");
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Click version of onKeySave with the same create and update choice. In edit mode bill_no is
     * taken from the bill field alone.
     */
    @FXML
    private void onSave(ActionEvent event) {
        if (!edit_access) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
            if (result.get() == ButtonType.OK) {
                saveData(1, "Created");
            }
        } else {
            if (tb_bill_no.getText().length() != 0) {
                bill_no = tb_bill_no.getText();
                Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Update Data");
                if (result.get() == ButtonType.OK) {
                    saveData(2, "Updated");
                }
            } else {
                MakeAlert.error("Billno Error");
            }
        }
    }
    
    @FXML
    private void onActionWebCam(ActionEvent event) {
    }
    
    @FXML
    private void handleImageClick(ActionEvent event) {

    }

    @FXML
    private void onGotoFolder(ActionEvent event) {

    }
    
    /**
     * Reads the date, product, book, bill, amount and interest into fields. When product, amount
     * and rate are all set, it clears the item fields with clearRecord. A monthly rate of 1.5
     * becomes a yearly roi of 18. With neither radio button selected, roi keeps its earlier value.
     */
    private void addMoreLoan(int key, int id) {
        // Turns the picker's LocalDate into midnight in the system time zone, then into
        // java.sql.Date for the DAO layer; saveData and clearAll use the same conversion.
        java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new Date(date1.getTime());
        mainproduct = cob_mainproduct.getValue();

        if(tb_book_no.getText().length() != 0) {
             book_no = tb_book_no.getText().trim();
        }
        
        if(tb_bill_no.getText().length() != 0) {
             bill_no = tb_bill_no.getText().trim();
        }
        
        if(tb_amount.getText().length() != 0) {
             amount = Double.valueOf(tb_amount.getText());
        }        
        if(tb_interest.getText().length() != 0) {
            double per = Double.valueOf(tb_interest.getText());
            if (rb_month.isSelected()) {
                roi = per * 12;
            } else if (rb_year.isSelected()) {
                roi = per;
            }
        }
        
        if (!mainproduct.isEmpty() && amount != 0.0 &&  roi != 0.0) {
            clearRecord();
        }
    }

    /**
     * Builds one item from the item fields and adds its amount to the running loan total. Because
     * clearRecord blanks the mirror fields after each item, an empty text field yields "" or 0
     * rather than the previous item's value. Example: items of 5000 and 3000 give loan_amount
     * 8000, shown through Support.amount, and the label "2 Records added...".
     */
    private void addRecord() {
       
        mainproduct = cob_mainproduct.getValue();

        if (tb_description1.getText().length() != 0) {
            description1 = tb_description1.getText();
        }
        if (tb_description2.getText().length() != 0) {
            description2 = tb_description2.getText();
        }
        if (tb_purity.getText().length() != 0) {
            purity = tb_purity.getText();
        }
        if (tb_pcs.getText().length() != 0) {
            pcs = Integer.valueOf(tb_pcs.getText());
        }
        if (tb_gwt.getText().length() != 0) {
            gwt = Double.valueOf(tb_gwt.getText());
        }
        if (tb_nwt.getText().length() != 0) {
            nwt = Double.valueOf(tb_nwt.getText());
        }
        if (tb_amount.getText().length() != 0) {
            amount = Double.valueOf(tb_amount.getText());
        }
        if (tb_interest.getText().length() != 0) {
            // The rate is stored as yearly: with the month radio selected, 2 becomes 24; with the
            // year radio selected, 24 stays 24.
            double per = Double.valueOf(tb_interest.getText());
            if (rb_month.isSelected()) {
                roi = per * 12;
            } else if (rb_year.isSelected()) {
                roi = per;
            }
        }

        // An item needs a product, a non-zero amount and a non-zero rate. If any is missing,
        // nothing is added and the typed values stay on screen.
        if (!mainproduct.isEmpty() && amount != 0.0 && roi != 0.0) {
            GiriviRecords gr = new GiriviRecords(mainproduct, description1, description2, purity, pcs, gwt, nwt, amount, roi);
            girivi_records.add(gr);
           
           int record = girivi_records.size();
           loan_amount += amount;
          
            tb_loan_amount.setText(Support.amount(loan_amount));
            lb_record.setText(record+" Records added...");
            clearRecord();  
        }
    }

    /**
     * Resets only the per-item values and fields. Customer fields and loan_amount are kept, so the
     * next item is added to the same loan and the running total keeps growing. Focus returns to
     * the product combo, ready for the next item or for finishing through onKeyMainproduct.
     */
    private void clearRecord() {
        mainproduct = "";
        description1 = "";
        description2 = "";
        purity = "";
        pcs = 0;
        gwt = 0.00;
        nwt = 0.00;
        amount = 0.00;
        roi = 0.00;

        tb_description1.clear();
        tb_description2.clear();
        tb_purity.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_nwt.clear();
        tb_amount.clear();
        tb_interest.clear();
        cob_mainproduct.setValue(mainproduct);
        cob_mainproduct.requestFocus();
    }
   
    /**
     * Builds the customer header with id 0 and sends it with girivi_records to
     * GiriviDao.giriviBill. A new loan uses key 1 with "Created"; an edit uses 2 with "Updated".
     * The form is reset, then the list it returns is shown in the main table.
     */
    private void saveData(int key, String status) {
        ObservableList<Girivi> data = FXCollections.observableArrayList();
        
        java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new Date(date1.getTime());
        // The old-bill checkbox state is passed to the DAO unchanged.
        boolean oldbill = cb_old_bill.isSelected();
        
        if(tb_book_no.getText().length() != 0) {
            book_no = tb_book_no.getText();
        }
        
        if(tb_bill_no.getText().length() != 0) {
            bill_no = tb_bill_no.getText();
        }
        
        // The loan amount field here is the total built by addRecord or copied in add-loan mode,
        // not a per-item value.
        if(tb_loan_amount.getText().length() != 0) {
            loan_amount = Double.valueOf(tb_loan_amount.getText());
        }
        
        if(tb_before_interest.getText().length() != 0) {
            interest_less = Double.valueOf(tb_before_interest.getText());
        }
        
        if(tb_interest.getText().length() != 0) {
            roi = Double.valueOf(tb_interest.getText());
        }
        
        if(tb_remarks.getText().length() != 0) {
             remarks = tb_remarks.getText();
        }
        
        if(tb_phone_number.getText().length() != 0) {
            phone_no = tb_phone_number.getText();
        }
        
        if(tb_customer_name.getText().length() != 0) {
            name = tb_customer_name.getText();
        }
        
        if(tb_address.getText().length() != 0) {
            address = tb_address.getText();
        }
        
        if(tb_area.getText().length() != 0) {
            area = tb_area.getText();
        }
        
        if(tb_care_off.getText().length() != 0) {
            care_off = tb_care_off.getText();
        }
        
        if(tb_aadhaar.getText().length() != 0) {
            aadhaar = tb_aadhaar.getText();
        }
        
        // Nothing is saved unless the loan amount field has text. In new mode that means at least
        // one item must have been added, or the amount copied in add-loan mode.
        if(tb_loan_amount.getText().length() != 0) {
            // The header carries id 0 and only the customer and date details; the items travel
            // separately in girivi_records.
            Girivi g = new Girivi(0, trans_date, remarks, phone_no, name, care_off, address, area, aadhaar);
            data.add(g);
            ObservableList<Girivi> saved = GiriviDao.giriviBill(key, status, data, girivi_records, book_no, bill_no, br_name, br_address, br_phone1, br_phone2, interest_less, oldbill);
            // clearAll first reloads the day list and totals through showList(Date).
            // showList(saved) then replaces the main table's rows with what the DAO returned,
            // while the totals table keeps the day-list totals.
            clearAll();
            showList(saved);
        }
    }

    /**
     * Shows the given loans and gives each row a pencil button. Clicking it loads that loan into
     * the form through fillBillDetails, which switches the screen to update mode. The cell factory
     * is replaced on each call, so this overload and showList(Date) each set their own action
     * buttons.
     */
    private void showList(ObservableList<Girivi> gr) {

        tbl_table.setItems(gr);

        col_action.setCellValueFactory((TableColumn.CellDataFeatures<Girivi, Girivi> features) -> new ReadOnlyObjectWrapper(features.getValue()));
        col_action.setCellFactory((TableColumn<Girivi, Girivi> param) -> new TableCell<Girivi, Girivi>() {
           FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
           FontAwesomeIconView fa_plus = new FontAwesomeIconView(FontAwesomeIcon.PLUS);
            private final JFXButton button = new JFXButton("",fa);
            private final JFXButton button1 = new JFXButton("",fa_plus);

            @Override
            protected void updateItem(Girivi tl, boolean empty) {
                super.updateItem(tl, empty);

                // Cells are reused when scrolling, so a row with no item must drop its old
                // graphic; otherwise stale buttons would show on empty rows.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                fa.setFill(Color.RED);
                button.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa.setFill(Color.RED));
                
                fa_plus.setFill(Color.RED);
                button1.setOnMouseEntered(event -> fa_plus.setFill(Color.BLACK));
                button1.setOnMouseExited(event -> fa_plus.setFill(Color.RED));

                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_plus.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(button));

                button.setOnAction((ActionEvent event) -> {
                    // The row's loan is found by the cell's current index in the table items, so
                    // the button always acts on the row it is shown in.
                    Girivi giri = getTableView().getItems().get(getIndex());
                    fillBillDetails(giri);
                    tb_phone_number.requestFocus();
                });
                
                button1.setOnAction((ActionEvent event) -> {                                        
                    try {
                        sl.popupOpenWindow("soft/GiriviCreditorEntry", "");
                    } catch (IOException ex) {
                        Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    tb_bill_no.requestFocus();
                });
            }
        });

        // PropertyValueFactory looks up these property names on Girivi by reflection. The loan
        // amount column reads total_loan_amount, the sum for the whole bill.
        col_billno.setCellValueFactory(new PropertyValueFactory("bill_no"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_name.setCellValueFactory(new PropertyValueFactory("name"));
        col_phone_no.setCellValueFactory(new PropertyValueFactory("phone_no"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_description1.setCellValueFactory(new PropertyValueFactory("description1"));
        col_description2.setCellValueFactory(new PropertyValueFactory("description2"));
        col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
        col_loan_amount.setCellValueFactory(new PropertyValueFactory("total_loan_amount"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_roi.setCellValueFactory(new PropertyValueFactory("roi"));
    }

    /**
     * Loads the loans for the given date from the DAO and gives each row a print button and a tag
     * button. It then rebuilds the per-product totals from the same rows.
     */
    private void showList(Date trans_date) {
       
        tbl_table.setItems(GiriviDao.giriviBillList(trans_date));

        col_action.setCellValueFactory((TableColumn.CellDataFeatures<Girivi, Girivi> features) -> new ReadOnlyObjectWrapper(features.getValue()));
        col_action.setCellFactory((TableColumn<Girivi, Girivi> param) -> new TableCell<Girivi, Girivi>() {
            FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
            FontAwesomeIconView fa_tag = new FontAwesomeIconView(FontAwesomeIcon.TAG);
            private final JFXButton btn_print = new JFXButton("",fa_print);
            private final JFXButton btn_tag = new JFXButton("",fa_tag);

            @Override
            protected void updateItem(Girivi tl, boolean empty) {
                super.updateItem(tl, empty);

                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                fa_print.setFill(Color.RED);
                btn_print.setOnMouseEntered(event -> fa_print.setFill(Color.BLACK));
                btn_print.setOnMouseExited(event -> fa_print.setFill(Color.RED));
                
                fa_tag.setFill(Color.RED);
                btn_tag.setOnMouseEntered(event -> fa_tag.setFill(Color.BLACK));
                btn_tag.setOnMouseExited(event -> fa_tag.setFill(Color.RED));

                fa_tag.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                
                HBox hbox = new HBox(1);
                hbox.setAlignment(Pos.CENTER);
                hbox.getChildren().addAll(btn_print, btn_tag);
                setGraphic(hbox);
                
                // Print looks up the bill again by its bill number through the same DAO call that
                // onKeyBillNo uses, passing the branch details for the printout.
                btn_print.setOnAction((ActionEvent event) -> {
                    Girivi selected = getTableView().getItems().get(getIndex());
                    if (selected != null) {
                        GiriviDao.getGiriviBillDetails(selected.getBill_no(), tb_bill_no, br_name, br_address, br_phone1, br_phone2);
                    }
                    tb_phone_number.requestFocus();
                });

                // Tag printing sends a one-row list with just this loan, together with the path
                // settings held in DashBoardController, then runs the print command from the
                // software path.
                btn_tag.setOnAction((ActionEvent event) -> {
                    ObservableList<Girivi> data = FXCollections.observableArrayList();
                    data.add(getTableView().getItems().get(getIndex()));
                    
                    GiriviTagPrint.giriviTagPrinting(DashBoardController.path_type, DashBoardController.software_path, DashBoardController.barcode_path, data);
                    GiriviTagPrint.giriviRunCommand(DashBoardController.software_path);
                    
                    tb_phone_number.requestFocus();
                });
            }
        });

        col_billno.setCellValueFactory(new PropertyValueFactory("bill_no"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_name.setCellValueFactory(new PropertyValueFactory("name"));
        col_phone_no.setCellValueFactory(new PropertyValueFactory("phone_no"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_description1.setCellValueFactory(new PropertyValueFactory("description1"));
        col_description2.setCellValueFactory(new PropertyValueFactory("description2"));
        col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
        col_loan_amount.setCellValueFactory(new PropertyValueFactory("total_loan_amount"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_roi.setCellValueFactory(new PropertyValueFactory("roi"));
        
        showTotalsTable(tbl_table);
       
    }
    
    /**
     * Groups the shown loans by product and sums pieces, gross weight, net weight and loan amount
     * into new Girivi objects, so the table rows themselves are never changed. Example: GOLD 2 pcs
     * 10.5 g 5000 plus GOLD 1 pc 4.25 g 3000 gives one GOLD row with 3 pcs, 14.75 g and 8000.
     * HashMap does not keep order, so totals rows may appear in any order, and rows with a null
     * product form their own group.
     */
    private void showTotalsTable(TableView<Girivi> table) {    
        Map<String, Girivi> totals = new HashMap<>();        
        int sno = 0;
        for (Girivi item : table.getItems()) {
            String mainProduct = item.getMainproduct();
            int pcs1 = item.getPcs();
            double gwt1 = item.getGwt();
            double nwt1 = item.getNwt();
            double amount1 = item.getTotal_loan_amount();
            
            // Check if the Main Product already exists in the map
            if (totals.containsKey(mainProduct)) {
                Girivi existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs1);
                // Gross weight sums pass through Support.weightDouble after each addition, while
                // net weight and amounts are added as plain doubles.
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + gwt1));
                existingSum.setNwt(existingSum.getNwt() + nwt1);
                existingSum.setTotal_loan_amount(existingSum.getTotal_loan_amount() + amount1);
            } else {
                totals.put(mainProduct, new Girivi(sno + 1, mainProduct, pcs1, gwt1, nwt1, amount1, 0.00));
            }
        }
        
        // Convert the map values to an ObservableList
        ObservableList<Girivi> list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(list);
        
        col_billno1.setCellValueFactory(new PropertyValueFactory("bill_no"));
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_pcs1.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt1.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt1.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_loan_amount1.setCellValueFactory(new PropertyValueFactory("total_loan_amount"));
        // The paid column belongs to the records view and is hidden here; calculateRecordsTable
        // shows it again.
        col_paid_amount1.setVisible(false);
    }
    
    /**
     * Copies the trimmed book and bill numbers into their fields, but only when the text fields
     * are non-empty.
     */
    private void getGiriviDetails() {
        if(tb_book_no.getText().length() != 0) {
            book_no = tb_book_no.getText().trim();
        }
        
        if(tb_bill_no.getText().length() != 0) {
            bill_no = tb_bill_no.getText().trim();
        }
        
        if(!book_no.isEmpty() && !bill_no.isEmpty()) {
              
        }        
    }
    
    /**
     * Binds the item-records table to the given list, with loan_amount and paid_amount columns,
     * and then fills the totals table from the same rows.
     */
    private void showGriviRecordsTable(ObservableList<GiriviRecords> list) {
        tbl_table2.setItems(list);
        col_trans_date2.setCellValueFactory(new PropertyValueFactory("trans_date"));
        col_mainproduct2.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_description12.setCellValueFactory(new PropertyValueFactory("description1"));
        col_description22.setCellValueFactory(new PropertyValueFactory("description2"));
        col_purity2.setCellValueFactory(new PropertyValueFactory("purity"));
        col_pcs2.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt2.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt2.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_loan_amount2.setCellValueFactory(new PropertyValueFactory("loan_amount"));
        col_roi2.setCellValueFactory(new PropertyValueFactory("roi"));
        col_paid_amount2.setCellValueFactory(new PropertyValueFactory("paid_amount"));
        
        calculateRecordsTable(tbl_table2);
    }
    
    /**
     * Same grouping by product as showTotalsTable, but over item records. It sums loan amount and
     * paid amount separately and makes the paid column visible. The first totals column is bound
     * to id here rather than bill_no.
     */
    private void calculateRecordsTable(TableView<GiriviRecords> table) {
        Map<String, Girivi> totals = new HashMap<>();        
        int sno = 0;
        for (GiriviRecords item : table.getItems()) {
            String mainProduct = item.getMainproduct();
            int pcs1 = item.getPcs();
            double gwt1 = item.getGwt();
            double nwt1 = item.getNwt();
            double amount1 = item.getLoan_amount();
            double amount2 = item.getPaid_amount();
            
            // Check if the Main Product already exists in the map
            if (totals.containsKey(mainProduct)) {
                Girivi existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs1);
                existingSum.setGwt(Support.weightDouble(existingSum.getGwt() + gwt1));
                existingSum.setNwt(existingSum.getNwt() + nwt1);
                existingSum.setLoan_amount(existingSum.getLoan_amount() + amount1);
                existingSum.setPaid_amount(existingSum.getPaid_amount() + amount2);
            } else {
                totals.put(mainProduct, new Girivi(sno + 1, mainProduct, pcs1, gwt1, nwt1, amount1, amount2));
            }
        }
        
        // Convert the map values to an ObservableList
        ObservableList<Girivi> list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(list);
        
        col_billno1.setCellValueFactory(new PropertyValueFactory("id"));
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_pcs1.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt1.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_nwt1.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_loan_amount1.setCellValueFactory(new PropertyValueFactory("loan_amount"));
        col_paid_amount1.setVisible(true);
        col_paid_amount1.setCellValueFactory(new PropertyValueFactory("paid_amount"));
    }
    
    /**
     * Loads a saved loan's header into the form and sets edit_access, so the next save takes the
     * update path. Objects.toString with a "" default keeps null values from showing as the text
     * "null". Numbers are shown through String.valueOf. girivi_records and the item fields are
     * left as they are.
     */
    private void fillBillDetails(Girivi giri) {
        if(giri != null) {
            edit_access = true; 
            tb_book_no.setText(Objects.toString(giri.getBook_no(), ""));
            tb_bill_no.setText(String.valueOf(giri.getBill_no()));
            tb_loan_amount.setText(String.valueOf(giri.getTotal_loan_amount()));
            tb_interest.setText(String.valueOf(giri.getRoi()));
            tb_remarks.setText(Objects.toString(giri.getRemarks(), ""));
            tb_phone_number.setText(Objects.toString(giri.getPhone_no(), ""));
            tb_customer_name.setText(Objects.toString(giri.getName(), ""));
            tb_address.setText(Objects.toString(giri.getAddress(), ""));
            tb_area.setText(Objects.toString(giri.getArea(), ""));
            tb_care_off.setText(Objects.toString(giri.getCare_off(), ""));
            tb_aadhaar.setText(Objects.toString(giri.getAadhaar(), ""));
        }
    }

    /**
     * Resets the whole screen for a new loan. It builds a new girivi_records list, reloads the
     * day's loans and totals for the picker's date, refills the product combo and clears every
     * mirror field and text field. The date picker must already hold a value, or the date
     * conversion fails.
     */
    private void clearAll() {    
        lb_record.setText("");
        girivi_records = FXCollections.observableArrayList();
        java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        showList(new Date(date1.getTime()));
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        edit_access = false;
        img_pic.setImage(null);
        img_pic1.setImage(null);        
        book_no = "";
        bill_no = "";
        cus_id = 0;
        mainproduct = "";
        description1 = "";
        description2 = "";
        purity = "";
        remarks = "";
        phone_no = "";
        name = "";
        address = "";
        area = "";
        care_off = "";
        aadhaar = "";
        // The branch fields are blanked and then loadDefaults reads them again, so they end up
        // blank only if loading the settings fails.
        br_name = "";
        br_phone1 = "";
        br_phone2 = "";
        br_gstin = "";
        br_pan_id = "";
        br_address = "";
        loadDefaults();
        pcs = 0;
        gwt = 0.00;
        nwt = 0.00;
        amount = 0.00;
        loan_amount = 0.00;
        interest_less = 0.00;
        roi = 0.00;
        tb_bill_no.clear();
        tb_description1.clear();
        tb_description2.clear();
        tb_purity.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_nwt.clear();
        tb_amount.clear();
        tb_loan_amount.clear();
        tb_interest.clear();
        tb_remarks.clear();
        tb_phone_number.clear();
        tb_customer_name.clear();
        tb_address.clear();
        tb_care_off.clear();
        tb_area.clear();
        tb_aadhaar.clear();        
        // Runs after the bill field is cleared so that the DAO's book and bill values are the ones
        // left showing. Focus then goes to the phone number, where a new loan starts.
        GiriviDao.getGiriviBookId(tb_book_no, tb_bill_no);
        tb_phone_number.requestFocus();
    }
}
