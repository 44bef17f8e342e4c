/*
 * Holds one stone entry: code, name, uom, weight, dia, carets, grams, pieces, a rate kept as text
 * and a numeric amount. Three constructors fill overlapping sets of fields, and only rate and
 * amount can be changed afterwards.
 */
package pojo.soft;

public class TagStones {

    /**
     * rate is a String while amount is a double, so nothing here computes amount from rate.
     */
    private String id, code, name, uom,rate;
    private double weight, dia, amount, carets, grams;
    private int pcs, pr_id;

    public TagStones(String id, String code, String name, String uom, double weight, double dia, String rate, double amount, double carets, double grams, int pcs, int pr_id) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uom = uom;
        this.weight = weight;
        this.dia = dia;
        this.rate = rate;
        this.amount = amount;
        this.carets = carets;
        this.grams = grams;
        this.pcs = pcs;
        this.pr_id = pr_id;
    }

    /**
     * Same as the first constructor, but pr_id stays 0.
     */
    public TagStones(String id, String code, String name, String uom, double weight, double dia, String rate, double amount, double carets, double grams, int pcs) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.uom = uom;
        this.weight = weight;
        this.dia = dia;
        this.rate = rate;
        this.amount = amount;
        this.carets = carets;
        this.grams = grams;
        this.pcs = pcs;
    }

    /**
     * Takes uom after dia, unlike the other constructors, and leaves id null and pr_id 0.
     */
    public TagStones(String code, String name, double weight, double dia, String uom, String rate, double amount, double carets, double grams, int pcs) {
        this.code = code;
        this.name = name;
        this.weight = weight;
        this.dia = dia;
        this.uom = uom;
        this.rate = rate;
        this.amount = amount;
        this.carets = carets;
        this.grams = grams;
        this.pcs = pcs;
    }

    /**
     * Leaves the strings null and the numbers 0; afterwards only rate and amount can be filled,
     * through their setters.
     */
    public TagStones() {

    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUom() {
        return uom;
    }

    public double getWeight() {
        return weight;
    }

    public double getDia() {
        return dia;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        // Replaces the amount without checking it against rate, weight or pcs.
        this.amount = amount;
    }

    public double getCarets() {
        return carets;
    }

    public double getGrams() {
        return grams;
    }

    public int getPcs() {
        return pcs;
    }

    public int getPr_id() {
        return pr_id;
    }

}
