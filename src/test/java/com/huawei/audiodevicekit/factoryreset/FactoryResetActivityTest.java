package com.huawei.audiodevicekit.factoryreset;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.huawei.audiobluetooth.api.AudioBluetoothApi;
import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.factoryreset.view.FactoryResetActivity;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The factory reset page against the stand-in headset (confirm, resetting, done once the headset restarts:
 * SmallFeaturesFromStartTest): a refusal code opens its result dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FactoryResetActivityTest {
    /**
     * The same MAC goes into the page's intent and into the disconnect and state checks in
     * teardown.
     */
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    private ActivityController<FactoryResetActivity> controller;

    @Before
    public void connect() throws Exception {
        // as the application does when it starts
        ContextUtils.setAppContext(RuntimeEnvironment.getApplication());
        SpUtils.init("Genesis");
        // The connected headset is kept so the test can push battery reports and teardown can stop
        // it.
        headset = StandInLink.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FactoryResetActivity.class)
            .putExtra("mac", MAC);
        // setup() takes the page through create, start and resume, so it is showing before any
        // test runs.
        controller = Robolectric.buildActivity(FactoryResetActivity.class, intent).setup();
    }

    @After
    public void disconnect() {
        // The page is destroyed before the link is dropped, the reverse of the order in which they
        // were set up.
        controller.pause().stop().destroy();
        AudioBluetoothApi.getInstance().disconnectDeviceSpp(MAC);
        // Any state of zero or below counts as disconnected, and the headset is stopped only after
        // that.
        idleUntil(() -> AudioBluetoothApi.getInstance().getDeviceSppState(MAC) <= 0);
        headset.stop();
    }

    @Test
    public void lowBatteryRefusalOpensItsDialogAndKeepsTheCheckPage() {
        FactoryResetActivity page = controller.get();
        headset.notifyBattery(5, 40, 60);

        Dialog confirm = confirmReset(page);
        // The expected title uses the default locale's percent format; in an English locale 0.1
        // becomes "10%".
        String title = page.getString(R.string.factory_reset_low_battery_prompt,
            java.text.NumberFormat.getPercentInstance().format(0.1));
        // Comparing against the confirm dialog keeps the wait going while that dialog is still the
        // latest one, so only a newer dialog with the prompt ends it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != confirm
            && LaunchApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);

        // The check layout still showing and the doing layout gone mean the page did not move on
        // to resetting.
        assertEquals(View.VISIBLE, page.findViewById(R.id.quick_reminder_check_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.quick_reminder_doing_layout).getVisibility());
    }

    /**
     * Clicks the reset button, waits for its dialog, and clicks the confirm button, found by its
     * label in capitals. Locale.ROOT keeps the upper-casing free of locale-specific rules. Returns
     * the confirm dialog so the caller can tell later dialogs apart from it.
     */
    private static Dialog confirmReset(FactoryResetActivity page) {
        page.findViewById(R.id.factory_reset_do_button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = LaunchApp.findText(dialog.getWindow().getDecorView(),
            page.getString(R.string.factory_reset_check_dialog_confirm).toUpperCase(Locale.ROOT));
        // Fails with an assertion instead of a NullPointerException when no button carries that
        // label.
        assertNotNull(button);
        button.performClick();
        return dialog;
    }
}
