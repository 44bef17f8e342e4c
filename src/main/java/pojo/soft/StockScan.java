/*
 * Holds one scanned stock tag with its details, pieces, gross and net weight, rate and net amount,
 * all set once by the constructor. Only details can change afterwards, through setDetails, so a
 * caller can relabel a scanned row without rebuilding it.
 */
package pojo.soft;

public class StockScan {
    private String tag_id,details;
    private int qty,pcs;
    private double gwt,nwt,rate,net_amount;

    public StockScan(String tag_id, String details, int pcs, double gwt, double nwt, double rate, double net_amount) {
        this.tag_id = tag_id;
        this.details = details;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.rate = rate;
        this.net_amount = net_amount;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getDetails() {
        return details;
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

    public double getRate() {
        return rate;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
