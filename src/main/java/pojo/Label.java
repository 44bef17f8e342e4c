/*
 * Pairs a key name with an id; when built from the key name alone, getId returns 0.
 */
package pojo;

public class Label {

    private int id;
    private String key_name;

    public Label(String key_name) {
        this.key_name = key_name;
    }

    public Label(int id, String key_name) {
        this.id = id;
        this.key_name = key_name;
    }

    public int getId() {
        return id;
    }

    public String getKey_name() {
        return key_name;
    }

}
