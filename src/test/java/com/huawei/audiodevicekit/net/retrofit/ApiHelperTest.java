/*
 * Checks how the Retrofit and OkHttp helpers handle failure against the local servers set up by
 * LocalCloudFixture. checkUrl builds the version check address from the GRS root of the HOTA
 * service, and rules wraps a minimal request body. into adapts a CommonCallback so each test can
 * wait on two AtomicReferences. One test makes the server answer 503 and expects the failure path;
 * the other expects a plain-http request to return null while the https one returns a response.
 */
package com.huawei.audiodevicekit.net.retrofit;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;
import com.huawei.audiodevicekit.net.okhttp.OkHttpUtil;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules of the Retrofit/OkHttp helpers the version check and downloads rest on (their from-start
 * paths: CloudFromStartTest, ota/FirmwareUpdateFromStartTest): a server error reaches the caller's failure
 * path, a plain-http URL is refused.
 */
public class ApiHelperTest extends LocalCloudFixture {
    @After
    public void tearDown() {
        // Clears the 503 a test set, as the fixture also does before each test.
        servers.reset();
    }

    private static String checkUrl() {
        return GrsManager.getGrsUrl(GrsServiceName.HOTA_SERVICE, GrsAddressKey.ROOT_KEY)
            + "/smartAccessory/v2/Check.action?latest=true&defenceHijack=true";
    }

    private static RequestRules<RequestBodyEntity> rules(String firmware) {
        RequestBodyEntity body = new RequestBodyEntity();
        // The firmware string is used both as the firmware and as the package version code.
        body.setPackageName("com.huawei.freebuds");
        body.setFirmware(firmware);
        body.setPackageVersionCode(firmware);
        RequestRules<RequestBodyEntity> rules = new RequestRules<>();
        rules.setRules(body);
        return rules;
    }

    /**
     * A callback that keeps the data or the failure message.
     */
    public static <T> CommonCallback<T> into(AtomicReference<T> ok, AtomicReference<String> fail) {
        return new CommonCallback<T>() {
            @Override
            public void onSuccess(T data) {
                ok.set(data);
            }

            @Override
            public void onFail(String errorMsg) {
                // String.valueOf turns a null message into "null", so fail is set even then and a
                // wait on it ends.
                fail.set(String.valueOf(errorMsg));
            }
        };
    }

    @Test
    public void serverErrorReachesTheFailurePath() throws Exception {
        servers.failWith(503);
        AtomicReference<VersionCheckResult> result = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiHelper.checkVersion(checkUrl(), rules("1.0.0.100"), into(result, failure));
        // Whichever callback fires ends the wait; then the test checks that it was the failure.
        idleUntil(() -> result.get() != null || failure.get() != null);
        assertNull(result.get());
        // The failure message itself is the assertion message, and it must carry the status code
        // 503.
        assertTrue(failure.get(), failure.get().contains("503"));
    }

    @Test
    public void plainHttpIsRefused() throws Exception {
        String https = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.BASE_URL);
        // The same address with http instead of https gives null rather than a response.
        assertNull(OkHttpUtil.getInstance().syncGetRequest(https.replace("https://", "http://"), null));
        // The https address on the same host does answer, so the null above comes from the scheme
        // alone.
        assertNotNull(OkHttpUtil.getInstance().syncGetRequest(https + "audiocloud/data-service/v1/playlist", null));
    }
}
