/*
 * Fills opening and closing stock templates and shows each result in a viewer that leaves the
 * application running when closed. Each method wraps its list or lists as bean data sources in the
 * parameter map and adds branch, report type, date range and logo. It then fills a fixed template
 * against a one-record empty data source. Unlike the other report classes, the period travels
 * under the key date_range, not trans_date, and the templates must declare that name. A
 * JRException goes to JewelTalkUtils.findErrorThenShowException and the method returns normally.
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

import pojo.report.OpClose;
import pojo.report.OpClose1;

public class StockOpCloseJrxml {
    
    /**
     * The summary and detailed methods take the same OpClose list and set identical keys. They
     * differ only in the file filled, StockOpCloseSummary or StockOpCloseDetailed.
     */
    public static void printStockOpClosingSummaryReport(ObservableList<OpClose> list, String branch_name, String rp_type, String date_range) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();

            parameters.put("op_close_data", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("date_range", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockOpCloseSummary.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         }
     }
    
    /**
     * This method takes two OpClose1 lists: list becomes op_close_data and list1 becomes
     * op_close_tray_data. Swapping the arguments swaps which parameter each set of rows is
     * published under, and nothing here detects it.
     */
    public static void printOpeningClosing(ObservableList<OpClose1> list, ObservableList<OpClose1> list1, String branch_name, String rp_type, String date_range) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            JRBeanCollectionDataSource stockJRBean1 = new JRBeanCollectionDataSource(list1);
           
            Map< String, Object> parameters = new HashMap<>();
            // Both data sources are created before the map is built. An empty list still yields a
            // valid data source with zero rows rather than an error.
            parameters.put("op_close_data", stockJRBean);
            parameters.put("op_close_tray_data", stockJRBean1);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("date_range", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/RivertonStockReport1.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         }
     }
    
    /**
     * The parameter map matches the summary method key for key. A key added to one template's call
     * must be added here too if the detailed template needs it.
     */
    public static void printStockOpClosingDetailedReport(ObservableList<OpClose> list, String branch_name, String rp_type, String date_range) {
          try {
            
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map< String, Object> parameters = new HashMap<>();

            parameters.put("op_close_data", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("date_range", date_range);
            parameters.put("logo","images/branch_logo.png");
            
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/StockOpCloseDetailed.jasper", parameters, new JREmptyDataSource());    
            JasperViewer.viewReport(jasperPrint, false);
          
         } catch (JRException ex) {
             JewelTalkUtils.findErrorThenShowException(ex);
         }
     }
}
