/*
 * Prints loan tags by the same steps as the pledge tag printer, but from LoanTags records. It
 * loads settings from app_data/gproperties.yaml, writes a batch file that copies the command file
 * to LPT1 or a named printer, and loads the design chosen by the LABEL setting.
 * zebraPrinterLabelOne then writes one tag block per record and giriviRunCommand sends the file.
 * It uses the same GiriviTagPrint.txt and GiriviTagPrinterBatchFile.bat names in soft_path, so a
 * loan print and a pledge print overwrite each other's files.
 */
package suport;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import controller.DashBoardController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javafx.collections.ObservableList;

import org.yaml.snakeyaml.Yaml;

import pojo.soft.LoanTags;

public class LoanTagPrint {

    static  Yaml yaml = new Yaml();
    private static String tagPrinterPath = "";
    private static String tagPrinterStartCode = "", tagPrinterEndCode = "";
    private static Map<String, String> label_girivi;
    private static Map<String, String> get_properties_data;
    private static PrintWriter bat_file, pw;
    private static DateTimeFormatter date_formatter;

    public static void printLoanTags(int path_type, String soft_path, String printer_path, ObservableList<LoanTags> tags) {
        try {
            String path = "app_data/gproperties.yaml";
            try (FileInputStream in = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(in);
            }
            String branch_name = get_properties_data.get("BRANCH_NAME");
            date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("DATE_FORMAT"));
            if (path_type == 1) {
                // path_type 1 targets the LPT1 port; any other value copies the file to
                // printer_path.
                tagPrinterPath = "copy " + soft_path + "\\GiriviTagPrint.txt LPT1\nexit";
            } else {
                tagPrinterPath = "copy " + soft_path + "\\GiriviTagPrint.txt " + printer_path + "\nexit";
            }
            bat_file = new PrintWriter(new FileWriter(soft_path + "/GiriviTagPrinterBatchFile.bat"));
            bat_file.print(tagPrinterPath);
            bat_file.close();
            // This file is opened only after the batch file is written and closed; the batch
            // starts only once this file is complete.
            pw = new PrintWriter(new FileWriter(soft_path + "/GiriviTagPrint.txt"));
            label_girivi = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL") + ".yaml")));
            zebraPrinterLabelOne(tags, pw, label_girivi, branch_name);
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Starts the batch in its own window through cmd.exe Start; exec returns at once without
     * waiting for the copy.
     */
    public static void giriviRunCommand(String soft_path) {
        try {
            String[] command = {
                "cmd.exe",
                "/C",
                "Start",
                 soft_path +"\\GiriviTagPrinterBatchFile.bat"
            };
            Runtime.getRuntime().exec(command);
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private static void zebraPrinterLabelOne(ObservableList<LoanTags> tags, PrintWriter pw, Map<String, String> label_girivi, String branch_name) {
        // Header and footer come from the same settings as pledge tags; a missing height, width or
        // darkness is concatenated as the text null.
        tagPrinterStartCode = "OD\n"
                + "FK\"*\"\n"
                + "FS\"Barcode\"\n"
                + "q" + get_properties_data.get("PRINT_HEIGHT") + "\n"
                + "Q" + get_properties_data.get("PRINT_WIDTH") + ",32+0\n"
                + "S3\n"
                + get_properties_data.get("PRINT_DARKNESS") + "\n"
                + "ZT";
        tagPrinterEndCode = "FE\n"
                + "FR\"Barcode\"\n"
                + "?\n"
                + "P1\n"
                + "N";
        for (LoanTags g : tags) {
            pw.println(tagPrinterStartCode);

            if (!label_girivi.get("DATE").equals("NA")) {
                // The date goes through DateSelector.formatStringDate on the stored loan date, not
                // through the formatter built from DATE_FORMAT.
                pw.println(label_girivi.get("DATE") + DateSelector.formatStringDate(g.getLoan_date()) + "\"");
            }
            if (!label_girivi.get("BARCODE").equals("NA")) {
                // The loan id fills the barcode, QR code and bill number fields. A design entry of
                // "NA" leaves a field off, and every key read in this loop must exist in the
                // design.
                pw.println(label_girivi.get("BARCODE") + g.getLoan_id() + "$&%\"");
            }
            if (!label_girivi.get("QRCODE").equals("NA")) {
                pw.println(label_girivi.get("QRCODE") + "\"" + g.getLoan_id() + "\"");
            }
            if (!label_girivi.get("BILL_NAME").equals("NA")) {
                // Caption entries print the design prefix and a closing quote, with no record
                // value.
                pw.println(label_girivi.get("BILL_NAME") + "\"");
            }

            if (!label_girivi.get("BILL_NUMBER").equals("NA")) {
                pw.println(label_girivi.get("BILL_NUMBER") + "\"" + g.getLoan_id() + "\"");
            }

            if (!label_girivi.get("BRANCH_NAME").equals("NA")) {
                pw.println(label_girivi.get("BRANCH_NAME") + "\"" + branch_name + "\"");
            }

            if (!label_girivi.get("NAME").equals("NA")) {
                pw.println(label_girivi.get("NAME") + g.getPawner_name() + "\"");
            }
            if (!label_girivi.get("PHONE_NO").equals("NA")) {
                pw.println(label_girivi.get("PHONE_NO") + g.getPhone_no() + "\"");
            }
            if (!label_girivi.get("MAINPRODUCT").equals("NA")) {
                pw.println(label_girivi.get("MAINPRODUCT") + g.getMainproduct() + "\"");
            }
            if (!label_girivi.get("PCS_NAME").equals("NA")) {
                pw.println(label_girivi.get("PCS_NAME") + "\"");
            }
            if (!label_girivi.get("GWT_NAME").equals("NA")) {
                pw.println(label_girivi.get("GWT_NAME") + "\"");
            }
            if (!label_girivi.get("NWT_NAME").equals("NA")) {
                pw.println(label_girivi.get("NWT_NAME") + "\"");
            }
            if (!label_girivi.get("PCS").equals("NA")) {
                pw.println(label_girivi.get("PCS") + g.getPcs() + "\"");
            }
            if (!label_girivi.get("GWT").equals("NA")) {
                // Weights and the amount pass through Support.weight and Support.amountFinal
                // before printing.
                pw.println(label_girivi.get("GWT") + Support.weight(g.getGwt()) + "\"");
            }
            if (!label_girivi.get("NWT").equals("NA")) {
                pw.println(label_girivi.get("NWT") + Support.weight(g.getNwt()) + "\"");
            }
            if (!label_girivi.get("AMOUNT").equals("NA")) {
                pw.println(label_girivi.get("AMOUNT") + Support.amountFinal(g.getLoan_amount()) + "\"");
            }

            pw.println(tagPrinterEndCode); 
        }
        // Closing before the launch puts the whole file on disk before the batch copies it.
        pw.close();
        // Send all tags to the printer once they are written
        if (!tags.isEmpty()) {
            // Uses DashBoardController.software_path rather than the soft_path argument. An empty
            // list leaves an empty file and starts no print.
            giriviRunCommand(DashBoardController.software_path);
        }
    }
}
