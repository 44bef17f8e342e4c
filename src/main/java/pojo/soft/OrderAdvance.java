/*
 * Carries one advance entry of an order: ids, vno, order_no, weights, amounts, rate, customer
 * details and payment mode. Five constructors each fill a different subset of these fields. Fields
 * a constructor skips keep Java defaults, so numbers read 0 and strings null. The two date getters
 * behave differently: on first read they store and return the current time when no value was
 * supplied.
 */
package pojo.soft;

import java.sql.Date;
import java.sql.Timestamp;

public class OrderAdvance {
    private int id;
    private int or_id;
    private int vno;
    private int order_no;
    private Date trans_date;
    private String description;
    private double adv_weight;
    private double claim_weight;
    private double adv_amount;
    private double claim_amount;
    private double rate;
    private Timestamp ts;
    private String cust_name;
    private String cust_phone;
    private String cust_address;
    private String pay_mode;

    /**
     * Sets the ids, date, description, weights, amounts and ts only; rate, the customer fields and
     * pay_mode stay 0 or null.
     */
    public OrderAdvance(int id, int or_id, int vno, int order_no, Date trans_date, String description, double adv_weight,
                        double claim_weight, double adv_amount, double claim_amount, Timestamp ts) {
        this.id = id;
        this.or_id = or_id;
        this.vno = vno;
        this.order_no = order_no;
        this.trans_date = trans_date;
        this.ts = ts;
        this.description = description;
        this.adv_weight = adv_weight;
        this.claim_weight = claim_weight;
        this.adv_amount = adv_amount;
        this.claim_amount = claim_amount;
    }
    /**
     * This constructor and the next both take fifteen parameters and are told apart by position.
     * Here rate comes first, so five doubles precede the Timestamp and the list ends with
     * cust_address. In the next one four doubles precede the Timestamp and pay_mode ends the list.
     * This form sets rate but leaves pay_mode null.
     */
    public OrderAdvance(int id, int or_id, int vno, int order_no, Date trans_date, String description,double rate, double adv_weight,
                        double claim_weight, double adv_amount, double claim_amount, Timestamp ts, String cust_name, String cust_phone,
                        String cust_address) {
        this.id = id;
        this.or_id = or_id;
        this.vno = vno;
        this.order_no = order_no;
        this.trans_date = trans_date;
        this.ts = ts;
        this.description = description;
        this.rate=rate;
        this.adv_weight = adv_weight;
        this.claim_weight = claim_weight;
        this.adv_amount = adv_amount;
        this.claim_amount = claim_amount;
        this.cust_name=cust_name;
        this.cust_phone=cust_phone;
        this.cust_address=cust_address;
    }
    /**
     * Sets pay_mode but not rate, so getRate on an instance built this way returns 0.
     */
    public OrderAdvance(int id, int or_id, int vno, int order_no, Date trans_date, String description, double adv_weight,
                        double claim_weight, double adv_amount, double claim_amount, Timestamp ts,
                        String cust_name, String cust_phone, String cust_address,String pay_mode) {
        this.id = id;
        this.or_id = or_id;
        this.vno = vno;
        this.order_no = order_no;
        this.trans_date = trans_date;
        this.ts = ts;
        this.description = description;
        this.adv_weight = adv_weight;
        this.claim_weight = claim_weight;
        this.adv_amount = adv_amount;
        this.claim_amount = claim_amount;
        this.cust_name=cust_name;
        this.cust_phone=cust_phone;
        this.cust_address=cust_address;
        this.pay_mode=pay_mode;
    }

    /**
     * Sets only vno, trans_date, adv_weight, adv_amount and rate, in that parameter order; ids
     * stay 0, and ts stays null until getTs fills it.
     */
    public OrderAdvance(int vno,Date trans_date, double adv_weight, double adv_amount,double rate ) {
        this.vno=vno;
        this.trans_date=trans_date;
        this.adv_weight = adv_weight;
        this.adv_amount = adv_amount;
        this.rate=rate;
    }

    /**
     * Sets only vno and the two advance figures; trans_date and ts stay null until their getters
     * fill them with the current time.
     */
    public OrderAdvance(int vno, double adv_weight, double adv_amount) {
        this.vno=vno;
        this.adv_weight = adv_weight;
        this.adv_amount = adv_amount;
    }

    public int getId() {
        return id;
    }

    public int getOr_id() {
        return or_id;
    }

    public int getVno() {
        return vno;
    }

    public int getOrder_no() {
        return order_no;
    }

    /**
     * When no date was supplied, stores today's date from the system clock and returns it. Because
     * the value is saved in the field, later calls return that same date instead of a fresh one.
     * For example, an object built yesterday with the three-argument constructor and first read
     * today reports today's date from then on.
     */
    public Date getTrans_date() {
        Date date=new Date(System.currentTimeMillis());
        if(trans_date==null)
            trans_date=date;
        return trans_date;
    }

    /**
     * Fills ts lazily in the same way as getTrans_date, using a millisecond Timestamp; the first
     * read fixes the value, so later reads return the same timestamp.
     */
    public Timestamp getTs() {
        Timestamp timestamp=new Timestamp(System.currentTimeMillis());
        if(ts==null)
            ts=timestamp;
        return ts;
    }

    public String getDescription() {
        return description;
    }

    public double getAdv_weight() {
        return adv_weight;
    }

    public double getClaim_weight() {
        return claim_weight;
    }

    public double getAdv_amount() {
        return adv_amount;
    }

    public double getClaim_amount() {
        return claim_amount;
    }

    public double getRate() {
        return rate;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCust_phone() {
        return cust_phone;
    }

    public String getCust_address() {
        return cust_address;
    }

    public String getPay_mode() {
        return pay_mode;
    }

}
