/*
 * JavaFX controller for a form that keeps wastage category rows: each row ties a main product,
 * product, purity and a from/to weight range to a wastage percent or direct wastage and a per-gram
 * or direct making charge. Key handlers move focus from main product through product, purity,
 * weights and category name to the rate fields and the save button, and they load each combo's
 * choices on the way. Selecting a table row sets edit_access, so saving sends key 2 with that
 * row's id and deleting becomes possible; otherwise saving sends key 1. dataSaveUpdate copies the
 * form into the instance fields before the DAO call, and clearAfterSave then refreshes the table
 * and prefills the next from weight.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.WastageCategoryDao;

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

import pojo.soft.WastageCategory;

import suport.FilterComboBox;

public class WastageCategoryController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private CheckBox cb_products;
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
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private TextField tb_from_wt;
    @FXML
    private TextField tb_to_wt;
    @FXML
    private TextField tb_category_name;
    @FXML
    private TextField tb_wastage_per;
    @FXML
    private TextField tb_dir_wastage;
    @FXML
    private TextField tb_mcpg;
    @FXML
    private TextField tb_dir_mc;
    @FXML
    private TableView<WastageCategory> tbl_table;
    @FXML
    private TableColumn<WastageCategory, String> col_id;
    @FXML
    private TableColumn<WastageCategory, String> col_mainproduct;
    @FXML
    private TableColumn<WastageCategory, String> col_product;
    @FXML
    private TableColumn<WastageCategory, String> col_purity;
    @FXML
    private TableColumn<WastageCategory, String> col_category_name;
    @FXML
    private TableColumn<WastageCategory, String> col_from_wt;
    @FXML
    private TableColumn<WastageCategory, String> col_to_wt;
    @FXML
    private TableColumn<WastageCategory, String> col_wastage_per;
    @FXML
    private TableColumn<WastageCategory, String> col_dir_wastage;
    @FXML
    private TableColumn<WastageCategory, String> col_mcpg;
    @FXML
    private TableColumn<WastageCategory, String> col_dir_mc;

    /**
     * Product names returned by ProductDao for the current main product; Enter on the main product
     * combo and a multi-product save both reassign it.
     */
    ObservableList<String> products;
    /**
     * True only after the table listener receives a non-null row; a null selection and clearAll
     * reset it. So whenever it is true, the selected item used by save and delete is non-null.
     */
    private boolean edit_access;

    /**
     * These fields carry the form values from dataSaveUpdate into the DAO call and into
     * clearAfterSave. The numeric fields keep their previous value when the matching text field is
     * empty, because dataSaveUpdate only overwrites them on non-empty text.
     */
    private String mainproduct;
    private String product_name;
    private String purity_name;
    private String category_name;

    private double from_wt;
    private double to_wt;
    private double wastage_per;
    private double dir_wastage;
    private double mcpg;
    private double dir_mc;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // set up the common window parts (header, buttons, title)
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Wastage Category Creation", 1);

        // the table selection listener is added once
        addListenerForTable();

        // clear all data fields
        clearAll();
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // showData runs first so the table is filtered by the chosen main product before the
        // product combo is refilled for it.
        if (event.getCode() == KeyCode.ENTER) {
            showData();
            cob_product.getItems().clear();
            products = ProductDao.productDaoCombo(cob_product,cob_mainproduct.getValue(),"",0);
            cob_product.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
        
        // Calculate max from_wt based on the selected mainproduct, product, and purity
        if (cob_purity.getValue() != null && !cob_purity.getValue().isEmpty() && 
            cob_product.getValue() != null && !cob_product.getValue().isEmpty() && 
            cob_mainproduct.getValue() != null) {
            tb_from_wt.setText(String.valueOf(calculateMaxFromWt(cob_mainproduct.getValue(), cob_product.getValue(), cob_purity.getValue())));
        }
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Purity choices are loaded by main product alone; the chosen product plays no part.
            PurityDao.purityDaoCombo(cob_purity,cob_mainproduct.getValue());
            cob_purity.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        new FilterComboBox(cob_product);
        
        // Calculate max from_wt based on the selected mainproduct, product, and purity
        if (cob_purity.getValue() != null && !cob_purity.getValue().isEmpty() && 
            cob_product.getValue() != null && !cob_product.getValue().isEmpty() && 
            cob_mainproduct.getValue() != null) {
            tb_from_wt.setText(String.valueOf(calculateMaxFromWt(cob_mainproduct.getValue(), cob_product.getValue(), cob_purity.getValue())));
        }
    }

    @FXML
    private void onKeyPurityName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_to_wt.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            // Down reloads the purity list before opening the popup, so the list reflects the
            // current main product.
            PurityDao.purityDaoCombo(cob_purity,cob_mainproduct.getValue());
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurityName(ActionEvent event) {
        new FilterComboBox(cob_purity);
        
        // Calculate max from_wt based on the selected mainproduct, product, and purity
        if (cob_purity.getValue() != null && !cob_purity.getValue().isEmpty() && 
            cob_product.getValue() != null && !cob_product.getValue().isEmpty() && 
            cob_mainproduct.getValue() != null) {
            tb_from_wt.setText(String.valueOf(calculateMaxFromWt(cob_mainproduct.getValue(), cob_product.getValue(), cob_purity.getValue())));
        }
    }

    @FXML
    private void onActionFromWeight(ActionEvent event) {
        Support.weightFormat(tb_from_wt);
    }

    @FXML
    private void onKeyToWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_to_wt);
                tb_category_name.requestFocus();
            } catch (NumberFormatException exception) {
                // If weightFormat throws NumberFormatException on the text, the to weight becomes
                // 100000 and entry moves on instead of stopping on the bad value.
                tb_to_wt.setText("100000");
                tb_category_name.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyCategoryName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_category_name, 50);
        if (event.getCode() == KeyCode.ENTER) {
            tb_wastage_per.requestFocus();
        }
    }

    @FXML
    private void onKeyWastagePer(KeyEvent event) {
        // The percent and direct wastage fields are used as alternatives. A valid percent clears
        // direct wastage and skips past it, while non-numeric text clears the percent and sends
        // focus to direct wastage instead.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_wastage_per);
                tb_dir_wastage.clear();
                tb_mcpg.requestFocus();
            } catch (NumberFormatException exception) {
                tb_wastage_per.clear();
                tb_dir_wastage.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDirWastage(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A valid direct wastage clears the percent field, so only one of the two has text
                // when saving. A non-numeric entry is left as typed.
                Support.weightFormat(tb_dir_wastage);
                tb_wastage_per.clear();
                tb_mcpg.requestFocus();
            } catch (NumberFormatException exception) {
                tb_mcpg.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyMcpg(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A valid per-gram charge clears the direct charge and jumps to save, the same
                // pairing as the wastage fields.
                Support.amountFormat(tb_mcpg);
                tb_dir_mc.clear();
                btn_save.requestFocus();
            } catch (NumberFormatException exception) {
                tb_dir_mc.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDirMc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_dir_mc);
                tb_mcpg.clear();
                btn_save.requestFocus();
            } catch (NumberFormatException exception) {
                // If the direct charge is not a number, it is cleared and focus goes back to the per-gram field.
                tb_dir_mc.clear();
                tb_mcpg.requestFocus();
            }
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter on the save button does the same as onSave. Key 1 is sent with id 0 when no
            // row is being edited, and key 2 with the selected row's id otherwise.
            if (edit_access == false) {
                dataSaveUpdate(1, 0);
            } else {
                WastageCategory ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, ct.getId());
            }
        }

    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access == false) {
            dataSaveUpdate(1, 0);
        } else {
            WastageCategory ct = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, ct.getId());
        }

    }

    @FXML
    private void onDelete(ActionEvent event) {
        // Delete does nothing unless a row is selected. Cancelling the confirmation clears the
        // form, which also drops edit mode.
        if (edit_access == true) {
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            // Confirming sends key 3 with the selected row's id; the form values are still read
            // and passed along.
            if (result.get() == ButtonType.OK) {
                WastageCategory ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, ct.getId());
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
     * key is 1, 2 or 3 as chosen by the save and delete handlers, and id is 0 for key 1. The combo
     * values are copied even when null.
     */
    private void dataSaveUpdate(int key, int id) {
        mainproduct = cob_mainproduct.getValue();
        product_name = cob_product.getValue();
        purity_name = cob_purity.getValue();

        // Each field is parsed only when its text is non-empty. Double.valueOf throws
        // NumberFormatException on non-numeric text, and nothing in this method catches it.
        if (tb_category_name.getText().length() != 0) {
            category_name = tb_category_name.getText().trim();
        }
        if (tb_from_wt.getText().length() != 0) {
            from_wt = Double.valueOf(tb_from_wt.getText().trim());
        }
        if (tb_to_wt.getText().length() != 0) {
            to_wt = Double.valueOf(tb_to_wt.getText().trim());
        }
        if (tb_wastage_per.getText().length() != 0) {
            wastage_per = Double.valueOf(tb_wastage_per.getText().trim());
        }
        if (tb_dir_wastage.getText().length() != 0) {
            dir_wastage = Double.valueOf(tb_dir_wastage.getText().trim());
        }
        if (tb_mcpg.getText().length() != 0) {
            mcpg = Double.valueOf(tb_mcpg.getText().trim());
        }
        if (tb_dir_mc.getText().length() != 0) {
            dir_mc = Double.valueOf(tb_dir_mc.getText().trim());
        }

        // with "multi product" checked, a new entry is saved for every product of the main product
        if (cb_products.isSelected() && key == 1) {
            // The product list is loaded here for the chosen main product. Every product
            // gets the same values.
            products = ProductDao.productDaoCombo(new ComboBox<String>(), mainproduct, "", 0);
            for (String pr : products) {
                WastageCategoryDao.wastageCategoryDao(key, id, mainproduct, pr, purity_name, category_name, from_wt, to_wt, wastage_per, dir_wastage, mcpg, dir_mc);
            }
            clearAfterSave();
        } else {
            WastageCategoryDao.wastageCategoryDao(key, id, mainproduct, product_name, purity_name, category_name, from_wt, to_wt, wastage_per, dir_wastage, mcpg, dir_mc);
            clearAfterSave();
        }
    }

    /**
     * A null combo value leaves the previous mainproduct in place, so the table keeps its last
     * filter. The property names must match the WastageCategory getters, or the columns show blank
     * cells.
     */
    private void showData() {
        if (cob_mainproduct.getValue() != null) {
            mainproduct = cob_mainproduct.getValue();
        }
        ObservableList<WastageCategory> list = WastageCategoryDao.showWastageCategoryList(mainproduct);
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_product.setCellValueFactory(new PropertyValueFactory("product_name"));
        col_purity.setCellValueFactory(new PropertyValueFactory("purity_name"));
        col_category_name.setCellValueFactory(new PropertyValueFactory("category_name"));
        col_from_wt.setCellValueFactory(new PropertyValueFactory("from_wt"));
        col_to_wt.setCellValueFactory(new PropertyValueFactory("to_wt"));
        col_wastage_per.setCellValueFactory(new PropertyValueFactory("wastage_per"));
        col_dir_wastage.setCellValueFactory(new PropertyValueFactory("dir_wastage"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory("dir_mc"));
        tbl_table.setItems(list);
    }

    /**
     * Called once from initialize. Setting the combos here can fire their action handlers, which
     * may rewrite tb_from_wt before the next line sets it from the row.
     */
    private void addListenerForTable() {
        // Selecting a row switches the form to update mode. The combos, weights, category name and
        // rate fields are copied from the row.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                edit_access = true;
                btn_save.setText("Update");

                cob_mainproduct.setValue(newSelection.getMainproduct());
                cob_product.setValue(newSelection.getProduct_name());
                cob_purity.setValue(newSelection.getPurity_name());
                tb_from_wt.setText(String.valueOf(newSelection.getFrom_wt()));
                tb_to_wt.setText(String.valueOf(newSelection.getTo_wt()));
                tb_category_name.setText(newSelection.getCategory_name());
                tb_wastage_per.setText(String.valueOf(newSelection.getWastage_per()));
                tb_dir_wastage.setText(String.valueOf(newSelection.getDir_wastage()));
                tb_mcpg.setText(String.valueOf(newSelection.getMcpg()));
                tb_dir_mc.setText(String.valueOf(newSelection.getDir_mc()));

                tb_wastage_per.requestFocus();
            } else {
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }
    /**
     * Looks only at rows now in the table, which showData has filtered by main product. Example:
     * matching rows with to weights 5.0 and 10.0 give a maximum of 10.0, so the method returns
     * about 10.001. With no match the maximum stays 0.001 and 0.001 is returned.
     */
    private double calculateMaxFromWt(String mainproduct, String product, String purity) {
    double maxFromWt = 0.001;

    for (WastageCategory item : tbl_table.getItems()) {
        if (mainproduct.equals(item.getMainproduct())
                && product.equals(item.getProduct_name())
                && purity.equals(item.getPurity_name())) {
            double towt = item.getTo_wt();
            maxFromWt = Math.max(maxFromWt, towt);
        }
    }
   
        // A maximum still equal to the 0.001 seed means no matching row raised it, and that seed
        // is returned unchanged rather than plus 0.001.
        return maxFromWt==0.001 ? 0.001 : maxFromWt + 0.001;
      
}


    /**
     * The combos and category name are kept so the next range for the same product and purity can
     * be entered straight away.
     */
    private void clearAfterSave() {
        showData();
        
        // to_wt still holds the value parsed in dataSaveUpdate. Example: a saved to weight of 5.0
        // gives a next from weight of about 5.001. If the to weight field was empty after a clear,
        // to_wt is 0 and the from weight becomes 0.001.
        from_wt = to_wt + 0.001;
        to_wt = 0;
        wastage_per = 0;
        dir_wastage = 0;
        mcpg = 0;
        dir_mc = 0;
        
        tb_from_wt.setText(String.valueOf(from_wt)); 
        tb_to_wt.clear();
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        
        tb_to_wt.requestFocus();
    }

    private void clearAll() {
        // The combos are set to empty strings before showData, so showData reads a non-null empty
        // value and resets mainproduct to "" before loading the table.
        cob_mainproduct.setValue("");
        cob_product.setValue("");
        cob_purity.setValue("");
       
        showData();
        // The main product choices are reloaded on every clear.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        
        btn_save.setText("Save");
        edit_access = false;
        mainproduct = "";
        product_name = "";
        purity_name = "";
        category_name = "";
        
        // Starts at 0.001, the same value calculateMaxFromWt returns when no row matches.
        from_wt = 0.001;
        to_wt = 0;
        wastage_per = 0;
        dir_wastage = 0;
        mcpg = 0;
        dir_mc = 0;
        
        tb_from_wt.setText(String.valueOf(from_wt)); 
        tb_to_wt.clear();
        tb_category_name.clear();
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        
        cob_mainproduct.requestFocus();
    }

}
