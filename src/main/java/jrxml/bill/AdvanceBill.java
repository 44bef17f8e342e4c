/*
 * Fills an advance receipt from branch details and an OrderAdvance list, using the compiled
 * template chosen by DashBoardController.bill_name, and shows it in a viewer. The list goes in
 * twice. It is passed whole as a bean data source under "list", and it is also read row by row
 * into scalar parameters. The main data source is a JREmptyDataSource, so the template gets one
 * empty record and every value comes from parameters.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Number2Words;

import controller.DashBoardController;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.soft.OrderAdvance;

public class AdvanceBill {
	
	public static void sendDataToAdvanceBill(String branch_name, String branch_address, String branch_gstin,
			String branch_panid, String branch_email, String branch_phone, ObservableList<OrderAdvance> list) {

		/*-------------print datas-----------------*/		
		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
		Map<String, Object> parameters = new HashMap<String, Object>();
		try {
			// Each pass overwrites the same keys, so the printed scalar values are those of the
			// last row. With an empty list the map stays empty and the report is filled with no
			// parameters.
			for (OrderAdvance li : list) {

				parameters.put("list", stockJRBean);
				parameters.put("branch_name", branch_name);
				parameters.put("branch_address", branch_address);
				parameters.put("branch_gstin", branch_gstin);
				parameters.put("branch_desc", branch_panid);
				parameters.put("branch_email", branch_email);
				// The state code is the first two characters of the branch GSTIN. A shorter string
				// throws StringIndexOutOfBoundsException, which the JRException handler does not
				// catch.
				parameters.put("state_code", branch_gstin.substring(0, 2));
				parameters.put("branch_phone", branch_phone);
				parameters.put("sid", false); 				
				parameters.put("billno", li.getVno());
				parameters.put("trans_date", li.getTs());
				parameters.put("customer_name", li.getCust_name());
				parameters.put("customer_phone", li.getCust_phone());
				parameters.put("customer_address", li.getCust_address());
				parameters.put("customer_gstin", "");
				parameters.put("weight", li.getAdv_weight());
				parameters.put("amount", li.getAdv_amount());
				parameters.put("sm_name", "");
				parameters.put("description", li.getDescription());
				parameters.put("logo", "images/branch_logo.png");
				parameters.put("logo2", "images/logo2.png");
				parameters.put("logo_bg", "images/branch_logo_bg.png");
				parameters.put("payment_mode", li.getPay_mode()); 
				// The cast truncates, so an advance of 2500.90 is written as the words for 2500.
				parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int)li.getAdv_amount()) + " RUPEES");
				
			}
			
			JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Advance_" + DashBoardController.bill_name +".jasper", parameters,new JREmptyDataSource());
	 		// Passing false keeps the application running when the viewer window is closed.
	 		JasperViewer.viewReport(jasperPrint, false);

		} catch (JRException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		 
			
	 }
}
