/*
 * Gives a running machine step everything it touches: status control and termination, the device
 * address, identity and router context, and the previous and current steps. It also offers a
 * key-value store, result output to subscribers, Mbb sending and waiting, event posting and tagged
 * logging. Steps receive it as the first argument of MbbMachineStep.next.
 */
package com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.LifecycleMeta;
import com.huawei.audiodevicekit.datarouter.base.collector.DataBytes;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.collector.mbb.exception.MbbMachineInterruptedException;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * There are two send paths. sendMbb reports through onNext and onError callbacks, while
 * sendMbbSync returns the reply bytes or throws MbbTransportException. waitForMbb may return null
 * and can throw MbbMachineInterruptedException.
 */
public interface MachineContext {

    /**
     * 重新指定执行状态。
     *
     */
    void setStatus(MbbMachineStatus status);

    /**
     * 终止状态机
     *
     */
    void terminated(boolean closeChannel);

    /**
     * 获取生命周期管理对象
     *
     */
    LifecycleMeta lifecycle();

    /**
     * 获取当前mbb的地址
     *
     */
    String mac();

    /**
     * 获取状态机的标识
     *
     */
    String identity();

    /**
     * 获取路由上下文
     *
     */
    DataRouterContext routerContext();

    /**
     * 获取之前执行过的节点消息
     *
     */
    MbbMachineStep<?, ?> previous();

    /**
     * 获取当前执行的节点消息
     *
     */
    MbbMachineStep<?, ?> now();

    /**
     * 输出结果到订阅者。
     *
     */
    <T> void output(List<T> result);

    /**
     * 获取最后一次输出的内容。
     *
     */
    <T> List<T> output();

    /**
     * 存储状态机数据，供后续使用
     *
     */
    <T> void set(String key, T value);

    /**
     * 获取有效状态机数据
     *
     */
    <T> T get(String key, T defaultIfAbsent);

    /**
     * 获取有效状态机数据
     *
     */
    <T> T get(String key);

    /**
     * 等待mbb消息
     *
     */
    @Nullable
    byte[] waitForMbb(long timeout, TimeUnit unit) throws MbbMachineInterruptedException;

    /**
     * 发送mbb消息
     *
     */
    void sendMbb(DataBytes data, Consumer<byte[]> onNext, Consumer<Integer> onError);

    /**
     * 发送mbb消息
     *
     */
    byte[] sendMbbSync(DataBytes data) throws MbbTransportException;

    /**
     * 向状态机发送事件
     *
     */
    void postEvent(MbbMachineEvent event);

    /**
     * 获取状态机数据类型
     *
     */
    <T> Class<T> dataType();

    /**
     * Each logging helper takes a tag and variable arguments.
     */
    void verbose(String tag, Object... args);

    void debug(String tag, Object... args);

    void info(String tag, Object... args);

    void warn(String tag, Object... args);

    void error(String tag, Object... args);

    /**
     * The processing flag can be read and set here; this interface offers no call that clears it.
     */
    boolean isProcessing();

    void setProcessing();
}
