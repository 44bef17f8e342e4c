/*
 * Looks up the folder settings stored for one terminal name in the given schema. It returns them
 * as an observable list of Paths, one per matching row, and never throws on a database error.
 */
package com.logics;

import com.logics.pojo.Paths;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Reads the folders and estimation mode registered for a terminal.
 */
public class GetPaths {

    public static ObservableList<Paths> getSystemPaths(String db, String systemName) {
        ObservableList<Paths> list = FXCollections.observableArrayList();
        try (Connection con = JewelTalkUtils.getDbConnection()) {
            // A null connection means the connect error was already shown, so an empty list is
            // returned.
            if (con == null) {
                return list;
            }
            PreparedStatement ps = con.prepareStatement("SELECT * FROM `" + db + "`.`tb_system_paths` WHERE `system_name` = ?;");
            ps.setString(1, systemName);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                list.add(new Paths(rs.getInt("est_open"), rs.getString("est_path"), rs.getString("file_path"),
                        rs.getString("barcode_path"), rs.getString("backup_path"), rs.getString("software_path"),
                        rs.getInt("path_type")));
            }
        } catch (SQLException ex) {
            // After showing the error, the rows read so far are still returned.
            JewelTalkUtils.findErrorThenShowException(ex);
        }
        return list;
    }
}
