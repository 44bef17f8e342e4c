/*
 * Updates a stored address value on girivi records. The form opens with
 * DashBoardController.girivi_address in both fields, and the user rewrites the new one.
 * updateAddress then passes GiriviHistoryController.name_address with the old and new values to
 * GiriviDao.updateGiriviAddress and closes the window. The old-name field is also exposed through
 * a static reference when the form initializes.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.soft.GiriviDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class GiriviAddressController implements Initializable {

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
    private TextField tb_old_name;
    @FXML
    private TextField tb_new_name;

    /**
     * Set in initialize, so it points to the field of the most recently opened window.
     */
    public static TextField static_tb_old_name;

    private String old_name, new_name;

    /**
     * Set only when an update goes through, just before the window closes.
     */
    public static Stage window;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        //Fill Basic Needs
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_update, btn_refresh, btn_exit, lb_head_text, "Girivi Address Update", 1);

        static_tb_old_name = tb_old_name;
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyNewName(KeyEvent event) {
    }

    @FXML
    private void onKeyUpdate(KeyEvent event) {

        // Uppercases and limits the new name to 45 characters on every key press.
        Support.textUppercaseAndLimiter(tb_new_name, 45);

        if (event.getCode() == KeyCode.ENTER) {
            updateAddress();
        }

    }

    @FXML
    private void onUpdate(ActionEvent event) {
        updateAddress();
    }

    /**
     * Sends nothing unless both values are non-empty. If the old field is blank, old_name keeps
     * the "" set by clearAll and the error shows.
     */
    private void updateAddress() {

        if (tb_old_name.getText().length() != 0) {
            old_name = tb_old_name.getText();
        }

        if (tb_new_name.getText().length() != 0) {
            new_name = tb_new_name.getText();

            if (!old_name.equals("") && !new_name.equals("")) {
                GiriviDao.updateGiriviAddress(GiriviHistoryController.name_address, old_name, new_name);
                window = (Stage) ap_root_pane.getScene().getWindow();
                window.close();
            } else {
                MakeAlert.error("Fields Are Empty...");
            }

        } else {
            MakeAlert.error("Fields Are Empty...");
        }

    }

    private void clearAll() {

        old_name = "";
        new_name = "";

        // Both fields start with the current address, so the new name begins as a copy to edit.
        tb_old_name.setText(DashBoardController.girivi_address);
        tb_new_name.setText(DashBoardController.girivi_address);

    }

}
