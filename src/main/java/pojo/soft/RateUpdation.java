/*
 * Holds one rate-update row for a product purity. rate is the only field with a setter, so it
 * alone can be replaced after the row is built.
 */
package pojo.soft;

public class RateUpdation {
    private int id;
    private String mainproduct,purity_name;
    private int cal_effect;
    private double cal_per;
    /**
     * rate is kept as a String while cal_per is a double, so no numeric parsing or checking of
     * rate happens here.
     */
    private String rate;
    public RateUpdation(int id, String mainproduct, String purity_name, int cal_effect, double cal_per, String rate) {
        this.id = id;
        this.mainproduct = mainproduct;
        this.purity_name = purity_name;
        this.cal_effect = cal_effect;
        this.cal_per = cal_per;
        this.rate = rate;
    }
    public int getId() {
        return id;
    }
    public String getMainproduct() {
        return mainproduct;
    }
    public String getPurity_name() {
        return purity_name;
    }
    public int getCal_effect() {
        return cal_effect;
    }
    public double getCal_per() {
        return cal_per;
    }
    public String getRate() {
        return rate;
    }
    public void setRate(String rate) {
        this.rate = rate;
    }
    

    
}
