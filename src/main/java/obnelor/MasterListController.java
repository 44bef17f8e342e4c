/*
 * Builds the master-data submenu: on load it asks for the items the current user may see under
 * "MasterInfo" and adds a button for each one to the box. Each button's id is its item text.
 * checkId maps each of eleven labels to its own screen under soft/, loads that screen into the
 * dashboard's shared work panel, and then positions the panel beside the menu panel using the
 * class's fixed top, left and x_axis values. An item that matches no label gets a button, but
 * clicking it does nothing.
 */
package obnelor;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import controller.DashBoardController;

import dao.Get;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;

public class MasterListController implements Initializable {
    @FXML
    private VBox vbox;
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu for "MasterInfo" and the current user id.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // "MasterInfo" is the name MenuListController switches on before it opens this submenu;
        // the two must agree.
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "MasterInfo");
        for(int i=0; i<menuItemList.size();i++){
            // Each pass replaces the field, so after the loop it refers only to the final button.
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            // At 40 high, these buttons are shorter than the 50-high buttons of the other
            // submenus, which matches the top-level menu.
            button.setPrefHeight(40);
            button.setId(menuItemList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // The handler takes the button from the event, since the field no longer points at
                // it after the loop.
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // Matching is exact and case-sensitive against the item text; an unmatched id falls to
        // default.
        switch (button.getId()) {
            // Every branch does the same two steps in the same order: it loads the screen, then
            // repositions the panel; only the path differs.
            case "Product":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Product");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Stones":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Stones");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Counter":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Counter");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Dealer":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Dealer");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Customer":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Customer");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // The label "PayMode" maps to "soft/Paymode", whose case differs from the label, so
            // the path must be kept as written and not copied from the label.
            case "PayMode":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Paymode");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // Likewise, "FnYear" loads "soft/Fnyear", with a lowercase "y" in the path.
            case "FnYear":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Fnyear");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Sizes":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Sizes");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Wastages":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Wastages");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // "WastageCategory" is its own label and is not a prefix match on "Wastages", since
            // switch compares whole strings.
            case "WastageCategory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/WastageCategory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // The last mapped item; any further master screen needs a new case here as well as a
            // menu item with exactly that name.
            case "Denominations":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Denominations");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }
}
