package com.huawei.audiodevicekit.audiocloud.api;

import io.reactivex.rxjava3.core.Observable;
import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudAppAuthorizationServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.net.model.CoursesBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 音频云课程管理 Api
 *
 * @see AudioCloudAppAuthorizationServer
 */
@AudioCloudAppAuthorizationServer(description = "音频云课程接口定义", grayVersion = "2022102300")
public interface CoursesApi extends CloudApi {
    /**
     * get Courses List
     */
    @GET("/audiocloud/operation-service/v2/resources")
    Observable<CoursesBean> getCoursesList(@Query("type") String coursesType, @Query("limit") int limit,
            @Query("spotId") String spotId);
}
