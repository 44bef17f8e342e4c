/*
 * Holds one scheme-closing line as five values set once by the constructor and read through
 * getters; mid is an int here, while the claim record keeps its member id as a String.
 */
package pojo.soft;

public class SchemeClose {
    private int mid;
    private String desc;
    private double weight,puRate,amount;

    public SchemeClose(int mid, String desc, double weight, double puRate, double amount) {
        this.mid = mid;
        this.desc = desc;
        this.weight = weight;
        this.puRate = puRate;
        this.amount = amount;
    }

    public int getMid() {
        return mid;
    }

    public String getDesc() {
        return desc;
    }

    public double getWeight() {
        return weight;
    }

    public double getPuRate() {
        return puRate;
    }

    public double getAmount() {
        return amount;
    }
}
