/*
 * Holds one branch's bill settings: integer settings for printing, discounts, rates and locks, a
 * flat rate, the otp_sms_api and otp_mobile strings, and the branch's contact and tax details. A
 * single 31-argument constructor sets every field. There are no setters, so the settings are fixed
 * once built, and a change means building a new object.
 */
package pojo.soft;

public class SalebillSettings {
    /**
     * These and the other int settings are passed through without range checks, so any int value,
     * including a negative one, is kept as given.
     */
    private int get_wastages,print_stone_style,bill_print_show,est_print_show;
    private int stone_less,show_dia,zero_discount,va_discount,
        mc_discount,emp_discount,admin_discount;
    private int rate_status,rate_update,offer,is_pc;
    /**
     * flat_rate is the only double and is stored as given, with no rounding.
     */
    private double flat_rate; private String otp_sms_api,otp_mobile;
    /**
     * pincode and the phone numbers are Strings, so leading zeros and spaces are kept as given.
     */
    private String branch_code,branch_name,phone1,phone2,gstin,pan_id,address,pincode,dist,state,greetings;
    /**
     * Declared last and passed last, after all thirteen Strings rather than alongside the other
     * ints.
     */
    private int lock_nettotal,lock_phoneno;

    /**
     * Argument order is fifteen ints, then flat_rate, then the thirteen Strings from otp_sms_api
     * to greetings, then lock_nettotal and lock_phoneno. With so many same-typed neighbours,
     * swapping two ints such as va_discount and mc_discount, or phone1 and phone2, compiles and
     * silently stores the wrong value.
     */
    public SalebillSettings(int get_wastages, int print_stone_style, int bill_print_show, int est_print_show, 
        int stone_less, int show_dia, int zero_discount, int va_discount, 
        int mc_discount, int emp_discount, int admin_discount,int rate_status, 
        int rate_update, int offer, int is_pc, double flat_rate, 
        String otp_sms_api, String otp_mobile, String branch_code, String branch_name, String phone1, 
        String phone2, String gstin, String pan_id, String address,String pincode,
        String dist,String state,String greetings, int lock_nettotal, int lock_phoneno) {
        this.get_wastages = get_wastages;
        this.print_stone_style = print_stone_style;
        this.bill_print_show = bill_print_show;
        this.est_print_show = est_print_show;
        this.stone_less = stone_less;
        this.show_dia = show_dia;
        this.zero_discount = zero_discount;
        this.va_discount = va_discount;
        this.mc_discount = mc_discount;
        this.emp_discount = emp_discount;
        this.admin_discount = admin_discount;
        this.rate_status = rate_status;
        this.rate_update = rate_update;
        this.offer = offer;
        this.is_pc = is_pc;
        this.flat_rate = flat_rate;
        this.otp_sms_api = otp_sms_api;
        this.otp_mobile = otp_mobile;
        this.branch_code = branch_code;
        this.branch_name = branch_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.gstin = gstin;
        this.pan_id = pan_id;
        this.address = address;
        this.pincode = pincode;
        this.dist = dist;
        this.state = state;
        this.greetings = greetings;
        this.lock_nettotal = lock_nettotal;
        this.lock_phoneno = lock_phoneno;
    }

    public int getGet_wastages() {
        return get_wastages;
    }

    public int getPrint_stone_style() {
        return print_stone_style;
    }

    public int getBill_print_show() {
        return bill_print_show;
    }

    public int getEst_print_show() {
        return est_print_show;
    }

    public int getStone_less() {
        return stone_less;
    }

    public int getShow_dia() {
        return show_dia;
    }

    public int getZero_discount() {
        return zero_discount;
    }

    public int getVa_discount() {
        return va_discount;
    }

    public int getMc_discount() {
        return mc_discount;
    }

    public int getEmp_discount() {
        return emp_discount;
    }

    public int getAdmin_discount() {
        return admin_discount;
    }

    public int getRate_status() {
        return rate_status;
    }

    public int getRate_update() {
        return rate_update;
    }

    public int getOffer() {
        return offer;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public double getFlat_rate() {
        return flat_rate;
    }

    /**
     * Returned exactly as stored; this class neither checks nor formats it.
     */
    public String getOtp_sms_api() {
        return otp_sms_api;
    }

    public String getOtp_mobile() {
        return otp_mobile;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getGstin() {
        return gstin;
    }

    public String getPan_id() {
        return pan_id;
    }

    public String getAddress() {
        return address;
    }

    public String getPincode() {
        return pincode;
    }

    public String getDist() {
        return dist;
    }

    public String getState() {
        return state;
    }

    public String getGreetings() {
        return greetings;
    }

    public int getLock_nettotal() {
        return lock_nettotal;
    }

    public int getLock_phoneno() {
        return lock_phoneno;
    }

    
    
}
