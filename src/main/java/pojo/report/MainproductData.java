/*
 * Pairs a main product name with a gwt value, both set at construction and read only through
 * getters.
 */
package pojo.report;

public class MainproductData {

    private String mainproduct;
    private double gwt;

    public MainproductData(String mainproduct, double gwt) {
        this.mainproduct = mainproduct;
        this.gwt = gwt;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public double getGwt() {
        return gwt;
    }
}
