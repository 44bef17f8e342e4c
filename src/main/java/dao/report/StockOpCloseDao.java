/*
 * Fetches opening and closing stock report rows from database stored procedures and turns each
 * result row into an OpClose or OpClose1 object inside a JavaFX observable list. Every method
 * follows the same path: take a connection from JewelTalkUtils, prepare a call to one named
 * procedure, bind the date range and filter strings, read the rows, close, and return the list.
 * The methods share four static JDBC fields that each call reassigns, so those fields hold only
 * the latest call's objects. A null connection or an SQLException yields an empty or partly filled
 * list instead of a thrown error.
 */
package dao.report;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.OpClose;
import pojo.report.OpClose1;

/**
 * Holds only static methods and fields, so no instance is ever needed to run a report query.
 */
public class StockOpCloseDao {

	/**
	 * Shared by every method; each call overwrites it before reading, so the result set of an
	 * earlier call is no longer reachable once the next call starts.
	 */
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;

	/**
	 * Summarises stock by counter between from_date and to_date. The counter column fills both the
	 * first and second OpClose arguments, because this report has no separate category or product
	 * name to show.
	 */
	public static ObservableList<OpClose> getCounterStockOpCloseSummaryData(String counter, Date from_date, Date to_date) {
		// A new list is built on every call, so the caller owns it and lists returned earlier are
		// not changed.
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			// When no connection is available the procedure is skipped and the empty list is
			// returned.
			if (con != null) {
				// The count passed with the procedure name matches the three parameters bound
				// below.
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_op_counter_stock", 3));
				cs.setDate(1, from_date);
				cs.setDate(2, to_date);
				// A trailing % is appended to the counter; a null counter becomes the literal text
				// null% under Java string concatenation.
				cs.setString(3, counter + "%");
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// Each row maps the op, ad, sl and de groups of quantity, pieces and gross
					// weight into OpClose in that order.
					OpClose sa = new OpClose(rs.getString("counter"), rs.getString("counter"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			// Errors are reported through JewelTalkUtils rather than thrown, and rows added before
			// the failure stay in the returned list.
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Same flow as the counter summary, with a fourth parameter that filters by main product, also
	 * given a trailing %. Each row carries the category name as its second field.
	 */
	public static ObservableList<OpClose> getCategoryStockOpCloseSummaryData(String counter, String mainproduct, Date from_date, Date to_date) {
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_op_category_stock", 4));
				cs.setDate(1, from_date);
				cs.setDate(2, to_date);
				cs.setString(3, counter + "%");
				cs.setString(4, mainproduct+"%");
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					OpClose sa = new OpClose(rs.getString("counter"), rs.getString("category"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Product-level summary for a counter. Unlike the counter and category versions, it calls
	 * executeQuery directly with no executeUpdate before it.
	 */
	public static ObservableList<OpClose> getProductStockOpCloseSummaryData(String counter, Date from_date, Date to_date) {
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_op_product_stock", 3));
				cs.setDate(1, from_date);
				cs.setDate(2, to_date);
				cs.setString(3, counter + "%");
				rs = cs.executeQuery();
				while (rs.next()) {
					OpClose sa = new OpClose(rs.getString("counter"), rs.getString("product_name"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	//MP section
	public static ObservableList<OpClose> getMpCategoryStockOpCloseSummaryData(String counter, String mainproduct, Date from_date, Date to_date) {
		// Main-product variant of the category summary. The first OpClose field comes from the
		// mainproduct column instead of counter.
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				// Binding order is from_date, to_date, counter pattern, then main product pattern,
				// matching the four placeholders.
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_opmp_category_stock", 4));
				cs.setDate(1, from_date);
				cs.setDate(2, to_date);
				cs.setString(3, counter + "%");
				cs.setString(4, mainproduct+"%");
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					OpClose sa = new OpClose(rs.getString("mainproduct"), rs.getString("category"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Main-product product-level summary. Like getProductStockOpCloseSummaryData, it reads the
	 * result of executeQuery alone.
	 */
	public static ObservableList<OpClose> getMpProductStockOpCloseSummaryData(String counter, String mainproduct, Date from_date, Date to_date) {
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_opmp_product_stock", 4));
				cs.setDate(1, from_date);
				cs.setDate(2, to_date);
				cs.setString(3, counter + "%");
				cs.setString(4, mainproduct+"%");
				rs = cs.executeQuery();
				while (rs.next()) {
					OpClose sa = new OpClose(rs.getString("mainproduct"), rs.getString("product_name"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Returns piece counts plus display, box and balance figures per category for one mp value.
	 * Unlike the summaries above, mp is bound first and sent exactly as given, with no % suffix.
	 */
	public static ObservableList<OpClose1> getStockDataSantosh(String mp, Date from_date, Date to_date) {
		ObservableList<OpClose1> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_op_stock1", 3));
				cs.setString(1, mp);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// This OpClose1 constructor takes a category plus eleven integers: five piece
					// counts (op, as, ss, ds, cs), then the op triple and the cs triple of
					// display, boxes and balance.
					OpClose1 sa = new OpClose1(rs.getString("category"),
							rs.getInt("op_pcs"), rs.getInt("as_pcs"), rs.getInt("ss_pcs"),	rs.getInt("ds_pcs"), rs.getInt("cs_pcs"), 
							rs.getInt("op_display"), rs.getInt("op_boxes"), rs.getInt("op_balance"), 
							rs.getInt("cs_display"), rs.getInt("cs_boxes"), rs.getInt("cs_balance"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}
	
	/**
	 * Tray stock per tray category for one mp value, bound first and with no % suffix.
	 */
	public static ObservableList<OpClose1> getTrayStockData(String mp, Date from_date, Date to_date) {
		ObservableList<OpClose1> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_tray_stock1", 3));
				cs.setString(1, mp);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// This OpClose1 constructor takes pieces and gross weight pairs for op, as,
					// ss, ds and cs. Each weight passes through Support.weightDouble before it is
					// stored.
					OpClose1 sa = new OpClose1(rs.getString("tray_category"),
							rs.getInt("tray_op_pcs"), Support.weightDouble(rs.getDouble("tray_op_gwt")), 
							rs.getInt("tray_as_pcs"), Support.weightDouble(rs.getDouble("tray_as_gwt")),
							rs.getInt("tray_ss_pcs"), Support.weightDouble(rs.getDouble("tray_ss_gwt")),
							rs.getInt("tray_ds_pcs"), Support.weightDouble(rs.getDouble("tray_ds_gwt")),	
							rs.getInt("tray_cs_pcs"), Support.weightDouble(rs.getDouble("tray_cs_gwt")));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Detailed per-product rows for a counter. Here the counter pattern is the first parameter and
	 * the two dates follow, the reverse of the summary methods' binding order.
	 */
	public static ObservableList<OpClose> getStockOpCloseDetailedData(String counter, Date from_date, Date to_date) {
		ObservableList<OpClose> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_op_stock", 3));
				cs.setString(1, counter + "%");
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					OpClose sa = new OpClose(rs.getString("counter"), rs.getString("product_name"),
							rs.getInt("op_qty"), rs.getInt("op_pcs"), rs.getDouble("op_gwt"), 
							rs.getInt("ad_qty"), rs.getInt("ad_pcs"), rs.getDouble("ad_gwt"), 
							rs.getInt("sl_qty"), rs.getInt("sl_pcs"), rs.getDouble("sl_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"), 
							rs.getInt("de_qty"), rs.getInt("de_pcs"), rs.getDouble("de_gwt"));
					list.add(sa);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

}
