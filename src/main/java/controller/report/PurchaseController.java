/*
 * Runs a report screen with a purchase bill table and a ledger table, each with its own date
 * pickers and a one-row totals table beneath. initialize hands the header and panes to
 * Get.openFxBasicNeeds, then clearAll gives every picker DateBlocker.LOCAL_DATE() and empties all
 * four tables. On the purchase side, loadRecords converts the picked dates, binds columns to
 * PurchaseBill properties and calls loadTotals, which sums tbl_purchase's current rows by column
 * position into one PurchaseBill. On the ledger side, a button or key handler calls
 * loadLedgerRecords, which fetches rows from PurchaseDao.ledgerDataHistory and calls
 * loadLedgerTotals to split sums into purchase, sale and balance. Both loads write the shared
 * from_date and to_date fields.
 */
package controller.report;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.Support;

import dao.Get;
import dao.soft.PurchaseDao;

import java.net.URL;
import java.sql.Date;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

import pojo.report.LedgerPojo;
import pojo.soft.PurchaseBill;

public class PurchaseController implements Initializable 
{			
	/**
	 * The root pane and the header pane below are passed to Get.openFxBasicNeeds in initialize.
	 */
	@FXML private AnchorPane ap_root_pane;	
	
	@FXML private AnchorPane ap_head_pane;		
	
	// this label shows the text name of the header
	@FXML private Label lb_head_text;	
	
	/**
	 * Of these, btn_data, btn_refresh and btn_exit are handed to Get.openFxBasicNeeds in
	 * initialize.
	 */
	@FXML private JFXButton btn_refresh,btn_data,btn_print,btn_exit;
	
	@FXML private JFXButton btn_data_ledger_tab,btn_print1;
	
	@FXML private CheckBox cb_date_range,cb_date_range_ledger_tab;
	
	/**
	 * The purchase range pickers read by loadRecords; the ledger pair below is read by
	 * loadLedgerRecords, and clearAll sets all four.
	 */
	@FXML private DatePicker dp_from_date,dp_to_date;
	@FXML private DatePicker dp_from_date_ledger_tab,dp_to_date_ledger_tab;
	
	/**
	 * loadTotals reads these columns by their position in tbl_purchase.getColumns(), not through
	 * the fields, so their layout order decides what is summed.
	 */
	@FXML private TableView<PurchaseBill> tbl_purchase;
	@FXML private TableColumn<PurchaseBill, String> col_fn_year,col_trans_date,col_billno,col_dealer,col_name,col_gst,col_remarks;
	@FXML private TableColumn<PurchaseBill, String> col_pcs,col_gwt,col_swt,col_dia,col_nwt,col_gold_fwt,col_silver_fwt,col_plt_fwt,col_rate;
	@FXML private TableColumn<PurchaseBill, String> col_mc_amount,col_st_amount,col_amount,col_round_off,col_net_amount,col_gst_amount,col_igst_amount,col_gross_amount;
	
	/**
	 * Holds the single totals row that loadTotals builds.
	 */
	@FXML private TableView<PurchaseBill> tbl_totals;
	@FXML private TableColumn<PurchaseBill, String> col_pcs1,col_gwt1,col_swt1,col_nwt1,col_gold_fwt1,col_silver_fwt1,col_plt_fwt1;
	@FXML private TableColumn<PurchaseBill, String> col_mc_amount1,col_st_amount1,col_amount1,col_round_off1,col_net_amount1,col_gst_amount1,col_igst_amount1,col_gross_amount1;
	
	
	/**
	 * Written by both loadRecords and loadLedgerRecords, so they hold the range of whichever
	 * section loaded last; loadLedgerRecords passes them on to PurchaseDao.ledgerDataHistory.
	 */
	private Date from_date,to_date;
	
		/**
		 * Rows come from PurchaseDao.ledgerDataHistory; loadLedgerTotals reads them back by column
		 * position.
		 */
		@FXML private TableView<LedgerPojo> tbl_ledger;
		@FXML private TableColumn<LedgerPojo, String> col_a,col_type,col_trans_date_ledger,col_dealer_ledger,col_remarks_ledger;
		@FXML private TableColumn<LedgerPojo, String> col_gold_wt_ledger,col_silver_wt_ledger,col_plt_wt_ledger,col_gst_ledger,col_amount_ledger;
		
		/**
		 * Holds one LedgerPojo carrying purchase sums, sale sums and their differences.
		 */
		@FXML private TableView<LedgerPojo> tbl_ledger_totals;
		@FXML private TableColumn<LedgerPojo, String> col_pur_gold_wt_tot,col_pur_silver_wt_tot,col_pur_gst_tot,col_pur_amount_tot;
		@FXML private TableColumn<LedgerPojo, String> col_sale_gold_wt_tot,col_sale_silver_wt_tot,col_sale_gst_tot,col_sale_amount_tot;
		@FXML private TableColumn<LedgerPojo, String> col_bal_gold_wt,col_bal_silver_wt,col_bal_gst,col_bal_amount;
											
	/**
	 * Runs once after FXML injection: passes the panes, three buttons, label and the "Purchase
	 * Reports" title to Get.openFxBasicNeeds, then clearAll gives every picker a date so a later
	 * load has values to convert.
	 */
	@Override
    public void initialize(URL url, ResourceBundle rb) 
	{
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_data, btn_refresh, btn_exit, lb_head_text, "Purchase Reports", 0);
		
		clearAll();	
		
	}

	
	/**
	 * Resets the whole screen through clearAll, the same reset initialize performs.
	 */
	@FXML private void onClear(ActionEvent event) 
	{
		clearAll();
	}
	
	
	/**
	 * Rebinds the purchase columns and recomputes the purchase totals.
	 */
	@FXML private void onActionLoad(ActionEvent event) 
	{
		loadRecords();
	}

	@FXML private void onActionPrint(ActionEvent event) {
		
	}

	
										/**
										 * Converts the purchase range, binds every purchase
										 * column, then totals the rows tbl_purchase already holds;
										 * this method sets no items itself.
										 */
										private void loadRecords() 
										{
											// Each picker date becomes midnight in the system
											// default zone and then a java.sql.Date; both pickers
											// must hold a date, since a null getValue() makes
											// atStartOfDay throw NullPointerException.
											java.util.Date date1 = java.util.Date.from(dp_from_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());	from_date = new Date(date1.getTime());
											java.util.Date date2 = java.util.Date.from(dp_to_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());		to_date = new Date(date2.getTime());
											
											// Bindings use PropertyValueFactory property names;
											// getValueAt later reads cells through these same
											// factories.
											col_fn_year.setCellValueFactory(new PropertyValueFactory<>("fn_year"));
									        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
									        col_billno.setCellValueFactory(new PropertyValueFactory<>("billno"));
									        col_dealer.setCellValueFactory(new PropertyValueFactory<>("dealer_name"));
									        col_name.setCellValueFactory(new PropertyValueFactory<>("company_name"));
									        col_gst.setCellValueFactory(new PropertyValueFactory<>("gst_number"));
									        col_remarks.setCellValueFactory(new PropertyValueFactory<>("remarks"));
									        col_pcs.setCellValueFactory(new PropertyValueFactory<>("qty"));
									        col_gwt.setCellValueFactory(new PropertyValueFactory<>("gwt"));
									        col_swt.setCellValueFactory(new PropertyValueFactory<>("swt"));
									        col_dia.setCellValueFactory(new PropertyValueFactory<>("dia"));
									        col_nwt.setCellValueFactory(new PropertyValueFactory<>("nwt"));
									        col_gold_fwt.setCellValueFactory(new PropertyValueFactory<>("gold_fwt"));
									        col_silver_fwt.setCellValueFactory(new PropertyValueFactory<>("silver_fwt"));
									        col_plt_fwt.setCellValueFactory(new PropertyValueFactory<>("platinum_fwt"));
									        col_rate.setCellValueFactory(new PropertyValueFactory<>("rate"));
									        col_mc_amount.setCellValueFactory(new PropertyValueFactory<>("mc_amount"));
									        col_st_amount.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
									        col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
									        col_round_off.setCellValueFactory(new PropertyValueFactory<>("round_off"));
									        // Column names and properties cross here:
									        // col_net_amount shows tax_amount, while
									        // col_gross_amount shows net_amount.
									        col_net_amount.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));		
									        col_gst_amount.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
									        col_igst_amount.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
									        col_gross_amount.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
									        									        
									        // Called after the bindings because
									        // getCellObservableValue goes through each column's
									        // cell value factory; a column with no factory would
									        // give null and fail in getValueAt.
									        loadTotals();
										}
										
													
									/**
									 * Reads one cell as text by asking the top-level column at
									 * that index for its observable value at the row; a missing
									 * factory or a null property value ends in a
									 * NullPointerException at getValue or toString.
									 */
									private static String getValueAt(TableView<PurchaseBill> table, int column, int row)
				    				    {
										    return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
									    }
													
													
					            	/**
					            	 * Sums each numeric purchase column over all rows, builds one
					            	 * PurchaseBill from the totals, puts it in tbl_totals and
					            	 * binds the totals columns.
					            	 */
					            	private void loadTotals() 
					            	{
					            		ObservableList<PurchaseBill> list = FXCollections.observableArrayList();
					            		
					            		int tot_pcs = 0;
					            		double tot_gwt=0.000,tot_swt=0.000,tot_nwt=0.000,tot_gold_fwt=0.000,tot_silver_fwt=0.000,tot_platinum_fwt=0.000,tot_mc_amount=0.00,tot_st_amount=0.00,tot_amount=0.00,tot_round_off=0.00,tot_net_amount=0.00,tot_gst_amount=0.00,tot_igst_amount=0.00,tot_tot_amount=0.00;
					            		
						            	// With no rows the block is skipped and tbl_totals keeps
						            	// whatever it showed before; only the column bindings
						            	// below are refreshed.
						            	int rows = tbl_purchase.getItems().size();
						            		
						            	if(rows != 0) // if not empty
						     	 		{
						            		for(int row=0;row<rows;row++)
						            		{
						            			// With the columns in field declaration order, index
						            			// 7 is col_pcs and 23 is col_gross_amount, while 10
						            			// (col_dia) and 15 (col_rate) are left out;
						            			// Integer.valueOf throws NumberFormatException if
						            			// the qty text is not a whole number.
						            			int pcs = Integer.valueOf(getValueAt(tbl_purchase, 7,row));		
						            			double gwt = Double.valueOf(getValueAt(tbl_purchase, 8,row));				    		
							            		double swt = Double.valueOf(getValueAt(tbl_purchase, 9,row));		            		
							   		        	double  nwt = Double.valueOf(getValueAt(tbl_purchase, 11,row));				    			
							   		        	double gold_fwt = Double.valueOf(getValueAt(tbl_purchase, 12,row));	
							   		        	double silver_fwt = Double.valueOf(getValueAt(tbl_purchase, 13,row));
							   		        	double platinum_fwt = Double.valueOf(getValueAt(tbl_purchase, 14,row));
							   		        	double mc_amount = Double.valueOf(getValueAt(tbl_purchase, 16,row));
							   		        	double st_amount = Double.valueOf(getValueAt(tbl_purchase, 17,row));	
							   		        	double amount = Double.valueOf(getValueAt(tbl_purchase, 18,row));
							   		        	double round_off = Double.valueOf(getValueAt(tbl_purchase, 19,row));	
							   		        	double tax_amount = Double.valueOf(getValueAt(tbl_purchase, 20,row));
							   		        	double gst_amount = Double.valueOf(getValueAt(tbl_purchase, 21,row));		 
							   		        	double igst_amount = Double.valueOf(getValueAt(tbl_purchase, 22,row));		   		        	
							   		        	double net_amount = Double.valueOf(getValueAt(tbl_purchase, 23,row));		
							   		        	
							   		        	// Example: two rows with qty 3 and 2 and gwt 10.5
							   		        	// and 4.25 give tot_pcs 5 and tot_gwt 14.75;
							   		        	// tot_net_amount gathers the tax_amount column and
							   		        	// tot_tot_amount the net_amount column.
							   		        	tot_pcs += pcs; tot_gwt += gwt; tot_swt += swt; tot_nwt += nwt; 
							   		        	tot_gold_fwt += gold_fwt; tot_silver_fwt += silver_fwt; tot_platinum_fwt += platinum_fwt; 
							   		        	tot_mc_amount += mc_amount; tot_st_amount += st_amount; tot_amount += amount; tot_round_off += round_off;
							   		        	tot_net_amount += tax_amount; tot_gst_amount += gst_amount; tot_igst_amount += igst_amount; tot_tot_amount += net_amount;
						            		}
				   		        	
				   		        	
							   		        	// Weight totals go through Support.weightDouble and
							   		        	// money totals through Support.amountDouble; the
							   		        	// literal 0.0 arguments fill constructor positions
							   		        	// that get no total here.
							   		        	PurchaseBill bill = new PurchaseBill(tot_pcs, 
								   		        									Support.weightDouble(tot_gwt), Support.weightDouble(tot_swt), 0.0, Support.weightDouble(tot_nwt),
								   		        									Support.weightDouble(tot_gold_fwt), Support.weightDouble(tot_silver_fwt), Support.weightDouble(tot_platinum_fwt),
								   		        									0.0, Support.amountDouble(tot_mc_amount), Support.amountDouble(tot_st_amount), 0.0,
								   		        									Support.amountDouble(tot_amount), Support.amountDouble(tot_round_off), Support.amountDouble(tot_net_amount),
								   		        									0.0, Support.amountDouble(tot_gst_amount), Support.amountDouble(tot_igst_amount), Support.amountDouble(tot_tot_amount)    );
					            		
							   		        	list.add(bill);
					            		
							   		        	// A fresh one-element list replaces the items, so
							   		        	// repeated loads never stack totals rows.
							   		        	tbl_totals.setItems(list);
						     	 		}
					            		
					            		
						            	// The totals columns reuse the purchase property names,
						            	// including tax_amount under col_net_amount1 and
						            	// net_amount under col_gross_amount1, and are bound on
						            	// every call even when rows is zero.
						            	col_pcs1.setCellValueFactory(new PropertyValueFactory<>("qty"));
							        	col_gwt1.setCellValueFactory(new PropertyValueFactory<>("gwt"));
							        	col_swt1.setCellValueFactory(new PropertyValueFactory<>("swt"));
							        	col_nwt1.setCellValueFactory(new PropertyValueFactory<>("nwt"));
							        	col_gold_fwt1.setCellValueFactory(new PropertyValueFactory<>("gold_fwt"));
							            col_silver_fwt1.setCellValueFactory(new PropertyValueFactory<>("silver_fwt"));
							            col_plt_fwt1.setCellValueFactory(new PropertyValueFactory<>("platinum_fwt"));
							            col_mc_amount1.setCellValueFactory(new PropertyValueFactory<>("mc_amount"));
							            col_st_amount1.setCellValueFactory(new PropertyValueFactory<>("st_amount"));
							            col_amount1.setCellValueFactory(new PropertyValueFactory<>("amount"));
							            col_round_off1.setCellValueFactory(new PropertyValueFactory<>("round_off"));
							            col_net_amount1.setCellValueFactory(new PropertyValueFactory<>("tax_amount"));
							            col_gst_amount1.setCellValueFactory(new PropertyValueFactory<>("gst_amount"));
							            col_igst_amount1.setCellValueFactory(new PropertyValueFactory<>("igst_amount"));
							            col_gross_amount1.setCellValueFactory(new PropertyValueFactory<>("net_amount"));
						    }
	


			/**
			 * Same cell read as getValueAt, typed for the LedgerPojo rows of tbl_ledger.
			 */
			private static String getValueAt1(TableView<LedgerPojo> table, int column, int row)
		    {
			    return table.getColumns().get(column).getCellObservableValue(row).getValue().toString();
		    }
			
									/**
									 * sid goes straight to PurchaseDao.ledgerDataHistory; the load
									 * button and ENTER pass false, while SLASH and F10 pass true.
									 */
									private void loadLedgerRecords(boolean sid) 
									{
										// Converted the same way as in loadRecords, so empty
										// ledger pickers throw NullPointerException; the results
										// overwrite the shared from_date and to_date.
										java.util.Date date1 = java.util.Date.from(dp_from_date_ledger_tab.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());	from_date = new Date(date1.getTime());
										java.util.Date date2 = java.util.Date.from(dp_to_date_ledger_tab.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());		to_date = new Date(date2.getTime());
										
										// Items are set before the bindings, and loadLedgerTotals
										// runs after both, so its reads go through these
										// factories.
										tbl_ledger.setItems(PurchaseDao.ledgerDataHistory(sid, from_date, to_date));
										
										col_a.setCellValueFactory(new PropertyValueFactory<>("a"));
								        col_type.setCellValueFactory(new PropertyValueFactory<>("type"));
								        col_trans_date_ledger.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
								        col_remarks_ledger.setCellValueFactory(new PropertyValueFactory<>("remarks"));
								        col_gold_wt_ledger.setCellValueFactory(new PropertyValueFactory<>("pur_gold_wt"));
								        col_silver_wt_ledger.setCellValueFactory(new PropertyValueFactory<>("pur_silver_wt"));
								        col_plt_wt_ledger.setCellValueFactory(new PropertyValueFactory<>("pur_platinum_wt"));
								        col_gst_ledger.setCellValueFactory(new PropertyValueFactory<>("pur_gst"));
								        col_amount_ledger.setCellValueFactory(new PropertyValueFactory<>("pur_amount")); 
								        
								        loadLedgerTotals();
									}
										
									/**
									 * Splits the ledger rows into purchase and sale sums by the a
									 * column, takes their differences as balances, and shows all
									 * fifteen values in one LedgerPojo row.
									 */
									private void loadLedgerTotals() 
									{
										ObservableList<LedgerPojo> list = FXCollections.observableArrayList();
			            		
							    		double pur_gold_wt=0.000,pur_silver_wt=0.000,pur_platinum_wt=0.000,pur_gst=0.00,pur_amount=0.00;
							    		double sal_gold_wt=0.000,sal_silver_wt=0.000,sal_platinum_wt=0.000,sal_gst=0.00,sal_amount=0.00;
							    		double bal_gold_wt=0.000,bal_silver_wt=0.000,bal_platinum_wt=0.000,bal_gst=0.00,bal_amount=0.00;
										
				            		
				            			// An empty ledger clears tbl_ledger_totals.
				            			int rows = tbl_ledger.getItems().size();
				            		
							            if(rows != 0) // if rows not empty
							     	 	{
							            	for(int row=0;row<rows;row++)
							            	{
							            		// Positions 0 and 5 to 9 of tbl_ledger.getColumns()
							            		// are read; in field declaration order these are
							            		// col_a and col_gold_wt_ledger through
							            		// col_amount_ledger, and a must parse as an integer
							            		// or Integer.valueOf throws.
							            		int a = Integer.valueOf(getValueAt1(tbl_ledger, 0,row));	    		
								            	double gold_fwt = Double.valueOf(getValueAt1(tbl_ledger, 5,row));		            		
									            double silver_fwt = Double.valueOf(getValueAt1(tbl_ledger, 6,row));
									            double platinum_fwt = Double.valueOf(getValueAt1(tbl_ledger, 7,row));		   		        	
									   		    double gst_amount = Double.valueOf(getValueAt1(tbl_ledger, 8,row));		
									   		    double net_amount = Double.valueOf(getValueAt1(tbl_ledger, 9,row));			
								   		        	
								   		    	// A row whose a equals 1 adds to the purchase sums;
								   		    	// any other value, including 0 or 2, adds to the
								   		    	// sale sums.
								   		    	if(a == 1) { pur_gold_wt += gold_fwt; pur_silver_wt += silver_fwt; pur_platinum_wt += platinum_fwt; pur_gst += gst_amount; pur_amount += net_amount; }	
								   		    	else { sal_gold_wt += gold_fwt; sal_silver_wt += silver_fwt; sal_platinum_wt += platinum_fwt; sal_gst += gst_amount; sal_amount += net_amount; }
							            	}
							            	
							            	// Example: purchase gold 12.5 and sale gold 4.0 give
							            	// 8.5 before Support.weightDouble; only the balances
							            	// pass through Support, while the purchase and sale
							            	// sums enter the LedgerPojo as accumulated.
							            	bal_gold_wt = Support.weightDouble(pur_gold_wt - sal_gold_wt);
							            	bal_silver_wt = Support.weightDouble(pur_silver_wt - sal_silver_wt);
							            	bal_platinum_wt = Support.weightDouble(pur_platinum_wt - sal_platinum_wt);
							            	bal_gst = Support.amountDouble(pur_gst - sal_gst);
							            	bal_amount = Support.amountDouble(pur_amount - sal_amount);
							            	

										   	        	LedgerPojo bill = new LedgerPojo(
										   	        								pur_gold_wt, pur_silver_wt, pur_platinum_wt, pur_gst, pur_amount,
										   	        								sal_gold_wt, sal_silver_wt, sal_platinum_wt, sal_gst, sal_amount,
										   	        								bal_gold_wt, bal_silver_wt, bal_platinum_wt, bal_gst, bal_amount    );
										            		
										   	        		list.add(bill);
					            		
										   	        		// A fresh one-element list replaces the items, so
										   	        		// each load shows exactly one totals row.
										   	        		tbl_ledger_totals.setItems(list);
					            	
							     	 	}
							            else tbl_ledger_totals.setItems(list);
							            // Bound on every call, including the empty case, to the
							            // pur_, sal_ and bal_ properties of the LedgerPojo built
							            // above.
							            col_pur_gold_wt_tot.setCellValueFactory(new PropertyValueFactory<>("pur_gold_wt"));
								        col_pur_silver_wt_tot.setCellValueFactory(new PropertyValueFactory<>("pur_silver_wt"));
								        col_pur_gst_tot.setCellValueFactory(new PropertyValueFactory<>("pur_gst"));
								        col_pur_amount_tot.setCellValueFactory(new PropertyValueFactory<>("pur_amount"));
								        col_sale_gold_wt_tot.setCellValueFactory(new PropertyValueFactory<>("sal_gold_wt"));
								        col_sale_silver_wt_tot.setCellValueFactory(new PropertyValueFactory<>("sal_silver_wt"));
								        col_sale_gst_tot.setCellValueFactory(new PropertyValueFactory<>("sal_gst"));
								        col_sale_amount_tot.setCellValueFactory(new PropertyValueFactory<>("sal_amount"));
								        col_bal_gold_wt.setCellValueFactory(new PropertyValueFactory<>("bal_gold_wt"));
								        col_bal_silver_wt.setCellValueFactory(new PropertyValueFactory<>("bal_silver_wt"));
								        col_bal_gst.setCellValueFactory(new PropertyValueFactory<>("bal_gst"));
								        col_bal_amount.setCellValueFactory(new PropertyValueFactory<>("bal_amount")); 
																				    				
									}
												
											
												/**
												 * Called by initialize and onClear; it resets only
												 * the pickers and tables, leaving from_date and
												 * to_date at their last loaded values.
												 */
												private void clearAll() 
												{
													// Every picker gets DateBlocker.LOCAL_DATE(), so
													// both ranges start as a single-day span and the
													// loads have non-null dates to convert.
													dp_from_date.setValue(DateBlocker.LOCAL_DATE());
													dp_to_date.setValue(DateBlocker.LOCAL_DATE());
													dp_from_date_ledger_tab.setValue(DateBlocker.LOCAL_DATE());
													dp_to_date_ledger_tab.setValue(DateBlocker.LOCAL_DATE());
													
													// Each clear empties the list the table currently
													// holds in place rather than giving it a new list.
													tbl_purchase.getItems().clear();
													tbl_totals.getItems().clear();
													tbl_ledger.getItems().clear();
													tbl_ledger_totals.getItems().clear();
												}


									/**
									 * The load button always passes false for sid.
									 */
									@FXML private void onActionLoadLedgerTab(ActionEvent event) 
									{
										loadLedgerRecords(false);
									}
									
									
									/**
									 * ENTER loads with sid false; SLASH or F10 loads with sid
									 * true; any other key does nothing.
									 */
									@FXML private void onKeyLoadLedgerTab(KeyEvent event) 
									{
										if(event.getCode() == KeyCode.ENTER)
										{
											loadLedgerRecords(false);
										}
										else
										{
											if(event.getCode() == KeyCode.SLASH) 
											{
												loadLedgerRecords(true);
											}
											else
											{
												if(event.getCode() == KeyCode.F10) 
												{
													loadLedgerRecords(true);
												}
											}
										}
										
									}
}
