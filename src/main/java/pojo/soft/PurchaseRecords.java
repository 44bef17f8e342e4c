/*
 * Holds one line of a purchase: product identity strings, a piece count, sixteen weight and money
 * figures, and the two flags mc_gwt and mc_kg. A single constructor sets all 24 fields
 * positionally. There are no setters, so a record is fixed once built.
 */
package pojo.soft;

public class PurchaseRecords {
    private String mainproduct,product_name,model_name,hsn_code,description;
    private int pcs;
    /**
     * Each double is stored as passed and none is derived from another here. total_mc, gst_amount,
     * net_amount and the rest are only as consistent as the caller made them.
     */
    private double gwt,swt,dia,nwt,tounch,fwt,rate,mcpg,total_mc,
        st_amount,amount,round_off,tax_amount,gst_per,gst_amount,net_amount;
    /**
     * Two independent booleans; nothing here stops both from being true or both false.
     */
    private boolean mc_gwt,mc_kg;

    /**
     * Arguments run in this order: the five strings, then pcs, then the sixteen doubles in field
     * order, then mc_gwt and mc_kg. Because the doubles and the two booleans are positional and
     * share types, swapping mcpg and total_mc, or the two flags, compiles but stores wrong values.
     */
    public PurchaseRecords(String mainproduct, String product_name, String model_name, String hsn_code, String description, 
        int pcs, double gwt, double swt, double dia, double nwt, double tounch, double fwt, double rate, 
        double mcpg, double total_mc, double st_amount, double amount, double round_off, double tax_amount, 
        double gst_per, double gst_amount, double net_amount, boolean mc_gwt, boolean mc_kg) {
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.model_name = model_name;
        this.hsn_code = hsn_code;
        this.description = description;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.tounch = tounch;
        this.fwt = fwt;
        this.rate = rate;
        this.mcpg = mcpg;
        this.total_mc = total_mc;
        this.st_amount = st_amount;
        this.amount = amount;
        this.round_off = round_off;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.net_amount = net_amount;
        this.mc_gwt = mc_gwt;
        this.mc_kg = mc_kg;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public String getDescription() {
        return description;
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
        return tounch;
    }

    public double getFwt() {
        return fwt;
    }

    public double getRate() {
        return rate;
    }

    public double getMcpg() {
        return mcpg;
    }

    public double getTotal_mc() {
        return total_mc;
    }

    public double getSt_amount() {
        return st_amount;
    }

    public double getAmount() {
        return amount;
    }

    public double getRound_off() {
        return round_off;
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

    public double getNet_amount() {
        return net_amount;
    }

    public boolean isMc_gwt() {
        return mc_gwt;
    }

    public boolean isMc_kg() {
        return mc_kg;
    }

    

    
}
