/*
 * Shows a live-rates web page in a WebView, choosing the address from one of three radio buttons.
 * initialize, onRatesLive and onClear each get the view's engine and load the address from
 * getRates, so a changed selection is shown only when one of them runs.
 */
package controller.soft;

import com.jfoenix.controls.JFXButton;
import com.logics.JewelTalkUtils;

import dao.Get;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.AnchorPane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

public class DpGoldLiveController implements Initializable {

    @FXML
    private WebView webView1;
    @FXML
    private Label lb_head_text;
    @FXML
    private ToggleGroup tg_live;

    private WebEngine engine1;
    @FXML
    private AnchorPane ap_root_pane;
    @FXML
    private AnchorPane ap_head_pane;
    @FXML
    private JFXButton btn_refresh;
    @FXML
    private JFXButton btn_exit;
    @FXML
    private RadioButton rb_dp;
    @FXML
    private RadioButton rb_caps;
    @FXML
    private RadioButton rb_svbj;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_refresh, btn_exit, lb_head_text, "Live Rates", 0);
        engine1 = webView1.getEngine();
        engine1.load(getRates());
    }

    @FXML
    private void onRatesLive(ActionEvent event) {
        engine1 = webView1.getEngine();
        engine1.load(getRates());
    }

    @FXML
    private void onClear(ActionEvent event) {
        engine1 = webView1.getEngine();
        engine1.load(getRates());
    }

    /**
     * Checks rb_dp, rb_caps and rb_svbj in that order and returns the setting liverates.url1, url2
     * or url3 for the first one selected; with none selected it returns an empty string, which is
     * then passed to load.
     */
    private String getRates() {
        String site = "";
        if (rb_dp.isSelected()) {
            site = JewelTalkUtils.setting("liverates.url1");
        } else if (rb_caps.isSelected()) {
            site = JewelTalkUtils.setting("liverates.url2");
        } else if (rb_svbj.isSelected()) {
            site = JewelTalkUtils.setting("liverates.url3");
        }
        return site;
    }
}
