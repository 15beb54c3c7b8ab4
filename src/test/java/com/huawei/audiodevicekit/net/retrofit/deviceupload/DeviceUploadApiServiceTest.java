package com.huawei.audiodevicekit.net.retrofit.deviceupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.huawei.audiodevicekit.grs.GrsManager;
import com.huawei.audiodevicekit.grs.config.GrsAddressKey;
import com.huawei.audiodevicekit.grs.config.GrsServiceName;
import com.huawei.audiodevicekit.net.NetConfig;
import com.huawei.audiodevicekit.net.TokenManager;
import com.huawei.audiodevicekit.net.model.DeviceData;
import com.huawei.audiodevicekit.net.model.DeviceInfoFromCloud;
import com.huawei.audiodevicekit.net.model.DeviceNameBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterBean;
import com.huawei.audiodevicekit.net.model.DeviceRegisterDevInfoBean;
import com.huawei.audiodevicekit.net.model.HomeIdBean;
import com.huawei.audiodevicekit.net.retrofit.RetrofitConfig;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.VersionUtils;
import com.huawei.audiogenesis.host.cloud.LocalServers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import retrofit2.HttpException;

/**
 * Smart-home device registry (add, list, rename, detail, unregister) answered by the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUploadApiServiceTest {
    private LocalServers servers;

    private DeviceUploadApiService service;

    private String devices;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.setAppContext(app);
        NetConfig.initCerts(app);
        // set at start by the Application, as MyApplication does
        VersionUtils.setVersion("1.0.9.305");
        servers = LocalServers.start();
        servers.reset();
        service = RetrofitHelper.getInstance().getApiService(DeviceUploadApiService.class);
        devices = GrsManager.getGrsUrl(GrsServiceName.AUDIO_DEVICE_KIT, GrsAddressKey.SMART_HOME)
            + ":443/open-api/v1/devices";
    }

    @AfterClass
    public static void stopServers() {
        LocalServers.stop();
    }

    @After
    public void tearDown() {
        TokenManager.getInstance().clearUserInfo();
        servers.reset();
    }

    @Test
    public void registeredDeviceIsListedRenamedAndRemoved() throws Exception {
        TokenManager.getInstance().setAccessToken("token-1");
        DeviceRegisterDevInfoBean info = new DeviceRegisterDevInfoBean();
        info.setMac("AA:BB:CC:DD:EE:FF");
        info.setProdId("P1");
        DeviceRegisterBean register = new DeviceRegisterBean();
        register.setHomeId(RetrofitConfig.HOME_ID);
        register.setDevName("Buds");
        register.setDevInfo(info);
        String devId = new JSONObject(service.addDevice(devices + "/device-register",
            RetrofitConfig.getInstance().getHeaders(), register).blockingFirst()).getString("devId");

        List<DeviceInfoFromCloud> list = service.getDeviceList(devices, RetrofitConfig.getInstance().getHeaders())
            .blockingFirst();
        assertEquals(1, list.size());
        assertEquals(devId, list.get(0).getDevId());
        assertEquals("Buds", list.get(0).getDevName());

        DeviceNameBean name = new DeviceNameBean();
        name.setHomeId(RetrofitConfig.HOME_ID);
        name.setDeviceName("Office buds");
        service.modifyDeviceName(devices + "/" + devId, RetrofitConfig.getInstance().getHeaders(), name).blockingFirst();
        assertEquals("Office buds", service.getDeviceList(devices, RetrofitConfig.getInstance().getHeaders())
            .blockingFirst().get(0).getDevName());
        DeviceData detail = service.getDevInfo(devices + "/" + devId, RetrofitConfig.getInstance().getHeaders())
            .blockingFirst();
        assertEquals("AA:BB:CC:DD:EE:FF", detail.getDevInfo().getMac());

        HomeIdBean home = new HomeIdBean();
        home.setHomeId(RetrofitConfig.HOME_ID);
        service.deleteDevice(devices + "/" + devId + "/device-unregister", RetrofitConfig.getInstance().getHeaders(),
            home).blockingFirst();
        assertTrue(service.getDeviceList(devices, RetrofitConfig.getInstance().getHeaders()).blockingFirst().isEmpty());
    }

    @Test
    public void requestWithoutTokenIsUnauthorized() {
        try {
            service.getDeviceList(devices, RetrofitConfig.getInstance().getHeaders()).blockingFirst();
            fail("expected 401");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }
}
