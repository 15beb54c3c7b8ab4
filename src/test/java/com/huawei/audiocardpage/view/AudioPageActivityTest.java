/*
 * Opens AudioPageActivity with only the headset's mac in its intent and no page name. It then
 * reports a lost connection and checks that the page stays open instead of finishing.
 */
package com.huawei.audiocardpage.view;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiobluetooth.standin.StandInHeadset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The card page opened for a headset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPageActivityTest {
    @Test
    public void aPageOpenedWithoutAPageNameStaysOpenEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPageActivity.class)
            .putExtra("mac", StandInHeadset.MAC);
        AudioPageActivity page = Robolectric.buildActivity(AudioPageActivity.class, intent).setup().get();

        // The page is told the headset disconnected, yet it must not have begun finishing
        // afterwards.
        page.onConnectStateChanged(false);

        assertFalse(page.isFinishing());
    }
}
