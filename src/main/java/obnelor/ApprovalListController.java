/*
 * Builds the Approvals submenu: on load it fetches the item names the current user may see under
 * "Approvals" and adds one 200 by 50 button per name to the box, using the name as both text and
 * id. A click goes through checkId, which maps the id to a work screen, loads that screen into the
 * dashboard's shared work panel, and then positions the work panel against the menu panel with
 * this controller's fixed offsets.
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

public class ApprovalListController implements Initializable {
    @FXML
    private VBox vbox;
    
    Get get = new Get();
    
    /**
     * Passed as given to every workAreaPosition call; nothing in this class changes them.
     */
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu for the current user id.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "Approvals");
        for(int i=0; i<menuItemList.size();i++){
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            // The clicked button comes from the event source because the button field is
            // overwritten on each pass and ends up holding the last button built.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // A label must equal the item text exactly, including case and spaces; any other id falls
        // to default, and nothing opens.
        switch (button.getId()) {
            case "Approval":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/ApprovalBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "ApprovalHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/ApprovalHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }

}
