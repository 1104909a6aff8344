/*
 * Lets the user pick an interface language from a combo box and apply it. The constructor stores
 * the given ConfigurationFrame in a static field that LicenseDialog also uses, so a LanguageFrame
 * must be built before either window changes language. Clicking OK passes the chosen item's text
 * to ConfigurationFrame.setLanguage, writes the same text to lang\selected.ini under the
 * application directory, and hides the frame. Closing the window also only hides it, so the same
 * instance can be shown again.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import utils.ParseFiles;

public class LanguageFrame extends JFrame
{

    public static ConfigurationFrame confFrame;
    public static String selectedLang = null;
    private JPanel jPanel1;
    private JComboBox languageBox;
    private JButton okButton;

    public LanguageFrame(ConfigurationFrame confFrame)
    {
        LanguageFrame.confFrame = confFrame;
        // Sets a look-and-feel default for the whole application, not just this frame: the default
        // button follows keyboard focus.
        UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
        initComponents();
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }

    private void initComponents()
    {

        jPanel1 = new JPanel();
        languageBox = new JComboBox();
        // The button label and the title are read from ConfigurationFrame.language when the frame
        // is built, and nothing in this class relabels them later.
        okButton = new GradientButton(ConfigurationFrame.language[5], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);

        setTitle(ConfigurationFrame.language[12]);
        setIconImage(ConfigurationFrame.logo);
        setMaximumSize(new Dimension(250, 165));
        setPreferredSize(new Dimension(250, 150));
        setResizable(false);
        addComponentListener(new java.awt.event.ComponentAdapter()
        {
            public void componentShown(java.awt.event.ComponentEvent evt)
            {
                formComponentShown(evt);
            }
        });

        jPanel1.setBackground(new Color(242, 245, 236));
        jPanel1.setForeground(new Color(242, 245, 236));
        jPanel1.setPreferredSize(new java.awt.Dimension(250, 145));

        languageBox.setFont(new Font("Arial", 1, 13)); // NOI18N
        languageBox.setForeground(new Color(88, 99, 105));
        languageBox.setBackground(Color.WHITE);
        // The list and its icon renderer both come from ConfigurationFrame.langs, with
        // ConfigurationFrame.langpics supplying the pictures; the selected item's text is what
        // gets applied and saved.
        languageBox.setModel(new DefaultComboBoxModel(ConfigurationFrame.langs));
        languageBox.setMinimumSize(new java.awt.Dimension(30, 20));
        languageBox.setPreferredSize(new java.awt.Dimension(127, 20));
        languageBox.setUI(ColorArrowUI.createUI(languageBox));
        languageBox.setBorder(new RoundBorder());
        languageBox.setRenderer(new ComboboxRenderer(ConfigurationFrame.langpics, ConfigurationFrame.langs));

        okButton.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        okButton.setForeground(new Color(88, 99, 105));
        okButton.setPreferredSize(new java.awt.Dimension(80, 21));
        okButton.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The box is centred between two stretchable gaps, while the button sits 82 pixels from
        // the left edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(languageBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(82, 82, 82)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(88, Short.MAX_VALUE))
        );
        // Vertically: 27 pixels above the box, 30 between box and button, and a preferred 87
        // below.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGap(27, 27, 27)
                .addComponent(languageBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(30, 30, 30)
                .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(87, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 185, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 22, Short.MAX_VALUE))
        );

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The language is applied before the file is written, so it takes effect for this session
        // even when saving fails; a selected item must exist, since its toString is called.
        confFrame.setLanguage(languageBox.getSelectedItem().toString());
        // remember the chosen language for the next start
        try ( OutputStream os = new FileOutputStream(ParseFiles.getAppDir() + "lang\\selected.ini"); PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"))) {
            pw.println(languageBox.getSelectedItem().toString());
        } catch ( IOException ex ) {
        }
        // Hiding rather than disposing keeps the frame and its selection for the next showing.
        setVisible(false);

    }

    private void formComponentShown(java.awt.event.ComponentEvent evt)
    {

    }

}
