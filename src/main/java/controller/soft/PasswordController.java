/*
 * Lets the signed-in user change their username and password. The user id from JewelTalkUtils is
 * shown at startup, and Enter moves focus from username to password to the update button. Updating
 * passes that id and both field values to UserInfoDao, clears the password field and then ends the
 * application.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import dao.Get;
import dao.UserInfoDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

public class PasswordController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_update;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private Text txt_user_id;
    @FXML
    private TextField tb_username;
    @FXML
    private PasswordField tb_password;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_update, btn_refresh, btn_exit, lb_head_text, "Password Change", 1);
        txt_user_id.setText(JewelTalkUtils.getUserId());
    }

    @FXML
    private void onClear(ActionEvent event) {
        // Only the password field is cleared; the username stays.
        tb_password.clear();
    }

    @FXML
    private void onKeyUsername(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_password.requestFocus();
        }
    }

    @FXML
    private void onKeyPassword(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_update.requestFocus();
        }
    }

    @FXML
    private void onKeyUpdate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            updatePass();
        }
    }

    @FXML
    private void onActionUpdate(ActionEvent event) {
        updatePass();
    }
    /**
     * One DAO instance serves every update from this controller.
     */
    UserInfoDao ud = new UserInfoDao();
    private void updatePass(){
        // The user id text is parsed with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException before the update runs.
        ud.passwordUpdatee(Integer.valueOf(JewelTalkUtils.getUserId()), tb_username.getText(), tb_password.getText());
        tb_password.clear();
        // System.exit(0) ends the JVM as soon as the update call returns, so this screen shows no
        // confirmation.
        System.exit(0);
    }
}
