/*
 * Shows a license text in a scrolling HTML pane and keeps the user there until they accept or
 * quit. OK stays disabled until the checkbox is ticked. Accepting calls ParseFiles.licenseAsked
 * and hides the dialog, cancelling exits the whole program, and the window's close button does
 * nothing. A language box beside the text applies and saves a language the same way as
 * LanguageFrame, through its static confFrame. All widgets except the panel are static so that the
 * static getLicenseText can read the box, and each new dialog replaces them.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;

import utils.ParseFiles;

public class LicenseDialog extends javax.swing.JDialog
{

    /**
     * Both icons load at class initialisation from paths relative to the working directory; the
     * checkbox swaps between them as it toggles.
     */
    public static ImageIcon unchecked = new ImageIcon("pic\\uncheck.png");
    public static ImageIcon checked = new ImageIcon("pic\\check.png");
    private static javax.swing.JScrollPane jScrollPane9;
    public static javax.swing.JCheckBox licenseBox;
    public static javax.swing.JButton licenseCancel;
    public static javax.swing.JComboBox licenseLangBox;
    public static javax.swing.JButton licenseOk;
    public static javax.swing.JTextPane licensePane;
    private javax.swing.JPanel licensePanel;

    public LicenseDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {

        licensePanel = new javax.swing.JPanel();
        licenseBox = new javax.swing.JCheckBox();
        // Button texts, the title and the checkbox text are read once from
        // ConfigurationFrame.language here, at indices 53, 6, 54 and 52.
        licenseOk = new GradientButton(ConfigurationFrame.language[53], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        licenseCancel = new GradientButton(ConfigurationFrame.language[6], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        jScrollPane9 = new javax.swing.JScrollPane();
        licensePane = new javax.swing.JTextPane();
        licenseLangBox = new javax.swing.JComboBox();

        // With closing disabled, the user can leave the dialog only through OK after ticking the
        // box, or through Cancel, which ends the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(ConfigurationFrame.language[54]);
        setMaximumSize(new java.awt.Dimension(600, 710));
        // Forces modality whatever the constructor's modal argument was.
        setModal(true);
        // APPLICATION_EXCLUDE keeps this dialog usable even while another application-modal dialog
        // is showing.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setPreferredSize(new java.awt.Dimension(600, 695));

        licensePanel.setBackground(new java.awt.Color(242, 245, 236));
        licensePanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        licenseBox.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        licenseBox.setForeground(new Color(88, 99, 105));
        licenseBox.setText(ConfigurationFrame.language[52]); // NOI18N
        licenseBox.setOpaque(false);
        licenseBox.setIcon(unchecked); // NOI18N
        licenseBox.setSelectedIcon(checked); // NOI18N
        licenseBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                licenseBoxActionPerformed(evt);
            }
        });
        licensePanel.add(licenseBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 570, -1, -1));

        licenseOk.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        licenseOk.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        licenseOk.setForeground(new java.awt.Color(70, 68, 68));
        licenseOk.setPreferredSize(new java.awt.Dimension(120, 21));
        // Starts disabled; licenseBoxActionPerformed keeps its enabled state equal to the
        // checkbox's selected state.
        licenseOk.setEnabled(false);
        licenseOk.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                licenseOkActionPerformed(evt);
            }
        });
        licensePanel.add(licenseOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 615, -1, -1));

        licenseCancel.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        licenseCancel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        licenseCancel.setForeground(new java.awt.Color(70, 68, 68));
        licenseCancel.setPreferredSize(new java.awt.Dimension(120, 21));
        licenseCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                licenseCancelActionPerformed(evt);
            }
        });
        licensePanel.add(licenseCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 615, -1, -1));

        jScrollPane9.setBorder(BorderFactory.createLineBorder(new Color(88, 99, 105)));
        jScrollPane9.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        licensePane.setEditable(false);
        // With this content type, text passed to setText is parsed as HTML.
        licensePane.setContentType("text/html"); // NOI18N
        licensePane.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        jScrollPane9.setViewportView(licensePane);
        jScrollPane9.getVerticalScrollBar().setUI(new MyScrollBarUI());
        // Widens the vertical scroll bar to 23 pixels while keeping the preferred height it
        // already had.
        Dimension scrollBarDim9 = new Dimension(23, jScrollPane9.getVerticalScrollBar().getPreferredSize().height);
        jScrollPane9.getVerticalScrollBar().setPreferredSize(scrollBarDim9);

        licensePanel.add(jScrollPane9, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 570, 500));

        licenseLangBox.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        licenseLangBox.setForeground(new Color(88, 99, 105));
        licenseLangBox.setModel(new javax.swing.DefaultComboBoxModel(ConfigurationFrame.langs));
        licenseLangBox.setMinimumSize(new java.awt.Dimension(30, 20));
        licenseLangBox.setPreferredSize(new java.awt.Dimension(127, 20));
        licenseLangBox.setUI(ColorArrowUI.createUI(licenseLangBox));
        licenseLangBox.setBorder(new RoundBorder());
        licenseLangBox.setRenderer(new ComboboxRenderer(ConfigurationFrame.langpics, ConfigurationFrame.langs));
        // Starts at the saved language, in which the strings were read.
        if ( LanguageFrame.selectedLang != null ) {
            licenseLangBox.setSelectedItem(LanguageFrame.selectedLang);
        }
        licenseLangBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                licenseLangBoxActionPerformed(evt);
            }
        });
        licensePanel.add(licenseLangBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(453, 10, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 590, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(licensePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 590, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 700, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(licensePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 700, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE)))
        );

        pack();
    }

    private void licenseBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        if ( licenseBox.isSelected() ) {
            licenseOk.setEnabled(true);
        } else {
            licenseOk.setEnabled(false);
        }
    }

    private void licenseOkActionPerformed(java.awt.event.ActionEvent evt)
    {
        // The dialog hides only after ParseFiles.licenseAsked returns; if that call throws, the
        // dialog stays visible.
        ParseFiles.licenseAsked();
        this.setVisible(false);
    }

    private void licenseCancelActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Cancel ends the whole JVM with status 0, not just this dialog.
        System.exit(0);
    }

    private void licenseLangBoxActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Relies on LanguageFrame having been constructed first, since only that constructor sets
        // the static confFrame.
        LanguageFrame.confFrame.setLanguage(licenseLangBox.getSelectedItem().toString());
        // remember the chosen language for the next start
        try ( OutputStream os = new FileOutputStream(ParseFiles.getAppDir() + "lang\\selected.ini"); PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"))) {
            pw.println(licenseLangBox.getSelectedItem().toString());
        } catch ( IOException ex ) {
        }
    }

    public void showDialog()
    {
        // Centres the dialog on the screen from its preferred size: on a 1920 by 1080 screen a 600
        // by 695 window goes to (660, 192), because integer division drops the half pixel.
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getPreferredSize();
        setBounds((scr.width - window.width) / 2, (scr.height - window.height) / 2, window.width, window.height);
        // The scroll position is reset and the text is reloaded on every call, so the pane opens
        // at the top with the text for the language currently in the box.
        jScrollPane9.getVerticalScrollBar().setValue(0);
        licensePane.setText(getLicenseText());
        // Because the dialog is modal, this call blocks until OK hides it.
        setVisible(true);
    }

    /**
     * Static so it can be called without an instance. It reads the static licenseLangBox, so a
     * dialog must have been built first, and passes the selected item's text to
     * ParseFiles.getLicenseText.
     */
    public static String getLicenseText()
    {
        return ParseFiles.getLicenseText(licenseLangBox.getSelectedItem().toString());
    }

}
