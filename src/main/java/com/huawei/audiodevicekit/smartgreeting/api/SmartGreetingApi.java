/*
 * Exposes the smart greeting feature as a routed service. setListener stores the caller's callback
 * and builds a GreetingModelImpl that reports back to this object. startGreeting asks the model
 * for the headset's greeting state. The model's get-state and get-language results are forwarded
 * to the listener, while both set results are ignored.
 */
package com.huawei.audiodevicekit.smartgreeting.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.audiodevicekit.core.smartgreeting.SmartGreetingService;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModel;
import com.huawei.audiodevicekit.smartgreeting.model.GreetingModelImpl;
import com.huawei.audiodevicekit.utils.LogUtils;

/**
 * The type Smart greeting api.
 */
@Route(path = "/smartgreeting/service/SmartGreetingApi")
public class SmartGreetingApi implements GreetingModel.ModelCallback, SmartGreetingService {
    private static final String TAG = SmartGreetingApi.class.getSimpleName();
    private GreetingModelImpl model;
    private SmartGreetingService.GreetingCallback listener;

    @Override
    public void setListener(SmartGreetingService.GreetingCallback listener) {
        this.listener = listener;
        // The model exists only after this call, so setListener must run before startGreeting.
        model = new GreetingModelImpl(this);
    }

    @Override
    public void startGreeting() {
        model.fetchGreetingState();
    }

    @Override
    public void onSetGreetingStateResult(boolean object) {
    }

    @Override
    public void onGetGreetingStateResult(boolean object) {
        listener.onGreetingStateResult(object);
    }

    @Override
    public void onGetDeviceLanguageResult(String language) {
        // The language string from the device is handed on unchanged as the execute result.
        listener.onExecuteResult(language);
    }

    @Override
    public void onSetDeviceLanguageResult(boolean object) {

    }

    @Override
    public void init(Context context) {
        LogUtils.i(TAG, "init! context = " + context);
    }
}
