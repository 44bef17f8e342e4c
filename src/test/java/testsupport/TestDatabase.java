package testsupport;

import com.logics.JewelTalkUtils;

import dao.BranchDao;
import dao.MenusDao;
import dao.UserInfoDao;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import javafx.application.Platform;

/**
 * Throwaway copies of the schema for the tests, named after the property test.db (default
 * jt_test). use(suffix) drops and loads the database test.db+suffix and its _asho twin once per
 * test run (through the README's load script, so the mariadb client must reach
 * the server as an administrator) and points the program's settings at them. ready() gives the
 * shared database a branch, the seeded menus and users, and logs in as admin, as the
 * program's first starts and login do, and starts the JavaFX toolkit once (the DAOs fill JavaFX
 * controls and the sale code loads DashBoardController, whose static fields hold controls; the
 * tests run under xvfb-run). The JDBC helpers bind their values in order and turn an
 * SQLException into an IllegalStateException.
 */
public final class TestDatabase {

    private static final Set<String> LOADED = new HashSet<>();
    private static boolean toolkit;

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
        if (!toolkit) {
            try {
                Platform.startup(() -> {
                });
            } catch (IllegalStateException alreadyStarted) {
                // started before the first ready()
            }
            toolkit = true;
        }
        return admin;
    }

    /** Runs an INSERT; returns the key it generated. */
    public static int insert(String sql, Object... values) {
        try (Connection con = JewelTalkUtils.getDbConnection();
                PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, values);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void update(String sql, Object... values) {
        try (Connection con = JewelTalkUtils.getDbConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
            bind(ps, values);
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The first column of the query's first row (there must be a row). */
    public static int intValue(String sql, Object... values) {
        try (Connection con = JewelTalkUtils.getDbConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
            bind(ps, values);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Connections the server holds open now, this query's own included. */
    public static int openConnections() {
        return intValue("SELECT COUNT(*) FROM information_schema.PROCESSLIST");
    }

    /** Runs the screen's own save method, as its button does once the confirmation is answered OK. */
    public static void confirmed(Object controller, String method, Object... args) throws Exception {
        for (Method m : controller.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(controller, args);
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Calls the procedure with the inputs and outs OUT parameters after them; returns the outs. */
    public static String[] call(String procedure, int outs, Object... in) {
        try (Connection con = JewelTalkUtils.getDbConnection();
                CallableStatement cs = con.prepareCall(JewelTalkUtils.callStoredProcedures(procedure, in.length + outs))) {
            bind(cs, in);
            for (int o = 1; o <= outs; o++) {
                cs.registerOutParameter(in.length + o, Types.VARCHAR);
            }
            cs.execute();
            String[] out = new String[outs];
            for (int o = 0; o < outs; o++) {
                out[o] = cs.getString(in.length + o + 1);
            }
            return out;
        } catch (SQLException ex) {
            throw new IllegalStateException(procedure, ex);
        }
    }

    private static void bind(PreparedStatement ps, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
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
