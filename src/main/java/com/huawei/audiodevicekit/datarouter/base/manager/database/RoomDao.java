package com.huawei.audiodevicekit.datarouter.base.manager.database;

import com.huawei.audiodevicekit.datarouter.base.orm.Conditions;

import java.util.List;

/**
 * The DAO of a data router table: typed reads and writes built on raw queries (Q) that the Room
 * implementation runs.
 */
public abstract class RoomDao<T, Q> {
    public abstract String tableName();

    public abstract void insert(T entity);

    public abstract void inserts(List<T> entities);

    /**
     * every row of the table
     */
    @SuppressWarnings("rawtypes")
    public abstract List queries();

    public abstract long count(Conditions conditions);

    public abstract int delete(Conditions conditions);

    public abstract List<T> queries(Conditions conditions);

    public abstract T query(Conditions conditions);

    public abstract int update(T entity);

    public abstract int updateSelective(T entity);

    public abstract int update(Conditions set, Conditions where);

    protected abstract long _count(Q query);

    protected abstract int _delete(Q query);

    protected abstract List<T> _queries(Q query);

    protected abstract T _query(Q query);

    protected abstract int _update(Q query);
}
