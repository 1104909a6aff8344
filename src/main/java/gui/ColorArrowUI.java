package gui;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI whose arrow button is a GradientButton in the dialogs' button colours.
 */
public class ColorArrowUI extends BasicComboBoxUI {

    public static ComboBoxUI createUI(JComponent c) {
        return new ColorArrowUI();
    }

    protected JButton createArrowButton() {
        GradientButton jb = new GradientButton(null, new ImageIcon("pic\\scroll-down.png"), ConfigurationFrame.lButStartCol, ConfigurationFrame.lButEndCol);
        jb.setBorder(new RoundBorder());
        jb.setFocusable(false);
        return jb;
    }
}
