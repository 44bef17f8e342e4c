/*
 * Drives a JavaFX screen that issues jewellery items to a customer on approval, reloads a saved
 * approval by voucher number, records its receipt and prints it. Key handlers walk the focus from
 * tag number to phone, name, address, remarks and the issue button. Each tag entered or voucher
 * loaded fills the product and stone tables through SalebillDao or ApprovalDao, and each change to
 * the product list ends in a totals recalculation. Branch details read once in initialize are
 * shared by printing, saving and the interstate GST check. Cached customer fields, billno and
 * several static DashBoardController collections are reset together by clearAll after each print
 * or save.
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
import dao.soft.ApprovalDao;
import dao.soft.CustomerDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import jrxml.bill.ApprovalBill;

import pojo.soft.GetProductInfo;
import pojo.soft.SalebillSettings;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

/**
 * FXML Controller class
 *
 */
public class ApprovalBillController implements Initializable {

    /* CheckBoxes, Label And Dates */
    @FXML
    private CheckBox cb_gst;
    @FXML
    private CheckBox cb_va;
    @FXML
    private CheckBox cb_mc;
    @FXML
    private Label lb_head_text;
    @FXML
    private DatePicker dp_trans_date;

    /* RadioButton Groups */
    @FXML
    private ToggleGroup group_tables;

    /* Panes */
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;

    @FXML
    private RadioButton rb_products_view;
    @FXML
    private RadioButton rb_stones_view;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_fn_year;

    /* Texts */
    @FXML
    private Text txt_balance;
    @FXML
    private Text txt_avg_gst_per;
    @FXML
    private Text txt_avg_disc_per;

    /* Buttons */
    @FXML
    private JFXButton btn_approval_issue;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_approval_cancel;
    @FXML
    private JFXButton btn_approval_receive;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TextField tb_pc_disc;

    @FXML
    private TextField tb_vno;
    @FXML
    private TextField tb_est_no;
    @FXML
    private TextField tb_tag_number;
    @FXML
    private TextField tb_gst;
    @FXML
    private TextField tb_net_total;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_customer_gst;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_customer_address;
    @FXML
    private TextField tb_remarks;

    /* Table View */
    @FXML
    private TableView<TagStones> tbl_stones;
    @FXML
    private TableColumn<TagStones, String> col_tag_id;
    @FXML
    private TableColumn<TagStones, String> col_stone_code;
    @FXML
    private TableColumn<TagStones, String> col_stone_name;
    @FXML
    private TableColumn<TagStones, String> col_stone_weight;
    @FXML
    private TableColumn<TagStones, String> col_dia_carets;
    @FXML
    private TableColumn<TagStones, String> col_stone_uom;
    @FXML
    private TableColumn<TagStones, String> col_stone_carets;
    @FXML
    private TableColumn<TagStones, String> col_stone_grams;
    @FXML
    private TableColumn<TagStones, String> col_stone_pcs;
    @FXML
    private TableColumn<TagStones, String> col_stone_rate;
    @FXML
    private TableColumn<TagStones, String> col_stone_amount;
    @FXML
    private TableColumn<TagStones, String> col_pr_id;

    @FXML
    private TableView<TagProducts> tbl_product;
    @FXML
    private TableColumn<TagProducts, TagProducts> col_action;
    @FXML
    private TableColumn<TagProducts, String> col_tagno;
    @FXML
    private TableColumn<TagProducts, String> col_dealer;
    @FXML
    private TableColumn<TagProducts, String> col_mainproduct;
    @FXML
    private TableColumn<TagProducts, String> col_product;
    @FXML
    private TableColumn<TagProducts, String> col_hsn_code;
    @FXML
    private TableColumn<TagProducts, String> col_huid;
    @FXML
    private TableColumn<TagProducts, String> col_purity;
    @FXML
    private TableColumn<TagProducts, String> col_pcs;
    @FXML
    private TableColumn<TagProducts, String> col_gwt;
    @FXML
    private TableColumn<TagProducts, String> col_swt;
    @FXML
    private TableColumn<TagProducts, String> col_dia;
    @FXML
    private TableColumn<TagProducts, String> col_nwt;
    @FXML
    private TableColumn<TagProducts, String> col_rate;
    @FXML
    private TableColumn<TagProducts, String> col_w_per;
    @FXML
    private TableColumn<TagProducts, String> col_dir_w;
    @FXML
    private TableColumn<TagProducts, String> col_tot_w;
    @FXML
    private TableColumn<TagProducts, String> col_w_amount;
    @FXML
    private TableColumn<TagProducts, String> col_mcpg;
    @FXML
    private TableColumn<TagProducts, String> col_dir_mc;
    @FXML
    private TableColumn<TagProducts, String> col_tot_mc;
    @FXML
    private TableColumn<TagProducts, String> col_st_amount;
    @FXML
    private TableColumn<TagProducts, String> col_size;
    @FXML
    private TableColumn<TagProducts, String> col_counter;
    @FXML
    private TableColumn<TagProducts, String> col_model;
    @FXML
    private TableColumn<TagProducts, String> col_style;
    @FXML
    private TableColumn<TagProducts, String> col_description;
    @FXML
    private TableColumn<TagProducts, String> col_mainproduct2;
    @FXML
    private TableColumn<TagProducts, String> col_purity2;
    @FXML
    private TableColumn<TagProducts, String> col_nwt2;
    @FXML
    private TableColumn<TagProducts, String> col_rate2;
    @FXML
    private TableColumn<TagProducts, String> col_w_per2;
    @FXML
    private TableColumn<TagProducts, String> col_dir_w2;
    @FXML
    private TableColumn<TagProducts, String> col_tot_w2;
    @FXML
    private TableColumn<TagProducts, String> col_w_amount2;
    @FXML
    private TableColumn<TagProducts, String> col_mcpg2;
    @FXML
    private TableColumn<TagProducts, String> col_dir_mc2;
    @FXML
    private TableColumn<TagProducts, String> col_tot_mc2;
    @FXML
    private TableColumn<TagProducts, String> col_sm_id;
    @FXML
    private TableColumn<TagProducts, String> col_prid;
    @FXML
    private TableColumn<TagProducts, String> col_is_pc;
    @FXML
    private TableColumn<TagProducts, String> col_hm_amount;
    @FXML
    private TableColumn<TagProducts, String> col_amount;
    @FXML
    private TableColumn<TagProducts, String> col_disc_per;
    @FXML
    private TableColumn<TagProducts, String> col_discount;
    @FXML
    private TableColumn<TagProducts, String> col_tax_amount;
    @FXML
    private TableColumn<TagProducts, String> col_gst_per;
    @FXML
    private TableColumn<TagProducts, String> col_gst_amount;
    @FXML
    private TableColumn<TagProducts, String> col_net_amount;

    @FXML
    private TableView<TotalProducts> tbl_totals;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_qty;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_gwt;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_swt;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_dia;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_gold;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_silver;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_platinum;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_avg_rate;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_va_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_mc_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_st_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_hm_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_discount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_tax_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_gst_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_igst_amount;
    @FXML
    private TableColumn<TotalProducts, String> col_tot_net_amount;

    /* Variables */
    ScreenLoader sl = new ScreenLoader();
    /**
     * Branch bill settings loaded in initialize; only the last row read is kept in the br_* fields
     * and is_pc.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<GetProductInfo> product_info;
    /**
     * Branch name, contacts, GSTIN, PAN and address copied from the settings. They go onto printed
     * and saved bills, and the first two characters of br_gstin are compared with the customer
     * GSTIN to choose IGST.
     */
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;
    private String tagno;
    private String mainproduct;
    private String fn_year;
    /**
     * Customer values gathered in saveData. Name, phone, GSTIN and main product are overwritten
     * only when the screen field is non-blank, so after clearAll they fall back to "".
     */
    private String phone_no;
    private String gst_no;
    private String name;
    private String address;
    private String remarks;
    /**
     * Customer id returned by the phone lookup. A value above 0 means an existing customer was
     * found; it is passed to the save and reset to 0 by clearAll.
     */
    private int cus_id;
    /**
     * Bill number returned when a saved approval is loaded through tb_vno. It is printed on the
     * bill and is the voucher updated on receive; it is 0 otherwise.
     */
    private int billno;
    /**
     * Flag from the settings, passed unchanged to every totals calculation.
     */
    private int is_pc;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the shared screen layout and button states under the title "Approval Issue"
        // before any data is loaded.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_approval_receive,
                btn_approval_cancel, btn_print, btn_approval_receive,
                btn_approval_issue, btn_refresh, btn_exit, lb_head_text,
                "Approval Issue", 0);
        // clearAll can run before the settings are read because it uses none of the br_* fields;
        // it sets today's date and loads the financial years.
        clearAll();
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // When several settings rows come back, each pass overwrites the same fields, so the
            // last row wins; with no rows the br_* fields stay null.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
                is_pc = ss.getIs_pc();
            }
        } catch (Exception ex) {
            // A failure while reading the settings is only reported; the screen stays open with
            // whatever fields were already set.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionProductsView(ActionEvent event) {
        // The two tables are stacked, and toFront/toBack changes which one is visible without
        // hiding either.
        if (rb_products_view.isSelected()) {
            tbl_stones.toBack();
            tbl_product.toFront();
        }
    }

    @FXML
    private void onActionStoneView(ActionEvent event) {
        if (rb_stones_view.isSelected()) {
            tbl_product.toBack();
            tbl_stones.toFront();
        }
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        // Enter on the date skips straight to the tag field.
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onKeyVno(KeyEvent event) {
        // Formatting runs on every key and keeps the voucher number to digits, at most 5.
        Support.numberAndLimitFormat(tb_vno, 5);
        if (event.getCode() == KeyCode.ENTER) {
            // Clearing first keeps rows from the previous bill from mixing with the loaded one.
            tbl_product.getItems().clear();
            // ApprovalDao fills the tables, customer fields, main product and date from the saved
            // approval and returns its bill number.
            billno = ApprovalDao.getApprovalIssueDetails(tbl_product,
                    tbl_stones, cob_mainproduct, tb_vno, tb_phone_number,
                    tb_customer_gst, tb_customer_name, tb_customer_address,
                    tb_remarks, btn_print, dp_trans_date);
            // where=2 skips adding a tag, so this call only sets up the table columns and row
            // buttons and recomputes totals for the loaded rows.
            addTagToProductTable(2, 0);
        }
    }

    @FXML
    private void onBillPrint(ActionEvent event) {
        // The picker's LocalDate becomes midnight in the system time zone, then a java.sql.Date
        // for the report.
        Date date1 = Date.from(dp_trans_date.getValue()
                .atStartOfDay(ZoneId.systemDefault()).toInstant());
        // The report receives the current totals and product rows, so it prints whatever the
        // tables hold at this moment.
        ApprovalBill.sendDataToApprovalBill(
                tbl_totals.getItems(), tbl_product.getItems(),
                tb_phone_number.getText(), "", tb_customer_name.getText(),
                tb_customer_address.getText(), br_name, br_address, br_gstin,
                br_pan_id, br_phone1, br_phone2, "APPROVAL ISSUE",
                tb_remarks.getText(), billno,
                new java.sql.Date(date1.getTime()));
        // Printing ends the bill, so the screen is reset.
        clearAll();
    }

    @FXML
    private void onApprovalCancel(ActionEvent event) {

    }

    @FXML
    private void onApprovalReceive(ActionEvent event) {
        // Receive updates an existing voucher: key 2 together with billno selects the approval
        // that was loaded through tb_vno.
        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
        if (result.get() == ButtonType.OK) {
            saveData(2, billno, "RECEIVE");
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyEstNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onKeyTagNumber(KeyEvent event) {
        // Tag numbers are limited to digits, up to 15.
        Support.numberAndLimitFormat(tb_tag_number, 15);
        if (event.getCode() == KeyCode.ENTER) {
            // Enter and plain Tab both process the tag. Shift+Tab is tested before plain Tab, so
            // it moves back to the estimate field instead.
            tagNumberWork();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            tb_est_no.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tagNumberWork();
        }
    }

    private void tagNumberWork() {
        // Four outcomes: a new non-zero tag is added; a duplicate tag is cleared with an error;
        // "0" does nothing; an empty field moves on to the phone when at least one product is
        // listed, and shakes otherwise.
        int products = tbl_product.getItems().size();
        if (tb_tag_number.getText().length() != 0) {
            tagno = tb_tag_number.getText();
            if (!tagno.equals("0")) {
                // checkTagNumber is true when the tag is already in tbl_product, so the same tag
                // cannot be listed twice.
                if (SalebillDao.checkTagNumber(tbl_product, tb_tag_number)) {
                    tb_tag_number.clear();
                    MakeAlert.error("Tag number already Added!");
                } else {
                    // where=0 adds the tag from the tag field and then recalculates the totals.
                    addTagToProductTable(0, 0);
                }
            }
        } else if (products != 0 && tb_tag_number.getText().length() == 0) {
            tb_phone_number.requestFocus();
        } else {
            Support.shakePlay(tb_tag_number);
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // The phone number is limited to digits, up to 10.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            phoneNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            phoneNumberWork();
        }
    }

    private void phoneNumberWork() {
        if (tb_phone_number.getText().length() != 0) {
            // The DAO fills name, address, GSTIN and the balance text from the phone number and
            // returns the customer id.
            cus_id = CustomerDao.getCustomerDataByPhonenoDue(tb_phone_number.getText(), tb_customer_name, tb_customer_address, tb_customer_gst, txt_balance);
            // A known customer already has a name and address, so focus jumps to remarks; an
            // unknown customer starts at the name.
            if (cus_id > 0) {
                tb_remarks.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }

        } else {
            // With no phone number, the cursor goes to the GSTIN field.
            tb_customer_gst.requestFocus();
        }

        /* A full customer GSTIN whose state prefix differs from the branch is billed as IGST */
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            // Example: a branch GSTIN starting "33" and a 15-character customer GSTIN starting
            // "29" give is_igst 1. A 14-character entry, or one that also starts "33", gives 0.
            if (tb_customer_gst.getText().trim().length() == 15
                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }

    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        // The name is uppercased and capped at 245 characters.
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_customer_address.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        // The address is uppercased and capped at 545 characters.
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            tb_remarks.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_remarks.requestFocus();
        }
    }

    @FXML
    private void onKeyRemarks(KeyEvent event) {
        // Remarks are uppercased and capped at 1545 characters; Enter or Tab moves to the issue
        // button.
        Support.textUppercaseAndLimiter(tb_remarks, 1545);
        if (event.getCode() == KeyCode.ENTER) {
            btn_approval_issue.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            btn_approval_issue.requestFocus();
        }
    }

    @FXML
    private void onKeyApprovalIssue(KeyEvent event) {
        // Guards against key events with no code. Enter and Tab on the issue button both ask for
        // confirmation before saving; other keys do nothing.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                        saveData(1, 0, "ISSUE");
                    }
                    break;
                case TAB:
                    if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                        saveData(1, 0, "ISSUE");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @FXML
    private void onApprovalIssue(ActionEvent event) {
        Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Save Data");
        // Only OK saves, as a new issue with key 1 and voucher 0.
        if (result.get() == ButtonType.OK) {
            saveData(1, 0, "ISSUE");
        }
    }

    /**
     * key and vno select the operation for ApprovalDao: key 1 with vno 0 comes from both issue
     * handlers, and key 2 with the loaded billno comes from receive. status is the matching label.
     */
    private void saveData(int key, int vno, String status) {
        try {
            int products = tbl_product.getItems().size();
            // An empty product list stops the save with an error and leaves every field as
            // entered.
            if (products != 0) {
                /* Date is Changing */
                Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
                java.sql.Date trans_date = new java.sql.Date(date1.getTime());

                // The financial year comes from the combo, whose choices clearAll reloads.
                fn_year = cob_fn_year.getValue();
                // A blank name, phone, main product or GSTIN keeps the field's previous value,
                // which is "" after clearAll; address and remarks are set to "" when blank.
                if (tb_customer_name.getText().trim().length() != 0) {
                    name = tb_customer_name.getText().trim();
                }
                if (tb_customer_address.getText().trim().length() != 0) {
                    address = tb_customer_address.getText().trim();
                } else {
                    address = "";
                }
                if (tb_phone_number.getText().trim().length() != 0) {
                    phone_no = tb_phone_number.getText().trim();
                }
                if (cob_mainproduct.getValue().trim().length() != 0) {
                    mainproduct = cob_mainproduct.getValue();
                }
                if (tb_customer_gst.getText().trim().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                }
                if (tb_remarks.getText().trim().length() != 0) {
                    remarks = tb_remarks.getText().trim();
                } else {
                    remarks = "";
                }

                /* Main Save Function is Here...!!! */
                ApprovalDao.saveApprovalBill(tbl_totals.getItems(), tbl_product.getItems(), key, vno, status, cus_id, phone_no, gst_no, name, address, remarks, mainproduct, br_name, br_address, br_gstin, br_pan_id, br_phone1, br_phone2, fn_year, trans_date);

                /* Main Function Ends...!!! */
                clearAll();
            } else {
                MakeAlert.error("Please add at least one product..!");

            }
        } catch (NumberFormatException ex) {
            // A NumberFormatException during the save clears the screen before reporting, so the
            // unsaved rows are dropped.
            clearAll();
            MakeAlert.error("Critical ERROR! Please contact Admin!");
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /* Common Functions */
    private void addTagToProductTable(int where, int is_igst) {
        // where 0 or 1 adds the tag typed in tb_tag_number through SalebillDao; where 2 only
        // refreshes tables already filled by a voucher load.
        if (where < 2) {
            SalebillDao.addTag2ProductTable(tbl_product, tbl_stones, cob_mainproduct,
                    tb_tag_number, tb_pc_disc, cb_va, cb_mc, "", where, 0);
        }
        // The action column's value is the row object itself, so each cell can reach its product.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        // The factory is installed again on every call, replacing the previous one. Each cell owns
        // its own edit and delete buttons.
        col_action.setCellFactory(column -> {
            return new TableCell<TagProducts, TagProducts>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);
                FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                private final JFXButton editButton = new JFXButton("", fa_edit);

                @Override
                protected void updateItem(TagProducts tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Empty rows get no buttons.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    // The icons rest red and turn black while the pointer is over them.
                    fa_trash.setFill(Color.RED);
                    deleteButton.setOnMouseEntered(event -> {
                        fa_trash.setFill(Color.BLACK);
                    });
                    deleteButton.setOnMouseExited(event -> {
                        fa_trash.setFill(Color.RED);
                    });

                    fa_edit.setFill(Color.RED);
                    editButton.setOnMouseEntered(event -> {
                        fa_edit.setFill(Color.BLACK);
                    });
                    editButton.setOnMouseExited(event -> {
                        fa_edit.setFill(Color.RED);
                    });
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    // A new HBox is built on each update and reuses the cell's two buttons.
                    setGraphic(new HBox(editButton, deleteButton));
                    // Editing is refused on approvals, so deletion is the only row change offered
                    // here.
                    editButton.setOnAction(event -> {
                        MakeAlert.warning("Con't Edit On Approvals");
                    });
                    deleteButton.setOnAction(event -> {
                        // Deleting removes the product, then every stone whose pr_id equals the
                        // product's sb_id. It then recomputes totals with the same state-prefix
                        // GSTIN rule used in phoneNumberWork.
                        TagProducts remove_tag = getTableView().getItems().get(getIndex());
                        tbl_product.getItems().remove(remove_tag);
                        tbl_stones.getItems().removeIf(tagStones -> tagStones.getPr_id() == remove_tag.getSb_id());
                        if (tb_customer_gst.getText().length() != 0) {
                            gst_no = tb_customer_gst.getText().trim();
                            if (tb_customer_gst.getText().trim().length() == 15
                                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                                totalsOfProduct(0, 1, 0);
                            } else {
                                totalsOfProduct(0, 0, 0);
                            }
                        } else {
                            totalsOfProduct(0, 0, 0);
                        }
                        // Focus returns to the tag field for the next entry.
                        tb_tag_number.requestFocus();
                    });
                }
            };
        });

        // SalebillDao rebinds the product and stone table columns on each call as well.
        SalebillDao.productTable(
                col_tagno, col_dealer, col_mainproduct, col_product, col_hsn_code,
                col_huid, col_purity, col_pcs, col_gwt, col_swt, col_dia, col_nwt,
                col_rate, col_w_per, col_dir_w, col_tot_w, col_w_amount, col_mcpg,
                col_dir_mc, col_tot_mc, col_st_amount, col_size, col_counter, col_model,
                col_style, col_description, col_mainproduct2, col_purity2, col_nwt2, col_rate2,
                col_w_per2, col_dir_w2, col_tot_w2, col_w_amount2, col_mcpg2, col_dir_mc2,
                col_tot_mc2, col_sm_id, col_prid, col_is_pc, col_hm_amount, col_amount,
                col_disc_per, col_discount, col_tax_amount, col_gst_per, col_gst_amount, col_net_amount);

        SalebillDao.addTagStonesInTable(col_tag_id, col_stone_code, col_stone_name, col_stone_weight,
                col_dia_carets, col_stone_uom, col_stone_carets, col_stone_grams,
                col_stone_pcs, col_stone_rate, col_stone_amount, col_pr_id);

        // Adding a tag recomputes totals with the given is_igst, or 1 when the customer GSTIN
        // fails the same state-prefix rule as phoneNumberWork.
        int igst = is_igst;
        if (tb_customer_gst.getText().trim().length() == 15
                && !br_gstin.substring(0, 2).equals(tb_customer_gst.getText().trim().substring(0, 2))) {
            igst = 1;
        }
        totalsOfProduct(0, igst, 0);

    }

    /**
     * Recalculates the totals table, the average discount and GST percentages, and the GST and net
     * total fields from tbl_product. Every call in this class passes where 0 and freeze 0, and
     * is_pc comes from the settings.
     */
    private void totalsOfProduct(int where, int is_igst, int freeze) {
        SalebillDao.calculateTotalTableData(tbl_product, tbl_totals, txt_avg_disc_per, txt_avg_gst_per, tb_gst, tb_net_total, col_tot_qty, col_tot_gwt, col_tot_swt, col_tot_dia, col_tot_gold, col_tot_silver, col_tot_platinum, col_tot_avg_rate, col_tot_va_amount, col_tot_mc_amount, col_tot_st_amount, col_tot_hm_amount, col_tot_amount, col_tot_discount, col_tot_tax_amount, col_tot_gst_amount, col_tot_igst_amount, col_tot_net_amount, where, is_igst, is_pc, freeze);

    }

    private void clearAll() {
        // Resets the date to DateBlocker's current date and reapplies the picker format.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        txt_balance.setText("");
        tbl_stones.toBack();
        tbl_product.toFront();
        // Clears state kept in static fields of DashBoardController; static_products and
        // static_stones get new empty lists further down.
        DashBoardController.check_bal = 0;
        DashBoardController.static_payments = null;
        cb_gst.setSelected(true);
        // The financial years are reloaded on each reset.
        JewelTalkUtils.getFnYears(cob_fn_year);
        txt_avg_disc_per.setText("");
        txt_avg_gst_per.setText("");
        cob_mainproduct.getSelectionModel().clearSelection();
        tb_vno.clear();
        tb_est_no.clear();
        tb_tag_number.clear();
        tb_gst.clear();
        tb_net_total.clear();
        tb_phone_number.clear();
        tb_customer_gst.setText("");
        tb_customer_name.clear();
        tb_customer_address.setText("");
        tb_remarks.clear();
        // Product, stone and totals rows are cleared together, so no totals remain from the
        // previous bill.
        tbl_product.getItems().clear();
        tbl_stones.getItems().clear();
        tbl_totals.getItems().clear();
        DashBoardController.billName();
        // Cached customer and bill values go back to 0 or "", and saveData keeps these values when
        // the matching field is blank.
        cus_id = 0;
        billno = 0;
        fn_year = "";
        tagno = "";
        phone_no = "";
        gst_no = "";
        name = "";
        address = "";
        remarks = "";
        mainproduct = "";
        DashBoardController.static_products = FXCollections.observableArrayList();
        DashBoardController.static_stones = FXCollections.observableArrayList();
        // Focus starts at the estimate number, the first field of a new bill.
        tb_est_no.requestFocus();
    }
}
