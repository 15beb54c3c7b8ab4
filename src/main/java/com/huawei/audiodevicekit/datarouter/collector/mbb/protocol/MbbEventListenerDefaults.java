package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbManager;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * {@link AbstractMbbEventListener}默认方法的实现，转交给{@link MbbManager}处理。
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MbbEventListenerDefaults {
    /**
     * 事件监听。
     *
     * @param listener 监听协议
     * @param mac 耳机地址
     * @param onResult 事件抵达回调
     * @param onError 失败回调
     */
    public static void subscribe(AbstractMbbEventListener listener, String mac, BiConsumer onResult,
            BiConsumer onError) {
        // Argument order differs from the keyed overload below: the router type comes first and
        // the mac second.
        MbbManager.getInstance().listenForMbb(listener.dataRouterType(), mac, onResult, onError);
    }

    /**
     * 移除监听。
     *
     * @param listener 监听协议
     * @param mac 远程蓝牙设备
     */
    public static void unsubscribe(AbstractMbbEventListener listener, String mac) {
        // Removes the listener registered by the two-callback subscribe, keyed only by router type
        // and mac.
        MbbManager.getInstance().removeMbbListener(listener.dataRouterType(), mac);
    }

    /**
     * 监听事件。
     *
     * @param listener 监听协议
     * @param mac 远程蓝牙设备
     * @param eventKey 注册的事件类别
     * @param onResult 事件相关回调
     * @param onError 失败回调
     */
    public static void subscribe(AbstractMbbEventListener listener, String mac, String eventKey, Consumer onResult,
            Consumer onError) {
        // Here the mac comes first, followed by the router type and the event key.
        MbbManager.getInstance().listenForMbb(mac, listener.dataRouterType(), eventKey, onResult, onError);
    }

    /**
     * 移除监听。
     *
     * @param listener 监听协议
     * @param mac 远程蓝牙设备
     * @param eventKey 注册事件的类别
     */
    public static void unsubscribe(AbstractMbbEventListener listener, String mac, String eventKey) {
        // The mac and eventKey must match those used in the keyed subscribe for the listener to be
        // found.
        MbbManager.getInstance().removeMbbListener(mac, listener.dataRouterType(), eventKey);
    }
}
