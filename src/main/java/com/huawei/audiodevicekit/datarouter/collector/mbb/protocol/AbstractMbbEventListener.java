package com.huawei.audiodevicekit.datarouter.collector.mbb.protocol;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.procotol.MbbEventListener;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

/**
 * AbstractMbbEventListener，监听器抽象
 */
public interface AbstractMbbEventListener<T> extends MbbEventListener<T> {
    /**
     * 订阅事件
     *
     * @param mbbId 事件标识符
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    @Override
    void subscribe(@NonNull String mbbId, @NonNull BiConsumer<String, T> onSuccess,
        @NonNull BiConsumer<String, Integer> onFailure);

    /**
     * 订阅事件
     * @param mbbId 事件id
     * @param tag 标签
     * @param onSuccess 成功回调
     * @param onFailure 失败回调
     */
    @Override
    void subscribe(@NonNull String mbbId,@NonNull String tag, @NonNull Consumer<T> onSuccess,
                   @NonNull Consumer<Integer> onFailure);

    /**
     * 取消订阅
     *
     * @param mbbId 事件标识符
     */
    @Override
    void unsubscribe(@NonNull String mbbId);

    /**
     * 取消订阅
     *
     * @param tag 事件标签
     * @param mbbId 事件标识符
     */
    @Override
    void unsubscribe(@NonNull String tag,@NonNull String mbbId);
}
