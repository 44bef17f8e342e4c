/*
 * JavaFX controller for a tray tag screen that records stock moving into or out of a tray and
 * prints tray labels and reports. The form takes a counter, main product, product, size, pieces
 * and weights. Enter and Tab move focus down the form, and saving turns the figures into either
 * adding or minus amounts, stored through TrayTagDao. The table has three modes: the save result
 * or a tray's history, each with delete buttons; or all trays, each with print and history
 * buttons. The load_print field records which of these last filled the table, so the Print button
 * knows which report to produce.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;

import controller.DashBoardController;

import dao.Get;
import dao.LabelDao;
import dao.soft.CounterDao;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;
import dao.soft.TrayTagDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.sql.Date;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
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
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import jrxml.stock.StockJrxml;

import org.yaml.snakeyaml.Yaml;

import pojo.KeyValue;
import pojo.soft.TagLabel;
import pojo.soft.TagTrag;

import suport.FilterComboBox;
import suport.TagPrint;

public class TagTrayController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private Text txt_tray_id;
    @FXML
    private JFXButton btn_print;
    @FXML
    private JFXButton btn_save;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_load;
    @FXML
    private RadioButton rb_adding;
    @FXML
    private RadioButton rb_minus;
    @FXML
    private ToggleGroup payment;
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product_name;
    @FXML
    private TextField tb_tray_number;
    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_lwt;
    @FXML
    private TextField tb_nwt;
    @FXML
    private TextField tb_size;
    @FXML
    private TableView<TagTrag> tbl_table;
    @FXML
    private TableColumn<TagTrag, TagTrag> col_action;
    @FXML
    private TableColumn<TagTrag, String> col_tray_id;
    @FXML
    private TableColumn<TagTrag, String> col_trans_date;
    @FXML
    private TableColumn<TagTrag, String> col_counter;
    @FXML
    private TableColumn<TagTrag, String> col_mainproduct;
    @FXML
    private TableColumn<TagTrag, String> col_product_name;
    @FXML
    private TableColumn<TagTrag, String> col_add_pcs;
    @FXML
    private TableColumn<TagTrag, String> col_add_gwt;
    @FXML
    private TableColumn<TagTrag, String> col_add_nwt;
    @FXML
    private TableColumn<TagTrag, String> col_minus_pcs;
    @FXML
    private TableColumn<TagTrag, String> col_minus_gwt;
    @FXML
    private TableColumn<TagTrag, String> col_minus_nwt;
    @FXML
    private TableColumn<TagTrag, String> col_status;
    @FXML
    private TableColumn<TagTrag, String> col_size;

    /**
     * Shared by all instances of the controller and used only to parse the properties file in
     * initialize.
     */
    static Yaml yaml = new Yaml();

    /**
     * Working values for one save, filled by saveData from the form and reset by clearAfterSave
     * and clearAll; tray_id keeps its last value whenever txt_tray_id is empty.
     */
    private String tray_id, counter, mainproduct, product, status, size;
    private int add_pcs, minus_pcs;
    private double add_gwt, add_swt, add_nwt, minus_gwt, minus_swt, minus_nwt;
    private Date trans_date;
    // Get data from Properties yaml file
    private static Map<String, String> get_properties_data;

    /**
     * Key and value list for the "Label_1" label, loaded once in initialize and passed to every
     * TrayTagDao.saveTrayTagData call.
     */
    ObservableList<KeyValue> label_keys;
    DateTimeFormatter date_formatter;
    /**
     * Printer and label settings read from the properties file and passed unchanged into each save
     * and delete call.
     */
    private String label_height, label_width, branch_name, printer_name, printer_lang;

    @FXML
    private DatePicker dp_from_date;
    @FXML
    private DatePicker dp_to_date;
    @FXML
    private JFXButton btn_search;
    /**
     * Selects the report that onPrint produces: 0 means none (set by clearAll), 1 means the
     * all-trays stock report (set by onLoad), and 2 means one tray's history (set by a row's eye
     * button).
     */
    private int load_print = 0;

    /**
     * The order matters: the screen chrome is set up first, then the branch transaction date is
     * read, because the delete handler compares rows against it. Next, clearAll fills the combos
     * and resets the form. The properties file is read last. If the file is missing, the exception
     * is shown and the date formatter, label settings and label_keys all stay null.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // For All AnchorPane Screen
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_print, btn_save, btn_load, btn_refresh,
                btn_exit, lb_head_text, "Tray Tag Transaction", DashBoardController.tray_screen);

        // Get Trans Date
        this.trans_date = JewelTalkUtils.getBranchSqlTransDate();

        // Fast Clear (Mode 1 = Clear All)
        clearAll(1, null);

        // Get Data from Yaml //
        try {
            // A relative path, so Java resolves it against the process working directory rather
            // than the class path.
            String path = "app_data/properties.yaml";
            FileInputStream properties_in = new FileInputStream(new File(path));
            try {
                // SnakeYAML builds the map from the whole document; a key absent from the file
                // makes the matching get below return null.
                get_properties_data = yaml.load(properties_in);
            } finally {
                try {
                    // Closed in finally so the stream is released even if parsing throws; a
                    // failure on close is only reported and does not stop the settings from being
                    // read.
                    properties_in.close();
                } catch (IOException closeEx) {
                    JewelTalkUtils.findErrorThenShowException(closeEx);
                }
            }

            // The date pattern comes from the TAG_dateFormat key; a null pattern would make
            // ofPattern throw before the later settings are read.
            this.date_formatter = DateTimeFormatter.ofPattern(get_properties_data.get("TAG_dateFormat"));

            this.label_height = get_properties_data.get("TAG_PRINT_HEIGHT");
            this.label_width = get_properties_data.get("TAG_PRINT_WIDTH");
            this.branch_name = get_properties_data.get("BRANCH_NAME");
            this.printer_name = get_properties_data.get("PRINTER_NAME");
            this.printer_lang = get_properties_data.get("PRINTER_LANG");

            label_keys = LabelDao.loadKeyValueList("Label_1");

        } catch (FileNotFoundException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        }

    }
    //  For On Key Actions ---------------- Manage Focus Here ----------------------//

    @FXML
    private void onLoad(ActionEvent event) {
        // Replaces the table contents with every tray, then tableDataLoader swaps the action
        // column to print and history buttons.
        tbl_table.setItems(TrayTagDao.loadAllTrayTagsData());
        tableDataLoader();

        load_print = 1; // Now Print Stock Report
    }

    @FXML
    private void onPrint(ActionEvent event) {
        // With load_print at 0, nothing is printed; both reports take whatever rows the table
        // currently shows.
        if (this.load_print == 1) {
            StockJrxml.printTrayStockReports(tbl_table.getItems());
        } else if (this.load_print == 2) {
            StockJrxml.printTrayTagHistoryReports(tbl_table.getItems());
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll(1, null);
    }

    @FXML
    private void onActionTray(ActionEvent event) {
        // Moves focus to the counter combo.
        cob_counter.requestFocus();
    }

    @FXML
    private void onKeyTrayNumber(KeyEvent event) {
        // Enter and Tab both look up the typed tray number.
        if (event.getCode() == KeyCode.ENTER) {
            trayDetailsGetWork();
        } else if (event.getCode() == KeyCode.TAB) {
            trayDetailsGetWork();
        }
    }

    /**
     * With a tray number typed, each row returned for it copies its main product and product into
     * the combos and locks the counter, main product and product combos. With several rows, the
     * last one's values remain. With no rows, nothing changes. With the field empty, the three
     * combos are unlocked and focus returns to the counter.
     */
    private void trayDetailsGetWork() {
        if (tb_tray_number.getText().length() != 0) {
            // The text field itself is handed to the DAO, not its text.
            ObservableList<TagTrag> tray_data = TrayTagDao.getTrayTagData(tb_tray_number);
            for (TagTrag t : tray_data) {
                cob_mainproduct.setValue(t.getMainproduct());
                cob_product_name.setValue(t.getProduct_name());
                // Disable
                cob_counter.setDisable(true);
                cob_mainproduct.setDisable(true);
                cob_product_name.setDisable(true);

                tb_size.requestFocus();
            }
        } else {
            cob_counter.setDisable(false);
            cob_mainproduct.setDisable(false);
            cob_product_name.setDisable(false);

            cob_counter.requestFocus();
        }

    }

    @FXML
    private void onKeyCounter(KeyEvent event) {
        // Enter and Tab advance to the main product, and Down opens the counter list.
        if (event.getCode() == KeyCode.ENTER) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            cob_mainproduct.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_counter.show();
        }
    }

    @FXML
    private void onActionCounter(ActionEvent event) {
        // A new FilterComboBox is built around the combo on each action; the instance is not kept.
        new FilterComboBox(cob_counter);
    }

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Reloads the product list for the chosen main product and selects its first entry, so
            // moving on leaves a product set unless the list is empty.
            ProductDao.productDaoCombo1(cob_product_name, cob_mainproduct.getValue(), "");
            cob_product_name.getSelectionModel().selectFirst();
            cob_product_name.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            ProductDao.productDaoCombo1(cob_product_name, cob_mainproduct.getValue(), "");
            cob_product_name.getSelectionModel().selectFirst();
            cob_product_name.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            // Down only opens the list; it does not reload products.
            cob_mainproduct.show();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent event) {
        new FilterComboBox(cob_mainproduct);
        // Changing the main product by action also refreshes the product list, but unlike the key
        // handler it selects nothing.
        ProductDao.productDaoCombo1(cob_product_name, cob_mainproduct.getValue(), "");
    }

    @FXML
    private void onKeyProductName(KeyEvent event) {
        // Enter and Tab go to the size field, and Down opens the product list.
        if (event.getCode() == KeyCode.ENTER) {
            tb_size.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_size.requestFocus();
        } else if (event.getCode() == KeyCode.DOWN) {
            cob_product_name.show();
        }
    }

    @FXML
    private void onActionProductName(ActionEvent event) {
        // Wraps the product combo in a new FilterComboBox on each action, as the counter and main
        // product handlers do.
        new FilterComboBox(cob_product_name);
    }

    @FXML
    private void onKeySize(KeyEvent event) {
        // Runs on every key, before the Enter and Tab check, with 45 passed as the limit.
        Support.textUppercaseAndLimiter(tb_size, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_pcs.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_pcs.requestFocus();
        }
    }

    @FXML
    private void onKeyPcs(KeyEvent event) {
        // Enter and Tab move from pieces to gross weight; the piece text is read as an integer
        // only at save time.
        if (event.getCode() == KeyCode.ENTER) {
            tb_gwt.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_gwt.requestFocus();
        }
    }

    @FXML
    private void onKeyGwt(KeyEvent event) {
        // Gross weight is formatted and copied into net weight, so the net is correct if no less
        // weight is entered. If formatting throws NumberFormatException, focus stays on gross
        // weight for a retry.
        if (event.getCode() == KeyCode.ENTER) {
            try {
                Support.weightFormat(tb_gwt);
                tb_nwt.setText(tb_gwt.getText());
                tb_lwt.requestFocus();
            } catch (NumberFormatException ex) {
                tb_gwt.requestFocus();
            }
        } else if (event.getCode() == KeyCode.TAB) {
            try {
                Support.weightFormat(tb_gwt);
                tb_nwt.setText(tb_gwt.getText());
                tb_lwt.requestFocus();
            } catch (NumberFormatException ex) {
                tb_gwt.requestFocus();
            }
        }
    }

    @FXML
    private void onKeyLwt(KeyEvent event) {
        // Only Enter is handled here. A blank less weight leaves net equal to gross. Otherwise net
        // is gross minus less: for example, gross 10.5 and less 0.25 give 10.25 before
        // Support.weight formats it.
        if (event.getCode() == KeyCode.ENTER) {
            if (tb_lwt.getText().trim().length() != 0) {
                Support.weightFormat(tb_lwt);
                tb_nwt.setText(Support.weight(Support.subtractionTb(tb_gwt, tb_lwt)));
                btn_save.requestFocus();
            } else {
                tb_nwt.setText(tb_gwt.getText());
                btn_save.requestFocus();
            }
        }
    }

    @FXML
    private void onActionSearch(ActionEvent event) {

    }

    @FXML
    private void onKeySave(KeyEvent event) {
        // Enter and Tab on the save button both save, so the keyboard path from the weights ends
        // in a save.
        if (event.getCode() == KeyCode.ENTER) {
            saveData();
        } else if (event.getCode() == KeyCode.TAB) {
            saveData();
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        // The click path to the same save used by the keyboard.
        saveData();
    }

    /**
     * Turns the form into one transaction. Both the adding and minus sides are zeroed first, so
     * only the side matching the chosen radio button carries figures, and a blank field counts as
     * zero. For example, Adding with pieces 2, gross 5.0, blank less and net 5.0 gives add_pcs 2,
     * add_gwt 5.0, add_swt 0, add_nwt 5.0, all minus values 0, and status ADDED.
     */
    private void saveData() {
        if (txt_tray_id.getText().length() != 0) {
            this.tray_id = txt_tray_id.getText();
        }

        this.counter = cob_counter.getValue();
        this.mainproduct = cob_mainproduct.getValue();
        this.product = cob_product_name.getValue();

        // The less weight field feeds the swt values on both sides.
        if (rb_adding.isSelected()) {
            this.add_pcs = 0;
            this.add_gwt = 0;
            this.add_swt = 0;
            this.add_nwt = 0;

            this.minus_pcs = 0;
            this.minus_gwt = 0;
            this.minus_swt = 0;
            this.minus_nwt = 0;

            if (tb_pcs.getText().length() != 0) {
                this.add_pcs = Integer.valueOf(tb_pcs.getText());
            }

            if (tb_gwt.getText().length() != 0) {
                this.add_gwt = Double.valueOf(tb_gwt.getText());
            }

            if (tb_lwt.getText().length() != 0) {
                this.add_swt = Double.valueOf(tb_lwt.getText());
            }

            if (tb_nwt.getText().length() != 0) {
                this.add_nwt = Double.valueOf(tb_nwt.getText());
            }

            // Stored as the row status; the delete handler accepts only ADDED and MINUS rows.
            this.status = "ADDED";

        } else if (rb_minus.isSelected()) {

            this.add_pcs = 0;
            this.add_gwt = 0;
            this.add_swt = 0;
            this.add_nwt = 0;

            this.minus_pcs = 0;
            this.minus_gwt = 0;
            this.minus_swt = 0;
            this.minus_nwt = 0;

            if (tb_pcs.getText().length() != 0) {
                this.minus_pcs = Integer.valueOf(tb_pcs.getText());
            }

            if (tb_gwt.getText().length() != 0) {
                this.minus_gwt = Double.valueOf(tb_gwt.getText());
            }

            if (tb_lwt.getText().length() != 0) {
                this.minus_swt = Double.valueOf(tb_lwt.getText());
            }

            if (tb_nwt.getText().length() != 0) {
                this.minus_nwt = Double.valueOf(tb_nwt.getText());
            }

            // Same parsing as the adding branch, but the figures go to the minus side and the
            // status is MINUS.
            this.status = "MINUS";

        }

        // A blank size field leaves this.size at its previous value, which clearAfterSave and
        // clearAll set to "".
        if (tb_size.getText().length() != 0) {
            this.size = tb_size.getText();
        }

        // Saves only when both product combos hold a value. The call uses mode 1 and id 0, and the
        // list it returns goes to clearAfterSave with mode 0, which shows it in the table with
        // delete buttons.
        if (mainproduct != null && product != null) {
            clearAfterSave(0, TrayTagDao.saveTrayTagData(1, 0, this.tray_id, this.counter, this.mainproduct, this.product, this.add_pcs, this.add_gwt, this.add_swt, this.add_nwt,
                    this.minus_pcs, this.minus_gwt, this.minus_swt, this.minus_nwt, this.status, this.size, DashBoardController.software_path, DashBoardController.barcode_path, DashBoardController.path_type,
                    date_formatter, branch_name, printer_name, printer_lang, label_height, label_width, "1", label_keys));
        }
    }

    /**
     * Puts the whole TagTrag row into the action column through a ReadOnlyObjectWrapper, so each
     * cell can read the row it shows. Each cell owns one print button and one history button, and
     * their handlers are set again on every update because cells are reused as the table scrolls.
     */
    private void tableDataLoader() {
        col_action.setCellValueFactory(column -> new ReadOnlyObjectWrapper<>(column.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<TagTrag, TagTrag>() {
                FontAwesomeIconView fa_eye = new FontAwesomeIconView(FontAwesomeIcon.EYE);
                private final JFXButton eyeButton = new JFXButton("", fa_eye);

                FontAwesomeIconView fa_print = new FontAwesomeIconView(FontAwesomeIcon.PRINT);
                private final JFXButton printButton = new JFXButton("", fa_print);

                @Override
                protected void updateItem(TagTrag tl, boolean empty) {
                    super.updateItem(tl, empty);
                    // Reused cells can become empty, so the graphic is removed for rows without
                    // data.
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }

                    // For View Stock History
                    fa_eye.setFill(Color.RED);
                    eyeButton.setOnMouseEntered(event -> fa_eye.setFill(Color.BLACK));
                    eyeButton.setOnMouseExited(event -> fa_eye.setFill(Color.RED));
                    fa_eye.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    // For Print Stock
                    fa_print.setFill(Color.RED);
                    printButton.setOnMouseEntered(event -> fa_print.setFill(Color.BLACK));
                    printButton.setOnMouseExited(event -> fa_print.setFill(Color.RED));
                    fa_print.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    // Set Graphic
                    setGraphic(new HBox(printButton, eyeButton));
                    //Action
                    // For View Tray Stock History
                    eyeButton.setOnAction(event -> {
                        // getIndex is read at click time, so the handler acts on the row the cell
                        // shows now, not the one it showed when the handler was set.
                        TagTrag tray = getTableView().getItems().get(getIndex()); // row that was clicked
                        loadTrayTagHistory(tray.getTray_id(), 0, null);
                        // After the table switches to history, Print produces the history report
                        // instead of the stock report.
                        load_print = 2; // set value to print tray tag history data now
                    });

                    printButton.setOnAction(event -> {
                        TagTrag tag = getTableView().getItems().get(getIndex());
                        // Prints one label from the clicked row's tray id, main product, product,
                        // adding pieces and weights, counter and size; every other TagLabel
                        // position is zero, empty or null. runCommand then runs against the
                        // software path.
                        TagPrint.tagPrinting(1, 1, 1, false, DashBoardController.software_path, DashBoardController.barcode_path, FXCollections.observableArrayList(
                                new TagLabel(0, String.valueOf(tag.getTray_id()),
                                        "", tag.getMainproduct(),
                                        tag.getProduct_name(), "",
                                        tag.getAdding_pcs(), tag.getAdding_gwt(),
                                        tag.getAdding_swt(), 0.0,
                                        tag.getAdding_nwt(), 0.0,
                                        0.0, 0.0,
                                        0.0, 0.0,
                                        0.0, 0.0,
                                        "", "",
                                        tag.getCounter(), "",
                                        "", "",
                                        tag.getSize(), "",
                                        "", "",
                                        0.0, 0.0,
                                        0.0, 0.0,
                                        0.0, 0.0,
                                        0.0, "",
                                        0, 0.0,
                                        0.0, 0.0,
                                        0.0, 0.0,
                                        0.0, null, "")
                        ), null, DashBoardController.path_type);
                        TagPrint.runCommand(DashBoardController.software_path);
                    });
                }
            };
        });

        // PropertyValueFactory finds each value through the getter matching the name, such as
        // "adding_pcs" leading to getAdding_pcs. A name with no matching getter leaves that
        // column's cells empty.
        col_tray_id.setCellValueFactory(new PropertyValueFactory<>("tray_id"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_add_pcs.setCellValueFactory(new PropertyValueFactory<>("adding_pcs"));
        col_add_gwt.setCellValueFactory(new PropertyValueFactory<>("adding_gwt"));
        col_add_nwt.setCellValueFactory(new PropertyValueFactory<>("adding_nwt"));
        col_minus_pcs.setCellValueFactory(new PropertyValueFactory<>("minus_pcs"));
        col_minus_gwt.setCellValueFactory(new PropertyValueFactory<>("minus_gwt"));
        col_minus_nwt.setCellValueFactory(new PropertyValueFactory<>("minus_nwt"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_size.setCellValueFactory(new PropertyValueFactory<>("size"));

    }

    /**
     * In mode 1, the given list is shown and tray_id is ignored; in any other mode, the tray's
     * history is loaded from TrayTagDao. The action column is then rebuilt with a single delete
     * button per row, replacing the print and history buttons that tableDataLoader adds.
     */
    private void loadTrayTagHistory(int tray_id, int mode, ObservableList<TagTrag> list) {
        if (mode == 1) {
            tbl_table.setItems(list); // Mode 1 = List Clear/Load
        } else {
            tbl_table.setItems(TrayTagDao.trayTagHistory(tray_id));
        }
        col_action.setCellValueFactory(column -> new ReadOnlyObjectWrapper<>(column.getValue()));
        col_action.setCellFactory(column -> {
            return new TableCell<TagTrag, TagTrag>() {
                FontAwesomeIconView fa_trash = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                private final JFXButton deleteButton = new JFXButton("", fa_trash);

                @Override
                protected void updateItem(TagTrag tl, boolean empty) {
                    super.updateItem(tl, empty);
                    if (tl == null) {
                        setGraphic(null);
                        return;
                    }
                    // For Delete Stock
                    fa_trash.setFill(Color.RED);
                    deleteButton.setOnMouseEntered(event -> fa_trash.setFill(Color.BLACK));
                    deleteButton.setOnMouseExited(event -> fa_trash.setFill(Color.RED));
                    fa_trash.setStyle("-fx-font-family: FontAwesome; -fx-font-size: 1.5em;");
                    // Set Graphic
                    setGraphic(deleteButton);
                    //Action
                    // For Delete Tray Stock
                    deleteButton.setOnAction(event -> {
                        TagTrag remove_tag = getTableView().getItems().get(getIndex()); // here we get which index row will remove
                        // Only rows dated on the current branch transaction date can be deleted,
                        // and only with status ADDED or MINUS. The row leaves the table first,
                        // then saveTrayTagData runs in mode 3 with the row's id; its other
                        // arguments are fixed literals and the shared settings.
                        if (trans_date.equals(remove_tag.getTrans_date())) {
                            // Check Today's Tray Transaction
                            if (remove_tag.getStatus().equals("ADDED")) {
                                // check tray is already "ADDED"
                                // Then now delete
                                tbl_table.getItems().remove(remove_tag);
                                // Delete
                                TrayTagDao.saveTrayTagData(3, remove_tag.getId(), "", "CN", "mp", "product", 0, 0, 0, 0, 0, 0, 0, 0, "status", "",
                                        DashBoardController.software_path, DashBoardController.barcode_path, DashBoardController.path_type,
                                        date_formatter, branch_name, printer_name, printer_lang, label_height, label_width, "1", label_keys);
                            } else if (remove_tag.getStatus().equals("MINUS")) {
                                // check tray is already "MINUS"
                                // Then now delete
                                tbl_table.getItems().remove(remove_tag);
                                // Delete
                                TrayTagDao.saveTrayTagData(3, remove_tag.getId(), "", "CN", "mp", "product", 0, 0, 0, 0, 0, 0, 0, 0, "status", "",
                                        DashBoardController.software_path, DashBoardController.barcode_path, DashBoardController.path_type,
                                        date_formatter, branch_name, printer_name, printer_lang, label_height, label_width, "1", label_keys);
                            } else {
                                // Same day, but any status other than ADDED or MINUS is refused
                                // without changing the table.
                                MakeAlert.error("Delete possible only ADDED and MINUS 'Status'");
                            }
                        } else {
                            // Rows from any other date are refused.
                            MakeAlert.error("Delete possible only Today's Transaction");
                        }

                    });
                }
            };
        });

        col_tray_id.setCellValueFactory(new PropertyValueFactory<>("tray_id"));
        col_trans_date.setCellValueFactory(new PropertyValueFactory<>("trans_date"));
        col_counter.setCellValueFactory(new PropertyValueFactory<>("counter"));
        col_mainproduct.setCellValueFactory(new PropertyValueFactory<>("mainproduct"));
        col_product_name.setCellValueFactory(new PropertyValueFactory<>("product_name"));
        col_add_pcs.setCellValueFactory(new PropertyValueFactory<>("adding_pcs"));
        col_add_gwt.setCellValueFactory(new PropertyValueFactory<>("adding_gwt"));
        col_add_nwt.setCellValueFactory(new PropertyValueFactory<>("adding_nwt"));
        col_minus_pcs.setCellValueFactory(new PropertyValueFactory<>("minus_pcs"));
        col_minus_gwt.setCellValueFactory(new PropertyValueFactory<>("minus_gwt"));
        col_minus_nwt.setCellValueFactory(new PropertyValueFactory<>("minus_nwt"));
        col_status.setCellValueFactory(new PropertyValueFactory<>("status"));
        col_size.setCellValueFactory(new PropertyValueFactory<>("size"));
    }

    /**
     * Clears only the weights and the numeric working values, leaving the counter, products, size
     * and piece fields in place, so the next entry for the same item only needs new weights. Mode
     * 1 empties the table; any other mode shows the given list with delete buttons.
     */
    private void clearAfterSave(int mode, ObservableList<TagTrag> list) {
        if (mode == 1) {
            tbl_table.getItems().clear(); // Mode 1 = List Clear
        } else {
            loadTrayTagHistory(1, 1, list);
        }
        tb_gwt.clear();
        tb_lwt.clear();
        tb_nwt.clear();

        tb_gwt.requestFocus();
        this.size = "";
        this.add_pcs = 0;
        this.add_gwt = 0;
        this.add_swt = 0;
        this.add_nwt = 0;
        this.minus_pcs = 0;
        this.minus_gwt = 0;
        this.minus_swt = 0;
        this.minus_nwt = 0;
    }

    private void clearAll(int mode, ObservableList<TagTrag> list) {
        // Resets report selection, since the table is about to be cleared or replaced.
        this.load_print = 0; // First No Print Available
        // Date Picker
        dp_from_date.setValue(DateBlocker.LOCAL_DATE());
        dp_to_date.setValue(DateBlocker.LOCAL_DATE());
        // Change Date Format
        DateBlocker.changeFormatDatePicker(dp_from_date);
        DateBlocker.changeFormatDatePicker(dp_to_date);

        // In mode 1 the table is emptied; any other mode shows the given list through
        // loadTrayTagHistory with delete buttons.
        if (mode == 1) {
            tbl_table.getItems().clear(); // Mode 1 = List Clear
        } else {
            loadTrayTagHistory(1, 1, list);
        }

        // Unlocks the combos that a tray number lookup may have disabled.
        cob_counter.setDisable(false);
        cob_mainproduct.setDisable(false);
        cob_product_name.setDisable(false);
        // set null value
        cob_counter.getSelectionModel().clearSelection();
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product_name.getSelectionModel().clearSelection();

        this.counter = "";
        this.mainproduct = "";
        this.size = "";
        this.product = "";

        tb_size.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_lwt.clear();
        tb_nwt.clear();

        // Adding is the default direction after every full reset.
        rb_adding.setSelected(true);

        // The main product and counter lists are reloaded after their selections are cleared, and
        // the first counter is selected, so the counter has a value by default.
        MainproductDao.mainproductDaoCombo(cob_mainproduct);
        CounterDao.counterDaoCombo(cob_counter);
        cob_counter.getSelectionModel().selectFirst();
    }

}
