/*
 * Bundles one member's plan name, card number, member id, name and phone number as a read-only
 * lookup result set by the constructor. The phone is kept as a String, so leading zeros or symbols
 * survive.
 */
package pojo.soft;

public class SchemeGetMemberId {
    private String plan_name;
    private int card_no,memberId;
    private String name,phoneNumber;

    public SchemeGetMemberId(String plan_name, int card_no, int memberId, String name, String phoneNumber) {
        this.plan_name = plan_name;
        this.card_no = card_no;
        this.memberId = memberId;
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public int getCard_no() {
        return card_no;
    }

    public int getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
