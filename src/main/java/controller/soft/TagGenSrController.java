/*
 * Shows TagLabel records in a JavaFX table whose controls are injected from FXML. showData hands
 * the list to the table and binds each text column to one TagLabel property by name. The action
 * column instead receives the whole row object and draws a print icon button that turns black on
 * hover. The columns must already be injected when showData runs, because it dereferences them
 * directly.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.TagLabel;

public class TagGenSrController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;

    @FXML
    private Label lb_head_text;

    @FXML
    private JFXButton btn_refresh, btn_exit;

    @FXML
    private TableView<TagLabel> tbl_table;

    /**
     * Typed with TagLabel as both row and cell value, so each cell gets the row object itself
     * rather than one field of it.
     */
    @FXML
    private TableColumn<TagLabel, TagLabel> col_action;

    /**
     * Each of these columns is bound in showData to a named TagLabel property.
     * PropertyValueFactory looks for a matching property method or getter, and leaves the cell
     * empty if neither exists.
     */
    @FXML
    private TableColumn<TagLabel, String> col_lotno, col_tagno, col_dealer, col_mainproduct, col_product,
            col_purity, col_pcs, col_gwt, col_swt, col_dia, col_nwt, col_w_per, col_dir_w, col_mcpg, col_dir_mc,
            col_st_amount, col_huid1, col_huid2, col_counter, col_model, col_style, col_description, col_size;
    
    /**
     * A second set of columns, bound mostly to the TagLabel properties that end in 2, plus totals,
     * product code, rate, discount and net amount.
     */
    @FXML
    private TableColumn<TagLabel, String> col_orderno, col_mainproduct1, col_purity1, col_2_nwt, col_2_w_per,
            col_2_dir_w, col_2_mcpg, col_2_dir_mc, col_tot_w, col_tot_mc, col_tot_w2, col_tot_mc2, col_product_code,
            col_rate, col_disc, col_net_amount;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    @FXML
    private void onClear(ActionEvent event) {

    }

    /**
     * The table keeps the given ObservableList itself, so later additions or removals in that list
     * show up without another call.
     */
    private void showData(ObservableList<TagLabel> list) {
        tbl_table.setItems(list);

        // Wrapping the row in a read-only property passes the whole TagLabel to the cell's
        // updateItem.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        // The table reuses cells as it scrolls, so each cell builds its icon and button once and
        // re-styles them on every update.
        col_action.setCellFactory(column -> {
            return new TableCell<TagLabel, TagLabel>() {
                FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                private final JFXButton button = new JFXButton("", fa);

                @Override
                protected void updateItem(TagLabel tl, boolean empty) {
                    super.updateItem(tl, empty);
                    // A null item marks an empty row, or a reused cell past the end of the list;
                    // clearing the graphic keeps a stale button from showing there.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    // The icon is reset to red on each update, because a reused cell may still be
                    // black from an earlier hover.
                    fa.setFill(Color.RED);
                    // Each setOn call replaces the earlier handler, so repeated updates do not
                    // stack listeners.
                    button.setOnMouseEntered((MouseEvent event) -> {
                        fa.setFill(Color.BLACK);
                    });
                    button.setOnMouseExited((MouseEvent event) -> {
                        fa.setFill(Color.RED);
                    });
                    fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                    // The button is placed inside an HBox, and a new HBox is made on each update.
                    setGraphic(new HBox(button));
                    button.setOnAction((ActionEvent event) -> {
                    });
                }
            };
        });

        // The keys are TagLabel property names and need not match the column names; for example,
        // col_tagno reads "tag_id" and col_rate reads "pc_rate".
        col_lotno.setCellValueFactory(new PropertyValueFactory("lotno"));
        col_tagno.setCellValueFactory(new PropertyValueFactory("tag_id"));
        col_dealer.setCellValueFactory(new PropertyValueFactory("dealer"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory("product"));
        col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_swt.setCellValueFactory(new PropertyValueFactory("swt"));
        col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
        col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        col_w_per.setCellValueFactory(new PropertyValueFactory("w_per"));
        col_dir_w.setCellValueFactory(new PropertyValueFactory("dir_w"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory("dir_mc"));
        col_st_amount.setCellValueFactory(new PropertyValueFactory("st_amount"));
        col_huid1.setCellValueFactory(new PropertyValueFactory("huid1"));
        col_huid2.setCellValueFactory(new PropertyValueFactory("huid2"));
        col_counter.setCellValueFactory(new PropertyValueFactory("counter"));
        col_model.setCellValueFactory(new PropertyValueFactory("model"));
        col_style.setCellValueFactory(new PropertyValueFactory("style"));
        col_description.setCellValueFactory(new PropertyValueFactory("description"));
        col_size.setCellValueFactory(new PropertyValueFactory("size"));
        col_orderno.setCellValueFactory(new PropertyValueFactory("orderno"));
        // Columns with the suffix 1 read the properties that end in 2, so "mainproduct2" feeds
        // col_mainproduct1.
        col_mainproduct1.setCellValueFactory(new PropertyValueFactory("mainproduct2"));
        col_purity1.setCellValueFactory(new PropertyValueFactory("purity2"));
        col_2_nwt.setCellValueFactory(new PropertyValueFactory("nwt2"));
        col_2_w_per.setCellValueFactory(new PropertyValueFactory("w_per2"));
        col_2_dir_w.setCellValueFactory(new PropertyValueFactory("dir_w2"));
        col_2_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg2"));
        col_2_dir_mc.setCellValueFactory(new PropertyValueFactory("dir_mc2"));
        col_tot_w.setCellValueFactory(new PropertyValueFactory("tot_w"));
        col_tot_mc.setCellValueFactory(new PropertyValueFactory("tot_mc"));
        col_tot_w2.setCellValueFactory(new PropertyValueFactory("tot_w2"));
        col_tot_mc2.setCellValueFactory(new PropertyValueFactory("tot_mc2"));
        col_product_code.setCellValueFactory(new PropertyValueFactory("product_code"));
        col_rate.setCellValueFactory(new PropertyValueFactory("pc_rate"));
        col_disc.setCellValueFactory(new PropertyValueFactory("pc_disc_per"));
        col_net_amount.setCellValueFactory(new PropertyValueFactory("pc_net_amount"));
    }

    private void clearAll() {

    }

}
