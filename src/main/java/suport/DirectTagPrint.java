/*
 * Sends a prepared file from the relative printer folder to a named print service. The document
 * flavour is auto-detected, so the file's bytes go out as they are. The printer must match by full
 * name, ignoring case; if none matches, a message goes to standard output and nothing is sent.
 * File and print errors are logged, not rethrown.
 */
package suport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public class DirectTagPrint {

    public static void printTag(String printerName, String fileName) {
        try {
            // Open the print file
            File prnFile = new File("printer/" + fileName + "");
            // The stream must stay open until job.print has read it; try-with-resources closes it
            // afterwards.
            try (FileInputStream fis = new FileInputStream(prnFile)) {
                // Get available printers
                PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
                PrintService printer = null;

                // Find the specified printer
                for (PrintService ps : printServices) {
                    // First service whose whole name matches wins; a partial name does not match.
                    if (ps.getName().equalsIgnoreCase(printerName)) {
                        printer = ps;
                        break;
                    }
                }

                if (printer == null) {
                    System.out.println("Printer not found!");
                    return;
                }
                // Create DocPrintJob
                DocPrintJob job = printer.createPrintJob();
                // Create Doc with the file content
                Doc doc = new SimpleDoc(fis, DocFlavor.INPUT_STREAM.AUTOSENSE, null);
                // Print document
                job.print(doc, null);
            }
        } catch (PrintException | IOException ex) {
            Logger.getLogger(DirectTagPrint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
