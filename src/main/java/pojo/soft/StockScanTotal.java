/*
 * Holds scan totals of pieces and gross and net weight, optionally with a quantity. The
 * three-argument constructor leaves qty at 0, so getQty cannot tell an unset quantity from a real
 * zero.
 */
package pojo.soft;

public class StockScanTotal {
    private int qty,pcs;
    private double gwt,nwt;

    public StockScanTotal(int pcs, double gwt, double nwt) {
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    public StockScanTotal(int qty, int pcs, double gwt, double nwt) {
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    public int getQty() {
        return qty;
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
}
