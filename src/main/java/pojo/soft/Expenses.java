/*
 * Holds one entry of ten values, set once by the constructor and read through getters; the class
 * has no setters.
 */
package pojo.soft;

import java.sql.Date;

public class Expenses {

    private int id;
    private String fnYear;
    private int vno;
    /**
     * transDate is a java.sql.Date kept by reference, so later changes to the Date object passed
     * in show through getTransDate.
     */
    private Date transDate;
    private String customerName;
    private String phoneNumber;
    private String groupName;
    private String description;
    /**
     * incomeAmount and expenseAmount are separate fields, and neither is derived from the other,
     * so one entry can carry values in both. The class itself computes no net figure.
     */
    private double incomeAmount;
    private double expenseAmount;

    public Expenses(int id, String fnYear, int vno, Date transDate, String customerName, String phoneNumber, String groupName, String description, double incomeAmount, double expenseAmount) {
        this.id = id;
        this.fnYear = fnYear;
        this.vno = vno;
        this.transDate = transDate;
        this.customerName = customerName;
        this.phoneNumber = phoneNumber;
        this.groupName = groupName;
        this.description = description;
        this.incomeAmount = incomeAmount;
        this.expenseAmount = expenseAmount;
    }

    public int getId() {
        return id;
    }

    public String getFnYear() {
        return fnYear;
    }

    public int getVno() {
        return vno;
    }

    public Date getTransDate() {
        return transDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public double getExpenseAmount() {
        return expenseAmount;
    }

}
