package com.huawei.audiodevicekit.help.net;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * NetWork request
 *
 *
 */
public interface HelpApiService {

    /**
     * 开始查询用户问题
     *
     * @param url Start the user's question URL
     * @param topQuestionsBean  业务参数
     * @return 请求结果
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<CallbackBean> getTopQuestions(@Url String url, @Body TopQuestionsBean topQuestionsBean);

    /**
     * 查询问题详情
     *
     * @param url Start the user's question URL
     * @param publicParamBean  业务参数
     * @return 请求结果
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<CallbackBean> getKnowledgeDetail(@Url String url, @Body PublicParamBean publicParamBean);
}
