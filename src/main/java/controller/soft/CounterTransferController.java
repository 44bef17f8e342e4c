/*
 * Lets the user move scanned stock tags to another counter. Each tag number typed in is looked up
 * and added to the main table, and a totals table grouped by main product is rebuilt after every
 * add or remove. The user then picks a main counter and a counter, and save joins the listed tag
 * ids into one comma-separated string that goes to CounterDao.counterTransferDao along with both
 * counter values. clearAll resets the shared strings, the fields and both tables; it runs at
 * startup and after each save. Keyboard focus moves from the tag field to the main counter, then
 * the counter, then the save button.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.CounterDao;
import dao.soft.MaincounterDao;
import dao.soft.StockDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.ComboBox;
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

import pojo.soft.TagLabel;

import suport.FilterComboBox;

public class CounterTransferController implements Initializable {

	@FXML
	private TextField tb_tag_number;
	@FXML
	private Label lb_head_text;
	@FXML
	private Label lb_count;
	@FXML
	private AnchorPane ap_root_pane;
	@FXML
	private AnchorPane ap_head_pane;
	@FXML
	private JFXButton btn_save;
	@FXML
	private JFXButton btn_refresh;
	@FXML
	private JFXButton btn_exit;
	@FXML
	private ComboBox<String> cob_maincounter;
	@FXML
	private ComboBox<String> cob_counter;
	@FXML
	private TableView<TagLabel> tbl_table;
	@FXML
	private TableColumn<TagLabel, TagLabel> col_action;
	@FXML
	private TableColumn<TagLabel, String> col_tagno;
	@FXML
	private TableColumn<TagLabel, String> col_mainproduct;
	@FXML
	private TableColumn<TagLabel, String> col_model;
	@FXML
	private TableColumn<TagLabel, String> col_product;
	@FXML
	private TableColumn<TagLabel, String> col_size;
	@FXML
	private TableColumn<TagLabel, String> col_purity;
	@FXML
	private TableColumn<TagLabel, String> col_counter;
	@FXML
	private TableColumn<TagLabel, String> col_pcs;
	@FXML
	private TableColumn<TagLabel, String> col_gwt;
	@FXML
	private TableColumn<TagLabel, String> col_nwt;
	@FXML
	private TableColumn<TagLabel, String> col_rate;
	@FXML
	private TableColumn<TagLabel, String> col_gst;
	@FXML
	private TableColumn<TagLabel, String> col_net_amount;
	@FXML
	private TableView<TagLabel> tbl_totals;
	@FXML
	private TableColumn<TagLabel, String> col_tot_mp;
	@FXML
	private TableColumn<TagLabel, String> col_tot_qty;
	@FXML
	private TableColumn<TagLabel, String> col_tot_gwt;
	@FXML
	private TableColumn<TagLabel, String> col_tot_swt;
	@FXML
	private TableColumn<TagLabel, String> col_tot_nwt;
	@FXML
	private TableColumn<TagLabel, String> col_tot_net_amount;

	/**
	 * Collects the comma-joined tag ids inside saveData, starting from the empty string that
	 * clearAll sets, so each save begins with a fresh list.
	 */
	private String tagno;
	/**
	 * Filled from the combo boxes only when a save happens.
	 */
	private String counter;
	private String maincounter;
	
	/**
	 * Initializes the controller class.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// open fx Basic needs
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Counter Transfer", 0);
		// Loads the main counter choices and puts focus on the tag field, so scanning can start at
		// once.
		clearAll();
	}

	@FXML
	private void onClear(ActionEvent event) {
		clearAll();
	}

	@FXML
	private void onKeyTagNumber(KeyEvent event) {
		// Applied on every key release, before the Enter/Tab check, with a limit of 15.
		Support.numberAndLimitFormat(tb_tag_number, 15);
		// Enter and Tab both submit the tag number, so tabbing out of the field adds the tag as
		// well.
		if (event.getCode() == KeyCode.ENTER) {
			tagNumberWork();
		} else if (event.getCode() == KeyCode.TAB) {
			tagNumberWork();
		}
	}

	@FXML
	private void onKeyMainCounter(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			// The counter list is filtered by the chosen main counter only on this Enter press, so
			// cob_counter has no matching options until the user takes this step.
			if (!cob_maincounter.getValue().isEmpty()) {
				CounterDao.counterDaoComboFiltered(cob_counter, cob_maincounter.getValue());
				cob_counter.requestFocus();
			}
		} else if (event.getCode() == KeyCode.DOWN) {
			cob_maincounter.show();
		}
	}

	@FXML
	private void onActionMainCounter(ActionEvent event) {
		// A new FilterComboBox wraps the combo on every action event.
		new FilterComboBox(cob_maincounter);
	}

	@FXML
	private void onKeyCounter(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			// Moves focus to the save button so that the next Enter reaches onKeySave.
			btn_save.requestFocus();
		} else if (event.getCode() == KeyCode.DOWN) {
			cob_counter.show();
		}
	}

	@FXML
	private void onActionCounter(ActionEvent event) {
		new FilterComboBox(cob_counter);
	}

	@FXML
	private void onKeySave(KeyEvent event) {
		if (event.getCode() == KeyCode.ENTER) {
			// Both save handlers pass the same key, 1, on to counterTransferDao.
			saveData(1);
		}
	}

	@FXML
	private void onActionSave(ActionEvent event) {
		saveData(1);
	}

	private void saveData(int key) {
		// With an empty table, nothing is saved and no message is shown.
		if (tbl_table.getItems().size() != 0) {
			maincounter = cob_maincounter.getValue();
			counter = cob_counter.getValue();
			// If no counter is chosen, the save is skipped and the table stays as it is.
			if (!counter.isEmpty()) {
				for (TagLabel tag : tbl_table.getItems()) {
					String tag_id = "";
					// A blank tag id still adds a separator: ids "A1", "", "B2" give "A1,,B2".
					if (!tag.getTag_id().isEmpty()) {
						tag_id = tag.getTag_id();
					}
					// After the loop tagno ends with a comma, for example "A1,B2,".
					tagno = tagno + tag_id + ",";
				}
				StringBuilder sb = new StringBuilder(tagno);
				// Removes the trailing comma, giving "A1,B2"; there is always one to remove
				// because the table is not empty here.
				tagno = String.valueOf(sb.deleteCharAt(sb.length() - 1));
				CounterDao.counterTransferDao(key, tagno, counter, maincounter);
				// Resets tagno to "", so the next save does not carry these ids at its front.
				clearAll();
			}
		}
	}

	private void tagNumberWork() {
		// Three cases: text entered means a lookup, an empty field with rows moves on to counter
		// selection, and an empty field with no rows shakes the field.
		if (tb_tag_number.getText().length() != 0) {
			// Checks for the tag already being in the table before fetching, so a tag cannot be
			// added twice.
			if (StockDao.checkTagNumber(tbl_table, tb_tag_number)) {
				tb_tag_number.clear();
				MakeAlert.error("Tag number already Added!");
			} else {
				// The fetched rows are added to the table, and the field is cleared for the next
				// scan.
				showTable(StockDao.getTagsData(tb_tag_number, 0.0));
				tb_tag_number.clear();
			}
		} else if (tbl_table.getItems().size() != 0 && tb_tag_number.getText().length() == 0) {
			cob_maincounter.requestFocus();
		} else {
			Support.shakePlay(tb_tag_number);
		}
	}

	private void showTable(ObservableList<TagLabel> tags) {
		// addAll appends, so rows build up across scans until a clear or a save.
		tbl_table.getItems().addAll(tags);
		
		lb_count.setText("Records Found:- " + tbl_table.getItems().size());

		// Action Column Cell Factory
	    col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
	    col_action.setCellFactory(param -> new TableCell<>() {
	        FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
	        private final JFXButton deleteButton = new JFXButton("", fa_trash);

	        @Override
	        protected void updateItem(TagLabel tl, boolean empty) {
	            super.updateItem(tl, empty);

	            // Empty or recycled cells carry a null item; clearing the graphic stops a delete
	            // button showing on blank rows.
	            if (tl == null) {
	                setGraphic(null);
	                return;
	            }

	            fa_trash.setFill(Color.RED);
	            deleteButton.setOnMouseEntered(event -> fa_trash.setFill(Color.BLACK));
	            deleteButton.setOnMouseExited(event -> fa_trash.setFill(Color.RED));

	            fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
	            HBox hbox = new HBox(deleteButton);
	            hbox.setAlignment(Pos.CENTER);
	            setGraphic(hbox);

	            deleteButton.setOnAction(event -> {
	            	// The row is found through getIndex at click time, so a reused cell still
	            	// removes the row it shows now.
	            	TagLabel remove_tag = getTableView().getItems().get(getIndex());
	            	tbl_table.getItems().remove(remove_tag);
	            	lb_count.setText("Records Found:- " + tbl_table.getItems().size());
	            	// After a delete, the count and totals are refreshed and focus goes back to
	            	// the tag field.
	            	showTotalsTable(tbl_table.getItems());
	            	tb_tag_number.requestFocus();
	            });
	        }
	    });
		
		// PropertyValueFactory reads each TagLabel property by the name given.
		col_tagno.setCellValueFactory(new PropertyValueFactory<>("tag_id"));
		col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
		col_model.setCellValueFactory(new PropertyValueFactory<>("model"));
		col_product.setCellValueFactory(new PropertyValueFactory<>("product"));
		col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
		col_purity.setCellValueFactory(new PropertyValueFactory<>("purity"));
		col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
		col_pcs.setCellValueFactory(new PropertyValueFactory<>("pcs"));
		// Weights go through BigDecimal and show three decimals; rate, GST and amount show two.
		col_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
		col_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
		col_rate.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getRate()))));
		col_gst.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getGst_per()))));
		col_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getPc_net_amount()))));

		// Totals are rebuilt from the whole table, not updated by the difference.
		showTotalsTable(tbl_table.getItems());
	}
	
	private void showTotalsTable(ObservableList<TagLabel> list) {
		// Keyed by main product; because it is a HashMap, the totals rows follow no set order.
		Map<String, TagLabel> totals = new HashMap<>();

       
        for (TagLabel item : list) {
            String mainProduct = item.getMainproduct();
            int pcs = item.getPcs();
            double gwt = item.getGwt();
            double swt = item.getSwt();
            double nwt = item.getNwt();
            double amount = item.getPc_net_amount();

            // Example: two "Ring" rows with pcs 1 and gwt 2.5, and pcs 2 and gwt 3.0, become one
            // row with pcs 3 and gwt 5.5.
            if (totals.containsKey(mainProduct)) {
                TagLabel existingSum = totals.get(mainProduct);
                existingSum.setPcs(existingSum.getPcs() + pcs);
                existingSum.setGwt(existingSum.getGwt() + gwt);
                existingSum.setSwt(existingSum.getSwt() + swt);
                existingSum.setNwt(existingSum.getNwt() + nwt);
                existingSum.setPc_net_amount(existingSum.getPc_net_amount() + amount);
            } else {
                // A separate TagLabel holds each running sum, so the sums never change the rows in
                // the main table.
                totals.put(mainProduct, new TagLabel(mainProduct, pcs, gwt, swt, nwt, amount));
            }
        }

        // The old totals list is replaced outright, so products that have been removed drop out.
        ObservableList<TagLabel> totals_list = FXCollections.observableArrayList(totals.values());
        tbl_totals.setItems(totals_list);

		col_tot_mp.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
		col_tot_qty.setCellValueFactory(new PropertyValueFactory<>("pcs"));
		col_tot_gwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getGwt()))));
		col_tot_swt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getSwt()))));
		col_tot_nwt.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToThreeDecimals(new BigDecimal(cellData.getValue().getNwt()))));
		col_tot_net_amount.setCellValueFactory(cellData -> new SimpleStringProperty(JewelTalkUtils.formatToTwoDecimals(new BigDecimal(cellData.getValue().getPc_net_amount()))));
	}

	private void clearAll() {
		// Empty strings, not null, so saveData can append to tagno straight away.
		tagno = "";
		counter = "";
		maincounter = "";
		lb_count.setText("");
		tb_tag_number.setText("");
		// The combos are set to "" so that the isEmpty checks in onKeyMainCounter and saveData see
		// an empty choice after a clear.
		cob_counter.setValue("");
		cob_maincounter.setValue("");
		// Reloads the main counter choices each time, including after every save.
		MaincounterDao.maincounterDaoCombo(cob_maincounter);
		tbl_table.getItems().clear();
		tbl_totals.getItems().clear();
		tb_tag_number.requestFocus();
	}

}
