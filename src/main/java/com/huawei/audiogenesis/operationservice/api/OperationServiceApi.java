/*
 * Declares Retrofit GET calls to one cloud operation-service resource endpoint, each returning an
 * RxJava Observable of OperationServiceBean. All three send spotId, offset and limit for paging
 * and differ only in the extra filter query they append.
 */
package com.huawei.audiogenesis.operationservice.api;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudAppAuthorizationServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.helpandservice.bean.OperationServiceBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@AudioCloudAppAuthorizationServer(description = "音频云运营平台接口定义", grayVersion = "2022106300")
public interface OperationServiceApi extends CloudApi {

    @GET("/audiocloud/operation-service/v2/resources")
    Observable<OperationServiceBean> getResources(@Query("spotId") String spotId, @Query("offset") int offset,
        @Query("limit") int limit);

    /**
     * Same request as getResources plus an effective query parameter; Retrofit sends the int as
     * its decimal text, so 1 becomes effective=1.
     */
    @GET("/audiocloud/operation-service/v2/resources")
    Observable<OperationServiceBean> getEffectiveResources(@Query("spotId") String spotId, @Query("offset") int offset,
        @Query("limit") int limit, @Query("effective") int effective);

    @GET("/audiocloud/operation-service/v2/resources")
    Observable<OperationServiceBean> getResourcesByTagList(@Query("spotId") String spotId, @Query("offset") int offset,
        @Query("limit") int limit, @Query("tagList") String tagList);
}
