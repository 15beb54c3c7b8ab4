package com.huawei.audiodevicekit.detailsettings.view;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.audiobluetooth.standin.StandInHeadset;
import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.detailsettings.view.baseview.AudioCardView;
import com.huawei.audiodevicekit.hearing.basesettings.HearingBaseSettingsActivity;
import com.huawei.audiodevicekit.hearing.customsettings.HearingCustomSettingsActivity;
import com.huawei.audiodevicekit.help.ui.WebViewActivity;
import com.huawei.audiodevicekit.storage.db.greendao.manager.DbDeviceMessageDaoManager;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the home screen's "Device settings" entry: the settings page's switch, link and card actions that
 * DeviceSettingsFromStartTest does not take (HD call, dual connection and its link, hearing, on to the hearing
 * test's permission description dialog), the rename rules against special characters and names over 48 bytes, and
 * the cards this phone cannot offer (HD recording and sound pickup need EMUI or the system accessory service, HD
 * sound an HD codec of the phone): they leave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void switchesKeepTheHeadsetsStateAndCardsOpenTheirPages() throws Exception {
        Activity home = LaunchApp.openHome();
        StandInHeadset headset = StandInHeadset.current();
        Activity page = openSettings(home);
        View root = page.getWindow().getDecorView();

        // what this phone lacks: the page drops those cards once their actions have asked
        for (String lacking : new String[] {"HD recording", "HD sound", "HD audio codec", "Sound pickup",
            "Recording mode"}) {
            idleUntil(() -> LaunchApp.findText(root, lacking) == null);
            assertNull(lacking + " still shown", LaunchApp.findText(root, lacking));
        }

        // HD call: the switch sets the headset's state
        idleUntil(() -> card(root, "HD call") != null && headset.getReceived().contains("2B42"));
        int hdCall = headset.get("hd.call");
        card(root, "HD call").getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("hd.call") != hdCall);
        assertEquals(1 - hdCall, headset.get("hd.call"));

        // dual connection: switched off on the headset, and the switch shows the headset's answer to the next read
        AudioCardView dual = card(root, "Dual connection");
        idleUntil(dual::getCheckedState);
        dual.getSwitchViewHotZone().performClick();
        idleUntil(() -> headset.get("dual.connect") == 0 && !dual.getCheckedState());
        assertEquals(0, headset.get("dual.connect"));
        assertFalse(dual.getCheckedState());

        // its "Learn more" link opens the help article on audio switching
        TextView link = (TextView) LaunchApp.findText(root, "Audio follows the device that plays. Learn more");
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class);
        spans[0].onClick(link);
        Activity article = LaunchApp.nextScreen();
        assertEquals(WebViewActivity.class, article.getClass());
        assertEquals("zh-cn15923306", article.getIntent().getStringExtra("knowledgeId"));

        // hearing: the card opens the hearing settings of this headset
        StandInLink.idle(60);
        LaunchApp.tapText(page, "Hearing enhancement");
        Activity hearing = LaunchApp.nextScreen();
        assertEquals(HearingBaseSettingsActivity.class, hearing.getClass());
        assertEquals(StandInHeadset.MAC, hearing.getIntent().getStringExtra("mac"));
        // no test on record: enhancement starts the hearing test, whose start explains the microphone it asks for
        ((MultiUsageTextView) hearing.findViewById(R.id.mlt_switch)).getSwitchViewHotZone().performClick();
        Activity test = LaunchApp.nextScreen();
        assertEquals(HearingCustomSettingsActivity.class, test.getClass());
        test.findViewById(R.id.bt_start).performClick();
        Dialog explained = ShadowDialog.getLatestDialog();
        assertTrue(explained.isShowing());
        View explainedRoot = explained.getWindow().getDecorView();
        assertNotNull(LaunchApp.findText(explainedRoot, test.getString(R.string.mic_permission_description)));
        assertNotNull(LaunchApp.findText(explainedRoot, test.getString(R.string.use_record_des)));
        assertEquals(Manifest.permission.RECORD_AUDIO,
            shadowOf(test).getLastRequestedPermission().requestedPermissions[0]);

        // the page opened again reads the HD call state the headset kept
        Activity again = openSettings(home);
        View againRoot = again.getWindow().getDecorView();
        idleUntil(() -> card(againRoot, "HD call") != null && card(againRoot, "HD call").getCheckedState() == (hdCall == 0));
        assertEquals(hdCall == 0, card(againRoot, "HD call").getCheckedState());

        // rename refuses a name with special characters: the dialog stays open and says why, nothing is stored
        String stored = DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceName();
        StandInLink.idle(60);
        LaunchApp.tapText(again, "Device name");
        Dialog rename = ShadowDialog.getLatestDialog();
        View renameRoot = rename.getWindow().getDecorView();
        LaunchApp.findView(renameRoot, EditText.class).setText("Buds#1");
        LaunchApp.findText(renameRoot, "OK").performClick();
        assertTrue(rename.isShowing());
        assertNotNull(LaunchApp.findText(renameRoot, "The name cannot contain special characters"));
        assertEquals(stored, DbDeviceMessageDaoManager.queryDevice(StandInHeadset.MAC).getDeviceName());
        // nor does it take a name over 48 bytes: 25 Cyrillic letters are 50 bytes of UTF-8
        EditText field = LaunchApp.findView(renameRoot, EditText.class);
        field.setText("Ж".repeat(25));
        assertEquals("", field.getText().toString());
        assertNotNull(LaunchApp.findText(renameRoot, "The name is too long"));
    }

    private static Activity openSettings(Activity home) {
        Activity page = LaunchApp.openDeviceSettings(home);
        assertTrue(page instanceof DetailSettingsActivity);
        return page;
    }

    /** The shown card whose title is this text, or null. */
    private static AudioCardView card(View root, String title) {
        View view = LaunchApp.findText(root, title);
        while (view != null && !(view instanceof AudioCardView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return (AudioCardView) view;
    }
}
