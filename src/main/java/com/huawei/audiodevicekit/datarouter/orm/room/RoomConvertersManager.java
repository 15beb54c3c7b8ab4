/*
 * Builds a process-wide table from parameter type to converter function by scanning every
 * FieldConverters plugin for methods whose names end in "ToDB", then uses that table to rewrite
 * SQL bind arguments before they reach the database. The table is static and is filled only in
 * onCreate, so lookups made before that see no converters and return arguments unchanged. A lookup
 * tries an exact type match first, then a registered type that is a supertype of the argument's
 * type, and finally an identity function.
 */
package com.huawei.audiodevicekit.datarouter.orm.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.manager.database.FieldConverters;
import com.huawei.audiodevicekit.datarouter.base.orm.Conditions;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Function;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 该类用于加载所有的FieldConverters实现，在运行过程中根据字段类型动态寻找转换器。
 */
public class RoomConvertersManager implements Plugin<DataRouterComponent>, DataRouterComponent {
    private static final String TAG = "DataRouter_RoomConvertersManager";
    /**
     * Keys are Clazz values that can carry generic parameters, so List<Long> and List<String> are
     * separate keys. The map is never cleared, so running initConverters a second time would find
     * every type already present and throw.
     */
    private static final Map<Clazz, Function<?, ?>> CONVERTER_MAP = new HashMap<>();
    @SuppressWarnings("unchecked")
    private static final Function<?, ?> DEFAULT_CONVERTER = (Function) arg -> arg;

    public static RoomConvertersManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, RoomConvertersManager.class);
    }

    @Override
    public void onCreate(Object object, Object... args) {
        this.initConverters();
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    /**
     * Only methods declared directly on each plugin class are scanned, including private ones but
     * excluding inherited ones. The return type is not checked, and the key is the generic type of
     * the first parameter, so every ToDB method must take at least one parameter.
     */
    private void initConverters() {
        for (FieldConverters fieldConverters : PluginLoader.loads(FieldConverters.class)) {
            for (Method declaredMethod : fieldConverters.getClass().getDeclaredMethods()) {
                if (declaredMethod.getName().endsWith("ToDB")) {
                    Clazz argType = Clazz.of(declaredMethod.getGenericParameterTypes()[0]);
                    // Two ToDB methods for the same type, even in different FieldConverters
                    // plugins, abort the whole load with IllegalArgumentException after the error
                    // is logged.
                    if (CONVERTER_MAP.containsKey(argType)) {
                        String message = ObjectUtils.format("Type[%s] finds duplicated converters", argType);
                        PluginAccess.loadPlugin(Logger.class).e(TAG, message);
                        throw new IllegalArgumentException(message);
                    } else {
                        // 包装成调用Converter的方法
                        Function<Object, Object> function =
                                arg -> ClassUtils.invoke(declaredMethod, fieldConverters, arg);
                        CONVERTER_MAP.put(argType, function);
                    }
                }
            }
        }
        // Logs the simple names of every type that received a converter.
        String classes = Streams.join(",", Streams.map(CONVERTER_MAP.keySet(), Clazz::toSimpleString));
        PluginAccess.loadPlugin(Logger.class).i(TAG, "Load Database Type Converters: " + classes);
    }

    /**
     * Converts the array in place and returns the same array. Null or empty input returns
     * Conditions.EMPTY_ARGS. Null elements, empty lists and lists whose first element is null are
     * left as they are.
     */
    public Object[] convertArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return Conditions.EMPTY_ARGS;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg != null) {
                Clazz type;
                // A list is keyed by List plus the runtime class of its first element, so an
                // ArrayList or a LinkedList holding Long values both look up List<Long>. The
                // remaining elements are not inspected.
                if (arg instanceof List) {
                    List<?> argList = ((List<?>) arg);
                    if (argList.isEmpty() || argList.get(0) == null) {
                        continue;
                    } else {
                        type = Clazz.of(Clazz.of(List.class), Clazz.of(argList.get(0).getClass()));
                    }
                } else {
                    // Scalars are keyed by their exact runtime class, so an Integer looks for an
                    // Integer converter before any supertype converter is considered.
                    type = Clazz.of(arg.getClass());
                }
                // findConverters always returns a function, the identity if nothing matches, so
                // apply never runs on a missing converter.
                arg = findConverters(type).apply(arg);
                args[i] = arg;
            }
        }
        return args;
    }

    /**
     * Runs two passes over the keys. When several registered types are supertypes of the requested
     * type, the second pass returns whichever comes first in HashMap iteration order and logs a
     * warning on every such lookup.
     */
    public <U, V> Function<U, V>  findConverters(Clazz type) {
        Set<Clazz> convertTypes = CONVERTER_MAP.keySet();
        // 首先对类型进行严格匹配
        for (Clazz convertType : convertTypes) {
            if (Objects.equals(type, convertType)) {
                return (Function<U, V>) CONVERTER_MAP.get(convertType);
            }
        }
        // 如果没有找到精确匹配的实现，则根据convertType是type的超类做查找
        for (Clazz convertType : convertTypes) {
            if (convertType.isAssignableFrom(type)) {
                String warningMessage = ObjectUtils.format(
                        "Type[%s] do not found converter, use %s's converter instead",
                        type.toSimpleString(),
                        convertType.toSimpleString());
                PluginAccess.loadPlugin(Logger.class).w(TAG, warningMessage);
                return (Function<U, V>) CONVERTER_MAP.get(convertType);
            }
        }
        return (Function<U, V>) DEFAULT_CONVERTER;
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // Returns this instance and ignores the component passed in.
        return this;
    }
}
