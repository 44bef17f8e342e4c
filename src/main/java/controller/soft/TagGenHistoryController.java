/*
 * Shows the stored details of one stock tag whose number is typed into the reprint box. Pressing
 * Enter there passes the text field to StockDao.getTagsHistory, and setTagDetails copies each
 * returned record into the combo boxes, text fields, status label and picture. The MRP checkbox
 * decides, through selectedMrpCb, whether five shared fields are captioned and filled as price
 * values or as wastage values. Clicking the picture opens it in a separate window.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.Support;

import dao.Get;
import dao.soft.StockDao;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import pojo.soft.TagLabelHistory;

public class TagGenHistoryController implements Initializable {

    @FXML
    private Label lb_head_text;
    @FXML
    private ImageView img_pic;
    @FXML
    private CheckBox cb_mrp_tag;
    @FXML
    private CheckBox cb_half_tag;

    @FXML
    private AnchorPane ap_root_pane;

    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;

    @FXML
    private ComboBox<String> cob_dealer;
    @FXML
    private ComboBox<String> cob_mainproduct;
    @FXML
    private ComboBox<String> cob_product;
    @FXML
    private ComboBox<String> cob_purity;
    @FXML
    private ComboBox<String> cob_model;
    @FXML
    private ComboBox<String> cob_counter;
    @FXML
    private ComboBox<String> cob_size;
  @FXML
    private Text txt_w_per;
    @FXML
    private Text txt_dir_w;
    @FXML
    private Text txt_mcpg;
    @FXML
    private Text txt_dir_mc;
    @FXML
    private Text txt_huid1;
  @FXML
    private TextField tb_tag_reprint;

    @FXML
    private TextField tb_pcs;
    @FXML
    private TextField tb_gwt;
    @FXML
    private TextField tb_swt;
    @FXML
    private TextField tb_nwt;
  @FXML
    private TextField tb_st_amount;
    @FXML
    private TextField tb_w_per_rate;
    @FXML
    private TextField tb_dir_w_discount_per;
    @FXML
    private TextField tb_mcpg_amount;
    @FXML
    private TextField tb_dir_mc_gst_per;
    @FXML
    private TextField tb_huid1_net_amount;
    @FXML
    private TextField tb_huid2;
    @FXML
    private TextField tb_description;

    @FXML
    private TextField tb_style;
    @FXML
    private TextField tb_billno;
  @FXML
    private TextField tb_customer_name;
    @FXML
    private TextField tb_phone_number;
    @FXML
    private TextField tb_address;

    @FXML
    private Label lb_status;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Stock History", 0);
        clearAll();
    }

    @FXML
    private void onClear(ActionEvent event) {
        clearAll();
    }

    @FXML
    private void onActionCbMrpTag(ActionEvent event) {
        selectedMrpCb();
    }

    @FXML
    private void onKeyTagReprint(KeyEvent event) {
        if (event.getCode() == KeyCode.ENTER) {
            setTagDetails(tb_tag_reprint);
        }
    }

    /**
     * Loads the LargeImage view, hands its controller the picture now shown and opens a new
     * window. Any failure, including a missing FXML resource, is only printed to the error stream
     * and no window opens.
     */
    @FXML
    private void handleImageClick(MouseEvent event) {
         try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/soft/LargeImage.fxml"));
            Parent root = loader.load();
            LargeImageController largeImageController = loader.getController();

            largeImageController.setImage(img_pic.getImage());

            Stage stage = new Stage();
            stage.setScene(new Scene(root));
            stage.setTitle("Large Image");
            stage.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills the form from every returned record in order, so when several come back the last one's
     * values remain. When none come back, the form keeps what it showed before.
     */
    private void setTagDetails(TextField tagReprint) {
        ObservableList<TagLabelHistory> tag = StockDao.getTagsHistory(tagReprint);
        for (TagLabelHistory t : tag) {
            cob_dealer.setValue(t.getDealer());
            cob_mainproduct.setValue(t.getMainproduct());
            cob_product.setValue(t.getProduct());
            cob_model.setValue(t.getModel());
            cob_purity.setValue(t.getPurity());
            cob_counter.setValue(t.getCounter());
            cob_size.setValue(t.getSize());
            tb_pcs.setText(String.valueOf(t.getPcs()));
            tb_gwt.setText(Support.weight(t.getGwt()));
            tb_swt.setText(Support.weight(t.getSwt()));
            tb_nwt.setText(Support.weight(t.getNwt()));
            tb_st_amount.setText(Support.amount(t.getSt_amount()));
            tb_huid2.setText(t.getHuid2());
            tb_description.setText(t.getDescription());
            tb_style.setText(t.getStyle());
            lb_status.setText(t.getStatus());

            // When pc is 1, the five shared fields take rate, disc percent, amount, gst percent
            // and net amount, and the checkbox is ticked to match.
            if (t.getPc() == 1) {
                tb_w_per_rate.setText(Support.amount(t.getRate()));
                tb_dir_w_discount_per.setText(Support.amount(t.getPc_disc_per()));
                tb_mcpg_amount.setText(Support.amount(t.getAmount()));
                tb_dir_mc_gst_per.setText(Support.amount(t.getGst_per()));
                tb_huid1_net_amount.setText(Support.amount(t.getNet_amount()));
                // setSelected does not fire onActionCbMrpTag, so the captions are switched
                // explicitly.
                cb_mrp_tag.setSelected(true);
                selectedMrpCb();

            } else {
                // Otherwise they take the w_per, dir_w, mcpg and dir_mc amounts and the huid1
                // text, shown as stored without amount formatting.
                tb_w_per_rate.setText(Support.amount(t.getW_per()));
                tb_dir_w_discount_per.setText(Support.amount(t.getDir_w()));
                tb_mcpg_amount.setText(Support.amount(t.getMcpg()));
                tb_dir_mc_gst_per.setText(Support.amount(t.getDir_mc()));
                tb_huid1_net_amount.setText(t.getHuid1());
                cb_mrp_tag.setSelected(false);
                selectedMrpCb();
            }

            // A record without bytes clears the picture, so an earlier tag's image is not left
            // showing.
            if (t.getBlobBytes()!=null) {
                InputStream is = new ByteArrayInputStream(t.getBlobBytes());
                Image image = new Image(is);
                img_pic.setImage(image);
            } else {
                img_pic.setImage(null);
            }
        }

    }

    /**
     * Swaps the five captions. In price mode it also makes the amount, gst and huid2 fields
     * non-editable and skips them in tab order, and the other mode restores both. It runs on user
     * clicks and after every checkbox change made in code.
     */
    private void selectedMrpCb() {
        if (cb_mrp_tag.isSelected()) {
            txt_w_per.setText("Rate");
            txt_dir_w.setText("Disc %");
            txt_mcpg.setText("Amount");
            txt_dir_mc.setText("Gst %");
            txt_huid1.setText("Net Amount");

            tb_mcpg_amount.setEditable(false);
            tb_dir_mc_gst_per.setEditable(false);
            tb_huid2.setEditable(false);
            tb_mcpg_amount.setFocusTraversable(false);
            tb_dir_mc_gst_per.setFocusTraversable(false);
            tb_huid2.setFocusTraversable(false);
        } else {
            txt_w_per.setText("Wastage %");
            txt_dir_w.setText("Dir Wastage");
            txt_mcpg.setText("Mcpg");
            txt_dir_mc.setText("Dir MC");
            txt_huid1.setText("Huid1");

            tb_mcpg_amount.setEditable(true);
            tb_dir_mc_gst_per.setEditable(true);
            tb_huid2.setEditable(true);
            tb_mcpg_amount.setFocusTraversable(true);
            tb_dir_mc_gst_per.setFocusTraversable(true);
            tb_huid2.setFocusTraversable(true);
        }
    }

    /**
     * Restores the wastage captions and empties the text fields and status label. It does not
     * change the checkbox, the combo boxes, the picture or which fields are editable.
     */
    private void clearAll() {
        txt_w_per.setText("Wastage %");
        txt_dir_w.setText("Dir Wastage");
        txt_mcpg.setText("Mcpg");
        txt_dir_mc.setText("Dir MC");
        txt_huid1.setText("Huid1");

        tb_tag_reprint.clear();

        tb_pcs.clear();
        tb_gwt.clear();
        tb_swt.clear();
        tb_nwt.clear();
        lb_status.setText("");

        tb_st_amount.clear();
        tb_w_per_rate.clear();
        tb_dir_w_discount_per.clear();
        tb_mcpg_amount.clear();
        tb_dir_mc_gst_per.clear();
        tb_huid1_net_amount.clear();
        tb_huid2.clear();
        tb_description.clear();

        tb_style.clear();
        tb_billno.clear();
        tb_customer_name.clear();
        tb_phone_number.clear();
        tb_address.clear();
    }

}
