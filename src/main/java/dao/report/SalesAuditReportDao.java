/*
 * Loads sales report rows for the JavaFX screens by calling named stored procedures and turning
 * each result row into a report object held in an ObservableList. Every public method takes the
 * same path: it gets a connection from JewelTalkUtils, prepares a call whose placeholder count
 * matches the parameters it binds next, executes it, walks the result set and returns the list.
 * The connection, statement and result set are kept in static fields that all methods share and
 * that each call overwrites. SQL errors go to JewelTalkUtils.findErrorThenShowException, and the
 * method still returns whatever rows it had built before the error.
 */
package dao.report;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.DailySales;
import pojo.report.SalesAudit;
import pojo.report.SalesHsn;
import pojo.report.SmReport;
import pojo.report.TallyExporter;

/**
 * SalesAuditReportDao - Handles database operations for sales audit and
 * register reports.
 */
public class SalesAuditReportDao {

    /**
     * Shared by every method below and overwritten on each call; the finally blocks read this
     * field again, so it must hold the current call's result set by the time the call ends.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    /**
     * Assigned from JewelTalkUtils.getDbConnection at the start of each method; when that returns
     * null the whole try body is skipped and the caller gets an empty list.
     */
    private static Connection con;

    /**
     * Builds the SM register for a date range, with no sid flag; each row becomes an SmReport
     * carrying the sa text, date, SM name, purity, product, pieces, gross and net weight, tax
     * amount and net amount.
     */
    public static ObservableList<SmReport> getSaleSmRegisterReport(Date from_date, Date to_date) {
        ObservableList<SmReport> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // The count 2 matches the two setDate calls that follow; adding a parameter to the
                // procedure means changing this count and binding one more value.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sm_register", 2));
                cs.setDate(1, from_date);
                cs.setDate(2, to_date);
                // The call is run through executeUpdate and then again through executeQuery, and
                // only the rows from the executeQuery run are read.
                cs.executeUpdate();
                rs = cs.executeQuery();
                // On an empty result the first next returns false, so an empty range gives an
                // empty list with no alert, unlike the phone lookup further down.
                while (rs.next()) {
                    // By JDBC rules getInt and getDouble return 0 for an SQL NULL, so missing
                    // pieces or weights show up as zero rather than as a failure.
                    SmReport sa = new SmReport(rs.getString("sa"), rs.getDate("trans_date"), rs.getString("sm_name"), rs.getString("purity"),
                            rs.getString("product_name"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("nwt"),
                            rs.getDouble("tax_amount"), rs.getDouble("net_amount"));
                    list.add(sa);
                }
                // These closes run only when the loop finishes without an exception; the finally
                // block below runs on both the success path and the error path.
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            // Rows added before the exception stay in the list, so after the error is shown the
            // caller may get a partial report rather than an empty one.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // closeQuietly receives the shared static fields, so it acts on whatever this call
            // last assigned to them.
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Per-bill sale register: the sid flag is bound first and the date range second and third, and
     * the 3 passed to callStoredProcedures matches those three bindings.
     */
    public static ObservableList<SalesAudit> getSaleRegisterReport(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sale_register", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // vno is read as an int here, while the day, month and year variants read it
                    // as a string, so they use a different SalesAudit constructor.
                    SalesAudit sa = new SalesAudit(rs.getString("sa"), rs.getDate("trans_date"), rs.getInt("vno"), rs.getString("name"),
                            rs.getString("gst_no"), rs.getString("phone_no"), rs.getInt("qty"), rs.getDouble("dia_ct"),
                            rs.getDouble("gold_wt"), rs.getDouble("silver_wt"), rs.getDouble("platinum_wt"),
                            rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Same parameters as getSaleRegisterReport, but it calls the day-level procedure; trans_date
     * stays a date while vno is read as a string, and the name, GST and phone columns are not read
     * at all.
     */
    public static ObservableList<SalesAudit> getSaleRegisterDayReport(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sale_register_day", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    SalesAudit sa = new SalesAudit(rs.getString("sa"), rs.getDate("trans_date"), rs.getString("vno"), rs.getInt("qty"),
                            rs.getDouble("dia_ct"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"),
                            rs.getDouble("platinum_wt"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"),
                            rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Month-level register: the period comes from a string column named trans rather than from
     * trans_date, so each row shows whatever text the procedure returns for that period.
     */
    public static ObservableList<SalesAudit> getSaleRegisterMonthReport(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sale_register_month", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // The argument order must match the string-period SalesAudit constructor; the
                    // year variant below uses the same constructor with the same column list.
                    SalesAudit sa = new SalesAudit(rs.getString("sa"), rs.getString("trans"), rs.getString("vno"), rs.getInt("qty"),
                            rs.getDouble("dia_ct"), rs.getDouble("gold_wt"),
                            rs.getDouble("silver_wt"), rs.getDouble("platinum_wt"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"),
                            rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Matches the month variant column for column and differs only in the procedure it calls, so
     * any change to the SalesAudit string-period constructor affects both methods.
     */
    public static ObservableList<SalesAudit> getSaleRegisterYearReport(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_sale_register_year", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    SalesAudit sa = new SalesAudit(rs.getString("sa"), rs.getString("trans"), rs.getString("vno"), rs.getInt("qty"),
                            rs.getDouble("dia_ct"), rs.getDouble("gold_wt"),
                            rs.getDouble("silver_wt"), rs.getDouble("platinum_wt"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"),
                            rs.getDouble("igst_amount"), rs.getDouble("net_amount"));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * HSN report for the sid flag and date range; the weight columns pass through
     * Support.weightDouble, and the GST rate and money columns through Support.amountDouble,
     * before the SalesHsn is built.
     */
    public static ObservableList<SalesHsn> getHsnReportData(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesHsn> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_hsn_report", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // billno, hsn_code and business_type are read as strings without conversion;
                    // only the numeric columns go through the Support helpers.
                    SalesHsn sa = new SalesHsn(rs.getDate("trans_date"), rs.getString("billno"), Support.weightDouble(rs.getDouble("gross_wt")),
                            Support.weightDouble(rs.getDouble("stone_wt")), Support.weightDouble(rs.getDouble("dia_ct")),
                            Support.weightDouble(rs.getDouble("gold_wt")),
                            Support.weightDouble(rs.getDouble("silver_wt")), Support.weightDouble(rs.getDouble("plt_wt")),
                            rs.getString("hsn_code"), Support.amountDouble(rs.getDouble("gst")), rs.getString("business_type"),
                            Support.amountDouble(rs.getDouble("tax_amount")), Support.amountDouble(rs.getDouble("cgst")),
                            Support.amountDouble(rs.getDouble("sgst")), Support.amountDouble(rs.getDouble("igst")),
                            Support.amountDouble(rs.getDouble("net_amount")));
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Export rows for a date range with no sid flag; each row pairs a ledger line (name, amount,
     * dr_cr) with item details (name, quantity, rate, unit, amount) and a change_mode string.
     */
    public static ObservableList<TallyExporter> getTallyExportData(Date from_date, Date to_date) {
        ObservableList<TallyExporter> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_tally_exporter", 2));
                cs.setDate(1, from_date);
                cs.setDate(2, to_date);
                // Unlike the other methods in this class, the call is run only through
                // executeQuery, with no executeUpdate before it.
                rs = cs.executeQuery();
                while (rs.next()) {
                    // ledger_amount, item_rate and item_amount pass through Support.amountDouble,
                    // while quantity is read with getInt and so arrives as 0 when the column is
                    // NULL.
                    TallyExporter te = new TallyExporter(rs.getDate("trans_date"), rs.getString("type_name"), rs.getString("billno"),
                            rs.getString("address"), rs.getString("pincode"), rs.getString("ledger_name"),
                            Support.amountDouble(rs.getDouble("ledger_amount")), rs.getString("dr_cr"), rs.getString("item_name"),
                            rs.getInt("quantity"), Support.amountDouble(rs.getDouble("item_rate")),
                            rs.getString("uom"), Support.amountDouble(rs.getDouble("item_amount")), rs.getString("change_mode"));
                    list.add(te);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Overload that finds audit rows by phone number instead of by date; the phone string is bound
     * exactly as given, with no trimming or format check here.
     */
    public static ObservableList<SalesAudit> getAuditReportData(boolean sid, String phone) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_audit_phone", 2));
                cs.setBoolean(1, sid);
                cs.setString(2, phone);
                cs.executeUpdate();
                rs = cs.executeQuery();
                // The first next call both tests for an empty result and moves to the first row,
                // which is why the loop below is a do-while; a plain while loop would skip that
                // row. With no rows, an information alert is shown and an empty list is returned.
                if (!rs.next()) {
                    MakeAlert.information("No records found for the provided mobile number.");
                } else {
                    do {
                        // The long argument list follows the full SalesAudit constructor in order:
                        // bill identity and customer, the coun and qty counts, weights, tax and
                        // net amounts, the payment split, then old-metal and sales-return weights.
                        // Reordering columns here without changing the constructor would silently
                        // move values into the wrong fields.
                        SalesAudit sa
                                = new SalesAudit(rs.getString("sa"), rs.getDate("trans_date"), rs.getInt("vno"), rs.getString("name"),
                                        rs.getString("gst_no"), rs.getString("phone_no"), rs.getInt("coun"),
                                        rs.getInt("qty"), rs.getDouble("gross_wt"), rs.getDouble("stone_wt"),
                                        rs.getDouble("dia_ct"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"),
                                        rs.getDouble("platinum_wt"), rs.getDouble("discount"), rs.getDouble("tax_amount"),
                                        rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"),
                                        rs.getDouble("cash"), rs.getDouble("card"), rs.getDouble("online"), rs.getDouble("cheque"),
                                        rs.getDouble("advance"), rs.getDouble("due"), rs.getDouble("scheme"),
                                        rs.getDouble("bonus"), rs.getDouble("cash_return"), rs.getDouble("old_sr_amount"),
                                        rs.getDouble("old_gold_wt"), rs.getDouble("old_silver_wt"), rs.getDouble("old_platinum_wt"),
                                        rs.getDouble("sr_gold_wt"), rs.getDouble("sr_silver_wt"), rs.getDouble("sr_platinum_wt")
                                );
                        list.add(sa);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Same column mapping as the phone overload but filtered by the sid flag and a date range; an
     * empty range returns an empty list quietly, without the alert that the phone lookup shows.
     */
    public static ObservableList<SalesAudit> getAuditReportData(boolean sid, Date from_date, Date to_date) {
        ObservableList<SalesAudit> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_audit_report", 3));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    SalesAudit sa
                            = new SalesAudit(rs.getString("sa"), rs.getDate("trans_date"), rs.getInt("vno"), rs.getString("name"),
                                    rs.getString("gst_no"), rs.getString("phone_no"), rs.getInt("coun"),
                                    rs.getInt("qty"), rs.getDouble("gross_wt"), rs.getDouble("stone_wt"),
                                    rs.getDouble("dia_ct"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"),
                                    rs.getDouble("platinum_wt"), rs.getDouble("discount"), rs.getDouble("tax_amount"),
                                    rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"),
                                    rs.getDouble("cash"), rs.getDouble("card"), rs.getDouble("online"), rs.getDouble("cheque"),
                                    rs.getDouble("advance"), rs.getDouble("due"), rs.getDouble("scheme"),
                                    rs.getDouble("bonus"), rs.getDouble("cash_return"), rs.getDouble("old_sr_amount"),
                                    rs.getDouble("old_gold_wt"), rs.getDouble("old_silver_wt"), rs.getDouble("old_platinum_wt"),
                                    rs.getDouble("sr_gold_wt"), rs.getDouble("sr_silver_wt"), rs.getDouble("sr_platinum_wt")
                            );
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        return list;
    }

    /**
     * Item-level daily sales for the sid flag and date range, narrowed by two int filters; the 5
     * passed to callStoredProcedures matches the five bindings that follow in order.
     */
    public static ObservableList<DailySales> getDailySalesData(boolean sid, Date from_date, Date to_date,
            int filter1, int filter2) {
        ObservableList<DailySales> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_daily_sales", 5));
                cs.setBoolean(1, sid);
                cs.setDate(2, from_date);
                cs.setDate(3, to_date);
                // filter1 and filter2 are bound as ints here, while result columns with the same
                // names are read back as strings and passed first to DailySales.
                cs.setInt(4, filter1);
                cs.setInt(5, filter2);
                cs.executeUpdate();
                rs = cs.executeQuery();
                while (rs.next()) {
                    // The arguments follow the DailySales constructor: bill context (year,
                    // category, date, number, customer), item identity (tag, product, HSN, purity,
                    // HUID, counter, SM), weights and making-charge rates, amounts, then the
                    // payment split and metal amount.
                    DailySales sa
                            = new DailySales(rs.getString("filter1"), rs.getString("filter2"), rs.getString("fn_year"), rs.getString("bill_category"),
                                    rs.getDate("trans_date"), rs.getInt("billno"), rs.getString("cust_name"), rs.getString("gst_or_phone"),
                                    rs.getString("mainproduct"), rs.getString("tagno"), rs.getString("product_name"), rs.getString("hsn_code"),
                                    rs.getString("purity"), rs.getString("huid"), rs.getString("counter"), rs.getString("sm_name"),
                                    rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"),
                                    rs.getDouble("w_per"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), rs.getDouble("disc_per"),
                                    rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
                                    rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getDouble("cash"), rs.getDouble("card"),
                                    rs.getDouble("transfer"), rs.getDouble("cheque"), rs.getDouble("due"), rs.getDouble("advance"),
                                    rs.getDouble("scheme"), rs.getDouble("cash_return"), rs.getDouble("metal_amount"),
                                    rs.getDouble("gwt"), rs.getDouble("nwt"), rs.getDouble("gwt"));
                    // Each DailySales is added as soon as it is built, so an SQLException on a
                    // later row leaves the earlier rows in the returned list.
                    list.add(sa);
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, cs, con);
        }
        // The list is returned even when getDbConnection gave null or an exception was handled, so
        // callers get an empty or partial list rather than null.
        return list;
    }

}
