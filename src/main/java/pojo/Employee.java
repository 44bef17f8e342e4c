/*
 * Immutable record of one employee: branch code, employee id, name, phone numbers, identity
 * numbers and home address. Every field is final and set once by the single constructor, and only
 * getters follow, so an instance cannot change after creation. The branch link is held as a String
 * branch code.
 */
package pojo;

public class Employee {

    private final String branch_code;
    private final String emp_id;
    private final String emp_name;
    private final String phone1;
    private final String phone2;
    private final String aadharno;
    private final String pan_id;
    private final String home_no;
    private final String street;
    private final String city;
    private final String dist;
    private final String state;
    private final String pin;
    private final String description;

    /**
     * Stores the fourteen strings exactly in parameter order; passing two values in swapped
     * positions, such as phone1 and phone2, is not detected because all share the type String.
     */
    public Employee(String branch_code, String emp_id, String emp_name, String phone1, String phone2, String aadharno, String pan_id, String home_no, String street, String city, String dist, String state, String pin, String description) {
        this.branch_code = branch_code;
        this.emp_id = emp_id;
        this.emp_name = emp_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.aadharno = aadharno;
        this.pan_id = pan_id;
        this.home_no = home_no;
        this.street = street;
        this.city = city;
        this.dist = dist;
        this.state = state;
        this.pin = pin;
        this.description = description;
    }

    /**
     * Returns the branch code exactly as passed in, null included.
     */
    public String getBranch_code() {
        return branch_code;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getAadharno() {
        return aadharno;
    }

    public String getPan_id() {
        return pan_id;
    }

    public String getHome_no() {
        return home_no;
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

}
