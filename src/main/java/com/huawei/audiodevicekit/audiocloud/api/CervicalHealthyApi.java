package com.huawei.audiodevicekit.audiocloud.api;

import retrofit2.http.GET;
import io.reactivex.rxjava3.core.Observable;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 音频云颈椎健康的 Api
 *
 * @see AudioCloudApiServer
 */
@AudioCloudApiServer(description = "音频云颈椎健康接口定义", grayVersion = "2022101300")
public interface CervicalHealthyApi extends CloudApi {
    /**
     * 查询入耳历史颈椎数据
     *
     * @param dataType 数据类型
     * @return 返回入耳历史颈椎数据
     */
    @GET("/audiocloud/health-data-service/v1/health-raw-data")
    Observable<String> queryGlassHistoryData(@Query("dataType") String dataType, @Query("from") String from, @Query("to") String to);

    /**
     * 查询脱耳更新的颈椎健康历史数据
     * 按天/月统计头部姿势信息
     *
     * @param dataType  数据类型
     * @param timeDim   时间维度
     * @param collectTime 统计时间
     * @return 返回计算后的入耳历史颈椎数据
     */
    @GET("/audiocloud/health-data-service/v1/health-stat-infos")
    Observable<String> queryGlassPressureHistoryData(@Query("dataType") String dataType,
                                              @Query("timeDim") String timeDim,
                                              @Query("collectTime") String collectTime);

    /**
     * 上传脱耳更新的颈椎健康历史数据
     *
     * @param  body 请求体
     * @return 返回上传情况
     */
    @POST("/audiocloud/health-data-service/v1/health-stat-infos")
    Observable<String> uploadGlassHistoryData(@Body RequestBody body);

    /**
     * 删除脱耳更新的颈椎健康历史数据
     *
     * @param  dataType dataType
     * @return 返回删除情况
     */
    @DELETE("/audiocloud/health-data-service/v1/health-data")
    Observable<String> deleteCloudCervicalData(@Query("dataType") String dataType);
}
