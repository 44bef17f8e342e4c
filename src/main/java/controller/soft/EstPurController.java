/*
 * Runs a purchase-estimation screen in JavaFX. The user picks a purchase type, then types a
 * description, gross weight, dust weight, touch and rate, and each Enter moves focus on.
 * calFarmula fills in net weight, fine weight and amount along the way. addData turns the fields
 * into an EstPur row, appends it to the table and rebuilds the totals table through EstPurDao.
 * Save hands both tables to EstPurDao.saveEstPur, together with the print settings and branch
 * details read in initialize, and then clearAll resets the screen. The numeric fields hold the
 * current entry's values and are shared by calFarmula, addData and the clear methods.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.EstPurDao;
import dao.soft.EstimationDao;
import dao.soft.SalebillDao;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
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

import org.yaml.snakeyaml.Yaml;

import pojo.soft.EstPur;
import pojo.soft.EstPurTotals;
import pojo.soft.EstSettings;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class EstPurController implements Initializable {
    // global variables

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private TextField tb_reprint;
    @FXML
    private JFXButton btn_add, btn_save, btn_refresh, btn_exit;
    @FXML
    private TableView<EstPur> tbl_table;
    @FXML
    private TableColumn<EstPur, EstPur> col_action;
    @FXML
    private TableColumn<EstPur, String> col_purchase_type, col_description,
            col_gwt, col_dwt, col_nwt, col_tounch, col_fwt, col_rate, col_amount,
            col_fn_amount, col_sm_name;

    @FXML
    private ComboBox<String> cob_purchase_type;

    @FXML
    private TextField tb_description, tb_gross_weight, tb_dust_weight,
            tb_net_weight, tb_tounch, tb_fine_weight, tb_rate, tb_amount, tb_final_amount,
            tb_sm_name;

    @FXML
    private TableView<EstPurTotals> tbl_totals;
    @FXML
    private TableColumn<EstPurTotals, String> col_metal_type, col_tot_qty,
            col_tot_gwt, col_tot_dwt, col_tot_nwt, col_tot_fwt, col_tot_amount, col_tot_fn_amount;

    /**
     * Branch details from the salebill settings; initialize keeps only the last row's name and
     * phone.
     */
    ObservableList<SalebillSettings> sb_settings = null;

    private DateFormat df;
    /**
     * YAML map loaded from app_data/properties.yaml; only EST_dateFormat is read here, to build
     * df.
     */
    private static Map<String, String> get_properties_data = null;
    static Yaml yaml = new Yaml();

    private String br_name;
    private String br_phone1;
    private String purchase_type;
    private String description;
    private String sm_name;
    /**
     * Table size as of the last Enter on gross weight, reset only by clearAll. The
     * final-amount focus jump reads this value, not the live table size.
     */
    private int count;
    /**
     * Values of the entry being typed. addData keeps the previous value of any field left empty,
     * and clearAfterAdd zeroes them so that previous value is 0.
     */
    private double gwt, dwt, nwt, tounch, fwt, rate, amount, fn_amount;
    private int print_logo;
    private int print_branch;
    private int print_phone;
    private int print_rate;
    private int print_br_size;
    private int print_qr_size;
    private int est_style;
    private int copies;
    private String head_name;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save,
                btn_save, btn_add, btn_refresh, btn_exit, lb_head_text,
                "Purchase Estimation", 1);
        try {
            try (FileInputStream fis = new FileInputStream(new File("app_data/properties.yaml"))) {
                get_properties_data = yaml.load(fis);
            }
            df = new SimpleDateFormat(get_properties_data.get("EST_dateFormat"));
            // The loop keeps the values of the last row returned; est_style is not set here and
            // keeps its default of 0.
            ObservableList<EstSettings> est_settings = EstimationDao
                    .getEstSettings(3, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0.0, "");
            for (EstSettings es : est_settings) {
                print_logo = es.getPrint_logo();
                print_branch = es.getPrint_branch();
                print_phone = es.getPrint_phone();
                print_rate = es.getPrint_rate();
                print_br_size = es.getBr_size();
                print_qr_size = es.getQr_size();
                copies = es.getCopies();
                head_name = es.getHead_name();
            }
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
            }
        } catch (Exception ex) {
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
        clearAll();
    }

    @FXML
    private void onKeyReprint(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyPurchaseType(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_description.requestFocus();
        }
    }

    @FXML
    private void onActionPurchaseType(ActionEvent event) {
        new FilterComboBox(cob_purchase_type);
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_gross_weight.requestFocus();
        }
    }

    @FXML
    private void onKeyGrossWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Stores the row count before formatting, so the catch below can tell an empty table
            // from a started one.
            count = tbl_table.getItems().size();
            try {
                Support.weightFormat(tb_gross_weight);
                tb_dust_weight.requestFocus();
            } catch (Exception ex) {
                // If formatting throws (for example on an empty field) and rows already exist,
                // Enter on gross weight acts as a shortcut to Save; with no rows it shakes the
                // field instead.
                if (count != 0) {
                    btn_save.requestFocus();
                } else {
                    Support.shakePlay(tb_gross_weight);
                }
            }
        }
    }

    @FXML
    private void onKeyDustWeight(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_dust_weight);
                // Net weight is worked out whether or not formatting the dust field succeeded;
                // calFarmula treats an empty dust field as 0.
                calFarmula(1);
            } catch (Exception ex) {
                calFarmula(1);
            }
        }
    }

    @FXML
    private void onKeyTounch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_tounch);
                // Fine weight is worked out even if formatting fails; an empty touch field counts
                // as 100.
                calFarmula(2);
            } catch (Exception ex) {
                calFarmula(2);
            }
        }
    }

    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_rate);
                // Unlike the dust and touch fields, the amount is worked out only when the rate
                // formats cleanly.
                calFarmula(3);
            } catch (Exception ex) {
                Support.shakePlay(tb_rate);
            }
        }
    }

    @FXML
    private void onKeyFinalAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.amountFormat(tb_final_amount);
                // A non-zero count means gross weight was entered with rows already in the table,
                // so the salesman name is skipped and focus goes straight to Add. For the first
                // row, focus goes to the name field.
                if (count != 0) {
                    btn_add.requestFocus();
                } else {
                    tb_sm_name.requestFocus();
                }
            } catch (Exception ex) {
                // An empty final amount gives no shake, so Enter on a blank field does nothing.
                if (tb_final_amount.getText().length() != 0) {
                    Support.shakePlay(tb_final_amount);
                }
            }
        }
    }

    @FXML
    private void onKeySmName(KeyEvent event) {
        // Runs on every key press, so the name stays uppercase and within 45 characters while
        // typing.
        Support.textUppercaseAndLimiter(tb_sm_name, 45);
        if (event.getCode() == KeyCode.ENTER) {
            // On Enter the typed text is replaced by whatever JewelTalkUtils.getSm_name returns
            // for it.
            tb_sm_name.setText(JewelTalkUtils.getSm_name(tb_sm_name.getText()));
            btn_add.requestFocus();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            addData();
        }
    }

    @FXML
    private void onAdd(ActionEvent event) {
        addData();
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Save is refused while the table holds no rows.
            if (tbl_table.getItems().size() != 0) {
                // An empty name field leaves sm_name as it is, and after any add clearAfterAdd has
                // set it to "".
                if (tb_sm_name.getText().length() != 0) {
                    sm_name = tb_sm_name.getText();
                }
                EstPurDao.saveEstPur(tbl_totals.getItems(), tbl_table.getItems(),
                        head_name, br_name, br_phone1,
                        sm_name, "images/est_logo.png",
                        DashBoardController.est_path, est_style, copies,
                        print_logo, print_branch, print_phone, print_rate,
                        print_br_size, print_qr_size, df);
                clearAll();
            } else {
                MakeAlert.error("please Add products...!");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        // Same as the Enter path in onKeySave: rows are required, the salesman name is taken only
        // if typed, and the form is cleared after saving.
        if (tbl_table.getItems().size() != 0) {
            if (tb_sm_name.getText().length() != 0) {
                sm_name = tb_sm_name.getText();
            }
            EstPurDao.saveEstPur(tbl_totals.getItems(), tbl_table.getItems(),
                    head_name, br_name, br_phone1,
                    sm_name, "images/est_logo.png",
                    DashBoardController.est_path, est_style, copies,
                    print_logo, print_branch, print_phone, print_rate,
                    print_br_size, print_qr_size, df);
            clearAll();
        } else {
            MakeAlert.error("please Add products...!");
        }
    }

    /**
     * Copies the fields into the cached values, building the row from them. Each non-empty field
     * must parse as a double for Double.valueOf.
     */
    private void addData() {
        if (tb_gross_weight.getText().length() != 0) {
            gwt = Double.valueOf(tb_gross_weight.getText());
        }
        if (tb_dust_weight.getText().length() != 0) {
            dwt = Double.valueOf(tb_dust_weight.getText());
        }
        if (tb_net_weight.getText().length() != 0) {
            nwt = Double.valueOf(tb_net_weight.getText());
        }
        if (tb_tounch.getText().length() != 0) {
            tounch = Double.valueOf(tb_tounch.getText());
        }
        if (tb_fine_weight.getText().length() != 0) {
            fwt = Double.valueOf(tb_fine_weight.getText());
        }
        if (tb_rate.getText().length() != 0) {
            rate = Double.valueOf(tb_rate.getText());
        }
        if (tb_amount.getText().length() != 0) {
            amount = Double.valueOf(tb_amount.getText());
        }
        if (tb_final_amount.getText().length() != 0) {
            fn_amount = Double.valueOf(tb_final_amount.getText());
        }
        if (tb_sm_name.getText().length() != 0) {
            sm_name = tb_sm_name.getText();
        }
        if (tb_description.getText().length() != 0) {
            description = tb_description.getText();
        }

        // After the first add the combo box is disabled but purchase_type is not cleared, so later
        // rows reuse the same type until clearAll.
        if (cob_purchase_type.getValue() != null && cob_purchase_type.getValue().length() != 0) {
            purchase_type = cob_purchase_type.getValue();
        }
        // A row is added only with a purchase type and a non-zero final amount. Because
        // clearAfterAdd zeroes fn_amount, an empty final amount field blocks the add.
        if (!purchase_type.equals("") && fn_amount != 0) {
            EstPur ep = new EstPur(purchase_type, description, sm_name, gwt, dwt, nwt, tounch, fwt, rate, amount, fn_amount);
            showTable(ep);
            clearAfterAdd();
        }
    }

    /**
     * Appends the row, then binds each column to an EstPur property by name. The binding is
     * repeated on every add, and the totals are rebuilt last so they include the new row.
     */
    private void showTable(EstPur ep) {
        tbl_table.getItems().add(ep);
        // The action column's value is the row object itself, so each cell can draw a delete
        // button for its own row.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<EstPur, EstPur>() {
                private final Button deleteButton = new Button("x");

                @Override
                protected void updateItem(EstPur tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Empty rows come with a null item, so they show no button.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    setGraphic(deleteButton);
                    Get.actionButton(deleteButton);
                    deleteButton.setOnAction(
                            event -> {
                                // Looks the row up by this cell's current index at click time,
                                // then recalculates the totals for the rows that remain.
                                EstPur remove_tag = getTableView().getItems().get(getIndex());
                                tbl_table.getItems().remove(remove_tag);
                                totalsOfOldPurchase();
                                cob_purchase_type.requestFocus();
                            }
                    );
                }
            };
        });
        col_purchase_type.setCellValueFactory(new PropertyValueFactory<>("purchase_type"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_dwt.setCellValueFactory(new PropertyValueFactory<>("dwt"));
        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_tounch.setCellValueFactory(new PropertyValueFactory<>("tounch"));
        col_fwt.setCellValueFactory(new PropertyValueFactory<>("fwt"));
        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
        col_fn_amount.setCellValueFactory(new PropertyValueFactory<>("fn_amount"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
        totalsOfOldPurchase();
    }

    /**
     * Replaces the totals table with what EstPurDao.calculateEstPurTotalTableData works out from
     * the current rows. The column bindings are reapplied each time.
     */
    private void totalsOfOldPurchase() {
        tbl_totals.setItems(EstPurDao.calculateEstPurTotalTableData(tbl_table));
        col_metal_type.setCellValueFactory(new PropertyValueFactory<>("metal_type"));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("tot_qty"));
        col_tot_gwt.setCellValueFactory(new PropertyValueFactory<>("tot_gwt"));
        col_tot_dwt.setCellValueFactory(new PropertyValueFactory<>("tot_dwt"));
        col_tot_nwt.setCellValueFactory(new PropertyValueFactory<>("tot_nwt"));
        col_tot_fwt.setCellValueFactory(new PropertyValueFactory<>("tot_fwt"));
        col_tot_amount.setCellValueFactory(new PropertyValueFactory<>("tot_amount"));
        col_tot_fn_amount.setCellValueFactory(new PropertyValueFactory<>("tot_fn_amount"));
    }

    /**
     * Handles one stage of the weight-to-amount chain and moves focus to the next input. If any
     * parse throws NumberFormatException, it is reported through JewelTalkUtils and focus stays
     * where it is.
     */
    private void calFarmula(int step) {
        try {
            switch (step) {
                case 1:
                    // Gross weight must parse here; net = gross − dust, so 10.5 gross with 0.5
                    // dust gives 10.0, formatted by Support.weight.
                    gwt = Double.valueOf(tb_gross_weight.getText());
                    if (tb_dust_weight.getText().length() != 0) {
                        dwt = Double.valueOf(tb_dust_weight.getText());

                    } else {
                        dwt = 0;
                    }
                    tb_net_weight.setText(Support.weight(gwt - dwt));
                    tb_tounch.requestFocus();
                    break;
                case 2:
                    // Reads the net weight back from the field that step 1 filled in, so step 2
                    // depends on step 1 having run.
                    nwt = Double.valueOf(tb_net_weight.getText());
                    if (tb_tounch.getText().length() != 0) {
                        tounch = Double.valueOf(tb_tounch.getText());
                    } else {
                        tounch = 100;
                    }
                    // Fine = net × touch / 100; for example 10.0 net at 92 touch gives 9.2, and an
                    // empty touch (100) makes fine equal net.
                    tb_fine_weight.setText(Support.weight((nwt * tounch) * 0.01));
                    tb_rate.requestFocus();
                    break;
                case 3:
                    fwt = Double.valueOf(tb_fine_weight.getText());
                    rate = Double.valueOf(tb_rate.getText());
                    // Amount = fine × rate; for example 9.2 × 6000 gives 55200. Final amount
                    // starts at the same figure and can then be edited before Add.
                    tb_amount.setText(Support.amount(fwt * rate));
                    tb_final_amount.setText(Support.amount(fwt * rate));
                    tb_final_amount.requestFocus();
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Gets ready for the next row of the same estimate. Purchase type stays selected and locked,
     * and the salesman name field keeps its text, while the cached numbers and sm_name go back to
     * zero or empty.
     */
    private void clearAfterAdd() {
        tb_description.clear();
        tb_gross_weight.clear();
        tb_dust_weight.clear();
        tb_net_weight.clear();
        tb_tounch.clear();
        tb_fine_weight.clear();
        tb_rate.clear();
        tb_amount.clear();
        tb_final_amount.clear();
        cob_purchase_type.setDisable(true);
        tb_description.requestFocus();
        description = "";
        sm_name = "";
        gwt = 0;
        dwt = 0;
        nwt = 0;
        tounch = 0;
        fwt = 0;
        rate = 0;
        amount = 0;
        fn_amount = 0;
    }

    /**
     * Starts a new estimate: reloads the four purchase types, unlocks the combo box, and empties
     * both tables and every field, including the salesman name.
     */
    private void clearAll() {
        cob_purchase_type.setDisable(false);
        cob_purchase_type.getItems().setAll("OLD SILVER", "OLD GOLD", "PURE GOLD", "PURE SILVER");
        tb_description.clear();
        tb_gross_weight.clear();
        tb_dust_weight.clear();
        tb_net_weight.clear();
        tb_tounch.clear();
        tb_fine_weight.clear();
        tb_rate.clear();
        tb_amount.clear();
        tb_final_amount.clear();
        tb_sm_name.clear();
        tbl_table.getItems().clear();
        tbl_totals.getItems().clear();
        cob_purchase_type.getSelectionModel().clearSelection();
        cob_purchase_type.requestFocus();
        purchase_type = "";
        description = "";
        sm_name = "";
        // Zero count treats the next row as the first until a gross weight is entered again.
        count = 0;
        gwt = 0;
        dwt = 0;
        nwt = 0;
        tounch = 0;
        fwt = 0;
        rate = 0;
        amount = 0;
        fn_amount = 0;
    }
}
