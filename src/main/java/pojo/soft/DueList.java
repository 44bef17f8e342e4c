/*
 * Holds one due entry for a customer, either as a short id, year, description and amount record or
 * as a full payment row with bill and party details. All fields are read-only except that
 * getTrans_date fills in a missing date the first time it is read.
 */
package pojo.soft;

import java.sql.Date;

public class DueList {
    
    private int id;
    private int sb_id;
    private String fn_year;
    private int vno;
    private int billno;
    private Date trans_date;
    private String description;
    private double due_payment;
    private double paid_amount;
    private String pay_mode;
    private String name;
    private String phone_number;
    private String address;

    /**
     * Leaves trans_date null, so the first getTrans_date call on such an entry stamps it with the
     * current time. The other unset numbers read 0 and the unset Strings read null.
     */
    public DueList(int id, String fn_year, String description, double due_payment) {
        this.id = id;
        this.fn_year = fn_year;
        this.description = description;
        this.due_payment = due_payment;
    }
    
    public DueList(int id, int sb_id, String fn_year, int vno, int billno, Date trans_date, String description, double due_payment, double paid_amount, String pay_mode, String name, String phone_number, String address) {
        this.id = id;
        this.sb_id = sb_id;
        this.fn_year = fn_year;
        this.vno = vno;
        this.billno = billno;
        this.trans_date = trans_date;
        this.description = description;
        this.due_payment = due_payment;
        this.paid_amount = paid_amount;
        this.pay_mode = pay_mode;
        this.name = name;
        this.phone_number = phone_number;
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public int getSb_id() {
        return sb_id;
    }

    public String getFn_year() {
        return fn_year;
    }

    public int getVno() {
        return vno;
    }

    public int getBillno() {
        return billno;
    }

    public Date getTrans_date() {
        // A new Date is built on every call, but it is only kept when trans_date is null.
        Date date= new Date(System.currentTimeMillis());
        if(trans_date== null) {
            // Stored in the field, so every later call returns the date of the first read rather
            // than a new timestamp.
            trans_date= date;
        }
        return trans_date;
    }

    public String getDescription() {
        return description;
    }

    public double getDue_payment() {
        return due_payment;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public String getName() {
        return name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getAddress() {
        return address;
    }
    
}
