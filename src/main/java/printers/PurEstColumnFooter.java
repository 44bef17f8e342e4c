/*
 * Appends the closing block of a purchase estimate to a receipt buffer: a 48-dash rule, then bold,
 * centered lines with summed gross weight and final amount for gold and for silver items, then
 * another rule. Items are grouped by a case-insensitive substring test on their purchase type.
 */
package printers;

import com.logics.PosPrinter;
import com.logics.Support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;

import pojo.soft.EstPur;

public class PurEstColumnFooter {

    public static void printPurEstColumnFooter(ByteArrayOutputStream outputStream, ObservableList<EstPur> totals) {
        try {
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
            double gold_wt = 0, silver_wt = 0;
            double gold_amt = 0, silver_amt = 0;
            for (EstPur i : totals) {
                // Items with no purchase type are skipped and add nothing to either total.
                if (i.getPurchase_type() != null) {
                    String mp = i.getPurchase_type().toUpperCase();
                    double gwt = i.getGwt();
                    double amount = i.getFn_amount();
                    // GOLD is tested first, so a type containing both words counts as gold; a type
                    // containing neither is ignored.
                    if (mp.contains("GOLD")) {
                        gold_wt += gwt;
                        gold_amt += amount;
                    } else if (mp.contains("SILVER")) {
                        silver_wt += gwt;
                        silver_amt += amount;
                    }
                }
            }
            // Total Weight and Amount
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.boldOnPOS);
            // A metal's line is printed only when its summed amount is positive, so gold weight
            // with a zero total amount prints nothing.
            if (gold_amt > 0) {
                outputStream.write((PosPrinter.formatFourColumns("", 0, 0, " Gold   Wt: " + Support.weight(gold_wt), 20, 1, "", 2, 0, "Amount: " + Support.amount(gold_amt), 20, 1)).getBytes("UTF-8"));
            }
            if (silver_amt > 0) {
                outputStream.write((PosPrinter.formatFourColumns("", 0, 0, " Silver Wt: " + Support.weight(silver_wt), 20, 1, "", 2, 0, "Amount: " + Support.amount(silver_amt), 20, 1)).getBytes("UTF-8"));
            }
            outputStream.write(PosPrinter.boldOffPOS);
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
        } catch (IOException ex) {
            // A write failure is logged under EstHeader's logger; bytes written before it stay in
            // the buffer.
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
