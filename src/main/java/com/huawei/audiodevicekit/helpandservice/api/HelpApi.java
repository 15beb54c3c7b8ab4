package com.huawei.audiodevicekit.helpandservice.api;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 帮助与服务api
 */
public interface HelpApi {

    /**
     * postRequestBody
     *
     * @param relativePath relativePath
     * @param requestBody  requestBody
     * @return request result
     */
    @Headers({ "Content-Type: application/json;charset=UTF-8" })
    @POST
    Observable<String> postRequestBody(@Url String relativePath, @Body RequestBody requestBody);

    /**
     * postPublicParam
     *
     * @param relativePath relativePath
     * @param publicParamBean publicParamBean
     * @return request result
     */
    @Headers({ "Content-Type: application/json;charset=UTF-8" })
    @POST
    Observable<CallbackBean> postPublicParam(@Url String relativePath, @Body PublicParamBean publicParamBean);

    /**
     * postTopQuestions
     *
     * @param relativePath relativePath
     * @param topQuestionsBean topQuestionsBean
     * @return request result
     */
    @Headers({ "Content-Type: application/json;charset=UTF-8" })
    @POST
    Observable<CallbackBean> postTopQuestions(@Url String relativePath, @Body TopQuestionsBean topQuestionsBean);
}
