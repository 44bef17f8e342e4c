/*
 * Writes the item section of a printed estimate into a caller-supplied byte buffer, one block per
 * product in list order. Gold and diamond items get a weight breakdown, the metal, stone, making
 * and HUID amounts, and an optional stone table. Silver items get a compact line with serial
 * number, tag and amount, laid out by whether they are piece-rated. Layout comes from the
 * PosPrinter alignment, bold and column helpers, and weights and amounts are formatted by Support.
 * An IOException stops the rest of the section and is only logged.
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
import pojo.soft.TagStones;

public class EstBody {

    /**
     * Items whose main product is null, or names none of GOLD, DIAMOND or SILVER, print nothing
     * but still advance the counter. When print_stones is 1, each gold or diamond item that has
     * stones prints the stones whose pr_id is its sb_id.
     */
    public static void printPosBody(ByteArrayOutputStream outputStream, ObservableList<TagProducts> products, ObservableList<TagStones> stones, int print_stones) {
        try {
            // Serial counter, advanced for every item in the list, including skipped ones. If the
            // first two items are skipped, a silver item in third place still prints "3".
            int i = 0;
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
            for (TagProducts pr : products) {
                i += 1;
                // Items are separated by a blank line with none before the first. Skipped items
                // still add their separator.
                if (i != 1) {
                    outputStream.write("\n".getBytes("UTF-8"));
                }
                if (pr.getMainproduct() != null) {
                    String product = pr.getMainproduct().toUpperCase();
                    // GOLD or DIAMOND is tested before SILVER, so a name containing both GOLD and
                    // SILVER takes this layout.
                    if (product.contains("GOLD") || product.contains("DIAMOND")) {
                        // The four column widths on these rows (26+0+8+8, 3+14+3+22) each sum to
                        // 42 characters.
                        outputStream.write(PosPrinter.formatFourColumns("Tag No: " + pr.getTagno(), 26, 0, "", 0, 0, "Purity: ", 8, 1, pr.getPurity(), 8, 0).getBytes("UTF-8"));
                        outputStream.write((PosPrinter.formatFourColumns("Product: " + pr.getPcs() + " - ", 15, 0, "", 0, 0, "", 0, 1, pr.getProduct(), 27, 0) + "\n").getBytes("UTF-8"));
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Gross Weight :", 14, 0, "", 3, 0, Support.weight(pr.getGwt()), 22, 1).getBytes("UTF-8"));
                        // A zero stone weight hides the stone-weight line. The net-weight line
                        // below is printed either way.
                        if (pr.getSwt() != 0) {
                            outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Stone Weight :", 14, 0, "", 3, 0, "(-)" + Support.weight(pr.getSwt()), 22, 1).getBytes("UTF-8"));
                        }
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Net   Weight :", 14, 0, "", 3, 0, Support.weight(pr.getNwt()), 22, 1).getBytes("UTF-8"));
                        // The row labelled Value Add shows tot_w with a "(+)" prefix. The bold
                        // Total Weight row is then framed by two right-aligned 20-dash rules.
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Value Add    :", 14, 0, "", 3, 0, "(+)" + Support.weight(pr.getTot_w()), 22, 1).getBytes("UTF-8"));
                        outputStream.write(PosPrinter.alignRightPOS);
                        outputStream.write((PosPrinter.repeatText("-", 20) + "\n").getBytes("UTF-8"));
                        outputStream.write(PosPrinter.boldOnPOS);
                        outputStream.write(PosPrinter.alignCenterPOS);
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Total Weight :", 14, 0, "", 3, 0, Support.weight(pr.getTot_weight()), 22, 1).getBytes("UTF-8"));
                        outputStream.write(PosPrinter.boldOffPOS);
                        outputStream.write(PosPrinter.alignRightPOS);
                        outputStream.write((PosPrinter.repeatText("-", 20) + "\n").getBytes("UTF-8"));
                        outputStream.write(PosPrinter.alignCenterPOS);
                        // DIAMOND takes precedence over GOLD in the label. "22k gold" becomes
                        // "Cost of 22K GOLD:", while "gold diamond" becomes "Cost of DIAMOND:".
                        String label = product.contains("DIAMOND") ? "Cost of DIAMOND:" : "Cost of " + product + ":";
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, label, 14, 0, "", 3, 0, Support.amount(pr.getMetal_amount()), 22, 1).getBytes("UTF-8"));
                        // The stone-amount row appears if either the amount or the stone weight is
                        // non-zero. A stone with weight but zero amount still shows, with an
                        // amount of zero.
                        if (pr.getSt_amount() != 0 || pr.getSwt() != 0) {
                            outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "Stone Amount :", 14, 0, "", 3, 0, Support.amount(pr.getSt_amount()), 22, 1).getBytes("UTF-8"));
                            // The stone table is printed only when print_stones is exactly 1 and
                            // this item passed the stone check above. It is left-aligned, and
                            // centering is restored after its closing rule.
                            if (print_stones == 1) {
                                outputStream.write(PosPrinter.alignLeftPOS);
                                outputStream.write((PosPrinter.repeatText("-", 40) + "\n").getBytes("UTF-8"));
                                outputStream.write(PosPrinter.formatFiveColumns("| Pcs ", 6, 0, "| name ", 7, 0, "| Weight ", 9, 1, "| Rate  ", 8, 1, "| Amount  |", 11, 1).getBytes("UTF-8"));
                                outputStream.write((PosPrinter.repeatText("-", 40) + "\n").getBytes("UTF-8"));
                                for (TagStones st : stones) {
                                    // The whole stone list is scanned for every item. Stones whose
                                    // pr_id differs from this item's sb_id are skipped.
                                    if (st.getPr_id() != pr.getSb_id()) {
                                        continue;
                                    }
                                    // The weight column adds grams, carets and dia before
                                    // formatting, so 0.5 + 0 + 0 prints as one formatted 0.5. Rate
                                    // and amount are appended as raw values.
                                    outputStream.write(PosPrinter.formatFiveColumns("|  " + st.getPcs(), 7, 0, " " + st.getCode(), 6, 0, " " + Support.weight(st.getGrams() + st.getCarets() + st.getDia()) + " ", 9, 1, " " + st.getRate(), 8, 1, " " + st.getAmount() + " |", 11, 1).getBytes("UTF-8"));
                                }
                                outputStream.write((PosPrinter.repeatText("-", 40) + "\n").getBytes("UTF-8"));
                                outputStream.write(PosPrinter.alignCenterPOS);

                            }
                        }
                        // The MC amount is always printed for gold and diamond items. The HUID
                        // line below appears only when its amount is non-zero.
                        outputStream.write(PosPrinter.formatFourColumns("", 3, 0, "   MC Amount :", 14, 0, "", 3, 0, Support.amount(pr.getTot_mc()), 22, 1).getBytes("UTF-8"));
                        if (pr.getHm_amount() != 0) {
                            outputStream.write(PosPrinter.formatFourColumns("", 3, 0, " Huid Amount :", 14, 0, "", 3, 0, Support.amount(pr.getHm_amount()), 22, 1).getBytes("UTF-8"));
                        }
                    } else if (product.contains("SILVER")) {
                        // Only is_pc == 1 takes the amount-only layout. Any other value uses the
                        // weight layout.
                        if (pr.getIs_pc() == 1) {
                            // Piece-rated item: no weight breakdown
                            outputStream.write(PosPrinter.formatFourColumns(String.valueOf(i), 3, 0, pr.getProduct(), 18, 0, pr.getTagno(), 12, 0, Support.amount(pr.getTax_amount()), 12, 1).getBytes("UTF-8"));
                            outputStream.write(PosPrinter.formatFourColumns("", 13, 0, "GST " + pr.getGst_per() + "%", 8, 0, "", 12, 0, Support.amount(pr.getGst_amount()), 12, 1).getBytes("UTF-8"));
                            outputStream.write(PosPrinter.formatFourColumns("Total Amount:", 13, 0, "", 8, 0, "", 12, 0, Support.amount(pr.getNet_amount()), 12, 1).getBytes("UTF-8"));
                        } else {
                            outputStream.write(PosPrinter.formatFourColumns(String.valueOf(i), 3, 0, pr.getProduct(), 18, 0, pr.getTagno(), 12, 0, Support.weight(pr.getGwt()), 12, 1).getBytes("UTF-8"));
                            // Second silver row: tot_w, rate, tot_mc and tax_amount, all
                            // right-aligned.
                            outputStream.write(PosPrinter.formatFourColumns(Support.weight(pr.getTot_w()), 13, 1, Support.amount(pr.getRate()), 8, 1, Support.amount(pr.getTot_mc()), 12, 1, Support.amount(pr.getTax_amount()), 12, 1).getBytes("UTF-8"));
                            outputStream.write(PosPrinter.formatFourColumns("", 13, 0, "GST " + pr.getGst_per() + "%", 8, 0, "", 12, 0, Support.amount(pr.getGst_amount()), 12, 1).getBytes("UTF-8"));
                            outputStream.write(PosPrinter.formatFourColumns("Total Amount:", 13, 0, "", 8, 0, "", 12, 0, Support.amount(pr.getNet_amount()), 12, 1).getBytes("UTF-8"));
                        }
                    }
                }
            }
        } catch (IOException ex) {
            // The failure is logged under EstHeader's logger name, and the caller is not told.
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
