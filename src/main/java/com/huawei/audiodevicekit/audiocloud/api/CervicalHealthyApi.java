package com.huawei.audiodevicekit.audiocloud.api;

import c.a.l.b.f_2;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudApiServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;

import e.h0;

import g.b0.a_2;
import g.b0.b_2;
import g.b0.n;
import g.b0.s;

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
    @g.b0.f_2("/audiocloud/health-data-service/v1/health-raw-data")
    f_2<String> queryGlassHistoryData(@s("dataType") String dataType, @s("from") String from, @s("to") String to);

    /**
     * 查询脱耳更新的颈椎健康历史数据
     * 按天/月统计头部姿势信息
     *
     * @param dataType  数据类型
     * @param timeDim   时间维度
     * @param collectTime 统计时间
     * @return 返回计算后的入耳历史颈椎数据
     */
    @g.b0.f_2("/audiocloud/health-data-service/v1/health-stat-infos")
    f_2<String> queryGlassPressureHistoryData(@s("dataType") String dataType,
                                              @s("timeDim") String timeDim,
                                              @s("collectTime") String collectTime);

    /**
     * 上传脱耳更新的颈椎健康历史数据
     *
     * @param  body 请求体
     * @return 返回上传情况
     */
    @n("/audiocloud/health-data-service/v1/health-stat-infos")
    f_2<String> uploadGlassHistoryData(@a_2 h0 body);

    /**
     * 删除脱耳更新的颈椎健康历史数据
     *
     * @param  dataType dataType
     * @return 返回删除情况
     */
    @b_2("/audiocloud/health-data-service/v1/health-data")
    f_2<String> deleteCloudCervicalData(@s("dataType") String dataType);
}
