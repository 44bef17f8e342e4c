/*
 * Groups the launchers for HSN summaries, the Tally export, shop and sales registers and daily
 * sales. Each call builds a fresh parameter map around bean data sources made from the caller's
 * lists and fills one compiled template against a single empty record. The result opens in a
 * viewer that leaves the application running on close. No state is shared, so calls can come in
 * any order. A JRException from loading or filling goes to the shared error display, and the
 * method returns normally.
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

import pojo.report.DailySales;
import pojo.report.SalesAudit;
import pojo.report.SalesHsn;
import pojo.report.TallyExporter;

public class SalesAuditJrxml {
            
    /**
     * Each of the two HSN lists gets its own data source, under SalesHsncData and SalesHsncData1,
     * so the template can read two separate sets of rows from one call. Header labels and the logo
     * are added as in the other launchers.
     */
    public static  void printHsncReport(ObservableList<SalesHsn> list,ObservableList<SalesHsn> list1, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            JRBeanCollectionDataSource stockJRBean1= new JRBeanCollectionDataSource(list1);
            Map<String,Object> parameters= new HashMap<>();
            parameters.put("SalesHsncData", stockJRBean);
            parameters.put("SalesHsncData1", stockJRBean1);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // The rows reach SalesHsnc.jasper only through the two data-source parameters, since
           // the main source is one empty record.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/SalesHsnc.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    /**
     * Passes only the row source under SalesAuditData. The Tally export template gets no branch,
     * type, date or logo parameters from this method.
     */
    public static  void printTallyExportReport(ObservableList<TallyExporter> list) {
        try {
           JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters= new HashMap<>();
            parameters.put("SalesAuditData", stockJRBean);
            
            JasperPrint jasperPrint=JasperFillManager.fillReport("reports/TallyExport.jasper",parameters,new JREmptyDataSource());
            // A JRException here is reported through the shared handler, and nothing further
            // happens.
            JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * file_name selects the template, so "Summary" loads reports/SalesAuditSummary.jasper.
     */
    public static  void printShopRegisterReport(ObservableList<SalesAudit> list, String branch_name, String rp_type, String dt_range, String file_name) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("SalesAuditData", stockJRBean);
            // SalesAuditData and SalesReturnData hold the same data source object, so the template
            // sees one list of SalesAudit rows under two parameter names.
            parameters.put("SalesReturnData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // A name with no matching compiled file ends in the JRException handler rather than a
           // viewer.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/SalesAudit"+file_name+".jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    //Print the sales register report
    public static  void printSaleRegisterReport(ObservableList<SalesAudit> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("SalesAuditData",stockJRBean);
            // As in printShopRegisterReport, both parameter names point at one data source built
            // from the caller's list.
            parameters.put("SalesReturnData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // Unlike printShopRegisterReport, the template here is fixed rather than chosen by the
           // caller.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/SaleRegister.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    // Sale register report per day
    public static  void printSaleRegisterDayReport(ObservableList<SalesAudit> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("SalesAuditData",stockJRBean);
            // Same two-name binding of one source as the other register launchers.
            parameters.put("SalesReturnData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // Only the template differs from printSaleRegisterReport; the parameters are built
           // identically.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/SaleRegisterDay.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    // Sale register monthly wise
    public static  void printSaleRegisterMonthReport(ObservableList<SalesAudit> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("SalesAuditData",stockJRBean);
            // Both keys again share the single source built above.
            parameters.put("SalesReturnData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // The monthly template receives the same parameters as the daily and plain register
           // launchers.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/SaleRegisterMonth.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    
    /**
     * Fills DailySales41.jasper with DailySales rows under DailySalesData, plus branch, type, date
     * and logo parameters.
     */
    public static  void printDailySalesRegisterFnYeareReport(ObservableList<DailySales> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("DailySalesData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
          
           // The date range goes in as trans_date, matching the key used by the register
           // launchers.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/DailySales41.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    /**
     * Builds the same parameters as printDailySalesRegisterFnYeareReport and loads the same
     * template. The output of the two differs only by the list and labels the caller passes.
     */
    public static  void printDailySalesRegisterDateReport(ObservableList<DailySales> list, String branch_name, String rp_type, String dt_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters =new HashMap<>();
            parameters.put("DailySalesData", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("trans_date",dt_range);
            parameters.put("logo", "images/branch_logo.png");
          
           // Because the template name matches the previous method, any change to
           // DailySales41.jasper affects both launchers.
           JasperPrint jasperPrint=JasperFillManager.fillReport("reports/DailySales41.jasper",parameters,new JREmptyDataSource());
           JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            // The shared handler displays the error, and the method returns without opening a
            // viewer.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

}
