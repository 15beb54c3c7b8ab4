/*
 * Hands out one client per entity class, built by reflection from a class named
 * "GeneratedProviderClient_" plus the entity's simple name in the entity's own package. Clients
 * are cached in two static maps, one for logging on and one for logging off, so one entity class
 * can have two cached clients that differ only in that flag. getInstance is synchronized, which
 * guards both maps. Builder rejects a null context or entity type before the reflective lookup,
 * and concrete subclasses supply the DAO through getDao.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.client;

import android.content.Context;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.orm.DataRouterDao;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * provide client for user to access Providable Manager
 *
 */
public abstract class ProviderClient<T> implements MetaProcessor {

    /**
     * Entries are never removed, so each cached client keeps the Context it was first created
     * with.
     */
    private static final Map<Class<?>, ProviderClient<?>> CLIENT_MAP = new HashMap<>();
    private static final Map<Class<?>, ProviderClient<?>> LOG_CLIENT_MAP = new HashMap<>();
    protected final Context context;
    protected final Class<T> entityType;
    protected final boolean isEnableLog;

    protected ProviderClient(Context context, Class<T> entityType, boolean isEnableLog) {
        this.context = context;
        this.entityType = entityType;
        this.isEnableLog = isEnableLog;
    }

    public static <T> ProviderClient<T> getInstance(Context context, Class<T> entityType) {
        // Logging is off by default.
        return getInstance(context, entityType, false);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ProviderClient<T> getInstance(Context context, Class<T> entityType,
                                                                 boolean isEnableLog) {
        Map<Class<?>, ProviderClient<?>> clientMap;
        if (isEnableLog) {
            clientMap = LOG_CLIENT_MAP;
        } else {
            clientMap = CLIENT_MAP;
        }
        // A later call with a different Context still gets the client cached for that entity class
        // and flag.
        if (clientMap.containsKey(entityType)) {
            return (ProviderClient<T>) clientMap.get(entityType);
        } else {
            // If build throws, nothing is put in the map, so the next call tries again.
            ProviderClient<T> client = new Builder<>(context, entityType, isEnableLog).build();
            clientMap.put(entityType, client);
            return client;
        }
    }

    public abstract DataRouterDao<T> getDao();

    private static <T> ProviderClient<T> getGeneratedImplementation(Context context, Class<T> entityType,
                                                                    boolean isEnableLog) {
        final String fullPackage = entityType.getPackage().getName();
        final String name = entityType.getSimpleName();
        final String implName = "GeneratedProviderClient_";
        // For entity com.example.model.Device this yields
        // "com.example.model.GeneratedProviderClient_Device".
        final String fullName = String.format(Locale.ENGLISH, "%s.%s%s", fullPackage, implName, name);
        try {
            @SuppressWarnings("unchecked")
            final Class<ProviderClient<T>> implClazz = (Class<ProviderClient<T>>) Class.forName(fullName);
            // getConstructor finds only public constructors, so the generated class needs a public
            // (Context, Class, boolean) constructor.
            Constructor<ProviderClient<T>> constructor = implClazz.getConstructor(Context.class, Class.class,
                    boolean.class);
            return constructor.newInstance(context, entityType, isEnableLog);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("cannot find implementation for "
                    + entityType.getCanonicalName() + ". " + fullName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor"
                    + entityType.getCanonicalName());
        } catch (NoSuchMethodException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException("Failed to create an instance of "
                    + entityType.getCanonicalName());
        }
    }

    public static class Builder<T> {
        private final Context context;
        private final Class<T> entityType;
        private final boolean isEnableLog;

        public Builder(Context context, Class<T> entityType, boolean isEnableLog) {
            this.context = context;
            this.entityType = entityType;
            this.isEnableLog = isEnableLog;
        }

        /**
         * Builds a new client on each call without caching it; getInstance is the path that reuses
         * clients.
         */
        public ProviderClient<T> build() {
            Objects.requireNonNull(context, "Cannot provide null context for the ProviderClient.");
            Objects.requireNonNull(entityType, "Cannot provide null EntityType for the ProviderClient.");
            return ProviderClient.getGeneratedImplementation(context, entityType, isEnableLog);
        }
    }
}
