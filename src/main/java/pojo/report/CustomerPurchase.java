/*
 * Row of a customer purchase report: metal type, customer name and phone, sm_name, bill number,
 * quantity, three weights and an amount. Values are set once by the single constructor and read
 * back through getters, with no setters.
 */
package pojo.report;

public class CustomerPurchase {

    private String metal_type;
    private String name;
    private String phone_no;
    private String sm_name;
    private int billno;
    private int qty;
    private double gwt;
    private double nwt;
    private double fwt;
    private double amount;

    /**
     * Stores each value as given; gwt, nwt, fwt and amount are not derived from one another here,
     * so any relation among them must come from the caller.
     */
    public CustomerPurchase(String metal_type, String name, String phone_no, String sm_name, int billno, int qty, double gwt, double nwt, double fwt, double amount) {
        this.metal_type = metal_type;
        this.name = name;
        this.phone_no = phone_no;
        this.sm_name = sm_name;
        this.billno = billno;
        this.qty = qty;
        this.gwt = gwt;
        this.nwt = nwt;
        this.fwt = fwt;
        this.amount = amount;
    }

    public String getMetal_type() {
        return metal_type;
    }

    public String getName() {
        return name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getSm_name() {
        return sm_name;
    }

    public int getBillno() {
        return billno;
    }

    public int getQty() {
        return qty;
    }

    public double getGwt() {
        return gwt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getFwt() {
        return fwt;
    }

    public double getAmount() {
        return amount;
    }

}
