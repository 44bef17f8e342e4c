/*
 * Builds a list of stock tags to delete, then deletes them in one call, prints a delete report and
 * resets the screen. The user picks a reason, types optional remarks and enters tag numbers one at
 * a time. checkID refuses a tag already in the table, getTagProductData looks the tag up through
 * StockDao and adds one row per returned record, and showData binds the columns and refreshes the
 * totals. onDelete reads the rows back by column position to build the tag list for
 * StockDao.deleteTags and the StockReport rows for the printed report, then clearAll empties the
 * screen.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.StockDao;

import java.net.URL;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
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

import jrxml.stock.StockJrxml;

import pojo.report.StockReport;
import pojo.soft.TagDelete;
import pojo.soft.TagLabel;

import suport.FilterComboBox;

public class TagDeleteController implements Initializable {

    @FXML
    private ComboBox<String> cob_reason;

   @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;

    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

  @FXML
    private TextField tb_remarks;

    @FXML
    private TextField tb_tag_number;

    @FXML
    private TextField tb_tot_qty;
    @FXML
    private TextField tb_tot_pcs;
    @FXML
    private TextField tb_tot_gwt;
    @FXML
    private TextField tb_tot_swt;
    @FXML
    private TextField tb_tot_nwt;
    @FXML
    private TextField tb_tot_amount;

  @FXML
    private TableView<TagDelete> tbl_table;
    @FXML
    private TableColumn<TagDelete, TagDelete> col_action;
    @FXML
    private TableColumn<TagDelete, String> col_reason;
    @FXML
    private TableColumn<TagDelete, String> col_remarks;
    @FXML
    private TableColumn<TagDelete, String> col_tagno;
    @FXML
    private TableColumn<TagDelete, String> col_counter;
    @FXML
    private TableColumn<TagDelete, String> col_dealer;
    @FXML
    private TableColumn<TagDelete, String> col_mainproduct;
    @FXML
    private TableColumn<TagDelete, String> col_product;
    @FXML
    private TableColumn<TagDelete, String> col_purity;
    @FXML
    private TableColumn<TagDelete, String> col_pcs;
    @FXML
    private TableColumn<TagDelete, String> col_gwt;
    @FXML
    private TableColumn<TagDelete, String> col_swt;
    @FXML
    private TableColumn<TagDelete, String> col_nwt;
    @FXML
    private TableColumn<TagDelete, String> col_amount;

  /**
   * Reason and remarks are copied into each row when its tag is added, so later edits do not
   * change rows already listed. remarks starts as an empty string and is overwritten only when the
   * remarks box has text, and clearAll resets neither field. tagno holds the last tag entered or,
   * after collectTagNumbers, the last tag in the table.
   */
  private String reason;
    private String remarks = "";
    private String tagno;
    /**
     * Used only as both ends of the date range in the printed report header.
     */
    private java.sql.Date trans_date;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_delete, btn_refresh, btn_exit, lb_head_text, "Tag Delete", 0);
        clearAll();
        //get business date from dashbord
        try {
            // The dashboard label must hold text in the yyyy-MM-dd pattern; if it does not, the
            // ParseException is shown and trans_date stays unset.
            String startDate = DashBoardController.static_lb_trans_date.getText();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date utildate = sdf1.parse(startDate);
            trans_date = new java.sql.Date(utildate.getTime());
        } catch (ParseException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        Get.actionButton(btn_delete);
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyReason(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_remarks.requestFocus();
        }else if(event.getCode() == KeyCode.DOWN){
            cob_reason.show();
        }
    }

    @FXML
    private void onActionReason(ActionEvent event) {
        new FilterComboBox(cob_reason);
    }

    @FXML
    private void onKeyRemarks(KeyEvent event) {
        // Runs on every key event, before the Enter check, with a limit of 125.
        Support.textUppercaseAndLimiter(tb_remarks, 125);
        if (event.getCode() == KeyCode.ENTER) {
            tb_tag_number.requestFocus();
        }
    }

    @FXML
    private void onKeyTagNumber(KeyEvent event) {
        // Enter does not add the tag directly: checkID first refuses a tag number already in the
        // table.
        Support.numberFormat(tb_tag_number);
        if (event.getCode() == KeyCode.ENTER) {
            checkID();
        }
    }

    @FXML
    private void onKeyDelete(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter deletes the listed tags, prints the report and clears the screen, as the
            // Delete button does.
            onDelete(null);
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Reason and remarks are read again here, so edits made after rows were added reach
        // deleteTags but not the values shown in those rows.
        reason = cob_reason.getValue(); 
        if (tb_remarks.getText().length() != 0) {
            remarks = tb_remarks.getText().trim();
        } 
        // Tags are deleted before sorting and printing; for tags 101 and 102 collectTagNumbers
        // yields "(101,102);", and an empty table yields an empty string.
        StockDao.deleteTags(collectTagNumbers(), reason, remarks);
        
        // Sorting the table's own items makes collectData, which reads rows by position, emit
        // report rows grouped by main product.
        Comparator<TagDelete> c = Comparator.comparing(TagDelete::getMainproduct);
        FXCollections.sort(tbl_table .getItems(), c);
        StockJrxml.printStockTagReport(collectData(), "", "Delete Report", "From Date: " + trans_date + " To: "+ trans_date, "3");
        // Comes last because collectTagNumbers and collectData both read the table rows.
        clearAll();
    }

    /**
     * qty is taken before any row is added, so an empty tag number moves focus to the Delete
     * button only when rows already exist, and otherwise shows an error. A lookup that returns no
     * records adds nothing and shows no message. The lookup gets the tag text field itself with
     * 0.0, not the tag_number string.
     */
    private void getTagProductData(String tag_number) {
        int qty = tbl_table.getItems().size();
        reason = cob_reason.getValue(); 
        if (tb_remarks.getText().length() != 0) {
            remarks = tb_remarks.getText().trim();
        } 
        if (!tag_number.isEmpty()) {
            ObservableList<TagLabel> tag = StockDao.getTagsData(tb_tag_number, 0.0);
            if (tag.size() != 0) {
                // Each returned record becomes one row with the current reason, remarks and
                // entered tag number. Then showData recomputes totals and the field is cleared for
                // the next entry.
                for (TagLabel t : tag) {
                    TagDelete add_tag = new TagDelete(reason, remarks, tag_number, t.getCounter(), t.getDealer(), t.getMainproduct(), t.getProduct(), t.getPurity(), t.getPcs(), t.getGwt(), t.getSwt(), t.getNwt(), t.getPc_net());
                    tbl_table.getItems().add(add_tag);
                    showData();
                    tb_tag_number.clear();
                    tb_tag_number.requestFocus();                    
                }
            }
        } else if (qty != 0 && tag_number.isEmpty()) {
            btn_delete.requestFocus();
        } else {
            MakeAlert.error("Tag Number Should not EMPTY");
        }
    }

    /**
     * Sets every column's value factory again on each added row, then recomputes totals. The names
     * given to PropertyValueFactory must match TagDelete's getters, and the amount column reads
     * the rate property.
     */
    private void showData() {

       // The action column's value is the row object itself, so each cell receives its own
       // TagDelete.
       col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        col_action.setCellFactory(column -> new TableCell<TagDelete, TagDelete>() {
            private final Button deleteButton = new Button("X");

            @Override
            protected void updateItem(TagDelete tl, boolean empty) {
                super.updateItem(tl, empty);

                // Cells are reused, so an empty row must have its button removed here.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                setGraphic(deleteButton);

                Get.actionButton(deleteButton);
                // The row is looked up by the cell's index at click time, removed, and the totals
                // are recomputed.
                deleteButton.setOnAction(event -> {
                    TagDelete t = getTableView().getItems().get(getIndex());
                    tbl_table.getItems().remove(t);
                    tb_tag_number.requestFocus();
                    calculateTotalTableData();
                });
            }
        });

        col_reason.setCellValueFactory(new PropertyValueFactory<>("reason"));
        col_remarks.setCellValueFactory(new PropertyValueFactory<>("remarks"));
        col_tagno.setCellValueFactory(new PropertyValueFactory<>("tagno"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("rate"));

        calculateTotalTableData();
    }

    /**
     * Reads a cell's value by position in getColumns(), so every index in this class depends on
     * the column order in the view. Index 3 is read as the tag number, 4 as counter, 6 as main
     * product, 7 as product, 9 as pcs, and 10 to 13 as gwt, swt, nwt and amount. A null cell value
     * throws NullPointerException, which the callers catch.
     */
    private String getValueAt(TableView<TagDelete> table, int column, int row) {
        return ((TableColumn<TagDelete, ?>) table.getColumns().get(column)).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Example: rows with pcs 2 and 3 and gwt 5.5 and 4.25 give tot_pcs 5 and tot_gwt 9.75. The
     * amount total is also formatted with Support.weight. With no rows nothing is written. If a
     * cell fails to parse, the error is shown and the earlier totals stay.
     */
    private void calculateTotalTableData() {
        try {
            int qty = tbl_table.getItems().size();

            if (qty != 0) {
                int tot_pcs = 0;
                double tot_gwt = 0;
                double tot_swt = 0;
                double tot_dia = 0;
                double tot_nwt = 0;
                double tot_amount = 0;

                for (int row = 0; row < qty; row++) {
                    // Pieces must parse as an integer; a value such as 2.0 throws
                    // NumberFormatException.
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 9, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 10, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 12, row));
                    double amount = Double.valueOf(getValueAt(tbl_table, 13, row));
                    
                    tot_pcs = tot_pcs + pcs;
                    tot_gwt = tot_gwt + gwt;
                    tot_swt = tot_swt + swt;
                    tot_nwt = tot_nwt + nwt;
                    tot_amount = tot_amount + amount;
                }

                tb_tot_qty.setText(String.valueOf(qty));
                tb_tot_pcs.setText(String.valueOf(tot_pcs));
                tb_tot_gwt.setText(Support.weight(tot_gwt));
                tb_tot_swt.setText(Support.weight(tot_swt));
                tb_tot_nwt.setText(Support.weight(tot_nwt));
                tb_tot_amount.setText(Support.weight(tot_amount));
            }
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * A tag already in the table is refused, except tag number 0, which can be added any number of
     * times.
     */
    private void checkID() {
        String tag = tb_tag_number.getText();
        ObservableList<TagDelete> items = tbl_table.getItems();
        boolean tagExists = false;
        for (TagDelete td : items) {
            if (td.getTagno().equals(tag) && !td.getTagno().equals("0")) {
                tagExists = true;
                break;
            }
        }
        if (tagExists) {
            tb_tag_number.clear();
            MakeAlert.error("Tag number already Added...!");
        } else { 
            tagno = tb_tag_number.getText();
            getTagProductData(tagno);
        }
    }

    /**
     * Each tag is followed by a comma, and the last comma is dropped before the brackets and
     * semicolon are added: 101 and 102 become "(101,102);". On an error the string built so far is
     * returned as it stands.
     */
    private String collectTagNumbers() {
        String tag_numbers = "";
        try {
            int qty = tbl_table.getItems().size();
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    tagno = getValueAt(tbl_table, 3, row);
                    tag_numbers = tag_numbers + tagno + ",";
                }
                StringBuffer sb = new StringBuffer(tag_numbers);
                sb.deleteCharAt(sb.length() - 1);
                tag_numbers = "(" + sb + ");";
            }
        } catch (NullPointerException | NumberFormatException ex) {JewelTalkUtils.findErrorThenShowException(ex);
        }
        return tag_numbers;
    }

    /**
     * Each row becomes one StockReport with quantity fixed at 1, the main product passed twice,
     * and product and counter joined by " - - - " as the description. Values the table does not
     * hold are passed as zero. On an error the rows converted so far are returned.
     */
    private ObservableList<StockReport> collectData() {
        ObservableList<StockReport> data = FXCollections.observableArrayList();
        StockReport sr = new StockReport();
        try {
            int qty = tbl_table.getItems().size();

            if (qty != 0) {
                for (int row = 0; row < qty; row++) { 
                    String tg = getValueAt(tbl_table, 3, row);
                    String cn = getValueAt(tbl_table, 4, row);
                    String mp = getValueAt(tbl_table, 6, row);
                    String pr = getValueAt(tbl_table, 7, row);
                    int qt = 1; //stock value
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 9, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 10, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 12, row));
                    double amount = Double.valueOf(getValueAt(tbl_table, 13, row));
                    
                    sr = new StockReport(mp, mp, tg, pr +" - - - "+ cn, qt, pcs, gwt, swt,  0.0, nwt, amount, 0.0, 0, 0);
                    data.add(sr);
                }
            }
        } catch (NullPointerException | NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return data;
    }

    /**
     * Reloads the two reason choices and selects the first, leaving focus on the reason box so the
     * next entry starts there.
     */
    private void clearAll() {
        tagno = "";
        tbl_table.getItems().clear();
        tb_tag_number.clear();
        tb_tot_qty.clear();
        tb_tot_pcs.clear();
        tb_tot_gwt.clear();
        tb_tot_swt.clear();
        tb_tot_nwt.clear();
        tb_tot_amount.clear();
        cob_reason.getItems().setAll("Tag Issue", "Tag Mistake");
        cob_reason.getSelectionModel().selectFirst();
        cob_reason.requestFocus();
    }
}
