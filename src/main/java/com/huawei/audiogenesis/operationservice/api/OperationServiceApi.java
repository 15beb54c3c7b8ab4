package com.huawei.audiogenesis.operationservice.api;

import com.huawei.audiodevicekit.audiocloud.annotation.AudioCloudAppAuthorizationServer;
import com.huawei.audiodevicekit.cloudbase.api.CloudApi;
import com.huawei.audiogenesis.operationservice.bean.OperationServiceBean;

import g.b0.f_2;
import g.b0.s;

@AudioCloudAppAuthorizationServer(description = "音频云运营平台接口定义", grayVersion = "2022106300")
public interface OperationServiceApi extends CloudApi {

    @f_2("/audiocloud/operation-service/v2/resources")
    c.a.l.b.f_2<OperationServiceBean> getResources(@s("spotId") String spotId, @s("offset") int offset,
        @s("limit") int limit);

    @f_2("/audiocloud/operation-service/v2/resources")
    c.a.l.b.f_2<OperationServiceBean> getEffectiveResources(@s("spotId") String spotId, @s("offset") int offset,
        @s("limit") int limit, @s("effective") int effective);

    @f_2("/audiocloud/operation-service/v2/resources")
    c.a.l.b.f_2<OperationServiceBean> getResourcesByTagList(@s("spotId") String spotId, @s("offset") int offset,
        @s("limit") int limit, @s("tagList") String tagList);
}
