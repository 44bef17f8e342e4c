/*
 * Holds one flat record built by a single constructor that takes a java.sql.Date, nine String
 * columns, an int terms count and two doubles; each value can then be read or replaced on its own
 * through its getter and setter. Nothing is checked or derived, so whatever the caller passes,
 * including null, comes back unchanged.
 */
package pojo.report;

import java.sql.Date;

public class SchemeClose {

    /**
     * Stored and returned by reference; java.sql.Date is mutable, so a caller that changes the
     * object it passed in or got back also changes this record.
     */
    private Date ts_close;
    /**
     * card_no is a String here, unlike the int card_no in SchemeReport, so values moving between
     * the two types need converting.
     */
    private String status,fn_year, billno, member_id, surname, cust_name, phone_no1, plan_name, card_no;
    private int terms;
    private double weight, amount;

    /**
     * The only constructor, so every instance starts with all thirteen values; the String
     * parameters share one type, so passing two of them in swapped order compiles and stores them
     * in the wrong fields.
     */
    public SchemeClose(Date ts_close, String status, String fn_year, String billno, String member_id, String surname, String cust_name, String phone_no1, String plan_name, String card_no, int terms, double weight, double amount) {
        this.ts_close = ts_close;
        this.status = status;
        this.fn_year = fn_year;
        this.billno = billno;
        this.member_id = member_id;
        this.surname = surname;
        this.cust_name = cust_name;
        this.phone_no1 = phone_no1;
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.terms = terms;
        this.weight = weight;
        this.amount = amount;
    }

    public Date getTs_close() {
        return ts_close;
    }

    public void setTs_close(Date ts_close) {
        this.ts_close = ts_close;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFn_year() {
        return fn_year;
    }

    public void setFn_year(String fn_year) {
        this.fn_year = fn_year;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getPhone_no1() {
        return phone_no1;
    }

    public void setPhone_no1(String phone_no1) {
        this.phone_no1 = phone_no1;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public int getTerms() {
        return terms;
    }

    public void setTerms(int terms) {
        this.terms = terms;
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

 }
