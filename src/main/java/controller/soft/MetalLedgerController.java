/*
 * Drives a metal ledger screen with two halves: a filter area that searches ledger rows by
 * transaction date or date range, account and recipient, and an entry form whose Enter key moves
 * focus box by box while calFarmula fills in the derived weights and amounts. clearAll runs at
 * start and on Clear. It reloads recipient names and accounts, rebinds autocompletion, resets the
 * dates to today and blanks every box and most cached numbers. searchData reads the filter
 * controls into fields and hands the DAO result to addDataToTable, which fills the table with
 * debit, credit and balance columns for fine weight and amount. Each calculation step parses its
 * inputs from the text boxes again, so the cached doubles only mirror the last values read.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.BanksDao;
import dao.soft.KhataBookDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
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
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

import pojo.soft.KhataBook;

import suport.FilterComboBox;
import suport.TableColumnUtil;

public class MetalLedgerController implements Initializable {

    //  ROOT AND HEAD PANE
    @FXML
    private AnchorPane ap_root_pane, ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_refresh, btn_exit;

    //    SEARCH
    @FXML
    private JFXButton btn_see_date;
    @FXML
    private VBox vb_trans_date;
    @FXML
    private DatePicker dp_trans_date;
    @FXML
    private HBox hb_from_to_date;
    @FXML
    private CheckBox cb_date_range;
    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_search;
    //   TRANSACTION TYPE
    @FXML
    private RadioButton rb_buy_metal;
    @FXML
    private ToggleGroup transaction_type;
    @FXML
    private RadioButton rb_sell_metal;
    @FXML
    private RadioButton rb_metal_payments;
    @FXML
    private RadioButton rb_rate_cut;

    //    ENTRY
    @FXML
    private ComboBox<String> cob_from_account;
    @FXML
    private TextField tb_recipient_name;
    @FXML
    private TextField tb_particulars;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_swt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_tounch;
    @FXML
    private TextField tb_fwt;
    @FXML
    private TextField tb_rate;
    @FXML
    private TextField tb_mc_amount;
    @FXML
    private TextField tb_st_amount;
    @FXML
    private TextField tb_amount;
    @FXML
    private TextField tb_gst_per;
    @FXML
    private TextField tb_total_amount;

    //    SAVE
    @FXML
    private JFXButton btn_save;

    //   TABLE
    @FXML
    private Label lb_count;
    @FXML
    private TableView<KhataBook> tbl_table;
    @FXML
    private TableColumn<KhataBook, KhataBook> col_action;
    @FXML
    private TableColumn<KhataBook, String> col_trans_date;
    @FXML
    private TableColumn<KhataBook, String> col_account_name;
    @FXML
    private TableColumn<KhataBook, String> col_recipient_name;
    @FXML
    private TableColumn<KhataBook, String> col_particulars;
    @FXML
    private TableColumn<KhataBook, Double> col_dr_fwt;
    @FXML
    private TableColumn<KhataBook, Double> col_cr_fwt;
    @FXML
    private TableColumn<KhataBook, Double> col_balance_wt;
    @FXML
    private TableColumn<KhataBook, Double> col_dr_amount;
    @FXML
    private TableColumn<KhataBook, Double> col_cr_amount;
    @FXML
    private TableColumn<KhataBook, Double> col_balance_amount;
    /**
     * Search icon that actionSeeDate turns red in range mode and swaps to black while the mouse is
     * over btn_search.
     */
    private FontAwesomeIconView fa_search = new FontAwesomeIconView(FontAwesomeIcon.SEARCH);
    /**
     * Recipient names loaded by clearAll; they feed both the autocompletion on tb_recipient_name
     * and the new-name check in confimNewReceient.
     */
    List<String> knownNames;
    /**
     * Kept so that clearAll can dispose the previous binding before it creates a new one on the
     * same box.
     */
    private AutoCompletionBinding<String> recipientBinding;
    private String from_account, recipient_name, particulars;
    /**
     * see holds the view actionSeeDate will switch to next: 0 while the single transaction date is
     * shown, 1 while the from/to range is shown. count is the table row count, read on Enter in
     * the gross weight box. type and date_range are passed to KhataBookDao.getKhataBookList as
     * filters.
     */
    private int count, see, type, date_range;
    /**
     * Caches of the numbers last parsed by calFarmula; every step parses its inputs from the boxes
     * before it uses them, so none of these carries a value from one step to the next.
     */
    private double debit, credit, gwt, swt, nwt, tounch, fwt, rate, mc_amount, st_amount, amount, gat_per, tot_amount;

    /**
     * Runs once when the FXML is loaded: the shared header and button setup comes first, then
     * clearAll fills the account combo, the name list and the dates that the form needs.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Metal Ledger Book", 0);

//      CALL
        clearAll();

    }

    @FXML
    private void onClear(ActionEvent event) {

        clearAll();
    }

    /**
     * Toggles between the single-date box and the from/to range: passing the current see value
     * makes actionSeeDate show the other view and flip see.
     */
    @FXML
    private void onActionSeeDate(ActionEvent event) {

        actionSeeDate(see);
    }

    /**
     * Ticking or unticking the date-range box runs the search again at once, with the new
     * date_range flag.
     */
    @FXML
    private void onActionDateRagne(ActionEvent event) {

        searchData();
    }

    @FXML
    private void onActionSearch(ActionEvent event) {

        searchData();
    }

    @FXML
    private void onActionTransactionType(ActionEvent event) {

    }

    /**
     * Enter moves focus to the recipient box; other keys are left to the combo box.
     */
    @FXML
    private void onKeyFromAccount(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            tb_recipient_name.requestFocus();

        }

    }

    @FXML
    private void onActionFromAccount(ActionEvent event) {

        new FilterComboBox(cob_from_account);
    }

    @FXML
    private void onKeyRecipientName(KeyEvent event) {

        // Runs on every key event, not only on Enter, so the text is uppercased and limited to 145
        // characters as it is typed.
        Support.textUppercaseAndLimiter(tb_recipient_name, 145);

        if (event.getCode() == KeyCode.ENTER) {

            // A blank or space-only name keeps focus here instead of moving on.
            if (tb_recipient_name.getText().trim().length() != 0) {

                String enteredName = tb_recipient_name.getText().trim();

                // A known name passes straight through; a new name moves on only if the user
                // confirms it, otherwise focus stays so it can be corrected.
                if (confimNewReceient(enteredName)) {

                    tb_particulars.requestFocus();

                } else {
                    //    IF DON'T WANT TO KEEP NEW NAME
                    tb_recipient_name.requestFocus();
                }

            } else {
                tb_recipient_name.requestFocus();
            }

        }

    }

    /**
     * Returns true when names is already in knownNames, or when the user confirms the new-name
     * dialog with an OK_DONE button; cancelling or closing the dialog, which gives an empty
     * Optional, returns false. A confirmed name is not added to knownNames here, so the same name
     * is asked about again on each Enter until knownNames is reloaded with it.
     */
    private boolean confimNewReceient(String names) {

        if (!knownNames.contains(names)) {

            Optional<ButtonType> result = MakeAlert.confirmation(" \ud83d\ude43 New Recipient name Detected");

            if (result.isPresent() == true) {

                if (result.get().getButtonData() == ButtonBar.ButtonData.OK_DONE) {

                    return true;

                } else {

                    return false;

                }

            }

            return false;

        }

        return true;
    }

    @FXML
    private void onKeyParticulars(KeyEvent event) {

        // Same per-key uppercasing as the recipient box, with a limit of 545 characters.
        Support.textUppercaseAndLimiter(tb_particulars, 545);

        if (event.getCode() == KeyCode.ENTER) {

            tb_gwt.requestFocus();
        }
    }

    /**
     * Enter formats the gross weight and moves to stone weight; the net weight itself is only
     * worked out on the stone-weight Enter, which runs step 1.
     */
    @FXML
    private void onKeyGrossWeight(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

//            ROWS IN TABLE; WITH ROWS PRESENT AN INVALID WEIGHT JUMPS TO SAVE
            count = tbl_table.getItems().size();

            try {

                Support.weightFormat(tb_gwt);
                tb_swt.requestFocus();

            } catch (Exception ex) {

                // With an empty table the box shakes instead, and focus stays in it.
                if (count != 0) {
                    btn_save.requestFocus();
                } else {
                    Support.shakePlay(tb_gwt);
                }
            }

        }

    }

    /**
     * Step 1 runs whether or not the stone weight formats, because a blank stone weight counts as
     * 0 there.
     */
    @FXML
    private void onKeyStoneWeight(KeyEvent event) {

        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.weightFormat(tb_swt);
                calFarmula(1);

            } catch (Exception ex) {

                calFarmula(1);
            }

        }

    }

    /**
     * Step 2 runs even when the touch value fails to format, so the fine weight is still filled
     * in.
     */
    @FXML
    private void onKeyTounch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.amountFormat(tb_tounch);
                calFarmula(2);

            } catch (Exception ex) {

                calFarmula(2);
            }
        }
    }

    /**
     * Unlike the weight and touch boxes, a rate that fails to format shakes the box and does not
     * run step 3, so no amount is worked out without a rate.
     */
    @FXML
    private void onKeyRate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.amountFormat(tb_rate);
                calFarmula(3);

            } catch (Exception ex) {

                Support.shakePlay(tb_rate);
            }

        }
    }

    /**
     * A failed MC amount shakes the box but still moves on to the stone amount, leaving the step 3
     * amount in place; step 5 then adds nothing for it.
     */
    @FXML
    private void onKeyMcAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.amountFormat(tb_mc_amount);
                calFarmula(4);

            } catch (Exception ex) {

                Support.shakePlay(tb_mc_amount);
                tb_st_amount.requestFocus();
            }

        }
    }

    /**
     * A stone amount that fails to format skips step 5 and goes to GST, so the amount keeps
     * whatever the MC step left.
     */
    @FXML
    private void onKeyStoneAmount(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.amountFormat(tb_st_amount);
                calFarmula(5);

            } catch (Exception ex) {

                tb_gst_per.requestFocus();
            }

        }
    }

    /**
     * A GST percent that fails to format leaves the total as it is and goes to Save.
     */
    @FXML
    private void onKeyGstPer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {

            try {

                Support.amountFormat(tb_gst_per);
                calFarmula(6);

            } catch (Exception ex) {

                btn_save.requestFocus();
            }

        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {

    }

    @FXML
    private void onSave(ActionEvent event) {

    }

    /**
     * key 0 switches to range mode and sets see to 1; key 1 switches back to the single
     * transaction date and sets see to 0. Any other key changes nothing.
     */
    private void actionSeeDate(int key) {

        if (key == 0) {

            see = 1;

//          SEARCH
            btn_see_date.setText(">");

//          AREA
//          SHOW AND RESTORE
            JewelTalkUtils.showAndRestore(hb_from_to_date);
//          HIDE AND COLLAPSE
            JewelTalkUtils.hideAndCollapse(vb_trans_date);

//           SEARCH
            fa_search.setFill(Color.RED);
            // setOnMouseEntered and setOnMouseExited replace the previous handlers, so entering
            // range mode again does not stack them.
            btn_search.setOnMouseEntered(event -> {
                fa_search.setFill(Color.BLACK);

            });
            btn_search.setOnMouseExited(event -> {
                fa_search.setFill(Color.RED);
            });

            fa_search.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

        } else if (key == 1) {

            see = 0;

//          SEARCH
            btn_see_date.setText("<");

//          AREA
            JewelTalkUtils.hideAndCollapse(hb_from_to_date);
            JewelTalkUtils.showAndRestore(vb_trans_date);
        }

    }

    /**
     * Refuses to search unless both range dates are picked. Both range pickers are read even when
     * the range box is unticked, with date_range passed alongside them.
     */
    private void searchData() {

        if (dp_from_date.getValue() == null || dp_to_date.getValue() == null) {
            MakeAlert.error("Please select both From and To dates.");
            return;
        }
        // atStartOfDay in the system zone gives local midnight of the picked day, and its epoch
        // milliseconds become the java.sql.Date.
        Date date1 = Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date from_date = new java.sql.Date(date1.getTime());

        Date date2 = Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        java.sql.Date to_date = new java.sql.Date(date2.getTime());

        if (cb_date_range.isSelected()) {

            date_range = 1;

        } else {

            date_range = 0;

        }

        // from_account and recipient_name follow their boxes, and a blank box clears them.
        if (cob_from_account.getValue().length() != 0) {

            from_account = cob_from_account.getValue();

        } else {

            from_account = "";

        }

        if (tb_recipient_name.getText().length() != 0) {

            recipient_name = tb_recipient_name.getText();

        } else {

            recipient_name = "";

        }

        addDataToTable(KhataBookDao.getKhataBookList(date_range, from_date, to_date, from_account, recipient_name, type));
    }

    /**
     * Replaces the table items with the given list and updates the count label. The cell value
     * factories are bound again on every call, but they name the same KhataBook properties each
     * time, so each call gives the same columns.
     */
    private void addDataToTable(ObservableList<KhataBook> list) {

        tbl_table.setItems(list);

        lb_count.setText("Count : " + tbl_table.getItems().size());

        // Each PropertyValueFactory looks up a KhataBook property or getter by the quoted name, so
        // these strings must match the KhataBook accessors.
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_account_name.setCellValueFactory(new PropertyValueFactory<>("account_name"));
        col_recipient_name.setCellValueFactory(new PropertyValueFactory<>("recipient_name"));
        col_particulars.setCellValueFactory(new PropertyValueFactory<>("particulars"));
        col_dr_fwt.setCellValueFactory(new PropertyValueFactory<>("dr_fwt"));
        // All six numeric columns, weights and amounts alike, show three decimals.
        TableColumnUtil.setThreeDecimalCellFactory(col_dr_fwt);
        col_cr_fwt.setCellValueFactory(new PropertyValueFactory<>("cr_fwt"));
        TableColumnUtil.setThreeDecimalCellFactory(col_cr_fwt);
        col_balance_wt.setCellValueFactory(new PropertyValueFactory<>("balance_fwt"));
        TableColumnUtil.setThreeDecimalCellFactory(col_balance_wt);
        col_dr_amount.setCellValueFactory(new PropertyValueFactory<>("debit"));
        TableColumnUtil.setThreeDecimalCellFactory(col_dr_amount);
        col_cr_amount.setCellValueFactory(new PropertyValueFactory<>("credit"));
        TableColumnUtil.setThreeDecimalCellFactory(col_cr_amount);
        col_balance_amount.setCellValueFactory(new PropertyValueFactory<>("balance"));
        TableColumnUtil.setThreeDecimalCellFactory(col_balance_amount);
    }

    /**
     * step picks one stage of the entry chain: 1 net weight, 2 fine weight, 3 base amount, 4 plus
     * MC, 5 plus stone amount, 6 total with GST. A NumberFormatException from a blank or
     * unreadable box is passed to findErrorThenShowException. Every stage parses all its inputs
     * before it writes a box or moves focus, so on such an error nothing changes and focus stays
     * where it was.
     */
    private void calFarmula(int step) {

        try {

            switch (step) {

                // Gross 10.5 with stone 0.5 gives a net weight of 10 as formatted by
                // Support.weight; a blank stone weight counts as 0, so net then equals gross.
                case 1:
//-------------------------------------------------------------------------------------------------------------------
//                  GWT
                    gwt = Double.valueOf(tb_gwt.getText());

//                  TRY TO GET SWT
                    if (tb_swt.getText().length() != 0) {

                        swt = Double.valueOf(tb_swt.getText());

                    } else {

                        swt = 0;
                    }

//                  GWT - SWT = NWT
                    tb_nwt.setText(Support.weight((gwt - swt)));

//                  GO TO NEXT STEPS
                    tb_tounch.requestFocus();
                    break;

                // Reads the net weight back from its box, so a net weight typed or edited there is
                // what counts. Net 10 at touch 91.6 gives 10 × 91.6 × 0.01 = 9.16 fine weight; a
                // blank touch counts as 100, so fine then equals net.
                case 2:
//-------------------------------------------------------------------------------------------------------------------
//                  NWT
                    nwt = Double.valueOf(tb_nwt.getText());

//                  TRY TO GET TOUNCHE
                    if (tb_tounch.getText().length() != 0) {

                        tounch = Double.valueOf(tb_tounch.getText());

                    } else {

                        tounch = 100;
                    }

//                  NWT * TOUNCH % = FWT
                    tb_fwt.setText(Support.weight(nwt * tounch * 0.01));

//                  GO TO NEXT STEPS
                    tb_rate.requestFocus();
                    break;
                // Fine weight 9.16 at a rate of 5000 gives 45800 in both the amount and total
                // boxes; the total is overwritten so it never keeps an older figure with GST
                // added.
                case 3:
//-------------------------------------------------------------------------------------------------------------------
//                  GET FWT
                    fwt = Double.valueOf(tb_fwt.getText());

//                  GET RATE
                    rate = Double.valueOf(tb_rate.getText());

//                  FWT * RATE = AMOUNT
                    tb_amount.setText(Support.amount(fwt * rate));

//                  AMOUNT TO TOTAL AMOUT
                    tb_total_amount.setText(tb_amount.getText());

//                  GO TO NEXT STEPS
                    tb_mc_amount.requestFocus();
                    break;
                // The result replaces tb_amount. This step starts again from fine weight times
                // rate, so pressing Enter again gives the same amount; for example 45800 plus an
                // MC amount of 1200 gives 47000.00.
                case 4:
//-------------------------------------------------------------------------------------------------------------------
                    //                  GET AMOUNT
                    amount = Double.valueOf(Support.amount(Double.valueOf(tb_fwt.getText()) * Double.valueOf(tb_rate.getText())));

//                  GET MC AMOUNT
                    mc_amount = Double.valueOf(tb_mc_amount.getText());

//                  AMOUNT + MC_AMOUNT = AMOUNT
                    tb_amount.setText(Support.amount(amount + mc_amount));

//                  AMOUNT TO TOTAL AMOUT
                    tb_total_amount.setText(tb_amount.getText());

//                  GO TO NEXT STEPS
                    tb_st_amount.requestFocus();
                    break;
                // Same pattern as the MC step: this step starts again from fine weight times rate
                // plus the MC amount, so pressing Enter again gives the same amount. The result is
                // copied to the total.
                case 5:
//-------------------------------------------------------------------------------------------------------------------
                    //                  GET AMOUNT
                    amount = Double.valueOf(Support.amount(Double.valueOf(tb_fwt.getText()) * Double.valueOf(tb_rate.getText())));
                    try {
                        amount = Double.valueOf(Support.amount(amount + Double.valueOf(tb_mc_amount.getText())));
                    } catch (NumberFormatException ex) {
                        // An unreadable MC amount is skipped by the MC step, so it adds nothing.
                    }

//                  ST AMOUNT
                    st_amount = Double.valueOf(tb_st_amount.getText());

//                  AMOUNT + ST_AMOUNT = AMOUNT
                    tb_amount.setText(Support.amount(amount + st_amount));

//                  AMOUNT TO TOTAL AMOUT
                    tb_total_amount.setText(tb_amount.getText());

//                  GO TO NEXT STEPS
                    tb_gst_per.requestFocus();
                    break;
                // Only the total changes: tb_amount keeps the sum without GST, so repeating this
                // step never adds GST twice. For example 47000 at 3 percent gives 47000 + 1410 =
                // 48410.
                case 6:
//-------------------------------------------------------------------------------------------------------------------
                    //                  GET AMOUNT
                    amount = Double.valueOf(tb_amount.getText());

//                  GST PER
                    gat_per = Double.valueOf(tb_gst_per.getText());

//                  AMOUNT + GST
                    tb_total_amount.setText(Support.amount(amount + (amount * (gat_per * 0.01))));

//                  GO TO NEXT STEPS
                    btn_save.requestFocus();
                    break;
            }

        } catch (NumberFormatException ex) {

//            RUN ERROR CODE
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }

    /**
     * Resets the screen to a blank entry in single-date mode; the actionSeeDate(1) call below
     * hides the range box and sets see to 0. Called from initialize and the Clear button, so it
     * also reloads recipient names and accounts through the DAOs.
     */
    private void clearAll() {

//      RECIPIENT NAMES AND ACCOUNTS
        knownNames = KhataBookDao.recipientName();
        cob_from_account.getItems().setAll(BanksDao.banksDaoComboVisible(JewelTalkUtils.dbName()));

//      AUTO COMPLETE
        if (recipientBinding != null) {
            recipientBinding.dispose();
        }
        recipientBinding = TextFields.bindAutoCompletion(tb_recipient_name, knownNames);

//      DATE
        dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_trans_date);

        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_from_date);

        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        DateBlocker.changeFormatDatePicker(dp_to_date);

//      SEE DATERANGE
        actionSeeDate(1);

//      COB VALUE TO EMPTY
        cob_from_account.setValue("");

//       CLEAR TEXTFIELD
        tb_recipient_name.setText("");
        tb_particulars.setText("");
        tb_gwt.setText("");
        tb_swt.setText("");
        tb_nwt.setText("");
        tb_tounch.setText("");
        tb_fwt.setText("");
        tb_rate.setText("");
        tb_mc_amount.setText("");
        tb_st_amount.setText("");
        tb_amount.setText("");
        tb_gst_per.setText("");
        tb_total_amount.setText("");

//      STRING
        from_account = "";
        from_account = "";
        recipient_name = "";
        particulars = "";

//      INT
        see = 0;
        type = 0;

//      DEBIT CREDIT
        debit = 0;
        credit = 0;
        date_range = 0;
        // gat_per and tot_amount keep their values, but step 6 parses the GST percent from its box
        // before using it.
        gwt = swt = nwt = tounch = fwt = rate = mc_amount = st_amount = amount = 0;

    }
}
