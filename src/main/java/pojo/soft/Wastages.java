/*
 * Stores one dealer's rule row: main product, product and purity, a from_wt/to_wt pair, the values
 * w_per, dir_w, mcpg and dir_mc, and the int fields w_gwt and mc_gwt. The single constructor fills
 * every field and only getters follow, so an instance never changes after it is created. No method
 * here compares from_wt with to_wt.
 */
package pojo.soft;

public class Wastages {
    private int id;
    private String dealer,mainproduct,product,purity;
    private double from_wt,to_wt,w_per,dir_w,mcpg,dir_mc;
    /**
     * w_gwt and mc_gwt are ints, unlike the other numeric fields. The constructor takes them as
     * int, so no rounding happens here, and any fraction must be dropped before the call.
     */
    private int w_gwt,mc_gwt;

    public Wastages(int id, String dealer, String mainproduct, String product, String purity, double from_wt, double to_wt, double w_per, double dir_w, double mcpg, double dir_mc, int w_gwt, int mc_gwt) {
        this.id = id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.from_wt = from_wt;
        this.to_wt = to_wt;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.w_gwt = w_gwt;
        this.mc_gwt = mc_gwt;
    }

    public int getId() {
        return id;
    }

    public String getDealer() {
        return dealer;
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

    public double getFrom_wt() {
        return from_wt;
    }

    public double getTo_wt() {
        return to_wt;
    }

    public double getW_per() {
        return w_per;
    }

    public double getDir_w() {
        return dir_w;
    }

    public double getMcpg() {
        return mcpg;
    }

    public double getDir_mc() {
        return dir_mc;
    }

    public int getW_gwt() {
        return w_gwt;
    }

    public int getMc_gwt() {
        return mc_gwt;
    }
    
}
