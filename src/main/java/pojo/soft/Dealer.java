/*
 * Holds a dealer's identifying and contact details, all set in one constructor and then read only.
 */
package pojo.soft;

public class Dealer {
    
    private int id;
    private String dealer_code;
    private String dealer_name;
    private String phone_number;
    private String company_name;
    private String address;
    private String gst_number;
    private String pan_number;

    /**
     * Seven of the eight parameters are Strings, so swapping two of them (for example gst_number
     * and pan_number) compiles without warning.
     */
    public Dealer(int id, String dealer_code, String dealer_name, String phone_number, String company_name, String address, String gst_number, String pan_number) {
        this.id = id;
        this.dealer_code = dealer_code;
        this.dealer_name = dealer_name;
        this.phone_number = phone_number;
        this.company_name = company_name;
        this.address = address;
        this.gst_number = gst_number;
        this.pan_number = pan_number;
    }

    public int getId() {
        return id;
    }

    public String getDealer_code() {
        return dealer_code;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getPan_number() {
        return pan_number;
    }
    
}
