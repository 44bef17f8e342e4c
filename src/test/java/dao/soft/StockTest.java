/*
 * Integration tests that drive the stock DAOs, the label designers and several FXML screens
 * against one shared test database, then check rows read back through the same DAOs or by direct
 * SQL. The static block prepares the database when the class loads, and masters then creates the
 * master rows that every test refers to through the constant names. Most tests take fresh tag
 * numbers from the shared counter, save them through the save helper (StockDao.cudStockDao in mode
 * 1), and run one operation on them. In these tests mode 2 of cudStockDao edits a tag and mode 3
 * deletes it. Print files go to the class-wide temporary folder that soft() hands to the DAOs.
 */
package dao.soft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.intValue;
import static testsupport.TestDatabase.update;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import controller.DashBoardController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pojo.KeyValue;
import pojo.soft.GetLot;
import pojo.soft.StockFind;
import pojo.soft.StockScan;
import pojo.soft.Tag;
import pojo.soft.TagLabel;
import pojo.soft.TagLabelHistory;
import pojo.soft.TagStones;
import pojo.soft.TagTrag;
import pojo.soft.WastageCategory;

import suport.ImageConvertor;
import suport.PRNDesigner;
import suport.SetWastages;
import suport.WebCamAccess;

import testsupport.TestDatabase;

/**
 * Stock adding (tags with stones, picture, label print, lots, trays, wastage) and the
 * stock operations (tray tags, edit, delete, history, exhibition, stock check, counter
 * transfer, return stock, find, head-office transfer). The DAOs take JavaFX text fields, so the
 * toolkit is started (the tests run under Xvfb, as .ci/run does).
 */
class StockTest {

    /**
     * Every name starts with "STK ", so substring(4, 6) in masters yields the product codes "RI",
     * "CH" and "BA". The odd prefix also keeps the find test's partial searches such as "STK G" on
     * these rows.
     */
    private static final String MP = "STK GOLD", PURITY = "STK 22K", MODEL = "STK PLAIN", CATEGORY = "STK ORNAMENTS",
            RING = "STK RING", CHAIN = "STK CHAIN", BANGLE = "STK BANGLE", MAIN = "STK MAIN", C1 = "STK C1", C2 = "STK C2",
            DEALER = "STKDL", DEALER_NAME = "STK DEALER";
    /**
     * Shared by all tests and pre-incremented, so the first tag is 8811001. The unknown numbers
     * 8819998 and 8819999 stay free only while fewer than 998 tags are taken.
     */
    private static int tagSeq = 8811000;

    /**
     * Being static, one folder serves the whole class, so TagPrint.txt written by one save or
     * reprint is the file later read from here.
     */
    @TempDir
    static Path printDir;

    static {
        // Runs when the class loads, ahead of the @BeforeAll method, so the database is ready
        // before any DAO call.
        TestDatabase.ready();
    }

    /**
     * Runs once before all tests, in dependency order: the main product before the purity,
     * category and model that name it, and the main counter before both counters. The products
     * come last because they name the main product, category, purity, model, counter C1 and HSN
     * code 711311.
     */
    @BeforeAll
    static void masters() {
        MainproductDao.mainproductDao(1, 0, MP, "", 0);
        PurityDao.purityDao(1, 0, PURITY, 91.6, 6000, 0, 1, 1, MP);
        CategoryDao.categoryDao(1, 0, CATEGORY, MP, 0, 0, 1);
        ModelDao.modelDao(1, 0, MODEL, MP);
        HsncodeDao.hsn_codeDao(1, 0, "711311", "STK JEWELLERY", 3);
        MaincounterDao.maincounterDao(1, 0, MAIN, "");
        CounterDao.counterDao(1, 0, C1, MAIN, 0, false);
        CounterDao.counterDao(1, 0, C2, MAIN, 0, false);
        for (String product : List.of(RING, CHAIN, BANGLE)) {
            // The 12 and 300 match the wastage and making charge that label() computes, and the
            // edit-screen test expects its recomputed values at those same rates.
            ProductDao.cudProductDao(1, 0, product.substring(4, 6), product, 0, 12, 0, 300, 0, 0, 0, MP, CATEGORY, PURITY,
                    MODEL, C1, "711311", 0, 0);
        }
        DealerDao.cudDealerDao(1, 0, DEALER, DEALER_NAME, "9800000011", "", "", "", "");
        // The stone is created with code STKCZ under the name "STK CZ"; stone() rows carry only
        // the name, and the first test reads back the code.
        StonesDao.cudStonesDao(1, 0, "STKCZ", "STK CZ", 0, 500, 0, 0, false);
    }

    // ---- stock adding -----------------------------------------------------------------------

    @Test
    void tagIsSavedWithItsStonesAndReadBack() {
        String tag = nextTag();
        // Net weight is gross minus stone weight: 6.5 − 0.5 = 6.0, the value checked below.
        save(tag, 0, RING, C1, 6.5, 0.5, stones(stone("STK CZ", 0.5)));
        TagLabel saved = tagData(tag).get(0);
        // The dealer comes back as the dealer code, the same text that label() was given.
        assertEquals(DEALER, saved.getDealer());
        assertEquals(RING, saved.getProduct());
        assertEquals(C1, saved.getCounter());
        assertEquals(6.5, saved.getGwt(), 1e-9);
        assertEquals(6.0, saved.getNwt(), 1e-9);
        assertEquals("Created", saved.getStatus());
        TagStones stone = StockDao.getTagStonesData(tag).get(0);
        assertEquals("STKCZ", stone.getCode());
        assertEquals(0.5, stone.getGrams(), 1e-9);
    }

    @Test
    void reprintWritesTheTagsLabelIntoThePrintFile() throws IOException {
        String tag = nextTag();
        save(tag, 0, RING, C1, 6.5, 0.5, stones(stone("STK CZ", 0.5)));
        Path file = printDir.resolve("TagPrint.txt");
        // Files.delete throws if the file is absent, so this also proves the save already wrote
        // TagPrint.txt. Removing it makes the file read next come from the reprint alone.
        Files.delete(file);
        // A printed tag returns 1, and an unknown tag returns 0. Fields appear quoted in the
        // label, and each stone appears as code:grams.
        assertEquals(1, StockDao.tagReprint(1, 1, 1, false, tag, soft(), "", 0));
        String label = Files.readString(file);
        assertTrue(label.contains("\"" + tag + "\""), label);
        assertTrue(label.contains("\"" + RING + "\""), label);
        assertTrue(label.contains("STKCZ:0.5"), label);
        assertEquals(0, StockDao.tagReprint(1, 1, 1, false, "8819999", soft(), "", 0));
    }

    @Test
    void godexAndArgoxLabelsPrintTheWastagePercentage() throws IOException {
        String tag = nextTag();
        save(tag, 0, RING, C1, 6.0, 0, stones());
        // Edits the application's real properties file in place; the finally block restores the
        // original text even when an assertion fails. If the file lacks PRINTER_NAME: "TSC"
        // exactly, replace changes nothing and both passes print with the file's printer.
        Path properties = Path.of("app_data/properties.yaml");
        String given = Files.readString(properties);
        try {
            for (String printer : List.of("GODEX", "ARGOX")) {
                Files.writeString(properties, given.replace("PRINTER_NAME: \"TSC\"", "PRINTER_NAME: \"" + printer + "\""));
                StockDao.tagReprint(1, 1, 1, false, tag, soft(), "", 0);
                String label = Files.readString(printDir.resolve("TagPrint.txt"));
                // "W 12" is the 12 per cent wastage that label() sets.
                assertTrue(label.contains("\"W 12"), printer + ": " + label);
            }
        } finally {
            Files.writeString(properties, given);
        }
    }

    @Test
    void webcamFeedEndsOnceItsCaptureIsNoLongerOpen() throws InterruptedException {
        // Starts the feed on a throwaway view and stops it at once. The half-second wait gives the
        // feed loop time to see that the capture is closed and return.
        WebCamAccess.startWebcamFeed(new ImageView());
        WebCamAccess.stop();
        Thread.sleep(500);
        // Scans every live thread's stack for a frame whose class name starts with WebCamAccess's
        // name, which also catches its nested and anonymous classes.
        assertTrue(Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(WebCamAccess.class.getName())));
    }

    @Test
    void eachTagOfOneTsplPrintIsItsOwnLabel() throws IOException {
        // The key-value row supplies a TEXT command for the tag-number field, and two labels go
        // in. The designer writes printer/TagPrint.prn relative to the working folder, not the
        // temporary print folder.
        PRNDesigner.supoortLanguageTSPL("MAIN BRANCH", "TSC", "TSPL", "25", "50", "1", DateTimeFormatter.ofPattern("dd-MM-yyyy"),
                FXCollections.observableArrayList(new KeyValue(1, "T", "TAG_NUMBER", "TEXT 10,10,\"3\",0,1,1,\"", "", 1, 1)),
                FXCollections.observableArrayList(label(0, "8810001", DEALER, RING, C1, 3.0, 0), label(0, "8810002", DEALER, RING, C1, 4.0, 0)),
                FXCollections.observableArrayList());
        List<String> lines = Files.readAllLines(Path.of("printer/TagPrint.prn"));
        // One CLS and one PRINT 1,1 per tag shows that each tag opens and closes its own label
        // block.
        assertEquals(2, lines.stream().filter("CLS"::equals).count());
        assertEquals(2, lines.stream().filter("PRINT 1,1"::equals).count());
    }

    @Test
    void pictureChosenFromDiskIsSavedWithTheTag() throws IOException {
        // Loads the image shipped in images/, and its byte form is passed to the save as the tag
        // picture. Width and height read back from the database must match the chosen image.
        ImageView chosen = new ImageView(new Image(new File("images/Tag.png").toURI().toString()));
        String tag = nextTag();
        StockDao.cudStockDao(1, "0", 1, 1, 1, false, FXCollections.observableArrayList(label(0, tag, DEALER, RING, C1, 3.0, 0)),
                FXCollections.observableArrayList(), FXCollections.observableArrayList(), null, "MAIN BRANCH", "TSC", "TSPL",
                "25", "50", "1", ImageConvertor.convertImageToByteArray(chosen), "Created", soft(), "", false, 0, 0);
        Image back = StockDao.getImageFromDatabase(tag);
        assertEquals(chosen.getImage().getWidth(), back.getWidth(), 1e-9);
        assertEquals(chosen.getImage().getHeight(), back.getHeight(), 1e-9);
    }

    @Test
    void unnumberedTagTakesTheNextDateNumberAndSkipsNumbersInUse() {
        // New tag numbers begin with the branch transaction date as yyMMdd followed by four
        // digits.
        String prefix = JewelTalkUtils.getBranchSqlTransDate().toLocalDate().format(DateTimeFormatter.ofPattern("yyMMdd"));
        // An empty tag number makes the DAO assign one and answer "Next Tagno: N", so N − 1 is the
        // number just given.
        long first = nextNumber(save("", 0, RING, C1, 2.0, 0, stones())) - 1;
        assertTrue(String.valueOf(first).matches(prefix + "\\d{4}"), String.valueOf(first));
        // Taking first + 1 by hand forces a skip: the next unnumbered save takes first + 2 and
        // reports first + 3.
        save(String.valueOf(first + 1), 0, RING, C1, 2.0, 0, stones());
        assertEquals(first + 3, nextNumber(save("", 0, RING, C1, 2.0, 0, stones())));
    }

    @Test
    void tagNumberInUseAndUnknownCounterAreRefused() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 5.0, 0, stones());
        // A tag number already in stock is refused with "Load Data..." in place of a number, and
        // the stored row keeps its 5.0 g.
        assertEquals("Next Tagno: Load Data...", save(tag, 0, CHAIN, C1, 9.0, 0, stones()));
        assertEquals(5.0, tagData(tag).get(0).getGwt(), 1e-9);

        String other = nextTag();
        // An unknown counter gets the same refusal, and no row is written for that tag.
        assertEquals("Next Tagno: Load Data...", save(other, 0, RING, "NO SUCH COUNTER", 5.0, 0, stones()));
        assertEquals(0, intValue("SELECT COUNT(*) FROM tb_stock_data WHERE tag_id = ?", other));
    }

    @Test
    void tagsSavedFromALotAreListedUnderItAndTakenOffItsBalance() {
        // Creates a lot of 3 pieces and 30.0 g and returns its id, which the saves below pass as
        // the lot.
        int lot = LotinfoDao.lotinfoDao(1, 0, 3, 30.0, 91.6, 0, 0, "Created", MP, DEALER);
        String a = nextTag(), b = nextTag();
        save(a, lot, RING, C1, 10.0, 0, stones());
        save(b, lot, RING, C1, 8.0, 0, stones());
        // The lot lists its tags newest first.
        assertEquals(List.of(b, a), tagIds(StockDao.getLotTagsList(0, lot)));
        GetLot left = LotinfoDao.getLotinfoList(String.valueOf(lot)).get(0);
        // Two tags of 10.0 g and 8.0 g leave 3 − 2 = 1 piece and 30 − 18 = 12.0 g.
        assertEquals(1, left.getAvailable_pcs());
        assertEquals(12.0, left.getAvailable_weight(), 1e-9);
    }

    @Test
    void tagMadeFromATrayTakesItsWeightOffTheTray() {
        // Adds 5 pieces and 20.0 g to a tray on counter C2, and the id of the first movement row
        // is taken as the tray.
        int tray = trayMove(C2, 5, 20.0, 0, 0, "ADDED").get(0).getTray_id();
        // The trailing true and tray id make the save draw on that tray: 5 − 1 = 4 pieces and 20 −
        // 6 = 14.0 g remain.
        StockDao.cudStockDao(1, "0", 1, 1, 1, false, FXCollections.observableArrayList(label(0, nextTag(), DEALER, RING, C2, 6.0, 0)),
                FXCollections.observableArrayList(), FXCollections.observableArrayList(), null, "MAIN BRANCH", "TSC", "TSPL",
                "25", "50", "1", null, "Created", soft(), "", true, tray, 0);
        TagTrag balance = TrayTagDao.getTrayTagData(new TextField(String.valueOf(tray))).get(0);
        assertEquals(4, balance.getAdding_pcs());
        assertEquals(14.0, balance.getAdding_gwt(), 1e-9);
    }

    @Test
    void wastageComesFromTheSlabHoldingTheGrossWeight() {
        // Two slabs for bangles, the first covering 0 to 5 g and the second 5.001 to 50 g.
        WastageCategoryDao.wastageCategoryDao(1, 0, MP, BANGLE, PURITY, "STK LIGHT", 0, 5, 10, 0, 250, 0);
        WastageCategoryDao.wastageCategoryDao(1, 0, MP, BANGLE, PURITY, "STK HEAVY", 5.001, 50, 8, 0.5, 0, 150);
        TextField wPer = new TextField(), dirW = new TextField("1"), mcpg = new TextField(), dirMc = new TextField("500");
        // A 3.25 g gross weight selects only the first slab.
        ObservableList<WastageCategory> slab = WastageCategoryDao.getWastageCategoryList(MP, BANGLE, PURITY, 3.25);
        // The direct fields start with "1" and "500", so the empty results show that setVAMC
        // clears them while filling the per-cent and per-gram fields with 10 and 250.
        SetWastages.setVAMC(slab, wPer, dirW, mcpg, dirMc);
        assertEquals(List.of("10.0", "", "250.0", ""), List.of(wPer.getText(), dirW.getText(), mcpg.getText(), dirMc.getText()));
    }

    // ---- stock operations -------------------------------------------------------------------

    @Test
    void trayTakesAdditionsAndRemovalsAndAMovementCanBeUndone() {
        // Adds 10 pieces, 50.0 g gross, 2.0 g stone and 48.0 g net to a new tray.
        int tray = trayMove(C1, 10, 50.0, 2.0, 48.0, "ADDED").get(0).getTray_id();
        // trayMove passes no tray id, yet the balance shows this MINUS movement lands on the tray
        // just added for C1 and RING. It returns both movements of the tray.
        List<TagTrag> moves = trayMove(C1, 2, 9.0, 0, 9.0, "MINUS");
        assertEquals(2, moves.size());
        // 50 − 9 = 41.0 g gross and 48 − 9 = 39.0 g net, with 10 − 2 = 8 pieces.
        assertEquals(List.of(8, 41.0, 39.0), balance(tray));
        // Mode 3 with the second movement's id removes that movement; the other text and zero
        // arguments don't affect the result checked here.
        TrayTagDao.saveTrayTagData(3, moves.get(1).getId(), "", "CN", "mp", "product", 0, 0, 0, 0, 0, 0, 0, 0, "status", "",
                soft(), "", 0, null, "MAIN BRANCH", "TSC", "TSPL", "25", "50", "1", FXCollections.observableArrayList());
        assertEquals(List.of(10, 50.0, 48.0), balance(tray));
        assertTrue(TrayTagDao.loadAllTrayTagsData().stream().anyMatch(t -> t.getTray_id() == tray));
    }

    @Test
    void editChangesTheTagAndReplacesItsStones() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 6.5, 0.5, stones(stone("STK CZ", 0.5)));
        TagLabel loaded = tagData(tag).get(0);
        // Mode 2 uses the loaded row's tag id to find the tag. The new stone list also holds "STK
        // RUBY", which has no master row.
        StockDao.cudStockDao(2, loaded.getTag_id(), 1, 1, 1, false,
                FXCollections.observableArrayList(label(0, tag, DEALER_NAME, CHAIN, C2, 7.25, 0.75)),
                stones(stone("STK CZ", 0.5), stone("STK RUBY", 0.25)), FXCollections.observableArrayList(), null,
                "MAIN BRANCH", "TSC", "TSPL", "25", "50", "1", null, "Updated", soft(), "", false, 0, 0);
        TagLabel edited = tagData(tag).get(0);
        assertEquals(CHAIN, edited.getProduct());
        assertEquals(C2, edited.getCounter());
        assertEquals(7.25, edited.getGwt(), 1e-9);
        // The dealer name passed in is not stored in place of the code: the tag keeps DEALER.
        assertEquals(DEALER, edited.getDealer());
        assertEquals("Updated", edited.getStatus());
        // Two stones after the edit, not three, shows the old stone row was replaced rather than
        // kept.
        assertEquals(2, StockDao.getTagStonesData(tag).size());
    }

    @Test
    void editScreenRecomputesWastageAndMakingChargeForTheNewWeight() throws IOException {
        String tag = nextTag();
        save(tag, 0, RING, C1, 5.0, 0, stones());
        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/soft/TagGenEdit.fxml"));
        screen.load();
        Map<String, Object> ids = screen.getNamespace();
        TextField tagno = (TextField) ids.get("tb_tag_reprint");
        tagno.setText(tag);
        // Enter in the tag field loads the saved tag into the screen's fields before the weights
        // are overwritten.
        Event.fireEvent(tagno, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        ((TextField) ids.get("tb_gwt")).setText("6.000");
        ((TextField) ids.get("tb_nwt")).setText("6.000");
        ((Button) ids.get("btn_save")).fire();
        TagLabel edited = tagData(tag).get(0);
        assertEquals(0.72, edited.getTot_w(), 1e-9);
        // At the new 6.0 g net weight the screen recomputes 6 × 12% = 0.72 g wastage and 6 × 300 =
        // 1800 making charge, in place of the 0.6 and 1500 saved at 5.0 g.
        assertEquals(1800, edited.getTot_mc(), 1e-9);
    }

    @Test
    void deletedTagsLeaveStockWithTheirReason() {
        String a = nextTag(), b = nextTag();
        save(a, 0, RING, C1, 4.0, 0, stones());
        save(b, 0, RING, C1, 5.0, 0, stones());
        // Both delete tests set the dashboard's static date label to the branch transaction date
        // before deleting.
        DashBoardController.static_lb_trans_date = new Label(JewelTalkUtils.getBranchTransDate());
        // The tags are passed as one parenthesised, comma-separated text ending in a semicolon.
        StockDao.deleteTags("(" + a + "," + b + ");", "DAMAGED", "BROKEN CLASP");
        assertTrue(tagData(a).isEmpty());
        assertTrue(tagData(b).isEmpty());
        // Each deleted tag leaves one row in the delete table with the reason, the remarks and a
        // date filled in.
        assertEquals(2, intValue("SELECT COUNT(*) FROM tb_stock_data_delete WHERE tag_id IN (?, ?) AND status = 'DELETED' "
                + "AND reason = 'DAMAGED' AND remarks = 'BROKEN CLASP' AND trans_date_less IS NOT NULL", a, b));
    }

    @Test
    void enterOnTheDeleteButtonDeletesTheListedTagsAndClearsTheList() throws IOException {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        DashBoardController.static_lb_trans_date = new Label(JewelTalkUtils.getBranchTransDate());
        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/soft/TagDelete.fxml"));
        screen.load();
        Map<String, Object> ids = screen.getNamespace();
        TextField tagno = (TextField) ids.get("tb_tag_number");
        tagno.setText(tag);
        // Enter in the tag field adds the tag to the screen's table.
        Event.fireEvent(tagno, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        Button delete = (Button) ids.get("btn_delete");
        // The key event names the button as source and target, so the button's own key handler
        // fires, as a real keypress would.
        Event.fireEvent(delete, new KeyEvent(delete, delete, KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        assertTrue(((TableView<?>) ids.get("tbl_table")).getItems().isEmpty());
        assertTrue(tagData(tag).isEmpty());
        // The screen supplies no remarks, so the delete row carries an empty remarks text.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_stock_data_delete WHERE tag_id = ? AND status = 'DELETED' AND remarks = ''", tag));
    }

    @Test
    void historyScreenShowsTheTagsStoneAmount() throws IOException {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        // The stone amount is set straight in the table, so the screen has to read it from the
        // database, not from the saved label.
        update("UPDATE tb_stock_data SET st_amount = 250 WHERE tag_id = ?", tag);
        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/soft/TagGenHistory.fxml"));
        screen.load();
        TextField tagno = (TextField) screen.getNamespace().get("tb_tag_reprint");
        tagno.setText(tag);
        Event.fireEvent(tagno, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        // The field shows the amount as Support.amount formats it.
        assertEquals(Support.amount(250), ((TextField) screen.getNamespace().get("tb_st_amount")).getText());
    }

    @Test
    void historyShowsATagInStockAndAfterItIsDeleted() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        assertEquals(List.of("Created"), statuses(StockDao.getTagsHistory(new TextField(tag))));
        // Mode 3 needs only the tag number and an empty label row to delete.
        StockDao.cudStockDao(3, tag, 1, 0, 0, false, FXCollections.observableArrayList(new TagLabel()),
                FXCollections.observableArrayList(), FXCollections.observableArrayList(), null, "MAIN BRANCH", "TSC", "TSPL",
                "25", "50", "1", null, "Deleted", soft(), "", false, 0, 0);
        assertTrue(tagData(tag).isEmpty());
        List<TagLabelHistory> history = StockDao.getTagsHistory(new TextField(tag));
        assertEquals(List.of("Deleted"), statuses(history));
        // After the delete the history still has one row for the tag, now marked Deleted and still
        // carrying its 4.0 g.
        assertEquals(4.0, history.get(0).getGwt(), 1e-9);
    }

    @Test
    void exhibitionScanMovesATagBetweenTheLists() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        // Marking a scan returns 1 for a tag in stock, and the tag moves from the unscanned list
        // to the scanned list.
        assertEquals(1, ExhibitionDao.changeExhibitionScanedTagStatus(tag));
        assertTrue(scanned(ExhibitionDao.getScanedExhibitionTagsList("", MP, "", RING)).contains(tag));
        assertTrue(!scanned(ExhibitionDao.getUnScanedExhibitionTagsList("", MP, "", RING)).contains(tag));
        assertEquals(1, ExhibitionDao.changeExhibitionUnScanedTagStatus(tag));
        assertTrue(scanned(ExhibitionDao.getUnScanedExhibitionTagsList("", MP, "", RING)).contains(tag));
    }

    @Test
    void stockCheckScansATagRenamesItAndStartsAgain() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        // The scan mark is set before the rename, and the tag is then found under its new product,
        // so the mark stays with the tag.
        assertEquals(1, StockScanDao.changeScanedTagStatus(tag));
        StockDao.updateTags(tag, BANGLE, MODEL, "18");
        assertTrue(scanned(StockScanDao.getScanedTagsList(C1, MP, CATEGORY, BANGLE)).contains(tag));
        TagLabel renamed = tagData(tag).get(0);
        assertEquals(BANGLE, renamed.getProduct());
        assertEquals("18", renamed.getSize());
        // Unscanning all returns 1, and afterwards the scanned list, queried with no filters, is
        // empty.
        assertEquals(1, StockScanDao.changeUnScanAll());
        assertTrue(scanned(StockScanDao.getUnScanedTagsList(C1, MP, CATEGORY, BANGLE)).contains(tag));
        assertTrue(StockScanDao.getScanedTagsList(null, null, null, null).isEmpty());
    }

    @Test
    void counterTransferMovesTheListedTags() {
        String a = nextTag(), b = nextTag();
        save(a, 0, RING, C1, 4.0, 0, stones());
        save(b, 0, RING, C1, 5.0, 0, stones());
        // Tag ids go in as one comma-separated text, and the result is the number of tags moved.
        assertEquals(2, CounterDao.counterTransferDao(1, a + "," + b, C2, MAIN));
        assertEquals(C2, tagData(a).get(0).getCounter());
        assertEquals(C2, tagData(b).get(0).getCounter());
    }

    @Test
    void unknownTagsCountersAndTagsOnApprovalAreRefused() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        // An unknown counter moves nothing, returns 0 and leaves the tag on C1.
        assertEquals(0, CounterDao.counterTransferDao(1, tag, "NO SUCH COUNTER", MAIN));
        assertEquals(C1, tagData(tag).get(0).getCounter());
        assertEquals(0, StockScanDao.changeScanedTagStatus("8819998"));
        assertEquals(0, ExhibitionDao.changeExhibitionScanedTagStatus("8819998"));

        TextField unknown = new TextField("8819998");
        assertTrue(StockDao.getTagsData(unknown, 0).isEmpty());
        // A lookup that finds nothing also clears the text field it was given.
        assertEquals("", unknown.getText());
        update("UPDATE tb_stock_data SET approval_state = 1 WHERE tag_id = ?", tag);
        TextField onApproval = new TextField(tag);
        // A tag marked as on approval is not returned by the lookup, and its field is cleared as
        // for an unknown tag.
        assertTrue(StockDao.getTagsData(onApproval, 0).isEmpty());
        assertEquals("", onApproval.getText());
    }

    @Test
    void returnedItemsGoBackIntoStock() {
        String tag = nextTag();
        save(tag, 0, RING, C1, 4.0, 0, stones());
        // as a sale and its sales return leave it: out of stock, waiting in tb_stock_data_sr
        update("INSERT INTO tb_stock_data_sr (tag_id, pcs, gwt, nwt, status, tb_product_id, tb_mainproduct_id, tb_purity_id, "
                + "tb_model_id, tb_counter_id, tb_dealer_id, tb_hsn_code_id) SELECT tag_id, pcs, gwt, nwt, 'RETURNED', "
                + "tb_product_id, tb_mainproduct_id, tb_purity_id, tb_model_id, tb_counter_id, tb_dealer_id, tb_hsn_code_id "
                + "FROM tb_stock_data WHERE tag_id = ?", tag);
        // With the row gone from stock, the tag exists only in the sales-return table, which is
        // where getSalesReturnData finds it.
        update("DELETE FROM tb_stock_data WHERE tag_id = ?", tag);
        assertTrue(tagIds(StockDao.getSalesReturnData()).contains(tag));

        // Restoring returns 1 and puts the tag back in stock with status RETURNED and its weight;
        // it then leaves the sales-return list.
        assertEquals(1, StockDao.saveReturnStockDao(1, tag));
        TagLabel back = tagData(tag).get(0);
        assertEquals("RETURNED", back.getStatus());
        assertEquals(4.0, back.getGwt(), 1e-9);
        assertTrue(!tagIds(StockDao.getSalesReturnData()).contains(tag));
    }

    @Test
    @SuppressWarnings("unchecked")
    void findListsStockByProductAndWeightRange() throws IOException {
        String light = nextTag(), heavy = nextTag();
        save(light, 0, CHAIN, C1, 4.0, 0, stones());
        save(heavy, 0, CHAIN, C1, 12.0, 0, stones());
        // Weights 3 to 5 keep the 4.0 g tag and drop the 12.0 g one.
        assertEquals(List.of(light), found(StockDao.getStockFindList(MP, "", CHAIN, "", 3, 5)));
        // Partial texts still match these rows, and a 0 to 0 range applies no weight limit, so
        // both tags are listed with the light one first.
        List<String> all = found(StockDao.getStockFindList("STK G", "STK ORN", CHAIN, "STK", 0, 0));
        assertTrue(all.indexOf(light) >= 0 && all.indexOf(light) < all.indexOf(heavy), all.toString());

        FXMLLoader screen = new FXMLLoader(getClass().getResource("/fxml/soft/StockFind.fxml"));
        screen.load();
        Map<String, Object> ids = screen.getNamespace();
        ((ComboBox<String>) ids.get("cob_mainproduct")).setValue(MP);
        ((ComboBox<String>) ids.get("cob_product")).setValue(CHAIN);
        TextField from = (TextField) ids.get("tb_from_weight"), to = (TextField) ids.get("tb_to_weight");
        from.setText("3");
        to.setText("5");
        Button show = (Button) ids.get("btn_show");
        // The screen applies the same product and weight filter as the direct call.
        show.fire();
        assertEquals(List.of(light), found(((TableView<StockFind>) ids.get("tbl_stock")).getItems()));
        from.clear();
        to.clear();
        // With both weight fields empty, the heavy tag is listed too.
        show.fire();
        assertTrue(found(((TableView<StockFind>) ids.get("tbl_stock")).getItems()).contains(heavy));
    }

    /**
     * StockDao names the head-office database literally `asho` in its SQL (not the setting
     * db.asho), so this test loads the head-office schema into `asho` and touches only its own tag
     * there, which it leaves removed.
     */
    @Test
    void stockGoesToTheHeadOfficeAndComesBack() throws IOException, InterruptedException {
        // Creates the asho database if needed and loads each schema file in the order the shell
        // glob lists them; exit 1 stops at the first failing file. inheritIO sends the client's
        // output to the test log.
        Process load = new ProcessBuilder("bash", "-c", "mariadb -e 'CREATE DATABASE IF NOT EXISTS `asho`' && "
                + "for f in src/main/resources/sql/asho/*.sql; do mariadb asho < \"$f\" || exit 1; done").inheritIO().start();
        // A nonzero exit, from either the create or a file, fails the test before any transfer.
        assertEquals(0, load.waitFor());
        String tag = nextTag();
        save(tag, 0, RING, C1, 9.5, 0, stones());

        // The trailing 0 reads the tag from the branch stock, and 1 reads it from the head office.
        StockDao.stockTransferBranch2HoDao(StockDao.getTagsDataFromTo(new TextField(tag), new TextField(tag), 0));
        ObservableList<Tag> atHo = StockDao.getTagsDataFromTo(new TextField(tag), new TextField(tag), 1);
        assertEquals(1, atHo.size());
        assertEquals(RING, atHo.get(0).getProduct());
        assertEquals(9.5, atHo.get(0).getGwt(), 1e-9);

        // Deleting the branch copy with mode 3 means the return transfer must insert the tag
        // again, not just update it.
        StockDao.cudStockDao(3, tag, 1, 0, 0, false, FXCollections.observableArrayList(new TagLabel()),
                FXCollections.observableArrayList(), FXCollections.observableArrayList(), null, "MAIN BRANCH", "TSC", "TSPL",
                "25", "50", "1", null, "Sent", soft(), "", false, 0, 0);
        // The tag returns with status RECEIVED on its old counter C1, and the head-office copy is
        // removed.
        StockDao.stockTransferHo2BranchDao(atHo);
        TagLabel back = tagData(tag).get(0);
        assertEquals("RECEIVED", back.getStatus());
        assertEquals(C1, back.getCounter());
        assertTrue(StockDao.getTagsDataFromTo(new TextField(tag), new TextField(tag), 1).isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static String nextTag() {
        // Pre-increment, so each call yields a number not used before in this run.
        return String.valueOf(++tagSeq);
    }

    private static String soft() {
        // The temporary folder's path, passed wherever a DAO takes the folder for print files.
        return printDir.toString();
    }

    /** A tag as TagGenController builds it: 12% wastage and 300 a gram making charge on the net weight. */
    private static TagLabel label(int lot, String tagno, String dealer, String product, String counter, double gwt, double swt) {
        // For 6.5 g gross with 0.5 g stone: 6.0 g net, 6.0 × 0.12 = 0.72 g wastage and 6.0 × 300 =
        // 1800 making charge.
        double nwt = gwt - swt;
        return new TagLabel(lot, tagno, dealer, MP, product, PURITY, 1, gwt, swt, 0, nwt, 12, 0, nwt * 0.12, 300, 0, nwt * 300,
                0, "", "", counter, MODEL, "", "", "", "", "", "", 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, null, "");
    }

    /** Saves one tag the way TagGenController's direct, lot and order modes do; returns the next-number text. */
    private static String save(String tagno, int lot, String product, String counter, double gwt, double swt,
            ObservableList<TagStones> stones) {
        // Always mode 1 with the dealer code, status Created, no picture and no tray. The result
        // reads "Next Tagno: N" on success and "Next Tagno: Load Data..." when refused.
        return StockDao.cudStockDao(1, "0", 1, 1, 1, false, FXCollections.observableArrayList(label(lot, tagno, DEALER, product,
                counter, gwt, swt)), stones, FXCollections.observableArrayList(), null, "MAIN BRANCH", "TSC", "TSPL", "25", "50",
                "1", null, "Created", soft(), "", false, 0, 0);
    }

    private static long nextNumber(String text) {
        // Throws NumberFormatException on the refusal text, so use it only after a save that
        // succeeded.
        return Long.parseLong(text.substring("Next Tagno: ".length()));
    }

    /** A stone row as the stone popup makes it, weighed in grams. */
    private static TagStones stone(String name, double grams) {
        // Rate 500 matches the stone master's, so 0.5 g comes to 0.5 × 500 = 250.
        return new TagStones("", name, grams, 0, "Grams", "500", grams * 500, 0, grams, 1);
    }

    private static ObservableList<TagStones> stones(TagStones... rows) {
        // With no rows it gives an empty list, which is what saves without stones pass.
        return FXCollections.observableArrayList(rows);
    }

    private static ObservableList<TagLabel> tagData(String tag) {
        // The 0 reads from the branch stock, as in the head-office test. The list is empty once a
        // tag leaves stock.
        return StockDao.getTagsData(new TextField(tag), 0);
    }

    private static List<TagTrag> trayMove(String counter, int pcs, double gwt, double swt, double nwt, String status) {
        // ADDED fills the four adding quantities; any other status, MINUS here, fills the four
        // removal quantities instead. The 0 id lets the DAO choose the tray.
        boolean add = status.equals("ADDED");
        return TrayTagDao.saveTrayTagData(1, 0, "", counter, MP, RING, add ? pcs : 0, add ? gwt : 0, add ? swt : 0, add ? nwt : 0,
                add ? 0 : pcs, add ? 0 : gwt, add ? 0 : swt, add ? 0 : nwt, status, "", soft(), "", 0, null, "MAIN BRANCH",
                "TSC", "TSPL", "25", "50", "1", FXCollections.observableArrayList());
    }

    private static List<Object> balance(int tray) {
        // The adding quantities hold the tray's running balance, lowered by removals and restored
        // when a movement is undone.
        TagTrag t = TrayTagDao.getTrayTagData(new TextField(String.valueOf(tray))).get(0);
        // Mixing the boxed Integer piece count with Double weights lets one assertEquals compare
        // all three; the expected lists must use an int then two doubles.
        return List.of(t.getAdding_pcs(), t.getAdding_gwt(), t.getAdding_nwt());
    }

    private static List<String> tagIds(List<TagLabel> tags) {
        // Keeps the DAO's order, which lets the lot test compare the exact order of the list.
        return tags.stream().map(TagLabel::getTag_id).collect(Collectors.toList());
    }

    private static List<String> statuses(List<TagLabelHistory> rows) {
        return rows.stream().map(TagLabelHistory::getStatus).collect(Collectors.toList());
    }

    private static List<String> scanned(List<StockScan> rows) {
        return rows.stream().map(StockScan::getTag_id).collect(Collectors.toList());
    }

    private static List<String> found(List<StockFind> rows) {
        // Maps each find row to its tag id, in the order the query or the table gives.
        return rows.stream().map(StockFind::getTag_id).collect(Collectors.toList());
    }
}
