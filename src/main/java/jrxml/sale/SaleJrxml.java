/*
 * Holds one static launcher per sales or customer report. Each wraps the caller's list in a bean
 * data source stored under the parameter name its template reads, and adds header labels. It then
 * fills a fixed compiled template against a single empty record and opens a viewer. The methods
 * share no state and differ mainly in template, data parameter name, and whether the date label is
 * keyed trans_date or date_range.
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

import pojo.report.CustomerPurchase;
import pojo.report.SaleReport;
import pojo.soft.Customer;

public class SaleJrxml {
    
    /**
     * Fills SalesReportMains1 from SaleReport rows under SalesData. The date range is stored as
     * trans_date, unlike printSaleReport, which keys it date_range.
     */
    public static  void printSaleMainReport(ObservableList<SaleReport> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters = new HashMap<>();
            parameters.put("SalesData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // The empty-record source only drives the main band once; the sale rows come from the
           // SalesData parameter.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SalesReportMains1.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    
    /**
     * Takes the same rows and data parameter as printSaleMainReport but a different template,
     * which reads the date label from date_range.
     */
    public static  void printSaleReport(ObservableList<SaleReport> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters = new HashMap<>();
            parameters.put("SalesData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("date_range",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // Loading by plain file name means SalesReport1.jasper must exist under reports in the
           // working directory at run time.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SalesReport1.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    //Print  sales report based on tag code 
    public  static void printSaleTagReport(ObservableList<SaleReport> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters = new HashMap<>();
            parameters.put("SalesData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // The tag-based template also reads its date label from trans_date.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SalesReportTag1.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * CustomerPurchase rows are passed under SalesData, the same name the SaleReport templates
     * use. CustomerPurchase.jasper must therefore declare that key even though the bean type
     * differs.
     */
    public static void printCustomerPurchaseReport(ObservableList<CustomerPurchase> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("SalesData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            // Like printSaleReport, this keys the date label as date_range rather than trans_date.
            parameters.put("date_range", dt_range);
            parameters.put("logo", "images/branch_logo.png");

            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/CustomerPurchase.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Only the customer rows and branch name are set here. No report type, date label or logo is
     * passed to the contact-details template.
     */
    public static void printCustomerDataReport(ObservableList<Customer> list, String branch_name) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("CustomerData", stockJRBean);
            parameters.put("branch_name", branch_name);
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/CustomerContactDetails.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            // On a JRException the error is shown and no viewer opens.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    

}
