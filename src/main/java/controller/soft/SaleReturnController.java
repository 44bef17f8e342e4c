/*
 * Drives a sale-return screen. The user picks a financial year and a bill number, and
 * SaleReturnDao loads that bill's item rows into the product table. The same DAO call also fills
 * the hidden customer id, sale id and discount texts and the name and phone fields. Each time rows
 * load or are deleted, the totals table and the amount, taxable and net fields are recomputed.
 * Saving parses those fields, derives GST as net minus taxable, hands both tables' rows to the DAO
 * and resets the screen. Reprinting an earlier return by voucher number is a separate path.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import dao.Get;
import dao.soft.CategoryDao;
import dao.soft.SaleReturnDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;

import pojo.soft.SaleReturn;
import pojo.soft.SaleReturnTotal;

import suport.FilterComboBox;

public class SaleReturnController implements Initializable {

    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private Label lb_head_text;
    @FXML
    private Text txt_cust_id;
    @FXML
    private Text txt_sale_id;
    @FXML
    private Text txt_discount;
    @FXML
    private Text txt_amount;
    @FXML
    private Text txt_taxable;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private JFXButton btn_save;
    @FXML
    private ComboBox<String> cob_fn_year;
    @FXML
    private TextField tb_billno;
    @FXML
    private TextField tb_reprint;
    @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_net_total;
    @FXML
    private TableView<SaleReturn> tbl_product;
    @FXML
    private TableColumn<SaleReturn, SaleReturn> col_action;
    @FXML
    private TableColumn<SaleReturn, String> col_tagno;
    @FXML
    private TableColumn<SaleReturn, String> col_dealer;
    @FXML
    private TableColumn<SaleReturn, String> col_sm_id;
    @FXML
    private TableColumn<SaleReturn, String> col_mainproduct;
    @FXML
    private TableColumn<SaleReturn, String> col_product;
    @FXML
    private TableColumn<SaleReturn, String> col_purity;
    @FXML
    private TableColumn<SaleReturn, String> col_pcs;
    @FXML
    private TableColumn<SaleReturn, String> col_gwt;
    @FXML
    private TableColumn<SaleReturn, String> col_nwt;
    @FXML
    private TableColumn<SaleReturn, String> col_amount;
    @FXML
    private TableColumn<SaleReturn, String> col_gst_amount;
    @FXML
    private TableColumn<SaleReturn, String> col_net_amount;
    @FXML
    private TableView<SaleReturnTotal> tbl_totals;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_qty;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_gwt;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_gold;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_silver;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_platinum;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_amount;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_gst_amount;
    @FXML
    private TableColumn<SaleReturnTotal, String> col_tot_nettotal;

    /**
     * Passed to the DAO on save; in this class it is only ever assigned false, in clearAll, and it
     * is separate from the int parameter of the same name in loadSaleBillRecords.
     */
    private boolean sid;
    @FXML
    private JFXButton btn_get_data;
    @FXML
    private TextField tb_per;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_save, btn_refresh, btn_refresh, btn_exit, lb_head_text, "Sale Return", 1);
        // Starts the screen blank and fills the financial-year combo box.
        clearAll();
    }

    @FXML
    private void onKeyReprint(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            int vno = 0;
            String fn_year = cob_fn_year.getValue();
            if (tb_reprint.getText().length() != 0) {
                try {
                    // Integer.valueOf rejects text such as "12a" or "1.5", which falls back to 0;
                    // negative numbers parse and are passed on.
                    vno = Integer.valueOf(tb_reprint.getText());
                } catch (NumberFormatException e) {
                    vno = 0;
                }
            }
            // A voucher number of 0 means the field was empty or non-numeric, so no reprint is attempted.
            if (fn_year != null && !fn_year.isEmpty() && vno != 0) {
                SaleReturnDao.reprintSalesReturnBill(fn_year, vno);
            }
        }
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onKeyFnYear(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            tb_billno.requestFocus();
        }
    }

    @FXML
    private void onActionFnYear(ActionEvent event) {
        // A new FilterComboBox wraps the same combo box on every action event.
        new FilterComboBox(cob_fn_year);
    }

    @FXML
    private void onKeyBillNo(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // Enter only moves focus to the get-data button, so a second key pressed there does
            // the actual load.
            btn_get_data.requestFocus();
        }
    }

    @FXML
    private void onKeyGetData(KeyEvent event) {
        // Switching on a null enum throws NullPointerException, hence the guard. Enter and Tab
        // load with mode 0, slash and F10 with mode 1, and any other key does nothing.
        if (null != event.getCode()) {
            switch (event.getCode()) {
                case ENTER:
                    loadSaleBillRecords(0);
                    break;
                case TAB:
                    loadSaleBillRecords(0);
                    break;

                case SLASH:
                    loadSaleBillRecords(1);
                    break;

                case F10:
                    loadSaleBillRecords(1);
                    break;
            }
        }
    }

    @FXML
    private void onGetData(ActionEvent event) {
        loadSaleBillRecords(0);
    }

    @FXML
    private void onKeySave(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            // The keyboard and click paths both save a new record as key 1, id 0, status
            // "CREATED".
            saveSalesReturn(1, 0, "CREATED");
        }
    }

    @FXML
    private void onSave(ActionEvent event) {
        saveSalesReturn(1, 0, "CREATED");
    }

    private void saveSalesReturn(int key, int id, String status) {
        int size = tbl_product.getItems().size();
        // Returning here keeps the blank texts left by clearAll from being parsed, since
        // Double.valueOf("") throws NumberFormatException.
        if (size == 0) {
            return;
        }
        double amount = getAmount();
        // These texts are written by the DAO during a load or a total recalculation, so they are
        // only parseable after a bill has been fetched.
        double tax_amount = Double.valueOf(txt_taxable.getText());
        double net_amount = Double.valueOf(tb_net_total.getText());
        // GST is whatever separates net from taxable, e.g. net 1180.00 and taxable 1000.00 give
        // 180.00. If onKeyPer has scaled the net, the difference changes too.
        double gst_amount = Support.amountDouble(net_amount - tax_amount);
        int cust_id = Integer.valueOf(txt_cust_id.getText());
        int sale_id = Integer.valueOf(txt_sale_id.getText());
        String fn_year = cob_fn_year.getValue();
        String billno = tb_billno.getText();
        String name = tb_customer_name.getText();
        String phone = tb_phone_number.getText();

        if (size != 0) {
            // A net of zero or less skips the save and leaves the screen filled; the screen is
            // only cleared after the DAO call.
            if (net_amount > 0.00) {
                SaleReturnDao.saveSalesReturn(key, id, cust_id, sale_id, amount, tax_amount, gst_amount, net_amount, fn_year, billno, name, phone, status, sid, tbl_product.getItems(), tbl_totals.getItems());
                clearAll();
            }
        }
    }

    private static double getValueAtTotalTable(TableView<SaleReturnTotal> table, int column, int row) {
        // Looks up the cell by column index, then row, and parses its string form; a null cell
        // value would throw NullPointerException.
        return Double.valueOf(table.getColumns().get(column).getCellObservableValue(row).getValue().toString());
    }

    // Reads the amount column (index 5) of the totals table
    private double getAmount() {
        double amount = 0.00;
        int size = tbl_totals.getItems().size();
        if (size != 0) {
            // Each pass overwrites amount, so the result is the last row's value, and 0.00 when
            // the totals table is empty.
            for (int row = 0; row < size; row++) {
                amount = getValueAtTotalTable(tbl_totals, 5, row);
            }
        }
        return amount;
    }

    private void loadSaleBillRecords(int sid) {
        // Length is checked before trimming, so a spaces-only bill number gets through and is sent
        // as an empty string.
        if (tb_billno.getText().length() != 0) {
            String fn_year = cob_fn_year.getValue();
            String billno = tb_billno.getText().trim();
            // Besides returning the rows, the DAO writes the customer id, sale id, discount, name
            // and phone into the controls passed to it.
            tbl_product.setItems(SaleReturnDao.getSaleBillRecords(txt_cust_id, txt_sale_id, txt_discount, tb_customer_name, tb_phone_number, fn_year, billno, sid));
            // The action column's value is the row object itself, so each non-empty cell knows
            // which row its delete button belongs to.
            col_action.setCellValueFactory(cellData -> new ReadOnlyObjectWrapper<>(cellData.getValue()));
            col_action.setCellFactory(column -> {
                return new TableCell<SaleReturn, SaleReturn>() {
                    private final Button deleteButton = new Button("X");

                    @Override
                    protected void updateItem(SaleReturn tl, boolean empty) {
                        super.updateItem(tl, empty);

                        // Empty filler rows have a null item and get no button.
                        if (tl == null) {
                            setGraphic(null);
                            return;
                        }
                        setGraphic(deleteButton);
                        Get.actionButton(deleteButton);
                        // The handler is set again on every updateItem. It reads the row through
                        // getIndex at click time, so a reused cell removes the row it currently
                        // shows. It then recomputes totals and moves focus to save.
                        deleteButton.setOnAction(event -> {
                            SaleReturn remove_tag = getTableView().getItems().get(getIndex());
                            tbl_product.getItems().remove(remove_tag);
                            totalsOfProduct();
                            btn_save.requestFocus();
                        });
                    }
                };
            });
            // These property names must match accessors on SaleReturn; note that col_sm_id shows
            // sm_name and col_amount shows tax_amount.
            col_tagno.setCellValueFactory(new PropertyValueFactory("tagno"));
            col_dealer.setCellValueFactory(new PropertyValueFactory("dealer"));
            col_sm_id.setCellValueFactory(new PropertyValueFactory("sm_name"));
            col_mainproduct.setCellValueFactory(new PropertyValueFactory("mainproduct"));
            col_product.setCellValueFactory(new PropertyValueFactory("product"));
            col_purity.setCellValueFactory(new PropertyValueFactory("purity"));
            col_pcs.setCellValueFactory(new PropertyValueFactory("pcs"));
            col_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
            col_nwt.setCellValueFactory(new PropertyValueFactory("nwt"));
            col_amount.setCellValueFactory(new PropertyValueFactory("tax_amount"));
            col_gst_amount.setCellValueFactory(new PropertyValueFactory("gst_amount"));
            col_net_amount.setCellValueFactory(new PropertyValueFactory("net_amount"));
            totalsOfProduct();
        }
    }

    private void totalsOfProduct() {
        // Besides building the totals rows, the DAO writes discount, amount, taxable and net into
        // the given controls; this runs after every load and every delete.
        tbl_totals.setItems(SaleReturnDao.calculateSRTotalTableData(tbl_product, txt_discount, txt_amount, txt_taxable, tb_net_total));
        col_tot_qty.setCellValueFactory(new PropertyValueFactory("qty"));
        col_tot_gwt.setCellValueFactory(new PropertyValueFactory("gwt"));
        col_tot_gold.setCellValueFactory(new PropertyValueFactory("gold"));
        col_tot_silver.setCellValueFactory(new PropertyValueFactory("silver"));
        col_tot_platinum.setCellValueFactory(new PropertyValueFactory("platinum"));
        col_tot_amount.setCellValueFactory(new PropertyValueFactory("amount"));
        col_tot_gst_amount.setCellValueFactory(new PropertyValueFactory("gst_amount"));
        col_tot_nettotal.setCellValueFactory(new PropertyValueFactory("nettotal"));
    }

    private void clearAll() {
        // Re-enables the percentage field that onKeyPer disables after one use.
        tb_per.setDisable(false);
        sid = false;
        tb_billno.clear();
        tb_customer_name.clear();
        tb_phone_number.clear();
        tb_net_total.clear();
        tb_reprint.clear();
        txt_cust_id.setText("");
        txt_sale_id.setText("");
        txt_discount.setText("");
        txt_amount.setText("");
        txt_taxable.setText("");
        tbl_product.getItems().clear();
        tbl_totals.getItems().clear();
        // Reloads the financial-year choices into the combo box on every reset.
        CategoryDao.getFnYear(cob_fn_year);
    }

    @FXML
    private void onKeyPer(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            double amt = 0.00;
            double per = 0.00;
            double val = 0.00;
            // Blank or non-numeric text in either field throws NumberFormatException and leaves
            // the net unchanged.
            amt = Double.valueOf(tb_net_total.getText().trim());
            per = Double.valueOf(tb_per.getText().trim());
            // Replaces the net with per percent of itself, e.g. net 2000 and per 90 give 1800.00.
            // Disabling the field stops it from being applied again until clearAll.
            val = amt * per * 0.01;
            tb_net_total.setText(Support.amount(val));
            tb_per.setDisable(true);
            btn_save.requestFocus();
        }
    }

}
