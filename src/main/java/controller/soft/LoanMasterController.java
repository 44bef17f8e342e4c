/*
 * Drives a JavaFX screen for entering a pledge loan, then saves it and prints the bill. Pressing
 * Enter or Tab moves focus from one field to the next: customer details, then each pledged item,
 * then loan amount, interest and charges, then save. Every added item goes into tbl_table.
 * summarizeToTable2 then rebuilds tbl_table1 with one summary row per main product. The loan
 * amount is later split across the items, and interest and an optional charges row are written
 * onto the summary rows. saveLoanData checks the form, sends both tables to LoanMasterDao.saveLoan
 * and, on success, to LoanBill, then clearAll resets the screen for the next loan.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import controller.DashBoardController;

import dao.Get;
import dao.soft.AutoFiltersDao;
import dao.soft.LoanMasterDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import jrxml.bill.LoanBill;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

import pojo.soft.LoanItem;
import pojo.soft.LoanMaster;
import pojo.soft.SalebillSettings;

import suport.CobFilter;
import suport.FilterComboBox;
import suport.TextFieldFormatter;

/**
 * Shared state is kept in fields. The two tables are the item list and the per-product summary.
 * chargesRow remembers the single charges row, and vid decides which optional field groups and
 * focus paths are used. Handlers read and write these directly, so the order in which fields are
 * completed matters.
 */
public class LoanMasterController implements Initializable {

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
    private CheckBox cb_old_bill;
    @FXML
    private TextField tb_book_no;
    @FXML
    private TextField tb_bill_no;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private Label lb_cust_id;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_care_off;
    @FXML
    private TextField tb_address;
    @FXML
    private TextField tb_area;
    @FXML
    private TextField tb_aadhaar;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product_name;
    @FXML
    private ComboBox<String> cob_purity_name;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_rate_pg;
    @FXML
    private TextField tb_va_amount;
    @FXML
    private TextField tb_remarks;
    @FXML
    private TextField tb_loan_amount;
    @FXML
    private TextField tb_charges;
    @FXML
    private JFXButton btn_save;
    @FXML
    private TableView<LoanItem> tbl_table;
    @FXML
    private TableColumn<LoanItem, Void> col_action;
    @FXML
    private TableColumn<LoanItem, String> col_mainproduct;
    @FXML
    private TableColumn<LoanItem, String> col_product_name;
    @FXML
    private TableColumn<LoanItem, String> col_purity;
    @FXML
    private TableColumn<LoanItem, String> col_description;
    @FXML
    private TableColumn<LoanItem, Integer> col_pcs;
    @FXML
    private TableColumn<LoanItem, Double> col_gwt;
    @FXML
    private TableColumn<LoanItem, Double> col_nwt;
    @FXML
    private TableColumn<LoanItem, Double> col_rate_pg;
    @FXML
    private TableColumn<LoanItem, Double> col_va_amount;
    @FXML
    private TableColumn<LoanItem, Double> col_loan_amount;
    @FXML
    private TableView<LoanMaster> tbl_table1;
    @FXML
    private TableColumn<LoanMaster, String> col_mainproduct1;
    @FXML
    private TableColumn<LoanMaster, String> col_trans_date1;
    @FXML
    private TableColumn<LoanMaster, Integer> col_pcs1;
    @FXML
    private TableColumn<LoanMaster, Double> col_gwt1;
    @FXML
    private TableColumn<LoanMaster, Double> col_nwt1;
    @FXML
    private TableColumn<LoanMaster, Double> col_loan_amount1;
    @FXML
    private TableColumn<LoanMaster, Double> col_per1;
    @FXML
    private TableColumn<LoanMaster, Double> col_paid_amount1;
    @FXML
    private TableColumn<LoanMaster, Double> col_balance1;
    /**
     * Filled by onLoadBranchDetails. Only the values copied out of it into the br_ fields are used
     * later.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    private ObservableList<String> mp_list = FXCollections.observableArrayList();
    /**
     * Product names keyed by main product name. It replaces the empty map in initialize, and
     * onActionMainproduct uses it to fill the product combo.
     */
    private Map<String, List<String>> pr_list = new HashMap<>(); // product-list
    /**
     * Purity names keyed by main product name, loaded and used the same way as pr_list for the
     * purity combo.
     */
    private Map<String, List<String>> pu_list = new HashMap<>(); // purity-list

    /**
     * Branch details printed on the loan bill. When more than one settings row exists, the last
     * one read wins. If loading fails they stay null.
     */
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;

    /**
     * Mode switch checked by initialize, mainproductWorks and onKeyPurityName. When it is 1, the
     * pairs and remarks groups are shown and focus passes through cob_pairs and cob_load;
     * otherwise those groups are collapsed and focus skips them. clearAll sets it back to 1.
     */
    private int vid = 1;
    /**
     * The charges row currently in tbl_table1, kept so that onCharges can remove it before adding
     * a new one. This leaves at most one charges row from repeated Enter presses.
     */
    private LoanMaster chargesRow = null;
    /**
     * Auto-completion bindings created by onStart, kept so they can be disposed before rebinding.
     * Without this, repeated clears would stack extra suggestion popups on the same fields.
     */
    private final List<AutoCompletionBinding<?>> autoBindings = new ArrayList<>();
    @FXML
    private Label lb_label_amount;
    @FXML
    private TextField tb_monthly_interest;
    @FXML
    private TextField tb_yearly_interest;
    @FXML
    private ComboBox<String> cob_pairs;
    @FXML
    private ComboBox<String> cob_load;
    @FXML
    private TextField tb_total_weight;
    @FXML
    private VBox vb_pairs;
    @FXML
    private HBox hb_remarks;
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The header reads "Edit Loan" only when DashBoardController.girivi_screen is 1, and "New
        // Loan" for any other value.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text,
                DashBoardController.girivi_screen == 1 ? "Edit Loan" : "New Loan", 0);
        // Formatters limit what each field accepts. Amount and weight fields get numeric formats,
        // and the numbers are character limits. For example, the phone field takes 10 digits and
        // the bill number 5.
        TextFieldFormatter.applyAmountFormat(tb_monthly_interest);
        TextFieldFormatter.applyAmountFormat(tb_rate_pg);
        TextFieldFormatter.applyAmountFormat(tb_va_amount);
        TextFieldFormatter.applyAmountFormat(tb_loan_amount);
        TextFieldFormatter.applyAmountFormat(tb_charges);
        TextFieldFormatter.applyWeightFormat(tb_gwt);
        TextFieldFormatter.applyWeightFormat(tb_nwt);
        TextFieldFormatter.applyWeightFormat(tb_total_weight);
        TextFieldFormatter.numberFieldLimiter(tb_pcs, 3);
        TextFieldFormatter.applyWeightFormat(tb_yearly_interest);
        TextFieldFormatter.numberFieldLimiter(tb_phone_number, 10);
        TextFieldFormatter.numberFieldLimiter(tb_aadhaar, 12);
        TextFieldFormatter.numberFieldLimiter(tb_bill_no, 5);
        TextFieldFormatter.textFieldLimiterAllowDot(tb_book_no, 4);
        TextFieldFormatter.fieldLimiter(tb_customer_name, 245);
        TextFieldFormatter.textFieldLimiter(tb_care_off, 145);
        TextFieldFormatter.textFieldLimiter(tb_area, 145);
        TextFieldFormatter.fieldLimiter(tb_address, 3045);
        TextFieldFormatter.textAndNumberFieldLimiter(tb_description, 545);
        TextFieldFormatter.textAndNumberFieldLimiter(tb_remarks, 2045);

        // The product and purity maps are loaded once here, so entries added elsewhere while the
        // screen is open do not appear until it is reopened.
        cob_mainproduct.setItems(MainproductDao.mainproductDaoCombo());
        pr_list = ProductDao.getProductByMainproductMap();
        pu_list = PurityDao.getPurityByMainproductMap();

        // The order of these labels matches the cases in onKeyPairs, which turns each label into a
        // piece count.
        cob_pairs.getItems().addAll("1 Piece", "1 Pair", "2 Pairs", "3 Pairs", "4 Pairs", "5 Pairs");
        // Each label ends with a space, so the weight that onKeyTotalWeight appends reads as a
        // separate word.
        cob_load.getItems().addAll("Weight with Thread ", "Weight with Stones ", "Weight with Lakka ");
        if (vid == 1) {
            JewelTalkUtils.showAndRestore(hb_remarks);
            JewelTalkUtils.showAndRestore(vb_pairs);
        } else {
            JewelTalkUtils.hideAndCollapse(hb_remarks);
            JewelTalkUtils.hideAndCollapse(vb_pairs);
        }

        // Branch details load first, then onStart sets the date and auto-completion, and clearAll
        // resets every field and fetches a fresh book and bill number.
        onLoadBranchDetails();
        onStart();
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        // onStart runs before clearAll so the auto-completion lists are rebuilt from current data
        // before the form is reset.
        onStart();
        clearAll();
    }

    @FXML
    private void onActionOldBillNo(ActionEvent event) {
        // When ticked, the book and bill numbers become editable and empty so an existing paper
        // bill's numbers can be typed in. When unticked, the numbers are requested again from
        // LoanMasterDao.getLoanBookId and locked.
        if (cb_old_bill.isSelected()) {
            tb_book_no.setEditable(true);
            tb_bill_no.setEditable(true);
            tb_book_no.clear();
            tb_bill_no.clear();
            tb_book_no.requestFocus();
        } else {
            LoanMasterDao.getLoanBookId(tb_book_no, tb_bill_no);
            tb_book_no.setEditable(false);
            tb_bill_no.setEditable(false);
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onKeyBookNo(KeyEvent event) {
        // Every onKey handler follows this pattern. Enter or Tab moves forward, and Shift with it
        // moves back. The event is consumed so JavaFX's own Tab traversal does not move focus a
        // second time.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                // Shift on the first field keeps focus where it is, since nothing comes before it.
                tb_book_no.requestFocus();
            } else {
                tb_bill_no.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyBillNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_book_no.requestFocus();
            } else {
                tb_phone_number.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_book_no.requestFocus();
            } else {
                tb_phone_number.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_number.requestFocus();
            } else {
                // The customer lookup runs only when the trimmed number has exactly 10 characters.
                // A shorter number skips the lookup and leaves the customer fields as typed.
                if (tb_phone_number.getText().trim().length() == 10) {
                    LoanMasterDao.getCustomerId(tb_phone_number, tb_customer_name, tb_care_off, tb_address, tb_area, tb_aadhaar, lb_cust_id);
                }
                // An empty lb_cust_id means no known customer, so focus goes to the name field for
                // a new entry. A filled id means the details are already present, so focus jumps
                // to aadhaar.
                if (lb_cust_id.getText().isEmpty()) {
                    tb_customer_name.requestFocus();
                } else {
                    tb_aadhaar.requestFocus();
                }
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_phone_number.requestFocus();
            } else {
                tb_care_off.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyCareOff(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_customer_name.requestFocus();
            } else {
                tb_address.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyAddress(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_care_off.requestFocus();
            } else {
                tb_area.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyArea(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_address.requestFocus();
            } else {
                tb_aadhaar.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyAadhaar(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_area.requestFocus();
            } else {
                // The main product popup opens right away so the item section starts with a choice
                // list.
                cob_mainproduct.requestFocus();
                cob_mainproduct.show();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_aadhaar.requestFocus();
            } else {
                // The first product is preselected before mainproductWorks decides where focus
                // goes, so a product is already chosen if focus lands on cob_product_name.
                cob_product_name.getSelectionModel().selectFirst();
                mainproductWorks();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
            event.consume();
        }
    }

    private void mainproductWorks() {
        String mainProduct = cob_mainproduct.getValue();

        // Because && binds tighter than ||, item entry continues when a main product is chosen or
        // when no item exists yet. Only a blank main product with at least one item already in the
        // table is read as "done with items". For example, two items in the table and an empty
        // combo send focus to cob_load when vid is 1, otherwise to tb_remarks.
        if (mainProduct != null && !mainProduct.trim().isEmpty() || tbl_table.getItems().isEmpty()) {
            cob_product_name.requestFocus();
        } else {
            if (vid == 1) {
                cob_load.requestFocus();
            } else {
                tb_remarks.requestFocus();
            }
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        String selectedMainProduct = cob_mainproduct.getValue();

        // Product and purity are cleared before refilling, so a choice that belonged to the
        // previous main product cannot carry over.
        cob_product_name.getSelectionModel().clearSelection();
        cob_purity_name.getSelectionModel().clearSelection();

        CobFilter.updateComboBoxFromMap(cob_product_name, pr_list, selectedMainProduct);
        CobFilter.updateComboBoxFromMap(cob_purity_name, pu_list, selectedMainProduct);
        // Pairs resets to its first label, "1 Piece", for each new main product.
        cob_pairs.getSelectionModel().selectFirst();

        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_mainproduct.requestFocus();
            } else {
                cob_purity_name.getSelectionModel().selectFirst();
                cob_purity_name.requestFocus();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_name.show();
            event.consume();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        new FilterComboBox(cob_product_name);
    }

    @FXML
    private void onKeyPurityName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_product_name.requestFocus();
            } else {
                // With vid at 1 the pairs picker comes next. It fills the description and piece
                // count, and then focus goes to tb_description.
                if (vid == 1) {
                    cob_pairs.requestFocus();

                } else {
                    tb_description.requestFocus();
                }
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity_name.show();
            event.consume();
        }
    }

    @FXML
    private void onActionPurityName(ActionEvent event) {
        new FilterComboBox(cob_purity_name);
    }

    @FXML
    private void onKeyPairs(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_purity_name.requestFocus();
            } else {
                String selected = cob_pairs.getValue();
                // The chosen label is copied as the description and turned into a piece count of
                // two per pair. For example, "3 Pairs" gives 6 and "1 Piece" gives 1. A typed
                // value that matches no label clears the count. A null selection leaves both pcs
                // and the description as they were, except that the description is set to null
                // text.
                tb_description.setText(selected);

                if (selected != null) {
                    switch (selected) {
                        case "1 Piece" ->
                            tb_pcs.setText("1");
                        case "1 Pair" ->
                            tb_pcs.setText("2");
                        case "2 Pairs" ->
                            tb_pcs.setText("4");
                        case "3 Pairs" ->
                            tb_pcs.setText("6");
                        case "4 Pairs" ->
                            tb_pcs.setText("8");
                        case "5 Pairs" ->
                            tb_pcs.setText("10");
                        default ->
                            tb_pcs.clear();
                    }
                }

                tb_description.requestFocus();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_pairs.show();
            event.consume();
        }
    }

    @FXML
    private void onActionPairs(ActionEvent event) {
        new FilterComboBox(cob_pairs);
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_purity_name.requestFocus();
            } else {
                tb_pcs.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_description.requestFocus();
            } else {
                tb_gwt.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyGrossWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_pcs.requestFocus();
            } else {
                // Net weight starts as a copy of gross weight, so it only has to be edited when
                // the two differ.
                tb_nwt.setText(tb_gwt.getText());
                tb_nwt.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyNetWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_gwt.requestFocus();
            } else {
                tb_rate_pg.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyRatePerGram(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_nwt.requestFocus();
            } else {
                // This is the last field of an item. The VA amount is computed from net weight and
                // rate, then addRecord adds the item. Focus goes to remarks first, but addRecord
                // normally moves it again, to the first missing combo or back to cob_mainproduct.
                tb_va_amount.setText(String.valueOf(calVaAmount()));
                tb_remarks.requestFocus();
                addRecord();
            }
            event.consume();
        }
    }

    /**
     * Returns net weight times rate per gram, so 10.5 g at 6000 gives 63000.0. Text that cannot be
     * parsed is passed to TextFieldFormatter.parseDoubleSafe, so what it counts as depends on that
     * method.
     */
    private double calVaAmount() {
        double nwt = TextFieldFormatter.parseDoubleSafe(tb_nwt.getText());
        double rate = TextFieldFormatter.parseDoubleSafe(tb_rate_pg.getText());
        return nwt * rate;
    }

    @FXML
    private void onKeyCobLoad(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_rate_pg.requestFocus();
            } else {
                String selected = cob_load.getValue();
                // The chosen load label replaces the remarks text. onKeyTotalWeight then appends
                // the typed weight, so "Weight with Stones " followed by 12.5 becomes "Weight with
                // Stones 12.5".
                tb_remarks.setText(selected);
                tb_total_weight.requestFocus();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_load.show();
            event.consume();
        }
    }

    @FXML
    private void onActionCobLoad(ActionEvent event) {
        new FilterComboBox(cob_load);
    }

    @FXML
    private void onKeyTotalWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_load.requestFocus();
            } else {
                String selected = tb_remarks.getText();
                String weight = tb_total_weight.getText();
                tb_remarks.setText(selected + weight);
                tb_remarks.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyRemarks(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_rate_pg.requestFocus();
            } else {
                tb_loan_amount.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyLoanAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            // The loan amount is split across the items in proportion to their VA amounts. For
            // example, 50000 over items with VA 60000 and 40000 gives ratios 0.6 and 0.4, so the
            // items get 30000 and 20000, each rounded to a whole number.
            double totalLoanAmount = TextFieldFormatter.parseDoubleSafe(tb_loan_amount.getText());
            ObservableList<LoanItem> items = tbl_table.getItems();
            double totalVaAmount = items.stream().mapToDouble(LoanItem::getVaAmount).sum();
            if (totalVaAmount > 0) {
                // Distribute loan based on each item's VaAmount
                for (LoanItem item : items) {
                    double ratio = item.getVaAmount() / totalVaAmount;
                    double allocatedLoan = totalLoanAmount * ratio;
                    item.setLoanAmount(Math.round(allocatedLoan));
                }
            } else {
                // Fallback: equally distribute if all VaAmounts are 0
                int size = items.size();
                for (LoanItem item : items) {
                    double allocatedLoan = totalLoanAmount / size;
                    item.setLoanAmount(allocatedLoan);
                }
            }
            // Mode 0 rebuilds the summary rows from the new per-item loan amounts without
            // overwriting the typed total in tb_loan_amount.
            summarizeToTable2(0);
            if (event.isShiftDown()) {
                tb_remarks.requestFocus();
            } else {
                // The monthly field is made editable here because onYearlyIN may have locked it on
                // an earlier pass.
                tb_monthly_interest.setEditable(true);
                tb_monthly_interest.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyMonthly(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            // The interest is applied even when Shift is held. In that case focus then goes back
            // to the loan amount, overriding the move that onMonthlyIN made.
            onMonthlyIN();
            if (event.isShiftDown()) {
                tb_loan_amount.requestFocus();
            }
            event.consume();
        }
    }

    /**
     * With a monthly rate, the yearly rate is twelve times it, so 1.5 gives "18.0". The yearly
     * value is then parsed back from the field and written to every summary row, and the yearly
     * field is locked. With an empty monthly field, the yearly field is unlocked for direct entry
     * instead.
     */
    private void onMonthlyIN() {
        if (tb_monthly_interest.getText().length() != 0) {
            // User entered monthly, calculate yearly
            double monthly = TextFieldFormatter.parseDoubleSafe(tb_monthly_interest.getText());
            tb_yearly_interest.setText(String.valueOf(monthly * 12));

            double yearly = TextFieldFormatter.parseDoubleSafe(tb_yearly_interest.getText());
            addInterestToTable(yearly);
            tb_yearly_interest.setEditable(false);
            tb_charges.requestFocus();
        } else {
            tb_yearly_interest.setEditable(true);
            tb_yearly_interest.requestFocus();
        }
    }

    @FXML
    private void onKeyYearly(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            onYearlyIN();
            if (event.isShiftDown()) {
                tb_monthly_interest.requestFocus();
            }
            event.consume();
        }
    }

    /**
     * The reverse of onMonthlyIN. A yearly rate of 18 is written to the summary rows and gives a
     * monthly value of "1.5", which is then locked. An empty yearly field keeps focus there until
     * a value is typed.
     */
    private void onYearlyIN() {
        if (tb_yearly_interest.getText().length() != 0) {
            // User entered yearly, calculate monthly
            double yearly = TextFieldFormatter.parseDoubleSafe(tb_yearly_interest.getText());
            addInterestToTable(yearly);
            tb_monthly_interest.setText(String.valueOf(yearly / 12));
            tb_monthly_interest.setEditable(false);
            tb_charges.requestFocus();
        } else {
            tb_yearly_interest.requestFocus();
        }
    }

    /**
     * Each summary row gets the yearly rate and a balance equal to its loan amount.
     * summarizeToTable2 builds new rows, so if it runs after this (for example when an item is
     * added or the loan amount is re-entered), the rate has to be entered again.
     */
    private void addInterestToTable(double yearly) {
        if (!tbl_table1.getItems().isEmpty()) {
            for (LoanMaster item : tbl_table1.getItems()) {
                item.setYearlyROI(yearly);
                item.setBalanceAmount(item.getLoanAmount());
            }
            tbl_table1.refresh();
        }
    }

    @FXML
    private void onKeyAnyCharges(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            // onCharges runs before the Shift check. Going back therefore still records the
            // charges, and it also unlocks monthly and locks yearly so the rate is entered from
            // the monthly side.
            onCharges();
            if (event.isShiftDown()) {
                tb_monthly_interest.setEditable(true);
                tb_yearly_interest.setEditable(false);
                tb_monthly_interest.requestFocus();
            }
            event.consume();
        }
    }

    private void onCharges() {
        if (tb_charges.getText().length() != 0) {
            // Empty fields count as 0 here. When the charges text is non-empty but not above 0, or
            // no items exist, nothing changes and focus stays on the charges field.
            double loanAmount = tb_loan_amount.getText().isEmpty() ? 0 : TextFieldFormatter.parseDoubleSafe(tb_loan_amount.getText());
            double yearly = tb_yearly_interest.getText().isEmpty() ? 0 : TextFieldFormatter.parseDoubleSafe(tb_yearly_interest.getText());
            double anyCharges = tb_charges.getText().isEmpty() ? 0 : TextFieldFormatter.parseDoubleSafe(tb_charges.getText());

            if (anyCharges > 0 && !tbl_table.getItems().isEmpty()) {
                // The charges row borrows the main product of the first item in the table, so it
                // has a product label like the other summary rows.
                String mainProduct = tbl_table.getItems().get(0).getMainproduct();

                // Charges row is dated 30 days after the transaction date
                LocalDate originalDate = dp_trans_date.getValue();
                // This reads dp_trans_date directly, so a date must be set, as onStart and
                // clearAll do.
                LocalDate futureDate = originalDate.plusDays(30);
                String transDate = futureDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));

                // Arguments follow the LoanMaster constructor's order: zero pieces and weights,
                // then the yearly rate, the charges and the loan amount, in that order.
                LoanMaster chargesItem = new LoanMaster(
                        mainProduct,
                        transDate,
                        0, 0.0, 0.0, 0.0, yearly, anyCharges, loanAmount
                );

                // The earlier charges row is removed before the new one is added, so pressing
                // Enter again replaces it rather than adding a second row. If summarizeToTable2
                // has rebuilt the table since then, the old row is no longer in the list and
                // nothing is removed.
                tbl_table1.getItems().remove(chargesRow);
                chargesRow = chargesItem;
                tbl_table1.getItems().add(chargesItem);
                // The label shows the amount left after charges, so a loan of 50000 with 500 in
                // charges shows "49500.00".
                lb_label_amount.setText(String.format("%.2f", loanAmount - anyCharges));
                btn_save.requestFocus();
            }
        } else {
            // With no charges, the label simply shows the loan amount to two decimals.
            double loanAmount = TextFieldFormatter.parseDoubleSafe(tb_loan_amount.getText());
            lb_label_amount.setText(String.format("%.2f", loanAmount));
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_charges.requestFocus();
            } else {
                saveLoanData();
            }
            event.consume();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        saveLoanData();
    }

    /**
     * Checks run in this order: date, customer name and phone, at least one item, book and bill number,
     * interest rate. The first failure alerts, moves focus where it applies and returns without
     * saving. The form is reset afterwards only when saving returned an id above 0.
     */
    private void saveLoanData() {
        if (dp_trans_date.getValue() == null) {
            MakeAlert.error("Please select a date.");
            return;
        }
        // 1. Convert LocalDate to java.util.Date
        Date date1 = Date.from(dp_trans_date.getValue()
                .atStartOfDay(ZoneId.systemDefault()).toInstant());

        // 2. Then convert java.util.Date to java.sql.Date
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        // Old bill is stored as 1 when the checkbox is ticked and 0 otherwise.
        int old_bill = cb_old_bill.isSelected() ? 1 : 0;
        int cust_id = TextFieldFormatter.safeIntLabel(lb_cust_id);
        String bookno = TextFieldFormatter.safeText(tb_book_no);
        String billno = TextFieldFormatter.safeText(tb_bill_no);
        String remarks = TextFieldFormatter.safeText(tb_remarks);
        // The rate checked and printed is the yearly field. If the monthly rate was entered, it is
        // the value onMonthlyIN derived from it.
        double per = TextFieldFormatter.safeDouble(tb_yearly_interest);
        double ln_amount = TextFieldFormatter.safeDouble(tb_loan_amount);

        String phone_no = TextFieldFormatter.safeText(tb_phone_number);
        String cust_name = TextFieldFormatter.safeText(tb_customer_name);
        String care_off = TextFieldFormatter.safeText(tb_care_off);
        String address = TextFieldFormatter.safeText(tb_address);
        String area = TextFieldFormatter.safeText(tb_area);
        String aadhaar = TextFieldFormatter.safeText(tb_aadhaar);

        // Both tables are passed to the DAO and the bill as they are now, including any charges
        // row and the interest written onto the summary rows.
        ObservableList<LoanMaster> totals = tbl_table1.getItems();
        ObservableList<LoanItem> records = tbl_table.getItems();

        if (cust_name.isEmpty() || phone_no.isEmpty()) {
            MakeAlert.error("Customer name and phone number are required.");
            tb_customer_name.requestFocus();
            return;
        }

        if (records.isEmpty()) {
            MakeAlert.error("Loan item table cannot be empty.");
            return;
        }

        if (bookno.isEmpty() || billno.isEmpty()) {
            MakeAlert.error("Book No and Bill No are required.");
            tb_book_no.requestFocus();
            return;
        }

        if (per == 0.0) {
            MakeAlert.error("Rate of Interest are required.");
            tb_monthly_interest.setEditable(true);
            tb_monthly_interest.requestFocus();
            return;
        }

        // vid is passed along, so the DAO receives the same mode that drove the form.
        int loan_id = LoanMasterDao.saveLoan(
                cust_id, phone_no, cust_name, care_off, address, area,
                aadhaar, old_bill, bookno, billno, trans_date, remarks,
                totals, records, vid
        );

        if (loan_id > 0) {
            // The book and bill numbers are joined with no separator, so book "A1" and bill
            // "00023" print as "A100023".
            LoanBill.sendDataToLoanBill(totals, records,
                    br_name, br_phone1, br_phone2, br_address, bookno + billno,
                    trans_date, phone_no, cust_name, care_off, address, area, aadhaar, remarks, per, ln_amount
            );
            clearAll();
        } else {
            // When the save fails, the form is left as it is so the entry can be retried without
            // retyping.
            MakeAlert.error("Error Accourd");
        }
    }

    /**
     * Item fields are read before the combo checks. A missing main product, product or purity
     * moves focus to that combo and returns without adding anything or clearing fields. The loan
     * amount starts at 0 and is set later by onKeyLoanAmount.
     */
    private void addRecord() {
        ObservableList<LoanItem> list = FXCollections.observableArrayList();

        String mainProduct = cob_mainproduct.getValue();
        String productName = cob_product_name.getValue();
        String purity = cob_purity_name.getValue();
        String description = tb_description.getText();
        // Integer.parseInt is used directly on the pieces text, so that field must hold digits
        // only. Empty counts as 0.
        int pcs = tb_pcs.getText().isEmpty() ? 0 : Integer.parseInt(tb_pcs.getText());

        // Handle empty numeric fields
        double gwt = tb_gwt.getText().isEmpty() ? 0.0 : TextFieldFormatter.parseDoubleSafe(tb_gwt.getText());
        double nwt = tb_nwt.getText().isEmpty() ? 0.0 : TextFieldFormatter.parseDoubleSafe(tb_nwt.getText());
        double ratePg = tb_rate_pg.getText().isEmpty() ? 0.0 : TextFieldFormatter.parseDoubleSafe(tb_rate_pg.getText());
        double vaAmount = tb_va_amount.getText().isEmpty() ? 0.0 : TextFieldFormatter.parseDoubleSafe(tb_va_amount.getText());
        double loanAmount = 0.0;

        if (mainProduct == null || mainProduct.isEmpty()) {
            cob_mainproduct.requestFocus();
            return;
        }

        if (productName == null || productName.isEmpty()) {
            cob_product_name.requestFocus();
            return;
        }

        if (purity == null || purity.isEmpty()) {
            cob_purity_name.requestFocus();
            return;
        }

        LoanItem item = new LoanItem(
                mainProduct,
                productName,
                purity,
                description,
                pcs,
                gwt,
                nwt,
                ratePg,
                vaAmount,
                loanAmount
        );

        list.add(item);
        // A successful add appends the item, clears the item fields and returns focus to
        // cob_mainproduct. Mode 1 then rebuilds the summary and puts the total VA into
        // tb_loan_amount as the suggested loan.
        showItemTable(list);
        clearAfterAddItem();
        summarizeToTable2(1);
    }

    private void showItemTable(ObservableList<LoanItem> list) {
        // Items are appended to the table's existing list. The cell value factories are set again
        // on every call, which does not change what the columns show.
        tbl_table.getItems().addAll(list);

        col_mainproduct.setCellValueFactory(cell -> cell.getValue().mainproductProperty());
        col_product_name.setCellValueFactory(cell -> cell.getValue().productNameProperty());
        col_purity.setCellValueFactory(cell -> cell.getValue().purityProperty());
        col_description.setCellValueFactory(cell -> cell.getValue().descriptionProperty());
        col_pcs.setCellValueFactory(cell -> cell.getValue().pcsProperty().asObject());
        col_gwt.setCellValueFactory(cell -> cell.getValue().gwtProperty().asObject());
        col_nwt.setCellValueFactory(cell -> cell.getValue().nwtProperty().asObject());
        col_rate_pg.setCellValueFactory(cell -> cell.getValue().ratePgProperty().asObject());
        col_va_amount.setCellValueFactory(cell -> cell.getValue().vaAmountProperty().asObject());
        col_loan_amount.setCellValueFactory(cell -> cell.getValue().loanAmountProperty().asObject());
    }

    /**
     * Summary rows are rebuilt from scratch each call, one per main product, with pieces, weights,
     * loan and paid amounts summed. For example, gold items with VA 50000 and 20000 and a silver
     * item with VA 5000 give two rows. With mode 1, the loan field shows 75000.0.
     */
    private void summarizeToTable2(int mode) {
        // A HashMap decides row order, so summary rows may not appear in the order the products
        // were entered.
        Map<String, LoanMaster> summaryMap = new HashMap<>();
        double totalVaAmount = 0.0;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // Aggregate data
        for (LoanItem item : tbl_table.getItems()) {
            String mainproduct = item.getMainproduct();
            // Every summary row takes the current picker date. This throws if no date is set and
            // the table has items.
            String transDate = dp_trans_date.getValue().format(formatter);
            if (!summaryMap.containsKey(mainproduct)) {
                LoanMaster summary = new LoanMaster();
                summary.setMainproduct(mainproduct);
                summary.setTransDate(transDate);
                summaryMap.put(mainproduct, summary);
            }

            LoanMaster summary = summaryMap.get(mainproduct);

            // Update summary values
            summary.setTotpcs(summary.getTotpcs() + item.getPcs());
            summary.setTotgwt(summary.getTotgwt() + item.getGwt());
            summary.setTotnwt(summary.getTotnwt() + item.getNwt());
            summary.setLoanAmount(summary.getLoanAmount() + item.getLoanAmount());

            summary.setPaidAmount(summary.getPaidAmount() + item.getPaidAmount());

            totalVaAmount = totalVaAmount + item.getVaAmount();
        }
        if (mode == 1) {
            tb_loan_amount.setText(String.valueOf(totalVaAmount));
        }
        // Convert map values to observable list
        ObservableList<LoanMaster> summarizedList = FXCollections.observableArrayList(summaryMap.values());

        // Set items and bind properties to TableView columns
        tbl_table1.setItems(summarizedList);
        col_mainproduct1.setCellValueFactory(cell -> cell.getValue().mainproductProperty());
        col_trans_date1.setCellValueFactory(cell -> cell.getValue().transDateProperty());
        col_pcs1.setCellValueFactory(cell -> cell.getValue().totpcsProperty().asObject());
        col_gwt1.setCellValueFactory(cell -> cell.getValue().totgwtProperty().asObject());
        col_nwt1.setCellValueFactory(cell -> cell.getValue().totnwtProperty().asObject());
        col_loan_amount1.setCellValueFactory(cell -> cell.getValue().loanAmountProperty().asObject());
        col_per1.setCellValueFactory(cell -> cell.getValue().yearlyROIProperty().asObject());
        col_paid_amount1.setCellValueFactory(cell -> cell.getValue().paidAmountProperty().asObject());
        col_balance1.setCellValueFactory(cell -> cell.getValue().balanceAmountProperty().asObject());
    }

    private void onStart() {
        // Today's date comes from DateBlocker, and its date format is applied to the picker.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        // Old bindings are disposed and the list emptied before new ones are made from fresh DAO
        // lists. Repeated calls from onClear therefore keep one binding per field.
        autoBindings.forEach(AutoCompletionBinding::dispose);
        autoBindings.clear();
        autoBindings.add(TextFields.bindAutoCompletion(tb_phone_number, AutoFiltersDao.getPhoneNumber()));
        autoBindings.add(TextFields.bindAutoCompletion(tb_customer_name, AutoFiltersDao.getCustomerNames()));
        autoBindings.add(TextFields.bindAutoCompletion(tb_address, AutoFiltersDao.getCustomerAddress()));
        autoBindings.add(TextFields.bindAutoCompletion(tb_area, AutoFiltersDao.getCustomerArea()));
        autoBindings.add(TextFields.bindAutoCompletion(tb_remarks, AutoFiltersDao.getLoanRemarks()));
        // The care-of field suggests from the customer name list.
        autoBindings.add(TextFields.bindAutoCompletion(tb_care_off, AutoFiltersDao.getCustomerNames()));
    }

    private void onLoadBranchDetails() {
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Every settings row is read in turn, so the last row's values are kept. An empty
            // result leaves the br_ fields unchanged.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
            }
        } catch (Exception ex) {
            // Any failure while loading is shown to the user instead of stopping initialize, so
            // the screen still opens, with the branch fields left null.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    /**
     * Only the current item's inputs are cleared. Customer details, both tables and the loan
     * fields stay, so more items can be added to the same loan.
     */
    private void clearAfterAddItem() {
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product_name.getSelectionModel().clearSelection();
        cob_purity_name.getSelectionModel().clearSelection();
        tb_description.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_nwt.clear();
        tb_rate_pg.clear();
        tb_va_amount.clear();
        cob_mainproduct.requestFocus();
    }

    private void clearAll() {

        // vid goes back to 1, the mode used for a new entry.
        vid = 1;

        tb_book_no.clear();
        tb_bill_no.clear();
        tb_monthly_interest.clear();
        tb_yearly_interest.clear();

        tb_phone_number.clear();
        tb_customer_name.clear();
        tb_care_off.clear();
        tb_address.clear();
        tb_area.clear();
        tb_aadhaar.clear();
        tb_description.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_nwt.clear();
        tb_rate_pg.clear();
        tb_va_amount.clear();
        tb_loan_amount.clear();
        tb_charges.clear();
        tb_remarks.clear();
        tb_total_weight.clear();

        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product_name.getSelectionModel().clearSelection();
        cob_purity_name.getSelectionModel().clearSelection();
        cob_pairs.getSelectionModel().clearSelection();
        cob_load.getSelectionModel().clearSelection();

        cb_old_bill.setSelected(false);
        // Both tables are emptied. chargesRow keeps pointing at its old row, which is harmless
        // because removing a row not in the list does nothing.
        tbl_table.getItems().clear();
        tbl_table1.getItems().clear();
        lb_label_amount.setText("");
        lb_cust_id.setText("");
        // The book and bill numbers are requested again after clearing and then locked, so a new
        // loan starts with fresh numbers unless the old-bill box is ticked.
        LoanMasterDao.getLoanBookId(tb_book_no, tb_bill_no);
        tb_book_no.setEditable(false);
        tb_bill_no.setEditable(false);
        MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        // Focus returns to the phone number, the start of the entry sequence.
        tb_phone_number.requestFocus();
    }

}
