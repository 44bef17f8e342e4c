package suport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.logics.JewelTalkUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import testsupport.TestDatabase;

/** The stand-alone programs of suport/ that save or print. */
class SmallProgramsTest {

    static {
        TestDatabase.ready();
    }

    @Test
    void studentIsSavedWithItsAddressAsJson() throws Exception {
        StudentDao.insertStudent(new Student(9101, "Roll9101", "Ravi", "Lakshmi", new Address(7, "Area7", "600007")));
        try (Connection con = JewelTalkUtils.getDbConnection()) {
            PreparedStatement ps = con.prepareStatement("SELECT `roll_number`, JSON_VALUE(`address`, '$.pincode') FROM `tb_students` WHERE `id` = ?");
            ps.setInt(1, 9101);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("Roll9101", rs.getString(1));
            assertEquals("600007", rs.getString(2));
        }
    }

    @Test
    void receiptTextReachesThePrinterBetweenItsPrintModeCommands() throws Exception {
        File dir = new File("prints");
        Set<String> before = new HashSet<>(Arrays.asList(dir.exists() ? dir.list() : new String[0]));
        PosPrinter.printText("THANK YOU 9101");
        File[] jobs = dir.listFiles((d, name) -> !before.contains(name));
        assertEquals(1, jobs.length);
        byte[] data = Files.readAllBytes(jobs[0].toPath());
        String text = new String(data, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("\u001b!0THANK YOU 9101"));
        assertTrue(text.endsWith("\u001b!\u0000"));
    }
}
