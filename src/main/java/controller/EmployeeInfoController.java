/*
 * Sets up the employee details screen, whose FXML-injected fields cover a table of Employee rows,
 * one String column and one input field per employee attribute, and save/update, clear/delete and
 * status buttons. On load it checks the database connection to pick the status button's look,
 * gives keyboard focus to the employee id field, and tags the heading pane and label with CSS ids.
 * Every key handler bound from the layout returns without reading its event or touching any field
 * or control.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.Employee;

public class EmployeeInfoController implements Initializable {

    /*** FXML TAGS OBJECT***/
    @FXML private ImageView img_logo;
    /**
     * Rows are Employee objects, and each typed column below shows one String attribute of a row.
     */
    @FXML private TableView<Employee> tbl_table;
    @FXML private TableColumn<Employee, String> col_emp_id;
    @FXML private TableColumn<Employee, String> col_emp_name;
    @FXML private TableColumn<Employee, String> col_phone1;
    @FXML private TableColumn<Employee, String> col_phone2;
    @FXML private TableColumn<Employee, String> col_aadhar_no;
    @FXML private TableColumn<Employee, String> col_pan_id;
    @FXML private TableColumn<Employee, String> col_home_no;
    @FXML private TableColumn<Employee, String> col_street;
    @FXML private TableColumn<Employee, String> col_city;
    @FXML private TableColumn<Employee, String> col_dist;
    @FXML private TableColumn<Employee, String> col_state;
    @FXML private TableColumn<Employee, String> col_pin;
    @FXML private TableColumn<Employee, String> col_description;
    @FXML private TextField tb_emp_id;
    @FXML private TextField tb_employee_name;
    @FXML private TextField tb_phone1;
    @FXML private TextField tb_phone2;
    @FXML private TextField tb_aadhar_no;
    @FXML private TextField tb_panid;
    @FXML private TextField tb_home_no;
    @FXML private TextField tb_street;
    @FXML private TextField tb_city;
    @FXML private TextField tb_dist;
    @FXML private TextField tb_state;
    @FXML private TextField tb_pincode;
    @FXML private TextField tb_description;
    @FXML private JFXButton btn_save_update;
    @FXML private JFXButton btn_clear_delete;
    @FXML private AnchorPane ap_head_pane;
    @FXML private Label lb_head_text;
    @FXML private JFXButton btn_status;
    /**
     * Unlike the other columns and inputs, these branch-code controls carry wildcard types, so
     * their row and value types are left open.
     */
    @FXML private TableColumn<?, ?> col_branch_code;
    @FXML private ComboBox<?> cob_branch_code;


    /**********************AFTER INITIALIZATION EVENT***********************************/

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // A non-null connection selects the connected look and anything else selects the
        // disconnected one; setId sets the node's CSS id, so the actual appearance comes from
        // stylesheet rules that target these ids.
        if ( JewelTalkUtils.getDbConnection() != null){
            btn_status.setId("button-db-connected");
        } else {
            btn_status.setId("button-db-disconnected");
        }
        // Focus starts on the employee id field, the first input, when the view loads.
        tb_emp_id.requestFocus();
        // The heading label and pane are styled by CSS id in the same way as the status button.
        lb_head_text.setId("head-text");
        ap_head_pane.setId("head-pane");
    }

    /**********************SAVE FIELDS EVENT***********************************/

    @FXML private void onKeyEmpId(KeyEvent event) {
    }

    @FXML private void onKeyEmployeeName(KeyEvent event) {
    }

    @FXML private void onKeyPhone1(KeyEvent event) {
    }

    @FXML private void onKeyPhone2(KeyEvent event) {
    }

    @FXML private void onKeyAadharNo(KeyEvent event) {
    }

    @FXML private void onKeyPanId(KeyEvent event) {
    }

    @FXML private void onKeyHomeNo(KeyEvent event) {
    }

    @FXML private void onKeyStreet(KeyEvent event) {
    }

    @FXML private void onKeyCity(KeyEvent event) {
    }

    @FXML private void onKeyDist(KeyEvent event) {
    }

    @FXML private void onKeyState(KeyEvent event) {
    }

    @FXML private void onKeyPin(KeyEvent event) {
    }

    @FXML private void onKeyDescription(KeyEvent event) {
    }

    @FXML private void onKeySaveUpdate(KeyEvent event) {
    }

    @FXML private void onKeyClearDelete(KeyEvent event) {
    }

    @FXML private void onKeyBranchCode(KeyEvent event) {
    }
}
