/*
 * Checks ToastUtils through Robolectric's toast shadow. The app context is set before each test,
 * and the main looper is idled after each call, so that a toast posted to it has run before the
 * assertions read the latest toast.
 */
package com.huawei.audiodevicekit.uikit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Toast messages: shown from any thread, an empty one is not shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {
    @Before
    public void setUp() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void messageFromAWorkerThreadIsShownOnTheMainThread() throws InterruptedException {
        Thread worker = new Thread(() -> ToastUtils.showShortToast("Device disconnected"));
        worker.start();
        // join ensures the worker has finished its call before the main looper is idled; without
        // it, idle could run before anything was posted.
        worker.join();
        ShadowLooper.shadowMainLooper().idle();

        assertEquals("Device disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMessageIsNotShown() {
        ToastUtils.showLongToast("");
        ShadowLooper.idleMainLooper();

        // No toast was ever recorded for the empty message.
        assertNull(ShadowToast.getLatestToast());
    }
}
