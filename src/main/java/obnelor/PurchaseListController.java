/*
 * Turns the current user's "StockPurchase" entries into a column of 200 by 50 buttons and opens a
 * purchase screen when one is clicked. The entry text becomes each button's id, which checkId
 * matches exactly. The first two cases open soft/ paths and "Dealer Payments" opens a purchase/
 * path, each followed by the same workAreaPosition call on the dashboard's panels.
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
public class PurchaseListController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    /**
     * Fixed placement shared by all three cases in checkId.
     */
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();

    /**
     * Reloaded by each load of this screen under the "StockPurchase" key.
     */
    private static ObservableList<String> menuItemList;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        menuItemList = JewelTalkUtils.getUserMenuItemList(JewelTalkUtils.getUserId(), 0, "StockPurchase");

        for (int i = 0; i < menuItemList.size(); i++) {
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            // Ids may hold spaces, as "Dealer Payments" does. Here the id serves only as the
            // switch key, so it must equal the case text character for character.
            button.setId(menuItemList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // Uses the event's source, not the button field, which after the loop points at
                // the last button.
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        switch (button.getId()) {
            case "PurchaseBill":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/PurchaseBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "PurchaseHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/PurchaseHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "Dealer Payments":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "purchase/DealerPayments");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            default:
                break;
        }
    }

}
