/*
 * Builds a column of menu buttons from the entries the current user has under the "OrderInfo" key,
 * and opens an order screen when one is clicked. initialize fetches the list, makes a 200 by 50
 * button per entry and uses the entry text as both label and id. checkId matches that id against
 * fixed strings and passes the matching path and the dashboard's shared work panel to
 * Get.openWorkFxml. It then calls workAreaPosition with this class's placement fields. An entry
 * with no matching case yields a button that does nothing.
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
public class OrderListController implements Initializable {

    /**
     * Injected by the FXML loader before initialize runs, so it can be used from initialize on but
     * is still null in the constructor.
     */
    @FXML
    private VBox vbox;
    Get get = new Get();
    /**
     * Together with top and left below, passed unchanged to every workAreaPosition call in
     * checkId, so one edit moves every screen this menu opens.
     */
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    /**
     * Reassigned on each loop pass, so after initialize it holds the last button built.
     */
    JFXButton button = new JFXButton();
    /**
     * Reloaded by each load of this screen for the current user id. An empty list leaves the box
     * with no buttons.
     */
    private static ObservableList<String> menuItemList;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        // checkId switches on these entries, so each must be non-null, because a switch on a null
        // string throws NullPointerException.
        menuItemList = JewelTalkUtils.getUserMenuItemList(JewelTalkUtils.getUserId(), 0, "OrderInfo");

        for (int i = 0; i < menuItemList.size(); i++) {
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            // The handler takes the clicked button from event.getSource(). If it read the button
            // field instead, every click would see the last button built and run the last entry's
            // case.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        // Matching is exact and case-sensitive, so an entry "createorder" would fall to default.
        switch (button.getId()) {
            case "CreateOrder":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/OrderBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "OrderAdvance":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Advance");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "EditOrder":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/EditOrder");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "CancelOrder":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/CancelOrder");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "IssueOrder":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/IssueOrder");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "ReceiveOrder":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/ReceiveOrder");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "OrderHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/OrderHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "MetalLedger":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/MetalLedgerBook");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "Ledger":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/KhataBook");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            default:
                break;
        }
    }

}
