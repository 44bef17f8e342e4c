/*
 * Fills the SchemeHistory and SchemeName1 templates and opens each filled report in a viewer
 * window. Both methods wrap the caller's bean list in a JRBeanCollectionDataSource, put it in the
 * parameter map beside header values, and fill against a one-record JREmptyDataSource. The list
 * therefore reaches the template through that parameter alone. A JRException goes to
 * JewelTalkUtils.findErrorThenShowException and the method returns normally; other exceptions
 * propagate to the caller.
 */
package jrxml.scheme;

import com.logics.JewelTalkUtils;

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

import pojo.soft.SchemeHistory;
import pojo.soft.SchemeMember;

public class SchemeJrxml {
    
     public static void printSchemeHistory(ObservableList<SchemeHistory> list, String branch_name, String rp_type, String date_range) {
         try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();

            parameters.put("SchemeHistory", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            // The template path is relative, so it resolves against the working directory. Passing
            // false to viewReport keeps the application running when the viewer window is closed.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SchemeHistory.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }    
    }
    
    /**
     * Unlike the history report, trans_date here is a java.sql.Date object rather than a
     * preformatted string. member_id, cardno and amount are autoboxed, so the template's parameter
     * classes must accept those types.
     */
    public static void printSchemeNameCard(ObservableList<SchemeMember> list, String branch_name, String customer_name, String phone_number, String address, Date trans_date, int member_id, int cardno, String scheme_name, double amount) {
         try {
           JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
           Map< String, Object> parameters = new HashMap<>();

           // The member list goes under the same SchemeHistory key used by printSchemeHistory; the
           // key must match the parameter name declared in SchemeName1.jasper.
           parameters.put("SchemeHistory", stockJRBean);
           parameters.put("branch_name", branch_name);
           parameters.put("customer_name", customer_name);
           parameters.put("phone_number", phone_number);
           parameters.put("address", address);
           parameters.put("trans_date", trans_date);
           parameters.put("member_id", member_id);
           parameters.put("cardno", cardno);
           parameters.put("scheme_name", scheme_name);
           parameters.put("amount", amount);
           parameters.put("amount_in_words", "am");
           parameters.put("logo","images/branch_logo.png");
            
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SchemeName1.jasper", parameters, new JREmptyDataSource());    
           JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
           JewelTalkUtils.findErrorThenShowException(ex);
        }  
    }
}
