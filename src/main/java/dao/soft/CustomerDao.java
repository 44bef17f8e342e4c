/*
 * Looks up and saves customer records for JavaFX forms through JDBC, either with SQL against the
 * tb_customer table of the database named by JewelTalkUtils.dbName() or through stored procedures.
 * The lookup methods take a phone or GST number, copy the matching row into the caller's text
 * fields, and return the customer id (or a found flag), with 0 meaning no match. The save methods
 * pass every field to the soft_customer procedure and return the id it reports. Each method opens
 * its own connection, keeps it, its statement and its result set in static fields shared by all
 * methods, and closes them before returning. Any SQLException goes to findErrorThenShowException,
 * and the default result is returned.
 */
package dao.soft;

import com.logics.JewelTalkUtils;
import com.logics.Support;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.TextField;
import javafx.scene.text.Text;

import pojo.soft.Customer;

import static com.logics.JewelTalkUtils.callStoredProcedures;
import static com.logics.JewelTalkUtils.findErrorThenShowException;
import static com.logics.Support.amountFinal;

public class CustomerDao {

    /**
     * These static fields hold the connection, statement and result set of whichever method ran
     * last. Every method reassigns them on entry, so one method must finish before another starts
     * using them.
     */
    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    /**
     * Replaced by a fresh list on each customerDaoTable call; a list returned earlier stays with
     * its caller.
     */
    private static ObservableList<Customer> list;

    /**
     * Returns the phone numbers that sp_mas_phone_book reports for the typed text. The text is
     * sent with a trailing %, the SQL wildcard for any remaining characters, so 98 is sent as 98%.
     * On error the list is empty or holds only the rows read before the failure.
     */
    public static ObservableList<String> populatePhoneNumberList(String phone_number) {
        final ObservableList<String> phone_list = FXCollections.observableArrayList();
        try {

            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("sp_mas_phone_book", 1));
            cs.setString(1, phone_number + "%");

            cs.executeUpdate();
            rs = cs.executeQuery();
            while (rs.next()) {
                phone_list.add(rs.getString("phone_number"));
            }
            rs.close();
            cs.close();
            con.close();

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return phone_list;
    }

    /**
     * Looks up a customer by exact phone number, together with the total of their unpaid sale-bill
     * dues. It fills the name, address and GST fields and shows the due in the Text node. Returns
     * the customer id, or 0 when no row matches, no connection is available or the query fails.
     */
    public static int getCustomerDataByPhonenoDue(String phone_no, TextField name,
            TextField address, TextField gst, Text due) {
        int cust_id = 0;
        String db = JewelTalkUtils.dbName();
        // LEFT JOIN keeps customers that have no dues rows, and IFNULL turns their NULL sum into
        // 0; GROUP BY cu.id gives one row per customer. Example: dues rows (500 due, 200 paid) and
        // (300 due, 300 paid) give balance 300 + 0 = 300.
        String q = "SELECT cu.*, IFNULL(SUM(sd.due_amount - sd.payment_amount), 0) AS balance\n"
                + "FROM `" + db + "`.tb_customer cu\n"
                + "LEFT JOIN `" + db + "`.tb_salebill_dues sd ON cu.id = sd.tb_customer_id\n"
                + "WHERE cu.phone_number = ?\n"
                + "GROUP BY cu.id;";
        try {
            con = JewelTalkUtils.getDbConnection();
            // With no connection nothing is queried, the fields are left as they are, and 0 is
            // returned.
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, phone_no);
                rs = ps.executeQuery();
                // On no match the id stays 0, text the user already typed is kept, and focus moves
                // to the name field for entry.
                if (!rs.next()) {
                    cust_id = 0;
                    if (name.getText().length() == 0) {
                        name.clear();
                    }
                    if (address.getText().length() == 0) {
                        address.clear();
                    }
                    if (gst.getText().length() == 0) {
                        gst.clear();
                    }
                    name.requestFocus();
                } else {

                    // A do-while is used because rs.next() above has already moved to the first
                    // row. With several matches, the fields and the returned id end up holding the
                    // last row.
                    do {

                        Customer ct = new Customer(rs.getInt("id"),
                                rs.getString("name"),
                                rs.getString("careof_name"),
                                rs.getString("address"),
                                rs.getString("phone_number"),
                                rs.getString("gst_number"),
                                rs.getString("state"),
                                rs.getInt("pincode"),
                                rs.getString("email"),
                                rs.getDouble("balance"));
                        cust_id = ct.getId();
                        name.setText(ct.getName());
                        address.setText(ct.getAddress());
                        gst.setText(ct.getGst_number());
                        // Only a positive balance is shown, formatted by amountFinal. A zero or
                        // negative balance blanks the text.
                        if (ct.getDue_balance() > 0) {
                            due.setText("Previous Due Amount: " + amountFinal(ct.getDue_balance()));
                        } else {
                            due.setText("");
                        }

                    } while (rs.next());
                }

            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return cust_id;
    }

    /**
     * Same exact-phone lookup as getCustomerDataByPhonenoDue, but without the dues total and
     * without moving focus when nothing matches. Fills the name, address and GST fields and
     * returns the id or 0.
     */
    public static int getCustomerDataByPhoneno(String phone_no, TextField name,
            TextField address, TextField gst) {
        int cust_id = 0;
        String q;
        q = "SELECT * FROM `" + JewelTalkUtils.dbName()
                + "`.`tb_customer` WHERE `phone_number` = ?;";

        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, phone_no);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    cust_id = 0;
                    if (name.getText().length() == 0) {
                        name.clear();
                    }
                    if (address.getText().length() == 0) {
                        address.clear();
                    }
                    if (gst.getText().length() == 0) {
                        gst.clear();
                    }
                } else {
                    // With duplicate phone numbers, the last row read wins for both the fields and
                    // the returned id.
                    do {
                        Customer ct = new Customer(rs.getInt("id"),
                                rs.getString("name"),
                                rs.getString("careof_name"),
                                rs.getString("address"),
                                rs.getString("phone_number"),
                                rs.getString("gst_number"),
                                rs.getString("state"),
                                rs.getInt("pincode"),
                                rs.getString("email"));
                        cust_id = ct.getId();
                        name.setText(ct.getName());
                        address.setText(ct.getAddress());
                        gst.setText(ct.getGst_number());

                    } while (rs.next());
                }

            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return cust_id;
    }

    /**
     * Looks up by exact GST number instead of phone. On a match the phone field is filled in place
     * of GST, and on no match focus moves to the name field. Returns the id or 0.
     */
    public static int getCustomerDataByGstno(String gst_no, TextField name,
            TextField address, TextField phone) {
        int cust_id = 0;
        String q;
        q = "SELECT * FROM `" + JewelTalkUtils.dbName()
                + "`.`tb_customer` WHERE `gst_number` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, gst_no);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    cust_id = 0;
                    if (name.getText().length() == 0) {
                        name.clear();
                    }
                    if (address.getText().length() == 0) {
                        address.clear();
                    }
                    if (phone.getText().length() == 0) {
                        phone.clear();
                    }
                    // Focus goes to the name only on the no-match path; a match leaves focus where
                    // it was.
                    name.requestFocus();
                } else {
                    do {
                        Customer ct = new Customer(rs.getInt("id"),
                                rs.getString("name"),
                                rs.getString("careof_name"),
                                rs.getString("address"),
                                rs.getString("phone_number"),
                                rs.getString("gst_number"),
                                rs.getString("state"),
                                rs.getInt("pincode"),
                                rs.getString("email"));
                        cust_id = ct.getId();
                        name.setText(ct.getName());
                        address.setText(ct.getAddress());
                        phone.setText(ct.getPhone_number());
                    } while (rs.next());
                }

            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return cust_id;
    }

    /**
     * Lookup for the dealer form: searches by GST number when one is given and by phone number
     * otherwise, then fills all seven fields from the row found. Returns the customer id or 0.
     */
    public static int getDealerDetails(String phone_no, String gst_no,
            TextField tb_phone, TextField tb_gst, TextField tb_name, TextField tb_address,
            TextField tb_state, TextField tb_pincode, TextField tb_email) {
        int cust_id = 0;
        String q, search, search_type;
        // Example: an empty gst_no with phone_no 9876 searches phone_number = 9876. Any non-empty
        // gst_no is used even if a phone is also given. The column name is always one of these two
        // literals, so concatenating it into the SQL only ever produces those two queries.
        if (gst_no.isEmpty()) {
            search = phone_no;
            search_type = "phone_number";
        } else {
            search = gst_no;
            search_type = "gst_number";
        }
        q = "SELECT * FROM `" + JewelTalkUtils.dbName()
                + "`.`tb_customer` WHERE `" + search_type + "` = ?;";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                PreparedStatement ps = con.prepareStatement(q);
                ps.setString(1, search);
                rs = ps.executeQuery();
                if (!rs.next()) {
                    cust_id = 0;
                    if (tb_phone.getText().length() == 0) {
                        tb_phone.clear();
                    }
                    if (tb_gst.getText().length() == 0) {
                        tb_gst.clear();
                    }
                    if (tb_name.getText().length() == 0) {
                        tb_name.clear();
                    }
                    if (tb_address.getText().length() == 0) {
                        tb_address.clear();
                    }
                    if (tb_state.getText().length() == 0) {
                        tb_state.clear();
                    }
                    if (tb_pincode.getText().length() == 0) {
                        tb_pincode.clear();
                    }
                    if (tb_email.getText().length() == 0) {
                        tb_email.clear();
                    }
                    // Focus returns to the field that was searched, so the user can correct the
                    // key.
                    if (gst_no.isEmpty()) {
                        tb_phone.requestFocus();
                    } else {
                        tb_gst.requestFocus();
                    }
                } else {
                    do {
                        Customer ct = new Customer(rs.getInt("id"),
                                rs.getString("name"),
                                rs.getString("careof_name"),
                                rs.getString("address"),
                                rs.getString("phone_number"),
                                rs.getString("gst_number"),
                                rs.getString("state"),
                                rs.getInt("pincode"),
                                rs.getString("email"));

                        cust_id = ct.getId();

                        tb_phone.setText(ct.getPhone_number());
                        tb_gst.setText(ct.getGst_number());

                        tb_name.setText(ct.getName());

                        tb_address.setText(ct.getAddress());

                        tb_state.setText(ct.getState());

                        // Pincode is read with getInt, so a NULL pincode column shows as 0.
                        tb_pincode.setText(String.valueOf(ct.getPincode()));

                        tb_email.setText(ct.getEmail());

                    } while (rs.next());
                }

            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return cust_id;
    }

    /**
     * Loads every tb_customer row, including the type column that the lookup methods skip, into a
     * new list that is stored in the static list field and returned. With no connection or on
     * error the list is empty or partial.
     */
    public static ObservableList<Customer> customerDaoTable() {
        list = FXCollections.observableArrayList();
        String q = "SELECT * FROM `" + JewelTalkUtils.dbName() + "`.`tb_customer`";
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                rs = con.prepareStatement(q).executeQuery();
                while (rs.next()) {
                    Customer ct = new Customer(rs.getInt("id"),
                            rs.getString("name"),
                            rs.getString("careof_name"),
                            rs.getString("address"),
                            rs.getString("phone_number"),
                            rs.getString("gst_number"),
                            rs.getString("state"),
                            rs.getInt("pincode"),
                            rs.getString("email"));
                    // type is not a constructor argument, so it is set after construction.
                    ct.setType(rs.getInt("type"));
                    list.add(ct);
                }
            }
            JewelTalkUtils.closeQuietly(rs, con);
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return list;
    }

    /**
     * Runs soft_customer with 13 inputs and 3 outputs and returns output 14 as the id; key is
     * passed as the first argument. The two VARCHAR outputs are registered but not read. If the
     * call throws, the id passed in is returned unchanged.
     */
    public static int cudCustomerDao(int key, int id, String name, String careof_name,
            String address, String phone_number, String gst_number, String state,
            int pincode, String email, int type) {

        try {
            con = JewelTalkUtils.getDbConnection();
            // The count 16 matches the parameters bound below, positions 1 to 16.
            cs = con.prepareCall(callStoredProcedures("soft_customer", 16));
            cs.setInt(1, key);//1
            cs.setInt(2, id);
            cs.setString(3, name);
            cs.setString(4, careof_name);
            cs.setString(5, address);
            cs.setString(6, phone_number);
            cs.setString(7, gst_number);
            cs.setString(8, state);//8
            cs.setInt(9, pincode);
            cs.setString(10, email);
            // Fixed strings fill positions 11 and 12 here, where cudCustomerGiriviDao passes the
            // caller's aadhaar and village values.
            cs.setString(11, "aadhaar");
            cs.setString(12, "village");
            cs.setInt(13, type);//13
            // Outputs must be registered before executeUpdate so their values can be read
            // afterwards.
            cs.registerOutParameter(14, Types.INTEGER);
            cs.registerOutParameter(15, Types.VARCHAR);//15
            cs.registerOutParameter(16, Types.VARCHAR);
            cs.executeUpdate();
            // Overwrites the id argument, so the method returns the procedure's id on success.
            id = cs.getInt(14);
            cs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return id;
    }
    
    /**
     * Same soft_customer call as cudCustomerDao, except that positions 11 and 12 take the caller's
     * aadhaar and village. Returns output 14, or the given id on failure.
     */
    public static int cudCustomerGiriviDao(int key, int id, String name, String careof_name,
            String address, String phone_number, String gst_number, String state,
            int pincode, String email, int type, String aadhaar, String village) {

        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(callStoredProcedures("soft_customer", 16));
            cs.setInt(1, key);//1
            cs.setInt(2, id);
            cs.setString(3, name);
            cs.setString(4, careof_name);
            cs.setString(5, address);
            cs.setString(6, phone_number);
            cs.setString(7, gst_number);
            cs.setString(8, state);//8
            cs.setInt(9, pincode);
            cs.setString(10, email);
            cs.setString(11, aadhaar);
            cs.setString(12, village);
            cs.setInt(13, type);//13
            cs.registerOutParameter(14, Types.INTEGER);
            cs.registerOutParameter(15, Types.VARCHAR);//15
            cs.registerOutParameter(16, Types.VARCHAR);
            cs.executeUpdate();
            id = cs.getInt(14);
            cs.close();
            con.close();
        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return id;
    }
    
    /**
     * Fills the girivi form from the soft_girivi_customer_data procedure for an exact phone
     * number. Returns 1 when at least one row came back and 0 otherwise.
     */
    public static int getGiriviCustomerDataByPhoneno(String phone_no,
            TextField tb_name, TextField tb_area, TextField tb_address,
            TextField tb_care_off, TextField tb_aadhaar) {
        int found = 0;
        try {
            con = JewelTalkUtils.getDbConnection();
            if (con != null) {
                // Reads through a one-argument stored procedure instead of inline SQL; the phone
                // is passed as is, with no wildcard added.
                cs = con.prepareCall(callStoredProcedures("soft_girivi_customer_data", 1));
                cs.setString(1, phone_no);
                rs = cs.executeQuery();
                if (!rs.next()) {
                    found = 0;
                    if (tb_name.getText().length() == 0) {
                        tb_name.clear();
                    }
                    if (tb_address.getText().length() == 0) {
                        tb_address.clear();
                    }
                    if (tb_area.getText().length() == 0) {
                        tb_area.clear();
                    }
                    if (tb_care_off.getText().length() == 0) {
                        tb_care_off.clear();
                    }
                    if (tb_aadhaar.getText().length() == 0) {
                        tb_aadhaar.clear();
                    }
                } else {
                    do {
                        // This five-argument Customer constructor takes the girivi columns; the
                        // village column is read back through getArea and fills tb_area.
                        Customer ct = new Customer(rs.getString("customer_name"),
                                rs.getString("address"),
                                rs.getString("village"),
                                rs.getString("care_of"),
                                rs.getString("aadhaar"));
                        // Only a flag is recorded because no id column is read from these rows; as
                        // elsewhere, the last row's values stay in the fields.
                        found = 1;
                        tb_name.setText(ct.getName());
                        tb_address.setText(ct.getAddress());
                        tb_area.setText(ct.getArea());
                        tb_care_off.setText(ct.getCareof_name());
                        tb_aadhaar.setText(ct.getAadhaar());
                    } while (rs.next());
                }

            }
            JewelTalkUtils.closeQuietly(rs, con);

        } catch (SQLException ex) {
            findErrorThenShowException(ex);
        }
        return found;
    }
}
