/*
 * Builds a printable invoice as HTML and shows it in a WebView. It loads an HTML template
 * resource, fills its placeholders from the form fields and a list of added items, and displays
 * the result. `initialize` seeds the single `current` model from the controls, attaches listeners,
 * and renders the first preview. Each edit writes into `current` and calls `rerender`, which
 * disables printing until the engine reports a successful load. Printing runs from
 * `printCurrentView` to `doPrint` with an A4 portrait layout and a print dialog. `current` must
 * exist before `wireInputs` runs, because every listener writes into it.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;

import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.function.LongFunction;

import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.Paper;
import javafx.print.Printer;
import javafx.print.PrinterJob;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public class SaleBillHTMLController implements Initializable {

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
	private JFXButton btn_print_bill;
	// FXML: WebView + labels/inputs
	@FXML
	private WebView wv_preview;
	@FXML
	private Label lb_branch_name;
	@FXML
	private Label lb_address1;
	@FXML
	private Label lb_address2;
	@FXML
	private Label lb_email;
	@FXML
	private Label lb_phone1;
	@FXML
	private Label lb_phone2;
	@FXML
	private Label lb_voucher_name;
	@FXML
	private Label lb_receipt_no;

	@FXML
	private TextField tb_vno;
	@FXML
	private Label lb_date;
	@FXML
	private DatePicker dp_date;
	@FXML
	private Label lb_bill_to;

	@FXML
	private TextField tb_customer_name; // Bill To
	@FXML
	private TextField tb_description; // Item description
	@FXML
	private TextField tb_qty; // Qty / PCS
	@FXML
	private TextField tb_amount; // Amount
	@FXML
	private JFXButton btn_add;

	// State
	private WebEngine engine;
	/**
	 * Formats the value for the {{DATE_TIME}} placeholder as day-month-year with a 12-hour clock
	 * and an AM/PM marker.
	 */
	private static final DateTimeFormatter DATE_DDMMYYYY_hhmm_a = DateTimeFormatter
			.ofPattern("dd-MM-yyyy hh:mm a");
	private static final DateTimeFormatter DATE_YYYY_MM_DD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	/**
	 * Provides the compact date used in generated receipt numbers, "ZTS-" + yyyyMMdd + "-01".
	 */
	private static final DateTimeFormatter DATE_RECEIPT = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final Locale LOCALE_IN = new Locale("en", "IN");
	/**
	 * Formats quantities and amounts with en-IN symbols. The default number instance keeps at most
	 * three fraction digits, so 2.5 prints as "2.5" and whole values print without decimals.
	 */
	private static final NumberFormat NF_IN = NumberFormat.getNumberInstance(LOCALE_IN);
	/**
	 * Holds the one mutable bill model: every listener edits it, and every render reads it.
	 */
	private BillData current;

	private static final String TEMPLATE_PATH = "/html/invoice.html";

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_print_bill, btn_refresh, btn_exit, lb_head_text,
				"HTML Bill", 0);
		engine = wv_preview.getEngine();
		// Print starts disabled. This listener stays registered, so every later successful load,
		// including each one started by rerender, re-enables the button.
		btn_print_bill.setDisable(true);
		engine.getLoadWorker().stateProperty().addListener((obs, old, st) -> {
			if (st == Worker.State.SUCCEEDED)
				btn_print_bill.setDisable(false);
		});

		// Guarantees a date before the model is seeded, so the receipt number and date
		// placeholders always have a value.
		if (dp_date.getValue() == null)
			dp_date.setValue(LocalDate.now());

		// Initialize model from FXML values
		current = createBillDataFromUI();
		wireInputs(); // <-- sync FXML fields with live preview
		engine.loadContent(buildInvoiceHTML(current));
	}

	/*
	 * Seed initial bill data from UI fields (acts like demo defaults if blank)
	 */
	private BillData createBillDataFromUI() {
		BillData d = new BillData();

		// The fallback applies only when the control or its text is null; an empty field gives "",
		// not the fallback, so "Company" appears only when that label is missing or has null text.
		d.billTo = textOf(tb_customer_name, "");

		d.companyName = textOf(lb_branch_name, "Company");
		d.address1 = textOf(lb_address1, "");
		d.address2 = textOf(lb_address2, "");
		d.email = textOf(lb_email, "");
		d.support = textOf(lb_phone1, ""); // treat as support from Phone1
		d.md = textOf(lb_phone2, ""); // treat as MD from Phone2

		LocalDate dd = dp_date.getValue() != null ? dp_date.getValue() : LocalDate.now();
		// Only the date comes from the picker; the time of day is taken now and kept by later date
		// changes.
		d.dateTime = LocalDateTime.of(dd, LocalTime.now());

		// A null fallback lets a missing field and a blank field share the generated-receipt
		// branch below.
		String baseNo = textOf(tb_vno, null);
		if (baseNo == null || baseNo.trim().isEmpty()) {
			d.receiptNo = "ZTS-" + DATE_RECEIPT.format(d.dateTime) + "-01";
		} else {
			d.receiptNo = baseNo.trim();
		}

		return d;
	}

	/*
	 * Bind controls so preview updates live
	 */
	private void wireInputs() {
		// Customer
		tb_customer_name.setOnAction(e -> {
			current.billTo = tb_customer_name.getText().trim();
			rerender();
		});
		// Committing on focus loss as well as Enter means typing and tabbing away still updates
		// the preview.
		tb_customer_name.focusedProperty().addListener((obs, was, isNow) -> {
			if (!isNow) {
				current.billTo = tb_customer_name.getText().trim();
				rerender();
			}
		});

		// Receipt No
		tb_vno.setOnAction(e -> {
			// A blank field does not clear the receipt; receiptFromField regenerates the
			// date-based number instead.
			current.receiptNo = receiptFromField();
			rerender();
		});
		tb_vno.focusedProperty().addListener((obs, was, isNow) -> {
			if (!isNow) {
				current.receiptNo = receiptFromField();
				rerender();
			}
		});

		// Date
		dp_date.valueProperty().addListener((obs, ov, nv) -> {
			if (nv != null) {
				// Replaces only the date part and keeps the existing time of day, so the printed
				// time does not jump on each date change.
				current.dateTime = LocalDateTime.of(nv,
						current.dateTime != null ? current.dateTime.toLocalTime() : LocalTime.now());
				// If the receiptNo is missing or auto-generated (ZTS-*), keep it in sync with
				// date
				if (isAutoReceipt(current.receiptNo)) {
					current.receiptNo = "ZTS-" + DATE_RECEIPT.format(current.dateTime) + "-01";
					if (tb_vno != null)
						tb_vno.setText(current.receiptNo);
				}
				rerender();
			}
		});

		btn_add.setOnAction(e -> {
			onActionAdd(e);
		});
		// Enter moves description, then qty, then amount; Enter on amount or on the add button
		// adds the item.
		tb_description.setOnKeyPressed(e -> {
			onKeyDescription(e);
		});

		tb_qty.setOnKeyPressed(e -> {
			onKeyQty(e);
		});

		tb_amount.setOnKeyPressed(e -> {
			onKeyAmount(e);
		});

		btn_add.setOnKeyPressed(e -> {
			onKeyAdd(e);
		});
		
		// Refresh reloads the header fields and empties the item list; the receipt number and date
		// are kept.
		btn_refresh.setOnAction(e -> {
			onClear(e);
		});

		btn_print_bill.setOnAction(e -> {
			onActionPrintBill(e);
		});

		btn_print_bill.setOnKeyPressed(e -> {
			onKeyPrintBill(e);
		});

		btn_exit.setOnAction(e -> {
			onExit(e);
		});
	}

	@FXML
	private void onKeyDescription(KeyEvent e) {
		if (e.getCode() == KeyCode.ENTER) {
			tb_qty.requestFocus();
		}
	}

	@FXML
	private void onKeyQty(KeyEvent e) {
		if (e.getCode() == KeyCode.ENTER) {
			tb_amount.requestFocus();
		}
	}

	@FXML
	private void onKeyAmount(KeyEvent e) {
		if (e.getCode() == KeyCode.ENTER) {
			addItemFromInputs();
		}
	}

	@FXML
	private void onKeyAdd(KeyEvent e) {
		if (e.getCode() == KeyCode.ENTER) {
			addItemFromInputs();
		}
	}

	@FXML
	private void onActionAdd(ActionEvent e) {
		addItemFromInputs();
	}

	private void addItemFromInputs() {
		// An empty description adds nothing and returns focus to it. Qty falls back to 1 and
		// amount to 0 when blank or unparseable.
		String desc = safe(tb_description.getText());
		if (desc.isEmpty()) {
			tb_description.requestFocus();
			return;
		}

		double pcs = parseDouble(tb_qty.getText(), 1.0);
		double amt = parseDouble(tb_amount.getText(), 0.0);

		// Items only accumulate. The same description entered twice gives two rows, and there is
		// no way to remove a single item.
		current.items.add(new Item(desc, pcs, amt));

		// Clear inputs after adding
		tb_description.clear();
		tb_qty.clear();
		tb_amount.clear();
		tb_description.requestFocus();

		rerender();
	}

	private String loadTemplate() {
		// The template is reread from the classpath on every render. Failures return an error HTML
		// fragment instead of throwing, so the preview shows the error, and because that fragment
		// has no placeholders, the bill data does not appear.
		try (InputStream in = getClass().getResourceAsStream(TEMPLATE_PATH)) {
			if (in == null)
				return "<h3 style='font-family:Arial;color:#b00'>Error: template " + esc(TEMPLATE_PATH)
						+ " not found</h3>";
			// The "\A" delimiter makes the whole stream one token; an empty resource yields "".
			Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return sc.hasNext() ? sc.next() : "";
		} catch (Exception e) {
			return "<h3 style='font-family:Arial;color:#b00'>Error reading template: " + esc(String.valueOf(e))
					+ "</h3>";
		}
	}

	private String buildInvoiceHTML(BillData d) {
		String tpl = loadTemplate();

		StringBuilder rows = new StringBuilder();
		// Cell text is escaped here because the joined rows are inserted unescaped as
		// {{ITEM_ROWS}}.
		for (Item it : d.items) {
			rows.append("<tr>").append("<td>").append(esc(it.description)).append("</td>").append("<td class=\"right\">")
					.append(esc(NF_IN.format(it.pcs))).append("</td>").append("<td class=\"right\">")
					.append(esc(NF_IN.format(it.amount))).append("</td>").append("</tr>\n");
		}
		if (d.items.isEmpty()) {
			rows.append("<tr><td colspan=\"3\" style=\"text-align:center;color:#888\">No items yet</td></tr>\n");
		}

		// The total sums amounts only and does not multiply by qty: an item with qty 3 and amount
		// 100 adds 100.
		double total = d.subtotal();
		String totalStr = NF_IN.format(total);
		String dateStr = DATE_DDMMYYYY_hhmm_a.format(d.dateTime);
		String dateShort = DATE_YYYY_MM_DD.format(d.dateTime);

		String words = amountToIndianWords(total) + " Only";

		// String.replace substitutes every occurrence, and a placeholder missing from the template
		// is simply skipped.
		return tpl.replace("{{COMPANY_NAME}}", esc(d.companyName)).replace("{{ADDRESS1}}", esc(d.address1))
				.replace("{{ADDRESS2}}", esc(d.address2)).replace("{{EMAIL}}", esc(d.email))
				.replace("{{SUPPORT}}", esc(d.support)).replace("{{MD}}", esc(d.md))
				.replace("{{RECEIPT_NO}}", esc(d.receiptNo)).replace("{{DATE_TIME}}", esc(dateStr))
				.replace("{{DATE_SHORT}}", esc(dateShort)).replace("{{BILL_TO}}", esc(d.billTo))
				.replace("{{ITEM_ROWS}}", rows.toString()).replace("{{TOTAL}}", esc(totalStr))
				.replace("{{AMOUNT_WORDS}}", esc(words));
	}

	/* Re-render the preview (call after any model edit) */
	private void rerender() {
		// The button stays disabled until the load started here finishes; the listener from
		// initialize re-enables it.
		btn_print_bill.setDisable(true);
		engine.loadContent(buildInvoiceHTML(current));
	}

	/* Print the HTML content as rendered; waits for loading to finish if needed */
	private void printCurrentView() {
		// Defers printing until the engine's load worker reports SUCCEEDED, so a half-loaded page
		// is not sent to the printer.
		if (engine.getLoadWorker().getState() != Worker.State.SUCCEEDED) {
			engine.getLoadWorker().stateProperty().addListener((obs, old, st) -> {
				if (st == Worker.State.SUCCEEDED)
					doPrint();
			});
		} else {
			doPrint();
		}
	}

	private void doPrint() {
		Printer printer = Printer.getDefaultPrinter();
		// With no default printer or no job available, nothing is printed and the user gets no
		// message.
		if (printer == null)
			return;

		PrinterJob job = PrinterJob.createPrinterJob(printer);
		if (job == null)
			return;

		// A4 setup (change if you prefer Letter)
		PageLayout layout = printer.createPageLayout(Paper.A4, PageOrientation.PORTRAIT, Printer.MarginType.DEFAULT);
		job.getJobSettings().setPageLayout(layout);

		// Ensure layout is applied before print
		wv_preview.applyCss();
		wv_preview.layout();

		// Show a print dialog; cancel the job if the user declines
		boolean proceed = job.showPrintDialog(ap_root_pane.getScene().getWindow());
		if (!proceed) {
			job.cancelJob();
			return;
		}

		// Prints the current page as rendered by WebView
		engine.print(job);
		job.endJob();
	}

	/* Refresh header fields from the UI and clear the item list */
	@FXML
	private void onClear(ActionEvent event) {
		// Each field falls back to its current value only when its control or text is null; empty
		// text still overwrites the value with "".
		current.billTo = textOf(tb_customer_name, current.billTo);
		current.companyName = textOf(lb_branch_name, current.companyName);
		current.address1 = textOf(lb_address1, current.address1);
		current.address2 = textOf(lb_address2, current.address2);
		current.email = textOf(lb_email, current.email);
		current.support = textOf(lb_phone1, current.support);
		current.md = textOf(lb_phone2, current.md);
		current.items.clear();
		rerender();
	}

	@FXML
	private void onKeyPrintBill(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			// The print button is enabled only after a successful render, so Enter cannot print a
			// stale or loading page.
			if (!btn_print_bill.isDisable()) {
				printCurrentView();
			}
		}
	}

	@FXML
	private void onActionPrintBill(ActionEvent event) {
		if (!btn_print_bill.isDisable()) {
			printCurrentView();
		}
	}

	@FXML
	private void onExit(ActionEvent event) {
		// Closes only this controller's stage.
		Stage st = (Stage) ap_root_pane.getScene().getWindow();
		st.close();
	}

	/* ----------------- Helpers ----------------- */
	private static String textOf(Label l, String def) {
		return (l != null && l.getText() != null) ? l.getText().trim() : def;
	}

	private static String textOf(TextField t, String def) {
		return (t != null && t.getText() != null) ? t.getText().trim() : def;
	}

	private static String safe(String s) {
		return s == null ? "" : s.trim();
	}

	private static double parseDouble(String s, double def) {
		if (s == null || s.trim().isEmpty())
			return def;
		try {
			// Strips every character except digits and dots: "1,250.50" parses as 1250.5, "-5" as
			// 5, and "1.2.3" throws and falls back to def.
			return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
		} catch (Exception e) {
			return def;
		}
	}

	private String receiptFromField() {
		String v = safe(tb_vno.getText());
		// Uses the same generated format as createBillDataFromUI and the date listener, with the
		// model's current date.
		return v.isEmpty() ? "ZTS-" + DATE_RECEIPT.format(current.dateTime) + "-01" : v;
	}

	private static boolean isAutoReceipt(String receiptNo) {
		// A null receipt also counts as generated, so the date listener fills it.
		return receiptNo == null || receiptNo.startsWith("ZTS-");
	}

	private static String esc(String s) {
		if (s == null)
			return "";
		// "&" is replaced first, so the ampersands in entities produced by later replacements are
		// not escaped twice.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	// Indian numbering words for whole rupees, fraction dropped (handles lakhs/crores)
	private static String amountToIndianWords(double amount) {
		// Drops the fraction, so 12,34,567.89 gives n = 1234567. That splits into 0 crore, 12
		// lakh, 34 thousand and 567, giving "Twelve Lakh Thirty Four Thousand Five Hundred Sixty
		// Seven Rupees".
		long n = Math.round(Math.floor(amount));
		if (n == 0)
			return "Zero Rupees";
		String[] ones = { "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven",
				"Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen" };
		String[] tens = { "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety" };
		// Values below 20 index ones directly. Otherwise tens plus ones, with a space only when
		// the ones digit is nonzero: 40 gives "Forty", 67 gives "Sixty Seven".
		LongFunction<String> two = x -> x < 20 ? ones[(int) x] : tens[(int) (x / 10)] + (x % 10 == 0 ? "" : " ")
				+ ones[(int) (x % 10)];
		LongFunction<String> three = x -> {
			if (x == 0)
				return "";
			if (x < 100)
				return two.apply(x);
			// Handles the hundreds digit and delegates the remaining two digits: 305 gives "Three
			// Hundred Five".
			return ones[(int) (x / 100)] + " Hundred" + (x % 100 == 0 ? "" : " ") + two.apply(x % 100);
		};
		long crore = n / 10000000L;
		n %= 10000000L;
		long lakh = n / 100000L;
		n %= 100000L;
		long thou = n / 1000L;
		n %= 1000L;
		long hund = n;
		StringBuilder sb = new StringBuilder();
		if (crore > 0)
			sb.append(three.apply(crore)).append(" Crore ");
		if (lakh > 0)
			sb.append(three.apply(lakh)).append(" Lakh ");
		if (thou > 0)
			sb.append(three.apply(thou)).append(" Thousand ");
		if (hund > 0)
			sb.append(three.apply(hund)).append(" ");
		sb.append("Rupees");
		// Collapses the double and trailing spaces left by the group suffixes.
		return sb.toString().replaceAll("\\s+", " ").trim();
	}

	/**
	 * Holds the header strings, the receipt number, the bill date and time, and the ordered item
	 * list rendered into the template.
	 */
	private static class BillData {
		String billTo;
		String companyName, address1, address2, email, support, md;
		String receiptNo;
		LocalDateTime dateTime;
		List<Item> items = new ArrayList<>();

		/**
		 * An empty item list totals 0, which renders as "Zero Rupees Only".
		 */
		double subtotal() {
			double t = 0;
			for (Item it : items)
				t += it.amount;
			return t;
		}
	}

	/**
	 * Holds one invoice row. pcs is only displayed; the bill total comes from amount.
	 */
	private static class Item {
		String description;
		double pcs;
		double amount;

		Item(String d, double p, double a) {
			this.description = d;
			this.pcs = p;
			this.amount = a;
		}
	}

}
