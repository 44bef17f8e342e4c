/*
 * Holds one stock row in a single class shared by many layouts: ten constructors each fill a
 * different subset of columns and leave the others at 0, 0.0 or null. Most getters return stored
 * values, but getBoxs and getBalance recompute from pcs, dcount and bsize on every call, so the
 * boxs and balance fields that constructors and setters write are never read back. The tray_*
 * fields are filled only by their own constructor and setters, and details only by its setter.
 */
package pojo.report;

import java.sql.Date;

public class StockData {

    /**
     * Stored and returned by reference, so mutating the java.sql.Date passed in or handed out
     * alters this row.
     */
    private Date trans_date;
    private String tag_id, sort_name, details, description, main_product, category_name, product_name, model_name, purity_name, main_counter, counter_name, dealer_name, style_name;
    /**
     * tray_pcs is kept apart from pcs; getBoxs and getBalance use pcs only, so tray counts never
     * affect them.
     */
    private int qty, pcs, dcount, bsize, boxs, balance, sort, tray_pcs;  
    private double gwt, swt, dia, nwt, rate, tounch, amount, tray_gwt, tray_swt, tray_nwt;

    /**
     * Fills the tag, dealer_name and four numbers only; dcount and bsize stay 0, so getBoxs
     * returns 0 and getBalance equals pcs.
     */
    public StockData(Date trans_date, String tag_id, String dealer_name, int pcs, double gwt, double nwt, double amount) {
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.dealer_name = dealer_name;
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.amount = amount;
    }

    /**
     * Only pcs and three doubles are set; every text field and trans_date stay null, so their
     * getters return null.
     */
    public StockData(int pcs, double gwt, double nwt, double amount) {
        this.pcs = pcs;
        this.gwt = gwt;
        this.nwt = nwt;
        this.amount = amount;
    }

    /**
     * Adds main_product, qty and swt to the numbers-only form; getBalance again equals pcs because
     * dcount and bsize are not set.
     */
    public StockData(String main_product, int qty, int pcs, double gwt, double swt, double nwt, double amount) {
        this.main_product = main_product;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.nwt = nwt;
        this.amount = amount;
    }

    /**
     * Takes its leading Strings as sort_name, main_product, description, while the constructor
     * that also takes qty expects main_product, sort_name, description; swapped Strings still
     * compile, so the order must match each declaration. The bsize set here drives getBoxs and
     * getBalance.
     */
    public StockData(String sort_name, String main_product, String description, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount, int dcount, int bsize, int boxs, int sort) {
        this.sort_name = sort_name;
        this.main_product = main_product;
        this.description = description;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
        this.boxs = boxs;
        this.sort = sort;
    }

    /**
     * Fills only tag, naming and tray_* fields; pcs, gwt, swt and nwt stay 0, so tray values must
     * be read with the tray getters.
     */
    public StockData(String tag_id, String sort_name, String main_product, String description, int tray_pcs, double tray_gwt, double tray_swt, double tray_nwt){
        this.tag_id = tag_id;
        this.sort_name = sort_name;
        this.main_product = main_product;
        this.description = description;
        this.tray_pcs = tray_pcs;
        this.tray_gwt = tray_gwt;
        this.tray_swt = tray_swt;
        this.tray_nwt = tray_nwt;
    }
    
    /**
     * Same columns as the sort_name-first constructor plus trans_date and tag_id; qty stays 0.
     */
    public StockData(Date trans_date, String tag_id, String sort_name, String main_product, String description, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount, int dcount, int bsize, int boxs, int sort) {
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.sort_name = sort_name;
        this.main_product = main_product;
        this.description = description;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
        this.boxs = boxs;
        this.sort = sort;
    }

    /**
     * Takes qty in addition to pcs, so it has one more int than the sort_name-first form and
     * cannot be picked by mistake for it, though its three leading Strings can still be swapped.
     */
    public StockData(String main_product, String sort_name, String description, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount, int dcount, int bsize, int boxs, int sort) {
        this.main_product = main_product;
        this.sort_name = sort_name;
        this.description = description;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
        this.boxs = boxs;
        this.sort = sort;
    }

    /**
     * The only constructor that sets style_name; dcount, bsize and sort stay 0, so getBoxs returns
     * 0 and getBalance returns pcs.
     */
    public StockData(Date trans_date, String tag_id, String main_product, String sort_name, String description, String purity_name, String main_counter,String style_name, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double amount) {
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.main_product = main_product;
        this.main_counter = main_counter;
        this.sort_name = sort_name;
        this.description = description;
        this.purity_name = purity_name;
        this.style_name = style_name;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.amount = amount;
    }
    
    /**
     * Full row without sort_name, description and style_name, which stay null, and without
     * balance, which stays 0.
     */
    public StockData(Date trans_date, String tag_id, String main_product, String category_name, String product_name, String model_name, String purity_name, String main_counter, String counter_name, String dealer_name, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double tounch, double amount, int dcount, int bsize, int boxs, int sort) {
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.main_product = main_product;
        this.category_name = category_name;
        this.product_name = product_name;
        this.model_name = model_name;
        this.purity_name = purity_name;
        this.main_counter = main_counter;
        this.counter_name = counter_name;
        this.dealer_name = dealer_name;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.tounch = tounch;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
        this.boxs = boxs;
        this.sort = sort;
    }

    /**
     * Adds sort_name and a balance argument to the previous constructor; that balance is stored,
     * but getBalance recomputes instead of returning it, so the passed value never comes back
     * through the getter.
     */
    public StockData(Date trans_date, String tag_id, String sort_name, String main_product, String category_name, String product_name, String model_name, String purity_name, String main_counter, String counter_name, String dealer_name, int qty, int pcs, double gwt, double swt, double dia, double nwt, double rate, double tounch, double amount, int dcount, int bsize, int boxs, int balance, int sort) {
        this.trans_date = trans_date;
        this.tag_id = tag_id;
        this.sort_name = sort_name;
        this.main_product = main_product;
        this.category_name = category_name;
        this.product_name = product_name;
        this.model_name = model_name;
        this.purity_name = purity_name;
        this.main_counter = main_counter;
        this.counter_name = counter_name;
        this.dealer_name = dealer_name;
        this.qty = qty;
        this.pcs = pcs;
        this.gwt = gwt;
        this.swt = swt;
        this.dia = dia;
        this.nwt = nwt;
        this.rate = rate;
        this.tounch = tounch;
        this.amount = amount;
        this.dcount = dcount;
        this.bsize = bsize;
        this.boxs = boxs;
        this.balance = balance;
        this.sort = sort;
    }

    public Date getTrans_date() {
        return trans_date;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getDescription() {
        return description;
    }

    public String getMain_product() {
        return main_product;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getPurity_name() {
        return purity_name;
    }

    public String getMain_counter() {
        return main_counter;
    }

    public String getCounter_name() {
        return counter_name;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getStyle_name() {
        return style_name;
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

    public double getTounch() {
        return tounch;
    }

    public double getAmount() {
        return amount;
    }

    public int getDcount() {
        return dcount;
    }

    public int getBsize() {
        return bsize;
    }

    // Number of full boxes from the pieces left after dcount; computed, not the stored field
    public int getBoxs() {
        // A bsize of 0 returns 0 here, avoiding integer division by zero, and getBalance then
        // reduces to pcs minus dcount.
        if (getBsize()==0) {
            return 0;
        }
        // Integer division truncates toward zero: pcs 25, dcount 3, bsize 10 gives (25 - 3) / 10 =
        // 2; if dcount exceeds pcs, say 2 and 5, the result is -3 / 10 = 0 rather than negative.
        return (getPcs()- getDcount()) / getBsize();
    }

    // Pieces left over after filling full boxes; computed, not the stored field
    public int getBalance() {
        // Continuing the example, 25 - 3 - 2 * 10 = 2 pieces left; with pcs 2, dcount 5 and bsize
        // 10 it gives 2 - 5 - 0 = -3, so the result can be negative.
        return getPcs() - getDcount()- getBoxs() * getBsize();
    }
    
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTrans_date(Date trans_date) {
        this.trans_date = trans_date;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public void setMain_product(String main_product) {
        this.main_product = main_product;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public void setPurity_name(String purity_name) {
        this.purity_name = purity_name;
    }

    public void setMain_counter(String main_counter) {
        this.main_counter = main_counter;
    }

    public void setCounter_name(String counter_name) {
        this.counter_name = counter_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public void setNwt(double nwt) {
        this.nwt = nwt;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setTounch(double tounch) {
        this.tounch = tounch;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Changes what getBoxs and getBalance return, as do setPcs and setBsize, since both are
     * recomputed on each call.
     */
    public void setDcount(int dcount) {
        this.dcount = dcount;
    }

    public void setBsize(int bsize) {
        this.bsize = bsize;
    }

    /**
     * The stored value is not what getBoxs returns, so setting it has no visible effect through
     * that getter.
     */
    public void setBoxs(int boxs) {
        this.boxs = boxs;
    }

    /**
     * Likewise kept only in the field; getBalance derives its result from pcs, dcount, bsize and
     * getBoxs.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getDetails() {
        return details;
    }

    /**
     * details has no constructor parameter, so this setter is the only way it becomes non-null.
     */
    public void setDetails(String details) {
        this.details = details;
    }

    public int getTray_pcs() {
        return tray_pcs;
    }

    public void setTray_pcs(int tray_pcs) {
        this.tray_pcs = tray_pcs;
    }

    public double getTray_gwt() {
        return tray_gwt;
    }

    public void setTray_gwt(double tray_gwt) {
        this.tray_gwt = tray_gwt;
    }

    public double getTray_swt() {
        return tray_swt;
    }

    public void setTray_swt(double tray_swt) {
        this.tray_swt = tray_swt;
    }

    public double getTray_nwt() {
        return tray_nwt;
    }

    public void setTray_nwt(double tray_nwt) {
        this.tray_nwt = tray_nwt;
    }
    
}
