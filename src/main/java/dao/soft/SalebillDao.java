/*
 * Prices the products on a jewellery sale bill held in JavaFX tables (discount, GST, net), rolls
 * them into a single totals row, and moves bills to and from the database through stored
 * procedures and hand-built SQL. The pricing methods change TagProducts rows in place. The totals
 * row that setProductTableFinalNetAmount reads is rebuilt only when calculateTotalTableData runs.
 * Products and their stones are linked by a per-bill row number: sb_id on products and pr_id on
 * stones. addTag2ProductTable assigns that number and sorts both tables on it. State is shared
 * through the static JDBC fields here and through DashBoardController's static product, stone and
 * payment lists, which these methods read, reset or replace. Saving, reloading and reprinting a
 * bill all end by handing header and product rows to InvoiceBill.sendDataToBill.
 */
package dao.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.text.Text;

import jrxml.bill.InvoiceBill;

import pojo.soft.Payment;
import pojo.soft.SalebillSettings;
import pojo.soft.TagLabel;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

/**
 * Every member is static, so the class keeps no per-bill state of its own. Callers pass in the
 * table views and controls, and results land in those controls or in DashBoardController's static
 * lists.
 */
public class SalebillDao {

	/**
	 * Shared by every database method, and each call reassigns them, so whatever one method leaves
	 * here is replaced by the next call. rs carries bill and product rows; rss carries payment
	 * rows in getBillData.
	 */
	private static ResultSet rs, rss;
	/**
	 * Holds the prepared bill-header lookup, bound by financial year, sid flag and bill number.
	 */
	private static PreparedStatement ps;
	/**
	 * Holds the current stored-procedure call. saveBill and editSaleBill replace it once for each
	 * payment, product or stone row they write.
	 */
	private static CallableStatement cs;
	/**
	 * Opened through JewelTalkUtils.getDbConnection at the start of each database method.
	 * saveBill's error branch reuses it for the removal call.
	 */
	private static Connection con;

	/**
	 * Reads the displayed value of one cell, choosing the column by its position in the table's
	 * current column list, so reordering the columns changes which value comes back.
	 */
	private static String getValueAt(TableView<TagProducts> table, int column, int row) {
		return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
	}

	/**
	 * Prices one product row from its amount and the typed disc_per, then re-derives taxable, GST
	 * and discount from the net so the three add back up to it. Example: amount 1000, disc_per
	 * "10" and GST 3 percent give discount 100, taxable 900, GST 27 and net 927. Dividing 927 by
	 * 1.03 returns taxable 900, GST 27 and discount 100. disc_per is a String parsed with
	 * Double.valueOf, so it must hold a number.
	 */
	public static void setProductTableDiscPer(TagProducts pr) {
		double discount = 0.00, tax_amount = 0.00, gst_factor = 0.00, gst_amount = 0.00, net_amount = 0.00;
		// gst_factor starts at 0, so this leaves the multiplier 1 + rate/100 (1.03 for 3 percent),
		// which later divides the net back into taxable.
		gst_factor += 1 + pr.getGst_per() / 100;
		// The discount is taken on the full amount, before any GST is added.
		discount = Support
				.amountDouble(pr.getAmount() * Double.valueOf(pr.getDisc_per()) * .01);
		pr.setDiscount(discount);
		// The taxable value is what is left of the amount after the discount.
		tax_amount = Support.amountDouble(pr.getAmount() - pr.getDiscount());
		pr.setTax_amount(tax_amount);
		// GST is charged on the taxable value, not on the original amount.
		gst_amount = Support.amountDouble(pr.getTax_amount() * pr.getGst_per() * .01);
		pr.setGst_amount(gst_amount);
		// The net goes through amountFinalDouble while the other figures use amountDouble. The
		// back-calculation below starts from this net, so any change amountFinalDouble makes to it
		// is carried into taxable and GST.
		net_amount = Support.amountFinalDouble(pr.getTax_amount() + pr.getGst_amount());
		pr.setNet_amount(net_amount);
		// Derive taxable, GST and discount back from the rounded net amount
		tax_amount = Support.amountDouble(net_amount / gst_factor);
		// GST is whatever separates the net from the recomputed taxable value, so taxable plus GST
		// equals the net.
		gst_amount = Support.amountDouble(net_amount - tax_amount);
		// The discount is recomputed as amount minus taxable, so amount minus discount plus GST
		// comes back to the net.
		discount = Support.amountDouble(pr.getAmount() - tax_amount);
		pr.setGst_amount(gst_amount);
		pr.setTax_amount(tax_amount);
		pr.setDiscount(discount);
	}

	/**
	 * Sets a stone's value to its quantity times its rate, choosing carets, grams or pieces by the
	 * unit of measure. The checks use contains and run in that order, so the first match wins; any
	 * other unit leaves the stored amount untouched. Example: 0.5 carets at rate "40000" gives
	 * 20000. The rate is a String and goes through Double.valueOf, so it must parse as a number.
	 */
	public static void setStoneTableRate(TagStones st) {
		if (st.getUom().contains("Carets")) {
			st.setAmount(Support.amountDouble(st.getCarets() * Double.valueOf(st.getRate())));
		} else if (st.getUom().contains("Grams")) {
			st.setAmount(Support.amountDouble(st.getGrams() * Double.valueOf(st.getRate())));
		} else if (st.getUom().contains("Pcs")) {
			st.setAmount(Support.amountDouble(st.getPcs() * Double.valueOf(st.getRate())));
		}
	}

	/**
	 * Switches GST on or off for every product row, following the checkbox. Unchecked, GST becomes
	 * 0 and the net equals the taxable value. Checked, GST is recomputed as taxable times gst_per
	 * and the net is taxable plus GST. Taxable and discount are not changed, an empty table is
	 * left alone, and unlike setProductTableDiscount this method does not refresh the table.
	 */
	public static void setProductTableGstZero(TableView tbl_product, CheckBox cb_gst) {
		int size = tbl_product.getItems().size();
		if (size != 0) {
			ObservableList<TagProducts> items = tbl_product.getItems();
			for (TagProducts t : items) {
				if (!cb_gst.isSelected()) {
					t.setGst_amount(0);
					t.setNet_amount(t.getTax_amount());
				} else {
					t.setGst_amount(Support.amountDouble(t.getTax_amount() * t.getGst_per() * .01));
					t.setNet_amount(Support.amountFinalDouble(t.getTax_amount() + t.getGst_amount()));
				}
			}
		}
	}

	/**
	 * Applies one discount percent to every row, always starting from actual_net_amount rather
	 * than the current net, so a second call replaces the discount instead of stacking on it.
	 * Example: actual net 1030 at GST 3 percent with 10 gives net 927, taxable 900 and GST 27;
	 * entering 5 afterwards gives 978.50, worked from 1030 and not from 927. Double.valueOf throws
	 * on empty or non-numeric text, so the field must hold a number.
	 */
	public static void setProductTableDiscount(TableView tbl_product, TextField tb_disc) {
		double disc = Double.valueOf(tb_disc.getText());
		int size = tbl_product.getItems().size();
		if (size != 0) {
			ObservableList<TagProducts> items = tbl_product.getItems();
			for (TagProducts t : items) {
				// The discount comes off the GST-inclusive figure, and taxable and GST are then
				// split back out of the reduced net.
				t.setNet_amount(Support.amountFinalDouble(t.getActual_net_amount() - ((t.getActual_net_amount()) * disc * .01)));
				t.setTax_amount(Support.amountDouble(t.getNet_amount() / (1 + t.getGst_per() / 100)));
				t.setGst_amount(Support.amountDouble(t.getNet_amount() - t.getTax_amount()));
				// The discount is the gap between the list amount and the new taxable value.
				// Example: amount 1000 and taxable 900 give discount 100.
				t.setDiscount(Support.amountDouble(t.getAmount() - t.getTax_amount()));
				// Each row's disc_per is overwritten with the entered percent, so the editable
				// column shows it.
				t.setDisc_per(String.valueOf(disc));
			}
			// The refresh runs once after all rows are updated, and only when the table had rows.
			tbl_product.refresh();
		}
	}

	/**
	 * Spreads a typed bill total across the products in proportion to their current nets. It needs
	 * both tables non-empty and a target that is neither null nor zero. The current bill total is
	 * read from the totals table: its net when GST is on, its taxable value when GST is off.
	 * Example: totals net 2000 and target 1800 give a factor of 0.9, so a row with net 1030
	 * becomes 927, which at GST 3 percent splits into taxable 900 and GST 27. The totals table
	 * itself is not changed here.
	 */
	public static void setProductTableFinalNetAmount(TableView<TotalProducts> tbl_table, TableView<TagProducts> tbl_product, CheckBox cb_gst, Double tb_net_amount) {
		if (!tbl_product.getItems().isEmpty() && !tbl_table.getItems().isEmpty() && tb_net_amount != null && tb_net_amount != 0) {
			ObservableList<TotalProducts> totalProducts = tbl_table.getItems();
			ObservableList<TagProducts> tagProducts = tbl_product.getItems();

			double totalNetAmount = 0;
			for (TotalProducts total : totalProducts) {
				totalNetAmount += cb_gst.isSelected() ? total.getNet_amount() : total.getTax_amount();
			}

			// A zero total would make the scaling factor a division by zero, so every row is left
			// as it was.
			if (totalNetAmount == 0) {
				return;
			}

			// Scale every product so the bill total matches the entered net amount
			double scalingFactor = tb_net_amount / totalNetAmount;
			for (TagProducts product : tagProducts) {
				// Each row scales its net, even when GST is off. When the net already equals
				// taxable, as setProductTableGstZero leaves it, scaling the net scales the taxable
				// value too.
				double adjustedNetAmount = product.getNet_amount() * scalingFactor;
				if (!cb_gst.isSelected()) {
					// Without GST, the scaled figure becomes both the net and the taxable value,
					// and GST is set to 0.
					product.setNet_amount(adjustedNetAmount);
					product.setTax_amount(adjustedNetAmount);
					product.setGst_amount(0);
					// Discount and disc_per are derived back from the list amount, so the percent
					// shows the effective discount the new total implies. Example: amount 1000 and
					// taxable 900 give discount 100 and disc_per 10.
					product.setDiscount(Support.amountDouble(product.getAmount() - product.getTax_amount()));
					product.setDisc_per(Support.amount((product.getDiscount() / product.getAmount() * 100)));
				} else {
					// With GST, the scaled net is split back as taxable = net / (1 + gst_per/100),
					// the same rule setProductTableDiscPer uses.
					double adjustedTaxAmount = adjustedNetAmount / (1 + product.getGst_per() / 100);
					double adjustedGstAmount = Support.amountDouble(adjustedNetAmount - adjustedTaxAmount);
					product.setNet_amount(adjustedNetAmount);
					product.setGst_amount(adjustedGstAmount);
					product.setTax_amount(adjustedTaxAmount);
					product.setDiscount(Support.amountDouble(product.getAmount() - product.getTax_amount()));
					product.setDisc_per(Support.amount((product.getDiscount() / product.getAmount() * 100)));
				}
			}

			tbl_product.refresh();

		}
	}

	/**
	 * Removes any discount or typed total by rebuilding each row from actual_net_amount, the
	 * GST-inclusive price before discount. Taxable, GST, discount and disc_per are then split out
	 * of that net as in setProductTableDiscount. Example: actual net 1030 at 3 percent gives
	 * taxable 1000 and GST 30; with amount 1000, discount and disc_per both come out 0.
	 */
	public static void resetProductTableFinalNetAmount(TableView tbl_product, Double tb_net_amount) {
		int size = tbl_product.getItems().size();
		if (size != 0) {
			ObservableList<TagProducts> items = tbl_product.getItems();
			for (TagProducts i : items) {
				i.setNet_amount(Support.amountFinalDouble(i.getActual_net_amount()));
				i.setTax_amount(Support.amountDouble(i.getNet_amount() / (1 + i.getGst_per() / 100)));
				i.setGst_amount(Support.amountDouble(i.getNet_amount() - i.getTax_amount()));
				i.setDiscount(Support.amountDouble(i.getAmount() - i.getTax_amount()));
				i.setDisc_per(Support.amount((i.getDiscount() / i.getAmount() * 100)));
				tbl_product.refresh();
			}
		}
	}

	/**
	 * Builds a list holding one TagLabel with tag id 0, tag number "0" and counter "ZeroCounter".
	 * The label is made only when dealer, main product, product and purity are non-empty and pcs,
	 * net weight and rate are all positive; otherwise the list comes back empty. HUID, style and
	 * description go in as empty strings and the image bytes as null.
	 */
	private static ObservableList<TagLabel> setZeroTagDetails(String dealer, String mainproduct, String product, String purity, String model, String hsn_code, int pcs, double gwt, double swt, double dia, double nwt, double w_per,
			double dir_w, double tot_w, double mcpg, double dir_mc, double tot_mc, double rate, double st_amount, double amount) {
		ObservableList<TagLabel> tag = FXCollections.observableArrayList();
		String huid = "", style = "", desc = "";
		byte[] blobBytes = null;
		if (!dealer.isEmpty() && !mainproduct.isEmpty() && !product.isEmpty() && !purity.isEmpty() && pcs > 0 && nwt > 0 && rate > 0) {
			TagLabel tl = new TagLabel(0, "0", dealer, mainproduct, product, purity, pcs, gwt, swt, dia, nwt, w_per, dir_w, tot_w, mcpg, dir_mc, tot_mc, st_amount, 3, rate, hsn_code, huid, "", "ZeroCounter", model, style,
					desc, "", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, amount, 0, blobBytes, 0, null, "");
			tag.add(tl);
		}

		return tag;
	}

	/**
	 * Reports whether the tag number in the field is already in the product table, comparing with
	 * equals, so case and spaces matter. A row tagged "0" never counts as a match, so any number
	 * of such rows can sit in one bill. An empty table gives false.
	 */
	public static boolean checkTagNumber(TableView tbl_product, TextField tagno) {
		String tag = tagno.getText();
		ObservableList<TagProducts> items = tbl_product.getItems();
		boolean tagExists = false;

		for (TagProducts ta : items) {
			if (ta.getTagno().equals(tag)) {
				if (!ta.getTagno().equals("0")) {
					tagExists = true;
					break;
				}

			}
		}
		return tagExists;
	}

	/**
	 * Applies the same rules to a tag number passed as a string: "0" never counts as a match, and
	 * an empty table gives false.
	 */
	public static boolean checkTagNumber(TableView tbl_product, String tag) {
		ObservableList<TagProducts> items = tbl_product.getItems();
		boolean tagExists = false;

		for (TagProducts ta : items) {
			if (ta.getTagno().equals(tag)) {
				if (!ta.getTagno().equals("0")) {
					tagExists = true;
					break;
				}

			}
		}
		return tagExists;
	}

	// Next product row id after the last row in the table
	private static int findLastColumnValue(TableView tableView) {
		ObservableList<TagProducts> items = tableView.getItems();
		// Keeps the sb_id of the last row, not the largest one. addTag2ProductTable sorts by sb_id
		// after each add, which makes the two the same in that flow. Example: rows 1, 2 and 5 give
		// 6; an empty table gives 1.
		int i = 0;
		if (!items.isEmpty()) {
			for (TagProducts ta : items) {
				i = ta.getSb_id();
			}
		}
		return i + 1;
	}

	/**
	 * Loads bill header rows through soft_get_bill for a financial year, bill number and sid flag.
	 * For each header, it reloads that bill's payments into DashBoardController.static_payments.
	 * The payment list is replaced inside the loop, so after several headers only the last bill's
	 * payments remain. SQL errors go to findErrorThenShowException, and the rows gathered so far
	 * are returned.
	 */
	public static ObservableList<GetBill> getBillData(String fn_year, String bill_no, boolean sid) {
		ObservableList<GetBill> billList = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_get_bill", 3));
			cs.setString(1, fn_year);
			cs.setString(2, bill_no);
			cs.setBoolean(3, sid);
			// This local rs hides the static field of the same name. It is closed after the loop,
			// while the finally block closes rss, cs and con.
			ResultSet rs = cs.executeQuery();

			while (rs.next()) {

				GetBill gb = new GetBill();
				gb.setId(rs.getLong("id"));
				gb.setFn_year(rs.getString("fn_year"));
				gb.setBillno(rs.getLong("billno"));
				gb.setSid(rs.getBoolean("sid"));
				gb.setCust_id(rs.getLong("cust_id"));
				gb.setPhone_no(rs.getString("phone_no"));
				gb.setName(rs.getString("name"));
				System.out.println("name : " + rs.getString("name"));
				gb.setGst_no(rs.getString("gst_no"));
				gb.setAadhaar(rs.getString("aadhaar"));
				gb.setNet_amount(rs.getDouble("net_amount"));
				billList.add(gb);

				DashBoardController.static_payments = FXCollections.observableArrayList();
				// The payment query runs on the same connection while the header result set is
				// still open.
				rss = con.prepareStatement(getPaymentListQuery(JewelTalkUtils.dbName(), gb.getId())).executeQuery();

				while (rss.next()) {
					Payment py = new Payment(rss.getString("payment_mode"), rss.getInt("vno"), rss.getDouble("weight"),
							rss.getString("description"), rss.getDouble("amount"));
					DashBoardController.static_payments.add(py);
				}

			}

			rs.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(rss, cs, con);
		}

		return billList;
	}

	/**
	 * Updates a bill's customer details through soft_edit_bill, then writes each payment through
	 * soft_salebill_payments. The number given to callStoredProcedures with each procedure name
	 * matches the highest parameter index bound for it: 8 and 9.
	 */
	public static void editSaleBill(ObservableList<Payment> payments, boolean sid, long cust_id, long sb_id, String phone_no, String name, String address, String gst_number, String aadhaar, String desc) {

		try {
			con = JewelTalkUtils.getDbConnection();

			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_edit_bill", 8));
			cs.setLong(1, cust_id);
			cs.setLong(2, sb_id);
			cs.setString(3, name);
			cs.setString(4, address);
			cs.setString(5, phone_no);
			cs.setString(6, gst_number);
			cs.setString(7, aadhaar);
			cs.setString(8, desc);
			cs.executeUpdate();

			for (Payment pay : payments) {
				// A fresh call is prepared for each payment, replacing the previous one in cs.
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_payments", 9));

				cs.setInt(1, 1);
				cs.setLong(2, sb_id);
				cs.setInt(3, pay.getVno());
				cs.setString(4, pay.getPayment_mode());
				cs.setString(5, pay.getDescription());
				cs.setDouble(6, pay.getRec_amount());
				cs.setDouble(7, pay.getWeight());
				cs.setBoolean(8, sid);
				cs.registerOutParameter(9, Types.INTEGER);

				cs.executeUpdate();

			}
			cs.close();

			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}

	}

	/**
	 * Adds product rows to the bill table. They come from DashBoardController.static_products when
	 * the tag text is "0" or where is 1, and otherwise from a stock lookup through
	 * StockDao.getTagsData. A product and its stones share one row number, starting from
	 * findLastColumnValue, so the stones stay tied to it. Rows whose net weight is negative or NaN
	 * (the negated >= test catches both) raise an error alert and are skipped. Afterwards the
	 * static product list is emptied, the tag field is cleared and refocused, and both tables are
	 * sorted by row number.
	 */
	public static void addTag2ProductTable(TableView tbl_product, TableView tbl_stones, ComboBox cob_mainproduct, TextField tagno, TextField tb_pc_disc1, CheckBox cb_va, CheckBox cb_mc, String sm_name, int where,
			double order_rate) {

		ObservableList<TagLabel> tag = FXCollections.observableArrayList();
		ObservableList<TagStones> stones = FXCollections.observableArrayList();
		double disc = 0.0;
		double tax_amount = 0.0, gst_amount = 0.0, net_amount = 0.0, hm_amount = 0.0;
		String disc_per = "0";
		int pr_id = findLastColumnValue(tbl_product);

		// The first branch copies rows already prepared in DashBoardController.static_products;
		// the second fetches stock tags by the typed number.
		if (tagno.getText().equals("0") || where == 1) {

			for (TagProducts t : DashBoardController.static_products) {

				if (!(t.getNwt() >= 0)) {

					MakeAlert.error("Net Weight should not negative value " + t.getNwt());

				} else {

					// A prepared row that already has an sb_id keeps it, and that value stays in
					// pr_id for any later prepared row whose sb_id is 0.
					if (t.getSb_id() != 0) {
						pr_id = t.getSb_id();
					}

					// The copy keeps the prepared row's weights and prices but puts in sm_name as
					// salesman and pr_id as the row number, and writes 0 for IGST.
					TagProducts product = new TagProducts(t.getTagno(), t.getDealer(), t.getMainproduct(), t.getProduct(), t.getHsn_code(), t.getHuid(), t.getPurity(), t.getPcs(), t.getGwt(), t.getSwt(), t.getDia(),
							t.getNwt(), t.getTounch(), t.getFwt(), t.getRate(), t.getW_per(), t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), t.getTot_mc(), t.getSt_amount(), t.getSize(),
							t.getCounter(), t.getModel(), t.getStyle(), t.getDescription(), t.getMainproduct2(), t.getPurity2(), t.getNwt2(), t.getRate2(), t.getW_per2(), t.getDir_w2(), t.getTot_w2(), t.getW_amount2(),
							t.getMcpg2(), t.getDir_mc2(), t.getTot_mc2(), sm_name, pr_id, t.getIs_pc(), t.getIs_tray(), t.getHm_amount(), t.getAmount(), t.getDisc_per(), t.getDiscount(), t.getTax_amount(), t.getGst_per(),
							t.getGst_amount(), 0, t.getNet_amount(), t.getActual_net_amount(), "", t.getProduct_code());
					tbl_product.getItems().add(product);
					// The main-product combo follows the last row added.
					cob_mainproduct.setValue(t.getMainproduct());
					// Stones are copied only when the product has a stone amount or stone weight.
					// Each copy from DashBoardController.static_stones is stamped with the
					// product's tag number and pr_id.
					if (t.getSt_amount() != 0 || t.getSwt() != 0) {
						stones = DashBoardController.static_stones;
						for (TagStones ts : stones) {
							TagStones ts_obj = new TagStones(t.getTagno(), ts.getCode(), ts.getName(), ts.getUom(), ts.getWeight(), ts.getDia(), ts.getRate(), ts.getAmount(), ts.getCarets(), ts.getGrams(), ts.getPcs(),
									pr_id);
							tbl_stones.getItems().add(ts_obj);
						}

					}
				}

			}

		} else {

			// getTagsData takes the field itself and order_rate and returns a list, so one tag
			// number can add several rows, all with the same pr_id.
			tag = StockDao.getTagsData(tagno, order_rate);

			for (TagLabel t : tag) {

				if (!(t.getNwt() >= 0)) {

					MakeAlert.error("Net Weight should not negative value " + t.getNwt());

				} else {
					// A stock tag comes in undiscounted: disc stays 0, so the taxable value equals
					// the amount. Example: amount 50000 at GST 3 percent gives GST 1500 and net
					// 51500.
					disc_per = "0";
					tax_amount = Support.amountDouble(t.getAmount() - disc);
					gst_amount = Support.amountDouble(tax_amount * t.getGst_per() * .01);
					net_amount = Support.amountFinalDouble(tax_amount + gst_amount);
					// Tounch is set to 100 and fine weight to the net weight, while is_tray,
					// hallmark amount and IGST go in as 0. actual_net_amount is the amount plus
					// GST on the full amount, the undiscounted base that setProductTableDiscount
					// and resetProductTableFinalNetAmount start from.
					TagProducts product = new TagProducts(t.getTag_id(), t.getDealer(), t.getMainproduct(), t.getProduct(), t.getHsn_code(), t.getHuid1(), t.getPurity(), t.getPcs(), t.getGwt(), t.getSwt(), t.getDia(),
							t.getNwt(), 100, t.getNwt(), t.getRate(), t.getW_per(), t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), t.getTot_mc(), t.getSt_amount(), t.getSize(), t.getCounter(),
							t.getModel(), t.getStyle(), t.getDescription(), t.getMainproduct2(), t.getPurity2(), t.getNwt2(), t.getRate2(), t.getW_per2(), t.getDir_w2(), t.getTot_w2(), t.getW_amount2(), t.getMcpg2(),
							t.getDir_mc2(), t.getTot_mc2(), sm_name, pr_id, t.getPc(), 0, hm_amount, t.getAmount(), disc_per, disc, tax_amount, t.getGst_per(), gst_amount, 0, net_amount,
							Support.amountFinalDouble(t.getAmount() + (t.getAmount() * t.getGst_per() * 0.01)), "", t.getProduct_code());
					tbl_product.getItems().add(product);
					cob_mainproduct.setValue(t.getMainproduct());
					if (t.getSt_amount() != 0 || t.getSwt() != 0) {
						// Stones are looked up by the typed tag text rather than by the row's tag
						// id.
						stones = StockDao.getTagStonesData(tagno.getText());
						for (TagStones ts : stones) {
							TagStones ts_obj = new TagStones(t.getTag_id(), ts.getCode(), ts.getName(), ts.getUom(), ts.getWeight(), ts.getDia(), ts.getRate(), ts.getAmount(), ts.getCarets(), ts.getGrams(), ts.getPcs(),
									pr_id);
							tbl_stones.getItems().add(ts_obj);
						}

					}

				}

			}

		}

		// Replacing the static list with an empty one keeps the next call from adding the same
		// prepared rows again.
		DashBoardController.static_products = FXCollections.observableArrayList();
		Support.textFieldShakePlayClearAndRefocus(tagno);

		// Sorting products by sb_id and stones by pr_id keeps both tables in row-number order, so
		// findLastColumnValue finds the highest number on the last row.
		Comparator<TagProducts> pr = Comparator.comparing(TagProducts::getSb_id);
		FXCollections.sort(tbl_product.getItems(), pr);

		Comparator<TagStones> st = Comparator.comparing(TagStones::getPr_id);
		FXCollections.sort(tbl_stones.getItems(), st);
	}

	/**
	 * Binds each product column to a TagProducts property by name through PropertyValueFactory, so
	 * each string must match a property or getter name on TagProducts. Only disc_per gets an
	 * editing cell, a TextFieldTableCell for String values. Discount, taxable, GST and net are
	 * shown as text from JewelTalkUtils.formatToTwoDecimals rather than as the raw double. The
	 * sm_id column shows sm_name and the prid column shows sb_id.
	 */
	public static void productTable(TableColumn col_tagno, TableColumn col_dealer, TableColumn col_mainproduct, TableColumn col_product, TableColumn col_hsn_code, TableColumn col_huid, TableColumn col_purity,
			TableColumn<TagProducts, String> col_pcs, TableColumn<TagProducts, String> col_gwt, TableColumn<TagProducts, String> col_swt, TableColumn<TagProducts, String> col_dia, TableColumn<TagProducts, String> col_nwt,
			TableColumn<TagProducts, String> col_rate, TableColumn<TagProducts, String> col_w_per, TableColumn<TagProducts, String> col_dir_w, TableColumn<TagProducts, String> col_tot_w,
			TableColumn<TagProducts, String> col_w_amount, TableColumn<TagProducts, String> col_mcpg, TableColumn<TagProducts, String> col_dir_mc, TableColumn<TagProducts, String> col_tot_mc,
			TableColumn<TagProducts, String> col_st_amount, TableColumn<TagProducts, String> col_size, TableColumn<TagProducts, String> col_counter, TableColumn<TagProducts, String> col_model,
			TableColumn<TagProducts, String> col_style, TableColumn<TagProducts, String> col_description, TableColumn<TagProducts, String> col_mainproduct2, TableColumn<TagProducts, String> col_purity2,
			TableColumn<TagProducts, String> col_nwt2, TableColumn<TagProducts, String> col_rate2, TableColumn<TagProducts, String> col_w_per2, TableColumn<TagProducts, String> col_dir_w2,
			TableColumn<TagProducts, String> col_tot_w2, TableColumn<TagProducts, String> col_w_amount2, TableColumn<TagProducts, String> col_mcpg2, TableColumn<TagProducts, String> col_dir_mc2,
			TableColumn<TagProducts, String> col_tot_mc2, TableColumn<TagProducts, String> col_sm_id, TableColumn<TagProducts, String> col_prid, TableColumn<TagProducts, String> col_is_pc,
			TableColumn<TagProducts, String> col_hm_amount, TableColumn<TagProducts, String> col_amount, TableColumn<TagProducts, String> col_disc_per, TableColumn<TagProducts, String> col_discount,
			TableColumn<TagProducts, String> col_tax_amount, TableColumn<TagProducts, String> col_gst_per, TableColumn<TagProducts, String> col_gst_amount, TableColumn<TagProducts, String> col_net_amount) {

		col_tagno.setCellValueFactory(new PropertyValueFactory<>("tagno"));
		col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer"));
		col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
		col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
		col_hsn_code.setCellValueFactory(new PropertyValueFactory<>("hsn_code"));
		col_huid.setCellValueFactory(new PropertyValueFactory<>("huid"));
		col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
		col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
		col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
		col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
		col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
		col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
		col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
		col_w_per.setCellValueFactory(new PropertyValueFactory<>("w_per"));
		col_dir_w.setCellValueFactory(new PropertyValueFactory<>("dir_w"));
		col_tot_w.setCellValueFactory(new PropertyValueFactory<>("tot_w"));
		col_w_amount.setCellValueFactory(new PropertyValueFactory<>("w_amount"));
		col_mcpg.setCellValueFactory(new PropertyValueFactory<>("mcpg"));
		col_dir_mc.setCellValueFactory(new PropertyValueFactory<>("dir_mc"));
		col_tot_mc.setCellValueFactory(new PropertyValueFactory<>("tot_mc"));
		col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
		col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
		col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
		col_model.setCellValueFactory(new PropertyValueFactory<>("model"));
		col_style.setCellValueFactory(new PropertyValueFactory<>("style"));
		col_description.setCellValueFactory(new PropertyValueFactory<>("description"));

		col_mainproduct2.setCellValueFactory(new PropertyValueFactory<>("mainproduct2"));
		col_purity2.setCellValueFactory(new PropertyValueFactory<>("purity2"));
		col_nwt2.setCellValueFactory(new PropertyValueFactory<>("nwt2"));
		col_rate2.setCellValueFactory(new PropertyValueFactory<>("rate2"));
		col_w_per2.setCellValueFactory(new PropertyValueFactory<>("w_per2"));
		col_dir_w2.setCellValueFactory(new PropertyValueFactory<>("dir_w2"));
		col_tot_w2.setCellValueFactory(new PropertyValueFactory<>("tot_w2"));
		col_w_amount2.setCellValueFactory(new PropertyValueFactory<>("w_amount2"));
		col_mcpg2.setCellValueFactory(new PropertyValueFactory<>("mcpg2"));
		col_dir_mc2.setCellValueFactory(new PropertyValueFactory<>("dir_mc2"));
		col_tot_mc2.setCellValueFactory(new PropertyValueFactory<>("tot_mc2"));

		col_sm_id.setCellValueFactory(new PropertyValueFactory<>("sm_name"));
		col_prid.setCellValueFactory(new PropertyValueFactory<>("sb_id"));
		col_is_pc.setCellValueFactory(new PropertyValueFactory<>("is_pc"));
		col_hm_amount.setCellValueFactory(new PropertyValueFactory<>("hm_amount"));
		col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
		col_disc_per.setCellValueFactory(new PropertyValueFactory<>("disc_per"));
		col_disc_per.setCellFactory(TextFieldTableCell.forTableColumn());

		// new BigDecimal(double) carries the exact binary value of the double; formatToTwoDecimals
		// decides how it is shown.
		col_discount.setCellValueFactory(cellData -> new SimpleStringProperty(
				JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDiscount()))));

		col_tax_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
				JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));

		col_gst_per.setCellValueFactory(new PropertyValueFactory<>("gst_per"));

		col_gst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
				JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));

		col_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
				JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));
	}

	/**
	 * Binds the stone columns to TagStones properties by name: the tag column reads "id" and the
	 * diamond-carets column reads "dia". Only the rate column is editable, through a text cell,
	 * because rate is a String; setStoneTableRate is what turns a rate into an amount.
	 */
	public static void addTagStonesInTable(TableColumn col_tag_id, TableColumn col_code, TableColumn col_name, TableColumn col_weight, TableColumn col_dia_carets, TableColumn col_uom, TableColumn col_carets,
			TableColumn col_grams, TableColumn col_pcs, TableColumn col_rate, TableColumn col_amount, TableColumn col_pr_id) {
		col_tag_id.setCellValueFactory(new PropertyValueFactory<>("id"));
		col_code.setCellValueFactory(new PropertyValueFactory<>("code"));
		col_name.setCellValueFactory(new PropertyValueFactory<>("name"));
		col_weight.setCellValueFactory(new PropertyValueFactory<>("weight"));
		col_dia_carets.setCellValueFactory(new PropertyValueFactory<>("dia"));
		col_uom.setCellValueFactory(new PropertyValueFactory<>("uom"));
		col_carets.setCellValueFactory(new PropertyValueFactory<>("carets"));
		col_grams.setCellValueFactory(new PropertyValueFactory<>("grams"));
		col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
		col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
		col_rate.setCellFactory(TextFieldTableCell.forTableColumn());
		col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
		col_pr_id.setCellValueFactory(new PropertyValueFactory<>("pr_id"));

	}

	/**
	 * Rebuilds the totals row from the product table and writes the bill net, total GST and the
	 * average GST and discount percents into the given controls. Every product uses the map key
	 * "a", so the map ends with at most one TotalProducts summing all rows. When where is 2 or
	 * more, nothing is summed and only the totals columns are bound, leaving the totals table's
	 * items as they are. An empty product table clears the totals table and the four controls.
	 */
	public static void calculateTotalTableData(TableView<TagProducts> tbl_table, TableView tbl_totals, Text txt_avg_disc_per, Text txt_avg_gst_per, TextField tb_gst, TextField tb_net_total, TableColumn<TotalProducts, String> col_tot_qty,
			TableColumn<TotalProducts, String> col_tot_gwt, TableColumn<TotalProducts, String> col_tot_swt, TableColumn<TotalProducts, String> col_tot_dia, TableColumn<TotalProducts, String> col_tot_gold,
			TableColumn<TotalProducts, String> col_tot_silver, TableColumn<TotalProducts, String> col_tot_platinum, TableColumn<TotalProducts, String> col_tot_avg_rate, TableColumn<TotalProducts, String> col_tot_va_amount,
			TableColumn<TotalProducts, String> col_tot_mc_amount, TableColumn<TotalProducts, String> col_tot_st_amount, TableColumn<TotalProducts, String> col_tot_hm_amount, TableColumn<TotalProducts, String> col_tot_amount,
			TableColumn<TotalProducts, String> col_tot_discount, TableColumn<TotalProducts, String> col_tot_tax_amount, TableColumn<TotalProducts, String> col_tot_gst_amount, TableColumn<TotalProducts, String> col_tot_igst_amount,
			TableColumn<TotalProducts, String> col_tot_net_amount, int where, int is_igst, int is_pc, int freeze) {

		if (where < 2) {

			try {

				double gst_per = 0.00;
				double disc_per = 0.00;
				double tot_gst = 0;

				double tot_net_amount = 0.00;
				// qty is the number of rows, not the sum of pcs, and it is the divisor for every
				// average below.
				int qty = tbl_table.getItems().size();
				if (qty != 0) {

					Map<String, TotalProducts> prSums = new HashMap<>();

					for (TagProducts pr : tbl_table.getItems()) {
						String key = "a";
						double gwt = 0.00;
						double swt = 0.00;
						double net_wt = 0.00;
						double dia = 0.00;
						double gold_wt = 0.00;
						double silver_wt = 0.00;
						double platinum_wt = 0.00;
						// With is_pc equal to 1, rows whose is_pc is not 0 add no gross, stone,
						// diamond or net weight, so they drop out of the weight totals and metal
						// split. Their money figures still count.
						if (is_pc == 1) {
							if (pr.getIs_pc() == 0) {
								gwt = pr.getGwt();
								swt = pr.getSwt();
								dia = pr.getDia();
								net_wt = pr.getNwt();
							}
						} else {
							gwt = pr.getGwt();
							swt = pr.getSwt();
							dia = pr.getDia();
							net_wt = pr.getNwt();
						}

						// Net weight is split by main-product name: GOLD and DIAMOND both count as
						// gold, then SILVER, then PLATINUM. The first match wins, and any other
						// name adds to no metal column.
						if (pr.getMainproduct().contains("GOLD")) {
							gold_wt += net_wt;
						} else if (pr.getMainproduct().contains("DIAMOND")) {
							gold_wt += net_wt;
						} else if (pr.getMainproduct().contains("SILVER")) {
							silver_wt += net_wt;
						} else if (pr.getMainproduct().contains("PLATINUM")) {
							platinum_wt += net_wt;
						}

						// The average rate is built by adding rate / qty for each row. Example:
						// two rows at 6000 and 6200 give 3000 + 3100 = 6100.
						double avg_rate = pr.getRate();
						double va_amount = pr.getW_amount();
						double mc_amount = pr.getTot_mc();
						double st_amount = pr.getSt_amount();
						double hm_amount = pr.getHm_amount();
						double amount = pr.getAmount();
						// The actual net is the amount plus GST on the undiscounted amount,
						// whatever discount the row carries. Example: 1000 at 3 percent gives
						// 1030.
						double actual_net_amount = amount + ((amount) * pr.getGst_per() * 0.01);
						double discount = pr.getDiscount();
						double tax_amount = pr.getTax_amount();
						double gst_amount = 0.00, igst_amount = 0.00;
						// The row percents are added up for simple, unweighted averages. disc_per
						// is parsed from text, so a non-numeric value raises
						// NumberFormatException, which the catch at the end handles.
						gst_per += pr.getGst_per();
						disc_per += Double.valueOf(pr.getDisc_per());
						// gst_amount and igst_amount are reset for every row, so the += only
						// assigns. With is_igst equal to 1, each row's GST is counted as IGST and
						// the GST column stays 0; otherwise it is the other way round.
						if (is_igst == 1) {
							igst_amount += pr.getGst_amount();
							gst_amount = 0.00;
						} else {
							gst_amount += pr.getGst_amount();
							igst_amount = 0.00;
						}

						double net_amount = pr.getNet_amount();
						// tot_gst adds up each row's GST whichever column it went to, and feeds
						// tb_gst.
						tot_gst += pr.getGst_amount();

						if (prSums.containsKey(key)) {
							TotalProducts existingSum = prSums.get(key);
							// Setting tot_qty on each row only repeats the same row count.
							existingSum.setTot_qty(qty);
							existingSum.setGross_wt(existingSum.getGross_wt() + gwt);
							existingSum.setStone_wt(existingSum.getStone_wt() + swt);
							existingSum.setDia_ct(existingSum.getDia_ct() + dia);
							existingSum.setNet_wt(existingSum.getNet_wt() + net_wt);

							existingSum.setGold_wt(existingSum.getGold_wt() + gold_wt);
							existingSum.setSilver_wt(existingSum.getSilver_wt() + silver_wt);
							existingSum.setPlatinum_wt(existingSum.getPlatinum_wt() + platinum_wt);
							existingSum.setAvg_rate(existingSum.getAvg_rate() + Support.amountDouble(avg_rate / qty));

							existingSum.setVa_amount(existingSum.getVa_amount() + va_amount);
							existingSum.setMc_amount(existingSum.getMc_amount() + mc_amount);
							existingSum.setSt_amount(existingSum.getSt_amount() + st_amount);
							existingSum.setHm_amount(existingSum.getHm_amount() + hm_amount);
							existingSum.setAmount(existingSum.getAmount() + amount);
							existingSum.setActual_net_amount(existingSum.getActual_net_amount() + actual_net_amount);
							// tot_net_amount is increased in both branches, so it ends as the sum
							// of all row nets.
							tot_net_amount += net_amount;
							existingSum.setDiscount(existingSum.getDiscount() + discount);
							existingSum.setTax_amount(existingSum.getTax_amount() + tax_amount);
							existingSum.setGst_amount(existingSum.getGst_amount() + gst_amount);
							existingSum.setIgst_amount(existingSum.getIgst_amount() + igst_amount);
							existingSum.setNet_amount(existingSum.getNet_amount() + net_amount);
						} else {
							tot_net_amount += net_amount;
							prSums.put(key, new TotalProducts(qty, gwt, swt, dia, net_wt, gold_wt, silver_wt, platinum_wt, Support.amountDouble(avg_rate / qty), va_amount, mc_amount, st_amount, hm_amount, amount,
									actual_net_amount, discount, tax_amount, gst_amount, igst_amount, net_amount));
						}
					}

					ObservableList<TotalProducts> list = FXCollections.observableArrayList(prSums.values());
					if (tb_net_total.getText().length() != 0) {
						tb_net_total.setText(Support.amountFinal(tot_net_amount));
						// Example: GST percents 3 and 3 give 3.00; disc_per values "10" and "0"
						// give 5.00.
						txt_avg_gst_per.setText(Support.amount(gst_per / qty));
						txt_avg_disc_per.setText(Support.amount(disc_per / qty));
						tb_gst.setText(Support.amount(tot_gst));
					} else {
						tb_net_total.setText(Support.amountFinal(tot_net_amount));
						txt_avg_gst_per.setText(Support.amount(gst_per / qty));
						txt_avg_disc_per.setText(Support.amount(disc_per / qty));
						tb_gst.setText(Support.amount(tot_gst));
					}

					// setItems swaps in the new single-row list on every call.
					tbl_totals.setItems(list);

					// The cell factories are set again on each call: weights show three decimals
					// and money two.
					col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("tot_qty"));
					col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGross_wt()))));
					col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getStone_wt()))));
					col_tot_dia.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getDia_ct()))));
					col_tot_gold.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGold_wt()))));
					col_tot_silver.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSilver_wt()))));
					col_tot_platinum.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getPlatinum_wt()))));
					col_tot_avg_rate.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAvg_rate()))));
					col_tot_va_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getVa_amount()))));
					col_tot_mc_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getMc_amount()))));
					col_tot_st_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getSt_amount()))));
					col_tot_hm_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getHm_amount()))));
					col_tot_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));
					col_tot_discount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDiscount()))));
					col_tot_tax_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));
					col_tot_gst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));
					col_tot_igst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getIgst_amount()))));
					col_tot_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
							JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));

				} else {
					tbl_totals.getItems().clear();
					txt_avg_gst_per.setText("");
					txt_avg_disc_per.setText("");
					tb_gst.clear();
					tb_net_total.clear();
				}
			} catch (NullPointerException | NumberFormatException ex) {
				JewelTalkUtils.findErrorThenShowException(ex);
			}
		} else {
			// The columns are bound exactly as above, but the totals table's items are left as
			// they are, for a table filled elsewhere such as by getSaleBillDetails.
			col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("tot_qty"));
			col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGross_wt()))));
			col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getStone_wt()))));
			col_tot_dia.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getDia_ct()))));
			col_tot_gold.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGold_wt()))));
			col_tot_silver.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSilver_wt()))));
			col_tot_platinum.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getPlatinum_wt()))));
			col_tot_avg_rate.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAvg_rate()))));
			col_tot_va_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getVa_amount()))));
			col_tot_mc_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getMc_amount()))));
			col_tot_st_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getSt_amount()))));
			col_tot_hm_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getHm_amount()))));
			col_tot_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getAmount()))));
			col_tot_discount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getDiscount()))));
			col_tot_tax_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getTax_amount()))));
			col_tot_gst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_amount()))));
			col_tot_igst_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getIgst_amount()))));
			col_tot_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(
					JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getNet_amount()))));
		}

	}

	/**
	 * Reads the active settings row joined to its branch. LIMIT 1 means the list holds at most one
	 * element, and it stays empty when no row is active or a SQL error was reported. Every column
	 * named in the getters below must exist in one of the two joined tables.
	 */
	public static ObservableList<SalebillSettings> getSalebillSettings() {
		ObservableList<SalebillSettings> list = FXCollections.observableArrayList();
		String db = JewelTalkUtils.dbName();

		String q = "SELECT * FROM `" + db + "`.`tb_settings` se\n" + "INNER JOIN `" + db + "`.`tb_branch` br ON br.`id` = se.`tb_branch_id`\n" + "WHERE `active`=1 ORDER BY `active` DESC LIMIT 1;";
		try {
			con = JewelTalkUtils.getDbConnection();
			rs = con.prepareStatement(q).executeQuery();

			while (rs.next()) {
				SalebillSettings sp = new SalebillSettings(rs.getInt("get_wastages"), rs.getInt("print_stone_style"), rs.getInt("bill_print_show"), rs.getInt("est_print_show"), rs.getInt("stone_less"), rs.getInt("show_dia"),
						rs.getInt("zero_discount"), rs.getInt("va_discount"), rs.getInt("mc_discount"), rs.getInt("emp_discount"), rs.getInt("admin_discount"), rs.getInt("rate_status"), rs.getInt("rate_update"), rs.getInt("offer"),
						rs.getInt("is_pc"), rs.getDouble("flat_rate"), rs.getString("otp_sms_api"), rs.getString("otp_mobile"), rs.getString("branch_code"), rs.getString("branch_name"), rs.getString("phone1"),
						rs.getString("phone2"), rs.getString("gstin"), rs.getString("pan_id"), rs.getString("address"), rs.getString("pincode"), rs.getString("dist"), rs.getString("state"), rs.getString("greetings"),
						rs.getInt("lock_nettotal"), rs.getInt("lock_phoneno"));
				list.add(sp);
			}
			rs.close();
			con.close();

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}

		return list;
	}

	/**
	 * Builds the query for a saved bill's product rows. Model, HSN, purity, product, main product
	 * and dealer are inner joins, so a record missing any of them is dropped. The second main
	 * product and purity (mp_id2, pu_id2) are left joins and may come back null. Stones are
	 * collapsed per pr_id with GROUP_CONCAT into stone_info (code, carets and rate) and matched on
	 * other_id, the per-bill product number. The bill id is written straight into the text, and
	 * results come in other_id order.
	 */
	public static String getProductListQuery(String db, int sb_id) {
		return "SELECT *, stone_info.stone_info FROM `tb_salebill_records` sr\n"
				+ "LEFT JOIN (SELECT ss.pr_id,GROUP_CONCAT(' ',st.stone_code,':',ss.carets,' Ct @',ss.rate) AS stone_info\n"
				+ "FROM `tb_salebill_stones` ss INNER JOIN `tb_stones` st ON st.id = ss.tb_stones_id\n" + "WHERE ss.tb_salebill_id = " + sb_id + " GROUP BY ss.pr_id\n"
				+ ") AS stone_info ON stone_info.pr_id = sr.other_id\n" + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_model`) md ON md.`id` = sr.`tb_model_id`\n" + "INNER JOIN (SELECT * FROM `" + db
				+ "`.`tb_hsn_code`) hsn ON hsn.`id` = sr.`tb_hsn_code_id`\n" + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_purity`) pu ON pu.`id` = sr.`tb_purity_id`\n" + "INNER JOIN (SELECT * FROM `" + db
				+ "`.`tb_product`) pr ON pr.`id` = sr.`tb_product_id`\n" + "INNER JOIN (SELECT * FROM `" + db + "`.`tb_mainproduct`) mp ON mp.`id` = sr.`tb_mainproduct_id`\n"
				+ "INNER JOIN (SELECT * FROM `" + db + "`.`tb_dealer`) de ON de.`id` = sr.`tb_dealer_id`\n" + "LEFT  JOIN (SELECT * FROM `"
				+ db + "`.`tb_mainproduct`) mpt ON mpt.`id` = sr.`mp_id2`\n" + "LEFT  JOIN (SELECT * FROM `" + db + "`.`tb_purity`) put ON put.`id` = sr.`pu_id2`\n" + "WHERE sr.tb_salebill_id = " + sb_id
				+ "  ORDER BY `other_id`;";
	}

	/**
	 * Builds the payment query for one bill. weight is the sum of the six old_ and sr_ gold,
	 * silver and platinum weight columns, and amount is received_amount plus payment_amount.
	 */
	public static String getPaymentListQuery(String db, long sb_id) {
		return "SELECT `payment_mode`,`vno`,(old_gold_wt+old_silver_wt+old_platinum_wt+sr_gold_wt+sr_silver_wt+sr_platinum_wt) AS weight,\n"
				+ "`description`, (`received_amount`+`payment_amount`) AS amount \n" + "FROM `" + db + "`.`tb_salebill_payments` WHERE tb_salebill_id = " + sb_id + ";";
	}

	/**
	 * Finds a bill by financial year, sid and bill number, collects its header rows as
	 * TotalProducts, loads its product rows and passes both to InvoiceBill.sendDataToBill. An
	 * empty bill-number field returns an empty list without querying. An unknown number shows an
	 * error and shakes the field. The customer and branch details sent to the invoice come from
	 * the last header row read.
	 */
	public static ObservableList<TotalProducts> totalProductsDaoTable(String fn_year, String mp, boolean sid, TextField tb_billno, String rates, int cb, Date trans_date, int bill_type) {

		String billno = tb_billno.getText();
		String db = JewelTalkUtils.dbName();
		ObservableList<TotalProducts> list = FXCollections.observableArrayList();
		ObservableList<TagProducts> pr_list = FXCollections.observableArrayList();
		if (tb_billno.getText().length() != 0) {
			try {
				con = JewelTalkUtils.getDbConnection();
				if (con != null) {

					ps = con.prepareStatement(billReprintQuery(db));
					ps.setString(1, fn_year);
					ps.setBoolean(2, sid);
					ps.setString(3, billno);
					rs = ps.executeQuery();
					// rs.next has already moved onto the first row, which is why the loop below is
					// a do-while: it uses that row before advancing.
					if (!rs.next()) {
						MakeAlert.error("Bill Number Invalid");
						Support.shakePlay(tb_billno);
					} else {

						TotalProducts ct;
						do {
							ct = new TotalProducts(rs.getInt("qty"), rs.getDouble("gross_wt"), rs.getDouble("stone_wt"), rs.getDouble("dia_ct"), rs.getDouble("net_wt"), rs.getDouble("gold_wt"),
									rs.getDouble("silver_wt"), rs.getDouble("platinum_wt"), rs.getDouble("avg_rate"), rs.getDouble("va_amount"), rs.getDouble("mc_amount"), rs.getDouble("st_amount"), rs.getDouble("hm_amount"),
									rs.getDouble("amount"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getInt("id"),
									rs.getBoolean("sid"), rs.getString("description"), rs.getString("sm_name"), rs.getString("username"), rs.getString("username"), rs.getString("branch_name"), rs.getString("gstin"),
									rs.getString("pan_id"), rs.getString("phone1"), rs.getString("phone2"), rs.getString("address"), rs.getString("pincode"), rs.getString("dist"), rs.getString("state"), rs.getString("shopno"),
									rs.getString("sb.name"), rs.getString("phone_no"), rs.getString("gst_no"), rs.getString("cus.address"), rs.getString("fn_year"), rs.getInt("billno"), rs.getTimestamp("ts"), rs.getDate("trans_date"),
									rs.getString("sb.status"));
							list.add(ct);

						} while (rs.next());

						// ct holds the last header read; an id of 0 or less skips the product
						// lookup and printing.
						if (ct.getSb_id() > 0) {
							rs = con.prepareStatement(getProductListQuery(db, ct.getSb_id())).executeQuery();
							while (rs.next()) {
								// Each product row gets tb_salebill_id, the bill id, as its row
								// number, so all rows of the bill share one value here.
								TagProducts tp = new TagProducts(rs.getString("tagno"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"), rs.getString("product_name"), rs.getString("hsn_code"),
										rs.getString("huid"), rs.getString("pu.purity"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("tounch"),
										rs.getDouble("fwt"), rs.getDouble("rate"), rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("w_amount"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"),
										rs.getDouble("tot_mc"), rs.getDouble("st_amount"), rs.getString("size"), rs.getString("counter"), rs.getString("model"), rs.getString("style"), rs.getString("description"),
										rs.getString("mpt.mainproduct"), rs.getString("put.purity"), rs.getDouble("nwt2"), rs.getDouble("rate2"), rs.getDouble("w_per2"), rs.getDouble("dir_w2"), rs.getDouble("tot_w2"),
										rs.getDouble("w_amount2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"), rs.getDouble("tot_mc2"), rs.getString("sm_id"), rs.getInt("tb_salebill_id"), rs.getInt("is_pc"), rs.getInt("is_tray"),
										rs.getDouble("hm_amount"), rs.getDouble("amount"), rs.getString("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
										rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getDouble("anet_amount"), rs.getString("stone_info"), rs.getString("product_code"));
								pr_list.add(tp);
							}

							// Customer, salesman, branch details and bill net come from ct, while
							// rates, cb, trans_date and bill_type are the caller's values passed
							// through.
							InvoiceBill.sendDataToBill(list, pr_list, ct.getPhone(), ct.getGst_no(), ct.getName(), ct.getAddress(), ct.getSm_name(), ct.getUser(), ct.getBranch_name(), ct.getBranch_address(),
									ct.getBranch_gstin(), ct.getBranch_panid(), ct.getBranch_phone1(), ct.getBranch_phone2(), ct.getDescription(), ct.getNet_amount(), ct.getFn_year(), ct.getBillno(), rates, cb, trans_date,
									bill_type);
						}
					}
				}
				// Closes the result set currently in rs and the connection.
				JewelTalkUtils.closeQuietly(rs, con);
			} catch (SQLException ex) {
				JewelTalkUtils.findErrorThenShowException(ex);
			}
		}
		return list;
	}

	// Parameters: fn_year, sid, billno
	private static String billReprintQuery(String db) {
		return "SELECT * FROM `" + db + "`.`tb_salebill` sb\n" + "INNER JOIN(SELECT * FROM `" + db + "`.`tb_users`)    usr ON usr.`id` = sb.`tb_users_id`\n" + "INNER JOIN(SELECT * FROM `" + db
				+ "`.`tb_branch`)   brn ON brn.`id` = sb.`tb_branch_id`\n" + "LEFT  JOIN(SELECT * FROM `" + db + "`.`tb_customer`) cus ON cus.`id` = sb.`cust_id`\n"
				+ "WHERE `fn_year` = ? AND `sid` = ? AND `billno` = ?;";
	}

	/**
	 * Reprints the bill chosen by the year combo and number field by passing the combo values to
	 * totalProductsDaoTable; the list it returns is not used.
	 */
	public static void saleBillReprint(ComboBox<String> fn_year, ComboBox<String> mp, boolean sid, TextField billno, String rates, int cb, Date trans_date, int bill_type) {
		totalProductsDaoTable(fn_year.getValue(), mp.getValue(), sid, billno, rates, cb, trans_date, bill_type);
	}

	/**
	 * Performs the same lookup and printing as totalProductsDaoTable, but takes the bill number as
	 * a string. It has no field to shake and no check for an empty number.
	 */
	public static ObservableList<TotalProducts> billReprintTable(String fn_year, String mp, boolean sid, String billno, String rates, int cb, Date trans_date, int bill_type) {

		TotalProducts ct;
		String db = JewelTalkUtils.dbName();
		ObservableList<TotalProducts> list = FXCollections.observableArrayList();
		ObservableList<TagProducts> pr_list = FXCollections.observableArrayList();
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {

				ps = con.prepareStatement(billReprintQuery(db));
				ps.setString(1, fn_year);
				ps.setBoolean(2, sid);
				ps.setString(3, billno);
				rs = ps.executeQuery();
				if (!rs.next()) {
					MakeAlert.error("Bill Number Invalid");
				} else {

					do {
						ct = new TotalProducts(rs.getInt("qty"), rs.getDouble("gross_wt"), rs.getDouble("stone_wt"), rs.getDouble("dia_ct"), rs.getDouble("net_wt"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"),
								rs.getDouble("platinum_wt"), rs.getDouble("avg_rate"), rs.getDouble("va_amount"), rs.getDouble("mc_amount"), rs.getDouble("st_amount"), rs.getDouble("hm_amount"), rs.getDouble("amount"),
								rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getInt("id"), rs.getBoolean("sid"),
								rs.getString("description"), rs.getString("sm_name"), rs.getString("username"), rs.getString("username"), rs.getString("branch_name"), rs.getString("gstin"), rs.getString("pan_id"),
								rs.getString("phone1"), rs.getString("phone2"), rs.getString("address"), rs.getString("pincode"), rs.getString("dist"), rs.getString("state"), rs.getString("shopno"), rs.getString("sb.name"),
								rs.getString("phone_no"), rs.getString("gst_no"), rs.getString("cus.address"), rs.getString("fn_year"), rs.getInt("billno"), rs.getTimestamp("ts"), rs.getDate("trans_date"), rs.getString("sb.status"));

						list.add(ct);

					} while (rs.next());

					if (ct.getSb_id() > 0) {
						rs = con.prepareStatement(getProductListQuery(db, ct.getSb_id())).executeQuery();
						while (rs.next()) {
							TagProducts tp = new TagProducts(rs.getString("tagno"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"), rs.getString("product_name"), rs.getString("hsn_code"), rs.getString("huid"),
									rs.getString("pu.purity"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("tounch"), rs.getDouble("fwt"),
									rs.getDouble("rate"), rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("w_amount"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), rs.getDouble("tot_mc"),
									rs.getDouble("st_amount"), rs.getString("size"), rs.getString("counter"), rs.getString("model"), rs.getString("style"), rs.getString("description"), rs.getString("mpt.mainproduct"), rs.getString("put.purity"),
									rs.getDouble("nwt2"), rs.getDouble("rate2"), rs.getDouble("w_per2"), rs.getDouble("dir_w2"), rs.getDouble("tot_w2"), rs.getDouble("w_amount2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"),
									rs.getDouble("tot_mc2"), rs.getString("sm_id"), rs.getInt("tb_salebill_id"), rs.getInt("is_pc"), rs.getInt("is_tray"), rs.getDouble("hm_amount"), rs.getDouble("amount"), rs.getString("disc_per"),
									rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getDouble("anet_amount"),
									rs.getString("stone_info"), rs.getString("product_code"));
							pr_list.add(tp);
						}

						InvoiceBill.sendDataToBill(list, pr_list, ct.getPhone(), ct.getGst_no(), ct.getName(), ct.getAddress(), ct.getSm_name(), ct.getUser(), ct.getBranch_name(), ct.getBranch_address(),
								ct.getBranch_gstin(), ct.getBranch_panid(), ct.getBranch_phone1(), ct.getBranch_phone2(), ct.getDescription(), ct.getNet_amount(), ct.getFn_year(), ct.getBillno(), rates, cb, trans_date,
								bill_type);
					}

				}
			}
			JewelTalkUtils.closeQuietly(rs, con);

		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}

		return list;
	}

	/**
	 * Loads a saved bill back into the sale screen. The header goes into the totals table and text
	 * fields, the products into the product table, and the payments into
	 * DashBoardController.static_payments, which is also the return value. An unknown number shows
	 * an error, clears every field and both tables, reloads the year list, resets the date to
	 * today and shakes the bill-number field. With an empty bill-number field nothing is queried
	 * and the current static_payments list is returned as it is.
	 */
	public static ObservableList<Payment> getSaleBillDetails(String fn_year, String mp, boolean sid, TextField tb_billno, TextField tb_phone, TextField tb_gstno, TextField tb_name, TextField tb_address, TextField tb_gst,
			TextField tb_net_amount, TextField tb_sm_name, JFXButton btn_print, ComboBox<String> cob_fn_year, ComboBox<String> cob_mp, DatePicker dp, TableView<TagProducts> tbl_product, TableView<TotalProducts> tbl_totals) {

		if (tb_billno.getText().length() != 0) {
			ObservableList<TagProducts> pr_list = FXCollections.observableArrayList();
			TotalProducts ct;
			String billno = tb_billno.getText();
			String db = JewelTalkUtils.dbName();

			// Unlike billReprintQuery, this query also joins the bill's main product, which fills
			// the main-product combo.
			String q = "SELECT * FROM `" + db + "`.`tb_salebill` sb\n" + "INNER JOIN `" + db + "`.`tb_users`    usr ON usr.`id` = sb.`tb_users_id`\n" + "INNER JOIN `" + db
					+ "`.`tb_branch`   brn ON brn.`id` = sb.`tb_branch_id`\n" + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sb.`tb_mainproduct_id`\n" + "LEFT  JOIN `" + db
					+ "`.`tb_customer` cus ON cus.`id` = sb.`cust_id`\n" + "WHERE `fn_year` = ? AND `sid` = ? AND `billno` = ?;";
			try {
				con = JewelTalkUtils.getDbConnection();
				if (con != null) {

					ps = con.prepareStatement(q);
					ps.setString(1, fn_year);
					ps.setBoolean(2, sid);
					ps.setString(3, billno);
					rs = ps.executeQuery();
					if (!rs.next()) {
						MakeAlert.error("Bill Number Invalid");
						tbl_product.getItems().clear();
						tbl_totals.getItems().clear();
						tb_phone.clear();
						tb_gstno.clear();
						tb_name.clear();
						tb_address.clear();
						tb_gst.clear();
						tb_sm_name.clear();
						tb_net_amount.clear();
						cob_mp.setValue("");
						JewelTalkUtils.getFnYears(cob_fn_year);
						dp.setValue(DateBlocker.LOCAL_DATE());
						DateBlocker.changeFormatDatePicker(dp);
						Support.textFieldShakePlayClearAndRefocus(tb_billno);
					} else {
						// Focus moves to the print button as soon as the bill is found.
						btn_print.requestFocus();

						do {
							ct = new TotalProducts(rs.getInt("qty"), rs.getDouble("gross_wt"), rs.getDouble("stone_wt"), rs.getDouble("dia_ct"), rs.getDouble("net_wt"), rs.getDouble("gold_wt"), rs.getDouble("silver_wt"),
									rs.getDouble("platinum_wt"), rs.getDouble("avg_rate"), rs.getDouble("va_amount"), rs.getDouble("mc_amount"), rs.getDouble("st_amount"), rs.getDouble("hm_amount"), rs.getDouble("amount"),
									rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getInt("id"), rs.getInt("cust_id"), rs.getInt("billno"),
									rs.getString("sb.name"), rs.getString("sb.phone_no"), rs.getString("sb.gst_no"), rs.getString("cus.address"), rs.getString("fn_year"), rs.getString("mainproduct"), rs.getDate("trans_date"),
									rs.getTimestamp("ts"));

							// Each header row clears the totals table before adding itself, so
							// only the last row stays on screen.
							tbl_totals.getItems().clear();
							tbl_totals.getItems().add(ct);
							tb_phone.setText(ct.getPhone());
							tb_gstno.setText(ct.getGst_no());
							tb_name.setText(ct.getName());
							tb_address.setText(ct.getAddress() == null ? "" : ct.getAddress());
							// The GST field shows GST and IGST added together, giving one figure
							// for either kind of bill.
							tb_gst.setText(String.valueOf(ct.getGst_amount() + ct.getIgst_amount()));
							tb_sm_name.setText(ct.getSm_name());
							tb_net_amount.setText(Support.amountFinal(ct.getNet_amount()));
							cob_fn_year.setValue(ct.getFn_year());
							cob_mp.setValue(ct.getMainproduct());
							dp.setValue(DateBlocker.sqlDateToLocalDate(ct.getTrans_date()));
							DateBlocker.changeFormatDatePicker(dp);

						} while (rs.next());

						if (ct.getSb_id() > 0) {
							rs = con.prepareStatement(getProductListQuery(db, ct.getSb_id())).executeQuery();
							while (rs.next()) {
								// Here the row number comes from other_id, the per-bill product
								// number that stone_info and saved stones are keyed on, so
								// reloaded rows keep the numbers their stones refer to. The print
								// paths use tb_salebill_id instead.
								TagProducts tp = new TagProducts(rs.getString("tagno"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"), rs.getString("product_name"), rs.getString("hsn_code"),
										rs.getString("huid"), rs.getString("pu.purity"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("tounch"),
										rs.getDouble("fwt"), rs.getDouble("rate"), rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("w_amount"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"),
										rs.getDouble("tot_mc"), rs.getDouble("st_amount"), rs.getString("size"), rs.getString("counter"), rs.getString("model"), rs.getString("style"), rs.getString("description"),
										rs.getString("mpt.mainproduct"), rs.getString("put.purity"), rs.getDouble("nwt2"), rs.getDouble("rate2"), rs.getDouble("w_per2"), rs.getDouble("dir_w2"), rs.getDouble("tot_w2"),
										rs.getDouble("w_amount2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"), rs.getDouble("tot_mc2"), rs.getString("sm_id"), rs.getInt("other_id"), rs.getInt("is_pc"), rs.getInt("is_tray"),
										rs.getDouble("hm_amount"), rs.getDouble("amount"), rs.getString("disc_per"), rs.getDouble("discount"), rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"),
										rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getDouble("anet_amount"), rs.getString("stone_info"), rs.getString("product_code"));
								pr_list.add(tp);
							}

							// setItems puts pr_list in place of the table's old list, so later
							// edits act on pr_list.
							tbl_product.getItems().clear();
							tbl_product.setItems(pr_list);

							// A fresh payment list replaces the shared one each time a bill is
							// loaded.
							DashBoardController.static_payments = FXCollections.observableArrayList();
							rs = con.prepareStatement(getPaymentListQuery(db, ct.getSb_id())).executeQuery();

							while (rs.next()) {
								Payment py = new Payment(rs.getString("payment_mode"), rs.getInt("vno"), rs.getDouble("weight"), rs.getString("description"), rs.getDouble("amount"));
								DashBoardController.static_payments.add(py);
							}
						}
					}
				}
				rs.close();
				con.close();

			} catch (SQLException ex) {
				JewelTalkUtils.findErrorThenShowException(ex);
			}
		}

		return DashBoardController.static_payments;
	}

	/**
	 * Cancels a bill through soft_salebill_cancel, passing the current user, branch and system
	 * name from JewelTalkUtils. The procedure reports through its seventh parameter: a value above
	 * 0 shows a success confirmation, and 0 or less shows an error alert. On a SQL error the
	 * exception goes to findErrorThenShowException and neither alert appears.
	 */
	public static void cancelBill(String fn_year, String billno, boolean sid) {
		int status = 0;

		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_cancel", 7));
			cs.setString(1, fn_year);
			cs.setString(2, billno);
			cs.setBoolean(3, sid);
			cs.setString(4, JewelTalkUtils.getUserId());
			cs.setString(5, JewelTalkUtils.getBranchId());
			cs.setString(6, JewelTalkUtils.getSystemName());

			cs.registerOutParameter(7, Types.INTEGER);
			cs.executeUpdate();
			status = cs.getInt(7);

			if (status > 0) {
				MakeAlert.confirmation("Bill Cancel Successfull");
			} else {
				MakeAlert.error("Bill Cancel Failed");
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
	}

	/**
	 * Saves a bill. For each totals row it makes sure there is a customer and writes the header
	 * through soft_salebill. It then writes payments, product records and stones against the new
	 * bill id, reads the saved products back and prints them through InvoiceBill.sendDataToBill.
	 * It returns 1 when the phone number is locked and no customer could be found or created, and
	 * 0 otherwise, including after a reported SQL error. When findErrorThenShowException returns
	 * "1", soft_salebill_remove is called with the bill id obtained so far.
	 */
	public static int saveBill(ObservableList<TotalProducts> collect_totals, ObservableList<Payment> collect_payments, ObservableList<TagProducts> collect_products, ObservableList<TagStones> collect_stones, boolean sid,
			int cust_id, String phone_no, String gst_no, String name, String address, String disc, String sm_name, int prs, String mp, String rates, String br_name, String br_address, String br_gstin, String br_pan,
			String br_phone, String br_email, double gst_per, double disc_per, int cb, String fn_year, Date trans_date, int billno, int key, String status, int bill_type, int lock_phone_no) {
		ObservableList<TagProducts> collect_pro = FXCollections.observableArrayList();
		int last_bill_id = 0, pay_id = 0, pr_id = 0;
		double net = 0.0;
		String user = "";
		String db = JewelTalkUtils.dbName();
		try {

			// With the single totals row that calculateTotalTableData builds, the body runs once
			// per save.
			for (TotalProducts total : collect_totals) {

				// net is taken from the totals row before the procedure runs and is what the
				// invoice receives as the bill net.
				net = total.getNet_amount();
				con = JewelTalkUtils.getDbConnection();

				// A customer is created only when the phone number has exactly ten characters and
				// the name is non-empty; otherwise cust_id stays 0.
				if (cust_id == 0) {
					if ((phone_no.length() == 10) && (!name.isEmpty())) {
						cust_id = CustomerDao.cudCustomerDao(1, 0, name, "", address, phone_no, gst_no, "state", 0, "email", 0);
					} else {
						cust_id = 0;
					}
				}

				// This check comes after the connection is opened but before any bill data is
				// written, so returning 1 leaves no bill rows behind.
				if (lock_phone_no == 1 && cust_id == 0) {
					return 1;
				}

				// The count of 45 covers 39 inputs plus the six outputs registered at 40 to 45.
				cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill", 45));
				cs.setInt(1, key);
				cs.setInt(2, billno);
				cs.setString(3, status);
				cs.setInt(4, total.getTot_qty());
				cs.setDouble(5, total.getGross_wt());
				cs.setDouble(6, total.getStone_wt());
				cs.setDouble(7, total.getNet_wt());
				cs.setDouble(8, total.getDia_ct());
				cs.setDouble(9, total.getGold_wt());
				cs.setDouble(10, total.getSilver_wt());
				cs.setDouble(11, total.getPlatinum_wt());
				cs.setDouble(12, total.getAvg_rate());
				cs.setDouble(13, total.getVa_amount());
				cs.setDouble(14, total.getMc_amount());
				cs.setDouble(15, total.getSt_amount());
				cs.setDouble(16, total.getHm_amount());
				cs.setDouble(17, total.getAmount());
				// disc_per and gst_per are the caller's bill-level percents, while every amount
				// comes from the totals row.
				cs.setDouble(18, disc_per);
				cs.setDouble(19, total.getDiscount());
				cs.setDouble(20, total.getTax_amount());
				cs.setDouble(21, gst_per);
				cs.setDouble(22, total.getGst_amount());
				cs.setDouble(23, total.getIgst_amount());
				cs.setDouble(24, total.getNet_amount());
				cs.setDouble(25, total.getActual_net_amount());
				cs.setString(26, disc);
				cs.setInt(27, bill_type);
				cs.setInt(28, cust_id);
				cs.setString(29, phone_no);
				cs.setString(30, gst_no);
				cs.setString(31, name);
				cs.setBoolean(32, sid);
				cs.setString(33, JewelTalkUtils.getUserId());
				cs.setString(34, JewelTalkUtils.getBranchId());
				cs.setString(35, JewelTalkUtils.getSystemName());
				cs.setString(36, mp);
				cs.setString(37, sm_name);
				cs.setString(38, fn_year);
				cs.setDate(39, trans_date);
				cs.registerOutParameter(40, Types.INTEGER);
				cs.registerOutParameter(41, Types.VARCHAR);
				cs.registerOutParameter(42, Types.INTEGER);
				cs.registerOutParameter(43, Types.VARCHAR);
				cs.registerOutParameter(44, Types.DOUBLE);
				cs.registerOutParameter(45, Types.DATE);
				// The outputs replace the bill number, year, average rate and transaction date, so
				// the invoice and the totals row carry the values the procedure assigned. A bill
				// id above 0 shows that the header was written.
				cs.executeLargeUpdate();
				last_bill_id = cs.getInt(40);
				user = cs.getString(41);
				billno = cs.getInt(42);
				fn_year = cs.getString(43);
				total.setAvg_rate(cs.getDouble(44));
				total.setTrans_date(cs.getDate(45));
				total.setSid(sid);

				if (last_bill_id > 0) {

					// The totals row is marked "new" once a bill id comes back.
					total.setStatus("new");

					// Each payment is written against the new bill id; pay_id ends up holding the
					// output of the last payment written.
					for (Payment pay : collect_payments) {
						cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_payments", 9));
						cs.setInt(1, 1);
						cs.setInt(2, last_bill_id);
						cs.setInt(3, pay.getVno());
						cs.setString(4, pay.getPayment_mode());
						cs.setString(5, pay.getDescription());
						cs.setDouble(6, pay.getRec_amount());
						cs.setDouble(7, pay.getWeight());
						cs.setBoolean(8, sid);
						cs.registerOutParameter(9, Types.INTEGER);
						cs.executeUpdate();

						pay_id = cs.getInt(9);

					}

					for (TagProducts pr : collect_products) {
						double gst = 0.00, igst = 0.00;

						// Each product's GST goes to the IGST column when the bill total carries
						// any IGST, and to the GST column otherwise, following how
						// calculateTotalTableData split the total.
						if (total.getIgst_amount() > 0) {
							igst = pr.getGst_amount();
						} else {
							gst = pr.getGst_amount();
						}

						cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_records", 59));

						cs.setInt(1, 1);
						cs.setInt(2, last_bill_id);
						cs.setString(3, pr.getTagno());
						cs.setInt(4, pr.getPcs());
						cs.setDouble(5, pr.getGwt());
						cs.setDouble(6, pr.getSwt());
						cs.setDouble(7, pr.getDia());
						cs.setDouble(8, pr.getNwt());
						cs.setDouble(9, pr.getTounch());
						cs.setDouble(10, pr.getFwt());
						cs.setDouble(11, pr.getRate());
						cs.setDouble(12, pr.getW_per());
						cs.setDouble(13, pr.getDir_w());
						cs.setDouble(14, pr.getTot_w());
						cs.setDouble(15, pr.getW_amount());
						cs.setDouble(16, pr.getMcpg());
						cs.setDouble(17, pr.getDir_mc());
						cs.setDouble(18, pr.getTot_mc());
						cs.setDouble(19, pr.getSt_amount());
						cs.setDouble(20, pr.getNwt2());
						cs.setDouble(21, pr.getRate2());
						cs.setDouble(22, pr.getW_per2());
						cs.setDouble(23, pr.getDir_w2());
						cs.setDouble(24, pr.getTot_w2());
						cs.setDouble(25, pr.getW_amount2());
						cs.setDouble(26, pr.getMcpg2());
						cs.setDouble(27, pr.getDir_mc2());
						cs.setDouble(28, pr.getTot_mc2());
						cs.setDouble(29, pr.getAmount());
						cs.setString(30, pr.getDisc_per());
						cs.setDouble(31, pr.getDiscount());
						cs.setDouble(32, pr.getTax_amount());
						cs.setDouble(33, pr.getGst_per());
						cs.setDouble(34, gst);
						cs.setDouble(35, igst);
						cs.setDouble(36, pr.getNet_amount());
						cs.setDouble(37, pr.getActual_net_amount());
						cs.setString(38, pr.getHuid());
						cs.setString(39, pr.getSize());
						cs.setString(40, pr.getCounter());
						cs.setString(41, pr.getStyle());
						cs.setString(42, pr.getDescription());
						cs.setString(43, pr.getMainproduct2());
						cs.setString(44, pr.getPurity2());
						cs.setString(45, pr.getSm_name());
						// sb_id is sent as the per-bill product number, the same value the stones
						// below carry as pr_id.
						cs.setInt(46, pr.getSb_id());
						cs.setInt(47, cust_id);
						cs.setInt(48, pr.getIs_pc());
						cs.setInt(49, pr.getIs_tray());
						cs.setBoolean(50, sid);
						cs.setString(51, pr.getModel());
						cs.setString(52, pr.getHsn_code());
						cs.setString(53, pr.getPurity());
						cs.setString(54, pr.getProduct());
						cs.setString(55, pr.getMainproduct());
						cs.setString(56, pr.getDealer());
						cs.setDouble(57, pr.getHm_amount());
						cs.registerOutParameter(58, Types.INTEGER);
						cs.registerOutParameter(59, Types.VARCHAR);
						cs.executeLargeUpdate();
						// sm_name is overwritten by each record call's output, and the last value
						// is what the invoice shows.
						pr_id = cs.getInt(58);
						sm_name = cs.getString(59);
					}

					// Stones are written only when the totals show a stone amount or stone weight.
					// Every stone row then goes in, linked to its product by pr_id and to the bill
					// by its id.
					if (total.getSt_amount() != 0 || total.getStone_wt() != 0) {

						for (TagStones ts : collect_stones) {
							cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_stones", 13));
							cs.setString(1, ts.getName());
							cs.setString(2, ts.getUom());
							cs.setDouble(3, ts.getWeight());
							cs.setDouble(4, ts.getDia());
							cs.setDouble(5, ts.getCarets());
							cs.setDouble(6, ts.getGrams());
							cs.setInt(7, ts.getPcs());
							cs.setString(8, ts.getRate());
							cs.setDouble(9, ts.getAmount());
							cs.setBoolean(10, sid);
							cs.setString(11, String.valueOf(ts.getId()));
							cs.setInt(12, ts.getPr_id());
							cs.setInt(13, last_bill_id);
							cs.executeUpdate();
						}

					}

					// The products are read back from the database, so the invoice prints the
					// stored rows together with the stone_info text and product codes the query
					// joins in.
					rs = con.prepareStatement(getProductListQuery(db, last_bill_id)).executeQuery();

					while (rs.next()) {
						TagProducts tp = new TagProducts(rs.getString("tagno"), rs.getString("dealer_code"), rs.getString("mp.mainproduct"), rs.getString("product_name"), rs.getString("hsn_code"), rs.getString("huid"),
								rs.getString("pu.purity"), rs.getInt("pcs"), rs.getDouble("gwt"), rs.getDouble("swt"), rs.getDouble("dia"), rs.getDouble("nwt"), rs.getDouble("tounch"), rs.getDouble("fwt"), rs.getDouble("rate"),
								rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("tot_w"), rs.getDouble("w_amount"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), rs.getDouble("tot_mc"), rs.getDouble("st_amount"),
								rs.getString("size"), rs.getString("counter"), rs.getString("model"), rs.getString("style"), rs.getString("description"), rs.getString("mpt.mainproduct"), rs.getString("put.purity"), rs.getDouble("nwt2"),
								rs.getDouble("rate2"), rs.getDouble("w_per2"), rs.getDouble("dir_w2"), rs.getDouble("tot_w2"), rs.getDouble("w_amount2"), rs.getDouble("mcpg2"), rs.getDouble("dir_mc2"), rs.getDouble("tot_mc2"),
								rs.getString("sm_id"), rs.getInt("tb_salebill_id"), rs.getInt("is_pc"), rs.getInt("is_tray"), rs.getDouble("hm_amount"), rs.getDouble("amount"), rs.getString("disc_per"), rs.getDouble("discount"),
								rs.getDouble("tax_amount"), rs.getDouble("gst_per"), rs.getDouble("gst_amount"), rs.getDouble("igst_amount"), rs.getDouble("net_amount"), rs.getDouble("anet_amount"), rs.getString("stone_info"),
								rs.getString("product_code"));
						collect_pro.add(tp);
					}

					// Branch details come from the caller here, whereas the reprint methods read
					// them from the bill's branch row.
					InvoiceBill.sendDataToBill(collect_totals, collect_pro, phone_no, gst_no, name, address, sm_name, user, br_name, br_address, br_gstin, br_pan, br_phone, br_email, disc, net, fn_year, billno, rates, cb,
							trans_date, bill_type);

				}

			}

			cs.close();
			con.close();
			return 0;

		} catch (SQLException ex) {
			// The value returned by findErrorThenShowException decides whether the partly saved
			// bill is removed. If the header call itself failed, last_bill_id is still 0 and that
			// is what the removal receives.
			if (JewelTalkUtils.findErrorThenShowException(ex).equals("1")) {

				// Roll back the partly saved bill
				try {
					// The removal reuses the connection opened inside the loop.
					cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_salebill_remove", 1));
					cs.setInt(1, last_bill_id);
					cs.executeUpdate();
				} catch (SQLException ex1) {
					JewelTalkUtils.findErrorThenShowException(ex);
				}

			} else {

				JewelTalkUtils.findErrorThenShowException(ex);

			}
		}

		// Reached after a SQL error, so callers get 0 whether the save completed or not.
		return 0;
	}

}
