/*
 * Tests pawn loans: lender save, edit and delete through LendersDao, and new loans, repayments and
 * payment deletion through LoanMasterDao. The loan history and statement are read through
 * GiriviDao, and the day's loan tags through LoanTagsDao. newLoan always saves the same 60000 loan
 * at 12 on a chain and two rings, in book "G" under the given bill number. loan() finds that loan
 * in the history by "G" plus the bill number. Each test uses its own bill number so the loans stay
 * apart in the shared database.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logics.Support;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.GiriviHistory;
import pojo.soft.Lenders;
import pojo.soft.LoanItem;
import pojo.soft.LoanMaster;
import pojo.soft.LoanTags;

import suport.GiriviUtils;

import testsupport.TestDatabase;

/** Lenders, new loans with their items, repayments and loan tags. */
class GiriviTest {

    private static final Date LENT = Date.valueOf("2023-02-01");

    @BeforeAll
    static void setUp() {
        TestDatabase.ready();
    }

    @Test
    void lenderIsSavedEditedAndDeleted() {
        // Key 1 saves, key 2 edits, key 3 deletes and key 4 lists the lenders. lender() picks this
        // test's lender out of the returned list.
        Lenders saved = lender(LendersDao.lendersDao(1, 0, 91, "KVB GIRIVI", "KARUR"));
        LendersDao.lendersDao(2, saved.getId(), 91, "KVB GIRIVI", "KARUR MAIN");
        assertEquals("KARUR MAIN", lender(LendersDao.lendersDao(4, 0, 0, "", "")).getDescription());
        LendersDao.lendersDao(3, saved.getId(), 0, "", "");
        assertNull(lender(LendersDao.lendersDao(4, 0, 0, "", "")));
    }

    @Test
    void newLoanIsSavedWithItsItems() {
        int id = newLoan("101", LENT);
        assertTrue(id > 0);
        GiriviHistory loan = loan("101");
        assertEquals(id, loan.getTb_girivi_id());
        assertEquals("GIRIVI CUSTOMER 101", loan.getCustomer_name());
        assertEquals("CHAIN, RING", loan.getDescription());
        assertEquals(3, loan.getQty());
        assertEquals(18.0, loan.getWeight(), 1e-9);
        assertEquals(60000, loan.getPrincipal(), 1e-9);
        assertEquals(60000, loan.getBalance(), 1e-9);
        assertEquals(12, loan.getPer());
    }

    @Test
    void aBookAndBillNumberIsLentOnce() {
        newLoan("102", LENT);
        // A second loan with the same book and bill returns 0, and the first loan keeps its 3
        // items.
        assertEquals(0, newLoan("102", LENT));
        assertEquals(3, loan("102").getQty());
    }

    @Test
    void repaymentAddsTheInterestDueAndTakesOffThePayment() {
        int id = newLoan("110", LENT);
        Date paid = Date.valueOf("2023-04-02");
        // The interest due is worked out from the days between the loan date and the payment date.
        double interest = Support.amountFinalDouble(GiriviUtils.calculateInterest(60000, 12, GiriviUtils.calculateDays(LENT, paid)));
        List<LoanMaster> rows = LoanMasterDao.saveLoanRepayment(paid, id, 12, interest, 10000, 60000 + interest - 10000);
        LoanMaster payment = rows.get(rows.size() - 1);
        assertEquals(60000, payment.getLoanAmount(), 1e-9);
        assertEquals(1184, payment.getInterest(), 1e-9);
        // The balance is principal plus interest less the payment: 60000 + 1184 - 10000 = 51184.
        assertEquals(51184, payment.getBalanceAmount(), 1e-9);
        assertEquals(1, loan("110").getActive());
    }

    @Test
    void aLoanPaidOffClosesTakesNoMorePaymentsAndReopensWhenThePaymentIsDeleted() {
        int id = newLoan("120", LENT);
        Date paid = Date.valueOf("2023-03-03");
        // 60000 + 631 - 60631 leaves a balance of 0, which closes the loan.
        List<LoanMaster> rows = LoanMasterDao.saveLoanRepayment(paid, id, 12, 631, 60631, 0);
        assertEquals("CLOSED", loan("120").getStatus());
        // A closed loan takes no further payment, so the call returns an empty list.
        assertTrue(LoanMasterDao.saveLoanRepayment(paid, id, 12, 0, 100, 0).isEmpty());

        // Deleting the first row of the returned list is refused with 0; only the payment row, the
        // last one, can be deleted.
        assertEquals(0, LoanMasterDao.deleteLoanRepayment(rows.get(0).getId()));
        assertEquals(1, LoanMasterDao.deleteLoanRepayment(rows.get(rows.size() - 1).getId()));
        assertEquals("OPEN", loan("120").getStatus());
    }

    @Test
    void paymentIsDeletedFromTheStatement() {
        int id = newLoan("130", LENT);
        List<LoanMaster> rows = LoanMasterDao.saveLoanRepayment(Date.valueOf("2023-03-03"), id, 12, 600, 5600, 55000);
        assertEquals(1, LoanMasterDao.deleteLoanRepayment(rows.get(rows.size() - 1).getId()));
        // After the deletion the statement is left with one row at the full 60000.
        List<GiriviHistory> statement = GiriviDao.getGriviAccountData(id, 0);
        assertEquals(1, statement.size());
        assertEquals(60000, statement.get(0).getBalance(), 1e-9);
    }

    @Test
    void loanTagsShowEachLoanOfTheDayWithItsItemsSummed() {
        Date day = Date.valueOf("2023-02-14");
        newLoan("140", day);
        newLoan("141", day);
        ObservableList<LoanTags> tags = LoanTagsDao.getLoanTags(day);
        // Loan ids are the book letter followed by the bill number.
        assertEquals(List.of("G140", "G141"), tags.stream().map(LoanTags::getLoan_id).collect(Collectors.toList()));
        LoanTags tag = tags.get(0);
        assertEquals("GIRIVI CUSTOMER 140", tag.getPawner_name());
        // Pieces and gross weight are summed over the loan's items: 1 + 2 pieces and 12.0 + 6.0 g.
        assertEquals(3, tag.getPcs());
        assertEquals(18.0, tag.getGwt(), 1e-9);
        assertEquals(60000, tag.getLoan_amount(), 1e-9);
    }

    /** A loan of 60000 at 12% a year on a chain and two rings, as LoanMasterController saves it. */
    private static int newLoan(String bill, Date day) {
        // The two items' amounts, 40000 and 20000, add up to the loan's 60000.
        LoanItem chain = new LoanItem("GOLD", "CHAIN", "22K", "", 1, 12.0, 11.5, 6000, 69000, 40000);
        LoanItem rings = new LoanItem("GOLD", "RING", "22K", "", 2, 6.0, 5.8, 6000, 34800, 20000);
        // The summary row's totals, 3 pieces and 18.0 g, match the two items.
        LoanMaster gold = new LoanMaster("GOLD", day.toString(), 3, 18.0, 17.3, 60000, 12, 0, 60000);
        return LoanMasterDao.saveLoan(0, "98444" + bill, "GIRIVI CUSTOMER " + bill, "S/O MANI", "12 MAIN ST", "MELUR", "",
                0, "G", bill, day, "", FXCollections.observableArrayList(gold), FXCollections.observableArrayList(chain, rings), 0);
    }

    /** The loan in the girivi history, open or closed. */
    private static GiriviHistory loan(String bill) {
        // The loan is found by its loan number "G" plus the bill number; the last argument is 2.
        return GiriviDao.getGriviHistoryData(0, 1, LENT, LENT, "", "", "", "", "G" + bill, 2).get(0);
    }

    private static Lenders lender(List<Lenders> list) {
        // Picks the lender saved by this test, or null once it has been deleted.
        return list.stream().filter(l -> "KVB GIRIVI".equals(l.getLender_name())).findFirst().orElse(null);
    }
}
