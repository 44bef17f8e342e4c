/*
 * Handles a single-tag scan screen that prints an estimate slip for each tag matching a scanned
 * code. initialize styles the database status button, then reads system paths and sale-bill
 * settings. It copies these into static fields on DashBoardController and into this controller's
 * branch name and phone fields. onKeySingleTagScan passes the scan field to
 * Support.numberAndLimitFormat on every key. On Enter it loads matching tags from StockDao and
 * builds a product row, stone rows and a totals row for each tag. It then hands these, with the
 * branch details and DashBoardController settings, to EstPrint.printEstSlip.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.GetPaths;
import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;
import com.logics.Support;
import com.logics.pojo.Paths;

import dao.soft.SalebillDao;
import dao.soft.StockDao;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;

import pojo.soft.SalebillSettings;
import pojo.soft.TagLabel;
import pojo.soft.TagProducts;
import pojo.soft.TagStones;
import pojo.soft.TotalProducts;

import suport.EstPrint;

public class SingleTagController implements Initializable {

    @FXML
    private AnchorPane ap_login;
    @FXML
    private ImageView img_bg;
    @FXML
    private JFXButton btn_status;
    @FXML
    private TextField tb_single_scantag;
    /**
     * est_style is passed to printEstSlip as an argument. No line here assigns it, so it holds the
     * int default 0.
     */
    private int rate_status, est_style;
    private String br_name, br_phone1;
    /**
     * Filled in initialize, and the same loop takes the branch name and phone from it.
     */
    ObservableList<SalebillSettings> sb_settings = null;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        if (JewelTalkUtils.getDbConnection() != null) {
            btn_status.setId("button-db-connected");
        } else {
            btn_status.setId("button-db-disconnected");
        }
        
        try {
            // Find settings path and file using this method //
            DashBoardController.paths = GetPaths.getSystemPaths(JewelTalkUtils.dbName(), 
                    JewelTalkUtils.getSystemName());
    
            // Every row is copied in turn, so when several rows come back the last one's paths
            // remain. With an empty list the static fields keep whatever they held before.
            for(Paths path : DashBoardController.paths) {
                DashBoardController.backup_path = path.getBackup_path();
                DashBoardController.software_path = path.getSoftware_path();
                DashBoardController.file_path = path.getFile_path();
                DashBoardController.barcode_path = path.getBarcode_path();
                DashBoardController.est_path = path.getEst_path();
            }
    
            sb_settings = SalebillDao.getSalebillSettings();
            // As with the paths, the last settings row wins for each value copied here.
            for(SalebillSettings ss : sb_settings) {
                br_name = ss.getBranch_name();
                br_phone1 = ss.getPhone1();
                DashBoardController.offer = ss.getOffer();
                DashBoardController.flat_rate = ss.getFlat_rate();
                DashBoardController.greetings = ss.getGreetings();
                rate_status = ss.getRate_status();
                DashBoardController.rate_update = ss.getRate_update();
            }
        }catch(Exception ex) {
            // One alert covers a failure in either lookup. Values copied before the failure remain
            // set.
            MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
        }
    }

    @FXML
    private void onKeySingleTagScan(KeyEvent event) {
        
        // This runs on every key event before the Enter check, so the text has already gone
        // through the formatter when the lookup uses it.
        Support.numberAndLimitFormat(tb_single_scantag, 15);
        if (event.getCode() == KeyCode.ENTER) {
            try{
                ObservableList<TagLabel> tag = StockDao.getTagsData(tb_single_scantag, 0.0);
                String scan_text = tb_single_scantag.getText();
                ObservableList<TagStones> tag_stone = FXCollections.observableArrayList();
                ObservableList<TagProducts> product = FXCollections.observableArrayList();
                // These lists are created again for each matching tag, so each slip carries only
                // the rows of its own tag.
                ObservableList<TotalProducts> tot_pr = FXCollections.observableArrayList();
            
                // Declared outside the loop but reset for each tag at the top of its pass, so a
                // silver tag that follows a gold tag does not carry the gold weight into its
                // totals.
                double gold_wt = 0.0, silver_wt = 0.0, platinum_wt = 0.0, disc = 0.0;
                for(TagLabel t : tag) {
                    tag_stone = FXCollections.observableArrayList();
                    product = FXCollections.observableArrayList();
                    tot_pr = FXCollections.observableArrayList();
                    gold_wt = 0.0; silver_wt = 0.0; platinum_wt = 0.0; disc = 0.0;
            
                    // Example: an amount of 25000 gives 25000 × 10 × 0.01 = 2500 before
                    // Support.amountDouble adjusts it. Tags whose pc is not 1 keep disc at 0.
                    if(t.getPc()==1){
                        double disc_per = 10.0;
                        // 10% discount on the amount when pc is 1
                        disc = Support.amountDouble(((t.getAmount()) * disc_per * 0.01));               
                    }

    ////////////          Adding to Products          ////////////        
                    TagProducts tp = new TagProducts(t.getTag_id(), t.getDealer(), t.getMainproduct(), t.getProduct(),
                            t.getHsn_code(), t.getHuid1(), t.getPurity(), t.getPcs(), t.getGwt(),
                            t.getSwt(), t.getDia(), t.getNwt(), 100.0, t.getNwt(), t.getRate(), t.getW_per(), 
                            t.getDir_w(), t.getTot_w(), t.getW_amount(), t.getMcpg(), t.getDir_mc(), t.getTot_mc(),
                            t.getSt_amount(), t.getSize(), t.getCounter(), t.getModel(), t.getStyle(), t.getDescription(),
                            t.getMainproduct2(), t.getPurity2(), t.getNwt2(), t.getRate2(), t.getW_per2(),
                            t.getDir_w2(), t.getTot_w2(), t.getW_amount2(), t.getMcpg2(), t.getDir_mc2(), t.getTot_mc2(),
                            "sm", 1, t.getPc(), 0, 0.0, t.getAmount(), "0", 0.0, t.getAmount(), t.getGst_per(),
                            t.getGst_amount(), 0.0, t.getNet_amount(), t.getNet_amount(), "", t.getProduct_code());
                    // Each tag yields exactly one product row in its own list.
                    product.add(tp);
                    
                    // Stones are fetched by the scanned text rather than by the tag's own id. The
                    // fetched list becomes tag_stone and is what goes to the slip.
                    if(t.getSt_amount() != 0.0 || t.getSwt() != 0.0) { // check stone when it is present
                        tag_stone =StockDao.getTagStonesData(scan_text);  
                        for(TagStones ts : tag_stone) {
                            TagStones t_st = new TagStones(t.getTag_id(), ts.getCode(), ts.getName(),
                                    ts.getUom(), ts.getWeight(), ts.getDia(), ts.getRate(), 
                                    ts.getAmount(), ts.getCarets(), ts.getGrams(), ts.getPcs(), 1);
                        }
                    }
            
                    // The first matching word wins, and DIAMOND is counted as gold weight. If no
                    // word matches, the weights stay at zero for this tag.
                    if(t.getMainproduct().contains("GOLD")) {
                        gold_wt = (t.getNwt());
                    }else if (t.getMainproduct().contains("DIAMOND")) {
                        gold_wt = (t.getNwt());
                    }else if (t.getMainproduct().contains("SILVER")) {
                        silver_wt = (t.getNwt());
                    }else if (t.getMainproduct().contains("PLATINUM")) {
                        platinum_wt = (t.getNwt());
                    }
                    
                    // The discount worked out above goes into this row next to the tag's amount,
                    // GST and net amount.
                    TotalProducts totals = new TotalProducts(1, t.getGwt(), t.getSwt(), t.getDia(),
                            t.getNwt(), gold_wt, silver_wt, platinum_wt, t.getRate(),
                            t.getW_amount(), t.getTot_mc(), t.getSt_amount(), 0.0, t.getAmount(),
                            t.getNet_amount(), disc, t.getAmount(), t.getGst_amount(), 0.0, t.getNet_amount());
                    tot_pr.add(totals);
        
                    // Recovers the GST percentage from the tag's stored figures. For example, a
                    // gst amount of 300 on a net amount of 10000 gives 3.0. A net amount of 0
                    // makes the double division yield NaN or Infinity instead of throwing.
                    double find_gst = Support.amountFinalDouble(((t.getGst_amount() / t.getNet_amount())*100));
                    // Example: an amount of 10000 with a disc of 1000 and 3% GST gives tax 9000,
                    // gst 270 and net 9270.
                    double tax = t.getAmount() - disc;
                    double gst = (tax * find_gst * 0.01);
                    double net = tax + gst;                             
                   
                    // Called inside the loop, so each matching tag prints its own slip using the
                    // lists rebuilt for that tag.
                    EstPrint.printEstSlip(tot_pr, product, tag_stone, 1, 123, 
                            est_style, 0, "", br_name, br_phone1, "NA", "", 
                            "", "", "", DashBoardController.offer, 
                            DashBoardController.flat_rate, DashBoardController.greetings, 
                            DashBoardController.software_path, DashBoardController.est_path, 0);

                    // The field is cleared only after a slip has printed, so a scan that matches
                    // no tag leaves its text in place.
                    tb_single_scantag.clear(); 
                    tb_single_scantag.requestFocus();
                }
            }catch(Exception ex) {
                // Scan errors are printed to the console and, as in initialize, an alert is
                // shown.
                ex.printStackTrace();
                MakeAlert.error("Critical ERROR! Please contact Admin!\n" + ex);
            }
        }
    }
    
}
