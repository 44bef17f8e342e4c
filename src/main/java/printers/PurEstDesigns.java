/*
 * Builds a complete purchase estimate receipt in one in-memory buffer by calling header, column
 * heading, item body, totals footer and bottom section in that fixed order. Each step appends its
 * bytes after the previous one, and the bottom step gets the printer name, estimate id, copy count
 * and QR size.
 */
package printers;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;

import javafx.collections.ObservableList;

import pojo.soft.EstPur;

public class PurEstDesigns {

    public static void printPurEstData(int est_id, ObservableList<EstPur> products, String head_name, 
                                    String branch_name, String branch_phone, String sm_name, 
                                    String image_path, String printer_name, int print_style, 
                                    int copies, int print_logo, int print_brname, int print_phone,
                                    int print_rate, int br_size, int qr_size, DateFormat df) {
        // The buffer is not returned, so its bytes leave this method only through the calls below.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        PurEstHeader.purHeadPrinting(outputStream, products, df, head_name, branch_name, branch_phone, 
                                              sm_name, image_path, print_logo, print_brname, 
                                              print_phone, br_size, print_rate);

        PurEstColumnHeader.printHeadName(outputStream);
        PurEstBody.printPurEstBody(outputStream, products);
        PurEstColumnFooter.printPurEstColumnFooter(outputStream, products);
        EstBottom.buttomPrinting(outputStream, printer_name, "", "", "", est_id, copies, qr_size);
    }
}
