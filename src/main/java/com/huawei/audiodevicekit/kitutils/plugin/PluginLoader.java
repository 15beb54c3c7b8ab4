/*
 * Keeps a process-wide registry that maps each plugin's content type, as
 * ClassUtils.getFirstTypeVariable reports it for Plugin, to a sorted set of instances.
 * ServiceLoader discovery fills it once at class initialization, and register can add more later.
 * load returns provide() of the first-ranked plugin for a type, loads returns provide() of each
 * plugin in rank order, and both fall back to the caller's supplier when none is registered.
 * Logger plugins are added before the rest so that registration messages reach them.
 */
package com.huawei.audiodevicekit.kitutils.plugin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Supplier;
import com.huawei.audiodevicekit.kitutils.logger.DefaultLoggerPluginImpl;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 注册所有插件
 */
public final class PluginLoader {

    /**
     * Guarded by the PluginLoader class lock: every access runs inside synchronized static methods
     * or the synchronized block in loads.
     */
    private static final Map<Clazz, SortedSet<Plugin<?>>> PLUGIN = new HashMap<>();

    /**
     * Set by the first load call, which the static initializer makes, so ServiceLoader discovery
     * happens at most once.
     */
    private static final AtomicBoolean IS_LOADED = new AtomicBoolean(false);

    private static final String TAG = "Utils_PluginLoader";

    static {
        load();
    }

    private PluginLoader() {
    }

    /**
     * Any Throwable while adding is logged and swallowed, so one bad plugin does not stop the rest
     * of the pass.
     */
    private static void addPlugin(Plugin<?> plugin) {
        try {
            doAddPlugin(plugin);
        } catch (Throwable e) {
            getLogger().e(TAG, ObjectUtils.format("Add Plugin %s failed", plugin.getClass()), e);
        }
    }

    private static Plugin<?> createPlugin(Class<? extends Plugin<?>> clazz) {
        try {
            // Requires an accessible no-arg constructor. The IllegalStateException is raised
            // before addPlugin's try, so it escapes register and leaves earlier classes
            // registered.
            return clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(ObjectUtils.format("Plugin %s have no default constructor", clazz));
        }
    }

    private static void doAddPlugin(Plugin<?> plugin) {
        if (plugin == null) {
            return;
        }
        Clazz clazz = getPluginContentType(plugin.getClass());
        if (clazz.isNull()) {
            return;
        }
        if (!PLUGIN.containsKey(clazz)) {
            PLUGIN.put(clazz, new TreeSet<>(Plugin.PLUGIN_COMPARATOR));
        }
        // PLUGIN_COMPARATOR never returns 0, so add never rejects an entry: equal priorities are
        // all kept, with the newly added one ranking ahead of earlier ones.
        PLUGIN.get(clazz).add(plugin);
        getLogger().i(TAG, ObjectUtils.format("Load Plugin %s:%s, priority: %d", clazz, plugin.getClass(),
                plugin.priority()));
    }

    /**
     * 加载日志helper
     */
    private static Logger getLogger() {
        // With no Logger plugin registered, this returns the fresh no-op DefaultLoggerPluginImpl;
        // otherwise the registered logger's provide receives that instance as its argument.
        return load(Logger.class, DefaultLoggerPluginImpl::new);
    }

    @Nullable
    private static synchronized <T, R extends Plugin<T>> R getPlugin(@NonNull Clazz clazz) {
        SortedSet<R> sets = getPlugins(clazz);
        if (sets.isEmpty()) {
            return null;
        }
        return sets.first();
    }

    private static Clazz getPluginContentType(Class<?> aClass) {
        return ClassUtils.getFirstTypeVariable(aClass, Plugin.class);
    }

    private static synchronized <T, R extends Plugin<T>> SortedSet<R> getPlugins(@NonNull Clazz clazz) {
        //noinspection unchecked
        SortedSet<R> set = (SortedSet<R>) PLUGIN.get(clazz);
        if (set == null) {
            // The empty set is returned but not stored, so lookups of unknown types leave the map
            // unchanged.
            return new TreeSet<>();
        }
        return set;
    }

    /**
     * 加载当前插件
     */
    public static synchronized void load() {
        if (!IS_LOADED.compareAndSet(false, true)) {
            return;
        }
        final ServiceLoader<Plugin> loader = ServiceLoader.load(Plugin.class, PluginLoader.class.getClassLoader());
        final List<Plugin> pluginList = new ArrayList<>();
        final List<Plugin> logPlugins = new ArrayList<>();
        for (Plugin plugin : loader) {
            pluginList.add(plugin);
            // The first pass registers only Logger plugins, so getLogger already finds them while
            // the second pass logs each remaining plugin.
            if (getPluginContentType(plugin.getClass()).match(Logger.class)) {
                addPlugin(plugin);
                logPlugins.add(plugin);
            }
        }
        for (Plugin p : pluginList) {
            if (!logPlugins.contains(p)) {
                addPlugin(p);
            }
        }
    }

    /**
     * 加载同一个plugin的全部实现类
     */
    @NonNull
    public static <T> List<T> loads(@NonNull Class<T> tClass) {
        return loads(tClass, null);
    }

    /**
     * Uses the same logger-first two-pass order as load, but builds instances from classes via
     * createPlugin; it can run after discovery and adds to the same sets.
     */
    public static synchronized void register(List<Class<? extends Plugin<?>>> plugins) {
        if (ObjectUtils.isEmpty(plugins)) {
            return;
        }
        List<Class<?>> logPlugins = new ArrayList<>();
        for (Class<? extends Plugin<?>> clazz : plugins) {
            if (getPluginContentType(clazz).match(Logger.class)) {
                addPlugin(createPlugin(clazz));
                logPlugins.add(clazz);
            }
        }
        for (Class<? extends Plugin<?>> clazz : plugins) {
            if (!logPlugins.contains(clazz)) {
                addPlugin(createPlugin(clazz));
            }
        }
    }

    /**
     * 加载同一个插件的所有实现类
     */
    @NonNull
    public static <T> List<T> loads(@NonNull Class<T> tClass, Supplier<T> aSupplier) {
        return loads(Clazz.of(tClass), aSupplier);
    }

    /**
     * 加载所有插件
     *
     * @param hostClass 原类
     * @param supplier  一个实例
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> List<T> loads(@NonNull Clazz hostClass, Supplier<T> supplier) {
        SortedSet<Plugin<T>> plugins;
        synchronized (PluginLoader.class) {
            SortedSet<Plugin<T>> registered = getPlugins(hostClass);
            // Copied under the lock so the supplier and provide calls below run without holding
            // it; the SortedSet copy keeps the comparator and the order.
            plugins = new TreeSet<>(registered);
        }
        // The supplier is called once, and the same value is handed to every plugin.
        T arg = supplier == null ? null : supplier.get();
        if (plugins.isEmpty()) {
            return arg == null ? Collections.emptyList() : Collections.singletonList(arg);
        }
        List<T> result = new ArrayList<>();
        for (Plugin<T> plugin : plugins) {
            // A plugin returning null aborts the whole call with a NullPointerException naming the
            // type and the plugin class.
            result.add(Objects.requireNonNull(plugin.provide(arg),
                    ObjectUtils.format("Plugin for %s:%s provide null", hostClass.toSimpleString(), plugin.getClass())));
        }
        return result;
    }

    @NonNull
    public static <T, R extends T> R load(@NonNull Class<T> clazz, Class<R> implClass) {
        List<T> loads = loads(clazz, null);
        for (T t : loads) {
            // Requires an exact runtime class match, so a subclass of implClass is not returned.
            if (t.getClass() == implClass) {
                return (R) t;
            }
        }
        throw new IllegalStateException(ObjectUtils.format("plugin %s not found", implClass));
    }

    @NonNull
    public static <T> T load(@NonNull Class<T> clazz) {
        return load(clazz, (Supplier<T>) null);
    }

    public static <T> T load(@NonNull Class<T> clazz, Supplier<T> aSupplier) {
        return load(Clazz.of(clazz), aSupplier);
    }

    /**
     * 加载插件
     *
     * @param hostClass 分发的类名
     * @param supplier  当前实例
     */
    @SuppressWarnings({"unchecked"})
    public static <T> T load(@NonNull Clazz hostClass, Supplier<T> supplier) {
        Plugin<T> plugin = getPlugin(hostClass);
        T arg = supplier == null ? null : supplier.get();
        if (plugin == null) {
            // Without a plugin, the supplier's value is returned as is, or null when no supplier
            // is given.
            return arg;
        }
        // With plugins at priorities 10 and Integer.MAX_VALUE, only the priority-10 plugin's
        // provide runs here, whereas loads returns both results in that order.
        T result = plugin.provide(arg);
        return Objects.requireNonNull(result,
                ObjectUtils.format("Plugin for %s provide null", hostClass));
    }
}
