/*
 * Ordered integration test that walks an empty database through the first three starts, using the
 * database chosen in the static block. The Order annotations make the tests share state: test 1
 * creates the branch under which test 2 seeds users, and test 3 logs in as the admin that test 2
 * created. The tests therefore depend on running in this sequence.
 */
package dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logics.GetPaths;
import com.logics.JewelTalkUtils;
import com.logics.pojo.Paths;

import java.io.File;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import testsupport.TestDatabase;

/**
 * The three starts of main.StartApp on an empty database, through the DAO calls it makes: the
 * branch, the seeding of menus and users, and the login.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartPathTest {

    static {
        // Runs once when the class loads, before any test method, so the database choice is in
        // place before the first DAO call.
        TestDatabase.use("_start");
    }

    @Test
    @Order(1)
    void firstStartSavesTheBranch() {
        // The database must start with no branch; a row left over from an earlier run makes this
        // check fail before anything is saved.
        assertEquals(0, BranchDao.getBranchCountInfo());
        BranchDao.saveBranchInsertData("BR1", "MAIN BRANCH", "9876543210", "9876543211", "", "33ABCDE1234F1Z5",
                "ABCDE1234F", "12", "BAZAAR ST", "CHENNAI", "CHENNAI", "TAMIL NADU", "600001", "", "CREATED", null);
        assertEquals(1, BranchDao.getBranchCountInfo());
        assertEquals(0, UserInfoDao.getUserCountInfo());
        // the terminal the first start registers has folders that exist
        Paths paths = GetPaths.getSystemPaths(JewelTalkUtils.dbName(), JewelTalkUtils.getSystemName()).get(0);
        // Index 0 is the terminal row for this machine's name. The file and software folders must
        // exist on disk, while the backup path is the plain relative name backup.
        assertTrue(new File(paths.getFile_path()).isDirectory());
        assertTrue(new File(paths.getSoftware_path()).isDirectory());
        assertEquals("backup", paths.getBackup_path());
    }

    @Test
    @Order(2)
    void secondStartSeedsMenusAndAnAdminWithEveryMenu() {
        MenusDao.createMenuList();
        MenusDao.createShortcutList();
        MenusDao.createMenuItemList();
        UserInfoDao.saveUsersAuto(BranchDao.getBranchId());
        assertTrue(UserInfoDao.getUserCountInfo() > 0);
        int admin = new UserInfoDao().validateLogin(BranchDao.getBranchId(), "admin", "123");
        assertTrue(admin > 0);
        assertTrue(JewelTalkUtils.getUserMenuList(admin, 0).contains("MasterInfo"));
        assertTrue(JewelTalkUtils.getUserMenuItemList(admin, 0, "MasterInfo").contains("Product"));
        assertTrue(JewelTalkUtils.getUserShortcutList(admin, 1).size() > 0);
    }

    @Test
    @Order(3)
    void loginTakesTheRightPasswordOnly() {
        int branch = BranchDao.getBranchId();
        assertTrue(new UserInfoDao().validateLogin(branch, "admin", "123") > 0);
        // A wrong password and an unknown user both return 0, so the result does not say which of
        // the two caused the failed login.
        assertEquals(0, new UserInfoDao().validateLogin(branch, "admin", "wrong"));
        assertEquals(0, new UserInfoDao().validateLogin(branch, "nobody", "123"));
    }
}
