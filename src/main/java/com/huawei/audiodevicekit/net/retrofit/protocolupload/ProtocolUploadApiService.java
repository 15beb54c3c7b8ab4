package com.huawei.audiodevicekit.net.retrofit.protocolupload;

import i.b0.a;
import i.b0.f_2;
import i.b0.n;
import i.b0.w;

/**
 * 协议签署相关网络请求
 */
public interface ProtocolUploadApiService {
    /**
     * 查询版本
     *
     * @param url 网络请求地址
     * @param jsonBody 请求报文
     * @return 协议查询响应
     */
    @n
    e.a.a.b.f_2<String> queryProtocolVersion(@w String url, @a String jsonBody);

    /**
     * 请求链接
     *
     * @param url 网络请求地址
     * @return 协议查询响应
     */
    @f_2
    e.a.a.b.f_2<String> getAgreements(@w String url);

    /**
     * 最近协议报文
     *
     * @param url 网络请求地址
     * @param jsonBody 最近协议报文
     * @return 最近协议报文
     */
    @n
    e.a.a.b.f_2<String> queryRecentAgreements(@w String url, @a String jsonBody);

    /**
     * 签署
     *
     * @param url 网络请求地址
     * @param jsonBody 请求报文
     * @return 签署响应
     */
    @n
    e.a.a.b.f_2<String> signingAgreements(@w String url, @a String jsonBody);

    /**
     * 撤销
     *
     * @param url 网络请求地址
     * @param jsonBody 请求报文
     * @return 撤销响应
     */
    @n
    e.a.a.b.f_2<String> revocationAgreements(@w String url, @a String jsonBody);
}
