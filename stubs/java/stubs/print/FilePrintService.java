/*
 * STAND-IN printer of FilePrintServiceLookup: a named printer that takes raw bytes and formatted
 * pages, on A4 or Letter paper.
 */
package stubs.print;

import java.io.File;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.CopiesSupported;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.Sides;
import javax.print.event.PrintServiceAttributeListener;

public class FilePrintService implements PrintService {

    private static final DocFlavor[] FLAVORS = {
        DocFlavor.BYTE_ARRAY.AUTOSENSE, DocFlavor.INPUT_STREAM.AUTOSENSE,
        DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
    private static final Map<Class<?>, Object> DEFAULTS = Map.of(
            Media.class, MediaSizeName.ISO_A4,
            OrientationRequested.class, OrientationRequested.PORTRAIT,
            Copies.class, new Copies(1),
            Chromaticity.class, Chromaticity.MONOCHROME,
            Sides.class, Sides.ONE_SIDED,
            MediaPrintableArea.class, new MediaPrintableArea(0, 0, 210, 297, MediaPrintableArea.MM));
    private static final Map<Class<?>, Object> SUPPORTED = Map.of(
            Media.class, new Media[]{MediaSizeName.ISO_A4, MediaSizeName.NA_LETTER},
            OrientationRequested.class, new OrientationRequested[]{OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE},
            Copies.class, new CopiesSupported(1, 99),
            Chromaticity.class, new Chromaticity[]{Chromaticity.MONOCHROME},
            Sides.class, new Sides[]{Sides.ONE_SIDED},
            MediaPrintableArea.class, new MediaPrintableArea[]{(MediaPrintableArea) DEFAULTS.get(MediaPrintableArea.class)});

    private final String name;
    private final File dir;

    public FilePrintService(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DocPrintJob createPrintJob() {
        return FilePrintServiceLookup.job(this, dir);
    }

    /**
     * Empty body, so listeners are never stored or notified of printer state changes, unlike a JDK
     * print service, which keeps and calls them.
     */
    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
    }

    @Override
    public PrintServiceAttributeSet getAttributes() {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        set.add(new PrinterName(name, null));
        set.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return set;
    }

    @Override
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
        return category.cast(getAttributes().get(category));
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors() {
        return FLAVORS.clone();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor flavor) {
        for (DocFlavor f : FLAVORS) {
            if (f.equals(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories() {
        return SUPPORTED.keySet().toArray(new Class<?>[0]);
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
        return SUPPORTED.containsKey(category);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
        return DEFAULTS.get(category);
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
        return SUPPORTED.get(category);
    }

    /**
     * Every attribute is reported as supported here, even values outside SUPPORTED; a JDK print
     * service checks the value against what the printer offers and answers false for the rest.
     */
    @Override
    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
        return true;
    }

    /**
     * Always an empty set in this stub, so nothing requested is flagged; the javax.print contract
     * gives null when all are supported and otherwise the set of those that are not.
     */
    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
        return new HashAttributeSet();
    }

    @Override
    public ServiceUIFactory getServiceUIFactory() {
        return null;
    }

    @Override
    public String toString() {
        // described the way the Windows print service the code was written against describes a printer
        return "Win32 Printer : " + name;
    }
}
