/*
 * Holds one row of weights and tax figures keyed by hsnc and type, either per bill with a date or
 * as a grouped row without one. Unlike the other report rows here, every field has a public
 * setter, so a row built by the shorter constructor can be filled in afterwards. Values are stored
 * as given, and nothing ties taxable, cgst, sgst and igst to net_amount.
 */
package pojo.report;

import java.sql.Date;

public class SalesHsn {

    private Date trans_date;
    private String billno;
    private double gwt;
    private double swt;
    private double dia;
    private double gold_wt;
    private double silver_wt;
    private double plt_wt;
    private String hsnc;
    private double gst_per;
    private String type;
    private double taxable;
    private double cgst;
    private double sgst;
    private double igst;
    private double net_amount;
   
    /**
     * Sixteen arguments, one per field, so this form leaves no field at its default.
     */
    public SalesHsn(Date trans_date, String billno, double gwt, double swt, double dia, double gold_wt, double silver_wt, double plt_wt, String hsnc, double gst_per, String type, double taxable, double cgst, double sgst, double igst, double net_amount) {
        this.trans_date = trans_date;
        this.billno = billno;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.plt_wt = plt_wt;
        this.hsnc = hsnc;
        this.gst_per = gst_per;
        this.type = type;
        this.taxable = taxable;
        this.cgst = cgst;
        this.sgst = sgst;
        this.igst = igst;
        this.net_amount = net_amount;
       
    }

    /**
     * The argument order differs from the fields: type comes before hsnc. There is no trans_date,
     * billno or gst_per, so these stay null, null and 0.0 until a setter is called. Passing the
     * two Strings in the wrong order still compiles, because both are String.
     */
    public SalesHsn(String type, String hsnc, double gwt, double swt, double dia, double gold_wt, double silver_wt, double plt_wt, double taxable, double cgst, double sgst, double igst, double net_amount) {
        this.type = type;
        this.hsnc = hsnc;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.gold_wt = gold_wt;
        this.silver_wt = silver_wt;
        this.plt_wt = plt_wt;
        this.hsnc = hsnc;
        this.taxable = taxable;
        this.cgst = cgst;
        this.sgst = sgst;
        this.igst = igst;
        this.net_amount = net_amount;
    }
    
    /**
     * Null for rows from the thirteen-argument constructor until setTrans_date is called.
     */
    public Date getTrans_date() {
        return trans_date;
    }

    public String getBillno() {
        return billno;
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

    public double getGold_wt() {
        return gold_wt;
    }

    public double getSilver_wt() {
        return silver_wt;
    }

    public double getPlt_wt() {
        return plt_wt;
    }

    public String getHsnc() {
        return hsnc;
    }

    /**
     * Returns 0.0 on rows from the thirteen-argument constructor unless setGst_per ran, and that
     * cannot be told apart from a real zero rate.
     */
    public double getGst_per() {
        return gst_per;
    }

    public String getType() {
        return type;
    }

    public double getTaxable() {
        return taxable;
    }

    public double getCgst() {
        return cgst;
    }

    public double getSgst() {
        return sgst;
    }

    public double getIgst() {
        return igst;
    }

    public double getNet_amount() {
        return net_amount;
    }

    /**
     * Setters store values without checks. setTrans_date keeps the caller's Date object, so later
     * changes to it show through getTrans_date.
     */
    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public void setBillno(String billno) {
        this.billno = billno;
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

    public void setGold_wt(double gold_wt) {
        this.gold_wt = gold_wt;
    }

    public void setSilver_wt(double silver_wt) {
        this.silver_wt = silver_wt;
    }

    public void setPlt_wt(double plt_wt) {
        this.plt_wt = plt_wt;
    }

    public void setHsnc(String hsnc) {
        this.hsnc = hsnc;
    }

    public void setGst_per(double gst_per) {
        this.gst_per = gst_per;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTaxable(double taxable) {
        this.taxable = taxable;
    }

    public void setCgst(double cgst) {
        this.cgst = cgst;
    }

    public void setSgst(double sgst) {
        this.sgst = sgst;
    }

    public void setIgst(double igst) {
        this.igst = igst;
    }

    public void setNet_amount(double net_amount) {
        this.net_amount = net_amount;
    }
    
    
}
