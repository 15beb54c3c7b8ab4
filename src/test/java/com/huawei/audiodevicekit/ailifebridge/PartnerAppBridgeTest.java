/*
 * Calls the partner-app bridges on Robolectric's bare package manager, where neither the
 * smart-home host app nor the accessory manager is installed. Each test checks that a bridge
 * reports failure or not-ready. The asynchronous calls answer through work posted to the main
 * looper, so those tests idle it once before reading what their callbacks recorded.
 */
package com.huawei.audiodevicekit.ailifebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.audiodevicekit.aamsdk.client.AamSdkClient;
import com.huawei.audiodevicekit.aamsdk.helper.AamDataHelper;
import com.huawei.audiodevicekit.ailifebridge.callback.LoginListener;
import com.huawei.audiodevicekit.ailifebridge.callback.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The partner-app bridges on a phone without the smart-home host app and the accessory manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PartnerAppBridgeTest {
    @Test
    public void hostBridgeEndsNotBoundWhenTheHostAppIsMissing() {
        List<Integer> failures = new ArrayList<>();
        PluginAIDLManager.getInstance().getDeviceInfo(RuntimeEnvironment.getApplication(), new ResultCallback() {
            @Override
            public void onSuccess(int errCode, String msg, String data) {
                // A success is recorded negated, so it cannot pass for the single failure code the
                // test expects.
                failures.add(-errCode);
            }

            @Override
            public void onFailure(int errCode, String msg, String data) {
                failures.add(errCode);
            }
        });
        // Runs what the bridge posted to the main looper; exactly one callback, onFailure with
        // 4000, must have come.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(4000), failures);
    }

    @Test
    public void loginInfoFromTheHostFailsWhenTheHostAppIsMissing() {
        List<String> results = new ArrayList<>();
        UserIdManager.getInstance().fetchLoginInfo(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onLoginSuccess() {
                results.add("success");
            }

            @Override
            public void onLoginFailure() {
                results.add("failure");
            }
        });
        ShadowLooper.idleMainLooper();
        // Exactly one callback must have come, and it must be the failure one.
        assertEquals(List.of("failure"), results);
    }

    @Test
    public void accessoryManagerReadsAsNotInstalled() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AamSdkClient.isAamInstalled(context));
        // supportsCapability with -1 is false, init with an action still leaves the service not
        // ready, and the data helper still reports that it needs binding.
        assertFalse(AamSdkClient.supportsCapability(context, -1));
        AamSdkClient.getInstance().init(context, "action");
        assertFalse(AamSdkClient.getInstance().isServiceReady());
        assertTrue(new AamDataHelper(context).isSdkNeedBind());
    }
}
