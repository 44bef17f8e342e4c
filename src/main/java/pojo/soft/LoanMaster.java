/*
 * Row model of twelve JavaFX properties, each exposed as a live property for binding plus a get
 * and set pair for its value. transDate is kept as a String, so any sorting or comparing done on
 * it is textual. Nothing is computed here: interest and balanceAmount hold whatever the caller
 * stores, and setting loanAmount, paidAmount or days does not update them. The two constructors
 * fill different subsets and leave the rest at null or 0.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class LoanMaster {

    /**
     * Every property is final and created per instance, so a binding made through an accessor is
     * never cut by replacing the object.
     */
    private final IntegerProperty id = new SimpleIntegerProperty();
    private final StringProperty mainproduct = new SimpleStringProperty();
    /**
     * A plain String with no format check; a value of any form is stored as is.
     */
    private final StringProperty transDate = new SimpleStringProperty();
    private final IntegerProperty days = new SimpleIntegerProperty();
    private final IntegerProperty totpcs = new SimpleIntegerProperty();
    private final DoubleProperty totgwt = new SimpleDoubleProperty();
    private final DoubleProperty totnwt = new SimpleDoubleProperty();
    private final DoubleProperty loanAmount = new SimpleDoubleProperty();
    private final DoubleProperty yearlyROI = new SimpleDoubleProperty();
    private final DoubleProperty interest = new SimpleDoubleProperty();
    private final DoubleProperty paidAmount = new SimpleDoubleProperty();
    private final DoubleProperty balanceAmount = new SimpleDoubleProperty();

    /**
     * Accessors hand out the live property, so calling set on the result is the same as using the
     * matching setter.
     */
    public IntegerProperty idProperty() {
        return id;
    }

    public StringProperty mainproductProperty() {
        return mainproduct;
    }

    public StringProperty transDateProperty() {
        return transDate;
    }

    public IntegerProperty daysProperty() {
        return days;
    }

    public IntegerProperty totpcsProperty() {
        return totpcs;
    }

    public DoubleProperty totgwtProperty() {
        return totgwt;
    }

    public DoubleProperty totnwtProperty() {
        return totnwt;
    }

    public DoubleProperty loanAmountProperty() {
        return loanAmount;
    }

    public DoubleProperty yearlyROIProperty() {
        return yearlyROI;
    }

    public DoubleProperty interestProperty() {
        return interest;
    }

    public DoubleProperty paidAmountProperty() {
        return paidAmount;
    }

    public DoubleProperty balanceAmountProperty() {
        return balanceAmount;
    }

    // getters
    public int getId() {
        return id.get();
    }

    public String getMainproduct() {
        return mainproduct.get();
    }

    public String getTransDate() {
        return transDate.get();
    }

    public int getDays() {
        return days.get();
    }

    public int getTotpcs() {
        return totpcs.get();
    }

    public double getTotgwt() {
        return totgwt.get();
    }

    public double getTotnwt() {
        return totnwt.get();
    }

    public double getLoanAmount() {
        return loanAmount.get();
    }

    public double getYearlyROI() {
        return yearlyROI.get();
    }

    public double getInterest() {
        return interest.get();
    }

    public double getPaidAmount() {
        return paidAmount.get();
    }

    public double getBalanceAmount() {
        return balanceAmount.get();
    }

    // setters
    public void setId(int value) {
        id.set(value);
    }

    public void setMainproduct(String value) {
        mainproduct.set(value);
    }

    public void setTransDate(String value) {
        transDate.set(value);
    }

    /**
     * days is stored independently; setting it neither reads transDate nor recomputes interest.
     */
    public void setDays(int value) {
        days.set(value);
    }

    public void setTotpcs(int value) {
        totpcs.set(value);
    }

    public void setTotgwt(double value) {
        totgwt.set(value);
    }

    public void setTotnwt(double value) {
        totnwt.set(value);
    }

    public void setLoanAmount(double value) {
        loanAmount.set(value);
    }

    public void setYearlyROI(double value) {
        yearlyROI.set(value);
    }

    public void setInterest(double value) {
        interest.set(value);
    }

    public void setPaidAmount(double value) {
        paidAmount.set(value);
    }

    /**
     * balanceAmount is not recomputed from loanAmount, interest or paidAmount; after changing
     * those, the caller must set it again.
     */
    public void setBalanceAmount(double value) {
        balanceAmount.set(value);
    }

    // ===============================
    // No-arg constructor
    // ===============================
    public LoanMaster() {
    }

    /**
     * id, days and interest are not parameters and stay 0; loanAmount comes before yearlyROI here.
     */
    public LoanMaster(String mainproduct,
            String transDate,
            int totpcs,
            double totgwt,
            double totnwt,
            double loanAmount,
            double yearlyROI,
            double paidAmount,
            double balanceAmount) {

        this.mainproduct.set(mainproduct);
        this.transDate.set(transDate);
        this.totpcs.set(totpcs);
        this.totgwt.set(totgwt);
        this.totnwt.set(totnwt);
        this.loanAmount.set(loanAmount);
        this.yearlyROI.set(yearlyROI);
        this.paidAmount.set(paidAmount);
        this.balanceAmount.set(balanceAmount);
    }

    /**
     * mainproduct stays null and totpcs, totgwt and totnwt stay 0. yearlyROI comes before
     * loanAmount, the reverse of the other constructor, so mixing them up compiles without error.
     */
    public LoanMaster(int id,
            String transDate,
            int days,
            double yearlyROI,
            double loanAmount,
            double interest,
            double paidAmount,
            double balanceAmount) {

        this.id.set(id);
        this.transDate.set(transDate);
        this.days.set(days);
        this.yearlyROI.set(yearlyROI);
        this.loanAmount.set(loanAmount);
        this.interest.set(interest);
        this.paidAmount.set(paidAmount);
        this.balanceAmount.set(balanceAmount);
    }

}
