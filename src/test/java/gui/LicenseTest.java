/*
 * Starts the program in the background with no accepted licence and Russian saved as the language,
 * then drives the licence dialog. The dialog must open in the saved language with Accept disabled.
 * Switching to English must change the text and buttons and save the choice. Ticking the box
 * enables Accept, and accepting hides the dialog and records that the licence need not be asked
 * again.
 */
package gui;

import static gui.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

import utils.ParseFiles;

public class LicenseTest {

    @Test
    public void theLicenceShowsInTheSavedLanguageAndIsAskedUntilAccepted() throws Exception {
        freshStart();
        // a language saved by an earlier start
        org.apache.commons.io.FileUtils.writeStringToFile(new File("lang\\selected.ini"), "Russian\n", "UTF-8");
        // A daemon thread runs the start, keeping the test thread free to operate the dialog.
        startInBackground();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // licenseOk stays null until the dialog has been built.
                return LicenseDialog.licenseOk != null && LicenseDialog.licenseOk.isShowing();
            }
        });
        assertTrue(licenceText().contains("Лицензионное соглашение"));
        assertEquals("Я принимаю лицензионное соглашение", LicenseDialog.licenseBox.getText());
        assertFalse(LicenseDialog.licenseOk.isEnabled());

        onEdt(new Callable<Object>() {
            public Object call() {
                LicenseDialog.licenseLangBox.setSelectedItem("English");
                return null;
            }
        });
        assertTrue(licenceText().contains("Licence agreement"));
        assertEquals("Accept", LicenseDialog.licenseOk.getText());
        assertEquals("English\n", read("lang\\selected.ini"));

        assertTrue(ParseFiles.needAskLicense());
        // click searches the checkbox's parent container for the button with this text.
        click(LicenseDialog.licenseBox.getParent(), "I accept the licence agreement");
        assertTrue(LicenseDialog.licenseOk.isEnabled());
        click(LicenseDialog.licenseBox.getParent(), "Accept");
        assertFalse(LicenseDialog.licenseOk.isShowing());
        assertFalse(ParseFiles.needAskLicense());
    }

    private static String licenceText() throws Exception {
        javax.swing.text.Document text = LicenseDialog.licensePane.getDocument();
        // Reads the whole document, from offset 0 to its length.
        return text.getText(0, text.getLength());
    }
}
