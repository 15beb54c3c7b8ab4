package com.huawei.common.net.deviceupload;

import static com.huawei.audiobluetooth.standin.StandInLink.idleUntil;
import static com.huawei.audiodevicekit.net.retrofit.ApiHelperTest.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.audiobluetooth.layer.protocol.mbb.DeviceInfo;
import com.huawei.audiodevicekit.hwid.api.HwAccountApi;
import com.huawei.audiodevicekit.net.LocalCloudFixture;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.utils.SpUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.common.devicesync.DefaultDeviceSynchronizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The smart-home device registry through the app's request helper (URL from GRS, headers, register bean),
 * against the local server. From the start the app's calls (device list and upload from the device
 * center, delete-all on revoking consent, rename) end in DeviceUploadApi before this helper: its support
 * switch starts off and nothing in the app turns it on.
 */
public class DeviceUploadApiHelperTest extends LocalCloudFixture {
    @Before
    public void setUp() {
        // set at start by the Application, as MyApplication does
        VersionUtils.setVersion("1.0.9.305");
        TokenManager.getInstance().setAccessToken("token-1");
    }

    @After
    public void tearDown() {
        TokenManager.getInstance().clearUserInfo();
        servers.reset();
        // back to its start value, off
        DeviceUploadApi.getInstance().setSupportDeviceUpload(false);
    }

    /**
     * Consent agreed in the "Genesis" store and the support switch on, so DeviceUploadApi calls
     * reach DeviceUploadApiHelper.
     */
    private static void agreeAndSupportDeviceUpload() {
        SpUtils.init("Genesis");
        SpUtils.getInstance().putBoolean(DeviceUploadApi.HAS_AGREE_HW_STATEMENT, true);
        DeviceUploadApi.getInstance().setSupportDeviceUpload(true);
    }

    private static <T> T await(AtomicReference<T> ok, AtomicReference<String> fail) {
        idleUntil(() -> ok.get() != null || fail.get() != null);
        assertNull(fail.get());
        return ok.get();
    }

    @Test
    public void headsetIsRegisteredListedRenamedAndRemoved() {
        DeviceInfo headset = new DeviceInfo();
        headset.setDeviceModel("000131");
        headset.setDeviceSn("1234567890ABCDEF");
        headset.setDeviceBtMac("A4:C6:00:00:00:30");
        AtomicReference<String> fail = new AtomicReference<>();
        AtomicReference<String> devId = new AtomicReference<>();
        DeviceUploadApiHelper.addDevice(headset, into(devId, fail));
        await(devId, fail);

        AtomicReference<List<DeviceInfoFromCloud>> list = new AtomicReference<>();
        DeviceUploadApiHelper.getDeviceList(into(list, fail));
        assertEquals(devId.get(), await(list, fail).get(0).getDevId());
        // no name from the headset: the product's name
        assertEquals("HUAWEI FreeBuds Pro 2", list.get().get(0).getDevName());

        AtomicReference<String> renamed = new AtomicReference<>();
        DeviceUploadApiHelper.modifyDeviceName(devId.get(), "Office buds", into(renamed, fail));
        await(renamed, fail);
        list.set(null);
        DeviceUploadApiHelper.getDeviceList(into(list, fail));
        assertEquals("Office buds", await(list, fail).get(0).getDevName());
        AtomicReference<DeviceData> detail = new AtomicReference<>();
        DeviceUploadApiHelper.getDeviceInfo(devId.get(), into(detail, fail));
        assertEquals("A4:C6:00:00:00:30", await(detail, fail).getDevInfo().getMac());

        AtomicReference<String> deleted = new AtomicReference<>();
        DeviceUploadApiHelper.deleteDevice(devId.get(), into(deleted, fail));
        await(deleted, fail);
        list.set(null);
        DeviceUploadApiHelper.getDeviceList(into(list, fail));
        assertTrue(await(list, fail).isEmpty());
    }

    @Test
    public void emptyCloudListReachesTheDeviceListCaller() {
        agreeAndSupportDeviceUpload();
        AtomicReference<List<DeviceInfo>> list = new AtomicReference<>();
        AtomicReference<String> fail = new AtomicReference<>();
        new DefaultDeviceSynchronizer().getDeviceList(into(list, fail));
        assertEquals(Collections.emptyList(), await(list, fail));
    }

    @Test
    public void deleteAllWithLastingUnauthorizedAnswersEndsInAFailure() {
        agreeAndSupportDeviceUpload();
        HwAccountApi.getInstance().init(app, null);
        servers.failWith(401);
        try {
            AtomicReference<String> fail = new AtomicReference<>();
            DeviceUploadApi.getInstance().deleteAllDevice(into(new AtomicReference<>(), fail));
            idleUntil(() -> fail.get() != null);
            assertTrue(String.valueOf(fail.get()).contains("401"));
        } finally {
            HwAccountApi.getInstance().destroy(app);
        }
    }
}
