/*
 * Carries a row of a girivi report in one of two shapes. The seven-argument constructor fills only
 * main product, pieces, gwt, nwt and the loan, interest and paid amounts, leaving gid, active, the
 * dates, vno, status, customer details, descriptions and purity at zero or null. The full
 * constructor fills all eighteen fields. Setters exist only for the six numeric piece, weight and
 * amount fields, so those can be replaced after creation while every other field stays as
 * constructed.
 */
package pojo.report;

import java.sql.Date;

public class GiriviReports {

    private int gid;
    /**
     * Held as an int, separately from the status string; nothing in this class ties the two
     * together.
     */
    private int active;
    private Date loan_date;
    private Date closed_date;
    private String vno;
    private String status;
    private String customer_name;
    private String phone_number;
    private String mainproduct;
    private int pcs;
    private double gwt;
    private double nwt;
    private String descripton1;
    private String descripton2;
    private String purity;
    private double loan_amount;
    private double interest;
    private double paid_amount;

    /**
     * After this constructor, getGid and getActive return 0 and the date and string getters return
     * null.
     */
    public GiriviReports(String mainproduct, int pcs, double gwt, double nwt, double loan_amount, double interest, double paid_amount) {
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.loan_amount = loan_amount;
        this.interest = interest;
        this.paid_amount = paid_amount;
    }

    /**
     * Arguments map one to one onto the fields in declaration order.
     */
    public GiriviReports(int gid, int active, Date loan_date, Date closed_date, String vno, String status, String customer_name, String phone_number, String mainproduct, int pcs, double gwt, double nwt, String descripton1, String descripton2, String purity, double loan_amount, double interest, double paid_amount) {
        this.gid = gid;
        this.active = active;
        this.loan_date = loan_date;
        this.closed_date = closed_date;
        this.vno = vno;
        this.status = status;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.descripton1 = descripton1;
        this.descripton2 = descripton2;
        this.purity = purity;
        this.loan_amount = loan_amount;
        this.interest = interest;
        this.paid_amount = paid_amount;
    }

    public int getGid() {
        return gid;
    }

    public int getActive() {
        return active;
    }

    public Date getLoan_date() {
        return loan_date;
    }

    public Date getClosed_date() {
        return closed_date;
    }

    public String getVno() {
        return vno;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getMainproduct() {
        return mainproduct;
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

    public String getDescripton1() {
        return descripton1;
    }

    public String getDescripton2() {
        return descripton2;
    }

    public double getLoan_amount() {
        return loan_amount;
    }

    public double getInterest() {
        return interest;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    /**
     * These setters overwrite without any check; zero or negative values are stored as given.
     */
    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public void setLoan_amount(double loan_amount) {
        this.loan_amount = loan_amount;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }
}
