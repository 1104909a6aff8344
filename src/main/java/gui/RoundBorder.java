/*
 * Draws a one-pixel outline with 2 px cut corners around a component, and the top and bottom pairs
 * of corners can be made round separately. The insets are zero, so it takes up no space; callers
 * that need padding wrap it in a compound border with an empty border, as the other widgets in
 * this package do.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.Border;

public class RoundBorder implements Border {
  /**
   * Used as the left/right and top/bottom insets; both stay 0, so the content is not pushed
   * inward.
   */
  protected int m_w = 0;
  protected int m_h = 0;
  protected Color color = new Color(143, 143, 143);
  protected Color halfColor = new Color(186,186,186);
  boolean downRound = true;
  boolean upRound= true;

  public RoundBorder() {
  }

  public RoundBorder(Color color) {
      this.color = color;
  }

  public RoundBorder(Color color, boolean upRound, boolean downRound) {
      this.color = color;
      this.upRound = upRound;
      this.downRound = downRound;
  }


  public Insets getBorderInsets(Component c) {
    return new Insets(m_h, m_w, m_h, m_w);
  }

  public boolean isBorderOpaque() {
    return true;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    g.translate(x, y);


      // With both ends rounded it draws the twelve-point outline and then softens each corner with
      // a single-pixel diagonal in the lighter colour. For w = 100 the top edge runs from x 2 to x
      // 97.
      if (upRound && downRound) {
          int xx[] = {2   ,w-3,w-2,w-1,w-1,w-2,w-3,  2,  1,  0,  0,  1};
          int yy[] = {0   ,  0,  1,  2,h-3,h-2,h-1,h-1,h-2,h-3,  2,  1};

          g.setColor(color);
          Graphics2D g2 = (Graphics2D)g;
          g2.drawPolygon(xx, yy, xx.length);

          g.setColor(halfColor);

          g.drawLine(0,1,1,0);
          g.drawLine(w-2,0,w-1,1);
          g.drawLine(w-1,h-2,w-2,h-1);
          g.drawLine(1,h-1,0,h-2);

      } else {
         // Only the top is rounded: the bottom corners are the square points (w-1, h-1) and (0,
         // h-1).
         if (upRound) {
              int xx[] = {2   ,w-3,w-2,w-1,w-1,  0,  0,  1};
              int yy[] = {0   ,  0,  1,  2,h-1,h-1,  2,  1};

              g.setColor(color);
              Graphics2D g2 = (Graphics2D)g;
              g2.drawPolygon(xx, yy, xx.length);

         } else {
              // Only the bottom is rounded. If both flags are false, nothing is drawn at all.
              if (downRound) {
                  int xx[] = {  0,w-1,w-1,w-1,w-3,  2,  0,  0,  0};
                  int yy[] = {  0,  0,  2,h-3,h-1,h-1,h-3,  2,  0};

                  g.setColor(color);
                  Graphics2D g2 = (Graphics2D)g;
                  g2.drawPolygon(xx, yy, xx.length);
              }
         }
      }
  }
}
