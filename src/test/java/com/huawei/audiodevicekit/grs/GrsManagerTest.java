/*
 * Checks GrsManager.getGrsUrl under Robolectric: each of twelve audio device kit keys, plus one
 * key from each of two other services, must give an https URL on localhost. The base URL must also
 * end in a slash. A key asked of a service that does not hold it must give the empty string.
 */
package com.huawei.audiodevicekit.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.utils.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * GRS routes come from the bundled route asset and point at the local servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrsManagerTest {
    @Before
    public void setUp() {
        // Runs before any getGrsUrl call in either test, with the Robolectric application as the
        // app context.
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyKeyTheAppLooksUpResolvesToTheLocalServer() {
        GrsAddressKey[] kitKeys = {GrsAddressKey.BASE_URL, GrsAddressKey.SMART_HOME, GrsAddressKey.NPS,
            GrsAddressKey.HWCCPC_SERVICE, GrsAddressKey.IOT_RELEASE_PATH, GrsAddressKey.IOT_BETA_PATH,
            GrsAddressKey.OAUTH_API, GrsAddressKey.LOGIN_API, GrsAddressKey.HW_MOBILE_USER,
            GrsAddressKey.OTA_SERVER_HOTA, GrsAddressKey.HONOR_OTA_CHINA, GrsAddressKey.LEGAL_CLOUD};
        for (GrsAddressKey key : kitKeys) {
            String url = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, key);
            // The message names the key and its URL, so a failure shows which route points
            // elsewhere.
            assertTrue(key + " -> " + url, url.startsWith("https://localhost:"));
        }
        // Keys of the HOTA and agreement services sit outside the loop, one assertion each.
        assertTrue(GrsManager.getGrsUrl(GrsServiceName.HOTA_SERVICE, GrsAddressKey.ROOT_KEY)
            .startsWith("https://localhost:"));
        assertTrue(GrsManager.getGrsUrl(GrsServiceName.AGREEMENT_SERVICE, GrsAddressKey.AGR_CONT)
            .startsWith("https://localhost:"));
        // Retrofit needs a base URL that ends with a slash
        assertTrue(GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.BASE_URL).endsWith("/"));
    }

    @Test
    public void keyTheServiceDoesNotHoldGivesEmpty() {
        // SMART_HOME resolves under AUDIO_DEVICE_KIT above, yet under HI_ANALYTICS it gives
        // exactly "".
        assertEquals("", GrsManager.getGrsUrl(GrsServiceName.HI_ANALYTICS, GrsAddressKey.SMART_HOME));
    }
}
