/*
 * Builds the scheme-report side menu for the current user and sends each button click to a report
 * screen. initialize fetches the entry names the user may see and adds one button per name to the
 * injected VBox, using the name as both label and id. It wires each button to checkId. checkId
 * matches the id, loads that report layout into the dashboard's shared work panel, and then
 * repositions the work and menu panels using the fixed offsets held in the fields.
 */
package obnelor;

import com.jfoenix.controls.JFXButton;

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

public class SchemeReportsController implements Initializable {

    @FXML
    private VBox vbox;
    Get get = new Get();
    private int x_axis = -90;
    private double top = 90, left = 100;
    JFXButton button = new JFXButton();
    // Menu entries of this section the current user may access
    private static ObservableList<String> menuItemList;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.vbox.setId("croll-pane");
        menuItemList = getUserMenuItemList(getUserId(), 1, "SchemeReports");
        // Each pass replaces the button field, so after the loop it holds only the last button.
        // The handler therefore takes the clicked button from the event source instead.
        for (int i = 0; i < this.menuItemList.size(); i++) {
            this.button = new JFXButton(menuItemList.get(i));
            this.button.setPrefWidth(200);
            this.button.setPrefHeight(40);
            this.button.setId(menuItemList.get(i));
            this.button.setOnAction((ActionEvent event) -> {
                this.checkId((JFXButton) event.getSource());
            });
            this.vbox.getChildren().add(this.button);
        }

    }

    private void checkId(JFXButton button) {

        // A button whose id matches neither case leaves the work panel unchanged.
        switch (button.getId()) {
            case "SchemeRegister":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SchemeReports");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "SchemeClose":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SchemeClose");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
        }
    }

}
