/*
 * Posts a JSON string to a URL through the shared Retrofit HelpApi. The network work runs on the
 * io scheduler and results are delivered on the Android main thread. requestTipsData returns the
 * raw body, while requestTipsList first parses it into a CallbackBean with Gson. Both report a tag
 * of 0 and, on failure, pass only the throwable's message, which can be null.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import android.content.Context;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.api.HelpApi;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class TipsRepositoryImpl implements TipsRepository {

    /**
     * Neither argument is kept; each request reports only through the callback passed to its
     * method.
     */
    public TipsRepositoryImpl(TipsCallback callback, Context context) {

    }

    private static HelpApi getFaqApiService() {
        // Looked up again on every request rather than stored.
        return RetrofitHelper.getInstance().getApiService(HelpApi.class);
    }

    @Override
    public void requestTipsData(String url, String params, RequestCallback<String> callback) {
        // params is wrapped by HelpAndServiceRequest.buildRequestBody before posting.
        getFaqApiService().postRequestBody(url, HelpAndServiceRequest.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onResponse(response, 0), throwable -> callback.onReqFailed(throwable.getMessage()));
    }

    @Override
    public void requestTipsList(String url, String params, RequestCallback<CallbackBean> callback) {
        getFaqApiService().postRequestBody(url, HelpAndServiceRequest.buildRequestBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onResponse(
                        new Gson().fromJson(response, CallbackBean.class), 0),
                        throwable -> {
                    LogUtils.d("TipsForUsingRepository", "ResponseBeanthrowable = " + throwable);
                    callback.onReqFailed(throwable.getMessage());
                });
    }
}
