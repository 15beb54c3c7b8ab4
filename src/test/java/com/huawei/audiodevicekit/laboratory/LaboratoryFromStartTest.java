package com.huawei.audiodevicekit.laboratory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.audiodevicekit.laboratory.view.LaboratoryActivity;
import com.huawei.audiodevicekit.laboratory.view.SettingActivity;
import com.huawei.audiodevicekit.processmgr.service.local.LocalProcessService;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.audiogenesis.start.LaunchApp;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * From the app's start on a MIUI phone (one of the systems the laboratory card is offered on): the device
 * settings page's laboratory card, the connect pop-up switch that starts and stops the process manager, the
 * first-run tip and the permission guide of the phone maker's config with its settings button, from the tip and
 * from the laboratory's own entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w393dp-h851dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaboratoryFromStartTest {
    @AfterClass
    public static void stop() {
        LocalServers.stop();
    }

    @Test
    public void miuiPhoneOpensTheLaboratoryWhoseSwitchRunsTheProcessManagerAndGuidesToThePermissions()
            throws Exception {
        // a Xiaomi phone: MIUI names its version in a system property
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        Activity home = LaunchApp.openHome();
        Activity settings = LaunchApp.openDeviceSettings(home);
        Activity lab = LaunchApp.openRow(settings, "Laboratory");
        assertTrue(lab instanceof LaboratoryActivity);
        LaunchApp.assertShown(LaunchApp.findText(lab.getWindow().getDecorView(), "Laboratory"));
        LaunchApp.writePng(lab, "laboratory");

        // switch on: the process manager schedules its job; on first use the tip asks for the permissions
        LaunchApp.tapText(lab, "Connection pop-up");
        JobScheduler jobs = (JobScheduler) lab.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(100806));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        LaunchApp.findText(tip.getWindow().getDecorView(), "Settings").performClick();
        Activity guide = LaunchApp.nextScreen();
        assertTrue(guide instanceof SettingActivity);
        // the MIUI guide (config/xiaomi.json): its first page's button opens MIUI's permission editor
        assertNotNull(LaunchApp.findText(guide.getWindow().getDecorView(), "Pop-up windows"));
        LaunchApp.tapText(guide, "Go to Settings");
        Intent editor = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());

        // the laboratory's own entry for notifications: the guide opens at that page, whose button opens
        // the app's details in Settings
        LaunchApp.tapText(lab, "Notifications");
        Activity notifications = LaunchApp.nextScreen();
        assertTrue(notifications instanceof SettingActivity);
        assertNotNull(LaunchApp.findText(notifications.getWindow().getDecorView(), "4/4"));
        LaunchApp.tapText(notifications, "Go to Settings");
        Intent details = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + lab.getPackageName(), details.getDataString());

        // switch off: the process manager is released and tells its process service to stop (event 6)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        LaunchApp.tapText(lab, "Connection pop-up");
        Intent stopping = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocalProcessService.class.getName(), stopping.getComponent().getClassName());
        assertEquals(6, stopping.getIntExtra("DEVICE_EVENT_ID", 0));
    }
}
