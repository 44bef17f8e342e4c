/*
 * Writes the column header that sits above the item rows. The first item with a non-null main
 * product decides the header. A silver item prints a rule and two caption lines matching the
 * silver body rows, and any other metal prints nothing here.
 */
package printers;

import com.logics.PosPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;

import pojo.soft.TagProducts;

public class EstColumnHeader {

    public static void printHeadName(ByteArrayOutputStream outputStream, ObservableList<TagProducts> products) {
        try {
            outputStream.write(PosPrinter.alignCenterPOS);
            // Only the first product with a main product decides the column header
            for (TagProducts i : products) {
                String product = i.getMainproduct();
                if (product != null) {
                    product = product.toUpperCase();
                    // Gold and diamond items print no header here, because their body rows carry
                    // their own labels.
                    if (product.contains("SILVER")) {
                        outputStream.write(PosPrinter.repeatText("-", 48).getBytes("UTF-8"));
                        outputStream.write("Sno  Product Name           TagNo  Weight  \n".getBytes("UTF-8"));
                        outputStream.write("Wastage      Rate       Mc Amount  Amount  \n".getBytes("UTF-8"));
                    } else if (product.contains("GOLD") && !product.contains("DIAMOND")) {
                    }
                    // The method returns after the first named item, whatever its metal. If no
                    // item has a main product, only the centering command is written.
                    return;
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
