/*
 * Holds fifteen product values keyed by pr_id. They are passed once to the constructor and read
 * through getters, with no setters.
 */
package pojo.soft;

public class GetProductInfo {

    private int pr_id;
    /**
     * w_at_gwt and mc_at_gwt are ints, not booleans, and are stored unchecked, so the class does
     * not limit them to particular values.
     */
    private int w_at_gwt;
    private int mc_at_gwt;
    private String purity;
    private String model;
    private String counter;
    /**
     * The double fields from w_per to gst_per are kept exactly as passed. Nothing here applies
     * discount or gst_per to price, so any such arithmetic happens outside this class.
     */
    private double w_per;
    private double dir_w;
    private double mcpg;
    private double dir_mc;
    private double price;
    private double discount;
    private double gst_per;
    private String product_code;
    private String hsn_code;

    /**
     * Arguments go in as three ints, three strings, seven doubles and two strings. Swapping two of
     * the doubles, such as price and discount, compiles without error and stores them in each
     * other's fields.
     */
    public GetProductInfo(int pr_id, int w_at_gwt, int mc_at_gwt, String purity, String model, String counter, double w_per, double dir_w, double mcpg, double dir_mc, double price, double discount, double gst_per, String product_code, String hsn_code) {
        this.pr_id = pr_id;
        this.w_at_gwt = w_at_gwt;
        this.mc_at_gwt = mc_at_gwt;
        this.purity = purity;
        this.model = model;
        this.counter = counter;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.price = price;
        this.discount = discount;
        this.gst_per = gst_per;
        this.product_code = product_code;
        this.hsn_code = hsn_code;
    }

    public int getPr_id() {
        return pr_id;
    }

    public int getW_at_gwt() {
        return w_at_gwt;
    }

    public int getMc_at_gwt() {
        return mc_at_gwt;
    }

    public String getPurity() {
        return purity;
    }

    public String getModel() {
        return model;
    }

    public String getCounter() {
        return counter;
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

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public double getGst_per() {
        return gst_per;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getHsn_code() {
        return hsn_code;
    }
}
