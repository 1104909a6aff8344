/*
 * The users of the database: a list of the user names, read again each time the window is shown
 * and after each change, and the name, password and access of a user. Selecting a user shows its
 * name, its access and, in the password field, the hash that DBHelper.getUsers returns, which
 * DBHelper.editUser keeps as it is. Add checks the name and password first and marks the failing
 * field; Save and Delete act on the selected user.
 */
package gui;

import channelserver.DBHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import utils.Validation;

/**
 * The labels and access names are taken once from the language array passed in; the window is
 * hidden, not disposed, on close.
 */
public class UsersFrame extends JFrame
{

    private String[] language;
    /** {name, password hash, access} of each user in the list, as DBHelper.getUsers gives them. */
    private ArrayList<String[]> users = new ArrayList<>();
    private DefaultListModel<String> userNames = new DefaultListModel<>();
    private JList<String> userList = new JList<>(userNames);
    private JTextField nameField = new JTextField();
    private JPasswordField passField = new JPasswordField();
    private JComboBox<String> accessBox = new JComboBox<>();
    /** What the password field held after the selected user's hash was put in it. */
    private String shownPass = "";

    public UsersFrame(String[] language)
    {
        this.language = language;
        initComponents();
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }

    private void initComponents()
    {
        JPanel jPanel1 = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane(userList);
        JButton addButton = new GradientButton(language[41], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        JButton saveButton = new GradientButton(language[42], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        JButton deleteButton = new GradientButton(language[43], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);

        setTitle(language[57]);
        setIconImage(ConfigurationFrame.logo);
        setPreferredSize(new Dimension(400, 280));
        setResizable(false);
        // The list is read from the database each time the window is shown, so changes made
        // elsewhere appear.
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                readUsers();
            }
        });

        jPanel1.setBackground(new Color(242, 245, 236));
        jPanel1.setLayout(new AbsoluteLayout());

        userList.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        userList.setCellRenderer(new IndentedRenderer(false));
        userList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                // Runs also when readUsers clears the list; showSelected then finds index -1 and
                // leaves the fields as they were.
                showSelected();
            }
        });
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(88, 99, 105)));
        jScrollPane1.getVerticalScrollBar().setUI(new MyScrollBarUI());
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(23, jScrollPane1.getVerticalScrollBar().getPreferredSize().height));
        jPanel1.add(jScrollPane1, new AbsoluteConstraints(15, 15, 170, 180));

        nameField.setUI(new RoundFieldUI());
        passField.setUI(new RoundPassFieldUI());
        // The access index and the entry index agree: index 0 shows language[39] and 1 shows
        // language[40], and addUser and editUser receive the selected index.
        accessBox.setModel(new DefaultComboBoxModel<>(new String[] {language[39], language[40]}));
        accessBox.setUI(ColorArrowUI.createUI(accessBox));
        accessBox.setBackground(Color.WHITE);
        JComponent[] fields = {nameField, passField, accessBox};
        int[] labelIndices = {37, 27, 38};
        for ( int i = 0; i < fields.length; i++ ) {
            JLabel label = new JLabel(language[labelIndices[i]]);
            label.setFont(new java.awt.Font("Arial", 0, 13)); // NOI18N
            label.setForeground(new Color(88, 99, 105));
            // Rows are 55 pixels apart, each label 22 pixels above its field, so the three rows
            // start at y 15, 70 and 125.
            jPanel1.add(label, new AbsoluteConstraints(200, 15 + 55 * i, 180, 20));
            fields[i].setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            fields[i].setForeground(new Color(88, 99, 105));
            fields[i].setBorder(ConfigurationFrame.fieldBorder(new RoundBorder()));
            jPanel1.add(fields[i], new AbsoluteConstraints(200, 37 + 55 * i, 175, 21));
        }

        JButton[] buttons = {addButton, saveButton, deleteButton};
        for ( int i = 0; i < buttons.length; i++ ) {
            buttons[i].setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            buttons[i].setForeground(new Color(88, 99, 105));
            buttons[i].setPreferredSize(new Dimension(110, 21));
            buttons[i].setBorder(ConfigurationFrame.fieldBorder(new RoundBorder()));
            // Buttons stand at x 15, 140 and 265 on the row at y 215.
            jPanel1.add(buttons[i], new AbsoluteConstraints(15 + 125 * i, 215, -1, -1));
        }
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addButtonActionPerformed();
            }
        });
        saveButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                saveButtonActionPerformed();
            }
        });
        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // With no selection Delete does nothing.
                if ( userList.getSelectedIndex() >= 0 ) {
                    // The user is deleted by the name kept in users, not by what nameField shows.
                    DBHelper.deleteUser(users.get(userList.getSelectedIndex())[0]);
                    readUsers();
                }
            }
        });

        getContentPane().add(jPanel1);
        pack();
    }

    private void readUsers()
    {
        // Row i of userList matches users.get(i) only while both are rebuilt together here.
        users = DBHelper.getUsers();
        // Clearing drops the selection, so Save and Delete need a new one after each change.
        userNames.clear();
        for ( String[] user : users ) {
            userNames.addElement(user[0]);
        }
    }

    private void showSelected()
    {
        int i = userList.getSelectedIndex();
        if ( i < 0 ) {
            return;
        }
        nameField.setText(users.get(i)[0]);
        // The password field gets the stored hash, not a password; Save sends it back unchanged
        // unless it is edited.
        passField.setText(users.get(i)[1]);
        // A text field may change what it is given (a line break becomes a space), so what it
        // shows is kept to tell an untouched field.
        shownPass = new String(passField.getPassword());
        // The access string must be an integer; for example "1" selects language[40].
        accessBox.setSelectedIndex(Integer.parseInt(users.get(i)[2]));
    }

    private void addButtonActionPerformed()
    {
        String name = nameField.getText().trim();
        // The password is not trimmed, unlike the name, so leading and trailing spaces stay part
        // of it.
        String pass = new String(passField.getPassword());
        // Both checks run before returning, so both failing fields are marked at once.
        boolean valid = ConfigurationFrame.mark(nameField, Validation.isUser(name));
        valid &= ConfigurationFrame.mark(passField, Validation.isUserPassword(pass));
        if ( !valid ) {
            return;
        }
        try {
            DBHelper.addUser(name, pass, accessBox.getSelectedIndex());
        } catch ( SQLException ex ) {
            // A failed add shows an error; the list is read again either way.
            new ErrorDialog().show(language[49], language[22]);
        }
        readUsers();
    }

    private void saveButtonActionPerformed()
    {
        // Save keeps the user's stored name from users, so an edit of nameField is not saved.
        int i = userList.getSelectedIndex();
        if ( i < 0 ) {
            return;
        }
        String pass = new String(passField.getPassword());
        // For example, selecting a user puts its hash in the field; if the field still holds that
        // text the password counts as untouched.
        boolean untouched = pass.equals(shownPass);
        // An untouched field skips the password check, since the stored hash need not meet the
        // rules for a new password.
        if ( !ConfigurationFrame.mark(passField, untouched || Validation.isUserPassword(pass)) ) {
            return;
        }
        // An untouched field stands for the stored hash, which editUser keeps.
        DBHelper.editUser(users.get(i)[0], untouched ? users.get(i)[1] : pass, accessBox.getSelectedIndex());
        // Reading again shows the saved access and clears the selection.
        readUsers();
    }

}
