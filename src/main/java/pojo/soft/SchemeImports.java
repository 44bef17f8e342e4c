/*
 * Models one row of imported scheme data as a set of JavaFX observable properties, grouping member
 * details, one paid instalment and the remaining balance. Each value lives in a final property
 * object created with the instance. The plain getter and setter read and write that object, and
 * the matching Property method returns the same object, so a table column or binding can follow
 * later changes. With no value-taking constructor, a new row starts with strings null, integers 0
 * and doubles 0.0 and is filled through the setters.
 */
package pojo.soft;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Only the implicit no-argument constructor exists, so every value must come from a setter call; a
 * skipped call leaves that column at its default.
 */
public class SchemeImports {

        // Fields for General Scheme Details
        private final IntegerProperty slNo = new SimpleIntegerProperty();
        /**
         * Properties are final, so the object handed to a binding never changes, only its value
         * does; assigning a new property object would detach anything already bound.
         */
        private final StringProperty planName = new SimpleStringProperty();
        /**
         * The member id is held as text here, unlike the int member ids in the other scheme
         * records, so int values must be converted before being set.
         */
        private final StringProperty memberId = new SimpleStringProperty();
        private final StringProperty customerName = new SimpleStringProperty();
        private final StringProperty mobileNumber = new SimpleStringProperty();

        // Fields for Paid Details
        private final StringProperty receiptNo = new SimpleStringProperty();
        /**
         * The date is kept as text exactly as set, with no parsing or format check, so sorting on
         * it orders by characters rather than by calendar.
         */
        private final StringProperty date = new SimpleStringProperty();
        private final IntegerProperty termNo = new SimpleIntegerProperty();
        /**
         * Amount, metal rate and metal locked are independent values. Nothing here computes the
         * locked metal from amount and rate; an amount of 5000 at a rate of 5000 would give 1.0,
         * but the caller must set that itself.
         */
        private final DoubleProperty amount = new SimpleDoubleProperty();
        private final DoubleProperty metalRate = new SimpleDoubleProperty();
        private final DoubleProperty metalLocked = new SimpleDoubleProperty();
        private final StringProperty paymentMode = new SimpleStringProperty();
        private final StringProperty transactionId = new SimpleStringProperty();

        // Fields for Balance Details
        private final DoubleProperty balAmount = new SimpleDoubleProperty();
        private final DoubleProperty balWeight = new SimpleDoubleProperty();

        // Getters, setters and property accessors for each field

        public int getSlNo() { return slNo.get(); }
        public void setSlNo(int value) { slNo.set(value); }
        /**
         * Returns the live property rather than a copy, so a caller can bind to it, and calling
         * set on it has the same effect as setSlNo.
         */
        public IntegerProperty slNoProperty() { return slNo; }

        public String getPlanName() { return planName.get(); }
        public void setPlanName(String value) { planName.set(value); }
        public StringProperty planNameProperty() { return planName; }

        public String getMemberId() { return memberId.get(); }
        public void setMemberId(String value) { memberId.set(value); }
        public StringProperty memberIdProperty() { return memberId; }

        public String getCustomerName() { return customerName.get(); }
        public void setCustomerName(String value) { customerName.set(value); }
        public StringProperty customerNameProperty() { return customerName; }

        public String getMobileNumber() { return mobileNumber.get(); }
        public void setMobileNumber(String value) { mobileNumber.set(value); }
        public StringProperty mobileNumberProperty() { return mobileNumber; }

        public String getReceiptNo() { return receiptNo.get(); }
        public void setReceiptNo(String value) { receiptNo.set(value); }
        public StringProperty receiptNoProperty() { return receiptNo; }

        public String getDate() { return date.get(); }
        public void setDate(String value) { date.set(value); }
        public StringProperty dateProperty() { return date; }

        public int getTermNo() { return termNo.get(); }
        public void setTermNo(int value) { termNo.set(value); }
        public IntegerProperty termNoProperty() { return termNo; }

        public double getAmount() { return amount.get(); }
        public void setAmount(double value) { amount.set(value); }
        public DoubleProperty amountProperty() { return amount; }

        public double getMetalRate() { return metalRate.get(); }
        public void setMetalRate(double value) { metalRate.set(value); }
        public DoubleProperty metalRateProperty() { return metalRate; }

        public double getMetalLocked() { return metalLocked.get(); }
        public void setMetalLocked(double value) { metalLocked.set(value); }
        public DoubleProperty metalLockedProperty() { return metalLocked; }

        public String getPaymentMode() { return paymentMode.get(); }
        public void setPaymentMode(String value) { paymentMode.set(value); }
        public StringProperty paymentModeProperty() { return paymentMode; }

        public String getTransactionId() { return transactionId.get(); }
        public void setTransactionId(String value) { transactionId.set(value); }
        public StringProperty transactionIdProperty() { return transactionId; }

        public double getBalAmount() { return balAmount.get(); }
        public void setBalAmount(double value) { balAmount.set(value); }
        public DoubleProperty balAmountProperty() { return balAmount; }

        public double getBalWeight() { return balWeight.get(); }
        public void setBalWeight(double value) { balWeight.set(value); }
        public DoubleProperty balWeightProperty() { return balWeight; }

}
