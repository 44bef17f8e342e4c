/*
 * Maintains the list of currency denominations through a three-field form and a table with per-row
 * action buttons. initialize and every clear go through clearAll, which resets the form state and
 * reloads the table from DenominationDao.denominationsDaoTable. A save parses the fields into
 * sortid, remarks and amount and calls DenominationDao.cudCurrencyDao with key 1, or key 2 once a
 * row has been loaded for editing. The row buttons call the same DAO method with key 3 or 4, or
 * copy the row into the form and set edit and id so that the next save targets that row.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import dao.Get;
import dao.soft.DenominationDao;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;

import pojo.soft.Denominations;

public class DenominationController implements Initializable {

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
    private TextField tb_sort_id;
    @FXML
    private TextField tb_remarks;
    @FXML
    private TextField tb_amount;

    @FXML
    private TableView<Denominations> tbl_table;
    @FXML
    private TableColumn<Denominations, Denominations> col_action;
    @FXML
    private TableColumn<Denominations, String> col_sort;
    @FXML
    private TableColumn<Denominations, String> col_remarks;
    @FXML
    private TableColumn<Denominations, String> col_amount;

    /**
     * Set to 1 by a row's edit button and back to 0 by clearAll; it decides whether a save sends
     * key 2 or key 1.
     */
    private int edit;
    /**
     * Id of the row loaded for editing, 0 otherwise; it is passed to cudCurrencyDao on every form
     * save.
     */
    private int id;
    /**
     * sortid, remarks and amount hold the parsed form values; an empty field leaves the previous
     * value here, which clearAll has normally reset to 0 or "".
     */
    private int sortid;
    private String remarks;
    private double amount;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Denominations", 0);
        // clearAll also loads the table, so the first display depends on this call.
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeySortId(KeyEvent event) {
        // Support.numberAndLimitFormat runs on every key event in this field, ENTER and TAB
        // included, before the focus checks.
        Support.numberAndLimitFormat(tb_sort_id, 2);
        if (event.getCode() == KeyCode.ENTER) {
            tb_remarks.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_remarks.requestFocus();
        }
    }

    @FXML
    private void onKeyRemarks(KeyEvent event) {
        Support.textUppercaseAndLimiter(tb_remarks, 45);
        if (event.getCode() == KeyCode.ENTER) {
            tb_amount.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            tb_amount.requestFocus();
        }
    }

    @FXML
    private void onKeyAmount(KeyEvent event) {
        Support.numberAndLimitFormat(tb_amount, 4);
        if (event.getCode() == KeyCode.ENTER) {
            btn_save.requestFocus();
        } else if (event.getCode() == KeyCode.TAB) {
            btn_save.requestFocus();
        }
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        // Only ENTER saves from the button, and it takes the same key choice as onSave, so
        // keyboard and mouse saves behave the same.
        if (event.getCode() == KeyCode.ENTER) {
            if (edit == 1) {
                dataSaveUpdate(2);
            } else {
                dataSaveUpdate(1);
            }
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        if (edit == 1) {
            dataSaveUpdate(2);
        } else {
            dataSaveUpdate(1);
        }
    }

    private void dataSaveUpdate(int key) {
        // Integer.valueOf and Double.valueOf throw NumberFormatException if the trimmed text is
        // not a number.
        if (tb_sort_id.getText().length() != 0) {
            sortid = Integer.valueOf(tb_sort_id.getText().trim());
        }
        if (tb_remarks.getText().length() != 0) {
            remarks = tb_remarks.getText().trim();
        }
        if (tb_amount.getText().length() != 0) {
            amount = Double.valueOf(tb_amount.getText().trim());
        }
        // Nothing is sent while amount is 0, so an empty or zero amount is ignored and the form
        // keeps its contents; an amount of "500" parses to 500.0 and goes through.
        if (amount != 0) {
            // The constant 1 sits in the argument position that the lock button fills with 0 or 1;
            // clearAll afterwards resets edit, so the next save sends key 1 again.
            showTableData(DenominationDao.cudCurrencyDao(key, id, 1, sortid, remarks, amount));
            clearAll();
        }
    }

    /**
     * Sets the items and reinstalls every cell factory on each call, which happens after each
     * save, delete, lock toggle and clear.
     */
    private void showTableData(ObservableList<Denominations> list) {
        tbl_table.setItems(list);

        // The action column's value is the whole row object, so updateItem receives a
        // Denominations rather than a single property.
        col_action.setCellValueFactory((TableColumn.CellDataFeatures<Denominations, Denominations> p) -> new ReadOnlyObjectWrapper(p.getValue()));
        col_action.setCellFactory(
                (final TableColumn<Denominations, Denominations> param) -> {
                    // Each cell creates its three icons and buttons once and reuses them while the
                    // table recycles the cell across rows; updateItem re-registers all the
                    // handlers on each call.
                    final TableCell<Denominations, Denominations> cell = new TableCell<Denominations, Denominations>() {
                        FontAwesomeIconView fa_delete = new FontAwesomeIconView(FontAwesomeIcon.TRASH);
                        FontAwesomeIconView fa_edit = new FontAwesomeIconView(FontAwesomeIcon.PENCIL);
                        FontAwesomeIconView fa_lock = new FontAwesomeIconView(FontAwesomeIcon.UNLOCK);
                        private final JFXButton deleteButton = new JFXButton("", fa_delete);
                        private final JFXButton editButton = new JFXButton("", fa_edit);
                        private final JFXButton lockButton = new JFXButton("", fa_lock);

                        @Override
                        protected void updateItem(Denominations tl, boolean empty) {
                            super.updateItem(tl, empty);
                            // Empty rows arrive with a null item and get no graphic; the early
                            // return keeps the buttons off them.
                            if (tl == null) {
                                setGraphic(null);
                                return;
                            }

                            fa_delete.setFill(Color.RED);
                            deleteButton.setOnMouseEntered((MouseEvent event) -> {
                                fa_delete.setFill(Color.BLACK);
                            });
                            deleteButton.setOnMouseExited((MouseEvent event) -> {
                                fa_delete.setFill(Color.RED);
                            });
                            fa_edit.setFill(Color.RED);
                            editButton.setOnMouseEntered((MouseEvent event) -> {
                                fa_edit.setFill(Color.BLACK);
                            });
                            editButton.setOnMouseExited((MouseEvent event) -> {
                                fa_edit.setFill(Color.RED);
                            });
                            // The icon follows the row's active flag: UNLOCK when getActive() is
                            // 1, LOCK for any other value, both filled red.
                            if (tl.getActive() == 1) {
                                fa_lock.setIcon(FontAwesomeIcon.UNLOCK);
                                fa_lock.setFill(Color.RED);
                            } else {
                                fa_lock.setIcon(FontAwesomeIcon.LOCK);
                                fa_lock.setFill(Color.RED);
                            }
                            // These hover handlers sit on the lock icon itself, while the delete
                            // and edit hover handlers sit on their buttons.
                            fa_lock.setOnMouseEntered((MouseEvent event) -> {
                                fa_lock.setFill(Color.BLACK);
                            });
                            fa_lock.setOnMouseExited((MouseEvent event) -> {
                                if (tl.getActive() == 1) {
                                    fa_lock.setFill(Color.RED);
                                } else {
                                    fa_lock.setFill(Color.RED);
                                }
                            });

                            fa_delete.setStyle(
                                    "-fx-font-family: FontAwesome; -fx-font-size: 1.5em;"
                            );
                            fa_edit.setStyle(
                                    "-fx-font-family: FontAwesome; -fx-font-size: 1.5em;"
                            );
                            fa_lock.setStyle(
                                    "-fx-font-family: FontAwesome; -fx-font-size: 1.5em;"
                            );
                            // A new HBox is built on each update, but it holds the same reused
                            // buttons.
                            HBox hbox = new HBox(5, deleteButton, editButton, lockButton);
                            hbox.setAlignment(Pos.CENTER);
                            setGraphic(hbox);

                            deleteButton.setOnAction(
                                    (ActionEvent event) -> {
                                        // The row is looked up by getIndex() when the button is
                                        // clicked, not taken from the tl captured when the handler
                                        // was installed; only key 3 and the id are meaningful, the
                                        // other arguments are zero or empty.
                                        Denominations d = getTableView().getItems().get(getIndex());
                                        showTableData(
                                                DenominationDao.cudCurrencyDao(3, d.getId(), 0, 0, "", 0)
                                        );
                                        // If the deleted row is the one loaded into the form, the
                                        // form is cleared so that edit and id no longer point at
                                        // it.
                                        if (edit == 1 && id == d.getId()) {
                                            clearAll();
                                        }
                                    }
                            );

                            editButton.setOnAction(
                                    (ActionEvent event) -> {
                                        // Copies the row into the form, with getCurrency filling
                                        // the amount field; edit and id make the next save send
                                        // key 2 with this row's id.
                                        Denominations d = getTableView().getItems().get(getIndex());
                                        tb_sort_id.setText(String.valueOf(d.getSortid()));
                                        tb_remarks.setText(d.getRemarks());
                                        tb_amount.setText(String.valueOf(d.getCurrency()));
                                        btn_save.setText("UPDATE");
                                        edit = 1;
                                        id = d.getId();
                                    }
                            );

                            // toggles the active flag of the row
                            lockButton.setOnAction(
                                    (ActionEvent event) -> {
                                        // Sends key 4 with the opposite flag: a row with active 1
                                        // sends 0, any other value sends 1, and the returned list
                                        // becomes the table.
                                        Denominations d = getTableView().getItems().get(getIndex());
                                        if (d.getActive() == 1) {
                                            showTableData(
                                                    DenominationDao.cudCurrencyDao(4, d.getId(), 0, 0, "", 0)
                                            );
                                        } else {
                                            showTableData(
                                                    DenominationDao.cudCurrencyDao(4, d.getId(), 1, 0, "", 0)
                                            );
                                        }
                                    }
                            );
                        }
                    };
                    return cell;
                }
        );

        // PropertyValueFactory resolves these names reflectively on Denominations; the amount
        // column shows the currency property.
        col_sort.setCellValueFactory(new PropertyValueFactory<>("sortid"));
        col_remarks.setCellValueFactory(new PropertyValueFactory<>("remarks"));
        col_amount.setCellValueFactory(new PropertyValueFactory<>("currency"));
    }

    /**
     * Because this reloads the table, the list returned by cudCurrencyDao after a form save is
     * replaced right away by denominationsDaoTable.
     */
    private void clearAll() {
        edit = 0;
        id = 0;
        sortid = 0;
        amount = 0;
        remarks = "";
        tb_sort_id.clear();
        tb_remarks.clear();
        tb_amount.clear();
        btn_save.setText("SAVE");
        showTableData(DenominationDao.denominationsDaoTable());
    }
}
