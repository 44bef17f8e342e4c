/*
 * Drives a JavaFX sales report screen. The user picks a report kind with radio buttons and narrows
 * it by a type or mainproduct, a category or product, a date range and an optional weight, amount
 * or tag-number range. The screen then loads matching rows into the table or sends them to a
 * printed report. The filter choices live in private fields (type_name, mp, ct, pr, byType), which
 * the combo-box and key handlers update as the user moves through the form and getReportDetails
 * reads at load time. clearAll sets the defaults at start and on refresh, and printing uses the
 * rows the table currently holds.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.report.SalesReportsDao;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;
import dao.soft.SmDao;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.util.Callback;

import jrxml.sale.SaleJrxml;

import pojo.report.SaleReport;
import pojo.soft.SalebillSettings;

public class SaleReportsController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ToggleGroup tg_reports;
    @FXML
    private ToggleGroup tg_mainproduct;
    @FXML
    private ToggleGroup tg_products;
    @FXML
    private ToggleGroup tg_by;
    @FXML
    private RadioButton rb_product_type;
    @FXML
    private RadioButton rb_counter_type;
    @FXML
    private RadioButton rb_dealer_type;
    @FXML
    private RadioButton rb_model_type;
    @FXML
    private RadioButton rb_sm_type;
    @FXML
    private RadioButton rb_accounts;
    @FXML
    private RadioButton rb_cp;
    @FXML
    private RadioButton rb_sr;
    @FXML
    private RadioButton rb_dr;
    @FXML
    private RadioButton rb_mainproduct;
    @FXML
    private RadioButton rb_type;
    @FXML
    private RadioButton rb_products;
    @FXML
    private RadioButton rb_categories;
    @FXML
    private RadioButton rb_by_weight;
    @FXML
    private RadioButton rb_by_amount;
    @FXML
    private RadioButton rb_by_tagid;
    @FXML
    private ComboBox<String> cob_report_wise;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product_name;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private Text txt_type;
    @FXML
    private Text txt_category;
    @FXML
    private Text txt_from;
    @FXML
    private Text txt_to;
    @FXML
    private TextField tb_from;
    @FXML
    private TextField tb_to;
    @FXML
    private TableView<SaleReport> tbl_table;
    @FXML
    private TableColumn<SaleReport, String> col_trans_date;
    @FXML
    private TableColumn<SaleReport, String> col_billno;
    @FXML
    private TableColumn<SaleReport, String> col_sm_name;
    @FXML
    private TableColumn<SaleReport, String> col_number;
    @FXML
    private TableColumn<SaleReport, String> col_type;
    @FXML
    private TableColumn<SaleReport, String> col_mainproduct;
    @FXML
    private TableColumn<SaleReport, String> col_product_name;
    @FXML
    private TableColumn<SaleReport, String> col_qty;
    @FXML
    private TableColumn<SaleReport, String> col_pcs;
    @FXML
    private TableColumn<SaleReport, String> col_gwt;
    @FXML
    private TableColumn<SaleReport, String> col_swt;
    @FXML
    private TableColumn<SaleReport, String> col_dia;
    @FXML
    private TableColumn<SaleReport, String> col_nwt;
    @FXML
    private TableColumn<SaleReport, String> col_rate;
    @FXML
    private TableColumn<SaleReport, String> col_va_per;
    @FXML
    private TableColumn<SaleReport, String> col_va;
    @FXML
    private TableColumn<SaleReport, String> col_mcpg;
    @FXML
    private TableColumn<SaleReport, String> col_mc;
    @FXML
    private TableColumn<SaleReport, String> col_st_amount;
    @FXML
    private TableColumn<SaleReport, String> col_amount;
    @FXML
    private TableColumn<SaleReport, String> col_disc_per;
    @FXML
    private TableColumn<SaleReport, String> col_discount;
    @FXML
    private TableColumn<SaleReport, String> col_tax_amount;
    @FXML
    private TableColumn<SaleReport, String> col_gst_per;
    @FXML
    private TableColumn<SaleReport, String> col_gst_amount;
    @FXML
    private TableColumn<SaleReport, String> col_igst_amount;
    @FXML
    private TableColumn<SaleReport, String> col_net_amount;

    /**
     * from_date and to_date are rebuilt on each load as SQL dates at local midnight of the picked
     * days, and are passed to the DAO queries.
     */
    private Date from_date;
    private Date to_date;
    private double from_wt;
    private double to_wt;
    private double from_amount;
    private double to_amount;
    private String report_wise;
    /**
     * Holds "WEIGHT", "AMOUNT", "TAG" or an empty string. getByType sets it, and an empty value
     * means no range filter is sent.
     */
    private String byType;
    /**
     * Filled from the txt_type label at load time. It holds the counter, dealer, model or SM name
     * picked from cob_mainproduct while rb_type is selected.
     */
    private String type_name;
    /**
     * mp, ct and pr are the chosen mainproduct, category and product. clearAll resets each to an
     * empty string, and the DAO calls receive them as they stand.
     */
    private String mp; 
    private String ct; 
    private String pr;
    private String from_tag;
    private String to_tag;
    /**
     * api_key through br_name are copied from the salebill settings in initialize. br_name is the
     * heading passed to every printed report.
     */
    private String api_key;
    private String otp_phone;
    private String br_code;
    private String br_name;
    
    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_refresh, btn_print, btn_exit, lb_head_text, "Sale Reports", 0);
        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites the four fields, so with several rows the last one's
            // values remain, and with no rows the fields stay null.
            for (SalebillSettings ss : sb_settings) {
                this.api_key=ss.getOtp_sms_api();
                this.otp_phone=ss.getOtp_mobile();
                this.br_code=ss.getBranch_code();
                this.br_name=ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failure is only reported. The method still reaches clearAll, so the form opens
            // with its defaults even when br_name was never set.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        // Runs after the injected controls exist, so the first combo box can be filled from the
        // report kind's DAO.
        clearAll();
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintReport();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
        // A new report kind drops the earlier type choice, since a name picked for one kind (say a
        // counter) does not belong to another.
        txt_type.setText("");
        type_name = "";
        getReportType();
    }

    @FXML
    private void onKeyReportWise(KeyEvent event) {
        // Enter moves focus along the form: report-wise combo to the first combo, from-date to
        // to-date, and to-date to the Get Report button.
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        }
    }

    @FXML
    private void onActionReportWise(ActionEvent event) {
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_to_date.requestFocus();
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        }
    }

    @FXML
    private void onActionRbMainproduct(ActionEvent event) {
        // Switching between mainproduct and type mode refills the first combo and then reloads the
        // product combo to match the new mode.
        getRbMainproduct();
        getRbProduct();
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In type mode the picked type is already shown in txt_type by onActionMainproduct.
            // Enter then selects mainproduct mode and refills the same combo with mainproducts, so
            // the user can pick one next.
            if (rb_type.isSelected()) {
                rb_mainproduct.setSelected(true);
                getRbMainproduct();
                cob_mainproduct.requestFocus();
            } else {
                cob_product_name.requestFocus();
            }
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        // In type mode the choice goes only to the txt_type label, which getReportDetails copies
        // into type_name. In mainproduct mode it becomes mp, and any category is cleared because
        // it belonged to the previous mainproduct. The product list is then reloaded.
        if (rb_type.isSelected()) {
            txt_type.setText(cob_mainproduct.getValue());
        } else {
            mp = cob_mainproduct.getValue();
            ct = "";
            txt_category.setText("");
            rb_products.setSelected(true);
            getRbProduct();
        }
    }

    @FXML
    private void onActionRbProduct(ActionEvent event) {
        getRbProduct();
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In categories mode, Enter records the category, switches to products and reloads
            // them filtered by mp and ct. Focus stays on the same combo so a product can be picked
            // next; otherwise focus moves to Get Report.
            if (rb_categories.isSelected()) {
                rb_products.setSelected(true);
                ct = cob_product_name.getValue();
                getRbProduct();
                cob_product_name.requestFocus();
            } else {
                btn_get_report.requestFocus();
            }
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        // The combo serves both lists. A category goes to ct and is mirrored in txt_category, and
        // a product name goes to pr.
        if (rb_categories.isSelected()) {
            ct = cob_product_name.getValue();
            txt_category.setText(ct);
        } else {
            pr = cob_product_name.getValue();
        }
    }

    @FXML
    private void onActionRbBy(ActionEvent event) {
        getByType();
    }

    @FXML
    private void onKeyFrom(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_to.requestFocus();
        }
    }

    @FXML
    private void onKeyTo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // Enter in the To box reformats its text through the Support helper that matches
                // the range kind. If the text cannot be parsed, the exception is caught and focus
                // simply stays in the box.
                if (rb_by_weight.isSelected()) {
                    Support.weightFormat(tb_to);
                } else if (rb_by_amount.isSelected()) {
                    Support.amountFormat(tb_to);
                } else if (rb_by_tagid.isSelected()) {
                    Support.amountFinalFormat(tb_to);
                }
                tb_to.requestFocus();
            } catch (NumberFormatException | NullPointerException ex) {
                tb_to.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // Enter loads with sid false, while slash and F10 load with sid true. The flag is
        // forwarded unchanged to every DAO call in getReportDetails.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    getReportDetails(false);
                    break;
                case SLASH:
                    getReportDetails(true);
                    break;
                case F10:
                    getReportDetails(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getReportDetails(false);
    }

    /**
     * Loads rows for the selected report type into the table, or prints directly for the customer
     * purchase report. Both date pickers must hold a value, or an error is shown and nothing loads.
     */
    private void getReportDetails(boolean sid) {
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        
        // Each picker date is turned into local midnight of the system default zone. The string
        // copies become the print headings, and the SQL copies are query parameters.
        java.util.Date udate1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(udate1);
        java.util.Date udate2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String tr_date = DateBlocker.getStringDate(udate2);
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new java.sql.Date(date1.getTime()); 
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new java.sql.Date(date2.getTime());
        
        // An empty label keeps the previous type_name rather than clearing it. Only clearAll or a
        // change of report type resets it to an empty string.
        if (txt_type.getText().length() != 0) {
            type_name = txt_type.getText();
        }
        if (txt_category.getText().length() != 0) {
            ct = txt_category.getText();
        }
        // The weight, amount or tag number range applies once both boxes are filled in.
        getByType();
        // The range values stay 0 when byType is empty. Example: weight selected with From "10"
        // and To "" leaves byType empty, so nothing is parsed and no range is sent. With To "abc",
        // byType is "WEIGHT", parsing fails and nothing loads.
        double from_value = 0, to_value = 0;
        try {
            if (byType.length() != 0) {
                from_value = Double.valueOf(tb_from.getText().trim());
                to_value = Double.valueOf(tb_to.getText().trim());
            }
        } catch (NumberFormatException ex) {
            MakeAlert.error("Please enter numbers in From and To.");
            return;
        }

        if (rb_product_type.isSelected()) {
            System.out.println("type_name: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_counter_type.isSelected()) {
            // The report-wise text is matched with contains in the order Mains, Category, Product,
            // Tag. The texts come from the list built in clearAll, which selects "Mains" by
            // default.
            if (cob_report_wise.getValue().contains("Mains")) {
                ObservableList<SaleReport> list = SalesReportsDao.getSalesCounterMainproductReportData(sid, from_date, to_date, type_name, mp, ct, pr, byType, from_value, to_value);
                addDataToTable(list);
            } else if (cob_report_wise.getValue().contains("Category")) {

            } else if (cob_report_wise.getValue().contains("Product")) {
                ObservableList<SaleReport> list = SalesReportsDao.getSalesCounterProductReportData(sid, from_date, to_date, type_name, mp, ct, pr, byType, from_value, to_value);
                addDataToTable(list);
            } else if (cob_report_wise.getValue().contains("Tag")) {
                ObservableList<SaleReport> list = SalesReportsDao.getSalesCounterTagReportData(sid, from_date, to_date, type_name, mp, ct, pr, byType, from_value, to_value);
                addDataToTable(list);
            }
        } else if (rb_dealer_type.isSelected()) {
            System.out.println("rb_dealer_type: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_model_type.isSelected()) {
            System.out.println("rb_model_type: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_sm_type.isSelected()) {
            // The SM report does not look at cob_report_wise. It passes the same filter set to a
            // single DAO query.
            ObservableList<SaleReport> list = SalesReportsDao.getSalesSmPurityReportData(sid, from_date, to_date, type_name, mp, ct, pr, byType, from_value, to_value);
            addDataToTable(list);
        } else if (rb_accounts.isSelected()) {
            System.out.println("rb_accounts: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_cp.isSelected()) {
            // Customer purchase goes straight to a printed report and leaves the table untouched.
            // Only sid and the two dates reach its query, so the other filters have no effect on
            // it.
            SaleJrxml.printCustomerPurchaseReport(SalesReportsDao.getCustomerPurchaseReportData(sid, from_date, to_date), br_name, "Customer Purchase Report", "Date From: "+fr_date+" To: "+tr_date);
        } else if (rb_sr.isSelected()) {
            System.out.println("rb_sr: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_dr.isSelected()) {
            System.out.println("rb_dr: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        }

    }

    /**
     * Prints the table's current items instead of querying again, so the printout shows the last
     * loaded rows. The date heading, however, is read from the pickers at print time.
     */
    private void getPrintReport() {
        
        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        java.util.Date udate1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(udate1);
        java.util.Date udate2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String tr_date = DateBlocker.getStringDate(udate2);

        if (rb_product_type.isSelected()) {
            System.out.println("type_name: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_counter_type.isSelected()) {
            if (cob_report_wise.getValue().contains("Mains")) {
                
            } else if (cob_report_wise.getValue().contains("Category")) {

            } else if (cob_report_wise.getValue().contains("Product")) {
                // Product and tag rows use different print layouts, chosen by the report-wise text
                // as in getReportDetails.
                SaleJrxml.printSaleReport(tbl_table.getItems(), br_name, "Counter Product Report", "Date From: "+fr_date+" To: "+tr_date);
            } else if (cob_report_wise.getValue().contains("Tag")) {
                SaleJrxml.printSaleTagReport(tbl_table.getItems(), br_name, "Counter Tag Report", "Date From: "+fr_date+" To: "+tr_date);
            }
        } else if (rb_dealer_type.isSelected()) {
            System.out.println("rb_dealer_type: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_model_type.isSelected()) {
            System.out.println("rb_model_type: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } else if (rb_sm_type.isSelected()) {
            SaleJrxml.printSaleReport(tbl_table.getItems(), br_name, "SM Report", "Date From: "+fr_date+" To: "+tr_date);
        } else if (rb_accounts.isSelected()) {
            System.out.println("rb_accounts: "+type_name+", mp: "+mp+", ct: "+ct+", pr: "+pr);
        } 
        
    }

    /**
     * Replaces the table items and binds each column to a SaleReport property by name.
     * PropertyValueFactory looks up a getter or property method with that name, so renaming a
     * SaleReport field means changing the matching string here (col_number reads tag_id and col_va
     * reads vaa).
     */
    private void addDataToTable(ObservableList<SaleReport> list) {
        tbl_table.setItems(list);
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        col_number.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mains"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("products"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_va_per.setCellValueFactory(new PropertyValueFactory<>("va_per"));
        col_va.setCellValueFactory(new PropertyValueFactory<>("vaa"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
        col_mc.setCellValueFactory(new PropertyValueFactory<>("mc"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_disc_per.setCellValueFactory(new PropertyValueFactory<>("disc_per"));
        col_discount.setCellValueFactory(new PropertyValueFactory<>("discount"));
        col_tax_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
        col_gst_per.setCellValueFactory(new PropertyValueFactory<>("gst_per"));
        col_gst_amount.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
        col_igst_amount.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
    }

    /**
     * Empties the first combo and refills it from the DAO for the selected report kind. The
     * product kind switches to mainproduct mode and every other kind to type mode; the accounts,
     * cp, sr and dr kinds leave the combo empty.
     */
    private void getReportType() {
        cob_mainproduct.getItems().clear();
        if (rb_product_type.isSelected()) {
            rb_mainproduct.setSelected(true);
            MainproductDao.mainproductDaoCombo1(cob_mainproduct);
        } else if (rb_counter_type.isSelected()) {
            rb_type.setSelected(true);
            CounterDao.counterDaoCombo1(cob_mainproduct);
        } else if (rb_dealer_type.isSelected()) {
            rb_type.setSelected(true);
            DealerDao.dealerNameDaoCombo1(cob_mainproduct);
        } else if (rb_model_type.isSelected()) {
            rb_type.setSelected(true);
            ModelDao.modelDaoCombo(cob_mainproduct);
        } else if (rb_sm_type.isSelected()) {
            rb_type.setSelected(true);
            SmDao.smDaoCombo(cob_mainproduct);
        } else if (rb_accounts.isSelected()) {
            rb_type.setSelected(true);
        } else if (rb_cp.isSelected()) {
            rb_type.setSelected(true);
        } else if (rb_sr.isSelected()) {
            rb_type.setSelected(true);
        } else if (rb_dr.isSelected()) {
            rb_type.setSelected(true);
        }
    }

    /**
     * Updates the From/To captions for the chosen range kind and sets byType only when both boxes
     * hold text. Text of only spaces still counts as filled; trimming then yields an empty string,
     * whose parse error getReportDetails reports.
     */
    private void getByType() {
        byType = "";
        if (rb_by_weight.isSelected()) {
            txt_from.setText("From Weight");
            txt_to.setText("To Weight");
            if (tb_from.getText().length() != 0 && tb_to.getText().length() != 0) {
                byType = "WEIGHT";
            }
        } else if (rb_by_amount.isSelected()) {
            txt_from.setText("From Amount");
            txt_to.setText("To Amount");
            if (tb_from.getText().length() != 0 && tb_to.getText().length() != 0) {
                byType = "AMOUNT";
            }
        } else if (rb_by_tagid.isSelected()) {
            txt_from.setText("From Tag Number");
            txt_to.setText("To Tag Number");
            if (tb_from.getText().length() != 0 && tb_to.getText().length() != 0) {
                byType = "TAG";
            }
        } else {
            byType = "";
        }
    }

    private void getRbMainproduct() {
        // In mainproduct mode it reloads mainproducts and then products. In type mode it hands off
        // to getReportType, which refills the combo from the report kind's DAO.
        if (rb_mainproduct.isSelected()) {
            cob_mainproduct.getItems().clear();
            MainproductDao.mainproductDaoCombo1(cob_mainproduct);
            getRbProduct();
        } else if (rb_type.isSelected()) {
            getReportType();
        }
    }

    private void getRbProduct() {
        // Categories are listed per mainproduct, so CategoryDao gets mp, and the category list is
        // offered only in mainproduct mode. Otherwise the radio falls back to products and an
        // alert is shown.
        if (rb_categories.isSelected()) {
            if (rb_mainproduct.isSelected()) {
                CategoryDao.categoryDaoCombo(cob_product_name, mp);
                cob_product_name.requestFocus();
            } else {
                rb_products.setSelected(true);
                MakeAlert.error("Please Select Mainproduct First...!");
            }
        } else if (rb_mainproduct.isSelected()) {
            // ct may still hold an earlier category here. clearAll or a new mainproduct choice resets it to "".
            if (ct != null && ct.length()!=0) {
                ProductDao.productDaoCombo1(cob_product_name, mp, ct);
            } else {
                ProductDao.productDaoCombo2(cob_product_name, mp);
            }
            cob_product_name.requestFocus();
        } else {
            rb_products.setSelected(true);
            MakeAlert.error("Please Select Mainproduct First...!");
        }
    }

    private void clearAll() {
        // The dates start at whatever DateBlocker.LOCAL_DATE returns. The product kind and
        // mainproduct mode are selected before getReportType runs, so the first combo fills with
        // mainproducts.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        rb_product_type.setSelected(true);
        rb_mainproduct.setSelected(true);
        txt_type.setText("");
        txt_category.setText("");
        txt_from.setText("From Weight");
        txt_to.setText("To Weight");
        // getReportDetails and getPrintReport match these texts with contains, so renaming an item
        // means updating the branches in both.
        ObservableList<String> list = FXCollections.observableArrayList("Mains", "Category", "Product", "Tag");
        cob_report_wise.setItems(list);
        cob_report_wise.getSelectionModel().selectFirst();
        getReportType();
        // getByType runs while the boxes may still hold old text. byType is set back to empty
        // below once the boxes are cleared.
        getByType();
        tb_from.clear();
        tb_to.clear();
        report_wise = "";
        byType = "";
        type_name = "";
        mp = "";
        ct = "";
        pr = "";
    }
}
