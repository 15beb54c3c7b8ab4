/*
 * Model contract for posting JSON parameters to a given URL. The result comes back through a
 * RequestCallback, either as the raw response string or as a parsed CallbackBean.
 */
package com.huawei.audiodevicekit.helpandservice.repository;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.mvp.model.MvpModel;

public interface TipsRepository extends MvpModel {

    interface TipsCallback {
    }

    void requestTipsData(String url, String params, RequestCallback<String> callback);

    void requestTipsList(String url, String params, RequestCallback<CallbackBean> callback);
}
