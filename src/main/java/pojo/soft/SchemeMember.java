/*
 * Holds one enrolled scheme member as a read-only record: the constructor takes all seventeen
 * values, each has its own getter, and there are no setters. It combines enrolment data, such as
 * date, card number, plan, amount and term count, with customer contact fields and a paid-term
 * count. It keeps both an int active value and a String status, and nothing here keeps the two
 * consistent.
 */
package pojo.soft;

import java.sql.Date;

public class SchemeMember {
    private Date trans_date;
    private int id, mid, cardno, active;
    private double amount;
    /**
     * paid_term is stored as supplied and never checked against terms, so a count above terms,
     * such as 13 of 12, is kept.
     */
    private int terms, paid_term;
    private String plan_name, surname, cust_name, phone1, phone2, address, purity, sm_name, status;

    /**
     * Argument order must match exactly: nine String parameters in a row mean a swapped surname
     * and cust_name, or phone1 and phone2, compiles and goes unnoticed.
     */
    public SchemeMember(Date trans_date, int id, int mid, int cardno, int active, double amount, int terms, int paid_term, String plan_name, String surname, String cust_name, String phone1, String phone2, String address, String purity, String sm_name, String status) {
        this.trans_date = trans_date;
        this.id = id;
        this.mid = mid;
        this.cardno = cardno;
        this.active = active;
        this.amount = amount;
        this.terms = terms;
        this.paid_term = paid_term;
        this.plan_name = plan_name;
        this.surname = surname;
        this.cust_name = cust_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.address = address;
        this.purity = purity;
        this.sm_name = sm_name;
        this.status = status;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getCardno() {
        return cardno;
    }

    public int getActive() {
        return active;
    }

    public double getAmount() {
        return amount;
    }

    public int getTerms() {
        return terms;
    }

    public int getPaid_term() {
        return paid_term;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getSurname() {
        return surname;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getAddress() {
        return address;
    }

    public String getPurity() {
        return purity;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getStatus() {
        return status;
    }
}
