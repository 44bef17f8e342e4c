/*
 * Runs a ledger screen that both records entries and searches them. An entry is typed field by
 * field, with Enter moving focus, and saveData checks date, recipient, from-account and amount
 * before sending them to KhataBookDao.saveLedgerDao. The list that call returns is shown by
 * addDataToTable, which searchData also feeds with the result of a query by dates, account, name
 * and type. The chosen radio button sets the type code and which of debit or credit gets the
 * amount, and only the self option shows the to-account box. Instance fields carry state between
 * these steps, and clear or clearAll reset them.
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

import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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
import javafx.scene.text.Text;

import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

import pojo.soft.KhataBook;

import suport.FilterComboBox;

public class KhataBookController implements Initializable
{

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
	private RadioButton rb_debit;
	@FXML
	private RadioButton rb_credit;
	@FXML
	private RadioButton rb_self;
	@FXML
	private RadioButton rb_buy_metal;
	@FXML
	private RadioButton rb_sell_metal;
	@FXML
	private RadioButton rb_metal_payments;
	@FXML
	private RadioButton rb_rate_cut;
	@FXML
	private ToggleGroup transaction_type;
	@FXML
	private ComboBox<String> cob_from_account;
	@FXML
	private ComboBox<String> cob_to_account;
	@FXML
	private Text txt_amount;
	@FXML
	private VBox vb_to_account;
	@FXML
	private TextField tb_recipient_name;
	@FXML
	private TextField tb_particulars;
	@FXML
	private TextField tb_amount;
	@FXML
	private DatePicker dp_trans_date;
	@FXML
	private DatePicker dp_from_date;
	@FXML
	private DatePicker dp_to_date;
	@FXML
	private JFXButton btn_see_date;
	@FXML
	private JFXButton btn_search;
	@FXML
	private Label lb_count;
	@FXML
	private VBox vb_trans_date;
	@FXML
	private HBox hb_from_to_date;
	@FXML
	private CheckBox cb_date_range;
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
	private TableColumn<KhataBook, String> col_debit;
	@FXML
	private TableColumn<KhataBook, String> col_credit;
	@FXML
	private TableColumn<KhataBook, String> col_balance;

	/**
	 * Set to red at rest and black while the mouse is over the search button, once actionSeeDate
	 * switches to range mode.
	 */
	private FontAwesomeIconView fa_search = new FontAwesomeIconView(FontAwesomeIcon.SEARCH);

	/**
	 * Filled by clearAll and again by clear after each save, so a name just saved becomes known,
	 * and read by the recipient Enter handler.
	 */
	List<String> knownNames;
	/**
	 * Kept so the previous auto-completion can be disposed before a new one is bound to the same
	 * field.
	 */
	private AutoCompletionBinding<String> nameBinding;
	private String from_account;
	private String to_account;
	private String recipient_name;
	private String particulars;
	private Date trans_date;
	/**
	 * 0 while the single transaction date is shown and 1 while the from/to range is shown;
	 * actionSeeDate sets it.
	 */
	private int see;
	/**
	 * 1 for debit or credit, 2 for self, 0 after a reset; sent to both the save and the search
	 * query.
	 */
	private int type;
	private int date_range;
	/**
	 * debit and credit stay 0 unless saveData fills one, or both for self.
	 */
	private double debit;
	private double credit;

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text,
				"Ledger Book (JAMA NAMA)", 0);

		// Loads account lists and known names and sets the date pickers before any key handler
		// runs.
		clearAll();

	}

	@FXML
	private void onClear(ActionEvent event)
	{
		clearAll();
	}

	@FXML
	private void onActionSeeDate(ActionEvent event)
	{

		// Toggles the date view: with see at 0, actionSeeDate(0) shows the range and sets see to
		// 1, so the next click calls actionSeeDate(1) and returns to the single date.
		actionSeeDate(see);
	}

	@FXML
	private void onActionSearch(ActionEvent event)
	{

		searchData();
	}

	@FXML
	private void onActionDateRagne(ActionEvent event)
	{

	}

	@FXML
	private void onActionTransactionType(ActionEvent event)
	{

		// key 0 shows the to-account box, 1 hides it.
		if (rb_self.isSelected())
		{
			actionToAccount(0);
		}
		else
		{
			actionToAccount(1);
		}
	}

	@FXML
	private void onActionFromAccount(ActionEvent event)
	{
		new FilterComboBox(cob_from_account);
	}

	@FXML
	private void onKeyFromAccount(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			tb_recipient_name.requestFocus();
		}
	}

	@FXML
	private void onKeyRecipientName(KeyEvent event)
	{
		Support.textUppercaseAndLimiter(tb_recipient_name, 145);

		if (event.getCode() == KeyCode.ENTER)
		{

			// A blank or spaces-only name stops here; an unknown name only warns and still moves
			// on, and the check is exact on the trimmed text.
			if (tb_recipient_name.getText().trim().length() != 0)
			{
				String enteredName = tb_recipient_name.getText().trim();
				if (!knownNames.contains(enteredName))
				{
					MakeAlert.warning("New Recipient name Detected");
				}

				tb_particulars.requestFocus();
			}
			else
			{
				MakeAlert.warning("Pleace Enter Recipient name");
				tb_recipient_name.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyParticulars(KeyEvent event)
	{
		Support.textUppercaseAndLimiter(tb_particulars, 545);

		if (event.getCode() == KeyCode.ENTER)
		{
			tb_amount.requestFocus();
		}
	}

	@FXML
	private void onKeyAmount(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			// The to-account combo is visible only for self, so other types go straight to save.
			if (rb_self.isSelected())
				cob_to_account.requestFocus();
			else
				btn_save.requestFocus();
		}
	}

	@FXML
	private void onActionToAccount(ActionEvent event)
	{

		new FilterComboBox(cob_to_account);
	}

	@FXML
	private void onKeyToAccount(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			btn_save.requestFocus();
		}
	}

	@FXML
	private void onKeySave(KeyEvent event)
	{

		// Enter on the focused save button saves just as a click does.
		if (event.getCode() == KeyCode.ENTER)
		{
			saveData();
		}

	}

	@FXML
	private void onSave(ActionEvent event)
	{
		saveData();
	}

	private void saveData()
	{

		// A missing date returns before any other field is read.
		if (dp_trans_date.getValue() == null)
		{
			MakeAlert.error("Please select a date.");
			return;
		}
		// This check is on the raw text length, not the trimmed one.
		if (tb_recipient_name.getText().length() != 0)
		{
			// The picked day becomes midnight in the system zone and then a java.sql.Date from its
			// milliseconds.
			java.util.Date d = java.util.Date
					.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
			trans_date = new Date(d.getTime());
			recipient_name = tb_recipient_name.getText();

			// An empty combo yields "", which sends control to the from-account error below.
			if (cob_from_account.getValue().length() != 0)
			{
				from_account = cob_from_account.getValue();
			}
			else
			{
				from_account = "";
			}

			if (!from_account.isEmpty())
			{

				if (cob_to_account.getValue().length() != 0)
				{
					to_account = cob_to_account.getValue();
				}

				// Empty particulars leave the value that clear or clearAll set, which is "".
				if (tb_particulars.getText().length() != 0)
				{
					particulars = tb_particulars.getText();
				}

				try
				{
				// Example: debit with "250.5" gives type 1 and debit 250.5, credit staying 0; self
				// with "100" gives type 2 and both at 100. Any other radio sets neither, so both
				// stay 0. Empty or non-numeric text makes Double.valueOf throw, which the catch
				// below turns into an alert.
				if (rb_debit.isSelected())
				{
					type = 1;
					debit = Double.valueOf(tb_amount.getText());
				}
				else if (rb_credit.isSelected())
				{
					type = 1;
					credit = Double.valueOf(tb_amount.getText());
				}
				else if (rb_self.isSelected())
				{
					type = 2;
					credit = Double.valueOf(tb_amount.getText());
					debit = credit;
				}
				}
				catch (NumberFormatException e)
				{
					MakeAlert.error("Pleace Enter Valid Amount");
					tb_amount.requestFocus();
					return;
				}

				// Zero, negative totals and the other radio types skip the save with no alert.
				if ((credit + debit > 0 && !recipient_name.isEmpty()))
				{
					// The DAO's returned list replaces the table, then clear() prepares the next
					// entry while keeping the combos' items and the dates.
					addDataToTable(KhataBookDao.saveLedgerDao(1, 0, 1, type, trans_date, recipient_name, particulars,
							debit, credit, from_account, to_account));
					clear();
				}

			}
			else
			{
				MakeAlert.error("Pleace Select From Account");
				cob_from_account.requestFocus();
			}
		}
		else
		{
			MakeAlert.error("Pleace Enter Recipient name");
			tb_recipient_name.requestFocus();
		}

	}

	private void searchData()
	{

		// Both ends are required even when the range checkbox is off, since both dates are always
		// sent.
		if (dp_from_date.getValue() == null || dp_to_date.getValue() == null)
		{
			MakeAlert.error("Please select both From and To dates.");
			return;
		}
		java.util.Date d1 = java.util.Date
				.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
		final Date from_date = new Date(d1.getTime());

		java.util.Date d2 = java.util.Date
				.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
		final Date to_date = new Date(d2.getTime());

		// The checkbox only sets a 1/0 flag for the query.
		if (cb_date_range.isSelected())
		{
			date_range = 1;
		}
		else
		{
			date_range = 0;
		}

		// An empty combo or name clears the field's filter for the query.
		if (cob_from_account.getValue().length() != 0)
		{
			from_account = cob_from_account.getValue();
		}
		else
		{
			from_account = "";
		}

		if (tb_recipient_name.getText().length() != 0)
		{
			recipient_name = tb_recipient_name.getText();
		}
		else
		{
			recipient_name = "";
		}

		// Nothing here sets type, so the search uses whatever saveData or a reset left in it, 0
		// after clear or clearAll.
		addDataToTable(KhataBookDao.getKhataBookList(date_range, from_date, to_date, from_account, recipient_name, type));

	}

	private void addDataToTable(ObservableList<KhataBook> list)
	{
		// The new list replaces the old one, and the count is read from it.
		tbl_table.setItems(list);

		lb_count.setText("Count : " + tbl_table.getItems().size());

		// PropertyValueFactory finds each value by name on KhataBook, through a
		// trans_dateProperty() or getTrans_date() style accessor.
		col_trans_date.setCellValueFactory(new PropertyValueFactory<KhataBook, String>("trans_date"));
		col_account_name.setCellValueFactory(new PropertyValueFactory<KhataBook, String>("account_name"));
		col_recipient_name.setCellValueFactory(new PropertyValueFactory<KhataBook, String>("recipient_name"));
		col_particulars.setCellValueFactory(new PropertyValueFactory<KhataBook, String>("particulars"));

		// Each amount cell is built from the row's value through BigDecimal and the two-decimal
		// helper; the column shows text, not numbers.
		col_debit.setCellValueFactory(cellData -> new SimpleStringProperty(
				(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDebit())))));

		col_credit.setCellValueFactory(cellData -> new SimpleStringProperty(
				(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getCredit())))));

		col_balance.setCellValueFactory(cellData -> new SimpleStringProperty(
				(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getBalance())))));

	}

	private void clear()
	{
		// Reloading the names before rebinding lets a name saved a moment ago appear in
		// auto-completion.
		knownNames = KhataBookDao.recipientName();
		if (nameBinding != null)
			nameBinding.dispose();
		nameBinding = TextFields.bindAutoCompletion(tb_recipient_name, knownNames);

		tb_recipient_name.requestFocus();

		cob_from_account.setValue("");
		cob_to_account.setValue("");

		rb_debit.setSelected(true);

		tb_recipient_name.clear();
		tb_particulars.clear();
		tb_amount.clear();

		// Hides the to-account box and returns to the single-date view, which also resets see.
		actionToAccount(1);

		recipient_name = "";
		particulars = "";

		actionSeeDate(1);

		date_range = 0;
		credit = 0;
		debit = 0;
		type = 0;
		see = 0;

	}

	private void clearAll()
	{
		knownNames = KhataBookDao.recipientName();

		// Clearing the items first keeps a repeat reset from doubling the account lists.
		cob_from_account.getItems().clear();
		cob_to_account.getItems().clear();

		cob_from_account.setValue("");
		cob_to_account.setValue("");

		// Each combo gets its own list, fetched by a separate call.
		cob_from_account.getItems().addAll(BanksDao.banksDaoComboVisible(JewelTalkUtils.dbName()));
		cob_to_account.getItems().addAll(BanksDao.banksDaoComboVisible(JewelTalkUtils.dbName()));

		if (nameBinding != null)
			nameBinding.dispose();
		nameBinding = TextFields.bindAutoCompletion(tb_recipient_name, knownNames);

		// Each picker starts at DateBlocker.LOCAL_DATE() and is passed to changeFormatDatePicker.
		dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
		DateBlocker.changeFormatDatePicker(dp_trans_date);
		dp_from_date.setValue(DateBlocker.LOCAL_DATE());
		DateBlocker.changeFormatDatePicker(dp_from_date);
		dp_to_date.setValue(DateBlocker.LOCAL_DATE());
		DateBlocker.changeFormatDatePicker(dp_to_date);

		actionSeeDate(1);
		actionToAccount(1);

		// Unlike clear(), a full reset also empties the table.
		tbl_table.getItems().clear();

		rb_debit.setSelected(true);

		tb_recipient_name.clear();
		tb_particulars.clear();
		tb_amount.clear();

		recipient_name = "";
		particulars = "";

		see = 0;
		type = 0;
		debit = 0.0;
		credit = 0.0;
		date_range = 0;

		tb_recipient_name.requestFocus();
	}

	private void actionToAccount(int key)
	{
		// Any key other than 0 or 1 leaves the box as it is.
		if (key == 0)
		{
			JewelTalkUtils.showAndRestore(vb_to_account);
		}
		else if (key == 1)
		{
			JewelTalkUtils.hideAndCollapse(vb_to_account);
		}
	}

	private void actionSeeDate(int key)
	{

		// Range mode shows the from/to dates with a ">" label; the setOnMouse handlers replace,
		// not add, so repeat calls don't stack listeners.
		if (key == 0)
		{
			see = 1;

			btn_see_date.setText(">");
			JewelTalkUtils.showAndRestore(hb_from_to_date);
			JewelTalkUtils.hideAndCollapse(vb_trans_date);

			fa_search.setFill(Color.RED);
			btn_search.setOnMouseEntered(event -> fa_search.setFill(Color.BLACK));
			btn_search.setOnMouseExited(event -> fa_search.setFill(Color.RED));
			fa_search.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
		}
		else if (key == 1)
		{
			// Single mode shows only the transaction date with a "<" label.
			see = 0;

			btn_see_date.setText("<");
			JewelTalkUtils.hideAndCollapse(hb_from_to_date);
			JewelTalkUtils.showAndRestore(vb_trans_date);
		}

	}

}
