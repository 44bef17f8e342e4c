/*
 * Checks the purchase side against the test database. It covers saving a two-row purchase bill and
 * reading it back through the purchase history, the history's filters, and creating, editing and
 * deleting lots. It also covers how tagged pieces hold a lot in place, a purchase estimate read
 * back as a voucher, and the purchase bill screen sending a row's GST to IGST. setUp prepares the
 * database once and adds the main product and dealer that the lot calls and saveBill name. Each
 * test builds its own rows with a distinct bill number, phone, date or lot id.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.intValue;
import static testsupport.TestDatabase.update;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pojo.soft.EstPur;
import pojo.soft.EstPurTotals;
import pojo.soft.GetLot;
import pojo.soft.Lotinfo;
import pojo.soft.PurchaseBill;
import pojo.soft.PurchaseHistory;
import pojo.soft.PurchaseRecords;

import testsupport.TestDatabase;

/** Purchase bills and their history, lots, and the purchase estimate. */
class PurchaseTest {

    /**
     * Lots and bills refer to the main product and dealer by these names, and lot(id) searches the
     * lot list of exactly this pair.
     */
    private static final String MP = "PUR GOLD", DEALER = "PURDL";
    /**
     * Tags inserted straight into tb_stock_data take the main product's id rather than its name,
     * so addTag needs the value kept here.
     */
    private static int mpId;

    @BeforeAll
    static void setUp() {
        // The database must be ready before any DAO call below opens a connection.
        TestDatabase.ready();
        // The value returned by the create call (key 1) is used as the main product's id in
        // addTag.
        mpId = MainproductDao.mainproductDao(1, 0, MP, "", 0);
        // The dealer's id is not kept, because the lot calls look the dealer up by its name.
        DealerDao.cudDealerDao(1, 0, DEALER, "PUR DEALER", "9800000001", "", "", "", "");
    }

    @Test
    void purchaseBillIsSavedAndShownInThePurchaseHistory() {
        Date day = Date.valueOf("2024-04-10");
        // sid false saves an ordinary bill, which the history shows when its second argument is 1.
        saveBill("PB-101", "9811100101", day, false);
        // The range is this one day and the filter is this bill number, so the first row is the
        // bill just saved.
        PurchaseHistory bill = PurchaseDao.getPurchaseHistoryData(1, 1, day, day, "PB-101", "", "", "").get(0);
        // saveBill names the customer after the bill number, so each bill in the history can be
        // told apart.
        assertEquals("SRI METALS PB-101", bill.getCustomer_name());
        assertEquals(MP, bill.getMainproduct());
        // 3 pieces and 15.5 g are the chain's 1 piece and 10 g plus the ring's 2 pieces and 5.5 g.
        assertEquals(3, bill.getQty());
        assertEquals(15.5, bill.getWeight(), 1e-9);
        // The net amount is the totals row's last value, 95120, as saveBill passed it.
        assertEquals(95120, bill.getNet_amount(), 1e-9);
        // Both item rows of saveBill are stored against the bill's id.
        assertEquals(2, intValue("SELECT COUNT(*) FROM tb_pur_records WHERE tb_purchasebill_id = ?", bill.getId()));
    }

    @Test
    void historyHidesBillsSavedWithSidUnlessAskedAndKeepsToTheDates() {
        Date day = Date.valueOf("2024-05-02");
        // sid true marks the bill that the history hides unless its second argument is 1.
        saveBill("PB-S1", "9811100102", day, true);
        // With the second argument 0, the sid bill is left out although its date and bill number
        // match.
        assertTrue(PurchaseDao.getPurchaseHistoryData(1, 0, day, day, "PB-S1", "", "", "").isEmpty());
        assertEquals(1, PurchaseDao.getPurchaseHistoryData(1, 1, day, day, "PB-S1", "", "", "").size());
        Date later = Date.valueOf("2024-05-03");
        // A range that starts the day after the bill leaves it out.
        assertTrue(PurchaseDao.getPurchaseHistoryData(1, 1, later, later, "PB-S1", "", "", "").isEmpty());
        // With the first argument 0, the same later range no longer excludes the bill, so that
        // argument switches the date filter on.
        assertEquals(1, PurchaseDao.getPurchaseHistoryData(0, 1, later, later, "PB-S1", "", "", "").size());
    }

    @Test
    void lotIsCreatedEditedAndDeleted() {
        // Key 1 creates a lot of 10 pieces and 50 g for the test's dealer and main product and
        // returns its new id.
        int id = LotinfoDao.lotinfoDao(1, 0, 10, 50.0, 91.6, 300, 0, "Created", MP, DEALER);
        assertTrue(id > 0);
        assertEquals(10, lot(id).getPcs());
        // Key 2 rewrites the lot with this id, here to 12 pieces and 60.5 g.
        LotinfoDao.lotinfoDao(2, id, 12, 60.5, 91.6, 300, 0, "Created", MP, DEALER);
        assertEquals(60.5, lot(id).getWeight(), 1e-9);
        // Key 3 deletes the lot by id, with zero values in every other field.
        LotinfoDao.lotinfoDao(3, id, 0, 0, 0, 0, 0, "", MP, DEALER);
        // lot returns null once the lot is gone from the dealer's list.
        assertNull(lot(id));
    }

    @Test
    void lotWithTaggedPiecesCannotBeDeletedNorCutBelowThem() {
        // A lot of 5 pieces and 20 g.
        int id = LotinfoDao.lotinfoDao(1, 0, 5, 20.0, 91.6, 0, 0, "Created", MP, DEALER);
        // Building tag ids from the lot id keeps them unique across lots and runs. Tag A holds 2
        // pieces and 8 g, tag B 1 piece and 3 g.
        addTag("PL" + id + "A", id, 2, 8.0);
        addTag("PL" + id + "B", id, 1, 3.0);
        // B leaves stock as a sale.
        leaveStock("PL" + id + "B", "SOLD");
        GetLot left = LotinfoDao.getLotinfoList(String.valueOf(id)).get(0);
        // The 3 added pieces still include sold tag B. Available is the lot less every added tag:
        // 5 - 3 = 2 pieces and 20 - 8 - 3 = 9 g.
        assertEquals(3, left.getAdded_pcs());
        assertEquals(2, left.getAvailable_pcs());
        assertEquals(9.0, left.getAvailable_weight(), 1e-9);

        // This edit asks for 2 pieces, fewer than the 3 already tagged, so the lot keeps its 5.
        LotinfoDao.lotinfoDao(2, id, 2, 20.0, 91.6, 0, 0, "Created", MP, DEALER);
        assertEquals(5, lot(id).getPcs());
        // A delete is refused while the lot still has added pieces.
        LotinfoDao.lotinfoDao(3, id, 0, 0, 0, 0, 0, "", MP, DEALER);
        assertNotNull(lot(id));

        // A tag removed as DELETED stops counting as added, while sold B's 1 piece still counts.
        leaveStock("PL" + id + "A", "DELETED");
        assertEquals(1, LotinfoDao.getLotinfoList(String.valueOf(id)).get(0).getAdded_pcs());
    }

    @Test
    void lotNeedsAKnownDealer() {
        // An unknown dealer name makes the create return 0 instead of an id.
        assertEquals(0, LotinfoDao.lotinfoDao(1, 0, 1, 1.0, 0, 0, 0, "Created", MP, "NO SUCH"));
    }

    @Test
    void purchaseEstimateIsSavedAndTakenBackAsAVoucher() {
        // 10 g less 0.5 g is 9.5 g; at 91.6 purity that is 8.702 g fine, and at 6000 a gram 52212.
        EstPur chain = new EstPur("OLD GOLD", "CHAIN", "RAVI", 10.0, 0.5, 9.5, 91.6, 8.702, 6000, 52212, 52212);
        // The totals row sums the single row above, with a count of 1.
        EstPurTotals totals = new EstPurTotals("OLD GOLD", 1, 10.0, 0.5, 9.5, 8.702, 52212, 52212);
        // The save returns the voucher number, which is used as the key for reading the voucher
        // back.
        int vno = EstPurDao.saveEstPur(FXCollections.observableArrayList(totals), FXCollections.observableArrayList(chain),
                "PURCHASE ESTIMATE", "MAIN BRANCH", "9876543210", "RAVI", "images/est_logo.png", "PRINTER",
                1, 0, 0, 0, 0, 0, 0, 0, new SimpleDateFormat("dd-MM-yyyy hh:mm a"));
        assertTrue(vno > 0);
        EstPurTotals voucher = EstPurDao.getPurVoucherDetails(vno, null, null, null, null).get(0);
        assertEquals("OLD GOLD", voucher.getMetal_type());
        assertEquals(10.0, voucher.getTot_gwt(), 1e-9);
        assertEquals(52212, voucher.getTot_fn_amount(), 1e-9);
        // The single estimate row is stored against the voucher number.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_est_pur_records WHERE tb_est_pur_id = ?", vno));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowFromADealerOfAnotherStateGoesToIgst() throws IOException {
        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/soft/PurchaseBill.fxml"));
        // Loading the screen creates its controller and wires the add button.
        screen.load();
        // The namespace maps each fx:id in the FXML to its control.
        Map<String, Object> ids = screen.getNamespace();
        ((TextField) ids.get("tb_dealer_gst")).setText("29AAAAA1111A1Z1");
        ((Text) ids.get("txt_gst_amount")).setText("30");
        ((TextField) ids.get("tb_net_amount")).setText("1030");
        ((Button) ids.get("btn_add")).fire();
        // The GSTIN typed begins with a state code the screen treats as another state's, so the
        // row's 30 of tax lands in IGST and GST is 0.
        PurchaseBill totals = ((TableView<PurchaseBill>) ids.get("tbl_totals")).getItems().get(0);
        assertEquals(0, totals.getGst_amount(), 1e-9);
        assertEquals(30, totals.getIgst_amount(), 1e-9);
    }

    /** A bill of two rows from a new dealer, as PurchaseBillController saves it. */
    private static void saveBill(String billno, String phone, Date day, boolean sid) {
        // The chain's 10 g at 92 purity is 9.2 g fine, 55200 at 6000, plus 3% GST of 1656 for
        // 56856.
        PurchaseRecords chain = new PurchaseRecords(MP, "CHAIN", "", "7113", "", 1, 10.0, 0, 0, 10.0, 92, 9.2,
                6000, 0, 0, 0, 55200, 0, 55200, 3, 1656, 56856, false, false);
        PurchaseRecords ring = new PurchaseRecords(MP, "RING", "", "7113", "", 2, 5.5, 0, 0, 5.5, 92, 5.06,
                6000, 200, 1100, 0, 37150, 0, 37150, 3, 1114.5, 38264.5, false, false);
        // The totals add up the two rows: 3 pieces, 15.5 g and 14.26 g fine.
        PurchaseBill totals = new PurchaseBill(3, 15.5, 0, 0, 15.5, 14.26, 0, 0, 6000, 1100, 0, 1100, 92350, 0,
                92350, 3, 2770.5, 0, 95120);
        // The dealer is new to the database, and its name includes the bill number. The last two
        // lists are the totals row and the two item rows.
        PurchaseDao.savePurchaseBill(1, 0, 1, 1, 0, "Created", "2024-2025", day, billno, MP, "", phone,
                "33AAAAA0000A1Z5", "SRI METALS " + billno, "4 CAR ST", "TAMIL NADU", 600001, "sri@metals.in", sid,
                FXCollections.observableArrayList(totals), FXCollections.observableArrayList(chain, ring));
    }

    private static Lotinfo lot(int id) {
        // Returns null when the dealer's lots for this main product hold no lot with this id.
        return LotinfoDao.getLotinfoList(DEALER, MP).stream().filter(l -> l.getId() == id).findFirst().orElse(null);
    }

    private static void addTag(String tag, int lot, int pcs, double gwt) {
        // The tag is linked to the lot, with net weight equal to gross.
        update("INSERT INTO tb_stock_data (tag_id, tb_lotno_id, pcs, gwt, nwt, tb_mainproduct_id) VALUES (?, ?, ?, ?, ?, ?)",
                tag, lot, pcs, gwt, gwt, mpId);
    }

    /** The tag leaves stock as a sale (SOLD) or a tag deletion (DELETED) leaves it. */
    private static void leaveStock(String tag, String status) {
        // The status must be written before the row is deleted. lotWithTaggedPieces shows that a
        // SOLD tag still counts as added after the delete, while a DELETED one does not.
        update("UPDATE tb_stock_data SET status = ? WHERE tag_id = ?", status, tag);
        update("DELETE FROM tb_stock_data WHERE tag_id = ?", tag);
    }
}
