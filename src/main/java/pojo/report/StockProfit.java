/*
 * Holds one row of a stock profit report as plain mutable values, with one getter and one setter
 * per field. Nothing is derived here: profit, amounts and rates stay exactly as the caller passed
 * them, and changing one field never updates another.
 */
package pojo.report;

import java.sql.Date;

public class StockProfit {
    
    /**
     * Kept as an int, not a boolean; the nine-argument constructor leaves it at 0.
     */
    private int is_pc;
    /**
     * A java.sql.Date that stays null when the row is built with the nine-argument constructor.
     */
    private Date trans_date;
    private String tag_id;
    private String mainproduct;
    private String description;
    private int pcs;
    private double gwt;
    private double nwt;
    private double buy_rate;
    private double sell_rate;
    private double buy_amount;
    private double sell_price;
    private double discount;
    private double sell_amount;
    private double profit;

    /**
     * Summary form: is_pc, trans_date, tag_id, description, buy_rate and sell_rate are never
     * assigned here. The numbers therefore read back as 0 and the references as null, so code that
     * reads those getters on such a row must allow for null.
     */
    public StockProfit(String mainproduct, int pcs, double gwt, double nwt, double buy_amount, double sell_price, double discount, double sell_amount, double profit) {
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.buy_amount = buy_amount;
        this.sell_price = sell_price;
        this.discount = discount;
        this.sell_amount = sell_amount;
        this.profit = profit;
    }

    /**
     * Full form: assigns all fifteen fields in declaration order. Several neighbouring parameters
     * are doubles (gwt and nwt, buy_rate and sell_rate, sell_price and discount), so swapping two
     * of them still compiles and silently stores the wrong values.
     */
    public StockProfit(int is_pc, Date trans_date, String tag_id, String mainproduct, String description, int pcs, double gwt, double nwt, double buy_rate, double sell_rate, double buy_amount, double sell_price, double discount, double sell_amount, double profit) {
        this.is_pc = is_pc;
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.mainproduct = mainproduct;
        this.description = description;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.buy_rate = buy_rate;
        this.sell_rate = sell_rate;
        this.buy_amount = buy_amount;
        this.sell_price = sell_price;
        this.discount = discount;
        this.sell_amount = sell_amount;
        this.profit = profit;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public void setIs_pc(int is_pc) {
        this.is_pc = is_pc;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public void setMainproduct(String mainproduct) {
        this.mainproduct = mainproduct;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPcs() {
        return pcs;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public double getNwt() {
        return nwt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public double getBuy_rate() {
        return buy_rate;
    }

    public void setBuy_rate(double buy_rate) {
        this.buy_rate = buy_rate;
    }

    public double getSell_rate() {
        return sell_rate;
    }

    public void setSell_rate(double sell_rate) {
        this.sell_rate = sell_rate;
    }

    public double getBuy_amount() {
        return buy_amount;
    }

    /**
     * Only stores the value; profit is not recalculated, so a caller that changes an amount must
     * also set profit itself if the two should agree.
     */
    public void setBuy_amount(double buy_amount) {
        this.buy_amount = buy_amount;
    }

    public double getSell_price() {
        return sell_price;
    }

    public void setSell_price(double sell_price) {
        this.sell_price = sell_price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getSell_amount() {
        return sell_amount;
    }

    public void setSell_amount(double sell_amount) {
        this.sell_amount = sell_amount;
    }

    public double getProfit() {
        return profit;
    }

    /**
     * Stored as given, independent of the buy, sell and discount fields.
     */
    public void setProfit(double profit) {
        this.profit = profit;
    }
    
}
