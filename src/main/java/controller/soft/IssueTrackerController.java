/*
 * Backs a token-raising form whose wiring is almost all keyboard focus: Enter moves from the
 * token-type combo to the AnyDesk field, then the two viewer fields, then the description, and
 * Ctrl+S in the description jumps to the raise-token button. initialize hands the panes, buttons,
 * header label and a "Create Token" title to the shared Get helper, then sets the description
 * font. The table columns and radio buttons are injected from FXML, and their action handlers have
 * empty bodies.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.Font;

public class IssueTrackerController implements Initializable
{

	@FXML
	private AnchorPane ap_root_pane;
	@FXML
	private AnchorPane ap_head_pane;
	@FXML
	private Label lb_head_text;
	@FXML
	private JFXButton btn_refresh;
	@FXML
	private JFXButton btn_exit;
	@FXML
	private HBox hb_hide;
	@FXML
	private RadioButton rb_proirity;
	@FXML
	private RadioButton rb_seviarity;
	@FXML
	private RadioButton rb_bug;
	@FXML
	private RadioButton rb_requirment;
	@FXML
	private ComboBox<String> cob_token_type;
	@FXML
	private JFXButton btn_add;
	@FXML
	private TextField tb_any_desk;
	@FXML
	private TextField tb_ultra_viewer_id;
	@FXML
	private TextField tb_ultra_viewer_password;
	@FXML
	private TextArea ta_description;
	@FXML
	private JFXButton btn_raise_token;
	@FXML
	private TableColumn<?, ?> col_view;
	@FXML
	private TableColumn<?, String> col_token_id;
	@FXML
	private TableColumn<?, String> col_token_type;
	@FXML
	private TableColumn<?, String> col_description;
	@FXML
	private TableColumn<?, String> col_status;

	@Override
	public void initialize(URL url, ResourceBundle rb)
	{
		// Passes the root and header panes, the raise-token, refresh and exit buttons, the header
		// label, the title text and 0 to the shared setup routine in Get.
		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_raise_token, btn_refresh, btn_exit, lb_head_text,
				"Create Token", 0);
		// Only the description area gets this font, Arial at 20.
		ta_description.setFont(new Font("Arial", 20.0));
	}

	@FXML
	private void onClear(ActionEvent event)
	{

	}

	@FXML
	private void onActionRadioButton(ActionEvent event)
	{

	}

	@FXML
	private void onKeyTokenType(KeyEvent event)
	{
		// First step of the Enter chain, from token type to the AnyDesk field.
		if (event.getCode() == KeyCode.ENTER)
		{
			tb_any_desk.requestFocus();
		}
	}

	@FXML
	private void onActionTokenType(ActionEvent event)
	{

	}

	@FXML
	private void onActionAdd(ActionEvent event)
	{

	}

	@FXML
	private void onKeyAnyDesk(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			tb_ultra_viewer_id.requestFocus();
		}
	}

	@FXML
	private void onKeyUltraViewerId(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			tb_ultra_viewer_password.requestFocus();
		}
	}

	@FXML
	private void onKeyUltraViewerPassword(KeyEvent event)
	{
		if (event.getCode() == KeyCode.ENTER)
		{
			// Last step of the Enter chain; from the description, Ctrl+S rather than Enter moves
			// on, so Enter stays free for new lines.
			ta_description.requestFocus();
		}
	}

	@FXML
	private void ta_description(KeyEvent event)
	{
		// Consuming the event keeps the text area's own key handling from acting on Ctrl+S before
		// focus moves to the raise-token button.
		if (event.isControlDown() && event.getCode() == KeyCode.S)
		{
			event.consume();
			btn_raise_token.requestFocus();
		}
	}

	@FXML
	private void onKeyRaiseToken(KeyEvent event)
	{

	}

	@FXML
	private void onActionRaiseToken(ActionEvent event)
	{

	}
}
