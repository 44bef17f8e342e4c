/*
 * Read-only summary of a user: branch number as an int, username, hint and six int flags (admin,
 * tagging, billing, accounts, est_main, est). Only the constructor sets the fields and only
 * getters follow, so a change means building a new instance.
 */
package pojo;

public class UserInfo {

    private int br_code;
    private String username;
    private String hint;
    private int admin;
    private int tagging;
    private int billing;
    private int accounts;
    private int est_main;
    private int est;

    /**
     * Takes the nine values in field order; the six flag ints are stored with no check on range.
     */
    public UserInfo(int br_code, String username, String hint, int admin, int tagging, int billing, int accounts, int est_main, int est) {
        this.br_code = br_code;
        this.username = username;
        this.hint = hint;
        this.admin = admin;
        this.tagging = tagging;
        this.billing = billing;
        this.accounts = accounts;
        this.est_main = est_main;
        this.est = est;
    }

    public int getBr_code() {
        return br_code;
    }

    public String getUsername() {
        return username;
    }

    public String getHint() {
        return hint;
    }

    public int getAdmin() {
        return admin;
    }

    public int getTagging() {
        return tagging;
    }

    public int getBilling() {
        return billing;
    }

    public int getAccounts() {
        return accounts;
    }

    public int getEst_main() {
        return est_main;
    }

    public int getEst() {
        return est;
    }

}
