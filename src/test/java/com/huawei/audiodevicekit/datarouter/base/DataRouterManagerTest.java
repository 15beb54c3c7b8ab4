package com.huawei.audiodevicekit.datarouter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;
import com.huawei.audiodevicekit.datarouter.namespace.Device;
import com.huawei.audiodevicekit.datarouter.namespace.Mobile;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The router started as the app starts it: components from the service files run, and data a
 * collector reports is routed by the lifecycle events to the manager that stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRouterManagerTest {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private <T> T onWorker(Callable<T> job) throws Exception {
        // Room refuses queries on the main thread, which is the test thread here.
        return worker.submit(job).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void collectedDataReachesItsTableAndConfigIsReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataRouterManager.getInstance().onCreate(app);
        DataRouterManager.getInstance().onStart(app);

        Mobile.Config.Setter.UniqueId.set("udid-1");
        assertEquals("udid-1", Mobile.Config.Getter.UniqueId.get());

        DataDeviceInfo headset = new DataDeviceInfo();
        headset.setMac("hashed-mac");
        headset.setName("Headset");
        headset.setDeviceType(2);
        Device.Data.DeviceInfo.notify(Collections.singletonList(headset));

        RoomDaoApi<DataDeviceInfo> dao = Device.Data.DeviceInfo.dao();
        List<DeviceInfo> stored = Collections.emptyList();
        for (int i = 0; i < 50 && stored.isEmpty(); i++) {
            Thread.sleep(100);
            stored = onWorker(dao::queries);
        }
        assertEquals(1, stored.size());
        assertEquals("Headset", stored.get(0).name());
        assertEquals(2, stored.get(0).deviceType());
        DataDeviceInfo byMac = onWorker(() -> dao.query(Device.Entity.DeviceInfo.Mac.eq("hashed-mac")));
        assertEquals("Headset", byMac.name());
        assertNull(onWorker(() -> dao.query(Device.Entity.DeviceInfo.Mac.eq("other"))));
    }
}
