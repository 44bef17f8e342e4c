/*
 * Row model that keeps each of its eleven columns in a JavaFX property, so table views can bind
 * through the xxxProperty accessors and see later edits. Each property object is created once per
 * instance and never replaced; the getters and setters only read and write its value, so anything
 * bound to a property stays attached. The full constructor routes every value through the setters.
 * The no-arg constructor leaves item null and every number at 0.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class HtmlB2BSaleBill {

    /**
     * The fields are final, so each property object lives as long as the row and only its value
     * changes.
     */
    private final IntegerProperty sno
            = new SimpleIntegerProperty();

    private final StringProperty item
            = new SimpleStringProperty();

    private final IntegerProperty pcs
            = new SimpleIntegerProperty();

    private final DoubleProperty gwt
            = new SimpleDoubleProperty();

    private final DoubleProperty swt
            = new SimpleDoubleProperty();

    private final DoubleProperty nwt
            = new SimpleDoubleProperty();

    private final DoubleProperty melting
            = new SimpleDoubleProperty();

    private final DoubleProperty wastage
            = new SimpleDoubleProperty();

    private final DoubleProperty fwt
            = new SimpleDoubleProperty();

    private final DoubleProperty labRt
            = new SimpleDoubleProperty();

    private final DoubleProperty amount
            = new SimpleDoubleProperty();

    // No-arg constructor
    public HtmlB2BSaleBill() {
    }

    // Full constructor
    public HtmlB2BSaleBill(int sno,
            String item,
            int pcs,
            double gwt,
            double swt,
            double nwt,
            double melting,
            double wastage,
            double fwt,
            double labRt,
            double amount) {

        // Each setter calls set on the property that already exists, so listeners added later see
        // these values as the starting state rather than as changes.
        setSno(sno);
        setItem(item);
        setPcs(pcs);
        setGwt(gwt);
        setSwt(swt);
        setNwt(nwt);
        setMelting(melting);
        setWastage(wastage);
        setFwt(fwt);
        setLabRt(labRt);
        setAmount(amount);
    }

    // ===============================
    // Property getters
    // ===============================
    public IntegerProperty snoProperty() {
        // Returns the live property itself, so calling set on the result changes this row exactly
        // as setSno would.
        return sno;
    }

    public StringProperty itemProperty() {
        return item;
    }

    public IntegerProperty pcsProperty() {
        return pcs;
    }

    public DoubleProperty gwtProperty() {
        return gwt;
    }

    public DoubleProperty swtProperty() {
        return swt;
    }

    public DoubleProperty nwtProperty() {
        return nwt;
    }

    public DoubleProperty meltingProperty() {
        return melting;
    }

    public DoubleProperty wastageProperty() {
        return wastage;
    }

    public DoubleProperty fwtProperty() {
        return fwt;
    }

    public DoubleProperty labRtProperty() {
        return labRt;
    }

    public DoubleProperty amountProperty() {
        return amount;
    }

    // ===============================
    // Value getters & setters
    // ===============================
    public int getSno() {
        // Each value getter unwraps the current value with get(); for item that can be null when
        // the no-arg constructor was used and setItem never called.
        return sno.get();
    }

    public String getItem() {
        return item.get();
    }

    public int getPcs() {
        return pcs.get();
    }

    public double getGwt() {
        return gwt.get();
    }

    public double getSwt() {
        return swt.get();
    }

    public double getNwt() {
        return nwt.get();
    }

    public double getMelting() {
        return melting.get();
    }

    public double getWastage() {
        return wastage.get();
    }

    public double getFwt() {
        return fwt.get();
    }

    public double getLabRt() {
        return labRt.get();
    }

    public double getAmount() {
        return amount.get();
    }

    /**
     * Setting through the property fires its change listeners only when the new value differs from
     * the old one, so storing the same number twice notifies nobody.
     */
    public void setSno(int v) {
        sno.set(v);
    }

    public void setItem(String v) {
        item.set(v);
    }

    public void setPcs(int v) {
        pcs.set(v);
    }

    public void setGwt(double v) {
        gwt.set(v);
    }

    public void setSwt(double v) {
        swt.set(v);
    }

    public void setNwt(double v) {
        nwt.set(v);
    }

    public void setMelting(double v) {
        melting.set(v);
    }

    public void setWastage(double v) {
        wastage.set(v);
    }

    public void setFwt(double v) {
        fwt.set(v);
    }

    public void setLabRt(double v) {
        labRt.set(v);
    }

    public void setAmount(double v) {
        amount.set(v);
    }

}
