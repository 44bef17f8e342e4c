/*
 * Prints one order receipt for each OrderBill row, taking branch, customer, rate and delivery
 * details from the row itself and filling the template named by DashBoardController.order_name.
 * Each report is saved as Invoice.pdf and opened in a viewer, so several rows open several viewers
 * and the file keeps only the last one. The ordered items reach the template as a bean data source
 * under "productList", and the main data source is one empty record. An empty list prints nothing.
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
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.soft.OrderBill;
import pojo.soft.OrderRecords;

public class OrderReceipt {
	
	public static void sendDataToOrderBill(ObservableList<OrderBill> list,
			ObservableList<OrderRecords> productList,int orderno) {
		
		for (OrderBill t : list) {
			
		/*-------------print datas-----------------*/		
 		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(productList); 		
 		Map<String, Object> parameters = new HashMap<String,Object>();
 		
 		// An orderno of 0 means the number is taken from the row. Each row then uses its own
 		// number.
 		int billno = orderno;
 		if (billno == 0 ) {
 			billno = t.getOrder_no();
 		}
		parameters.put("productList", stockJRBean);
 		parameters.put("branch_name",  t.getBranch_name());
 		parameters.put("branch_address", t.getBranch_address());
 		parameters.put("branch_desc", t.getBranch_panid());
 		// The branch_email key receives the row's second phone number, and branch_phone receives
 		// the first.
 		parameters.put("branch_email", t.getBranch_phone2());
 		parameters.put("branch_phone", t.getBranch_phone1());
 		parameters.put("customer_name", t.getName());
 		parameters.put("customer_phone", t.getPhone());
 		parameters.put("customer_address",t.getAddress());
 		parameters.put("description", t.getRemarks());
 		parameters.put("sm_name", t.getSm_name());
 		parameters.put("trans_date",  t.getTrans_date());	
 		parameters.put("billno", billno);
 		parameters.put("from_wt", t.getWt());
 		parameters.put("order_rate", t.getRate());
 		parameters.put("total_amount", t.getAmount());
 		parameters.put("delivery_date", t.getDelivery_date());
 		parameters.put("logo", "images/branch_logo.png");
 		parameters.put("logo2", "images/logo2.png");
 		parameters.put("logo_bg", "images/branch_logo_bg.png");
 		parameters.put("payment_mode", t.getPay_mode());
 		// The row amount is cast to int, so 4999.50 is spelled as 4999 rupees.
 		parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int)t.getAmount()) + " RUPEES");
 		
 		 		
			try {
			
			JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Order_" + DashBoardController.order_name + ".jasper", 
					parameters,new JREmptyDataSource());
				JasperExportManager.exportReportToPdfFile(jasperPrint,"Invoice.pdf"); // Add for print to Printer			
		
 		JasperViewer.viewReport(jasperPrint, false);
			
			}catch (JRException ex) {
	
		// A failed fill or export goes to the shared error handler, and the loop continues with
		// the next row.
		JewelTalkUtils.findErrorThenShowException(ex);
		}
	  
 	}
}
}
