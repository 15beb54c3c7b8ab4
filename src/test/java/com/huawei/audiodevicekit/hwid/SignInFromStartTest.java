package com.huawei.audiodevicekit.hwid;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import com.huawei.hms.support.hwid.LocalHuaweiAccount;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * From the app's start with the silent sign-in refused: the account centre, opened from the home screen's
 * avatar, signs the user in through the HMS sign-in screen when its avatar is tapped, then shows the name.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFromStartTest {
    @AfterClass
    public static void stop() {
        LocalHuaweiAccount.setFailure(0);
        LocalServers.stop();
    }

    @Test
    public void signedOutAvatarSignsTheUserIn() throws Exception {
        // HMS Core knows no signed-in account: the start's silent sign-in fails
        LocalHuaweiAccount.setFailure(2001);
        Activity home = LaunchApp.openHome();
        assertFalse(TokenManager.getInstance().getIsLogin());
        LocalHuaweiAccount.setFailure(0);

        home.findViewById(R.id.device_image).performClick();
        Activity account = LaunchApp.nextScreen();
        TextView name = account.findViewById(R.id.tv_name);
        assertEquals(account.getString(R.string.login_default_text), name.getText().toString());
        account.findViewById(R.id.img_avatar).performClick();
        Activity bridge = LaunchApp.nextScreen();
        // the sign-in screen of HMS Core, and its answer to the app's request
        ShadowActivity.IntentForResult signIn = shadowOf(bridge).getNextStartedActivityForResult();
        Activity hms = Robolectric.buildActivity(Class.forName(signIn.intent.getComponent().getClassName())
            .asSubclass(Activity.class), signIn.intent).setup().get();
        shadowOf(bridge).receiveResult(signIn.intent, shadowOf(hms).getResultCode(), shadowOf(hms).getResultIntent());

        idleUntil(() -> LocalHuaweiAccount.DISPLAY_NAME.equals(name.getText().toString()));
        assertEquals(true, TokenManager.getInstance().getIsLogin());
    }
}
