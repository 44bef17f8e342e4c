/*
 * A standalone entry point that reads SOFTWARE_PATH from app_data/properties.yaml, loads
 * Invoice.pdf from that directory with PDFBox, and sends every page to the default printer without
 * a dialog.
 */
package jrxml.bill;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.yaml.snakeyaml.Yaml;

public class PrintPDFToPrinter {
	
	static Yaml yaml = new Yaml();
	
    public static void main(String[] args) throws IOException, PrinterException {
    	
    	/*-----------Read Yaml file-------*/
		
		 String path = "app_data/properties.yaml";
		
		Map<String, String> map;
		try (FileInputStream in = new FileInputStream(new File(path))) {
			// The YAML is read as a plain string map. If SOFTWARE_PATH is absent, the null parent
			// makes the File resolve Invoice.pdf against the working directory.
			map = yaml.load(in);
		}
    	
        try (PDDocument document = Loader.loadPDF(new File( map.get("SOFTWARE_PATH"), "Invoice.pdf"))) {

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(new PDFPageable(document));

        Paper paper = new Paper();
        // Setting the imageable area to the whole sheet removes the default margins, so pages
        // print edge to edge.
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        PageFormat format = new PageFormat();
        format.setPaper(paper);

        Book book = new Book();
        book.append(new PDFPrintable(document), format, document.getNumberOfPages());
        // This Book replaces the PDFPageable set above and applies the margin-free format to all
        // pages.
        job.setPageable(book);

        job.print();
        }

    }
}
