/*
 * Writes the top of a purchase estimate receipt: a printer init command, a centered logo image,
 * the branch name in normal or double size, a phone line, the bold heading, the salesman name and
 * current time on one line, and the metal rates. The logo, name, phone and rates each print only
 * when their flag equals 1.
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

import pojo.soft.EstPur;

public class PurEstHeader {
    public static void purHeadPrinting(ByteArrayOutputStream outputStream, ObservableList<EstPur> products, DateFormat df, String head_name, String branch_name, String branch_phone, 
            String sm_name, String image_path, int print_logo, int print_brname, int print_phone, int br_size, int print_rate) {
        
        // The printed date is the moment of printing, formatted with the caller's DateFormat, not
        // a date taken from the items.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        String soft_date = df.format(ts);
        
        try {
            outputStream.write(PosPrinter.initPrinterPOS);
            
            outputStream.write(PosPrinter.alignCenterPOS);
            if (print_logo == 1) {
                File logoFile = new File(image_path);
                // A missing logo file is skipped without error.
                if (logoFile.exists()) {
                    outputStream.write(PosPrinter.printImageFile(logoFile));
                }
            }
            if (print_brname == 1) {
                // A br_size other than 1 or 2 prints no branch name even when print_brname is 1.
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
                    // Size goes back to normal after the double-size name so the phone and later
                    // lines print at normal size.
                    outputStream.write(PosPrinter.normalSizePOS);
                }
            }
            if (print_phone == 1) {
                outputStream.write(PosPrinter.normalSizePOS);
                outputStream.write(("Phone +91 " + branch_phone + "\n").getBytes("UTF-8"));
            }
            outputStream.write(PosPrinter.boldOnPOS);
            // The heading has no trailing newline; the name and date line below follows straight
            // after it.
            outputStream.write(("\n* * * " + head_name + "").getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOffPOS);
            // Salesman name and date are spread over a 42-character width.
            outputStream.write((PosPrinter.oneLineTwoTexts(sm_name, soft_date, 42) + "\n").getBytes("UTF-8"));
            if (print_rate == 1) {
               MetalRate.printPurMetalRate(outputStream, products);
            }
        } catch (IOException ex) {
            Logger.getLogger(PurEstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
