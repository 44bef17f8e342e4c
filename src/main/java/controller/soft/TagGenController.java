/*
 * Runs a JavaFX screen that builds stock tags one at a time, hands each one to
 * StockDao.cudStockDao for saving and printing, and then lists the saved tags with lot totals. Key
 * handlers move focus from the source box (dealer, lot, order or tray tag number) through product,
 * purity, counter, model, pieces, weights, stones and charges, filling the shared instance fields
 * as they go. collectData turns the boxes into those fields and a TagLabel, and sends it together
 * with the stone rows held in DashBoardController.static_stones. When cb_mrp_tag is ticked, the
 * same charge boxes hold rate, discount, amount, GST and net amount, and calculate derives them
 * from each other. initialize must load the YAML properties before any save, because the printer
 * and label settings come from there.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.LabelDao;
import dao.UserInfoDao;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.LotinfoDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.StockDao;
import dao.soft.TrayTagDao;
import dao.soft.WastageCategoryDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.sql.Date;
import java.time.format.DateTimeFormatter;
import java.util.Map;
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
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.yaml.snakeyaml.Yaml;

import pojo.KeyValue;
import pojo.soft.GetLot;
import pojo.soft.GetProductInfo;
import pojo.soft.TagLabel;
import pojo.soft.TagStones;
import pojo.soft.TagTotals;
import pojo.soft.TagTrag;
import pojo.soft.WastageCategory;

import suport.FilterComboBox;
import suport.ImageConvertor;
import suport.SetWastages;
import suport.TagPrint;
import suport.WebCamAccess;

/**
 * Holds the tag in progress in plain fields, so every handler reads and writes the same state.
 * clearAll and clearAfterSave are the places that reset that state in bulk.
 */
public class TagGenController implements Initializable {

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
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;

    @FXML
    private Label lb_head_text;
    /**
     * Shows the text that StockDao.cudStockDao returns after a single save or after a batch is
     * sent.
     */
    @FXML
    private Label lb_next_tagno;

    @FXML
    private CheckBox cb_mrp_tag;
    @FXML
    private CheckBox cb_half_tag;
    @FXML
    private CheckBox cb_grams_2_cts;

    @FXML
    private ToggleGroup tg_tag;
    @FXML
    private ToggleGroup tg_products;

    @FXML
    private ImageView img_pic;
    @FXML
    private ImageView img_pic1;

    @FXML
    private Text txt_deal;
    @FXML
    private Text txt_lot_pcs;
    @FXML
    private Text txt_lot_gwt;
    @FXML
    private Text txt_dealer;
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
    private Text txt_hsnc;
    @FXML
    private Text lb_landing_per;
    @FXML
    private Text lb_landing_round;

    @FXML
    private RadioButton rb_direct_tag;
    @FXML
    private RadioButton rb_lot_tag;
    @FXML
    private RadioButton rb_order_tag;
    @FXML
    private RadioButton rb_tray_tag;
    @FXML
    private RadioButton rb_products;
    @FXML
    private RadioButton rb_categories;
    @FXML
    private RadioButton rb_tray_to_tag;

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
    private TextField tb_lot_reprint;
    @FXML
    private TextField tb_tag_reprint;
    @FXML
    private TextField tb_labels;
    @FXML
    private TextField tb_duplicate;
    @FXML
    private TextField tb_bulk;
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
    private TextField tb_style;
    @FXML
    private TextField tb_description;
    @FXML
    private TextField tb_size;
    @FXML
    private TextField tb_pur_tounch;
    @FXML
    private TextField tb_pur_rate;
    @FXML
    private TextField tb_pur_mc;
    @FXML
    private TextField tb_pur_st_amount;
    @FXML
    private TextField tb_tray_tagno;

    @FXML
    private HBox hb_pur;

    @FXML
    private TableView<TagLabel> tbl_table;
    @FXML
    private TableColumn<TagLabel, TagLabel> col_action;
    @FXML
    private TableColumn<TagLabel, String> col_lotno;
    @FXML
    private TableColumn<TagLabel, String> col_tagno;
    @FXML
    private TableColumn<TagLabel, String> col_dealer;
    @FXML
    private TableColumn<TagLabel, String> col_mainproduct;
    @FXML
    private TableColumn<TagLabel, String> col_product;
    @FXML
    private TableColumn<TagLabel, String> col_purity;
    @FXML
    private TableColumn<TagLabel, String> col_pcs;
    @FXML
    private TableColumn<TagLabel, String> col_gwt;
    @FXML
    private TableColumn<TagLabel, String> col_swt;
    @FXML
    private TableColumn<TagLabel, String> col_dia;
    @FXML
    private TableColumn<TagLabel, String> col_nwt;
    @FXML
    private TableColumn<TagLabel, String> col_w_per;
    @FXML
    private TableColumn<TagLabel, String> col_dir_w;
    @FXML
    private TableColumn<TagLabel, String> col_mcpg;
    @FXML
    private TableColumn<TagLabel, String> col_dir_mc;
    @FXML
    private TableColumn<TagLabel, String> col_st_amount;
    @FXML
    private TableColumn<TagLabel, String> col_huid1;
    @FXML
    private TableColumn<TagLabel, String> col_huid2;
    @FXML
    private TableColumn<TagLabel, String> col_counter;
    @FXML
    private TableColumn<TagLabel, String> col_model;
    @FXML
    private TableColumn<TagLabel, String> col_style;
    @FXML
    private TableColumn<TagLabel, String> col_description;
    @FXML
    private TableColumn<TagLabel, String> col_size;
    @FXML
    private TableColumn<TagLabel, String> col_orderno;
    @FXML
    private TableColumn<TagLabel, String> col_mainproduct1;
    @FXML
    private TableColumn<TagLabel, String> col_purity1;
    @FXML
    private TableColumn<TagLabel, String> col_2_nwt;
    @FXML
    private TableColumn<TagLabel, String> col_2_w_per;
    @FXML
    private TableColumn<TagLabel, String> col_2_dir_w;
    @FXML
    private TableColumn<TagLabel, String> col_2_mcpg;
    @FXML
    private TableColumn<TagLabel, String> col_2_dir_mc;
    @FXML
    private TableColumn<TagLabel, String> col_tot_w;
    @FXML
    private TableColumn<TagLabel, String> col_tot_mc;
    @FXML
    private TableColumn<TagLabel, String> col_tot_w2;
    @FXML
    private TableColumn<TagLabel, String> col_tot_mc2;
    @FXML
    private TableColumn<TagLabel, String> col_product_code;
    @FXML
    private TableColumn<TagLabel, String> col_rate;
    @FXML
    private TableColumn<TagLabel, String> col_disc;
    @FXML
    private TableColumn<TagLabel, String> col_net_amount;

    @FXML
    private TableView<TagTotals> tbl_totals;
    @FXML
    private TableColumn<TagTotals, String> col_lot_no;
    @FXML
    private TableColumn<TagTotals, String> col_lot_pcs;
    @FXML
    private TableColumn<TagTotals, String> col_lot_weight;
    @FXML
    private TableColumn<TagTotals, String> col_added_pcs;
    @FXML
    private TableColumn<TagTotals, String> col_added_gwt;
    @FXML
    private TableColumn<TagTotals, String> col_added_swt;
    @FXML
    private TableColumn<TagTotals, String> col_added_nwt;
    @FXML
    private TableColumn<TagTotals, String> col_balance_pcs;
    @FXML
    private TableColumn<TagTotals, String> col_balance_weight;

    ScreenLoader sl = new ScreenLoader();
    /**
     * Because the field is static, it is read once when the class is first initialized. Every
     * later opening of the screen in the same run lists tags for that same date.
     */
    private static Date trans_date = JewelTalkUtils.getBranchSqlTransDate();

    ObservableList<GetProductInfo> product_info;
    /**
     * Filled in onKeyGwt for the current main product, product, purity and gross weight.
     * SetWastages.setVAMC then uses it to fill the four charge boxes.
     */
    ObservableList<WastageCategory> wc_list;
    /**
     * Set only by labelCheck. It is sent with every single save and every batch to
     * StockDao.cudStockDao.
     */
    ObservableList<KeyValue> label_keys;

    /**
     * Read once per controller instance and passed to every print and reprint call.
     */
    private int stone_print_type = JewelTalkUtils.getStonePrintStyle();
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
    private String mainproduct2;
    private String purity2;
    /**
     * lotno, lot_pcs and lot_gwt describe the lot picked in lot mode and reach
     * StockDao.calculateStockData through showData. After clearAll they stay 0 in direct mode.
     */
    private int lotno;
    /**
     * Batch counter for multi-label sheets. 0 means no batch is in progress. 1 means the table
     * holds a full sheet of rows, which onKeyGwt may then send.
     */
    private int lab;
    private int lot_pcs;
    private int pc;
    private int pcs;
    /**
     * focus_pur_tounch, focus_pur_rate and focus_huid turn to 1 the first time their box is
     * confirmed with Enter, and they steer focusSwift. clearAll sets them back to 0 but
     * clearAfterSave does not, so after the first tag the cursor keeps visiting those boxes.
     */
    private int focus_pur_tounch;
    private int focus_pur_rate;
    private int focus_st_amount;
    private int focus_huid;
    private int tray_no;
    /**
     * Available weight of the tray tag, looked up in onKeyTrayTagNo. In tray-to-tag mode a gross
     * weight above it is refused both on entry and on save.
     */
    private double tray_wt;
    private double lot_gwt;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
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
    private double mrp_rate;
    private double disc_per;
    private double amount;
    private double gst_per;
    private double net_amount;
    private double tounch;
    private boolean half_tag;
    /**
     * Bytes of the picture in img_pic at save time, or null when there is none. The live camera
     * view in img_pic1 is not converted by collectData.
     */
    private byte[] imageData;
    private FileInputStream fis;
    /**
     * Built in initialize from the TAG_dateFormat property. It stays null if initialize fails
     * before reaching that step.
     */
    DateTimeFormatter date_formatter;
    /**
     * One chooser serves every onGotoFolder call, so it keeps the filter added in initialize and
     * the initial directory set by the last call.
     */
    FileChooser fileChooser = new FileChooser();

    // Properties
    private static Map<String, String> get_properties_data;
    /**
     * These five strings come straight from the YAML map without parsing and are passed unchanged
     * to StockDao.cudStockDao.
     */
    private String label_height;
    private String label_width;
    private String branch_name;
    private String printer_name;
    private String printer_lang;
    /**
     * Shared by all instances and used only in initialize.
     */
    static Yaml yaml = new Yaml();

    /**
     * Loads the settings, shows the printer captions, picks the label layout, wires the common
     * screen buttons and then resets the form through clearAll. Any exception in these steps goes
     * to JewelTalkUtils.findErrorThenShowException and the remaining steps are skipped. A bad
     * properties file therefore leaves the form without its initial lists and tags.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        try {
            // This is a relative path, so FileInputStream resolves it against the process working
            // directory, not against this class or the jar.
            String path = "app_data/properties.yaml";
            // try-with-resources closes the stream as soon as the YAML has been read, before any
            // key is used.
            try (FileInputStream settings_stream = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(settings_stream);
            }
            // A missing TAG_dateFormat key gives null, and DateTimeFormatter.ofPattern then
            // throws, which lands in the catch below.
            date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("TAG_dateFormat"));
            label_height = get_properties_data.get("TAG_PRINT_HEIGHT");
            label_width = get_properties_data.get("TAG_PRINT_WIDTH");
            branch_name = get_properties_data.get("BRANCH_NAME");
            printer_name = get_properties_data.get("PRINTER_NAME");
            printer_lang = get_properties_data.get("PRINTER_LANG");
            txt_printer_name.setText(printer_name);
            txt_printer_lang.setText(printer_lang);
            // label_keys is loaded here and by onActionLabelCheck only. clearAll does not reload
            // it, so it must be set before the form is first used.
            labelCheck();
            Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_refresh, btn_exit, lb_head_text, "Stock Adding", 0);
            fileChooser.getExtensionFilters().addAll(
                    new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.jpeg"));
            clearAll();
        } catch (Exception ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Besides clearing the form, this stops any running camera feed and deletes the stored
     * "tag_image" capture. It also sets cam to 0 so the next camera click opens the feed again.
     */
    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
        WebCamAccess.stop();
        WebCamAccess.deleteImage("tag_image");
        cam = 0;
    }

    /**
     * Camera button state: 0 means the next click opens the live feed, and 1 means the next click
     * captures a frame.
     */
    private int cam;

    /**
     * Two stacked image views share one spot. img_pic1 shows the live feed while it is open, and
     * img_pic shows the captured or chosen picture that collectData saves. Each click swaps which
     * view is in front and flips cam.
     */
    @FXML
    private void onActionWebCam(ActionEvent event) {
        if (cam == 0) {
            img_pic1.toFront();
            img_pic.toBack();
            WebCamAccess.startWebcamFeed(img_pic1);
            btn_web_cam.setText("Capture");
            cam = 1;
        } else if (cam == 1) {
            img_pic.toFront();
            img_pic1.toBack();
            // The capture goes into img_pic under the name "tag_image", the same name onClear
            // deletes. Focus then moves on to gross weight.
            WebCamAccess.captureImage(img_pic, "tag_image");
            btn_web_cam.setText("OpenCam");
            cam = 0;
            tb_gwt.requestFocus();
        }
    }

    /**
     * Opens the chooser in DashBoardController.file_path and shows the chosen PNG or JPEG in
     * img_pic, where collectData picks it up on the next save.
     */
    @FXML
    private void onGotoFolder(ActionEvent event) {
        Window owner = tb_description.getScene().getWindow();
        // Set the initial directory
        File defaultDirectory = new File(DashBoardController.file_path);
        fileChooser.setInitialDirectory(defaultDirectory);
        // Show the dialog and get the selected file
        File file = fileChooser.showOpenDialog(owner);
        // showOpenDialog returns null when the dialog is cancelled, which leaves the current
        // picture in place.
        if (file != null) {
            Image image = new Image(file.toURI().toString());
            img_pic.setImage(image);
        }
    }

    /**
     * Every key reformats the box through Support.numberFormat. On Enter with a tray tag number,
     * the tray rows set the main product and product, lock the main product and store the
     * available weight in tray_wt before focus moves to the dealer box.
     */
    @FXML
    private void onKeyTrayTagNo(KeyEvent event) {
        Support.numberFormat(tb_tray_tagno);
        if (event.getCode() == KeyCode.ENTER && tb_tray_tagno.getText().length() != 0) {
            ObservableList<TagTrag> tray_data = TrayTagDao.getTrayTagData(tb_tray_tagno);
            for (TagTrag t : tray_data) {
                // A row with zero or more available weight is accepted. A negative one unlocks the
                // main product, zeroes tray_wt and shows that weight in the error. With several
                // rows each one overwrites the last, so the final row decides the state.
                if (t.getAdding_nwt() >= 0) {
                    cob_mainproduct.setValue(t.getMainproduct());
                    cob_product.setValue(t.getProduct_name());
                    cob_mainproduct.setDisable(true);
                    tray_wt = t.getAdding_nwt();
                    // tb_tray_tagno and cob_dealer sit in the same place. toBack and toFront swap
                    // which one can be seen and clicked.
                    tb_tray_tagno.toBack();
                    cob_dealer.toFront();
                    cob_dealer.requestFocus();
                } else {
                    cob_mainproduct.setDisable(false);
                    tray_wt = 0;
                    MakeAlert.error("Tray Tag Weight Empty, Available Weight " + t.getAdding_nwt());
                }
            }
        }
    }

    /**
     * Reprints every tag of the lot typed in the box, one print job per tag, each with that tag's
     * own stones from StockDao.getTagStonesData. "0" is ignored without a message, and the box
     * keeps its text.
     */
    @FXML
    private void onKeyLotReprint(KeyEvent event) {
        Support.numberFormat(tb_lot_reprint);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_lot_reprint.getText().length() != 0) {
                if (!tb_lot_reprint.getText().equals("0")) {
                    ObservableList<TagLabel> list = StockDao.getLotNoTagsData(tb_lot_reprint);
                    for (TagLabel tag : list) {
                        ObservableList<TagLabel> list1 = FXCollections.observableArrayList();
                        list1.add(tag);
                        // Each tag goes through TagPrint.tagPrinting followed by
                        // TagPrint.runCommand, so a lot of 5 tags makes 5 command runs.
                        TagPrint.tagPrinting(1, 1, stone_print_type, cb_half_tag.isSelected(),
                                DashBoardController.software_path, DashBoardController.barcode_path,
                                list1, (StockDao.getTagStonesData(tag.getTag_id())),
                                DashBoardController.path_type);
                        TagPrint.runCommand(DashBoardController.software_path);
                    }
                    tb_lot_reprint.clear();
                    tb_lot_reprint.requestFocus();
                }
            } else {
                MakeAlert.information("Please Enter Tag Number");
            }
        }
    }

    /**
     * Reprints one tag by number. The print command runs only when StockDao.tagReprint returns 1,
     * and the box is cleared either way.
     */
    @FXML
    private void onKeyTagReprint(KeyEvent event) {
        Support.numberFormat(tb_tag_reprint);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_tag_reprint.getText().length() != 0) {
                int status = StockDao.tagReprint(1, 1, stone_print_type, cb_half_tag.isSelected(),
                        tb_tag_reprint.getText(), DashBoardController.software_path,
                        DashBoardController.barcode_path, DashBoardController.path_type);
                if (status == 1) {
                    TagPrint.runCommand(DashBoardController.software_path);
                }
                tb_tag_reprint.clear();
                tb_tag_reprint.requestFocus();
            } else {
                MakeAlert.information("Please Enter Tag Number");
            }
        }
    }

    /**
     * Enter empties tbl_table, which is the same list that holds rows queued for a multi-label
     * sheet, so any queued rows are dropped.
     */
    @FXML
    private void onKeyLabel(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tbl_table.getItems().clear();
        }
    }

    @FXML
    private void onKeyDuplicates(KeyEvent event) {

    }

    @FXML
    private void onKeyBulk(KeyEvent event) {

    }

    @FXML
    private void onActionRbTag(ActionEvent event) {
        getRbSelected();
    }

    @FXML
    private void onActionLabelCheck(ActionEvent event) {
        labelCheck();
    }

    /**
     * Picks the label layout list in this order: MRP first, then half tag, else "Label_" plus the
     * labels box text, for example "Label_2" when the box holds 2. It then relabels the charge
     * boxes for MRP or normal mode.
     */
    private void labelCheck() {
        if (cb_mrp_tag.isSelected()) {
            label_keys = LabelDao.loadKeyValueList("Label-MRP");
        } else if (cb_half_tag.isSelected()) {
            label_keys = LabelDao.loadKeyValueList("Label-Half");
        } else {
            label_keys = LabelDao.loadKeyValueList("Label_" + tb_labels.getText());
        }
        selectedMrpCb();
    }

    /**
     * What Enter does depends on the tag source. Direct tag selects the first main product. Lot
     * tag loads the lot first so that its main product is known. Order and tray-to-tag modes load
     * products for whatever main product is already set. Down opens the list.
     */
    @FXML
    private void onKeyCobDealer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (rb_direct_tag.isSelected()) {
                cob_mainproduct.getSelectionModel().selectFirst();
                cob_mainproduct.requestFocus();
            } else if (rb_lot_tag.isSelected()) {
                // In lot mode the dealer box holds a lot number. getLotInfo uses it to fill the
                // dealer text, the main product and the lot totals before products are loaded for
                // that main product.
                getLotInfo(cob_dealer.getValue());
                ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
                cob_product.getSelectionModel().selectFirst();
                cob_product.requestFocus();
            } else if (rb_order_tag.isSelected()) {
                ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
                cob_product.getSelectionModel().selectFirst();
                cob_product.requestFocus();
            } else if (rb_tray_to_tag.isSelected()) {
                ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
                cob_product.getSelectionModel().selectFirst();
                cob_product.requestFocus();
            }
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_dealer.show();
        }
    }

    /**
     * Only the first returned row is used, and an empty list changes nothing.
     */
    private void getLotInfo(String lot_number) {
        ObservableList<GetLot> list = LotinfoDao.getLotinfoList(lot_number);
        for (int i = 0; i < list.size(); i++) {
            GetLot lot = list.get(i);
            if (i == 0) {
                txt_deal.setText(lot.getDealer());
                cob_mainproduct.setValue(lot.getMainproduct());
                lotno = lot.getId();
                lot_pcs = lot.getPcs();
                lot_gwt = lot.getWeight();
                // Comes after lotno, lot_pcs and lot_gwt are set, because showData passes them to
                // StockDao.calculateStockData to build the totals table.
                showData(StockDao.getLotNoTagsData(lot_number));
            }
        }
    }

    @FXML
    private void onActionCobDealer(ActionEvent event) {
        new FilterComboBox(cob_dealer);
    }

    @FXML
    private void onKeyCobMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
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
     * Switches the product box between the product list and the category list of the current main
     * product. This choice decides what productWork does on Enter.
     */
    @FXML
    private void onRbProducts(ActionEvent event) {
        if (rb_products.isSelected()) {
            cob_product.getItems().clear();
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
            cob_product.requestFocus();
        } else if (rb_categories.isSelected()) {
            cob_product.getItems().clear();
            CategoryDao.categoryDaoCombo(cob_product, cob_mainproduct.getValue());
            cob_product.requestFocus();
        }
    }

    @FXML
    private void onKeyCobProduct(KeyEvent event) {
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
                default:
                    break;
            }
        }
    }

    /**
     * In category mode, picking a category reloads the product list filtered by that category and
     * switches to product mode, so a second Enter is needed to take a product. In product mode,
     * StockDao.getProductInfo receives the counter, purity, model, txt_hsnc, the four charge boxes
     * and cb_mrp_tag for the chosen product. The purity list is then reloaded for the main
     * product.
     */
    private void productWork() {
        if (rb_categories.isSelected()) {
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_product.getValue());
            rb_products.setSelected(true);
        } else {
            StockDao.getProductInfo(cob_mainproduct, cob_product, cob_counter,
                    cob_purity, cob_model, txt_hsnc, tb_w_per_rate,
                    tb_dir_w_discount_per, tb_mcpg_amount,
                    tb_dir_mc_gst_per, cb_mrp_tag);
            PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
            cob_purity.requestFocus();
        }
    }

    @FXML
    private void onActionCobProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    /**
     * Enter presets pieces to 1 and starts the counter, model and pieces chain. Each of those
     * boxes opens its list on Down.
     */
    @FXML
    private void onKeyCobPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_pcs.setText("1");
            cob_counter.requestFocus();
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
            cob_model.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_counter.show();
        }
    }

    @FXML
    private void onActionCobCounter(ActionEvent event) {
        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyCobModel(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_pcs.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model.show();
        }
    }

    @FXML
    private void onActionCobModel(ActionEvent event) {
        new FilterComboBox(cob_model);
    }

    /**
     * Support.numberFormat runs on every key, not only on Enter. In MRP mode Enter prices the tag
     * by pieces through calculate(1) before moving to gross weight. Left jumps back to the first
     * charge box.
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
        } else if (event.getCode() == KeyCode.LEFT) {
            tb_w_per_rate.requestFocus();
        }
    }

    /**
     * Enter with a number looks up wastage for that weight, fills the charge boxes, copies gross
     * into net and, in MRP mode, reprices by weight. An empty or non-numeric gross weight makes
     * Double.valueOf throw NumberFormatException. The catch below uses that Enter as the signal to
     * send a queued multi-label batch.
     */
    @FXML
    private void onKeyGwt(KeyEvent event) {
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    try {
                        Support.weightFormat(tb_gwt);
                        gwt = Double.valueOf(tb_gwt.getText());
                        // Main product, product and purity must already be chosen, because all
                        // three plus the weight select the wastage list.
                        wc_list = WastageCategoryDao.getWastageCategoryList(cob_mainproduct.getValue(),
                                cob_product.getValue(), cob_purity.getValue(), gwt);
                        SetWastages.setVAMC(wc_list, tb_w_per_rate, tb_dir_w_discount_per, tb_mcpg_amount, tb_dir_mc_gst_per);
                        // In tray-to-tag mode the weight must not exceed tray_wt. With 12.500
                        // available, 12.500 passes, while 12.600 shows an error and focus stays in
                        // this box.
                        if (rb_tray_to_tag.isSelected()) {
                            if (tray_wt >= gwt) {
                                tb_nwt.setText(tb_gwt.getText());
                                tb_swt.requestFocus();
                            } else {
                                MakeAlert.error("Entered Weight Exceeds");
                            }
                        } else {
                            tb_nwt.setText(tb_gwt.getText());
                            if (cb_mrp_tag.isSelected()) {
                                calculate(2);
                                tb_swt.requestFocus();
                            } else {
                                tb_swt.requestFocus();
                            }
                        }
                    } catch (NumberFormatException ex) {
                        // The weights are cleared first, so a failed Enter always leaves the three
                        // weight boxes empty.
                        tb_gwt.clear();
                        tb_swt.clear();
                        tb_nwt.clear();
                        if (cb_mrp_tag.isSelected()) {
                            tb_swt.requestFocus();
                        } else {
                            // The batch is sent only when more than one label is set per sheet and
                            // lab is 1, meaning the table holds a full sheet. It goes to
                            // StockDao.cudStockDao with every table row, and lab then returns to 0
                            // so the next save starts a new sheet. In every other case the box
                            // shakes.
                            int label = Integer.valueOf(tb_labels.getText().trim());
                            if (label > 1) {
                                if (lab == 1) {
                                    lb_next_tagno.setText(StockDao.cudStockDao(1, "0", 1, 1, stone_print_type, half_tag,
                                            tbl_table.getItems(), DashBoardController.static_stones, label_keys,
                                            date_formatter, branch_name, printer_name, printer_lang,
                                            label_height, label_width, tb_duplicate.getText(),
                                            imageData, "Created", DashBoardController.software_path,
                                            DashBoardController.barcode_path, false, 0, DashBoardController.path_type));
                                    lab = 0;
                                } else {
                                    Support.textFieldShakePlayClearAndRefocus(tb_gwt);
                                }
                            } else {
                                Support.textFieldShakePlayClearAndRefocus(tb_gwt);
                            }
                        }
                    }
                    break;
                case DOWN:
                    tb_description.requestFocus();
                    break;
                case UP:
                    cob_purity.requestFocus();
                    break;
                case LEFT:
                    tb_pcs.requestFocus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Enter with 0 opens the stone entry window and totals its rows. A positive weight becomes a
     * single stone row, and an empty box does nothing. An IOException from the window or a parse
     * error falls back to net equal to gross.
     */
    @FXML
    private void onKeySwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_swt);
                if (tb_swt.getText().length() != 0) {
                    double st_weight = Double.valueOf(tb_swt.getText());
                    if (st_weight == 0) {
                        sl.popupOpenWindow("soft/TagStoneview", "Add Stones");
                        calculateStones();
                        focusSwift(4);
                    } else if (st_weight > 0) {
                        // Starts a fresh stone list, so a positive weight always replaces any rows
                        // added earlier through the stone window.
                        DashBoardController.static_stones = FXCollections.observableArrayList();
                        if (cb_grams_2_cts.isSelected()) {
                            // Converts grams to carats at 0.20 g per carat, e.g. 1.00 g becomes
                            // 5.00 cts. From here on tb_swt holds carats, and collectData
                            // converts back while the same box is checked.
                            tb_swt.setText(Support.amount(st_weight / 0.20));
                            double st_cts = Double.valueOf(tb_swt.getText());
                            DashBoardController.static_stones = FXCollections.observableArrayList(
                                    new TagStones("ST", "STONE", st_weight, 0, "Carets", "0", 0, st_cts, 0, 0));
                        } else {
                            DashBoardController.static_stones = FXCollections.observableArrayList(
                                    new TagStones("ST", "STONE", st_weight, 0, "Grams", "0", 0, 0, st_weight, 0));
                        }
                        // Net weight uses the gram value even when tb_swt now shows carats. For
                        // example, 5.000 g gross with 1.000 g of stone gives 4.000 net.
                        gwt = Double.valueOf(tb_gwt.getText());
                        tb_nwt.setText(Support.weight(gwt - st_weight));
                        tb_st_amount.requestFocus();
                    }
                }
            } catch (IOException | NumberFormatException ex) {
                // Also reached when gross weight is empty, because calculateStones and the lines
                // above parse it.
                tb_nwt.setText(tb_gwt.getText());
                if (cb_mrp_tag.isSelected()) {
                    calculate(2);
                    tb_w_per_rate.requestFocus();
                } else {
                    focusSwift(4);
                }
            }
        }
    }

    /**
     * Enter handling is shared by the four charge boxes. In normal mode a filled percentage clears
     * the direct value and the other way round, so collectData usually sees only one value of each
     * pair. In MRP mode, rate and discount trigger calculate(3).
     */
    @FXML
    private void onKeyWastagePer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            Support.covertAlphaNumaric(tb_w_per_rate);
            if (cb_mrp_tag.isSelected()) {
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
     * In MRP mode calculate(3) moves focus to the net amount itself.
     */
    @FXML
    private void onKeyDirWastage(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            Support.covertAlphaNumaric(tb_dir_w_discount_per);
            if (cb_mrp_tag.isSelected()) {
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
     * An empty Mcpg sends focus to the Dir MC box. In MRP mode this box is read-only and focus
     * jumps to the net amount.
     */
    @FXML
    private void onKeyMcpg(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            Support.covertAlphaNumaric(tb_mcpg_amount);
            if (cb_mrp_tag.isSelected()) {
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
     * Every branch ends on the HUID or net amount box; the branches differ only in whether Mcpg is
     * cleared.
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
     * The box holds the HUID in normal mode and the net amount in MRP mode.
     * Support.textUppercaseAndLimiter runs on every key with a limit of 6.
     */
    @FXML
    private void onKeyHuid1(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_huid1_net_amount, 6);
        if (event.getCode() == KeyCode.ENTER) {
            Support.covertAlphaNumaric(tb_huid1_net_amount);
            if (cb_mrp_tag.isSelected()) {
                // In MRP mode a typed net amount is worked back into a rate through calculate(4),
                // which moves focus to the description. Otherwise focus_huid turns on, so later
                // stone entries return to this box.
                calculate(4);
            } else {
                focus_huid = 1;
                btn_save.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyHuid2(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_huid2, 6);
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
            tb_size.requestFocus();
        }
    }

    @FXML
    private void onKeySizeName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_size, 45);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    /**
     * Enter formats tb_pur_tounch and recomputes the landing percentage, and focus_pur_tounch is
     * set only on success. Errors caught here come from Support.amountFormat, because
     * calLandingPer handles its own.
     */
    @FXML
    private void onKeyPurTounch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_pur_tounch);
                calLandingPer();
                focus_pur_tounch = 1;
                // focusSwift(2) sends focus to tb_pur_rate only after that box has once been
                // confirmed; before that it goes to save.
                focusSwift(2);
            } catch (NumberFormatException | NullPointerException ex) {
                focusSwift(2);
            }
        }
    }

    /**
     * Works like the tounch box. On success focus_pur_rate becomes 1, which from then on routes
     * focus from tb_pur_tounch to this box.
     */
    @FXML
    private void onKeyPurRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_pur_rate);
                calLandingPer();
                focus_pur_rate = 1;
                tb_pur_st_amount.requestFocus();
            } catch (NumberFormatException | NullPointerException ex) {
                tb_pur_st_amount.requestFocus();
            }
        }
    }

    /**
     * In normal mode, builds a single stone row from tb_swt and tb_st_amount. In MRP mode nothing
     * happens and focus stays. Parse errors, such as an empty gross weight, send focus to
     * tb_pur_mc.
     */
    @FXML
    private void onKeyStoneAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                if (!cb_mrp_tag.isSelected()) {
                    if (tb_swt.getText().length() != 0) {
                        swt = Double.valueOf(tb_swt.getText());
                    } else {
                        swt = 0;
                    }
                    if (tb_st_amount.getText().length() != 0) {
                        st_amount = Double.valueOf(tb_st_amount.getText());
                    } else {
                        st_amount = 0;
                    }
                    // When both weight and amount are given, the row carries the amount. In carat
                    // mode the rate is amount divided by carats, so 2500 for 5 cts gives "500.0".
                    if (swt > 0 && st_amount > 0) {
                        DashBoardController.static_stones = FXCollections.observableArrayList();
                        if (cb_grams_2_cts.isSelected()) {
                            double st_cts = Double.valueOf(tb_swt.getText());
                            DashBoardController.static_stones = FXCollections.observableArrayList(
                                    new TagStones("ST", "STONE", swt, 0, "Carets", String.valueOf(st_amount / st_cts), st_amount, st_cts, 0, 0));
                        } else {
                            // In gram mode the row is one piece priced at the whole amount.
                            DashBoardController.static_stones = FXCollections.observableArrayList(
                                    new TagStones("ST", "STONE", swt, 0, "Pcs", String.valueOf(st_amount), st_amount, 0, swt, 1));
                        }
                        gwt = Double.valueOf(tb_gwt.getText());
                        tb_nwt.setText(Support.weight(gwt - swt));
                        tb_st_amount.setText(Support.amount(st_amount));
                    } else if (st_amount > 0) {
                        // An amount without a weight gives a zero-weight stone row that still
                        // carries the price, and net stays equal to gross.
                        DashBoardController.static_stones = FXCollections.observableArrayList();
                        DashBoardController.static_stones = FXCollections.observableArrayList(
                                new TagStones("ST", "STONE", 0, 0, "Pcs", String.valueOf(st_amount), st_amount, 0, 0, 1));
                        gwt = Double.valueOf(tb_gwt.getText());
                        tb_nwt.setText(Support.weight(gwt));
                        tb_st_amount.setText(Support.amount(st_amount));
                    }
                    // When both values are 0, the stone list is left as it was and only focus
                    // moves.
                    focusSwift(4);
                }

            } catch (NumberFormatException | NullPointerException ex) {
                tb_pur_mc.requestFocus();
            }
        }
    }

    /**
     * Works like the other tb_pur boxes, then moves on to tb_pur_mc.
     */
    @FXML
    private void onKeyStAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_pur_st_amount);
                calLandingPer();
                tb_pur_mc.requestFocus();
            } catch (NumberFormatException | NullPointerException ex) {
                tb_pur_mc.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPurMc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_pur_mc);
                calLandingPer();
                btn_save.requestFocus();
            } catch (NumberFormatException | NullPointerException ex) {
                btn_save.requestFocus();
            }
        }
    }

    /**
     * Enter saves the same way as the save button. Shift+Tab goes back to the HUID or net amount
     * box.
     */
    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            verifyifLotEmptyThenSave();
        } else if (event.getCode() == KeyCode.TAB && event.isShiftDown()) {
            tb_huid1_net_amount.requestFocus();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        verifyifLotEmptyThenSave();
    }

    /**
     * In lot mode every totals row is checked. A lot with weight saves only while its balance
     * weight is above 0, and a pieces-only lot only while its balance pieces are above 0. A row
     * with neither weight nor pieces does nothing. Other modes, and a lot with no totals yet, save
     * directly.
     */
    private void verifyifLotEmptyThenSave() {
        if (rb_lot_tag.isSelected()) {
            if (!tbl_totals.getItems().isEmpty()) {
                for (TagTotals t1 : tbl_totals.getItems()) {
                    if (t1.getLot_gwt() != 0) {
                        if (t1.getBal_gwt() > 0) {
                            saveLoop();
                        } else {
                            MakeAlert.error("Lot Completed, please create new LOT");
                        }
                    } else if (t1.getLot_pcs() != 0) {
                        if (t1.getBal_pcs() > 0) {
                            saveLoop();
                        } else {
                            MakeAlert.error("Lot Completed, please create new LOT");
                        }
                    }
                }
            } else {
                saveLoop();
            }
        } else {
            saveLoop();
        }
    }

    /**
     * Empty bulk, duplicate or labels boxes count as 0. The print command runs here only when
     * labels is 1; with a larger sheet, collectData queues rows instead.
     */
    private void saveLoop() {
        int dup = 0;
        int bulk = 0;
        int label = 0;
        if (tb_bulk.getText().length() != 0) {
            bulk = Integer.valueOf(tb_bulk.getText().trim());
        }
        if (tb_duplicate.getText().length() != 0) {
            dup = Integer.valueOf(tb_duplicate.getText().trim());
        }
        if (tb_labels.getText().length() != 0) {
            label = Integer.valueOf(tb_labels.getText().trim());
        }
        try {
            // With path_type 2, one tag is created and the bulk and duplicate counts are not used
            // in this method.
            if (DashBoardController.path_type == 2) {
                collectData(label);
            } else if (bulk > 1) {
                // Bulk creates that many tags. Bulk 3 with labels 1 saves three tags and runs the
                // print command three times, pausing 500 ms after each run.
                for (int i = 0; i < bulk; i++) {
                    collectData(label);
                    if (label == 1) {
                        TagPrint.runCommand(DashBoardController.software_path);
                        Thread.sleep(500);
                    }
                }
            } else {
                // Otherwise one tag is saved, and duplicate adds extra print runs: duplicate 2
                // with labels 1 gives the save plus two more runs. Bulk 1 also lands in this
                // branch.
                collectData(label);
                for (int i = 0; i < dup; i++) {
                    if (label == 1) {
                        TagPrint.runCommand(DashBoardController.software_path);
                        Thread.sleep(500);
                    }
                }
            }
            // Runs even when collectData saved nothing, but not after an I/O error. It clears
            // weights and stones but keeps dealer, product, purity, counter and model for the next
            // tag.
            clearAfterSave();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (UncheckedIOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Reads every box into the shared fields. It then either queues a TagLabel for a multi-label
     * sheet, or saves it at once through StockDao.cudStockDao and refreshes the list for the
     * current mode. I/O errors are rethrown unchecked for saveLoop to show.
     */
    private void collectData(int label) {
        try {
            if (img_pic.getImage() == null) {
                imageData = null;
            } else {
                imageData = ImageConvertor.convertImageToByteArray(img_pic);
            }
            // half_tag follows the box on every save, and clearAll also sets it back to false.
            half_tag = cb_half_tag.isSelected();
            // The source box holds a dealer in direct and tray-to-tag modes, a lot number in lot
            // mode and an order number in order mode. Lot and order modes take the dealer from
            // txt_deal.
            if (rb_direct_tag.isSelected() || rb_tray_to_tag.isSelected()) {
                lotno = 0;
                orderno = "0";
                dealer = cob_dealer.getValue();
            } else if (rb_lot_tag.isSelected()) {
                // Lot numbers must parse as integers, both here and when the list is refreshed
                // after the save.
                lotno = Integer.valueOf(cob_dealer.getValue());
                orderno = "0";
                dealer = txt_deal.getText();
            } else if (rb_order_tag.isSelected()) {
                lotno = 0;
                orderno = cob_dealer.getValue();
                dealer = txt_deal.getText();
            }
            mainproduct = cob_mainproduct.getValue();
            // In category mode, product keeps its earlier value. productWork switches to product
            // mode once a category is chosen.
            if (rb_products.isSelected()) {
                product = cob_product.getValue();
            }
            purity = cob_purity.getValue();
            model = cob_model.getValue();
            counter = cob_counter.getValue();
            if (tb_size.getText().length() != 0) {
                size = tb_size.getText();
            } else {
                size = "";
            }
            // An empty pieces box keeps the previous pcs; clearAll sets it to 1. An empty gross
            // box likewise keeps gwt, which clearAfterSave resets to 0.
            if (tb_pcs.getText().length() != 0) {
                pcs = Integer.valueOf(tb_pcs.getText());
            }
            if (tb_gwt.getText().length() != 0) {
                gwt = Double.valueOf(tb_gwt.getText());
            }
            if (tb_swt.getText().length() != 0) {
                // In carat mode the box holds carats, which are turned back into grams: 5.00 cts
                // gives 1.000 g, so 5.000 g gross leaves 4.000 g net.
                if (cb_grams_2_cts.isSelected()) {
                    double st_cts = Double.valueOf(tb_swt.getText());
                    swt = Support.weightDouble(st_cts * 0.20);
                } else {
                    swt = Double.valueOf(tb_swt.getText());
                }
                nwt = Support.weightDouble(gwt - swt);
            } else {
                swt = 0;
                nwt = Support.weightDouble(gwt - swt);
            }
            if (tb_st_amount.getText().length() != 0) {
                st_amount = Double.valueOf(tb_st_amount.getText());
            } else {
                st_amount = 0;
            }
            if (tb_huid2.getText().length() != 0) {
                huid2 = tb_huid2.getText();
            } else {
                huid2 = "";
            }
            if (tb_style.getText().length() != 0) {
                style = tb_style.getText();
            } else {
                style = "";
            }
            if (tb_description.getText().length() != 0) {
                description = tb_description.getText();
            } else {
                description = "";
            }
            // MRP tags zero the wastage and MC figures and leave huid1 empty, because that box
            // holds the net amount. Each MRP figure keeps its previous value when its box is
            // empty.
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
                // Normal tags zero the MRP figures instead.
                pc = 0;
                mrp_rate = 0;
                disc_per = 0;
                amount = 0;
                gst_per = 0;
                net_amount = 0;
                // A direct wastage value overrides the percentage. With nwt 10, 12 % gives tot_w
                // 1.2, but a direct value of 0.8 also present makes tot_w 0.8. With both boxes
                // empty, tot_w keeps its last value, which clearAfterSave resets to 0.
                if (tb_w_per_rate.getText().length() != 0) {
                    w_per = Double.valueOf(tb_w_per_rate.getText());
                    tot_w = nwt * w_per * 0.01;
                }
                if (tb_dir_w_discount_per.getText().length() != 0) {
                    dir_w = Double.valueOf(tb_dir_w_discount_per.getText());
                    tot_w = dir_w;
                }
                // The charges follow the same override: nwt 10 at Mcpg 150 gives tot_mc 1500,
                // which the Dir MC value replaces when that box is filled.
                if (tb_mcpg_amount.getText().length() != 0) {
                    mcpg = Double.valueOf(tb_mcpg_amount.getText());
                    tot_mc = nwt * mcpg;
                }
                if (tb_dir_mc_gst_per.getText().length() != 0) {
                    dir_mc = Double.valueOf(tb_dir_mc_gst_per.getText());
                    tot_mc = dir_mc;
                }
                if (tb_huid1_net_amount.getText().length() != 0) {
                    huid1 = tb_huid1_net_amount.getText();
                } else {
                    huid1 = "";
                }
            }
            // An empty tb_duplicate counts as 0, as in saveLoop. A non-numeric value throws
            // NumberFormatException, which the IOException catch below does not handle.
            int dup = tb_duplicate.getText().trim().isEmpty() ? 0 : Integer.valueOf(tb_duplicate.getText().trim());
            if (tb_tray_tagno.getText().length() != 0) {
                tray_no = Integer.valueOf(tb_tray_tagno.getText());
            } else {
                tray_no = 0;
            }
            // The landing percentage that calLandingPer wrote is stored as tounch, and an empty
            // label stores 0.
            if (lb_landing_per.getText().length() != 0) {
                tounch = Double.valueOf(lb_landing_per.getText());
            } else {
                tounch = 0;
            }
            // With more than one label per sheet, tags are queued as rows of tbl_table instead of
            // being saved. onKeyGwt sends the batch when Enter is pressed on an empty gross
            // weight. The table is emptied only while lab is 0, before the first row of a batch.
            // lab then holds the rows still to come plus one, and it becomes 1 once the table holds
            // label rows, which is what allows the batch to be sent. Nothing is queued when the
            // table already holds label rows.
            if (label > 1) {
                if (lab == 0) {
                    tbl_table.getItems().clear();
                    System.out.println("came ");
                }
                int table = tbl_table.getItems().size();
                if (label > table) {
                    // With no stone or dia weight, net is set to the plain gross value instead of
                    // the Support.weightDouble result.
                    if ((swt + dia) == 0) {
                        nwt = gwt;
                    }
                    TagLabel tl = new TagLabel(lotno, tagno, dealer, mainproduct, product, purity, pcs,
                            gwt, swt, dia, nwt, w_per, dir_w, tot_w, mcpg, dir_mc, tot_mc, st_amount, huid1,
                            huid2, counter, model, style, description, size, orderno, mainproduct2,
                            purity2, nwt2, w_per2, dir_w2, tot_w2, mcpg2, dir_mc2, tot_mc2, product_code,
                            pc, mrp_rate, disc_per, amount, gst_per, net_amount, tounch, null, "");
                    tbl_table.getItems().add(tl);
                    // Worked for labels 3: the first save clears the table and adds a row, making
                    // lab 3. The second adds a row and lab becomes 2, and the third adds one and
                    // lab becomes 1. A fourth save finds 3 rows and adds nothing.
                    lab = label - table;
                }
            } else if (!dealer.isEmpty() && !purity.isEmpty() && !counter.isEmpty()
                    && !model.isEmpty() && !product.isEmpty() && pcs > 0) {
                // A single save needs dealer, purity, counter, model and product to be non-empty
                // and pcs above 0; otherwise nothing is saved and no message is shown. The weight
                // limit applies only in tray-to-tag mode, and every other mode passes this check.
                if ((tray_wt >= gwt) || rb_tray_to_tag.isSelected() == false) {
                    if ((swt + dia) == 0) {
                        nwt = gwt;
                    }
                    // The text returned by the save goes to lb_next_tagno. The stones, image,
                    // label settings, tray flag and tray number travel with the tag.
                    lb_next_tagno.setText(StockDao.cudStockDao(1, "0", 1, dup, stone_print_type, half_tag,
                            FXCollections.observableArrayList(new TagLabel(lotno, tagno, dealer, mainproduct, product, purity, pcs,
                                    gwt, swt, dia, nwt, w_per, dir_w, tot_w, mcpg, dir_mc, tot_mc, st_amount, huid1,
                                    huid2, counter, model, style, description, size, orderno, mainproduct2,
                                    purity2, nwt2, w_per2, dir_w2, tot_w2, mcpg2, dir_mc2, tot_mc2, product_code,
                                    pc, mrp_rate, disc_per, amount, gst_per, net_amount, tounch, null, "")),
                            DashBoardController.static_stones, label_keys, date_formatter, branch_name,
                            printer_name, printer_lang, label_height, label_width, tb_duplicate.getText(),
                            imageData, "Created", DashBoardController.software_path, DashBoardController.barcode_path,
                            rb_tray_to_tag.isSelected(), tray_no, DashBoardController.path_type));
                    // Tray-to-tag saves do not refresh the list.
                    if (rb_direct_tag.isSelected()) {
                        showData(StockDao.getTagsList(trans_date));
                    } else if (rb_lot_tag.isSelected()) {
                        showData(StockDao.getLotTagsList(0, Integer.valueOf(cob_dealer.getValue())));
                    } else if (rb_order_tag.isSelected()) {
                        showData(StockDao.getLotTagsList(0, Integer.valueOf(cob_dealer.getValue())));
                    }
                } else {
                    MakeAlert.error("Entered Weight Exceeds");
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Replaces the table's list, rebuilds the cell factories and column bindings on every call,
     * and then recalculates the lot totals from the new rows and the lotno, lot_pcs and lot_gwt
     * fields.
     */
    private void showData(ObservableList<TagLabel> list) {
        tbl_table.setItems(list);
        // Each action cell receives the whole row, so its buttons can read the tag number.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        col_action.setCellFactory(column -> new TableCell<TagLabel, TagLabel>() {

            FontAwesomeIconView fa_close = new FontAwesomeIconView(FontAwesomeIcon.REMOVE);
            FontAwesomeIconView fa_copy = new FontAwesomeIconView(FontAwesomeIcon.COPY);
            FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
            private final JFXButton btn_close = new JFXButton("", fa_close);
            private final JFXButton btn_copy = new JFXButton("", fa_copy);
            private final JFXButton btn_print = new JFXButton("", fa_print);

            @Override
            protected void updateItem(TagLabel tl, boolean empty) {
                super.updateItem(tl, empty);
                // Empty rows have a null item and show no buttons. The same three buttons are
                // reused as cells are recycled, so their handlers are set again on every update.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                fa_close.setFill(Color.RED);
                btn_close.setOnMouseEntered((MouseEvent event1) -> {
                    fa_close.setFill(Color.BLACK);
                });
                btn_close.setOnMouseExited((MouseEvent event1) -> {
                    fa_close.setFill(Color.RED);
                });
                fa_copy.setFill(Color.RED);
                btn_copy.setOnMouseEntered((MouseEvent event1) -> {
                    fa_copy.setFill(Color.BLACK);
                });
                btn_copy.setOnMouseExited((MouseEvent event1) -> {
                    fa_copy.setFill(Color.RED);
                });
                fa_print.setFill(Color.RED);
                btn_print.setOnMouseEntered((MouseEvent event1) -> {
                    fa_print.setFill(Color.BLACK);
                });
                btn_print.setOnMouseExited((MouseEvent event1) -> {
                    fa_print.setFill(Color.RED);
                });
                fa_close.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_copy.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                HBox hbox = new HBox(1);
                hbox.setAlignment(Pos.CENTER);
                hbox.getChildren().addAll(btn_close, btn_copy, btn_print);
                setGraphic(hbox);

                // getIndex is read at click time, so the handler acts on the row the cell shows at
                // that moment. The row leaves the table first, then StockDao.cudStockDao is called
                // with code 3 and "Deleted". Only the tag number comes from the row; the TagLabel
                // is built from the controller's current fields.
                btn_close.setOnAction(event -> {
                    TagLabel delete_tag = getTableView().getItems().get(getIndex());
                    tbl_table.getItems().remove(delete_tag);
                    StockDao.cudStockDao(3, delete_tag.getTag_id(), 1, 0, 0, half_tag,
                            FXCollections.observableArrayList(new TagLabel(lotno, tagno, dealer, mainproduct, product, purity, pcs,
                                    gwt, swt, dia, nwt, w_per, dir_w, tot_w, mcpg, dir_mc, tot_mc, st_amount, huid1,
                                    huid2, counter, model, style, description, size, orderno, mainproduct2,
                                    purity2, nwt2, w_per2, dir_w2, tot_w2, mcpg2, dir_mc2, tot_mc2, product_code,
                                    pc, mrp_rate, disc_per, amount, gst_per, net_amount, tounch, null, "")),
                            DashBoardController.static_stones, label_keys, date_formatter, branch_name,
                            printer_name, printer_lang, label_height, label_width, tb_duplicate.getText(),
                            null, "Deleted", DashBoardController.software_path, DashBoardController.barcode_path,
                            false, tray_no, DashBoardController.path_type);
                    tb_pcs.requestFocus();
                });

                // Copies the tag number to the system clipboard and moves focus to the reprint
                // box, ready for a paste.
                btn_copy.setOnAction(event -> {
                    TagLabel tag = getTableView().getItems().get(getIndex());
                    String tagNo = tag.getTag_id();
                    if (tagNo != null) {
                        Clipboard clipboard = Clipboard.getSystemClipboard();
                        ClipboardContent content = new ClipboardContent();
                        content.putString(tagNo);
                        clipboard.setContent(content);
                        tb_tag_reprint.requestFocus();
                    }
                });

                // Runs the same reprint as onKeyTagReprint, for this row's tag.
                btn_print.setOnAction(event -> {
                    TagLabel tag = getTableView().getItems().get(getIndex());
                    String tagNo = tag.getTag_id();
                    int status = StockDao.tagReprint(1, 1, stone_print_type, cb_half_tag.isSelected(),
                            tagNo, DashBoardController.software_path,
                            DashBoardController.barcode_path, DashBoardController.path_type);
                    if (status == 1) {
                        TagPrint.runCommand(DashBoardController.software_path);
                    }
                    tb_pcs.requestFocus();
                });
            }
        });
        // Tag numbers get a context menu with a copy item. Empty cells show nothing and copy
        // nothing.
        col_tagno.setCellFactory(tc -> {
            TableCell<TagLabel, String> cell = new TableCell<>() {
                @Override
                protected void updateItem(String tagNo, boolean empty) {
                    super.updateItem(tagNo, empty);
                    if (empty || tagNo == null) {
                        setText(null);
                        setGraphic(null);
                    } else {
                        setText(tagNo);
                    }
                }
            };
            ContextMenu contextMenu = new ContextMenu();
            MenuItem copyItem = new MenuItem("Copy Tag Number");
            copyItem.setOnAction(event -> {
                String tagNo = cell.getItem();
                if (tagNo != null) {
                    Clipboard clipboard = Clipboard.getSystemClipboard();
                    ClipboardContent content = new ClipboardContent();
                    content.putString(tagNo);
                    clipboard.setContent(content);
                }
            });
            contextMenu.getItems().add(copyItem);
            cell.setContextMenu(contextMenu);
            return cell;
        });
        // PropertyValueFactory looks up a TagLabel property or getter by these names, for example
        // "tag_id". A name without a match leaves the column blank rather than failing.
        col_lotno.setCellValueFactory(new PropertyValueFactory<>("lotno"));
        col_tagno.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per"));
        col_dir_w.setCellValueFactory(new PropertyValueFactory<>("dir_w"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory<>("dir_mc"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
        col_huid1.setCellValueFactory(new PropertyValueFactory<>("huid1"));
        col_huid2.setCellValueFactory(new PropertyValueFactory<>("huid2"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_model.setCellValueFactory(new PropertyValueFactory<>("model"));
        col_style.setCellValueFactory(new PropertyValueFactory<>("style"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
        col_orderno.setCellValueFactory(new PropertyValueFactory<>("orderno"));
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory<>("mainproduct2"));
        col_purity1.setCellValueFactory(new PropertyValueFactory<>("purity2"));
        col_2_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt2"));
        col_2_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per2"));
        col_2_dir_w.setCellValueFactory(new PropertyValueFactory<>("dir_w2"));
        col_2_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg2"));
        col_2_dir_mc.setCellValueFactory(new PropertyValueFactory<>("dir_mc2"));
        col_tot_w.setCellValueFactory(new PropertyValueFactory<>("tot_w"));
        col_tot_mc.setCellValueFactory(new PropertyValueFactory<>("tot_mc"));
        col_tot_w2.setCellValueFactory(new PropertyValueFactory<>("tot_w2"));
        col_tot_mc2.setCellValueFactory(new PropertyValueFactory<>("tot_mc2"));
        col_product_code.setCellValueFactory(new PropertyValueFactory<>("product_code"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("pc_rate"));
        col_disc.setCellValueFactory(new PropertyValueFactory<>("pc_disc_per"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("pc_net_amount"));
        // Builds the totals from tbl_table, so it must run after setItems above.
        StockDao.calculateStockData(lotno, lot_pcs, lot_gwt, tbl_table, tbl_totals, col_lot_no, col_lot_pcs,
                col_lot_weight, col_added_pcs, col_added_gwt, col_added_swt, col_added_nwt, col_balance_pcs, col_balance_weight);
    }

    /**
     * Copies the rows of TagStoneController.static_tbl_table into a new list and publishes it as
     * DashBoardController.static_stones, the list that every save sends.
     */
    private static ObservableList<TagStones> getTagStoneData() {
        ObservableList<TagStones> sv = FXCollections.observableArrayList();
        for (TagStones view : TagStoneController.static_tbl_table.getItems()) {
            sv.add(view);
        }
        DashBoardController.static_stones = sv;
        return sv;
    }

    private void calLotAvailableTable() {
        for (TagTotals t1 : tbl_totals.getItems()) {
            t1.getBal_pcs();
        }

    }

    /**
     * Sums weight, dia and amount over all stone rows. For example, 0.500 g / 0 / 1000 plus 0.250
     * g / 0.100 / 3000 gives swt 0.750, dia 0.100 and 4000. Net subtracts only swt from gross.
     */
    private void calculateStones() {
        swt = 0;
        dia = 0;
        st_amount = 0;
        ObservableList<TagStones> ts = getTagStoneData();
        for (TagStones s : ts) {
            double sswt = s.getWeight();
            double sdia = s.getDia();
            double samt = s.getAmount();
            swt += sswt;
            dia += sdia;
            st_amount += samt;
        }
        // An empty gross weight throws here, and onKeySwt catches it.
        gwt = Double.valueOf(tb_gwt.getText());
        tb_swt.setText(Support.weight(swt));
        tb_nwt.setText(Support.weight(gwt - swt));
        tb_st_amount.setText(Support.amount(st_amount));
    }

    /**
     * Computes MRP-tag figures from the shared fields, which in MRP mode hold rate, discount %,
     * amount and GST % (see selectedMrpCb). Empty fields count as 0. A value that does not parse
     * shows the error dialog and leaves every field unchanged. step picks the calculation: 1 after
     * pieces, 2 after gross weight, 3 after rate or discount, 4 after a typed net amount. Any
     * other value only re-reads the fields.
     */
    private void calculate(int step) {
        try {
            // All inputs are re-read on each call, so the result depends only on the boxes at that
            // moment. In steps 3 and 4, the net weight box decides between weight-based and
            // piece-based pricing.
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
                case 1 -> {
                    // Step 1 prices by pieces. 2 pcs at 500 with 10 % discount is 900, and 3 % GST
                    // gives 927 in both the amount and net boxes.
                    amount = pcs * mrp_rate - (pcs * mrp_rate * disc_per * 0.01);
                    tb_mcpg_amount.setText(Support.amountFinal(amount + amount * gst_per * 0.01));
                    tb_huid1_net_amount.setText(tb_mcpg_amount.getText());
                    tb_gwt.requestFocus();
                }
                case 2 -> {
                    // Step 2 prices by net weight plus stones. 10 g at 6000 less 10 % is 54000,
                    // plus a stone amount of 1000 is 55000, and 3 % GST makes 56650.
                    amount = (nwt * mrp_rate) - (nwt * mrp_rate * disc_per * 0.01);
                    double amount1 = amount + st_amount;
                    tb_mcpg_amount.setText(Support.amountFinal(amount1 + amount1 * gst_per * 0.01));
                    tb_huid1_net_amount.setText(tb_mcpg_amount.getText());
                    tb_w_per_rate.requestFocus();
                }
                case 3 -> {
                    // Step 3 without net weight: the 900 from the piece example gives a net amount
                    // of 899.50, and the amount box shows 900 / 1.03, about 873.79.
                    if (nwt == 0) {
                        amount = pcs * mrp_rate - (pcs * mrp_rate * disc_per * 0.01);
                        tb_huid1_net_amount.setText(Support.amountFinal(amount - 0.50));
                        tb_mcpg_amount.setText(Support.amount(amount / ((gst_per * 0.01) + 1)));
                    } else {
                        // With net weight: 54000 plus 1000 for stones less 0.30 is 54999.70 in the
                        // amount box, and 3 % GST gives about 56649.69 as the net amount.
                        amount = nwt * mrp_rate - (nwt * mrp_rate * disc_per * 0.01);
                        double amount2 = amount + st_amount - 0.30;
                        tb_mcpg_amount.setText(Support.amountFinal(amount2));
                        tb_huid1_net_amount.setText(Support.amountFinal((amount2) + ((amount2) * (gst_per * 0.01))));
                    }
                    tb_huid1_net_amount.requestFocus();
                }
                case 4 -> {
                    // Step 4 works back from the net amount. 927 with 3 % GST shows 900 as the
                    // amount, and 927 / 0.90 for a 10 % discount, spread over 2 pcs, sets the rate
                    // to 515.
                    if (nwt == 0) {
                        amount = Double.valueOf(tb_huid1_net_amount.getText());
                        tb_mcpg_amount.setText(Support.amount(amount / (1 + (gst_per * 0.01))));
                        double reverse_disc = (100 - disc_per) * 0.01;
                        double mrp = amount / reverse_disc;
                        tb_w_per_rate.setText(Support.amountFinal(mrp / pcs));
                    } else {
                        // With weight: a net of 56650 at 3 % GST gives 55000 as the amount. Less
                        // 1000 for stones is 54000, divided by 0.90 is 60000, and divided by 10 g
                        // sets the rate to 6000.
                        amount = Double.valueOf(tb_huid1_net_amount.getText());
                        tb_mcpg_amount.setText(Support.amount(amount / (1 + (gst_per * 0.01))));
                        // Reads the formatted amount back, so the rate is based on the value shown
                        // in the box.
                        amount = Double.valueOf(tb_mcpg_amount.getText().trim());
                        double amount3 = amount - st_amount;
                        double reverse_disc = (100 - disc_per) * 0.01;
                        double mrp = amount3 / reverse_disc;
                        tb_w_per_rate.setText(Support.amountFinal(mrp / nwt));
                    }
                    tb_description.requestFocus();
                }
                default -> {
                }
            }
        } catch (NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Enables direct tagging only when UserInfoDao.validateUserAdmin returns 1 for the current
     * user type. clearAll relies on this running before it picks the default mode.
     */
    private void validateUserForDirecttagging() {
        if (UserInfoDao.validateUserAdmin(Integer.valueOf(JewelTalkUtils.getUserType())) == 1) {
            rb_direct_tag.setDisable(false);
        } else {
            rb_direct_tag.setDisable(true);
        }
    }

    /**
     * With a rate, the landing percentage is (tb_pur_st_amount + tb_pur_mc) / rate + tounch;
     * without one it is the tounch alone. The raw value goes to lb_landing_per, where collectData
     * reads it as tounch. The rounded value goes into the caption, and the text from
     * Support.lanPer replaces the description box. A parse error is printed and skips these
     * updates.
     */
    private void calLandingPer() {
        double pur_tounch = 0, pur_rate = 0, pur_st_amount = 0, pur_mc_amount = 0, pur_landing_per = 0;
        try {
            if (tb_pur_tounch.getText().length() != 0) {
                pur_tounch = Double.valueOf(tb_pur_tounch.getText().trim());
            }
            if (tb_pur_rate.getText().length() != 0) {
                pur_rate = Double.valueOf(tb_pur_rate.getText().trim());
                if (tb_pur_st_amount.getText().length() != 0) {
                    pur_st_amount = Double.valueOf(tb_pur_st_amount.getText().trim());
                }
                if (tb_pur_mc.getText().length() != 0) {
                    pur_mc_amount = Double.valueOf(tb_pur_mc.getText().trim());
                }
                // For example, tounch 91.60, rate 6000, stone 300 and MC 600 give 900 / 6000 +
                // 91.60 = 91.75, which is then passed to Support.amountDouble.
                pur_landing_per = Support.amountDouble(((pur_st_amount + pur_mc_amount) / pur_rate) + pur_tounch);
                lb_landing_per.setText(String.valueOf(pur_landing_per));
                String landing_per = Support.roundLandingPer(pur_landing_per);
                String landing_per_name = Support.lanPer(landing_per);
                lb_landing_round.setText("Landing Per - " + landing_per + "%");
                tb_description.setText(landing_per_name);
            } else {
                // Without a rate, the stone and MC amounts are ignored even when filled.
                pur_landing_per = Support.amountDouble(pur_tounch);
                lb_landing_per.setText(String.valueOf(pur_landing_per));
                String landing_per = Support.roundLandingPer(pur_landing_per);
                String landing_per_name = Support.lanPer(landing_per);
                lb_landing_round.setText("Landing Per - " + landing_per + "%");
                tb_description.setText(landing_per_name);
            }
        } catch (NumberFormatException | NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the next focus after a confirmed entry. Each case goes to its optional box only once
     * that box's flag is 1, otherwise straight to save. Any other value also goes to save.
     */
    private void focusSwift(int came) {
        switch (came) {
            case 1:
                if (focus_pur_tounch == 1) {
                    tb_pur_tounch.requestFocus();
                } else {
                    btn_save.requestFocus();
                }
                break;
            case 2:
                if (focus_pur_rate == 1) {
                    tb_pur_rate.requestFocus();
                } else {
                    btn_save.requestFocus();
                }
                break;
            case 3: {
                if (focus_st_amount == 1) {
                    tb_st_amount.requestFocus();
                } else {
                    btn_save.requestFocus();
                }
                break;
            }
            case 4: {
                if (focus_huid == 1) {
                    tb_huid1_net_amount.requestFocus();
                } else {
                    btn_save.requestFocus();
                }
                break;
            }
            default:
                btn_save.requestFocus();
        }
    }

    /**
     * For the selected mode, sets the source box caption, puts either cob_dealer or tb_tray_tagno
     * in front, and loads the lists that mode needs. Lot and order modes lock the main product
     * box.
     */
    private void getRbSelected() {
        if (rb_direct_tag.isSelected()) {
            txt_dealer.setText("Dealer Code");
            cob_mainproduct.setDisable(false);
            tb_tray_tagno.toBack();
            cob_dealer.toFront();
            DealerDao.dealerDaoCombo(cob_dealer);
            MainproductDao.mainproductDaoCombo(cob_mainproduct);
            cob_dealer.requestFocus();
        } else if (rb_lot_tag.isSelected()) {
            // Lot mode loads lot numbers into the same combo that holds dealers in direct mode.
            LotinfoDao.lotinfoDaoCombo(cob_dealer);
            txt_dealer.setText("Lot Number");
            cob_mainproduct.setDisable(true);
            tb_tray_tagno.toBack();
            cob_dealer.toFront();
            cob_dealer.requestFocus();
        } else if (rb_order_tag.isSelected()) {
            txt_dealer.setText("Order Number");
            cob_mainproduct.setDisable(true);
            tb_tray_tagno.toBack();
            cob_dealer.toFront();
            cob_dealer.requestFocus();
        } else if (rb_tray_tag.isSelected()) {
            // Tray mode only opens the tray window, with DashBoardController.tray_screen set to 1.
            // Afterwards it falls back to direct mode, or to lot mode when direct is disabled, and
            // reruns this method once for that mode.
            try {
                DashBoardController.tray_screen = 1;
                sl.popupOpenWindow("soft/TagTray", "");
                if (rb_direct_tag.isDisabled()) {
                    rb_lot_tag.setSelected(true);
                } else {
                    rb_direct_tag.setSelected(true);
                }
                getRbSelected();
                tb_tray_tagno.toBack();
                cob_dealer.toFront();

            } catch (IOException ex) {
                Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (rb_tray_to_tag.isSelected()) {
            txt_dealer.setText("Tray Tag \ud83e\udc82 Direct Tag");
            DealerDao.dealerDaoCombo(cob_dealer);
            MainproductDao.mainproductDaoCombo(cob_mainproduct);
            // Tray-to-tag mode shows the tray number box in place of the dealer box. The dealer is
            // chosen after the tray lookup.
            cob_dealer.toBack();
            tb_tray_tagno.toFront();
            tb_tray_tagno.requestFocus();
        }
    }

    @FXML
    private Text txt_printer_name;
    @FXML
    private Text txt_printer_lang;

    /**
     * Relabels the five shared boxes for MRP or normal mode. In MRP mode the amount, GST and
     * second HUID boxes become read-only and are skipped by Tab, since calculate writes the amount
     * box itself.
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
     * Resets only what changes from tag to tag: picture, stones, weights, stone amount and the
     * charge and MRP figure fields. The source, product, purity, counter, model and pieces carry
     * over. So do the normal-mode charge and HUID boxes, the style, description and size boxes,
     * the tb_pur boxes, lab and the focus flags.
     */
    private void clearAfterSave() {
        img_pic.setImage(null);
        img_pic1.setImage(null);
        DashBoardController.static_stones = FXCollections.observableArrayList();
        fis = null;
        imageData = null;
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        tb_st_amount.clear();
        // In MRP mode only the amount and net amount boxes are cleared, so rate, discount and GST
        // stay for the next piece.
        if (cb_mrp_tag.isSelected()) {
            tb_mcpg_amount.clear();
            tb_huid1_net_amount.clear();
        }
        huid1 = "";
        huid2 = "";
        tb_huid2.clear();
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
        w_per2 = 0;
        dir_w2 = 0;
        tot_w2 = 0;
        mcpg2 = 0;
        dir_mc2 = 0;
        tot_mc2 = 0;
        st_amount = 0;
        mrp_rate = 0;
        disc_per = 0;
        amount = 0;
        gst_per = 0;
        net_amount = 0;
        tounch = 0;
        huid1 = "";
        huid2 = "";
        description = "";
        tb_gwt.requestFocus();
    }

    /**
     * Returns the screen to a fresh session. The mode is chosen by user rights, the lists are
     * reloaded, every field and box is emptied, MRP and half tag are unticked, lab is set to 0 and
     * today's tags are shown.
     */
    private void clearAll() {
        img_pic.setImage(null);
        img_pic1.setImage(null);
        // Must run before the mode is picked below, because that choice reads whether direct
        // tagging is disabled.
        validateUserForDirecttagging();

        if (rb_direct_tag.isDisabled()) {
            rb_lot_tag.setSelected(true);
        } else {
            rb_direct_tag.setSelected(true);
        }
        getRbSelected();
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
        tray_no = 0;
        lot_pcs = 0;
        lot_gwt = 0;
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
        focus_st_amount = 0;
        focus_huid = 0;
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
        tb_description.clear();
        tb_pur_tounch.clear();
        tb_pur_rate.clear();
        tb_pur_st_amount.clear();
        tb_pur_mc.clear();
        tb_size.clear();
        cob_dealer.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();
        cob_purity.getSelectionModel().clearSelection();
        // Counter and model get an empty value rather than a cleared selection, and their lists
        // are reloaded further down.
        cob_model.setValue("");
        cob_counter.setValue("");
        lb_landing_per.setText("");
        lb_landing_round.setText("");
        txt_hsnc.setText("");
        DashBoardController.static_stones = FXCollections.observableArrayList();
        cb_mrp_tag.setSelected(false);
        cb_half_tag.setSelected(false);
        selectedMrpCb();
        CounterDao.counterDaoCombo(cob_counter);
        ModelDao.modelDaoCombo(cob_model);
        lab = 0;
        // Runs last, after lotno, lot_pcs and lot_gwt are 0, so the totals table starts from an
        // empty lot.
        showData(StockDao.getTagsList(trans_date));
    }
}
