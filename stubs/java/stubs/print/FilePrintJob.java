/*
 * STAND-IN print job of FilePrintServiceLookup: writes what it is given into the print folder.
 */
package stubs.print;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

public class FilePrintJob implements DocPrintJob {

    private final PrintService service;
    private final File dir;
    private final List<PrintJobListener> listeners = new ArrayList<>();

    public FilePrintJob(PrintService service, File dir) {
        this.service = service;
        this.dir = dir;
    }

    @Override
    public PrintService getPrintService() {
        return service;
    }

    @Override
    public PrintJobAttributeSet getAttributes() {
        return new HashPrintJobAttributeSet();
    }

    @Override
    public void addPrintJobListener(PrintJobListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePrintJobListener(PrintJobListener listener) {
        listeners.remove(listener);
    }

    /**
     * Empty body: the listener is never stored or told of anything, whereas a JDK print job
     * registers it for changes to the given attributes.
     */
    @Override
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
    }

    @Override
    public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
    }

    /**
     * The request attributes are ignored, so requested copies, media or orientation never change
     * what is written; a JDK print job applies them.
     */
    @Override
    public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
        try {
            Object data = doc.getPrintData();
            if (data instanceof byte[]) {
                FilePrintServiceLookup.writeBytes(dir, service.getName(), (byte[]) data);
            } else if (data instanceof InputStream) {
                FilePrintServiceLookup.writeBytes(dir, service.getName(), ((InputStream) data).readAllBytes());
            } else if (data instanceof Pageable) {
                FilePrintServiceLookup.writePages(dir, service.getName(), (Pageable) data);
            } else if (data instanceof Printable) {
                Book book = new Book();
                book.append((Printable) data, new PageFormat(), 1);
                FilePrintServiceLookup.writePages(dir, service.getName(), book);
            } else {
                throw new PrintException("unsupported print data: " + data);
            }
        } catch (IOException | PrinterException ex) {
            throw new PrintException(ex);
        }
        PrintJobEvent done = new PrintJobEvent(this, PrintJobEvent.JOB_COMPLETE);
        for (PrintJobListener l : new ArrayList<>(listeners)) {
            l.printDataTransferCompleted(new PrintJobEvent(this, PrintJobEvent.DATA_TRANSFER_COMPLETE));
            l.printJobCompleted(done);
            l.printJobNoMoreEvents(new PrintJobEvent(this, PrintJobEvent.NO_MORE_EVENTS));
        }
    }
}
