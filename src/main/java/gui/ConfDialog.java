/*
 * Asks a question in a modal dialog: showDialog blocks until OK, Cancel or the window's close
 * button hides it, and tells whether OK was pressed. The button labels are read from
 * ConfigurationFrame.language each time, so they follow a change of language.
 */
package gui;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

public class ConfDialog extends javax.swing.JDialog
{

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton okButton;
    private javax.swing.JLabel messageText;
    private javax.swing.JPanel jPanel1;
    /**
     * Starts false at each showDialog; only the OK handler sets it true, so Cancel and the close
     * button both leave it false.
     */
    private boolean result;

    public ConfDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }

    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        messageText = new javax.swing.JLabel();
        okButton = new GradientButton(ConfigurationFrame.language[5], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        cancelButton = new GradientButton(ConfigurationFrame.language[6], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);

        // Hiding rather than disposing keeps the dialog for reuse, and closing leaves result
        // false, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconImage(ConfigurationFrame.logo);
        setPreferredSize(new java.awt.Dimension(360, 170));
        setResizable(false);

        jPanel1.setBackground(new java.awt.Color(242, 245, 236));
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        messageText.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        messageText.setForeground(new java.awt.Color(88, 99, 105));
        messageText.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel1.add(messageText, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 15, 325, 60));

        for ( javax.swing.JButton button : new javax.swing.JButton[] {okButton, cancelButton} ) {
            // Computed per button, so that each handler knows which button it belongs to and OK
            // and Cancel share one loop.
            final boolean ok = button == okButton;
            button.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            button.setForeground(new java.awt.Color(88, 99, 105));
            button.setPreferredSize(new java.awt.Dimension(100, 21));
            button.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(), BorderFactory.createEmptyBorder(1, 5, 1, 5)));
            button.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    // Hiding the dialog ends the wait inside showDialog, which then reads this
                    // value.
                    result = ok;
                    setVisible(false);
                }
            });
            // OK stands at x 65 and Cancel at x 190, both on the row at y 90.
            jPanel1.add(button, new org.netbeans.lib.awtextra.AbsoluteConstraints(ok ? 65 : 190, 90, -1, -1));
        }

        getContentPane().add(jPanel1);
        pack();
    }

    /**
     * Shows the question and blocks until the dialog hides; true only when OK was pressed.
     */
    public boolean showDialog(String message, String title)
    {
        // Without this reset, an OK from an earlier question would answer this one when the window
        // is closed.
        result = false;
        // The HTML div wraps a long message and centres every line; the message is inserted as
        // HTML, so any tags in it take effect.
        messageText.setText("<html><div align=\"center\">" + message + "</div></html>");
        okButton.setText(ConfigurationFrame.language[5]);
        cancelButton.setText(ConfigurationFrame.language[6]);
        setTitle(title);
        // The result is read only after this call returns, once a button or the close button has
        // hidden the dialog.
        Tray.visibleAtScreenCenter(this);
        return result;
    }

}
