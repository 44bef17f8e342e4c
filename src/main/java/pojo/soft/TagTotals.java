/*
 * Holds one lot's totals as a read-only value: both constructors assign the fields once, and only
 * getters follow, so a changed total needs a new instance. The short constructor serves callers
 * that have only the lot number and its pcs, gwt, swt and nwt sums, and the long one adds lot_pcs,
 * lot_gwt, bal_pcs and bal_gwt.
 */
package pojo.soft;

public class TagTotals {

    private int lotno;
    private int lot_pcs;
    private double lot_gwt;
    private int pcs;
    private double gwt;
    private double swt;
    private double nwt;
    private int bal_pcs;
    private double bal_gwt;

    /**
     * Leaves lot_pcs and bal_pcs at 0 and lot_gwt and bal_gwt at 0.0, so their getters return zero
     * for objects built this way.
     */
    public TagTotals(int lotno, int pcs, double gwt, double swt, double nwt) {
        this.lotno = lotno;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
    }

    public TagTotals(int lotno, int lot_pcs, double lot_gwt, int pcs, double gwt, double swt, double nwt, int bal_pcs, double bal_gwt) {
        this.lotno = lotno;
        this.lot_pcs = lot_pcs;
        this.lot_gwt = lot_gwt;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.bal_pcs = bal_pcs;
        this.bal_gwt = bal_gwt;
    }

    public int getLotno() {
        return lotno;
    }

    public int getLot_pcs() {
        return lot_pcs;
    }

    public double getLot_gwt() {
        return lot_gwt;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public double getSwt() {
        return swt;
    }

    public double getNwt() {
        return nwt;
    }

    public int getBal_pcs() {
        return bal_pcs;
    }

    public double getBal_gwt() {
        return bal_gwt;
    }
    
    
}
