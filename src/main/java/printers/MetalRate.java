/*
 * Prints the metal rate lines shown in estimate headers. It takes each metal's rate from the first
 * matching product in the list. printMetalRate handles sale items and prints gold (with purity),
 * silver and diamond rates, centered. printPurMetalRate handles purchase entries and prints gold
 * and silver rates with a "/PG" suffix, left-aligned.
 */
package printers;

import com.logics.PosPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;

import pojo.soft.EstPur;
import pojo.soft.TagProducts;

public class MetalRate {

    /**
     * Each metal's rate comes from the first non-piece item of that metal. Purity comes from the
     * gold item that sets the gold rate. String.valueOf prints
     * 5500 as "5500.0".
     */
    public static void printMetalRate(ByteArrayOutputStream outputStream, ObservableList<TagProducts> products) {
        try {
            // An empty string means no rate has been found yet for that metal.
            String gold_rate = "", silver_rate = "", diamond_rate = "";
            String purity = "";
            for (TagProducts i : products) {
                if (i.getIs_pc() == 0 && i.getMainproduct() != null) {
                    String product = i.getMainproduct().toUpperCase();
                    double rate = i.getRate();
                    // GOLD is tested first, so a name containing both GOLD and DIAMOND counts as
                    // gold.
                    if (product.contains("GOLD") && gold_rate.isEmpty()) {
                        gold_rate = String.valueOf(rate);
                        purity = i.getPurity();
                    } else if (product.contains("SILVER") && silver_rate.isEmpty()) {
                        silver_rate = String.valueOf(rate);
                    } else if (product.contains("DIAMOND") && diamond_rate.isEmpty()) {
                        diamond_rate = String.valueOf(rate);
                    }
                }
            }
            // LinkedHashMap keeps the printed order gold, silver, diamond.
            Map<String, String> info = new LinkedHashMap<>();
            if (!gold_rate.isEmpty()) {
                // Purity "22k" gives the label "22K GOLD RATE".
                info.put((purity.toUpperCase()) + " GOLD RATE", gold_rate);
            }
            if (!silver_rate.isEmpty()) {
                info.put("SILVER RATE", silver_rate);
            }
            if (!diamond_rate.isEmpty()) {
                // Printed on its own line after the gold and silver rates.
                info.put("DIAMOND RATE", diamond_rate);
            }
            outputStream.write(PosPrinter.alignCenterPOS);
            outputStream.write(PosPrinter.boldOnPOS);
            // The trailing newline is written even when no rate was found.
            outputStream.write((PosPrinter.formatLabelValueLines(info, 0, 0) + "\n").getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOffPOS);

        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Unlike the sale version, it has no piece-rated or null-name filter, so every entry's
     * purchase type is read. Rates are suffixed "/PG" and no newline follows.
     */
    public static void printPurMetalRate(ByteArrayOutputStream outputStream, ObservableList<EstPur> products) {
        try {
            String gold_rate = "", silver_rate = "";
            for (EstPur i : products) {
                String product = i.getPurchase_type().toUpperCase();
                double rate = i.getRate();
                // Only the first gold and first silver entries set rates. Later entries of the
                // same metal are ignored.
                if (product.contains("GOLD") && gold_rate.isEmpty()) {
                    gold_rate = String.valueOf(rate);
                } else if (product.contains("SILVER") && silver_rate.isEmpty()) {
                    silver_rate = String.valueOf(rate);
                }
            }
            Map<String, String> info = new LinkedHashMap<>();
            if (!gold_rate.isEmpty()) {
                info.put("GOLD RATE", gold_rate + "/PG");
            }
            if (!silver_rate.isEmpty()) {
                info.put("SILVER RATE", silver_rate + "/PG");
            }
            outputStream.write(PosPrinter.alignLeftPOS);
            outputStream.write(PosPrinter.boldOnPOS);
            outputStream.write(PosPrinter.formatLabelValueLines(info, 0, 0).getBytes("UTF-8"));
            outputStream.write(PosPrinter.boldOffPOS);
        } catch (IOException ex) {
            Logger.getLogger(EstHeader.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
