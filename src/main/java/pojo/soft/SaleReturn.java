/*
 * Holds one returned sale item by tag number, with its dealer, product, purity, piece count, two
 * weights, and tax and net amounts. There are no setters, so all values are fixed by the
 * constructor.
 */
package pojo.soft;

public class SaleReturn {
    private String tagno,dealer,sm_name;
    private String mainproduct,product,purity;
    private int pcs;
    private double gwt,nwt;
    private double tax_amount,gst_amount,net_amount;

    /**
     * Leaves every String null and pcs and all five doubles at 0, and with no setters nothing can
     * fill them in later.
     */
    public SaleReturn() {
    }

    /**
     * Stores all twelve arguments as given. The six Strings come first, so swapping two of them,
     * such as product and purity, compiles and goes unnoticed.
     */
    public SaleReturn(String tagno, String dealer, String sm_name,
            String mainproduct, String product, String purity,
            int pcs, double gwt, double nwt, double tax_amount,
            double gst_amount, double net_amount) {
        this.tagno = tagno;
        this.dealer = dealer;
        this.sm_name = sm_name;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.net_amount = net_amount;
    }

    public String getTagno() {
        return tagno;
    }

    public String getDealer() {
        return dealer;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct() {
        return product;
    }

    public String getPurity() {
        return purity;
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

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    
}
