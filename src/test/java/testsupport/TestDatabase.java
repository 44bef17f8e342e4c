package testsupport;

import java.io.File;
import java.io.IOException;

/**
 * Makes a throwaway copy of the schema for the tests: drops and loads the databases jt_test and
 * jt_test_asho once per test run (through the README's load script, so the mariadb client must
 * reach the server as an administrator), and points the program's settings at them.
 */
public final class TestDatabase {

    public static final String NAME = "jt_test", ASHO = "jt_test_asho";
    private static boolean loaded;

    private TestDatabase() {
    }

    public static synchronized void load() {
        System.setProperty("db.name", NAME);
        System.setProperty("db.asho", ASHO);
        if (loaded) {
            return;
        }
        run("mariadb", "-e", "DROP DATABASE IF EXISTS `" + NAME + "`; DROP DATABASE IF EXISTS `" + ASHO + "`;");
        run("bash", "src/main/resources/sql/load.sh", NAME, ASHO);
        loaded = true;
    }

    private static void run(String... command) {
        try {
            Process p = new ProcessBuilder(command).directory(new File(".")).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IllegalStateException("failed: " + String.join(" ", command));
            }
        } catch (IOException | InterruptedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
