/*
 * Fills the fixed girivi_4 loan template once from the loan's item records, its totals and the
 * borrower and branch details. The result is saved as Girivi.pdf and shown in a viewer. Items and
 * totals reach the template as two separate bean data sources, under productList and TotalList,
 * while the main data source is a single empty record. There is no per-row loop here, and the
 * template name does not come from DashBoardController.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Number2Words;

import java.sql.Date;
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

import pojo.soft.LoanItem;
import pojo.soft.LoanMaster;

public class LoanBill {
	
	public static void sendDataToLoanBill(ObservableList<LoanMaster> totals,
			ObservableList<LoanItem> records,String branch_name,String branch_phone1,
			String branch_phone2,String branch_address,String billno,Date trans_date,String phone,
						String name,String care_off,String address,String area,		
						String aadhaar, String remarks,double per,double loan_amount) {
		
		/*-------------print datas-----------------*/		
 		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(records);
 		JRBeanCollectionDataSource totalJRBean = new JRBeanCollectionDataSource(totals); 		
 		Map<String, Object> parameters = new HashMap<String,Object>();
	 			parameters.put("logo", "images/branch_logo.png"); 		 		 
	 			parameters.put("productList", stockJRBean);
	 			parameters.put("TotalList", totalJRBean);
	 			
	 			parameters.put("branch_name", branch_name);			
	 			parameters.put("branch_phone1", branch_phone1); 		 
	 			parameters.put("branch_phone2", branch_phone2); 		 	 
	 			parameters.put("branch_address", branch_address); 		 		 
	 			
 		 		// billno arrives as a String, so the bill number is passed to the template as text
 		 		// rather than as an int.
 		 		parameters.put("billno", billno);
 		 		parameters.put("trans_date", trans_date);
 		 		parameters.put("phone_no", phone); 		 		
 		 		parameters.put("name", name); 		 		 
 		 		parameters.put("care_off", care_off);
 		 		parameters.put("address", address);
 		 		parameters.put("area", area); 		 		
 		 		parameters.put("aadhaar", aadhaar); 		 		 
 		 		parameters.put("remarks", remarks);
 		 		parameters.put("tot_loan_amount", loan_amount);
 	 		 		 	
 			 		// The loan amount is truncated to whole rupees for the words, and the text
 			 		// ends with "RUPEES ONLY." instead of plain "RUPEES".
 			 		parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int)loan_amount) + " RUPEES ONLY.");

 		 		try {
			
			JasperPrint jasperPrint = JasperFillManager.fillReport( "reports/girivi_4.jasper", parameters,new JREmptyDataSource());
			// Girivi.pdf is written relative to the working directory. It is a different file from
			// the Invoice.pdf that PrintPDFToPrinter loads.
			JasperExportManager.exportReportToPdfFile(jasperPrint,"Girivi.pdf"); // Add for print to Printer
			
 		JasperViewer.viewReport(jasperPrint, false);
			
			}
		catch (JRException ex) {
			
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		
 	
}
}
