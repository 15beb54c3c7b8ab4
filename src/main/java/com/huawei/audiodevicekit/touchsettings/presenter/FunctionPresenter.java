/*
 * Connects the touch-settings view to a FunctionRepository it creates with itself as the callback.
 * Calls from the view are forwarded unchanged to the model. Results reported by the model's events
 * come back through the callback methods. Each of those returns early when the view is detached
 * and otherwise forwards to the view on the UI thread. onActivityResult handles the outcome of a
 * permission request and tells the view when the privacy agreements were accepted.
 */
package com.huawei.audiodevicekit.touchsettings.presenter;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.huawei.audiobluetooth.layer.protocol.mbb.LightHoldQueryResult;
import com.huawei.audiodevicekit.touchsettings.contract.FunctionContract;
import com.huawei.audiodevicekit.touchsettings.contract.FunctionView;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepository;
import com.huawei.audiodevicekit.touchsettings.repository.FunctionRepositoryContract;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.mvp.presenter.ViewAwarePresenter;

/**
 * 管理触控设置Fragment
 */
public class FunctionPresenter extends ViewAwarePresenter<FunctionView, FunctionRepositoryContract>
        implements FunctionContract, FunctionRepositoryContract.FunctionCallback {

    /**
     * The repository keeps this presenter as its callback, so each model created here reports back
     * into this instance.
     */
    @Override
    public FunctionRepositoryContract createModel() {
        return new FunctionRepository(this);
    }

    @Override
    public void registerNotifyListener() {
        getModel().registerNotifyListener();
    }

    /**
     * 再注册回调
     */
    @Override
    public void registerNotifyListenerAgain() {
        getModel().registerNotifyListenerAgain();
    }

    /**
     * 重新上报
     */
    @Override
    public void reportLeave(byte[] key) {
        getModel().reportLeave(key);
    }

    @Override
    public void sendGetCommand(byte[] array, boolean noResultListener, boolean reportState) {
        getModel().sendGetCommand(array, noResultListener, reportState);
    }

    /**
     * The detach check runs on the calling thread before posting, while getView() is called only
     * when the posted task runs; the other callbacks below follow the same pattern.
     */
    @Override
    public void refreshView() {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().refreshView());
    }

    /**
     * Only request code 1 with RESULT_OK and non-null data is handled. If the intent has no
     * permissionRes extra, getIntExtra returns -1. That value falls to the default branch and
     * counts as agreement, the same as any code other than the three listed.
     */
    @Override
    public void onActivityResult(@Nullable Intent resultData, int requestCode, int resultCode) {
        LogUtils.d("FunctionPresenter", "requestCode = " + requestCode + ",resultCode = " + resultCode);
        // -1 为 Activity.RESULT_OK
        if (requestCode != 1 || resultCode != -1 || resultData == null) {
            return;
        }
        int permissionRes = resultData.getIntExtra("permissionRes", -1);
        // The three listed codes are only logged; the view is not told about them.
        switch (permissionRes) {
            case 980001:
                LogUtils.d("FunctionPresenter", "error code : 980001 --> 当前地区不支持听歌识曲");
                break;
            case 980002:
                LogUtils.d("FunctionPresenter", "error code : 980002 --> 未同意音乐隐私协议");
                break;
            case 980101:
                LogUtils.d("FunctionPresenter", "error code : 980101 --> 未同意听歌识曲协议");
                break;
            default:
                LogUtils.d("FunctionPresenter", "--> 用户同意了音乐隐私协议及听歌识曲协议");
                if (isViewDetached()) {
                    break;
                }
                getView().onPrivacyAgreed();
                break;
        }
    }

    @Override
    public void sendSetCommand(byte[] bytes, int paramContent, int conflictType, boolean isPaired) {
        getModel().sendSetCommand(bytes, paramContent, conflictType, isPaired);
    }

    /**
     * funType is not passed on; the view receives only the function and the two flags.
     */
    @Override
    public void onFunctionSet(int function, boolean isLeftEar, boolean isRegisterNotify, String funType) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().updateFunctionState(function, isLeftEar, isRegisterNotify));
    }

    @Override
    public void showMessage(String tip) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().showMessage(tip));
    }

    @Override
    public void updateSlideState(int conflictType, boolean state) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().updateSlideState(conflictType, state));
    }

    @Override
    public void setNoiseState(boolean state) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().setNoiseState(state));
    }

    @Override
    public void showLightHoldState(LightHoldQueryResult result) {
        if (isViewDetached()) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> getView().showLightHoldState(result));
    }
}
