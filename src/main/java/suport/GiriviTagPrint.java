/*
 * Prints pledge tags by turning a list of Girivi records into a text file of printer commands,
 * plus a batch file that copies that text file to the printer. giriviTagPrinting loads settings
 * from app_data/gproperties.yaml, writes the batch file, opens the command file and loads the
 * label design named by the LABEL setting. zebraPrinterLabelOne then writes one tag block per
 * record, closes the file and starts the batch through giriviRunCommand. State is held in static
 * fields that every call overwrites, so overlapping calls would share it.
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javafx.collections.ObservableList;

import org.yaml.snakeyaml.Yaml;

import pojo.soft.Girivi;

public class GiriviTagPrint {

    static  Yaml yaml = new Yaml();
    private static String tagPrinterPath = "";
    private static String tagPrinterStartCode = "", tagPrinterEndCode = "";
    /**
     * Design map: each field name maps to a printer-command prefix, or to "NA" to leave that field
     * off the tag.
     */
    private static Map<String, String> label_girivi;
    private static Map<String, String> get_properties_data;
    private static PrintWriter bat_file, pw;
    private static DateTimeFormatter date_formatter;

    public static void giriviTagPrinting(int path_type, String soft_path, String printer_path, ObservableList<Girivi> girivi_list) {
        try {
            String path = "app_data/gproperties.yaml";
            try (FileInputStream in = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(in);
            }
            String branch_name = get_properties_data.get("BRANCH_NAME");
            date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("DATE_FORMAT"));
            if (path_type == 1) {
                // path_type 1 copies the command file to the LPT1 port, and any other value copies
                // it to printer_path; the trailing exit closes the command window the batch runs
                // in.
                tagPrinterPath = "copy " + soft_path + "\\GiriviTagPrint.txt LPT1\nexit";
            } else {
                tagPrinterPath = "copy " + soft_path + "\\GiriviTagPrint.txt " + printer_path + "\nexit";
            }
            // The batch is written and closed first, but it only runs later, from
            // zebraPrinterLabelOne, once the data file is complete.
            bat_file = new PrintWriter(new FileWriter(soft_path + "/GiriviTagPrinterBatchFile.bat"));
            bat_file.print(tagPrinterPath);
            bat_file.close();
            pw = new PrintWriter(new FileWriter(soft_path + "/GiriviTagPrint.txt"));
            label_girivi = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL") + ".yaml")));
            zebraPrinterLabelOne(girivi_list, pw, label_girivi, branch_name);
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Starts the batch in its own window through cmd.exe Start; exec returns at once and does not
     * wait for the copy to finish.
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

    private static void zebraPrinterLabelOne(ObservableList<Girivi> girivi_list, PrintWriter pw, Map<String, String> label_girivi, String branch_name) {
        // Tag header and footer; height, width and darkness come from the settings, and a missing
        // one is concatenated as the text null.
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
        for (Girivi g : girivi_list) {
            pw.println(tagPrinterStartCode);

            // Every design key read in this loop must exist. A missing key makes get return null
            // and equals throw, which abandons the print and leaves a partial file that is never
            // sent. BILL_NUMBER, BRANCH_NAME and QRCODE wrap the value in quotes themselves, so
            // bill_no 1042 prints as the prefix followed by "1042". The other fields add only the
            // closing quote.
            if (!label_girivi.get("DATE").equals("NA")) {
                LocalDate localDate = g.getTrans_date().toLocalDate();
                pw.println(label_girivi.get("DATE") + localDate.format(date_formatter) + "\"");
            }
            if (!label_girivi.get("BARCODE").equals("NA")) {
                pw.println(label_girivi.get("BARCODE") + g.getBill_no() + "$&%\"");
            }
            if (!label_girivi.get("QRCODE").equals("NA")) {
                pw.println(label_girivi.get("QRCODE") + "\"" + g.getBill_no() + "\"");
            }
            if (!label_girivi.get("BILL_NAME").equals("NA")) {
                // Caption entries print the design prefix and a closing quote, with no record
                // value.
                pw.println(label_girivi.get("BILL_NAME") + "\"");
            }

            if (!label_girivi.get("BILL_NUMBER").equals("NA")) {
                pw.println(label_girivi.get("BILL_NUMBER") + "\"" + g.getBill_no() + "\"");
            }

            if (!label_girivi.get("BRANCH_NAME").equals("NA")) {
                pw.println(label_girivi.get("BRANCH_NAME") + "\"" + branch_name + "\"");
            }

            if (!label_girivi.get("NAME").equals("NA")) {
                pw.println(label_girivi.get("NAME") + g.getName() + "\"");
            }
            if (!label_girivi.get("PHONE_NO").equals("NA")) {
                pw.println(label_girivi.get("PHONE_NO") + g.getPhone_no() + "\"");
            }
            if (!label_girivi.get("MAINPRODUCT").equals("NA")) {
                pw.println(label_girivi.get("MAINPRODUCT") + g.getMainproduct() + "\"");
            }
            if (!label_girivi.get("DESCRIPTION1").equals("NA")) {
                // An empty description is skipped so that no blank field prints; a null
                // description throws and aborts the print.
                if(!g.getDescription1().isEmpty()){
                    pw.println(label_girivi.get("DESCRIPTION1") + g.getDescription1() + "\"");
                } 
         }
            if (!label_girivi.get("DESCRIPTION2").equals("NA")) {
                if(!g.getDescription2().isEmpty()){
                pw.println(label_girivi.get("DESCRIPTION2") + g.getDescription2() + "\"");
                }      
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
                // rather than printing raw.
                pw.println(label_girivi.get("GWT") + Support.weight(g.getGwt()) + "\"");
            }
            if (!label_girivi.get("NWT").equals("NA")) {
                pw.println(label_girivi.get("NWT") + Support.weight(g.getNwt()) + "\"");
            }
            if (!label_girivi.get("AMOUNT").equals("NA")) {
                pw.println(label_girivi.get("AMOUNT") + Support.amountFinal(g.getTotal_loan_amount()) + "\"");
            }

            pw.println(tagPrinterEndCode); 
        }
        // Closing here puts every tag on disk before the batch copies the file; the close in the
        // finally block then has nothing left to do.
        pw.close();
        // Send all tags to the printer once they are written
        if (!girivi_list.isEmpty()) {
            // The batch is started from DashBoardController.software_path, not the soft_path
            // argument, so both must name the same folder. An empty list writes an empty file and
            // starts no print.
            giriviRunCommand(DashBoardController.software_path);
        }
    }
}
