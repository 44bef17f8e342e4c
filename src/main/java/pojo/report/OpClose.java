/*
 * Holds one row of int qty and pcs plus double gwt for each of four groups, op, ad, sl and de,
 * together with a counter and a product_name; these values are fixed once constructed. The cl
 * group is not simply read back. Each getCl_* call recomputes it as op + ad − (sl + de) through
 * the other getters and writes the result into its cl field. As a result, toString shows the
 * constructor's cl values until the matching getCl_* has been called.
 */
package pojo.report;

import com.logics.Support;

public class OpClose {

    private String counter;
    private String product_name;
    private int op_qty;
    private int op_pcs;
    private double op_gwt;
    private int ad_qty;
    private int ad_pcs;
    private double ad_gwt;
    private int sl_qty;
    private int sl_pcs;
    private double sl_gwt;
    private int de_qty;
    private int de_pcs;
    private double de_gwt;
    private int cl_qty;
    private int cl_pcs;
    private double cl_gwt;

    /**
     * The cl_qty, cl_pcs and cl_gwt arguments are stored, but each getCl_* overwrites its own one
     * when called. A value here that disagrees with the other twelve therefore only shows in
     * toString, and only before that getter runs.
     */
    public OpClose(String counter, String product_name, int op_qty, int op_pcs, double op_gwt, int ad_qty, int ad_pcs,
            double ad_gwt, int sl_qty, int sl_pcs, double sl_gwt, int de_qty, int de_pcs, double de_gwt, int cl_qty,
            int cl_pcs, double cl_gwt) {
        this.counter = counter;
        this.product_name = product_name;
        this.op_qty = op_qty;
        this.op_pcs = op_pcs;
        this.op_gwt = op_gwt;
        this.ad_qty = ad_qty;
        this.ad_pcs = ad_pcs;
        this.ad_gwt = ad_gwt;
        this.sl_qty = sl_qty;
        this.sl_pcs = sl_pcs;
        this.sl_gwt = sl_gwt;
        this.de_qty = de_qty;
        this.de_pcs = de_pcs;
        this.de_gwt = de_gwt;
        this.cl_qty = cl_qty;
        this.cl_pcs = cl_pcs;
        this.cl_gwt = cl_gwt;
    }

    public String getCounter() {
        return counter;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getOp_qty() {
        return op_qty;
    }

    public int getOp_pcs() {
        return op_pcs;
    }

    public double getOp_gwt() {
        return op_gwt;
    }

    public int getAd_qty() {
        return ad_qty;
    }

    public int getAd_pcs() {
        return ad_pcs;
    }

    public double getAd_gwt() {
        return ad_gwt;
    }

    public int getSl_qty() {
        return sl_qty;
    }

    public int getSl_pcs() {
        return sl_pcs;
    }

    public double getSl_gwt() {
        return sl_gwt;
    }

    public int getDe_qty() {
        return de_qty;
    }

    public int getDe_pcs() {
        return de_pcs;
    }

    public double getDe_gwt() {
        return de_gwt;
    }

    /**
     * Example: op 10, ad 5, sl 3 and de 2 give 10 + 5 − (3 + 2) = 10. This is int arithmetic, so
     * the result goes negative whenever sl + de exceeds op + ad.
     */
    public int getCl_qty() {
        return cl_qty = getOp_qty() + getAd_qty() - (getSl_qty() + getDe_qty());
    }

    public int getCl_pcs() {
        return cl_pcs = getOp_pcs() + getAd_pcs() - (getSl_pcs() + getDe_pcs());
    }

    /**
     * The raw sum is stored in cl_gwt before Support.weightDouble sees it. The field keeps the
     * unconverted double while the caller gets the converted one; e.g. 12.5 + 2.0 − (3.25 + 0.0)
     * stores 11.25.
     */
    public double getCl_gwt() {
        return Support.weightDouble(cl_gwt = getOp_gwt() + getAd_gwt() - (getSl_gwt() + getDe_gwt()));
    }

    @Override
    public String toString() {
        return "OpClose{" + "counter=" + counter + ", product_name=" + product_name + ", op_qty=" + op_qty + ", op_pcs=" + op_pcs + ", op_gwt=" + op_gwt + ", ad_qty=" + ad_qty + ", ad_pcs=" + ad_pcs + ", ad_gwt=" + ad_gwt + ", sl_qty=" + sl_qty + ", sl_pcs=" + sl_pcs + ", sl_gwt=" + sl_gwt + ", de_qty=" + de_qty + ", de_pcs=" + de_pcs + ", de_gwt=" + de_gwt + ", cl_qty=" + cl_qty + ", cl_pcs=" + cl_pcs + ", cl_gwt=" + cl_gwt + '}';
    }

    
}
