/*
 * Holds one row of eleven values, three strings and eight doubles, set in the constructor and read
 * through getters. The constructor takes no id, so id keeps its default of 0 and getId returns 0
 * for every instance.
 */
package pojo.soft;

public class EstPur {

    private int id;
    private String purchase_type;
    private String description;
    private String sm_name;
    private double gwt;
    private double dwt;
    private double nwt;
    private double tounch;
    private double fwt;
    private double rate;
    private double amount;
    private double fn_amount;

    /**
     * Parameters map one-to-one to fields in declaration order, from purchase_type to fn_amount.
     * No value is checked or derived from another, so amount and fn_amount are kept exactly as
     * passed.
     */
    public EstPur(String purchase_type, String description, String sm_name, double gwt, double dwt, double nwt, double tounch, double fwt, double rate, double amount, double fn_amount) {
        this.purchase_type = purchase_type;
        this.description = description;
        this.sm_name = sm_name;
        this.gwt = gwt;
        this.dwt = dwt;
        this.nwt = nwt;
        this.tounch = tounch;
        this.fwt = fwt;
        this.rate = rate;
        this.amount = amount;
        this.fn_amount = fn_amount;
    }

    public int getId() {
        return id;
    }

    public String getPurchase_type() {
        return purchase_type;
    }

    public String getDescription() {
        return description;
    }

    public String getSm_name() {
        return sm_name;
    }

    public double getGwt() {
        return gwt;
    }

    public double getDwt() {
        return dwt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getTounch() {
        return tounch;
    }

    public double getFwt() {
        return fwt;
    }

    public double getRate() {
        return rate;
    }

    public double getAmount() {
        return amount;
    }

    public double getFn_amount() {
        return fn_amount;
    }

}
