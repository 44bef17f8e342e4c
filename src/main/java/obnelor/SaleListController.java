/*
 * Builds the sales menu from the current user's "SaleInfo" entries and opens the chosen sales
 * screen when a button is clicked. initialize makes one 200 by 50 button per entry, with the entry
 * text as its id. checkId matches that id, and most cases open a path on the dashboard's work
 * panel through Get.openWorkFxml and then call workAreaPosition. The four bill cases first set the
 * static DashBoardController.bill_screen, and SalesReturn opens a popup through ScreenLoader
 * instead. Unknown ids do nothing.
 */
package obnelor;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;
import com.logics.ScreenLoader;

import controller.DashBoardController;
import controller.soft.ProductController;

import dao.Get;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;

/**
 * FXML Controller class
 */
public class SaleListController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    /**
     * Used only by the SalesReturn case to open its popup.
     */
    ScreenLoader sl = new ScreenLoader();

    /**
     * Reloaded by each load of this screen for the current user id, under "SaleInfo".
     */
    private static ObservableList<String> menuItemList;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        menuItemList = JewelTalkUtils.getUserMenuItemList(JewelTalkUtils.getUserId(), 0, "SaleInfo");

        for (int i = 0; i < menuItemList.size(); i++) {
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // Reads the clicked button from the event, because by then the button field holds
                // the last button built.
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        switch (button.getId()) {
            case "SaleBill":
                // Set before openWorkFxml so the value is in place while the screen loads.
                // SaleBill and BillEdit open the same soft/SaleBill path and differ only in this 0
                // versus 1.
                DashBoardController.bill_screen = 0;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SaleBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "BillEdit":
                DashBoardController.bill_screen = 1;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SaleBill");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "HTML BILL":
                // HTML BILL and B2B BILL also set 1, each with its own path.
                DashBoardController.bill_screen = 1;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SaleBillHTML");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "B2B BILL":
                DashBoardController.bill_screen = 1;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SaleBillHTMLB2B");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;

            case "EditBill":
                // This case and the ones after it leave bill_screen as the last bill case set it,
                // for example 1 after a BillEdit click.
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SaleBillEdit");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "Estimation":
                // The only path here without a folder prefix.
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "EstApp");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "SalesReturn":
                // sales return opens in a popup window
                try {
                    // No workAreaPosition call follows, since nothing is opened in the work panel.
                    // The second argument is an empty string.
                    sl.popupOpenWindow("soft/SaleReturn", "");
                } catch (IOException ex) {
                    // A failed load is logged at SEVERE under ProductController's logger name
                    // rather than this class's.
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }

                break;

            case "Expenses":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Expences");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "DueCollection":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Due");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            default:
                break;
        }
    }

}
