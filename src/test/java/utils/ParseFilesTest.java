package utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import gui.Support;

public class ParseFilesTest {

    @Test
    public void theModeIsMainWhenItsFileIsMadeAndUntilItSaysSecondary() throws Exception {
        Support.freshStart();
        assertTrue(ParseFiles.getMainMode());
        assertTrue(Support.read("config.properties").contains("mode=main"));
        assertTrue(ParseFiles.getMainMode());
        FileUtils.writeStringToFile(new File("config.properties"), "mode=secondary\n", "UTF-8");
        assertFalse(ParseFiles.getMainMode());
    }
}
