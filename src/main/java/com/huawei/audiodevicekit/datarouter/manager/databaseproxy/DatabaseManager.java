/*
 * Builds and caches one Room database and one DAO per entity class, then stores routed data
 * through them. `onCreate` must store the Android Context before the first database is built,
 * because the builder uses it. `findDatabase` matches the entity's database meta to exactly one
 * DataRouterDatabaseUpgrade plugin. It then builds migrations from the upgrade's SQL and has the
 * RoomDatabaseBuilder plugin create the database. `findDao` reaches a DAO by invoking a database
 * method named after the DAO class. `inserts` chains both lookups and wraps the insert in manager
 * start and end events.
 */
package com.huawei.audiodevicekit.datarouter.manager.databaseproxy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.huawei.audiodevicekit.datarouter.base.DataRouterComponent;
import com.huawei.audiodevicekit.datarouter.base.DataRouterComponentDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.MetaMatcher;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessorDefaults;
import com.huawei.audiodevicekit.datarouter.base.annotations.manager.DataRouterDatabase;
import com.huawei.audiodevicekit.datarouter.base.context.DataRouterContext;
import com.huawei.audiodevicekit.datarouter.base.lifecycle.LifecycleEventBuses;
import com.huawei.audiodevicekit.datarouter.base.manager.database.DataRouterDatabaseUpgrade;
import com.huawei.audiodevicekit.datarouter.base.manager.database.RoomDao;
import com.huawei.audiodevicekit.datarouter.manager.databaseproxy.builder.RoomDatabaseBuilder;
import com.huawei.audiodevicekit.datarouter.orm.room.RoomDaoApi;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Pair;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.Plugin;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.plugin.PluginLoader;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class DatabaseManager
        implements MetaProcessor, Plugin<DataRouterComponent>, DataRouterComponent {
    public static final String TAG = "DataRouter_DatabaseManager";
    /**
     * Static caches keyed by entity class, so every instance shares them. Access goes through
     * synchronized methods, and `onDestroy` leaves them in place.
     */
    private static final Map<Class<?>, RoomDatabase> ENTITY_DATABASE_MAP = new HashMap<>();
    private static final Map<Class<?>, RoomDaoApi<?>> ENTITY_DAO_MAP = new HashMap<>();
    /**
     * Set in `onCreate` and cleared in `onDestroy`; `findDatabase` hands it to Room when it builds
     * a database.
     */
    private Context context;

    public static DatabaseManager getInstance() {
        return PluginLoader.load(DataRouterComponent.class, DatabaseManager.class);
    }

    @Override
    public void onCreate(Object source, Object... args) {
        // The lifecycle source is expected to be a Context; any other object fails this cast.
        context = (Context) source;
    }

    @Override
    public void onDestroy(Object source, Object... args) {
        context = null;
    }

    private Migration[] createMigrations(
            String databaseName,
            DataRouterDatabaseUpgrade upgrade,
            int version) {
        // Version 1 needs no upgrade path, so no migrations are registered.
        if (version == 1) {
            return new Migration[0];
        }

        Map<Integer, List<String>> versionMigrationsSql = new HashMap<>();

        // For each step v→v+1 the upgrade plugin provides the SQL; with version 3, steps 1 and 2
        // are queried. A null result becomes an empty list, so the map always holds an entry per
        // step.
        for (int v = 1; v < version; v++) {
            List<String> migrationSql = ObjectUtils.defaultIfNull(upgrade.onUpgrade(v), Collections.emptyList());

            // A missing step is only logged, not rejected; the migration later skips it and runs
            // no SQL for it.
            if (migrationSql.isEmpty()) {
                PluginAccess.loadPlugin(Logger.class).w(TAG, ObjectUtils.format(
                        "database(%s) migration %d -> %d is not provided, it may cause error",
                        databaseName,
                        v,
                        v + 1
                ));
            }

            versionMigrationsSql.put(v, migrationSql);
        }

        return getMigrations(version, databaseName, versionMigrationsSql);
    }

    private Migration[] getMigrations(int version, String databaseName, Map<Integer, List<String>> versionMigrationsSql) {
        // One migration for each older version, each going straight to the target. With version 3
        // this yields 1→3 and 2→3, so Room can open a database from any older version in a single
        // migration.
        Migration[] migrations = new Migration[version - 1];

        for (int v = 1; v < version; v++) {
            migrations[v - 1] = new Migration(v, version) {
                @Override
                public void migrate(@NonNull SupportSQLiteDatabase database) {
                    // Runs the per-step SQL in order from the start version up to the target. For
                    // 1→3 it runs step 1's list and then step 2's list.
                    for (int i = startVersion; i < endVersion; i++) {
                        List<String> sqls = versionMigrationsSql.get(i);

                        if (ObjectUtils.isEmpty(sqls)) {
                            continue;
                        }

                        PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format(
                                "execute database(%s) migration from %d to %d," +
                                        "include %d sql",
                                databaseName, i, i + 1, sqls.size()
                        ));

                        // Copied into a final local so the lambda can log the current step.
                        final int stepVersion = i;
                        Streams.forEach(sqls, sql -> {
                            database.execSQL(sql);
                            PluginAccess.loadPlugin(Logger.class).v(TAG, ObjectUtils.format(
                                    "execute migration(%d,%d) sql: %s",
                                    stepVersion, stepVersion + 1, sql
                            ));
                        });
                    }
                }
            };
        }
        return migrations;
    }

    /**
     * A cache hit returns the stored DAO without checking the database again. A miss builds or
     * fetches the database first; a type with no database meta yields null.
     */
    public synchronized <T> RoomDaoApi<T> findDao(Class<T> cls) {
        if (ENTITY_DAO_MAP.containsKey(cls)) {
        //noinspection unchecked
            return (RoomDaoApi<T>) ENTITY_DAO_MAP.get(cls);
        }

        RoomDatabase database;
        // A null database means the type is not managed as a database entity, so there is no DAO
        // to find.
        if ((database = this.findDatabase(cls)) == null) {
            return null;
        }

        DataRouterMeta managerMeta;
        if ((managerMeta = this.filter(cls, MetaMatcher.IS_MANAGER_BY_DATABASE)) == null) {
            throw new IllegalStateException(ObjectUtils.format("%s is not managed as database entity", cls));
        }

        DatabaseMeta databaseMeta = MetaMatcher.IS_MANAGER_BY_DATABASE.get(managerMeta);

        // The DAO accessor is found on the concrete database class by the DAO's simple name, then
        // invoked on the database with no arguments.
        Method method = ClassUtils.findMethod(database.getClass(),
                databaseMeta.getDao().simpleName());

        RoomDaoApi<T> daoApi = (RoomDaoApi<T>) ClassUtils.invoke(method, database);

        // Only a DAO that was actually built is cached; the null and exception paths above store
        // nothing.
        ENTITY_DAO_MAP.put(cls, daoApi);
        return daoApi;
    }

    /**
     * Returns null only when the class has no database meta. Every other failure throws
     * IllegalStateException: a missing annotation, zero or several matching upgrades, or an error
     * while building.
     */
    public synchronized <T extends RoomDatabase> T findDatabase(Class<?> cls) {
        if (ENTITY_DATABASE_MAP.containsKey(cls)) {
        //noinspection unchecked
            return (T) ENTITY_DATABASE_MAP.get(cls);
        }

        DataRouterMeta dataRouterMeta;
        // An entity without database meta is simply unmanaged, not an error, so callers get null.
        if ((dataRouterMeta = this.filter(cls, MetaMatcher.IS_MANAGER_BY_DATABASE)) == null) {
            return null;
        }

        DatabaseMeta databaseMeta = MetaMatcher.IS_MANAGER_BY_DATABASE.get(dataRouterMeta);

        String databaseName;
        Class type;
        databaseName = databaseMeta.getDatabase();
        // Every DataRouterDatabaseUpgrade plugin is paired with its @DataRouterDatabase
        // annotation. An upgrade without the annotation throws during this mapping. Pairs are then
        // kept only when the annotation's value equals this entity's database name.
        List<Pair<DataRouterDatabaseUpgrade, DataRouterDatabase>> matched = Streams.filter(Streams.map(
                        PluginLoader.loads(DataRouterDatabaseUpgrade.class),
                        upgrade -> {
                            DataRouterDatabase annotation = upgrade.getClass()
                                    .getAnnotation(DataRouterDatabase.class);
                            if (annotation == null) {
                                throw new IllegalStateException(ObjectUtils.format(
                                        "DataRouterDatabaseUpgrade %s is not annotated with @DataRouterDatabase",
                                        upgrade.getClass().getSimpleName()
                                ));
                            }

                            return new Pair<>(upgrade, annotation);
                        }
                ),
                pair -> Objects.equals(databaseName, pair.v.value()));

        // Each database name must match exactly one upgrade. That upgrade provides both the
        // migration SQL and the target version.
        if (matched.isEmpty()) {
            throw new IllegalStateException(ObjectUtils.format(
                    "%s do not match any database annotated @DataRouterDatabase",
                    databaseName
            ));
        }

        if (matched.size() > 1) {
            String databases = Streams.join(
                    ",",
                    Streams.map(matched, p -> p.k.getClass().getSimpleName())
            );
            throw new IllegalStateException(ObjectUtils.format(
                    "%s matches multiple" +
                            " databases annotated @DataRouterDatabase: %s",
                    databaseName,
                    databases
            ));
        }

        // The Room database class comes from the meta and must not be null.
        type = Objects.requireNonNull(databaseMeta.getDatabaseType().clazz());

        try {
            // Needs `context` from `onCreate`; the matched annotation's version sets how many
            // migrations are generated.
            RoomDatabase.Builder<?> builder = Room.databaseBuilder(context, type, databaseName)
                    .addMigrations(
                            createMigrations(
                                    databaseName,
                                    matched.get(0).k, matched.get(0).v.version()
                            )
                    );
            // Building is delegated to the RoomDatabaseBuilder plugin, which receives the
            // preconfigured builder together with the database type.
            RoomDatabaseBuilder roomDatabaseBuilder = PluginAccess.loadPlugin(RoomDatabaseBuilder.class);
            RoomDatabase database = roomDatabaseBuilder.build(type, builder);

            // The database is cached under the entity class, so later calls for the same entity
            // reuse this instance.
            ENTITY_DATABASE_MAP.put(cls, database);
        //noinspection unchecked
            return (T) database;
        } catch (Exception e) {
            // Any exception from migration setup or building is rethrown as IllegalStateException,
            // keeping the cause.
            throw new IllegalStateException("create database failed", e);
        }
    }

    /**
     * Stores a context's data list through the DAO of its data type. It logs and returns early
     * when the data type has no database, when no DAO is found, or when the list is null or empty.
     */
    public void inserts(DataRouterContext context) {
        Class dataType = context.dataType();
        String dataRouterTypeSimple = dataType.getSimpleName();

        PluginAccess.loadPlugin(Logger.class).i(TAG,
                ObjectUtils.format("receive data[%s] to database", dataRouterTypeSimple));


        // Only an unmanaged data type leads to a null here; a misconfigured database throws from
        // `findDatabase` instead.
        RoomDatabase database = this.findDatabase(dataType);
        if (database == null) {
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                    ObjectUtils.format("%s: database is null", dataRouterTypeSimple));
            return;
        }

        RoomDao dao = this.findDao(dataType);
        if (dao == null) {
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                    ObjectUtils.format("%s: dao is null", dataRouterTypeSimple));
            return;
        }

        List data = context.data();
        if (ObjectUtils.isEmpty(data)) {
            PluginAccess.loadPlugin(Logger.class).e(TAG,
                    ObjectUtils.format("[%s]data is empty", context.dataType().getSimpleName()));
            return;
        }

        // The start event is posted only after all checks pass. An exception from `dao.inserts`
        // propagates and skips the end event and the success log.
        LifecycleEventBuses.getManagerEventBus().postStartEvent(context);


        dao.inserts(data);

        PluginAccess.loadPlugin(Logger.class).i(TAG,
                ObjectUtils.format("[%s]inserts success, size = %d", context.dataType().getSimpleName(), data.size()));
        LifecycleEventBuses.getManagerEventBus().postEndEvent(context);
    }

    @Override
    public ComponentType type() {
        return ComponentType.FRAMEWORK;
    }

    @Override
    public List<DataRouterMeta> all() {
        return MetaProcessorDefaults.$default$all(this);
    }

    @Override
    public DataRouterMeta filter(Class<?> cls, MetaMatcher<DataRouterMeta, ?>... matchers) {
        return MetaProcessorDefaults.$default$filter(this, cls, matchers);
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
    public DataRouterMeta find(Class<?> cls) {
        return MetaProcessorDefaults.$default$find(this, cls);
    }

    @Override
    public String name() {
        return DataRouterComponentDefaults.$default$name(this);
    }

    @Override
    public void onPause(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onPause(this, source, args);
    }

    @Override
    public void onResume(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onResume(this, source, args);
    }

    @Override
    public void onStart(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onStart(this, source, args);
    }

    @Override
    public void onStop(Object source, Object... args) {
        DataRouterComponentDefaults.$default$onStop(this, source, args);
    }

    @Override
    public int priority() {
        return DataRouterComponentDefaults.$default$priority(this);
    }

    @Override
    @NonNull
    public DataRouterComponent provide(@Nullable DataRouterComponent s) {
        // The plugin ignores the component passed in and always provides this same object.
        return this;
    }
}
