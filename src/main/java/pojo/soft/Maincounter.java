/*
 * Holds a main counter entry, built from a name alone, from an id and a name, or from an id, name
 * and description.
 */
package pojo.soft;

public class Maincounter {
    private int id;
    private String maincounter;
    private String description;

    /**
     * Leaves id at 0 and description null, so getId on an instance built this way returns 0.
     */
    public Maincounter(String maincounter) {
        this.maincounter = maincounter;
    }

    public Maincounter(int id, String maincounter) {
        this.id = id;
        this.maincounter = maincounter;
    }

    public Maincounter(int id, String maincounter, String description) {
        this.id = id;
        this.maincounter = maincounter;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getMaincounter() {
        return maincounter;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns only the name, which is what a JavaFX list or combo box shows for this object by
     * default; returns null when the name was null.
     */
    @Override
    public String toString() {
        return this.maincounter;
    }
}
