package com.huawei.audiodevicekit.audiocloud.api;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudAppAuthorizationServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiodevicekit.net.model.CoursesBean;

import g.b0.f_2;
import g.b0.s;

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
    @f_2("/audiocloud/operation-service/v2/resources")
    c.a.l.b.f_2<CoursesBean> getCoursesList(@s("type") String coursesType, @s("limit") int limit,
            @s("spotId") String spotId);
}
