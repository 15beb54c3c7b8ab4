package com.huawei.audiodevicekit.net;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the app's start: the services the start reaches through GRS all answer from the local
 * servers: the firmware check (an OkHttp JSON post) whose answer the home page offers, the app's own token
 * and the operation platform's resources fetched with it (cloud API proxy), the cloud resource check.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void startReachesTheCloudThroughGrs() throws Exception {
        LaunchApp.openHome();
        LocalServers servers = LocalServers.start();

        // the firmware server's newer version, offered on the home page
        assertTrue(servers.requests("/smartAccessory/v2/Check.action") > 0);
        Dialog offer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offer = dialog.findViewById(R.id.dialog_remind) != null ? dialog : offer;
        }
        assertNotNull("no firmware offer", offer);
        String remind = ((TextView) offer.findViewById(R.id.dialog_remind)).getText().toString();
        assertTrue(remind, remind.contains("1.9.0.300"));

        // the app's token, then the operation platform's resources the Discovery tab asks for with it
        idleUntil(() -> servers.requests("/audiocloud/operation-service/v2/resources") > 0);
        assertTrue(servers.requests("/login/oauth2/v3/token") > 0);
        // the cloud resource check of the resource library
        idleUntil(() -> servers.requests(
            "/resource/servicesupport/updateserver/data/com.huawei.audiodevicemanager_Settings_Config") > 0);
    }
}
