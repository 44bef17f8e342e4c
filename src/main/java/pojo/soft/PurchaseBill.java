/*
 * Holds one purchase bill as a plain value object: three constructors fill different subsets of
 * the same private fields, and getters return them unchanged. There are no setters, so every value
 * is fixed once the constructor returns. Any field a constructor skips keeps its Java default of
 * 0, 0.0, false or null. The first constructor gives a summary, the second only quantities and
 * amounts, and the third every field except type. No arithmetic happens here: net_amount,
 * round_off and the tax figures are stored exactly as the caller passed them.
 */
package pojo.soft;

import java.sql.Date;

public class PurchaseBill {
    /**
     * id and bill_type stay 0 unless a constructor sets them, and only the third constructor sets
     * id.
     */
    private int id,bill_type;
    /**
     * type is set only by the first constructor and fn_year only by the third, so each is null on
     * objects built the other ways.
     */
    private String type,fn_year;
    private Date trans_date;
    private String billno,remarks,dealer_name;
    private String company_name,company_address,gst_number,phone_number;
    private int qty;
    /**
     * All eighteen doubles are stored as passed, with no rounding or range check.
     */
    private double gwt,swt,dia,nwt,
        gold_fwt,silver_fwt,platinum_fwt,
        rate,mc_amount,st_amount,cash_amount,amount,round_off,
        tax_amount,gst_per,gst_amount,igst_amount,net_amount;
    /**
     * sid is false unless the third constructor sets it.
     */
    private boolean sid;

    /**
     * Summary form, which stores only its nine parameters. billno, dealer_name and the company
     * strings stay null, and qty, gwt, swt, dia, nwt and every amount except gst_amount and
     * net_amount stay 0.
     */
    public PurchaseBill(int bill_type, String type, Date trans_date, String remarks, 
        double gold_fwt, double silver_fwt, double platinum_fwt, double gst_amount, double net_amount) {
        this.bill_type = bill_type;
        this.type = type;
        this.trans_date = trans_date;
        this.remarks = remarks;
        this.gold_fwt = gold_fwt;
        this.silver_fwt = silver_fwt;
        this.platinum_fwt = platinum_fwt;
        this.gst_amount = gst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Totals-only form, which stores its nineteen numbers in the order given. id, bill_type, sid
     * and every string and date keep their defaults. Many arguments share the type double, so
     * swapping two of them, such as rate and mc_amount, still compiles and silently stores the
     * wrong values.
     */
    public PurchaseBill(int qty, double gwt, double swt, double dia, double nwt, double gold_fwt, double silver_fwt, 
        double platinum_fwt, double rate, double mc_amount, double st_amount, double cash_amount, double amount, 
        double round_off, double tax_amount,double gst_per, double gst_amount, double igst_amount, double net_amount) {
        this.qty = qty;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.gold_fwt = gold_fwt;
        this.silver_fwt = silver_fwt;
        this.platinum_fwt = platinum_fwt;
        this.rate = rate;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.cash_amount = cash_amount;
        this.amount = amount;
        this.round_off = round_off;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Full form, which sets every field except type, leaving it null. Its 31 arguments are
     * positional, so sid must stay last and the doubles must follow the declared order; nothing
     * checks which value is which.
     */
    public PurchaseBill(int id, int bill_type, String fn_year, Date trans_date, String billno, String remarks, String dealer_name, 
        String company_name, String company_address,String gst_number, String phone_number, 
        int qty, double gwt, double swt, double dia, double nwt, double gold_fwt, double silver_fwt, double platinum_fwt, 
        double rate, double mc_amount, double st_amount, double cash_amount, double amount, double round_off, 
        double tax_amount, double gst_per, double gst_amount, double igst_amount, double net_amount,boolean sid) {
        this.id = id;
        this.bill_type = bill_type;
        this.fn_year = fn_year;
        this.trans_date = trans_date;
        this.billno = billno;
        this.remarks = remarks;
        this.dealer_name = dealer_name;
        this.company_name = company_name;
        this.company_address = company_address;
        this.gst_number = gst_number;
        this.phone_number = phone_number;
        this.qty = qty;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.gold_fwt = gold_fwt;
        this.silver_fwt = silver_fwt;
        this.platinum_fwt = platinum_fwt;
        this.rate = rate;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.cash_amount = cash_amount;
        this.amount = amount;
        this.round_off = round_off;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.sid = sid;
    }

    public int getId() {
        return id;
    }

    public int getBill_type() {
        return bill_type;
    }

    public String getType() {
        return type;
    }

    public String getFn_year() {
        return fn_year;
    }

    /**
     * Returns the same java.sql.Date object that was passed in, not a copy, so a caller that
     * mutates it also changes this bill.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    public String getBillno() {
        return billno;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public int getQty() {
        return qty;
    }

    public double getGwt() {
        return gwt;
    }

    public double getSwt() {
        return swt;
    }

    public double getDia() {
        return dia;
    }

    public double getNwt() {
        return nwt;
    }

    public double getGold_fwt() {
        return gold_fwt;
    }

    public double getSilver_fwt() {
        return silver_fwt;
    }

    public double getPlatinum_fwt() {
        return platinum_fwt;
    }

    public double getRate() {
        return rate;
    }

    public double getMc_amount() {
        return mc_amount;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public double getCash_amount() {
        return cash_amount;
    }

    public double getAmount() {
        return amount;
    }

    public double getRound_off() {
        return round_off;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_per() {
        return gst_per;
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

    public boolean isSid() {
        return sid;
    }

    
}
