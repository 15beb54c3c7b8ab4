/*
 * Serves a ContentProvider over Room-backed entity tables. Each of query, insert, update and
 * delete wraps its SQL in an anonymous action handler, and the handler's execute is given the
 * context, uri and calling package. doExecute takes the table name from the request's entity
 * metadata and screens any caller SQL text with checkCallerSql. It then runs against the Room
 * database that database() finds for the entity class. onCreate sets up the ProviderServer
 * singleton and the action-log DAO, and each lifecycle callback is also forwarded to the
 * ProviderHook plugin.
 */
package com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.manager.DatabaseMeta;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action.DeleteAction;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action.InsertAction;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action.QueryAction;
import com.huawei.audiodevicekit.datarouter.exporter.contentprovider.server.action.UpdateAction;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogDao;
import com.huawei.audiodevicekit.datarouter.exporterbase.actionlog.ActionLogDatabase;
import com.huawei.audiodevicekit.datarouter.exporterbase.handler.Request;
import com.huawei.audiodevicekit.datarouter.manager.databaseproxy.DatabaseManager;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据路由框架基类 Provider
 *
 */
public abstract class AbstractProvider extends ContentProvider {

    protected static final String TAG = "DataRouter_AbstractProvider";

    /**
     * Words a caller's projection, selection or sort order may use besides the entity's own
     * columns; values go in selectionArgs.
     */
    private static final List<String> SQL_KEYWORDS = Arrays.asList("AND", "OR", "NOT", "IS", "NULL", "IN",
            "LIKE", "GLOB", "BETWEEN", "ESCAPE", "COLLATE", "NOCASE", "ASC", "DESC");

    /**
     * Matches one SQL identifier or keyword: it starts with an ASCII letter, underscore or
     * non-ASCII character, then continues with word characters, dollar signs or non-ASCII
     * characters. Digits, operators, punctuation and ? placeholders never match, so "age > 3"
     * yields only "age".
     */
    private static final Pattern SQL_WORD = Pattern.compile("[A-Za-z_\\u0080-\\uffff][\\w$\\u0080-\\uffff]*");

    /**
     * Set in onCreate; it is the same singleton the action handlers use to resolve uris.
     */
    protected ProviderServer providerServer;

    /**
     * Set in onCreate from the ActionLogDatabase singleton.
     */
    protected ActionLogDao actionLogDao;

    /**
     * 删除操作
     * @param uri uri
     * @param selection 删除的条件
     * @param selectionArgs 删除条件的参数
     * @return 影响的行数
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        return new DeleteAction() {
            @Override
            public Integer doExecute(@NonNull Request request) {
                int result;
                String tableName = request.getEntityMeta().getTableName();
                // Only the selection text is screened; selectionArgs are bound as values and never
                // parsed as SQL, so they may hold any text.
                checkCallerSql(request, selection);
                // Returns the number of rows removed; a null selection deletes every row of the
                // table.
                result = writableDataBase(request).delete(tableName, selection, selectionArgs);
                consoleLog(request, "delete success, insert size: %d", result);
                return result;
            }
        }.execute(getContext(), uri, getCallingPackage());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    /**
     * 插入操作
     * @param uri uri
     * @param values 插入的值
     * @return uri 与传入一致
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // The handler's Long result is discarded, so callers get back the uri they passed rather
        // than a row uri.
        new InsertAction() {
            @Override
            public Long doExecute(@NonNull Request request) {
                long result;
                String tableName = request.getEntityMeta().getTableName();
                // The conflict strategy comes from an overridable hook, and the returned long is
                // the new row id.
                result = writableDataBase(request).insert(
                        tableName, onConflictStrategyWhenInsert(), values);
                consoleLog(request, "insert success, insert size: %d", result);
                return result;
            }
        }.execute(getContext(), uri, getCallingPackage());
        return uri;
    }

    /**
     * 插入数据时的冲突策略 <br>即 SQLiteDatabase.CONFLICT_ROLLBACK
     * @return 插入数据时的冲突策略
     */
    protected int onConflictStrategyWhenInsert() {
        // With ROLLBACK, a constraint violation aborts the statement and rolls back any open
        // transaction; subclasses override this to pick another SQLiteDatabase.CONFLICT_* value.
        return SQLiteDatabase.CONFLICT_ROLLBACK;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PluginAccess.loadPlugin(ProviderHook.class).onConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean onCreate() {
        PluginAccess.loadPlugin(Logger.class).i(TAG, "onCreate");
        // The hook runs before providerServer and actionLogDao are assigned, so it sees both still
        // null.
        PluginAccess.loadPlugin(ProviderHook.class).onCreate(this);
        // Throws RuntimeException when no DataAuthority matches this app's package name, so
        // provider creation fails instead of serving without an authority.
        providerServer = ProviderServer.getInstance(getContext());
        actionLogDao = ActionLogDatabase.getInstance(getContext()).actionLogDao();
        return true;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        PluginAccess.loadPlugin(ProviderHook.class).onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        PluginAccess.loadPlugin(ProviderHook.class).onTrimMemory(this, level);
    }
    /**
     * 查询操作
     * @param uri uri
     * @param projection 查询列
     * @param selection 查询条件
     * @param selectionArgs 查询条件
     * @param orderBy 排序
     * @return Cursor
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
            String[] selectionArgs, String orderBy) {
        return new QueryAction() {
            @Override
            public Cursor doExecute(@NonNull Request request) {
                Cursor result;
                // Projection, selection and sort order are screened together. The projection
                // columns are joined with commas, so {"name","age"} becomes "name,age", and each
                // column name must belong to the entity.
                checkCallerSql(request, projection == null ? null : TextUtils.join(",", projection), selection,
                        orderBy);
                // Builds a non-distinct SELECT with no GROUP BY, HAVING or LIMIT; a null
                // projection selects all columns with *.
                String sql = SQLiteQueryBuilder.buildQueryString(
                        false, request.getEntityMeta().getTableName(), projection, selection, null,
                        null, orderBy, null);
                // The ? placeholders in selection are bound from selectionArgs here, and the
                // cursor goes back open to the caller, who closes it.
                result = readableDataBase(request).query(sql, selectionArgs);
                // getCount makes the cursor execute the query in order to count its rows.
                consoleLog(request, "query success, size: %d", result.getCount());
                return result;
            }
        }.execute(getContext(), uri, getCallingPackage());
    }

    /**
     * 更新操作
     * @param uri uri
     * @param values 更新的值
     * @param selection 更新的条件
     * @param selectionArgs 更新条件的参数
     * @return 影响的行数
     */
    @Override
    public int update(
            @NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return new UpdateAction() {
            @Override
            public Integer doExecute(@NonNull Request request) {
                int result;
                String tableName = request.getEntityMeta().getTableName();
                // As in delete, only the selection is screened.
                checkCallerSql(request, selection);
                // Note the argument order: the conflict strategy comes before values. The result
                // is the number of rows changed, and a null selection updates every row.
                result = writableDataBase(request).update(tableName,
                        onConflictStrategyWhenUpdate(), values, selection, selectionArgs);
                consoleLog(request, "update success, insert size: %d", result);
                return result;
            }
        }.execute(getContext(), uri, getCallingPackage());
    }

    /**
     * 更新数据时的冲突策略 <br> 即 SQLiteDatabase.CONFLICT_ROLLBACK
     * @return 更新数据时的冲突策略
     */
    protected int onConflictStrategyWhenUpdate() {
        // Uses the same ROLLBACK default as inserts; override it separately to treat update
        // conflicts differently.
        return SQLiteDatabase.CONFLICT_ROLLBACK;
    }

    /**
     * Lets the caller's SQL text name only the entity's own columns and plain operators, so no
     * subquery can read another table through it.
     * @param request 请求
     * @param callerSql projection, selection or sort order from the caller, null when absent
     */
    protected final void checkCallerSql(Request request, String... callerSql) {
        // The set is rebuilt on each call from the keyword list plus the entity's column names.
        // Names are upper-cased with Locale.ENGLISH so matching ignores case and does not depend
        // on the device locale, such as Turkish dotted i.
        Set<String> allowed = new HashSet<>(SQL_KEYWORDS);
        for (DatabaseMeta.EntityMeta.EntityFieldMeta fieldMeta : request.getEntityMeta().getFieldMetas()) {
            allowed.add(fieldMeta.getDbName().toUpperCase(Locale.ENGLISH));
        }
        for (String sql : callerSql) {
            // A null fragment is scanned as empty text and so always passes.
            Matcher matcher = SQL_WORD.matcher(sql == null ? "" : sql);
            while (matcher.find()) {
                // Any word outside the set rejects the whole request. For example, "id IN (SELECT
                // id FROM other)" stops at SELECT, while "name LIKE ? AND age > ?" passes when
                // name and age are columns. Quoted literals are scanned too, so 'abc' fails unless
                // abc is a column or keyword.
                if (!allowed.contains(matcher.group().toUpperCase(Locale.ENGLISH))) {
                    throw new IllegalArgumentException("Invalid token " + matcher.group());
                }
            }
        }
    }

    /**
     * 获取存储 Entity 的数据库
     * @param request 请求
     * @return 数据库
     */
    protected final RoomDatabase database(Request request) {
        // The Room database is looked up by the class in the request's data metadata, not by the
        // table name.
        Class<?> clazz = request.getDataMeta().getClassMeta().getType().clazz();
        return DatabaseManager.getInstance().findDatabase(clazz);
    }

    /**
     * 获取可读数据库
     * @param request 请求
     * @return SupportSQLiteDatabase
     */
    protected final SupportSQLiteDatabase readableDataBase(Request request) {
        return database(request).getOpenHelper().getReadableDatabase();
    }

    /**
     * 获取可写数据库
     * @param request 请求
     * @return SupportSQLiteDatabase
     */
    protected final SupportSQLiteDatabase writableDataBase(Request request) {
        return database(request).getOpenHelper().getWritableDatabase();
    }
}
