/*
 * Lists and changes employee records through stored procedures, returning them as JavaFX lists of
 * Employee. showEmpDao calls get_emp_data with an empty string, and cudEmpDao calls soft_employee
 * with ten parameters. Both map result rows through the same nine columns into Employee in the
 * same order. Both use the shared static connection, statement and result set, close them on
 * success and again through closeQuietly in finally, and report SQL errors through JewelTalkUtils
 * while returning the rows read so far.
 */
package dao.soft;

import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import pojo.soft.Employee;

public class EmpDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;

    public static ObservableList<Employee> showEmpDao() {
        ObservableList<Employee> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("get_emp_data", 1));
            // The single argument is an empty string. Rows are read by column name, so the
            // procedure's result must include id, date_of_join, sm_id, sm_name, phone, email,
            // designation, basic_salary and contractor.
            cs.setString(1, "");
            rs = cs.executeQuery();

            // An empty result leaves the returned list empty.
            while (rs.next()) {
                Employee emp
                        = new Employee(rs.getInt("id"),
                                rs.getDate("date_of_join"),
                                rs.getString("sm_id"),
                                rs.getString("sm_name"),
                                rs.getString("phone"),
                                rs.getString("email"),
                                rs.getString("designation"),
                                rs.getDouble("basic_salary"),
                                rs.getBoolean("contractor"));
                list.add(emp);
            }
            cs.close();
            con.close();

        } catch (SQLException ex) {
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            // closeQuietly runs on both paths; on success the statement and connection were
            // already closed just above.
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return list;
    }

    // Employee Save Update Delete Method...
    public static ObservableList<Employee> cudEmpDao(int key, int id, String emp_code, String emp_name, String phone_number, String email, String designation, double salary, boolean contract, Date join_date) {
        ObservableList<Employee> list = FXCollections.observableArrayList();
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("soft_employee", 10));
            // 1 is Key
            // 2 is Employee ID
            // 3 is Employee Code 
            // 4 is Employee  Name
            // 5 is Phone Number

            cs.setInt(1, key);
            cs.setInt(2, id);
            cs.setString(3, emp_code);
            cs.setString(4, emp_name);
            cs.setString(5, phone_number);
            // Parameters 6 to 10 carry email, designation, salary, the contractor flag and the
            // joining date as a java.sql.Date.
            cs.setString(6, email);
            cs.setString(7, designation);
            cs.setDouble(8, salary);
            cs.setBoolean(9, contract);
            cs.setDate(10, join_date);

            // soft_employee answers with rows in the same shape as get_emp_data, so one mapping
            // serves both methods and the caller gets the rows the procedure returns after the
            // change.
            rs = cs.executeQuery();

            while (rs.next()) {
                Employee emp
                        = new Employee(rs.getInt("id"),
                                rs.getDate("date_of_join"),
                                rs.getString("sm_id"),
                                rs.getString("sm_name"),
                                rs.getString("phone"),
                                rs.getString("email"),
                                rs.getString("designation"),
                                rs.getDouble("basic_salary"),
                                rs.getBoolean("contractor"));
                list.add(emp);
            }

            cs.close();
            con.close();
        } catch (SQLException ex) {
            // On an SQL error the list holds whatever rows were mapped before the failure,
            // possibly none.
            JewelTalkUtils.findErrorThenShowException(ex);
        } finally {
            JewelTalkUtils.closeQuietly(cs, con);
        }
        return list;
    }

}
