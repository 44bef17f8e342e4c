/*
 * Wraps a list of ObSheet rows in a bean data source and passes it to one fixed compiled template.
 * Branch, report-type and date-range labels and a logo path go with it as parameters, and the
 * filled report opens in a viewer.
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

import pojo.report.ObSheet;

/**
 *
 * Fills the ObSheet report with the given observable list and shows it in a report viewer.
 */
public class ObSheetJrxml {
    public static  void printObSheetReport(ObservableList<ObSheet> list, String branch_name, String rp_type, String date_range) {
        try {
            JRBeanCollectionDataSource stockJRBean= new JRBeanCollectionDataSource(list);
            Map<String,Object> parameters = new HashMap<>();
            parameters.put("ob_data", stockJRBean);
            parameters.put("branch_name",branch_name);
            parameters.put("report_type",rp_type);
            parameters.put("date_range",date_range);
            parameters.put("logo", "images/branch_logo.png");
            
           // One empty record drives the main report, so the ObSheet rows reach the template only
           // through ob_data. The file path is resolved against the working directory.
           JasperPrint jasperPrint = JasperFillManager.fillReport("reports/ObSheetReport1.jasper",parameters,new JREmptyDataSource());
            // Passing false keeps the application running when the viewer window is closed.
            JasperViewer.viewReport(jasperPrint,false);
        } catch (JRException ex) {
            // A JRException, such as from a missing template file, is shown through the shared
            // error handler, and the method then returns normally.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

}
