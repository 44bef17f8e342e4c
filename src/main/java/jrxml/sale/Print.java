/*
 * Fills a loan report, chosen by a name suffix, with LoanReports beans passed as the DataBean
 * parameter. Branch, type and date-range labels go with them, and the result opens in a viewer
 * that does not end the application when closed.
 */
package jrxml.sale;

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

import pojo.report.LoanReports;

public class Print {
    public  static void loanReport(ObservableList<LoanReports> list,String branch_name, String rp_type, String dt_range, String report_name) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters = new HashMap<String,Object>();
            parameters.put("DataBean",stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
           
            
           // report_name picks the template: "Daily" gives reports/LoanReportDaily.jasper. Each
           // suffix a caller passes therefore needs a matching compiled file, or a JRException is
           // shown instead of a report.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/LoanReport"+report_name+".jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
