/*
 * Holds one line of a sheet: a type and description, then rec_amount with rec_gold, rec_silver and
 * rec_plt, and pay_gold, pay_silver and pay_plt with pay_amount. Every value is set once by the
 * constructor and read through getters, with nothing computed.
 */
package pojo.report;

public class ObSheet {

    private  String type;
    private  String description;
    private double rec_amount;
    private  double rec_gold;
    private double rec_silver;
    private  double rec_plt;

    private  double pay_gold;
    private double pay_silver;
    private  double pay_plt;
    private double pay_amount;

    /**
     * Argument order is not symmetric: rec_amount comes before the rec weights, while pay_amount
     * comes after the pay weights, so positional callers must follow this list.
     */
    public ObSheet(String type, String description, double rec_amount, double rec_gold, double rec_silver, double rec_plt, double pay_gold, double pay_silver, double pay_plt, double pay_amount) {
        this.type = type;
        this.description = description;
        this.rec_amount = rec_amount;
        this.rec_gold = rec_gold;
        this.rec_silver = rec_silver;
        this.rec_plt = rec_plt;
        this.pay_gold = pay_gold;
        this.pay_silver = pay_silver;
        this.pay_plt = pay_plt;
        this.pay_amount = pay_amount;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public double getRec_amount() {
        return rec_amount;
    }

    public double getRec_gold() {
        return rec_gold;
    }

    public double getRec_silver() {
        return rec_silver;
    }

    public double getRec_plt() {
        return rec_plt;
    }

    public double getPay_gold() {
        return pay_gold;
    }

    public double getPay_silver() {
        return pay_silver;
    }

    public double getPay_plt() {
        return pay_plt;
    }

    public double getPay_amount() {
        return pay_amount;
    }
}
