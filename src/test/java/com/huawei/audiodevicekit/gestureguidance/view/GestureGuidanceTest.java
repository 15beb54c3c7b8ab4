package com.huawei.audiodevicekit.gestureguidance.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idle;
import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huawei.audiobluetooth.standin.ConnectedHeadsetFixture;
import com.huawei.audiodevicekit.gestureguidance.R;
import com.huawei.audiodevicekit.gestureguidance.view.base.GuidanceWearFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * A gesture guide against the stand-in headset: from the wear check the practice starts (both
 * earbuds worn, the headset plays this phone's audio); the practice sets the exercise's slide
 * function on the headset and gives the wearer's own back when it is left. A practice left before the
 * headset told its wear detection switch leaves the switch on.
 */
public class GestureGuidanceTest extends ConnectedHeadsetFixture {
    @Test
    public void practiceSetsTheExerciseAndRestoresTheWearersSlide() {
        headset.set("gesture.slide.left", 255);
        headset.set("gesture.slide.right", 255);
        ActivityController<OrangeGuidanceActivity> controller = Robolectric.buildActivity(OrangeGuidanceActivity.class,
            new Intent().putExtra("mac", MAC).putExtra("productId", "ZAA9")).setup();
        OrangeGuidanceActivity page = controller.get();
        idleUntil(() -> current(page) instanceof GuidanceWearFragment && headset.getReceived().contains("2B25"));

        page.findViewById(R.id.btn_start_practice).performClick();
        idleUntil(() -> current(page) instanceof OrangePracticeFragment);
        idleUntil(() -> headset.get("gesture.slide.left") == 0 && headset.get("gesture.slide.right") == 0);

        controller.pause();
        idleUntil(() -> headset.get("gesture.slide.left") == 255);
        assertEquals(255, headset.get("gesture.slide.right"));
    }

    @Test
    public void practiceLeftBeforeTheWearSwitchIsKnownLeavesWearDetectionOn() {
        headset.set("wear.detection", 1);
        ActivityController<OrangeGuidanceActivity> controller = Robolectric.buildActivity(OrangeGuidanceActivity.class,
            new Intent().putExtra("mac", MAC).putExtra("productId", "ZAA9")).setup();
        OrangeGuidanceActivity page = controller.get();
        idleUntil(() -> current(page) instanceof GuidanceWearFragment && headset.getReceived().contains("2B25"));

        // the headset answers nothing until the practice has asked for the switch and the user has left
        headset.setSilent(true);
        int asked = Collections.frequency(headset.getReceived(), "2B11");
        page.findViewById(R.id.btn_start_practice).performClick();
        idleUntil(() -> current(page) instanceof OrangePracticeFragment
            && Collections.frequency(headset.getReceived(), "2B11") > asked);
        controller.pause();
        headset.setSilent(false);
        headset.push(0x2B, 0x11, new byte[] {1, 1, 1});
        idle(100);
        assertEquals(1, headset.get("wear.detection"));
    }

    private static Fragment current(OrangeGuidanceActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
