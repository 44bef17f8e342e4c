/*
 * Controller for a state-name form with save, refresh and exit buttons and a table of Simple rows.
 * Every method body, including initialize, is empty, so the injected controls keep what the FXML
 * gives them and no key or button event changes anything.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Simple;

/**
 * FXML Controller class
 */
public class StateController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TextField tb_state_name;
    @FXML
    private TableView<Simple> tbl_table;
    @FXML
    private TableColumn<Simple, String> col_id;
    @FXML
    private TableColumn<Simple, String> col_state_name;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }    

    @FXML
    private void onClear(ActionEvent event) {
    }

    /**
     * The FXML refers to these handlers by name, so renaming one here needs the same change there.
     */
    @FXML
    private void onKeyMaincounter(KeyEvent event) {
    }

    @FXML
    private void onKeySave(KeyEvent event) {
    }

    @FXML
    private void onSave(ActionEvent event) {
    }
    
}
