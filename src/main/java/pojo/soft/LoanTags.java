/*
 * Holds one loan row as JavaFX observable properties, so a UI can read plain values and also bind
 * to or listen on each field. Every field is a final property object created with the instance.
 * The getX and setX methods read and write through that object, and the xProperty methods return
 * the same object. A change made through a setter therefore reaches anything already bound to or
 * listening on that property.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class LoanTags {
    /**
     * Each property is final and never replaced, so a binding taken once from an xProperty
     * accessor stays attached for the object's whole life; no initial value is given, so the
     * string properties start as null.
     */
    private final StringProperty loan_id=new SimpleStringProperty();
    private final StringProperty loan_date=new SimpleStringProperty();
    private final StringProperty pawner_name=new SimpleStringProperty();
    private final StringProperty phone_no=new SimpleStringProperty();
    private final StringProperty mainproduct=new SimpleStringProperty();
    /**
     * The numeric properties start at 0 and 0.0 until set, so an unset pcs reads as 0 rather than
     * null, and an unset loan_amount as 0.0.
     */
    private final IntegerProperty pcs=new SimpleIntegerProperty();
    private final DoubleProperty gwt=new SimpleDoubleProperty();
    private final DoubleProperty nwt=new SimpleDoubleProperty();
    private final DoubleProperty loan_amount=new SimpleDoubleProperty();

    public String getLoan_id() {
        return loan_id.get();
    }

    public String getLoan_date() {
        return loan_date.get();
    }

    public String getPawner_name() {
        return pawner_name.get();
    }

    public String getPhone_no() {
        return phone_no.get();
    }

    public String getMainproduct() {
        return mainproduct.get();
    }

    public int getPcs() {
        return pcs.get();
    }

    public double getGwt() {
        return gwt.get();
    }

    public double getNwt() {
        return nwt.get();
    }

    public double getLoan_amount() {
        return loan_amount.get();
    }

    /**
     * Writing through the property notifies listeners only when the new value differs from the old
     * one, and it throws if that property has been bound to another observable, so a bound field
     * cannot be overwritten here.
     */
    public void setLoan_id(String loan_id) {
        this.loan_id.set(loan_id);
    }

    public void setLoan_date(String loan_date) {
        this.loan_date.set(loan_date);
    }

    public void setPawner_name(String pawner_name) {
        this.pawner_name.set(pawner_name);
    }

    public void setPhone_no(String phone_no) {
        this.phone_no.set(phone_no);
    }

    public void setMainproduct(String mainproduct) {
        this.mainproduct.set(mainproduct);
    }

    public void setPcs(int pcs) {
        this.pcs.set(pcs);
    }

    public void setGwt(double gwt) {
        this.gwt.set(gwt);
    }

    public void setNwt(double nwt) {
        this.nwt.set(nwt);
    }

    public void setLoan_amount(double loan_amount) {
        this.loan_amount.set(loan_amount);
    }

    /**
     * Returns the live property, not a copy, so listeners and bindings added by callers attach to
     * this instance; the getX/setX/xProperty naming follows the JavaFX convention that lets
     * property-lookup helpers find these fields by name.
     */
    public StringProperty loan_idProperty() {
        return loan_id;
    }

    public StringProperty loan_dateProperty() {
        return loan_date;
    }

    public StringProperty pawner_nameProperty() {
        return pawner_name;
    }

    public StringProperty phone_noProperty() {
        return phone_no;
    }

    public StringProperty mainproductProperty() {
        return mainproduct;
    }

    public IntegerProperty pcsProperty() {
        return pcs;
    }

    public DoubleProperty gwtProperty() {
        return gwt;
    }

    public DoubleProperty nwtProperty() {
        return nwt;
    }

    public DoubleProperty loan_amountProperty() {
        return loan_amount;
    }
}
