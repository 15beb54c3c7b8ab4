/*
 * Maps entity objects of type T to rows of a content provider and back, driven by the annotation
 * metadata found for the entity class. The constructor looks up that metadata, builds the provider
 * URI from the export authority's package name and path, and indexes the entity's columns by Java
 * field name and by database column name while locating the single primary key. Each delete,
 * insert, query and update sent to the resolver uses a fresh URI carrying a random requestId. That
 * id, plus the action logs fetched for it when logging is on, is packed into the returned
 * ResultSet. The entity-level overloads build ContentValues or WHERE clauses by reflection and
 * then call the raw overloads.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.client;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.audiodevicekit.datarouter.base.RoutingResult;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.ClassMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.DataRouterMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.exporter.ExportMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta.EntityMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta.EntityMeta.EntityFieldMeta;
import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.permission.Action;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLog;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogHelper;
import com.huawei.audiodevicekit.datarouter.orm.DataRouterDao;
import com.huawei.audiodevicekit.datarouter.orm.DataRouterDaoUtils;
import com.huawei.audiodevicekit.datarouter.orm.ResultSet;
import com.huawei.audiodevicekit.datarouter.orm.WhereClause;
import com.huawei.audiodevicekit.kitutils.utils.ClassUtils;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;
import com.huawei.audiodevicekit.kitutils.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * provide basic orm function for Provider Client
 *
 */
public abstract class AbstractProviderDao<T> implements DataRouterDao<T>, MetaProcessor {

    protected final DataRouterMeta meta;
    protected final ContentResolver resolver;
    protected final Class<T> entityType;
    protected final ClassMeta classMeta;
    protected final ExportMeta exportMeta;
    protected final EntityMeta entityMeta;
    protected final Uri uri;
    /**
     * Both maps are filled once by parseEntityMeta; if two field metas share a key, the later one
     * replaces the earlier.
     */
    protected final Map<String, EntityFieldMeta> javaNameMap = new HashMap<>();
    protected final Map<String, EntityFieldMeta> dbNameMap = new HashMap<>();

    /**
     * Set by parseEntityMeta and non-null once construction finishes; every primary-key query,
     * delete and update builds its selection from its column name.
     */
    protected DatabaseMeta.EntityMeta.EntityFieldMeta primaryKeyFieldInfo;
    /**
     * When false, getLogs returns an empty list without querying the provider.
     */
    protected boolean isEnableLog;

    protected AbstractProviderDao(Context context, Class<T> type, boolean isEnableLog) {
        this.resolver = context.getContentResolver();
        this.entityType = type;
        // Any missing piece of metadata fails construction with a NullPointerException.
        // parseEntityMeta runs last because it needs entityMeta and classMeta.
        this.meta = Objects.requireNonNull(find(type));
        this.classMeta = Objects.requireNonNull(meta.getClassMeta());
        this.exportMeta = Objects.requireNonNull(meta.getExportMeta());
        this.entityMeta = Objects.requireNonNull(meta.getManagerMeta().getDatabaseMeta().getEntityMeta());
        this.uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + exportMeta.getAuthority().getPackageName()
            + exportMeta.getPath());
        this.isEnableLog = isEnableLog;
        parseEntityMeta();
    }

    /**
     * Throws IllegalStateException when a second primary key is seen, and NullPointerException
     * after the loop if none was found, so exactly one primary key is enforced.
     */
    private void parseEntityMeta() {
        for (EntityFieldMeta fieldMeta : entityMeta.getFieldMetas()) {
            this.javaNameMap.put(fieldMeta.getFieldMeta().getName(), fieldMeta);
            this.dbNameMap.put(fieldMeta.getDbName(), fieldMeta);
            if (fieldMeta.isPrimaryKey()) {
                if (primaryKeyFieldInfo != null) {
                    throw new IllegalStateException(String.format(Locale.ENGLISH,
                            "Entity(%s), Table(%s), find more than 1 primary key", classMeta.getType(),
                            entityMeta.getTableName()));
                }
                primaryKeyFieldInfo = fieldMeta;
            }
        }
        Objects.requireNonNull(primaryKeyFieldInfo, String.format(Locale.ENGLISH,
                "Entity(%s), Table(%s), missing primary key ", classMeta.getType(), entityMeta.getTableName()));
    }

    @Override
    public ResultSet<Integer> delete(WhereClause condition) {
        return delete(condition.getWhere(), condition.getSelectionArgs());
    }

    @Override
    public ResultSet<Integer> deleteByPrimary(@NonNull Object primaryInfo) {
        Objects.requireNonNull(primaryInfo);
        // For a key value 42 on column "id" this gives where "id = ?" and args {"42"}; the value
        // is passed only through String.valueOf.
        String where = String.format(Locale.ENGLISH, "%s = ?", primaryKeyFieldInfo.getDbName());
        String[] selectionArgs = new String[] {String.valueOf(primaryInfo)};
        return delete(where, selectionArgs);
    }

    @Override
    public List<T> fromCursor(@NonNull Cursor cursor) {
        Objects.requireNonNull(cursor);
        if (cursor.getCount() == 0) {
            return Collections.emptyList();
        }
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            T row;
            try {
                // Requires an accessible no-arg constructor on the entity class; otherwise the
                // reflective failure is rethrown as a RuntimeException.
                row = entityType.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException(String.format(Locale.ENGLISH,
                        "Entity(%s) do not have default constructor", entityType), e);
            }
            int columnCount = cursor.getColumnCount();
            for (int index = 0; index < columnCount; index++) {
                String columnName = cursor.getColumnName(index);
                if (dbNameMap.containsKey(columnName)) {
                    EntityFieldMeta fieldMeta = dbNameMap.get(columnName);
                    // The field is looked up again for every cell of every row.
                    Field field = ClassUtils.findField(entityType, fieldMeta.getFieldMeta().getName());
                    ClassUtils.set(row, field, DataRouterDaoUtils.getValueInCursor(fieldMeta, cursor, index));
                }
            }
            list.add(row);
        }
        return list;
    }

    private List<T> fromCursorAndClose(Cursor cursor) {
        // try-with-resources closes the cursor even when fromCursor throws.
        try (Cursor closing = cursor) {
            return fromCursor(closing);
        }
    }

    @Override
    public ContentValues fromEntity(@NonNull T obj) {
        Objects.requireNonNull(obj);
        Set<String> dbNameSet = this.dbNameMap.keySet();
        ContentValues values = new ContentValues();
        for (String dbName : dbNameSet) {
            EntityFieldMeta fieldMeta = dbNameMap.get(dbName);
            Field field = ClassUtils.findField(entityType, fieldMeta.getFieldMeta().getName());
            Object value = ClassUtils.get(obj, field);
            DataRouterDaoUtils.setContentValues(values, field, fieldMeta, value);
        }
        return values;
    }

    /**
     * Must run after the provider request for requestId has finished, since it reads the log
     * entries recorded under that id; the log cursor is closed by try-with-resources.
     */
    public final List<ActionLog> getLogs(String requestId) {
        if (!isEnableLog) {
            return Collections.emptyList();
        }
        try (Cursor cursor = this.resolver.query(ActionLogHelper.generateUri(exportMeta.getAuthority(), requestId),
                null, null, null, null)) {
            return ActionLogHelper.fromCursor(cursor);
        }
    }

    public final Pair<String, Uri> getRequestUri() {
        String requestId = StringUtils.random();
        Uri requestUri = Uri.parse(this.uri.toString() + "?requestId=" + requestId);
        return new Pair<>(requestId, requestUri);
    }

    @Override
    public ResultSet<Integer> insert(T row) {
        ContentValues values = fromEntity(row);
        if (primaryKeyFieldInfo.isAutoGenerate()) {
            values.remove(primaryKeyFieldInfo.getDbName());
        }
        return insert(values);
    }

    @Override
    public ResultSet<List<T>> query(T condition, String groupBy) {
        // The null first argument is the projection. Null fields are skipped, so only non-null
        // fields become equality conditions. An all-null condition object yields a null selection
        // and null args.
        return query(null, fromEntity(condition, true), groupBy);
    }

    @Override
    public ResultSet<List<T>> queryAll(String groupBy) {
        // groupBy reaches ContentResolver.query in its fifth, sort-order argument, here and in
        // every query overload.
        return query(null, null, null, groupBy).map(this::fromCursorAndClose);
    }

    @Override
    public ResultSet<T> queryByPrimaryKey(@NonNull Object primaryInfo) {
        Objects.requireNonNull(primaryInfo);
        String where = String.format(Locale.ENGLISH, "%s = ?", primaryKeyFieldInfo.getDbName());
        String[] selectionArgs = new String[] {String.valueOf(primaryInfo)};
        // Only the first row is returned, or null when nothing matched; the cursor is closed
        // either way.
        return query(null, where, selectionArgs, null).map(cursor -> {
            List<T> list = fromCursorAndClose(cursor);
            return list.isEmpty() ? null : list.get(0);
        });
    }

    @Override
    public ResultSet<Integer> update(T rowInfo) {
        // The request id is made first so that the rejection path still returns a ResultSet with
        // an id. The later update call creates its own id.
        Pair<String, Uri> pair = getRequestUri();
        ContentValues values = fromEntity(rowInfo);
        Object primaryValue = values.get(primaryKeyFieldInfo.getDbName());
        // With no primary key value the provider is never called. The result reports failure, a
        // count of 0, and one locally built REQUEST_INVALID log.
        if (primaryValue == null) {
            ActionLog log = ActionLogHelper.build(pair.second, Action.UPDATE, RoutingResult.REQUEST_INVALID,
                    ObjectUtils.format("Entity(%s) primary key(%s) can not be null",
                            rowInfo.getClass().getSimpleName(), primaryKeyFieldInfo.getDbName()));
            return new ResultSet<>(pair.first, false, 0, Collections.singletonList(log));
        }
        String selection = primaryKeyFieldInfo.getDbName() + " = ?";
        String[] selectionArgs = new String[] {String.valueOf(primaryValue)};
        // The full entity, primary key column included, is written to rows matching that key.
        return update(rowInfo, new WhereClause(selection, selectionArgs));
    }

    @Override
    public ResultSet<Integer> delete(String where, String[] selectionArgs) {
        Pair<String, Uri> pair = getRequestUri();
        int result = resolver.delete(pair.second, where, selectionArgs);
        // Any non-negative count counts as success, so zero affected rows still succeeds. Logs are
        // fetched only after the delete returns.
        return new ResultSet<>(pair.first, result >= 0, result, getLogs(pair.first));
    }

    @Override
    public ResultSet<List<T>> query(String[] projection, WhereClause condition, String groupBy) {
        return query(projection, condition.getWhere(), condition.getSelectionArgs(), groupBy)
            .map(this::fromCursorAndClose);
    }

    @Override
    public ResultSet<Cursor> query(String[] projection, String where, String[] selectionArgs, String groupBy) {
        Pair<String, Uri> pair = getRequestUri();
        Cursor result = resolver.query(pair.second, projection, where, selectionArgs, groupBy);
        // The cursor is returned open; the caller owns it, as fromCursorAndClose does in the
        // entity overloads.
        return new ResultSet<>(pair.first, result != null, result, getLogs(pair.first));
    }

    @Override
    public ResultSet<Integer> insert(ContentValues rowInfo) {
        Pair<String, Uri> pair = getRequestUri();
        Uri result = resolver.insert(pair.second, rowInfo);
        // The count is 1 when the provider returned a URI and 0 otherwise.
        return new ResultSet<>(pair.first, result != null, result == null ? 0 : 1, getLogs(pair.first));
    }

    @Override
    public WhereClause fromEntity(@NonNull T obj, boolean neglectNull) {
        Objects.requireNonNull(obj);
        Set<String> javaNameSet = javaNameMap.keySet();
        List<String> queryList = new ArrayList<>();
        List<String> args = new ArrayList<>();
        for (String javaName : javaNameSet) {
            Field field = ClassUtils.findField(entityType, javaName);
            Class<?> fieldType = field.getType();
            // Checked before the null test, so a primitive field throws even when nulls are being
            // ignored.
            if (fieldType.isPrimitive()) {
                throw new RuntimeException(String.format(Locale.ENGLISH,
                        "Entity(%s), Field(%s) do not support Primitive type, use Box Type instead", entityType,
                        javaName));
            }
            String dbName = this.javaNameMap.get(javaName).getDbName();
            Object value = ClassUtils.get(obj, field);
            if (neglectNull && value == null) {
                continue;
            }
            if (value == null) {
                queryList.add(String.format(Locale.ENGLISH, "%s is null", dbName));
            } else {
                queryList.add(String.format(Locale.ENGLISH, "%s = ?", dbName));
                args.add(String.valueOf(value));
            }
        }
        // No conditions give a WhereClause with null selection and null args instead of an empty
        // string.
        if (queryList.isEmpty()) {
            return new WhereClause(null, null);
        }
        return new WhereClause(DataRouterDaoUtils.concatWhereClause(queryList), args.toArray(new String[0]));
    }

    @Override
    public ResultSet<Integer> update(T rowInfo, WhereClause condition) {
        ContentValues values = fromEntity(rowInfo);
        return update(values, condition.getWhere(), condition.getSelectionArgs());
    }

    @Override
    public ResultSet<Integer> update(ContentValues values, String where, String[] selectionArgs) {
        Pair<String, Uri> pair = getRequestUri();
        int result = resolver.update(pair.second, values, where, selectionArgs);
        return new ResultSet<>(pair.first, result >= 0, result, getLogs(pair.first));
    }
}
