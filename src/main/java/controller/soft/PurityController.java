/*
 * Keeps the purity records of a chosen main product. ENTER in the product combo loads that
 * product's rows into the table. The text boxes and check boxes feed dataSaveUpdate, which sends a
 * save, update or delete through PurityDao and shows the list it returns. The instance fields hold
 * the values read from the form between steps, while edit and edit_access record which row the
 * pencil button loaded, so Save turns into an update of that row's id. After each accepted write,
 * the purity combo held statically by ProductController and the dashboard metal rates are
 * refreshed, and clear resets the form but keeps the chosen product.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.PurityDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

import pojo.soft.Purity;

public class PurityController implements Initializable {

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
    //Variables.................................................
    private ObservableList<Purity> list;
    //POJO......................................................
    private Purity edit;
    /**
     * Form values taken by the last dataSaveUpdate; an empty text box leaves the earlier value
     * here, and clear and clearAll set these back to empty strings and zero.
     */
    private String mainproduct = "", purity = "";
    private double cal = 0, rate = 0;
    /**
     * Check box states are stored as 1 or 0, and sort holds the order parsed from tb_sort.
     */
    private int visible = 0, cal_effect = 0, sort = 0;
    /**
     * True from a pencil click until the next clear or clearAll, and it picks key 2 over key 1 in
     * onSave and onKeySave.
     */
    private boolean edit_access = false;
    @FXML
    private CheckBox cb_visible;
    @FXML
    private CheckBox cb_cal_effect;
    @FXML
    private TableView<Purity> tbl_table;
    @FXML
    private TableColumn<Purity, Purity> col_action;
    @FXML
    private TableColumn<Purity, String> col_sort;
    @FXML
    private TableColumn<Purity, String> col_mainproduct;
    @FXML
    private TableColumn<Purity, String> col_purity;
    @FXML
    private TableColumn<Purity, String> col_calculation;
    @FXML
    private TableColumn<Purity, String> col_rate;
    @FXML
    private TableColumn<Purity, String> col_ce;
    @FXML
    private TableColumn<Purity, String> col_visible;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private TextField tb_purity;
    @FXML
    private TextField tb_calculation;
    @FXML
    private TextField tb_rate;
    @FXML
    private TextField tb_sort;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Purity Creation", 1);
        // Starts with the product list loaded, an empty table and both check boxes ticked.
        clearAll();
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The returned list replaces the table contents and is also kept in list.
            list = PurityDao.getPurityList(cob_mainproduct.getValue(), "");
            showData(list);
            tb_purity.requestFocus();
        }
    }

    @FXML
    private void onKeyPurity(KeyEvent event) {
        // Runs on every key, not only ENTER, so the box is uppercased and held to 45 characters
        // while typing.
        Support.textUppercaseAndLimiter(tb_purity, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_calculation.requestFocus();
        }
    }

    @FXML
    private void onKeyCalculation(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_calculation);
                tb_rate.requestFocus();
            } catch (NumberFormatException ex) {
                if (tb_purity.getText().length() != 0) {
                    tb_calculation.clear();
                    Support.shakePlay(tb_calculation);
                    tb_calculation.requestFocus();
                } else {
                    tb_rate.requestFocus();
                }
            }
        }
    }

    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_rate);

                btn_save.requestFocus();
            } catch (NumberFormatException ex) {
                btn_save.requestFocus();
            }
        }
    }

    @FXML
    private void onKeySort(KeyEvent event) {
        // Applied on every key, keeping the sort box to numbers of at most 10 characters.
        Support.numberAndLimitFormat(tb_sort, 10);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Same branch as onSave, so ENTER on the focused button and a click act alike; edit is
            // set whenever edit_access is true, because only the pencil handler makes it true.
            if (!edit_access) {
                dataSaveUpdate(1, 0);
            } else {
                dataSaveUpdate(2, edit.getId());
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (!edit_access) {
            dataSaveUpdate(1, 0);
        } else {
            dataSaveUpdate(2, edit.getId());
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    // key: 1 = save, 2 = update, 3 = delete
    private void dataSaveUpdate(int key, int id) {
        //Data
        mainproduct = cob_mainproduct.getValue();
        // Each box is read only when non-empty. Text that Double.valueOf or Integer.valueOf
        // cannot parse abandons the save.
        if (tb_purity.getText().length() != 0) {
            purity = tb_purity.getText().trim();
        }
        // Fields are assigned one by one, so a later failure keeps earlier results: calculation
        // "91.6" with sort "x" leaves cal at 91.6 but writes nothing.
        try {
            if (tb_calculation.getText().length() != 0) {
                cal = Double.valueOf(tb_calculation.getText().trim());
            }
            if (tb_sort.getText().length() != 0) {
                sort = Integer.valueOf(tb_sort.getText().trim());
            }
            if (tb_rate.getText().length() != 0) {
                rate = Double.valueOf(tb_rate.getText().trim());
            }
        } catch (NumberFormatException ex) {
            return;
        }
        // Ticked maps to 1 and unticked to 0, the same encoding the pencil handler reads back from
        // getCe and getVisible.
        if (cb_visible.isSelected()) {
            visible = 1;
        } else {
            visible = 0;
        }
        if (cb_cal_effect.isSelected()) {
            cal_effect = 1;
        } else {
            cal_effect = 0;
        }
        // With no product chosen there is no DAO call and no reset, so the form keeps its text;
        // deletes also need a product in the combo.
        if (mainproduct != null && !mainproduct.equals("")) {
            // PurityDao gets the key, the id and every form value and returns the list shown next;
            // for key 3 the id is the clicked row's while the other values are whatever the form
            // holds.
            showData(PurityDao.purityDao(key, id, purity, cal, rate, cal_effect, sort, visible, mainproduct));
            // This keeps the purity combo on the product screen in step with this table and
            // selects the purity name just sent, or none after a delete.
            populatePurityCombo(mainproduct, key == 3 ? null : purity);
            DashBoardController.displayMetalRates();
            // clear, not clearAll, so the chosen product and the refreshed table stay on screen
            // for the next entry.
            clear();
        }
    }

    /**
     * Loads the purity names for product mp into ProductController's static combo and sets its
     * value to purity, which may be null to leave nothing selected.
     */
    public void populatePurityCombo(String mp, String purity) {
        ObservableList<String> coblist = PurityDao.purityDaoCombo(mp);
        ProductController.static_cob_purity.setItems(coblist);
        ProductController.static_cob_purity.setValue(purity);
    }

    /**
     * Sets list as the table items and installs every column's factories again on each call; the
     * action column takes the whole Purity row as its value so its buttons can act on it.
     */
    private void showData(ObservableList<Purity> list) {
        tbl_table.setItems(list);
        col_action.setCellValueFactory(
                new Callback<TableColumn.CellDataFeatures<Purity, Purity>, ObservableValue<Purity>>() {
            public ObservableValue<Purity> call(TableColumn.CellDataFeatures<Purity, Purity> features) {
                return new ReadOnlyObjectWrapper(features.getValue());
            }
        });

        col_action.setCellFactory(
                new Callback<TableColumn<Purity, Purity>, TableCell<Purity, Purity>>() {
            public TableCell<Purity, Purity> call(TableColumn<Purity, Purity> btnCol) {
                // Each cell owns one edit and one delete button with their icons, reused as the
                // table recycles the cell for other rows.
                return new TableCell<Purity, Purity>() {

                    de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView fa_trash = new de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView(de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon.TRASH);
                    private final JFXButton deleteButton = new JFXButton("", fa_trash);
                    de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView fa_edit = new de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView(de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon.PENCIL);
                    private final JFXButton editButton = new JFXButton("", fa_edit);

                    @Override
                    protected void updateItem(final Purity tl, boolean empty) {
                        super.updateItem(tl, empty);
                        // Empty rows get no buttons.
                        if (tl == null) {
                            setGraphic(null);
                            return;
                        }
                        //delete
                        fa_trash.setFill(Color.RED);
                        // Icons are red and turn black while the pointer is over the button.
                        deleteButton.setOnMouseEntered((event) -> {
                            fa_trash.setFill(Color.BLACK);
                        });
                        deleteButton.setOnMouseExited((event) -> {
                            fa_trash.setFill(Color.RED);
                        });
                        //edit
                        fa_edit.setFill(Color.RED);
                        editButton.setOnMouseEntered((event) -> {
                            fa_edit.setFill(Color.BLACK);
                        });
                        editButton.setOnMouseExited((event) -> {
                            fa_edit.setFill(Color.RED);
                        });
                        //font-size-css
                        fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                        fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                        // A new HBox holding the same two buttons is built on every update.
                        HBox manageBtn = new HBox(editButton, deleteButton);
                        setGraphic(manageBtn);
                        //edit function....................
                        editButton.setOnAction((event) -> {
                            // The row is looked up by the cell's index at click time, so it
                            // matches the row the recycled cell shows now.
                            edit = getTableView().getItems().get(getIndex());
                            //Set for update button.............
                            btn_save.setText("Update");
                            edit_access = true;
                            //set values for edit field................................
                            tb_purity.setText(edit.getPurity_name());
                            // String.valueOf turns the stored numbers back into text that
                            // dataSaveUpdate parses again on Update.
                            tb_calculation.setText(String.valueOf(edit.getCalculation()));
                            tb_rate.setText(String.valueOf(edit.getRate()));
                            tb_sort.setText(String.valueOf(edit.getSort()));
                            // A stored 1 ticks the box and any other value unticks it.
                            if (edit.getCe() == 1) {
                                cb_cal_effect.setSelected(true);
                            } else {
                                cb_cal_effect.setSelected(false);
                            }
                            if (edit.getVisible()== 1) {
                                cb_visible.setSelected(true);
                            } else {
                                cb_visible.setSelected(false);
                            }
                        });
                        //delete function.....................
                        deleteButton.setOnAction((event) -> {
                            Purity remove = getTableView().getItems().get(getIndex());
                            System.out.println(" id : " + remove.getId());
                            // Deleting goes through dataSaveUpdate with key 3, so the table,
                            // product combo and dashboard refresh as for a save; focus then
                            // returns to purity.
                            dataSaveUpdate(3, remove.getId());
                            tb_purity.requestFocus();
                        });
                    }
                };
            }
        });
        // Each name must match a property or getter on Purity, such as purity_name, or
        // PropertyValueFactory leaves the cells blank.
        col_sort.setCellValueFactory(new PropertyValueFactory<>("sort"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_purity.setCellValueFactory(new PropertyValueFactory<>("purity_name"));
        col_calculation.setCellValueFactory(new PropertyValueFactory<>("calculation"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_ce.setCellValueFactory(new PropertyValueFactory<>("ce"));
        col_visible.setCellValueFactory(new PropertyValueFactory<>("visible"));
    }

    /**
     * Reset after a write: edit mode ends, the value fields return to empty and zero, text boxes
     * empty, both check boxes are ticked again and focus goes to purity, while the product combo
     * and table stay as they are.
     */
    private void clear() {
        btn_save.setText("Save");
        edit_access = false;
        //POJO
        mainproduct = "";
        purity = "";
        cal = 0;
        rate = 0;
        visible = 0;
        sort = 0;
        cal_effect = 0;
        //UI
        tb_purity.clear();
        tb_calculation.clear();
        tb_rate.clear();
        tb_sort.clear();
        cb_cal_effect.setSelected(true);
        cb_visible.setSelected(true);
        tb_purity.requestFocus();
    }

    /**
     * Full reset used at start and by the clear button: reloads the product combo, swaps in an
     * empty table list, applies the same field reset as clear, drops any table selection and
     * focuses the product combo.
     */
    private void clearAll() {
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        list = FXCollections.observableArrayList();
        showData(list);
        btn_save.setText("Save");
        edit_access = false;
        //POJO
        mainproduct = "";
        purity = "";
        cal = 0;
        rate = 0;
        sort = 0;
        visible = 0;
        cal_effect = 0;
        //UI
        tb_purity.clear();
        tb_calculation.clear();
        tb_rate.clear();
        tb_sort.clear();
        cb_cal_effect.setSelected(true);
        cb_visible.setSelected(true);
        tbl_table.getSelectionModel().clearSelection();
        cob_mainproduct.requestFocus();
    }
}
