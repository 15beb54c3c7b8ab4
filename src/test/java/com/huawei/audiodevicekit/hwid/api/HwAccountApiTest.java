package com.huawei.audiodevicekit.hwid.api;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.audiodevicekit.hwid.login.AccountListener;
import com.huawei.audiodevicekit.hwid.login.SignInCallback;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.hwid.view.LoginBridgeActivity;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.hms.activity.BridgeActivity;
import com.huawei.hms.support.hwid.LocalHuaweiAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Sign-in with the stand-in HMS account: interactive, silent, failure and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwAccountApiTest {
    /**
     * A thread-safe list, because some callbacks are awaited with a latch or with idleUntil and
     * may arrive off the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Counted down by the listener's onError, so the failed silent login test can block until
     * logout has been reported.
     */
    private final CountDownLatch loggedOut = new CountDownLatch(1);

    private final SignInCallback callback = new SignInCallback() {
        @Override
        public void onSuccess(AuthHuaweiId huaweiId) {
            // Recorded with the UID, so tests can tell the local user's success from any other.
            events.add("success " + huaweiId.getUid());
        }

        @Override
        public void onFailed(int errorCode) {
            events.add("failed " + errorCode);
        }

        @Override
        public void onUserInfo(MobileUserInfo mobileUserInfo) {
            events.add("userInfo");
        }
    };

    private final AccountListener listener = new AccountListener() {
        @Override
        public void onAuthSuccess(AuthHuaweiId authHuaweiId) {
            events.add("listener auth " + authHuaweiId.getDisplayName());
        }

        @Override
        public void onUserInfo(MobileUserInfo mobileUserInfo) {
            events.add("listener userInfo");
        }

        @Override
        public void onError() {
            // Recorded before the latch is released, so once await returns this entry is already
            // in the list.
            events.add("listener error");
            loggedOut.countDown();
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        // Every test starts with sign-in succeeding; the failure tests set their own code after
        // this.
        LocalHuaweiAccount.setFailure(0);
        HwAccountApi.getInstance().registerLoginStateListener("test", listener);
    }

    @After
    public void tearDown() {
        HwAccountApi.getInstance().unregisterLoginStateListener("test");
        LocalHuaweiAccount.setFailure(0);
    }

    /** Logs in as the account page does: the bridge starts the HMS sign-in screen and gets its result. */
    private LoginBridgeActivity loginThroughTheBridge() {
        Application app = RuntimeEnvironment.getApplication();
        HwAccountApi.getInstance().login(app, callback);
        // login does not sign in by itself: it starts the bridge activity, taken here from the
        // application's started activities.
        Intent bridgeIntent = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginBridgeActivity> login =
            Robolectric.buildActivity(LoginBridgeActivity.class, bridgeIntent).setup();
        // The bridge asks for the HMS sign-in screen for a result; its intent is taken and the
        // screen is built from it.
        Intent signInIntent = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        BridgeActivity signIn = Robolectric.buildActivity(BridgeActivity.class, signInIntent).setup().get();
        // Feeding the sign-in screen's result code and intent back is what lets the bridge finish
        // the login and call the callback.
        shadowOf(login.get()).receiveResult(signInIntent, shadowOf(signIn).getResultCode(),
            shadowOf(signIn).getResultIntent());
        return login.get();
    }

    @Test
    public void loginThroughTheBridgeSignsInTheLocalUser() {
        LoginBridgeActivity login = loginThroughTheBridge();

        assertEquals("success " + LocalHuaweiAccount.UID, events.get(0));
        assertTrue(TokenManager.getInstance().getAccessToken().startsWith("Bearer local-at-"));
        // After handling the result the bridge finishes itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountInfoWithoutATokenLeavesTheUserSignedOut() {
        // A MobileUserInfo with no token set is saved, and that alone must not mark the user as
        // logged in.
        HwAccountApi.getInstance().saveUserLoginInfo(new MobileUserInfo());

        assertFalse(TokenManager.getInstance().getIsLogin());
    }

    @Test
    public void silentLoginTellsTheCallerAndTheLoginListeners() {
        HwAccountApi.getInstance().loginSilent(RuntimeEnvironment.getApplication(), callback);

        // Both entries are checked right after the call, with the caller's callback before the
        // registered listener.
        assertEquals("success " + LocalHuaweiAccount.UID, events.get(0));
        assertEquals("listener auth " + LocalHuaweiAccount.DISPLAY_NAME, events.get(1));
    }

    @Test
    public void failedSilentLoginWithoutStoredTokenReportsTheCodeAndLogsOut() throws InterruptedException {
        // A display name stored earlier, which the logout must clear.
        SpUtils.getInstance().putString("user_display_name", "Earlier User");
        LocalHuaweiAccount.setFailure(2001);

        HwAccountApi.getInstance().loginSilent(RuntimeEnvironment.getApplication(), callback);

        // The logout may finish on another thread, so the test waits up to five seconds for the
        // listener's error.
        assertTrue(loggedOut.await(5, TimeUnit.SECONDS));
        assertEquals("failed 2001", events.get(0));
        assertEquals("listener error", events.get(1));
        // Logging out clears the stored display name, leaving an empty string.
        assertEquals("", HwAccountApi.getInstance().getDisplayName());
    }

    @Test
    public void failedHmsSignInFallsBackToTheWebSignInAgainstTheAccountServer() throws InterruptedException {
        NetConfig.initCerts(RuntimeEnvironment.getApplication());
        // This class does not extend the fixture, so it sets up the certificates and the servers
        // itself and stops them at the end.
        LocalServers.start().reset();
        // set at start by MyApplication
        VersionUtils.setVersion("10.0.0.300");
        LocalHuaweiAccount.setFailure(2001);

        loginThroughTheBridge();

        // The web sign-in answers asynchronously, so the test waits for the userInfo event.
        idleUntil(() -> events.contains("userInfo"));
        assertTrue(events.toString(), events.contains("userInfo"));
        // The display name now comes from the local account server's user info.
        assertEquals("Local user", HwAccountApi.getInstance().getDisplayName());
        LocalServers.stop();
    }
}
