/*
 * Base for Room-backed DAOs that builds raw SQL text from the table name and a Conditions object,
 * then passes it to the _count, _delete, _queries, _query and _update hooks inherited from
 * RoomDao. Each public operation runs prepare, then the hook, then finish: prepare converts bind
 * arguments in place through RoomConvertersManager and logs the statement, and finish logs a short
 * description of the result and returns it unchanged. Only condition-based updates are supported,
 * because both entity-based update methods throw.
 */
package com.huawei.audiodevicekit.datarouter.orm.room;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.huawei.audiodevicekit.datarouter.base.annotationprocessor.processor.MetaProcessor;
import com.huawei.audiodevicekit.datarouter.base.manager.database.RoomDao;
import com.huawei.audiodevicekit.datarouter.base.orm.Conditions;
import com.huawei.audiodevicekit.datarouter.orm.EndStatement;
import com.huawei.audiodevicekit.kitutils.jdk8compatible.Streams;
import com.huawei.audiodevicekit.kitutils.logger.Logger;
import com.huawei.audiodevicekit.kitutils.plugin.PluginAccess;
import com.huawei.audiodevicekit.kitutils.utils.ObjectUtils;

import java.util.Arrays;
import java.util.List;

public abstract class RoomDaoApi<T> extends RoomDao<T, SupportSQLiteQuery> implements MetaProcessor {

    private static final String TAG = "DataRouter_RoomDaoApi";

    /**
     * Lists are summarised only by element type and size, so three UserInfo rows log
     * "List<UserInfo>(3)" and an empty list logs "List<?>(0)". Any other result goes through
     * String.valueOf, so a null result logs "null".
     */
    private <U> U finish(String sql, U result) {
        String desc;
        if (result instanceof List) {
            List<?> resultList = ((List) result);
            desc = resultList.isEmpty()
                    ? ObjectUtils.format("List<?>(%d)", resultList.size())
                    : ObjectUtils.format("List<%s>(%d)", resultList.get(0).getClass().getSimpleName(),
                    resultList.size());
        } else {
            desc = String.valueOf(result);
        }

        String message = ObjectUtils.format("[%s]finish execute: %s, result: %s", getClass().getSimpleName(), sql,
                desc);
        PluginAccess.loadPlugin(Logger.class).d(TAG, message);
        return result;
    }

    /**
     * With null or no arguments the log shows "0" and args reaches SimpleSQLiteQuery untouched.
     * Otherwise the array is converted in place, so the caller's array and the query share the
     * converted values.
     */
    private SimpleSQLiteQuery prepare(String sql, Object[] args) {
        String convertedArgs;
        if (args == null || args.length <= 0) {
            convertedArgs = "0";
        } else {
            // type convert before prepare
            RoomConvertersManager.getInstance().convertArgs(args);
            convertedArgs = Streams.join(",", Streams.map(Arrays.asList(args), Object::toString));
        }
        String message = ObjectUtils.format("[%s]start execute: %s, args: %s", getClass().getSimpleName(), sql,
                convertedArgs);
        PluginAccess.loadPlugin(Logger.class).d(TAG, message);
        return new SimpleSQLiteQuery(sql, args);
    }

    @Override
    public final long count(Conditions conditions) {
        // The condition SQL is spliced directly after WHERE, so it must be a non-empty predicate
        // whose ? placeholders match the order of conditions.args().
        final String sql = ObjectUtils.format("SELECT COUNT(*) FROM %s WHERE %s", tableName(), conditions.sql());
        SupportSQLiteQuery statement = prepare(sql, conditions.args());
        return finish(sql, _count(statement));
    }

    @Override
    public final int delete(Conditions conditions) {
        final String sql = ObjectUtils.format("DELETE FROM %s WHERE %s", tableName(), conditions.sql());
        SupportSQLiteQuery statement = prepare(sql, conditions.args());
        return finish(sql, _delete(statement));
    }

    @Override
    public final List<T> queries(Conditions conditions) {
        final String sql = ObjectUtils.format("SELECT * FROM %s WHERE %s", tableName(), conditions.sql());
        SupportSQLiteQuery statement = prepare(sql, conditions.args());
        return finish(sql, _queries(statement));
    }

    @Override
    public final T query(Conditions conditions) {
        final String sql;
        // EndStatement conditions are used exactly as given. All other conditions get LIMIT 1
        // appended, so at most one row is read.
        if (conditions instanceof EndStatement) {
            sql = ObjectUtils.format("SELECT * FROM %s WHERE %s", tableName(), conditions.sql());
        } else {
            sql = ObjectUtils.format("SELECT * FROM %s WHERE %s LIMIT 1", tableName(), conditions.sql());
        }
        SupportSQLiteQuery statement = prepare(sql, conditions.args());
        return finish(sql, _query(statement));
    }

    @Override
    public final int update(T entity) {
        throw new UnsupportedOperationException("");
    }

    @Override
    public final int updateSelective(T entity) {
        throw new UnsupportedOperationException("");
    }

    @Override
    public final int update(Conditions set, Conditions where) {
        return doUpdate(set, where);
    }

    private int doUpdate(Conditions set, Conditions where) {
        final String sql = ObjectUtils.format("UPDATE %s SET %s WHERE %s",
                tableName(),
                set.sql(),
                where.sql());
        // SET arguments are placed before WHERE arguments to match placeholder order. For example,
        // set "name = ?" with ["Bob"] and where "id = ?" with [7] binds ["Bob", 7].
        SupportSQLiteQuery statement = prepare(sql, ObjectUtils.concat(set.args(), where.args()));
        return finish(sql, _update(statement));
    }
}
