package com.huawei.audiodevicekit.uikit.widget;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.hearing.R;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsActivity;
import com.huawei.audiodevicekit.utils.ConvertUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.secret.CryptoUtils;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings rows take their titles and controls from the layout: the hearing page never sets them in code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsRowLayoutTest {
    private static final String MAC = StandInHeadset.MAC;

    private StandInHeadset headset;

    @After
    public void disconnect() {
        StandInLink.disconnect(headset);
    }

    @Test
    public void hearingPageShowsItsRowTitlesAndASwitchInTheHeadsetsState() throws Exception {
        headset = StandInLink.connectApp();
        headset.set("hearing.aid", 1);
        // The preference key joins the output of CryptoUtils.encrypt (given the MAC and its
        // simplified form) with the suffix hearing_has_test. It is written before the page opens,
        // so it is already in place when the page starts.
        SpUtils.getInstance().putBoolean(
            CryptoUtils.encrypt(MAC, ConvertUtils.getSimplifiedMac(MAC)) + "hearing_has_test", true);
        HearingBaseSettingsActivity page = StandInLink.open(HearingBaseSettingsActivity.class,
            new Intent().putExtra("modelId", StandInHeadset.MODEL_ID));
        MultiUsageTextView hearingSwitch = page.findViewById(R.id.mlt_switch);
        // The wait ends only once the switch reads on, so the later tap starts from a known state.
        idleUntil(hearingSwitch::getCheckedState);

        View root = page.getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(root, "Media enhancement"));
        assertNotNull(LaunchApp.findText(root, "Custom hearing test"));
        assertEquals("Hearing enhancement", hearingSwitch.getPrimacyTextView().getText().toString());
        // The switch is looked up with the uikit resource id because it is part of the row's own
        // layout.
        View switchView = hearingSwitch.findViewById(com.huawei.audiodevicekit.uikit.R.id.multi_usage_switch);
        assertEquals(View.VISIBLE, switchView.getVisibility());
        MultiUsageTextView appraise = page.findViewById(R.id.mlt_custom_appraise);
        assertEquals(MultiUsageTextView.BUTTON_TYPE_ARROW, appraise.getButtonType());

        // the switch is on with the headset: a tap on it turns hearing enhancement off in the headset
        hearingSwitch.getSwitchViewHotZone().performClick();
        // The test waits until the headset itself holds 0, then reads the switch's checked state
        // from the CompoundButton directly.
        idleUntil(() -> headset.get("hearing.aid") == 0);
        assertFalse(((CompoundButton) switchView).isChecked());
    }
}
