package com.huawei.audiodevicekit.help.net;

import com.huawei.audiodevicekit.help.bean.HelpCallbackBean;
import com.huawei.audiodevicekit.help.bean.PublicParamBean;
import com.huawei.audiodevicekit.help.bean.TopQuestionsBean;

import e.a.a.b.f_2;

import i.b0.a;
import i.b0.k;
import i.b0.n;
import i.b0.w;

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
    @k("Content-Type: application/json;charset=UTF-8")
    @n
    f_2<HelpCallbackBean> getTopQuestions(@w String url, @a TopQuestionsBean topQuestionsBean);

    /**
     * 查询问题详情
     *
     * @param url Start the user's question URL
     * @param publicParamBean  业务参数
     * @return 请求结果
     */
    @k("Content-Type: application/json;charset=UTF-8")
    @n
    f_2<HelpCallbackBean> getKnowledgeDetail(@w String url, @a PublicParamBean publicParamBean);
}
