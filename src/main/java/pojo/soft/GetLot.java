/*
 * Holds one row with id, dealer and mainproduct, plus three pairs of pcs and weight values: the
 * base pair, the added_ pair and the available_ pair. All nine values come from the constructor
 * and are read back through getters.
 */
package pojo.soft;

public class GetLot {

    private int id;
    private String dealer;
    private String mainproduct;
    private int pcs;
    private double weight;
    private int added_pcs;
    private double added_weight;
    /**
     * available_pcs and available_weight are stored as passed, not computed from the other pairs
     * here. Keeping them consistent with pcs, weight and the added_ values rests with whoever
     * builds the object.
     */
    private int available_pcs;
    private double available_weight;

    public GetLot(int id, String dealer, String mainproduct, int pcs, double weight, int added_pcs, double added_weight, int available_pcs, double available_weight) {
        this.id = id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.weight = weight;
        this.added_pcs = added_pcs;
        this.added_weight = added_weight;
        this.available_pcs = available_pcs;
        this.available_weight = available_weight;
    }

    public int getId() {
        return id;
    }

    public String getDealer() {
        return dealer;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public int getPcs() {
        return pcs;
    }

    public double getWeight() {
        return weight;
    }

    public int getAdded_pcs() {
        return added_pcs;
    }

    public double getAdded_weight() {
        return added_weight;
    }

    public int getAvailable_pcs() {
        return available_pcs;
    }

    public double getAvailable_weight() {
        return available_weight;
    }

}
