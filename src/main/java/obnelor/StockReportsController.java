/*
 * Builds the stock-report side menu for the current user and routes each click to one of seven
 * report layouts. initialize loads the permitted entry names into the static list and creates one
 * button per name, with the name as both label and id. Each button's handler passes the clicked
 * button to checkId. checkId chooses a layout by id, loads it into the dashboard's shared work
 * panel, and then calls workAreaPosition with the offsets stored in the fields.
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

public class StockReportsController implements Initializable {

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
        // setId gives the VBox a node id, which stylesheet selectors can match.
        this.vbox.setId("croll-pane");
        menuItemList = getUserMenuItemList(getUserId(), 1, "StockReports");
        // The list is reloaded for the current user on each load of this view. An empty list adds
        // no buttons.
        for (int i = 0; i < this.menuItemList.size(); i++) {
            this.button = new JFXButton(menuItemList.get(i));
            this.button.setPrefWidth(200);
            this.button.setPrefHeight(40);
            this.button.setId(menuItemList.get(i));
            this.button.setOnAction((ActionEvent event) -> {
                // The lambda uses the event source rather than the button field, because the field
                // is overwritten on every loop pass and ends up holding only the last button.
                this.checkId((JFXButton) event.getSource());
            });
            // Buttons are appended in list order, so the menu order follows the order that
            // getUserMenuItemList returns.
            this.vbox.getChildren().add(this.button);
        }

    }

    private void checkId(JFXButton button) {

        // Every case loads its layout first and then calls workAreaPosition with identical
        // arguments, so all stock reports open in the same place. An id outside these seven cases
        // does nothing on click.
        switch (button.getId()) {
            case "StockReport":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockReports");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "AddingReport":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockAddingReport");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "DeleteReport":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockDeleteReport");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "StockOPClose":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockOPClose");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            // A String switch matches by equals, so "StockOPClose1" is a separate entry from
            // "StockOPClose" and loads its own layout.
            case "StockOPClose1":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockOPClose1");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "StockProfit":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/StockProfit");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;
            case "SangviAdding":
                get.openWorkFxml(DashBoardController.static_ap_work_panel, "report/SangviStock");
                workAreaPosition(DashBoardController.static_ap_work_panel, DashBoardController.static_ap_menu_panel, false, top, left, x_axis, 0);
                break;

        }
    }

}
