/*
 * Holds one row of ten values fixed at construction: an int id, three strings, an int pcs and five
 * doubles. They are read back through getters and printed by toString. There is no setter, so
 * changing any value needs a new object.
 */
package pojo.soft;

public class DueProducts {

    private int id;
    private String name;
    private String purity;
    private String huid;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt1;
    private double nwt2;

    /**
     * Arguments are stored in the order given with no checks, so null strings and negative or zero
     * numbers are kept exactly as passed.
     */
    public DueProducts(int id,  String name, String purity, String huid, int pcs, double gwt, double swt, double dia, double nwt1, double nwt2) {
        this.id = id;
        this.name = name;
        this.purity = purity;
        this.huid = huid;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt1 = nwt1;
        this.nwt2 = nwt2;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPurity() {
        return purity;
    }

    public String getHuid() {
        return huid;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public double getSwt() {
        return swt;
    }

    public double getDia() {
        return dia;
    }

    public double getNwt1() {
        return nwt1;
    }

    public double getNwt2() {
        return nwt2;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null, so a name of null appears as
        // "name=null" in the result.
        return "DueProducts{" + "id=" + id + ", name=" + name + ", purity=" + purity + ", huid=" + huid + ", pcs=" + pcs + ", gwt=" + gwt + ", swt=" + swt + ", dia=" + dia + ", nwt1=" + nwt1 + ", nwt2=" + nwt2 + '}';
    }

}
