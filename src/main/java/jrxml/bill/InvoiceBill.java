/*
 * Produces a sales invoice for each TotalProducts row. For each row it settles the net amount and
 * description, derives the customer's state from the GSTIN, and puts branch, customer, weight and
 * tax totals into a parameter map. It then fills either the B2B or the standard invoice template.
 * Each result is saved as Invoice.pdf, optionally followed by a WhatsApp thank-you to the
 * customer, and shown in a viewer. The product list reaches the template as a bean data source
 * under "productList", and the main data source is one empty record.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Number2Words;

import controller.DashBoardController;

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

import suport.SendWhatsAppMessage;

public class InvoiceBill {
	
	public static void sendDataToBill(ObservableList<TotalProducts> totalsList,
			ObservableList<TagProducts> productList,String phone_no,String gst_no,String name,
			String address,String sm_name,String user,String branch_name,String branch_address,String branch_gstin,String branch_panid,
			String branch_phone,String branch_email,String description,double net1,String fn_year,int billno,String rates,int cb,
			Date trans_date,int bill_type) {
		
		Timestamp ts = null;
		for (TotalProducts t : totalsList) {
			
		 ts = t.getTs();
		 
		 // A net1 of 0 makes the row supply the net amount and description. Once the first row
		 // sets a non-zero net1, later rows keep it: with rows of 12000 and 8000 and net1 0, both
		 // invoices show 12000.
		 if (net1 == 0d) {
			 description =  t.getDescription();
			 net1 =  t.getNet_amount();
		 }
		 
		 String state_code = "";
		 String customer_state = "";
		 // The first two GSTIN digits give the state code. 36 maps to TELANGANA, 37 to ANDRA
		 // PRADESH, 21 to ODISHA, and any other code to an empty name. An empty GSTIN leaves both
		 // values blank, and a one-character GSTIN throws.
		 if (!gst_no.isEmpty()) {			
		 	state_code = gst_no.substring(0, 2);
		 	if (state_code.equals("36")) {
		 		customer_state = "TELANGANA";
		 	} else if (state_code.equals("37")) {
		 		customer_state = "ANDRA PRADESH";
		 	} else if (state_code.equals("21")) {
		 		customer_state = "ODISHA";
		 	} else {
		 		customer_state = "";
		 	}
		 }
		 /*-------------print datas-----------------*/		
 		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(productList); 
 		Map<String, Object> parameters = new HashMap<String,Object>();
		parameters.put("productList", stockJRBean);
 		parameters.put("branch_name", branch_name);
 		parameters.put("branch_address", branch_address);
 		parameters.put("branch_gstin", branch_gstin);
 		parameters.put("branch_desc", branch_panid);
 		parameters.put("branch_email", branch_email);
 		parameters.put("state_code", state_code);
 		parameters.put("branch_phone", branch_phone);
 		parameters.put("branch_state", branch_phone); 		 
 		// This put replaces the branch_phone value stored under branch_state on the line above, so
 		// the template receives the row's branch state.
 		parameters.put("branch_state", t.getBranch_state()); 		 
 		parameters.put("branch_email1", t.getBranch_email()); 		 
 		parameters.put("fn_year", fn_year); 
 		parameters.put("billno", billno);
 		parameters.put("rates", rates);
 		parameters.put("trans_date", ts);
 		parameters.put("trans_date1", t.getTrans_date());
 		parameters.put("customer_name",name);
		parameters.put("customer_phone",phone_no);
 		parameters.put("customer_address", address);
 		parameters.put("customer_gstin", gst_no);
 		parameters.put("customer_state", customer_state); 		 		
 		parameters.put("disc", 0);
 		parameters.put("qty", t.getTot_qty());
 		parameters.put("gross_wt", t.getGross_wt());
 		parameters.put("swt", t.getStone_wt());
 		parameters.put("gold_wt", t.getGold_wt()); 
 		parameters.put("silver_wt", t.getSilver_wt());
 		parameters.put("platinum_wt", t.getPlatinum_wt()); 
 		parameters.put("dia_ct", t.getDia_ct());
 		parameters.put("hm_price", t.getHm_amount()); 
 		parameters.put("amount", t.getAmount());
 		parameters.put("taxable", t.getTax_amount()); 
 		parameters.put("discount", t.getDiscount()); 
 		parameters.put("taxable", t.getTax_amount());
 		parameters.put("gst", t.getGst_amount()); 
 		parameters.put("igst", t.getIgst_amount()); 
 		parameters.put("sid", t.isSid()); 
 		parameters.put("sm_name", sm_name);
 		parameters.put("nettotal", net1);
 		parameters.put("avg_rate", t.getAvg_rate());
 		
 		parameters.put("logo", "images/branch_logo.png");
 		parameters.put("logo2", "images/logo2.png");
 		parameters.put("logo_bg", "images/branch_logo_bg.png");
 		// payment_mode carries description, which is either the caller's text or the row description
 		// chosen above.
 		parameters.put("payment_mode", description); 
 		// The words are built from net1 truncated to whole rupees, not from the row amount.
 		parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int)net1) + " RUPEES");
 			 
		try {
		JasperPrint jasperPrint = null;
		
		// A bill_type of 1 selects the B2B template named by DashBoardController.bb_billname.
		// Every other value uses the Invoice template named by bill_name.
		if (bill_type == 1) {
			jasperPrint = JasperFillManager.fillReport("reports/b2b_" + DashBoardController.bb_billname +".jasper", parameters,new JREmptyDataSource());
		} else {
			jasperPrint = JasperFillManager.fillReport("reports/Invoice_" + DashBoardController.bill_name +".jasper", parameters,new JREmptyDataSource());
		}		
		
		JasperExportManager.exportReportToPdfFile(jasperPrint,"Invoice.pdf"); // Add for print to Printer
		// 1 means whatsapp
		if (cb == 1 && !phone_no.isEmpty()) {
			// The message goes out only when a phone number is present. It is sent after the PDF
			// is written and before the viewer opens, so a send that blocks delays the viewer.
			SendWhatsAppMessage.sendMessage(phone_no, "Thank you for shopping at " + branch_name + "  we look forward to assist\u00a0you\u00a0again\u00a0\u00a0!");
		} 
 		JasperViewer.viewReport(jasperPrint, false);		
		} catch (JRException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		}
			
	 
 		
}
}
