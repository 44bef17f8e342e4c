/*
 * Carries one purchase-history row, either a per-product total or a full bill line with date and
 * customer details. Unlike the other purchase types here, every field has a public setter.
 * Instances are therefore mutable, and callers can fill in or overwrite any value after
 * construction. The class does no arithmetic or validation, and every amount is kept as given.
 */
package pojo.soft;

import java.sql.Date;

public class PurchaseHistory {
    private int id;
    private String billno; 
    private Date trans_date;
    private String customer_name,gst_number,state;
    private String mainproduct;
    private int qty;
    private double weight,tax_amount,gst_amount,igst_amount,net_amount;

    /**
     * Per-product form. id stays 0, and billno, trans_date, customer_name, gst_number and state
     * stay null until the matching setters are called.
     */
    public PurchaseHistory(String mainproduct, int qty, double weight, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.mainproduct = mainproduct;
        this.qty = qty;
        this.weight = weight;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Full form, which sets all thirteen fields. trans_date is kept by reference, so a later
     * change to the passed Date shows through getTrans_date.
     */
    public PurchaseHistory(int id, String billno, Date trans_date, String customer_name, String gst_number, 
        String state, String mainproduct, int qty, double weight, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.id = id;
        this.billno = billno;
        this.trans_date = trans_date;
        this.customer_name = customer_name;
        this.gst_number = gst_number;
        this.state = state;
        this.mainproduct = mainproduct;
        this.qty = qty;
        this.weight = weight;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    public int getId() {
        return id;
    }

    /**
     * Overwrites id with no check, so 0 or a value already used elsewhere is accepted.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    /**
     * Stores the reference as given, so null is accepted, and a later change to that Date object
     * also changes this row.
     */
    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getGst_number() {
        return gst_number;
    }

    public void setGst_number(String gst_number) {
        this.gst_number = gst_number;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public void setMainproduct(String mainproduct) {
        this.mainproduct = mainproduct;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public void setGst_amount(double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public double getIgst_amount() {
        return igst_amount;
    }

    public void setIgst_amount(double igst_amount) {
        this.igst_amount = igst_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }

    
}
