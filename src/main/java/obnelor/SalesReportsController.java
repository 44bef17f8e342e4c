/*
 * Builds a column of report buttons from the user's "StockReports" entries and opens a sales
 * report screen on click. Unlike the other menu controllers here, it fetches the list in a static
 * initializer, not in initialize. Each entry becomes a 200 by 50 button whose id checkId matches
 * against four case labels that contain spaces. Each match opens a salesreports/ path on the
 * dashboard's work panel and then calls workAreaPosition.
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

/**
 * FXML Controller class
 */
public class SalesReportsController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();

    /**
     * Filled once, when the class is first initialized, for the user id of that moment. Every
     * later initialize reuses this same list.
     */
    private static ObservableList<String> menuItemList = JewelTalkUtils.getUserMenuItemList(JewelTalkUtils.getUserId(), 1, "StockReports");

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");

        for (int i = 0; i < menuItemList.size(); i++) {
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // Gets the clicked button from the event, since the button field ends at the last
                // one built.
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        switch (button.getId()) {
            case "Sale Register":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "salesreports/SalesReports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // Customer Leadger and Monthly Register both open salesreports/EditBill. The label
            // spelling must stay as written to match its entry.
            case "Customer Leadger":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "salesreports/EditBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Monthly Register":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "salesreports/EditBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Sale Products":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "salesreports/SalesProducts");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            default:
                break;
        }
    }

}
