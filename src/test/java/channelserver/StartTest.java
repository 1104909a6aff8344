/*
 * Checks what a start does to a MySQL server without the irzserver schema. It must create eight
 * tables, two devtype columns, the clear_commands_event event and the default admin, and a second
 * connect must leave these unchanged. It also checks that clear_commands deletes history rows
 * older than the given number of days.
 */
package channelserver;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void theStartCreatesTheDatabaseAndTheAdmin() throws Exception {
        freshStart();
        installed();
        start();
        assertEquals("8", query("SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA = 'irzserver'"));
        assertEquals("2", query("SELECT COUNT(*) FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = 'irzserver' AND COLUMN_NAME = 'devtype'"));
        // With no days configured, the event keeps seven days of history.
        assertEquals("CALL irzserver.clear_commands(7)", query("SELECT EVENT_DEFINITION FROM information_schema.EVENTS WHERE EVENT_NAME = 'clear_commands_event'"));
        assertTrue(DBHelper.checkUser("admin", "5492"));

        // a second start runs the schema again and changes nothing
        DBHelper.connectMySqlDb(HOST, PORT, USER, PASSWORD);
        // The second schema run must not add another admin.
        assertEquals("1", query("SELECT COUNT(*) FROM users"));
        assertTrue(DBHelper.checkUser("admin", "5492"));
    }

    @Test
    public void theHistoryKeepsTheLastDays() throws Exception {
        freshStart();
        // No installed here: connectMySqlDb alone builds the schema the history tables need.
        DBHelper.connectMySqlDb(HOST, PORT, USER, PASSWORD);
        long day = 86400000L;
        long now = System.currentTimeMillis();
        for (String table : new String[] {"devactions", "calls", "firm", "`set`", "sms"}) {
            // One row three days old and one row one day old, so keeping two days must remove only
            // imei '1'.
            query("INSERT INTO " + table + " (date, imei) VALUES (" + (now - 3 * day) + ", '1'), (" + (now - day) + ", '2')");
        }
        // The second gprs row is dated only by disdate, so the cleanup must also judge a row by
        // its disconnect date.
        query("INSERT INTO gprs (conndate, disdate, imei) VALUES (" + (now - 3 * day) + ", NULL, '1'), (NULL, " + (now - 3 * day) + ", '1'), (" + (now - day) + ", NULL, '2')");
        query("CALL clear_commands(2)");
        for (String table : new String[] {"devactions", "calls", "firm", "`set`", "sms", "gprs"}) {
            // GROUP_CONCAT returns "2" only when imei '2' is the single row left.
            assertEquals(table, "2", query("SELECT GROUP_CONCAT(imei) FROM " + table));
        }
    }
}
