/*
 * A JavaFX form for creating, updating and deleting counter records, each filed under a main
 * counter, with a table of the existing rows. After initialize, clearAll fills the main counter
 * combo and selects its first entry, and showData loads the table filtered by that combo value and
 * any typed counter name. Selecting a row copies it into the form and sets edit_access, which
 * turns Save into an update (key 2) and enables Delete (key 3); otherwise Save inserts (key 1).
 * dataSaveUpdate sends the fields to CounterDao.counterDao, refreshes ProductController's shared
 * counter combo, and then clear() reloads the table.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.ScreenLoader;
import com.logics.Support;

import dao.Get;
import dao.soft.CounterDao;
import dao.soft.MaincounterDao;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.Counter;

import suport.FilterComboBox;

public class CounterController implements Initializable 
{
    @FXML
    private JFXButton btn_refresh, btn_delete, btn_exit, btn_save;
    @FXML
    private AnchorPane ap_head_pane, ap_root_pane;
    
    @FXML
    private ComboBox<String> cob_maincounter;
    @FXML
    private TextField tb_counter, tb_limit;
    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_sid;
    
     @FXML
    private TableView<Counter> tbl_table;
    @FXML 
    private TableColumn<Counter,String> col_id, col_maincounter, col_counter, col_limit, col_sid;
    
    /**
     * The last values read from the form. dataSaveUpdate and showData fill them from the controls,
     * and clear() and clearAll() reset them.
     */
    private String maincounter="",counter="";
    private int limit = 0;
     /**
      * edit_access is true while the table listener has a selected row. It picks insert (key 1) or
      * update (key 2) on Save, and Delete does nothing while it is false.
      */
     private boolean sid = false, edit_access = false;
     
     ScreenLoader sl= new ScreenLoader();
     /**
      * Holds the rows from the latest CounterDao.getCounterList call. Each showData replaces it
      * rather than editing it.
      */
     private ObservableList<Counter> ctList;
    
    public void initialize(URL url, ResourceBundle rb) 
    {
        
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text,"Counter Creation",0);
        
        // clearAll runs first because it fills the main counter combo and selects its first entry,
        // so showData below filters by that entry rather than by an empty value.
        clearAll();
        showData();
        addListenerForTable();
        
    }    

    @FXML
    private void onActionCounter(ActionEvent event) 
    {
        new FilterComboBox(cob_maincounter);
    }

    @FXML
    private void onKeyMaincounter(KeyEvent event) 
    {
         if(event.getCode()==KeyCode.ENTER)
        {
            // Enter reloads the table for the chosen main counter and still uses any counter text
            // already typed as a second filter.
            showData();
            tb_counter.requestFocus();
        }
    }

    @FXML
    private void onPopupMainCounter(ActionEvent event) 
    {
       
        try 
        {
            sl.popupOpenWindow("soft/Maincounter", "MainCounter");
        } catch (IOException ex) 
        {
            // A failure to open the main counter window is only logged, and this form stays
            // unchanged.
            Logger.getLogger(ProductController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @FXML
    private void onKeyCounter(KeyEvent event)
    {
        Support.textUppercaseAndLimiter(tb_counter, 50);
        if(event.getCode()==KeyCode.ENTER)
        {
            tb_limit.requestFocus();
        }
    }

    @FXML
    private void onKeyLimit(KeyEvent event) 
    {
         Support.numberFormat(tb_limit);
        if(event.getCode()==KeyCode.ENTER)
        {
            btn_save.requestFocus();
        }
    }
    
    @FXML
    private void onKeySave(KeyEvent event)
    {
         if(event.getCode()==KeyCode.ENTER)
        {
            if(!edit_access)
            {
                dataSaveUpdate(1,0);
            }
            else
            {
                // The listener sets edit_access to true only for a non-null selection, so a
                // selected row is expected here to supply the id of the record being updated.
                Counter ct = tbl_table.getSelectionModel().getSelectedItem();
               dataSaveUpdate(2,ct.getId());
            }
        }
    }
    @FXML
    private void onSave(ActionEvent event)
    {
        if(!edit_access)
            {
                dataSaveUpdate(1,0);
            }
            else
            {
                Counter ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(2,ct.getId());
            } 
    }
    @FXML
    private void onDelete(ActionEvent event) 
    {
         if(edit_access)
             {
                 Counter ct = tbl_table.getSelectionModel().getSelectedItem();
                dataSaveUpdate(3,ct.getId());
             }      
    }
    @FXML
    private void onClear(ActionEvent event)
    {
        clearAll();
    }

    // key: 1 = save, 2 = update, 3 = delete
    private void dataSaveUpdate(int key,int id) 
    {
        // An empty limit box leaves limit at its previous value. Only clear() and clearAll() put
        // it back to 0.
        maincounter = cob_maincounter.getValue();
        
        // The length test runs before trim, so a box holding only spaces passes it but yields "",
        // and the guard below then skips the write; " A1 " is stored as "A1".
        if (tb_counter.getText().length() != 0) 
        {
            counter = tb_counter.getText().trim();
        }
        else
        {
            counter = "";
        }
        if (tb_limit.getText().length() != 0) 
        {
            // Integer.valueOf throws NumberFormatException for text that is not a whole number
            // within int range, and the exception ends the call before anything is written.
            limit = Integer.valueOf(tb_limit.getText().trim());
        }
        sid = cb_sid.isSelected();
        
        // If the main counter or the counter name is missing, nothing is written and the form
        // keeps its contents, with no message.
        if (maincounter != null && !maincounter.equals("")&& !counter.equals("")) 
                {
            
        CounterDao.counterDao(key,id,counter,maincounter,limit,sid);
        // After a delete the product combo's value is set to null, because that name is gone;
        // after a save or update it selects the name just written, so saving "TEA" selects "TEA".
        populateCounterCombo(key == 3 ? null : counter);
        clear();
                }
    }
     private void populateMaincounterCombo() 
    {
        ObservableList<String> coblist = MaincounterDao.maincounterDaoCombo();
        
        cob_maincounter.setItems(coblist);
        // Selecting the first entry gives the combo a value after every clearAll, provided the DAO
        // returns at least one main counter.
        cob_maincounter.getSelectionModel().selectFirst();
    }
    /**
     * Refreshes ProductController's shared counter combo and selects the name just saved, so the
     * product screen shows it without reloading. Opened from the menu before the product screen,
     * there is no such combo yet.
     */
    public void populateCounterCombo(String counter_name) 
    {
        if (ProductController.static_cob_counter == null) return;
        ObservableList<String> coblist = CounterDao.counterDaoCombo();
        ProductController.static_cob_counter.setItems(coblist);
        ProductController.static_cob_counter.setValue(counter_name);
        
    }
    private void showData() 
    {
       maincounter = cob_maincounter.getValue();
        // Unlike dataSaveUpdate, an empty box leaves counter untouched here, so the filter reuses
        // the last name read until clear() or clearAll() empties it.
        if (tb_counter.getText().length() != 0) 
        {
            counter = tb_counter.getText().trim();
        }
       
        
        ctList = CounterDao.getCounterList(maincounter,counter);
        // The cell factories are set again on each call. Each string must match a property of
        // Counter for PropertyValueFactory to find its value.
        col_id.setCellValueFactory(new PropertyValueFactory<>("id"));
        col_maincounter.setCellValueFactory(new PropertyValueFactory<>("maincounter"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_limit.setCellValueFactory(new PropertyValueFactory<>("limit"));
        col_sid.setCellValueFactory(new PropertyValueFactory<>("sid"));
        
        tbl_table.setItems(ctList);
        
    }
    

    private void addListenerForTable() 
    {
         tbl_table.getSelectionModel().selectedItemProperty().
                 addListener((obs,oldSelection,newSelection) ->
                 {
                     if(newSelection != null)
                     {
                         edit_access = true;
                         btn_save.setText("Update");
                         // The selected row is copied into the form so it can be edited and sent
                         // back with key 2 under this row's id.
                         cob_maincounter.setValue(newSelection.getMaincounter());
                         tb_counter.setText(newSelection.getCounter());
                         tb_limit.setText(String.valueOf(newSelection.getLimit()));
                         
                         if(newSelection.getSid()) 
                         {
                             cb_sid.setSelected(true);
                             
                         }
                         else
                         {
                             cb_sid.setSelected(false);
                         }
                         tb_counter.requestFocus();
                                 
                     }
                     else 
                            {
                                // A cleared selection, for example from clearAll, puts the form
                                // back into insert mode.
                                edit_access = false;
                                btn_save.setText("Save");
                            }
                 });
         
    }

    

    /**
     * The chosen main counter is kept, so several counters can be entered under it one after
     * another, and the table is then reloaded for it.
     */
    private void clear() 
    {
        btn_save.setText("Save");
        edit_access = false;
        counter = "";
        limit = 0;
        sid = false;
        tb_limit.clear();
        tb_counter.clear();
        cb_sid.setSelected(sid);
        tb_counter.requestFocus();
        showData();
        
    }
    /**
     * Resets every field, including the main counter combo, which populateMaincounterCombo refills
     * and sets to its first entry. The table itself is not reloaded here.
     */
    private void clearAll() 
    {
        edit_access = false;
        btn_save.setText("Save");
        maincounter = "";
        counter = "";
        limit = 0;
        sid = false;
        cob_maincounter.getSelectionModel().clearSelection();
        tbl_table.getSelectionModel().clearSelection();
        populateMaincounterCombo();
        tb_counter.clear();
        tb_limit.clear();
        cb_sid.setSelected(sid);
        
        
        
        cob_maincounter.requestFocus();
    }
    
}
