package com.huawei.audiodevicekit.help.model;

import android.os.Handler;
import android.os.Looper;

import com.huawei.audiodevicekit.help.bean.SearchBean;
import com.huawei.audiodevicekit.help.bean.Tags;
import com.huawei.audiodevicekit.help.net.ReqCallBack;
import com.huawei.audiodevicekit.utils.LogUtils;

import d.b.a.e_2;

import g.a0;
import g.c0;
import g.e0;
import g.f0;
import g.f_2;
import g.g0;
import g.g_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 搜索相关Model
 *
 */
public class SearchModel {

    private c0 client;

    private Handler handler;

    private e0 request(String requestParmJson, Tags parmBean) {
        // The body is built from parmBean with content type "text/json; charset=utf-8".
        // parmBean.getUrl() is passed separately as requestParmJson.
        f0 requestBody =
                f0.d(a0.g("text/json; charset=utf-8"),
                        new e_2().t(parmBean));
        LogUtils.i("ContentValues",
                "RequestBody ==" + new e_2().t(parmBean));
        e0.a builder = new e0.a();
        builder.j(requestParmJson);
        builder.g(requestBody);
        return builder.b();
    }

    private void initHttp() {
        // The handler is bound to the main looper, so both callbacks below reach iReq on the main
        // thread.
        handler = new Handler(Looper.getMainLooper());
        c0.a builder = new c0.a();
        builder.d(20L, TimeUnit.SECONDS);
        builder.K(20L, TimeUnit.SECONDS);
        builder.M(20L, TimeUnit.SECONDS);
        client = builder.b();
    }

    /**
     * 搜索
     *
     * @param iReq 参数
     * @param parmBean 参数
     * @param serviceType 参数
     */
    public void search(ReqCallBack iReq, SearchBean parmBean, String serviceType) {
        // The client and the handler are created lazily on the first search and then reused for
        // later searches.
        if (client == null) {
            initHttp();
        }
        LogUtils.d("SeachModel", "parmBean=" + parmBean.getUrl());
        e0 requestHonor = request(parmBean.getUrl(), parmBean);
        f_2 call = client.a(requestHonor);
        call.n(new g_2() {

            @Override
            public void onFailure(f_2 arg0, IOException arg1) {
                // The failure message sent to iReq is arg0.toString(), not the IOException's
                // message.
                LogUtils.e("SeachModel,IService", arg0.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        iReq.onReqFailed(arg0.toString());
                    }
                });
            }

            @Override
            public void onResponse(f_2 arg0, g0 response) {
                // The result is read before posting, so the Runnable captures only the final
                // string.
                final String result = response.d().x();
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
