/*
 * Carries one tray entry with an added side and a minus side, each a pcs count plus gwt, swt and
 * nwt, tagged with a tray id, counter, product names, status and size. Values are set only through
 * the two constructors and read through getters. Nothing here nets the added side against the
 * minus side or totals several entries.
 */
package pojo.soft;

import java.sql.Date;

public class TagTrag {
    private int id,tray_id;
    private Date trans_date;
    private String counter,mainproduct,product_name;
    private int adding_pcs;
    private double adding_gwt,adding_swt,adding_nwt;
    private int minus_pcs;
    private double minus_gwt,minus_swt,minus_nwt;
    private String status,size;
    private int type;

    /**
     * Full form, for an entry that already has an id and a date. The trans_date reference is
     * stored as passed, so if the caller later changes that java.sql.Date object, the change shows
     * through getTrans_date.
     */
    public TagTrag(int id, int tray_id, Date trans_date, String counter, String mainproduct, String product_name, int adding_pcs, double adding_gwt, double adding_swt, double adding_nwt, int minus_pcs, double minus_gwt, double minus_swt, double minus_nwt, String status, String size) {
        this.id = id;
        this.tray_id = tray_id;
        this.trans_date = trans_date;
        this.counter = counter;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.adding_pcs = adding_pcs;
        this.adding_gwt = adding_gwt;
        this.adding_swt = adding_swt;
        this.adding_nwt = adding_nwt;
        this.minus_pcs = minus_pcs;
        this.minus_gwt = minus_gwt;
        this.minus_swt = minus_swt;
        this.minus_nwt = minus_nwt;
        this.status = status;
        this.size = size;
    }

    /**
     * Form for an addition only: id stays 0, trans_date, status and size stay null, and every
     * minus_ field stays 0. So getMinus_pcs and the other minus getters return zero, and
     * getTrans_date returns null, for objects built this way.
     */
    public TagTrag(int tray_id, String counter, String mainproduct, String product_name, int adding_pcs, double adding_gwt, double adding_swt, double adding_nwt) {
        this.tray_id = tray_id;
        this.counter = counter;
        this.mainproduct = mainproduct;
        this.product_name = product_name;
        this.adding_pcs = adding_pcs;
        this.adding_gwt = adding_gwt;
        this.adding_swt = adding_swt;
        this.adding_nwt = adding_nwt;
    }

    public int getId() {
        return id;
    }

    public int getTray_id() {
        return tray_id;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getCounter() {
        return counter;
    }

    public String getMainproduct() {
        return mainproduct;
    }

    public String getProduct_name() {
        return product_name;
    }

    public int getAdding_pcs() {
        return adding_pcs;
    }

    public double getAdding_gwt() {
        return adding_gwt;
    }

    public double getAdding_swt() {
        return adding_swt;
    }

    public double getAdding_nwt() {
        return adding_nwt;
    }

    public int getMinus_pcs() {
        return minus_pcs;
    }

    public double getMinus_gwt() {
        return minus_gwt;
    }

    public double getMinus_swt() {
        return minus_swt;
    }

    public double getMinus_nwt() {
        return minus_nwt;
    }

    public String getStatus() {
        return status;
    }

    public String getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
    
    
}
