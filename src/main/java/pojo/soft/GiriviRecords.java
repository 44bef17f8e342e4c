/*
 * Holds one record whose fields are set by one of two constructors, each filling a different
 * subset of them. Any field a constructor skips keeps its Java default: null for trans_date and
 * the strings, 0 for the numbers. Every field is read through its getter. Only days and
 * interest_amount can change after construction, through their setters.
 */
package pojo.soft;

import java.sql.Date;

public class GiriviRecords {

    /**
     * Typed as java.sql.Date, so a caller holding a java.util.Date must convert it first. It stays
     * null when the first constructor is used.
     */
    private Date trans_date;
    private String mainproduct;
    private String description1;
    private String description2;
    private String purity;
    private int pcs;
    private int days;
    private double gwt;
    private double nwt;
    private double loan_amount;
    private double roi;
    private double interest_amount;
    private double paid_amount;
    private double closing_amount;

    /**
     * Item-side constructor: trans_date stays null, and days, interest_amount, paid_amount and
     * closing_amount stay 0.
     */
    public GiriviRecords(String mainproduct, String description1, String description2, String purity, int pcs, double gwt, double nwt, double loan_amount, double roi) {
        this.mainproduct = mainproduct;
        this.description1 = description1;
        this.description2 = description2;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.loan_amount = loan_amount;
        this.roi = roi;
    }

    /**
     * Transaction-side constructor: mainproduct, both descriptions and purity stay null, and pcs,
     * gwt and nwt stay 0. Here roi comes before loan_amount, the reverse of the other constructor,
     * so swapping these two doubles compiles without error.
     */
    public GiriviRecords(Date trans_date, int days, double roi, double loan_amount, double interest_amount, double paid_amount, double closing_amount) {
        this.trans_date = trans_date;
        this.days = days;
        this.roi = roi;
        this.loan_amount = loan_amount;
        this.interest_amount = interest_amount;
        this.paid_amount = paid_amount;
        this.closing_amount = closing_amount;
    }
    
    public Date getTrans_date() {
        return trans_date;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public String getPurity() {
        return purity;
    }

    public int getPcs() {
        return pcs;
    }

    public int getDays() {
        return days;
    }

    public double getGwt() {
        return gwt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getLoan_amount() {
        return loan_amount;
    }

    public double getRoi() {
        return roi;
    }

    public double getInterest_amount() {
        return interest_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public double getClosing_amount() {
        return closing_amount;
    }

    /**
     * days and interest_amount are the only fields with setters, so a caller can fill in values it
     * works out after building the record; every other field is fixed once constructed.
     */
    public void setDays(int days) {
        this.days = days;
    }

    public void setInterest_amount(double interest_amount) {
        this.interest_amount = interest_amount;
    }
    
}
