/*
 * Reads and writes the tb_branch table in the database named by JewelTalkUtils.dbName(). Rows
 * become Branch objects in JavaFX observable lists for tables and combo boxes, and the same table
 * receives new, edited and deactivated branches. Each method opens its own connection through
 * JewelTalkUtils and runs one statement or a fixed sequence. Any SQLException goes to
 * JewelTalkUtils.findErrorThenShowException and is not thrown to the caller. The save methods
 * return 1 once their main statement has run and 0 when an exception was caught first.
 */
package dao;

import com.logics.JewelTalkUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.Branch;

public class BranchDao {

    /**
     * These static handles are shared by every instance and every static method; each method
     * assigns them before use, and the read methods close rs and con in their finally blocks.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static Connection con;

    /**
     * Builds the full list of active branches (active=1) for a table view. The list is empty when
     * no connection is obtained, and holds only the rows read so far when the query fails.
     */
    public ObservableList<Branch> getTableList() {
        ObservableList<Branch> branchList = FXCollections.observableArrayList();
        String q1 = "SELECT `id`,`branch_code`,`branch_name`,`phone1`,`phone2`,`landline`,`gstin`,`pan_id`,`shopno`,`street`,`city`,`dist`,`state` "
                + ",`pincode`,`description` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_branch` WHERE `active`=1;";
        try {
            con = JewelTalkUtils.getDbConnection();
            // getDbConnection can yield null; in that case the query is skipped and the empty list
            // is returned.
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                while (rs.next()) {
                    // Column values are passed in SELECT order to the fifteen-argument Branch
                    // constructor, id first and description last.
                    Branch b = new Branch(rs.getInt("id"), rs.getString("branch_code"),
                            rs.getString("branch_name"), rs.getString("phone1"),
                            rs.getString("phone2"), rs.getString("landline"),
                            rs.getString("gstin"), rs.getString("pan_id"), rs.getString("shopno"),
                            rs.getString("street"), rs.getString("city"), rs.getString("dist"),
                            rs.getString("state"), rs.getString("pincode"), rs.getString("description"));
                    branchList.add(b);
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // closeQuietly runs after an exception too, so the result set and connection are
            // released on every path.
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return branchList;
    }

    /**
     * Light list of active branches holding only id and branch_code, for a code selector; empty
     * input and failures behave as in getTableList.
     */
    public ObservableList<Branch> getBranchCodeCombo() {
        ObservableList<Branch> branchList = FXCollections.observableArrayList();
        String q1 = "SELECT `id`,`branch_code` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_branch` WHERE `active`=1;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                while (rs.next()) {
                    Branch b = new Branch(rs.getInt("id"), rs.getString("branch_code"));
                    branchList.add(b);
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return branchList;
    }

    /**
     * Same as getBranchCodeCombo, but pairs id with branch_name through the same two-argument
     * Branch constructor.
     */
    public ObservableList<Branch> getBranchCombo() {
        ObservableList<Branch> branchList = FXCollections.observableArrayList();
        String q1 = "SELECT `id`,`branch_name` FROM  `" + JewelTalkUtils.dbName() + "`.`tb_branch` WHERE `active`=1;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                while (rs.next()) {
                    Branch b = new Branch(rs.getInt("id"), rs.getString("branch_name"));
                    branchList.add(b);
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return branchList;
    }
    
    /**
     * Counts every row in tb_branch with no active filter, so deactivated branches are included;
     * returns 0 if there is no connection or the query fails.
     */
    public static int getBranchCountInfo() {
        int branchCount = 0;
        String q1 = "SELECT count(*) AS `count` FROM `" + JewelTalkUtils.dbName() + "`.`tb_branch`;";
         try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                // count(*) yields exactly one row, so this loop assigns once.
                while (rs.next()) {
                    branchCount = rs.getInt("count");
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return branchCount;
    }        
    
    /**
     * Returns the branch_name of the row with the highest id, active or not. Returns an empty
     * string when the table has no rows or the query fails.
     */
    public static String getBranchName() {
        String branch_name = "";
        String q1 = "SELECT `branch_name` FROM `" + JewelTalkUtils.dbName() + "`.`tb_branch` ORDER BY `id` DESC LIMIT 0, 1;";
         try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                // LIMIT 0, 1 yields at most one row, so the loop assigns at most once.
                while (rs.next()) {
                    branch_name = rs.getString("branch_name");
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return branch_name;
    }
    
    /**
     * Returns the highest branch id, ignoring the active flag; 0 when the table is empty or the
     * query fails.
     */
    public static int getBranchId() {
        int brid = 0;
        String q1 = "SELECT `id` FROM `" + JewelTalkUtils.dbName() + "`.`tb_branch` ORDER BY `id` DESC LIMIT 0, 1;";
         try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q1).executeQuery();
                while (rs.next()) {
                    brid = rs.getInt("id");
                }

            }

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(rs, con);
        }
        return brid;
    }

    /**
     * Inserts a new active branch and then seeds one row each in tb_terminal, tb_trans and
     * tb_settings, plus four tag generator rows, each on a fresh connection. Returns 1 once the
     * branch row is written, even if a later seeding insert throws, because out_id is set before
     * them.
     */
    public static int saveBranchInsertData(String branch_code, String branch_name,
            String phone1, String phone2, String landline, String gstin, String panid, String shopno,
            String street, String city, String dist, String state, String pincode,
            String description, String status, FileInputStream fis) {
        String db = JewelTalkUtils.dbName();
        String q = "INSERT INTO  `" + db + "`.`tb_branch`\n"
                + "(`active`,`branch_code`,`branch_name`,`phone1`,`phone2`,`landline`,`gstin`,`pan_id`,\n"
                + "`shopno`,`street`,`city`,`dist`,`state`,`pincode`,`address`,`description`,`ts_i`,`ts_m`,`ts_d`,`status`,`logo`)\n"
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        int out_id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(q);
            // Parameter 1 is the active flag, so a new branch is picked up by the active=1 queries
            // above.
            ps.setInt(1, 1);
            ps.setString(2, branch_code);
            ps.setString(3, branch_name);
            ps.setString(4, phone1);
            ps.setString(5, phone2);
            ps.setString(6, landline);
            ps.setString(7, gstin);
            ps.setString(8, panid);
            ps.setString(9, shopno);
            ps.setString(10, street);
            ps.setString(11, city);
            ps.setString(12, dist);
            ps.setString(13, state);
            ps.setString(14, pincode);
            // The address column is a derived comma-joined string: shopno "12", street "Main Rd",
            // city "C", dist "D", state "S" and pincode "600001" give "12, Main Rd, C, D, S,
            // 600001". A null part appears as "null" through string concatenation.
            ps.setString(15, shopno + ", " + street + ", " + city + ", " + dist + ", " + state + ", " + pincode);
            ps.setString(16, description);
            // The insert, modify and delete timestamps all start as the current time when the
            // branch is created.
            ps.setTimestamp(17, JewelTalkUtils.timeNow());
            ps.setTimestamp(18, JewelTalkUtils.timeNow());
            ps.setTimestamp(19, JewelTalkUtils.timeNow());
            ps.setString(20, status);
             // With a stream, the blob length is taken from available(), the byte count readable
             // without blocking. Otherwise the null stream goes through the two-argument setBlob.
             if (fis != null) {
                ps.setBlob(21, fis, fis.available());
            } else {
                ps.setBlob(21, fis);
            }

            ps.executeUpdate();
             out_id = 1;
            ps.close();
            con.close();
            String td = "INSERT INTO  `" + db + "`.`tb_trans`\n"
                    + "(`trans_date`,`branch_id`)\n"
                    + "VALUES (?,?);";
            String sn = "INSERT INTO  `" + db + "`.`tb_terminal`\n"
                    + "(`system_name`,`ts`,`branch_id`)\n"
                    + "VALUES (?,?,?);";
            // tb_settings has no database prefix, unlike the other tables, so it resolves against
            // the connection's current schema.
            String ss = "INSERT INTO `tb_settings`(`otp_sms_api`,`otp_mobile`)VALUES (?,?);";
            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(sn);
            // Registers this machine as a terminal under the fixed branch_id 1, using the name
            // from getFirstTimeSystemName.
            ps.setString(1, JewelTalkUtils.getFirstTimeSystemName());
            ps.setTimestamp(2, JewelTalkUtils.timeNow());
            ps.setInt(3, 1);
            ps.executeUpdate();
            ps.close();
            con.close();

            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(td);
            // Opens the transaction date record for branch_id 1 at the current time.
            ps.setTimestamp(1, JewelTalkUtils.timeNow());
            ps.setInt(2, 1);
            ps.executeUpdate();
            ps.close();
            con.close();

            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(ss);
            // The settings row pairs a fixed otp_sms_api text with phone2 as the OTP mobile
            // number.
            ps.setString(1, "YOUR_SMS_API_KEY");
            ps.setString(2, phone2);
            ps.executeUpdate();
            ps.close();
            con.close();
            con = JewelTalkUtils.getDbConnection();
            // Seeds four tag generators with explicit ids 1 to 4. Only DATE TAG has active 1, none
            // is changeable, and each has its own starting next_tag_id.
            ps = con.prepareStatement("INSERT INTO `" + db + "`.`tb_tagid_gen` (`id`, `active`, `description`, `changeable`, `next_tag_id`) \n"
                    + "VALUES (1, 0, 'GENRAL TAG', 0, 1),(2, 0, 'REPEAT TAG', 0, 1),(3, 1, 'DATE TAG', 0, '2405120001'),\n"
                    + "(4, 0, 'YEAR TAG', 0, '202400001');");
            ps.executeUpdate();
            ps.close();
            con.close();
        } catch (SQLException | IOException ex) {
            // SQL and stream-size failures are reported here, and out_id keeps its value at that
            // moment: 0 before the branch insert completes, 1 after.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }

    /**
     * Overwrites every editable column of the branch with the given id, recomputes address as the
     * insert does, and stamps ts_m; ts_i, ts_d and active are left alone. Returns 1 when
     * executeUpdate finishes without an exception, even if no row matched the id.
     */
    public int saveBranchUpdateData(int id, String branch_code, String branch_name,
            String phone1, String phone2, String landline, String gstin, String panid, String shopno,
            String street, String city, String dist, String state, String pincode,
            String description, String status, FileInputStream fis) {
        String q = "UPDATE  `" + JewelTalkUtils.dbName() + "`.`tb_branch` SET `branch_code`=?, "
                + "`branch_name`=?, `phone1`=?, `phone2`=?, `landline`=?, `gstin`=?, `pan_id`=?, `shopno`=?, "
                + "`street`=?, `city`=?, `dist`=?, `state`=?, `pincode`=?, `address`=?, `description`=?, `ts_m`=?, "
                + "`status`=?,`logo`=?  WHERE `id` = ?;";
        int out_id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(q);
            ps.setString(1, branch_code);
            ps.setString(2, branch_name);
            ps.setString(3, phone1);
            ps.setString(4, phone2);
            ps.setString(5, landline);
            ps.setString(6, gstin);
            ps.setString(7, panid);
            ps.setString(8, shopno);
            ps.setString(9, street);
            ps.setString(10, city);
            ps.setString(11, dist);
            ps.setString(12, state);
            ps.setString(13, pincode);
            ps.setString(14, shopno + ", " + street + ", " + city + ", " + dist + ", " + state + ", " + pincode);
            ps.setString(15, description);
            ps.setTimestamp(16, JewelTalkUtils.timeNow());
            ps.setString(17, status);
            // logo is always in the SET list, so the stored logo is replaced by whatever is passed
            // here, including when fis is null.
            if (fis != null) {
                ps.setBlob(18, fis, fis.available());
            } else {
                ps.setBlob(18, fis);
            }
            ps.setInt(19, id);

            ps.executeUpdate();
            out_id = 1;
            ps.close();
            con.close();
        } catch (SQLException | IOException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }

    /**
     * Soft-deletes a branch: active becomes 0 so the list and combo queries drop it, and ts_d,
     * status and logo are written. The row stays in the table, so getBranchCountInfo,
     * getBranchName and getBranchId still see it.
     */
    public int saveBranchDeActiveData(int id, String status, FileInputStream fis) {
        String q = "UPDATE  `" + JewelTalkUtils.dbName() + "`.`tb_branch` SET `active`=?, `ts_d`=?, `status`=?,`logo`=?  WHERE `id` = ?;";
        int out_id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            ps = con.prepareStatement(q);
            ps.setInt(1, 0);
            ps.setTimestamp(2, JewelTalkUtils.timeNow());
            ps.setString(3, status);
            ps.setBlob(4, fis);
            ps.setInt(5, id);
            ps.executeUpdate();
            out_id = 1;
            ps.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }
}
