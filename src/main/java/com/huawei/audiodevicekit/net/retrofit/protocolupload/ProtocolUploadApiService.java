package com.huawei.audiodevicekit.net.retrofit.protocolupload;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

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
    @POST
    Observable<String> queryProtocolVersion(@Url String url, @Body String jsonBody);

    /**
     * 请求链接
     *
     * @param url 网络请求地址
     * @return 协议查询响应
     */
    @GET
    Observable<String> getAgreements(@Url String url);

    /**
     * 最近协议报文
     *
     * @param url 网络请求地址
     * @param jsonBody 最近协议报文
     * @return 最近协议报文
     */
    @POST
    Observable<String> queryRecentAgreements(@Url String url, @Body String jsonBody);

    /**
     * 签署
     *
     * @param url 网络请求地址
     * @param jsonBody 请求报文
     * @return 签署响应
     */
    @POST
    Observable<String> signingAgreements(@Url String url, @Body String jsonBody);

    /**
     * 撤销
     *
     * @param url 网络请求地址
     * @param jsonBody 请求报文
     * @return 撤销响应
     */
    @POST
    Observable<String> revocationAgreements(@Url String url, @Body String jsonBody);
}
