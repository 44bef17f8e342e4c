/*
 * Loads and maintains lender records. lendersDaoCombo fills a ComboBox with lender names in
 * alphabetical order, and lendersDao sends one request to the soft_lenders procedure and turns any
 * returned rows into Lenders objects. Both methods reuse class-level static fields for the
 * connection, statement and result set, and lendersDao also stores its fresh result list in a
 * static field.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.Lenders;

public class LendersDao {
	private static ResultSet rs;
	private static CallableStatement cs;
	private static Connection con;
	private static ObservableList<Lenders> list;	
	
	/**
	 * The names are returned and also set as cob's items. Without a connection the box receives an
	 * empty list.
	 */
	public static ObservableList<String> lendersDaoCombo(ComboBox<String> cob) {
		ObservableList<String> vList = FXCollections.observableArrayList();
		String q= "SELECT `lender_name` FROM  `"+JewelTalkUtils.dbName()+"`.`tb_lenders` ORDER BY `lender_name`;";
		try {
			con = JewelTalkUtils.getDbConnection();	
			if(con!=null){
			rs = con.prepareStatement(q).executeQuery();
			while(rs.next()){
				vList.add(rs.getString("lender_name"));	
			}	
			} 
			JewelTalkUtils.closeQuietly(rs, con);
			// This sits inside the try after the query, so a query failure leaves cob's current
			// items in place.
			cob.setItems(vList);
			
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}		
		return vList;
	}
	
	
	public static ObservableList<Lenders> lendersDao(int key,int id,int sno,String lender_name,String description) {
		list = FXCollections.observableArrayList();		
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_lenders", 5));
			cs.setInt(1, key);
			cs.setInt(2, id);	
			cs.setInt(3, sno);
			cs.setString(4, lender_name);
			cs.setString(5,description);
			// execute returns false when the first result is an update count, and then no rows are
			// read and an empty list comes back.
			boolean hasResultSet = cs.execute();

			if (hasResultSet) {
				rs = cs.getResultSet();

				// An empty result raises a "No Data" alert. Otherwise the do-while starts from the
				// row that next() has already positioned, so the first row is not skipped.
				if (!rs.next()) {
					MakeAlert.error("No Data");
				} else {
					do {
						Lenders l = new Lenders(rs.getInt("id"), rs.getInt("sno"), rs.getString("lender_name"), rs.getString("description"));	
						list.add(l);
					} while (rs.next());
				}
				rs.close();				
			}
			cs.close();
			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}	
	
}
