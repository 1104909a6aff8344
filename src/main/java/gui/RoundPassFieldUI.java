/*
 * Paints a password field's background, starting from the component's own background colour. A
 * read-only field turns light grey, and a disabled field turns a darker grey, which wins because
 * it is checked last; the fill is a rounded rectangle with a 3 px arc. Calendar mode fills the
 * same left-clipped polygon as RoundFieldUI and ignores both states.
 */
package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.basic.BasicPasswordFieldUI;

public class RoundPassFieldUI extends BasicPasswordFieldUI {

    boolean calendar = false;

    public RoundPassFieldUI() {
    }

    public RoundPassFieldUI(boolean calendar) {
        this.calendar = calendar;
    }

    protected void paintBackground(Graphics g) {
        g.setColor(getComponent().getBackground());
        Graphics2D g2 = (Graphics2D) g;

        if (!calendar) {
            if (!getComponent().isEditable()) {
                g2.setColor(new Color(248,248,248));
            }

            if (!getComponent().isEnabled()) { 
                g2.setColor(new Color(228, 228, 228));
            }          


            g2.fill(new RoundRectangle2D.Double(0, 0, getComponent().getWidth() - 1, getComponent().getHeight() - 1, 3, 3));

        }
        else {
            g2.translate(0,1);
            int w = getComponent().getWidth()-1;
            int h = getComponent().getHeight()-1;
            int xx[] = {2 ,w-1,w-1,  2,  0,  0,2};
            int yy[] = {0 ,  0,h-1,h-1,h-3,  2,0};

            g2.fillPolygon(xx, yy,xx.length);
            g2.translate(0,-1);

        }
    }
}
