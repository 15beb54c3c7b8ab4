package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbGetter;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractMbbGetter , Getter抽象
 */
public interface AbstractMbbGetter<T> extends MbbGetter<T> {
    /**
     * 获取hi-link消息数据
     *
     * @param mbbId 事件标识
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    @Override
    default void get(@NonNull String mbbId, @NonNull Consumer<T> onSuccess, @NonNull Consumer<Integer> onFailure) {
        MbbGetterDefaults.$default$get(this, mbbId, onSuccess, onFailure);
    }

    /**
     * 获取hi-link消息数据
     *
     * @param mbbId 事件标识
     * @return 事件执行获取数据
     * @throws MbbTransportException mbb传输异常
     */
    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    default T get(@NonNull String mbbId) throws MbbTransportException {
        return (T) MbbGetterDefaults.$default$get(this, mbbId);
    }
}
