/*
 * Starts the data router once per process in a Robolectric application and checks how data moves
 * through it. A config write through SpManager is read back by a config getter. A device list
 * notified on Device.Data.DeviceInfo lands in its Room table. The device adapter stores a headset
 * under an anonymized MAC with an altered serial number. A login event reaches subscribers and
 * sets the login state. Every test calls startRouter first, which runs onCreate then onStart and
 * waits for the login status to turn true. Room calls go through onWorker, which runs them on one
 * background thread and waits for the result.
 */
package com.huawei.audiodevicekit.datarouter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.huawei.audiobluetooth.standin.StandInLink;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfo;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.datarouter.base.manager.mobile.MobileInfoAdapter;
import com.huawei.audiodevicekit.datarouter.definition.device.DataDeviceInfo;
import com.huawei.audiodevicekit.datarouter.definition.user.DataUserInfo;
import com.huawei.audiodevicekit.datarouter.manager.spproxy.SpManager;
import com.huawei.audiodevicekit.datarouter.namespace.Device;
import com.huawei.audiodevicekit.datarouter.namespace.User;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.DeviceIdUtils;
import com.huawei.audiodevicekit.utils.NetworkUtils;
import com.huawei.audiodevicekit.utils.SpUtils;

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
    /**
     * A single thread handles every Room call, so a test's calls run in order and off the main
     * thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private <T> T onWorker(Callable<T> job) {
        // Room refuses queries on the main thread, which is the test thread here.
        try {
            // Waits at most five seconds; a timeout, an exception from the job or an interrupt all
            // become an AssertionError carrying the cause, which fails the test.
            return worker.submit(job).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Static, because JUnit creates a new instance for each test while the router is started only
     * once for all of them.
     */
    private static boolean started;

    private static void startRouter() {
        // The router is a process-wide singleton that the app starts once.
        if (started) {
            return;
        }
        // The flag is set before the start runs, so a start that throws is not attempted again by
        // a later test.
        started = true;
        Application app = RuntimeEnvironment.getApplication();
        // What MyApplication sets up before the router, and the user's consent to the statement.
        ContextUtils.setAppContext(app);
        SpUtils.getInstance().putBoolean("has_agree_hw_statement", true);
        // onCreate must come before onStart, and both must come after the context and the consent
        // flag are set.
        DataRouterManager.getInstance().onCreate(app);
        DataRouterManager.getInstance().onStart(app);
        // The user adapter signs in silently through the sign-in stand-in as the router starts.
        StandInLink.idleUntil(() -> Boolean.TRUE.equals(User.Config.Getter.LoginStatus.get()));
    }

    @Test
    public void spManagerStoresDataFieldByFieldAndConfigGettersReadIt() {
        startRouter();
        DataUserInfo user = new DataUserInfo();
        user.setUid("uid-1");
        user.setDisplayName("Alice");
        user.setExpirationTimeSecs(7200L);
        // The class is passed as both arguments, and the getter then returns every field that was
        // set, including the long expiry of 7200.
        SpManager.getInstance().set(DataUserInfo.class, DataUserInfo.class, user);

        DataUserInfo read = User.Config.Getter.CurrentUserInfo.get();
        assertEquals("uid-1", read.getUid());
        assertEquals("Alice", read.getDisplayName());
        assertEquals(7200L, read.getExpirationTimeSecs());
    }

    @Test
    public void collectedDataReachesItsTableAndConfigIsReadBack() throws Exception {
        startRouter();

        // The app's mobile adapter published the unique id and the network state on create.
        MobileInfoAdapter mobile = PluginAccess.loadPlugin(MobileInfoAdapter.class);
        // The values are compared with live utility results rather than constants, so the check
        // does not depend on the test machine's id or network state.
        assertEquals(DeviceIdUtils.getDeviceId(), mobile.uniqueId());
        assertEquals(NetworkUtils.isNetworkConnected(), mobile.networkInfo().isConnected());

        DataDeviceInfo headset = new DataDeviceInfo();
        headset.setMac("hashed-mac");
        headset.setName("Headset");
        headset.setDeviceType(2);
        // The table is filled after notify returns, which is why the rows are polled for below.
        Device.Data.DeviceInfo.notify(Collections.singletonList(headset));

        RoomDaoApi<DataDeviceInfo> dao = Device.Data.DeviceInfo.dao();
        // Each poll runs the query on the worker, until the table has at least one row.
        StandInLink.idleUntil(() -> !onWorker(dao::queries).isEmpty());
        List<DeviceInfo> stored = onWorker(dao::queries);
        assertEquals(1, stored.size());
        assertEquals("Headset", stored.get(0).name());
        assertEquals(2, stored.get(0).deviceType());
        DataDeviceInfo byMac = onWorker(() -> dao.query(Device.Entity.DeviceInfo.Mac.eq("hashed-mac")));
        assertEquals("Headset", byMac.name());
        // A query that matches no row returns null rather than throwing.
        assertNull(onWorker(() -> dao.query(Device.Entity.DeviceInfo.Mac.eq("other"))));
    }

    @Test
    public void deviceAdapterKeepsHeadsetsWithHashedMacAndEncryptedSn() throws Exception {
        startRouter();
        String mac = "AA:BB:CC:DD:EE:FF";
        DataDeviceInfo headset = new DataDeviceInfo();
        headset.setMac(mac);
        headset.setSn("SN0001");
        headset.setName("Buds");
        DeviceInfoAdapter adapter = PluginAccess.loadPlugin(DeviceInfoAdapter.class);
        // addDevice touches Room, so it also runs on the worker; the null return only satisfies
        // Callable.
        onWorker(() -> {
            adapter.addDevice(headset);
            return null;
        });

        // The row is keyed by the anonymized MAC and its stored serial number differs from the
        // plain SN0001, while getDevice, given the plain MAC, returns the plain MAC and serial
        // number.
        DataDeviceInfo row = onWorker(() -> Device.Data.DeviceInfo.dao()
                .query(Device.Entity.DeviceInfo.Mac.eq(Sha256Utils.anonymizeMacAddress(mac))));
        assertEquals("Buds", row.name());
        assertNotEquals("SN0001", row.sn());
        DeviceInfo read = onWorker(() -> adapter.getDevice(mac));
        assertEquals(mac, read.mac());
        assertEquals("SN0001", read.sn());
        // A string that is not a MAC gives null rather than an exception.
        assertNull(onWorker(() -> adapter.getDevice("not a mac")));
    }

    @Test
    public void loginEventReachesSubscribersAndSetsTheLoginState() throws Exception {
        startRouter();
        List<String> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The subscription is made before posting so the single login is heard; the list is
        // copy-on-write so that a delivery from another thread is safe to record.
        User.Event.Listener.Login.subscribe("test", user -> heard.add(((DataUserInfo) user).getUid()));
        DataUserInfo user = new DataUserInfo();
        user.setUid("uid-login");
        user.setAccessToken("at");
        User.Event.Sender.Login.post(user);

        // The wait is on the current user's uid changing to uid-login, after which both config
        // getters are read.
        StandInLink.idleUntil(() -> "uid-login".equals(User.Config.Getter.CurrentUserInfo.get().getUid()));
        assertEquals(Boolean.TRUE, User.Config.Getter.LoginStatus.get());
        assertEquals("uid-login", User.Config.Getter.CurrentUserInfo.get().getUid());
        // Exactly one delivery reached this subscriber.
        assertEquals(Collections.singletonList("uid-login"), heard);
    }

    @Test
    public void postingAnEventReportsItsSuccess() {
        startRouter();
        DataUserInfo user = new DataUserInfo();
        user.setUid("uid-post");
        user.setAccessToken("at");
        List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The success callback is checked with no wait, so post reports success before it returns.
        // The error callback discards failures, and a failure leaves the list empty, which the
        // count of 1 catches.
        User.Event.Sender.Login.post(user, results::add, e -> { });

        assertEquals(1, results.size());
    }
}
