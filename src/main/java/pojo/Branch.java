/*
 * Holds one branch record: an id, code, name, contact numbers, tax ids and address parts, all
 * fixed at construction since the class has only getters. Of the two constructors, the short one
 * fills only id and name. toString returns just the branch name, so any text rendering of a
 * Branch, such as default list cell text, shows that name.
 */
package pojo;

public class Branch {

    private int id;
    private String branch_code;
    private String branch_name;
    private String phone1;
    private String phone2;
    private String landline;
    private String gstin;
    private String pan_id;
    private String shop_no;
    private String street;
    private String city;
    private String dist;
    private String state;
    private String pin;
    private String description;

    /**
     * Leaves every field except id and branch_name null, so getters like getCity or getGstin
     * return null for such an instance.
     */
    public Branch(int id, String branch_name) {
        this.id = id;
        this.branch_name = branch_name;
    }

    /**
     * Takes all fifteen values in field order and stores them unchanged; no validation or trimming
     * happens here.
     */
    public Branch(int id, String branch_code, String branch_name, String phone1, String phone2, String landline, String gstin, String pan_id, String shop_no, String street, String city, String dist, String state, String pin, String description) {
        this.id = id;
        this.branch_code = branch_code;
        this.branch_name = branch_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.landline = landline;
        this.gstin = gstin;
        this.pan_id = pan_id;
        this.shop_no = shop_no;
        this.street = street;
        this.city = city;
        this.dist = dist;
        this.state = state;
        this.pin = pin;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getLandline() {
        return landline;
    }

    public String getGstin() {
        return gstin;
    }

    public String getPan_id() {
        return pan_id;
    }

    public String getShop_no() {
        return shop_no;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getDist() {
        return dist;
    }

    public String getState() {
        return state;
    }

    public String getPin() {
        return pin;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when the branch was built with a null name.
     */
    @Override
    public String toString() {
        return branch_name;
    }

}
