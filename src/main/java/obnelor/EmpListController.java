/*
 * Builds the employee submenu: on load it asks for the items the current user may see under
 * "EmployeeInfo", adds a 200 by 50 button per item, and sets each button's id to its text. A click
 * routes the button through checkId. checkId loads a work screen into the dashboard's shared work
 * panel and then calls workAreaPosition to place that panel against the menu panel. The offsets
 * used are fixed fields that the class never alters.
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

public class EmpListController implements Initializable {
    @FXML
    private VBox vbox;
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu for the "EmployeeInfo" menu and the current user id.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // "EmployeeInfo" is the string MenuListController switches on to open this submenu, so
        // renaming one means renaming the other.
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "EmployeeInfo");
        for(int i=0; i<menuItemList.size();i++){
            // The field is overwritten on every pass, so after the loop it refers only to the last
            // button added.
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            // The source of the event is the button actually clicked, which the field cannot
            // supply once the loop has moved on.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // All four labels load the same soft/Employees screen with the same positioning, so they
        // differ only in the item text that is shown. An id that matches no label takes the
        // default branch and does nothing.
        switch (button.getId()) {
            case "Employee":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Employees");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "PaySlip":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Employees");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "PfInfo":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Employees");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "PaySlipHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Employees");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }
}
