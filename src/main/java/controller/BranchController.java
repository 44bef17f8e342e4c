/*
 * Drives a branch maintenance screen, with a table of branches loaded through BranchDao beside a
 * form of text fields and a logo image. Selecting a row copies it into the form and switches to
 * update mode through the addListener flag. Save, update and deactivate requests all go to
 * onSaveUpdateDeActivate with a key; it reads the form into cached fields, calls the DAO and then
 * runs clearAll. clearAll resets the form, the cache and the mode and reloads the table. Dropping
 * an image file shows it and writes it as a PNG, which a later save or update streams to the DAO.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.Support;

import dao.BranchDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;

import javax.imageio.ImageIO;

import pojo.Branch;

public class BranchController implements Initializable {

	@FXML
	private ImageView img_logo;
	@FXML
	private TableView<Branch> tbl_table;
	@FXML
	private TableColumn<Branch, String> col_branch_code;
	@FXML
	private TableColumn<Branch, String> col_branch_name;
	@FXML
	private TableColumn<Branch, String> col_phone1;
	@FXML
	private TableColumn<Branch, String> col_phone2;
	@FXML
	private TableColumn<Branch, String> col_landline;
	@FXML
	private TableColumn<Branch, String> col_gstin;
	@FXML
	private TableColumn<Branch, String> col_pan_id;
	@FXML
	private TableColumn<Branch, String> col_shop_no;
	@FXML
	private TableColumn<Branch, String> col_street;
	@FXML
	private TableColumn<Branch, String> col_city;
	@FXML
	private TableColumn<Branch, String> col_dist;
	@FXML
	private TableColumn<Branch, String> col_state;
	@FXML
	private TableColumn<Branch, String> col_pin;
	@FXML
	private TableColumn<Branch, String> col_description;

	@FXML
	private TextField tb_branch_code;
	@FXML
	private TextField tb_branch_name;
	@FXML
	private TextField tb_phone1;
	@FXML
	private TextField tb_phone2;
	@FXML
	private TextField tb_landline;
	@FXML
	private TextField tb_gstin;
	@FXML
	private TextField tb_panid;
	@FXML
	private TextField tb_shopno;
	@FXML
	private TextField tb_street;
	@FXML
	private TextField tb_city;
	@FXML
	private TextField tb_dist;
	@FXML
	private TextField tb_state;
	@FXML
	private TextField tb_pincode;
	@FXML
	private TextField tb_description;

	@FXML
	private JFXButton btn_save_update;
	@FXML
	private JFXButton btn_status;
	@FXML
	private Label lb_logo;
	@FXML
	private AnchorPane ap_head_pane;
	@FXML
	private Label lb_head_text;
	@FXML
	private AnchorPane ap_branch_root_pane;

	/**
	 * Set in initialize to this screen's branch-code field, so other code can reach it without a
	 * controller reference; after several initializations it points at the field of the last one.
	 */
	public static TextField static_tb_branch_code;

	private int id = 0;
	private int active = 0;
	/**
	 * Mode flag: 1 while a table row is selected, so save means update and deactivate is allowed;
	 * 0 means save inserts a new record. The selection listener sets it, and clearAll resets it to
	 * 0.
	 */
	private int addListener = 0;
	/**
	 * Cached copies of the form text that are handed to the DAO. onSaveUpdateDeActivate fills them
	 * only from non-empty fields, and clearAll resets them all to empty strings.
	 */
	private String branch_code = "";
	private String branch_name = "";
	private String phone1 = "";
	private String phone2 = "";
	private String landline = "";
	private String gstin = "";
	private String panid = "";
	private String shopno = "";
	private String street = "";
	private String city = "";
	private String dist = "";
	private String state = "";
	private String pincode = "";
	private String description = "";

	private Image img = null;
	/**
	 * Stream over the saved logo file, opened before a DAO call when an image is displayed;
	 * otherwise it stays null and no logo stream is passed.
	 */
	private FileInputStream fis = null;

	BranchDao bDao = new BranchDao();

	@Override
	public void initialize(URL url, ResourceBundle rb) {

		// clearAll also loads the table, so it runs before anything else touches tbl_table.
		clearAll();
		addListenerForTable();

		// The status button gets a CSS id according to whether a database connection could be
		// obtained when the screen opens.
		if (JewelTalkUtils.getDbConnection() != null) {

			btn_status.setId("button-db-connected");

		} else {

			btn_status.setId("button-db-disconnected");

		}

		static_tb_branch_code = tb_branch_code;

		tb_branch_code.requestFocus();

		ap_head_pane.setId("head-pane");
		// A -1 anchor on each side places the root pane one pixel beyond every edge of its parent.
		AnchorPane.setTopAnchor(ap_branch_root_pane, -1.00);
		AnchorPane.setLeftAnchor(ap_branch_root_pane, -1.00);
		AnchorPane.setBottomAnchor(ap_branch_root_pane, -1.00);
		AnchorPane.setRightAnchor(ap_branch_root_pane, -1.00);

	}

	@FXML
	private void handleDragOver(DragEvent event) {

		// Only drags that carry files get a transfer mode, so other content cannot be dropped
		// here.
		if (event.getDragboard().hasFiles()) {
			event.acceptTransferModes(TransferMode.ANY);
		}

	}

	@FXML
	private void handleDrop(DragEvent event) {
		try {
			List<File> files = event.getDragboard().getFiles();
			// Only the first dropped file is read, even if several are dropped.
			Image img = new Image(new FileInputStream(files.get(0)));
			img_logo.setImage(img);
			img = img_logo.getImage();
			// The image goes to a fixed relative path, so each drop replaces the previous logo,
			// and onSaveUpdateDeActivate reads the file back from the same path.
			File file = new File("images/branch_logo.png");
			ImageIO.write(SwingFXUtils.fromFXImage(img, null), "png", file);
			lb_logo.setText("");
		} catch (IOException ex) {
			Logger.getLogger(BranchController.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	@FXML
	private void onKeyBranchCode(KeyEvent event) {
		// Every onKey handler follows this pattern. A Support helper gets the field and its length
		// limit (here 4), then Enter moves focus to the next field in form order, ending at the
		// save button.
		Support.textUppercaseAndLimiter(tb_branch_code, 4);

		if (event.getCode() == KeyCode.ENTER) {
			tb_branch_name.requestFocus();
		}
	}

	@FXML
	private void onKeyBranchName(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_branch_name, 50);

		if (event.getCode() == KeyCode.ENTER) {
			tb_phone1.requestFocus();
		}

	}

	@FXML
	private void onKeyPhone1(KeyEvent event) {
		Support.numberAndLimitFormat(tb_phone1, 10);

		if (event.getCode() == KeyCode.ENTER) {
			tb_phone2.requestFocus();
		}
	}

	@FXML
	private void onKeyPhone2(KeyEvent event) {
		Support.numberAndLimitFormat(tb_phone2, 10);

		if (event.getCode() == KeyCode.ENTER) {
			tb_landline.requestFocus();
		}
	}

	@FXML
	private void onKeyLandline(KeyEvent event) {
		Support.numberAndLimitFormat(tb_landline, 12);

		if (event.getCode() == KeyCode.ENTER) {
			tb_gstin.requestFocus();
		}
	}

	@FXML
	private void onKeyGstin(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_gstin, 15);

		if (event.getCode() == KeyCode.ENTER) {
			tb_panid.requestFocus();
		}
	}

	@FXML
	private void onKeyPanId(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_panid, 10);

		if (event.getCode() == KeyCode.ENTER) {
			tb_shopno.requestFocus();
		}
	}

	@FXML
	private void onKeyShopNo(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_shopno, 10);

		if (event.getCode() == KeyCode.ENTER) {
			tb_street.requestFocus();
		}
	}

	@FXML
	private void onKeyStreet(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_street, 30);

		if (event.getCode() == KeyCode.ENTER) {
			tb_city.requestFocus();
		}
	}

	@FXML
	private void onKeyCity(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_city, 30);

		if (event.getCode() == KeyCode.ENTER) {
			tb_dist.requestFocus();
		}
	}

	@FXML
	private void onKeyDist(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_dist, 30);

		if (event.getCode() == KeyCode.ENTER) {
			tb_state.requestFocus();
		}
	}

	@FXML
	private void onKeyState(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_state, 30);

		if (event.getCode() == KeyCode.ENTER) {
			tb_pincode.requestFocus();
		}
	}

	@FXML
	private void onKeyPin(KeyEvent event) {
		Support.numberAndLimitFormat(tb_pincode, 6);

		if (event.getCode() == KeyCode.ENTER) {
			tb_description.requestFocus();
		}
	}

	@FXML
	private void onKeyDescription(KeyEvent event) {
		Support.textUppercaseAndLimiter(tb_description, 30);

		if (event.getCode() == KeyCode.ENTER) {
			btn_save_update.requestFocus();
		}
	}

	@FXML
	private void onKeySaveUpdate(KeyEvent event) {

		if (event.getCode() == KeyCode.ENTER) {

			// Same branching as onSaveUpdate, reached from the keyboard. With a selection the
			// row's id is updated (key 2); otherwise the form is inserted with id 0 and key 1.
			if (addListener == 1) {

				Branch selected = tbl_table.getSelectionModel().getSelectedItem();
				// A row whose id is 0 is not sent to the DAO.
				if (selected.getId() != 0) {
					onSaveUpdateDeActivate(selected.getId(), 2);
				}

			} else {

				onSaveUpdateDeActivate(0, 1);

			}

		}

	}

	@FXML
	private void onSaveUpdate(ActionEvent event) {
		if (addListener == 1) {

			Branch selected = tbl_table.getSelectionModel().getSelectedItem();
			if (selected.getId() != 0) {
				onSaveUpdateDeActivate(selected.getId(), 2);
			}

		} else {

			onSaveUpdateDeActivate(0, 1);

		}

	}

	@FXML
	private void onDeActivate(MouseEvent event) {

		// Deactivation applies only in update mode; with no selected row the click does nothing.
		if (addListener == 1) {

			Branch selected = tbl_table.getSelectionModel().getSelectedItem();
			if (selected.getId() != 0) {
				onSaveUpdateDeActivate(selected.getId(), 3);
			}

		}

	}

	@FXML
	private void onRefresh(MouseEvent event) {

		// Refresh is a full clearAll: the form, the cache and the mode are reset and the table
		// reloads.
		clearAll();

	}

	// key: 1 = insert, 2 = update, 3 = deactivate
	private void onSaveUpdateDeActivate(int id, int key) {

		// Only non-empty fields overwrite the cache, and values are trimmed; for example "  AB1 "
		// is stored as "AB1". An empty field sends whatever the cache holds, which is an empty
		// string after clearAll.
		if (tb_branch_code.getText().length() != 0) {
			branch_code = tb_branch_code.getText().trim();
		}

		if (tb_branch_name.getText().length() != 0) {
			branch_name = tb_branch_name.getText().trim();
		}
		if (tb_phone1.getText().length() != 0) {
			phone1 = tb_phone1.getText().trim();
		}
		if (tb_phone2.getText().length() != 0) {
			phone2 = tb_phone2.getText().trim();
		}
		if (tb_landline.getText().length() != 0) {
			landline = tb_landline.getText().trim();
		}
		if (tb_gstin.getText().length() != 0) {
			gstin = tb_gstin.getText().trim();
		}
		if (tb_panid.getText().length() != 0) {
			panid = tb_panid.getText().trim();
		}
		if (tb_shopno.getText().length() != 0) {
			shopno = tb_shopno.getText().trim();
		}
		if (tb_street.getText().length() != 0) {
			street = tb_street.getText().trim();
		}
		if (tb_city.getText().length() != 0) {
			city = tb_city.getText().trim();
		}
		if (tb_dist.getText().length() != 0) {
			dist = tb_dist.getText().trim();
		}
		if (tb_state.getText().length() != 0) {
			state = tb_state.getText().trim();
		}
		if (tb_pincode.getText().length() != 0) {
			pincode = tb_pincode.getText().trim();
		}
		if (tb_description.getText().length() != 0) {
			description = tb_description.getText().trim();
		}
		try {
			// A logo is streamed only while one is displayed. The stream reads the file that
			// handleDrop wrote, so if that file is missing an IOException is caught below and no
			// DAO call is made.
			if (img_logo.getImage() != null) {
				String path = "images/branch_logo.png";
				fis = new FileInputStream(path);
			}
			// Branch code and name are both required. If either is empty, no DAO call happens and
			// the form is left untouched.
			if (!branch_code.isEmpty() && !branch_name.isEmpty()) {
				int out_id = 0;
				// Insert goes through a static DAO method, while update and deactivate go through
				// the bDao instance.
				if (key == 1) {
					out_id = BranchDao.saveBranchInsertData(branch_code, branch_name, phone1, phone2, landline, gstin,
							panid, shopno, street, city, dist, state, pincode, description, "CREATED", fis);
				} else if (key == 2) {
					out_id = bDao.saveBranchUpdateData(id, branch_code, branch_name, phone1, phone2, landline, gstin,
							panid, shopno, street, city, dist, state, pincode, description, "UPDATED", fis);
				} else if (key == 3) {
					// This local null hides the field, so deactivation never sends a logo stream
					// and the field fis is left as it was.
					FileInputStream fis = null;
					out_id = bDao.saveBranchDeActiveData(id, "De-ACTIVE", fis);
				}
				// The form is cleared whatever the result, so a failed call also discards the
				// entered data; only a positive out_id counts as success.
				clearAll();
				if (out_id > 0) {
					System.out.println("DATA INSERTED");
				} else {
					System.out.println("DATA FAILED");
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	public void showTable() {
		ObservableList<Branch> branchList = bDao.getTableList();
		JewelTalkUtils.getDbConnection();

		// PropertyValueFactory looks each name up as a property of Branch, so "pan_id" resolves
		// through getPan_id. These strings must match the Branch accessor names or the column
		// shows empty cells.
		col_branch_code.setCellValueFactory(new PropertyValueFactory<Branch, String>("branch_code"));
		col_branch_name.setCellValueFactory(new PropertyValueFactory<Branch, String>("branch_name"));
		col_phone1.setCellValueFactory(new PropertyValueFactory<Branch, String>("phone1"));
		col_phone2.setCellValueFactory(new PropertyValueFactory<Branch, String>("phone2"));
		col_landline.setCellValueFactory(new PropertyValueFactory<Branch, String>("landline"));
		col_gstin.setCellValueFactory(new PropertyValueFactory<Branch, String>("gstin"));
		col_pan_id.setCellValueFactory(new PropertyValueFactory<Branch, String>("pan_id"));
		col_shop_no.setCellValueFactory(new PropertyValueFactory<Branch, String>("shop_no"));
		col_street.setCellValueFactory(new PropertyValueFactory<Branch, String>("street"));
		col_city.setCellValueFactory(new PropertyValueFactory<Branch, String>("city"));
		col_dist.setCellValueFactory(new PropertyValueFactory<Branch, String>("dist"));
		col_state.setCellValueFactory(new PropertyValueFactory<Branch, String>("state"));
		col_pin.setCellValueFactory(new PropertyValueFactory<Branch, String>("pin"));
		col_description.setCellValueFactory(new PropertyValueFactory<Branch, String>("description"));

		tbl_table.setItems(branchList);

	}

	private void addListenerForTable() {
		// A new selection fills the form and enters update mode. Clearing the selection relabels
		// the button and leaves update mode; the fields keep their text.
		tbl_table.getSelectionModel().selectedItemProperty().addListener((obs, oldSelection, newSelection) -> {
			if (newSelection != null) {
				btn_save_update.setText("Update");
				addListener = 1;
				tb_branch_code.setText(newSelection.getBranch_code());
				tb_branch_name.setText(newSelection.getBranch_name());
				tb_phone1.setText(newSelection.getPhone1());
				tb_phone2.setText(newSelection.getPhone2());
				tb_landline.setText(newSelection.getLandline());
				tb_gstin.setText(newSelection.getGstin());
				tb_panid.setText(newSelection.getPan_id());
				tb_shopno.setText(newSelection.getShop_no());
				tb_street.setText(newSelection.getStreet());
				tb_city.setText(newSelection.getCity());
				tb_dist.setText(newSelection.getDist());
				tb_state.setText(newSelection.getState());
				tb_pincode.setText(newSelection.getPin());
				tb_description.setText(newSelection.getDescription());

			} else {

				btn_save_update.setText("Save");
				addListener = 0;
			}
		});
	}

	/**
	 * Resets the form, cached values and mode, then reloads the table.
	 */
	private void clearAll() {

		btn_save_update.setText("Save");
		tb_branch_code.clear();
		tb_branch_name.clear();
		tb_phone1.clear();
		tb_phone2.clear();
		tb_landline.clear();
		tb_gstin.clear();
		tb_panid.clear();
		tb_shopno.clear();
		tb_street.clear();
		tb_city.clear();
		tb_dist.clear();
		tb_state.clear();
		tb_pincode.clear();
		tb_description.clear();
		// Removing the image also means the next save opens no logo stream, until another file is
		// dropped.
		img = null;
		img_logo.setImage(img);
		fis = null;

		id = 0;
		active = 0;
		addListener = 0;
		branch_code = "";
		branch_name = "";
		phone1 = "";
		phone2 = "";
		landline = "";
		gstin = "";
		panid = "";
		shopno = "";
		street = "";
		city = "";
		dist = "";
		state = "";
		pincode = "";
		description = "";

		// The reload comes last, after the mode and the cache have been reset.
		showTable();

	}
}
