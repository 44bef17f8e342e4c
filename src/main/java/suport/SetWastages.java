/*
 * Copies the wastage and charge values from WastageCategory entries into four text fields, and
 * blanks any field whose value is not positive.
 */
package suport;

import javafx.collections.ObservableList;
import javafx.scene.control.TextField;

import pojo.soft.WastageCategory;

public class SetWastages {

    public static void setVAMC(ObservableList<WastageCategory> wc_list, TextField tb_w_per, TextField tb_dir_w, TextField tb_mcpg, TextField tb_dir_mc) {

        // Each entry overwrites the fields; the last entry wins
        for (WastageCategory wc : wc_list) {
            // Zero or negative values clear the field instead of showing 0. An empty list leaves
            // all four fields as they were.
            if (wc.getWastage_per() > 0) {
                tb_w_per.setText(String.valueOf(wc.getWastage_per()));
            } else {
                tb_w_per.setText("");
            }

            if (wc.getDir_wastage() > 0) {
                tb_dir_w.setText(String.valueOf(wc.getDir_wastage()));
            } else {
                tb_dir_w.setText("");
            }

            if (wc.getMcpg() > 0) {
                tb_mcpg.setText(String.valueOf(wc.getMcpg()));
            } else {
                tb_mcpg.setText("");
            }
            // set direct MC
            if (wc.getDir_mc() > 0) {
                tb_dir_mc.setText(String.valueOf(wc.getDir_mc()));
            } else {
                tb_dir_mc.setText("");
            }

        }
    }
}
