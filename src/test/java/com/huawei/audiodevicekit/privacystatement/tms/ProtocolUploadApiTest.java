/*
 * Runs ProtocolUploadApi's statement signing against the servers of LocalCloudFixture and counts
 * sign-ins through an account listener. setUp registers the listener, turns protocol upload on and
 * plants an access token, and tearDown undoes each of these and resets the servers. One test lets
 * the servers recover once a new token is issued. The other keeps them answering 401, so the retry
 * fails too.
 */
package com.huawei.audiodevicekit.privacystatement.tms;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.huawei.audiodevicekit.hwid.login.AccountListener;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.hwid.bean.MobileUserInfo;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.hms.support.hwid.LocalHuaweiAccount;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Signing the statements: a 401 gets one new sign-in and one retry; the result is kept for a later sync. */
public class ProtocolUploadApiTest extends LocalCloudFixture {
    /**
     * Incremented only by onAuthSuccess, so it counts completed sign-ins, which the tests pin at
     * exactly one.
     */
    private final AtomicInteger signIns = new AtomicInteger();

    private final AccountListener listener = new AccountListener() {
        @Override
        public void onAuthSuccess(AuthHuaweiId authHuaweiId) {
            signIns.incrementAndGet();
        }

        @Override
        public void onUserInfo(MobileUserInfo mobileUserInfo) {
        }

        @Override
        public void onError() {
        }
    };

    @Before
    public void setUp() {
        SpUtils.init("Genesis");
        HwAccountApi.getInstance().init(app, null);
        HwAccountApi.getInstance().registerLoginStateListener("test", listener);
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(true);
        TokenManager.getInstance().setAccessToken("expired-access-token");
    }

    @After
    public void tearDown() {
        HwAccountApi.getInstance().unregisterLoginStateListener("test");
        // Drops the token hook so a later test's servers keep whatever failure that test sets.
        LocalHuaweiAccount.setOnTokenIssued(null);
        HwAccountApi.getInstance().destroy(RuntimeEnvironment.getApplication());
        ProtocolUploadApi.getInstance().setIsSupportProtocolUpload(false);
        TokenManager.getInstance().clearUserInfo();
        servers.reset();
    }

    @Test
    public void unauthorizedSignIsRetriedOnceWithTheNewToken() throws InterruptedException {
        servers.failWith(401);
        // Once the sign-in issues a new token, the failure is switched to 0, so the single retry
        // gets through.
        LocalHuaweiAccount.setOnTokenIssued(() -> servers.failWith(0));

        ProtocolUploadApi.getInstance().signingAgreementsImpl();

        // The wait needs both statements agreed and at least one sign-in; the assert then rules
        // out a second sign-in.
        idleUntil(() -> ProtocolUploadApi.getInstance().isAgreeNetStatement()
            && ProtocolUploadApi.getInstance().isAgreeHwStatement() && signIns.get() > 0);
        assertEquals(1, signIns.get());
    }

    @Test
    public void secondUnauthorizedAnswerKeepsTheSignForALaterSync() throws InterruptedException {
        // Without a token hook every request, the retry included, answers 401.
        servers.failWith(401);

        ProtocolUploadApi.getInstance().signingAgreementsImpl();

        // The unsigned net statement is kept in the recent agreements with syncNetStatusType 1 for
        // a later sync, while the Hw statement is still recorded as agreed.
        idleUntil(() -> ProtocolUploadApi.getInstance().getRecentAgreements().contains("\"syncNetStatusType\":1")
            && ProtocolUploadApi.getInstance().isAgreeHwStatement() && signIns.get() > 0);
        assertEquals(1, signIns.get());
        assertFalse(ProtocolUploadApi.getInstance().isAgreeNetStatement());
    }
}
