/*
 * Holds one stock report row: grouping labels, a tag, weights, rate and amount, read through
 * getters only. Two values are derived on each read. getBoxs divides what is left of pcs after
 * dcount into whole groups of bsize, and getBalance returns the remainder that does not fill a
 * group.
 */
package pojo.report;

import java.sql.Date;

public class StockReport {
    
    private String group1;
    private String group2;
    private String tag_id;
    private String details;
    private Date trans_date;
    private int qty;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    private double rate;
    private double amount;
    private int dcount;
    /**
     * Divisor for getBoxs; the no-argument and both full constructors leave it or set it, and a
     * value of 0 is treated as no grouping.
     */
    private int bsize;
    /**
     * Written only by getBoxs as a side effect and never read back; each call recomputes it.
     */
    private int boxs;
    private int balance;

    /**
     * Every field stays at its default, and no setters exist, so such an object reports null
     * strings and zeros for its whole life.
     */
    public StockReport() {
        
    }

    /**
     * Same as the next constructor except that trans_date is left null.
     */
    public StockReport(String group1, String group2, String tag_id, String details, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount, int dcount, int bsize) {
        this.group1 = group1;
        this.group2 = group2;
        this.tag_id = tag_id;
        this.details = details;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
    }

    public StockReport(String group1, String group2, String tag_id, String details, Date trans_date, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount, int dcount, int bsize) {
        this.group1 = group1;
        this.group2 = group2;
        this.tag_id = tag_id;
        this.details = details;
        this.trans_date = trans_date;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
    }

    public String getGroup1() {
        return group1;
    }

    public String getGroup2() {
        return group2;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getDetails() {
        return details;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public int getQty() {
        return qty;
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

    public double getNwt() {
        return nwt;
    }

    public double getRate() {
        return rate;
    }

    public double getAmount() {
        return amount;
    }

    public int getDcount() {
        return dcount;
    }

    public int getBsize() {
        return bsize;
    }
    
    /**
     * Uses integer division, so any partial group is dropped. Example: pcs 25, dcount 3, bsize 5
     * gives 22 / 5 = 4. The bsize 0 branch returns 0 instead of dividing by zero.
     */
    public int getBoxs() {
        if(bsize== 0) {
            boxs= 0;
            return 0;
        }
        boxs= (pcs-dcount)/bsize;
        return boxs;
    }

    public int getBalance() {
        // Rebuilds the count from getBoxs, so it is always consistent with it. Example: pcs 25,
        // dcount 3, bsize 5 gives 25 - 3 - 4 * 5 = 2. With bsize 0 the result is pcs - dcount.
        balance= getPcs()-getDcount()- (getBoxs()*bsize);
        return balance;
    }
    
}
