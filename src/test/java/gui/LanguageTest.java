/*
 * Builds the tray on the event thread without the start, so no database is needed. It then chooses
 * Russian in the language window. The choice must be saved in lang\selected.ini and must relabel
 * the tray menu, the settings window and the password dialog, which already exist.
 */
package gui;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void choosingALanguageRelabelsTheTrayTheSettingsAndThePasswordDialog() throws Exception {
        freshStart();
        onEdt(new Callable<Object>() {
            public Object call() {
                // Assigning Tray.tray is what lets menu() and the tray's windows be reached from
                // the test.
                return Tray.tray = new Tray();
            }
        });
        final LanguageFrame langFrame = Tray.tray.langFrame;
        menu("Language");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return langFrame.isVisible();
            }
        });
        onEdt(new Callable<Object>() {
            public Object call() {
                all(langFrame, JComboBox.class).get(0).setSelectedItem("Russian");
                return null;
            }
        });
        click(langFrame, "OK");

        assertEquals("Russian\n", read("lang\\selected.ini"));
        assertEquals("Настройки", Tray.popup.getItem(0).getLabel());
        // Item 12 is the last menu entry, Exit.
        assertEquals("Выход", Tray.popup.getItem(12).getLabel());
        assertEquals("Настройки", Tray.confFrame.getTitle());
        assertEquals("Пароль администратора", Tray.tray.passDialog.getTitle());
        // The second button of the password dialog is Cancel.
        assertEquals("Отмена", all(Tray.tray.passDialog, javax.swing.JButton.class).get(1).getText());
    }
}
