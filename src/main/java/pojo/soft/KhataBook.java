/*
 * Mutable record of 21 fields, each with a getter and a setter. Besides the empty constructor
 * there is a short constructor that fills ten fields and a full one that fills all 21. Nothing
 * here is computed: balance and balance_fwt are stored exactly as passed in, not derived from
 * debit, credit, dr_fwt or cr_fwt. A caller that changes any of these must keep the matching
 * balance consistent itself.
 */
package pojo.soft;

import java.sql.Date;

public class KhataBook {

    private int id;
    /**
     * active is stored as an int with no range check; any meaning given to its values is up to the
     * code that reads it.
     */
    private int active;
    private int ledger;
    private Date trans_date;
    private String account_name;
    private String recipient_name;
    private String particulars;
    private double gwt;
    private double swt;
    private double nwt;
    private double tounch;
    private double metal_rate;
    private double mc_amount;
    private double st_amount;
    private double amount;
    private double dr_fwt;
    private double cr_fwt;
    private double balance_fwt;
    private double debit;
    private double credit;
    private double balance;

    /**
     * Leaves every number at 0 and trans_date and all strings null, so the object is filled
     * through setters afterwards.
     */
    public KhataBook() {
    }

    /**
     * The eleven fields gwt through balance_fwt are not parameters here and stay 0.0; this
     * constructor fills only the identity, text and debit, credit and balance fields.
     */
    public KhataBook(int id, int active, int ledger, Date trans_date, String account_name, String recipient_name, String particulars, double debit, double credit, double balance) {
        this.id = id;
        this.active = active;
        this.ledger = ledger;
        this.trans_date = trans_date;
        this.account_name = account_name;
        this.recipient_name = recipient_name;
        this.particulars = particulars;
        this.debit = debit;
        this.credit = credit;
        this.balance = balance;
    }

    /**
     * Parameters follow field declaration order; fourteen doubles in a row means a value shifted
     * by one position still compiles and is stored in the wrong field.
     */
    public KhataBook(int id, int active, int ledger, Date trans_date, String account_name, String recipient_name, String particulars, double gwt, double swt, double nwt, double tounch, double metal_rate, double mc_amount, double st_amount, double amount, double dr_fwt, double cr_fwt, double balance_fwt, double debit, double credit, double balance) {
        this.id = id;
        this.active = active;
        this.ledger = ledger;
        this.trans_date = trans_date;
        this.account_name = account_name;
        this.recipient_name = recipient_name;
        this.particulars = particulars;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.tounch = tounch;
        this.metal_rate = metal_rate;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.amount = amount;
        this.dr_fwt = dr_fwt;
        this.cr_fwt = cr_fwt;
        this.balance_fwt = balance_fwt;
        this.debit = debit;
        this.credit = credit;
        this.balance = balance;
    }

    public int getId() {
        return id;
    }

    /**
     * id is settable like any other field; nothing here keeps it unique or fixed once assigned.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getLedger() {
        return ledger;
    }

    public void setLedger(int ledger) {
        this.ledger = ledger;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    /**
     * trans_date accepts null, and nothing here checks it.
     */
    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getRecipient_name() {
        return recipient_name;
    }

    public void setRecipient_name(String recipient_name) {
        this.recipient_name = recipient_name;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public double getGwt() {
        return gwt;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public double getSwt() {
        return swt;
    }

    public void setSwt(double swt) {
        this.swt = swt;
    }

    public double getNwt() {
        return nwt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public double getTounch() {
        return tounch;
    }

    public void setTounch(double tounch) {
        this.tounch = tounch;
    }

    public double getMetal_rate() {
        return metal_rate;
    }

    public void setMetal_rate(double metal_rate) {
        this.metal_rate = metal_rate;
    }

    public double getMc_amount() {
        return mc_amount;
    }

    public void setMc_amount(double mc_amount) {
        this.mc_amount = mc_amount;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public void setSt_amount(double st_amount) {
        this.st_amount = st_amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getDr_fwt() {
        return dr_fwt;
    }

    public void setDr_fwt(double dr_fwt) {
        this.dr_fwt = dr_fwt;
    }

    public double getCr_fwt() {
        return cr_fwt;
    }

    public void setCr_fwt(double cr_fwt) {
        this.cr_fwt = cr_fwt;
    }

    public double getBalance_fwt() {
        return balance_fwt;
    }

    /**
     * Setting balance_fwt does not look at dr_fwt or cr_fwt, and changing those does not touch it.
     */
    public void setBalance_fwt(double balance_fwt) {
        this.balance_fwt = balance_fwt;
    }

    public double getDebit() {
        return debit;
    }

    /**
     * setDebit and setCredit leave balance untouched; after changing either, the caller must set
     * balance again or the record holds a stale value.
     */
    public void setDebit(double debit) {
        this.debit = debit;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

}
