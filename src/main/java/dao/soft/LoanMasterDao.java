/*
 * Serves the loan screens. It suggests the next book and bill number, fills customer fields by
 * phone number, loads a loan by bill number with its history and current interest, records
 * repayments, deletes loans or payments, and saves a new loan. Several methods write straight into
 * the TextFields and Labels they are given. All methods share the static con, cs and rs fields,
 * reassigning them on each call and passing them to closeQuietly in finally. saveLoan may first
 * create the customer through CustomerDao, then inserts the master row and uses its OUT id for
 * history and item rows on the same connection.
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
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import pojo.soft.LoanItem;
import pojo.soft.LoanMaster;
import pojo.soft.LoanTags;

import suport.GiriviUtils;
import suport.LoanTagPrint;

public class LoanMasterDao {
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;

/**
 * Calls soft_loan_id with 1 and reads one row. Book "A" with bill 41 shows A and 42, and with no
 * row the fields start at "A" and "1".
 */
public static void getLoanBookId(TextField tb_bookno, TextField tb_billno) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_id",1));
			cs.setInt(1, 1);
			rs = cs.executeQuery();
			if (rs.next()) {
				String book = rs.getString("book_no");
				int bill = rs.getInt("bill_no");
				tb_bookno.setText(book);
				tb_billno.setText(String.valueOf(bill + 1));
			} else {
				tb_bookno.setText("A");
				tb_billno.setText("1");
			}

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
	}
	
	

	/**
	 * Looks up a customer by the trimmed phone number. A match fills all six fields and the id
	 * label, and a miss blanks them so data from an earlier lookup does not linger.
	 */
	public static void getCustomerId(TextField tb_phone_no, TextField tb_cust_name, TextField tb_care_off, TextField tb_address, TextField tb_area,
			TextField tb_aadhaar, Label lb_cust_id ) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_customer_data",1));
			cs.setString(1, tb_phone_no.getText().trim());
			rs = cs.executeQuery();
			if (rs.next()) {
				String cust_id = rs.getString("id");
				String name = rs.getString("name");
				String care_off = rs.getString("careof_name");
				String address = rs.getString("address");
				String area = rs.getString("village");
				String aadhaar = rs.getString("aadhaar");

				lb_cust_id.setText(cust_id);									
				tb_cust_name.setText(name);
				tb_care_off.setText(care_off);
				
				tb_address.setText(address);
				tb_area.setText(area);
				
				tb_aadhaar.setText(aadhaar);
				
			} else {
				
				lb_cust_id.setText("");
				tb_cust_name.setText("");
				tb_care_off.setText("");
				tb_address.setText("");
				tb_area.setText("");
				tb_aadhaar.setText("");
			}

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
	}
	
	
	
	/**
	 * One procedure call can yield two result sets: first a customer row or a status row, then the
	 * loan's history rows, which also drive the amount fields.
	 */
	public static ObservableList<LoanMaster> getLoanRepayments(TextField tb_billno,Label lb_phone_no,Label lb_cust_name,Label lb_care_off,Label lb_address,Label lb_area,Label lb_aadhaar,Label lb_loan_id,Label lb_per, TextField tb_ln,TextField tb_in, TextField tb_ba) {
		ObservableList<LoanMaster> list  = FXCollections.observableArrayList();
		String billno=tb_billno.getText();
		
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loanid_customer_data",1));
			cs.setString(1, billno);
			boolean hasResults = cs.execute();
			// With no result set at all, every display field is cleared and the bill number is
			// reopened for typing.
			if (!hasResults) {
				lb_phone_no.setText("");
				lb_cust_name.setText("");
				lb_care_off.setText("");
				lb_address.setText("");
				lb_area.setText("");
				lb_aadhaar.setText("");
				lb_per.setText("");
				lb_loan_id.setText("");
				tb_ln.setText("");
				tb_in.setText("");
				tb_ba.setText("");
				
				tb_billno.setEditable(true);
				tb_billno.requestFocus();
				return list;
			}

			rs = cs.getResultSet();

			if (rs.next()) {

				// A "status" column means the procedure reported a lookup problem instead of loan data
				if (hasColumn(rs, "status")) {
				    String status = rs.getString("status");
				    // Only these two status texts end the method early. Any other status skips the
				    // customer fields but still reads the second result set.
				    if ("Loan Not Found".equals(status) || "Loan Status: Closed".equals(status)) {
				    	lb_phone_no.setText("");
						lb_cust_name.setText("");
						lb_care_off.setText("");
						lb_address.setText("");
						lb_area.setText("");
						lb_aadhaar.setText("");
						lb_per.setText("");
						lb_loan_id.setText("");
						tb_ln.setText("");
						tb_in.setText("");
						tb_ba.setText("");
						MakeAlert.error(status);
						tb_billno.setEditable(true);
						tb_billno.requestFocus();
				        return list;
				    }
				}else {
					String cust_name=rs.getString("name");
					String care_off=rs.getString("careof_name");
					String address=rs.getString("address");					
					String area=rs.getString("village");
					String aadhaar=rs.getString("aadhaar");
					String cust_phone=rs.getString("phone_number");
							
					lb_loan_id.setText(rs.getString("ln.id"));			
					lb_cust_name.setText(cust_name);
					lb_care_off.setText(care_off);
					lb_address.setText(address);					
					lb_area.setText(area);
					lb_aadhaar.setText(aadhaar);
					lb_phone_no.setText(cust_phone);
					

					// Once a loan is found, the bill number is locked and focus moves to the
					// interest field.
					tb_billno.setEditable(false);
					tb_in.requestFocus();	
					
				}
				
			}
			rs.close();

			// getMoreResults moves to the history rows and, by JDBC default, closes the current
			// result set.
			if (cs.getMoreResults()) {
				rs = cs.getResultSet();
				while (rs.next()) {
					LoanMaster tp = new LoanMaster(
						    rs.getInt("id"),
						    rs.getString("trans_date"),
						    rs.getInt("percentage"),
						    rs.getDouble("percentage"),
						    rs.getDouble("principal"),
						    rs.getDouble("interest"),
						    rs.getDouble("paid"),
						    rs.getDouble("closing"));	
					
						// Days run from the row's trans_date to DateBlocker.LOCAL_DATE(), and
						// setDays replaces the value passed to the constructor.
						int days=GiriviUtils.calculateDays(tp.getTransDate(),java.sql.Date.valueOf(DateBlocker.LOCAL_DATE()));
						tp.setDays(days);
						
						double per=tp.getYearlyROI();
						double balance=tp.getBalanceAmount();
						
					// Every row overwrites tb_ln, tb_in, tb_ba and lb_per, so after the loop they
					// show the last row. A balance of 10000 with interest 150 gives tb_ba 10150.0,
					// and when days is 0 or less the interest is 0 and tb_ba equals the balance.
					if(days>0) {
						double interest=Support.amountFinalDouble(GiriviUtils.calculateInterest(tp.getBalanceAmount(),tp.getYearlyROI(),tp.getDays()));
						tb_ln.setText(String.valueOf(balance));
						tb_in.setText(String.valueOf(interest));
						tb_ba.setText(String.valueOf(balance+interest));
						lb_per.setText(String.valueOf(per));
						
					}else {
						tb_ln.setText(String.valueOf(balance));
						tb_in.setText(String.valueOf(0));
						tb_ba.setText(String.valueOf(balance+0));
						lb_per.setText(String.valueOf(per));
					}
					
						list.add(tp);	
				}
				rs.close();

			}
			cs.close();
			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			// Because this is in finally, the early-return paths above also reach closeQuietly.
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}
	
	
	/**
	 * Sends one repayment with six inputs and an OUT integer at 7, then maps the returned history
	 * rows. Here each row's days are computed before construction and passed to the constructor
	 * directly.
	 */
	public static ObservableList<LoanMaster> saveLoanRepayment(Date trans_date,int loan_id,double per, double interest1, double payment, double balance){
		ObservableList<LoanMaster> list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_repayment", 7));			
			cs.setInt(1, loan_id);
			cs.setDate(2, trans_date);
			cs.setDouble(3, per);
			cs.setDouble(4,interest1);
			cs.setDouble(5, payment);
			cs.setDouble(6, balance);
			cs.registerOutParameter(7, Types.INTEGER);
			boolean hasResults=cs.execute();
			if(hasResults) {
				rs= cs.getResultSet();
				while (rs.next()){
					int id=  rs.getInt("id");
					String transDate= rs.getString("trans_date");
					double roi=rs.getDouble("percentage");
					double principal=rs.getDouble("principal");
					double interest=rs.getDouble("interest");
					double paid=rs.getDouble("paid");
					double closing=rs.getDouble("closing");
					
					int days=GiriviUtils.calculateDays(transDate,java.sql.Date.valueOf(DateBlocker.LOCAL_DATE()));
				    LoanMaster tp = new LoanMaster(id,transDate,days,roi,principal,interest,paid,closing);
				    list.add(tp);
				}
				rs.close();
			}
			      
			cs.close();
			con.close();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return list;
	}
	
	
	
	/**
	 * Returns the procedure's integer OUT value. It stays 0 when an SQLException occurs.
	 */
	public static int deleteLoanId(String loan_id) {
		int id = 0;
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_delete", 2));
			cs.setString(1, loan_id);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.execute();
			id = cs.getInt(2);			
			cs.close();
			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return id;
	}
	
	/**
	 * Same flow as deleteLoanId, but the key is an int passed to soft_loan_deletepayment.
	 */
	public static int deleteLoanRepayment(int lhid) {
		int id = 0;
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_deletepayment", 2));
			cs.setInt(1, lhid);
			cs.registerOutParameter(2, Types.INTEGER);
			cs.execute();
			id = cs.getInt(2);			
			cs.close();
			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rs, cs, con);
		}
		return id;
	}
	

	
	
	/**
	 * The steps run in this order: resolve the customer id, insert the master row, insert history
	 * rows, insert item rows, then optionally print a tag. The loan id is returned.
	 */
	public static int saveLoan(int cust_id,String phone_no,String cust_name,String care_off,String address,String area,String aadhaar,   int isOldBill,String book_no, String bill_no, Date trans_date, String remarks,ObservableList<LoanMaster> totals,ObservableList<LoanItem> records, int vid){
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		ObservableList<LoanTags> list = FXCollections.observableArrayList();
		
		String mainproduct = "";
		int pcs = 0;
		double gwt = 0.0;
		double nwt = 0.0;
		double loan_amount = 0.0;
			int loan_id = 0;
			
			// A cust_id of 0 creates the customer first with key 1 and fixed values for fields not
			// collected here, and the returned id replaces 0.
			if(cust_id==0) {
				cust_id=CustomerDao.cudCustomerGiriviDao(1, 0, cust_name, care_off, address, phone_no, "", "state", 0, "email", 0, aadhaar, area);
			}
			
				try {
					con = JewelTalkUtils.getDbConnection();
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_master",7));					
					cs.setInt(1, isOldBill);
					cs.setDate(2, trans_date);
					cs.setString(3, book_no);
					cs.setString(4, bill_no);
					cs.setString(5, remarks);
					cs.setInt(6, cust_id);
					cs.registerOutParameter(7,  Types.INTEGER);
					cs.executeUpdate();
					// The master row's id comes back in OUT parameter 7. If it is not positive,
					// nothing further is written and that value is returned.
					loan_id=cs.getInt(7);
						
						if(loan_id>0) {
							for (LoanMaster lm : totals) {
								// The statement is closed and prepared again for each row, while
								// con is reused throughout.
								cs.close();
								cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_history",7));								
								// getTransDate must be yyyy-MM-dd text. Any other format throws
								// DateTimeParseException, which the SQLException handler does not
								// catch.
								cs.setDate(1, java.sql.Date.valueOf(LocalDate.parse(lm.getTransDate(), formatter)));
								cs.setDouble(2, lm.getYearlyROI());
								cs.setDouble(3, lm.getLoanAmount());
								// Interest is written as 0 for every history row saved here.
								cs.setDouble(4, 0);
								cs.setDouble(5, lm.getPaidAmount());
								cs.setDouble(6, lm.getBalanceAmount());
								cs.setInt(7, loan_id);								
								cs.executeUpdate();                  	
							}
							
							
							
							for (LoanItem li : records) {
								cs.close();
								cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_products",11));								
								cs.setString(1, li.getMainproduct());
								cs.setString(2, li.getProductName());
								cs.setString(3, li.getPurity());
								cs.setString(4, li.getDescription());
								cs.setInt(5, li.getPcs());
								cs.setDouble(6, li.getGwt());
								cs.setDouble(7, li.getNwt());
								cs.setDouble(8, li.getRatePg());
								cs.setDouble(9, li.getVaAmount());
								cs.setDouble(10,li.getLoanAmount());
								cs.setInt(11, loan_id);
								// Totals are accumulated for the tag: items of 2 and 3 pcs give 5,
								// and weights and loan amounts add up the same way. mainproduct
								// ends up as the last item's value.
								mainproduct = li.getMainproduct();
								pcs+=li.getPcs();
								gwt+=li.getGwt();
								nwt+=li.getNwt();
								loan_amount+=li.getLoanAmount();
								
		                    	cs.executeUpdate();
		                  
									
							}
							
							// Only vid 1 prints, and it prints one tag whose loan id joins book
							// and bill, so "A" and "42" give "A42".
							if (vid==1) {
							LoanTags tag = new LoanTags();                
							tag.setLoan_id(book_no+bill_no);
							// String.valueOf on a java.sql.Date yields yyyy-mm-dd text.
							tag.setLoan_date(String.valueOf(trans_date));
							tag.setPawner_name(cust_name);
							tag.setPhone_no(phone_no);
							tag.setMainproduct(mainproduct);
							tag.setPcs(pcs);
							tag.setGwt(gwt);
							tag.setNwt(nwt);
							tag.setLoan_amount(loan_amount);
		
								list.add(tag);							
								LoanTagPrint.printLoanTags(0, DashBoardController.software_path, DashBoardController.barcode_path, list);
							}
							

						}
				
				} catch (SQLException ex) {
					JewelTalkUtils.findErrorThenShowException(ex);
				} finally {
					JewelTalkUtils.closeQuietly(rs, cs, con);
				}
			
			
			return loan_id;		
	}



/**
 * Compares column labels case-insensitively over the 1-based JDBC columns. This lets a status row
 * be told apart from a data row before reading columns that may be absent.
 */
private static boolean hasColumn(ResultSet rs, String columnName) throws SQLException {
    ResultSetMetaData meta = rs.getMetaData();
    int columnCount = meta.getColumnCount();
    for (int i = 1; i <= columnCount; i++) {
        if (columnName.equalsIgnoreCase(meta.getColumnLabel(i))) {
            return true;
        }
    }
    return false;
}

}
