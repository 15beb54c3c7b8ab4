package com.huawei.audiodevicekit.core.musicfm;

import com.huawei.audiodevicekit.core.AudioService;

/**
 * play, pausePlayback, removeFromPlaylist and setPlaybackState take a deviceId, while stop,
 * isFmSupported and isPlaying take none; callbacks are added through addCallback, not passed per
 * call.
 */
public interface MusicFmService extends AudioService {
    /**
     * 添加播放状态回调
     */
    void addCallback(MusicFmCallback listener);

    /**
     * 音乐播放
     *
     * @param deviceId deviceId
     */
    void play(String deviceId);

    /**
     * 音乐暂停
     *
     * @param deviceId deviceId
     */
    void pausePlayback(String deviceId);

    /**
     * 移除音乐列表
     *
     * @param deviceId deviceId
     */
    void removeFromPlaylist(String deviceId);

    /**
     * 停止音乐
     */
    void stop();

    /**
     * FM是否支持
     */
    boolean isFmSupported();

    /**
     * 获取设备当前播放状态
     */
    boolean isPlaying();

    /**
     * 设置当前播放状态
     *
     * @param deviceId deviceId
     * @param playing 当前播放状态
     */
    void setPlaybackState(String deviceId, boolean playing);

    /**
     * 设置播放状态回调
     *
     * @param callback 回调
     */
    void setCallback(MusicFmCallback callback);

    /**
     * 服务是否就绪
     *
     * @return true 就绪
     */
    boolean isServiceReady();

    /**
     * 查询设备的FM状态
     *
     * @param deviceId 设备
     */
    void queryFmState(String deviceId);

    /**
     * 音乐状态回调
     */
    interface MusicFmCallback {
    }
}
