/*
 * Reads stock tag rows, mostly from the branch database and from the asho database for
 * tb_stock_data_ho, joined with their dealer, product, purity, model, counter and HSN lookups, and
 * turns each row into TagLabel, Tag, TagLabelHistory, HoToBranch or StockFind objects for JavaFX
 * tables. Writes go through stored procedures (save, return, branch-to-ho and ho-to-branch
 * transfer, product update) or through plain DELETE and UPDATE statements. cudStockDao saves each
 * tag, reads it back with the same SELECT that getTagsData uses, saves its stones and then hands
 * the re-read rows to the label printers. Methods that reach the database open their own
 * connection, keep it with its statement and result set in the shared static fields, and close
 * them on the normal path. Failures are shown through JewelTalkUtils.findErrorThenShowException
 * and bad input through MakeAlert, and the method then returns whatever it has collected.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.time.format.DateTimeFormatter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.text.Text;

import pojo.KeyValue;
import pojo.soft.GetProductInfo;
import pojo.soft.HoToBranch;
import pojo.soft.StockFind;
import pojo.soft.Tag;
import pojo.soft.TagLabel;
import pojo.soft.TagLabelHistory;
import pojo.soft.TagStones;
import pojo.soft.TagTotals;

import suport.PRNDesigner;
import suport.TagPrint;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class StockDao {

    /**
     * Result set, statement and callable statement shared by every method below. Each method
     * assigns them before use, so a value left by an earlier call is overwritten rather than read.
     * getTagsDataFromTo resets rs to null first because some of its branches assign no result set.
     */
    private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    /**
     * con is only ever set from JewelTalkUtils.getDbConnection and asho from getAshoConnection.
     * The methods that move stock between the two databases hold both at once.
     */
    private static Connection con, asho;
    /**
     * Read once from JewelTalkUtils.getBranchSqlTransDate when the class is first loaded and not
     * reassigned afterwards, so a later change of transaction date does not reach it. getTagsList
     * has a parameter of the same name that hides this field inside that method.
     */
    private static Date trans_date = JewelTalkUtils.getBranchSqlTransDate();

    // get value from cell value factory jtableview
    private static String getValueAt(TableView<TagLabel> table, int column, int row) {
        // Reads the value a column shows for a row through its cell value factory, so column is a
        // position in the table's current column list and changes meaning if columns are reordered
        // or inserted. A null cell value throws NullPointerException, which calculateStockData
        // catches.
        return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
    }

    // Lot table calculate function fron tag label js table
    public static void calculateStockData(final int lotno, final int lot_pcs, final double lot_gwt
            // table
            , TableView tbl_table, TableView tbl_totals
            // columns
            , TableColumn col_lot_no, TableColumn col_lot_pcs, TableColumn col_lot_weight
            , TableColumn col_added_pcs, TableColumn col_added_gwt, TableColumn col_added_swt, TableColumn col_added_nwt
            , TableColumn col_balance_pcs, TableColumn col_balance_weight) {
        // Sums pieces and weights over all rows of tbl_table and shows one totals row with the
        // lot, added and balance figures. Example: lot_pcs 10, lot_gwt 50.0 and two rows with pcs
        // 3 and 2 and gwt 12.5 and 8.0 give added 5 pcs and 20.5 gwt and a balance of 5 pcs and
        // 29.5 gwt.
        int pcs = 0, tot_pcs = 0, bal_pcs = 0;
        double gwt = 0, tot_gwt = 0, swt = 0, tot_swt = 0, nwt = 0, tot_nwt = 0;
        double bal_gwt = 0;
        try {
            // An empty table goes to the else branch. If the lot figures there also sum to zero or
            // less, tbl_totals is left exactly as it was.
            int qty = tbl_table.getItems().size();
            if (qty != 0) {
                for (int row = 0; row < qty; row++) {
                    // Columns 7, 8, 9 and 11 are read as pcs, gwt, swt and nwt. A blank or
                    // non-numeric cell throws NumberFormatException, which stops the whole
                    // calculation before lotTable runs, so the totals table keeps its previous
                    // content.
                    pcs = Integer.valueOf(getValueAt(tbl_table, 7, row));
                    gwt = Double.valueOf(getValueAt(tbl_table, 8, row));
                    swt = Double.valueOf(getValueAt(tbl_table, 9, row));
                    nwt = Double.valueOf(getValueAt(tbl_table, 11, row));
                    // summarize total
                    tot_pcs += pcs;
                    tot_gwt += gwt;
                    tot_swt += swt;
                    tot_nwt += nwt;
                }
                // The balance is worked out only when a lot is given. With lot_pcs and lot_gwt
                // both 0 the added totals are still shown, but the balance reads 0 rather than
                // going negative: with 5 tagged pieces and no lot it shows 0, not -5.
                if ((lot_pcs + lot_gwt) != 0) {
                    bal_pcs = lot_pcs - tot_pcs;
                    bal_gwt = lot_gwt - tot_gwt;
                }
                // The three weight totals and the weight balance pass through Support.weightDouble
                // before they reach TagTotals; the piece counts stay plain ints.
                TagTotals totals = new TagTotals(lotno, lot_pcs, lot_gwt,
                        tot_pcs, Support.weightDouble(tot_gwt), Support.weightDouble(tot_swt), Support.weightDouble(tot_nwt),
                        bal_pcs, Support.weightDouble(bal_gwt));
                // after loop close then add data to table
                lotTable(totals, tbl_totals,
                        col_lot_no, col_lot_pcs, col_lot_weight,
                        col_added_pcs, col_added_gwt, col_added_swt, col_added_nwt,
                        col_balance_pcs, col_balance_weight);
            } else if ((lot_pcs + lot_gwt) > 0) {
                // With no tags yet the added figures are zero and the whole lot goes to the
                // balance. lot_gwt is passed here as given, without Support.weightDouble.
                TagTotals totals = new TagTotals(lotno, lot_pcs, lot_gwt,
                        0, 0, 0, 0,
                        lot_pcs, lot_gwt);
                // no tags yet, whole lot is balance
                lotTable(totals, tbl_totals,
                        col_lot_no, col_lot_pcs, col_lot_weight,
                        col_added_pcs, col_added_gwt, col_added_swt, col_added_nwt,
                        col_balance_pcs, col_balance_weight);
            }
        } catch (NullPointerException | NumberFormatException ex) {
            // Only null and number-format errors are caught. They reach the user through
            // findErrorThenShowException instead of propagating to the caller.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    /**
     * Shows a single TagTotals row. The table's items are replaced, not appended, so each call
     * overwrites the previous totals. The cell value factories are set again on every call, which
     * leaves the bindings the same each time.
     */
    private static void lotTable(TagTotals totals, TableView tbl_totals,
            TableColumn col_lot_no, TableColumn col_lot_pcs, TableColumn col_lot_weight,
            TableColumn col_added_pcs, TableColumn col_added_gwt, TableColumn col_added_swt, TableColumn col_added_nwt,
            TableColumn col_balance_pcs, TableColumn col_balance_weight) {
        ObservableList<TagTotals> list = FXCollections.observableArrayList();
        // add all data into list
        list.add(totals);
        // table set values
        tbl_totals.setItems(list);
        // PropertyValueFactory looks up a property method or getter by the given name: "lot_pcs"
        // resolves to lot_pcsProperty() or getLot_pcs() on TagTotals. A name with no match leaves
        // that column blank, so renaming a TagTotals getter needs the string here changed as well.
        col_lot_no.setCellValueFactory(new PropertyValueFactory<>("lotno"));
        col_lot_pcs.setCellValueFactory(new PropertyValueFactory<>("lot_pcs"));
        col_lot_weight.setCellValueFactory(new PropertyValueFactory<>("lot_gwt"));
        col_added_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
        col_added_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
        col_added_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
        col_added_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
        col_balance_pcs.setCellValueFactory(new PropertyValueFactory<>("bal_pcs"));
        col_balance_weight.setCellValueFactory(new PropertyValueFactory<>("bal_gwt"));
    }

    /**
     * Builds the lot query over tb_stock_data with the full join set that the TagLabel readers
     * expect. The lot value is not written into the text; the caller binds it as parameter 1.
     * Dealer, main product, product, purity, model, counter and HSN code are INNER joins, so a tag
     * whose lookup row is missing is left out. The second main product and purity are LEFT joins
     * and may read as null. Rows come back with the highest tag_id first.
     */
    private static String sqlQueryLotNoTags(String lot) {
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE sd.`tb_lotno_id` = ? ORDER BY `tag_id` DESC;";
    }

    /**
     * Uses the same join set as the lot query but reads tb_stock_data_sr, keeps only rows whose
     * active flag is 1, and takes no parameters.
     */
    private static String sqlQuerySalesReturnData() {
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_stock_data_sr` sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE sd.`active` = 1;";
    }

    /**
     * Finds one tag in tb_stock_data. The tag is bound as parameter 1, while ap_state is written
     * into the text as a quoted number: ap_state 0 gives approval_state = '0'. getTagsData and
     * cudStockDao use state 0; getTagsData also tries 1 to detect a tag that still needs approval.
     */
    private static String sqlQuery(String tag, int ap_state) {
        String db = JewelTalkUtils.dbName();
        return "SELECT * FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE sd.`tag_id` = ? AND sd.`approval_state` = '" + ap_state + "';";
    }

    /**
     * Range query over tb_stock_data in the given database, joining only main product, product and
     * counter, and limited to tb_branch_id 1. The tag_from and tag_to arguments are not written
     * into the text. The caller binds them to the two placeholders, and BETWEEN includes both
     * ends.
     */
    private static String sqlQuery(String tag_from, String tag_to, String db) {
        return "SELECT * FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "WHERE `tb_branch_id` = 1 AND sd.`tag_id` between ? and ?;";
    }

    /**
     * Produces the same text as sqlQuery(tag_from, tag_to, db). getTagsDataFromTo uses it for
     * branch stock when stock_form is neither 1 nor 2.
     */
    private static String sqlQueryBranch(String tag_from, String tag_to, String db) {
        return "SELECT * FROM `" + db + "`.`tb_stock_data` sd\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "WHERE `tb_branch_id` = 1 AND sd.`tag_id` between ? and ?;";
    }

    /**
     * Same range query, but over tb_stock_data_ho. getTagsDataFromTo runs it on the asho
     * connection with db set to "asho".
     */
    private static String sqlQueryHo(String tag_from, String tag_to, String db) {
        return "SELECT * FROM `" + db + "`.`tb_stock_data_ho` sd\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "WHERE `tb_branch_id` = 1 AND sd.`tag_id` between ? and ?;";
    }

    /**
     * Returns every row of tb_stock_data_ho that has matching main product, product and counter
     * rows. It has no tag or branch filter and no parameters.
     */
    private static String sqlQueryHoAll(String db) {
        return "SELECT * FROM `" + db + "`.`tb_stock_data_ho` sd\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`;";
    }

    /**
     * Finds the stones of one tag, bound as parameter 1. The INNER join to tb_stock_data keeps
     * only stones whose tag is still in that table, so stones of a tag removed by deleteTags are
     * not returned.
     */
    private static String sqlQueryStones(String tag) {
        return "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_stock_stone_data` st\n"
                + "INNER JOIN`" + JewelTalkUtils.dbName() + "`.`tb_stones` sts ON sts.`id` = st.`tb_stones_id`\n"
                + "INNER JOIN`" + JewelTalkUtils.dbName() + "`.`tb_stock_data` sd ON sd.`tag_id` = st.`tag_id`\n"
                + "WHERE st.`tag_id` = ?;";
    }

    private static String sqlQueryTagHistory(String tag) {
        String db = JewelTalkUtils.dbName();
        // UNION ALL stacks the live rows with the rows of tb_stock_data_delete, so a tag removed
        // by deleteTags can still be traced. SELECT * on both sides needs the two tables to have
        // the same number of columns in a compatible order. A tag present in both tables comes
        // back twice.
        return "SELECT * FROM (\n"
                + "SELECT * FROM `" + db + "`.`tb_stock_data`\n"
                + "UNION ALL\n"
                + "SELECT * FROM `" + db + "`.`tb_stock_data_delete`\n"
                + ") AS sd\n"
                + "INNER JOIN `" + db + "`.`tb_dealer` de ON de.`id` = sd.`tb_dealer_id`\n"
                + "INNER JOIN `" + db + "`.`tb_mainproduct` mp ON mp.`id` = sd.`tb_mainproduct_id`\n"
                + "INNER JOIN `" + db + "`.`tb_product` pr ON pr.`id` = sd.`tb_product_id`\n"
                + "INNER JOIN `" + db + "`.`tb_purity` pu ON pu.`id` = sd.`tb_purity_id`\n"
                + "INNER JOIN `" + db + "`.`tb_model` md ON md.`id` = sd.`tb_model_id`\n"
                + "INNER JOIN `" + db + "`.`tb_counter` co ON co.`id` = sd.`tb_counter_id`\n"
                + "INNER JOIN `" + db + "`.`tb_hsn_code` hsn ON hsn.`id` = pr.`tb_hsn_code_id`\n"
                + "LEFT  JOIN `" + db + "`.`tb_mainproduct` mpt ON mpt.`id` = sd.`tb_mp_id2`\n"
                + "LEFT  JOIN `" + db + "`.`tb_purity` put ON put.`id` = sd.`tb_pu_id2`\n"
                + "WHERE sd.`tag_id` = ?;";
    }

    // check existed tag number
    public static boolean checkTagNumber(TableView tbl_product, TextField tagno) {
        // Reports whether the text in tagno equals the tag id of a row already in tbl_product,
        // stopping at the first match. The comparison is exact and the text is not trimmed, so "
        // 1001" does not match "1001". A row with a null tag id throws NullPointerException, and
        // an empty table gives false.
        String tag = tagno.getText();
        boolean tagExists = false;
        ObservableList<TagLabel> items = tbl_product.getItems();
        // check tag id duplicate
        for (TagLabel ta : items) {
            if (ta.getTag_id().equals(tag)) {
                tagExists = true;
                break;
            }
        }
        return tagExists;
    }

    // get default product info
    public static void getProductInfo(ComboBox<String> cob_mp, ComboBox<String> cob_pr
            , ComboBox<String> cob_cn, ComboBox<String> cob_pu, ComboBox<String> cob_md
            , Text txt_hsnc
            // labour setting
            , TextField tb_wastage, TextField tb_dir_w, TextField tb_mcpg, TextField tb_dir_mc, CheckBox cb_mrp) {
        // Fills the product fields from the defaults that ProductDao returns for the chosen main
        // product and product. Only the first entry is used, and an empty result leaves every
        // field unchanged.
        ObservableList<GetProductInfo> product_info = ProductDao.productDefaultPurityCounterModelWmc(cob_mp.getValue(), cob_pr.getValue());
        for (int i = 0; i < product_info.size(); i++) {
            GetProductInfo info = product_info.get(i);
            // Entries after the first are skipped by this check, so the loop acts like reading
            // element 0 when it exists.
            if (i == 0) {
                // set product info data
                cob_pu.setValue(info.getPurity());
                cob_md.setValue(info.getModel());
                cob_cn.setValue(info.getCounter());
                txt_hsnc.setText(String.valueOf(info.getHsn_code()));
                // check wastage and price
                if (info.getW_per() != 0 && !cb_mrp.isSelected()) {
                    // When cb_mrp is unticked the four fields take the labour figures (wastage
                    // percent, direct wastage, making charge per gram, direct making charge). When
                    // it is ticked, tb_wastage takes the price, tb_dir_w the discount and
                    // tb_dir_mc the GST percent. A value of 0 on the chosen side clears the field
                    // instead of showing 0.
                    tb_wastage.setText(String.valueOf(info.getW_per()));
                } else if (info.getPrice() != 0 && cb_mrp.isSelected()) {
                    tb_wastage.setText(String.valueOf(info.getPrice()));
                } else {
                    tb_wastage.setText("");
                }
                // check dir_w and discount
                if (info.getDir_w() != 0 && !cb_mrp.isSelected()) {
                    // Example: with MRP ticked and a discount of 0, tb_dir_w is cleared even if
                    // dir_w is non-zero, because dir_w is only used when the box is unticked.
                    tb_dir_w.setText(String.valueOf(info.getDir_w()));
                } else if (info.getDiscount() != 0 && cb_mrp.isSelected()) {
                    tb_dir_w.setText(String.valueOf(info.getDiscount()));
                } else {
                    tb_dir_w.setText("");
                }
                // check mcpg and 0
                if (info.getMcpg() != 0 && !cb_mrp.isSelected()) {
                    // With MRP ticked, tb_mcpg is cleared in both remaining branches, so the
                    // discount test does not change the outcome.
                    tb_mcpg.setText(String.valueOf(info.getMcpg()));
                } else if (info.getDiscount() != 0 && cb_mrp.isSelected()) {
                    tb_mcpg.setText("");
                } else {
                    tb_mcpg.setText("");
                }
                // check dir_mc and gst_per
                if (info.getDir_mc() != 0 && !cb_mrp.isSelected()) {
                    tb_dir_mc.setText(String.valueOf(info.getDir_mc()));
                } else if (info.getGst_per() != 0 && cb_mrp.isSelected()) {
                    tb_dir_mc.setText(String.valueOf(info.getGst_per()));
                } else {
                    tb_dir_mc.setText("");
                }
            }
        }
    }

    // stock tag stone data
    public static ObservableList<TagStones> getTagStonesData(String tag) {
        // Returns the stones saved against one tag in the order the database gives them. The list
        // is empty when there are no stones, when the connection is null, or when the query fails.
        ObservableList<TagStones> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            // A null connection skips the query, and the empty list is returned with no message.
            if (con != null) {
                //  tag numbers filter database data
                ps = con.prepareStatement(sqlQueryStones(tag));
                ps.setString(1, tag);
                rs = ps.executeQuery();
                while (rs.next()) {
                    // Reads the tag id as "st.tag_id" because the joined tb_stock_data row also
                    // has a tag_id column. The alias picks the stone table's column.
                    TagStones ts = new TagStones(rs.getString("st.tag_id")
                            , rs.getString("stone_code")
                            , rs.getString("stone_name")
                            , rs.getString("uom")
                            , rs.getDouble("weight")
                            , rs.getDouble("dia_ct")
                            , rs.getString("rate")
                            , rs.getDouble("amount")
                            , rs.getDouble("carets")
                            , rs.getDouble("grams")
                            , rs.getInt("pcs"));
                    list.add(ts);
                }
                // close connection
                rs.close();
                con.close();
            }
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // stock tag history
    public static ObservableList<TagLabelHistory> getTagsHistory(TextField tag) {
        // Loads every live and deleted row for the tag typed in the field. An empty field returns
        // an empty list without querying. Text with only spaces passes this check and is queried
        // as an empty string.
        ObservableList<TagLabelHistory> list = FXCollections.observableArrayList();
        if (tag.getText().length() != 0) {
            try {
                con = JewelTalkUtils.getDbConnection();
                //  tag numbers filter database data
                ps = con.prepareStatement(sqlQueryTagHistory(tag.getText().trim()));
                ps.setString(1, tag.getText().trim());
                rs = ps.executeQuery();
                // rs.next() is called once to test for rows, and the do-while reads that first row
                // before advancing, so no row is skipped. An unknown tag shows an alert, clears
                // the field and puts focus back on it.
                if (!rs.next()) {
                    MakeAlert.error("Tag Number Invalid");
                    tag.clear();
                    tag.requestFocus();
                } else {
                    do {
                        // The argument order must match the TagLabelHistory constructor. The gift
                        // fields come from the LEFT-joined mpt and put aliases and read null, or 0
                        // for numbers, when no second main product is set.
                        TagLabelHistory sp = new TagLabelHistory(rs.getInt("tb_lotno_id")
                                , rs.getString("sd.tag_id")
                                , rs.getString("dealer_code")
                                , rs.getString("mp.mainproduct")
                                , rs.getString("product_name")
                                , rs.getString("pu.purity")
                                , rs.getInt("pcs")
                                , rs.getDouble("gwt")
                                , rs.getDouble("swt")
                                , rs.getDouble("dia")
                                , rs.getDouble("nwt")
                                , rs.getDouble("w_per")
                                , rs.getDouble("dir_w")
                                , rs.getDouble("tot_w")
                                , rs.getDouble("mcpg")
                                , rs.getDouble("dir_mc")
                                , rs.getDouble("tot_mc")
                                , rs.getDouble("st_amount")
                                , rs.getDouble("gst")
                                , rs.getDouble("pu.rate")
                                , rs.getString("hsn_code")
                                , rs.getString("huid1")
                                , rs.getString("huid2")
                                , rs.getString("counter")
                                , rs.getString("model")
                                , rs.getString("style_name")
                                , rs.getString("description")
                                , rs.getString("size")
                                , rs.getString("orderno")
                                // for gift
                                , rs.getString("mpt.mainproduct")
                                , rs.getString("put.purity")
                                , rs.getDouble("nwt2")
                                , rs.getDouble("put.rate")
                                , rs.getDouble("w_per2")
                                , rs.getDouble("dir_w2")
                                , rs.getDouble("tot_w2")
                                , rs.getDouble("mcpg2")
                                , rs.getDouble("dir_mc2")
                                , rs.getDouble("tot_mc2")
                                , rs.getString("product_code")
                                , rs.getString("status")
                                // ho
                                , rs.getInt("is_pc")
                                , rs.getDouble("pr_rate")
                                , rs.getDouble("pr_disc")
                                , rs.getDouble("pr_amount")
                                , rs.getDouble("tounch")
                                // image
                                , rs.getBytes("img")
                                , rs.getString("style_name")
                                , rs.getString("style_name")
                                , rs.getString("style_name")
                        );
                        // ObservableList data add
                        list.add(sp);
                    } while (rs.next());
                }
                // close connection
                rs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }

    /**
     * Loads a lot's tags from a plain string, for callers without a text field. An empty string
     * skips the query, and a lot with no tags returns an empty list with no alert.
     */
    public static ObservableList<TagLabel> getLotNoTagsData(String lot) {
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        if (!lot.isEmpty()) {
            try {
                con = JewelTalkUtils.getDbConnection();
                // lot number filter database data
                ps = con.prepareStatement(sqlQueryLotNoTags(lot));
                ps.setString(1, lot);
                rs = ps.executeQuery();
                // Same read pattern as the history query: test the first row with next(), then
                // read it inside the do-while.
                if (rs.next()) {
                    do {
                        // Columns are read by label. Names qualified with an alias, such as
                        // "mp.mainproduct" or "pu.purity", pick one table where several joined
                        // tables share a column name.
                        TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                                , rs.getString("sd.tag_id")
                                , rs.getString("dealer_code")
                                , rs.getString("mp.mainproduct")
                                , rs.getString("product_name")
                                , rs.getString("pu.purity")
                                , rs.getInt("pcs")
                                , rs.getDouble("gwt")
                                , rs.getDouble("swt")
                                , rs.getDouble("dia")
                                , rs.getDouble("nwt")
                                , rs.getDouble("w_per")
                                , rs.getDouble("dir_w")
                                , rs.getDouble("tot_w")
                                , rs.getDouble("mcpg")
                                , rs.getDouble("dir_mc")
                                , rs.getDouble("tot_mc")
                                , rs.getDouble("st_amount")
                                , rs.getDouble("gst")
                                , rs.getDouble("pu.rate")
                                , rs.getString("hsn_code")
                                , rs.getString("huid1")
                                , rs.getString("huid2")
                                , rs.getString("counter")
                                , rs.getString("model")
                                , rs.getString("style_name")
                                , rs.getString("description")
                                , rs.getString("size")
                                , rs.getString("orderno")
                                // for gift
                                , rs.getString("mpt.mainproduct")
                                , rs.getString("put.purity")
                                , rs.getDouble("nwt2")
                                , rs.getDouble("put.rate")
                                , rs.getDouble("w_per2")
                                , rs.getDouble("dir_w2")
                                , rs.getDouble("tot_w2")
                                , rs.getDouble("mcpg2")
                                , rs.getDouble("dir_mc2")
                                , rs.getDouble("tot_mc2")
                                , rs.getString("product_code")
                                // ho
                                , rs.getInt("is_pc")
                                , rs.getDouble("pr_rate")
                                , rs.getDouble("pr_disc")
                                , rs.getDouble("pr_amount")
                                , rs.getDouble("tounch")
                                // image
                                , rs.getBytes("img")
                                // sales return amount
                                , rs.getDouble("pr_net_amount")
                                // trans date
                                , rs.getDate("sd.trans_date")
                                // status
                                , rs.getString("status")
                        );
                        // ObservableList data add
                        list.add(sp);
                    } while (rs.next());
                }
                // close connection
                rs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }

    /**
     * Same query as the String overload, but the lot comes from a field and a miss is reported to
     * the user.
     */
    public static ObservableList<TagLabel> getLotNoTagsData(TextField lot) {
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        // The length test is on the untrimmed text, so a field holding only spaces passes and is
        // queried as an empty string.
        if (lot.getText().length() != 0) {
            try {
                con = JewelTalkUtils.getDbConnection();
                // lot number filter database data
                ps = con.prepareStatement(sqlQueryLotNoTags(lot.getText().trim()));
                ps.setString(1, lot.getText().trim());
                rs = ps.executeQuery();
                // An unknown lot shows an alert, clears the field, refocuses it, and returns the
                // empty list.
                if (!rs.next()) {
                    MakeAlert.error("Lot Number Invalid");
                    lot.clear();
                    lot.requestFocus();
                } else {
                    do {
                        TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                                , rs.getString("sd.tag_id")
                                , rs.getString("dealer_code")
                                , rs.getString("mp.mainproduct")
                                , rs.getString("product_name")
                                , rs.getString("pu.purity")
                                , rs.getInt("pcs")
                                , rs.getDouble("gwt")
                                , rs.getDouble("swt")
                                , rs.getDouble("dia")
                                , rs.getDouble("nwt")
                                , rs.getDouble("w_per")
                                , rs.getDouble("dir_w")
                                , rs.getDouble("tot_w")
                                , rs.getDouble("mcpg")
                                , rs.getDouble("dir_mc")
                                , rs.getDouble("tot_mc")
                                , rs.getDouble("st_amount")
                                , rs.getDouble("gst")
                                , rs.getDouble("pu.rate")
                                , rs.getString("hsn_code")
                                , rs.getString("huid1")
                                , rs.getString("huid2")
                                , rs.getString("counter")
                                , rs.getString("model")
                                , rs.getString("style_name")
                                , rs.getString("description")
                                , rs.getString("size")
                                , rs.getString("orderno")
                                // for gift
                                , rs.getString("mpt.mainproduct")
                                , rs.getString("put.purity")
                                , rs.getDouble("nwt2")
                                , rs.getDouble("put.rate")
                                , rs.getDouble("w_per2")
                                , rs.getDouble("dir_w2")
                                , rs.getDouble("tot_w2")
                                , rs.getDouble("mcpg2")
                                , rs.getDouble("dir_mc2")
                                , rs.getDouble("tot_mc2")
                                , rs.getString("product_code")
                                // ho
                                , rs.getInt("is_pc")
                                , rs.getDouble("pr_rate")
                                , rs.getDouble("pr_disc")
                                , rs.getDouble("pr_amount")
                                , rs.getDouble("tounch")
                                // image
                                , rs.getBytes("img")
                                // sales return amount
                                , rs.getDouble("pr_net_amount")
                                // trans date
                                , rs.getDate("sd.trans_date")
                                // status
                                , rs.getString("status")
                        );
                        // ObservableList data add
                        list.add(sp);
                    } while (rs.next());
                }
                // close connection
                rs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }

    // get stock tag data with parameter tag numbers
    public static ObservableList<TagLabel> getTagsData(TextField tag, double order_rate) {
        // Looks the tag up as ordinary stock first, with approval_state 0. Only when that finds
        // nothing is the same tag tried with approval_state 1, to choose between the invalid-tag
        // error and the approval warning. In both of those cases the field is cleared and an empty
        // list is returned.
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        if (tag.getText().length() != 0) {
            try {
                con = JewelTalkUtils.getDbConnection();
                //  tag numbers filter database data
                ps = con.prepareStatement(sqlQuery(tag.getText().trim(), 0));
                ps.setString(1, tag.getText().trim());
                rs = ps.executeQuery();
                if (!rs.next()) {
                    // ps and rs are replaced by the second query; the first statement and result
                    // set are not read again.
                    ps = con.prepareStatement(sqlQuery(tag.getText().trim(), 1));
                    ps.setString(1, tag.getText().trim());
                    rs = ps.executeQuery();
                    if (!rs.next()) {
                        MakeAlert.error("Tag Number Invalid");
                        tag.clear();
                        tag.requestFocus();
                    } else {
                        MakeAlert.warning("Please receive the tagged item into stock upon approval, or enter the approval number to proceed.");
                        tag.clear();
                        tag.requestFocus();
                    }
                } else {
                    do {
                        // A non-zero order_rate replaces the purity rate from the database in
                        // every row: order_rate 5800 gives a rate of 5800 whatever pu.rate holds,
                        // while 0 keeps pu.rate. tagEdit and tagReprint pass 0.
                        TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                                , rs.getString("sd.tag_id")
                                , rs.getString("dealer_code")
                                , rs.getString("mp.mainproduct")
                                , rs.getString("product_name")
                                , rs.getString("pu.purity")
                                , rs.getInt("pcs")
                                , rs.getDouble("gwt")
                                , rs.getDouble("swt")
                                , rs.getDouble("dia")
                                , rs.getDouble("nwt")
                                , rs.getDouble("w_per")
                                , rs.getDouble("dir_w")
                                , rs.getDouble("tot_w")
                                , rs.getDouble("mcpg")
                                , rs.getDouble("dir_mc")
                                , rs.getDouble("tot_mc")
                                , rs.getDouble("st_amount")
                                , rs.getDouble("gst")
                                , (order_rate != 0) ? order_rate : rs.getDouble("pu.rate")
                                , rs.getString("hsn_code")
                                , rs.getString("huid1")
                                , rs.getString("huid2")
                                , rs.getString("counter")
                                , rs.getString("model")
                                , rs.getString("style_name")
                                , rs.getString("description")
                                , rs.getString("size")
                                , rs.getString("orderno")
                                // for gift
                                , rs.getString("mpt.mainproduct")
                                , rs.getString("put.purity")
                                , rs.getDouble("nwt2")
                                , rs.getDouble("put.rate")
                                , rs.getDouble("w_per2")
                                , rs.getDouble("dir_w2")
                                , rs.getDouble("tot_w2")
                                , rs.getDouble("mcpg2")
                                , rs.getDouble("dir_mc2")
                                , rs.getDouble("tot_mc2")
                                , rs.getString("product_code")
                                // ho
                                , rs.getInt("is_pc")
                                , rs.getDouble("pr_rate")
                                , rs.getDouble("pr_disc")
                                , rs.getDouble("pr_amount")
                                , rs.getDouble("tounch")
                                // image
                                , rs.getBytes("img")
                                // sales return amount
                                , rs.getDouble("pr_net_amount")
                                // trans date
                                , rs.getDate("sd.trans_date")
                                // status
                                , rs.getString("status")
                        );
                        // ObservableList data add
                        list.add(sp);
                    } while (rs.next());
                }
                // close connection
                rs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }

    // get stock tag data with parameter tag numbers
    public static ObservableList<Tag> getTagsDataFromTo(TextField tag_from, TextField tag_to, int stock_form) {
        // Collects tags from the asho database (stock_form 1 for a tag range, 2 for every row of
        // tb_stock_data_ho) or, for any other value, a tag range from the branch database. Both
        // connections are opened whichever case runs, and both are closed at the end.
        ObservableList<Tag> list = FXCollections.observableArrayList();
        try {
            asho = JewelTalkUtils.getAshoConnection();
            con = JewelTalkUtils.getDbConnection();
            // Cleared so that a case that runs no query, such as empty tag fields, reaches the
            // invalid-tags alert below instead of reading a result set left in the shared field by
            // an earlier call.
            rs = null;
            switch (stock_form) {
                // Case 1 needs both fields filled. With either field empty no query runs, rs stays
                // null and the alert below fires.
                case 1:
                    if (tag_from.getText().length() != 0 && tag_to.getText().length() != 0) {
                        String db = "asho";
                        //  tag numbers filter database data
                        ps = asho.prepareStatement(sqlQueryHo(tag_from.getText().trim()
                                , tag_to.getText().trim(), db));
                        ps.setString(1, tag_from.getText().trim());
                        ps.setString(2, tag_to.getText().trim());
                        rs = ps.executeQuery();
                    }
                    break;
                case 2:
                    // Case 2 ignores the tag fields and loads every row of tb_stock_data_ho from
                    // asho.
                    rs = asho.prepareStatement(sqlQueryHoAll("asho")).executeQuery();
                    break;
                default:
                    // The branch range is read from the database named by JewelTalkUtils.dbName,
                    // on con rather than asho.
                    if (tag_from.getText().length() != 0 && tag_to.getText().length() != 0) {
                        String db = JewelTalkUtils.dbName();
                        //  tag numbers filter database data
                        ps = con.prepareStatement(sqlQueryBranch(tag_from.getText().trim()
                                , tag_to.getText().trim(), db));
                        ps.setString(1, tag_from.getText().trim());
                        ps.setString(2, tag_to.getText().trim());
                        rs = ps.executeQuery();
                    }
                    break;
            }
            // An empty result and a skipped query are handled alike: alert, clear both fields,
            // focus the first.
            if (rs == null || !rs.next()) {
                MakeAlert.error("Invalid Tag Numbers");
                tag_from.clear();
                tag_to.clear();
                tag_from.requestFocus();
            } else {
                // The id columns read here (product, main product, purity, model, counter, dealer,
                // HSN code, user, terminal, branch) are what stockTransferBranch2HoDao and
                // stockTransferHo2BranchDao pass back as parameters 39 to 48.
                do {
                    // getting tag data pass to pojo class model and add to list  
                    Tag sp = new Tag(
                            rs.getString("mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("counter")
                            , rs.getString("tag_id")
                            , rs.getInt("pr_tag_id")
                            , rs.getInt("active")
                            , rs.getInt("is_pc")
                            , rs.getDate("trans_date")
                            , rs.getInt("qty")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("swt")
                            , rs.getDouble("dia")
                            , rs.getDouble("nwt")
                            , rs.getDouble("w_per")
                            , rs.getDouble("dir_w")
                            , rs.getDouble("tot_w")
                            , rs.getDouble("mcpg")
                            , rs.getDouble("dir_mc")
                            , rs.getDouble("tot_mc")
                            , rs.getDouble("tounch")
                            , rs.getDouble("st_amount")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_disc")
                            , rs.getDouble("pr_amount")
                            , rs.getDouble("pr_gst")
                            , rs.getDouble("pr_net_amount")
                            , rs.getString("huid1")
                            , rs.getString("huid2")
                            , rs.getString("style_name")
                            , rs.getString("description")
                            , rs.getString("size")
                            , rs.getInt("sid")
                            , rs.getInt("sc")
                            , rs.getInt("es")
                            , rs.getString("status")
                            , rs.getTimestamp("ts_i")
                            , rs.getTimestamp("ts_m")
                            // orderno set
                            , rs.getDouble("nwt2")
                            , rs.getDouble("w_per2")
                            , rs.getDouble("dir_w2")
                            , rs.getDouble("tot_w2")
                            , rs.getDouble("mcpg2")
                            , rs.getDouble("dir_mc2")
                            , rs.getDouble("tot_mc2")
                            , rs.getDate("trans_date_less")
                            , rs.getInt("orderno")
                            , rs.getInt("tb_mp_id2")
                            , rs.getInt("tb_pu_id2")
                            , rs.getInt("tb_lotno_id")
                            // image
                            , rs.getBytes("img")
                            // combobox set
                            , rs.getInt("tb_product_id")
                            , rs.getInt("tb_mainproduct_id")
                            , rs.getInt("tb_purity_id")
                            , rs.getInt("tb_model_id")
                            , rs.getInt("tb_counter_id")
                            , rs.getInt("tb_dealer_id")
                            , rs.getInt("tb_hsn_code_id")
                            // users set
                            , rs.getInt("tb_users_id")
                            , rs.getInt("tb_terminal_id")
                            , rs.getInt("tb_branch_id"));
                    // ObservableList data add
                    list.add(sp);
                } while (rs.next());
            }
            // close connection
            if (rs != null) {
                rs.close();
            }
            asho.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // get stock tag data with parameter tag numbers
    public static ObservableList<HoToBranch> getStockDataFromTo(TextField tag_from, TextField tag_to) {
        // Reads a tag range from the branch database through sqlQuery(tag_from, tag_to, db) into
        // HoToBranch rows. Both fields must be non-empty, or an empty list is returned without a
        // query.
        ObservableList<HoToBranch> list = FXCollections.observableArrayList();
        if (tag_from.getText().length() != 0 && tag_to.getText().length() != 0) {
            try {
                con = JewelTalkUtils.getDbConnection();
                // get database name
                String db = JewelTalkUtils.dbName();
                //  tag numbers filter database data
                ps = con.prepareStatement(sqlQuery(tag_from.getText().trim()
                        , tag_to.getText().trim(), db));
                // Parameters 1 and 2 are the lower and upper bounds of BETWEEN. If tag_from sorts
                // after tag_to, no row matches and the invalid-tag alert is shown.
                ps.setString(1, tag_from.getText().trim());
                ps.setString(2, tag_to.getText().trim());
                rs = ps.executeQuery();
                if (!rs.next()) {
                    MakeAlert.error("Tag Number Invalid");
                    tag_from.clear();
                    tag_to.clear();
                    tag_from.requestFocus();
                } else {
                    do {
                        // getting tag data pass to pojo class model and add to list  
                        HoToBranch sp = new HoToBranch(rs.getString("mainproduct")
                                , rs.getString("counter")
                                , rs.getString("product")
                                , rs.getString("tagno"), rs.getInt("qty")
                                , rs.getInt("pcs")
                                , rs.getDouble("gwt")
                                , rs.getDouble("swt"));
                        // ObservableList data add
                        list.add(sp);
                    } while (rs.next());
                }
                // close connection
                rs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        return list;
    }

    /**
     * Returns the stored image of one tag, or null when no connection is available, the tag has no
     * row, its img column is null, or the query fails.
     */
    public static Image getImageFromDatabase(String tag) {
        String query = "SELECT `img` FROM `" + JewelTalkUtils.dbName() + "`.`tb_stock_data` WHERE `tag_id` = ?;";
        Image image = null;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                ps = con.prepareStatement(query);
                ps.setString(1, tag);
                rs = ps.executeQuery();
                if (rs.next()) {
                    // Retrieve the BLOB data
                    byte[] blobBytes = rs.getBytes("img");
                    if (blobBytes != null) {
                        // Convert byte[] to Image
                        InputStream inputStream = new ByteArrayInputStream(blobBytes);
                        // The byte array is wrapped in a stream for the JavaFX Image constructor,
                        // which decodes it. Bytes in an unsupported format give an Image whose
                        // error flag is set rather than an exception here.
                        image = new Image(inputStream);
                    }
                }
            }
            // close connection
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return image;
    }

    /**
     * Lists recent tags that have no lot for one transaction date, for the tag entry screen.
     */
    public static ObservableList<TagLabel> getTagsList(Date trans_date) {
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        // Matches up to 20 tags with lot id 0 on the given date, highest tag_id first. The date is
        // written into the text through java.sql.Date.toString, which gives the yyyy-mm-dd form.
        // This parameter hides the static trans_date field.
        String q = "SELECT * FROM `" + db + "`.tb_stock_data sd\n"
                + "INNER JOIN `" + db + "`.tb_dealer de ON de.id = sd.tb_dealer_id\n"
                + "INNER JOIN `" + db + "`.tb_mainproduct mp ON mp.id = sd.tb_mainproduct_id\n"
                + "INNER JOIN `" + db + "`.tb_product pr ON pr.id = sd.tb_product_id\n"
                + "INNER JOIN `" + db + "`.tb_purity pu ON pu.id = sd.tb_purity_id\n"
                + "INNER JOIN `" + db + "`.tb_model md ON md.id = sd.tb_model_id\n"
                + "INNER JOIN `" + db + "`.tb_counter co ON co.id = sd.tb_counter_id\n"
                + "LEFT  JOIN `" + db + "`.tb_mainproduct mpt ON mpt.id = sd.tb_mp_id2\n"
                + "LEFT  JOIN `" + db + "`.tb_purity put ON put.id = sd.tb_pu_id2\n"
                + "WHERE `tb_lotno_id` = 0 AND `trans_date` = '" + trans_date + "' ORDER BY sd.`tag_id` DESC LIMIT 20;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                // A null connection skips the loop and returns the empty list. This TagLabel
                // constructor takes pr_gst and no GST, purity rate, HSN code or image, and tot_w
                // and tot_w2 pass through Support.weightDouble.
                while (rs.next()) {
                    // getting tag data pass to pojo class model and add to list  
                    TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                            , rs.getString("sd.tag_id")
                            , rs.getString("dealer_code")
                            , rs.getString("mp.mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("pu.purity")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("swt")
                            , rs.getDouble("dia")
                            , rs.getDouble("nwt")
                            , rs.getDouble("w_per")
                            , rs.getDouble("dir_w")
                            , Support.weightDouble(rs.getDouble("tot_w"))
                            , rs.getDouble("mcpg")
                            , rs.getDouble("dir_mc")
                            , rs.getDouble("tot_mc")
                            , rs.getDouble("st_amount")
                            , rs.getString("huid1")
                            , rs.getString("huid2")
                            , rs.getString("counter")
                            , rs.getString("model")
                            , rs.getString("style_name")
                            , rs.getString("description")
                            , rs.getString("size")
                            , rs.getString("orderno")
                            // for gift
                            , rs.getString("mpt.mainproduct")
                            , rs.getString("put.purity")
                            , rs.getDouble("nwt2")
                            , rs.getDouble("w_per2")
                            , rs.getDouble("dir_w2")
                            , Support.weightDouble(rs.getDouble("tot_w2"))
                            , rs.getDouble("mcpg2")
                            , rs.getDouble("dir_mc2")
                            , rs.getDouble("tot_mc2")
                            , rs.getString("product_code")
                            // sales return
                            , rs.getInt("is_pc")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_disc")
                            , rs.getDouble("pr_amount")
                            , rs.getDouble("pr_gst")
                            , rs.getDouble("pr_net_amount")
                            , rs.getDouble("tounch")
                            // trans date
                            , rs.getDate("trans_date")
                            // status
                            , rs.getString("status")
                    );
                    // ObservableList data add
                    list.add(sp);
                }
            }
            // close connection
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Lists all tags of one lot, highest tag_id first.
     */
    public static ObservableList<TagLabel> getLotTagsList(int pc, int lotno) {
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        // lotno is written into the text as a quoted number: lotno 12 gives tb_lotno_id = '12'.
        String q = "SELECT * FROM `" + db + "`.tb_stock_data sd\n"
                + "INNER JOIN `" + db + "`.tb_dealer de ON de.id = sd.tb_dealer_id\n"
                + "INNER JOIN `" + db + "`.tb_mainproduct mp ON mp.id = sd.tb_mainproduct_id\n"
                + "INNER JOIN `" + db + "`.tb_product pr ON pr.id = sd.tb_product_id\n"
                + "INNER JOIN `" + db + "`.tb_purity pu ON pu.id = sd.tb_purity_id\n"
                + "INNER JOIN `" + db + "`.tb_model md ON md.id = sd.tb_model_id\n"
                + "INNER JOIN `" + db + "`.tb_counter co ON co.id = sd.tb_counter_id\n"
                + "LEFT  JOIN `" + db + "`.tb_mainproduct mpt ON mpt.id = sd.tb_mp_id2\n"
                + "LEFT  JOIN `" + db + "`.tb_purity put ON put.id = sd.tb_pu_id2\n"
                + "WHERE `tb_lotno_id` = '" + lotno + "' ORDER BY sd.`tag_id` DESC;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Uses the same row mapping as getTagsList, so a lot's tags and the day's unlotted
                // tags fill the same kind of TagLabel.
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    // getting tag data pass to pojo class model and add to list  
                    TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                            , rs.getString("sd.tag_id")
                            , rs.getString("dealer_code")
                            , rs.getString("mp.mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("pu.purity")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("swt")
                            , rs.getDouble("dia")
                            , rs.getDouble("nwt")
                            , rs.getDouble("w_per")
                            , rs.getDouble("dir_w")
                            , Support.weightDouble(rs.getDouble("tot_w"))
                            , rs.getDouble("mcpg")
                            , rs.getDouble("dir_mc")
                            , rs.getDouble("tot_mc")
                            , rs.getDouble("st_amount")
                            , rs.getString("huid1")
                            , rs.getString("huid2")
                            , rs.getString("counter")
                            , rs.getString("model")
                            , rs.getString("style_name")
                            , rs.getString("description")
                            , rs.getString("size")
                            , rs.getString("orderno")
                            // for gift
                            , rs.getString("mpt.mainproduct")
                            , rs.getString("put.purity")
                            , rs.getDouble("nwt2")
                            , rs.getDouble("w_per2")
                            , rs.getDouble("dir_w2")
                            , Support.weightDouble(rs.getDouble("tot_w2"))
                            , rs.getDouble("mcpg2")
                            , rs.getDouble("dir_mc2")
                            , rs.getDouble("tot_mc2")
                            , rs.getString("product_code")
                            // sales return
                            , rs.getInt("is_pc")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_disc")
                            , rs.getDouble("pr_amount")
                            , rs.getDouble("pr_gst")
                            , rs.getDouble("pr_net_amount")
                            , rs.getDouble("tounch")
                            // trans date
                            , rs.getDate("trans_date")
                            // status
                            , rs.getString("status")
                    );
                    // ObservableList data add
                    list.add(sp);
                }
            }
            // close connection
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Loads every active row of tb_stock_data_sr. With none it shows an alert and returns an empty
     * list.
     */
    public static ObservableList<TagLabel> getSalesReturnData() {
        ObservableList<TagLabel> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            rs = con.prepareStatement(sqlQuerySalesReturnData()).executeQuery();
            if (!rs.next()) {
                MakeAlert.error("No Data");
            } else {
                do {
                    TagLabel sp = new TagLabel(rs.getInt("tb_lotno_id")
                            , rs.getString("sd.tag_id")
                            , rs.getString("dealer_code")
                            , rs.getString("mp.mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("pu.purity")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("swt")
                            , rs.getDouble("dia")
                            , rs.getDouble("nwt")
                            , rs.getDouble("w_per")
                            , rs.getDouble("dir_w")
                            , rs.getDouble("tot_w")
                            , rs.getDouble("mcpg")
                            , rs.getDouble("dir_mc")
                            , rs.getDouble("tot_mc")
                            , rs.getDouble("st_amount")
                            , rs.getDouble("gst")
                            , rs.getDouble("pu.rate")
                            , rs.getString("hsn_code")
                            , rs.getString("huid1")
                            , rs.getString("huid2")
                            , rs.getString("counter")
                            , rs.getString("model")
                            , rs.getString("style_name")
                            , rs.getString("description")
                            , rs.getString("size")
                            , rs.getString("orderno")
                            // for gift
                            , rs.getString("mpt.mainproduct")
                            , rs.getString("put.purity")
                            , rs.getDouble("nwt2")
                            , rs.getDouble("put.rate")
                            , rs.getDouble("w_per2")
                            , rs.getDouble("dir_w2")
                            , rs.getDouble("tot_w2")
                            , rs.getDouble("mcpg2")
                            , rs.getDouble("dir_mc2")
                            , rs.getDouble("tot_mc2")
                            , rs.getString("product_code")
                            // ho
                            , rs.getInt("is_pc")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_disc")
                            , rs.getDouble("pr_amount")
                            , rs.getDouble("tounch")
                            // image
                            , rs.getBytes("img")
                            // sales return amount
                            , rs.getDouble("pr_net_amount")
                            // trans date
                            , rs.getDate("sd.trans_date")
                            // status
                            , rs.getString("status")
                    );
                    // ObservableList data add
                    list.add(sp);
                } while (rs.next());
            }
            // close connection
            rs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    private static String stockFindByWeight(String db, String mp, String ct, String pr, String pu, double from_wt, double to_wt) {
        // Stock search with four prefix filters and an inclusive gross-weight range, ordered by
        // gwt ascending. The text has six placeholders. The mp, ct, pr, pu, from_wt and to_wt
        // arguments are not written into it; getStockFindList binds them.
        return "SELECT * FROM `" + db + "`.tb_stock_data sd\n"
                + "INNER JOIN `" + db + "`.tb_product pr ON pr.id = sd.tb_product_id\n"
                + "INNER JOIN `" + db + "`.tb_category ct ON ct.id = pr.tb_category_id\n"
                + "INNER JOIN `" + db + "`.tb_mainproduct mp ON mp.id = sd.tb_mainproduct_id\n"
                + "INNER JOIN `" + db + "`.tb_dealer de ON de.id = sd.tb_dealer_id\n"
                + "INNER JOIN `" + db + "`.tb_purity pu ON pu.id = sd.tb_purity_id\n"
                + "WHERE `mainproduct` like ? AND `category` like ? \n"
                + "AND `product_name` like ? AND `purity` LIKE ?\n"
                + "AND `gwt` between ? and ?\n"
                + "ORDER BY `gwt`;";
    }

    private static String stockFind(String db, String mp, String ct, String pr, String pu) {
        // Same search without the weight range, so it has four placeholders.
        return "SELECT * FROM `" + db + "`.tb_stock_data sd\n"
                + "INNER JOIN `" + db + "`.tb_product pr ON pr.id = sd.tb_product_id\n"
                + "INNER JOIN `" + db + "`.tb_category ct ON ct.id = pr.tb_category_id\n"
                + "INNER JOIN `" + db + "`.tb_mainproduct mp ON mp.id = sd.tb_mainproduct_id\n"
                + "INNER JOIN `" + db + "`.tb_dealer de ON de.id = sd.tb_dealer_id\n"
                + "INNER JOIN `" + db + "`.tb_purity pu ON pu.id = sd.tb_purity_id\n"
                + "WHERE `mainproduct` like ? AND `category` like ? \n"
                + "AND `product_name` like ? AND `purity` LIKE ? \n"
                + "ORDER BY `gwt`;";
    }

    /**
     * Returns StockFind rows matching the filters. The list is empty when nothing matches, when
     * the connection is null, or when the query fails.
     */
    public static ObservableList<StockFind> getStockFindList(String mp, String ct, String pr, String pu, double from_wt, double to_wt) {
        ObservableList<StockFind> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q;
        // The weight query is used only when from_wt plus to_wt is above 0. From 0 to 10 searches
        // gwt 0 to 10, while both at 0 drops the weight filter.
        if (from_wt + to_wt > 0) {
            q = stockFindByWeight(db, mp, ct, pr, pu, from_wt, to_wt);
        } else {
            q = stockFind(db, mp, ct, pr, pu);
        }
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                ps = con.prepareStatement(q);
                // Each filter gets "%" appended, so it matches values that start with the text:
                // "G" matches "GOLD" and "GIFT", and an empty filter matches any non-null value. A
                // "%" or "_" typed by the user acts as a LIKE wildcard.
                ps.setString(1, mp + "%");
                ps.setString(2, ct + "%");
                ps.setString(3, pr + "%");
                ps.setString(4, pu + "%");
                // Uses the same test as the query choice above, so parameters 5 and 6 are bound
                // only when the query has them.
                if (from_wt + to_wt > 0) {
                    ps.setDouble(5, from_wt);
                    ps.setDouble(6, to_wt);
                }
                rs = ps.executeQuery();
                while (rs.next()) {
                    // getting tag data pass to pojo class model and add to list  
                    StockFind sp = new StockFind(
                            rs.getString("tag_id")
                            , rs.getString("dealer_code")
                            , rs.getString("mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("purity")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("nwt")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_net_amount")
                    );
                    // ObservableList data add
                    list.add(sp);
                }
            }
            // close connection
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }

    // save and update stock tag data
    public static int saveReturnStockDao(int key, String tag_ids) {
        // Calls soft_return_stock with the key, the tag id text and the branch id, and returns the
        // procedure's integer out parameter. If an SQLException occurs before it is read, 0 is
        // returned.
        int status = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            // The 4 passed here equals the number of parameters bound below: three inputs and one
            // INTEGER output.
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_return_stock", 4));
            cs.setInt(1, key);
            cs.setString(2, tag_ids);
            cs.setString(3, JewelTalkUtils.getBranchId());
            cs.registerOutParameter(4, Types.INTEGER);
            cs.executeUpdate();
            // The out value is read after the call runs and is passed to the caller unchanged.
            status = cs.getInt(4);
            // close connection
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return status;
    }

    // save and update stock tag data
    public static void stockTransferBranch2HoDao(ObservableList<Tag> list) {
        // Sends each tag in the list to soft_save_stock_branch_2_ho in the asho database, with one
        // connection and one call per tag.
        for (Tag t : list) {
            try {
                asho = JewelTalkUtils.getAshoConnection();
                // The procedure takes 51 inputs, bound below in the order it expects. Parameters 1
                // to 51 are bound the same way in stockTransferHo2BranchDao.
                cs = asho.prepareCall(JewelTalkUtils.callStoredProceduresDbName("asho", "soft_save_stock_branch_2_ho", 51));
                cs.setString(1, t.getTag_id());
                cs.setInt(2, t.getPr_tag_id());
                cs.setInt(3, t.getIs_pc());
                cs.setInt(4, t.getPcs());
                cs.setDouble(5, t.getGwt());
                cs.setDouble(6, t.getSwt());
                cs.setDouble(7, t.getDia());
                cs.setDouble(8, t.getNwt());
                cs.setDouble(9, t.getW_per());
                cs.setDouble(10, t.getDir_w());
                cs.setDouble(11, t.getTot_w());
                cs.setDouble(12, t.getMcpg());
                cs.setDouble(13, t.getDir_mc());
                cs.setDouble(14, t.getTot_mc());
                cs.setDouble(15, t.getTounch());
                cs.setDouble(16, t.getSt_amount());
                // sales return
                cs.setDouble(17, t.getPr_rate());
                cs.setDouble(18, t.getPr_disc());
                cs.setDouble(19, t.getPr_amount());
                cs.setDouble(20, t.getPr_gst());
                cs.setDouble(21, t.getPr_net_amount());

                cs.setString(22, t.getHuid1());
                cs.setString(23, t.getHuid2());
                cs.setString(24, t.getStyle_name());
                cs.setString(25, t.getDescription());
                cs.setString(26, t.getSize());
                // order no items
                cs.setDouble(27, t.getNwt2());
                cs.setDouble(28, t.getW_per2());
                cs.setDouble(29, t.getDir_w2());
                cs.setDouble(30, t.getTot_w2());
                cs.setDouble(31, t.getMcpg2());
                cs.setDouble(32, t.getDir_mc2());
                cs.setDouble(33, t.getTot_mc2());
                // last set
                cs.setInt(34, t.getOrderno());
                cs.setInt(35, t.getTb_mp_id2());
                cs.setInt(36, t.getTb_pu_id2());
                cs.setInt(37, t.getTb_lotno_id());
                // image
                cs.setBytes(38, t.getImg());
                // combobox set
                cs.setInt(39, t.getTb_product_id());
                cs.setInt(40, t.getTb_mainproduct_id());
                cs.setInt(41, t.getTb_purity_id());
                cs.setInt(42, t.getTb_model_id());
                cs.setInt(43, t.getTb_counter_id());
                cs.setInt(44, t.getTb_dealer_id());
                cs.setInt(45, t.getTb_hsn_code_id());
                cs.setInt(46, t.getTb_users_id());
                cs.setInt(47, t.getTb_terminal_id());
                cs.setInt(48, t.getTb_branch_id());
                cs.setString(49, t.getMainproduct());
                cs.setString(50, t.getProduct());
                cs.setString(51, t.getCounter());
                // The update count is not read, so a tag counts as sent whenever no SQLException
                // is thrown.
                cs.executeLargeUpdate();
                // close connection
                cs.close();
                asho.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
                // On the first failure the caller's list is emptied and the loop stops. Tags sent
                // before it stay in asho, and the caller sees an empty list. The break has to
                // follow clear(): continuing the for-each over a list changed inside the loop
                // could throw ConcurrentModificationException.
                list.clear();
                break;
            }
        }
    }

    // save and update stock tag data
    public static void stockTransferHo2BranchDao(ObservableList<Tag> list) {
        // Saves each tag into the branch database with soft_save_stock_ho_2_branch. When the
        // procedure reports success, it then removes the tag from asho with soft_delete_ho.
        for (Tag t : list) {
            try {
                con = JewelTalkUtils.getDbConnection();
                // 52 covers the same 51 inputs as the branch-to-ho call plus one INTEGER output.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_save_stock_ho_2_branch", 52));
                cs.setString(1, t.getTag_id());
                cs.setInt(2, t.getPr_tag_id());
                cs.setInt(3, t.getIs_pc());
                cs.setInt(4, t.getPcs());
                cs.setDouble(5, t.getGwt());
                cs.setDouble(6, t.getSwt());
                cs.setDouble(7, t.getDia());
                cs.setDouble(8, t.getNwt());
                cs.setDouble(9, t.getW_per());
                cs.setDouble(10, t.getDir_w());
                cs.setDouble(11, t.getTot_w());
                cs.setDouble(12, t.getMcpg());
                cs.setDouble(13, t.getDir_mc());
                cs.setDouble(14, t.getTot_mc());
                cs.setDouble(15, t.getTounch());
                cs.setDouble(16, t.getSt_amount());
                // sales return
                cs.setDouble(17, t.getPr_rate());
                cs.setDouble(18, t.getPr_disc());
                cs.setDouble(19, t.getPr_amount());
                cs.setDouble(20, t.getPr_gst());
                cs.setDouble(21, t.getPr_net_amount());

                cs.setString(22, t.getHuid1());
                cs.setString(23, t.getHuid2());
                cs.setString(24, t.getStyle_name());
                cs.setString(25, t.getDescription());
                cs.setString(26, t.getSize());
                // order no items
                cs.setDouble(27, t.getNwt2());
                cs.setDouble(28, t.getW_per2());
                cs.setDouble(29, t.getDir_w2());
                cs.setDouble(30, t.getTot_w2());
                cs.setDouble(31, t.getMcpg2());
                cs.setDouble(32, t.getDir_mc2());
                cs.setDouble(33, t.getTot_mc2());
                // last set
                cs.setInt(34, t.getOrderno());
                cs.setInt(35, t.getTb_mp_id2());
                cs.setInt(36, t.getTb_pu_id2());
                cs.setInt(37, t.getTb_lotno_id());
                // image
                cs.setBytes(38, t.getImg());
                // combobox set
                cs.setInt(39, t.getTb_product_id());
                cs.setInt(40, t.getTb_mainproduct_id());
                cs.setInt(41, t.getTb_purity_id());
                cs.setInt(42, t.getTb_model_id());
                cs.setInt(43, t.getTb_counter_id());
                cs.setInt(44, t.getTb_dealer_id());
                cs.setInt(45, t.getTb_hsn_code_id());
                cs.setInt(46, t.getTb_users_id());
                cs.setInt(47, t.getTb_terminal_id());
                cs.setInt(48, t.getTb_branch_id());
                cs.setString(49, t.getMainproduct());
                cs.setString(50, t.getProduct());
                cs.setString(51, t.getCounter());
                cs.registerOutParameter(52, Types.INTEGER);
                cs.executeLargeUpdate();
                int out = cs.getInt(52);
                // Only an out value of 1 leads to the asho delete, so a tag the branch did not
                // accept stays in asho.
                if (out == 1) {
                    // saved in branch, remove from ho stock
                    asho = JewelTalkUtils.getAshoConnection();
                    // The delete runs only after the branch save returned 1, so a tag leaves asho
                    // only once the branch holds it. If the delete fails, the tag is in both
                    // databases. From here cs refers to this delete call.
                    cs = asho.prepareCall(JewelTalkUtils.callStoredProceduresDbName("asho", "soft_delete_ho", 1));
                    cs.setString(1, t.getTag_id());
                    cs.executeUpdate();
                    // close connection
                    asho.close();
                }
                // close connection
                cs.close();
                con.close();
            } catch (SQLException ex) {
                JewelTalkUtils.findErrorThenShowException(ex);
                // As in the branch-to-ho transfer, the first SQLException empties the caller's
                // list and ends the loop, and tags handled before it stay transferred.
                list.clear();
                break;
            }
        }
    }

    // save and update stock tag data
    public static String cudStockDao(int key, String tag_id, int label, int dupli
            // label setting flags
            , int stone_print_type, boolean half_tag
            // label data
            , ObservableList<TagLabel> list, ObservableList<TagStones> stones_list, ObservableList<KeyValue> label_keys
            // format
            , DateTimeFormatter date_formatter
            , String branch_name, String printer_name, String printer_lang, String label_height, String label_width, String copies
            // image
            , byte[] imageData
            // status
            , String status
            //path
            , String soft_path, String printer_path
            // tray no set
            , boolean is_tray, int trayno
            // path type
            , int path_type) {
        // Saves or updates each TagLabel through soft_save_stock, re-reads the stored row, saves
        // stones, and finally prints labels for the re-read rows. out_list holds those rows in
        // save order and is what the printers receive.
        ObservableList<TagLabel> out_list = FXCollections.observableArrayList();
        // Stays "0" until a call returns a tag id. "0" after the loop means no call completed,
        // which suppresses printing and the next-number message. Otherwise it holds the id from
        // the last tag whose call completed.
        String last_tag_id = "0";
        for (TagLabel tag : list) {
            try {
                con = JewelTalkUtils.getDbConnection();
                // 52 matches the 50 inputs and 2 VARCHAR outputs bound below. key, tag_id, status,
                // the user id, system name, image, tray flag and tray number are the same for
                // every tag in the list.
                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_save_stock", 52));
                cs.setInt(1, key);
                cs.setString(2, tag_id);
                cs.setString(3, status);
                // call setString function getting record
                cs.setInt(4, tag.getLotno());
                cs.setString(5, tag.getTag_id());
                cs.setString(6, tag.getDealer());
                cs.setString(7, tag.getMainproduct());
                cs.setString(8, tag.getProduct());
                cs.setString(9, tag.getPurity());
                cs.setInt(10, tag.getPcs());
                cs.setDouble(11, tag.getGwt());
                cs.setDouble(12, tag.getSwt());
                cs.setDouble(13, tag.getDia());
                cs.setDouble(14, tag.getNwt());
                // wastage
                cs.setDouble(15, tag.getW_per());
                cs.setDouble(16, tag.getDir_w());
                // mc
                cs.setDouble(17, tag.getMcpg());
                cs.setDouble(18, tag.getDir_mc());
                // stone data
                cs.setDouble(19, tag.getSt_amount());
                cs.setString(20, tag.getHuid1());
                cs.setString(21, tag.getHuid2());
                // combobox set
                cs.setString(22, tag.getCounter());
                cs.setString(23, tag.getModel());
                cs.setString(24, tag.getStyle());
                cs.setString(25, tag.getDescription());
                cs.setString(26, tag.getSize());
                // gift set
                cs.setString(27, tag.getOrderno());
                cs.setString(28, tag.getMainproduct2());
                cs.setString(29, tag.getPurity2());
                cs.setDouble(30, tag.getNwt2());
                // wastage
                cs.setDouble(31, tag.getW_per2());
                cs.setDouble(32, tag.getDir_w2());
                // mc
                cs.setDouble(33, tag.getMcpg2());
                cs.setDouble(34, tag.getDir_mc2());
                // totals
                cs.setDouble(35, tag.getTot_w());
                cs.setDouble(36, tag.getTot_mc());
                cs.setDouble(37, tag.getTot_w2());
                cs.setDouble(38, tag.getTot_mc2());
//for import data
                cs.setDouble(39, tag.getPc_rate());
                cs.setDouble(40, tag.getPc_disc_per());
                cs.setDouble(41, tag.getAmount());
                cs.setDouble(42, tag.getGst_per());
                cs.setDouble(43, tag.getNet_amount());
                cs.setDouble(44, tag.getTounch());// tounch
                cs.setInt(45, tag.getPc());
                // field set
                cs.setString(46, JewelTalkUtils.getUserId());
                cs.setString(47, JewelTalkUtils.getSystemName());
                // image file
                cs.setBytes(48, imageData);
                // other set
                cs.setBoolean(49, is_tray);
                cs.setInt(50, trayno);
                //return fields set
                cs.registerOutParameter(51, Types.VARCHAR);
                // Parameter 51 returns the saved tag id and 52 a message for the user.
                cs.registerOutParameter(52, Types.VARCHAR);
                cs.executeLargeUpdate();
                //returning massage string set var for results
                last_tag_id = cs.getString(51);
                String last = cs.getString(52);
                // reselect data
                ps = con.prepareStatement(sqlQuery(last_tag_id, 0));
                // Reads the saved tag back with approval_state 0, so the label is printed from the
                // stored row rather than from the input object.
                ps.setString(1, last_tag_id);
                rs = ps.executeQuery();
                // Starts as an empty TagLabel, so out_list still gets one entry for this tag when
                // the re-read finds no row.
                TagLabel sp = new TagLabel();
                if (rs.next()) {
                    // getting tag data pass to pojo class model and add to list  
                    sp = new TagLabel(rs.getInt("tb_lotno_id")
                            , rs.getString("sd.tag_id")
                            , rs.getString("dealer_code")
                            , rs.getString("mp.mainproduct")
                            , rs.getString("product_name")
                            , rs.getString("pu.purity")
                            , rs.getInt("pcs")
                            , rs.getDouble("gwt")
                            , rs.getDouble("swt")
                            , rs.getDouble("dia")
                            , rs.getDouble("nwt")
                            , rs.getDouble("w_per")
                            , rs.getDouble("dir_w")
                            , rs.getDouble("tot_w")
                            , rs.getDouble("mcpg")
                            , rs.getDouble("dir_mc")
                            , rs.getDouble("tot_mc")
                            , rs.getDouble("st_amount")
                            , rs.getString("huid1")
                            , rs.getString("huid2")
                            , rs.getString("counter")
                            , rs.getString("model")
                            , rs.getString("style_name")
                            , rs.getString("description")
                            , rs.getString("size")
                            , rs.getString("orderno")
                            // for gift
                            , rs.getString("mpt.mainproduct")
                            , rs.getString("put.purity")
                            , rs.getDouble("nwt2")
                            , rs.getDouble("w_per2")
                            , rs.getDouble("dir_w2")
                            , rs.getDouble("tot_w2")
                            , rs.getDouble("mcpg2")
                            , rs.getDouble("dir_mc2")
                            , rs.getDouble("tot_mc2")
                            , rs.getString("product_code")
                            // ho
                            , rs.getInt("is_pc")
                            , rs.getDouble("pr_rate")
                            , rs.getDouble("pr_disc")
                            , rs.getDouble("pr_amount")
                            , rs.getDouble("pr_gst")
                            , rs.getDouble("pr_net_amount")
                            , rs.getDouble("tounch")
                            // trans date
                            , rs.getDate("sd.trans_date")
                            // status
                            , rs.getString("status")
                    );
                }
                // ObservableList data add
                out_list.add(sp);
                // The alert is chosen by substring of the message. Text containing "ted
                // Successful" gives an information alert, text containing "Already" an error
                // alert, and any other text shows nothing.
                if (last.contains("ted Successful")) {
                    MakeAlert.information(last);
                } else if (last.contains("Already")) {
                    MakeAlert.error(last);
                }
                // Stones are saved only when label is 1 and the stone list is non-empty. The same
                // stones_list is saved once for each tag in the list, each time under that tag's
                // returned id.
                if (label == 1 && stones_list.size() != 0) {
                    // Parameter 10 links each stone to the id returned by the save procedure, not
                    // to the tag id in the input object, so a new tag's stones are stored under
                    // the number it was given.
                    for (TagStones stone : stones_list) {
                        // stone data saving
                        cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_save_stock_stones", 10));
                        cs.setString(1, stone.getName());
                        cs.setString(2, stone.getUom());
                        cs.setDouble(3, stone.getWeight());
                        cs.setDouble(4, stone.getDia());
                        cs.setDouble(5, stone.getCarets());
                        cs.setDouble(6, stone.getGrams());
                        cs.setInt(7, stone.getPcs());
                        cs.setString(8, stone.getRate());
                        cs.setDouble(9, stone.getAmount());
                        cs.setString(10, last_tag_id);
                        cs.executeUpdate();
                    }
                }
                // close connections
                cs.close();
                con.close();
            } catch (SQLException ex) {
                // A failure on one tag is reported and the loop goes on with the next one, unlike
                // the transfer methods, which stop. out_list then has no entry for that tag.
                JewelTalkUtils.findErrorThenShowException(ex);
            }
        }
        // label printing function
        if (!last_tag_id.equals("0") && key == 1) {
            // Printing happens once, after all tags are handled, and only for key 1 with a
            // returned tag id. path_type 2 goes to PRNDesigner with the printer settings and
            // label_keys. Any other value goes to TagPrint, which gets the label flags and paths
            // instead.
            if (path_type == 2) {
                PRNDesigner.supoortLanguageTSPL(branch_name, printer_name, printer_lang, label_height, label_width, copies, date_formatter, label_keys, out_list, stones_list);
            } else {
                TagPrint.tagPrinting(label, dupli, stone_print_type, half_tag
                        , soft_path, printer_path
                        , out_list, stones_list, path_type);
            }
        }
        // final results get for setting next tag number in tag label js. 
        if (!last_tag_id.equals("0") && key == 1) {
            // last_tag_id must be numeric text for Long.valueOf: "1045" gives "Next Tagno: 1046".
            // A non-numeric id throws NumberFormatException, which is not caught here.
            return "Next Tagno: " + (Long.valueOf(last_tag_id) + 1);
        }
        // Returned when key is not 1 or when no call gave back a tag id.
        return "Next Tagno: Load Data...";
    }

    // Opening data into tag label screen
    public static ObservableList<TagLabel> tagEdit(TextField tag) {
        // Loads a tag for editing with the same lookup and alerts as getTagsData, with no order
        // rate override.
        return getTagsData(tag, 0);
    }

    // Opening data into tag label stone table
    public static ObservableList<TagStones> tagStonesEdit(String tag) {
        // Loads the edit screen's stones through the same query as getTagStonesData.
        return getTagStonesData(tag);
    }

    // Reprinting labels
    public static int tagReprint(int label, int dupli
            // label setting flags
            , int stone_print_type, boolean half_tag
            // label data
            , String tag
            //path
            , String soft_path, String printer_path, int path_type) {
        // Prints labels again for one tag already in stock. Returns 1 when the tag was found and
        // handed to TagPrint, otherwise 0.
        int status = 0;
        // convert to textfield
        TextField tf = new TextField();
        // getTagsData reads its tag from a TextField, so one is created here. Creating it needs
        // the JavaFX toolkit to be running, and an unknown tag still triggers getTagsData's alert.
        tf.setText(tag);
        // get tag data list from database
        ObservableList<TagLabel> list = getTagsData(tf, 0);
        // label printing function
        if (list.size() != 0) {
            // Stones are looked up with the tag string as passed, while getTagsData trimmed the
            // same text.
            TagPrint.tagPrinting(label, dupli, stone_print_type, half_tag
                    , soft_path, printer_path
                    , list, getTagStonesData(tag), path_type);
            status = 1;
        }
        return status;
    }

    // Update and delete stock tag data
    public static int deleteTags(String tag_numbers, String reason, String remarks) {
        // Removes the listed tags from tb_stock_data, then marks the matching rows of
        // tb_stock_data_delete as deleted with the reason, remarks and dashboard transaction date.
        // It returns 0 in every case.
        int out_id = 0;
        String[] tags = tagListValues(tag_numbers);
        // One placeholder per tag, shared by both statements, so each tag is bound as a value and
        // not written into the SQL. Three tags give "(?,?,?)".
        String in = placeholders(tags.length);
        // The update binds reason, remarks and date to parameters 1 to 3, so its tags start at
        // parameter 4, while the delete starts them at 1. With three tags the update binds them at
        // 4, 5 and 6.
        String tu = "UPDATE `" + JewelTalkUtils.dbName() + "`.`tb_stock_data_delete` SET `active`=0, `status`='DELETED',`reason` = ?, `remarks` = ?, `trans_date_less` = ? WHERE `tag_id` in " + in;
        // Rows of tb_stock_data are removed outright. sqlQueryTagHistory can find these tags
        // afterwards only through tb_stock_data_delete.
        String td = "DELETE FROM `" + JewelTalkUtils.dbName() + "`.`tb_stock_data` WHERE `tag_id` in " + in;
        try {
            con = JewelTalkUtils.getDbConnection();
            // The delete runs before the update, as separate statements on the same connection.
            // The update changes only tb_stock_data_delete rows that already exist for these tag
            // ids; this method inserts none.
            ps = con.prepareStatement(td);
            for (int i = 0; i < tags.length; i++) {
                ps.setString(i + 1, tags[i]);
            }
            // execute queries
            ps.executeUpdate();
            ps = con.prepareStatement(tu);
            ps.setString(1, reason);
            ps.setString(2, remarks);
            // trans_date_less takes the text of the dashboard's transaction-date label as
            // displayed, so that label must hold a date the column accepts.
            ps.setString(3, DashBoardController.static_lb_trans_date.getText());
            for (int i = 0; i < tags.length; i++) {
                ps.setString(i + 4, tags[i]);
            }
            ps.executeUpdate();
            // close connection
            ps.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }

    // split a "(a,b,c)" tag list into its values
    private static String[] tagListValues(String tag_numbers) {
        // Example: "('1001', 1002, \"1003\")" gives 1001, 1002 and 1003. The outer parentheses are
        // optional, and so is a trailing semicolon: TagDeleteController sends "(1001,1002);".
        // Quotes are removed only as a matching pair, so a lone "'" stays as it is.
        // split drops trailing empty pieces: "1001,1002," gives two values and ",," gives none,
        // while an empty string gives one empty value.
        String s = tag_numbers.trim();
        // The trailing semicolon is cut before the parentheses test, and the text is trimmed
        // again, so " (1001,1002) ; " becomes "1001,1002".
        if (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1).trim();
        }
        // Only a matching outer pair is removed. "(1001,1002" keeps its "(", and the first value
        // becomes "(1001".
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        String[] parts = s.split(",");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() >= 2 && ((p.startsWith("'") && p.endsWith("'")) || (p.startsWith("\"") && p.endsWith("\"")))) {
                p = p.substring(1, p.length() - 1);
            }
            parts[i] = p;
        }
        return parts;
    }

    /**
     * Builds the IN list for count values: 1 gives "(?)" and 0 gives "()".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.append(")").toString();
    }

    // Update and delete stock tag data
    public static int clearAshoStock() {
        // Deletes every row of tb_stock_data_ho in the asho database, with no filter, and returns
        // 0 whether or not it succeeds.
        int out_id = 0;
        String td = "DELETE FROM `asho`.`tb_stock_data_ho`;";
        try {
            asho = JewelTalkUtils.getAshoConnection();
            ps = asho.prepareStatement(td);
            // execute queries
            ps.executeUpdate();
            // close connection
            ps.close();
            asho.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }

    // Update and delete stock tag data
    public static int updateTags(String tag_number, String product_name, String model_name, String size) {
        // Passes the tag and the new product name, model name and size to update_product1. Returns
        // 0 whatever the outcome; failures show only through findErrorThenShowException.
        int out_id = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("update_product1", 4));
            cs.setString(1, tag_number);
            cs.setString(2, product_name);
            cs.setString(3, model_name);
            cs.setString(4, size);
            // query execution
            cs.executeUpdate();
            // close connection
            cs.close();
            con.close();
        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return out_id;
    }

}
