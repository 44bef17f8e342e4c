/*
 * Carries one line of data for an export: date, voucher type, bill number, party address, ledger
 * name, amount and dr_cr, plus item name, quantity, rate, uom and item amount. All fourteen values
 * are set once in the constructor and only read afterwards, because the class has no setters.
 */
package pojo.report;

import java.sql.Date;

public class TallyExporter {
    
    private Date trans_date;
    private String type_name;
    private String billno;
    private String address;
    /**
     * A String here, whereas Customer keeps pincode as an int, so a value copied between the two
     * needs a conversion.
     */
    private String pincode;
    private String ledger_name;
    private double ledger_amount;
    /**
     * A free-form String; nothing in this class checks or limits its value.
     */
    private String dr_cr;
    private String item_name;
    private int quantity;
    private double item_rate;
    private String uom;
    private double item_amount;
    private String change_mode;

    /**
     * Takes all fields positionally. Many neighbouring parameters are Strings (address, pincode,
     * ledger_name) or doubles, so an argument-order mistake still compiles.
     */
    public TallyExporter(Date trans_date, String type_name, String billno, String address, String pincode, String ledger_name, double ledger_amount, String dr_cr, String item_name, int quantity, double item_rate, String uom, double item_amount, String change_mode) {
        this.trans_date = trans_date;
        this.type_name = type_name;
        this.billno = billno;
        this.address = address;
        this.pincode = pincode;
        this.ledger_name = ledger_name;
        this.ledger_amount = ledger_amount;
        this.dr_cr = dr_cr;
        this.item_name = item_name;
        this.quantity = quantity;
        this.item_rate = item_rate;
        this.uom = uom;
        this.item_amount = item_amount;
        this.change_mode = change_mode;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getType_name() {
        return type_name;
    }

    public String getBillno() {
        return billno;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLedger_name() {
        return ledger_name;
    }

    public double getLedger_amount() {
        return ledger_amount;
    }

    public String getDr_cr() {
        return dr_cr;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getItem_rate() {
        return item_rate;
    }

    public String getUom() {
        return uom;
    }

    public double getItem_amount() {
        return item_amount;
    }

    public String getChange_mode() {
        return change_mode;
    }
    
    
    
}
