/*
 * Checks that DefaultCacheImpl keeps entries per group, so clearing "tokens" leaves "settings"
 * untouched.
 */
package com.huawei.audiodevicekit.kitutils.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-memory cache keeps its entries by group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCacheImplTest {
    @Test
    public void clearingOneGroupKeepsTheOthers() {
        DefaultCacheImpl cache = new DefaultCacheImpl();
        cache.save("tokens", "a", "1");
        cache.save("settings", "b", "2");

        cache.clear("tokens");

        // After the clear the key is gone, so the supplied default "" comes back.
        assertEquals("", cache.getString("tokens", "a", ""));
        assertEquals("2", cache.getString("settings", "b", ""));
    }
}
