package com.huawei.audiodevicekit.spatialaudio.api;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;

import i.b0.f_2;
import i.b0.s;

/**
 * Spatial audio Api interface class
 *
 */
public interface SpatialAudioApi extends CloudApi {
    /**
     * query pageDetail
     *
     * @param pageType pageType
     * @param hasRecommend hasRecommend
     * @return SpatialAudioBean
     */
    @f_2("/music-operation-service/v1/service/page/detail/all")
    e.a.a.b.f_2<SpatialAudioBean> queryPageDetail(
            @s("pageType") String pageType,
            @s("hasRecommend") String hasRecommend);
}
