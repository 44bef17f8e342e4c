/*
 * Backs a form for entering and maintaining plans (name, limit, terms, amount), with a table that
 * lists the stored plans. Keyboard handlers format each box and move focus from name to limit,
 * terms, amount and then the save button. Saves, updates, deletes and status changes all go
 * through SchemeDao.saveSchemeDao with an integer key. After that, clearAll resets the form state
 * and reloads the table through showData. The fields idd and edit_access carry the row picked with
 * a table edit button to the save and delete handlers, and a completed save also refreshes the
 * plan combo box held statically by SchemeMemberController.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.SchemeDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.Scheme;

public class SchemeController implements Initializable {
	
	@FXML
    private AnchorPane ap_root_pane;
    @FXML    private AnchorPane ap_head_pane;    
    @FXML    private Label lb_head_text;    
    @FXML    private JFXButton btn_save;
    @FXML    private JFXButton btn_refresh;
    @FXML    private JFXButton btn_delete;  
    @FXML    private JFXButton btn_exit;
    
    @FXML    private TextField tb_scheme;
    @FXML    private TextField tb_limit;
    @FXML    private TextField tb_terms;
    @FXML    private TextField tb_amount;
   
    @FXML    private TableView<Scheme> tbl_table;
    @FXML    private TableColumn<Scheme, Scheme> col_action;
    @FXML    private TableColumn<Scheme, String> col_id;
    @FXML    private TableColumn<Scheme, String> col_scheme;
    @FXML    private TableColumn<Scheme, String> col_limit;
    @FXML    private TableColumn<Scheme, String> col_terms;
    @FXML    private TableColumn<Scheme, String> col_amount;
    @FXML    private TableColumn<Scheme, String> col_status;

    /**
     * Values parsed from the text boxes by saveData; clearAll resets them to empty or zero before
     * each new entry.
     */
    private String scheme;
    /**
     * Id of the row picked with a table edit button, or 0 when none is picked; the save handlers
     * treat 0 as a new plan and any other value as an update of that id.
     */
    private int idd;
    private int limit;
    private int terms;
    private double amount;
    
    private boolean edit_access;
    /**
     * Button caption captured in initialize so clearAll can restore it after an edit button has
     * changed it to Update.
     */
    private String save_text;
	
	public SchemeController() {}
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text, 
				"Advance Purchase Plan Name", 1);
		// Must run before clearAll, which sets the button text from save_text; in the reverse
		// order the caption would be set to null.
		save_text = btn_save.getText();
		clearAll();
	}
	
	@FXML
    private void onKeyScheme(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_scheme, 45);
		// Enter and Tab both move focus to the next box, which gives the fixed entry order name,
		// limit, terms, amount.
		if (event.getCode() == KeyCode.ENTER) {
			tb_limit.requestFocus();
		} else if(event.getCode() == KeyCode.TAB) {
			tb_limit.requestFocus();
		}
	}
	
    @FXML
    private void onKeyLimit(KeyEvent event) {
    	Support.numberAndLimitFormat(tb_limit, 15);
		if (event.getCode() == KeyCode.ENTER) {
			tb_terms.requestFocus();
		} else if(event.getCode() == KeyCode.TAB) {
			tb_terms.requestFocus();
		}
	}
	
	@FXML
    private void onKeyTerms(KeyEvent event) {
		Support.numberAndLimitFormat(tb_terms, 15);
		if (event.getCode() == KeyCode.ENTER) {
			tb_amount.requestFocus();
		} else if(event.getCode() == KeyCode.TAB) {
			tb_amount.requestFocus();
		}
	}
	
    @FXML
    private void onKeyAmount(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			try {
				// amountFormat can throw NumberFormatException on text it cannot read; focus then
				// stays in the box and the box is shaken instead of focus moving on to the save
				// button.
				Support.amountFormat(tb_amount);
				btn_save.requestFocus();
			} catch (NumberFormatException ex) {
				Support.shakePlay(tb_amount);
			}
		}
	}
    
    @FXML
    private void onClear(ActionEvent event) {
    	clearAll();
    }
    
    @FXML
    private void onDelete(ActionEvent event) {
    	// Deletion runs only while edit_access is true; a row's edit button sets it and clearAll
    	// always sets it back to false.
    	if (edit_access == true) {
    		// OK sends key 3 with the selected id; any other choice drops the selection and
    		// empties the form.
    		Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \uD83D\uDE43");
            if (result.get() == ButtonType.OK) {
            	saveData(3, idd);
            } else {
            	clearAll();
            }
    	}
	}
    
    @FXML
    private void onKeySave(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			// Like onSave, this branch goes by idd.
			if (idd == 0) {
				saveData(1, 0);
			} else {				
				saveData(2, idd);
			}
		}
	}
	
    @FXML
    private void onSave(ActionEvent event) {
    	// idd 0 means no row is selected, so key 1 with id 0 is sent; otherwise key 2 goes with
    	// the picked id.
    	if (idd == 0) {
			saveData(1,0);
		} else {			
			saveData(2, idd);
		}
	}
    
    /**
     * key is passed straight to the DAO: callers use 1 when nothing is selected, 2 for the
     * selected row and 3 after a delete confirmation. A box left blank keeps its field at the
     * current value, which after clearAll is 0 or the empty string. For example, name GOLD, limit
     * 5000, terms 12 and amount 416.67 with idd 0 lead to saveSchemeDao(1, 0, 1, "GOLD", 5000, 12,
     * 416.67).
     */
    private void saveData(int key, int id) {
		if (tb_scheme.getText().trim().length() != 0) {
			scheme = tb_scheme.getText().trim();
		}
		if (tb_limit.getText().trim().length() != 0) {
			// Integer.valueOf throws NumberFormatException on text it cannot parse, including
			// digit strings above Integer.MAX_VALUE (10 digits); the box is then shaken and
			// nothing is saved.
			try {
				limit = Integer.valueOf(tb_limit.getText().trim());
			} catch (NumberFormatException ex) {
				Support.shakePlay(tb_limit);
				return;
			}
		}
		if (tb_terms.getText().trim().length() != 0) {
			try {
				terms = Integer.valueOf(tb_terms.getText().trim());
			} catch (NumberFormatException ex) {
				Support.shakePlay(tb_terms);
				return;
			}
		}
		if (tb_amount.getText().trim().length() != 0) {
			try {
				amount = Double.valueOf(tb_amount.getText().trim());
			} catch (NumberFormatException ex) {
				Support.shakePlay(tb_amount);
				return;
			}
		}
		// With no name the DAO is not called and the form keeps its contents, so the entry can
		// still be completed.
		if (scheme.trim().length() != 0) {
			SchemeDao.saveSchemeDao(key, id, 1, scheme, limit, terms, amount);
			populateSchemeCombo(tb_scheme.getText().trim());
			clearAll();
		}
	}
    
    private void populateSchemeCombo(String scheme_name) {
		// Runs after the DAO call so the reloaded names can include the one just saved, which is
		// then selected in SchemeMemberController's static combo box.
		ObservableList<String> coblist = SchemeDao.schemeDaoCombo();
		SchemeMemberController.static_cob_plan_name.setItems(coblist);
		SchemeMemberController.static_cob_plan_name.setValue(scheme_name);
	}
    
    private void showData() {		
		ObservableList<Scheme> list = SchemeDao.schemeDaoTable();
		// The action column's value is the whole row object, so updateItem receives the Scheme
		// itself rather than one of its properties.
		col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
		// Each cell keeps one pair of buttons and icons and reuses them for whichever row it
		// shows, so colours and handlers are set again on every updateItem.
		col_action.setCellFactory(column -> new TableCell<Scheme, Scheme>() {
			FontAwesomeIconView fa1 = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
			FontAwesomeIconView fa2 = new FontAwesomeIconView(FontAwesomeIcon.UNLOCK);
			private final JFXButton b1 = new JFXButton("", fa1);
			private final JFXButton b2 = new JFXButton("", fa2);

			@Override
			protected void updateItem(Scheme tl, boolean empty) {
				super.updateItem(tl, empty);
				if (tl == null || empty) {
					setGraphic(null);
					return;
				} else {
					fa1.setFill(Color.RED);
					b1.setOnMouseEntered(event -> fa1.setFill(Color.BLACK));
					b1.setOnMouseExited(event -> fa1.setFill(Color.RED));					
					
					// lock icon reflects the plan's open/closed status
					if ("open".equalsIgnoreCase(tl.getStatus())) {
						fa2.setIcon(FontAwesomeIcon.UNLOCK);
						fa2.setFill(Color.RED);
					} else {
						fa2.setIcon(FontAwesomeIcon.LOCK);
						fa2.setFill(Color.RED);;
					}					
					b2.setOnMouseEntered(event -> fa2.setFill(Color.BLACK));
					b2.setOnMouseExited(event -> {
						if ("open".equalsIgnoreCase(tl.getStatus()))
							fa2.setFill(Color.RED);
						else
							fa2.setFill(Color.RED);
					});
					
					fa1.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
					fa2.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

					setGraphic(new HBox(10, b1, b2));

					b1.setOnAction((ActionEvent event) -> {
						// The row is looked up by the cell's index at click time, so it matches
						// the row currently shown even after the cell has been reused.
						Scheme sc = getTableView().getItems().get(getIndex());
						idd = sc.getId();
						// Setting edit_access here is what lets onDelete act on this row; the
						// loaded values go back into the boxes as text for saveData to parse
						// again.
						edit_access = true;
						btn_save.setText("Update");
						tb_scheme.setText(sc.getPlan_name());
						tb_limit.setText(String.valueOf(sc.getLimit()));
						tb_terms.setText(String.valueOf(sc.getTerms()));
						tb_amount.setText(String.valueOf(sc.getAmount()));
					});
					// toggles the plan status: open plans are closed, closed plans are reopened
					b2.setOnAction((ActionEvent event) -> {
						Scheme sc = getTableView().getItems().get(getIndex());
						if ("open".equalsIgnoreCase(tl.getStatus())) {
							// Key 4 carries only the id and the new status (0 here, 1 below), with
							// the name and numbers passed empty or zero. The status test reads tl
							// from the last updateItem, while the id comes from the index lookup.
							SchemeDao.saveSchemeDao(4, sc.getId(), 0, "" ,0, 0, 0.0);
							clearAll();
						} else {
							SchemeDao.saveSchemeDao(4, sc.getId(), 1, "" ,0, 0, 0.0);
							clearAll();
						}
					});
				}
			}
		});
		// PropertyValueFactory looks up each property by name on Scheme, for example plan_name
		// through getPlan_name.
		col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
		col_scheme.setCellValueFactory(new PropertyValueFactory<>("plan_name"));
		col_limit.setCellValueFactory(new PropertyValueFactory<>("limit"));
		col_terms.setCellValueFactory(new PropertyValueFactory<>("terms"));
		col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
		col_status.setCellValueFactory(new PropertyValueFactory<>("status"));		
		tbl_table.setItems(list);
	}
    
    /**
     * Builds the same table as showData, but its edit button sets idd without setting edit_access,
     * so onDelete stays inactive after an edit from these cells; it also blanks only cells whose
     * item is null.
     */
    private void showData1() {		
		ObservableList<Scheme> list = SchemeDao.schemeDaoTable();
		col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
		col_action.setCellFactory(column -> new TableCell<Scheme, Scheme>() {
			FontAwesomeIconView fa1 = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
			FontAwesomeIconView fa2 = new FontAwesomeIconView(FontAwesomeIcon.UNLOCK);
			private final JFXButton b1 = new JFXButton("", fa1);
			private final JFXButton b2 = new JFXButton("", fa2);

			@Override
			protected void updateItem(Scheme tl, boolean empty) {
				super.updateItem(tl, empty);
				if (tl == null) {
					setGraphic(null);
					return;
				} else {
					fa1.setFill(Color.RED);
					b1.setOnMouseEntered(event -> fa1.setFill(Color.BLACK));
					b1.setOnMouseExited(event -> fa1.setFill(Color.RED));					
					
					fa2.setFill(Color.RED);
					b2.setOnMouseEntered(event -> fa2.setFill(Color.BLACK));
					b2.setOnMouseExited(event -> {
						
							fa2.setFill(Color.RED);
					});

					fa1.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
					fa2.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

					setGraphic(new HBox(b1, b2));

					b1.setOnAction((ActionEvent event) -> {
						Scheme sc = getTableView().getItems().get(getIndex());
						idd = sc.getId();
						btn_save.setText("Update");
						tb_scheme.setText(sc.getPlan_name());
						tb_limit.setText(String.valueOf(sc.getLimit()));
						tb_terms.setText(String.valueOf(sc.getTerms()));
						tb_amount.setText(String.valueOf(sc.getAmount()));
					});
					b2.setOnAction((ActionEvent event) -> {
						
					});
					
				}
			}
		});
		col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
		col_scheme.setCellValueFactory(new PropertyValueFactory<>("plan_name"));
		col_limit.setCellValueFactory(new PropertyValueFactory<>("limit"));
		col_terms.setCellValueFactory(new PropertyValueFactory<>("terms"));
		col_amount.setCellValueFactory(new PropertyValueFactory<>("amount"));
		col_status.setCellValueFactory(new PropertyValueFactory<>("status"));		
		tbl_table.setItems(list);
	}
    
    /**
     * Returns the form to new-entry mode: no selected row, delete disabled, the default caption
     * and empty boxes, and then reloads the table from the DAO. Successful saves, status changes,
     * declined deletes and the Clear button all end here.
     */
    private void clearAll() {
    	edit_access = false;
    	btn_save.setText(save_text);
    	scheme = "";
    	idd = 0;
    	limit = 0;
    	terms = 0;
    	amount = 0;
    	
		tb_scheme.clear();
		tb_limit.clear();
		tb_terms.clear();
		tb_amount.clear();
		
		showData();
	}

}
