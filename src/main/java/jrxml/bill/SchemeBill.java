/*
 * Fills two scheme reports and opens each in the Jasper viewer. The member bill sums weight and
 * amount over the collection rows and passes those sums with the branch and member details. It is
 * filled from a template chosen by the dashboard's scheme_bill setting. The passbook fills a fixed
 * template either from every collection row or from one entry passed in, depending on the print
 * flag. In both methods the rows go in as a bean data source parameter, and fill errors go to the
 * shared exception handler.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import controller.DashBoardController;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.soft.SchemeCollection;

public class SchemeBill {

    public static void sendDataToSchemeMemberBill(String branch_name, String branch_phone, String branch_email, String branch_address,
            String branch_gstin, String branch_panid, int mid, String name,
            String phone, String address, String gstin,
            String sm_name, String plan_name, int cardno,
            ObservableList<SchemeCollection> collections) {

        // Both totals start at zero, so an empty list yields 0 and 0. For example, rows of 2.5 g
        // at 1000 and 1.25 g at 500 sum to 3.75 g and 1500.
        double weight = 0;
        double amount = 0;
        for (SchemeCollection s : collections) {
            weight += s.getWeight();
            amount += s.getAmount();
        }
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(collections);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("collections", dataSource);
        parameters.put("branch_name", branch_name);
        parameters.put("branch_phone", branch_phone);
        parameters.put("branch_address", branch_address);
        parameters.put("branch_gstin", branch_gstin);
        parameters.put("branch_email", branch_email);
        parameters.put("branch_desc", branch_panid);
        parameters.put("state_code", "");
        parameters.put("mid", mid);
        parameters.put("cardno", cardno);
        parameters.put("weight", Support.weightDouble(weight));
        parameters.put("amount", Support.amountDouble(amount));
        parameters.put("customer_name", name);
        parameters.put("customer_phone", phone);
        parameters.put("customer_address", address);
        parameters.put("customer_gstin", gstin);
        parameters.put("sm_name", sm_name);
        parameters.put("plan_name", plan_name);

        parameters.put("logo", "images/branch_logo.png");
        parameters.put("logo2", "images/logo2.png");
        parameters.put("logo_bg", "images/branch_logo_bg.png");
        try {
            // The template name comes from scheme_bill, and the empty data source makes the
            // template render once with only the parameters.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/Scheme_" + DashBoardController.scheme_bill + ".jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    public static void sendDataToSchemePassbook(int print, int term, int vno, java.sql.Date trans_date, double amount, ObservableList<SchemeCollection> collections) {
        JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(collections);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("getItemsData", dataSource);
        parameters.put("print", print);
        // When print is 1, each row writes keys numbered by its term: a row with term 3 fills
        // term3, date3 and id3. Rows sharing a term overwrite each other, and plan_amount ends up
        // holding the last row's amount.
        if (print == 1) {
            for (SchemeCollection s : collections) {
                parameters.put("term" + s.getTerm(), s.getTerm());
                parameters.put("date" + s.getTerm(), s.getTrans_date());
                parameters.put("id" + s.getTerm(), s.getVno());
                parameters.put("plan_amount", s.getAmount());
            }
        } else {
            parameters.put("term", term);
            parameters.put("trans_date", trans_date);
            parameters.put("billno", vno);
            parameters.put("plan_amount", amount);
        }
        try {
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/SchemePassbook2.jasper", parameters, new JREmptyDataSource());
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

}
