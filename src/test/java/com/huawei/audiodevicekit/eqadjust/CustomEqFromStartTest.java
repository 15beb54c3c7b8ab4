package com.huawei.audiodevicekit.eqadjust;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiodevicekit.eqadjust.view.AddCustomActivity;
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
 * From the app's start: on the sound quality page's sound effect list, the add entry opens the custom
 * EQ editor, whose ten bands are saved on the headset as a new custom sound effect; its edit icon
 * opens the editor again, where reset zeroes the bands on the headset and delete removes it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomEqFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void customEqIsSavedResetAndDeletedOnTheHeadset() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity page = openSoundEffects(home);
        View root = page.getWindow().getDecorView();
        ViewGroup list = page.findViewById(R.id.eq_recycle_view);
        Activity editor = openAddEntry(page);
        // the editor covers the page, which resumes once the editor has closed, as Android does
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(page);
        ((SeekBar) editor.findViewById(R.id.seekbar_layout).findViewWithTag("equalizer_seekbar0")).setProgress(66);
        ((SeekBar) editor.findViewById(R.id.seekbar_layout).findViewWithTag("equalizer_seekbar9")).setProgress(54);
        editor.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> headset.get("eq") == 100 && editor.isFinishing());
        assertEquals("[6, 0, 0, 0, 0, 0, 0, 0, 0, -6]", headset.getCustomEq(100));
        host.callActivityOnResume(page);

        // the list shows the new sound effect; its edit icon opens it in the editor
        idleUntil(() -> LaunchApp.findText(root, "Custom 1") != null);
        View custom = LaunchApp.findText(root, "Custom 1");
        while (custom.getParent() != list) {
            custom = (View) custom.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LaunchApp.writePng(page, "sound-effects-custom");
        Activity edit = LaunchApp.openFrom(LaunchApp.shown(custom.findViewById(R.id.eq_edit_iv)));
        assertTrue(String.valueOf(edit), edit instanceof AddCustomActivity);
        edit.findViewById(R.id.ll_reset).performClick();
        idleUntil(() -> "[0, 0, 0, 0, 0, 0, 0, 0, 0, 0]".equals(headset.getCustomEq(100)));

        // delete, confirmed in the dialog
        edit.findViewById(com.huawei.uikit.hwappbarpattern.R.id.hwappbarpattern_menu_icon).performClick();
        LaunchApp.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Clear");
        idleUntil(() -> headset.getCustomEq(100) == null && edit.isFinishing());
        assertEquals(1, headset.get("eq"));
    }

    /**
     * Home's sound effect entry; returns the sound effect page once it lists the presets.
     */
    static Activity openSoundEffects(Activity home) {
        home.findViewById(R.id.widget_sound_effect_item).findViewById(R.id.arrow_layout).performClick();
        Activity page = LaunchApp.nextScreen();
        idleUntil(() -> LaunchApp.findText(page.getWindow().getDecorView(), "Treble boost") != null);
        return page;
    }

    /**
     * The list's last entry adds a sound effect (a moment after the page opened: fast taps are ignored); returns
     * the custom EQ editor it opens.
     */
    static Activity openAddEntry(Activity page) {
        ViewGroup list = page.findViewById(R.id.eq_recycle_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity editor = LaunchApp.openFrom(list.getChildAt(list.getChildCount() - 1));
        assertTrue(String.valueOf(editor), editor instanceof AddCustomActivity);
        return editor;
    }
}
