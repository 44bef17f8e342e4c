/*
 * Writes the body of a purchase estimate: a rule, then two rows per purchase entry, with entries
 * separated by a blank line. The first row holds three weights (gwt, dwt, nwt). The second holds
 * tounch as a percentage, the pure weight and the final amount.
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

public class PurEstBody {

    public static void printPurEstBody(ByteArrayOutputStream outputStream, ObservableList<EstPur> products) {
        try {
            int i = 0;
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
            for (EstPur pr : products) {
                i += 1;
                // The blank separator goes between entries only, never before the first.
                if (i != 1) {
                    outputStream.write("\n".getBytes("UTF-8"));
                }
                // The widths 9+10+11+12 total 42, and the last 12-wide column is left blank.
                outputStream.write(PosPrinter.formatFourColumns(Support.weight(pr.getGwt()), 9, 1, Support.weight(pr.getDwt()), 10, 1, Support.weight(pr.getNwt()), 11, 1, "", 12, 0).getBytes("UTF-8"));
                // Tounch is formatted with Support.amount plus "%", and the zero-width third
                // column adds nothing.
                outputStream.write(PosPrinter.formatFourColumns(Support.amount(pr.getTounch()) + "%", 9, 1, "Pure Wt: " + Support.weight(pr.getFwt()), 21, 1, "", 0, 1, Support.amount(pr.getFn_amount()), 12, 1).getBytes("UTF-8"));
            }
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
