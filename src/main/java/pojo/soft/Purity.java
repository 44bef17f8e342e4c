/*
 * Holds one purity entry with its sort position, product, calculation value and rate, or, through
 * the short constructor, just an id and a name.
 */
package pojo.soft;

public class Purity {
    private int id,sort;
    private String mainproduct,purity_name;
    private double calculation,rate;
    /**
     * ce and visible are plain ints, passed through without any range check.
     */
    private int ce,visible;
    
    /**
     * Leaves mainproduct null and sort, calculation, rate, ce and visible at 0.
     */
    public Purity(int id, String purity_name) {
        this.id = id;
        this.purity_name = purity_name;
    }

    public Purity(int id, int sort, String mainproduct,String purity_name, double calculation, double rate, int ce, int visible) {
        this.id = id;
        this.sort = sort;
        this.mainproduct = mainproduct;
        this.purity_name = purity_name;
        this.calculation = calculation;
        this.rate = rate;
        this.ce = ce;
        this.visible = visible;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getPurity_name() {
        return purity_name;
    }

    public double getCalculation() {
        return calculation;
    }

    public double getRate() {
        return rate;
    }

    public int getCe() {
        return ce;
    }

    public int getVisible() {
        return visible;
    }

}
