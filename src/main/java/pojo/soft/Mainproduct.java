/*
 * Holds a main product entry with an id, name, description and sort value, built from a name
 * alone, from an id and a name, or with all four.
 */
package pojo.soft;

public class Mainproduct {
    private int id;
    private String mainproduct;
    private String description;
    private int sort;

    /**
     * Leaves id and sort at 0 and description null; only the four-argument constructor sets sort.
     */
    public Mainproduct(String mainproduct) {
        this.mainproduct = mainproduct;
    }

    public Mainproduct(int id, String mainproduct) {
        this.id = id;
        this.mainproduct = mainproduct;
    }

    public Mainproduct(int id, String mainproduct, String description, int sort) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.description = description;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getDescription() {
        return description;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns only the name, so a control that lists these objects shows just the main product
     * text, or null if no name was given.
     */
    @Override
    public String toString() {
        return this.mainproduct;
    }
}
