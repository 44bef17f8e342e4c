/*
 * Runs the employee entry form: it lays out a table of employees and lets the user type one new
 * employee and save it. On load and after every save, clearAll resets the form fields, the cached
 * values and the join date, and reloads the table from EmpDao.showEmpDao. Key handlers tidy the
 * text as it is typed and move focus down the form on Enter, ending at the save button. saveData
 * copies the form into the private fields, passes them to EmpDao.cudEmpDao and shows the list it
 * returns. showEmployeeTable rebinds every column each time it is called.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.Support;

import dao.Get;
import dao.soft.EmpDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.sql.Date;
import java.time.ZoneId;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.Employee;

public class EmpController implements Initializable {
    @FXML
    private Label lb_head_text;
    @FXML
    private CheckBox cb_contract;
    @FXML
    private DatePicker dp_join_date;
    
    
    
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private TextField tb_emp_code;
    @FXML
    private TextField tb_emp_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_email;
    @FXML
    private TextField tb_designation;
    @FXML
    private TextField tb_basic_salary;
    @FXML
    private TableView<Employee> tbl_table;
    @FXML
    private TableColumn<Employee, Employee> col_action;
    @FXML
    private TableColumn<Employee, String> col_emp_code;
    @FXML
    private TableColumn<Employee, String> col_emp_name;
    @FXML
    private TableColumn<Employee, String> col_email;
    @FXML
    private TableColumn<Employee, String> col_phone_number;
    @FXML
    private TableColumn<Employee, String> col_designation;
    @FXML
    private TableColumn<Employee, String> col_basic_salary;
    @FXML
    private TableColumn<Employee, String> col_join_date;
    @FXML
    private TableColumn<Employee, String> col_contract;

    /**
     * Cached copies of the form, filled only by saveData and reset by clearAll. Since clearAll
     * runs before any save can happen, a text box left empty is sent as "" (or 0.0 for salary),
     * never as a value from an earlier save.
     */
    private boolean contract;
    private String emp_code;
    private String emp_name;
    private String phone_number;
    private String email;
    private String designation;
    private double basic_salary;
    private Date join_date;
    @FXML
    private TextField tb_esi_number;
    @FXML
    private ToggleGroup emp;
    @FXML
    private RadioButton rb_contract;
    @FXML
    private RadioButton rb_temp;
    @FXML
    private ComboBox<?> cob_state_name;
    @FXML
    private ComboBox<?> cob_area_name;
    @FXML
    private ComboBox<?> cob_designation;
    @FXML
    private TextField tb_pf_number;
    @FXML
    private ComboBox<?> cob_bank_name;
    @FXML
    private ComboBox<?> cob_branch_name;
    @FXML
    private TextField tb_account_number;
    @FXML
    private TextField tb_ifsc_code;
    @FXML
    private ImageView img_pic;
    @FXML
    private ImageView img_pic1;
    @FXML
    private JFXButton btn_web_cam;
    @FXML
    private JFXButton btn_goto_folder;
    @FXML
    private TableColumn<?, ?> col_area_name;
    @FXML
    private TableColumn<?, ?> col_pf_number;
    @FXML
    private TableColumn<?, ?> col_esi_number;
    @FXML
    private TableColumn<?, ?> col_bank_name;
    @FXML
    private TableColumn<?, ?> col_acc_number;
    @FXML
    private TableColumn<?, ?> col_ifsc_code;
    @FXML
    private JFXButton btn_search;
    @FXML
    private JFXButton btn_print;
    
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Hands the shared chrome (root and head panes, refresh and exit buttons, header label) to
        // a common helper with the title "Employee Info" and a final argument of 0.
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Employee Info", 0);
        // Reuses the reset routine so the first view and the view after each save start in the
        // same state, including a freshly loaded table.
        clearAll();
    }
    
    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyJoinDate(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeyEmpCode(KeyEvent event) {
        // Key handlers run on every key event, so the field is reformatted with a limit of 45 on
        // each keystroke, while focus moves only on Enter.
        Support.textUppercaseAndLimiter(tb_emp_code, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_emp_name.requestFocus();
        }
    }

    @FXML
    private void onKeyEmpName(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_emp_name, 200);
        if (event.getCode() == KeyCode.ENTER) {
            tb_phone_number.requestFocus();
        }
    }

    @FXML
    private void onKeyPhoneNumber(KeyEvent event) {
        // Passes the phone field a limit of 10. The Enter chain runs code, name, phone, email,
        // designation.
        Support.numberAndLimitFormat(tb_phone_number, 10);
        if(event.getCode()==KeyCode.ENTER){
            tb_email.requestFocus();
        }
    }

    @FXML
    private void onKeyEmailId(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_email, 200);
        if (event.getCode() == KeyCode.ENTER) {
           tb_designation.requestFocus();
        }
    }

    @FXML
    private void onClickedStateName(MouseEvent event) {
    }

    @FXML
    private void onKeySateName(KeyEvent event) {
        if(event.getCode()==KeyCode.ENTER){
            
        }
    }

    @FXML
    private void onActionStateName(ActionEvent event) {
    }

    @FXML
    private void onClickedAreaName(MouseEvent event) {
    }

    @FXML
    private void onKeyAreaName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onActionAreaName(ActionEvent event) {
    }

    @FXML
    private void onClickedDesignation(MouseEvent event) {
    }

    @FXML
    private void onKeyDesignation(KeyEvent event) {
         if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onActionDesignation(ActionEvent event) {
    }

    @FXML
    private void onKeyBasicSalary(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            try{
                // Formatting runs only on Enter. If the text is not a number the exception is
                // swallowed and focus still moves, so a bad value does not trap the cursor. The
                // text is left unformatted and saveData will then fail when it parses it.
                Support.amountFormat(tb_basic_salary);
                dp_join_date.requestFocus();
            }catch(NumberFormatException ex){
                dp_join_date.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyPfNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_pf_number, 145);
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onKeyEsiNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_esi_number, 145);
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onClickedBankName(MouseEvent event) {
    }

    @FXML
    private void onKeyBankName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onActionBankName(ActionEvent event) {
    }

    @FXML
    private void onClickedBranchName(MouseEvent event) {
    }

    @FXML
    private void onKeyBranchName(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onActionBranchName(ActionEvent event) {
    }

    @FXML
    private void onKeyAccountNumber(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_account_number, 45);
        if (event.getCode() == KeyCode.ENTER) {
            
        }
    }

    @FXML
    private void onActionEmployee(ActionEvent event) {
    }

    @FXML
    private void onActionWebCam(ActionEvent event) {
    }

    @FXML
    private void onGotoFolder(ActionEvent event) {
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if(event.getCode()==KeyCode.ENTER){
            // Uses the same arguments as onSave.
            saveData(1, 0);
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        saveData(1, 0);
    }
    /**
     * Both save paths call this with the same arguments, so Enter on the save button and a click
     * behave alike. The picker must hold a date; if the user has cleared it, nothing is
     * saved.
     */
    private void saveData(int key, int id){
        // Returning here leaves the cached fields and the form untouched, so the user can pick a
        // date and save again.
        if (dp_join_date.getValue() == null) {
            return;
        }
        // Converts the picked LocalDate to midnight in the JVM's default zone and then to epoch
        // milliseconds for java.sql.Date. The stored date therefore depends on the zone of the
        // machine that saves it.
        java.util.Date date1 = java.util.Date.from(dp_join_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
        join_date = new java.sql.Date(date1.getTime());
        // Empty boxes are skipped and keep the "" set by clearAll. Text that is only spaces is not
        // empty here and is stored as "" after trim.
        if (tb_emp_code.getText().length() != 0) {
            emp_code = tb_emp_code.getText().trim();
        }
        if (tb_emp_name.getText().length() != 0) {
            emp_name = tb_emp_name.getText().trim();
        }
        if(tb_phone_number.getText().length()!=0){
            phone_number = tb_phone_number.getText().trim();
        }
        if (tb_email.getText().length() != 0) {
            email = tb_email.getText().trim();
        }
        if (tb_designation.getText().length() != 0) {
            designation = tb_designation.getText().trim();
        }
        if (tb_basic_salary.getText().length() != 0) {
            // Non-numeric text throws NumberFormatException at this point. When that happens, no
            // DAO call is made and the form is not cleared.
            basic_salary = Double.valueOf(tb_basic_salary.getText().trim());
        }
        // The contract flag comes only from the checkbox. The contract and temp radio buttons are
        // not read.
        contract = cb_contract.isSelected();
        // The DAO receives key 1 and id 0 as given by the callers. Its returned list is shown at
        // once, but clearAll on the next line replaces it with a fresh showEmpDao list.
        showEmployeeTable(EmpDao.cudEmpDao(key, id, emp_code, emp_name, phone_number, email, designation, basic_salary, contract, join_date));
        clearAll();
    }

    @FXML
    private void onSearch(ActionEvent event) {
    }

    @FXML
    private void onPrint(ActionEvent event) {
        
    }
    private void showEmployeeTable(ObservableList<Employee> list) {
        // Items are set first and the factories after. Because this method runs on every reload,
        // the column setup below is rebuilt each time.
        tbl_table.setItems(list);
        // Wraps the row's Employee itself as the cell value, so the action cell's updateItem gets
        // the whole row object, or null for padding rows.
        col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper(cellData.getValue()));
        // Cells are recycled as the table scrolls. Each cell keeps one icon and one button, and
        // updateItem re-applies colour, handlers and a new HBox for whatever row it now shows.
        col_action.setCellFactory(column -> new TableCell<Employee, Employee>() {
            FontAwesomeIconView fa = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
            private final JFXButton button = new JFXButton("", fa);

            @Override
            protected void updateItem(Employee item, boolean empty) {
                super.updateItem(item, empty);
                // Empty and padding rows get a null item. Clearing the graphic here stops a
                // recycled cell from showing a stale button.
                if (item == null) {
                    setGraphic(null);
                    return;
                }
                fa.setFill(Color.RED);
                // Hovering turns the pencil black and leaving turns it red, matching the red set
                // just above for the resting state.
                button.setOnMouseEntered((event) -> {
                    fa.setFill(Color.BLACK);
                });
                button.setOnMouseExited((event) -> {
                    fa.setFill(Color.RED);
                });
                fa.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                HBox hbox = new HBox(button);
                hbox.setAlignment(Pos.CENTER);
                setGraphic(hbox);
                button.setOnAction(event -> {
                    // Looks the row up through the cell's current index rather than the item
                    // passed to updateItem, so it reads whatever row the recycled cell shows when
                    // clicked.
                    Employee sr = getTableView().getItems().get(getIndex());
                   
                });
            }
        });

        // PropertyValueFactory finds each value by reflection, using the named property or getter
        // on Employee. A name with no match leaves that column's cells blank rather than failing.
        col_emp_code.setCellValueFactory(new PropertyValueFactory<>("emp_code"));
        col_emp_name.setCellValueFactory(new PropertyValueFactory<>("emp_name"));
        col_email.setCellValueFactory(new PropertyValueFactory<>("email_id"));
        col_phone_number.setCellValueFactory(new PropertyValueFactory<>("phone_number"));
        col_designation.setCellValueFactory(new PropertyValueFactory<>("designation"));
        col_basic_salary.setCellValueFactory(new PropertyValueFactory<>("basic_salary"));
        col_join_date.setCellValueFactory(new PropertyValueFactory<>("date_of_birth"));
        col_contract.setCellValueFactory(new PropertyValueFactory<>("contract"));
    }
    private void clearAll(){
        // Sets the picker to the date from DateBlocker, so saveData's null check only stops a save
        // when the user has cleared the picker.
        dp_join_date.setValue(DateBlocker.LOCAL_DATE());
        // Reloads from the database on every clear, which also refreshes the table after a save.
        showEmployeeTable(EmpDao.showEmpDao());
        contract=false;
        emp_code="";
        emp_name="";
        phone_number="";
        email="";
        designation="";
        basic_salary=0.000;
        cb_contract.setSelected(contract);
        // The text boxes are cleared but the combo boxes, PF, ESI, account and IFSC fields are
        // not.
        tb_emp_code.clear();
        tb_emp_name.clear();
        tb_phone_number.clear();
        tb_email.clear();
        tb_designation.clear();
        tb_basic_salary.clear();
    }
}
