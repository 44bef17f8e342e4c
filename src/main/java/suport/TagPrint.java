/*
 * Writes printer command text for tag labels. tagPrinting reads app_data/properties.yaml and the
 * design YAML files it names, writes a copy command into a batch file under soft_path, and then
 * passes the tag list to one of six private writers. The writer is chosen by printer name (GODEX,
 * ARGOX, or anything else) and by the pc flag. For each tag, every writer emits one line per field
 * whose design entry is non-empty, made of that entry followed by the tag's value, and closes the
 * shared writer when done. The writers read get_properties_data, date_formatter and the design
 * maps from static fields, so they only work after tagPrinting has filled them, and overlapping
 * calls would overwrite each other's state. The two runCommand overloads pass a command array to
 * Runtime.exec, once or a given number of times.
 */
package suport;

import com.logics.JewelTalkUtils;
import com.logics.Support;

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

import pojo.soft.TagLabel;
import pojo.soft.TagStones;

public class TagPrint {

    /**
     * One SnakeYAML parser shared by every call; it loads both the properties file and each design
     * file into untyped maps that are then read as String-to-String maps.
     */
    static Yaml yaml = new Yaml();

    /**
     * Label-kind switch set by tagPrinting: 1 routes the whole list to an MRP writer, 0 to a
     * writer using the one, plain and stone designs. Being static, it keeps its value between
     * calls, so with an empty tag list the setting loop never runs and the previous call's value
     * decides (0 before any call).
     */
    private static int pc;

    /**
     * Text of the batch file: a copy of TagPrint.txt to LPT1 or to printer_path, followed by an
     * exit line. It is rebuilt on each call before being written.
     */
    private static String tagPrinterPath = "";
    /**
     * Header and footer written around the tag lines. Each writer method reassigns both before
     * printing, so their values only matter inside one writer call.
     */
    private static String tagPrinterStartCode = "";
    private static String tagPrinterEndCode = "";

    /**
     * Design maps loaded from app_data/designs. Each maps a field key such as DATE or BARCODE to
     * the printer-command prefix that precedes that field's value, and an empty value switches the
     * field off. label_one and label_plain hold the full or the half designs, depending on
     * half_tag.
     */
    private static Map<String, String> label_mrp;
    private static Map<String, String> label_one;
    private static Map<String, String> label_plain;
    private static Map<String, String> label_stone;
    /**
     * Contents of app_data/properties.yaml. Besides the values tagPrinting reads, the zebra
     * writers take their height, width and darkness settings from it, so it must be loaded before
     * they run.
     */
    private static Map<String, String> get_properties_data;

    /**
     * Writer for TagPrinterBatchFile.bat. It is closed right after its single print so the file is
     * flushed before TagPrint.txt is opened.
     */
    private static PrintWriter bat_file;
    /**
     * Writer for TagPrint.txt, shared between tagPrinting and the writer method it calls. The
     * writer method closes it and the finally block in tagPrinting closes it again; a second close
     * on a PrintWriter has no effect.
     */
    private static PrintWriter pw;

    /**
     * Built from the TAG_dateFormat property in tagPrinting and used by every writer to format the
     * DATE field from each tag's transaction date.
     */
    private static DateTimeFormatter date_formatter;

    /**
     * Prepares both output files and writes every tag in tag_list in one pass. stones_list is
     * applied to every tag that takes the stone design. path_type 1 sends the copy to LPT1; any
     * other value sends it to printer_path. Only NullPointerException and IOException are caught
     * and shown through JewelTalkUtils; other exceptions, such as a malformed date pattern, reach
     * the caller. The method only writes files; nothing in it sends them to the printer.
     */
    public static void tagPrinting(int label, int dupli, int stone_print_type, boolean half_tag, String soft_path, String printer_path, ObservableList<TagLabel> tag_list, ObservableList<TagStones> stones_list, int path_type) {
        try {
            // Relative path, resolved against the process working directory. A missing file raises
            // FileNotFoundException, an IOException, so the catch below reports it before either
            // output file is touched.
            String path = "app_data/properties.yaml";

            // try-with-resources closes the input stream even when parsing throws.
            try (FileInputStream in = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(in);
            }
            // A missing PRINTER_NAME leaves printer_name null, and the brand check below then
            // throws NullPointerException. The catch reports it after the batch and print files
            // have already been created.
            String printer_name = get_properties_data.get("PRINTER_NAME");
            String branch_name = get_properties_data.get("BRANCH_NAME");
            // ofPattern throws IllegalArgumentException on a malformed pattern, which this method
            // does not catch. A missing key passes a null pattern, which raises a
            // NullPointerException that is caught.
            date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("TAG_dateFormat"));

            // For soft_path C:\app and path_type 1 the batch text reads "copy C:\app\TagPrint.txt
            // LPT1", then a line holding exit.
            if (path_type == 1) {
                tagPrinterPath = "copy " + soft_path + "\\TagPrint.txt LPT1\nexit";
            } else {
                // Diagnostic output of the two paths to standard output, printed only on the
                // printer_path route.
                System.out.println("soft_path: " + soft_path);
                System.out.println("printer_path: " + printer_path);
                // Same command shape as above, with printer_path as the copy destination.
                tagPrinterPath = "copy " + soft_path + "\\TagPrint.txt " + printer_path + "\nexit";
            }

            // FileWriter without append, so each call replaces the previous batch file instead of
            // adding to it.
            bat_file = new PrintWriter(new FileWriter(soft_path + "/TagPrinterBatchFile.bat"));
            bat_file.print(tagPrinterPath);
            bat_file.close();

            // Also truncates any earlier TagPrint.txt. From here on pw is open and must be closed
            // on every path, which the finally block guarantees.
            pw = new PrintWriter(new FileWriter(soft_path + "/TagPrint.txt"));
            // Design file names come from properties: a LABEL_MRP value of X loads
            // app_data/designs/X.yaml. Files.readString decodes UTF-8 and throws an IOException
            // for a missing file or undecodable bytes. The MRP and stone designs are loaded
            // whichever label kind is used later.
            label_mrp = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_MRP") + ".yaml")));
            label_stone = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_STONE") + ".yaml")));
            // half_tag swaps in the half-size full and plain designs, so exactly one of the two
            // pairs is loaded per call. The writers receive whichever pair was loaded under the
            // same parameter names.
            if (!half_tag) {
                label_one = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_ONE") + ".yaml")));
                label_plain = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_PLAIN") + ".yaml")));
            } else if (half_tag) {
                 label_one = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_HALF") + ".yaml")));
                label_plain = yaml.load(Files.readString(Path.of("app_data/designs/" + get_properties_data.get("LABEL_HALF_PLAIN") + ".yaml")));
            }
            // Every tag overwrites pc, so the last tag in the list decides the label kind for the
            // whole batch. For example, a list whose last tag has pc 1 goes entirely to an MRP
            // writer, even if earlier tags have another value.
            for (TagLabel tag : tag_list) {
                if (tag.getPc() == 1) {
                    pc = 1;
                } else {
                    pc = 0;
                }
            }

            // Exact, case-sensitive match on the PRINTER_NAME property. Any other value, including
            // a lowercase spelling, falls to the zebra writers.
            if (printer_name.equals("GODEX")) {
                if (pc == 1) {
                    godexPrinterLabelMRP(tag_list, label_mrp, pw, branch_name);
                } else {
                    godexPrinterLabelOne(tag_list, stones_list, label_one, label_plain, label_stone, pw, branch_name, stone_print_type);
                }
            } else if (printer_name.equals("ARGOX")) {
                if (pc == 1) {
                    argoxPrinterLabelMRP(tag_list, label_mrp, pw, branch_name);
                } else {
                    argoxPrinterLabelOne(tag_list, stones_list, label_one, label_plain, label_stone, pw, branch_name, stone_print_type);
                }
            } else {
                if (pc == 1) {
                    zebraPrinterLabelMRP(tag_list, label_mrp, pw, branch_name);
                } else {
                    zebraPrinterLabelOne(tag_list, stones_list, label_one, label_plain, label_stone, pw, branch_name, stone_print_type);
                }

            }
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // pw is static, so after a failure before the print file is opened, it may still point
            // at an earlier call's writer. Closing that writer again has no effect.
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Runs the command dupli times, each exec starting a separate process without waiting for it.
     * A dupli of zero or less runs nothing. The returned Process objects are discarded, so exit
     * codes and output are never checked. An exception stops the remaining repetitions: a failure
     * on the third run leaves two processes started.
     */
    public static void runCommand(int dupli, String soft_path) {
        try {
            for (int i = 0; i < dupli; i++) {
                // The array is rebuilt on every repetition, with soft_path appended as its last
                // element.
                String[] command = {"", "", "", soft_path + ""};
                Runtime.getRuntime().exec(command);
            }
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Single-run form of the overload above, with the same command shape. An exec failure is
     * reported through JewelTalkUtils instead of being thrown.
     */
    public static void runCommand(String soft_path) {
        try {
            String[] command = {"","","",  soft_path + ""};
            Runtime.getRuntime().exec(command);
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Zebra MRP writer. It writes one header line, then the enabled fields of each tag, each value
     * wrapped in double quotes after its design prefix, then the footer, and it closes pw itself.
     * Every key it reads must exist in the MRP design: a missing key makes get return null, the
     * equals check then throws NullPointerException, and tagPrinting catches it with the file half
     * written.
     */
    private static void zebraPrinterLabelMRP(
            ObservableList<TagLabel> tag_list,
            Map<String, String> label_mrp,
            PrintWriter pw,
            String branch_name
    ) {

        // The header is rebuilt from three print settings in properties.yaml. A missing setting is
        // concatenated as the text null.
        tagPrinterStartCode = ""
                + "" + get_properties_data.get("TAG_PRINT_HEIGHT") + ""
                + "" + get_properties_data.get("TAG_PRINT_WIDTH") + ""
                + "" + get_properties_data.get("TAG_PRINT_DARKNESS") + "";
        tagPrinterEndCode = "";
        // The header goes out once per file, not once per tag.
        pw.println(tagPrinterStartCode);

        // Lines are written in statement order, so reordering these checks changes the command
        // stream the printer receives.
        for (TagLabel tag : tag_list) {

            if (!label_mrp.get("DATE").equals("")) {
                // getTrans_date must be non-null whenever DATE is enabled. The value is converted
                // to a LocalDate and formatted with the shared date_formatter.
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                pw.println(label_mrp.get("DATE") + "\"" + localDate.format(date_formatter) + "\"");
            }
            if (!label_mrp.get("BRANCH_NAME").equals("")) {
                // branch_name is the same for every tag, taken from BRANCH_NAME in
                // properties.yaml.
                pw.println(label_mrp.get("BRANCH_NAME") + "\"" + branch_name + "\"");
            }
            if (!label_mrp.get("DEALRCODE").equals("")) {
                pw.println(label_mrp.get("DEALRCODE") + "\"" + tag.getDealer() + "\"");
            }
            if (!label_mrp.get("MAINPRODUCT").equals("")) {
                pw.println(label_mrp.get("MAINPRODUCT") + "\"" + tag.getMainproduct() + "\"");
            }
            if (!label_mrp.get("PRODUCT_CODE").equals("")) {
                // Product code and tag id are joined with a hyphen: code RG and tag id 105 print
                // as "RG-105".
                pw.println(label_mrp.get("PRODUCT_CODE") + "\"" + tag.getProduct_code() + "-" + tag.getTag_id() + "\"");
            }
            if (!label_mrp.get("PRODUCT_NAME").equals("")) {
                // Name and size share one quoted value separated by a space, so Ring with size 12
                // gives "Ring 12".
                pw.println(label_mrp.get("PRODUCT_NAME") + "\"" + tag.getProduct() + " " + tag.getSize() + "\"");
            }
            if (!label_mrp.get("PURITY").equals("")) {
                pw.println(label_mrp.get("PURITY") + "\"" + tag.getPurity() + "\"");
            }
            if (!label_mrp.get("COUNTER").equals("")) {
                pw.println(label_mrp.get("COUNTER") + "\"" + tag.getCounter() + "\"");
            }
            if (!label_mrp.get("MODEL").equals("")) {
                pw.println(label_mrp.get("MODEL") + "\"" + tag.getModel() + "\"");
            }
            // Optional fields need both an enabled design entry and a non-empty tag value. A null
            // tag value throws NullPointerException on isEmpty, which ends the whole print.
            if (!label_mrp.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_mrp.get("STYLE") + "\"" + tag.getStyle() + "\"");
            }
            if (!label_mrp.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_mrp.get("DESCRIPTION") + "\"" + tag.getDescription() + "\"");
            }
            if (!label_mrp.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_mrp.get("SIZE") + "" + tag.getSize() + "\"");
            }
            if (!label_mrp.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_mrp.get("ORDERNO") + "\"" + tag.getOrderno() + "\"");
            }
            if (!label_mrp.get("BARCODE").equals("")) {
                pw.println(label_mrp.get("BARCODE") + "\"" + tag.getTag_id() + "");
            }
            if (!label_mrp.get("QRCODE").equals("")) {
                pw.println(label_mrp.get("QRCODE") + "\"" + tag.getTag_id() + "\"");
            }
            if (!label_mrp.get("TAG_NUMBER").equals("")) {
                // The tag id can appear up to four times per label: in the product code, the
                // barcode, the QR code and the tag number.
                pw.println(label_mrp.get("TAG_NUMBER") + "\"" + tag.getTag_id() + "\"");
            }
            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getPcs() + "\"");
            }
            // The weight line here uses gross weight and is skipped when that weight is zero.
            if (!label_mrp.get("").equals("") && tag.getGwt() != 0) {
                pw.println(label_mrp.get("") + tag.getGwt() + "\"");
            }
            // Rate and amount are printed with Java's default number conversion; only NETAMOUNT
            // goes through Support.amountFinal.
            if (!label_mrp.get("RATE").equals("")) {
                pw.println(label_mrp.get("RATE") + tag.getPc_rate() + "\"");
            }
            if (!label_mrp.get("AMOUNT").equals("")) {
                pw.println(label_mrp.get("AMOUNT") + tag.getAmount() + "\"");
            }
            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getGst_per() + "\"");
            }
            if (!label_mrp.get("NETAMOUNT").equals("")) {
                pw.println(label_mrp.get("NETAMOUNT") + Support.amountFinal(tag.getNet_amount()) + "\"");
            }
        }
        pw.println(tagPrinterEndCode);
        // Closes pw, so nothing can be written to it after this writer returns.
        pw.close();
    }

    /**
     * Zebra writer for the full or half design. It writes the common fields from label_one, then
     * for each tag either the plain block from label_plain or the stone block from label_stone
     * plus one row per entry of stones_list. The choice is made per tag, so one file can mix both
     * blocks.
     */
    private static void zebraPrinterLabelOne(
            ObservableList<TagLabel> tag_list,
            ObservableList<TagStones> stones_list,
            Map<String, String> label_one,
            Map<String, String> label_plain,
            Map<String, String> label_stone,
            PrintWriter pw,
            String branch_name,
            int stone_print_type
    ) {
        // Same header construction as the MRP writer; the three print settings must be present in
        // properties.yaml.
        tagPrinterStartCode = ""
                + "" + get_properties_data.get("TAG_PRINT_HEIGHT") + ""
                + "" + get_properties_data.get("TAG_PRINT_WIDTH") + ""
                + "" + get_properties_data.get("TAG_PRINT_DARKNESS") + "";
        tagPrinterEndCode = "";
        pw.println(tagPrinterStartCode);

        for (TagLabel tag : tag_list) {
            if (!label_one.get("DATE").equals("")) {
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                pw.println(label_one.get("DATE") + "\"" + localDate.format(date_formatter) + "\"");
            }
            if (!label_one.get("BRANCH_NAME").equals("")) {
                pw.println(label_one.get("BRANCH_NAME") + "\"" + branch_name + "\"");
            }
            if (!label_one.get("DEALRCODE").equals("")) {
                pw.println(label_one.get("DEALRCODE") + "\"" + tag.getDealer() + "\"");
            }
            if (!label_one.get("MAINPRODUCT1").equals("")) {
                pw.println(label_one.get("MAINPRODUCT1") + "\"" + tag.getMainproduct() + "\"");
            }
            // The second main-product line is written only when the tag actually has a second
            // value.
            if (!label_one.get("MAINPRODUCT2").equals("") && !tag.getMainproduct2().isEmpty()) {
                pw.println(label_one.get("MAINPRODUCT2") + "\"" + tag.getMainproduct2() + "\"");
            }
            if (!label_one.get("PRODUCT_CODE").equals("")) {
                pw.println(label_one.get("PRODUCT_CODE") + "\"" + tag.getProduct_code() + "-" + tag.getTag_id() + "\"");
            }
            if (!label_one.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_one.get("SIZE") + "" + tag.getSize() + "\"");
            }
            // Unlike the zebra MRP writer, this writer prints the product name alone and skips it
            // when empty; size has its own line above.
            if (!label_one.get("PRODUCT_NAME").equals("") && !tag.getProduct().isEmpty()) {
                pw.println(label_one.get("PRODUCT_NAME") + "\"" + tag.getProduct() + "\"");
            }
            if (!label_one.get("PURITY1").equals("")) {
                pw.println(label_one.get("PURITY1") + "\"" + tag.getPurity() + "\"");
            }
            // Like the second main product, the second purity is written only when present.
            if (!label_one.get("PURITY2").equals("") && !tag.getPurity2().isEmpty()) {
                pw.println(label_one.get("PURITY2") + "\"" + tag.getPurity2() + "\"");
            }

            // HUID1 prints the first id alone and only when it is non-empty.
            if (!label_one.get("HUID1").equals("") && !tag.getHuid1().isEmpty()) {
                pw.println(label_one.get("HUID1") + tag.getHuid1() + "\"");
            }
            // HUID2 prints both ids joined by a comma, so ids X1 and Y2 give X1,Y2. It appears
            // whenever either id is non-empty; with only X1 set it prints "X1,".
            if (!label_one.get("HUID2").equals("") && !(tag.getHuid1() + tag.getHuid2()).isEmpty()) {
                pw.println(label_one.get("HUID2") + tag.getHuid1() + "," + tag.getHuid2() + "\"");
            }
            if (!label_one.get("COUNTER").equals("")) {
                pw.println(label_one.get("COUNTER") + "\"" + tag.getCounter() + "\"");
            }
            if (!label_one.get("MODEL").equals("")) {
                pw.println(label_one.get("MODEL") + "\"" + tag.getModel() + "\"");
            }
            if (!label_one.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_one.get("STYLE") + "\"" + tag.getStyle() + "\"");
            }
            if (!label_one.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_one.get("DESCRIPTION") + "\"" + tag.getDescription() + "\"");
            }
            if (!label_one.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_one.get("ORDERNO") + "\"" + tag.getOrderno() + "\"");
            }
            if (!label_one.get("BARCODE").equals("")) {
                pw.println(label_one.get("BARCODE") + "\"" + tag.getTag_id() + "");
            }
            if (!label_one.get("QRCODE").equals("")) {
                pw.println(label_one.get("QRCODE") + "\"" + tag.getTag_id() + "\"");
            }
            // QRCODE1 packs five values into one comma-separated payload: tag id, model, product,
            // gross weight and net weight, for example 105,M7,Ring,10.5,10.0.
            if (!label_one.get("QRCODE1").equals("")) {
                pw.println(label_one.get("QRCODE1") + "\"" + tag.getTag_id() + ","
                        + tag.getModel() + "," + tag.getProduct() + "," + tag.getGwt()
                        + "," + tag.getNwt() + "\"");
            }
            if (!label_one.get("TAG_NUMBER").equals("")) {
                pw.println(label_one.get("TAG_NUMBER") + "\"" + tag.getTag_id() + "\"");
            }
            // The piece count line comes before the weight blocks and is printed whenever its
            // design entry is set.
            if (!label_one.get("").equals("")) {
                pw.println(label_one.get("") + tag.getPcs() + "\"");
            }

            // The plain design is used only when both the stone amount and the stone weight are
            // zero. A tag with a stone weight but a zero stone amount therefore takes the stone
            // design here, while the GODEX and ARGOX writers test the stone amount alone.
            if (tag.getSt_amount() == 0 && tag.getSwt() == 0) {
                if (!label_plain.get("").equals("")) {
                    // Gross and net weights go through Support.weight, so their formatting is
                    // shared with the other weight lines.
                    pw.println(label_plain.get("") + Support.weight(tag.getGwt()) + "\"");
                }
                if (!label_plain.get("").equals("")) {
                    pw.println(label_plain.get("") + Support.weight(tag.getNwt()) + "\"");
                }
                // The percentage is formatted by Support.amountFinal and followed by a % sign
                // before the closing quote.
                if (!label_plain.get("W_PER").equals("") && tag.getW_per() != 0) {
                    pw.println(label_plain.get("W_PER") + Support.amountFinal(tag.getW_per()) + "%\"");
                }
                if (!label_plain.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_plain.get("DIR_W") + Support.weight(tag.getDir_w()) + "\"");
                }
                // Added weight = net weight × percentage / 100 + direct weight. For net 10, 8
                // percent and direct 0.5 this gives 0.8 + 0.5 = 1.3. The guard tests the sum, so a
                // percentage and a direct weight that cancel to zero suppress the line.
                if (!label_plain.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\"");
                }
                // Total weight adds the net weight to the figure above: 10 + 1.3 = 11.3. This
                // guard also counts net weight, so a tag with only a net weight still gets a total
                // line.
                if (!label_plain.get("TOTAL_WT").equals("") && ((tag.getNwt() + tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\"");
                }
                // The per-gram charge takes precedence: when getMcpg is non-zero, only that value
                // is written. The DIR_MC line appears only when the per-gram charge is zero and
                // the direct charge is not.
                if (!label_plain.get("").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    if (tag.getMcpg() != 0) {
                        pw.println(label_plain.get("") + Support.amountFinal(tag.getMcpg()) + "\"");
                    } else if (tag.getDir_mc() != 0) {
                        pw.println(label_plain.get("DIR_MC") + Support.amountFinal(tag.getDir_mc()) + "\"");
                    }
                }
                // Total charge = per-gram charge × net weight + direct charge. A rate of 300 on
                // net 10 plus 200 gives 3200.
                if (!label_plain.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    pw.println(label_plain.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()) + "\"");
                }
            } else {
                // In the stone block the gross and net weight lines always print when enabled. The
                // stone weight and diamond weight lines below need non-zero values.
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getGwt()) + "\"");
                }
                if (!label_stone.get("").equals("") && tag.getSwt() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getSwt()) + "\"");
                }
                if (!label_stone.get("").equals("") && tag.getDia() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getDia()) + "\"");
                }
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getNwt()) + "\"");
                }
                if (!label_stone.get("W_PER").equals("") && tag.getW_per() != 0) {
                    pw.println(label_stone.get("W_PER") + Support.amountFinal(tag.getW_per()) + "%\"");
                }
                if (!label_stone.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_stone.get("DIR_W") + Support.weight(tag.getDir_w()) + "\"");
                }
                if (!label_stone.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\"");
                }
                // Unlike the plain block, this total-weight guard ignores net weight, so it needs
                // a non-zero percentage or direct weight.
                if (!label_stone.get("TOTAL_WT").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\"");
                }
                // In this block only the per-gram charge has its own line; the direct charge
                // appears only inside TOTAL_MC.
                if (!label_stone.get("").equals("") && ((tag.getMcpg()) != 0)) {
                    pw.println(label_stone.get("") + Support.amountFinal(tag.getMcpg()) + "\"");
                }
                if (!label_stone.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    pw.println(label_stone.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()) + "\"");
                }
                // The stone amount line needs a non-zero amount, which always holds when the tag
                // reached this block through its stone amount.
                if (!label_stone.get("STONE_AMOUNT").equals("") && tag.getSt_amount() != 0) {
                    pw.println(label_stone.get("STONE_AMOUNT") + Support.amountFinal(tag.getSt_amount()) + "\"");
                }
                // The same stones_list is written under every tag that reaches this block. A null
                // list skips the stone rows, and a stone_print_type outside 1 to 7 writes none
                // because the switch has no default.
                if (stones_list != null) {
                    switch (stone_print_type) {
                        case 1 -> {
                            // Row keys are numbered from 1, so the third stone uses the design
                            // entry STONE3. A design with fewer STONEn entries than there are
                            // stones makes get return null, which string concatenation prints as
                            // the text null.
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }
                                int r = i + 1;
                                // The unit is matched by substring, Carets before Grams. The
                                // quantity then comes from getCarets, getGrams or getWeight.
                                if (ts.getUom().contains("Carets")) {
                                    // Format 1 is code:quantity; code DIA with 0.25 in carets
                                    // gives DIA:0.25.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getWeight() + "");
                                }
                            }
                        }

                        case 2 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 2 puts the piece count before the quantity: 12 pieces
                                    // at 0.25 give DIA:12/0.25. A zero piece count is still
                                    // printed.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getWeight() + "");
                                }
                            }
                        }
                        case 3 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                // Format 3 appends a slash and the piece count after the quantity
                                // only when the count is non-zero, giving DIA:0.25/12 or just
                                // DIA:0.25.
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = "/" + ts.getPcs() + "";
                                }

                                int r = i + 1;

                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getCarets() + "" + pcs + "\"");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getGrams() + "" + pcs + "\"");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getWeight() + "" + pcs + "\"");
                                }
                            }
                        }

                        case 4 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 4 writes the code, a colon, the quantity and then the
                                    // stone rate.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getCarets() + "" + ts.getRate() + "\"");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getGrams() + "" + ts.getRate() + "\"");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getWeight() + "" + ts.getRate() + "\"");
                                }
                            }
                        }
                        case 5 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 5 is format 4 with the stone amount in place of the
                                    // rate.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getCarets() + "" + ts.getAmount() + "\"");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getGrams() + "" + ts.getAmount() + "\"");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getCode() + ":" + ts.getWeight() + "" + ts.getAmount() + "\"");
                                }
                            }
                        }

                        case 6 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 6 leads with the piece count and separates it, the
                                    // code and the quantity with spaces. Carets and grams rows end
                                    // with the rate; rows in other units end with the amount.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + " " + ts.getCarets() + "" + ts.getRate() + "\"");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + " " + ts.getGrams() + "" + ts.getRate() + "\"");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + " " + ts.getWeight() + "" + ts.getAmount() + "\"");
                                }
                            }
                        }
                        case 7 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 7 leads with the piece count, then code:quantity, for
                                    // example 12 DIA:0.25.
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + ":" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + ":" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + "\"" + ts.getPcs() + " " + ts.getCode() + ":" + ts.getWeight() + "");
                                }
                            }
                        }

                    }
                }
            }
        }
        pw.println(tagPrinterEndCode);
        // The footer is written once after all tags, then pw is closed.
        pw.close();
    }

    /**
     * GODEX MRP writer. It has the same field set and order as the zebra MRP writer, but values
     * follow the prefix without quotes, and each field adds a \n before println's own line
     * separator. Its weight line uses net weight, where the zebra version uses gross weight.
     */
    private static void godexPrinterLabelMRP(
            ObservableList<TagLabel> tag_list,
            Map<String, String> label_mrp,
            PrintWriter pw,
            String branch_name
    ) {

        tagPrinterStartCode = "";
        tagPrinterEndCode = "";
        pw.println(tagPrinterStartCode);

        for (TagLabel tag : tag_list) {
            if (!label_mrp.get("DATE").equals("")) {
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                // The date is formatted with the same date_formatter as in the zebra writers; only
                // the quoting and line endings differ.
                pw.println(label_mrp.get("DATE") + localDate.format(date_formatter) + "\n");
            }
            if (!label_mrp.get("BRANCH_NAME").equals("")) {
                pw.println(label_mrp.get("BRANCH_NAME") + branch_name + "\n");
            }
            if (!label_mrp.get("DEALRCODE").equals("")) {
                pw.println(label_mrp.get("DEALRCODE") + tag.getDealer() + "\n");
            }
            if (!label_mrp.get("MAINPRODUCT").equals("")) {
                pw.println(label_mrp.get("MAINPRODUCT") + tag.getMainproduct() + "\n");
            }
            if (!label_mrp.get("PRODUCT_CODE").equals("")) {
                // Product code and tag id are joined with a hyphen, as in the zebra writer.
                pw.println(label_mrp.get("PRODUCT_CODE") + tag.getProduct_code() + "-" + tag.getTag_id() + "\n");
            }
            if (!label_mrp.get("PRODUCT_NAME").equals("")) {
                // Unlike the zebra MRP writer, the size is not appended to the product name here.
                pw.println(label_mrp.get("PRODUCT_NAME") + tag.getProduct() + "\n");
            }
            if (!label_mrp.get("PURITY").equals("")) {
                pw.println(label_mrp.get("PURITY") + tag.getPurity() + "\n");
            }
            if (!label_mrp.get("COUNTER").equals("")) {
                pw.println(label_mrp.get("COUNTER") + tag.getCounter() + "\n");
            }
            if (!label_mrp.get("MODEL").equals("")) {
                pw.println(label_mrp.get("MODEL") + tag.getModel() + "\n");
            }
            if (!label_mrp.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_mrp.get("STYLE") + tag.getStyle() + "\n");
            }
            if (!label_mrp.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_mrp.get("DESCRIPTION") + tag.getDescription() + "\n");
            }
            if (!label_mrp.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_mrp.get("SIZE") + tag.getSize() + "\n");
            }
            if (!label_mrp.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_mrp.get("ORDERNO") + tag.getOrderno() + "\n");
            }
            if (!label_mrp.get("BARCODE").equals("")) {
                // BARCODE and QRCODE put a line break between the prefix and the tag id, so the id
                // starts on its own line after the command.
                pw.println(label_mrp.get("BARCODE") + "\n" + tag.getTag_id() + "");
            }
            if (!label_mrp.get("QRCODE").equals("")) {
                pw.println(label_mrp.get("QRCODE") + "\n" + tag.getTag_id() + "\n");
            }
            if (!label_mrp.get("TAG_NUMBER").equals("")) {
                // TAG_NUMBER is preceded by a line break, which separates it from the previous
                // field's output.
                pw.println("\n" + label_mrp.get("TAG_NUMBER") + tag.getTag_id() + "\n");
            }

            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getPcs() + "\n");
            }
            // Net weight is printed with default number conversion and only when non-zero.
            if (!label_mrp.get("").equals("") && tag.getNwt() != 0) {
                pw.println(label_mrp.get("") + tag.getNwt() + "\n");
            }
            if (!label_mrp.get("RATE").equals("")) {
                pw.println(label_mrp.get("RATE") + tag.getPc_rate() + "\n");
            }
            if (!label_mrp.get("AMOUNT").equals("")) {
                pw.println(label_mrp.get("AMOUNT") + tag.getAmount() + "\n");
            }
            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getGst_per() + "\n");
            }
            if (!label_mrp.get("NETAMOUNT").equals("")) {
                // Only the net amount is formatted through Support.amountFinal; the other numbers
                // use default conversion.
                pw.println(label_mrp.get("NETAMOUNT") + Support.amountFinal(tag.getNet_amount()) + "\n");
            }
        }
        pw.println(tagPrinterEndCode);
        // Closes pw; tagPrinting's later close then has no effect.
        pw.close();
    }

    /**
     * GODEX writer for the full or half design, following the zebra one-design writer with
     * unquoted values and trailing \n. The differences are that HUID1 and HUID2 are printed
     * separately, the plain or stone choice tests only the stone amount, the direct charge gets
     * its own DIR_MC line in both blocks, and the stone formats stop at 6.
     */
    private static void godexPrinterLabelOne(
            ObservableList<TagLabel> tag_list,
            ObservableList<TagStones> stones_list,
            Map<String, String> label_one,
            Map<String, String> label_plain,
            Map<String, String> label_stone,
            PrintWriter pw,
            String branch_name,
            int stone_print_type
    ) {

        tagPrinterStartCode = "";
        tagPrinterEndCode = "";
        pw.println(tagPrinterStartCode);

        for (TagLabel tag : tag_list) {
            if (!label_one.get("DATE").equals("")) {
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                pw.println(label_one.get("DATE") + localDate.format(date_formatter) + "\n");
            }
            if (!label_one.get("BRANCH_NAME").equals("")) {
                pw.println(label_one.get("BRANCH_NAME") + branch_name + "\n");
            }
            if (!label_one.get("DEALRCODE").equals("")) {
                pw.println(label_one.get("DEALRCODE") + tag.getDealer() + "\n");
            }
            if (!label_one.get("MAINPRODUCT1").equals("")) {
                pw.println(label_one.get("MAINPRODUCT1") + tag.getMainproduct() + "\n");
            }
            if (!label_one.get("MAINPRODUCT2").equals("") && !tag.getMainproduct2().isEmpty()) {
                pw.println(label_one.get("MAINPRODUCT2") + tag.getMainproduct2() + "\n");
            }
            if (!label_one.get("PRODUCT_CODE").equals("")) {
                pw.println(label_one.get("PRODUCT_CODE") + tag.getProduct_code() + "-" + tag.getTag_id() + "\n");
            }
            if (!label_one.get("PRODUCT_NAME").equals("")) {
                // Product name is written whenever PRODUCT_NAME is enabled, even when the tag's
                // name is empty.
                pw.println(label_one.get("PRODUCT_NAME") + tag.getProduct() + "\n");
            }
            if (!label_one.get("PURITY1").equals("")) {
                pw.println(label_one.get("PURITY1") + tag.getPurity() + "\n");
            }
            if (!label_one.get("PURITY2").equals("") && !tag.getPurity2().isEmpty()) {
                pw.println(label_one.get("PURITY2") + tag.getPurity2() + "\n");
            }
            if (!label_one.get("HUID1").equals("") && !tag.getHuid1().isEmpty()) {
                pw.println(label_one.get("HUID1") + tag.getHuid1() + "\n");
            }

            // HUID2 prints only the second id, whereas the zebra writer joins both ids on this
            // line.
            if (!label_one.get("HUID2").equals("") && !tag.getHuid2().isEmpty()) {
                pw.println(label_one.get("HUID2") + tag.getHuid2() + "\n");
            }

            if (!label_one.get("COUNTER").equals("")) {
                pw.println(label_one.get("COUNTER") + tag.getCounter() + "\n");
            }
            if (!label_one.get("MODEL").equals("")) {
                pw.println(label_one.get("MODEL") + tag.getModel() + "\n");
            }
            if (!label_one.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_one.get("STYLE") + tag.getStyle() + "\n");
            }
            if (!label_one.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_one.get("DESCRIPTION") + tag.getDescription() + "\n");
            }
            if (!label_one.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_one.get("SIZE") + tag.getSize() + "\n");
            }
            if (!label_one.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_one.get("ORDERNO") + tag.getOrderno() + "\n");
            }

            if (!label_one.get("BARCODE").equals("")) {
                pw.println(label_one.get("BARCODE") + "\n" + tag.getTag_id() + "");
            }
            if (!label_one.get("QRCODE").equals("")) {
                pw.println(label_one.get("QRCODE") + "\n" + tag.getTag_id() + "\n");
            }
            if (!label_one.get("TAG_NUMBER").equals("")) {
                pw.println("\n" + label_one.get("TAG_NUMBER") + tag.getTag_id() + "\n");
            }
            if (!label_one.get("").equals("")) {
                pw.println(label_one.get("") + tag.getPcs() + "\n");
            }

            // The plain design is used whenever the stone amount is zero. A tag with a stone
            // weight but no stone amount stays on the plain design here.
            if (tag.getSt_amount() == 0) {
                if (!label_plain.get("").equals("")) {
                    pw.println(label_plain.get("") + Support.weight(tag.getGwt()) + "\n");
                }
                if (!label_plain.get("").equals("")) {
                    pw.println(label_plain.get("") + Support.weight(tag.getNwt()) + "\n");
                }
                if (!label_plain.get("W_PER").equals("") && tag.getW_per() != 0) {
                    // The percentage is printed without the % sign that the zebra writer adds.
                    pw.println(label_plain.get("W_PER") + Support.amountFinal(tag.getW_per()) + "\n");
                }
                if (!label_plain.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_plain.get("DIR_W") + Support.weight(tag.getDir_w()) + "\n");
                }
                if (!label_plain.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\n");
                }
                // The total-weight guard ignores net weight, so a tag with only a net weight
                // prints no total here.
                if (!label_plain.get("TOTAL_WT").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\n");
                }
                // Per-gram and direct charges each get their own line when non-zero, so both can
                // appear on one label.
                if (!label_plain.get("").equals("") && ((tag.getMcpg()) != 0)) {
                    pw.println(label_plain.get("") + Support.amountFinal(tag.getMcpg()) + "\n");
                }
                if (!label_plain.get("DIR_MC").equals("") && ((tag.getDir_mc()) != 0)) {
                    pw.println(label_plain.get("DIR_MC") + Support.amountFinal(tag.getDir_mc()) + "\n");
                }
                if (!label_plain.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    // Same total-charge formula as the zebra writer: per-gram charge × net weight
                    // + direct charge.
                    pw.println(label_plain.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()) + "\n");
                }
            } else {
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getGwt()) + "\n");
                }
                if (!label_stone.get("").equals("") && tag.getSwt() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getSwt()) + "\n");
                }
                if (!label_stone.get("").equals("") && tag.getDia() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getDia()) + "\n");
                }
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getNwt()) + "\n");
                }
                if (!label_stone.get("W_PER").equals("") && tag.getW_per() != 0) {
                    pw.println(label_stone.get("W_PER") + Support.amountFinal(tag.getW_per()) + "\n");
                }
                if (!label_stone.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_stone.get("DIR_W") + Support.weight(tag.getDir_w()) + "\n");
                }
                if (!label_stone.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\n");
                }
                if (!label_stone.get("TOTAL_WT").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()) + "\n");
                }
                if (!label_stone.get("").equals("") && ((tag.getMcpg()) != 0)) {
                    pw.println(label_stone.get("") + Support.amountFinal(tag.getMcpg()) + "\n");
                }
                // The stone block also prints the direct charge separately, which the zebra stone
                // block does not.
                if (!label_stone.get("DIR_MC").equals("") && ((tag.getDir_mc()) != 0)) {
                    pw.println(label_stone.get("DIR_MC") + Support.amountFinal(tag.getDir_mc()) + "\n");
                }
                if (!label_stone.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    pw.println(label_stone.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()) + "\n");
                }
                if (!label_stone.get("STONE_AMOUNT").equals("") && tag.getSt_amount() != 0) {
                    pw.println(label_stone.get("STONE_AMOUNT") + Support.amountFinal(tag.getSt_amount()) + "\n");
                }

                // A null list or a stone_print_type outside 1 to 6 writes no stone rows.
                if (stones_list != null) {
                    switch (stone_print_type) {
                        case 1 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }

                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Formats 1 and 2 end each row with println's separator only;
                                    // formats 3 to 6 add an extra \n.
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "");
                                }
                            }
                        }
                        case 2 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }

                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getWeight() + "");
                                }
                            }
                        }
                        case 3 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = "/" + ts.getPcs() + "";
                                }

                                int r = i + 1;

                                if (ts.getUom().contains("Carets")) {
                                    // Same rule as the zebra format 3: a slash and the piece count
                                    // follow the quantity only when the count is non-zero.
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + pcs + "\n");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + pcs + "\n");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + pcs + "\n");
                                }
                            }
                        }

                        case 4 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getRate() + "\n");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getRate() + "\n");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + ts.getRate() + "\n");
                                }
                            }
                        }
                        case 5 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 5 writes the quantity followed by the stone amount.
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getAmount() + "\n");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getAmount() + "\n");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + ts.getAmount() + "\n");
                                }
                            }
                        }
                        case 6 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                // Format 6: ww is the amount followed by /- when the stone weight
                                // is zero, and the weight otherwise. It is used only for rows
                                // whose unit matches neither Carets nor Grams; those two units
                                // print the quantity followed by the amount instead.
                                String ww;
                                if (ts.getWeight() == 0) {
                                    ww = ts.getAmount() + "/-";
                                } else {
                                    ww = ts.getWeight() + "";
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getAmount() + "\n");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getAmount() + "\n");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ww + "\n");
                                }
                            }
                        }
                    }
                }
            }
        }
        pw.println(tagPrinterEndCode);
        // Closes pw after the footer; the caller's finally close is then a no-op.
        pw.close();
    }

    /**
     * ARGOX writer for the full or half design, with the same logic as the GODEX one: HUIDs on
     * separate lines, the stone choice by stone amount only, and formats 1 to 6. Each field is
     * written as its design prefix immediately followed by the value, with only println's line
     * separator after it and no quoting.
     */
    private static void argoxPrinterLabelOne(
            ObservableList<TagLabel> tag_list,
            ObservableList<TagStones> stones_list,
            Map<String, String> label_one,
            Map<String, String> label_plain,
            Map<String, String> label_stone,
            PrintWriter pw,
            String branch_name,
            int stone_print_type
    ) {
        // Diagnostic trace on standard output; it is not part of the label file.
        System.out.println("came argox");
        tagPrinterStartCode = "";
        tagPrinterEndCode = "";
        // Header and footer are set just before use, as in the other writers.
        pw.println(tagPrinterStartCode);

        for (TagLabel tag : tag_list) {
            if (!label_one.get("DATE").equals("")) {
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                // Output is the prefix followed directly by the formatted date; any spacing must
                // come from the design entry.
                pw.println(label_one.get("DATE") + localDate.format(date_formatter));
            }
            if (!label_one.get("BRANCH_NAME").equals("")) {
                pw.println(label_one.get("BRANCH_NAME") + branch_name);
            }
            if (!label_one.get("DEALRCODE").equals("")) {
                pw.println(label_one.get("DEALRCODE") + tag.getDealer());
            }
            if (!label_one.get("MAINPRODUCT1").equals("")) {
                pw.println(label_one.get("MAINPRODUCT1") + tag.getMainproduct());
            }
            if (!label_one.get("MAINPRODUCT2").equals("") && !tag.getMainproduct2().isEmpty()) {
                pw.println(label_one.get("MAINPRODUCT2") + tag.getMainproduct2());
            }
            if (!label_one.get("PRODUCT_CODE").equals("")) {
                // Product code and tag id are joined with a hyphen, as in the other writers.
                pw.println(label_one.get("PRODUCT_CODE") + tag.getProduct_code() + "-" + tag.getTag_id());
            }
            if (!label_one.get("PRODUCT_NAME").equals("")) {
                pw.println(label_one.get("PRODUCT_NAME") + tag.getProduct());
            }
            if (!label_one.get("PURITY1").equals("")) {
                pw.println(label_one.get("PURITY1") + tag.getPurity());
            }
            if (!label_one.get("PURITY2").equals("") && !tag.getPurity2().isEmpty()) {
                pw.println(label_one.get("PURITY2") + tag.getPurity2());
            }
            if (!label_one.get("HUID1").equals("") && !tag.getHuid1().isEmpty()) {
                pw.println(label_one.get("HUID1") + tag.getHuid1());
            }

            // HUID2 prints only the second id, as in the GODEX writer.
            if (!label_one.get("HUID2").equals("") && !tag.getHuid2().isEmpty()) {
                pw.println(label_one.get("HUID2") + tag.getHuid2());
            }

            if (!label_one.get("COUNTER").equals("")) {
                pw.println(label_one.get("COUNTER") + tag.getCounter());
            }
            if (!label_one.get("MODEL").equals("")) {
                pw.println(label_one.get("MODEL") + tag.getModel());
            }
            if (!label_one.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_one.get("STYLE") + tag.getStyle());
            }
            if (!label_one.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_one.get("DESCRIPTION") + tag.getDescription());
            }
            if (!label_one.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_one.get("SIZE") + tag.getSize());
            }
            if (!label_one.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_one.get("ORDERNO") + tag.getOrderno());
            }
            if (!label_one.get("BARCODE").equals("")) {
                // Barcode, QR code and tag number all carry the same tag id, each after its own
                // design prefix.
                pw.println(label_one.get("BARCODE") + tag.getTag_id());
            }
            if (!label_one.get("QRCODE").equals("")) {
                pw.println(label_one.get("QRCODE") + tag.getTag_id());
            }
            if (!label_one.get("TAG_NUMBER").equals("")) {
                pw.println(label_one.get("TAG_NUMBER") + tag.getTag_id());
            }
            if (!label_one.get("").equals("")) {
                pw.println(label_one.get("") + tag.getPcs());
            }
            // The plain design is used whenever the stone amount is zero, matching the GODEX rule
            // rather than the zebra one.
            if (tag.getSt_amount() == 0) {
                if (!label_plain.get("").equals("")) {
                    pw.println(label_plain.get("") + Support.weight(tag.getGwt()));
                }
                if (!label_plain.get("").equals("")) {
                    pw.println(label_plain.get("") + Support.weight(tag.getNwt()));
                }
                if (!label_plain.get("W_PER").equals("") && tag.getW_per() != 0) {
                    // The percentage is printed without a % sign, as in the GODEX writer.
                    pw.println(label_plain.get("W_PER") + Support.amountFinal(tag.getW_per()));
                }
                if (!label_plain.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_plain.get("DIR_W") + Support.weight(tag.getDir_w()));
                }
                if (!label_plain.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()));
                }
                // The total-weight guard ignores net weight, so a tag needs a non-zero percentage
                // or direct weight for this line.
                if (!label_plain.get("TOTAL_WT").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_plain.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()));
                }
                // Per-gram and direct charges get separate lines when non-zero, and the total
                // combines them as per-gram charge × net weight + direct charge.
                if (!label_plain.get("").equals("") && ((tag.getMcpg()) != 0)) {
                    pw.println(label_plain.get("") + Support.amountFinal(tag.getMcpg()));
                }
                if (!label_plain.get("DIR_MC").equals("") && ((tag.getDir_mc()) != 0)) {
                    pw.println(label_plain.get("DIR_MC") + Support.amountFinal(tag.getDir_mc()));
                }
                if (!label_plain.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    pw.println(label_plain.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()));
                }
            } else {
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getGwt()));
                }
                if (!label_stone.get("").equals("") && tag.getSwt() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getSwt()));
                }
                if (!label_stone.get("").equals("") && tag.getDia() != 0) {
                    pw.println(label_stone.get("") + Support.weight(tag.getDia()));
                }
                if (!label_stone.get("").equals("")) {
                    pw.println(label_stone.get("") + Support.weight(tag.getNwt()));
                }
                if (!label_stone.get("W_PER").equals("") && tag.getW_per() != 0) {
                    pw.println(label_stone.get("W_PER") + Support.amountFinal(tag.getW_per()));
                }
                if (!label_stone.get("DIR_W").equals("") && tag.getDir_w() != 0) {
                    pw.println(label_stone.get("DIR_W") + Support.weight(tag.getDir_w()));
                }
                if (!label_stone.get("TOTAL_W").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_W") + Support.weight(tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()));
                }
                if (!label_stone.get("TOTAL_WT").equals("") && ((tag.getW_per() + tag.getDir_w()) != 0)) {
                    pw.println(label_stone.get("TOTAL_WT") + Support.weight(tag.getNwt() + tag.getNwt() * tag.getW_per() * 0.01 + tag.getDir_w()));
                }
                if (!label_stone.get("").equals("") && ((tag.getMcpg()) != 0)) {
                    pw.println(label_stone.get("") + Support.amountFinal(tag.getMcpg()));
                }
                if (!label_stone.get("DIR_MC").equals("") && ((tag.getDir_mc()) != 0)) {
                    pw.println(label_stone.get("DIR_MC") + Support.amountFinal(tag.getDir_mc()));
                }
                if (!label_stone.get("TOTAL_MC").equals("") && ((tag.getMcpg() + tag.getDir_mc()) != 0)) {
                    pw.println(label_stone.get("TOTAL_MC") + Support.amountFinal(tag.getMcpg() * tag.getNwt() + tag.getDir_mc()));
                }
                if (!label_stone.get("STONE_AMOUNT").equals("") && tag.getSt_amount() != 0) {
                    pw.println(label_stone.get("STONE_AMOUNT") + Support.amountFinal(tag.getSt_amount()));
                }
                // The same stone rows are written under every stone-design tag. A null list or a
                // type outside 1 to 6 writes none, and missing STONEn entries print as the text
                // null.
                if (stones_list != null) {
                    switch (stone_print_type) {

                        case 1 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }

                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "");
                                }
                            }
                        }
                        case 2 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }

                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getCarets() + "");
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getGrams() + "");
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getPcs() + "/" + ts.getWeight() + "");
                                }
                            }
                        }
                        case 3 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = "/" + ts.getPcs() + "";
                                }

                                int r = i + 1;

                                if (ts.getUom().contains("Carets")) {
                                    // Format 3 appends a slash and the piece count only when the
                                    // count is non-zero.
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + pcs);
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + pcs);
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + pcs);
                                }
                            }
                        }

                        case 4 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                String pcs = "";
                                if (ts.getPcs() != 0) {
                                    pcs = String.valueOf(ts.getPcs());
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    // Format 4 ends with the stone rate, and format 5 below ends
                                    // with the stone amount.
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getRate());
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getRate());
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + ts.getRate());
                                }
                            }
                        }
                        case 5 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getAmount());
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getAmount());
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getWeight() + "" + ts.getAmount());
                                }
                            }
                        }
                        case 6 -> {
                            for (int i = 0; i < stones_list.size(); i++) {
                                TagStones ts = stones_list.get(i);
                                // Same ww rule as the GODEX format 6: the amount followed by /-
                                // for a zero weight, otherwise the weight, used only for units
                                // other than Carets and Grams.
                                String ww;
                                if (ts.getWeight() == 0) {
                                    ww = ts.getAmount() + "/-";
                                } else {
                                    ww = ts.getWeight() + "";
                                }
                                int r = i + 1;
                                if (ts.getUom().contains("Carets")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getCarets() + "" + ts.getAmount());
                                } else if (ts.getUom().contains("Grams")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ts.getGrams() + "" + ts.getAmount());
                                } else if (ts.getUom().contains("")) {
                                    pw.println(label_stone.get("STONE" + r) + ts.getCode() + ":" + ww);
                                }
                            }
                        }
                    }
                }
            }
        }
        pw.println(tagPrinterEndCode);
        // Closes pw after the footer; nothing else is written to this file in the call.
        pw.close();
    }

    /**
     * ARGOX MRP writer. It writes bare prefix-plus-value lines like the ARGOX one-design writer,
     * and its weight line uses net weight, as in the GODEX MRP writer.
     */
    private static void argoxPrinterLabelMRP(
            ObservableList<TagLabel> tag_list,
            Map<String, String> label_mrp,
            PrintWriter pw,
            String branch_name
    ) {
        tagPrinterStartCode = "";
        tagPrinterEndCode = "";
        pw.println(tagPrinterStartCode);

        for (TagLabel tag : tag_list) {
            if (!label_mrp.get("DATE").equals("")) {
                LocalDate localDate = tag.getTrans_date().toLocalDate();
                // The date is formatted with the shared date_formatter and written right after the
                // prefix.
                pw.println(label_mrp.get("DATE") + localDate.format(date_formatter));
            }
            if (!label_mrp.get("BRANCH_NAME").equals("")) {
                pw.println(label_mrp.get("BRANCH_NAME") + branch_name);
            }
            if (!label_mrp.get("DEALRCODE").equals("")) {
                pw.println(label_mrp.get("DEALRCODE") + tag.getDealer());
            }
            if (!label_mrp.get("MAINPRODUCT").equals("")) {
                pw.println(label_mrp.get("MAINPRODUCT") + tag.getMainproduct());
            }
            if (!label_mrp.get("PRODUCT_CODE").equals("")) {
                pw.println(label_mrp.get("PRODUCT_CODE") + tag.getProduct_code() + "-" + tag.getTag_id());
            }
            if (!label_mrp.get("PRODUCT_NAME").equals("")) {
                pw.println(label_mrp.get("PRODUCT_NAME") + tag.getProduct());
            }
            if (!label_mrp.get("PURITY").equals("")) {
                pw.println(label_mrp.get("PURITY") + tag.getPurity());
            }
            if (!label_mrp.get("COUNTER").equals("")) {
                pw.println(label_mrp.get("COUNTER") + tag.getCounter());
            }
            if (!label_mrp.get("MODEL").equals("")) {
                pw.println(label_mrp.get("MODEL") + tag.getModel());
            }
            if (!label_mrp.get("STYLE").equals("") && !tag.getStyle().isEmpty()) {
                pw.println(label_mrp.get("STYLE") + tag.getStyle());
            }
            if (!label_mrp.get("DESCRIPTION").equals("") && !tag.getDescription().isEmpty()) {
                pw.println(label_mrp.get("DESCRIPTION") + tag.getDescription());
            }
            if (!label_mrp.get("SIZE").equals("") && !tag.getSize().isEmpty()) {
                pw.println(label_mrp.get("SIZE") + tag.getSize());
            }
            if (!label_mrp.get("ORDERNO").equals("") && !tag.getOrderno().isEmpty()) {
                pw.println(label_mrp.get("ORDERNO") + tag.getOrderno());
            }
            if (!label_mrp.get("BARCODE").equals("")) {
                // Barcode and QR code take the tag id directly after the prefix, without the line
                // break the GODEX writer inserts.
                pw.println(label_mrp.get("BARCODE") + tag.getTag_id());
            }
            if (!label_mrp.get("QRCODE").equals("")) {
                pw.println(label_mrp.get("QRCODE") + tag.getTag_id());
            }
            if (!label_mrp.get("TAG_NUMBER").equals("")) {
                // TAG_NUMBER is the only field in this writer preceded by a line break.
                pw.println("\n" + label_mrp.get("TAG_NUMBER") + tag.getTag_id());
            }
            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getPcs());
            }
            // Net weight is printed only when non-zero, with default number conversion.
            if (!label_mrp.get("").equals("") && tag.getNwt() != 0) {
                pw.println(label_mrp.get("") + tag.getNwt());
            }
            if (!label_mrp.get("RATE").equals("")) {
                pw.println(label_mrp.get("RATE") + tag.getPc_rate());
            }
            if (!label_mrp.get("AMOUNT").equals("")) {
                pw.println(label_mrp.get("AMOUNT") + tag.getAmount());
            }
            if (!label_mrp.get("").equals("")) {
                pw.println(label_mrp.get("") + tag.getGst_per());
            }
            if (!label_mrp.get("NETAMOUNT").equals("")) {
                // Only the net amount is formatted through Support.amountFinal; rate, amount and
                // the getGst_per value use default conversion.
                pw.println(label_mrp.get("NETAMOUNT") + Support.amountFinal(tag.getNet_amount()));
            }
        }
        pw.println(tagPrinterEndCode);
        // Closes pw, which ends the file for this call.
        pw.close();
    }
}
