package com.logics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.Map;
import java.util.Properties;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.AnchorPane;

/**
 * Shared helpers: the database connection and call strings, the logged-in user and branch, number
 * formatting and small view helpers.
 */
public class JewelTalkUtils {

    private static final String SETTINGS_FILE = "app_data/settings.properties";
    private static Properties settings;

    private static String userId = "0";
    private static String userAdmin = "0", userSupervisor = "0", userEmp = "0", userType = "0";
    private static int userBranchId = 0;
    private static String netAmount = "";

    /** The GST state codes: the first two digits of a GSTIN. */
    private static final Map<String, String> STATES = Map.ofEntries(
            Map.entry("01", "JAMMU AND KASHMIR"), Map.entry("02", "HIMACHAL PRADESH"), Map.entry("03", "PUNJAB"),
            Map.entry("04", "CHANDIGARH"), Map.entry("05", "UTTARAKHAND"), Map.entry("06", "HARYANA"),
            Map.entry("07", "DELHI"), Map.entry("08", "RAJASTHAN"), Map.entry("09", "UTTAR PRADESH"),
            Map.entry("10", "BIHAR"), Map.entry("11", "SIKKIM"), Map.entry("12", "ARUNACHAL PRADESH"),
            Map.entry("13", "NAGALAND"), Map.entry("14", "MANIPUR"), Map.entry("15", "MIZORAM"),
            Map.entry("16", "TRIPURA"), Map.entry("17", "MEGHALAYA"), Map.entry("18", "ASSAM"),
            Map.entry("19", "WEST BENGAL"), Map.entry("20", "JHARKHAND"), Map.entry("21", "ODISHA"),
            Map.entry("22", "CHHATTISGARH"), Map.entry("23", "MADHYA PRADESH"), Map.entry("24", "GUJARAT"),
            Map.entry("26", "DADRA AND NAGAR HAVELI AND DAMAN AND DIU"), Map.entry("27", "MAHARASHTRA"),
            Map.entry("29", "KARNATAKA"), Map.entry("30", "GOA"), Map.entry("31", "LAKSHADWEEP"),
            Map.entry("32", "KERALA"), Map.entry("33", "TAMIL NADU"), Map.entry("34", "PUDUCHERRY"),
            Map.entry("35", "ANDAMAN AND NICOBAR ISLANDS"), Map.entry("36", "TELANGANA"),
            Map.entry("37", "ANDHRA PRADESH"), Map.entry("38", "LADAKH"));

    /** A setting from app_data/settings.properties; a system property of the same name wins. */
    public static String setting(String key) {
        if (settings == null) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
                p.load(in);
            } catch (IOException ex) {
                System.err.println("ERROR: " + SETTINGS_FILE + ": " + ex);
            }
            settings = p;
        }
        return System.getProperty(key, settings.getProperty(key, ""));
    }

    public static String dbName() {
        return setting("db.name");
    }

    private static Connection connect(String db) {
        try {
            return DriverManager.getConnection("jdbc:mysql://" + setting("db.host") + ":" + setting("db.port") + "/" + db,
                    setting("db.user"), setting("db.password"));
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
            return null;
        }
    }

    /** A new connection to the branch database, or null after showing the error. */
    public static Connection getDbConnection() {
        return connect(dbName());
    }

    /** A new connection to the head-office database. */
    public static Connection getAshoConnection() {
        return connect(setting("db.asho"));
    }

    /** Closes each resource that is not null; a failure to close is ignored. */
    public static void closeQuietly(AutoCloseable... resources) {
        for (AutoCloseable res : resources) {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                    // already closed or unusable; nothing left to release
                }
            }
        }
    }

    /** The JDBC call string of a procedure of the branch database with count placeholders. */
    public static String callStoredProcedures(String procedure, int count) {
        return callStoredProceduresDbName(dbName(), procedure, count);
    }

    public static String callStoredProceduresDbName(String db, String procedure, int count) {
        StringBuilder sb = new StringBuilder("{call `").append(db).append("`.`").append(procedure).append("`(");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")}").toString();
    }

    /**
     * Logs the error and shows it to the user. Returns "1" when the database reported it (an
     * SQLException: the caller may undo what it saved so far), else "0".
     */
    public static String findErrorThenShowException(Exception ex) {
        String message = ex.getClass().getSimpleName() + ": " + ex.getMessage();
        System.err.println("ERROR: " + message);
        ex.printStackTrace();
        MakeAlert.error(message);
        return ex instanceof SQLException ? "1" : "0";
    }

    public static String formatToTwoDecimals(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatToThreeDecimals(BigDecimal value) {
        return value.setScale(3, RoundingMode.HALF_UP).toPlainString();
    }

    public static Timestamp timeNow() {
        return new Timestamp(System.currentTimeMillis());
    }

    /** The name of this computer, as the terminal is registered. */
    public static String getSystemName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (IOException ex) {
            String name = System.getenv("HOSTNAME");
            return name == null ? "localhost" : name;
        }
    }

    public static String getFirstTimeSystemName() {
        return getSystemName();
    }

    /** A one-way hash of the password, as hex. */
    public static String encrypt(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Remembers the logged-in user and reads the user's roles and branch. */
    public static void createUserCredentials(String id) {
        userId = id;
        try (Connection con = getDbConnection()) {
            if (con == null) {
                return;
            }
            PreparedStatement ps = con.prepareStatement("SELECT * FROM `" + dbName() + "`.`tb_users` WHERE `id` = ?;");
            ps.setInt(1, Integer.parseInt(id));
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                userAdmin = String.valueOf(rs.getInt("admin"));
                userSupervisor = String.valueOf(rs.getInt("accountant"));
                userEmp = String.valueOf(rs.getInt("staff"));
                userType = userAdmin;
                userBranchId = rs.getInt("branch_id");
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserType() {
        return userType;
    }

    public static String getUserAdmin() {
        return userAdmin;
    }

    /** The users table has no manager role: no user is one. */
    public static String getUserManager() {
        return "0";
    }

    public static String getUserSupervisor() {
        return userSupervisor;
    }

    public static String getUserEmp() {
        return userEmp;
    }

    /**
     * The terminal count the login found is out of range: the licence allows no more terminals.
     * Tells the user and ends the program.
     */
    public static void validateSystemCount(String gstin, String phone, String desc, String terminal, int validator) {
        MakeAlert.error("This terminal (" + terminal + ") is not licensed for " + gstin + " " + phone
                + ".\nThe number of terminals is out of the licensed range. Please contact the vendor.\n" + desc);
        Platform.exit();
        System.exit(0);
    }

    /** The logged-in user's branch, else the first active branch. */
    public static String getBranchId() {
        if (userBranchId > 0) {
            return String.valueOf(userBranchId);
        }
        String id = queryFirst("SELECT `id` FROM `" + dbName() + "`.`tb_branch` ORDER BY `id` LIMIT 1;");
        return id == null ? "0" : id;
    }

    public static String getBranchName() {
        String name = queryFirst("SELECT `branch_name` FROM `" + dbName() + "`.`tb_branch` WHERE `id` = ?;", getBranchId());
        return name == null ? "" : name;
    }

    /** The branch's transaction date, today when none is stored. */
    public static java.sql.Date getBranchSqlTransDate() {
        String date = queryFirst("SELECT DATE(`trans_date`) FROM `" + dbName() + "`.`tb_trans` WHERE `branch_id` = ? ORDER BY `id` DESC LIMIT 1;", getBranchId());
        if (date == null) {
            date = queryFirst("SELECT DATE(`trans_date`) FROM `" + dbName() + "`.`tb_trans` ORDER BY `id` DESC LIMIT 1;");
        }
        return date == null ? java.sql.Date.valueOf(LocalDate.now()) : java.sql.Date.valueOf(date);
    }

    /** The transaction date as yyyy-MM-dd, the form the screens parse it back from. */
    public static String getBranchTransDate() {
        return getBranchSqlTransDate().toString();
    }

    /** The first column of the first row, or null. */
    private static String queryFirst(String sql, String... values) {
        try (Connection con = getDbConnection()) {
            if (con == null) {
                return null;
            }
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
            return null;
        }
    }

    private static ObservableList<String> queryList(String sql, Object... values) {
        ObservableList<String> list = FXCollections.observableArrayList();
        try (Connection con = getDbConnection()) {
            if (con == null) {
                return list;
            }
            PreparedStatement ps = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /** The menus of one menu type (0 main, 1 reports) the user has access to. */
    public static ObservableList<String> getUserMenuList(int user, int type) {
        String db = dbName();
        return queryList("SELECT mn.`menu` FROM `" + db + "`.`tb_menu_access` ma INNER JOIN `" + db
                + "`.`tb_menus` mn ON mn.`id` = ma.`menus_id` WHERE ma.`users_id` = ? AND mn.`menu_type` = ? ORDER BY mn.`id`;", user, type);
    }

    public static ObservableList<String> getUserMenuList(String user, int type) {
        return getUserMenuList(Integer.parseInt(user), type);
    }

    /** The items of one menu the user has access to. */
    public static ObservableList<String> getUserMenuItemList(int user, int type, String menu) {
        String db = dbName();
        return queryList("SELECT mi.`menu_item` FROM `" + db + "`.`tb_menu_item_access` ma INNER JOIN `" + db
                + "`.`tb_menu_items` mi ON mi.`id` = ma.`menu_items_id` INNER JOIN `" + db
                + "`.`tb_menus` mn ON mn.`id` = mi.`menus_id` WHERE ma.`users_id` = ? AND mn.`menu_type` = ? AND mn.`menu` = ? ORDER BY mi.`id`;",
                user, type, menu);
    }

    public static ObservableList<String> getUserMenuItemList(String user, int type, String menu) {
        return getUserMenuItemList(Integer.parseInt(user), type, menu);
    }

    /** The shortcuts of one dashboard row (1, 2 or 3) the user has access to. */
    public static ObservableList<String> getUserShortcutList(int user, int row) {
        String db = dbName();
        return queryList("SELECT sc.`shortcuts` FROM `" + db + "`.`tb_shortcut_access` sa INNER JOIN `" + db
                + "`.`tb_shortcuts` sc ON sc.`id` = sa.`tb_shortcuts_id` WHERE sa.`tb_users_id` = ? AND sc.`shortcut_type` = ? ORDER BY sc.`id`;", user, row);
    }

    /** The salesman's name for the id typed, else the text as it is. */
    public static String getSm_name(String id) {
        String name = queryFirst("SELECT `sm_name` FROM `" + dbName() + "`.`tb_sm_list` WHERE `id` = ?;", id);
        return name == null ? id : name;
    }

    /** Fills the combo with the financial years. */
    public static void getFnYears(ComboBox<String> combo) {
        combo.setItems(queryList("SELECT `fn_year` FROM `" + dbName() + "`.`tb_fn_year` ORDER BY `id`;"));
    }

    /** The state of a GSTIN: the first one given that is not empty. */
    public static String getStateName(String gstin, String gst) {
        String code = gstin != null && gstin.length() >= 2 ? gstin : gst;
        if (code == null || code.length() < 2) {
            return "";
        }
        return STATES.getOrDefault(code.substring(0, 2), "");
    }

    private static int settingsInt(String columnName) {
        try (Connection con = getDbConnection()) {
            if (con == null) {
                return 0;
            }
            ResultSet rs = con.prepareStatement("SELECT * FROM `" + dbName() + "`.`tb_settings` LIMIT 1;").executeQuery();
            return rs.next() ? rs.getInt(columnName) : 0;
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
            return 0;
        }
    }

    public static int getStonePrintStyle() {
        return settingsInt("print_stone_style");
    }

    public static int getStoneLessDefault() {
        return settingsInt("stone_less");
    }

    public static int getShowDiaDefault() {
        return settingsInt("show_dia");
    }

    /** Hands the net total of a bill on to the payment screen. */
    public static void sendNetTotal(String total) {
        netAmount = total;
    }

    public static String getNetAmount() {
        return netAmount;
    }

    public static void hideAndCollapse(Node node) {
        node.setVisible(false);
        node.setManaged(false);
    }

    public static void showAndRestore(Node node) {
        node.setVisible(true);
        node.setManaged(true);
    }

    /**
     * Places the work panel below the menu panel and shows or hides the menu panel.
     *
     * @param open whether the menu panel shows
     * @param top top offset of the work panel
     * @param left left offset of the work panel
     * @param x_axis horizontal shift of the menu panel (negative slides it out of view)
     * @param front 1 brings the menu panel to the front
     */
    public static void workAreaPosition(AnchorPane work, AnchorPane menu, boolean open, double top, double left, int x_axis, int front) {
        AnchorPane.setTopAnchor(work, top);
        AnchorPane.setLeftAnchor(work, left);
        menu.setTranslateX(x_axis);
        menu.setVisible(open);
        if (front == 1) {
            menu.toFront();
        }
    }

    /** Writes a dump of the branch database into the backup folder, once a day. */
    public static void getAutoBackup(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path, dbName() + "_" + LocalDate.now() + ".sql");
        if (file.exists()) {
            return;
        }
        try {
            file.getParentFile().mkdirs();
            Process process = new ProcessBuilder("mariadb-dump", "--routines", "-h", setting("db.host"), "-P", setting("db.port"),
                    "-u", setting("db.user"), "-p" + setting("db.password"), dbName())
                    .redirectOutput(file).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            process.onExit().thenAccept(p -> {
                if (p.exitValue() != 0) {
                    file.delete();
                    System.err.println("ERROR: backup dump exited with " + p.exitValue());
                }
            });
        } catch (IOException ex) {
            file.delete();
            findErrorThenShowException(ex);
        }
    }
}
