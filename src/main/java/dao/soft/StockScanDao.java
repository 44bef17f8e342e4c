/*
 * Backs a stock-scan screen by checking whether a tag is already in the scan table and marking one
 * tag scanned or unscanned, or unmarking every tag, through stored procedures. It also loads the
 * scanned and unscanned lists under four prefix filters and totals a loaded table. Each database
 * method opens its own connection, keeps it and the callable statement in static fields reassigned
 * by every call, and passes rs, cs and con to closeQuietly in a finally block. On SQLException the
 * error goes to findErrorThenShowException, and the method returns 0 for the status calls or the
 * rows read so far for the lists.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import pojo.soft.StockScan;
import pojo.soft.StockScanTotal;

public class StockScanDao {
	
	private static ResultSet rs;
	private static PreparedStatement ps;
	private static CallableStatement cs;
	private static Connection con;
	
	/**
	 * Checks whether the entered tag number is already listed in the table.
	 */
	 public static boolean checkScanTagNumber(TableView tbl_table, TextField tagno) {
		 // The match is exact String.equals on tag_id with no trimming or case folding, so "A1 "
		 // or "a1" does not match "A1"; an empty table gives false.
		 String tag = tagno.getText();
	        ObservableList<StockScan> items = tbl_table.getItems();
	        boolean tagExists = false;
			for (StockScan ta : items) {
				if (ta.getTag_id().equals(tag)) {
					tagExists = true;
					break;
				}
			}
	        return tagExists;
	 }
	 
	 /**
	  * The tag id and JewelTalkUtils.getSystemName() go in as parameters 1 and 2, and the integer
	  * out parameter 3 is returned; with no connection the result stays 0, the same value an
	  * SQLException leaves.
	  */
	 public static int changeScanedTagStatus(String tag_id) {
	        int status = 0;
	        try {
				con = JewelTalkUtils.getDbConnection();
	            if (con != null) {
	                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures
	                		("soft_show_stock_scan_tag", 3));
	                cs.setString(1, tag_id);
	                cs.setString(2, JewelTalkUtils.getSystemName());
	                cs.registerOutParameter(3, Types.INTEGER);
	                cs.executeUpdate();
	                status = cs.getInt(3);
	            }
	        } catch (SQLException ex) {
	        	JewelTalkUtils.findErrorThenShowException(ex);
	        } finally {
	        	JewelTalkUtils.closeQuietly(rs, cs, con);
	        }
	        return status;
	  }
	 
	 /**
	  * Follows the same pattern as changeScanedTagStatus but without the system name, so the
	  * integer comes back in parameter 2.
	  */
	 public static int changeUnScanedTagStatus(String tag_id) {
	        int status = 0;
	        try {
				con = JewelTalkUtils.getDbConnection();
	            if (con != null) {
	                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures
	                		("soft_show_stock_unscan_tag", 2));
	                cs.setString(1, tag_id);
	                cs.registerOutParameter(2, Types.INTEGER);
	                cs.executeUpdate();
	                status = cs.getInt(2);
	            }
	        } catch (SQLException ex) {
	        	JewelTalkUtils.findErrorThenShowException(ex);
	        } finally {
	        	JewelTalkUtils.closeQuietly(rs, cs, con);
	        }
	        return status;
	  }
	 
	 /**
	  * Takes no input; the procedure's only parameter is the integer out value that is returned.
	  */
	 public static int changeUnScanAll() {
	        int status = 0;
	        try {
				con = JewelTalkUtils.getDbConnection();
	            if (con != null) {
	                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures
	                		("soft_show_stock_unscan_all", 1));
	                cs.registerOutParameter(1, Types.INTEGER);
	                cs.executeUpdate();
	                status = cs.getInt(1);
	            }
	        } catch (SQLException ex) {
	        	JewelTalkUtils.findErrorThenShowException(ex);
	        } finally {
	        	JewelTalkUtils.closeQuietly(rs, cs, con);
	        }
	        return status;
	  }
	 
	 public static ObservableList<StockScan> getUnScanedTagsList(String cn, String mp, String ct, String pr) {
	        // Printed before nulls are replaced, so a missing filter shows as null here.
	        System.out.println("cn: " + cn + " mp: " + mp + " ct: " + ct + " pr: " + pr);
	        ObservableList<StockScan> list = FXCollections.observableArrayList();
	        try {
	            // Each null filter becomes "" and then gets "%" appended below, so a missing
	            // filter is sent as "%" alone and mp "Gold" is sent as "Gold%".
	            if (cn == null) {
	                cn = "";
	            }
	            if (mp == null) {
	                mp = "";
	            }
	            if (ct == null) {
	                ct = "";
	            }
	            if (pr == null) {
	                pr = "";
	            }
				con = JewelTalkUtils.getDbConnection();
	            if (con != null) {
	                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures
	                		("soft_show_stock_unscanned", 4));
	                cs.setString(1, cn + "%");
	                cs.setString(2, mp + "%");
	                cs.setString(3, ct + "%");
	                cs.setString(4, pr + "%");
	                // The call runs once through executeUpdate and again through executeQuery, and
	                // rows are read only from the second run.
	                cs.executeUpdate();
	                rs = cs.executeQuery();
	                while (rs.next()) {
	                    // Columns are read by name, with pr_rate and pr_net_amount becoming the
	                    // last two StockScan values after tag_id, product_name, pcs, gwt and nwt.
	                    StockScan sp = new StockScan(
	                    		rs.getString("tag_id"),
	                    		rs.getString("product_name"),
                                rs.getInt("pcs"),
                                rs.getDouble("gwt"),
                                rs.getDouble("nwt"),
                                rs.getDouble("pr_rate"),
                                rs.getDouble("pr_net_amount"));
	                    list.add(sp);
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
	  * Identical to getUnScanedTagsList except that it calls soft_show_stock_scanned and prints
	  * nothing.
	  */
	 public static ObservableList<StockScan> getScanedTagsList(String cn, String mp, String ct, String pr) {
	        ObservableList<StockScan> list = FXCollections.observableArrayList();
	        try {
	            if (cn == null) {
	                cn = "";
	            }
	            if (mp == null) {
	                mp = "";
	            }
	            if (ct == null) {
	                ct = "";
	            }
	            if (pr == null) {
	                pr = "";
	            }
				con = JewelTalkUtils.getDbConnection();
	            if (con != null) {
	                cs = con.prepareCall(JewelTalkUtils.callStoredProcedures
	                		("soft_show_stock_scanned", 4));
	                cs.setString(1, cn + "%");
	                cs.setString(2, mp + "%");
	                cs.setString(3, ct + "%");
	                cs.setString(4, pr + "%");
	                cs.executeUpdate();
	                rs = cs.executeQuery();
	                while (rs.next()) {
	                    StockScan sp1 = new StockScan(                    		
	                    		rs.getString("tag_id"),
	                    		rs.getString("product_name"),
	                            rs.getInt("pcs"),
	                            rs.getDouble("gwt"),
	                            rs.getDouble("nwt"),
	                            rs.getDouble("pr_rate"),
	                            rs.getDouble("pr_net_amount"));
	                    list.add(sp1);
	                }
	            }
	        } catch (SQLException ex) {
	        	JewelTalkUtils.findErrorThenShowException(ex);
	        } finally {
	        	JewelTalkUtils.closeQuietly(rs, cs, con);
	        }
	        return list;
	 }
	 
	 
	 private static String getValueAt(TableView<StockScan> table, int column, int row) {	         
	         return (table.getColumns()
	                 .get(column)
	                 .getCellObservableValue(row)
	                 .getValue().toString());
	  }
	 
	 /**
	  * Sums whatever rows the given table holds, reading pcs, gwt and nwt from column positions 2,
	  * 3 and 4. For two rows with pcs 1 and 4, gwt 2.0 and 3.5, and nwt 1.8 and 3.0, the single
	  * total row gets 5 and Support.weightDouble of 5.5 and 4.8.
	  */
	 public static ObservableList<StockScanTotal> calculateUnscanData(TableView<StockScan> tbl_table, TextField tf) {	        
		    ObservableList<StockScanTotal> list = FXCollections.observableArrayList();
	        int qty, tot_pcs = 0, pcs = 0;
	        double tot_gwt = 0, tot_nwt = 0, gwt = 0, nwt = 0;
	        try {
	            qty = tbl_table.getItems().size();
	            // The row count goes into tf before summing, so tf shows it even when a cell later
	            // fails; an empty table sets "0" and returns an empty list.
	            tf.setText(String.valueOf(qty));
	            if (qty != 0) {
	                for (int row = 0; row < qty; row++) {
	                    pcs = Integer.valueOf(getValueAt(tbl_table, 2, row));
	                    gwt = Double.valueOf(getValueAt(tbl_table, 3, row));
	                    nwt = Double.valueOf(getValueAt(tbl_table, 4, row));
	                    tot_pcs = tot_pcs + pcs;
	                    tot_gwt = tot_gwt + gwt;
	                    tot_nwt = tot_nwt + nwt;
	                }
	                StockScanTotal tags = new StockScanTotal(tot_pcs,
	                        Support.weightDouble(tot_gwt), Support.weightDouble(tot_nwt));
	                list.add(tags);
	            }
	        } catch (NullPointerException | NumberFormatException ex) {
	        	JewelTalkUtils.findErrorThenShowException(ex);
	        }
	        return list;
	 }
}
