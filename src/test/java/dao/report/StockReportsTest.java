/*
 * Checks the stock report queries against tags on a line of masters that each test makes with its
 * own prefix and dates. Tags are added with tag (tag id, day added, pieces, gross weight and, in
 * one test, two purchase figures). They are removed with deleteTag or by selling them on a bill,
 * and tray movements are recorded with trayMove. One report method is then called for a day or a
 * range, and its counts and weights are compared with figures worked out from those inputs. Two
 * tests drive real FXML screens, one of them on the JavaFX application thread.
 */
package dao.report;

import static dao.report.ReportShop.bill;
import static dao.report.ReportShop.deleteTag;
import static dao.report.ReportShop.line;
import static dao.report.ReportShop.ring;
import static dao.report.ReportShop.tag;
import static dao.report.ReportShop.trayMove;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dao.report.ReportShop.Line;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;

import pojo.report.OpClose;
import pojo.report.OpClose1;
import pojo.report.StockData;
import pojo.report.StockProfit;
import pojo.report.StockReport;

import testsupport.TestDatabase;

/**
 * The stock reports, each read the way its screen reads it, over tags of a line of
 * masters of the test's own: the stock report, the stock by main product, the live stock by
 * category, the adding and delete reports, opening and closing, stock profit and sangvi adding.
 */
class StockReportsTest {

    static {
        // Runs once when the class loads, before any test method.
        TestDatabase.ready();
    }

    @Test
    void stockReportListsTheTagsInStockAtTheEndOfTheToDate() {
        Line l = line("SRA", 0, 0);
        // SRA1 and SRA2 are added on the 10th and SRA3 on the 20th; SRA2 is sold on the 15th.
        tag(l, "SRA1", "2018-01-10", 1, 10.0);
        tag(l, "SRA2", "2018-01-10", 1, 5.0);
        tag(l, "SRA3", "2018-01-20", 1, 7.0);
        bill(false, "2018-01-15", "SRA BUYER", "", 0, List.of(ring(l, "SRA2", "", 5.0, 30000, 0, 900)), "CASH", 30900);

        // Stock on the 12th: SRA3 is not added yet and SRA2 is not sold yet.
        List<StockData> on12 = StockReportsDao.getNewStockReportByTagsData(false, "PRODUCT", "STOCK", day("2018-01-12"),
                day("2018-01-12"), l.mp());
        assertEquals(List.of("SRA1", "SRA2"), tagIds(on12));
        StockData first = on12.get(0);
        // The row takes its names from the masters of the line, along with the shared main counter
        // and dealer name.
        assertEquals(List.of(l.category(), l.ring(), l.purity(), l.counter(), ReportShop.MAIN, ReportShop.DEALER_NAME),
                List.of(first.getCategory_name(), first.getProduct_name(), first.getPurity_name(), first.getCounter_name(),
                        first.getMain_counter(), first.getDealer_name()));
        assertEquals(10.0, first.getGwt(), 1e-9);
        // By the 31st, SRA2 is sold and SRA3 has been added.
        assertEquals(List.of("SRA1", "SRA3"), tagIds(StockReportsDao.getNewStockReportByTagsData(false, "PRODUCT", "STOCK",
                day("2018-01-31"), day("2018-01-31"), l.mp())));
    }

    @Test
    void stockByMainProductAddsUpTheTagsUnderTheirCounter() {
        Line l = line("SRB", 0, 0);
        // The fourth argument is the piece count: two tags give 1 + 2 = 3 pieces and 10.5 + 4.25 =
        // 14.75 g.
        tag(l, "SRB1", "2018-02-05", 1, 10.5);
        tag(l, "SRB2", "2018-02-05", 2, 4.25);
        // Rows are grouped by counter and then main product, and this line's row is found by its
        // main product in group2.
        StockReport row = StockReportsDao.getStockReportByMainsData(false, "COUNTER", "STOCK", day("2018-02-06"), day("2018-02-06"))
                .stream().filter(r -> r.getGroup2().equals(l.mp())).findFirst().orElseThrow();
        assertEquals(l.counter(), row.getGroup1());
        assertEquals(List.of(2, 3), List.of(row.getQty(), row.getPcs()));
        assertEquals(14.75, row.getGwt(), 1e-9);
    }

    @Test
    void liveStockByCategoryCountsTheTagsLeftWithTheCategorysDisplayAndBoxes() {
        // The 2 and 3 given to the line come back as the category's dcount and bsize.
        Line l = line("SRC", 2, 3);
        tag(l, "SRC1", "2018-02-10", 6, 20.0);
        tag(l, "SRC2", "2018-02-10", 3, 9.0);
        tag(l, "SRC3", "2018-02-10", 1, 4.0);
        // Deleted the next day, so the live stock leaves it out.
        deleteTag("SRC3", "2018-02-11");
        // Live stock takes no date and reads what is left at the time of the call.
        List<StockData> rows = StockDataReportsDao.getNewStockData(false, "PRODUCT", "CATEGORY", "", l.mp(), "", "");
        assertEquals(1, rows.size());
        StockData row = rows.get(0);
        assertEquals(l.category(), row.getDescription());
        // Two tags remain, with 6 + 3 = 9 pieces and 20 + 9 = 29 g.
        assertEquals(List.of(2, 9, 2, 3), List.of(row.getQty(), row.getPcs(), row.getDcount(), row.getBsize()));
        assertEquals(29.0, row.getGwt(), 1e-9);
    }

    @Test
    void addingReportTakesTheTagsAddedFromTheFirstToTheLastDayEvenIfGoneSince() {
        Line l = line("SRD", 0, 0);
        tag(l, "SRD1", "2018-03-01", 1, 1.0);
        tag(l, "SRD2", "2018-03-05", 1, 2.0);
        tag(l, "SRD3", "2018-03-07", 2, 4.0);
        tag(l, "SRD4", "2018-03-08", 1, 8.0);
        // SRD2 is deleted after it was added, yet it still counts as added in its window.
        deleteTag("SRD2", "2018-03-06");
        // The window of the 5th–7th takes SRD2 and SRD3 and leaves out SRD1 (1st) and SRD4 (8th),
        // so both ends are inclusive.
        List<StockData> rows = StockDataReportsDao.getNewAddingStockData(false, "PRODUCT", "PRODUCT", "", l.mp(), "", "",
                day("2018-03-05"), day("2018-03-07"));
        assertEquals(1, rows.size());
        assertEquals(l.ring(), rows.get(0).getDescription());
        // 2 tags, 1 + 2 = 3 pieces and 2 + 4 = 6 g.
        assertEquals(List.of(2, 3), List.of(rows.get(0).getQty(), rows.get(0).getPcs()));
        assertEquals(6.0, rows.get(0).getGwt(), 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    void addingScreenTotalsCountTheTagsOfEachMainProduct() throws Exception {
        // Two lines, so the totals table has two main products to count.
        Line a = line("SRT", 0, 0), b = line("SRU", 0, 0);
        tag(a, "SRT1", "2017-03-02", 1, 1.0);
        tag(a, "SRT2", "2017-03-02", 1, 2.0);
        tag(b, "SRU1", "2017-03-02", 1, 3.0);
        // The screen is loaded and driven inside a FutureTask, so the whole run happens on the
        // thread the task is handed to and its result comes back to the test thread.
        FutureTask<Map<String, Integer>> totals = new FutureTask<>(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/report/StockAddingReport.fxml"));
            loader.load();
            Map<String, Object> fx = loader.getNamespace();
            ((DatePicker) fx.get("dp_from_date")).setValue(LocalDate.of(2017, 3, 2));
            ((DatePicker) fx.get("dp_to_date")).setValue(LocalDate.of(2017, 3, 2));
            // All four filter combos are set to an empty value.
            for (String combo : List.of("cob_sort_name", "cob_mainproduct", "cob_category", "cob_product")) {
                ((ComboBox<String>) fx.get(combo)).setValue("");
            }
            ((RadioButton) fx.get("rb_pr_wise")).setSelected(true);
            ((Button) fx.get("btn_get_report")).fire();
            // toMap throws IllegalStateException if a main product appears on two total rows, so
            // the table must hold one row per main product.
            return ((TableView<StockData>) fx.get("tbl_totals")).getItems().stream()
                    .collect(Collectors.toMap(StockData::getMain_product, StockData::getQty));
        });
        // Runs the task on the JavaFX application thread.
        Platform.runLater(totals);
        // get blocks until the task has run and rethrows any failure; the whole map is compared,
        // so no other test may add tags on 2017-03-02.
        assertEquals(Map.of(a.mp(), 2, b.mp(), 1), totals.get());
    }

    @Test
    void deleteReportListsTheDeletedTagsAndWithSidTheSoldOnes() {
        Line l = line("SRE", 0, 0);
        // Four tags on the 1st, 3 g each.
        for (String t : List.of("SRE1", "SRE2", "SRE3", "SRE4")) {
            tag(l, t, "2018-04-01", 1, 3.0);
        }
        // SRE1 is deleted and SRE2 sold inside the window; SRE3 is deleted on the 9th, after it.
        deleteTag("SRE1", "2018-04-05");
        bill(false, "2018-04-05", "SRE BUYER", "", 0, List.of(ring(l, "SRE2", "", 3.0, 18000, 0, 540)), "CASH", 18540);
        deleteTag("SRE3", "2018-04-09");
        Date from = day("2018-04-02"), to = day("2018-04-06");
        // With false, the report gives deleted tags only.
        assertEquals(List.of("SRE1"), tagIds(StockDataReportsDao.getNewDeleteStockTagsData(false, "PRODUCT", "TAG", "", l.mp(), "",
                "", from, to)));
        // With true, it gives the sold tag instead.
        assertEquals(List.of("SRE2"), tagIds(StockDataReportsDao.getNewDeleteStockTagsData(true, "PRODUCT", "TAG", "", l.mp(), "",
                "", from, to)));
    }

    @Test
    void closingIsTheOpeningPlusTheAddedLessTheSoldAndTheDeleted() {
        Line l = line("SRF", 0, 0);
        // The opening on the 10th is SRF1, SRF2 and SRF3 (10 + 8 + 6 = 24 g); SRF5 is deleted on
        // the 5th, and SRF4 and SRF6 come later.
        tag(l, "SRF1", "2018-05-01", 1, 10.0);
        tag(l, "SRF2", "2018-05-01", 1, 8.0);
        tag(l, "SRF3", "2018-05-01", 1, 6.0);
        tag(l, "SRF4", "2018-05-12", 1, 4.0);
        tag(l, "SRF5", "2018-05-01", 1, 2.0);
        tag(l, "SRF6", "2018-05-25", 1, 1.0);
        deleteTag("SRF5", "2018-05-05");
        // SRF2 is sold on the 12th, inside the 10th–20th window.
        bill(false, "2018-05-12", "SRF BUYER", "", 0, List.of(ring(l, "SRF2", "", 8.0, 48000, 0, 1440)), "CASH", 49440);
        deleteTag("SRF3", "2018-05-15");
        // Only this line's counter is asked for, so a single row comes back.
        List<OpClose> rows = StockOpCloseDao.getCounterStockOpCloseSummaryData(l.counter(), day("2018-05-10"), day("2018-05-20"));
        assertEquals(1, rows.size());
        OpClose c = rows.get(0);
        assertEquals(l.counter(), c.getCounter());
        // SRF4 is added, SRF2 sold and SRF3 deleted, so closing is 3 + 1 − 1 − 1 = 2; SRF6 on the
        // 25th falls after the window.
        assertEquals(List.of(3, 1, 1, 1, 2), List.of(c.getOp_qty(), c.getAd_qty(), c.getSl_qty(), c.getDe_qty(), c.getCl_qty()));
        // Weights are 24 + 4 − 8 − 6 = 14, which is the SRF1 and SRF4 left in stock.
        assertEquals(List.of(24.0, 4.0, 8.0, 6.0, 14.0), List.of(c.getOp_gwt(), c.getAd_gwt(), c.getSl_gwt(), c.getDe_gwt(),
                c.getCl_gwt()));
    }

    @Test
    void categoryAndTrayOpeningAndClosingWithThePiecesSplitIntoDisplayBoxesAndBalance() {
        // The display count of 2 and box size of 3 drive the split of pieces below.
        Line l = line("SRG", 2, 3);
        Date from = day("2018-06-10"), to = day("2018-06-20");
        // Opening pieces are 6 + 1 = 7; SRG3 adds 4 in the window, and SRG2's 1 piece is sold.
        tag(l, "SRG1", "2018-06-01", 6, 12.0);
        tag(l, "SRG2", "2018-06-01", 1, 2.0);
        tag(l, "SRG3", "2018-06-12", 4, 8.0);
        bill(false, "2018-06-15", "SRG BUYER", "", 0, List.of(ring(l, "SRG2", "", 2.0, 12000, 0, 360)), "CASH", 12360);
        List<OpClose1> rows = StockOpCloseDao.getStockDataSantosh(l.mp(), from, to);
        assertEquals(1, rows.size());
        OpClose1 c = rows.get(0);
        assertEquals(l.category(), c.getCategory_name());
        // Closing is 7 + 4 − 1 − 0 = 10.
        assertEquals(List.of(7, 4, 1, 0, 10), List.of(c.getOp_pcs(), c.getAs_pcs(), c.getSs_pcs(), c.getDs_pcs(), c.getCs_pcs()));
        // Pieces fill the display first, then whole boxes, then the balance: 7 = 2 + 1×3 + 2 and
        // 10 = 2 + 2×3 + 2.
        assertEquals(List.of(2, 1, 2, 2, 2, 2), List.of(c.getOp_display(), c.getOp_boxes(), c.getOp_balance(), c.getCs_display(),
                c.getCs_boxes(), c.getCs_balance()));

        // trayMove takes pieces and weight in, pieces and weight out, and a kind; before the
        // window this leaves 10 − 1 = 9 pieces and 20 − 2 = 18 g as the opening.
        trayMove(l, "2018-06-01", 10, 20.0, 1, 2.0, "MINUS");
        // Inside the window, 5 pieces are added, 2 sold and 1 taken out as MINUS, which the report
        // shows as deleted.
        trayMove(l, "2018-06-12", 5, 10.0, 0, 0, "ADDED");
        trayMove(l, "2018-06-14", 0, 0, 2, 4.0, "SOLD");
        trayMove(l, "2018-06-16", 0, 0, 1, 2.0, "MINUS");
        // After the window, so it counts nowhere.
        trayMove(l, "2018-06-25", 9, 18.0, 0, 0, "ADDED");
        List<OpClose1> trays = StockOpCloseDao.getTrayStockData(l.mp(), from, to);
        assertEquals(1, trays.size());
        OpClose1 t = trays.get(0);
        assertEquals(l.category(), t.getTray_category());
        // Closing is 9 + 5 − 2 − 1 = 11 pieces.
        assertEquals(List.of(9, 5, 2, 1, 11), List.of(t.getTray_op_pcs(), t.getTray_as_pcs(), t.getTray_ss_pcs(), t.getTray_ds_pcs(),
                t.getTray_cs_pcs()));
        // 18 + 10 − 4 − 2 = 22 g.
        assertEquals(List.of(18.0, 10.0, 4.0, 2.0, 22.0), List.of(t.getTray_op_gwt(), t.getTray_as_gwt(), t.getTray_ss_gwt(),
                t.getTray_ds_gwt(), t.getTray_cs_gwt()));
    }

    @Test
    void stockProfitSetsEachSoldTagsSaleAgainstItsPurchase() {
        Line l = line("SRH", 0, 0);
        // The last two arguments are purchase figures: SRH1's buy amount comes back as 50000, and
        // SRH2's 5500 comes back as 5500 × 2.0 g = 11000.
        tag(l, "SRH1", "2018-07-01", 1, 10.0, 0, 50000);
        tag(l, "SRH2", "2018-07-01", 1, 2.0, 5500, 0);
        bill(false, "2018-07-10", "SRH BUYER", "", 0, List.of(ring(l, "SRH1", "", 10.0, 62000, 1000, 1830),
                ring(l, "SRH2", "", 2.0, 13000, 0, 390)), "CASH", 76220);
        List<StockProfit> rows = StockDataReportsDao.getStockProfitData(false, "TAG", day("2018-07-10"), day("2018-07-10"),
                l.mp(), "", "");
        assertEquals(List.of("SRH1", "SRH2"), rows.stream().map(StockProfit::getTag_id).collect(Collectors.toList()));
        StockProfit first = rows.get(0), second = rows.get(1);
        // Sell amount is the 62000 price less the 1000 discount, 61000, and profit is 61000 −
        // 50000 = 11000; the 1830 tax plays no part.
        assertEquals(List.of(50000.0, 62000.0, 1000.0, 61000.0, 11000.0), List.of(first.getBuy_amount(), first.getSell_price(),
                first.getDiscount(), first.getSell_amount(), first.getProfit()));
        // 13000 − 11000 = 2000.
        assertEquals(List.of(11000.0, 2000.0), List.of(second.getBuy_amount(), second.getProfit()));
    }

    @Test
    void sangviAddingListsTheTagsAddedWithTheirDealer() {
        Line l = line("SRI", 0, 0);
        tag(l, "SRI1", "2018-08-03", 2, 7.5);
        tag(l, "SRI2", "2018-08-09", 1, 3.0);
        // This report takes only dates, so rows are kept by tag prefix.
        List<StockData> rows = StockDataReportsDao.getSangviAddingStockTagsData(day("2018-08-01"), day("2018-08-05")).stream()
                .filter(r -> r.getTag_id().startsWith("SRI")).collect(Collectors.toList());
        // SRI2, added on the 9th, falls after the 1st–5th window.
        assertEquals(List.of("SRI1"), tagIds(rows));
        assertEquals(ReportShop.DEALER_NAME, rows.get(0).getDealer_name());
        assertEquals(2, rows.get(0).getPcs());
        assertEquals(7.5, rows.get(0).getGwt(), 1e-9);
    }

    /**
     * Date.valueOf takes yyyy-mm-dd and throws IllegalArgumentException on any other text.
     */
    private static Date day(String day) {
        return Date.valueOf(day);
    }

    /**
     * Tag ids in report order, so whole lists can be compared.
     */
    private static List<String> tagIds(List<StockData> rows) {
        return rows.stream().map(StockData::getTag_id).collect(Collectors.toList());
    }
}
