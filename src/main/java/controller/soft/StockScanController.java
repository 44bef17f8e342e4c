package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.SalebillDao;
import dao.soft.StockDao;
import dao.soft.StockScanDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;

import jrxml.stock.StockJrxml;

import pojo.soft.SalebillSettings;
import pojo.soft.StockScan;
import pojo.soft.StockScanTotal;

import suport.FilterComboBox;
import suport.TagPrint;

/**
 * FXML Stock Scan Controller Class
 *
 */
public class StockScanController implements Initializable {

    //AncorPane Get
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;

    //Label Get
    @FXML
    private Label lb_head_text;

    //Button Get
    @FXML
    private JFXButton btn_scan_print;
    @FXML
    private JFXButton btn_unscan_print;
    @FXML
    private JFXButton btn_unscan_all;
    @FXML
    private JFXButton btn_show;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    //Combo Box Get
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_product_new;
    @FXML
    private ComboBox<String> cob_model;

    //Text Field Get
    @FXML
    private TextField tb_scan_tag_number;
    @FXML
    private TextField tb_scan_tags;
    @FXML
    private TextField tb_scan_to;
    @FXML
    private TextField tb_unscan_tags;
    @FXML
    private TextField tb_size;

    //Scan Table View Get
    @FXML
    private TableView<StockScan> tbl_scan;
    @FXML
    private TableColumn<StockScan, StockScan> col_move_right;
    @FXML
    private TableColumn<StockScan, String> col_scan_tag_id;
    @FXML
    private TableColumn<StockScan, String> col_scan_product_name;
    @FXML
    private TableColumn<StockScan, String> col_scan_pcs;
    @FXML
    private TableColumn<StockScan, String> col_scan_gwt;
    @FXML
    private TableColumn<StockScan, String> col_scan_nwt;
    @FXML
    private TableColumn<StockScan, String> col_scan_rate;
    @FXML
    private TableColumn<StockScan, String> col_scan_amount;

    //Total Scan Table View Get
    @FXML
    private TableView<StockScanTotal> tbl_total_scan;
    @FXML
    private TableColumn<StockScanTotal, String> col_scan_pcs_total;
    @FXML
    private TableColumn<StockScanTotal, String> col_scan_gwt_total;
    @FXML
    private TableColumn<StockScanTotal, String> col_scan_nwt_total;

    //Unscan Table View Get
    @FXML
    private TableView<StockScan> tbl_unscan;
    @FXML
    private TableColumn<StockScan, StockScan> col_move_left;
    @FXML
    private TableColumn<StockScan, String> col_unscan_tag_id;
    @FXML
    private TableColumn<StockScan, String> col_unscan_product_name;
    @FXML
    private TableColumn<StockScan, String> col_unscan_pcs;
    @FXML
    private TableColumn<StockScan, String> col_unscan_gwt;
    @FXML
    private TableColumn<StockScan, String> col_unscan_nwt;
    @FXML
    private TableColumn<StockScan, String> col_unscan_rate;
    @FXML
    private TableColumn<StockScan, String> col_unscan_amount;

    //Total Unscan Table View Get
    @FXML
    private TableView<StockScanTotal> tbl_total_unscan;
    @FXML
    private TableColumn<StockScanTotal, String> col_unscan_pcs_total;
    @FXML
    private TableColumn<StockScanTotal, String> col_unscan_gwt_total;
    @FXML
    private TableColumn<StockScanTotal, String> col_unscan_nwt_total;

    /**
     * counter, mp, ct and pr hold the filters used by the last Show. pr_name, md_name and size
     * carry the last values used for tag rewriting across scans.
     */
    private String counter, mp, ct, pr, br_name, pr_name, md_name, size;

    /**
     * This field is never reassigned here, so every reprint passes 0.
     */
    private int path_type = 0;
    /**
     * The stone print style is read once, when the controller is created. A change made later is
     * not picked up until the screen is opened again.
     */
    private int stone_print_type = JewelTalkUtils.getStonePrintStyle();

    ObservableList<SalebillSettings> sb_settings = null;

    @FXML
    private CheckBox cb_tag_print;
    @FXML
    private CheckBox cb_half_tag;

    /**
     * Initializes the controller class.
     *
     * @param url location of the FXML file
     * @param rb resources of the FXML file
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The title text "Stock Check" and the buttons are handed over for the shared screen
        // setup. That setup runs before the combos and tables are cleared and loaded.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_scan_print,
                btn_unscan_print, btn_unscan_all, btn_show, btn_refresh, btn_exit,
                lb_head_text, "Stock Check", 0);

        //Clear all filters and table before loading it again
        clearAll();

        // A failure while reading settings shows an alert but leaves the screen open. br_name then
        // stays null and is passed to the print reports as it is.
        try {

            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                // If there are several settings rows, the branch name of the last row is the one
                // kept. If there are no rows, br_name is left unset.
                br_name = ss.getBranch_name();

            }

        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

    }

    /**
     * When click this button clear all data from combo tags text field and
     * tables
     *
     * @param event click on the button
     */
    @FXML
    private void onClear(ActionEvent event) {

        //Clear all filters and table before loading it again
        clearAll();

    }

    /**
     * When click this button Unscan all tags
     *
     * @param event click on the button
     */
    @FXML
    private void onUnscanAll(ActionEvent event) {

        //It will ask for your confirmation and then you can proceed
        if (MakeAlert.confirmation("Are You Sure for UnScan All Tags \uD83D\uDE43").get() == ButtonType.OK) {

            //Pass the value to the dao class to store
            StockScanDao.changeUnScanAll();

            //Move every scaned tag back to the unscaned table
            tbl_unscan.getItems().addAll(tbl_scan.getItems());
            tbl_scan.getItems().clear();

            //Calculate the totals of both tables
            calculateScanedTotalTags();
            calculateUnscanedTotalTags();

        }

    }

    /**
     * When click this button print all Scan tags to view in jrxml report table
     * with tag list pdf
     *
     * @param event click on the button
     */
    @FXML
    private void onActionScanPrint(ActionEvent event) {

        //It will ask for your confirmation and then you can proceed
        if (MakeAlert.confirmation("Are You Sure for Scan Tags Print").get() == ButtonType.OK) {

            //Pushing Data to a view jrxml report
            StockJrxml.printStockCheckTagReport(tbl_scan.getItems(), br_name,
                    "Scaned Tag List", "");

        }

    }

    /**
     * When click this button print all Unscan tags to view in jrxml report
     * table with tag list pdf
     *
     * @param event click on the button
     */
    @FXML
    private void onActionUnscanPrint(ActionEvent event) {

        //It will ask for your confirmation and then you can proceed
        if (MakeAlert.confirmation("Are You Sure for UnScan Tags Print").get() == ButtonType.OK) {

            //Pushing Data to a view jrxml report
            StockJrxml.printStockCheckTagReport(tbl_unscan.getItems(), br_name,
                    "UnScaned Tag List", "");

        }

    }

    /**
     * When press the enter key the focus moves to the show button
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyCounter(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            // Keyboard flow: Enter on the counter goes straight to Show, and Down opens the list.
            btn_show.requestFocus();

            //Check if the pressed key is DOWN key
        } else if (event.getCode() == KeyCode.DOWN) {

            //Show the drop down conbo item list
            cob_counter.show();
        }

    }

    /**
     * Select a counter by clicking on the selected combo value
     *
     * @param event press on mouse click
     */
    @FXML
    private void onActionCounter(ActionEvent event) {
        // A new FilterComboBox is created on every action event of this combo.
        new FilterComboBox(cob_counter);
    }

    /**
     * When press the enter key it will load the category list depending on the
     * selected mainproduct from database
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyMainproduct(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            //Load Category by default
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            // The category list depends on the main product value that is current at the moment
            // Enter is pressed. If the main product is changed later, Enter must be pressed again.
            cob_category.requestFocus();

            //Check if the pressed key is DOWN key
        } else if (event.getCode() == KeyCode.DOWN) {

            //Show the drop down combo item list
            cob_mainproduct.show();
        }

    }

    /**
     * Select a mainproduct by clicking on the selected combo value
     *
     * @param event press on mouse click
     */
    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    /**
     * When press the enter key selected values will be set as combo value and
     * it will get the product list depending on category and mainproduct list
     * from database
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyCategory(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            //Load Product by default
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            // The first product is selected so that pressing Enter straight through still gives
            // Show a product value. An empty list leaves the previous value.
            cob_product.getSelectionModel().selectFirst();
            cob_product.requestFocus();

            //Check if the pressed key is DOWN key
        } else if (event.getCode() == KeyCode.DOWN) {

            //Show the drop down combo item list
            cob_category.show();
        }

    }

    /**
     * Select a category by clicking on the selected combo value
     *
     * @param event press on mouse click
     */
    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    /**
     * When press the enter key the focus moves to the show button
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyProduct(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            // Enter on the product ends the filter chain at the Show button.
            btn_show.requestFocus();

            //Check if the pressed key is DOWN key
        } else if (event.getCode() == KeyCode.DOWN) {

            //Show the drop down combo item list
            cob_product.show();
        }

    }

    /**
     * Select a product by clicking on the selected combo value
     *
     * @param event press on mouse click
     */
    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    /**
     * It will get the list from database and load the inside the table
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyShow(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            //Get unscan list from dao
            getUnscanList();

        }

    }

    /**
     * It will get the list from database and load the inside the table
     *
     * @param event press on mouse click
     */
    @FXML
    private void onActionShow(ActionEvent event) {

        //Get unscan list from dao
        getUnscanList();

    }

    /**
     * Update the tag with user inputs
     */
    private void updateTagKey() {

        // Runs only when tag printing is ticked. The caller checks the same box, so the check
        // repeats here. The product, model and size fields are then used to rewrite and reprint
        // the tag that is still in the scan box.
        if (cb_tag_print.isSelected()) {
            // getValue() must not be null here, because equals is called on it directly. clearAll
            // sets both new-product and model combos to "" so this holds after a clear.
            if (!cob_product_new.getValue().equals("")) {
                // pr_name is a field and is not reset per scan. If the combo is left empty, the
                // name from an earlier scan is kept and written again.
                pr_name = cob_product_new.getValue();
            }

            // md_name behaves like pr_name. An empty model combo keeps the previous model name,
            // which starts as null.
            if (!cob_model.getValue().equals("")) {
                md_name = cob_model.getValue();
            }

            // The size is trimmed before use. A blank size box sends "." instead, so updateTags
            // never receives an empty size from this method.
            if (!tb_size.getText().equals("")) {
                size = tb_size.getText().trim();
            } else {
                size = ".";
            }

            // Tag details are rewritten only once some product name has been chosen, now or in an
            // earlier scan. The reprint below still runs either way.
            if (pr_name != null && !pr_name.isEmpty()) {
                StockDao.updateTags(tb_scan_tag_number.getText(), pr_name, md_name, size);
            }

            //TICKET PRINT
            int statu = StockDao.tagReprint(1, 1, stone_print_type, cb_half_tag.isSelected(),
                    tb_scan_tag_number.getText(), DashBoardController.software_path,
                    DashBoardController.barcode_path, path_type);
            // The external print command runs only when the reprint step returns 1. Any other
            // value leaves the tag unprinted without an alert.
            if (statu == 1) {
                TagPrint.runCommand(DashBoardController.software_path);
            }

        }
    }

    /**
     * When press the enter key in this search box it will search the tag number
     * from the unscan tags table
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyScanTagNumber(KeyEvent event) {

        //Validation for number text field
        Support.numberFormat(tb_scan_tag_number);

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            // Search for the scan from the ObservableList
            StockScan selectedRecord = null;

            //TAG SEARCH FOR UNSCAN
            StockScan existingRecord = null;

            // This is the table's own list, so removing a record from it also removes the row from
            // the unscaned table.
            ObservableList<StockScan> list = tbl_unscan.getItems();

            //Finding the selecting tag number from the unscaned table
            for (StockScan record : list) {
                // The match is an exact string compare against the raw box text. The first
                // matching tag wins, and spaces are not trimmed.
                if (record.getTag_id().equals(tb_scan_tag_number.getText())) {
                    selectedRecord = record;
                    break;
                }
            }

            //Check the tag is null or not after search from the unscaned table
            if (selectedRecord == null) {

                //TAG ALLEADY ADDED
                ObservableList<StockScan> scan_list = tbl_scan.getItems();

                //Finding the selecting tag number from the scaned table
                for (StockScan record : scan_list) {
                    // The scaned table is searched only to tell a repeat scan apart from an
                    // unknown tag number. Nothing is changed in either table in this branch.
                    if (record.getTag_id().equals(tb_scan_tag_number.getText())) {
                        existingRecord = record;
                        break;
                    }
                }

                //ALLEADY ADDED
                if (existingRecord != null) {
                    // A repeat scan only warns. The database status and both tables stay as they
                    // are.
                    MakeAlert.warning("Tag Number Already Added");

                    //TAG NOT ADDED
                } else {

                    // The number is in neither table for the current filters.
                    MakeAlert.error("Tag Number not found");

                }
            } else {

                //TAG SEARCHED SUCCESSFULLY AND CHANGE STATUS
                int status = StockScanDao.changeScanedTagStatus(selectedRecord.getTag_id());

                //When sucessfully added into database that time we add into table
                if (status == 1) {

                    // The database status is changed first. Reprinting and moving the row happen
                    // only after it reports 1, so the tables follow what was saved.
                    if (cb_tag_print.isSelected()) {
                        // This must run before the search box is cleared at the end of this
                        // handler, because updateTagKey reads the tag number from that box.
                        updateTagKey();

                        //CHANGE TAG DETAILS
                        if (!cob_product_new.getValue().equals("")) {
                            // Only the row shown in the table gets the new product name here. An
                            // empty new-product combo leaves the old details.
                            selectedRecord.setDetails(cob_product_new.getValue());
                        }
                    }

                    //Removing things from unscaned table
                    list.remove(selectedRecord);

                    //Adding things to scaned table
                    addScanedTagToTable(selectedRecord);

                    //Calculate the total tags on the unscaned table
                    calculateUnscanedTotalTags();

                } else {
                    // On failure the record stays in the unscaned table and the totals are not
                    // recalculated.
                    MakeAlert.error("Tag Number Scan Failed");
                }

            }

            //Clear the scan tag search box content
            tb_scan_tag_number.clear();
        }

    }

    /**
     * When press the enter key in this box remove the tag from unscan table
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyScanTo(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {

            //Getting the textbox data
            String tagNumber = tb_scan_to.getText();

            // Get the ObservableList
            ObservableList<StockScan> unscan_list = tbl_unscan.getItems();

            // Remove the items with the given tag number
            unscan_list.removeIf(record -> record.getTag_id().equals(tagNumber));

            //Clear the scan to box content
            tb_scan_to.clear();

        }

    }

    /**
     * Load the unscaned and scaned tag lists for the selected filters from the
     * Dao class into the tables
     */
    private void getUnscanList() {

        // The filter values are read again on every Show and kept in fields. They are passed to
        // both list queries as they are, which includes null when a combo has no value.
        try {
            //Pass the user selected value to this class variables when click Show button
            this.counter = cob_counter.getValue();
            this.mp = cob_mainproduct.getValue();
            this.ct = cob_category.getValue();
            this.pr = cob_product.getValue();

            //Get unscan list from dao
            loadUnscanedTable(StockScanDao.getUnScanedTagsList(counter, mp, ct, pr));

            //Get scan list from dao
            loadScanedTable(StockScanDao.getScanedTagsList(counter, mp, ct, pr));

            // Focus returns to the tag box so scanning can start straight after loading.
            tb_scan_tag_number.requestFocus();

        } catch (NullPointerException ex) {

            loadUnscanedTable(StockScanDao.getUnScanedTagsList(counter, mp, ct, pr));

            //Get scan list from dao
            loadScanedTable(StockScanDao.getScanedTagsList(counter, mp, ct, pr));

            tb_scan_tag_number.requestFocus();

        }

    }

    /**
     * This is a function to add the scaned tag in to the given table does not
     * have to call another function to complete the task
     *
     * @param tag is the details of one scaned tag
     */
    private void addScanedTagToTable(StockScan tag) {

        // Adding things to scaned table
        tbl_scan.getItems().add(tag);

        //Each row's cell value is the record itself
        col_move_right.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        //This code block is for adding buttons inside relevent table coloumn
        col_move_right.setCellFactory(column -> {
            // Each cell owns its own icon and button, so the hover colour changes touch only that
            // row.
            return new TableCell<StockScan, StockScan>() {

                //Set the element icon
                FontAwesomeIconView fa_right = new FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT);

                private final JFXButton btn_right = new JFXButton("", fa_right);

                // Cells are reused as rows scroll. For this reason the handlers are set again on
                // every update, so the button always acts on the row the cell currently shows.
                @Override
                protected void updateItem(StockScan item, boolean empty) {
                    super.updateItem(item, empty);

                    // Empty rows and rows that were reused as empty must not keep a button from an
                    // earlier record.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    //Set the icon default color
                    fa_right.setFill(Color.RED);

                    //Change the icon color while the mouse is over the button
                    btn_right.setOnMouseEntered(event -> {
                        fa_right.setFill(Color.BLACK);
                    });

                    //Restore the icon color when the mouse leaves the button
                    btn_right.setOnMouseExited(event -> {
                        fa_right.setFill(Color.RED);
                    });

                    //Change icon size and family
                    fa_right.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    //Show the button in the cell
                    setGraphic(btn_right);

                    //Create new butn event to handle, here btn object act as the node
                    btn_right.setOnAction(event -> {

                        //Take the tag of the clicked row
                        StockScan unscan_tag = getTableView().getItems().get(getIndex());

                        //Change the tag status to unscaned
                        int status = StockScanDao.changeUnScanedTagStatus(unscan_tag.getTag_id());

                        //When sucessfully changed in database that time we move it between tables
                        if (status == 1) {

                            //Removing data form main table
                            tbl_scan.getItems().remove(unscan_tag);

                            //Adding removed data into another table
                            tbl_unscan.getItems().add(unscan_tag);

                            //Calculate the total tags on the scaned table
                            calculateScanedTotalTags();

                            //Calculate the total tags on the unscaned table
                            calculateUnscanedTotalTags();

                        } else {
                            // On failure the row stays in the scaned table and both totals stay
                            // unchanged.
                            MakeAlert.error("Tag Number UnScan Failed");
                        }

                        //Move the curser to the tag number text field
                        tb_scan_tag_number.requestFocus();

                    });

                }

            };

        });

        //Set values to the columns (property name should be given as the parameter)
        col_scan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_scan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_scan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_scan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_scan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

        //Calculate the total tags on the scaned table
        calculateScanedTotalTags();

    }

    /**
     * Load the given scaned tag list into the scaned table
     *
     * @param list is the details of all scaned tag list
     */
    private void loadScanedTable(ObservableList<StockScan> list) {

        // This replaces the table's list with the one the DAO returned. Later scans and unscans
        // add to and remove from that list.
        tbl_scan.setItems(list);

        //Each row's cell value is the record itself
        col_move_right.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        //This code block is for adding buttons inside relevent table coloumn
        col_move_right.setCellFactory(column -> {
            return new TableCell<StockScan, StockScan>() {

                //Set the element icon
                FontAwesomeIconView fa_right = new FontAwesomeIconView(FontAwesomeIcon.ARROW_RIGHT);

                private final JFXButton btn_right = new JFXButton("", fa_right);

                @Override
                protected void updateItem(StockScan item, boolean empty) {
                    super.updateItem(item, empty);

                    // Empty rows and rows that were reused as empty must not keep a button from an
                    // earlier record.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    //Set the icon default color
                    fa_right.setFill(Color.RED);

                    //Change the icon color while the mouse is over the button
                    btn_right.setOnMouseEntered(event -> {
                        fa_right.setFill(Color.BLACK);
                    });

                    //Restore the icon color when the mouse leaves the button
                    btn_right.setOnMouseExited(event -> {
                        fa_right.setFill(Color.RED);
                    });

                    //Change icon size and family
                    fa_right.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    //Show the button in the cell
                    setGraphic(btn_right);

                    //Create new butn event to handle, here btn object act as the node
                    btn_right.setOnAction(event -> {

                        //Take the tag of the clicked row
                        StockScan unscan_tag = getTableView().getItems().get(getIndex());

                        //Change the tag status to unscaned
                        int status = StockScanDao.changeUnScanedTagStatus(unscan_tag.getTag_id());

                        //When sucessfully changed in database that time we move it between tables
                        if (status == 1) {

                            //Removing data form main table
                            tbl_scan.getItems().remove(unscan_tag);

                            //Adding removed data into another table
                            tbl_unscan.getItems().add(unscan_tag);

                            //Calculate the total tags on the scaned table
                            calculateScanedTotalTags();

                            //Calculate the total tags on the unscaned table
                            calculateUnscanedTotalTags();

                        } else {
                            // On failure the row stays in the scaned table and both totals stay
                            // unchanged.
                            MakeAlert.error("Tag Number UnScan Failed");
                        }

                        //Move the curser to the tag number text field
                        tb_scan_tag_number.requestFocus();

                    });

                }

            };

        });

        //Set values to the columns (property name should be given as the parameter)
        col_scan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_scan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_scan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_scan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_scan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

        //Calculate the total tags on the scaned table
        calculateScanedTotalTags();

    }

    /**
     * Load the given unscaned tag list into the unscaned table
     *
     * @param list is the details of all pending unscaned tag list
     */
    private void loadUnscanedTable(ObservableList<StockScan> list) {

        // This replaces the table's list with the one the DAO returned. onKeyScanTagNumber then
        // removes scanned records from it directly.
        tbl_unscan.setItems(list);

        //Each row's cell value is the record itself
        col_move_left.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        //This code block is for adding buttons inside relevent table coloumn
        col_move_left.setCellFactory(column -> {
            return new TableCell<StockScan, StockScan>() {

                //Set the element icon
                FontAwesomeIconView fa_left = new FontAwesomeIconView(FontAwesomeIcon.ARROW_LEFT);

                // This button only moves focus back to the tag box. It does not change the tag
                // status.
                private final JFXButton btn_left = new JFXButton("", fa_left);

                @Override
                protected void updateItem(StockScan item, boolean empty) {
                    super.updateItem(item, empty);

                    // Empty rows and rows that were reused as empty must not keep a button from an
                    // earlier record.
                    if (item == null) {
                        setGraphic(null);
                        return;
                    }

                    //Set the icon default color
                    fa_left.setFill(Color.RED);

                    //Change the icon color while the mouse is over the button
                    btn_left.setOnMouseEntered(event -> {
                        fa_left.setFill(Color.BLACK);
                    });

                    //Restore the icon color when the mouse leaves the button
                    btn_left.setOnMouseExited(event -> {
                        fa_left.setFill(Color.RED);
                    });

                    //Change icon size and family
                    fa_left.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    //Show the button in the cell
                    setGraphic(btn_left);

                    //Create new butn event to handle, here btn object act as the node
                    btn_left.setOnAction(event -> {

                        //Move the curser to the tag number text field
                        tb_scan_tag_number.requestFocus();

                    });

                }

            };

        });

        //Set values to the columns (property name should be given as the parameter)
        col_unscan_tag_id.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_unscan_product_name.setCellValueFactory(new PropertyValueFactory<>("details"));
        col_unscan_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_unscan_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_unscan_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_unscan_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_unscan_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));

        //Calculate the total tags on the unscaned table
        calculateUnscanedTotalTags();

    }

    /**
     * Calculate the Unscaned tag pcs,gwt,nwt,tags from the Unscaned table
     */
    private void calculateUnscanedTotalTags() {

        //SET THE TABLESET
        tbl_total_unscan.setItems(StockScanDao.calculateUnscanData(tbl_unscan, tb_unscan_tags));

        //TABLE SELECT
        col_unscan_pcs_total.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_unscan_gwt_total.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_unscan_nwt_total.setCellValueFactory(new PropertyValueFactory<>("nwt"));

    }

    /**
     * Calculate the Scaned tag pcs,gwt,nwt,tags from the Scaned table
     */
    private void calculateScanedTotalTags() {

        //SET THE TABLESET
        tbl_total_scan.setItems(StockScanDao.calculateUnscanData(tbl_scan, tb_scan_tags));

        //TABLE SELECT
        col_scan_pcs_total.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_scan_gwt_total.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_scan_nwt_total.setCellValueFactory(new PropertyValueFactory<>("nwt"));

    }

    /**
     * When click the button refresh or the clear all will be reset
     */
    private void clearAll() {

        //Clear all Combo filters
        cob_counter.getItems().clear();
        cob_mainproduct.getItems().clear();
        cob_category.getItems().clear();
        cob_product.getItems().clear();

        // The new-product list is loaded for main product "SILVER" with an empty category. It is
        // reloaded on every clear, not on every scan.
        ProductDao.productDaoCombo1(cob_product_new, "SILVER", "");
        ModelDao.modelDaoCombo(cob_model);

        // An empty size box makes updateTagKey send "." as the size.
        tb_size.setText("");

        //Clear all selected values
        cob_product_new.setValue("");
        // Setting "" rather than leaving null is what lets updateTagKey call equals on these
        // values without a null check.
        cob_model.setValue("");

        //Clear table and remove data
        tbl_scan.getItems().clear();
        tbl_unscan.getItems().clear();
        // The totals tables are emptied here. They are rebuilt only by the next calculate call.
        tbl_total_scan.getItems().clear();
        tbl_total_unscan.getItems().clear();

        //Clearing data from other non tabel data field
        tb_scan_tag_number.clear();
        tb_scan_tags.clear();
        tb_scan_to.clear();
        tb_unscan_tags.clear();

        //Reset string values
        this.counter = "";
        // Filters are reset to empty strings, not null, until the next Show reads the combos
        // again.
        this.mp = "";
        this.ct = "";
        this.pr = "";

        // The main product and counter lists are refilled last, after every combo has been emptied
        // above. This way a clear always leaves them loaded.
        MainproductDao.mainproductDaoComboUnload(cob_mainproduct);
        CounterDao.counterDaoComboUnload(cob_counter);

    }

    /**
     * When press the enter key the cursor will move to the model combo
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyProductNew(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {
            // Enter moves from the new product to the model, then to size, then back to the tag
            // box.
            cob_model.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_new.show();
        }

    }

    @FXML
    private void onActionProductNew(ActionEvent event) {
        new FilterComboBox(cob_product_new);
    }

    /**
     * When press the enter key the cursor will move to the next text field
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeyModel(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {
            tb_size.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model.show();
        }

    }

    @FXML
    private void onActionModel(ActionEvent event) {
        new FilterComboBox(cob_model);
    }

    /**
     * When press the enter key the cursor will move to the next text field
     *
     * @param event press on the enter key
     */
    @FXML
    private void onKeySize(KeyEvent event) {

        //Check if the pressed key is ENTER key
        if (event.getCode() == KeyCode.ENTER) {
            // After the size is entered the cursor returns to the tag box, so the next scan uses
            // these tag-print values.
            tb_scan_tag_number.requestFocus();
        }
    }

}
