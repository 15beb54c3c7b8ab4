/*
 * Runs ProtocolUploadApiHelper's sign, query and revoke calls against the local agreement server.
 * Each callback-based call is turned into a blocking "ok"/"fail" string by call. The query's first
 * sign entry shows whether signing is still needed.
 */
package com.huawei.audiodevicekit.privacystatement.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.privacystatement.bean.SignReturnBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Signing, querying and revoking the statements with the local agreement server. */
public class ProtocolUploadApiHelperTest extends LocalCloudFixture {
    @Before
    public void setUp() {
        // A non-empty access token makes the helper treat the user as signed in.
        TokenManager.getInstance().setAccessToken("local-at-0123456789");
    }

    @After
    public void tearDown() {
        // Resets the server so one test's signing state does not carry into the next.
        servers.reset();
        TokenManager.getInstance().clearUserInfo();
    }

    /** Runs one call and returns "ok <answer>" or "fail <message>". */
    private static String call(Consumer<CommonCallback<String>> request) throws Exception {
        // The future is completed by whichever callback fires first, turning the asynchronous call
        // into a blocking one.
        CompletableFuture<String> result = new CompletableFuture<>();
        request.accept(new CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.complete("ok " + data);
            }

            @Override
            public void onFail(String msg) {
                result.complete("fail " + msg);
            }
        });
        // Waits at most 20 seconds; if neither callback runs, get throws TimeoutException and the
        // test fails.
        return result.get(20, TimeUnit.SECONDS);
    }

    private static boolean needSign() throws Exception {
        String answer = call(ProtocolUploadApiHelper::queryRecentAgreements);
        // Strips the "ok " prefix and parses the rest as JSON, so this expects the query to have
        // succeeded.
        SignReturnBean bean = new Gson().fromJson(answer.substring("ok ".length()), SignReturnBean.class);
        assertEquals(0, bean.getErrorCode());
        return bean.getSignInfo().get(0).isNeedSign();
    }

    @Test
    public void signedStatementsAreFoundByTheQueryUntilRevoked() throws Exception {
        // Trace: a reset server needs a signature (true), signing clears it (false), revoking
        // brings it back (true).
        assertTrue(needSign());

        assertTrue(call(callback -> ProtocolUploadApiHelper.signingAgreements(true, callback)).startsWith("ok "));
        assertFalse(needSign());

        assertTrue(call(ProtocolUploadApiHelper::revocationAgreements).startsWith("ok "));
        assertTrue(needSign());
    }

    @Test
    public void withoutSignInNothingIsSent() throws Exception {
        // Clears the token set in setUp, so the helper is not signed in.
        TokenManager.getInstance().clearUserInfo();

        // The helper reports its NOT_LOGIN message through onFail.
        assertEquals("fail " + ProtocolUploadApiHelper.NOT_LOGIN,
            call(callback -> ProtocolUploadApiHelper.signingAgreements(true, callback)));
    }
}
