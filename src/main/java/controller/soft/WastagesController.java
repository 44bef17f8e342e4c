/*
 * A JavaFX form that creates, updates and deletes wastage and making-charge rows, keyed by dealer,
 * main product, product, purity and a from-to weight band. Pressing Enter moves focus in a fixed
 * order: dealer, main product, category, product, purity, the weight and rate fields, then save.
 * Along the way, ProductDao refills a flow pane with one checkbox per product. Saving parses the
 * text fields into shared fields and calls WastageDao.cudWastagesDao once per ticked product, with
 * key 1 to create, 2 to update and 3 to delete. Selecting a table row turns on edit_access and
 * loads that row into the form, and clearAll or clearAfterSave resets state and reloads the table
 * through showData.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXCheckBox;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.DealerDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.WastageDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;

import pojo.soft.Wastages;

import suport.FilterComboBox;

/**
 * FXML Controller class
 *
 */
public class WastagesController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_add;
    @FXML
    private FlowPane fp_pane;
    @FXML
    private ComboBox<String> cob_dealer;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private TextField tb_from_weight;
    @FXML
    private TextField tb_to_weight;
    @FXML
    private TextField tb_wastage_per;
    @FXML
    private TextField tb_dir_wastage;
    @FXML
    private TextField tb_mcpg;
    @FXML
    private TextField tb_dir_mc;
    @FXML
    private JFXCheckBox cb_select_all;
    @FXML
    private JFXCheckBox cb_show_all;
    @FXML
    private JFXCheckBox cb_w_gwt;
    @FXML
    private JFXCheckBox cb_mc_gwt;
    @FXML
    private TableView<Wastages> tbl_table;
    @FXML
    private TableColumn<Wastages, String> col_id;
    @FXML
    private TableColumn<Wastages, String> col_dealer_code;
    @FXML
    private TableColumn<Wastages, String> col_mainproduct;
    @FXML
    private TableColumn<Wastages, String> col_product;
    @FXML
    private TableColumn<Wastages, String> col_purity;
    @FXML
    private TableColumn<Wastages, String> col_from_wt;
    @FXML
    private TableColumn<Wastages, String> col_to_wt;
    @FXML
    private TableColumn<Wastages, String> col_w_per;
    @FXML
    private TableColumn<Wastages, String> col_dir_w;
    @FXML
    private TableColumn<Wastages, String> col_mcpg;
    @FXML
    private TableColumn<Wastages, String> col_dir_mc;
    @FXML
    private TableColumn<Wastages, String> col_w_gwt;
    @FXML
    private TableColumn<Wastages, String> col_mc_gwt;

    /**
     * Form values copied in at save or filter time; they are instance fields so the forEach lambda
     * in dataSaveUpdate can read them, since a lambda may only use effectively final locals.
     */
    private String dealer, mainproduct, category, product, purity;
    private double from_weight, to_weight, wastage_per, dir_wastage, mcpg, dir_mc;
    /**
     * edit_access is true only while a table row is selected and picks update over create on save;
     * delete does nothing without it. show_all is re-read from cb_show_all before every product
     * query.
     */
    private boolean show_all, edit_access;
    /**
     * Set to 1 when the matching gross-weight checkbox is ticked and 0 otherwise, the same
     * encoding the table listener compares against 1 when loading a row.
     */
    private int w_gwt, mc_gwt;
    /**
     * Product names last returned by ProductDao; each one becomes one checkbox in fp_pane.
     */
    ObservableList<String> list;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // clearAll fills the combos and the first table rows before the selection listener is
        // attached.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Product Wastages Creation", 0);
        clearAll();
        addListenerForTable();
    }

    @FXML
    private void onKeyDealer(KeyEvent event) {
        // Enter moves on to main product and Down opens the dropdown; the other combo key handlers
        // follow the same pattern.
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_dealer.show();
        }
    }

    @FXML
    private void onActionDealer(ActionEvent event) {
        // Wraps the dealer combo in a new FilterComboBox each time an action fires on it.
        new FilterComboBox(cob_dealer);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (cb_show_all.isSelected()) {
                show_all = true;
            } else {
                show_all = false;
            }
            // Enter on main product reloads the category and purity choices for that main product.
            // It then lists all of its products as unticked checkboxes, with empty category and
            // product filters.
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
            list = ProductDao.productDaoCheckSearchable(cob_product, cob_mainproduct.getValue(), "", "", show_all);
            // The pane is emptied before refilling, so any ticks from an earlier search are lost.
            fp_pane.getChildren().clear();
            for (int i = 0; i < list.size(); i++) {
                fp_pane.getChildren().addAll(createCheckBox(list.get(i)));
            }
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (cb_show_all.isSelected()) {
                show_all = true;
            } else {
                show_all = false;
            }
            // Narrows the product checkboxes to the chosen category, with the product filter still
            // empty.
            list = ProductDao.productDaoCheckSearchable(cob_product, cob_mainproduct.getValue(), cob_category.getValue(), "", show_all);
            fp_pane.getChildren().clear();
            for (int i = 0; i < list.size(); i++) {
                fp_pane.getChildren().addAll(createCheckBox(list.get(i)));
            }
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
    private void onKeyProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (cb_show_all.isSelected()) {
                show_all = true;
            } else {
                show_all = false;
            }
            // Narrows the list to the chosen product and then ticks every box, so pressing Enter
            // here marks the whole filtered list for the next save.
            list = ProductDao.productDaoCheckSearchable(cob_product, cob_mainproduct.getValue(), cob_category.getValue(), cob_product.getValue(), show_all);
            fp_pane.getChildren().clear();
            for (int i = 0; i < list.size(); i++) {
                fp_pane.getChildren().addAll(createCheckBox(list.get(i)));
            }
            // check every listed product
            fp_pane.getChildren().forEach(node -> {
                if (node instanceof CheckBox) {
                    ((CheckBox) node).setSelected(true);
                }
            });
            cob_purity.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onActionProduct(ActionEvent event) {
        new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_to_weight.requestFocus();
            // Enter on purity starts a fresh band at 0.001 and jumps straight to To Weight, so the
            // From Weight field is filled rather than typed.
            tb_from_weight.setText("0.001");
        } else if (event.isShiftDown() && event.getCode() == KeyCode.TAB) {
            // Shift+Tab on purity unticks every product checkbox.
            fp_pane.getChildren().forEach(node -> {
                if (node instanceof CheckBox) {
                    ((CheckBox) node).setSelected(false);
                }
            });
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyToWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // Both bounds are parsed before the comparison, and blank or non-numeric text
                // lands in the catch, which clears To Weight for retyping. For example, from 0.001
                // and to 0.001 fails the strict check, while to 5.000 passes.
                from_weight = Double.valueOf(tb_from_weight.getText().trim());
                to_weight = Double.valueOf(tb_to_weight.getText().trim());
                // The field is reformatted here, but the comparison below uses the value already
                // parsed above.
                Support.weightFormat(tb_to_weight);
                if (to_weight > from_weight) {
                    tb_wastage_per.requestFocus();
                } else {
                    MakeAlert.error("Make sure 'To Weight' should not less than 'From Weight'");
                    Support.textFieldShakePlayClearAndRefocus(tb_to_weight);
                }
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_to_weight);
            }

        }
    }

    @FXML
    private void onKeyWastagePer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // Wastage percent and direct wastage are alternatives. A percent that formats
                // cleanly clears direct wastage and skips ahead to MC per gram, while a
                // NumberFormatException sends focus to direct wastage instead.
                Support.amountFormat(tb_wastage_per);
                tb_dir_wastage.clear();
                tb_mcpg.requestFocus();
            } catch (NumberFormatException ex) {
                tb_dir_wastage.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDirWastage(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A direct wastage that formats cleanly clears the percent field, so at most one
                // of the pair is kept.
                Support.weightFormat(tb_dir_wastage);
                tb_wastage_per.clear();
                tb_mcpg.requestFocus();
            } catch (NumberFormatException ex) {
                tb_mcpg.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyMcpg(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // MC per gram and direct MC work the same way: a value accepted here empties
                // direct MC.
                Support.amountFormat(tb_mcpg);
                tb_dir_mc.clear();
                btn_save.requestFocus();
            } catch (NumberFormatException ex) {
                tb_dir_mc.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDirMc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A direct MC that formats cleanly clears MC per gram before focus moves to save.
                Support.amountFormat(tb_dir_mc);
                tb_mcpg.clear();
                btn_save.requestFocus();
            } catch (NumberFormatException ex) {
                btn_save.requestFocus();
            }
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // In edit mode the selected row's id goes out with key 2; otherwise key 1 with id 0
            // creates new rows.
            if (edit_access) {
                Wastages selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }

    @FXML
    private void onActionSave(ActionEvent event) {
        if (edit_access) {
            Wastages selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // OK sends key 3 for the selected row's id; any other answer resets the whole form
            // instead.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
                Wastages selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, selected.getId(), "Deleted");
            } else {
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    /**
     * Reads the numeric fields, checks the required combos, then writes one record per ticked
     * product. The key comes from the caller (1 create, 2 update, 3 delete), and id is 0 on
     * create.
     */
    private void dataSaveUpdate(int key, int id, String status) {
        try {
            // ==> get from_weight
            if (tb_from_weight.getText().length() != 0) {
                from_weight = Double.valueOf(tb_from_weight.getText().trim());
            }
            // ==> get to_weight
            if (tb_to_weight.getText().length() != 0) {
                to_weight = Double.valueOf(tb_to_weight.getText().trim());
            }
            // ==> get wastage_per
            if (tb_wastage_per.getText().length() != 0) {
                wastage_per = Double.valueOf(tb_wastage_per.getText().trim());
            } else {
                wastage_per = 0d;
            }
            // ==> get dir_wastage
            if (tb_dir_wastage.getText().length() != 0) {
                dir_wastage = Double.valueOf(tb_dir_wastage.getText().trim());
            } else {
                dir_wastage = 0d;
            }
            // ==> get mcpg
            if (tb_mcpg.getText().length() != 0) {
                mcpg = Double.valueOf(tb_mcpg.getText().trim());
            } else {
                mcpg = 0d;
            }
            // ==> get dir_mc
            if (tb_dir_mc.getText().length() != 0) {
                dir_mc = Double.valueOf(tb_dir_mc.getText().trim());
            } else {
                dir_mc = 0d;
            }
        } catch (NumberFormatException ex) {
            // Any non-numeric text stops the save before anything is written or cleared.
            MakeAlert.error("Weight and rate fields must contain numbers only");
            return;
        }
        //======================================================================
        // ==> get dealer
        dealer = cob_dealer.getValue();
        // ==> get mainproduct
        mainproduct = cob_mainproduct.getValue();
        // ==> get product
        product = cob_product.getValue();
        // ==> get purity
        purity = cob_purity.getValue();
        // ==> get gross weight flags
        w_gwt = cb_w_gwt.isSelected() ? 1 : 0;
        // The gross-weight ticks become 1 or 0 for storage.
        mc_gwt = cb_mc_gwt.isSelected() ? 1 : 0;
        // ====================== DO ALL VALIDATION    ==========================
        if (mainproduct == null || mainproduct.equals("") || purity == null || purity.equals("")
                || dealer == null || dealer.equals("")) {
            // Main product, purity and dealer must be non-empty; products come from the ticked
            // checkboxes, and this branch does not check category or weights.
            MakeAlert.error("Required fields are EMPTY");
        } else {
            // ==> run WastageDao.cudWastagesDao for every checked product
            fp_pane.getChildren().forEach(node -> {
                // Each ticked checkbox's label is sent as the product name. With no box ticked
                // nothing is written, yet the form is still cleared and the table reloaded.
                if (node instanceof CheckBox) {
                    CheckBox cb = (CheckBox) node;
                    if (cb.isSelected()) {
                        WastageDao.cudWastagesDao(key, id, from_weight, to_weight, wastage_per,
                                dir_wastage, mcpg, dir_mc, w_gwt, mc_gwt, mainproduct,
                                cb.getText(), purity, dealer);
                    }
                }
            });
            // Runs after every call, so the table shows the new rows and the form is ready for the
            // next band.
            clearAfterSave();
        }
    }

    /**
     * Reloads the table for the current dealer and main product. A missing category or product is
     * passed as an empty string, while dealer and main product are passed as they stand.
     */
    private void showData() {
        // ==> get dealer
        dealer = cob_dealer.getValue();
        // ==> get mainproduct
        mainproduct = cob_mainproduct.getValue();
        // ==> get category
        if (cob_category.getValue() != (null)) {
            category = cob_category.getValue();
        } else {
            category = "";
        }
        // ==> get product
        if (cob_product.getValue() != (null)) {
            product = cob_product.getValue();
        } else {
            product = "";
        }
        // ============= PASS THESE DATA TO METHOD =============================
        ObservableList<Wastages> list = WastageDao.getWastagesList(dealer, mainproduct, category, product);
        // ============== Add all data to table AND DISPLAY ====================
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        // Each PropertyValueFactory name must match a Wastages getter, for example "from_wt" is
        // read through getFrom_wt, or that column shows blank cells.
        col_dealer_code.setCellValueFactory(new PropertyValueFactory<>("dealer"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_from_wt.setCellValueFactory(new PropertyValueFactory<>("from_wt"));
        col_to_wt.setCellValueFactory(new PropertyValueFactory<>("to_wt"));
        col_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per"));
        col_dir_w.setCellValueFactory(new PropertyValueFactory<>("dir_w"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory<>("dir_mc"));
        col_w_gwt.setCellValueFactory(new PropertyValueFactory<>("w_gwt"));
        // Clearing the selection before swapping items fires the listener with null, which leaves
        // edit mode and resets the button to Save.
        col_mc_gwt.setCellValueFactory(new PropertyValueFactory<>("mc_gwt"));
        // first clear the selection
        tbl_table.getSelectionModel().clearSelection();
        // set the table items to tableview
        tbl_table.setItems(list);
    }

    /**
     * Registers the single selection listener that switches the form between create and edit mode.
     */
    private void addListenerForTable() {
        // ***** ADD SINGLE SELECTION LISTENER TO TABLE *********
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            // ===> if newSelection is NULL then leave edit mode else load its data into the form
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");
                // Numbers are shown with String.valueOf, so they may not match the weightFormat
                // and amountFormat layout used while typing.
                tb_from_weight.setText(String.valueOf(newSelection.getFrom_wt()));
                tb_to_weight.setText(String.valueOf(newSelection.getTo_wt()));
                tb_wastage_per.setText(String.valueOf(newSelection.getW_per()));
                tb_dir_wastage.setText(String.valueOf(newSelection.getDir_w()));
                tb_mcpg.setText(String.valueOf(newSelection.getMcpg()));
                tb_dir_mc.setText(String.valueOf(newSelection.getDir_mc()));
                cob_purity.setValue(newSelection.getPurity());
                cob_mainproduct.setValue(newSelection.getMainproduct());
                cob_dealer.setValue(newSelection.getDealer());
                cb_w_gwt.setSelected(newSelection.getW_gwt() == 1);
                cb_mc_gwt.setSelected(newSelection.getMc_gwt() == 1);
                // The category and product combos are left alone. The pane is rebuilt with one
                // ticked box for the row's product, so a later update or delete touches only that
                // product.
                fp_pane.getChildren().clear();
                fp_pane.getChildren().addAll(createCheckBox(newSelection.getProduct()));
                // check the current selected product
                fp_pane.getChildren().forEach(node -> {
                    if (node instanceof CheckBox) {
                        ((CheckBox) node).setSelected(true);
                    }
                });
                // Focus lands on wastage percent, the usual field to change on an existing row.
                tb_wastage_per.requestFocus();
            } else {
                // A null selection, from clearSelection or a table reload, drops edit mode.
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    @FXML
    private void onActionAdd(ActionEvent event) {
        // Starts the next band as a new record, with From set to the current To plus 0.001. For
        // example, To 5.000 gives From 5.001, formatted by Support.weight.
        edit_access = false;
        btn_save.setText("Save");
        tb_from_weight.setText(Support.weight((Double.valueOf(tb_to_weight.getText()))+(0.001)));
        tb_to_weight.requestFocus();
    }

    @FXML
    private void onActionSelectAll(ActionEvent event) {
        // Makes every product checkbox match the Select All box.
        if (cb_select_all.isSelected()) {
            fp_pane.getChildren().forEach(node -> {
                if (node instanceof CheckBox) {
                    ((CheckBox) node).setSelected(cb_select_all.isSelected());
                }
            });
        } else {
            fp_pane.getChildren().forEach(node -> {
                if (node instanceof CheckBox) {
                    ((CheckBox) node).setSelected(false);
                }
            });
        }
    }

    private CheckBox createCheckBox(String label) {
        CheckBox checkBox = new CheckBox(label);
        // Keeps each product checkbox at least 80 pixels wide in the flow pane.
        checkBox.setMinWidth(80);
        return checkBox;
    }

    /**
     * Keeps dealer, main product and the ticked product checkboxes so the next band goes to the
     * same products. It clears weights, rates and purity, reloads the purity list and the table,
     * and returns focus to To Weight.
     */
    private void clearAfterSave() {
        // clear data
        tb_from_weight.clear();
        tb_to_weight.clear();
        edit_access = false;
        if (false) {
            tb_from_weight.setText(Support.weight(to_weight + 0.001));
        }
        edit_access = false;

        purity = "";
        from_weight = 0d;
        to_weight = 0d;
        wastage_per = 0d;
        dir_wastage = 0d;
        mcpg = 0d;
        dir_mc = 0d;
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        // PURITY
        cob_purity.getSelectionModel().clearSelection();
        // Purity choices are reloaded for the main product still shown in its combo.
        PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
        // SHOW TABLE DATA
        showData();
        tb_to_weight.requestFocus();
    }

    /**
     * Full reset of every shared field, text field, checkbox, product pane, combo and table
     * selection. It then reloads the main product, dealer and purity lists and the table, and puts
     * focus on dealer to start a new entry.
     */
    private void clearAll() {
        dealer = "";
        mainproduct = "";
        category = "";
        product = "";
        purity = "";
        from_weight = 0d;
        to_weight = 0d;
        wastage_per = 0d;
        dir_wastage = 0d;
        mcpg = 0d;
        dir_mc = 0d;
        w_gwt = 0;
        mc_gwt = 0;
        show_all = false;
        edit_access = false;
        tb_from_weight.clear();
        tb_to_weight.clear();
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        cb_select_all.setSelected(false);
        cb_show_all.setSelected(false);
        cb_w_gwt.setSelected(false);
        cb_mc_gwt.setSelected(false);
        fp_pane.getChildren().clear();
        cob_dealer.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_category.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();
        cob_purity.getSelectionModel().clearSelection();
        tbl_table.getSelectionModel().clearSelection();
        // Combo lists are reloaded after their selections are cleared, so each starts with a fresh
        // item list.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        DealerDao.dealerDaoCombo(cob_dealer);
        // Purity is filled for whatever main product value the combo holds after the clear.
        PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
        // ===>Show table data
        showData();
        cob_dealer.requestFocus();
    }

}
