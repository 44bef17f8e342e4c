/*
 * Pairs an int id with two strings, type and group_name, fixed at construction and read through
 * getters.
 */
package pojo.soft;

public class ExpenseGroup {

    private int id;
    private String type;
    private String group_name;

    public ExpenseGroup(int id, String type, String group_name) {
        this.id = id;
        this.type = type;
        this.group_name = group_name;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getGroup_name() {
        return group_name;
    }

}
