/*
 * Holds one report row in either of two independent shapes. A category row has pcs counts for op,
 * as, ss, ds and cs plus display, boxes and balance figures for op and cs. A tray row has pcs and
 * gwt pairs for op, as, ss, ds and cs. Each constructor fills only its own group, and the other
 * group keeps Java defaults (null, 0, 0.0), so callers must read the getters that match the
 * constructor used. Nothing changes after construction because there are no setters.
 */
package pojo.report;

public class OpClose1 {

    /**
     * Category group, filled only by the twelve-argument constructor.
     */
    private String category_name;
    private int op_pcs;
    private int as_pcs;
    private int ss_pcs;
    private int ds_pcs;
    private int cs_pcs;
    private int op_display;
    private int op_boxes;
    private int op_balance;
    private int cs_display;
    private int cs_boxes;
    private int cs_balance;
    /**
     * Tray group, filled only by the eleven-argument constructor; pcs values are int and gwt
     * values are double, in alternating pairs.
     */
    private String tray_category;
    private int tray_op_pcs;
    private double tray_op_gwt;
    private int tray_as_pcs;
    private double tray_as_gwt;
    private int tray_ss_pcs;
    private double tray_ss_gwt;
    private int tray_ds_pcs;
    private double tray_ds_gwt;
    private int tray_cs_pcs;
    private double tray_cs_gwt;

    /**
     * Both constructors start with a String then an int, so Java tells them apart by argument
     * count (12 against 11). With eleven arguments only the tray form matches, and an int literal
     * in a gwt position still widens to double.
     */
    public OpClose1(String category_name, int op_pcs, int as_pcs, int ss_pcs, int ds_pcs, int cs_pcs, int op_display, int op_boxes, int op_balance, int cs_display, int cs_boxes, int cs_balance) {
        this.category_name = category_name;
        this.op_pcs = op_pcs;
        this.as_pcs = as_pcs;
        this.ss_pcs = ss_pcs;
        this.ds_pcs = ds_pcs;
        this.cs_pcs = cs_pcs;
        this.op_display = op_display;
        this.op_boxes = op_boxes;
        this.op_balance = op_balance;
        this.cs_display = cs_display;
        this.cs_boxes = cs_boxes;
        this.cs_balance = cs_balance;
    }

    /**
     * Leaves category_name null and every category count at 0, so getCategory_name on such a row
     * returns null.
     */
    public OpClose1(String tray_category, int tray_op_pcs, double tray_op_gwt, int tray_as_pcs, double tray_as_gwt, int tray_ss_pcs, double tray_ss_gwt, int tray_ds_pcs, double tray_ds_gwt, int tray_cs_pcs, double tray_cs_gwt) {
        this.tray_category = tray_category;
        this.tray_op_pcs = tray_op_pcs;
        this.tray_op_gwt = tray_op_gwt;
        this.tray_as_pcs = tray_as_pcs;
        this.tray_as_gwt = tray_as_gwt;
        this.tray_ss_pcs = tray_ss_pcs;
        this.tray_ss_gwt = tray_ss_gwt;
        this.tray_ds_pcs = tray_ds_pcs;
        this.tray_ds_gwt = tray_ds_gwt;
        this.tray_cs_pcs = tray_cs_pcs;
        this.tray_cs_gwt = tray_cs_gwt;
    }
    

    public String getCategory_name() {
        return category_name;
    }

    public int getOp_pcs() {
        return op_pcs;
    }

    public int getAs_pcs() {
        return as_pcs;
    }

    public int getSs_pcs() {
        return ss_pcs;
    }

    public int getDs_pcs() {
        return ds_pcs;
    }

    public int getCs_pcs() {
        return cs_pcs;
    }

    public int getOp_display() {
        return op_display;
    }

    public int getOp_boxes() {
        return op_boxes;
    }

    public int getOp_balance() {
        return op_balance;
    }

    public int getCs_display() {
        return cs_display;
    }

    public int getCs_boxes() {
        return cs_boxes;
    }

    public int getCs_balance() {
        return cs_balance;
    }
    
     public String getTray_category() {
        return tray_category;
    }

    public int getTray_op_pcs() {
        return tray_op_pcs;
    }

    public double getTray_op_gwt() {
        return tray_op_gwt;
    }

    public int getTray_as_pcs() {
        return tray_as_pcs;
    }

    public double getTray_as_gwt() {
        return tray_as_gwt;
    }

    public int getTray_ss_pcs() {
        return tray_ss_pcs;
    }

    public double getTray_ss_gwt() {
        return tray_ss_gwt;
    }

    public int getTray_ds_pcs() {
        return tray_ds_pcs;
    }

    public double getTray_ds_gwt() {
        return tray_ds_gwt;
    }

    public int getTray_cs_pcs() {
        return tray_cs_pcs;
    }

    public double getTray_cs_gwt() {
        return tray_cs_gwt;
    }

}
