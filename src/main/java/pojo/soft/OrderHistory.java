/*
 * Data row for an order-history table, built in three ways. The full constructor carries every
 * column of one order line. The four-argument constructor makes a total row that holds only the
 * main product, pieces, weight and amount. The five-argument constructor chains to it and then
 * adds a description. Only pieces, weight and amount have setters, so those rows can be summed in
 * place after they are created.
 */
package pojo.soft;

import java.sql.Date;

/**
 * A line of the order history, and the grouped and total rows built from those lines.
 */
public class OrderHistory {

    private String status;
    private int order_no;
    private String customer_name;
    private String phone_number;
    private String main_product;
    private String product_name;
    private String description;
    private int pcs;
    private double weight;
    private String size;
    /**
     * java.sql.Date, so a value read from an SQL DATE column can be stored as it is.
     */
    private Date order_date;
    private double order_rate;
    private double amount;
    private String payment_mode;
    private String sm_name;
    private String worker_name;
    private Date delivery_date;

    public OrderHistory(String status, int order_no, String customer_name, String phone_number, String main_product,
            String product_name, String description, int pcs, double weight, String size, Date order_date,
            double order_rate, double amount, String payment_mode, String sm_name, String worker_name, Date delivery_date) {
        this.status = status;
        this.order_no = order_no;
        this.customer_name = customer_name;
        this.phone_number = phone_number;
        this.main_product = main_product;
        this.product_name = product_name;
        this.description = description;
        this.pcs = pcs;
        this.weight = weight;
        this.size = size;
        this.order_date = order_date;
        this.order_rate = order_rate;
        this.amount = amount;
        this.payment_mode = payment_mode;
        this.sm_name = sm_name;
        this.worker_name = worker_name;
        this.delivery_date = delivery_date;
    }

    /** A grouped row: the group's name shows as its description. */
    public OrderHistory(String main_product, String description, int pcs, double weight, double amount) {
        // Because of this chaining, a grouped row keeps the same null status, customer and dates,
        // and the same zero rate, as a total row; only the description differs.
        this(main_product, pcs, weight, amount);
        this.description = description;
    }

    /** A total row of one main product. */
    public OrderHistory(String main_product, int pcs, double weight, double amount) {
        // Fields not assigned here keep their Java defaults: Strings and Dates are null, and
        // order_no and order_rate are 0, so their getters return exactly those values on these
        // rows.
        this.main_product = main_product;
        this.pcs = pcs;
        this.weight = weight;
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public int getOrder_no() {
        return order_no;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getMain_product() {
        return main_product;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDescription() {
        return description;
    }

    public int getPcs() {
        return pcs;
    }

    /**
     * A caller that accumulates totals can, for example, turn a row of 3 pieces and 10.0 g into 5
     * pieces and 15.5 g after adding a 2-piece, 5.5 g line, by calling setPcs(5) and
     * setWeight(15.5).
     */
    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getSize() {
        return size;
    }

    public Date getOrder_date() {
        return order_date;
    }

    public double getOrder_rate() {
        return order_rate;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public Date getDelivery_date() {
        return delivery_date;
    }
}
