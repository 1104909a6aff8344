/*
 * Renders a list or combo item as its text beside the picture found by looking the value up in
 * names and taking the same index in pics; a value not in names, or null, gets no picture.
 */
package gui;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows an item's text with the picture that stands at the same index as the text in names.
 */
public class ComboboxRenderer extends JLabel implements ListCellRenderer<Object> {

    private ImageIcon[] pics;
    private String[] names;

    public ComboboxRenderer(ImageIcon[] pics, String[] names) {
        this.pics = pics;
        this.names = names;
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // indexOf compares with equals, so the value must equal a name exactly; for example
        // "Russian" with names {"English", "Russian"} gives 1 and pics[1].
        int i = Arrays.asList(names).indexOf(value);
        setIcon(i >= 0 ? pics[i] : null);
        // A null value, such as an empty combo box's selection, is shown as an empty label.
        setText(value == null ? "" : value.toString());
        setFont(list.getFont());
        // The one label is reused for every cell, so each call sets every property again.
        setBackground(isSelected ? new Color(228, 228, 228) : Color.WHITE);
        setForeground(new Color(88, 99, 105));
        return this;
    }
}
