/*
 * Reads and writes scheme members and their instalment collections in the tables named by
 * dbName(), either with SQL built around that name or through stored procedures. Results are
 * written straight into the JavaFX fields passed in. A phone lookup fills mids, and each chosen
 * member id then goes to getSchemeMemberInfo, which fills the form and returns the member's active
 * collection rows. The two save methods call procedures first and then print a name card, or a
 * passbook and bill, from rows read back. The connection, statement and result set are static
 * fields shared by every method, so calls must run one at a time.
 */
package dao.soft;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.closeQuietly;
import static com.logics.JewelTalkUtils.dbName;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.JewelTalkUtils.getBranchId;
import static com.logics.JewelTalkUtils.getDbConnection;
import static com.logics.JewelTalkUtils.getSystemName;
import static com.logics.JewelTalkUtils.getUserId;
import static com.logics.Support.amount;
import static com.logics.Support.amountDouble;
import static com.logics.Support.weightDouble;

import com.logics.MakeAlert;
import com.logics.ScreenLoader;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import jrxml.bill.SchemeBill;
import jrxml.scheme.SchemeJrxml;

import pojo.soft.Payment;
import pojo.soft.PlanMemberInfo;
import pojo.soft.SchemeClaim;
import pojo.soft.SchemeCollection;
import pojo.soft.SchemeGetMemberId;
import pojo.soft.SchemeMember;

/**
 * Stateless static helpers; every method opens its own connection through getDbConnection and
 * reports SQL failures through findErrorThenShowException instead of throwing them.
 */
public class SchemeMemberDao {
	
	/**
	 * Shared handles reassigned by each method, so one method's open result set is lost if another
	 * method starts before it closes.
	 */
	private static ResultSet rs, rs1;
	private static CallableStatement cs;
	private static Connection con;
	/**
	 * Opens the member picker popup when several members share a phone number.
	 */
	private static ScreenLoader sl = new ScreenLoader();	
	
	/**
	 * Matches from the most recent phone lookup; getMemberIdByPhoneNumber replaces the whole list
	 * each call, so stale matches never carry over.
	 */
	public static ObservableList<SchemeGetMemberId> mids = FXCollections.observableArrayList();
	
	/**
	 * Always returns an empty list. Its real output is the next member id written into mid: 1 for
	 * an empty table, otherwise the highest mid plus one (highest 57 gives 58).
	 */
	public static ObservableList<SchemeMember> schemeMembersList(TextField mid) {
		ObservableList<SchemeMember> list = FXCollections.observableArrayList();
		
		String db_name = dbName();
		String q2 = "SELECT IF(COUNT(*)=0,1,MAX(`mid`)+1) AS member_id FROM `"+db_name+"`.`tb_scheme_members`;";
		try {
			con = getDbConnection();
			if (con != null) {
				rs= con.prepareStatement(q2).executeQuery();
				while(rs.next()) {
					mid.setText(rs.getString("member_id"));
				}
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Runs show_scheme_data for one plan and returns its member rows. Out parameter 2 decides
	 * whether the plan's terms and amount are fixed.
	 */
	public static ObservableList<SchemeMember> schemeMembersList(String plan_name, TextField tb_amount, TextField tb_terms) {
		ObservableList<SchemeMember> list = FXCollections.observableArrayList();
		try {
			con = getDbConnection();
			if (con != null) {
				
				cs = con.prepareCall(callStoredProcedures("show_scheme_data", 4));
				cs.setString(1, plan_name);
				cs.registerOutParameter(2, Types.INTEGER); //Active
				cs.registerOutParameter(3, Types.INTEGER); //Terms
				cs.registerOutParameter(4, Types.DOUBLE); //Plan_amount
				rs = cs.executeQuery();
				while (rs.next()) {
					SchemeMember ct = new SchemeMember(rs.getDate("trans_date"), rs.getInt("id"), rs.getInt("mid"), rs.getInt("schemeno"), rs.getInt("sm.active"), rs.getDouble("plan_amount"), rs.getInt("terms"), rs.getInt("paid_term"), rs.getString("scheme"), rs.getString("surname"), rs.getString("cust_name"), rs.getString("phone_no1"), rs.getString("phone_no2"), rs.getString("address"), rs.getString("purity"), rs.getString("sm_name"), rs.getString("sm.status"));
					list.add(ct);
				}
			}
			// The out parameters are read only after the result set has been fully consumed. When
			// the plan is active, the terms and amount come from the procedure and are locked.
			// Otherwise the user may type them.
			if(cs.getInt(2) > 0) {
				tb_amount.setEditable(false);
				tb_terms.setEditable(false);
				tb_terms.setText(String.valueOf(cs.getInt(3)));
				tb_amount.setText(String.valueOf(cs.getDouble(4)));
			} else {
				tb_amount.setEditable(true);
				tb_terms.setEditable(true);
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Finds active members by their first phone number, in schemeno order, and loads the matching
	 * member. Returns that member's collection rows, or an empty list when nothing matches.
	 */
	public static ObservableList<SchemeCollection> getMemberIdByPhoneNumber(TextField mid, TextField amount, TextField name, TextField address, TextField phone_number, TextField gst_number, TextField desc, Text txt_mid, Text txt_sm, Text txt_rate, Text txt_terms, Text txt_purity, Text txt_plan_name, Text txt_cardno) {
		ObservableList<SchemeCollection> list = FXCollections.observableArrayList();
		
		String db_name = dbName();
		String q = "SELECT * FROM `"+db_name+"`.`tb_scheme_members` sm\n"
				+ "INNER JOIN `"+db_name+"`.`tb_scheme` s ON s.`id` = sm.`tb_scheme_id`\n"
				+ "WHERE sm.`active` = 1 AND `phone_no1` = ? "
				+ "ORDER BY `schemeno`;";
		
		try {
			con = getDbConnection();
			if (con != null) {
				
				PreparedStatement ps = con.prepareStatement(q);
				ps.setString(1, phone_number.getText());
				rs = ps.executeQuery();
				// A fresh list rather than clear(), so anything still holding the old list keeps
				// the previous matches.
				mids = FXCollections.observableArrayList();
				// The first next() both tests for emptiness and moves to row one, which is why a
				// do-while follows and does not skip that row.
				if (!rs.next()) {
					name.clear(); mid.clear(); gst_number.clear(); address.clear(); amount.clear(); txt_sm.setText(""); txt_rate.setText(""); txt_mid.setText(""); txt_terms.setText("");
					MakeAlert.error("PhoneNumber : "+phone_number.getText()+" doesn't Link Any Scheme Member");
					phone_number.clear(); phone_number.requestFocus();
				} else {
					do {
						SchemeGetMemberId smid = new SchemeGetMemberId(rs.getString("scheme"), rs.getInt("schemeno"), rs.getInt("mid"), rs.getString("cust_name") , rs.getString("phone_no1"));
						mids.add(smid);
					} while (rs.next());
				}
				// Closed here because getSchemeMemberInfo opens its own connection and reassigns
				// the shared con.
				rs.close();
				con.close();
				
				// With zero matches the alert above has already run, so only focus is restored.
				// One match loads directly. Several matches clear the form and open the picker.
				switch (mids.size()) {
				case 0: phone_number.requestFocus(); break;
				case 1: for (SchemeGetMemberId s : mids) {
					mid.setText(String.valueOf(s.getMemberId()));
					list = getSchemeMemberInfo(mid, amount, name, address, phone_number, gst_number, desc, txt_mid, txt_sm, txt_rate, txt_terms, txt_purity, txt_plan_name, txt_cardno);
				} break;
				default: mid.clear(); name.clear(); gst_number.clear(); address.clear(); amount.clear(); txt_sm.setText(""); txt_rate.setText(""); txt_mid.setText(""); txt_terms.setText("");
					sl.popupOpenWindow("soft/SchemeMemberList", "Select Member");
					phone_number.clear();
					// Loads every match in turn, so the form and the returned list end on the last
					// match in schemeno order.
					for (SchemeGetMemberId s : mids) {
						mid.setText(String.valueOf(s.getMemberId()));
						list = getSchemeMemberInfo(mid, amount, name, address, phone_number, gst_number, desc, txt_mid, txt_sm, txt_rate, txt_terms, txt_purity, txt_plan_name, txt_cardno);
					}
					break;
				}
				
			}
			
		} catch (SQLException | IOException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Loads one member by the id typed in mid, fills the form from the active member row and
	 * returns that member's active collection rows. Closed and unknown ids get an alert and an
	 * empty list.
	 */
	public static ObservableList<SchemeCollection> getSchemeMemberInfo(TextField mid, TextField amount, TextField name, TextField address, TextField phone_number, TextField gst_number, TextField desc, Text txt_mid, Text txt_sm, Text txt_rate, Text txt_terms, Text txt_purity, Text txt_plan_name, Text txt_cardno) {
		ObservableList<SchemeCollection> list = FXCollections.observableArrayList();
		
		String db_name = dbName();
		String q1 = "SELECT * FROM `"+db_name+"`.`tb_scheme_members` sm\n"
				+ "INNER JOIN `"+db_name+"`.`tb_scheme` sc ON sc.`id` = sm.`tb_scheme_id`\n"
				+ "LEFT JOIN `"+db_name+"`.`tb_purity` pu ON pu.`id` = sm.`tb_purity_id`\n"
				+ "WHERE sm.`active` = 1 AND `mid` = ?";
		
		String q3 = "SELECT * FROM `"+db_name+"`.`tb_scheme_members` sm\n"
				+ "INNER JOIN `"+db_name+"`.`tb_scheme` sc ON sc.`id` = sm.`tb_scheme_id`\n"
				+ "LEFT JOIN `"+db_name+"`.`tb_purity` pu ON pu.`id` = sm.`tb_purity_id`\n"
				+ "WHERE sm.`active` = 0 AND `mid` = ?";
		
		String q2 = "SELECT * FROM `"+db_name+"`.`tb_scheme_collection` sc\n"
				+ "INNER JOIN(SELECT * FROM `"+db_name+"`.`tb_scheme_members`) sm \n"
				+ "ON sm.`id` = sc.`tb_scheme_members_id` WHERE sc.`active` = 1 AND `mid` = ?";
		// Trimmed for the queries, while the alerts below show the untrimmed text.
		String member_id = mid.getText().trim();
		try {
			con = getDbConnection();
			if (con != null) {
				
				PreparedStatement ps = con.prepareStatement(q1);
				ps.setString(1, member_id);
				rs = ps.executeQuery();
				// With no active row, the inactive query tells apart an id that never existed from
				// one that was closed, and for a closed id reports the claim bill number.
				if (!rs.next()) {
					
					ps = con.prepareStatement(q3);
					ps.setString(1, member_id);
					rs = ps.executeQuery();
					if(!rs.next()) {
						name.clear(); phone_number.clear(); gst_number.clear(); address.clear(); amount.clear(); txt_sm.setText(""); txt_rate.setText(""); txt_mid.setText(""); txt_terms.setText(""); txt_plan_name.setText(""); txt_cardno.setText("");
						MakeAlert.error("Member Id: "+mid.getText()+" isn't Exist");
						mid.clear(); mid.requestFocus();
					} else {
						String billno = rs.getString("claim_billno");
						name.clear(); phone_number.clear(); gst_number.clear(); address.clear(); amount.clear(); txt_sm.setText(""); txt_rate.setText(""); txt_mid.setText(""); txt_terms.setText(""); txt_plan_name.setText(""); txt_cardno.setText("");
						MakeAlert.error("Member Id: "+mid.getText()+" is CLOSED, Billed By "+billno);
						mid.clear(); mid.requestFocus();
					}
					
				} else {
					// Fields are overwritten for each row, so if several active rows share the
					// mid, the last one is shown. Focus then moves to desc to enter the
					// collection.
					do {
						PlanMemberInfo pi = new PlanMemberInfo(rs.getInt("sm.id"), rs.getInt("mid"), rs.getInt("schemeno"),rs.getInt("terms"), rs.getDouble("plan_amount"), rs.getDouble("rate"), rs.getString("scheme"), rs.getString("sm_name"), rs.getString("cust_name"), rs.getString("address"), rs.getString("phone_no1"), rs.getString("purity"));
						txt_mid.setText(String.valueOf(pi.getId()));
						name.setText(pi.getName());
						phone_number.setText(pi.getPhoneNumber());
						address.setText(pi.getAddress());
						amount.setText(amount(pi.getAmount()));
						String pur = "";
						// Purity comes through a LEFT JOIN and is null when the member has no
						// purity row, so an empty string is shown instead.
						if (pi.getPurity() != null) pur = pi.getPurity();
						txt_sm.setText(pi.getSm_name());
						txt_purity.setText(pur);
						txt_rate.setText(String.valueOf(pi.getRate()));
						txt_terms.setText(String.valueOf(pi.getTerms()));
						txt_plan_name.setText(pi.getPlan_name());
						txt_cardno.setText(String.valueOf(pi.getCardno()));
						
						desc.requestFocus();
					} while (rs.next());
					
					ps = con.prepareStatement(q2);
					ps.setString(1, member_id);
					rs = ps.executeQuery();
					while(rs.next()) {
						// Column 1 is the first column of tb_scheme_collection, because SELECT *
						// lists the sc columns before the joined member columns.
						SchemeCollection sc = new SchemeCollection(rs.getInt("id"), rs.getInt("mid"), rs.getInt("vno"),
								rs.getInt("term"), rs.getInt(1), rs.getDate("sc.trans_date"), rs.getDate("sc.paid_date"), 
								rs.getString("fn_year"), rs.getString("description"), rs.getDouble("amount"), 
								rs.getDouble("rate"), rs.getDouble("weight"), rs.getDouble("cash"), 
								rs.getDouble("card"), rs.getDouble("online"), rs.getDouble("advance"), rs.getDouble("bonus") );
						
						// Joins each nonzero tender in a fixed order (cash, card, online, advance,
						// bonus) with no separator between them.
						String paymode = "";
						if (sc.getCash() != 0) paymode = "Cash: "+sc.getCash();
						if (sc.getCard() != 0) paymode += "Card: "+sc.getCard();
						if (sc.getOnline() != 0) paymode += "Online: "+sc.getOnline();
						if (sc.getAdvance() != 0) paymode += "Advance: "+sc.getAdvance();
						if (sc.getBonus() != 0) paymode += "Bonus: "+sc.getBonus();
						
						sc.setPaymode(paymode);
						
						list.add(sc);
					}
					
				}
				
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Runs claim_scheme_id with the typed id followed by a % wildcard ("12" is sent as "12%") and
	 * maps each row to a claim line.
	 */
	public static ObservableList<SchemeClaim> claimSchemeMemberIdInfo(TextField mid) {
		ObservableList<SchemeClaim> list = FXCollections.observableArrayList();
		
		try {
			con = getDbConnection();
			if (con != null) {
				
				cs = con.prepareCall(callStoredProcedures("claim_scheme_id", 1));
				cs.setString(1, mid.getText()+"%");
				rs = cs.executeQuery();
				while (rs.next()) {
					SchemeClaim sa = new SchemeClaim(rs.getString("memberId"), rs.getString("phoneNo1"), rs.getString("cust_name"), rs.getString("address"), rs.getString("Description"), rs.getDouble("weight"), rs.getDouble("wPer"), rs.getDouble("wastage"), rs.getDouble("totWeight"), rs.getDouble("claimRate"), rs.getDouble("amount"));
					list.add(sa);
				}
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Fills the combo box with the card numbers that soft_availableCardnos returns for the plan,
	 * taking the first column of each row. If no connection is available, returns an empty list
	 * and leaves the combo box untouched.
	 */
	public static ObservableList<String> availableCardnos(ComboBox<String> cob, String plan_name) {
		ObservableList<String> list = FXCollections.observableArrayList();
		// Local variable that hides the shared static rs, so this method does not disturb it.
		ResultSet rs = null;;
		try {
			con = getDbConnection();
			if (con == null) return list;
			cs = con.prepareCall(callStoredProcedures("soft_availableCardnos", 2));
			cs.setString(1, plan_name);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.execute();
			rs = cs.getResultSet ( );
			// getResultSet() may return null when the procedure's first result is not a row set.
			// The null check then leaves the list empty.
			while (rs != null && rs.next()) {
				list.add(rs.getString(1));
			}
			if (rs != null) rs.close();
			cs.close();
			con.close();
			cob.setItems(list);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * If the typed id already exists, it is replaced with the next free id (highest mid plus one)
	 * and an alert names the taken id. An unused id is left as typed.
	 */
	public static void validateMemberId(TextField mid) {
		String db_name = dbName();
		String q1 = "SELECT `mid` FROM `"+db_name+"`.`tb_scheme_members` WHERE `mid` = ?";
		String q2 = "SELECT IF(COUNT(*)=0,1,MAX(`mid`)+1) AS member_id FROM `"+db_name+"`.`tb_scheme_members`;";
		try {
			con = getDbConnection();
			if (con != null) {
				PreparedStatement ps = con.prepareStatement(q1);
				ps.setString(1, mid.getText());
				rs = ps.executeQuery();
				while(rs.next()) {
					String existing_mid = rs.getString("mid");
					if(mid.getText().equals(existing_mid)) {
						// Reassigning rs inside the outer loop ends that loop too, because the
						// inner loop leaves the new result set exhausted.
						rs = con.prepareStatement(q2).executeQuery();
						while(rs.next()) {
							mid.setText(rs.getString("member_id"));
						}
						MakeAlert.error("Member Id: "+existing_mid+" Already Exist");
					}
				}
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
	}

	/**
	 * Writes the most recently inserted rate (highest id) for the exact date and purity into
	 * txt_rate. If no row matches, the previous text stays.
	 */
	public static void findPaidDateRate(Text txt_rate, Date paid_date, String purity) {
		String db_name = dbName();
		String q1 = "SELECT * FROM `"+db_name+"`.`tb_rates_history`\n"
				+ " WHERE `trans_date` = ? AND `purity_name` = ?\n"
				+ " ORDER BY `id` DESC LIMIT 1;";
		try {
			con = getDbConnection();
			if (con != null) {
				PreparedStatement ps = con.prepareStatement(q1);
				ps.setDate(1, paid_date);
				ps.setString(2, purity);
				rs = ps.executeQuery();
				while(rs.next()) {
					txt_rate.setText(rs.getString("rate"));
				}
			}
			closeQuietly(rs, con);
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
	}

	/**
	 * Saves a member through soft_scheme_member and returns the rows it selects. Out parameter 22
	 * carries a message: one containing "Successful" prints the name card, and one containing
	 * "Already" is shown as an error.
	 */
	public static ObservableList<SchemeMember> saveSchemeMemberDao(int key, int id, String member_id, int cardno, int plan_type, int term, double amount, String sm_name, String purity, String scheme_name, int cust_id, String phone1, String phone2, String surname, String cust_name, String address, String gst_no, Date trans_date, int active) {
		ObservableList<SchemeMember> list = FXCollections.observableArrayList();
		try {
			con = getDbConnection();
			
			// A cust_id of 0 means a new customer. That customer is created first, and the
			// returned id is what the member is linked to.
			if (cust_id == 0) cust_id = CustomerDao.cudCustomerDao(1, 0, cust_name, "", address, phone1, gst_no, "state",
											0, "email", 0);
			
			cs = con.prepareCall(callStoredProcedures("soft_scheme_member", 22));
			cs.setInt(1, key);					//"key"
			cs.setInt(2, id);					//"id"
			cs.setString(3, member_id);			//"mid"
			cs.setInt(4, cardno);				//"cardno"
			cs.setInt(5, plan_type);			//"schemeno"
			cs.setInt(6, term);					//"terms"
			cs.setDouble(7, amount);			//"plan_amount"
			cs.setString(8, sm_name);			//"sm_name"
			cs.setString(9, phone1);			//"phone_no1"
			cs.setString(10, phone2);			//"phone_no2"
			cs.setString(11, surname);			//"surname"
			cs.setString(12, cust_name);		//"cust_name"
			cs.setString(13, address);			//"address"
			cs.setString(14, purity);    		//"purity"
			cs.setString(15, scheme_name);		//"scheme"
			cs.setInt(16, cust_id);				//"cust_id"
			cs.setString(17, getUserId());		//"username"
			cs.setString(18, getBranchId());	//"branch_id"
			cs.setString(19, getSystemName());	//"system_name"
			cs.setInt(20, active);				//"active"
			cs.registerOutParameter(21, Types.INTEGER); //success
			cs.registerOutParameter(22, Types.VARCHAR); //sucess_msg
			rs = cs.executeQuery();
			while (rs.next()) {
				SchemeMember ct = new SchemeMember(rs.getDate("trans_date"), rs.getInt("id"), rs.getInt("mid"), rs.getInt("schemeno"), rs.getInt("sm.active"), rs.getDouble("plan_amount"), rs.getInt("terms"), rs.getInt("paid_term"), rs.getString("scheme"), rs.getString("surname"), rs.getString("cust_name"), rs.getString("phone_no1"), rs.getString("phone_no2"), rs.getString("address"), rs.getString("purity"), rs.getString("sm_name"), rs.getString("sm.status"));
				list.add(ct);
			}
			// Read after the row loop so the result set has been fully consumed before the out
			// parameter is fetched.
			String status = cs.getString(22);
			cs.close();
			con.close();
			
			if(status != null && status.contains("Successful")) {
				// member_id must be numeric text here: Integer.valueOf throws an unchecked
				// NumberFormatException, which the SQLException handler does not catch.
				jrxml.scheme.SchemeJrxml.printSchemeNameCard(list, "branch", cust_name, phone1, address, trans_date, Integer.valueOf(member_id), cardno, scheme_name, amount);
			} else if(status != null && status.contains("Already")) {
				MakeAlert.error(scheme_name+" Plan Amount "+amount+" "+status );	
			}
			
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Records one collection through soft_scheme_collection and then each payment line through
	 * soft_scheme_payments. It re-reads the member's active collections, sends them to the
	 * passbook and bill printers, and returns them.
	 */
	public static ObservableList<SchemeCollection> saveMemberCollectionDao(int key, int id, int term, double amount, double rate, String description, boolean sid, String mid, String member_id, ObservableList<Payment> collect_payments, String branch_name, String branch_phone, String branch_email, String branch_address, String branch_gstin, String branch_panid, String name, String phone, String address, String gstin, String sm_name, String plan_name, int cardno, Date trans_date, Date paid_date) {
		ObservableList<SchemeCollection> list = FXCollections.observableArrayList();
		
		int vno = 0;
		
		String db = dbName();
		String q2 = "SELECT * FROM `"+db+"`.`tb_scheme_collection` sc\n"
				+ "INNER JOIN(SELECT * FROM `"+db+"`.`tb_scheme_members`) sm \n"
				+ "ON sm.`id` = sc.`tb_scheme_members_id` WHERE sc.`active` = 1 AND `mid` = ?";
		
		double weight = 0.00, weight_upto = 0.00;
		// Running total for the term. Amount 1000 at term 5 gives 5000.
		double amount_upto = amountDouble(amount * term);
		
		// Weights are left at 0 when rate is 0, which avoids dividing by zero. Amount 1000, term 5
		// and rate 5000 give weight 0.2 and weight_upto 1.0 before weightDouble rounds them.
		if (rate != 0) { weight = weightDouble(amount/rate); weight_upto = weightDouble(amount_upto/rate); }
		
		try {
			con = getDbConnection();
			cs = con.prepareCall(callStoredProcedures("soft_scheme_collection", 18));
			cs.setInt(1, key); //"key"
			cs.setInt(2, id); //"scheme_member_id"
			cs.setInt(3, term); //"term"
			cs.setDouble(4, amount); //"amount"
			cs.setDouble(5, amount_upto); //"amount_upto"
			cs.setDouble(6, rate); //"rate"
			cs.setDouble(7, weight); //"weight"
			cs.setDouble(8, weight_upto); //"weight_upto"
			cs.setString(9, description); //"description"
			cs.setBoolean(10, sid); //"part_payment"
			cs.setString(11, mid); // bonus
			cs.setString(12, getUserId()); //"username"
			cs.setString(13, getBranchId()); //"branch_id"
			cs.setString(14, getSystemName()); //"system_name"
			cs.setDate(15, trans_date);
			cs.setDate(16, paid_date);
			cs.registerOutParameter(17, Types.INTEGER); //success
			cs.registerOutParameter(18, Types.INTEGER); //"vno"
			cs.executeUpdate();
			// id now holds the procedure's success output, which is passed to soft_scheme_payments
			// as the collection id, so payments are saved only when it is positive.
			id = cs.getInt(17);
			vno = cs.getInt(18);
			
			if (id > 0) {
				for (Payment pay : collect_payments) {
					cs = con.prepareCall(callStoredProcedures("soft_scheme_payments", 9));
					cs.setInt(1, 1); //"key"
					cs.setInt(2, id); //"scheme_cllection_id"
					cs.setInt(3, pay.getVno()); //"vno"
					cs.setString(4, pay.getPayment_mode()); //"payment_mode"
					cs.setString(5, pay.getDescription()); //"description"
					cs.setDouble(6, pay.getRec_amount()); //"rec_amount"
					cs.setDouble(7, pay.getWeight()); //"weight"
					cs.setBoolean(8, sid);
					cs.registerOutParameter(9, Types.INTEGER); //success
					cs.executeUpdate();
				}
			}
			
			// Read back after the inserts so the passbook and bill include the new collection.
			PreparedStatement ps = con.prepareStatement(q2);
			ps.setString(1, member_id);
			rs = ps.executeQuery();
			while(rs.next()) {
				SchemeCollection sc = new SchemeCollection(rs.getInt("id"), rs.getInt("mid"), rs.getInt("vno"),
						rs.getInt("term"), rs.getInt(1), rs.getDate("sc.trans_date"), rs.getDate("sc.paid_date"), 
						rs.getString("fn_year"), rs.getString("description"), rs.getDouble("amount"), 
						rs.getDouble("rate"), rs.getDouble("weight"), rs.getDouble("cash"), 
						rs.getDouble("card"), rs.getDouble("online"), rs.getDouble("advance"), rs.getDouble("bonus"));
				
				// Same tender summary as in getSchemeMemberInfo, but with two spaces before each
				// later tender. Cash 500 and online 300 give "Cash: 500.0  Online: 300.0".
				String paymode = "";
				if (sc.getCash() != 0) paymode = "Cash: "+sc.getCash();
				if (sc.getCard() != 0) paymode += "  Card: "+sc.getCard();
				if (sc.getOnline() != 0) paymode += "  Online: "+sc.getOnline();
				if (sc.getAdvance() != 0) paymode += "  Advance: "+sc.getAdvance();
				if (sc.getBonus() != 0) paymode += "  Bonus: "+sc.getBonus();
				
				sc.setPaymode(paymode);
				
				list.add(sc);
			}
			
			
			// Both printers receive the refreshed list. The passbook also receives the new voucher
			// number from out parameter 18.
			SchemeBill.sendDataToSchemePassbook(0, term, vno, trans_date, amount, 
					list);
			SchemeBill.sendDataToSchemeMemberBill(
					branch_name, branch_phone, branch_email, branch_address, branch_gstin, branch_panid,
					Integer.valueOf(member_id), name, phone, address, gstin, sm_name, plan_name, cardno,
					list);
			
			cs.close();
			con.close();
		} catch (SQLException ex) {
			findErrorThenShowException(ex);
		} finally {
			// Releases the connection when an SQLException skips the close calls above.
			closeQuietly(con);
		}
		return list;
	}

}
