/*
 * Bridges the SpatialAudioView contract to the SpatialAudioController singleton. Every interface
 * method delegates to the controller. The two listener methods wrap the SpatialAudioCallback given
 * to the constructor in controller listeners, so controller events reach the UI.
 * requestSpatialInfo installs its listener before calling enableSpatialAudio, and
 * unregisterListeners leaves all cleanup to the controller's release.
 */
package com.huawei.audiodevicekit.spatialaudio.link;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioController;

import java.util.List;

/**
 * 空间音频连接Presenter
 *
 */
public class SpatialAudioPresenter implements SpatialAudioView {
    private SpatialAudioView.SpatialAudioCallback callback;
    /**
     * Fetched once per presenter, and every call below goes to this same controller instance.
     */
    SpatialAudioController manager = SpatialAudioController.getInstance();

    public SpatialAudioPresenter(SpatialAudioView.SpatialAudioCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestSpatialInfo(Context context, String deviceMac) {
        // The listener is set before enableSpatialAudio runs, so any result that call produces
        // already has somewhere to go.
        manager.setSpatialInfoListener(new SpatialAudioController.SpatialInfoListener() {
            @Override
            public void onSpatialInfoLoaded(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> spatialInfo) {
                callback.onContentInfos(spatialInfo);
            }

            @Override
            public void onSpatialInfoCleared() {
                callback.onSpatialInfoEmpty();
            }
        });
        manager.enableSpatialAudio(context, deviceMac);
    }

    @Override
    public void openHuaweiMusic(Context context, String deviceMac) {
        // Starts no activity here; the controller's showSpatialDialog receives the context and the
        // device MAC.
        manager.showSpatialDialog(context, deviceMac);
    }

    /**
     * 监听耳机Wear
     */
    @Override
    public void registerWearListener() {
        manager.setWearListener(new SpatialAudioController.WidgetListener() {
            @Override
            public void onWearStatusChanged(WearDetectionStatus wearDetectionStatus) {
                callback.onWearStatusChanged(wearDetectionStatus);
            }

            @Override
            public void onSpatialTypeChanged(int spatialType) {
                // Spatial type changes from the controller reach the UI as onSpatialError, with
                // the type value passed through unchanged.
                callback.onSpatialError(spatialType);
            }
        });
    }

    /**
     * 切换场景模式
     *
     * @param roomType 需要切换的场景模式
     * @return 是否成功
     */

    @Override
    public boolean setRoomState(SpatialAudioConstants.RoomType roomType) {
        // The returned boolean is the controller's isRoomTypeSupported answer for roomType.
        return manager.isRoomTypeSupported(roomType);
    }

    /**
     * 获取当前的空间音频状态
     *
     * @return 空间音频状态
     */
    @Override
    public int getSpatialState() {
        return manager.getSpatialType();
    }

    /**
     * 切换空间音频状态
     *
     * @param spatialAudioType 需要切换的空间音频状态
     * @return 是否成功
     */
    @Override
    public boolean setSpatialState(SpatialAudioConstants.SpatialAudioType spatialAudioType) {
        return manager.isSpatialTypeSupported(spatialAudioType);
    }

    @Override
    public void unregisterListeners() {
        manager.release();
    }
}
