/*
 * Fills stock, tray, stock-check and sale-profit templates and shows each filled report in a
 * viewer that leaves the application running when closed. Every method repeats one pattern. It
 * wraps each caller-supplied list in a JRBeanCollectionDataSource and puts it in a parameter map
 * with the header values that template uses. It then fills the compiled file under reports against
 * a one-record JREmptyDataSource and views the result. Lists reach a template through named
 * parameters alone, so each key must match the template's parameter name exactly, case included.
 * JRException is handed to JewelTalkUtils.findErrorThenShowException; other exceptions propagate.
 */
package jrxml.stock;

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

import pojo.report.StockData;
import pojo.report.StockProfit;
import pojo.report.StockReport;
import pojo.soft.StockScan;
import pojo.soft.Tag;
import pojo.soft.TagTrag;

public class StockJrxml {
     
     /**
      * The caller supplies both a detail list and a totals list. total must not be null: its size
      * is read first, and a NullPointerException is not caught here.
      */
     public static void printStockReports(ObservableList<StockData> list, ObservableList<StockData> total, String branch_name, String rp_type, String date_range, String jasper_name) {
          try {
            
            // box_data counts the totals rows, not the detail rows. A totals list of 4 entries
            // gives box_data 4 whatever the size of list.
            int tray = total.size();

            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            JRBeanCollectionDataSource tstockJRBean = new JRBeanCollectionDataSource(total);
            
            Map< String, Object> parameters = new HashMap<>();
            parameters.put("StockData", stockJRBean);
            // The totals are wrapped separately, so the template reads them under TotalData while
            // detail rows stay under StockData.
            parameters.put("TotalData", tstockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("box_data", tray);
            parameters.put("logo","images/branch_logo.png");
            
            // jasper_name selects the file, so Daily gives reports/StockReportsDaily.jasper. A
            // null suffix becomes the text null in the path and the load fails with a JRException.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockReports" + jasper_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
           
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * This method uses the same StockReports prefix as printStockReports. The chosen template
      * receives no TotalData or box_data values here.
      */
     public static void printStockTagReports(ObservableList<StockData> list, String branch_name, String rp_type, String date_range, String jasper_name) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();  
           
            parameters.put("StockData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockReports" + jasper_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * Tag beans are published under the same StockData key as the StockData lists elsewhere, and
      * the template is fixed to StockSend rather than chosen by suffix.
      */
     public static void printStockSend(ObservableList<Tag> list, String branch_name, String rp_type, String date_range) {
         try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();

            parameters.put("StockData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockSend.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * The singular StockReport prefix is one letter short of the StockReports prefix above. The
      * same jasper_name therefore resolves to a different file here.
      */
     public static void printStockReport(ObservableList<StockReport> list, String branch_name, String rp_type, String date_range, String jasper_name) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();  
           
            parameters.put("StockData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockReport" + jasper_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * The body matches printStockReport in key, prefix and parameters, so the caller's
      * jasper_name alone decides which file is filled.
      */
     public static void printStockTagReport(ObservableList<StockReport> list, String branch_name, String rp_type, String date_range, String jasper_name) {
          try {
           
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
            
            parameters.put("StockData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockReport" + jasper_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } 
     }
     
     /**
      * Scan results go under StockCheckData and no date parameter is set. Beside the list, the
      * StockCheck template receives branch, report type and logo.
      */
     public static void printStockCheckTagReport(ObservableList<StockScan> list, String branch_name, String rp_type, String jasper_name) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
           
            parameters.put("StockCheckData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockCheck" + jasper_name + ".jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
         
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * The tray templates receive just the list and the logo. This load view reads TrayData from
      * the fixed TrayTagLoad file.
      */
     public static void printTrayStockReports(ObservableList<TagTrag> list) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
            
            parameters.put("TrayData", stockJRBean);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/TrayTagLoad.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
          } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     /**
      * This method takes the same TagTrag input as printTrayStockReports but publishes it as
      * TrayDataView for TrayTagView. Each key belongs to its own template.
      */
     public static void printTrayTagHistoryReports(ObservableList<TagTrag> list) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
            
            parameters.put("TrayDataView", stockJRBean);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/TrayTagView.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
     
     public static void printStockDataSangviReports(ObservableList<StockData> list) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
            
            // This key is stockData with a lower-case s. Map keys are case-sensitive, so it is a
            // different key from the StockData used by the other methods.
            parameters.put("stockData", stockJRBean);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SangviAddingStock.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         }
     }
     
      /**
       * The parameters arrive as trans_date then branch_name, the reverse of the order in the
       * other methods. Both are Strings, so a swapped call still compiles and prints the values in
       * each other's place.
       */
      public static void printSaleProfitReports(ObservableList<StockProfit> list, String trans_date, String branch_name) {
          try {
           
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();
            
            parameters.put("DataList", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("trans_date", trans_date);
            // report_type is fixed to Profit Report rather than supplied by the caller.
            parameters.put("report_type", "Profit Report");
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SaleProfitReport.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         } 
     }
}
