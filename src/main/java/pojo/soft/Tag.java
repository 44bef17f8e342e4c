/*
 * Holds one tag record as a plain value object. Display names such as mainproduct, product and
 * counter sit beside matching tb_*_id integer keys, together with dates, counts, decimal measures
 * and amounts, a second set of values suffixed 2, two timestamps and an image byte array. Every
 * field is filled once by the single all-arguments constructor and read back through a getter. The
 * class has no setters and no logic, so it carries values unchanged from whoever builds it to
 * whoever reads it.
 */
package pojo.soft;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * There is no no-argument constructor, so every Tag must be built with all 61 values at once.
 */
public class Tag {

    private String mainproduct;
    private String product;
    private String counter;
    /**
     * tag_id is kept as a String while pr_tag_id is an int; they are separate values and neither
     * is derived from the other here.
     */
    private String tag_id;
    private int pr_tag_id;
    /**
     * active and is_pc are plain ints, not booleans, and nothing here limits them to particular
     * values, so any int the caller passes is stored.
     */
    private int active;
    private int is_pc;
    /**
     * This is java.sql.Date rather than java.util.Date, the type JDBC maps to an SQL DATE column.
     */
    private Date trans_date;
    private int qty;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    private double w_per;
    private double dir_w;
    private double tot_w;
    private double mcpg;
    private double dir_mc;
    private double tot_mc;
    private double tounch;
    /**
     * The pr_ amounts are stored exactly as given; none is computed from pr_rate, pr_disc or
     * pr_gst inside this class, so keeping them consistent with each other is up to the caller.
     */
    private double st_amount;
    private double pr_rate;
    private double pr_disc;
    private double pr_amount;
    private double pr_gst;
    private double pr_net_amount;
    private String huid1;
    private String huid2;
    private String style_name;
    private String description;
    private String size;
    private int sid;
    private int sc;
    private int es;
    private String status;
    /**
     * ts_i and ts_m are java.sql.Timestamp values and so hold a time of day as well as a date,
     * unlike trans_date and trans_date_less.
     */
    private Timestamp ts_i;
    private Timestamp ts_m;
    /**
     * These seven values repeat the names nwt through tot_mc with a 2 suffix and are stored
     * independently; nothing here links them to the unsuffixed ones.
     */
    private double nwt2;
    private double w_per2;
    private double dir_w2;
    private double tot_w2;
    private double mcpg2;
    private double dir_mc2;
    private double tot_mc2;
    private Date trans_date_less;
    private int orderno;
    private int tb_mp_id2;
    private int tb_pu_id2;
    private int tb_lotno_id;
    /**
     * The array passed to the constructor is stored by reference, so the caller and anyone using
     * getImg share one byte array, and a write to it by either side is seen by the other.
     */
    private byte img[];

    /**
     * The tb_*_id keys are primitive ints, so an absent key cannot be null; it is whatever value
     * the caller passes, and 0 if the caller passes 0.
     */
    private int tb_product_id;
    private int tb_mainproduct_id;

    private int tb_purity_id;
    private int tb_model_id;

    private int tb_counter_id;
    private int tb_dealer_id;

    private int tb_hsn_code_id;
    private int tb_users_id;
    private int tb_terminal_id;
    private int tb_branch_id;

    /**
     * Parameters follow the field declaration order one for one. Long runs of neighbours share a
     * type (double, int, String), so two swapped arguments still compile and silently land in the
     * wrong field; check positions carefully when adding or reordering a field.
     */
    public Tag(String mainproduct, String product, String counter, String tag_id, int pr_tag_id, int active, int is_pc, Date trans_date, int qty, int pcs, double gwt, double swt, double dia, double nwt, double w_per, double dir_w, double tot_w, double mcpg, double dir_mc, double tot_mc, double tounch, double st_amount, double pr_rate, double pr_disc, double pr_amount, double pr_gst, double pr_net_amount, String huid1, String huid2, String style_name, String description, String size, int sid, int sc, int es, String status, Timestamp ts_i, Timestamp ts_m, double nwt2, double w_per2, double dir_w2, double tot_w2, double mcpg2, double dir_mc2, double tot_mc2, Date trans_date_less, int orderno, int tb_mp_id2, int tb_pu_id2, int tb_lotno_id, byte[] img, int tb_product_id, int tb_mainproduct_id, int tb_purity_id, int tb_model_id, int tb_counter_id, int tb_dealer_id, int tb_hsn_code_id, int tb_users_id, int tb_terminal_id, int tb_branch_id) {
        this.mainproduct = mainproduct;
        this.product = product;
        this.counter = counter;
        this.tag_id = tag_id;
        this.pr_tag_id = pr_tag_id;
        this.active = active;
        this.is_pc = is_pc;
        this.trans_date = trans_date;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.tot_w = tot_w;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.tot_mc = tot_mc;
        this.tounch = tounch;
        this.st_amount = st_amount;
        this.pr_rate = pr_rate;
        this.pr_disc = pr_disc;
        this.pr_amount = pr_amount;
        this.pr_gst = pr_gst;
        this.pr_net_amount = pr_net_amount;
        this.huid1 = huid1;
        this.huid2 = huid2;
        this.style_name = style_name;
        this.description = description;
        this.size = size;
        this.sid = sid;
        this.sc = sc;
        this.es = es;
        this.status = status;
        this.ts_i = ts_i;
        this.ts_m = ts_m;
        this.nwt2 = nwt2;
        this.w_per2 = w_per2;
        this.dir_w2 = dir_w2;
        this.tot_w2 = tot_w2;
        this.mcpg2 = mcpg2;
        this.dir_mc2 = dir_mc2;
        this.tot_mc2 = tot_mc2;
        this.trans_date_less = trans_date_less;
        this.orderno = orderno;
        this.tb_mp_id2 = tb_mp_id2;
        this.tb_pu_id2 = tb_pu_id2;
        this.tb_lotno_id = tb_lotno_id;
        this.img = img;
        this.tb_product_id = tb_product_id;
        this.tb_mainproduct_id = tb_mainproduct_id;
        this.tb_purity_id = tb_purity_id;
        this.tb_model_id = tb_model_id;
        this.tb_counter_id = tb_counter_id;
        this.tb_dealer_id = tb_dealer_id;
        this.tb_hsn_code_id = tb_hsn_code_id;
        this.tb_users_id = tb_users_id;
        this.tb_terminal_id = tb_terminal_id;
        this.tb_branch_id = tb_branch_id;
    }

    /**
     * Each getter below returns its field directly with no computing, so values read back are
     * exactly those the constructor received.
     */
    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct() {
        return product;
    }

    public String getCounter() {
        return counter;
    }

    public String getTag_id() {
        return tag_id;
    }

    public int getPr_tag_id() {
        return pr_tag_id;
    }

    public int getActive() {
        return active;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public int getQty() {
        return qty;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }

    public double getSwt() {
        return swt;
    }

    public double getDia() {
        return dia;
    }

    public double getNwt() {
        return nwt;
    }

    public double getW_per() {
        return w_per;
    }

    public double getDir_w() {
        return dir_w;
    }

    public double getTot_w() {
        return tot_w;
    }

    public double getMcpg() {
        return mcpg;
    }

    public double getDir_mc() {
        return dir_mc;
    }

    public double getTot_mc() {
        return tot_mc;
    }

    public double getTounch() {
        return tounch;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public double getPr_rate() {
        return pr_rate;
    }

    public double getPr_disc() {
        return pr_disc;
    }

    public double getPr_amount() {
        return pr_amount;
    }

    public double getPr_gst() {
        return pr_gst;
    }

    public double getPr_net_amount() {
        return pr_net_amount;
    }

    public String getHuid1() {
        return huid1;
    }

    public String getHuid2() {
        return huid2;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public int getSid() {
        return sid;
    }

    public int getSc() {
        return sc;
    }

    public int getEs() {
        return es;
    }

    public String getStatus() {
        return status;
    }

    public Timestamp getTs_i() {
        return ts_i;
    }

    public Timestamp getTs_m() {
        return ts_m;
    }

    public double getNwt2() {
        return nwt2;
    }

    public double getW_per2() {
        return w_per2;
    }

    public double getDir_w2() {
        return dir_w2;
    }

    public double getTot_w2() {
        return tot_w2;
    }

    public double getMcpg2() {
        return mcpg2;
    }

    public double getDir_mc2() {
        return dir_mc2;
    }

    public double getTot_mc2() {
        return tot_mc2;
    }

    public Date getTrans_date_less() {
        return trans_date_less;
    }

    public int getOrderno() {
        return orderno;
    }

    public int getTb_mp_id2() {
        return tb_mp_id2;
    }

    public int getTb_pu_id2() {
        return tb_pu_id2;
    }

    public int getTb_lotno_id() {
        return tb_lotno_id;
    }

    /**
     * Returns the stored array itself, the same object that was handed to the constructor.
     */
    public byte[] getImg() {
        return img;
    }

    public int getTb_product_id() {
        return tb_product_id;
    }

    public int getTb_mainproduct_id() {
        return tb_mainproduct_id;
    }

    public int getTb_purity_id() {
        return tb_purity_id;
    }

    public int getTb_model_id() {
        return tb_model_id;
    }

    public int getTb_counter_id() {
        return tb_counter_id;
    }

    public int getTb_dealer_id() {
        return tb_dealer_id;
    }

    public int getTb_hsn_code_id() {
        return tb_hsn_code_id;
    }

    public int getTb_users_id() {
        return tb_users_id;
    }

    public int getTb_terminal_id() {
        return tb_terminal_id;
    }

    public int getTb_branch_id() {
        return tb_branch_id;
    }
}
