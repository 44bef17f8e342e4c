/*
 * Runs the sale bill screen: it loads branch settings, builds a bill from typed tags or from a
 * loaded estimation, approval or saved bill, lets staff set discounts and a net total, collects
 * payments through a popup and hands everything to SalebillDao to save, reprint or cancel. Control
 * moves from field to field on Enter and Tab, and each handler that changes customer, discount or
 * product data then rebuilds the totals through totalsOfProduct. State is shared with other
 * screens through static fields of DashBoardController (bill_screen, bill_typee, static_payments,
 * static_products, static_stones, role flags) and through PaymentController's payment table.
 * clearAll resets both the widgets and those shared lists, and a save is refused while
 * static_payments is null; within this class it becomes non-null through the payment popup,
 * loading a bill by number or an order id with advances. The product, stone and bill-list tables
 * are switched with toFront and toBack.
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
import dao.soft.ApprovalDao;
import dao.soft.CategoryDao;
import dao.soft.CustomerDao;
import dao.soft.EstimationDao;
import dao.soft.OrderDao;
import dao.soft.PaymodeDao;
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

public class SaleBillController implements Initializable {

    /**
     * Transaction date. Print, save and the bill list each turn its value into a java.sql.Date for
     * midnight of that day in the system zone, and clearAll resets it to DateBlocker.LOCAL_DATE().
     */
    @FXML
    private DatePicker dp_trans_date;
    /**
     * With rb_b2b, sets the static DashBoardController.bill_typee to 0 or 1 in onActionBillType;
     * that value is later passed to reprint, row print and save.
     */
    @FXML
    private RadioButton rb_b2c;
    @FXML
    private RadioButton rb_b2b;
    @FXML
    private ToggleGroup bill_type;
    /**
     * clearAll selects this box. Its state goes to SalebillDao when GST is toggled and when a net
     * total is applied, and on an Enter, Tab or button save a selected box makes the save pass
     * false as its sid argument, a cleared one true.
     */
    @FXML
    private CheckBox cb_gst;
    /**
     * Set from the va_discount setting in initialize and passed, with cb_mc (set from
     * mc_discount), to SalebillDao.addTag2ProductTable each time a tag is added.
     */
    @FXML
    private CheckBox cb_va;
    @FXML
    private CheckBox cb_mc;
    /**
     * Turned into the int cb, 1 when selected and 0 otherwise, for bill reprint, row print and
     * save.
     */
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
    /**
     * Filled by SalebillDao.calculateTotalTableData; saveData parses it into gst_per, and
     * txt_avg_disc_per into disc_per, when the text is non-empty.
     */
    @FXML
    private Text txt_avg_gst_per;
    @FXML
    private Text txt_avg_disc_per;
    /**
     * Filled by the customer lookup by phone number and cleared by clearAll.
     */
    @FXML
    private Text txt_balance;
    @FXML
    private ToggleGroup group_tables;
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
    @FXML
    private RadioButton rb_products_view;
    @FXML
    private RadioButton rb_stones_view;
    /**
     * Refilled by CategoryDao.getFnYear on every clearAll; its value keys bill lookup, cancel,
     * reprint and save.
     */
    @FXML
    private ComboBox<String> cob_fn_year;
    @FXML
    private ComboBox<String> cob_mainproduct;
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
    private TextField tb_member_id;
    @FXML
    private TextField tb_gst;
    /**
     * Written by the totals calculation and then editable; a typed value goes to
     * SalebillDao.setProductTableFinalNetAmount through calculateNetAmount, subject to
     * netTotalAllowed when lock_nettotal is 1.
     */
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
    /**
     * Formatted with a limit of 2 in onKeyPcDisc; its value goes to
     * SalebillDao.setProductTableDiscount and is also read by netTotalAllowed to work out the
     * discounted total.
     */
    @FXML
    private TextField tb_pc_disc;
    /**
     * With at least 10 characters after trimming, the bill list is searched by this number; with
     * fewer, the branch's bills for today are listed.
     */
    @FXML
    private TextField tb_search_phone_no;
    /**
     * Stone rows; a stone belongs to the product whose getSb_id equals its getPr_id, which is how
     * the edit and delete buttons find a product's stones.
     */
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
    /**
     * Product rows of the bill being built or loaded; clearAll empties it and brings it to the
     * front over the stone and bill-list tables.
     */
    @FXML
    private TableView<TagProducts> tbl_product;
    @FXML
    private TableColumn<TagProducts, TagProducts> col_action;    //delete and edit button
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
    /**
     * Summary rows that SalebillDao.calculateTotalTableData builds from tbl_product;
     * netTotalAllowed sums product net values only while this table has rows.
     */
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
    /**
     * Bills found by phone number or by today's date; addDataToTable gives each row a print
     * button.
     */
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
     * Hidden and collapsed by clearAll, and shown again by Enter in the member id field.
     */
    @FXML
    private TableView<?> tbl_scheme;
    @FXML
    private TableColumn<?, String> col_scheme_desc;
    @FXML
    private TableColumn<?, String> col_scheme_wt;
    @FXML
    private TableColumn<?, String> col_scheme_w_per;
    @FXML
    private TableColumn<?, String> col_scheme_wastage;
    @FXML
    private TableColumn<?, String> col_scheme_total_wt;
    @FXML
    private TableColumn<?, String> col_scheme_rate;
    @FXML
    private TableColumn<?, String> col_scheme_amount;

    //declareKeyword
    ScreenLoader sl = new ScreenLoader();
    /**
     * Rows from SalebillDao.getSalebillSettings. initialize copies every row into the fields
     * below, so with several rows the last one wins and with none the fields keep their defaults
     * (0 or null). Of those flags, va_discount and mc_discount preselect cb_va and cb_mc when 1,
     * admin_discount is the discount limit for a user with no role flag set, is_pc goes to the
     * totals calculation, lock_nettotal of 1 turns on the netTotalAllowed check and lock_phoneno
     * is passed to saveBill.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<GetProductInfo> product_info;

    //declarePrivate
    private int va_discount, mc_discount, emp_discount, admin_discount, is_pc, lock_nettotal, lock_phoneno;

    /**
     * Branch details from the settings, passed unchanged to saveBill; the first two characters of
     * br_gstin are also compared with the customer GSTIN to choose interstate totals.
     */
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;
    private String dist;
    private String state;

    /**
     * Working copies of the bill's values, filled in saveData just before SalebillDao.saveBill and
     * reset by clearAll. cus_id comes from the phone or GSTIN lookup, where a value above 0 means
     * a customer was found, and is 0 after clearAll.
     */
    private String tagno;
    private String mainproduct;
    private int cus_id;
    private String fn_year;
    private String sm_name;
    private String phone_no;
    private String gst_no;
    private String name;
    private String address;
    /**
     * Payment summary string that saveData builds from static_payments and passes to saveBill.
     */
    private String description;
    private String rates;
    /**
     * gst_per and disc_per are parsed from the average percent texts at save time when those texts
     * are non-empty.
     */
    private double disc_per, gst_per, check_disc;

    /**
     * sid is false after Enter on the bill number and true after slash or F10; it goes to bill
     * lookup, reprint and cancel, and clearAll resets it to false. bill_mode gates tag entry,
     * cancel and save; clearAll sets it true, and loading a bill by number sets it from
     * bill_screen == 1.
     */
    private boolean sid, bill_mode;

    /**
     * Alert text shown when cancel or save is tried while bill_mode is false.
     */
    private String repring_message = "Reprint Only";

    /**
     * Set to lb_show_rates in initialize so code without a reference to this controller can reach
     * the rate label; it points at the label of the latest controller to initialize.
     */
    public static Label static_lb_show_rates;

    /**
     * Called once by FXMLLoader after injection. The heading depends on bill_screen (1 means bill
     * edit), clearAll resets the screen and shared lists, and then the settings are copied into
     * the fields and the VA and MC boxes set.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        static_lb_show_rates = lb_show_rates;
        String bill = "";
        if (DashBoardController.bill_screen == 1) {
            bill = "B2C Bill Edit";
        } else {
            bill = "B2C Bill";
        }
        /**
         * open Basic needs here
         */
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane,
                btn_show_bills, btn_save_bill, btn_cancel_bill, btn_print, btn_clear_discount, btn_payment_preview, btn_refresh, btn_exit, lb_head_text, bill, 0);

        clearAll();

        try {
            //get Sales Bill Table Details Here 
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                va_discount = ss.getVa_discount();
                mc_discount = ss.getMc_discount();
                emp_discount = ss.getEmp_discount();
                admin_discount = ss.getAdmin_discount();
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
                dist = ss.getDist();
                state = ss.getState();
                is_pc = ss.getIs_pc();
                lock_nettotal = ss.getLock_nettotal();
                lock_phoneno = ss.getLock_phoneno();
            }
            // Only the value 1 selects the box; any other value, including the default 0 when no
            // settings row exists, clears it.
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
        } catch (Exception ex) {
            // A failure anywhere in loading is reported and leaves whatever settings fields the
            // loop had already copied.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    /**
     * B2C gives bill_typee 0 and B2B gives 1; the value is static, so it stays as set until
     * changed here.
     */
    @FXML
    private void onActionBillType(ActionEvent event) {
        if (rb_b2c.isSelected()) {
            //check what bil it is B2C or B2B
            DashBoardController.bill_typee = 0;
            lb_head_text.setText("B2C SALE BILL");
        } else if (rb_b2b.isSelected()) {
            //check what bil it is B2C or B2B
            DashBoardController.bill_typee = 1;
            lb_head_text.setText("B2B SALE BILL");
        }
    }

    /**
     * Fills tbl_bill_list and brings it to the front. The date search passes today's branch date
     * as both ends of the range, so one day's bills are listed; the first argument false matches
     * Enter in onKeyShowBills.
     */
    @FXML
    private void onActionShowBills(ActionEvent event) {
        if (tb_search_phone_no.getText().trim().length() >= 10) {
            addDataToTable(SalesAuditReportDao.getAuditReportData(false, tb_search_phone_no.getText()));
        } else {
            addDataToTable(SalesAuditReportDao.getAuditReportData(false, JewelTalkUtils.getBranchSqlTransDate(), JewelTalkUtils.getBranchSqlTransDate()));
        }
        tbl_bill_list.toFront();
        tbl_product.toBack();
        tbl_stones.toBack();
    }

    /**
     * Enter searches with false and slash or F10 with true as the first argument. The list is
     * brought to the front for any key that has a code, including keys the switch does not handle.
     */
    @FXML
    private void onKeyShowBills(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(false, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(false, JewelTalkUtils.getBranchSqlTransDate(), JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
                case SLASH:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, JewelTalkUtils.getBranchSqlTransDate(), JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
                case F10:
                    if (tb_search_phone_no.getText().trim().length() >= 10) {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, tb_search_phone_no.getText()));
                    } else {
                        addDataToTable(SalesAuditReportDao.getAuditReportData(true, JewelTalkUtils.getBranchSqlTransDate(), JewelTalkUtils.getBranchSqlTransDate()));
                    }
                    break;
            }
            tbl_bill_list.toFront();
            tbl_product.toBack();
            tbl_stones.toBack();
        }
    }

    /**
     * Enter relabels the button to Show Bills and moves focus to it; clearAll restores the Show
     * Todays Bills label.
     */
    @FXML
    private void onKeySearchPhoneNo(KeyEvent event) {
        Support.numberAndLimitFormat(tb_search_phone_no, 10);
        if (event.getCode() == KeyCode.ENTER) {
            btn_show_bills.setText("Show Bills");
            btn_show_bills.requestFocus();
        }
    }

    @FXML
    private void onActionVa(ActionEvent event) {
    }

    @FXML
    private void onActionMc(ActionEvent event) {
    }

    /**
     * The product and stone radio buttons switch which of the two tables is in front; the bill
     * list is sent back only by the stone and product views through clearAll and the search.
     */
    @FXML
    private void onActionProductsView(ActionEvent event) {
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
    private void onKeyFnYear(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_trans_date.requestFocus();
        }
    }

    /**
     * A new FilterComboBox is built around the year combo box on every action event.
     */
    @FXML
    private void onActionFnYear(ActionEvent event) {
        new FilterComboBox(cob_fn_year);
    }

    /**
     * Steps to the previous bill number and loads it. Example: 120 becomes 119, then
     * getSaleBillDetails fills the customer fields, tables, salesman and date for bill 119 with
     * the current sid, and the payments it returns become static_payments through getPaymentData.
     * An empty bill number does nothing.
     */
    @FXML
    private void onMinus(ActionEvent event) {
        if (tb_billno.getText().length() != 0) {
            //get present No.
            int no = Integer.valueOf(tb_billno.getText());
            //set previous No.
            tb_billno.setText(String.valueOf(no - 1));
            getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno,
                    tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_gst, tb_net_total, tb_sm_id,
                    btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
        }
    }

    /**
     * Same as onMinus but one higher, so 120 becomes 121 and bill 121 is loaded.
     */
    @FXML
    private void onPlus(ActionEvent event) {
        if (tb_billno.getText().length() != 0) {
            //get present No.
            int no = Integer.valueOf(tb_billno.getText());
            //set next No.
            tb_billno.setText(String.valueOf(no + 1));
            getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno,
                    tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_gst, tb_net_total, tb_sm_id,
                    btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
        }
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_billno.requestFocus();
        }
    }

    /**
     * Loads a saved bill by number. bill_mode becomes true only when the screen was opened for
     * bill edit; otherwise the loaded bill can still be printed, but cancel and save show the
     * reprint message and a tag entry clears the screen. addTagToProductTable(2, 0) adds no tag
     * but rebinds the columns, installs the row handlers and rebuilds totals for the loaded rows.
     */
    @FXML
    private void onKeyBillNo(KeyEvent event) {
        Support.numberAndLimitFormat(tb_billno, 10);

        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    // Enter loads with sid false, slash and F10 with sid true; sid stays set for
                    // printing and cancelling this bill.
                    sid = false;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno,
                            tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_gst, tb_net_total, tb_sm_id,
                            btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    addTagToProductTable(2, 0);
                    break;
                case SLASH:
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    sid = true;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno,
                            tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_gst, tb_net_total, tb_sm_id,
                            btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    addTagToProductTable(2, 0);
                    break;
                case F10:
                    if (DashBoardController.bill_screen == 1) {
                        bill_mode = true;
                    } else {
                        bill_mode = false;
                    }
                    sid = true;
                    getPaymentData(SalebillDao.getSaleBillDetails(cob_fn_year.getValue(), "", sid, tb_billno,
                            tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_gst, tb_net_total, tb_sm_id,
                            btn_print, cob_fn_year, cob_mainproduct, dp_trans_date, tbl_product, tbl_totals));
                    addTagToProductTable(2, 0);
                    break;
            }
        }
    }

    /**
     * Reprints the bill in tb_billno with the current sid, financial year, main product, bill
     * type, cb flag and date, then clears the screen for the next bill.
     */
    @FXML
    private void onBillPrint(ActionEvent event) {
        // convert from Local Date to Java date and save 
        Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());
        int cb = 0;
        if (cb_wapp.isSelected()) {
            cb = 1;
        } else {
            cb = 0;
        }
        SalebillDao.saleBillReprint(cob_fn_year, cob_mainproduct, sid, tb_billno, rates, cb, trans_date, DashBoardController.bill_typee);
        clearAll();
    }

    /**
     * Only in bill_mode: after OK in the confirmation, SalebillDao.cancelBill gets the year, the
     * bill number text and sid, and the screen is cleared; any other button leaves the bill on
     * screen.
     */
    @FXML
    private void onCancelBill(ActionEvent event) {
        if (bill_mode) {
            Optional<ButtonType> result = MakeAlert.confirmation(" \uD83D\uDE43 Are You Sure for Cancel Bill No:" + tb_billno.getText());
            if (result.get() == ButtonType.OK) {
                //if ok is pressed 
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
     * Enter with an estimation id loads its products, stones, customer, salesman and date through
     * EstimationDao, rebuilds with where 2 so no tag is added, empties the id field and redoes
     * totals with the interstate choice. Enter on an empty field moves to the tag number.
     */
    @FXML
    private void onKeyEstId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_est_id, 5);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_est_id.getText().trim().length() != 0) {
                //get tag number from estimation table
                EstimationDao.getEstimationDetails(tbl_product, tbl_stones, cob_mainproduct,
                        tb_est_id, tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_sm_id, btn_print, dp_trans_date);
                addTagToProductTable(2, 0);
                tb_est_id.setText("");
                // end estimation work
                if (tb_customer_gst.getText().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                    // Totals use IGST (second argument 1) only when the customer GSTIN has exactly
                    // 15 characters and its first two characters, the state code in a GSTIN,
                    // differ from the branch GSTIN's. Example: branch prefix 12 with customer
                    // prefix 34 gives 1; the same prefix, or a GSTIN of any other length, gives 0.
                    if (tb_customer_gst.getText().trim().length() == 15
                            && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                        totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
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
     * Enter with an order number fills the customer fields and rate label from the order's advance
     * rows, the last row's values remaining, and rebuilds static_payments from its payment rows.
     * No product is added here, and focus moves to the tag number even when the order has no rows.
     */
    @FXML
    private void onKeyOrderId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_order_id, 5);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_order_id.getText().trim().length() != 0) {
                int order_no = Integer.valueOf(tb_order_id.getText().trim());
                if (OrderDao.orderIdAdvanceTable(order_no).size() != 0) {
                    //fill value from database 
                    for (OrderAdvance oa : OrderDao.orderIdAdvanceTable(order_no)) {
                        tb_phone_number.setText(oa.getCust_phone());
                        tb_customer_name.setText(oa.getCust_name());
                        tb_customer_address.setText(oa.getCust_address());
                        // The order rate shown here is later read by addTagToProductTable as
                        // order_rate for each tag added.
                        lb_show_rates.setText(Support.amount(oa.getRate()));
                        // A fresh list for each advance row, so static_payments ends up holding
                        // just the order payments added below; any earlier payments are dropped.
                        DashBoardController.static_payments = FXCollections.observableArrayList();
                    }
                    for (OrderAdvance oa : OrderDao.getOrderPaymentDetails(order_no)) {
                        //add payment methods from advance table 
                        if (oa.getAdv_weight() != 0) {
                            DashBoardController.static_payments.add(new Payment("ORDER", order_no, oa.getAdv_weight(), "Dated on: " + String.valueOf(oa.getTrans_date()),
                                    Support.amountFinalDouble(oa.getAdv_weight() * oa.getRate())));
                        } else {
                            DashBoardController.static_payments.add(new Payment("ORDER", order_no, oa.getAdv_weight(), "Dated on: " + String.valueOf(oa.getTrans_date()), oa.getAdv_amount()));
                        }
                    }
                }
                tb_tag_number.requestFocus();
            }
        }
    }

    /**
     * Works like onKeyEstId, loading the products, stones and customer of an approval issue
     * through ApprovalDao instead of an estimation.
     */
    @FXML
    private void onKeyAprId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_apr_id, 5);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_apr_id.getText().trim().length() != 0) {
                //get tag number from Approval issue table
                ApprovalDao.getApprovalIssueDetails(tbl_product, tbl_stones, cob_mainproduct,
                        tb_apr_id, tb_phone_number, tb_customer_gst, tb_customer_name, tb_customer_address, tb_customer_address, btn_print, dp_trans_date);
                addTagToProductTable(2, 0);
                tb_apr_id.setText("");
                if (tb_customer_gst.getText().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                    if (tb_customer_gst.getText().trim().length() == 15
                            && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                        totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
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
     * Enter or Tab replaces the typed text with the result of JewelTalkUtils.getSm_name and moves
     * to the tag number; saveData later stores this text as sm_name when it is not empty.
     */
    @FXML
    private void onKeySmId(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_sm_id, 45);
        if (event.getCode() == KeyCode.ENTER) {
            //  get sales man details from backend here
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        }
    }

    /**
     * Enter and plain Tab add the tag; Shift+Tab returns to the salesman field without adding
     * anything.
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
     * Adds the typed tag while bill_mode is on. When SalebillDao.checkTagNumber reports the tag as
     * present, the field is cleared and an alert shown; tag 0 opens the weight product popup and
     * then runs the add with where 0. An empty field moves on to cb_gst when products exist and
     * shakes when none do. With bill_mode off the screen is cleared and the field shaken.
     */
    private void tagNumberWork() {
        try {

            if (bill_mode) {
                int products = tbl_product.getItems().size();
                if (tb_tag_number.getText().length() != 0) {
                    tagno = tb_tag_number.getText();
                    if (!tagno.equals("0")) {
                        if (SalebillDao.checkTagNumber(tbl_product, tb_tag_number)) {
                            tb_tag_number.clear();
                            MakeAlert.error("Tag number already Added!");
                        } else {
                            addTagToProductTable(0, 0);
                        }
                    } else {
                        // tag number 0 opens the weight product window
                        DashBoardController.static_stones = FXCollections.observableArrayList();
                        // The popup opens with static_stones just replaced by an empty list, and
                        // the add below runs after popupOpenWindow returns.
                        sl.popupOpenWindow("soft/WeightProductAdd", "");
                        addTagToProductTable(0, 0);
                    }

                } else if (products != 0 && tb_tag_number.getText().length() == 0) {
                    cb_gst.requestFocus();
                } else {
                    Support.shakePlay(tb_tag_number);
                }
            } else {
                clearAll();
                Support.shakePlay(tb_tag_number);
            }

        } catch (IOException ex) {
            // An IOException from opening the popup is reported and no tag is added.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    @FXML
    private void onKeyCbGst(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_pc_disc.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_pc_disc.requestFocus();
        }
    }

    /**
     * Hands the product table and the box to SalebillDao.setProductTableGstZero, refreshes the
     * table so changed cells redraw, and then rebuilds totals with the interstate choice.
     */
    @FXML
    private void onActionCbGst(ActionEvent event) {
        SalebillDao.setProductTableGstZero(tbl_product, cb_gst);
        tbl_product.refresh();
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15
                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }

    }

    /**
     * With a net total present, passes the product rows and that value to
     * SalebillDao.resetProductTableFinalNetAmount, rebuilds totals and returns focus to cb_gst; an
     * empty net total does nothing.
     */
    @FXML
    private void onClearDiscount(ActionEvent event) {
        if (tb_net_total.getText().length() != 0) {
            SalebillDao.resetProductTableFinalNetAmount(tbl_product, Double.valueOf(tb_net_total.getText()));
            //total
            if (tb_customer_gst.getText().length() != 0) {
                gst_no = tb_customer_gst.getText().trim();
                if (tb_customer_gst.getText().trim().length() == 15
                        && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                    totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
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
     * Enter and plain Tab apply the bill-wide percent; Shift+Tab goes back to cb_gst.
     */
    @FXML
    private void onKeyPcDisc(KeyEvent event) {
        Support.numberAndLimitFormat(tb_pc_disc, 2);
        if (event.getCode() == KeyCode.ENTER) {
            calDiscPerWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isShiftDown()) {
            calDiscPerWork();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            cb_gst.requestFocus();
        }

    }

    /**
     * Applies the percent through SalebillDao.setProductTableDiscount and rebuilds totals. Focus
     * always moves on to the net total, also when the field was empty and nothing changed.
     */
    private void calDiscPerWork() {
        if (tb_pc_disc.getText().length() != 0) {
            SalebillDao.setProductTableDiscount(tbl_product, tb_pc_disc);
            if (tb_customer_gst.getText().length() != 0) {
                gst_no = tb_customer_gst.getText().trim();
                if (tb_customer_gst.getText().trim().length() == 15
                        && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                    totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            } else {
                totalsOfProduct(0, 0, 0);
            }
        }
        tb_net_total.requestFocus();
    }

    /**
     * Enter and plain Tab apply the typed total through netTotalWork; Shift+Tab goes back to the
     * discount field.
     */
    @FXML
    private void onKeyNetTotal(KeyEvent event) throws IOException {
        Support.numberFormat(tb_net_total);
        if (event.getCode() == KeyCode.ENTER) {
            netTotalWork();
        } else if (event.getCode() == KeyCode.TAB && !event.isShiftDown()) {
            netTotalWork();
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            tb_pc_disc.requestFocus();
        }
    }

    /**
     * An empty net total does nothing. With lock_nettotal set, a total outside netTotalAllowed's 50 margin
     * is refused.
     */
    private void netTotalWork() {
        if (tb_net_total.getText().length() != 0) {
            if (lock_nettotal == 1) {
                if (netTotalAllowed() == 1) {
                    // An accepted total goes to calculateNetAmount and focus moves to the phone
                    // number; a refused one shows the alert and keeps focus here.
                    calculateNetAmount();
                    tb_phone_number.requestFocus();
                } else {
                    MakeAlert.error("Discount Access Denied");
                }
            } else {
                calculateNetAmount();
                tb_phone_number.requestFocus();
            }
        }
    }

    // returns 1 when the given net total is within 50 of the (discounted) actual net value
    private int netTotalAllowed() {
        // Example with a 2 percent discount and product net values summing to 10000:
        // after_disc_value is 9800, so 9760 passes (9800 minus 9760 is 40), 9700 fails (100 is
        // over the margin), 9900 passes and 10100 fails for being above the actual total. With no
        // discount the margin is measured from 10000, so 9950 is the lowest total allowed.
        double disc = 0, actual_net_value = 0, after_disc_value = 0;
        int status = 0;
        double given_nett_value = Double.valueOf(tb_net_total.getText());
        int size = tbl_totals.getItems().size();
        // Product net values are summed only when tbl_totals has rows; with none, actual_net_value
        // stays 0 and any positive total is refused.
        if (size != 0) {
            for (TagProducts t : tbl_product.getItems()) {
                actual_net_value += t.getActual_net_amount();
            }
        }
        if (tb_pc_disc.getText().length() != 0) {
            disc = Double.valueOf(tb_pc_disc.getText());
            // The discounted value is passed through Support.amountFinalDouble before the margin
            // is compared with it.
            after_disc_value = Support.amountFinalDouble(actual_net_value - (actual_net_value * disc * 0.01));
            if (given_nett_value <= actual_net_value && after_disc_value - given_nett_value <= 50) {
                status = 1;
            } else {
                status = 0;
            }
        } else {
            disc = 0;
            if (given_nett_value <= actual_net_value && actual_net_value - given_nett_value <= 50) {
                status = 1;
            } else {
                status = 0;
            }
        }
        return status;
    }

    /**
     * Hands the typed net total, cb_gst and both tables to
     * SalebillDao.setProductTableFinalNetAmount, then rebuilds totals with the interstate choice
     * so the totals table and text fields reflect the product rows.
     */
    private void calculateNetAmount() {
        SalebillDao.setProductTableFinalNetAmount(tbl_totals, tbl_product, cb_gst, Double.valueOf(tb_net_total.getText()));
        //total
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15
                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }

    }

    private void clearNetAmount() {
        SalebillDao.resetProductTableFinalNetAmount(tbl_product, Double.valueOf(tb_net_total.getText()));

        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15
                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }
    }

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
     * Looks up the customer by phone, which fills name, address, GSTIN and due balance. A found
     * customer (cus_id above 0) goes straight to payment preview; otherwise the name is asked for,
     * and an empty phone moves to the GSTIN. Totals are redone afterwards because the lookup may
     * have filled a GSTIN that makes the bill interstate.
     */
    private void phoneNumberWork() {
        if (tb_phone_number.getText().length() != 0) {
            cus_id = CustomerDao.getCustomerDataByPhonenoDue(
                    tb_phone_number.getText(), tb_customer_name, tb_customer_address,
                    tb_customer_gst, txt_balance);
            if (cus_id > 0) {
                btn_payment_preview.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
        } else {
            tb_customer_gst.requestFocus();
        }
        if (tb_customer_gst.getText().length() != 0) {
            gst_no = tb_customer_gst.getText().trim();
            if (tb_customer_gst.getText().trim().length() == 15
                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
            } else {
                totalsOfProduct(0, 0, 0);
            }
        } else {
            totalsOfProduct(0, 0, 0);
        }
    }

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
     * The GSTIN lookup runs only while no phone number is entered, and then also fills the phone
     * field; with a phone present the GSTIN is kept as typed and focus moves to the name. An empty
     * GSTIN moves on to the name without rebuilding totals.
     */
    private void gstNumberWork() {
        if (tb_customer_gst.getText().length() != 0) {
            if (tb_phone_number.getText().length() == 0) {
                cus_id = CustomerDao.getCustomerDataByGstno(
                        tb_customer_gst.getText(), tb_customer_name, tb_customer_address, tb_phone_number);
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
                if (tb_customer_gst.getText().trim().length() == 15
                        && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                    totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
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
     * Address text is uppercased and limited to 545; Enter or Tab moves to payment preview, where
     * the next Enter runs netTotalWork and the payment popup.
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

    @FXML
    private void onKeyPaymentPreview(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            paymentNumberWork();

        } else if (event.getCode() == KeyCode.TAB) {
            paymentNumberWork();
        }
    }

    /**
     * Applies the net total first, then, when a net total exists and passes the lock check, sends
     * it through JewelTalkUtils.sendNetTotal and opens PaymentView. The popup's table is read as
     * soon as popupOpenWindow returns and copied into static_payments.
     * DashBoardController.check_bal of 1 moves focus to save; any other value keeps it on payment
     * preview so the popup can be opened again. An empty net total opens nothing.
     */
    private void paymentNumberWork() {
        netTotalWork();
        try {
            if (tb_net_total.getText().length() != 0) {
                if (lock_nettotal == 1) {
                    if (netTotalAllowed() == 1) {
                        JewelTalkUtils.sendNetTotal(tb_net_total.getText());
                        sl.popupOpenWindow("soft/PaymentView", "Payment View");
                        //static table NETTOTAL REMAIN
                        getPaymentData(PaymentController.static_payment_tbl_table.getItems());
                        if (DashBoardController.check_bal == 1) {
                            btn_save_bill.requestFocus();
                        } else {
                            btn_payment_preview.requestFocus();
                        }
                    } else {
                        MakeAlert.error("Discount Access Denied");
                    }
                } else {
                    JewelTalkUtils.sendNetTotal(tb_net_total.getText());
                    sl.popupOpenWindow("soft/PaymentView", "Payment View");
                    //static table NETTOTAL REMAIN
                    getPaymentData(PaymentController.static_payment_tbl_table.getItems());
                    if (DashBoardController.check_bal == 1) {
                        btn_save_bill.requestFocus();
                    } else {
                        btn_payment_preview.requestFocus();
                    }
                }

            }
        } catch (IOException ex) {
            // A failure to open the popup leaves static_payments as it was and applies the same
            // focus choice.
            if (DashBoardController.check_bal == 1) {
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
     * Enter and Tab behave like the save button: after the confirmation, the save gets sid true
     * when cb_gst is cleared and false when it is selected. Slash and F10 use
     * MakeAlert.confirmation1 and always save with sid true. Every key first needs static_payments
     * set and bill_mode on.
     */
    @FXML
    private void onKeySaveBill(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    if (DashBoardController.static_payments != null) {
                        if (bill_mode) {
                            if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                                if (!cb_gst.isSelected()) {
                                    lockNettotal(true);
                                } else {
                                    lockNettotal(false);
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
                        if (bill_mode) {
                            if (MakeAlert.confirmation1("Are you sure for Save Data 1").get() == ButtonType.OK) {
                                lockNettotal(true);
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
                        if (bill_mode) {
                            if (MakeAlert.confirmation1("Are you sure for Save Data 1").get() == ButtonType.OK) {
                                lockNettotal(true);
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
                        if (bill_mode) {
                            if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                                if (!cb_gst.isSelected()) {
                                    lockNettotal(true);
                                } else {
                                    lockNettotal(false);
                                }
                            }
                        } else {
                            MakeAlert.error(repring_message);
                        }
                    } else {
                        MakeAlert.error("Please add payment first..!");
                    }
                    break;
            }
        }
    }

    /**
     * Needs static_payments non-null, which clearAll sets to null, and bill_mode on; an OK
     * confirmation saves with sid set to the opposite of cb_gst.
     */
    @FXML
    private void onActionSaveBill(ActionEvent event) {
        if (DashBoardController.static_payments != null) {
            if (bill_mode) {
                if (MakeAlert.confirmation("Are you sure for Save Data").get() == ButtonType.OK) {
                    if (!cb_gst.isSelected()) {
                        lockNettotal(true);
                    } else {
                        lockNettotal(false);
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
     * This parameter shadows the field sid. With lock_nettotal set, the save also has to pass
     * netTotalAllowed.
     */
    private void lockNettotal(boolean sid) {
        if (lock_nettotal == 1) {
            if (netTotalAllowed() == 1) {
                saveData(sid);
            } else {
                MakeAlert.error("Discount Access Denied");
            }
        } else {
            saveData(sid);
        }
    }

    /**
     * Gathers the widgets into the working fields and calls SalebillDao.saveBill once with
     * everything. In bill edit mode the key is 2 with status Updated and the typed bill number (0
     * when empty); otherwise key 1, status Created and bill number 0. An empty product table is
     * refused before any field is read.
     */
    private void saveData(boolean sid) {
        int billno = 0;
        int key = 0;
        String status = "";
        try {
            int products = tbl_product.getItems().size();
            // if products list is not empty then do this
            if (products != 0) {
                if (DashBoardController.bill_screen == 1) {
                    //in bill edit mode get bill number
                    if (tb_billno.getText().trim().length() != 0) {
                        billno = Integer.valueOf(tb_billno.getText().trim());
                    }
                    key = 2;
                    status = "Updated";
                } else {
                    key = 1;
                    status = "Created";
                }
                // convert from Local Date to Java date and save 
                Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
                java.sql.Date trans_date = new java.sql.Date(date1.getTime());
                // Change value from widget to another value to save data
                fn_year = cob_fn_year.getValue();
                //check if sales man name is null or not 
                if (tb_sm_id.getText().trim().length() != 0) {
                    // sm_name here, and gst_per, disc_per, mainproduct and gst_no below, are
                    // overwritten only when their source is non-empty; name, address and phone
                    // fall back to empty strings.
                    sm_name = tb_sm_id.getText().trim();
                }
                //check if customer name is null or not 
                if (tb_customer_name.getText().trim().length() != 0) {
                    name = tb_customer_name.getText().trim();
                } else {
                    name = "";
                }
                //check if customer address is null or not 
                if (tb_customer_address.getText().trim().length() != 0) {
                    address = tb_customer_address.getText().trim();
                } else {
                    address = "";
                }
                if (tb_phone_number.getText().trim().length() != 0) {
                    phone_no = tb_phone_number.getText().trim();
                } else {
                    phone_no = "";
                }
                //  check if average gst is zero or not 
                if (txt_avg_gst_per.getText().trim().length() != 0) {
                    gst_per = Double.valueOf(txt_avg_gst_per.getText().trim());
                }
                //  check if average discount is zero or not 
                if (txt_avg_disc_per.getText().trim().length() != 0) {
                    disc_per = Double.valueOf(txt_avg_disc_per.getText().trim());
                }
                //  check if main product is empty or not 
                if (cob_mainproduct.getValue().trim().length() != 0) {
                    mainproduct = cob_mainproduct.getValue();
                }
                //if there is gst number 
                if (tb_customer_gst.getText().trim().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                }
                int cb = 0;
                if (cb_wapp.isSelected()) {
                    cb = 1;
                } else {
                    cb = 0;
                }

                // Each payment appends mode:amount/-, then its description in brackets if that is
                // not empty, then a comma. description starts empty for each save.
                description = "";
                for (Payment pay : DashBoardController.static_payments) {
                    String pa_dis = "";
                    if (!pay.getDescription().isEmpty()) {
                        pa_dis = "(" + pay.getDescription() + ")";
                    }
                    description += pay.getPayment_mode() + ":" + Support.amountFinal(pay.getRec_amount()) + "/-" + pa_dis + ",";
                }
                // Drops the trailing comma. Example: modes A and B with formatted amounts a and b,
                // and a description d on B alone, give A:a/-,B:b/-(d). With no payments the string
                // stays empty.
                StringBuilder sb = new StringBuilder(description);
                description = sb.length() > 0 ? String.valueOf(sb.deleteCharAt(sb.length() - 1)) : "";

                int validate = SalebillDao.saveBill(tbl_totals.getItems(), DashBoardController.static_payments, // from Total Table
                        tbl_product.getItems(), tbl_stones.getItems(), sid, // from product table and stones table   
                        cus_id, phone_no, gst_no, name, address, description, // from customer and salse details
                        sm_name, products, mainproduct, rates, //quatity and category
                        br_name, br_address, br_gstin, br_pan_id, br_phone1, br_phone2, //from setting table
                        gst_per, disc_per, cb, // from demand details
                        fn_year, trans_date, billno, key, status, DashBoardController.bill_typee, lock_phoneno);

                // A result of 1 keeps the bill on screen and sends focus to the phone field, as
                // the warning asks; any other result clears the screen for the next bill.
                if (validate == 1) {
                    MakeAlert.warning("you can't save without mobile number");
                    tb_phone_number.requestFocus();
                } else {
                    clearAll();
                }
            } else {
                MakeAlert.error("Please add at least one product..!");
            }
        } catch (NumberFormatException ex) {
            // A bad number in the bill number or the average percent texts clears the screen and
            // reports the error.
            clearAll();
            MakeAlert.error("Critical ERROR! Please contact Admin!");
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * where selects the mode: 0 adds the typed tag, 1 runs after the edit popup, and 2 adds
     * nothing. Every call rebinds the product and stone columns, replaces the discount edit
     * handler and the action column, sets is_igst to 1 for an out-of-state 15-character GSTIN and
     * rebuilds totals with the same where. Callers in this class pass is_igst 0.
     */
    private void addTagToProductTable(int where, int is_igst) {
        if (where < 2) {
            //where 2 (bill, estimation or approval loaded) skips adding a tag

            double order_rate = 0;
            // order_rate comes from the rate label, which an order id fills; an empty label gives
            // 0.
            if (lb_show_rates.getText().trim().length() != 0) {
                order_rate = Double.valueOf(lb_show_rates.getText());
            }
            SalebillDao.addTag2ProductTable(tbl_product, tbl_stones, cob_mainproduct,
                    tb_tag_number, tb_pc_disc, cb_va, cb_mc, tb_sm_id.getText(), where, order_rate);
        }
        // The handler keeps this call's where, and each call replaces the handler, so after a
        // bill, estimation or approval load (where 2) discount edits are ignored until a tag is
        // added.
        col_disc_per.setOnEditCommit((TableColumn.CellEditEvent<TagProducts, String> event) -> {
            if (where < 2) {
                TagProducts pr_tag = (event.getRowValue());
                if (!event.getNewValue().isEmpty()) {
                    // Limits by role, checked in this order: emp set is refused and reset to 0;
                    // accountant set allows up to 10; manager set allows up to 15; with none set,
                    // admin_discount from the settings is the limit. Example: a manager entering
                    // 12 applies it, while 18 alerts and sets 0. Above admin_discount the edit is
                    // not applied and no alert shows.
                    if (DashBoardController.emp == 0) {
                        if (DashBoardController.accountant == 0) {
                            if (DashBoardController.manager == 0) {
                                if (admin_discount >= Double.valueOf(event.getNewValue())) {
                                    pr_tag.setDisc_per(event.getNewValue());
                                    SalebillDao.setProductTableDiscPer(pr_tag);
                                }
                            } else if (15 >= Double.valueOf(event.getNewValue())) {
                                pr_tag.setDisc_per(event.getNewValue());
                                SalebillDao.setProductTableDiscPer(pr_tag);
                            } else {
                                MakeAlert.error("Manager 15% Discount Only");
                                pr_tag.setDisc_per("0");
                                SalebillDao.setProductTableDiscPer(pr_tag);
                            }
                        } else if (10 >= Double.valueOf(event.getNewValue())) {
                            pr_tag.setDisc_per(event.getNewValue());
                            SalebillDao.setProductTableDiscPer(pr_tag);
                        } else {
                            MakeAlert.error("Supervisor 10% Discount Only");
                            pr_tag.setDisc_per("0");
                            SalebillDao.setProductTableDiscPer(pr_tag);
                        }
                    } else {
                        MakeAlert.error("EMP User Access Denied...!");
                        pr_tag.setDisc_per("0");
                        SalebillDao.setProductTableDiscPer(pr_tag);
                    }
                } else {
                    // A cleared cell counts as a 0 percent discount.
                    pr_tag.setDisc_per("0");
                    SalebillDao.setProductTableDiscPer(pr_tag);
                }

                // refresh redraws the edited row before totals are rebuilt from its new values.
                tbl_product.refresh();
                //total
                if (tb_customer_gst.getText().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                    if (tb_customer_gst.getText().trim().length() == 15
                            && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                        totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
                    } else {
                        totalsOfProduct(0, 0, 0);
                    }
                } else {
                    totalsOfProduct(0, 0, 0);
                }
            }
        });
        // Each action cell holds its whole row object so the buttons have a row to act on; cells
        // with no item show no buttons.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory((final TableColumn<TagProducts, TagProducts> column) -> {
            return new TableCell<TagProducts, TagProducts>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);

                FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                private final JFXButton editButton = new JFXButton("", fa_edit);

                @Override
                protected void updateItem(TagProducts item, boolean empty) {
                    super.updateItem(item, empty);
                    if (item == null) {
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

                    // Refused with a warning when lock_nettotal is 1. Otherwise the row and its
                    // stones go into the shared static_products and static_stones lists for the
                    // weight product popup; after the popup returns, the old row and stones are
                    // removed, addTagToProductTable(1, 0) runs the add path and totals are redone.
                    // Focus returns to the tag number in both cases.
                    editButton.setOnAction((ActionEvent event) -> {
                        try {
                            if (lock_nettotal == 1) {
                                MakeAlert.warning("Access Denied");
                            } else {
                                DashBoardController.static_products = FXCollections.observableArrayList();
                                TagProducts edit_tag = getTableView().getItems().get(getIndex());
                                DashBoardController.static_products.add(edit_tag);
                                // Step 1: Collect and filter the stones to be removed
                                List<TagStones> filteredStones = new ArrayList<>();
                                // With no stones on the bill, static_stones keeps its current
                                // contents and nothing is removed from tbl_stones afterwards.
                                if (!tbl_stones.getItems().isEmpty()) {
                                    filteredStones = tbl_stones.getItems().stream()
                                            .filter(st -> st.getPr_id() == edit_tag.getSb_id())
                                            .collect(Collectors.toList());

                                    // Step 2: Copy the filtered stones to the static stones list
                                    DashBoardController.static_stones.clear();
                                    DashBoardController.static_stones.addAll(filteredStones);
                                }
                                sl.popupOpenWindow("soft/WeightProductAdd", "");
                                // After edit window closes, re-add and recalculate
                                tbl_product.getItems().remove(edit_tag);
                                tbl_stones.getItems().removeAll(filteredStones);
                                //total
                                addTagToProductTable(1, 0);
                                if (tb_customer_gst.getText().length() != 0) {
                                    gst_no = tb_customer_gst.getText().trim();
                                    if (tb_customer_gst.getText().trim().length() == 15
                                            && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                                        totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
                                    } else {
                                        totalsOfProduct(0, 0, 0);
                                    }
                                } else {
                                    totalsOfProduct(0, 0, 0);
                                }

                            }

                            tb_tag_number.requestFocus();

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    });
                    // Removes the row and every stone whose getPr_id equals its getSb_id, then
                    // rebuilds totals; no confirmation is asked.
                    deleteButton.setOnAction((ActionEvent event) -> {
                        TagProducts remove_tag = getTableView().getItems().get(getIndex());
                        tbl_product.getItems().remove(remove_tag);
                        tbl_stones.getItems().removeIf(tagStones -> tagStones.getPr_id() == remove_tag.getSb_id());
                        //total
                        if (tb_customer_gst.getText().length() != 0) {
                            gst_no = tb_customer_gst.getText().trim();
                            if (tb_customer_gst.getText().trim().length() == 15
                                    && !br_gstin.substring(0, 2).equals(gst_no.substring(0, 2))) {
                                totalsOfProduct(0, 1, 0);  // 1 for always is a Interstate
                            } else {
                                totalsOfProduct(0, 0, 0);
                            }
                        } else {
                            totalsOfProduct(0, 0, 0);
                        }
                        tb_tag_number.requestFocus();
                    });
                }
            };
        });
        // Binds the product columns to TagProducts and, below, the stone columns to TagStones on
        // every call.
        SalebillDao.productTable(col_tagno, col_dealer, col_mainproduct, col_product,
                col_hsn_code, col_huid, col_purity, col_pcs, col_gwt, col_swt, col_dia, col_nwt,
                col_rate, col_w_per, col_dir_w, col_tot_w, col_w_amount,
                col_mcpg, col_dir_mc, col_tot_mc, col_st_amount, col_size,
                col_counter, col_model, col_style, col_description,
                col_mainproduct2, col_purity2, col_nwt2, col_rate2,
                col_w_per2, col_dir_w2, col_tot_w2, col_w_amount2,
                col_mcpg2, col_dir_mc2, col_tot_mc2,
                col_sm_id, col_prid, col_is_pc, col_hm_amount, col_amount, col_disc_per,
                col_discount, col_tax_amount, col_gst_per, col_gst_amount, col_net_amount);
        SalebillDao.addTagStonesInTable(col_tag_id, col_stone_code, col_stone_name,
                col_stone_weight, col_dia_carets, col_stone_uom, col_stone_carets,
                col_stone_grams, col_stone_pcs, col_stone_rate, col_stone_amount, col_pr_id);
        //total, with IGST when the customer GSTIN is of another state, as gstNumberWork decides
        if (tb_customer_gst.getText().trim().length() == 15
                && !br_gstin.substring(0, 2).equals(tb_customer_gst.getText().trim().substring(0, 2))) {
            is_igst = 1;
        }
        totalsOfProduct(where, is_igst, 0);
    }

    /**
     * The one place that rebuilds tbl_totals, the average percent texts, tb_gst and tb_net_total
     * from the product rows. freeze is 0 in every call in this class and is_pc comes from the
     * settings.
     */
    private void totalsOfProduct(int where, int is_igst, int freeze) {
        SalebillDao.calculateTotalTableData(tbl_product, tbl_totals, txt_avg_disc_per, txt_avg_gst_per,
                tb_gst, tb_net_total,
                col_tot_qty, col_tot_gwt, col_tot_swt, col_tot_dia, col_tot_gold, col_tot_silver, col_tot_platinum,
                col_tot_avg_rate, col_tot_va_amount, col_tot_mc_amount, col_tot_st_amount, col_tot_hm_amount,
                col_tot_amount, col_tot_discount, col_tot_tax_amount, col_tot_gst_amount, col_tot_igst_amount,
                col_tot_net_amount, where, is_igst, is_pc, freeze);

    }

    /**
     * Copies the given payments into a new list and makes it DashBoardController.static_payments,
     * so later adds or removes on the source list, such as the payment popup's table, do not
     * change it; the Payment objects themselves are shared.
     */
    private static ObservableList<Payment> getPaymentData(ObservableList<Payment> payee) {
        ObservableList<Payment> sv = FXCollections.observableArrayList();
        for (Payment view : payee) {
            sv.add(view);
        }
        DashBoardController.static_payments = sv;
        return sv;
    }

    /**
     * Shows the given bills and binds the list columns. The date is read once here, so every print
     * button uses the date picked when the list was filled, not at click time.
     */
    private void addDataToTable(ObservableList<SalesAudit> list) {
        // convert from Local Date to Java date 
        Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date trans_date = new java.sql.Date(date1.getTime());

        tbl_bill_list.setItems(list);
        col_print.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_print.setCellFactory((final TableColumn<SalesAudit, SalesAudit> column) -> {
            return new TableCell<SalesAudit, SalesAudit>() {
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
                    // Reprints the clicked row's bill number with false as the sid argument and an
                    // empty rates string, using the current year, main product, cb flag and bill
                    // type, then returns focus to the phone search.
                    printButton.setOnAction((ActionEvent event) -> {

                        int cb = 0;
                        if (cb_wapp.isSelected()) {
                            cb = 1;
                        } else {
                            cb = 0;
                        }
                        SalesAudit view = getTableView().getItems().get(getIndex());
                        SalebillDao.billReprintTable(cob_fn_year.getValue(), cob_mainproduct.getValue(),
                                false, String.valueOf(view.getVno()), "", cb, trans_date, DashBoardController.bill_typee);
                        tb_search_phone_no.requestFocus();
                    });
                }
            };
        });

        // PropertyValueFactory finds each value through the named property or getter on
        // SalesAudit; col_net_amount1 shows tax_amount and col_total_amount shows net_amount.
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
     * Resets the screen for a new bill and the shared state with it: static_payments becomes null
     * so a save needs a fresh payment entry, check_bal becomes 0, and static_products and
     * static_stones become new lists. Payment methods are reloaded from PaymodeDao with SALES
     * RETURN added. In bill edit mode the bill number takes focus and the save button reads UPDATE
     * BILL; otherwise Tab skips the bill number and the salesman field takes focus.
     */
    private void clearAll() {
        JewelTalkUtils.hideAndCollapse(tbl_scheme);
        //here we setting some values and getting some values in static 
        lb_show_rates.setText("");
        tb_search_phone_no.setText("");
        btn_show_bills.setText("Show Todays Bills");
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        txt_balance.setText("");
        tbl_bill_list.toBack();
        tbl_stones.toBack();
        tbl_product.toFront();
        tb_billno.clear();
        DashBoardController.check_bal = 0;
        DashBoardController.static_payments = null;
        // cb_gst starts selected, so an Enter, Tab or button save passes sid false unless the box
        // is cleared first.
        cb_gst.setSelected(true);
        CategoryDao.getFnYear(cob_fn_year);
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
        DashBoardController.static_products = FXCollections.observableArrayList();
        DashBoardController.static_stones = FXCollections.observableArrayList();

        DashBoardController.payMethods = PaymodeDao.paymodeDaoCombo();
        DashBoardController.payMethods.addAll("SALES RETURN");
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

    /**
     * Enter shows the scheme table that clearAll hides and collapses.
     */
    @FXML
    private void onKeyMemberId(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            JewelTalkUtils.showAndRestore(tbl_scheme);
        }
    }

}
