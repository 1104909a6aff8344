/*
 * Checks that a start with settings and an accepted licence copies the rows of an old SQLite
 * database file named ChannelServer into the MySQL schema. freshStart first clears the run folder
 * and drops the schema, and installed writes the settings. The test then builds the old tables
 * through JDBC and puts one row in each. The file must be complete before start is called, because
 * start runs the import and connects. The MySQL tables are read back as single strings with
 * CONCAT_WS.
 */
package channelserver;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

public class MigrationTest {

    @Test
    public void theOldSQLiteDataArrivesInMySQLOnce() throws Exception {
        freshStart();
        installed();
        // The SQLite file is opened relative to the run folder, where start looks for it.
        // try-with-resources closes it before start runs, so the import reads finished tables.
        try (Connection old = DriverManager.getConnection("jdbc:sqlite:ChannelServer"); Statement stat = old.createStatement()) {
            stat.executeUpdate("CREATE TABLE devices (imei INTEGER, description TEXT, state INTEGER, ip TEXT, type INTEGER, port INTEGER,"
                    + " firmware INTEGER, sim BOOLEAN, phone1 TEXT, phone2 TEXT, timetable TEXT, otap TEXT, password TEXT, tc65 BOOLEAN,"
                    + " mode BOOLEAN, serveraddress TEXT, delivery BOOLEAN, revision INTEGER, interf TEXT, hardware TEXT)");
            // The doubled quote is how SQL writes one apostrophe inside a string. MySQL must
            // return it as "Ivanov's boiler".
            stat.executeUpdate("INSERT INTO devices VALUES (351234567890123, 'Ivanov''s boiler', 1, '16', 0, 17, 5, 1, '+79001234567', NULL,"
                    + " NULL, NULL, 'secret', 1, 0, 'srv', 0, 3, 'RS232', 'hw2')");
            stat.executeUpdate("CREATE TABLE devactions (date INTEGER, action INTEGER, imei INTEGER, description TEXT, tc65 BOOLEAN,"
                    + " type BOOLEAN, ip TEXT, port INTEGER, phone1 TEXT, phone2 TEXT, timetable TEXT, otap TEXT)");
            stat.executeUpdate("INSERT INTO devactions VALUES (1500000000000, 0, 351234567890123, 'added', 1, 1, '10.0.0.1', 5000, NULL, NULL, NULL, NULL)");
            stat.executeUpdate("CREATE TABLE gprs (conndate INTEGER, signal INTEGER, balance REAL, sim BOOLEAN, disdate INTEGER,"
                    + " traffic INTEGER, imei INTEGER, firmware INTEGER, revision INTEGER)");
            stat.executeUpdate("INSERT INTO gprs VALUES (1500000000000, 21, 12.5, 1, 1500000600000, 2048, 351234567890123, 5, 3)");
            // set is a reserved word, so SQLite needs it in double quotes here, while the MySQL
            // check below uses backticks.
            for (String table : new String[] {"calls", "firm", "\"set\"", "sms"}) {
                stat.executeUpdate("CREATE TABLE " + table + " (date INTEGER, imei INTEGER, description TEXT, result INTEGER)");
                stat.executeUpdate("INSERT INTO " + table + " VALUES (1500000000000, 351234567890123, 'done', 1)");
            }
        }
        start();

        // Only the columns the migration must carry over are compared. The boolean sim written as
        // 1 must read back as 1.
        assertEquals("351234567890123 Ivanov's boiler 16 17 1 secret RS232 hw2", query("SELECT CONCAT_WS(' ', imei, description, ip, port, sim, password, interf, hardware) FROM devices"));
        assertEquals("1500000000000 0 added 10.0.0.1", query("SELECT CONCAT_WS(' ', date, action, description, ip) FROM devactions"));
        // signal is a MySQL keyword and must be backticked. The balance 12.5 checks that REAL
        // values survive as decimals.
        assertEquals("21 12.5 1 2048", query("SELECT CONCAT_WS(' ', `signal`, balance, sim, traffic) FROM gprs"));
        for (String table : new String[] {"calls", "firm", "`set`", "sms"}) {
            assertEquals(table, "1500000000000 351234567890123 done 1", query("SELECT CONCAT_WS(' ', date, imei, description, result) FROM " + table));
        }
        // the old admin came over, and no second one was added
        assertEquals("1", query("SELECT COUNT(*) FROM users"));
        // The default admin password must still work after the migration.
        assertTrue(DBHelper.checkUser("admin", "5492"));
        // The import must leave mysqlimp.ini in the run folder.
        assertTrue(new File("mysqlimp.ini").exists());
    }
}
