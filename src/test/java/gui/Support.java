package gui;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import utils.ParseFiles;

/**
 * What the tests share: the run folder (the working folder that stubs/run prepares), the test
 * database (DB_HOST, DB_PORT, DB_USER, DB_PASSWORD, by default localhost:3306 tester/tester),
 * the start and the windows.
 */
public class Support {

    public static final String HOST = env("DB_HOST", "localhost");
    public static final String PORT = env("DB_PORT", "3306");
    public static final String USER = env("DB_USER", "tester");
    public static final String PASSWORD = env("DB_PASSWORD", "tester");

    private static String env(String name, String value) {
        return System.getenv(name) == null ? value : System.getenv(name);
    }

    /** Removes what earlier runs wrote into the run folder, leaving its links, and the database. */
    public static void freshStart() throws Exception {
        for (File f : new File(".").listFiles()) {
            if (!Files.isSymbolicLink(f.toPath())) {
                FileUtils.forceDelete(f);
            }
        }
        sql("DROP DATABASE IF EXISTS irzserver", "");
    }

    /** The database settings and the accepted licence, so that the start goes on to connect. */
    public static void installed() {
        ParseFiles.rememberDbParams(HOST, PORT, USER, PASSWORD);
        ParseFiles.licenseAsked();
    }

    public static void startInBackground() {
        Thread start = new Thread() {
            public void run() {
                try {
                    Tray.main(new String[0]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        start.setDaemon(true);
        start.start();
    }

    /** Runs the start until it has connected, as it does with settings in place. */
    public static void start() throws Exception {
        Tray.main(new String[0]);
    }

    /** The first column of the first row, or null. */
    public static String sql(String query, String database) throws Exception {
        try (Connection cn = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + database
                + "?user=" + USER + "&password=" + PASSWORD); Statement stat = cn.createStatement()) {
            if (!stat.execute(query)) {
                return null;
            }
            ResultSet rs = stat.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static String query(String query) throws Exception {
        return sql(query, "irzserver");
    }

    public static String read(String file) throws Exception {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }

    public static <T> T onEdt(final Callable<T> task) throws Exception {
        final List<T> result = new ArrayList<>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.add(task.call());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        return result.get(0);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** The components of that type inside root, in the order they were added. */
    public static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    public static void click(final Container root, final String text) throws Exception {
        onEdt(new Callable<Object>() {
            public Object call() {
                for (AbstractButton button : all(root, AbstractButton.class)) {
                    if (text.equals(button.getText())) {
                        button.doClick();
                        return button;
                    }
                }
                throw new AssertionError("no button " + text);
            }
        });
    }

    /** Chooses the tray menu item with that label, on the event thread as the tray does. */
    public static void menu(String label) {
        for (int i = 0; i < Tray.popup.getItemCount(); i++) {
            final MenuItem item = Tray.popup.getItem(i);
            if (label.equals(item.getLabel())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        for (ActionListener l : item.getActionListeners()) {
                            l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
                        }
                    }
                });
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Waits for a shown error notice, hides it and returns its title and text. */
    public static String error() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownError() != null;
            }
        });
        return onEdt(new Callable<String>() {
            public String call() {
                Window err = shownError();
                err.setVisible(false);
                return ((Frame) err).getTitle() + ": " + all(err, JLabel.class).get(0).getText();
            }
        });
    }

    private static Window shownError() {
        for (Window w : Window.getWindows()) {
            if (w instanceof ErrorDialog && w.isVisible()) {
                return w;
            }
        }
        return null;
    }
}
