/*
 * Runs the estimation screen: at startup it reads a date format from app_data/properties.yaml and
 * loads print and sale-bill settings, then builds an estimate from tag numbers the user types in.
 * Each added, edited, deleted or re-discounted product goes through addTagToProductTable, or
 * straight to totalsOfProduct, so the stones, grouped summary and totals tables are rebuilt from
 * tbl_product. A typed net total or the GST checkbox is spread back over the product rows by
 * SalebillDao, and the phone number looks up an existing customer. saveData stores the estimate
 * through EstimationDao, prints it with EstDesigns and clears the form. Static fields on
 * DashBoardController carry the greetings, offer, flat rate and the product being edited to the
 * popup and printer code.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.CustomerDao;
import dao.soft.EstimationDao;
import dao.soft.SalebillDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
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
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import main.StartApp;

import org.yaml.snakeyaml.Yaml;

import pojo.soft.EstSettings;
import pojo.soft.GetProductInfo;
import pojo.soft.SalebillSettings;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

import printers.EstDesigns;

public class EstAppController implements Initializable {

    @FXML
    private CheckBox cb_gst;
    @FXML
    private CheckBox cb_va;
    @FXML
    private CheckBox cb_mc;
    @FXML
    private CheckBox cb_offer;
    @FXML
    private Label lb_head_text;
    @FXML
    private DatePicker dp_trans_date;
    // FXML AnchorPane
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Text txt_avg_gst_per;
    @FXML
    private Text txt_avg_disc_per;
    @FXML
    private ToggleGroup group_tables;
    // BUTTONS
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_clear_discount;
    @FXML
    private JFXButton btn_payment_preview;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    // RADIO BUTTON
    @FXML
    private RadioButton rb_products_view;
    @FXML
    private RadioButton rb_stones_view;
    // COMBO BOXES
    @FXML
    private ComboBox<String> cob_fn_year;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private TextField tb_sm_id;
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
    private TextField tb_pc_disc;
    @FXML
    private TextField tb_greetings;
    @FXML
    private TextField tb_billno;
    @FXML
    private TextField tb_flat_rate;
    // TABLE VIEW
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
    private HBox hb_hide;
    @FXML
    private TableView<TagProducts> tbl_sum;
    @FXML
    private TableColumn<TagProducts, String> col_sum_product;
    @FXML
    private TableColumn<TagProducts, String> col_sum_purity;
    @FXML
    private TableColumn<TagProducts, String> col_sum_qty;
    @FXML
    private TableColumn<TagProducts, String> col_sum_gwt;
    @FXML
    private TableColumn<TagProducts, String> col_sum_swt;
    @FXML
    private TableColumn<TagProducts, String> col_sum_nwt;
    @FXML
    private TableColumn<TagProducts, String> col_sum_rate;
    @FXML
    private TableColumn<TagProducts, String> col_sum_va;
    @FXML
    private TableColumn<TagProducts, String> col_sum_total_va;
    @FXML
    private TableColumn<TagProducts, String> col_sum_mcpg;
    @FXML
    private TableColumn<TagProducts, String> col_sum_total_mc;
    @FXML
    private TableColumn<TagProducts, String> col_sum_tax_amount;
    @FXML
    private TableColumn<TagProducts, String> col_sum_gst_amount;
    @FXML
    private TableColumn<TagProducts, String> col_sum_net_amount;
    @FXML
    private TableView<TotalProducts> tbl_totals;;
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
     * Opens the WeightProductAdd popup, both for manual entry with tag "0" and for editing a row.
     */
    ScreenLoader sl = new ScreenLoader();
    ByteArrayOutputStream outputStream;
    /**
     * Stays null until initialize loads it, so onCbActionOffer relies on initialize having
     * completed.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    ObservableList<GetProductInfo> product_info;
    /**
     * va_discount and mc_discount pre-tick their checkboxes when equal to 1; emp_discount caps the
     * per-row discount edit; cus_id is 0 after clearAll and is set by the phone lookup; is_pc is
     * handed to every totals calculation.
     */
    private int va_discount, mc_discount, emp_discount, admin_discount,
            est_style, copies, cus_id, is_pc;
    /**
     * Customer and salesman values captured by saveData; clearAll resets them to empty strings,
     * and a blank field at save time leaves the previous value in place.
     */
    private String br_name, br_phone1, tagno, sm_name,
            phone_no, gst_no, name, address, head_name;
    /**
     * Discount limit for the current user: admin_discount when the user type is "1", otherwise
     * emp_discount.
     */
    private double check_disc;

    // From Properties file
    private DateFormat df;
    /**
     * Key/value map read from the YAML properties file; it is static, so every instance of this
     * controller sees the most recent load.
     */
    private static Map<String, String> get_properties_data;
    static Yaml yaml = new Yaml();
    /**
     * Print options copied from the estimation settings and passed unchanged to
     * EstDesigns.printEstData.
     */
    private int print_logo, print_branch, print_phone, print_rate, print_stones,
            print_br_size, print_qr_size;

    /**
     * Initializes the controller class.
     *
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Hands the root and header panes, the buttons, the header label, the title "Estimation"
        // and StartApp.est_status to the shared screen setup in Get.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_refresh,
                btn_print, btn_clear_discount, btn_payment_preview,
                btn_refresh, btn_exit, lb_head_text, "Estimation", StartApp.est_status);
        // Runs first, so the tables start empty, the static product and stone lists are fresh and
        // focus sits on the salesman field before any settings are applied.
        clearAll();
        // Greetings start empty and are set again below only when the sale-bill settings have the
        // offer switched on.
        DashBoardController.greetings = "";
        try {
            // The path is relative, so it resolves against the process working directory;
            // try-with-resources closes the stream even if loading fails.
            try (FileInputStream in = new FileInputStream(new File("app_data/properties.yaml"))) {
                get_properties_data = yaml.load(in);
            }
            // The EST_dateFormat key must be present, because its value is passed straight to
            // SimpleDateFormat as the pattern for printed dates.
            df = new SimpleDateFormat(get_properties_data.get("EST_dateFormat"));

            // Each returned row overwrites the print fields, so with several rows the last one
            // wins, and with none they keep their default zero or null values.
            for (EstSettings es : EstimationDao.getEstSettings(3, 0, 1, 1, 1, 1,
                    1, 1, 1, 1, 0, 0.0, "")) {
                this.print_logo = es.getPrint_logo();
                this.print_branch = es.getPrint_branch();
                this.print_phone = es.getPrint_phone();
                this.print_rate = es.getPrint_rate();
                this.print_stones = es.getPrint_stones();
                this.print_br_size = es.getBr_size();
                this.print_qr_size = es.getQr_size();
                this.copies = es.getCopies();
                head_name = es.getHead_name();
            }
            // Same last-row-wins rule; the offer branch also mirrors greetings, the offer flag and
            // the flat rate into DashBoardController statics for the printer.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                est_style = ss.getEst_print_show();
                va_discount = ss.getVa_discount();
                mc_discount = ss.getMc_discount();
                emp_discount = ss.getEmp_discount();
                admin_discount = ss.getAdmin_discount();
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                is_pc = ss.getIs_pc();
                // With an offer of 1 the greetings and flat-rate text fields are pre-filled; any
                // other value clears the offer flag and zeroes the flat rate.
                if (ss.getOffer() == 1) {
                    cb_offer.setSelected(true);
                    tb_greetings.setText(ss.getGreetings());
                    tb_flat_rate.setText(String.valueOf(ss.getFlat_rate()));
                    DashBoardController.greetings = ss.getGreetings();
                    DashBoardController.offer = 1;
                    DashBoardController.flat_rate = ss.getFlat_rate();
                } else {
                    cb_offer.setSelected(false);
                    DashBoardController.offer = 0;
                    DashBoardController.flat_rate = 0;
                }
            }
            // Only a stored value of exactly 1 ticks the VA discount box; any other value leaves
            // it unticked.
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
            // The piece discount field starts at "0", and addTag2ProductTable reads it for every
            // new tag.
            tb_pc_disc.setText("0");
            // Picks the limit by user type, for example admin_discount 10 and emp_discount 5 give
            // check_disc 10 for type "1" and 5 for anyone else.
            if (JewelTalkUtils.getUserType().equals("1")) {
                check_disc = admin_discount;
            } else {
                check_disc = emp_discount;
            }
        } catch (IOException ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onCbActionOffer(ActionEvent event) {
        // Ticking the box sets greetings from the last settings row, and unticking empties it;
        // saveData later overwrites greetings from the text field anyway.
        if (cb_offer.isSelected()) {
            for (SalebillSettings ss : sb_settings) {
                DashBoardController.greetings = ss.getGreetings();
            }
        } else {
            DashBoardController.greetings = "";
        }
    }

    @FXML
    private void onKeyGreetings(KeyEvent event) {
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyPcDisc(KeyEvent event) {
        // Enter sends the cursor on to the tag number field.
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onKeyBillNo(KeyEvent event) {
        // The bill number field is formatted with a limit of 5 on every key press, before Enter is
        // checked.
        Support.numberAndLimitFormat(tb_billno, 5);
        if (event.getCode() == KeyCode.ENTER) {
            // Loads a saved estimation into the tables, the customer fields, the salesman field
            // and the date picker.
            EstimationDao.getEstimationDetails(tbl_product, tbl_stones,
                    cob_mainproduct, tb_billno, tb_phone_number,
                    tb_customer_gst, tb_customer_name, tb_customer_address,
                    tb_sm_id, btn_print, dp_trans_date);
            // where = 2 adds no tag and leaves the edit, delete and discount handlers inert, so
            // the loaded rows can't be changed; the call only rebinds columns and refreshes the
            // summary.
            addTagToProductTable(2, 0);
            // Totals are recomputed with where 0 after the where-2 pass.
            totalsOfProduct(0, 0, 0);
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onBillPrint(ActionEvent event) {
    }

    @FXML
    private void onKeyFnYear(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onActionFnYear(ActionEvent event) {
    }

    @FXML
    private void onKeySmId(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_sm_id, 45);
        if (event.getCode() == KeyCode.ENTER) {
            // Enter and Tab both replace the typed salesman id with the name returned by
            // JewelTalkUtils.getSm_name, then move to the tag field.
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_sm_id.setText(JewelTalkUtils.getSm_name(tb_sm_id.getText()));
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onKeyTagNumber(KeyEvent event) {
        // The tag field is limited to 15 characters by the Support helper on every key press.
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
     * Handles a tag entry: "0" opens the manual weight-product popup, a tag already in tbl_product
     * is cleared with an error, any other tag is added, and an empty field either moves on to the
     * phone number when rows exist or shakes the field when the table is empty.
     */
    private void tagNumberWork() {
        try {
            // The row count is read before anything is added, so it reflects the table as it stood
            // when the key was pressed.
            int products = tbl_product.getItems().size();
            if (tb_tag_number.getText().length() != 0) {
                tagno = tb_tag_number.getText();
                if (!tagno.equals("0")) {
                    // Duplicate check, for example typing 1234 when 1234 is already listed clears
                    // the field and adds nothing.
                    if (SalebillDao.checkTagNumber(tbl_product, tb_tag_number)) {
                        tb_tag_number.clear();
                        MakeAlert.error("Tag number already Added!");
                    } else {
                        addTagToProductTable(0, 0);
                    }
                } else {
                    // addTagToProductTable runs as soon as the popup call returns, with the same
                    // where value of 0 as a normal tag.
                    sl.popupOpenWindow("soft/WeightProductAdd", "");
                    addTagToProductTable(0, 0);
                }
            } else {
                if (products != 0 && tb_tag_number.getText().length() == 0) {
                    tb_phone_number.requestFocus();
                } else {
                    Support.shakePlay(tb_tag_number);
                }
            }
        } catch (IOException ex) {
            // An IOException from opening the popup is reported through the shared error display.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    @FXML
    private void onKeyCbGst(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_net_total.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_net_total.requestFocus();
        }
    }

    @FXML
    private void onActionCbGst(ActionEvent event) {
        // The DAO sets the product rows' GST according to the checkbox; refresh makes the table
        // re-read the changed values before totals are recalculated.
        SalebillDao.setProductTableGstZero(tbl_product, cb_gst);
        tbl_product.refresh();
        totalsOfProduct(0, 0, 0);
    }

    @FXML
    private void onClearDiscount(ActionEvent event) {
        // Acts only when a net total has been typed; that figure is passed to
        // resetProductTableFinalNetAmount, and the totals are then recalculated.
        if (tb_net_total.getText().length() != 0) {
            SalebillDao.resetProductTableFinalNetAmount(tbl_product,
                    Double.valueOf(tb_net_total.getText()));
            totalsOfProduct(0, 0, 0);
            cb_gst.requestFocus();
        }
    }

    @FXML
    private void onKeyNetTotal(KeyEvent event) throws IOException {
        // The Support helper formats the net total on every key press, before Enter or Tab is
        // handled.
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
     * Spreads the typed net total over the product rows through SalebillDao, with the GST checkbox
     * state, and then recalculates totals.
     */
    private void netTotalWork() {
        if (tb_net_total.getText().length() != 0) {
            SalebillDao.setProductTableFinalNetAmount(tbl_totals, tbl_product,
                    cb_gst, Double.valueOf(tb_net_total.getText()));
            totalsOfProduct(0, 0, 0);
            // txt_avg_disc_per is read after totalsOfProduct has refreshed it, so it must hold a
            // number at this point or Double.valueOf throws.
            if (check_disc <= Double.valueOf(txt_avg_disc_per.getText())) {
                tb_phone_number.requestFocus();
            } else {
                tb_phone_number.requestFocus();
            }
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

    private void phoneNumberWork() {
        if (tb_phone_number.getText().length() != 0) {
            // The DAO fills the name, address and GST fields and returns the customer id; a
            // positive id means a known customer, so focus jumps straight to payment preview.
            cus_id = CustomerDao.getCustomerDataByPhoneno(tb_phone_number.getText(),
                    tb_customer_name, tb_customer_address, tb_customer_gst);
            if (cus_id > 0) {
                btn_payment_preview.requestFocus();
            } else {
                tb_customer_name.requestFocus();
            }
        } else {
            // With no phone number, cus_id keeps its current value, which is 0 after clearAll.
            tb_customer_name.requestFocus();
        }
        // Totals are recalculated whichever branch ran, including an empty phone number.
        totalsOfProduct(0, 0, 0);
    }

    @FXML
    private void onKeyCustomerGst(KeyEvent event) {
        // Only limits and upper-cases the GST text to 15 characters; this field has no Enter or
        // Tab navigation.
        Support.textUppercaseAndLimiter(tb_customer_gst, 15);
    }

    @FXML
    private void onKeyCustomerName(KeyEvent event) {
        // Limited to 245 characters; Enter or Tab moves on to the address.
        Support.textUppercaseAndLimiter(tb_customer_name, 245);
        if (event.getCode() == KeyCode.ENTER) {
            tb_customer_address.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_customer_address.requestFocus();
        }
    }

    @FXML
    private void onKeyCustomerAddress(KeyEvent event) {
        // Limited to 545 characters; Enter or Tab moves focus to the payment preview button.
        Support.textUppercaseAndLimiter(tb_customer_address, 545);
        if (event.getCode() == KeyCode.ENTER) {
            btn_payment_preview.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            btn_payment_preview.requestFocus();
        }
    }

    @FXML
    private void onKeyPaymentPreview(KeyEvent event) {
        // Enter on the focused button saves, as clicking it does.
        if (event.getCode() == KeyCode.ENTER) {
            saveData();
        }
    }

    @FXML
    private void onPaymentPreview(ActionEvent event) {
        // SAVE AND PRINT THE ESTIMATION
        saveData();
    }

    @FXML
    private void onActionProductsView(ActionEvent event) {
        // The product and stone tables share one area, and the selected view is brought to the
        // front.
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

    /**
     * Saves and prints the estimate, refusing when tbl_product is empty; each non-blank trimmed
     * field overwrites its captured value, and a blank one keeps the previous value.
     */
    private void saveData() {
        try {
            int products = tbl_product.getItems().size();
            if (products != 0) {
                if (tb_sm_id.getText().trim().length() != 0) {
                    sm_name = tb_sm_id.getText().trim();
                }
                if (tb_customer_name.getText().trim().length() != 0) {
                    name = tb_customer_name.getText().trim();
                }
                if (tb_customer_address.getText().trim().length() != 0) {
                    address = tb_customer_address.getText().trim();
                }
                if (tb_phone_number.getText().trim().length() != 0) {
                    phone_no = tb_phone_number.getText().trim();
                }
                if (tb_customer_gst.getText().trim().length() != 0) {
                    gst_no = tb_customer_gst.getText().trim();
                }
                // The offer values are taken from the on-screen fields at save time, so edits made
                // after initialize reach the printer.
                if (tb_greetings.getText().trim().length() != 0) {
                    DashBoardController.greetings = tb_greetings.getText().trim();
                } else {
                    DashBoardController.greetings = "";
                }
                if (tb_flat_rate.getText().trim().length() != 0) {
                    // A flat rate such as "abc" makes Double.valueOf throw before anything is
                    // saved; the catch below then clears the form and shows the error.
                    DashBoardController.flat_rate = Double.valueOf(tb_flat_rate.getText().trim());
                } else {
                    DashBoardController.flat_rate = 0;
                }
                int est_id = 0;
                if (cb_offer.isSelected()) {
                    DashBoardController.offer = 1;
                } else {
                    DashBoardController.offer = 0;
                }

                // Stores the totals, product rows and stone rows with the customer and branch
                // details, and returns the new estimation number used for printing and the alert.
                est_id = EstimationDao.saveEstimationData(tbl_totals.getItems(), tbl_product.getItems(), tbl_stones.getItems(), 1, cus_id, sm_name, phone_no, gst_no, name, address, "mp", br_name, br_phone1);
                outputStream = new ByteArrayOutputStream();
                // Printing reads the live table lists, so it must run before clearAll, which
                // empties them.
                EstDesigns.printEstData(est_id, tbl_product.getItems(), tbl_stones.getItems(), head_name, br_name, br_phone1, sm_name, name, phone_no, address, "images/est_logo.png", DashBoardController.est_path, DashBoardController.greetings, DashBoardController.flat_rate, DashBoardController.offer, est_style, copies, print_logo, print_branch, print_phone, print_rate, print_stones, print_br_size, print_qr_size, df);
                // Clearing comes after printing so the printer still sees the rows, and the
                // confirmation shows the number returned by the save.
                clearAll();
                MakeAlert.confirmation("Est No: " + est_id + "  Saved Successfull");
            } else {
                MakeAlert.error("Please add at least one product..!");
            }
        } catch (NumberFormatException ex) {
            clearAll();
            JewelTalkUtils.findErrorThenShowException(ex);
            MakeAlert.error("Critical ERROR! Please contact Admin!");
        }
    }

    /**
     * Adds a tag when where is below 2 (0 for a typed tag, 1 after editing, 2 after loading a
     * bill), then reinstalls the column handlers, rebinds columns and refreshes the summary and
     * totals. Each call replaces the earlier handlers, so the where value of the latest call
     * decides whether edit, delete and discount do anything.
     */
    private void addTagToProductTable(int where, int is_igst) {
        if (where < 2) {
            SalebillDao.addTag2ProductTable(tbl_product, tbl_stones,
                    cob_mainproduct, tb_tag_number, tb_pc_disc, cb_va, cb_mc,
                    tb_sm_id.getText(), where, 0.0);
        }
        // Discount edits above emp_discount are ignored whatever the user type, for example with a
        // limit of 5, entering 7 leaves the row unchanged, 3 is applied and an empty entry sets 0;
        // refresh then redraws the row.
        col_disc_per.setOnEditCommit(event -> {
            if (where < 2) {
                TagProducts pr_tag = event.getRowValue();
                if (!event.getNewValue().isEmpty()) {
                    if (emp_discount >= Double.valueOf(event.getNewValue())) {
                        pr_tag.setDisc_per(event.getNewValue());
                        SalebillDao.setProductTableDiscPer(pr_tag);
                    }
                } else {
                    pr_tag.setDisc_per("0");
                    SalebillDao.setProductTableDiscPer(pr_tag);
                }
                tbl_product.refresh();
                totalsOfProduct(0, 0, 0);
            }
        });
        // Each action cell gets its row object as its value, so empty rows receive null and show
        // no buttons.
        col_action.setCellValueFactory(param -> new ReadOnlyObjectWrapper(param.getValue()));
        col_action.setCellFactory(param -> new TableCell<TagProducts, TagProducts>() {
            // The icons and buttons belong to the cell, which the table reuses as rows scroll, so
            // their handlers and colours are set again on every updateItem.
            FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
            private final JFXButton deleteButton = new JFXButton("", fa_trash);
            FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
            private final JFXButton editButton = new JFXButton("", fa_edit);

            @Override
            protected void updateItem(TagProducts tl, boolean empty) {
                super.updateItem(tl, empty);
                // Empty rows clear the graphic and return early, so no buttons stay behind on
                // recycled cells.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }

                // FONT-AWESOME TRASH DELETE BUTTON CODE
                fa_trash.setFill(Color.RED);
                deleteButton.setOnMouseEntered(event -> {
                    fa_trash.setFill(Color.BLACK);
                });
                deleteButton.setOnMouseExited(event -> {
                    fa_trash.setFill(Color.RED);
                });
                // FONT-AWESOME PENCIL EDIT BUTTON CODE
                fa_edit.setFill(Color.RED);
                editButton.setOnMouseEntered(event -> {
                    fa_edit.setFill(Color.BLACK);
                });
                editButton.setOnMouseExited(event -> {
                    fa_edit.setFill(Color.RED);
                });
                // FONT-AWESOME ICON STYLES
                fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(editButton, deleteButton));

                // ON ACTION FOR EDIT BUTTON
                editButton.setOnAction(event -> {
                    try {
                        // EDIT METHOD
                        if (where < 2) {
                            // A new static_products list holding only this row is handed to the
                            // WeightProductAdd popup.
                            DashBoardController.static_products = FXCollections.observableArrayList();
                            TagProducts edit_tag = getTableView().getItems().get(getIndex());
                            DashBoardController.static_products.add(edit_tag);
                            sl.popupOpenWindow("soft/WeightProductAdd", "");
                            // The original row is removed only after the popup returns, then the
                            // edited product is added back with where = 1.
                            tbl_product.getItems().remove(edit_tag);
                            addTagToProductTable(1, 0);
                            totalsOfProduct(0, 0, 0);
                            tb_tag_number.requestFocus();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                });
                // ON ACTION FOR DELETE BUTTON
                deleteButton.setOnAction(event -> {
                    // REMOVE METHOD
                    if (where < 2) {
                        // Deleting a product also removes every stone whose pr_id matches the
                        // product's sb_id, so no orphan stones stay in tbl_stones.
                        TagProducts remove_tag = getTableView().getItems().get(getIndex());
                        tbl_product.getItems().remove(remove_tag);
                        tbl_stones.getItems().removeIf(tagStones -> tagStones.getPr_id() == remove_tag.getSb_id());
                        totalsOfProduct(0, 0, 0);
                        tb_tag_number.requestFocus();
                    }
                });
            }
        });
        // PRODUCT TABLE
        SalebillDao.productTable(col_tagno, col_dealer, col_mainproduct,
                col_product, col_hsn_code, col_huid, col_purity, col_pcs, col_gwt,
                col_swt, col_dia, col_nwt, col_rate, col_w_per, col_dir_w, col_tot_w,
                col_w_amount, col_mcpg, col_dir_mc, col_tot_mc, col_st_amount, col_size,
                col_counter, col_model, col_style, col_description, col_mainproduct2,
                col_purity2, col_nwt2, col_rate2, col_w_per2, col_dir_w2, col_tot_w2,
                col_w_amount2, col_mcpg2, col_dir_mc2, col_tot_mc2, col_sm_id,
                col_prid, col_is_pc, col_hm_amount, col_amount, col_disc_per,
                col_discount, col_tax_amount, col_gst_per, col_gst_amount, col_net_amount);
        // STONE TABLE
        SalebillDao.addTagStonesInTable(col_tag_id, col_stone_code, col_stone_name, col_stone_weight, col_dia_carets, col_stone_uom, col_stone_carets, col_stone_grams, col_stone_pcs, col_stone_rate, col_stone_amount, col_pr_id);
        // The summary is rebuilt from tbl_product after every change, and totals follow with the
        // caller's where and is_igst.
        showSumTable();
        totalsOfProduct(where, is_igst, 0);
    }

    /**
     * Groups product rows into tbl_sum by main product, product, purity, VA percent and MC per
     * gram, adding up pieces and amounts.
     */
    private void showSumTable() {
        Map<String, TagProducts> productSumsMap = new HashMap<>();
        for (TagProducts item : tbl_product.getItems()) {
            String mainProduct = item.getMainproduct();
            String prname = item.getProduct();
            String purity = item.getPurity();
            String va = item.getW_per() + "";
            String mcpg = item.getMcpg() + "";
            // The key joins the five values without a separator; the main product is part of the
            // key but is not passed to the summary row.
            String key = mainProduct + prname + purity + va + mcpg;
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double rate = item.getRate();
            double dva = item.getW_per();
            double dwt = item.getTot_w();
            double dmc = item.getMcpg();
            double dtmc = item.getTot_mc();
            double amount = item.getTot_mc();
            double tax_a = item.getAmount();
            double gst_a = item.getGst_amount();
            double net_a = item.getNet_amount();
            // A repeated key adds to the existing summary row, and the first row with a key
            // creates it.
            if (productSumsMap.containsKey(key)) {
                TagProducts exSum = productSumsMap.get(key);
                exSum.setPcs(exSum.getPcs() + pcs);
                // Only weight-priced rows (is_pc 0) add weights and totals. Example: a 5 g row
                // plus a piece-priced row with the same key give pcs 2 and a net weight that stays
                // at 5.
                if (item.getIs_pc() == 0) {
                    exSum.setGwt(exSum.getGwt() + gwt);
                    exSum.setSwt(exSum.getSwt() + swt);
                    exSum.setNwt(exSum.getNwt() + nwt);
                    exSum.setDir_w(exSum.getDir_w() + dwt);
                    exSum.setDir_mc(exSum.getDir_mc() + dtmc);
                }
                exSum.setAmount(exSum.getAmount() + amount);
                exSum.setTax_amount(exSum.getTax_amount() + tax_a);
                exSum.setGst_amount(exSum.getGst_amount() + gst_a);
                exSum.setNet_amount(exSum.getNet_amount() + net_a);
            } else {
                if (item.getIs_pc() == 0) {
                    productSumsMap.put(key, new TagProducts(prname, purity, pcs, gwt,
                            swt, nwt, rate, dva, dwt, dmc, dtmc, amount, tax_a, gst_a, net_a));
                } else {
                    // A group that starts with a piece-priced row gets zero weights and rates, and
                    // only its pieces and amounts carry values.
                    productSumsMap.put(key, new TagProducts(prname, purity, pcs, 0.0, 0.0, 0.0, 0.0,
                            0.0, 0.0, 0.0, 0.0, amount, tax_a, gst_a, net_a));
                }
            }
        }
        // HashMap values come back in no fixed order, so summary rows may appear in a different
        // order after each rebuild.
        ObservableList<TagProducts> list = FXCollections.observableArrayList(productSumsMap.values());
        tbl_sum.setItems(list);
        // PropertyValueFactory finds each value through the TagProducts getter matching the given
        // property name.
        col_sum_product.setCellValueFactory(new PropertyValueFactory("product"));
        col_sum_purity.setCellValueFactory(new PropertyValueFactory("purity"));
        col_sum_qty.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_sum_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_sum_swt.setCellValueFactory(new PropertyValueFactory("swt"));
        col_sum_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_sum_rate.setCellValueFactory(new PropertyValueFactory("rate"));
        col_sum_va.setCellValueFactory(new PropertyValueFactory("w_per"));
        col_sum_total_va.setCellValueFactory(new PropertyValueFactory("dir_w"));
        col_sum_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg"));
        col_sum_total_mc.setCellValueFactory(new PropertyValueFactory("tot_mc"));
        col_sum_tax_amount.setCellValueFactory(new PropertyValueFactory("tax_amount"));
        col_sum_gst_amount.setCellValueFactory(new PropertyValueFactory("gst_amount"));
        col_sum_net_amount.setCellValueFactory(new PropertyValueFactory("net_amount"));
    }

    /**
     * Recalculates tbl_totals, the average discount and GST texts and the GST and net total fields
     * from the product rows; callers in this file always pass freeze as 0, and only
     * addTagToProductTable passes a non-zero where.
     */
    private void totalsOfProduct(int where, int is_igst, int freeze) {
        // CALCULATE ALL PRODUCTS TABLE TOTALS
        SalebillDao.calculateTotalTableData(tbl_product, tbl_totals, txt_avg_disc_per,
                txt_avg_gst_per, tb_gst, tb_net_total, col_tot_qty, col_tot_gwt,
                col_tot_swt, col_tot_dia, col_tot_gold, col_tot_silver, col_tot_platinum, col_tot_avg_rate,
                col_tot_va_amount, col_tot_mc_amount, col_tot_st_amount,
                col_tot_hm_amount, col_tot_amount, col_tot_discount,
                col_tot_tax_amount, col_tot_gst_amount, col_tot_igst_amount,
                col_tot_net_amount, where, is_igst, is_pc, freeze);

    }

    private void clearAll() {
        // Resets the screen for a new estimate: the static lists the popup reads are replaced, GST
        // is ticked again and the financial years are reloaded.
        JewelTalkUtils.hideAndCollapse(hb_hide);
        DashBoardController.static_products = FXCollections.observableArrayList();
        DashBoardController.static_stones = FXCollections.observableArrayList();
        cb_gst.setSelected(true);
        JewelTalkUtils.getFnYears(cob_fn_year);
        txt_avg_disc_per.setText("");
        txt_avg_gst_per.setText("");
        cob_mainproduct.getSelectionModel().clearSelection();
        tb_sm_id.clear();
        tb_tag_number.clear();
        tb_gst.clear();
        tb_net_total.clear();
        tb_phone_number.clear();
        tb_customer_gst.clear();
        tb_customer_name.clear();
        tb_customer_address.clear();
        // All four tables are emptied, so the summary and totals drop their old rows too.
        tbl_product.getItems().clear();
        tbl_stones.getItems().clear();
        tbl_sum.getItems().clear();
        tbl_totals.getItems().clear();
        // The captured values are reset, so a blank field on the next save sends an empty string.
        cus_id = 0;
        sm_name = "";
        tagno = "";
        phone_no = "";
        gst_no = "";
        name = "";
        address = "";
        // The bill number, greetings, flat rate, offer box, piece discount and date picker are not
        // cleared here; focus goes back to the salesman field.
        tb_sm_id.requestFocus();
    }

    @FXML
    private void onKeyFlatRate(KeyEvent event) {
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
    }
}
