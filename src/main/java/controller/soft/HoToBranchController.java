/*
 * Builds a stock transfer list for moving tags between head office and branch, driven by a
 * direction toggle and one of three tag-selection modes. Tags fetched through StockDao go into the
 * main table, skipping any whose tag id is already listed, and are re-sorted by counter. Each add
 * or delete recomputes a one-row totals table. Transferring, printing or clearing all work on
 * whatever the main table holds at that moment. clearAll runs at startup and after every transfer,
 * resetting the toggle to the import direction and emptying both tables.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXToggleButton;
import com.logics.JewelTalkUtils;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.StockDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.Comparator;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import jrxml.stock.StockJrxml;

import pojo.soft.Tag;
import pojo.soft.TagTotals;

public class HoToBranchController implements Initializable
{
    //<editor-fold defaultstate="collapsed" desc=" Variable ">

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private TextField tb_from_tag;
    @FXML
    private TextField tb_to_tag;
    @FXML
    private JFXToggleButton tgb_stock;
    @FXML
    private ToggleGroup tags;
    @FXML
    private VBox vb_to_tag;
    @FXML
    private RadioButton rb_multi_tag;
    @FXML
    private RadioButton rb_single_tag;
    @FXML
    private RadioButton rb_import_all;
    @FXML
    private Text txt_tag;
    @FXML
    private Text txt_count;
    @FXML
    private TableView<Tag> tbl_table;
    @FXML
    private TableColumn<Tag, Tag> col_action;
    @FXML
    private TableColumn<Tag, String> col_tagno;
    @FXML
    private TableColumn<Tag, String> col_mainproduct;
    @FXML
    private TableColumn<Tag, String> col_product;
    @FXML
    private TableColumn<Tag, String> col_counter;
    @FXML
    private TableColumn<Tag, String> col_pcs;
    @FXML
    private TableColumn<Tag, String> col_gwt;
    @FXML
    private TableColumn<Tag, String> col_swt;
    @FXML
    private TableColumn<Tag, String> col_nwt;
    @FXML
    private TableColumn<Tag, String> col_w_per;
    @FXML
    private TableColumn<Tag, String> col_mcpg;
    @FXML
    private TableColumn<Tag, String> col_st_amount;
    @FXML
    private TableColumn<Tag, String> col_rate;
    @FXML
    private TableColumn<Tag, String> col_net_amount;
    @FXML
    private TableView<TagTotals> tbl_totals;
    @FXML
    private TableColumn<TagTotals, String> col_tot_qty;
    @FXML
    private TableColumn<TagTotals, String> col_tot_pcs;
    @FXML
    private TableColumn<TagTotals, String> col_tot_gwt;
    @FXML
    private TableColumn<TagTotals, String> col_tot_swt;
    @FXML
    private TableColumn<TagTotals, String> col_tot_nwt;
    @FXML
    private JFXButton btn_add;
    @FXML
    private JFXButton btn_stock;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_db;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_stock_clear;

    //</editor-fold>
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane,
                btn_add, btn_refresh, btn_print, btn_exit,
                lb_head_text, "Branch Transfer", 0);
        // Puts the screen in its known start state: database-status styling, toggle selected, and
        // both tables empty.
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll();
    }

    @FXML
    private void onRbTag(ActionEvent event)
    {
        // Multi mode shows the second box so a range can be typed, and single mode hides it.
        // Import-all does not wait for Enter and fetches at once with mode value 2.
        if (rb_multi_tag.isSelected())
        {
            vb_to_tag.setVisible(true);
            txt_tag.setText("From");
        }
        else if (rb_single_tag.isSelected())
        {
            vb_to_tag.setVisible(false);
            txt_tag.setText("Tag Number");
        }
        else if (rb_import_all.isSelected())
        {
            addTagToProductTable(2);
        }
    }

    @FXML
    private void onActionToggle(ActionEvent event)
    {
        // Only the labels and style ids change here; the direction actually used is read from
        // tgb_stock.isSelected() when adding or transferring.
        if (tgb_stock.isSelected())
        {
            tgb_stock.setText("HO 🡂 Branch");
            btn_stock.setText("Import Stock");
            btn_stock.setId("button-db-connected");
        }
        else
        {
            tgb_stock.setText("HO 🡀 Branch");
            btn_stock.setText("Export Stock");
            btn_stock.setId("button-db-disconnected");
        }
    }

    @FXML
    private void onKeyFromTag(KeyEvent event)
    {
        // Reformats the field on every key release, so a pasted or typed value is cut back to at
        // most 15 characters of the allowed form before Enter moves focus on.
        Support.numberAndLimitFormat(tb_from_tag, 15);
        if (event.getCode() == KeyCode.ENTER)
        {
            tb_to_tag.requestFocus();
        }
    }

    @FXML
    private void onKeyToTag(KeyEvent event)
    {
        Support.numberAndLimitFormat(tb_to_tag, 15);
        if (event.getCode() == KeyCode.ENTER)
        {
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event)
    {
        if (event.getCode() == KeyCode.ENTER)
        {
            // The toggle maps to the mode value passed to StockDao: 1 when selected, 0 when not;
            // onAdd repeats the same mapping for mouse clicks.
            int to_from = 0;
            if (tgb_stock.isSelected())
            {
                to_from = 1;
            }
            else
            {
                to_from = 0;
            }
            addTagToProductTable(to_from);
        }
    }

    @FXML
    private void onAdd(ActionEvent event)
    {
        int to_from = 0;
        if (tgb_stock.isSelected())
        {
            to_from = 1;
        }
        else
        {
            to_from = 0;
        }
        addTagToProductTable(to_from);
    }

    @FXML
    private void onPrint(ActionEvent event)
    {
        // Prints every row currently in the main table, labelled with the toggle's direction text
        // and the dashboard's transaction date, so what is printed is whatever has been collected
        // and not yet cleared.
        StockJrxml.printStockSend(tbl_table.getItems(), "ACME JEWELLERS",
                tgb_stock.getText(), DashBoardController.static_lb_trans_date.getText());
    }

    /**
     * Scans the rows one by one, comparing tag ids with equals, so a table of n rows costs n
     * comparisons for each fetched tag.
     */
    public static boolean checkTagNo(TableView tbl_product, String tagno)
    {
        ObservableList<Tag> items = tbl_product.getItems();
        boolean tagExists = false; // Flag to indicate if the tagno exists in the table

        for (Tag ta : items)
        {
            if (ta.getTag_id().equals(tagno))
            {
                tagExists = true; // Set flag to true if the tagno exists in the table
                break; // No need to continue looping once found
            }
        }

        return tagExists; // Return true if tagno exists in the table, false otherwise
    }

    public void addTag2ProductTable(TableView tbl_product, TextField tag_from,
            TextField tag_to, int stock_form)
    {
        // The count shown is the number fetched, before duplicates are dropped: fetching 5 tags of
        // which 2 are already listed shows 5 but adds 3.
        ObservableList<Tag> tags = StockDao.getTagsDataFromTo(tag_from, tag_to, stock_form);
        txt_count.setText("Last Scaned Count " + tags.size());
        for (Tag t : tags)
        {
            if (!checkTagNo(tbl_product, t.getTag_id()))
            {
                // Membership is checked against tbl_product but the row is added to tbl_table; the
                // one caller in this controller passes tbl_table for both.
                tbl_table.getItems().add(t);
            }
        }
        Support.textFieldShakePlayClearAndRefocus(tag_to);
        Support.textFieldShakePlayClearAndRefocus(tag_from);
        // Sorting after all adds keeps the table grouped by counter, whatever order the fetch
        // returned.
        Comparator<Tag> c = Comparator.comparing(Tag::getCounter);
        FXCollections.sort(tbl_product.getItems(), c);
    }

    private void addTagToProductTable(int to_from)
    {
        // Single and import-all modes pass the from-field as both bounds, so the DAO receives the
        // same value for the range start and end.
        if (rb_multi_tag.isSelected())
        {
            addTag2ProductTable(tbl_table, tb_from_tag, tb_to_tag, to_from);
        }
        else if (rb_single_tag.isSelected())
        {
            addTag2ProductTable(tbl_table, tb_from_tag, tb_from_tag, to_from);
        }
        else if (rb_import_all.isSelected())
        {
            addTag2ProductTable(tbl_table, tb_from_tag, tb_from_tag, to_from);
        }

        // The cell factories are set again on every add, so the delete column and the property
        // bindings are in place before the first rows are shown.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(param ->
        {
            return new TableCell<Tag, Tag>()
            {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);

                @Override
                protected void updateItem(Tag tl, boolean empty)
                {
                    super.updateItem(tl, empty);
                    // Empty rows have a null item, so their graphic is removed and no delete
                    // button appears.
                    if (tl == null)
                    {
                        setGraphic(null);
                        return;
                    }
                    fa_trash.setFill(Color.RED);
                    deleteButton.setOnMouseEntered(event -> fa_trash.setFill(Color.BLACK));
                    deleteButton.setOnMouseExited(event -> fa_trash.setFill(Color.RED));
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    setGraphic(new HBox(deleteButton));
                    deleteButton.setOnAction(event ->
                    {
                        // Looks up the row by this cell's current index at click time, so it
                        // removes the row the button sits on even after sorting.
                        Tag remove_tag = getTableView().getItems().get(getIndex());
                        tbl_table.getItems().remove(remove_tag);
                        // calculateStockData leaves the totals untouched when the table is empty,
                        // so the last total row has to be cleared here or it would keep showing
                        // stale sums.
                        if (tbl_table.getItems().isEmpty())
                        {
                            tbl_totals.getItems().clear();
                        }
                        calculateStockData();
                        tb_from_tag.requestFocus();
                    });
                }
            };
        });

        col_tagno.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("pr_rate"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("pr_net_amount"));

        calculateStockData();
    }

    /**
     * Reads the displayed value of a cell by column position; a null cell value makes toString
     * throw a NullPointerException, which calculateStockData catches.
     */
    private static String getValueAt(TableView<Tag> table, int column, int row)
    {
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    public void calculateStockData()
    {
        int tot_pcs = 0;
        double tot_gwt = 0, tot_swt = 0, tot_nwt = 0;
        try
        {
            // Columns 5 to 8 are expected to hold pcs, gross, stone and net weight in that order.
            // Moving columns in the view would feed other text to the parsers and end in the
            // caught exception. For two rows with pcs 1 and 2 and gross weights 5.0 and 3.5, the
            // totals row gets qty 2, pcs 3 and gross 8.5, rounded through Support.weightDouble.
            int qty = tbl_table.getItems().size();
            if (qty != 0)
            {
                for (int row = 0; row < qty; row++)
                {
                    int pcs = Integer.valueOf(getValueAt(tbl_table, 5, row));
                    double gwt = Double.valueOf(getValueAt(tbl_table, 6, row));
                    double swt = Double.valueOf(getValueAt(tbl_table, 7, row));
                    double nwt = Double.valueOf(getValueAt(tbl_table, 8, row));

                    tot_pcs += pcs;
                    tot_gwt += gwt;
                    tot_swt += swt;
                    tot_nwt += nwt;
                }

                TagTotals totals = new TagTotals(
                        qty, tot_pcs,
                        Support.weightDouble(tot_gwt),
                        Support.weightDouble(tot_swt),
                        Support.weightDouble(tot_nwt)
                );
                ObservableList<TagTotals> list = FXCollections.observableArrayList();
                list.add(totals);

                // A new one-element list replaces the totals items each time, so the totals table
                // never holds more than one row.
                tbl_totals.setItems(list);

                col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("lotno"));
                col_tot_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
                col_tot_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
                col_tot_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
                col_tot_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
            }

        }
        catch (NullPointerException | NumberFormatException ex)
        {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }

    private void clearAll()
    {
        if (JewelTalkUtils.getAshoConnection() != null)
        {
            btn_db.setId("button-db-connected");
        }
        else
        {
            btn_db.setId("button-db-disconnected");
        }
        // Resets the toggle directly, without firing onActionToggle, so its text, the button text
        // and the style id are set here by hand to match the selected state.
        tgb_stock.setSelected(true);
        tgb_stock.setText("HO 🡂 Branch");
        btn_stock.setText("Import Stock");
        btn_stock.setId("button-db-connected");

        tbl_table.getItems().clear();
        tbl_totals.getItems().clear();
    }

    @FXML
    private void onActionStock(ActionEvent event)
    {
        // After either transfer the screen is reset, which also returns the toggle to the import
        // direction.
        if (tgb_stock.isSelected())
        {
            StockDao.stockTransferHo2BranchDao(tbl_table.getItems());
            clearAll();
        }
        else
        {
            StockDao.stockTransferBranch2HoDao(tbl_table.getItems());
            clearAll();
        }
    }

    @FXML
    private void onStockClear(ActionEvent event)
    {
        // Clears the stock on the DAO side first, then empties both tables without recomputing
        // totals.
        StockDao.clearAshoStock();
        tbl_table.getItems().clear();
        tbl_totals.getItems().clear();
    }

}
