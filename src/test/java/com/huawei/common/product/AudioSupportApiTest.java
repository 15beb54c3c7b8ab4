package com.huawei.common.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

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
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static ConfigBean load(String model) throws InterruptedException {
        AtomicReference<ConfigBean> result = new AtomicReference<>();
        AudioSupportApi.getInstance().getAudioConfig(model, result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void configOfTheStandInHeadsetIsRead() throws InterruptedException {
        ConfigBean config = load("ZAA7");
        assertNotNull(config);
        assertEquals("ZAA7", config.productId);
        assertEquals("com.huawei.audiodevicekit.devicesettings.view.DeviceSettingsActivity",
            config.menu.deviceSettingActivty);
        assertEquals(new HashSet<>(Arrays.asList("noice_control", "audio_connect_center", "wear_detection")),
            new HashSet<>(AudioSupportApi.getInstance().getCheckList(config)));
        assertEquals("Noise control", ResourceUtils2.getStringByName(RuntimeEnvironment.getApplication(),
            config.detail.cardBlockItems[0].getTitle()));

        // Once read, the same bean comes back at once on the calling thread.
        AtomicReference<ConfigBean> cached = new AtomicReference<>();
        AudioSupportApi.getInstance().getAudioConfig("ZAA7", cached::set);
        assertSame(config, cached.get());
    }

    @Test
    public void unknownModelNeverAnswers() throws InterruptedException {
        assertNull(load("ZZ99"));
    }
}
