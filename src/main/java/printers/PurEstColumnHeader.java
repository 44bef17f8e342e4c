/*
 * Writes the column heading of a purchase estimate: center alignment, a 48-dash rule, then titles
 * for gross, dust and nett weight and amount.
 */
package printers;

import com.logics.PosPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PurEstColumnHeader {

    public static void printHeadName(ByteArrayOutputStream outputStream) {
        try {
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
            outputStream.write(" Gross Wt.  Dust Wt.  Nett Wt.    Amount  \n".getBytes("UTF-8"));
        } catch (IOException ex) {
            // Failures are logged and the method returns normally.
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
