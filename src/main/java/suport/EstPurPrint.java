/*
 * Produces a purchase estimate slip as a plain text file, plus a Windows batch file that copies it
 * to a printer path. The date format is read from a YAML properties file. The batch command is
 * written, then header, item lines and totals go through a shared static PrintWriter using
 * fixed-width EstFill formatters. An external command is then started once per duplicate. The
 * writer and properties sit in static fields, so calls must not overlap, and the writing helpers
 * work only while printEstPurSlip has pw open.
 */
package suport;

import com.logics.EstFill;
import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import javafx.collections.ObservableList;

import org.yaml.snakeyaml.Yaml;

import pojo.soft.EstPur;
import pojo.soft.EstPurTotals;

public class EstPurPrint {

    static Yaml yaml = new Yaml();
    private static String estPrinterPath = "";
    /**
     * Reloaded from properties.yaml on each slip; supplies the EST_dateFormat pattern.
     */
    private static Map<String, String> get_properties_data;
    private static PrintWriter bat_file;
    /**
     * Shared by the helper methods; it is valid only between its opening in printEstPurSlip and
     * its close.
     */
    private static PrintWriter pw;

    /**
     * Shared formatters set to a 42-character slip width, each with one alignment mode.
     */
    static EstFill alignLeft = new EstFill(42, EstFill.Alignment.LEFT);
    static EstFill alignCenter = new EstFill(42, EstFill.Alignment.CENTER);
    static EstFill alignRight = new EstFill(42, EstFill.Alignment.RIGHT);
    static EstFill alignBoth = new EstFill(42, EstFill.Alignment.BOTH);
    static EstFill alignFour = new EstFill(42, EstFill.Alignment.FOUR);

    static EstFill alignFive = new EstFill(35, EstFill.Alignment.FIVE);
    static EstFill alignLeft35 = new EstFill(35, EstFill.Alignment.LEFT);
    static EstFill alignBoth35 = new EstFill(35, EstFill.Alignment.BOTH);
    static EstFill alignR3 = new EstFill(35, EstFill.Alignment.R3);

    public static void printEstPurSlip(int dupli, int pur_id, int pur_style, Timestamp ts, String branch_name, String branch_phone, String sm_name, String soft_path, String printer_path, ObservableList<EstPurTotals> collect_totals, ObservableList<EstPur> collect_products) {
        try {
            // A relative path, so it resolves against the working directory.
            String path = "app_data/properties.yaml";
            try (FileInputStream in = new FileInputStream(new File(path))) {
                get_properties_data = yaml.load(in);
            }
            // A missing key or empty YAML causes a NullPointerException, which is caught below and
            // shown through JewelTalkUtils.
            DateFormat df = new SimpleDateFormat(get_properties_data.get("EST_dateFormat"));
            String soft_date = df.format(ts);
            // Windows copy command that sends EstPrint.txt from soft_path to printer_path, then
            // exits the shell.
            estPrinterPath = "copy " + soft_path + "\\EstPrint.txt " + printer_path + "\nexit";
            //create batch file
            bat_file = new PrintWriter(new FileWriter(soft_path + "/EstPrinterBatchFile.bat"));
            bat_file.print(estPrinterPath);
            // The batch file is closed before the slip is written, so it is complete even if slip
            // writing fails.
            bat_file.close();
            //print file
            pw = new PrintWriter(new FileWriter(soft_path + "/EstPrint.txt"));
            // This call order sets the slip layout: header, a block per item, then totals.
            estHesdPrint(pur_id, pur_style, soft_date, branch_name, branch_phone, sm_name);
            purEstContent(pur_style, collect_products);
            estBottomPrint(collect_totals);
            pw.close();
            // One external process is started per duplicate; a dupli of 0 writes both files but
            // starts none.
            for (int i = 0; i < dupli; i++) {
                String[] command = {"", "", "", soft_path + ""};
                Runtime.getRuntime().exec(command);
            }
        } catch (NullPointerException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Closing an already closed PrintWriter does nothing; this covers exceptions thrown
            // before the close above.
            if (pw != null) {
                pw.close();
            }
        }
    }

    /**
     * Writes the branch name and phone centered, the title, the salesman, the estimate id with the
     * date on one line, a rule, and the column titles.
     */
    private static void estHesdPrint(int est_id, int est_style, String soft_date, String branch_name, String branch_phone, String sm_name) {
        pw.print(alignCenter.format(branch_name));
        pw.println(alignCenter.format(branch_phone));
        pw.println(alignLeft.format("RECEIPT QUOTATION"));
        pw.print(alignRight.format("" + sm_name));
        pw.print(alignBoth.format("" + est_id, "Date: " + soft_date));
        pw.print(alignCenter.format("------------------------------------------"));
        pw.print(alignRight.format("Gross Wt   Dust Wt.   Nett Wt.  Amount "));
        switch (est_style) {

        }
    }

    /**
     * Only style 0 writes item lines; any other style leaves the item section empty.
     */
    private static void purEstContent(int est_style, ObservableList<EstPur> collect_products) {
        for (EstPur pr : collect_products) {
            switch (est_style) {
                case 0:
                    pw.print(alignCenter.format("------------------------------------------"));
                    // Rate per gram goes on the left and the purchase type on the right of one
                    // line.
                    pw.print(alignBoth.format("    RATE Per Gram:" + Support.amount(pr.getRate()), pr.getPurchase_type()));
                    pw.print(alignLeft.format(Support.weight(pr.getGwt()) + "     " + Support.weight(pr.getDwt()) + "     " + Support.weight(pr.getNwt())));
                    pw.print(alignRight.format(Support.amount(pr.getTounch()) + "" + Support.weight(pr.getFwt()) + "    " + Support.amountFinal(pr.getFn_amount()) + "/-"));
                    break;
                case 1:
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * One totals block is written per entry, so an empty list prints no totals.
     */
    private static void estBottomPrint(ObservableList<EstPurTotals> collect_totals) {
        for (EstPurTotals tp : collect_totals) {
            pw.print(alignCenter.format(""));
            pw.print(alignCenter.format("------------------------------------------"));
            pw.print(alignLeft.format("Total Weight :- " + Support.weight(tp.getTot_gwt())));
            pw.print(alignBoth.format("        Final Amount:-", Support.amountFinal(tp.getTot_fn_amount()) + "/-"));
            pw.print(alignCenter.format("=========================================="));
            pw.print(alignLeft.format(""));
        }
    }

}
