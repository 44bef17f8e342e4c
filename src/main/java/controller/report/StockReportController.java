/*
 * Drives a stock report screen: the user picks a grouping type, a movement kind, a level of
 * detail, dates, filters and a weight range, then fetches rows from StockReportsDao into a table
 * and can print them. clearAll sets default selections and empty filter values at startup and on
 * clear, and it calls getReportType and getReportBy so the shared string fields start filled.
 * Radio and combo handlers update those fields and load filter combos. getData reads the controls
 * into the fields and routes them to one DAO query by level and movement kind. getPrintData reuses
 * the last fetched dates and the table's rows.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.report.StockReportsDao;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.DealerDao;
import dao.soft.MaincounterDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import jrxml.stock.StockJrxml;

import pojo.report.StockReport;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class StockReportController implements Initializable {    
    
    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_get_report;
    @FXML
    private RadioButton rb_product_type;
    @FXML
    private RadioButton rb_counter_type;
    @FXML
    private RadioButton rb_dealer_type;
    @FXML
    private RadioButton rb_purity_type;
    @FXML
    private RadioButton rb_model_type;
    @FXML
    private RadioButton rb_maincounter_type;
    @FXML
    private RadioButton rb_stock;
    @FXML
    private RadioButton rb_adding;
    @FXML
    private RadioButton rb_delete;
    @FXML
    private RadioButton rb_exhibition;
    @FXML
    private ToggleGroup tg_stock;
    @FXML
    private Text txt_from;
    @FXML
    private Text txt_to;
    @FXML
    private TextField tb_from;
    @FXML
    private TextField tb_to;
    @FXML
    private ComboBox<String> cob_report_wise;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private ToggleGroup tg_reports;
    @FXML
    private ComboBox<String> cob_dealer;
    @FXML
    private ComboBox<String> cob_model;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private ComboBox<String> cob_main_counter;
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_main_product;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private TableView<StockReport> tbl_table;
    @FXML
    private TableColumn<StockReport, String> col_tag_id;
    @FXML
    private TableColumn<StockReport, String> col_trans_date;
    @FXML
    private TableColumn<StockReport, String> col_dealer;
    @FXML
    private TableColumn<StockReport, String> col_mains;
    @FXML
    private TableColumn<StockReport, String> col_products;
    @FXML
    private TableColumn<StockReport, String> col_qty;
    @FXML
    private TableColumn<StockReport, String> col_pcs;
    @FXML
    private TableColumn<StockReport, String> col_gwt;
    @FXML
    private TableColumn<StockReport, String> col_swt;
    @FXML
    private TableColumn<StockReport, String> col_dia;
    @FXML
    private TableColumn<StockReport, String> col_nwt;  
    @FXML
    private TableColumn<StockReport, String> col_rate;
    @FXML
    private TableColumn<StockReport, String> col_amount;
    @FXML
    private TableColumn<StockReport, String> col_display;
    @FXML
    private TableColumn<StockReport, String> col_boxes;
    @FXML
    private TableColumn<StockReport, String> col_balance;
    
    /**
     * Set only by getData from the date pickers; getPrintData prefers these over the pickers, so a
     * printout carries the dates of the last fetch.
     */
    private Date from_date, to_date;
    /**
     * Weight bounds that getData passes only to tag-level queries; an empty field gives 0.0 for
     * the lower bound and 10000000.0 for the upper bound.
     */
    private double from_wt, to_wt;
    /**
     * Shared state between the handlers and getData: getReportType, getReportBy and getTypeName
     * write these, and getData reads them when it builds a query. clearAll resets all of them
     * except br_name to empty strings.
     */
    private String br_name, report_type, type_name, mp, ct, pr, report_by, report_wise;
    /**
     * Kept after startup only to supply br_name, the branch name used as the report heading when
     * printing.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_get_report, btn_print, 
                btn_print, btn_get_report, btn_refresh, btn_exit, lb_head_text, "Stock Reports",0);
        // Runs before the report-wise items are added, so the selectFirst inside clearAll has
        // nothing to select on this first call; the selectFirst below makes the initial choice.
        clearAll();
        cob_report_wise.getItems().addAll("MAINS", "CATEGORY", "PRODUCT", "TAG", "Model");
        cob_report_wise.getSelectionModel().selectFirst();
        try {
            //-------------get Branch Name-------------------------------------
            sb_settings = SalebillDao.getSalebillSettings();
            // Each settings row overwrites br_name, so the last row wins; with no rows br_name
            // stays null.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onActionPrint(ActionEvent event) {
        getPrintData();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionReportType(ActionEvent event) {
        // Shared by all grouping-type radio buttons: it resets every filter and loads the combo
        // that belongs to the new type.
        report_type = getReportType();
        cob_report_wise.requestFocus();
    }

    @FXML
    private void onActionStock(ActionEvent event) {
        // Shared by the movement radio buttons (stock, adding, delete, exhibition); it only
        // records the choice, and nothing is queried until a report is requested.
        report_by = getReportBy();
        cob_report_wise.requestFocus();
    }

    @FXML
    private void onKeyReportWise(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_report_wise.show();
        }
    }

    @FXML
    private void onActionReportWise(ActionEvent event) {
        // A new FilterComboBox wraps the combo on every action event; the same pattern repeats for
        // each filter combo below.
        new FilterComboBox(cob_report_wise);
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
    private void onKeyDealer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_model.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_dealer.show();
        }
    }

    @FXML
    private void onActionDealer(ActionEvent event) {
        new FilterComboBox(cob_dealer);
    }

    @FXML
    private void onKeyModel(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model.show();
        }
    }

    @FXML
    private void onActionModel(ActionEvent event) {
        new FilterComboBox(cob_model);
    }

    @FXML
    private void onKeyMainCounter(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_main_counter.show();
        }
    }

    @FXML
    private void onActionMainCounter(ActionEvent event) {
        new FilterComboBox(cob_main_counter);
    }

    @FXML
    private void onKeyCounter(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_counter.show();
        }
    }

    @FXML
    private void onActionCounter(ActionEvent event) {
        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyMainProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter fills the category list for the chosen main product before focus moves there,
            // so the categories follow the main product.
            CategoryDao.categoryDaoCombo(cob_category, cob_main_product.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_main_product.show();
        }
    }

    @FXML
    private void onActionMainProduct(ActionEvent event) {
        new FilterComboBox(cob_main_product);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The product list is filtered by both the main product and the category, so both
            // should be chosen first.
            ProductDao.productDaoCombo1(cob_product, cob_main_product.getValue(), cob_category.getValue());
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    @FXML
    private void onMouseCategory(MouseEvent event) {
        // Clicking reloads the categories as well, so a list is current even when the main product
        // changed without Enter.
        CategoryDao.categoryDaoCombo(cob_category, cob_main_product.getValue());
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onMouseProduct(MouseEvent event) {
        ProductDao.productDaoCombo1(cob_product, cob_main_product.getValue(), cob_category.getValue());
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_report.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyFrom(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // weightFormat throws NumberFormatException on bad text; in that case the field is
                // shaken, cleared and refocused, and focus does not move to the next field.
                Support.weightFormat(tb_from);
                tb_to.requestFocus();
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_from);
            }
        }
    }

    @FXML
    private void onKeyTo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_to);
                btn_get_report.requestFocus();
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_to);
            }
        }
    }

    @FXML
    private void onKeyGetReport(KeyEvent event) {
        // Enter fetches with false, while Slash and F10 both fetch with true; that flag goes
        // unchanged to every StockReportsDao call as sid. Other keys do nothing.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    getData(false);
                    break;
                case SLASH:
                    getData(true);
                    break;
                case F10:
                    getData(true);
                    break;
            }
        }
    }

    @FXML
    private void onActionGetReport(ActionEvent event) {
        getData(false);
    }

    //----------------Method for get DATA from dao and show into TABLE----------
    private void getData(boolean sid) {
        // Each picked LocalDate becomes midnight in the system zone and then a java.sql.Date. The
        // pickers must hold a value, which clearAll provides by setting today's date.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());
        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());
        report_wise = cob_report_wise.getValue();
        // A filter is copied only when its combo is non-empty; otherwise the field keeps its
        // earlier value, which getReportType or clearAll reset to "". Each combo must hold
        // non-null text for isEmpty to work, and clearAll and getReportType ensure that by setting
        // them to "".
        if (!cob_main_product.getValue().isEmpty()) {
            mp = cob_main_product.getValue();
        }
        if (!cob_category.getValue().isEmpty()) {
            ct = cob_category.getValue();
        }
        if (!cob_product.getValue().isEmpty()) {
            pr = cob_product.getValue();
        }
        type_name = getTypeName();
        // Bad text returns before any query, so the table keeps its old rows.
        if (tb_from.getText().trim().length() != 0) {
            try {
                from_wt = Double.valueOf(tb_from.getText());
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_from);
                return;
            }
        } else {
            from_wt = 0.0;
        }
        if (tb_to.getText().trim().length() != 0) {
            try {
                to_wt = Double.valueOf(tb_to.getText());
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_to);
                return;
            }
        } else {
            to_wt = 10000000.0;
        }
        // An inverted range is dropped rather than swapped. For example, from 5 and to 2 becomes
        // 0.0 to 10000000.0, which matches every weight the code allows.
        if (from_wt > to_wt) {
            from_wt = 0.0;
            to_wt = 10000000.0;
        }
        // Only the MAINS, CATEGORY, PRODUCT and TAG labels have cases, so choosing "Model" leaves
        // the table unchanged. The inner switch also limits the movement kinds: MAINS takes STOCK
        // and EXHIBITION, CATEGORY takes STOCK only, and PRODUCT and TAG take all four.
        switch (report_wise) {
            case "MAINS":
                switch (report_by) {
                    case "STOCK":
                        // At mains level only the dates and the report type and movement go to the
                        // query; the main product, category, product, type name and weight filters
                        // are not sent.
                        addDataToTable(StockReportsDao.getStockReportByMainsData(sid, report_type, report_by, from_date, to_date));
                        break;
                    case "EXHIBITION":
                        addDataToTable(StockReportsDao.getStockReportByMainsData(sid, report_type, report_by, from_date, to_date));
                        break;
                }
                break;
            case "CATEGORY":
                switch (report_by) {
                    case "STOCK":
                        addDataToTable(StockReportsDao.getStockReportByCategoryData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name));
                        break;
                }
                break;
            case "PRODUCT":
                switch (report_by) {
                    case "STOCK":
                        addDataToTable(StockReportsDao.getStockReportByProductData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name));
                        break;
                    case "ADDING":
                        addDataToTable(StockReportsDao.getStockReportByProductData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name));
                        break;
                    case "DELETE":
                        addDataToTable(StockReportsDao.getStockReportByProductData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name));
                        break;
                    case "EXHIBITION":
                        addDataToTable(StockReportsDao.getStockReportByProductData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name));
                        break;
                }
                break;
            case "TAG":
                switch (report_by) {
                    case "STOCK":
                        // Tag level is the only path that sends the weight bounds, on top of the
                        // product and type filters.
                        addDataToTable(StockReportsDao.getStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name, from_wt, to_wt));
                        break;
                    case "ADDING":
                        addDataToTable(StockReportsDao.getStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name, from_wt, to_wt));
                        break;
                    case "DELETE":
                        addDataToTable(StockReportsDao.getStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name, from_wt, to_wt));
                        break;
                    case "EXHIBITION":
                        addDataToTable(StockReportsDao.getStockReportByTagsData(sid, report_type, report_by, from_date, to_date, mp, ct, pr, type_name, from_wt, to_wt));
                        break;
                }
                break;
        }
    }

    private void getPrintData() {
        // The dates fall back to the pickers only when no fetch has run yet, because from_date and
        // to_date stay null until getData sets them.
        java.util.Date date1 = from_date != null ? from_date : java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);
        // The local to_date below hides the field, so this.to_date is needed here to read the
        // stored date.
        java.util.Date date2 = this.to_date != null ? this.to_date : java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date = DateBlocker.getStringDate(date2);
        report_wise = cob_report_wise.getValue();
        // Prints whatever rows the table holds now. MAINS, CATEGORY and PRODUCT share one layout
        // call with the argument "4", and TAG uses a separate tag layout with "3"; "Model" matches
        // no case and prints nothing.
        switch (report_wise) {
            case "MAINS":
                StockJrxml.printStockReport(tbl_table.getItems(), br_name, report_wise, "From Date: " + fr_date + " To: " + to_date, "4");
                break;
            case "CATEGORY":
                StockJrxml.printStockReport(tbl_table.getItems(), br_name, report_wise, "From Date: " + fr_date + " To: " + to_date, "4");
                break;
            case "PRODUCT":
                StockJrxml.printStockReport(tbl_table.getItems(), br_name, report_wise, "From Date: " + fr_date + " To: " + to_date, "4");
                break;
            case "TAG":
                StockJrxml.printStockTagReport(tbl_table.getItems(), br_name, report_wise, "From Date: " + fr_date + " To: " + to_date, "3");
                break;
        }
    }

    /**
     * The cell factories are reset on every load and bind by property name, so each name must
     * match a getter on StockReport. The two group columns take the dealer and mains headings for
     * group1 and group2.
     */
    private void addDataToTable(ObservableList<StockReport> list) {
        tbl_table.setItems(list);
        col_dealer.setCellValueFactory(new PropertyValueFactory<>("group1"));
        col_mains.setCellValueFactory(new PropertyValueFactory<>("group2"));
        col_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_products.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_display.setCellValueFactory(new PropertyValueFactory<>("dcount"));
        col_boxes.setCellValueFactory(new PropertyValueFactory<>("boxs"));
        col_balance.setCellValueFactory(new PropertyValueFactory<>("balance"));
        calculateTableData();
    }

    /**
     * The column is picked by its position in the table's column list, not by field, so the
     * indices in calculateTableData depend on the column order declared in the view. The cell
     * value is turned to text so that it can be parsed back into a number.
     */
    private String getValueAt(TableView<StockReport> table, int column, int row) {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Sums quantity, pieces and the gross, stone, diamond and net weights by parsing the cells at
     * column positions 5 to 10 for each row. A null or non-numeric cell ends the loop at that row,
     * and the utility shows the error.
     */
    private void calculateTableData() {
        int tot_qty = 0;
        int tot_pcs = 0;
        double tot_gwt = 0, tot_swt = 0, tot_dia = 0, tot_nwt = 0;
        try {
            int tot = tbl_table.getItems().size();
            if (tot != 0) {
                for (int row = 0; row < tot; row++) {
                    int qty = Integer.valueOf(getValueAt(tbl_table, 5, row));
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 6, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 7, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 8, row));
                    double dia = Double.valueOf(getValueAt(tbl_table, 9, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 10, row));

                    tot_qty += qty;
                    tot_pcs += pcs;
                    tot_gwt += gwt;
                    tot_swt += swt;
                    tot_dia += dia;
                    tot_nwt += nwt;
                }
            }
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private String getTypeName() {
        // Only the combo of the selected grouping type counts. If that combo is empty, type_name
        // keeps its current value, which getReportType has already reset to "". The product type
        // falls to the else branch and gives "".
        if (rb_counter_type.isSelected()) {
            if (!cob_counter.getValue().isEmpty()) {
                type_name = cob_counter.getValue();
            }
        } else if (rb_dealer_type.isSelected()) {
            if (!cob_dealer.getValue().isEmpty()) {
                type_name = cob_dealer.getValue();
            }
        } else if (rb_purity_type.isSelected()) {
            if (!cob_purity.getValue().isEmpty()) {
                type_name = cob_purity.getValue();
            }
        } else if (rb_model_type.isSelected()) {
            if (!cob_model.getValue().isEmpty()) {
                type_name = cob_model.getValue();
            }
        } else if (rb_maincounter_type.isSelected()) {
            if (!cob_main_counter.getValue().isEmpty()) {
                type_name = cob_main_counter.getValue();
            }
        } else {
            type_name = "";
        }
        return type_name;
    }

    private String getReportType() {
        // Every change of grouping type clears all filter fields and combos, so a value chosen
        // under one type never reaches a query under another.
        type_name = "";
        mp = "";
        ct = "";
        pr = "";
        cob_main_product.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
        cob_dealer.setValue("");
        cob_model.setValue("");
        cob_purity.setValue("");
        cob_counter.setValue("");
        cob_main_counter.setValue("");
        // Each non-product type also loads its own combo from its DAO. The product type loads
        // nothing here, because clearAll fills the main product combo and the category and product
        // lists load on demand.
        if (rb_product_type.isSelected()) {
            report_type = "PRODUCT";
        } else if (rb_counter_type.isSelected()) {
            report_type = "COUNTER";
            CounterDao.counterDaoCombo1(cob_counter);
        } else if (rb_dealer_type.isSelected()) {
            report_type = "DEALER";
            DealerDao.dealerNameDaoCombo1(cob_dealer);
        } else if (rb_purity_type.isSelected()) {
            report_type = "PURITY";
            PurityDao.purityDaoCombo(cob_purity);
        } else if (rb_model_type.isSelected()) {
            report_type = "MODEL";
            ModelDao.modelDaoCombo(cob_model);
        } else if (rb_maincounter_type.isSelected()) {
            report_type = "MAINCOUNTER";
            MaincounterDao.maincounterDaoCombo(cob_main_counter);
        } else {
            report_type = "PRODUCT";
        }
        return report_type;
    }

    private String getReportBy() {
        // If no movement radio is selected, this falls back to STOCK, the same default as
        // clearAll.
        if (rb_stock.isSelected()) {
            report_by = "STOCK";
        } else if (rb_adding.isSelected()) {
            report_by = "ADDING";
        } else if (rb_delete.isSelected()) {
            report_by = "DELETE";
        } else if (rb_exhibition.isSelected()) {
            report_by = "EXHIBITION";
        } else {
            report_by = "STOCK";
        }
        return report_by;
    }

    private void clearAll() {
        // Both pickers start at the same day, so a default fetch covers that one day.
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        rb_product_type.setSelected(true);
        rb_stock.setSelected(true);
        cob_main_product.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
        cob_dealer.setValue("");
        cob_model.setValue("");
        cob_purity.setValue("");
        cob_counter.setValue("");
        cob_main_counter.setValue("");
        txt_from.setText("From Weight");
        txt_to.setText("To Weight");
        cob_report_wise.getSelectionModel().selectFirst();
        // The main product list loads only here, so it is current as of startup or the last clear.
        MainproductDao.mainproductDaoCombo1(cob_main_product);
        report_type = "";
        report_by = "";
        report_wise = "";
        type_name = "";
        mp = "";
        ct = "";
        pr = "";
        // Called last so that report_type and report_by take their real defaults, PRODUCT and
        // STOCK, over the empty strings just set; getData switches on report_by and would fail on
        // null.
        getReportType();
        getReportBy();
    }
}
