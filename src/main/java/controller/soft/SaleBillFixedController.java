/*
 * Runs a jewellery sale bill screen: it loads branch details and discount settings at startup,
 * builds a bill from tag numbers, a saved estimation, an order advance or an existing bill number,
 * and recomputes the totals table through SalebillDao whenever rows, discounts, the GST box or the
 * customer GSTIN change. Payments are collected in a popup and copied into
 * DashBoardController.static_payments, which must be non-null before a save is allowed. State is
 * shared with other screens through DashBoardController statics: bill_screen picks new-bill or
 * edit mode, bill_typee the B2C/B2B type, and emp, accountant, manager and admin gate discounts
 * and edits. clearAll resets the form and those statics; it runs at startup and after every save,
 * print, cancel or failed save.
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
import dao.report.SalesAuditReportDao;
import dao.soft.CustomerDao;
import dao.soft.EstimationDao;
import dao.soft.MainproductDao;
import dao.soft.OrderDao;
import dao.soft.PaymodeDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.net.URL;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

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
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import pojo.report.SalesAudit;
import pojo.soft.GetProductInfo;
import pojo.soft.OrderAdvance;
import pojo.soft.Payment;
import pojo.soft.SalebillSettings;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

import suport.FilterComboBox;

public class SaleBillFixedController implements Initializable {

    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private RadioButton rb_b2c;
    @FXML
    private RadioButton rb_b2b;
    @FXML
    private ToggleGroup bill_type;
    @FXML
    private CheckBox cb_gst;
    @FXML
    private CheckBox cb_va;
    @FXML
    private CheckBox cb_mc;
    @FXML
    private CheckBox cb_wapp;
    @FXML
    private Label lb_head_text;
    @FXML
    private Label lb_show_rates;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Text txt_avg_gst_per;
    @FXML
    private Text txt_avg_disc_per;
    @FXML
    private Text txt_balance;
    //JFX BUTTON
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_clear_discount;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_cancel_bill;
    @FXML
    private JFXButton btn_show_bills;
    @FXML
    private JFXButton btn_payment_preview;
    @FXML
    private JFXButton btn_save_bill;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    // TOGGLE BUTTON
    @FXML
    private RadioButton rb_products_view;
    @FXML
    private RadioButton rb_stones_view;
    // COMBOBOX
    @FXML
    private ComboBox<String> cob_fn_year;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product_name;
    @FXML
    private ComboBox<String> cob_uom;
    //TEXTFEILD
    @FXML
    private TextField tb_billno;
    @FXML
    private TextField tb_sm_id;
    @FXML
    private TextField tb_tag_number;
    @FXML
    private TextField tb_est_id;
    @FXML
    private TextField tb_apr_id;
    @FXML
    private TextField tb_order_id;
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
    private TextField tb_pc_disc;
    @FXML
    private TextField tb_search_phone_no;
    @FXML
    private TextField tb_quantity;
    @FXML
    private TextField tb_rate;
    @FXML
    private TextField tb_amount;
    //TABLEVIEW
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
    //**********************************************************************//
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
    //**********************************************************************//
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
    //**********************************************************************//
    @FXML
    private TableView<SalesAudit> tbl_bill_list;
    @FXML
    private TableColumn<SalesAudit, SalesAudit> col_print;
    @FXML
    private TableColumn<SalesAudit, String> col_trans_date;
    @FXML
    private TableColumn<SalesAudit, String> col_billno;
    @FXML
    private TableColumn<SalesAudit, String> col_name;
    @FXML
    private TableColumn<SalesAudit, String> col_gstno;
    @FXML
    private TableColumn<SalesAudit, String> col_phoneno;
    @FXML
    private TableColumn<SalesAudit, String> col_qty;
    @FXML
    private TableColumn<SalesAudit, String> col_pcs1;
    @FXML
    private TableColumn<SalesAudit, String> col_gwt1;
    @FXML
    private TableColumn<SalesAudit, String> col_swt1;
    @FXML
    private TableColumn<SalesAudit, String> col_dia1;
    @FXML
    private TableColumn<SalesAudit, String> col_gold_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_sil_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_plt_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_net_amount1;
    @FXML
    private TableColumn<SalesAudit, String> col_gst_amount1;
    @FXML
    private TableColumn<SalesAudit, String> col_igst_amount;
    @FXML
    private TableColumn<SalesAudit, String> col_total_amount;
    @FXML
    private TableColumn<SalesAudit, String> col_cash;
    @FXML
    private TableColumn<SalesAudit, String> col_card;
    @FXML
    private TableColumn<SalesAudit, String> col_online;
    @FXML
    private TableColumn<SalesAudit, String> col_cheque;
    @FXML
    private TableColumn<SalesAudit, String> col_cash_return;
    @FXML
    private TableColumn<SalesAudit, String> col_advance;
    @FXML
    private TableColumn<SalesAudit, String> col_due;
    @FXML
    private TableColumn<SalesAudit, String> col_scheme;
    @FXML
    private TableColumn<SalesAudit, String> col_bonus;
    @FXML
    private TableColumn<SalesAudit, String> col_metal_amount;
    @FXML
    private TableColumn<SalesAudit, String> col_old_gold_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_old_sil_w;
    @FXML
    private TableColumn<SalesAudit, String> col_old_plt_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_sr_gold_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_sr_sil_wt;
    @FXML
    private TableColumn<SalesAudit, String> col_sr_plt_wt;

    /**
     * Opens the popup windows used here (manual weight product entry and the payment view); the
     * code right after each popupOpenWindow call reads shared data the popup is expected to have
     * filled.
     */
    ScreenLoader sl = new ScreenLoader();
    /**
     * Filled in initialize; when several settings rows come back, each row overwrites the fields
     * below, so the last row's values are the ones kept.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<GetProductInfo> product_info;
    /**
     * va_discount and mc_discount decide whether cb_va and cb_mc start ticked (1 ticks, any other
     * value unticks); admin_discount is the inclusive per-row discount cap when no role flag is
     * set, and emp_discount or admin_discount is copied into check_disc by user type.
     */
    private int va_discount, mc_discount, emp_discount, admin_discount;
    /**
     * Branch details passed unchanged to saveBill; the first two characters of br_gstin are also
     * compared with the customer GSTIN to choose IGST totals, so every GSTIN check assumes
     * br_gstin holds at least two characters.
     */
    private String br_name, br_phone1, br_phone2, br_gstin, br_pan_id, br_address, dist, state, tagno,
            mainproduct;
    /**
     * Customer id returned by the phone or GSTIN lookups (above zero means a customer was found);
     * clearAll resets it to 0 and saveData passes it to saveBill.
     */
    private int cus_id;
    /**
     * Bill header values gathered from the form in saveData and reset to empty strings by
     * clearAll; description collects the payment summary and starts from the empty string clearAll
     * leaves, so it does not carry over between bills.
     */
    private String fn_year, sm_name, phone_no, gst_no, name, address, description, rates;
    /**
     * disc_per and gst_per are parsed from the average discount and GST texts when saving;
     * check_disc is set once in initialize from the user type.
     */
    private double disc_per, gst_per, check_disc;
    /**
     * sid is handed to the bill load, cancel and save calls: bill-number ENTER sets it false,
     * SLASH and F10 set it true, clearAll sets it false. bill_mode gates saving, cancelling and
     * tag entry; when false, those actions show repring_message or clear the form.
     */
    private boolean sid, bill_mode;
    /**
     * Alert text shown when a save or cancel is attempted while bill_mode is false.
     */
    private String repring_message = "Reprint Only";
    /**
     * Static handle to the rate label, assigned in initialize so code outside this instance can
     * read or write the shown rate; each new controller instance replaces it.
     */
    public static Label static_lb_show_rates;

    /**
     * Order matters: the title depends on bill_screen, clearAll must run before settings load so
     * the form is reset and bill_mode is set, and settings then fill the discount flags and branch
     * fields the rest of the screen reads.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        static_lb_show_rates = lb_show_rates;
        String bill = "";
        // bill_screen 1 is the edit screen; any other value opens a new bill.
        if (DashBoardController.bill_screen == 1) {
            bill = "B2C Sale Bill Edit";
        } else {
            bill = "B2C Sale Bill";
        }
        // Hands the root pane, header pane, action buttons, title label and chosen title to the
        // shared screen setup helper.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_show_bills, btn_save_bill, btn_cancel_bill,
                btn_print, btn_clear_discount, btn_payment_preview, btn_refresh, btn_exit, lb_head_text, bill, 0);
        clearAll();
        // Any exception from loading settings or reading the user type shows one error alert with
        // the exception text; fields not yet assigned keep their defaults (zero or null).
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                this.va_discount = ss.getVa_discount();
                this.mc_discount = ss.getMc_discount();
                this.emp_discount = ss.getEmp_discount();
                this.admin_discount = ss.getAdmin_discount();
                this.br_name = ss.getBranch_name();
                this.br_phone1 = ss.getPhone1();
                this.br_phone2 = ss.getPhone2();
                this.br_gstin = ss.getGstin();
                this.br_pan_id = ss.getPan_id();
                this.br_address = ss.getAddress();
                this.dist = ss.getDist();
                this.state = ss.getState();
            }
            // A flag of exactly 1 ticks the matching checkbox; the checkbox states are read later
            // when a tag row is added.
            if (va_discount == 1) {
                cb_va.setSelected(true);
            } else {
                cb_va.setSelected(false);
            }
            if (mc_discount == 1) {
                cb_mc.setSelected(true);
            } else {
                cb_mc.setSelected(false);
            }
            // Per-piece discount starts at 0 so an untouched field still parses as a number when a
            // tag is added.
            tb_pc_disc.setText("0");
            // User type "1" gets the admin discount limit, every other user type gets the employee
            // limit.
            if (JewelTalkUtils.getUserType().equals("1")) {
                check_disc = admin_discount;
            } else {
                check_disc = emp_discount;
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    /**
     * Writes the shared bill type, 0 for B2C and 1 for B2B, which reprint and save both read; if
     * neither radio button is selected nothing changes.
     */
    @FXML
    private void onActionBillType(ActionEvent event) {
        if (rb_b2c.isSelected()) {
            DashBoardController.bill_typee = 0;
            lb_head_text.setText("B2C SALE BILL");
        } else if (rb_b2b.isSelected()) {
            DashBoardController.bill_typee = 1;
            lb_head_text.setText("B2B SALE BILL");
        }
    }

    /**
     * A search text of at least 10 characters after trimming is treated as a phone number;
     * otherwise the list shows bills from the branch transaction date, passed as both the start
     * and end of the range.
     */
    @FXML
    private void onActionShowBills(ActionEvent event) {
        // The false first argument is the same flag the SLASH and F10 keys set to true in
        // onKeyShowBills.
        if (tb_search_phone_no.getText().trim().length() >= 10) {
            addDataToTable(SalesAuditReportDao.getAuditReportData(false, tb_search_phone_no.getText()));
        } else {
            addDataToTable(SalesAuditReportDao.getAuditReportData(false, JewelTalkUtils.getBranchSqlTransDate(),
                    JewelTalkUtils.getBranchSqlTransDate()));
        }
        // The product, stone and bill list tables share one area; bringing the list to the front
        // and pushing the other two back is what makes it visible.
        tbl_bill_list.toFront();
        tbl_product.toBack();
        tbl_stones.toBack();
    }

    /**
     * ENTER searches like the button; SLASH and F10 repeat the search with the first argument
     * true.
     */
    @FXML
    private void onKeyShowBills(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(false, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(false, JewelTalkUtils.getBranchSqlTransDate(),
                                JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
                case SLASH:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, JewelTalkUtils.getBranchSqlTransDate(),
                                JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
                case F10:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, JewelTalkUtils.getBranchSqlTransDate(),
                                JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
                default:
                    break;
            }
            // These run for every key press that has a code, including keys the switch ignores, so
            // any key on the button shows the bill list.
            tbl_bill_list.toFront();
            tbl_product.toBack();
            tbl_stones.toBack();
        }
    }

    /**
     * Keeps the search field to digits with at most 10 characters; ENTER restores the button label
     * and moves focus to it so the next key runs onKeyShowBills.
     */
    @FXML
    private void onKeySearchPhoneNo(KeyEvent event) {
        Support.numberAndLimitFormat(tb_search_phone_no, 10);
        if (event.getCode() == KeyCode.ENTER) {
            btn_show_bills.setText("Show Bills");
            btn_show_bills.requestFocus();
        }
    }

    /**
     * Per-piece discount limited to digits, at most 5 characters; the value is read by
     * addTag2ProductTable when the next tag is added, so it only affects rows added after it
     * changes.
     */
    @FXML
    private void onKeyPcDisc(KeyEvent event) {
        Support.numberAndLimitFormat(tb_pc_disc, 5);
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onActionVa(ActionEvent event) {

    }

    @FXML
    private void onActionMc(ActionEvent event) {

    }

    /**
     * Acts only when the radio button ends up selected; unselecting leaves the tables in their
     * current order.
     */
    @FXML
    private void onActionProductsView(ActionEvent event) {
        if (rb_products_view.isSelected()) {
            tbl_stones.toBack();
            tbl_product.toFront();
        }
    }

    /**
     * Puts the stone rows in front of the product rows.
     */
    @FXML
    private void onActionStoneView(ActionEvent event) {
        if (rb_stones_view.isSelected()) {
            tbl_product.toBack();
            tbl_stones.toFront();
        }
    }

    /**
     * ENTER moves focus along the header fields: financial year, then date.
     */
    @FXML
    private void onKeyFnYear(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_trans_date.requestFocus();
        }
    }

    /**
     * Wraps the financial year combo in a FilterComboBox on each action event.
     */
    @FXML
    private void onActionFnYear(ActionEvent event) {
        new FilterComboBox(cob_fn_year);
    }

    /**
     * Steps to the previous bill number and reloads it; for example 105 becomes 104 and the DAO
     * fills the customer fields, date, GST and net total and both tables. Integer.valueOf throws
     * on text that is not a number, which onKeyBillNo's digit filter is there to prevent.
     */
    @FXML
    private void onMinus(ActionEvent event) {
        if (tb_billno.getText().length() != 0) {
            int no = Integer.valueOf(tb_billno.getText());
            tb_billno.setText(String.valueOf(no - 1));
            // The DAO result is copied into static_payments, so the loaded bill's payments count
            // as present for save; unlike the ENTER key, this path does not change bill_mode or
            // rebind the product columns.
            getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno, tb_phone_number,
                    tb_customer_gst, tb_customer_name, tb_customer_address,
                    tb_gst, tb_net_total, tb_sm_id, btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
        }
    }

    /**
     * Steps to the next bill number, for example 104 becomes 105, and reloads it the same way as
     * onMinus; an empty field does nothing.
     */
    @FXML
    private void onPlus(ActionEvent event) {
        if (tb_billno.getText().length() != 0) {
            int no = Integer.valueOf(tb_billno.getText());
            tb_billno.setText(String.valueOf(no + 1));
            getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno, tb_phone_number,
                    tb_customer_gst, tb_customer_name, tb_customer_address,
                    tb_gst, tb_net_total, tb_sm_id, btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
        }
    }

    /**
     * ENTER moves from the date picker to the bill number field.
     */
    @FXML
    private void onKeyTransDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_billno.requestFocus();
        }
    }

    /**
     * Bill numbers are kept to digits, at most 5 characters; ENTER, SLASH and F10 each reload the
     * bill, differing only in the sid value passed to the DAO.
     */
    @FXML
    private void onKeyBillNo(KeyEvent event) {
        Support.numberAndLimitFormat(tb_billno, 5);
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    // On the edit screen a loaded bill can be updated or cancelled; on the
                    // new-bill screen bill_mode becomes false, so the loaded bill is view and
                    // reprint only.
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    // ENTER loads with sid false, while SLASH and F10 load with sid true.
                    sid = false;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno, tb_phone_number,
                            tb_customer_gst, tb_customer_name, tb_customer_address,
                            tb_gst, tb_net_total, tb_sm_id, btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    // where 2 rebinds the product columns, action buttons and totals without
                    // adding a tag, and installs a discount handler that ignores edits for this
                    // load.
                    addTagToProductTable(2, 0);
                    break;
                case SLASH:
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    sid = true;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno, tb_phone_number,
                            tb_customer_gst, tb_customer_name, tb_customer_address,
                            tb_gst, tb_net_total, tb_sm_id, btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    addTagToProductTable(2, 0);
                    break;
                case F10:
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    sid = true;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno, tb_phone_number,
                            tb_customer_gst, tb_customer_name, tb_customer_address,
                            tb_gst, tb_net_total, tb_sm_id, btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    addTagToProductTable(2, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts the picker's LocalDate to midnight in the system time zone and then to
     * java.sql.Date for the DAO; a null picker value would throw here.
     */
    @FXML
    private void onBillPrint(ActionEvent event) {
        Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault())
                .toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        // cb is 1 when cb_wapp is ticked and 0 otherwise; the same flag is built the same way for
        // save and table reprint.
        int cb = 0;//1 for wapp
        if (cb_wapp.isSelected()) {
            cb = 1;
        } else {
            cb = 0;
        }
        // Reprints the bill in the number field using the current sid and bill type, then clears
        // the form so the next bill starts fresh.
        SalebillDao.saleBillReprint(cob_fn_year, cob_mainproduct, sid, tb_billno, rates, cb, trans_date, DashBoardController.bill_typee);
        clearAll();
    }

    /**
     * Cancelling needs bill_mode true and an OK in the confirmation; closing the dialog or
     * choosing cancel leaves the bill untouched and the form as it is.
     */
    @FXML
    private void onCancelBill(ActionEvent event) {
        if (bill_mode == true) {
            Optional<ButtonType> result = MakeAlert.confirmation(" \uD83D\uDE43 Are You Sure for Cancel Bill No:" + tb_billno.getText());
            if (result.get() == ButtonType.OK) {
                // Cancels by financial year, bill number text and sid, then clears the form.
                SalebillDao.cancelBill(cob_fn_year.getValue(), tb_billno.getText(), sid);
                clearAll();
            }
        } else {
            MakeAlert.error(repring_message);
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    /**
     * Estimation numbers are limited to 5 digits; ENTER on an empty field skips to tag entry.
     */
    @FXML
    private void onKeyEstId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_est_id, 5);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_est_id.getText().trim().length() != 0) {
                // The DAO loads the estimation's products and stones into the tables and fills the
                // customer and salesman fields, so the GSTIN checked just below may come from the
                // estimation.
                EstimationDao.getEstimationDetails(tbl_product, tbl_stones, cob_mainproduct, tb_est_id, tb_phone_number,
                        tb_customer_gst, tb_customer_name, tb_customer_address,
                        tb_sm_id, btn_print, dp_trans_date);
                // Rebinds columns and totals without adding a tag, then clears the estimation
                // field so a second ENTER does not load it again.
                addTagToProductTable(2, 0);
                tb_est_id.setText("");
                if (tb_customer_gst.getText().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                    // IGST totals apply only when the customer GSTIN is exactly 15 characters and
                    // its first two characters differ from the branch GSTIN's; for example
                    // customer starting 12 and branch starting 34 gives totalsOfProduct(0, 1, 0),
                    // while matching prefixes or a shorter GSTIN give (0, 0, 0).
                    if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                        totalsOfProduct(0, 1, 0);
                    } else {
                        totalsOfProduct(0, 0, 0);
                    }
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            } else {
                tb_tag_number.requestFocus();
            }
        }
    }

    /**
     * Order numbers are limited to 5 digits; ENTER loads the order's customer, rate and advance
     * payments, then moves to tag entry whether or not the order was found.
     */
    @FXML
    private void onKeyOrderId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_order_id, 5);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_order_id.getText().trim().length() != 0) {
                int order_no = Integer.valueOf(tb_order_id.getText().trim());
                // An order with no advance rows changes nothing; rows found here fill the customer
                // fields and the rate label.
                if (OrderDao.orderIdAdvanceTable(order_no).size() != 0) {
                    //set single bill details
                    for (OrderAdvance oa : OrderDao.orderIdAdvanceTable(order_no)) {
                        tb_phone_number.setText(oa.getCust_phone());
                        tb_customer_name.setText(oa.getCust_name());
                        tb_customer_address.setText(oa.getCust_address());
                        // The order rate lands in lb_show_rates, which addTagToProductTable parses
                        // as order_rate for every tag added afterwards, until clearAll empties it.
                        lb_show_rates.setText(Support.amount(oa.getRate()));
                        // A fresh payments list is created for each advance row; the payment rows
                        // below are appended to whichever list was created last.
                        DashBoardController.static_payments = FXCollections.observableArrayList();
                    }
                    //set payment
                    for (OrderAdvance oa : OrderDao.getOrderPaymentDetails(order_no)) {
                        // A weight advance is valued at today's order rate: 2.5 advance weight at
                        // a rate of 6000 gives 15000, rounded by amountFinalDouble; a zero weight
                        // means a cash advance, whose stored amount is used as is.
                        if (oa.getAdv_weight() != 0) {
                            DashBoardController.static_payments.add(new Payment("ORDER", order_no, oa.getAdv_weight(), "Dated on: " + String.valueOf(oa.getTrans_date()),
                                    Support.amountFinalDouble(oa.getAdv_weight() * oa.getRate())));
                        } else {
                            DashBoardController.static_payments.add(new Payment("ORDER", order_no, oa.getAdv_weight(), "Dated on: " + String.valueOf(oa.getTrans_date()),
                                    oa.getAdv_amount()));
                        }

                    }
                }
                tb_tag_number.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyAprId(KeyEvent event) {

    }

    /**
     * Salesman text is upper-cased and kept to 45 characters; ENTER or TAB replaces it with the
     * name returned by getSm_name before moving to tag entry.
     */
    @FXML
    private void onKeySmId(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_sm_id, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        }
    }

    /**
     * Tag numbers are limited to 15 digits; ENTER and plain TAB process the tag, while Shift+TAB
     * goes back to the salesman field.
     */
    @FXML
    private void onKeyTagNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_tag_number, 15);
        if (event.getCode() == KeyCode.ENTER) {
            tagNumberWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isShiftDown()) {
            tagNumberWork();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            tb_sm_id.requestFocus();
        }
    }

    /**
     * Adds one tag row per call. When bill_mode is false (a bill loaded for view on the new-bill
     * screen), the form is cleared and the field shakes instead.
     */
    private void tagNumberWork() {
        try {
            if (bill_mode == true) {
                int products = tbl_product.getItems().size();
                if (tb_tag_number.getText().length() != 0) {
                    tagno = tb_tag_number.getText();
                    // Tag "0" is the manual entry path: a fresh static_stones list is prepared,
                    // the weight product popup is opened, and its result is added as a tag row.
                    if (!tagno.equals("0")) {
                        // A tag already in the product table is rejected with an alert and the
                        // field is cleared, so one tag can appear only once per bill.
                        if (SalebillDao.checkTagNumber(tbl_product, tb_tag_number)) {
                            tb_tag_number.clear();
                            MakeAlert.error("Tag number already Added!");
                        } else {
                            addTagToProductTable(0, 0);
                        }
                    } else {
                        DashBoardController.static_stones = FXCollections.observableArrayList();
                        sl.popupOpenWindow("soft/WeightProductAdd", "");
                        addTagToProductTable(0, 0);
                    }
                } else {
                    // An empty tag with at least one row on the bill moves on to the GST box; an
                    // empty tag on an empty bill shakes the field instead.
                    if (products != 0 && tb_tag_number.getText().length() == 0) {
                        cb_gst.requestFocus();
                    } else {
                        Support.shakePlay(tb_tag_number);
                    }
                }
            } else {
                clearAll();
                Support.shakePlay(tb_tag_number);
            }
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * ENTER reloads the product list for the chosen main product (clearing old entries first so
     * lists don't mix) and moves on; DOWN reloads the main product list and opens it.
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_product_name.getItems().clear();
            ProductDao.productDaoCombo(cob_product_name, cob_mainproduct.getValue(), "", 0);
            cob_product_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            MainproductDao.mainproductDaoCombo(cob_mainproduct);
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    /**
     * ENTER fills a default quantity of 1 before moving to the quantity field.
     */
    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_quantity.setText("1");
            tb_quantity.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_name.show();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        new FilterComboBox(cob_product_name);
    }

    /**
     * On ENTER the quantity is formatted and the amount recalculated; text that is not a number
     * throws NumberFormatException, which shakes, clears and refocuses the field.
     */
    @FXML
    private void onKeyQuantity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_quantity);
                calAmount();
                cob_uom.requestFocus();
            } catch (java.lang.NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_quantity);
            }
        }
    }

    /**
     * ENTER looks up the rate for the selected purity into tb_rate; DOWN loads the purities for
     * the current main product and opens the list.
     */
    @FXML
    private void onKeyUom(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            PurityDao.getPurityRate(cob_uom, tb_rate);
            tb_rate.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            PurityDao.purityDaoCombo(cob_uom, cob_mainproduct.getValue());
            cob_uom.show();
        }
    }

    @FXML
    private void onActionUom(ActionEvent event) {
        new FilterComboBox(cob_uom);
    }

    /**
     * Amount is quantity times rate, shown only when both are above zero: 2 × 5500 gives 11000
     * formatted by Support.amount, while a zero, blank or negative value leaves the amount blank.
     * Non-numeric text throws NumberFormatException, which onKeyQuantity and onKeyRate catch.
     */
    private void calAmount() {
        double qty = 0.0;
        double rate = 0.0;
        double amount = 0.0;
        if (tb_quantity.getText().length() != 0) {
            qty = Double.valueOf(tb_quantity.getText().trim());
        }
        if (tb_rate.getText().length() != 0) {
            rate = Double.valueOf(tb_rate.getText().trim());
        }
        if (rate > 0.0 && qty > 0.0) {
            tb_amount.setText(Support.amount(qty * rate));
        } else {
            tb_amount.setText("");
        }
    }

    /**
     * Same pattern as the quantity field: format, recalculate the amount, then move to the add
     * button; bad input shakes and clears the field.
     */
    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_rate);
                calAmount();
                btn_add.requestFocus();
            } catch (java.lang.NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_rate);
            }
        }
    }

    /**
     * Reformats the amount text in place when the field fires its action.
     */
    @FXML
    private void onActionAmount(ActionEvent event) {
        Support.amountFormat(tb_amount);
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {

    }

    @FXML
    private void onActionAdd(ActionEvent event) {

    }

    /**
     * ENTER or TAB on the GST box moves to the net total field.
     */
    @FXML
    private void onKeyCbGst(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_net_total.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_net_total.requestFocus();
        }
    }

    /**
     * Only when emp, accountant, manager and admin are all 0 does the toggle take effect: every
     * product row's GST is set from the box, the table redraws and totals are recomputed with the
     * IGST rule.
     */
    @FXML
    private void onActionCbGst(ActionEvent event) {
        if (DashBoardController.emp == 0) {
            if (DashBoardController.accountant == 0) {
                if (DashBoardController.manager == 0) {
                    if (DashBoardController.admin == 0) {
                        SalebillDao.setProductTableGstZero(tbl_product, cb_gst);
                        tbl_product.refresh();
                        if (tb_customer_gst.getText().length() != 0) {
                            gst_no = tb_customer_gst.getText().trim();
                            if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                                totalsOfProduct(0, 1, 0);
                            } else {
                                totalsOfProduct(0, 0, 0);
                            }
                        } else {
                            totalsOfProduct(0, 0, 0);
                        }
                    } else {
                        cb_gst.setSelected(true);
                        MakeAlert.error("Manager User Access Denied...!");
                    }
                } else {
                    // The action event fires after the checkbox has toggled, so inverting the
                    // current state puts it back where it was before the click.
                    cb_gst.setSelected(!cb_gst.isSelected());
                    MakeAlert.error("Manager User Access Denied...!");
                }
            } else {
                cb_gst.setSelected(!cb_gst.isSelected());
                MakeAlert.error("Suervisor User Access Denied...!");
            }
        } else {
            cb_gst.setSelected(!cb_gst.isSelected());
            MakeAlert.error("EMP User Access Denied...!");
        }
    }

    /**
     * Resets the product rows using the typed net total, re-totals with the IGST rule, then
     * returns focus to the GST box; an empty net total does nothing.
     */
    @FXML
    private void onClearDiscount(ActionEvent event) {
        if (tb_net_total.getText().length() != 0) {
            SalebillDao.resetProductTableFinalNetAmount(tbl_product, Double.valueOf(tb_net_total.getText()));
            if (tb_customer_gst.getText().length() != 0) {
                gst_no = tb_customer_gst.getText().trim();
                if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                    totalsOfProduct(0, 1, 0);
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            } else {
                totalsOfProduct(0, 0, 0);
            }
            cb_gst.requestFocus();
        }
    }

    /**
     * Net total is kept to digits; ENTER and plain TAB apply it, Shift+TAB goes back to the GST
     * box.
     */
    @FXML
    private void onKeyNetTotal(KeyEvent event) throws IOException {
        Support.numberFormat(tb_net_total);
        if (event.getCode() == KeyCode.ENTER) {
            netTotalWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isShiftDown()) {
            netTotalWork();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            cb_gst.requestFocus();
        }
    }

    /**
     * Applies the typed net total, then checks the resulting average discount against the user's
     * role. With no role flag set it is accepted; a manager may reach 15%, an accountant 10% and
     * an employee 2%, with each limit inclusive. Over the limit, or with an empty average,
     * clearNetAmount undoes it. For example an accountant whose total gives 12.5% gets an alert
     * and the rows are reset; at exactly 10.00 it is accepted and focus moves to the phone field.
     */
    private void netTotalWork() {
        if (tb_net_total.getText().length() != 0) {
            calculateNetAmount();
            // Flags are checked in order emp, accountant, manager, so a user with several flags
            // set gets the first matching limit.
            if (DashBoardController.emp == 0) {
                if (DashBoardController.accountant == 0) {
                    if (DashBoardController.manager == 0) {
                        tb_phone_number.requestFocus();
                    } else {
                        if (txt_avg_disc_per.getText().trim().length() != 0) {
                            double d_per = Double.valueOf(txt_avg_disc_per.getText());
                            if (15.00 >= d_per) {
                                tb_phone_number.requestFocus();
                            } else {
                                clearNetAmount();
                            }
                        } else {
                            clearNetAmount();
                        }
                    }
                } else {
                    if (txt_avg_disc_per.getText().trim().length() != 0) {
                        double d_per = Double.valueOf(txt_avg_disc_per.getText());
                        if (10.00 >= d_per) {
                            tb_phone_number.requestFocus();
                        } else {
                            MakeAlert.error("Supervisor 10% Discount Only");
                            clearNetAmount();
                        }
                    } else {
                        clearNetAmount();
                    }
                }
            } else {
                if (txt_avg_disc_per.getText().trim().length() != 0) {
                    double d_per = Double.valueOf(txt_avg_disc_per.getText());
                    if (2.00 >= d_per) {
                        tb_phone_number.requestFocus();
                    } else {
                        MakeAlert.error("EMP User Access Denied...!");
                        clearNetAmount();
                    }
                } else {
                    clearNetAmount();
                }
            }
        }
    }

    /**
     * Passes the typed net total, with the totals table, product rows and GST box, to SalebillDao,
     * then re-totals so txt_avg_disc_per holds the value netTotalWork checks next.
     */
    private void calculateNetAmount() {
        SalebillDao.setProductTableFinalNetAmount(tbl_totals, tbl_product,
                cb_gst, Double.valueOf(tb_net_total.getText()));
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }
    }

    /**
     * Undoes calculateNetAmount: the rows are reset using the same typed net total and totals are
     * recomputed with the same IGST rule.
     */
    private void clearNetAmount() {
        SalebillDao.resetProductTableFinalNetAmount(tbl_product, Double.valueOf(tb_net_total.getText()));
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }
    }

    /**
     * Phone numbers are kept to digits with at most 10 characters; ENTER or TAB runs the lookup.
     */
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if (event.getCode() == KeyCode.ENTER) {
            phoneNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            phoneNumberWork();
        }
    }

    /**
     * Looks up the customer by phone, filling name, address, GSTIN and the balance text; a found
     * customer (id above zero) skips straight to payment, a new one goes to the name field, and an
     * empty phone goes to the GSTIN field.
     */
    private void phoneNumberWork() {
        if (tb_phone_number.getText().length() != 0) {
            cus_id = CustomerDao.getCustomerDataByPhonenoDue(tb_phone_number.getText(), tb_customer_name,
                    tb_customer_address, tb_customer_gst, txt_balance);
            if (cus_id > 0) {
                btn_payment_preview.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
        } else {
            tb_customer_gst.requestFocus();
        }
        // Re-totals after the lookup because it may have filled a GSTIN that switches the bill
        // between GST and IGST totals.
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }
    }

    /**
     * GSTIN text is upper-cased and kept to 15 characters; ENTER or TAB runs gstNumberWork.
     */
    @FXML
    private void onKeyCustomerGst(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
        if (event.getCode() == KeyCode.ENTER) {
            gstNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            gstNumberWork();
        }
    }

    /**
     * Looks up by GSTIN only when no phone number is entered, since a phone lookup already filled
     * the customer; a found customer goes to payment, otherwise focus goes to the name. Totals are
     * recomputed only when the GSTIN is not empty.
     */
    private void gstNumberWork() {
        if (tb_customer_gst.getText().length() != 0) {
            if (tb_phone_number.getText().length() == 0) {
                cus_id = CustomerDao.getCustomerDataByGstno(tb_customer_gst.getText(), tb_customer_name,
                        tb_customer_address, tb_phone_number);
                if (cus_id > 0) {
                    btn_payment_preview.requestFocus();
                } else {
                    tb_customer_name.requestFocus();
                }
            } else {
                tb_customer_name.requestFocus();
            }
            if (tb_customer_gst.getText().length() != 0) {
                gst_no = tb_customer_gst.getText().trim();
                if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                    totalsOfProduct(0, 1, 0);
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            tb_customer_name.requestFocus();
        }
    }

    /**
     * Customer name is upper-cased and limited to 245 characters; ENTER or TAB moves to the
     * address.
     */
    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_customer_address.requestFocus();
        }
    }

    /**
     * Address is upper-cased and limited to 545 characters; ENTER or TAB moves to the payment
     * button.
     */
    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            btn_payment_preview.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            btn_payment_preview.requestFocus();
        }
    }

    /**
     * ENTER or TAB on the payment button opens the payment popup, the same as clicking it.
     */
    @FXML
    private void onKeyPaymentPreview(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            paymentNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            paymentNumberWork();
        }
    }

    /**
     * netTotalWork runs first so the net total is applied and checked against the role limit
     * before it is handed to the payment popup; an empty net total opens nothing.
     */
    private void paymentNumberWork() {
        netTotalWork();//to set net amount for payment
        try {
            if (tb_net_total.getText().length() != 0) {
                JewelTalkUtils.sendNetTotal(tb_net_total.getText());//send net total to payment controller
                sl.popupOpenWindow("soft/PaymentView", "Payment View");//open as popup
                // Reads the popup's payment rows through PaymentController's static table
                // reference and copies them into static_payments, which is what the save handlers
                // check for.
                getPaymentData(PaymentController.static_payment_tbl_table.getItems());
                // check_bal of 1.00 moves focus to save; any other value, including the 0.00
                // clearAll sets, keeps focus on payment so it can be reopened.
                if (DashBoardController.check_bal == 1.00) {
                    btn_save_bill.requestFocus();
                } else {
                    btn_payment_preview.requestFocus();
                }
            }
        } catch (IOException ex) {
            if (DashBoardController.check_bal == 1.00) {
                btn_save_bill.requestFocus();
            } else {
                btn_payment_preview.requestFocus();
            }
        }
    }

    @FXML
    private void onPaymentPreview(ActionEvent event) {
        paymentNumberWork();
    }

    /**
     * All four keys require payments (static_payments non-null) and bill_mode true. ENTER and TAB
     * save with the argument true when the GST box is unticked and false when it is ticked. SLASH
     * and F10 use confirmation1 and always pass true, whatever the GST box shows.
     */
    @FXML
    private void onKeySaveBill(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (DashBoardController.static_payments != null) {
                        if (bill_mode == true) {
                            if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                                if (!cb_gst.isSelected()) {
                                    saveData(true);
                                } else {
                                    saveData(false);
                                }
                            }
                        } else {
                            MakeAlert.error(repring_message);
                        }
                    } else {
                        MakeAlert.error("Please add payment first..!");
                    }
                    break;
                case SLASH:
                    if (DashBoardController.static_payments != null) {
                        if (bill_mode == true) {
                            if (MakeAlert.confirmation1("Are you sure for Save Data 1").get() == ButtonType.OK) {
                                saveData(true);
                            }
                        } else {
                            MakeAlert.error(repring_message);
                        }
                    } else {
                        MakeAlert.error("Please add payment first..!");
                    }
                    break;
                case F10:
                    if (DashBoardController.static_payments != null) {
                        if (bill_mode == true) {
                            if (MakeAlert.confirmation1("Are you sure for Save Data 1").get() == ButtonType.OK) {
                                saveData(true);
                            }
                        } else {
                            MakeAlert.error(repring_message);
                        }
                    } else {
                        MakeAlert.error("Please add payment first..!");
                    }
                    break;
                case TAB:
                    if (DashBoardController.static_payments != null) {
                        if (bill_mode == true) {
                            if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                                if (!cb_gst.isSelected()) {
                                    saveData(true);
                                } else {
                                    saveData(false);
                                }
                            }
                        } else {
                            MakeAlert.error(repring_message);
                        }
                    } else {
                        MakeAlert.error("Please add payment first..!");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same checks and GST-box choice as the ENTER key: payments must exist, bill_mode must be
     * true, and the user must confirm with OK.
     */
    @FXML
    private void onActionSaveBill(ActionEvent event) {
        if (DashBoardController.static_payments != null) {
            if (bill_mode == true) {
                if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                    if (!cb_gst.isSelected()) {
                        saveData(true);
                    } else {
                        saveData(false);
                    }
                }
            } else {
                MakeAlert.error(repring_message);
            }
        } else {
            MakeAlert.error("Please add payment first..!");
        }
    }

    /**
     * The parameter sid hides the field of the same name, so the value passed to saveBill is the
     * one chosen by the caller, not the one set when a bill was loaded.
     */
    private void saveData(boolean sid) {
        int billno = 0;
        int key = 0;
        String status = "";
        try {
            int products = tbl_product.getItems().size();
            // A bill with no product rows is refused with an alert and the form is kept.
            if (products != 0) {
                // On the edit screen the bill number from the field is sent with key 2 and status
                // "Updated" (a blank field sends 0); a new bill sends bill number 0 with key 1 and
                // status "Created".
                if (DashBoardController.bill_screen == 1) {
                    if (tb_billno.getText().trim().length() != 0) {
                        billno = Integer.valueOf(tb_billno.getText().trim());
                    }
                    key = 2;
                    status = "Updated";
                } else {
                    key = 1;
                    status = "Created";
                }
                // Same LocalDate to java.sql.Date conversion as printing: midnight of the picked
                // day in the system time zone.
                Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault())
                        .toInstant());
                java.sql.Date trans_date = new java.sql.Date(date1.getTime());
                fn_year = cob_fn_year.getValue();
                // Each header field is overwritten only when its source text is not blank;
                // otherwise it keeps its current value, which after clearAll is an empty string.
                if (tb_sm_id.getText().trim().length() != 0) {
                    sm_name = tb_sm_id.getText().trim();
                }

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
                if (txt_avg_gst_per.getText().trim().length() != 0) {
                    gst_per = Double.valueOf(txt_avg_gst_per.getText().trim());
                }
                if (txt_avg_disc_per.getText().trim().length() != 0) {
                    disc_per = Double.valueOf(txt_avg_disc_per.getText().trim());
                }
                // getValue() is called before trim(), so this step needs a main product to be
                // selected.
                if (cob_mainproduct.getValue().trim().length() != 0) {
                    mainproduct = cob_mainproduct.getValue();
                }
                if (tb_customer_gst.getText().trim().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                }
                int cb = 0;//1 for wapp
                if (cb_wapp.isSelected()) {
                    cb = 1;
                } else {
                    cb = 0;
                }
                //Get Payment Details
                for (Payment pay : DashBoardController.static_payments) {
                    String pa_dis = "";
                    if (!pay.getDescription().isEmpty()) {
                        pa_dis = "(" + pay.getDescription() + ")";
                    }
                    description = description + pay.getPayment_mode() + ":" + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",";
                }
                StringBuilder sb = new StringBuilder(description);
                // Removes only the final character, which is the trailing comma when at least one
                // payment was added; an empty description is left as it is.
                description = sb.length() > 0 ? String.valueOf(sb.deleteCharAt(sb.length() - 1)) : description;
                // Save Bill
                SalebillDao.saveBill(tbl_totals.getItems(), DashBoardController.static_payments, tbl_product.getItems(),
                        tbl_stones.getItems(), sid, cus_id, phone_no, gst_no, name, address,
                        description, sm_name, products, mainproduct, rates,
                        br_name, br_address, br_gstin, br_pan_id, br_phone1, br_phone2, gst_per, disc_per, cb,
                        fn_year, trans_date, billno, key, status, DashBoardController.bill_typee, 0);
                // Clearing after a successful save resets description, payments and tables, so the
                // next bill starts from an empty summary.
                clearAll();
            } else {
                MakeAlert.error("Please add at least one product..!");
            }
        } catch (NumberFormatException ex) {
            clearAll();
            MakeAlert.error("Critical ERROR! Please contact Admin!");
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * where: 0 after a tag number is entered, 1 after a product row is
     * edited, 2 when a saved bill or an estimation is loaded (no tag is added)
     *
     * is_igst: 1 for IGST totals, 0 otherwise
     *
     */
    private void addTagToProductTable(int where, int is_igst) {
        // Only where 0 or 1 adds a row; where 2 just rebinds the table and recomputes totals. The
        // order rate comes from lb_show_rates, filled by an order lookup, and is 0 when the label
        // is blank.
        if (where < 2) {
            double order_rate = 0.0;
            if (lb_show_rates.getText().trim().length() != 0) {
                order_rate = Double.valueOf(lb_show_rates.getText());
            }
            // The row is built from the tag field, per-piece discount, VA and MC boxes, salesman
            // text and order rate, so changing any of these affects only rows added later.
            SalebillDao.addTag2ProductTable(tbl_product, tbl_stones, cob_mainproduct, tb_tag_number, tb_pc_disc, cb_va, cb_mc, tb_sm_id.getText(), where, order_rate);
        }
        // setOnEditCommit replaces any earlier handler, and this lambda keeps the where of the
        // latest call; after a bill or estimation load (where 2) discount edits are ignored until
        // a later tag add or row edit installs it again.
        col_disc_per.setOnEditCommit(event -> {
            if (where < 2) {
                TagProducts pr_tag = event.getRowValue();
                // Discount limits by role, each inclusive: with no role flag, up to
                // admin_discount, and a higher value is simply not applied; manager 15%,
                // accountant 10%, employee none. Over a manager or accountant limit, or for an
                // employee, the row's discount is set to 0 with an alert; for example an
                // accountant entering 12 gets an alert and 0.
                if (!event.getNewValue().isEmpty()) {
                    if (DashBoardController.emp == 0) {
                        if (DashBoardController.accountant == 0) {
                            if (DashBoardController.manager == 0) {
                                if (admin_discount >= Double.valueOf(event.getNewValue())) {
                                    pr_tag.setDisc_per(event.getNewValue());
                                    SalebillDao.setProductTableDiscPer(pr_tag);
                                }
                            } else {
                                if (15.00 >= Double.valueOf(event.getNewValue())) {
                                    pr_tag.setDisc_per(event.getNewValue());
                                    SalebillDao.setProductTableDiscPer(pr_tag);
                                } else {
                                    MakeAlert.error("Manager 15% Discount Only");
                                    pr_tag.setDisc_per("0");
                                    SalebillDao.setProductTableDiscPer(pr_tag);
                                }
                            }
                        } else {
                            if (10.00 >= Double.valueOf(event.getNewValue())) {
                                pr_tag.setDisc_per(event.getNewValue());
                                SalebillDao.setProductTableDiscPer(pr_tag);
                            } else {
                                MakeAlert.error("Supervisor 10% Discount Only");
                                pr_tag.setDisc_per("0");
                                SalebillDao.setProductTableDiscPer(pr_tag);
                            }
                        }
                    } else {
                        MakeAlert.error("EMP User Access Denied...!");
                        pr_tag.setDisc_per("0");
                        SalebillDao.setProductTableDiscPer(pr_tag);
                    }
                } else {
                    pr_tag.setDisc_per("0");
                    SalebillDao.setProductTableDiscPer(pr_tag);
                }
                // Redraw and re-total after every commit so the totals and average discount match
                // the changed row.
                tbl_product.refresh();
                if (tb_customer_gst.getText().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                    if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                        totalsOfProduct(0, 1, 0);
                    } else {
                        totalsOfProduct(0, 0, 0);
                    }
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            }
        });
        // The cell value is the whole row object, which gives the button cell the row to act on.
        col_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper(param.getValue()));
        // Each cell keeps one pair of buttons and reuses them as rows scroll; updateItem rewires
        // colours and handlers on every call and shows nothing for empty rows.
        col_action.setCellFactory(param -> new TableCell<TagProducts, TagProducts>() {
            FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
            private final JFXButton deleteButton = new JFXButton("", fa_trash);
            FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
            private final JFXButton editButton = new JFXButton("", fa_edit);

            @Override
            protected void updateItem(TagProducts tl, boolean empty) {
                super.updateItem(tl, empty);
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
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
                setGraphic(new HBox(editButton, deleteButton));
                // Editing needs the table to have been set up for entry (where below 2) and emp,
                // accountant and manager flags all 0; otherwise an alert is shown or nothing
                // happens.
                editButton.setOnAction(event -> {
                    try {
                        if (where < 2) {
                            if (DashBoardController.emp == 0) {
                                if (DashBoardController.accountant == 0) {
                                    if (DashBoardController.manager == 0) {
                                        // The row goes into a fresh static_products list, and its
                                        // stones (matched by stone pr_id equal to the row's sb_id)
                                        // into static_stones, so the weight popup opens pre-filled
                                        // with them.
                                        DashBoardController.static_products = FXCollections.observableArrayList();
                                        TagProducts edit_tag = getTableView().getItems().get(getIndex());
                                        DashBoardController.static_products.add(edit_tag);
                                        List<TagStones> filteredStones = new ArrayList<>();
                                        if (!tbl_stones.getItems().isEmpty()) {
                                            filteredStones = tbl_stones.getItems().stream()
                                                    .filter(st -> st.getPr_id() == edit_tag.getSb_id()).collect(Collectors.toList());
                                            DashBoardController.static_stones.clear();
                                            DashBoardController.static_stones.addAll(filteredStones);
                                        }
                                        sl.popupOpenWindow("soft/WeightProductAdd", "");
                                        // After the popup the old row and its stones are removed
                                        // and where 1 adds the edited result back, so an edit
                                        // replaces the row rather than duplicating it.
                                        tbl_product.getItems().remove(edit_tag);
                                        tbl_stones.getItems().removeAll(filteredStones);
                                        addTagToProductTable(1, 0);
                                        if (tb_customer_gst.getText().length() != 0) {
                                            gst_no = tb_customer_gst.getText().trim();
                                            if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                                                totalsOfProduct(0, 1, 0);
                                            } else {
                                                totalsOfProduct(0, 0, 0);
                                            }
                                        } else {
                                            totalsOfProduct(0, 0, 0);
                                        }
                                        tb_tag_number.requestFocus();
                                    }
                                } else {
                                    MakeAlert.error("Manager User Access Denied...!");
                                }
                            } else {
                                MakeAlert.error("Supervisor User Access Denied...!");
                            }
                        } else {
                            MakeAlert.error("EMP User Access Denied...!");
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                });
                // Delete works for every row regardless of role or where; it removes the row and
                // every stone whose pr_id equals the row's sb_id, then re-totals with the IGST
                // rule.
                deleteButton.setOnAction(event -> {
                    TagProducts remove_tag = getTableView().getItems().get(getIndex());
                    tbl_product.getItems().remove(remove_tag);
                    tbl_stones.getItems().removeIf(tagStones -> tagStones.getPr_id() == remove_tag.getSb_id());
                    if (tb_customer_gst.getText().length() != 0) {
                        gst_no = tb_customer_gst.getText().trim();
                        if (tb_customer_gst.getText().trim().length() == 15 && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                            totalsOfProduct(0, 1, 0);
                        } else {
                            totalsOfProduct(0, 0, 0);
                        }
                    } else {
                        totalsOfProduct(0, 0, 0);
                    }
                    tb_tag_number.requestFocus();
                });
            }
        });
        // Binds every product column to its property; called again on each add or load, which
        // simply resets the same bindings.
        SalebillDao.productTable(col_tagno, col_dealer, col_mainproduct, col_product, col_hsn_code, col_huid, col_purity, col_pcs, col_gwt,
                col_swt, col_dia, col_nwt, col_rate, col_w_per, col_dir_w,
                col_tot_w, col_w_amount, col_mcpg, col_dir_mc, col_tot_mc, col_st_amount, col_size, col_counter,
                col_model, col_style, col_description, col_mainproduct2, col_purity2, col_nwt2, col_rate2, col_w_per2, col_dir_w2, col_tot_w2, col_w_amount2,
                col_mcpg2, col_dir_mc2, col_tot_mc2, col_sm_id, col_prid, col_is_pc, col_hm_amount, col_amount, col_disc_per,
                col_discount, col_tax_amount, col_gst_per, col_gst_amount, col_net_amount);
        SalebillDao.addTagStonesInTable(col_tag_id, col_stone_code, col_stone_name, col_stone_weight, col_dia_carets,
                col_stone_uom, col_stone_carets, col_stone_grams, col_stone_pcs, col_stone_rate, col_stone_amount, col_pr_id);
        // Totals are recomputed with the where and IGST flag of this call, so the totals table
        // matches the rows just added or loaded.
        totalsOfProduct(where, is_igst, 0);
    }

    /**
     * Recomputes the totals table, average discount and GST texts, the GST field and net total
     * from the product rows; where, is_igst and freeze are passed through to SalebillDao
     * unchanged.
     */
    private void totalsOfProduct(int where, int is_igst, int freeze) {
        SalebillDao.calculateTotalTableData(tbl_product, tbl_totals, txt_avg_disc_per, txt_avg_gst_per, tb_gst,
                tb_net_total, col_tot_qty, col_tot_gwt, col_tot_swt, col_tot_dia, col_tot_gold, col_tot_silver, col_tot_platinum, col_tot_avg_rate,
                col_tot_va_amount, col_tot_mc_amount, col_tot_st_amount, col_tot_hm_amount, col_tot_amount, col_tot_discount, col_tot_tax_amount,
                col_tot_gst_amount, col_tot_igst_amount, col_tot_net_amount, where, is_igst, 0, freeze);
    }

    //get values from payment table
    private static ObservableList<Payment> getPaymentData(ObservableList<Payment> payee) {
        // Copies the entries into a new list, so later changes to the source list, such as the
        // payment popup's table or a DAO result, do not add or remove entries in static_payments.
        ObservableList<Payment> sv = FXCollections.observableArrayList();
        for (Payment view : payee) {
            sv.add(view);
        }
        DashBoardController.static_payments = sv;
        return sv;
    }

    /**
     * The date is read once when the list loads and kept by each print button, so a reprint uses
     * the date that was in the picker at load time, not at click time.
     */
    private void addDataToTable(ObservableList<SalesAudit> list) {
        Date date1 = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault())
                .toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        tbl_bill_list.setItems(list);//data add in tablelist

        //BUTTON ADD IN TABLE SET ON TABLE 
        col_print.setCellValueFactory(param -> new ReadOnlyObjectWrapper(param.getValue()));
        col_print.setCellFactory(param -> new TableCell<SalesAudit, SalesAudit>() {
            FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
            private final JFXButton printButton = new JFXButton("", fa_print);

            @Override
            protected void updateItem(SalesAudit tl, boolean empty) {
                super.updateItem(tl, empty);
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                fa_print.setFill(Color.RED);
                printButton.setOnMouseEntered(event -> {
                    fa_print.setFill(Color.BLACK);
                });
                printButton.setOnMouseExited(event -> {
                    fa_print.setFill(Color.RED);
                });
                fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(printButton);
                // Reprints the clicked row's bill by its vno with the current financial year, main
                // product, cb_wapp flag and bill type, then returns focus to the phone search.
                printButton.setOnAction(event -> {
                    int cb = 0;//1 for wapp
                    if (cb_wapp.isSelected()) {
                        cb = 1;
                    } else {
                        cb = 0;
                    }
                    SalesAudit view = getTableView().getItems().get(getIndex());
                    SalebillDao.billReprintTable(cob_fn_year.getValue(), cob_mainproduct.getValue(), false, String.valueOf(view.getVno()), "", cb, trans_date, DashBoardController.bill_typee);
                    tb_search_phone_no.requestFocus();
                });
            }
        });//buttton add in table end
        //value set in col
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_name.setCellValueFactory(new PropertyValueFactory<>("name"));
        col_gstno.setCellValueFactory(new PropertyValueFactory<>("gst_no"));
        col_phoneno.setCellValueFactory(new PropertyValueFactory<>("phone_no"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs1.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt1.setCellValueFactory(new PropertyValueFactory<>("gross_wt"));
        col_swt1.setCellValueFactory(new PropertyValueFactory<>("stone_wt"));
        col_dia1.setCellValueFactory(new PropertyValueFactory<>("dia_ct"));
        col_gold_wt.setCellValueFactory(new PropertyValueFactory<>("gold_wt"));
        col_sil_wt.setCellValueFactory(new PropertyValueFactory<>("silver_wt"));
        col_plt_wt.setCellValueFactory(new PropertyValueFactory<>("platinum_wt"));
        col_net_amount1.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_gst_amount1.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
        col_igst_amount.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
        col_total_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        col_cash.setCellValueFactory(new PropertyValueFactory<>("cash"));
        col_card.setCellValueFactory(new PropertyValueFactory<>("card"));
        col_online.setCellValueFactory(new PropertyValueFactory<>("online"));
        col_cheque.setCellValueFactory(new PropertyValueFactory<>("cheque"));
        col_cash_return.setCellValueFactory(new PropertyValueFactory<>("cash_return"));
        col_advance.setCellValueFactory(new PropertyValueFactory<>("advance"));
        col_due.setCellValueFactory(new PropertyValueFactory<>("due"));
        col_scheme.setCellValueFactory(new PropertyValueFactory<>("scheme"));
        col_bonus.setCellValueFactory(new PropertyValueFactory<>("bonus"));
        col_metal_amount.setCellValueFactory(new PropertyValueFactory<>("old_sr_amount"));
        col_old_gold_wt.setCellValueFactory(new PropertyValueFactory<>("old_gold_wt"));
        col_old_sil_w.setCellValueFactory(new PropertyValueFactory<>("old_silver_wt"));
        col_old_plt_wt.setCellValueFactory(new PropertyValueFactory<>("old_platinum_wt"));
        col_sr_gold_wt.setCellValueFactory(new PropertyValueFactory<>("sr_gold_wt"));
        col_sr_sil_wt.setCellValueFactory(new PropertyValueFactory<>("sr_silver_wt"));
        col_sr_plt_wt.setCellValueFactory(new PropertyValueFactory<>("sr_platinum_wt"));
    }

    /**
     * Resets the form and the shared statics that gate saving: static_payments becomes null, so
     * payment must be taken again before save, and check_bal becomes 0.00, so focus stays on the
     * payment button until a payment sets it to 1.00.
     */
    private void clearAll() {
        //all refresh data,button,table,textfields etc
        lb_show_rates.setText("");
        tb_search_phone_no.setText("");
        btn_show_bills.setText("Show Todays Bills");
        // The date resets to DateBlocker's local date and the picker's display format is applied
        // again.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        txt_balance.setText("");
        tbl_bill_list.toBack();
        tbl_stones.toBack();
        tbl_product.toFront();
        tb_billno.clear();
        DashBoardController.check_bal = 0.00;
        DashBoardController.static_payments = null;
        cb_gst.setSelected(true);
        JewelTalkUtils.getFnYears(cob_fn_year);
        txt_avg_disc_per.setText("");
        txt_avg_gst_per.setText("");

        cob_mainproduct.getSelectionModel().clearSelection();
        tb_billno.clear();
        tb_sm_id.clear();
        tb_tag_number.clear();
        tb_est_id.clear();
        tb_order_id.clear();
        tb_gst.clear();
        tb_net_total.clear();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        tbl_product.getItems().clear();
        tbl_stones.getItems().clear();
        tbl_totals.getItems().clear();
        DashBoardController.billName();
        cus_id = 0;
        fn_year = "";
        sm_name = "";
        tagno = "";
        phone_no = "";
        gst_no = "";
        name = "";
        address = "";
        description = "";
        mainproduct = "";
        sid = false;
        // The payment modes list is reloaded from the database and "SALES RETURN" appended to it,
        // and fresh product and stone lists are prepared for the weight popup.
        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.static_products = FXCollections.observableArrayList();
        DashBoardController.static_stones = FXCollections.observableArrayList();
        DashBoardController.payMethods.addAll("SALES RETURN");
        // Both screens leave bill_mode true after a clear; the edit screen makes the bill number
        // focusable and focuses it with an "UPDATE BILL" button, while the new-bill screen skips
        // it, focuses the salesman field and shows "SAVE BILL".
        if (DashBoardController.bill_screen == 1) {
            bill_mode = true;
            tb_billno.setFocusTraversable(true);
            tb_billno.requestFocus();
            btn_save_bill.setText("UPDATE BILL");
        } else {
            bill_mode = true;
            tb_billno.setFocusTraversable(false);
            tb_sm_id.requestFocus();
            btn_save_bill.setText("SAVE BILL");
        }
    }
}
