/*
 * Immutable address made of a numeric id, an area and a pincode; the pincode is a String, so
 * leading zeros stay as typed.
 */
package suport;

/**
 * A student's address, stored as JSON by StudentDao.
 */
public class Address {

    private final int id;
    private final String area;
    private final String pincode;

    public Address(int id, String area, String pincode) {
        this.id = id;
        this.area = area;
        this.pincode = pincode;
    }

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getPincode() {
        return pincode;
    }
}
