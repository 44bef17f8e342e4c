/*
 * Builds one complete estimate printout in a fresh in-memory buffer. It calls the sections in
 * print order: header, column header, item body, totals footer, and bottom. The bottom section
 * sends the finished buffer to the printer.
 */
package printers;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;

import javafx.collections.ObservableList;

import pojo.soft.TagProducts;
import pojo.soft.TagStones;

public class EstDesigns {

    public static void printEstData(int est_id, ObservableList<TagProducts> products, ObservableList<TagStones> stones, String head_name,
            String branch_name, String branch_phone, String sm_name, String cust_name, String phone_no, String address, String image_path,
            String printer_name, String greetings, double flat_rate, int offer, int print_style, int copies, int print_logo,
            int print_brname, int print_phone, int print_rate, int print_stones, int br_size, int qr_size, DateFormat df) {

        // Each call starts with an empty buffer, so nothing carries over between estimates.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // The header must come first because it writes the printer initialisation command.
        EstHeader.headPrinting(outputStream, df, head_name, branch_name, branch_phone, sm_name, image_path, greetings, offer, print_logo, print_brname, print_phone, print_rate, br_size, products);
        EstColumnHeader.printHeadName(outputStream, products);
        EstBody.printPosBody(outputStream, products, stones, print_stones);
        EstColumnFooter.printColumnFooter(outputStream, products);
        EstBottom.buttomPrinting(outputStream, printer_name, cust_name, phone_no, address, est_id, copies, qr_size);
    }

}
