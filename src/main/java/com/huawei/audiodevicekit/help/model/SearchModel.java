/*
 * Sends a search bean as JSON in a POST request to the URL the bean carries and hands the reply to
 * a callback. The OkHttp client and a main-looper Handler are created together on the first search
 * and reused afterwards. Both network callbacks post to that Handler, so the caller's callback
 * runs on the main thread.
 */
package com.huawei.audiodevicekit.help.model;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiodevicekit.help.bean.SearchBean;
import com.huawei.audiodevicekit.helpandservice.bean.Tags;
import com.huawei.audiodevicekit.help.net.ReqCallBack;
import com.huawei.audiodevicekit.utils.LogUtils;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 搜索相关Model
 *
 */
public class SearchModel {

    private OkHttpClient client;

    private Handler handler;

    /**
     * The first argument is used as the request URL; the body is the Gson JSON of the bean, sent
     * with a text/json UTF-8 media type.
     */
    private Request request(String requestParmJson, Tags parmBean) {
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("text/json; charset=utf-8"),
                        new Gson().toJson(parmBean));
        LogUtils.i("ContentValues",
                "RequestBody ==" + new Gson().toJson(parmBean));
        Request.Builder builder = new Request.Builder();
        builder.url(requestParmJson);
        builder.post(requestBody);
        return builder.build();
    }

    private void initHttp() {
        handler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /**
     * 搜索
     *
     * @param iReq 参数
     * @param parmBean 参数
     * @param serviceType 参数
     */
    public void search(ReqCallBack iReq, SearchBean parmBean, String serviceType) {
        // Client and handler are built together here, so the handler used in the callbacks below
        // is set whenever the client is.
        if (client == null) {
            initHttp();
        }
        LogUtils.d("SeachModel", "parmBean=" + parmBean.getUrl());
        Request requestHonor = request(parmBean.getUrl(), parmBean);
        Call call = client.newCall(requestHonor);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                LogUtils.e("SeachModel,IService", arg0.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iReq.onReqFailed(arg0.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                // Any HTTP response, whatever its status code, is read as text and passed to
                // onReqSuccess; onReqFailed receives the call's description rather than the
                // exception.
                final String result = response.body().string();
                LogUtils.d("SeachModel,result", result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iReq.onReqSuccess(result);
                    }
                });
            }
        });
    }
}
