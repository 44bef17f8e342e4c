/*
 * Shows the members held in SchemeMemberDao.mids in a popup table and lets the user pick one.
 * initialize puts the current list into the table and then gives SchemeMemberDao.mids a new empty
 * list, so the table and the shared field stop sharing a list. The plus button in each action cell
 * writes the chosen member into that new list as its only element and closes the popup, which
 * leaves the choice in the static field for code that reads it afterwards.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.soft.SchemeMemberDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.SchemeGetMemberId;

/**
 * FXML Controller class
 */
public class SchemeMemberListController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TableView<SchemeGetMemberId> tbl_table;
    @FXML
    private TableColumn<SchemeGetMemberId, SchemeGetMemberId> col_action;
    @FXML
    private TableColumn<SchemeGetMemberId, String> col_plan_name;
    @FXML
    private TableColumn<SchemeGetMemberId, String> col_card_no;
    @FXML
    private TableColumn<SchemeGetMemberId, String> col_mid;
    @FXML
    private TableColumn<SchemeGetMemberId, String> col_name;
    @FXML
    private Label lb_phone;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_exit, btn_exit, lb_head_text, "Select Member", 1);
        // Copies the text of SchemeCollectionController's static phone_number label, so that label
        // must already exist when this popup loads.
        lb_phone.setText(SchemeCollectionController.phone_number.getText());
        tbl_table.setItems(SchemeMemberDao.mids);
        // This has to come after setItems. The table keeps the old list and setAll below fills
        // only the fresh one, so picking a member does not wipe the rows still on screen.
        SchemeMemberDao.mids = FXCollections.observableArrayList();

        // Each action cell gets the whole row object rather than one property, which lets the
        // button hand back the complete member.
        col_action.setCellValueFactory((TableColumn.CellDataFeatures<SchemeGetMemberId, SchemeGetMemberId> p)
                -> new ReadOnlyObjectWrapper(p.getValue()));

        /*populate the select button inside the action column when open this form*/
        col_action.setCellFactory((TableColumn<SchemeGetMemberId, SchemeGetMemberId> p) -> new TableCell<SchemeGetMemberId, SchemeGetMemberId>() {
            FontAwesomeIconView fa_plus = new FontAwesomeIconView(FontAwesomeIcon.PLUS);
            private final JFXButton selectButton = new JFXButton("", fa_plus);

            @Override
            protected void updateItem(SchemeGetMemberId t, boolean empty) {
                super.updateItem(t, empty);
                // Empty and spare rows get no button, and the early return skips the handler setup
                // below.
                if (t == null) {
                    setGraphic(null);
                    return;
                }

                fa_plus.setFill(Color.RED);
                selectButton.setOnMouseEntered((MouseEvent me) -> {
                    fa_plus.setFill(Color.BLACK);
                });
                selectButton.setOnMouseExited((MouseEvent me) -> {
                    fa_plus.setFill(Color.RED);
                });
                fa_plus.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                setGraphic(new HBox(selectButton));

                // The row is looked up by cell index in the table's items at click time, not when
                // the cell was filled. Cells are reused for other rows as the table scrolls.
                selectButton.setOnAction((ActionEvent event) -> {
                    SchemeGetMemberId selected_member = getTableView().getItems().get(getIndex());
                    SchemeMemberDao.mids.setAll(selected_member);
                    Get.popupCloseWindow(ap_root_pane);
                });
            }
        });
        col_plan_name.setCellValueFactory(new PropertyValueFactory<>("plan_name"));
        col_card_no.setCellValueFactory(new PropertyValueFactory<>("card_no"));
        col_mid.setCellValueFactory(new PropertyValueFactory<>("memberId"));
        col_name.setCellValueFactory(new PropertyValueFactory<>("name"));
    }

}
