/*
 * Holds a size entry built from a name only, an id and name, or id, name and description. Fields
 * the chosen constructor omits stay at 0 or null, so getDescription returns null for the first two
 * forms.
 */
package pojo.soft;

public class Sizes {
    private int id;
    private String size_name;

    private String description;

    public Sizes(String size_name) {
        this.size_name = size_name;
    }

    public Sizes(int id, String size_name) {
        this.id = id;
        this.size_name = size_name;
    }

    public Sizes(int id,String size_name, String description) {
        this.id = id;
        this.size_name = size_name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getSize_name() {
        return size_name;
    }

    public String getDescription() {
        return description;
    }
}
