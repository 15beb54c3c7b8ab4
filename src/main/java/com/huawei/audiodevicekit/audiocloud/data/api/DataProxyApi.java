package com.huawei.audiodevicekit.audiocloud.data.api;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;

import g.b0.a_2;
import g.b0.b_2;
import g.b0.n;
import g.b0.o;
import g.b0.s;
import g.b0.t;
import g.b0.w;

import java.util.List;
import java.util.Map;

/**
 * 数据代理Api
 */
@AudioCloudApiServer
public interface DataProxyApi extends CloudApi {

    /**
     * 查询表所有数据
     *
     * @param tableName 表名
     * @return 数据返回类型
     */
    @g.b0.f_2
    f_2<String> queryAll(@w String tableName);

    /**
     * 查询表中单条数据
     *
     * @param tableName 表名
     * @param id 数据ID
     * @return 数据返回类型
     */
    @g.b0.f_2
    f_2<String> query(@w String tableName, @s("id") String id);

    /**
     * 查询表中满足条件的数据
     *
     * @param tableName 表名
     * @param options 查询参数
     * @return 数据返回类型
     */
    @g.b0.f_2
    f_2<String> query(@w String tableName, @t Map<String, String> options);

    /**
     * 删除表中单条数据
     *
     * @param tableName 表名
     * @param id 数据ID
     * @return 删除结果
     */
    @b_2
    f_2<ObjectResponse<Long>> delete(@w String tableName, @s("id") String id);

    /**
     * 删除表中满足条件的数据
     *
     * @param tableName 表名
     * @param options 查询参数
     * @return 删除结果
     */
    @b_2
    f_2<ObjectResponse<Long>> delete(@w String tableName, @t Map<String, String> options);

    /**
     * 插入表数据
     *
     * @param tableName 表名
     * @param body 操作体
     * @return 操作结果
     */
    @n
    f_2<IdListResponse<String>> insert(@w String tableName, @a_2 Map<String, List<Object>> body);

    /**
     * 更新表数据
     *
     * @param tableName 表名
     * @param body 操作体
     * @return 操作结果
     */
    @o
    f_2<IdListResponse<String>> update(@w String tableName, @a_2 Map<String, List<Object>> body);

    /**
     * 删除所有数据，'true'
     *
     * @param tableName 表名
     * @param clearAll 删除所有数据，'true'
     * @return 操作结果
     */
    @b_2
    f_2<BaseResponse> clear(@w String tableName, @s("clear") String clearAll);
}
