/*
 * Represents one payment entry for a scheme member, built either empty or from seventeen values in
 * one call. Apart from print and paymode, no field can change after construction. The full
 * constructor never sets paymode, so it stays null until setPaymode is called. Cash, card and
 * online are kept beside the total amount, and nothing here checks that they add up to it.
 */
package pojo.soft;

import java.sql.Date;

public class SchemeCollection {
    private int id,memberId,vno,term,print;
    /**
     * java.sql.Date, the JDBC date type; both stay null after the no-argument constructor.
     */
    private Date trans_date,paid_date;
    private String fnYear,description,paymode;
    private double amount,rate,weight,cash,card,online;
    private double advance,bonus;

    /**
     * Leaves every number at zero and every reference null, and only print and paymode can be
     * filled afterwards because no other setters exist.
     */
    public SchemeCollection() {
    }

    public SchemeCollection(int id, int memberId, int vno, int term, int print, Date trans_date, Date paid_date, String fnYear, String description, double amount, double rate, double weight, double cash, double card, double online, double advance, double bonus) {
        this.id = id;
        this.memberId = memberId;
        this.vno = vno;
        this.term = term;
        this.print = print;
        this.trans_date = trans_date;
        this.paid_date = paid_date;
        this.fnYear = fnYear;
        this.description = description;
        this.amount = amount;
        this.rate = rate;
        this.weight = weight;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;
    }

    public int getId() {
        return id;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getVno() {
        return vno;
    }

    public int getTerm() {
        return term;
    }

    public int getPrint() {
        return print;
    }

    /**
     * One of only two setters, so a caller can change the print value after creation without
     * rebuilding the entry.
     */
    public void setPrint(int print) {
        this.print = print;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public Date getPaid_date() {
        return paid_date;
    }

    public String getFnYear() {
        return fnYear;
    }

    public String getDescription() {
        return description;
    }


    public void setPaymode(String paymode) {
        this.paymode = paymode;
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

    public double getCash() {
        return cash;
    }

    public double getCard() {
        return card;
    }

    public double getOnline() {
        return online;
    }

    public double getAdvance() {
        return advance;
    }

    public double getBonus() {
        return bonus;
    }
}
