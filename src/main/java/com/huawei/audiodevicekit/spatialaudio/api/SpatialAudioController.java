package com.huawei.audiodevicekit.spatialaudio.api;

import android.content.Context;

import com.huawei.audiobluetooth.layer.bluetooth.BluetoothManager;
import com.huawei.audiobluetooth.layer.protocol.mbb.WearDetectionStatus;
import com.huawei.audiodevicekit.net.model.SpatialAudioBean;
import com.huawei.audiodevicekit.spatialaudio.callback.SupportCallback;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialAudioRepository;
import com.huawei.audiodevicekit.spatialaudio.link.SpatialInfoCallback;
import com.huawei.audiodevicekit.spatialaudio.link.WearStatusCallback;
import com.huawei.common.aamsdk.AamSdkConfig;

import java.util.List;

/**
 * Spatial audio Api class
 * 
 */
public class SpatialAudioController implements WearStatusCallback, SpatialInfoCallback {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SpatialAudioController instance;
    /**
     * Single-slot listeners: each setter replaces the previous one, and a null listener turns the
     * matching callback into a no-op.
     */
    private WidgetListener widgetListener;
    private SpatialInfoListener spatialInfoListener;
    /**
     * The repository is given this controller as its callback target, so its wear and spatial-info
     * results come back through the overrides below.
     */
    private SpatialAudioRepository bridge = new SpatialAudioRepository(this);

    private SpatialAudioController() {
    }

    public static SpatialAudioController getInstance() {
        if (instance == null) {
            synchronized (SpatialAudioController.class) {
                if (instance == null) {
                    instance = new SpatialAudioController();
                }
            }
        }
        return instance;
    }

    /**
     * check whether the device supported spatial audio
     *
     * @param deviceMac device address
     * @param callback supported callback
     */
    public void addSpatialListener(String deviceMac, SupportCallback callback) {
        bridge.queryAamSupport(deviceMac, callback);
    }

    /**
     * query spatial information
     *
     * @param context  context
     * @param deviceMac device address
     */
    public void enableSpatialAudio(Context context, String deviceMac) {
        // The callback is registered before the request, so the content list or empty result is
        // delivered to this controller. It then forwards the result to spatialInfoListener, if one
        // is set.
        bridge.setSpatialInfoCallback(this);
        bridge.requestSpatialInfo(context, deviceMac);
    }

    /**
     * query the type of spatial audio
     *
     * @return type
     */
    public int getSpatialType() {
        // Uses whichever device BluetoothManager reports as current, not a caller-supplied
        // address.
        return bridge.getSpatialRoomState(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac());
    }

    /**
     * check spatial function status
     *
     * @param deviceMac device address
     * @return status
     */
    public int getDeviceSpatialState(String deviceMac) {
        return bridge.getSpatialAudioState(deviceMac);
    }

    /**
     * open the spatial audio information for the device
     *
     * @param context  context
     * @param deviceMac device address
     */
    public void showSpatialDialog(Context context, String deviceMac) {
        bridge.openHuaweiMusic(context, deviceMac);
    }

    /**
     * Callback when spatial audio type changes
     *
     * @param typeValue spatial audio type
     */
    @Override
    public void onWearFailed(int typeValue) {
        if (widgetListener == null) {
            return;
        }
        widgetListener.onSpatialTypeChanged(typeValue);
    }

    /**
     * query cloud spatial information
     *
     * @param list list
     */
    @Override
    public void onContentInfos(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> list) {
        // Results that arrive before a listener is set are dropped, not queued.
        if (spatialInfoListener != null) {
            spatialInfoListener.onSpatialInfoLoaded(list);
        }
    }

    @Override
    public void onSpatialInfoEmpty() {
        if (spatialInfoListener != null) {
            spatialInfoListener.onSpatialInfoCleared();
        }
    }

    /**
     * check spatial room state
     *
     * @param typeValue RoomType code
     * @return result
     */
    public boolean isRoomTypeSupported(SpatialAudioConstants.RoomType typeValue) {
        return bridge.setRoomState(typeValue);
    }

    /**
     * check spatial audio state
     *
     * @param typeValue SpatialAudioType code
     * @return result
     */
    public boolean isSpatialTypeSupported(SpatialAudioConstants.SpatialAudioType typeValue) {
        // Like getSpatialType, this checks against the current device from BluetoothManager.
        return bridge.setSpatialAudioType(BluetoothManager.getInstance().getAudioDeviceManager().getCurrentMac(),
                typeValue);
    }

    /**
     * set widget Listener
     *
     * @param listener event listener
     */
    public void setWearListener(WidgetListener listener) {
        this.widgetListener = listener;
    }

    /**
     * wear status change callback
     *
     * @param status wear status
     */
    @Override
    public void onWearStatus(WearDetectionStatus status) {
        if (widgetListener == null) {
            return;
        }
        widgetListener.onWearStatusChanged(status);
    }

    /**
     * Add a aam sdk result listener
     *
     * @param name aam sdk result listener name
     * @param listener callback when aam sdk complete
     */
    public void addAamCallback(String name, AamSdkConfig.ResultListener listener) {
        // Callbacks are keyed by name; removeAamCallback must pass the same name to unregister.
        AamSdkConfig.getInstance().addCallback(name, listener);
    }

    /**
     * Remove a AAM sdk result listener
     *
     * @param name Calling interface name
     */
    public void removeAamCallback(String name) {
        AamSdkConfig.getInstance().removeCallback(name);
    }

    /**
     * callback for device wearing and spatial audio type
     */
    public interface WidgetListener {
        /**
         * onWearStatusChanged callback when wear status changed
         *
         * @param status wear status
         */
        void onWearStatusChanged(WearDetectionStatus status);

        /**
         * onSpatialTypeChanged callback when spatial type changed
         *
         * @param typeValue RoomType code
         */
        void onSpatialTypeChanged(int typeValue);
    }

    /**
     * callback for spatial information
     */
    public interface SpatialInfoListener {
        void onSpatialInfoLoaded(List<SpatialAudioBean.ColumnInfoExsDTO.ContentSimpleInfosDTO> list);

        void onSpatialInfoCleared();
    }

    /**
     * release bridge
     */
    public void release() {
        bridge.queryWearDetectionStatus();
    }

    /**
     * setBaseModelSpatialInfoListener
     *
     * @param listener SpatialInfoListener
     */
    public void setSpatialInfoListener(SpatialInfoListener listener) {
        this.spatialInfoListener = listener;
    }
}
