/*
 * Writes report logs in the old server's text format under reports\. These are semicolon-separated
 * lines with dates in the JVM's default date-time format. DBHelper.importRepsToDB runs once in
 * @BeforeClass. Every test then only reads the imported MySQL rows, so the tests share that data
 * and must not change it. Each test pins one rule of the import: how actions are coded, how a line
 * without a date is filled, and how GPRS line shapes are stored.
 */
package channelserver;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportImportTest {

    /**
     * Three instants exactly 60000 ms apart, so imported rows can be told apart by their date.
     */
    private static final long D1 = 1500000000000L, D2 = 1500000060000L, D3 = 1500000120000L;

    /**
     * The same default-locale format the importer has to parse back into milliseconds.
     */
    private static String date(long ms) {
        return DateFormat.getDateTimeInstance().format(new Date(ms));
    }

    /** A log as the old server wrote it: listed in the folder, read from the folder's name + \ + its name. */
    private static void log(String folder, String name, String... lines) throws Exception {
        new File(folder).mkdir();
        new File(folder, name).createNewFile();
        // createNewFile makes the name appear in the folder listing, while the text goes to the
        // folder + backslash + name path that the importer opens. Where backslash is not a
        // separator, these are two different files. Every line, the last included, ends in a
        // newline, and no lines give an empty file.
        FileUtils.writeStringToFile(new File(folder + "\\" + name), lines.length == 0 ? "" : String.join("\n", lines) + "\n", "UTF-8");
    }

    @BeforeClass
    public static void importReports() throws Exception {
        freshStart();
        DBHelper.connectMySqlDb(HOST, PORT, USER, PASSWORD);
        // The second and fourth lines name the action as a word rather than a number. The third
        // line has no date and no device.
        log("reports\\devices_in_system\\", "2017-07-14.log",
                date(D1) + ";0;111;added;1;IP;10.0.0.1;5000;+7900;;;",
                date(D2) + ";Edit;222;edited;0;COM;COM16;COM17;;;;",
                ";;;edited again;0;COM;COM16;COM17;;;;",
                date(D3) + ";Delete;333;removed;0;IP;1.2.3.4;80;;;;");
        // Each pair holds a log folder and the text written into the line. The upd logs belong to
        // the firm table and the settings logs to set.
        String[][] typic = {{"calls", "calls"}, {"sms", "sms"}, {"upd", "firm"}, {"settings", "set"}};
        for (String[] t : typic) {
            log("reports\\remotecontrol\\" + t[0] + "\\", "2017-07-14.log", date(D1) + ";444;" + t[1] + ";1");
        }
        new File("reports\\gprs\\").mkdir();
        new File("reports\\gprs\\", "2017-07").mkdir();
        // The month folder holds one log per device, named by its imei (555). It has three line
        // shapes: a full connect line, a date with traffic only, and a connect line without the
        // disconnect part.
        log("reports\\gprs\\\\2017-07", "555.log",
                "21;0;" + date(D1) + ";1;" + date(D2) + ";1024",
                date(D3) + ";2048",
                "17;12.5;" + date(D2) + ";0");
        // empty logs beside them
        log("reports\\devices_in_system\\", "2017-07-15.log");
        log("reports\\remotecontrol\\calls\\", "2017-07-15.log");
        log("reports\\gprs\\\\2017-07", "556.log");
        // Runs after all logs, empty ones included, exist, so one import covers every test.
        DBHelper.importRepsToDB();
    }

    @Test
    public void eachReportArrivesInItsTable() throws Exception {
        // Four rows means every devices_in_system line was imported, the dateless one included,
        // and the empty log added nothing.
        assertEquals("4", query("SELECT COUNT(*) FROM devactions"));
        assertEquals(D1 + " 0 111 1 1 10.0.0.1 5000 +7900", query("SELECT CONCAT_WS(' ', date, action, imei, tc65, type, ip, port, phone1) FROM devactions WHERE imei = '111'"));
        for (String table : new String[] {"calls", "sms", "firm", "`set`"}) {
            assertEquals(table, D1 + " 444 1", query("SELECT CONCAT_WS(' ', date, imei, result) FROM " + table));
        }
        assertEquals("3", query("SELECT COUNT(*) FROM gprs WHERE imei = '555'"));
    }

    @Test
    public void anActionWrittenAsAWordIsStoredAsItsNumber() throws Exception {
        // Delete is stored as 1. In the next check, Edit is stored as 2, and the COM16 and COM17
        // fields become ip 16 and port 17.
        assertEquals("1", query("SELECT action FROM devactions WHERE imei = '333'"));
        assertEquals(D2 + " 2 16 17", query("SELECT CONCAT_WS(' ', date, action, ip, port) FROM devactions WHERE description = 'edited'"));
    }

    @Test
    public void aSecondEditWithoutDateTakesTheFirstOnesDateAndDevice() throws Exception {
        // The dateless line takes D2 and imei 222 from the Edit line just before it.
        assertEquals(D2 + " 2 222", query("SELECT CONCAT_WS(' ', date, action, imei) FROM devactions WHERE description = 'edited again'"));
    }

    @Test
    public void theSimIsReadFromItsOwnField() throws Exception {
        // The connect line with 1 in its fourth field must store sim 0. The line with 0 there must
        // store sim 1 and balance 12.5.
        assertEquals("21 0 0 1024", query("SELECT CONCAT_WS(' ', `signal`, balance, sim, traffic) FROM gprs WHERE conndate = " + D1));
        assertEquals("17 12.5 1", query("SELECT CONCAT_WS(' ', `signal`, balance, sim) FROM gprs WHERE conndate = " + D2));
    }

    @Test
    public void aDisconnectLineIsStoredWithoutSignal() throws Exception {
        // IS NULL yields 1. A date-and-traffic line must leave conndate and signal empty, putting
        // its date in disdate.
        assertEquals("1 1 " + D3 + " 2048", query("SELECT CONCAT_WS(' ', conndate IS NULL, `signal` IS NULL, disdate, traffic) FROM gprs WHERE traffic = 2048"));
    }
}
