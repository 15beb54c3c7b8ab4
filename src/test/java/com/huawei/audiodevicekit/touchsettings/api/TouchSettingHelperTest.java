package com.huawei.audiodevicekit.touchsettings.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.core.touchsetting.TouchSettingService;
import com.huawei.audiodevicekit.touchsettings.R;
import com.huawei.audiodevicekit.touchsettings.mermaidtouchsettings.MermaidTouchSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import router.core.service.api.ServiceLocator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The touch-setting service as the device page reaches it (by route): the touch card's text is the
 * function the stand-in headset holds, and the card opens the model's touch page.
 */
public class TouchSettingHelperTest extends ConnectedHeadsetFixture {
    private TouchSettingService service;

    @Before
    public void findService() {
        // The result is cast to TouchSettingService; if the route maps to another type, the cast
        // throws ClassCastException before any test runs.
        service = (TouchSettingService) ServiceLocator.getService("/touchsettings/service/TouchSettingHelper");
    }

    @Test
    public void cardShowsTheHeadsetsDoubleClickAndOpensTheModelPage() {
        Application app = RuntimeEnvironment.getApplication();
        // A copy-on-write list lets the callback add entries from another thread while idleUntil
        // reads its size.
        List<String> seen = new CopyOnWriteArrayList<>();
        service.initDevice("ZA07", (type, ear, text) -> seen.add(type + " " + ear + " " + text));
        // the card's action: get double click (01 20), not in a call
        service.getTouchFunction("touch_double_click", "1,32", "false");
        // Two entries are expected, one for each ear argument (0 and 1), so the wait ends only
        // after both answers have arrived.
        idleUntil(() -> seen.size() == 2);
        assertTrue(seen.contains("touch_double_click 0 " + app.getString(R.string.fiji_touch_settings_play_pause)));
        assertTrue(seen.contains("touch_double_click 1 " + app.getString(R.string.otter_touch_settings_next)));

        Map<String, String> params = new HashMap<>();
        params.put("modelId", "00003C");
        params.put("mac", MAC);
        params.put("productId", "ZA07");
        service.startActivity(app, params, 0);
        // Robolectric records the started activity instead of launching it, so
        // getNextStartedActivity returns the intent that startActivity built.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MermaidTouchSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MAC, started.getStringExtra("mac"));
    }
}
