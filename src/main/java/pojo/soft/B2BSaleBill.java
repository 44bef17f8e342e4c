/*
 * Holds one editable line of a bill as JavaFX observable properties. Each value has a property
 * accessor, a getter and a setter, and all three work on the same final property object. A table
 * or binding attached through the accessor therefore sees every change made through a setter.
 * Nothing is computed here: the amount fields are independent values.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class B2BSaleBill {
    /**
     * Every property object is final and created with the instance, so accessors never return null
     * and bindings stay attached for the object's lifetime. Numbers start at 0 and Strings at
     * null.
     */
    private final IntegerProperty id= new SimpleIntegerProperty();
    /**
     * Starts as null because SimpleStringProperty is created without an initial value, so getTagno
     * returns null until it is set.
     */
    private final StringProperty tagno= new SimpleStringProperty();
    private final StringProperty productName= new SimpleStringProperty();
    private final IntegerProperty pcs= new SimpleIntegerProperty();
    private final DoubleProperty gwt= new SimpleDoubleProperty();
    private final DoubleProperty swt= new SimpleDoubleProperty();
    private final DoubleProperty nwt= new SimpleDoubleProperty();
    private final DoubleProperty purity= new SimpleDoubleProperty();
    private final DoubleProperty wastage= new SimpleDoubleProperty();
    private final DoubleProperty fwt= new SimpleDoubleProperty();
    private final DoubleProperty rateCut= new SimpleDoubleProperty();
    private final DoubleProperty metalAmount= new SimpleDoubleProperty();
    private final DoubleProperty laberAmount= new SimpleDoubleProperty();
    private final DoubleProperty stoneAmount= new SimpleDoubleProperty();
    /**
     * Set directly, not bound to the metal, laber or stone amounts, so a caller that changes one
     * of those must update this value itself.
     */
    private final DoubleProperty totalAmount= new SimpleDoubleProperty();

    /**
     * Returns the live property rather than a copy, so listeners or bindings added here react to
     * setId and to anything else that sets the property.
     */
    public IntegerProperty idProperty() {
        return this.id;
    }

    public StringProperty tagnoProperty() {
        return this.tagno;
    }

    public StringProperty productNameProperty() {
        return this.productName;
    }

    public IntegerProperty pcsProperty() {
        return this.pcs;
    }

    public DoubleProperty gwtProperty() {
        return this.gwt;
    }

    public DoubleProperty swtProperty() {
        return this.swt;
    }

    public DoubleProperty nwtProperty() {
        return this.nwt;
    }

    public DoubleProperty purityProperty() {
        return this.purity;
    }

    public DoubleProperty wastageProperty() {
        return this.wastage;
    }

    public DoubleProperty fwtProperty() {
        return this.fwt;
    }

    public DoubleProperty rateCutProperty() {
        return this.rateCut;
    }

    public DoubleProperty metalAmountProperty() {
        return this.metalAmount;
    }

    public DoubleProperty laberAmountProperty() {
        return this.laberAmount;
    }

    public DoubleProperty stoneAmountProperty() {
        return this.stoneAmount;
    }

    /**
     * Exposed so a UI can bind to it; it is writable through both this property and
     * setTotalAmount.
     */
    public DoubleProperty totalAmountProperty() {
        return this.totalAmount;
    }

  

    /**
     * Reads the current value of the shared property, so it reflects changes made through a
     * binding as well as through setters.
     */
    public int getId() {
        return this.id.get();
    }

    public String getTagno() {
        return this.tagno.get();
    }

    public String getProductName() {
        return this.productName.get();
    }

    public int getPcs() {
        return this.pcs.get();
    }

    public double getGwt() {
        return this.gwt.get();
    }

    public double getSwt() {
        return this.swt.get();
    }

    public double getNwt() {
        return this.nwt.get();
    }

    public double getPurity() {
        return this.purity.get();
    }

    public double getWastage() {
        return this.wastage.get();
    }

    public double getFwt() {
        return this.fwt.get();
    }

    public double getRateCut() {
        return this.rateCut.get();
    }

    public double getMetalAmount() {
        return this.metalAmount.get();
    }

    public double getLaberAmount() {
        return this.laberAmount.get();
    }

    public double getStoneAmount() {
        return this.stoneAmount.get();
    }

    public double getTotalAmount() {
        return this.totalAmount.get();
    }

    

    /**
     * Setting through the property fires change listeners registered via idProperty, but only when
     * the value actually differs.
     */
    public void setId(int id) {
        this.id.set(id);
    }

    public void setTagno(String value) {
        this.tagno.set(value);
    }

    public void setProductName(String value) {
        this.productName.set(value);
    }

    public void setPcs(int value) {
        this.pcs.set(value);
    }

    public void setGwt(double value) {
        this.gwt.set(value);
    }

    public void setSwt(double value) {
        this.swt.set(value);
    }

    public void setNwt(double value) {
        this.nwt.set(value);
    }

    public void setPurity(double value) {
        this.purity.set(value);
    }

    public void setWastage(double value) {
        this.wastage.set(value);
    }

    public void setFwt(double value) {
        this.fwt.set(value);
    }

    public void setRateCut(double value) {
        this.rateCut.set(value);
    }

    public void setMetalAmount(double value) {
        this.metalAmount.set(value);
    }

    public void setLaberAmount(double value) {
        this.laberAmount.set(value);
    }

    public void setStoneAmount(double value) {
        this.stoneAmount.set(value);
    }

    /**
     * Stores the value only; nothing else is adjusted in response.
     */
    public void setTotalAmount(double value) {
        this.totalAmount.set(value);
    }

    
}
