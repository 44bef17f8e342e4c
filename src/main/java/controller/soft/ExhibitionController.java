/*
 * Drives an exhibition stock screen that splits tags into an unscanned table and a scanned table,
 * each with a totals table under it. Pressing Show sends the counter, main product, category and
 * product filters to ExhibitionDao and loads both tables. After that, typing a tag number in
 * either scan field and pressing Enter moves that tag between the two tables. The move happens
 * only if the database status update returns 1. The four filter fields are the shared state:
 * getLoadTables writes them and clearAll resets them, so a Show only reflects the choices made
 * since the last clear. initialize must run clearAll first, because it fills the counter and main
 * product combos that the user picks from.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CounterDao;
import dao.soft.ExhibitionDao;
import dao.soft.MainproductDao;
import dao.soft.StockScanDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.StockScan;
import pojo.soft.StockScanTotal;

import suport.FilterComboBox;

public class ExhibitionController implements Initializable{
    
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_show;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private TextField tb_scan;
    @FXML
    private TextField tb_unscan;
    @FXML
    private TableView<StockScan> tbl_scan;
    @FXML
    private TableColumn<StockScan,String> col_scan_tag_id;
    @FXML
    private TableColumn<StockScan,String> col_scan_product_name;
    @FXML
    private TableColumn<StockScan,String> col_scan_pcs;
    @FXML
    private TableColumn<StockScan,String> col_scan_gwt;
    @FXML
    private TableColumn<StockScan,String> col_scan_nwt;
    @FXML
    private TableColumn<StockScan,String> col_scan_rate;
    @FXML
    private TableColumn<StockScan,String> col_scan_amount;
    @FXML
    private TableView<StockScanTotal> tbl_total_scan;
    @FXML
    private TableColumn<StockScanTotal,String> col_scan_qty;
    @FXML
    private TableColumn<StockScanTotal,String> col_scan_pcs_total;
    @FXML
    private TableColumn<StockScanTotal,String> col_scan_gwt_total;
    @FXML
    private TableColumn<StockScanTotal,String> col_scan_nwt_total;
    @FXML
    private TableView<StockScan> tbl_unscan;
    @FXML
    private TableColumn<StockScan,String> col_unscan_tag_id;
    @FXML
    private TableColumn<StockScan,String> col_unscan_product_name;
    @FXML
    private TableColumn<StockScan,String> col_unscan_pcs;
    @FXML
    private TableColumn<StockScan,String> col_unscan_gwt;
    @FXML
    private TableColumn<StockScan,String> col_unscan_nwt;
    @FXML
    private TableColumn<StockScan,String> col_unscan_rate;
    @FXML
    private TableColumn<StockScan,String> col_unscan_amount;
    @FXML
    private TableView<StockScanTotal> tbl_total_unscan;
    @FXML
    private TableColumn<StockScanTotal,String> col_unscan_qty;
    @FXML
    private TableColumn<StockScanTotal,String> col_unscan_pcs_total;
    @FXML
    private TableColumn<StockScanTotal,String> col_unscan_gwt_total;
    @FXML
    private TableColumn<StockScanTotal,String> col_unscan_nwt_total;
    
    /**
     * Filter values passed to both ExhibitionDao list queries; clearAll sets each to "", and each
     * keeps the last non-empty choice from its combo until the next clear.
     */
    private String counter;
    private String mp;
    private String ct;
    private String pr;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The final argument 0 and the title string go to Get.openFxBasicNeeds together with the
        // header pane and the three buttons.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_show, btn_refresh, 
                btn_exit, lb_head_text, "Exhibition Stock Management", 0);
        // Runs the same reset as the Clear button, so the screen opens with empty tables, ""
        // filters and freshly loaded counter and main product lists.
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyCounter(KeyEvent event) {
        // Enter on the counter combo jumps straight to Show, skipping the main product, category
        // and product combos.
        if(event.getCode() == KeyCode.ENTER){
            btn_show.requestFocus();
        }else if(event.getCode() == KeyCode.DOWN){
            cob_counter.show();
        }
    }

    @FXML
    private void onActionCounter(ActionEvent event) {
        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // The Enter chain runs main product, then category, then product, then Show; Down opens
        // the popup list instead of moving focus.
        if(event.getCode() == KeyCode.ENTER){
            cob_category.requestFocus();
        }else if(event.getCode() == KeyCode.DOWN){
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if(event.getCode() == KeyCode.ENTER){
            cob_product.requestFocus();
        }else if(event.getCode() == KeyCode.DOWN){
            cob_category.show();
        }
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        // Product is the last combo in the chain, so Enter here hands focus to Show.
        if(event.getCode() == KeyCode.ENTER){
            btn_show.requestFocus();
        }else if(event.getCode() == KeyCode.DOWN){
            cob_product.show();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyShow(KeyEvent event) {
        // Enter on the focused Show button and a click on it both lead to the same getLoadTables
        // call.
        if(event.getCode() == KeyCode.ENTER){
            getLoadTables();
        }
    }

    @FXML
    private void onActionShow(ActionEvent event) {
        getLoadTables();
    }

    @FXML
    private void onKeyScanTagNumber(KeyEvent event) {
        // Called on every key event, before the Enter check, so the field passes through
        // numberFormat even while the number is still being typed.
        Support.numberFormat(tb_scan);
        if(event.getCode() == KeyCode.ENTER){
            // A true result from checkScanTagNumber is reported as "Already Exists", meaning the
            // typed number is already a row of the scanned table, so nothing is moved.
            if(!StockScanDao.checkScanTagNumber(tbl_scan,tb_scan)){
                StockScan selectedRecord = null;
                // The live items list of the unscanned table is used here, so removing from it
                // takes the row off that table directly.
                ObservableList<StockScan> list = tbl_unscan.getItems();
                for(StockScan record : list){
                    // Matching uses exact string equality with the field text, so the typed number
                    // must equal tag_id character for character; the first match wins.
                    if(record.getTag_id().equals(tb_scan.getText())){
                        selectedRecord = record;
                        break;
                    }
                }
                if(selectedRecord != null){
                    // The row moves only when the status call returns exactly 1; any other value
                    // raises an alert and leaves both tables and their totals unchanged.
                    int status = ExhibitionDao.changeExhibitionScanedTagStatus(selectedRecord.getTag_id());
                    if(status == 1){
                        // Example: the user types 1005 and presses Enter. 1005 is not in the
                        // scanned table but is found among the unscanned rows, and the status call
                        // returns 1. The row then leaves the unscanned list, is appended to the
                        // scanned table (whose totals are redone), and the unscanned totals are
                        // recomputed.
                        list.remove(selectedRecord);
                        addScanedTagToTable(selectedRecord);
                        calculateUnscanedTotalTags();
                        // This moves the appended tag to the top, so the new tag ends up first.
                        // Earlier rows keep their order.
                        tbl_scan.getItems().remove(selectedRecord);
                        tbl_scan.getItems().add(0, selectedRecord);
                    }else{
                        MakeAlert.error("Tag Number Scan Failed");
                    }
                }else{
                    MakeAlert.error("Tag Number not found");
                }
            }else{
                MakeAlert.error("Tag Number Already Exists");
            }
            // The field is cleared after every Enter, whether the move worked or failed, so the
            // next tag can be typed at once.
            tb_scan.clear();
        }
    }

    @FXML
    private void onKeyUnScanTagNumber(KeyEvent event) {
        // Mirror of the scan handler with the roles swapped: the number must be absent from the
        // unscanned table and present among the scanned rows.
        Support.numberFormat(tb_unscan);
        if(event.getCode() == KeyCode.ENTER){
            if(!StockScanDao.checkScanTagNumber(tbl_unscan,tb_unscan)){
                StockScan selectedRecord = null;
                // Live items of the scanned table, so the remove below takes the row out of that
                // table.
                ObservableList<StockScan> list = tbl_scan.getItems();
                for(StockScan record : list){
                    if(record.getTag_id().equals(tb_unscan.getText())){
                        selectedRecord = record;
                        break;
                    }
                }
                if(selectedRecord != null){
                    // A separate ExhibitionDao call sets the tag back to the unscanned status; as
                    // in the scan handler, only a return of 1 counts as success.
                    int status = ExhibitionDao.changeExhibitionUnScanedTagStatus(selectedRecord.getTag_id());
                    if(status == 1){
                        list.remove(selectedRecord);
                        addUnScanedTagToTable(selectedRecord);
                        calculateUnscanedTotalTags();
                        // Same move-to-top step as in the scan handler, applied to the unscanned
                        // table.
                        tbl_unscan.getItems().remove(selectedRecord);
                        tbl_unscan.getItems().add(0, selectedRecord);
                    }else{
                        MakeAlert.error("Tag Number Scan Failed");
                    }
                }else{
                    MakeAlert.error("Tag Number not found");
                }
            }else{
                MakeAlert.error("Tag Number Already Exists");
            }
            // Cleared on every Enter, whatever the outcome.
            tb_unscan.clear();
        }
    }
    
    /**
     * A null or empty combo value is skipped, and its filter keeps its earlier value, while the
     * other combos are still read. An empty or null combo never resets its filter; only clearAll sets
     * the filters back to "".
     */
    private void getLoadTables(){
        try {
            if(cob_counter.getValue() != null && !cob_counter.getValue().isEmpty()){
                counter = cob_counter.getValue();
            }
            if(cob_mainproduct.getValue() != null && !cob_mainproduct.getValue().isEmpty()){
                mp = cob_mainproduct.getValue();
            }
            if(cob_category.getValue() != null && !cob_category.getValue().isEmpty()){
                ct = cob_category.getValue();
            }
            if(cob_product.getValue() != null && !cob_product.getValue().isEmpty()){
                pr = cob_product.getValue();
            }


            // The unscanned table is loaded before the scanned one, and each load rebuilds its own
            // totals table from the rows it receives.
            loadUnscanedTable(ExhibitionDao.getUnScanedExhibitionTagsList(counter, mp, ct, pr));
            loadScanedTable(ExhibitionDao.getScanedExhibitionTagsList(counter, mp, ct, pr));

            // Focus goes to the scan field, so the first tag number can be typed as soon as the
            // tables appear.
            tb_scan.requestFocus();
        } catch (NullPointerException ex) {
            // The handler repeats the same two loads and the focus step with whatever filter
            // values are set at that point.
            loadUnscanedTable(ExhibitionDao.getUnScanedExhibitionTagsList(counter, mp, ct, pr));
            loadScanedTable(ExhibitionDao.getScanedExhibitionTagsList(counter, mp, ct, pr));
            tb_scan.requestFocus();
        }
    }
    
    /**
     * Appends one tag and rebinds the columns by property name, so StockScan must expose tag_id,
     * details, pcs, gwt, nwt, rate and net_amount.
     */
    private void addScanedTagToTable(StockScan tag){
        // The row is added to the table's current items list, which after a Show is the list that
        // ExhibitionDao returned.
        tbl_scan.getItems().add(tag);
        
        col_scan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_scan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_scan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_scan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_scan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        
        // Totals are rebuilt from every row of the scanned table rather than updated by the one
        // new row.
        calculateScanedTotalTags();
    }
    
    private void addUnScanedTagToTable(StockScan tag){
        // Appends to the unscanned table's current items with the same column bindings as its
        // loader.
        tbl_unscan.getItems().add(tag);
        
        col_unscan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_unscan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_unscan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_unscan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_unscan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_unscan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_unscan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        
        calculateScanedTotalTags();
    }
    
    private void loadScanedTable(ObservableList<StockScan> list){
        // setItems replaces the table's list; later scan moves then add to and remove from this
        // returned list.
        tbl_scan.setItems(list);
        
        col_scan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_scan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_scan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_scan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_scan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        
        // The totals are recomputed right after the rows change, so the totals table matches the
        // new contents.
        calculateScanedTotalTags();
    }
    
    private void loadUnscanedTable(ObservableList<StockScan> list){
        // Replaces the unscanned rows with the DAO result for the current filters.
        tbl_unscan.setItems(list);
        
        col_unscan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_unscan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_unscan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_unscan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_unscan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_unscan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_unscan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
        
        calculateUnscanedTotalTags();
    }
    
    private void calculateUnscanedTotalTags(){
        // The totals table gets a new list built by ExhibitionDao from the whole unscanned table
        // each time this runs, replacing the previous totals.
        tbl_total_unscan.setItems(ExhibitionDao.calculateExhibitionUnscanData(tbl_unscan));
        
        // Total rows are read through the qty, pcs, gwt and nwt properties of StockScanTotal.
        col_unscan_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_unscan_pcs_total.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_unscan_gwt_total.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_unscan_nwt_total.setCellValueFactory(new PropertyValueFactory<>("nwt"));
    }
    
    private void calculateScanedTotalTags(){
        // The scanned totals come from the same ExhibitionDao method as the unscanned ones, given
        // the scanned table instead.
        tbl_total_scan.setItems(ExhibitionDao.calculateExhibitionUnscanData(tbl_scan));
        
        col_scan_qty.setCellValueFactory(new PropertyValueFactory<>("qty"));
        col_scan_pcs_total.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt_total.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt_total.setCellValueFactory(new PropertyValueFactory<>("nwt"));
    }
    
    private void clearAll(){
        // All four combo lists are emptied, but only counter and main product are refilled below;
        // the category and product lists stay empty here.
        cob_counter.getItems().clear();
        cob_mainproduct.getItems().clear();
        cob_category.getItems().clear();
        cob_product.getItems().clear();
        // Both row tables and both totals tables are emptied, so no stale total stays after the
        // rows are gone.
        tbl_scan.getItems().clear();
        tbl_unscan.getItems().clear();
        tbl_total_scan.getItems().clear();
        tbl_total_unscan.getItems().clear();
        tb_scan.clear();
        tb_unscan.clear();
        // After this reset, a Show with no combo choices sends "" for every filter.
        counter = "";
        mp = "";
        ct = "";
        pr = "";
        // The main product list is refilled first, then the counter list.
        MainproductDao.mainproductDaoComboUnload(cob_mainproduct);
        CounterDao.counterDaoComboUnload(cob_counter);
    }
}
