package suport;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Sends raw text to the default print service, wrapped between two ESC ! print-mode commands.
 */
public class PosPrinter {

    /**
     * Stand-alone entry point that prints a fixed sample receipt.
     */
    public static void main(String[] args) {
        String textToPrint = "JEWELTALK\nYour text here to print on the receipt.\nThank you!";
        printText(textToPrint);
    }

    public static void printText(String text) {
        try {
            // Use the default printer service
            PrintService printService = PrintServiceLookup.lookupDefaultPrintService();

            // lookupDefaultPrintService returns null when no default printer is set. In that case
            // nothing is sent and only a message is printed.
            if (printService != null) {
                // Create a print job
                DocPrintJob printJob = printService.createPrintJob();

                // Print mode command sent before the text (ESC ! 0x30)
                byte[] ESC_POS_DOUBLE_SIZE = new byte[]{(byte) 0x1B, (byte) 0x21, (byte) 0x30};

                // Print mode command sent after the text (ESC ! 0x00)
                byte[] ESC_POS_NORMAL_SIZE = new byte[]{(byte) 0x1B, (byte) 0x21, (byte) 0x00};

                // Prepare the data to print
                byte[] textBytes = text.getBytes();
                // Total length is the 3-byte prefix, the text bytes and the 3-byte suffix; for
                // example, 10 text bytes give 16. getBytes uses the platform default charset.
                byte[] data = new byte[ESC_POS_DOUBLE_SIZE.length + textBytes.length + ESC_POS_NORMAL_SIZE.length];

                // Concatenate the byte arrays
                System.arraycopy(ESC_POS_DOUBLE_SIZE, 0, data, 0, ESC_POS_DOUBLE_SIZE.length);
                System.arraycopy(textBytes, 0, data, ESC_POS_DOUBLE_SIZE.length, textBytes.length);
                System.arraycopy(ESC_POS_NORMAL_SIZE, 0, data, ESC_POS_DOUBLE_SIZE.length + textBytes.length, ESC_POS_NORMAL_SIZE.length);

                // Set the document flavor
                DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;

                // Create the print document
                Doc doc = new SimpleDoc(data, flavor, null);

                // Print the document
                PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                // AUTOSENSE leaves format detection to the service. A PrintException is caught
                // below and only printed.
                printJob.print(doc, attributes);

                System.out.println("Print job sent to printer successfully.");
            } else {
                System.out.println("No print service found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
