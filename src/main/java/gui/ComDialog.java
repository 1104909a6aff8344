/*
 * The virtual COM port pairs: lists them, the ones a device uses marked, and the pair that Add
 * would make. Add installs that pair, Remove removes the selected one unless a device uses it, and
 * after each change the pairs are listed again the way Tray lists them.
 */
package gui;

import channelserver.DBHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import utils.Com0Com;

/**
 * The caller fills the dialog with setFreeComs and setComs; row i of pairList always shows
 * coms.get(i), which the selection listener and the Remove handler rely on.
 */
public class ComDialog extends javax.swing.JDialog
{

    /**
     * A pair of virtual ports, COM com0 and COM com1; used when a device of the database is on it.
     */
    public static class ComPair
    {

        public int com0;
        public int com1;
        /**
         * When true, setComs appends language[48] in brackets to the pair's row and the selection
         * listener keeps Remove disabled for it.
         */
        public boolean used = false;

        public ComPair(int com0, int com1)
        {
            this.com0 = com0;
            this.com1 = com1;
        }
    }

    private String[] language;
    /**
     * Replaced as a whole by setComs, not edited in place.
     */
    private ArrayList<ComPair> coms = new ArrayList<>();
    /** The numbers a new pair gets, or null when none is free. */
    private int[] freeComs;
    private DefaultListModel<String> pairNames = new DefaultListModel<>();
    private JList<String> pairList = new JList<>(pairNames);
    private JLabel freeLabel = new JLabel();
    private JButton addButton;
    private JButton removeButton;

    public ComDialog(java.awt.Frame parent, boolean modal, String[] language)
    {
        super(parent, modal);
        this.language = language;
        initComponents();
    }

    private void initComponents()
    {
        JPanel jPanel1 = new JPanel();
        JLabel pairsLabel = new JLabel(language[45]);
        JScrollPane jScrollPane1 = new JScrollPane(pairList);
        addButton = new GradientButton(language[41], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        removeButton = new GradientButton(language[43], null, ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);

        setTitle(language[98]);
        setIconImage(ConfigurationFrame.logo);
        setPreferredSize(new Dimension(300, 300));
        setResizable(false);

        jPanel1.setBackground(new Color(242, 245, 236));
        jPanel1.setLayout(new AbsoluteLayout());

        for ( JLabel label : new JLabel[] {pairsLabel, freeLabel} ) {
            label.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            label.setForeground(new Color(88, 99, 105));
        }
        jPanel1.add(pairsLabel, new AbsoluteConstraints(15, 10, 265, 20));

        pairList.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        pairList.setCellRenderer(new IndentedRenderer(false));
        pairList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt)
            {
                // a pair that a device uses can't be removed
                int i = pairList.getSelectedIndex();
                removeButton.setEnabled(i >= 0 && !coms.get(i).used);
            }
        });
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(88, 99, 105)));
        jScrollPane1.getVerticalScrollBar().setUI(new MyScrollBarUI());
        // Only the width changes, to 23 pixels; the scroll bar keeps the height it would have had.
        jScrollPane1.getVerticalScrollBar().setPreferredSize(new Dimension(23, jScrollPane1.getVerticalScrollBar().getPreferredSize().height));
        jPanel1.add(jScrollPane1, new AbsoluteConstraints(15, 35, 265, 160));

        jPanel1.add(freeLabel, new AbsoluteConstraints(15, 205, 265, 20));

        for ( JButton button : new JButton[] {addButton, removeButton} ) {
            button.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
            button.setForeground(new Color(88, 99, 105));
            button.setPreferredSize(new Dimension(110, 21));
            button.setBorder(ConfigurationFrame.fieldBorder(new RoundBorder()));
        }
        addButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // setFreeComs disables Add when freeComs is null, so once it has run this handler
                // only sees a free pair.
                change(freeComs[0], freeComs[1], true);
            }
        });
        removeButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // Remove is enabled only while an unused row is selected, so the index is valid
                // here.
                ComPair pair = coms.get(pairList.getSelectedIndex());
                change(pair.com0, pair.com1, false);
            }
        });
        jPanel1.add(addButton, new AbsoluteConstraints(25, 240, -1, -1));
        jPanel1.add(removeButton, new AbsoluteConstraints(160, 240, -1, -1));

        getContentPane().add(jPanel1);
        pack();
    }

    /**
     * Installs or removes the pair, then lists the pairs again.
     */
    private void change(int com0, int com1, boolean install)
    {
        try {
            if ( install ) {
                Com0Com.install(com0, com1);
            } else {
                Com0Com.remove(com0, com1);
            }
            // The pairs are read again from Com0Com after the change, and the free pair is worked
            // out from that marked list, so both views follow the same state.
            ArrayList<ComPair> pairs = DBHelper.markBusyComs(Com0Com.getComs());
            setFreeComs(Com0Com.getFreePair(pairs));
            setComs(pairs);
        } catch ( IOException | SQLException ex ) {
            // On failure the list and the free pair keep what they showed before the change.
            ex.printStackTrace();
            new ErrorDialog().show(language[35], language[22]);
        }
    }

    public void setComs(ArrayList<ComPair> coms)
    {
        this.coms = coms;
        // coms is replaced before the clear, so a selection event the clear may fire reads the new
        // list; the index is then -1 and Remove is disabled.
        pairNames.clear();
        for ( ComPair pair : coms ) {
            // For example, a pair 3 and 4 that a device uses reads "COM3 – COM4 (" + language[48]
            // + ")"; an unused pair has no brackets.
            pairNames.addElement("COM" + pair.com0 + " – COM" + pair.com1 + (pair.used ? " (" + language[48] + ")" : ""));
        }
        // A fresh list has nothing selected, so Remove waits for a new selection.
        removeButton.setEnabled(false);
    }

    public void setFreeComs(int[] freeComs)
    {
        this.freeComs = freeComs;
        // For {5, 6} the label reads language[46] + " COM5 – COM6"; for null it reads language[46]
        // + " " + language[47].
        freeLabel.setText(language[46] + " " + (freeComs == null ? language[47] : "COM" + freeComs[0] + " – COM" + freeComs[1]));
        addButton.setEnabled(freeComs != null);
    }

}
