/*
 * Handles user accounts: filling a username combo box, loading users with their branch code for a
 * table, checking logins and changing passwords through stored procedures, counting users, reading
 * a user's admin flag, seeding default users and ending a session. Every password sent to a
 * procedure goes through JewelTalkUtils.encrypt first. As in UserAccessDao, the connection,
 * statement and result set are static fields reassigned on every call. The query methods hand them
 * to closeQuietly in a finally block, while the procedure methods close them inline after success.
 * saveUsersAuto feeds the fixed list from userObservableListData into saveUserInfoInsertData one
 * user at a time.
 */
package dao;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.User;

public class UserInfoDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static Connection con_jt;
    private static CallableStatement cs_jt;
    /**
     * Replaced by userObservableListData on each call; getTableList declares a local of the same
     * name that hides it.
     */
    private static ObservableList<User> userList;

    // combo box string
    public static void usersDaoCombo(ComboBox<String> cob) {
        // Collects every username except jtadmin, with the exclusion done in SQL, and then
        // replaces the combo box's items.
        ObservableList<String> list = FXCollections.observableArrayList();
        String q = "SELECT `username` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_users` WHERE `username` != 'jtadmin';";

        try {
            con = JewelTalkUtils.getDbConnection();

            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    list.add(rs.getString("username"));
                }
                rs.close();
                con.close();
            }
            // This also runs when the connection is null, so the box is emptied rather than left
            // as it was.
            cob.getItems().clear();
            cob.setItems(list);

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }

    /**
     * Joins each user to its branch to get branch_code and builds one User per row with hint and
     * the admin, accountant and staff flags. Users whose branch_id has no tb_branch row are
     * dropped by the inner join.
     */
    public ObservableList<User> getTableList() {

        ObservableList<User> userList = FXCollections.observableArrayList();

        String q1 = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_users` u\n"
                + "INNER JOIN(SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_branch`) br On br.id = u.branch_id;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                while (rs.next()) {
                    User user = new User(rs.getString("branch_code"), rs.getString("username"),
                            rs.getString("hint"), rs.getInt("admin"), rs.getInt("accountant"), rs.getInt("staff"));

                    userList.add(user);

                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // Reached on every exit path, including after an SQLException.
            JewelTalkUtils.closeQuietly(rs, con);
        }

        return userList;
    }

    /**
     * Sends username, encrypted password, branch id and this machine's name to sp_validateUser,
     * then reads five out parameters. The first out value is returned; 0 is also returned when
     * there is no connection or the call fails.
     */
    public int validateLogin(int brid, String username, String password) {
        int validator = 0;
        int count = 0;
        String terminal_name = JewelTalkUtils.getSystemName();
        String gstin = "";
        String phone = "";
        String desc = "";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_validateUser", 9));  
                cs.setString(1, username);
                cs.setString(2, JewelTalkUtils.encrypt(password));
                cs.setInt(3, brid);
                cs.setString(4, terminal_name);
                cs.registerOutParameter(5, Types.INTEGER);
                cs.registerOutParameter(6, Types.INTEGER);
                cs.registerOutParameter(7, Types.VARCHAR);
                cs.registerOutParameter(8, Types.VARCHAR);
                cs.registerOutParameter(9, Types.VARCHAR);
                cs.executeUpdate();
                validator = cs.getInt(5);
                count = cs.getInt(6);
                gstin = cs.getString(7);
                phone = cs.getString(8);
                desc = cs.getString(9);

                // Counts above 10 or below 1 call validateSystemCount with the three text outputs,
                // the terminal name and the validator, while 1 through 10 skip it. For example, 11
                // or 0 triggers the call and 5 does not.
                if (count > 10) {
                    JewelTalkUtils.validateSystemCount(gstin, phone, desc, terminal_name, validator);
                } else if (count < 1) {
                    JewelTalkUtils.validateSystemCount(gstin, phone, desc, terminal_name, validator);
                }

                cs.close();
                con.close();
            }
        } catch (SQLException ex) {
            // Forces a 0 result even if position 5 had already been read before the exception.
            validator = 0;
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return validator;
    }

    /**
     * Passes username, encrypted new password and user id to sp_password_update and returns its
     * out value, or 0 when there is no connection or the call fails.
     */
    public int passwordUpdatee(int user_id, String username, String password) {
        int validator = 0;

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_password_update", 4));  
                cs.setString(1, username);
                cs.setString(2, JewelTalkUtils.encrypt(password));
                cs.setInt(3, user_id);
                cs.registerOutParameter(4, Types.INTEGER);
                cs.executeUpdate();
                validator = cs.getInt(4);
                cs.close();
                con.close();

            }
        } catch (SQLException ex) {

            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return validator;
    }

    /**
     * Counts every row in tb_users, including jtadmin. The result is 0 when there is no
     * connection, no row or an error, and each early return still passes through the finally
     * block.
     */
    public static int getUserCountInfo() {
        String q1 = "SELECT count(*) AS `count` FROM `" + JewelTalkUtils.dbName() + "`.`tb_users`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return 0;
            }
            rs = con.prepareStatement(q1).executeQuery();
            if (!rs.next()) {
                return 0;
            }
            return rs.getInt("count");

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return 0;
    }

    /**
     * Returns the admin column of the user with this id, or 0 when no row matches, there is no
     * connection or the query fails.
     */
    public static int validateUserAdmin(int user) {
        String q1 = "SELECT * FROM `"+JewelTalkUtils.dbName()+"`.`tb_users` where `id`=" + user + ";";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) {
                return 0;
            }
            rs = con.prepareStatement(q1).executeQuery();
            if (!rs.next()) {
                return 0;
            }
            return rs.getInt("admin");

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return 0;
    }
    
    /**
     * Inserts each default user into the given branch through saveUserInfoInsertData with key 1,
     * id 0 and active 1. Each call opens its own connection, and an SQLException for one user is
     * reported while the loop carries on.
     */
    public static void saveUsersAuto(int brid){
        for (User u : userObservableListData()) {
            saveUserInfoInsertData(1, 0, 1, u.getUsername(), u.getPassword(), u.getHint(), u.getAdmin(), u.getAccounts(), u.getStaff(), u.getStatus(),brid);
        }
        
    }

    /**
     * Binds the eleven inputs in the procedure's positional order and registers position 12 as an
     * integer out parameter. The method returns 1 once executeUpdate completes, whatever that
     * value is, and 0 after an SQLException.
     */
    public static int saveUserInfoInsertData(int key, int id, int active, String username, String password,
            String hint, int admin, int accountant, int staff, String status, int brid) {


        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_InsertUpdateUser", 12));  
            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setInt(3, active);
            cs.setString(4, username); 
            cs.setString(5, JewelTalkUtils.encrypt(password)); 
            cs.setString(6, hint); 
            cs.setInt(7, admin); 
            cs.setInt(8, accountant); 
            cs.setInt(9, staff); 
            cs.setString(10, status); 
            cs.setInt(11, brid); 
            cs.registerOutParameter(12, Types.INTEGER);
            cs.executeUpdate();
            cs.close();
            con.close();
            return 1;

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return 0;
    }
    
    /**
     * Strips only the leading "[" and trailing "]" from the list's toString, leaving the users
     * comma-separated as each User's toString renders them.
     */
    public static String userStringConvertedData() {
    	return userObservableListData().toString().replaceAll("(^\\[|\\]$)", "");
    }
    
    /**
     * Builds a new list of four fixed User records on every call and stores it in userList before
     * returning it, so each caller gets a fresh list.
     */
    public static ObservableList<User> userObservableListData() {
    	userList = FXCollections.observableArrayList();
        userList.addAll(new User[]{
            new User("jtadmin", "jt321", "321", 1, 0, 0, "CREATED", 1),
            new User("admin", "123", "123", 1, 0, 0, "CREATED", 1),
            new User("sa", "123", "123", 0, 1, 0, "CREATED", 1),
            new User("emp", "123", "123", 0, 0, 1, "CREATED", 1)
        });

            return userList;
    }
    
    /**
     * Calls sp_sessionout with the user id and no out parameter; errors are reported and not
     * passed back to the caller.
     */
    public static void sessionClose(int user_id) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("sp_sessionout", 1));  
            cs.setInt(1, user_id);
            cs.executeUpdate();
            cs.close();
            con.close();

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

}
