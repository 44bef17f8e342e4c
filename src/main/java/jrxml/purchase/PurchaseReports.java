/*
 * Prints a purchase-history report. The list is wrapped as a bean data source under the
 * PurchaseHistory key, together with the branch name, report type and date range text. The method
 * fills reports/PurchaseHistory.jasper and shows it in a viewer that does not exit the application
 * on close.
 */
package jrxml.purchase;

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

import pojo.soft.PurchaseHistory;

public class PurchaseReports {

    public static void printPurchaseHistory(ObservableList<PurchaseHistory> list, String branch_name, String rp_type, String date_range) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();

            parameters.put("PurchaseHistory", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            // The date range string is passed as given under trans_date, and no status flag is
            // sent for this report.
            parameters.put("trans_date", date_range);
            parameters.put("logo", "images/branch_logo.png");
            // The empty main data source gives one record, so the rows reach the report only
            // through the PurchaseHistory parameter. Fill errors go to the shared handler.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/PurchaseHistory.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
