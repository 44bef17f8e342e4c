/*
 * Reads a fixed CSV file under the user's home folder into a JavaFX table of SchemeImports rows,
 * keeps a one-row totals table in step with it, and hands the rows to SchemeDao to save on a
 * background thread. initialize wires the column value factories, adds a per-row remove button,
 * runs a first load, and builds a hidden overlay that setSavingUI shows while a save runs. Each
 * load replaces the table's item list and then calls recomputeTotals, which reads tbl_table's
 * current items, so the rows must be set before the totals are computed. readCsv drops the first
 * line and maps each remaining row by fixed column position, using safeSplitCsv and the lenient
 * parseInt and parseDouble helpers.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.soft.SchemeDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.StackPane;
import javafx.util.Callback;

import pojo.soft.SchemeImports;

/**
 * Scheme data import screen.
 *
 * <p>Flow:
 * <ul>
 *   <li><b>Load</b> reads {@code ~/Documents/Transactions.csv} into the main
 *       table and recomputes the totals row.</li>
 *   <li><b>Save</b> persists the currently displayed rows to the database
 *       (with a modal spinner + disabled controls while saving) and clears
 *       the table on success.</li>
 * </ul>
 *
 * <p>CSV columns (fixed order; the first line is skipped as header):
 * SlNo, PlanName, MemberId, CustomerName, MobileNumber, ReceiptNo, Date, TermNo,
 * Amount, MetalRate, MetalLocked, PaymentMode, TransactionId, BalAmount, BalWeight
 *
 * Adds an "Action" column with a DANGER "X" button to remove a single row.
 */
public class SchemeImportsController implements Initializable {
    // ---------- common header/toolbar ----------
    @FXML private AnchorPane ap_root_pane;
    /**
     * Header pane, label and toolbar buttons are passed to Get.openFxBasicNeeds in initialize; the
     * button handlers and setSavingUI check each button for null before using it.
     */
    @FXML private AnchorPane ap_head_pane;
    @FXML private Label lb_head_text;
    @FXML private JFXButton btn_load;
    @FXML private JFXButton btn_print;
    @FXML private JFXButton btn_refresh;
    @FXML private JFXButton btn_exit;

    // ---------- main table ----------
    @FXML private TableView<SchemeImports> tbl_table;
    /**
     * Holds no cell value (Void); its cells only show the remove button that addActionColumn
     * installs.
     */
    @FXML private TableColumn<SchemeImports, Void> col_action;
    @FXML private TableColumn<SchemeImports, Integer> col_sl_no;
    @FXML private TableColumn<SchemeImports, String>  col_plan_name;
    @FXML private TableColumn<SchemeImports, String>  col_member_id;
    @FXML private TableColumn<SchemeImports, String>  col_customer_name;
    @FXML private TableColumn<SchemeImports, String>  col_moblie_number;
    @FXML private TableColumn<SchemeImports, String>  col_receipt_no;
    @FXML private TableColumn<SchemeImports, String>  col_date;
    @FXML private TableColumn<SchemeImports, Integer> col_term_no;
    @FXML private TableColumn<SchemeImports, Double>  col_amount;
    @FXML private TableColumn<SchemeImports, Double>  col_metal_rate;
    @FXML private TableColumn<SchemeImports, Double>  col_metal_locked;
    @FXML private TableColumn<SchemeImports, String>  col_payment_mode;
    @FXML private TableColumn<SchemeImports, String>  col_transaction_id;
    @FXML private TableColumn<SchemeImports, Double>  col_bal_amount;
    @FXML private TableColumn<SchemeImports, Double>  col_bal_weight;

    // ---------- totals ----------
    @FXML private TableView<TotalRow> tbl_totals;
    /**
     * Every totals column is typed Double, so the row count is also stored as a double.
     */
    @FXML private TableColumn<TotalRow, Double> col_tot_count;
    @FXML private TableColumn<TotalRow, Double> col_tot_weight;
    @FXML private TableColumn<TotalRow, Double> col_tot_amount;

    // ---------- modal + progress overlay ----------
    private StackPane progressOverlay;
    /**
     * Built in code in initialize rather than declared in FXML; setSavingUI is the only place that
     * shows or hides the overlay.
     */
    private ProgressIndicator progressIndicator;

    // ---------- file location (Documents/Transactions.csv) ----------
    private String file_path = "Documents/Transactions.csv";
    @FXML
    private JFXButton btn_save;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_load, btn_save, btn_refresh, btn_print, btn_exit,
                lb_head_text, "Import Scheme Data", 0);
        // Column bindings (matching FXML)
        wireMainTableColumns();
        // Value factories are set before the first load so the loaded rows fill their columns.
        wireTotalsColumns();
        // add Action (X) column
        addActionColumn();

        // initial load if file exists
        loadFromCsvIfExists();

        // Buttons
        if (btn_load != null) btn_load.setOnAction(this::onLoad);
        if (btn_refresh != null) btn_refresh.setOnAction(this::onRefresh);
        // Hides whichever window holds the root pane, so the pane must be attached to a scene when
        // the button is clicked.
        if (btn_exit != null) btn_exit.setOnAction(e -> ap_root_pane.getScene().getWindow().hide());

        // build modal progress overlay
        progressIndicator = new ProgressIndicator();
        progressIndicator.setMaxSize(90, 90);
        progressIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
        progressOverlay = new StackPane(progressIndicator);
        progressOverlay.setAlignment(Pos.CENTER);
        progressOverlay.setStyle("-fx-background-color: rgba(0,0,0,0.25);");
        progressOverlay.setVisible(false);
        // Picking on bounds lets clicks on the transparent tint land on the overlay instead of the
        // controls beneath it.
        progressOverlay.setPickOnBounds(true); // consume mouse inside overlay bounds

        // Anchoring all four edges at zero stretches the overlay over the whole root pane.
        AnchorPane.setTopAnchor(progressOverlay, 0.0);
        AnchorPane.setRightAnchor(progressOverlay, 0.0);
        AnchorPane.setBottomAnchor(progressOverlay, 0.0);
        AnchorPane.setLeftAnchor(progressOverlay, 0.0);

        // Added after the other children of the root pane, so it is drawn above all of them.
        ap_root_pane.getChildren().add(progressOverlay); // modal over everything
    }

    // ================ toolbar actions ================
    @FXML
    private void onLoad(ActionEvent e) {
        // Load and refresh both reread the file and replace the current rows, so rows removed with
        // the X button come back.
        loadFromCsvIfExists();
    }

    @FXML
    private void onPrint(ActionEvent e) {
        showInfo("Info", "Print action not implemented yet.");
    }

    @FXML
    private void onRefresh(ActionEvent e) {
        loadFromCsvIfExists();
    }

    @FXML
    private void onSave(ActionEvent event) {
        // The live item list is handed to the worker thread; the table is disabled during the save
        // so it cannot be edited meanwhile.
        ObservableList<SchemeImports> items = tbl_table.getItems();
        if (items == null || items.isEmpty()) {
            showInfo("Nothing to save", "No rows in the table.");
            return;
        }

        // The UI is locked before the task starts, and both completion handlers unlock it first,
        // so a failed save does not leave the overlay showing.
        setSavingUI(true);

        // call() runs on the new thread, while a Task's succeeded and failed handlers run on the
        // FX application thread, so they may touch controls directly.
        Task<SchemeDao.ImportSummary> task = new Task<>() {
            @Override
            protected SchemeDao.ImportSummary call() {
                // save to DB off the FX thread
                return SchemeDao.saveImportSchemeDao(items);
            }
        };

        // On success the table and totals are emptied, leaving no totals row at all, unlike the
        // missing-file case, which shows a zero row. The summary's saved, duplicates and failed
        // counts are reported.
        task.setOnSucceeded(e -> {
            setSavingUI(false);
            SchemeDao.ImportSummary r = task.getValue();

            // empty table + totals
            tbl_table.getItems().clear();
            if (tbl_totals != null) {
                tbl_totals.getItems().clear();
            }

            showInfo("Import complete",
                    "Saved: " + r.saved + "\nDuplicates skipped: " + r.duplicates + "\nFailed: " + r.failed);
        });

        task.setOnFailed(e -> {
            setSavingUI(false);
            // getException can be null, so a fixed message is used in that case.
            Throwable ex = task.getException();
            showError("Save failed", ex == null ? "Unknown error" : ex.getMessage());
        });

        Thread t = new Thread(task);
        // A daemon thread does not keep the JVM running after the application's other threads end.
        t.setDaemon(true);
        t.start();
    }


    /** Disable/enable UI and toggle modal overlay while saving. */
    private void setSavingUI(boolean saving) {
        // The same flag drives the overlay, the table and each toolbar button, so a call with true
        // must be matched by one with false.
        progressOverlay.setVisible(saving);
        tbl_table.setDisable(saving);
        if (btn_load != null)    btn_load.setDisable(saving);
        if (btn_refresh != null) btn_refresh.setDisable(saving);
        if (btn_print != null)   btn_print.setDisable(saving);
        if (btn_exit != null)    btn_exit.setDisable(saving);
    }

    // ================ table wiring ================
    private void wireMainTableColumns() {
        // asObject turns the primitive Integer and Double properties into object properties so
        // they fit the columns' Integer and Double types.
        col_sl_no.setCellValueFactory(d -> d.getValue().slNoProperty().asObject());
        col_plan_name.setCellValueFactory(d -> d.getValue().planNameProperty());
        col_member_id.setCellValueFactory(d -> d.getValue().memberIdProperty());
        col_customer_name.setCellValueFactory(d -> d.getValue().customerNameProperty());
        col_moblie_number.setCellValueFactory(d -> d.getValue().mobileNumberProperty());
        col_receipt_no.setCellValueFactory(d -> d.getValue().receiptNoProperty());
        col_date.setCellValueFactory(d -> d.getValue().dateProperty());
        col_term_no.setCellValueFactory(d -> d.getValue().termNoProperty().asObject());
        col_amount.setCellValueFactory(d -> d.getValue().amountProperty().asObject());
        col_metal_rate.setCellValueFactory(d -> d.getValue().metalRateProperty().asObject());
        col_metal_locked.setCellValueFactory(d -> d.getValue().metalLockedProperty().asObject());
        col_payment_mode.setCellValueFactory(d -> d.getValue().paymentModeProperty());
        col_transaction_id.setCellValueFactory(d -> d.getValue().transactionIdProperty());
        col_bal_amount.setCellValueFactory(d -> d.getValue().balAmountProperty().asObject());
        col_bal_weight.setCellValueFactory(d -> d.getValue().balWeightProperty().asObject());
    }

    private void wireTotalsColumns() {
        col_tot_count.setCellValueFactory(d -> d.getValue().totCountProperty().asObject());
        col_tot_weight.setCellValueFactory(d -> d.getValue().totWeightProperty().asObject());
        col_tot_amount.setCellValueFactory(d -> d.getValue().totAmountProperty().asObject());
    }

    /** Fills the "Action" column with a DANGER "X" button per row. */
    private void addActionColumn() {
        // With no action column in the FXML, no remove buttons are added.
        if (col_action == null) return;

        col_action.setCellFactory(new Callback<TableColumn<SchemeImports, Void>, TableCell<SchemeImports, Void>>() {
            @Override
            public TableCell<SchemeImports, Void> call(TableColumn<SchemeImports, Void> param) {
                return new TableCell<SchemeImports, Void>() {
                    // One button is created per cell. Cells are reused for different rows, so the
                    // handler looks up its row through getIndex at click time instead of keeping
                    // an item.
                    private final Button btn = new Button("X");
                    {
                        btn.setOnAction((ActionEvent event) -> {
                            SchemeImports item = getTableView().getItems().get(getIndex());
                            getTableView().getItems().remove(item);
                            // Totals are recomputed after each removal so the totals row matches
                            // the remaining rows.
                            recomputeTotals();
                        });
                        btn.getStyleClass().add("danger"); // styled in CSS
                    }

                    @Override
                    protected void updateItem(Void v, boolean empty) {
                        super.updateItem(v, empty);
                        // Empty cells below the last row show no button, so clicking there cannot
                        // ask for an index past the end of the list.
                        setGraphic(empty ? null : btn);
                    }
                };
            }
        });
    }

    // ================ CSV IO (Documents/Transactions.csv) ================
    private void loadFromCsvIfExists() {
        // For example, with user.home set to /home/u this resolves to
        // /home/u/Documents/Transactions.csv.
        Path path = Paths.get(System.getProperty("user.home"), file_path.replace("\\", "/").split("/"));
        if (!Files.exists(path)) {
            showInfo("File not found", "No CSV at:\n" + path.toString());
            tbl_table.setItems(FXCollections.observableArrayList());
            tbl_totals.setItems(FXCollections.observableArrayList(new TotalRow(0, 0, 0)));
            return;
        }
        // On a read error the alert is shown and the current table and totals are left as they
        // were.
        try {
            ObservableList<SchemeImports> rows = readCsv(path);
            tbl_table.setItems(rows);
            recomputeTotals();
        } catch (IOException ex) {
            showError("Read Error", "Failed to read CSV:\n" + ex.getMessage());
        }
    }

    /**
     * Example: two rows with metalLocked 1.5 and 2.0 and amounts 1000 and 500 give TotalRow(2,
     * 3.5, 1500). The weight total sums metalLocked, not balWeight.
     */
    private void recomputeTotals() {
        ObservableList<SchemeImports> rows = tbl_table.getItems();
        // A null item list is treated as empty, giving a totals row of zeros.
        if (rows == null) rows = FXCollections.observableArrayList();

        double count  = rows.size();
        double sumWeight = rows.stream().mapToDouble(SchemeImports::getMetalLocked).sum();
        double sumAmount = rows.stream().mapToDouble(SchemeImports::getAmount).sum();

        // Each call replaces the totals list with a new single-row list rather than updating the
        // existing row.
        tbl_totals.setItems(FXCollections.observableArrayList(
                new TotalRow(count, sumWeight, sumAmount)
        ));
    }

    private ObservableList<SchemeImports> readCsv(Path path) throws IOException {
        List<String> lines;
        // Every line is read into memory as UTF-8, and try-with-resources closes the reader before
        // any parsing starts.
        try (BufferedReader br = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            lines = br.lines().collect(Collectors.toList());
        }
        // An empty file gives an empty list, and so does a file with only a header, because the
        // loop below starts past it.
        if (lines.isEmpty()) return FXCollections.observableArrayList();

        // first line is the header
        int start = 1;

        // The first line is always skipped whatever it contains, so a file without a header loses
        // its first record.
        ObservableList<SchemeImports> list = FXCollections.observableArrayList();
        for (int i = start; i < lines.size(); i++) {
            // Only the whole line is trimmed, so inner fields keep their spaces; a numeric field
            // such as " 5" fails to parse and becomes 0.
            String line = lines.get(i).trim();
            if (line.isEmpty()) continue;

            // parts[0] to parts[14] are read directly, so a line giving fewer than 15 fields is
            // skipped. Any fields past the fifteenth are ignored.
            String[] parts = safeSplitCsv(line);
            if (parts.length < 15) continue;

            SchemeImports s = new SchemeImports();
            // Numeric fields that are empty or malformed become 0 through parseInt and parseDouble
            // rather than rejecting the row.
            s.setSlNo(parseInt(parts[0]));
            s.setPlanName(parts[1]);
            s.setMemberId(parts[2]);
            s.setCustomerName(parts[3]);
            s.setMobileNumber(parts[4]);
            s.setReceiptNo(parts[5]);
            s.setDate(parts[6]);
            s.setTermNo(parseInt(parts[7]));
            s.setAmount(parseDouble(parts[8]));
            s.setMetalRate(parseDouble(parts[9]));
            s.setMetalLocked(parseDouble(parts[10]));
            s.setPaymentMode(parts[11]);
            s.setTransactionId(parts[12]);
            s.setBalAmount(parseDouble(parts[13]));
            s.setBalWeight(parseDouble(parts[14]));

            list.add(s);
        }
        return list;
    }

    private String[] safeSplitCsv(String line) {
        // Trailing empty fields are kept. "a,b,," gives 4 fields rather than 2, so a
        // row whose last columns are blank still reaches index 14. Commas inside double quotes
        // do not split, and a doubled quote inside quotes stands for one quote.
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inQuotes = false;
        // Example: a,"b,""c""",d splits into a, then b,"c" with its comma and quotes kept, then d.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                // Outside quotes, a quote character is not kept; it only toggles quoting, even in
                // the middle of a field.
                if (inQuotes && i + 1 < line.length() && line.charAt(i + 1) == '"') { cur.append('"'); i++; }
                else inQuotes = !inQuotes;
            } else if (c == ',' && !inQuotes) {
                out.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        out.add(cur.toString()); // keep empty trailing fields
        return out.toArray(new String[0]);
    }

    /**
     * Maps each trimmed, lowercased header name to its position, and the last one wins on
     * duplicates. The names must match exactly, so "Sl No" becomes "sl no" and misses "slno".
     * Fewer than five known names gives an empty map.
     */
    private Map<String, Integer> detectHeaderIndices(String firstLine) {
        String[] h = safeSplitCsv(firstLine);
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < h.length; i++) {
            String key = h[i].trim().toLowerCase();
            map.put(key, i);
        }
        String[] keys = {"slno","planname","memberid","customername","mobilenumber","receiptno","date","termno","amount","metalrate","metallocked","paymentmode","transactionid","balamount","balweight"};
        int hits = 0;
        for (String k : keys) if (map.containsKey(k)) hits++;
        return hits >= 5 ? toCanonicalIndexMap(map) : Collections.emptyMap();
    }

    /**
     * Renames the known lowercase keys to camelCase keys, copying only those present in the raw
     * map.
     */
    private Map<String,Integer> toCanonicalIndexMap(Map<String,Integer> raw) {
        Map<String,Integer> m = new HashMap<>();
        putIfPresent(m, raw, "slno", "slNo");
        putIfPresent(m, raw, "planname", "planName");
        putIfPresent(m, raw, "memberid", "memberId");
        putIfPresent(m, raw, "customername", "customerName");
        putIfPresent(m, raw, "mobilenumber", "mobileNumber");
        putIfPresent(m, raw, "receiptno", "receiptNo");
        putIfPresent(m, raw, "date", "date");
        putIfPresent(m, raw, "termno", "termNo");
        putIfPresent(m, raw, "amount", "amount");
        putIfPresent(m, raw, "metalrate", "metalRate");
        putIfPresent(m, raw, "metallocked", "metalLocked");
        putIfPresent(m, raw, "paymentmode", "paymentMode");
        putIfPresent(m, raw, "transactionid", "transactionId");
        putIfPresent(m, raw, "balamount", "balAmount");
        putIfPresent(m, raw, "balweight", "balWeight");
        return m;
    }

    private void putIfPresent(Map<String,Integer> out, Map<String,Integer> in, String inKey, String canon) {
        if (in.containsKey(inKey)) out.put(canon, in.get(inKey));
    }

    /**
     * Looks a field up by name when the map holds that key, otherwise by posFallback. An index
     * past the end gives an empty string, and found values are trimmed.
     */
    private String get(String[] parts, Map<String,Integer> idx, String key, int posFallback) {
        if (idx != null && !idx.isEmpty() && idx.containsKey(key)) {
            int p = idx.get(key);
            return p < parts.length ? parts[p].trim() : "";
        }
        return posFallback < parts.length ? parts[posFallback].trim() : "";
    }

    private int parseInt(String s) {
        // An empty string counts as 0. Text that fails to parse, or a null, which fails on isEmpty
        // inside the try, also returns 0; for example "12.5" gives 0.
        try { return Integer.parseInt(s.isEmpty() ? "0" : s); }
        catch (Exception e) { return 0; }
    }

    private double parseDouble(String s) {
        // Accepts any text Double.parseDouble does, so "1e3" gives 1000.0, while "1,250.00" fails
        // and gives 0.0.
        try { return Double.parseDouble(s.isEmpty() ? "0" : s); }
        catch (Exception e) { return 0.0; }
    }

    private void showInfo(String title, String msg) {
        // show() does not wait for the user, so the caller goes on at once; for example, the
        // missing-file branch clears the table while its alert is still open.
        Alert a = new Alert(Alert.AlertType.INFORMATION, msg, ButtonType.OK);
        a.setHeaderText(title);
        a.show();
    }

    private void showError(String title, String msg) {
        Alert a = new Alert(Alert.AlertType.ERROR, msg, ButtonType.OK);
        a.setHeaderText(title);
        a.show();
    }

    // ================= helper model for totals =================
    public static class TotalRow {
        /**
         * Observable properties let the totals columns bind to each value through the Property
         * accessors; the no-argument constructor leaves all three at zero.
         */
        private final javafx.beans.property.DoubleProperty totCount  = new javafx.beans.property.SimpleDoubleProperty();
        private final javafx.beans.property.DoubleProperty totWeight = new javafx.beans.property.SimpleDoubleProperty();
        private final javafx.beans.property.DoubleProperty totAmount = new javafx.beans.property.SimpleDoubleProperty();

        public TotalRow() {}
        public TotalRow(double count, double weight, double amount) {
            setTotCount(count);
            setTotWeight(weight);
            setTotAmount(amount);
        }

        public double getTotCount() { return totCount.get(); }
        public void setTotCount(double v) { totCount.set(v); }
        public javafx.beans.property.DoubleProperty totCountProperty() { return totCount; }

        public double getTotWeight() { return totWeight.get(); }
        public void setTotWeight(double v) { totWeight.set(v); }
        public javafx.beans.property.DoubleProperty totWeightProperty() { return totWeight; }

        public double getTotAmount() { return totAmount.get(); }
        public void setTotAmount(double v) { totAmount.set(v); }
        public javafx.beans.property.DoubleProperty totAmountProperty() { return totAmount; }
    }
}
