/*
 * At construction, builds a registry of MbbMachine instances for each collected data type by
 * reading collector metadata marked as collected by an MBB machine. For each such entry, it
 * instantiates the handler classes that ConditionHandler finds in that entry's packages. The
 * lifecycle calls start, pause, resume and stop take a device mac and go to every registered
 * machine, each call run through LoggedRunner with the mac and machine class name. On start and
 * resume, every machine also gets a fresh handler that rebroadcasts its data and errors onto one
 * shared dataBus. Subscribers attach to that bus either for everything or filtered to one data
 * type, while findMachine returns a facade that only fans subscription calls out to that type's
 * machines.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbLifecycle;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.LoggedRunner;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachine;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineStep;
import com.huawei.audiodevicekit.datarouter.base.condition.ConditionHandler;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * MbbMachinePool
 */
public final class MbbMachinePool implements MetaProcessor, MbbLifecycle {
    private static final String TAG = "DataRouter_MbbMachinePool";
    private final Bus<String> dataBus;
    /**
     * Data type to machines; several handler classes for the same type are all appended to one
     * list.
     */
    private final Map<Class<?>, List<MbbMachine<?>>> mbbMachineMap = new HashMap<>();

    public MbbMachinePool(Context context) {
        // Runs before dataBus is assigned, which works because initMbbMachine only fills
        // mbbMachineMap.
        initMbbMachine(context);
        // Listeners on this bus are notified through the executor loaded as the DataRouterExecutor
        // plugin.
        dataBus = ReadWriteBus.<String>builder()
                .name("MbbDataBus")
                .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
                .build();
    }

    /**
     * Each call returns a new handler that forwards clazz, result and carriers unchanged, so bus
     * subscribers see exactly what the machine emitted.
     */
    private BiEvent<Class<Object>, List<Object>> createDataHandler() {
        return new BiEvent<Class<Object>, List<Object>>() {
            @Override
            public void onEvent(Class<Object> clazz, List<Object> result, Object... carriers) {
                dataBus.broadcast(clazz, result, carriers);
            }

            @Override
            public void onError(Exception e, Object... carriers) {
                dataBus.broadcastException(e, carriers);
            }
        };
    }

    private void initMbbMachine(Context context) {
        for (DataRouterMeta meta : filter(MetaMatcher.IS_COLLECTOR, MetaMatcher.IS_COLLECT_BY_MBB_MACHINE)) {
            // Collects the classes of the types listed in this meta's MBB-machine entry; they are
            // the package filter for the handler lookup below.
            List<Class<Object>> packages = Streams.map(MetaMatcher.IS_COLLECT_BY_MBB_MACHINE.get(meta), it -> it.getType().clazz());
            for (Class<?> handlerClass : PluginAccess.loadPlugin(ConditionHandler.class).filterByPackageName(context, packages)) {
                // A handler class that is not an MbbMachine fails here with ClassCastException,
                // which aborts the pool's constructor.
                MbbMachine<?> machine = (MbbMachine<?>) ClassUtils.newInstance(handlerClass);
                Class<?> dataType = meta.getClassMeta().getType().clazz();
                // Fetches the list stored for dataType, creating an ArrayList when none exists, so
                // the add below lands in the map.
                List<MbbMachine<?>> machines = ObjectUtils.checkInMap(mbbMachineMap, dataType, ArrayList::new);
                machines.add(machine);
            }
        }
    }

    public <T> MbbMachine<T> findMachine(Class<T> dataType) {
        // Raw cast from the wildcard list; the map is keyed by Class, so the machines found are
        // the ones registered for this exact type.
        List<MbbMachine<T>> machines = (List) mbbMachineMap.get(dataType);
        if (ObjectUtils.isEmpty(machines)) {
            // An unregistered type throws here; subscribe(subscriber, dataType, listener) relies
            // on this check.
            throw new IllegalStateException(ObjectUtils.format("%s is not mbb machine data type", dataType));
        }
        // A facade over all machines of the type: lifecycle methods throw
        // UnsupportedOperationException, because the pool itself drives start, pause, resume and
        // stop.
        return new MbbMachine<T>() {
            @NonNull
            @Override
            public LinkedList<MbbMachineStep<?, ?>> steps() {
                throw new UnsupportedOperationException("steps is not supported");
            }

            @Override
            public void pause(@NonNull String mac) {
                throw new UnsupportedOperationException("pause is not supported");
            }

            @Override
            public void resume(@NonNull String mac) {
                throw new UnsupportedOperationException("resume is not supported");
            }

            @Override
            public void start(@NonNull String mac) {
                throw new UnsupportedOperationException("start is not supported");
            }

            @Override
            public void stop(@NonNull String mac) {
                throw new UnsupportedOperationException("stop is not supported");
            }

            @Override
            public void subscribe(@NonNull String subscriber, @Nullable String mac, @NonNull BiEvent<Class<T>, List<T>> listener) {
                // A null mac is passed through unchanged to each machine.
                Streams.forEach(machines, it -> it.subscribe(subscriber, mac, listener));
            }

            @Override
            public void subscribeEvent(@NonNull String subscriber, @NonNull String mac, @NonNull Consumer<MbbMachineEvent> consumer) {
                Streams.forEach(machines, it -> it.subscribeEvent(subscriber, mac, consumer));
            }

            @Override
            public void unsubscribe(@NonNull String subscriber, @Nullable String mac) {
                Streams.forEach(machines, it -> it.unsubscribe(subscriber, mac));
            }

            @Override
            public void unsubscribeEvent(@NonNull String subscriber, @NonNull String mac) {
                Streams.forEach(machines, it -> it.unsubscribeEvent(subscriber, mac));
            }
        };
    }

    @Override
    public void pause(@NonNull String mac) {
        // Iterates each data type's list, then every machine in it, so each registered machine is
        // paused for this mac.
        Streams.forEach(mbbMachineMap, it -> Streams.forEach(it, machine -> {
            String machineName = machine.getClass().getSimpleName();
            LoggedRunner.runLogged(() -> machine.pause(mac),
                    TAG, mac, machineName, "machine pause");
        }));
    }

    @Override
    public void resume(@NonNull String mac) {
        Streams.forEach(mbbMachineMap, it -> Streams.forEach(it, machine -> {
            String machineName = machine.getClass().getSimpleName();
            LoggedRunner.runLogged(() -> {
                // After resuming, the machine is subscribed again under the mac as subscriber
                // name, with a null mac argument and a new bus-forwarding handler.
                machine.resume(mac);
                ((MbbMachine<Object>) machine).subscribe(mac, null, createDataHandler());
            }, TAG, mac, machineName, "machine resume");
        }));
    }

    @Override
    public void start(@NonNull String mac) {
        Streams.forEach(mbbMachineMap, it -> Streams.forEach(it, machine -> {
            String machineName = machine.getClass().getSimpleName();
            LoggedRunner.runLogged(() -> {
                // Same order as resume: start the machine, then subscribe a new forwarding handler
                // named after the mac.
                machine.start(mac);
                ((MbbMachine<Object>) machine).subscribe(mac, null, createDataHandler());
            }, TAG, mac, machineName, "machine start");
        }));
    }

    @Override
    public void stop(@NonNull String mac) {
        Streams.forEach(mbbMachineMap, it -> Streams.forEach(it, machine -> {
            String machineName = machine.getClass().getSimpleName();
            // Only stops the machine; no handler subscription is removed here.
            LoggedRunner.runLogged(() -> machine.stop(mac),
                    TAG, mac, machineName, "machine stop");
        }));
    }

    public <T> void subscribe(String subscriber, BiEvent<Class<T>, List<T>> listener) {
        // Registers on the shared bus with a null key, so the listener receives what
        // createDataHandler handlers broadcast.
        dataBus.subscribe(subscriber, null, listener);
    }

    public void unsubscribe(String subscriber) {
        // Removes the subscriber's bus registration made with the same null key.
        dataBus.unsubscribe(subscriber, null);
    }

    public <T> void subscribe(String subscriber, final Class<T> dataType, final BiEvent<Class<T>, List<T>> listener) {
        // Called only for its check: an unknown dataType throws IllegalStateException before
        // anything is registered.
        findMachine(dataType);
        subscribe(subscriber, new BiEvent<Class<T>, List<T>>() {
            @Override
            public void onEvent(Class<T> clazz, List<T> result, Object... carriers) {
                // Compares Class references, so a listener for a type such as String ignores every
                // broadcast whose clazz is any other class.
                if (clazz != dataType) {
                    return;
                }
                listener.onEvent(dataType, result, carriers);
            }

            @Override
            public void onError(Exception e, Object... carriers) {
                // Errors carry no class argument, so the first carrier is compared with the data
                // type; errors whose first carrier differs are dropped.
                if (dataType != carriers[0]) {
                    return;
                }
                listener.onError(e, carriers);
            }
        });
    }
}
