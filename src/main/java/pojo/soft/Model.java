/*
 * Holds a model name with its id and, optionally, its main product; the two-argument constructor
 * leaves mainproduct null, so getMainproduct needs a null check for instances built that way.
 */
package pojo.soft;

public class Model {
    private int id;
    private String mainproduct;
    private String model;

    public Model(int id, String model) {
        this.id = id;
        this.model = model;
    }

    public Model(int id, String mainproduct, String model) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.model = model;
    }

    public int getId() {
        return id;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getModel() {
        return model;
    }
}
