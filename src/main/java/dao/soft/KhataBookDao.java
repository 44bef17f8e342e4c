/*
 * Reads and writes ledger entries for JavaFX views. recipientName runs a plain grouped query that
 * lists recipient names, while getKhataBookList and saveLedgerDao call stored procedures and turn
 * each returned row into a KhataBook built from the same ten columns. All three methods reassign
 * the class-level static connection, statement and result set fields instead of using locals. Each
 * returns an ObservableList holding whatever rows were read before any SQLException was reported.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.KhataBook;

public class KhataBookDao {
	private static ResultSet rs;
	private static CallableStatement cs;
	private static Connection con;
	
	
	
	public static ObservableList<String> recipientName() {
		ObservableList<String> list = FXCollections.observableArrayList();
		String db_name = JewelTalkUtils.dbName();
		// The database name is spliced into the query text, and GROUP BY recipient_name gives one
		// row per distinct name, so three ledger rows for the same recipient produce a single list
		// entry.
		String q = "SELECT `recipient_name` FROM `"+db_name+"`.`tb_khata_book` GROUP BY `recipient_name`;";
		
		try {
			con = JewelTalkUtils.getDbConnection();
			// With no connection the query is skipped, and the caller gets an empty list.
			if(con!=null){
				rs = con.prepareStatement(q).executeQuery();
			while(rs.next()){
				list.add(rs.getString("recipient_name"));
			}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	
	public static ObservableList<KhataBook> getKhataBookList(int date_range, Date from_date, Date to_date,String bank_name,String recipient_name,int type) {
		ObservableList<KhataBook> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			// Six parameters are bound in order: from and to dates, bank and recipient texts,
			// type, then date_range last.
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_khatabook", 6));
			cs.setDate(1, from_date);
			cs.setDate(2, to_date);
			// A trailing % is appended to both names before they reach the procedure, so "SB" is
			// sent as "SB%".
			cs.setString(3, bank_name+"%");
			cs.setString(4, recipient_name+"%");
			cs.setInt(5, type);
			cs.setInt(6, date_range);
			rs = cs.executeQuery();
			while (rs.next()) {
				// Each row supplies id, active, ledger_type, trans_date, bank_name,
				// recipient_name, particulars, debit, credit and balance, in the constructor's
				// order.
				KhataBook sp = new KhataBook(rs.getInt("id"), rs.getInt("active"), rs.getInt("ledger_type"), rs.getDate("trans_date"),
						rs.getString("bank_name"),rs.getString("recipient_name"), rs.getString("particulars"), rs.getDouble("debit"), rs.getDouble("credit"),
						rs.getDouble("balance"));
				list.add(sp);
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	

	public static ObservableList<KhataBook> saveLedgerDao(int key, int id, int active, int type, Date trans_date,
			String recipient, String particular, double debit, double credit, String from_account,String to_account) {
		ObservableList<KhataBook> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			// The procedure takes fifteen parameters: fourteen inputs plus an integer OUT
			// parameter at position 15, registered below.
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_khata_book", 15));
			cs.setInt(1, key);
			cs.setInt(2, id);
			cs.setInt(3, active);
			cs.setInt(4, type);
			cs.setDate(5, trans_date);
			cs.setString(6, recipient);
			cs.setString(7, particular);
			cs.setDouble(8, debit);
			cs.setDouble(9, credit);
			// Positions 10 to 12 carry the user id, branch id and system name from JewelTalkUtils,
			// not values from the caller.
			cs.setString(10, JewelTalkUtils.getUserId());
			cs.setString(11, JewelTalkUtils.getBranchId());
			cs.setString(12, JewelTalkUtils.getSystemName());
			cs.setString(13, from_account);
			cs.setString(14, to_account);
			cs.registerOutParameter(15, Types.INTEGER);
			// The rows returned after the save use the same ten columns as getKhataBookList.
			rs = cs.executeQuery();
			while (rs.next()) {
				KhataBook sp = new KhataBook(rs.getInt("id"), rs.getInt("active"), rs.getInt("ledger_type"), rs.getDate("trans_date"),
						rs.getString("bank_name"),rs.getString("recipient_name"), rs.getString("particulars"), rs.getDouble("debit"), rs.getDouble("credit"),
						rs.getDouble("balance"));
				list.add(sp);
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			// Here closing happens in finally, so it also runs after an SQLException.
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}
}
