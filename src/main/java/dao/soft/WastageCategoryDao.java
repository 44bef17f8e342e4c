/*
 * Queries and saves wastage category rows through stored procedures, mapping result rows into
 * WastageCategory lists. One lookup filters by main product, and another by main product, product,
 * purity and a weight. A third method inserts or changes a row and returns its id from an output
 * parameter. The connection, statement and result set are static fields shared by all methods and
 * reassigned on each call, and SQL errors are passed to the application's exception display.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.WastageCategory;

public class WastageCategoryDao {

  private static ResultSet rs;
  private static CallableStatement cs;
  private static Connection con;

  private static String sqlQuery(String mp, String pr) {
    String query = "";
    String dbName = JewelTalkUtils.dbName();
    return query;
  }

  /**
   * The same main product text, wrapped in % on both sides, fills both procedure parameters, so
   * "GOLD" sends "%GOLD%" twice. The finally block closes the result set, statement and connection
   * whether or not the query failed.
   */
  public static ObservableList<WastageCategory> showWastageCategoryList(String mainproduct) {
    ObservableList<WastageCategory> list = FXCollections.observableArrayList();
    try {
      con = JewelTalkUtils.getDbConnection();
      if (con != null) {
        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("get_wastage_data", 2));
        cs.setString(1, "%" + mainproduct + "%");
        cs.setString(2, "%" + mainproduct + "%");
        rs = cs.executeQuery();
        while (rs.next()) {
          WastageCategory wc =
              new WastageCategory(
                  rs.getInt("id"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getString("purity"),
                  rs.getString("wastage_category"),
                  rs.getDouble("from_wt"),
                  rs.getDouble("tot_wt"),
                  rs.getDouble("w_per"),
                  rs.getDouble("dir_w"),
                  rs.getDouble("mcpg"),
                  rs.getDouble("dir_mc"));
          list.add(wc);
        }
      }
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    } finally {
        JewelTalkUtils.closeQuietly(rs, cs, con);
    }
    return list;
  }

  /**
   * wt must not be null, because it is unboxed when it is bound as the fourth parameter.
   */
  public static ObservableList<WastageCategory> getWastageCategoryList(
      String mainproduct, String product, String purity, Double wt) {
    ObservableList<WastageCategory> list = FXCollections.observableArrayList();
    try {
      con = JewelTalkUtils.getDbConnection();
      if (con != null) {
        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("get_wastage", 4));
        cs.setString(1, mainproduct);
        cs.setString(2, product);
        cs.setString(3, purity);
        cs.setDouble(4, wt);
        rs = cs.executeQuery();
        while (rs.next()) {
          WastageCategory wc =
              new WastageCategory(
                  rs.getInt("id"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getString("purity"),
                  rs.getString("wastage_category"),
                  rs.getDouble("from_wt"),
                  rs.getDouble("tot_wt"),
                  rs.getDouble("w_per"),
                  rs.getDouble("dir_w"),
                  rs.getDouble("mcpg"),
                  rs.getDouble("dir_mc"));
          list.add(wc);
        }
      }
      JewelTalkUtils.closeQuietly(rs, con);
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    }
    return list;
  }

  /**
   * key and id lead the thirteen parameters, and the method returns the id that the procedure
   * writes to output 13; on a SQLException, the id passed in is returned unchanged.
   */
  public static int wastageCategoryDao(
      int key,
      int id,
      String mainproduct,
      String product_name,
      String purity_name,
      String category_name,
      double from_wt,
      double to_wt,
      double w_per,
      double dir_w,
      double mcpg,
      double dir_mc) {
    try {
      con = JewelTalkUtils.getDbConnection();

      // The count of 13 covers the twelve inputs plus the integer output parameter.
      cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_wastage_category", 13));
      cs.setInt(1, key);
      cs.setInt(2, id);

      cs.setString(3, mainproduct);
      cs.setString(4, product_name);
      cs.setString(5, purity_name);
      cs.setString(6, category_name);

      cs.setDouble(7, from_wt);
      cs.setDouble(8, to_wt);
      cs.setDouble(9, w_per);
      cs.setDouble(10, dir_w);
      cs.setDouble(11, mcpg);
      cs.setDouble(12, dir_mc);

      cs.registerOutParameter(13, java.sql.Types.INTEGER);

      // An output parameter can only be read after execution, so executeUpdate must come before
      // getInt.
      cs.executeUpdate();

      id = cs.getInt(13);

      cs.close();
      con.close();
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    }
    return id;
  }
}
