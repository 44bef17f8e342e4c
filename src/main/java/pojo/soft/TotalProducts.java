/*
 * Holds the totals and header of one record: summed quantity and weights, a rate, charge amounts,
 * discount, tax and net figures, plus customer, branch, bill number, year, status and timestamps.
 * Four constructors each fill a different subset of fields, and a no-argument constructor with
 * setters covers any other mix. Every field has a setter, so instances can be patched after they
 * are built. Fields a constructor skips keep the Java defaults 0, 0.0, false or null. Two getters
 * differ from plain reads: getSm_name turns null into an empty string, and getTs turns null into
 * the current time.
 */
package pojo.soft;

import java.sql.Date;
import java.sql.Timestamp;

public class TotalProducts {

    /**
     * The 44-, 20- and 30-argument constructors set the fields from tot_qty through net_amount,
     * except actual_net_amount, which only the 20-argument constructor and setActual_net_amount
     * assign.
     */
    private int tot_qty;
    private double gross_wt;
    private double stone_wt;
    private double dia_ct;
    private double net_wt;
    private double gold_wt;
    private double silver_wt;
    private double platinum_wt;
    private double avg_rate;
    private double va_amount;
    private double mc_amount;
    private double st_amount;
    private double hm_amount;
    private double amount;
    private double actual_net_amount;
    private double discount;
    private double tax_amount;
    private double gst_amount;
    private double igst_amount;
    private double net_amount;
    /**
     * cust_id is assigned only by the 30- and 9-argument constructors and by setCust_id, never by
     * the 44-argument one, so it reads 0 there.
     */
    private int sb_id;
    private int cust_id;
    /**
     * sid stays false unless the 44-argument constructor or setSid sets it.
     */
    private boolean sid;
    /**
     * The 44- and 9-argument constructors fill description and sm_name. getSm_name never returns
     * null, but getDescription can.
     */
    private String description;
    private String sm_name;
    private String user;
    /**
     * user and teminal are set only by the 44-argument constructor or their setters.
     */
    private String teminal;

    /**
     * Only the 44-argument constructor or their setters set the branch fields. Every other
     * constructor leaves them null, so their getters can return null.
     */
    private String branch_name;
    private String branch_gstin;
    private String branch_panid;
    private String branch_phone1;
    private String branch_phone2;
    private String branch_address;
    private String branch_pincode;
    private String branch_dist;
    private String branch_state;
    private String branch_email;

    /**
     * The 44-, 30- and 9-argument constructors fill name, phone and address. Only the first two
     * fill gst_no.
     */
    private String name;
    private String phone;
    private String gst_no;
    private String address;

    /**
     * mainproduct is assigned only by the 30-argument constructor and setMainproduct. billno and
     * fn_year are assigned by the 44- and 30-argument constructors.
     */
    private String fn_year;
    private String mainproduct;
    private int billno;

    /**
     * The Timestamp is kept as passed. While it is null, getTs supplies a fresh time instead.
     */
    private Timestamp ts;

    /**
     * status is set only by the 44-argument constructor and setStatus. trans_date is also set by
     * the 30- and 9-argument constructors.
     */
    private Date trans_date;
    private String status;

    /**
     * Empty form for filling through setters.
     */
    public TotalProducts() {
        
    }
    
    /**
     * Takes net_wt before dia_ct, the reverse of the 20- and 30-argument constructors. For
     * example, stone 3.5, net 12.0 and dia 0.4 go in as 3.5, 12.0, 0.4 here but as 3.5, 0.4, 12.0
     * there, so positional callers must match each order. Leaves cust_id, mainproduct and
     * actual_net_amount unset.
     */
    public TotalProducts(int tot_qty, double gross_wt, double stone_wt, double net_wt, double dia_ct, double gold_wt, double silver_wt, double platinum_wt, double avg_rate, double va_amount, double mc_amount, double st_amount, double hm_amount, double amount, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount, int sb_id, boolean sid, String description, String sm_name, String user, String teminal, String branch_name, String branch_gstin, String branch_panid, String branch_phone1, String branch_phone2, String branch_address, String branch_pincode, String branch_dist, String branch_state, String branch_email, String name, String phone, String gst_no, String address, String fn_year, int billno, Timestamp ts, Date trans_date, String status) {
        this.tot_qty = tot_qty;
        this.gross_wt = gross_wt;
        this.stone_wt = stone_wt;
        this.dia_ct = dia_ct;
        this.net_wt = net_wt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.avg_rate = avg_rate;
        this.va_amount = va_amount;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.hm_amount = hm_amount;
        this.amount = amount;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.sb_id = sb_id;
        this.sid = sid;
        this.description = description;
        this.sm_name = sm_name;
        this.user = user;
        this.teminal = teminal;
        this.branch_name = branch_name;
        this.branch_gstin = branch_gstin;
        this.branch_panid = branch_panid;
        this.branch_phone1 = branch_phone1;
        this.branch_phone2 = branch_phone2;
        this.branch_address = branch_address;
        this.branch_pincode = branch_pincode;
        this.branch_dist = branch_dist;
        this.branch_state = branch_state;
        this.branch_email = branch_email;
        this.name = name;
        this.phone = phone;
        this.gst_no = gst_no;
        this.address = address;
        this.fn_year = fn_year;
        this.billno = billno;
        this.ts = ts;
        this.trans_date = trans_date;
        this.status = status;
    }

    /**
     * Numeric-only form, and the only constructor that sets actual_net_amount. All ids, names and
     * dates stay at their defaults, and ts stays null, so getTs reports the current time until
     * setTs is called.
     */
    public TotalProducts(int tot_qty, double gross_wt, double stone_wt, double dia_ct, double net_wt, double gold_wt, double silver_wt, double platinum_wt, double avg_rate, double va_amount, double mc_amount, double st_amount, double hm_amount, double amount, double actual_net_amount, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount) {
        this.tot_qty = tot_qty;
        this.gross_wt = gross_wt;
        this.stone_wt = stone_wt;
        this.dia_ct = dia_ct;
        this.net_wt = net_wt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.avg_rate = avg_rate;
        this.va_amount = va_amount;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.hm_amount = hm_amount;
        this.amount = amount;
        this.actual_net_amount = actual_net_amount;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Numeric totals plus customer, bill and date fields. It is the only constructor that sets
     * mainproduct, and it leaves actual_net_amount, sid, description, sm_name, user, teminal, the
     * branch fields and status unset.
     */
    public TotalProducts(int tot_qty, double gross_wt, double stone_wt, double dia_ct, double net_wt, double gold_wt, double silver_wt, double platinum_wt, double avg_rate, double va_amount, double mc_amount, double st_amount, double hm_amount, double amount, double discount, double tax_amount, double gst_amount, double igst_amount, double net_amount, int sb_id, int cust_id, int billno, String name, String phone, String gst_no, String address, String fn_year, String mainproduct, Date trans_date, Timestamp ts) {
        this.tot_qty = tot_qty;
        this.gross_wt = gross_wt;
        this.stone_wt = stone_wt;
        this.dia_ct = dia_ct;
        this.net_wt = net_wt;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.platinum_wt = platinum_wt;
        this.avg_rate = avg_rate;
        this.va_amount = va_amount;
        this.mc_amount = mc_amount;
        this.st_amount = st_amount;
        this.hm_amount = hm_amount;
        this.amount = amount;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.sb_id = sb_id;
        this.cust_id = cust_id;
        this.billno = billno;
        this.name = name;
        this.phone = phone;
        this.gst_no = gst_no;
        this.address = address;
        this.fn_year = fn_year;
        this.mainproduct = mainproduct;
        this.trans_date = trans_date;
        this.ts = ts;
    }

    /**
     * Header-only form covering ids, customer contact, description, dates and sm_name. Every
     * weight and amount stays 0.0, and tot_qty and billno stay 0.
     */
    public TotalProducts(int sb_id, int cust_id, String name, String phone, String address, String description, Date trans_date, Timestamp ts, String sm_name) {
        this.sb_id = sb_id;
        this.cust_id = cust_id;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.description = description;
        this.trans_date = trans_date;
        this.ts = ts;
        this.sm_name = sm_name;
    }

    public int getTot_qty() {
        return tot_qty;
    }

    public double getGross_wt() {
        return gross_wt;
    }

    public double getStone_wt() {
        return stone_wt;
    }

    public double getDia_ct() {
        return dia_ct;
    }

    public double getNet_wt() {
        return net_wt;
    }

    public void setNet_wt(double net_wt) {
        this.net_wt = net_wt;
    }

    public double getGold_wt() {
        return gold_wt;
    }

    public double getSilver_wt() {
        return silver_wt;
    }

    public double getPlatinum_wt() {
        return platinum_wt;
    }

    public double getAvg_rate() {
        return avg_rate;
    }

    public void setAvg_rate(double avg_rate) {
        this.avg_rate = avg_rate;
    }

    public double getVa_amount() {
        return va_amount;
    }

    public double getMc_amount() {
        return mc_amount;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public double getHm_amount() {
        return hm_amount;
    }

    public double getAmount() {
        return amount;
    }
    
    public double getActual_net_amount() {
        return actual_net_amount;
    }

    /**
     * Apart from the 20-argument constructor, this setter is the only way to fill
     * actual_net_amount.
     */
    public void setActual_net_amount(double actual_net_amount) {
        this.actual_net_amount = actual_net_amount;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getIgst_amount() {
        return igst_amount;
    }

    public double getNet_amount() {
        return net_amount;
    }

    public int getSb_id() {
        return sb_id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public boolean isSid() {
        return sid;
    }

    public String getDescription() {
        return description;
    }

    public String getSm_name() {
        // Returns an empty string instead of null, so callers can concatenate or display it
        // without a null check. The field itself stays null.
        return sm_name == null ? "" : sm_name;
    }

    public String getUser() {
        return user;
    }

    public String getTeminal() {
        return teminal;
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

    public String getBranch_pincode() {
        return branch_pincode;
    }

    public String getBranch_dist() {
        return branch_dist;
    }

    public String getBranch_state() {
        return branch_state;
    }

    public String getBranch_email() {
        return branch_email;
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

    public String getFn_year() {
        return fn_year;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public int getBillno() {
        return billno;
    }

    public Timestamp getTs() {
        // When ts is null, each call builds a Timestamp from System.currentTimeMillis without
        // storing it. So the result is never null, but two calls on the same object can return
        // different times. Calling setTs with a value fixes the time.
        return ts == null ? new Timestamp(System.currentTimeMillis()) : ts;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * From here on, the setters let the no-argument constructor build a full instance. None of
     * them validates or rounds its value, so negative weights or amounts are stored as given.
     */
    public void setTot_qty(int tot_qty) {
        this.tot_qty = tot_qty;
    }

    public void setGross_wt(double gross_wt) {
        this.gross_wt = gross_wt;
    }

    public void setStone_wt(double stone_wt) {
        this.stone_wt = stone_wt;
    }

    public void setDia_ct(double dia_ct) {
        this.dia_ct = dia_ct;
    }

    public void setGold_wt(double gold_wt) {
        this.gold_wt = gold_wt;
    }

    public void setSilver_wt(double silver_wt) {
        this.silver_wt = silver_wt;
    }

    public void setPlatinum_wt(double platinum_wt) {
        this.platinum_wt = platinum_wt;
    }

    public void setVa_amount(double va_amount) {
        this.va_amount = va_amount;
    }

    public void setMc_amount(double mc_amount) {
        this.mc_amount = mc_amount;
    }

    public void setSt_amount(double st_amount) {
        this.st_amount = st_amount;
    }

    public void setHm_amount(double hm_amount) {
        this.hm_amount = hm_amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public void setGst_amount(double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public void setIgst_amount(double igst_amount) {
        this.igst_amount = igst_amount;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }

    public void setSb_id(int sb_id) {
        this.sb_id = sb_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public void setSid(boolean sid) {
        this.sid = sid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null is accepted here, and getSm_name then yields an empty string.
     */
    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setTeminal(String teminal) {
        this.teminal = teminal;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setBranch_gstin(String branch_gstin) {
        this.branch_gstin = branch_gstin;
    }

    public void setBranch_panid(String branch_panid) {
        this.branch_panid = branch_panid;
    }

    public void setBranch_phone1(String branch_phone1) {
        this.branch_phone1 = branch_phone1;
    }

    public void setBranch_phone2(String branch_phone2) {
        this.branch_phone2 = branch_phone2;
    }

    public void setBranch_address(String branch_address) {
        this.branch_address = branch_address;
    }

    public void setBranch_pincode(String branch_pincode) {
        this.branch_pincode = branch_pincode;
    }

    public void setBranch_dist(String branch_dist) {
        this.branch_dist = branch_dist;
    }

    public void setBranch_state(String branch_state) {
        this.branch_state = branch_state;
    }

    public void setBranch_email(String branch_email) {
        this.branch_email = branch_email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGst_no(String gst_no) {
        this.gst_no = gst_no;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFn_year(String fn_year) {
        this.fn_year = fn_year;
    }

    public void setMainproduct(String mainproduct) {
        this.mainproduct = mainproduct;
    }

    public void setBillno(int billno) {
        this.billno = billno;
    }

    /**
     * Passing null restores getTs's fallback to the current time.
     */
    public void setTs(Timestamp ts) {
        this.ts = ts;
    }
    
}
