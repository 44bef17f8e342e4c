/*
 * Builds the top-level menu: on load it fetches the menu names the current user may see and adds a
 * 200 by 40 button per name, with the name as the id. A click passes the button to checkId.
 * checkId does not load a work screen; it replaces the contents of the dashboard's menu panel with
 * the named submenu layout. Each submenu controller then loads its own items under the same menu
 * name, so a label here and the name a submenu asks for must stay identical.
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

public class MenuListController implements Initializable {
    @FXML
    private VBox vbox;
    JFXButton button = new JFXButton();
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    
    /**
     * Top-level menu names for the current user id, reloaded by each load of this menu.
     */
    private static ObservableList<String> menuList;
        
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // This uses getUserMenuList, the top-level list, while the submenus call
        // getUserMenuItemList with a menu name.
        menuList = JewelTalkUtils.getUserMenuList(Integer.valueOf(JewelTalkUtils.getUserId()), 0);
        for(int i=0; i<menuList.size();i++){
            // Each pass reassigns the field, so after the loop it refers only to the last button.
            button = new JFXButton(menuList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(40);
            button.setId(menuList.get(i));
            // The button that was clicked comes from the event source, not from the field.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // Ids are matched exactly; a name with no case gets a button that does nothing when
        // clicked.
        switch (button.getId()) {
            case "MasterInfo":
                // For example, a click on "MasterInfo" loads "MasterList" into the menu panel.
                // MasterListController then asks for items under "MasterInfo", the same string as
                // this label.
                get.openMenuList(DashBoardController.static_ap_menu_panel, "MasterList");//call MasterList fxml file 
                break;
            case "StockPurchase":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "PurchaseList");
                break;
            case "LotInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "LotList");
                break;
            case "StockAdding":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "TagsList");
                break;
            case "SaleInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "SaleList");
                break;
            case "OrderInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "OrderList");
                break;
            case "CustomerInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "CustomerList");
                break;
            case "PlanInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "PlanList");
                break;
            case "WorkerInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "WorkerList");
                break;
            case "Approvals":
                // "Approvals" opens ApprovalList, which requests its items under "Approvals", so
                // the label and the request line up.
                get.openMenuList(DashBoardController.static_ap_menu_panel, "ApprovalList");
                break;
            case "GiriviInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "GiriviList");
                break;
            case "Utilities":
                // This target name has no "List" suffix, unlike every other target here.
                get.openMenuList(DashBoardController.static_ap_menu_panel, "Utilities");
                break;
            case "EmployeeInfo":
                get.openMenuList(DashBoardController.static_ap_menu_panel, "EmpList");
                break;
            // Unmatched names leave the menu panel showing whatever it held before.
            default:
                break;
        }
    }

}
