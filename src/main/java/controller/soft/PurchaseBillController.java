/*
 * Drives a JavaFX purchase bill entry screen. The user enters a financial year, date and bill
 * number, then looks up a dealer by phone or GST number, then enters line items. Pressing Enter in
 * each field moves focus to the next one and recomputes the derived weight and amount fields
 * through Support. addTagToProductTable copies the on-screen values into controller fields,
 * appends a row to tbl_product through PurchaseDao and recomputes tbl_totals. savePurchaseData
 * sends the header and both tables to PurchaseDao.savePurchaseBill. clearAfterSave resets one line
 * item, and clearAll resets the whole bill and is called at start-up and after each save.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.HsncodeDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurchaseDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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

import pojo.soft.PurchaseBill;
import pojo.soft.PurchaseRecords;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

/**
 * Controller bound to the purchase bill FXML view; every handler below runs on the JavaFX thread
 * in response to a key or action event.
 */
public class PurchaseBillController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;

    @FXML
    private AnchorPane ap_head_pane;

    @FXML
    private Label lb_head_text;

    @FXML
    private HBox hb_mc;

    /**
     * Checkbox that switches the making-charge calculation basis; toggling it fires cb_mc, which
     * recomputes the making charge and amount at once.
     */
    @FXML
    private CheckBox cb_mc_kg;

    @FXML
    private ToggleGroup bill_type;

    @FXML
    private ToggleGroup mc_wt;

    @FXML
    private HBox hb_customer;

    @FXML
    private ToggleGroup bill_type1;

    @FXML
    private RadioButton rb_both;

    @FXML
    private RadioButton rb_only_audit;

    @FXML
    private RadioButton rb_only_stock;

    @FXML
    private TextField tb_phone_number;

    @FXML
    private TextField tb_dealer_address;

    @FXML
    private TextField tb_dealer_gst;

    @FXML
    private TextField tb_dealer_name;

    @FXML
    private TextField tb_dealer_state;

    @FXML
    private TextField tb_dealer_pincode;

    @FXML
    private TextField tb_dealer_email;

    @FXML
    private RadioButton rb_invoice;

    @FXML
    private RadioButton rb_approval;

    @FXML
    private RadioButton rb_customer;

    /**
     * With rb_mc_nwt, picks whether the making charge is based on gross or net weight; the choice
     * is also stored per row as mc_gwt.
     */
    @FXML
    private RadioButton rb_mc_gwt;

    @FXML
    private RadioButton rb_mc_nwt;

    @FXML
    private JFXButton btn_add;

    @FXML
    private JFXButton btn_add_payment;

    @FXML
    private JFXButton btn_save_bill;

    @FXML
    private JFXButton btn_refresh;

    @FXML
    private JFXButton btn_exit;

    @FXML
    private Text txt_nwt;

    @FXML
    private Text txt_fwt;

    @FXML
    private Text txt_round_off;

    @FXML
    private Text txt_tax_amount;

    @FXML
    private Text txt_gst_amount;

    @FXML
    private Text txt_gst_per;

    @FXML
    private ComboBox<String> cob_fn_year;

    @FXML
    private ComboBox<String> cob_mainproduct;

    @FXML
    private ComboBox<String> cob_product_name;

    @FXML
    private ComboBox<String> cob_model_name;

    @FXML
    private ComboBox<String> cob_hsn_code;

    @FXML
    private DatePicker dp_trans_date;

    @FXML
    private TextField tb_bill_number;

    @FXML
    private TextField tb_pcs;

    @FXML
    private TextField tb_gwt;

    @FXML
    private TextField tb_swt;

    @FXML
    private TextField tb_tounch;

    @FXML
    private TextField tb_rate;

    @FXML
    private TextField tb_mcpg;

    @FXML
    private TextField tb_total_mc;

    @FXML
    private TextField tb_stone_amount;

    @FXML
    private TextField tb_amount;

    @FXML
    private TextField tb_net_amount;

    /**
     * Line items of the bill being built; its row count gates saving, and deleting a row here
     * triggers a totals recomputation.
     */
    @FXML
    private TableView<PurchaseRecords> tbl_product;

    @FXML
    private TableColumn<PurchaseRecords, PurchaseRecords> col_action;

    @FXML
    private TableColumn<PurchaseRecords, String> col_mainproduct;

    @FXML
    private TableColumn<PurchaseRecords, String> col_product_name;

    @FXML
    private TableColumn<PurchaseRecords, String> col_model_name;

    @FXML
    private TableColumn<PurchaseRecords, String> col_hsn_code;

    @FXML
    private TableColumn<PurchaseRecords, String> col_pcs;

    @FXML
    private TableColumn<PurchaseRecords, String> col_gwt;

    @FXML
    private TableColumn<PurchaseRecords, String> col_swt;

    @FXML
    private TableColumn<PurchaseRecords, String> col_dia;

    @FXML
    private TableColumn<PurchaseRecords, String> col_nwt;

    @FXML
    private TableColumn<PurchaseRecords, String> col_tounch;

    @FXML
    private TableColumn<PurchaseRecords, String> col_fwt;

    @FXML
    private TableColumn<PurchaseRecords, String> col_rate;

    @FXML
    private TableColumn<PurchaseRecords, String> col_mcpg;

    @FXML
    private TableColumn<PurchaseRecords, String> col_total_mc;

    @FXML
    private TableColumn<PurchaseRecords, String> col_st_amount;

    @FXML
    private TableColumn<PurchaseRecords, String> col_amount;

    @FXML
    private TableColumn<PurchaseRecords, String> col_round_off;

    @FXML
    private TableColumn<PurchaseRecords, String> col_tax_amount;

    @FXML
    private TableColumn<PurchaseRecords, String> col_gst_per;

    @FXML
    private TableColumn<PurchaseRecords, String> col_gst_amount;

    @FXML
    private TableColumn<PurchaseRecords, String> col_net_amount;

    @FXML
    private TableColumn<PurchaseRecords, String> col_mc_gwt;

    @FXML
    private TableColumn<PurchaseRecords, String> col_mc_kg;

    /**
     * Single summary view filled by PurchaseDao.calculateTotalPurTableData from tbl_product; its
     * items are handed to savePurchaseBill together with the product rows.
     */
    @FXML
    private TableView<PurchaseBill> tbl_totals;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_qty;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_gwt;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_swt;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_dia;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_nwt;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_gold;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_silver;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_platinum;

    @FXML
    private TableColumn<PurchaseBill, String> col_avg_rate;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_mc_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_st_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_round_off;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_tax_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_gst_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_igst_amount;

    @FXML
    private TableColumn<PurchaseBill, String> col_tot_net_amount;

    /**
     * Branch settings rows loaded once in initialize; when several rows come back, the branch
     * fields end up holding the values of the last one.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * is_igst is 1 when the dealer's GST number is from a different state prefix than the
     * branch's, otherwise 0; cust_id is the dealer id returned by the last lookup, 0 when none has
     * been done since clearAll.
     */
    private int is_igst = 0, cust_id = 0;
    /**
     * Working copies of header and dealer text; clearAll sets them to empty strings, so
     * savePurchaseData can call isEmpty on bill_number and dealer_name without a null check.
     */
    private String br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, fn_year, bill_number, remarks,
            mainproduct, product_name, model_name, hsn_code, description, phone_number, gst_number, dealer_name,
            dealer_address, dealer_state, dealer_email;
    private int pcs, dealer_pincode;
    /**
     * Working copies of the current line item, parsed from the screen in addTagToProductTable and
     * zeroed by clearAfterSave after each row is added.
     */
    private double gwt, swt, dia, nwt, tounch, fwt, rate, mcpg, total_mc, st_amount, amount, round_off, tax_amount,
            gst_per, gst_amount, net_amount;
    private boolean mc_gwt, mc_kg;
    private Date trans_date;
    /**
     * typeof_bill is 1, 2 or 3 for invoice, approval or customer; dir_bill_type is 1, 2 or 3 for
     * both, only audit or only stock, and stays 0 until a radio in that group fires its action.
     */
    private int typeof_bill, dir_bill_type;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Shared screen setup from Get, given the root and header panes, the five buttons, the
        // header label and the screen title.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save_bill, btn_add, btn_refresh,
                btn_add_payment, btn_exit, lb_head_text, "Purchase Bill", 0);


        // Set before the query so that, if loading fails or returns no rows, br_gstin is an empty
        // string; the IGST check's length guard then sends is_igst to 0 instead of failing.
        br_gstin = "";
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
            // A failed settings load is reported but does not stop the screen; clearAll still runs
            // next.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        // Runs after the settings load and keeps br_gstin, which the IGST test reads.
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionBillType(ActionEvent event) {
        // The three bill-type radios share a group, so only one branch applies; clearAll selects
        // invoice and sets typeof_bill to 1 directly, because setting the selection in code does
        // not fire this handler.
        if (rb_invoice.isSelected()) {
            typeof_bill = 1;
        } else if (rb_approval.isSelected()) {
            typeof_bill = 2;
        } else if (rb_customer.isSelected()) {
            typeof_bill = 3;
        }
    }

    @FXML
    private void onActionCustomer(ActionEvent event) {
        if (rb_both.isSelected()) {
            dir_bill_type = 1;
        } else if (rb_only_audit.isSelected()) {
            dir_bill_type = 2;
        } else if (rb_only_stock.isSelected()) {
            dir_bill_type = 3;
        }
    }

    @FXML
    private void onKeyFnYear(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_bill_number.requestFocus();
        }
    }

    @FXML
    private void onActionFnYear(ActionEvent event) {
        // Each action wraps the combo in a new FilterComboBox so that typing narrows its list; the
        // same pattern repeats for the main product, product, model and HSN combos.
        new FilterComboBox(cob_fn_year);
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_bill_number.requestFocus();
        }
    }

    @FXML
    private void onKeyBillNumber(KeyEvent event) {
        // Runs on every key, so the bill number is uppercased and cut to 20 characters as it is
        // typed, not only on Enter.
        Support.textUppercaseAndLimiter(tb_bill_number, 20);
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Keeps the phone field to digits and at most 10 characters on every keystroke.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_phone_number.getText().length() != 0) {
                // Looks the dealer up by phone only, with the GST argument empty; the DAO fills
                // the dealer fields and returns the dealer id kept in cust_id, which
                // findFocusShift uses to skip ahead.
                cust_id = CustomerDao.getDealerDetails(tb_phone_number.getText().trim(), "",
                        tb_phone_number, tb_dealer_gst, tb_dealer_name, tb_dealer_address,
                        tb_dealer_state, tb_dealer_pincode, tb_dealer_email);
                System.out.println("A1");
                // Re-reads the GST field after the lookup may have filled it; the state is derived
                // from the dealer's GST number when present, otherwise from the branch GSTIN.
                if (tb_dealer_gst.getText().trim().length() != 0) {
                    tb_dealer_state.setText(JewelTalkUtils.getStateName("", tb_dealer_gst.getText()));
                } else {
                    tb_dealer_state.setText(JewelTalkUtils.getStateName(br_gstin, ""));
                }
                findFocusShift();
            } else {
                System.out.println("A2");
                // An empty phone entry is normalised to "" and focus still goes to the first
                // incomplete dealer field.
                tb_phone_number.setText("");
                findFocusShift();
            }
        }
    }

    @FXML
    private void onKeyDealerGst(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_dealer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_dealer_gst.getText().length() != 0) {
                // Same lookup as the phone handler but keyed by GST number, with the phone
                // argument empty.
                cust_id = CustomerDao.getDealerDetails("", tb_dealer_gst.getText().trim(),
                        tb_phone_number, tb_dealer_gst, tb_dealer_name, tb_dealer_address,
                        tb_dealer_state, tb_dealer_pincode, tb_dealer_email);
                if (tb_dealer_gst.getText().trim().length() != 0) {
                    tb_dealer_state.setText(JewelTalkUtils.getStateName("", tb_dealer_gst.getText()));
                } else {
                    tb_dealer_state.setText(JewelTalkUtils.getStateName(br_gstin, ""));
                }
                findFocusShift();
            } else {
                tb_dealer_gst.setText("");
                findFocusShift();
            }
        }
    }

    @FXML
    private void onKeyDealerName(KeyEvent event) {
        // Upper-case limits on the dealer fields run on every key: 245 for the name, 2045 for the
        // address, 45 for the state and email.
        Support.textUppercaseAndLimiter(tb_dealer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_dealer_address.requestFocus();
        }
    }

    @FXML
    private void onKeyDealerAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_dealer_address, 2045);
        if (event.getCode() == KeyCode.ENTER) {
            tb_dealer_state.requestFocus();
        }
    }

    @FXML
    private void onKeyDealerState(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_dealer_state, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_dealer_pincode.requestFocus();
        }
    }

    @FXML
    private void onKeyDealerPincode(KeyEvent event) {
        // The pincode accepts digits only, up to 6; findFocusShift treats any other length as
        // incomplete.
        Support.numberAndLimitFormat(tb_dealer_pincode, 6);
        if (event.getCode() == KeyCode.ENTER) {
            tb_dealer_email.requestFocus();
        }
    }

    @FXML
    private void onKeyDealerEmail(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_dealer_email, 45);
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        }
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter loads the product and model lists filtered by the chosen main product, so
            // those combos are empty until a main product has been confirmed with Enter.
            ProductDao.productDaoCombo(cob_product_name, cob_mainproduct.getValue(), "", 0);
            ModelDao.modelDaoCombo1(cob_model_name, cob_mainproduct.getValue());
            cob_product_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // An empty product name with rows already in the table means item entry is over, and
            // focus jumps to Save for invoice and approval bills; otherwise the HSN list is
            // reloaded and entry continues with the model.
            int qty = tbl_product.getItems().size();
            if (qty > 0 && cob_product_name.getValue().isEmpty()) {
                if (rb_invoice.isSelected()) {
                    btn_save_bill.requestFocus();
                } else if (rb_approval.isSelected()) {
                    btn_save_bill.requestFocus();
                } else if (rb_customer.isSelected()) {

                }
            } else {
                HsncodeDao.hsn_codeDaoCombo(cob_hsn_code);
                cob_model_name.requestFocus();
            }
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_name.show();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        new FilterComboBox(cob_product_name);
    }

    @FXML
    private void onKeyModelName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_hsn_code.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model_name.show();
        }
    }

    @FXML
    private void onActionModelName(ActionEvent event) {
        new FilterComboBox(cob_model_name);
    }

    @FXML
    private void onKeyHsnCode(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Fetches the GST percentage for the chosen HSN code; calculatePurchaseAmount later
            // reads it from txt_gst_per, so skipping this step leaves the GST percentage blank for
            // the row.
            txt_gst_per.setText(HsncodeDao.gstGstPer(cob_hsn_code.getValue()));
            // Defaults the piece count to 1 so that a single-piece item needs only Enter.
            tb_pcs.setText("1");
            tb_pcs.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_hsn_code.show();
        }
    }

    @FXML
    private void onActionHsnCode(ActionEvent event) {
        new FilterComboBox(cob_hsn_code);
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        // Restricts the piece count to digits; Shift+Tab goes back to the HSN code.
        Support.numberFormat(tb_pcs);
        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            cob_hsn_code.requestFocus();
        }
    }

    @FXML
    private void onKeyGwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // weightFormat throws NumberFormatException on text it cannot format, in which
                // case the weight steps are skipped and focus goes straight to the rate.
                Support.weightFormat(tb_gwt);
                // Net and fine weight both start equal to the gross weight, so a row whose stone
                // weight and tounch are skipped is costed on gross weight.
                txt_nwt.setText(tb_gwt.getText());
                txt_fwt.setText(txt_nwt.getText());
                tb_swt.requestFocus();
            } catch (NumberFormatException ex) {
                tb_rate.requestFocus();
            }
        }
    }

    @FXML
    private void onKeySwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_swt);
                // Net weight is recomputed from the gross and stone fields; if the stone weight
                // cannot be formatted, both net and fine weight fall back to the gross weight.
                txt_nwt.setText(String.valueOf(Support.subtractionTb(tb_gwt, tb_swt)));
                txt_fwt.setText(txt_nwt.getText());
                tb_tounch.requestFocus();
            } catch (NumberFormatException ex) {
                txt_nwt.setText(tb_gwt.getText());
                txt_fwt.setText(txt_nwt.getText());
                tb_tounch.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyTounch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_tounch);
                // Fine weight comes from the tounch applied to the net weight; an unformattable
                // tounch leaves fine weight equal to net weight.
                txt_fwt.setText(String.valueOf(Support.persentageTbTxt(tb_tounch, txt_nwt.getText())));
                tb_rate.requestFocus();
            } catch (NumberFormatException ex) {
                txt_fwt.setText(txt_nwt.getText());
                tb_rate.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_rate);
                // Recomputes the amount from pieces, fine weight, rate, making charge, stone
                // amount and GST percentage; the same fields are also passed in for GST amount and
                // net amount. The tax amount shown always mirrors the amount.
                tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                        tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
                txt_tax_amount.setText(tb_amount.getText());

                tb_mcpg.requestFocus();
            } catch (NumberFormatException ex) {
                // A rate that cannot be formatted is rejected in place: the field shakes, is
                // cleared and keeps focus, so entry cannot move past an invalid rate.
                Support.textFieldShakePlayClearAndRefocus(tb_rate);
            }
        }
    }

    @FXML
    private void rb_mc(ActionEvent event) {
        // Changing the gross or net basis recomputes the making charge first and then the amount,
        // because the amount calculation reads tb_total_mc.
        tb_total_mc.setText(String.valueOf(Support.calculatePurchaseMcAmount(tb_mcpg, tb_gwt, txt_nwt,
                rb_mc_gwt, rb_mc_nwt, cb_mc_kg)));
        tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
        txt_tax_amount.setText(tb_amount.getText());
    }

    @FXML
    private void cb_mc(ActionEvent event) {
        // Same two-step recomputation as rb_mc, triggered by the checkbox instead of the radios.
        tb_total_mc.setText(String.valueOf(Support.calculatePurchaseMcAmount(tb_mcpg, tb_gwt, txt_nwt,
                rb_mc_gwt, rb_mc_nwt, cb_mc_kg)));
        tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
        txt_tax_amount.setText(tb_amount.getText());
    }

    @FXML
    private void onKeyMcpg(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // With a gross weight present, the making charge is derived from the per-gram rate
                // and locked. With no gross weight, or an unformattable rate, the total making
                // charge field becomes editable so it can be typed by hand.
                if (tb_gwt.getText().length() != 0) {
                    tb_total_mc.setEditable(false);
                    Support.amountFormat(tb_mcpg);
                    tb_total_mc.setText(String.valueOf(Support.calculatePurchaseMcAmount(tb_mcpg, tb_gwt, txt_nwt,
                            rb_mc_gwt, rb_mc_nwt, cb_mc_kg)));
                    tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                            tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
                    txt_tax_amount.setText(tb_amount.getText());

                    tb_stone_amount.requestFocus();
                } else {
                    tb_total_mc.setEditable(true);
                    tb_total_mc.requestFocus();
                }
            } catch (NumberFormatException ex) {
                tb_total_mc.setEditable(true);
                tb_total_mc.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyTotalMc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Recomputes the amount from a hand-entered making charge before moving on to the
            // stone amount.
            tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                    tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
            txt_tax_amount.setText(tb_amount.getText());

            tb_stone_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyStoneAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Adding the stone amount changes the amount, so the same recomputation runs again
            // here.
            tb_amount.setText(String.valueOf(Support.calculatePurchaseAmount(tb_pcs, txt_fwt, tb_rate,
                    tb_total_mc, tb_stone_amount, txt_gst_per, txt_gst_amount, tb_net_amount)));
            txt_tax_amount.setText(tb_amount.getText());

            tb_net_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyNetAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Works back from the typed net amount, filling the amount, GST, tax amount and
            // round-off fields; it runs last so the user's figure is final before Add.
            Support.calculateReverseNetAmount(tb_net_amount, tb_amount, txt_gst_per, txt_gst_amount, txt_tax_amount,
                    txt_round_off);
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            addTagToProductTable();
        }
    }

    @FXML
    private void onActionAdd(ActionEvent event) {
        addTagToProductTable();
    }

    @FXML
    private void onKeyAddPayment(KeyEvent event) {

    }

    @FXML
    private void onActionAddPayment(ActionEvent event) {

    }

    @FXML
    private void onKeySaveBill(KeyEvent event) {
        // Enter saves with sid false, while slash and F10 both save with sid true; sid is passed
        // unchanged to PurchaseDao.savePurchaseBill.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    savePurchaseData(false);
                    break;
                case SLASH:
                    savePurchaseData(true);
                    break;
                case F10:
                    savePurchaseData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionSaveBill(ActionEvent event) {
        savePurchaseData(false);
    }

    private void addTagToProductTable() {
        mainproduct = cob_mainproduct.getValue();
        product_name = cob_product_name.getValue();
        model_name = cob_model_name.getValue();
        hsn_code = cob_hsn_code.getValue();
        // Each numeric field is parsed only when its text is non-empty. An empty field keeps the
        // field's current value, which is 0 after clearAll or clearAfterSave.
        if (tb_pcs.getText().length() != 0) {
            pcs = Integer.valueOf(tb_pcs.getText());
        }
        if (tb_gwt.getText().length() != 0) {
            gwt = Double.valueOf(tb_gwt.getText());
        }
        if (tb_swt.getText().length() != 0) {
            swt = Double.valueOf(tb_swt.getText());
        }
        if (txt_nwt.getText().length() != 0) {
            nwt = Double.valueOf(txt_nwt.getText());
        }
        if (tb_tounch.getText().length() != 0) {
            tounch = Double.valueOf(tb_tounch.getText());
        }
        if (txt_fwt.getText().length() != 0) {
            fwt = Double.valueOf(txt_fwt.getText());
        }
        if (tb_rate.getText().length() != 0) {
            rate = Double.valueOf(tb_rate.getText());
        }
        if (tb_mcpg.getText().length() != 0) {
            mcpg = Double.valueOf(tb_mcpg.getText());
        }
        if (tb_total_mc.getText().length() != 0) {
            total_mc = Double.valueOf(tb_total_mc.getText());
        }
        if (tb_stone_amount.getText().length() != 0) {
            st_amount = Double.valueOf(tb_stone_amount.getText());
        }
        if (tb_amount.getText().length() != 0) {
            amount = Double.valueOf(tb_amount.getText());
        }
        if (txt_round_off.getText().length() != 0) {
            round_off = Double.valueOf(txt_round_off.getText());
        }
        if (txt_tax_amount.getText().length() != 0) {
            tax_amount = Double.valueOf(txt_tax_amount.getText());
        }
        if (txt_gst_per.getText().length() != 0) {
            gst_per = Double.valueOf(txt_gst_per.getText());
        }
        if (txt_gst_amount.getText().length() != 0) {
            gst_amount = Double.valueOf(txt_gst_amount.getText());
        }
        if (tb_net_amount.getText().length() != 0) {
            net_amount = Double.valueOf(tb_net_amount.getText());
        }
        // Stores the making-charge basis for the row: mc_gwt is true for gross weight, and mc_kg
        // follows the checkbox.
        if (rb_mc_gwt.isSelected()) {
            mc_gwt = true;
        } else {
            mc_gwt = false;
        }
        if (cb_mc_kg.isSelected()) {
            mc_kg = true;
        } else {
            mc_kg = false;
        }
        // A row is added only when the net amount is non-zero; with a zero net amount nothing is
        // added and the entry fields are not cleared.
        if (net_amount != 0) {
            if (tb_dealer_gst.getText().length() != 0) {
                gst_number = tb_dealer_gst.getText().trim();
                // Extract the first two characters from both GST numbers and perform the comparison
                if (gst_number.length() >= 2 && br_gstin.length() >= 2) {
                    // Example: a branch prefix of 27 and a 15-character dealer number with prefix
                    // 29 give is_igst 1. The same prefix gives 0. A 10-character dealer number
                    // with a different prefix also gives 0, because IGST needs a full 15-character
                    // number.
                    if (!br_gstin.substring(0, 2).equals(gst_number.substring(0, 2)) && gst_number.length() == 15) {
                        is_igst = 1;
                    } else {
                        is_igst = 0;
                    }
                } else {
                    System.err.println("Invalid GST numbers. Ensure they are at least 2 characters long.");
                    is_igst = 0;
                }
            } else {
                is_igst = 0;
            }
            // Appends the row built from the fields just parsed; description and dia are passed as
            // held, since this method never reads them from the screen.
            PurchaseDao.addPurProductTable(tbl_product, mainproduct, product_name, model_name, hsn_code,
                    description, pcs, gwt, swt, dia, nwt, tounch, fwt, rate, mcpg, total_mc, st_amount, amount,
                    round_off, tax_amount, gst_per, gst_amount, net_amount, mc_gwt, mc_kg);
            // Clears the entry fields before the table factories are set, and locks the main
            // product so that later rows stay under it.
            clearAfterSave();
            col_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper<>(param.getValue()));

            // Each action cell holds its own edit and delete buttons, whose icons turn black on
            // hover and red otherwise.
            col_action.setCellFactory(param -> new TableCell<PurchaseRecords, PurchaseRecords>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);

                FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                private final JFXButton editButton = new JFXButton("", fa_edit);

                @Override
                protected void updateItem(PurchaseRecords tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Empty or placeholder rows get no buttons; without this check, blank rows
                    // would show edit and delete icons.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    fa_trash.setFill(Color.RED);
                    deleteButton.setOnMouseEntered(event -> fa_trash.setFill(Color.BLACK));
                    deleteButton.setOnMouseExited(event -> fa_trash.setFill(Color.RED));
                    fa_edit.setFill(Color.RED);
                    editButton.setOnMouseEntered(event -> fa_edit.setFill(Color.BLACK));
                    editButton.setOnMouseExited(event -> fa_edit.setFill(Color.RED));
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    setGraphic(new HBox(editButton, deleteButton));

                    editButton.setOnAction(event -> {
                        // Edit only clears the line-entry fields and refocuses the product name;
                        // it does not load the clicked row back into the form.
                        clearAfterSave();
                    });
                    deleteButton.setOnAction(event -> {
                        // Deletes the row under this cell and recomputes totals using the is_igst
                        // value current at click time.
                        PurchaseRecords remove = getTableView().getItems().get(getIndex());
                        tbl_product.getItems().remove(remove);
                        totalsOfProduct(is_igst);
                    });
                }

            });
            // Binds the product table columns to the PurchaseRecords properties after each add.
            PurchaseDao.purProductTable(col_mainproduct, col_product_name, col_model_name,
                    col_hsn_code, col_pcs, col_gwt, col_swt, col_dia, col_nwt, col_tounch,
                    col_fwt, col_rate, col_mcpg, col_total_mc, col_st_amount, col_amount,
                    col_round_off, col_tax_amount, col_gst_per, col_gst_amount, col_net_amount,
                    col_mc_gwt, col_mc_kg);
            // Totals are rebuilt from every row in tbl_product, with is_igst deciding how the GST
            // is split in the summary.
            totalsOfProduct(is_igst);
        }
    }

    private void totalsOfProduct(int is_igst) {
        // Passes both tables and every totals column to the DAO, which computes the summary from
        // the product rows and writes it into tbl_totals.
        PurchaseDao.calculateTotalPurTableData(tbl_product, tbl_totals, col_tot_qty, col_tot_gwt,
                col_tot_swt, col_tot_dia, col_tot_nwt, col_tot_gold, col_tot_silver, col_tot_platinum, col_avg_rate,
                col_tot_mc_amount, col_tot_st_amount, col_tot_amount, col_tot_round_off, col_tot_tax_amount,
                col_tot_gst_amount, col_tot_igst_amount, col_tot_net_amount, is_igst);
    }

    private void savePurchaseData(boolean sid) {
        int qty = tbl_product.getItems().size();
        // Saving needs at least one line item; with an empty table the call does nothing.
        if (qty > 0) {
            fn_year = cob_fn_year.getValue();
            // Converts the picked LocalDate to midnight in the system time zone, then to epoch
            // milliseconds for a java.sql.Date.
            java.util.Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
            trans_date = new Date(date1.getTime());
            mainproduct = cob_mainproduct.getValue();
            // Header and dealer fields are copied only when non-blank, so a blank field keeps the
            // empty string that clearAll set.
            if (tb_bill_number.getText().trim().length() != 0) {
                bill_number = tb_bill_number.getText();
            }
            if (tb_phone_number.getText().trim().length() != 0) {
                phone_number = tb_phone_number.getText();
            }
            if (tb_dealer_gst.getText().trim().length() != 0) {
                gst_number = tb_dealer_gst.getText();
            }
            if (tb_dealer_name.getText().trim().length() != 0) {
                dealer_name = tb_dealer_name.getText();
            }
            if (tb_dealer_address.getText().trim().length() != 0) {
                dealer_address = tb_dealer_address.getText();
            }
            if (tb_dealer_state.getText().trim().length() != 0) {
                dealer_state = tb_dealer_state.getText();
            }
            if (tb_dealer_pincode.getText().trim().length() != 0) {
                dealer_pincode = Integer.valueOf(tb_dealer_pincode.getText());
            }
            if (tb_dealer_email.getText().trim().length() != 0) {
                dealer_email = tb_dealer_email.getText();
            }
            // Both a bill number and a dealer name are required; if either is blank, nothing is
            // saved and the screen keeps its data.
            if (!(bill_number.isEmpty()) && !(dealer_name.isEmpty())) {
                // The header, both tables' items and sid are written in one call; clearAll then
                // starts a fresh bill.
                PurchaseDao.savePurchaseBill(1, 0, typeof_bill, dir_bill_type, cust_id,
                        "Created", fn_year, trans_date, bill_number, mainproduct, remarks, phone_number,
                        gst_number, dealer_name, dealer_address, dealer_state, dealer_pincode, dealer_email,
                        sid, tbl_totals.getItems(), tbl_product.getItems());
                clearAll();
            }
        }
    }

    private void findFocusShift() {
        // Moves focus to the first dealer field that is still incomplete. A blank phone or GST
        // number is skipped when a dealer was found (cust_id above 0), so a lookup by either key
        // jumps straight to product entry.
        if (tb_phone_number.getText().trim().isEmpty()) {
            if (cust_id > 0) {
                cob_mainproduct.requestFocus();
            } else {
                tb_phone_number.requestFocus();
            }
        } else if (tb_dealer_gst.getText().trim().isEmpty()) {
            if (cust_id > 0) {
                cob_mainproduct.requestFocus();
            } else {
                tb_dealer_gst.requestFocus();
            }
        } else if (tb_dealer_name.getText().trim().isEmpty()) {
            tb_dealer_name.requestFocus();
        } else if (tb_dealer_address.getText().trim().isEmpty()) {
            tb_dealer_address.requestFocus();
        } else if (tb_dealer_state.getText().trim().isEmpty()) {
            tb_dealer_state.requestFocus();
        } else if (tb_dealer_pincode.getText().trim().length() != 6) {
            tb_dealer_pincode.requestFocus();
        } else if (!tb_dealer_email.getText().trim().matches("^[\\w.-]+@[\\w.-]+\\.[a-zA-Z]{2,6}$")) {
            tb_dealer_email.requestFocus();
        } else {
            cob_mainproduct.requestFocus();
        }
    }

    private void clearAfterSave() {
        // Resets only the line-item state; dealer, header and main product stay as they are, so
        // the next row belongs to the same bill.
        product_name = "";
        model_name = "";
        hsn_code = "";
        description = "";
        pcs = 0;
        gwt = 0.0000d;
        swt = 0.0000d;
        dia = 0.0000d;
        nwt = 0.0000d;
        tounch = 0.0000d;
        fwt = 0.0000d;
        rate = 0.0000d;
        mcpg = 0.0000d;
        total_mc = 0.0000d;
        st_amount = 0.0000d;
        amount = 0.0000d;
        round_off = 0.0000d;
        tax_amount = 0.0000d;
        gst_per = 0.0000d;
        gst_amount = 0.0000d;
        net_amount = 0.0000d;
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_rate.clear();
        tb_mcpg.clear();
        tb_amount.clear();
        tb_tounch.clear();
        tb_total_mc.clear();
        tb_net_amount.clear();
        tb_stone_amount.clear();
        tb_total_mc.setEditable(false);
        cob_product_name.setValue("");
        cob_model_name.setValue("");
        cob_hsn_code.setValue("");
        txt_nwt.setText("");
        txt_fwt.setText("");
        txt_gst_per.setText("");
        txt_round_off.setText("");
        txt_tax_amount.setText("");
        txt_gst_amount.setText("");
        // Locks the main product for the rest of the bill, and opens the product list so the next
        // item can be picked at once.
        cob_mainproduct.setDisable(true);
        cob_product_name.requestFocus();
        cob_product_name.show();
    }

    private void clearAll() {
        // Re-enables the main product locked by clearAfterSave and reloads the financial year, HSN
        // and main product lists from their sources.
        cob_mainproduct.setDisable(false);
        JewelTalkUtils.getFnYears(cob_fn_year);
        HsncodeDao.hsn_codeDaoCombo(cob_hsn_code);
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        br_name = "";
        br_phone1 = "";
        br_phone2 = "";
        br_pan_id = "";
        br_address = "";
        fn_year = "";
        bill_number = "";
        mainproduct = "";
        product_name = "";
        model_name = "";
        hsn_code = "";
        remarks = "";
        description = "";
        phone_number = "";
        gst_number = "";
        dealer_name = "";
        dealer_address = "";
        dealer_state = "";
        dealer_pincode = 0;
        dealer_email = "";
        // Resets the dealer id and IGST flag so that the next bill needs a fresh lookup before
        // findFocusShift can skip fields.
        is_igst = 0;
        cust_id = 0;
        pcs = 0;
        gwt = 0.0000d;
        swt = 0.0000d;
        dia = 0.0000d;
        nwt = 0.0000d;
        tounch = 0.0000d;
        fwt = 0.0000d;
        rate = 0.0000d;
        mcpg = 0.0000d;
        total_mc = 0.0000d;
        st_amount = 0.0000d;
        amount = 0.0000d;
        round_off = 0.0000d;
        tax_amount = 0.0000d;
        gst_per = 0.0000d;
        gst_amount = 0.0000d;
        net_amount = 0.0000d;
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_rate.clear();
        tb_mcpg.clear();
        tb_amount.clear();
        tb_tounch.clear();
        tb_total_mc.clear();
        tb_net_amount.clear();
        tb_bill_number.clear();
        tb_stone_amount.clear();
        tb_total_mc.setEditable(false);
        // Clears the totals before the product rows so that no stale summary remains.
        tbl_totals.getItems().clear();
        tbl_product.getItems().clear();
        cob_hsn_code.setValue("");
        cob_model_name.setValue("");
        cob_mainproduct.setValue("");
        cob_product_name.setValue("");
        txt_nwt.setText("");
        txt_fwt.setText("");
        txt_gst_per.setText("");
        txt_round_off.setText("");
        txt_tax_amount.setText("");
        txt_gst_amount.setText("");
        // Restores the default invoice bill type and sets typeof_bill itself, since a programmatic
        // selection does not run onActionBillType.
        rb_invoice.setSelected(true);
        typeof_bill = 1;
        rb_approval.setSelected(false);
        rb_customer.setSelected(false);
        tb_phone_number.clear();
        tb_dealer_gst.clear();
        tb_dealer_name.clear();
        tb_dealer_address.clear();
        tb_dealer_state.clear();
        tb_dealer_pincode.clear();
        tb_dealer_email.clear();
        // Starts the next bill on the date given by DateBlocker, with focus on the date picker as
        // the first field.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        dp_trans_date.requestFocus();
    }
}
