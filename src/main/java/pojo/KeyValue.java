/*
 * Carries one configuration row: an id, a label, a key name, two text values and two int flags,
 * check and need. All fields are set once by the constructor and only read through getters.
 */
package pojo;

public class KeyValue {

    private int id;
    private String label_name;
    private String key_name;
    private String value1;
    private String value2;
    private int check;
    private int need;

    /**
     * check and need are plain ints; the class puts no range on them.
     */
    public KeyValue(int id, String label_name, String key_name, String value1, String value2, int check, int need) {
        this.id = id;
        this.label_name = label_name;
        this.key_name = key_name;
        this.value1 = value1;
        this.value2 = value2;
        this.check = check;
        this.need = need;
    }

    public int getId() {
        return id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public String getKey_name() {
        return key_name;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public int getCheck() {
        return check;
    }

    public int getNeed() {
        return need;
    }

}
