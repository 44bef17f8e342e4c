/*
 * Runs a JavaFX screen where sale lines for a business customer are keyed in and previewed as an
 * HTML bill in a WebView. On add, buildFromForm reads the line fields into a B2BSaleBill, filling
 * any blank derived field from the others, and the result is mapped to an HtmlB2BSaleBill appended
 * to rows. renderHtml turns rows, the customer name and the date into HTML by replacing tokens in
 * a template loaded from resources, and reloads the engine. Enter/Tab handlers move focus forward
 * (Shift+Enter/Tab moves back) and run the matching weight or amount calculation on the way.
 * Printing goes to a PrinterJob, either from the print button or from the page itself through a
 * JavaScript bridge that is reinstalled after every page load.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;

import dao.Get;
import dao.soft.MainproductDao;
import dao.soft.ProductDao;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.print.PrinterJob;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import netscape.javascript.JSObject;

import pojo.soft.B2BSaleBill;
import pojo.soft.HtmlB2BSaleBill;

import suport.CobFilter;
import suport.FilterComboBox;
import suport.TextFieldFormatter;

public class SaleBillHTMLB2BController implements Initializable {

    // ---------------- UI ROOT ----------------
    @FXML private AnchorPane ap_root_pane, ap_head_pane;
    @FXML private Label lb_head_text;
    @FXML private JFXButton btn_print_bill, btn_refresh, btn_exit, btn_add;

    // ---------------- Preview ----------------
    @FXML private WebView wv_preview;

    // ---------------- Fields ----------------
    @FXML private TextField tb_customer_name, tb_tag_number, tb_pcs, tb_gwt, tb_swt, tb_nwt,
            tb_purity,tb_wastage,tb_fwt,tb_rate_cut,tb_metal_amount,tb_laber_amount,tb_stone_amount,tb_total_amount;
    @FXML private DatePicker dp_trans_date;
    @FXML private ComboBox<String> cob_mainproduct, cob_product;
    /**
     * Set once in initialize; renderHtml loads each rebuilt page into it and doPrint prints from
     * it.
     */
    private WebEngine engine;

    /**
     * Weights use up to three decimals with trailing zeros dropped, so 12.5 prints as "12.5".
     */
    private static final DecimalFormat DF3  = new DecimalFormat("#0.###");
    private static final DecimalFormat DF2  = new DecimalFormat("#0.##");
    /**
     * Amounts always show two decimals, so 12.5 prints as "12.50".
     */
    private static final DecimalFormat DFAMT= new DecimalFormat("#0.00");
    private static final DateTimeFormatter DTF = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    // ---------------- Template + data ----------------
    private String templateHtml;
    /**
     * Bill lines in preview order; each serial number comes from this list's size, and only
     * onClearAll empties it.
     */
    private ObservableList<HtmlB2BSaleBill> rows = FXCollections.observableArrayList();
    /**
     * Main product name to its product names, used to refill cob_product when the main product
     * changes.
     */
    private Map<String, List<String>> pr_list = new HashMap<>();

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(
                ap_root_pane, ap_head_pane, btn_print_bill, btn_refresh, btn_exit,
                lb_head_text, "B2B SALE Bill", 0
        );

        fieldsFormat();

        // WebView
        engine = wv_preview.getEngine();
        engine.setJavaScriptEnabled(true);
        // The load listener is attached before any loadContent, so the bridge is in place for the
        // first rendered page.
        installPrintBridgeWhenReady();

        // Load template from resources
        templateHtml = readResourceToString("/html/invoice_b2b.html");

        // Data lists
        cob_mainproduct.setItems(MainproductDao.mainproductDaoCombo());
        pr_list = ProductDao.getProductByMainproductMap();

        // Live re-render bindings
        hookInputEvents();

        // hookInputEvents has already run, so if this changes the value the value listener renders
        // once before the explicit render below.
        if (dp_trans_date != null) dp_trans_date.setValue(LocalDate.now());
        renderHtml();
        // Clearing the line also locks pcs and the three weight fields until a product is
        // confirmed.
        onClearLine();
    }

    // ---------------- Formatting ----------------

    private void fieldsFormat() {
        // nav calls this again after every forward Enter/Tab, so these limits and formats are
        // reapplied each time.
        TextFieldFormatter.textAndNumberFieldLimiter(tb_customer_name, 100);
        TextFieldFormatter.numberFieldLimiter(tb_tag_number, 10);
        TextFieldFormatter.numberFieldLimiter(tb_pcs, 3);

        TextFieldFormatter.applyWeightFormat(tb_gwt);
        TextFieldFormatter.applyWeightFormat(tb_swt);
        TextFieldFormatter.applyWeightFormat(tb_nwt);
        TextFieldFormatter.applyWeightFormat(tb_fwt);

        TextFieldFormatter.applyAmountFormat(tb_purity);
        TextFieldFormatter.applyAmountFormat(tb_wastage);
        TextFieldFormatter.applyAmountFormat(tb_rate_cut);
        TextFieldFormatter.applyAmountFormat(tb_metal_amount);
        TextFieldFormatter.applyAmountFormat(tb_laber_amount);
        TextFieldFormatter.applyAmountFormat(tb_stone_amount);
        TextFieldFormatter.applyAmountFormat(tb_total_amount);
        
    }
    
    /**
     * A blank or non-numeric box yields the default instead of throwing. textOf() trims and maps a null
     * field or null text to "".
     */
    private static int parseInt(TextField tf, int def) {
    try { return Integer.parseInt(textOf(tf)); } catch (Exception e) { return def; }
}
private static double parseDouble(TextField tf, double def) {
    try { return Double.parseDouble(textOf(tf)); } catch (Exception e) { return def; }
}
private static String textOf(TextField tf){ return tf == null || tf.getText() == null ? "" : tf.getText().trim(); }
    
    
    /**
     * Runs when leaving gross weight; FWT is copied from whatever NWT holds after the format call,
     * so fine weight starts equal to net weight until calFromMelting overwrites it.
     */
    private void calFromGwt() {
    // GWT -> NWT
    TextFieldFormatter.applyAmountFormat(tb_gwt,tb_nwt);
    tb_fwt.setText(tb_nwt.getText());
}

/**
 * Net is gross minus stone with no clamping, e.g. 10.5 − 0.75 = 9.75; max0 in buildFromForm
 * applies only when it derives a blank field.
 */
private void calFromSwt() {
    // SWT -> NWT -> FWT
    double gwt = parseDouble(tb_gwt, 0.0);
    double swt = parseDouble(tb_swt, 0.0);
    double nwt = (gwt - swt);
    tb_nwt.setText(TextFieldFormatter.safeString(nwt));
    TextFieldFormatter.applyAmountFormat(tb_nwt,tb_fwt);
    tb_fwt.setText(tb_nwt.getText());
}

/**
 * Works the other way: stone is gross minus a typed net, e.g. gross 10 and net 9.2 give stone of
 * about 0.8, and fine weight again starts as net.
 */
private void calFromNwt() {
    // NWT -> SWT -> FWT
    double gwt = parseDouble(tb_gwt, 0.0);
    double nwt = parseDouble(tb_nwt, 0.0);
    double swt = (gwt - nwt);
        tb_swt.setText(TextFieldFormatter.safeString(swt));
       tb_fwt.setText(tb_nwt.getText());
}

/**
 * Reached on leaving purity and on leaving wastage (nav cases 4 and 5), so fine weight follows
 * both; e.g. net 10 with purity 91.6 and wastage 2 gives 93.6% and FWT 9.36.
 */
private void calFromMelting() {
   // NWT * (purity + wastage) % -> FWT
    double nwt = TextFieldFormatter.safeDouble(tb_nwt);
    double purity  = TextFieldFormatter.safeDouble(tb_purity);
    double wastage = TextFieldFormatter.safeDouble(tb_wastage);
     double melting = purity  + wastage;
     System.out.println("melting: "+melting);
    double fwt = (nwt *melting)*0.01;
   tb_fwt.setText(TextFieldFormatter.safeString(fwt));
}

/**
 * Total is fine weight × rate plus labour and stone, e.g. 9.36 × 5000 + 300 + 0 = 47100; the metal
 * amount box is not written here.
 */
private void calFromAmount() {
    // totals
    double fwt = parseDouble(tb_fwt, 0.0);
    double rate = parseDouble(tb_rate_cut, 0.0);
    double labAmt = parseDouble(tb_laber_amount, 0.0) + parseDouble(tb_stone_amount, 0.0);

    tb_total_amount.setText(TextFieldFormatter.safeString(fwt * rate + labAmt));

    

}

    // ---------------- Build object from inputs ----------------
    private B2BSaleBill buildFromForm() {
        // Each derived value uses the typed box when it is non-blank and is otherwise computed
        // from the values before it, so the order swt, nwt, fwt, metal, total must stay as
        // written.
        B2BSaleBill row = new B2BSaleBill();

        String productName = (cob_product.getValue() == null) ? "" : cob_product.getValue();

        int pcs = parseInt(tb_pcs, 0);

        double gwt = parseDouble(tb_gwt, 0.0);
        // With both stone and net blank, stone becomes max0(gross − 0) = gross and net then
        // becomes max0(gross − gross) = 0, e.g. gross 10 gives stone 10 and net 0.
        double swt = textOf(tb_swt).isEmpty()
                ? max0(gwt - parseDouble(tb_nwt, 0.0))
                : parseDouble(tb_swt, 0.0);

        double nwt = textOf(tb_nwt).isEmpty()
                ? max0(gwt - swt)
                : parseDouble(tb_nwt, 0.0);

        double purity  = parseDouble(tb_purity, 0.0);
        double wastage = parseDouble(tb_wastage, 0.0);

        // Blank FWT is derived and rounded to three places, e.g. net 9.75 at purity 91.6 and
        // wastage 0 gives 8.931.
        double fwt = textOf(tb_fwt).isEmpty()
                ? r3((nwt * (purity + wastage)) * 0.01)
                : parseDouble(tb_fwt, 0.0);

        double rate = parseDouble(tb_rate_cut, 0.0);

        // Blank metal amount is fine weight × rate rounded to two places; a typed value is taken
        // as is.
        double metal = textOf(tb_metal_amount).isEmpty()
                ? r2(fwt * rate)
                : parseDouble(tb_metal_amount, 0.0);

        double laber = parseDouble(tb_laber_amount, 0.0);
        double stone = parseDouble(tb_stone_amount, 0.0);

        // A typed total wins even if it differs from metal + labour + stone.
        double total = textOf(tb_total_amount).isEmpty()
                ? r2(metal + laber + stone)
                : parseDouble(tb_total_amount, 0.0);

        row.setProductName(productName);
        row.setPcs(pcs);
        row.setGwt(gwt);
        row.setSwt(swt);
        row.setNwt(nwt);
        row.setPurity(purity);
        row.setWastage(wastage);
        row.setFwt(fwt);
        row.setRateCut(rate);
        row.setMetalAmount(metal);
        row.setLaberAmount(laber);
        row.setStoneAmount(stone);
        row.setTotalAmount(total);

        return row;
    }

    /**
     * Rounds half up through Math.round, e.g. r3(1.23456) = 1.235 and r2(47.126) = 47.13.
     */
    private static double r3(double v){ return Math.round(v * 1000.0) / 1000.0; }
    private static double r2(double v){ return Math.round(v * 100.0) / 100.0; }
    private static double max0(double v){ return v < 0 ? 0 : v; }

    // ---------------- Add / Clear line ----------------

    /** Adds one row to HTML table using current form values. */
    private void addRecord() {
        // A line without a product is not added; focus returns to the product box instead.
        if (cob_product.getValue() == null || cob_product.getValue().trim().isEmpty()) {
            cob_product.requestFocus();
            return;
        }

        // From inputs
        B2BSaleBill src = buildFromForm();

        // Map to HTML row (SNO sequential)
        int sno = rows.size() + 1;
        // Serial is size + 1, so numbers run 1, 2, 3 in insertion order; rows only grow or are
        // fully cleared, so there are no gaps.
        HtmlB2BSaleBill htmlRow = new HtmlB2BSaleBill(
                sno,
                nullSafe(src.getProductName()),
                src.getPcs(),           // keep 0 if 0
                src.getGwt(),           // double
                src.getSwt(),           // double
                src.getNwt(),           // double
                src.getPurity(),        // double
                src.getWastage(),       // double
                src.getFwt(),           // double
                src.getLaberAmount(),   // as LabRt in HTML
                src.getTotalAmount()    // as Amount in HTML
        );

        // Rendering happens before clearing the fields, and focus returns to product ready for the
        // next line.
        rows.add(htmlRow);
        renderHtml();
        onClearLine();
        cob_product.requestFocus();
    }

    /** Clears only the line fields. */
    private void onClearLine() {
        // Customer, date, combo boxes and rows are left as they are; onClearAll resets those.
        tb_tag_number.clear();
        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        tb_purity.clear();
        tb_wastage.clear();
        tb_fwt.clear();
        tb_rate_cut.clear();
        tb_metal_amount.clear();
        tb_laber_amount.clear();
        tb_stone_amount.clear();
        tb_total_amount.clear();
        onEditableAccess(false);
    }

    // ---------------- Key/Action handlers ----------------

    @FXML
    private void onKeyMainproduct(KeyEvent event) {
        // Enter/Tab goes forward by selecting the first product of the filtered list, Shift goes
        // back to tag number, and consuming stops the default Tab traversal.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if(event.isShiftDown()) {
                tb_tag_number.requestFocus();
            } else {
                cob_product.getSelectionModel().selectFirst();
                mainproductWorks();
            }
            event.consume();
        }else if (event.getCode() == KeyCode.DOWN) {
            cob_mainproduct.show();
            event.consume();
        }
    }
    
    /**
     * An empty main product sends focus to the print button, which ends line entry.
     */
    private void mainproductWorks(){
         String main=cob_mainproduct.getValue();
        if (main != null && !main.trim().isEmpty()) {
            cob_product.requestFocus();
        } else {
            btn_print_bill.requestFocus();
        }
    }

    @FXML
    private void onActionMainproduct(ActionEvent e) {
        String mp = cob_mainproduct.getValue();
        // The product selection is cleared before the list is refilled for the new main product.
        cob_product.getSelectionModel().clearSelection();
        CobFilter.updateComboBoxFromMap(cob_product, pr_list, mp);
        new FilterComboBox(cob_mainproduct);
        
    }

    @FXML
    private void onKeyProduct(KeyEvent event) {
        // Confirming a product is what unlocks pcs and the weight fields for editing.
        if (event.getCode() == KeyCode.ENTER || event.getCode() == KeyCode.TAB) {
            if(event.isShiftDown()) {
                cob_mainproduct.requestFocus();
            } else {
                onEditableAccess(true);
                tb_pcs.requestFocus();
            }
            event.consume();
        }else if (event.getCode() == KeyCode.DOWN) {
            cob_product.show();
            event.consume();
        }
    }
    @FXML
    private void onActionProduct(ActionEvent e) {
       new FilterComboBox(cob_product);
    }

    @FXML
    private void onKeyTagNumber(KeyEvent e) {
        // A tag of "0" returns to main product with its first entry selected; any other non-empty
        // tag locks the weight fields and jumps to purity; an empty tag keeps focus here.
        if (e.getCode() == KeyCode.ENTER || e.getCode() == KeyCode.TAB) {
           if(e.isShiftDown()) {
                cob_mainproduct.requestFocus();
            }else{
                if("0".equals(textOf(tb_tag_number))){
                    cob_mainproduct.requestFocus();
                    cob_mainproduct.getSelectionModel().selectFirst();
                }else if(tb_tag_number.getText().trim().length() != 0){
                    onEditableAccess(false);
                    tb_purity.requestFocus();
                }
            }
            e.consume();
        }
    }

    /**
     * The last argument picks nav's calculation; 8 re-renders so the new customer name shows in
     * the header.
     */
    @FXML
    private void onKeyCustomerName(KeyEvent e) { nav(e, tb_customer_name, tb_tag_number, 8); }

    /**
     * Code 0 has no calculation and falls to nav's default branch.
     */
    @FXML
    private void onKeyPcs(KeyEvent e) { nav(e, tb_tag_number, tb_gwt, 0); }

    @FXML
    private void onKeyGwt(KeyEvent e) { nav(e, tb_pcs, tb_swt, 1); }

    @FXML
    private void onKeySwt(KeyEvent e) { nav(e, tb_gwt, tb_purity, 2); }

    /**
     * Net weight moves forward to purity, the same target as stone weight.
     */
    @FXML
    private void onKeyNwt(KeyEvent e) { nav(e, tb_swt, tb_purity, 3); }

    @FXML
    private void onKeyPurity(KeyEvent e) { nav(e, tb_nwt, tb_wastage, 4); }

    @FXML
    private void onKeyWastage(KeyEvent e) { nav(e, tb_purity, tb_rate_cut, 5); }

    @FXML
    private void onKeyRateCut(KeyEvent e) { nav(e, tb_wastage, tb_laber_amount, 6); }

    @FXML
    private void onKeyLaberAmount(KeyEvent e) { nav(e, tb_rate_cut, tb_stone_amount, 7); }

    @FXML
    private void onKeyStoneAmount(KeyEvent e) {
        // The last field of a line computes the total and hands focus to the add button;
        // Shift+Enter/Tab does not move back here.
        if (navCheck(e)) {
            calFromAmount();
            btn_add.requestFocus();
        }
    }
    
    /**
     * Only Enter and Tab are consumed; every other key keeps its normal behaviour.
     */
    private boolean navCheck(KeyEvent e){
        if (e.getCode() == KeyCode.ENTER || e.getCode() == KeyCode.TAB) {
            e.consume();
            return true;
        }
        return false;
    }
    
    /**
     * Shift with Enter/Tab moves to back without calculating; plain Enter/Tab runs the calculation
     * for from, then reformats and moves to fwd.
     */
    private void nav(KeyEvent e, TextField back, TextField fwd, int from){
         if (e.getCode() == KeyCode.ENTER || e.getCode() == KeyCode.TAB) {
            if(e.isShiftDown()) {
                back.requestFocus();
            } else {
                switch(from){
             case 1: calFromGwt();break;
             case 2: calFromSwt(); break;
             case 3: calFromNwt(); break;
             case 4: calFromMelting(); break;
             case 5: calFromMelting(); break;
             case 6: calFromAmount(); break;
             case 7: calFromAmount(); break;
             case 8: renderHtml(); break;
             default : fieldsFormat(); fwd.requestFocus(); break;
             
        }
        // Runs after the calculation, so the computed values are written before focus leaves the
        // field.
        fieldsFormat();
        fwd.requestFocus();
            }
           

            e.consume();
        }
    }
    
  
     
      /**
       * Only pcs and the three weights are toggled; purity, wastage and the amount fields stay
       * editable.
       */
      private void onEditableAccess(boolean key){
        tb_pcs.setEditable(key);
        tb_gwt.setEditable(key);
        tb_swt.setEditable(key);
        tb_nwt.setEditable(key);
           
      }

    // ---------------- Live render bindings ----------------

    private void hookInputEvents() {
        // The customer name renders on focus loss, not on each keystroke.
        if (tb_customer_name != null) tb_customer_name.focusedProperty().addListener((obs,was,is)->{ if(!is) renderHtml(); });
        if (dp_trans_date != null) {
            // Both the action and the value listener call renderHtml, so one date pick can render
            // twice.
            dp_trans_date.setOnAction(e -> renderHtml());
            dp_trans_date.valueProperty().addListener((obs,oldV,v)->renderHtml());
        }
    }

    // ---------------- Print / Refresh / Exit ----------------

    @FXML private void onPrintBill() { doPrint(); }

    /**
     * Clearing empties rows, so the render that follows shows a bill with no lines.
     */
    @FXML private void onRefresh() { onClearAll(); renderHtml(); }

    @FXML private void onExit() {
        // Assumes the root pane is still in a scene.
        Stage st = (Stage) ap_root_pane.getScene().getWindow();
        if (st != null) st.close();
    }

    // ---------------- Print JS bridge ----------------

    private void doPrint() {
        // Null when no printer is available, in which case nothing happens.
        PrinterJob job = PrinterJob.createPrinterJob();
        if (job == null) return;
        if (wv_preview.getScene() != null) {
            // The dialog is owned by the preview's window when there is one; cancelling either
            // dialog aborts the print.
            if (!job.showPrintDialog(wv_preview.getScene().getWindow())) return;
        } else {
            if (!job.showPrintDialog(null)) return;
        }
        // If engine.print throws, the WebView node itself is printed as one page; the job is ended
        // only if printPage reports success.
        try {
            engine.print(job);
            job.endJob();
        } catch (Throwable t) {
            if (job.printPage(wv_preview)) job.endJob();
        }
    }

    @FXML
    private void onKeyAdd(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
           addRecord();
        }
    }

    @FXML
    private void onActionAdd(ActionEvent event) {
       addRecord();
    }

    /** Inject JS bridge to intercept html's window.print() and print page directly. */
    private void installPrintBridgeWhenReady() {
        // Runs after every successful load, and renderHtml reloads the page each time, so the
        // bridge and print overrides are set up again after each render.
        engine.getLoadWorker().stateProperty().addListener((obs, oldSt, st) -> {
            if (st == Worker.State.SUCCEEDED) {
                try {
                    // Exposes jsBridge to page scripts as window.app.
                    JSObject win = (JSObject) engine.executeScript("window");
                    win.setMember("app", jsBridge);
                    // Rewires the first element with class print or print-btn, and window.print
                    // itself, to call app.print.
                    String script =
                        "(function(){" +
                        "  var b=document.querySelector('.print, .print-btn');" +
                        "  if(b){ b.onclick=function(e){ if(e&&e.preventDefault) e.preventDefault(); app.print(); }; }" +
                        "  try{ window.print=function(){ app.print(); }; }catch(e){}" +
                        "})();";
                    engine.executeScript(script);
                } catch (Exception ignore) {}
            }
        });
    }

    /**
     * Public so the page script can call print(); runLater moves the print onto the FX thread
     * after the script call returns.
     */
    public final class JsBridge { public void print() { Platform.runLater(SaleBillHTMLB2BController.this::doPrint); } }

    /** Kept in a field so the page's reference to the bridge stays reachable. */
    private final JsBridge jsBridge = new JsBridge();

    // ---------------- Rendering (HTML) ----------------

    private void renderHtml() {
        // Tries the resource again if initialize failed to load it; if it is still missing, the
        // current preview is left as it is.
        if (templateHtml == null) {
            templateHtml = readResourceToString("/html/invoice_b2b.html");
            if (templateHtml == null) return;
        }

        // Totals
        Totals t = new Totals();
        // Totals are filled as a side effect of building the rows, so this must come before the
        // total tokens are replaced.
        String itemRowsHtml = buildRowsHtml(rows, t);

        // Header placeholders
        String cust = (tb_customer_name != null) ? nullToEmpty(tb_customer_name.getText())
                                                 : "";

        // DatePicker only
        LocalDate d = (dp_trans_date != null && dp_trans_date.getValue() != null)
                ? dp_trans_date.getValue()
                : LocalDate.now();

        // Falls back to today when no date is picked, so the header always has a date.
        String dateStr = d.format(DTF);
        

        // Replace tokens
        String html = templateHtml;
        // The customer name is escaped because it is user text placed straight into the markup.
        html = html.replace("{{CUSTOMER_NAME}}", escapeHtml(cust));
        html = html.replace("{{DATE}}", escapeHtml(dateStr));
        html = html.replace("{{VOUCHERNO}}", "1205");
        html = html.replace("{{PAGENO}}", "1/1");

        html = html.replace("{{ITEM_ROWS}}", itemRowsHtml);

        // Totals (formatted)
        html = html
                .replace("{{TOTPCS}}", t.totPcs==0 ? "" : Integer.toString(t.totPcs))
                .replace("{{TOTGWT}}", fmtZeroBlank(t.totGwt, DF3))
                .replace("{{TOTSWT}}", fmtZeroBlank(t.totSwt, DF3))
                .replace("{{TOTNWT}}", fmtZeroBlank(t.totNwt, DF3))
                .replace("{{TOTMELT}}",fmtZeroBlank(t.totNwt == 0.0 ? 0.0 : t.totMelt / t.totNwt, DF2))
                .replace("{{TOTWAST}}",fmtZeroBlank(t.totNwt == 0.0 ? 0.0 : t.totWast / t.totNwt, DF2))
                .replace("{{TOTFWT}}", fmtZeroBlank(t.totFwt, DF3))
                .replace("{{TOTLABRT}}",fmtZeroBlank(t.totLab, DF2))
                .replace("{{TOTAMOUNT}}",fmtZeroBlank(t.totAmt, DFAMT));

        // loadContent replaces the whole page, which fires the load listener and reinstalls the
        // print bridge.
        engine.loadContent(html, "text/html");
    }

    /**
     * Adds each row's values into t while building one table row per bill line.
     */
    private String buildRowsHtml(ObservableList<HtmlB2BSaleBill> data, Totals t) {
        StringBuilder sb = new StringBuilder();

        for (HtmlB2BSaleBill r : data) {
            // totals accumulate
            t.totPcs  += r.getPcs();
            t.totGwt  += r.getGwt();
            t.totSwt  += r.getSwt();
            t.totNwt  += r.getNwt();
            t.totMelt += r.getMelting() * r.getNwt();
            t.totWast += r.getWastage() * r.getNwt();
            t.totFwt  += r.getFwt();
            t.totLab  += r.getLabRt();
            t.totAmt  += r.getAmount();

            // Cells that are zero stay blank, and weights, rates and amounts each use their own
            // decimal format.
            sb.append("<tr>")
              .append(td("w-sno center", fmtIntZeroBlank(r.getSno())))
              .append(td("w-item", safeStr(r.getItem())))
              .append(td("w-pcs right", fmtIntZeroBlank(r.getPcs())))
              .append(td("w-gwt right",    fmtZeroBlank(r.getGwt(), DF3)))
              .append(td("w-swt right",    fmtZeroBlank(r.getSwt(), DF3)))
              .append(td("w-nwt right",    fmtZeroBlank(r.getNwt(), DF3)))
              .append(td("w-melt right",   fmtZeroBlank(r.getMelting(), DF2)))
              .append(td("w-wast right",   fmtZeroBlank(r.getWastage(), DF2)))
              .append(td("w-fwt right",    fmtZeroBlank(r.getFwt(), DF3)))
              .append(td("w-lab right",    fmtZeroBlank(r.getLabRt(), DF2)))
              .append(td("w-amt right",    fmtZeroBlank(r.getAmount(), DFAMT)))
              .append("</tr>\n");
        }
        return sb.toString();
    }

    /**
     * A null value gives an empty cell.
     */
    private static String td(String cls, String v) {
        return "<td class=\"" + cls + "\">" + (v==null?"":v) + "</td>";
    }

    // ---------------- Utils ----------------

    private String readResourceToString(String path) {
        // A missing resource gives a null stream and so a null result; readLine drops line
        // endings, so each line gets "\n" back and is decoded as UTF-8.
        try (InputStream in = getClass().getResourceAsStream(path)) {
            if (in == null) return null;
            try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) sb.append(line).append("\n");
                return sb.toString();
            }
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    /** Format double showing "" if zero. */
    private static String fmtZeroBlank(double v, DecimalFormat df) {
        // Only an exact 0.0 is blanked; a tiny value such as 0.0001 still formats, under DF3, as
        // "0".
        if (v == 0.0) return "";
        return df.format(v);
    }

    /** Format int showing "" if zero. */
    private static String fmtIntZeroBlank(int v) {
        if (v == 0) return "";
        return Integer.toString(v);
    }

    /**
     * safeStr keeps surrounding spaces, while nullToEmpty and nullSafe also trim.
     */
    private static String safeStr(String s) { return s==null? "" : s; }
    private static String nullToEmpty(String s) { return s==null? "" : s.trim(); }
    private static String nullSafe(String s) { return s==null? "" : s.trim(); }

    /**
     * & is replaced first so the entities made by the later replacements are not escaped a second
     * time.
     */
    private static String escapeHtml(String s) {
        if (s == null || s.isEmpty()) return "";
        return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
                .replace("\"","&quot;").replace("'","&#39;");
    }

    /**
     * Resets the whole bill; if the date actually changes, setting it renders through the value
     * listener, and focus returns to the customer name.
     */
    private void onClearAll() {
        rows.clear();
        cob_mainproduct.getSelectionModel().clearSelection();
        cob_product.getSelectionModel().clearSelection();
        tb_customer_name.clear();
        if (dp_trans_date != null) dp_trans_date.setValue(LocalDate.now());
        onClearLine();
        tb_customer_name.requestFocus();
    }

    // ---------------- Totals container ----------------
    private static final class Totals {
        /**
         * A new instance is made for each render, so totals never carry over between renders.
         */
        int totPcs = 0;
        double totGwt = 0.0;
        double totSwt = 0.0;
        double totNwt = 0.0;
        /**
         * Holds the sum of melting × net weight; renderHtml divides it by total net, e.g. (10 ×
         * 91.6 + 5 × 75) / 15 = 86.07.
         */
        double totMelt= 0.0;
        /**
         * Weighted by net weight like totMelt, and shown as total wastage divided by total net.
         */
        double totWast= 0.0;
        double totFwt = 0.0;
        double totLab = 0.0;   // HTML "LABRT"
        double totAmt = 0.0;   // HTML "AMOUNT"
    }
}
