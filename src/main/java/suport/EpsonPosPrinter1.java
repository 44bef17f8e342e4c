/*
 * Prints a fixed local file on a receipt printer, choosing text or image handling by its
 * extension. Text is re-encoded as UTF-8. An image is turned into a GS v 0 raster command whose
 * pixels are thresholded by brightness. Both paths hand their bytes to selectedPrintService, which
 * finds a service by name and sends one job per copy. A helper also renders text as a QR code
 * image.
 */
package suport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

public class EpsonPosPrinter1 {

    public static void main(String[] args) {
        String filePath = "D:/JewelTalk/printer/EstPrint.txt";
        if (filePath.endsWith(".txt")) {
            printTextFile(filePath);
        } else if (filePath.endsWith(".png") || filePath.endsWith(".jpg")) {
            printImageFile(filePath);
        }
    }

    private static void printTextFile(String filePath) {
        try {
            // The file is decoded with the platform default charset before UTF-8 encoding, so
            // non-ASCII text only passes through unchanged when that default is UTF-8.
            String text = new String(Files.readAllBytes(Paths.get(filePath)));
            byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
            byte[] normalSize = {};
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(normalSize);
            outputStream.write(textBytes);
            byte[] cutPaperCommand = {};
            outputStream.write(cutPaperCommand);
            selectedPrintService(outputStream, 1);
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void printImageFile(String filePath) {
        try {
            BufferedImage image = ImageIO.read(new File(filePath));
            byte[] imageBytes = convertImageToEscPos(image);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(imageBytes);
            byte[] cutPaperCommand = {};
            outputStream.write(cutPaperCommand);
            selectedPrintService(outputStream, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void selectedPrintService(ByteArrayOutputStream outputStream,int copies) {
        String printer_name = "epson1";
        String printer_service = "Win32 Printer : " + printer_name.toUpperCase();
        for (int i = 1; i <= copies; i++) {
            // The service list is looked up again for every copy.
            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
            PrintService selectedPrintService = null;
            for (PrintService printService : printServices) {
                // Matching is a lowercase substring test, so any service whose name contains
                // epson1 is picked first.
                if (printService.getName().toLowerCase().contains(printer_name)) {
                    selectedPrintService = printService;
                    break;
                }
            }
            // The service's toString must also equal the exact expected form; otherwise the method
            // returns and no further copies are sent.
            if (selectedPrintService == null || !printer_service.equals(selectedPrintService.toString())) {
                System.out.println("Printer not found or incorrect printer selected");
                return;
            }
            try {
                DocPrintJob printJob = selectedPrintService.createPrintJob();
                // A fresh stream over the same bytes is made per copy because a print job reads
                // its stream to the end.
                InputStream stream = new ByteArrayInputStream(outputStream.toByteArray());
                DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
                Doc doc = new SimpleDoc(stream, flavor, null);
                printJob.print(doc, null);
            } catch (PrintException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when encoding fails; otherwise a size-by-size image with black modules on
     * white.
     */
    public static BufferedImage generateQRCodeImage(String text, int size) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        BitMatrix bitMatrix;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // The UTF-8 hint lets non-ASCII text be encoded; the matrix is requested at the image
            // size so cells map one to one onto pixels.
            bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.createGraphics();

        Graphics2D graphics = (Graphics2D) image.getGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, size, size);
        graphics.setColor(Color.BLACK);

        // i walks x and j walks y; each set matrix cell becomes one black pixel.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                if (bitMatrix.get(i, j)) {
                    graphics.fillRect(i, j, 1, 1);
                }
            }
        }
        return image;
    }

    /**
     * Only whole bytes of width are sent: a 100-pixel-wide image gives 12 bytes per row, so its
     * last 4 pixel columns are dropped.
     */
    public static byte[] convertImageToEscPos(BufferedImage image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int width = image.getWidth();
        int height = image.getHeight();

        // GS v 0 command for raster bit images
        baos.write(0x1D); // GS
        baos.write(0x76); // v
        baos.write(0x30); // 0
        baos.write(0x00); // mode: normal

        // Width in bytes (width/8)
        baos.write(width / 8 % 256);
        baos.write(width / 8 / 256);

        // Height in dots
        baos.write(height % 256);
        baos.write(height / 256);

        // Image data
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width / 8; x++) {
                byte slice = 0;
                for (int b = 0; b < 8; b++) {
                    int pixelColor = image.getRGB(x * 8 + b, y);
                    // Standard luma weights give a brightness from 0 to 255; anything under 128
                    // becomes a printed dot.
                    int luminance = (int) (0.299 * ((pixelColor >> 16) & 0xFF)
                            + 0.587 * ((pixelColor >> 8) & 0xFF)
                            + 0.114 * (pixelColor & 0xFF));
                    if (luminance < 128) {
                        // The leftmost of each 8 pixels sets the high bit; b = 0 sets 0x80 and b =
                        // 7 sets 0x01.
                        slice |= 1 << (7 - b);
                    }
                }
                baos.write(slice);
            }
        }

        return baos.toByteArray();
    }
}
