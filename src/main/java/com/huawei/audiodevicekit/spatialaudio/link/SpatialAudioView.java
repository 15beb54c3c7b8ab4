/*
 * Declares what the spatial audio connection screen asks of its presenter: fetching music content,
 * opening the music app, wear listening, reading and switching spatial and room modes, and
 * releasing listeners. Results return asynchronously through the nested SpatialAudioCallback,
 * whose four methods carry wear changes, spatial-type errors, content lists and the empty case.
 * SpatialAudioPresenter implements it.
 */
package com.huawei.audiodevicekit.spatialaudio.link;

import android.content.Context;

import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.mvp.model.MvpModel;

import java.util.List;

/**
 * 空间音频设备连接view
 *
 */

public interface SpatialAudioView extends MvpModel {

    /**
     * 空间音频状态回调
     *
     */
    interface SpatialAudioCallback {
        /**
         * 头戴佩戴状态更新
         *
         * @param status 头戴佩戴状态
         */
        void onWearStatusChanged(WearDetectionStatus status);

        /**
         * 空间音频错误回调
         *
         * @param spatialType 错误码
         */
        void onSpatialError(int spatialType);

        /**
         * 获取华为音乐返回值
         *
         * @param contentInfos 请求华为音乐返回 刷新MusicProgramActivity
         */
        void onContentInfos(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> contentInfos);

        /**
         * 未检测到华为音乐 失败或者没有
         */
        void onSpatialInfoEmpty();
    }

    /**
     * 获取华为音乐返回值
     *
     * @param context context
     */
    void requestSpatialInfo(Context context, String deviceMac);

    /**
     * Takes the device MAC with the context; SpatialAudioPresenter hands both to the controller's
     * dialog.
     */
    void openHuaweiMusic(Context context, String deviceMac);

    /**
     * 注册耳机佩戴状态监听
     *
     */
    void registerWearListener();

    /**
     * SpatialAudioPresenter answers with the controller's isRoomTypeSupported result for roomType,
     * not with a stored state.
     */
    boolean setRoomState(SpatialAudioConstants.RoomType roomType);
    /**
     * 获取空间音频状态
     *
     */
    int getSpatialState();

    /**
     * 切换空间音频状态
     *
     */
    boolean setSpatialState(SpatialAudioConstants.SpatialAudioType spatialAudioType);

    /**
     * 注销空间音频监听
     */
    void unregisterListeners();
}
