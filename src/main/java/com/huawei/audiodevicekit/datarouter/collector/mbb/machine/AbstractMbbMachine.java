/*
 * Keeps one DeviceMbbMachine per mac address and forwards lifecycle and subscription calls to it.
 * Each device machine is built from the subclass's steps() and from the resolved data type. start,
 * subscribe, subscribeEvent, unsubscribe and unsubscribeEvent create the device machine on first
 * use. pause, resume and stop need one to exist and throw MbbMachineNotStartException otherwise. A
 * null or empty data tag is replaced by a default tag derived from the data type, so untagged data
 * subscriptions share one slot.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachine;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineNotStartException;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * mbb机抽象类
 *
 */
public abstract class AbstractMbbMachine<T> implements MbbMachine<T> {
    /**
     * Keyed by mac, and no entry is ever removed here, so a stopped device machine stays in the
     * map and is reused by a later call for the same mac.
     */
    private final Map<String, DeviceMbbMachine<T>> deviceMbbMachineMap = new HashMap<>();
    
    private DeviceMbbMachine<T> findOrCreateDeviceMachine(String mac, boolean createIfNonExist) {
        DeviceMbbMachine<T> deviceMbbMachine = deviceMbbMachineMap.get(mac);
        if (deviceMbbMachine == null && createIfNonExist) {
            // machineType is AbstractMbbMachine.class, not the concrete subclass, so that simple
            // name is what appears in the device machine's identity() log prefix.
            deviceMbbMachine = new DeviceMbbMachine<>(mac, steps(), AbstractMbbMachine.class, this.dataType());
            deviceMbbMachineMap.put(mac, deviceMbbMachine);
        }
        return deviceMbbMachine;
    }
    
    private String getMachineTag(String tag) {
        // Ex: with dataType com.x.Foo, a null or empty tag becomes
        // "DEFAULT_MBB_MACHINE_TAG_com.x.Foo", because getName gives the fully qualified name.
        return StringUtils.isEmpty(tag) ? "DEFAULT_MBB_MACHINE_TAG_" + dataType().getName() : tag;
    }
    
    protected final Class<T> dataType() {
        // Resolved on every call by asking ClassUtils for type variable 0 of AbstractMbbMachine as
        // seen from the runtime class.
        return ClassUtils.getTypeVariable(getClass(), AbstractMbbMachine.class, 0).clazz();
    }
    
    @Override
    public void pause(@NonNull String mac) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, false);
        if (deviceMbbMachine == null) {
            throw new MbbMachineNotStartException(mac);
        }
        
        deviceMbbMachine.pause();
    }
    
    @Override
    public void resume(@NonNull String mac) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, false);
        if (deviceMbbMachine == null) {
            throw new MbbMachineNotStartException(mac);
        }
        
        deviceMbbMachine.resume();
    }
    
    @Override
    public synchronized void start(@NonNull String mac) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, true);
        deviceMbbMachine.start();
    }
    
    @Override
    public synchronized void stop(@NonNull String mac) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, false);
        if (deviceMbbMachine == null) {
            throw new MbbMachineNotStartException(mac);
        }
        
        deviceMbbMachine.stop();
    }
    
    @Override
    public synchronized void subscribe(@NonNull String mac, @Nullable String tag,
            @NonNull BiEvent<Class<T>, List<T>> event) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, true);
        deviceMbbMachine.subscribe(getMachineTag(tag), Objects.requireNonNull(event));
    }
    
    @Override
    public synchronized void subscribeEvent(@NonNull String mac, @NonNull String tag,
            @NonNull Consumer<MbbMachineEvent> consumer) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, true);
        deviceMbbMachine.subscribeEvent(tag, consumer);
    }
    
    @Override
    public synchronized void unsubscribe(@NonNull String mac, @Nullable String tag) {
        // An unknown mac still gets a new device machine in CREATED state before the tag is
        // removed.
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, true);
        deviceMbbMachine.unsubscribe(getMachineTag(tag));
    }
    
    @Override
    public synchronized void unsubscribeEvent(@NonNull String mac, @NonNull String tag) {
        DeviceMbbMachine<T> deviceMbbMachine = findOrCreateDeviceMachine(mac, true);
        deviceMbbMachine.unsubscribeEvent(tag);
    }
}
