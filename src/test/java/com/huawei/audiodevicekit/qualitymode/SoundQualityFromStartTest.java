package com.huawei.audiodevicekit.qualitymode;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.eqadjust.view.AddCustomActivity;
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

import java.time.Duration;

/**
 * From the app's start: the home screen's sound effect entry opens the sound quality page, whose
 * sound effect list sets the headset's EQ and opens the custom EQ editor, and whose EQ row opens the
 * sound effect picker; the cards and the row show the effect the headset then reports. The device
 * settings page opens the picker too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundQualityFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void soundEffectChosenOnTheSoundQualityPageIsSetOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        home.findViewById(R.id.widget_sound_effect_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        assertTrue(page instanceof SoundQualityActivity);
        idleUntil(() -> LaunchApp.findText(page.getWindow().getDecorView(), "Bass boost") != null);
        LaunchApp.assertShown(LaunchApp.findText(page.getWindow().getDecorView(), "Sound quality"));
        LaunchApp.tapText(page, "Bass boost");
        idleUntil(() -> headset.get("eq") == 2);
        assertEquals(2, headset.get("eq"));
        // the headset reports its new EQ: the cards and the sound effects row show it
        idleUntil(() -> cardChecked(page, "Bass boost"));
        assertFalse(cardChecked(page, "Default"));
        idleUntil(() -> rowReads(page, "Bass boost"));

        // the sound effects row opens the picker, whose treble boost the page then shows
        Activity picker = LaunchApp.openFrom(LaunchApp.shown(page.findViewById(R.id.eq_function)));
        assertTrue(String.valueOf(picker), picker instanceof EqAdjustDialogActivity);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idleUntil(() -> LaunchApp.findText(dialog, "Treble boost") != null);
        LaunchApp.shown(LaunchApp.findText(dialog, "Treble boost"));
        LaunchApp.tapText(dialog, "Treble boost");
        idleUntil(() -> headset.get("eq") == 3 && picker.isFinishing());
        idleUntil(() -> rowReads(page, "Treble boost") && cardChecked(page, "Treble boost"));
        assertFalse(cardChecked(page, "Bass boost"));
        LaunchApp.writePng(page, "sound-quality");

        // a moment later, the list's last entry adds a custom sound effect in the EQ editor
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup list = page.findViewById(R.id.eq_recycle_view);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Activity editor = LaunchApp.nextScreen();
        assertTrue(String.valueOf(editor), editor instanceof AddCustomActivity);

        // the device settings page has the same picker behind its sound effects card
        Activity settings = LaunchApp.openDeviceSettings(home);
        idleUntil(() -> LaunchApp.findText(settings.getWindow().getDecorView(), "Sound effects") != null);
        LaunchApp.tapText(settings, "Sound effects");
        assertTrue(LaunchApp.nextScreen() instanceof EqAdjustDialogActivity);
    }

    /** Whether the sound effect card showing this name has its box checked. */
    private static boolean cardChecked(Activity page, String name) {
        CompoundButton box = LaunchApp.findInRowOf(page.findViewById(R.id.eq_recycle_view), name, R.id.eq_checkbox);
        return box != null && box.isChecked();
    }

    /** Whether the sound effects row reads this name. */
    private static boolean rowReads(Activity page, String name) {
        return LaunchApp.findText(page.findViewById(R.id.eq_function), name) != null;
    }
}
