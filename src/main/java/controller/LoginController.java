/*
 * Runs the login screen. When it loads, it fills the branch combo box, styles the database status
 * button and loads four pictures from the images folder on disk. Pressing Enter moves focus from
 * branch to username to password. Enter on the password field, Enter on the login button, or a
 * click on it all lead to onSave. onSave reads the selected branch id and the typed credentials
 * and asks UserInfoDao to validate them. On a positive result it stores that value as the user
 * credentials and loads the dashboard into the login pane.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.ScreenLoader;

import dao.BranchDao;
import dao.MenusDao;
import dao.UserInfoDao;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.Branch;
import pojo.soft.SalebillSettings;

public class LoginController implements Initializable {

    @FXML
    private ComboBox<Branch> cob_branch_name;
    @FXML
    private TextField tb_username;
    @FXML
    private PasswordField tb_password;
    @FXML
    private AnchorPane ap_login;
    @FXML
    private JFXButton btn_login;
    @FXML
    private JFXButton btn_status;
    @FXML
    private JFXButton btn_clear;
    @FXML
    private ImageView img_org;
    @FXML
    private ImageView img_user;
    @FXML
    private ImageView img_pass;
    @FXML
    private ImageView img_bg;
    /**
     * Each controller instance creates its own DAO and screen loader objects.
     */
    BranchDao bdao = new BranchDao();
    UserInfoDao udao = new UserInfoDao();
    ScreenLoader sl = new ScreenLoader();
    ObservableList<SalebillSettings> sb_settings = null;
    /**
     * A branch id of 0 means no branch is known yet, and onSave only validates once this is
     * nonzero.
     */
    private int brid = 0;
    /**
     * Holds the value returned by validateLogin, and any positive value counts as a successful
     * login. For example, 7 is stored as the credential string "7".
     */
    private int validator = 0;
    public String branchname = "";
    public String username = "";
    private String password = "";
    /**
     * These static copies are set at the end of initialize. They stay null until a login screen
     * has been initialized, and each later login screen overwrites them.
     */
    public static TextField static_tb_username;
    public static ComboBox<Branch> static_cob_branch_name;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        System.out.println(JewelTalkUtils.getSystemName());
        getImages();
        
        // The CSS id chosen here styles the button according to whether a connection object is
        // returned.
        if(JewelTalkUtils.getDbConnection() != null) {
            btn_status.setId("button-db-connected");
        }else {
            btn_status.setId("button-db-disconnected");
        }
        
        populateBranchCombo();
        btn_login.setId("button-green");
        btn_clear.setId("button-red");
        tb_username.requestFocus();
        static_tb_username = tb_username;
        static_cob_branch_name = cob_branch_name;
    }

    @FXML
    private void onKeyBranch(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_username.requestFocus();
        }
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
            // Enter on the password field both moves focus to the login button and tries to log
            // in, without waiting for a further key press.
            btn_login.requestFocus();
            onSave();
        }
    }

    @FXML
    private void onKeyLogin(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            onSave();
        }
    }

    @FXML
    private void onActionLogin(ActionEvent event) {
        onSave();
    }

    @FXML
    private void onKeyClear(ActionEvent event) {
        // The menu lists are rebuilt and admin-only access is applied through MenusDao before the
        // two text fields are cleared.
        MenusDao.createMenuList();
        MenusDao.createMenuItemList();
        MenusDao.giveAdminAccessOnly();
        
        tb_username.clear();
        tb_password.clear();
    }
    
    private void populateBranchCombo() {
        ObservableList<Branch> coblist = bdao.getBranchCodeCombo();
        cob_branch_name.setItems(coblist);
        // Selecting the first branch gives onSave a selection whenever the list is not empty. If
        // the list is empty, the selection is null, and onSave's call to getId throws into its
        // catch block.
        cob_branch_name.getSelectionModel().selectFirst();
    }

    private void onSave() {
        try {
            Branch branch = cob_branch_name.getSelectionModel().getSelectedItem();
            brid = branch.getId();
            branchname = cob_branch_name.getValue().toString();
            
            // Each field is copied only when it is non-empty, so an empty box leaves the value
            // kept from an earlier onSave.
            if (tb_username.getText().length() != 0) {
                username = tb_username.getText();
            }
            if (tb_password.getText().length() != 0) {
                password = tb_password.getText();
            }
            // If any of the three values is missing, nothing happens and no message is shown.
            if (brid != 0 && !username.isEmpty() && !password.isEmpty()) {
                validator=udao.validateLogin(brid, username, password);
                
                if (validator > 0) {
                    JewelTalkUtils.createUserCredentials(String.valueOf(validator));
                    // Reached only after the credentials have been stored, so the dashboard is
                    // loaded with a user already set.
                    sl.loadFx("DashBoard", "JewelTalk JT | DashBoard", true, true, ap_login);
                } else {
                    System.out.println("LOG IN FAIL");
                    // A failed login prints to the console, empties both boxes and returns focus
                    // to the username.
                    tb_username.clear();
                    tb_password.clear();
                    tb_username.requestFocus();
                }
            }
        }catch (Exception ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }

    private void getImages() {
        try {
            // These paths are relative to the working directory, and File.toURI turns each one
            // into a file URL that Image can load.
            File org_file = new File("images/organization.png");
            Image org_pic = new Image(org_file.toURI().toString());
            img_org.setImage(org_pic);
            
            File user_file = new File("images/user.png");
            Image user_pic = new Image(user_file.toURI().toString());
            img_user.setImage(user_pic);
            
            File pass_file = new File("images/password.png");
            Image pass_pic = new Image(pass_file.toURI().toString());
            img_pass.setImage(pass_pic);
            
            File bg_file = new File("images/login.gif");
            Image bg_pic = new Image(bg_file.toURI().toString());
            img_bg.setImage(bg_pic);
        }catch (Exception ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }
    }
}
