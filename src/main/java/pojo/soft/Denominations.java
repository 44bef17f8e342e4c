/*
 * Represents one currency denomination line. It is built either as a master entry or as a counted
 * line. setQuantity is the one place where derived values appear: it multiplies the stored
 * currency by the parsed quantity and fills amount and in_words from the result.
 */
package pojo.soft;

import com.logics.Number2Words;

public class Denominations {
    
    private int id;
    private int active;
    private int sortid;
    private String remarks;
    private double amount;
    private String quantity;
    private double currency;
    private String in_words;

    /**
     * Master form: quantity, amount and in_words stay unset until setQuantity is called.
     */
    public Denominations(int id, int active, int sortid, String remarks, double currency) {
        this.id = id;
        this.active = active;
        this.sortid = sortid;
        this.remarks = remarks;
        this.currency = currency;
    }

    /**
     * Takes amount and in_words as given, without checking them against currency times quantity.
     */
    public Denominations(double currency, String quantity, double amount, String in_words) {
        this.amount = amount;
        this.quantity = quantity;
        this.currency = currency;
        this.in_words = in_words;
    }

    public int getId() {
        return id;
    }

    public int getActive() {
        return active;
    }

    public int getSortid() {
        return sortid;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getAmount() {
        return amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public double getCurrency() {
        return currency;
    }

    /**
     * currency must already be set, which both constructors do; otherwise the product is 0.
     * Example: currency 500 with quantity "3" gives amount 1500.0 and in_words from
     * number2Words(1500). The int cast drops any fraction, so 0.5 times "3" passes 1 to
     * number2Words. Double.parseDouble throws on null or non-numeric text after quantity has
     * already been stored, leaving amount and in_words at their old values.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
        double qty = Double.parseDouble(quantity);
        double amount = this.currency * qty;

        setAmount(amount);
        setIn_words(Number2Words.number2Words((int) amount));
    }

    /**
     * Public, so amount can also be overwritten independently of quantity, after which in_words no
     * longer matches it.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getIn_words() {
        return in_words;
    }

    public void setIn_words(String in_words) {
        this.in_words = in_words;
    }
    
    
    
}
