/*
 * Builds the lot submenu: on load it fetches the items the current user may see under "LotInfo"
 * and adds one 200 by 50 button per item to the box. Each button's id is its text. On a click,
 * checkId looks up the matching screen, loads it into the dashboard's shared work panel and then
 * calls workAreaPosition with fixed offsets to place that panel against the menu panel.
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

public class LotListController implements Initializable {
    @FXML
    private VBox vbox;
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu for the "LotInfo" menu and the current user id; an
     * empty list shows no buttons.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // "LotInfo" must match the label MenuListController uses to open this submenu.
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "LotInfo");
        for(int i=0; i<menuItemList.size();i++){
            // The field is replaced each iteration; it ends up holding only the last button.
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            // Reading the event source ties each click to its own button regardless of the field.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // Labels are matched exactly against the item text; an item with no matching label still
        // shows a button, but clicking it does nothing.
        switch (button.getId()) {
            // The label "CreateLot" loads the screen path "soft/Lotinfo", whose lowercase "i" must
            // match the resource name as written.
            case "CreateLot":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Lotinfo");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // These two labels load screens from the sale folder, not soft, and give the same
            // results as the same labels in the customer submenu.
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
