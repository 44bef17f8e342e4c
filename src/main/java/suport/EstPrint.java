/*
 * Builds a plain-text jewellery estimation slip and sends it to a printer. printEstSlip loads the
 * date format from app_data/properties.yaml and writes a Windows batch file that copies the slip
 * text to the printer path. It then opens EstPrint.txt into the static writer pw and picks one of
 * two pipelines. Style 5 runs estHesdPrint5, estContent5 and estBottomPrint5, which merge similar
 * products and list their tag numbers at the end. Every other style runs estHesdPrint, estContent
 * and estBottomPrint, where the content step returns a flat-rate total for the footer. All helpers
 * write through pw, so they only work between its opening and closing in printEstSlip.
 */
package suport;

import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.Support.amount;
import static com.logics.Support.amountDouble;
import static com.logics.Support.amountFinal;
import static com.logics.Support.weight;
import static com.logics.Support.weightDouble;

import com.logics.EstFill;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.yaml.snakeyaml.Yaml;

import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

public class EstPrint {

	/**
	 * One shared parser, reused on every printEstSlip call to read the properties file.
	 */
	static Yaml yaml = new Yaml();
	private static String estPrinterPath = "";
	/**
	 * Reloaded from the YAML file on every print; only the EST_dateFormat key is read here.
	 */
	private static Map<String, String> get_properties_data;
	/**
	 * pw is opened by printEstSlip and used by every private print helper, so a helper called
	 * outside that window writes to a closed or null writer.
	 */
	private static PrintWriter bat_file, pw;

	/**
	 * Formatters for a 42-column slip width; each alignment mode lays out one, two or more fields
	 * across that width.
	 */
	static EstFill alignLeft = new EstFill(42, EstFill.Alignment.LEFT);
	static EstFill alignCenter = new EstFill(42, EstFill.Alignment.CENTER);
	static EstFill alignRight = new EstFill(42, EstFill.Alignment.RIGHT);
	static EstFill alignBoth = new EstFill(42, EstFill.Alignment.BOTH);
	static EstFill alignFour = new EstFill(42, EstFill.Alignment.FOUR);
	/**
	 * The 35-column formatters are used only for the stone table and its headers inside the
	 * content sections.
	 */
	static EstFill alignFive = new EstFill(35, EstFill.Alignment.FIVE);
	static EstFill alignLeft35 = new EstFill(35, EstFill.Alignment.LEFT);
	static EstFill alignBoth35 = new EstFill(35, EstFill.Alignment.BOTH);
	static EstFill alignR3 = new EstFill(35, EstFill.Alignment.R3);

	/**
	 * Writes the whole slip and then loops dupli times for the print step, so dupli of 0 writes
	 * the files but prints nothing. est_style 5 uses the merged layout; any other value goes
	 * through the style switch in estHesdPrint, estContent and estBottomPrint. Only
	 * NullPointerException and IOException are caught and reported; any other runtime exception
	 * propagates to the caller.
	 */
	@SuppressWarnings("unchecked")
	public static void printEstSlip(ObservableList<TotalProducts> totals, ObservableList<TagProducts> products,ObservableList<TagStones> stones, int dupli,
			int est_id, int est_style, int show_rate, String rates, String branch_name, String branch_phone,
			String sm_name, String phone_no, String gst_no, String name, String address, int offer, double flat_rate,
			String greetings, String soft_path, String printer_path, int print_type) {
		try {

			Timestamp ts = new Timestamp(System.currentTimeMillis());
			String path = "app_data/properties.yaml";
			try (FileInputStream in = new FileInputStream(new File(path))) {
				get_properties_data = yaml.load(in);
			}
			// If EST_dateFormat is absent, get returns null and the SimpleDateFormat constructor
			// throws a NullPointerException, which the catch below reports.
			DateFormat df = new SimpleDateFormat(get_properties_data.get("EST_dateFormat"));
			String soft_date = df.format(ts);

			// The batch text copies soft_path\EstPrint.txt to printer_path and then exits. For
			// example, soft_path C:\soft and printer_path \\PC\EPSON give "copy
			// C:\soft\EstPrint.txt \\PC\EPSON".
			estPrinterPath = "copy " + soft_path + "\\EstPrint.txt " + printer_path + "\nexit";

			// The batch file is written and closed before the slip text exists. It only names
			// EstPrint.txt, so the order does not matter until the batch is run.
			bat_file = new PrintWriter(new FileWriter(soft_path + "/EstPrinterBatchFile.bat"));
			bat_file.print(estPrinterPath);
			bat_file.close();

			// Opening EstPrint.txt with a plain FileWriter truncates it, so each call replaces the
			// previous slip.
			pw = new PrintWriter(new FileWriter(soft_path + "/EstPrint.txt"));
			
			if(est_style == 5){
				estHesdPrint5(est_id, soft_date, branch_name, branch_phone, sm_name);
				estContent5(products);
				estBottomPrint5(totals);	
			}else{
				// Header, body and footer must run in this order because each appends to the same
				// writer. The body's return value feeds the footer's flat-rate total.
				estHesdPrint(est_id, est_style, show_rate, greetings, rates, soft_date, branch_name, branch_phone,sm_name, products, offer, flat_rate);
				double tot_amount = estContent(est_style,offer,flat_rate, products,stones );
				estBottomPrint(est_style,offer,tot_amount, totals);
			}
			
			// The slip must be closed and flushed before any print step reads the file.
			pw.close();
			for (int i = 0; i < dupli; i++) {
				if(print_type ==1){
					System.out.println("printer_path: "+printer_path);
				}else{
					String[] command = { "", "", "", soft_path + "" };
					Runtime.getRuntime().exec(command);
				}
			}

		} catch (NullPointerException | IOException ex) {
			// Errors are reported through the shared handler; the files may be left partly
			// written.
			findErrorThenShowException(ex);
		} finally {
			// This also covers failures after pw was opened; closing a PrintWriter that is already
			// closed has no effect.
			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * Reads the cell at the given column and row through the column's observable value and
	 * converts it with toString. A null cell value throws a NullPointerException.
	 */
	private static String getValueAt(TableView<TotalProducts> table, int column, int row) {
		return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
	}

	/**
	 * Header for style 5: branch, phone and title centred, salesman name right-aligned, then
	 * estimate id and date on one line. It ends with the column legend that estContent5 fills.
	 */
	private static void estHesdPrint5(int est_id, String soft_date, String branch_name, String branch_phone, String sm_name){
		pw.print(alignCenter.format(branch_name));
		pw.print(alignCenter.format(branch_phone));
		pw.println(alignCenter.format("---ESTIMATION---"));
		
		pw.print(alignRight.format("" + sm_name));
		pw.print(alignBoth.format("" + est_id, "Date: " + soft_date));
		pw.print(alignCenter.format("------------------------------------------"));
		pw.print(alignRight.format("Sno  %      Rate       Mc Per Gr  Amount  "));
		pw.print(alignCenter.format("------------------------------------------"));
	}
	
	/**
	 * Tag numbers collected by estContent5 and consumed by estBottomPrint5; each tag is followed
	 * by a comma.
	 */
	private static String tags = "";
	/**
	 * Merges products into one line per key, then prints each merged line in two forms: piece
	 * items get one line plus GST, weight items get two lines plus GST. The returned total is the
	 * local tot_amt.
	 */
	private static double estContent5(ObservableList<TagProducts> collect_products){
		double tot_amt = 0.0;
		// Cleared here so tags from an earlier slip are not carried into this one.
		tags = "";
		
		// Products with the same name, wastage and making charge are summed into one line
		Map<String, TagProducts> totals = new HashMap<>();

		for (TagProducts tp : collect_products) {
			tags += tp.getTagno()+",";
            // The key joins product name, wastage percent and per-gram making charge as text. For
            // example, "RING", 12.0 and 450.0 give "RING12.0450.0", so two rings differing only in
            // rate still merge.
            String key = tp.getProduct()+tp.getW_per()+tp.getMcpg();
            if(totals.containsKey(key)){
                // existingSum is always a new object created below, so the additions change the
                // merged copy and not the caller's TagProducts.
                TagProducts existingSum = totals.get(key);
                existingSum.setPcs(existingSum.getPcs() + tp.getPcs());
    			// Pieces-type items add nothing to the merged weight, so a piece item and a weight
    			// item with the same key keep the weight of the weight items only.
    			if(tp.getIs_pc() ==1){
                existingSum.setGwt(weightDouble(existingSum.getGwt() + 0.0));
    			}else{
                existingSum.setGwt(weightDouble(existingSum.getGwt() + tp.getGwt()));
    			}
                // Each sum is rounded through amountDouble at every step, so a merged line carries
                // rounded running totals rather than one rounding at the end.
                existingSum.setAmount(amountDouble(existingSum.getAmount() + tp.getAmount()));
                existingSum.setTax_amount(amountDouble(existingSum.getTax_amount() + tp.getTax_amount()));
                existingSum.setGst_amount(amountDouble(existingSum.getGst_amount() + tp.getGst_amount()));
                existingSum.setNet_amount(amountDouble(existingSum.getNet_amount() + tp.getNet_amount()));
            }
            else{
    			// The first entry of a pieces-type key is created with zeros in the slots that the
    			// weight branch fills from gwt, rate, w_per, mcpg and dir_mc. The is_pc flag is
    			// set again because the constructor call does not take it.
    			if(tp.getIs_pc() ==1){
                    totals.put(key, new TagProducts(tp.getProduct(),tp.getPcs(),0.0,0.0,0.0,0.0,0.0,tp.getAmount(), tp.getTax_amount(),tp.getGst_amount(), tp.getNet_amount()));
                    totals.get(key).setIs_pc(1);
    			}else{
                    totals.put(key, new TagProducts(tp.getProduct(),tp.getPcs(),tp.getGwt(),tp.getRate(),tp.getW_per(),tp.getMcpg(),tp.getDir_mc(),tp.getAmount(),tp.getTax_amount(),tp.getGst_amount(), tp.getNet_amount()));
    			}
            }
        }
		// The lines come from HashMap.values(), so their print order does not follow the order of
		// the input products.
		ObservableList<TagProducts> list = FXCollections.observableArrayList(totals.values());
		
		
		String wt = "";
		String wp = "";
		String mc = "";
		int size = list.size();
		for(TagProducts pr : list){
			// A zero weight prints as an empty field, while a zero wastage or making charge prints
			// as "0".
			if (pr.getGwt() != 0.0) {
				wt = weight(pr.getGwt());
			} else {
				wt = "";
			}
			
			if (pr.getW_per() != 0.0) {
				wp = amountFinal(pr.getW_per()) + " %";
			} else {
				wp = "0";
			} 
			
			if (pr.getMcpg() != 0.0) {
				System.out.println("pr.getDir_mc(): "+pr.getDir_mc());
				System.out.println(""+pr.getMcpg());
				// A positive per-gram charge is shown as is; a negative one is replaced by the
				// item's total making charge.
				if(pr.getMcpg()>0.0){

					mc = amountFinal(pr.getMcpg());
				}else{
					mc = amountFinal(pr.getTot_mc());
				}
			} else {
				mc = "0";
			}
			
			// Pieces-type lines show the taxable amount in the weight position of the first line
			// and skip the second line.
			if (pr.getIs_pc() == 1) {
				pw.print(alignFour.formatSil1stLine(String.valueOf(pr.getPcs()), pr.getProduct(), "",
						amount(pr.getTax_amount())));
				pw.print(alignBoth.format("", amount(pr.getGst_amount())));
				// The per-line net amount is printed only when there is more than one merged line;
				// with a single line, the footer total already shows it.
				if(size>1){
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));
				}
			} else {
				pw.print(alignFour.formatSil1stLine(String.valueOf(pr.getPcs()), pr.getProduct(), "", wt));
				pw.print(alignFour.formatSil2ndLine(wp, String.valueOf(pr.getRate()), mc,
						amount(pr.getTax_amount())));
				pw.print(alignBoth.format("", amount(pr.getGst_amount())));
				if(size>1){
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));
				}
			}
		}
		return tot_amt;
	}
	/**
	 * Prints one footer block per totals row: quantity and weight, net total, then the tags from
	 * estContent5. It needs estContent5 to have run first with at least one product, or the comma
	 * removal has no character to delete.
	 */
	private static void estBottomPrint5(ObservableList<TotalProducts> collect_totals){
		for (TotalProducts tp : collect_totals) {
			pw.print(alignCenter.format("------------------------------------------"));
			pw.print(alignBoth.format("  Qty:-" + tp.getTot_qty(),
					"Total Weight:- " + weight(tp.getGross_wt()) + "(Grams)"));
			pw.println(alignBoth.format("  Total Amount:-", amount(tp.getNet_amount())));
			StringBuilder sb = new StringBuilder(tags);
	        // Drops the comma left after the last tag, so "A1,A2," becomes "A1,A2".
	        tags = String.valueOf(sb.deleteCharAt(sb.length() - 1));
			pw.println(alignBoth.format("Tag Numbers : ", tags));
			pw.print(alignLeft.format(""));
		}
	}

	/**
	 * Shared header for every style except 5. Style 6 omits the branch phone, greetings and the
	 * metal-rate line are optional, and styles 1 and 3 add their own section below the id and
	 * date.
	 */
	private static void estHesdPrint(int est_id, int est_style, int show_rate, String greetings, String rates,String soft_date, String branch_name, String branch_phone,
			String sm_name,ObservableList<TagProducts> products,int offer, double flat_rate){
		pw.print(alignCenter.format(branch_name));
		if (est_style != 6) {
			pw.print(alignCenter.format(branch_phone));
		}
		pw.println(alignCenter.format("---ESTIMATION---"));
		if (!greetings.isEmpty()) {
			pw.print(alignCenter.format("*** " + greetings + " ***"));
		}
		if (show_rate == 1) {
			pw.print(alignLeft.format(rates));
		}
		pw.print(alignRight.format("" + sm_name));
		pw.print(alignBoth.format("" + est_id, "Date: " + soft_date));
		// Style 1 prints a two-line column legend that matches the two lines estContent writes per
		// product. Style 3 prints a rate banner, and all other styles add nothing.
		switch (est_style) {
		case 1:
			pw.print(alignCenter.format("------------------------------------------"));
			pw.print(alignRight.format("Sno Product Name           TagNo  Weight  "));
			pw.print(alignRight.format("Wastage     Rate       Mc Amount  Amount  "));
			pw.print(alignCenter.format("------------------------------------------"));
			break;

		case 3:

			// The lineNo latch makes the banner print only for the first product. With an offer,
			// the banner shows the flat rate; otherwise, it shows that product's rate multiplied
			// by 8.
			int lineNo = 1;
			for (TagProducts pr : products) {
				if (lineNo == 1) {
					pw.print(alignCenter.format("------------------------------------------"));
					if (offer == 1) {
						pw.print(alignRight.format("FLAT RATE " + flat_rate + "/-"));
						pw.print(alignCenter.format("------------------------------------------"));
					} else {
						pw.print(alignRight
								.format("SEVARI " + pr.getMainproduct() + " RATE " + (pr.getRate() * 8.0) + "/-"));
					}
				}
				lineNo = 2;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a "Metal Rate: " label from column 7 of the table. Each row overwrites the result, so
	 * only the last row's value remains. An empty table gives "", and an unparsable cell is
	 * reported and leaves the last good value.
	 */
	private static String findMetalRates(TableView tbl_table) {
		String rates = "";
		try {
			int qty = tbl_table.getItems().size();
			if (qty != 0) {
				for (int row = 0; row < qty; row++) {
					rates = "Metal Rate: " + Double.valueOf(getValueAt(tbl_table, 7, row));
				}
			}
		} catch (NullPointerException | NumberFormatException ex) {
			findErrorThenShowException(ex);
		}
		return rates;
	}

	/**
	 * Prints one block per product in the layout chosen by est_style. A style outside 0 to 6
	 * prints no product lines. The returned total is non-zero only for style 3 with an offer,
	 * where it is the sum of the flat-rate amounts.
	 */
	private static double estContent(int est_style,int offer,double flat_rate,ObservableList<TagProducts> collect_products,ObservableList<TagStones> collect_stones ){
		
		double tot_amt = 0.0;
		for (TagProducts pr : collect_products) {
			switch (est_style) {
			case 0:

				pw.print(alignCenter.format("------------------------------------------"));
				pw.print(alignBoth.format("Product Name:" + pr.getPcs() + " " + pr.getProduct(), pr.getPurity()));
				pw.print(alignCenter.format("------------------------------------------"));
				pw.println(alignBoth.format(" Tag No:" + pr.getTagno(), "HUID:" + pr.getHuid()));

				pw.print(alignBoth.format("   Gross Weight :", weight(pr.getGwt())));
				// The stone or beads deduction and net weight appear only when there is a stone
				// weight. Product names containing BEED or KALIPOTH get the beads label.
				if (pr.getSwt() != 0) {
					if (pr.getProduct().contains("BEED") || pr.getProduct().contains("KALIPOTH")) {
						pw.print(alignBoth.format("   Beeds Weight :", weight(pr.getSwt())));
					}else{
						pw.print(alignBoth.format("   Stone Weight :", weight(pr.getSwt())));
					}
					pw.print(alignBoth.format("   Net   Weight :", weight(pr.getNwt())));
					pw.print(alignRight.format("----------"));
				}
				pw.print(alignBoth.format("   Value Add    :", amountFinal(pr.getW_per()) + "% - " + weight(pr.getTot_w())));
				pw.print(alignRight.format("----------"));
				pw.print(alignBoth.format("   Total Weight :", weight(pr.getTot_weight())));
				pw.print(alignRight.format("----------"));
				pw.print(alignBoth.format(" Cost of " + pr.getMainproduct() + "(" + pr.getRate() + "",
						amount(pr.getMetal_amount())));
				// The whole stone list is printed under each product that has stone weight or
				// stone amount, not only the stones of that product. A stone with zero weight
				// shows its piece count in the weight column.
				if (pr.getSt_amount() != 0 || pr.getSwt() != 0) {
					pw.print(alignLeft35.format("-----------------------------------"));
					pw.print(alignLeft35.format("Stone  Wt.   Uom   Rate    Amount  "));
					pw.print(alignLeft35.format("-----------------------------------"));
					for (TagStones st : collect_stones) {
						if (st.getWeight() != 0) {
							pw.print(alignFive.format(" " + st.getCode(), st.getCarets() + st.getGrams() + "",
									st.getUom(), st.getRate(), amount(st.getAmount())));
						} else {
							pw.print(alignFive.format(" " + st.getCode(), st.getPcs() + "", st.getUom(), st.getRate(),
									amount(st.getAmount())));
						}
					}
				}
				if (pr.getTot_mc() != 0) {
					pw.println(alignBoth.format("   Making Charges :", amountFinal(pr.getMcpg()) + " - " + amount(pr.getTot_mc())));
				}
				pw.print(alignBoth.format("   Amount :", amount(pr.getAmount())));
				// GST is split evenly over two lines. For example, 3% and 300 print as two lines
				// of 1.5% and 150 each.
				pw.print(alignBoth.format("" + amount(pr.getGst_per()/2) + "%:", amount(pr.getGst_amount()/2)));
				pw.print(alignBoth.format("" + amount(pr.getGst_per()/2) + "%:", amount(pr.getGst_amount()/2)));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;
			// Compact two-line product layout that matches the style 1 legend: count, name, tag
			// and weight, then wastage weight, rate, making charge and amount.
			case 1:
				pw.print(alignFour.formatSil1stLine(String.valueOf(pr.getPcs()), pr.getProduct(), pr.getTagno(),
						weight(pr.getGwt())));
				pw.print(alignFour.formatSil2ndLine(weight(pr.getTot_w()), String.valueOf(pr.getRate()),
						amount(pr.getTot_mc()), amount(pr.getAmount())));
				pw.print(alignBoth.format("" + amount(pr.getGst_per()/2) + "%:", amount(pr.getGst_amount()/2)));
				pw.print(alignBoth.format("" + amount(pr.getGst_per()/2) + "%:", amount(pr.getGst_amount()/2)));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;
			// Style 2 prints the rate per gram above each product and marks the deductions (-) and
			// the value added (+). Stones are listed without the table header, and GST is printed
			// as a single amount.
			case 2:
				pw.println(alignCenter.format(""));
				pw.println(alignCenter.format(pr.getMainproduct() + " RATE: " + pr.getRate() + " /Gram"));
				pw.print(alignCenter.format("------------------------------------------"));

				pw.print(alignBoth.format("  Product Name:" + pr.getPcs() + " " + pr.getProduct(), pr.getPurity()));
				pw.print(alignCenter.format("------------------------------------------"));
				pw.println(alignBoth.format("   Tag No:" + pr.getTagno(), "HUID:" + pr.getHuid()));

				pw.print(alignBoth.format("     Gross Weight :", weight(pr.getGwt())));
				if (pr.getSwt() != 0.0) {
					if (pr.getProduct().contains("BEED") || pr.getProduct().contains("KALIPOTH")) {
						pw.print(alignBoth.format("     Beeds Weight :", "(-)  " + weight(pr.getSwt())));
					}else{
						pw.print(alignBoth.format("     Stone Weight :", "(-)  " + weight(pr.getSwt())));
					}
                    pw.print(alignBoth.format("     Net   Weight :", weight(pr.getNwt())));
					pw.print(alignRight.format("----------"));
				}
				pw.print(alignBoth.format("     Value Add    :", "(+)  " + weight(pr.getTot_w())));
				pw.print(alignRight.format("----------"));
				pw.print(alignBoth.format("     Total Weight :", weight(pr.getTot_weight())));
				pw.print(alignRight.format("----------"));
				pw.println(alignBoth.format("       Total Cost :", amount(pr.getMetal_amount())));
				if (pr.getTot_mc() != 0.0) {
					pw.println(alignBoth.format("     Making Charges :", amount(pr.getTot_mc())));
				}

				// Stones are shown when either the stone amount or the stone weight is non-zero,
				// and the stone amount line only when the amount itself is non-zero.
				if (!(pr.getSt_amount() == 0.0 && pr.getSwt() == 0.0)) {
					if (pr.getSt_amount() != 0.0) {
						pw.println(alignBoth.format("      Stone Amount :", amount(pr.getSt_amount())));
					}

					for (TagStones st : collect_stones) {
						if (st.getWeight() != 0.0) {
							pw.print(alignFive.format(" " + st.getCode(), st.getCarets() + st.getGrams() + "",
									st.getUom(), st.getRate(), amount(st.getAmount())));
						} else {
							pw.print(alignFive.format(" " + st.getCode(), st.getPcs() + "", st.getUom(), st.getRate(),
									amount(st.getAmount())));
						}
					}
				}
				pw.print(alignBoth.format("       Amount :", amount(pr.getAmount())));
				pw.print(alignBoth.format("", amount(pr.getGst_amount())));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;

			case 3:

				// In offer mode, the amount is gross weight times the flat rate. For example, 10.5
				// g at 6000 prints 63000 and adds it to tot_amt for the footer.
				if (offer == 1) {
					pw.print(alignBoth.format("" + pr.getPcs() + "        Tag No:" + pr.getTagno(), ""));
					pw.print(alignBoth.format(" " + pr.getProduct() + " - " + pr.getPurity() + ":", weight(pr.getGwt())));
					pw.println(alignBoth.format(" Amount             :", amountFinal(pr.getGwt() * flat_rate)));
					tot_amt += (pr.getGwt() * flat_rate);
				} else {
					pw.print(alignCenter.format("------------------------------------------"));

					pw.print(alignBoth.format("Product Name:" + pr.getPcs() + " " + pr.getProduct(), pr.getPurity()));
					pw.print(alignCenter.format("------------------------------------------"));
					pw.println(alignBoth.format(" Tag No:" + pr.getTagno(), "HUID:" + pr.getHuid()));

					pw.print(alignBoth.format("   Gross Weight :", weight(pr.getGwt())));
					// Unlike styles 0 and 2, this layout always uses the beads label, whatever the
					// product name.
					if (pr.getSwt() != 0) {
						pw.print(alignBoth.format("   Beeds Weight :", weight(pr.getSwt())));
						pw.print(alignBoth.format("   Net   Weight :", weight(pr.getNwt())));
						pw.print(alignRight.format("----------"));
					}
					pw.print(alignBoth.format("   Value Add    :", weight(pr.getTot_w())));
					pw.print(alignRight.format("----------"));
					pw.print(alignBoth.format("   Total Weight :", weight(pr.getTot_weight())));
					pw.print(alignRight.format("----------"));

					if (pr.getSt_amount() != 0 || pr.getSwt() != 0) {
						pw.print(alignLeft35.format("-----------------------------------"));
						pw.print(alignLeft35.format("Stone  Wt.   Uom   Rate    Amount  "));
						pw.print(alignLeft35.format("-----------------------------------"));
						for (TagStones st : collect_stones) {
							if (st.getWeight() != 0) {
								pw.print(alignFive.format(" " + st.getCode(), st.getCarets() + st.getGrams() + "",
										st.getUom(), st.getRate(), amount(st.getAmount())));
							} else {
								pw.print(alignFive.format(" " + st.getCode(), st.getPcs() + "", st.getUom(),
										st.getRate(), amount(st.getAmount())));
							}
						}
					}
					// Making charges are printed even when zero, and GST is not shown in this
					// style.
					pw.println(alignBoth.format("   Making Charges :", amount(pr.getTot_mc())));
					pw.println(alignBoth.format(" Amount             :", amountFinal(pr.getAmount())));
				}
				pw.println(alignCenter.format(""));

				break;

			case 4:

				pw.print(alignLeft.format(pr.getMainproduct() + " RATE: " + pr.getRate() + " /Gram"));
				pw.print(alignCenter.format("------------------------------------------"));
				pw.print(alignBoth.format("  Product Name:" + pr.getPcs() + " " + pr.getProduct(), pr.getPurity()));
				pw.print(alignCenter.format("------------------------------------------"));
				pw.println(alignBoth.format("   Tag No:" + pr.getTagno(), "HUID:" + pr.getHuid()));

				pw.print(alignBoth.format("     Gross Weight :", weight(pr.getGwt())));
				if (pr.getSwt() != 0.0) {
					if (pr.getProduct().contains("BEED") || pr.getProduct().contains("KALIPOTH")) {
						pw.print(alignBoth.format("     Beeds Weight :", "(-)  " + weight(pr.getSwt())));
					}else{
						pw.print(alignBoth.format("     Stone Weight :", "(-)  " + weight(pr.getSwt())));
					}
                    pw.print(alignBoth.format("     Net   Weight :", weight(pr.getNwt())));
					pw.print(alignRight.format("----------"));
				}
				pw.print(alignBoth.format("     Value Add    :", "(+)  " + weight(pr.getTot_w())));
				pw.print(alignRight.format("----------"));
				pw.print(alignBoth.format("     Total Weight :", weight(pr.getTot_weight())));
				pw.print(alignRight.format("----------"));
				pw.println(alignBoth.format("       Total Cost :", amount(pr.getMetal_amount())));
				if (pr.getTot_mc() != 0.0) {
					pw.println(alignBoth.format("     Making Charges :", amount(pr.getTot_mc())));
				}

				if (!(pr.getSt_amount() == 0.0 && pr.getSwt() == 0.0)) {
					if (pr.getSt_amount() != 0.0) {
						pw.println(alignBoth.format("      Stone Amount :", amount(pr.getSt_amount())));
					}
				}
				pw.print(alignBoth.format("       Amount :", amount(pr.getAmount())));
				pw.print(alignBoth.format("", amount(pr.getGst_amount())));
				pw.print(alignRight.format("----------"));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;
			case 5:
				// Pieces-type items print their amount in place of weight and skip the second
				// line. GST is printed once at the full rate.
				if (pr.getIs_pc() == 1) {
					pw.print(alignFour.formatSil1stLine(String.valueOf(pr.getPcs()), pr.getProduct(), pr.getTagno(),
							amount(pr.getAmount())));
				} else {
					pw.print(alignFour.formatSil1stLine(String.valueOf(pr.getPcs()), pr.getProduct(), pr.getTagno(),
							weight(pr.getGwt())));
					pw.print(alignFour.formatSil2ndLine(weight(pr.getTot_w()),
							String.valueOf(pr.getRate()), amount(pr.getTot_mc()),
							amount(pr.getAmount())));
				}
				pw.print(alignBoth.format("" + amount(pr.getGst_per()) + "%:", amount(pr.getGst_amount())));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;
			// Same as style 4's detailed layout, with a blank line and rate above each product,
			// but the HUID is left blank and stones are not listed.
			case 6:
				pw.println(alignCenter.format(""));
				pw.println(alignCenter.format(pr.getMainproduct() + " RATE: " + pr.getRate() + " /Gram"));
				pw.print(alignCenter.format("------------------------------------------"));

				pw.print(alignBoth.format("  Product Name:" + pr.getPcs() + " " + pr.getProduct(), pr.getPurity()));
				pw.print(alignCenter.format("------------------------------------------"));
				pw.println(alignBoth.format("   Tag No:" + pr.getTagno(), ""));

				pw.print(alignBoth.format("     Gross Weight :", weight(pr.getGwt())));
				if (pr.getSwt() != 0.0) {
					if (pr.getProduct().contains("BEED") || pr.getProduct().contains("KALIPOTH")) {
						pw.print(alignBoth.format("     Beeds Weight :", "(-)  " + weight(pr.getSwt())));
					}else{
						pw.print(alignBoth.format("     Stone Weight :", "(-)  " + weight(pr.getSwt())));
					}
                    pw.print(alignBoth.format("     Net   Weight :", weight(pr.getNwt())));
					pw.print(alignRight.format("----------"));
				}
				pw.print(alignBoth.format("     Value Add    :", "(+)  " + weight(pr.getTot_w())));
				pw.print(alignRight.format("----------"));
				pw.print(alignBoth.format("     Total Weight :", weight(pr.getTot_weight())));
				pw.print(alignRight.format("----------"));
				pw.println(alignBoth.format("       Total Cost :", amount(pr.getMetal_amount())));
				if (pr.getTot_mc() != 0.0) {
					pw.println(alignBoth.format("     Making Charges :", amount(pr.getTot_mc())));
				}

				if (!(pr.getSt_amount() == 0.0 && pr.getSwt() == 0.0)) {
					if (pr.getSt_amount() != 0.0) {
						pw.println(alignBoth.format("      Stone Amount :", amount(pr.getSt_amount())));
					}
				}
				pw.print(alignBoth.format("       Amount :", amount(pr.getAmount())));
				pw.print(alignBoth.format("", amount(pr.getGst_amount())));
				pw.println(alignBoth.format("   Net Amount :", amount(pr.getNet_amount())));

				break;
			}
		}
		
		return tot_amt;
		
	}

	
	/**
	 * Prints one footer block per totals row, each opened by a separator and closed with a blank
	 * line. Styles 0 and 1 show quantity, weight, net total and any discount. Style 2 shows them
	 * only when the quantity is above 1, and style 3 uses amt in offer mode.
	 */
	private static void estBottomPrint(int est_style,int offer,double amt,ObservableList<TotalProducts> collect_totals){
		for (TotalProducts tp : collect_totals) {
			pw.print(alignCenter.format("------------------------------------------"));
			
			switch (est_style) {
			case 0:
				pw.print(alignBoth.format("  Qty:-" + tp.getTot_qty(),"Total Weight:- " + weight(tp.getGross_wt()) + "(Grams)"));
				pw.print(alignBoth.format("  Total Amount:-", amount(tp.getNet_amount())));
				if(tp.getDiscount() != 0.0){
				pw.print(alignBoth.format("  Available Discount:-", amount(tp.getDiscount())));
				}
				break;

			case 1:
				pw.print(alignBoth.format("  Qty:-" + tp.getTot_qty(),"Total Weight:- " + weight(tp.getGross_wt()) + "(Grams)"));
				pw.print(alignBoth.format("  Total Amount:-", amount(tp.getNet_amount())));
				if(tp.getDiscount() != 0.0){
				pw.print(alignBoth.format("  Available Discount:-", amount(tp.getDiscount())));
				}				
				break;

			case 2:
				// For a single item, the style 2 product block already shows its net amount, so
				// the totals are skipped.
				if (tp.getTot_qty() > 1) {
					pw.print(alignBoth.format("  Qty:-" + tp.getTot_qty(),"Total Weight:- " + weight(tp.getGross_wt()) + "(Grams)"));
					pw.print(alignBoth.format("  Total Amount:-", amount(tp.getNet_amount())));
					if(tp.getDiscount() != 0.0){
							pw.print(alignBoth.format("  Available Discount:-", amount(tp.getDiscount())));
					}
				}
				break;

			case 3:
				pw.print(alignBoth.format("  Qty:-" + tp.getTot_qty(),"Total Weight:- " + weight(tp.getGross_wt()) + "(Grams)"));
				// amt is the flat-rate sum returned by estContent. Without an offer, the footer
				// uses the row's amount instead of its net amount.
				if (offer == 1) {
					pw.print(alignBoth.format("  Total Amount:-", amountFinal(amt)));
				} else {
					pw.print(alignBoth.format("  Total Amount:-", amountFinal(tp.getAmount())));
				}
				pw.println(alignCenter.format("------------------------------------------"));
				pw.print(alignCenter.format("--- Thank You For Shopping With Us ---"));
				pw.print(alignCenter.format("*** Visit Again ***"));
				break;

			// Styles 4, 5 and 6 print only the separator and the trailing blank line.
			default:
				break;
			}

			pw.print(alignLeft.format(""));
		}

	}
	

}
