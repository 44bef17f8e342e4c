/*
 * Holds an id, a code, a description and a gst value. The three constructors fill growing prefixes
 * of these, leaving the rest null or 0.
 */
package pojo.soft;

public class Hsncode {

    private int id;
    private String hsn_code;
    private String description;
    private double gst;

    /**
     * Only hsn_code is set: id and gst stay 0 and description stays null.
     */
    public Hsncode(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    public Hsncode(int id, String hsn_code) {
        this.id = id;
        this.hsn_code = hsn_code;
    }

    public Hsncode(int id, String hsn_code, String description, double gst) {
        this.id = id;
        this.hsn_code = hsn_code;
        this.description = description;
        this.gst = gst;
    }

    public int getId() {
        return id;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public String getDescription() {
        return description;
    }

    public double getGst() {
        return gst;
    }

    /**
     * Returns just hsn_code, so a list or combo box showing these objects displays the code alone;
     * this returns null when hsn_code is null.
     */
    @Override
    public String toString() {
        return hsn_code;
    }

}
