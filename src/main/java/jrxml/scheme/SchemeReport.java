/*
 * Fills scheme report templates picked at run time by a name suffix and shows each result in a
 * viewer that does not end the application. Each method wraps the caller's list as a bean data
 * source inside the parameter map and adds branch, report type, date-range and logo values. It
 * then fills against a one-record empty data source, so rows reach the template through that
 * parameter. A JRException is passed to JewelTalkUtils.findErrorThenShowException instead of being
 * thrown.
 */
package jrxml.scheme;

import com.logics.JewelTalkUtils;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.report.SchemeClose;

public class SchemeReport {
    
     public static void printSchemeReport(ObservableList<pojo.report.SchemeReport> list, String branch_name, String rp_type, String dt_range, String report_name) {
        try {
           
           JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
           Map< String, Object> parameters = new HashMap<>();
           parameters.put("SchemesData", stockJRBean);
           parameters.put("branch_name", branch_name);
           parameters.put("report_type", rp_type);
           parameters.put("trans_date", dt_range);
           parameters.put("logo","images/branch_logo.png");
            
           // The file name is built by concatenation. A report_name of Summary gives
           // reports/SchemesSummary.jasper, and an empty string gives reports/Schemes.jasper. A
           // null gives reports/Schemesnull.jasper, whose load fails with a JRException handled
           // below.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Schemes" + report_name + ".jasper", parameters, new JREmptyDataSource());    
           JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         }
     }
    
     public static void printSchemeCloseReport(ObservableList<SchemeClose> list, String branch_name, String rp_type, String dt_range, String report_name) {
         try {

            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();

            // The close report uses its own key, SchemeCloseData, and a separate SchemeClose
            // prefix. The same report_name suffix therefore selects a different file than in
            // printSchemeReport.
            parameters.put("SchemeCloseData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", dt_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SchemeClose" + report_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
}
