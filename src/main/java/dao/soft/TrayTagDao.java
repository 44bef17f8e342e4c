/*
 * Reads and writes tray stock records through stored procedures and, after a tray entry is added,
 * prints its label. Lookups by tray number, a load of all trays and a tray history each map rows
 * into TagTrag lists, and each alerts the user when nothing is found. Saving calls one procedure
 * that records added and removed pieces and weights and returns the history rows and an output tag
 * id. That id then goes on a single label sent to TagPrint or to the TSPL designer, depending on
 * the path type. The connection, statement and result set are static fields shared by all methods
 * and reassigned on each call.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.format.DateTimeFormatter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TextField;

import pojo.KeyValue;
import pojo.soft.TagLabel;
import pojo.soft.TagTrag;

import suport.PRNDesigner;
import suport.TagPrint;

public class TrayTagDao {

  private static ResultSet rs;
  private static PreparedStatement ps;
  private static CallableStatement cs;
  private static Connection con;

  /**
   * An empty text field returns an empty list without touching the database; otherwise the field's
   * text is passed as the procedure's single parameter.
   */
  public static ObservableList<TagTrag> getTrayTagData(TextField tag) {
    ObservableList<TagTrag> list = FXCollections.observableArrayList();
    if (tag.getText().length() != 0) {
      try {
        con = JewelTalkUtils.getDbConnection();
        // The count given to callStoredProcedures matches the number of parameters set below, here
        // one.
        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("getTrayTagData", 1));
        cs.setString(1, tag.getText());
        cs.executeUpdate();
        rs = cs.executeQuery();
        // When no row comes back, the field is cleared and refocused so the user can type another
        // tray number, and the returned list stays empty.
        if (!rs.next()) {
          MakeAlert.error("Tray Number Invalid");
          tag.clear();
          tag.requestFocus();
        } else {
          // A do-while is used because the rs.next() in the check above has already moved onto the
          // first row, so that row must be read before advancing.
          do {
            // The third weight argument is gross minus net weight; for example, gwt 10.5 and nwt
            // 9.2 give 1.3.
            TagTrag sp =
                new TagTrag(
                    rs.getInt("tb_stock_tray_id"),
                    rs.getString("counter"),
                    rs.getString("mainproduct"),
                    rs.getString("product_name"),
                    rs.getInt("pcs"),
                    rs.getDouble("gwt"),
                    (rs.getDouble("gwt") - rs.getDouble("nwt")),
                    rs.getDouble("nwt"));
            list.add(sp);
          } while (rs.next());
        }
        rs.close();
        con.close();
      } catch (SQLException ex) {
        JewelTalkUtils.findErrorThenShowException(ex);
      }
    }
    return list;
  }

  /**
   * Passes "%" for each of the three procedure parameters, so no filter value is supplied; an
   * empty result raises a "No Data" alert.
   */
  public static ObservableList<TagTrag> loadAllTrayTagsData() {
    ObservableList<TagTrag> list = FXCollections.observableArrayList();
    try {
      con = JewelTalkUtils.getDbConnection();
      cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_loadall_traytags", 3));

      cs.setString(1, "%");
      cs.setString(2, "%");
      cs.setString(3, "%");

      rs = cs.executeQuery();

      if (!rs.next()) {
        MakeAlert.error("No Data");
      } else {
        do {
          TagTrag sp =
              new TagTrag(
                  rs.getInt("tb_stock_tray_id"),
                  rs.getString("counter"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getInt("pcs"),
                  rs.getDouble("gwt"),
                  rs.getDouble("gwt") - rs.getDouble("nwt"),
                  rs.getDouble("nwt"));
          list.add(sp);
        } while (rs.next());
      }
      rs.close();
      con.close();
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    }
    return list;
  }

  /**
   * Lists the history rows for one tray id, each with its transaction date, the added and removed
   * pieces and weights, a status and a size.
   */
  public static ObservableList<TagTrag> trayTagHistory(int tag) {
    ObservableList<TagTrag> list = FXCollections.observableArrayList();
    try {
      con = JewelTalkUtils.getDbConnection();
      cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_traytag_history", 1));
      cs.setInt(1, tag);
      cs.executeUpdate();
      rs = cs.executeQuery();

      if (!rs.next()) {
        MakeAlert.error("No Data");
      } else {
        do {
          // Uses the longer TagTrag constructor, which carries both the row id and the tray id,
          // unlike the lookups above.
          TagTrag sp =
              new TagTrag(
                  rs.getInt("id"),
                  rs.getInt("tb_stock_tray_id"),
                  rs.getDate("trans_date"),
                  rs.getString("counter"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getInt("add_pcs"),
                  rs.getDouble("add_gweight"),
                  rs.getDouble("add_swt"),
                  rs.getDouble("add_weight"),
                  rs.getInt("minus_pcs"),
                  rs.getDouble("minus_gweight"),
                  rs.getDouble("minus_swt"),
                  rs.getDouble("minus_weight"),
                  rs.getString("status"),
                  rs.getString("size"));
          list.add(sp);
        } while (rs.next());
      }
      rs.close();
      con.close();
    } catch (SQLException ex) {
      JewelTalkUtils.findErrorThenShowException(ex);
    }
    return list;
  }

  /**
   * The rows the procedure returns are mapped as in trayTagHistory; the printer-related arguments
   * matter only when status is "ADDED".
   */
  public static ObservableList<TagTrag> saveTrayTagData(
      int key,
      int in_id,
      String tray_id,
      String counter,
      String mp,
      String pr,
      int ad_pcs,
      double ad_gwt,
      double ad_swt,
      double ad_nwt,
      int mi_pcs,
      double mi_gwt,
      double mi_swt,
      double mi_nwt,
      String status,
      String size,
      String soft_path,
      String printer_path,
      int path_type,
      DateTimeFormatter date_formatter,
      String branch_name,
      String printer_name,
      String printer_lang,
      String label_height,
      String label_width,
      String copies,
      ObservableList<KeyValue> label_keys) {
    ObservableList<TagTrag> list = FXCollections.observableArrayList();
    // Printing happens only after a successful call, because any SQLException jumps past the
    // printing code, so a label never carries this initial "0".
    String last_tag_id = "0";
    try {
      con = JewelTalkUtils.getDbConnection();
      cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_tray_tag", 18));

      cs.setInt(1, key);
      cs.setInt(2, in_id);

      cs.setInt(3, ad_pcs);
      cs.setDouble(4, ad_gwt);
      cs.setDouble(5, ad_swt);
      cs.setDouble(6, ad_nwt);

      cs.setInt(7, mi_pcs);
      cs.setDouble(8, mi_gwt);
      cs.setDouble(9, mi_swt);
      cs.setDouble(10, mi_nwt);

      cs.setString(11, status);
      cs.setString(12, size);

      cs.setString(13, pr);
      cs.setString(14, mp);
      cs.setString(15, counter);

      // The branch id comes from JewelTalkUtils rather than from the caller, so the row is saved
      // against the current branch.
      cs.setString(16, JewelTalkUtils.getBranchId());
      // Output 17 is declared as an integer but read back with getString, so the new tag id
      // reaches the label as text.
      cs.registerOutParameter(17, Types.INTEGER);
      cs.registerOutParameter(18, Types.VARCHAR);

      rs = cs.executeQuery();

      // The output is read right after execution and before the rows are walked, so the id is
      // known whatever the result set holds.
      last_tag_id = cs.getString(17);

      if (!rs.next()) {
        MakeAlert.error("No Data");
      } else {
        do {
          TagTrag sp =
              new TagTrag(
                  rs.getInt("id"),
                  rs.getInt("tb_stock_tray_id"),
                  rs.getDate("trans_date"),
                  rs.getString("counter"),
                  rs.getString("mainproduct"),
                  rs.getString("product_name"),
                  rs.getInt("add_pcs"),
                  rs.getDouble("add_gweight"),
                  rs.getDouble("add_swt"),
                  rs.getDouble("add_weight"),
                  rs.getInt("minus_pcs"),
                  rs.getDouble("minus_gweight"),
                  rs.getDouble("minus_swt"),
                  rs.getDouble("minus_weight"),
                  rs.getString("status"),
                  rs.getString("size"));
          list.add(sp);
        } while (rs.next());
      }
      // The statement and connection are closed before printing, so the database work is finished
      // before any printer is contacted.
      cs.close();
      con.close();

      // Only an exact, case-sensitive "ADDED" triggers printing, and status must not be null
      // because equals is called on it.
      if (status.equals("ADDED")) {
        // Any path type other than 2 goes through TagPrint, which also receives path_type itself.
        if (path_type != 2) {
          // for 1 tray print
          TagPrint.tagPrinting(
              1,
              1,
              1,
              false,
              soft_path,
              printer_path,
              FXCollections.observableArrayList(
                  new TagLabel(
                      0,
                      last_tag_id,
                      "",
                      mp,
                      pr,
                      "",
                      ad_pcs,
                      ad_gwt,
                      ad_swt,
                      0,
                      ad_nwt,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      "",
                      "",
                      "",
                      "",
                      "",
                      "",
                      size,
                      "",
                      "",
                      "",
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      "",
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      null,
                      "")),
              null,
              path_type);
        } else if (path_type == 2) {
          // This label matches the TagPrint one: the new tag id, mp, pr, ad_pcs, the ad_gwt,
          // ad_swt and ad_nwt weights, and size, with every other field zero, empty or null.
          PRNDesigner.supoortLanguageTSPL(
              branch_name,
              printer_name,
              printer_lang,
              label_height,
              label_width,
              "1",
              date_formatter,
              label_keys,
              FXCollections.observableArrayList(
                  new TagLabel(
                      0,
                      last_tag_id,
                      "",
                      mp,
                      pr,
                      "",
                      ad_pcs,
                      ad_gwt,
                      ad_swt,
                      0,
                      ad_nwt,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      "",
                      "",
                      "",
                      "",
                      "",
                      "",
                      size,
                      "",
                      "",
                      "",
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      "",
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      0,
                      null,
                      "")),
              null);
        }
      }
    } catch (SQLException ex) {
      // On failure the error is shown and the statement and connection are closed quietly; rows
      // added to the list before the failure are still returned.
      JewelTalkUtils.findErrorThenShowException(ex);
      JewelTalkUtils.closeQuietly(cs, con);
    }
    return list;
  }
}
