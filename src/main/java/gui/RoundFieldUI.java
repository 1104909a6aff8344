/*
 * Paints a text field's background as a white rounded rectangle with a 3 px arc, turning it grey
 * when the field is disabled. In calendar mode it instead fills a polygon, shifted down by 1 px,
 * whose left corners are clipped and whose right side is square, and the disabled colour is not
 * applied.
 */
package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.basic.BasicTextFieldUI;

public class RoundFieldUI extends BasicTextFieldUI {

    boolean calendar = false;

    public RoundFieldUI() {
    }

    public RoundFieldUI(boolean calendar) {
        this.calendar = calendar;
    }

    protected void paintBackground(Graphics g) {
        g.setColor(Color.white);
        Graphics2D g2 = (Graphics2D) g;

        if (!calendar) {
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
