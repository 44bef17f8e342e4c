/*
 * Reads and writes per-user access to menus, menu items and shortcuts in the schema named by
 * JewelTalkUtils.dbName(). Each list method opens a fresh connection, runs one query, turns one
 * text column of every row into a UserAccess, and returns an observable list for JavaFX controls;
 * a query with no rows raises an "Invalid Data" alert and yields an empty list. The three cud
 * methods call a four-parameter stored procedure with an integer key, a username and a name, and
 * return its integer out parameter. The connection, statement and result set live in static fields
 * that every call reassigns.
 */
package dao;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.UserAccess;

public class UserAccessDao {

    /**
     * Shared by all methods and reassigned on each call; no method reads a handle left behind by
     * another.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;

    /**
     * Lists every menu name in tb_menus, sorted by menu, with no user filter.
     */
    public static ObservableList<UserAccess> getDefaultMenuList() {
        ObservableList<UserAccess> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `" + db + "`.`tb_menus` ORDER BY `menu`;";

        try {
            con = JewelTalkUtils.getDbConnection();
            // With a null connection nothing is queried, no alert is shown and the empty list is
            // returned.
            if (con != null) {
                rs = con.prepareStatement(q).
                        executeQuery();
                // The first next() both tests for an empty result and moves onto row one, so the
                // do-while reads that row before it advances; a plain while loop here would skip
                // the first row.
                if (!rs.next()) {
                    MakeAlert.error("Invalid Data");
                } else {
                    do {
                        UserAccess userAccess = new UserAccess(rs.getString("menu"));
                        list.add(userAccess);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            // The error is reported and not rethrown, so the caller gets whatever rows were added
            // before the failure.
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Finds the menus granted to one user by joining the access table to tb_menus for the names
     * and to tb_users for the username filter. The username is bound as a parameter, and the
     * schema name is concatenated into the text.
     */
    public static ObservableList<UserAccess> getUserMenuList(String user) {
        ObservableList<UserAccess> list = FXCollections.observableArrayList();

        String db = JewelTalkUtils.dbName();

        String q = "SELECT `menu`,`username` FROM `" + db + "`.`tb_menu_access` ma\n"
                + "INNER JOIN `" + db + "`.`tb_menus` mn ON mn.`id` = ma.`menus_id`\n"
                + "INNER JOIN `" + db + "`.`tb_users` ur ON ur.`id` = ma.`users_id`\n"
                + "WHERE `username` = ?  ORDER BY `menu`;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, user);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    MakeAlert.error("Invalid Data");
                } else {
                    do {
                        UserAccess userAccess = new UserAccess(rs.getString("menu"));
                        list.add(userAccess);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }
    
       /**
        * Works like getUserMenuList but over the shortcut tables. Their foreign keys carry a tb_
        * prefix (tb_shortcuts_id, tb_users_id), unlike the menu access table, and each row's
        * shortcuts column becomes one UserAccess.
        */
       public static ObservableList<UserAccess> getUserShortcutList(String user) {
        ObservableList<UserAccess> list = FXCollections.observableArrayList();

        String db = JewelTalkUtils.dbName();

        String q = "SELECT `shortcuts`,`username` FROM `" + db + "`.`tb_shortcut_access` ma\n"
                + "INNER JOIN `" + db + "`.`tb_shortcuts` mn ON mn.`id` = ma.`tb_shortcuts_id`\n"
                + "INNER JOIN `" + db + "`.`tb_users` ur ON ur.`id` = ma.`tb_users_id`\n"
                + "WHERE `username` = ?  ORDER BY `shortcuts`;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, user);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    MakeAlert.error("Invalid Data");
                } else {
                    do {
                        UserAccess userAccess = new UserAccess(rs.getString("shortcuts"));
                        list.add(userAccess);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Lists every item of the menu whose name matches, by joining tb_menu_items to tb_menus, with
     * no user filter; a name that matches no menu gives the alert and an empty list.
     */
    public static ObservableList<UserAccess> getDefaultMenuItemList(String menu) {
        ObservableList<UserAccess> list = FXCollections.observableArrayList();

        String db = JewelTalkUtils.dbName();

        String q = "SELECT * FROM `" + db + "`.`tb_menu_items` mi\n"
                + "INNER JOIN `" + db + "`.`tb_menus` mn ON mn.`id` = mi.`menus_id`\n"
                + "WHERE `menu` = ?  ORDER BY `menu_item`;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, menu);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    MakeAlert.error("Invalid Data");
                } else {
                    do {
                        UserAccess userAccess = new UserAccess(rs.getString("menu_item"));
                        list.add(userAccess);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Narrows the items to those granted to one user within one menu. Item access links to the
     * item, the item to its menu, and the access row to the user; the two placeholders are bound
     * user first, then menu.
     */
    public static ObservableList<UserAccess> getUserMenuItemList(String user, String menu) {
        ObservableList<UserAccess> list = FXCollections.observableArrayList();

        String db = JewelTalkUtils.dbName();
        String q = "SELECT `menu`,`menu_item`,`username` FROM `" + db + "`.`tb_menu_item_access` ma\n"
                + "INNER JOIN `" + db + "`.`tb_menu_items` mi ON mi.`id` = ma.`menu_items_id`\n"
                + "INNER JOIN `" + db + "`.`tb_menus` mn ON mn.`id` = mi.`menus_id`\n"
                + "INNER JOIN `" + db + "`.`tb_users` ur ON ur.`id` = ma.`users_id`\n"
                + "WHERE `username` = ? AND `menu` = ? ORDER BY `menu`,`menu_item`;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, user);
                ps.setString(2, menu);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    MakeAlert.error("Invalid Data");
                } else {
                    do {
                        UserAccess userAccess = new UserAccess(rs.getString("menu_item"));
                        list.add(userAccess);
                    } while (rs.next());
                }
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return list;
    }

    /**
     * Passes key, username and menu name to soft_menu_access through a call string built for four
     * placeholders, and returns the procedure's integer out value. The procedure decides what key
     * selects and what the value means; 0 comes back when there is no connection or the call
     * throws.
     */
    public static int cudMenuAccessDao(int key, String user, String menu) {
        int id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_menu_access", 4));
                cs.setInt(1, key);
                cs.setString(2, user);
                cs.setString(3, menu);
                // The out parameter has to be registered before executeUpdate, or getInt(4) cannot
                // read it afterwards.
                cs.registerOutParameter(4, Types.INTEGER);
                cs.executeUpdate();
                id = cs.getInt(4);
                cs.close();
                con.close();
            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return id;

    }

    /**
     * Same pattern as cudMenuAccessDao against soft_menu_item_access, with a menu item name as the
     * third argument.
     */
    public static int cudMenuItemAccessDao(int key, String user, String menu_item) {
        int id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_menu_item_access", 4));
                cs.setInt(1, key);
                cs.setString(2, user);
                cs.setString(3, menu_item);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.executeUpdate();
                id = cs.getInt(4);
                cs.close();
                con.close();
            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return id;
    }
    
    /**
     * Same pattern against soft_menu_shortcut_access, with a shortcut name as the third argument.
     */
    public static int cudShortcutAccessDao(int key, String user, String shortcut) {
        int id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_menu_shortcut_access", 4));
                cs.setInt(1, key);
                cs.setString(2, user);
                cs.setString(3, shortcut);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.executeUpdate();
                id = cs.getInt(4);
                cs.close();
                con.close();
            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

        return id;
    }


}
