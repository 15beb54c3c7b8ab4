/*
 * Derives new data types from collected data and broadcasts them to subscribers. onCreate builds
 * the bus, takes the shared executor and fills observeMap from observe-to metadata, so it must run
 * before postEvent, subscribe or unsubscribe. postEvent looks up the targets for a context's data
 * type, gives each target its own context copy and submits notifyTarget on the executor.
 * notifyTarget picks one of four conversion shapes from the converter's type arguments, injects
 * each output, posts the list under the target type and brackets the work with collector start and
 * end events. Pause and stop drop every subscription.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponentDefaults;
import com.huawei.audiodevicekit.datarouter.base.DataRouterExecutor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.collector.ObserveToMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessorDefaults;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.AutoOneToOneConverter;
import com.huawei.audiodevicekit.datarouter.base.collector.converter.Converter;
import com.huawei.audiodevicekit.datarouter.base.collector.mbb.MbbTransportException;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterData;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.datarouter.collector.observer.injector.InjectorManager;
import com.huawei.audiodevicekit.kitutils.bus.Bus;
import com.huawei.audiodevicekit.kitutils.bus.Event;
import com.huawei.audiodevicekit.kitutils.bus.ReadWriteBus;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Consumer;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * 数据观察者管理者单例
 */
public final class ObserverManager implements MetaProcessor, DataRouterComponent, Plugin<DataRouterComponent> {
    private static final String TAG = "DataRouter_ObserverManager";

    /**
     * 观察数据事件总线
     */
    private Bus<Class<?>> observeBus;

    /**
     * Maps source data type to an inner map of target data type to converter class; it is filled
     * by initObserveMap and read by postEvent.
     */
    private final Map<Class<?>, Map<Class<?>, Class<? extends Converter<?, ?>>>> observeMap =
        new HashMap<>();

    /**
     * Runs each notifyTarget task; it is taken from the same DataRouterExecutor plugin the bus
     * notifies on.
     */
    private ExecutorService executor;

    /**
     * 初始化
     */
    private void initObserveMap() {
        // Each observe-to meta adds one edge from its declared source to its own class; a later
        // meta with the same source and target overwrites the earlier converter.
        for (DataRouterMeta meta : filter(MetaMatcher.IS_COLLECTOR_OBSERVE_TO)) {
            final Clazz targetType = meta.getClassMeta().getType();
            final ObserveToMeta observeToMeta = MetaMatcher.IS_COLLECTOR_OBSERVE_TO.get(meta);
            final Clazz sourceType = observeToMeta.getSource();
            final Clazz converterType = observeToMeta.getConverter();
            final Map map = ObjectUtils.checkInMap(observeMap, sourceType.clazz(), HashMap::new);
            // The annotation's AutoOneToOneConverter marker type is replaced by this package's
            // class of the same name, which notifyTarget then instantiates and inspects.
            if (Objects.equals(converterType, AutoOneToOneConverter.TYPE)) {
                map.put(targetType.clazz(),
                    com.huawei.audiodevicekit.datarouter.collector.observer.converter.AutoOneToOneConverter.class);
                continue;
            }
            map.put(targetType.clazz(), converterType.clazz());
        }
    }

    /**
     * 多数据类型集合向一个数据类型集合转换
     * @param context 数据上下文
     * @param converter 数据转换
     * @return 转换后数据
     */
    private List<Object> manyToMany(DataRouterContext context,
        Converter<List<Object>, List<Object>> converter) throws MbbTransportException {
        // The whole source list goes to the converter in one call; requireNonNull fails at once if
        // the context has no last entry.
        final List source = Objects.requireNonNull(context.last()).data();
        List<Object> target = converter.convert(source, context);
        // Each output item is injected with the entire source list as its origin.
        Streams.forEach(target, storeData -> {
            InjectorManager.getInstance().inject(context, source, storeData);
        });
        // A null converter result is turned into an empty list, which is then posted and stored.
        target = ObjectUtils.defaultIfNull(target, ArrayList::new);
        return target;
    }

    /**
     * 多数据类型集合向一个数据类型转换
     * @param context 数据上下文
     * @param converter 数据转换
     * @return 转换后数据
     * @throws MbbTransportException MBB通道异常
     */
    private List<Object> manyToOne(DataRouterContext context, Converter<List<Object>, Object> converter)
        throws MbbTransportException {
        final List source = Objects.requireNonNull(context.last()).data();
        final Object target = converter.convert(source, context);
        InjectorManager.getInstance().inject(context, source, target);
        // Wrapped as a one-item list so this shape posts the same List form as the others; a null
        // target becomes a list holding null.
        return Collections.singletonList(target);
    }

    /**
     * 将转换后的数据通知给观察者
     * @param context 数据上下文
     * @param targetType 数据转换目标数据类型
     * @param converterType 数据转换器
     */
    private void notifyTarget(DataRouterContext context,
        Class<?> targetType,
        Class<? extends Converter<?, ?>> converterType) {
        // Type argument 0 of Converter is the input and argument 1 is the output, and each is
        // tested against List. For example, a Converter<List<A>, B> gives isSourceList true and
        // isDrainList false, so manyToOne runs.
        final Clazz sourceType = ClassUtils.getTypeVariable(converterType, Converter.class, 0);
        final boolean isSourceList = Clazz.of(List.class).isAssignableFrom(sourceType);

        final Clazz drainType = ClassUtils.getTypeVariable(converterType, Converter.class, 1);
        final boolean isDrainList = Clazz.of(List.class).isAssignableFrom(drainType);

        // The converter is created before the try block, so a failure here is not logged or posted
        // through observeBus.postException.
        Converter converter = Objects.requireNonNull(ClassUtils.newInstance(converterType));
        try {
            // Adds a target-typed step to this task's own context copy and announces it as
            // started; the matching end event is posted only on success.
            context.next(DataRouterData.of(targetType));
            LifecycleEventBuses.getCollectorEventBus().postStartEvent(context);

            List<Object> target;
            if (isSourceList) {
                if (isDrainList) {
                    target = manyToMany(context, converter);
                } else {
                    target = manyToOne(context, converter);
                }
            } else if (isDrainList) {
                target = oneToMany(context, converter);
            } else {
                target = oneToOne(context, converter);
            }

            // Notify observers
            observeBus.post(targetType, target);
            // The result is stored in the context before the end event, so the end event carries
            // the converted data.
            context.data(target);
            LifecycleEventBuses.getCollectorEventBus().postEndEvent(context);
        } catch (Exception e) {
            // Any failure in conversion, injection, posting or the end event is logged, then
            // delivered to this target's subscribers as an error, and no end event follows.
            PluginAccess.loadPlugin(Logger.class)
                .e(TAG, e, ObjectUtils.format("observe to target[%s] failed", targetType.getSimpleName()));
            observeBus.postException(targetType, e);
        }
    }

    /**
     * 单个数据通过转换器转换为多个数据
     * @param context 数据上下文
     * @param converter 数据转换器
     * @return 数据转换结果
     */
    private List<Object> oneToMany(DataRouterContext context,
        Converter<Object, List<Object>> converter) throws MbbTransportException {
        List src = Objects.requireNonNull(context.last()).data();
        List<Object> target = new ArrayList<>();
        // Each source item may expand to zero or more outputs, concatenated in source order. For
        // example, sources a and b mapping to [x, y] and to null give [x, y], and each output is
        // injected with its own source item.
        for (Object sourceData : src) {
            final List<Object> dst = ObjectUtils.defaultIfNull(converter.convert(sourceData, context), ArrayList::new);
            target.addAll(dst);
            Streams.forEach(dst, storeData -> {
                InjectorManager.getInstance().inject(context, sourceData, storeData);
            });
        }
        return target;
    }

    /**
     * 单个数据通过转换器转换为单个数据
     * @param context 数据上下文
     * @param converter 数据转换器
     * @return 数据转换结果
     */
    private List<Object> oneToOne(DataRouterContext context,
        Converter<Object, Object> converter) throws MbbTransportException {
        final List source = Objects.requireNonNull(context.last()).data();
        final List<Object> target = new ArrayList<>();
        // Exactly one output per source item, nulls included, so the target keeps the source
        // list's size and order.
        for (Object sourceData : source) {
            Object targetData = converter.convert(sourceData, context);
            target.add(targetData);
            InjectorManager.getInstance().inject(context, sourceData, targetData);
        }
        return target;
    }

    /**
     * Resolved through PluginLoader under DataRouterComponent rather than through a static field.
     */
    public static ObserverManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, ObserverManager.class);
    }

    @Override
    public void onCreate(Object caller, Object... objects) {
        // The bus notifies subscribers on the DataRouterExecutor plugin; postEvent, subscribe and
        // unsubscribe use observeBus and executor without null checks.
        observeBus = ReadWriteBus.<Class<?>>builder()
            .name(TAG)
            .notifierExecutor(PluginAccess.loadPlugin(DataRouterExecutor.class))
            .build();
        executor = PluginAccess.loadPlugin(DataRouterExecutor.class);
        // The map is not cleared first, so a second onCreate without onDestroy keeps old entries
        // and overwrites matching ones.
        initObserveMap();
    }

    @Override
    public void onDestroy(Object caller, Object... objects) {
        // Only the routing map is cleared; bus subscriptions stay, but postEvent then returns
        // early for every type.
        observeMap.clear();
    }

    @Override
    public void onPause(Object caller, Object... objects) {
        // Drops every subscription, and onResume and onStart restore none, so listeners must
        // subscribe again.
        observeBus.unsubscribeAll();
    }

    @Override
    public void onResume(Object caller, Object... objects) {
        // Do nothing
    }

    @Override
    public void onStart(Object caller, Object... objects) {
        // Do nothing
    }

    @Override
    public void onStop(Object caller, Object... objects) {
        observeBus.unsubscribeAll();
    }

    /**
     * 将当前新增数据通知给观察者，
     * @param context 数据上下文
     */
    public void postEvent(DataRouterContext context) {
        // Find observers
        final Class<?> dataType = context.dataType();
        // Types that no observer derives from return here, before any context is copied.
        if (!observeMap.containsKey(dataType)) {
            return;
        }

        // Copy the context for each target type
        final Map<Class<?>, Class<? extends Converter<?, ?>>> observers = observeMap.get(dataType);
        // Every copy is made on the calling thread before any task is submitted, so concurrent
        // tasks never mutate a shared context. For example, a source with two targets yields two
        // copies and two tasks.
        final Map<Class<?>, DataRouterContext> contextMap = new HashMap<>();
        Streams.forEach(observers, (targetType, convert) -> {
            contextMap.put(targetType, context.copy());
        });

        // Notify each target asynchronously
        Streams.forEach(observers, (targetType, convert) -> {
            // The tasks run independently, and postEvent does not wait for them or collect their
            // outcomes.
            executor.submit(() -> {
                notifyTarget(contextMap.get(targetType), targetType, convert);
            });
        });
    }

    /***
     * 通过观察数据类型变化订阅对应数据变化
     * @param sourceType 观察数据类型
     * @param key 对应观察者key
     * @param onEvent 数据变化事件回调
     * @param onError 数据变化异常回调
     * @param <T> 数据类型
     */
    public <T> void subscribe(Class<T> sourceType, String key,
        Consumer<List<T>> onEvent, Consumer<Exception> onError) {
        // The bus is keyed by the type that notifyTarget posts under, so a listener gets data only
        // for a target type some observe-to meta produces. onError passes on only the exception
        // and drops the extra objects.
        observeBus.subscribe(sourceType, key, new Event<List<T>>() {
            @Override
            public void onEvent(List<T> arg) {
                onEvent.accept(arg);
            }

            @Override
            public void onError(Exception e, Object... objects) {
                onError.accept(e);
            }
        });
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    /**
     * 通过观察数据类型变化取消订阅对应数据变化
     * @param sourceType 被观察数据类型
     * @param key 对应观察者key
     * @param <T> 数据类型
     */
    public <T> void unsubscribe(Class<T> sourceType, String key) {
        observeBus.unsubscribe(sourceType, key);
    }

    @Override
    public List<DataRouterMeta> all() {
        // These MetaProcessor and DataRouterComponent members delegate to the shared defaults
        // classes; filter(MetaMatcher...) is what initObserveMap relies on.
        return MetaProcessorDefaults.$default$all(this);
    }

    @Override
    public DataRouterMeta filter(Class<?> clazz, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, clazz, matchers);
    }

    @Override
    public List<DataRouterMeta> filter(MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, matchers);
    }

    @Override
    public <T> List<T> filterAndMap(MetaMatcher<DataRouterMeta, T> matcher) {
        return MetaProcessorDefaults.$default$filterAndMap(this, matcher);
    }

    @Override
    public DataRouterMeta find(Class<?> clazz) {
        return MetaProcessorDefaults.$default$find(this, clazz);
    }

    @Override
    public String name() {
        return DataRouterComponentDefaults.$default$name(this);
    }

    @Override
    public int priority() {
        return DataRouterComponentDefaults.$default$priority(this);
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent component) {
        // Ignores the offered component and hands back this manager.
        return this;
    }
}
