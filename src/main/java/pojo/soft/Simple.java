/*
 * Immutable pair of a state's id, held as a String, and its name, both set once in the
 * constructor.
 */
package pojo.soft;

/**
 * A state: its id and name.
 */
public class Simple {

    private final String id;
    private final String state_name;

    public Simple(String id, String state_name) {
        this.id = id;
        this.state_name = state_name;
    }

    public String getId() {
        return id;
    }

    public String getState_name() {
        return state_name;
    }
}
