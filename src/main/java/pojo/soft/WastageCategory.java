/*
 * Stores one rule row: main product, product and purity names, a category name, a from_wt/to_wt
 * pair and the rate values wastage_per, dir_wastage, mcpg and dir_mc. The single constructor sets
 * every field once, and the fields are exposed only through getters, so instances are read-only.
 */
package pojo.soft;

public class WastageCategory {
    private int id;
    private String mainproduct,product_name,purity_name,category_name;
    private double from_wt,to_wt,wastage_per,dir_wastage,mcpg,dir_mc;

    public WastageCategory(int id, String mainproduct, String product_name, String purity_name, String category_name, double from_wt, double to_wt, double wastage_per, double dir_wastage, double mcpg, double dir_mc) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.purity_name = purity_name;
        this.category_name = category_name;
        this.from_wt = from_wt;
        this.to_wt = to_wt;
        this.wastage_per = wastage_per;
        this.dir_wastage = dir_wastage;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
    }

    public int getId() {
        return id;
    }

    public String getMainproduct() {
        return mainproduct;
    }
    
    public String getProduct_name() {
        return product_name;
    }

    public String getPurity_name() {
        return purity_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    /**
     * from_wt and to_wt are stored as given. Nothing here checks that from_wt is not greater than
     * to_wt, or tests a weight against the pair.
     */
    public double getFrom_wt() {
        return from_wt;
    }

    public double getTo_wt() {
        return to_wt;
    }

    public double getWastage_per() {
        return wastage_per;
    }

    public double getDir_wastage() {
        return dir_wastage;
    }

    public double getMcpg() {
        return mcpg;
    }

    public double getDir_mc() {
        return dir_mc;
    }
    
}
