/*
 * Holds one set of thirteen values, ten ints, one double and two strings. All are passed to the
 * constructor and read back through getters, with no setters.
 */
package pojo.soft;

public class EstSettings {

    private int id;
    /**
     * print_logo through print_stones are ints rather than booleans, and the class stores whatever
     * number it is given, so any meaning given to particular values lies with the code that reads
     * them.
     */
    private int print_logo;
    private int print_branch;
    private int print_phone;
    private int print_rate;
    private int print_stones;
    private int br_size;
    private int qr_size;
    /**
     * copies, br_size and qr_size are stored without bounds checks, so zero or negative values
     * pass through unchanged.
     */
    private int copies;
    private int offer;
    /**
     * flat_rate is the only double setting and is kept exactly as passed.
     */
    private double flat_rate;
    private String greetings;
    private String head_name;

    public EstSettings(int id, int print_logo, int print_branch, int print_phone, int print_rate, int print_stones, int br_size, int qr_size, int copies, int offer, double flat_rate, String greetings, String head_name) {
        this.id = id;
        this.print_logo = print_logo;
        this.print_branch = print_branch;
        this.print_phone = print_phone;
        this.print_rate = print_rate;
        this.print_stones = print_stones;
        this.br_size = br_size;
        this.qr_size = qr_size;
        this.copies = copies;
        this.offer = offer;
        this.flat_rate = flat_rate;
        this.greetings = greetings;
        this.head_name = head_name;
    }

    public int getId() {
        return id;
    }

    public int getPrint_logo() {
        return print_logo;
    }

    public int getPrint_branch() {
        return print_branch;
    }

    public int getPrint_phone() {
        return print_phone;
    }

    public int getPrint_rate() {
        return print_rate;
    }

    public int getPrint_stones() {
        return print_stones;
    }

    public int getBr_size() {
        return br_size;
    }

    public int getQr_size() {
        return qr_size;
    }

    public int getCopies() {
        return copies;
    }

    public int getOffer() {
        return offer;
    }

    public double getFlat_rate() {
        return flat_rate;
    }

    public String getGreetings() {
        return greetings;
    }

    public String getHead_name() {
        return head_name;
    }
    
    

}
