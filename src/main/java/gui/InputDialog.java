/*
 * Asks for a password in a small dialog that stays modal to the whole toolkit while it shows, with
 * its widgets placed at absolute positions inside a fixed panel. The password field is held in a
 * static field, so the entry can still be read through the class after the dialog hides, and each
 * new dialog replaces that field. Pressing Enter in the field and clicking the enter button both
 * only hide the dialog, while cancel and the window's close button also overwrite the field with
 * "-1". Labels come from ConfigurationFrame.language at construction and can be swapped later
 * through setLanguage.
 */
package gui;

import javax.swing.BorderFactory;

public class InputDialog extends javax.swing.JDialog
{

    private javax.swing.JButton cancelPassButton;
    private javax.swing.JButton enterPassButton;
    private javax.swing.JPanel jPanel1;
    /**
     * Static and public: every instance shares it, and every initComponents call reassigns it, so
     * it refers to the field of the most recently built dialog.
     */
    public static javax.swing.JPasswordField superPassField;

    public InputDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setTitle(ConfigurationFrame.language[58]);
    }

    /**
     * Relabels the two buttons and the title from the given array, using the same indices 5, 6 and
     * 58 as construction, so the array needs at least 59 entries.
     */
    public void setLanguage(String[] language)
    {

        enterPassButton.setText(language[5]);
        cancelPassButton.setText(language[6]);
        setTitle(language[58]);
    }

    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        superPassField = new javax.swing.JPasswordField();
        enterPassButton = new GradientButton(ConfigurationFrame.language[5], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        cancelPassButton = new GradientButton(ConfigurationFrame.language[6], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                // The close button cancels, like the cancel button.
                cancelPassButtonActionPerformed(null);
            }
        });
        // TOOLKIT_MODAL blocks input to every window of the toolkit, not only the parent, while
        // the dialog shows.
        setModalityType(java.awt.Dialog.ModalityType.TOOLKIT_MODAL);
        setPreferredSize(new java.awt.Dimension(270, 160));
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(242, 245, 236));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        superPassField.setUI(new RoundPassFieldUI());
        superPassField.setText("");
        superPassField.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        superPassField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                superPassFieldActionPerformed(evt);
            }
        });
        jPanel1.add(superPassField, new org.netbeans.lib.awtextra.AbsoluteConstraints(64, 29, 138, -1));

        enterPassButton.setPreferredSize(new java.awt.Dimension(100, 23));
        enterPassButton.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        enterPassButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                enterPassButtonActionPerformed(evt);
            }
        });

        jPanel1.add(enterPassButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 78, -1, -1));

        cancelPassButton.setPreferredSize(new java.awt.Dimension(100, 23));
        cancelPassButton.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
        cancelPassButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelPassButtonActionPerformed(evt);
            }
        });
        jPanel1.add(cancelPassButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(148, 78, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 143, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 37, Short.MAX_VALUE))
        );

        pack();
    }

    private void enterPassButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        setVisible(false);
    }

    private void cancelPassButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        setVisible(false);
        // Cancel leaves "-1" in the field instead of what was typed, so anyone reading the field
        // afterwards sees that value in place of a password.
        superPassField.setText("-1");
    }

    private void superPassFieldActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Enter in the password field fires this listener and acts exactly like the enter button.
        enterPassButtonActionPerformed(evt);
    }

}
