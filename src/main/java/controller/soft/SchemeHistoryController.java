/*
 * Runs a JavaFX "Scheme History" screen that reads filter controls, asks
 * SchemeHistoryDao.getSchemeHistory for matching rows and shows them in a table that can be
 * printed through SchemeJrxml. The filters are a date range, an active flag, phone number, plan
 * amount, sm_name text, and a closed/droped status chosen by radio button. initialize prepares the
 * header and buttons, resets every filter through clearAll and loads the branch name that onPrint
 * later passes along. Search and print both read the two date pickers without a null check, so
 * they depend on clearAll having set both pickers. Column bindings and the action cell factory are
 * set again on every search.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.MakeAlert;

import dao.Get;
import dao.soft.SalebillDao;
import dao.soft.SchemeHistoryDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import jrxml.scheme.SchemeJrxml;

import pojo.soft.SalebillSettings;
import pojo.soft.SchemeHistory;

public class SchemeHistoryController implements Initializable {

    @FXML
    private HBox hb_rb;
    @FXML
    private Label lb_head_text;

    @FXML
    private ToggleGroup inActive;

    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;

    @FXML
    private CheckBox cb_date_range, cb_active;

    @FXML
    private DatePicker dp_from_date, dp_to_date;

    @FXML
    private RadioButton rb_all, rb_closed, rb_droped;

    @FXML
    private JFXButton btn_search, btn_print, btn_refresh, btn_exit;

    @FXML
    private TextField tb_phone_number, tb_plan_amount, tb_sm_name;

    @FXML
    private TableView<SchemeHistory> tbl_table;

    @FXML
    private TableColumn<SchemeHistory, SchemeHistory> col_action;

    @FXML
    private TableColumn<SchemeHistory, String> col_status, col_mid, col_billno, col_customer_name, col_phone_number, col_join_date,
            col_plan_amount, col_total_terms, col_total_amount, col_last_paid, col_paid_terms, col_paid_amount, col_pending_terms, col_sm_name,
            col_close_date;

    /**
     * Trimmed filter text, reset to an empty string at the start of every search and in clearAll,
     * so a blank box is sent to the DAO as "".
     */
    private String ph_number;
    private String plan_amount;
    private String sm_name;

    /**
     * Branch name passed to the printed report; stays null if loading the settings fails or
     * returns no rows.
     */
    private String br_name;
    /**
     * Copies of the two checkbox states, taken when a search runs and set back to true by
     * clearAll.
     */
    private boolean isActive;
    private boolean isDateSelected;

    ObservableList<SalebillSettings> sb_settings = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_search, btn_refresh, btn_print, btn_exit, lb_head_text, "Scheme History", 0);
        // Runs before the settings load so the date pickers hold today's date even if the load
        // below fails.
        clearAll();

        try {
            sb_settings = SalebillDao.getSalebillSettings();
            // Only the last settings row's branch name is kept; with several rows, earlier ones
            // are overwritten.
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }

        } catch (Exception ex) {
            // A failed load only shows an alert, so the screen stays usable but br_name stays null
            // for printing.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onCbActive(ActionEvent event) {
        // The status radio row shows only while "active" is unchecked, because the closed/droped
        // choice applies only to inactive records.
        if (cb_active.isSelected()) {
            hb_rb.setVisible(false);
        } else {
            hb_rb.setVisible(true);
        }
    }

    @FXML
    private void onRbInActiveCustomers(ActionEvent event) {
        // Maps the chosen radio button to the status text passed to the DAO: all gives "", closed
        // gives "CLOSED", droped gives "DROPED". If none is selected, no search runs.
        if (rb_all.isSelected()) {
            addSchemeHistoryTable("");
        } else if (rb_closed.isSelected()) {
            addSchemeHistoryTable("CLOSED");
        } else if (rb_droped.isSelected()) {
            addSchemeHistoryTable("DROPED");
        }
    }

    /**
     * Prints whatever the table currently holds (the last search result, or nothing after a
     * refresh). The header always shows both picker dates, even when the date range checkbox is
     * unchecked.
     */
    @FXML
    private void onPrint(ActionEvent event) {
        // Each LocalDate becomes midnight of that day in the system zone before DateBlocker
        // formats it as text.
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String to_date = DateBlocker.getStringDate(date2);
        SchemeJrxml.printSchemeHistory(tbl_table.getItems(), br_name, "Scheme History", "From Date: " + fr_date + " To: " + to_date);
    }

    @FXML
    private void onRefresh(ActionEvent event) {
        clearAll();
    }

    /**
     * Enter moves focus through phone number, plan amount, sm_name and then the search button.
     */
    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_plan_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyPlanAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_sm_name.requestFocus();
        }
    }

    @FXML
    private void onKeySmName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_search.requestFocus();
        }
    }

    @FXML
    private void onKeySearch(KeyEvent event) {
        // Enter on the search button searches with an empty status, the same as clicking it.
        if (event.getCode() == KeyCode.ENTER) {
            addSchemeHistoryTable("");
        }
    }

    @FXML
    private void onSearch(ActionEvent event) {
        // The search button always passes an empty status, so a closed or droped choice is applied
        // only when a radio button is clicked.
        addSchemeHistoryTable("");
    }

    private void addSchemeHistoryTable(String status) {
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Both bounds are midnight of the chosen day as java.sql.Date, so the DAO gets day-level
        // values without a time of day.
        java.sql.Date from_date = new java.sql.Date(date1.getTime());
        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date to_date = new java.sql.Date(date2.getTime());
        isActive = cb_active.isSelected();
        isDateSelected = cb_date_range.isSelected();
        ph_number = "";
        plan_amount = "";
        sm_name = "";

        // The length check is made before trimming, so a box holding only spaces passes it and
        // then trims to "", the same as a blank box.
        if (tb_phone_number.getText().length() != 0) {
            ph_number = tb_phone_number.getText().trim();
        }

        if (tb_plan_amount.getText().length() != 0) {
            plan_amount = tb_plan_amount.getText().trim();
        }
        
        if (tb_sm_name.getText().length() != 0) {
            sm_name = tb_sm_name.getText().trim();
        }

        // Replaces the table's list with the DAO result, so rows from the previous search are
        // dropped rather than added to.
        tbl_table.setItems(SchemeHistoryDao.getSchemeHistory(isDateSelected, from_date, to_date, isActive, ph_number, plan_amount, sm_name, status));
        // The action column's cell value is the whole row object, so each cell gets the
        // SchemeHistory it belongs to.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<SchemeHistory, SchemeHistory>() {
                // Each cell keeps one icon and one button and reuses them for every row it is
                // recycled onto.
                FontAwesomeIconView fa_view = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                private final JFXButton viewButton = new JFXButton("", fa_view);

                @Override
                protected void updateItem(SchemeHistory tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Empty or recycled cells must drop their graphic, or a button would remain on
                    // rows with no data.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    // The icon is red by default and turns black only while the mouse is over the
                    // button.
                    fa_view.setFill(Color.RED);
                    viewButton.setOnMouseEntered((MouseEvent event) -> {
                        fa_view.setFill(Color.BLACK);
                    });

                    viewButton.setOnMouseExited((MouseEvent event) -> {
                        fa_view.setFill(Color.RED);
                    });

                    fa_view.setStyle(
                            "-fx-font-family: FontAwesome; "
                            + "-fx-font-size: 1.5em;"
                    );
                    setGraphic(viewButton);

                    viewButton.setOnAction((event) -> {
                    });
                }
            };
        });

        addDataTable(col_status, col_mid, col_billno, col_customer_name, col_phone_number, col_join_date,
                col_plan_amount, col_total_terms, col_total_amount, col_last_paid, col_paid_terms, col_paid_amount,
                col_pending_terms, col_sm_name, col_close_date);
    }

    /**
     * Binds each column to a SchemeHistory property by name through PropertyValueFactory. For
     * example, "customer_name" is read from customer_nameProperty() or, failing that,
     * getCustomer_name(). A name with no matching member leaves that column's cells blank.
     */
    private static void addDataTable(TableColumn col_status, TableColumn col_mid, TableColumn col_billno, TableColumn col_customer_name, TableColumn col_phone_number,
            TableColumn col_join_date, TableColumn col_plan_amount, TableColumn col_total_terms, TableColumn col_total_amount, TableColumn col_last_paid,
            TableColumn col_paid_terms, TableColumn col_paid_amount, TableColumn col_pending_terms, TableColumn col_sm_name, TableColumn col_close_date) {

        col_status.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("status"));
        col_mid.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("mid"));
        col_billno.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("billno"));
        col_customer_name.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("customer_name"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("phone_number"));
        col_join_date.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("join_date"));
        col_plan_amount.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("plan_amount"));
        col_total_terms.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("total_terms"));
        col_total_amount.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("total_amount"));
        col_last_paid.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("last_paid"));
        col_paid_terms.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("paid_terms"));
        col_paid_amount.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("paid_amount"));
        col_pending_terms.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("pending_terms"));
        col_sm_name.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("sm_name"));
        col_close_date.setCellValueFactory(new PropertyValueFactory<SchemeHistory, String>("close_date"));

    }

    /**
     * Restores the default filters: both dates set to DateBlocker.LOCAL_DATE(), date range and
     * active checked, radio row hidden, text boxes and table emptied. The radio button selection
     * itself is left as it was.
     */
    private void clearAll() {
        hb_rb.setVisible(false);
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        isDateSelected = true;
        isActive = true;
        plan_amount = "";
        ph_number = "";
        sm_name = "";
        cb_active.setSelected(isActive);
        cb_date_range.setSelected(isDateSelected);
        tbl_table.getItems().clear();
        tb_phone_number.clear();
        tb_plan_amount.clear();
        tb_sm_name.clear();
    }

}
