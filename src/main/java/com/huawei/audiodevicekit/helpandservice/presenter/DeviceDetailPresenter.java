/*
 * Sends help-and-service POST requests and passes each result straight to the RequestCallback
 * given at construction. Its model is created with the presenter as callback, but the model shown
 * keeps nothing and does no work.
 */
package com.huawei.audiodevicekit.helpandservice.presenter;

import com.huawei.audiodevicekit.helpandservice.bean.CallbackBean;
import com.huawei.audiodevicekit.helpandservice.bean.Tags;
import com.huawei.audiodevicekit.helpandservice.contract.HelpBaseView;
import com.huawei.audiodevicekit.helpandservice.contract.HelpPresenter;
import com.huawei.audiodevicekit.helpandservice.repository.DeviceDetailRepository;
import com.huawei.audiodevicekit.helpandservice.repository.DeviceDetailRepositoryImpl;
import com.huawei.audiodevicekit.helpandservice.request.HelpAndServiceRequest;
import com.huawei.audiodevicekit.helpandservice.request.RequestCallback;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

public class DeviceDetailPresenter extends ViewAwarePresenter<HelpPresenter, DeviceDetailRepository>
        implements HelpBaseView, DeviceDetailRepository.DeviceDetailCallback {

    /**
     * Receives every doPost result. It is set once in the constructor, so all requests from one
     * presenter report to the same listener.
     */
    private RequestCallback<CallbackBean> mCallback;

    public DeviceDetailPresenter(RequestCallback<CallbackBean> callback) {
        mCallback = callback;
    }

    @Override
    public DeviceDetailRepository createModel() {
        return new DeviceDetailRepositoryImpl(this);
    }

    public void doPost(String API, Tags tag) {
        LogUtils.d("DeviceDetailPresenter", "doPost");
        // Each call builds a fresh request object, so two posts share no request state. The API
        // string and tag are passed through unchanged.
        HelpAndServiceRequest helpAndService = new HelpAndServiceRequest();
        helpAndService.requestCallback(API, tag, mCallback);
    }

}
