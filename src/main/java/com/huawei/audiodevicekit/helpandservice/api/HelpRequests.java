/*
 * Sends the help-and-service POST requests through the HelpApi service from the shared
 * RetrofitHelper and reports results through a CommonCallback. Each public method builds its
 * request body, subscribes on the io scheduler and observes on the Android main thread. Success
 * goes to onSuccess and any error goes to onFail with the throwable's message. The Disposable
 * returned by subscribe is discarded, which is why each method carries the CheckResult
 * suppression.
 */
package com.huawei.audiodevicekit.helpandservice.api;

import android.annotation.SuppressLint;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.TopQuestionsBean;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.net.retrofit.listener.CommonCallback;
import com.huawei.audiodevicekit.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 帮助与服务网络请求
 */
public class HelpRequests  {

    /**
     * Looks up the HelpApi service from the RetrofitHelper singleton on every call, because this
     * class keeps no service instance of its own.
     */
    private static HelpApi apiService() {
        return RetrofitHelper.getInstance().getApiService(HelpApi.class);
    }

    /**
     * getNpsIntervals
     *
     * @param baseUrl url
     * @param knowledgeId knowledgeId
     * @param callback callback
     */
    @SuppressLint("CheckResult")
    public static void getNpsIntervals(String baseUrl, String knowledgeId,
        final CommonCallback<CallbackBean> callback) {
        // Wraps knowledgeId in a PublicParamBean, which is sent as the JSON body. baseUrl goes
        // through Retrofit's @Url, so it is used as the request path or as a full URL.
        apiService().postPublicParam(baseUrl, buildPublicParam(knowledgeId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CallbackBean>() {
                @Override
                public void accept(CallbackBean musicBaseBeanBaseResponse) {
                    // Because of observeOn, this runs on the main thread, so the callback may
                    // touch views directly.
                    LogUtils.d("NpsIntervalsResponseBean = " + musicBaseBeanBaseResponse.toString());
                    callback.onSuccess(musicBaseBeanBaseResponse);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogUtils.d("NpsIntervalsResponseBean", "throwable = " + throwable);
                    // Only the message string is forwarded, and Throwable.getMessage can be null,
                    // so onFail must accept a null message.
                    callback.onFail(throwable.getMessage());
                }
            });
    }

    /**
     * queryTopQuestions
     *
     * @param baseUrl url
     * @param topQuestionsBean topQuestionsBean
     * @param callback callback
     */
    @SuppressLint("CheckResult")
    public static void queryTopQuestions(String baseUrl, TopQuestionsBean topQuestionsBean,
                                         final CommonCallback<CallbackBean> callback) {
        // Posts the caller-built TopQuestionsBean unchanged. The threading and the routing of
        // success and failure match getNpsIntervals.
        apiService().postTopQuestions(baseUrl, topQuestionsBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CallbackBean>() {
                    @Override
                    public void accept(CallbackBean musicBaseBeanBaseResponse) {
                        LogUtils.d("NpsIntervalsResponseBean = " + musicBaseBeanBaseResponse.toString());
                        callback.onSuccess(musicBaseBeanBaseResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.d("NpsIntervalsResponseBean", "throwable = " + throwable);
                        callback.onFail(throwable.getMessage());
                    }
                });
    }

    /**
     * The bean carries only the knowledge id; every other field keeps its default value.
     */
    private static PublicParamBean buildPublicParam(String knowledgeId) {
        PublicParamBean publicParamBean = new PublicParamBean();
        publicParamBean.setKnowledgeId(knowledgeId);
        return publicParamBean;
    }
}
