/*
 * Checks how Com0Com picks the next free pair of port numbers and reads a long pair listing, using
 * a port list held in the static Tray.confFrame that every test in the class shares.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import gui.ComDialog.ComPair;
import gui.ConfigurationFrame;
import gui.Tray;

public class Com0ComTest {

    /**
     * Runs once before all tests; COM18 is listed as a port of the machine, so a free pair is
     * expected to skip 18.
     */
    @BeforeClass
    public static void machinePorts() {
        Tray.confFrame = new ConfigurationFrame();
        Tray.confFrame.coms = new ArrayList<>(Arrays.asList("COM18", "ttyS0"));
    }

    @Test
    public void theFreePairSkipsExistingPairsAndTheMachinesPorts() {
        // From 16, the numbers 16 and 17 belong to the given pair and 18 is a machine port, so 19
        // and 20 are the first two free numbers expected.
        Com0Com.setComStart(16);
        assertArrayEquals(new int[] {19, 20}, Com0Com.getFreePair(new ArrayList<>(Arrays.asList(new ComPair(16, 17)))));
    }

    @Test
    public void noFreePairPastTheLastNumber() {
        // Starting at 255 with a pair already holding 256, no free pair is expected, so the result
        // must be null.
        Com0Com.setComStart(255);
        assertNull(Com0Com.getFreePair(new ArrayList<>(Arrays.asList(new ComPair(256, 100)))));
    }

    /**
     * The timeout makes a read that never ends fail the test instead of hanging the run.
     */
    @Test(timeout = 30000)
    public void aListLongerThanThePipeIsReadWhole() throws Exception {
        StringBuilder pairs = new StringBuilder();
        for (int n = 0; n < 1200; n++) {
            pairs.append(n + " COM" + (1000 + 2 * n) + ",dcd=ropen COM" + (1001 + 2 * n) + ",dcd=ropen\n");
        }
        FileUtils.writeStringToFile(new File("setupc.pairs"), pairs.toString(), "UTF-8");
        ArrayList<ComPair> coms = Com0Com.getComs();
        assertEquals(1200, coms.size());
        // Line n = 1199 names COM3398 and COM3399, and com1 of that last pair is expected to be
        // 3399.
        assertEquals(3399, coms.get(1199).com1);
    }
}
