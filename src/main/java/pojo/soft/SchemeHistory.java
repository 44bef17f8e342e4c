/*
 * Captures one member's scheme history as a read-only row: the constructor takes all fifteen
 * values and only getters expose them. Counts and totals arrive precomputed, so the caller must
 * supply figures that agree. Nothing here derives pending terms from total and paid terms, or
 * total amount from plan amount and terms; with twelve total and five paid, the caller must pass
 * seven pending itself.
 */
package pojo.soft;

import java.sql.Date;

public class SchemeHistory {
    private String status;
    private int mid,billno;
    private String customer_name,phone_number;
    private Date join_date;
    private double plan_amount;
    private int total_terms;
    private double total_amount;
    private Date last_paid;
    private int paid_terms;
    private double paid_amount;
    /**
     * Stored as given, so a value that disagrees with total_terms minus paid_terms is kept
     * unchanged.
     */
    private int pending_terms;
    private String sm_name;
    private Date close_date;

    /**
     * Argument order must match exactly: several parameters share a type, such as plan_amount and
     * total_amount or paid_terms and pending_terms, and swapping them compiles without error.
     */
    public SchemeHistory(String status, int mid, int billno, String customer_name, String phone_number, Date join_date, double plan_amount, int total_terms, double total_amount, Date last_paid, int paid_terms, double paid_amount, int pending_terms, String sm_name, Date close_date) {
        this.status = status;
        this.mid = mid;
        this.billno = billno;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.join_date = join_date;
        this.plan_amount = plan_amount;
        this.total_terms = total_terms;
        this.total_amount = total_amount;
        this.last_paid = last_paid;
        this.paid_terms = paid_terms;
        this.paid_amount = paid_amount;
        this.pending_terms = pending_terms;
        this.sm_name = sm_name;
        this.close_date = close_date;
    }

    public String getStatus() {
        return status;
    }

    public int getMid() {
        return mid;
    }

    public int getBillno() {
        return billno;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public Date getJoin_date() {
        return join_date;
    }

    public double getPlan_amount() {
        return plan_amount;
    }

    public int getTotal_terms() {
        return total_terms;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public Date getLast_paid() {
        return last_paid;
    }

    public int getPaid_terms() {
        return paid_terms;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public int getPending_terms() {
        return pending_terms;
    }

    public String getSm_name() {
        return sm_name;
    }

    public Date getClose_date() {
        return close_date;
    }
}
