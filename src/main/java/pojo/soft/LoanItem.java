/*
 * Row model of eleven JavaFX properties, so table columns can bind to them through the xxxProperty
 * accessors and follow later edits. Each property object is final and created with the instance;
 * the get and set pairs only read and write its value. The two constructors fill different
 * subsets. The ten-argument one leaves paidAmount at 0. The six-argument one leaves productName,
 * purity and description null and ratePg and vaAmount at 0. No value is derived from another:
 * setting loanAmount or paidAmount changes nothing else.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class LoanItem {

    /**
     * Property fields are final, so bindings made through the accessors stay valid for the row's
     * whole life.
     */
    private final StringProperty mainproduct
            = new SimpleStringProperty();
    private final StringProperty productName
            = new SimpleStringProperty();
    private final StringProperty purity
            = new SimpleStringProperty();
    private final StringProperty description
            = new SimpleStringProperty();
    private final IntegerProperty pcs
            = new SimpleIntegerProperty();
    private final DoubleProperty gwt
            = new SimpleDoubleProperty();
    private final DoubleProperty nwt
            = new SimpleDoubleProperty();
    private final DoubleProperty ratePg
            = new SimpleDoubleProperty();
    private final DoubleProperty vaAmount
            = new SimpleDoubleProperty();
    private final DoubleProperty loanAmount
            = new SimpleDoubleProperty();
    private final DoubleProperty paidAmount
            = new SimpleDoubleProperty();

    /**
     * Returns the live property rather than its value; a bound column reflects any later
     * setMainproduct call, and calling set on the result has the same effect.
     */
    public StringProperty mainproductProperty() {
        return mainproduct;
    }

    public StringProperty productNameProperty() {
        return productName;
    }

    public StringProperty purityProperty() {
        return purity;
    }

    public StringProperty descriptionProperty() {
        return description;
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

    public DoubleProperty ratePgProperty() {
        return ratePg;
    }

    public DoubleProperty vaAmountProperty() {
        return vaAmount;
    }
    
    public DoubleProperty loanAmountProperty() {
        return loanAmount;
    }
    
    public DoubleProperty paidAmountProperty() {
        return paidAmount;
    }
    
    /**
     * Value getters return the property's current content, which is null for string properties
     * never set.
     */
    public String getMainproduct() {
        return mainproduct.get();
    }

    public void setMainproduct(String value) {
        mainproduct.set(value);
    }

    public String getProductName() {
        return productName.get();
    }

    public void setProductName(String value) {
        productName.set(value);
    }

    public String getPurity() {
        return purity.get();
    }

    public void setPurity(String value) {
        purity.set(value);
    }

    public String getDescription() {
        return description.get();
    }

    public void setDescription(String value) {
        description.set(value);
    }

    public int getPcs() {
        return pcs.get();
    }

    public void setPcs(int value) {
        pcs.set(value);
    }

    public double getGwt() {
        return gwt.get();
    }

    public void setGwt(double value) {
        gwt.set(value);
    }

    public double getNwt() {
        return nwt.get();
    }

    public void setNwt(double value) {
        nwt.set(value);
    }

    public double getRatePg() {
        return ratePg.get();
    }

    public void setRatePg(double value) {
        ratePg.set(value);
    }

    public double getVaAmount() {
        return vaAmount.get();
    }

    public void setVaAmount(double value) {
        vaAmount.set(value);
    }
    
    /**
     * loanAmount and paidAmount are independent; neither setter adjusts the other or any balance.
     */
    public double getLoanAmount() {
        return loanAmount.get();
    }

    public void setLoanAmount(double value) {
        loanAmount.set(value);
    }
    
    public double getPaidAmount() {
        return paidAmount.get();
    }

    public void setPaidAmount(double value) {
        // Like every setter here, this fires the property's change listeners only when the value
        // actually differs.
        paidAmount.set(value);
    }

    // ===============================
    // No-arg constructor
    // ===============================
    public LoanItem() {
    }

    /**
     * Writes each property directly with set instead of going through the public setters;
     * paidAmount is not a parameter and stays 0.
     */
    public LoanItem(String mainproduct,
            String productName,
            String purity,
            String description,
            int pcs,
            double gwt,
            double nwt,
            double ratePg,
            double vaAmount,
            double loanAmount) {

        this.mainproduct.set(mainproduct);
        this.productName.set(productName);
        this.purity.set(purity);
        this.description.set(description);
        this.pcs.set(pcs);
        this.gwt.set(gwt);
        this.nwt.set(nwt);
        this.ratePg.set(ratePg);
        this.vaAmount.set(vaAmount);
        this.loanAmount.set(loanAmount);
    }

    /**
     * Only six properties are filled: productName, purity and description stay null, and ratePg
     * and vaAmount stay 0.
     */
    public LoanItem(String mainproduct,
            int pcs,
            double gwt,
            double nwt,
            double loanAmount,
            double paidAmount) {

        this.mainproduct.set(mainproduct);
        this.pcs.set(pcs);
        this.gwt.set(gwt);
        this.nwt.set(nwt);
        this.loanAmount.set(loanAmount);
        this.paidAmount.set(paidAmount);
    }

}
