/*
 * The settings window: the MySQL server, the history days, the rules of ipport.ini (two
 * address and port pairs and the first virtual COM number) and whether the sockets open on start.
 * Each field shows the saved value when the window opens; OK saves only when every field passes
 * its check, and otherwise marks each failing field. The class also holds what every window reads
 * while it is built: the interface strings of the chosen language, the languages offered with
 * their pictures, the buttons' gradient and the windows' icon.
 */
package gui;

import channelserver.DBHelper;

import com.fazecast.jSerialComm.SerialPort;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import utils.Com0Com;
import utils.ParseFiles;
import utils.Validation;

public class ConfigurationFrame extends JFrame
{

    public static String[] langs = {"English", "Russian"};
    public static ImageIcon[] langpics = {new ImageIcon("pic\\English.png"), new ImageIcon("pic\\Russian.png")};
    public static Color lButStartCol = new Color(252, 252, 252);
    public static Color lButEndCol = new Color(207, 207, 207);
    public static Image logo = Toolkit.getDefaultToolkit().getImage("pic\\logo.png");
    /**
     * The strings of the language named in lang\selected.ini, else of langs[0]; the line's number
     * in lang\<name>.ini is the string's index.
     */
    public static String[] language = readLanguage(selectedLanguage());

    /**
     * The names of the machine's serial ports, which Com0Com.getFreePair leaves to them.
     */
    public ArrayList<String> coms = new ArrayList<>();

    /**
     * The indices in language of the labels, in the order of labels: the section and field
     * labels from the top of the window down.
     */
    private static final int[] labelIndices = {23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34};
    private JLabel[] labels = new JLabel[labelIndices.length];
    private JTextField hostField = new JTextField();
    private JTextField portField = new JTextField();
    private JTextField userField = new JTextField();
    private JPasswordField passField = new JPasswordField();
    private JTextField histDaysField = new JTextField();
    private JTextField ip1Field = new JTextField();
    private JTextField port1Field = new JTextField();
    private JTextField ip2Field = new JTextField();
    private JTextField port2Field = new JTextField();
    private JTextField comStartField = new JTextField();
    private JCheckBox socketsBox = new JCheckBox();
    private JButton okButton;
    private JButton cancelButton;

    public ConfigurationFrame()
    {
        for (SerialPort port : SerialPort.getCommPorts()) {
            coms.add(port.getSystemPortName());
        }
        initComponents();
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }

    private static String selectedLanguage()
    {
        try ( BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ParseFiles.getAppDir() + "lang\\selected.ini"), "UTF-8"))) {
            String name = br.readLine();
            if ( name != null && !name.trim().isEmpty() ) {
                LanguageFrame.selectedLang = name.trim();
                return LanguageFrame.selectedLang;
            }
        } catch ( IOException ex ) {
        }
        return langs[0];
    }

    private static String[] readLanguage(String name)
    {
        ArrayList<String> lines = new ArrayList<>();
        try ( BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream("lang\\" + name + ".ini"), "UTF-8"))) {
            String line;
            while ( (line = br.readLine()) != null ) {
                lines.add(line);
            }
        } catch ( IOException ex ) {
            ex.printStackTrace();
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * Loads the strings of the named language and relabels what is built with them: this window,
     * the tray menu and tooltip, the admin password dialog, the notices' OK button and the licence
     * dialog with its text.
     */
    public void setLanguage(String name)
    {
        language = readLanguage(name);
        applyLanguage();

        // The tray menu holds, between separators, the items that Tray builds from these indices.
        int[] items = {2, 0, 57, 98, 90, 89, 1};
        for ( int i = 0; i < items.length && 2 * i < Tray.popup.getItemCount(); i++ ) {
            Tray.popup.getItem(2 * i).setLabel(language[items[i]]);
        }
        if ( Tray.trayIcon != null ) {
            Tray.trayIcon.setToolTip(language[44] + " " + ParseFiles.getServerVersion());
        }
        if ( Tray.tray != null && Tray.tray.passDialog != null ) {
            Tray.tray.passDialog.setLanguage(language);
        }
        if ( MessageDialog.messOk != null ) {
            MessageDialog.messOk.setText(language[5]);
        }
        if ( LicenseDialog.licenseBox != null ) {
            LicenseDialog.licenseBox.setText(language[52]);
            LicenseDialog.licenseOk.setText(language[53]);
            LicenseDialog.licenseCancel.setText(language[6]);
            LicenseDialog.licensePane.setText(LicenseDialog.getLicenseText());
        }
    }

    private void applyLanguage()
    {
        setTitle(language[2]);
        for ( int i = 0; i < labels.length; i++ ) {
            labels[i].setText(language[labelIndices[i]]);
        }
        socketsBox.setText(language[36]);
        okButton.setText(language[5]);
        cancelButton.setText(language[6]);
    }

    private void initComponents()
    {
        JPanel jPanel1 = new JPanel();
        okButton = new GradientButton(language[5], null, lButStartCol, lButEndCol);
        cancelButton = new GradientButton(language[6], null, lButStartCol, lButEndCol);

        setIconImage(logo);
        setPreferredSize(new java.awt.Dimension(430, 480));
        setResizable(false);
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                showSaved();
            }
        });

        jPanel1.setBackground(new Color(242, 245, 236));
        jPanel1.setLayout(new AbsoluteLayout());

        // Section labels stand at the left edge, field labels are indented beside their fields.
        JTextField[] fields = {null, hostField, portField, userField, passField, histDaysField, null, ip1Field, port1Field, ip2Field, port2Field, comStartField};
        int y = 15;
        for ( int i = 0; i < labels.length; i++ ) {
            labels[i] = new JLabel();
            labels[i].setFont(new java.awt.Font("Arial", fields[i] == null ? 1 : 0, 13)); // NOI18N
            labels[i].setForeground(new Color(88, 99, 105));
            jPanel1.add(labels[i], new AbsoluteConstraints(fields[i] == null ? 15 : 30, y, fields[i] == null ? 395 : 210, 20));
            if ( fields[i] != null ) {
                fields[i].setUI(fields[i] == passField ? new RoundPassFieldUI() : new RoundFieldUI());
                fields[i].setBorder(fieldBorder(new RoundBorder()));
                jPanel1.add(fields[i], new AbsoluteConstraints(245, y, 165, 21));
            }
            y += fields[i] == histDaysField ? 42 : 28;
        }
        histDaysField.setText("" + DBHelper.defHistDays);

        socketsBox.setFont(new java.awt.Font("Arial", 0, 13)); // NOI18N
        socketsBox.setForeground(new Color(88, 99, 105));
        socketsBox.setOpaque(false);
        socketsBox.setIcon(LicenseDialog.unchecked);
        socketsBox.setSelectedIcon(LicenseDialog.checked);
        jPanel1.add(socketsBox, new AbsoluteConstraints(26, y + 5, -1, -1));

        for ( JButton button : new JButton[] {okButton, cancelButton} ) {
            button.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            button.setForeground(new Color(88, 99, 105));
            button.setPreferredSize(new java.awt.Dimension(100, 21));
            button.setBorder(fieldBorder(new RoundBorder()));
        }
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed();
            }
        });
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setVisible(false);
            }
        });
        jPanel1.add(okButton, new AbsoluteConstraints(95, y + 50, -1, -1));
        jPanel1.add(cancelButton, new AbsoluteConstraints(235, y + 50, -1, -1));

        getContentPane().add(jPanel1);
        applyLanguage();
        pack();
    }

    static Border fieldBorder(Border outline)
    {
        return BorderFactory.createCompoundBorder(outline, BorderFactory.createEmptyBorder(1, 5, 1, 5));
    }

    /**
     * Gives the field the border of its check's result and returns that result.
     */
    static boolean mark(JComponent field, boolean valid)
    {
        field.setBorder(fieldBorder(valid ? new RoundBorder() : new InvalidBorder()));
        return valid;
    }

    private void showSaved()
    {
        String[] db = ParseFiles.getDbParams();
        JTextField[] dbFields = {hostField, portField, userField, passField};
        for ( int i = 0; i < dbFields.length; i++ ) {
            dbFields[i].setText(db == null ? "" : db[i]);
        }
        String[] rules = ParseFiles.getRules();
        JTextField[] ruleFields = {ip1Field, ip2Field, port1Field, port2Field};
        for ( int i = 0; i < ruleFields.length; i++ ) {
            ruleFields[i].setText(rules == null ? "" : rules[i]);
        }
        comStartField.setText(rules == null || rules[4] == null ? "" + Com0Com.getComStart() : rules[4]);
        socketsBox.setSelected(ParseFiles.openSocketsOnStart());
    }

    private void okButtonActionPerformed()
    {
        String host = hostField.getText().trim();
        String port = portField.getText().trim();
        String user = userField.getText().trim();
        String pass = new String(passField.getPassword()).trim();
        String days = histDaysField.getText().trim();
        String ip1 = ip1Field.getText().trim();
        String port1 = port1Field.getText().trim();
        String ip2 = ip2Field.getText().trim();
        String port2 = port2Field.getText().trim();
        String comStart = comStartField.getText().trim();

        // Every check runs, so that each failing field is marked at once.
        boolean valid = mark(hostField, Validation.isIP(host));
        valid &= mark(portField, Validation.isPort(port));
        valid &= mark(userField, Validation.isMySQLAuth(user));
        valid &= mark(passField, Validation.isMySQLAuth(pass));
        valid &= mark(histDaysField, Validation.isHistDays(days));
        boolean rules = mark(ip1Field, Validation.isOptionalIP(ip1));
        rules &= mark(port1Field, Validation.isOptionalPort(port1));
        rules &= mark(ip2Field, Validation.isOptionalIP(ip2));
        rules &= mark(port2Field, Validation.isOptionalPort(port2));
        // The ports are numbers only once their own checks pass.
        if ( rules && Validation.crossEachOther(ip1, port1, ip2, port2) ) {
            rules = mark(ip2Field, false) & mark(port2Field, false);
        }
        valid &= rules;
        valid &= mark(comStartField, Validation.isComStart(comStart));
        if ( !valid ) {
            return;
        }

        ParseFiles.rememberDbParams(host, port, user, pass);
        ParseFiles.rememberRulesSettings(ip1, ip2, port1, port2, comStart);
        ParseFiles.rememberSocketsOnStart(socketsBox.isSelected());
        Com0Com.setComStart(Integer.parseInt(comStart));

        // Before the start has connected, Tray.main applies the days once it does.
        if ( Tray.connected ) {
            try {
                boolean sched = DBHelper.turnOnSchedulerIfOff();
                DBHelper.updHistDays(Integer.parseInt(days));
                if ( sched ) {
                    new ErrorDialog().show(language[51], language[22]);
                }
            } catch ( SQLException ex ) {
                ex.printStackTrace();
            }
        } else {
            Tray.newHistDaysVal = Integer.parseInt(days);
        }
        setVisible(false);
    }

}
