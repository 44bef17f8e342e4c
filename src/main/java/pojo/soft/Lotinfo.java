/*
 * Holds one lot row whose ten fields are set once by the constructor and then exposed only through
 * getters, with no setters and no validation.
 */
package pojo.soft;

public class Lotinfo {
    private int id;
    private String dealer;
    private String mainproduct;
    private int pcs;
    private double weight;
    private double tounch;
    private double mc;
    private double st_amount;
    private String status;
    private String username;

    /**
     * Takes values in field order and checks none of them, so null strings and zero or negative
     * numbers are stored as given; weight, tounch, mc and st_amount are adjacent doubles, so a
     * swapped pair still compiles and must be caught by checking this order.
     */
    public Lotinfo(int id, String dealer, String mainproduct, int pcs, double weight, double tounch, double mc, double st_amount, String status, String username) {
        this.id = id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.weight = weight;
        this.tounch = tounch;
        this.mc = mc;
        this.st_amount = st_amount;
        this.status = status;
        this.username = username;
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

    public double getTounch() {
        return tounch;
    }

    public double getMc() {
        return mc;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }
}
