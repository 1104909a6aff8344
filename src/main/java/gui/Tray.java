/*
 * Starts the application and builds its system-tray front end. The constructor sets UI defaults
 * and creates the shared windows and dialogs, fills the tray popup menu and attaches the action
 * for each item. main then blocks while it prepares the database: it dumps an older SQLite store
 * once, waits for the connection settings, retries the MySQL connection every 15 seconds, loads
 * the dump, makes sure an admin user exists and starts a delayed report import. The static fields
 * are shared with the other windows: mess, err and conf hold the common dialogs, and authorized
 * holds a successful admin login.
 */
package gui;

import channelserver.DBHelper;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import utils.Com0Com;
import utils.ParseFiles;
import utils.ServiceControl;

public class Tray
{

    public static ConfigurationFrame confFrame;
    public LanguageFrame langFrame;
    public UsersFrame usersFrame;
    public ComDialog comDialog;
    public InputDialog passDialog;
    public static PopupMenu popup = new PopupMenu();
    public static TrayIcon trayIcon = null;
    public static ErrorDialog err;
    public static MessageDialog mess;
    public static ConfDialog conf;
    private static SystemTray st;
    public static Tray tray = null;
    /**
     * Becomes true after the first correct admin password and never resets in this class, so later
     * Users menu clicks skip the prompt.
     */
    public static boolean authorized = false;
    public static boolean serv64;
    /**
     * 0 means no change; any other value is written to the database in main after the connection
     * succeeds.
     */
    public static int newHistDaysVal = 0;
    /** Set once the start has connected to MySQL. */
    public static boolean connected = false;

    public static void main(String[] args) throws SQLException, ClassNotFoundException {

        // The tray UI is built before any database work, so the menus are available while the
        // loops below wait.
        tray = new Tray();

        if (ParseFiles.needImportWritables()) {
            try {
                ParseFiles.importWritables();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        serv64 = ParseFiles.isServ64();

        if (ParseFiles.needAskLicense()) {
            new LicenseDialog(null, true).showDialog();
        }

        // Migration runs only when the ChannelServer entry exists and the mysqlimp.ini marker does
        // not. The marker is created only after the dump loads, so a failed load is tried again on
        // the next start.
        boolean needExportToMysql = new File(ParseFiles.getAppDir() + "ChannelServer").exists() && !new File(ParseFiles.getAppDir() + "mysqlimp.ini").exists();

            boolean needImportFromFiles = false;

            if (needExportToMysql) {
                try {
                    // Its result decides whether reports are imported from files later on; the
                    // SQLite connection is closed in the finally block even when the dump fails.
                    needImportFromFiles = DBHelper.connectSQLite();
                    DBHelper.dumpSqlite();
                } catch (SQLException | IOException ex) {
                    ex.printStackTrace();
                } finally {
                    DBHelper.close();
                }
            }

            String dbParams[] = null;

            // Polls once a second and does not go on until settings exist.
            while (dbParams == null) {
                dbParams = ParseFiles.getDbParams();
                if (dbParams == null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // Lets the connection error show only once and not on every 15 second retry.
            boolean firstConnect = true;
            while (true) {
                try {
                    DBHelper.connectMySqlDb(dbParams[0], dbParams[1], dbParams[2], dbParams[3]);
                    connected = true;
                    break;
                } catch (IOException | SQLException e) {
                    if (firstConnect) {
                        new ErrorDialog().show(ConfigurationFrame.language[50], ConfigurationFrame.language[102]);
                        firstConnect = false;
                    }
                }

                try {
                    Thread.sleep(15000);
                } catch (InterruptedException ex) {
                }

                // The settings window may have saved other settings meanwhile.
                String[] saved = ParseFiles.getDbParams();
                if (saved != null) {
                    dbParams = saved;
                }
            }

            // The old data arrives before the admin account is added, since the dump holds the
            // old users, admin among them.
            if (needExportToMysql) {
                try {
                    DBHelper.loadDump();
                    new File(ParseFiles.getAppDir() + "mysqlimp.ini").createNewFile();
                } catch (IOException | SQLException ex) {
                    ex.printStackTrace();
                }
            }

            // A default admin with DBHelper.defaultPass is added only when the users table is
            // empty.
            if (DBHelper.isUsersEmpty()) {
                DBHelper.addUser("admin", DBHelper.defaultPass, 0);
            }


            if (newHistDaysVal != 0) {
                // When this call returns true, a notice is shown on the event dispatch thread
                // after the history days are updated.
                boolean sched = DBHelper.turnOnSchedulerIfOff();
                DBHelper.updHistDays(newHistDaysVal);
                if (sched) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            new ErrorDialog().show(ConfigurationFrame.language[51], ConfigurationFrame.language[22]);
                        }
                    });
                }
            }

            if (needImportFromFiles) {
                // The import runs on its own thread after a 10 second wait, so main can return
                // without waiting for it.
                new Thread() {

                    public void run() {
                        try {
                            sleep(10000);
                        } catch (InterruptedException e) {
                        }
                        DBHelper.importRepsToDB();
                    }
                }.start();
            }

    }

    public Tray() {

        // Set before any component is created, so tooltips and popup menus made later pick these
        // values up.
        UIManager.put("ToolTip.foreground", new Color(122, 121, 121));
        UIManager.put("ToolTip.background", new Color(242, 242, 242));
        UIManager.put("ToolTip.border", BorderFactory.createCompoundBorder(new RoundBorder(),BorderFactory.createEmptyBorder(1, 2, 1, 2)));

        UIManager.put("PopupMenu.background", new Color(241,241,241));
        UIManager.put("Separator.foreground", new Color(172,168,153));


        // Without tray support the constructor returns early, leaving confFrame, trayIcon, mess,
        // err and conf null.
        if (!SystemTray.isSupported()) {
            System.out.println("no tray supported");
            return;
        }
        confFrame = new ConfigurationFrame();
        langFrame = new LanguageFrame(confFrame);
        passDialog = new InputDialog(confFrame, true);
        usersFrame = new UsersFrame(ConfigurationFrame.language);

        comDialog = new ComDialog(confFrame,true,ConfigurationFrame.language);
        Image image = Toolkit.getDefaultToolkit().getImage("pic\\logo.png");

        trayIcon = new TrayIcon(image);

        st = SystemTray.getSystemTray();

        MenuItem configureItem = new MenuItem(ConfigurationFrame.language[2]);
        MenuItem languageItem = new MenuItem(ConfigurationFrame.language[0]);
        MenuItem exitItem = new MenuItem(ConfigurationFrame.language[1]);
        MenuItem usersItem = new MenuItem(ConfigurationFrame.language[57]);
        MenuItem comItem = new MenuItem(ConfigurationFrame.language[98]);
        final MenuItem startService = new MenuItem(ConfigurationFrame.language[90]);
        final MenuItem stopService = new MenuItem(ConfigurationFrame.language[89]);

        popup.add(configureItem);
        popup.addSeparator();
        popup.add(languageItem);
        popup.addSeparator();
        popup.add(usersItem);
        popup.addSeparator();
        popup.add(comItem);
        popup.addSeparator();
        popup.add(startService);
        popup.addSeparator();
        popup.add(stopService);
        popup.addSeparator();
        popup.add(exitItem);
        trayIcon.setPopupMenu(popup);

        trayIcon.addMouseListener(new MouseAdapter() {

            // Each single press refreshes the Start and Stop items from the service state. If that
            // state cannot be read, both items are enabled.
            public void mousePressed(MouseEvent e) {
                if (e.getClickCount() == 1) {
                    try {
                        if (ServiceControl.isRunning()) {
                            startService.setEnabled(false);
                            stopService.setEnabled(true);
                        } else {
                            startService.setEnabled(true);
                            stopService.setEnabled(false);
                        }
                    } catch (IOException ex) {
                        startService.setEnabled(true);
                        stopService.setEnabled(true);
                    }
                }
            }
        });

        if (LanguageFrame.selectedLang != null) {
            confFrame.setLanguage(LanguageFrame.selectedLang);
        }

        try {
            // If the icon cannot be added, the process exits.
            st.add(trayIcon);
        } catch (AWTException e) {
            e.printStackTrace();
            System.exit(0);
        }

        configureItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                visibleAtScreenCenter(confFrame);
            }
        });



        languageItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                visibleAtScreenCenter(langFrame);
            }
        });

        usersItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (processAuthorization()) {
                    usersFrame.setSize(usersFrame.getPreferredSize());
                    visibleAtScreenCenter(usersFrame);
                }
            }
        });

        exitItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });

        stopService.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The service is stopped only when the confirmation dialog returns true; conf is
                // created at the end of this constructor, before any menu action can run.
                boolean res = Tray.conf.showDialog(ConfigurationFrame.language[9], ConfigurationFrame.language[10]);

                if (res) {
                    try {
                        ServiceControl.stop();
                    } catch (IOException ex) {
                        new ErrorDialog().show(ConfigurationFrame.language[88], ConfigurationFrame.language[22]);
                    }
                }

            }
        });

        startService.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    ServiceControl.start();
                } catch (IOException ex) {
                    new ErrorDialog().show(ConfigurationFrame.language[87], ConfigurationFrame.language[22]);
                }

            }
        });

        comItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Reads the port pairs, marks those the database lists as busy, passes the
                    // free pair and the full list to the dialog, and then shows it; a failure at
                    // any step shows error entry 35 instead.
                    ArrayList<ComDialog.ComPair> coms = Com0Com.getComs();
                    coms = DBHelper.markBusyComs(coms);
                    comDialog.setFreeComs(Com0Com.getFreePair(coms));
                    comDialog.setComs(coms);
                    comDialog.setSize(comDialog.getPreferredSize());
                    visibleAtScreenCenter(comDialog);
                } catch (IOException | SQLException ex){
                    ex.printStackTrace();
                    new ErrorDialog().show(ConfigurationFrame.language[35], ConfigurationFrame.language[22]);
                }
            }
        });

        trayIcon.setToolTip(ConfigurationFrame.language[44] + " " + ParseFiles.getServerVersion());

        mess = new MessageDialog();
        err = new ErrorDialog();
        conf = new ConfDialog(confFrame, true);

        String comStart = ParseFiles.getComStart();
        // The setting is optional; an empty or non-numeric value is ignored and Com0Com keeps its
        // own start value.
        if (comStart != null && !comStart.isEmpty()) {
            try {
                Com0Com.setComStart(Integer.parseInt(comStart));
            } catch (NumberFormatException ex) {
            }
        }

    }

    /**
     * Centres a component from its preferred size; for example, a 600x400 window on a 1366x768
     * screen goes to (383, 184).
     */
    public static void visibleAtScreenCenter(Component jc) {
        Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
        jc.setBounds(s.width / 2 - jc.getPreferredSize().width / 2, s.height / 2 - jc.getPreferredSize().height / 2,
                jc.getPreferredSize().width, jc.getPreferredSize().height);
        jc.setVisible(true);
    }

    private boolean processAuthorization() {
        // The field is cleared on every call, so no password from an earlier prompt is left in it.
        InputDialog.superPassField.setText("");
        if (!authorized) {
            passDialog.setSize(passDialog.getPreferredSize());

            Dimension s = Toolkit.getDefaultToolkit().getScreenSize();
            passDialog.setBounds(s.width / 2 - passDialog.getPreferredSize().width / 2, s.height / 2 - passDialog.getPreferredSize().height / 2,
                                    passDialog.getPreferredSize().width, passDialog.getPreferredSize().height);


            // The password is read right after this call, so the dialog must block until it is
            // closed.
            passDialog.setVisible(true);

            String pass = new String(InputDialog.superPassField.getPassword());
            if (!DBHelper.checkUser("admin", pass)) {
                // "-1" in the field suppresses the error message, though access is still refused.
                if (!pass.equals("-1")) {
                    new ErrorDialog().show(ConfigurationFrame.language[59], ConfigurationFrame.language[22]);
                }
                return false;
            } else {
                authorized = true;
            }
        }
        return true;
    }

    /**
     * trayIcon must already exist, which needs a constructor that ran with tray support. true
     * shows message.png and false restores logo.png.
     */
    public static void setTrayIcon(boolean message_available) {
        if (message_available) {
            Image image = Toolkit.getDefaultToolkit().getImage("pic\\message.png");
            trayIcon.setImage(image);
        } else {
            Image image = Toolkit.getDefaultToolkit().getImage("pic\\logo.png");
            trayIcon.setImage(image);
        }
    }
}
