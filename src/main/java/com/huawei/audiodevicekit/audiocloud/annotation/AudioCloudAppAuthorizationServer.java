/*
 * Marks a type at runtime with the same @ApiServer setup as AudioCloudApiServer: target server,
 * interceptor, and retries on 500 to 504. It differs in one way: it refreshes app authorization
 * instead of user authorization. The refresh runs on a 401 or on the messages "expired" or
 * "timeout", matched ignoring case. CoursesApi is the API interface here that uses it.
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
 * ApiServer注解类
 *
 * @see AudioCloudServer
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@ApiServer(
    description = "音频云应用鉴权的网络接口定义",
    target = AudioCloudServer.class,
    interceptors = @Interceptors({@Interceptor(AudioCloudRequestInterceptor.class)}),
    retry = @Retry(retryWithCode = @Code({500, 501, 502, 503, 504})),
    appAuthorization = @Authorization(
        refreshWithCode = @Code(401),
        refreshWithMessage = @Message(value = {"expired", "timeout"}, ignoreCase = true)
    )
)
public @interface AudioCloudAppAuthorizationServer {

    // Empty by default; callers such as CoursesApi give their own description.
    String description() default "";

    // Empty by default; API interfaces set it only when they need it.
    String grayVersion() default "";
}
