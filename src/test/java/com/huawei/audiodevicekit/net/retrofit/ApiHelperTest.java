package com.huawei.audiodevicekit.net.retrofit;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.net.retrofit.listener.DownloadListenerAdapter;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

/**
 * OTA version check and package download through the Retrofit/OkHttp helpers, answered by the local
 * HOTA server the GRS route asset points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHelperTest {
    private LocalServers servers;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        servers = LocalServers.start();
        servers.reset();
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @After
    public void tearDown() {
        servers.reset();
    }

    private static String checkUrl() {
        return GrsManager.getGrsUrl(GrsServiceName.HOTA_SERVICE, GrsAddressKey.ROOT_KEY)
            + "/smartAccessory/v2/Check.action?latest=true&defenceHijack=true";
    }

    private static RequestRules<RequestBodyEntity> rules(String firmware) {
        RequestBodyEntity body = new RequestBodyEntity();
        body.setPackageName("com.huawei.freebuds");
        body.setFirmware(firmware);
        body.setPackageVersionCode(firmware);
        RequestRules<RequestBodyEntity> rules = new RequestRules<>();
        rules.setRules(body);
        return rules;
    }

    private static <T> CommonCallback<T> into(AtomicReference<T> ok, AtomicReference<String> fail) {
        return new CommonCallback<T>() {
            @Override
            public void onSuccess(T data) {
                ok.set(data);
            }

            @Override
            public void onFail(String errorMsg) {
                fail.set(String.valueOf(errorMsg));
            }
        };
    }

    @Test
    public void olderFirmwareGetsNewVersionWhosePackageDownloadsIntact() throws Exception {
        AtomicReference<VersionCheckResult> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiHelper.checkVersion(checkUrl(), rules("1.0.0.100"), into(result, failure));
        idleUntil(() -> result.get() != null || failure.get() != null);
        assertNull(failure.get());
        assertEquals("0", result.get().getStatus());
        VersionCheckResult.Components component = result.get().getComponents().get(0);
        assertTrue(component.getVersionID() > 0);

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        AtomicReference<String> listPath = new AtomicReference<>();
        ApiHelper.downloadZipFile(component.getUrl() + "full/filelist.xml", dir.getPath(), "filelist.xml",
            finished(listPath, failure));
        idleUntil(() -> listPath.get() != null || failure.get() != null);
        assertNull(failure.get());
        String list = new String(Files.readAllBytes(new File(listPath.get()).toPath()), "UTF-8");
        String zipName = list.substring(list.indexOf("<package>") + 9, list.indexOf("</package>"));
        String sha256 = list.substring(list.indexOf("<sha256>") + 8, list.indexOf("</sha256>"));

        AtomicReference<String> zipPath = new AtomicReference<>();
        ApiHelper.downloadZipFile(component.getUrl() + "full/" + zipName, dir.getPath(), zipName,
            finished(zipPath, failure));
        idleUntil(() -> zipPath.get() != null || failure.get() != null);
        assertNull(failure.get());
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(new File(zipPath.get()).toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(sha256, hex.toString());
    }

    @Test
    public void currentFirmwareGetsNoNewVersion() throws Exception {
        AtomicReference<VersionCheckResult> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiHelper.checkVersion(checkUrl(), rules("9.9.9.999"), into(result, failure));
        idleUntil(() -> result.get() != null || failure.get() != null);
        assertEquals("1", result.get().getStatus());
    }

    @Test
    public void serverErrorReachesTheFailurePath() throws Exception {
        servers.failWith(503);
        AtomicReference<VersionCheckResult> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiHelper.checkVersion(checkUrl(), rules("1.0.0.100"), into(result, failure));
        idleUntil(() -> result.get() != null || failure.get() != null);
        assertNull(result.get());
        assertTrue(failure.get(), failure.get().contains("503"));
    }

    @Test
    public void plainHttpIsRefused() throws Exception {
        String https = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.BASE_URL);
        assertNull(OkHttpUtil.getInstance().syncGetRequest(https.replace("https://", "http://"), null));
        assertNotNull(OkHttpUtil.getInstance().syncGetRequest(https + "audiocloud/data-service/v1/playlist", null));
    }

    private static DownloadListenerAdapter finished(AtomicReference<String> path, AtomicReference<String> failure) {
        return new DownloadListenerAdapter() {
            @Override
            public void onFinish(String filePath, String fileName) {
                path.set(filePath);
            }

            @Override
            public void onFail(File file, String errorInfo) {
                failure.set(errorInfo);
            }

            @Override
            public void onFail(String errorInfo) {
                failure.set(errorInfo);
            }
        };
    }
}
