/*
 * Holds a user's login data and role flags and renders itself as a parenthesized value tuple.
 * Three constructors fill different subsets, and setters allow every field to change later.
 * toString escapes username and hint through quote, passes the password through
 * JewelTalkUtils.encrypt and adds three JewelTalkUtils.timeNow values, so separate calls can give
 * different text.
 */
package pojo;

import com.logics.JewelTalkUtils;

public class User {

    private String username;
    private String password;
    private String hint;
    private int admin;
    private int accounts;
    private int staff;
    private String status;
    private int branch_id;

    /**
     * Fills only username and branch_id; password, hint and status stay null and the three flags
     * 0.
     */
    public User(String username, int branch_id) {
        this.username = username;
        this.branch_id = branch_id;
    }

    /**
     * Leaves status null and branch_id 0.
     */
    public User(String username, String password, String hint, int admin, int accounts, int staff) {
        this.username = username;
        this.password = password;
        this.hint = hint;
        this.admin = admin;
        this.accounts = accounts;
        this.staff = staff;
    }

    public User(String username, String password, String hint, int admin, int accounts, int staff, String status, int branch_id) {
        this.username = username;
        this.password = password;
        this.hint = hint;
        this.admin = admin;
        this.accounts = accounts;
        this.staff = staff;
        this.status = status;
        this.branch_id = branch_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getAccounts() {
        return accounts;
    }

    public void setAccounts(int accounts) {
        this.accounts = accounts;
    }

    public int getStaff() {
        return staff;
    }

    public void setStaff(int staff) {
        this.staff = staff;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    @Override
    public String toString() {
        // Tuple order: a constant 1, username, encrypted password, hint, admin, accounts, staff,
        // three timeNow values, status, branch_id; text parts sit in single quotes and numbers do
        // not.
        return "(1,"
                + "'" + quote(username) + "', "
                + "'" + JewelTalkUtils.encrypt(password) + "', "
                + "'" + quote(hint) + "', "
                + admin + ", "
                + accounts + ", "
                + staff + ","
                + "'" + JewelTalkUtils.timeNow() + "', "
                + "'" + JewelTalkUtils.timeNow() + "', "
                + "'" + JewelTalkUtils.timeNow() + "', "
                + "'" + status + "', "
                + branch_id
                + ")";
    }

    /**
     * Doubles each backslash and each single quote so the text can sit between single quotes, e.g.
     * it's\x becomes it''s\\x; a null input returns null.
     */
    private static String quote(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

}
