/*
 * Holds one tag's values for labels and listings and works out its money totals on demand. Three
 * wide constructors fill overlapping subsets of the fields; any field a constructor skips keeps
 * its Java default of 0 or null. The metal, w, amount, GST and net getters recompute from stored
 * fields on every call, write their result back into a field, and depend on each other in a fixed
 * order: getNet_amount calls getAmount and getGst_amount, and getAmount calls the four part-amount
 * getters. When pc equals 1, the stored pc_rate and amount replace the computed ones.
 */
package pojo.soft;

import com.logics.Support;

import java.sql.Date;

public class TagLabel {

    /**
     * net_amount and gst_amount are written only by their getters. amount is also a constructor
     * input, which getAmount overwrites whenever pc is not 1. metal_amount1, metal_amount2,
     * w_amount and w_amount2 are never set by a constructor and are refreshed by their getters.
     */
    private double net_amount;
    private double gst_amount;
    private double amount;

    private int lotno;
    private String tag_id;
    private String dealer;
    private String mainproduct;
    private String product;
    private String purity;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    private double metal_amount1;
    private double w_per;
    private double dir_w;
    private double tot_w;
    private double w_amount;
    private double mcpg;
    private double dir_mc;
    private double tot_mc;
    private double tounch;
    private double st_amount;
    private double gst_per;
    private double rate;
    private double pc_rate;
    private double pc_disc_per;
    private double pc_net_amount;
    private String hsn_code;
    private String huid1;
    private String huid2;
    private String counter;
    private String model;
    private String style;
    private String description;
    private String size;

    private String orderno;
    private String mainproduct2;
    private String purity2;
    private String status;
    private String sm_name;
    private double nwt2;
    private double rate2;
    private double metal_amount2;
    private double w_per2;
    private double dir_w2;
    private double tot_w2;
    private double w_amount2;
    private double mcpg2;
    private double dir_mc2;
    private double tot_mc2;

    private String product_code;
    /**
     * pc selects the pricing path: when it equals 1, getRate and getAmount return the stored
     * pc_rate and amount instead of computing from weights.
     */
    private int pc;
    private int is_tray;
    private byte[] blobBytes;
    /**
     * pc_net and pc_net_amount are separate fields. The constructors that take blobBytes set
     * pc_net, while only the six-argument constructor or setPc_net_amount set pc_net_amount.
     */
    private double pc_net;
    private Date trans_date;

    /**
     * Leaves every field at its default, so pc is 0 and the computed amounts are built from zero
     * weights and rates.
     */
    public TagLabel() {
    }

    /**
     * Fills only mainproduct, pcs, the gwt, swt and nwt figures and pc_net_amount. rate, pc and
     * the other price inputs stay 0, so any computed amount is built from zero rates.
     */
    public TagLabel(String mainproduct, int pcs, double gwt, double swt,
            double nwt, double pc_net_amount) {
        this.mainproduct = mainproduct;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.pc_net_amount = pc_net_amount;
    }

    /**
     * Takes pc_rate, amount, gst_per and pc_net_amount but not rate, rate2, hsn_code, blobBytes,
     * pc_net, is_tray or sm_name, which keep their defaults. With rate and rate2 at 0, a tag built
     * here with pc other than 1 gets zero metal and w amounts, so its computed amount is just
     * tot_mc + tot_mc2 + st_amount.
     */
    public TagLabel(int lotno, String tag_id, String dealer,
            String mainproduct, String product, String purity, int pcs,
            double gwt, double swt, double dia, double nwt, double w_per,
            double dir_w, double tot_w, double mcpg, double dir_mc, double tot_mc,
            double st_amount, String huid1, String huid2,
            String counter, String model, String style,
            String description, String size,
            String orderno, String mainproduct2, String purity2,
            double nwt2, double w_per2, double dir_w2, double tot_w2,
            double mcpg2, double dir_mc2, double tot_mc2,
            String product_code, int pc, double pc_rate,
            double pc_disc_per, double amount, double gst_per,
            double pc_net_amount, double tounch,
            Date trans_date, String status) {
        this.lotno = lotno;
        this.tag_id = tag_id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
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
        this.st_amount = st_amount;
        this.huid1 = huid1;
        this.huid2 = huid2;
        this.counter = counter;
        this.model = model;
        this.style = style;
        this.description = description;
        this.size = size;
        this.orderno = orderno;
        this.mainproduct2 = mainproduct2;
        this.purity2 = purity2;
        this.nwt2 = nwt2;
        this.w_per2 = w_per2;
        this.dir_w2 = dir_w2;
        this.tot_w2 = tot_w2;
        this.mcpg2 = mcpg2;
        this.dir_mc2 = dir_mc2;
        this.tot_mc2 = tot_mc2;
        this.product_code = product_code;
        this.pc = pc;
        this.pc_rate = pc_rate;
        this.pc_disc_per = pc_disc_per;
        this.amount = amount;
        this.gst_per = gst_per;
        this.pc_net_amount = pc_net_amount;
        this.tounch = tounch;
        this.trans_date = trans_date;
        this.status = status;
    }

    /**
     * Adds rate, rate2, hsn_code, blobBytes and pc_net over the previous form but does not take
     * pc_net_amount, which stays 0; is_tray and sm_name are also left unset.
     */
    public TagLabel(int lotno, String tag_id, String dealer,
            String mainproduct, String product, String purity, int pcs,
            double gwt, double swt, double dia, double nwt, double w_per,
            double dir_w, double tot_w, double mcpg, double dir_mc, double tot_mc,
            double st_amount, double gst_per, double rate,
            String hsn_code, String huid1, String huid2,
            String counter, String model, String style,
            String description, String size,
            String orderno, String mainproduct2, String purity2,
            double nwt2, double rate2, double w_per2, double dir_w2, double tot_w2,
            double mcpg2, double dir_mc2, double tot_mc2,
            String product_code, int pc, double pc_rate, double pc_disc_per,
            double amount, double tounch, byte[] blobBytes, double pc_net,
            Date trans_date, String status) {

        this.lotno = lotno;
        this.tag_id = tag_id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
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
        this.st_amount = st_amount;
        this.gst_per = gst_per;
        this.rate = rate;
        this.hsn_code = hsn_code;
        this.huid1 = huid1;
        this.huid2 = huid2;
        this.counter = counter;
        this.model = model;
        this.style = style;
        this.description = description;
        this.size = size;
        this.orderno = orderno;
        this.mainproduct2 = mainproduct2;
        this.purity2 = purity2;
        this.nwt2 = nwt2;
        this.rate2 = rate2;
        this.w_per2 = w_per2;
        this.dir_w2 = dir_w2;
        this.tot_w2 = tot_w2;
        this.mcpg2 = mcpg2;
        this.dir_mc2 = dir_mc2;
        this.tot_mc2 = tot_mc2;
        this.product_code = product_code;
        this.pc = pc;
        this.pc_rate = pc_rate;
        this.pc_disc_per = pc_disc_per;
        this.amount = amount;
        this.tounch = tounch;
        this.blobBytes = blobBytes;
        this.pc_net = pc_net;
        this.trans_date = trans_date;
        this.status = status;
    }

    /**
     * Same as the previous form plus is_tray, placed between pc and pc_rate, and sm_name at the
     * end; pc_net_amount is again left at 0.
     */
    public TagLabel(int lotno, String tag_id, String dealer,
            String mainproduct, String product, String purity, int pcs,
            double gwt, double swt, double dia, double nwt, double w_per,
            double dir_w, double tot_w, double mcpg, double dir_mc, double tot_mc,
            double st_amount, double gst_per, double rate,
            String hsn_code, String huid1, String huid2,
            String counter, String model, String style,
            String description, String size,
            String orderno, String mainproduct2, String purity2,
            double nwt2, double rate2, double w_per2, double dir_w2, double tot_w2,
            double mcpg2, double dir_mc2, double tot_mc2,
            String product_code, int pc, int is_tray, double pc_rate,
            double pc_disc_per, double amount, double tounch,
            byte[] blobBytes, double pc_net, Date trans_date, String status, String sm_name) {

        this.lotno = lotno;
        this.tag_id = tag_id;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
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
        this.st_amount = st_amount;
        this.gst_per = gst_per;
        this.rate = rate;
        this.hsn_code = hsn_code;
        this.huid1 = huid1;
        this.huid2 = huid2;
        this.counter = counter;
        this.model = model;
        this.style = style;
        this.description = description;
        this.size = size;
        this.orderno = orderno;
        this.mainproduct2 = mainproduct2;
        this.purity2 = purity2;
        this.nwt2 = nwt2;
        this.rate2 = rate2;
        this.w_per2 = w_per2;
        this.dir_w2 = dir_w2;
        this.tot_w2 = tot_w2;
        this.mcpg2 = mcpg2;
        this.dir_mc2 = dir_mc2;
        this.tot_mc2 = tot_mc2;
        this.product_code = product_code;
        this.pc = pc;
        this.is_tray = is_tray;
        this.pc_rate = pc_rate;
        this.pc_disc_per = pc_disc_per;
        this.amount = amount;
        this.tounch = tounch;
        this.blobBytes = blobBytes;
        this.pc_net = pc_net;
        this.trans_date = trans_date;
        this.status = status;
        this.sm_name = sm_name;
    }

    public byte[] getBlobBytes() {
        return blobBytes;
    }

    public int getLotno() {
        return lotno;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getDealer() {
        return dealer;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct() {
        return product;
    }

    public String getPurity() {
        return purity;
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

    public double getGst_per() {
        return gst_per;
    }

    /**
     * Returns pc_rate when pc is 1, otherwise the rate field. getMetal_amount1 and getW_amount
     * read the rate field directly rather than calling this method, so when pc is 1 they still use
     * rate.
     */
    public double getRate() {
        if (getPc() == 1) {
            return getPc_rate();
        } else {
            return this.rate;
        }
    }

    public double getPc_rate() {
        return pc_rate;
    }

    public double getPc_disc_per() {
        return pc_disc_per;
    }

    public double getPc_net_amount() {
        return pc_net_amount;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public String getHuid1() {
        return huid1;
    }

    public String getHuid2() {
        return huid2;
    }

    public String getCounter() {
        return counter;
    }

    public String getModel() {
        return model;
    }

    public String getStyle() {
        return style;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getMainproduct2() {
        return mainproduct2;
    }

    public String getPurity2() {
        return purity2;
    }

    public double getNwt2() {
        return nwt2;
    }

    public double getRate2() {
        return rate2;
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

    public String getProduct_code() {
        return product_code;
    }

    /**
     * Multiplies nwt by rate and caches the product in metal_amount1; for example nwt 10 and rate
     * 5000 give 50000. Because it reads the fields live, a setNwt call changes the next result.
     */
    public double getMetal_amount1() {
        metal_amount1 = nwt * rate;
        return metal_amount1;
    }

    public double getMetal_amount2() {
        metal_amount2 = nwt2 * rate2;
        return metal_amount2;
    }

    /**
     * Multiplies tot_w by rate and caches it in w_amount; tot_w 0.5 at rate 5000 gives 2500.
     * getW_amount2 does the same with tot_w2 and rate2, and getMetal_amount2 with nwt2 and rate2.
     */
    public double getW_amount() {
        w_amount = tot_w * rate;
        return w_amount;
    }

    public double getW_amount2() {
        w_amount2 = tot_w2 * rate2;
        return w_amount2;
    }

    /**
     * When pc is 1, the stored amount is returned as given, without Support.amountDouble.
     * Otherwise the amount is rebuilt from its parts and the field is overwritten, so the
     * constructor's amount is lost after the first such call.
     */
    public double getAmount() {
        if (getPc() == 1) {
            return amount;
        } else {
            // These four calls are made for their side effect of refreshing the cached part
            // fields; the sum below reads those fields, not return values, so skipping a call
            // would reuse a stale or zero part.
            getMetal_amount1();
            getMetal_amount2();
            getW_amount();
            getW_amount2();
            // Example: metal 50000 + metal2 0 + w 2500 + w2 0 + tot_mc 800 + tot_mc2 0 + st_amount
            // 1200 gives 54500. The field keeps this raw sum; only the returned value passes
            // through Support.amountDouble.
            amount = metal_amount1 + metal_amount2 + w_amount + w_amount2 + tot_mc + tot_mc2 + st_amount;
            return Support.amountDouble(amount);
        }
    }

    /**
     * getAmount is called only to refresh the amount field. The GST is then worked from that field
     * rather than from the returned value, so its base is the sum before Support.amountDouble.
     */
    public double getGst_amount() {
        getAmount();
        // gst_per is treated as a percentage: amount 54500 with gst_per 3 gives 54500 * 3 * 0.01 =
        // 1635.
        gst_amount = amount * gst_per * 0.01;
        return Support.amountDouble(gst_amount);
    }

    /**
     * getAmount runs twice here, once directly and once inside getGst_amount; both runs recompute
     * from the same fields and store the same amount.
     */
    public double getNet_amount() {
        getAmount();
        getGst_amount();
        // Adds the raw amount and gst_amount fields (54500 + 1635 = 56135 in the example) and
        // passes the sum through Support.amountDouble.
        net_amount = amount + gst_amount;
        return Support.amountDouble(net_amount);
    }

    public int getPc() {
        return pc;
    }

    public int getIs_tray() {
        return is_tray;
    }

    /**
     * Changing is_tray has no effect on any computed amount.
     */
    public void setIs_tray(int is_tray) {
        this.is_tray = is_tray;
    }

    public double getPc_net() {
        return pc_net;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getStatus() {
        return status;
    }

    public String getSm_name() {
        return sm_name;
    }

    /**
     * Prints only tag_id and status, so two labels with the same tag_id and status print
     * identically.
     */
    @Override
    public String toString() {
        return "TagLabel{" + "tag_id=" + tag_id + ", status=" + status + '}';
    }

    /**
     * The setters below change stored inputs after construction. setNwt changes what
     * getMetal_amount1, and through it getAmount and getNet_amount, return on the next call, while
     * setPcs, setGwt and setSwt feed no computation in this class.
     */
    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public void setSwt(double swt) {
        this.swt = swt;
    }

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    /**
     * pc_net_amount is not read by getAmount or getNet_amount; it is only returned through
     * getPc_net_amount.
     */
    public void setPc_net_amount(double pc_net_amount) {
        this.pc_net_amount = pc_net_amount;
    }
}
