/*
 * Holds totals for one metal_type and is built by one of two constructors, each filling a
 * different subset of fields. Any field a constructor leaves out keeps its Java default of 0 or
 * null. Values are read only through getters.
 */
package pojo.soft;

public class EstPurTotals {

    private int id;
    private String metal_type;
    private int tot_qty;
    private double tot_gwt;
    private double tot_dwt;
    private double tot_nwt;
    private double tot_fwt;
    private double tot_amount;
    private double tot_fn_amount;

    /**
     * Sets only id, metal_type, tot_gwt and tot_fn_amount, so tot_qty, tot_dwt, tot_nwt, tot_fwt
     * and tot_amount read as 0 on objects built here.
     */
    public EstPurTotals(int id, String metal_type, double tot_gwt, double tot_fn_amount) {
        this.id = id;
        this.metal_type = metal_type;
        this.tot_gwt = tot_gwt;
        this.tot_fn_amount = tot_fn_amount;
    }

    /**
     * Takes every total but not id, so getId returns 0 for objects built by this constructor.
     */
    public EstPurTotals(String metal_type, int tot_qty, double tot_gwt, double tot_dwt, double tot_nwt, double tot_fwt, double tot_amount, double tot_fn_amount) {
        this.metal_type = metal_type;
        this.tot_qty = tot_qty;
        this.tot_gwt = tot_gwt;
        this.tot_dwt = tot_dwt;
        this.tot_nwt = tot_nwt;
        this.tot_fwt = tot_fwt;
        this.tot_amount = tot_amount;
        this.tot_fn_amount = tot_fn_amount;
    }

    public int getId() {
        return id;
    }

    public String getMetal_type() {
        return metal_type;
    }

    public int getTot_qty() {
        return tot_qty;
    }

    public double getTot_gwt() {
        return tot_gwt;
    }

    public double getTot_dwt() {
        return tot_dwt;
    }

    public double getTot_nwt() {
        return tot_nwt;
    }

    public double getTot_fwt() {
        return tot_fwt;
    }

    public double getTot_amount() {
        return tot_amount;
    }

    public double getTot_fn_amount() {
        return tot_fn_amount;
    }

}
