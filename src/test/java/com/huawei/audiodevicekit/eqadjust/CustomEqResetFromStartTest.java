package com.huawei.audiodevicekit.eqadjust;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * From the app's start (one start per class, so apart from CustomEqFromStartTest): in the custom EQ editor,
 * reset zeroes the bands and lets the reset sound effect be saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomEqResetFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void resetInTheEditorLetsTheSoundEffectBeSaved() throws Exception {
        Activity editor = CustomEqFromStartTest.openAddEntry(CustomEqFromStartTest.openSoundEffects(LaunchApp.openHome()));
        View save = editor.findViewById(R.id.btn_save);
        assertFalse(save.isEnabled());
        editor.findViewById(R.id.ll_reset).performClick();
        assertTrue(save.isEnabled());
    }
}
