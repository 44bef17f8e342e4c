/*
 * Prints a due-history report. The list is wrapped as a bean data source under the DueHistory key,
 * together with the branch name, report type and logo path. The method then fills
 * reports/DueHistory.jasper and opens it in a viewer that does not exit the application on close.
 */
package jrxml.due;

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

import pojo.soft.DueList;

public class DueJrxml {

    public static void printDueHistory(ObservableList<DueList> list, String branch_name, String rp_type) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();

            parameters.put("DueHistory", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("logo", "images/branch_logo.png");
            // The main fill uses an empty data source, which yields one record, so the rows appear
            // only through the DueHistory parameter. Fill errors go to the shared handler.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/DueHistory.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
