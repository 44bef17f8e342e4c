/*
 * Holds one bank account record: identifiers, a sort position and a visibility flag. Everything is
 * set once in the constructor and then only read.
 */
package pojo.soft;

/**
 * No setters, so a change to a record means building a new instance.
 */
public class Banks {
    
    private int id;
    private String bank_name;
    private String account_number;
    private String ifsc_number;
    private String branch_name;
    private int sort;
    private boolean visible;
            
    /**
     * Every field is required; the account and IFSC values are kept as Strings, as passed.
     */
    public Banks(int id, String bank_name, String account_number, String ifsc_number, String branch_name, int sort, boolean visible) {
        this.id = id;
        this.bank_name = bank_name;
        this.account_number = account_number;
        this.ifsc_number = ifsc_number;
        this.branch_name = branch_name;
        this.sort = sort;
        this.visible = visible;
    }

    public int getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getIfsc_number() {
        return ifsc_number;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public int getSort() {
        return sort;
    }

    public boolean isVisible() {
        return visible;
    }
    
}
