package com.huawei.audiodevicekit.spatialaudio.api;

import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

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
    @GET("/music-operation-service/v1/service/page/detail/all")
    Observable<SpatialAudioBean> queryPageDetail(
            @Query("pageType") String pageType,
            @Query("hasRecommend") String hasRecommend);
}
