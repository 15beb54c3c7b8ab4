/*
 * Sends the help-service POST requests declared in HelpApiService and passes their results to a
 * CommonCallback. Each public method builds the request body and subscribes on the RxJava IO
 * scheduler, so the network call leaves the caller's thread. It observes on the Android main
 * thread, so onSuccess receives the CallbackBean and onFail receives the throwable's message
 * there.
 */
package com.huawei.audiodevicekit.help.net;

import android.annotation.SuppressLint;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HelpApiHelper {
    private static final String TAG = "HelpApiHelper";

    /**
     * Fetched from the shared RetrofitHelper instance on every request rather than held in a
     * field.
     */
    private static HelpApiService getApiService() {
        return RetrofitHelper.getInstance().getApiService(HelpApiService.class);
    }

    /**
     * 查询问题详情
     *
     * @param url Start the user's question URL
     * @param knowledgeId  查询问题的ID
     * @param callback 查询结果回调
     *
     *
     */
    @SuppressLint("CheckResult")
    public static void getKnowledgeDetail(String url, String knowledgeId,
                                          CommonCallback<CallbackBean> callback) {
        // The knowledge id is wrapped in a PublicParamBean by paramInfo and sent as the JSON body;
        // the message given to onFail comes from Throwable.getMessage() and can be null.
        getApiService().getKnowledgeDetail(url, paramInfo(knowledgeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                LogUtils.d("NpsIntervalsResponseBean = " + response.toString());
                callback.onSuccess(response);
            }, throwable -> {
                LogUtils.d("NpsIntervalsResponseBean", "throwable = " + throwable);
                callback.onFail(throwable.getMessage());
            });
    }


    /**
     * 开始查询用户问题
     *
     * @param url Start the user's question URL
     * @param topQuestionsBean  业务参数
     * @param callback 查询结果回调
     *
     *
     */
    @SuppressLint("CheckResult")
    public static void getTopQuestions(String url, TopQuestionsBean topQuestionsBean,
                                       CommonCallback<CallbackBean> callback) {
        // The caller's TopQuestionsBean is sent unchanged as the JSON body, so its paging and
        // locale fields must already be set.
        getApiService().getTopQuestions(url, topQuestionsBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                LogUtils.d("NpsIntervalsResponseBean = " + response.toString());
                callback.onSuccess(response);
            }, throwable -> {
                LogUtils.d("NpsIntervalsResponseBean", "throwable = " + throwable);
                callback.onFail(throwable.getMessage());
            });
    }

    /**
     * Builds the body for getKnowledgeDetail with only the knowledge id set.
     */
    private static PublicParamBean paramInfo(String knowledgeId) {
        PublicParamBean publicParamBean = new PublicParamBean();
        publicParamBean.setKnowledgeId(knowledgeId);
        return publicParamBean;
    }
}
