/*
 * Tests saving orders and their advances through OrderDao, reading them back from the order
 * history and payment details, and posting ledger entries through KhataBookDao. setUp makes a gold
 * main product, a purity and two products, linking the products to no other masters. newOrder
 * saves a two-line order with a cash advance and returns its number, and advance adds a further
 * cash advance to a given order number. Two tests load FXML screens, fill them and check the table
 * or rows the controllers produce.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.insert;
import static testsupport.TestDatabase.intValue;
import static testsupport.TestDatabase.update;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.KhataBook;
import pojo.soft.OrderAdvance;
import pojo.soft.OrderBill;
import pojo.soft.OrderHistory;
import pojo.soft.OrderRecords;
import pojo.soft.Payment;

import testsupport.TestDatabase;

/**
 * Orders with their lines and advances, the order history, and the ledger book.
 * The receipts these saves print read the dashboard's template names, which no test loads, so
 * they stop at a missing template instead of opening a viewer; the dashboard needs the toolkit.
 */
class OrderTest {

    static {
        TestDatabase.ready();
    }

    /**
     * Shared by setUp, newOrder and the assertions on the order history.
     */
    private static final String MP = "ORD GOLD", PURITY = "ORD 22K", RING = "ORD RING", CHAIN = "ORD CHAIN";
    private static final Date DAY = Date.valueOf("2024-08-12"), DUE = Date.valueOf("2024-08-20");

    @BeforeAll
    static void setUp() {
        int mp = MainproductDao.mainproductDao(1, 0, MP, "", 0);
        // The purity and products are written straight to their tables.
        int pu = insert("INSERT INTO tb_purity (tb_mainproduct_id, purity, rate) VALUES (?, ?, 6500)", mp, PURITY);
        for (String product : new String[] {RING, CHAIN}) {
            // Category, model, counter and HSN ids are 0, so only the main product and purity link
            // to real rows.
            insert("INSERT INTO tb_product (product_name, tb_mainproduct_id, tb_category_id, tb_purity_id, tb_model_id, "
                    + "tb_counter_id, tb_hsn_code_id) VALUES (?, ?, 0, ?, 0, 0, 0)", product, mp, pu);
        }
    }

    @Test
    void orderIsSavedWithItsLinesAndShownInTheOrderHistory() {
        int order = newOrder("9855500001");
        // Filters by DAY to DAY and the phone number, so only this order's lines come back.
        List<OrderHistory> lines = OrderDao.getOrderHistory(true, 1, DAY, DAY, "", "9855500001", "", "", "");
        assertEquals(2, lines.size());
        OrderHistory ring = lines.get(0);
        assertEquals(order, ring.getOrder_no());
        assertEquals("PENDING", ring.getStatus());
        assertEquals("ORDER CUSTOMER 9855500001", ring.getCustomer_name());
        assertEquals(MP, ring.getMain_product());
        assertEquals(RING, ring.getProduct_name());
        assertEquals("SIZE 12", ring.getDescription());
        assertEquals(2, ring.getPcs());
        assertEquals(8.5, ring.getWeight(), 1e-9);
        assertEquals(6500, ring.getOrder_rate(), 1e-9);
        // The 5000 advance is shown on the ring line only; the chain line below has amount 0.
        assertEquals(5000, ring.getAmount(), 1e-9);
        assertEquals("CASH:5,000/-", ring.getPayment_mode());
        assertEquals("KUMAR", ring.getSm_name());
        assertEquals(DAY, ring.getOrder_date());
        assertEquals(DUE, ring.getDelivery_date());
        assertEquals(CHAIN, lines.get(1).getProduct_name());
        assertEquals(0, lines.get(1).getAmount(), 1e-9);
        // Exactly one payment row of 5000 is linked to the order's advance.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_order_payments p JOIN tb_order_advance o "
                + "ON o.id = p.tb_order_advance_id WHERE o.order_no = ? AND p.rec_amount = 5000", order));
        Date later = Date.valueOf("2024-08-13");
        // The same search a day later finds nothing, so the history is filtered by order date.
        assertTrue(OrderDao.getOrderHistory(true, 1, later, later, "", "9855500001", "", "", "").isEmpty());
    }

    @Test
    void anOrderWithNoActiveAdvanceIsNotFoundOnThePaymentScreen() {
        int order = newOrder("9855500009");
        // Makes the order look closed with no active advance.
        update("UPDATE tb_order_advance SET active = 0 WHERE order_no = ?", order);
        TextField vno = new TextField(String.valueOf(order));
        assertTrue(OrderDao.getOrderPaymentDetails(order, vno, new TextField(), new TextField(), new TextField()).isEmpty());
        // The search also clears the voucher number field when it finds nothing.
        assertEquals("", vno.getText());
    }

    @Test
    void advanceOnAnOrderAddsToWhatTheOrderHasTaken() {
        int order = newOrder("9855500002");
        advance(order, "9855500002", 1500);
        // 5000 from the order plus 1500 gives 6500 in the payment details.
        assertEquals(6500, OrderDao.getOrderPaymentDetails(order).get(0).getAdv_amount(), 1e-9);
        List<OrderAdvance> rows = OrderDao.orderIdAdvanceTable(order);
        assertEquals(2, rows.size());
        // The first listed row is the new advance, and each advance has its own voucher number.
        assertEquals("ADVANCE 1500.0", rows.get(0).getDescription());
        assertEquals(1500, rows.get(0).getAdv_amount(), 1e-9);
        assertNotEquals(rows.get(0).getVno(), rows.get(1).getVno());
    }

    @Test
    void aClaimedOrderIsClosedInTheHistoryAndTakesNoAdvance() {
        int order = newOrder("9855500003");
        // as a sale bill that claims the order leaves it
        update("UPDATE tb_order_advance SET active = 0, claim_billno = 501, claim_amount = adv_amount WHERE order_no = ?", order);
        // Advances on the claimed order and on an order number that does not exist add no rows:
        // the count over both numbers stays 1.
        advance(order, "9855500003", 1000);
        advance(order + 1000000, "9855500003", 1000);
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_order_advance WHERE order_no IN (?, ?)", order, order + 1000000));
        assertEquals(0, OrderDao.getOrderPaymentDetails(order).get(0).getAdv_amount(), 1e-9);
        // With the first argument false the claimed order is listed with status CLOSED.
        assertEquals("CLOSED", OrderDao.getOrderHistory(false, 1, DAY, DAY, "", "9855500003", "", "", "").get(0).getStatus());
    }

    @Test
    void ledgerEntriesCarryTheAccountsRunningBalanceAcrossDays() {
        KhataBookDao.saveLedgerDao(1, 0, 1, 1, Date.valueOf("2024-08-11"), "RAVI TRADERS", "SALE CASH", 0, 10000, "KB CASH", "");
        KhataBookDao.saveLedgerDao(1, 0, 1, 1, DAY, "RAVI TRADERS", "GOLD PAID", 2500, 0, "KB CASH", "");
        // 10000 credit the day before minus 2500 gives 7500, and the 4000 rent leaves 3500; the
        // save returns the account's entries for that day only.
        List<KhataBook> day = KhataBookDao.saveLedgerDao(1, 0, 1, 1, DAY, "SHOP RENT", "AUGUST", 4000, 0, "KB CASH", "");
        assertEquals(2, day.size());
        assertEquals(7500, day.get(0).getBalance(), 1e-9);
        assertEquals(4000, day.get(1).getDebit(), 1e-9);
        assertEquals(3500, day.get(1).getBalance(), 1e-9);
        // Searching by the name part across all dates finds both days' entries.
        List<KhataBook> ravi = KhataBookDao.getKhataBookList(0, null, null, "KB CASH", "RAVI", 0);
        assertEquals(2, ravi.size());
        assertEquals(10000, ravi.get(0).getCredit(), 1e-9);
    }

    @Test
    void selfTransferMovesTheAmountToAnotherAccountOnly() {
        KhataBookDao.saveLedgerDao(1, 0, 1, 1, DAY, "OWNER", "OPENING", 0, 5000, "KB BANK", "");
        // A transfer of 3000 from bank to till leaves the bank at 5000 minus 3000, which is 2000.
        List<KhataBook> bank = KhataBookDao.saveLedgerDao(1, 0, 1, 2, DAY, "OWNER", "TO TILL", 3000, 3000, "KB BANK", "KB TILL");
        assertEquals(2000, bank.get(1).getBalance(), 1e-9);
        // The till gets a single entry carrying the 3000.
        List<KhataBook> till = KhataBookDao.getKhataBookList(1, DAY, DAY, "KB TILL", "", 2);
        assertEquals(1, till.size());
        assertEquals(3000, till.get(0).getBalance(), 1e-9);

        // A transfer into the same account is refused with an empty list, and the bank keeps its 2
        // entries.
        assertTrue(KhataBookDao.saveLedgerDao(1, 0, 1, 2, DAY, "OWNER", "LOOP", 100, 100, "KB BANK", "KB BANK").isEmpty());
        assertEquals(2, KhataBookDao.getKhataBookList(0, null, null, "KB BANK", "", 0).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    void metalLedgerSearchShowsEachEntrysDebitCreditAndBalance() throws Exception {
        KhataBookDao.saveLedgerDao(1, 0, 1, 1, DAY, "H39 SMITH", "H39 BAR", 1200, 0, "ML CASH", "");
        FXMLLoader screen = new FXMLLoader(OrderTest.class.getResource("/fxml/soft/MetalLedgerBook.fxml"));
        screen.load();
        Map<String, Object> fx = screen.getNamespace();
        ((DatePicker) fx.get("dp_from_date")).setValue(DAY.toLocalDate());
        ((DatePicker) fx.get("dp_to_date")).setValue(DAY.toLocalDate());
        ((CheckBox) fx.get("cb_date_range")).setSelected(true);
        ((ComboBox<String>) fx.get("cob_from_account")).setValue("ML CASH");
        ((Button) fx.get("btn_search")).fire();
        assertEquals(1, ((TableView<KhataBook>) fx.get("tbl_table")).getItems().size());
        assertEquals(1200.0, ((TableColumn<KhataBook, Double>) fx.get("col_dr_amount")).getCellData(0));
        // A debit lowers the balance, so 1200 on an empty account shows as -1200.
        assertEquals(-1200.0, ((TableColumn<KhataBook, Double>) fx.get("col_balance_amount")).getCellData(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    void weightAdvanceIsSavedWithItsPurity() throws Exception {
        FXMLLoader screen = new FXMLLoader(OrderTest.class.getResource("/fxml/soft/Advance.fxml"));
        screen.load();
        Map<String, Object> fx = screen.getNamespace();
        ((TextField) fx.get("tb_phone_number")).setText("9855500039");
        ((TextField) fx.get("tb_customer_name")).setText("ORDER CUSTOMER WEIGHT");
        ((TextField) fx.get("tb_advance_weight")).setText("2.500");
        ((ComboBox<String>) fx.get("cob_purity")).getSelectionModel().select(PURITY);
        // Calls the controller's saveAdvanceData through the TestDatabase helper.
        TestDatabase.confirmed(screen.getController(), "saveAdvanceData", false);
        // The advance row links to the customer by phone and to the purity, with the weight 2.500
        // stored as 2.5.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_order_advance o JOIN tb_customer c ON c.id = o.tb_customer_id "
                + "JOIN tb_purity p ON p.id = o.tb_purity_id WHERE c.phone_number = '9855500039' AND o.adv_weight = 2.5 AND p.purity = ?", PURITY));
    }

    /**
     * An order of a ring and a chain for a new customer with an advance of 5000 in cash, as
     * OrderBillController saves it; returns its order number.
     */
    private static int newOrder(String phone) {
        OrderRecords ring = new OrderRecords(MP, RING, PURITY, "12", "SIZE 12", 2, 1, 8.5);
        OrderRecords chain = new OrderRecords(MP, CHAIN, PURITY, "", "24 INCH", 1, 1, 12.0);
        OrderBill bill = new OrderBill(0, 0, 2, 3, 20.5, 5000, 0, 6500, PURITY, MP, "MAIN BRANCH", "33ABCDE1234F1Z5",
                "ABCDE1234F", "9876543210", "", "BAZAAR ST", "ORDER CUSTOMER " + phone, phone, "", "3 WEST ST",
                "CASH:5,000/-", "remarks", DUE, DAY, "KUMAR");
        OrderDao.saveOrderAdvance(FXCollections.observableArrayList(bill), FXCollections.observableArrayList(ring, chain),
                FXCollections.observableArrayList(new Payment("CASH", 0, 0, "", 5000)), false, 0, "desc", 5000, 0, MP, PURITY,
                0, phone, "", "ORDER CUSTOMER " + phone, "3 WEST ST", "MAIN BRANCH", "9876543210", "", "33ABCDE1234F1Z5",
                "ABCDE1234F", "BAZAAR ST", "600001", "CASH:5,000/-", "KUMAR", 0, false);
        // The highest order number for the phone is that of the order just saved.
        return intValue("SELECT MAX(o.order_no) FROM tb_order_advance o JOIN tb_customer c ON c.id = o.tb_customer_id "
                + "WHERE c.phone_number = ?", phone);
    }

    /** An advance in cash against an order found by its number, as AdvanceController saves it. */
    private static void advance(int order, String phone, double amount) {
        // Concatenating the double gives text such as "ADVANCE 1500.0", the description checked in
        // advanceOnAnOrderAddsToWhatTheOrderHasTaken.
        String desc = "ADVANCE " + amount;
        OrderBill bill = new OrderBill(0, 0, 0, 0, 0, amount, 0, 0, "", "", "MAIN BRANCH", "33ABCDE1234F1Z5", "ABCDE1234F",
                "9876543210", "", "BAZAAR ST", "ORDER CUSTOMER " + phone, phone, "", "3 WEST ST", "CASH:" + amount + "/-",
                desc, DAY, DAY, "");
        // Passes no lines and the existing order number, so the advance is added to that order.
        OrderDao.saveOrderAdvance(FXCollections.observableArrayList(bill), null,
                FXCollections.observableArrayList(new Payment("CASH", 0, 0, "", amount)), false, order, desc, amount, 0, "", "",
                0, phone, "", "ORDER CUSTOMER " + phone, "3 WEST ST", "MAIN BRANCH", "9876543210", "", "33ABCDE1234F1Z5",
                "ABCDE1234F", "BAZAAR ST", "600001", "CASH:" + amount + "/-", "NA", 1, true);
    }
}
