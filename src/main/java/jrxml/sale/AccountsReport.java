/*
 * Shows an accounts report: the caller's rows are wrapped as a bean data source and passed as a
 * parameter, together with branch, report-type and date-range labels and a logo path. The compiled
 * template is then filled and opened in a viewer window.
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

import pojo.report.AccountReport;

public class AccountsReport {

    public static void printAccountsReport(ObservableList<AccountReport> list, String branch_name, String rp_type, String dt_range, String report_name) {
        try {
            JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(list);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("SalesAuditData", stockJRBean);
            parameters.put("branch_name", branch_name);
            parameters.put("report_type", rp_type);
            parameters.put("trans_date", dt_range);
            parameters.put("logo", "images/branch_logo.png");

            // The template name is built from report_name, so "Summary" loads
            // reports/AccountsSummary.jasper relative to the working directory. The main report is
            // filled from a single empty record, so the rows reach the template only through
            // SalesAuditData.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Accounts" + report_name + ".jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            // Only JRException is handled here, which includes a template that cannot be found or
            // filled. Other runtime exceptions still reach the caller.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
