/*
 * Builds the parameter map for a sale-return bill and shows the filled report in the Jasper
 * viewer. Header and total values come from the SaleReturnTotal entries, while the product rows
 * travel as a bean data source stored under a parameter. The compiled template is picked by the
 * dashboard's bill_name setting. A fill error whose text names a missing reports file gets a short
 * alert, and any other error goes to the shared exception handler.
 */
package jrxml.bill;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Number2Words;

import controller.DashBoardController;

import java.util.HashMap;
import java.util.Map;

import javafx.collections.ObservableList;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import pojo.soft.SaleReturn;
import pojo.soft.SaleReturnTotal;

public class SaleReturnBill {

    public static void sendDataToSrBill(ObservableList<SaleReturnTotal> totalsList, ObservableList<SaleReturn> productList) {
        Map<String, Object> parameters = new HashMap<>();
        // The product list is wrapped once and passed as a parameter. The main fill uses an empty
        // data source, so the rows reach the report only through this parameter.
        JRBeanCollectionDataSource stockJRBean = new JRBeanCollectionDataSource(productList);
        // Each pass writes the same keys, so with several totals only the last entry's values
        // reach the report. With an empty totals list the map stays empty and the template is
        // filled without parameters.
        for (SaleReturnTotal t : totalsList) {
            parameters.put("productList", stockJRBean);
            parameters.put("branch_name", t.getBranch_name());
            parameters.put("branch_address", t.getBranch_address());
            parameters.put("branch_gstin", t.getBranch_gstin());
            parameters.put("branch_desc", t.getBranch_gstin());
            parameters.put("branch_email", t.getBranch_email());
            parameters.put("state_code", "36");
            parameters.put("branch_phone", t.getBranch_phone());
            parameters.put("sid", t.getSid());
            parameters.put("fn_year", t.getFn_year());
            parameters.put("billno", t.getId());
            parameters.put("id", t.getBillno());
            parameters.put("trans_date", t.getTs());
            parameters.put("customer_name", t.getCustomer_name());
            parameters.put("customer_phone", t.getCustomer_phone());
            parameters.put("customer_address", t.getCustomer_address());
            parameters.put("customer_gstin", t.getCustomer_gstin());
            parameters.put("disc", 0);

            parameters.put("tot_qty", t.getQty());
            parameters.put("gross_wt", t.getGwt());
            parameters.put("gold_wt", t.getGold());
            parameters.put("silver_wt", t.getSilver());
            parameters.put("platinum_wt", t.getPlatinum());
            parameters.put("discount", t.getDiscount());
            parameters.put("taxable", t.getAmount());
            parameters.put("gst", t.getGst_amount());
            parameters.put("nettotal", t.getNettotal());

            parameters.put("logo", "images/branch_logo.png");
            parameters.put("logo2", "images/logo2.png");
            parameters.put("logo_bg", "images/branch_logo_bg.png");
            parameters.put("payment_mode", t.getDescription());
            // The net total is cast to int before conversion, so any fraction is dropped: 1234.75
            // is spelled as 1234.
            parameters.put("amount_in_words", "IN WORDS: " + Number2Words.number2Words((int) t.getNettotal()) + " RUPEES");
        }
        try {
            // The template file name is built from bill_name; for example, a value of A4 loads
            // reports/sr_A4.jasper. The empty data source supplies one record, so the template is
            // rendered once.
            JasperPrint jasperPrint = JasperFillManager.fillReport("reports/sr_" + DashBoardController.bill_name + ".jasper", parameters, new JREmptyDataSource());

            // Passing false means closing the viewer window does not exit the application.
            JasperViewer.viewReport(jasperPrint, false);
        } catch (JRException ex) {
            // The check is a text match on the exception string, so the short alert appears only
            // when the message contains exactly this prefix.
            if (ex.toString().contains("JRException: java.io.FileNotFoundException: reports")) {
                MakeAlert.error("JRException: java.io.FileNotFoundException: reports");
            } else {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
    }
}
