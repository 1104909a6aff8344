/*
 * Drives the COM ports dialog, opened from the tray menu after a full start. The dialog shows the
 * virtual pairs and the next free one, counted from COM16. A pair whose number a device row uses
 * is marked in use and cannot be removed. Removing a free pair deletes it in Com0Com. shown and
 * open read and show the dialog through the event thread, as Swing requires.
 */
package gui;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;

import utils.Com0Com;

public class ComPortsTest {

    private static String shown(final ComDialog dialog) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                // toString of the list model prints the items in brackets. The second label
                // carries the next-free-pair text.
                return all(dialog, JList.class).get(0).getModel() + " " + all(dialog, JLabel.class).get(1).getText();
            }
        });
    }

    private static void open(final ComDialog dialog) throws Exception {
        menu("COM ports");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.isVisible();
            }
        });
    }

    @Test
    public void addsPairsAndRemovesOnlyThoseNoDeviceUses() throws Exception {
        freshStart();
        installed();
        start();
        final ComDialog dialog = Tray.tray.comDialog;
        open(dialog);
        // After freshStart there are no pairs, so the first free pair is COM16 – COM17.
        assertEquals("[] Next free pair: COM16 – COM17", shown(dialog));
        click(dialog, "Add");
        assertEquals("[COM16 – COM17] Next free pair: COM18 – COM19", shown(dialog));
        click(dialog, "Add");
        assertEquals(2, Com0Com.getComs().size());

        // A type 0 device whose ip holds '16' is what marks COM16 – COM17 as in use.
        query("INSERT INTO devices (imei, type, ip, port) VALUES ('351234567890123', 0, '16', 9600)");
        // Hiding and reopening makes the dialog reload the pairs and the device rows.
        dialog.setVisible(false);
        open(dialog);
        assertEquals("[COM16 – COM17 (in use), COM18 – COM19] Next free pair: COM20 – COM21", shown(dialog));
        final JList<?> pairs = all(dialog, JList.class).get(0);
        // The loop keeps the last button labelled Delete.
        JButton found = null;
        for (JButton button : all(dialog, JButton.class)) {
            found = "Delete".equals(button.getText()) ? button : found;
        }
        final JButton remove = found;
        // Selection and the read of isEnabled run in one event-thread task, so the enabled state
        // reflects the selection's listeners.
        boolean removable = onEdt(new Callable<Boolean>() {
            public Boolean call() {
                pairs.setSelectedIndex(0);
                return remove.isEnabled();
            }
        });
        assertFalse(removable);
        onEdt(new Callable<Object>() {
            public Object call() {
                pairs.setSelectedIndex(1);
                return null;
            }
        });
        assertTrue(remove.isEnabled());
        click(dialog, "Delete");
        // Once COM18 – COM19 is removed, it becomes the next free pair again.
        assertEquals("[COM16 – COM17 (in use)] Next free pair: COM18 – COM19", shown(dialog));
        assertEquals(1, Com0Com.getComs().size());
    }
}
