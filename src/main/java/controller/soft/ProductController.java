/*
 * Drives a JavaFX form for creating, updating and deleting Product records and for listing them in
 * a table. The combo boxes are filled from the DAO classes, and the category, model and purity
 * lists are reloaded for the chosen main product. Pressing ENTER in each field moves focus along a
 * fixed chain that ends at the save button. The table's selection listener copies a row into the
 * form and sets edit_access, which onSave, onKeySave and onDelete read to choose create (key 1),
 * update (key 2) or delete (key 3) in dataSaveUpdate. Form values pass through instance fields
 * before ProductDao.cudProductDao is called, and clearAll or clearAfterSave resets them and
 * reloads the table.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.CounterDao;
import dao.soft.HsncodeDao;
import dao.soft.MainproductDao;
import dao.soft.ModelDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;

import java.io.IOException;
import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Product;

import suport.FilterComboBox;

public class ProductController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_w_at_gwt, cb_mc_at_gwt;
    @FXML
    private JFXButton btn_search, btn_refresh, btn_delete, btn_exit, btn_save;
    @FXML
    private ComboBox<String> cob_mainproduct, cob_category, cob_model, cob_counter, cob_hsnc, cob_purity;
    @FXML
    private TextField tb_product_code, tb_product_name, tb_wastage_per, tb_dir_wastage, tb_mcpg, tb_dir_mc, tb_price,
            tb_discount;
    @FXML
    private RadioButton rb_show_all, rb_genral_pr, rb_pc_pr, rb_tray_pr,rb_purchase_pr;
    @FXML
    private ToggleGroup product_type;
    @FXML
    private TableView<Product> tbl_table;
    @FXML
    private TableColumn<Product, String> col_id,col_product_code, col_product_name, col_mainproduct, col_category, col_model,
            col_counter, col_hsn_code, col_purity;
    @FXML
    private TableColumn<Product, String> col_w_per, col_dir_w, col_mcpg, col_dir_mc, col_pc, col_price,
            col_discount;
    @FXML
    private TableColumn<Product, String> col_w_at_gwt, col_mc_at_gwt;

    /*------------ Variable Declaration ------------------*/
    ScreenLoader sl = new ScreenLoader();
    /**
     * True only while a table row is selected, as set by the selection listener; it decides
     * between update/delete and create.
     */
    private boolean edit_access;
    /**
     * Rows currently shown in tbl_table; replaced as a whole on each showData call.
     */
    private ObservableList<Product> list;

    /**
     * Backing fields filled from the form in dataSaveUpdate; a text field left empty keeps
     * whatever value the field held before, which clearAll and clearAfterSave set to "" or 0.
     */
    private String mainproduct, category;
    private String product_code, product_name;
    /**
     * Product type code taken from the radio buttons: general 0, show all 1, pc 2, tray 3,
     * purchase 4.
     */
    private int pc;
    private double w_per, dir_w, mcpg, dir_mc, price, discount;
    private String purity, model, counter, hsn_code;
    /**
     * Checkbox states stored as 1 for checked and 0 for unchecked.
     */
    private int w_at_gwt, mc_at_gwt;

    /**
     * Publishes this screen's combo boxes through static references; they are reassigned on every
     * initialize, so the last loaded instance of the screen wins.
     */
    public static ComboBox<String> static_cob_mainproduct, static_cob_category, static_cob_model, static_cob_counter,
            static_cob_hsnc, static_cob_purity;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // These static copies must be set before anything else could read them, which is why they
        // are the first statements here.
        static_cob_mainproduct = cob_mainproduct;
        static_cob_category = cob_category;
        static_cob_model = cob_model;
        static_cob_counter = cob_counter;
        static_cob_hsnc = cob_hsnc;
        static_cob_purity = cob_purity;
        // Shared screen setup with the buttons, header label and title; the trailing 0 is passed
        // through unchanged.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit,
                lb_head_text, "Product Creation", 0);
        // clearAll resets the form and fills the combos, so the table load and the listener that
        // follow start from an empty, non-edit state.
        clearAll();
        // Loads the table with empty filters, the same pair that clearAfterSave uses.
        showData("", "");
        addListenerForTable();
        // These three combos are filled again here even though clearAll has just filled them.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        CounterDao.counterDaoCombo(cob_counter);
        HsncodeDao.hsn_codeDaoCombo(cob_hsnc);
    }

    /*------------------- Combo Action & Key Event ------------------------*/
    @FXML
    private void onActionMainproduct(ActionEvent event) {
        // Wraps the combo in a FilterComboBox each time its action fires; the new instance is not
        // kept in a field.
        new FilterComboBox(cob_mainproduct);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // ENTER commits the main product: category, model and purity lists are reloaded for it, so
        // those combos depend on this one being set first.
        if (event.getCode() == KeyCode.ENTER) {
            CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
            ModelDao.modelDaoCombo(cob_model, cob_mainproduct.getValue());
            PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
            cob_category.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            // DOWN opens the drop-down list, a pattern that every combo key handler below repeats.
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onPopupMainproduct(ActionEvent event) {
        try {
            // Opens the main product maintenance window by view name; a load failure is only
            // logged and the form stays as it is.
            sl.popupOpenWindow("soft/Mainproduct", "Mainproduct");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @FXML
    private void onActionCategory(ActionEvent event) {
        new FilterComboBox(cob_category);
    }

    @FXML
    private void onKeyCategory(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // ENTER on category jumps straight to the product code, skipping model, counter, HSN
            // and purity.
            tb_product_code.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_category.show();
        }
    }

    @FXML
    private void onPopupCategory(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/Category", "Category");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }




    @FXML
    private void onActionModel(ActionEvent event) {
        new FilterComboBox(cob_model);
    }

    @FXML
    private void onKeyModel(KeyEvent event) {
        // Model, counter, HSN and purity form their own ENTER chain, which purity closes by
        // returning to the product code.
        if (event.getCode() == KeyCode.ENTER) {
            cob_counter.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_model.show();
        }
    }

    @FXML
    private void onPopupModel(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/Model", "Model");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @FXML
    private void onActionCounter(ActionEvent event) {
        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyCounter(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_hsnc.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_counter.show();
        }
    }

    @FXML
    private void onPopupCounter(ActionEvent event) {
        try {
            // The counter window uses the view name "soft/CounterPopup", not a name that matches
            // its title.
            sl.popupOpenWindow("soft/CounterPopup", "Counter");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }



    @FXML
    private void onActionHsnc(ActionEvent event) {
        new FilterComboBox(cob_hsnc);
    }

    @FXML
    private void onKeyHsnc(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_purity.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_hsnc.show();
        }
    }

    @FXML
    private void onPopupHsnc(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/Hsncode", "Hsncode");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @FXML
    private void onActionPurity(ActionEvent event) {
        new FilterComboBox(cob_purity);
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_product_code.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_purity.show();
        }
    }

    @FXML
    private void onPopupPurity(ActionEvent event) {
        try {
            sl.popupOpenWindow("soft/Purity", "Purity");
        } catch (IOException ex) {
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    @FXML
    private void onKeyProductCode(KeyEvent event) {
        // Runs on every key event, not only ENTER, so the code field stays uppercase and at no
        // more than 4 characters while typing.
        Support.textUppercaseAndLimiter(tb_product_code, 4);
        if (event.getCode() == KeyCode.ENTER) {
            // An empty code blocks moving on; the field shakes and keeps focus.
            if (tb_product_code.getText().length() == 0) {
                Support.shakePlay(tb_product_code);
            } else {
                tb_product_name.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        // Same rule for the name field, with a limit of 45 characters.
        Support.textUppercaseAndLimiter(tb_product_name, 45);
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_product_name.getText().length() == 0) {
                Support.shakePlay(tb_product_name);
            } else {
                tb_wastage_per.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyWastagePer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // Wastage is given either as a percentage or as a direct value; a valid percentage
                // clears the direct field and skips ahead to MC per gram.
                Support.amountFormat(tb_wastage_per);
                tb_dir_wastage.clear();
                tb_mcpg.requestFocus();
            } catch (NumberFormatException ex) {
                // If formatting throws NumberFormatException, for example on non-numeric text,
                // focus moves to the direct wastage field instead.
                tb_dir_wastage.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDirWastage(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // The direct value uses weightFormat rather than amountFormat; on success the
                // percentage field is cleared, so only one of the two stays filled.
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
                // MC per gram and direct MC also exclude each other: a valid value here clears
                // direct MC and goes to save.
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
                // A valid direct MC clears MC per gram; validate then runs whether or not
                // formatting succeeded.
                Support.amountFormat(tb_dir_mc);
                tb_mcpg.clear();
                validate();
            } catch (NumberFormatException ex) {
                validate();
            }
        }
    }

    @FXML
    private void onKeyPrice(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                // Price moves on to discount whether or not it formats.
                Support.amountFormat(tb_price);
                tb_discount.requestFocus();
            } catch (NumberFormatException ex) {
                tb_discount.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyDiscount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_discount);
                // Discount ends the price chain, and validate runs in both the success and the
                // failure case.
                validate();
            } catch (NumberFormatException ex) {
                validate();
            }
        }
    }


     /*--------------------- Button Action & Key Event -------------------*/
    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Update needs a selected row; edit_access is only true while the listener has seen a
            // non-null selection, so the selected item is expected to be present.
            if (edit_access) {
                Product selected = tbl_table.getSelectionModel().getSelectedItem();
                // The database id comes from the selected table row, not from any form field.
                dataSaveUpdate(2, selected.getId(), "Updated");
            } else {
                // Create passes id 0 because no row is involved.
                dataSaveUpdate(1, 0, "Created");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit_access) {
            Product selected = tbl_table.getSelectionModel().getSelectedItem();
            dataSaveUpdate(2, selected.getId(), "Updated");
        } else {
            dataSaveUpdate(1, 0, "Created");
        }
    }

    @FXML
    private void onDelete(ActionEvent event) {
        if (edit_access) {
            // Delete is ignored unless a row is selected; the confirmation result decides between
            // deleting and resetting the form.
            Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \uD83D\uDE43");
            if (result.get() == ButtonType.OK) {
                Product selected = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3, selected.getId(), "Deleted");
            } else {
                // Cancelling the delete clears the form, which also clears the table selection and
                // so leaves edit mode.
                clearAll();
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onSearch(ActionEvent event) {
        // The search filters come from the main product combo, which may be null, and from the
        // name field.
        mainproduct = cob_mainproduct.getValue();
        // An empty name field leaves product_name at its previous value, for example the last
        // saved or selected name, so that value still filters the search.
        if (tb_product_name.getText().length() != 0) {
            product_name = tb_product_name.getText().trim();
        }
        showData(mainproduct, product_name);
    }



      /*-------------------------------- Data Save/Update ------------------------------*/
    private void validate() {
        // In the pc product type, price and discount are used and all wastage and MC fields are
        // emptied; any other type does the reverse.
        if (rb_pc_pr.isSelected()) {
            tb_wastage_per.clear();
            tb_dir_wastage.clear();
            tb_mcpg.clear();
            tb_dir_mc.clear();
            // pc mode needs a price; when it is empty the field shakes, is cleared and takes
            // focus, but the following line still moves focus to save.
            if (tb_price.getText().length() == 0) {
                Support.textFieldShakePlayClearAndRefocus(tb_price);
            }
            btn_save.requestFocus();
        } else {
            tb_price.clear();
            tb_discount.clear();
            btn_save.requestFocus();
        }
    }

    private void dataSaveUpdate(int key, int id, String status) {
        // validate runs first, so the fields that do not belong to the current product type are
        // already empty when they are read below.
        validate();
        
        // Checkboxes become the 1/0 flags that the DAO call expects.
        if (cb_w_at_gwt.isSelected()) {
            w_at_gwt = 1;
        } else {
            w_at_gwt = 0;
        }
        if (cb_mc_at_gwt.isSelected()) {
            mc_at_gwt = 1;
        } else {
            mc_at_gwt = 0;
        }
        // Each text field is copied only when non-empty; empty ones keep the field's previous
        // value, which is 0 after any clear.
        if (tb_product_code.getText().length() != 0) {
            product_code = tb_product_code.getText().trim();
        }
        if (tb_product_name.getText().length() != 0) {
            product_name = tb_product_name.getText().trim();
        }
        if (tb_wastage_per.getText().length() != 0) {
            // Double.valueOf throws NumberFormatException on non-numeric text, leaving this method
            // before anything is saved or cleared.
            w_per = Double.valueOf(tb_wastage_per.getText().trim());
        }
        if (tb_dir_wastage.getText().length() != 0) {
            dir_w = Double.valueOf(tb_dir_wastage.getText().trim());
        }
        if (tb_mcpg.getText().length() != 0) {
            mcpg = Double.valueOf(tb_mcpg.getText().trim());
        }
        if (tb_dir_mc.getText().length() != 0) {
            dir_mc = Double.valueOf(tb_dir_mc.getText().trim());
        }
        if (tb_price.getText().length() != 0) {
            price = Double.valueOf(tb_price.getText().trim());
        }
        if (tb_discount.getText().length() != 0) {
            discount = Double.valueOf(tb_discount.getText().trim());
        }
        // Radio buttons map to the pc codes; with none selected, pc falls back to 0, the same as
        // general.
        if (rb_show_all.isSelected()) {
            pc = 1;
        } else if (rb_genral_pr.isSelected()) {
            pc = 0;
        } else if (rb_pc_pr.isSelected()) {
            pc = 2;
        } else if (rb_tray_pr.isSelected()) {
            pc = 3;
        } else if (rb_purchase_pr.isSelected()) {
            pc = 4;
        } else {
            pc = 0;
        }

        // Combo values are read as they are; any of them may be null when nothing is chosen.
        mainproduct = cob_mainproduct.getValue();
        category = cob_category.getValue();
        model = cob_model.getValue();
        counter = cob_counter.getValue();
        hsn_code = cob_hsnc.getValue();
        purity = cob_purity.getValue();
        
        // Saving needs a non-empty main product and product name; if this check fails, nothing is
        // saved and the form is left unchanged with no message.
        if (mainproduct != null && !mainproduct.equals("") && !product_name.equals("")) {
            // One DAO call handles create, update and delete, chosen by key 1, 2 or 3, and
            // receives every form value even for a delete.
            ProductDao.cudProductDao(key, id, product_code, product_name, pc, w_per, dir_w, mcpg, dir_mc, price, discount,
                    mainproduct, category, purity, model, counter, hsn_code, w_at_gwt, mc_at_gwt);
            // After success the entry fields are cleared, but the combos and radio choice are kept
            // for the next entry.
            clearAfterSave();
        }
    }

     /*-------------------------------- Show Data In Tableview ----------------------*/
    private void showData(String mainproduct, String product) {
        // Fetches rows filtered by main product and product name; an empty pair is what initialize
        // and clearAfterSave pass.
        list = ProductDao.getProductList(mainproduct, product);
        // Each column is bound by property name, so a name such as "product_code" must match a
        // getter on Product, here getProduct_code.
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_category.setCellValueFactory(new PropertyValueFactory<>("category"));
        col_product_code.setCellValueFactory(new PropertyValueFactory<>("product_code"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_pc.setCellValueFactory(new PropertyValueFactory<>("pc"));
        col_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per"));
        col_dir_w.setCellValueFactory(new PropertyValueFactory<>("dir_w"));
        col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
        col_dir_mc.setCellValueFactory(new PropertyValueFactory<>("dir_mc"));
        col_price.setCellValueFactory(new PropertyValueFactory<>("price"));
        col_discount.setCellValueFactory(new PropertyValueFactory<>("discount"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
        col_model.setCellValueFactory(new PropertyValueFactory<>("model"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_hsn_code.setCellValueFactory(new PropertyValueFactory<>("hsn_code"));
        col_w_at_gwt.setCellValueFactory(new PropertyValueFactory<>("w_at_gwt"));
        col_mc_at_gwt.setCellValueFactory(new PropertyValueFactory<>("mc_at_gwt"));
        // Setting the new list replaces all rows in the table at once.
        tbl_table.setItems(list);
    }

    private void addListenerForTable() {
        // Copies the selected row into the form and switches the save button to update mode.
        tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
            if (newSelection != null) {
                // Setting edit_access here is what routes onSave and onDelete to keys 2 and 3.
                edit_access = true;
                btn_save.setText("Update");
                tb_product_code.setText(newSelection.getProduct_code());
                tb_product_name.setText(newSelection.getProduct_name());
                // Numbers are shown with String.valueOf, so each field holds the row's value as
                // Java prints it.
                tb_wastage_per.setText(String.valueOf(newSelection.getW_per()));
                tb_dir_wastage.setText(String.valueOf(newSelection.getDir_w()));
                tb_mcpg.setText(String.valueOf(newSelection.getMcpg()));
                tb_dir_mc.setText(String.valueOf(newSelection.getDir_mc()));
                tb_price.setText(String.valueOf(newSelection.getPrice()));
                tb_discount.setText(String.valueOf(newSelection.getDiscount()));
                cob_mainproduct.setValue(newSelection.getMainproduct());
                cob_category.setValue(newSelection.getCategory());
                cob_model.setValue(newSelection.getModel());
                cob_counter.setValue(newSelection.getCounter());
                cob_hsnc.setValue(newSelection.getHsn_code());
                cob_purity.setValue(newSelection.getPurity());
                // Maps the stored pc code back to its radio button with the same numbering as
                // dataSaveUpdate; unknown codes select general.
                switch (newSelection.getPc()) {
                    case 0:
                        rb_genral_pr.setSelected(true);
                        break;
                    case 1:
                        rb_show_all.setSelected(true);
                        break;
                    case 2:
                        rb_pc_pr.setSelected(true);
                        break;
                    case 3:
                        rb_tray_pr.setSelected(true);
                        break;
                    case 4:
                        rb_purchase_pr.setSelected(true);
                        break;
                    default:
                        rb_genral_pr.setSelected(true);
                        break;
                }
                if (newSelection.getW_at_gwt() == 1) {
                    cb_w_at_gwt.setSelected(true);
                } else {
                    cb_w_at_gwt.setSelected(false);
                }
                if (newSelection.getMc_at_gwt() == 1) {
                    cb_mc_at_gwt.setSelected(true);
                } else {
                    cb_mc_at_gwt.setSelected(false);
                }
                // Focus goes to the name field, leaving the product code as it is.
                tb_product_name.requestFocus();
            } else {
                // A null selection, for example after clearSelection, leaves edit mode and
                // restores the save label.
                edit_access = false;
                btn_save.setText("Save");
            }
        });
    }

    /*----------------- Clear All Fields --------------*/
    private void clearAfterSave() {
        // Reloads the table with empty filters so the saved, updated or deleted row shows at once.
        showData("", "");
        // Only the text fields, the checkboxes and the numeric state are reset; the combos, the
        // radio choice and the button label are left as they are.
        edit_access = false;
        product_code = "";
        product_name = "";
        pc = 0;
        w_per = 0;
        dir_w = 0;
        mcpg = 0;
        dir_mc = 0;
        price = 0;
        discount = 0;
        w_at_gwt = 0;
        mc_at_gwt = 0;
        tb_product_code.clear();
        tb_product_name.clear();
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        tb_price.clear();
        tb_discount.clear();
        cb_w_at_gwt.setSelected(false);
        cb_mc_at_gwt.setSelected(false);
        tb_product_code.requestFocus();
    }

    private void clearAll() {
        // Full reset back to create mode, used at start-up, by onClear and when a delete is
        // cancelled.
        btn_save.setText("Save");
        edit_access = false;
        mainproduct = "";
        category = "";
        product_code = "";
        product_name = "";
        pc = 0;
        w_per = 0;
        dir_w = 0;
        mcpg = 0;
        dir_mc = 0;
        price = 0;
        discount = 0;
        w_at_gwt = 0;
        mc_at_gwt = 0;
        purity = "";
        model = "";
        counter = "";
        hsn_code = "";
        tb_product_code.clear();
        tb_product_name.clear();
        tb_wastage_per.clear();
        tb_dir_wastage.clear();
        tb_mcpg.clear();
        tb_dir_mc.clear();
        tb_price.clear();
        tb_discount.clear();
        // The general product type is the default selection.
        rb_genral_pr.setSelected(true);
        cb_w_at_gwt.setSelected(false);
        cb_mc_at_gwt.setSelected(false);
        // The selection of each combo is cleared before the lists are refilled below.
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_category.getSelectionModel().clearSelection();
        cob_model.getSelectionModel().clearSelection();
        cob_counter.getSelectionModel().clearSelection();
        cob_hsnc.getSelectionModel().clearSelection();
        cob_purity.getSelectionModel().clearSelection();
        // Clearing the table selection fires the listener with null, which also sets edit_access
        // to false.
        tbl_table.getSelectionModel().clearSelection();
        // The base combos are refilled on every full reset, not only at start-up.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        CounterDao.counterDaoCombo(cob_counter);
        HsncodeDao.hsn_codeDaoCombo(cob_hsnc);
        // The dependent lists are loaded for the main product value read just after its selection
        // was cleared.
        CategoryDao.categoryDaoCombo(cob_category, cob_mainproduct.getValue());
        ModelDao.modelDaoCombo(cob_model, cob_mainproduct.getValue());
        PurityDao.purityDaoCombo(cob_purity, cob_mainproduct.getValue());
        // Focus returns to the main product combo, the start of the ENTER chain.
        cob_mainproduct.requestFocus();
    }

}
