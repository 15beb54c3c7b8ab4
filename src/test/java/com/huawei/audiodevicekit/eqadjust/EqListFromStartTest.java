package com.huawei.audiodevicekit.eqadjust;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.qualitymode.EqListActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start with the stand-in headset as a FreeBuds 5 (ZAAB), whose config jumps
 * straight to the EQ list: the home screen's sound effect entry opens EqListActivity, which lists the
 * headset's presets; the one tapped is set on the headset.
 */
@RunWith(RobolectricTestRunner.class)
public class EqListFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void presetTappedInTheEqListIsSetOnTheHeadset() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.HONEY.getModelId(), ProductBasics.HONEY.getProductName());
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        View entry = home.findViewById(R.id.widget_sound_effect_item);
        idleUntil(() -> entry.getVisibility() == View.VISIBLE);
        entry.findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        assertTrue(String.valueOf(page), page instanceof EqListActivity);

        View list = page.findViewById(R.id.recycle_view);
        String bass = page.getString(R.string.equalizer_bass);
        idleUntil(() -> LaunchApp.findText(list, bass) != null);
        assertNotNull(LaunchApp.findText(list, page.getString(R.string.equalizer_tenor)));
        LaunchApp.tapText(page, bass);
        idleUntil(() -> headset.get("eq") == 2);
        assertEquals(2, headset.get("eq"));
    }
}
