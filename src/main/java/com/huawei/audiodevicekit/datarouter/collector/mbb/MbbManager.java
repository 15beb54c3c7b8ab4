/*
 * Builds MBB collection pools from registered metadata and drives them as devices connect and
 * disconnect, then routes get, set, event and listen calls to the right pool. onCreate must run
 * before anything else, because it creates the machine pool, one protocol pool per namespace, the
 * device listener and the device-info adapter that every other method uses. onStart registers the
 * listener with DeviceManager. Each connect or disconnect then adds or removes the MAC in
 * connectedDevice and starts or stops that device on the machine pool and on every protocol pool.
 * onPause, onResume and onStop repeat the matching step for each MAC still held in
 * connectedDevice.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.collector.device.DeviceListener;
import com.huawei.audiodevicekit.datarouter.base.collector.device.DeviceManager;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.LoggedRunner;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachine;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventListener;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventSender;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbGetter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbSetter;
import com.huawei.audiodevicekit.datarouter.base.manager.device.DeviceInfoAdapter;
import com.huawei.audiodevicekit.datarouter.collector.mbb.machine.MbbMachinePool;
import com.huawei.audiodevicekit.datarouter.collector.mbb.protocol.MbbProtocolPool;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.BluetoothUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Mbb实现、装饰器注册后，该类自动加载并管理所有Mbb协议与Mbb机器
 *
 * @see MbbMachine
 */
public final class MbbManager implements MetaProcessor, DataRouterComponent, Plugin<DataRouterComponent> {
    public static final String TAG = "DataRouter_MbbManager";

    /**
     * MACs reported connected by the listener and not yet disconnected. Being a set, a repeated
     * connect for the same MAC keeps one entry. Copy-on-write iteration lets the lifecycle loops
     * walk a snapshot while callbacks add or remove entries.
     */
    private final Set<String> connectedDevice = new CopyOnWriteArraySet<>();

    /**
     * Null until onCreate runs; every method that uses these fields assumes onCreate has already
     * run.
     */
    private MbbMachinePool mbbMachinePool;
    private List<MbbProtocolPool> mbbProtocolPools;

    private DeviceListener deviceListener;

    private DeviceInfoAdapter deviceInfoAdapter;

    /**
     * Resolved through PluginLoader against the DataRouterComponent interface rather than created
     * directly.
     */
    public static MbbManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, MbbManager.class);
    }

    private DeviceListener initDeviceListener() {
        return new DeviceListener() {
            @Override
            public void onConnected(String mac) {
                // The masked address is used only in log text; the raw MAC goes into the set and
                // the pools.
                String maskAddr = BluetoothUtils.convertMac(mac);
                PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("[%s] connected", maskAddr));

                connectedDevice.add(mac);
                // The machine pool is started first, ahead of the device-info query and the
                // protocol pools.
                mbbMachinePool.start(mac);

                // On success the queried device info is added to the adapter; a failure only logs
                // the error code, and the protocol pools below start either way.
                deviceInfoAdapter.getMbbDevice(mac,
                        deviceInfo -> deviceInfoAdapter.addDevice(deviceInfo),
                        errCode ->
                                PluginAccess.loadPlugin(Logger.class)
                                .e(TAG, ObjectUtils.format("[%s]query mbb device info failed: %d", maskAddr,
                                        errCode)));

                // Each pool's start is wrapped in LoggedRunner.runLogged, tagged with the MAC, the
                // pool's namespace and a step label.
                Streams.forEach(mbbProtocolPools, pool -> LoggedRunner.runLogged(() -> pool.start(mac),
                        TAG, mac, pool.getNamespace(), "protocol start"));
            }

            @Override
            public void onDisConnected(String mac) {
                PluginAccess.loadPlugin(Logger.class)
                        .i(TAG, ObjectUtils.format("Device[%s] disconnected", BluetoothUtils.convertMac(mac)));

                // The MAC is dropped from the set before stopping, so later pause, resume or stop
                // loops no longer touch it.
                connectedDevice.remove(mac);
                mbbMachinePool.stop(mac);

                Streams.forEach(mbbProtocolPools, pool -> LoggedRunner.runLogged(() -> pool.stop(mac),
                        TAG, mac, pool.getNamespace(), "protocol stop"));
            }
        };
    }

    private MbbMachinePool initMbbMachinePool(Context context) {
        return new MbbMachinePool(context);
    }

    @SuppressWarnings("unchecked")
    private List<MbbProtocolPool> initMbbProtocolPools() {
        List<MbbProtocolPool> mbbProtocolPools = new ArrayList<>();
        // Only metas selected by filter with the collector and MBB-protocol matchers become
        // protocol pools.
        List<DataRouterMeta> metas = filter(MetaMatcher.IS_COLLECTOR, MetaMatcher.IS_COLLECT_BY_MBB_PROTOCOL);
        Map<String, List<DataRouterMeta>> metasByNamespace = new HashMap<>();
        for (DataRouterMeta meta : metas) {
            // Groups the metas by namespace name. For example, three metas in namespaces x, x and
            // y give two lists and therefore two pools.
            ObjectUtils.checkInMap(metasByNamespace, meta.getNamespaceMeta().getName(), ArrayList::new).add(meta);
        }
        // Pool order follows HashMap iteration, so the findFirst lookups below see the pools in no
        // declared order.
        Streams.forEach(metasByNamespace, (namespace, classes) -> mbbProtocolPools.add(new MbbProtocolPool(namespace,
                classes)));
        return mbbProtocolPools;
    }

    public <T> MbbMachine<T> findMachine(Class<T> mbbClass) {
        return mbbMachinePool.findMachine(mbbClass);
    }

    public MbbProtocolPool findProtocolPool(Class<?> mbbClass) {
        MbbProtocolPool target = Streams.findFirst(mbbProtocolPools, pool -> pool.match(mbbClass));
        if (target == null) {
            throw new IllegalArgumentException(ObjectUtils.format("%s is not collected by @MbbProtocol", mbbClass));
        }
        return target;
    }

    public <T> void listenForMbb(Class<? extends MbbEventListener<T>> listener,
            String mac, BiConsumer<String, T> onReceive, BiConsumer<String, Integer> onError) {
        // The same lookup runs here only to throw early; findProtocolPool below resolves the pool
        // again.
        MbbProtocolPool target = Streams.findFirst(mbbProtocolPools, pool -> pool.match(listener));
        if (target == null) {
            throw new IllegalArgumentException(ObjectUtils.format("%s is not collected by @MbbProtocol", listener));
        }
        findProtocolPool(listener).listenFor(listener, mac, onReceive, onError);
    }

    @Override
    public void onCreate(Object context, Object... objects) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Create MbbManager");
        // The first lifecycle argument is cast to an Android Context, so a non-Context argument
        // fails here with ClassCastException.
        this.mbbMachinePool = initMbbMachinePool((Context) context);
        this.mbbProtocolPools = initMbbProtocolPools();

        // The listener only reaches DeviceManager in onStart, so no device callbacks arrive before
        // these fields are set.
        this.deviceListener = initDeviceListener();

        this.deviceInfoAdapter = PluginAccess.loadPlugin(DeviceInfoAdapter.class);
    }

    @Override
    public void onDestroy(Object context, Object... objects) {
        // Only logs; the pools, the listener and connectedDevice are left as they are.
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Destroy MbbManager");
    }

    @Override
    public void onPause(Object context, Object... objects) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Pause MbbManager");
        // For each connected MAC, the machine pool is paused first, then each protocol pool.
        Streams.forEach(connectedDevice, device -> {
            mbbMachinePool.pause(device);
            Streams.forEach(mbbProtocolPools, pool -> pool.pause(device));
        });
    }

    @Override
    public void onResume(Object context, Object... objects) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Resume MbbManager");
        Streams.forEach(connectedDevice, device -> {
            mbbMachinePool.resume(device);
            Streams.forEach(mbbProtocolPools, pool -> pool.resume(device));
        });
    }

    @Override
    public void onStart(Object context, Object... objects) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Start MbbManager");
        // Registered under TAG, which is the same key onStop uses to unregister.
        PluginAccess.loadPlugin(DeviceManager.class).register(TAG, deviceListener);
    }

    @Override
    public void onStop(Object context, Object... objects) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Stop MbbManager");
        // Unregistering comes before the stop loop, so no new connect or disconnect events arrive
        // while devices are stopped. connectedDevice itself is not cleared here.
        PluginAccess.loadPlugin(DeviceManager.class).unregister(TAG);
        Streams.forEach(connectedDevice, device -> {
            mbbMachinePool.stop(device);
            Streams.forEach(mbbProtocolPools, pool -> pool.stop(device));
        });
    }

    public void removeMbbListener(Class<? extends MbbEventListener<?>> listener, String mac) {
        MbbProtocolPool target = Streams.findFirst(mbbProtocolPools, pool -> pool.match(listener));
        if (target == null) {
            throw new IllegalArgumentException(ObjectUtils.format("%s is not collected by @MbbProtocol", listener));
        }
        findProtocolPool(listener).removeListener(listener, mac);
    }

    public <T> void requestMbbAsync(String mac, Class<? extends MbbGetter<T>> getter, Consumer<T> onResult,
            Consumer<Integer> onError) {
        // The pool lookup throws before any request is made if the getter class has no pool;
        // results and error codes come back through the two consumers.
        findProtocolPool(getter).request(mac, getter, onResult, onError);
    }

    public <T> T requestMbbSync(String mac, Class<? extends MbbGetter<T>> getter)
            throws MbbTransportException {
        return findProtocolPool(getter).request(mac, getter);
    }

    public <T> void sendMbbAsync(String mac, Class<? extends MbbSetter<T>> setter, T data,
            Consumer<Integer> onResult, Consumer<Integer> onError) {
        // A null payload fails here with NullPointerException before the pool lookup or any send.
        Objects.requireNonNull(data);
        findProtocolPool(setter).send(mac, setter, data, onResult, onError);
    }

    public <T> void sendMbbEvent(String mac, Class<? extends MbbEventSender<T>> sender, T data,
                                 Consumer<Integer> onResult, Consumer<Integer> onError) {
        Objects.requireNonNull(data);
        findProtocolPool(sender).sendEvent(mac, sender, data, onResult, onError);
    }

    public <T> int sendMbbSync(String mac, Class<? extends MbbSetter<T>> setter, T data)
            throws MbbTransportException {
        Objects.requireNonNull(data);
        return findProtocolPool(setter).send(mac, setter, data);
    }

    /**
     * Delegates to the machine pool, with no protocol-pool lookup.
     */
    public <T> void subscribeAllMachine(String mac, BiEvent<Class<T>, List<T>> callback) {
        mbbMachinePool.subscribe(mac, callback);
    }

    public <T> void subscribeMachine(String mac, Class<T> mbbClass, BiEvent<Class<T>, List<T>> callback) {
        mbbMachinePool.subscribe(mac, mbbClass, callback);
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    public void unsubscribeMachine(String mac) {
        mbbMachinePool.unsubscribe(mac);
    }

    /**
     * Owner-keyed variant; the owner string is passed on so removeMbbListener with the same owner
     * can target this registration.
     */
    public <T> void listenForMbb(String mac, Class<? extends MbbEventListener<T>> listener, String owner,
            Consumer<T> onReceive, Consumer<Integer> onError) {
        MbbProtocolPool target = Streams.findFirst(mbbProtocolPools, pool -> pool.match(listener));
        if (target == null) {
            throw new IllegalArgumentException(ObjectUtils.format("%s is not collected by @MbbProtocol", listener));
        }
        findProtocolPool(listener).listenFor(mac, listener, owner, onReceive, onError);
    }

    public void removeMbbListener(String mac, Class<? extends MbbEventListener<?>> listener, String owner) {
        MbbProtocolPool target = Streams.findFirst(mbbProtocolPools, pool -> pool.match(listener));
        if (target == null) {
            throw new IllegalArgumentException(ObjectUtils.format("%s is not collected by @MbbProtocol", listener));
        }
        findProtocolPool(listener).removeListener(mac, listener, owner);
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // Ignores the argument and always provides this same instance.
        return this;
    }
}
