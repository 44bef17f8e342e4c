/*
 * Holds one ledger row in three groups, purchase, sale and balance, each with gold, silver and
 * platinum weight, GST and amount. Three constructors fill different parts: an empty one, one that
 * sets only the fifteen group values and leaves serial number, type, date and remarks unset, and
 * one that sets those four plus the purchase group and leaves sale and balance at zero. Nothing is
 * computed here: balance values are stored as passed rather than derived from purchase and sale,
 * and there are no setters.
 */
package pojo.report;

import java.sql.Date;

public class LedgerPojo {

    //serial no 	type 	date 	remarks 	pur_gold 	Pur_silver 	Pur_plt 	Pur_gst 	Pur_amount 	Sal_gold 	Sal_silver 	Sal_plt 	Sal_gst 	Sal_amount 	Bal_gold 	Bal_silver 	Bal_plt 	Bal_gst 	Bal_amount


    private int serialNo;
    /**
     * Serial number, type, date and remarks are set only by the nine-argument constructor.
     */
    private String type;
    private Date trans_date;
    private String remarks;

    //purchase
    private double pur_gold_wt;
    private double pur_silver_wt;
    private double pur_platinum_wt;
    private double pur_gst;
    private double pur_amount;

    //sale
    private double sal_gold_wt;
    /**
     * Stays zero in rows built by the nine-argument constructor.
     */
    private double sal_silver_wt;
    private double sal_platinum_wt;
    private double sal_gst;
    private double sal_amount;

    //balance
    private double bal_gold_wt;
    /**
     * Not derived from the purchase and sale fields; zero unless the fifteen-argument constructor
     * supplies it.
     */
    private double bal_silver_wt;
    private double bal_platinum_wt;
    private double bal_gst;
    private double bal_amount;

    /**
     * All numbers start at 0 and the date and strings at null; with no setters such a row stays
     * that way.
     */
    public LedgerPojo() {
    }

    /**
     * Arguments run purchase, sale, then balance, each as gold, silver, platinum, GST, amount,
     * matching the field order.
     */
    public LedgerPojo(double pur_gold_wt, double pur_silver_wt, double pur_platinum_wt, double pur_gst, double pur_amount, double sal_gold_wt, double sal_silver_wt, double sal_platinum_wt, double sal_gst, double sal_amount, double bal_gold_wt, double bal_silver_wt, double bal_platinum_wt, double bal_gst, double bal_amount) {
        this.pur_gold_wt = pur_gold_wt;
        this.pur_silver_wt = pur_silver_wt;
        this.pur_platinum_wt = pur_platinum_wt;
        this.pur_gst = pur_gst;
        this.pur_amount = pur_amount;
        this.sal_gold_wt = sal_gold_wt;
        this.sal_silver_wt = sal_silver_wt;
        this.sal_platinum_wt = sal_platinum_wt;
        this.sal_gst = sal_gst;
        this.sal_amount = sal_amount;
        this.bal_gold_wt = bal_gold_wt;
        this.bal_silver_wt = bal_silver_wt;
        this.bal_platinum_wt = bal_platinum_wt;
        this.bal_gst = bal_gst;
        this.bal_amount = bal_amount;
    }

    public LedgerPojo(int serialNo, String type, Date trans_date, String remarks, double pur_gold_wt, double pur_silver_wt, double pur_platinum_wt, double pur_gst, double pur_amount) {
        this.serialNo = serialNo;
        this.type = type;
        this.trans_date = trans_date;
        this.remarks = remarks;
        this.pur_gold_wt = pur_gold_wt;
        this.pur_silver_wt = pur_silver_wt;
        this.pur_platinum_wt = pur_platinum_wt;
        this.pur_gst = pur_gst;
        this.pur_amount = pur_amount;
    }

    /**
     * Returns serialNo.
     */
    public int getA() {
        return serialNo;
    }

    public String getType() {
        return type;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getPur_gold_wt() {
        return pur_gold_wt;
    }

    public double getPur_silver_wt() {
        return pur_silver_wt;
    }

    public double getPur_platinum_wt() {
        return pur_platinum_wt;
    }

    public double getPur_gst() {
        return pur_gst;
    }

    public double getPur_amount() {
        return pur_amount;
    }

    public double getSal_gold_wt() {
        return sal_gold_wt;
    }

    public double getSal_silver_wt() {
        return sal_silver_wt;
    }

    public double getSal_platinum_wt() {
        return sal_platinum_wt;
    }

    public double getSal_gst() {
        return sal_gst;
    }

    public double getSal_amount() {
        return sal_amount;
    }

    public double getBal_gold_wt() {
        return bal_gold_wt;
    }

    public double getBal_silver_wt() {
        return bal_silver_wt;
    }

    public double getBal_platinum_wt() {
        return bal_platinum_wt;
    }

    public double getBal_gst() {
        return bal_gst;
    }

    public double getBal_amount() {
        return bal_amount;
    }


}
