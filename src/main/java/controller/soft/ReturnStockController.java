/*
 * Lists sales-return items from StockDao in a main table and sums them per main product in a
 * totals table. It can then send all listed tag ids back to stock as one comma-joined string.
 * Searches fill the main table through showTable, which rebuilds the totals at its end; a row's
 * delete button removes that row and recomputes the count and totals from the rows left. Saving
 * and clearing both end in clearAll, which empties both tables and puts focus on the reprint
 * field. The reprint field works on its own: it sends one tag number to StockDao.tagReprint and
 * runs the print command when that call returns 1.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.StockDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.TagLabel;

import suport.TagPrint;

public class ReturnStockController implements Initializable {

  @FXML
  private AnchorPane ap_root_pane;
  @FXML
  private AnchorPane ap_head_pane;
  @FXML
  private Label lb_head_text;
  @FXML
  private Label lb_count;
  @FXML
  private JFXButton btn_search;
  @FXML
  private JFXButton btn_add_to_stock;
  @FXML
  private JFXButton btn_refresh;
  @FXML
  private JFXButton btn_exit;
  @FXML
  private TextField tb_tag_reprint;
  @FXML
  private TableView<TagLabel> tbl_table;
  @FXML
  private TableColumn<TagLabel, TagLabel> col_action;
  @FXML
  private TableColumn<TagLabel, String> col_tagno;
  @FXML
  private TableColumn<TagLabel, String> col_mainproduct;
  @FXML
  private TableColumn<TagLabel, String> col_model;
  @FXML
  private TableColumn<TagLabel, String> col_product;
  @FXML
  private TableColumn<TagLabel, String> col_size;
  @FXML
  private TableColumn<TagLabel, String> col_purity;
  @FXML
  private TableColumn<TagLabel, String> col_counter;
  @FXML
  private TableColumn<TagLabel, String> col_pcs;
  @FXML
  private TableColumn<TagLabel, String> col_gwt;
  @FXML
  private TableColumn<TagLabel, String> col_nwt;
  @FXML
  private TableColumn<TagLabel, String> col_rate;
  @FXML
  private TableColumn<TagLabel, String> col_gst;
  @FXML
  private TableColumn<TagLabel, String> col_net_amount;
  @FXML
  private TableView<TagLabel> tbl_totals;
  @FXML
  private TableColumn<TagLabel, String> col_tot_mp;
  @FXML
  private TableColumn<TagLabel, String> col_tot_qty;
  @FXML
  private TableColumn<TagLabel, String> col_tot_gwt;
  @FXML
  private TableColumn<TagLabel, String> col_tot_swt;
  @FXML
  private TableColumn<TagLabel, String> col_tot_nwt;
  @FXML
  private TableColumn<TagLabel, String> col_tot_net_amount;
  /**
   * Its state is read only at the moment Enter is pressed in the reprint field and passed to
   * tagReprint as the half-tag flag.
   */
  @FXML
  private CheckBox cb_half_tag;
  
  /**
   * Read once when the controller is constructed, so a change to the stone print style during this
   * screen's life is not picked up.
   */
  private int stone_print_type = JewelTalkUtils.getStonePrintStyle();
  /**
   * Never changed in this class; it is only passed through to tagReprint.
   */
  private int path_type = 0;

  @Override
  public void initialize(URL url, ResourceBundle rb) {
    Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_add_to_stock, btn_refresh, btn_exit, lb_head_text, "Sales Return Item Add to Stock", 0);
    // Starting with clearAll leaves both tables empty, the count blank and focus in the reprint
    // field.
    clearAll();
  }

  @FXML
  private void onClear(ActionEvent event) {
    clearAll();
  }

  @FXML
  private void onKeySearch(KeyEvent event) {
    // Only Enter triggers a search; the search takes no input from any field, so every search
    // loads the whole sales-return list.
    if (event.getCode() == KeyCode.ENTER) {
      showTable(StockDao.getSalesReturnData());
    }
  }

  @FXML
  private void onActionSearch(ActionEvent event) {
    showTable(StockDao.getSalesReturnData());
  }

  @FXML
  private void onKeyAddToStock(KeyEvent event) {
    if (event.getCode() == KeyCode.ENTER) {
      // Both add-to-stock handlers pass key 1, the only key value this class uses.
      saveData(1);
    }
  }

  @FXML
  private void onActionAddToStock(ActionEvent event) {
    saveData(1);
  }

  @FXML
  private void onKeyTagReprint(KeyEvent event) {
    // numberFormat is applied on every key event, not only on Enter, so its effect on the field is
    // in place before the text is read below.
    Support.numberFormat(tb_tag_reprint);
    if (event.getCode() == KeyCode.ENTER) {
      if (tb_tag_reprint.getText().length() != 0) {
        int status = StockDao.tagReprint(1, 1, stone_print_type, cb_half_tag.isSelected(), 
          tb_tag_reprint.getText(), DashBoardController.software_path, DashBoardController.barcode_path, path_type);
        // Only a status of 1 runs the print command; any other result still clears the field, with
        // no message.
        if (status == 1) {
          TagPrint.runCommand(DashBoardController.software_path);
        }
        // Clearing and refocusing after each attempt lets the next tag number be typed straight
        // away.
        tb_tag_reprint.clear();
        tb_tag_reprint.requestFocus();
      } else {
        MakeAlert.information("Please Enter Tag Number");
      }
    }
  }

  /**
   * Joins the tag ids of all rows in table order and hands the string, with the key, to
   * saveReturnStockDao. For example, rows with ids 101 and 102 give "101,102". An empty table
   * saves nothing and leaves the screen as it is, which also keeps deleteCharAt away from an empty
   * string.
   */
  private void saveData(int key) {
    String tagno = "";
    if (tbl_table.getItems().size() != 0) {
      for (TagLabel tag : tbl_table.getItems()) {
        String tag_id = "";
        if (!tag.getTag_id().isEmpty()) {
          tag_id = tag.getTag_id();
        }
        tagno += tag_id + ",";
      }
      // drop the trailing comma
      StringBuilder sb = new StringBuilder(tagno);
      tagno = String.valueOf(sb.deleteCharAt(sb.length() - 1));
      StockDao.saveReturnStockDao(key, tagno);
      // Emptying the table after the save means a second press finds no rows and sends nothing
      // again.
      clearAll();
    }
  }

  private void showTable(ObservableList<TagLabel> tags) {
    // Each search replaces the rows already listed.
    tbl_table.getItems().setAll(tags);
    lb_count.setText("Records Found:- " + tbl_table.getItems().size());
    // Each action cell's value is the whole row object; updateItem only checks it for null to
    // decide whether to show the delete button.
    this.col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
    this.col_action.setCellFactory(column -> new TableCell<TagLabel, TagLabel>() {
      FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
      private final JFXButton deleteButton = new JFXButton("", fa_trash);

      @Override
      protected void updateItem(TagLabel tl, boolean empty) {
        super.updateItem(tl, empty);
        // Cells are reused, so an empty row must drop its graphic or it would keep showing a
        // button from an earlier row.
        if (tl == null) {
          setGraphic(null);
          return;
        }
        fa_trash.setFill(Color.RED);
        // The icon turns black while the pointer is over the button and back to red when it
        // leaves.
        deleteButton.setOnMouseEntered(event -> {
          fa_trash.setFill(Color.BLACK);
        });
        deleteButton.setOnMouseExited(event -> {
          fa_trash.setFill(Color.RED);
        });
        fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
        HBox hbox = new HBox(deleteButton);
        hbox.setAlignment(Pos.CENTER);
        setGraphic(hbox);
        deleteButton.setOnAction(event -> {
          // The row is looked up by the cell's index at click time, because a reused cell may have
          // shown a different row when this handler was set.
          TagLabel remove_tag = getTableView().getItems().get(getIndex());
          tbl_table.getItems().remove(remove_tag);
          lb_count.setText("Records Found:- " + tbl_table.getItems().size());
          // The count and the totals are recomputed from the remaining rows, and focus moves to
          // the search button.
          showTotalsTable(tbl_table.getItems());
          btn_search.requestFocus();
        });
      }
    });
    col_tagno.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
    col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
    col_model.setCellValueFactory(new PropertyValueFactory<>("model"));
    col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
    col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
    col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
    col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
    col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
    // Each numeric getter is wrapped in a BigDecimal and formatted by JewelTalkUtils, with three
    // decimals for weights and two for rate, GST and net amount.
    col_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
    col_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
    col_rate.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getRate()))));
    col_gst.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_per()))));
    col_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getPc_net_amount()))));
    // Totals are built from every row now in the table.
    showTotalsTable(tbl_table.getItems());
  }

  /**
   * Groups rows by main product and sums pcs, gross, stone and net weight and net amount. For
   * example, two RING rows of 1 piece at 4.5 gross and 2 pieces at 3.0 gross give one RING row of
   * 3 pieces at 7.5.
   */
  private void showTotalsTable(ObservableList<TagLabel> list) {
    Map<String, TagLabel> totals = new HashMap<>();
    int size = list.size();
    for (TagLabel item : list) {
      String mainProduct = item.getMainproduct();
      int pcs = item.getPcs();
      double gwt = item.getGwt();
      double swt = item.getSwt();
      double nwt = item.getNwt();
      double amount = item.getPc_net_amount();
      // The first row of each product creates a separate TagLabel, and later rows add into that
      // object, so the main table's rows are never changed by summing.
      if (totals.containsKey(mainProduct)) {
        TagLabel existingSum = totals.get(mainProduct);
        existingSum.setPcs(existingSum.getPcs() + pcs);
        existingSum.setGwt(existingSum.getGwt() + gwt);
        existingSum.setSwt(existingSum.getSwt() + swt);
        existingSum.setNwt(existingSum.getNwt() + nwt);
        existingSum.setPc_net_amount(existingSum.getPc_net_amount() + amount);
      } else {
        totals.put(mainProduct, new TagLabel(mainProduct, pcs, gwt, swt, nwt, amount));
      }
    }
    // The totals rows follow HashMap iteration order, not the order of the main table.
    ObservableList<TagLabel> totals_list = FXCollections.observableArrayList(totals.values());
    tbl_totals.setItems(totals_list);
    col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
    col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("pcs"));
    col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
    col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))));
    col_tot_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
    col_tot_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getPc_net_amount()))));
  }

  /**
   * Used at start-up, by the clear button and after a save; it does not reset the half-tag check
   * box.
   */
  private void clearAll() {
    lb_count.setText("");
    tb_tag_reprint.setText("");
    tbl_table.getItems().clear();
    tbl_totals.getItems().clear();
    tb_tag_reprint.requestFocus();
  }
  
}
