package com.huawei.audiodevicekit.spatialaudio.contract;

import android.content.Context;

import com.huawei.audiodevicekit.spatialaudio.api.SpatialAudioConstants;
import com.huawei.mvp.presenter.Presenter;

/**
 * Spatial audio presenter interface
 *
 */
public interface SpatialAudioPresenter extends Presenter {
    /**
     * open Spatial audio function
     *
     * @param context  context
     * @param deviceMac device mac address
     */
    void openSpatialAudio(Context context, String deviceMac);

    /**
     * close Spatial audio function
     *
     * @param context  context
     * @param deviceMac device mac address
     */
    void closeSpatialAudio(Context context, String deviceMac);

    /**
     * Asks the music service for the spatial-audio song list; the view hears showContentList or
     * showNetworkError.
     */
    void queryColumnInfo(Context context, String deviceMac);

    /**
     * query spatial audio state
     */
    void refreshState();

    /**
     * check the switch state and set SwitchButton
     *
     * @return result
     */
    boolean isSpatialEnabled();

    /**
     * check the room state and set Room and Type  visibility
     *
     * @param typeValue RoomType
     * @return result
     */
    boolean isRoomSupported(SpatialAudioConstants.RoomType typeValue);

    /**
     * get current Spatial audio type
     *
     * @return type
     */
    int getSpatialType();

    /**
     * check whether to display Spatial, through Spatial function codes
     *
     * @return result
     */
    int getFeatureState();

    /**
     * Spatial audio function code, whether to display spatial audio type(follow, fix, close)
     *
     * @param typeValue spatial audio type
     * @return result
     */
    boolean isTypeSupported(SpatialAudioConstants.SpatialAudioType typeValue);

    /**
     * set current device mac address
     *
     * @param address device mac address
     */
    void setDeviceMac(String address);

    /**
     * call it when finish the page
     */
    void releasePresenter();
}
