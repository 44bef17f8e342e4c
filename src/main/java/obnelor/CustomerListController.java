/*
 * Builds the customer submenu from the items the current user may see under "CustomerInfo", one
 * 200 by 50 button per item. Each button's id is its item text. A click hands the button to
 * checkId, which loads the matching sale screen into the dashboard's shared work panel and then
 * positions that panel beside the menu panel. Items with no matching label still get a button, but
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
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

public class CustomerListController implements Initializable {
    @FXML
    private VBox vbox;
    @FXML
    private ScrollPane sp_bg;
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu under the "CustomerInfo" menu name and the current user
     * id; an empty list leaves the box without buttons.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // "CustomerInfo" is the same name MenuListController matches before it opens this submenu,
        // so both must change together.
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "CustomerInfo");
        for(int i=0; i<menuItemList.size();i++){
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            // The switch in checkId matches on this id, so the visible text is also the routing
            // key.
            button.setId(menuItemList.get(i));
            // The button is read from the event source rather than the field, which is reassigned
            // on every loop pass.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        switch (button.getId()) {
            // These labels contain spaces, unlike most menu names, and must match the item text
            // character for character.
            case "Sale Bill":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "sale/SaleBill");
                // Positioning runs after the load, with top 90, left 100 and x_axis -90 passed
                // unchanged.
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Cancel Bill":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "sale/CancelBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Edit Bill":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "sale/EditBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }
}
