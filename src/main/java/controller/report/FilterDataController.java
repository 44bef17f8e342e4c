/*
 * Builds a filter form over stock-report rows, with cascading combo boxes for main product,
 * category and product name, plus a from/to weight range. The option lists are rebuilt from the
 * shared StockReportsController.stockdata list, so their contents depend on that list at the
 * moment each builder runs. initialize runs the shared window setup and then clearAll, which
 * blanks every field and refills the main-product list. Choosing a main product, by pressing Enter
 * or by clicking its combo, rebuilds the category list for that value. The weight fields are
 * reformatted on Enter, and focus moves from the from-weight field to the to-weight field and then
 * to the filter button.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import dao.Get;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

import pojo.report.StockData;

import suport.FilterComboBox;

/**
 * FXML Controller class
 */
public class FilterDataController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private TextField tb_from_weight;
    @FXML
    private TextField tb_to_weight;
    @FXML
    private JFXButton btn_filter_data;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_type;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product_name;

    /**
     * These four mirror the current selections; clearAll resets them all to empty strings, and no
     * other method shown assigns them.
     */
    private String type;
    private String mainproduct;
    private String category;
    private String product_name;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Hands the root, header, buttons, header label and the title "Stock Reports" to the
        // shared setup helper before clearAll. The form therefore opens reset, with its
        // main-product list filled.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_filter_data, btn_refresh, btn_exit, lb_head_text, "Stock Reports", 1);
        //load data
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyType(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
        }
    }

    @FXML
    private void onActionType(ActionEvent event) {
        new FilterComboBox(cob_type);
    }

    @FXML
    private void onKeyMainProduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Rebuilds the category list from whatever the main-product combo holds and then opens
            // its popup so the user can pick at once. An empty or unmatched value yields an empty
            // category list.
            categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.show();
        }
    }

    @FXML
    private void onClickedMainProduct(MouseEvent event) {
        System.out.println("1");
        // Clicking rebuilds the categories with the main-product value current at click time, so
        // this is the same as pressing Enter without opening the popup.
        categoryDaoCombo(cob_category, cob_mainproduct.getValue());
    }

    @FXML
    private void onActionMainProduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
        } else if (event.getCode() == KeyCode.DOWN) {
            // The Down arrow opens the category popup without rebuilding it, so it shows whatever
            // list the last main-product choice produced.
            cob_category.show();
        }
    }

    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        new FilterComboBox(cob_product_name);
    }

    @FXML
    private void onKeyFromWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // A NumberFormatException from the formatter means the text did not parse as a
                // weight. The field is then shaken, cleared and refocused instead of passing focus
                // onward.
                Support.weightFormat(tb_from_weight);
                tb_to_weight.requestFocus();
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_from_weight);
            }
        }
    }

    @FXML
    private void onKeyToWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // On success focus jumps to the filter button, which ends the Enter chain that
                // starts at the from-weight field.
                Support.weightFormat(tb_to_weight);
                btn_filter_data.requestFocus();
            } catch (NumberFormatException ex) {
                Support.textFieldShakePlayClearAndRefocus(tb_to_weight);
            }
        }
    }

    @FXML
    private void onKeyFilterData(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

        }
    }

    @FXML
    private void onActionFilterData(ActionEvent event) {

    }

    /**
     * Collects distinct non-null, non-empty main products. The HashSet removes duplicates and has
     * no order, so the copy is sorted in natural String order; for example Silver, Gold, Gold
     * becomes [Gold, Silver].
     */
    private void mainproductDaoCombo(ComboBox<String> cob_mainproduct) {
        Set<String> mainProducts = new HashSet<>();
        for (StockData data : StockReportsController.stockdata) { 
            if (data.getMain_product() != null && !data.getMain_product().isEmpty()) {
                mainProducts.add(data.getMain_product()); 
            }
        }
        List<String> sortedMainProducts = new ArrayList<>(mainProducts);
        Collections.sort(sortedMainProducts);
        cob_mainproduct.setItems(FXCollections.observableArrayList(sortedMainProducts));
    }

    private void categoryDaoCombo(ComboBox<String> cob_category, String mainproduct) {
        Set<String> categories = new HashSet<>();
        for (StockData data : StockReportsController.stockdata) {
            // Matching uses case-sensitive equals, so a null or differently cased main product
            // matches no row and leaves the category list empty.
            if (data.getMain_product() != null && data.getMain_product().equals(mainproduct)) {
                if (data.getCategory_name() != null && !data.getCategory_name().isEmpty()) {
                    categories.add(data.getCategory_name());
                }
            }
        }
        List<String> sortedCategories = new ArrayList<>(categories);
        Collections.sort(sortedCategories);
        cob_category.setItems(FXCollections.observableArrayList(sortedCategories));
    }

    private void productDaoCombo(ComboBox<String> cob_product_name, String mainproduct, String category) {
        Set<String> products = new HashSet<>();
        for (StockData data : StockReportsController.stockdata) {
            // Narrows one level further than the category builder: a row counts only when both its
            // main product and its category equal the given values exactly.
            if (data.getMain_product() != null && data.getMain_product().equals(mainproduct)) {
                if (data.getCategory_name() != null && data.getCategory_name().equals(category)) {
                    if (data.getProduct_name() != null && !data.getProduct_name().isEmpty()) {
                        products.add(data.getProduct_name());
                    }
                }
            }
        }
        List<String> sortedProducts = new ArrayList<>(products);
        Collections.sort(sortedProducts);
        cob_product_name.setItems(FXCollections.observableArrayList(sortedProducts));
    }

    private void clearAll() {
        // The combo values are set to empty strings, but only the main-product item list is
        // rebuilt here. The category and product lists keep their items until they are rebuilt.
        cob_type.setValue("");
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product_name.setValue("");

        tb_from_weight.clear();
        tb_to_weight.clear();

        type = "";
        mainproduct = "";
        category = "";
        product_name = "";

        // Refilling here makes each reset reflect the current contents of stockdata.
        mainproductDaoCombo(cob_mainproduct);

    }

}
