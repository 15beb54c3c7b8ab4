/*
 * Marks a type at runtime with one fixed @ApiServer setup for user-authorized cloud calls.
 * Requests go to AudioCloudServer through AudioCloudRequestInterceptor and are retried on status
 * codes 500 to 504. User authorization is refreshed on a 401 or on the message "expired", matched
 * ignoring case.
 */
package com.huawei.audiodevicekit.audiocloud.annotation;

import com.huawei.audiodevicekit.audiocloud.inteceptor.AudioCloudRequestInterceptor;
import com.huawei.audiodevicekit.audiocloud.server.AudioCloudServer;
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
 * 云端服务注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@ApiServer(
    description = "音频云用户鉴权的网络接口定义",
    target = AudioCloudServer.class,
    interceptors = @Interceptors({@Interceptor(AudioCloudRequestInterceptor.class)}),
    retry = @Retry(retryWithCode = @Code({500, 501, 502, 503, 504})),
    userAuthorization = @Authorization(
        refreshWithCode = @Code(401),
        refreshWithMessage = @Message(value = "expired", ignoreCase = true)
    )
)
public @interface AudioCloudApiServer {
    // Empty by default; DataProxyApi applies the annotation with no arguments and so gets this
    // value.
    String description() default "";

    // Empty by default; only API interfaces that need a value set one.
    String grayVersion() default "";
}
