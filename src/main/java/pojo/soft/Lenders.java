/*
 * Holds four values set once by its only constructor and read through getters; id and sno are
 * separate ints, both stored as given with no link between them.
 */
package pojo.soft;

public class Lenders {

    private int id;
    private int sno;
    private String lender_name;
    private String description;

    public Lenders(int id, int sno, String lender_name, String description) {
        this.id = id;
        this.sno = sno;
        this.lender_name = lender_name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public int getSno() {
        return sno;
    }

    public String getLender_name() {
        return lender_name;
    }

    public String getDescription() {
        return description;
    }

}
