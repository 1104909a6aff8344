/*
 * Paints a button's background itself as a vertical two-colour gradient inside an octagon whose
 * top and bottom corners are cut by two pixels when upRound or downRound is set, then lets JButton
 * draw the text and icon on top.
 */
package gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button whose background is a vertical gradient from startColor to endColor (reversed while
 * pressed), cut at the corners like RoundBorder; upRound and downRound choose which ends get the
 * cut.
 */
public class GradientButton extends JButton {

    private Color startColor;
    private Color endColor;
    private boolean upRound = true;
    private boolean downRound = true;

    public GradientButton(String text, Icon icon, Color startColor, Color endColor) {
        super(text, icon);
        this.startColor = startColor;
        this.endColor = endColor;
        // With the content area left unfilled, JButton paints no background of its own over the
        // gradient.
        setContentAreaFilled(false);
        setFocusPainted(false);
    }

    public GradientButton(String text, Icon icon, Color startColor, Color endColor, boolean upRound, boolean downRound) {
        this(text, icon, startColor, endColor);
        this.upRound = upRound;
        this.downRound = downRound;
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        boolean pressed = getModel().isPressed();
        Graphics2D g2 = (Graphics2D) g;
        // A press swaps the two colours, so the gradient runs from endColor at the top to
        // startColor at the bottom.
        g2.setPaint(new GradientPaint(0, 0, pressed ? endColor : startColor, 0, h, pressed ? startColor : endColor));

        int u = upRound ? 2 : 0;
        int d = downRound ? 2 : 0;
        // With w 100, h 20 and both ends round, the points are (2,0), (98,0), (100,2), (100,18),
        // (98,20), (2,20), (0,18), (0,2); a zero cut gives square corners.
        int xx[] = {u, w - u, w, w, w - d, d, 0, 0};
        int yy[] = {0, 0, u, h - d, h, h, h - d, u};
        g2.fillPolygon(xx, yy, xx.length);

        // Called after the fill, so text and icon appear on the gradient.
        super.paintComponent(g);
    }
}
