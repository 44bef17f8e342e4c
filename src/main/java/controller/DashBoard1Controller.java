/*
 * Builds a left-hand icon bar for the dashboard. initialize reloads the current user's menu names,
 * fills the static icon list and then adds one JFXButton per icon to vb_left. Each button turns
 * its icon white on hover and gold again on exit. A click opens an auto-hiding popup that lists
 * every entry of the user's menu list as a button, whichever icon was clicked. The lists are
 * static, so all instances share them and they hold whatever the last initialize loaded.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Popup;

public class DashBoard1Controller implements Initializable {

	@FXML
	private BorderPane bp_root;
	@FXML
	private VBox vb_top;

	@FXML
	private AnchorPane ap_root_panel;

	/**
	 * This is static; it is loaded at class load and reloaded in initialize using the user id
	 * current at that moment.
	 */
	private static ObservableList<String> menuList = JewelTalkUtils
			.getUserMenuList(Integer.valueOf(JewelTalkUtils.getUserId()), 0);
	private static ObservableList<String> menu = FXCollections.observableArrayList();
	/**
	 * Icons for the bar; buttomMenu creates one button per element, so after initialize there are
	 * four buttons.
	 */
	private static ObservableList<FontAwesomeIcon> menuList2 = FXCollections.observableArrayList();
	@FXML
	private VBox vb_left;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
	
		menuList = JewelTalkUtils.getUserMenuList(Integer.valueOf(JewelTalkUtils.getUserId()), 0);
		menu.setAll("Menu", "Add", "Bill", "Tag");
		menuList2.setAll(FontAwesomeIcon.WINDOWS, FontAwesomeIcon.FILE_EXCEL_ALT, FontAwesomeIcon.PRINT,
				FontAwesomeIcon.TAGS);
		
		buttomMenu();
		
	}
	
	private void buttomMenu() {
		vb_left.setAlignment(Pos.TOP_CENTER);

		for (int i = 0; i < menuList2.size(); i++) {
			Button faButton = createFontAwesomeButton(menuList2.get(i), i);
			vb_left.getChildren().add(faButton);
		}
	}

	private JFXButton createFontAwesomeButton(FontAwesomeIcon icon, int i) {
		JFXButton button = new JFXButton();
		button.setFocusTraversable(false);
		// The button id is the icon's index in menuList2 (0 to 3), and the click handler prints
		// it.
		button.setId(String.valueOf(i));

		FontAwesomeIconView fa_button = new FontAwesomeIconView(icon);
		fa_button.setSize("2.5em");
		fa_button.setFill(Color.GOLD);

		button.setGraphic(fa_button);

		button.setOnMouseEntered(event -> {
			fa_button.setFill(Color.WHITE);
		});

		button.setOnMouseExited(event -> {
			fa_button.setFill(Color.GOLD);
		});

		button.setOnMouseClicked(event -> {

			System.out.println("show button id: " + button.getId());
			showPopup(button);

		});

		return button;
	}

	private void showPopup(Button button) {
		Popup popup = new Popup();

		// Auto-hide closes the popup when the user clicks outside it.
		popup.setAutoHide(true);

		VBox vbox = new VBox(5);
		vbox.setStyle("-fx-background-color: red;");

		vbox.setAlignment(Pos.CENTER);

		for (int i = 0; i < menuList.size(); i++) {

			// Entries come from menuList alone, so every icon shows the same list; MAX_VALUE then
			// lets each button stretch to the width of the VBox.
			Button popupButton = new Button(menuList.get(i));
			// A MAX_VALUE maximum width lets each entry stretch to the width of the VBox.
			popupButton.setMaxWidth(Double.MAX_VALUE);

			vbox.getChildren().add(popupButton);

		}

		popup.getContent().add(vbox);
		popup.show(button.getScene().getWindow());
	}

}
