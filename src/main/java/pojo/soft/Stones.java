/*
 * Holds one stone master entry: code, name, separate rates per carat, gram, piece and cent, and a
 * dia flag. All are set once by the constructor and read through getters. Nothing here chooses
 * which rate applies; that choice is left to the caller.
 */
package pojo.soft;

public class Stones {
    private int id;
    private String stone_code;
    private String stone_name;
    /**
     * The carets_rate spelling carries into getCarets_rate, so code that finds getters by name
     * must use that exact spelling.
     */
    private double carets_rate, grams_rate, pcs_rate, cents_rate;
    private boolean dia;

    /**
     * The four rates are stored independently with no conversion between them, so setting a carat
     * rate never fills the cents rate, even though a carat equals 100 cents.
     */
    public Stones(int id, String stone_code, String stone_name, double carets_rate, double grams_rate, double pcs_rate, double cents_rate, boolean dia) {
        this.id = id;
        this.stone_code = stone_code;
        this.stone_name = stone_name;
        this.carets_rate = carets_rate;
        this.grams_rate = grams_rate;
        this.pcs_rate = pcs_rate;
        this.cents_rate = cents_rate;
        this.dia = dia;
    }

    public int getId() {
        return id;
    }

    public String getStone_code() {
        return stone_code;
    }

    public String getStone_name() {
        return stone_name;
    }

    public double getCarets_rate() {
        return carets_rate;
    }

    public double getGrams_rate() {
        return grams_rate;
    }

    public double getPcs_rate() {
        return pcs_rate;
    }

    public double getCents_rate() {
        return cents_rate;
    }

    public boolean isDia() {
        return dia;
    }
}
