package com.huawei.audiodevicekit.audiocloud.data.api;

import retrofit2.http.GET;
import io.reactivex.rxjava3.core.Observable;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.cloudbase.definition.BaseResponse;
import com.huawei.audiodevicekit.cloudbase.definition.IdListResponse;
import com.huawei.audiodevicekit.cloudbase.definition.ObjectResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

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
    @GET
    Observable<String> queryAll(@Url String tableName);

    /**
     * 查询表中单条数据
     *
     * @param tableName 表名
     * @param id 数据ID
     * @return 数据返回类型
     */
    @GET
    Observable<String> query(@Url String tableName, @Query("id") String id);

    /**
     * 查询表中满足条件的数据
     *
     * @param tableName 表名
     * @param options 查询参数
     * @return 数据返回类型
     */
    @GET
    Observable<String> query(@Url String tableName, @QueryMap Map<String, String> options);

    /**
     * 删除表中单条数据
     *
     * @param tableName 表名
     * @param id 数据ID
     * @return 删除结果
     */
    @DELETE
    Observable<ObjectResponse<Long>> delete(@Url String tableName, @Query("id") String id);

    /**
     * 删除表中满足条件的数据
     *
     * @param tableName 表名
     * @param options 查询参数
     * @return 删除结果
     */
    @DELETE
    Observable<ObjectResponse<Long>> delete(@Url String tableName, @QueryMap Map<String, String> options);

    /**
     * 插入表数据
     *
     * @param tableName 表名
     * @param body 操作体
     * @return 操作结果
     */
    @POST
    Observable<IdListResponse<String>> insert(@Url String tableName, @Body Map<String, List<Object>> body);

    /**
     * 更新表数据
     *
     * @param tableName 表名
     * @param body 操作体
     * @return 操作结果
     */
    @PUT
    Observable<IdListResponse<String>> update(@Url String tableName, @Body Map<String, List<Object>> body);

    /**
     * 删除所有数据，'true'
     *
     * @param tableName 表名
     * @param clearAll 删除所有数据，'true'
     * @return 操作结果
     */
    @DELETE
    Observable<BaseResponse> clear(@Url String tableName, @Query("clear") String clearAll);
}
