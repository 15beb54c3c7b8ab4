package com.huawei.audiodevicekit.cloudbase.compatible.httpclient;

import com.huawei.audiodevicekit.cloudbase.http.HttpContext;

import okhttp3.OkHttpClient;

/**
 * 定制云端接口的Http客户端（插件）
 */
public interface HttpClientBuilder {
    /**
     * 定制客户端
     *
     * @param context 接口上下文
     * @param client 已配置拦截器的客户端
     * @return 使用的客户端
     */
    OkHttpClient build(HttpContext context, OkHttpClient client);
}
