/*
 * Holds a customer record in one of three shapes that fill different subsets of fields. Only type
 * can be changed after construction. Getters return whatever was stored, so unset Strings come
 * back null and unset numbers as 0.
 */
package pojo.soft;

public class Customer {
   
    private int id;
    private String name;
    private String careof_name;
    private String address;
    private String area;
    private String phone_number;
    private String gst_number;
    private String aadhaar;
    private String state;
    /**
     * An int here, so a pincode with a leading zero loses it, and an unset one reads as 0.
     */
    private int pincode;
    private String email;
    private double due_balance;
    private int type;

    /**
     * The only constructor that sets area and aadhaar; id, phone, GST, state, pincode, email and
     * due balance stay unset. Its parameter order (name, address, area, careof_name) differs from
     * the other two (name, careof_name, address), so take care when switching between them.
     */
    public Customer(String name, String address, String area, String careof_name, String aadhaar) {
       this.name = name;
       this.address = address;
       this.area = area;
       this.careof_name = careof_name;
       this.aadhaar = aadhaar;
    }
    
    /**
     * Leaves area and aadhaar null and due_balance at 0.0.
     */
    public Customer(int id, String name, String careof_name, String address, String phone_number, String gst_number, String state, int pincode, String email) {
        this.id = id;
        this.name = name;
        this.careof_name = careof_name;
        this.address = address;
        this.phone_number = phone_number;
        this.gst_number = gst_number;
        this.state = state;
        this.pincode = pincode;
        this.email = email;
    }

    /**
     * Same as the previous constructor, plus due_balance.
     */
    public Customer(int id, String name, String careof_name, String address, String phone_number, String gst_number, String state, int pincode, String email, double due_balance) {
        this.id = id;
        this.name = name;
        this.careof_name = careof_name;
        this.address = address;
        this.phone_number = phone_number;
        this.gst_number = gst_number;
        this.state = state;
        this.pincode = pincode;
        this.email = email;
        this.due_balance = due_balance;
    }
    
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCareof_name() {
        return careof_name;
    }
    
    public String getAddress() {
        return address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getGst_number() {
        return gst_number;
    }

    public String getState() {
        return state;
    }

    public int getPincode() {
        return pincode;
    }

    public String getEmail() {
        return email;
    }

    public double getDue_balance() {
        return due_balance;
    }

    public String getArea() {
        return area;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public int getType() {
        return type;
    }

    /**
     * No constructor sets type, so it stays 0 until this is called.
     */
    public void setType(int type) {
        this.type = type;
    }
   
}
