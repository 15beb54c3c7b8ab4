/*
 * Re-declares the MbbDataListener subscription methods with nullability annotations and adds no
 * behaviour. Data can be subscribed per mac with plain consumers, or with BiConsumers that also
 * receive a String and take no mac. Each subscription has an optional tag that is used again to
 * unsubscribe. Machine events use a separate subscription, and it needs both a mac and a tag.
 */
package com.huawei.audiodevicekit.datarouter.collector.mbb.machine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbDataListener;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbErrorDetail;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.machine.MbbMachineEvent;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.BiConsumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;

import java.util.List;

/**
 * 抽象的Mbb数据监听类
 *
 */
public interface AbstractMbbDataListener<T> extends MbbDataListener<T> {
    @Override
    void subscribe(@NonNull String mac, @Nullable String tag, Consumer<List<T>> successConsumer,
            Consumer<MbbErrorDetail> errorConsumer);
    
    @Override
    void subscribe(@Nullable String tag, BiConsumer<String, List<T>> successConsumer,
            BiConsumer<String, MbbErrorDetail> errorConsumer);
    
    @Override
    void unsubscribe(@Nullable String tag);
    
    @Override
    void unsubscribe(@NonNull String mac, @Nullable String tag);
    
    @Override
    void subscribeEvent(@NonNull String mac, @NonNull String tag, @NonNull Consumer<MbbMachineEvent> consumer);
    
    @Override
    void unsubscribeEvent(@NonNull String mac, @NonNull String tag);
}
