/*
 * Runs the day-end step. Two date pickers hold the current transaction date and the next one, and
 * clear sets both up through DateBlocker. onSave converts both values to java.sql.Date at local
 * midnight and acts only when they differ. It then saves them through DayendDao, shows the new
 * date on the dashboard, reloads the dashboard's work panel and starts an automatic backup to the
 * dashboard's backup path.
 */
package controller;

import com.jfoenix.controls.JFXButton;
import com.logics.DateBlocker;
import com.logics.JewelTalkUtils;

import dao.DayendDao;
import dao.Get;

import java.net.URL;
import java.time.ZoneId;
import java.util.Date;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;

public class DayendController implements Initializable {

	@FXML
	private AnchorPane ap_root_pane;
	@FXML
	private AnchorPane ap_head_pane;
	@FXML
	private Label lb_head_text;
	@FXML
	private JFXButton btn_refresh;
	@FXML
	private JFXButton btn_exit;
	@FXML
	private DatePicker dp_trans_date;
	@FXML
	private DatePicker dp_next_date;
	@FXML
	private JFXButton btn_save;

	private Date date;
	private java.sql.Date next_date;
	private java.sql.Date tr;
	/**
	 * Starts as the branch's stored transaction date; onSave replaces it with the picker's value.
	 */
	private java.sql.Date trans_date = JewelTalkUtils.getBranchSqlTransDate();

	@Override
	public void initialize(URL url, ResourceBundle rb) {

		Get.openFxBasicNeeds(ap_root_pane, ap_head_pane, btn_save, btn_refresh, btn_exit, lb_head_text, "Day End", 0);

		clear();

	}

	@FXML
	private void onClear(ActionEvent event) {

		clear();

	}

	@FXML
	private void onSave(ActionEvent event) {

		// atStartOfDay in the system zone turns the picked day into that day at 00:00 local time,
		// and getTime gives its milliseconds for the SQL date.
		Date date1 = Date.from(dp_trans_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
		trans_date = new java.sql.Date(date1.getTime());

		Date date2 = Date.from(dp_next_date.getValue().atStartOfDay(ZoneId.systemDefault()).toInstant());
		next_date = new java.sql.Date(date2.getTime());

		// Equal dates mean the day has not moved on, so nothing is saved, shown or backed up.
		if (!trans_date.equals(next_date)) {

			DayendDao.saveTransDateDao(trans_date, next_date);
			DashBoardController.static_lb_trans_date.setText(next_date.toString());
			Get.openWorkFxml1(DashBoardController.static_ap_work_panel);
			// The backup is triggered last, after the new date has been saved and shown.
			JewelTalkUtils.getAutoBackup(DashBoardController.backup_path);

		}

	}

	private void clear() {

		DateBlocker.dateTransDateSelected(dp_trans_date);
		DateBlocker.dateNextDateSelected(dp_next_date);
		dp_trans_date.setValue(DateBlocker.LOCAL_DATE());
		dp_next_date.setValue(DateBlocker.LOCAL_DATE());
		DateBlocker.changeFormatDatePicker(dp_trans_date);
		DateBlocker.changeFormatDatePicker(dp_next_date);

	}

}
