/*
 * Writes the top of an estimate: printer initialisation, an optional logo, the branch name and
 * phone, the bold heading, optional metal rates, an optional greeting, and a line with sm_name and
 * the print time. Each optional part is switched on only by a flag value of exactly 1.
 */
package printers;

import com.logics.PosPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;

import pojo.soft.TagProducts;

public class EstHeader {

    public static void headPrinting(ByteArrayOutputStream outputStream, DateFormat df, String head_name,
            String branch_name, String branch_phone, String sm_name, String image_path, String greetings,
            int offer, int print_logo, int print_brname, int print_phone, int print_rate, int br_size,
            ObservableList<TagProducts> products) {
        // The time is taken when the header is built and formatted with the caller's DateFormat.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        String soft_date = df.format(ts);
        try {
            // Initialisation is written first so earlier printer modes do not carry into this
            // printout.
            outputStream.write(PosPrinter.initPrinterPOS);
            outputStream.write(PosPrinter.alignCenterPOS);
            if (print_logo == 1) {
                File logoFile = new File(image_path);
                // A missing logo file is skipped silently, with no error and no placeholder.
                if (logoFile.exists()) {
                    outputStream.write(PosPrinter.printImageFile(logoFile));
                }
            }
            if (print_brname == 1) {
                // br_size 1 prints normal size and 2 prints double size, then restores normal. Any
                // other value prints no branch name even when print_brname is 1.
                if (br_size == 1) {
                    outputStream.write(PosPrinter.normalSizePOS);
                    outputStream.write(PosPrinter.boldOnPOS);
                    outputStream.write((branch_name + "\n").getBytes("UTF-8"));
                    outputStream.write(PosPrinter.boldOffPOS);
                } else if (br_size == 2) {
                    outputStream.write(PosPrinter.doubleSizePOS);
                    outputStream.write(PosPrinter.boldOnPOS);
                    outputStream.write((branch_name + "\n").getBytes("UTF-8"));
                    outputStream.write(PosPrinter.boldOffPOS);
                    outputStream.write(PosPrinter.normalSizePOS);
                }
            }
            if (print_phone == 1) {
                outputStream.write(PosPrinter.normalSizePOS);
                outputStream.write(("Phone +91 " + branch_phone + "\n").getBytes("UTF-8"));
            }
            outputStream.write(PosPrinter.boldOnPOS);
            outputStream.write(("\n* * * " + head_name + " * * *\n\n").getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOffPOS);

            // Metal Rate Print
            if (print_rate == 1) {
                // Rates are taken from the estimate's own products, not passed in separately.
                MetalRate.printMetalRate(outputStream, products);
            }
            if (offer == 1) {
                outputStream.write(PosPrinter.normalSizePOS);
                outputStream.write(("*** " + greetings + " ***\n").getBytes("UTF-8"));
            }
            // sm_name and the date share one 42-character line.
            outputStream.write((PosPrinter.oneLineTwoTexts(sm_name, soft_date, 42) + "\n").getBytes("UTF-8"));
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
