package com.huawei.audiodevicekit.eqadjust;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.eqadjust.view.EqAdjustDialogActivity;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * From the app's start: the sound quality page's sound effects row opens the EQ picker, whose
 * chosen preset the headset takes; the picker then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqPickerFromStartTest {
    @AfterClass
    public static void stop() {
        // Runs once, after every test in the class has finished.
        LocalServers.stop();
    }

    @Test
    public void presetPickedInTheDialogIsSetOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        // The click goes to the arrow layout nested inside the sound effect item, not to the item
        // itself.
        home.findViewById(R.id.widget_sound_effect_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        View row = page.findViewById(R.id.eq_function);
        // The EQ row is opened only once it is visible.
        idleUntil(() -> row.getVisibility() == View.VISIBLE);
        Activity picker = LaunchApp.openFrom(row);
        // The picker's string form is the failure message, so a failure names the activity that
        // actually opened.
        assertTrue(String.valueOf(picker), picker instanceof EqAdjustDialogActivity);
        // the picker shows the headset's presets once it has read them
        idleUntil(() -> headset.getReceived().lastIndexOf("2B4A") > headset.getReceived().lastIndexOf("2B49"));
        // Row index 1 is the second row; after it is clicked the headset's value is expected to be
        // 2.
        View option = LaunchApp.dialogRow(1);
        // The picture is taken before the click, so it shows the dialog with its list still open.
        LaunchApp.writePng(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File("target/eq-picker.png"));
        option.findViewById(com.huawei.audiodevicekit.uikit.R.id.container).performClick();
        idleUntil(() -> headset.get("eq") == 2 && picker.isFinishing());
        // Repeats the awaited value as an assertion, so a mismatch reports the expected and the
        // actual numbers.
        assertEquals(2, headset.get("eq"));
    }
}
