package com.huawei.audiodevicekit.spatialaudio.link;

import android.view.Surface;

import com.huawei.audiodevicekit.utils.AudioPlayerManager;
import com.huawei.mvp.model.MvpModel;

/**
 * 空间音频设备连接view
 */

public interface SpatialVideoView extends MvpModel {

    /**
     * 当前蓝牙工作状态回调
     */
    interface StatusCallback {
        /**
         * 返回蓝牙工作状态
         *
         * @param status 蓝牙工作状态，查询失败时为-1
         */
        void onBtMainStatus(int status);
    }

    /**
     * playVideo
     *
     * @param path path
     */
    void playVideo(String path);

    /**
     * 停止播放
     */
    void stopVideo();

    /**
     * release
     */
    void releaseVideo();

    /**
     * setSurface
     *
     * @param surface surface
     */
    void setSurface(Surface surface);

    /**
     * 停止音频播放
     */
    void closeSpatialPanel();

    /**
     * 暂停音频播放
     */
    void openSpatialPanel();

    /**
     * 获取蓝牙工作状态
     */
    void queryBtMainStatus();

    /**
     * 播放一个被暂停的应用
     */
    void startSpatialAudio();

    /**
     * 播放空间音频
     *
     * @param autoPlay 音频地址
     */
    void playSpatialAudio(String autoPlay);

    /**
     * 前台打断
     */
    void setSpatialListener(AudioPlayerManager.FocusCallback FocusCallback);
}
