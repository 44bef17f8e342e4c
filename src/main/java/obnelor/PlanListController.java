/*
 * Fills the box with one button per entry the current user has under "PlanInfo", and opens a
 * scheme screen when one is clicked. Each button's id is its entry text. checkId opens the
 * matching soft/ path on the dashboard's shared work panel through Get.openWorkFxml, then calls
 * workAreaPosition with this class's fixed placement fields. An entry with none of the four ids
 * leaves a button that does nothing.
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
public class PlanListController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    /**
     * These three values reach every workAreaPosition call below, so all four screens are placed
     * the same way.
     */
    private int x_axis = -90;
    private double top = 90;
    private double left = 100;
    JFXButton button = new JFXButton();
    /**
     * Reloaded by each load of this screen, under the "PlanInfo" key, for the current user id.
     */
    private static ObservableList<String> menuItemList;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        vbox.setId("croll-pane");
        menuItemList = JewelTalkUtils.getUserMenuItemList(JewelTalkUtils.getUserId(), 0, "PlanInfo");

        for (int i = 0; i < menuItemList.size(); i++) {
            // Label and id share the entry text, so renaming an entry in the list changes which
            // case the button hits.
            button = new JFXButton(menuItemList.get(i));
            button.setPrefWidth(200);
            button.setPrefHeight(50);
            button.setId(menuItemList.get(i));
            // Reading the source from the event rather than the button field keeps each click tied
            // to its own button, since the field ends up holding the last one.
            button.setOnAction((ActionEvent event) -> {
                checkId((JFXButton) event.getSource());
            });
            vbox.getChildren().add(button);
        }

    }

    private void checkId(JFXButton button) {
        switch (button.getId()) {
            // Ids and paths use different words: "ImportScheme" opens soft/SchemeImports and
            // "AddMember" opens soft/SchemeMember.
            case "ImportScheme":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SchemeImports");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "AddMember":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SchemeMember");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "PlanCollection":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SchemeCollection");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;
            case "PlanHistory":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "soft/SchemeHistory");
                JewelTalkUtils.workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);

                break;

            default:
                break;
        }
    }
}
