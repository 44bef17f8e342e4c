/*
 * Runs the main dashboard screen. When the FXML loads, initialize builds shortcut buttons from
 * three per-user lists and fills the header with branch, user and date. It starts a clock thread,
 * shows metal rates and a pie chart of stock added on the transaction date, and loads path and
 * sale-bill settings into fields. Shortcut buttons, menu icons and the home and token handlers all
 * swap screens into one shared work panel and then reposition it and the side menu. Many public
 * static fields hold state that other screens read and change. Static copies of panels, labels and
 * the rates box are only set by initialize, so the static methods need it to have run first.
 * Typing a tag number and pressing Enter looks the tag up and prints an estimate slip for each
 * matching record.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.GetPaths;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;
import com.logics.pojo.Paths;

import controller.soft.ProductController;

import dao.Get;
import dao.report.StockReportsDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;
import dao.soft.StockDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.ScaleTransition;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.chart.PieChart;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

import org.yaml.snakeyaml.Yaml;

import pojo.report.MainproductData;
import pojo.soft.Customer;
import pojo.soft.Payment;
import pojo.soft.SalebillSettings;
import pojo.soft.TagLabel;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

import suport.EstPrint;

/**
 * Extends LoginController, from which initialize reads static_tb_username and which supplies the
 * sl field used by the popup cases in checkId.
 */
public class DashBoardController extends LoginController implements Initializable {

    @FXML
    private AnchorPane ap_root_panel;
    @FXML
    private AnchorPane ap_head_panel;
    @FXML
    private AnchorPane ap_left_panel;
    @FXML
    private AnchorPane ap_menu_panel;
    @FXML
    private AnchorPane ap_work_panel;
    @FXML
    private Label lb_branch_name;
    @FXML
    private Label lb_username;
    @FXML
    private Label lb_timestamp;
    @FXML
    private Label lb_trans_date;
    @FXML
    private Label lb_pie_click;
    @FXML
    private ImageView img_logo;
    @FXML
    private ImageView img_menu;
    @FXML
    private ImageView img_reports;
    @FXML
    private ImageView img_user;
    @FXML
    private PieChart pc_adding_stock;
    @FXML
    private TextField tb_smid;
    @FXML
    private TextField tb_tagno;
    @FXML
    private HBox hb_rates;
    /**
     * These three lists are static initializers, so the user id is read and the shortcut lists are
     * fetched once, when the class is first initialized, not on each dashboard load; list 1 fills
     * hb_box1, list 2 fills hb_box2 and list 3 fills vb_box3.
     */
    private static ObservableList<String> list1 = JewelTalkUtils.getUserShortcutList(Integer.valueOf(JewelTalkUtils.getUserId()), 1);
    private static ObservableList<String> list2 = JewelTalkUtils.getUserShortcutList(Integer.valueOf(JewelTalkUtils.getUserId()), 2);
    private static ObservableList<String> list3 = JewelTalkUtils.getUserShortcutList(Integer.valueOf(JewelTalkUtils.getUserId()), 3);
    /**
     * Filled by initialize from the system paths rows; software_path and est_path are passed on to
     * the estimate slip printer.
     */
    public static String software_path = "", backup_path = "", file_path = "", barcode_path = "";
    public static int path_type = 0;
    public static String est_path = "";
    public static String bill_name;
    public static String bb_billname;
    public static String order_name;
    public static String scheme_bill;
    public static String girivi_address;
    public static Label static_lb_branch_name;
    public static Label static_lb_trans_date;
    public static AnchorPane static_ap_menu_panel;
    public static AnchorPane static_ap_work_panel;
    public static ObservableList<Payment> static_payments = null;
    public static ObservableList<TagStones> static_stones = FXCollections.observableArrayList();
    public static ObservableList<TagProducts> static_products = FXCollections.observableArrayList();
    public static ObservableList<String> static_pay_modes = null;
    public static ObservableList<Customer> static_customer = null;
    public static ObservableList<String> payMethods = FXCollections.observableArrayList();
    /**
     * Sale-bill settings rows, read once in initialize and copied into the private fields below.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    public static ObservableList<Paths> paths = FXCollections.observableArrayList();
    public static double check_bal;
    public static int customer_popup = 0;
    public static int rate_update = 0;
    public static int bill_screen = 0;
    public static int girivi_screen = 0;
    public static int bill_typee = 0;
    public static int offer;
    public static int admin = 0;
    public static int manager = 0;
    public static int accountant = 0;
    public static int emp = 0;
    public static int tray_screen = 0;
    public static double flat_rate;
    public static String greetings;
    
    /**
     * Loads FXML screens into the work panel or the menu panel for the handlers in this class.
     */
    Get get = new Get();
    
    private int rate_status;
    private int est_style;
    private int get_wastages;
    private int va_discount;
    private int mc_discount;
    /**
     * Menu toggle state shared by onHomeLogo and onHomeReports: 0 means the menu is closed, 1
     * means it is open.
     */
    private int navi = 0;
    /**
     * Layout values passed to workAreaPosition: the closed layout uses top 90 and x_axis -90, the
     * open layout uses on_top 290 and on_x_axis 90, and both use left 100.
     */
    private int x_axis = -90;
    private int on_x_axis = 90;
    private double top = 90;
    private double on_top = 290;
    private double left = 100;
    
    private Date tr;
    private String br_code;
    private String br_name;
    private String br_phone1;
    private String br_phone2;
    private String br_gstin;
    private String br_pan_id;
    private String br_address;
    private String br_pincode;
    
    SimpleDateFormat format;
    java.util.Date utilDate;
    java.sql.Date sqlDate;
    long timeNow;
    Timestamp ts;
    DateFormat df;
    /**
     * The clock loop in handleThread keeps running while this flag is true.
     */
    private boolean isRunning = true;
    Thread datethread;
    
    /**
     * Shared slot reused by the loops in initialize and displayMetalRates; after each loop it
     * holds the last button created, so handlers read their button from the event source and not
     * from this field.
     */
    public static JFXButton button = new JFXButton();
    public static HBox static_hb_rates;
    @FXML
    private HBox hb_box1;
    @FXML
    private HBox hb_box2;
    @FXML
    private VBox vb_box3;


    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Loads the header images before any buttons are built.
        getBranchLogo();
        for (int i = 0; i < list1.size(); i++) {
            // The list text is both the label and the id, and checkId switches on that id, so a
            // shortcut name that matches no case gives a button that does nothing.
            button = new JFXButton(list1.get(i));
            button.setId(list1.get(i));
            button.setFocusTraversable(false);
            // The handler uses event.getSource() and not the shared button field, because that
            // field is overwritten on the next pass of the loop.
            button.setOnAction(event -> checkId((JFXButton) event.getSource()));
            hb_box1.getChildren().add(button);
        }
        for (int i = 0; i < list2.size(); i++) {
            button = new JFXButton(list2.get(i));
            button.setId(list2.get(i));
            button.setFocusTraversable(false);
            button.setOnAction(event -> checkId((JFXButton) event.getSource()));
            hb_box2.getChildren().add(button);
        }
        for (int i = 0; i < list3.size(); i++) {
            // This local button shadows the static field, so these icon buttons leave it
            // untouched.
            JFXButton button = new JFXButton(list3.get(i));
            button.setId(list3.get(i));
            button.setFocusTraversable(false);
            // The icon path is built from the shortcut name, so a shortcut called Bill loads
            // images/Bill.png relative to the working directory; the icon is fit into 45 by 45
            // with its ratio kept and shown above the text.
            File file = new File("images/" + list3.get(i) + ".png");
            Image image = new Image(file.toURI().toString());
            ImageView imageView = new ImageView(image);
            imageView.setFitWidth(45);
            imageView.setFitHeight(45);
            imageView.setPreserveRatio(true);
            button.setGraphic(imageView);
            button.setContentDisplay(ContentDisplay.TOP);
            button.setOnAction(event -> checkId((JFXButton) event.getSource()));
            vb_box3.getChildren().add(button);
        }
        // Role flags are parsed with Integer.valueOf, which throws NumberFormatException if a
        // stored value is not a whole number.
        admin = Integer.valueOf(JewelTalkUtils.getUserAdmin());
        manager = Integer.valueOf(JewelTalkUtils.getUserManager());
        accountant = Integer.valueOf(JewelTalkUtils.getUserSupervisor());
        emp = Integer.valueOf(JewelTalkUtils.getUserEmp());
        // These ids act as CSS ids, so renaming them changes which stylesheet rules apply.
        ap_head_panel.setId("db-top-pane");
        ap_left_panel.setId("db-left-pane");
        ap_work_panel.setId("db-central-pane");
        ap_root_panel.setId("db-central-pane");
        lb_branch_name.setId("branch-name");
        lb_timestamp.setId("time-stamp");
        lb_branch_name.setText(JewelTalkUtils.getBranchName());
        lb_trans_date.setText(JewelTalkUtils.getBranchTransDate());
        lb_username.setText(static_tb_username.getText());
        // Publishes the injected nodes through static fields so that static methods and other
        // controllers can reach this dashboard's panels and labels.
        static_ap_menu_panel = ap_menu_panel;
        static_ap_work_panel = ap_work_panel;
        static_lb_branch_name = lb_branch_name;
        static_lb_trans_date = lb_trans_date;
        static_hb_rates = hb_rates;
        // A daemon thread does not keep the JVM alive after the window closes.
        datethread = new Thread(this::handleThread);
        datethread.setDaemon(true);
        datethread.start();
        // Must run after static_hb_rates is set a few lines above, because displayMetalRates only
        // works through that static field.
        displayMetalRates();
        // Uses the transaction date text set on lb_trans_date above as both ends of the date
        // range.
        pieChartAddingStock();
        // Starts in the closed layout, which matches navi being 0.
        JewelTalkUtils.workAreaPosition(ap_work_panel, ap_menu_panel, false, top, left, x_axis, 0);
        lb_trans_date.setText(JewelTalkUtils.getBranchTransDate());
        billName();
        // Reset before the settings loop, so greetings stays empty when no settings row is
        // returned.
        greetings = "";
        try {
            // Each row overwrites the static path fields, so with several rows the last one wins,
            // and with none the fields keep their previous values.
            paths = GetPaths.getSystemPaths(JewelTalkUtils.dbName(), JewelTalkUtils.getSystemName());
            for (Paths path : paths) {
                backup_path = path.getBackup_path();
                software_path = path.getSoftware_path();
                file_path = path.getFile_path();
                barcode_path = path.getBarcode_path();
                est_path = path.getEst_path();
                path_type = path.getPath_type();
            }
            // As with paths, the last settings row wins; these fields drive the Bill rate check in
            // checkId and the discount and print options in onKeyTagno.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                get_wastages = ss.getGet_wastages();
                est_style = ss.getEst_print_show();
                br_code = ss.getBranch_code();
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                br_phone2 = ss.getPhone2();
                br_gstin = ss.getGstin();
                br_pan_id = ss.getPan_id();
                br_address = ss.getAddress();
                br_pincode = ss.getPincode();
                va_discount = ss.getVa_discount();
                mc_discount = ss.getMc_discount();
                offer = ss.getOffer();
                flat_rate = ss.getFlat_rate();
                greetings = ss.getGreetings();
                rate_status = ss.getRate_status();
                rate_update = ss.getRate_update();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }        
    }
    
    /**
     * Static, so it can be called without a dashboard instance. It reads four bill names from
     * app_data/properties.yaml relative to the working directory, and a key missing from the file
     * leaves that name null.
     */
    public static void billName() {
        try {
            Yaml yaml = new Yaml();
            // try-with-resources closes the stream even when loading fails, and an IOException is
            // reported through the shared error handler.
            try (FileInputStream fis = new FileInputStream(new File("app_data/properties.yaml"))) {
                Map<String, String> get_properties_data = yaml.load(fis);
                bill_name = get_properties_data.get("INVOICE_NAME");
                bb_billname = get_properties_data.get("B2B_NAME");
                order_name = get_properties_data.get("ORDER_NAME");
                scheme_bill = get_properties_data.get("SCHEME_BILL");
            }
        } catch (IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    /**
     * Runs on the clock thread. The SimpleDateFormat objects are local to this thread because that
     * class is not thread-safe, and the label is only changed inside Platform.runLater because
     * JavaFX nodes must be updated on the FX thread.
     */
    private void handleThread() {
        DateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        DateFormat time = new SimpleDateFormat("hh:mm:ss a");
        while (isRunning) {
            // Each value gets a leading space, so the label shows the day-month-year date over the
            // 12-hour time with AM or PM.
            final String datestr = " " + date.format(new java.util.Date());
            final String timestr = " " + time.format(new java.util.Date());
            Platform.runLater(() -> {
                lb_timestamp.setText(datestr + "\n" + timestr);
            });
            try {
                // Updates about once a second; an interrupt only cuts the current sleep short, and
                // the loop goes on while isRunning is true.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                continue;
            }
        }
    }
    
    /**
     * Toggles the side menu: from closed it moves to the open layout and loads MenuList into the
     * menu panel, from open it returns to the closed layout.
     */
    @FXML
    private void onHomeLogo(ActionEvent event) {
        if (navi == 0) {
            navi = 1;
            JewelTalkUtils.workAreaPosition(ap_work_panel, ap_menu_panel, true, on_top, left, on_x_axis, 1);
            get.openMenuList(ap_menu_panel, "MenuList");
        } else {
            navi = 0;
            JewelTalkUtils.workAreaPosition(ap_work_panel, ap_menu_panel, false, top, left, x_axis, 0);
        }
    }

    /**
     * Shares navi with onHomeLogo, so pressing Reports while the main menu is open closes the
     * panel instead of swapping in ReportMenuList.
     */
    @FXML
    private void onHomeReports(ActionEvent event) {
        if (navi == 0) {
            navi = 1;
            JewelTalkUtils.workAreaPosition(ap_work_panel, ap_menu_panel, true, on_top, left, on_x_axis, 1);
            get.openMenuList(ap_menu_panel, "ReportMenuList");
        } else {
            navi = 0;
            JewelTalkUtils.workAreaPosition(ap_work_panel, ap_menu_panel, false, top, left, x_axis, 0);
        }
    }
    
    /**
     * Rebuilds the rate strip from scratch, clearing it first so that repeated calls do not add
     * duplicate buttons; the buttons carry no action and only show the rate text.
     */
    public static void displayMetalRates() {
        ObservableList<String> display_rates = PurityDao.showPurityRates();
        static_hb_rates.getChildren().clear();
        for(int i=0; i<display_rates.size(); i++) {
            button = new JFXButton(display_rates.get(i));
            button.setFocusTraversable(false);
            button.setId("display-button-rates");
            static_hb_rates.getChildren().add(button);
        }
    }
    
    /**
     * Dispatches a shortcut by its id text. Switching on a String throws NullPointerException for
     * a null id, and an id with no matching case does nothing.
     */
    private void checkId(JFXButton button) {
        switch(button.getId()) {
            case "Pur Est":
                // Popup cases open a separate window and log an IOException instead of showing it
                // to the user.
                try {
                    sl.popupOpenWindow("soft/EstPur", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "SR":
                try {
                    sl.popupOpenWindow("soft/SaleReturn", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "Due":
                // Work-panel cases load the screen and then apply the closed layout, the same one
                // used at startup.
                get.openWorkFxml(static_ap_work_panel, "soft/Due");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Advance":
                get.openWorkFxml(static_ap_work_panel, "soft/Advance");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Plan":
                get.openWorkFxml(static_ap_work_panel, "soft/SchemeCollection");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Expenses":
                get.openWorkFxml(static_ap_work_panel, "soft/Expences");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "NewLoan":
                // Clears girivi_screen before the loan screen loads.
                girivi_screen = 0;
                get.openWorkFxml(static_ap_work_panel, "soft/LoanMaster");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "LoanTags":
                girivi_screen = 0;
                get.openWorkFxml(static_ap_work_panel, "soft/LoanTags");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Repayment":
                get.openWorkFxml(static_ap_work_panel, "soft/LoanPayments");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Approval Issue":
                get.openWorkFxml(static_ap_work_panel, "soft/ApprovalBill");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Stock History":
                get.openWorkFxml(static_ap_work_panel, "soft/TagGenHistory");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Find Stock":
                try {
                    sl.popupOpenWindow("soft/StockFind", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "Live Rates":
                get.openWorkFxml(static_ap_work_panel, "soft/DpGoldLive");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Update Rates":
                try {
                    sl.popupOpenWindow("soft/RateUpdation", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "Day End":
                get.openWorkFxml(static_ap_work_panel, "Dayend");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Tag":
                get.openWorkFxml(static_ap_work_panel, "soft/TagGen");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Bill":
                // With rate_status 1 the sale bill opens only when rate_update is also 1 and
                // otherwise shows a warning; any other rate_status opens it without checking
                // rates.
                if(rate_status == 1) {
                    if(rate_update == 1) {
                        // Clears bill_screen before the sale bill screen loads.
                        bill_screen = 0;
                        get.openWorkFxml(static_ap_work_panel, "soft/SaleBill");
                        JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                    } else {
                        MakeAlert.warning("Please Update Rates Then Open Sale Bill");
                    }
                } else {
                    bill_screen = 0;
                    get.openWorkFxml(static_ap_work_panel, "soft/SaleBill");
                    JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                }
                break;
            case "Est":
                get.openWorkFxml(static_ap_work_panel, "EstApp");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Order":
                get.openWorkFxml(static_ap_work_panel, "soft/OrderBill");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Ledger":
                get.openWorkFxml(static_ap_work_panel, "soft/KhataBook");
                JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
        }
    }
    
    /**
     * Loads the four header images from the images folder relative to the working directory.
     */
    private void getBranchLogo() {
        File branch_file = new File("images/jeweltalk.png");
        Image branch_pic = new Image(branch_file.toURI().toString());
        img_logo.setImage(branch_pic);
        File menu_file = new File("images/menu.png");
        Image menu_pic = new Image(menu_file.toURI().toString());
        img_menu.setImage(menu_pic);
        File reports_file = new File("images/report.png");
        Image reports_pic = new Image(reports_file.toURI().toString());
        img_reports.setImage(reports_pic);
        File user_file = new File("images/user.png");
        Image user_pic = new Image(user_file.toURI().toString());
        img_user.setImage(user_pic);
    }
    
    /**
     * Adds one slice per main product, sized by its gross weight on the transaction date; for
     * example, rows GOLD 120.5 and SILVER 40.0 give two slices whose sizes are in a 3 to 1 ratio.
     */
    private void pieChartAddingStock() {
        ObservableList<MainproductData> list = StockReportsDao.getMainproductData(lb_trans_date.getText(), lb_trans_date.getText());
        for (MainproductData mp : list) {pc_adding_stock.getData().add(new PieChart.Data(mp.getMainproduct(), mp.getGwt()));}
        // A single transition is shared by every slice and is retargeted on each hover; the
        // by-values add 0.1 to the current scale, so a slice at 1.0 grows to 1.1 over 200 ms.
        ScaleTransition scaleTransition = new ScaleTransition(Duration.millis(200));
        scaleTransition.setByX(0.1);
        scaleTransition.setByY(0.1);
        // Handlers are attached in a second pass over the chart's data, after all slices have been
        // added.
        for (PieChart.Data data : pc_adding_stock.getData()) {
            data.getNode().setOnMouseEntered(event -> {
                scaleTransition.setNode(data.getNode());
                scaleTransition.play();
            });
            data.getNode().setOnMouseExited(event -> {
                // Leaving a slice snaps its scale back to 1.0, so the next hover grows it from 1.0
                // again and not from the larger size.
                data.getNode().setScaleX(1.0);
                data.getNode().setScaleY(1.0);
            });
            // A click on a GOLD slice of 120.5, for example, shows MainProduct: GOLD, Weight:
            // 120.5.
            data.getNode().setOnMouseClicked(event -> lb_pie_click.setText("MainProduct: " + data.getName() + ", Weight: " + data.getPieValue()));
        }
    }

    @FXML
    private void onKeySmid(KeyEvent event) {
        // Applied on every key release; the text is uppercased and capped at 45 characters.
        Support.textUppercaseAndLimiter(tb_smid, 45);
        if(event.getCode() == KeyCode.ENTER) {
            // On Enter the typed code is replaced by the result of getSm_name, and focus moves to
            // the tag field so the next scan lands there.
            tb_smid.setText(JewelTalkUtils.getSm_name(tb_smid.getText()));
            tb_tagno.requestFocus();
        }
    }

    @FXML
    private void onKeyTagno(KeyEvent event) {
        // The tag field is capped at 15 characters through the shared number formatter.
        Support.numberAndLimitFormat(tb_tagno, 15);
        if(event.getCode() == KeyCode.ENTER) {
            try {
                // Looks up the tag records for the number in tb_tagno; when none are found the
                // loop never runs, nothing prints and the field keeps its text.
                ObservableList<TagLabel> tag = StockDao.getTagsData(tb_tagno, 0.00);
                ObservableList<TagStones> tag_stone = FXCollections.observableArrayList();
                ObservableList<TagProducts> product = FXCollections.observableArrayList();
                ObservableList<TotalProducts> tot_pr = FXCollections.observableArrayList();
                double gold_wt = 0.0, silver_wt = 0.0, platinum_wt = 0.0, disc = 0.0;
                String tag_no = tb_tagno.getText();
                for(TagLabel t : tag){
                    // The lists are recreated for each record, so each slip carries only that
                    // record's product, stones and totals.
                    tag_stone = FXCollections.observableArrayList();
                    product = FXCollections.observableArrayList();
                    tot_pr = FXCollections.observableArrayList();
                    // Piece items get a flat 10% discount; others discount VA and/or MC as configured
                    if(t.getPc() == 1) {
                        double per2 = 10.00;
                        // For a piece item with amount 5000, this gives 5000 × 10 × 0.01 = 500
                        // before rounding by amountDouble.
                        disc = Support.amountDouble((t.getAmount() * per2) * 0.01);
                    } else {
                        disc = 0.0;
                        if (va_discount == 1 && mc_discount == 1) {
                            // With both flags on, a tag with value-added amount 300 and making
                            // charge 200 gets a discount of 500.
                            disc = t.getW_amount() + t.getTot_mc();
                        } else if (va_discount == 1 && mc_discount == 0) {
                            disc = t.getW_amount();
                        } else if (va_discount == 0 && mc_discount == 1) {
                            disc = t.getTot_mc();
                        } else {
                            disc = 0.0;
                        }
                    }
                    // Builds the single product row for the slip from the tag's fields, with fixed
                    // values in the positions the constructor expects.
                    TagProducts tp = new TagProducts(t.getTag_id(), t.getDealer(), t.getMainproduct(), t.getProduct(),
                            t.getHsn_code(), t.getHuid1(), t.getPurity(), t.getPcs(), t.getGwt(), t.getSwt(), 
                            t.getDia(), t.getNwt(), 100.00, t.getNwt(), t.getRate(), t.getW_per(), 
                            t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), 
                            t.getTot_mc(), t.getSt_amount(), t.getSize(), t.getCounter(), t.getModel(), 
                            t.getStyle(), t.getDescription(), t.getMainproduct2(), t.getPurity2(), t.getNwt2(), 
                            t.getRate2(), t.getW_per2(), t.getDir_w2(), t.getTot_w2(), t.getW_amount2(), t.getMcpg2(), 
                            t.getDir_mc2(), t.getTot_mc2(), "sm", 1, t.getPc(), 0, 0.00, t.getAmount(), "0", 0.00, 
                            t.getAmount(), t.getGst_per(), t.getGst_amount(), 0.00, t.getNet_amount(), t.getNet_amount(), "", t.getProduct_code());
                    product.add(tp);
                    // Stones are fetched by tag number only when the tag has a stone amount or
                    // weight; otherwise tag_stone stays the empty list created for this record and
                    // that is what is printed.
                    if (t.getSt_amount() != 0 || t.getSwt() != 0) {
                        tag_stone = StockDao.getTagStonesData(tag_no);
                        for (TagStones ts : tag_stone) {
                            TagStones stone = new TagStones(t.getTag_id(), ts.getCode(), ts.getName(), ts.getUom(), ts.getWeight(), ts.getDia(),
                                                ts.getRate(), ts.getAmount(), ts.getCarets(), ts.getGrams(), ts.getPcs(), 1);
                        }
                    }
                    // The checks run in order, so a name containing GOLD is counted as gold before
                    // any other match. DIAMOND items are counted into gold_wt. Names matching none
                    // of these leave all three weights at zero.
                    gold_wt = 0.0; silver_wt = 0.0; platinum_wt = 0.0;
                    if (t.getMainproduct().contains("GOLD")) {
                        gold_wt = t.getNwt();
                    } else if (t.getMainproduct().contains("DIAMOND")) {
                        gold_wt = t.getNwt();
                    } else if (t.getMainproduct().contains("SILVER")) {
                        silver_wt = t.getNwt();
                    } else if (t.getMainproduct().contains("PLATINUM")) {
                        platinum_wt = t.getNwt();
                    }
                    // One totals row per record, with count 1 and the discount computed above
                    // placed among the amounts.
                    TotalProducts totals = new TotalProducts(1, t.getGwt(), t.getSwt(), t.getDia(), t.getNwt(), gold_wt, silver_wt, platinum_wt,
                                            t.getRate(), t.getW_amount(), t.getTot_mc(), t.getSt_amount(), 0.00, t.getAmount(), t.getNet_amount(),
                                            disc, t.getAmount(), t.getGst_amount(), 0.00, t.getNet_amount());
                    tot_pr.add(totals);
                    // Derives the tax percentage from the stored amounts: a GST of 30 on a net of
                    // 1030 gives about 2.91 before rounding by amountFinalDouble. A net amount of
                    // zero makes a double NaN or Infinity rather than throwing.
                    double find_gst = Support.amountFinalDouble(((t.getGst_amount() / t.getNet_amount()) * 100));
                    // Continuing that example with amount 1000 and discount 100, tax is 900, GST
                    // is about 26.2 and net is about 926.2.
                    double tax = t.getAmount() - disc;
                    double gst = ((tax * find_gst) * 0.01);
                    double net = tax + gst;
                    // Prints one estimate slip per record, using the style, branch details, offer,
                    // flat rate, greetings and paths loaded in initialize, with the code in
                    // tb_smid as entered or resolved on Enter.
                    EstPrint.printEstSlip(tot_pr, product, tag_stone, 1, 123, est_style, 0, "", br_name, br_phone1, tb_smid.getText(), "", "", "", "", offer, flat_rate, greetings, software_path, est_path, 0);
                    // Clears and refocuses the tag field after each print, ready for the next
                    // scan.
                    tb_tagno.clear();
                    tb_tagno.requestFocus();
                }
            } catch (Exception ex) {
                // Lookup or print failures are printed to the console and shown in an alert.
                ex.printStackTrace();
                MakeAlert.error("Unable to print estimate slip!\n" + ex);
            }
        }
    }

    @FXML
    private void onClickedHome(MouseEvent event) {
        // The home icon loads the Home screen and restores the closed layout, whatever the menu
        // state.
        get.openWorkFxml(static_ap_work_panel, "Home");
        JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
    }

    @FXML
    private void onActionRaiseToken(ActionEvent event) {
        // Loads the issue tracker screen into the work panel and applies the closed layout.
        get.openWorkFxml(static_ap_work_panel, "soft/IssueTracker");
        JewelTalkUtils.workAreaPosition(static_ap_work_panel, static_ap_menu_panel, false, top, left, x_axis, 0);
    }
    
}
