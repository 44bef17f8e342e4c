/*
 * Holds a category with its parent main product and three integer settings. It can be built either
 * fully or as a bare id and name pair, and is read-only afterwards.
 */
package pojo.soft;

public class Category {
    
    private int id;
    private String mainproduct;
    private String category;
    private int display_count;
    private int box_size;
    private int sort;

    /**
     * Leaves mainproduct null and display_count, box_size and sort at 0, so callers reading those
     * from a short instance get defaults.
     */
    public Category(int id, String category) {
        this.id = id;
        this.category = category;
    }
    
    public Category(int id, String mainproduct, String category, int display_count, int box_size, int sort) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.category = category;
        this.display_count = display_count;
        this.box_size = box_size;
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getCategory() {
        return category;
    }

    public int getDisplay_count() {
        return display_count;
    }

    public int getBox_size() {
        return box_size;
    }

    public int getSort() {
        return sort;
    }

}
