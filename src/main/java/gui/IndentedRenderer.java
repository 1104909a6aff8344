/*
 * Renders list cells as labels with a 5-pixel left indent, picking a background from the list's
 * enabled state and the cell's focus when the cell is built. Every paint then forces a white
 * background and a fixed text colour, and centres the text unless that was turned off.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class IndentedRenderer extends DefaultListCellRenderer
{

    /**
     * When true, paint centres the text horizontally; the one-argument constructor sets it.
     */
    boolean center = true;


    public IndentedRenderer()
    {
    }

    public IndentedRenderer(boolean b)
    {
        center = b;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        JLabel lbl = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        if ( list.isEnabled() ) {
            setBackground(Color.WHITE);
        } else if ( !cellHasFocus ) {
            setBackground(new Color(228, 228, 228));
        } else
        {
            setBackground(Color.BLUE);
        }
        return lbl;
    }

    @Override
    public void paint(Graphics g)
    {
        setBackground(Color.WHITE);
        setForeground(new Color(88, 99, 105));
        if ( center ) {
            setHorizontalAlignment(JLabel.CENTER);
        }
        super.paint(g);
    }


}
