/*
 * Prints one approval slip for each TotalProducts row. Each slip takes that row's timestamp and
 * weight totals plus the caller's customer and branch details, fills the fixed Approval_1
 * template, is saved as Invoice.pdf and opens in a viewer. The product list reaches the template
 * as a bean data source under "productList", while the main data source is one empty record. An
 * empty totals list prints nothing, and several rows open several viewers.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;

import java.sql.Date;
import java.sql.Timestamp;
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

import pojo.soft.TagProducts;
import pojo.soft.TotalProducts;

public class ApprovalBill {
	
	public static void sendDataToApprovalBill(ObservableList<TotalProducts> totalsList,
			ObservableList<TagProducts> productList,String phone_no,String gst_no,String name,
			String address,String branch_name,String branch_address,String branch_gstin,String branch_panid,
			String branch_phone,String branch_email,String head_name,String remarks,int billno,Date ts1) {
		
		// Holds the timestamp of the row being printed. It is reset at the top of each pass and
		// placed under trans_date, while ts1 is the caller's own date under trans_date1.
		Timestamp ts = null;
		 
		for (TotalProducts t : totalsList) {
			
		 ts = t.getTs();
		 
		/*-------------print datas-----------------*/		
 		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(productList); 
 		Map<String, Object> parameters = new HashMap<String,Object>();  		
	 		parameters.put("productList", stockJRBean);
	 		parameters.put("branch_name",  branch_name);
	 		parameters.put("branch_address", branch_address);
	 		parameters.put("branch_gstin", branch_gstin);
	 		parameters.put("branch_desc", branch_panid);
	 		parameters.put("branch_email", branch_email);
	 		parameters.put("branch_phone", branch_phone); 		 
	 		parameters.put("billno", billno);
	 		parameters.put("trans_date", ts);
	 		parameters.put("trans_date1", ts1);
	 		parameters.put("customer_name", name);
			parameters.put("customer_phone", phone_no);
	 		parameters.put("customer_address", address);
	 		parameters.put("customer_gstin", gst_no); 		
	 		parameters.put("tot_qty", t.getTot_qty()); 
	 		parameters.put("gross_wt", t.getGross_wt()); 
	 		parameters.put("swt", t.getStone_wt()); 
	 		parameters.put("gold_wt", t.getGold_wt()); 
	 		parameters.put("silver_wt", t.getSilver_wt()); 
	 		parameters.put("platinum_wt", t.getPlatinum_wt()); 
	 		parameters.put("dia_ct", t.getDia_ct());
	 		parameters.put("head_name", head_name);
	 		parameters.put("remarks", remarks); 
	 		
			parameters.put("logo", "images/branch_logo.png");
			parameters.put("logo2", "images/logo2.png");
			parameters.put("logo_bg", "images/branch_logo_bg.png");
		
			try {
			
			JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Approval_1.jasper", parameters,new JREmptyDataSource());
			// Invoice.pdf is written relative to the working directory and is overwritten on each
			// pass, so only the last row's slip stays in the file. PrintPDFToPrinter loads a file
			// of the same name from SOFTWARE_PATH.
			JasperExportManager.exportReportToPdfFile(jasperPrint,"Invoice.pdf"); // Add for print to Printer
			JasperViewer.viewReport(jasperPrint, false);
			} catch (JRException ex) {
				// A failed fill or export goes to the shared error handler, and the loop continues
				// with the next row.
				JewelTalkUtils.findErrorThenShowException(ex);
			}
 			
		} 		
}
}
