/*
 * Carries one product line for a tag: identity strings, weights, rates, the w and mc figures for a
 * main and a second metal, and stored amount, discount and tax totals. Four constructors fill
 * different subsets of fields and leave the rest null or 0; setters then let callers fill or
 * change fields one at a time. Only getTot_weight and getMetal_amount compute anything, and they
 * work from the current field values on each call. Every other amount, including amount,
 * gst_amount and net_amount, is stored and never recalculated here, so a caller who changes a
 * weight or rate must also set the totals.
 */
package pojo.soft;

public class TagProducts {

    private String tagno, dealer, mainproduct, product, hsn_code, huid, purity;
    private int pcs;
    /**
     * tounch and fwt have no setters, so they can be given only through the two long constructors.
     */
    private double gwt, swt, dia, nwt, tounch, fwt;
    private double rate, w_per, dir_w, tot_w, w_amount, mcpg, dir_mc, tot_mc, st_amount;
    private String size, counter, model, style, description;
    private String mainproduct2, purity2;
    private double nwt2, rate2, w_per2, dir_w2, tot_w2, w_amount2, mcpg2, dir_mc2, tot_mc2;
    private String sm_name;
    /**
     * Plain ints; nothing in this class checks their values.
     */
    private int sb_id, is_pc, is_tray;
    private double hm_amount, amount;
    /**
     * disc_per is kept as a String beside the numeric discount, and nothing here ties the two
     * together.
     */
    private String disc_per;
    private double discount, tax_amount, gst_per, gst_amount,
            igst_amount,
            net_amount,
            actual_net_amount;

    private String stone_info;
    private String product_code;

    /**
     * Leaves every field null or 0. The setters are then the only way to fill it, and tounch and
     * fwt stay 0.0 this way.
     */
    public TagProducts() {
    }

    /**
     * Sets only the eleven values passed in. tagno, purity, nwt, tot_w and all second-metal fields
     * stay null or 0, so getTot_weight and getMetal_amount both return 0 for such an object.
     */
    public TagProducts(String product, int pcs, double gwt, double rate, double w_per, double mcpg, double dir_mc, double amount,
      double tax_amount, double gst_amount, double net_amount) {
        this.product = product;
        this.pcs = pcs;
        this.gwt = gwt;
        this.rate = rate;
        this.w_per = w_per;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.amount = amount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Adds purity, swt, nwt, dir_w and tot_mc to the summary set but drops dir_mc. tot_w stays 0,
     * so getTot_weight equals nwt alone here.
     */
    public TagProducts(String product, String purity, int pcs, double gwt, double swt, double nwt, double rate, double w_per, double dir_w, double mcpg, double tot_mc, double amount, double tax_amount, double gst_amount,
      double net_amount) {
        this.product = product;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.rate = rate;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.mcpg = mcpg;
        this.tot_mc = tot_mc;
        this.amount = amount;
        this.tax_amount = tax_amount;
        this.gst_amount = gst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Sets every field of the class from its arguments, with no derivation or checks. w_amount,
     * amount and the tax totals are taken as given, even if they disagree with the weights and
     * rates.
     */
    public TagProducts(String tagno, String dealer, String mainproduct, String product, String hsn_code, String huid, String purity, int pcs, double gwt, double swt, double dia,
      double nwt,
      double tounch, double fwt, double rate, double w_per, double dir_w, double tot_w, double w_amount, double mcpg,
      double dir_mc, double tot_mc, double st_amount, String size, String counter, String model, String style,
      String description, String mainproduct2, String purity2, double nwt2, double rate2, double w_per2,
      double dir_w2, double tot_w2, double w_amount2, double mcpg2, double dir_mc2, double tot_mc2,
      String sm_name, int sb_id, int is_pc, int is_tray, double hm_amount, double amount, String disc_per,
      double discount, double tax_amount, double gst_per, double gst_amount, double igst_amount,
      double net_amount,
      double actual_net_amount, String stone_info, String product_code) {
        this.tagno = tagno;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.hsn_code = hsn_code;
        this.huid = huid;
        this.purity = purity;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.tounch = tounch;
        this.fwt = fwt;
        this.rate = rate;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.tot_w = tot_w;
        this.w_amount = w_amount;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.tot_mc = tot_mc;
        this.st_amount = st_amount;
        this.size = size;
        this.counter = counter;
        this.model = model;
        this.style = style;
        this.description = description;
        this.mainproduct2 = mainproduct2;
        this.purity2 = purity2;
        this.nwt2 = nwt2;
        this.rate2 = rate2;
        this.w_per2 = w_per2;
        this.dir_w2 = dir_w2;
        this.tot_w2 = tot_w2;
        this.w_amount2 = w_amount2;
        this.mcpg2 = mcpg2;
        this.dir_mc2 = dir_mc2;
        this.tot_mc2 = tot_mc2;
        this.sm_name = sm_name;
        this.sb_id = sb_id;
        this.is_pc = is_pc;
        this.is_tray = is_tray;
        this.hm_amount = hm_amount;
        this.amount = amount;
        this.disc_per = disc_per;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.actual_net_amount = actual_net_amount;
        this.stone_info = stone_info;
        this.product_code = product_code;
    }

    /**
     * Sets the first-metal weights, rates and flags, plus stone_info and product_code. It sets no
     * second-metal field and none of hsn_code, huid, size, model, style, description, sm_name,
     * hm_amount, the discount or the tax totals. Those stay null or 0, so getNet_amount returns
     * 0.0 until setNet_amount is called.
     */
    public TagProducts(String tagno, String dealer, String mainproduct, String product, String purity, String counter, String stone_info,
      int pcs, double gwt, double swt, double dia, double nwt, double tounch, double fwt,
      double rate, double w_per, double dir_w, double tot_w, double w_amount, double mcpg, double dir_mc, double tot_mc, double st_amount, int sb_id,
      int is_pc, int is_tray, double amount, String product_code) {
        this.tagno = tagno;
        this.dealer = dealer;
        this.mainproduct = mainproduct;
        this.product = product;
        this.purity = purity;
        this.counter = counter;
        this.stone_info = stone_info;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.tounch = tounch;
        this.fwt = fwt;
        this.rate = rate;
        this.w_per = w_per;
        this.dir_w = dir_w;
        this.tot_w = tot_w;
        this.w_amount = w_amount;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.tot_mc = tot_mc;
        this.st_amount = st_amount;
        this.sb_id = sb_id;
        this.is_pc = is_pc;
        this.is_tray = is_tray;
        this.amount = amount;
        this.product_code = product_code;
    }

    /**
     * Adds tot_w to nwt and ignores nwt2, tot_w2 and gwt. Example: nwt 10 and tot_w 1.2 give 11.2.
     */
    public double getTot_weight() {
        return tot_w + nwt;
    }

    public double getMetal_amount() {
        // Goes through getTot_weight and getRate, so it follows setter changes at once, unlike the
        // stored amount. With 11.2 and rate 5000 the result is 56000; rate2 and the second metal
        // never enter it.
        return getTot_weight() * getRate();
    }

    public String getTagno() {
        return tagno;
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

    public String getHsn_code() {
        return hsn_code;
    }

    public String getHuid() {
        return huid;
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

    public double getTounch() {
        // Set only by the two long constructors; an object built any other way reads 0.0 here.
        return tounch;
    }

    public double getFwt() {
        return fwt;
    }

    public double getRate() {
        return rate;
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

    public double getW_amount() {
        // Returns the stored value, which is not recomputed from tot_w and rate, so it can differ
        // from tot_w × rate after setTot_w or setRate.
        return w_amount;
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

    public double getSt_amount() {
        return st_amount;
    }

    public String getSize() {
        return size;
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

    public double getW_amount2() {
        return w_amount2;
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

    public String getSm_name() {
        return sm_name;
    }

    public int getSb_id() {
        return sb_id;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public int getIs_tray() {
        return is_tray;
    }

    public double getHm_amount() {
        return hm_amount;
    }

    public double getAmount() {
        // A stored figure, not a sum of the metal, w and mc amounts; changing those parts through
        // setters leaves it as it was.
        return amount;
    }

    public String getDisc_per() {
        return disc_per;
    }

    public double getDiscount() {
        return discount;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public double getGst_per() {
        return gst_per;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public double getIgst_amount() {
        return igst_amount;
    }

    public double getNet_amount() {
        // Stored as given; gst_amount and net_amount are not derived here from amount or gst_per.
        return net_amount;
    }

    public double getActual_net_amount() {
        return actual_net_amount;
    }

    // SETTER METHODS    
    public void setTagno(String tagno) {
        // Every setter only assigns its argument. None checks its input or recalculates a stored
        // amount.
        this.tagno = tagno;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public void setMainproduct(String mainproduct) {
        this.mainproduct = mainproduct;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public void setGwt(double gwt) {
        this.gwt = gwt;
    }

    public void setSwt(double swt) {
        this.swt = swt;
    }

    public void setDia(double dia) {
        this.dia = dia;
    }

    /**
     * Changes getTot_weight and getMetal_amount at once, but amount and net_amount keep their old
     * values.
     */
    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setW_per(double w_per) {
        this.w_per = w_per;
    }

    public void setDir_w(double dir_w) {
        this.dir_w = dir_w;
    }

    /**
     * Like setNwt, the next getTot_weight and getMetal_amount calls use the new tot_w, while the
     * stored totals stay unchanged.
     */
    public void setTot_w(double tot_w) {
        this.tot_w = tot_w;
    }

    public void setW_amount(double w_amount) {
        this.w_amount = w_amount;
    }

    public void setMcpg(double mcpg) {
        this.mcpg = mcpg;
    }

    public void setDir_mc(double dir_mc) {
        this.dir_mc = dir_mc;
    }

    public void setTot_mc(double tot_mc) {
        this.tot_mc = tot_mc;
    }

    public void setSt_amount(double st_amount) {
        this.st_amount = st_amount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainproduct2(String mainproduct2) {
        this.mainproduct2 = mainproduct2;
    }

    public void setPurity2(String purity2) {
        this.purity2 = purity2;
    }

    public void setNwt2(double nwt2) {
        this.nwt2 = nwt2;
    }

    public void setRate2(double rate2) {
        this.rate2 = rate2;
    }

    public void setW_per2(double w_per2) {
        this.w_per2 = w_per2;
    }

    public void setDir_w2(double dir_w2) {
        this.dir_w2 = dir_w2;
    }

    public void setTot_w2(double tot_w2) {
        this.tot_w2 = tot_w2;
    }

    public void setW_amount2(double w_amount2) {
        this.w_amount2 = w_amount2;
    }

    public void setMcpg2(double mcpg2) {
        this.mcpg2 = mcpg2;
    }

    public void setDir_mc2(double dir_mc2) {
        this.dir_mc2 = dir_mc2;
    }

    public void setTot_mc2(double tot_mc2) {
        this.tot_mc2 = tot_mc2;
    }

    public void setSm_name(String sm_name) {
        this.sm_name = sm_name;
    }

    public void setSb_id(int sb_id) {
        this.sb_id = sb_id;
    }

    public void setIs_pc(int is_pc) {
        this.is_pc = is_pc;
    }

    public void setHm_amount(double hm_amount) {
        this.hm_amount = hm_amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Takes any string; nothing here parses it or checks it against discount.
     */
    public void setDisc_per(String disc_per) {
        this.disc_per = disc_per;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    /**
     * A new percentage leaves gst_amount and net_amount as they were, so the caller must set those
     * too.
     */
    public void setGst_per(double gst_per) {
        this.gst_per = gst_per;
    }

    public void setGst_amount(double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }

    public void setActual_net_amount(double actual_net_amount) {
        // Kept apart from net_amount, and neither setter changes the other.
        this.actual_net_amount = actual_net_amount;
    }

    public String getStone_info() {
        return stone_info;
    }

    public void setStone_info(String stone_info) {
        this.stone_info = stone_info;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setIs_tray(int is_tray) {
        this.is_tray = is_tray;
    }

    public void setIgst_amount(double igst_amount) {
        // igst_amount is stored separately from gst_amount and is not added into net_amount here.
        this.igst_amount = igst_amount;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

}
