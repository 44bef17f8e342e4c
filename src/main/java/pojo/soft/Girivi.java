/*
 * Holds data in three shapes, and each constructor fills its own subset of the twenty-four fields.
 * The rest keep the Java defaults of 0, 0.0 or null, so a getter for a field its constructor
 * skipped returns that default. Fields up to aadhaar describe a record with customer details, and
 * fields from gr_id on describe an item line. Six setters let callers change counts and amounts
 * after construction; every other field is fixed once built.
 */
package pojo.soft;

import java.sql.Date;

public class Girivi {

    private int id;
    private Date trans_date;
    private String book_no;
    private String bill_no;
    private String remarks;
    private double total_loan_amount;
    private double roi;
    private String status;
    private String name;
    private String phone_no;
    private String address;
    private String area;
    private String care_off;
    private String aadhaar;

    /**
     * gr_id is set only by the second constructor; the first constructor stores its int argument
     * in id, not gr_id.
     */
    private int gr_id;
    private String mainproduct;
    private String description1;
    private String description2;
    private String purity;
    private int pcs;
    private double gwt;
    private double nwt;
    private double loan_amount;
    private double paid_amount;

    /**
     * Fills only id, mainproduct, pcs, gwt, nwt, loan_amount and paid_amount, so dates, names and
     * roi stay null or 0. Five of the six setters change fields set here; total_loan_amount is the
     * sixth.
     */
    public Girivi(int id, String mainproduct, int pcs, double gwt, double nwt, double loan_amount, double paid_amount) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.loan_amount = loan_amount;
        this.paid_amount = paid_amount;
    }

    /**
     * Sets every field except book_no, loan_amount and paid_amount. Its last two arguments are roi
     * and then total_loan_amount, the reverse of the field order. Both are doubles, so swapping
     * them at a call site compiles silently.
     */
    public Girivi(int id, Date trans_date, String bill_no, String remarks, String status, String name, String phone_no, String address, String area, String care_off, String aadhaar, int gr_id, String mainproduct, String description1, String description2, String purity, int pcs, double gwt, double nwt, double roi, double total_loan_amount) {
        this.id = id;
        this.trans_date = trans_date;
        this.bill_no = bill_no;
        this.remarks = remarks;
        this.status = status;
        this.name = name;
        this.phone_no = phone_no;
        this.address = address;
        this.area = area;
        this.care_off = care_off;
        this.aadhaar = aadhaar;
        this.gr_id = gr_id;
        this.mainproduct = mainproduct;
        this.description1 = description1;
        this.description2 = description2;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.roi = roi;
        this.total_loan_amount = total_loan_amount;
    }

    /**
     * Sets only the record details. Its parameter order is remarks, phone_no, name, care_off,
     * address, area, aadhaar, which differs from the field order. All seven are Strings, so a call
     * that follows the field order compiles but fills the wrong fields.
     */
    public Girivi(int id, Date trans_date, String remarks, String phone_no, String name, String care_off, String address, String area, String aadhaar) {
        this.id = id;
        this.trans_date = trans_date;
        this.phone_no = phone_no;
        this.name = name;
        this.address = address;
        this.area = area;
        this.care_off = care_off;
        this.remarks = remarks;
        this.aadhaar = aadhaar;
    }

    public int getId() {
        return id;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getBook_no() {
        return book_no;
    }

    public String getBill_no() {
        return bill_no;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getTotal_loan_amount() {
        return total_loan_amount;
    }

    public double getRoi() {
        return roi;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCare_off() {
        return care_off;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public int getGr_id() {
        return gr_id;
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

    public double getGwt() {
        return gwt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getLoan_amount() {
        return loan_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    /**
     * Setters overwrite the value with no checks; only these six fields can change after
     * construction.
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

    public void setPaid_amount(double paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * total_loan_amount is the only record-level field with a setter, and it is not derived from
     * loan_amount or paid_amount inside this class.
     */
    public void setTotal_loan_amount(double total_loan_amount) {
        this.total_loan_amount = total_loan_amount;
    }
}
