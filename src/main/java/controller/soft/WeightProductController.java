/*
 * Builds one priced product line (tag, dealer, product, purity, weights, wastage, making charge,
 * stones, hallmark and GST) and appends it as a TagProducts to DashBoardController.static_products
 * before closing the popup. Enter-key handlers move focus from field to field, and most of them
 * call calculation(action). That method reads the text fields into shared double fields and
 * rewrites the amount, discount, taxable, GST and net fields. Entering a net amount runs the
 * pricing backwards (actions 4 to 7) to derive taxable, wastage, weight or rate. clearAll runs at
 * start and on reset, then editProduct reloads any line already waiting in static_products, and
 * DashBoardController.static_stones carries stone rows between this form and the stone popup.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.ScreenLoader;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.DealerDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.PurityDao;
import dao.soft.SalebillDao;
import dao.soft.TrayTagDao;
import dao.soft.WastageCategoryDao;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import pojo.soft.GetProductInfo;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TagTrag;
import pojo.soft.WastageCategory;

import suport.FilterComboBox;
import suport.SetWastages;

public class WeightProductController implements Initializable{
	
	@FXML
	private AnchorPane ap_root_pane;
	@FXML
	private AnchorPane ap_head_pane;
	@FXML
	private RadioButton rb_product;
	@FXML
	private RadioButton rb_category;
	@FXML
	private ToggleGroup tg_product;
	@FXML
	private Label lb_head_text;
	@FXML
	private Label txt_hsnc;
	@FXML
	private Label txt_gst;
	@FXML
	private Label txt_order;
	
	@FXML
	private Label txt_b2b;
	
	@FXML
	private VBox vb_tray;
	@FXML
	private JFXButton btn_add;
	@FXML
	private JFXButton btn_refresh;
	@FXML
	private JFXButton btn_exit;
	@FXML
	private ComboBox<String> cob_dealer;
	@FXML
	private ComboBox<String> cob_mainproduct;
	@FXML
	private ComboBox<String> cob_product;
	@FXML
	private ComboBox<String> cob_purity;
	@FXML
	private ComboBox<String> cob_model;
	@FXML
	private TextField tb_tray_tag_number;
	@FXML
	private TextField tb_pcs;
	@FXML
	private TextField tb_gwt;
	@FXML
	private TextField tb_swt;
	@FXML
	private TextField tb_nwt;
	@FXML
	private TextField tb_rate;
	@FXML
	private TextField tb_wastage;
	@FXML
	private TextField tb_dir_w;
	@FXML
	private TextField tb_mcpg;
	@FXML
	private TextField tb_dir_mc;
	@FXML
	private TextField tb_style_name;
	@FXML
	private TextField tb_discription;
	@FXML
	private TextField tb_huid_code;
	@FXML
	private TextField tb_st_amount;
	@FXML
	private TextField tb_hm_amount;
	@FXML
	private TextField tb_amount;
	@FXML
	private TextField tb_disount_per;
	@FXML
	private TextField tb_disount;
	@FXML
	private TextField tb_tax_amount;
	@FXML
	private TextField tb_gst_amount;
	@FXML
	private TextField tb_net_amount;
	@FXML
	private TableView<TagStones> tbl_stones;
	@FXML
	private TableColumn<TagStones, String> col_tag_id;
	@FXML
	private TableColumn<TagStones, String> col_stone_code;
	@FXML
	private TableColumn<TagStones, String> col_stone_name;
	@FXML
	private TableColumn<TagStones, String> col_stone_weight;
	@FXML
	private TableColumn<TagStones, String> col_dia_carets;
	@FXML
	private TableColumn<TagStones, String> col_stone_uom;
	@FXML
	private TableColumn<TagStones, String> col_stone_carets;
	@FXML
	private TableColumn<TagStones, String> col_stone_grams;
	@FXML
	private TableColumn<TagStones, String> col_stone_pcs;
	@FXML
	private TableColumn<TagStones, String> col_stone_rate;
	@FXML
	private TableColumn<TagStones, String> col_stone_amount;
	@FXML
	private TableColumn<TagStones, String> col_pr_id;
	
	/**
	 * Opens the stone entry popup from onKeySwt.
	 */
	ScreenLoader sl = new ScreenLoader();
	/**
	 * Rows returned by the product lookups in getProductInfo; only the first row is applied to the
	 * form.
	 */
	ObservableList<GetProductInfo> product_info;
	/**
	 * Wastage category rows for the current main product, product, purity and gross weight, passed
	 * to SetWastages.setVAMC to prefill the wastage and making charge fields.
	 */
	ObservableList<WastageCategory> wc_list;
	/**
	 * Money totals shared by the handlers; calculation zeroes amount, discount, taxable,
	 * gst_amount and net_amount before each action recomputes them.
	 */
	private double net_amount, gst_amount, gst_per, taxable, discount, discount_per, amount;
	
	/**
	 * tagno is "0" after clearAll, and getProductInfo then uses the default lookup instead of the
	 * tag-specific one; the saved line takes dealer, products and purity straight from the combos.
	 */
	private String tagno, dealer, mainproduct, product, hsn_code,  huid, purity;

	/**
	 * is_tray is 1 once a tray tag with a non-negative available weight is loaded, and gross
	 * weight is then checked against tray_wt.
	 */
	private int is_tray, pcs;
	private int order;
	
	/**
	 * Becomes 1 when the purity list is opened with Down, so getProductInfo keeps the chosen
	 * purity instead of overwriting it with the product default; clearAll sets it back to 0.
	 */
	private int purity_action;
	
	/**
	 * Wastage is either a percent (w_per) or a direct weight (dir_w), and making charge is either
	 * per gram (mcpg) or direct (dir_mc); entering one clears the other in its handler.
	 */
	private double tray_wt, gwt, swt, dia, nwt, twt, tounch, fwt, rate, w_per, dir_w, tot_w, w_amount, mcpg, dir_mc, tot_mc,
	st_amount, hm_amount;
	private String size, counter, model, style, description;
	
	/**
	 * Second-metal values are filled only by editProduct and passed unchanged into the saved
	 * TagProducts; clearAll empties them.
	 */
	private String mainproduct2, purity2;
	private double nwt2, rate2, w_per2, dir_w2, tot_w2, w_amount2, mcpg2, dir_mc2, tot_mc2;
	private String sm_name, disc;
	/**
	 * editProduct sets both pr_id and sb_id from getSb_id.
	 */
	private int pr_id, sb_id, is_pc;
	
	/**
	 * Set to 1 when case 4 has to spread a taxable amount above the computed amount into a wastage
	 * percent; from then on net amount entry and addProduct use case 5 instead of 4, and clearAll
	 * does not reset it.
	 */
	private int zero_disc = 0;
	
	/**
	 * get_weight marks a gross weight entered as "0", so net amount entry derives the weight (case
	 * 6); get_pcs marks a rate of "0", so it derives a rate per piece (case 7); edit_access is set
	 * only by editProduct.
	 */
	private boolean edit_access, get_weight, get_pcs;
	
	@FXML
	private VBox vb_tounch;

	@FXML
	private TextField tb_tounch;

	@FXML
	private VBox vb_fwt;

	@FXML
	private TextField tb_fwt;

	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Sets up the shared header, buttons and title; clearAll then resets the form and may
		// reload a pending line.
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_add, 
				btn_refresh, btn_exit, lb_head_text, "Add Product", 2);
		
		clearAll();
	}
	
	@FXML
	private void onExit(ActionEvent event) {
		// Exit also runs addProduct, so the current line is saved, or both shared lists are
		// emptied when net amount is 0, before the popup closes.
		addProduct();
		
	}

	@FXML
	private void onClear(ActionEvent event) {
		clearAll();
	}

	@FXML
	private void onKeyTrayTagNumber(KeyEvent event) {
		// Runs on every key so the tag field stays numeric; only Enter triggers the lookup.
		Support.numberFormat(tb_tray_tag_number);
		if(event.getCode()==KeyCode.ENTER) {
			if(tb_tray_tag_number.getText().length() != 0) {
				ObservableList<TagTrag> tray_data = TrayTagDao.getTrayTagData(tb_tray_tag_number);
				// Each returned tray row is applied in turn, so with several rows the last one
				// decides the form state.
				for(TagTrag t : tray_data) {
					// A zero available weight still counts as a tray, and onKeyGwt then accepts
					// only a gross weight of 0.
					if(t.getAdding_nwt() >= 0) {
						cob_mainproduct.setValue(t.getMainproduct());
						cob_product.setValue(t.getProduct_name());
						cob_mainproduct.setDisable(true);
						cob_dealer.getSelectionModel().selectFirst();
						cob_purity.getSelectionModel().selectFirst();
						cob_model.getSelectionModel().selectFirst();
						counter = t.getCounter();
						is_tray = 1;
						tray_wt = t.getAdding_nwt();
						// Must follow the counter assignment, because getProductInfo chooses its
						// lookup from counter.
						getProductInfo();
						// Runs after getProductInfo, which may have replaced the purity value this
						// rate is fetched for.
						PurityDao.getPurityRate(cob_purity, tb_rate);
						cob_product.requestFocus();
						ProductDao.productDaoCombo1(cob_product, t.getMainproduct(), "");
					}else {
						cob_mainproduct.setDisable(false);
						tray_wt = 0;
						is_tray = 0;
						counter = "ZERO TAGS";
						MakeAlert.error("Tray Tag Weight Empty, Available Weight "+t.getAdding_nwt());
					}
				}
			}else {
				// An empty tag number skips the tray lookup and moves on to the dealer.
				cob_dealer.requestFocus();
			}
		}
		
	}

	@FXML
	private void onKeyDealer(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			// Loads the main product list only when the dealer is confirmed with Enter.
			MainproductDao.mainproductDaoCombo(cob_mainproduct);
			cob_mainproduct.requestFocus();
		}else if(event.getCode()==KeyCode.DOWN) {
			cob_dealer.show();
		}
		
	}

	@FXML
	private void onActionDealer(ActionEvent event) {
		new FilterComboBox(cob_dealer);
	}

	@FXML
	private void onKeyMainproduct(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			// Clears the product list first so entries from the previous main product do not
			// remain.
			cob_product.getItems().clear();
			ProductDao.productDaoCombo(cob_product, cob_mainproduct.getValue(), "", 0);
			cob_product.requestFocus();
		}else if(event.getCode()==KeyCode.DOWN) {
			cob_mainproduct.show();
		}
	}

	@FXML
	private void onActionMainproduct(ActionEvent event) {
		new FilterComboBox(cob_mainproduct);
	}

	@FXML
	private void onRbActionProduct(ActionEvent event) {
		cob_product.getItems().clear();
		// Product mode: reloads products of the current main product with an empty filter.
		ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), "");
		cob_product.requestFocus();
	}

	@FXML
	private void onRbActionCategory(ActionEvent event) {
		cob_product.getItems().clear();
		// Category mode: the product combo lists categories of the main product instead of
		// products.
		CategoryDao.categoryDaoCombo(cob_product, cob_mainproduct.getValue());
		cob_product.requestFocus();
	}

	@FXML
	private void onActionProduct(ActionEvent event) {
		new FilterComboBox(cob_product);
	}

	@FXML
	private void onKeyProduct(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			// In category mode the chosen value is a category; Enter reloads products filtered by
			// it and switches back to product mode, so a second Enter loads the product info.
			if(rb_category.isSelected()) {
				ProductDao.productDaoCombo1(cob_product, cob_mainproduct.getValue(), cob_product.getValue());
				rb_product.setSelected(true);
			}else {
				getProductInfo();
				cob_purity.requestFocus();
			}
		}else if(event.getCode()==KeyCode.DOWN) {
			cob_product.show();
		}
	}

	@FXML
	private void onKeyPurity(KeyEvent event) {
		
		if(event.getCode()==KeyCode.ENTER) {
			// Pieces default to 1 and the rate is fetched for the chosen purity before focus moves
			// to pieces.
			tb_pcs.setText("1");
			PurityDao.getPurityRate(cob_purity, tb_rate);
			tb_pcs.requestFocus();
		}else if(event.getCode()==KeyCode.DOWN) {
			// Down reloads purities for the main product and sets purity_action so getProductInfo
			// keeps the user's choice.
			PurityDao.purityDaoCombo(cob_purity,cob_mainproduct.getValue());
			cob_purity.show();
			purity_action = 1;
		}
	}

	@FXML
	private void onActionPurity(ActionEvent event) {
		new FilterComboBox(cob_purity);
	}

	@FXML
	private void onKeyModel(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
		}
	}

	@FXML
	private void onActionModel(ActionEvent event) {
		new FilterComboBox(cob_model);
	}

	@FXML
	private void onKeypcs(KeyEvent event) {
		Support.numberFormat(tb_pcs);
		// calculation(0) prices by pieces, e.g. 2 pcs at 1500 with 3% GST gives net 3090;
		// non-numeric pieces shake and clear the field.
		if(event.getCode()==KeyCode.ENTER) {
			try {
				calculation(0);
				tb_gwt.requestFocus();
				
			}catch(NumberFormatException ex) {
				Support.textFieldShakePlayClearAndRefocus(tb_pcs);
			}
			
		}
	}

	@FXML
	private void onKeyGwt(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			get_weight = false;
			try {
				// Parsed first, so an empty or non-numeric entry goes straight to the catch below.
				gwt = Double.valueOf(tb_gwt.getText());
				if(is_tray == 1) {
					Support.weightFormat(tb_gwt);
					// The tray's available weight caps the entry, e.g. with 25.0 available an
					// entry of 26 shows an error and focus stays here.
					if(tray_wt>=gwt) {
						wc_list = WastageCategoryDao.getWastageCategoryList(cob_mainproduct.getValue(), cob_product.getValue(), cob_purity.getValue(), gwt);
						SetWastages.setVAMC(wc_list, tb_wastage, tb_dir_w, tb_mcpg, tb_dir_mc);
						tb_nwt.setText(tb_gwt.getText());
						calculation(1);
						tb_swt.requestFocus();
					}else {
						MakeAlert.error("Entered Weight Exceeds");
					}	
				}else {
					// Only the exact text "0" flags weight derivation; "0.000" takes the normal
					// branch.
					if(tb_gwt.getText().equals("0")) {
						get_weight = true;
						tb_net_amount.requestFocus();
					}else {
						Support.weightFormat(tb_gwt);
						tb_nwt.setText(tb_gwt.getText());
						// Wastage and making charge are prefilled from the category list for this
						// gross weight, then net weight starts equal to gross before stones are
						// subtracted.
						wc_list = WastageCategoryDao.getWastageCategoryList(cob_mainproduct.getValue(),cob_product.getValue(), cob_purity.getValue(), gwt);
						SetWastages.setVAMC(wc_list, tb_wastage, tb_dir_w, tb_mcpg, tb_dir_mc);
						calculation(1);
						tb_swt.requestFocus();
					}
				}
			}catch(NumberFormatException ex) {
				// Reached on an empty or non-numeric gross weight; net weight mirrors the typed
				// text and pricing is skipped.
				tb_nwt.setText(tb_gwt.getText());
				tb_rate.requestFocus();
			}	
		}
			
	}

	@FXML
	private void onKeySwt(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.weightFormat(tb_swt);
				// Opens the stone popup; calStoneValues then pulls its rows and subtracts stone
				// weight from gross before repricing.
				sl.popupOpenWindow("soft/TagStoneview", "Add Stones");
				calStoneValues();
				calculation(1);
				swtToFocus();
				
			}catch(IOException | NumberFormatException ex) {
				// On a popup or number error, net weight falls back to gross and the line is
				// repriced.
				tb_nwt.setText(tb_gwt.getText());
				calculation(1);
				swtToFocus();
			}
			
		}
	}
	
	private void swtToFocus() {
		// txt_b2b is "1" only when clearAll saw bill_typee 1, which also shows the touch and fine
		// weight boxes.
		if(txt_b2b.getText().equals("1")) {
			tb_tounch.requestFocus();
		}else {
			tb_rate.requestFocus();
		}
	}
	

	@FXML
	private void onActionNwt(ActionEvent event) {
		Support.weightFormat(tb_nwt);
	}

	@FXML
	private void onKeyTounch(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_tounch);
				// Fine weight comes from Support.persentageTbTxt applied to the touch value and
				// net weight.
				tb_fwt.setText(String.valueOf(Support.persentageTbTxt(tb_tounch, tb_nwt.getText())));
				tb_rate.requestFocus();
			}catch(NumberFormatException ex) {
				// A bad touch value defaults to 100 and fine weight to the full net weight.
				tb_tounch.setText("100");
				tb_fwt.setText(tb_nwt.getText());
				tb_rate.requestFocus();
			}
		}
	}
	
	@FXML
	private void onActionFwt(ActionEvent event) {
		Support.weightFormat(tb_fwt);
	}
	
	@FXML
	private void onKeyRate(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				// A rate of exactly "0" flags get_pcs and skips the weight charges, so net amount
				// later derives the rate per piece.
				if(tb_rate.getText().equals("0")) {
					get_pcs = true;
					tb_style_name.requestFocus();
				}else {
					Support.amountFormat(tb_rate);
					calculation(1);
					tb_wastage.requestFocus();
				}
			}catch(NumberFormatException ex) {
				Support.textFieldShakePlayClearAndRefocus(tb_rate);			}
		}	
	}

	@FXML
	private void onKeyWastage(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_wastage);
				// A wastage percent replaces any direct wastage, in both the field and the shared
				// value, before repricing.
				tb_dir_w.clear();
				dir_w = 0;
				calculation(1);
				tb_mcpg.requestFocus();
			}catch(NumberFormatException ex) {
				// A non-numeric or empty percent leaves pricing unchanged and just moves on.
				tb_mcpg.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyDirW(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.weightFormat(tb_dir_w);
				// A direct wastage weight replaces any wastage percent before repricing.
				tb_wastage.clear();
				w_per = 0;
				calculation(1);
				tb_mcpg.requestFocus();
			}catch(NumberFormatException ex) {
				tb_mcpg.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyMcpg(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_mcpg);
				// A per-gram making charge replaces any direct charge before repricing.
				tb_dir_mc.clear();
				dir_mc = 0;
				calculation(1);
				tb_hm_amount.requestFocus();
			}catch(NumberFormatException ex) {
				// On a bad per-gram value focus goes to the direct charge field so that can be
				// used instead.
				tb_dir_mc.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyDirMc(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_dir_mc);
				// A direct making charge replaces any per-gram charge before repricing.
				tb_mcpg.clear();
				mcpg = 0;
				calculation(1);
				tb_net_amount.requestFocus();
			}catch(NumberFormatException ex) {
				tb_net_amount.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyStyleName(KeyEvent event) {
		// Uppercases and limits the style name to 45 characters on every key.
		Support.textUppercaseAndLimiter(tb_style_name, 45);
		if(event.getCode()==KeyCode.ENTER) {
			tb_discription.requestFocus();
		}
	}

	@FXML
	private void onKeyDiscription(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_discription, 45);
		if(event.getCode()==KeyCode.ENTER) {
			tb_huid_code.requestFocus();
		}
	}

	@FXML
	private void onKeyHuidCode(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_huid_code, 45);
		if(event.getCode()==KeyCode.ENTER) {
			// With a rate of "0" the hallmark amount is skipped and get_pcs is set again, so net
			// amount derives the rate.
			if(tb_rate.getText().equals("0")) {
				get_pcs = true;
				tb_net_amount.requestFocus();
			}else {
				tb_hm_amount.requestFocus();
			}
		}
	}

	@FXML
	private void onKeyHmAmount(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_hm_amount);
				// The hallmark amount is added to the weight-based amount in calculation(1).
				calculation(1);
				tb_net_amount.requestFocus();
			}catch(NumberFormatException ex) {
				tb_net_amount.requestFocus();
			}
		}
	}
	
	@FXML
	private void onKeyDiscountPer(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_disount_per);
				// calculation(3) applies the discount percent to the current amount and refreshes
				// taxable, GST and net.
				calculation(3);
				tb_net_amount.requestFocus();
			}catch(NumberFormatException ex) {
				Support.textFieldShakePlayClearAndRefocus(tb_disount_per);
			}
			 
		}
	}

	@FXML
	private void onKeyNetAmount(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			try {
				Support.amountFormat(tb_net_amount);
				// Order of checks: weight derivation first, then rate per piece, then the
				// wastage-spread mode, else the plain net-to-taxable split.
				if(get_weight) {
					calculation(6);	
				}else if(get_pcs){
					calculation(7);
				}else if(zero_disc == 1) {
					calculation(5);
				}else {
					calculation(4);	
				}
				btn_add.requestFocus();
			}catch(NumberFormatException ex) {
				
				Support.textFieldShakePlayClearAndRefocus(tb_net_amount);
			}
			
		}
	}

	@FXML
	private void onKeyAdd(KeyEvent event) {
		if(event.getCode()==KeyCode.ENTER) {
			addProduct();
		}
	}
	
	@FXML
	private void onActionAdd(ActionEvent event) {
		addProduct();
	}
	
	/**
	 * Saves the line: reprices from the net amount first, then reads each non-empty field back
	 * into the shared values; empty fields keep whatever value the field already held.
	 */
	private void addProduct() {
		if(zero_disc == 1) {
			calculation(5);
		}else {
			calculation(4);	
		}
		
		
		if(txt_hsnc.getText().length()!=0)
			hsn_code = txt_hsnc.getText().trim();
		if(txt_gst.getText().length()!=0)
			gst_per = Double.valueOf(txt_gst.getText().trim());
		if(tb_pcs.getText().length()!=0)
			pcs = Integer.valueOf(tb_pcs.getText().trim());
		if(tb_gwt.getText().length()!=0)	
			gwt = Double.valueOf(tb_gwt.getText().trim());
	
		if(tb_swt.getText().length()!=0)
			swt = Double.valueOf(tb_swt.getText().trim());
		if(tb_nwt.getText().length()!=0)
			nwt = Double.valueOf(tb_nwt.getText().trim());
		if(tb_tounch.getText().length()!=0)
			tounch = Double.valueOf(tb_tounch.getText().trim());
		if(tb_fwt.getText().length()!=0)
			fwt = Double.valueOf(tb_fwt.getText().trim());
		if(tb_rate.getText().length()!=0)
			rate = Double.valueOf(tb_rate.getText().trim());
		// Percent wastage wins over direct wastage, e.g. nwt 10, 12% and rate 6000 give tot_w 1.2
		// and w_amount 7200.
		if(tb_wastage.getText().length()!=0) {
			w_per = Double.valueOf(tb_wastage.getText().trim());
			dir_w = 0;
			tot_w = nwt*w_per*0.01;
			w_amount = Support.amountDouble(tot_w*rate);
		}else if(tb_dir_w.getText().length()!=0) {
			dir_w = Double.valueOf(tb_dir_w.getText().trim());
			w_per = 0;
			tot_w = dir_w;
			w_amount = Support.amountDouble(tot_w*rate);
		}
		// Per-gram making charge wins over direct, e.g. nwt 10 at 50 per gram gives tot_mc 500.
		if(tb_mcpg.getText().length()!=0) {
			mcpg = Double.valueOf(tb_mcpg.getText().trim());
			dir_mc = 0;
			tot_mc = nwt*mcpg;
		}else if(tb_dir_mc.getText().length()!=0) {
			dir_mc = Double.valueOf(tb_dir_mc.getText().trim());
			mcpg = 0;
			tot_mc = dir_mc;
		}
		if(tb_st_amount.getText().length()!=0)
			st_amount = Double.valueOf(tb_st_amount.getText().trim());
		if(tb_hm_amount.getText().length()!=0)
			hm_amount = Double.valueOf(tb_hm_amount.getText().trim());
		if(tb_amount.getText().length()!=0)
			amount = Double.valueOf(tb_amount.getText().trim());
		if(tb_disount.getText().length()!=0)
			discount = Double.valueOf(tb_disount.getText().trim());
		if(tb_tax_amount.getText().length()!=0)
			taxable = Double.valueOf(tb_tax_amount.getText().trim());
		if(tb_gst_amount.getText().length()!=0)
			gst_amount = Double.valueOf(tb_gst_amount.getText().trim());
		if(tb_net_amount.getText().length()!=0)
			net_amount = Double.valueOf(tb_net_amount.getText().trim());
		if(tb_tray_tag_number.getText().length() != 0)	
			tagno = tb_tray_tag_number.getText().trim();
		if(tb_style_name.getText().length() != 0)	
			style = tb_style_name.getText().trim();
		if(tb_discription.getText().length() != 0)	
			description = tb_discription.getText().trim();
		if(tb_huid_code.getText().length() != 0)	
			huid = tb_huid_code.getText().trim();
	    
		// A zero net amount discards the pending line and stones by replacing both shared lists;
		// otherwise a new line is appended, and the popup closes either way.
		if(net_amount == 0) {
			DashBoardController.static_products = FXCollections.observableArrayList();
			DashBoardController.static_stones = FXCollections.observableArrayList();
		}else {
			// Discount percent is rebuilt as discount/amount*100, e.g. 500 on 10000 gives 5, and
			// the final figure is amount plus GST on amount, e.g. 10000 at 3% gives 10300.
			DashBoardController.static_products.add(new TagProducts(tagno, cob_dealer.getValue(), cob_mainproduct.getValue(), cob_product.getValue(),
					hsn_code, huid, cob_purity.getValue(), pcs, gwt, swt, 
					dia, nwt, tounch, fwt, rate, w_per, dir_w, tot_w, w_amount, mcpg, dir_mc, tot_mc, 
					st_amount, size, counter, cob_model.getValue(), style, description, mainproduct2, 
					purity2, nwt2, rate2, w_per2, dir_w2, tot_w2, w_amount2, mcpg2, dir_mc2, tot_mc2, sm_name, 
					pr_id, is_pc, is_tray, hm_amount, amount, 
					Support.amountFinal((discount/amount)*100), discount, taxable, gst_per, gst_amount, 0, net_amount, 
					Support.amountFinalDouble(amount+(amount*gst_per*0.01)), "", ""));	
		}
		
		Get.popupCloseWindow(ap_root_pane);
	}
	
	/**
	 * Picks default product info when the counter is "TRAY TAGS" or no tag number is set, else
	 * tag-specific info, and applies only the first row; an empty result changes nothing.
	 */
	private void getProductInfo() {
		if(counter.equals("TRAY TAGS")) {
			product_info = ProductDao.productDefaultPurityCounterModelWmc(cob_mainproduct.getValue(), cob_product.getValue());
		}else {
			if(tagno.equals("0")) {
				product_info = ProductDao.productDefaultPurityCounterModelWmc(cob_mainproduct.getValue(), cob_product.getValue());
			}else {
				product_info = ProductDao.productTagPurityCounterModelWmc(cob_mainproduct.getValue(),cob_product.getValue(), tagno);
			}	
		}
		
		
		for(int i=0; i<product_info.size(); i++) {
			GetProductInfo info = product_info.get(i);				
			if(i==0) {
				if(purity_action==0) {
					cob_purity.setValue(info.getPurity());
				}
				cob_model.setValue(info.getModel());
				txt_hsnc.setText(info.getHsn_code());
				// Zero values leave their fields empty and zero the shared value, so later
				// non-empty checks fall through to the other wastage or making charge mode.
				if(info.getW_per()!=0) {
					tb_wastage.setText(String.valueOf(info.getW_per()));
				}else {
					w_per = 0;
					tb_wastage.setText("");
				}
				if(info.getDir_w()!=0) {
					tb_dir_w.setText(String.valueOf(info.getDir_w()));
				}else {
					dir_w = 0;
					tb_dir_w.setText("");
				}
				if(info.getMcpg()!=0) {
					tb_mcpg.setText(String.valueOf(info.getMcpg()));
				}else {
					mcpg = 0;
					tb_mcpg.setText("");
				}
				if(info.getDir_mc()!=0) {
					tb_dir_mc.setText(String.valueOf(info.getDir_mc()));
				}else {
					dir_mc = 0;
					tb_dir_mc.setText("");
				}
				if(info.getGst_per()!=0) {
					txt_gst.setText(String.valueOf(info.getGst_per()));
				}else {
					gst_per = 0;
					txt_gst.setText("");
				}
			}
		}
	}

	/**
	 * Reads the form into shared values, refreshes stone totals, zeroes the outputs, then prices
	 * by action: 0 pieces times rate, 1 weight based, 2 weight based keeping a typed amount, 3
	 * discount percent, 4 to 7 backwards from the net amount. Parse errors propagate to the
	 * calling handler, which catches NumberFormatException.
	 */
	private void calculation(int action) {
		if(txt_order.getText().length()!=0)
			order = Integer.valueOf(txt_order.getText().trim());
		if(tb_pcs.getText().length()!=0)
			pcs = Integer.valueOf(tb_pcs.getText().trim());
		if(tb_nwt.getText().length()!=0)
			nwt = Double.valueOf(tb_nwt.getText().trim());
		if(tb_rate.getText().length()!=0)
			rate = Double.valueOf(tb_rate.getText().trim());
		// The wastage mode is chosen by which field has text; with both empty, the previous w_per
		// and dir_w stay as they were.
		if(tb_wastage.getText().length()!=0) {
			w_per = Double.valueOf(tb_wastage.getText().trim());
			tot_w = nwt*w_per*0.01;
			dir_w = 0;
			w_amount = Support.amountDouble(tot_w*rate);
		}else if(tb_dir_w.getText().length()!=0) {
			dir_w = Double.valueOf(tb_dir_w.getText().trim());
			w_per = 0;
			w_amount = Support.amountDouble(dir_w*rate);
		}
		if(tb_mcpg.getText().length()!=0) {
			mcpg = Double.valueOf(tb_mcpg.getText().trim());
			dir_mc = 0;
			tot_mc = Support.amountDouble(dir_w*mcpg);
		}else if(tb_dir_mc.getText().length()!=0) {
			dir_mc = Double.valueOf(tb_dir_mc.getText().trim());
			mcpg = 0;
			tot_mc = Support.amountDouble(dir_mc);
		}
		if(tb_hm_amount.getText().length()!=0)
			hm_amount = Double.valueOf(tb_hm_amount.getText().trim());
		if(txt_gst.getText().length()!=0)
			gst_per = Double.valueOf(txt_gst.getText().trim());
		
		// Stone totals are refreshed before pricing so st_amount and net weight reflect the stone
		// table.
		calculateStones();
		amount = 0;
		discount = 0;
		taxable = 0;
		gst_amount = 0;
		net_amount = 0;
		twt = 0;
		tot_mc = 0;


		switch(action) {
		// Prices by pieces only when the pieces field has text; otherwise every output stays zero.
		case 0:
			if(tb_pcs.getText().length()!=0) {
				amount =  pcs*rate;
				taxable = amount;
			
				gst_amount = taxable*gst_per*0.01;
				net_amount = taxable+gst_amount;

				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(0));
				tb_tax_amount.setText(Support.amount(taxable));
				tb_gst_amount.setText(Support.amount(gst_amount));
				tb_net_amount.setText(Support.amount(net_amount));	
			}	
			break;
		// Weight pricing: twt adds wastage to net weight, e.g. nwt 10 at 12% gives 11.2; at 6000
		// that is 67200, plus 500 making, 1000 stones and 45 hallmark gives 68745, 3% GST 2062.35,
		// net 70807.35.
		case 1:
			if(tb_nwt.getText().length()!=0) {
				
				if(w_per!=0) {
					twt = nwt+(nwt*w_per*0.01);
				}else if(dir_w!=0) {
					twt = nwt+dir_w;
				}else {
					twt = nwt;
				}
				if(mcpg!=0) {
					tot_mc = nwt*mcpg;
				}else if(dir_mc!=0){
					tot_mc = dir_mc;
				}else {
					tot_mc = 0;
				}
				
				amount =  (twt*rate)+tot_mc+st_amount+hm_amount;
				taxable = amount;
				
				gst_amount = taxable*gst_per*0.01;
				net_amount = taxable+gst_amount;
			
				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(0));
				tb_tax_amount.setText(Support.amount(taxable));
				tb_gst_amount.setText(Support.amount(gst_amount));
				tb_net_amount.setText(Support.amount(net_amount));	
			}else {
				w_per = 0;
				dir_w = 0;
				mcpg = 0;
				dir_mc = 0;
				tot_mc = 0;
				
				tb_wastage.clear();
				tb_dir_w.clear();
				tb_mcpg.clear();
				tb_dir_mc.clear();
				
				amount =  pcs*rate;
				taxable = amount;
				
				gst_amount = taxable*gst_per*0.01;
				net_amount = taxable+gst_amount;
				
				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(0));
				tb_tax_amount.setText(Support.amount(taxable));
				tb_gst_amount.setText(Support.amount(gst_amount));
				tb_net_amount.setText(Support.amount(net_amount));
			}	
			break;
		// Same pricing as case 1, but a local amount keeps the field holding the typed amount, so
		// the typed figure is treated as the gross amount.
		case 2:
			if(tb_nwt.getText().length()!=0) {
				
				if(w_per!=0) {
					twt = nwt+(nwt*w_per*0.01);
				}else if(dir_w!=0) {
					twt = nwt+dir_w;
				}else {
					twt = nwt;
				}
				if(mcpg!=0) {
					tot_mc = nwt*mcpg;
				}else if(dir_mc!=0){
					tot_mc = dir_mc;
				}else {
					tot_mc = 0;
				}
				double amount = (twt*rate)+tot_mc+st_amount+hm_amount;
				taxable = amount; 
				
				gst_amount = taxable*gst_per*0.01;
				net_amount = taxable+gst_amount;
				

				if(tb_amount.getText().length()!=0)
					this.amount = Double.valueOf(tb_amount.getText().trim());
				// A typed amount below the computed taxable is raised to it with zero discount;
				// otherwise the difference is shown as the discount, while taxable, GST and net
				// still come from the computed amount.
				if(this.amount-taxable<0) {
					tb_disount.setText(Support.amount(0));
					tb_amount.setText(Support.amount(taxable));
				}else {
					tb_disount.setText(Support.amount(this.amount-taxable));
				}
				
				tb_tax_amount.setText(Support.amount(taxable));
				tb_gst_amount.setText(Support.amount(gst_amount));
				tb_net_amount.setText(Support.amount(net_amount));		
			}else {
				w_per = 0;
				dir_w = 0;
				mcpg = 0;
				dir_mc = 0;
				tot_mc = 0;
				
				tb_wastage.clear();
				tb_dir_w.clear();
				tb_mcpg.clear();
				tb_dir_mc.clear();
				
				amount =  pcs*rate;
				taxable = amount;
				
				gst_amount = taxable*gst_per*0.01;
				net_amount = taxable+gst_amount;
				
				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(0));
				tb_tax_amount.setText(Support.amount(taxable));
				tb_gst_amount.setText(Support.amount(gst_amount));
				tb_net_amount.setText(Support.amount(net_amount));		
			}
			
			break;
		// e.g. amount 10000 with 5% gives discount 500, taxable 9500, GST at 3% 285 and net 9785.
		case 3:
			if(tb_amount.getText().length()!=0)
				this.amount = Double.valueOf(tb_amount.getText().trim());
			if(tb_disount_per.getText().length()!=0)
				discount_per = Double.valueOf(tb_disount_per.getText().trim());
			
			this.discount = Support.amountDouble(this.amount*discount_per*0.01);
			this.taxable = Support.amountDouble(this.amount-this.discount);
			this.gst_amount = Support.amountDouble(this.taxable*gst_per*0.01);
			this.net_amount = Support.amountDouble(this.taxable+this.gst_amount);
			
			tb_disount.setText(Support.amount(this.discount));
			tb_tax_amount.setText(Support.amount(this.taxable));
			tb_gst_amount.setText(Support.amount(this.gst_amount));
			tb_net_amount.setText(Support.amount(this.net_amount));
			
			break;
		// Splits the typed net amount into taxable and GST, e.g. 10300 at 3% gives taxable 10000
		// and GST 300, then compares taxable with the current amount.
		case 4:
			
			
			if(tb_net_amount.getText().length()!=0)
				this.net_amount = Double.valueOf(tb_net_amount.getText().trim());			
			if(tb_amount.getText().length()!=0)
				amount = Double.valueOf(tb_amount.getText().trim());
			if(tb_st_amount.getText().length()!=0)
				st_amount = Double.valueOf(tb_st_amount.getText().trim());

			double va_amount, gst;
			gst = 1+(gst_per/100);
			this.taxable = Support.amountDouble(this.net_amount/gst);
			this.gst_amount = Support.amountDouble(this.net_amount-this.taxable);
			
			tb_gst_amount.setText(Support.amount(this.gst_amount));
			tb_tax_amount.setText(Support.amount(this.taxable));
			
			// Example: nwt 10, rate 6000, no stones and taxable 67200 give va_amount 7200, w_per
			// 12, amount 67200 and discount 0.
			if(this.taxable>amount && nwt*rate!=0) {
				zero_disc=1;
				tb_mcpg.clear();
				tb_dir_mc.clear();
				tb_wastage.clear();
				tb_dir_w.clear();
				
				mcpg=0.0;;
				dir_mc=0.0;
				tot_mc=0.0;;
				w_per=0.0;
				dir_w=0.0;
				tot_w=0.0;
				
				// Direct wastage and making charge were cleared just above, so the whole surplus
				// over metal and stones is expressed as a wastage percent. This branch needs a
				// non-zero nwt and rate, so the division stays finite.
				va_amount = taxable-(nwt*rate)-st_amount;
				w_per = Support.amountDouble((va_amount/(nwt*rate))*100);
				amount =  Support.amountDouble(((nwt+(nwt*w_per*0.01))*rate)+st_amount);
				
				discount = Support.amountDouble(amount - taxable);
				
				tb_wastage.setText(Support.amount(w_per));
				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(discount));				
			}else if(this.taxable>amount) {
				amount = this.taxable;
				discount = 0;
				tb_amount.setText(Support.amount(amount));
				tb_disount.setText(Support.amount(discount));
			}else {
				// A taxable at or below the amount leaves charges as they are and shows the
				// difference as the discount.
				discount = Support.amountDouble(amount - taxable);
				tb_disount.setText(Support.amount(discount));
			}
			break;
		// Used once zero_disc is set: always clears wastage and making charge and re-spreads the
		// surplus as a wastage percent, so repeated net entries are priced the same way.
		case 5:
			if(tb_net_amount.getText().length()!=0)
				this.net_amount = Double.valueOf(tb_net_amount.getText().trim());
			
			if(tb_st_amount.getText().length()!=0)
				st_amount = Double.valueOf(tb_st_amount.getText().trim());

			gst = 1+(gst_per/100);
			this.taxable = Support.amountDouble(this.net_amount/gst);
			this.gst_amount = Support.amountDouble(this.net_amount-this.taxable);
			
			tb_gst_amount.setText(Support.amount(this.gst_amount));
			tb_tax_amount.setText(Support.amount(this.taxable));
			
			tb_mcpg.clear();
			tb_dir_mc.clear();
			tb_wastage.clear();
			tb_dir_w.clear();
			
			mcpg=0.0;;
			dir_mc=0.0;
			tot_mc=0.0;;
			w_per=0.0;
			dir_w=0.0;
			tot_w=0.0;
			
			// With a zero nwt or rate the surplus cannot be spread as a wastage percent, so, as in
			// case 4, wastage stays 0 and the amount is the taxable amount.
			va_amount = taxable-(nwt*rate)-st_amount;
			w_per = nwt*rate!=0 ? Support.amountDouble((va_amount/(nwt*rate))*100) : 0.0;
			amount =  nwt*rate!=0 ? Support.amountDouble(((nwt+(nwt*w_per*0.01))*rate)+st_amount) : this.taxable;
			
			discount = Support.amountDouble(amount - taxable);
			
			tb_wastage.setText(Support.amount(w_per));
			tb_amount.setText(Support.amount(amount));
			tb_disount.setText(Support.amount(discount));				
			
			break;
			
		// Derives weight from the net amount, e.g. net 69216 at 3% gives taxable 67200; at rate
		// 6000 and 12% wastage calculateWeight gives 10 g, so amount is 60000 plus 7200 wastage,
		// 67200, with discount 0.
		case 6:
			if(tb_net_amount.getText().length()!=0)
				this.net_amount = Double.valueOf(tb_net_amount.getText().trim());
	
			if(tb_st_amount.getText().length()!=0)
				st_amount = Double.valueOf(tb_st_amount.getText().trim());			
			// Direct wastage and direct making charge fields are cleared because calculateWeight
			// only works with a percent and a per-gram charge.
			if(tb_wastage.getText().length()!=0) {
				w_per = Double.valueOf(tb_wastage.getText().trim());
			}else if(tb_dir_w.getText().length()!=0) {
				tb_dir_w.clear();
			}			
			if(tb_mcpg.getText().length()!=0) {
				mcpg = Double.valueOf(tb_mcpg.getText().trim());
			}else if(tb_dir_mc.getText().length()!=0) {
				tb_dir_mc.clear();
			}
			
			gst = 1+(gst_per/100);
			this.taxable = Support.amountDouble(this.net_amount/gst);
			this.gst_amount = Support.amountDouble(this.net_amount-this.taxable);
			
			tb_gst_amount.setText(Support.amount(this.gst_amount));
			tb_tax_amount.setText(Support.amount(this.taxable));
		
			
			double wt = Support.weightDouble(calculateWeight(this.taxable, rate, w_per, mcpg, st_amount));
			tb_gwt.setText(Support.weight(wt));
			// Gross and net weight are set to the same derived value, as no stone weight is
			// subtracted in this case.
			tb_nwt.setText(tb_gwt.getText());
			
			if(tb_nwt.getText().length()!=0) 
				nwt = Double.valueOf(tb_nwt.getText().trim());
			
			if(tb_wastage.getText().length()!=0) {
				tot_w = wt*w_per*0.01;
				w_amount = Support.amountDouble(tot_w*rate);
			}else if(tb_dir_w.getText().length()!=0){
				tot_w = 0;
				w_amount = 0;
			}
			
			if(tb_mcpg.getText().length()!=0) {
				tot_mc = wt*mcpg;
			}else if(tb_dir_mc.getText().length()!=0){
				tot_mc = 0;
			}
			
			tb_amount.setText(Support.amount((nwt*rate)+w_amount+tot_mc+st_amount));
			
			this.amount = Double.valueOf(tb_amount.getText().trim());
			this.discount = Support.amountDouble(this.amount-this.taxable);
			
			tb_disount.setText(Support.amount(this.discount));
			break;
			
		// Derives the rate per piece, e.g. net 3090 at 3% gives taxable 3000, and 2 pieces give
		// rate 1500; weights, wastage and making charge are zeroed and there is no discount.
		case 7:
			if(tb_net_amount.getText().length()!=0)
				this.net_amount = Double.valueOf(tb_net_amount.getText().trim());
			
			gst = 1+(gst_per/100);
			this.taxable = Support.amountDouble(this.net_amount/gst);
			this.gst_amount = Support.amountDouble(this.net_amount-this.taxable);
			
			tb_gst_amount.setText(Support.amount(this.gst_amount));
			tb_tax_amount.setText(Support.amount(this.taxable));
			
			// Read directly here; empty pieces text throws NumberFormatException, which
			// onKeyNetAmount catches.
			pcs = Integer.valueOf(tb_pcs.getText());
			
			tb_rate.setText(Support.amount(this.taxable/pcs));
			tb_amount.setText(Support.amount(this.taxable));
			this.amount = Double.valueOf(tb_amount.getText().trim());
			
			this.discount = 0;
			this.gwt = 0;
			this.swt = 0;
			this.dia = 0;
			this.nwt = 0;
			this.w_per = 0;
			this.dir_w = 0; 
			this.mcpg = 0;
			this.dir_mc = 0; 
			tb_disount.setText(Support.amount(this.discount));
			
			break;
			
		default: break;
		}
	}
	
	 /**
	  * Inverts the case 1 pricing to get a weight from a taxable amount: weight = (total -
	  * st_amount) / (rate * (1 + wastage% / 100) + making charge per gram). For example, (67200 -
	  * 0) / (6000 * 1.12 + 0) = 10 g. The stone amount is subtracted once from the total.
	  */
	 public static double calculateWeight(double totalAmount, double goldRatePerGram,
			 double wastagePercentage, double makingChargePerGram, double st_amount) {
		    double wastageFactor = 1 + (wastagePercentage / 100);
		    return (totalAmount - st_amount) / ((wastageFactor * goldRatePerGram) + makingChargePerGram);
	 }
	 
	/**
	 * Loads each pending line from static_products into the form, the last one winning, locks the
	 * identity fields and then empties the list so addProduct appends the edited line once instead
	 * of a duplicate.
	 */
	private void editProduct() {
		for(TagProducts t : DashBoardController.static_products) {
			tb_tray_tag_number.setText(t.getTagno());
			cob_dealer.setValue(t.getDealer());
			cob_mainproduct.setValue(t.getMainproduct());
			cob_product.setValue(t.getProduct());
			cob_purity.setValue(t.getPurity());
			cob_model.setValue(t.getModel());
			cob_dealer.setDisable(true);
			cob_mainproduct.setDisable(true);
			cob_product.setDisable(true);
			cob_purity.setDisable(true);
			cob_model.setDisable(true);
			tb_tray_tag_number.setDisable(true);
			txt_hsnc.setText(String.valueOf(t.getHsn_code()));
			tb_style_name.setText(String.valueOf(t.getStyle()));
			tb_discription.setText(String.valueOf(t.getDescription()));
			tb_huid_code.setText(String.valueOf(t.getHuid()));
			
			// Zero GST, stone weight, wastage, making, stone and hallmark amounts, and discount
			// leave their fields empty so the mode checks in calculation behave as for a new line.
			if(t.getGst_per()!=0) { 
				txt_gst.setText(String.valueOf(t.getGst_per()));
			}
			tb_pcs.setText(String.valueOf(t.getPcs()));
			tb_gwt.setText(String.valueOf(t.getGwt()));
			
			if(t.getSwt()!=0)
				tb_swt.setText(String.valueOf(t.getSwt()));
			
			tb_nwt.setText(String.valueOf(t.getNwt()));
			tb_tounch.setText(String.valueOf(t.getTounch()));
			tb_fwt.setText(String.valueOf(t.getFwt()));
			tb_rate.setText(String.valueOf(t.getRate()));
			if(t.getW_per()!=0)
				tb_wastage.setText(String.valueOf(t.getW_per()));
			if(t.getDir_w()!=0)
				tb_dir_w.setText(String.valueOf(t.getDir_w()));
			if(t.getMcpg()!=0)
				tb_mcpg.setText(String.valueOf(t.getMcpg()));
			if(t.getDir_mc()!=0)
				tb_dir_mc.setText(String.valueOf(t.getDir_mc()));
			if(t.getSt_amount()!=0)
				tb_st_amount.setText(String.valueOf(t.getSt_amount()));
			if(t.getHm_amount()!=0)
				tb_hm_amount.setText(String.valueOf(t.getHm_amount()));
			
			tb_amount.setText(String.valueOf(t.getAmount()));
			if(t.getDiscount()!=0)
				tb_disount.setText(String.valueOf(t.getDiscount()));
			tb_tax_amount.setText(String.valueOf(t.getTax_amount()));
			tb_gst_amount.setText(String.valueOf(t.getGst_amount()));
			tb_net_amount.setText(String.valueOf(t.getNet_amount()));
			
			dia = t.getDia();
			size = t.getSize();
			counter = t.getCounter();
			model = t.getModel();
			w_amount = t.getW_amount();
			tot_w = t.getTot_w();
			tot_mc = t.getTot_mc();
			
			mainproduct2 = t.getMainproduct2();
			purity2 = t.getPurity2();
			nwt2 = t.getNwt2();
			rate2 = t.getRate2();
			w_per2 = t.getW_per2();
			dir_w2 = t.getDir_w2();
			tot_w2 = t.getTot_w2();
			w_amount2 = t.getW_amount2();
			mcpg2 = t.getMcpg2();;
			dir_mc2 = t.getDir_mc2();
			tot_mc2 = t.getTot_mc2();
			
			sm_name = t.getSm_name();
			pr_id = t.getSb_id();
			sb_id = t.getSb_id();
			disc = t.getDisc_per();
			is_pc = t.getIs_pc();
			is_tray = t.getIs_tray();

			tb_pcs.requestFocus();
			edit_access = true;

			// Reassigning the list inside the loop does not disturb the iteration, which keeps the
			// old list's iterator.
			DashBoardController.static_products = FXCollections.observableArrayList();
		}
		
		// Restores pending stone rows into the table and wires its rate editing.
		if(DashBoardController.static_stones.size()!=0) {
			tbl_stones.setItems(DashBoardController.static_stones);
			addStoneTable();
		}	
	}
	
	/**
	 * Copies the stone popup's table rows into a new list and stores it as static_stones, so the
	 * stones survive the popup and editProduct can reload them.
	 */
	private static ObservableList<TagStones> getTagStoneData() {
		ObservableList<TagStones> sv = FXCollections.observableArrayList();
		for (TagStones view : TagStoneController.static_tbl_table.getItems()) {
		    sv.add(view);
		}
			DashBoardController.static_stones  = sv;
		return sv;
	}
	
	private void calStoneValues() {
		// Checks the shared stone list as it stood before the copy, so rows are pulled only if the
		// popup left static_stones non-empty.
		if(DashBoardController.static_stones.size()!=0) {
			tbl_stones.setItems(getTagStoneData());
			addStoneTable();
			calculateStones();
		}
	}
	
	/**
	 * Sums weight, carat and amount over all stone rows and sets net weight to gross minus stones,
	 * e.g. gross 12.5 with stones 1.2 and 0.3 gives 1.5 and net 11.0; an empty table leaves
	 * everything unchanged.
	 */
	private void calculateStones() {
		if(tbl_stones.getItems().size()!=0) {
			ObservableList<TagStones> ts = tbl_stones.getItems();
			swt = 0;
			dia = 0;
			st_amount = 0;
			for(TagStones s : ts) {
				double sswt = s.getWeight();
				double sdia = s.getDia();
				double samt = s.getAmount();
				swt += sswt;
				dia += sdia;
				st_amount += samt;
			}

			// Gross weight is re-read from its field, so an empty or non-numeric gross weight
			// throws here.
			gwt = Double.valueOf(tb_gwt.getText());
			tb_swt.setText(Support.weight(swt));
			tb_nwt.setText(Support.weight(gwt-swt));
			tb_st_amount.setText(Support.amount(st_amount));
		}	
	}
	
	private void addStoneTable() {
		// Rate edits update the row's rate (empty becomes "0") through SalebillDao, then stone
		// totals and the line are repriced with case 2, which keeps the current amount.
		col_stone_rate.setOnEditCommit(new EventHandler<CellEditEvent<TagStones, String>>() {
			@Override
			public void handle(CellEditEvent<TagStones, String> event) {
			
				TagStones pr_tag = event.getRowValue();
				
				if(!event.getNewValue().isEmpty()) {
					pr_tag.setRate(event.getNewValue());
					SalebillDao.setStoneTableRate(pr_tag);
					calculateStones();
					calculation(2);
					tbl_stones.refresh();
				}else {
					pr_tag.setRate("0");
					SalebillDao.setStoneTableRate(pr_tag);
					calculateStones();
					calculation(2);
				}
				
			}
		});
		
		// Binds the stone columns through SalebillDao after the edit handler is set.
		SalebillDao.addTagStonesInTable(col_tag_id, col_stone_code, col_stone_name, col_stone_weight, col_dia_carets, 
				col_stone_uom, col_stone_carets, col_stone_grams, col_stone_pcs, col_stone_rate, col_stone_amount, col_pr_id);
	}

	/**
	 * Resets the form and shared values; tagno "0" and counter "ZERO TAGS" make getProductInfo use
	 * the default lookup. Touch and fine weight are shown only for bill_typee 1, and the method
	 * ends by loading dealers and calling editProduct, so a pending line is reloaded.
	 */
	private void clearAll() {

		cob_dealer.setDisable(false);
		cob_mainproduct.setDisable(false);
		cob_product.setDisable(false);;
		cob_purity.setDisable(false);;
		cob_model.setDisable(false);;
		tb_tray_tag_number.setDisable(false);
		cob_dealer.getSelectionModel().clearSelection();
		cob_mainproduct.getSelectionModel().clearSelection();
		cob_product.getSelectionModel().clearSelection();;
		cob_purity.getSelectionModel().clearSelection();;
		cob_model.getSelectionModel().clearSelection();;

		tb_pcs.clear();
		tb_gwt.clear();
		tb_swt.clear();
		tb_nwt.clear();
		tb_rate.clear();
		tb_wastage.clear();
		tb_dir_w.clear();
		tb_mcpg.clear();
		tb_dir_mc.clear();
		tb_hm_amount.clear();
		tb_net_amount.clear();
		
		net_amount = 0.0;
		
		gst_amount = 0;
		gst_per = 0;
		taxable = 0;
		discount = 0;
		discount_per = 0;
		amount = 0;
		
		tagno = "0"; 
		dealer = ""; 
		mainproduct = ""; 
		product = "";
		hsn_code = "";  
		huid = ""; 
		purity = "";
		
		pcs = 0;
		gwt = 0; 
		swt = 0; 
		dia = 0; 
		nwt = 0; 
		twt = 0; 
		tounch = 0; 
		fwt = 0; 
		rate = 0; 
		w_per = 0; 
		dir_w = 0; 
		tot_w = 0;
		tray_wt = 0;
		w_amount = 0;
		mcpg = 0; 
		dir_mc = 0; 
		tot_mc = 0;
		st_amount = 0; 
		hm_amount = 0;
		size = "";
		counter = "ZERO TAGS";
		model = ""; 
		style = ""; 
		description = "";
		
		mainproduct2 = ""; 
		purity2 = "";
		nwt2 = 0; 
		rate2 = 0; 
		w_per2 = 0; 
		dir_w2 = 0; 
		tot_w2 = 0;
		w_amount2 = 0; 
		mcpg2 = 0; 
		dir_mc2 = 0; 
		tot_mc2 = 0;
		
		sm_name = "";
		pr_id = 0;
		sb_id = 0;
		disc = "";
		is_pc = 0;
		is_tray = 0;
		purity_action = 0;
		
		if(DashBoardController.bill_typee == 1) {
			JewelTalkUtils.showAndRestore(vb_tounch);
			JewelTalkUtils.showAndRestore(vb_fwt);
			// swtToFocus reads this label to decide whether focus goes to touch or rate.
			txt_b2b.setText("1");
		}else {
			JewelTalkUtils.hideAndCollapse(vb_tounch);
			JewelTalkUtils.hideAndCollapse(vb_fwt);
			txt_b2b.setText("0");
		}
		edit_access = false;
		get_weight = false;
		get_pcs = false;
		DealerDao.dealerDaoCombo(cob_dealer);
		editProduct();
	}

}
