/*
 * Maps data-router types to SharedPreferences entries using SpMeta metadata and does the reads and
 * writes through the Cache plugin. onCreate must run first: it sets spCreator from a Context and
 * loads spCache, and newSp, get and set all depend on both. get and set choose between two
 * layouts: if the data class itself carries SP metadata, each of its field metas is stored under
 * "<key>.<fieldName>"; otherwise, if the router type carries it, the whole value sits under one
 * key. set brackets the write with start and end events on the manager event bus, and the end
 * event carries the saved value.
 */
package com.huawei.audiodevicekit.datarouter.manager.spproxy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.SpMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterData;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.kitutils.cache.Cache;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.json.Json;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Objects;

/**
 * <pre>
 *     desc  : SP管理.
 * </pre>
 */
public final class SpManager implements DataRouterComponent, Plugin<DataRouterComponent>, MetaProcessor {
    /**
     * label
     */
    private static final String TAG = "DataRouter_SpManager";
    /**
     * Cache plugin loaded in onCreate; get and set hit a null reference if called before then.
     */
    private Cache spCache;
    /**
     * Opens a SharedPreferences file by name; built in onCreate from the Context it receives.
     */
    private Function<String, SharedPreferences> spCreator;

    /**
     * 通过插件加载SpManager组件
     *
     * @return SpManager component
     */
    public static SpManager getInstance() {
        // Resolves the component through PluginLoader on every call; every read and write in this
        // package goes through here, including SpCache opening its files.
        return PluginLoader.load(DataRouterComponent.class, SpManager.class);
    }

    /**
     * <pre>
     *     desc  : 从SP中读取数据
     * </pre>
     *
     * @param routerType 路由类型
     * @param dataType   数据类型
     * @return 读取到的数据
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<?> routerType, Class<T> dataType) {
        // find may return null for dataType, which is checked below; the router meta is consulted
        // only when the data class is not SP-managed.
        final DataRouterMeta router = find(routerType);
        final DataRouterMeta data = find(dataType);

        // 数据类型本身由SP管理时，按字段逐个读取
        if (data != null && MetaMatcher.IS_MANAGER_BY_SP.test(data)) {
            // 执行映射
            SpMeta classSpMeta = MetaMatcher.IS_MANAGER_BY_SP.get(data);
            // The data class is instantiated through ClassUtils, and requireNonNull throws
            // NullPointerException before any field is read if no instance comes back.
            final T out = Objects.requireNonNull(ClassUtils.newInstance(dataType));

            Streams.forEach(data.getClassMeta().getFieldMetas(), fieldMeta -> {
                // 计算字段路径
                Class<?> type = fieldMeta.getType().clazz();
                // Field keys are prefixed by the class key: with key "cfg" and field "volume" the
                // entry is "cfg.volume" in the file named by classSpMeta.getName().
                String key = classSpMeta.getKey() + "." + fieldMeta.getName();
                // The Java field is looked up by the meta's name and then filled with whatever the
                // private get returns for that field's type, including its default when the key is
                // absent.
                Field field = ClassUtils.findField(dataType, fieldMeta.getName());

                // 从SP中恢复数据
                Object value = get(classSpMeta.getName(), type, key);

                // 设置入数据
                ClassUtils.set(out, field, value);

                // Values pass through StringUtils.anonymize before logging instead of being logged
                // raw.
                PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format("get[%s=%s] from sp(%s)", key, StringUtils.anonymize(String.valueOf(value)), classSpMeta.getName()));
            });

            // 返回
            return out;
        } else if (MetaMatcher.IS_MANAGER_BY_SP.test(router)) {
            SpMeta spMeta = MetaMatcher.IS_MANAGER_BY_SP.get(router);

            // Single-key layout: the whole value is read as dataType from spMeta's file and key.
            Object value = get(spMeta.getName(), dataType, spMeta.getKey());

            PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format("get[%s=%s] from sp(%s)", spMeta.getKey(), StringUtils.anonymize(String.valueOf(value)), spMeta.getName()));

            return (T) value;
        } else {
            // Reached when neither the data class nor the router type is SP-managed.
            throw new IllegalStateException(ObjectUtils.format("%s/%s is not managed by SP", routerType.getSimpleName(), dataType.getSimpleName()));
        }
    }

    /**
     * <pre>
     *     desc  : 创建SP.
     *             整个框架，只能存在1个相同名的文件句柄，否则将导致数据覆盖
     * </pre>
     *
     * @param spName 文件名
     * @return SP
     */
    public SharedPreferences newSp(String spName) {
        // No caching happens here, and each call opens a fresh handle from spCreator;
        // SpCache.getSp is what keeps a single handle per name.
        return spCreator.apply(spName);
    }

    @Override
    public void onCreate(Object source, Object... objects) {
        // source must be a Context. The cast runs inside the lambda, so a wrong type fails at the
        // first newSp, not here. Files are opened private to the app.
        spCreator = (name) -> ((Context) source).getSharedPreferences(name, Context.MODE_PRIVATE);
        // Loads the Cache plugin that get and set use for every read and write.
        spCache = PluginLoader.load(Cache.class);
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    /**
     * <pre>
     *     desc  : 保存数据到SP
     * </pre>
     *
     * @param routerType 路由类型
     * @param dataType   数据类型
     * @param data       要保存的数据
     */
    public <T> void set(Class<?> routerType, Class<T> dataType, T data) {
        PluginAccess.loadPlugin(Logger.class).i(TAG, ObjectUtils.format("receive data[%s] to sp", routerType.getSimpleName()));

        // The start event is posted before the type checks, so a type that is not SP-managed still
        // produces a start event but, because of the throw, no end event.
        DataRouterContext context = DataRouterContext.create(DataRouterData.of(routerType, dataType));
        LifecycleEventBuses.getManagerEventBus().postStartEvent(context);

        final DataRouterMeta router = find(routerType);
        final DataRouterMeta dataTypeMeta = find(dataType);


        // 数据类型本身由SP管理时，按字段逐个保存
        if (dataTypeMeta != null && MetaMatcher.IS_MANAGER_BY_SP.test(dataTypeMeta)) {
            // 执行映射
            SpMeta classSpMeta = MetaMatcher.IS_MANAGER_BY_SP.get(dataTypeMeta);

            Streams.forEach(dataTypeMeta.getClassMeta().getFieldMetas(), it -> {
                Field field = ClassUtils.findField(dataType, it.getName());
                // Each field's current value is read from data by reflection and saved under
                // "<classKey>.<fieldName>", the same keys get uses when it rebuilds the object.
                Object result = ClassUtils.get(data, field);
                String key = classSpMeta.getKey() + "." + it.getName();

                PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format("save[%s=%s] to sp(%s)", key, StringUtils.anonymize(String.valueOf(result)), classSpMeta.getName()));

                spCache.save(classSpMeta.getName(), key, result);
            });
        } else if (MetaMatcher.IS_MANAGER_BY_SP.test(router)) {
            SpMeta spMeta = MetaMatcher.IS_MANAGER_BY_SP.get(router);

            // The whole value goes to the Cache under spMeta's single key.
            spCache.save(spMeta.getName(), spMeta.getKey(), data);

            PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format("save[%s=%s] to sp(%s)", spMeta.getKey(), StringUtils.anonymize(String.valueOf(data)), spMeta.getName()));
        } else {
            throw new IllegalStateException(ObjectUtils.format("%s/%s is not managed by SP", routerType.getSimpleName(), dataType.getSimpleName()));
        }

        // 上报manager结束生命周期
        context.data(Collections.singletonList(data));
        LifecycleEventBuses.getManagerEventBus().postEndEvent(context);
    }

    /**
     * Reads one entry by its declared type, with a zero-like default when the key is absent:
     * false, 0, 0F, 0L, an empty string, 0D or (byte) 0. Any other type is read as a string and
     * parsed with the Json plugin.
     */
    private Object get(String spName, Class<?> type, String key) {
        // 根据数据类型进行数据恢复
        if (type == Boolean.class || type == boolean.class) {
            return spCache.getBoolean(spName, key, false);
        } else if (type == Integer.class || type == int.class) {
            return spCache.getInteger(spName, key, 0);
        } else if (type == Float.class || type == float.class) {
            return spCache.getFloat(spName, key, 0F);
        } else if (type == Long.class || type == long.class) {
            return spCache.getLong(spName, key, 0L);
        } else if (type == String.class) {
            return spCache.getString(spName, key, "");
        } else if (type == Double.class || type == double.class) {
            return spCache.getDouble(spName, key, 0D);
        } else if (type == Byte.class || type == byte.class) {
            return spCache.getByte(spName, key, (byte) 0);
        } else {
            try {
                // A missing key gives an empty string here; a JsonSyntaxException while parsing
                // makes the result null, and other exceptions propagate.
                String data = spCache.getString(spName, key, "");
                return PluginAccess.loadPlugin(Json.class).fromJson(data, type);
            } catch (JsonSyntaxException e) {
                return null;
            }
        }
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // provide ignores its argument and returns this instance.
        return this;
    }
}
