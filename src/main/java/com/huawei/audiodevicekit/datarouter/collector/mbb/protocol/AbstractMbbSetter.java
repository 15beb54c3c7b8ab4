package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbSetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractMbbSetter ，Setter抽象
 */
public interface AbstractMbbSetter<T> extends MbbSetter<T> {
    /**
     * 设置hi-link消息数据
     *
     * @param mbbId 事件标识
     * @param mbbValue 消息值
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    @Override
    void set(@NonNull String mbbId, @NonNull T mbbValue, @NonNull Consumer<Integer> onSuccess,
        @NonNull Consumer<Integer> onFailure);

    /**
     * 设置hi-link消息数据
     *
     * @param mbbId 事件标识
     * @param mbbValue 消息值
     * @return 事件执行结果
     */
    @Override
    int set(@NonNull String mbbId, @NonNull T mbbValue);
}
