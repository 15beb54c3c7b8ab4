package com.huawei.audiodevicekit.eqadjust;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start on a phone set to Chinese, where the custom EQ editor offers renaming: a new
 * sound effect renamed in the editor is saved on the headset under that name, as the list then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RenameEqFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void renamedSoundEffectIsSavedUnderItsName() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity page = CustomEqFromStartTest.openSoundEffects(home);
        View root = page.getWindow().getDecorView();
        Activity editor = CustomEqFromStartTest.openAddEntry(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);

        LaunchApp.tapText(editor, "Name");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LaunchApp.findView(dialog, EditText.class).setText("Run");
        LaunchApp.tapText(dialog, "OK");
        editor.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> headset.get("eq") == 100 && editor.isFinishing());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        idleUntil(() -> LaunchApp.findText(root, "Run") != null);
    }
}
