/*
 * Starts the data router the way the app does and follows the app token from the first fetch to a
 * forced refresh, counting requests to the token path on the servers that LocalCloudFixture runs.
 * The consent flag is set before onCreate, and the AppReady subscriber is registered before
 * onStart so the first publish carrying a token cannot be missed. The test then compares
 * App.Data.AppInfo with the AuthorizationManager's app authorization. A second test calls
 * OauthAdapter.getAppAT directly with a secret the server does not know and expects an
 * OauthException.
 */
package com.huawei.audiodevicekit.datarouter.audioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.cloudbase.authorization.AppAuthorization;
import com.huawei.audiodevicekit.cloudbase.authorization.AuthorizationManager;
import com.huawei.audiodevicekit.cloudbase.oauth.OauthAdapter;
import com.huawei.audiodevicekit.cloudbase.oauth.OauthException;
import com.huawei.audiodevicekit.datarouter.base.DataRouterManager;
import com.huawei.audiodevicekit.datarouter.base.manager.app.AppInfo;
import com.huawei.audiodevicekit.datarouter.definition.app.DataAppInfo;
import com.huawei.audiodevicekit.datarouter.namespace.App;
import com.huawei.audiodevicekit.hwid.token.AppTokenManager;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.utils.SpUtils;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app token as the router's start fetches it: the user adapter's app info, refreshed through the
 * OAuth adapter from the local OAuth server, published as App.Data.AppInfo and AppReady.
 */
public class AppTokenTest extends LocalCloudFixture {
    /**
     * The request count on this path tells how many tokens have been fetched.
     */
    private static final String TOKEN_PATH = "/login/oauth2/v3/token";

    @Test
    public void routerStartFetchesAppTokenAndKeepsItWhileValid() throws Exception {
        SpUtils.getInstance().putBoolean("has_agree_hw_statement", true);
        DataRouterManager.getInstance().onCreate(app);
        CountDownLatch ready = new CountDownLatch(1);
        App.Event.Listener.AppReady.subscribe("AppTokenTest", (AppInfo info) -> {
            // Only an AppReady that carries an access token releases the latch; one without a
            // token is ignored.
            if (info.getAccessToken() != null) {
                ready.countDown();
            }
        });
        DataRouterManager.getInstance().onStart(app);

        assertTrue(ready.await(10, TimeUnit.SECONDS));
        AppInfo info = App.Data.AppInfo.get();
        assertEquals("10000001", info.getAppid());
        assertEquals(3600L, info.getExpirationTimeSecs());
        AppAuthorization authorization = AuthorizationManager.getInstance().getApp();
        assertTrue(authorization.isReady());
        assertEquals(info.getAccessToken(), authorization.getAccessToken());
        // One request so far: the token fetched during start.
        assertEquals(1, servers.requests(TOKEN_PATH));

        // a token within its validity is not fetched again
        Thread.sleep(200L);
        AppTokenManager.getInstance().tryGetAppToken();
        // The sleeps give any background fetch time to reach the server, so an unchanged count of
        // 1 shows the still-valid token was kept.
        Thread.sleep(500L);
        assertEquals(1, servers.requests(TOKEN_PATH));

        // a refresh the cloud stack asks for (expired token, 401) fetches a new one
        String first = authorization.getAccessToken();
        // The count is checked right after this call with no wait, so the refresh has finished by
        // the time it returns: the count is 2, the token differs, and AppInfo holds the new token.
        authorization.notifyRefreshToken();
        assertEquals(2, servers.requests(TOKEN_PATH));
        assertNotEquals(first, authorization.getAccessToken());
        AppInfo refreshed = App.Data.AppInfo.get();
        assertEquals(authorization.getAccessToken(), refreshed.getAccessToken());
    }

    @Test(expected = OauthException.class)
    public void appTokenRefusedForAnUnknownSecret() {
        DataAppInfo info = new DataAppInfo();
        info.setAppid("10000001");
        info.setAppSecret("other-secret");
        OauthAdapter.getAppAT(info);
    }
}
