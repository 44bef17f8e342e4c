/*
 * Inserts Student records through a stored procedure, binding four scalar fields and the Address
 * serialised as a JSON string. Each insertStudent call opens a connection, prepares the call,
 * executes it and closes both, using static fields shared by all calls. main inserts five fixed
 * sample students one by one.
 */
package suport;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.logics.JewelTalkUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudentDao {

    private static ResultSet rs;
    private static CallableStatement cs;
    private static Connection con;
    private static Connection connection;
    /**
     * One mapper is shared by all calls. Constructing a StudentDao replaces it for every later
     * insert.
     */
    private static ObjectMapper objectMapper = new ObjectMapper();

    public StudentDao(Connection connection) {
        StudentDao.connection = connection;
        objectMapper = new ObjectMapper();
    }

    private static void insertSampleData() {
        List<Student> students = new ArrayList<>();

        // Assuming there are 5 students
        students.add(new Student(10, "Roll001", "John Doe", "Jane Doe", new Address(1, "Area1", "12345")));
        students.add(new Student(20, "Roll002", "Bob Smith", "Alice Smith", new Address(2, "Area2", "67890")));
        students.add(new Student(30, "Roll003", "Mike Johnson", "Emily Johnson", new Address(3, "Area3", "10111")));
        students.add(new Student(40, "Roll004", "Chris Davis", "Emma Davis", new Address(4, "Area4", "12121")));
        students.add(new Student(50, "Roll005", "Sarah White", "Michael White", new Address(5, "Area5", "15151")));

        // Each student is inserted on its own connection. A failing insert prints its stack trace,
        // and the loop continues with the next student.
        for (Student student : students) {
            insertStudent(student);
        }
    }

    public static void insertStudent(Student student) {
        try {
            con = JewelTalkUtils.getDbConnection();
            cs = con.prepareCall(JewelTalkUtils.callStoredProcedures("InsertStudent", 5));
            // Parameters are bound by position 1 to 5, so this order must match the procedure's
            // parameter list.
            cs.setInt(1, student.getId());
            cs.setString(2, student.getRoll_number());
            cs.setString(3, student.getFather_name());
            cs.setString(4, student.getMother_name());

            // Convert Address object to JSON
            String addressJson = objectMapper.writeValueAsString(student.getAddress());

            // Set JSON as a parameter in the stored procedure
            cs.setString(5, addressJson);

            cs.executeUpdate();
        } catch (SQLException | JsonProcessingException ex) {
            // Errors are printed, not rethrown, so callers cannot tell whether the row was
            // inserted.
            ex.printStackTrace();
        } finally {
            // Runs on both success and failure, releasing the statement and connection held in the
            // static fields.
            JewelTalkUtils.closeQuietly(cs, con);
        }
    }

    public static void main(String[] args) {
        // Insert sample data when the application starts
        insertSampleData();
    }
}
