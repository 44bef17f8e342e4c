/*
 * Prints an order-history report. The list is wrapped as a bean data source under the OrderHistory
 * key, together with the branch name, report type, the status flag and the date range text. The
 * method fills reports/OrderHistory.jasper and shows it in a viewer that does not exit the
 * application on close.
 */
package jrxml.order;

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

import pojo.soft.OrderHistory;

public class OrderJrxml {
    
    public static void printOrderHistory(ObservableList<OrderHistory> list, String branch_name, String rp_type, String date_range, boolean status) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();
            
            parameters.put("OrderHistory", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("status", status);
            // The date range string goes to the template unchanged under the trans_date key.
            parameters.put("trans_date", date_range);
            parameters.put("logo", "images/branch_logo.png");
            // The empty main data source gives one record, so the rows reach the report only
            // through the OrderHistory parameter. Fill errors go to the shared handler.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/OrderHistory.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
