/*
 * Checks that ServiceControl.start and stop switch what isRunning reports, starting from a service
 * that is not running after Support.freshStart.
 */
package utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gui.Support;

public class ServiceControlTest {

    @Test
    public void startsAndStopsTheService() throws Exception {
        Support.freshStart();
        assertFalse(ServiceControl.isRunning());
        ServiceControl.start();
        assertTrue(ServiceControl.isRunning());
        ServiceControl.stop();
        assertFalse(ServiceControl.isRunning());
    }
}
