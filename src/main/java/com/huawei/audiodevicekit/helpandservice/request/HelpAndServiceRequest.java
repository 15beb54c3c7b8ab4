/*
 * Sends help-service requests: a Tags object is serialized to JSON with Gson, wrapped in a
 * form-typed request body and posted to a given URL through the shared Retrofit API. The network
 * call runs on the IO scheduler, and both outcomes are delivered to a RequestCallback on the
 * Android main thread. createPublicParam builds a PublicParamBean, the only Tags type whose
 * response reaches onResponse, always with request id 1. localizeCountry is a separate helper that
 * swaps the code CN for a localized string.
 */
package com.huawei.audiodevicekit.helpandservice.request;

import com.huawei.audiodevicekit.helpandservice.R;
import com.huawei.audiodevicekit.helpandservice.api.HelpApi;
import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.PublicParamBean;
import com.huawei.audiodevicekit.helpandservice.bean.Tags;
import com.huawei.audiodevicekit.net.retrofit.RetrofitHelper;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LocaleUtils;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HelpAndServiceRequest {
    /**
     * Returns the app's localized string for CN. Any other value, including null, is returned
     * unchanged.
     */
    public static String localizeCountry(String countryCode) {
        return "CN".equals(countryCode) ? ContextUtils.getAppContext().getResources().getString(R.string.china) : countryCode;
    }

    public static RequestBody buildRequestBody(String requestContent) {
        // MultipartBody.FORM sets the multipart/form-data media type, and the content string is
        // sent as-is under it.
        return RequestBody.create(MultipartBody.FORM, requestContent);
    }

    private static HelpApi getApi() {
        // Looked up from the RetrofitHelper singleton on every call rather than cached.
        return RetrofitHelper.getInstance().getApiService(HelpApi.class);
    }

    /**
     * Posts the tags as JSON to the url and passes the parsed response to the callback.
     *
     * @param url request url
     * @param tags request parameters
     * @param callback result callback
     */
    public void requestCallback(String url, Tags tags, RequestCallback<CallbackBean> callback) {
        Gson jsonMapper = new Gson();
        String json = jsonMapper.toJson(tags);
        RequestBody requestBody = buildRequestBody(json);
        getApi().postRequestBody(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) {
                        Gson jsonMapper = new Gson();
                        // Gson returns null for a null or empty body, so the callback can receive
                        // a null bean.
                        CallbackBean callbackBean = jsonMapper.fromJson(value, CallbackBean.class);
                        // Only PublicParamBean requests are answered, with id 1. For any other
                        // Tags the callback is never invoked and the result is only logged.
                        if (tags instanceof PublicParamBean) {
                            callback.onResponse(callbackBean, 1);
                        } else {
                            LogUtils.i("HelpAndServiceUtils", "callbackBean is not supported");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("HelpAndServiceUtils", "ResponseBeanthrowable = " + throwable);
                        // The message passed on can be null when the throwable has none.
                        callback.onReqFailed(throwable.getMessage());
                    }
                });
    }

    /**
     * 获取http请求的常规参数
     *
     * @return PublicParamBean
     */
    public PublicParamBean createPublicParam(String sn) {
        PublicParamBean publicParamBean = new PublicParamBean();
        publicParamBean.setLangCode(LocaleUtils.getLanguage());
        publicParamBean.setSn(sn);
        // Country is fixed to CN whatever the locale, while the language comes from the current
        // locale.
        publicParamBean.setCountryCode("CN");
        return publicParamBean;
    }
}
