/*
 * Reads loan tag rows for one transaction date through soft_loan_tags and turns each into a
 * LoanTags object, the same type saveLoan fills for printing. Uses class-level static con, cs and
 * rs fields, closes them explicitly on success, and passes them to closeQuietly in finally.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.LoanTags;

public class LoanTagsDao {
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;
	
	public static ObservableList<LoanTags> getLoanTags(Date trans_date){
		ObservableList<LoanTags> list = FXCollections.observableArrayList();
		try {
		    con = JewelTalkUtils.getDbConnection();
		    cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loan_tags", 2));
		    cs.setDate(1, trans_date);
		    // The second procedure parameter is fixed at 1.
		    cs.setInt(2, 1);
		    // A false result means the first result is an update count, and the returned list
		    // stays empty.
		    boolean hasResults=cs.execute();
		    if(hasResults) {
		    	rs=cs.getResultSet();
		    	while (rs.next()) {
		            LoanTags tag = new LoanTags();                
		            tag.setLoan_id(rs.getString("loan_id"));
		            tag.setLoan_date(rs.getString("loan_date"));
		            // The column label is read as "pawaner_name", exactly as spelled here, and
		            // stored through setPawner_name.
		            tag.setPawner_name(rs.getString("pawaner_name"));
		            tag.setPhone_no(rs.getString("phone_no"));
		            tag.setMainproduct(rs.getString("mainproduct"));
		            tag.setPcs(rs.getInt("pcs"));
		            tag.setGwt(rs.getDouble("gwt"));
		            tag.setNwt(rs.getDouble("nwt"));
		            tag.setLoan_amount(rs.getDouble("loan_amount"));

		            list.add(tag);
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
}
