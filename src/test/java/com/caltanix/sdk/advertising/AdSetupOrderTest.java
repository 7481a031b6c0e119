package com.caltanix.sdk.advertising;

import static org.junit.Assert.assertEquals;

import com.gm11.bingocraze.RecordingDelegate;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: deferred set-up before the SDK is; alone, since nothing may start the launcher first. */
@RunWith(RobolectricTestRunner.class)
public class AdSetupOrderTest {
    @Test
    public void deferredInitBeforeTheSdkFails() {
        RecordingDelegate delegate = new RecordingDelegate();
        CGAdvertising.getInstance().setDelegate(delegate);
        CGAdvertising.getInstance().initSubMoudle();
        assertEquals(Arrays.asList("initFailed SdkNotInstall"), delegate.events);
    }
}
