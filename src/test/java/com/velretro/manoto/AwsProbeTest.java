package com.velretro.manoto;

import com.sybenor.android.sdk.utils.FileLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AwsProbeTest {
    @Test
    public void probe() throws Exception {
        StandIn.start();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        FileLogger logger = new FileLogger(RuntimeEnvironment.getApplication());
        logger.logMessage("hello probe");
        Thread.sleep(500);
        logger.logFlush();
        for (int i = 0; i < 100; i++) {
            Host.runStartedServices();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(200);
        }
    }
}
