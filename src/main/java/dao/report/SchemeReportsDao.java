/*
 * Loads scheme report rows from three stored procedures into JavaFX observable lists. Each method
 * gets a connection, binds sid and a date range (plus text filters in the closed-scheme report),
 * and reads the rows into SchemeReport or SchemeClose objects. It closes rs, cs and con in a
 * finally block whether or not the query failed. The static fields are shared by all methods and
 * replaced on each call. An SQLException is passed to JewelTalkUtils.findErrorThenShowException,
 * and the rows read so far are returned.
 */
package dao.report;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.SchemeClose;
import pojo.report.SchemeReport;

public class SchemeReportsDao {

	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;

	/**
	 * Rows come straight from executeQuery. Labels such as sc.fn_year include a table prefix, so
	 * the procedure's result must expose exactly those labels, or the getter throws SQLException
	 * and the list stops at the rows read so far.
	 */
	public static ObservableList<SchemeReport> getSchemeData(boolean sid, Date from_date, Date to_date) {
		ObservableList<SchemeReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_scheme_data", 3));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);

				rs = cs.executeQuery();
				while (rs.next()) {
					SchemeReport sr = new SchemeReport(rs.getString("sc.fn_year"), rs.getInt("sc.vno"), rs.getInt("sc.term"), rs.getDate("sc.trans_date"),
							rs.getString("mid"), rs.getString("surname"), rs.getString("cust_name"), rs.getString("phone_no1"), rs.getString("scheme"),
							rs.getInt("schemeno"), rs.getDouble("weight"), rs.getDouble("amount"), rs.getDouble("cash"), rs.getDouble("card"),
							rs.getDouble("online"), rs.getDouble("advance"), rs.getDouble("bonus"));
					list.add(sr);
				}
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}

	/**
	 * Maps the same columns into SchemeReport as getSchemeData; only the procedure called is
	 * different.
	 */
	public static ObservableList<SchemeReport> getSchemeCloseData(boolean sid, Date from_date, Date to_date) {
		ObservableList<SchemeReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_new_scheme_closedata", 3));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);

				rs = cs.executeQuery();
				while (rs.next()) {
					SchemeReport sr = new SchemeReport(rs.getString("sc.fn_year"), rs.getInt("sc.vno"), rs.getInt("sc.term"), rs.getDate("sc.trans_date"),
							rs.getString("mid"), rs.getString("surname"), rs.getString("cust_name"), rs.getString("phone_no1"), rs.getString("scheme"),
							rs.getInt("schemeno"), rs.getDouble("weight"), rs.getDouble("amount"), rs.getDouble("cash"), rs.getDouble("card"),
							rs.getDouble("online"), rs.getDouble("advance"), rs.getDouble("bonus"));
					list.add(sr);
				}
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}

	/**
	 * Bind order differs from the argument order: sid first, then plan_name, member_id and
	 * phone_no, then the two dates.
	 */
	public static ObservableList<SchemeClose> getSchemeClosedData(String plan_name, String member_id, String phone_no, boolean sid, Date from_date, Date to_date) {

		ObservableList<SchemeClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_close_scheme_data", 6));
				cs.setBoolean(1, sid);
				cs.setString(2, plan_name + "%");
				// member_id is sent unchanged with no % appended, while plan_name and phone_no
				// become prefix patterns, so "98" is sent as "98%".
				cs.setString(3, member_id);
				cs.setString(4, phone_no + "%");
				cs.setDate(5, from_date);
				cs.setDate(6, to_date);
				rs = cs.executeQuery();
				while (rs.next()) {
					SchemeClose ts = new SchemeClose(rs.getDate("ts_close"), rs.getString("status"), rs.getString("fn_year"), rs.getString("billno"),
							rs.getString("member_id"), rs.getString("surname"), rs.getString("cust_name"), rs.getString("phone_no1"), rs.getString("plan_name"),
							rs.getString("card_no"), rs.getInt("terms"), rs.getDouble("weight"), rs.getDouble("amount"));
					list.add(ts);
				}
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}

}
