/*
 * Holds the totals of a sale return, from a bare set of sums up to a full printable record with
 * customer and branch details. Four constructors fill growing subsets of the same private fields,
 * and anything not set keeps 0, 0.0 or null. There are no setters, so the constructor used decides
 * which getters return real data. No totals are computed here; every sum is stored as the caller
 * passed it.
 */
package pojo.soft;

import java.sql.Date;
import java.sql.Timestamp;

public class SaleReturnTotal {
    private int id,qty;
    private double gwt,gold,silver,platinum,discount,
        amount,gst_amount,nettotal;
    /**
     * sid and billno are ints here, whereas PurchaseBill keeps billno as a String and sid as a
     * boolean.
     */
    private int sid,billno;
    private String fn_year;
    /**
     * trans_date carries only a date and ts a full timestamp, and only the full constructor sets
     * ts.
     */
    private Date trans_date; private Timestamp ts;
    private String description;
    private String customer_name,customer_phone,customer_address,customer_gstin;
    private String branch_name,branch_address,branch_gstin,branch_panid,branch_email,branch_phone; 
    /**
     * Every field keeps its default, and with no setters such an object only ever reports zeros
     * and nulls.
     */
    public SaleReturnTotal() {
    }

    /**
     * Totals only. id, sid, billno and discount stay 0, and fn_year, trans_date, ts, description
     * and all customer and branch strings stay null.
     */
    public SaleReturnTotal(int qty, double gwt, double gold, double silver, double platinum, double amount, 
        double gst_amount, double nettotal) {
        this.qty = qty;
        this.gwt = gwt;
        this.gold = gold;
        this.silver = silver;
        this.platinum = platinum;
        this.amount = amount;
        this.gst_amount = gst_amount;
        this.nettotal = nettotal;
    }

    /**
     * List-row form. It adds the date, bill number and customer name, phone and GSTIN.
     * customer_address, description, ts, fn_year, discount, id, sid and every branch field stay
     * unset.
     */
    public SaleReturnTotal(Date trans_date,int billno,String customer_name,String customer_phone,String customer_gstin,
        int qty, double gwt, double gold, double silver, double platinum, double amount, double gst_amount, double nettotal) {
        // Customer data is set before the sums here, the reverse of the full constructor, where
        // the sums come first.
        this.trans_date = trans_date;
        this.billno = billno;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_gstin = customer_gstin;
        this.qty = qty;
        this.gwt = gwt;
        this.gold = gold;
        this.silver = silver;
        this.platinum = platinum;
        this.amount = amount;
        this.gst_amount = gst_amount;
        this.nettotal = nettotal;
    }

    

    /**
     * Full form, which sets all 26 fields. Its numeric block puts discount between platinum and
     * amount: (qty, gwt, gold, silver, platinum, discount, amount, gst_amount, nettotal). Code
     * moving from the totals-only form must insert discount at that point. Putting it elsewhere
     * still compiles, since all of these are doubles.
     */
    public SaleReturnTotal(int id, int qty, double gwt, double gold, double silver, double platinum, double discount, double amount, 
        double gst_amount, double nettotal, int sid, int billno, String fn_year, Date trans_date, Timestamp ts, String description, 
        String customer_name, String customer_phone, String customer_address, String customer_gstin, 
        String branch_name,String branch_address,String branch_gstin,String branch_panid,String branch_email,String branch_phone) {
        this.id = id;
        this.qty = qty;
        this.gwt = gwt;
        this.gold = gold;
        this.silver = silver;
        this.platinum = platinum;
        this.discount = discount;
        this.amount = amount;
        this.gst_amount = gst_amount;
        this.nettotal = nettotal;
        this.sid = sid;
        this.billno = billno;
        this.fn_year = fn_year;
        this.trans_date = trans_date;
        // ts and trans_date are stored separately, so nothing keeps the timestamp on the same day
        // as the date.
        this.ts = ts;
        this.description = description;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.customer_address = customer_address;
        this.customer_gstin = customer_gstin;
        this.branch_name = branch_name;
        this.branch_address = branch_address;
        this.branch_gstin = branch_gstin;
        this.branch_panid = branch_panid;
        this.branch_email = branch_email;
        this.branch_phone = branch_phone;
    }

    public int getId() {
        return id;
    }

    public int getQty() {
        return qty;
    }

    public double getGwt() {
        return gwt;
    }

    public double getGold() {
        return gold;
    }

    public double getSilver() {
        return silver;
    }

    public double getPlatinum() {
        return platinum;
    }

    public double getAmount() {
        return amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getNettotal() {
        return nettotal;
    }

    /**
     * Nonzero only for objects built with the full constructor.
     */
    public double getDiscount() {
        return discount;
    }

    public int getSid() {
        return sid;
    }

    public int getBillno() {
        return billno;
    }

    public String getFn_year() {
        return fn_year;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    /**
     * Returns the stored Timestamp itself, so a caller that mutates it changes this record. It is
     * null unless the full constructor was used.
     */
    public Timestamp getTs() {
        return ts;
    }

    public String getDescription() {
        return description;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getCustomer_gstin() {
        return customer_gstin;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public String getBranch_gstin() {
        return branch_gstin;
    }

    public String getBranch_panid() {
        return branch_panid;
    }

    public String getBranch_email() {
        return branch_email;
    }

    public String getBranch_phone() {
        return branch_phone;
    }

    
}
