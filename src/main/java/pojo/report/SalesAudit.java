/*
 * Holds one audit row of sales totals: party details, counts, weights by metal and tax figures,
 * and, in the widest form, payment splits and old and sr weights. Four constructors fill different
 * subsets of the fields. Every field a constructor skips keeps its Java default, null for
 * references and 0 or 0.0 for numbers, and its getter then returns that default as if it were
 * real. Values are stored without calculation, and with no setters a row is fixed once built.
 */
package pojo.report;

import java.sql.Date;

public class SalesAudit {

    /**
     * Every constructor sets sa, name, qty, dia_ct, gold_wt, silver_wt, platinum_wt, tax_amount,
     * gst_amount, igst_amount and net_amount; the rest depend on which constructor ran.
     */
    private String sa;
    private String fn_year;
    private Date trans_date;
    private int vno;
    private String name;
    private String gst_no;
    private String phone_no;
    private int qty;
    private int pcs;
    private double gross_wt;
    private double stone_wt;
    private double dia_ct;
    private double gold_wt;
    private double silver_wt;
    private double platinum_wt;
    private double discount;
    private double tax_amount;
    private double gst_amount;
    private double igst_amount;
    private double net_amount;
    /**
     * Payment and return fields from cash down to sr_platinum_wt are set only by the 35-argument
     * constructor. The shorter forms leave them at 0.0, so a sum over mixed rows counts those rows
     * as zero.
     */
    private double cash;
    private double card;
    private double online;
    private double cheque;
    private double advance;
    private double due;
    private double scheme;
    private double bonus;
    private double cash_return;
    private double old_sr_amount;
    private double old_gold_wt;
    private double old_silver_wt;
    private double old_platinum_wt;
    private double sr_gold_wt;
    private double sr_silver_wt;
    private double sr_platinum_wt;

    /**
     * Fifteen arguments: adds vno, gst_no and phone_no to the common set, but leaves pcs,
     * gross_wt, stone_wt, discount and every payment and return field at 0.
     */
    public SalesAudit(String sa, Date trans_date, int vno, String name, String gst_no, String phone_no, int qty, double dia_ct, double gold_wt, double silver_wt, double platinum_wt, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.sa = sa;
        this.trans_date = trans_date;
        this.vno = vno;
        this.name = name;
        this.gst_no = gst_no;
        this.phone_no = phone_no;
        this.qty = qty;
        this.dia_ct = dia_ct;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;

    }

    /**
     * Twelve arguments with a Date second; vno stays 0, and gst_no and phone_no stay null.
     */
    public SalesAudit(String sa, Date trans_date, String name, int qty, double dia_ct, double gold_wt, double silver_wt, double platinum_wt, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.sa = sa;
        this.trans_date = trans_date;
        this.name = name;
        this.qty = qty;
        this.dia_ct = dia_ct;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Also twelve arguments, but the second is a String stored in gst_no, and there is no date, so
     * trans_date stays null, vno 0 and phone_no null. Java picks between this form and the Date
     * form by the static type of the second argument. A bare null there matches both and will not
     * compile without a cast.
     */
    public SalesAudit(String sa, String gst_no, String name, int qty, double dia_ct, double gold_wt, double silver_wt, double platinum_wt, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.sa = sa;
        this.gst_no = gst_no;
        this.name = name;
        this.qty = qty;
        this.dia_ct = dia_ct;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Fills every field that has a getter, in the order the getters are declared. With 35
     * arguments, 27 of them double, adjacent values can be swapped with no compile error.
     */
    public SalesAudit(String sa, Date trans_date, int vno, String name, String gst_no, String phone_no, 
            int qty, int pcs, double gross_wt, double stone_wt, double dia_ct, double gold_wt, double silver_wt, 
            double platinum_wt, double discount, double tax_amount, double gst_amount, double igst_amount, 
            double net_amount, double cash, double card, double online, double cheque, double advance, double due, 
            double scheme, double bonus, double cash_return, double old_sr_amount, double old_gold_wt,
            double old_silver_wt, double old_platinum_wt, double sr_gold_wt, double sr_silver_wt,
            double sr_platinum_wt) {
        this.sa = sa;
        this.trans_date = trans_date;
        this.vno = vno;
        this.name = name;
        this.gst_no = gst_no;
        this.phone_no = phone_no;
        this.qty = qty;
        this.pcs = pcs;
        this.gross_wt = gross_wt;
        this.stone_wt = stone_wt;
        this.dia_ct = dia_ct;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.cheque = cheque;
        this.advance = advance;
        this.due = due;
        this.scheme = scheme;
        this.bonus = bonus;
        this.cash_return = cash_return;
        this.old_sr_amount = old_sr_amount;
        this.old_gold_wt = old_gold_wt;
        this.old_silver_wt = old_silver_wt;
        this.old_platinum_wt = old_platinum_wt;
        this.sr_gold_wt = sr_gold_wt;
        this.sr_silver_wt = sr_silver_wt;
        this.sr_platinum_wt = sr_platinum_wt;

    }

    public String getSa() {
        return sa;
    }

    /**
     * Returns the stored java.sql.Date reference itself; it is null for rows built by the gst_no
     * form.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    /**
     * Stays 0 unless the fifteen- or 35-argument constructor ran.
     */
    public int getVno() {
        return vno;
    }

    public String getName() {
        return name;
    }

    public String getGst_no() {
        return gst_no;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public int getQty() {
        return qty;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGross_wt() {
        return gross_wt;
    }

    public double getStone_wt() {
        return stone_wt;
    }

    public double getDia_ct() {
        return dia_ct;
    }

    public double getGold_wt() {
        return gold_wt;
    }

    public double getSilver_wt() {
        return silver_wt;
    }

    public double getPlatinum_wt() {
        return platinum_wt;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getIgst_amount() {
        return igst_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public double getCash() {
        return cash;
    }

    public double getCard() {
        return card;
    }

    public double getOnline() {
        return online;
    }

    public double getCheque() {
        return cheque;
    }

    public double getAdvance() {
        return advance;
    }

    public double getDue() {
        return due;
    }

    public double getScheme() {
        return scheme;
    }

    public double getBonus() {
        return bonus;
    }

    public double getCash_return() {
        return cash_return;
    }

    public double getOld_sr_amount() {
        return old_sr_amount;
    }

    public double getOld_gold_wt() {
        return old_gold_wt;
    }

    public double getOld_silver_wt() {
        return old_silver_wt;
    }

    public double getOld_platinum_wt() {
        return old_platinum_wt;
    }

    public double getSr_gold_wt() {
        return sr_gold_wt;
    }

    public double getSr_silver_wt() {
        return sr_silver_wt;
    }

    public double getSr_platinum_wt() {
        return sr_platinum_wt;
    }
}
