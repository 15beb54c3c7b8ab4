/*
 * Presenter for the spatial audio detail page. It forwards content queries, content-open calls,
 * listener registration and room or type selection to the link-layer SpatialAudioPresenter model.
 * It turns the model's callbacks into view updates, most of them posted to the main thread. It
 * holds two pieces of state: a wear flag updated from wear-detection results and read by
 * isSpatialEnabled, and a ConfigBean fetched per device through setDeviceMac and read by
 * getSpatialType. Until that config arrives, getSpatialType returns its default of 1.
 */
package com.huawei.audiodevicekit.spatialaudio.presenter;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioDetailView;
import com.huawei.audiodevicekit.spatialaudio.contract.SpatialAudioPresenter;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialAudioView;
import com.huawei.audiodevicekit.uikit.bean.ConfigBean;
import com.huawei.audiodevicekit.utils.GsonUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.common.product.AudioSupportApi;
import com.huawei.mvp.presenter.ViewAwarePresenter;

import java.util.List;

/**
 * SpatialExperiencePresenter.
 */
public class SpatialExperiencePresenter extends ViewAwarePresenter<SpatialAudioDetailView, SpatialAudioView> implements SpatialAudioPresenter,
        SpatialAudioView.SpatialAudioCallback {
    /**
     * Set only by a wear result with both ear states equal to 1; cleared by a result where either
     * state is 0.
     */
    private boolean isDoubleEarsWear;
    private ConfigBean configBean;

    /**
     * Passed to AudioSupportApi in setDeviceMac; stores the fetched config, then tells the view.
     */
    private AudioSupportApi.OnGetAudioConfig audioConfigCallback = new AudioSupportApi.OnGetAudioConfig() {
        @Override
        public void onSuccess(ConfigBean config) {
            // Serializing and parsing again makes configBean a new ConfigBean built by Gson, not
            // the reference that was passed in.
            String json = GsonUtils.toJson(config);
            configBean = GsonUtils.fromJson(json, ConfigBean.class);
            if (isViewAttached()) {
                return;
            }

            // configBean is assigned before the attachment check, so getSpatialType sees the
            // config even when the view update is skipped.
            ThreadUtils.runOnMainThread(() -> getView().showDetailEmpty());
        }
    };

    /**
     * 创建 Model 对象
     */
    @Override
    public SpatialAudioView createModel() {
        // Written fully qualified because the imported contract interface SpatialAudioPresenter
        // has the same simple name.
        return new com.huawei.audiodevicekit.spatialaudio.link.SpatialAudioPresenter(this);
    }

    @Override
    public void queryColumnInfo(Context context, final String wearId) {
        if (isViewAttached()) {
            return;
        }

        getModel().requestSpatialInfo(context, wearId);
    }

    @Override
    public void openSpatialAudio(Context context, String contentId) {
        if (isViewAttached()) {
            return;
        }
        getModel().openHuaweiMusic(context, contentId);
    }

    @Override
    public void closeSpatialAudio(Context context, String wearId) {
        if (isViewAttached()) {
            return;
        }

        // Passes wearId to the same openHuaweiMusic call that openSpatialAudio uses with a content
        // id.
        getModel().openHuaweiMusic(context, wearId);
    }

    @Override
    public void releasePresenter() {
        if (isViewAttached()) {
            return;
        }
        getModel().unregisterListeners();
    }

    @Override
    public void refreshState() {
        if (isViewAttached()) {
            return;
        }
        getModel().registerWearListener();
    }

    @Override
    public boolean isSpatialEnabled() {
        return isDoubleEarsWear;
    }

    @Override
    public boolean isRoomSupported(SpatialAudioConstants.RoomType roomType) {
        // Returns the model's setRoomState result directly, with no view check.
        return getModel().setRoomState(roomType);
    }

    @Override
    public void onContentInfos(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> simpleInfosDTOList) {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> getView().showContentList(simpleInfosDTOList));
    }

    @Override
    public void onSpatialInfoEmpty() {
        if (isViewAttached()) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> getView().showNetworkError());
    }

    @Override
    public int getSpatialType() {
        if (configBean == null || configBean.getSpatialAudio() == null) {
            // Falls back to 1 when the config from setDeviceMac has not arrived yet or has no
            // spatial audio section.
            return 1;
        }
        return this.configBean.getSpatialAudio().getWidgetType();
    }

    @Override
    public int getFeatureState() {
        return getModel().getSpatialState();
    }

    @Override
    public void onSpatialError(int type) {
        if (isViewAttached()) {
            return;
        }
        // Unlike the other callbacks here, this calls the view on the current thread instead of
        // posting to the main thread.
        getView().onPageIndexChanged(type);
    }

    @Override
    public void onWearStatusChanged(WearDetectionStatus result) {
        LogUtils.d("SpatialAudioExperiencePresenter", "onWearDetectionStatusQuerySuccess");
        if (isViewAttached()) {
            LogUtils.d("SpatialAudioExperiencePresenter", "Ui destroyed!");
            return;
        }
        // Example: left 1 and right 1 means both ears are worn; left 1 and right 0 means an ear is
        // off; left 2 and right 1 matches neither case and only logs.
        boolean isLeftOrRightEarsNotWear = result.getLeftState() == 0
                || result.getRightState() == 0;
        boolean isDobuleEarsWear = result.getLeftState() == 1
                && result.getRightState() == 1;
        // isDoubleEarsWear still holds the previous result here, so retry appears only on the
        // change from both worn to an ear removed.
        if (isDoubleEarsWear && isLeftOrRightEarsNotWear) {
            getView().showRetry();
        }

        if (isDobuleEarsWear) {
            getView().hideLoading();
            isDoubleEarsWear = true;
        } else if (isLeftOrRightEarsNotWear) {
            getView().showLoading();
            isDoubleEarsWear = false;
        } else {
            LogUtils.d("SpatialAudioExperiencePresenter", "onWearDetectionStatus unknown");
        }

        LogUtils.d("SpatialAudioExperiencePresenter", "isDoubleEarsWear = " + isDoubleEarsWear);
    }

    @Override
    public boolean isTypeSupported(SpatialAudioConstants.SpatialAudioType type) {
        return getModel().setSpatialState(type);
    }

    @Override
    public void setDeviceMac(String mac) {
        // The config is fetched asynchronously and delivered to audioConfigCallback.
        AudioSupportApi.getInstance().getAudioConfig(mac, audioConfigCallback);
    }
}
