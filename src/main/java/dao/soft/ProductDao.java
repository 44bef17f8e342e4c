/*
 * Reads products from `tb_product`, joined with main product, category and other lookup tables,
 * and saves products through the `soft_product` stored procedure. The read methods either fill
 * JavaFX combo boxes with product names or build `GetProductInfo` and `Product` objects. The
 * methods share the static `con`, `rs` and `cs` fields, and each call opens a new connection.
 * Category and main-product filters usually match by prefix, with `%` appended, so an empty filter
 * matches every value. An `SQLException` is shown through
 * `JewelTalkUtils.findErrorThenShowException` and the method returns whatever it had gathered so
 * far.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;

import pojo.soft.GetProductInfo;
import pojo.soft.Product;

public class ProductDao {
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Replaced by a new list on each `getProductList` call.
     */
    private static ObservableList<Product> ctList;
    
    /**
     * Matches the main product exactly, the category by prefix, and `pc` against `type`. `type` is
     * written into the SQL text, while the two strings are bound as parameters. The `finally`
     * block closes through `closeQuietly` on both the normal and the error path.
     */
    public static ObservableList<String> productDaoCombo(ComboBox<String> cob, String mp, String ct, int type) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.id = pr.tb_mainproduct_id\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n" +   
                    "WHERE `mainproduct` = ? AND `category` LIKE ? AND `pc`="+type+"\n" +
                    "ORDER BY `product_name`;";
        
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                // Adding `%` turns the category into a prefix match: for example, `"Ring"` also
                // matches `"Rings"`, and `""` matches every category.
                ps.setString(2, ct+"%");
                rs = ps.executeQuery();
                while (rs.next()) list.add(rs.getString("product_name"));
            }
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();             
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        finally { JewelTalkUtils.closeQuietly(rs, con); }
        return list;
    }  
    
    /**
     * Matches both the main product and the category by prefix, so passing two empty strings lists
     * every product that has a category.
     */
    public static ObservableList<String> productDaoCombo1(ComboBox<String> cob, String mp, String ct) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.id = pr.tb_mainproduct_id\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n" +
                    "WHERE `mainproduct` LIKE ? AND `category` LIKE ?\n" +
                    "ORDER BY `product_name`;";
        try {
            // Closes any connection still held in the shared static field from an earlier call
            // before a new one replaces it.
            if(con != null) con.close();
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp+"%");
                ps.setString(2, ct+"%");
                rs = ps.executeQuery();
                // When nothing matches, the box gets a list holding only an empty string and the
                // returned list is empty; otherwise the box gets the returned list. No item is
                // selected either way.
                if(!rs.next()) {
                    cob.setItems(FXCollections.observableArrayList(""));
                } else {
                    do {
                        list.add(rs.getString("product_name"));
                    } while (rs.next());
                    cob.setItems(list); 
                }
            } 
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        return list;
    }
    
    /**
     * Matches the main product exactly and skips the category join, so products are listed
     * whatever their category. The empty-result handling is the same as in `productDaoCombo1`.
     */
    public static ObservableList<String> productDaoCombo2(ComboBox<String> cob, String mp) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.id = pr.tb_mainproduct_id\n" +
                    "WHERE `mainproduct` = ?\n" +
                    "ORDER BY `product_name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                rs = ps.executeQuery();
                if(!rs.next()) {
                    cob.setItems(FXCollections.observableArrayList(""));
                } else {
                    do {
                        list.add(rs.getString("product_name"));
                    } while (rs.next());
                    cob.setItems(list); 
                }
            }     
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        return list;
    }
   
    /**
     * Filters by exact main product and category prefix, with no `pc` condition. It fills the box
     * with the result and selects the first name, which leaves no selection when the list is
     * empty.
     */
    public static ObservableList<String> productPcDaoCombo(ComboBox<String> cob, String mp, String ct, int type) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.`id` = pr.`tb_mainproduct_id`\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n" +
                    "WHERE `mainproduct` = ? AND `category` LIKE ?\n" +    
                    "ORDER BY `product_name`;"; 
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                ps.setString(2, ct+"%");
                rs = ps.executeQuery();
                while (rs.next()) list.add(rs.getString("product_name"));
            }
            // The connection is closed before the box is updated, so the UI change happens after
            // the database work is finished.
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(list);
            cob.getSelectionModel().selectFirst();  
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        return list;
    } 

   
    /**
     * Runs the same query as `productPcDaoCombo` but only returns the names and touches no combo
     * box.
     */
    public static ObservableList<String> productDaoCombo(String mp, String ct) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.id = pr.tb_mainproduct_id\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n" +
                    "WHERE `mainproduct` = ? AND `category` LIKE ?\n" +
                    "ORDER BY `product_name`;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                ps.setString(2, ct+"%");
                rs = ps.executeQuery();
                while (rs.next()) list.add(rs.getString("product_name"));
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        return list;
    }     
    
    /**
     * Groups product names under their main product, using the rows returned by `show_products`
     * with `%` as its one argument. If no connection is available, the map is returned empty.
     */
    public static Map<String, List<String>> getProductByMainproductMap() {
        Map<String, List<String>> productMap = new HashMap<>();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) return productMap;
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("show_products",1));
            cs.setString(1, "%");
            rs = cs.executeQuery();
            while (rs.next()) {
                String mainproduct = rs.getString("mainproduct");
                String product_name = rs.getString("product_name");
                // `computeIfAbsent` creates a list the first time a main product appears. Names
                // within a list keep the procedure's row order, but the order of the map's keys is
                // not fixed.
                productMap.computeIfAbsent(mainproduct, k -> new ArrayList<>()).add(product_name);
            }      
            rs.close();
            con.close();
        } catch (SQLException ex) {  
            JewelTalkUtils.findErrorThenShowException(ex); 
        }
        return productMap;
    } 
    
    /**
     * Looks up one product by exact main product and name. Because every join is an inner join, a
     * product with no matching purity, counter, model or HSN row returns nothing.
     */
    public static ObservableList<GetProductInfo> productDefaultPurityCounterModelWmc(String mp, String product) {
        ObservableList<GetProductInfo> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        String q = "SELECT * FROM `"+db+"`.`tb_product`   pr\n" +
                    "INNER JOIN `"+db+"`.`tb_mainproduct`   mp ON mp.`id` = pr.`tb_mainproduct_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_purity`        pu ON pu.`id` = pr.`tb_purity_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_counter`       cn ON cn.`id` = pr.`tb_counter_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_model`         md ON md.`id` = pr.`tb_model_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_hsn_code`      hs ON hs.`id` = pr.`tb_hsn_code_id`\n" +
                    "WHERE `mainproduct` = ? AND `product_name` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                ps.setString(2, product);
                rs = ps.executeQuery();
                while (rs.next()) {
                    // Several joined tables have an `id` column, so the label `pr.id` is used to
                    // read the product's own id.
                    GetProductInfo sp = new GetProductInfo(rs.getInt("pr.id"), rs.getInt("w_at_gwt"), rs.getInt("mc_at_gwt"),                                                                                                          
                            rs.getString("purity"), rs.getString("model"), rs.getString("counter"),                                                            
                            rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), 
                            rs.getDouble("price"), rs.getDouble("discount"), rs.getDouble("gst"), rs.getString("product_code"), rs.getString("hsn_code"));
                    list.add(sp);
                } 
            }            
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex);}
        return list;
    }
    
    public static ObservableList<GetProductInfo> productTagPurityCounterModelWmc(String mp, String product, String tagno) {
        ObservableList<GetProductInfo> list = FXCollections.observableArrayList();
        String db = JewelTalkUtils.dbName();
        // Joins through the stock row's own foreign keys, so purity, counter, model and HSN code
        // are those recorded for the tag, not the product's defaults. `tb_stock_data` has no
        // schema prefix, so it is read from the connection's current database.
        String q = "SELECT * FROM `tb_stock_data` st\n" +
                    "INNER JOIN `"+db+"`.`tb_product`       pr ON pr.`id` = st.`tb_product_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_mainproduct`   mp ON mp.`id` = st.`tb_mainproduct_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_purity`        pu ON pu.`id` = st.`tb_purity_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_counter`       cn ON cn.`id` = st.`tb_counter_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_model`         md ON md.`id` = st.`tb_model_id`\n" +
                    "INNER JOIN `"+db+"`.`tb_hsn_code`      hs ON hs.`id` = st.`tb_hsn_code_id`\n" +
                    "WHERE `mainproduct` = ? AND `product_name` = ? AND `tag_id` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                ps.setString(2, product);
                ps.setString(3, tagno);
                rs = ps.executeQuery();
                while (rs.next()) {
                    // An unqualified `id` returns the first matching column, which is the `st`
                    // stock row's id because `st` comes first in `SELECT *`.
                    GetProductInfo sp = new GetProductInfo(rs.getInt("id"), rs.getInt("w_at_gwt"), rs.getInt("mc_at_gwt"), 
                            rs.getString("purity"), rs.getString("model"), rs.getString("counter"),                                                            
                            rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), 
                            rs.getDouble("price"), rs.getDouble("discount"), rs.getDouble("gst"), rs.getString("product_code"), rs.getString("hsn_code"));
                    list.add(sp);
                } 
            }            
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) { JewelTalkUtils.findErrorThenShowException(ex);}
        return list;
    }    
    
    public static ObservableList<String> productDaoCheckSearchable(ComboBox<String> cob, String mp, String ct, String pr, boolean all) {
        ObservableList<String> list = FXCollections.observableArrayList();
        String product = "";        
        String productParam;
        String product_all = "";
        String db = JewelTalkUtils.dbName();
        // An empty `pr` becomes `LIKE '%'`, which matches every name; any other value must equal
        // the product name exactly.
        if(pr.isEmpty()) { product = "LIKE ?"; productParam = pr+"%"; }
        else { product = "= ?"; productParam = pr; }
        // With `all` false, a product is listed only if it has no `tb_wastages` row and its five
        // values add up to 0. For example, all five at 0 passes, while an `mcpg` of 12.5 excludes
        // it.
        if(all) {
            product_all = "WHERE `mainproduct` = ? AND `category` LIKE ? AND `product_name` "+product;
        } else {
            product_all = "WHERE NOT EXISTS (SELECT 1 FROM `"+db+"`.tb_wastages wst WHERE pr.`id` = wst.`tb_product_id`)\n" +
                          "AND `mainproduct` = ? AND `category` LIKE ? AND `product_name` "+product+" AND (`w_per`+`dir_w`+`mcpg`+`dir_mc`+`pc`) = 0;";
        }       
        String q =  "SELECT * FROM `"+db+"`.`tb_product` pr\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_mainproduct`) mp ON mp.`id` = pr.`tb_mainproduct_id`\n" +
                    "INNER JOIN(SELECT * FROM `"+db+"`.`tb_category`) ct ON ct.`id` = pr.`tb_category_id`\n" +
                    product_all;   

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, mp);
                ps.setString(2, ct+"%");
                // Both branches use the same three placeholders in the same order, so this binding
                // is valid whichever text was built above.
                ps.setString(3, productParam);
                rs = ps.executeQuery();
                while (rs.next()) list.add(rs.getString("product_name"));
            }
            JewelTalkUtils.closeQuietly(rs, con);
            cob.setItems(list);
        } catch (SQLException ex) {  JewelTalkUtils.findErrorThenShowException(ex); }   
        return list;
    }
   
    /**
     * Asks `soft_show_product` for main products matching by prefix and product names matching
     * anywhere: for example, `"ring"` is sent as `"%ring%"`. The rows read come from the
     * `executeQuery` call.
     */
    public static ObservableList<Product> getProductList(String mainproduct, String product_name) {
        ctList = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con == null) return ctList;
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_show_product",2));
            cs.setString(1, mainproduct+"%");
            cs.setString(2, "%"+product_name+"%");
            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                Product sp = new Product(rs.getInt("id"), rs.getString("mainproduct"), rs.getString("category"), rs.getString("product_code"), 
                        rs.getString("product_name"),rs.getInt("pc"), rs.getDouble("w_per"), rs.getDouble("dir_w"), rs.getDouble("mcpg"), rs.getDouble("dir_mc"), 
                        rs.getDouble("price"), rs.getDouble("discount"), rs.getString("purity"), rs.getString("model"),
                        rs.getString("counter"), rs.getString("hsn_code"), rs.getInt("w_at_gwt"), rs.getInt("mc_at_gwt"));
                ctList.add(sp);
            }
            rs.close();
            cs.close();
            con.close();
        } catch (SQLException  ex) { JewelTalkUtils.findErrorThenShowException(ex); }
        return ctList;
    }
  
    // CRUD of Product    
    
    public static int cudProductDao(int key, int id, String product_code, String product_name, int pc, double w_per, double dir_w, double mcpg, double dir_mc,                              
                                    double price, double discount, String mainproduct, String category, String purity, String model, String counter,
                                    String hsn_code, int w_at_gwt, int mc_at_gwt) {        
        try {
            String status;
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_product",21));             
            cs.setInt(1,key);
            cs.setInt(2, id);
            cs.setString(3, product_code);
            cs.setString(4, product_name);
            cs.setInt(5, pc);
            cs.setDouble(6, w_per);
            cs.setDouble(7, dir_w);
            cs.setDouble(8, mcpg);
            cs.setDouble(9, dir_mc);
            cs.setDouble(10, price);
            cs.setDouble(11, discount);
            cs.setString(12, mainproduct);
            cs.setString(13, category);
            cs.setString(14, purity);
            cs.setString(15, model);
            cs.setString(16, counter);
            cs.setString(17, hsn_code);
            cs.setInt(18, w_at_gwt);            
            cs.setInt(19, mc_at_gwt);
            cs.registerOutParameter(20, Types.INTEGER);
            cs.registerOutParameter(21, Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(20);
            status = cs.getString(21);
            cs.close();
            con.close();
            // The alert text is the product name followed directly by the status, with no
            // separator. A status containing neither `Successful` nor `Already` shows no alert.
            if(status.contains("Successful"))
                MakeAlert.information(product_name+status);                
            else if(status.contains("Already"))
                MakeAlert.error(product_name+status); 
        } catch (SQLException internal) { JewelTalkUtils.findErrorThenShowException(internal); }   
        return id;
    }    
}
