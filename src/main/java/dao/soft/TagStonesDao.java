/*
 * Loads the stone lines recorded for one stock tag into an observable list for display. A single
 * prepared query joins the stone-data rows to the stock and stone master tables, filtered by the
 * tag id, and each matching row becomes one TagStones. The connection and result set are static
 * fields that this call reassigns. SQL errors go to the application's exception display, and the
 * list is returned as filled so far.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.TagStones;

public class TagStonesDao {

  private static ResultSet rs;
  private static CallableStatement cs;
  private static Connection con;

  public static ObservableList<TagStones> getTagStonesData(String tag_id) {
    ObservableList<TagStones> list = FXCollections.observableArrayList();
    // The inner joins drop stone rows whose tag or stone master record is missing, so only fully
    // matched lines come back; the tag id is bound to the single placeholder.
    String q =
        "SELECT st.`tag_id`,sn.*,st.* FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_stock_stone_data` st\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_stock_data`) tag ON tag.`tag_id` = st.`tag_id`\n"
            + "INNER JOIN(SELECT * FROM `"
            + JewelTalkUtils.dbName()
            + "`.`tb_stones`) sn ON sn.`id` = st.`tb_stones_id`\n"
            + "WHERE st.`tag_id` = ?;";

    try {
      con = JewelTalkUtils.getDbConnection();
      if (con != null) {
        PreparedStatement ps = con.prepareStatement(q);
        ps.setString(1, tag_id);
        rs = ps.executeQuery();
        while (rs.next()) {
          TagStones stones =
              new TagStones(
                  rs.getString("st.tag_id"),
                  rs.getString("stone_code"),
                  rs.getString("stone_name"),
                  rs.getString("uom"),
                  rs.getDouble("weight"),
                  rs.getDouble("dia_ct"),
                  rs.getString("rate"),
                  rs.getDouble("amount"),
                  rs.getDouble("carets"),
                  rs.getDouble("grams"),
                  rs.getInt("pcs"));
          list.add(stones);
        }
      }
      JewelTalkUtils.closeQuietly(rs, con);
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    } finally {
        // The connection is closed here as well, so it is released even when the query throws
        // before the close above.
        JewelTalkUtils.closeQuietly(con);
    }
    return list;
  }
}
