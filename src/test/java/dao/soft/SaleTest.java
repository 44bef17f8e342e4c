/*
 * Checks the sale bill against the masters set up by SaleFixture. It covers selling tags and
 * reading the bill back with its payments, the totals row, the weight worked out from an amount,
 * and reopening and editing a bill through its screen. It also covers order advances and plan
 * members that a bill claims and frees on cancel, the phone lock, and a save that fails partway.
 * Each test makes its own tags with newTag and uses its own customer name, because billId finds a
 * bill by name. Some checks read DashBoardController's static fields or load FXML screens, which
 * rely on the JavaFX toolkit that SaleFixture.ready starts.
 */
package dao.soft;

import static dao.soft.SaleFixture.FY;
import static dao.soft.SaleFixture.ITEM_NET;
import static dao.soft.SaleFixture.billId;
import static dao.soft.SaleFixture.billedTags;
import static dao.soft.SaleFixture.billno;
import static dao.soft.SaleFixture.inStock;
import static dao.soft.SaleFixture.item;
import static dao.soft.SaleFixture.items;
import static dao.soft.SaleFixture.newTag;
import static dao.soft.SaleFixture.pays;
import static dao.soft.SaleFixture.save;
import static dao.soft.SaleFixture.sell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.insert;
import static testsupport.TestDatabase.intValue;

import com.jfoenix.controls.JFXButton;

import controller.DashBoardController;
import controller.soft.WeightProductController;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.Payment;
import pojo.soft.TagProducts;
import pojo.soft.TotalProducts;

/** The sale bill: billing a tag with its payments, and the rules the payments and the save rest on. */
class SaleTest {

    @BeforeAll
    static void setUp() {
        // ready is synchronized and skips the masters once they exist, so SaleTest and
        // AfterSaleTest can share them.
        SaleFixture.ready();
    }

    @Test
    void billedTagLeavesStockAndTheBillReadsBackWithItsPayments() {
        String tag = newTag();
        // The two payments, 20000 + 13990, together cover one item's 33990.
        int id = sell("SALE CUST ONE", "9844400001", pays(new Payment("CASH", 0, 0, "", 20000), new Payment("CARD", 0, 0, "HDFC", 13990)), tag);
        assertFalse(inStock(tag));
        // billedTags reads the bill as the invoice does and gives each line as its tag and product
        // name.
        assertEquals(List.of(tag + " " + SaleFixture.PRODUCT), billedTags(id));

        GetBill bill = SalebillDao.getBillData(FY, String.valueOf(billno(id)), false).get(0);
        assertEquals("SALE CUST ONE", bill.getName());
        assertEquals("9844400001", bill.getPhone_no());
        // A positive cust_id shows a customer row was made from the bill's name and phone.
        assertTrue(bill.getCust_id() > 0);
        assertEquals(ITEM_NET, bill.getNet_amount(), 1e-9);
        // getBillData leaves the bill's payments in DashBoardController.static_payments, in the
        // order they were saved.
        assertEquals(List.of("CASH 20000.0", "CARD 13990.0"), payments());

        // once sold, the tag can no longer be scanned into a bill
        assertTrue(StockDao.getTagsData(new TextField(tag), 0).isEmpty());
    }

    @Test
    void totalsRowOfTwoLinesSumsTheirNetWeightsAndKeepsTheirCommonRate() {
        // Tags "1" and "2" are never looked up; the calculation works only on the item objects
        // already in the table.
        TableView<TagProducts> lines = new TableView<>(items("1", "2"));
        TableView<TotalProducts> totals = new TableView<>();
        // The texts, fields and columns only receive the computed values; the result the test
        // reads is the row added to the totals table.
        SalebillDao.calculateTotalTableData(lines, totals, new Text(), new Text(), new TextField(), new TextField(), new TableColumn<>(),
                new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(),
                new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(),
                new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), new TableColumn<>(), 0, 0, 0, 0);
        TotalProducts row = totals.getItems().get(0);
        // Each item is 5 g net, so two items make 10 g. Both sell at 6000, so the average rate
        // stays 6000.
        assertEquals(10, row.getNet_wt(), 1e-9);
        assertEquals(6000, row.getAvg_rate(), 1e-9);
        assertEquals(2 * ITEM_NET, row.getActual_net_amount(), 1e-6);
    }

    @Test
    void weightProductFromAnAmountTakesTheStoneAmountOffOnce() {
        // 10 g at 6000 with 12% wastage is 67200, and a stone of 500 makes it 67700
        assertEquals(10.0, WeightProductController.calculateWeight(67700, 6000, 12, 0, 500), 1e-9);
    }

    @Test
    void billOpenedAgainNumbersItsLinesByTheirOwnRowNumbers() {
        // Three tags in one bill, paid in full in cash.
        int id = sell("SALE CUST REOPEN", "9844400004", pays(new Payment("CASH", 0, 0, "", 3 * ITEM_NET)), newTag(), newTag(), newTag());
        TableView<TagProducts> lines = new TableView<>();
        // The bill number typed into the first field picks the bill to load into the lines table.
        SalebillDao.getSaleBillDetails(FY, "", false, new TextField(String.valueOf(billno(id))), new TextField(), new TextField(), new TextField(),
                new TextField(), new TextField(), new TextField(), new TextField(), new JFXButton(), new ComboBox<>(), new ComboBox<>(),
                new DatePicker(), lines, new TableView<>());
        // Each line's sb_id carries its own row number, 1 to 3.
        assertEquals(List.of(1, 2, 3), lines.getItems().stream().map(TagProducts::getSb_id).collect(Collectors.toList()));
    }

    @Test
    @SuppressWarnings("unchecked")
    void billEditRefreshedAfterItsUpdateLeavesTheBillAlone() throws Exception {
        int id = sell("SALE CUST EDIT", "9844400005", pays(new Payment("CASH", 0, 0, "", ITEM_NET)), newTag());
        // loaded off the JavaFX thread, so the screen's messages go to the error stream
        FXMLLoader loader = new FXMLLoader(SaleTest.class.getResource("/fxml/soft/SaleBillEdit.fxml"));
        // Loading builds the edit screen and its controller.
        loader.load();
        Map<String, Object> fx = loader.getNamespace();
        ((ComboBox<String>) fx.get("cob_fn_year")).setValue(FY);
        TextField bill = (TextField) fx.get("tb_bill_number");
        bill.setText(String.valueOf(billno(id)));
        // ENTER in the bill number field loads the bill for the chosen year, as a user pressing
        // the key would.
        Event.fireEvent(bill, new KeyEvent(bill, bill, KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        ((Button) fx.get("btn_save_bill")).fire();
        ((Button) fx.get("btn_refresh")).fire();
        ((Button) fx.get("btn_save_bill")).fire();
        // billId returns the highest id for the name, so an unchanged id means the second save
        // made no new bill.
        assertEquals(id, billId("SALE CUST EDIT"));
    }

    @Test
    void orderAdvanceAndPlanPaymentsAreClaimedByTheBillAndFreedWhenItIsCancelled() {
        // Each number is one past the highest stored, so it is unused.
        int order = intValue("SELECT IFNULL(MAX(order_no), 0) + 1 FROM tb_order_advance");
        // The advance takes MAX + 2, which leaves MAX + 1 free for the order row's own vno.
        int advance = intValue("SELECT IFNULL(MAX(vno), 0) + 2 FROM tb_order_advance");
        int plan = intValue("SELECT IFNULL(MAX(mid), 0) + 1 FROM tb_scheme_members");
        // An order row (is_advance 0) holding 5000 paid ahead.
        insert("INSERT INTO tb_order_advance (order_no, vno, is_advance, adv_amount, active) VALUES (?, ?, 0, 5000, 1)", order, advance - 1);
        // A standalone advance (order number 0) of 3000.
        insert("INSERT INTO tb_order_advance (order_no, vno, is_advance, adv_amount, active) VALUES (0, ?, 1, 3000, 1)", advance);
        insert("INSERT INTO tb_scheme_members (mid, tb_scheme_id, plan_amount) VALUES (?, 0, 1000)", plan);
        String tag = newTag();
        // 5000 + 3000 + 10000 + 15990 = 33990, one item's net.
        int id = sell("SALE CUST CLAIM", "9844400002", pays(new Payment("ORDER", order, 0, "", 5000),
                new Payment("ADVANCE", advance, 0, "", 3000), new Payment("SCHEME", plan, 0, "", 10000),
                new Payment("CASH", 0, 0, "", 15990)), tag);
        int billno = billno(id);
        // The order's advance reads 0 while the bill has claimed it.
        assertEquals(0, OrderDao.getOrderPaymentDetails(order).get(0).getAdv_amount(), 1e-9);
        // The claimed advance is deactivated and carries the bill number.
        assertEquals(billno, intValue("SELECT claim_billno FROM tb_order_advance WHERE vno = ? AND active = 0", advance));
        // The plan member is CLOSED and carries the bill number.
        assertEquals(billno, intValue("SELECT claim_billno FROM tb_scheme_members WHERE mid = ? AND status = 'CLOSED'", plan));

        SalebillDao.cancelBill(FY, String.valueOf(billno), false);
        // The order's 5000 comes back, and the advance and the member are active and unclaimed
        // again.
        assertEquals(5000, OrderDao.getOrderPaymentDetails(order).get(0).getAdv_amount(), 1e-9);
        assertEquals(1, intValue("SELECT active FROM tb_order_advance WHERE vno = ? AND claim_billno = 0", advance));
        assertEquals(1, intValue("SELECT active FROM tb_scheme_members WHERE mid = ? AND status = 'OPEN'", plan));
    }

    @Test
    void phoneLockRefusesABillWithoutACustomerBeforeWritingAnything() {
        String tag = newTag();
        int bills = intValue("SELECT COUNT(*) FROM tb_salebill");
        // With lockPhone 1 and neither name nor phone, the save returns 1 and writes nothing.
        assertEquals(1, save(1, 0, "", "", 1, pays(new Payment("CASH", 0, 0, "", ITEM_NET)), SaleFixture.items(tag)));
        // The bill count is unchanged and the tag is still in stock, so nothing was written before
        // the refusal.
        assertEquals(bills, intValue("SELECT COUNT(*) FROM tb_salebill"));
        assertTrue(inStock(tag));
    }

    @Test
    void billFailingHalfWayIsRemovedWithItsTagsBackInStockAndItsAdvanceFree() {
        int advance = intValue("SELECT IFNULL(MAX(vno), 0) + 1 FROM tb_order_advance");
        // An active, unclaimed advance of 3000 that the failing bill will claim.
        insert("INSERT INTO tb_order_advance (order_no, vno, is_advance, adv_amount, active) VALUES (0, ?, 1, 3000, 1)", advance);
        String sold = newTag(), failing = newTag();
        // the second item's HUID does not fit its column, so its row fails after the first tag is sold
        save(1, 0, "SALE CUST HALF", "9844400003", 0, pays(new Payment("ADVANCE", advance, 0, "", 3000),
                new Payment("CASH", 0, 0, "", 2 * ITEM_NET - 3000)),
                FXCollections.observableArrayList(item(sold, 1, ""), item(failing, 2, "HUID-THAT-IS-FAR-TOO-LONG-FOR-ITS-COLUMN")));
        // No bill of this name is left; billId gives 0 through IFNULL.
        assertEquals(0, billId("SALE CUST HALF"));
        assertTrue(inStock(sold));
        assertTrue(inStock(failing));
        // The advance claimed in the failed save is active and unclaimed again.
        assertEquals(1, intValue("SELECT active FROM tb_order_advance WHERE vno = ? AND claim_billno = 0", advance));
    }

    private static List<String> payments() {
        // rec_amount prints as a double, so a line reads "CASH 20000.0".
        return DashBoardController.static_payments.stream().map(p -> p.getPayment_mode() + " " + p.getRec_amount())
                .collect(Collectors.toList());
    }
}
