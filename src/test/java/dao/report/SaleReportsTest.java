/*
 * Checks the sale and account report queries against bills saved through the ReportShop helpers.
 * Each test uses its own name prefix and its own days, so rows from other tests are either
 * filtered out by name or fall outside the dates. A test makes a line of masters with line, then
 * saves bills, returns or dues on it. It then calls one report method, or fires the report
 * screen's button, and compares chosen columns with figures worked out from the amounts passed in.
 * Most calls pass false as the first argument; the last test shows that true and false keep
 * separate bill series.
 */
package dao.report;

import static dao.report.ReportShop.bill;
import static dao.report.ReportShop.chain;
import static dao.report.ReportShop.expense;
import static dao.report.ReportShop.line;
import static dao.report.ReportShop.ring;
import static dao.report.ReportShop.saleReturn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dao.report.ReportShop.Bill;
import dao.report.ReportShop.Item;
import dao.report.ReportShop.Line;
import dao.soft.CustomerDao;
import dao.soft.DueDao;
import dao.soft.SalebillDao;
import dao.soft.SmDao;

import java.io.IOException;
import java.sql.Date;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;

import pojo.report.AccountReport;
import pojo.report.DailySales;
import pojo.report.ObSheet;
import pojo.report.SaleReport;
import pojo.report.SalesAudit;
import pojo.report.SalesHsn;
import pojo.report.SmReport;
import pojo.report.TallyExporter;
import pojo.soft.DueList;

import testsupport.TestDatabase;

/**
 * The sale and account reports, each read the way its screen reads it, over bills
 * saved through the sale procedures on days of the test's own: the sales report, the sale and
 * account registers, the OB sheet, daily sales, dues, the salesman register, HSN and Tally; then
 * the bill series and date rules they share.
 */
class SaleReportsTest {

    static {
        // Runs once when the class loads, before any test method.
        TestDatabase.ready();
    }

    @Test
    void salesmanListIsNotRepeatedWhenTheScreenOpensAgain() {
        // Gives the salesman table at least one row, so a repeated list would change the size
        // compared below.
        TestDatabase.insert("INSERT INTO tb_sm_list (sm_name) VALUES ('SMLIST ONE')");
        // Each call gets a fresh ComboBox, and the two returned lists must be the same size:
        // opening the screen again must not add the same salesmen twice.
        int first = SmDao.smDaoCombo(new ComboBox<>()).size();
        assertEquals(first, SmDao.smDaoCombo(new ComboBox<>()).size());
    }

    @Test
    void salesReportAddsUpTheItemsSoldPerCounterAndProduct() {
        Line l = line("SSA", 0, 0);
        // The bill takes the series flag, date, customer name, GST number, customer id and items,
        // then pairs of payment mode and amount; 92700 is 60000 + 30000 + 1800 + 900.
        bill(false, "2019-01-10", "SSA ONE", "", 0, List.of(ring(l, "SSA1", "", 10.0, 60000, 0, 1800),
                chain(l, "SSA2", "", 5.0, 30000, 0, 900)), "CASH", 92700);
        // 24000 less the 500 discount plus 705 tax gives 24205.
        bill(false, "2019-01-10", "SSA TWO", "", 0, List.of(ring(l, "SSA3", "", 4.0, 24000, 500, 705)), "CASH", 24205);
        // Only the main product filter is set, and the same day is both from and to.
        List<SaleReport> rows = SalesReportsDao.getSalesCounterProductReportData(false, day("2019-01-10"), day("2019-01-10"), "",
                l.mp(), "", "", "", 0, 0);
        // One row per product, chain before ring, so the ring items of two bills fold into a
        // single row.
        assertEquals(List.of(l.chain(), l.ring()), map(rows, SaleReport::getProducts));
        SaleReport rings = rows.get(1);
        assertEquals(List.of(l.mp(), l.counter()), List.of(rings.getMains(), rings.getType()));
        // Qty counts the ring tags, one from each bill.
        assertEquals(2, rings.getQty());
        // gwt is 10 + 4 = 14 and amount is 60000 + 24000 = 84000; less the 500 discount that gives
        // the 83500 in tax_amount, and adding the 1800 and 705 tax gives the 86005 net.
        assertEquals(List.of(14.0, 84000.0, 500.0, 83500.0, 86005.0), List.of(rings.getGwt(), rings.getAmount(),
                rings.getDiscount(), rings.getTax_amount(), rings.getNet_amount()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void salesReportKeepsToTheWeightAmountOrTagRangeEntered() throws IOException {
        Line l = line("SSK", 0, 0);
        // Weights of 10, 5 and 4 and amounts of 60000, 30000 and 24000 are spread so that each
        // range below picks a different pair of tags.
        bill(false, "2019-01-12", "SSK ONE", "", 0, List.of(ring(l, "9110001", "", 10.0, 60000, 0, 1800),
                chain(l, "9110002", "", 5.0, 30000, 0, 900), ring(l, "9110003", "", 4.0, 24000, 0, 720)), "CASH", 117420);
        // The real report screen is loaded so the run goes through its controller; its controls
        // are then read from the FXML namespace by fx:id.
        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/report/SaleReports.fxml"));
        screen.load();
        Map<String, Object> fx = screen.getNamespace();
        ((DatePicker) fx.get("dp_from_date")).setValue(LocalDate.of(2019, 1, 12));
        ((DatePicker) fx.get("dp_to_date")).setValue(LocalDate.of(2019, 1, 12));
        ((RadioButton) fx.get("rb_counter_type")).fire();
        ((ComboBox<String>) fx.get("cob_report_wise")).setValue("Tag");
        // Insertion order is kept, so the map reads in the order the ranges were run.
        Map<String, List<String>> shown = new LinkedHashMap<>();
        // Each entry is the radio button for a range kind, followed by its from and to values; the
        // same two text fields serve all three kinds.
        for (String[] range : List.of(new String[] {"rb_by_weight", "4.5", "10"}, new String[] {"rb_by_amount", "20000", "30000"},
                new String[] {"rb_by_tagid", "9110002", "9110003"})) {
            ((RadioButton) fx.get(range[0])).fire();
            ((TextField) fx.get("tb_from")).setText(range[1]);
            ((TextField) fx.get("tb_to")).setText(range[2]);
            ((Button) fx.get("btn_get_report")).fire();
            // Only rows of this line's main product are kept, so other tags in the table do not
            // enter the comparison.
            shown.put(range[0], ((TableView<SaleReport>) fx.get("tbl_table")).getItems().stream()
                    .filter(r -> r.getMains().equals(l.mp())).map(SaleReport::getTag_id).collect(Collectors.toList()));
        }
        // Weight 4.5 to 10 takes the 10 g and 5 g tags and drops the 4 g one. Amount 20000 to
        // 30000 takes 30000 and 24000 and drops 60000. The tag range keeps both of its ends, so
        // every bound is inclusive.
        assertEquals(Map.of("rb_by_weight", List.of("9110001", "9110002"), "rb_by_amount", List.of("9110002", "9110003"),
                "rb_by_tagid", List.of("9110002", "9110003")), shown);
    }

    @Test
    void saleRegisterShowsAReturnAsANegativeRow() {
        Line l = line("SSB", 0, 0);
        // Kept in a variable so the same item can be named in the return.
        Item sold = ring(l, "SSB1", "", 6.0, 36000, 0, 1080);
        Bill bill = bill(false, "2019-02-11", "SSB BUYER", "", 0, List.of(sold, chain(l, "SSB2", "", 2.0, 12000, 0, 360)),
                "CASH", 49440);
        // Returns only the ring, on the same day, against the saved bill.
        saleReturn(false, "2019-02-11", bill, "SSB BUYER", sold);
        // The name filter drops rows that other tests saved on this date.
        List<SalesAudit> rows = SalesAuditReportDao.getSaleRegisterReport(false, day("2019-02-11"), day("2019-02-11")).stream()
                .filter(r -> r.getName().equals("SSB BUYER")).collect(Collectors.toList());
        // The sale comes first, and the return follows as its own row with negative figures.
        assertEquals(List.of("SALES", "SALES RETURN"), map(rows, SalesAudit::getSa));
        // The sale row carries the bill number the bill helper produced.
        assertEquals(bill.billno(), rows.get(0).getVno());
        assertEquals(List.of(2, -1), map(rows, SalesAudit::getQty));
        assertEquals(List.of(8.0, -6.0), map(rows, SalesAudit::getGold_wt));
        // 49440 is 36000 + 1080 + 12000 + 360; the return row is the ring alone, 36000 + 1080 =
        // 37080, signed negative.
        assertEquals(List.of(49440.0, -37080.0), map(rows, SalesAudit::getNet_amount));
        // Read unfiltered, the month form must give exactly one SALES row and one SALES RETURN
        // row, with the return still negative.
        List<SalesAudit> month = SalesAuditReportDao.getSaleRegisterMonthReport(false, day("2019-02-11"), day("2019-02-11"));
        assertEquals(List.of("SALES", "SALES RETURN"), map(month, SalesAudit::getSa));
        assertEquals(-37080.0, month.get(1).getNet_amount(), 1e-9);
    }

    @Test
    void accountRegisterShowsEachBillWithItsPaymentsByKind() {
        Line l = line("SSC", 0, 0);
        // Payments of 5000 cash, 2000 card and 1000 UPI settle the 8000 bill in full.
        Bill bill = bill(false, "2019-03-05", "SSC BUYER", "", 0, List.of(ring(l, "SSC1", "", 1.0, 8000, 0, 0)),
                "CASH", 5000, "CARD", 2000, "UPI", 1000);
        List<AccountReport> rows = AccountReportsDao.getAuditReportData2(false, day("2019-03-05"), day("2019-03-05")).stream()
                .filter(r -> r.getCustname().equals("SSC BUYER")).collect(Collectors.toList());
        // One row per bill, not one per payment.
        assertEquals(1, rows.size());
        AccountReport row = rows.get(0);
        assertEquals(bill.billno(), row.getBillno());
        // The UPI amount shows under online, and with nothing owed the due column is 0.
        assertEquals(List.of(8000.0, 5000.0, 2000.0, 1000.0, 0.0), List.of(row.getNet_amount(), row.getCash(), row.getCard(),
                row.getOnline(), row.getDue()));
    }

    @Test
    void obSheetClosesWithTheOpeningCashPlusTheDaysCashLessItsCashExpenses() {
        Line l = line("SSD", 0, 0);
        // The day before supplies a closing cash figure that the next day must open with.
        bill(false, "2019-04-01", "SSD ONE", "", 0, List.of(ring(l, "SSD1", "", 1.0, 1000, 0, 0)), "CASH", 1000);
        // 7000 is paid as 5000 cash and 2000 card; only the cash part should move cash in hand.
        bill(false, "2019-04-02", "SSD TWO", "", 0, List.of(ring(l, "SSD2", "", 1.0, 7000, 0, 0)), "CASH", 5000, "CARD", 2000);
        // An 800 expense on the same day, read below as a cash payment.
        expense("2019-04-02", 800);
        // Rows are looked up by type and description; the closing cash sits in the pay column.
        double closedBefore = row(ObSheetDao.getObSheetData(false, day("2019-04-01"), day("2019-04-01")), "CLOSING", "CASH IN HAND")
                .getPay_amount();
        List<ObSheet> sheet = ObSheetDao.getObSheetData(false, day("2019-04-02"), day("2019-04-02"));
        // A day's opening cash, read from the receive column, equals the closing cash of the day
        // before.
        assertEquals(closedBefore, row(sheet, "OPENING", "CASH IN HAND").getRec_amount(), 1e-9);
        assertEquals(5000.0, row(sheet, "SALES", "CASH").getRec_amount(), 1e-9);
        assertEquals(2000.0, row(sheet, "SALES", "CARD").getRec_amount(), 1e-9);
        assertEquals(800.0, row(sheet, "EXPENSE", "CASH").getPay_amount(), 1e-9);
        // Closing is the opening + 5000 cash sales − 800 cash expense, which is the opening +
        // 4200; the 2000 card receipt is left out.
        assertEquals(closedBefore + 4200, row(sheet, "CLOSING", "CASH IN HAND").getPay_amount(), 1e-9);
    }

    @Test
    void dailySalesListsEachItemWithItsBillsPaymentsOnTheFirst() {
        Line l = line("SSE", 0, 0);
        // Two items worth 18540 and 12360 make 30900, paid as 20000 cash and 10900 by card.
        Bill bill = bill(false, "2019-05-06", "SSE BUYER", "", 0, List.of(ring(l, "SSE1", "", 3.0, 18000, 0, 540),
                chain(l, "SSE2", "", 2.0, 12000, 0, 360)), "CASH", 20000, "CARD", 10900);
        // Rows come one per item and are matched on the customer name.
        List<DailySales> rows = SalesAuditReportDao.getDailySalesData(false, day("2019-05-06"), day("2019-05-06"), 3, 2).stream()
                .filter(r -> r.getCust_name().equals("SSE BUYER")).collect(Collectors.toList());
        assertEquals(List.of("SSE1", "SSE2"), map(rows, DailySales::getTagno));
        // The first row of a bill carries the date as dd-MM-yyyy, the bill number, B2C because no
        // GST number was given, and a phone value in gst_or_phone.
        assertEquals(List.of("06-05-2019", String.valueOf(bill.billno()), "B2C", "9800000099"), List.of(rows.get(0).getFilter1(),
                rows.get(0).getFilter2(), rows.get(0).getBill_category(), rows.get(0).getGst_or_phone()));
        // Net amount is per item: 18000 + 540 and 12000 + 360.
        assertEquals(List.of(18540.0, 12360.0), map(rows, DailySales::getNet_amount));
        // The payments sit on the first item row only and are 0 on the next, so summing the column
        // counts them once.
        assertEquals(List.of(20000.0, 0.0), map(rows, DailySales::getCash));
        assertEquals(List.of(10900.0, 0.0), map(rows, DailySales::getCard));
    }

    @Test
    void dueReportListsTheCustomersBalanceUntilItIsPaid() {
        Line l = line("SSF", 0, 0);
        String name = "SSF DUE CUSTOMER", phone = "9811150006";
        // Creates the customer and keeps the returned id, which the due list is searched by.
        int cust = CustomerDao.cudCustomerDao(1, 0, name, "", "2 CAR ST", phone, "", "state", 0, "email", 0);
        // Of the 4000 bill, 1000 is paid in cash and 3000 is left as DUE.
        Bill bill = bill(false, "2019-06-03", name, "", cust, List.of(ring(l, "SSF1", "", 1.0, 4000, 0, 0)), "CASH", 1000,
                "DUE", 3000);
        assertEquals(3000.0, due(cust).getDue_payment(), 1e-9);
        // getFn_year on a due row holds the customer's name.
        assertEquals(name, due(cust).getFn_year());
        // Pays 1000 against the 3000 due on this bill; the two amounts passed are the payment and
        // the balance it is paid against.
        DueDao.saveDueBill(1, 0, false, 1000, 3000, String.valueOf(bill.billno()), cust, name, "", phone, "", "CASH", "",
                "", "", "", "", "", "", "", null, null);
        // 3000 − 1000 leaves 2000.
        assertEquals(2000.0, due(cust).getDue_payment(), 1e-9);
        // Paying the remaining 2000 brings the balance to zero.
        DueDao.saveDueBill(1, 0, false, 2000, 2000, String.valueOf(bill.billno()), cust, name, "", phone, "", "CASH", "",
                "", "", "", "", "", "", "", null, null);
        // A customer who owes nothing is dropped from the due list rather than shown with 0.
        assertTrue(DueDao.customerDueDaoTable().stream().noneMatch(d -> d.getId() == cust));
    }

    @Test
    void salesmanRegisterListsHisItemsOfBothSeriesAndHisReturns() {
        Line l = line("SSG", 0, 0);
        // The items carry the salesman's name, and rows are matched on it later.
        String sm = "SSG RAVI";
        Item ring = ring(l, "SSG1", sm, 5.0, 30000, 0, 900);
        Bill bill = bill(false, "2019-07-08", "SSG ONE", "", 0, List.of(ring), "CASH", 30900);
        // This bill is in the other series, yet it must still show in the salesman register, which
        // takes no series flag.
        bill(true, "2019-07-08", "SSG TWO", "", 0, List.of(chain(l, "SSG2", sm, 3.0, 18000, 0, 540)), "CASH", 18540);
        saleReturn(false, "2019-07-08", bill, "SSG ONE", ring);
        List<SmReport> rows = SalesAuditReportDao.getSaleSmRegisterReport(day("2019-07-08"), day("2019-07-08")).stream()
                .filter(r -> r.getSm_name().equals(sm)).collect(Collectors.toList());
        // Sorting the joined strings makes the check independent of row order; the return row is
        // the ring's 30000 + 900, signed negative.
        assertEquals(List.of("SALES RETURN/" + l.ring() + "/-30900.0", "SALES/" + l.chain() + "/18540.0",
                "SALES/" + l.ring() + "/30900.0"), rows.stream().map(r -> r.getReport_type() + "/" + r.getProduct_name()
                + "/" + r.getNet_amount()).sorted().collect(Collectors.toList()));
        assertTrue(rows.stream().allMatch(r -> r.getPurity().equals(l.purity())));
        // Gross weight nets to 5 + 3 − 5 = 3, because the return row counts negative.
        assertEquals(3.0, rows.stream().mapToDouble(SmReport::getGwt).sum(), 1e-9);
    }

    @Test
    void hsnReportSplitsABusinessBillsGstIntoCentralAndStateHalves() {
        Line l = line("SSH", 0, 0);
        // A GST number on the bill makes it B2B, with 600 tax on 20000.
        Bill bill = bill(false, "2019-08-12", "SSH TRADERS", "33ABCDE1234F1Z5", 0, List.of(ring(l, "SSH1", "", 4.0, 20000, 0, 600)),
                "CARD", 20600);
        List<SalesHsn> rows = SalesAuditReportDao.getHsnReportData(false, day("2019-08-12"), day("2019-08-12")).stream()
                .filter(r -> r.getBillno().equals(String.valueOf(bill.billno()))).collect(Collectors.toList());
        // One row per bill; bill numbers are compared as strings.
        assertEquals(1, rows.size());
        SalesHsn row = rows.get(0);
        assertEquals(List.of(ReportShop.HSN, "B2B"), List.of(row.getHsnc(), row.getType()));
        // The 600 tax splits into 300 CGST and 300 SGST with no IGST; 20000 taxable plus 600 gives
        // 20600.
        assertEquals(List.of(4.0, 20000.0, 300.0, 300.0, 0.0, 20600.0), List.of(row.getGold_wt(), row.getTaxable(), row.getCgst(),
                row.getSgst(), row.getIgst(), row.getNet_amount()));
    }

    @Test
    void tallyExportWritesABillAsAVoucherDebitingTheCustomerAndCreditingTheGst() {
        Line l = line("SSI", 0, 0);
        Bill bill = bill(false, "2019-09-09", "SSI BUYER", "", 0, List.of(ring(l, "SSI1", "", 4.0, 20000, 0, 600)), "CASH", 20600);
        // Tally rows name the bill as the financial year and the bill number joined by a slash.
        List<TallyExporter> rows = SalesAuditReportDao.getTallyExportData(day("2019-09-09"), day("2019-09-09")).stream()
                .filter(r -> r.getBillno().equals(bill.fnYear() + "/" + bill.billno())).collect(Collectors.toList());
        // The customer ledger comes first, then the two tax ledgers.
        assertEquals(List.of("SSI BUYER", "CGST", "SGST"), map(rows, TallyExporter::getLedger_name));
        assertEquals(List.of("Dr", "Cr", "Cr"), map(rows, TallyExporter::getDr_cr));
        // The customer is debited the full 20600, and each tax ledger is credited 300, half of
        // 600.
        assertEquals(List.of(20600.0, 300.0, 300.0), map(rows, TallyExporter::getLedger_amount));
        // Only the first row carries the item name and the 20000 taxable amount.
        assertEquals(List.of(l.ring(), 20000.0), List.of(rows.get(0).getItem_name(), rows.get(0).getItem_amount()));
    }

    @Test
    void registersKeepToTheBillSeriesAndTheDatesAndLeaveOutCancelledBills() {
        Line l = line("SSJ", 0, 0);
        // Saved in the true series on the 10th.
        bill(true, "2019-10-10", "SSJ HIDDEN", "", 0, List.of(ring(l, "SSJ1", "", 1.0, 5000, 0, 0)), "CASH", 5000);
        // Saved in the false series on the 11th, and kept so it can be cancelled later.
        Bill next = bill(false, "2019-10-11", "SSJ NEXT", "", 0, List.of(ring(l, "SSJ2", "", 1.0, 6000, 0, 0)), "CASH", 6000);
        Predicate<SalesAudit> mine = r -> r.getName().startsWith("SSJ");
        Date d10 = day("2019-10-10"), d11 = day("2019-10-11");
        // The false series on the 10th holds none of these bills, so the true-series bill does not
        // leak into it.
        assertEquals(List.of(), names(SalesAuditReportDao.getAuditReportData(false, d10, d10), mine));
        // Read in its own series, the same bill does appear.
        assertEquals(List.of("SSJ HIDDEN"), names(SalesAuditReportDao.getAuditReportData(true, d10, d10), mine));
        // Widening to the 10th–11th in the false series brings in only the bill of the 11th.
        assertEquals(List.of("SSJ NEXT"), names(SalesAuditReportDao.getAuditReportData(false, d10, d11), mine));
        // Cancels the false-series bill by financial year and bill number.
        SalebillDao.cancelBill(next.fnYear(), String.valueOf(next.billno()), false);
        // After the cancel, the same range shows nothing.
        assertEquals(List.of(), names(SalesAuditReportDao.getAuditReportData(false, d10, d11), mine));
    }

    /**
     * Date.valueOf takes yyyy-mm-dd and throws IllegalArgumentException on any other text.
     */
    private static Date day(String day) {
        return Date.valueOf(day);
    }

    /**
     * Pulls one column from each row and keeps row order, so lists can be compared position by
     * position.
     */
    private static <T, R> List<R> map(List<T> rows, Function<T, R> column) {
        return rows.stream().map(column).collect(Collectors.toList());
    }

    /**
     * Keeps only this test's rows and returns their names in report order.
     */
    private static List<String> names(List<SalesAudit> rows, Predicate<SalesAudit> mine) {
        return rows.stream().filter(mine).map(SalesAudit::getName).collect(Collectors.toList());
    }

    /**
     * Returns the first row whose type and description match; if the sheet has none it throws
     * NoSuchElementException, which fails the test.
     */
    private static ObSheet row(List<ObSheet> sheet, String head, String mode) {
        return sheet.stream().filter(r -> r.getType().equals(head) && r.getDescription().equals(mode)).findFirst().orElseThrow();
    }

    /**
     * Finds the customer's row in the whole due list by id and throws if it is missing; the due
     * test checks for absence separately with noneMatch.
     */
    private static DueList due(int cust) {
        return DueDao.customerDueDaoTable().stream().filter(d -> d.getId() == cust).findFirst().orElseThrow();
    }
}
