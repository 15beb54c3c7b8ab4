/*
 * Registers field injectors found through ServiceLoader and uses them to fill annotated fields of
 * router data objects. The eagerly built singleton sorts each injector into one of two lookup
 * tables by its generic type arguments. For each data class, resolve pairs every injectable field
 * with its annotation and injector and caches the result. Inject then walks that map, runs each
 * injector's convert on the source and writes the value through the field's setter. The two tables
 * are filled only during construction; the per-class cache is concurrent.
 */
package com.huawei.audiodevicekit.datarouter.collector.observer.injector;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.annotations.manager.injector.Inject;
import com.huawei.audiodevicekit.datarouter.base.collector.observe.FieldInjector;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Clazz;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Pair;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A manager to manage the injector.
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class InjectorManager {
    private static final String TAG = "DataRouter_InjectorManager";
    private static final InjectorManager INSTANCE = new InjectorManager();

    // Injectors for annotations other than @Inject, keyed by annotation class; a later injector
    // for the same annotation replaces an earlier one.
    private final Map<Class<Annotation>, FieldInjector<Annotation, ?>> uniqueInjectorMap = new HashMap<>();
    // @Inject injectors keyed by the value type they produce, so several can share one annotation:
    // an @Inject DeviceInfo field gets DeviceInfoInjector, an @Inject UserInfo field gets
    // UserInjector.
    private final Map<Clazz, FieldInjector<Annotation, ?>> duplicatedInjectorMap = new HashMap<>();
    // Resolved field-to-(annotation, injector) maps per data class; empty maps are cached too, so
    // such classes are not rescanned.
    private final Map<Class<?>, Map<Field, Pair<Annotation, FieldInjector<Annotation, ?>>>> injectorCache
            = new ConcurrentHashMap<>();

    private InjectorManager() {
        init();
    }

    /**
     * get instance.
     *
     * @return instance
     */
    public static InjectorManager getInstance() {
        return INSTANCE;
    }

    private void init() {
        FieldInjector<?, ?> injector;
        // Injector classes are looked up with this class's loader; iteration order decides which
        // injector wins on a duplicate key.
        ServiceLoader<FieldInjector> injectorLoader = ServiceLoader.load(FieldInjector.class,
                InjectorManager.class.getClassLoader());
        for (Iterator<FieldInjector> iterator = injectorLoader.iterator(); iterator.hasNext(); ) {
            injector = iterator.next();
            String name = injector.getClass().getSimpleName();
            // A failure while registering one injector is logged and skipped, so the others still
            // load.
            try {
                loadInjector((FieldInjector<Annotation, ?>) injector);
                PluginAccess.loadPlugin(Logger.class).i(TAG,
                        ObjectUtils.format("Loaded Field Injector[%s]", name));
            } catch (Exception e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG,
                        e, ObjectUtils.format("Loaded Field Injector[%s] Failed", name));
            }
        }
    }

    private void loadInjector(FieldInjector<Annotation, ?> injector) {
        // Index 0 of the injector's FieldInjector type arguments is the annotation, index 1 the
        // injected value type.
        Clazz annotationType = ClassUtils.getFirstTypeVariable(injector.getClass(), FieldInjector.class);
        Clazz targetType = ClassUtils.getTypeVariable(injector.getClass(), FieldInjector.class, 1);

        // @Inject alone cannot tell injectors apart, so those are keyed by value type instead.
        if (annotationType.match(Inject.class)) {
            duplicatedInjectorMap.put(targetType, injector);
        } else {
            uniqueInjectorMap.put(annotationType.<Annotation>clazz(), injector);
        }
    }

    private Map<Field, Pair<Annotation, FieldInjector<Annotation, ?>>> resolve(Class<?> sampleClass) {
        if (injectorCache.containsKey(sampleClass)) {
            return injectorCache.get(sampleClass);
        }
        List<Field> fields = ClassUtils.findAllFields(sampleClass);

        Map<Field, Pair<Annotation, FieldInjector<Annotation, ?>>> map = new HashMap<>();
        for (Field field : fields) {
            Annotation[] annotations = field.getAnnotations();

            if (annotations.length == 0) {
                continue;
            }

            // An @Inject field is matched by its exact generic type; with no injector for that
            // type the field is left out, and its other annotations are never consulted.
            if (field.isAnnotationPresent(Inject.class)) {
                Inject annotation = field.getAnnotation(Inject.class);
                FieldInjector<Annotation, ?> injector = duplicatedInjectorMap.get(Clazz.of(field.getGenericType()));
                if (injector != null) {
                    map.put(field, new Pair<Annotation, FieldInjector<Annotation, ?>>(annotation, injector));
                }
            } else {
                // Otherwise the first annotation in getAnnotations order that has a registered
                // injector is used and the rest are ignored.
                Annotation annotation = Streams.findFirst(Arrays.asList(annotations),
                    candidate -> uniqueInjectorMap.containsKey(candidate.annotationType()));
                if (annotation != null) {
                    map.put(field, new Pair<Annotation, FieldInjector<Annotation, ?>>(annotation,
                        uniqueInjectorMap.get(annotation.annotationType())));
                }
            }
        }
        injectorCache.put(sampleClass, map);
        return map;
    }


    /**
     * create.
     *
     * @param context context
     * @param source source
     * @param <T> type
     * @return target
     */
    @NonNull
    public <T> T createAndInject(DataRouterContext context, @NonNull Object source) {
        // requireNonNull turns a null from newInstance into a NullPointerException before any
        // injection.
        Object target = Objects.requireNonNull(ClassUtils.newInstance(context.dataType()));
        inject(context, source, target);
        return (T) target;
    }

    /**
     * get injector.
     *
     * @param targetType target type
     * @param <T> type
     * @param <V> type
     * @param <R> type
     * @return injector
     */
    public <T extends FieldInjector<V, R>, R, V extends Annotation> T findInjector(Class<R> targetType) {
        // Returns null when no @Inject injector is registered for exactly this type.
        return (T) duplicatedInjectorMap.get(Clazz.of(targetType));
    }

    /**
     * get unique injector.
     *
     * @param annotation annotation type
     * @param <T> type
     * @param <R> type
     * @return injector
     */
    public <T extends FieldInjector<R, ?>, R extends Annotation> T findUniqueInjector(Class<R> annotation) {
        return (T) uniqueInjectorMap.get(annotation);
    }

    /**
     * inject.
     *
     * @param context context
     * @param source source
     * @param target target
     */
    public void inject(DataRouterContext context, @NonNull Object source, @NonNull Object target) {
        // Fields and setters come from the context's data type, not from target's class, so target
        // is expected to be of that type.
        Class<?> dataType = context.dataType();
        Streams.forEach(resolve(dataType), (field, pair) -> {
            // Each field is handled on its own: an exception is logged, that field keeps its prior
            // value, and the remaining fields are still injected.
            try {
                InjectContextImpl injectContext = new InjectContextImpl(context, pair.k, field);
                Object resource = pair.v.convert(injectContext, source);
                // The value goes through the data type's setter for the field rather than being
                // written to the field directly.
                Method setter = ClassUtils.findSetter(dataType, field);
                ClassUtils.invoke(setter, target, resource);
            } catch (Exception e) {
                PluginAccess.loadPlugin(Logger.class).e(TAG, e,
                    ObjectUtils.format("Inject Field[%s.%s] failed", dataType.getSimpleName(), field.getName()));
            }
        });
    }

}
