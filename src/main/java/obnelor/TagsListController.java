/*
 * Builds the stock-handling side menu for the current user and opens the chosen working screen.
 * initialize fills the static list with the names permitted under the "StockAdding" key and adds
 * one 200-by-50 button per name, using the name as label and id. checkId maps each id to a layout
 * under "soft/", loads it into the dashboard's shared work panel, and repositions the work and
 * menu panels with the offsets in the fields. The tray entry also writes a static field on
 * DashBoardController before its screen opens.
 */
package obnelor;

import com.jfoenix.controls.JFXButton;
import com.logics.ScreenLoader;

import static com.logics.JewelTalkUtils.getUserId;
import static com.logics.JewelTalkUtils.getUserMenuItemList;
import static com.logics.JewelTalkUtils.workAreaPosition;

import controller.DashBoardController;

import dao.Get;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;

public class TagsListController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    private int x_axis = -90;
    private double top = 90, left = 100;
    JFXButton button = new JFXButton();
    ScreenLoader sl = new ScreenLoader();
    // Menu entries of this section the current user may access
    private static ObservableList<String> menuItemList;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.vbox.setId("croll-pane");
        // The static list is refilled on each load of this menu, for the user id current at that
        // moment. An empty list adds no buttons.
        menuItemList = getUserMenuItemList(getUserId(), 0, "StockAdding");
        for (int i = 0; i < this.menuItemList.size(); i++) {
            // The button field is reassigned on each pass, so it refers only to the button built
            // last.
            this.button = new JFXButton(menuItemList.get(i));
            this.button.setPrefWidth(200);
            this.button.setPrefHeight(50);
            this.button.setId(menuItemList.get(i));
            this.button.setOnAction((ActionEvent event) -> {
                // The clicked button is read from the event source because the button field no
                // longer refers to it once the loop has finished.
                this.checkId((JFXButton) event.getSource());
            });
            this.vbox.getChildren().add(this.button);
        }
    }

    private void checkId(JFXButton button) {

        // A button's id is the menu name exactly as the list returned it. A name spelled
        // differently from every case label still gets a button, but clicking it does nothing.
        switch (button.getId()) {
            // The same name used as the key for fetching this menu is also an entry in it; here it
            // opens the tag generation layout.
            case "StockAdding":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/TagGen");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
           
            case "DeleteStock":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/TagDelete");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
             case "CounterTransfer":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/CounterTransfer");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "ReturnStock":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/ReturnStock");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "StockCheck":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/StockScan");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // The ids here and their layout names do not match one to one. For example, EditStock
            // loads "soft/TagGenEdit" and StockTransfer loads "soft/HoToBranch", so search by case
            // label, not by layout name.
            case "EditStock":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/TagGenEdit");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "Exhibition":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/Exhibition");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "StockHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/TagGenHistory");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "StockTransfer":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/HoToBranch");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "TrayTag":
                // The dashboard's static tray_screen is set to 0 before the tray layout is loaded,
                // so the value is already in place when loading starts.
                DashBoardController.tray_screen = 0;
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/TagTray");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
        }
    }
}
