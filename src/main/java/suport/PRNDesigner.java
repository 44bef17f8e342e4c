/*
 * Builds a TSPL command file for tag labels and then hands printing to DirectTagPrint.
 * supoortLanguageTSPL writes a fixed page header once. For each TagLabel row it writes one command
 * per configured KeyValue, made from the key's prefix (value1, or value2 for tags without stones),
 * the matching tag field, and an optional closing quote. The writer lives in the static field pw,
 * which all calls share. The file must be fully written and closed before printTag runs, and the
 * finally block closes pw again on any path.
 */
package suport;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import javafx.collections.ObservableList;

import org.yaml.snakeyaml.Yaml;

import pojo.KeyValue;
import pojo.soft.TagLabel;
import pojo.soft.TagStones;

public class PRNDesigner {

    static Yaml yaml = new Yaml();
    /**
     * The writer is shared across calls and reassigned on each run. It is only valid between the
     * file being opened and the close that comes before printTag.
     */
    private static PrintWriter pw;

    /**
     * The method parameter has the same name, so inside supoortLanguageTSPL it shadows this field
     * and dates are formatted with the argument passed in.
     */
    private static DateTimeFormatter date_formatter;
    private static Map<String, String> get_properties_data;

    /**
     * Writes the header once, then for each tag a CLS line, one command line per label key and a
     * PRINT line. Only keys matched in the switch produce output.
     */
    public static void supoortLanguageTSPL(String branch_name,
            String printer_name,
            String printer_lang,
            String label_height,
            String label_width,
            String copies,
            DateTimeFormatter date_formatter,
            ObservableList<KeyValue> label_keys,
            ObservableList<TagLabel> t_list,
            ObservableList<TagStones> st_list) {
        // NullPointerException and IOException end the whole job. Any tag lines already written
        // are not printed because printTag is never reached.
        try {
            // Relative path: the folder is created inside the application directory
            File file = new File("printer/TagPrint.prn");
            // getParentFile() here is the relative "printer" folder. mkdirs() ignores a folder
            // that already exists, and its boolean result is not checked.
            file.getParentFile().mkdirs();

            // FileWriter truncates any previous TagPrint.prn, so each call replaces the last job
            // instead of appending to it.
            pw = new PrintWriter(new FileWriter(file));

            // Width and height are copied as given, so label_width "50" and label_height "25"
            // produce "SIZE 50 mm, 25 mm". Non-numeric input is not checked here.
            pw.println("SIZE " + label_width + " mm, " + label_height + " mm");
            pw.println("GAP 3 mm, 1 mm");
            pw.println("DIRECTION 1,0");
            pw.println("REFERENCE 0,0");
            pw.println("CODEPAGE 1252");

            // CLS is written at the start of each tag row and PRINT at its end, so each row is
            // printed as its own label.
            for (TagLabel t : t_list) {
                pw.println("CLS");
                for (KeyValue kv : label_keys) {
                    String key = kv.getKey_name();
                    // closing quote appended to the printed value when required
                    String need;
                    // value1 and value2 carry everything before the data, so need only adds the
                    // closing quote. For example, a prefix ending in an opening quote with need 1
                    // and product code "R12" produces prefix + R12 + a quote.
                    if (kv.getNeed() == 1) {
                        need = "\"";
                    } else {
                        need = "";
                    };
                    // A switch on a null key throws NullPointerException, which the outer catch
                    // reports. Keys with no matching case reach default and write nothing.
                    switch (key) {
                        case "DATE":
                            // A null transaction date means no DATE line, so the label simply
                            // omits it.
                            if (t.getTrans_date() != null) {
                                LocalDate localDate = t.getTrans_date().toLocalDate();
                                pw.println(kv.getValue1() + localDate.format(date_formatter) + need);
                            }
                            break;
                        case "BRANCH_NAME":
                            pw.println(kv.getValue1() + branch_name + need);
                            break;
                        case "DEALRCODE":
                            // This line always appends a literal quote and ignores need, as
                            // PRODUCT_NAME below also does.
                            pw.println(kv.getValue1() + t.getDealer() + "\"");
                            break;
                        case "MAINPRODUCT1":
                            pw.println(kv.getValue1() + t.getMainproduct() + need);
                            break;
                        case "MAINPRODUCT2":
                            pw.println(kv.getValue1() + t.getMainproduct2() + need);
                            break;
                        case "PRODUCT_CODE":
                            pw.println(kv.getValue1() + t.getProduct_code() + need);
                            break;
                        case "PRODUCT_NAME":
                            pw.println(kv.getValue1() + t.getProduct() + "\"");
                            break;
                        case "PURITY1":
                            pw.println(kv.getValue1() + t.getPurity() + need);
                            break;
                        case "PURITY2":
                            pw.println(kv.getValue1() + t.getPurity2() + need);
                            break;
                        case "HUID1":
                            pw.println(kv.getValue1() + t.getHuid1() + need);
                            break;
                        case "HUID2":
                            pw.println(kv.getValue1() + t.getHuid2() + need);
                            break;
                        case "COUNTER":
                            pw.println(kv.getValue1() + t.getCounter() + need);
                            break;
                        case "MODEL":
                            pw.println(kv.getValue1() + t.getModel() + need);
                            break;
                        case "STYLE":
                            pw.println(kv.getValue1() + t.getStyle() + need);
                            break;
                        case "DESCRIPTION":
                            pw.println(kv.getValue1() + t.getDescription() + need);
                            break;
                        case "SIZE":
                            // Only an empty string skips the line. A null size would throw
                            // NullPointerException, abort every remaining tag and skip printTag.
                            if (!t.getSize().isEmpty()) {
                                pw.println(kv.getValue1() + t.getSize() + need);
                            }
                            break;
                        case "ORDERNO":
                            pw.println(kv.getValue1() + t.getOrderno() + need);
                            break;
                        // BARCODE, QRCODE and TAG_NUMBER all print the tag id. They differ only
                        // through the command prefix each key holds in value1.
                        case "BARCODE":
                            pw.println(kv.getValue1() + t.getTag_id() + need);
                            break;
                        case "QRCODE":
                            pw.println(kv.getValue1() + t.getTag_id() + need);
                            break;
                        case "TAG_NUMBER":
                            pw.println(kv.getValue1() + t.getTag_id() + need);
                            break;
                        case "PCS":
                            if (t.getPcs() != 0) {
                                pw.println(kv.getValue1() + t.getPcs() + need);
                            }
                            break;
                        case "GWT":
                             // A tag with no stone weight and no stone amount uses the value2
                             // prefix, which lets plain items use a different command from stone
                             // items. For example, swt 0, st_amount 0 and gwt 5 gives value2 +
                             // weight(5), while swt 0.2 gives value1 + weight(5). A zero weight
                             // prints nothing in either case.
                             if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                 if (t.getGwt() != 0) {
                                pw.println(kv.getValue2() + Support.weight(t.getGwt()) + need);
                            }
                             } else {
                                 if (t.getGwt() != 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getGwt()) + need);
                            }
                             }
                            
                            break;
                        case "SWT":
                            if (t.getSwt() != 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getSwt()) + need);
                            }
                            break;
                        case "DIA":
                            if (t.getDia() != 0) {
                                pw.println(kv.getValue1() + t.getDia() + need);
                            }
                            break;
                        case "NWT":
                             if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                  // For plain items NWT also needs a non-empty value2, so leaving
                                  // value2 empty hides net weight on plain tags. A null value2
                                  // would throw and end the job.
                                  if (t.getNwt() != 0 && !kv.getValue2().isEmpty()) {
                                pw.println(kv.getValue2() + Support.weight(t.getNwt()) + need);
                            }
                             } else {
                                 if (t.getNwt() != 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getNwt()) + need);
                            }
                             }

                            break;
                        case "W_PER":
                            // W_PER follows the same value2/value1 choice, but the percentage is
                            // concatenated raw without going through Support.weight.
                            if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                if (t.getW_per() != 0) {
                                pw.println(kv.getValue2() + t.getW_per() + need);
                            }
                            }else{
                                if (t.getW_per() != 0) {
                                pw.println(kv.getValue1() + t.getW_per() + need);
                            }
                            }
                            
                            break;
                        case "DIR_W":
                            if (t.getDir_w()!= 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getDir_w()) + need);
                            }
                            break;
                        case "TOTAL_W":
                            // TOTAL_W, TOTAL_WT, MCPG and TOTAL_MC all use the same
                            // plain-versus-stone prefix choice as GWT.
                            if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                if (t.getTot_w() != 0) {
                                pw.println(kv.getValue2() + Support.weight(t.getTot_w()) + need);
                            }
                            } else {
                                 if (t.getTot_w() != 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getTot_w()) + need);
                            }
                            }
                            
                            break;
                        case "TOTAL_WT":
                            if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                // The sum nwt + tot_w is printed, but the condition checks nwt
                                // alone. For example, nwt 10 and tot_w 0.5 prints weight(10.5),
                                // while nwt 0 and tot_w 0.5 prints nothing.
                                if (t.getNwt() != 0) {
                                pw.println(kv.getValue2() + Support.weight(t.getNwt() + t.getTot_w()) + need);//add total col as weight
                            }
                                
                            }else{
                                 if (t.getNwt() != 0) {
                                pw.println(kv.getValue1() + Support.weight(t.getNwt() + t.getTot_w()) + need);//add total col as weight
                            }
                            }
                            break;
                        case "MCPG":
                            if(t.getSwt() == 0 && t.getSt_amount() == 0){
                                if (t.getMcpg() != 0) {
                                // Charge values are formatted through Support.amount, not
                                // Support.weight.
                                pw.println(kv.getValue2() + Support.amount(t.getMcpg()) + need);
                            }
                            }else{
                                if (t.getMcpg() != 0) {
                                pw.println(kv.getValue1() + Support.amount(t.getMcpg()) + need);
                            }
                            }
                            break;
                        case "DIR_MC":
                            if (t.getDir_mc() != 0) {
                                pw.println(kv.getValue1() + Support.amount(t.getDir_mc()) + need);
                            }
                            break;
                        case "TOTAL_MC":
                            if (t.getSwt() == 0 && t.getSt_amount() == 0) {
                                if (t.getTot_mc() != 0) {
                                pw.println(kv.getValue2() + Support.amount(t.getTot_mc()) + need);
                            }
                            }else{
                                 if (t.getTot_mc() != 0) {
                                pw.println(kv.getValue1() + Support.amount(t.getTot_mc()) + need);
                            }
                            }
                            break;
                        case "STONE_AMOUNT":
                            // STONE_AMOUNT always uses value1, because only tags with a stone
                            // amount ever reach output here.
                            if (t.getSt_amount() != 0) {
                                pw.println(kv.getValue1() + Support.amount(t.getSt_amount()) + need);
                            }
                            break;
                        default:
                    }
                }

                // Closes the label started by CLS. The copies string is written as the PRINT count
                // with no check, so "2" produces "PRINT 2,1".
                pw.println("PRINT " + copies + ",1");
            }
            // Closing flushes the buffered lines, so the file on disk is complete before printTag
            // is called with the same base name "TagPrint".
            pw.close();

            DirectTagPrint.printTag(printer_name, "TagPrint");

        } catch (NullPointerException | IOException ex) {
            // Both caught exception types are passed to the shared error display. Other runtime
            // exceptions propagate to the caller.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // On the normal path pw is already closed. Calling close again on a PrintWriter has no
            // effect, so this line only matters after an exception.
            if (pw != null) {
                pw.close();
            }
        }
    }

}
