/*
 * Carries the values of one tag deletion: the reason and remarks together with the tag's number,
 * counter, dealer, product names, purity, pcs and the gwt, swt, nwt and rate figures. All thirteen
 * fields are set together by the one constructor and only read afterwards, since no setters exist.
 */
package pojo.soft;

public class TagDelete {

    private String reason;
    private String remarks;
    private String tagno;
    private String counter;
    private String dealer;
    private String mainproduct;
    private String product;
    private String purity;
    private int pcs;
    private double gwt;
    private double swt;
    private double nwt;
    private double rate;

    /**
     * Arguments are assigned in declaration order; the four trailing doubles gwt, swt, nwt and
     * rate share a type, so swapping two of them compiles and nothing here catches it.
     */
    public TagDelete(String reason, String remarks, String tagno, String counter, String dealer, String mainproduct, String product, String purity, int pcs, double gwt, double swt, double nwt, double rate) {
        this.reason = reason;
        this.remarks = remarks;
        this.tagno = tagno;
        this.counter = counter;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.rate = rate;
    }

    public String getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTagno() {
        return tagno;
    }

    public String getCounter() {
        return counter;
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

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public double getSwt() {
        return swt;
    }

    public double getNwt() {
        return nwt;
    }

    public double getRate() {
        return rate;
    }

}
