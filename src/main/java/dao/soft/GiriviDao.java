/*
 * Reads and writes the girivi data through plain SQL and stored procedures, and returns results as
 * JavaFX observable lists or writes them straight into the TextFields passed in. Every method is
 * static, and each one except getGiriviListQuery opens its own connection from JewelTalkUtils and
 * keeps its handles in the four shared static fields, so calls must not overlap. The suggestion
 * lookups read distinct customer and loan columns. The other methods call named procedures for
 * history reports, book and bill numbers, account records, payments, deletion and bill printing.
 * SQL errors go to JewelTalkUtils.findErrorThenShowException, and the method then returns whatever
 * it has gathered so far.
 */
package dao.soft;

import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TextField;

import pojo.soft.Girivi;
import pojo.soft.GiriviHistory;
import pojo.soft.GiriviRecords;
import pojo.soft.Payment;

import suport.GiriviTagPrint;
import suport.GiriviUtils;

public class GiriviDao {

	/**
	 * Shared by every database method below and reassigned on each call, so a second call that
	 * starts before the first ends replaces the first call's connection, statement and result set.
	 */
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;

	// ---- Suggestion Mobile Number----//
	public static ObservableList<String> getPhoneNumber() {
		ObservableList<String> list = FXCollections.observableArrayList();

		final String db_name = JewelTalkUtils.dbName();

		// GROUP BY returns each distinct phone number once, so the suggestion list has no
		// duplicates; the schema name comes from JewelTalkUtils.dbName() and is spliced into the
		// text.
		final String q = "SELECT `phone_number` FROM `" + db_name
				+ "`.`tb_customer` GROUP BY `phone_number`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			// When no connection is returned the method skips the query and gives back an empty
			// list with no alert.
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("phone_number"));
				}
				// Both handles are closed inside the null check, because only that branch assigns
				// them on this call.
				rs.close();
				con.close();
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	// ---- Suggestion Mobile Number----//

	// ---- Suggestion Customer Name----//
	public static ObservableList<String> getCustomerNames() {
		ObservableList<String> list = FXCollections.observableArrayList();

		final String db_name = JewelTalkUtils.dbName();

		// Same pattern as getPhoneNumber over the name column; rows with a null name collapse into
		// one group and add a single null entry.
		final String q = "SELECT `name` FROM `" + db_name
				+ "`.`tb_customer` GROUP BY `name`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("name"));
				}
			}
			// closeQuietly is reached whether or not a connection was obtained, and it receives
			// whatever rs and con hold at that moment.
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	// ---- Suggestion Customer Name----//

	// ---- Suggestion Customer Address----//
	public static ObservableList<String> getCustomerAddress() {
		ObservableList<String> list = FXCollections.observableArrayList();

		final String db_name = JewelTalkUtils.dbName();

		// Distinct addresses from tb_customer, read and closed the same way as getCustomerNames.
		final String q = "SELECT `address` FROM `" + db_name
				+ "`.`tb_customer` GROUP BY `address`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("address"));
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	// ---- Suggestion Customer Address----//

	// ---- Suggestion Customer Area/Village----//
	public static ObservableList<String> getCustomerArea() {
		ObservableList<String> list = FXCollections.observableArrayList();

		final String db_name = JewelTalkUtils.dbName();

		// Distinct village values feed the area suggestion list; the column is village even though
		// the method speaks of area.
		final String q = "SELECT `village` FROM `" + db_name
				+ "`.`tb_customer` GROUP BY `village`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("village"));
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	// ---- Suggestion Customer Area/Village----//

	// ---- Suggestion Loan Remarks----//
	public static ObservableList<String> getLoanRemarks() {
		ObservableList<String> list = FXCollections.observableArrayList();

		final String db_name = JewelTalkUtils.dbName();

		// Unlike the other suggestion lookups, this one reads from tb_loan rather than
		// tb_customer.
		final String q = "SELECT `remarks` FROM `" + db_name
				+ "`.`tb_loan` GROUP BY `remarks`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("remarks"));
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	// ---- Suggestion Loan Remarks----//

	private static String getGiriviListQuery(Date trans_date) {
		String db = JewelTalkUtils.dbName();
		// Builds the query text only: it joins the loan records to their girivi row and main
		// product, and filters on one exact date, which Date.toString renders in yyyy-mm-dd form
		// inside the quotes.
		return "SELECT g.id AS id,fn_year,MIN(g.trans_date) AS trans_date,billno,mainproduct,item_description,\n"
				+ "remarks,pcs,gwt,dwt,nwt,tounch,fwt,rate,amount,SUM(loan_amount) AS loan_amount,roi,\n"
				+ "SUM(charges) AS charges,`status`,customer_name,phone_number,address,care_of,village\n"
				+ "FROM "
				+ db
				+ ".tb_girivi_loan_records gl\n"
				+ "INNER JOIN "
				+ db
				+ ".tb_girivi g ON g.id = gl.tb_girivi_id\n"
				+ "INNER JOIN "
				+ db
				+ ".tb_mainproduct mp ON mp.id = g.tb_mainproduct_id\n"
				+ "WHERE g.trans_date = '"
				+ trans_date
				+ "' ORDER BY id DESC;";
	}

	public static ObservableList<GiriviHistory> getGriviHistoryData(
			int isDate, int data_type, Date from_date, Date to_date,
			String customer, String phone, String village, String creditor,
			String vno, int active) {
		// The ten arguments map one to one onto the parameters of report_girivi_data; isDate,
		// data_type and active are passed through as ints, and their meaning is decided inside the
		// procedure.
		ObservableList<GiriviHistory> list = FXCollections
				.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"report_girivi_data", 10));
			cs.setInt(1, isDate);
			cs.setInt(2, data_type);
			cs.setDate(3, from_date);
			cs.setDate(4, to_date);
			// Each text filter is wrapped in percent signs for LIKE matching, so an empty string
			// becomes "%%" and matches every row, while a null becomes "%null%" through Java
			// string concatenation.
			cs.setString(5, "%" + customer + "%");
			cs.setString(6, "%" + phone + "%");
			cs.setString(7, "%" + village + "%");
			cs.setString(8, "%" + creditor + "%");
			cs.setString(9, "%" + vno + "%");
			cs.setInt(10, active);
			cs.executeUpdate();
			rs = cs.executeQuery();
			while (rs.next()) {
				// Columns are read by qualified labels such as gb.active and gr.trans_date, so the
				// result set's labels must keep those prefixes or getInt and getString throw
				// SQLException.
				GiriviHistory tp = new GiriviHistory(rs.getInt(
						"tb_girivi_id"), rs.getInt("gb.active"), rs
						.getString("gb.status"), rs.getInt("gb.billno"), rs
						.getDate("gr.trans_date"), rs
						.getString("customer_name"), rs
						.getString("phone_number"), rs.getString("village"),
						rs.getString("mainproduct"), rs
								.getString("item_description"), rs
								.getInt("pcs"), rs.getDouble("weight"), rs
								.getDouble("principal"),
						rs.getInt("roi"), rs.getDouble("interest"), rs
								.getDouble("paid"), rs.getDouble("balance"),
						rs.getString("creditor"), rs.getDate("lrtrans_date"),
						rs.getDouble("c_principal"), rs
								.getDouble("c_interest"),
						rs.getDouble("c_principal"));
				list.add(tp);
			}
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			// The finally block closes the connection even when an exception skipped the close
			// above.
			JewelTalkUtils.closeQuietly(con);
		}
		return list;
	}

	public static ObservableList<GiriviHistory> getGriviAccountData(
			int girivi_id, int table_name) {
		ObservableList<GiriviHistory> list = FXCollections
				.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			// girivi_id and the table selector go straight to report_girivi_account, and each row
			// is mapped through the shorter GiriviHistory constructor.
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"report_girivi_account", 2));
			cs.setInt(1, girivi_id);
			cs.setInt(2, table_name);
			rs = cs.executeQuery();
			while (rs.next()) {
				GiriviHistory tp = new GiriviHistory(rs.getInt("gr.id"), rs
						.getDate("gr.trans_date"),
						rs.getDouble("principal"), rs.getInt("roi"), rs
								.getDouble("interest"), rs.getDouble("paid"),
						rs.getDouble("balance"), rs
								.getDouble("c_principal"));
				list.add(tp);
			}
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	// Fills in the current book number and the next bill number
	public static void getGiriviBookId(TextField tb_bookno, TextField tb_billno) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"get_girivi_book_id", 1));
			// The procedure is always called with the fixed argument 1.
			cs.setInt(1, 1);
			rs = cs.executeQuery();
			// Only the first row is used; if the procedure returns no rows, both text fields keep
			// their current text.
			if (rs.next()) {
				tb_bookno.setText(rs.getString("bookno"));
				// The stored bill number is read as an int and incremented for display, so a
				// stored 41 shows as "42".
				tb_billno.setText(String.valueOf((rs.getInt("billno") + 1)));
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			// Each handle is closed in its own try, so a failure closing one still lets the others
			// close.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException e) { /* ignored */
			}
			try {
				if (cs != null) {
					cs.close();
				}
			} catch (SQLException e) { /* ignored */
			}
			try {
				if (con != null) {
					con.close();
				}
			} catch (SQLException e) { /* ignored */
			}
		}
	}

	public static void updateGiriviAddress(int type, String old_address,
			String new_address) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"soft_girivi_address", 3));
			// type is passed through unchanged; the procedure decides how it uses the old and new
			// address values.
			cs.setInt(1, type);
			cs.setString(2, old_address);
			cs.setString(3, new_address);
			cs.executeUpdate();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
	}

	public static void closeReOpenGiriviAccount(int girivi_id, boolean active) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"soft_girivi_close_reopen", 2));
			cs.setInt(1, girivi_id);
			// The same procedure both closes and reopens an account, chosen by the active flag.
			cs.setBoolean(2, active);
			cs.executeUpdate();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
	}

	public static ObservableList<GiriviHistory> giriviAccountData(int key,
			int id, int girivi_id, int lender_id, boolean active,
			Date trans_date, String remarks, double principal, double charges,
			double roi, double paid_amount, ObservableList<Payment> payments,
			int table, String creditor) {
		ObservableList<GiriviHistory> list = FXCollections
				.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"soft_giri_lend_records", 14));
			cs.setInt(1, key);
			cs.setInt(2, id);
			cs.setInt(3, girivi_id);
			cs.setInt(4, lender_id);
			cs.setBoolean(5, active);
			cs.setDate(6, trans_date);
			cs.setString(7, remarks);
			cs.setDouble(8, principal);
			cs.setDouble(9, charges);
			cs.setDouble(10, roi);
			cs.setDouble(11, paid_amount);
			cs.setInt(12, table);
			cs.setString(13, creditor);
			// Parameter 14 is an OUT value that the code uses as the id of the record just
			// written; 0 is treated as no record.
			cs.registerOutParameter(14, java.sql.Types.INTEGER);
			cs.executeUpdate();
			int last_id = cs.getInt(14);
			// Payments are written only when that id is nonzero and a payment list was supplied,
			// and each one is linked to the new record through last_id.
			if (last_id != 0 && payments != null) {
				for (Payment pay : payments) {
					// Each payment prepares a fresh call on the same connection, with fixed values
					// 1, 2 and false in slots 1, 4 and 10.
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_payments", 11));
					cs.setInt(1, 1);
					cs.setInt(2, last_id);
					cs.setInt(3, girivi_id);
					cs.setInt(4, 2);
					cs.setInt(5, pay.getVno());
					cs.setString(6, pay.getPayment_mode());
					cs.setString(7, pay.getDescription());
					cs.setDouble(8, pay.getRec_amount());
					cs.setDouble(9, pay.getWeight());
					cs.setBoolean(10, false);
					cs.registerOutParameter(11, java.sql.Types.INTEGER);
					cs.executeUpdate();
				}
			}
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	public static int deleteGiriviLoan(String bookno, String billno) {
		int count = 0;
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
						"soft_girivi_delete_data", 3));
				cs.setString(1, bookno);
				cs.setString(2, billno);
				cs.registerOutParameter(3, java.sql.Types.INTEGER);
				cs.executeUpdate();
				// The OUT parameter supplies the count returned to the caller; it stays 0 when
				// there is no connection or the call fails.
				count = cs.getInt(3);
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			// cs and con are closed in finally on every path, including when no connection was
			// obtained.
			JewelTalkUtils.closeQuietly(cs, con);
		}
		return count;
	}

	public static ObservableList<GiriviRecords> getPaymentGiriviDetails(
			String billno, TextField tb_billno, TextField tb_phone_no,
			TextField tb_name, TextField tb_care_off, TextField tb_address,
			TextField tb_area, TextField tb_aadhaar,
			TextField tb_loan_amount, TextField tb_interest_amount,
			TextField tb_payment) {
		ObservableList<GiriviRecords> gr_list = FXCollections
				.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
						"soft_girivi_get_data", 2));
				cs.setString(1, billno);
				cs.setInt(2, 1);
				// Mode 1 is tried first; when it finds a row, the account is loaded for payment.
				rs = cs.executeQuery();
				Girivi g = null;
				// On a miss, mode 2 is queried: no row there raises the invalid bill alert, and a
				// row there raises the already closed alert. In both cases the customer fields are
				// cleared and focus returns to the bill number.
				if (!rs.next()) {
					cs = con.prepareCall(JewelTalkUtils
							.callStoredProcedures("soft_girivi_get_data", 2));
					cs.setString(1, billno);
					cs.setInt(2, 2);
					rs = cs.executeQuery();
					if (!rs.next()) {
						MakeAlert.error("Bill Number Invalid");
					} else {
						MakeAlert.warning("Loan Account Already Closed");
					}
					tb_phone_no.clear();
					tb_name.clear();
					tb_care_off.clear();
					tb_address.clear();
					tb_area.clear();
					tb_aadhaar.clear();
					tb_billno.clear();
					tb_billno.requestFocus();
				} else {
					// The do-while starts on the row already fetched by rs.next() above and
					// overwrites g on each pass, so the fields show the last row returned.
					do {
						g = new Girivi(rs.getInt("id"), rs
								.getDate("trans_date"),
								rs.getString("remarks"),
								rs.getString("phone_number"),
								rs.getString("customer_name"),
								rs.getString("care_of"),
								rs.getString("address"), rs.getString("village"),
								rs.getString("aadhaar"));
					} while (rs.next());

					tb_phone_no.setText(g.getPhone_no());
					tb_name.setText(g.getName());
					tb_care_off.setText(g.getCare_off());
					tb_address.setText(g.getAddress());
					tb_area.setText(g.getArea());
					tb_aadhaar.setText(g.getAadhaar());
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_get_records", 1));
					cs.setInt(1, g.getId());
					rs = cs.executeQuery();
					while (rs.next()) {
						GiriviRecords tp = new GiriviRecords(rs.getDate("trans_date"),
								rs.getInt("pcs"), rs.getDouble("roi"),
								rs.getDouble("loan_amount"), rs.getDouble("interest"),
								rs.getDouble("paid_amount"), rs.getDouble("closing"));
						// Days run from the record's date to today's date from DateBlocker, and
						// interest comes from GiriviUtils.calculateInterest on the closing amount,
						// roi and those days, rounded by Support.amountFinalDouble.
						int days = GiriviUtils.calculateDays(tp.getTrans_date(),
								Date.valueOf(DateBlocker.LOCAL_DATE()));
						tp.setDays(days);
						double interest = Support.amountFinalDouble(GiriviUtils
								.calculateInterest(tp.getClosing_amount(),
										tp.getRoi(), tp.getDays()));
						// The loan field shows the closing amount, not loan_amount, and the
						// payment field shows closing plus interest; for example, a closing of
						// 10000 with interest 150 gives 10150, formatted by Support.amountFinal.
						// With several records, each row overwrites these fields, so the last
						// row's figures remain.
						tb_loan_amount.setText(Support.amountFinal(tp
								.getClosing_amount()));
						tb_interest_amount.setText(Support
								.amountFinal(interest));
						tb_payment.setText(Support.amountFinal(tp
								.getClosing_amount() + interest));
						tb_payment.requestFocus();
						gr_list.add(tp);
					}
				}
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return gr_list;
	}

	public static ObservableList<GiriviRecords> giriviLoanPayment(
			int key, int id, Date trans_date, String book_no, String bill_no,
			double interest, double payment, double closing) {
		ObservableList<GiriviRecords> list = FXCollections
				.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
						"soft_girivi_loan_payments", 10));
				cs.setInt(1, key);
				cs.setInt(2, id);
				cs.setDate(3, trans_date);
				cs.setString(4, book_no);
				cs.setString(5, bill_no);
				cs.setDouble(6, interest);
				cs.setDouble(7, payment);
				cs.setDouble(8, closing);
				// Two OUT values come back: slot 9 is used as the id of the payment row written,
				// and slot 10 as the girivi id whose records are reloaded.
				cs.registerOutParameter(9, java.sql.Types.INTEGER);
				cs.registerOutParameter(10, java.sql.Types.INTEGER);
				cs.executeUpdate();
				int last_id = cs.getInt(9);
				int g_id = cs.getInt(10);
				// The records are reloaded only when a positive id comes back; otherwise the
				// returned list is empty.
				if (last_id > 0) {
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_get_records", 1));
					cs.setInt(1, g_id);
					rs = cs.executeQuery();
					while (rs.next()) {
						GiriviRecords tp = new GiriviRecords(rs.getDate("trans_date"),
								rs.getInt("pcs"), rs.getDouble("roi"),
								rs.getDouble("loan_amount"), rs.getDouble("interest"),
								rs.getDouble("paid_amount"), rs.getDouble("closing"));
						list.add(tp);
					}
					rs.close();
				}
				cs.close();
				con.close();
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	//******************* Print Bill ***********************//
	public static ObservableList<Girivi> giriviBill(
			int key, String status, ObservableList<Girivi> totals,
			ObservableList<GiriviRecords> records, String bookno, String billno,
			String branch_name, String branch_address, String branch_phone1,
			String branch_phone2, double less_interest, boolean old_bill) {
		ObservableList<Girivi> list = FXCollections.observableArrayList();
		// Holds the bill id returned for the current header in totals; a value of 0 or less skips
		// that header's items and reload.
		int last_bill_id = 0;
		try {
			// Each entry in totals gets its own bill header on one shared connection. Every item in
			// records is then written under the bill id returned for that header.
			con = JewelTalkUtils.getDbConnection();
			for (Girivi g : totals) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
						"soft_girivibill", 15));
				cs.setInt(1, key);
				cs.setInt(2, g.getId());
				cs.setBoolean(3, old_bill);
				cs.setString(4, status);
				cs.setDate(5, g.getTrans_date());
				cs.setString(6, bookno);
				cs.setString(7, billno);
				cs.setString(8, g.getRemarks());
				cs.setString(9, g.getPhone_no());
				cs.setString(10, g.getName());
				cs.setString(11, g.getCare_off());
				cs.setString(12, g.getAddress());
				cs.setString(13, g.getArea());
				cs.setString(14, g.getAadhaar());
				cs.registerOutParameter(15, java.sql.Types.INTEGER);
				// executeLargeUpdate runs the procedure, and the OUT slot is read only after it
				// returns.
				cs.executeLargeUpdate();
				last_bill_id = cs.getInt(15);
				if (last_bill_id > 0) {
					for (GiriviRecords gr : records) {
						cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
								"soft_girivi_records", 14));
						cs.setString(1, gr.getMainproduct());
						cs.setString(2, gr.getDescription1());
						cs.setString(3, gr.getDescription2());
						cs.setString(4, gr.getPurity());
						cs.setInt(5, gr.getPcs());
						cs.setDouble(6, gr.getGwt());
						cs.setDouble(7, gr.getNwt());
						cs.setDouble(8, gr.getLoan_amount());
						// The same less_interest value is written for every item, while slots 11
						// and 14 always receive 0 and slot 13 repeats the key.
						cs.setDouble(9, less_interest);
						cs.setDouble(10, gr.getRoi());
						cs.setDouble(11, 0);
						cs.setInt(12, last_bill_id);
						cs.setInt(13, key);
						cs.setInt(14, 0);
						cs.executeUpdate();
					}
					// After the items are written, the bill is read back with a null date, mode 0
					// and the book and bill numbers joined with nothing between them, so "A" and
					// "12" are looked up as "A12".
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_data", 3));
					cs.setDate(1, null);
					cs.setString(2, bookno + billno);
					cs.setInt(3, 0);
					rs = cs.executeQuery();
					while (rs.next()) {
						Girivi tp = new Girivi(rs.getInt("id"),
								rs.getDate("trans_date"), rs.getString("billno"),
								rs.getString("remarks"), rs.getString("status"),
								rs.getString("customer_name"),
								rs.getString("phone_number"),
								rs.getString("address"), rs.getString("village"),
								rs.getString("care_of"), rs.getString("aadhaar"),
								rs.getInt("gr_id"), rs.getString("mainproduct"),
								rs.getString("description1"),
								rs.getString("description2"),
								rs.getString("purity"), rs.getInt("pcs"),
								rs.getDouble("gwt"), rs.getDouble("nwt"),
								rs.getDouble("roi"), rs.getDouble("loan_amount"));
						list.add(tp);
					}
				}
			}
			// Tag printing uses the rows read back above, together with the printer and path
			// settings held in DashBoardController's static fields, before the handles are closed.
			GiriviTagPrint.giriviTagPrinting(DashBoardController.path_type,
					DashBoardController.software_path,
					DashBoardController.barcode_path, list);
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	public static ObservableList<Girivi> giriviBillList(Date trans_date) {
		ObservableList<Girivi> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
					"soft_girivi_data", 3));
			// Mode 1 with an empty bill string lists the bills for the given date, unlike the mode
			// 0 lookup by bill number used elsewhere in this class.
			cs.setDate(1, trans_date);
			cs.setString(2, "");
			cs.setInt(3, 1);
			rs = cs.executeQuery();
			while (rs.next()) {
				Girivi tp = new Girivi(rs.getInt("id"),
						rs.getDate("trans_date"), rs.getString("billno"),
						rs.getString("remarks"), rs.getString("status"),
						rs.getString("customer_name"),
						rs.getString("phone_number"), rs.getString("address"),
						rs.getString("village"), rs.getString("care_of"),
						rs.getString("aadhaar"), rs.getInt("gr_id"),
						rs.getString("mainproduct"), rs.getString("description1"),
						rs.getString("description2"), rs.getString("purity"),
						rs.getInt("pcs"), rs.getDouble("gwt"),
						rs.getDouble("nwt"), rs.getDouble("roi"),
						rs.getDouble("loan_amount"));
				list.add(tp);
			}
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	public static ObservableList<GiriviRecords> getGiriviBillDetails(String billno,
			TextField tb_billno, String branch_name, String branch_address,
			String branch_phone1, String branch_phone2) {
		ObservableList<Girivi> list = FXCollections.observableArrayList();
		ObservableList<GiriviRecords> gr_list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
						"soft_girivi_get_data", 2));
				cs.setString(1, billno);
				cs.setInt(2, 1);
				// Uses the same two-step check as getPaymentGiriviDetails: mode 1 finds a loadable
				// bill, and mode 2 separates the invalid bill alert from the already closed alert
				// before the bill field is cleared.
				rs = cs.executeQuery();
				if (!rs.next()) {
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_get_data", 2));
					cs.setString(1, billno);
					cs.setInt(2, 2);
					rs = cs.executeQuery();
					if (!rs.next()) {
						MakeAlert.error("Bill Number Invalid");
					} else {
						MakeAlert.warning("Loan Account Already Closed");
					}
					tb_billno.clear();
					tb_billno.requestFocus();
				} else {
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_data", 3));
					// The bill header is loaded by bill number with a null date and mode 0, and tp
					// keeps the last row, whose id selects the item records below.
					cs.setDate(1, null);
					cs.setString(2, billno);
					cs.setInt(3, 0);
					rs = cs.executeQuery();
					Girivi tp = null;
					while (rs.next()) {
						tp = new Girivi(rs.getInt("id"),
								rs.getDate("trans_date"), rs.getString("billno"),
								rs.getString("remarks"), rs.getString("status"),
								rs.getString("customer_name"),
								rs.getString("phone_number"),
								rs.getString("address"), rs.getString("village"),
								rs.getString("care_of"), rs.getString("aadhaar"),
								rs.getInt("gr_id"), rs.getString("mainproduct"),
								rs.getString("description1"),
								rs.getString("description2"),
								rs.getString("purity"), rs.getInt("pcs"),
								rs.getDouble("gwt"), rs.getDouble("nwt"),
								rs.getDouble("roi"), rs.getDouble("loan_amount"));
						list.add(tp);
					}
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(
							"soft_girivi_get_records", 1));
					cs.setInt(1, tp.getId());
					rs = cs.executeQuery();
					while (rs.next()) {
						// Items are built with the descriptive GiriviRecords constructor (product,
						// descriptions, purity, weights, loan amount, roi), and only these item
						// rows are returned.
						GiriviRecords tp1 = new GiriviRecords(rs.getString("mainproduct"),
								rs.getString("description1"),
								rs.getString("description2"),
								rs.getString("purity"), rs.getInt("pcs"),
								rs.getDouble("gwt"), rs.getDouble("nwt"),
								rs.getDouble("loan_amount"),
								rs.getDouble("roi"));
						gr_list.add(tp1);
					}
				}
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return gr_list;
	}
	//******************* Print Bill ***********************//
}
