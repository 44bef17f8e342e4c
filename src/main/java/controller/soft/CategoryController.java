/*
 * Manages product categories grouped under main products: the main product combo filters the
 * table, and the form creates, updates or deletes categories through CategoryDao. Selecting a row
 * loads it into the form and sets edit_access. dataSaveUpdate then writes the change, refills
 * ProductController's static category combo and calls clear(), which empties only the category box
 * so the main product filter remains. initialize must call clearAll before showData, because
 * clearAll fills the main product combo and its first entry filters the first load.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.MainproductDao;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Category;

public class CategoryController implements Initializable {

    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_delete;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_save;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private Label lb_head_text;
    @FXML
    private TableView<Category> tbl_table;
    @FXML
    private TableColumn<Category, String> col_id;
    @FXML
    private TableColumn<Category, String> col_mainproduct;
    @FXML
    private TableColumn<Category, String> col_category;
    @FXML
    private TableColumn<Category, String> col_display_count;
    @FXML
    private TableColumn<Category, String> col_box_size;
    @FXML
    private TableColumn<Category, String> col_sort;
    @FXML
    private TextField tb_category;
    @FXML
    private TextField tb_display_count;
    @FXML
    private TextField tb_box_size;
    @FXML
    private TextField tb_sort;

    /**
     * Copies of the form values. A numeric field keeps its last parsed value whenever its box is
     * empty.
     */
    private String mainproduct;
    private String category;
    private int display_count;
    private int box_size;
    private int sort;
    /**
     * True while a table row is selected. It picks key 2 (update that row) over key 1 (create) and
     * gates delete.
     */
    private boolean edit_access = false;

    private ObservableList<Category> ctList;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, "Category Creation", 1);
        clearAll();
        showData();
        addListenerForTable();
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // ENTER on the combo reloads the table for the chosen main product, also narrowed by any
        // text already in the category box.
        if (event.getCode() == KeyCode.ENTER) {
            showData();
            tb_category.requestFocus();
        }
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_category, 50);
        if (event.getCode() == KeyCode.ENTER) {
            tb_display_count.requestFocus();
        }
    }

    @FXML
    private void onKeyDisplayCount(KeyEvent event) {
        // The count, box size and sort boxes use the number helper because dataSaveUpdate parses
        // them with Integer.valueOf.
        Support.numberFormat(tb_display_count);
        if (event.getCode() == KeyCode.ENTER) {
            tb_box_size.requestFocus();
        }
    }

    @FXML
    private void onKeyBoxSize(KeyEvent event) {
        Support.numberFormat(tb_box_size);
        if (event.getCode() == KeyCode.ENTER) {
            tb_sort.requestFocus();
        }
    }

    @FXML
    private void onKeySort(KeyEvent event) {
        Support.numberFormat(tb_sort);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (!edit_access) {
                dataSaveUpdate(1, 0);
            } else {
                Category ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2, ct.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (!edit_access) {
            dataSaveUpdate(1, 0);
        } else {
            Category ct = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, ct.getId());
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // Delete needs a selected row and an OK. Any other answer runs clearAll, which also
            // resets the main product combo.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
            if (result.get() == ButtonType.OK) {
                Category ct = tbl_table.getSelectionModel().getSelectedItem();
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
     * The key selects the action: 1 create, 2 update, 3 delete, with id 0 for create. The DAO runs
     * only when a main product is chosen and the category is non-empty, but the combo refill and
     * clear() run either way.
     */
    private void dataSaveUpdate(int key, int id) {
        mainproduct = cob_mainproduct.getValue();
        if (tb_category.getText().length() != 0) {
            category = tb_category.getText().trim();
        }
        if (tb_display_count.getText().length() != 0) {
            // An empty box skips parsing, so the field keeps its old value; after clearAll that
            // value is 0.
            display_count = Integer.valueOf(tb_display_count.getText().trim());
        }
        if (tb_box_size.getText().length() != 0) {
            box_size = Integer.valueOf(tb_box_size.getText().trim());
        }
        if (tb_sort.getText().length() != 0) {
            sort = Integer.valueOf(tb_sort.getText().trim());
        }
        if (mainproduct != null && !mainproduct.equals("") && !category.equals("")) {
            CategoryDao.categoryDao(key, id, category, mainproduct, display_count, box_size, sort);
        }
        // After a create or update, the product screen's combo is refilled for this main product
        // and set to the category just written. After a delete (key 3) it is set to null.
        populateCategoryCombo(key == 3 ? null : category);
        clear();
    }

    private void populateMainproductCombo() {
        // Selecting the first entry gives the combo a value right after clearAll, which showData
        // then uses as its filter.
        ObservableList<String> coblist = MainproductDao.mainproductDaoCombo();
        cob_mainproduct.setItems(coblist);
        cob_mainproduct.getSelectionModel().selectFirst();
    }

    /**
     * Reads the current main product, fills ProductController's static category combo with that
     * product's categories and selects cat, or nothing when cat is null.
     */
    public void populateCategoryCombo(String cat) {
        mainproduct = cob_mainproduct.getValue();
        ObservableList<String> coblist = CategoryDao.categoryDaoCombo(mainproduct);
        ProductController.static_cob_category.setItems(coblist);
        ProductController.static_cob_category.setValue(cat);
    }

    private void showData() {
        // Filters by the selected main product and by the category box text when it has any. An
        // empty box falls back to the category field, which both clearing methods set to "".
        mainproduct = cob_mainproduct.getValue();
        if (tb_category.getText().length() != 0) {
            category = tb_category.getText().trim();
        }
        ctList = CategoryDao.getCategoryList(mainproduct, category);
        col_id.setCellValueFactory(new PropertyValueFactory("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
        col_category.setCellValueFactory(new PropertyValueFactory("category"));
        col_display_count.setCellValueFactory(new PropertyValueFactory("display_count"));
        col_box_size.setCellValueFactory(new PropertyValueFactory("box_size"));
        col_sort.setCellValueFactory(new PropertyValueFactory("sort"));
        tbl_table.setItems(ctList);
    }

    private void addListenerForTable() {
        // A row selection also switches the main product combo to that row's product. A null
        // selection reverts to create mode and the "Save" label.
        tbl_table.getSelectionModel().selectedItemProperty().addListener(
                (ObservableValue<? extends Category> obs, Category oldSelection, Category newSelection) -> {
                    if (newSelection != null) {
                        edit_access = true;
                        btn_save.setText("Update");
                        cob_mainproduct.setValue(newSelection.getMainproduct());
                        tb_category.setText(newSelection.getCategory());
                        tb_display_count.setText(String.valueOf(newSelection.getDisplay_count()));
                        tb_box_size.setText(String.valueOf(newSelection.getBox_size()));
                        tb_sort.setText(String.valueOf(newSelection.getSort()));
                        tb_category.requestFocus();
                    } else {
                        edit_access = false;
                        btn_save.setText("Save");
                    }
                });
    }

    /**
     * Partial reset after each save. The main product selection and the numeric boxes stay as they
     * are, the category is emptied, and the table reloads for the same main product.
     */
    private void clear() {
        edit_access = false;
        category = "";
        btn_save.setText("Save");
        tb_category.clear();
        showData();
        tb_category.requestFocus();
    }

    /**
     * Clears the combo selection and then refills it, which selects the first main product again.
     * The numeric boxes keep their text even though their fields return to 0.
     */
    private void clearAll() {
        btn_save.setText("Save");
        edit_access = false;
        mainproduct = "";
        category = "";
        display_count = 0;
        box_size = 0;
        sort = 0;
        cob_mainproduct.getSelectionModel().clearSelection();
        populateMainproductCombo();
        tb_category.clear();
        cob_mainproduct.requestFocus();
    }

}
