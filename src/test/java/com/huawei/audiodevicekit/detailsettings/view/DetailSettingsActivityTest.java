package com.huawei.audiodevicekit.detailsettings.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.detailsettings.bean.AudioSettingParam;
import com.huawei.audiodevicekit.detailsettings.utils.AudioSettingParamCache;
import com.huawei.audiodevicekit.detailsettings.view.baseview.AudioCardView;
import com.huawei.audiodevicekit.devicesettings.view.AudioAppDeviceInfoActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import router.core.service.api.ServiceLocator;

/** The detail settings page built from the product's card configuration, as the device tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailSettingsActivityTest {
    ActivityController<DetailSettingsActivity> controller;

    void open() {
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.init(RuntimeEnvironment.getApplication(), "appId", true, false, true);
        AudioSettingParam[] loaded = new AudioSettingParam[1];
        AudioSettingParamCache.getInstance().loadAudioSettingParam("ZAA7", param -> loaded[0] = param);
        StandInLink.idleUntil(() -> loaded[0] != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSettingsActivity.class)
            .putExtra("audio_param", GsonUtils.toJson(loaded[0]))
            .putExtra("deviceName", StandInHeadset.NAME)
            .putExtra("mac", StandInHeadset.MAC)
            .putExtra("productId", "ZAA7");
        controller = Robolectric.buildActivity(DetailSettingsActivity.class, intent).setup();
    }

    @Test
    public void renameCardShowsTheDeviceNameAndAboutCardOpensTheDeviceInfoPage() {
        open();
        AudioCardView rename = findCard(controller.get().getWindow().getDecorView(), "reset_device_name");
        assertNotNull(rename);
        assertEquals(StandInHeadset.NAME, rename.getInfoTextView().getText().toString());

        findCard(controller.get().getWindow().getDecorView(), "about_device").performClick();

        Intent[] started = new Intent[1];
        StandInLink.idleUntil(() -> started[0] != null
            || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AudioAppDeviceInfoActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(StandInHeadset.MAC, started[0].getStringExtra("device_mac"));
    }

    static AudioCardView findCard(View view, String tag) {
        if (view instanceof AudioCardView && tag.equals(((AudioCardView) view).getAudioTag())) {
            return (AudioCardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AudioCardView found = findCard(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
