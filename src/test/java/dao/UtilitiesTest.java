/*
 * Integration tests against the shared test database prepared by TestDatabase.ready. Tests that
 * change persistent data undo it in finally blocks: the branch fields, the transaction date and
 * the port setting. Tests that create users give them their own names and leave them in place. The
 * screen tests load FXML and drive its controls through the loader's namespace map. Tests that
 * fire key events run on the FX thread through a FutureTask passed to Platform.runLater, and get()
 * blocks the test until that task finishes.
 */
package dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.TestDatabase.intValue;

import com.logics.JewelTalkUtils;

import dao.soft.KhataBookDao;
import dao.soft.MainproductDao;
import dao.soft.PurityDao;
import dao.soft.SaleReturnDao;
import dao.soft.SalebillDao;
import dao.soft.SchemeMemberDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

import pojo.Branch;
import pojo.soft.RateUpdation;

import testsupport.TestDatabase;

/**
 * The utilities: branch info, users and their rights, password change, rate updation
 * and day end, through the DAOs their screens call, and the page Live Rates opens on. Users of
 * the tests' own stand in for admin.
 */
class UtilitiesTest {

    static {
        TestDatabase.ready();
    }

    private static final UserInfoDao USERS = new UserInfoDao();

    @Test
    void branchInfoIsEditedWithItsLogo() throws IOException {
        BranchDao dao = new BranchDao();
        // Row 0 is the branch that gets edited; the whole object is kept so the finally block can
        // write every field back.
        Branch was = dao.getTableList().get(0);
        File logo = new File("images/branch_logo.png");
        // The update must report exactly one row; try-with-resources closes the logo stream once
        // the call returns.
        try (FileInputStream fis = new FileInputStream(logo)) {
            assertEquals(1, dao.saveBranchUpdateData(was.getId(), was.getBranch_code(), was.getBranch_name(),
                    was.getPhone1(), was.getPhone2(), "044-161616", was.getGstin(), was.getPan_id(), was.getShop_no(),
                    was.getStreet(), was.getCity(), was.getDist(), was.getState(), was.getPin(), "H16 BRANCH NOTE",
                    "UPDATED", fis));
        }
        try {
            Branch now = dao.getTableList().get(0);
            assertEquals("044-161616", now.getLandline());
            assertEquals("H16 BRANCH NOTE", now.getDescription());
            // The stored logo's byte length must equal the file's length, which shows the whole
            // stream was written.
            assertEquals(logo.length(), intValue("SELECT LENGTH(logo) FROM tb_branch WHERE id = ?", was.getId()));
        } finally {
            // Writes back the earlier landline and description, passing null as the logo stream.
            dao.saveBranchUpdateData(was.getId(), was.getBranch_code(), was.getBranch_name(), was.getPhone1(),
                    was.getPhone2(), was.getLandline(), was.getGstin(), was.getPan_id(), was.getShop_no(), was.getStreet(),
                    was.getCity(), was.getDist(), was.getState(), was.getPin(), was.getDescription(), "UPDATED", null);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void branchScreenShowsTheDatabaseConnectedAndSavesNothingBlankOnceTheRowIsUnpicked() throws IOException {
        int branches = BranchDao.getBranchCountInfo();
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/Branch.fxml"));
        loader.load();
        Map<String, Object> fx = loader.getNamespace();
        assertEquals("button-db-connected", ((Node) fx.get("btn_status")).getId());
        TableView<Branch> table = (TableView<Branch>) fx.get("tbl_table");
        // Selecting a row and then clearing the selection leaves the form with no row picked. With
        // the code and name blank, the save that follows must add no branch, so the count taken
        // before loading stays the same.
        table.getSelectionModel().select(0);
        table.getSelectionModel().clearSelection();
        ((TextField) fx.get("tb_branch_code")).clear();
        ((TextField) fx.get("tb_branch_name")).clear();
        ((Button) fx.get("btn_save_update")).fire();
        assertEquals(branches, BranchDao.getBranchCountInfo());
    }

    @Test
    @SuppressWarnings("unchecked")
    void branchSavedWithoutALogoAfterOneWithALogoKeepsNone() throws IOException {
        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/Branch.fxml"));
        loader.load();
        Map<String, Object> fx = loader.getNamespace();
        TableView<Branch> table = (TableView<Branch>) fx.get("tbl_table");
        int id = table.getItems().get(0).getId();
        table.getSelectionModel().select(0);
        ((ImageView) fx.get("img_logo")).setImage(new Image(new File("images/branch_logo.png").toURI().toString()));
        ((Button) fx.get("btn_save_update")).fire();
        // The first save, made with a picture in the view, must store a non-empty logo for this
        // id. The second save, made after the same row is picked again, must leave the logo NULL.
        assertEquals(1, intValue("SELECT COUNT(*) FROM tb_branch WHERE id = ? AND LENGTH(logo) > 0", id));
        // The row is found by id rather than by position, so the check does not depend on where
        // the saved branch sits in the table after the save.
        table.getSelectionModel().select(table.getItems().stream().filter(b -> b.getId() == id).findFirst().get());
        ((Button) fx.get("btn_save_update")).fire();
        assertEquals(0, intValue("SELECT COUNT(*) FROM tb_branch WHERE id = ? AND logo IS NOT NULL", id));
    }

    @Test
    void lookupsGiveTheirConnectionsBack() throws InterruptedException {
        // Counts the open server connections before and after running each lookup three times; any
        // connection a lookup kept open would raise the count.
        int before = TestDatabase.openConnections();
        for (int i = 0; i < 3; i++) {
            new BranchDao().getTableList();
            new BranchDao().getBranchCodeCombo();
            new BranchDao().getBranchCombo();
            BranchDao.getBranchCountInfo();
            BranchDao.getBranchName();
            BranchDao.getBranchId();
            USERS.getTableList();
            UserInfoDao.getUserCountInfo();
            UserInfoDao.validateUserAdmin(1);
            SalebillDao.getBillData("", "0", false);
            KhataBookDao.saveLedgerDao(1, 0, 1, 1, Date.valueOf("2024-08-13"), "H39 CHECK", "CHECK", 0, 1, "H39 TILL", "");
            SaleReturnDao.getSalesReturnDetails(0, new TextField(), new TextField(), new TextField(), new TextField());
        }
        // The server lists a closed connection for a moment after the client has let it go.
        int after = TestDatabase.openConnections();
        // Polls up to 20 times at 50 ms, about one second in all, until the count falls back. The
        // assertion then accepts fewer connections than before, but never more.
        for (int wait = 0; after > before && wait < 20; wait++) {
            Thread.sleep(50);
            after = TestDatabase.openConnections();
        }
        assertTrue(after <= before);
    }

    @Test
    void rightsChangedWhileTheServerIsUnreachableChangeNothing() {
        // The saved port is restored in finally for the tests that follow. Meanwhile, with the
        // db.port property set to 1, both rights changes must return 0 changed rows.
        String port = JewelTalkUtils.setting("db.port");
        System.setProperty("db.port", "1");
        try {
            assertEquals(0, UserAccessDao.cudMenuAccessDao(1, "admin", "MasterInfo"));
            assertEquals(0, UserAccessDao.cudMenuItemAccessDao(1, "admin", "DayEnd"));
        } finally {
            System.setProperty("db.port", port);
        }
    }

    @Test
    void userSavedThroughUserInfoLogsInAndSavingItAgainChangesIt() {
        int branch = BranchDao.getBranchId();
        // The first insert under a new user name must report one row and produce a login id above
        // 0.
        assertEquals(1, UserInfoDao.saveUserInfoInsertData(1, 0, 1, "h16clerk", "c1", "c1 hint", 0, 1, 0, "CREATED", branch));
        int id = USERS.validateLogin(branch, "h16clerk", "c1");
        assertTrue(id > 0);
        // the user list shows the user name in the column bound to the password property
        assertTrue(USERS.getTableList().stream().anyMatch(u -> "h16clerk".equals(u.getPassword())));

        // Saving the same user name again changes that user instead of adding one: the old
        // password stops working, and the new one logs in with the same id.
        UserInfoDao.saveUserInfoInsertData(1, 0, 1, "h16clerk", "c2", "c2 hint", 0, 0, 1, "CREATED", branch);
        assertEquals(0, USERS.validateLogin(branch, "h16clerk", "c1"));
        assertEquals(id, USERS.validateLogin(branch, "h16clerk", "c2"));
    }

    @Test
    void staffPickedAfterARefusedAdminSaveLogsInWithoutAdminRights() throws Exception {
        // get() blocks until the task has run on the FX thread and rethrows any exception raised
        // there.
        FutureTask<Void> save = new FutureTask<>(() -> {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/UserInfo.fxml"));
            loader.load();
            Map<String, Object> fx = loader.getNamespace();
            Node button = (Node) fx.get("btn_save_update");
            KeyEvent enter = new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false);
            ((TextField) fx.get("tb_username")).setText("h25staff");
            ((TextField) fx.get("tb_password")).setText("s1");
            // copyFor retargets the Enter press to the button so that its key handler receives it.
            // The first press is sent with only the name and password filled in. The second
            // follows once rb_est is selected and a hint is typed, and the user must then log in
            // without MasterInfo in its menus.
            Event.fireEvent(button, enter.copyFor(button, button));
            ((RadioButton) fx.get("rb_est")).setSelected(true);
            ((TextField) fx.get("tb_hint")).setText("s1");
            Event.fireEvent(button, enter.copyFor(button, button));
            return null;
        });
        Platform.runLater(save);
        save.get();
        int id = USERS.validateLogin(BranchDao.getBranchId(), "h25staff", "s1");
        assertTrue(id > 0);
        assertFalse(JewelTalkUtils.getUserMenuList(id, 0).contains("MasterInfo"));
    }

    @Test
    void rightTakenAwayIsHiddenAtTheNextLogin() {
        int branch = BranchDao.getBranchId();
        // The user created here must start with MasterInfo, the DayEnd item under Utilities and
        // the Day End shortcut, as the next three checks require.
        UserInfoDao.saveUserInfoInsertData(1, 0, 1, "h16boss", "b1", "b1", 1, 0, 0, "CREATED", branch);
        int id = USERS.validateLogin(branch, "h16boss", "b1");
        assertTrue(JewelTalkUtils.getUserMenuList(id, 0).contains("MasterInfo"));
        assertTrue(JewelTalkUtils.getUserMenuItemList(id, 0, "Utilities").contains("DayEnd"));
        assertTrue(JewelTalkUtils.getUserShortcutList(id, 2).contains("Day End"));

        // Code 3 for the menu and the item, and code 1 for the shortcut, take each right away;
        // after the next login none of the three is listed.
        UserAccessDao.cudMenuAccessDao(3, "h16boss", "MasterInfo");
        UserAccessDao.cudMenuItemAccessDao(3, "h16boss", "DayEnd");
        UserAccessDao.cudShortcutAccessDao(1, "h16boss", "Day End");
        assertEquals(id, USERS.validateLogin(branch, "h16boss", "b1"));
        assertFalse(JewelTalkUtils.getUserMenuList(id, 0).contains("MasterInfo"));
        assertFalse(JewelTalkUtils.getUserMenuItemList(id, 0, "Utilities").contains("DayEnd"));
        assertFalse(JewelTalkUtils.getUserShortcutList(id, 2).contains("Day End"));

        // Code 1 gives the menu back. The same shortcut call with code 1 now restores Day End, so
        // that call both removed the shortcut and gave it back.
        UserAccessDao.cudMenuAccessDao(1, "h16boss", "MasterInfo");
        UserAccessDao.cudShortcutAccessDao(1, "h16boss", "Day End");
        assertTrue(JewelTalkUtils.getUserMenuList(id, 0).contains("MasterInfo"));
        assertTrue(JewelTalkUtils.getUserShortcutList(id, 2).contains("Day End"));
    }

    @Test
    void changedPasswordLogsInAndTheOldOneNoLonger() {
        int branch = BranchDao.getBranchId();
        UserInfoDao.saveUserInfoInsertData(1, 0, 1, "h16cashier", "old1", "old", 0, 0, 1, "CREATED", branch);
        int id = USERS.validateLogin(branch, "h16cashier", "old1");
        // Takes the logged-in user's id and that user's own name, and must change exactly one row.
        assertEquals(1, USERS.passwordUpdatee(id, "h16cashier", "new2"));
        assertEquals(id, USERS.validateLogin(branch, "h16cashier", "new2"));
        assertEquals(0, USERS.validateLogin(branch, "h16cashier", "old1"));
    }

    @Test
    void passwordIsChangedOnlyUnderTheLoggedInUsersOwnName() {
        int branch = BranchDao.getBranchId();
        UserInfoDao.saveUserInfoInsertData(1, 0, 1, "h16guard", "g1", "g", 0, 0, 1, "CREATED", branch);
        int id = USERS.validateLogin(branch, "h16guard", "g1");
        // Pairing this id with admin's name changes 0 rows; the user's old password and admin's
        // 123 both still log in.
        assertEquals(0, USERS.passwordUpdatee(id, "admin", "g2"));
        assertEquals(id, USERS.validateLogin(branch, "h16guard", "g1"));
        assertTrue(USERS.validateLogin(branch, "admin", "123") > 0);
    }

    @Test
    void updatedRatesShowOnTheDashboardAndInTheRateHistory() {
        String mp = "H16 RATE GOLD";
        MainproductDao.mainproductDao(1, 0, mp, "", 0);
        PurityDao.purityDao(1, 0, "H16R 22K", 91.6, 0, 1, 1, 1, mp);
        PurityDao.purityDao(1, 0, "H16R 18K", 75, 0, 1, 2, 1, mp);
        PurityDao.purityDao(1, 0, "H16R OLD", 80, 4000, 0, 3, 1, mp);

        // With a main rate of 6001, 22K gives 6001 × 91.6 / 100 = 5496.916, shown as 5497, and 18K
        // gives 6001 × 75 / 100 = 4500.75, shown as 4501. OLD keeps the 4000 it was created with.
        PurityDao.rateDao(mp, 6001, true);
        assertTrue(PurityDao.showPurityRates().containsAll(List.of("H16R 22K\n5497", "H16R 18K\n4501",
                "H16R OLD\n4000")));
        RateUpdation karat22 = PurityDao.getPurityRateList(mp).get(0);
        assertEquals("H16R 22K", karat22.getPurity_name());

        // Replaces only the 22K rate. The dashboard, the rate list and the history for the
        // branch's transaction date all show 5510.5, while the 18K history still holds the
        // computed rate, read back as 4501.0.
        PurityDao.updateSingleRateDao(karat22.getId(), 5510.5);
        assertTrue(PurityDao.showPurityRates().contains("H16R 22K\n5510.5"));
        assertEquals("5510.5", PurityDao.getPurityRateList(mp).get(0).getRate());
        Text history = new Text();
        SchemeMemberDao.findPaidDateRate(history, JewelTalkUtils.getBranchSqlTransDate(), "H16R 22K");
        assertEquals("5510.5", history.getText());
        SchemeMemberDao.findPaidDateRate(history, JewelTalkUtils.getBranchSqlTransDate(), "H16R 18K");
        assertEquals("4501.0", history.getText());
    }

    @Test
    void dayEndMovesTheTransactionDateOn() {
        Date today = JewelTalkUtils.getBranchSqlTransDate();
        Date next = Date.valueOf(today.toLocalDate().plusDays(1));
        try {
            // Must change one row; the finally block saves the date back, and the last check
            // confirms the original date is in place again.
            assertEquals(1, DayendDao.saveTransDateDao(today, next));
            assertEquals(next, JewelTalkUtils.getBranchSqlTransDate());
        } finally {
            DayendDao.saveTransDateDao(next, today);
        }
        assertEquals(today, JewelTalkUtils.getBranchSqlTransDate());
    }

    @Test
    void liveRatesOpensOnThePageOfTheFirstSource() throws Exception {
        // Loads Live Rates on the FX thread and reads the first web view's location there; the
        // test waits up to 30 seconds for it to equal the liverates.url1 setting.
        FutureTask<String> shown = new FutureTask<>(() -> {
            Parent root = FXMLLoader.load(getClass().getResource("/fxml/soft/DpGoldLive.fxml"));
            return ((WebView) root.lookup("#webView1")).getEngine().getLocation();
        });
        Platform.runLater(shown);
        assertEquals(JewelTalkUtils.setting("liverates.url1"), shown.get(30, TimeUnit.SECONDS));
    }
}
