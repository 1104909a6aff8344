/*
 * Checks that ParseFiles reports main mode unless config.properties says mode=secondary, and that
 * a device address file holding only two lines is read as that single pair.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import gui.Support;

public class ParseFilesTest {

    @Test
    public void theModeIsMainWhenItsFileIsMadeAndUntilItSaysSecondary() throws Exception {
        // After Support.freshStart, the first call is expected to write mode=main into
        // config.properties.
        Support.freshStart();
        assertTrue(ParseFiles.getMainMode());
        assertTrue(Support.read("config.properties").contains("mode=main"));
        assertTrue(ParseFiles.getMainMode());
        FileUtils.writeStringToFile(new File("config.properties"), "mode=secondary\n", "UTF-8");
        assertFalse(ParseFiles.getMainMode());
        // A file with no mode key counts as main again, so only an explicit secondary value turns
        // main mode off.
        FileUtils.writeStringToFile(new File("config.properties"), "other=1\n", "UTF-8");
        assertTrue(ParseFiles.getMainMode());
    }

    @Test
    public void theDeviceAddressMayHaveOnlyItsFirstPair() throws Exception {
        // The file holds just an address line and a port line, and the returned list must hold
        // exactly those two values.
        FileUtils.writeStringToFile(new File("config\\ports.ini"), "10.0.0.1\n5000\n", "UTF-8");
        assertEquals(Arrays.asList("10.0.0.1", "5000"), ParseFiles.getDeviceAddress());
    }
}
