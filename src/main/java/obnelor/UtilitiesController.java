/*
 * Builds the utilities side menu for the current user and performs the action chosen from it.
 * initialize loads the permitted entry names into the static list and adds one button per name,
 * using the name as label and id. checkId dispatches on that id. Most entries load a layout into
 * the dashboard's shared work panel and reposition the panels with the field offsets. Two entries
 * instead open a popup through the ScreenLoader and leave the work panel as it is.
 */
package obnelor;

import com.jfoenix.controls.JFXButton;
import com.logics.ScreenLoader;

import static com.logics.JewelTalkUtils.getUserId;
import static com.logics.JewelTalkUtils.getUserMenuItemList;
import static com.logics.JewelTalkUtils.workAreaPosition;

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

public class UtilitiesController implements Initializable {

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
        // The static list is refilled for the current user each time the menu loads. An empty list
        // adds no buttons.
        menuItemList = getUserMenuItemList(getUserId(), 0, "Utilities");
        for (int i = 0; i < this.menuItemList.size(); i++) {
            // Every pass overwrites the button field, so only the last button created stays
            // referenced by it.
            this.button = new JFXButton(menuItemList.get(i));
            this.button.setPrefWidth(200);
            this.button.setPrefHeight(50);
            this.button.setId(menuItemList.get(i));
            this.button.setOnAction((ActionEvent event) -> {
                // The handler resolves the clicked button from the event source, since the field
                // points at the last button built by the loop.
                this.checkId((JFXButton) event.getSource());
            });
            this.vbox.getChildren().add(this.button);
        }
    }

    private void checkId(JFXButton button) {

        // Unlike the work-panel cases, the popup cases do not call workAreaPosition, so the
        // current work screen and panel layout stay where they are.
        switch (button.getId()) {
            case "BranchInfo":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "Branch");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "UserAccess":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "UserAccess");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "UserInfo":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "UserInfo");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "PasswordChange":
                // popupOpenWindow declares IOException. It is caught here and logged at SEVERE, so
                // a failed popup does not propagate out of the click handler. The log entry
                // appears under ProductController's logger name, not this class's.
                try {
                    sl.popupOpenWindow("soft/Password", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "RateUpdation":
                try {
                    // Same handling as the password popup: a load failure is logged under
                    // ProductController's logger, and the menu stays usable.
                    sl.popupOpenWindow("soft/RateUpdation", "");
                } catch (IOException ex) {
                    Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
            case "DayEnd":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "Dayend");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "BackUp":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "BackUp");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "LabelName":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "LabelName");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "LabelDesign":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "LabelDesign");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // Any id without a case, such as a new menu name with no matching label, only prints
            // this line to standard output, and no screen opens.
            default:
                System.out.println("Please check Utilities Controller Once Developer Information");
        }

    }
}
