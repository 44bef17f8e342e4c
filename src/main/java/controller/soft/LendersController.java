/*
 * Drives a lender master screen that lists lenders from LendersDao and lets the user add, edit and
 * delete them. The three text boxes feed dataSaveUpdate, which chooses an insert or an update from
 * the edit_access flag and shows whatever list the DAO call returns. The row edit button loads a
 * row into the boxes and sets edit_access and idd. clearAll or deleting that same row resets them.
 * Enter in each box moves focus one step forward, ending at the save button, so a lender can be
 * entered from the keyboard alone.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.MakeAlert;
import com.logics.Support;

import dao.Get;
import dao.soft.LendersDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.Lenders;

public class LendersController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TextField tb_sno;
    @FXML
    private TextField tb_lender_name;
    @FXML
    private TextField tb_description;
    @FXML
    private TableView<Lenders> tbl_table;
    @FXML
    private TableColumn<Lenders, Lenders> col_action;
    @FXML
    private TableColumn<Lenders, String> col_sno;
    @FXML
    private TableColumn<Lenders, String> col_lender_name;
    @FXML
    private TableColumn<Lenders, String> col_description;
    
    
    /**
     * Id of the row loaded by the edit button, or 0 when the form is adding a new lender; it is
     * sent with key 2 on save.
     */
    private int idd;
    /**
     * sno, lender_name and description hold the last values read from the boxes by dataSaveUpdate;
     * clearAll resets them.
     */
    private int sno;
    private String lender_name;
    private String description;
    /**
     * When true, saving sends an update for idd instead of an insert; only the edit button sets
     * it.
     */
    private boolean edit_access;
    
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(
                ap_root_pane,
                ap_head_pane,
                btn_save,
                btn_refresh,
                btn_exit,
                lb_head_text,
                "Lenders Creation",
                1);
        
        // Key 4 fetches the full list, so the id, serial and text arguments are left at zero or
        // empty.
        showTable(LendersDao.lendersDao(4, 0, 0, "", ""));
        
        // Must run after showTable, because clearAll suggests the next serial from the table's row
        // count.
        clearAll();
    }    

    @FXML
    private void onClear(ActionEvent event) {
        
        showTable(LendersDao.lendersDao(4, 0, 0, "", ""));
        
        clearAll();
    }

    @FXML
    private void onKeySno(KeyEvent event) {
        
        // The shared formatter runs on every key event before the Enter check, so the box is
        // processed even when focus does not move.
        Support.numberFormat(tb_sno);
        
        if(event.getCode() == KeyCode.ENTER) 
            tb_lender_name.requestFocus();
    }

    @FXML
    private void onKeyLenderName(KeyEvent event) {
        
        Support.textUppercaseAndLimiter(tb_lender_name, 100);
        
        if(event.getCode() == KeyCode.ENTER) 
            tb_description.requestFocus();
    }

    @FXML
    private void onKeyDescription(KeyEvent event) {
        
        Support.textUppercaseAndLimiter(tb_description, 100);
        
        if(event.getCode() == KeyCode.ENTER) 
            btn_save.requestFocus();
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        
        if(event.getCode() == KeyCode.ENTER) {
            // Enter on the focused save button does the same as clicking it.
            if(edit_access) 
                dataSaveUpdate(2, idd);
            else 
                dataSaveUpdate(1, 0);
        }
            
    }

    @FXML
    private void onSave(ActionEvent event) {
        
        if(edit_access) 
            dataSaveUpdate(2, idd);
        else 
            dataSaveUpdate(1, 0);
            
    }
    // key: 1 = insert, 2 = update (by id), 3 = delete, 4 = list
    private void dataSaveUpdate(int key, int id) {
        
        // A blank box sets the matching field to an empty string, or the serial to 0.
        if(tb_lender_name.getText().length() != 0) lender_name = tb_lender_name.getText().trim();
        else lender_name = "";
        if(tb_description.getText().length() != 0) description = tb_description.getText().trim();
        else description = "";
        if(tb_sno.getText().length() != 0) sno = Integer.valueOf(tb_sno.getText().trim());
        else sno = 0;
        
        // Both name and description must be non-blank, while a serial of 0 is accepted; otherwise
        // nothing is sent and the boxes keep their text. For example, name "ABC" with an empty
        // description makes no DAO call.
        if(!lender_name.equals("") && !description.equals("")) {
            showTable(LendersDao.lendersDao(key, id, sno, lender_name, description));
            // Runs only after a successful send, so a save leaves the form empty and in add mode
            // with a fresh serial suggestion.
            clearAll();
        }
            
    }
    
    private void showTable(ObservableList<Lenders> list) {
        
        tbl_table.setItems(list);
        
        // The action column's value is the whole Lenders row, so its cell receives the full object
        // rather than one field.
        col_action.setCellValueFactory(cell -> new ReadOnlyObjectWrapper(cell.getValue()));
        col_action.setCellFactory(param -> {
            // Each cell keeps its own edit and delete buttons across reuse; updateItem rewires
            // their handlers and colours on every call.
            return new TableCell<Lenders, Lenders>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);
                FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                private final JFXButton editButton = new JFXButton("", fa_edit);
                
                @Override
                protected void updateItem(Lenders tl, boolean empty) {
                    super.updateItem(tl, empty);

                    // Empty rows pass null, so the cell shows no buttons.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }

                    fa_trash.setFill(Color.RED);
                    deleteButton.setOnMouseEntered(e -> fa_trash.setFill(Color.BLACK));
                    deleteButton.setOnMouseExited(e -> fa_trash.setFill(Color.RED));
                    
                    fa_edit.setFill(Color.RED);
                    editButton.setOnMouseEntered(e -> fa_edit.setFill(Color.BLACK));
                    editButton.setOnMouseExited(e -> fa_edit.setFill(Color.RED));
                    
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    fa_edit.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    setGraphic(new HBox(editButton, deleteButton));
                    
                    editButton.setOnAction(event -> {
                        // The row is looked up by the cell's current index when clicked, so the
                        // click acts on whatever row the reused cell shows at that moment.
                        Lenders edit = getTableView().getItems().get(getIndex());
                        idd = edit.getId();
                        tb_sno.setText(String.valueOf(edit.getSno()));
                        tb_lender_name.setText(edit.getLender_name());
                        tb_description.setText(edit.getDescription());
                        edit_access = true;
                        btn_save.setText("UPDATE");
                    });
                                       
                    deleteButton.setOnAction(event -> {
                        Optional<ButtonType> result = MakeAlert.confirmation("Are You Sure for DELETE \ud83d\ude43");
                        if (result.get() == ButtonType.OK) {
                            Lenders remove = getTableView().getItems().get(getIndex());
                            // Key 3 deletes by id. The row is then removed from the table's
                            // current list, without reloading from the DAO.
                            LendersDao.lendersDao(3, remove.getId(), 0, "", "");
                            tbl_table.getItems().remove(remove);
                            // If the deleted row is the one loaded for editing, edit mode is
                            // dropped so a later save inserts instead of updating a removed id;
                            // the boxes keep their text.
                            if (edit_access && remove.getId() == idd) {
                                edit_access = false;
                                idd = 0;
                                btn_save.setText("SAVE");
                            }
                            tb_sno.requestFocus();
                        } else {
                            // Cancelling the confirmation also clears the form and leaves edit
                            // mode.
                            clearAll();
                        }
                    });
                    
                }
            };
        });
        
        // PropertyValueFactory finds each value by name on Lenders, through a matching property
        // method or getter such as getSno.
        col_sno.setCellValueFactory(new PropertyValueFactory<>("sno"));
        col_lender_name.setCellValueFactory(new PropertyValueFactory<>("lender_name"));
        col_description.setCellValueFactory(new PropertyValueFactory<>("description"));
    }
    
    private void clearAll() {
        edit_access = false;
        idd = 0;
        sno = 0;
        lender_name = "";
        description = "";
        
        tb_sno.clear();
        tb_lender_name.clear();
        tb_description.clear();
        
        // Suggests the next serial as row count plus one; with 3 rows listed the box shows 4.
        tb_sno.setText(String.valueOf(tbl_table.getItems().size() + 1));
        btn_save.setText("SAVE");
    }
    
}
