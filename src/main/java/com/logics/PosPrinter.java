package com.logics;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

import suport.EpsonPosPrinter1;

/**
 * ESC/POS commands for the roll printers, fixed-width text columns, and sending the bytes to a
 * printer by name.
 */
public class PosPrinter {

    public static final byte[] initPrinterPOS = {0x1B, 0x40};
    public static final byte[] alignLeftPOS = {0x1B, 0x61, 0x00};
    public static final byte[] alignCenterPOS = {0x1B, 0x61, 0x01};
    public static final byte[] alignRightPOS = {0x1B, 0x61, 0x02};
    public static final byte[] boldOnPOS = {0x1B, 0x45, 0x01};
    public static final byte[] boldOffPOS = {0x1B, 0x45, 0x00};
    public static final byte[] normalSizePOS = {0x1D, 0x21, 0x00};
    public static final byte[] doubleSizePOS = {0x1D, 0x21, 0x11};
    /** Feeds a few lines and cuts the paper. */
    public static final byte[] cutPaperCommandPOS = {0x1D, 0x56, 0x41, 0x03};

    public static String repeatText(String text, int times) {
        return text.repeat(Math.max(times, 0));
    }

    /** Pads or cuts text to the width; align 1 puts it to the right, else left. */
    private static String cell(String text, int width, int align) {
        String t = text == null ? "" : text;
        if (t.length() > width) {
            t = t.substring(0, width);
        }
        String fill = " ".repeat(width - t.length());
        return align == 1 ? fill + t : t + fill;
    }

    /** One line of four columns, each given as text, width and alignment (0 left, 1 right). */
    public static String formatFourColumns(String t1, int w1, int a1, String t2, int w2, int a2,
            String t3, int w3, int a3, String t4, int w4, int a4) {
        return cell(t1, w1, a1) + cell(t2, w2, a2) + cell(t3, w3, a3) + cell(t4, w4, a4) + "\n";
    }

    public static String formatFiveColumns(String t1, int w1, int a1, String t2, int w2, int a2,
            String t3, int w3, int a3, String t4, int w4, int a4, String t5, int w5, int a5) {
        return cell(t1, w1, a1) + cell(t2, w2, a2) + cell(t3, w3, a3) + cell(t4, w4, a4) + cell(t5, w5, a5) + "\n";
    }

    /** The first text at the left and the second at the right of a line of the width. */
    public static String oneLineTwoTexts(String left, String right, int width) {
        String r = right == null ? "" : right;
        return cell(left, Math.max(width - r.length(), 0), 0) + r;
    }

    /**
     * A line "label : value" for each entry, the labels padded to the longest.
     *
     * @param indent spaces before each label
     * @param gap spaces after each colon
     */
    public static String formatLabelValueLines(Map<String, String> info, int indent, int gap) {
        int longest = 0;
        for (String label : info.keySet()) {
            longest = Math.max(longest, label.length());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            sb.append(" ".repeat(indent)).append(cell(e.getKey(), longest, 0)).append(" :")
                    .append(" ".repeat(Math.max(gap, 1))).append(e.getValue()).append("\n");
        }
        return sb.toString();
    }

    /** The picture as an ESC/POS raster image, or nothing when it can't be read. */
    public static byte[] printImageFile(File file) {
        try {
            BufferedImage image = ImageIO.read(file);
            return image == null ? new byte[0] : EpsonPosPrinter1.convertImageToEscPos(image);
        } catch (IOException ex) {
            System.err.println("ERROR: " + ex);
            return new byte[0];
        }
    }

    /** A QR code of the text, size dots wide, as an ESC/POS raster image. */
    public static byte[] printQrCode(String text, int size) {
        BufferedImage image = EpsonPosPrinter1.generateQRCodeImage(text, size);
        return image == null ? new byte[0] : EpsonPosPrinter1.convertImageToEscPos(image);
    }

    /** Sends the bytes to the printer whose name holds printerName, else to the default one. */
    public static void connectPosPrinter(ByteArrayOutputStream outputStream, String printerName) {
        PrintService selected = null;
        String wanted = printerName == null ? "" : printerName.toLowerCase();
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (!wanted.isEmpty() && service.getName().toLowerCase().contains(wanted)) {
                selected = service;
                break;
            }
        }
        if (selected == null) {
            selected = PrintServiceLookup.lookupDefaultPrintService();
        }
        if (selected == null) {
            MakeAlert.error("Printer not found: " + printerName);
            return;
        }
        try {
            DocPrintJob job = selected.createPrintJob();
            job.print(new SimpleDoc(outputStream.toByteArray(), DocFlavor.BYTE_ARRAY.AUTOSENSE, null), null);
        } catch (PrintException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
