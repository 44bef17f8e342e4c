/*
 * Records a creditor entry against the girivi account held in GiriviHistoryController.gh. clearAll
 * copies that account's header details onto the screen, reads its active flag and id, and loads
 * its history rows into the table. The user picks a date, a creditor, a principal and a rate, and
 * saveData sends them to GiriviDao.giriviAccountData and shows the rows it returns through
 * showData. saveData then runs clearAll again, which reloads the table from
 * GiriviDao.getGriviAccountData. Saving is refused whenever active is not 1, and ENTER moves focus
 * from the date to the creditor, principal, rate and save button in turn.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.GiriviDao;
import dao.soft.LendersDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.ZoneId;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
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
import javafx.scene.text.Text;

import pojo.soft.GiriviHistory;

import suport.FilterComboBox;

public class GiriviCreditorEntryController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private Text txt_vno, txt_name, txt_phone, txt_address, txt_ref, txt_item, txt_pcs, txt_weight;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private ComboBox<String> cob_creditor;
    @FXML
    private TextField tb_principal, tb_roi;
    @FXML
    private TableView<GiriviHistory> tbl_table;
    @FXML
    private TableColumn<GiriviHistory, GiriviHistory> col_action;
    @FXML
    private TableColumn<GiriviHistory, String> col_vno, col_trans_date, col_principal_amount, col_per, col_intrest_amount, col_total_amount, col_paid_amount;

    ScreenLoader sl = new ScreenLoader();

    private String db;
    /**
     * Account state is copied from GiriviHistoryController.gh in clearAll; while gh is null,
     * active keeps its last value (0 before any account is read), so every save attempt shows the
     * closed-account error.
     */
    private int vno, active, table, girivi_id;
    private boolean edit_access;

    private java.sql.Date trans_date;
    private String remarks;
    private String creditor;

    /**
     * All three are reset to 0 by clearAll; charges is sent with each save as it stands, and roi
     * stays 0 when the rate box is empty.
     */
    private double principal, charges, roi;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Sets up the shared header, buttons and title through Get.openFxBasicNeeds, then clearAll
        // fills the screen from the selected account.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Creditor Entry", 1);
        clearAll();
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyTransDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_creditor.requestFocus();
        }
    }

    @FXML
    private void onKeyCreditorName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_principal.requestFocus();
        }
    }

    @FXML
    private void onActionCreditorName(ActionEvent event) {
        new FilterComboBox(cob_creditor);
    }

    @FXML
    private void onKeyPrincipal(KeyEvent event) {
        // numberFormat runs on every key, not only ENTER, before focus moves on.
        Support.numberFormat(tb_principal);
        if (event.getCode() == KeyCode.ENTER) {
            tb_roi.requestFocus();
        }
    }

    @FXML
    private void onKeyRoi(KeyEvent event) {
        Support.numberFormat(tb_roi);
        if (event.getCode() == KeyCode.ENTER) {
            try {
                btn_save.requestFocus();
            } catch (NumberFormatException ex) {
                Support.shakePlay(tb_roi);
            }
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        // Applies the same checks as onSave, so pressing ENTER on the focused save button saves
        // exactly like a click.
        if (event.getCode() == KeyCode.ENTER) {
            if (active == 1) {
                if (edit_access) {
                    saveData(2, vno);
                } else {
                    saveData(1, 0);
                }
            } else {
                MakeAlert.error("Account is Closed, View Only");
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (active == 1) {
            // Uses key 2 with the current vno when edit_access is set, otherwise key 1 with vno 0;
            // every clearAll resets edit_access to false.
            if (edit_access) {
                saveData(2, vno);
            } else {
                saveData(1, 0);
            }
        } else {
            MakeAlert.error("Account is Closed, View Only");
        }
    }

    /**
     * The vno parameter shadows the field, so the value passed in, not the field, reaches the DAO.
     */
    private void saveData(int key, int vno) {
        // A missing date resets the form and discards the input without saving.
        if (dp_trans_date.getValue() == null) {
            clearAll();
            return;
        }
        // Converts the picked LocalDate to midnight in the system time zone, then to a
        // java.sql.Date holding that instant's milliseconds.
        java.util.Date date = java.util.Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        trans_date = new java.sql.Date(date.getTime());
        table = 1;
        creditor = cob_creditor.getValue();
        // Nothing is saved when the principal box is empty, but clearAll below still runs; text
        // that Double.valueOf cannot parse throws NumberFormatException out of this method before
        // clearAll is reached.
        if (tb_principal.getText().length() != 0) {
            principal = Double.valueOf(tb_principal.getText().trim());
            // An empty rate box leaves roi at the 0 set by the last clearAll.
            if (tb_roi.getText().length() != 0) {
                roi = Double.valueOf(tb_roi.getText().trim());
            }
            // The rows returned by the DAO are shown first, but the clearAll call right after
            // reloads the table from getGriviAccountData whenever an account is selected.
            showData(GiriviDao.giriviAccountData(key, vno, girivi_id, 0, true, trans_date, remarks, principal, charges, roi, 0.0, null, table, creditor));
        }
        clearAll();
    }

    /**
     * Replaces the table items and reinstalls every cell factory on each call. The names given to
     * PropertyValueFactory must match getters of GiriviHistory; for example, "vno" reads getVno(),
     * and the paid column reads "c_principal".
     */
    private void showData(ObservableList<GiriviHistory> data) {
        tbl_table.setItems(data);
        // The action column's value is the whole row object, so each cell receives the
        // GiriviHistory it belongs to.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(param -> new TableCell<GiriviHistory, GiriviHistory>() {
            final FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
            final FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
            private final JFXButton edit_button = new JFXButton("", fa_edit);
            private final JFXButton trash_button = new JFXButton("", fa_trash);

            @Override
            protected void updateItem(GiriviHistory tl, boolean empty) {
                super.updateItem(tl, empty);
                // Cells are reused for empty rows, so a null item removes the buttons instead of
                // leaving the graphic from a previous row.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                // Icons are red at rest and turn black while the pointer is over their button.
                fa_edit.setFill(Color.RED);
                edit_button.setOnMouseEntered(event -> {
                    fa_edit.setFill(Color.BLACK);
                });
                edit_button.setOnMouseExited(event -> {
                    fa_edit.setFill(Color.RED);
                });
                fa_trash.setFill(Color.RED);
                trash_button.setOnMouseEntered(event -> {
                    fa_trash.setFill(Color.BLACK);
                });
                trash_button.setOnMouseExited(event -> {
                    fa_trash.setFill(Color.RED);
                });
                fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(edit_button, trash_button));
                edit_button.setOnAction(event -> {
                    // The row is looked up by the cell's current index in the table's items.
                    GiriviHistory edit = getTableView().getItems().get(getIndex());
                });
                trash_button.setOnAction(event -> {
                    GiriviHistory delete = getTableView().getItems().get(getIndex());
                    Optional<ButtonType> result = MakeAlert.confirmation("Are you sure for Delete Data");
                    if (result.get() == ButtonType.OK) {
                    }
                });
            }
        });
        col_vno.setCellValueFactory(new PropertyValueFactory<>("vno"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_principal_amount.setCellValueFactory(new PropertyValueFactory<>("principal"));
        col_per.setCellValueFactory(new PropertyValueFactory<>("per"));
        col_intrest_amount.setCellValueFactory(new PropertyValueFactory<>("intrest"));
        col_total_amount.setCellValueFactory(new PropertyValueFactory<>("total"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<>("c_principal"));
    }

    private void clearAll() {
        // gh is static state shared with GiriviHistoryController; when it is null, the header
        // texts, table, active and girivi_id keep whatever they held before.
        if (GiriviHistoryController.gh != null) {
            active = GiriviHistoryController.gh.getActive();
            girivi_id = GiriviHistoryController.gh.getTb_girivi_id();
            txt_vno.setText(String.valueOf(GiriviHistoryController.gh.getVno()));
            txt_name.setText(GiriviHistoryController.gh.getCustomer_name());
            txt_phone.setText(GiriviHistoryController.gh.getPhone_number());
            txt_address.setText(GiriviHistoryController.gh.getVillage());
            txt_ref.setText("");
            txt_item.setText(GiriviHistoryController.gh.getDescription());
            txt_pcs.setText(String.valueOf(GiriviHistoryController.gh.getQty()));
            txt_weight.setText(String.valueOf(GiriviHistoryController.gh.getWeight()));
            // Reloads the account's history rows, passing 1 as the second argument, the same value
            // saveData passes as table.
            showData(GiriviDao.getGriviAccountData(GiriviHistoryController.gh.getTb_girivi_id(), 1));
        }
        // Refills the creditor choices on every clear, which also runs after each save and
        // refresh.
        LendersDao.lendersDaoCombo(cob_creditor);
        edit_access = false;
        btn_save.setText("Save");
        db = JewelTalkUtils.dbName();
        remarks = "";
        principal = 0;
        charges = 0;
        roi = 0;

        tb_principal.clear();
        tb_roi.clear();

        // The date is reset through DateBlocker, and focus returns to the creditor combo, the
        // first field after the date.
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);
        cob_creditor.requestFocus();
    }

}
