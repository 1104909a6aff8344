/*
 * Paints a one-pixel outline with clipped corners around a component and reserves no insets. In
 * combo mode it first outlines the whole box in a fixed colour. It then redraws only the part left
 * of the 19-pixel arrow area in the main colour and adds two corner strokes on the right.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class InvalidBorder implements Border
{

    protected int m_w = 0;
    protected int m_h = 0;
    protected Color color = Color.RED;
    protected Color halfColor = new Color(219, 0, 0);
    boolean combo = false;

    public InvalidBorder()
    {
    }

    public InvalidBorder(boolean combo)
    {
        this.combo = combo;
    }

    public Insets getBorderInsets(Component c)
    {
        return new Insets(m_h, m_w, m_h, m_w);
    }

    public boolean isBorderOpaque()
    {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        g.translate(x, y);

        // Twelve points trace the edge with each corner cut by a short diagonal; for w = 10 the
        // top runs from x = 2 to 7, then steps to (8,1) and (9,2).
        int[] xx =
        {
            2, w - 3, w - 2, w - 1, w - 1, w - 2, w - 3, 2, 1, 0, 0, 1
        };
        int[] yy =
        {
            0, 0, 1, 2, h - 3, h - 2, h - 1, h - 1, h - 2, h - 3, 2, 1
        };
        if ( !combo ) {
            g.setColor(color);
        } else {
            g.setColor(new Color(143, 143, 143));
        }

        Graphics2D g2 = (Graphics2D) g;
        g2.drawPolygon(xx, yy, xx.length);

        if ( combo ) {
            // outline only the text part, leaving the arrow button area aside
            int[] xx1 =
            {
                2, w - 20, w - 20, 2, 1, 0, 0, 1
            };
            int[] yy1 =
            {
                0, 0, h - 1, h - 1, h - 2, h - 3, 2, 1
            };
            g.setColor(color);
            g2.drawPolygon(xx1, yy1, xx1.length);
            g.setColor(new Color(186, 186, 186));

            // Each two-point polygon draws just one short diagonal, at the top-right and
            // bottom-right corners respectively.
            int[] xxx =
            {
                w - 2, w - 1
            };
            int[] yyy =
            {
                0, 1
            };

            int[] x1 =
            {
                w - 1, w - 2
            };
            int[] y1 =
            {
                h - 2, h - 1
            };
            g2.drawPolygon(xxx, yyy, xxx.length);
            g2.drawPolygon(x1, y1, x1.length);

        }

    }

}
