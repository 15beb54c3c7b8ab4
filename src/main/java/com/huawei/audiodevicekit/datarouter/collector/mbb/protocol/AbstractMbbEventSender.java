package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventSender;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractMbbEventSender，事件发送器
 */
public interface AbstractMbbEventSender<T> extends MbbEventSender<T> {
    /**
     * 事件发送
     *
     * @param mbbId 事件标识符
     * @param mbbValue 事件值
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    @Override
    void post(@NonNull String mbbId, @NonNull T mbbValue, @NonNull Consumer<Integer> onSuccess,
        @NonNull Consumer<Integer> onFailure);
}
