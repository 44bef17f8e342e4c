/*
 * Bundles one member's enrolment in a plan. It holds the ids (id, memberId, cardno), terms, amount
 * and rate, plan_name and sm_name, and the member's name, address, phone number and purity. All of
 * these are passed in one constructor and read back through getters.
 */
package pojo.soft;

public class PlanMemberInfo {
    private int id;
    private int memberId;
    private int cardno;
    private int terms;
    private double amount;
    private double rate;
    private String plan_name;
    private String sm_name;
    private String name;
    private String address;
    private String phoneNumber;
    private String purity;

    /**
     * Stores twelve values as given, with no checks. The first four parameters are all int, so a
     * misordered call still compiles and silently swaps id, memberId, cardno or terms; amount and
     * rate are adjacent doubles with the same risk.
     */
    public PlanMemberInfo(int id, int memberId, int cardno, int terms, double amount, double rate, String plan_name, String sm_name, String name, String address, String phoneNumber, String purity) {
        this.id = id;
        this.memberId = memberId;
        this.cardno = cardno;
        this.terms = terms;
        this.amount = amount;
        this.rate = rate;
        this.plan_name = plan_name;
        this.sm_name = sm_name;
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.purity = purity;
    }

    public int getId() {
        return id;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getCardno() {
        return cardno;
    }

    public int getTerms() {
        return terms;
    }

    public double getAmount() {
        return amount;
    }

    public double getRate() {
        return rate;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPurity() {
        return purity;
    }
}
