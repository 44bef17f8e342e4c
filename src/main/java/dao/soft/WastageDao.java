/*
 * Searches and saves dealer-specific wastage rows. The search builds one SQL query joining
 * wastages to the product, category, main product, purity and dealer tables. Each of its four
 * filters becomes either an exact match or a wildcard, and the rows are mapped into Wastages
 * objects, newest first. Saving calls a stored procedure that returns the row id and a status
 * message, which is shown to the user. The connection, statement, result set and result list are
 * static fields shared by all methods.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Wastages;

public class WastageDao {

  private static ResultSet rs;
  private static CallableStatement cs;
  private static Connection con;
  /**
   * getWastagesList replaces this list with a new one on each call, so a list returned earlier is
   * not changed by a later search.
   */
  private static ObservableList<Wastages> list;

  public static ObservableList<Wastages> getWastagesList(
      String dealer, String mainproduct, String category, String product) {
    list = FXCollections.observableArrayList();

    // an empty filter matches every row
    String dealerValue = dealer;
    // Each parameter is reused to hold its SQL operator fragment, while the value to bind moves to
    // the matching Value variable. For example, dealer "" and product "RING" yield dealer_code
    // LIKE '%' and product_name = 'RING'; LIKE '%' still leaves out rows where the column is NULL.
    if (dealer.isEmpty()) {
      dealer = "LIKE ?";
      dealerValue = "%";
    } else {
      dealer = "= ?";
    }

    String mainproductValue = mainproduct;
    if (mainproduct.isEmpty()) {
      mainproduct = "LIKE ?";
      mainproductValue = "%";
    } else {
      mainproduct = "= ?";
    }

    String categoryValue = category;
    if (category.isEmpty()) {
      category = "LIKE ?";
      categoryValue = "%";
    } else {
      category = "= ?";
    }

    String productValue = product;
    if (product.isEmpty()) {
      product = "LIKE ?";
      productValue = "%";
    } else {
      product = "= ?";
    }
    // Only the operator fragments are concatenated into the text. The filter values are bound
    // through the four placeholders in the order dealer, main product, category, product, and the
    // setString calls below must follow that order.
    String q =
        "SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_wastages` wst\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_product`) pr ON pr.`id` = wst.`tb_product_id`\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_mainproduct`) mp ON mp.`id` = pr.`tb_mainproduct_id`\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_purity`) pu ON pu.`id` = wst.`tb_purity_id`\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_dealer`) de ON de.`id` = wst.`tb_dealer_id`\n"
            + "WHERE `dealer_code` "
            + dealer
            + " AND `mainproduct` "
            + mainproduct
            + " AND `category` "
            + category
            + " \n"
            + "AND `product_name` "
            + product
            + " ORDER BY wst.`id` DESC";
    try {
      con = JewelTalkUtils.getDbConnection();
      if (con != null) {
        PreparedStatement ps = con.prepareStatement(q);
        ps.setString(1, dealerValue);
        ps.setString(2, mainproductValue);
        ps.setString(3, categoryValue);
        ps.setString(4, productValue);
        rs = ps.executeQuery();
        while (rs.next()) {
          Wastages sp =
              new Wastages(
                  rs.getInt("id"),
                  rs.getString("dealer_code"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getString("purity"),
                  rs.getDouble("from_wt"),
                  rs.getDouble("to_wt"),
                  rs.getDouble("w_per"),
                  rs.getDouble("dir_w"),
                  rs.getDouble("mcpg"),
                  rs.getDouble("dir_mc"),
                  rs.getInt("w_at_gwt"),
                  rs.getInt("m_at_gwt"));
          list.add(sp);
        }
      }
      JewelTalkUtils.closeQuietly(rs, con);
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    }
    return list;
  }

  /**
   * key and id come first, then six weight and rate values, two integers and four names. The
   * method returns the id the procedure writes to output 15, or the passed id if a SQLException
   * occurs.
   */
  public static int cudWastagesDao(
      int key,
      int id,
      double from_wt,
      double to_wt,
      double w_per,
      double dir_w,
      double mcpg,
      double dir_mc,
      int w_gwt,
      int mc_gwt,
      String mainproduct,
      String product,
      String purity,
      String dealer) {
    try {
      con = JewelTalkUtils.getDbConnection();

      cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_wastages", 16));
      cs.setInt(1, key);
      cs.setInt(2, id);

      cs.setDouble(3, from_wt);
      cs.setDouble(4, to_wt);
      cs.setDouble(5, w_per);
      cs.setDouble(6, dir_w);
      cs.setDouble(7, mcpg);
      cs.setDouble(8, dir_mc);
      cs.setInt(9, w_gwt);
      cs.setInt(10, mc_gwt);

      cs.setString(11, mainproduct);
      cs.setString(12, product);
      cs.setString(13, purity);
      cs.setString(14, dealer);

      cs.registerOutParameter(15, java.sql.Types.INTEGER);
      cs.registerOutParameter(16, java.sql.Types.VARCHAR);

      cs.executeUpdate();

      id = cs.getInt(15);
      String status = cs.getString(16);

      cs.close();
      con.close();

      // A status containing "ted Successful" is shown as information, and one containing "Already"
      // as an error, each prefixed by the product name; any other status shows no message.
      if (status.contains("ted Successful")) {
        MakeAlert.information(product + status);
      } else if (status.contains("Already")) {
        MakeAlert.error(product + status);
      }
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
      JewelTalkUtils.closeQuietly(cs, con);
    }
    return id;
  }
}
