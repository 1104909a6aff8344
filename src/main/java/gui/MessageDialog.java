/*
 * Shows a small fixed-size frame holding one centred message and an OK button that only hides the
 * frame, so one instance can be shown again and again through show. The constructor builds every
 * component once, taking the button caption and colours from the static fields of
 * ConfigurationFrame, so that class's language table and colours must be set before a
 * MessageDialog is built. show then fills in the text and title, centres the frame on the screen
 * from its preferred size and makes it visible.
 */
package gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MessageDialog extends JFrame {

    private JPanel jPanel12;
    /**
     * Static: each new MessageDialog reassigns it, so it points at the button of the dialog built
     * most recently.
     */
    public static JButton messOk;
    private JLabel messageText;

    public MessageDialog() {
        initComponents();
    }

    /**
     * The message is put into HTML without escaping, so any markup in it is rendered; for example
     * "a<br>b" shows on two lines. The centred div also centres each wrapped line, which the
     * label's own horizontal alignment does not do.
     */
    public void show(String message, String title) {
        Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension window = getPreferredSize();
        setSize(window);
        messageText.setText("<html><div align=\"center\">" + message + "</div></html>");
        // Centring example: on a 1920x1080 screen with the 480x215 preferred size, x = (1920 -
        // 480) / 2 = 720 and y = (1080 - 215) / 2 = 432.
        setBounds((scr.width - window.width) / 2, (scr.height - window.height) / 2, window.width, window.height);
        setTitle(title);
        setVisible(true);
    }

    private void initComponents() {
        jPanel12 = new javax.swing.JPanel();
        // The caption is entry 5 of the language table, so the table must be loaded before this
        // constructor runs.
        messOk = new GradientButton(ConfigurationFrame.language[5],null,ConfigurationFrame.lButStartCol,ConfigurationFrame.lButEndCol);
        messageText = new javax.swing.JLabel();

        setIconImage(ConfigurationFrame.logo);
        // The preferred size is 480x215, and show resizes the frame to it every time; the
        // resizable flag is off, so the user cannot change it.
        setMaximumSize(new java.awt.Dimension(480, 230));
        setPreferredSize(new java.awt.Dimension(480, 215));
        setResizable(false);

        jPanel12.setBackground(new java.awt.Color(242, 245, 236));
        jPanel12.setPreferredSize(new java.awt.Dimension(480, 177));

        messOk.setFont(new java.awt.Font("Arial", 1, 13));
        messOk.setForeground(new java.awt.Color(88, 99, 105));
        messOk.setPreferredSize(new java.awt.Dimension(100, 21));
        messOk.setBorder(BorderFactory.createCompoundBorder(new RoundBorder(),BorderFactory.createEmptyBorder(1, 5, 1, 5)));

        messOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                messOkActionPerformed(evt);
            }
        });

        messageText.setFont(new java.awt.Font("Arial", 1, 13));
        messageText.setForeground(new java.awt.Color(88, 99, 105));
        messageText.setHorizontalAlignment(SwingConstants.CENTER);
        messageText.setText("");

        javax.swing.GroupLayout jPanel12Layout = new javax.swing.GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        // The button starts 188 px from the left and, at 100 px wide, ends at 288, which leaves it
        // near the middle of the 480 px panel. The label starts at 28 px and is 429 px wide, and a
        // trailing gap of at least 23 px fills the rest of the width.
        jPanel12Layout.setHorizontalGroup(
                jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel12Layout.createSequentialGroup()
                                .addGroup(jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel12Layout.createSequentialGroup()
                                                .addGap(188, 188, 188)
                                                .addComponent(messOk, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addGroup(jPanel12Layout.createSequentialGroup()
                                                .addGap(28, 28, 28)
                                                .addComponent(messageText, javax.swing.GroupLayout.PREFERRED_SIZE, 429, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addContainerGap(23, Short.MAX_VALUE))
        );
        // Vertically the label takes at least 115 px and may grow, then comes an 18 px gap, the
        // button, and a bottom gap of at least 47 px.
        jPanel12Layout.setVerticalGroup(
                jPanel12Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel12Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(messageText, javax.swing.GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(messOk, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(47, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jPanel12, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        // The panel is fixed at 212 px high in the content pane, and any extra height is left
        // empty below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jPanel12, javax.swing.GroupLayout.PREFERRED_SIZE, 212, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * The frame is hidden and not disposed, so the same instance is reused by the next call to
     * show.
     */
    private void messOkActionPerformed(ActionEvent evt) {
        setVisible(false);
    }
}
