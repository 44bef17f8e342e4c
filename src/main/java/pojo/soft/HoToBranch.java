/*
 * Carries eight values that the single constructor sets once and the getters read back. There are
 * no setters, so a changed value needs a new instance.
 */
package pojo.soft;

public class HoToBranch {

    private String mainproduct;
    private String counter;
    private String product;
    private String tagno;
    private int qty;
    private int pcs;
    private double gwt;
    private double nwt;

    /**
     * qty comes before pcs and gwt before nwt; each pair shares a type, so arguments passed in the
     * wrong order compile silently and land in the wrong field.
     */
    public HoToBranch(String mainproduct, String counter, String product, String tagno, int qty, int pcs, double gwt, double nwt) {
        this.mainproduct = mainproduct;
        this.counter = counter;
        this.product = product;
        this.tagno = tagno;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getCounter() {
        return counter;
    }

    public String getProduct() {
        return product;
    }

    public String getTagno() {
        return tagno;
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
