/*
 * Holds one row of a daily sales report: bill, customer, item, weight, tax and payment values
 * fixed at construction, plus two observable string properties, filter1 and filter2, that a JavaFX
 * view can bind to for grouping or filtering rows. formatFilter1 derives filter1 from a
 * transaction date and a mode, reading fn_year in one mode, and writes it through setFilter1. The
 * gold and silver weight getters are not plain reads: on every call each one recomputes its value
 * from mainproduct and gwt or nwt and stores the result back in its field. Apart from the two
 * filters, which can also be set through their property accessors, no field has a setter.
 */
package pojo.report;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class DailySales {

    /**
     * Observable so a table or filter can bind to them; the no-argument constructor starts both as
     * empty strings.
     */
    private StringProperty filter1;
    private StringProperty filter2;

    /**
     * Read by formatFilter1 in FN_YEAR mode; if it is null there, setFilter1 rejects it and that
     * call throws IllegalArgumentException.
     */
    private String fn_year;
    private String bill_category;
    private Date trans_date;
    private int billno;
    private String cust_name;
    private String gst_or_phone;
    private String mainproduct;
    private String tagno;
    private String product_name;
    private String hsn_code;
    private String purity;
    private String huid;
    private String counter;
    private String sm_name;
    private int pcs;
    private double gwt;
    private double swt;
    private double dia;
    private double nwt;
    /**
     * The constructor's values for gold_wt, gold_nwt and silver_wt are overwritten on every getter
     * call, so a value passed in is never returned as given.
     */
    private double gold_wt;
    private double gold_nwt;
    private double silver_wt;
    private double w_per;
    private double mcpg;
    private double dir_mc;
    private double disc_per;
    private double discount;
    private double tax_amount;
    private double gst_per;
    private double gst_amount;
    private double igst_amount;
    private double net_amount;
    private double cash;
    private double card;
    private double transfer;
    private double cheque;
    private double due;
    private double advance;
    private double scheme;
    private double cash_return;
    private double metal_amount;

    /**
     * Every field except the two filters keeps its Java default, so mainproduct is null and the
     * gold and silver getters throw NullPointerException on an instance built this way.
     */
    public DailySales() {
        filter1 = new SimpleStringProperty("");
        filter2 = new SimpleStringProperty("");
    }

    /**
     * Parameter order differs from the field declarations: gold_wt, gold_nwt and silver_wt come
     * last, after metal_amount, so positional callers must follow this list and not the fields. A
     * null filter1 or filter2 is accepted here, unlike in setFilter1.
     */
    public DailySales(String filter1, String filter2, String fn_year, String bill_category, Date trans_date, int billno, String cust_name, String gst_or_phone, String mainproduct, String tagno, String product_name, String hsn_code, String purity, String huid, String counter, String sm_name, int pcs, double gwt, double swt, double dia, double nwt, double w_per, double mcpg, double dir_mc, double disc_per, double discount, double tax_amount, double gst_per, double gst_amount, double igst_amount, double net_amount, double cash, double card, double transfer, double cheque, double due, double advance, double scheme, double cash_return, double metal_amount, double gold_wt, double gold_nwt, double silver_wt) {
        super();
        this.filter1 = new SimpleStringProperty(filter1);
        this.filter2 = new SimpleStringProperty(filter2);
        this.fn_year = fn_year;
        this.bill_category = bill_category;
        this.trans_date = trans_date;
        this.billno = billno;
        this.cust_name = cust_name;
        this.gst_or_phone = gst_or_phone;
        this.mainproduct = mainproduct;
        this.tagno = tagno;
        this.product_name = product_name;
        this.hsn_code = hsn_code;
        this.purity = purity;
        this.huid = huid;
        this.counter = counter;
        this.sm_name = sm_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.w_per = w_per;
        this.mcpg = mcpg;
        this.dir_mc = dir_mc;
        this.disc_per = disc_per;
        this.discount = discount;
        this.tax_amount = tax_amount;
        this.gst_per = gst_per;
        this.gst_amount = gst_amount;
        this.igst_amount = igst_amount;
        this.net_amount = net_amount;
        this.cash = cash;
        this.card = card;
        this.transfer = transfer;
        this.cheque = cheque;
        this.due = due;
        this.advance = advance;
        this.scheme = scheme;
        this.cash_return = cash_return;
        this.metal_amount = metal_amount;
        this.gold_wt = gold_wt;
        this.gold_nwt = gold_nwt;
        this.silver_wt = silver_wt;
    }


    /**
     * Returns the live property, so a binding or a direct set on it does not go through the null
     * check in setFilter1.
     */
    public StringProperty filter1Property() {
        return filter1;
    }

    public StringProperty filter2Property() {
        return filter2;
    }

    public String getFilter1() {
        return filter1.get();
    }

    public String getFilter2() {
        return filter2.get();
    }

    /**
     * An empty string is stored as given; only null is rejected.
     */
    public void setFilter1(String filter1) {
        if (filter1 != null) {
            this.filter1.set(filter1);
        } else {
            throw new IllegalArgumentException("fn_year cannot be null");
        }
    }


    /**
     * Sets filter1 to a grouping key for trDate and returns it. "MONTH" gives month-year, so 7
     * March yields "03-" plus the four-digit year. "DATE" gives day-month-year, so the same day
     * yields "07-03-" plus the year. "FN_YEAR" copies fn_year, and any other mode is stored as
     * given. Matching is exact and case-sensitive.
     */
    public String formatFilter1(String mode, Date trDate) {
        DateTimeFormatter month_formatter = DateTimeFormatter.ofPattern("MM-yyyy");
        DateTimeFormatter date_formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // A null date fails before mode is looked at, even in modes that never use the date.
        if (trDate == null) {
            throw new NullPointerException("Transaction date is null!");
        }
        LocalDate localDate = trDate.toLocalDate();
        if ("MONTH".equals(mode)) {
            setFilter1(localDate.format(month_formatter));
        } else if ("DATE".equals(mode)) {
            setFilter1(localDate.format(date_formatter));
        } else if ("FN_YEAR".equals(mode)) {
            // A null fn_year makes setFilter1 throw IllegalArgumentException.
            setFilter1(getFn_year());
        } else {
            // A null mode reaches this branch and also throws IllegalArgumentException.
            setFilter1(mode);
        }
        // Reads back through the property, so the returned string is exactly the value just
        // stored.
        return getFilter1();

    }


    public String getFn_year() {
        return fn_year;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getBill_category() {
        return bill_category;
    }

    public int getBillno() {
        return billno;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getGst_or_phone() {
        return gst_or_phone;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getTagno() {
        return tagno;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public String getPurity() {
        return purity;
    }

    public String getHuid() {
        return huid;
    }

    public String getCounter() {
        return counter;
    }

    public String getSm_name() {
        return sm_name;
    }

    public int getPcs() {
        return pcs;
    }

    public double getGwt() {
        return gwt;
    }


    /**
     * Case-sensitive substring test on mainproduct: "GOLD" or "ROSE GOLD" with gwt 10.5 returns
     * 10.5, while "Gold" or "SILVER" returns 0.
     */
    public double getGold_wt() {
        if (this.getMainproduct().contains("GOLD")) {
            gold_wt = this.getGwt();
        } else {
            gold_wt = 0;
        }
        return gold_wt;
    }

    /**
     * Same test as getGold_wt but copies nwt, so a GOLD row with gwt 10.5 and nwt 9.8 gives 9.8
     * here and 10.5 from getGold_wt.
     */
    public double getGold_nwt() {
        if (this.getMainproduct().contains("GOLD")) {
            gold_nwt = this.getNwt();
        } else {
            gold_nwt = 0;
        }
        return gold_nwt;
    }

    /**
     * Uses gwt. A mainproduct containing both GOLD and SILVER has its gwt counted by both
     * getGold_wt and getSilver_wt.
     */
    public double getSilver_wt() {
        if (this.getMainproduct().contains("SILVER")) {
            silver_wt = this.getGwt();
        } else {
            silver_wt = 0;
        }
        return silver_wt;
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

    public double getMcpg() {
        return mcpg;
    }

    public double getDir_mc() {
        return dir_mc;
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

    public double getCash() {
        return cash;
    }

    public double getCard() {
        return card;
    }

    public double getTransfer() {
        return transfer;
    }

    public double getCheque() {
        return cheque;
    }

    public double getDue() {
        return due;
    }

    public double getAdvance() {
        return advance;
    }

    public double getScheme() {
        return scheme;
    }

    public double getCash_return() {
        return cash_return;
    }

    public double getMetal_amount() {
        return metal_amount;
    }


}
