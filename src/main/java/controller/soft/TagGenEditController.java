/*
 * Drives a JavaFX form that loads an existing stock tag by its number, lets the user edit its
 * dealer, product, purity, weights, stones, prices and picture, and writes it back through
 * StockDao marked "Updated". Entering a tag number calls setTagDetails, which fills the combos and
 * boxes. Enter-key handlers then move focus from field to field, and in MRP mode they recompute
 * prices through calculate. collectData copies the controls into instance fields, saves only when
 * the required values are present, and then resets everything with clearAll. Stone rows reach the
 * save call through DashBoardController.static_stones, which this class replaces when a tag loads,
 * when stones are added and when the form is cleared.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.LabelDao;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.StockDao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Date;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.yaml.snakeyaml.Yaml;

import pojo.KeyValue;
import pojo.soft.GetProductInfo;
import pojo.soft.TagLabel;
import pojo.soft.TagStones;

import suport.FilterComboBox;
import suport.ImageConvertor;
import suport.WebCamAccess;

public class TagGenEditController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private ImageView img_pic;
    @FXML
    private ImageView img_pic1;
    @FXML
    private CheckBox cb_mrp_tag;
    @FXML
    private CheckBox cb_half_tag;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private RadioButton rb_products;
    @FXML
    private RadioButton rb_categories;
    @FXML
    private JFXButton btn_web_cam;
    @FXML
    private JFXButton btn_goto_folder;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_dealer;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private ComboBox<String> cob_model;
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_size;
    @FXML
    private Text txt_hsnc;
    @FXML
    private Text txt_w_per;
    @FXML
    private Text txt_dir_w;
    @FXML
    private Text txt_mcpg;
    @FXML
    private Text txt_dir_mc;
    @FXML
    private Text txt_huid1;
    @FXML
    private TextField tb_tag_reprint;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_swt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_st_amount;
    @FXML
    private TextField tb_w_per_rate;
    @FXML
    private TextField tb_dir_w_discount_per;
    @FXML
    private TextField tb_mcpg_amount;
    @FXML
    private TextField tb_dir_mc_gst_per;
    @FXML
    private TextField tb_huid1_net_amount;
    @FXML
    private TextField tb_huid2;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_style;

    /**
     * Opens the stone popup from onKeySwt.
     */
    ScreenLoader sl = new ScreenLoader();

    private static Date trans_date = JewelTalkUtils.getBranchSqlTransDate();

    ObservableList<GetProductInfo> product_info;
    /**
     * Key list handed to the save call for printing; only labelCheck assigns it, so it holds null
     * until the MRP checkbox is first actioned.
     */
    ObservableList<KeyValue> label_keys;

    /**
     * Read once when each controller instance is built and passed unchanged to every save.
     */
    private int stone_print_type = JewelTalkUtils.getStonePrintStyle();
    /**
     * Stays 0 in this class and is the last argument of the save call.
     */
    private int path_type = 0;
    /**
     * Working copies of the form values. collectData fills them from the controls, TagLabel
     * receives them, and clearAll resets them.
     */
    private String orderno;
    private String tagno;
    private String dealer;
    private String mainproduct;
    private String product_code;
    private String product;
    private String purity;
    private String huid1;
    private String huid2;
    private String counter;
    private String model;
    private String style;
    private String description;
    private String size;
    /**
     * The fields ending in 2, together with tounch, are never read from the form here; TagLabel
     * receives whatever clearAll last gave them.
     */
    private String mainproduct2;
    private String purity2;
    private int lotno;
    private int lot_pcs;
    private int pc;
    /**
     * clearAll resets pcs to 1, while calculate writes 0 when the pieces box is blank, so the
     * value a save sees depends on which ran last.
     */
    private int pcs;
    /**
     * Reset to 0 by clearAll and read only by focusSwift.
     */
    private int focus_pur_tounch;
    private int focus_pur_rate;
    private double lot_gwt;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    /**
     * In weight mode tot_w and tot_mc are the computed wastage and making totals; in MRP mode
     * collectData zeroes all six.
     */
    private double w_per;
    private double dir_w;
    private double tot_w;
    private double mcpg;
    private double dir_mc;
    private double tot_mc;
    private double st_amount;
    private double nwt2;
    private double w_per2;
    private double dir_w2;
    private double tot_w2;
    private double mcpg2;
    private double dir_mc2;
    private double tot_mc2;
    /**
     * Used only in MRP mode, where the five price boxes hold rate, discount %, amount, GST % and
     * net amount instead of wastage and making figures.
     */
    private double mrp_rate;
    private double disc_per;
    private double amount;
    private double gst_per;
    private double net_amount;
    private double tounch;
    /**
     * Only collectData sets this to true and only clearAll sets it back to false.
     */
    private boolean half_tag;
    /**
     * Bytes of the picture in img_pic, taken at save time; null when no picture is shown.
     */
    private byte[] imageData;
    private FileInputStream fis;

    /**
     * One parser shared by every instance of the class.
     */
    static Yaml yaml = new Yaml();
    /**
     * Both maps are static, so all instances share them, and each call to initialize replaces them
     * with fresh loads of the same file.
     */
    private static Map<String, String> data, get_properties_data;
    /**
     * A relative path, so Java resolves it against the process working directory.
     */
    String path = "app_data/properties.yaml";

    /**
     * 0 while the webcam is idle and 1 while its live feed is showing; onActionWebCam flips it.
     */
    private int cam;
    /**
     * One chooser per controller, so the filter that initialize adds is registered only once per
     * form.
     */
    FileChooser fileChooser = new FileChooser();

    /**
     * Built from the TAG_dateFormat pattern and used only when the save call prints labels.
     */
    DateTimeFormatter date_formatter;
    private String label_height;
    private String label_width;
    private String branch_name;
    private String printer_name, printer_lang;

    @FXML
    private ToggleGroup tg_products;

    /**
     * Runs once after injection. The properties must be loaded first because the later steps read
     * them, and clearAll must run last because it needs the injected controls.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        try {

            // try-with-resources closes the stream even if the YAML load throws.
            try (FileInputStream in = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(in);
            }

            //Date Format
            date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("TAG_dateFormat"));

            //Label Print Sizes
            label_height = get_properties_data.get("TAG_PRINT_HEIGHT");
            // Label sizes are kept as the raw strings from the file and passed to the save call
            // unchanged.
            label_width = get_properties_data.get("TAG_PRINT_WIDTH");

            //Branch Name
            branch_name = get_properties_data.get("BRANCH_NAME");
            printer_name = get_properties_data.get("PRINTER_NAME");
            printer_lang = get_properties_data.get("PRINTER_LANG");

            // Passes the shared buttons, panes and the heading text "Stock Edit" to the common
            // setup in Get.
            Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Stock Edit", 0);

            // Restricts the picker in onGotoFolder to PNG and JPEG files.
            fileChooser.getExtensionFilters().addAll(
                    new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.jpeg"));

            // Reads the same file a second time into the second static map.
            try (FileInputStream in = new FileInputStream(new File(path))) {
                data = yaml.load(in);
            }

            // Starts from an empty form, with the counter and model lists loaded and focus on the
            // tag number box.
            clearAll();

        } catch (IOException ex) {
            // A failure in either file read lands here, and clearAll is then skipped for this
            // opening.
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }

    /**
     * Discards any edits without saving, with the same reset that follows a successful save.
     */
    @FXML
    private void onClear(ActionEvent event) {

        clearAll();
    }

    /**
     * A two-press cycle: the first press shows a live feed, and the second captures a still into
     * img_pic.
     */
    @FXML
    private void onActionWebCam(ActionEvent event) {

        // img_pic1 carries the live feed and img_pic the still, so the two views swap z-order to
        // show the active one.
        if (cam == 0) {
            img_pic1.toFront();
            img_pic.toBack();
            WebCamAccess.startWebcamFeed(img_pic1);
            btn_web_cam.setText("Capture");
            cam = 1;

        } else if (cam == 1) {
            img_pic.toFront();
            img_pic1.toBack();
            // The captured still lands in img_pic, the view collectData converts to bytes on save.
            WebCamAccess.captureImage(img_pic, "tag_image");
            btn_web_cam.setText("OpenCam");
            cam = 0;
            // Focus moves to save, so Enter on the next key press saves the tag.
            btn_save.requestFocus();
        }

    }

    @FXML
    private void onGotoFolder(ActionEvent event) {

        // Passing the owner window makes the open dialog modal to this form.
        Window owner = tb_description.getScene().getWindow();

        // Create a default directory object
        File defaultDirectory = new File(get_properties_data.get("FILE_PATH"));
        // Set the initial directory
        fileChooser.setInitialDirectory(defaultDirectory);

        // Open a file chooser dialog
        File file = fileChooser.showOpenDialog(owner);

        // If a file was selected, load the image
        if (file != null) {
            // Only the image is loaded here; its bytes are taken from the view when the tag is
            // saved.
            Image image = new Image(file.toURI().toString());
            img_pic.setImage(image);
        }
        // Focus moves to save even when the dialog is cancelled, which leaves the current picture
        // in place.
        btn_save.requestFocus();
    }

    /**
     * Only the MRP checkbox is wired to labelCheck in this class; ticking half tag here does not
     * change label_keys until this handler runs again.
     */
    @FXML
    private void onActionCbMrpTag(ActionEvent event) {

        labelCheck();
    }

    /**
     * MRP takes precedence over half tag. label_keys survives clearAll, so the last choice made
     * here carries over to later tags; the captions always follow the MRP box.
     */
    private void labelCheck() {
        if (cb_mrp_tag.isSelected()) {

            label_keys = LabelDao.loadKeyValueList("Label-MRP");

        } else if (cb_half_tag.isSelected()) {

            label_keys = LabelDao.loadKeyValueList("Label-Half");

        } else {

            label_keys = LabelDao.loadKeyValueList("Label_1");
        }
        selectedMrpCb();
    }

    /**
     * Enter loads the tag whose number is in the box into the whole form.
     */
    @FXML
    private void onKeyTagReprint(KeyEvent event) {

        Support.numberAndLimitFormat(tb_tag_reprint, 15);

        if (event.getCode() == KeyCode.ENTER) {

            // Passes the text field itself, because StockDao.getTagsData and the stone lookup in
            // setTagDetails both read the number from it.
            setTagDetails(tb_tag_reprint);
        }
    }

    /**
     * Model, purity, counter and size share one pattern: Enter jumps to gross weight and Down
     * opens the list.
     */
    @FXML
    private void onKeyCobModel(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model.show();
        }
    }

    @FXML
    private void onActionCobModel(ActionEvent event) {

        // Each action event wraps the combo in a new FilterComboBox instance.
        new FilterComboBox(cob_model);
    }

    @FXML
    private void onKeyCobPurity(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionCobPurity(ActionEvent event) {

        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyCobCounter(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_counter.show();
        }
    }

    @FXML
    private void onActionCobCounter(ActionEvent event) {

        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyCobSize(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_size.show();
        }
    }

    @FXML
    private void onActionCobSize(ActionEvent event) {

        new FilterComboBox(cob_size);
    }

    @FXML
    private void onKeyCobDealer(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_dealer.show();
        }
    }

    @FXML
    private void onActionCobDealer(ActionEvent event) {

        new FilterComboBox(cob_dealer);
    }

    /**
     * Enter refills the product list for the chosen main product, preselects its first entry and
     * moves focus to it.
     */
    @FXML
    private void onKeyCobMainproduct(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            // The empty third argument means no category narrows the product list.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
            cob_product.getSelectionModel().selectFirst();
            cob_product.requestFocus();

        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionCobMainproduct(ActionEvent event) {

        new FilterComboBox(cob_mainproduct);
    }

    /**
     * The product combo doubles as a category picker, and the radio buttons decide which list it
     * holds.
     */
    @FXML
    private void onRbProducts(ActionEvent event) {

        if (rb_products.isSelected()) {
            // Items are cleared before each refill, so the two lists never mix.
            cob_product.getItems().clear();
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
            cob_product.requestFocus();

        } else if (rb_categories.isSelected()) {

            cob_product.getItems().clear();
            CategoryDao.categoryDaoCombo(cob_product, cob_mainproduct.getValue());
            cob_product.requestFocus();
        }
    }

    /**
     * Enter and Tab both run productWork; Down only opens the list.
     */
    @FXML
    private void onKeyCobProduct(KeyEvent event) {

        // A switch on a null enum throws NullPointerException, so this guard keeps a null key code
        // out of the switch.
        if (null != event.getCode()) {

            switch (event.getCode()) {
                case ENTER:
                    productWork();
                    break;
                case TAB:
                    productWork();
                    break;
                case DOWN:
                    cob_product.show();
                    break;
            }
        }
    }

    @FXML
    private void onActionCobProduct(ActionEvent event) {

        new FilterComboBox(cob_product);
    }

    /**
     * In MRP mode Enter prices the tag by pieces (calculate step 1) before focus goes to gross
     * weight.
     */
    @FXML
    private void onKeyPcs(KeyEvent event) {

        Support.numberFormat(tb_pcs);

        if (event.getCode() == KeyCode.ENTER) {

            try {

                if (cb_mrp_tag.isSelected()) {
                    calculate(1);
                    tb_gwt.requestFocus();

                } else {
                    tb_gwt.requestFocus();
                }

            } catch (NumberFormatException ex) {

                Support.textFieldShakePlayClearAndRefocus(tb_pcs);
            }
        }
    }

    /**
     * Enter formats the gross weight, copies it into net weight and, in MRP mode, reprices by
     * weight.
     */
    @FXML
    private void onKeyGwt(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.weightFormat(tb_gwt);
                
                // Net starts equal to gross, and calculateStones later subtracts the stone weight
                // from it.
                tb_nwt.setText(tb_gwt.getText());                

                if (cb_mrp_tag.isSelected()) {
                    calculate(2);
                    tb_swt.requestFocus();

                } else {
                    tb_swt.requestFocus();
                }

            } catch (NumberFormatException ex) {

                // On a parse failure all three weight boxes are emptied together, so net never
                // disagrees with gross.
                tb_gwt.clear();
                tb_swt.clear();
                tb_nwt.clear();

                // In MRP mode a blank weight is allowed and focus just moves on; in weight mode
                // the gross box goes to Support's shake-and-refocus helper.
                if (cb_mrp_tag.isSelected()) {
                    tb_swt.requestFocus();

                } else {
                    Support.textFieldShakePlayClearAndRefocus(tb_gwt);
                }

            }
        }
    }    
    

    /**
     * Enter opens the stone popup, then sums its rows into stone weight, net weight and stone
     * amount.
     */
    @FXML
    private void onKeySwt(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.weightFormat(tb_swt);

                sl.popupOpenWindow("soft/TagStoneview", "Add Stones");

                // Runs right after the popup call and sums whatever rows
                // TagStoneController.static_tbl_table holds at that moment.
                calculateStones();

                focusSwift(1);

            } catch (IOException | NumberFormatException ex) {

                // On a popup failure, or a gross box that does not parse, the stones are ignored
                // and net falls back to gross.
                tb_nwt.setText(tb_gwt.getText());

                if (cb_mrp_tag.isSelected()) {

                    calculate(2);
                    tb_w_per_rate.requestFocus();

                } else {

                    focusSwift(1);
                }
            }
        }
    }

    /**
     * Wastage % and direct wastage are alternatives: a percentage clears the direct box and skips
     * it, while a blank percentage sends focus to the direct box.
     */
    @FXML
    private void onKeyWastagePer(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_w_per_rate);

            if (cb_mrp_tag.isSelected()) {

                // In MRP mode this box is the rate, and step 3 recomputes amount and net amount.
                calculate(3);
                tb_dir_w_discount_per.requestFocus();

            } else if (tb_w_per_rate.getText().length() != 0) {

                tb_dir_w_discount_per.clear();
                tb_mcpg_amount.requestFocus();

            } else {

                tb_w_per_rate.clear();
                tb_dir_w_discount_per.requestFocus();
            }

        }
    }

    /**
     * A direct wastage value clears the percentage, the mirror of onKeyWastagePer.
     */
    @FXML
    private void onKeyDirWastage(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_dir_w_discount_per);

            if (cb_mrp_tag.isSelected()) {

                // In MRP mode this box is discount %; calculate step 3 also sets focus to the net
                // amount box.
                calculate(3);

            } else if (tb_dir_w_discount_per.getText().length() != 0) {

                tb_w_per_rate.clear();
                tb_mcpg_amount.requestFocus();

            } else {

                tb_dir_w_discount_per.clear();
                tb_mcpg_amount.requestFocus();
            }
        }
    }

    /**
     * Making charge per gram and direct making charge exclude each other in the same way as the
     * two wastage boxes.
     */
    @FXML
    private void onKeyMcpg(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_mcpg_amount);

            if (cb_mrp_tag.isSelected()) {

                // In MRP mode the amount box is locked by selectedMrpCb, so Enter skips straight
                // to net amount.
                tb_huid1_net_amount.requestFocus();

            } else if (tb_mcpg_amount.getText().length() != 0) {

                tb_dir_mc_gst_per.clear();
                tb_huid1_net_amount.requestFocus();

            } else {

                tb_mcpg_amount.clear();
                tb_dir_mc_gst_per.requestFocus();
            }
        }
    }

    /**
     * In MRP mode this box is GST % and is locked, so Enter only moves on.
     */
    @FXML
    private void onKeyDirMc(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_dir_mc_gst_per);

            if (cb_mrp_tag.isSelected()) {

                tb_huid1_net_amount.requestFocus();

            } else if (tb_dir_mc_gst_per.getText().length() != 0) {

                tb_mcpg_amount.clear();
                tb_huid1_net_amount.requestFocus();

            } else {

                tb_dir_mc_gst_per.clear();
                tb_huid1_net_amount.requestFocus();
            }
        }
    }

    /**
     * In MRP mode this box holds the net amount, and Enter runs calculate step 4 to work back from
     * it to the rate.
     */
    @FXML
    private void onKeyHuid1(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_huid1_net_amount);

            if (cb_mrp_tag.isSelected()) {

                // Step 4 moves focus to the style box itself.
                calculate(4);

            } else {

                tb_huid2.requestFocus();
            }

        }
    }

    @FXML
    private void onKeyHuid2(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            Support.covertAlphaNumaric(tb_huid2);

            tb_style.requestFocus();

        }
    }

    @FXML
    private void onKeyStyleName(KeyEvent event) {

        Support.textUppercaseAndLimiter(tb_style, 45);

        if (event.getCode() == KeyCode.ENTER) {

            tb_description.requestFocus();

        }

    }

    @FXML
    private void onKeyDescription(KeyEvent event) {

        Support.textUppercaseAndLimiter(tb_description, 45);

        if (event.getCode() == KeyCode.ENTER) {

            btn_save.requestFocus();

        }

    }

    /**
     * Enter and Tab on the save button both save; onSave covers its action event.
     */
    @FXML
    private void onKeySave(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            saveLoop();

        } else if (event.getCode() == KeyCode.TAB) {

            saveLoop();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {

        saveLoop();
    }

    /**
     * Saves through collectData, which empties the form only after a save goes through.
     */
    private void saveLoop() {

        String tag_id = tb_tag_reprint.getText();

        collectData(tag_id);
    }

    /**
     * Copies the controls into the fields, derives totals and saves only when the required values
     * are present.
     */
    private void collectData(String tag_id) {

        try {

            // Without a picture no bytes are sent with the tag.
            if (img_pic.getImage() == null) {

                imageData = null;

            } else {

                imageData = ImageConvertor.convertImageToByteArray(img_pic);
            }

            if (cb_half_tag.isSelected()) {
                half_tag = true;
            }

            // Every save from this form sends lot number 0 and order number "0".
            lotno = 0;
            orderno = "0";
            dealer = cob_dealer.getValue();
            mainproduct = cob_mainproduct.getValue();

            // In categories mode product keeps its earlier value, which after clearAll is "", so
            // the check below blocks the save.
            if (rb_products.isSelected()) {
                product = cob_product.getValue();
            }

            purity = cob_purity.getValue();
            model = cob_model.getValue();
            counter = cob_counter.getValue();

            // Size is taken only when the combo has a selection; otherwise it stays as clearAll
            // left it.
            if (!cob_size.getSelectionModel().isEmpty()) {
                size = cob_size.getValue();
            }

            // Blank numeric boxes keep the field's previous value. For example, a blank pieces box
            // after clearAll saves pcs 1, while Integer.valueOf on "1.5" throws
            // NumberFormatException.
            if (tb_pcs.getText().length() != 0) {
                pcs = Integer.valueOf(tb_pcs.getText());
            }
            if (tb_gwt.getText().length() != 0) {
                gwt = Double.valueOf(tb_gwt.getText());
            }

            if (tb_nwt.getText().length() != 0) {
                nwt = Double.valueOf(tb_nwt.getText());
            }

            // Stone weight is derived as gross minus net rather than parsed from its box, whose
            // text only decides whether it is derived. For example, gross 10.500 and net 9.250
            // give 1.25 through Support.weightDouble.
            if (tb_swt.getText().length() != 0) {

                swt = Support.weightDouble(gwt - nwt);
            }

            if (tb_st_amount.getText().length() != 0) {
                st_amount = Double.valueOf(tb_st_amount.getText());
            }

            if (tb_huid2.getText().length() != 0) {
                huid2 = tb_huid2.getText();
            }

            if (tb_style.getText().length() != 0) {
                style = tb_style.getText();
            }

            if (tb_description.getText().length() != 0) {
                description = tb_description.getText();
            }

            // pc = 1 flags an MRP tag. The weight-mode figures are zeroed, and huid1 is blanked
            // because its box holds the net amount in this mode.
            if (cb_mrp_tag.isSelected()) {

                pc = 1;
                w_per = 0;
                dir_w = 0;
                tot_w = 0;
                mcpg = 0;
                dir_mc = 0;
                tot_mc = 0;
                huid1 = "";

                if (tb_w_per_rate.getText().length() != 0) {

                    // Each MRP value keeps its previous field value when its box is blank.
                    mrp_rate = Double.valueOf(tb_w_per_rate.getText());
                }

                if (tb_dir_w_discount_per.getText().length() != 0) {

                    disc_per = Double.valueOf(tb_dir_w_discount_per.getText());
                }

                if (tb_mcpg_amount.getText().length() != 0) {

                    amount = Double.valueOf(tb_mcpg_amount.getText());
                }

                if (tb_dir_mc_gst_per.getText().length() != 0) {

                    gst_per = Double.valueOf(tb_dir_mc_gst_per.getText());
                }

                if (tb_huid1_net_amount.getText().length() != 0) {

                    net_amount = Double.valueOf(tb_huid1_net_amount.getText());
                }

            } else {

                // pc = 0 flags a weight tag, and all MRP figures are zeroed.
                pc = 0;
                mrp_rate = 0;
                disc_per = 0;
                amount = 0;
                gst_per = 0;
                net_amount = 0;

                if (tb_w_per_rate.getText().length() != 0) {

                    w_per = Double.valueOf(tb_w_per_rate.getText());
                    // The percentage applies to net weight: net 10 with 8 % gives tot_w 0.8.
                    tot_w = (nwt * w_per) * 0.01;
                }

                if (tb_dir_w_discount_per.getText().length() != 0 && Double.valueOf(tb_dir_w_discount_per.getText()) != 0) {

                    dir_w = Double.valueOf(tb_dir_w_discount_per.getText());
                    // A direct wastage overrides the percentage; the 0.00 a loaded tag shows here
                    // is none.
                    tot_w = dir_w;
                }

                if (tb_mcpg_amount.getText().length() != 0) {

                    mcpg = Double.valueOf(tb_mcpg_amount.getText());
                    // Making charge is per gram of net weight: net 9.25 at 350 gives tot_mc
                    // 3237.5.
                    tot_mc = (nwt * mcpg);
                }

                // A non-zero direct making charge replaces the per-gram total, in the same way as
                // direct wastage.
                if (tb_dir_mc_gst_per.getText().length() != 0 && Double.valueOf(tb_dir_mc_gst_per.getText()) != 0) {

                    dir_mc = Double.valueOf(tb_dir_mc_gst_per.getText());
                    tot_mc = dir_mc;
                }

                if (tb_huid1_net_amount.getText().length() != 0) {

                    huid1 = tb_huid1_net_amount.getText();
                }
            }

            // Nothing is saved unless all of these are set and pcs is positive. The form is
            // cleared only after a save.
            if (dealer != null && !dealer.isEmpty() && purity != null && !purity.isEmpty()
                    && counter != null && !counter.isEmpty() && model != null && !model.isEmpty()
                    && product != null && !product.isEmpty() && pcs > 0) {

                // Mode 2 with tag_id from the reprint box; the TagLabel's own tagno is the value
                // clearAll set. The stones sent are whatever DashBoardController.static_stones
                // holds, whether loaded with the tag or summed from the popup.
                StockDao.cudStockDao(2, tag_id, 1, 1, stone_print_type, half_tag,
                        FXCollections.observableArrayList(new TagLabel(lotno, tagno, dealer, mainproduct, product,
                                purity, pcs, gwt, swt, dia, nwt, w_per, dir_w, tot_w, mcpg, dir_mc, tot_mc, st_amount,
                                huid1, huid2, counter, model, style, description, size, orderno, mainproduct2, purity2,
                                nwt2, w_per2, dir_w2, tot_w2, mcpg2, dir_mc2, tot_mc2, product_code, pc, mrp_rate,
                                disc_per, amount, gst_per, net_amount, tounch, null, "")),
                        DashBoardController.static_stones, label_keys,
                        date_formatter, branch_name, printer_name, printer_lang, label_height, label_width, "1",
                        imageData, "Updated",
                        DashBoardController.software_path,
                        DashBoardController.barcode_path,
                        false, 0, path_type);
                // Reached only when the save call returns without an IOException.
                clearAll();
            }

        } catch (IOException ex) {
            // Only IOException is caught. A NumberFormatException from parsing leaves this method,
            // and the form keeps its data.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Copies the popup's rows into a new list and publishes it as
     * DashBoardController.static_stones, so the rows summed here are the ones later saved. The
     * list is new, but the TagStones objects in it are the same instances.
     */
    private static ObservableList<TagStones> getTagStoneData() {

        ObservableList<TagStones> sv = FXCollections.observableArrayList();

        for (TagStones view : TagStoneController.static_tbl_table.getItems()) {

            sv.add(view);
        }
        DashBoardController.static_stones = sv;
        return sv;
    }

    /**
     * Recomputes stone weight, stone count and stone amount from the popup rows. For example,
     * stones of 0.200 and 0.150 with gross 10.500 give stone weight 0.35 and net 10.150.
     */
    private void calculateStones() {

        ObservableList<TagStones> ts = getTagStoneData();

        // Totals restart at zero so repeated opens of the popup never add to an earlier sum.
        swt = 0;
        dia = 0;
        st_amount = 0;

        for (TagStones s : ts) {

            double sswt = s.getWeight();
            double sdia = s.getDia();
            double samt = s.getAmount();

            swt = swt + (sswt);
            dia = dia + (sdia);
            st_amount = st_amount + (samt);
        }

        // A blank or malformed gross box throws NumberFormatException to onKeySwt, which then
        // falls back to net equal to gross.
        gwt = Double.valueOf(tb_gwt.getText());

        tb_swt.setText(Support.weight(swt));
        tb_nwt.setText(Support.weight(gwt - swt));
        tb_st_amount.setText(Support.amount(st_amount));

    }

    /**
     * Whatever came and the two focus flags hold, focus ends on the save button.
     */
    private void focusSwift(int came) {

        switch (came) {

            case 1:

                if (focus_pur_tounch == 1) {
                    btn_save.requestFocus();

                } else {

                    btn_save.requestFocus();
                }
            
            break; 

            case 2:

                if (focus_pur_rate == 1) {
                    btn_save.requestFocus();

                } else {

                    btn_save.requestFocus();
                }

            break;

            default:

                btn_save.requestFocus();
        }
    }

    /**
     * Reads every price box again on each call, with blank boxes as 0, then runs one step. A
     * malformed box ends in the error display at the bottom, and no box is changed.
     */
    private void calculate(int step) {

        try {
            if (tb_pcs.getText().trim().length() != 0) {
                pcs = Integer.valueOf(tb_pcs.getText().trim());
            } else {
                pcs = 0;
            }

            if (tb_nwt.getText().trim().length() != 0) {
                nwt = Double.valueOf(tb_nwt.getText().trim());
            } else {
                nwt = 0;
            }

            if (tb_w_per_rate.getText().trim().length() != 0) {
                mrp_rate = Double.valueOf(tb_w_per_rate.getText().trim());
            } else {
                mrp_rate = 0;
            }

            if (tb_dir_w_discount_per.getText().trim().length() != 0) {
                disc_per = Double.valueOf(tb_dir_w_discount_per.getText().trim());
            } else {
                disc_per = 0;
            }

            if (tb_mcpg_amount.getText().trim().length() != 0) {
                amount = Double.valueOf(tb_mcpg_amount.getText().trim());
            } else {
                amount = 0;
            }

            if (tb_st_amount.getText().trim().length() != 0) {
                st_amount = Double.valueOf(tb_st_amount.getText().trim());
            } else {
                st_amount = 0;
            }

            if (tb_dir_mc_gst_per.getText().trim().length() != 0) {
                gst_per = Double.valueOf(tb_dir_mc_gst_per.getText().trim());
            } else {
                gst_per = 0;
            }

            switch (step) {
                case 1:

                    // Pieces times rate less discount, then GST added for display. For example, 2
                    // pcs at 500 with 10 % off and 3 % GST: 1000 − 100 = 900, and 900 × 1.03 =
                    // 927.
                    amount = (pcs * mrp_rate) - (((pcs * mrp_rate) * disc_per) * 0.01);
                    tb_mcpg_amount.setText(Support.amountFinal(amount + (amount * gst_per * 0.01)));
                    tb_huid1_net_amount.setText(tb_mcpg_amount.getText());

                    tb_gwt.requestFocus();
                    break;

                case 2:

                    // Net weight times rate less discount, plus stones, plus GST. For example, 5 g
                    // at 6000 with no discount, stones 1500 and 3 % GST: 31500 × 1.03 = 32445.
                    amount = (nwt * mrp_rate) - (((nwt * mrp_rate) * disc_per) * 0.01);
                    double amount1 = amount + st_amount;
                    tb_mcpg_amount.setText(Support.amountFinal(amount1 + (amount1 * gst_per * 0.01)));
                    tb_huid1_net_amount.setText(tb_mcpg_amount.getText());

                    tb_w_per_rate.requestFocus();
                    break;

                case 3:

                    // Declared in case 3 but assigned only in case 4; all cases of a switch share
                    // one block scope.
                    double mrp;               

                    // With no net weight the tag is priced by pieces. For example, 1 pc at 1030,
                    // no discount and 3 % GST: net gets amountFinal(1029.5), and amount gets 1030
                    // / 1.03 = 1000.
                    if (nwt == 0) {

                        amount = (pcs * mrp_rate) - (((pcs * mrp_rate) * disc_per) * 0.01);

                        tb_huid1_net_amount.setText(Support.amountFinal(amount - 0.5));

                        tb_mcpg_amount.setText(Support.amount(amount / ((gst_per * 0.01) + 1)));

                    } else {

                        amount = (nwt * mrp_rate) - (((nwt * mrp_rate) * disc_per) * 0.01);
                        // By weight, 5 g at 6000 with no discount or stones gives amount2 29999.7,
                        // and net 29999.7 × 1.03 before amountFinal.
                        double amount2 = amount + st_amount - 0.3;
                        tb_mcpg_amount.setText(Support.amountFinal(amount2));

                        tb_huid1_net_amount.setText(Support.amountFinal(amount2 + (amount2 * (gst_per * 0.01))));
                    }

                    tb_huid1_net_amount.requestFocus();

                    break;

                case 4:

                    // Works back from the typed net amount to a rate; a blank net box throws
                    // NumberFormatException, which the catch below shows.
                    if (nwt == 0) {

                        amount = Double.valueOf(tb_huid1_net_amount.getText());

                        tb_mcpg_amount.setText(Support.amount(amount / (1 + (gst_per * 0.01))));

                        // Double division by zero, with discount 100 or pcs 0, yields Infinity or
                        // NaN rather than an exception.
                        double reverse_disc = (100 - disc_per) * 0.01;

                        mrp = amount / reverse_disc;

                        // For example, net 927 with 10 % off and 3 % GST: amount box 900, mrp 927
                        // / 0.9 = 1030, and rate 1030 / 2 = 515.
                        tb_w_per_rate.setText(Support.amountFinal(mrp / pcs));

                    } else {

                        amount = Double.valueOf(tb_huid1_net_amount.getText());

                        tb_mcpg_amount.setText(Support.amount(amount / (1 + (gst_per * 0.01))));
                        amount = Double.valueOf(tb_mcpg_amount.getText().trim()); // re-read the rounded amount
                        // Stones are removed before undoing the discount. For example, net 32445
                        // at 3 % GST gives 31500; less 1500 stones gives 30000; over 5 g that is
                        // rate 6000, matching step 2.
                        double amount3 = amount - st_amount;
                        double reverse_disc = (100 - disc_per) * 0.01;
                        mrp = amount3 / reverse_disc;
                        tb_w_per_rate.setText(Support.amountFinal(mrp / nwt));
                    }

                    tb_style.requestFocus();

                    break;
            }

        } catch (NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }

    /**
     * In categories mode the chosen value is a category, so the product list is narrowed by it and
     * the radio flips back to products, making the next Enter take the other branch.
     */
    private void productWork() {

        if (rb_categories.isSelected()) {

            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_product.getValue());
            rb_products.setSelected(true);

        } else {

            // Hands the chosen product together with the target combos, caption, boxes and MRP
            // checkbox to StockDao.getProductInfo.
            StockDao.getProductInfo(cob_mainproduct, cob_product, cob_counter, cob_purity, cob_model, txt_hsnc, tb_w_per_rate,
                    tb_dir_w_discount_per, tb_mcpg_amount, tb_dir_mc_gst_per, cb_mrp_tag);

            cob_purity.requestFocus();
        }
    }

    /**
     * Fills the form from the tag found for the number in the box. Each returned row overwrites
     * the last, and no match leaves the form as it was.
     */
    private void setTagDetails(TextField tagno) {

        ObservableList<TagLabel> tag = StockDao.getTagsData(tagno, 0.0);

        for (TagLabel t : tag) {

            //set dealer & product names
            mainproduct = t.getMainproduct();

            // Dealer, purity and product lists are loaded before the values are set, and only when
            // the tag has a main product.
            if (!mainproduct.isEmpty()) {
                DealerDao.dealerNameDaoCombo1(cob_dealer);
                PurityDao.purityDaoCombo1(cob_purity, mainproduct);
                ProductDao.productDaoCombo1(cob_product, mainproduct, "");
            }

            // Model and counter use the lists clearAll loaded.
            cob_dealer.setValue(t.getDealer());
            cob_mainproduct.setValue(t.getMainproduct());
            cob_product.setValue(t.getProduct());
            cob_model.setValue(t.getModel());
            cob_purity.setValue(t.getPurity());
            cob_counter.setValue(t.getCounter());
            cob_size.setValue(t.getSize());
            tb_pcs.setText(String.valueOf(t.getPcs()));
            tb_gwt.setText(Support.weight(t.getGwt()));
            tb_swt.setText(Support.weight(t.getSwt()));
            tb_nwt.setText(Support.weight(t.getNwt()));
            tb_st_amount.setText(Support.amount(t.getSt_amount()));
            tb_huid2.setText(t.getHuid2());
            tb_description.setText(t.getDescription());
            tb_style.setText(t.getStyle());

            // Stones are fetched only when the tag records a stone amount or weight; otherwise
            // static_stones keeps what it held.
            if (t.getSt_amount() != 0.0 || t.getSwt() != 0.0) {

                DashBoardController.static_stones = StockDao.getTagStonesData(tagno.getText());
            }

            // pc = 1 marks an MRP tag. setSelected does not fire the checkbox's action handler, so
            // labelCheck does not run and label_keys keeps its earlier list.
            if (t.getPc() == 1) {

                cb_mrp_tag.setSelected(true);
                selectedMrpCb();

                tb_w_per_rate.setText(Support.amount(t.getRate()));
                tb_dir_w_discount_per.setText(Support.amount(t.getPc_disc_per()));
                tb_mcpg_amount.setText(Support.amount(t.getAmount()));
                tb_dir_mc_gst_per.setText(Support.amount(t.getGst_per()));
                tb_huid1_net_amount.setText(Support.amount(t.getNet_amount()));

                cb_mrp_tag.setSelected(true);

            } else {

                // A weight tag shows wastage and making figures, and the shared fifth box receives
                // HUID1.
                tb_w_per_rate.setText(Support.amount(t.getW_per()));

                tb_dir_w_discount_per.setText(Support.amount(t.getDir_w()));
                tb_mcpg_amount.setText(Support.amount(t.getMcpg()));
                tb_dir_mc_gst_per.setText(Support.amount(t.getDir_mc()));
                tb_huid1_net_amount.setText(t.getHuid1());

                cb_mrp_tag.setSelected(false);
                selectedMrpCb();
            }

            // A tag without stored bytes clears the view, so the previous tag's picture is never
            // carried over.
            if (t.getBlobBytes() != null) {

                InputStream is = new ByteArrayInputStream(t.getBlobBytes());
                Image image = new Image(is);
                img_pic.setImage(image);

            } else {

                img_pic.setImage(null);
            }

            tb_tag_reprint.requestFocus();
        }

    }

    /**
     * Switches the five captions and locks the amount, GST % and HUID2 boxes against typing and
     * Tab focus in MRP mode; the other mode restores both.
     */
    private void selectedMrpCb() {

        if (cb_mrp_tag.isSelected()) {

            txt_w_per.setText("Rate");
            txt_dir_w.setText("Disc %");
            txt_mcpg.setText("Amount");
            txt_dir_mc.setText("Gst %");
            txt_huid1.setText("Net Amount");

            tb_mcpg_amount.setEditable(false);
            tb_dir_mc_gst_per.setEditable(false);
            tb_huid2.setEditable(false);

            tb_mcpg_amount.setFocusTraversable(false);
            tb_dir_mc_gst_per.setFocusTraversable(false);
            tb_huid2.setFocusTraversable(false);

        } else {

            txt_w_per.setText("Wastage %");
            txt_dir_w.setText("Dir Wastage");
            txt_mcpg.setText("Mcpg");
            txt_dir_mc.setText("Dir MC");
            txt_huid1.setText("Huid1");

            tb_mcpg_amount.setEditable(true);
            tb_dir_mc_gst_per.setEditable(true);
            tb_huid2.setEditable(true);

            tb_mcpg_amount.setFocusTraversable(true);
            tb_dir_mc_gst_per.setFocusTraversable(true);
            tb_huid2.setFocusTraversable(true);

        }

    }

    /**
     * Returns the form and every working field to a blank state, used at start-up, on Clear and
     * after each save.
     */
    private void clearAll() {

        img_pic.toFront();
        img_pic1.toBack();
        img_pic1.setImage(null);
        img_pic.setImage(null);

        fis = null;
        imageData = null;
        half_tag = false;
        orderno = "";
        tagno = "";
        dealer = "";
        mainproduct = "";
        product_code = "";
        product = "";
        purity = "";
        huid1 = "";
        huid2 = "";
        counter = "";
        model = "";
        style = "";
        description = "";
        size = "";
        mainproduct2 = "";
        purity2 = "";
        lotno = 0;
        lot_pcs = 0;
        lot_gwt = 0;
        // Pieces default to 1, not 0, so a save with a blank pieces box still passes the pcs
        // check.
        pcs = 1;
        focus_pur_tounch = 0;
        focus_pur_rate = 0;
        gwt = 0;
        swt = 0;
        dia = 0;
        nwt = 0;
        w_per = 0;
        dir_w = 0;
        tot_w = 0;
        mcpg = 0;
        dir_mc = 0;
        tot_mc = 0;
        st_amount = 0;
        nwt2 = 0;
        w_per2 = 0;
        dir_w2 = 0;
        tot_w2 = 0;
        mcpg2 = 0;
        dir_mc2 = 0;
        tot_mc2 = 0;
        mrp_rate = 0;
        disc_per = 0;
        amount = 0;
        gst_per = 0;
        net_amount = 0;
        tounch = 0;
        tb_tag_reprint.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        tb_w_per_rate.clear();
        tb_dir_w_discount_per.clear();
        tb_mcpg_amount.clear();
        tb_dir_mc_gst_per.clear();
        tb_huid1_net_amount.clear();
        tb_huid2.clear();
        tb_style.clear();
        tb_st_amount.clear();
        tb_description.clear();

        cob_dealer.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();
        cob_purity.getSelectionModel().clearSelection();
        cob_size.getSelectionModel().clearSelection();

        // Model and counter are blanked by value and then reloaded from their DAOs below, unlike
        // the five combos cleared by selection above.
        cob_model.setValue("");
        cob_counter.setValue("");
        txt_hsnc.setText("");

        // A new empty list, so no stones from the previous tag reach the next save.
        DashBoardController.static_stones = FXCollections.observableArrayList();

        cb_mrp_tag.setSelected(false);
        cb_half_tag.setSelected(false);
        // Unticking the boxes does not fire their handlers, so the captions are reset directly
        // here.
        selectedMrpCb();

        CounterDao.counterDaoCombo(cob_counter);
        ModelDao.modelDaoCombo(cob_model);
        tb_tag_reprint.requestFocus();
    }

    /**
     * Opens the current picture, which may be null, in a separate non-modal window; any failure is
     * only printed to standard error.
     */
    @FXML
    private void handleImageClick(ActionEvent event) {

        try {

            // The FXML path is resolved from the class path root.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/soft/LargeImage.fxml"));
            Parent root = loader.load();

            // Get the controller of the new FXML file
            LargeImageController controller = loader.getController();

            // Set the image to be displayed in the new FXML
            controller.setImage(img_pic.getImage());

            // Create a new stage and show the new FXML
            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.setTitle("Large Image");
            stage.show();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

}
