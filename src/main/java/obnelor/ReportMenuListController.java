/*
 * Shows the report menu for the current user as a column of buttons and, on a click, opens either
 * a report screen or a nested menu. initialize fetches the entries through getUserMenuList, builds
 * one 200 by 50 button per entry and gives it the entry text as its id. Most cases in checkId open
 * a report/ path on the dashboard's work panel and then call workAreaPosition. StockReports and
 * SchemeReports instead pass a key to Get.openMenuList on the menu panel and leave the work area
 * alone. An unknown id does nothing.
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
public class ReportMenuListController implements Initializable {

    /**
     * Injected by the FXML loader before initialize, which fills it with the buttons.
     */
    @FXML
    private VBox vbox;
    Get get = new Get();
    /**
     * Passed unchanged to every workAreaPosition call below; the two sub-menu cases do not use
     * them.
     */
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    /**
     * Replaced on every loop pass and left pointing at the last button.
     */
    JFXButton button = new JFXButton();

    /**
     * Unlike the other menus, this calls getUserMenuList with 1 instead of an item list under a
     * key. It is reloaded by each load of this menu for the current user id.
     */
    private static ObservableList<String> menuList;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Same style id as the other menu controllers in this package.
        vbox.setId("croll-pane");
        // The returned strings must equal the case labels in checkId for their buttons to act.
        menuList = JewelTalkUtils.getUserMenuList(JewelTalkUtils.getUserId(), 1);

        // An empty list leaves the box without buttons.
        for (int i = 0; i < menuList.size(); i++) {
            button = new JFXButton(menuList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuList.get(i));
            button.setOnAction((ActionEvent event) -> {
                // Each handler gets its own button from event.getSource(). The cast holds because
                // only buttons from this loop carry this handler.
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        // Ids must match exactly, and many differ from their path's name: "SalesRegister" opens
        // report/AccountReports and "StaffReports" opens report/SalesSmReport.
        switch (button.getId()) {
            case "SaleReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SaleReports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;

            case "HsncReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SalesHsnReport");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            // Like SchemeReports, this case calls no workAreaPosition, so the work area keeps its
            // current placement.
            case "StockReports":
                // opens a sub menu instead of a work screen
                get.openMenuList(DashBoardController.static_ap_menu_panel, "StockReports");

                break;
            case "TallyExporter":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/TallyExport");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "ObSheet":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/ObSheet");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "SalesRegister":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/AccountReports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "PurchaseReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/PurchaseReport");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            // StockOpClose and OpeningClosing open two distinct paths, report/StockOpClose and
            // report/StockOpClose1.
            case "StockOpClose":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockOpClose");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "DueReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/DueReports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "DailySales":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/DailySales");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "StaffReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SalesSmReport");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "SchemeReports":
                // opens the SchemeRegister and SchemeClose sub menu
                get.openMenuList(DashBoardController.static_ap_menu_panel, "SchemeReports");

                break;
            case "OpeningClosing":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockOpClose1");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "GiriviReports":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/LoanReports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            default:
                break;
        }
    }
}
