package com.huawei.audiodevicekit.privacystatement;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.huawei.audiodevicekit.privacystatement.view.BaseAboutActivity;
import com.huawei.audiodevicekit.privacystatement.view.UserPrivacyStatementActivity;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.audiogenesis.ui.view.AccountCenterActivity;
import com.huawei.hms.support.hwid.LocalHuaweiAccount;
import com.huawei.updatesdk.AppStoreForTests;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: the consent signed with the agreement server, the update check of the
 * home page, the signed-in user on the "Me" page, and from there the About page and a statement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFromStartTest {
    @AfterClass
    public static void stop() {
        AppStoreForTests.clear();
        LocalServers.stop();
    }

    @Test
    public void consentUpdateSignInAndAboutFromHome() throws Exception {
        // the store has a newer version of the app
        AppStoreForTests.publish("{\"name_\":\"AI Life Audio\",\"version_\":\"99.0.0\",\"package_\":"
            + "\"com.huawei.audiogenesis\",\"downurl_\":\"https://localhost:18443/appstore/app.apk\","
            + "\"sha256_\":\"00\",\"longSize_\":2097152}");
        Activity home = LaunchApp.openHome();

        // the first-run consent was signed with the agreement server
        assertTrue(LocalServers.start().requests("/agreement/rest") > 0);
        // the home page's update check shows the new version
        Dialog update = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            update = dialog.findViewById(R.id.version_textview) != null ? dialog : update;
        }
        assertNotNull("no new-version dialog", update);
        assertEquals("99.0.0", ((TextView) update.findViewById(R.id.version_textview)).getText().toString());
        update.findViewById(R.id.dialog_title_message_negative_button).performClick();

        // the silent sign-in's user, with the account server's user info, on the "Me" page
        home.findViewById(R.id.device_image).performClick();
        Activity me = LaunchApp.nextScreen();
        assertEquals(AccountCenterActivity.class, me.getClass());
        idleUntil(() -> LaunchApp.findText(me.getWindow().getDecorView(), LocalHuaweiAccount.DISPLAY_NAME) != null);
        idleUntil(() -> LocalServers.start().requests("/mobileuser/rest.php") > 0);

        // About: the app's version, then the open-source notice in the statement viewer
        me.findViewById(R.id.mltv_privacy).performClick();
        Activity about = LaunchApp.nextScreen();
        assertEquals(BaseAboutActivity.class, about.getClass());
        assertEquals(VersionUtils.getVersion(), ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.mt_open_source).performClick();
        Activity statement = LaunchApp.nextScreen();
        assertEquals(UserPrivacyStatementActivity.class, statement.getClass());
        assertNotNull(LaunchApp.findText(statement.getWindow().getDecorView(), about.getString(R.string.open_source_license)));
    }
}
