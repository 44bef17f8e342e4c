package testsupport;

import com.logics.JewelTalkUtils;

import dao.BranchDao;
import dao.MenusDao;
import dao.UserInfoDao;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Throwaway copies of the schema for the tests, named after the property test.db (default
 * jt_test). use(suffix) drops and loads the database test.db+suffix and its _asho twin once per
 * test run (through the README's load script, so the mariadb client must reach
 * the server as an administrator) and points the program's settings at them. ready() gives the
 * shared database a branch, the seeded menus and users, and logs in as admin, as the
 * program's first starts and login do.
 */
public final class TestDatabase {

    private static final Set<String> LOADED = new HashSet<>();

    private TestDatabase() {
    }

    public static synchronized void use(String suffix) {
        String name = System.getProperty("test.db", "jt_test") + suffix;
        System.setProperty("db.name", name);
        System.setProperty("db.asho", name + "_asho");
        if (LOADED.add(name)) {
            run("mariadb", "-e", "DROP DATABASE IF EXISTS `" + name + "`; DROP DATABASE IF EXISTS `" + name + "_asho`;");
            run("bash", "src/main/resources/sql/load.sh", name, name + "_asho");
        }
    }

    /** The shared test database after the first starts, with admin logged in; returns admin's id. */
    public static synchronized int ready() {
        use("");
        if (BranchDao.getBranchCountInfo() == 0) {
            BranchDao.saveBranchInsertData("BR1", "MAIN BRANCH", "9876543210", "", "", "33ABCDE1234F1Z5", "ABCDE1234F",
                    "12", "BAZAAR ST", "CHENNAI", "CHENNAI", "TAMIL NADU", "600001", "", "CREATED", null);
            MenusDao.createMenuList();
            MenusDao.createShortcutList();
            MenusDao.createMenuItemList();
            UserInfoDao.saveUsersAuto(BranchDao.getBranchId());
        }
        int admin = new UserInfoDao().validateLogin(BranchDao.getBranchId(), "admin", "123");
        JewelTalkUtils.createUserCredentials(String.valueOf(admin));
        return admin;
    }

    private static void run(String... command) {
        try {
            Process p = new ProcessBuilder(command).directory(new File(".")).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("failed: " + String.join(" ", command));
            }
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
