/*
 * Holds one order bill row. It groups the order figures (qty, pcs, wt, amount, weight, rate),
 * product and purity, branch identity and contacts, customer details, pay mode, remarks, sm_name
 * and two dates. The full constructor fills every field; the three-argument one fills only qty,
 * pcs and wt and leaves the rest at 0 or null. Only getters are offered, so once built, an
 * instance is read without being changed.
 */
package pojo.soft;

import java.sql.Date;

public class OrderBill {

    private int id;
    private int order_no;
    private int qty;
    private int pcs;
    private double wt;
    private double amount;
    private double weight;
    private double rate;
    private String purity;
    private String mainproduct;
    private String branch_name;
    private String branch_gstin;
    private String branch_panid;
    private String branch_phone1;
    private String branch_phone2;
    private String branch_address;
    private String name;
    private String phone;
    private String gst_no;
    private String address;
    private String pay_mode;
    private String remarks;
    private String sm_name;
    private Date delivery_date;
    private Date trans_date;

    /**
     * Sets only qty, pcs and wt; on an instance built this way every string and date getter
     * returns null, and id, order_no, amount, weight and rate return 0.
     */
    public OrderBill(int qty, int pcs, double wt) {
        this.qty = qty;
        this.pcs = pcs;
        this.wt = wt;
    }

    public OrderBill(int id, Date trans_date) {
    }

    /**
     * Takes twenty-five arguments in field order, except that sm_name comes last after trans_date.
     * Long runs of neighbouring Strings and doubles mean a swapped pair compiles silently, so new
     * callers must match this exact order.
     */
    public OrderBill(int id, int order_no, int qty, int pcs, double wt, double amount, double weight,
                     double rate, String purity, String mainproduct, String branch_name,
                     String branch_gstin, String branch_panid, String branch_phone1, String branch_phone2,
                     String branch_address, String name, String phone, String gst_no, String address, String pay_mode,
                     String remarks, Date delivery_date, Date trans_date,String sm_name) {
        this.id = id;
        this.order_no = order_no;
        this.qty = qty;
        this.pcs = pcs;
        this.wt = wt;
        this.amount = amount;
        this.weight = weight;
        this.rate = rate;
        this.purity = purity;
        this.mainproduct = mainproduct;
        this.branch_name = branch_name;
        this.branch_gstin = branch_gstin;
        this.branch_panid = branch_panid;
        this.branch_phone1 = branch_phone1;
        this.branch_phone2 = branch_phone2;
        this.branch_address = branch_address;
        this.name = name;
        this.phone = phone;
        this.gst_no = gst_no;
        this.address = address;
        this.pay_mode = pay_mode;
        this.remarks = remarks;
        this.sm_name=sm_name;
        this.delivery_date = delivery_date;
        this.trans_date = trans_date;
    }


    public int getId() {
        return id;
    }

    public int getOrder_no() {
        return order_no;
    }

    public int getQty() {
        return qty;
    }

    public int getPcs() {
        return pcs;
    }

    /**
     * wt and weight are separate fields filled from separate arguments; the three-argument
     * constructor sets only wt, so getWeight returns 0 there.
     */
    public double getWt() {
        return wt;
    }

    public double getAmount() {
        return amount;
    }

    public double getWeight() {
        return weight;
    }

    public double getRate() {
        return rate;
    }

    public String getPurity() {
        return purity;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getBranch_gstin() {
        return branch_gstin;
    }

    public String getBranch_panid() {
        return branch_panid;
    }

    public String getBranch_phone1() {
        return branch_phone1;
    }

    public String getBranch_phone2() {
        return branch_phone2;
    }

    public String getBranch_address() {
        return branch_address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGst_no() {
        return gst_no;
    }

    public String getAddress() {
        return address;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSm_name() {
        return sm_name;
    }

    /**
     * Either date may be null, because the three-argument constructor never sets them and, unlike
     * OrderAdvance, no getter substitutes the current date.
     */
    public Date getDelivery_date() {
        return delivery_date;
    }

    public Date getTrans_date() {
        return trans_date;
    }
}
