package com.huawei.audiodevicekit.privacystatement;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.privacystatement.tms.ProtocolUploadApi;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.R;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/**
 * From the app's start: the signed-in user stops the service on the About page (avatar, then About); the
 * app revokes the consent with the agreement server, drops the user's token and data, and closes itself
 * (the process exit is caught here).
 */
@RunWith(RobolectricTestRunner.class)
public class StopServiceFromStartTest {
    private static volatile Integer exitStatus;

    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void stopServiceRevokesTheConsentAndClosesTheApp() throws Exception {
        Activity home = LaunchApp.openHome();
        idleUntil(() -> TokenManager.getInstance().getIsLogin());
        home.findViewById(R.id.device_image).performClick();
        Activity account = LaunchApp.nextScreen();
        account.findViewById(R.id.mltv_privacy).performClick();
        Activity about = LaunchApp.nextScreen();
        about.findViewById(R.id.btn_stop_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_message_positive_button).performClick();

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("the app exits");
            }
        });
        try {
            idleUntil(() -> exitStatus != null);
        } catch (SecurityException exit) {
            // the app's closing task ends in System.exit
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        assertTrue(about.isFinishing());
        assertFalse(TokenManager.getInstance().getIsLogin());
        assertFalse(SpUtils.getInstance().getBoolean("isJoinExperienceProgram", false));
        // the agreement server took the revocation
        idleUntil(() -> ProtocolUploadApi.getInstance().getRecentAgreements().contains("\"isNetSigned\":false"));
    }
}
