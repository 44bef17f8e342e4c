/*
 * Describes one product master entry: its id, code and name, and the labels mainproduct, category,
 * purity, model, counter and hsn_code. It also holds the numeric fields pc, w_per, dir_w, mcpg,
 * dir_mc, price and discount, plus the two int fields w_at_gwt and mc_at_gwt. The class only
 * stores these values, and no method here combines them.
 */
package pojo.soft;

public class Product {
    private int id;
    private String mainproduct;
    private String category;
    private String product_code;
    private String product_name;
    private int pc;
    private double w_per;
    private double dir_w;
    private double mcpg;
    private double dir_mc;
    private double price;
    private double discount;
    private String purity;
    private String model;
    private String counter;
    private String hsn_code;
    private int w_at_gwt;
    private int mc_at_gwt;

    /**
     * Sets only id and product_name; every other string reads null and every number 0, so pricing
     * code given such an instance sees zero for price, discount and the weight and mc fields.
     */
    public Product(int id, String product_name) {
        this.id = id;
        this.product_name = product_name;
    }

    /**
     * Takes eighteen arguments in field order. It has a run of six doubles (w_per through
     * discount), a run of four Strings (purity through hsn_code) and two trailing ints, so a
     * misplaced value compiles silently and the order must be checked when a column is added.
     */
    public Product(int id, String mainproduct, String category, String product_code, String product_name, int pc, double w_per,
                   double dir_w, double mcpg, double dir_mc, double price, double discount, String purity, String model,
                   String counter, String hsn_code, int w_at_gwt, int mc_at_gwt) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.category = category;
        this.product_code = product_code;
        this.product_name = product_name;
        this.pc = pc;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.price = price;
        this.discount = discount;
        this.purity = purity;
        this.model = model;
        this.counter = counter;
        this.hsn_code = hsn_code;
        this.w_at_gwt = w_at_gwt;
        this.mc_at_gwt = mc_at_gwt;
    }

    public int getId() {
        return id;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getCategory() {
        return category;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getPc() {
        return pc;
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

    public String getPurity() {
        return purity;
    }

    public String getModel() {
        return model;
    }

    public String getCounter() {
        return counter;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    /**
     * This and mc_at_gwt are stored as int rather than boolean, so callers decide what their
     * values mean; this class neither restricts nor interprets them.
     */
    public int getW_at_gwt() {
        return w_at_gwt;
    }

    public int getMc_at_gwt() {
        return mc_at_gwt;
    }
}
