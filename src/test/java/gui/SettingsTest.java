/*
 * Exercises the settings window. Its text fields are, in order: MySQL host, port, user, password,
 * days of history, two address/port pairs, and the first COM number at index 9. The first test
 * starts with no settings and the event scheduler off. It saves a wrong password and sees the
 * connection error, then saves correct values. Next it waits for the start's retry to connect,
 * turn the scheduler on and set the event's days. The second test checks that invalid fields get
 * an InvalidBorder and that no settings file is written.
 */
package gui;

import static gui.Support.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;

import org.junit.Test;

import utils.Com0Com;
import utils.ParseFiles;

public class SettingsTest {

    /** Types the values into the settings window's fields, from the MySQL host down. */
    private static void fill(final ConfigurationFrame frame, final String... values) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                List<JTextField> fields = all(frame, JTextField.class);
                for (int i = 0; i < values.length; i++) {
                    // Only the first values.length fields are set, and the rest keep their text.
                    fields.get(i).setText(values[i]);
                }
                return null;
            }
        });
    }

    /** Opens the window and waits until it shows the saved values, the first COM number last. */
    private static void open(final ConfigurationFrame frame) throws Exception {
        // The first COM field is cleared, so its becoming non-empty proves the window has loaded
        // the saved values.
        final JTextField comStart = all(frame, JTextField.class).get(9);
        onEdt(new Callable<Object>() {
            public Object call() {
                comStart.setText("");
                return null;
            }
        });
        menu("Settings");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The text is read on the event thread inside each poll.
                return onEdt(new Callable<Boolean>() {
                    public Boolean call() {
                        return !comStart.getText().isEmpty();
                    }
                });
            }
        });
    }

    private static String event() throws Exception {
        // An empty database name connects without a default schema. The result is null while the
        // event does not exist.
        return sql("SELECT EVENT_DEFINITION FROM information_schema.EVENTS WHERE EVENT_NAME = 'clear_commands_event'", "");
    }

    @Test
    public void theStartWaitsForTheSettingsAndConnectsWithThem() throws Exception {
        freshStart();
        // The licence is accepted but no db.ini exists, so the start waits for settings.
        ParseFiles.licenseAsked();
        // The scheduler is off, so the test can see the start turn it on and report it.
        sql("SET GLOBAL event_scheduler = OFF", "");
        startInBackground();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Tray.conf set means the start has reached the settings stage.
                return Tray.conf != null;
            }
        });
        final ConfigurationFrame frame = Tray.confFrame;
        open(frame);
        fill(frame, HOST, PORT, USER, "wrong", "30", "", "", "", "", "40");
        click(frame, "OK");
        // The settings are saved before the connection is tried, so the wrong password is written
        // too.
        assertEquals(HOST + "\n" + PORT + "\n" + USER + "\nwrong\n", read("config\\db.ini"));
        assertEquals("Database: <html><div align=\"center\">No connection to the MySQL server. Check the database settings.</div></html>", error());

        open(frame);
        // The reopened window shows the saved wrong password.
        assertEquals("wrong", all(frame, JTextField.class).get(3).getText());
        fill(frame, HOST, PORT, USER, PASSWORD);
        click(frame, "OK");
        // the start retries every 15 s, and applies the days once it has connected
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // 30 is the number of days from the first fill, applied only after the connection
                // succeeds.
                return "call clear_commands(30)".equals(event());
            }
        });
        assertEquals("Error: <html><div align=\"center\">The database's event scheduler was off and has been turned on.</div></html>", error());

        open(frame);
        fill(frame, HOST, PORT, USER, PASSWORD, "31", "10.0.0.1", "5000", "10.0.0.1", "5001", "40");
        click(frame, "OK");
        assertEquals("call clear_commands(31)", event());
        assertEquals("ON", sql("SELECT @@GLOBAL.event_scheduler", ""));
        assertEquals("10.0.0.1\n10.0.0.1\n5000\n5001\n40\n", read("config\\ipport.ini"));
        // The saved first COM number 40 makes the first free pair 40 and 41 when no pairs exist.
        assertArrayEquals(new int[] {40, 41}, Com0Com.getFreePair(new ArrayList<gui.ComDialog.ComPair>()));
    }

    @Test
    public void aFailingFieldIsMarkedAndNothingIsWritten() throws Exception {
        freshStart();
        final ConfigurationFrame frame = onEdt(new Callable<ConfigurationFrame>() {
            public ConfigurationFrame call() {
                return new ConfigurationFrame();
            }
        });
        // Port 70000, an empty user, 0 days and COM 300 are invalid. The second address/port pair
        // repeats the first.
        fill(frame, HOST, "70000", "", PASSWORD, "0", "10.0.0.1", "5000", "10.0.0.1", "5000", "300");
        click(frame, "OK");

        // Fields 7 and 8 are marked, while 5 and 6, which they repeat, are not.
        boolean[] marked = {false, true, true, false, true, false, false, true, true, true};
        List<JTextField> fields = all(frame, JTextField.class);
        for (int i = 0; i < marked.length; i++) {
            // The outside part of each field's CompoundBorder shows whether the field failed.
            assertEquals("field " + i, marked[i], ((CompoundBorder) fields.get(i).getBorder()).getOutsideBorder() instanceof InvalidBorder);
        }
        assertFalse(new File("config\\db.ini").exists());
        assertFalse(new File("config\\ipport.ini").exists());

        // Once the second port differs and every value is in range, the settings are saved.
        fill(frame, HOST, PORT, USER, PASSWORD, "7", "10.0.0.1", "5000", "10.0.0.1", "5001", "16");
        click(frame, "OK");
        assertTrue(new File("config\\db.ini").exists());
    }
}
