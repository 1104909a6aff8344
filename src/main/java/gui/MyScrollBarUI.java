/*
 * Replaces the Metal scroll bar look with a gradient-filled thumb that has cut corners, a gradient
 * track edged by two vertical lines, and arrow buttons built from GradientButton and RoundBorder.
 * Layout and painting go through the hooks MetalScrollBarUI provides: setThumbBounds fixes the
 * width of a vertical thumb, and paintThumb and paintTrack draw inside the bounds they receive.
 * Horizontal bars get only a plain white thumb.
 */
package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class MyScrollBarUI extends MetalScrollBarUI
{

    protected void setThumbBounds(int x, int y, int width, int height) {
        // A vertical thumb's width is forced to 24 px whatever layout asks for, so the bar should
        // be about that wide or the thumb overhangs; a horizontal thumb keeps its length.
        super.setThumbBounds(x, y, scrollbar.getOrientation() == JScrollBar.VERTICAL ? 24 : width, height);
    }

    /**
     * Swing calls this static factory when this class is registered as a scroll bar UI delegate,
     * and each call returns a fresh instance, so every bar gets its own.
     */
    public static ComponentUI createUI(JComponent c) {
        return new MyScrollBarUI();
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // A disabled bar shows no thumb at all.
        if (!c.isEnabled()) {
            return;
        }
        // Shifts the origin to the thumb's top-left corner so the polygon below can use local
        // coordinates; the matching shift back at the end must stay, or later painting on this
        // Graphics would be offset.
        g.translate(thumbBounds.x, thumbBounds.y);
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {

            int w = thumbBounds.width;
            int h = thumbBounds.height;

            Color startColor = new Color(252,252,252);
            Color endColor = new Color(207, 207, 207);

            // The gradient runs across the width, from near white on the left to grey on the
            // right.
            GradientPaint gradientPaint =
                    new GradientPaint(0, 0, startColor, thumbBounds.width, 0, endColor);
            Graphics2D graphics2D = (Graphics2D) g;
            graphics2D.setPaint(gradientPaint);

            // Traces a rectangle whose corners are cut by a 2 px diagonal. For a 24x50 thumb the
            // top edge runs from x 2 to x 20 and the right edge from y 2 to y 47, then the polygon
            // is filled and outlined in the same shape.
            int xx[] = {2,w-4, w-3, w-2, w-2, w-3, w-4,  2,  1,  0,  0,  1};
            int yy[] = {0,  0,   1,   2,h-3,h-2,h-1,h-1,h-2,h-3,   2,  1};

            graphics2D.fillPolygon(xx, yy, xx.length);

            graphics2D.setColor(new Color(161, 164, 167));
            graphics2D.drawPolygon(xx, yy, xx.length);

        } else {
            // When the bar is not free-standing, the height is raised by 2 before the fill and
            // lowered again afterwards, so the fill covers the full original height and the
            // caller's rectangle is left as it came in.
            if (!isFreeStanding) {
                thumbBounds.height += 2;
            }
            g.setColor(Color.white);
            g.fillRect(0, 0, thumbBounds.width - 1, thumbBounds.height - 2);
            if (!isFreeStanding) {
                thumbBounds.height -= 2;
            }
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

        Graphics2D g2 = (Graphics2D) g;

        // The gradient is anchored at x 0 of the bar rather than at the track's x, and it runs
        // from light grey to almost white.
        g2.setPaint(new GradientPaint(0, 0, new Color(240,240,240), trackBounds.width, 0, new Color(253,253,253)));

        g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width-1, trackBounds.height);
        g.setColor(new Color(187, 190, 192));
        // The two edge lines start 2 px above the track's top.
        g.drawLine(trackBounds.x, trackBounds.y-2, trackBounds.x, trackBounds.y + trackBounds.height);
        g.drawLine(trackBounds.x + trackBounds.width - 1, trackBounds.y-2, trackBounds.x + trackBounds.width - 1, trackBounds.y + trackBounds.height);
    }

    protected JButton createIncreaseButton(int orientation) {
        // The orientation argument is not used, so a horizontal bar also gets the down-arrow
        // image. The image path is relative to the working directory. The border rounds only the
        // bottom corners.
        GradientButton jb = new GradientButton(null,new ImageIcon("pic\\scroll-down.png"),new Color(186, 188, 189),new Color(148, 150, 153), false, true);
        jb.setMargin(new Insets(-2,-2,-2,-2));
        jb.setBorder(new RoundBorder(new Color(171, 172, 174), false, true));
        jb.setPreferredSize(new Dimension(23, 21));
        jb.setFocusable(false);
        return jb;

    }


    protected JButton createDecreaseButton(int orientation) {
        // Mirror of the increase button: the up-arrow image, with only the top corners of the
        // border rounded.
        GradientButton jb = new GradientButton(null,new ImageIcon("pic\\scroll-up.png"),new Color(186, 188, 189),new Color(148, 150, 153), true, false);
        jb.setMargin(new Insets(-2,-2,-2,-2));
        jb.setBorder(new RoundBorder(new Color(171, 172, 174), true, false));
        jb.setPreferredSize(new Dimension(23, 21));
        jb.setFocusable(false);
        return jb;        
    }




}
