package com.huawei.audiobluetooth.standin;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Test fixture for the page and service tests against the stand-in headset: before each test, what the
 * application sets up as it starts and the headset connected (StandInLink.connectApp); after it, the app's link
 * closed and the stand-in stopped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ConnectedHeadsetFixture {
    protected static final String MAC = StandInHeadset.MAC;

    protected StandInHeadset headset;

    @Before
    public void connect() throws Exception {
        headset = StandInLink.connectApp();
    }

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }
}
