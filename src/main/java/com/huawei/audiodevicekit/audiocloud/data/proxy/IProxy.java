package com.huawei.audiodevicekit.audiocloud.data.proxy;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.cloudbase.definition.ArrayResponse;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 数据访问规则
 */
public interface IProxy<T, R> {

    /**
     * 查询表中所有数据
     *
     * @return 返回数据
     */
    f_2<ArrayResponse<T>> queryAll();

    /**
     * 查询表中满足条件的数据
     *
     * @param options 查询参数
     * @return 返回数据
     */
    f_2<ArrayResponse<T>> query(Map<String, String> options);

    /**
     * 查询表中单条数据
     *
     * @param id 数据ID
     * @return 返回数据
     */
    f_2<ObjectResponse<T>> query(R id);

    /**
     * 删除表中单条数据
     *
     * @param id 数据ID
     * @return 返回数据
     */
    f_2<ObjectResponse<Long>> delete(R id);

    /**
     * 删除表中满足条件数据
     *
     * @param options 查询参数
     * @return 返回数据
     */
    f_2<ObjectResponse<Long>> delete(Map<String, String> options);

    /**
     * 插入表中数据
     *
     * @param objects 数据类型列表
     * @return 插入结果
     */
    f_2<IdListResponse<R>> insert(List<T> objects);

    /**
     * 更新表中数据
     *
     * @param objects 数据类型列表
     * @return 更新结果
     */
    f_2<IdListResponse<R>> update(List<T> objects);

    /**
     * 插入表中数据
     *
     * @param object 单条数据类型
     * @return 插入结果
     */
    f_2<IdResponse<R>> insert(T object);

    /**
     * 更新表中数据
     *
     * @param object 单条数据类型
     * @return 更新结果
     */
    f_2<IdResponse<R>> update(T object);

    /**
     * 更新表中数据，结果同insertList
     *
     * @param objects 数据类型
     * @return 更新结果
     */
    f_2<IdListResponse<R>> upsert(List<T> objects);

    /**
     * 更新表中数据，结果同insert
     *
     * @param object 数据类型
     * @return 更新结果
     */
    f_2<IdResponse<R>> upsert(T object);

    /**
     * 查询表中数据
     *
     * @param ids 数据ID
     * @return 返回数据结果
     */
    f_2<ArrayResponse<T>> query(List<R> ids);

    /**
     * 删除表中数据
     *
     * @param ids 数据ID
     * @return 删除结果
     */
    f_2<ObjectResponse<Long>> delete(List<R> ids);

    /**
     * 查询表中满足条件的数据
     *
     * @param condition where条件
     * @param more      where条件
     * @return 返回数据
     */
    f_2<ArrayResponse<T>> queryWithCondition(WhereCondition condition, WhereCondition... more);

    /**
     * 通过条件删除表中数据
     *
     * @param condition where条件
     * @param more      where条件
     * @return 删除结果
     */
    f_2<IdListResponse<R>> deleteWithCondition(WhereCondition condition, WhereCondition... more);

    /**
     * 删除表中所有数据
     *
     * @return 删除结果
     */
    f_2<BaseResponse> clear();

    /**
     * 通过实体类型删除数据
     *
     * @param objects 数据类型
     * @param mapper  映射类型
     * @return 删除结果
     */
    f_2<ObjectResponse<Long>> delete(List<T> objects, b.c.d.b.a.f_2<T, R> mapper);

    /**
     * 资源回收
     */
    void onDestroy();
}
