/*
 * Reads tb_stones for stone code and name lists, a per-stone rate lookup and a full table, and
 * writes stones through the soft_stones stored procedure. The connection, result set and callable
 * statement sit in static fields that each call reassigns. getStonePrice ties two combo boxes
 * together: the first picks the stone by name and the second picks the unit whose rate is written
 * into the rate field, while the stone's code goes into a Text. SQLExceptions go to
 * findErrorThenShowException, and each method returns what it had built.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.MakeAlert;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import pojo.soft.GetStoneRate;
import pojo.soft.Stones;

public class StonesDao {

	private static ResultSet rs;
	private static CallableStatement cs;
	private static Connection con;

	public static ObservableList<String> stonesDaoCombo() {
		ObservableList<String> mpList = FXCollections.observableArrayList();
		String q = "SELECT `stone_code` FROM "
				+ "`" + JewelTalkUtils.dbName() + "`.`tb_stones` ORDER BY `stone_code`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				// Codes come back sorted by stone_code, and rs and con are closed here only after
				// a full read.
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					mpList.add(rs.getString("stone_code"));
				}
				rs.close();
				con.close();
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return mpList;
	}

	public static ObservableList<String> stoneNamesDaoCombo(ComboBox<String> cob, boolean is_dia) {
		ObservableList<String> list = FXCollections.observableArrayList();
		String q = "SELECT `stone_name` FROM "
				+ "`" + JewelTalkUtils.dbName() + "`.`tb_stones` WHERE `dia` = " + is_dia + " ORDER BY `stone_name`;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					list.add(rs.getString("stone_name"));
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
			cob.setItems(list);
			cob.getSelectionModel().selectFirst();
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	public static ObservableList<GetStoneRate> getStonePrice(ComboBox<String> cob, ComboBox<String> cob1,
			TextField tb_rate, Text code) {
		ObservableList<GetStoneRate> list = FXCollections.observableArrayList();
		String q = "SELECT * FROM "
				+ "`" + JewelTalkUtils.dbName() + "`.`tb_stones` WHERE `stone_name` = ?;";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				PreparedStatement ps = con.prepareStatement(q);
				// The stone name is bound as a parameter, so a row must match cob's current value
				// exactly.
				ps.setString(1, cob.getValue());
				rs = ps.executeQuery();
				while (rs.next()) {
					GetStoneRate sp = new GetStoneRate(
							rs.getString("stone_code"),
							rs.getDouble("carets_rate"),
							rs.getDouble("grams_rate"),
							rs.getDouble("pcs_rate"),
							rs.getDouble("cents_rate"));
					list.add(sp);
				}
			}
			JewelTalkUtils.closeQuietly(rs, con);
			for (int i = 0; i < list.size(); i++) {
				GetStoneRate rate = list.get(i);
				// Only the first matching row sets code and rate; later rows appear only in the
				// returned list, and with no rows both fields keep their old text.
				if (i == 0) {
					code.setText(rate.getCode());
					// Units are tested by substring in the order Carets, Grams, Pcs, so a unit
					// text such as "Per Grams" picks grams_rate. cents_rate is never written here,
					// and a unit matching none leaves tb_rate unchanged.
					if (cob1.getValue().contains("Carets")) {
						tb_rate.setText(String.valueOf(rate.getCarets()));
					} else if (cob1.getValue().contains("Grams")) {
						tb_rate.setText(String.valueOf(rate.getGrams()));
					} else if (cob1.getValue().contains("Pcs")) {
						tb_rate.setText(String.valueOf(rate.getPcs()));
					}
				}
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	/**
	 * SELECT * has no ORDER BY, so rows arrive in database order, with dia read as a boolean for
	 * each Stones entry.
	 */
	public static ObservableList<Stones> stonesDaoTable() {
		ObservableList<Stones> list = FXCollections.observableArrayList();
		String q = "SELECT * FROM "
				+ " `" + JewelTalkUtils.dbName() + "`.`tb_stones`";
		try {
			con = JewelTalkUtils.getDbConnection();
			if (con != null) {
				rs = con.prepareStatement(q).executeQuery();
				while (rs.next()) {
					Stones ct = new Stones(
							rs.getInt("id"),
							rs.getString("stone_code"),
							rs.getString("stone_name"),
							rs.getDouble("carets_rate"),
							rs.getDouble("grams_rate"),
							rs.getDouble("pcs_rate"),
							rs.getDouble("cents_rate"),
							rs.getBoolean("dia"));
					list.add(ct);
				}
				rs.close();
				con.close();
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		}
		return list;
	}

	public static int cudStonesDao(int key, int id, String stones_code, String stones_name,
			double carets_rate, double grams_rate, double pcs_rate, double cents_rate, boolean dia) {
		try {
			con = JewelTalkUtils.getDbConnection();
			cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_stones", 11));
			cs.setInt(1, key);
			cs.setInt(2, id);
			cs.setString(3, stones_code);
			cs.setString(4, stones_name);
			cs.setDouble(5, carets_rate);
			cs.setDouble(6, grams_rate);
			cs.setDouble(7, pcs_rate);
			cs.setDouble(8, cents_rate);
			cs.setBoolean(9, dia);
			cs.registerOutParameter(10, Types.INTEGER);
			cs.registerOutParameter(11, Types.VARCHAR);
			cs.executeUpdate();
			// Out parameter 10 replaces the id passed in, and out parameter 11 is the status text
			// used for the alerts below.
			id = cs.getInt(10);
			String status = cs.getString(11);
			cs.close();
			con.close();
			// Follows the same alert rules as the size writer: "Successful" shows information and
			// "Already" shows an error, each as stones_name directly followed by the status, and
			// any other status shows nothing.
			if (status.contains("Successful")) {
				MakeAlert.information(stones_name + "" + status);
			} else if (status.contains("Already")) {
				MakeAlert.error(stones_name + "" + status);
			}
		} catch (SQLException ex) {
			JewelTalkUtils.findErrorThenShowException(ex);
		} finally {
			JewelTalkUtils.closeQuietly(cs, con);
		}
		return id;
	}
}
