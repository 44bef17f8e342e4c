/*
 * Models one row of a loan report as JavaFX properties, so table columns or controls can bind to
 * each value and see its changes. All thirteen fields follow the same pattern: a final property
 * created with the object, a getter and setter that read and write its value, and an accessor that
 * returns the property itself. Only the implicit no-argument constructor exists, so a row starts
 * at 0 for numbers and null for strings and is filled through the setters.
 */
package pojo.report;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class LoanReports {

    /**
     * Final and created inline, so the property objects are never null and never replaced; only
     * their values change.
     */
    private final LongProperty id = new SimpleLongProperty();
    private final IntegerProperty active = new SimpleIntegerProperty();
    private final StringProperty status = new SimpleStringProperty();
    /**
     * The date is held as plain text, so any formatting or parsing happens outside this class and
     * the string is stored as given.
     */
    private final StringProperty trans_date = new SimpleStringProperty();
    private final StringProperty loanId = new SimpleStringProperty();
    private final StringProperty phone_number = new SimpleStringProperty();
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty careof_name = new SimpleStringProperty();
    private final StringProperty aadhaar = new SimpleStringProperty();
    private final StringProperty village = new SimpleStringProperty();
    private final DoubleProperty loanAmount = new SimpleDoubleProperty();
    private final DoubleProperty paidAmount = new SimpleDoubleProperty();
    /**
     * Set directly like the other fields; it is not computed from loanAmount or paidAmount.
     */
    private final DoubleProperty profit = new SimpleDoubleProperty();

    public long getId() {
        return id.get();
    }

    /**
     * Writing through the property notifies any listener or binding attached via idProperty when
     * the value changes.
     */
    public void setId(long value) {
        id.set(value);
    }

    /**
     * Callers can bind to or set the returned property; writes by either path change the same
     * value the getter reads.
     */
    public LongProperty idProperty() {
        return id;
    }

    public int getActive() {
        return active.get();
    }

    public void setActive(int value) {
        active.set(value);
    }

    public IntegerProperty activeProperty() {
        return active;
    }

    public String getStatus() {
        return status.get();
    }

    /**
     * Accepts null, which getStatus then returns.
     */
    public void setStatus(String value) {
        status.set(value);
    }

    public StringProperty statusProperty() {
        return status;
    }

    public String getTrans_date() {
        return trans_date.get();
    }

    public void setTrans_date(String value) {
        trans_date.set(value);
    }

    public StringProperty trans_dateProperty() {
        return trans_date;
    }

    public String getLoanId() {
        return loanId.get();
    }

    public void setLoanId(String value) {
        loanId.set(value);
    }

    public StringProperty loanIdProperty() {
        return loanId;
    }

    public String getPhone_number() {
        return phone_number.get();
    }

    public void setPhone_number(String value) {
        phone_number.set(value);
    }

    public StringProperty phone_numberProperty() {
        return phone_number;
    }

    public String getName() {
        return name.get();
    }

    public void setName(String value) {
        name.set(value);
    }

    public StringProperty nameProperty() {
        return name;
    }

    public String getCareof_name() {
        return careof_name.get();
    }

    public void setCareof_name(String value) {
        careof_name.set(value);
    }

    public StringProperty careof_nameProperty() {
        return careof_name;
    }

    public String getAadhaar() {
        return aadhaar.get();
    }

    public void setAadhaar(String value) {
        aadhaar.set(value);
    }

    public StringProperty aadhaarProperty() {
        return aadhaar;
    }

    public String getVillage() {
        return village.get();
    }

    public void setVillage(String value) {
        village.set(value);
    }

    public StringProperty villageProperty() {
        return village;
    }

    public double getLoanAmount() {
        return loanAmount.get();
    }

    /**
     * No range check; zero or negative amounts are stored as given.
     */
    public void setLoanAmount(double value) {
        loanAmount.set(value);
    }

    public DoubleProperty loanAmountProperty() {
        return loanAmount;
    }

    public double getPaidAmount() {
        return paidAmount.get();
    }

    public void setPaidAmount(double value) {
        paidAmount.set(value);
    }

    public DoubleProperty paidAmountProperty() {
        return paidAmount;
    }

    public double getProfit() {
        return profit.get();
    }

    public void setProfit(double value) {
        profit.set(value);
    }

    public DoubleProperty profitProperty() {
        return profit;
    }
}
