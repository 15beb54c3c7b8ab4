/*
 * Static entry points that pass a listener's subscriptions to the MbbManager singleton, choosing
 * the machine by the listener's data type. The mac-based calls act on the machine that findMachine
 * returns. The BiConsumer overload instead registers through subscribeMachine with an
 * MbbKeyedDataAdapter, which hands each consumer a string taken from the event's carriers along
 * with the data or error.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbErrorDetail;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbManager;
import com.huawei.audiodevicekit.kitutils.bus.BiEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * MbbDataListenerDelegates
 */
public final class MbbDataListenerDelegates {
    public static void subscribe(AbstractMbbDataListener listener, String subscriber, String mac, Consumer<?> dataConsumer,
                                 Consumer<MbbErrorDetail> errorConsumer) {
        // Each call creates a new adapter; the listener is passed along, but the adapter only uses
        // the two consumers.
        MbbManager.getInstance().findMachine(listener.dataType()).subscribe(subscriber, mac, new MbbDataEventAdapter(listener, dataConsumer, errorConsumer));
    }

    public static void subscribeEvent(AbstractMbbDataListener listener, String subscriber, String mac, Consumer<MbbMachineEvent> consumer) {
        MbbManager.getInstance().findMachine(listener.dataType()).subscribeEvent(subscriber, mac, consumer);
    }

    public static void unsubscribe(AbstractMbbDataListener listener, String subscriber, String mac) {
        MbbManager.getInstance().findMachine(listener.dataType()).unsubscribe(subscriber, mac);
    }

    public static void unsubscribeEvent(AbstractMbbDataListener listener, String subscriber, String mac) {
        MbbManager.getInstance().findMachine(listener.dataType()).unsubscribeEvent(subscriber, mac);
    }

    public static void subscribe(AbstractMbbDataListener listener, String subscriber, BiConsumer<String, ?> dataConsumer,
                                 BiConsumer<String, MbbErrorDetail> errorConsumer) {
        // The raw BiEvent cast lets the wildcard-typed adapter fit subscribeMachine's generic
        // listener parameter.
        MbbManager.getInstance().subscribeMachine(subscriber, listener.dataType(), (BiEvent) new MbbKeyedDataAdapter(listener, dataConsumer, errorConsumer));
    }

    public static void unsubscribe(AbstractMbbDataListener listener, String subscriber) {
        // Only the subscriber name identifies what is removed; the listener's data type is not
        // passed on.
        MbbManager.getInstance().unsubscribeMachine(subscriber);
    }
}
