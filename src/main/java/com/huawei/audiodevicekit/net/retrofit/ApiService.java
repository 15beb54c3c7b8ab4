/*
 * Declares the Retrofit endpoints that RetrofitHelper turns into a proxy, each wrapped in an
 * RxJava3 Observable. Every method takes its address through @Url: an absolute URL replaces the
 * base URL, and a relative one is resolved against it.
 */
package com.huawei.audiodevicekit.net.retrofit;

import com.huawei.audiodevicekit.net.model.ota.PsiReportEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestBodyEntity;
import com.huawei.audiodevicekit.net.model.ota.RequestRules;
import com.huawei.audiodevicekit.net.model.ota.VersionCheckResult;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 请求数据
 */
public interface ApiService {
    /**
     * 检查服务器是否有新版本
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<VersionCheckResult> checkVersion(@Url String versionDetectUrl, @Body RequestRules<RequestBodyEntity> reqBody);

    /**
     * 服务端上报psi日志
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<VersionCheckResult> reportPsi(@Url String url, @Body RequestRules<PsiReportEntity> reqBody);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * The Content-Type header is sent even though a GET has no body. The body again streams
     * unbuffered.
     */
    @GET
    @Headers("Content-Type: application/zip;charset=UTF-8")
    @Streaming
    Observable<ResponseBody> downloadZipFile(@Url String url);

    @GET
    @Headers("Content-Type: application/video;charset=UTF-8")
    @Streaming
    Observable<ResponseBody> downloadVideoFile(@Url String url);
}
