/*
 * Carries one claim's customer details with its weight and money figures as a mutable record: the
 * constructor fills all eleven fields and each field has a matching getter and setter.
 * Derived-looking figures such as total weight and amount are stored as passed, not computed from
 * weight, wastage or rate. A caller that changes weight or wastage through a setter must therefore
 * update totWeight and amount itself.
 */
package pojo.soft;

public class SchemeClaim {
    private String memberId;
    private String phoneNo1;
    private String cust_name;
    private String address;
    /**
     * The capitalised field name differs from the parameter only in case, which is why the
     * constructor and setter assign it without this.
     */
    private String Description;
    private double weight;
    private double wPer;
    private double wastage;
    private double totWeight;
    private double claimRate;
    private double amount;

    /**
     * Parameters are copied in order with no validation; seven neighbouring double parameters mean
     * swapping, say, claimRate and amount still compiles and goes unnoticed.
     */
    public SchemeClaim(String memberId, String phoneNo1, String cust_name, String address, String description, double weight, double wPer, double wastage,double totWeight, double claimRate, double amount) {
        this.memberId = memberId;
        this.phoneNo1 = phoneNo1;
        this.cust_name = cust_name;
        this.address = address;
        Description = description;
        this.weight = weight;
        this.wPer = wPer;
        this.wastage = wastage;
        this.totWeight = totWeight;
        this.claimRate = claimRate;
        this.amount = amount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        this.phoneNo1 = phoneNo1;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getwPer() {
        return wPer;
    }

    public void setwPer(double wPer) {
        this.wPer = wPer;
    }

    public double getWastage() {
        return wastage;
    }

    public void setWastage(double wastage) {
        this.wastage = wastage;
    }

    public double getTotWeight() {
        return totWeight;
    }

    public void setTotWeight(double totWeight) {
        this.totWeight = totWeight;
    }

    public double getClaimRate() {
        return claimRate;
    }

    public void setClaimRate(double claimRate) {
        this.claimRate = claimRate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
