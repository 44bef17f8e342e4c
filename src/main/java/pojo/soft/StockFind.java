/*
 * Serves either as one stock item found by a search or as a summary of such results, depending on
 * the constructor used. The ten-argument form fills tag, dealer, product names, purity, pieces,
 * weights, rate and amount but leaves qty at 0. The four-argument form sets only qty, pcs, gwt and
 * nwt, leaving every string null and rate and amount at 0.0.
 */
package pojo.soft;

public class StockFind {
    private String tag_id, dealer, mainproduct, product_name, purity;
    private int qty;
    private int pcs;
    private double gwt, nwt, rate, amount;

    public StockFind(String tag_id, String dealer, String mainproduct, String product_name, String purity, int pcs, double gwt, double nwt, double rate, double amount) {
        this.tag_id = tag_id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
    }

    /**
     * On a four-value instance, getTag_id returns null and getRate returns 0.0 rather than raising
     * an error.
     */
    public StockFind(int qty, int pcs, double gwt, double nwt) {
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getDealer() {
        return dealer;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPurity() {
        return purity;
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

    public double getRate() {
        return rate;
    }

    public double getAmount() {
        return amount;
    }
}
