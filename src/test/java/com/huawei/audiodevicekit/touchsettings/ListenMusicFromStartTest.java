package com.huawei.audiodevicekit.touchsettings;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * From the app's start (stand-in headset ZAA7, Nemo page): the left ear's long-hold detail page
 * asks the headset whether it offers listen-music (2B 54); offered, tapping the option sets long hold 14 on
 * the headset; the page opened again after the headset says no hides the option.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenMusicFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void listenMusicIsShownAsTheHeadsetSaysAndSetsLongHold14() throws Exception {
        Activity settings = LaunchApp.openDeviceSettings(LaunchApp.openHome());
        Activity page = LaunchApp.openRow(settings, settings.getString(R.string.config_card_touch_settings));
        ((ViewPager) page.findViewById(R.id.view_pager)).setCurrentItem(1);
        MultiUsageTextView left = page.findViewById(R.id.ll_hold_left_headset);

        Activity detail = LaunchApp.openFrom(left);
        MultiUsageTextView music = detail.findViewById(R.id.nemo_listener_music);
        idleUntil(() -> music.getVisibility() == View.VISIBLE);
        music.performClick();
        idleUntil(() -> StandInHeadset.current().get("gesture.long.left") == 14 && music.getCheckedState());
        detail.finish();

        // the headset no longer offers it: the page opened again (a while later) hides the option
        StandInHeadset.current().set("music.support", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity again = LaunchApp.openFrom(left);
        View hidden = again.findViewById(R.id.nemo_listener_music);
        idleUntil(() -> hidden.getVisibility() == View.GONE);
    }
}
