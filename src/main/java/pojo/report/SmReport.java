/*
 * Holds one report row with a type label, a name, counts, two weights and two amounts, built by
 * one of three constructors that each fill a different subset of columns. Only the numeric fields
 * have setters, so the text and date columns are fixed at construction while counts and totals can
 * still be adjusted afterwards.
 */
package pojo.report;

import java.sql.Date;

public class SmReport {

    private String report_type, sm_name, purity, product_name;
    private Date trans_date;
    /**
     * qty is set only by the numbers-only constructor or setQty; the other two constructors leave
     * it 0.
     */
    private int qty, pcs;
    private double gwt, nwt, tax_amount, net_amount;

    public SmReport(String report_type, Date trans_date, String sm_name, String purity, String product_name, int pcs, double gwt, double nwt, double tax_amount, double net_amount) {
        this.report_type = report_type;
        this.trans_date = trans_date;
        this.sm_name = sm_name;
        this.purity = purity;
        this.product_name = product_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.tax_amount = tax_amount;
        this.net_amount = net_amount;
    }

    /**
     * Same as the detailed constructor without trans_date, purity and product_name, which stay
     * null.
     */
    public SmReport(String report_type, String sm_name, int pcs, double gwt, double nwt, double tax_amount, double net_amount) {
        this.report_type = report_type;
        this.sm_name = sm_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.tax_amount = tax_amount;
        this.net_amount = net_amount;
    }

    /**
     * Numbers only: report_type, sm_name, purity, product_name and trans_date all stay null, so
     * their getters return null on rows built this way.
     */
    public SmReport(int qty, int pcs, double gwt, double nwt, double tax_amount, double net_amount) {
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.tax_amount = tax_amount;
        this.net_amount = net_amount;
    }

    public String getReport_type() {
        return report_type;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getPurity() {
        return purity;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getQty() {
        return qty;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }

    
}
