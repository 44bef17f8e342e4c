/*
 * Lets an operator grant and remove access for the user picked in cob_users, at three levels:
 * whole menus, the items of one menu, and shortcut buttons. A show action fills two tables. The
 * left table lists default entries, each with an arrow button that passes action code 1 to the
 * DAO. The right table lists the user's current entries, each with a trash button that passes
 * action code 3. Whether rows are treated as menus or menu items depends on whether cob_menus
 * holds text. Twenty shortcut buttons, each paired with a checkbox, send action code 1 for their
 * text and then reload the ticks. clearList resets the combos and the left table, and it runs at
 * startup.
 */
package controller;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.MenusDao;
import dao.UserAccessDao;
import dao.UserInfoDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import pojo.UserAccess;

import suport.FilterComboBox;

public class UserAccessController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;

    @FXML
    private Text txt_default_table;
    @FXML
    private Text txt_user_table;

    @FXML
    private JFXButton btn_create;
    @FXML
    private JFXButton btn_show;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private ComboBox<String> cob_users;
    @FXML
    private ComboBox<String> cob_menus;

    @FXML
    private TableView<UserAccess> tbl_default;
    @FXML
    private TableColumn<UserAccess, String> col_default_list;
    @FXML
    private TableColumn<UserAccess, UserAccess> col_default_action;
    @FXML
    private TableView<UserAccess> tbl_user;
    @FXML
    private TableColumn<UserAccess, String> col_user_list;
    @FXML
    private TableColumn<UserAccess, UserAccess> col_user_action;
    @FXML
    private CheckBox cb_button1;
    @FXML
    private CheckBox cb_button2;
    @FXML
    private CheckBox cb_button3;
    @FXML
    private CheckBox cb_button4;
    @FXML
    private CheckBox cb_button5;
    @FXML
    private CheckBox cb_button6;
    @FXML
    private CheckBox cb_button7;
    @FXML
    private CheckBox cb_button8;
    @FXML
    private CheckBox cb_button9;
    @FXML
    private CheckBox cb_button10;
    @FXML
    private CheckBox cb_button11;
    @FXML
    private CheckBox cb_button12;
    @FXML
    private CheckBox cb_button13;
    @FXML
    private CheckBox cb_button14;
    @FXML
    private CheckBox cb_button15;
    @FXML
    private CheckBox cb_button16;
    @FXML
    private CheckBox cb_button17;
    @FXML
    private CheckBox cb_button18;
    @FXML
    private CheckBox cb_button19;
    @FXML
    private CheckBox cb_button20;
    @FXML
    private JFXButton btn_button1;
    @FXML
    private JFXButton btn_button2;
    @FXML
    private JFXButton btn_button3;
    @FXML
    private JFXButton btn_button4;
    @FXML
    private JFXButton btn_button5;
    @FXML
    private JFXButton btn_button6;
    @FXML
    private JFXButton btn_button7;
    @FXML
    private JFXButton btn_button8;
    @FXML
    private JFXButton btn_button9;
    @FXML
    private JFXButton btn_button10;
    @FXML
    private JFXButton btn_button11;
    @FXML
    private JFXButton btn_button12;
    @FXML
    private JFXButton btn_button13;
    @FXML
    private JFXButton btn_button14;
    @FXML
    private JFXButton btn_button15;
    @FXML
    private JFXButton btn_button16;
    @FXML
    private JFXButton btn_button17;
    @FXML
    private JFXButton btn_button18;
    @FXML
    private JFXButton btn_button19;
    @FXML
    private JFXButton btn_button20;

    private ObservableList<String> list = FXCollections.observableArrayList();
    /**
     * clearList resets both to ""; menu also takes the cob_menus value when Enter is pressed on
     * that combo while it holds non-empty text.
     */
    private String user, menu;
    @FXML
    private RadioButton rb_menu;
    @FXML
    private ToggleGroup tg_menus;
    @FXML
    private RadioButton rb_reports;

    /**
     * Get.openFxBasicNeeds sets up the shared window frame. clearList(0) then loads the combos and
     * the left table, so the screen opens with empty choices and the menu list type, which is the
     * same type 0 that onActionMenusShow uses when rb_menu is selected.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_show, btn_create, btn_refresh, btn_exit, lb_head_text, "User Access", 0);
        clearList(0);
    }

    /**
     * Rebuilds the menu, shortcut and menu item lists through MenusDao, then resets the screen the
     * same way initialize does.
     */
    @FXML
    private void onClear(ActionEvent event) {
        MenusDao.createMenuList();
        MenusDao.createShortcutList();
        MenusDao.createMenuItemList();
        clearList(0);
    }

    /**
     * Runs the same three rebuild calls as onClear but leaves the combos and tables as they are.
     */
    @FXML
    private void onCreate(ActionEvent event) {
        MenusDao.createMenuList();
        MenusDao.createShortcutList();
        MenusDao.createMenuItemList();
    }

    /**
     * Lets the form be driven from the keyboard: Enter moves on to the menu combo, and Down opens
     * the user drop-down.
     */
    @FXML
    private void onKeyUsers(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            cob_menus.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_users.show();
        }
    }

    @FXML
    private void onActionUsers(ActionEvent event) {
        // Builds a new FilterComboBox around cob_users on every action event of the combo; what it
        // adds is defined in that class.
        new FilterComboBox(cob_users);
    }

    @FXML
    private void onKeyMenus(KeyEvent event) {
        // On Enter, a non-empty menu choice is stored in menu and passed to
        // getDefaultMenuItemList. Focus then moves to the show button whether or not a menu was
        // chosen.
        if (event.getCode() == KeyCode.ENTER) {
            String selectedValue = cob_menus.getValue();
            if (selectedValue != null && !selectedValue.isEmpty()) {
                menu = selectedValue;
                UserAccessDao.getDefaultMenuItemList(selectedValue);
            }
            btn_show.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_menus.show();
        }
    }

    @FXML
    private void onActionMenus(ActionEvent event) {
        new FilterComboBox(cob_menus);
    }

    /**
     * The Enter-key twin of onActionShow and follows the same branches.
     */
    @FXML
    private void onKeyShow(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            if (cob_users.getValue() != null && !cob_users.getValue().isEmpty()) {
                if (cob_menus.getValue() != null && !cob_menus.getValue().isEmpty()) {
                    showDefaultList(UserAccessDao.getDefaultMenuItemList(cob_menus.getValue()));
                    showUserList(UserAccessDao.getUserMenuItemList(cob_users.getValue(), cob_menus.getValue()));
                } else {
                    showUserList(UserAccessDao.getUserMenuList(cob_users.getValue()));
                    showUserShortcutTicks();
                }
            }
        }
    }

    /**
     * Does nothing until a user is chosen. With a menu chosen, the left table gets that menu's
     * default items and the right table gets the user's items in it. With cob_menus empty, only
     * the right table changes, to the user's menus, and the shortcut ticks are refreshed. The left
     * table keeps its earlier rows, for example the default menu list set by clearList.
     */
    @FXML
    private void onActionShow(ActionEvent event) {
        if (cob_users.getValue() != null && !cob_users.getValue().isEmpty()) {
            if (cob_menus.getValue() != null && !cob_menus.getValue().isEmpty()) {
                showDefaultList(UserAccessDao.getDefaultMenuItemList(cob_menus.getValue()));
                showUserList(UserAccessDao.getUserMenuItemList(cob_users.getValue(), cob_menus.getValue()));
            } else {
                showUserList(UserAccessDao.getUserMenuList(cob_users.getValue()));
                showUserShortcutTicks();
            }
        }
    }

    /**
     * Shared by all twenty shortcut buttons. The clicked button's text identifies the shortcut and
     * is sent with the user and action code 1. The ticks are then reloaded so the box beside the
     * button shows the stored state. Without a user, a click does nothing.
     */
    @FXML
    private void onActionButton(ActionEvent event) {
        if (cob_users.getValue() != null && !cob_users.getValue().isEmpty()) {
            // Method to handle any button click
            JFXButton clickedButton = (JFXButton) event.getSource();
            String buttonText = clickedButton.getText();
            System.out.println("Clicked Button Text: " + buttonText);
            UserAccessDao.cudShortcutAccessDao(1, cob_users.getValue(), buttonText);
            showUserShortcutTicks();
        }
    }

    /**
     * A checkbox is ticked only when some entry in the user's shortcut list has getList() equal to
     * its paired button's text; otherwise it is cleared. HashMap iteration order does not matter,
     * because each pair is set on its own. Two buttons with the same text always get the same
     * tick.
     */
    private void showUserShortcutTicks() {
        if (cob_users.getValue() != null && !cob_users.getValue().isEmpty()) {
            // Get the list of allowed shortcuts for the user
            ObservableList<UserAccess> list = UserAccessDao.getUserShortcutList(cob_users.getValue());

            // Map buttons to checkboxes
            Map<JFXButton, CheckBox> buttonCheckboxMap = new HashMap<>();
            buttonCheckboxMap.put(btn_button1, cb_button1);
            buttonCheckboxMap.put(btn_button2, cb_button2);
            buttonCheckboxMap.put(btn_button3, cb_button3);
            buttonCheckboxMap.put(btn_button4, cb_button4);
            buttonCheckboxMap.put(btn_button5, cb_button5);
            buttonCheckboxMap.put(btn_button6, cb_button6);
            buttonCheckboxMap.put(btn_button7, cb_button7);
            buttonCheckboxMap.put(btn_button8, cb_button8);
            buttonCheckboxMap.put(btn_button9, cb_button9);
            buttonCheckboxMap.put(btn_button10, cb_button10);
            buttonCheckboxMap.put(btn_button11, cb_button11);
            buttonCheckboxMap.put(btn_button12, cb_button12);
            buttonCheckboxMap.put(btn_button13, cb_button13);
            buttonCheckboxMap.put(btn_button14, cb_button14);
            buttonCheckboxMap.put(btn_button15, cb_button15);
            buttonCheckboxMap.put(btn_button16, cb_button16);
            buttonCheckboxMap.put(btn_button17, cb_button17);
            buttonCheckboxMap.put(btn_button18, cb_button18);
            buttonCheckboxMap.put(btn_button19, cb_button19);
            buttonCheckboxMap.put(btn_button20, cb_button20);

            // Iterate over buttons and checkboxes to set tick marks
            for (Map.Entry<JFXButton, CheckBox> entry : buttonCheckboxMap.entrySet()) {
                JFXButton button = entry.getKey();
                CheckBox checkbox = entry.getValue();

                // Check if the button's text exists in the allowed list
                boolean isInList = list.stream()
                        .anyMatch(ua -> ua.getList().equals(button.getText()));

                // Set checkbox state based on whether the button is in the list
                checkbox.setSelected(isInList);
            }
        }
    }

    /**
     * Replaces the left table's rows, updates its count text, and reinstalls both column factories
     * on every call. The action column's value factory wraps the whole row, so each cell receives
     * the UserAccess object rather than one property.
     */
    private void showDefaultList(ObservableList<UserAccess> list) {
        tbl_default.setItems(list);
        txt_default_table.setText("Count : " + tbl_default.getItems().size());
        col_default_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        // Each cell owns one icon and one button, which are reused as rows scroll. A null item
        // clears the graphic so that empty rows show no button.
        col_default_action.setCellFactory(column -> new TableCell<UserAccess, UserAccess>() {
            FontAwesomeIconView fa = new FontAwesomeIconView(
                    FontAwesomeIcon.ARROW_RIGHT);

            private final JFXButton button = new JFXButton("", fa);

            @Override
            protected void updateItem(UserAccess item, boolean empty) {
                super.updateItem(item, empty);

                if (item == null) {
                    setGraphic(null);
                    return;
                }

                fa.setFill(Color.RED);
                button.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa.setFill(Color.RED));

                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                setGraphic(new HBox(button));
                button.setOnAction(event -> {
                    // The clicked row is looked up from the cell's index at click time.
                    UserAccess row = getTableView().getItems().get(getIndex());
                    int action = 1;
                    // Text in cob_menus decides the level. With a menu chosen, the row is granted
                    // as a menu item and the user's items for that menu are reloaded. Otherwise it
                    // is granted as a menu and the user's menu list is reloaded. Only the right
                    // table is refreshed.
                    if (!cob_menus.getValue().isEmpty()) {
                        UserAccessDao.cudMenuItemAccessDao(action, cob_users.getValue(), row.getList());
                        showUserList(UserAccessDao.getUserMenuItemList(cob_users.getValue(), cob_menus.getValue()));
                    } else {
                        UserAccessDao.cudMenuAccessDao(action, cob_users.getValue(), row.getList());
                        showUserList(UserAccessDao.getUserMenuList(cob_users.getValue()));
                    }
                });
            }
        });

        // PropertyValueFactory reads the list property of each row through its getter.
        col_default_list.setCellValueFactory(new PropertyValueFactory<>("list"));
    }

    /**
     * Mirrors showDefaultList for the right table. The trash button sends action code 3 instead of
     * 1 and reloads the right table at the same level that cob_menus selects.
     */
    private void showUserList(ObservableList<UserAccess> list) {
        tbl_user.setItems(list);
        txt_user_table.setText("Count : " + tbl_user.getItems().size());
        col_user_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));

        col_user_action.setCellFactory(column -> new TableCell<UserAccess, UserAccess>() {
            FontAwesomeIconView fa = new FontAwesomeIconView(
                    FontAwesomeIcon.TRASH);

            private final JFXButton button = new JFXButton("", fa);

            @Override
            protected void updateItem(UserAccess item, boolean empty) {
                super.updateItem(item, empty);

                if (item == null) {
                    setGraphic(null);
                    return;
                }

                fa.setFill(Color.RED);
                button.setOnMouseEntered(event -> fa.setFill(Color.BLACK));
                button.setOnMouseExited(event -> fa.setFill(Color.RED));

                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");

                setGraphic(new HBox(button));
                button.setOnAction(event -> {
                    UserAccess row = getTableView().getItems().get(getIndex());
                    int action = 3;
                    // The same menu-or-item choice as in the left table. After removal, only the
                    // right table is reloaded.
                    if (!cob_menus.getValue().isEmpty()) {
                        UserAccessDao.cudMenuItemAccessDao(action, cob_users.getValue(), row.getList());
                        showUserList(UserAccessDao.getUserMenuItemList(cob_users.getValue(), cob_menus.getValue()));
                    } else {
                        UserAccessDao.cudMenuAccessDao(action, cob_users.getValue(), row.getList());
                        showUserList(UserAccessDao.getUserMenuList(cob_users.getValue()));
                    }
                });
            }
        });

        col_user_list.setCellValueFactory(new PropertyValueFactory<>("list"));
    }

    /**
     * Fills the left table with default menus, which matches the menu level because both combos
     * are set to "" right after. type is passed to menusDaoCombo to pick which list fills
     * cob_menus. The empty values make the show handlers treat both choices as unset.
     */
    private void clearList(int type) {
        user = menu = "";
        showDefaultList(UserAccessDao.getDefaultMenuList());
        UserInfoDao.usersDaoCombo(cob_users);
        MenusDao.menusDaoCombo(cob_menus, type);
        cob_users.setValue("");
        cob_menus.setValue("");

    }

    /**
     * The radio choice reloads cob_menus: rb_menu gives type 0, and anything else gives 1. The
     * tables are left untouched.
     */
    @FXML
    private void onActionMenusShow(ActionEvent event) {
        if (rb_menu.isSelected()) {
            MenusDao.menusDaoCombo(cob_menus, 0);
        } else {
            MenusDao.menusDaoCombo(cob_menus, 1);
        }
    }
}
