/*
 * Builds the loan submenu from the items the current user may see under "GiriviInfo", one 200 by
 * 50 button per item. Each button's id is its text. checkId maps the id to a screen under soft/,
 * loads it into the dashboard's shared work panel and positions that panel beside the menu panel.
 * Two cases first set the static flag DashBoardController.girivi_screen, which picks between the
 * create and edit paths. Several screens answer to two alternative item names.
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

public class GiriviListController implements Initializable {
    @FXML
    private VBox vbox;
    
    Get get = new Get();
    
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    
    /**
     * Reloaded by each load of this menu for "GiriviInfo" and the current user id.
     */
    private static ObservableList<String> menuItemList;
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // "GiriviInfo" is the name MenuListController uses to open this submenu; the two strings
        // must stay equal.
        menuItemList = JewelTalkUtils.getUserMenuItemList(Integer.valueOf(JewelTalkUtils.getUserId()), 0, "GiriviInfo");
        for(int i=0; i<menuItemList.size();i++){
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // The source of the event gives the button that was actually clicked; the button
                // field holds only the last one built.
                checkId((JFXButton)event.getSource());
            });
            vbox.getChildren().add(button);
        }
    }    
    
    private void checkId(JFXButton button){
        // Ids are compared case-sensitively; anything unlisted reaches default and leaves both
        // panels as they are.
        switch (button.getId()) {
            //finance
            case "Lenders": case "Creditors":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Lenders");//call lender fxml file 
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "GiriviHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/GiriviHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "CreateGirivi": case "NewLoan":
                // The flag is written before openWorkFxml, so it already reads 0 while LoanMaster
                // loads; other branches leave it at whatever value it last held.
                DashBoardController.girivi_screen = 0;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/LoanMaster");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "EditGirivi": case "EditLoan":
                // This sets the flag to 1 for the edit path, in the same order as above: the flag
                // is set first and the LoanEdit screen is loaded after it.
                DashBoardController.girivi_screen = 1;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/LoanEdit");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "PaymentGirivi": case "Repayment":
                // No flag is set here, so a value of 0 or 1 left by an earlier create or edit
                // click stays in place.
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/LoanPayments");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "LoanTags":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/LoanTags");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "LoanHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/LoanHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel,DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }
}
