/*
 * Lists closed scheme plans for a date range, optionally narrowed by plan, phone number and member
 * id. Each row has a button that reprints its closing bill, and the listed rows can be printed as
 * a report. Pressing Enter moves focus from the plan name through the two dates, the phone and the
 * member id to the fetch button. There, Enter fetches with the flag false, and slash or F10 fetch
 * with it true. onGetData converts the dates and hands every criterion to SchemeReportsDao, and
 * addDataToTable shows the result and binds the columns. The branch name read at startup from sale
 * bill settings is used only in the printed header.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.report.SchemeReportsDao;
import dao.soft.SalebillDao;
import dao.soft.SchemeDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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

import pojo.report.SchemeClose;
import pojo.report.SchemeReport;
import pojo.soft.SalebillSettings;

import suport.FilterComboBox;

public class SchemeCloseController implements Initializable {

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
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private JFXButton btn_print_preview;
    @FXML
    private Label lb_records;
    @FXML
    private TableView<SchemeClose> tbl_table;
    @FXML
    private TableColumn<SchemeClose, SchemeClose> col_action;
    @FXML
    private TableColumn<SchemeClose, String> col_status;
    @FXML
    private TableColumn<SchemeClose, String> col_fn_year;
    @FXML
    private TableColumn<SchemeClose, String> col_claim_billno;
    @FXML
    private TableColumn<SchemeClose, String> col_trans_date;
    @FXML
    private TableColumn<SchemeClose, String> col_member_id;
    @FXML
    private TableColumn<SchemeClose, String> col_member_name;
    @FXML
    private TableColumn<SchemeClose, String> col_phone_no;
    @FXML
    private TableColumn<SchemeClose, String> col_plan_name;
    @FXML
    private TableColumn<SchemeClose, String> col_card_no;
    @FXML
    private TableColumn<SchemeClose, String> col_terms;
    @FXML
    private TableColumn<SchemeClose, String> col_weight;
    @FXML
    private TableColumn<SchemeClose, String> col_amount;
    @FXML
    private TableView<SchemeClose> tbl_totals;
    @FXML
    private TableColumn<SchemeClose, String> col_weight1;
    @FXML
    private TableColumn<SchemeClose, String> col_amount1;
    /**
     * Loaded once in initialize; only the branch name of its last entry is kept.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    public static ObservableList<SchemeReport> data;

    private Date from_date;
    private Date to_date;
    /**
     * Stays null if the settings list is empty or loading it failed.
     */
    private String br_name;
    @FXML
    private ComboBox<String> cob_plan_name;
    @FXML
    private TextField tb_member_id;
    @FXML
    private TextField tb_phone_no;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds1(ap_root_pane, ap_head_pane, btn_get_data, btn_print_preview,
                btn_print_preview, btn_get_data, btn_refresh, btn_exit, lb_head_text, "Close Plan Reports", 0);
        clearAll();
        try {

            // If several settings rows exist, the loop leaves br_name with the last row's branch.
            sb_settings = SalebillDao.getSalebillSettings();
            for (SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
            }
        } catch (Exception ex) {
            // A failure is reported but the screen still opens; br_name then stays unset for
            // printing.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }

    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyPlanName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_from_date.requestFocus();
        }
    }

    @FXML
    private void onActionPlanName(ActionEvent event) {
        new FilterComboBox((cob_plan_name));
    }

    @FXML
    private void onKeyFromDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            dp_to_date.requestFocus();
        }
    }

    @FXML
    private void onKeyToDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone_no.requestFocus();
        }
    }

    @FXML
    private void onKeyPhoneNo(KeyEvent event) {
        // Applies the limit of 10 to the phone field on every key event, before the Enter check.
        Support.numberAndLimitFormat(tb_phone_no, 10);
        if (event.getCode() == KeyCode.ENTER) {
            tb_member_id.requestFocus();
        }
    }

    @FXML
    private void onKeyMemberId(KeyEvent event) {
        Support.numberAndLimitFormat(tb_member_id, 10);
        if (event.getCode() == KeyCode.ENTER) {
            btn_get_data.requestFocus();
        }
    }

    @FXML
    private void onKeyGetData(KeyEvent event) {
        // ENTER passes false and both SLASH and F10 pass true; the flag goes unchanged to
        // SchemeReportsDao, which alone decides its meaning.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    onGetData(false);
                    break;
                case SLASH:
                    onGetData(true);
                    break;
                case F10:
                    onGetData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @FXML
    private void onActionGetData(ActionEvent event) {
        onGetData(false);
    }

    @FXML
    private void onActionPrintPreview(ActionEvent event) {
        // Dates are read from the pickers, not from the last fetch, so the header shows what is
        // picked now even if the table came from other dates.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String fr_date = DateBlocker.getStringDate(date1);

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        String too_date = DateBlocker.getStringDate(date2);

        // Prints the rows currently in the table, with the branch name, a title and a date-range
        // subtitle; the last argument is passed as the literal 1.
        jrxml.scheme.SchemeReport.printSchemeCloseReport(tbl_table.getItems(), br_name, "Scheme Close Report", "From Date: " + fr_date + " To: " + too_date, "1");
    }

    private void onGetData(boolean sid) {

        // Each picked day becomes its start-of-day instant in the system zone, wrapped as
        // java.sql.Date for the query.
        java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        from_date = new Date(date1.getTime());

        java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        to_date = new Date(date2.getTime());

        String plan_name = cob_plan_name.getValue();
        // trim turns a whitespace-only entry into an empty string, which is what reaches the DAO
        // for an unused field.
        String phone_no = tb_phone_no.getText().trim();
        String member_id = tb_member_id.getText().trim();

        if (plan_name == null && phone_no == null && member_id == null) {
            MakeAlert.error("Please Refresh Then Proceed...!");
        } else {
            // All criteria, the flag and both dates go to the DAO, and its list becomes the
            // table's items directly.
            addDataToTable(SchemeReportsDao.getSchemeClosedData(plan_name, member_id, phone_no, sid, from_date, to_date));
        }
    }

    private void addDataToTable(ObservableList<SchemeClose> list) {
        tbl_table.setItems(list);
        lb_records.setText("Count : " + tbl_table.getItems().size());
        // Each action cell's value is the row object itself, so the cell factory receives the
        // whole SchemeClose.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        col_action.setCellFactory(param -> new TableCell<SchemeClose, SchemeClose>() {
            FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
            private final JFXButton button = new JFXButton("", fa_eye);

            @Override
            protected void updateItem(SchemeClose tl, boolean empty) {
                super.updateItem(tl, empty);
                // Blank rows have a null item and get no button; without the return, a reused cell
                // could keep showing a button on an empty row.
                if (tl == null) {
                    setGraphic(null);
                    return;
                }
                // The eye icon is red at rest and black while the mouse is over the button.
                fa_eye.setFill(Color.RED);
                button.setOnMouseEntered(event -> fa_eye.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa_eye.setFill(Color.RED));
                fa_eye.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(button));
                button.setOnAction((ActionEvent event) -> {
                    // The row is looked up by the cell's index when clicked, because cells are
                    // reused as the table scrolls.
                    SchemeClose sc = getTableView().getItems().get(getIndex());
                    // Reprints using the row's financial year, bill number as text and close
                    // timestamp, plus the bill type held in DashBoardController.
                    SalebillDao.billReprintTable(sc.getFn_year(), "", false, String.valueOf(sc.getBillno()), "", 0, sc.getTs_close(), DashBoardController.bill_typee);
                });
            }
        });
        // The transaction date column shows the close timestamp.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("ts_close"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
        col_claim_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
        col_member_id.setCellValueFactory(new PropertyValueFactory<>("member_id"));
        col_member_name.setCellValueFactory(new PropertyValueFactory<>("cust_name"));
        col_phone_no.setCellValueFactory(new PropertyValueFactory<>("phone_no1"));
        col_plan_name.setCellValueFactory(new PropertyValueFactory<>("plan_name"));
        col_card_no.setCellValueFactory(new PropertyValueFactory<>("card_no"));
        col_terms.setCellValueFactory(new PropertyValueFactory<>("terms"));
        // Weight is formatted to three decimals and amount to two, each via new BigDecimal from
        // the double value.
        col_weight.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getWeight()))));
        col_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));

    }

    /**
     * Resets the filters and dates and empties both tables; clear() empties the list backing the
     * table, which is the list last returned by the DAO.
     */
    private void clearAll() {
        lb_records.setText("");
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);
        SchemeDao.schemeDaoCombo1(cob_plan_name);
        cob_plan_name.setValue("");
        tb_member_id.setText("");
        tb_phone_no.setText("");
        tbl_table.getItems().clear();
        tbl_totals.getItems().clear();
    }

}
