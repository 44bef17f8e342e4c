/*
 * Holds a code string with four doubles, carets, grams, pcs and cents, set in the constructor and
 * read through getters.
 */
package pojo.soft;

public class GetStoneRate {

    private String code;
    private double carets;
    private double grams;
    /**
     * pcs is a double here, unlike the int pcs fields in the other classes of this package, so
     * fractional counts are kept.
     */
    private double pcs;
    private double cents;

    public GetStoneRate(String code, double carets, double grams, double pcs, double cents) {
        this.code = code;
        this.carets = carets;
        this.grams = grams;
        this.pcs = pcs;
        this.cents = cents;
    }

    public String getCode() {
        return code;
    }

    public double getCarets() {
        return carets;
    }

    public double getGrams() {
        return grams;
    }

    public double getPcs() {
        return pcs;
    }

    public double getCents() {
        return cents;
    }

}
