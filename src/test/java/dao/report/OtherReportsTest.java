/*
 * Checks the purchase ledger, customer purchase, plan collection and closing, and loan and girivi
 * reports against the test database, reading them through the report DAOs and one report screen. A
 * one-time setup creates a main product, a plan and three members with instalments, claims one
 * member in a sale bill and drops another; the plan tests share that state. Ledger and loan tests
 * make their own purchases, bills and loans on dates no other test uses. Builders save records
 * through DAOs or stored procedures via TestDatabase.call, and small helpers cut each report down
 * to this file's rows, so data from other tests does not change the results.
 */
package dao.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.call;
import static testsupport.TestDatabase.intValue;

import com.logics.JewelTalkUtils;

import controller.report.SchemeReportsController;

import dao.soft.LoanMasterDao;
import dao.soft.MainproductDao;
import dao.soft.PurchaseDao;
import dao.soft.SchemeDao;
import dao.soft.SchemeMemberDao;

import java.io.IOException;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.report.CustomerPurchase;
import pojo.report.GiriviReports;
import pojo.report.LedgerPojo;
import pojo.report.LoanReports;
import pojo.report.SchemeClose;
import pojo.report.SchemeReport;
import pojo.soft.LoanItem;
import pojo.soft.LoanMaster;
import pojo.soft.PurchaseBill;
import pojo.soft.PurchaseRecords;

import testsupport.TestDatabase;

/**
 * Purchase, plan and girivi reports, through the report DAOs as their screens call them.
 * Records the saving DAOs would print (plan members, instalments, sale bills) are made through
 * the same procedures with the DAOs' bindings, so no report viewer opens.
 */
class OtherReportsTest {

    /**
     * The plan-filter test relies on MP being a prefix of PLAN ("RPT GOLD" starts "RPT GOLD PLAN")
     * and on "GOLD PLAN" not being one.
     */
    private static final String MP = "RPT GOLD", PLAN = "RPT GOLD PLAN";
    /**
     * 914101's two instalments and 914102's first fall in June; 914102's second and 914103's only
     * one fall in July, which the register tests count by date range.
     */
    private static final Date JUNE = Date.valueOf("2025-06-05"), JULY = Date.valueOf("2025-07-05");
    /**
     * The sale bill that claims 914102 is dated today, and the close-report tests expect both
     * closures to appear only when reading today's date.
     */
    private static final Date TODAY = Date.valueOf(LocalDate.now());
    /** Members: 914101 stays open, 914102 is claimed in a sale bill, 914103 is dropped. */
    private static int claimBillno;
    /**
     * Fn year of the claim bill, from index 3 of the soft_salebill result; the close report must
     * repeat it.
     */
    private static String claimFnYear;
    /**
     * Receipt number of 914101's first instalment, compared with the vno in the plan register.
     */
    private static int openVno;

    /**
     * Runs once before every test; the static fields it fills are read by several tests.
     */
    @BeforeAll
    static void setUp() {
        // The database must be ready before any DAO or procedure call below.
        TestDatabase.ready();
        MainproductDao.mainproductDao(1, 0, MP, "", 0);
        // The plan's 11 terms and 1000 match the term count and amount that member() saves for
        // each member.
        SchemeDao.saveSchemeDao(1, 0, 1, PLAN, 10, 11, 1000);
        int open = member(914101, 1, "9814100001");
        // A split payment, 600 cash and 400 card, which the plan register reports as separate cash
        // and card columns.
        openVno = instalment(open, 1, JUNE, false, "CASH", 600, "CARD", 400);
        // The sid flag is true here, so this receipt shows only when the register is loaded with
        // sid true.
        instalment(open, 2, JUNE, true, "CASH", 1000);
        int claimed = member(914102, 2, "9814100002");
        instalment(claimed, 1, JUNE, false, "CASH", 1000);
        instalment(claimed, 2, JULY, false, "CASH", 1000);
        // Total 2000 with no GST, matching 914102's two paid instalments of 1000.
        String[] bill = saleBill("PLAN CLAIMER", "9814100002", TODAY, 2000, 0, false);
        // The returned array holds the bill's id, user, billno and fn_year in that order.
        claimBillno = Integer.parseInt(bill[2]);
        claimFnYear = bill[3];
        // A SCHEME payment of 2000 for member 914102 ties the bill to the member; the close report
        // then lists 914102 as CLOSED with this billno.
        call("soft_salebill_payments", 1, 1, Integer.valueOf(bill[0]), 914102, "SCHEME", "", 2000.0, 0.0, false);
        // The phone starts 98142 where the other two start 98141, so a phone-prefix filter of
        // "98142" picks out only this member.
        int dropped = member(914103, 3, "9814200003");
        instalment(dropped, 1, JULY, false, "CASH", 1000);
        // The tests expect this call, with first argument 4 on member 914103, to leave it in the
        // close report as dropped with billno "0".
        SchemeMemberDao.saveSchemeMemberDao(4, dropped, "914103", 0, 0, 0, 0, "", "", "", 0, "", "", "", "", "", "", JUNE, 0);
    }

    // ------------------------------------------------------------------------------ purchase

    @Test
    void purchaseLedgerListsTheDaysPurchasesAndSalesAfterTheOpening() {
        // Dates in 2027 keep these bills apart from other tests' data; next is read only for its
        // opening row.
        Date day = Date.valueOf("2027-02-10"), next = Date.valueOf("2027-02-11");
        // Purchase totals: gold fine weight 14.26, GST 2770.5 and net 95120, as built in
        // purchase().
        purchase("RPT-L1", "9814300001", "RPT LEDGER", day, false);
        saleBill("RPT LEDGER BUYER", "9814300002", day, 30000, 900, false);
        List<LedgerPojo> rows = PurchaseDao.ledgerDataHistory(false, day, day);
        assertEquals("OPENING", rows.get(0).getType());
        LedgerPojo bought = only(rows, r -> "RPT LEDGER".equals(r.getRemarks()));
        assertEquals("PURCHASE", bought.getType());
        // 14.26 = 9.2 + 5.06, the fine weights of the chain and ring rows; 2770.5 = 1656 + 1114.5;
        // 95120 = 56856 + 38264.5.
        assertEquals(14.26, bought.getPur_gold_wt(), 1e-9);
        assertEquals(2770.5, bought.getPur_gst(), 1e-9);
        assertEquals(95120, bought.getPur_amount(), 1e-9);
        LedgerPojo sold = only(rows, r -> "RPT LEDGER BUYER - 9814300002".equals(r.getRemarks()));
        assertEquals(0, sold.getA());
        // The sale row carries the bill's 5 g gross weight and its full 30000, GST included.
        assertEquals(5.0, sold.getPur_gold_wt(), 1e-9);
        assertEquals(30000, sold.getPur_amount(), 1e-9);
        double opening = rows.get(0).getPur_amount();
        // The next day's opening is this day's opening plus the purchase minus the sale, i.e.
        // opening + 95120 − 30000 = opening + 65120.
        assertEquals(opening + 95120 - 30000, PurchaseDao.ledgerDataHistory(false, next, next).get(0).getPur_amount(), 1e-6);
    }

    @Test
    void customerPurchaseReportListsEachBillOfTheDates() {
        Date day = Date.valueOf("2027-03-15");
        // Index 2 of the soft_salebill result is the billno the report must show.
        int billno = Integer.parseInt(saleBill("RPT CP BUYER", "9814300003", day, 30000, 900, false)[2]);
        CustomerPurchase row = only(SalesReportsDao.getCustomerPurchaseReportData(false, day, day),
                r -> "RPT CP BUYER".equals(r.getName()));
        assertEquals(MP, row.getMetal_type());
        assertEquals("9814300003", row.getPhone_no());
        assertEquals(billno, row.getBillno());
        assertEquals(1, row.getQty());
        assertEquals(5.0, row.getGwt(), 1e-9);
        // 4.6 is the fine weight set at item[9] in saleBill().
        assertEquals(4.6, row.getFwt(), 1e-9);
        assertEquals(30000, row.getAmount(), 1e-9);
    }

    // ------------------------------------------------------------------------------ plans

    @Test
    void planRegisterListsTheInstalmentsCollectedInTheDates() {
        // June catches term 1 of 914101 and 914102; 914101's term 2 is sid and is dropped by
        // false, while the other terms are in July.
        List<SchemeReport> rows = mine(SchemeReportsDao.getSchemeData(false, Date.valueOf("2025-06-01"), Date.valueOf("2025-06-30")));
        // terms() sorts, so the check does not depend on the DAO's row order.
        assertEquals(List.of("914101/1", "914102/1"), terms(rows));
        SchemeReport first = rows.get(0);
        assertEquals(openVno, first.getVno());
        assertEquals("RPT MEMBER 914101", first.getMember_name());
        assertEquals("9814100001", first.getPhone_no());
        assertEquals(PLAN, first.getPlan_name());
        assertEquals(1, first.getCard_no());
        // 0.2 g = 1000 paid at a rate of 5000 per gram.
        assertEquals(0.2, first.getWeight(), 1e-9);
        assertEquals(1000, first.getAmount(), 1e-9);
        assertEquals(600, first.getCash(), 1e-9);
        assertEquals(400, first.getCard(), 1e-9);
    }

    @Test
    void closedPlanRegisterListsTheInstalmentsOfTheMembersClosedInTheDates() throws IOException {
        // Closed members are chosen by closing date, and all their instalments are listed: both of
        // 914102 and the one of 914103.
        List<SchemeReport> rows = mine(SchemeReportsDao.getSchemeCloseData(false, TODAY, TODAY));
        assertEquals(List.of("914102/1", "914102/2", "914103/1"), terms(rows));
        // Both July rows carry the instalment's collection date, not the closing date.
        assertEquals(Date.valueOf("2025-07-05"), rows.get(1).getTrans_date());
        // Empty because the collection dates alone do not select a closed member.
        assertTrue(mine(SchemeReportsDao.getSchemeCloseData(false, JUNE, JULY)).isEmpty());

        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/report/SchemeReports.fxml"));
        screen.load();
        // The namespace maps each fx:id in the FXML to its control, letting the test drive the
        // screen.
        Map<String, Object> fx = screen.getNamespace();
        ((DatePicker) fx.get("dp_from_date")).setValue(JUNE.toLocalDate());
        ((DatePicker) fx.get("dp_to_date")).setValue(TODAY.toLocalDate());
        ((Button) fx.get("btn_get_data")).fire();
        // The screen leaves its rows in the static SchemeReportsController.data; contains() is
        // used because the open register for June to today may hold more of this file's terms.
        assertTrue(terms(mine(SchemeReportsController.data)).contains("914101/1"));
        ((RadioButton) fx.get("rb_closed")).fire();
        // Firing the closed radio button alone reloads data as the closed register for the same
        // dates.
        assertEquals(List.of("914102/1", "914102/2", "914103/1"), terms(mine(SchemeReportsController.data)));
    }

    @Test
    void closePlanReportShowsEachClaimedOrDroppedMemberWithWhatWasPaid() {
        // Arguments are plan, member id, phone, sid flag and the date range; empty strings apply
        // no filter.
        List<SchemeClose> rows = SchemeReportsDao.getSchemeClosedData(PLAN, "", "", false, TODAY, TODAY);
        assertEquals(List.of("914102", "914103"), rows.stream().map(SchemeClose::getMember_id).collect(Collectors.toList()));
        SchemeClose claimed = rows.get(0);
        assertEquals("CLOSED", claimed.getStatus());
        assertEquals(String.valueOf(claimBillno), claimed.getBillno());
        assertEquals(claimFnYear, claimed.getFn_year());
        assertEquals("2", claimed.getCard_no());
        assertEquals(2, claimed.getTerms());
        // 0.4 g and 2000 are the two terms' 0.2 g and 1000 each, added up.
        assertEquals(0.4, claimed.getWeight(), 1e-9);
        assertEquals(2000, claimed.getAmount(), 1e-9);
        SchemeClose dropped = rows.get(1);
        assertEquals("DROPED", dropped.getStatus());
        // A dropped member has no claim bill, so billno reads "0".
        assertEquals("0", dropped.getBillno());
        assertEquals(1, dropped.getTerms());
    }

    @Test
    void closePlanReportFiltersByPlanPrefixMemberIdAndPhonePrefix() {
        // The plan name matches by prefix, so "RPT GOLD" finds both closures while "GOLD PLAN"
        // finds none.
        assertEquals(2, SchemeReportsDao.getSchemeClosedData("RPT GOLD", "", "", false, TODAY, TODAY).size());
        assertTrue(SchemeReportsDao.getSchemeClosedData("GOLD PLAN", "", "", false, TODAY, TODAY).isEmpty());
        // The member id must match whole: "914103" finds one row, the prefix "91410" finds none.
        assertEquals("914103", SchemeReportsDao.getSchemeClosedData(PLAN, "914103", "", false, TODAY, TODAY).get(0).getMember_id());
        assertTrue(SchemeReportsDao.getSchemeClosedData(PLAN, "91410", "", false, TODAY, TODAY).isEmpty());
        // The phone filter matches by prefix; only 914103's number starts 98142.
        List<SchemeClose> byPhone = SchemeReportsDao.getSchemeClosedData(PLAN, "", "98142", false, TODAY, TODAY);
        assertEquals(List.of("914103"), byPhone.stream().map(SchemeClose::getMember_id).collect(Collectors.toList()));
    }

    @Test
    void sidEntriesShowOnlyWhenLoadedWithSlashOrF10() {
        Date june1 = Date.valueOf("2025-06-01"), june30 = Date.valueOf("2025-06-30");
        // With sid true, 914101's sid second instalment joins the June rows.
        assertEquals(List.of("914101/1", "914101/2", "914102/1"), terms(mine(SchemeReportsDao.getSchemeData(true, june1, june30))));
        assertEquals(List.of("914101/1", "914102/1"), terms(mine(SchemeReportsDao.getSchemeData(false, june1, june30))));

        Date day = Date.valueOf("2027-04-20");
        // A purchase saved with the sid flag, to show the ledger hides it unless loaded with sid
        // true.
        purchase("RPT-S1", "9814300004", "RPT SID PURCHASE", day, true);
        Predicate<LedgerPojo> sidBill = r -> "RPT SID PURCHASE".equals(r.getRemarks());
        assertTrue(PurchaseDao.ledgerDataHistory(false, day, day).stream().noneMatch(sidBill));
        assertEquals(1, PurchaseDao.ledgerDataHistory(true, day, day).stream().filter(sidBill).count());
    }

    // ------------------------------------------------------------------------------ girivi

    @Test
    void loanReportShowsWhatWasLentPaidAndEarnedOnEachLoan() {
        Date lent = Date.valueOf("2025-01-10");
        // Charges of 600 add an advance row to the loan.
        int id = loan("201", lent, 600);
        // The numbers hold 60000 + 1184 − 10000 = 51184.
        LoanMasterDao.saveLoanRepayment(Date.valueOf("2025-03-10"), id, 12, 1184, 10000, 51184);
        LoanReports row = only(LoanReportsDao.getLoanReportData(1, 1, lent, lent), r -> "R201".equals(r.getLoanId()));
        assertEquals(id, row.getId());
        assertEquals("OPEN", row.getStatus());
        assertEquals("10-01-2025", row.getTrans_date());
        assertEquals("RPT PAWNER 201", row.getName());
        assertEquals("9814500201", row.getPhone_number());
        assertEquals("S/O MANI", row.getCareof_name());
        assertEquals("MELUR", row.getVillage());
        assertEquals(60000, row.getLoanAmount(), 1e-9);
        // 10600 = 10000 repaid + 600 advance charges; profit 1784 = 1184 + 600.
        assertEquals(10600, row.getPaidAmount(), 1e-9);
        assertEquals(1784, row.getProfit(), 1e-9);
    }

    @Test
    void giriviReportSumsThePledgedItemsOfEachLoan() {
        Date lent = Date.valueOf("2025-01-20");
        int id = loan("220", lent, 0);
        LoanMasterDao.saveLoanRepayment(Date.valueOf("2025-03-20"), id, 12, 1184, 10000, 51184);
        // No charges here, so the loan has a single master row.
        GiriviReports row = only(GiriviReportDao.getGriviReportData(1, 2, lent, lent), r -> "R220".equals(r.getVno()));
        assertEquals(id, row.getGid());
        assertEquals(lent, row.getLoan_date());
        assertEquals("RPT PAWNER 220", row.getCustomer_name());
        assertEquals("GOLD", row.getMainproduct());
        // Item totals: pcs 3 = 1 + 2, gwt 18 = 12 + 6, nwt 17.3 = 11.5 + 5.8, and the descriptions
        // are joined as "CHAIN, RING".
        assertEquals(3, row.getPcs());
        assertEquals(18.0, row.getGwt(), 1e-9);
        assertEquals(17.3, row.getNwt(), 1e-9);
        assertEquals("CHAIN, RING", row.getDescripton1());
        assertEquals("HALLMARKED", row.getDescripton2());
        assertEquals(60000, row.getLoan_amount(), 1e-9);
        assertEquals(1184, row.getInterest(), 1e-9);
        assertEquals(10000, row.getPaid_amount(), 1e-9);
    }

    @Test
    void reportsTakeOpenLoansByLoanDateAndClosedLoansByCloseDate() {
        Date lent = Date.valueOf("2025-02-01"), closed = Date.valueOf("2025-04-01");
        int paidOff = loan("210", lent, 0);
        // 61184 = 60000 + 1184, with 0 left, which closes R210 on April 1.
        LoanMasterDao.saveLoanRepayment(closed, paidOff, 12, 1184, 61184, 0);
        loan("211", closed, 0);

        // R211 is lent on the closing date; with status 1 only it shows, and with status 2 only
        // the closed R210 does.
        assertEquals(List.of("R211"), loanIds(LoanReportsDao.getLoanReportData(1, 1, closed, closed)));
        assertEquals(List.of("R210"), loanIds(LoanReportsDao.getLoanReportData(1, 2, closed, closed)));
        assertEquals(List.of(), loanIds(LoanReportsDao.getLoanReportData(1, 2, lent, lent)));
        // With first argument 0 the dates do not restrict: R211, dated April, shows for a February
        // date.
        assertEquals(List.of("R211"), loanIds(LoanReportsDao.getLoanReportData(0, 1, lent, lent)));

        assertEquals(List.of("R210"), giriviIds(GiriviReportDao.getGriviReportData(1, 3, closed, closed)));
        assertEquals(List.of("R210"), giriviIds(GiriviReportDao.getGriviReportData(1, 1, lent, lent)));
        assertEquals(List.of(), giriviIds(GiriviReportDao.getGriviReportData(1, 2, lent, lent)));
        // A range from the loan date to the closing date takes both loans.
        assertEquals(List.of("R210", "R211"), giriviIds(GiriviReportDao.getGriviReportData(1, 1, lent, closed)));
    }

    // ------------------------------------------------------------------------------ records

    /** A bill of two rows from a new dealer, as PurchaseBillController saves it. */
    private static void purchase(String billno, String phone, String remarks, Date day, boolean sid) {
        // Chain row: fine 9.2 = 10 g at 92%, 55200 = 9.2 × 6000, GST 1656 = 3% of it, net 56856.
        PurchaseRecords chain = new PurchaseRecords(MP, "CHAIN", "", "7113", "", 1, 10.0, 0, 0, 10.0, 92, 9.2,
                6000, 0, 0, 0, 55200, 0, 55200, 3, 1656, 56856, false, false);
        // Ring row: GST 1114.5 is 3% of 37150, giving net 38264.5.
        PurchaseRecords ring = new PurchaseRecords(MP, "RING", "", "7113", "", 2, 5.5, 0, 0, 5.5, 92, 5.06,
                6000, 200, 1100, 0, 37150, 0, 37150, 3, 1114.5, 38264.5, false, false);
        // Totals of both rows: 3 pcs, 15.5 g gross, 14.26 g fine, 92350 taxable, 2770.5 GST and
        // 95120 net.
        PurchaseBill totals = new PurchaseBill(3, 15.5, 0, 0, 15.5, 14.26, 0, 0, 6000, 1100, 0, 1100, 92350, 0,
                92350, 3, 2770.5, 0, 95120);
        PurchaseDao.savePurchaseBill(1, 0, 1, 1, 0, "Created", "2026-2027", day, billno, MP, remarks, phone,
                "33AAAAA0000A1Z5", "RPT METALS " + billno, "4 CAR ST", "TAMIL NADU", 600001, "rpt@metals.in", sid,
                FXCollections.observableArrayList(totals), FXCollections.observableArrayList(chain, ring));
    }

    /**
     * A sale bill of one 5 g item (fine weight 4.6) through soft_salebill and soft_salebill_records,
     * bound as SalebillDao.saveBill binds them. Returns the bill's id, user, billno and fn_year.
     */
    private static String[] saleBill(String name, String phone, Date day, double net, double gst, boolean sid) {
        // Taxable is net − gst, e.g. 30000 − 900 = 29100; the payment text is "CASH:" plus net.
        String[] bill = call("soft_salebill", 6, 1, 0, "Created", 1, 5.0, 0.0, 5.0, 0.0, 5.0, 0.0, 0.0, 6000.0,
                0.0, 0.0, 0.0, 0.0, net - gst, 0.0, 0.0, net - gst, 3.0, gst, 0.0, net, net, "CASH:" + net, 0, 0,
                phone, "", name, sid, JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(), "T1", MP, "RAVI", "", day);
        // The record procedure takes 57 values after its leading argument; all start as 0.0 and
        // only the slots below change.
        Object[] item = new Object[57];
        Arrays.fill(item, 0.0);
        item[0] = 1;
        item[1] = Integer.valueOf(bill[0]);
        item[2] = "0";
        item[3] = 1;
        item[4] = 5.0;
        item[7] = 5.0;
        item[9] = 4.6;
        item[29] = "0";
        for (int i = 37; i <= 44; i++) {
            item[i] = "";
        }
        item[45] = 1;
        item[46] = 0;
        item[47] = 0;
        item[48] = 0;
        item[49] = sid;
        // Slots 50 to 55 are blanked before item[54] is set, so MP must be assigned after this
        // loop or it would be lost.
        for (int i = 50; i <= 55; i++) {
            item[i] = "";
        }
        item[54] = MP;
        // The array is passed as the varargs, so each slot binds in place.
        call("soft_salebill_records", 2, item);
        return bill;
    }

    /** A member of the plan through soft_scheme_member (key 1); returns the member's row id. */
    private static int member(int mid, int card, String phone) {
        call("soft_scheme_member", 2, 1, 0, String.valueOf(mid), card, 0, 11, 1000.0, "RAVI", phone, "", "S",
                "RPT MEMBER " + mid, "1 NEW ST", "", PLAN, 0, JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(),
                "T1", 1);
        // The row id is looked up by the member id just saved, so each mid must be used only once.
        return intValue("SELECT id FROM tb_scheme_members WHERE mid = ?", mid);
    }

    /**
     * One instalment of 1000 at rate 5000 and its payment lines (mode, amount pairs), bound as
     * SchemeMemberDao.saveMemberCollectionDao binds them; returns the receipt number.
     */
    private static int instalment(int memberRow, int term, Date day, boolean sid, Object... payments) {
        // Cumulative paid and weight grow with the term, e.g. term 2 gives 2000 and 0.4 g; out[0]
        // is the collection id and out[1] its receipt number.
        String[] out = call("soft_scheme_collection", 2, 1, 0, term, 1000.0, 1000.0 * term, 5000.0, 0.2, 0.2 * term, "",
                sid, String.valueOf(memberRow), JewelTalkUtils.getUserId(), JewelTalkUtils.getBranchId(), "T1", day, day);
        int vno = Integer.parseInt(out[1]);
        // payments must hold mode and amount pairs, so its length must be even.
        for (int i = 0; i < payments.length; i += 2) {
            call("soft_scheme_payments", 1, 1, Integer.valueOf(out[0]), vno, payments[i], "",
                    ((Number) payments[i + 1]).doubleValue(), 0.0, sid);
        }
        return vno;
    }

    /**
     * A loan of 60000 at 12% on a chain and two rings under book R, as LoanMasterController saves it,
     * with the charges taken in advance when above 0.
     */
    private static int loan(String bill, Date day, double charges) {
        // Chain and rings give 3 pieces, 18 g gross and 17.3 g net, which the master row repeats.
        LoanItem chain = new LoanItem("GOLD", "CHAIN", "22K", "HALLMARKED", 1, 12.0, 11.5, 6000, 69000, 40000);
        LoanItem rings = new LoanItem("GOLD", "RING", "22K", "", 2, 6.0, 5.8, 6000, 34800, 20000);
        LoanMaster gold = new LoanMaster("GOLD", day.toString(), 3, 18.0, 17.3, 60000, 12, 0, 60000);
        // The advance row falls due 30 days after the loan date.
        LoanMaster advance = new LoanMaster("GOLD", day.toLocalDate().plusDays(30).toString(), 0, 0, 0, 0, 12, charges, 60000);
        // Only a loan with charges above 0 gets the advance row.
        return LoanMasterDao.saveLoan(0, "9814500" + bill, "RPT PAWNER " + bill, "S/O MANI",
                "12 MAIN ST", "MELUR", "", 0, "R", bill, day, "",
                charges > 0 ? FXCollections.observableArrayList(gold, advance) : FXCollections.observableArrayList(gold),
                FXCollections.observableArrayList(chain, rings), 0);
    }

    // ------------------------------------------------------------------------------ helpers

    private static <T> T only(List<T> rows, Predicate<T> mine) {
        List<T> found = rows.stream().filter(mine).collect(Collectors.toList());
        // Fails unless exactly one row matches, so duplicates and missing rows both show.
        assertEquals(1, found.size(), "rows found");
        return found.get(0);
    }

    private static List<SchemeReport> mine(List<SchemeReport> rows) {
        // The prefix 91410 keeps only this file's three plan members.
        return rows.stream().filter(r -> r.getMember_id().startsWith("91410")).collect(Collectors.toList());
    }

    private static List<String> terms(List<SchemeReport> rows) {
        return rows.stream().map(r -> r.getMember_id() + "/" + r.getTerm()).sorted().collect(Collectors.toList());
    }

    private static List<String> loanIds(List<LoanReports> rows) {
        // Only R210 and R211 pass, keeping out this file's other loans and any from other tests.
        return rows.stream().map(LoanReports::getLoanId).filter(v -> v.matches("R21[01]")).collect(Collectors.toList());
    }

    private static List<String> giriviIds(List<GiriviReports> rows) {
        return rows.stream().map(GiriviReports::getVno).filter(v -> v.matches("R21[01]")).collect(Collectors.toList());
    }
}
