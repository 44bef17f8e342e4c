/*
 * Fills a due-payment receipt from the branch, customer, amount and voucher values the caller
 * passes, using the template named by DashBoardController.bill_name, then shows it in a viewer.
 * The DueList reaches the template as a bean data source under "list", and the main data source is
 * one empty record.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Number2Words;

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

import pojo.soft.DueList;

public class DueReceiptPrint {
	
	public static void sendDataToDueReceiptPrint(String branch_name, String branch_address, String branch_gstin,
			String branch_panid, String branch_email, String branch_phone,int vno,
			String name,String phone, String address,double amount,double due_amount,String paymode,String description,
			Date trans_date,ObservableList<DueList> list) {

		/*-------------print datas-----------------*/		
		JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
		Map<String, Object> parameters = new HashMap<String, Object>();
		try {
			// Nothing in the loop reads the row, so each pass writes the same entries. The loop
			// only decides whether the map is filled at all: an empty list leaves it empty before
			// the report is filled.
			for (DueList li : list) {

				parameters.put("list", stockJRBean);
				parameters.put("branch_name", branch_name);
				parameters.put("branch_address", branch_address);
				parameters.put("branch_gstin", branch_gstin);
				parameters.put("branch_desc", branch_panid);
				parameters.put("branch_email", branch_email);
				// The state code is the first two GSTIN characters. A shorter string throws
				// StringIndexOutOfBoundsException, which escapes the JRException catch.
				parameters.put("state_code", branch_gstin.substring(0, 2));
				parameters.put("branch_phone", branch_phone);
				parameters.put("sid", false); 				
				parameters.put("billno", vno);
				parameters.put("trans_date", trans_date);
				parameters.put("customer_name", name);
				parameters.put("customer_phone", phone);
				parameters.put("customer_address", address);
				parameters.put("customer_gstin", "");
				parameters.put("amount", amount);
				parameters.put("sm_name", "");
				parameters.put("description", description);
				parameters.put("logo", "images/branch_logo.png");
				parameters.put("logo2", "images/logo2.png");
				parameters.put("logo_bg", "images/branch_logo_bg.png");
				parameters.put("payment_mode", paymode); 
				// Only the whole-rupee part reaches the words, so 999.99 becomes 999.
				parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int)amount) + " RUPEES");
				
			}
			
			JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Due_" + DashBoardController.bill_name + ".jasper", parameters,new JREmptyDataSource());
			JasperViewer.viewReport(jasperPrint, false);

		} catch (JRException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		
}}
