/*
 * Holds one sold line exactly as passed in: tag and product text, int qty and pcs, double weight,
 * rate and charge values, and the amount, discount and tax figures ending in net_amount. The two
 * constructors differ only by three leading values, trans_date, billno and sm_name, which the
 * shorter one leaves null. Nothing is computed or checked between the values, so net_amount agrees
 * with amount, discount and the tax fields only if the caller made it so. There are no setters, so
 * a row cannot change after construction.
 */
package pojo.report;

import java.sql.Date;

public class SaleReport {

    /**
     * These three are set only by the 27-argument constructor, so code that may receive rows from
     * the 24-argument form must allow null here.
     */
    private Date trans_date;
    private String billno;
    private String sm_name;
    private String tag_id;
    private String mains;
    private String type;
    private String products;
    private int qty;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    private double rate;
    private double va_per;
    private double vaa;
    private double mcpg;
    private double mc;
    private double st_amount;
    private double amount;
    private double disc_per;
    private double discount;
    private double tax_amount;
    private double gst_per;
    private double gst_amount;
    private double igst_amount;
    private double net_amount;

    /**
     * Twenty-four arguments in the same order as the fields from tag_id on. Many are adjacent
     * doubles, so swapping two of them, such as gst_amount and igst_amount, still compiles and
     * goes unnoticed.
     */
    public SaleReport(String tag_id, String mains, String type, String products, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double va_per, double vaa, double mcpg, double mc, double st_amount, double amount, double disc_per, double discount, double tax_amount, double gst_per, double gst_amount, double igst_amount, double net_amount) {
        this.tag_id = tag_id;
        this.mains = mains;
        this.type = type;
        this.products = products;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.va_per = va_per;
        this.vaa = vaa;
        this.mcpg = mcpg;
        this.mc = mc;
        this.st_amount = st_amount;
        this.amount = amount;
        this.disc_per = disc_per;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Same as the shorter constructor with trans_date, billno and sm_name in front. The Date
     * reference is stored as given, so a caller that later changes that object also changes what
     * getTrans_date returns.
     */
    public SaleReport(Date trans_date, String billno, String sm_name, String tag_id, String mains, String type, String products, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double va_per, double vaa, double mcpg, double mc, double st_amount, double amount, double disc_per, double discount, double tax_amount, double gst_per, double gst_amount, double igst_amount, double net_amount) {
        this.trans_date = trans_date;
        this.billno = billno;
        this.sm_name = sm_name;
        this.tag_id = tag_id;
        this.mains = mains;
        this.type = type;
        this.products = products;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.va_per = va_per;
        this.vaa = vaa;
        this.mcpg = mcpg;
        this.mc = mc;
        this.st_amount = st_amount;
        this.amount = amount;
        this.disc_per = disc_per;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
    }

    /**
     * Returns the stored Date reference itself, so changes made through it are seen by every later
     * caller; it is null for rows built by the shorter constructor.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    public String getBillno() {
        return billno;
    }

    public String getSm_name() {
        return sm_name;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getMains() {
        return mains;
    }

    public String getType() {
        return type;
    }

    public String getProducts() {
        return products;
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

    public double getRate() {
        return rate;
    }

    public double getVa_per() {
        return va_per;
    }

    public double getVaa() {
        return vaa;
    }

    public double getMcpg() {
        return mcpg;
    }

    public double getMc() {
        return mc;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public double getAmount() {
        return amount;
    }

    public double getDisc_per() {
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
        return net_amount;
    }
}
