/*
 * Holds one order record line with text fields for mainproduct, product, purity, size and
 * description and numeric pcs, prid and weight, all set by the single constructor and only read
 * afterwards.
 */
package pojo.soft;

public class OrderRecords {

    private String mainproduct;
    private String product;
    private String purity;
    private String size;
    private String description;
    private int pcs;
    private int prid;
    private double weight;

    /**
     * Unlike OrderProduct, pcs and prid are int and weight is a double, so callers must parse the
     * values before constructing; the parameters list the five strings first, then pcs, prid and
     * weight.
     */
    public OrderRecords(String mainproduct, String product, String purity, String size, String description, int pcs, int prid, double weight) {
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.size = size;
        this.description = description;
        this.pcs = pcs;
        this.prid = prid;
        this.weight = weight;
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

    public String getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public int getPcs() {
        return pcs;
    }

    public int getPrid() {
        return prid;
    }

    public double getWeight() {
        return weight;
    }
}
