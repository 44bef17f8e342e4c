/*
 * Reads loan history rows from the report_loan_history procedure and builds one LoanReports object
 * per row by setting its JavaFX properties one by one, collecting them in an observable list. The
 * result set, statement and connection are static fields shared across calls. Finally closes each
 * of them when non-null and sends any close failure to the same error handler used for query
 * failures.
 */
package dao.report;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.report.LoanReports;

public class LoanReportsDao {

    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    public static ObservableList<LoanReports> getLoanReportData(int date_range, int data_type, Date from_date, Date to_date) {
        ObservableList<LoanReports> list = FXCollections.observableArrayList();
        
        // Create a DateTimeFormatter to format the date
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return list;
            }
            // Four parameters are bound: two integer selectors passed through unchanged, then the
            // lower and upper date bounds.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("report_loan_history", 4));
            cs.setInt(1, date_range);
            cs.setInt(2, data_type);
            cs.setDate(3, from_date);
            cs.setDate(4, to_date);
            rs = cs.executeQuery();
            while (rs.next()) {
                LoanReports report = new LoanReports();
                report.idProperty().set(rs.getLong("id"));
                report.activeProperty().set(rs.getInt("active"));
                report.statusProperty().set(rs.getString("status"));
                
                // Convert the SQL date to LocalDate and format it as a string
                LocalDate transDate = rs.getDate("trans_date").toLocalDate();
                // Stored as text in dd-MM-yyyy form: a two-digit day and month and a four-digit
                // year joined by hyphens.
                report.trans_dateProperty().set(transDate.format(formatter));
                
                report.loanIdProperty().set(rs.getString("loan_id"));
                report.phone_numberProperty().set(rs.getString("phone_number"));
                report.nameProperty().set(rs.getString("name"));
                report.careof_nameProperty().set(rs.getString("careof_name"));
                report.aadhaarProperty().set(rs.getString("aadhaar"));
                report.villageProperty().set(rs.getString("village"));
                // The debit column feeds the loan amount and the credit column feeds the paid
                // amount.
                report.loanAmountProperty().set(rs.getDouble("debit"));
                report.paidAmountProperty().set(rs.getDouble("credit"));
                report.profitProperty().set(rs.getDouble("profit"));

                list.add(report);
            }
        } catch (SQLException ex) {
            // The list returned after a failure keeps the rows already added.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (cs != null) {
                    cs.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }
}
