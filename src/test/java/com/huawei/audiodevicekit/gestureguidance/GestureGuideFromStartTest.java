package com.huawei.audiodevicekit.gestureguidance;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.audiobluetooth.constant.ProductBasics;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.gestureguidance.view.HeroPracticeFragment;
import com.huawei.audiodevicekit.gestureguidance.view.HoneyGestureGuidanceActivity;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Issue 14 from the app's start with the stand-in headset as a FreeBuds 5 (ZAAB): its touch page shows
 * the gesture guide link (config_zaab.json allows the guide, the product pack holds the guide's music);
 * the guide opens on the wear check, which passes with both earbuds worn, and its practice starts at
 * the first step (press once to pause).
 */
@RunWith(RobolectricTestRunner.class)
public class GestureGuideFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void touchPageOpensTheGuideWhosePracticeStartsAtThePause() throws Exception {
        StandInHeadset.setNextProduct(ProductBasics.HONEY.getModelId(), ProductBasics.HONEY.getProductName());
        // the player knows the pack's placeholder music
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity home = LaunchApp.openHome();
        home.findViewById(R.id.widget_settings_item).findViewById(R.id.arrow_layout).performClick();
        Activity detail = LaunchApp.nextScreen();
        String card = detail.getString(R.string.config_card_touch_settings);
        idleUntil(() -> LaunchApp.findText(detail.getWindow().getDecorView(), card) != null);
        LaunchApp.tapText(detail, card);
        Activity page = LaunchApp.nextScreen();
        idleUntil(() -> page.findViewById(R.id.layout_guidance) != null
            && page.findViewById(R.id.layout_guidance).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_how_to_hold).performClick();
        Activity guide = LaunchApp.nextScreen();
        assertTrue(guide instanceof HoneyGestureGuidanceActivity);
        // both sides light up once the headset has answered that both earbuds are worn (dimmed until then)
        idleUntil(() -> current(guide) instanceof GuidanceWearFragment
            && guide.findViewById(R.id.layout_left_ear).getAlpha() == 1f
            && guide.findViewById(R.id.layout_right_ear).getAlpha() == 1f);

        guide.findViewById(R.id.btn_start_practice).performClick();
        String pause = guide.getString(R.string.hero_press_once_to_pause);
        idleUntil(() -> current(guide) instanceof HeroPracticeFragment
            && pause.equals(String.valueOf(((TextView) guide.findViewById(R.id.tv_title)).getText())));
    }

    private static Fragment current(Activity guide) {
        return ((FragmentActivity) guide).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
