/*
 * Runs a JavaFX form for entering the line items of a B2B sale bill. Enter or Tab moves focus from
 * field to field, and Shift with them moves it back. Each add turns the form into a B2BSaleBill
 * row, appends it to the product table and rebuilds a single-row totals table. Choosing a main
 * product refills the product combo from a map that is loaded once in initialize. A tag number
 * other than "0" locks the piece and weight fields and jumps to purity, while confirming a product
 * unlocks them. Weights and amounts left blank are worked out from the other fields when the row
 * is added.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.B2BSaleBill;

import suport.CobFilter;
import suport.FilterComboBox;
import suport.TextFieldFormatter;

public class SaleBillB2BController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save_bill;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private TextField tb_tag_number;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_swt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_purity;
    @FXML
    private TextField tb_wastage;
    @FXML
    private TextField tb_fwt;
    @FXML
    private TextField tb_rate_cut;
    @FXML
    private TextField tb_metal_amount;
    @FXML
    private TextField tb_laber_amount;
    @FXML
    private TextField tb_stone_amount;
    @FXML
    private TextField tb_total_amount;
    /**
     * Grows by one row per successful add and is emptied only by onClearAll.
     */
    @FXML
    private TableView<B2BSaleBill> tbl_product;
    @FXML
    private TableColumn<B2BSaleBill, Void> col_action;
    @FXML
    private TableColumn<B2BSaleBill, String> col_tagno;
    @FXML
    private TableColumn<B2BSaleBill, String> col_product_name;
    @FXML
    private TableColumn<B2BSaleBill, Integer> col_pcs;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_gwt;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_swt;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_nwt;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_purity;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_wastage;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_fwt;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_rate_cut;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_metal_amount;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_laber_amount;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_stone_amount;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_amount;
    /**
     * Holds at most one row, the column sums rebuilt by recalcTotals after every add.
     */
    @FXML
    private TableView<B2BSaleBill> tbl_totals;
    @FXML
    private TableColumn<B2BSaleBill, Integer> col_pcs1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_gwt1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_swt1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_nwt1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_fwt1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_metal_amount1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_laber_amount1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_stone_amount1;
    @FXML
    private TableColumn<B2BSaleBill, Double> col_amount1;

    private ObservableList<String> mp_list = FXCollections.observableArrayList();

    /**
     * Maps a main product name to its product names, and is replaced in initialize by the DAO
     * result before any combo action can use it.
     */
    private Map<String, List<String>> pr_list = new HashMap<>();
    @FXML
    private JFXButton btn_add;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "B2B Sale Bill", 0);

        // The tag number and piece count go through the number limiter with 10 and 3 as the
        // argument, while the weight fields get the weight format.
        TextFieldFormatter.numberFieldLimiter(tb_tag_number, 10);
        TextFieldFormatter.numberFieldLimiter(tb_pcs, 3);
        TextFieldFormatter.applyWeightFormat(tb_gwt);
        TextFieldFormatter.applyWeightFormat(tb_swt);
        TextFieldFormatter.applyWeightFormat(tb_nwt);
        TextFieldFormatter.applyWeightFormat(tb_fwt);
        // Purity and wastage are percentages but use the amount format rather than the weight
        // format.
        TextFieldFormatter.applyAmountFormat(tb_purity);
        TextFieldFormatter.applyAmountFormat(tb_wastage);
        TextFieldFormatter.applyAmountFormat(tb_rate_cut);
        TextFieldFormatter.applyAmountFormat(tb_metal_amount);
        TextFieldFormatter.applyAmountFormat(tb_laber_amount);
        TextFieldFormatter.applyAmountFormat(tb_stone_amount);
        TextFieldFormatter.applyAmountFormat(tb_total_amount);

        /*set comboboxes items*/
        cob_mainproduct.setItems(MainproductDao.mainproductDaoCombo());

        /*set data for non editable comboboxes*/
        pr_list = ProductDao.getProductByMainproductMap();

        // Starts the screen in its reset state: empty tables, locked weight fields and focus on
        // the tag number.
        onClearAll();

    }

    /**
     * Toggles only pieces and the three weight fields. Purity, wastage and the amount fields stay
     * editable throughout.
     */
    private void onEditableAccess(boolean key) {
        tb_pcs.setEditable(key);
        tb_gwt.setEditable(key);
        tb_swt.setEditable(key);
        tb_nwt.setEditable(key);
    }

    /**
     * Actions and Key Events *
     */
    @FXML
    private void onKeySaveBill(KeyEvent event) {
    }

    @FXML
    private void onActionSaveBill(ActionEvent event) {

    }

    @FXML
    private void onClear(ActionEvent event) {
        onClearAll();
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // Each key handler in this class reacts to Enter or Tab, goes backwards when Shift is
        // held, and consumes the event so the scene's own Tab traversal does not move focus a
        // second time.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_tag_number.requestFocus();
            } else {
                // Selects the first product before focus moves, so the product combo already has a
                // value when it receives focus.
                cob_product.getSelectionModel().selectFirst();
                mainproductWorks();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
            event.consume();
        }
    }

    /**
     * An empty main product sends focus to the save button, which ends item entry. Otherwise entry
     * continues in the product combo.
     */
    private void mainproductWorks() {
        String mainProduct = cob_mainproduct.getValue();
        if (mainProduct == null || mainProduct.trim().isEmpty()) {
            btn_save_bill.requestFocus();
        } else {
            cob_product.requestFocus();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        String selectedMainProduct = cob_mainproduct.getValue();
        // The old product selection is cleared before the list is refilled, so a product from the
        // previous main product does not stay selected.
        cob_product.getSelectionModel().clearSelection();

        // Update sale product based on selected mainproduct
        CobFilter.updateComboBoxFromMap(cob_product, pr_list, selectedMainProduct);
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_mainproduct.requestFocus();
            } else {
                // Confirming a product unlocks pieces and weights, which may have been locked by
                // the tag-number path, so they can be typed.
                onEditableAccess(true);
                tb_pcs.requestFocus();
            }
            event.consume();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
            event.consume();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyTagNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                cob_mainproduct.requestFocus();
            } else if (tb_tag_number.getText().trim().equals("0")) {
                cob_mainproduct.requestFocus();
            } else {
                // Any other tag, including an empty one, locks pieces and weights and skips
                // straight to purity.
                onEditableAccess(false);
                tb_purity.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_tag_number.requestFocus();
            } else {
                tb_gwt.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyGwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_pcs.requestFocus();
            } else {
                tb_swt.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeySwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_gwt.requestFocus();
            } else {
                tb_nwt.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyNwt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_swt.requestFocus();
            } else {
                tb_purity.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_nwt.requestFocus();
            } else {
                tb_wastage.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyWastage(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_purity.requestFocus();
            } else {
                tb_rate_cut.requestFocus();
            }
            event.consume();
        }
    }

    /**
     * Rate cut jumps to labour amount, passing over the fine weight and metal amount fields, which
     * buildFromForm fills in when they are left blank.
     */
    @FXML
    private void onKeyRateCut(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_wastage.requestFocus();
            } else {
                tb_laber_amount.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyLaberAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_rate_cut.requestFocus();
            } else {
                tb_stone_amount.requestFocus();
            }
            event.consume();
        }
    }

    @FXML
    private void onKeyStoneAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if (event.isShiftDown()) {
                tb_laber_amount.requestFocus();
            } else {
                // Stone amount is the last field in the chain, and pressing Enter on the add
                // button then commits the row.
                btn_add.requestFocus();
            }
            event.consume();
        }
    }

    //helper methods//
    private void initTables() {
        // Ensures both tables have a backing list before rows are added or the totals row is set.
        if (tbl_product.getItems() == null) {
            tbl_product.setItems(FXCollections.observableArrayList());
        }
        if (tbl_totals.getItems() == null) {
            tbl_totals.setItems(FXCollections.observableArrayList());
        }
    }

    /**
     * Catching Exception covers both null text, which fails at trim, and non-numeric text such as
     * "" or "1.5", so each of these returns the default.
     */
    private int parseInt(TextField tf, int def) {
        try {
            return Integer.parseInt(tf.getText().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Same fallback as parseInt, so a blank weight or amount counts as the default.
     */
    private double parseDouble(TextField tf, double def) {
        try {
            return Double.parseDouble(tf.getText().trim());
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Reads the form into a new row without validating it. Blank numeric fields become 0, and the
     * derived fields are computed only when their own box is blank, so a typed value always wins.
     */
    private B2BSaleBill buildFromForm() {
        B2BSaleBill row = new B2BSaleBill();

        String tag = tb_tag_number.getText() == null ? "" : tb_tag_number.getText().trim();
        String productName = cob_product.getValue() == null ? "" : cob_product.getValue();
        int pcs = parseInt(tb_pcs, 0);
        double gwt = parseDouble(tb_gwt, 0);
        // A blank stone weight is taken as gross minus net. For example, gross 10 and net 8 give
        // 2.
        double swt = (tb_swt.getText() != null && !tb_swt.getText().trim().isEmpty())
                ? parseDouble(tb_swt, 0)
                : (gwt - parseDouble(tb_nwt, 0));
        // A blank net weight is gross minus the stone weight just resolved, so gross 10 and stone
        // 2 give 8.
        double nwt = (tb_nwt.getText() != null && !tb_nwt.getText().trim().isEmpty())
                ? parseDouble(tb_nwt, 0)
                : (gwt - swt);

        double purity = parseDouble(tb_purity, 0);
        double wastage = parseDouble(tb_wastage, 0);
        // A blank fine weight is net times purity plus wastage as a percentage. For example, 8 ×
        // (91.6 + 2) × 0.01 = 7.488.
        double fwt = (tb_fwt.getText() != null && !tb_fwt.getText().trim().isEmpty())
                ? parseDouble(tb_fwt, 0)
                : (nwt * (purity + wastage) * 0.01);
        double rateCut = parseDouble(tb_rate_cut, 0);
        // A blank metal amount is fine weight times rate cut, so 7.488 × 6000 = 44928. No further
        // 0.01 factor applies because the percentage was already applied to fwt.
        double metal = (tb_metal_amount.getText() != null && !tb_metal_amount.getText().trim().isEmpty())
                ? parseDouble(tb_metal_amount, 0)
                : (fwt * rateCut); // 0.01 handled inside fwt calc
        double laber = parseDouble(tb_laber_amount, 0);
        double stone = parseDouble(tb_stone_amount, 0);
        // A blank total is metal plus labour plus stone. A typed total is kept even if it differs
        // from that sum.
        double total = (tb_total_amount.getText() != null && !tb_total_amount.getText().trim().isEmpty())
                ? parseDouble(tb_total_amount, 0)
                : (metal + laber + stone);

        row.setTagno(tag);
        row.setProductName(productName);
        row.setPcs(pcs);
        row.setGwt(gwt);
        row.setSwt(swt);
        row.setNwt(nwt);
        row.setPurity(purity);
        row.setWastage(wastage);
        row.setFwt(fwt);
        row.setRateCut(rateCut);
        row.setMetalAmount(metal);
        row.setLaberAmount(laber);
        row.setStoneAmount(stone);
        row.setTotalAmount(total);

        return row;
    }

    /**
     * Sums every row currently in the product table, so it stays correct however many rows exist.
     * An empty table yields a row of zeros.
     */
    private void recalcTotals() {
        int tPcs = 0;
        double tGwt = 0, tSwt = 0, tNwt = 0, tFwt = 0;
        double tMetal = 0, tLaber = 0, tStone = 0, tAmount = 0;

        for (B2BSaleBill r : tbl_product.getItems()) {
            tPcs += r.getPcs();
            tGwt += r.getGwt();
            tSwt += r.getSwt();
            tNwt += r.getNwt();
            tFwt += r.getFwt();
            tMetal += r.getMetalAmount();
            tLaber += r.getLaberAmount();
            tStone += r.getStoneAmount();
            tAmount += r.getTotalAmount();
        }

        // Purity, wastage and rate cut are not summed and are never set on the totals row.
        B2BSaleBill totalRow = new B2BSaleBill();
        totalRow.setPcs(tPcs);
        totalRow.setGwt(tGwt);
        totalRow.setSwt(tSwt);
        totalRow.setNwt(tNwt);
        totalRow.setFwt(tFwt);
        totalRow.setMetalAmount(tMetal);
        totalRow.setLaberAmount(tLaber);
        totalRow.setStoneAmount(tStone);
        totalRow.setTotalAmount(tAmount);

        // setAll replaces the previous totals row rather than appending, keeping the totals table
        // at one row.
        tbl_totals.getItems().setAll(totalRow);
    }

    //actions//
    @FXML
    private void onActionAdd(ActionEvent event) {
        addRecord();
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        // Enter or Tab on the focused add button commits the row, so the whole item can be entered
        // from the keyboard.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            addRecord();
            event.consume();
        }
    }

    /**
     * Refuses to add a row without a product, returning focus to the product combo with the form
     * untouched. The other fields may still be blank and default to 0.
     */
    private void addRecord() {
        if (cob_product.getValue() == null || cob_product.getValue().trim().isEmpty()) {
            cob_product.requestFocus();
            return;
        }
        B2BSaleBill row = buildFromForm();
        tbl_product.getItems().add(row);
        recalcTotals();
        // Calls the private no-argument onClear, which keeps the table rows. The FXML handler
        // onClear(ActionEvent) instead resets everything through onClearAll.
        onClear();
    }

    //data clear//
    private void onClear() {
        // Resets the form for the next item but leaves both tables as they are.
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();

        // The tag is tested before the fields are cleared, so the next focus target depends on the
        // row just added. A "0" tag continues at main product, and any other tag re-locks the
        // weights and returns to the tag number.
        if (tb_tag_number.getText().trim().equals("0")) {
            cob_mainproduct.requestFocus();
        } else {
            onEditableAccess(false);
            tb_tag_number.requestFocus();
        }
        tb_tag_number.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        tb_purity.clear();
        tb_wastage.clear();
        tb_fwt.clear();
        tb_rate_cut.clear();
        tb_metal_amount.clear();
        tb_laber_amount.clear();
        tb_stone_amount.clear();
        tb_total_amount.clear();
    }

    /**
     * Full reset used on start-up and by the clear button: empties every field and both tables,
     * locks the weight fields and puts focus on the tag number.
     */
    private void onClearAll() {
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();
        tb_tag_number.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        tb_purity.clear();
        tb_wastage.clear();
        tb_fwt.clear();
        tb_rate_cut.clear();
        tb_metal_amount.clear();
        tb_laber_amount.clear();
        tb_stone_amount.clear();
        tb_total_amount.clear();
        // Clearing the table lists here also drops the totals row, and it stays absent until the
        // next add calls recalcTotals.
        tbl_product.getItems().clear();
        tbl_totals.getItems().clear();
        initTables();
        onEditableAccess(false);
        tb_tag_number.requestFocus();
    }

}
