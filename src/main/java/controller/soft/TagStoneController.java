/*
 * Manages the list of stones attached to a tag in a popup: the user picks a stone, enters pieces,
 * weight, unit and rate, and each Add or Update appends a TagStones row to the table and refreshes
 * the weight, dia and amount totals. Keyboard handlers move focus field by field, and
 * calculateStoneAmount turns the entered values into derived weight and amount before each save.
 * Rows come in from DashBoardController.static_stones when the form opens. Pressing Enter on an
 * empty stone name writes the table rows back to that field and closes the popup.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXToggleButton;
import com.logics.JewelTalkUtils;
import com.logics.RemoveActionTableColumn;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.StonesDao;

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
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import pojo.soft.TagStones;

import suport.FilterComboBox;

public class TagStoneController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;

    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    @FXML
    private JFXButton btn_save;

    @FXML
    private ComboBox<String> cob_stone_name;
    @FXML
    private ComboBox<String> cob_uom;

    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_weight;
    @FXML
    private TextField tb_rate;

    @FXML
    private JFXToggleButton tgb_weight_less;
    @FXML
    private JFXToggleButton tgb_dia_stones;
    @FXML
    private JFXToggleButton tgb_g2c;

    @FXML
    private Text txt_swt;
    @FXML
    private Text txt_dia;
    @FXML
    private Text txt_st_amount;
    @FXML
    private Text txt_code;

    @FXML
    private TableView<TagStones> tbl_table;
    @FXML
    private TableColumn<TagStones, Void> col_action;
    @FXML
    private TableColumn<TagStones, String> col_code;
    @FXML
    private TableColumn<TagStones, String> col_stone_name;
    @FXML
    private TableColumn<TagStones, String> col_weight;
    @FXML
    private TableColumn<TagStones, String> col_dia;
    @FXML
    private TableColumn<TagStones, String> col_uom;
    @FXML
    private TableColumn<TagStones, String> col_rate;
    @FXML
    private TableColumn<TagStones, String> col_amount;
    @FXML
    private TableColumn<TagStones, String> col_carets;
    @FXML
    private TableColumn<TagStones, String> col_grams;
    @FXML
    private TableColumn<TagStones, String> col_pcs;

    /**
     * Set in initialize so that the static getTagStoneData can read the rows; it holds the table
     * of the most recently initialized controller.
     */
    public static TableView<TagStones> static_tbl_table;

    /**
     * Both defaults are read once when the controller is created; in clearAll a value of 1 turns
     * the matching toggle on and any other value turns it off.
     */
    private int stone_less_default = JewelTalkUtils.getStoneLessDefault();
    private int show_dia_default = JewelTalkUtils.getShowDiaDefault();

    private boolean edit_access;
    private boolean is_dia;

    private String code;
    private String name;
    private String uom;

    private int pcs;
    /**
     * get_weight holds the raw number typed in tb_weight, while weight is the stone weight derived
     * from it by unit in calculateStoneAmount.
     */
    private double weight, get_weight, dia, carets, grams;
    private double rate, amount;

    /**
     * Running totals over all table rows, rebuilt from zero on every calculateStoneData call.
     */
    private double tot_weight, tot_dia, tot_amount;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Stored before anything else so the static reference is ready before any Enter key can
        // trigger getTagStoneData.
        static_tbl_table = tbl_table;

        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Stones Adding", 1);

        cob_uom.getItems().addAll("Carets", "Grams", "Pcs");

        addListenerForTable();
        // clearAll empties the table, so it must run before insertStoneData reloads the stored
        // rows; in the other order the loaded rows would be wiped.
        clearAll();
        insertStoneData();
    }

    @FXML
    private void onActionWeightLess(ActionEvent event) {
    }

    @FXML
    private void onActionDiaStones(ActionEvent event) {
        // Reloads the stone name choices, passing whether the diamond toggle is on, so the list
        // follows the toggle right away.
        StonesDao.stoneNamesDaoCombo(cob_stone_name, tgb_dia_stones.isSelected());
        cob_stone_name.requestFocus();
    }

    @FXML
    private void onActionG2c(ActionEvent event) {
    }

    @FXML
    private void onKeyStoneName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            viewStoneDirection();
        } else if (event.getCode() == KeyCode.DOWN) {
            StonesDao.stoneNamesDaoCombo(cob_stone_name, tgb_dia_stones.isSelected());
            cob_stone_name.show();
        }
    }

    @FXML
    private void onMouseStoneName(MouseEvent event) {
        StonesDao.stoneNamesDaoCombo(cob_stone_name, tgb_dia_stones.isSelected());
        cob_stone_name.show();
    }

    @FXML
    private void onActionStoneName(ActionEvent event) {
        new FilterComboBox(cob_stone_name);
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        // Support.numberFormat runs on every key press, not only on Enter.
        Support.numberFormat(tb_pcs);
        if (event.getCode() == KeyCode.ENTER) {
            calculateStoneAmount();
            tb_weight.requestFocus();
        }
    }

    @FXML
    private void onKeyWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_weight);
                // With tgb_g2c selected the typed value is divided by 0.2 and written back before
                // the amount is worked out, so 1.5 becomes 7.5.
                if (tgb_g2c.isSelected()) {
                    weight = Double.valueOf(tb_weight.getText().trim());
                    tb_weight.setText(Support.amount(weight / 0.2));
                }
                calculateStoneAmount();

                cob_uom.requestFocus();
                cob_uom.getSelectionModel().selectFirst();
            } catch (NumberFormatException ex) {
                if (tb_pcs.getText().length() != 0) {
                    cob_uom.requestFocus();
                    cob_uom.getSelectionModel().selectFirst();
                } else {
                    tb_pcs.requestFocus();
                }
            }
        }
    }

    @FXML
    private void onKeyUom(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The price lookup runs before the rate field takes focus, so the rate and code are
            // filled from the chosen stone and unit.
            StonesDao.getStonePrice(cob_stone_name, cob_uom, tb_rate, txt_code);
            tb_rate.requestFocus();
        }
    }

    @FXML
    private void onActionUom(ActionEvent event) {
        new FilterComboBox(cob_uom);
    }

    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            calculateStoneAmount();
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (edit_access) {
                dataSaveUpdate();
            } else {
                dataSaveUpdate();
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access) {
            dataSaveUpdate();
        } else {
            dataSaveUpdate();
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
        // Dropping the stored list means insertStoneData loads nothing the next time the form
        // opens.
        DashBoardController.static_stones = null;
    }

    private void onDelete(ActionEvent event) {
        handleDeleteStone();
    }

    private void dataSaveUpdate() {
        // Recomputing first makes weight, carets, grams, pcs, rate and the amount text match the
        // fields as they are now, even if Enter was never pressed in them.
        calculateStoneAmount();
        name = cob_stone_name.getValue();
        uom = cob_uom.getValue();
        code = txt_code.getText();

        // Dia is taken only for diamond stones, from the carets of a Carets row.
        if (tgb_dia_stones.isSelected()) {
            dia = (uom != null && uom.contains("Carets")) ? carets : 0;
        } else {
            dia = 0;
        }

        if (!txt_st_amount.getText().isEmpty()) {
            // The row amount is read back from the text calculateStoneAmount just wrote, e.g.
            // "2500.0" for 2.5 carets at a rate of 1000.
            amount = Double.valueOf(txt_st_amount.getText());
        }

        // Rate is stored as text, while the other numbers go in as numbers.
        addStone(new TagStones(code, name, weight, dia, uom, String.valueOf(rate), amount, carets, grams, pcs));

        // Removes the selected (edited) row, so an update replaces it
        handleDeleteStone();
        clearAfterSave();
        // Totals are rebuilt after the row is added and the selected row removed, so an update is
        // counted once.
        calculateStoneData();
    }

    private void addStone(TagStones ts) {
        // The cell value factories below bind each column to the TagStones property of the same
        // name by its getter, so renaming a getter leaves that column blank.
        tbl_table.getItems().add(ts);

        col_code.setCellValueFactory(new PropertyValueFactory("code"));
        col_stone_name.setCellValueFactory(new PropertyValueFactory("name"));
        col_weight.setCellValueFactory(new PropertyValueFactory("weight"));
        col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
        col_uom.setCellValueFactory(new PropertyValueFactory("uom"));
        col_rate.setCellValueFactory(new PropertyValueFactory("rate"));
        col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
        col_carets.setCellValueFactory(new PropertyValueFactory("carets"));
        col_grams.setCellValueFactory(new PropertyValueFactory("grams"));
        col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));

        // Every cell of the action column gets a RemoveActionTableColumn built on this table.
        col_action.setCellFactory(param -> new RemoveActionTableColumn(tbl_table));
    }

    private void addListenerForTable() {
        tbl_table.getSelectionModel().selectedItemProperty().addListener(
                (obs, oldSelection, newSelection) -> {
                    if (newSelection != null) {
                        edit_access = true;
                        btn_save.setText("Update");
                        txt_code.setText(newSelection.getCode());
                        cob_stone_name.setValue(newSelection.getName());
                        cob_uom.setValue(newSelection.getUom());
                        tb_pcs.setText(String.valueOf(newSelection.getPcs()));
                        tb_rate.setText(newSelection.getRate());

                        // The weight field is refilled with the value that was typed for that
                        // unit: carets for Carets, grams for Grams, and the stored weight for Pcs
                        // or no unit.
                        if (newSelection.getUom() == null) {
                            tb_weight.setText(String.valueOf(newSelection.getWeight()));
                        } else if (newSelection.getUom().contains("Carets")) {
                            tb_weight.setText(String.valueOf(newSelection.getCarets()));
                        } else if (newSelection.getUom().contains("Grams")) {
                            tb_weight.setText(String.valueOf(newSelection.getGrams()));
                        } else if (newSelection.getUom().contains("Pcs")) {
                            tb_weight.setText(String.valueOf(newSelection.getWeight()));
                        }
                        cob_stone_name.requestFocus();
                    } else {
                        edit_access = false;
                        btn_save.setText("Add");
                    }
                }
        );
    }

    private void handleDeleteStone() {
        tbl_table.setEditable(true);
        // The index is -1 when no row is selected, so nothing is removed; clearing the selection
        // afterwards fires the table listener, which resets the button to Add.
        int selectedIndex = tbl_table.getSelectionModel().getSelectedIndex();
        if (selectedIndex >= 0) {
            tbl_table.getItems().remove(selectedIndex);
            tbl_table.getSelectionModel().clearSelection();
        }
    }

    public void insertStoneData() {
        if (DashBoardController.static_stones != null) {
            for (TagStones s : DashBoardController.static_stones) {

                // Each stored stone is copied into a new TagStones, so the table rows are separate
                // objects from those in the dashboard list.
                TagStones ts = new TagStones(s.getCode(), s.getName(), s.getWeight(), s.getDia(),
                        s.getUom(), s.getRate(), s.getAmount(), s.getCarets(), s.getGrams(), s.getPcs());
                tbl_table.getItems().add(ts);

                col_code.setCellValueFactory(new PropertyValueFactory("code"));
                col_stone_name.setCellValueFactory(new PropertyValueFactory("name"));
                col_weight.setCellValueFactory(new PropertyValueFactory("weight"));
                col_dia.setCellValueFactory(new PropertyValueFactory("dia"));
                col_uom.setCellValueFactory(new PropertyValueFactory("uom"));
                col_rate.setCellValueFactory(new PropertyValueFactory("rate"));
                col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
                col_carets.setCellValueFactory(new PropertyValueFactory("carets"));
                col_grams.setCellValueFactory(new PropertyValueFactory("grams"));
                col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));

                col_action.setCellFactory(param -> new RemoveActionTableColumn(tbl_table));
            }
            // Totals are worked out once, after all stored rows are in; with no stored list the
            // labels keep what clearAll set.
            calculateStoneData();
        }
    }

    private String readTableData(TableView<TagStones> table, int column, int row) {
        // Reads the cell by column position in tbl_table and turns it to text; a null cell value
        // throws here, which the caller catches.
        return tbl_table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    /**
     * Sums weight, dia and amount by column position 2, 3 and 6, so moving a column changes what
     * is summed; rows of 0.2 and 0.4 weight give a total of 0.6. With no rows the total labels are
     * not touched.
     */
    public void calculateStoneData() {
        try {
            tot_weight = 0;
            tot_dia = 0;
            tot_amount = 0;

            int count = tbl_table.getItems().size();

            if (count != 0) {
                for (int row = 0; row < count; row++) {

                    weight = Double.valueOf(readTableData(tbl_table, 2, row));
                    dia = Double.valueOf(readTableData(tbl_table, 3, row));
                    amount = Double.valueOf(readTableData(tbl_table, 6, row));

                    tot_weight += weight;
                    tot_dia += dia;
                    tot_amount += amount;
                }
                txt_swt.setText(Support.weight(tot_weight));
                txt_dia.setText(Support.amount(tot_dia));
                txt_st_amount.setText(Support.amount(tot_amount));
            }
        } catch (Exception ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private static ObservableList<TagStones> getTagStoneData() {
        // A new list holding the same row objects is published to the dashboard, so later changes
        // to the table's own list do not change it.
        ObservableList<TagStones> sv = FXCollections.observableArrayList();
        for (TagStones view : static_tbl_table.getItems()) {
            sv.add(view);
        }
        DashBoardController.static_stones = sv;
        return sv;
    }

    private void viewStoneDirection() {

        int count = tbl_table.getItems().size();

        // With no stone chosen, Enter saves the rows, even when there are none, and closes the
        // popup; with a stone chosen it moves on to pieces.
        if (count != 0 && cob_stone_name.getValue() == null) {
            getTagStoneData();
            Get.popupCloseWindow(ap_root_pane);
        } else if (count == 0 && cob_stone_name.getValue() == null) {
            getTagStoneData();
            Get.popupCloseWindow(ap_root_pane);
        } else if (cob_stone_name.getValue() != null) {
            tb_pcs.requestFocus();
        }
    }

    private void calculateStoneAmount() {
        // Each field is parsed only when it is not blank; a blank field keeps the value from the
        // last call or from the last clear.
        if (tb_pcs.getText().length() != 0) {
            pcs = Integer.valueOf(tb_pcs.getText());
        }

        if (tb_weight.getText().length() != 0) {
            get_weight = Double.valueOf(tb_weight.getText());
        }

        if (tb_rate.getText().length() != 0) {
            rate = Double.valueOf(tb_rate.getText());
        }

        if (cob_uom.getValue() != null) {
            // For Carets, carets takes the typed value, and weight is that times 0.2 when the
            // weight-less toggle is on, else 0; 2.5 carets at a rate of 1000 gives weight 0.5 and
            // amount 2500.0.
            if (cob_uom.getValue().contains("Carets")) {
                carets = get_weight;
                if (tgb_weight_less.isSelected()) {
                    weight = Support.weightDouble(get_weight * 0.2);
                } else {
                    weight = 0;
                }
                // The dia label shows this stone's carets only while the diamond toggle is on;
                // calculateStoneData later overwrites it with the table total.
                if (tgb_dia_stones.isSelected()) {
                    txt_dia.setText(String.valueOf(carets));
                }
                txt_swt.setText(String.valueOf(weight));
                txt_st_amount.setText(String.valueOf(carets * rate));
            } else if (cob_uom.getValue().contains("Grams")) {
                grams = get_weight;
                weight = grams;
                txt_swt.setText(String.valueOf(weight));
                txt_st_amount.setText(String.valueOf(grams * rate));
            } else if (cob_uom.getValue().contains("Pcs")) {
                weight = get_weight;
                txt_swt.setText(String.valueOf(weight));
                txt_st_amount.setText(String.valueOf(pcs * rate));
            } else {
                txt_st_amount.setText("0");
            }
        }
    }

    /**
     * Resets only the entry for the next stone: the table rows, the totals and the toggles are
     * kept, and focus returns to the stone name.
     */
    private void clearAfterSave() {
        edit_access = false;

        code = "";
        name = "";
        uom = "";

        pcs = 0;
        weight = 0;
        get_weight = 0;
        dia = 0;
        carets = 0;
        grams = 0;
        rate = 0;
        amount = 0;

        cob_stone_name.getSelectionModel().clearSelection();
        cob_uom.getSelectionModel().clearSelection();
        tbl_table.getSelectionModel().clearSelection();

        tb_pcs.clear();
        tb_weight.clear();
        tb_rate.clear();

        cob_stone_name.requestFocus();
    }

    /**
     * Full reset, including the table rows and totals; the toggles set early on are then
     * overridden by the two defaults read when the controller was created.
     */
    private void clearAll() {
        edit_access = false;
        is_dia = false;

        code = "";
        name = "";
        uom = "";

        pcs = 0;
        weight = 0;
        get_weight = 0;
        dia = 0;
        carets = 0;
        grams = 0;
        rate = 0;
        amount = 0;

        tot_weight = 0;
        tot_dia = 0;
        tot_amount = 0;

        tgb_weight_less.setSelected(true);
        tgb_dia_stones.setSelected(false);
        tgb_g2c.setSelected(false);

        cob_stone_name.getSelectionModel().clearSelection();
        cob_uom.getSelectionModel().clearSelection();
        tbl_table.getItems().clear();
        tbl_table.getSelectionModel().clearSelection();

        tb_pcs.clear();
        tb_weight.clear();
        tb_rate.clear();

        txt_swt.setText("");
        txt_st_amount.setText("");
        txt_dia.setText("");

        if (stone_less_default == 1) {
            tgb_weight_less.setSelected(true);
        } else {
            tgb_weight_less.setSelected(false);
        }

        if (show_dia_default == 1) {
            tgb_dia_stones.setSelected(true);
        } else {
            tgb_dia_stones.setSelected(false);
        }
    }

}
