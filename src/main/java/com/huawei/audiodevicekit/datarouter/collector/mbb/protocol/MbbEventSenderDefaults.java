package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import com.huawei.audiodevicekit.datarouter.collector.mbb.MbbManager;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * {@link AbstractMbbEventSender}默认方法的实现，转交给{@link MbbManager}处理。
 *
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MbbEventSenderDefaults {
    /**
     * 事件上报。
     *
     * @param sender 发送协议
     * @param mac 蓝牙地址
     * @param value 数据来源
     * @param onResult 结果回调接口
     * @param onError 错误信息处理
     */
    public static void post(AbstractMbbEventSender sender, String mac, Object value, Consumer onResult,
            Consumer onError) {
        // Raw types, so the type of value is not checked here against the sender's declared data
        // type.
        MbbManager.getInstance().sendMbbEvent(mac, sender.dataRouterType(), value, onResult, onError);
    }
}
