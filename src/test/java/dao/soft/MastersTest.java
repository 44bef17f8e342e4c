/*
 * Exercises the master DAOs against the shared test database, saving, editing and deleting rows
 * and reading them back through the same DAOs' list, table and combo methods. The static
 * initializer readies the database before setUp runs. setUp then builds a silver main product with
 * its category, purity, HSN code, model, counter, product and dealer, which the wastage, duplicate
 * and missing-master tests reach through the constants. A few tests load FXML screens and fire
 * their buttons to check what the controllers write back. Each test uses names of its own, so
 * lookups by name meet only that test's rows, and find fails the test when no row matches.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;

import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.Counter;
import pojo.soft.Customer;
import pojo.soft.Dealer;
import pojo.soft.Denominations;
import pojo.soft.GetProductInfo;
import pojo.soft.Paymode;
import pojo.soft.Product;
import pojo.soft.Purity;
import pojo.soft.Stones;
import pojo.soft.WastageCategory;
import pojo.soft.Wastages;

import testsupport.TestDatabase;

/**
 * The master screens through their DAOs and procedures, with the arguments their
 * controllers pass: key 1 saves, 2 edits the row of the id, 3 deletes it.
 */
class MastersTest {

    static {
        // Runs before any DAO call in this class, including those in setUp.
        TestDatabase.ready();
    }

    /** A silver product with a dealer, for the wastage screens. */
    private static final String SMP = "H16 SILVER", SPR = "H16 ANKLET", SPU = "H16 S925", DEALER = "H16DL";

    /**
     * Runs once for the class, so the silver masters and dealer exist before any test that names
     * them.
     */
    @BeforeAll
    static void setUp() {
        MainproductDao.mainproductDao(1, 0, SMP, "", 0);
        CategoryDao.categoryDao(1, 0, "H16 LEG", SMP, 0, 0, 0);
        PurityDao.purityDao(1, 0, SPU, 92.5, 90, 0, 0, 1, SMP);
        HsncodeDao.hsn_codeDao(1, 0, "H16-7114", "SILVER", 3);
        ModelDao.modelDao(1, 0, "H16 CHAIN", SMP);
        MaincounterDao.maincounterDao(1, 0, "H16 SILVER MC", "");
        CounterDao.counterDao(1, 0, "H16 S1", "H16 SILVER MC", 50, false);
        // The product names its masters by their names, so it is saved only after each of them
        // exists; a name with no master makes the save return 0, as
        // recordsNamingAMasterThatDoesNotExistAreRefused shows.
        ProductDao.cudProductDao(1, 0, "H16A", SPR, 0, 0, 0, 0, 0, 0, 0, SMP, "H16 LEG", SPU, "H16 CHAIN", "H16 S1",
                "H16-7114", 0, 0);
        DealerDao.cudDealerDao(1, 0, DEALER, "H16 SILVER DEALER", "9800016001", "", "", "", "");
    }

    @Test
    void productIsSavedFromItsMastersEditedAndDeleted() {
        String mp = "H16 GOLD";
        // A save with key 1 returns the new id, so any positive value means the row was written.
        assertTrue(MainproductDao.mainproductDao(1, 0, mp, "GOLD ITEMS", 1) > 0);
        assertTrue(CategoryDao.categoryDao(1, 0, "H16 RINGS", mp, 10, 2, 1) > 0);
        // Unlike the other masters, the purity save returns a list, here holding just the new
        // purity.
        assertEquals(1, PurityDao.purityDao(1, 0, "H16 22K", 91.6, 5500, 1, 1, 1, mp).size());
        assertTrue(HsncodeDao.hsn_codeDao(1, 0, "H16-7113", "GOLD JEWELLERY", 3) > 0);
        assertTrue(ModelDao.modelDao(1, 0, "H16 PLAIN", mp) > 0);
        assertTrue(MaincounterDao.maincounterDao(1, 0, "H16 GOLD MC", "") > 0);
        assertTrue(CounterDao.counterDao(1, 0, "H16 G1", "H16 GOLD MC", 100, false) > 0);

        // The product is tied to every master made above; its 12 and 300 come back below as w_per
        // and mcpg.
        int id = ProductDao.cudProductDao(1, 0, "H16R", "H16 RING", 0, 12, 0, 300, 0, 0, 0, mp, "H16 RINGS", "H16 22K",
                "H16 PLAIN", "H16 G1", "H16-7113", 1, 0);
        assertTrue(id > 0);
        Product ring = ProductDao.getProductList(mp, "H16 RING").get(0);
        assertEquals(List.of("H16 RINGS", "H16 22K", "H16 PLAIN", "H16 G1", "H16-7113", "H16R"), List.of(ring.getCategory(),
                ring.getPurity(), ring.getModel(), ring.getCounter(), ring.getHsn_code(), ring.getProduct_code()));
        assertEquals(12, ring.getW_per(), 1e-9);
        // The billing lookup joins the product to its HSN code, so the 3 saved for H16-7113 comes
        // back as gst_per beside the product's own 300 mcpg.
        GetProductInfo billing = ProductDao.productDefaultPurityCounterModelWmc(mp, "H16 RING").get(0);
        assertEquals(3, billing.getGst_per(), 1e-9);
        assertEquals(300, billing.getMcpg(), 1e-9);

        // Key 2 with the returned id rewrites the same row, so w_per moves from 12 to 14 without a
        // second product appearing.
        ProductDao.cudProductDao(2, id, "H16R", "H16 RING", 0, 14, 0, 350, 0, 0, 0, mp, "H16 RINGS", "H16 22K", "H16 PLAIN",
                "H16 G1", "H16-7113", 1, 0);
        assertEquals(14, ProductDao.getProductList(mp, "H16 RING").get(0).getW_per(), 1e-9);
        // The delete passes only key, id, product name and main product with blanks elsewhere; the
        // name then lists nothing.
        ProductDao.cudProductDao(3, id, "", "H16 RING", 0, 0, 0, 0, 0, 0, 0, mp, "", "", "", "", "", 0, 0);
        assertTrue(ProductDao.getProductList(mp, "H16 RING").isEmpty());
    }

    @Test
    void productMastersAreEditedAndDeleted() {
        String mp = "H16 PLATINUM";
        int mpId = MainproductDao.mainproductDao(1, 0, mp, "", 0);
        int ct = CategoryDao.categoryDao(1, 0, "H16 BANDS", mp, 0, 0, 0);
        // The purity save returns a list, so the id is read from its first row.
        int pu = PurityDao.purityDao(1, 0, "H16 PT950", 95, 3000, 0, 0, 1, mp).get(0).getId();
        int hs = HsncodeDao.hsn_codeDao(1, 0, "H16-7115", "", 3);
        int md = ModelDao.modelDao(1, 0, "H16 FLAT", mp);

        MainproductDao.mainproductDao(2, mpId, mp, "PLATINUM ITEMS", 7);
        CategoryDao.categoryDao(2, ct, "H16 BANDS", mp, 4, 9, 0);
        PurityDao.purityDao(2, pu, "H16 PT950", 95, 3100, 0, 0, 0, mp);
        HsncodeDao.hsn_codeDao(2, hs, "H16-7115", "PLATINUM", 5);
        ModelDao.modelDao(2, md, "H16 ROUND", mp);
        assertEquals("PLATINUM ITEMS", find(MainproductDao.mainproductDaoTable(), m -> m.getId() == mpId).getDescription());
        // The edit above passed 9 in the category's box-size slot, replacing the 0 given when it
        // was saved.
        assertEquals(9, CategoryDao.getCategoryList(mp, "").get(0).getBox_size());
        Purity purity = PurityDao.getPurityList(mp, "").get(0);
        assertEquals(3100, purity.getRate(), 1e-9);
        // The edit turned the purity's eighth argument from 1 to 0, and that is the value read
        // back as visible.
        assertEquals(0, purity.getVisible());
        // gstGstPer returns the percent as text, so the 5 given in the edit arrives as "5.0".
        assertEquals("5.0", HsncodeDao.gstGstPer("H16-7115"));
        assertEquals("H16 ROUND", ModelDao.getModelList(mp, "").get(0).getModel());

        // Deletes in reverse order of creation, the main product last, and then checks each list
        // no longer holds its row.
        ModelDao.modelDao(3, md, "", mp);
        HsncodeDao.hsn_codeDao(3, hs, "", "", 0);
        PurityDao.purityDao(3, pu, "", 0, 0, 0, 0, 0, mp);
        CategoryDao.categoryDao(3, ct, "", mp, 0, 0, 0);
        MainproductDao.mainproductDao(3, mpId, mp, "", 0);
        assertTrue(ModelDao.getModelList(mp, "").isEmpty());
        assertTrue(HsncodeDao.hsn_codeDaoTable().stream().noneMatch(h -> h.getId() == hs));
        assertTrue(PurityDao.getPurityList(mp, "").isEmpty());
        assertTrue(CategoryDao.getCategoryList(mp, "").isEmpty());
        assertTrue(MainproductDao.mainproductDaoTable().stream().noneMatch(m -> m.getId() == mpId));
    }

    @Test
    void stoneIsSavedEditedAndDeleted() {
        int id = StonesDao.cudStonesDao(1, 0, "H16RB", "H16 RUBY", 900, 500, 20, 9, false);
        assertTrue(id > 0);
        assertEquals(500, stone(id).getGrams_rate(), 1e-9);
        // The edit changes the gram rate from 500 to 550 and the final flag to true, which reads
        // back as isDia.
        StonesDao.cudStonesDao(2, id, "H16RB", "H16 RUBY", 900, 550, 20, 9, true);
        assertEquals(550, stone(id).getGrams_rate(), 1e-9);
        assertTrue(stone(id).isDia());
        StonesDao.cudStonesDao(3, id, "", "", 0, 0, 0, 0, false);
        assertTrue(StonesDao.stonesDaoTable().stream().noneMatch(s -> s.getId() == id));
    }

    @Test
    void counterIsSavedUnderItsMainCounterEditedAndDeleted() {
        int mc = MaincounterDao.maincounterDao(1, 0, "H16 FLOOR", "GROUND FLOOR");
        assertEquals("GROUND FLOOR", find(MaincounterDao.maincounterDaoTable(), m -> m.getId() == mc).getDescription());
        // The counter refers to its main counter by name, and the listing below is filtered by
        // that name.
        int id = CounterDao.counterDao(1, 0, "H16 C1", "H16 FLOOR", 40, false);
        // The limit 40 becomes 60 and the final flag true reads back as sid.
        CounterDao.counterDao(2, id, "H16 C1", "H16 FLOOR", 60, true);
        Counter counter = CounterDao.getCounterList("H16 FLOOR", "").get(0);
        assertEquals(id, counter.getId());
        assertEquals(60, counter.getLimit());
        assertTrue(counter.getSid());
        // The counter goes before its main counter, and both are checked gone.
        CounterDao.counterDao(3, id, "", "H16 FLOOR", 0, false);
        assertTrue(CounterDao.getCounterList("H16 FLOOR", "").isEmpty());
        MaincounterDao.maincounterDao(3, mc, "", "");
        assertTrue(MaincounterDao.maincounterDaoTable().stream().noneMatch(m -> m.getId() == mc));
    }

    @Test
    void dealerIsSavedEditedAndDeleted() {
        int id = DealerDao.cudDealerDao(1, 0, "H16D2", "H16 TRADERS", "9800016002", "H16 CO", "5 CAR ST", "", "");
        assertTrue(id > 0);
        DealerDao.cudDealerDao(2, id, "H16D2", "H16 TRADERS", "9800016003", "H16 CO", "5 CAR ST", "33AAAAA1616A1Z5", "");
        // The dealer is fetched by its code, which lets the edited phone and GST number be checked
        // on the single row.
        Dealer dealer = DealerDao.getDealerData("H16D2").get(0);
        assertEquals("9800016003", dealer.getPhone_number());
        assertEquals("33AAAAA1616A1Z5", dealer.getGst_number());
        DealerDao.cudDealerDao(3, id, "", "", "", "", "", "", "");
        assertTrue(DealerDao.dealerDaoTable().stream().noneMatch(d -> d.getId() == id));
    }

    @Test
    void customerIsSavedEditedAndDeleted() {
        // A customer with a new phone number is saved as a new row with a positive id.
        int id = CustomerDao.cudCustomerDao(1, 0, "H16 KUMAR", "", "7 NEW ST", "9800016010", "", "TAMIL NADU", 600002,
                "", 0);
        assertTrue(id > 0);
        CustomerDao.cudCustomerDao(2, id, "H16 KUMAR S", "", "8 NEW ST", "9800016010", "", "TAMIL NADU", 600002, "", 0);
        Customer customer = find(CustomerDao.customerDaoTable(), c -> c.getId() == id);
        assertEquals("H16 KUMAR S", customer.getName());
        assertEquals("8 NEW ST", customer.getAddress());
        CustomerDao.cudCustomerDao(3, id, "", "", "", "", "", "", 0, "", 0);
        assertTrue(CustomerDao.customerDaoTable().stream().noneMatch(c -> c.getId() == id));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowPickedOnTheScreensKeepsItsTypeAndVisibilityWhenUpdated() throws Exception {
        // The last argument 1 is what the tb_customer type column holds, as checked after the
        // screen's save.
        int dealer = CustomerDao.cudCustomerDao(1, 0, "H39 DEALER", "", "1 GOLD ST", "9800039001", "", "", 0, "", 1);
        FXMLLoader customers = new FXMLLoader(getClass().getResource("/fxml/soft/Customer.fxml"));
        customers.load();
        TableView<Customer> table = (TableView<Customer>) customers.getNamespace().get("tbl_table");
        // Picks the dealer's row and fires save with no other input; the row's type must still
        // read 1 afterwards.
        table.getSelectionModel().select(find(table.getItems(), c -> c.getId() == dealer));
        ((JFXButton) customers.getNamespace().get("btn_save")).fire();
        assertEquals(1, TestDatabase.intValue("SELECT type FROM tb_customer WHERE id = ?", dealer));

        BanksDao.cudBanksDao(1, 0, "H39 BANK", "3939", "H39B0001", "ANNA NAGAR", 1, true);
        // The paymode is saved hidden, with false as its visibility flag.
        int hidden = PaymodeDao.cudPaymodeDao(1, 0, "H39 UPI", "BANK", 3, "H39 BANK", false);
        FXMLLoader paymodes = new FXMLLoader(getClass().getResource("/fxml/soft/Paymode.fxml"));
        paymodes.load();
        TableView<Paymode> modes = (TableView<Paymode>) paymodes.getNamespace().get("tbl_table");
        ((CheckBox) paymodes.getNamespace().get("cb_visible")).setSelected(true);
        modes.getSelectionModel().select(find(modes.getItems(), p -> p.getId() == hidden));
        ((JFXButton) paymodes.getNamespace().get("btn_save")).fire();
        assertFalse(find(PaymodeDao.paymodeDaoTable(), p -> p.getId() == hidden).isVisible());
    }

    @Test
    void bankAccountNumberKeepsAllItsDigits() throws IOException {
        FXMLLoader banks = new FXMLLoader(getClass().getResource("/fxml/soft/Banks.fxml"));
        banks.load();
        TextField account = (TextField) banks.getNamespace().get("tb_account_number");
        account.setText("12345678901234");
        // A digit key pressed on a field already holding 14 digits must leave the text unchanged,
        // neither trimmed nor extended.
        Event.fireEvent(account, new KeyEvent(KeyEvent.KEY_PRESSED, "4", "4", KeyCode.DIGIT4, false, false, false, false));
        assertEquals("12345678901234", account.getText());
    }

    @Test
    void productBoxOfAMainProductWithoutProductsOffersNoneOfTheLastOnes() {
        MainproductDao.mainproductDao(1, 0, "H41 EMPTY", "", 0);
        ComboBox<String> box = new ComboBox<>();
        // For the silver main product the box offers its products, including the one made in
        // setUp.
        ProductDao.productDaoCombo1(box, SMP, "");
        assertTrue(box.getItems().contains(SPR));
        ProductDao.productDaoCombo1(box, "H41 EMPTY", "");
        // For a main product with no products the box holds a single empty entry, and nothing
        // remains from the silver call.
        assertEquals(List.of(""), box.getItems());
        ProductDao.productDaoCombo2(box, SMP);
        // The same holds for the second combo method even right after it was filled for the silver
        // main product.
        ProductDao.productDaoCombo2(box, "H41 EMPTY");
        assertEquals(List.of(""), box.getItems());
    }

    @Test
    void payModeIsSavedWithItsBankEditedAndDeleted() {
        int bank = BanksDao.cudBanksDao(1, 0, "H16 BANK", "1616", "H16B0001", "ANNA NAGAR", 1, true);
        assertEquals("H16B0001", find(BanksDao.banksDaoTable(), b -> b.getId() == bank).getIfsc_number());
        // The paymode names its bank by name; the bank must exist, as a missing bank makes the
        // save return 0.
        int id = PaymodeDao.cudPaymodeDao(1, 0, "H16 UPI", "BANK", 3, "H16 BANK", true);
        assertTrue(id > 0);
        PaymodeDao.cudPaymodeDao(2, id, "H16 UPI", "BANK", 4, "H16 BANK", false);
        Paymode mode = find(PaymodeDao.paymodeDaoTable(), p -> p.getId() == id);
        assertEquals("H16 BANK", mode.getBank_name());
        assertEquals(4, mode.getSort());
        assertFalse(mode.isVisible());
        // The paymode is removed before its bank, and neither is listed afterwards.
        PaymodeDao.cudPaymodeDao(3, id, "", "", 0, "", false);
        BanksDao.cudBanksDao(3, bank, "", "", "", "", 0, false);
        assertFalse(PaymodeDao.paymodeDaoCombo().contains("H16 UPI"));
        assertTrue(BanksDao.banksDaoTable().stream().noneMatch(b -> b.getId() == bank));
    }

    @Test
    void sizeIsSavedEditedAndDeleted() {
        int id = SizesDao.sizesDao(1, 0, "H16 SIZE 12", "RING");
        assertTrue(id > 0);
        SizesDao.sizesDao(2, id, "H16 SIZE 12", "RING 12");
        assertEquals("RING 12", find(SizesDao.sizesDaoTable(), s -> s.getId() == id).getDescription());
        SizesDao.sizesDao(3, id, "", "");
        // After a delete the size is no longer offered in the combo.
        assertFalse(SizesDao.sizesDaoCombo().contains("H16 SIZE 12"));
    }

    @Test
    void dealerWastageIsSavedEditedDeletedAndOverlappingRangesRefused() {
        // Weights 0 to 5 with w_per 8 and mcpg 250 for the silver product and dealer.
        int id = WastageDao.cudWastagesDao(1, 0, 0, 5, 8, 0, 250, 0, 1, 0, SMP, SPR, SPU, DEALER);
        assertTrue(id > 0);
        // A range starting at 4.5 overlaps 0 to 5, so the save is refused and returns 0.
        assertEquals(0, WastageDao.cudWastagesDao(1, 0, 4.5, 10, 6, 0, 200, 0, 1, 0, SMP, SPR, SPU, DEALER));
        // Starting at 5.001 lies past 5, so this range is accepted.
        int next = WastageDao.cudWastagesDao(1, 0, 5.001, 10, 6, 0, 200, 0, 1, 0, SMP, SPR, SPU, DEALER);
        assertTrue(next > 0);

        WastageDao.cudWastagesDao(2, id, 0, 5, 9, 0, 260, 0, 1, 0, SMP, SPR, SPU, DEALER);
        // Widening the first range to 0 to 6 would overlap 5.001 to 10, so the edit is refused and
        // the row keeps to 5, w_per 9 and mcpg 260 from the edit before.
        WastageDao.cudWastagesDao(2, id, 0, 6, 1, 0, 1, 0, 1, 0, SMP, SPR, SPU, DEALER);
        Wastages first = find(WastageDao.getWastagesList(DEALER, SMP, "", SPR), w -> w.getId() == id);
        assertEquals(5, first.getTo_wt(), 1e-9);
        assertEquals(9, first.getW_per(), 1e-9);
        assertEquals(260, first.getMcpg(), 1e-9);

        WastageDao.cudWastagesDao(3, id, 0, 0, 0, 0, 0, 0, 0, 0, SMP, SPR, SPU, DEALER);
        WastageDao.cudWastagesDao(3, next, 0, 0, 0, 0, 0, 0, 0, 0, SMP, SPR, SPU, DEALER);
        assertTrue(WastageDao.getWastagesList(DEALER, SMP, "", SPR).isEmpty());
    }

    @Test
    void wastageCategoryIsSavedEditedDeletedAndOverlappingRangesRefused() {
        // Covers 20 to 29.999 grams for the silver product.
        int id = WastageCategoryDao.wastageCategoryDao(1, 0, SMP, SPR, SPU, "H16 LIGHT", 20, 29.999, 10, 0, 200, 0);
        assertTrue(id > 0);
        // 29 to 40 overlaps 20 to 29.999, so 0 is returned and the row is never listed.
        assertEquals(0, WastageCategoryDao.wastageCategoryDao(1, 0, SMP, SPR, SPU, "H16 MID", 29, 40, 9, 0, 180, 0));
        // The edit keeps the same range, so it is accepted and renames the row and raises its
        // percent from 10 to 11.
        WastageCategoryDao.wastageCategoryDao(2, id, SMP, SPR, SPU, "H16 LITE", 20, 29.999, 11, 0, 210, 0);
        WastageCategory row = find(WastageCategoryDao.showWastageCategoryList(SMP), w -> w.getId() == id);
        assertEquals("H16 LITE", row.getCategory_name());
        assertEquals(11, row.getWastage_per(), 1e-9);
        assertEquals(29.999, row.getTo_wt(), 1e-9);
        assertTrue(WastageCategoryDao.showWastageCategoryList(SMP).stream().noneMatch(w -> "H16 MID".equals(w.getCategory_name())));
        WastageCategoryDao.wastageCategoryDao(3, id, SMP, SPR, SPU, "", 0, 0, 0, 0, 0, 0);
        assertTrue(WastageCategoryDao.showWastageCategoryList(SMP).stream().noneMatch(w -> w.getId() == id));
    }

    @Test
    void wastageCategoryIsLookedUpByTheWeightOfThePiece() {
        // Two ranges meet without overlapping: 0 to 4.999 and 5 to 10.
        WastageCategoryDao.wastageCategoryDao(1, 0, SMP, SPR, SPU, "H16 SMALL", 0, 4.999, 12, 0, 300, 0);
        WastageCategoryDao.wastageCategoryDao(1, 0, SMP, SPR, SPU, "H16 LARGE", 5, 10, 8, 0, 250, 0);
        assertEquals("H16 SMALL", lookup(4.999));
        assertEquals("H16 LARGE", lookup(5.0));
        // Both ends of a range count: 4.999 finds the small row, 5.0 and 10.0 the large one, and
        // 10.5 finds none.
        assertEquals("H16 LARGE", lookup(10.0));
        assertEquals(12, WastageCategoryDao.getWastageCategoryList(SMP, SPR, SPU, 2.0).get(0).getWastage_per(), 1e-9);
        assertTrue(WastageCategoryDao.getWastageCategoryList(SMP, SPR, SPU, 10.5).isEmpty());
    }

    @Test
    void denominationIsSavedEditedSwitchedOffAndDeleted() {
        // Each call returns the whole denomination list, so the new row is found by its remarks.
        Denominations note = find(DenominationDao.cudCurrencyDao(1, 0, 1, 916, "H16 NOTE", 2000),
                d -> "H16 NOTE".equals(d.getRemarks()));
        int id = note.getId();
        assertEquals(500, find(DenominationDao.cudCurrencyDao(2, id, 1, 916, "H16 NOTE", 500), d -> d.getId() == id).getCurrency(), 1e-9);
        // Key 4 switches a denomination on or off by the third argument: with 0 the full table
        // still lists it as inactive while the DB table leaves it out.
        DenominationDao.cudCurrencyDao(4, id, 0, 0, "", 0);
        assertEquals(0, find(DenominationDao.denominationsDaoTable(), d -> d.getId() == id).getActive());
        assertTrue(DenominationDao.denominationsDBDaoTable().stream().noneMatch(d -> d.getId() == id));
        // Key 4 with 1 switches it back on, and the DB table lists it again.
        DenominationDao.cudCurrencyDao(4, id, 1, 0, "", 0);
        assertTrue(DenominationDao.denominationsDBDaoTable().stream().anyMatch(d -> d.getId() == id));
        // Key 3 deletes it, and the returned list no longer holds the row.
        assertTrue(DenominationDao.cudCurrencyDao(3, id, 0, 0, "", 0).stream().noneMatch(d -> d.getId() == id));
    }

    @Test
    void denominationEditedThroughItsRowButtonKeepsItsValue() throws Exception {
        DenominationDao.cudCurrencyDao(1, 0, 1, 925, "H25 NOTE", 200);
        // The screen is built and driven inside a task run on the JavaFX thread; get below waits
        // for it and rethrows any failure in the test.
        FutureTask<Void> edit = new FutureTask<>(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/soft/Denominations.fxml"));
            Parent root = loader.load();
            // Giving the root a scene, then applying CSS and laying it out, makes the table build
            // the cells looked up below.
            new Scene(root);
            root.applyCss();
            root.resize(760, 560);
            root.layout();
            // Fires the second button of the cell graphic of each cell showing the H25 row, then
            // changes only the remarks and saves.
            for (Node cell : root.lookupAll(".table-cell")) {
                if (((TableCell<?, ?>) cell).getItem() instanceof Denominations d && "H25 NOTE".equals(d.getRemarks())) {
                    ((JFXButton) ((HBox) ((TableCell<?, ?>) cell).getGraphic()).getChildren().get(1)).fire();
                }
            }
            ((TextField) loader.getNamespace().get("tb_remarks")).setText("H25 COIN");
            ((JFXButton) loader.getNamespace().get("btn_save")).fire();
            return null;
        });
        Platform.runLater(edit);
        edit.get();
        // The row found by its new remarks must still carry the value 200 it was saved with.
        assertEquals(200, find(DenominationDao.denominationsDaoTable(), d -> "H25 COIN".equals(d.getRemarks())).getCurrency(), 1e-9);
    }

    @Test
    void duplicateNamesAreRefused() {
        String mp = "H16 BRASS";
        int id = MainproductDao.mainproductDao(1, 0, mp, "", 0);
        // A second main product of the same name is refused with 0.
        assertEquals(0, MainproductDao.mainproductDao(1, 0, mp, "AGAIN", 0));
        int other = MainproductDao.mainproductDao(1, 0, "H16 COPPER", "", 0);
        // Renaming another main product to an existing name is refused, so both rows keep their
        // name and description.
        MainproductDao.mainproductDao(2, other, mp, "", 0);
        assertEquals("", find(MainproductDao.mainproductDaoTable(), m -> m.getId() == id).getDescription());
        assertEquals("H16 COPPER", find(MainproductDao.mainproductDaoTable(), m -> m.getId() == other).getMainproduct());

        assertTrue(CategoryDao.categoryDao(1, 0, "H16 BOWLS", mp, 0, 0, 0) > 0);
        // A category name may repeat only under a different main product.
        assertEquals(0, CategoryDao.categoryDao(1, 0, "H16 BOWLS", mp, 0, 0, 0));
        assertTrue(CategoryDao.categoryDao(1, 0, "H16 BOWLS", "H16 COPPER", 0, 0, 0) > 0);

        // The silver purity name is refused under another main product, while the silver row keeps
        // its calculation of 92.5.
        assertTrue(PurityDao.purityDao(1, 0, SPU, 80, 0, 0, 0, 1, mp).isEmpty());
        assertTrue(PurityDao.getPurityList(mp, "").isEmpty());
        assertEquals(92.5, PurityDao.getPurityList(SMP, SPU).get(0).getCalculation(), 1e-9);
    }

    @Test
    void recordsNamingAMasterThatDoesNotExistAreRefused() {
        // A category that does not exist makes the product save return 0 and write nothing.
        assertEquals(0, ProductDao.cudProductDao(1, 0, "", "H16 TOE RING", 0, 0, 0, 0, 0, 0, 0, SMP, "NO SUCH", SPU,
                "H16 CHAIN", "H16 S1", "H16-7114", 0, 0));
        assertTrue(ProductDao.getProductList(SMP, "H16 TOE RING").isEmpty());
        assertEquals(0, PaymodeDao.cudPaymodeDao(1, 0, "H16 CHEQUE", "BANK", 0, "NO SUCH BANK", true));
        assertFalse(PaymodeDao.paymodeDaoCombo().contains("H16 CHEQUE"));
        assertEquals(0, CounterDao.counterDao(1, 0, "H16 C9", "NO SUCH FLOOR", 0, false));
        // The same holds for a counter naming no main counter, a paymode naming no bank and a
        // wastage naming no product.
        assertEquals(0, WastageDao.cudWastagesDao(1, 0, 0, 1, 1, 0, 0, 0, 0, 0, SMP, "NO SUCH", SPU, DEALER));
    }

    @Test
    void customerSavedAgainUnderItsPhoneNumberIsUpdatedNotDoubled() {
        int id = CustomerDao.cudCustomerDao(1, 0, "H16 RANI", "", "1 EAST ST", "9800016020", "", "", 0, "", 0);
        // Saving with key 1 under an existing phone number returns the same id and rewrites the
        // row, leaving one customer with the new address.
        assertEquals(id, CustomerDao.cudCustomerDao(1, 0, "H16 RANI M", "", "2 EAST ST", "9800016020", "", "", 0, "", 0));
        List<Customer> same = CustomerDao.customerDaoTable().filtered(c -> c.getPhone_number().equals("9800016020"));
        assertEquals(1, same.size());
        assertEquals("2 EAST ST", same.get(0).getAddress());
    }

    private static String lookup(double weight) {
        // Takes the first category found for the weight; with none, get(0) throws and the test
        // fails.
        return WastageCategoryDao.getWastageCategoryList(SMP, SPR, SPU, weight).get(0).getCategory_name();
    }

    private static Stones stone(int id) {
        return find(StonesDao.stonesDaoTable(), s -> s.getId() == id);
    }

    /**
     * Fails the test with "row not listed" when no row matches, so every lookup also checks that
     * the row is listed.
     */
    private static <T> T find(List<T> rows, Predicate<T> which) {
        Optional<T> row = rows.stream().filter(which).findFirst();
        assertTrue(row.isPresent(), "row not listed");
        return row.get();
    }
}
