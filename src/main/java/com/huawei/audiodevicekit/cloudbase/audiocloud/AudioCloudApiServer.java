package com.huawei.audiodevicekit.cloudbase.audiocloud;

import com.huawei.audiodevicekit.cloudbase.http.annotation.ApiServer;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Authorization;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Code;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Interceptor;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Interceptors;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Message;
import com.huawei.audiodevicekit.cloudbase.http.annotation.Retry;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基础设定:<br>
 * 功能：音频云用户鉴权的网络接口定义<br>
 */
@ApiServer(description = "音频云用户鉴权的网络接口定义", target = AudioCloudServer.class, retry = @Retry(retryWithCode = @Code({500,
        501, 502, 503,
        504})), interceptors = @Interceptors(@Interceptor(AudioCloudRequestInterceptor.class)), userAuthorization = @Authorization(refreshWithCode = @Code(401), refreshWithMessage = @Message(value = {
        "expired", "timeout"}, ignoreCase = true)))
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AudioCloudApiServer {

    /**
     * 接口详细描述
     */
    String description() default "";

    /**
     * 接口灰度版本
     */
    String grayVersion() default "";
}
