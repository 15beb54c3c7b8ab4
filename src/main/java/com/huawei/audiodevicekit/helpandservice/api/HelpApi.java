package com.huawei.audiodevicekit.helpandservice.api;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;

import e.a.a.b.f_2;

import g.f0;

import i.b0.k;
import i.b0.n;
import i.b0.w;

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
    @k({ "Content-Type: application/json;charset=UTF-8" })
    @n
    f_2<String> postRequestBody(@w String relativePath, @i.b0.a f0 requestBody);

    /**
     * postPublicParam
     *
     * @param relativePath relativePath
     * @param publicParamBean publicParamBean
     * @return request result
     */
    @k({ "Content-Type: application/json;charset=UTF-8" })
    @n
    f_2<CallbackBean> postPublicParam(@w String relativePath, @i.b0.a PublicParamBean publicParamBean);

    /**
     * postTopQuestions
     *
     * @param relativePath relativePath
     * @param topQuestionsBean topQuestionsBean
     * @return request result
     */
    @k({ "Content-Type: application/json;charset=UTF-8" })
    @n
    f_2<CallbackBean> postTopQuestions(@w String relativePath, @i.b0.a TopQuestionsBean topQuestionsBean);
}
