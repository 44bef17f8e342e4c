/*
 * Carries one row of a due report: a bill's date, number, customer and phone, the due and paid
 * amounts, and the item's main product, name, piece count, gwt, nwt and net amount. All values are
 * set once through the constructor and exposed only through getters, with no setters and nothing
 * derived.
 */
package pojo.report;

import java.sql.Date;

public class DueReport {
    private Date trans_date;
    private int billno;
    private String customer_name;
    private String phone_number;
    private double due_amount;
    private double paid_amount;
    private String mainproduct;
    private String product_name;
    private int pcs;
    private double gwt;
    private double nwt;
    private double net_amount;

    /**
     * Parameter order matches the field order, with due_amount before paid_amount; nulls for the
     * date or strings are stored as given.
     */
    public DueReport(Date trans_date, int billno, String customer_name, String phone_number, double due_amount, double paid_amount, String mainproduct, String product_name, int pcs, double gwt, double nwt, double net_amount) {
        this.trans_date = trans_date;
        this.billno = billno;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.due_amount = due_amount;
        this.paid_amount = paid_amount;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.net_amount = net_amount;
    }

    public Date getTrans_date() {
        return trans_date;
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

    public double getDue_amount() {
        return due_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct_name() {
        return product_name;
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

    public double getNet_amount() {
        return net_amount;
    }
}
