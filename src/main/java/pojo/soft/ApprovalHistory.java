/*
 * Describes an item issued to a customer and its return status, built in one of three shapes
 * depending on which columns the caller has. Some getters reshape values on the way out:
 * tag_number is stored as text but returned as a Long, and both weights pass through
 * Support.weightDouble. Setters exist only for vno, pcs and the two weights.
 */
package pojo.soft;

import com.logics.Support;

import java.sql.Date;

public class ApprovalHistory {
    
    private int vno;
    private int active;
    private Date issued_date;
    private String customer_name;
    private String phone_number;
    private String tag_number;
    private String mainproduct;
    private String product_name;
    private int pcs;
    private double gwt;
    private double nwt;
    private String status;
    private Date received_date;

    /**
     * Leaves vno, active, the dates, customer fields, tag_number and status unset. This overload
     * is told apart from the next one only by its second parameter type, String here and int
     * there.
     */
    public ApprovalHistory(String mainproduct, String product_name, int pcs, double gwt, double nwt) {
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    /**
     * Leaves mainproduct, tag_number, the dates and the customer fields unset.
     */
    public ApprovalHistory(String product_name, int vno, int pcs, double gwt, double nwt) {
        this.product_name = product_name;
        this.vno = vno;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    public ApprovalHistory(int vno, int active, Date issued_date, String customer_name, String phone_number, String tag_number, String mainproduct, String product_name, int pcs, double gwt, double nwt, String status, Date received_date) {
        this.vno = vno;
        this.active = active;
        this.issued_date = issued_date;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.tag_number = tag_number;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.status = status;
        this.received_date = received_date;
    }

    public int getVno() {
        return vno;
    }

    public int getActive() {
        return active;
    }

    public Date getIssued_date() {
        return issued_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * Long.valueOf throws NumberFormatException when tag_number is null or not a whole number.
     * That includes every object built with either of the two shorter constructors, which never
     * set it.
     */
    public Long getTag_number() {
        return Long.valueOf(tag_number);
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getPcs() {
        return pcs;
    }

    /**
     * Returns the stored weight passed through Support.weightDouble, while setGwt stores the raw
     * value, so the result can differ from what was set.
     */
    public double getGwt() {
        return Support.weightDouble(gwt);
    }

    /**
     * Same pass-through as getGwt, applied to nwt.
     */
    public double getNwt() {
        return Support.weightDouble(nwt);
    }

    public String getStatus() {
        return status;
    }

    public Date getReceived_date() {
        return received_date;
    }

    public void setVno(int vno) {
        this.vno = vno;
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
    
}
