/*
 * Loads report rows from the database into JavaFX observable lists, one static method per report.
 * One method runs an inline SQL query from sqlQuery. The others call stored procedures through
 * call strings from JewelTalkUtils.callStoredProcedures, bind their filter values in parameter
 * order, and map each row into a MainproductData, StockReport, SaleReport or CustomerPurchase
 * object. All methods share the static rs, ps, cs and con fields and reassign them on every call.
 * If getDbConnection returns null the list comes back empty; on SQLException the error goes to
 * JewelTalkUtils.findErrorThenShowException and the rows already added are still returned.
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

import pojo.report.CustomerPurchase;
import pojo.report.MainproductData;
import pojo.report.SaleReport;
import pojo.report.StockReport;

public class SalesReportsDao {

	/**
	 * Shared by every method below; each call overwrites them with its own result set, statement
	 * and connection, so no value here outlives the method that set it.
	 */
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;

	/**
	 * Builds a MySQL-style query with the schema name from JewelTalkUtils.dbName() and ?
	 * placeholders for the two dates. It joins stock rows to their main product and sums gross
	 * weight per tb_mainproduct_id, rounded to three decimals. For example, two rows of 1.2341 and
	 * 2.1 for one product give 3.3341, which is returned as 3.334.
	 */
	private static String sqlQuery() {
		return "SELECT `mainproduct`,ROUND(SUM(`gwt`),3) AS gwt FROM `" + JewelTalkUtils.dbName() + "`.`tb_stock_data` sd\n"
				+ "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_mainproduct`) mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
				+ "WHERE `trans_date` BETWEEN ? AND ?\nGROUP BY `tb_mainproduct_id`;";
	}

	/**
	 * Returns one MainproductData per main product that has stock rows inside the range, with its
	 * summed weight. The dates are bound as strings, so they must be in a form the database can
	 * compare with trans_date; BETWEEN includes both end dates.
	 */
	public static ObservableList<MainproductData> getMainproductData(String from_date, String to_date) {
		ObservableList<MainproductData> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				ps = con.prepareStatement(sqlQuery());
				ps.setString(1, from_date);
				ps.setString(2, to_date);
				rs = ps.executeQuery();
				while (rs.next()) {
					MainproductData ts = new MainproductData(rs.getString("mainproduct"), rs.getDouble("gwt"));
					list.add(ts);
				}
			}
			// All rows are copied into the list before the result set and connection are closed,
			// so the returned list does not depend on either.
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}

		return list;
	}

	/**
	 * Stock report by main product, with sid as the procedure's only parameter. The em column
	 * fills both of the first two StockReport arguments, and mainproduct fills the next two.
	 */
	public static ObservableList<StockReport> getProductMainproductReportData(boolean sid) {
		ObservableList<StockReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				// The count passed with the procedure name matches the number of parameters bound
				// below; the two must stay in step with the procedure's parameter list.
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_product_mains", 1));
				cs.setBoolean(1, sid);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					StockReport ts = new StockReport(rs.getString("em"), rs.getString("em"), rs.getString("mainproduct"), rs.getString("mainproduct"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"),
							rs.getDouble("amount"), rs.getInt("dcount"), rs.getInt("bsize"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Sales report by main product and counter, with eight parameters bound in this order: sid,
	 * the two dates, type and mp as prefix patterns, by_type unchanged, then the numeric
	 * from_value to to_value range.
	 */
	public static ObservableList<SaleReport> getSalesCounterMainproductReportData(boolean sid, Date from_date, Date to_date, String type, String mp, String ct,
			String pr, String by_type, double from_value, double to_value) {
		ObservableList<SaleReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sales_counter_mains", 8));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				// A trailing % is appended, which is the form of a SQL LIKE prefix pattern; for
				// example, type "G" is sent as "G%".
				cs.setString(4, type + "%");
				cs.setString(5, mp + "%");
				cs.setString(6, by_type);
				cs.setDouble(7, from_value);
				cs.setDouble(8, to_value);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// Argument order decides which SaleReport field each column fills: em goes in
					// the first two slots, followed by mainproduct and counter, then the
					// quantities, weights and amounts.
					SaleReport ts = new SaleReport(rs.getString("em"), rs.getString("em"), rs.getString("mainproduct"), rs.getString("counter"), rs.getInt("qty"),
							rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"),
							rs.getDouble("va_per"), rs.getDouble("vaa"), rs.getDouble("mcpg"), rs.getDouble("mc"), rs.getDouble("st_amount"), rs.getDouble("amount"),
							rs.getDouble("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
							rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Same filters as the main-product sales report plus ct and pr as prefix patterns, ten
	 * parameters in all. Each row is labeled by counter and product.
	 */
	public static ObservableList<SaleReport> getSalesCounterProductReportData(boolean sid, Date from_date, Date to_date, String type, String mp, String ct,
			String pr, String by_type, double from_value, double to_value) {
		ObservableList<SaleReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sales_counter_product", 10));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.setString(4, type + "%");
				cs.setString(5, mp + "%");
				cs.setString(6, ct + "%");
				cs.setString(7, pr + "%");
				cs.setString(8, by_type);
				cs.setDouble(9, from_value);
				cs.setDouble(10, to_value);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// Unlike the main-product variant, the four label slots take em, mainproduct,
					// counter and product_name, each once.
					SaleReport ts = new SaleReport(rs.getString("em"), rs.getString("mainproduct"), rs.getString("counter"), rs.getString("product_name"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"),
							rs.getDouble("va_per"), rs.getDouble("vaa"), rs.getDouble("mcpg"), rs.getDouble("mc"), rs.getDouble("st_amount"), rs.getDouble("amount"),
							rs.getDouble("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
							rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Tag-level sales listing with the same ten parameters as the product report. It uses the
	 * SaleReport constructor that starts with a Date, so each row carries trans_date, billno,
	 * sm_id and tagno ahead of the product labels and amounts.
	 */
	public static ObservableList<SaleReport> getSalesCounterTagReportData(boolean sid, Date from_date, Date to_date, String type, String mp, String ct,
			String pr, String by_type, double from_value, double to_value) {
		ObservableList<SaleReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sales_counter_tag", 10));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.setString(4, type + "%");
				cs.setString(5, mp + "%");
				cs.setString(6, ct + "%");
				cs.setString(7, pr + "%");
				cs.setString(8, by_type);
				cs.setDouble(9, from_value);
				cs.setDouble(10, to_value);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					SaleReport ts = new SaleReport(rs.getDate("trans_date"), rs.getString("billno"), rs.getString("sm_id"), rs.getString("tagno"),
							rs.getString("mainproduct"), rs.getString("counter"), rs.getString("product_name"), rs.getInt("qty"), rs.getInt("pcs"),
							rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"), rs.getDouble("va_per"),
							rs.getDouble("vaa"), rs.getDouble("mcpg"), rs.getDouble("mc"), rs.getDouble("st_amount"), rs.getDouble("amount"),
							rs.getDouble("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
							rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Per-customer purchase totals for the date range; only sid and the two dates are bound.
	 */
	public static ObservableList<CustomerPurchase> getCustomerPurchaseReportData(boolean sid, Date from_date, Date to_date) {
		ObservableList<CustomerPurchase> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sales_cp", 3));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);

				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// billno is read with getInt here, while the tag report reads its billno
					// column with getString.
					CustomerPurchase ts = new CustomerPurchase(rs.getString("metal_type"), rs.getString("name"), rs.getString("phone_no"), rs.getString("sm_name"),
							rs.getInt("billno"), rs.getInt("tot_qty"), rs.getDouble("tot_gwt"), rs.getDouble("tot_nwt"), rs.getDouble("tot_fwt"),
							rs.getDouble("fn_amount"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Sales grouped by sm_id and purity; the ten parameters are bound in the same order as in the
	 * product and tag reports.
	 */
	public static ObservableList<SaleReport> getSalesSmPurityReportData(boolean sid, Date from_date, Date to_date, String type, String mp, String ct, String pr, String by_type, double from_value, double to_value) {
		ObservableList<SaleReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sales_sm_purity", 10));
				cs.setBoolean(1, sid);
				cs.setDate(2, from_date);
				cs.setDate(3, to_date);
				cs.setString(4, type + "%");
				cs.setString(5, mp + "%");
				cs.setString(6, ct + "%");
				cs.setString(7, pr + "%");
				cs.setString(8, by_type);
				cs.setDouble(9, from_value);
				cs.setDouble(10, to_value);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					// The four label slots receive em, sm_id, purity and product_name, in that
					// order.
					SaleReport ts = new SaleReport(rs.getString("em"), rs.getString("sm_id"), rs.getString("purity"), rs.getString("product_name"), rs.getInt("qty"),
							rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"),
							rs.getDouble("va_per"), rs.getDouble("vaa"), rs.getDouble("mcpg"), rs.getDouble("mc"), rs.getDouble("st_amount"), rs.getDouble("amount"),
							rs.getDouble("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
							rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
					list.add(ts);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * From here on, the four stock reports differ only in the procedure name and in which two
	 * columns fill the third and fourth StockReport slots: here they are mainproduct and category.
	 */
	public static ObservableList<StockReport> getProductCategoryReportData(boolean sid) {
		ObservableList<StockReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_product_category", 1));
				cs.setBoolean(1, sid);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					StockReport ts = new StockReport(rs.getString("em"), rs.getString("em"), rs.getString("mainproduct"), rs.getString("category"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
							rs.getDouble("rate"), rs.getDouble("amount"), rs.getInt("dcount"), rs.getInt("bsize"));
					list.add(ts);
				}
			}
			// These four methods close the result set, statement and connection directly instead
			// of through closeQuietly, so a failure while closing reaches the catch block like any
			// other SQLException.
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Stock grouped by counter and category.
	 */
	public static ObservableList<StockReport> getCounterCategoryReportData(boolean sid) {
		ObservableList<StockReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_counter_category", 1));
				cs.setBoolean(1, sid);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					StockReport ts = new StockReport(rs.getString("em"), rs.getString("em"), rs.getString("counter"), rs.getString("category"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
							rs.getDouble("rate"), rs.getDouble("amount"), rs.getInt("dcount"), rs.getInt("bsize"));
					list.add(ts);
				}
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Stock by main product and product name.
	 */
	public static ObservableList<StockReport> getProductProductReportData(boolean sid) {
		ObservableList<StockReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_product_product", 1));
				cs.setBoolean(1, sid);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					StockReport ts = new StockReport(rs.getString("em"), rs.getString("em"), rs.getString("mainproduct"), rs.getString("product_name"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("rate"),
							rs.getDouble("amount"), rs.getInt("dcount"), rs.getInt("bsize"));
					list.add(ts);
				}
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * Stock by counter and product name.
	 */
	public static ObservableList<StockReport> getCounterProductReportData(boolean sid) {
		ObservableList<StockReport> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_counter_product", 1));
				cs.setBoolean(1, sid);
				cs.executeUpdate();
				rs = cs.executeQuery();
				while (rs.next()) {
					StockReport ts = new StockReport(rs.getString("em"), rs.getString("em"), rs.getString("counter"), rs.getString("product_name"),
							rs.getInt("qty"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
							rs.getDouble("rate"), rs.getDouble("amount"), rs.getInt("dcount"), rs.getInt("bsize"));
					list.add(ts);
				}
			}
			rs.close();
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

}
