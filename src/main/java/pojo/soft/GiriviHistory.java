/*
 * Holds history data in four constructor shapes, from a short item summary to a full row of
 * twenty-two values. Fields a constructor does not take keep the Java defaults of 0, 0.0 or null.
 * Unlike the other classes in this package, every field has both a getter and a setter, so callers
 * can build a partial object and fill or overwrite fields later. No value is checked or derived
 * from another, so balance, c_total and the other amounts hold whatever was last passed in.
 */
package pojo.soft;

import java.sql.Date;

public class GiriviHistory {

    /**
     * tb_girivi_id, active and status are set only by the full constructor or by their own
     * setters.
     */
    private int tb_girivi_id;
    private int active;
    private String status;

    private int vno;
    private Date trans_date;
    private String customer_name;
    private String phone_number;
    private String village;
    private String mainproduct;
    private String description;
    private int qty;
    private double weight;
    private double principal;
    private int per;
    private double intrest;
    private double paid;
    private double balance;
    private String creditor_name;
    /**
     * c_date, like trans_date, is a java.sql.Date kept by reference in both the constructor and
     * the setter, so later changes to that Date object show here.
     */
    private Date c_date;
    private double c_principal;
    private double c_intrest;
    private double c_total;

    /**
     * Sets mainproduct, qty, weight, principal, intrest, paid, balance, c_principal and c_intrest.
     * description, per, c_total, the names and the dates keep their defaults.
     */
    public GiriviHistory(String mainproduct, int qty, double weight, double principal, double intrest, double paid, double balance, double c_principal, double c_intrest) {
        this.mainproduct = mainproduct;
        this.qty = qty;
        this.weight = weight;
        this.principal = principal;
        this.intrest = intrest;
        this.paid = paid;
        this.balance = balance;
        this.c_principal = c_principal;
        this.c_intrest = c_intrest;
    }

    /**
     * Same as the previous constructor plus description. The two overloads differ only by this
     * String in second place, so whether a description is passed decides which one runs.
     */
    public GiriviHistory(String mainproduct, String description, int qty, double weight, double principal, double intrest, double paid, double balance, double c_principal, double c_intrest) {
        this.mainproduct = mainproduct;
        this.description = description;
        this.qty = qty;
        this.weight = weight;
        this.principal = principal;
        this.intrest = intrest;
        this.paid = paid;
        this.balance = balance;
        this.c_principal = c_principal;
        this.c_intrest = c_intrest;
    }

    /**
     * Takes vno, trans_date, principal, per, intrest, paid, balance and c_principal. c_intrest and
     * c_total read as 0.0, and every String field reads as null.
     */
    public GiriviHistory(int vno, Date trans_date, double principal, int per, double intrest, double paid, double balance, double c_principal) {
        this.vno = vno;
        this.trans_date = trans_date;
        this.principal = principal;
        this.per = per;
        this.intrest = intrest;
        this.paid = paid;
        this.balance = balance;
        this.c_principal = c_principal;
    }

    /**
     * Sets all twenty-two fields, with parameters in field declaration order, so arguments line up
     * one-to-one with the fields above.
     */
    public GiriviHistory(int tb_girivi_id, int active, String status, int vno, Date trans_date, String customer_name, String phone_number, String village, String mainproduct, String description, int qty, double weight, double principal, int per, double intrest, double paid, double balance, String creditor_name, Date c_date, double c_principal, double c_intrest, double c_total) {
        this.tb_girivi_id = tb_girivi_id;
        this.active = active;
        this.status = status;
        this.vno = vno;
        this.trans_date = trans_date;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.village = village;
        this.mainproduct = mainproduct;
        this.description = description;
        this.qty = qty;
        this.weight = weight;
        this.principal = principal;
        this.per = per;
        this.intrest = intrest;
        this.paid = paid;
        this.balance = balance;
        this.creditor_name = creditor_name;
        this.c_date = c_date;
        this.c_principal = c_principal;
        this.c_intrest = c_intrest;
        this.c_total = c_total;
    }

    public int getTb_girivi_id() {
        return tb_girivi_id;
    }

    public void setTb_girivi_id(int tb_girivi_id) {
        this.tb_girivi_id = tb_girivi_id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getVno() {
        return vno;
    }

    public void setVno(int vno) {
        this.vno = vno;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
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

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPrincipal() {
        return principal;
    }

    public void setPrincipal(double principal) {
        this.principal = principal;
    }

    public int getPer() {
        return per;
    }

    /**
     * per is an int while the amounts around it are doubles, so a caller holding a double must
     * truncate or round it before calling setPer.
     */
    public void setPer(int per) {
        this.per = per;
    }

    public double getIntrest() {
        return intrest;
    }

    public void setIntrest(double intrest) {
        this.intrest = intrest;
    }

    public double getPaid() {
        return paid;
    }

    public void setPaid(double paid) {
        this.paid = paid;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * setBalance does not recompute from principal, intrest or paid, and changing any of those
     * leaves balance as it was.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getCreditor_name() {
        return creditor_name;
    }

    public void setCreditor_name(String creditor_name) {
        this.creditor_name = creditor_name;
    }

    public Date getC_date() {
        return c_date;
    }

    public void setC_date(Date c_date) {
        this.c_date = c_date;
    }

    public double getC_principal() {
        return c_principal;
    }

    public void setC_principal(double c_principal) {
        this.c_principal = c_principal;
    }

    public double getC_intrest() {
        return c_intrest;
    }

    public void setC_intrest(double c_intrest) {
        this.c_intrest = c_intrest;
    }

    public double getC_total() {
        return c_total;
    }

    /**
     * setC_total is likewise independent of c_principal and c_intrest, so all three must be
     * updated together if they are to agree.
     */
    public void setC_total(double c_total) {
        this.c_total = c_total;
    }

}
