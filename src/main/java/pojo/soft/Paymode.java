/*
 * Holds one payment mode entry, with id, bank name, mode, type, sort order and a visible flag, all
 * fixed at construction.
 */
package pojo.soft;

public class Paymode {
    private int id;
    private String bank_name;
    private String paymode;
    private String type;
    private int sort;
    private boolean visible;

    public Paymode(int id, String bank_name, String paymode, String type, int sort, boolean visible) {
        this.id = id;
        this.bank_name = bank_name;
        this.paymode = paymode;
        this.type = type;
        this.sort = sort;
        this.visible = visible;
    }

    public int getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getPaymode() {
        return paymode;
    }

    public String getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The is-prefix lets bean-style lookups expose this as a property named visible; the class
     * itself never filters anything by the flag.
     */
    public boolean isVisible() {
        return visible;
    }
}
