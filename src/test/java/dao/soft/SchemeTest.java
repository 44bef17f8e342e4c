/*
 * Checks savings plans, their members and instalments, the plan history and instalment imports
 * against the test database. The static block readies the database before setUp adds a main
 * product and a purity rated 6000, which the members and the claim rate use. addMember, collect
 * and deleteCollection call the stored procedures directly with the arguments the DAO passes.
 * drop, memberInfo, openHistory and plan go through the DAOs. Every test uses its own plan name,
 * member ids and phone numbers, so the tests can share one database in any order.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.call;
import static testsupport.TestDatabase.intValue;
import static testsupport.TestDatabase.update;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.Payment;
import pojo.soft.Scheme;
import pojo.soft.SchemeClaim;
import pojo.soft.SchemeCollection;
import pojo.soft.SchemeHistory;
import pojo.soft.SchemeImports;
import pojo.soft.SchemeMember;

import testsupport.TestDatabase;

/**
 * Plans, their members and instalments, the plan history and instalment imports.
 * Adding a member and saving or deleting an instalment through SchemeMemberDao ends in a name card
 * or passbook opened in a report viewer, so those steps call the DAO's procedures here with the
 * DAO's own arguments; everything else goes through the DAOs.
 */
class SchemeTest {

    static {
        // The static initializer runs when the class is initialized, before setUp and every test.
        TestDatabase.ready();
    }

    private static final String MP = "SCH GOLD", PURITY = "SCH 22K";
    /**
     * Instalments are dated one month apart, and DAY1 also serves as the member's join date.
     */
    private static final Date DAY1 = Date.valueOf("2024-09-02"), DAY2 = Date.valueOf("2024-10-02");

    @BeforeAll
    static void setUp() {
        int mp = MainproductDao.mainproductDao(1, 0, MP, "", 0);
        // This rate of 6000 is the claim rate that the claim test expects.
        update("INSERT INTO tb_purity (tb_mainproduct_id, purity, rate) VALUES (?, ?, 6000)", mp, PURITY);
    }

    @Test
    void planWithAUsedNameIsRefused() {
        // Key 1 creates a plan named SCH PLAN A with a limit of 50, 11 terms and 1000 a term, and
        // returns its id.
        int id = SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN A", 50, 11, 1000);
        assertTrue(id > 0);
        // Reusing an existing plan name returns 0 instead of an id.
        assertEquals(0, SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN A", 20, 10, 500));
        int other = SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN B", 20, 10, 500);
        // Key 2 renames plan B to A. The list check below shows each name still appears exactly
        // once.
        SchemeDao.saveSchemeDao(2, other, 1, "SCH PLAN A", 20, 10, 500);
        assertEquals(List.of("SCH PLAN A", "SCH PLAN B"), SchemeDao.schemeDaoTable().stream().map(Scheme::getPlan_name)
                .filter(n -> n.startsWith("SCH PLAN A") || n.startsWith("SCH PLAN B")).collect(Collectors.toList()));
        Scheme plan = plan("SCH PLAN A");
        assertEquals(50, plan.getLimit());
        assertEquals(1000, plan.getAmount(), 1e-9);
        assertEquals("OPEN", plan.getStatus());
    }

    @Test
    void anUnknownMemberIsNotFoundWhenClosingAPlan() {
        // No member has id 987650.
        TextField vno = new TextField("987650");
        assertTrue(SchemeDao.getSchemeClosePaymentData(987650, vno, new TextField(), new TextField(), new TextField()).isEmpty());
        // The field that held the unknown id is cleared.
        assertEquals("", vno.getText());
    }

    @Test
    void memberWithATakenMemberIdIsRefused() throws SQLException {
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN M", 10, 11, 1000);
        addMember("SCH PLAN M", "8101", 1, 11, "MEMBER ONE", "9866600011");
        // A second member under the taken id 8101 is refused. The returned list holds only the
        // first member.
        List<SchemeMember> shown = SchemeMemberDao.saveSchemeMemberDao(1, 0, "8101", 2, 1, 11, 1000, "RAJ", PURITY,
                "SCH PLAN M", 0, "9866600012", "", "", "MEMBER TWO", "6 EAST ST", "", DAY1, 0);
        assertEquals(1, shown.size());
        assertEquals(8101, shown.get(0).getMid());
        assertEquals("MEMBER ONE", shown.get(0).getCust_name());
        assertEquals(PURITY, shown.get(0).getPurity());
        assertEquals("OPEN", shown.get(0).getStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    void memberSavedOnTheScreenKeepsTheWeightPlanChosen() throws Exception {
        // A limit of 3 gives card numbers 1 to 3.
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN W", 3, 11, 1000);
        FXMLLoader screen = new FXMLLoader(SchemeTest.class.getResource("/fxml/soft/SchemeMember.fxml"));
        screen.load();
        Map<String, Object> fx = screen.getNamespace();
        ((ComboBox<String>) fx.get("cob_plan_name")).setValue("SCH PLAN W");
        ((ComboBox<String>) fx.get("cob_purity")).setValue(PURITY);
        ((RadioButton) fx.get("rb_weight_plan")).setSelected(true);
        ((TextField) fx.get("tb_member_id")).setText("8391");
        ((TextField) fx.get("tb_phone1")).setText("9866600391");
        ((TextField) fx.get("tb_customer_name")).setText("WEIGHT MEMBER");
        ((TextField) fx.get("tb_amount")).setText("1000");
        ((TextField) fx.get("tb_terms")).setText("11");
        // plan_type 1 records the weight plan chosen with the radio button.
        TestDatabase.confirmed(screen.getController(), "dataSaveUpdate", 1, 0);
        assertEquals(1, intValue("SELECT plan_type FROM tb_scheme_members WHERE mid = 8391"));
    }

    @Test
    void aCardIsTakenWhileItsMemberIsOpenAndFreedWhenTheMemberIsDropped() throws SQLException {
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN C", 3, 11, 1000);
        // Member 8201 holds card 2, so only cards 1 and 3 are offered.
        int row = addMember("SCH PLAN C", "8201", 2, 11, "CARD MEMBER", "9866600021");
        assertEquals(List.of("1", "3"), SchemeMemberDao.availableCardnos(new ComboBox<>(), "SCH PLAN C"));
        assertEquals(1, SchemeMemberDao.saveSchemeMemberDao(1, 0, "8202", 2, 1, 11, 1000, "", PURITY, "SCH PLAN C", 0,
                "9866600022", "", "", "SECOND CARD", "", "", DAY1, 0).size());

        List<SchemeMember> dropped = drop(row, "8201");
        // A dropped member reads DROPED with active 0, and its card is offered again.
        assertEquals("DROPED", dropped.get(0).getStatus());
        assertEquals(0, dropped.get(0).getActive());
        assertEquals(List.of("1", "2", "3"), SchemeMemberDao.availableCardnos(new ComboBox<>(), "SCH PLAN C"));
    }

    @Test
    void instalmentIsCollectedWithItsPaymentsAndDeleted() throws SQLException {
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN P", 0, 11, 1000);
        int row = addMember("SCH PLAN P", "8301", 0, 11, "PAYING MEMBER", "9866600031");
        // 1000 collected at 5000 a gram is 0.2 g, paid as 600 cash and 400 card.
        int id = collect(row, 1, 1000, 5000, DAY1, new Payment("CASH", 0, 0, "", 600), new Payment("CARD", 0, 0, "", 400));
        assertTrue(id > 0);
        List<SchemeCollection> paid = memberInfo("8301");
        assertEquals(1, paid.size());
        assertEquals(1, paid.get(0).getTerm());
        assertEquals(1000, paid.get(0).getAmount(), 1e-9);
        assertEquals(0.2, paid.get(0).getWeight(), 1e-9);
        // The payment modes are joined with no separator between them.
        assertEquals("Cash: 600.0Card: 400.0", paid.get(0).getPaymode());

        // Removing the instalment also removes its payment rows.
        deleteCollection(id);
        assertTrue(memberInfo("8301").isEmpty());
        assertEquals(0, intValue("SELECT COUNT(*) FROM tb_scheme_payments WHERE tb_scheme_collection_id = ?", id));
    }

    @Test
    void aTermAlreadyPaidOrBeyondTheTermsOrOfADroppedMemberIsRefused() throws SQLException {
        // A plan of only 2 terms.
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN T", 0, 2, 1000);
        int row = addMember("SCH PLAN T", "8401", 0, 2, "TWO TERMS", "9866600041");
        collect(row, 1, 1000, 5000, DAY1);
        // Paying term 1 again is refused, so collect returns 0.
        assertEquals(0, collect(row, 1, 1000, 5000, DAY1));
        collect(row, 2, 1000, 5000, DAY2);
        // Term 3 is beyond the plan's 2 terms.
        assertEquals(0, collect(row, 3, 1000, 5000, DAY2));
        int other = addMember("SCH PLAN T", "8402", 0, 2, "DROPPED MEMBER", "9866600042");
        drop(other, "8402");
        // A dropped member cannot pay.
        assertEquals(0, collect(other, 1, 1000, 5000, DAY1));
        // Only the two accepted terms of the first member were stored.
        assertEquals(2, intValue("SELECT COUNT(*) FROM tb_scheme_collection WHERE tb_scheme_members_id IN (?, ?)", row, other));
    }

    @Test
    void claimAddsUpTheInstalmentsOfOpenMembersWhoseIdStartsWithTheTypedText() throws SQLException {
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN K", 0, 11, 1000);
        int row = addMember("SCH PLAN K", "87101", 4, 11, "CLAIM MEMBER", "9866600051");
        collect(row, 1, 1000, 5000, DAY1);
        collect(row, 2, 1000, 5000, DAY2);
        int gone = addMember("SCH PLAN K", "87102", 5, 11, "GONE MEMBER", "9866600052");
        drop(gone, "87102");

        // "8710" is a prefix of both 87101 and 87102, but dropped 87102 is left out.
        List<SchemeClaim> claims = SchemeMemberDao.claimSchemeMemberIdInfo(new TextField("8710"));
        assertEquals(1, claims.size());
        SchemeClaim claim = claims.get(0);
        assertEquals("87101", claim.getMemberId());
        // Two of 11 terms paid: 0.2 + 0.2 = 0.4 g and 2000. The claim rate matches PURITY's 6000
        // rather than the 5000 the terms were collected at.
        assertEquals("SCH PLAN K Card No: 4 Terms: 2/11", claim.getDescription());
        assertEquals(0.4, claim.getWeight(), 1e-9);
        assertEquals(2000, claim.getAmount(), 1e-9);
        assertEquals(6000, claim.getClaimRate(), 1e-9);
    }

    @Test
    void planHistoryShowsEachMembersInstalmentsAndDroppedMembersApart() throws SQLException {
        SchemeDao.saveSchemeDao(1, 0, 1, "SCH PLAN H", 0, 11, 1000);
        int row = addMember("SCH PLAN H", "8501", 0, 11, "HISTORY MEMBER", "9866600061");
        collect(row, 1, 1000, 5000, DAY1);
        collect(row, 2, 1000, 5000, DAY2);

        List<SchemeHistory> open = openHistory("9866600061");
        assertEquals(1, open.size());
        SchemeHistory h = open.get(0);
        assertEquals(8501, h.getMid());
        assertEquals("HISTORY MEMBER", h.getCustomer_name());
        assertEquals(DAY1, h.getJoin_date());
        assertEquals(DAY2, h.getLast_paid());
        assertEquals(2, h.getPaid_terms());
        assertEquals(2000, h.getPaid_amount(), 1e-9);
        // The total is 11 terms of 1000.
        assertEquals(11000, h.getTotal_amount(), 1e-9);

        drop(row, "8501");
        // Once dropped, the member leaves the open history.
        assertTrue(openHistory("9866600061").isEmpty());
        Date today = Date.valueOf(LocalDate.now());
        SchemeHistory closed = SchemeHistoryDao.getSchemeHistory(true, today, today, false, "9866600061", "", "", "").get(0);
        assertEquals("DROPED", closed.getStatus());
        // The close date is the day of the drop, not the DAY1 the drop call passes.
        assertEquals(today, closed.getClose_date());
    }

    @Test
    void importedInstalmentsMakeThePlanAndTheMemberAndShowInTheHistory() {
        // Two terms of member 8601 in plan SCH IMPORTED, which does not exist yet.
        SchemeDao.ImportSummary done = SchemeDao.saveImportSchemeDao(FXCollections.observableArrayList(
                imported("8601", "9866600071", "10-04-2024", 1, "CASH"), imported("8601", "9866600071", "10-05-2024", 2, "UPI")));
        assertEquals(2, done.saved);
        assertEquals(0, done.duplicates + done.failed);
        assertEquals("OPEN", plan("SCH IMPORTED").getStatus());
        SchemeHistory h = openHistory("9866600071").get(0);
        assertEquals(8601, h.getMid());
        assertEquals("IMPORTED MEMBER", h.getCustomer_name());
        assertEquals(2, h.getPaid_terms());
        // Two terms of 2000 make 4000. Dates are read as day-month-year, so 10-05-2024 becomes 10
        // May 2024.
        assertEquals(4000, h.getPaid_amount(), 1e-9);
        assertEquals(Date.valueOf("2024-05-10"), h.getLast_paid());
    }

    @Test
    void importCountsARepeatedTermAsDuplicateAndABadRowAsFailedAndSavesTheRest() {
        String phone = "9866600072";
        // Term 1 is stored first, so the second import sees it as a repeat.
        SchemeDao.saveImportSchemeDao(FXCollections.observableArrayList(imported("8602", phone, "10-04-2024", 1, "CASH")));
        // Of these three rows, term 1 is a duplicate, member id "86O2" contains the letter O and
        // fails, and term 2 is saved.
        SchemeDao.ImportSummary done = SchemeDao.saveImportSchemeDao(FXCollections.observableArrayList(
                imported("8602", phone, "10-04-2024", 1, "CASH"), imported("86O2", phone, "10-05-2024", 2, "CASH"),
                imported("8602", phone, "10-05-2024", 2, "CASH")));
        assertEquals(1, done.saved);
        assertEquals(1, done.duplicates);
        assertEquals(1, done.failed);
        assertEquals(2, openHistory(phone).get(0).getPaid_terms());
    }

    /** The open members of a phone number in the plan history, all dates. */
    private static List<SchemeHistory> openHistory(String phone) {
        // false and null dates give every date; true keeps open members only.
        return SchemeHistoryDao.getSchemeHistory(false, null, null, true, phone, "", "", "");
    }

    private static Scheme plan(String name) {
        // get() throws when no plan has this name.
        return SchemeDao.schemeDaoTable().stream().filter(s -> name.equals(s.getPlan_name())).findFirst().get();
    }

    /** One row of an instalment file for plan SCH IMPORTED: 2000 paid at 6400 a gram. */
    private static SchemeImports imported(String mid, String mobile, String date, int term, String mode) {
        SchemeImports row = new SchemeImports();
        row.setPlanName("SCH IMPORTED");
        row.setMemberId(mid);
        row.setCustomerName("IMPORTED MEMBER");
        row.setMobileNumber(mobile);
        row.setReceiptNo("R-" + mid + "-" + term);
        row.setDate(date);
        row.setTermNo(term);
        row.setAmount(2000);
        row.setMetalRate(6400);
        // 0.3125 g is 2000 at 6400 a gram.
        row.setMetalLocked(0.3125);
        row.setPaymentMode(mode);
        return row;
    }

    /** Drops (locks) a member as the member list's lock button does. */
    private static List<SchemeMember> drop(int row, String mid) {
        // Key 4 with the member's row id locks the member; the other values are left empty or
        // zero.
        return SchemeMemberDao.saveSchemeMemberDao(4, row, mid, 0, 0, 0, 0, "", "", "", 0, "", "", "", "", "", "", DAY1, 0);
    }

    /** The member's instalments as the collection screen loads them for a member id. */
    private static List<SchemeCollection> memberInfo(String mid) {
        // The screen's fields and texts are filled as a side effect; only the returned instalments
        // are used.
        return SchemeMemberDao.getSchemeMemberInfo(new TextField(mid), new TextField(), new TextField(), new TextField(),
                new TextField(), new TextField(), new TextField(), new Text(), new Text(), new Text(), new Text(), new Text(),
                new Text(), new Text());
    }

    /**
     * Adds a member paying 1000 a term as SchemeMemberDao.saveSchemeMemberDao does (a new
     * customer, then soft_scheme_member with key 1); returns the member's row id.
     */
    private static int addMember(String plan, String mid, int cardno, int terms, String name, String phone) throws SQLException {
        // Each member gets a new customer, whose id goes into the procedure call.
        int cust = CustomerDao.cudCustomerDao(1, 0, name, "", "5 EAST ST", phone, "", "state", 0, "email", 0);
        try (Connection con = JewelTalkUtils.getDbConnection();
                CallableStatement cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_scheme_member", 22))) {
            Object[] in = {1, 0, mid, cardno, 1, terms, 1000.0, "RAJ", phone, "", "", name, "5 EAST ST", PURITY, plan, cust,
                JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(), JewelTalkUtils.getSystemName(), 0};
            for (int i = 0; i < in.length; i++) {
                cs.setObject(i + 1, in[i]);
            }
            // Parameter 21 returns a status, and 22 the message shown when the assertion fails.
            cs.registerOutParameter(21, Types.INTEGER);
            cs.registerOutParameter(22, Types.VARCHAR);
            cs.execute();
            assertEquals(1, cs.getInt(21), cs.getString(22));
        }
        // The member id is stored as a number, so the text is converted before the lookup.
        return intValue("SELECT id FROM tb_scheme_members WHERE mid = ?", Integer.valueOf(mid));
    }

    /**
     * Saves term `term` of the member with its payments as SchemeMemberDao.saveMemberCollectionDao
     * does; returns the instalment's id, 0 when the procedure refuses it.
     */
    private static int collect(int row, int term, double amount, double rate, Date day, Payment... payments) throws SQLException {
        // upto is the total paid through this term, e.g. term 2 at 1000 is 2000, which at 5000 a
        // gram is 0.4 g.
        double upto = Support.amountDouble(amount * term);
        try (Connection con = JewelTalkUtils.getDbConnection()) {
            int id;
            // 16 inputs and 2 outputs; output 17 returns the new instalment's id.
            try (CallableStatement cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_scheme_collection", 18))) {
                // The member's row id is passed as text.
                Object[] in = {1, 0, term, amount, upto, rate, Support.weightDouble(amount / rate),
                    Support.weightDouble(upto / rate), "", false, String.valueOf(row), JewelTalkUtils.getUserId(),
                    JewelTalkUtils.getBranchId(), JewelTalkUtils.getSystemName(), day, day};
                for (int i = 0; i < in.length; i++) {
                    cs.setObject(i + 1, in[i]);
                }
                cs.registerOutParameter(17, Types.INTEGER);
                cs.registerOutParameter(18, Types.INTEGER);
                cs.executeUpdate();
                id = cs.getInt(17);
            } catch (SQLException refused) {
                return 0;
            }
            for (Payment pay : payments) {
                // Each payment is stored against the instalment id on the same connection.
                try (CallableStatement cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_scheme_payments", 9))) {
                    Object[] in = {1, id, pay.getVno(), pay.getPayment_mode(), pay.getDescription(), pay.getRec_amount(),
                        pay.getWeight(), false};
                    for (int i = 0; i < in.length; i++) {
                        cs.setObject(i + 1, in[i]);
                    }
                    cs.registerOutParameter(9, Types.INTEGER);
                    cs.executeUpdate();
                }
            }
            return id;
        }
    }

    /** Deletes an instalment as the collection screen's delete button does (key 3). */
    private static void deleteCollection(int id) {
        // Key 3 with the instalment id deletes it; the values after the id carry no amounts.
        call("soft_scheme_collection", 2, 3, id, 1, 0.0, 0.0, 0.0, 0.0, 0.0, "", false, "0", JewelTalkUtils.getUserId(),
                JewelTalkUtils.getBranchId(), JewelTalkUtils.getSystemName(), DAY1, DAY1);
    }
}
