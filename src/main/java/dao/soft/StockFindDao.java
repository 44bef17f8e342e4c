/*
 * Fills the stock search table from StockDao.getStockFindList and binds its columns, sums the
 * shown rows into a one-row totals table, and copies a tag's main product, product and purity into
 * combo boxes. calculateStockFindData reads pcs, gwt and nwt back out of the displayed cells by
 * column positions 5, 6 and 7. Those positions match these values only while the table's columns
 * stand in the order that addOrderProductTable's column parameters list them.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;

import pojo.soft.StockFind;
import pojo.soft.TagLabel;

public class StockFindDao {

	private static ResultSet rs;
    private static PreparedStatement ps;
    private static CallableStatement cs;
    private static Connection con;

    
    /**
     * Each column is bound by PropertyValueFactory to the StockFind property of the given name, so
     * a name that matches no getter leaves that column blank rather than failing.
     */
    public static void addOrderProductTable(String mp, String ct, String pr,
			String pu, double from_wt, double to_wt, TableView tbl_stock,
			TableColumn col_tag_id, TableColumn col_dealer,
			TableColumn col_mainproduct, TableColumn col_product_name,
			TableColumn col_purity, TableColumn col_pcs, 
			TableColumn col_gwt, TableColumn col_nwt, TableColumn col_rate, 
			TableColumn col_amount) {
		tbl_stock.setItems(StockDao.getStockFindList(mp, ct, pr, pu, from_wt, to_wt));
		col_tag_id.setCellValueFactory(new PropertyValueFactory("tag_id"));
		col_dealer.setCellValueFactory(new PropertyValueFactory("dealer"));
		col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
		col_product_name.setCellValueFactory(new PropertyValueFactory("product_name"));
		col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
		col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
		col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
		col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
		col_rate.setCellValueFactory(new PropertyValueFactory("rate"));
		col_amount.setCellValueFactory(new PropertyValueFactory("amount"));
	}
    
    /**
     * A cell whose value is null makes toString throw NullPointerException, which the caller
     * catches.
     */
    private static String getValueAt(TableView<StockFind> table, int column, int row) {
        
        return (table.getColumns()
                .get(column)
                .getCellObservableValue(row)
                .getValue().toString());
    }
    
    /**
     * For two rows with pcs 2 and 3, gwt 4.5 and 1.25, and nwt 4.0 and 1.0, the totals row gets
     * qty 2, pcs 5, and Support.weightDouble of 5.75 and 5.0.
     */
    public static void calculateStockFindData(TableView tbl_table, TableView tbl_totals,
    		TableColumn col_qty,TableColumn col_pcs,TableColumn col_gwt,TableColumn col_nwt) {
    	int qty = tbl_table.getItems().size();
        int tot_pcs = 0, pcs;
        double tot_gwt = 0, tot_nwt = 0, gwt,nwt;
        try {
        	// With no rows, the totals table is left as it was rather than cleared.
        	if (qty != 0) {
        		for (int row = 0; row < qty; row++) {
        			pcs = Integer.valueOf(getValueAt(tbl_table, 5, row));
        			gwt = Double.valueOf(getValueAt(tbl_table, 6, row));
        			nwt = Double.valueOf(getValueAt(tbl_table, 7, row));
        			tot_pcs = tot_pcs + pcs;
					tot_gwt = tot_gwt + gwt;
					tot_nwt = tot_nwt + nwt;
        		}
        		StockFind ob = new StockFind(qty, tot_pcs, 
        				Support.weightDouble(tot_gwt), Support.weightDouble(tot_nwt));
        		ObservableList<StockFind> list = FXCollections.observableArrayList();
        		list.add(ob);
        		tbl_totals.setItems(list);
        		col_qty.setCellValueFactory(new PropertyValueFactory("qty"));
        		col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
        		col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        		col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
        	}
        } catch(NullPointerException | NumberFormatException ex){
        	JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
    
    public static void findTagProperties(TextField tagno,ComboBox cob_mainproduct,
			ComboBox cob_category, ComboBox cob_product, ComboBox cob_purity) {
    	// Only labels with nwt of zero or more fill the boxes; cob_category is cleared in the
    	// other branch but never set here. With several labels, the last one decides what the
    	// boxes show, and no labels leaves them unchanged.
    	ObservableList<TagLabel> list = StockDao.getTagsData(tagno, 0.0);
    	for(TagLabel t : list){
			if(t.getNwt() >=0) {
				cob_mainproduct.setValue(t.getMainproduct());
				cob_product.setValue(t.getProduct());
				cob_purity.setValue(t.getPurity());
			} else {
				cob_mainproduct.setValue("");
				cob_category.setValue("");
				cob_product.setValue("");
				cob_purity.setValue("");
			}
		}
    }			
    
}
