/*
 * Holds one scheme's settings as a read-only value: the constructor sets all seven fields once and
 * no setter exists, so a changed scheme needs a new instance.
 */
package pojo.soft;

public class Scheme {
    private int id,active;
    private String plan_name;
    private int limit,terms;
    private double amount;
    private String status;


    /**
     * Arguments are stored as passed with no checks, so a null plan name or status is kept and
     * handed back unchanged by its getter.
     */
    public Scheme(int id, int active, String plan_name, int limit, int terms, double amount, String status) {
        this.id = id;
        this.active = active;
        this.plan_name = plan_name;
        this.limit = limit;
        this.terms = terms;
        this.amount = amount;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getActive() {
        return active;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public int getLimit() {
        return limit;
    }

    public int getTerms() {
        return terms;
    }

    public double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

}
