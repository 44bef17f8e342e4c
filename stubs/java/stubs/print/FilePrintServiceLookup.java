/*
 * STAND-IN for the shop's printers (tag, POS roll and page printers are devices that this
 * machine does not have). Registered as a javax.print lookup service, it offers the printers
 * named by the setting stub.printers in app_data/settings.properties (the first is the default)
 * and writes each job into the folder stub.print.dir: raw bytes (ESC/POS, PRN label text) as
 * NAME-N.prn, pages of a formatted job (PDF, report, JavaFX print) as NAME-N-pageK.png.
 */
package stubs.print;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

public class FilePrintServiceLookup extends PrintServiceLookup {

    private static final AtomicInteger JOBS = new AtomicInteger();
    private final List<PrintService> services = new ArrayList<>();

    public FilePrintServiceLookup() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("app_data/settings.properties")) {
            p.load(in);
        } catch (IOException ex) {
            // no settings: one printer named PRINTER
        }
        File dir = new File(System.getProperty("stub.print.dir", p.getProperty("stub.print.dir", "prints")));
        for (String name : System.getProperty("stub.printers", p.getProperty("stub.printers", "PRINTER")).split(",")) {
            if (!name.isBlank()) {
                services.add(new FilePrintService(name.trim(), dir));
            }
        }
    }

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, javax.print.attribute.AttributeSet attributes) {
        List<PrintService> found = new ArrayList<>();
        for (PrintService s : services) {
            if (flavor == null || s.isDocFlavorSupported(flavor)) {
                found.add(s);
            }
        }
        return found.toArray(new PrintService[0]);
    }

    @Override
    public PrintService[] getPrintServices() {
        return services.toArray(new PrintService[0]);
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, javax.print.attribute.AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return services.isEmpty() ? null : services.get(0);
    }

    /** The next job number whose files aren't in the folder yet, so earlier prints are kept. */
    private static int nextJob(File dir, String name) {
        int job = JOBS.incrementAndGet();
        while (new File(dir, name + "-" + job + ".prn").exists() || new File(dir, name + "-" + job + "-page1.png").exists()) {
            job = JOBS.incrementAndGet();
        }
        return job;
    }

    /** Writes the bytes of a raw job. */
    static File writeBytes(File dir, String name, byte[] data) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name + "-" + nextJob(dir, name) + ".prn");
        Files.write(file.toPath(), data);
        return file;
    }

    /** Draws each page of a formatted job at 72 dpi into a PNG. */
    static void writePages(File dir, String name, Pageable pageable) throws IOException, PrinterException {
        dir.mkdirs();
        int job = nextJob(dir, name);
        int pages = pageable.getNumberOfPages();
        for (int i = 0; pages == Pageable.UNKNOWN_NUMBER_OF_PAGES || i < pages; i++) {
            PageFormat format = pageable.getPageFormat(i);
            BufferedImage image = new BufferedImage((int) Math.ceil(format.getWidth()), (int) Math.ceil(format.getHeight()),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            int result = pageable.getPrintable(i).print(g, format, i);
            g.dispose();
            if (result == Printable.NO_SUCH_PAGE) {
                break;
            }
            ImageIO.write(image, "png", new File(dir, name + "-" + job + "-page" + (i + 1) + ".png"));
        }
    }

    static DocPrintJob job(PrintService service, File dir) {
        return new FilePrintJob(service, dir);
    }
}
