/*
 * Searches stock by filters and shows the matching items plus a totals row. The filters can be
 * filled by scanning a tag number, which StockFindDao.findTagProperties uses to set the four
 * combos. They can also be filled by hand through a cascade in which Enter on each combo loads the
 * next one's choices. Show copies the combos and weight boxes into the fields below and asks
 * StockFindDao to fill tbl_stock. It then computes totals from that table into tbl_total_stock, so
 * the totals step has to run after the rows are loaded.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.StockFindDao;

import java.net.URL;
import java.util.ResourceBundle;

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

import pojo.soft.StockFind;

import suport.FilterComboBox;

/**
 * FXML Controller class
 */
public class StockFindController implements Initializable {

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
    private JFXButton btn_show;
    @FXML
    private TextField tb_scan_tag_number;
    @FXML
    private TextField tb_from_weight;
    @FXML
    private TextField tb_to_weight;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_category;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private TableView<StockFind> tbl_stock;
    @FXML
    private TableColumn<StockFind, String> col_tag_id;
    @FXML
    private TableColumn<StockFind, String> col_dealer;
    @FXML
    private TableColumn<StockFind, String> col_mainproduct;
    @FXML
    private TableColumn<StockFind, String> col_product_name;
    @FXML
    private TableColumn<StockFind, String> col_purity;
    @FXML
    private TableColumn<StockFind, String> col_pcs;
    @FXML
    private TableColumn<StockFind, String> col_gwt;
    @FXML
    private TableColumn<StockFind, String> col_nwt;
    @FXML
    private TableColumn<StockFind, String> col_rate;
    @FXML
    private TableColumn<StockFind, String> col_amount;
    @FXML
    private TableView<StockFind> tbl_total_stock;
    @FXML
    private TableColumn<StockFind, String> col_qty_total;
    @FXML
    private TableColumn<StockFind, String> col_pcs_total;
    @FXML
    private TableColumn<StockFind, String> col_gwt_total;
    @FXML
    private TableColumn<StockFind, String> col_nwt_total;

    /**
     * Filter values are copied from the form on each Show and reset by clearAll. Nothing else in
     * this class reads them.
     */
    private String mp;
    private String ct;
    private String pr;
    private String pu;
    private double from_wt;
    private double to_wt;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_show, btn_refresh, btn_exit, lb_head_text, "Stock Find", 1);
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
    }

    @FXML
    private void onKeyScanTagNumber(KeyEvent event) {
        // The 15-character number format is applied on every key event. Only Enter or Tab starts
        // the lookup.
        Support.numberAndLimitFormat(tb_scan_tag_number, 15);
        if (event.getCode() == KeyCode.ENTER) {
            tagNumberWork();
        } else if (event.getCode() == KeyCode.TAB) {
            tagNumberWork();
        }
    }

    private void tagNumberWork() {
        // An empty box does nothing. After a lookup both tables are emptied, so rows from the
        // previous search do not sit beside the new tag's filters. Focus then skips the combos and
        // goes to the weight range.
        if (tb_scan_tag_number.getText().length() != 0) {
            StockFindDao.findTagProperties(tb_scan_tag_number, cob_mainproduct, cob_category, cob_product, cob_purity);
            tbl_stock.getItems().clear();
            tbl_total_stock.getItems().clear();
            tb_from_weight.requestFocus();
        }
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Categories are loaded for the chosen main product and the first one is preselected.
            // Pressing Enter on each combo in turn walks the cascade with default choices.
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            cob_category.getSelectionModel().selectFirst();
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
            // Products depend on both the main product and the category, so the category must be
            // chosen before this step.
            ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_category.getValue());
            cob_product.getSelectionModel().selectFirst();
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
            // Purities are loaded by main product only. The chosen category and product play no
            // part here.
            PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
            cob_purity.getSelectionModel().selectFirst();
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
            tb_from_weight.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyFromWt(KeyEvent event) {
        // This only moves focus. The weight text is parsed later, in getData.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                tb_to_weight.requestFocus();
            } catch (NumberFormatException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
    }

    @FXML
    private void onKeyToWt(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                btn_show.requestFocus();
            } catch (NumberFormatException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
    }

    @FXML
    private void onKeyShow(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            getData();
        }
    }

    @FXML
    private void onActionShow(ActionEvent event) {
        getData();
    }

    /**
     * Weights are parsed from trimmed text as plain decimals, e.g. "2.5". An empty box gives 0.0,
     * which sets no limit.
     */
    private void getData() {
        mp = cob_mainproduct.getValue();
        ct = cob_category.getValue();
        pr = cob_product.getValue();
        pu = cob_purity.getValue();
        // Both limits are reset first, so a box emptied since the last Show does not keep its old
        // value.
        from_wt = to_wt = 0.0;
        try {
            if (tb_from_weight.getText().trim().length() != 0) {
                from_wt = Double.valueOf(tb_from_weight.getText().trim());
            }
            if (tb_to_weight.getText().trim().length() != 0) {
                to_wt = Double.valueOf(tb_to_weight.getText().trim());
            }
        } catch (NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
            return;
        }
        // The query fills tbl_stock through the passed columns, and the totals below are derived
        // from those rows.
        StockFindDao.addOrderProductTable(mp, ct, pr, pu, from_wt, to_wt, tbl_stock, col_tag_id, col_dealer, col_mainproduct, col_product_name, col_purity, col_pcs, col_gwt, col_nwt, col_rate, col_amount);
        totalsOfProduct();
    }

    private void totalsOfProduct() {
        StockFindDao.calculateStockFindData(tbl_stock, tbl_total_stock, col_qty_total, col_pcs_total, col_gwt_total, col_nwt_total);
    }

    private void clearAll() {
        mp = "";
        ct = "";
        pr = "";
        pu = "";
        from_wt = 0.0;
        to_wt = 0.0;
        tb_scan_tag_number.clear();
        tb_from_weight.clear();
        tb_to_weight.clear();
        cob_mainproduct.setValue("");
        cob_category.setValue("");
        cob_product.setValue("");
        cob_purity.setValue("");
        tbl_stock.getItems().clear();
        tbl_total_stock.getItems().clear();
        // Only the main product list is reloaded here. Category, product and purity keep their
        // earlier choice lists until the Enter cascade reloads them.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
    }

}
