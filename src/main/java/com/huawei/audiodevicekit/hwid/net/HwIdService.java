/*
 * Declares the Retrofit endpoints for account requests. Each one takes its full URL per call
 * through @Url plus caller-supplied headers, and returns the raw response body as a single-string
 * Observable. The first two send form-encoded fields and the third sends a prebuilt request body.
 */
package com.huawei.audiodevicekit.hwid.net;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import java.util.Map;

public interface HwIdService {
    @FormUrlEncoded
    @POST
    Observable<String> getUserInfo(
            @Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> parameters);


    @FormUrlEncoded
    @POST
    Observable<String> getAccessToken(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @FieldMap Map<String, String> parameters);

    @POST
    Observable<String> getAtAndRtByCode(@Url String url, @HeaderMap Map<String, String> headers,
                                 @Body RequestBody body);

}
