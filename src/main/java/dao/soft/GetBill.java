/*
 * Holds one bill's header as JavaFX properties: flag, ids, bill number, year, the customer's
 * contact, tax and identity numbers, address and net amount. Each field has a plain getter and
 * setter plus an accessor that returns the property itself, so table columns and bindings can
 * observe it. Fields start at the property defaults: false, 0, 0.0 or null for strings.
 */
package dao.soft;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class GetBill {
    
    /**
     * Each property is final, so its accessor always returns the same object, and listeners
     * attached to it see every later set call.
     */
    private final BooleanProperty sid = new SimpleBooleanProperty();

    public boolean isSid() {
        return this.sid.get();
    }

    public void setSid(boolean value) {
        this.sid.set(value);
    }

    public BooleanProperty sidProperty() {
        return this.sid;
    }
    
    /**
     * Long-valued fields use LongProperty, so values beyond the int range fit, and the getters
     * return primitive long.
     */
    private final LongProperty id = new SimpleLongProperty();

    public long getId() {
        return this.id.get();
    }

    public void setId(long value) {
        this.id.set(value);
    }

    public LongProperty idProperty() {
        return this.id;
    }
    
    private final LongProperty cust_id = new SimpleLongProperty();

    public long getCust_id() {
        return this.cust_id.get();
    }

    public void setCust_id(long value) {
        this.cust_id.set(value);
    }

    public LongProperty cust_idProperty() {
        return this.cust_id;
    }
    
    private final LongProperty billno = new SimpleLongProperty();

    public long getBillno() {
        return this.billno.get();
    }

    public void setBillno(long value) {
        this.billno.set(value);
    }

    public LongProperty billnoProperty() {
        return this.billno;
    }

    
    /**
     * String properties start as null, not "", until a setter runs.
     */
    private final StringProperty fn_year = new SimpleStringProperty();

    public String getFn_year() {
        return this.fn_year.get();
    }

    public void setFn_year(String value) {
        this.fn_year.set(value);
    }

    public StringProperty fn_yearProperty() {
        return this.fn_year;
    }

    private final StringProperty phone_no = new SimpleStringProperty();

    public String getPhone_no() {
        return this.phone_no.get();
    }

    public void setPhone_no(String value) {
        this.phone_no.set(value);
    }

    public StringProperty phone_noProperty() {
        return this.phone_no;
    }

    private final StringProperty name = new SimpleStringProperty();

    public String getName() {
        return this.name.get();
    }

    public void setName(String value) {
        this.name.set(value);
    }

    public StringProperty nameProperty() {
        return this.name;
    }

    private final StringProperty gst_no = new SimpleStringProperty();

    public String getGst_no() {
        return this.gst_no.get();
    }

    public void setGst_no(String value) {
        this.gst_no.set(value);
    }

    public StringProperty gst_noProperty() {
        return this.gst_no;
    }

    
    private final StringProperty aadhaar = new SimpleStringProperty();

    public String getAadhaar() {
        return this.aadhaar.get();
    }

    public void setAadhaar(String value) {
        this.aadhaar.set(value);
    }

    public StringProperty aadhaarProperty() {
        return this.aadhaar;
    }

    private final StringProperty address = new SimpleStringProperty();

    public String getAddress() {
        return this.address.get();
    }

    public void setAddress(String value) {
        this.address.set(value);
    }

    public StringProperty addressProperty() {
        return this.address;
    }
    
    private final DoubleProperty net_amount = new SimpleDoubleProperty();

    /**
     * Returns a boxed Double, produced by autoboxing the primitive from get(), while the setter
     * takes a primitive double, so a null can never be stored.
     */
    public Double getNet_amount() {
        return this.net_amount.get();
    }

    public void setNet_amount(double value) {
        this.net_amount.set(value);
    }

    public DoubleProperty net_amountProperty() {
        return this.net_amount;
    }

}
