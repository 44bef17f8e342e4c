/*
 * Holds one collection entry against an order: orderId, vno, date, description, paymode and the
 * amount, rate and weight figures, all set together by the full constructor.
 */
package pojo.soft;

import java.sql.Date;

public class OrderCollection {
    private int orderId;
    private int vno;
    private Date trans_date;
    private String description;
    private String paymode;
    private double amount;
    private double rate;
    private double weight;

    /**
     * Leaves every field at 0 or null, and with no setters such an instance keeps those values, so
     * getTrans_date returns null and the amounts read 0.
     */
    public OrderCollection() {
    }

    public OrderCollection(int orderId, int vno, Date trans_date, String description, String paymode, double amount, double rate, double weight) {
        this.orderId = orderId;
        this.vno = vno;
        this.trans_date = trans_date;
        this.description = description;
        this.paymode = paymode;
        this.amount = amount;
        this.rate = rate;
        this.weight = weight;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getVno() {
        return vno;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getDescription() {
        return description;
    }

    public String getPaymode() {
        return paymode;
    }

    public double getAmount() {
        return amount;
    }

    public double getRate() {
        return rate;
    }

    public double getWeight() {
        return weight;
    }
}
