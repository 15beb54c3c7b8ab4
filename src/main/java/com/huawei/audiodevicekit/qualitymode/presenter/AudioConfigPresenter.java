/*
 * Presenter for audio config and codec state, backed by SmartHdRepository with itself as the
 * callback. Model calls go straight through, and each model callback is posted to the UI thread
 * and dropped while the view is detached. requestAudioConfig fetches a ConfigBean asynchronously;
 * configCallback stores a copy in config and asks the view to refresh, after which getWidgetType
 * reads from it.
 */
package com.huawei.audiodevicekit.qualitymode.presenter;

import android.content.Context;

import com.huawei.audiodevicekit.qualitymode.contract.SmartHdView;
import com.huawei.audiodevicekit.qualitymode.repository.SmartHdDataSource;
import com.huawei.audiodevicekit.qualitymode.repository.SmartHdRepository;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.presenter.ViewAwarePresenter;
import com.huawei.mvp.presenter.Presenter;

/**
 * 音频切换presenter
 */
public class AudioConfigPresenter extends ViewAwarePresenter<SmartHdView, SmartHdDataSource>
        implements Presenter, SmartHdDataSource.SmartHdCallback {
    /**
     * Null until the first successful getAudioConfig answer, and replaced by each later one.
     */
    private ConfigBean config;

    /**
     * Held in a field so the same callback instance goes to every requestAudioConfig call.
     */
    private AudioSupportApi.OnGetAudioConfig configCallback = new AudioSupportApi.OnGetAudioConfig() {
        @Override
        public void onSuccess(ConfigBean configBean) {
            // keep a detached copy of the received config
            String json = GsonUtils.toJson(configBean);
            config = GsonUtils.fromJson(json, ConfigBean.class);
            // The config is stored even when the view is detached; only the refresh request is
            // skipped.
            if (!isViewDetached()) {
                ThreadUtils.runOnUiThread(() -> getView().onRefreshRequested());
            }
        }
    };

    /**
     * Falls back to 1 when no config has arrived yet or it has no spatial audio section; otherwise
     * it returns that section's widget type.
     */
    public int getWidgetType() {
        if (config == null || config.getSpatialAudio() == null) {
            return 1;
        }
        return config.getSpatialAudio().getWidgetType();
    }

    @Override
    public SmartHdDataSource createModel() {
        return new SmartHdRepository(this);
    }

    public void setDeviceMac(String deviceMac) {
        getModel().refreshCodecByAam(deviceMac);
    }

    public void startSpatialAudio(Context context, String mac) {
        getModel().registerQualityReceiver(context, mac);
    }

    public void release(Context context) {
        getModel().unregisterQualityReceiver(context);
    }

    public void queryDeviceState(String deviceMac) {
        getModel().getSmartHdState(deviceMac);
    }

    public void requestAudioConfig(final String deviceMac) {
        AudioSupportApi.getInstance().getAudioConfig(deviceMac, configCallback);
    }

    public void setSpatialEnabled(String deviceMac, boolean isOpen) {
        getModel().setCodec(deviceMac, isOpen);
    }

    public void setSpatialSwitch(String deviceMac, boolean isOpen) {
        getModel().startCodecManager(deviceMac, isOpen);
    }

    /**
     * These four callbacks share one pattern: check that the view is attached, then post to the UI
     * thread; onQualityModeChanged lands on the view's onCodecChanged.
     */
    @Override
    public void onSmartHdSwitched(boolean isOpen) {
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().onSmartHdStateChanged(isOpen));
        }
    }

    @Override
    public void onCodecStateChanged(boolean support, boolean open, int codecType) {
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().onSmartHdResult(support, open, codecType));
        }
    }

    @Override
    public void onCodecRefreshed(int codecType) {
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().onCodecRefreshed(codecType));
        }
    }

    @Override
    public void onQualityModeChanged(int quality) {
        if (!isViewDetached()) {
            ThreadUtils.runOnUiThread(() -> getView().onCodecChanged(quality));
        }
    }
}
