/*
 * A popup version of the counter form: it creates, updates and deletes counter records under a
 * main counter and lists them in a table. clearAll fills the main counter combo and selects its
 * first entry, and showData then loads the rows for it. A selected row sets edit_access and fills
 * the form, so Save updates that row and Delete removes it. dataSaveUpdate calls
 * CounterDao.counterDao with key 1, 2 or 3, pushes the result into
 * ProductController.static_cob_counter, then clear() refreshes the table for the same main
 * counter.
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

public class CounterPopupController implements Initializable 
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
     * These mirror the form controls. dataSaveUpdate and showData read into them, and clear() and
     * clearAll() set them back to empty, 0 and false.
     */
    private String maincounter="",counter="";
    private int limit = 0;
     /**
      * edit_access follows the table selection through the listener. When it is false, Save
      * inserts and Delete is ignored.
      */
     private boolean sid = false, edit_access = false;
     
     ScreenLoader sl= new ScreenLoader();
     private ObservableList<Counter> ctList;
    
    
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_delete, btn_exit, lb_head_text,"Counter Creation",1);
        
        // Filling the combo in clearAll before showData means the first load is filtered by the
        // combo's first main counter.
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
            // Enter reloads the table using the current main counter and any counter text already
            // in the box.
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
            // An IOException while opening the main counter window is logged, and nothing else
            // changes on this form.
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
                // A row must be selected here, since only a non-null selection sets edit_access;
                // its id names the record to update.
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
        // A blank limit box keeps the limit from earlier. Only clear() and clearAll() reset it.
        maincounter = cob_maincounter.getValue();
        
        // Trimming happens after the emptiness test, so input of only spaces becomes "" and fails
        // the guard below.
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
            // A value that is not a valid int makes Integer.valueOf throw NumberFormatException
            // before the DAO is called.
            limit = Integer.valueOf(tb_limit.getText().trim());
        }
        if (cb_sid.isSelected()) 
        {
            sid = true;
        }
        else
        {
            sid = false;
        }
        
        // Both a main counter and a non-empty counter name are needed; otherwise the call returns
        // without writing and keeps the form as it is.
        if (maincounter != null && !maincounter.equals("")&& !counter.equals("")) 
                {
            
        CounterDao.counterDao(key,id,counter,maincounter,limit,sid);
        // Pushes the saved name into ProductController's shared combo, or no name after a
        // delete. It has to come before clear() empties counter.
        populateCounterCombo(key == 3 ? null : counter);
        clear();
                }
    }
     private void populateMaincounterCombo() 
    {
        ObservableList<String> coblist = MaincounterDao.maincounterDaoCombo();
        
        cob_maincounter.setItems(coblist);
        // After the list is replaced, the first entry is selected so the combo has a value
        // whenever the DAO returned any names.
        cob_maincounter.getSelectionModel().selectFirst();
    }
    /**
     * Reloads the product screen's counter list and selects counter_name, or nothing when it is
     * null after a delete. ProductController.static_cob_counter must already be set when this
     * runs.
     */
    public void populateCounterCombo(String counter_name) 
    {
        ObservableList<String> coblist = CounterDao.counterDaoCombo();
        ProductController.static_cob_counter.setItems(coblist);
        ProductController.static_cob_counter.setValue(counter_name);
        
    }
    private void showData() 
    {
       maincounter = cob_maincounter.getValue();
        // With an empty box, counter keeps the last name read, so that old name still filters the
        // list unless clear() or clearAll() has emptied it.
        if (tb_counter.getText().length() != 0) 
        {
            counter = tb_counter.getText().trim();
        }
       
        
        ctList = CounterDao.getCounterList(maincounter,counter);
        // The property names given to PropertyValueFactory must match Counter's properties for the
        // cells to show values.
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
                         // Copying the row into the form lets the edited values go back with key 2
                         // and this row's id.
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
                                // When the selection is cleared, as clearAll does, Save goes back
                                // to inserting.
                                edit_access = false;
                                btn_save.setText("Save");
                            }
                 });
         
    }

    

    /**
     * Only the per-record fields are reset. The main counter choice stays, and showData reloads
     * the table for it, so the next counter can be entered at once.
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
     * Full reset: the main counter combo is refilled and set to its first entry and the table
     * selection is cleared, but the table rows are not reloaded here.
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
