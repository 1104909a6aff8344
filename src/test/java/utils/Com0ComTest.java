package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import gui.ComDialog.ComPair;
import gui.ConfigurationFrame;
import gui.Tray;

public class Com0ComTest {

    @BeforeClass
    public static void machinePorts() {
        Tray.confFrame = new ConfigurationFrame();
        Tray.confFrame.coms = new ArrayList<>(Arrays.asList("COM18", "ttyS0"));
    }

    @Test
    public void theFreePairSkipsExistingPairsAndTheMachinesPorts() {
        Com0Com.setComStart(16);
        assertArrayEquals(new int[] {19, 20}, Com0Com.getFreePair(new ArrayList<>(Arrays.asList(new ComPair(16, 17)))));
    }

    @Test
    public void noFreePairPastTheLastNumber() {
        Com0Com.setComStart(255);
        assertNull(Com0Com.getFreePair(new ArrayList<>(Arrays.asList(new ComPair(256, 100)))));
    }
}
