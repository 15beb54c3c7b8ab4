/*
 * Implements IProxy over local greenDAO tables keyed by Long. The DAOs for the entity class come
 * from LocalDaoUtils: reads use the readable one and writes the writable one. The DAO work runs as
 * soon as a method is called, not on subscription, and its result is wrapped in the returned
 * value. Map-based query and delete first turn their parameters into WhereConditions through
 * DataUtils and then reuse queryWithCondition or deleteWithCondition.
 */
package com.huawei.audiodevicekit.audiocloud.data.proxy;

import b.c.d.b.a.g_2;
import b.c.d.b.e.b_2;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.audiocloud.data.utils.DataUtils;
import com.huawei.audiodevicekit.audiocloud.data.utils.LocalDaoUtils;
import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;
import com.huawei.audiodevicekit.storage.db.greendao.UserData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 本地类型代理类型
 *
 * @param <T> 本地类型
 */
public class LocalProxy<T extends UserData> implements IProxy<T, Long> {

    /**
     * Used by every query, including the lookup step of deleteWithCondition.
     */
    private final AbstractDao<T, Long> readableDao;

    /**
     * Used by every insert, update, upsert, delete and clear.
     */
    private final AbstractDao<T, Long> writableDao;

    public LocalProxy(Class<T> type) {
        this.readableDao = LocalDaoUtils.getReadableDao(type);
        this.writableDao = LocalDaoUtils.getWritableDao(type);
    }

    @Override
    public f_2<ArrayResponse<T>> queryAll() {
        return f_2.t(ArrayResponse.success(readableDao.loadAll()));
    }

    @Override
    public f_2<ArrayResponse<T>> query(Map<String, String> condition) {
        // DataUtils.splitParams turns the string map into WhereConditions passed on to
        // queryWithCondition, with an empty success as its fallback.
        return DataUtils.splitParams(condition, this::queryWithCondition, () -> ArrayResponse.success(null));
    }

    @Override
    public f_2<ObjectResponse<T>> query(Long id) {
        // The cast is needed because load returns the DAO's entity type.
        return f_2.t(ObjectResponse.success((T) readableDao.load(id)));
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(Long id) {
        // Always reports 1 deleted, whether or not a row with that key existed.
        writableDao.deleteByKey(id);
        return f_2.t(ObjectResponse.success(1L));
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(Map<String, String> condition) {
        // Reuses deleteWithCondition, then reports how many ids it returned as the deleted count.
        // For example, three matching rows give 3.
        return DataUtils.splitParams(condition,
                (whereCondition, more) -> deleteWithCondition(whereCondition, more)
                .u(it -> ObjectResponse
                        .success((long) b_2.b(it.getData(), Collections.emptyList()).size())),
                () -> ObjectResponse.success(0L));
    }

    @Override
    public f_2<IdListResponse<Long>> insert(List<T> objects) {
        // Inserts the whole list in one transaction, then collects ids from the objects after the
        // write.
        writableDao.insertInTx(objects);
        return f_2.t(IdListResponse.success(g_2.e(objects, UserData::id), null));
    }

    @Override
    public f_2<IdListResponse<Long>> update(List<T> objects) {
        writableDao.updateInTx(objects);
        return f_2.t(IdListResponse.success(g_2.e(objects, UserData::id), null));
    }

    @Override
    public f_2<IdListResponse<Long>> upsert(List<T> objects) {
        // insertOrReplaceInTx overwrites rows whose key already exists, so an existing id is
        // replaced rather than rejected.
        writableDao.insertOrReplaceInTx(objects);
        return f_2.t(IdListResponse.success(g_2.e(objects, UserData::id), null));
    }

    @Override
    public f_2<ArrayResponse<T>> query(List<Long> ids) {
        // Builds a raw SQL StringCondition from "id in (%s)" and the ids, then runs it through
        // queryWithCondition.
        final String format = "id in (%s)";
        String condition = b_2.d(format, g_2.c(",", ids));
        return queryWithCondition(new WhereCondition.StringCondition(condition));
    }

    @Override
    public f_2<ObjectResponse<Long>> delete(List<Long> ids) {
        writableDao.deleteByKeyInTx(ids);
        // The count is the size of the id list given, not the number of rows actually removed.
        return f_2.t(ObjectResponse.success((long) ids.size()));
    }

    @Override
    public f_2<ArrayResponse<T>> queryWithCondition(WhereCondition condition, WhereCondition... more) {
        // A caller passing null for the varargs gets an empty array, so where always receives a
        // non-null array.
        final WhereCondition[] real = more == null ? new WhereCondition[0] : more;
        return f_2.t(
                ArrayResponse.success(
                        readableDao
                                .queryBuilder()
                                .where(condition, real)
                                .build()
                                .list()));
    }

    @Override
    public f_2<IdListResponse<Long>> deleteWithCondition(WhereCondition condition, WhereCondition... more) {
        final WhereCondition[] real = more == null ? new WhereCondition[0] : more;
        // Matching rows are loaded first, so their ids can be both deleted in one transaction and
        // returned to the caller.
        List<T> queryResult = readableDao.queryBuilder().where(condition, real).build().list();

        List<Long> response = g_2.e(queryResult, UserData::id);
        writableDao.deleteByKeyInTx(response);
        return f_2.t(IdListResponse.success(response, null));
    }

    @Override
    public f_2<BaseResponse> clear() {
        // Removes every row of the table through the writable DAO.
        writableDao.deleteAll();
        return f_2.t(BaseResponse.success());
    }

    // The following operations use the shared IProxy implementations
    @Override
    public f_2<ObjectResponse<Long>> delete(List<T> objects, b.c.d.b.a.f_2<T, Long> mapper) {
        return y0.$default$delete(this, objects, mapper);
    }

    @Override
    public f_2<IdResponse<Long>> insert(T object) {
        return y0.$default$insert(this, object);
    }

    @Override
    public void onDestroy() {
        y0.$default$onDestroy(this);
    }

    @Override
    public f_2<IdResponse<Long>> update(T object) {
        return y0.$default$update(this, object);
    }

    @Override
    public f_2<IdResponse<Long>> upsert(T object) {
        return y0.$default$upsert(this, object);
    }
}
