/*
 * Holds one row of an account report: financial year, a date as either a java.sql.Date or
 * preformatted text, a bill number or bill list, customer fields, counts and weights, tax and net
 * amounts, payment splits, old and sr metal weights, and a description. Four constructors fill
 * different subsets for different row shapes, down to a totals-only row. Fields a constructor
 * skips keep Java defaults, null for objects and 0 for numbers. Setters exist for all fields
 * except sno and description, so those two are fixed once built.
 */
package pojo.report;

import java.sql.Date;

public class AccountReport {

    /**
     * Set only by the second and third constructors; the others leave it 0 and no setter exists.
     */
    private int sno;
    private String fn_year;
    /**
     * Filled only by the first constructor or setTrans_date; the other constructors take
     * formattedDate text instead and leave this null.
     */
    private Date trans_date;
    /**
     * Filled by the second and third constructors or setFormattedDate; the first and fourth leave
     * it null, so code showing dates must know which form a row carries.
     */
    private String formattedDate;
    private String description;
    /**
     * The first two constructors set billno; the third sets the bills text instead and leaves
     * billno 0.
     */
    private int billno;
    private String bills;
    private String mp;
    /**
     * custname, gst_no and phone_no come only from the first two constructors or their setters.
     */
    private String custname;
    private String gst_no;
    private String phone_no;
    private int qty;
    private int pcs;
    /**
     * gwt, nwt, gold_wt and silver_wt are stored as given; nothing here adds them up or checks
     * them against each other.
     */
    private double gwt;
    private double nwt;
    private double gold_wt;
    private double silver_wt;
    private double discount;
    private double tax_amount;
    private double gst_amount;
    private double igst_amount;
    /**
     * net_amount is passed in, not computed from tax, gst, igst or discount, so these values only
     * agree if the caller made them agree.
     */
    private double net_amount;
    /**
     * The payment fields cash through cash_return are independent values; the class does not check
     * that they sum to net_amount.
     */
    private double cash;
    private double card;
    private double online;
    private double cheque;
    private double advance;
    private double due;
    private double scheme;
    private double bonus;
    private double cash_return;
    /**
     * The old and sr weights stay separate per metal, gold, silver and platinum, each with its own
     * getter and setter.
     */
    private double old_sr_amount;
    private double old_gold_wt;
    private double old_silver_wt;
    private double old_platinum_wt;
    private double sr_gold_wt;
    private double sr_silver_wt;
    private double sr_platinum_wt;

    /**
     * First row shape: keeps the Date object in trans_date and leaves sno, formattedDate and bills
     * at their defaults, e.g. getSno() returns 0 and getFormattedDate() returns null.
     */
    public AccountReport(String fn_year, Date trans_date,
            int billno, String mp, String custname, String gst_no, String phone_no,
            int qty, int pcs, double gwt, double nwt, double gold_wt, double silver_wt, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount,
            double cash, double card, double online, double cheque, double advance, double due, double scheme, double bonus, double cash_return,
            double old_sr_amount, double old_gold_wt, double old_silver_wt, double old_platinum_wt, double sr_gold_wt, double sr_silver_wt, double sr_platinum_wt, String description) {
        // description is the last parameter in all four constructors but assigned first; the order
        // of these assignments has no effect.
        this.description = description;
        this.fn_year = fn_year;
        this.trans_date = trans_date;
        this.billno = billno;
        this.mp = mp;
        this.custname = custname;
        this.gst_no = gst_no;
        this.phone_no = phone_no;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.cheque = cheque;
        this.advance = advance;
        this.due = due;
        this.scheme = scheme;
        this.bonus = bonus;
        this.cash_return = cash_return;
        this.old_sr_amount = old_sr_amount;
        this.old_gold_wt = old_gold_wt;
        this.old_silver_wt = old_silver_wt;
        this.old_platinum_wt = old_platinum_wt;
        this.sr_gold_wt = sr_gold_wt;
        this.sr_silver_wt = sr_silver_wt;
        this.sr_platinum_wt = sr_platinum_wt;
    }

    /**
     * Second row shape: the same values as the first but with a row number and date text in place
     * of the Date, so trans_date stays null.
     */
    public AccountReport(int sno, String fn_year, String formattedDate,
            int billno, String mp, String custname, String gst_no, String phone_no,
            int qty, int pcs, double gwt, double nwt, double gold_wt, double silver_wt, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount,
            double cash, double card, double online, double cheque, double advance, double due, double scheme, double bonus, double cash_return,
            double old_sr_amount, double old_gold_wt, double old_silver_wt, double old_platinum_wt, double sr_gold_wt, double sr_silver_wt, double sr_platinum_wt, String description) {
        this.description = description;
        this.sno = sno;
        this.fn_year = fn_year;
        this.formattedDate = formattedDate;
        this.billno = billno;
        this.mp = mp;
        this.custname = custname;
        this.gst_no = gst_no;
        this.phone_no = phone_no;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.cheque = cheque;
        this.advance = advance;
        this.due = due;
        this.scheme = scheme;
        this.bonus = bonus;
        this.cash_return = cash_return;
        this.old_sr_amount = old_sr_amount;
        this.old_gold_wt = old_gold_wt;
        this.old_silver_wt = old_silver_wt;
        this.old_platinum_wt = old_platinum_wt;
        this.sr_gold_wt = sr_gold_wt;
        this.sr_silver_wt = sr_silver_wt;
        this.sr_platinum_wt = sr_platinum_wt;
    }

    /**
     * Third row shape: bills text replaces billno, and custname, gst_no and phone_no are not
     * taken, so they stay null.
     */
    public AccountReport(int sno, String fn_year, String formattedDate,
            String mp, String bills, int qty, int pcs,
            double gwt, double nwt, double gold_wt, double silver_wt, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount,
            double cash, double card, double online, double cheque, double advance, double due, double scheme, double bonus, double cash_return,
            double old_sr_amount, double old_gold_wt, double old_silver_wt, double old_platinum_wt, double sr_gold_wt, double sr_silver_wt, double sr_platinum_wt, String description) {
        this.description = description;
        this.sno = sno;
        this.fn_year = fn_year;
        this.formattedDate = formattedDate;
        this.bills = bills;
        this.mp = mp;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.cheque = cheque;
        this.advance = advance;
        this.due = due;
        this.scheme = scheme;
        this.bonus = bonus;
        this.cash_return = cash_return;
        this.old_sr_amount = old_sr_amount;
        this.old_gold_wt = old_gold_wt;
        this.old_silver_wt = old_silver_wt;
        this.old_platinum_wt = old_platinum_wt;
        this.sr_gold_wt = sr_gold_wt;
        this.sr_silver_wt = sr_silver_wt;
        this.sr_platinum_wt = sr_platinum_wt;
    }

    /**
     * Fourth row shape holds only qty, the money fields, the old and sr weights and description;
     * fn_year, both dates, billno, bills, mp, pcs, gwt, nwt, gold_wt and silver_wt keep defaults,
     * e.g. getPcs() gives 0 and getFn_year() gives null.
     */
    public AccountReport(int qty, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount, double cash,
            double card, double online, double cheque, double advance, double due, double scheme, double bonus, double cash_return,
            double old_sr_amount, double old_gold_wt, double old_silver_wt, double old_platinum_wt, double sr_gold_wt, double sr_silver_wt, double sr_platinum_wt, String description) {
        this.description = description;
        this.qty = qty;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.cheque = cheque;
        this.advance = advance;
        this.due = due;
        this.scheme = scheme;
        this.bonus = bonus;
        this.cash_return = cash_return;
        this.old_sr_amount = old_sr_amount;
        this.old_gold_wt = old_gold_wt;
        this.old_silver_wt = old_silver_wt;
        this.old_platinum_wt = old_platinum_wt;
        this.sr_gold_wt = sr_gold_wt;
        this.sr_silver_wt = sr_silver_wt;
        this.sr_platinum_wt = sr_platinum_wt;
    }

    /**
     * Returns null for rows built by the first or fourth constructor unless setFormattedDate ran.
     */
    public String getFormattedDate() {
        return formattedDate;
    }

    /**
     * Lets a row built with a Date also carry date text; trans_date is left as it was.
     */
    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Row number from the second or third constructor; 0 otherwise.
     */
    public int getSno() {
        return sno;
    }

    public String getFn_year() {
        return fn_year;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changes made through it show in this
     * row.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    /**
     * 0 for rows from the third or fourth constructor, which do not take a bill number.
     */
    public int getBillno() {
        return billno;
    }

    /**
     * Null unless the third constructor or setBills supplied it.
     */
    public String getBills() {
        return bills;
    }

    public String getMp() {
        return mp;
    }

    public String getCustname() {
        return custname;
    }

    public String getGst_no() {
        return gst_no;
    }

    public String getPhone_no() {
        return phone_no;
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

    public double getNwt() {
        return nwt;
    }

    /**
     * Stays 0 in totals-only rows from the fourth constructor until setGold_wt is called.
     */
    public double getGold_wt() {
        return gold_wt;
    }

    public double getSilver_wt() {
        return silver_wt;
    }

    /**
     * Overwrites rather than adds, so building a running total means passing getGold_wt() plus the
     * new amount back in; e.g. with 2.5 stored, setGold_wt(1.0) leaves 1.0.
     */
    public void setGold_wt(double gold_wt) {
        this.gold_wt = gold_wt;
    }

    public void setSilver_wt(double silver_wt) {
        this.silver_wt = silver_wt;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getIgst_amount() {
        return igst_amount;
    }

    /**
     * Returns the amount as supplied at construction or by setNet_amount; double arithmetic on it
     * can carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double getNet_amount() {
        return net_amount;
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

    public double getCheque() {
        return cheque;
    }

    public double getAdvance() {
        return advance;
    }

    /**
     * due is stored apart from the payment fields; nothing here derives it from net_amount minus
     * payments.
     */
    public double getDue() {
        return due;
    }

    public double getScheme() {
        return scheme;
    }

    public double getBonus() {
        return bonus;
    }

    public double getCash_return() {
        return cash_return;
    }

    public double getOld_sr_amount() {
        return old_sr_amount;
    }

    public double getOld_gold_wt() {
        return old_gold_wt;
    }

    public double getOld_silver_wt() {
        return old_silver_wt;
    }

    public double getOld_platinum_wt() {
        return old_platinum_wt;
    }

    public double getSr_gold_wt() {
        return sr_gold_wt;
    }

    public double getSr_silver_wt() {
        return sr_silver_wt;
    }

    public double getSr_platinum_wt() {
        return sr_platinum_wt;
    }

    /**
     * The setters from here on overwrite single fields with no cross-field update: setting
     * net_amount, for instance, leaves cash and due unchanged.
     */
    public void setFn_year(String fn_year) {
        this.fn_year = fn_year;
    }

    /**
     * Setting a Date does not clear or refresh formattedDate, so the two date forms can disagree.
     */
    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public void setBillno(int billno) {
        this.billno = billno;
    }

    public void setBills(String bills) {
        this.bills = bills;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    /**
     * Accepts any int, including negative values; qty and pcs are independent.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setGst_amount(double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public void setIgst_amount(double igst_amount) {
        this.igst_amount = igst_amount;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    public void setCard(double card) {
        this.card = card;
    }

    public void setOnline(double online) {
        this.online = online;
    }

    public void setCheque(double cheque) {
        this.cheque = cheque;
    }

    public void setAdvance(double advance) {
        this.advance = advance;
    }

    public void setDue(double due) {
        this.due = due;
    }

    public void setScheme(double scheme) {
        this.scheme = scheme;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public void setCash_return(double cash_return) {
        this.cash_return = cash_return;
    }

    public void setOld_sr_amount(double old_sr_amount) {
        this.old_sr_amount = old_sr_amount;
    }

    public void setOld_gold_wt(double old_gold_wt) {
        this.old_gold_wt = old_gold_wt;
    }

    public void setOld_silver_wt(double old_silver_wt) {
        this.old_silver_wt = old_silver_wt;
    }

    public void setOld_platinum_wt(double old_platinum_wt) {
        this.old_platinum_wt = old_platinum_wt;
    }

    public void setSr_gold_wt(double sr_gold_wt) {
        this.sr_gold_wt = sr_gold_wt;
    }

    public void setSr_silver_wt(double sr_silver_wt) {
        this.sr_silver_wt = sr_silver_wt;
    }

    /**
     * Like the other weights, sr_platinum_wt has no unit or range enforced here.
     */
    public void setSr_platinum_wt(double sr_platinum_wt) {
        this.sr_platinum_wt = sr_platinum_wt;
    }

}
