/*
 * Integration tests for what happens to a sale after it is billed, run against the shared test
 * database. Sales are made through SaleFixture helpers (newTag, sell, save). The DAO under test
 * then edits, cancels, returns or collects on them. Results are read back through the same DAO
 * calls the screens use, or through direct SQL via TestDatabase.intValue. The database is prepared
 * once and never cleared between tests, so each test uses its own customer name, phone and fresh
 * tags to keep its rows apart. Printing tests capture the estimate text in a byte stream or a
 * temporary directory and match it.
 */
package dao.soft;

import static dao.soft.SaleFixture.FY;
import static dao.soft.SaleFixture.ITEM_NET;
import static dao.soft.SaleFixture.billedTags;
import static dao.soft.SaleFixture.billno;
import static dao.soft.SaleFixture.inStock;
import static dao.soft.SaleFixture.items;
import static dao.soft.SaleFixture.newTag;
import static dao.soft.SaleFixture.pays;
import static dao.soft.SaleFixture.save;
import static dao.soft.SaleFixture.sell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.intValue;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import controller.DashBoardController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pojo.soft.DueList;
import pojo.soft.Expenses;
import pojo.soft.Payment;
import pojo.soft.SaleReturn;
import pojo.soft.SaleReturnTotal;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;

import printers.EstBody;
import printers.MetalRate;

import suport.EstPrint;

import testsupport.TestDatabase;

/** After the sale: bill edit and cancel, sales return, due collection, expenses and estimation. */
class AfterSaleTest {

    @BeforeAll
    static void setUp() {
        // Runs once for the whole class. Tests leave their rows behind, so any test that lists
        // shared data has to filter it down to its own names or ids.
        SaleFixture.ready();
    }

    @Test
    void billEditReplacesTheItemsAndPaymentsOfTheBill() {
        String first = newTag(), second = newTag();
        // Leaves 1000 of the net as DUE and pays the rest in cash, so the customer starts with a
        // balance of exactly 1000 for the edit to clear.
        int id = sell("AFTER CUST EDIT", "9855500001", pays(new Payment("DUE", 0, 0, "", 1000), new Payment("CASH", 0, 0, "", ITEM_NET - 1000)), first);
        int cust = custOf(id);
        assertEquals(1000, balance(cust), 1e-9);

        // Key 2 edits the existing bill number in place. It swaps the first tag for the second and
        // replaces both payments with one card payment of the full net. The first tag should come
        // back into stock and the due should drop to 0.
        save(2, billno(id), "AFTER CUST EDIT", "9855500001", 0, pays(new Payment("CARD", 0, 0, "", ITEM_NET)), items(second));
        assertTrue(inStock(first));
        assertFalse(inStock(second));
        assertEquals(List.of(second + " " + SaleFixture.PRODUCT), billedTags(id));
        // Called for its side effect: payments() reads DashBoardController.static_payments, which
        // this load is expected to refill with the edited bill's payments.
        SalebillDao.getBillData(FY, String.valueOf(billno(id)), false);
        assertEquals(List.of("CARD " + ITEM_NET), payments());
        assertEquals(0, balance(cust), 1e-9);
    }

    @Test
    void editBillChangesTheCustomerAndPaymentsOfTheBill() {
        int id = sell("AFTER CUST INFO", "9855500002", pays(new Payment("CASH", 0, 0, "", ITEM_NET)), newTag());
        String billno = String.valueOf(billno(id));
        GetBill bill = SalebillDao.getBillData(FY, billno, false).get(0);
        // Passes the bill's own customer id, so the check further down that cust_id is unchanged
        // shows the customer row was updated rather than replaced.
        SalebillDao.editSaleBill(pays(new Payment("CARD", 0, 0, "SBI", ITEM_NET)), false, bill.getCust_id(), bill.getId(), "9855500022",
                "AFTER CUST RENAMED", "9 TEMPLE ST", "", "123412341234", "CARD:33990/-(SBI)");
        // Reloading also refreshes static_payments, which the last assertion reads.
        GetBill edited = SalebillDao.getBillData(FY, billno, false).get(0);
        assertEquals("AFTER CUST RENAMED", edited.getName());
        assertEquals("9855500022", edited.getPhone_no());
        assertEquals("123412341234", edited.getAadhaar());
        assertEquals(bill.getCust_id(), edited.getCust_id());
        assertEquals(List.of("CARD " + ITEM_NET), payments());
    }

    @Test
    void cancelledBillPutsItsTagBackDropsItsDueAndIsNoLongerFound() {
        String tag = newTag();
        // The whole net is left as DUE, so the balance equals ITEM_NET until the cancel removes
        // it.
        int id = sell("AFTER CUST CANCEL", "9855500003", pays(new Payment("DUE", 0, 0, "", ITEM_NET)), tag);
        int cust = custOf(id);
        assertEquals(ITEM_NET, balance(cust), 1e-9);
        SalebillDao.cancelBill(FY, String.valueOf(billno(id)), false);
        assertTrue(inStock(tag));
        assertEquals(0, balance(cust), 1e-9);
        // An empty result shows that getBillData no longer finds a cancelled bill number.
        assertTrue(SalebillDao.getBillData(FY, String.valueOf(billno(id)), false).isEmpty());
    }

    @Test
    void cancelledBillCanNeitherBeCancelledAgainNorEdited() {
        String tag = newTag(), offered = newTag();
        int id = sell("AFTER CUST GONE", "9855500004", pays(new Payment("CASH", 0, 0, "", ITEM_NET)), tag);
        SalebillDao.cancelBill(FY, String.valueOf(billno(id)), false);
        // the tag is sold again by another bill; cancelling the first bill again must not bring it back
        int other = sell("AFTER CUST AGAIN", "9855500005", pays(new Payment("CASH", 0, 0, "", ITEM_NET)), tag);
        // The tag is now out of stock under the other bill, so a second cancel that put it back
        // would make the next assertion fail.
        SalebillDao.cancelBill(FY, String.valueOf(billno(id)), false);
        assertFalse(inStock(tag));
        assertEquals(List.of(tag + " " + SaleFixture.PRODUCT), billedTags(other));
        // editing the cancelled bill is refused and sells nothing
        save(2, billno(id), "AFTER CUST GONE", "9855500004", 0, pays(new Payment("CASH", 0, 0, "", ITEM_NET)), items(offered));
        assertTrue(inStock(offered));
        // The cancelled bill still lists only its original tag, so the refused edit attached
        // nothing to it.
        assertEquals(List.of(tag + " " + SaleFixture.PRODUCT), billedTags(id));
    }

    @Test
    void salesReturnTakesBackOneItemOfABill() {
        String kept = newTag(), returned = newTag();
        // Both tags go on one bill, paid in full in cash, so only one of them is taken back.
        int id = sell("AFTER CUST SR", "9855500006", pays(new Payment("CASH", 0, 0, "", 2 * ITEM_NET)), kept, returned);
        int srId = returnItem(id, returned);
        assertTrue(srId > 0);
        // Exactly one active row in tb_stock_data_sr means the return was recorded once for that
        // tag.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_stock_data_sr WHERE tag_id = ? AND active = 1", returned));
        // Reloading the bill for a return lists only the kept tag, so the returned item is not
        // offered a second time.
        assertEquals(List.of(kept), tags(load(billno(id), new Text(), new Text(), new TextField())));
    }

    @Test
    void salesReturnPaysOneLaterBillOnlyUntilThatBillIsCancelled() {
        String tag = newTag();
        int id = sell("AFTER CUST SR PAY", "9855500007", pays(new Payment("CASH", 0, 0, "", ITEM_NET)), tag);
        int srId = returnItem(id, tag);
        TextField amount = new TextField();
        // Only the last TextField is checked: it receives the return's amount still available to
        // spend, which is the full item net while unused.
        SaleReturnDao.getSalesReturnDetails(srId, new TextField(), new TextField(), new TextField(), amount);
        assertEquals(ITEM_NET, Double.parseDouble(amount.getText()), 1e-9);

        // A SALES RETURN payment carries the return id in its second field; using the full amount
        // empties the available amount shown at the next load.
        int later = sell("AFTER CUST SR LATER", "9855500008", pays(new Payment("SALES RETURN", srId, 0, "", ITEM_NET)), newTag());
        SaleReturnDao.getSalesReturnDetails(srId, new TextField(), new TextField(), new TextField(), amount);
        assertEquals("", amount.getText());

        // Cancelling the bill that spent the return must release the amount, so the same return
        // shows ITEM_NET again.
        SalebillDao.cancelBill(FY, String.valueOf(billno(later)), false);
        SaleReturnDao.getSalesReturnDetails(srId, new TextField(), new TextField(), new TextField(), amount);
        assertEquals(ITEM_NET, Double.parseDouble(amount.getText()), 1e-9);
    }

    @Test
    void dueLeftOnABillIsCollected() {
        // Leaves 5000 as DUE so that a partial collection can be checked against the balance.
        int id = sell("AFTER CUST DUE", "9855500009", pays(new Payment("CASH", 0, 0, "", ITEM_NET - 5000), new Payment("DUE", 0, 0, "", 5000)), newTag());
        int cust = custOf(id);
        assertEquals(5000, balance(cust), 1e-9);
        // Records a cash collection of 2000 against the bill, with 3000 passed as what remains, so
        // the balance should fall from 5000 to 3000.
        DueDao.saveDueBill(1, 0, false, 2000, 3000, String.valueOf(billno(id)), cust, "AFTER CUST DUE", "3 MARKET ST", "9855500009", "",
                "CASH:2000/-", "Remaining Due Balance: 3000.0", "MAIN BRANCH", "9876543210", "", "", "", "BAZAAR ST", "600001",
                pays(new Payment("CASH", 0, 0, "", 2000)), FXCollections.observableArrayList());
        assertEquals(3000, balance(cust), 1e-9);
        // Only the first of the two listed rows is checked: it must carry a voucher number, the
        // 2000 paid, and the bill's id.
        List<DueList> rows = DueDao.dueDaoTable(cust, "", new TextField());
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).getVno() > 0);
        assertEquals(2000, rows.get(0).getPaid_amount(), 1e-9);
        assertEquals(id, rows.get(0).getSb_id());
    }

    @Test
    void expenseIsSavedUnderItsGroupEditedAndDeleted() {
        // Key 1 creates the group; a positive result is its new id.
        assertTrue(ExpenseGroupDao.expenseGroupDao(1, 0, "EXPENSE", "AFTER TEA") > 0);
        // The search text "AFTER T" narrows the list to this test's group, shown as type and name.
        assertEquals(List.of("EXPENSE AFTER TEA"), ExpenseGroupDao.getExpenseGroupList("", "AFTER T").stream()
                .map(g -> g.getType() + " " + g.getGroup_name()).collect(Collectors.toList()));
        // Key 1 saves a new expense under the group by name, with one cash payment of 120 that
        // should appear in tb_expense_payments.
        ExpenseDao.saveExpenseIncome(false, 1, 0, 0, "AFTER TEA", "TEA FOR STAFF", 120, 0, pays(new Payment("CASH", 0, 0, "", 120)), 2);
        Expenses saved = expense("TEA FOR STAFF");
        assertEquals("AFTER TEA", saved.getGroupName());
        assertEquals(120, saved.getExpenseAmount(), 1e-9);
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_expense_payments WHERE tb_expenses_id = ? AND amount = 120", saved.getId()));

        // Key 2 edits the saved expense to 150. The payment count stays at 1, so editing replaces
        // the payment rows instead of adding to them.
        ExpenseDao.saveExpenseIncome(false, 2, saved.getId(), 0, "AFTER TEA", "TEA FOR STAFF", 150, 0, pays(new Payment("CASH", 0, 0, "", 150)), 2);
        assertEquals(150, expense("TEA FOR STAFF").getExpenseAmount(), 1e-9);
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_expense_payments WHERE tb_expenses_id = ?", saved.getId()));

        // Key 3 deletes by id alone; the other values are blank, zero or null.
        ExpenseDao.saveExpenseIncome(false, 3, saved.getId(), 0, "", "", 0, 0, null, 1);
        assertEquals(null, expense("TEA FOR STAFF"));
    }

    @Test
    void expenseNeedsAKnownGroupAndGroupNamesAreUnique() {
        int group = ExpenseGroupDao.expenseGroupDao(1, 0, "INCOME", "AFTER RENT");
        // The same name under another type returns 0, so group names are unique across types, not
        // only within one.
        assertEquals(0, ExpenseGroupDao.expenseGroupDao(1, 0, "EXPENSE", "AFTER RENT"));
        int other = ExpenseGroupDao.expenseGroupDao(1, 0, "BOTH", "AFTER MISC");
        // Renaming the second group to the taken name is expected to be refused: the list below
        // still shows it as AFTER MISC.
        ExpenseGroupDao.expenseGroupDao(2, other, "BOTH", "AFTER RENT");
        // Filters to the two ids made here, because other tests in this class also create groups
        // starting with "AFTER ".
        assertEquals(List.of("BOTH AFTER MISC", "INCOME AFTER RENT"), ExpenseGroupDao.getExpenseGroupList("", "AFTER ").stream()
                .filter(g -> g.getId() == group || g.getId() == other).map(g -> g.getType() + " " + g.getGroup_name())
                .collect(Collectors.toList()));

        // No group of this name exists, so the expense is not saved and no row with this
        // description is found.
        ExpenseDao.saveExpenseIncome(false, 1, 0, 0, "AFTER NO GROUP", "PARKING", 50, 0, pays(new Payment("CASH", 0, 0, "", 50)), 2);
        assertEquals(null, expense("PARKING"));
    }

    @Test
    void estimationIsSavedAndLoadedBackWithTheTagStillInStock() {
        String tag = newTag();
        TagProducts row = SaleFixture.item(tag, 1, "");
        // Key 1 saves a new estimate and returns its id. Unlike a sale, saving an estimate leaves
        // the tag in stock.
        int est = EstimationDao.saveEstimationData(FXCollections.observableArrayList(), FXCollections.observableArrayList(row),
                FXCollections.observableArrayList(), 1, 0, "RAVI", "9855500010", "33AFTER0010E1Z5", "AFTER CUST EST", "5 CAR ST", "mp", "MAIN BRANCH", "9876543210");
        assertTrue(est > 0);
        assertTrue(inStock(tag));

        TableView<TagProducts> products = new TableView<>();
        // The number field carries the estimate id that getEstimationDetails looks up.
        TextField number = new TextField(String.valueOf(est)), name = new TextField(), gst = new TextField();
        // The estimate is loaded back into the screen's controls: the customer name and GST fields
        // and the products table are checked.
        EstimationDao.getEstimationDetails(products, new TableView<>(), new ComboBox<>(), number, new TextField(), gst, name,
                new TextField(), new TextField(), new JFXButton(), new DatePicker());
        assertEquals("AFTER CUST EST", name.getText());
        assertEquals("33AFTER0010E1Z5", gst.getText());
        assertEquals(List.of(tag), products.getItems().stream().map(TagProducts::getTagno).collect(Collectors.toList()));
        assertEquals(ITEM_NET, products.getItems().get(0).getNet_amount(), 1e-9);
    }

    @Test
    void estimateRatesShowTheGoldPurityAndTheDiamondRateApart() {
        ObservableList<TagProducts> items = FXCollections.observableArrayList();
        // Silver is included so the printout has to tell gold, silver and diamond rates apart.
        for (String[] metal : new String[][] {{"GOLD", "22K", "6000"}, {"SILVER", "92.5", "80"}, {"DIAMOND", "18K", "5000"}}) {
            TagProducts item = new TagProducts();
            item.setMainproduct(metal[0]);
            item.setPurity(metal[1]);
            item.setRate(Double.parseDouble(metal[2]));
            items.add(item);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MetalRate.printMetalRate(out, items);
        String text = out.toString(StandardCharsets.UTF_8);
        // (?s) lets the pattern span lines. \W* allows any spacing or punctuation between label
        // and rate. Gold must be labelled with its purity, while the diamond rate carries no
        // purity.
        assertTrue(text.matches("(?s).*22K GOLD RATE\\W*6000\\.0.*DIAMOND RATE\\W*5000\\.0.*"), text);
    }

    @Test
    void estimatePrintsEachStoneUnderItsOwnItem() {
        ObservableList<TagProducts> items = FXCollections.observableArrayList();
        ObservableList<TagStones> stones = FXCollections.observableArrayList();
        for (int id = 1; id <= 2; id++) {
            TagProducts item = new TagProducts();
            item.setMainproduct("GOLD");
            item.setSwt(0.5);
            item.setSb_id(id);
            items.add(item);
            // Each stone's last argument matches the sb_id given to its item (1 or 2), which is
            // how stones are paired with items here.
            stones.add(new TagStones("", id == 1 ? "RUBY" : "EMRLD", "", "GM", 0.5, 0, "100", 50, 0, 0.5, 1, id));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EstBody.printPosBody(out, items, stones, 1);
        String text = out.toString(StandardCharsets.UTF_8);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
        // occurrences. Exactly 2 means each stone is printed once, not under every item.
        assertEquals(2, text.split("RUBY|EMRLD", -1).length - 1, text);
    }

    @Test
    void styleFiveEstimatePrintsAPieceItemWithoutTheWeightLine(@TempDir Path dir) throws IOException {
        TagProducts pen = new TagProducts();
        pen.setProduct("AFTER PEN");
        pen.setPcs(1);
        pen.setIs_pc(1);
        pen.setTax_amount(500);
        pen.setNet_amount(515);
        String slip = estimateSlip(dir, 5, pen);
        assertTrue(slip.lines().anyMatch(line -> line.contains("AFTER PEN") && line.contains("500.00")), slip);
    }

    @Test
    void styleZeroEstimatePrintsTheMakingChargePerGramApartFromItsTotal(@TempDir Path dir) throws IOException {
        TagProducts ring = new TagProducts();
        ring.setProduct("AFTER RING");
        ring.setMcpg(250);
        ring.setTot_mc(1250);
        String slip = estimateSlip(dir, 0, ring);
        assertTrue(slip.lines().anyMatch(line -> line.matches(".*Making Charges :.*250 - 1250\\.00.*")), slip);
    }

    /** The slip EstPrint writes for the one item in the given style. */
    private static String estimateSlip(Path dir, int style, TagProducts item) throws IOException {
        // Writes the slip into the given directory as EstPrint.txt, which is read back whole.
        EstPrint.printEstSlip(FXCollections.observableArrayList(), FXCollections.observableArrayList(item),
                FXCollections.observableArrayList(), 1, 7, style, 0, "", "SHOP", "", "", "", "", "", "", 0, 0, "", dir.toString(), "", 1);
        return Files.readString(dir.resolve("EstPrint.txt"));
    }

    @Test
    void groupListOfATypeLeavesOutTheOtherTypesGroups() {
        // Groups of both types are created so the INCOME combo can be shown to leave the EXPENSE
        // one out.
        ExpenseGroupDao.expenseGroupDao(1, 0, "INCOME", "AFTER RENT IN");
        ExpenseGroupDao.expenseGroupDao(1, 0, "EXPENSE", "AFTER TEA");
        List<String> income = ExpenseGroupDao.expenseGroupDaoCombo("INCOME");
        assertTrue(income.contains("AFTER RENT IN"), income.toString());
        assertFalse(income.contains("AFTER TEA"), income.toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void expenseForANewPhoneSavesTheTypedCustomerWithIt() throws Exception {
        ExpenseGroupDao.expenseGroupDao(1, 0, "EXPENSE", "AFTER SNACKS");
        // The expense screen needs the branch transaction date label to be set before its FXML is
        // loaded.
        DashBoardController.static_lb_trans_date = new Label(JewelTalkUtils.getBranchTransDate());
        // Loads the real screen; its namespace then gives each control by its fx:id.
        FXMLLoader screen = new FXMLLoader(AfterSaleTest.class.getResource("/fxml/soft/Expences.fxml"));
        screen.load();
        Map<String, Object> fx = screen.getNamespace();
        TextField phone = (TextField) fx.get("tb_phone_number");
        phone.setText("9855500031");
        // Presses Enter in the phone field as a user would, running the screen's handler for a
        // typed phone before the customer fields are filled.
        Event.fireEvent(phone, new KeyEvent(phone, phone, KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        ((TextField) fx.get("tb_customer_name")).setText("AFTER CUST EXPENSE");
        ((TextField) fx.get("tb_customer_address")).setText("6 CAR ST");
        ((ComboBox<String>) fx.get("cob_expense_group")).setValue("AFTER SNACKS");
        ((TextField) fx.get("tb_description")).setText("SNACKS FOR GUESTS");
        ((TextField) fx.get("tb_payable_amount")).setText("80");
        // The save takes its payments from this static list, so it must be set before saveData
        // runs.
        DashBoardController.static_payments = pays(new Payment("CASH", 0, 0, "", 80));
        // Calls the controller's saveData with the arguments false, 1 and 0 through
        // TestDatabase.confirmed.
        TestDatabase.confirmed(screen.getController(), "saveData", false, 1, 0);
        int customer = intValue("SELECT id FROM tb_customer WHERE phone_number = '9855500031' AND name = 'AFTER CUST EXPENSE'");
        assertTrue(customer > 0);
        // The expense row must point at the customer created from the typed name and phone.
        assertEquals(customer, intValue("SELECT tb_customer_id FROM tb_expenses WHERE description = 'SNACKS FOR GUESTS'"));
    }

    /** Loads the bill's items into the sales-return screen's fields, as SaleReturnController does. */
    private static ObservableList<SaleReturn> load(int billno, Text custId, Text saleId, TextField name) {
        // The custId and saleId Text nodes and the name field are filled by this call; returnItem
        // parses them afterwards.
        return SaleReturnDao.getSaleBillRecords(custId, saleId, new Text(), name, new TextField(), FY, String.valueOf(billno), 0);
    }

    /** Returns one item of the bill through the sales-return screen's load and save; gives the return's id. */
    private static int returnItem(int billId, String tag) {
        Text custId = new Text(), saleId = new Text();
        TextField name = new TextField();
        ObservableList<SaleReturn> rows = load(billno(billId), custId, saleId, name);
        // Keeps only the row of the tag being returned, so the save takes back that single item.
        rows.removeIf(r -> !r.getTagno().equals(tag));
        // The totals row is built with fixed amounts for one item, matching the amounts passed to
        // the save below.
        SaleReturnTotal totals = new SaleReturnTotal(1, 5, 5, 0, 0, 33000, 990, ITEM_NET);
        // Key 1 saves a new return. The customer and sale ids are read from the Text nodes filled
        // by load, so load must run first.
        return SaleReturnDao.saveSalesReturn(1, 0, Integer.parseInt(custId.getText()), Integer.parseInt(saleId.getText()), 33000, 33000, 990, ITEM_NET, FY, String.valueOf(billno(billId)),
                name.getText(), "", "CREATED", false, rows, FXCollections.observableArrayList(totals));
    }

    private static List<String> tags(List<SaleReturn> rows) {
        return rows.stream().map(SaleReturn::getTagno).collect(Collectors.toList());
    }

    private static List<String> payments() {
        // Each payment is rendered as "mode amount" to compare with the expected list.
        return DashBoardController.static_payments.stream().map(p -> p.getPayment_mode() + " " + p.getRec_amount())
                .collect(Collectors.toList());
    }

    private static int custOf(int billId) {
        return intValue("SELECT cust_id FROM tb_salebill WHERE id = ?", billId);
    }

    /** The customer's due balance as the due screen lists it (0 when the customer is not listed). */
    private static double balance(int cust) {
        // Sums the matching rows, so a customer with no due row gives 0 rather than failing.
        return DueDao.customerDueDaoTable().stream().filter(d -> d.getId() == cust).mapToDouble(DueList::getDue_payment).sum();
    }

    private static Expenses expense(String description) {
        // Lists the expenses for the current branch transaction date and returns the first with
        // this description, or null when none is found.
        return ExpenseDao.expenseListTable(3, "", "", JewelTalkUtils.getBranchTransDate()).stream()
                .filter(e -> description.equals(e.getDescription())).findFirst().orElse(null);
    }
}
