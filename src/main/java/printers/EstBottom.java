/*
 * Finishes an estimate and sends it to the printer. It optionally writes customer details, then
 * the estimate number and an optional QR code, then feeds paper and appends the cut command.
 * Finally it sends the whole accumulated buffer to the named printer once per copy.
 */
package printers;

import com.logics.PosPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EstBottom {

    public static void buttomPrinting(ByteArrayOutputStream outputStream, String printer_name, String cust_name, String phone_no, String address, int est_id, int copies, int qr_size) {
        try {
            outputStream.write(PosPrinter.normalSizePOS);
            // Customer details
            if (!cust_name.isEmpty()) {
                outputStream.write(PosPrinter.alignLeftPOS);
                // LinkedHashMap keeps the printed order Name, Phone, Address.
                Map<String, String> info = new LinkedHashMap<>();
                info.put("Name", cust_name);
                info.put("Phone", phone_no);
                info.put("Address", address);
                outputStream.write(PosPrinter.formatLabelValueLines(info, 3, 2).getBytes("UTF-8"));
                outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));

            }
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(("EST# " + est_id + "\n").getBytes("UTF-8"));
            // A qr_size of 0 omits the QR code. Any other value encodes est_id as decimal text at
            // that size.
            if (qr_size != 0) {
                // QR Code
                outputStream.write(PosPrinter.printQrCode(String.valueOf(est_id), qr_size));
            }
            // Blank lines are fed before the cut command so the last printed line clears the
            // cutter.
            outputStream.write("\n\n\n\n".getBytes());
            outputStream.write(PosPrinter.cutPaperCommandPOS);
            // The same finished buffer, cut command included, is sent each time, so every copy is
            // cut. A copies value of 0 or less sends nothing.
            for (int i = 0; i < copies; i++) {
                // Sending print data
                PosPrinter.connectPosPrinter(outputStream, printer_name);
            }
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
