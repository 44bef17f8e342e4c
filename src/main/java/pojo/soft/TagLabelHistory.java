/*
 * Holds one tag record (lot, tag, product, weights, the w and mc figures for a main and a second
 * metal, HUIDs, customer contact and a byte blob) and works out its money totals when asked. Most
 * getters return constructor values. getAmount, getGst_amount and getNet_amount chain through the
 * metal and w getters, and each of those getters writes its result into a field that the next step
 * reads. Because of those writes, amount must be refreshed before the gst and net figures are
 * formed, and both of those getters do that themselves. A pc of 1 switches rate and amount to the
 * piece-priced values.
 */
package pojo.soft;

import com.logics.Support;

public class TagLabelHistory {

    /**
     * Both start at 0.0 and are written only by getGst_amount and getNet_amount. They keep the
     * unrounded results, while those getters return them through Support.amountDouble.
     */
    private double net_amount, gst_amount;
    private double amount;
    private int lotno;
    private String tag_id, dealer, mainproduct, product, purity;
    private int pcs;
    /**
     * metal_amount1 and w_amount, like the second-metal ones on the line after next, are not
     * constructor arguments; they stay 0.0 until the matching getters fill them.
     */
    private double gwt, swt, dia, nwt, metal_amount1, w_per, dir_w, tot_w, w_amount, mcpg, dir_mc, tot_mc, tounch, st_amount;
    private double gst_per, rate, pc_rate, pc_disc_per, pc_net_amount;
    private String hsn_code, huid1, huid2, counter, model, style, description, size, orderno;
    private String mainproduct2, purity2;
    private double nwt2, rate2, metal_amount2, w_per2, dir_w2, tot_w2, w_amount2, mcpg2, dir_mc2, tot_mc2;
    private String product_code, status;
    /**
     * A value of 1 makes getRate return pc_rate and makes getAmount return the stored amount
     * instead of summing; any other value takes the summing path.
     */
    private int pc;
    private byte[] blobBytes;
    private String customer_name,customer_phone,customer_address;

    /**
     * Stores each argument as given, with no checks. The amount argument survives only while pc is
     * 1, because otherwise the first getAmount call overwrites it.
     */
    public TagLabelHistory(int lotno, String tag_id, String dealer, String mainproduct, String product, String purity,
            int pcs, double gwt, double swt, double dia, double nwt, double w_per, double dir_w, double tot_w, double mcpg,
            double dir_mc, double tot_mc, double st_amount, double gst_per, double rate, String hsn_code,
            String huid1, String huid2, String counter, String model, String style, String description, String size, String orderno,
            String mainproduct2, String purity2, double nwt2, double rate2, double w_per2, double dir_w2, double tot_w2,
            double mcpg2, double dir_mc2, double tot_mc2, String product_code, String status, int pc, double pc_rate, double pc_disc_per, double amount, double tounch, byte[] blobBytes,
            String customer_name,String customer_phone,String customer_address) {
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
        this.status = status;
        this.pc = pc;
        this.pc_rate = pc_rate;
        this.pc_disc_per = pc_disc_per;
        this.amount = amount;
        this.tounch = tounch;
        this.blobBytes = blobBytes;
        this.customer_name=customer_name;
        this.customer_phone=customer_phone;
        this.customer_address=customer_address;
    }

    /**
     * Returns the same array that was passed to the constructor, so a change made through either
     * reference is seen by both.
     */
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

    public double getRate() {
        // Only this getter honours pc; getMetal_amount1 and getW_amount read the rate field
        // directly.
        if (getPc() == 1) {
            return this.getPc_rate();
        }
        return rate;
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
        // both HUIDs joined; the stored value is left unchanged
        String combined;
        // huid2 must not be null, since calling isEmpty on null throws NullPointerException. With
        // huid1 "A" and huid2 "B" the result is "A,B"; with huid2 "" it is just "A".
        if (!huid2.isEmpty()) {
            combined = huid1 + "," + huid2;
        } else {
            combined = huid1;
        }
        return combined;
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

    public double getMetal_amount1() {
        // Also caches the product in metal_amount1 for getAmount. Example: nwt 10 at rate 5000
        // gives 50000.
        metal_amount1 = nwt * rate;
        return metal_amount1;
    }

    public double getMetal_amount2() {
        metal_amount2 = nwt2 * rate2;
        return metal_amount2;
    }

    public double getW_amount() {
        // Uses tot_w, not w_per or dir_w. Example: tot_w 1.2 at rate 5000 gives 6000.
        w_amount = tot_w * rate;
        return w_amount;
    }

    public double getW_amount2() {
        w_amount2 = tot_w2 * rate2;
        return w_amount2;
    }

    public double getAmount() {
        // A piece-priced tag returns the stored amount untouched, so the field-writing getters
        // below are skipped and the value does not pass through Support.amountDouble.
        if (getPc() == 1) {
            return amount;
        }
        // These calls run only to refresh the four cached fields that the next line reads.
        getMetal_amount1();
        getMetal_amount2();
        getW_amount();
        getW_amount2();
        // Example with no second metal: 50000 + 0 + 6000 + 0 + tot_mc 800 + 0 + st_amount 0 gives
        // 56800.
        amount = metal_amount1 + metal_amount2 + w_amount + w_amount2 + tot_mc + tot_mc2 + st_amount;
        return Support.amountDouble(amount);
    }

    public double getGst_amount() {
        // Refreshes the amount field; gst is then taken from that unrounded field, not from the
        // value returned. With amount 56800 and gst_per 3, 56800 × 3 × 0.01 = 1704.
        getAmount();
        gst_amount = amount * gst_per * 0.01;
        return Support.amountDouble(gst_amount);
    }

    public double getNet_amount() {
        getAmount();
        getGst_amount();
        // Both fields were just refreshed, so the running example gives 56800 + 1704 = 58504.
        net_amount = amount + gst_amount;
        return Support.amountDouble(net_amount);
    }

    public int getPc() {
        return pc;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public String getStatus() {
        return status;
    }    

}
