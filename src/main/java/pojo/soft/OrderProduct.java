/*
 * Holds one product line of an order with every value kept as a String exactly as passed in,
 * including pcs, gwt, swt, nwt and prid. No parsing or checking happens here, so callers must
 * convert these before doing arithmetic and must handle null or non-numeric text themselves.
 * OrderRecords, by contrast, stores pcs, prid and weight as numbers.
 */
package pojo.soft;

public class OrderProduct {
    private String mainproduct;
    private String product;
    private String purity;
    private String description;
    private String pcs;
    private String gwt;
    private String swt;
    private String nwt;
    private String size;
    private String style;
    private String prid;

    /**
     * Parameter order matches field order, and all eleven parameters are Strings, so a swapped
     * pair compiles silently.
     */
    public OrderProduct(String mainproduct, String product, String purity, String description, String pcs, String gwt,
                        String swt, String nwt, String size, String style, String prid) {
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.description = description;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.size = size;
        this.style = style;
        this.prid = prid;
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

    public String getDescription() {
        return description;
    }

    public String getPcs() {
        return pcs;
    }

    public String getGwt() {
        return gwt;
    }

    public String getSwt() {
        return swt;
    }

    public String getNwt() {
        return nwt;
    }

    public String getSize() {
        return size;
    }

    public String getStyle() {
        return style;
    }

    public String getPrid() {
        return prid;
    }
}
