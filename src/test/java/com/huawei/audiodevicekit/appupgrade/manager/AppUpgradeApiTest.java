/*
 * Drives the app update flow under Robolectric, from the store check through the new-version
 * dialog, the download and the install. setUp configures the AppUpgradeApi singleton for the
 * single package APP and registers a callback that collects found updates and "no update" events
 * into two lists. tearDown removes that callback and clears the store entries. publish() puts a
 * JSON record into AppStoreForTests and runs the check. download() and downloadAndInstall() then
 * call startUpgrade twice: once with a download callback, then with null to install, reading the
 * resulting intent from the application's shadow. LocalServers is shared by all tests and stopped
 * once after the class.
 */
package com.huawei.audiodevicekit.appupgrade.manager;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.appupgrade.R;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.appupgrade.view.CheckAppUpgradeActivity;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;
import com.huawei.updatesdk.AppStoreForTests;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** App update: the store check as the home page runs it, the new-version dialog, the package download and its SHA-256 check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpgradeApiTest {
    /**
     * Package name used three ways: the check is configured for it, the published record names it,
     * and the last test uses it to locate the download directory.
     */
    private static final String APP = "com.huawei.audiogenesis";

    /**
     * Filled by onUpdateFound; publish() reads index 0 straight after the check, so it throws if
     * the check delivered no update before returning.
     */
    private final List<AudioUpgradeInfo> found = new ArrayList<>();

    /**
     * Gets one "no update" entry per onNoUpdate call, so the first test's "[no update]" means
     * exactly one call.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Added in setUp and removed in tearDown, so each test's collecting lists are paired with
     * exactly one registration on the singleton.
     */
    private final AppUpgradeApi.UpgradeCallback listener = new AppUpgradeApi.UpgradeCallback() {
        @Override
        public void onUpdateFound(List<AudioUpgradeInfo> list) {
            found.addAll(list);
        }

        @Override
        public void onNoUpdate() {
            events.add("no update");
        }
    };

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sets the process-wide context for code that reads ContextUtils instead of taking a
        // Context argument.
        ContextUtils.setAppContext(app);
        SpUtils.init("Genesis");
        NetConfig.initCerts(app);
        // Limits the check to the one package, so a single published record yields at most one
        // found update and one list row.
        AppUpgradeApi.getInstance().setConfig(Collections.singletonList(APP), 0);
        AppUpgradeApi.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        AppUpgradeApi.getInstance().removeListener(listener);
        // Empties the store, which the first test relies on: with nothing published, its check
        // must report no update.
        AppStoreForTests.clear();
    }

    @AfterClass
    public static void stopServers() {
        // Static, so the local servers started by several tests stay up between them and are
        // stopped once.
        LocalServers.stop();
    }

    /**
     * Lowercase hex of the SHA-256 digest; "%02x" keeps the leading zero, so byte 0x0a becomes
     * "0a", and the 32 digest bytes give 64 characters.
     */
    private static String sha256(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Concatenates url and sha256 into the JSON without escaping, so neither may contain a quote;
     * 2097152 is 2 × 1024 × 1024 bytes.
     */
    private AudioUpgradeInfo publish(String url, String sha256) {
        AppStoreForTests.publish("{\"name_\":\"AI Life Audio\",\"version_\":\"99.0.0\",\"package_\":\"" + APP
            + "\",\"downurl_\":\"" + url + "\",\"sha256_\":\"" + sha256 + "\",\"longSize_\":2097152}");
        AppUpgradeApi.getInstance().checkAppVersion();
        return found.get(0);
    }

    @Test
    public void withoutAPublishedVersionTheCheckFindsNoUpdateAndShowsNothing() {
        // Nothing is published here, because tearDown cleared the store after any earlier test.
        AppUpgradeApi.getInstance().checkAppVersion();

        assertEquals("[no update]", events.toString());
        assertTrue(found.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void foundUpdateIsShownInTheNewVersionDialogWhoseConfirmOpensTheUpgradeList() {
        // The hash "00" and the URL are never used, because this test stops before downloading.
        AudioUpgradeInfo update = publish("https://localhost:18443/appstore/app.apk", "00");
        // setup() takes the activity through create, start and resume, so it can host the dialog.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        AppUpgradeApi.getInstance().showUpgradeDialog(home, update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version shown is the one from the published record.
        assertEquals("99.0.0", ((TextView) dialog.findViewById(R.id.version_textview)).getText().toString());
        dialog.findViewById(R.id.dialog_title_message_positive_button).performClick();

        // The start request is read from the home activity's shadow; nothing is actually launched.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckAppUpgradeActivity.class.getName(), list.getComponent().getClassName());

        // the list page checks again on resume and shows the app's row with its update button; its logo
        // loads through Picasso, whose provider a process start creates
        Robolectric.buildContentProvider(PicassoProvider.class).create("com.huawei.audiogenesis.com.squareup.picasso");
        // Built from the captured intent, so whatever extras the dialog put in reach the list
        // page.
        Activity page = Robolectric.buildActivity(CheckAppUpgradeActivity.class, list).setup().get();
        RecyclerView rows = page.findViewById(R.id.rvAppVersion);
        // RecyclerView creates child views only on layout; without measure and layout,
        // getChildAt(0) would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // One row, matching the single package passed to setConfig.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.accessory_base_update),
            ((TextView) rows.getChildAt(0).findViewById(R.id.start_update)).getText().toString());
    }

    /** Downloads the published package from the local server, then installs it as the list page's install button does. */
    private Intent downloadAndInstall(String sha256) throws Exception {
        // The digest of these bytes is what the store record carries in the matching-hash case.
        byte[] apk = "local app package".getBytes(StandardCharsets.UTF_8);
        String url = LocalServers.start().putAppPackage("app.apk", apk);
        // A null argument publishes the real digest; any other value is published as given, so it
        // can be made not to match.
        AudioUpgradeInfo update = publish(url, sha256 == null ? sha256(apk) : sha256);
        String path = download(update);
        // The path is also the failure message, so a "failed ..." result shows up in the assertion
        // output.
        assertTrue(path, new File(path).exists());
        // The install step takes the file location from the update info, not from the download
        // callback.
        update.setDownloadPath(path);
        // A null callback takes the install path; the result is whatever activity the application
        // context started, or null if it started none.
        AppUpgradeApi.getInstance().startUpgrade(update, null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Downloads the update as the list page's update button does: the saved file, or "failed " and the message. */
    private String download(AudioUpgradeInfo update) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; it stays null until onFinish or onFail fires.
        String[] path = new String[1];
        AppUpgradeApi.getInstance().startUpgrade(update, new AppDownloadManager.DownloadCallback() {
            @Override
            public void onStart(String packageName) {
            }

            @Override
            public void onProgress(String packageName, int progress) {
            }

            @Override
            public void onFinish(String packageName, String downloaded) {
                path[0] = downloaded;
            }

            @Override
            public void onFail(String packageName, String errMsg) {
                path[0] = "failed " + errMsg;
            }
        });
        // Waits until one of the two terminal callbacks has set the slot; onStart and onProgress
        // leave it null.
        idleUntil(() -> path[0] != null);
        return path[0];
    }

    @Test
    public void downloadedPackageWithTheStoresHashGoesToTheInstaller() throws Exception {
        Intent install = downloadAndInstall(null);

        // ACTION_VIEW with the APK MIME type is the form of intent that hands a package file to
        // the installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void storeErrorFailsTheDownloadInsteadOfSavingTheErrorPage() throws Exception {
        LocalServers servers = LocalServers.start();
        // The one-byte package and the hash "00" do not matter, because the server fails before
        // any content is served.
        AudioUpgradeInfo update = publish(servers.putAppPackage("app.apk", new byte[] {1}), "00");
        // From here the server answers 503, so the download must end in onFail rather than save
        // the error body as the package.
        servers.failWith(503);
        try {
            assertTrue(download(update).startsWith("failed"));
        } finally {
            // Runs in finally so the shared server serves normally again even if the assertion
            // fails, since it is stopped only after the class.
            servers.failWith(0);
        }
    }

    @Test
    public void downloadedPackageWithAnotherHashIsDeletedNotInstalled() throws Exception {
        // A well-formed 64-digit hex value that differs from the digest of the served bytes.
        Intent install = downloadAndInstall("0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef");

        // Null means no activity was started for the install.
        assertNull(install);
        // After the mismatch, temp.apk in the download directory for APP and version 99.0.0 must
        // be gone.
        assertFalse(new File(AppDownloadManager.getInstance().getDownloadDir(app, APP, "99.0.0"), "temp.apk").exists());
    }
}
