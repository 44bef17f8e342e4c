/*
 * Holds one report row in a single mutable class that several row shapes share: each constructor
 * fills only the columns its shape needs and leaves the rest at Java defaults (0, 0.0 or null).
 * Callers read every column through getters, so a getter for a column the chosen constructor
 * skipped returns the default rather than failing. The date arrives either as a java.sql.Date in
 * trans_date or as a preformatted String in formattedDate, and no constructor sets both.
 */
package pojo.report;

import java.sql.Date;

public class SchemeReport {

    /**
     * These ints stay 0 under any constructor that does not take them; sno is set only by the
     * constructors whose first parameter it is.
     */
    private int sno, vno, term, card_no;
    
    private String fn_year, formattedDate, member_id, surname, member_name, phone_no, plan_name;
    private Date trans_date;
    /**
     * These seven doubles are exactly what the first value constructor takes; no method here sums
     * them or checks them against each other.
     */
    private double weight, amount, cash, card, online, advance, bonus;

    
    /**
     * Leaves every field at its default, for callers that fill the row through setters.
     */
    public SchemeReport () {}

    /**
     * Fills only the seven numeric columns; sno, vno, term and card_no stay 0 and every text and
     * date field stays null.
     */
    public SchemeReport(double weight, double amount, double cash, double card, double online, double advance, double bonus) {
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;
    }

    /**
     * Like the numeric-only constructor but also sets sno and plan_name, so the member fields,
     * fn_year and both date fields stay null.
     */
    public SchemeReport(int sno, String plan_name, double weight, double amount, double cash, double card, double online, double advance, double bonus) {
        
        this.sno = sno;
        this.plan_name = plan_name;
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;
    }
    
    /**
     * Sets identity and amount only: weight, cash, card, online, advance and bonus stay 0.0, and
     * sno, vno and term stay 0.
     */
    public SchemeReport(String fn_year, Date trans_date, String member_id, String surname, String member_name, String phone_no, String plan_name, int card_no, double amount){

    this.fn_year = fn_year;
        this.trans_date = trans_date;
        this.member_id = member_id;
        this.surname = surname;
        this.member_name = member_name;
        this.phone_no = phone_no;
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.amount = amount;
            
    }
    
    /**
     * Full row keyed by the Date trans_date; sno is not a parameter and stays 0 unless setSno is
     * called afterwards, and formattedDate stays null.
     */
    public SchemeReport(String fn_year, int vno, int term, Date trans_date, String member_id, String surname, String member_name, String phone_no, String plan_name, int card_no, double weight, double amount, double cash, double card, double online, double advance, double bonus){

    this.fn_year = fn_year;
            this.vno = vno;
            this.term = term;
            this.trans_date = trans_date;
        this.member_id = member_id;
        this.surname = surname;
        this.member_name = member_name;
        this.phone_no = phone_no;
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;
            
    }

    /**
     * Takes the date already formatted as a String, so trans_date stays null and getTrans_date on
     * such a row returns null.
     */
    public SchemeReport(int sno, String fn_year, String formattedDate,  String plan_name, int card_no, double weight, double amount, double cash, double card, double online, double advance, double bonus) {
        this.sno = sno;
        this.fn_year = fn_year;
        this.formattedDate = formattedDate;
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;

    }
    
    /**
     * Sets no date and no fn_year: both date fields and fn_year stay null, and vno stays 0.
     */
    public SchemeReport(int sno, String member_id, String surname, String member_name, String phone_no, String plan_name, int term, int card_no, double weight, double amount, double cash, double card, double online, double advance, double bonus) {
        this.sno = sno;
        this.member_id = member_id;
        this.surname = surname;
        this.member_name = member_name;
        this.phone_no = phone_no;
        this.plan_name = plan_name;
        this.term = term;
        this.card_no = card_no;
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;

    }

    /**
     * The widest constructor, setting every field except trans_date, which stays null because the
     * date comes in as formattedDate. The ints sno, vno, term and card_no are all positional, so
     * swapping two of them compiles without warning.
     */
    public SchemeReport(int sno, String fn_year, int vno, int term, String formattedDate, String member_id, String surname, String member_name, String phone_no, String plan_name, int card_no, double weight, double amount, double cash, double card, double online, double advance, double bonus) {
        this.sno = sno;
        this.fn_year = fn_year;
        this.vno = vno;
        this.term = term;
        this.formattedDate = formattedDate;
        this.member_id = member_id;
        this.surname = surname;
        this.member_name = member_name;
        this.phone_no = phone_no;
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.weight = weight;
        this.amount = amount;
        this.cash = cash;
        this.card = card;
        this.online = online;
        this.advance = advance;
        this.bonus = bonus;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getFn_year() {
        return fn_year;
    }

    public void setFn_year(String fn_year) {
        this.fn_year = fn_year;
    }

    public int getVno() {
        return vno;
    }

    public void setVno(int vno) {
        this.vno = vno;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    /**
     * Returns the stored reference itself, so changing the returned java.sql.Date changes this
     * row.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public int getCard_no() {
        return card_no;
    }

    public void setCard_no(int card_no) {
        this.card_no = card_no;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getCash() {
        return cash;
    }

    public void setCash(double cash) {
        this.cash = cash;
    }

    /**
     * Returns the double card column, not the int card_no; the two have similar names but separate
     * fields and getters.
     */
    public double getCard() {
        return card;
    }

    public void setCard(double card) {
        this.card = card;
    }

    public double getOnline() {
        return online;
    }

    public void setOnline(double online) {
        this.online = online;
    }

    public double getAdvance() {
        return advance;
    }

    public void setAdvance(double advance) {
        this.advance = advance;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    
    
}
