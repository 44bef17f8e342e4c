/*
 * Prints an order collection statement. It totals weight and amount over the collection rows, puts
 * those totals with branch and customer details into a parameter map, fills the template named by
 * DashBoardController.bill_name and shows it in a viewer. The rows also reach the template as a
 * bean data source under "collections", and the main data source is one empty record. No PDF file
 * is written.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import controller.DashBoardController;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.soft.OrderCollection;

public class OrderCollectionPrint {
	
	public static void sendDataToOrderCollectionPrint(String branch_name,String branch_phone,String branch_email, String branch_address,
			String branch_gstin,String branch_panid,int orderId,String name,String phone,
			String address,String gstin,String sm_name,ObservableList<OrderCollection> collections,Date trans_date) {
		
		// These are running sums over every row. An empty list leaves both at 0, so the statement
		// prints zero totals. For rows weighing 2.5 and 1.25 with amounts 1000 and 750, the sums
		// are 3.75 and 1750.
		double weight = 0;
		double amount = 0;
		for (OrderCollection s : collections) {
			weight += s.getWeight();
			amount += s.getAmount();
		}
		
		/*-------------print datas-----------------*/		
 		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(collections);
 		Map<String, Object> parameters = new HashMap<String,Object>();
 		parameters.put("collections", dataSource);
 		parameters.put("branch_name", branch_name);
 		parameters.put("branch_phone", branch_phone);
 		parameters.put("branch_address", branch_address);
 		parameters.put("branch_gstin", branch_gstin); 		
 		parameters.put("branch_email", branch_email);
 		parameters.put("branch_desc", branch_panid);
 		parameters.put("trans_date", trans_date);
 		// The state code is left empty on this statement instead of being taken from the GSTIN.
 		parameters.put("state_code", "");
 		parameters.put("order_no", orderId);
 		parameters.put("weight", Support.weightDouble(weight));
 		parameters.put("amount", Support.amountDouble(amount));
 		parameters.put("customer_name",name);
 		parameters.put("customer_phone",phone);
 		parameters.put("customer_address",address);
 		parameters.put("customer_gstin",gstin); 		
 		parameters.put("sm_name", sm_name);
 		parameters.put("logo", "images/branch_logo.png");
 		parameters.put("logo2", "images/logo2.png");
 		parameters.put("logo_bg", "images/branch_logo_bg.png");
 		
			try {			
			JasperPrint jasperPrint = JasperFillManager.fillReport("reports/OrderCollection_" + DashBoardController.bill_name +".jasper", parameters,new JREmptyDataSource());		
 		JasperViewer.viewReport(jasperPrint, false);
			
			}catch (JRException ex) {
			
		JewelTalkUtils.findErrorThenShowException(ex);
		}
	
 	}
	
}
