/*
 * Reads a product config through AudioSupportApi's callback-based getAudioConfig and checks the
 * bean's fields, the check list built from it, and that a second request is answered from memory.
 * An unknown product id never gets a callback. ContextUtils must hold the application before the
 * API is called, so setUp sets it.
 */
package com.huawei.common.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.ResourceUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/** The product config asset config/config_<productId>.json that every device page reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioSupportApiTest {
    @Before
    public void setUp() {
        // The application goes into ContextUtils before any config read in every test.
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configOfTheStandInHeadsetIsRead() {
        AtomicReference<ConfigBean> result = new AtomicReference<>();
        // The first read for a product answers later, not inside this call, so the test waits
        // until the reference is filled.
        AudioSupportApi.getInstance().getAudioConfig("ZAA7", result::set);
        StandInLink.idleUntil(() -> result.get() != null);
        ConfigBean config = result.get();
        // The bean carries the product id it was read for.
        assertEquals("ZAA7", config.productId);
        assertEquals("com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity",
            config.menu.deviceSettingActivty);
        // The comparison uses sets, so order and duplicates in getCheckList do not count, but the
        // list must give exactly these three keys for ZAA7.
        assertEquals(new HashSet<>(Arrays.asList("noice_control", "audio_connect_center", "wear_detection")),
            new HashSet<>(AudioSupportApi.getInstance().getCheckList(config)));
        // The first card item's title is a string resource name, and ResourceUtils2 turns it into
        // the English text.
        assertEquals("Noise control", ResourceUtils2.getStringByName(RuntimeEnvironment.getApplication(),
            config.detail.cardBlockItems[0].getTitle()));

        // Once read, the same bean comes back at once on the calling thread.
        AtomicReference<ConfigBean> cached = new AtomicReference<>();
        // Nothing is idled between this call and the next assert, so the callback must run inside
        // getAudioConfig itself.
        AudioSupportApi.getInstance().getAudioConfig("ZAA7", cached::set);
        // Identity is checked, not equality, so a freshly parsed bean would fail here.
        assertSame(config, cached.get());
    }

    @Test
    public void unknownModelNeverAnswers() {
        AtomicReference<ConfigBean> result = new AtomicReference<>();
        AudioSupportApi.getInstance().getAudioConfig("ZZ99", result::set);
        // five seconds without an answer
        StandInLink.idle(500);
        // Null means the callback never ran, so a caller waiting on a product with no config needs
        // its own timeout.
        assertNull(result.get());
    }
}
