/*
 * Prints the totals block under the estimate items. It sums tax, GST and net amounts over every
 * item with a main product, and also keeps separate piece, weight and amount sums for gold and
 * silver. With more than one item it prints a bold per-metal line for each metal that has a
 * positive amount; with one item it prints a single overall amount. GST and net lines follow in
 * both cases.
 */
package printers;

import com.logics.PosPrinter;
import com.logics.Support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;

import pojo.soft.TagProducts;

public class EstColumnFooter {

    public static void printColumnFooter(ByteArrayOutputStream outputStream, ObservableList<TagProducts> totals) {
        try {
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));

            // Running sums. The tot_ fields cover every item with a main product, including
            // diamond, while the gold and silver fields cover only their own metal.
            double gold_wt = 0.0, silver_wt = 0.0, gold_amt = 0.0, silver_amt = 0.0, tot_amt = 0.0, tot_gst = 0.0, tot_net = 0.0;
            int count = 0;
            int gold_pcs = 0, silver_pcs = 0;
            for (TagProducts i : totals) {
                // Counts every item, even those with a null main product. The count decides
                // between the summary layouts below.
                count++;
                if (i.getMainproduct() != null) {
                    String mp = i.getMainproduct().toUpperCase();
                    double gwt = 0.0;
                    // Piece-rated items add no weight, but their pieces and amounts still count.
                    if (i.getIs_pc() == 0) {
                        gwt = i.getGwt();
                    }
                    double amount = i.getTax_amount();
                    double gst = i.getGst_amount();
                    double net = i.getNet_amount();
                    int pcs = i.getPcs();
                    tot_amt += amount;
                    tot_gst += gst;
                    tot_net += net;
                    // GOLD is tested first, so a name containing both GOLD and SILVER adds to gold
                    // only.
                    if (mp.contains("GOLD")) {
                        gold_pcs += pcs;
                        gold_wt += gwt;
                        gold_amt += amount;
                    } else if (mp.contains("SILVER")) {
                        silver_pcs += pcs;
                        silver_wt += gwt;
                        silver_amt += amount;
                    }
                }
            }

            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.boldOnPOS);
            // Example: one gold item and one silver item give count 2 and print two metal lines. A
            // single item prints only "Amount:" from tot_amt.
            if (count > 1) {
                if (gold_amt > 0) {
                    outputStream.write(PosPrinter.formatFourColumns("Pcs:" + gold_pcs, 6, 0, " Gold   Wt: " + Support.weight(gold_wt), 17, 1, "", 2, 0, "Amount: " + Support.amount(gold_amt), 17, 1).getBytes("UTF-8"));
                }
                if (silver_amt > 0) {
                    outputStream.write(PosPrinter.formatFourColumns("Pcs:" + silver_pcs, 6, 0, " Silver Wt: " + Support.weight(silver_wt), 17, 1, "", 2, 0, "Amount: " + Support.amount(silver_amt), 17, 1).getBytes("UTF-8"));
                }
            } else {
                outputStream.write(PosPrinter.formatFourColumns("", 0, 0, "", 0, 1, "", 0, 0, "    Amount:    " + Support.amountFinal(tot_amt), 42, 1).getBytes("UTF-8"));
            }
            outputStream.write(PosPrinter.boldOffPOS);
            // The "3%" in the label is fixed text. The figure is the summed gst_amount, whatever
            // rate each item used.
            outputStream.write(PosPrinter.formatFourColumns("", 0, 0, "", 0, 1, "", 0, 0, "Gst Amount: 3% " + Support.amountFinal(tot_gst), 42, 1).getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOnPOS);
            outputStream.write(PosPrinter.formatFourColumns("", 0, 0, "", 0, 1, "", 0, 0, "Net Amount:    " + Support.amountFinal(tot_net), 42, 1).getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOffPOS);
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
