/*
 * Holds one payment line with mode, vno, weight, description and received amount, fixed at
 * construction, plus a readable toString.
 */
package pojo.soft;

public class Payment {
    private String payment_mode;
    private int vno;
    private double weight;
    private String description;
    private double rec_amount;

    public Payment(String payment_mode, int vno, double weight, String description, double rec_amount) {
        this.payment_mode = payment_mode;
        this.vno = vno;
        this.weight = weight;
        this.description = description;
        this.rec_amount = rec_amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public int getVno() {
        return vno;
    }

    public double getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public double getRec_amount() {
        return rec_amount;
    }

    /**
     * Builds text such as Payment{payment_mode=CASH, vno=12, weight=0.0, description=null,
     * rec_amount=500.0}; null strings print as null, and doubles use Java's default form, so 500
     * prints as 500.0.
     */
    @Override
    public String toString() {
        return "Payment{" +
                "payment_mode=" + payment_mode +
                ", vno=" + vno +
                ", weight=" + weight +
                ", description=" + description +
                ", rec_amount=" + rec_amount +
                '}';
    }
}
